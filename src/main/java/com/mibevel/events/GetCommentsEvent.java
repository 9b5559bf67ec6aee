/*
 * Describes one page of comments for an item. Request names the item, the page size and the page
 * index. Response returns the comments for that page and a totalComments count, and keeps the
 * Request through RequestHolder.
 */
package com.mibevel.events;

import com.mibevel.data.UPComment;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCommentsEvent {

    public static class Response extends RequestHolder<Request> {

        @SerializedName("comments")
        public List<UPComment> comments;

        @SerializedName("totalComments")
        public int totalComments;

    }

    public static class Request {

        public final String itemId;
        public final int pageSize;
        public final int pageIndex;

        public Request(String itemId, int pageSize, int pageIndex) {
            this.itemId = itemId;
            this.pageSize = pageSize;
            this.pageIndex = pageIndex;
        }
    }
}
