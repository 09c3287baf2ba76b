// Stand-in for Google Play services sign-in (play-services-auth GoogleSignIn): no Play services here.
package com.google.android.gms.auth.api.signin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The account picker answers with a result Intent carrying the account as extras; the account
 * taken from it is remembered (in the app's preferences) until signOut().
 */
public final class GoogleSignIn {
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_PHOTO_URL = "photoUrl";
    public static final String EXTRA_ID_TOKEN = "idToken";

    static final String ACTION_PICK_ACCOUNT = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String PREFS = "google_sign_in_stand_in";
    /** Status code of a cancelled sign-in. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_EMAIL), data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_PHOTO_URL), idToken);
        remember(account);
        return Tasks.forResult(account);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return load(context);
    }

    static void remember(GoogleSignInAccount a) {
        prefs(application()).edit()
                .putString(EXTRA_ID, a.id).putString(EXTRA_EMAIL, a.email)
                .putString(EXTRA_DISPLAY_NAME, a.displayName).putString(EXTRA_PHOTO_URL, a.photoUrl)
                .putString(EXTRA_ID_TOKEN, a.idToken).apply();
    }

    static GoogleSignInAccount load(Context context) {
        SharedPreferences p = prefs(context);
        String idToken = p.getString(EXTRA_ID_TOKEN, null);
        if (idToken == null) {
            return null;
        }
        return new GoogleSignInAccount(p.getString(EXTRA_ID, null), p.getString(EXTRA_EMAIL, null),
                p.getString(EXTRA_DISPLAY_NAME, null), p.getString(EXTRA_PHOTO_URL, null), idToken);
    }

    static void forget(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** getSignedInAccountFromIntent has no Context: take the running application's. */
    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
