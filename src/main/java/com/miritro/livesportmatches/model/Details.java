/*
 * Holds one match entry as a read-only record: Gson fills each private field from the JSON key
 * named in its @SerializedName, and callers read values back through getters, since no setters
 * exist. The public constructor builds an entry directly from the same seventeen values, taken in
 * field order.
 */
package com.miritro.livesportmatches.model;

import com.google.gson.annotations.SerializedName;

public class Details {

    @SerializedName("id")
    private String id;

    @SerializedName("teamOne")
    private String teamOne;

    @SerializedName("teamOneImage")
    private String teamOneImage;

    @SerializedName("teamTwo")
    private String teamTwo;

    @SerializedName("teamTwoImage")
    private String teamTwoImage;

    @SerializedName("league")
    private String league;

    @SerializedName("centerInfo")
    private String centerInfo;

    /**
     * The JSON key is centerInfoFontSize while the field and getter say matchInfoFontSize; only
     * the annotation decides the key. If the key is absent, the int stays at its default 0.
     */
    @SerializedName("centerInfoFontSize")
    private int matchInfoFontSize;

    @SerializedName("leftTopInfo")
    private String leftTopInfo;

    @SerializedName("rightTopInfo")
    private String rightTopInfo;

    @SerializedName("bottomInfo")
    private String bottomInfo;

    @SerializedName("streamLink")
    private String streamLink;

    /**
     * referer, agent and origin are plain strings carried per entry next to streamLink; this class
     * only stores and returns them.
     */
    @SerializedName("referer")
    private String referer;

    @SerializedName("agent")
    private String agent;

    @SerializedName("origin")
    private String origin;

    /**
     * Boxed Boolean, so a missing or null JSON value leaves layout null rather than false.
     */
    @SerializedName("layout")
    private Boolean layout;

    @SerializedName("type")
    private String type;

    /**
     * Parameters follow field order; since most are Strings, swapping two of them still compiles
     * and silently stores values in the wrong fields.
     */
    public Details(String id, String teamOne, String teamOneImage, String teamTwo, String teamTwoImage, String league,
                   String centerInfo, int matchInfoFontSize, String leftTopInfo, String rightTopInfo, String bottomInfo,
                   String streamLink, String referer, String agent, String origin, Boolean layout, String type) {
        this.id = id;
        this.teamOne = teamOne;
        this.teamOneImage = teamOneImage;
        this.teamTwo = teamTwo;
        this.teamTwoImage = teamTwoImage;
        this.league = league;
        this.centerInfo = centerInfo;
        this.matchInfoFontSize = matchInfoFontSize;
        this.leftTopInfo = leftTopInfo;
        this.rightTopInfo = rightTopInfo;
        this.bottomInfo = bottomInfo;
        this.streamLink = streamLink;
        this.referer = referer;
        this.agent = agent;
        this.origin = origin;
        this.layout = layout;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTeamOne() {
        return teamOne;
    }

    public String getTeamOneImage() {
        return teamOneImage;
    }

    public String getTeamTwo() {
        return teamTwo;
    }

    public String getTeamTwoImage() {
        return teamTwoImage;
    }

    public String getLeague() {
        return league;
    }

    public String getCenterInfo() {
        return centerInfo;
    }

    public int getMatchInfoFontSize(){
        return matchInfoFontSize;
    }

    public String getLeftTopInfo() {
        return leftTopInfo;
    }

    public String getRightTopInfo() {
        return rightTopInfo;
    }

    public String getBottomInfo() {
        return bottomInfo;
    }

    public String getStreamLink() {
        return streamLink;
    }

    public String getReferer() {
        return referer;
    }

    public String getAgent() {
        return agent;
    }

    public String getOrigin() {
        return origin;
    }

    /**
     * Can return null, and unboxing that result into a boolean throws NullPointerException.
     */
    public Boolean getLayout() { return layout; }

    public String getType() { return type; }
}
