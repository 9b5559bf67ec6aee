/*
 * Robolectric tests of the audio playlist. The current list is read from the sticky
 * PlaylistChangedEvent on the default EventBus, and songs are toggled, played and skipped by
 * posting events to that same bus. The sent helper looks at the services the application started,
 * keeps the last start of AudioPlayerService and clears the record, so each call reports only what
 * happened since the previous call. Tests that need a fixed shuffle order give the app's
 * PlaylistHolder a random function through setRandom.
 */
package com.mibevel.ui.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ToggleButton;

import com.mibevel.AppHost;
import com.mibevel.R;
import com.mibevel.core.PlaylistHolder;
import com.mibevel.core.UpfrontApp;
import com.mibevel.data.UPItem;
import com.mibevel.events.PlayerEvents;
import com.mibevel.events.PlaylistChangedEvent;
import com.mibevel.events.SongClickedEvent;
import com.mibevel.events.ToggleInPlaylistEvent;
import com.mibevel.ui.detail.UpfrontDetailActivity;
import com.mibevel.ui.grid.UpfrontGridActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class PlaylistTest extends AppHost {

    private static List<UPItem> playlist() {
        // getStickyEvent returns null when no PlaylistChangedEvent has been posted yet, and
        // getPlaylist then throws a NullPointerException.
        return EventBus.getDefault().getStickyEvent(PlaylistChangedEvent.class).getPlaylist();
    }

    private static UPItem song(String id) {
        UPItem item = new UPItem();
        item.itemId = id;
        item.type = UPItem.ITEM_AUDIO;
        // The content URL is the local host under media/ followed by the id. One test registers
        // media info for exactly such a URL so the shadow player can load it.
        item.contentURL = "http://127.0.0.1/media/" + id;
        return item;
    }

    /**
     * The id of the song the holder last sent to the player, or the action when it stopped it.
     */
    private String sent() {
        Intent intent = null;
        // Each later start to the player replaces the one kept before, so only the last start
        // counts.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent().getClassName().equals(AudioPlayerService.class.getName())) {
                intent = started;
            }
        }
        // Clearing the record means the next call sees only starts made after this one.
        shadowOf(app).clearStartedServices();
        // Returns null when nothing reached the player, stop when the last start carried
        // ACTION_STOP, and otherwise the item's id. For example, Play on the list a, b gives a.
        if (intent == null || AudioPlayerService.ACTION_STOP.equals(intent.getAction())) {
            return intent == null ? null : "stop";
        }
        return ((UPItem) intent.getParcelableExtra(AudioPlayerService.EXTRA_ITEM)).itemId;
    }

    private void playlistOf(String... ids) {
        // Acts as user u1, then toggles each id into the playlist in the order given.
        actAs("u1");
        for (String id : ids) {
            EventBus.getDefault().post(new ToggleInPlaylistEvent(song(id)));
        }
        // Drops any service starts the toggles caused, so the test's first sent call starts from
        // an empty record.
        shadowOf(app).clearStartedServices();
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    @Test
    public void anAudioItemIsAddedAndRemovedAndKeptForTheNextSignIn() throws Exception {
        signInAsMember();
        final UpfrontDetailActivity audio = open(UpfrontDetailActivity.class, UpfrontDetailActivity.createIntent(app, "i3"));
        waitFor(() -> audio.findViewById(R.id.button_playlist) != null);
        // A tap adds i3. With the " | " separators removed, the button's texts read REMOVE FROM
        // PLAYLIST.
        audio.findViewById(R.id.button_playlist).performClick();
        assertEquals("REMOVE FROM PLAYLIST", visibleTexts(audio.findViewById(R.id.button_playlist)).replace(" | ", ""));

        // Signing in again brings back the saved playlist, with i3 at its head.
        signInAsMember();
        assertEquals("i3", playlist().get(0).itemId);

        final UpfrontDetailActivity again = open(UpfrontDetailActivity.class, UpfrontDetailActivity.createIntent(app, "i3"));
        waitFor(() -> again.findViewById(R.id.button_playlist) != null);
        // A second tap on the same item removes it, leaving the playlist empty.
        again.findViewById(R.id.button_playlist).performClick();
        assertTrue(playlist().isEmpty());
    }

    @Test
    public void theScreenListsTheSongsAndATappedOnePlays() throws Exception {
        UpfrontGridActivity grid = signInAsMember();
        playlistOf("i3", "i7");
        grid.findViewById(R.id.bottomNavPlaylist).performClick();
        UpfrontPlaylistActivity screen = follow(grid);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list_items);
        // Position 1 holds i7. Tapping it marks that row PLAYING.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visibleTexts(list).contains("PLAYING"));

        // The last recorded start is the one the tap sent. The service is then built and started
        // with that intent by hand.
        Intent play = shadowOf(app).getAllStartedServices().get(shadowOf(app).getAllStartedServices().size() - 1);
        // Registers media info with a 1000 ms duration and no preparation delay for i7's URL, so
        // the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/media/i7"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioPlayerService service = Robolectric.buildService(AudioPlayerService.class, play).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        // The player field is read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(service, "player");
        assertEquals(DataSource.toDataSource("http://127.0.0.1/media/i7"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // Delivering the same play intent again pauses playback.
        service.onStartCommand(play, 0, 2);
        assertFalse(player.isPlaying());

        // When i7, the last song, finishes with repeat off, the next thing sent to the player is a
        // stop.
        service.onCompletion(player);
        assertEquals("stop", sent());
    }

    @Test
    public void nextAndPreviousMoveThroughTheListAndStopAtItsEnds() throws Exception {
        playlistOf("a", "b");
        // Skipping back before anything has played sends nothing to the player.
        post(new PlayerEvents.SkipToPrevious());
        assertNull(sent());
        post(new PlayerEvents.Play());
        assertEquals("a", sent());
        // From a, next goes to b and previous goes back to a.
        post(new PlayerEvents.SkipToNext());
        assertEquals("b", sent());
        post(new PlayerEvents.SkipToPrevious());
        assertEquals("a", sent());
        // Two skips from a pass b and then go past the end. Only the last start is kept, and it is
        // a stop.
        post(new PlayerEvents.SkipToNext());
        post(new PlayerEvents.SkipToNext());
        assertEquals("stop", sent());
    }

    @Test
    public void repeatWrapsAndShufflePlaysEachSongOncePerRound() throws Exception {
        UpfrontGridActivity grid = signInAsMember();
        playlistOf("a", "b", "c");
        grid.findViewById(R.id.bottomNavPlaylist).performClick();
        UpfrontPlaylistActivity screen = follow(grid);
        ToggleButton repeat = (ToggleButton) screen.findViewById(R.id.toggle_repeat);
        repeat.performClick();
        assertTrue(repeat.isChecked());
        // With repeat on, Play sends a and two skips reach c. The sent call here only clears the
        // record, and the next skip wraps to a.
        post(new PlayerEvents.Play());
        post(new PlayerEvents.SkipToNext());
        post(new PlayerEvents.SkipToNext());
        sent();
        post(new PlayerEvents.SkipToNext());
        assertEquals("a", sent());

        ((UpfrontApp) app).playlistHolder.setRandom((length, except) -> new ArrayList<>(Arrays.asList(2, 0, 1)));
        screen.findViewById(R.id.toggle_shuffle).performClick();
        assertTrue(((ToggleButton) screen.findViewById(R.id.toggle_shuffle)).isChecked());
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            post(new PlayerEvents.SkipToNext());
            order.append(sent());
        }
        assertEquals("cab", order.toString());
    }

    @Test
    public void aShuffledRoundGoesOnFromATappedSongAndKeepsItsPlaceAsSongsComeAndGo() throws Exception {
        playlistOf("a", "b", "c");
        PlaylistHolder holder = ((UpfrontApp) app).playlistHolder;
        // A round of one song gets the order 0; any longer round gets 2, 0, 1.
        holder.setRandom((length, except) -> new ArrayList<>(length == 1 ? Arrays.asList(0) : Arrays.asList(2, 0, 1)));
        post(new PlayerEvents.Shuffle(true));
        // With shuffle on, tapping index 2 plays c.
        post(new SongClickedEvent(2));
        assertEquals("c", sent());
        // In the round 2, 0, 1 the song after index 2 is index 0, which is a.
        post(new PlayerEvents.SkipToNext());
        assertEquals("a", sent());
        // c is already in the list, so the toggle removes it. The round keeps its place, and b,
        // not yet played, comes next.
        post(new ToggleInPlaylistEvent(song("c")));
        post(new PlayerEvents.SkipToNext());
        assertEquals("b", sent());
        // Adds d as a new song that this round has not played, and d is what the next skip sends.
        post(new ToggleInPlaylistEvent(song("d")));
        post(new PlayerEvents.SkipToNext());
        assertEquals("d", sent());
    }
}
