/*
 * Drives the live-stream alert. goLive adds an entry to the stub backend's live list and advances
 * the main looper's clock by 61 seconds. It then waits for an alert dialog and returns it. One
 * test checks the alert's title and message. The other presses Watch, follows the started live
 * screen, checks that its VideoView plays the stream URL, and checks that the close button
 * finishes it.
 */
package com.mibevel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.mibevel.AppHost;
import com.mibevel.R;
import com.mibevel.ui.detail.UpfrontLiveActivity;
import com.mibevel.ui.grid.UpfrontGridActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LiveTest extends AppHost {

    /**
     * Set by goLive, so the second test can compare the player's URL with the one the backend
     * announced.
     */
    private String stream;

    private AlertDialog goLive() throws Exception {
        stream = app.getString(R.string.api_url) + "media/live.m3u8";
        JsonObject live = new JsonObject();
        live.addProperty("msg", "Mia is on stage");
        live.addProperty("content_url", stream);
        live.addProperty("creator_id", "c1");
        backend.data().getAsJsonArray("live").add(live);
        // Idling for 61 seconds runs the tasks the app scheduled within that span; the dialog may
        // still come later, hence the wait after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theScreenInFrontAlertsWhenTheCreatorGoesLive() throws Exception {
        signInAsMember();
        AlertDialog alert = goLive();
        assertEquals("LIVE ALERT", shadowOf(alert).getTitle());
        assertEquals("LIVE VIDEO: Mia is on stage", shadowOf(alert).getMessage());
    }

    @Test
    public void watchPlaysTheStreamAndCloseCloses() throws Exception {
        UpfrontGridActivity grid = signInAsMember();
        goLive().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the button click posted, so the live screen's start is recorded before
        // follow reads it from the grid.
        shadowOf(Looper.getMainLooper()).idle();
        UpfrontLiveActivity live = follow(grid);
        assertEquals(stream, shadowOf((VideoView) live.findViewById(R.id.videoView)).getVideoURIString());
        live.findViewById(R.id.videoBtnClose).performClick();
        assertTrue(live.isFinishing());
    }
}
