// Stand-in for the Firebase Realtime Database, which no registry here serves. Written from
// FirebaseTracker's calls: FirebaseDatabase.getInstance() (the one database) and
// getReference(path). The database is a tree kept in memory for the run: nothing is sent
// anywhere, and a test reads back what the app wrote through DatabaseReference.getValue().
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /**
     * Values by path ("events/0000000001"), in the order they were first set.
     */
    final Map<String, Object> values = new LinkedHashMap<>();

    private long pushCount;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.normalize(path));
    }

    /**
     * A new child key for push(): unique in this database, and later keys sort after earlier ones.
     */
    synchronized String nextPushKey() {
        // Ten-digit counter keys, where the real push keys are 20-character strings built from the
        // time plus random characters.
        pushCount++;
        return String.format("%010d", pushCount);
    }
}
