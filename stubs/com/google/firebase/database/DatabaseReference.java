// Stand-in for the Firebase Realtime Database reference, which no registry here serves. Written
// from FirebaseTracker's calls: push() (a new child with its own key) and setValue(value).
// Values stay in the in-memory FirebaseDatabase. Read-back for tests: getValue().
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * The path without leading, trailing or doubled slashes ("/events" -> "events").
     */
    static String normalize(String path) {
        StringBuilder result = new StringBuilder();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                if (result.length() > 0) {
                    result.append('/');
                }
                result.append(part);
            }
        }
        return result.toString();
    }

    public DatabaseReference push() {
        String key = database.nextPushKey();
        return new DatabaseReference(database, path.isEmpty() ? key : path + "/" + key);
    }

    /**
     * Returns nothing, where the real setValue returns a Task<Void>; it also leaves any values
     * already set deeper under this path, which the real database replaces with the new value.
     */
    public void setValue(Object value) {
        synchronized (database) {
            database.values.put(path, value);
        }
    }

    /**
     * The value set at this path; else a map of child key to child value (in the order the
     * children were set) when anything was set below it; else null.
     */
    public Object getValue() {
        synchronized (database) {
            if (database.values.containsKey(path)) {
                return database.values.get(path);
            }
            String prefix = path.isEmpty() ? "" : path + "/";
            Map<String, Object> children = new LinkedHashMap<>();
            for (String childPath : database.values.keySet()) {
                if (childPath.startsWith(prefix) && childPath.length() > prefix.length()) {
                    String childKey = childPath.substring(prefix.length()).split("/")[0];
                    if (!children.containsKey(childKey)) {
                        children.put(childKey, new DatabaseReference(database, prefix + childKey).getValue());
                    }
                }
            }
            return children.isEmpty() ? null : children;
        }
    }
}
