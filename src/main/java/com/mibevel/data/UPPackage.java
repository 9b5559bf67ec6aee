/*
 * Gson model of a purchasable membership package, with separate store product ids per platform and
 * optional annual pricing alongside the regular price.
 */
package com.mibevel.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Represents a UPPackage
 */
public class UPPackage {




    @SerializedName("access_level")
    public String accessLevel;

    @SerializedName("icons")
    public List<String> icons;

    @SerializedName("types")
    public List<String> iconTitles;

    @SerializedName("name")
    public String title;

    @SerializedName("text")
    public String text;

    @SerializedName("price")
    public String price;

    @SerializedName("currency")
    public String currency;

    /**
     * price holds the raw value and currency its unit; priceDisplay is the ready-made text.
     */
    @SerializedName("price_display")
    public String priceDisplay;

    @SerializedName("ios_iap_id")
    public String iOSIAPId;

    @SerializedName("android_iap_id")
    public String androidIAPId;


    /**
     * Looks only at the Android annual product id: null or empty gives false, and the boxed result
     * is never null.
     */
    public Boolean hasAnnual(){
        return !TextUtils.isEmpty(this.androidAnnualIAPId);
    }

    @SerializedName("ios_annual_iap_id")
    public String iOSAnnualIAPId;

    @SerializedName("android_annual_iap_id")
    public String androidAnnualIAPId;

    @SerializedName("price_annual")
    public String priceAnnual;

    @SerializedName("price_annual_display")
    public String priceAnnualDisplay;

}
