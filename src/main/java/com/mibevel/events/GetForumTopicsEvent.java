/*
 * Pages through the topics of a forum under a filter type. Request carries the forum id, filter,
 * items per page and current page. Response returns the topics with a total and keeps its Request
 * through RequestHolder. Failure is an empty marker that is not an Exception.
 */
package com.mibevel.events;

import com.mibevel.data.UPTopic;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetForumTopicsEvent {

    public static class Failure { }

    public static class Request {

        public final String forumId;
        public final String filterType;

        public final int itemsPerPage;
        public final int currentPage;

        public Request(String forumId, String filterType, int itemsPerPage, int currentPage) {
            this.forumId = forumId;
            this.filterType = filterType;
            this.itemsPerPage = itemsPerPage;
            this.currentPage = currentPage;
        }
    }

    public static class Response extends RequestHolder<Request> {

        @SerializedName("total")
        public int total;

        @SerializedName("topics")
        public List<UPTopic> topics;

    }
}
