package com.galnerix.giftcenter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import retrofit2.Retrofit;

/** Shared test helper: the in-process backend stand-in, sign-in, and waiting for its answers. */
public class TestBackend {

    private static BackendServer server;
    private static long seen;

    /** Starts the stand-in and points BaseActivity.BASE_URL, Constant.BASE_URL and Offers at it. */
    public static BackendServer start() {
        // Retrofit picks its Android platform (callbacks on the main looper) only on "Dalvik"; it
        // decides once, when first used, so let it see that name for that moment only.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        // the app's static caches start empty, as in a fresh process
        BaseActivity.OFFERS2 = null;
        BaseActivity.SHOPS = null;
        BaseActivity.USER_ID = null;
        BaseActivity.POOL = null;
        Constant.TOTALC = "0";
        server = BackendServer.start();
        // Restarted at zero so idle() waits for answers from this server, not a previous one.
        seen = 0;
        BaseActivity.BASE_URL = server.url();
        Constant.BASE_URL = server.secureUrl();
        Offers.API_HOST = server.offersUrl();
        return server;
    }

    /**
     * Signs in through the sign-in stand-in as the account picker would, logs in on the stand-in
     * (login.php), stores "user_id" in prefs "giftcenter" as Login does; returns the user id.
     */
    public static String signIn(String idToken) throws Exception {
        // The token is URL-encoded into the query string; the POST has no body.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "login.php?token="
                + URLEncoder.encode(idToken, "UTF-8")).openConnection();
        c.setRequestMethod("POST");
        JsonObject answer;
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            answer = new JsonParser().parse(in).getAsJsonObject();
        }
        // The login request is counted as seen, so the next idle() does not return on its answer.
        seen = server.served();
        String userId = answer.get("user_id").getAsString();
        BackendServer.User u = server.user(userId);
        GoogleSignIn.getSignedInAccountFromIntent(new Intent()
                .putExtra(GoogleSignIn.EXTRA_EMAIL, u.email)
                .putExtra(GoogleSignIn.EXTRA_ID, u.googleId)
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, u.username)
                .putExtra(GoogleSignIn.EXTRA_PHOTO_URL, u.url)
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken));
        Context ctx = RuntimeEnvironment.getApplication();
        ctx.getSharedPreferences("giftcenter", 0).edit().putString("user_id", userId).commit();
        return userId;
    }

    /**
     * Idles the main looper until the stand-in answered a request made since the last idle() and
     * the answers have been handed to the main looper (at most 5 s).
     */
    public static void idle() {
        long end = System.currentTimeMillis() + 5000;
        long last = -1;
        int quiet = 0;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            long served = server.served();
            // Settled means at least one new answer, nothing in flight, and the count unchanged
            // since the last pass. Eight such passes 25 ms apart is about 200 ms of quiet.
            if (served > seen && server.inFlight() == 0 && served == last) {
                if (++quiet >= 8) break;
            } else {
                quiet = 0;
            }
            last = served;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early instead of failing.
                break;
            }
        }
        // A last idle hands over anything queued during the final sleep. A timeout does not fail;
        // the assertions that follow decide.
        shadowOf(Looper.getMainLooper()).idle();
        seen = server.served();
    }
}
