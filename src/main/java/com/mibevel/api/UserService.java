/*
 * Subscribes to the sign-in, token and package request events and sends each to its backend path
 * through ApiService.call. Login and token send their parameter maps unchanged.
 */
package com.mibevel.api;

import com.mibevel.events.GetPackagesEvent;
import com.mibevel.events.LoginEvent;
import com.mibevel.events.UpdateTokenEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * Answers sign-in and the member's own requests.
 */
public class UserService extends ApiService {

    @Subscribe
    public void onLogin(LoginEvent.Request request) {
        call("login", request.parameters, LoginEvent.Response.class, request, null);
    }

    @Subscribe
    public void onUpdateToken(UpdateTokenEvent.Request request) {
        call("token", request.parameters, UpdateTokenEvent.Response.class, request, null);
    }

    @Subscribe
    public void onGetPackages(GetPackagesEvent.Request request) {
        // Sends the request's userId explicitly; when a user is signed in, call adds the current
        // user's id under the same key too.
        call("packages", fields("user_id", request.userId), GetPackagesEvent.Response.class, request, null);
    }
}
