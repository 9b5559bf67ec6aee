package com.mibevel.api;

import com.google.gson.annotations.SerializedName;

/**
 * Fields every backend reply carries: status 1 is success, anything else a refusal told in msg.
 */
public class BasicApiResponse {

    @SerializedName("status")
    public int status;

    @SerializedName("msg")
    public String msg;
}
