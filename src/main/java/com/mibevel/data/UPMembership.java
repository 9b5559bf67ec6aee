/*
 * Gson model of a user's membership with one creator: access levels, contact permissions and join
 * date. Yes/no flags are converted by YesNoBooleanAdapter and the date by JsonDateAdapter.
 */
package com.mibevel.data;

import com.mibevel.api.JsonDateAdapter;
import com.mibevel.api.YesNoBooleanAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Represents Membership for User.
 */
public class UPMembership {

    /**
     * The JSON "id" here is the creator's id, not a membership id.
     */
    @SerializedName("id")
    public String creatorId;

    @SerializedName("access_level")
    public String accessLevel;

    @SerializedName("founding_member")
    @JsonAdapter(YesNoBooleanAdapter.class)
    public boolean foundingMember;

    @SerializedName("can_sms")
    @JsonAdapter(YesNoBooleanAdapter.class)
    public boolean canSms;

    @SerializedName("can_call")
    @JsonAdapter(YesNoBooleanAdapter.class)
    public boolean canCall;

    @SerializedName("special_membership")
    @JsonAdapter(YesNoBooleanAdapter.class)
    public boolean specialMembership;

    @SerializedName("email_frequency")
    public String emailFrequency;

    @SerializedName("can_push")
    @JsonAdapter(YesNoBooleanAdapter.class)
    public boolean canPush;

    @SerializedName("can_email")
    @JsonAdapter(YesNoBooleanAdapter.class)
    public boolean canEmail;

    @SerializedName("seen")
    public int seen;

    @SerializedName("purchased_location")
    public String purchasedLocation;

    @SerializedName("membership_date")
    @JsonAdapter(JsonDateAdapter.class)
    public Date membershipDate;

    @SerializedName("next_access_level")
    public String nextAccessLevel;

    /**
     * Uses the device's default locale, so month names follow its language, for example "Dec 02
     * 2014"; membershipDate must be set, as formatting a null date throws.
     */
    public String getMembershipDateFormatted(){
        return new SimpleDateFormat("MMM dd yyyy").format(membershipDate);
    }
}
