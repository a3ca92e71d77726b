package com.selvoro.video.player.persistence;

/**
 * Keeps the player token. Results are delivered to the given listeners.
 */
public interface TokenStore {

    /**
     * Hands the persisted token to the listener, null before the first update.
     */
    void load(LoadListener listener);

    /**
     * Persists the token, then tells the listener.
     */
    void update(String token, UpdateListener listener);

    interface LoadListener {
        void onLoaded(String token);
    }

    interface UpdateListener {
        void onUpdated();
    }
}
