/*
 * Wraps a playlist by reference without copying it, so later changes to that list show through
 * getPlaylist.
 */
package com.mibevel.events;

import com.mibevel.data.UPItem;

import java.util.ArrayList;

public class PlaylistChangedEvent {

    private final ArrayList<UPItem> playlist;

    public PlaylistChangedEvent(ArrayList<UPItem> playlist) {
        this.playlist = playlist;
    }

    public ArrayList<UPItem> getPlaylist() {
        return playlist;
    }

}
