// Stand-in for Clappr's Options (io.clappr.player): what a player is configured with, the source,
// its mime type and the named options; not the real library (which no registry serves here).
package io.clappr.player.base;

import java.util.HashMap;
import java.util.Map;

public class Options {

    private final String source;
    private final String mimeType;
    private final Map<String, Object> options;

    public Options(String source, String mimeType, Map<String, Object> options) {
        this.source = source;
        this.mimeType = mimeType;
        this.options = new HashMap<>(options);
    }

    public String getSource() {
        return source;
    }

    public String getMimeType() {
        return mimeType;
    }

    /** The named options, keyed by PlayerOption values. */
    public Map<String, Object> getOptions() {
        return options;
    }
}
