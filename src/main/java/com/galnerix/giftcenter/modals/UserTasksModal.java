/*
 * Holds one Gson-parsed entry with offer_id, golds, time, from and tarih, each a String bound by
 * SerializedName and exposed through a getter and setter pair.
 */
package com.galnerix.giftcenter.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserTasksModal {

    @SerializedName("offer_id")
    @Expose
    private String offerId;

    /**
     * golds is text, so callers parse it themselves and must handle null when the key is missing.
     */
    @SerializedName("golds")
    @Expose
    private String golds;

    @SerializedName("time")
    @Expose
    private String time;

    @SerializedName("from")
    @Expose
    private String from;

    @SerializedName("tarih")
    @Expose
    private String tarih;

    public String getTarih() {
        return tarih;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getGolds() {
        return golds;
    }

    public void setGolds(String golds) {
        this.golds = golds;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

}
