package com.mibevel.data;

import com.mibevel.api.YesNoBooleanAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Represents a Creator via the CREATOR API.
 */
public class UPCreator implements Serializable {

    /**
     * Unused in the shown code.
     */
    private static final String TAG = UPCreator.class.getSimpleName();

    /**
     * Creators main button color. Hex color string.
     */
    @SerializedName("tint_base")
    public String colorBase;

    /**
     * Number of upfront Members (Paid subscribers) of this Creator.
     */
    @SerializedName("members")
    public int members;

    /**
     * Number of followers on social media.
     */
    @SerializedName("followers")
    public String followers;

    /**
     * Creators unique ID.
     */
    @SerializedName("id")
    public String creatorId;

    /**
     * Creators display name.
     */
    @SerializedName("name")
    public String name;

    /**
     * Image of this creator. Used for MEET THE CREATOR part and if there is no other thumb image to use.
     */
    @SerializedName("full_image")
    public String fullImage;

    /**
     * Hero image.
     */
    @SerializedName("hero_image")
    public String heroImage;

    /**
     * Dashboard Image.
     */
    @SerializedName("dash_image")
    public String dashImage;

    /**
     * Signature Image.
     */
    @SerializedName("signature_image")
    public String signatureImage;

    /**
     * Preselect color of the Text when button is highlighted.
     */
    @SerializedName("tint_highlight")
    public String colorHighlight;

    /**
     * Does this Creator Have goal dashboard info?
     */
    @SerializedName("has_goal")
    public boolean hasGoal;

    /**
     * Minimum # of goal members.
     */
    @SerializedName("goal_min")
    public int goalMin;

    /**
     * Max # of goal members.
     */
    @SerializedName("goal_max")
    public int goalMax;

    /**
     * Goal number.
     */
    @SerializedName("goal_number")
    public int goalNumber;

    /**
     * Goal reward text. followed by the goal_number.
     */
    @SerializedName("goal_reward")
    public String goalReward;

    /**
     * Goal reward text preappended before goal number.
     */
    @SerializedName("goal_reward_prepend")
    public String goalRewardPrepend;

    /**
     * Progress bar value.
     */
    @SerializedName("goal_progress_percentage")
    public float goalProgressPercentage;

    /**
     * Message for after goal has been reached by the Creator.
     */
    @SerializedName("goal_achievement_text")
    public String goalAchievementText;

    /**
     * Encouragment message text after X% or Y part of goal has been reached.
     */
    @SerializedName("goal_encouragement_text")
    public String goalEncouragementText;

    /**
     * Share text Used when sharing this Creators goal accomplishment.
     */
    @SerializedName("goal_share_body")
    public String goalShareBody;

    /**
     * Share sub ject text used when sharing the Creator goal accomplishment.
     */
    @SerializedName("goal_share_subject")
    public String goalShareSubject;

    /**
     * Special/Extra button that opens a URL. Can represent many external urls/extra info.
     */
    @SerializedName("special_tab")
    public SpecialButton specialTab;

    /**
     * Static and serializable, so Gson builds them with their no-arg constructors and Java
     * serialization of UPCreator takes them along.
     */
    public static class SpecialButton implements Serializable {

        @SerializedName("title")
        public String title;

        @SerializedName("url")
        public String url;

        @SerializedName("special_id")
        public String id;

        @SerializedName("type")
        public String type;

        /**
         * Default used when the JSON has no icon field, because Gson keeps field initializers when
         * it can call the no-arg constructor.
         */
        @SerializedName("icon")
        public String icon = "3";

        @SerializedName("alt_font")
        @JsonAdapter(YesNoBooleanAdapter.class)
        public boolean alt_font = false;
    }

    /**
     * Merchandise
     */
    public static class MerchButton extends SpecialButton{

        /**
         * Same popout key as MeetCreator, but read as an int here and a string there.
         */
        @SerializedName("popout")
        public int popout;

        @SerializedName("shareout")
        @JsonAdapter(YesNoBooleanAdapter.class)
        public boolean shareout = false;
    }



    @SerializedName("merch_tab")
    public MerchButton merchTab;

    public static class MeetCreator implements Serializable {

        @SerializedName("title")
        public String title;

        @SerializedName("url")
        public String url;

        @SerializedName("bgcolor")
        public String bgColor;

        @SerializedName("color")
        public String color;

        @SerializedName("popout")
        public String popOutValue;
    }

    /**
     * Meet Creator Object Data.
     */
    @SerializedName("meet_creator")
    public MeetCreator meetCreator;

}
