/*
 * Reuses login's parameter building and reply shape: Request and Response subclass LoginRequest
 * and LoginResponse from LoginEvent without adding anything.
 */
package com.mibevel.events;

import android.support.annotation.Nullable;

public class SignUpEvent {

    public static class Request extends LoginEvent.LoginRequest {

        public Request(String username, String password, @Nullable String name) {
            super(username, password, name);
        }

    }

    public static class Response extends LoginEvent.LoginResponse {

    }
}
