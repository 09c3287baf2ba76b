/*
 * Gson maps the six JSON keys of one inventory item onto string fields of the same names. Nothing
 * is parsed, so status, time and tarih stay in the server's format.
 */
package com.galnerix.giftcenter.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of another user's inventory.
 */
public class UserEnvanterModal {

    /**
     * A key the answer leaves out stays null, since there are no defaults or setters.
     */
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("iname")
    @Expose
    private String iname;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("imgurl")
    @Expose
    private String imgurl;

    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("tarih")
    @Expose
    private String tarih;

    public String getName() {
        return name;
    }

    public String getIname() {
        return iname;
    }

    public String getStatus() {
        return status;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getTime() {
        return time;
    }

    public String getTarih() {
        return tarih;
    }
}
