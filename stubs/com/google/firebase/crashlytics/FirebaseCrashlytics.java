/*
 * Stand-in for the crash reporting service, which can't be had here: writes what it is given to
 * the Android log under the tag FirebaseCrashlytics.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    public static final String TAG = "FirebaseCrashlytics";

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    /**
     * Firebase keeps these messages for the next crash report, while here they only reach logcat.
     */
    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "Recorded exception", throwable);
    }
}
