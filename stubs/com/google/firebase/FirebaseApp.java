// Stand-in for Firebase's FirebaseApp, which no registry here serves. Written from
// FirebaseTracker's call FirebaseApp.initializeApp(context): it keeps the one default app.
// Nothing is sent anywhere.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    /**
     * Always gives an app; the real call reads its options from resources and returns null when
     * there are none.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }
}
