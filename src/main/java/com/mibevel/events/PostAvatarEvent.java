/*
 * Request carries raw photo bytes held by reference. Response returns an avatar string from the
 * avatar key, and Failure is an empty marker.
 */
package com.mibevel.events;

import com.google.gson.annotations.SerializedName;

public class PostAvatarEvent {

    public static class Failure { }

    public static class Request {

        public final byte[] photo;

        public Request(byte[] photo) {
            this.photo = photo;
        }

    }

    public static class Response {

        @SerializedName("avatar")
        public String avatar;

    }
}
