/*
 * Poll option holding its index, text and vote count, filled from JSON by Gson and passed between
 * components as a Parcelable. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so a new field must be added to both at the same position. equals and
 * hashCode use all three fields, so two entries for the same option with different counts are
 * unequal.
 */
package com.mibevel.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuestionVote implements Parcelable {

    @SerializedName("item")
    public int index;

    @SerializedName("text")
    public String text;

    @SerializedName("votes")
    public int votes;

    protected QuestionVote(Parcel in) {
        index = in.readInt();
        text = in.readString();
        votes = in.readInt();
    }

    /**
     * No-arg constructor used when building instances from JSON.
     */
    public QuestionVote() {

    }

    public static final Creator<QuestionVote> CREATOR = new Creator<QuestionVote>() {
        @Override
        public QuestionVote createFromParcel(Parcel in) {
            return new QuestionVote(in);
        }

        @Override
        public QuestionVote[] newArray(int size) {
            return new QuestionVote[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(text);
        dest.writeInt(votes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QuestionVote that = (QuestionVote) o;

        if (index != that.index) return false;
        if (votes != that.votes) return false;
        return text != null ? text.equals(that.text) : that.text == null;

    }

    @Override
    public int hashCode() {
        // Example: index 1, null text, votes 4 gives 31 * 1 + 0 = 31, then 31 * 31 + 4 = 965.
        int result = index;
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + votes;
        return result;
    }

    @Override
    public String toString() {
        return "QuestionVote{" +
                "index=" + index +
                ", text='" + text + '\'' +
                ", votes=" + votes +
                '}';
    }
}
