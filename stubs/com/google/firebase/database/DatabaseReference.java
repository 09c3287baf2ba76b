// Stands in for Firebase Realtime Database's DatabaseReference (firebase-database is not served):
// a path into the in-memory tree of FirebaseDatabase; writes there tell the listeners.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path);
    }

    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        p.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(db, p);
    }

    public DatabaseReference push() {
        return child(db.pushKey());
    }

    /**
     * Returns nothing here; Firebase returns a Task.
     */
    public void setValue(Object value) {
        db.write(Collections.singletonList(path), Collections.singletonList(value));
    }

    public void updateChildren(Map<String, Object> update) {
        List<List<String>> paths = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            paths.add(child(e.getKey()).path);
            values.add(e.getValue());
        }
        db.write(paths, values);
    }

    public void removeValue() {
        setValue(null);
    }
}
