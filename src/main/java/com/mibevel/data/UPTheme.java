/*
 * Gson fills the theme from JSON, one nested class per object, reading colors through ColorAdapter
 * and flags through YesNoBooleanAdapter. Field initializers give defaults, so keys missing from
 * the JSON leave the default look. darkColor and lightColor choose between base and highlight by
 * weighted brightness, and isWhite tests the base color without its alpha.
 */
package com.mibevel.data;

import android.graphics.Color;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.mibevel.api.YesNoBooleanAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's look, from the config's wldata.theme; the defaults serve until the config arrives.
 */
public class UPTheme {

    @SerializedName("colors")
    public Colors colors = new Colors();

    @SerializedName("images")
    public Images images = new Images();

    /**
     * Locked grid cells show images.lockImageURI.
     */
    @SerializedName("custom_lock")
    @JsonAdapter(YesNoBooleanAdapter.class)
    public boolean customLock;

    /**
     * Starts empty, so a config without filters yields no tabs rather than null.
     */
    @SerializedName("grid_filters")
    public List<Filter> gridFilters = new ArrayList<>();

    @SerializedName("rules")
    public Rules rules = new Rules();

    /**
     * A white theme has a white base, so its texts take the highlight color.
     */
    public boolean isWhite() {
        // Masks off the alpha, so 0xFFFFFFFF and 0x80FFFFFF both count as white while 0xFFFEFFFF
        // does not.
        return (colors.baseColor & 0xFFFFFF) == 0xFFFFFF;
    }

    public static class Colors {
        @SerializedName("highlight")
        @JsonAdapter(ColorAdapter.class)
        public int highlightColor = Color.WHITE;

        /**
         * The dark gray default means the default theme is not white.
         */
        @SerializedName("base")
        @JsonAdapter(ColorAdapter.class)
        public int baseColor = 0xFF212121;

        @SerializedName("grid_filter_icon")
        @JsonAdapter(ColorAdapter.class)
        public int gridFilterIconColor = Color.GRAY;

        @SerializedName("grid_media_bar_bg")
        @JsonAdapter(ColorAdapter.class)
        public int gridMediaBarBgColor = Color.WHITE;

        @SerializedName("grid_media_bar_text")
        @JsonAdapter(ColorAdapter.class)
        public int gridMediaBarTextColor = 0xFF212121;

        @SerializedName("link_on_white")
        @JsonAdapter(ColorAdapter.class)
        public int linkOnWhiteColor = Color.BLUE;

        @SerializedName("link_on_custom")
        @JsonAdapter(ColorAdapter.class)
        public int linkOnCustomColor = Color.WHITE;

        /**
         * The darker of base and highlight, for text on white.
         */
        public int darkColor() {
            // Ties go to base. For example, base 0xFF212121 scores 33 × 1000 = 33000 and white
            // scores 255000, so the default dark color is the base.
            return luminance(baseColor) <= luminance(highlightColor) ? baseColor : highlightColor;
        }

        public int lightColor() {
            // Uses a strict >, so on a tie this returns highlight while darkColor returns base.
            return luminance(baseColor) > luminance(highlightColor) ? baseColor : highlightColor;
        }

        private static int luminance(int color) {
            // The weights sum to 1000, so scores run from 0 for black to 255000 for white; alpha
            // is ignored.
            return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114;
        }
    }

    public static class Images {
        @SerializedName("login_logo")
        public String loginLogoImageUri;

        @SerializedName("lock_image")
        public String lockImageURI;

        @SerializedName("hero_image")
        public String heroImageURI;
    }

    /**
     * A grid tab: key is the content type sent to the backend, icon picks the tab's drawable.
     */
    public static class Filter {
        @SerializedName("key")
        public String key;

        @SerializedName("title")
        public String title;

        @SerializedName("icon")
        public String icon;
    }

    public static class Rules {
        @SerializedName("free_commenting")
        @JsonAdapter(YesNoBooleanAdapter.class)
        public boolean freeCommenting;
    }

    /**
     * Colors travel as "#RRGGBB" or "#AARRGGBB".
     */
    public static class ColorAdapter extends TypeAdapter<Integer> {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            // Always writes eight hex digits including alpha; for example, Color.WHITE becomes
            // "#FFFFFFFF".
            out.value(String.format("#%08X", value));
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            // Color.parseColor also accepts a few color names and throws IllegalArgumentException
            // on other text; a JSON null also throws here. Either error fails the whole parse.
            return Color.parseColor(in.nextString());
        }
    }
}
