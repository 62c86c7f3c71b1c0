// Stand-in for the unavailable Firebase Realtime Database SDK (com.google.firebase.database): a
// path in the in-memory FirebaseDatabase tree. setValue(Object) is the write path.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase db;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    /** The node at a slash-separated path below this one. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) childPath.add(key);
        }
        return new DatabaseReference(db, childPath);
    }

    /**
     * Stores value here, replacing what was there: a String, Boolean, Number or a
     * Map<String, Object> of such values (nested maps make child nodes); null removes the node.
     * Listeners at, above or below this path are notified on the main looper. Unlike the real SDK
     * it returns nothing.
     */
    public void setValue(Object value) {
        db.write(path, value);
    }

    /** The listener gets the value here now and after every write that touches this node. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(path, listener);
        return listener;
    }
}
