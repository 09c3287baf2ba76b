/*
 * Holds one record parsed from JSON by Gson, with each field bound by SerializedName to its JSON
 * key and read back through getters. Every value, counts included, stays a String, so callers
 * parse numbers themselves. A field is null whenever its key was absent from the JSON.
 */
package com.galnerix.giftcenter.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PoolsModal {

    /**
     * Every field here carries Expose, so a Gson instance built with
     * excludeFieldsWithoutExposeAnnotation fills the same fields as a default one.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("golds")
    @Expose
    private String golds;

    @SerializedName("user_earnings")
    @Expose
    private String userEarnings;

    @SerializedName("user_won")
    @Expose
    private String userWon;

    @SerializedName("refs")
    @Expose
    private String refs;

    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("user_id")
    @Expose
    private String userId;

    /**
     * total_f and total_g have getters but no setters, so only deserialization assigns them; Java
     * code can read them but not change them.
     */
    @SerializedName("total_f")
    @Expose
    private String total_f;

    @SerializedName("total_g")
    @Expose
    private String total_g;

    /**
     * Unlike most accessors here, the total getters keep the snake_case field names, so callers
     * use getTotal_g rather than a camelCase form.
     */
    public String getTotal_g() {
        return total_g;
    }

    public String getTotal_f() {
        return total_f;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserEarnings() {
        return userEarnings;
    }

    public void setUserEarnings(String userEarnings) {
        this.userEarnings = userEarnings;
    }

    public String getUserWon() {
        return userWon;
    }

    public void setUserWon(String userWon) {
        this.userWon = userWon;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Gson matches fields by key name, not by declaration order, so these three fields map the
     * same way as those declared above them.
     */
    @SerializedName("user_time")
    @Expose
    private String userTime;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("tarih")
    @Expose
    private String tarih;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    public String getGolds() {
        return golds;
    }

    public void setGolds(String golds) {
        this.golds = golds;
    }


    public String getRefs() {
        return refs;
    }

    public void setRefs(String refs) {
        this.refs = refs;
    }


    public String getUserTime() {
        return userTime;
    }

    public void setUserTime(String userTime) {
        this.userTime = userTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

}
