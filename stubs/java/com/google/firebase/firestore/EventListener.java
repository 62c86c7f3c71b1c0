// Stand-in for the unavailable Cloud Firestore SDK (com.google.firebase.firestore): the callback
// given to CollectionReference.addSnapshotListener. The in-memory store never fails, so error is
// always null.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
