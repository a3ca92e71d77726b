/*
 * Keeps the single player token under one key of a private preferences file and answers both
 * listeners synchronously on the calling thread.
 */
package com.selvoro.video.player.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * TokenStore over a private SharedPreferences file.
 */
public class PersistenceStore implements TokenStore {

    private static final String PREFERENCES = "com.selvoro.video.player.persistence";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences preferences;

    public PersistenceStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public void load(LoadListener listener) {
        listener.onLoaded(preferences.getString(KEY_TOKEN, null));
    }

    @Override
    public void update(String token, UpdateListener listener) {
        // apply writes to disk later but updates memory at once, so a load after onUpdated already
        // returns the new token.
        preferences.edit().putString(KEY_TOKEN, token).apply();
        listener.onUpdated();
    }
}
