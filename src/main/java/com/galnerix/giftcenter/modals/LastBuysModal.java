/*
 * Gson reads one purchase row into twelve string fields. Some JSON keys are renamed to camelCase
 * (user_id to userId, user_time to userTime) and others keep the server's underscores (total_f,
 * total_g). Counts and totals are strings too, so showing them as numbers means parsing them
 * first. There are no setters or constructor arguments, so the values come only from
 * deserialization.
 */
package com.galnerix.giftcenter.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One purchase of the last buys feed.
 */
public class LastBuysModal {

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * refs and golds, like total_f and total_g, arrive as text; when a key is absent the field
     * stays null, not "0".
     */
    @SerializedName("refs")
    @Expose
    private String refs;

    @SerializedName("golds")
    @Expose
    private String golds;

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("total_f")
    @Expose
    private String total_f;

    @SerializedName("total_g")
    @Expose
    private String total_g;

    /**
     * userTime, time and tarih are three separate keys, each kept exactly as sent without date
     * parsing.
     */
    @SerializedName("user_time")
    @Expose
    private String userTime;

    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("tarih")
    @Expose
    private String tarih;

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getRefs() {
        return refs;
    }

    public String getGolds() {
        return golds;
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

    public String getUserTime() {
        return userTime;
    }

    public String getTime() {
        return time;
    }

    public String getTarih() {
        return tarih;
    }
}
