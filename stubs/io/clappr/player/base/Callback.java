// Stand-in for Clappr's Callback (io.clappr.player): what a player event listener implements, not
// the real library (which no registry serves here).
package io.clappr.player.base;

import android.os.Bundle;

public interface Callback {

    /** Called with the event's data, or null when the event carries none. */
    void invoke(Bundle bundle);
}
