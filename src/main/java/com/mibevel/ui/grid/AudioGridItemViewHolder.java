/*
 * Fills an audio tile in the grid. The base class first sets the lock overlay. This class then
 * shows the item's duration and title and colors the text, the tile background and the background
 * image from the app-wide theme colors.
 */
package com.mibevel.ui.grid;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.data.UPItem;
import com.mibevel.data.UPTheme;
import com.mibevel.ui.TintUtils;
import com.mibevel.utils.ColorUtils;

public class AudioGridItemViewHolder extends GridItemViewHolder {
    private TextView durationText;
    private TextView titleText;


    public AudioGridItemViewHolder(View itemView) {
        super(itemView);

        durationText = (TextView)itemView.findViewById(R.id.text_duration);
        titleText = (TextView)itemView.findViewById(R.id.text_audio_title);
    }

    @Override
    public void bind(UPItem data) {
        super.bind(data);

        // The duration string comes ready-formatted from the item through getDisplayDuration.
        durationText.setText(data.getDisplayDuration());

        final UPTheme.Colors colors = UpfrontAppController.getInstance().theme.colors;

        if (UpfrontAppController.getInstance().theme.isWhite()) {
            itemView.setBackgroundColor(colors.highlightColor);
            titleText.setTextColor(colors.highlightColor);
        }
        else {
            itemView.setBackgroundColor(colors.baseColor);
        }

        titleText.setText(data.title);
        itemView.setBackgroundColor(colors.baseColor);
        durationText.setTextColor(colors.highlightColor);
        titleText.setTextColor(colors.highlightColor);
        ImageView background = (ImageView)itemView.findViewById(R.id.image_background);
        // The background image is tinted with the highlight color at alpha 128, which on Android's
        // 0–255 alpha scale is roughly half opacity.
        TintUtils.colorize(background, ColorUtils.withAlpha(colors.highlightColor, 128));
    }
}
