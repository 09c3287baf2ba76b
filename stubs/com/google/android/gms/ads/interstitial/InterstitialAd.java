// Stand-in for the Google Mobile Ads SDK (play-services-ads InterstitialAd): never fills.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public abstract class InterstitialAd {
    /** Answers onAdFailedToLoad on the main thread: no ad is ever loaded. */
    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::failNoFill);
    }

    public abstract void show(Activity activity);
}
