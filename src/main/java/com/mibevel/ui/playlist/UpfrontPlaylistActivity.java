/*
 * Mirrors the player's state and sends the user's commands, all over the event bus. Three sticky
 * subscribers take the playlist, the current song and the repeat and shuffle modes. Because they
 * are sticky, the latest posted value of each is delivered when the screen subscribes, not only
 * later changes. The buttons and row taps post PlayerEvents and SongClickedEvent for other
 * subscribers to act on; the screen never calls the player directly.
 */
package com.mibevel.ui.playlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mibevel.R;
import com.mibevel.core.UpfrontListActivity;
import com.mibevel.data.UPItem;
import com.mibevel.events.PlayedSongChangedEvent;
import com.mibevel.events.PlayerEvents;
import com.mibevel.events.PlaylistChangedEvent;
import com.mibevel.events.PlaylistModeEvent;
import com.mibevel.events.SongClickedEvent;
import com.mibevel.global.CreatorManager;
import com.mibevel.global.UpfrontBottomNav;
import com.mibevel.ui.forum.BasicRecyclerAdapter;
import com.mibevel.ui.forum.BasicViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The member's playlist with the playing song, and the player's controls.
 */
public class UpfrontPlaylistActivity extends UpfrontListActivity {

    /**
     * Shared with the adapter and refilled in place on each playlist change.
     */
    private final ArrayList<UPItem> songs = new ArrayList<>();
    /**
     * Compared with equals in bind to mark the playing row; null marks no row.
     */
    private UPItem playing;
    private ToggleButton repeat;
    private ToggleButton shuffle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListContentView(UpfrontBottomNav.BOTTOM_NAV_SECTION_PLAYLIST);
        findViewById(R.id.layout_controls).setVisibility(View.VISIBLE);

        list.setAdapter(new BasicRecyclerAdapter<UPItem, BasicViewHolder<UPItem>>(songs) {
            @Override
            public BasicViewHolder<UPItem> onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BasicViewHolder<UPItem>(LayoutInflater.from(parent.getContext()).inflate(R.layout.text_row, parent, false)) {
                    @Override
                    public void bind(UPItem song) {
                        ((TextView) itemView.findViewById(R.id.text_title)).setText(song.title);
                        ((TextView) itemView.findViewById(R.id.text_sub)).setText(song.getDisplayDuration());
                        ((TextView) itemView.findViewById(R.id.text_extra)).setText(song.equals(playing) ? getString(R.string.playing) : "");
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Posts the row's position at tap time, so whatever handles
                                // SongClickedEvent must index the same playlist order shown here.
                                EventBus.getDefault().post(new SongClickedEvent(getAdapterPosition()));
                            }
                        });
                    }
                };
            }
        });

        // Each button posts one event instance, created once here and reused for every tap.
        post(R.id.button_play, new PlayerEvents.Play());
        post(R.id.button_next, new PlayerEvents.SkipToNext());
        post(R.id.button_previous, new PlayerEvents.SkipToPrevious());
        repeat = (ToggleButton) findViewById(R.id.toggle_repeat);
        shuffle = (ToggleButton) findViewById(R.id.toggle_shuffle);
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button has already toggled itself when the click listener runs, so isChecked
                // gives the new state.
                EventBus.getDefault().post(new PlayerEvents.Repeat(repeat.isChecked()));
            }
        });
        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PlayerEvents.Shuffle(shuffle.isChecked()));
            }
        });
    }

    /**
     * Wires a button to post the given event; the same object is posted on every click.
     */
    private void post(int buttonId, final Object event) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    protected String getGAView() {
        return "playlist/" + CreatorManager.getInstance().selectedCreator.name;
    }

    @Subscribe(sticky = true)
    public void onPlaylistChanged(PlaylistChangedEvent event) {
        songs.clear();
        songs.addAll(event.getPlaylist());
        // Redraws the whole list, since the new playlist may differ anywhere.
        list.getAdapter().notifyDataSetChanged();
    }

    @Subscribe(sticky = true)
    public void onPlayedSongChanged(PlayedSongChangedEvent event) {
        playing = event.getSong();
        // Every row is redrawn because both the old and the new playing rows change their label,
        // and their positions aren't tracked.
        list.getAdapter().notifyDataSetChanged();
    }

    @Subscribe(sticky = true)
    public void onPlaylistMode(PlaylistModeEvent event) {
        // setChecked does not fire the click listeners set in onCreate, so showing the mode here
        // posts no Repeat or Shuffle event back.
        repeat.setChecked(event.isRepeat());
        shuffle.setChecked(event.isShuffle());
    }
}
