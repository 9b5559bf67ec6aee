/*
 * Replaces the alpha byte of a packed ARGB color and keeps its red, green and blue bits.
 */
package com.mibevel.utils;

import android.support.annotation.ColorInt;

public class ColorUtils {
    @ColorInt
    public static int withAlpha(@ColorInt int color, int alpha) {
        return (alpha << 24) | (color & 0x00ffffff);
    }
}
