/*
 * Draws a divider above each visible RecyclerView child except the first. The divider is skipped
 * where a child's solid background color differs from the child before it. onDrawOver walks the
 * attached children in order, and a child without a ColorDrawable background counts as color 0.
 * Each divider spans the padded width, starts at the child's top plus its top margin, and is as
 * tall as the drawable's intrinsic height.
 */
package com.mibevel.ui.forum;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mibevel.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {


        private Drawable mDivider;

        public DividerItemDecoration(Context context) {
            mDivider = context.getResources().getDrawable(R.drawable.line_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state){
            // The divider runs from the left padding to the width minus the right padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            ColorDrawable previousBackground = null;

            int childCount = parent.getChildCount();
            // The first child gets no divider; it only supplies the starting color to compare
            // against.
            if (childCount > 0) {
                View firstChild = parent.getChildAt(0);
                if (firstChild.getBackground() instanceof ColorDrawable) {
                    previousBackground = (ColorDrawable)firstChild.getBackground();
                }
            }

            for (int i = 1; i < childCount; i++){
                View child = parent.getChildAt(i);

                ColorDrawable nextBackground = null;
                if (child.getBackground() instanceof ColorDrawable) {
                    nextBackground = (ColorDrawable)child.getBackground();
                }

                // Example: an opaque white child followed by one with no ColorDrawable compares
                // 0xFFFFFFFF with 0, so no divider is drawn. Two children that both lack one
                // compare 0 with 0, so a divider is drawn.
                int previousColor = previousBackground == null ? 0 : previousBackground.getColor();
                int nextColor = nextBackground == null ? 0 : nextBackground.getColor();

                //Don't draw a divider if the colors changed
                if(previousColor == nextColor){
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    int top = child.getTop() + params.topMargin;
                    int bottom = top + mDivider.getIntrinsicHeight();

                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }

                // The color carries forward even when the divider was skipped, so each comparison
                // is always between neighbours.
                previousBackground = nextBackground;
            }
        }
    }
