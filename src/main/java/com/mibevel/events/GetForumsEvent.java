/*
 * Call is empty, and Response receives the list under the forums key from Gson, as an ArrayList of
 * UPForum.
 */
package com.mibevel.events;

import com.mibevel.data.UPForum;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetForumsEvent {

    public static class Call {

    }

    public static class Response {

        @SerializedName("forums")
        public ArrayList<UPForum> forums;

    }
}
