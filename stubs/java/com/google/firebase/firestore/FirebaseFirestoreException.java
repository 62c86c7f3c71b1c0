// Stand-in for the unavailable Cloud Firestore SDK (com.google.firebase.firestore): the error type
// in EventListener.onEvent. The in-memory store never produces one.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    private static final long serialVersionUID = 1L;

    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
