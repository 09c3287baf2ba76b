// Stand-in for Google Play services sign-in (play-services-auth GoogleSignInAccount).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    final String id;
    final String email;
    final String displayName;
    final String photoUrl;
    final String idToken;

    GoogleSignInAccount(String id, String email, String displayName, String photoUrl, String idToken) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    /** Opaque token; the backend maps it to its user. */
    public String getIdToken() {
        return idToken;
    }
}
