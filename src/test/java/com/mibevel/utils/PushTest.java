/*
 * Robolectric tests of push handling. The push helper builds a RECEIVE intent from key–value
 * pairs, gives it to GcmBroadcastReceiver, and checks that GcmMessageHandler is the service
 * started. It then runs that service's onHandleIntent by reflection and returns the newest shown
 * notification, or null. The opens helper follows a notification's content intent to its last
 * saved intent, which must target UpfrontActivityIntro and carries the real destination under
 * EXTRA_INTENT.
 */
package com.mibevel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mibevel.AppHost;
import com.mibevel.R;
import com.mibevel.core.UpfrontAppController;
import com.mibevel.ui.chat.UpfrontChatActivity;
import com.mibevel.ui.detail.UpfrontDetailActivity;
import com.mibevel.ui.detail.UpfrontLiveActivity;
import com.mibevel.ui.intro.UpfrontActivityIntro;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class PushTest extends AppHost {

    /**
     * Delivers a push to the receiver and runs the service it starts, as Android would.
     */
    private Notification push(String... extras) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Extras come as alternating keys and values, such as pushType, SHOW. With an odd count
        // the last key has no value, and extras[i + 1] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            message.putExtra(extras[i], extras[i + 1]);
        }
        // Clears earlier starts so that getNextStartedService returns the start this receive
        // caused.
        shadowOf(app).clearStartedServices();
        new GcmBroadcastReceiver().onReceive(app, message);
        Intent handle = shadowOf(app).getNextStartedService();
        assertEquals(GcmMessageHandler.class.getName(), handle.getComponent().getClassName());
        // Calls onHandleIntent directly on a created service instance, so the handling runs before
        // the notification check.
        ReflectionHelpers.callInstanceMethod(Robolectric.buildService(GcmMessageHandler.class, handle).create().get(),
                "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, handle));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The newest notification is last; null means this push showed none.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    private static Intent opens(Notification notification) {
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        // The last intent in the content intent's stack is the one opened on tap, so a tapped
        // notification opens the intro first.
        Intent launcher = stack[stack.length - 1];
        assertEquals(UpfrontActivityIntro.class.getName(), launcher.getComponent().getClassName());
        return launcher;
    }

    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void theDeviceTokenReachesTheBackendAfterSignIn() throws Exception {
        signInAsMember();
        // Waits until the backend's tokens object has an entry for u1.
        waitFor(() -> backend.data().getAsJsonObject("tokens").has("u1"));
    }

    @Test
    public void eachPushShowsItsNotificationAndOthersNone() throws Exception {
        signInAsMember();
        // item_type 2 with item_id i2 shows a new-photo title, and its detail intent carries i2 as
        // ITEM_ID.
        Notification photo = push("pushType", "SHOW", "item_type", "2", "item_id", "i2");
        assertEquals("Mia Bevel posted a new photo", title(photo));
        Intent detail = opens(photo).getParcelableExtra("EXTRA_INTENT");
        assertEquals("i2", detail.getStringExtra("ITEM_ID"));

        // item_type 6 with a stream_uri opens the live screen, with that URI as the intent's data.
        Notification live = push("pushType", "SHOW", "item_type", "6", "item_id", "i9", "stream_uri", "http://127.0.0.1/live");
        Intent stream = opens(live).getParcelableExtra("EXTRA_INTENT");
        assertEquals(UpfrontLiveActivity.class.getName(), stream.getComponent().getClassName());
        assertEquals("http://127.0.0.1/live", stream.getDataString());

        // A push carrying only a title uses that title and opens the chat room.
        Notification chat = push("pushType", "SHOW", "title", "Mia is in the chat room");
        assertEquals("Mia is in the chat room", title(chat));
        Intent room = opens(chat).getParcelableExtra("EXTRA_INTENT");
        assertEquals(UpfrontChatActivity.class.getName(), room.getComponent().getClassName());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Cancelling every notification first leaves the list empty, so null shows that the HIDE
        // push posted nothing.
        assertEquals(null, push("pushType", "HIDE", "item_type", "2", "item_id", "i2"));
    }

    @Test
    public void theChatRoomShowsItsMessages() throws Exception {
        signInAsMember();
        final UpfrontChatActivity chat = open(UpfrontChatActivity.class, new Intent(app, UpfrontChatActivity.class));
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.list_items);
        // Waits for both messages to be laid out before reading them. The creator's row carries a
        // CREATOR badge and the guest's row does not.
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(visibleTexts(list).startsWith("Mia Bevel | CREATOR | Hi everyone! | "));
        assertTrue(visibleTexts(list.getChildAt(1)).startsWith("Gus Guest | Hi Mia! | "));
    }

    @Test
    public void theNotifiedItemOpensAfterSignIn() throws Exception {
        signInAsMember();
        Intent launcher = opens(push("pushType", "SHOW", "item_type", "2", "item_id", "i2"));
        // Clearing currentUser means the intro opens with no signed-in user.
        UpfrontAppController.getInstance().currentUser = null;
        final UpfrontActivityIntro intro = open(UpfrontActivityIntro.class, launcher);
        waitFor(intro::isFinishing);
        final UpfrontDetailActivity detail = follow(intro);
        // The detail screen fills its content after it opens, so the test waits for the text
        // Backstage to appear.
        waitFor(() -> visibleTexts(detail.findViewById(android.R.id.content)).contains("Backstage"));
    }
}
