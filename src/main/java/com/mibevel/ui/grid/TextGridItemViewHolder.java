/*
 * Text tile. The constructor picks one text color from the theme, highlight for white themes and
 * base otherwise, and applies it to the text and both quote images. bind then shows the title, or
 * a private-message placeholder when the item is locked.
 */
package com.mibevel.ui.grid;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.data.UPItem;

public class TextGridItemViewHolder extends GridItemViewHolder {
    private TextView textView;


    public TextGridItemViewHolder(View itemView) {
        super(itemView);

        // Computed once per holder, because the theme is read at construction rather than on each
        // bind.
        int textColor = (UpfrontAppController.getInstance().theme.isWhite()) ?
                UpfrontAppController.getInstance().theme.colors.highlightColor :
                UpfrontAppController.getInstance().theme.colors.baseColor;
        textView = (TextView)itemView.findViewById(R.id.text_content);
        textView.setTextColor(textColor);
        ((ImageView)itemView.findViewById(R.id.image_quote_1)).setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        ((ImageView)itemView.findViewById(R.id.image_quote_2)).setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void bind(UPItem data) {
        super.bind(data);

        //hide text when locked
        if (inLockedMode(data)) {
            textView.setText(itemView.getContext().getResources().getString(R.string.Private_Message));
        }
        else {
            textView.setText(data.title);
        }
    }
}
