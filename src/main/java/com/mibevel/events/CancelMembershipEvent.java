/*
 * Empty Request and Response types that carry no data and are told apart by type alone.
 */
package com.mibevel.events;

public class CancelMembershipEvent {
    public static class Request {
        
    }

    public static class Response {

    }
}
