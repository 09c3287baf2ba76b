/*
 * Represents one entry parsed by Gson, mapping keys such as tittle, statu and usertasks to fields
 * read and written through plain accessors. Most fields are Strings, but pra and ticket are
 * Integers, so a non-numeric value under those keys makes parsing fail.
 */
package com.galnerix.giftcenter.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaskModal {

    public String getUsertasks() {
        return usertasks;
    }

    public void setUsertasks(String usertasks) {
        this.usertasks = usertasks;
    }

    public String getRetittle() {
        return retittle;
    }

    public void setRetittle(String retittle) {
        this.retittle = retittle;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The key, field and accessors all use the spelling tittle; renaming the Java field keeps the
     * mapping only while SerializedName still names tittle.
     */
    @SerializedName("tittle")
    @Expose
    private String tittle;

    @SerializedName("statu")
    @Expose
    private String statu;

    public String getStatu() {
        return statu;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    public Integer getPra() {
        return pra;
    }

    public void setPra(Integer pra) {
        this.pra = pra;
    }

    /**
     * pra and ticket stay null, not zero, when their keys are absent, so unboxing them into int
     * needs a null check first.
     */
    @SerializedName("pra")
    @Expose
    private Integer pra;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("ticket")
    @Expose
    private Integer ticket;

    @SerializedName("level")
    @Expose
    private String level;

    @SerializedName("a")
    @Expose
    private String a;
    @SerializedName("usertasks")
    @Expose
    private String usertasks;

    /**
     * retittle is bound to its own key, separate from tittle, so each can be present or null on
     * its own.
     */
    @SerializedName("retittle")
    @Expose
    private String retittle;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getTicket() {
        return ticket;
    }

    public void setTicket(Integer ticket) {
        this.ticket = ticket;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

}
