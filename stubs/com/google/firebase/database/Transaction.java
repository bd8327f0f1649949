// Stand-in for Firebase Realtime Database's Transaction: the handler that updates a value and its
// result; written from the app's calls.
package com.google.firebase.database;

public class Transaction {
    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static final class Result {
        private final MutableData data;

        private Result(MutableData data) {
            this.data = data;
        }

        MutableData getData() {
            return data;
        }
    }

    public static Result success(MutableData data) {
        return new Result(data);
    }
}
