package com.galnerix.giftcenter.utils;

import com.google.android.gms.ads.AdLoader;

/**
 * Keeps the native ad loader of an ad row.
 */
public class AdClass {

    private AdLoader adLoader;

    public void setAdLoader(AdLoader adLoader) {
        this.adLoader = adLoader;
    }
}
