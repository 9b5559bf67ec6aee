package com.mibevel.events;

import com.google.gson.annotations.SerializedName;
import com.mibevel.api.CreatorStatus;

import java.util.ArrayList;

public class GetLiveStatusEvent {
    public static class Request {
    }

    /**
     * The creators streaming now; empty when nobody is live.
     */
    public static class Response {
        @SerializedName("live")
        public ArrayList<CreatorStatus> creators;
    }
}
