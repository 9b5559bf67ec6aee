/*
 * Pages through the responses under one topic of one forum. Call holds the forum id, topic id,
 * items per page and current page. Response returns that page's responses along with a total.
 */
package com.mibevel.events;

import com.mibevel.data.UPTopicResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetForumTopicResponsesEvent {

    /**
     * Typed on Call, so the request field inherited from RequestHolder holds the Call that
     * produced this page.
     */
    public static class Response extends RequestHolder<Call> {

        @SerializedName("total")
        public int total;

        @SerializedName("responses")
        public List<UPTopicResponse> responses;

    }

    public static class Call {

        public final String forumId;
        public final String topicId;

        public final int itemsPerPage;
        public final int currentPage;

        public Call(String forumId, String topicId, int itemsPerPage, int currentPage) {
            this.forumId = forumId;
            this.topicId = topicId;
            this.itemsPerPage = itemsPerPage;
            this.currentPage = currentPage;
        }
    }
}
