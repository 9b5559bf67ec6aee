/*
 * Gson maps one forum row onto these fields; msg holds the row's text, and created holds the
 * creation time that getCreatedTimeFormatted shows as a relative label.
 */
package com.mibevel.data;

import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One row of a forum topic: the topic itself (isTopic) or a response to it.
 */
public class UPTopicResponse {

    @SerializedName("id")
    public String responseId;

    @SerializedName("topic_id")
    public String topicId;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("user_image")
    public String userImage;

    @SerializedName("is_topic")
    public boolean isTopic;

    @SerializedName("title")
    public String topicTitle;

    @SerializedName("total_responses")
    public int totalResponses;

    @SerializedName("flagged")
    public boolean flagged;

    @SerializedName("text")
    public String msg;

    @SerializedName("is_creator")
    public boolean isCreator;

    /**
     * Seconds since epoch.
     */
    @SerializedName("creation_time")
    public long created;

    public String getCreatedTimeFormatted() {
        // Converts seconds to milliseconds and formats the span back from the current time in
        // abbreviated form; with minResolution 0, even seconds are shown, and a created of 0 is
        // measured from the epoch.
        return String.valueOf(DateUtils.getRelativeTimeSpanString(created * 1000, new Date().getTime(),
                0L, DateUtils.FORMAT_ABBREV_RELATIVE));
    }
}
