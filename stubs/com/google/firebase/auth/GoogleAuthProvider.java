// Stand-in for Firebase Authentication (firebase-auth GoogleAuthProvider).
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /**
     * Tokens ignored here.
     */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential();
    }
}
