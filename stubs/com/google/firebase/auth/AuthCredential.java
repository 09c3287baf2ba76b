// Stand-in for Firebase Authentication (firebase-auth AuthCredential).
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
