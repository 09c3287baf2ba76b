// Stand-in for the Google Mobile Ads SDK (play-services-ads AdListener).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
