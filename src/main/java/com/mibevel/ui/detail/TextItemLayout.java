/*
 * Fills a text detail item. The content shows the item title, or a private-message string when
 * voting is disabled. The theme's dark color tints both quote images and the text, and links use
 * the color meant for white backgrounds.
 */
package com.mibevel.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.data.UPItem;
import com.mibevel.data.UPTheme;
import com.mibevel.ui.TintUtils;

public class TextItemLayout extends LinearLayout implements DetailItemLayout {

    public TextItemLayout(Context context) {
        super(context);
    }

    public TextItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bind(UPItem item, boolean disableVoting) {
        TextView content = (TextView) findViewById(R.id.text_content);
        // Here disableVoting decides whether the real title is shown at all, not only whether
        // voting is possible.
        content.setText(disableVoting ? getResources().getString(R.string.Private_Message) : item.title);

        ImageView quote1 = (ImageView) findViewById(R.id.grid_text_quote1);
        ImageView quote2 = (ImageView) findViewById(R.id.grid_text_quote2);

        UPTheme.Colors colors = UpfrontAppController.getInstance().theme.colors;

        TintUtils.colorize(quote1, colors.darkColor());
        TintUtils.colorize(quote2, colors.darkColor());

        content.setTextColor(colors.darkColor());
        content.setLinkTextColor(colors.linkOnWhiteColor);
    }
}
