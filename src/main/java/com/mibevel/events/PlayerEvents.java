/*
 * Groups playback commands. Play, SkipToNext and SkipToPrevious carry nothing, while Shuffle and
 * Repeat each carry one boolean that is fixed at construction.
 */
package com.mibevel.events;

public class PlayerEvents {

    public static class Play {

    }

    public static class SkipToNext {

    }

    public static class SkipToPrevious {

    }

    public static class Shuffle {

        public final boolean value;

        public Shuffle(boolean value) {
            this.value = value;
        }
    }

    public static class Repeat {

        public final boolean value;

        public Repeat(boolean value) {
            this.value = value;
        }
    }
}
