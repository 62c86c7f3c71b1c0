// Stand-in for the unavailable Cloud Firestore SDK (com.google.firebase.firestore): the handle
// returned by addSnapshotListener; remove() stops further callbacks, including already posted ones.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
