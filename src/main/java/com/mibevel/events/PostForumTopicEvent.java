/*
 * Call holds a forum id, a title and a text, and Response has no fields.
 */
package com.mibevel.events;

public class PostForumTopicEvent {

    public static class Call {

        public final String forumId;
        public final String text;
        public final String title;

        /**
         * The argument order is forumId, title, text, which differs from the field order.
         */
        public Call(String forumId, String title, String text) {
            this.forumId = forumId;
            this.text = text;
            this.title = title;
        }
    }

    public static class Response {

    }
}
