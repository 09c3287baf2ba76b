// Stands in for Firebase Realtime Database's DatabaseError (firebase-database is not served); the
// in-memory replacement never cancels a listener, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
