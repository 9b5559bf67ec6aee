/*
 * Request holds four string settings: push, email, sms and phonecalls. Response adds nothing to
 * BasicApiResponse.
 */
package com.mibevel.events;

import com.mibevel.api.BasicApiResponse;

public class SetNotificationsEvent {

    public static class Request {

        public final String push;
        public final String email;
        public final String sms;
        public final String phonecalls;

        /**
         * The argument order is email, phonecalls, push, sms, which is not the field order.
         */
        public Request(String email, String phonecalls, String push, String sms) {
            this.email = email;
            this.phonecalls = phonecalls;
            this.push = push;
            this.sms = sms;
        }

    }

    public static class Response extends BasicApiResponse {


    }
}
