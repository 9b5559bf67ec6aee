/*
 * Gson model for one carousel entry: image, link URL and creator id.
 */
package com.mibevel.data;

import com.google.gson.annotations.SerializedName;

public class CarouselItem {

    @SerializedName("img")
    public String image;

    @SerializedName("url")
    public String url;

    @SerializedName("cid")
    public String creatorId;
}
