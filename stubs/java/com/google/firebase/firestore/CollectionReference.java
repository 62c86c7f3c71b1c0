// Stand-in for the unavailable Cloud Firestore SDK (com.google.firebase.firestore): a reference to
// a collection in the in-memory FirebaseFirestore store.
package com.google.firebase.firestore;

import android.app.Activity;

public class CollectionReference {
    private final FirebaseFirestore db;
    private final String path;

    CollectionReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(db, path, documentId);
    }

    /** The listener gets the current documents now and after every write to this collection. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.listen(path, listener);
    }

    /** As addSnapshotListener(listener), and removed automatically when the activity stops. */
    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<QuerySnapshot> listener) {
        return db.listen(activity, path, listener);
    }
}
