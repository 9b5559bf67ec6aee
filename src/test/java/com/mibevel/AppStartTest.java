/*
 * Checks two start-up paths under the test host. First, the application object is UpfrontApp, a
 * LoginEvent.Request subscriber is on the default EventBus, a playlist holder exists and the intro
 * screen shows "LOG IN". Second, ImageDownloaderTask puts a picture served by the stub backend
 * into an ImageView.
 */
package com.mibevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.mibevel.core.UpfrontApp;
import com.mibevel.events.LoginEvent;
import com.mibevel.ui.intro.UpfrontActivityIntro;
import com.mibevel.utils.ImageDownloaderTask;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class AppStartTest extends AppHost {

    @Test
    public void appStartsOnTheLauncher() throws Exception {
        assertTrue(app instanceof UpfrontApp);
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(LoginEvent.Request.class));
        assertNotNull(((UpfrontApp) app).playlistHolder);

        UpfrontActivityIntro intro = open(UpfrontActivityIntro.class, new Intent(app, UpfrontActivityIntro.class));
        assertTrue(visibleTexts(intro.findViewById(android.R.id.content)).contains("LOG IN"));
    }

    @Test
    public void imageDownloaderPutsAServedPictureIntoTheView() throws Exception {
        final ImageView view = new ImageView(app);
        new ImageDownloaderTask(view).execute(app.getString(R.string.api_url) + "img/picture.png");
        // waitFor holds the test until the drawable is a BitmapDrawable, so the cast below cannot
        // fail on a view that is still empty.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        // The width of 16 ties the drawable to the served picture rather than to any other bitmap.
        assertEquals(16, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
