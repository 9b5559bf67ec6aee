/*
 * Immutable pair of repeat and shuffle flags. The constructor takes repeat first and shuffle
 * second, so swapping the arguments silently flips the meaning.
 */
package com.mibevel.events;

public class PlaylistModeEvent {

    private final boolean repeat;
    private final boolean shuffle;

    public PlaylistModeEvent(boolean repeat, boolean shuffle) {
        this.repeat = repeat;
        this.shuffle = shuffle;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isShuffle() {
        return shuffle;
    }
}
