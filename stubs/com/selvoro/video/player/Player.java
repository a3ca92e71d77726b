// Stand-in for the maker's video player (com.selvoro.video.player, not served by any registry): an
// android.app.Fragment that keeps what it is configured with and the callbacks registered with on,
// and reports events to them. It renders nothing: its view is a black placeholder, and what a
// renderer would report (ready, playing, buffering, pause, completion, errors, fullscreen
// requests) comes in through trigger. A stand-in, not the real player.
package com.selvoro.video.player;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.clappr.player.base.BaseObject;
import io.clappr.player.base.Callback;
import io.clappr.player.base.Event;
import io.clappr.player.base.Options;

public class Player extends Fragment {

    private static final DeviceData deviceData = new DeviceData(UUID.randomUUID().toString());

    private final Map<String, List<Callback>> callbacks = new LinkedHashMap<>();
    private Options options;
    private boolean fullscreen;
    /** True while there is started playback that stop would end (playing or paused). */
    private boolean started;

    /** This device as the player identifies it: an id made once per process. */
    public static DeviceData getDeviceData() {
        return deviceData;
    }

    public void configure(Options options) {
        this.options = options;
    }

    public Options getOptions() {
        return options;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /** Registers callback for the event named by an Event value. */
    public synchronized void on(String event, Callback callback) {
        List<Callback> list = callbacks.get(event);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(event, list);
        }
        list.add(callback);
    }

    /** Drops every registered callback. */
    public synchronized void stopListening() {
        callbacks.clear();
    }

    /** Ends started playback, reporting DID_STOP; does nothing when nothing was started. */
    public void stop() {
        if (started) {
            trigger(Event.DID_STOP.getValue(), null);
        }
    }

    /**
     * Reports the event (an Event value) with its data to the callbacks registered for it, in the
     * order they were registered, on the calling thread. PLAYING, DID_STOP and DID_COMPLETE
     * also move the playback state that stop reads.
     */
    public void trigger(String event, Bundle bundle) {
        if (Event.PLAYING.getValue().equals(event)) {
            started = true;
        } else if (Event.DID_STOP.getValue().equals(event) || Event.DID_COMPLETE.getValue().equals(event)) {
            started = false;
        }
        List<Callback> list;
        synchronized (this) {
            List<Callback> registered = callbacks.get(event);
            if (registered == null) {
                return;
            }
            list = new ArrayList<>(registered);
        }
        for (Callback callback : list) {
            callback.invoke(bundle);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        BaseObject.setContext(context.getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout placeholder = new FrameLayout(inflater.getContext());
        placeholder.setBackgroundColor(Color.BLACK);
        return placeholder;
    }

    public static class DeviceData {

        private final String udid;

        DeviceData(String udid) {
            this.udid = udid;
        }

        public String getUdid() {
            return udid;
        }
    }
}
