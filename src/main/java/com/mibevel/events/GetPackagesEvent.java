/*
 * Request carries a user id, and Response receives the UPPackage list that Gson reads from the
 * packages key.
 */
package com.mibevel.events;

import com.mibevel.data.UPPackage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPackagesEvent {

    public static class Request {

        public final String userId;

        public Request(String userId) {
            this.userId = userId;
        }

    }

    public static class Response {

        @SerializedName("packages")
        public List<UPPackage> packages;

    }
}
