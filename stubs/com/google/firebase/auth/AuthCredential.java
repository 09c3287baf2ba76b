// Stand-in for Firebase Authentication (firebase-auth AuthCredential).
package com.google.firebase.auth;

public class AuthCredential {
    AuthCredential() {
    }
}
