// Stand-in for the unavailable Firebase Realtime Database SDK (com.google.firebase.database): a
// process-wide in-memory JSON-like tree. Values are written with DatabaseReference.setValue (the way
// the remote console would write them) and read through addValueEventListener, whose listeners get
// the value at their path once on registration and again after every write at, above or below it.
// Callbacks are posted to the Android main looper. Nothing is persisted and there is no network.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** Children are ordered as the real database orders keys: integer keys first, then strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a), ib = asInt(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }

        private Integer asInt(String s) {
            try {
                return Integer.valueOf(s);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    };

    private Object root; // null, or a TreeMap<String, Object> of normalized values
    private final List<Object[]> listeners = new ArrayList<>(); // {List<String> path, ValueEventListener}
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /** The node at a slash-separated path, e.g. "Events/radio". */
    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        Object normalized = normalize(value);
        if (path.isEmpty()) {
            root = normalized;
        } else {
            if (!(root instanceof Map)) root = new TreeMap<String, Object>(KEY_ORDER);
            List<Map<String, Object>> parents = new ArrayList<>();
            Map<String, Object> node = (Map<String, Object>) root;
            for (int i = 0; i < path.size() - 1; i++) {
                parents.add(node);
                Object next = node.get(path.get(i));
                if (!(next instanceof Map)) {
                    next = new TreeMap<String, Object>(KEY_ORDER);
                    node.put(path.get(i), next);
                }
                node = (Map<String, Object>) next;
            }
            parents.add(node);
            String last = path.get(path.size() - 1);
            if (normalized == null) node.remove(last); else node.put(last, normalized);
            // The tree holds no empty nodes: prune parents left empty by a removal.
            for (int i = parents.size() - 1; i > 0 && parents.get(i).isEmpty(); i--) {
                parents.get(i - 1).remove(path.get(i - 1));
            }
            if (((Map<String, Object>) root).isEmpty()) root = null;
        }
        for (Object[] l : listeners) {
            List<String> lp = (List<String>) l[0];
            if (isPrefix(lp, path) || isPrefix(path, lp)) {
                deliver(lp, (ValueEventListener) l[1]);
            }
        }
    }

    synchronized void listen(List<String> path, ValueEventListener listener) {
        listeners.add(new Object[] {path, listener});
        deliver(path, listener);
    }

    // Takes the snapshot now and posts it to the main looper.
    @SuppressWarnings("unchecked")
    private void deliver(List<String> path, final ValueEventListener listener) {
        Object value = root;
        for (String key : path) {
            value = value instanceof Map ? ((Map<String, Object>) value).get(key) : null;
        }
        final DataSnapshot snapshot =
                new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), copy(value));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    /** Maps become key-ordered trees without empty nodes, integers become Long, floats Double. */
    @SuppressWarnings("unchecked")
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Map) {
            TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                Object child = normalize(e.getValue());
                if (child != null) out.put(e.getKey(), child);
            }
            return out.isEmpty() ? null : out;
        }
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object value) {
        if (!(value instanceof Map)) return value;
        TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
            out.put(e.getKey(), copy(e.getValue()));
        }
        return out;
    }
}
