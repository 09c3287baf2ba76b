package com.galnerix.giftcenter.interfaces;

/**
 * Passes the chosen denomination of a product to the shop screen (ShopListAdapter -> Shop).
 */
public interface shopInterface {
    /**
     * All eight values are strings, the price and stock included.
     */
    void buyId(String id, String prod_id, String li_name, String price, String li_stock, String typo, String en, String tr);
}
