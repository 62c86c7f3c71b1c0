// Stand-in for the unavailable Cloud Firestore SDK (com.google.firebase.firestore): a process-wide
// in-memory store of collections of documents. Documents are written with
// DocumentReference.set(Map) (the way the remote console would write them) and read back through
// CollectionReference.addSnapshotListener, whose listeners get the collection's current documents
// (ordered by document id) once on registration and again after every write to that collection.
// Callbacks are posted to the Android main looper. Nothing is persisted and there is no network.
package com.google.firebase.firestore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    // collection path (e.g. "LiveRadio/stations/Radio One") -> document id -> fields
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    private final Map<String, List<Registration>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized void write(String collectionPath, String documentId, Map<String, Object> data) {
        TreeMap<String, Map<String, Object>> docs = collections.get(collectionPath);
        if (docs == null) {
            docs = new TreeMap<>();
            collections.put(collectionPath, docs);
        }
        docs.put(documentId, new LinkedHashMap<>(data));
        List<Registration> regs = listeners.get(collectionPath);
        if (regs != null) {
            for (Registration reg : regs) {
                deliver(reg);
            }
        }
    }

    synchronized ListenerRegistration listen(String collectionPath, EventListener<QuerySnapshot> listener) {
        Registration reg = new Registration(collectionPath, listener);
        List<Registration> regs = listeners.get(collectionPath);
        if (regs == null) {
            regs = new ArrayList<>();
            listeners.put(collectionPath, regs);
        }
        regs.add(reg);
        deliver(reg);
        return reg;
    }

    /** Like listen, but the registration is removed when the activity stops. */
    ListenerRegistration listen(final Activity activity, String collectionPath,
                                EventListener<QuerySnapshot> listener) {
        final ListenerRegistration reg = listen(collectionPath, listener);
        activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityStopped(Activity a) {
                reg.remove();
                activity.unregisterActivityLifecycleCallbacks(this);
            }
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        return reg;
    }

    // Takes the snapshot now and posts it; a registration removed in the meantime gets nothing.
    private void deliver(final Registration reg) {
        List<DocumentSnapshot> docs = new ArrayList<>();
        TreeMap<String, Map<String, Object>> stored = collections.get(reg.path);
        if (stored != null) {
            for (Map.Entry<String, Map<String, Object>> e : stored.entrySet()) {
                docs.add(new DocumentSnapshot(e.getKey(), new LinkedHashMap<>(e.getValue())));
            }
        }
        final QuerySnapshot snapshot = new QuerySnapshot(docs);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (reg.isActive()) {
                    reg.listener.onEvent(snapshot, null);
                }
            }
        });
    }

    private synchronized void unregister(Registration reg) {
        List<Registration> regs = listeners.get(reg.path);
        if (regs != null) {
            regs.remove(reg);
        }
    }

    private class Registration implements ListenerRegistration {
        final String path;
        final EventListener<QuerySnapshot> listener;
        private volatile boolean active = true;

        Registration(String path, EventListener<QuerySnapshot> listener) {
            this.path = path;
            this.listener = listener;
        }

        boolean isActive() {
            return active;
        }

        @Override
        public void remove() {
            active = false;
            unregister(this);
        }
    }
}
