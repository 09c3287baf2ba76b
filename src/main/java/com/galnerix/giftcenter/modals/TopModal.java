/*
 * Holds one Gson-parsed record of user fields (id, username, golds, refs, time, user_id, url,
 * tarih) plus three totals. Each field is bound by SerializedName to its JSON key, and every value
 * is kept as a String.
 */
package com.galnerix.giftcenter.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopModal {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("username")
    @Expose
    private String username;

    @SerializedName("golds")
    @Expose
    private String golds;

    @SerializedName("refs")
    @Expose
    private String refs;

    @SerializedName("time")
    @Expose
    private String time;

    /**
     * The key user_id maps to the camelCase field userId, as in PoolsModal, so callers use
     * getUserId here but getUser_id on TaskModal.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;

    /**
     * total_e, total_g and total_f are the only fields without setters, so they change only
     * through deserialization. Unlike PoolsModal and TaskModal, this class also reads total_e.
     */
    public String getTotal_e() {
        return total_e;
    }

    @SerializedName("total_e")
    @Expose
    private String total_e;


    @SerializedName("total_g")
    @Expose
    private String total_g;

    public String getTotal_g() {
        return total_g;
    }

    public String getTotal_f() {
        return total_f;
    }

    @SerializedName("total_f")
    @Expose
    private String total_f;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }



    /**
     * url and tarih stay null whenever the JSON omits them, since Gson assigns only the keys it
     * finds.
     */
    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("tarih")
    @Expose
    private String tarih;

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public void setRefs(String refs) {
        this.refs = refs;
    }

    public String getRefs() {
        return refs;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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



    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
