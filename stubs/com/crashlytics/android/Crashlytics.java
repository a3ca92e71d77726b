// Stand-in for Crashlytics: log lines go to logcat under the tag "Crashlytics", not the real
// library (which no registry serves here). Nothing is reported anywhere.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static final String TAG = "Crashlytics";

    public static void log(String msg) {
        // Callers pass e.getMessage(), which may be null; logcat refuses a null message.
        Log.i(TAG, String.valueOf(msg));
    }
}
