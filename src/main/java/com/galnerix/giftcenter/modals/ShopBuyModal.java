/*
 * Gson reads the purchase answer's single statu key as text; Shop handles "true", "false" and any
 * other value differently.
 */
package com.galnerix.giftcenter.modals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of qshop.php.
 */
public class ShopBuyModal {

    @SerializedName("statu")
    @Expose
    private String statu;

    public String getStatu() {
        return statu;
    }
}
