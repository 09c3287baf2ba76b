// Stand-in for the Google Mobile Ads SDK (play-services-ads InitializationStatus).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
