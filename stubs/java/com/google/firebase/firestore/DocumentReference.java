// Stand-in for the unavailable Cloud Firestore SDK (com.google.firebase.firestore): a reference to
// a document in the in-memory FirebaseFirestore store. set(Map) is the write path.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore db, String collectionPath, String id) {
        this.db = db;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, this.collectionPath + "/" + id + "/" + collectionPath);
    }

    /**
     * Replaces this document's fields with a copy of data and notifies the collection's snapshot
     * listeners (on the main looper). Unlike the real SDK it returns nothing.
     */
    public void set(Map<String, Object> data) {
        db.write(collectionPath, id, data);
    }
}
