/*
 * Request carries creator, topic and response ids together with the text and topic title. Response
 * returns the generated_id string and keeps its Request through RequestHolder.
 */
package com.mibevel.events;

import com.google.gson.annotations.SerializedName;

public class PostForumResponseEvent {

    public static class Request {

        public final String creatorId;
        public final String topicId;
        public final String responseId;
        public final String text;
        public final String topicTitle;

        /**
         * All five parameters are Strings, so swapped arguments still compile; keep the order
         * shown.
         */
        public Request(String creatorId, String topicId, String responseId, String text, String topicTitle) {
            this.creatorId = creatorId;
            this.topicId = topicId;
            this.responseId = responseId;
            this.text = text;
            this.topicTitle = topicTitle;
        }

    }

    public static class Response extends RequestHolder<Request> {

        @SerializedName("generated_id")
        public String generatedId;

    }
}
