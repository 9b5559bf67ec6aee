/*
 * Turns a paged, searchable content query into string parameters on the inherited map. Response
 * brings back the items, the total_content_amount, and the originating Request, which is kept
 * outside JSON.
 */
package com.mibevel.events;

import com.mibevel.data.UPItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetGridEvent {

    public static class Request extends BasicMapRequest {

        public final int pageSize;
        public final int pageIndex;

        public Request(String contentType, int pageSize, int pageIndex, String search) {
            this.pageSize = pageSize;
            this.pageIndex = pageIndex;

            // A null contentType or search becomes an empty string, so these keys never map to
            // null. A pageSize of 20 is stored as "20".
            parameters.put("contenttype", contentType == null ? "" : contentType);
            parameters.put("pagesize", String.valueOf(pageSize));
            parameters.put("pageindex", String.valueOf(pageIndex));
            parameters.put("search", search == null ? "" : search);
        }

    }

    public static class Response {

        @SerializedName("total_content_amount")
        public int amount;

        @SerializedName("content")
        public List<UPItem> items;

        public transient Request request;

        @Override
        public String toString() {
            // With 3 items and an amount of 40 this reads "with 3 items from 40", and null items
            // read "no".
            return "GetGridEvent.Response with " + (items == null ? "no" : items.size()) + " items from " + amount + " for request " + request;
        }
    }
}
