// Stand-in for the unavailable Firebase Realtime Database SDK (com.google.firebase.database): the
// error type in ValueEventListener.onCancelled. The in-memory tree never produces one and the app
// calls none of its members.
package com.google.firebase.database;

public class DatabaseError {
    DatabaseError() {
    }
}
