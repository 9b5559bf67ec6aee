/*
 * Plays one song at a time from the item's contentURL, driven by start intents. onStartCommand
 * chooses between stopping, pausing or resuming the current song, and starting a new one. play
 * releases any previous player and prepares a new one asynchronously, and onPrepared starts it.
 * When a song completes the service posts SkipToNext on the bus and does not pick the next song
 * itself.
 */
package com.mibevel.ui.playlist;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.mibevel.data.UPItem;
import com.mibevel.events.PlayerEvents;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays the playlist's songs as PlaylistHolder sends them; a finished song asks for the next one.
 */
public class AudioPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {
    private static final String TAG = AudioPlayerService.class.getSimpleName();

    public static final String ACTION_PLAY_URI = "com.mibevel.audioplayer.ACTION_PLAY_URI";
    public static final String ACTION_TOGGLE_URI = "com.mibevel.audioplayer.ACTION_TOGGLE_URI";
    public static final String ACTION_STOP = "com.mibevel.audioplayer.ACTION_STOP";
    public static final String EXTRA_ITEM = "com.mibevel.audioplayer.EXTRA_ITEM";

    /**
     * Null whenever nothing is loaded; replaced for each new song.
     */
    private MediaPlayer player;
    private UPItem song;
    /**
     * True only from onPrepared until the next release; toggling needs it because a MediaPlayer
     * still preparing cannot be paused or started.
     */
    private boolean prepared;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UPItem item = intent.getParcelableExtra(EXTRA_ITEM);
        if (ACTION_STOP.equals(intent.getAction())) {
            release();
            stopSelf();
        } else if (ACTION_TOGGLE_URI.equals(intent.getAction()) && item.equals(song) && prepared) {
            // the same song again pauses or resumes it
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        } else {
            // Reached for ACTION_PLAY_URI, and also for a toggle of a different song or of one
            // still preparing, which restarts it. Example: toggling song B while A plays stops A
            // and starts B.
            play(item);
        }
        // START_NOT_STICKY: if the process is killed, Android does not recreate the service to
        // resume playback.
        return START_NOT_STICKY;
    }

    private void play(UPItem item) {
        // The old player is released first so two songs never play at once.
        release();
        song = item;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        try {
            player.setDataSource(item.contentURL);
            // prepareAsync returns at once, and playback begins in onPrepared; an IOException from
            // setDataSource is only logged.
            player.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "Can't play " + item.contentURL, e);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Clearing song as well means a toggle after a release never matches and starts the song
        // afresh.
        song = null;
        prepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The choice of the next song, including repeat and shuffle, is left to whichever
        // subscriber handles SkipToNext.
        EventBus.getDefault().post(new PlayerEvents.SkipToNext());
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
