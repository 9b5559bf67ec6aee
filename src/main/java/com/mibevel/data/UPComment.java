package com.mibevel.data;

import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Representation of a Comment via the Comment API.
 */
public class UPComment {

    @SerializedName("user_name")
    public String userName;

    @SerializedName("user_image")
    public String userImage;

    @SerializedName("text")
    public String msg;

    /**
     * Seconds since epoch, unlike the Date fields elsewhere.
     */
    @SerializedName("creation_time")
    public long created;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("id")
    public String commentId;

    /**
     * Item ID associated with this Comment.
     */
    public transient String itemId;

    /**
     * User has flagged this comment.
     */
    public transient boolean flagged;

    /**
     * Returns when this Comment was created in a text format.
     */
    public String getCreatedTimeFormatted() {
        // Seconds are multiplied by 1000 for milliseconds; 1400000000 becomes 1400000000000. The
        // multiply is on long, so it does not overflow.
        return String.valueOf(DateUtils.getRelativeTimeSpanString(created * 1000, new Date().getTime(),
                0L, DateUtils.FORMAT_ABBREV_RELATIVE));
    }
}
