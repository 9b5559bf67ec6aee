/*
 * Request pairs an item id with a chosen option. Response adds a transient request field that Gson
 * skips, so parsing leaves it null.
 */
package com.mibevel.events;

import com.mibevel.api.BasicApiResponse;

public class PostAnswerEvent {

    public static class Request {

        public final String itemId;
        public final String option;

        public Request(String itemId, String option) {
            this.itemId = itemId;
            this.option = option;
        }

    }

    public static class Response extends BasicApiResponse {

        public transient Request request;

    }
}
