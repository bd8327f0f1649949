// Stand-in for FirebaseApp: initializeApp(Context) keeps the application context that the other
// Firebase stand-ins (Remote Config) read their resources through; written from the app's calls.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** A later call with another application (a new process, or a new test) takes its place. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        if (defaultApp == null || defaultApp.applicationContext != app) {
            defaultApp = new FirebaseApp(app);
        }
        return defaultApp;
    }

    /** Throws IllegalStateException until initializeApp has run, as the library does. */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Call FirebaseApp.initializeApp(Context) first.");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
