/*
 * Immutable carrier of the current song, which may be null, so readers of getSong must handle
 * null.
 */
package com.mibevel.events;

import android.support.annotation.Nullable;

import com.mibevel.data.UPItem;

public class PlayedSongChangedEvent {

    @Nullable
    private final UPItem song;

    public PlayedSongChangedEvent(@Nullable UPItem song) {
        this.song = song;
    }

    @Nullable
    public UPItem getSong() {
        return song;
    }
}
