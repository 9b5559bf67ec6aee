/*
 * Pairs the chat request, whose creator id ContentService sends, with the reply that Gson parses
 * into a list of messages.
 */
package com.mibevel.events;

import com.google.gson.annotations.SerializedName;
import com.mibevel.data.UPChatMessage;

import java.util.List;

public class GetChatEvent {
    public static class Request {
        public final String creatorId;

        public Request(String creatorId) {
            this.creatorId = creatorId;
        }
    }

    public static class Response {
        @SerializedName("messages")
        public List<UPChatMessage> messages;
    }
}
