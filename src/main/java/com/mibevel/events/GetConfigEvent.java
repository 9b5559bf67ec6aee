/*
 * Models a configuration fetch with an empty Request, an empty Failure marker that is not an
 * Exception, and a Response. Gson fills the Response from the keys wldata and ak, where wldata
 * nests a UPTheme and an AppInfo block.
 */
package com.mibevel.events;

import com.mibevel.data.UPTheme;
import com.google.gson.annotations.SerializedName;

public class GetConfigEvent {

    public static class Failure { }

    public static class Request { }

    public static class Response {

        @SerializedName("wldata")
        public WLData wlData;

        @SerializedName("ak")
        public String ak;

        public static class WLData {

            @SerializedName("theme")
            public UPTheme theme;

            @SerializedName("appInfo")
            public AppInfo appInfo;
        }

        public static class AppInfo {

            /**
             * Boxed Integer, so an absent version stays null instead of defaulting to 0.
             */
            @SerializedName("version")
            public Integer version;

            @SerializedName("url")
            public String url;

            @SerializedName("title")
            public String title;

            @SerializedName("message")
            public String message;

            @SerializedName("action")
            public String action;

            @SerializedName("cancel")
            public String cancel;

        }
    }
    
}
