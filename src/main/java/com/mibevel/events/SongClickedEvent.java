/*
 * Immutable carrier of one int index, fixed at construction.
 */
package com.mibevel.events;

public class SongClickedEvent {
    private final int index;

    public SongClickedEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
