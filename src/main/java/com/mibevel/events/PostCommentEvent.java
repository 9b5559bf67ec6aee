/*
 * Request carries the comment text and the item id, with the text first. Response returns the
 * generated_id string and keeps its Request through RequestHolder.
 */
package com.mibevel.events;

import com.google.gson.annotations.SerializedName;

public class PostCommentEvent {

    public static class Request {

        public final String comment;
        public final String itemId;

        public Request(String comment, String itemId) {
            this.comment = comment;
            this.itemId = itemId;
        }
    }

    public static class Response extends RequestHolder<Request> {

        @SerializedName("generated_id")
        public String generatedId;

    }
}
