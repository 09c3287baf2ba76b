// Stand-in for Google Play services sign-in (play-services-auth GoogleSignInClient).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    /** Status code when no account is signed in. */
    private static final int SIGN_IN_REQUIRED = 4;

    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Intent for the account picker; the picker answers as GoogleSignIn's EXTRA_* describe. */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_PICK_ACCOUNT).setPackage(context.getPackageName());
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.load(context);
        if (account == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(account);
    }

    /**
     * The task is already complete here; the real sign-out task finishes later.
     */
    public Task<Void> signOut() {
        GoogleSignIn.forget(context);
        return Tasks.forResult(null);
    }
}
