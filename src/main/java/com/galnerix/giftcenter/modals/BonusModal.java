/*
 * Holds one row of a bonus feed, built by Gson from the JSON answer. SerializedName ties each
 * field to its JSON key, so a Java name may differ from its key. Expose only counts when Gson
 * excludes unexposed fields, which the plain converter in ApiClient does not. Every value, counts
 * included, arrives as text for the screens to parse, and a missing key leaves null. EarnsModal
 * reuses these fields.
 */
package com.galnerix.giftcenter.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the last bonuses and last coupons feeds.
 */
public class BonusModal {

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("golds")
    @Expose
    private String golds;

    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("tarih")
    @Expose
    private String tarih;

    @SerializedName("refs")
    @Expose
    private String refs;

    @SerializedName("ugolds")
    @Expose
    private String ugolds;

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * The JSON key is "user_id" but the field and getter use userId.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("total_f")
    @Expose
    private String total_f;

    @SerializedName("total_g")
    @Expose
    private String total_g;

    @SerializedName("utime")
    @Expose
    private String utime;

    public String getUsername() {
        return username;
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

    public String getRefs() {
        return refs;
    }

    public String getUgolds() {
        return ugolds;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public String getTotal_f() {
        return total_f;
    }

    public String getTotal_g() {
        return total_g;
    }

    public String getUtime() {
        return utime;
    }
}
