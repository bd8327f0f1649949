// Stand-in for Firebase Realtime Database's DataSnapshot: the value read from the in-process tree;
// getValue(Class) converts it, filling an object through its setters or public fields; written from
// the app's calls.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Null when nothing is stored; throws IllegalArgumentException when the value does not fit the class. */
    public <T> T getValue(Class<T> valueType) {
        return TreeValues.fromTree(value, valueType);
    }
}
