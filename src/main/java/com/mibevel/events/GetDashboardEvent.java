/*
 * Request is empty, and Response holds the carousel items and creators parsed by Gson. Failure
 * extends Exception, so it can be thrown or passed wherever an Exception is expected.
 */
package com.mibevel.events;

import com.mibevel.data.CarouselItem;
import com.mibevel.data.UPCreator;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetDashboardEvent {

    public static class Failure extends Exception { }

    public static class Request {

    }

    public static class Response {

        @SerializedName("carousels")
        public List<CarouselItem> carousels;

        @SerializedName("creators")
        public List<UPCreator> creators;

    }
}
