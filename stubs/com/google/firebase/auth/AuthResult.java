// Stand-in for Firebase Authentication (firebase-auth AuthResult): the result of a sign-in.
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
