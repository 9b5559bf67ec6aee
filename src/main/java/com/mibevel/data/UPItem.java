package com.mibevel.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.mibevel.api.JsonDateAdapter;
import com.mibevel.api.YesNoBooleanAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Represents a Item via the ITEM API.
 */
public class UPItem implements Parcelable{

    /**
     * Values the type field is compared against.
     */
    public static final String ITEM_TEXT = "text";
    public static final String ITEM_VIDEO = "video";
    public static final String ITEM_LIVE_ARCHIVE = "live_archive";
    public static final String ITEM_AUDIO = "audio";
    public static final String ITEM_PHOTO = "photo";
    public static final String ITEM_POLL = "poll";


    /**
     * Item type. One of the ITEM_* values.
     */
    @SerializedName("type")
    public String type;

    /**
     * Item id.
     */
    @SerializedName("id")
    public String itemId;

    /**
     * Item title
     */
    @SerializedName("title")
    public String title;

    /**
     * Item creation location.
     */
    @SerializedName("creation_location")
    public String creationLocation;

    /**
    * Amount of comments
    */
    @SerializedName("comments_amount")
    public int commentsAmount;

    /**
     * Indicates whether item has comments or not.
     */
    @SerializedName("can_comment")
    public String canComment;

    /**
     * Amount of loves recorded for item
     * use this to show " x people love this"
     */
    @SerializedName("loves")
    public String loves;

    /**
     * Used when sharing item.
     */
    @SerializedName("shareurl")
    public String shareURL;

    /**
     * Bitly redirect link for this item.
     */
    @SerializedName("bitly")
    public String bitly;

    /**
     * Is this item free to watch. Yes or No.
     * Use this to show if an item is free or pay per view.
     */
    @SerializedName("is_free")
    @JsonAdapter(YesNoBooleanAdapter.class)
    public boolean isFree;

    /**
     * Whether the item is shown in immersive mode. Yes or No.
     */
    @SerializedName("immersive")
    @JsonAdapter(YesNoBooleanAdapter.class)
    public boolean immersive;

    /**
     * Share Text subject.
     */
    @SerializedName("share_subject")
    public String shareSubject;

    /**
     * Datetime item was created.
     */
    @SerializedName("creation_time")
    @JsonAdapter(JsonDateAdapter.class)
    public Date created;

    /**
     * Preview of item.
     */
    @SerializedName("preview_image")
    public String previewImage;

    /**
     * Share image for item.
     */
    @SerializedName("share_image")
    public String shareImage;

    /**
     * Content URL for item. For videos/live streaming.
     */
    @SerializedName("content_url")
    public String contentURL;

    /**
     * iOS version of content url for Video/Audio.
     */
    @SerializedName("content_url_ios")
    public String contentURLIOS;

    /**
     * Video duration in seconds.
     */
    @SerializedName("length")
    public int duration = 0;

    /**
     * Item tags.
     */
    @SerializedName("tags")
    public String[] tags;

    /**
     * For Poll items. They have a question that needs answering.
     * See {@link UPItem} and {@link QuestionVote}
     */
    @SerializedName("question")
    public String question;

    /**
     * For Poll items. Value of true or false marks end of poll.
     */
    @SerializedName("has_expired")
    public String hasExpired;

    /**
     * For Poll items. Value of poll for button.
     */
    @SerializedName("submit_text")
    public String submitText;

    /**
     * For Poll items. Options in server order; each keeps its own index.
     */
    @SerializedName("options")
    public List<QuestionVote> voteOptions;

    /**
     * For Poll items. If user already responded.
     */
    public boolean hasAnswered = false;

    /**
     * Get created time in format.
     * <p/>
     * Dec 02 2014, 10:30 AM
     */
    public String getCreatedTimeFormatted() {
        // Throws if created is null; the Locale keeps month names English on every device.
        return new SimpleDateFormat("MMM dd yyyy, hh:mm a", Locale.US).format(created);
    }

    /**
     * Get duration of video.
     * <p/>
     * 5:30
     */
    public String getDisplayDuration() {
        // Integer division floors, so 330 seconds gives 5 minutes and 30 seconds.
        int minutes = duration / 60;
        int seconds = duration - (minutes * 60);

        // %2d pads single-digit minutes with a space: 5:30 becomes " 5:30".
        return String.format("%2d:%02d", minutes, seconds);
    }



    /**
     * Position of this item in a list.
     */
    public int index;


    public UPItem() {

    }

    @Override
    public String toString() {
        return "UPItem{" +
                "type='" + type + '\'' +
                ", itemId='" + itemId + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    /**
     * Field order here must match writeToParcel exactly; any change in one needs the same change
     * in the other.
     */
    protected UPItem(Parcel in) {
        itemId = in.readString();
        title = in.readString();
        type = in.readString();
        creationLocation = in.readString();
        commentsAmount = in.readInt();
        canComment = in.readString();
        loves = in.readString();
        shareURL = in.readString();
        bitly = in.readString();
        isFree = in.readByte() != 0;
        immersive = in.readByte() != 0;
        shareSubject = in.readString();
        // A null date was written as 0, so it comes back as epoch rather than null.
        created = new Date(in.readLong());
        previewImage = in.readString();
        shareImage = in.readString();
        contentURL = in.readString();
        contentURLIOS = in.readString();
        duration = in.readInt();
        tags = in.createStringArray();
        question = in.readString();
        hasExpired = in.readString();
        submitText = in.readString();
        // Always gives a non-null list, even when the sender had none.
        voteOptions = new ArrayList<>();
        in.readTypedList(voteOptions, QuestionVote.CREATOR);
        hasAnswered = in.readByte() != 0;
        index = in.readInt();

    }

    /**
     * Lets UPItem travel in Intents and Bundles between screens.
     */
    public static final Creator<UPItem> CREATOR = new Creator<UPItem>() {
        @Override
        public UPItem createFromParcel(Parcel in) {
            return new UPItem(in);
        }

        @Override
        public UPItem[] newArray(int size) {
            return new UPItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(creationLocation);
        dest.writeInt(commentsAmount);
        dest.writeString(canComment);
        dest.writeString(loves);
        dest.writeString(shareURL);
        dest.writeString(bitly);
        dest.writeByte((byte) (isFree ? 1 : 0));
        dest.writeByte((byte) (immersive ? 1 : 0));
        dest.writeString(shareSubject);
        // 0 stands in for a missing date because a long cannot hold null.
        dest.writeLong(created != null ? created.getTime() : 0);
        dest.writeString(previewImage);
        dest.writeString(shareImage);
        dest.writeString(contentURL);
        dest.writeString(contentURLIOS);
        dest.writeInt(duration);
        dest.writeStringArray(tags);
        dest.writeString(question);
        dest.writeString(hasExpired);
        dest.writeString(submitText);
        dest.writeTypedList(voteOptions);
        dest.writeByte((byte) (hasAnswered ? 1 : 0));
        dest.writeInt(index);
    }

    /**
     * Identity is id plus type only; two copies with different vote counts or titles are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UPItem upItem = (UPItem) o;

        if (itemId != null ? !itemId.equals(upItem.itemId) : upItem.itemId != null)
            return false;
        return !(type != null ? !type.equals(upItem.type) : upItem.type != null);

    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals.
        int result = itemId != null ? itemId.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
