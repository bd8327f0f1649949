// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-process tree;
// setValue writes at once, and a single-value listener gets the value (read when delivered) posted
// on the main looper, as does a transaction, which reads and writes under the tree's lock; written
// from the app's calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
    }

    /**
     * The path may hold several keys separated by "/". Throws IllegalArgumentException for a
     * null path, and DatabaseException for a key with '.', '#', '$', '[' or ']', which the database
     * does not allow.
     */
    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new IllegalArgumentException("Can't pass null for argument 'pathString' in child()");
        }
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            for (char c : key.toCharArray()) {
                if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c < 0x20 || c == 0x7F) {
                    throw new DatabaseException("Invalid Firebase Database path: " + pathString);
                }
            }
            childPath.add(key);
        }
        return new DatabaseReference(database, childPath);
    }

    /**
     * Stores the value: null removes the node; strings, booleans, numbers, enums, maps and objects
     * (by their public getters and fields) are kept as a tree.
     */
    public Task<Void> setValue(Object value) {
        database.write(path, TreeValues.toTree(value));
        return Tasks.forResult(null);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(database.read(path)));
            }
        });
    }

    public void runTransaction(final Transaction.Handler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object value;
                synchronized (database) {
                    Transaction.Result result = handler.doTransaction(new MutableData(database.read(path)));
                    database.write(path, result.getData().getTree());
                    value = database.read(path);
                }
                handler.onComplete(null, true, new DataSnapshot(value));
            }
        });
    }
}
