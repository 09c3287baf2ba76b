// Stands in for Firebase Realtime Database's DataSnapshot (firebase-database is not served): an
// immutable copy of the data at a place in the in-memory tree; Gson turns it into the asked class.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
            }
        }
        return out;
    }

    public DataSnapshot child(String path) {
        Object v = value;
        for (String k : FirebaseDatabase.split(path)) v = v instanceof Map ? ((Map<?, ?>) v).get(k) : null;
        return new DataSnapshot(ref.child(path), v);
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public <T> T getValue(Class<T> valueType) {
        // Maps through Gson, not Firebase's bean mapper, so field names decide rather than
        // getters.
        return value == null ? null : FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), valueType);
    }

    public String getKey() {
        return ref.path.isEmpty() ? null : ref.path.get(ref.path.size() - 1);
    }

    public DatabaseReference getRef() {
        return ref;
    }
}
