/*
 * Holds one live-creator entry that Gson parses from the live-status reply. It is Parcelable so
 * that LiveStatusService can put a list of these entries in a broadcast Intent.
 */
package com.mibevel.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A creator who is live now, with the stream to watch.
 */
public class CreatorStatus implements Parcelable {

    @SerializedName("msg")
    public String msg;

    @SerializedName("content_url")
    public String contentUrl;

    @SerializedName("creator_id")
    public String creatorId;

    /**
     * Gson builds instances through this no-argument constructor.
     */
    public CreatorStatus() {
    }

    /**
     * Must read in the order writeToParcel writes: msg, contentUrl, creatorId. Reordering either
     * side swaps the values.
     */
    protected CreatorStatus(Parcel in) {
        msg = in.readString();
        contentUrl = in.readString();
        creatorId = in.readString();
    }

    public static final Creator<CreatorStatus> CREATOR = new Creator<CreatorStatus>() {
        @Override
        public CreatorStatus createFromParcel(Parcel in) {
            return new CreatorStatus(in);
        }

        @Override
        public CreatorStatus[] newArray(int size) {
            return new CreatorStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        dest.writeString(contentUrl);
        dest.writeString(creatorId);
    }
}
