/*
 * Request carries the id of one forum response, and Response has no fields beyond the Request it
 * links back to.
 */
package com.mibevel.events;

public class FlagForumResponseEvent {

    public static class Request {

        public final String responseId;

        public Request(String responseId) {
            this.responseId = responseId;
        }

    }

    public static class Response extends RequestHolder<Request> {


    }
}
