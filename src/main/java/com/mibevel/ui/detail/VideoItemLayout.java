/*
 * FrameLayout that shows a video item's preview image, duration label and play button, filled
 * through DetailItemLayout.bind. bind looks up its child views by id on each call, so the inflated
 * layout must contain them. It loads the preview with Glide and, only in the small form, makes the
 * play button open VideoActivity. It colors the duration text and a translucent oval behind the
 * play button from the current theme's lightColor.
 */
package com.mibevel.ui.detail;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.data.UPItem;
import com.mibevel.data.UPTheme;
import com.mibevel.utils.ColorUtils;
import com.bumptech.glide.Glide;

public class VideoItemLayout extends FrameLayout implements DetailItemLayout {

	public VideoItemLayout(Context context) {
		super(context);
	}

	public VideoItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void bind(final UPItem item, boolean bigSize) {
		
		ProgressBar progress = (ProgressBar) findViewById(R.id.progress_loading);
		ImageView image = (ImageView) findViewById(R.id.image_content);
		Glide.with(getContext()).load(item.previewImage).fitCenter().into(image);

		ImageButton buttonPlay = (ImageButton) findViewById(R.id.button_play);
		// Only the small form opens the player: a tap logs a VideoPlay event, then starts
		// VideoActivity with the item's contentURL.
		if (!bigSize) {
			buttonPlay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UpfrontAppController.getInstance().gaTrackItem(VideoItemLayout.this.getContext(), item, "VideoPlay");
					VideoItemLayout.this.getContext().startActivity(VideoActivity.createIntent(VideoItemLayout.this.getContext(), item.contentURL));
				}
			});
		}
		
		TextView playbackTime = (TextView) findViewById(R.id.text_playback_time);
		// Recorded live streams, type "live_archive", get the RECORDED_LIVE text, " - " and the
		// duration; other items show the duration alone.
		if(item.type.equals("live_archive")) {
			playbackTime.setText(getResources().getString(R.string.RECORDED_LIVE) + " - " + item.getDisplayDuration());
		} else {
			playbackTime.setText(item.getDisplayDuration());
		}
		
		UPTheme.Colors colors = UpfrontAppController.getInstance().theme.colors;
		playbackTime.setTextColor(colors.lightColor());
		
		ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
		// A View resizes its background to its own bounds when drawing, so these bounds do not
		// limit the oval, and they are 0x0 if bind runs before layout.
		mDrawable.setBounds(0, 0, buttonPlay.getWidth(), buttonPlay.getHeight());
		mDrawable.getPaint().setColor(ColorUtils.withAlpha(colors.lightColor(), 92));
		buttonPlay.setBackground(mDrawable);
	}
}
