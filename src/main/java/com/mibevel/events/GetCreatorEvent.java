/*
 * Request carries a creator id, and Response is itself a UPCreator, so the parsed reply serves
 * directly as the creator object.
 */
package com.mibevel.events;

import com.mibevel.data.UPCreator;

public class GetCreatorEvent {

    public static class Request {

        public final String creatorId;

        public Request(String creatorId) {
            this.creatorId = creatorId;
        }
    }

    public static class Response extends UPCreator {

    }
}
