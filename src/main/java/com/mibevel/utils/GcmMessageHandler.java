/*
 * Turns incoming GCM push intents into system notifications. onHandleIntent keeps only GCM data
 * messages whose pushType is "SHOW" and parses their extras into IntentFields. sendNotification
 * then builds a notification whose tap opens the intro activity, which carries a nested intent for
 * the chat, live stream or item detail screen. The notification id is shared by all chat pushes
 * and differs per item id, so a repeated push replaces its notification instead of adding one.
 * With a thumbnail URL, Glide loads the large icon on the main thread and the notification is
 * posted again under the same id; otherwise a bundled icon chosen by item type is used.
 */
package com.mibevel.utils;

import android.app.IntentService;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.mibevel.R;
import com.mibevel.global.CreatorManager;
import com.mibevel.ui.chat.UpfrontChatActivity;
import com.mibevel.ui.detail.UpfrontDetailActivity;
import com.mibevel.ui.detail.UpfrontLiveActivity;
import com.mibevel.ui.intro.UpfrontActivityIntro;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Date;

/**
 * GCM Message Handler
 * This class handles any new messages received via GCM
 */
public class GcmMessageHandler extends IntentService {

    private static final String TAG = GcmMessageHandler.class.getSimpleName();

    /**
     * Fixed id, so every chat push replaces the single chat notification.
     */
    private static final int NOTIFICATION_ID_CHAT = 1997904466;
    /**
     * Maps item type to a title string resource; SparseIntArray.get returns 0 for an absent key,
     * which getTitle treats as an unknown type.
     */
    private static final SparseIntArray itemTypeToString = new SparseIntArray();
    /**
     * Types 6 and 7 share the live icon; an absent type yields 0, and no large icon is set.
     */
    private static final SparseIntArray itemTypeToIcon = new SparseIntArray();

    // Keys are content item types (6 is a live stream)
    static {
        itemTypeToString.put(1,R.string.notification_new_thought);
        itemTypeToString.put(2,R.string.notification_new_photo);
        itemTypeToString.put(3,R.string.notification_new_question);
        itemTypeToString.put(4,R.string.notification_new_audio);
        itemTypeToString.put(5,R.string.notification_new_video);
        itemTypeToString.put(6,R.string.notification_new_live);
        itemTypeToString.put(7,R.string.notification_new_live_archive);

        itemTypeToIcon.put(1,R.drawable.notif_thoughts);
        itemTypeToIcon.put(2,R.drawable.notif_photo);
        itemTypeToIcon.put(3,R.drawable.notif_questions);
        itemTypeToIcon.put(4,R.drawable.notif_audio);
        itemTypeToIcon.put(5,R.drawable.notif_video);
        itemTypeToIcon.put(6,R.drawable.notif_live);
        itemTypeToIcon.put(7,R.drawable.notif_live);
    }


    /**
     * The name is passed to IntentService for its worker thread.
     */
    public GcmMessageHandler() {
        super(TAG);
    }

    /**
     * Runs on IntentService's worker thread, one intent at a time.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.v(TAG, "onHandleIntent" + UpfrontUtils.printIntent(intent));
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
        String pushType = intent.getStringExtra("pushType");
        try {
            // Other message or push types are dropped, but the finally block still releases the
            // wake lock.
            if (GoogleCloudMessaging.MESSAGE_TYPE_GCM.equals(messageType) && "SHOW".equals(pushType)) {
                // getExtras is non-null here, since pushType was just read from those extras.
                sendNotification(new IntentFields(intent.getExtras()));
            }
        } finally {
            // Release the wake lock provided by the WakefulBroadcastReceiver
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * Posts the notification at once; a thumbnail, if any, arrives later through
     * NotificationLargeIconTarget, which reuses this builder and id.
     */
    private void sendNotification(IntentFields items) {
        Intent mainIntent = new Intent(this, UpfrontActivityIntro.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The tap always starts the intro activity, and the real destination rides inside it as
        // EXTRA_INTENT.
        mainIntent.putExtra("EXTRA_INTENT", createIntent(items));

        // Builds the back stack from the intro activity's declared parents, so Back from the
        // opened screen follows that chain.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(UpfrontActivityIntro.class);
        stackBuilder.addNextIntent(mainIntent);

        // The id is both the notification id and the PendingIntent request code, so each item gets
        // its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras when the same item
        // is pushed again.
        int id = getId(items);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getTitle(items));
        builder.setLights(Color.RED, 1, 1);
        builder.setShowWhen(true);
        builder.setSmallIcon(R.drawable.ic_mariasharapova);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setTicker(builder.mContentText);
        // Pattern: wait 0 ms, vibrate 100 ms, pause 200 ms, vibrate 300 ms.
        builder.setVibrate(new long[]{0, 100, 200, 300});
        builder.setAutoCancel(true);
        // Keeps the second notify from the thumbnail load from sounding or vibrating again.
        builder.setOnlyAlertOnce(true);
        builder.setContentIntent(stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT));
        // creationDate is null when the extra is absent or not numeric, and the builder's default
        // time stays.
        if (items.creationDate != null) {
            builder.setWhen(items.creationDate.getTime());
        }

        // thumbnailUri is always non-null, because an absent thumbnail_url parses to an empty Uri;
        // the isEmpty test catches that case.
        if (items.thumbnailUri != null && !TextUtils.isEmpty(items.thumbnailUri.toString())) {
            // Glide's into() must be called on the main thread, and this method runs on the
            // service's worker thread.
            Handler mRefreshHandler = new Handler(getMainLooper());
            mRefreshHandler.post(new NotificationLargeIconTarget(builder, id, this, items.thumbnailUri));
        } else {
            if (isChat(items)) {
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.notif_chat));
            } else {
                // For example, itemType 4 gives notif_audio, while -1 from a bad item_type gives 0
                // and no large icon.
                int iconId = itemTypeToIcon.get(items.itemType);
                if (iconId != 0) {
                    builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), iconId));
                }
            }
        }

        NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(this);
        // This first post happens before any thumbnail load finishes.
        mNotificationManager.notify(id, builder.build());
    }


    /**
     * A pushed title wins; otherwise the type's string is formatted with the selected creator's
     * name, e.g. type 3 uses notification_new_question and an unknown type uses
     * notification_new_content.
     */
    private String getTitle(IntentFields items) {
        String title = items.title;
        if (TextUtils.isEmpty(title)) {
            int idString = itemTypeToString.get(items.itemType);
            if (idString == 0) idString = R.string.notification_new_content;
            title = getString(idString, CreatorManager.getInstance().selectedCreator.name);
        }
        return title;
    }

    /**
     * Non-chat pushes without an item_id all get id 0, so they replace one another.
     */
    private int getId(IntentFields items) {
        int id;
        if (isChat(items)) {
            id = NOTIFICATION_ID_CHAT;
        } else {
            if (items.itemId != null) id = items.itemId.hashCode();
            else id = 0;
        }
        return id;
    }

    /**
     * Type 6 opens the live screen with streamUri, and type 7 falls through to the detail screen.
     * Chat is tested first, so a chat title overrides any item type.
     */
    private Intent createIntent(IntentFields items) {
        Intent intent;
        if (isChat(items)) {
            intent = new Intent(getApplicationContext(), UpfrontChatActivity.class);
        } else if(items.itemType == 6) {
            intent = UpfrontLiveActivity.createIntent(getApplicationContext(), items.streamUri);
        } else {
            intent = UpfrontDetailActivity.createIntent(getApplicationContext(), items.itemId);
        }
        return intent;
    }

    /**
     * Chat is recognized only by this phrase in the title, not by item type.
     */
    private boolean isChat(IntentFields items) {
        return items.title != null && items.title.contains("in the chat room");
    }

    /**
     * Posted to the main looper as a Runnable that starts a Glide load into itself. On success it
     * sets the large icon and notifies again under the same id. On failure nothing happens, and
     * the first notification stays.
     */
    private static class NotificationLargeIconTarget extends SimpleTarget<Bitmap> implements Runnable {

        /**
         * Same builder that sendNotification already posted; it is changed here on the main
         * thread.
         */
        private final NotificationCompat.Builder builder;
        private final int notificationId;
        private Context context;
        private Uri uri;

        public NotificationLargeIconTarget(NotificationCompat.Builder builder, int id, Context context, Uri uri) {
            this.builder = builder;
            this.notificationId = id;
            this.context = context;
            this.uri = uri;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            builder.setLargeIcon(resource);
            NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(context);
            mNotificationManager.notify(notificationId, builder.build());
        }

        @Override
        public void run() {
            Glide.with(context)
                    .load(uri)
                    .asBitmap()
                    .into(this);
        }

    }

    /**
     * Parsed push extras. itemType is -1 when item_type is absent or not numeric, since
     * parseInt(null) also throws NumberFormatException.
     */
    private static class IntentFields {
        @Nullable
        public String itemId;
        @Nullable
        public String title;
        @Nullable
        public Uri thumbnailUri;
        @Nullable
        public Uri streamUri;
        public int itemType;
        @Nullable
        public Date creationDate;

        public IntentFields(Bundle extras) {
            itemId = extras.getString("item_id");
            title = extras.getString("title");
            thumbnailUri = Uri.parse(extras.getString("thumbnail_url", ""));
            streamUri = Uri.parse(extras.getString("stream_uri", ""));
            try {
                itemType = Integer.parseInt(extras.getString("item_type"));
            } catch (NumberFormatException e) {
                itemType = -1;
            }
            try {
                // creation_date is in seconds: 1000 becomes 1,000,000 ms. An absent value also
                // throws NumberFormatException and leaves the date null.
                creationDate = new Date(Long.parseLong(extras.getString("creation_date")) * 1000);
            } catch (NumberFormatException e) {
                creationDate = null;
            }
        }

    }
}
