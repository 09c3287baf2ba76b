// Stands in for Firebase Realtime Database's Query (firebase-database is not served): ordering by key
// or by a child, equalTo on that child, limitToLast, and value listeners on the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    final FirebaseDatabase db;
    final List<String> path;
    private String orderChild;
    private boolean filtered;
    private Object equal;
    private int limitLast;

    Query(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.orderChild = orderChild;
        q.filtered = filtered;
        q.equal = equal;
        q.limitLast = limitLast;
        return q;
    }

    public Query orderByKey() {
        Query q = copy();
        q.orderChild = null;
        return q;
    }

    public Query orderByChild(String child) {
        Query q = copy();
        q.orderChild = child;
        return q;
    }

    /**
     * Only a String overload exists here, while real Firebase also takes double and boolean. A
     * numeric or boolean child is stored as Long, Double or Boolean, so it never equals this
     * string.
     */
    public Query equalTo(String value) {
        Query q = copy();
        q.filtered = true;
        q.equal = value;
        return q;
    }

    /**
     * Real Firebase rejects a limit below 1. Here such a limit leaves every row in the result.
     */
    public Query limitToLast(int limit) {
        Query q = copy();
        q.limitLast = limit;
        return q;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(db, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(this, listener, false);
    }

    /** Stops a listener added at this place (with any ordering or limit), as Firebase does. */
    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(path, listener);
    }

    /** The data this query shows now: children filtered, ordered and limited as asked. */
    Object result() {
        Object node = db.read(path);
        if (!(node instanceof Map) || (orderChild == null && !filtered && limitLast == 0)) return node;
        List<Map.Entry<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            // After orderByKey, childValue gives null, so equalTo with a string keeps no rows
            // here. Real Firebase compares the key instead.
            if (!filtered || Objects.equals(childValue(e.getValue()), equal)) rows.add(e);
        }
        if (orderChild != null) rows.sort((a, b) -> compare(childValue(a.getValue()), childValue(b.getValue())));
        if (limitLast > 0 && rows.size() > limitLast) rows = rows.subList(rows.size() - limitLast, rows.size());
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : rows) out.put(e.getKey(), e.getValue());
        return out.isEmpty() ? null : out;
    }

    private Object childValue(Object row) {
        if (orderChild == null) return null;
        Object v = row;
        for (String k : FirebaseDatabase.split(orderChild)) v = v instanceof Map ? ((Map<?, ?>) v).get(k) : null;
        return v;
    }

    /** Missing values first, then booleans, numbers, strings, and objects last. */
    private static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb || ra == 0 || ra == 4) return Integer.compare(ra, rb);
        if (ra == 1) return Boolean.compare((Boolean) a, (Boolean) b);
        if (ra == 2) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((String) a).compareTo((String) b);
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    DataSnapshot snapshot(Object value) {
        return new DataSnapshot(getRef(), value);
    }
}
