/*
 * Keeps the app's audio playlist, the current play position and the repeat and shuffle modes,
 * driven by EventBus events and saved per user as JSON. Toggle, click and player play or skip
 * events change the list or the position. With shuffle off the position is a playlist index; with
 * shuffle on it is a slot in indexes, a queue of playlist indices. Each change is republished as
 * sticky events, and the chosen song goes to AudioPlayerService through setSong. saveForUser and
 * loadForUser both go through execFileOperation, which opens one file per user ID, and shuffling
 * goes through a RandomPermutationSource that setRandom can replace.
 */
package com.mibevel.core;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.mibevel.data.UPItem;
import com.mibevel.events.PlayedSongChangedEvent;
import com.mibevel.events.PlayerEvents;
import com.mibevel.events.PlaylistChangedEvent;
import com.mibevel.events.PlaylistModeEvent;
import com.mibevel.events.SongClickedEvent;
import com.mibevel.events.ToggleInPlaylistEvent;
import com.mibevel.ui.playlist.AudioPlayerService;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlaylistHolder {
    private static final String TAG = PlaylistHolder.class.getSimpleName();

    private final Context context;

    /**
     * Play order when shuffle is off; indexes and every setSong argument refer into this list.
     */
    private ArrayList<UPItem> playlist = new ArrayList<>();

    //the index of the playlist currently playing
    private int position;

    /**
     * When true, skipping past either end wraps around instead of stopping or doing nothing.
     */
    private boolean isRepeat;

    /**
     * Decides whether position counts into indexes (true) or directly into playlist (false).
     */
    private boolean isShuffle;

    /**
     * Shuffle queue of playlist indices in play order; for example with playlist [A,B,C], indexes
     * [2,0,1] and position 1, song A is current.
     */
    private ArrayList<Integer> indexes = new ArrayList<>();

    /**
     * Defaults to the private Fisher-Yates shuffleExcept below.
     */
    private RandomPermutationSource permutationSource;

    public PlaylistHolder(Context context) {
        this.context = context;

        // Publishes the still empty list as sticky so subscribers get a playlist before any user
        // is loaded.
        EventBus.getDefault().postSticky(new PlaylistChangedEvent(playlist));

        // Leaves position at -1, which the Play handler treats as "nothing selected" and starts
        // from slot 0.
        reset();
        permutationSource = new RandomPermutationSource() {
            @Override
            public ArrayList<Integer> shuffleExcept(int length, int except) {
                return PlaylistHolder.this.shuffleExcept(length, except);
            }
        };
    }

    @Subscribe
    public void onToggleInPlaylist(ToggleInPlaylistEvent event) {
        Log.d(TAG, "onToggleInPlaylist item=" + event.getItem());

        // Membership found through UPItem equality decides whether the event removes or adds the
        // item.
        int index = playlist.indexOf(event.getItem());
        if (index >= 0) {
            playlist.remove(index);
            // In shuffle mode drop the removed index from the queue and shift the ones above it.
            if (isShuffle) {
                // Example: playlist [A,B,C,D], indexes [3,1,0,2], position 1 (B). Removing B at
                // index 1 gives 3→2, drops 1 (its slot 1 ≤ position, so position becomes 0), keeps
                // 0 and turns 2→1, leaving [2,0,1] with position 0, so the next skip plays the
                // song that followed B.
                ListIterator<Integer> iterator = indexes.listIterator();
                while (iterator.hasNext()) {
                    int i = iterator.next();
                    if (i > index) {
                        iterator.set(i - 1);
                    } else if (i == index) {
                        if (iterator.previousIndex() <= position) {
                            position--;
                        }
                        iterator.remove();
                    }
                }
            } else if (index <= position) {
                // Removing the current or an earlier item moves position back by one so it stays
                // on the item before the gap.
                position--;
            }
        } else {
            playlist.add(event.getItem());

            if (isShuffle) {
                //adding the song somewhere after the current one in the random queue, not at the end, so it will play sometime now
                int from = Math.min(position + 1, indexes.size());
                // The one-element draw gives an offset in 0..indexes.size()-from, so newIndex
                // lands in from..indexes.size(); with 4 queued and position 1 it is 2, 3 or 4.
                int newIndex = from + permutationSource.shuffleExcept(indexes.size() + 1 - from, -1).get(0);
                // Only possible when position sits at or past the end of the queue, as after a
                // stop; the bump keeps it past the end.
                if (newIndex <= position) {
                    position++;
                }
                indexes.add(newIndex, playlist.size() - 1);
            }
        }

        // Needs currentUser set on the controller, since its userId names the file.
        saveForUser(UpfrontAppController.getInstance().currentUser.userId);
        EventBus.getDefault().postSticky(new PlaylistChangedEvent(playlist));
    }

    @Subscribe
    public void onSongClicked(SongClickedEvent event) {
        Log.d(TAG, "onSongClicked index=" + event.getIndex());
        // The event carries a playlist index; in shuffle mode it is mapped to its queue slot, or
        // -1 if absent.
        position = isShuffle ? indexes.indexOf(event.getIndex()) : event.getIndex();
        // Passes false, so the service receives the toggle action rather than the play action.
        setSong(event.getIndex(), false);
    }

    /**
     * Writes all five state fields as JSON through a FileWriter, which replaces any earlier
     * contents of the user's file.
     */
    public void saveForUser(String userId) {
        execFileOperation(new FileRwOperation<FileWriter>() {
            @Override
            public FileWriter create(File file) throws IOException {
                return new FileWriter(file);
            }

            @Override
            public void exec(FileWriter stream, File file) {
                State state = new State();
                state.indexes = indexes;
                state.isRepeat = isRepeat;
                state.isShuffle = isShuffle;
                state.playlist = playlist;
                state.position = position;
                new Gson().toJson(state, stream);
                Log.v(TAG, "Playlist state " + state + " was saved to " + file);
            }
        }, false, userId);
    }

    /**
     * Resets first, so a missing, unreadable or unparseable file leaves an empty playlist,
     * position -1 and both modes off; both sticky events are posted in every case.
     */
    public void loadForUser(String userId) {
        execFileOperation(new FileRwOperation<FileReader>() {
            @Override
            public FileReader create(File file) throws FileNotFoundException {
                return new FileReader(file);
            }

            @Override
            public void exec(@Nullable FileReader stream, File file) {
                reset();

                State state = null;
                if (stream != null) {
                    try {
                        state = new Gson().fromJson(stream, new TypeToken<State>() {
                        }.getType());
                    } catch (JsonIOException | JsonSyntaxException e) {
                        Log.e(TAG, "Can't parse playlist state", e);
                    }
                }
                if (state != null) {
                    indexes = state.indexes;
                    isRepeat = state.isRepeat;
                    isShuffle = state.isShuffle;
                    playlist = state.playlist;
                    position = state.position;
                }
                Log.v(TAG, "Playlist state was loaded from " + file + ". State is " + state);
                EventBus.getDefault().postSticky(new PlaylistChangedEvent(playlist));
                EventBus.getDefault().postSticky(new PlaylistModeEvent(isRepeat, isShuffle));
            }
        }, true, userId);
    }

    /**
     * Clears the existing lists in place instead of allocating new ones.
     */
    private void reset() {
        indexes.clear();
        isRepeat = false;
        isShuffle = false;
        playlist.clear();
        position = -1;
    }

    public void setRandom(RandomPermutationSource source) {
        permutationSource = source;
    }

    /**
     * Helper method to set the song into the player service
     *
     * @param pos Song position in playlist
     */
    protected void setSong(int pos, boolean sendToPlayer) {
        Log.v(TAG, "setSong #" + pos);
        // pos must be a playlist index in 0..size-1; callers in shuffle mode pass
        // indexes.get(position).
        UPItem song = playlist.get(pos);
        Log.v(TAG, "setSong song=" + song);
        EventBus.getDefault().postSticky(new PlayedSongChangedEvent(song));

        Intent playerService = new Intent(context, AudioPlayerService.class);
        playerService.setAction(sendToPlayer
                ? "com.mibevel.audioplayer.ACTION_PLAY_URI"
                : "com.mibevel.audioplayer.ACTION_TOGGLE_URI");
        playerService.putExtra("com.mibevel.audioplayer.EXTRA_ITEM", song);
        context.startService(playerService);
    }

    /**
     * Acts only when the playlist has items and position is outside it, meaning -1 after reset or
     * a shuffle toggle, or size after a stop.
     */
    @Subscribe
    public void onPlayerEventsPlay(PlayerEvents.Play ev) {
        //start playing only if current position is invalid
        if (playlist.isEmpty() || position >= 0 && position < playlist.size()) {
            return;
        }

        if (isShuffle) {
            indexes = permutationSource.shuffleExcept(playlist.size(), position);
        }

        position = 0;
        if (isShuffle) {
            setSong(indexes.get(position), true);
        } else {
            setSong(position, true);
        }
    }

    @Subscribe
    public void onPlayerEventsSkipToNext(PlayerEvents.SkipToNext ev) {
        // At the last slot without repeat the service is stopped and position is set to size, a
        // past-the-end marker that lets the next Play restart from slot 0.
        if (playlist.isEmpty() || (position >= playlist.size() - 1 && !isRepeat)) {
            Intent stopIntent = new Intent(context, AudioPlayerService.class);
            stopIntent.setAction("com.mibevel.audioplayer.ACTION_STOP");
            context.startService(stopIntent);
            position = playlist.size();
            return;
        }

        // The current song's playlist index is passed as the exception, so it ends up last; for
        // size 3 and current index 2 the queue may become [1,0,2] and slot 0 plays 1.
        if (position == playlist.size() - 1 && isShuffle) {
            // Reshuffle the list
            indexes = permutationSource.shuffleExcept(playlist.size(), indexes.get(position));
        }

        //it also acts as a case when position=-1 (idle play)

        position = (position + 1) % playlist.size();
        if (isShuffle) {
            setSong(indexes.get(position), true);
        } else {
            setSong(position, true);
        }
    }

    @Subscribe
    public void onPlayerEventsSkipToPrevious(PlayerEvents.SkipToPrevious ev) {
        // At slot 0 (or -1) without repeat there is nothing earlier, so the event is ignored.
        if (playlist.isEmpty() || (position <= 0 && !isRepeat)) {
            return;
        }
        if (position == 0 && isShuffle) {
            // Reshuffle the list
            indexes = permutationSource.shuffleExcept(playlist.size(), position);
        }
        if (position == -1) { //wrap to the last song
            position = playlist.size() - 1;
        } else {
            // Adding size before subtracting keeps the operand non-negative; size 3, position 0
            // gives (0+2)%3 = 2.
            position = (position + playlist.size() - 1) % playlist.size();
        }
        if (isShuffle) {
            setSong(indexes.get(position), true);
        } else {
            setSong(position, true);
        }
    }

    @Subscribe
    public void onPlayerEventsRepeat(PlayerEvents.Repeat ev) {
        // Only the flag changes; the skip handlers read it on their next call.
        isRepeat = ev.value;
        EventBus.getDefault().postSticky(new PlaylistModeEvent(isRepeat, isShuffle));
    }

    @Subscribe
    public void onPlayerEventsShuffle(PlayerEvents.Shuffle ev) {
        isShuffle = ev.value;
        if (isShuffle) {
            // Coming from order mode, position is a playlist index; it is moved to the end of the
            // new queue and position becomes -1, so the next skip starts at slot 0.
            indexes = permutationSource.shuffleExcept(playlist.size(), position);
            Log.v(TAG, "Shuffled list is " + indexes);
            position = -1;
        } else if (position >= 0 && position < indexes.size()) { //we've been playing random, so revert the index
            // Maps the queue slot back to its playlist index so the same song stays current after
            // leaving shuffle mode.
            position = indexes.get(position);
        }
        EventBus.getDefault().postSticky(new PlaylistModeEvent(isRepeat, isShuffle));
    }

    // Fisher-Yates shuffle of 0..length-1 without "except", which is appended at the end when valid
    private ArrayList<Integer> shuffleExcept(int length, int except) {
        // With except = -1 nothing is left out or appended; for length 4 and except 1 the shuffled
        // [0,2,3] is followed by 1. A new Random is created on each call.
        Random rand = new Random();
        ArrayList<Integer> result = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            if (except != i) {
                result.add(i);
            }
        }
        int size = result.size();
        for (int i = size - 1; i >= 1; i--) {
            // j ranges over 0..i inclusive, which gives every order of the remaining indices the
            // same chance; the loop stops at 1 since slot 0 has nothing left to swap with.
            int j = rand.nextInt(i + 1);
            int tmp = result.get(i);
            result.set(i, result.get(j));
            result.set(j, tmp);
        }
        if (except >= 0) {
            result.add(except);
        }
        return result;
    }

    /**
     * Returns before exec when the folder can't be made or userId is empty. Otherwise exec runs
     * even when reading a missing file or when create throws, with a null stream, and any opened
     * stream is closed afterwards.
     */
    private <T extends Closeable> void execFileOperation(FileRwOperation<T> op, boolean forReading, String userId) {
        File dir = new File(context.getFilesDir(), "playlists");
        // mkdirs returns false for a folder that already exists, so exists() tells that case apart
        // from a real failure.
        if (!dir.mkdirs() && !dir.exists()) {
            Log.w(TAG, "Can't create or read folder " + dir);
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            Log.w(TAG, "Missing user ID for " + userId);
            return;
        }
        File file = new File(dir, userId);
        T stream = null;
        try {
            if (file.exists() || !forReading) {
                stream = op.create(file);
            }
        } catch (IOException e) {
            Log.e(TAG, "Can't load or save playlist", e);
        }
        try {
            op.exec(stream, file);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Log.e(TAG, "Can't close file", e);
                }
            }
        }

    }

    /**
     * create opens the stream; exec must accept a null stream.
     */
    private interface FileRwOperation<T> {
        T create(File file) throws IOException;

        void exec(T stream, File file);
    }

    /**
     * As used here, the result is a list of indices 0..length-1 in some order; onToggleInPlaylist
     * reads its first element as a random offset.
     */
    public interface RandomPermutationSource {
        ArrayList<Integer> shuffleExcept(int length, int except);
    }

    /**
     * Saved JSON shape; renaming a key stops earlier saved files from loading that field.
     */
    private static class State {
        @SerializedName("playlist")
        ArrayList<UPItem> playlist;
        @SerializedName("position")
        int position;
        @SerializedName("is_repeat")
        boolean isRepeat;
        @SerializedName("is_shuffle")
        boolean isShuffle;
        @SerializedName("indexes")
        ArrayList<Integer> indexes;

        @Override
        public String toString() {
            // Used only by the save and load log lines.
            return "State{playlist" + playlist + ", position=" + position
                    + ", isRepeat=" + isRepeat + ", isShuffle=" + isShuffle
                    + ", indexes=" + indexes + '}';
        }
    }
}
