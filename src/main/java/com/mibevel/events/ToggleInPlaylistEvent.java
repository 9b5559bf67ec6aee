/*
 * Immutable wrapper around one UPItem, held by reference and returned by getItem.
 */
package com.mibevel.events;

import com.mibevel.data.UPItem;

public class ToggleInPlaylistEvent {

    private final UPItem item;

    public ToggleInPlaylistEvent(UPItem item) {
        this.item = item;
    }

    public UPItem getItem() {
        return item;
    }

}
