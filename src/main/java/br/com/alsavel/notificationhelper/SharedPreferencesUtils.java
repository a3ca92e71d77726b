/*
 * Persists the notification list as one JSON string in a private SharedPreferences file,
 * serialized and parsed with Gson. NotificationCreator builds it with its context, calls
 * createSharedPreferences once, then reads and writes the whole list for each notification.
 */
package br.com.alsavel.notificationhelper;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.alsavel.notificationhelper.model.NotificationInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Class used to create and handle the stored notification list
 */
public class SharedPreferencesUtils {

    /**
     * Name of the SharedPreferences file
     */
    private static final String SHARED_PREFERENCES_NAME = "com.alsavel.shared_preferences_name";

    private static final String NOTIFICATION_LIST_JSON = "notification_list_json";

    // Variable reference
    private Context mContext;

    public SharedPreferencesUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Only opens the file and discards the result; each later call fetches it again.
     */
    public void createSharedPreferences() {
        mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void saveOnSharedPreferences(ArrayList<NotificationInfo> notificationList) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        String gsonString = "";

        // A null list is stored as an empty string, which reads back as null.
        if (notificationList != null) {
            Gson gson = new Gson();
            gsonString = gson.toJson(notificationList);
        }
        editor.putString(NOTIFICATION_LIST_JSON, gsonString);
        // commit writes synchronously, so the next read sees the new list.
        editor.commit();
    }

    public ArrayList<NotificationInfo> getListFromSharedPreferences() {
        Gson gson = new Gson();
        String json = getSharedPreferences().getString(NOTIFICATION_LIST_JSON, "");

        // The TypeToken keeps the generic element type, so Gson builds NotificationInfo objects
        // rather than maps.
        Type type = new TypeToken <ArrayList<NotificationInfo>>() {}.getType();
        ArrayList<NotificationInfo> notificationInfoList = gson.fromJson(json, type);
        return notificationInfoList;
    }
}
