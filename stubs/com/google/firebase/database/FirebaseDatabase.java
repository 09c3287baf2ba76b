// Stands in for Firebase Realtime Database (com.google.firebase:firebase-database, which no registry
// here serves): a small working replacement with only the members the app calls. It keeps one
// in-memory tree per process; objects are stored as maps of their fields (through Gson), push keys sort
// by time, and value listeners are called on the main thread when the data under them changes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    static final Gson GSON = new Gson();
    /** Integer-like keys first, in numeric order, then the others as strings. */
    static final Comparator<String> KEYS = (a, b) -> {
        Long x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    private Object root;
    private final List<Listening> listeners = new ArrayList<>();
    private long lastPush;
    private int pushSeq;

    private static class Listening {
        final Query query;
        final ValueEventListener listener;
        Object last;

        Listening(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    static Long intKey(String k) {
        if (!k.matches("0|-?[1-9][0-9]{0,9}")) return null;
        long v = Long.parseLong(k);
        return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? v : null;
    }

    /**
     * Real Firebase push IDs are 20 characters that mix the time with random bits, so they stay
     * unique across clients. These only count within this process: a second key in the same
     * millisecond ends in 00001.
     */
    synchronized String pushKey() {
        long now = Math.max(System.currentTimeMillis(), lastPush);
        pushSeq = now == lastPush ? pushSeq + 1 : 0;
        lastPush = now;
        return String.format("-%013d%05d", now, pushSeq);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String k : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(k);
        }
        return copy(node);
    }

    /** Writes each value (null removes) at its path, then tells the listeners whose data changed. */
    void write(List<List<String>> paths, List<Object> values) {
        synchronized (this) {
            for (int i = 0; i < paths.size(); i++) {
                root = put(root, paths.get(i), 0, toTree(values.get(i)));
            }
        }
        for (List<String> p : paths) changed(p);
    }

    void listen(Query query, ValueEventListener listener, boolean keep) {
        Listening l = new Listening(query, listener);
        l.last = query.result();
        if (keep) {
            synchronized (this) {
                listeners.add(l);
            }
        }
        post(listener, query.snapshot(l.last));
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        listeners.removeIf(l -> l.listener == listener && l.query.path.equals(path));
    }

    private void changed(List<String> path) {
        List<Listening> all;
        synchronized (this) {
            all = new ArrayList<>(listeners);
        }
        for (Listening l : all) {
            List<String> p = l.query.path;
            int n = Math.min(p.size(), path.size());
            if (!p.subList(0, n).equals(path.subList(0, n))) continue;
            Object now = l.query.result();
            if (Objects.equals(now, l.last)) continue;
            l.last = now;
            post(l.listener, l.query.snapshot(now));
        }
    }

    private static void post(ValueEventListener listener, DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> map = node instanceof Map ? (TreeMap<String, Object>) node : new TreeMap<>(KEYS);
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i));
        else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        TreeMap<String, Object> map = new TreeMap<>(KEYS);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) map.put((String) e.getKey(), copy(e.getValue()));
        return map;
    }

    /** Turns a value into the stored form: maps of strings, booleans, longs and doubles. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) return ((Number) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        // Other objects go through Gson, which reads every non-transient field, private ones too.
        // The real SDK maps public getters and public fields instead.
        return fromJson(GSON.toJsonTree(value));
    }

    private static Object fromJson(JsonElement e) {
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            double d = p.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < 9e15 ? (Object) (long) d : (Object) d;
        }
        if (!e.isJsonObject() && !e.isJsonArray()) return null;
        JsonObject o = new JsonObject();
        if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) o.add(String.valueOf(i), e.getAsJsonArray().get(i));
        } else {
            o = e.getAsJsonObject();
        }
        TreeMap<String, Object> map = new TreeMap<>(KEYS);
        for (Map.Entry<String, JsonElement> m : o.entrySet()) {
            Object v = fromJson(m.getValue());
            if (v != null) map.put(m.getKey(), v);
        }
        return map.isEmpty() ? null : map;
    }

    static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : Arrays.asList(path.split("/"))) if (!s.isEmpty()) out.add(s);
        return out;
    }
}
