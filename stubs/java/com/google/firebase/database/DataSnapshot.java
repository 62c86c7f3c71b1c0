// Stand-in for the unavailable Firebase Realtime Database SDK (com.google.firebase.database): the
// value of one node of the in-memory tree, as it was when the snapshot was taken.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value; // null, String, Boolean, Long, Double or Map<String, Object>

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    /** The child nodes, in key order. */
    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    /** The node at a slash-separated path below this one; its value is null if there is none. */
    @SuppressWarnings("unchecked")
    public DataSnapshot child(String path) {
        Object v = value;
        String k = key;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            v = v instanceof Map ? ((Map<String, Object>) v).get(part) : null;
            k = part;
        }
        return new DataSnapshot(k, v);
    }

    /** The value as the given type (null if the node is empty); numbers convert between types. */
    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == Long.class) return type.cast(n.longValue());
            if (type == Integer.class) return type.cast(n.intValue());
            if (type == Double.class) return type.cast(n.doubleValue());
        }
        if (type.isInstance(value)) return type.cast(value);
        throw new ClassCastException("Cannot convert value of type "
                + value.getClass().getName() + " at '" + key + "' to " + type.getName());
    }
}
