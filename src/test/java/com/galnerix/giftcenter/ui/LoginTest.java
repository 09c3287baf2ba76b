/*
 * Tests the Login screen against a backend server started for each test. pick launches Login,
 * drops the first plain activity it started, answers the account picker it started for a result
 * with an intent built by account, then drains the backend and the main looper. The cases cover a
 * good sign-in that opens MainActivity, stores the user id and reports an install referrer from a
 * faked Play Store service, a token the server refuses, an unreachable server and a cancelled
 * pick.
 */
package com.galnerix.giftcenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.galnerix.giftcenter.BaseActivity;
import com.galnerix.giftcenter.MainActivity;
import com.galnerix.giftcenter.TestBackend;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Robolectric makes the manifest's providers only when asked
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts Login (it opens the account picker at once) and answers the picker with result. */
    private Login pick(Intent result) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // This activity is taken off the queue so that later getNextStartedActivity calls in the
        // tests see only what the pick led to.
        shadowOf(login).getNextStartedActivity();
        // The picker was started for a result; its intent is what receiveResult needs to route the
        // answer back to Login.
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK, result);
        // The backend is drained only when the answer carries an ID token; the cancelled pick's
        // empty intent leads to no request.
        if (result.hasExtra(GoogleSignIn.EXTRA_ID_TOKEN)) TestBackend.idle();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /**
     * The Google id is the token with a "g-" prefix, so each token gives a distinct account; the
     * ID token itself is what the server checks.
     */
    private static Intent account(String idToken) {
        return new Intent().putExtra(GoogleSignIn.EXTRA_ID, "g-" + idToken).putExtra(GoogleSignIn.EXTRA_EMAIL, "a@example.com")
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "A").putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken);
    }

    @Test
    public void pickedAccountLogsInOpensHubAndReportsReferrer() {
        // the Play Store's install-referrer service, answering the inviter's code "AYLA1"
        PackageInfo store = new PackageInfo();
        // Installing the store package, registering its referrer service with the bind action's
        // filter and handing Robolectric the stub lets the install-referrer client bind as it
        // would on a device.
        store.packageName = "com.android.vending";
        store.versionCode = 90000000;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(store);
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        Bundle b = new Bundle();
                        b.putString("install_referrer", "AYLA1");
                        return b;
                    }
                });

        Login login = pick(account("tok-login"));

        String userId = server.userIdForToken("tok-login");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(userId, login.getSharedPreferences("giftcenter", 0).getString("user_id", null));
        // The server stored "1" as the new user's referrer, the id it holds for the reported code.
        assertEquals("1", server.user(userId).referrer);
        // An empty list shows that Login unbound from the referrer service after reading the code.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void refusedLoginShowsErrorAndSignsOut() {
        // an empty ID token is refused by login.php
        Login login = pick(account(""));

        assertEquals("ERROR! Try Again!", ShadowToast.getTextOfLatestToast());
        // The progress dialog must be closed on failure, not left spinning.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(GoogleSignIn.getLastSignedInAccount(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unreachableServerShowsErrorAndDismissesTheDialog() throws Exception {
        // Binding port 0 and closing the socket at once leaves a local port where nothing listens,
        // so the login request is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            BaseActivity.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        pick(account("tok-offline"));

        assertEquals("ERROR! Try Again!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancelledPickLeavesTheScreen() {
        Login login = pick(new Intent());

        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        // The server counted no requests at all.
        assertEquals(0, server.served());
    }
}
