/*
 * Request identifies a comment within an item, and its constructor takes commentId before itemId.
 * Response only links back to that Request through RequestHolder.
 */
package com.mibevel.events;

public class FlagCommentEvent {

    public static class Request {

        public final String itemId;
        public final String commentId;

        public Request(String commentId, String itemId) {
            this.commentId = commentId;
            this.itemId = itemId;
        }
    }

    public static class Response extends RequestHolder<Request> {

    }

}
