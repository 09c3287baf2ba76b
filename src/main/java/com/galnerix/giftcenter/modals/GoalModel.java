/*
 * Gson fills one goal from a JSON object by the keys in @SerializedName. @Expose matters only when
 * the Gson instance is built to exclude fields without it. Every value, price included, stays the
 * string the server sent, so callers must parse it before doing any arithmetic. There are no
 * setters.
 */
package com.galnerix.giftcenter.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One goal of the goal list; type "0" is a card, any other value a shop header.
 */
public class GoalModel {

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * price is a JSON string, not a number; a missing key leaves it null.
     */
    @SerializedName("price")
    @Expose
    private String price;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("shop_name")
    @Expose
    private String shop_name;

    @SerializedName("li_id")
    @Expose
    private String li_id;

    @SerializedName("shop_id")
    @Expose
    private String shop_id;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getLi_id() {
        return li_id;
    }

    public String getShop_id() {
        return shop_id;
    }
}
