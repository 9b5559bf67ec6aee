/*
 * Flattens a UPUser profile into string parameters on the inherited map. Response adds nothing to
 * BasicApiResponse.
 */
package com.mibevel.events;

import com.mibevel.api.BasicApiResponse;
import com.mibevel.data.UPUser;

public class PostUserInfoEvent {

    public static class Request extends BasicMapRequest {

        /**
         * user must not be null, since its fields are read directly. The public flag is written as
         * "Y" when true and "N" otherwise.
         */
        public Request(UPUser user) {
            parameters.put("bio", user.bio);
            parameters.put("birthday", user.getBirthdayFormatted());
            parameters.put("gender", user.gender);
            parameters.put("public", user.isPublic ? "Y" : "N");
            parameters.put("mobile", user.mobile);
            parameters.put("name", user.name);
            parameters.put("zipcode", user.postalCode);
        }
    }

    public static class Response extends BasicApiResponse {

    }
}
