/*
 * Starts loading one interstitial ad as soon as it is constructed. minterstitialAd stays null
 * until onAdLoaded stores the ad, and a load that fails leaves it null because only onAdLoaded is
 * overridden.
 */
package com.galnerix.giftcenter.utils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads one interstitial ad; isShow() tells whether it has arrived.
 */
public class AdManager {

    /**
     * Public so a caller can show the ad directly once isShow returns true.
     */
    public InterstitialAd minterstitialAd;

    public AdManager(Activity activity) {
        InterstitialAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        minterstitialAd = interstitialAd;
                    }
                });
    }

    /**
     * False until the load callback has run, so callers must check it before using
     * minterstitialAd.
     */
    public boolean isShow() {
        return minterstitialAd != null;
    }
}
