/*
 * Full-screen player for a live stream whose address arrives as the Intent's data URI. onCreate
 * inflates the layout and wires the close button to finish. It then attaches a MediaController
 * anchored to the VideoView, starts playback, and records an analytics event and a counter
 * increment through UpfrontAppController.
 */
package com.mibevel.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.core.UpfrontBaseActivity;

import org.json.JSONObject;

public class UpfrontLiveActivity extends UpfrontBaseActivity {

	/**
	 * The stream address travels as the Intent data, and onCreate reads it back with
	 * getIntent().getData().
	 */
	public static Intent createIntent(Context context, Uri uri) {
		Intent intent = new Intent(context, UpfrontLiveActivity.class);
		intent.setData(uri);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);

		VideoView videoView = (VideoView) findViewById(R.id.videoView);
		((Button) findViewById(R.id.videoBtnClose)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(getIntent().getData());
        // VideoView can be started before the stream is prepared; it begins playing once
        // preparation completes.
        videoView.start();
        
        // An empty JSON object, so the event is recorded with no properties.
        JSONObject json = new JSONObject();
		UpfrontAppController.getInstance().trackUserEvent(this, "Live Stream", json);
		// Both tracking calls run on every onCreate, so a recreated activity counts as another
		// view.
		UpfrontAppController.getInstance().mixpanelIncrement(this, "Live Stream View Total");
	}

}
