// Stand-in for Clappr's BaseObject (io.clappr.player): only the application context that player
// code reads, not the real library (which no registry serves here).
package io.clappr.player.base;

import android.content.Context;

public class BaseObject {

    private static Context context;

    /** The context set by the player (see com.selvoro.video.player.Player), or null before. */
    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        BaseObject.context = context;
    }
}
