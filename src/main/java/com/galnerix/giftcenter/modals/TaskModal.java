/*
 * Holds one Gson-parsed record that combines user keys (user_id, username, golds, refs, user_time)
 * with offer keys (offer_id, points_added, offer_datetime), plus url, tarih, error and two totals.
 * Every value is a String, so numeric-looking ones such as points_added and golds need parsing by
 * callers. Any key absent from the JSON leaves its field null.
 */
package com.galnerix.giftcenter.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskModal {

    /**
     * user_id keeps its snake_case name in the field and accessors, while PoolsModal and TopModal
     * map the same key to userId; callers moving between these classes must use getUser_id here.
     */
    @SerializedName("user_id")
    @Expose
    private String user_id;

    /**
     * total_g and total_f are the only fields here without setters, so they are assigned only
     * during deserialization.
     */
    public String getTotal_g() {
        return total_g;
    }

    @SerializedName("total_g")
    @Expose
    private String total_g;

    public String getTotal_f() {
        return total_f;
    }

    @SerializedName("total_f")
    @Expose
    private String total_f;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    @SerializedName("offer_id")
    @Expose
    private String offerId;

    /**
     * points_added becomes the camelCase field pointsAdded, so the key and accessor names differ.
     */
    @SerializedName("points_added")
    @Expose
    private String pointsAdded;

    public String getPointsAdded() {
        return pointsAdded;
    }

    public void setPointsAdded(String pointsAdded) {
        this.pointsAdded = pointsAdded;
    }

    public String getOfferDatetime() {
        return offerDatetime;
    }

    public void setOfferDatetime(String offerDatetime) {
        this.offerDatetime = offerDatetime;
    }

    @SerializedName("offer_datetime")
    @Expose
    private String offerDatetime;

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("golds")
    @Expose
    private String golds;

    public String getRefs() {
        return refs;
    }

    public void setRefs(String refs) {
        this.refs = refs;
    }

    @SerializedName("refs")
    @Expose
    private String refs;

    public String getUserTime() {
        return userTime;
    }

    public void setUserTime(String userTime) {
        this.userTime = userTime;
    }

    @SerializedName("user_time")
    @Expose
    private String userTime;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("tarih")
    @Expose
    private String tarih;

    /**
     * error sits on the same object as the data fields, so one class serves whether or not the
     * JSON carries an error key; getError returns null when the key is absent.
     */
    @SerializedName("error")
    @Expose
    private String error;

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

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

}
