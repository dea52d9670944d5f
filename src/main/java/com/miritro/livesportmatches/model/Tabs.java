/*
 * Gson model for one tab entry: the JSON key text fills the field that getText returns.
 */
package com.miritro.livesportmatches.model;

import com.google.gson.annotations.SerializedName;

/**
 * One tab title of the apps/v2/tabs response.
 */
public class Tabs {

    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }
}
