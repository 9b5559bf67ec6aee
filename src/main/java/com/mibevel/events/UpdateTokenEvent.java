/*
 * Puts the account id, user id and device token into the inherited parameters map, along with the
 * fixed entries device_type "android" and android "1". Response adds nothing to BasicApiResponse.
 */
package com.mibevel.events;

import com.mibevel.api.BasicApiResponse;

public class UpdateTokenEvent {

    public static class Request extends BasicMapRequest {

        public Request(String accountId, String userId, String deviceToken) {
            parameters.put("accountId", accountId);
            parameters.put("userId", userId);
            parameters.put("device_token", deviceToken);
            parameters.put("device_type", "android");
            parameters.put("android", "1");
        }

    }

    public static class Response extends BasicApiResponse {

    }
}
