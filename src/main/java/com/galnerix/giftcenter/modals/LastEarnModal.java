package com.galnerix.giftcenter.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the signed-in user's earn history; uniqid names the kind of earning.
 */
public class LastEarnModal {

    @SerializedName("uniqid")
    @Expose
    private String uniqid;

    /**
     * Amounts come as strings, so an empty or non-numeric value from the server only fails when a
     * caller parses it.
     */
    @SerializedName("golds")
    @Expose
    private String golds;

    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("tarih")
    @Expose
    private String tarih;

    public String getUniqid() {
        return uniqid;
    }

    public String getGolds() {
        return golds;
    }

    public String getTime() {
        return time;
    }

    public String getTarih() {
        return tarih;
    }
}
