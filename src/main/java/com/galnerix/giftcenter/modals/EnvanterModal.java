/*
 * Holds one inventory item as Gson reads it from JSON, with each field tied to its key by
 * SerializedName. Every value is text, a missing key stays null, and only getters are offered, so
 * an item is read-only once built.
 */
package com.galnerix.giftcenter.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of the signed-in user's inventory.
 */
public class EnvanterModal {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("msgdata")
    @Expose
    private String msgdata;

    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("tarih")
    @Expose
    private String tarih;

    @SerializedName("imgurl")
    @Expose
    private String imgurl;

    /**
     * The JSON key and the field share the name use_url.
     */
    @SerializedName("use_url")
    @Expose
    private String use_url;

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getMsgdata() {
        return msgdata;
    }

    public String getTime() {
        return time;
    }

    public String getTarih() {
        return tarih;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getUse_url() {
        return use_url;
    }
}
