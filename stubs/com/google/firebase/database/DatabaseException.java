// Stand-in for Firebase Realtime Database's DatabaseException: thrown for a path the database does
// not allow; written from the app's calls.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
