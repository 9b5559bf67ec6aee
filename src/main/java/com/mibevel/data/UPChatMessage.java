/*
 * Gson model of one chat message; the "fm" yes/no value goes through YesNoBooleanAdapter, the date
 * through JsonDateAdapter, and "isc" must arrive as a JSON boolean.
 */
package com.mibevel.data;

import android.text.format.DateUtils;

import com.mibevel.api.JsonDateAdapter;
import com.mibevel.api.YesNoBooleanAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Representation of a CHAT Message From server.
 */
public class UPChatMessage    {

    @SerializedName("name")
    public String userName;

    @SerializedName("message")
    public String msg;

    @SerializedName("fm")
    @JsonAdapter(YesNoBooleanAdapter.class)
    public boolean foundingMember;

    @SerializedName("img")
    public String userImage;

    @SerializedName("isc")
    public boolean isCreator;

    @SerializedName("asset")
    public String asset;

    @SerializedName("role")
    public Role role;

    @SerializedName("date")
    @JsonAdapter(JsonDateAdapter.class)
    public Date created;

    /**
     * Lower-case JSON role strings map to these constants through their SerializedName values.
     */
    public enum Role {
        @SerializedName("user")
        User,

        @SerializedName("moderator")
        Moderator,

        @SerializedName("creator")
        Creator
    }

    /**
     * A null created falls back to time 0, so the span is measured from the epoch;
     * FORMAT_ABBREV_RELATIVE yields the short relative form.
     */
    public String getCreatedTimeFormatted() {
        return String.valueOf(DateUtils.getRelativeTimeSpanString(
                created != null ? created.getTime() : 0, new Date().getTime(),
                0L, DateUtils.FORMAT_ABBREV_RELATIVE));
    }
}
