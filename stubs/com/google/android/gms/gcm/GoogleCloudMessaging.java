// Stand-in for Google Cloud Messaging's GoogleCloudMessaging (play-services-gcm), which no registry
// serves here: only what RegisterBackground, GcmIntentService and EquipesActivity call. Not the real
// library. register hands out a generated token, kept in the app's own preferences, so the same app
// and sender get the same token on every call; getMessageType reads a push message intent the way
// the manifest delivers it (action com.google.android.c2dm.intent.RECEIVE).
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    /** A push message carrying data for the app. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";
    private static final String PREFERENCES = "com.google.android.gms.gcm.stand_in";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The token lives in the app's preferences, so every instance of an app sees the same one.
     */
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * Returns the registration token of this app for the (first) sender id, creating it on the first
     * call and giving the same one afterwards.
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        synchronized (GoogleCloudMessaging.class) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            String key = "token-" + senderIds[0];
            String token = preferences.getString(key, null);
            if (token == null) {
                token = context.getPackageName() + ":" + UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString(key, token).commit();
            }
            return token;
        }
    }

    /**
     * The type of a push message intent: its "message_type" extra, MESSAGE_TYPE_MESSAGE when it has
     * none, and null when the intent is not a push message.
     */
    public String getMessageType(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
