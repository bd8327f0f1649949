// Stand-in for Firebase Realtime Database's DatabaseError: the in-process tree never cancels a read,
// so none is ever made (the app uses the type only); written from the app's calls.
package com.google.firebase.database;

public final class DatabaseError {
    private DatabaseError() {
    }
}
