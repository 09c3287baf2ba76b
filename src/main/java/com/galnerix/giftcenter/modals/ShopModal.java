/*
 * Holds one product, created in Java through the three-argument constructor or by Gson from keys
 * such as prod_id and prod_name. info, dex and prod_use are filled only from JSON or, for dex and
 * prod_use, through setters.
 */
package com.galnerix.giftcenter.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopModal {

    @SerializedName("prod_id")
    @Expose
    private String prodId;
    @SerializedName("prod_name")
    @Expose
    private String prodName;
    @SerializedName("prod_img")
    @Expose
    private String prodImg;

    /**
     * info has no setter, so it stays null on every instance built with the constructor.
     */
    public String getInfo() {
        return info;
    }

    @SerializedName("info")
    @Expose
    private String info;

    public String getDex() {
        return dex;
    }

    public void setDex(String dex) {
        this.dex = dex;
    }

    @SerializedName("dex")
    @Expose
    private String dex;

    /**
     * Without a no-argument constructor or a registered InstanceCreator, Gson skips this
     * constructor and sets fields straight from JSON.
     */
    public ShopModal(String prodId, String prodName, String prodImg) {
        this.prodId = prodId;
        this.prodName = prodName;
        this.prodImg = prodImg;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    @SerializedName("prod_use")
    @Expose
    private String prodUse;

    public String getProdUse() {
        return prodUse;
    }

    public void setProdUse(String prodUse) {
        this.prodUse = prodUse;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdImg() {
        return prodImg;
    }

    public void setProdImg(String prodImg) {
        this.prodImg = prodImg;
    }

}
