// Stand-in for comScore's Analytics: notes whether the app is in the foreground and logs the
// change under the tag "comScore", not the real library (which no registry serves here). Nothing is
// reported anywhere.
package com.comscore;

import android.util.Log;

public class Analytics {

    public static final String TAG = "comScore";

    private static volatile boolean foreground;

    public static void notifyEnterForeground() {
        foreground = true;
        Log.i(TAG, "enter foreground");
    }

    public static void notifyExitForeground() {
        foreground = false;
        Log.i(TAG, "exit foreground");
    }

    public static boolean isForeground() {
        return foreground;
    }
}
