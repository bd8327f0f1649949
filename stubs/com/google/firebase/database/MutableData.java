// Stand-in for Firebase Realtime Database's MutableData: the value a transaction reads and
// replaces; written from the app's calls.
package com.google.firebase.database;

public class MutableData {
    private Object value;

    MutableData(Object value) {
        this.value = value;
    }

    /** Null when nothing is stored; throws IllegalArgumentException when the value does not fit the class. */
    public <T> T getValue(Class<T> valueType) {
        return TreeValues.fromTree(value, valueType);
    }

    public void setValue(Object value) {
        this.value = TreeValues.toTree(value);
    }

    Object getTree() {
        return value;
    }
}
