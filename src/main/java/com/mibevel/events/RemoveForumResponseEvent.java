/*
 * Request carries a response id and then its topic id, in that order. Response only links back to
 * the Request through RequestHolder.
 */
package com.mibevel.events;

public class RemoveForumResponseEvent {

    public static class Request {

        public final String responseId;
        public final String topicId;

        public Request(String responseId, String topicId) {
            this.responseId = responseId;
            this.topicId = topicId;
        }

    }

    public static class Response extends RequestHolder<Request> {


    }
}
