/*
 * Request carries a new password string, and Response adds nothing of its own beyond what
 * BasicApiResponse supplies.
 */
package com.mibevel.events;

import com.mibevel.api.BasicApiResponse;

public class ChangePasswordEvent {

    public static class Request {
        public final String password;

        public Request(String password) {
            this.password = password;
        }
    }

    public static class Response extends BasicApiResponse {

    }

}
