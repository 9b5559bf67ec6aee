/*
 * Recolors a view in one color. Image views get a color filter; text views get their text and
 * every compound drawable recolored. Other view types are left unchanged.
 */
package com.mibevel.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Paints a view's image, or a text view's text and icons, in one color.
 */
public class TintUtils {

    public static void colorize(View view, int color) {
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextColor(color);
            // getCompoundDrawables returns four slots (left, top, right, bottom), holding null for
            // any empty one.
            for (Drawable drawable : textView.getCompoundDrawables()) {
                if (drawable != null) {
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }
}
