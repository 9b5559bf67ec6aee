/*
 * Request pairs an item id with a likes flag. Response holds the Request in a plain, non-transient
 * field, which Gson includes when parsing or writing.
 */
package com.mibevel.events;

import com.mibevel.api.BasicApiResponse;

public class PostLikeEvent {

    public static class Request {

        public final String itemId;
        public final boolean likes;

        public Request(String itemId, boolean likes) {
            this.itemId = itemId;
            this.likes = likes;
        }

    }

    public static class Response extends BasicApiResponse {

        public Request request;

    }
}
