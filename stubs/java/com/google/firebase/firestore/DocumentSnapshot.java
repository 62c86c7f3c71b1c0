// Stand-in for the unavailable Cloud Firestore SDK (com.google.firebase.firestore): the fields of
// one document, as read when the snapshot was taken.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    /** The field's value, or null if the document has no such field. */
    public String getString(String field) {
        Object value = data.get(field);
        if (value != null && !(value instanceof String)) {
            throw new RuntimeException("Field '" + field + "' of document '" + id
                    + "' is a " + value.getClass().getName() + ", not a String");
        }
        return (String) value;
    }
}
