// Stand-in for the unavailable Firebase Realtime Database SDK (com.google.firebase.database): the
// callback given to DatabaseReference.addValueEventListener. The in-memory tree never fails, so
// onCancelled is never called.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
