/*
 * Holds one message record read from JSON: Gson writes the private fields by their @SerializedName
 * keys through the implicit no-argument constructor, and callers only read them, as no setters
 * exist.
 */
package com.miritro.livesportmatches.model;

import com.google.gson.annotations.SerializedName;

public class Message {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    @SerializedName("positiveBtn")
    private String positiveBtn;

    @SerializedName("negativeBtn")
    private String negativeBtn;

    @SerializedName("positiveBtnLink")
    private String positiveBtnLink;

    /**
     * Kept as a String, so any numeric comparison with the running app version is left to the
     * caller.
     */
    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("appId")
    private String appId;

    @SerializedName("imgUrl")
    private String imgUrl;

    @SerializedName("bgColor")
    private String bgColor;

    /**
     * An absent height key leaves this at 0; bgColor above stays an unparsed string.
     */
    @SerializedName("height")
    private int height;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPositiveBtn() {
        return positiveBtn;
    }

    public String getNegativeBtn() {
        return negativeBtn;
    }

    public String getPositiveBtnLink() {
        return positiveBtnLink;
    }

    public String getAppVersion() { return appVersion; }

    public String getAppId() { return appId; }

    public String getImgUrl() { return imgUrl; }

    public String getBgColor() { return bgColor; }

    public int getHeight() { return height; }
}
