/*
 * Request carries an id in a field named creatorId. Response is a BasicApiResponse that adds a
 * single UPUser field, user.
 */
package com.mibevel.events;

import com.mibevel.api.BasicApiResponse;
import com.mibevel.data.UPUser;

public class GetUserEvent {

    public static class Request {

        public final String creatorId;

        public Request(String creatorId) {
            this.creatorId = creatorId;
        }

    }

    public static class Response extends BasicApiResponse {

        public UPUser user;

    }
}
