package com.galnerix.giftcenter.interfaces;

/**
 * Opens the shop for the tapped product (ShopAdapter -> shopfrag).
 */
public interface startShop {
    /**
     * Seven strings in this order; swapping two of them still compiles.
     */
    void start(String image, String imageb, String id, String prod_url, String prod_name, String prod_use, String info);
}
