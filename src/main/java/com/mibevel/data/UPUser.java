/*
 * Gson fills the member from the login reply: JsonDateAdapter converts birthday from epoch seconds
 * and YesNoBooleanAdapter reads isPublic. votes and memberships start empty, so absent keys still
 * leave usable lists; the two helpers look up a poll vote and format the birthday.
 */
package com.mibevel.data;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.mibevel.api.JsonDateAdapter;
import com.mibevel.api.YesNoBooleanAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The signed-in member, as the login reply gives it.
 */
public class UPUser {

    @SerializedName("user_id")
    public String userId;

    @SerializedName("email")
    public String email;

    @SerializedName("name")
    public String name;

    @SerializedName("user_image")
    public String imageURL;

    @SerializedName("bio")
    public String bio;

    @SerializedName("birthday")
    @JsonAdapter(JsonDateAdapter.class)
    public Date birthday;

    @SerializedName("gender")
    public String gender;

    @SerializedName("is_public")
    @JsonAdapter(YesNoBooleanAdapter.class)
    public boolean isPublic;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("zipcode")
    public String postalCode;

    /**
     * The polls this member answered.
     */
    @SerializedName("votes")
    public List<PollAnswer> votes = new ArrayList<>();

    @SerializedName("memberships")
    public List<UPMembership> memberships = new ArrayList<>();

    /**
     * The option this member chose on the poll, or null if the member has not voted on it.
     */
    public Integer votedResultsValueForItemId(String itemId) {
        for (PollAnswer vote : votes) {
            // The first match wins if the same poll appears twice; a null itemId matches nothing.
            if (vote.id.equals(itemId)) {
                return vote.option;
            }
        }
        return null;
    }

    public String getBirthdayFormatted() {
        // Formats year-month-day in Locale.US and the device's time zone; with no birthday it
        // returns an empty string.
        return birthday == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birthday);
    }
}
