package com.galnerix.giftcenter.utils;

import android.view.View;

import com.galnerix.giftcenter.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * The native ad view of an ad row (layout ad_card_view).
 */
public class AdViewHolder {

    private final NativeAdView adView;

    public AdViewHolder(View view) {
        adView = view.findViewById(R.id.ad_view);
    }

    public void setNativeAd(NativeAd nativeAd) {
        adView.setNativeAd(nativeAd);
    }
}
