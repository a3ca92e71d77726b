// Stand-in for comScore's Analytics: logs the foreground changes under the tag "comScore", not the
// real library (which no registry serves here). Nothing is reported anywhere.
package com.comscore;

import android.util.Log;

public class Analytics {

    public static final String TAG = "comScore";

    public static void notifyEnterForeground() {
        Log.i(TAG, "enter foreground");
    }

    public static void notifyExitForeground() {
        Log.i(TAG, "exit foreground");
    }
}
