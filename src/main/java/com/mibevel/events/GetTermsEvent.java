/*
 * Empty Request, and a Response holding one text message read from the msg key.
 */
package com.mibevel.events;

import com.google.gson.annotations.SerializedName;

public class GetTermsEvent {

    public static class Request {

    }

    public static class Response {

        @SerializedName("msg")
        public String msg;

    }
}
