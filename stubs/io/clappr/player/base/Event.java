// Stand-in for Clappr's Event (io.clappr.player): the player events the app listens to, each with
// the name it is registered and triggered by; not the real library (which no registry serves here).
package io.clappr.player.base;

public enum Event {
    READY("ready"),
    WILL_PLAY("willPlay"),
    PLAYING("playing"),
    BUFFER_UPDATE("bufferUpdate"),
    DID_PAUSE("didPause"),
    DID_STOP("didStop"),
    DID_COMPLETE("didComplete"),
    REQUEST_FULLSCREEN("requestFullscreen"),
    EXIT_FULLSCREEN("exitFullscreen"),
    /** Its Bundle holds an ErrorInfo under this same name. */
    ERROR("error");

    private final String value;

    Event(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
