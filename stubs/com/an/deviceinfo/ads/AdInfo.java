// Stand-in for the DeviceInfo library's advertising id lookup (com.an.deviceinfo.ads): no Play
// services here; the id is a random UUID made once per install and kept in the app's preferences.
package com.an.deviceinfo.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AdInfo {
    private static final String PREFS = "ad_info_stand_in";
    private static final String KEY = "advertising_id";

    private final Context context;

    public AdInfo(Context context) {
        this.context = context;
    }

    /** Answers on the main thread, as the lookup does after its background work. */
    public void getAndroidAdId(AdIdCallback callback) {
        SharedPreferences p = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = p.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            p.edit().putString(KEY, id).apply();
        }
        AdId ad = new AdId(id);
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(context, ad));
    }

    public interface AdIdCallback {
        void onResponse(Context context, AdId ad);
    }

    public static class AdId {
        private final String advertisingId;

        AdId(String advertisingId) {
            this.advertisingId = advertisingId;
        }

        public String getAdvertisingId() {
            return advertisingId;
        }
    }
}
