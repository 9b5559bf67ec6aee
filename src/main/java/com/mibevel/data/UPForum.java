/*
 * Gson model of a forum entry; its count arrives as a string, not a number.
 */
package com.mibevel.data;

import com.google.gson.annotations.SerializedName;

public class UPForum {

    @SerializedName("forumid")
    public String forumId;

    @SerializedName("title")
    public String title;

    @SerializedName("count")
    public String count;

    @SerializedName("text")
    public String text;
}
