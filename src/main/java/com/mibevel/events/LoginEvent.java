/*
 * Turns credentials into string parameters on the inherited map. LoginResponse extends UPUser with
 * the msg and status keys, and sign-up reuses both base classes.
 */
package com.mibevel.events;

import android.support.annotation.Nullable;

import com.mibevel.data.UPUser;
import com.google.gson.annotations.SerializedName;

public class LoginEvent {

    public static class Request extends LoginRequest {

        public Request(String username, String password, @Nullable String name) {
            super(username, password, name);
        }

    }

    public static class Response extends LoginResponse {

    }

    public static class LoginRequest extends BasicMapRequest {

        /**
         * Callable only from within this package. A null name leaves no name key at all, rather
         * than storing a null value.
         */
        LoginRequest(String username, String password, @Nullable String name) {
            parameters.put("user", username);
            parameters.put("pass", password);

            if (name != null) {
                parameters.put("name", name);
            }
        }
    }

    public static class LoginResponse extends UPUser {

        @SerializedName("msg")
        public String msg;

        @SerializedName("status")
        public int status;

    }
}
