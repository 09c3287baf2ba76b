/*
 * Describes one shop-list item parsed by Gson, each field bound to a JSON key through
 * SerializedName. Values, price and li_stock included, arrive as Strings and are null when their
 * key is missing.
 */
package com.galnerix.giftcenter.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopListModal {

    @SerializedName("id")
    @Expose
    private String id;


    /**
     * en and tr have getters but no setters, so only deserialization fills them.
     */
    public String getEn() {
        return en;
    }


    @SerializedName("en")
    @Expose
    private String en;


    @SerializedName("prod_id")
    @Expose
    private String prodId;

    @SerializedName("price")
    @Expose
    private String price;

    public String getTr() {
        return tr;
    }

    @SerializedName("tr")
    @Expose
    private String tr;

    /**
     * use_link keeps its JSON key as the field name, while li_name, li_stock and li_img become
     * camelCase fields, so the accessors are getUse_link but getLiName.
     */
    @SerializedName("use_link")
    @Expose
    private String use_link;

    @SerializedName("typo")
    @Expose
    private String typo;


    @SerializedName("li_name")
    @Expose
    private String liName;

    @SerializedName("li_stock")
    @Expose
    private String liStock;

    @SerializedName("li_img")
    @Expose
    private String liImg;

    /**
     * typo, like en and tr, is read-only from Java code.
     */
    public String getTypo() {
        return typo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUse_link() {
        return use_link;
    }

    public void setUse_link(String use_link) {
        this.use_link = use_link;
    }

    public String getLiName() {
        return liName;
    }

    public void setLiName(String liName) {
        this.liName = liName;
    }

    public String getLiStock() {
        return liStock;
    }

    public void setLiStock(String liStock) {
        this.liStock = liStock;
    }

    public String getLiImg() {
        return liImg;
    }

    public void setLiImg(String liImg) {
        this.liImg = liImg;
    }

}
