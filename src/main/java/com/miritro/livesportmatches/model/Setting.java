/*
 * Holds app-wide configuration: ad unit identifiers, update flags, a country code and several URLs
 * and strings. Some fields are private behind get/set pairs, while others are public and also
 * reachable directly, so they can change without any setter. Accessor names follow no single
 * pattern, so the field each one reads or writes is the reliable guide. Nothing here checks or
 * converts values, and with no @SerializedName annotations a Gson parse would match JSON keys to
 * the field names exactly, such as interstital_ad_click.
 */
package com.miritro.livesportmatches.model;

public class Setting {

    /**
     * Primitive fields start at false or 0 until set.
     */
    private boolean interstital_ad;

    private
    int interstital_ad_click;
    private
    String admobBanner;
    private
    String admobInterstital;
    private
    String admob_app_id;

    private
    boolean app_update;
    private
    int app_version_code;

    private
    String adsNetwork;
    private
    String update_note;
    private
    String update_link;

    private
    String privacy_policy;
    private
    String package_name;


    /**
     * These accessors come before countryCode is declared, which Java allows for fields; the field
     * is public, so it can also be read directly.
     */
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Every field from here to channel_url is public.
     */
    public String countryCode;
    public String main;
    public String origin;
    public String agent;

    public String appType;


    public String fanBanner;


    public String fanInterstital;
    public String fanNative;

    public String appNext;

    public String token;
    public String fix;
    /**
     * live and newapp are ints, so an unset value reads as 0.
     */
    public int live;
    public int newapp;
    public String newappimage;
    public String intro;
    public String api_url;
    public String channel_url;


    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getadsNetwork() {
        return adsNetwork;
    }
    public void setadsNetwork(String adsNetwork) {
        this.adsNetwork = adsNetwork;
    }


    public boolean getinterstital_ad() {
        return interstital_ad;
    }

    /**
     * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setinterstital_ad(Boolean interstital_ad) {
        this.interstital_ad = interstital_ad;
    }

    public int getinterstital_ad_click() {
        return interstital_ad_click;
    }

    public void setinterstital_ad_click(int interstital_ad_click) {
        this.interstital_ad_click = interstital_ad_click;
    }

    public String getadmobBanner() {
        return admobBanner;
    }

    public void setadmobBanner(String admobBanner) {
        this.admobBanner = admobBanner;
    }

    public String getadmobInterstital() {
        return admobInterstital;
    }

    public void setadmobInterstital(String admobInterstital) {
        this.admobInterstital = admobInterstital;
    }

    public String getadmob_app_id() {
        return admob_app_id;
    }

    public void setadmob_app_id(String admob_app_id) {
        this.admob_app_id = admob_app_id;
    }

/**
 * Public and declared among the methods, yet it is a field like the others, with its own accessors
 * below.
 */
public String admob_publisher_id;

    public String getadmob_publisher_id() {
        return admob_publisher_id;
    }

    public void setadmob_publisher_id(String admob_publisher_id) {
        this.admob_publisher_id = admob_publisher_id;
    }

    public boolean getapp_update() {
        return app_update;
    }

    public void setapp_update(boolean app_update) {
        this.app_update = app_update;
    }

    public int getapp_version_code() {
        return app_version_code;
    }

    public void setapp_version_code(int app_version_code) {
        this.app_version_code = app_version_code;
    }

    /**
     * The accessor name has an extra "a" (getaupdate_note), but it reads update_note.
     */
    public String getaupdate_note() {
        return update_note;
    }

    public void setaupdate_note(String update_note) {
        this.update_note = update_note;
    }

    public String getupdate_link() {
        return update_link;
    }

    public void setupdate_link(String update_link) {
        this.update_link = update_link;
    }

    public String gettoken() {
        return token;
    }

    public void settoken(String token) {
        this.token = token;
    }

    public String getFix() {
        return fix;
    }

    public void setFix(String fix) {
        this.fix = fix;
    }

    public int getLive() {
        return live;
    }

    public void setLive(int live) {
        this.live = live;
    }
    public int getNewApp() {
        return newapp;
    }

    public void setNewApp(int newapp) {
        this.newapp = newapp;
    }

    public String getNewAppImage() {
        return newappimage;
    }

    /**
     * This overload, picked when a String is passed, writes newappimage; the int overload above
     * writes newapp, so the argument type decides which field changes.
     */
    public void setNewApp(String newappimage) {
        this.newappimage = newappimage;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getApi_Url() {
        return api_url;
    }

    public void setApi_Url(String api_url) {
        this.api_url = api_url;
    }

    /**
     * getURL and setURL act on channel_url, separate from api_url above.
     */
    public String getURL() {
        return channel_url;
    }

    public void setURL(String channel_url) {
        this.channel_url = channel_url;
    }
    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }
    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }
    //Fan Interstital
    public String getfanInterstital() {
        return fanInterstital;
    }
    /**
     * The parameter name differs from the field, so the assignment needs no this.
     */
    public void setfanInterstital(String mainfanInterstital) {
        fanInterstital = mainfanInterstital;
    }
    //Fan Native

    public String getFanNative() {
        return fanNative;
    }
    public void setFanNative(String fanNative) {
        this.fanNative = fanNative;
    }
    //Fan Banner

    public String getfanBanner() {
        return fanBanner;
    }
    /**
     * Same pattern as setfanInterstital: the renamed parameter lets it assign fanBanner without
     * this.
     */
    public void setfanBanner(String mainfanBanner) {
        fanBanner = mainfanBanner;
    }

    public String getappNext() {
        return appNext;
    }

    public void setappNext(String appNext) {
        this.appNext = appNext;
    }
    public String getappType() {
        return appType;
    }

    /**
     * The setter is capitalised setAppType while the getter is getappType; both act on appType.
     */
    public void setAppType(String appType) {
        this.appType = appType;
    }
}
