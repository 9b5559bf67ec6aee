/*
 * Request carries one topic id, and Response is empty and holds no link back to it.
 */
package com.mibevel.events;

public class RemoveForumTopicEvent {

    public static class Request {

        public final String topicId;

        public Request(String topicId) {
            this.topicId = topicId;
        }

    }

    public static class Response {


    }
}
