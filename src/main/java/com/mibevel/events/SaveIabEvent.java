/*
 * Request pairs an iabPackage string with an iabResponse string, in that order, and Response is
 * empty.
 */
package com.mibevel.events;

public class SaveIabEvent {

    public static class Request {

        public final String iabPackage;
        public final String iabResponse;

        public Request(String iabPackage, String iabResponse) {
            this.iabPackage = iabPackage;
            this.iabResponse = iabResponse;
        }

    }

    public static class Response {


    }
}
