// Stand-in for the Google Mobile Ads SDK (play-services-ads AdRequest).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
