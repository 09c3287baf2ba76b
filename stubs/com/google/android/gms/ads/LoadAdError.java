// Stand-in for the Google Mobile Ads SDK (play-services-ads LoadAdError).
package com.google.android.gms.ads;

public class LoadAdError {
}
