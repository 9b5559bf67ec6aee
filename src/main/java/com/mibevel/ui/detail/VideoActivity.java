/*
 * Plays one video from a URL string passed as an Intent extra and sizes the VideoView to fit the
 * screen while keeping its aspect ratio. onCreate parses the URL, starts playback and registers a
 * single VideoListener for completion, error, info and prepared callbacks. When playback is
 * prepared, the listener stores the video's dimensions and calls adjustVideoViewSize. That method
 * runs again from onConfigurationChanged, so the view is refit with the stored size whenever a
 * configuration change reaches the activity.
 */
package com.mibevel.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.mibevel.R;
import com.mibevel.core.UpfrontBaseActivity;

public class VideoActivity extends UpfrontBaseActivity {

	private static final String EXTRA_VIDEO_URL = "VIDEO_URL";

	private static final String TAG = "VideoActivity";

	/**
	 * Both are 0 until onPrepared; with 0/0 the float scaled width is NaN, NaN < screenWidth is
	 * false, and the view falls back to matching the width.
	 */
	private int videoWidth;
	private int videoHeight;

	private VideoView videoView;

	public static Intent createIntent(Context context, String videoUrl) {
		Intent intent = new Intent(context, VideoActivity.class);
		intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		videoView = (VideoView) findViewById(R.id.video_content);

		MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);

		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_VIDEO_URL)));
		videoView.requestFocus();
		videoView.start();

		// VideoView passes these MediaPlayer callbacks on to the one listener object.
		VideoListener listener = new VideoListener(this);
		videoView.setOnCompletionListener(listener);
		videoView.setOnErrorListener(listener);
		videoView.setOnInfoListener(listener);
		videoView.setOnPreparedListener(listener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Log.v(TAG, "onConfigurationChanged " + newConfig);

		adjustVideoViewSize();
	}

	public void adjustVideoViewSize() {
		Point screenSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(screenSize);
		int screenWidth = screenSize.x;
		int screenHeight = screenSize.y;

		ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();

		// Example: a 1280x720 video on a 1080x1920 screen scales to width 1280*1920/720 ≈ 3413,
		// which is not below 1080, so width matches. A 720x1280 video on a 1920x1080 screen scales
		// to 607.5, which is below 1920, so height matches.
		if (shouldHeightMatch(videoWidth, videoHeight, screenWidth, screenHeight)) {
			layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		videoView.setLayoutParams(layoutParams);
	}

	/**
	 * The parameters are float, so the division is not truncated the way int arithmetic would be.
	 */
	private static boolean shouldHeightMatch(float videoWidth, float videoHeight, float screenWidth, float screenHeight) {
		float scaledVideoWidth = videoWidth * screenHeight / videoHeight; // scaled to have the same height as a screen

		Log.v(TAG, String.format("shouldHeightMatch video %.0fx%.0f screen %.0fx%.0f scaled %.2f", videoWidth, videoHeight, screenWidth, screenHeight, scaledVideoWidth));

		// If the video, scaled to screen height, is narrower than the screen, height is the
		// limiting side.
		return scaledVideoWidth < screenWidth;
	}

	private class VideoListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
			MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener {

		private final Context	context;

		@SuppressWarnings("hiding")
		public VideoListener(Context context) {
			this.context = context;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			Log.v(TAG, "onCompletion");
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Log.e(TAG, "onError " + what + " " + extra);

			Toast.makeText(context, R.string.error_cant_play_video, Toast.LENGTH_LONG).show();
			// Returning false marks the error as not handled, so VideoView's own error handling
			// still runs after the toast.
			return false;
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			Log.v(TAG, "onInfo " + what + " " + extra);
			return false;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			// The dimensions are only known once the player is prepared, which is why sizing
			// happens here.
			videoWidth = mp.getVideoWidth();
			videoHeight = mp.getVideoHeight();

			adjustVideoViewSize();

			mp.start();
		}
	}

}
