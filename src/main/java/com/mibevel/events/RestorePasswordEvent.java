/*
 * Request carries a single user string, and Response and Failure are empty marker types.
 */
package com.mibevel.events;

public class RestorePasswordEvent {

    public static class Failure { }

    public static class Request {

        public final String user;

        public Request(String user) {
            this.user = user;
        }
    }

    public static class Response {

    }

}
