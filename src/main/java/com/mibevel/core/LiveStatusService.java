/*
 * Polls the live status while some client is bound. onBind registers this service on the EventBus
 * and starts a runnable that posts GetLiveStatusEvent.Request at once and then every minute;
 * onUnbind stops the runnable and unregisters. Each reply is filtered to the selected creator's
 * streams that have not yet been announced, and a non-empty result goes out as a local broadcast.
 * announcedUrl is the only state carried between replies.
 */
package com.mibevel.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.mibevel.api.CreatorStatus;
import com.mibevel.events.GetLiveStatusEvent;
import com.mibevel.global.CreatorManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * While some screen is bound, asks the backend every minute who is live and broadcasts
 * CREATOR_IS_LIVE once per stream of the selected creator.
 */
public class LiveStatusService extends Service {

    private static final long INTERVAL_MS = 60 * 1000;

    private final LiveStatusBinder binder = new LiveStatusBinder();
    /**
     * Created on the thread that constructs the service, the main thread, so check runs there.
     */
    private final Handler handler = new Handler();
    /**
     * The content URL last broadcast; a stream counts as new while its URL differs from this one.
     */
    private String announcedUrl;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new GetLiveStatusEvent.Request());
            // Re-posts itself, so the poll repeats until onUnbind or onBind removes it.
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public class LiveStatusBinder extends Binder {
        public LiveStatusService getService() {
            return LiveStatusService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Guards against a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Clears any pending check before posting a fresh one, so a single poll chain runs and it
        // starts immediately.
        handler.removeCallbacks(check);
        handler.post(check);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        handler.removeCallbacks(check);
        EventBus.getDefault().unregister(this);
        return false;
    }

    @Subscribe
    public void onLiveStatus(GetLiveStatusEvent.Response response) {
        ArrayList<CreatorStatus> live = new ArrayList<>();
        for (CreatorStatus status : response.creators) {
            // Keeps only the selected creator's entries, and nothing passes when no creator is
            // selected. An entry whose URL equals announcedUrl was already broadcast.
            if (CreatorManager.getInstance().selectedCreator != null
                    && CreatorManager.getInstance().selectedCreator.creatorId.equals(status.creatorId)
                    && !status.contentUrl.equals(announcedUrl)) {
                live.add(status);
            }
        }
        if (!live.isEmpty()) {
            // Only the first entry's URL is remembered. For example, stream X is broadcast once;
            // on the next poll X equals announcedUrl and is skipped until a different URL appears.
            announcedUrl = live.get(0).contentUrl;
            Intent intent = new Intent("com.mibevel.CREATOR_IS_LIVE");
            intent.putParcelableArrayListExtra("EXTRA_CREATORS", live);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
