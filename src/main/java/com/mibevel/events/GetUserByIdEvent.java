/*
 * Request carries a user id. Response extends BasicApiResponse with a profile that Gson fills from
 * snake_case keys, covering name, badge, bio, image, a ui string and a list of membership strings.
 */
package com.mibevel.events;

import com.mibevel.api.BasicApiResponse;
import com.mibevel.api.YesNoBooleanAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetUserByIdEvent {

    public static class Request {

        public final String userId;

        public Request(String userId) {
            this.userId = userId;
        }

    }

    public static class Response extends BasicApiResponse {

        @SerializedName("user_id")
        public String userId;

        @SerializedName("name")
        public String name;

        /**
         * Parsed through YesNoBooleanAdapter instead of Gson's default handling, and boxed, so it
         * can stay null when the key is absent.
         */
        @SerializedName("is_public")
        @JsonAdapter(YesNoBooleanAdapter.class)
        public Boolean isPublic;

        @SerializedName("badge_title")
        public String badgeTitle;

        @SerializedName("badge_img")
        public String badgeImg;

        @SerializedName("bio")
        public String bio;

        /**
         * The JSON key user_image maps onto this differently named field.
         */
        @SerializedName("user_image")
        public String imageURLForPublicProfile;

        @SerializedName("ui")
        public String ui;

        @SerializedName("memberships")
        public List<String> memberships;

    }
}
