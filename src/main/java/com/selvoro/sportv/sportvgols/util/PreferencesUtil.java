/*
 * Reads and writes app settings in one private SharedPreferences file. Championship filters are
 * Boolean entries keyed "filter-<id>". The same file also holds the first-access and tutorial
 * flags, ARN strings, per-team notification entries and a long timestamp. Because several readers
 * scan every entry, a Boolean true stored under any key can affect getAssertPreferences,
 * getPreferencesTrue and getSizeFilter. refreshFilterPreferences keeps the filter entries in step
 * with a given list of championships. Each write uses commit, which finishes writing before it
 * returns.
 */
package com.selvoro.sportv.sportvgols.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.selvoro.sportv.sportvgols.model.Campeonato;
import com.selvoro.sportv.sportvgols.model.Result;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PreferencesUtil {

    public static final String PREFERENCES = "PREFS_FILTERS";

    public static boolean getBooleanPreferences(Context context, String key, boolean defaultValue) {

        SharedPreferences sharedPref = context.getSharedPreferences(
                PREFERENCES, Context.MODE_PRIVATE);

        return sharedPref.getBoolean(key, defaultValue);
    }

    /**
     * Joins the ids of enabled filters with commas, in the map's iteration order, or returns null
     * when none is enabled. For example, filter-3=true, filter-7=false and filter-9=true give
     * "3,9" or "9,3".
     */
    public static String getFilterPreferences(Context mContext) {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PreferencesUtil.PREFERENCES, Context.MODE_PRIVATE);

        String stringQuery = null;

        for (String key : sharedPrefs.getAll().keySet()) {

            // A key containing "filter" must hold a dash followed by the id; without a dash,
            // split("-")[1] throws.
            if (key.contains("filter")) {
                String id = key.split("-")[1];

                if (getBooleanPreferences(mContext, "filter-" + id, true)) {

                    if (stringQuery != null) {
                        stringQuery = stringQuery + "," + id;
                    } else {
                        stringQuery = id;
                    }
                }
            }
        }
        return stringQuery;
    }

    /**
     * Returns the full key names, not bare ids, of all true Boolean entries except keys containing
     * "primeiroAesso", joined by commas, or null when there are none. For example, filter-3=true
     * and ShowTutorial=true give both key names, in either order.
     */
    public static String getAssertPreferences(Context mContext) {

        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PreferencesUtil.PREFERENCES, Context.MODE_PRIVATE);

        String stringQuery = null;

        for (String key : sharedPrefs.getAll().keySet()) {

            if (key.indexOf("primeiroAesso") == -1 && Boolean.TRUE.equals(sharedPrefs.getAll().get(key))) {
                if (stringQuery != null) {
                    stringQuery = stringQuery + "," + key;
                } else {
                    stringQuery = key;
                }
            }
        }

        return stringQuery;
    }

    /**
     * Counts every entry in the file, whatever its key, minus one, so an empty file gives -1.
     */
    public static int getSizeFilter(Context mContext) {

        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

        return sharedPrefs.getAll().size() - 1;
    }

    /**
     * Stores the flag under key exactly as given, without the "filter-" prefix that
     * setFilterPreferences adds; nome is not stored.
     */
    public static void setPreferences(Context mContext, String nome, String key, boolean isChecked) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(
                PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, isChecked);
        editor.commit();
    }

    /**
     * Works on a copy, so campeonatoResult.results is left untouched. A stored filter whose id is
     * still present keeps its value. One whose id is some championship's campeonato_anterior
     * passes its value to "filter-<new id>" and is removed. Any other is removed. Example:
     * filter-10=true with championships 20 (previous 10), 30 (no previous) and 40 (previous 99)
     * ends as filter-20=true, filter-30=true and filter-40=false, with filter-10 removed.
     */
    public static void refreshFilterPreferences(Context mContext, Result<Campeonato> campeonatoResult) {

        List<Campeonato> campeonatos = new ArrayList<Campeonato>(campeonatoResult.results);

        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PreferencesUtil.PREFERENCES, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPrefs.edit();


        // Reads go to sharedPrefs, not the editor, so values put in this loop are not seen until
        // commit.
        for (String key : sharedPrefs.getAll().keySet()) {
            if (key.contains("filter")) {

                String id = key.split("-")[1];

                boolean matched = false;

                Iterator<Campeonato> campeonatoIterator = campeonatos.iterator();

                while (campeonatoIterator.hasNext()) {
                    Campeonato campeonato = campeonatoIterator.next();

                    // There is no break, so after a match the scan goes on, and every other
                    // championship that succeeds the same id also inherits the value.
                    if (id.equals(String.valueOf(campeonato.id))) {
                        matched = true;
                        // Removing handled championships leaves in the list only those that no
                        // stored key accounts for; the block below adds them.
                        campeonatoIterator.remove();
                    } else if (campeonato.campeonato_anterior != null && id.equals(String.valueOf(campeonato.campeonato_anterior.id))) {
                        editor.putBoolean("filter-" + campeonato.id, sharedPrefs.getBoolean(key, false));
                        campeonatoIterator.remove();
                    }


                }

                // A key matched only as a previous championship is dropped here too, since its
                // value has already moved to the new key.
                if (!matched) {
                    editor.remove(key);
                }
            }
        }

        if (campeonatos.size() > 0) {
            Iterator<Campeonato> campeonatosRemaining = campeonatos.iterator();
            while (campeonatosRemaining.hasNext()) {
                Campeonato campeonato = campeonatosRemaining.next();
                boolean checked = false;

                // A new championship starts enabled only when it names no previous championship.
                if (campeonato.campeonato_anterior == null) {
                    checked = true;
                }

                editor.putBoolean("filter-" + campeonato.id, checked);
            }
        }

        editor.commit();
    }

    public static void setFilterPreferences(Context mContext,
                                            String stringId, boolean isChecked) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(
                PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The "filter-" prefix makes this the entry that getFilterPreferences and
        // refreshFilterPreferences read.
        editor.putBoolean("filter-" + stringId, isChecked);
        editor.commit();
    }

    public static void setPrimeiroAcesso(Context mContext,
                                         String primeiroAcesso, boolean isChecked) {
        SharedPreferences sharedPref = mContext.getSharedPreferences(
                PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(primeiroAcesso, isChecked);
        editor.commit();
    }

    /**
     * Defaults to true when the key was never written, so it reads true until setPrimeiroAcesso
     * stores another value.
     */
    public static boolean getPrimeiroAcesso(Context mContext,
                                            String primeiroAcesso) {

        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PreferencesUtil.PREFERENCES, Context.MODE_PRIVATE);

        Log.d("Primeiro Acesso", " primeiro acesso " + sharedPrefs.getBoolean(primeiroAcesso, true));

        return sharedPrefs.getBoolean(primeiroAcesso, true);
    }

    /**
     * True as soon as any entry in the file, under any key, holds Boolean true; false for an empty
     * file.
     */
    public static boolean getPreferencesTrue(Context mContext) {

        boolean result = false;

        SharedPreferences sharedPrefs = mContext.getSharedPreferences(PreferencesUtil.PREFERENCES, Context.MODE_PRIVATE);

        for (String key : sharedPrefs.getAll().keySet()) {

            if (Boolean.TRUE.equals(sharedPrefs.getAll().get(key))) {
                result = true;

                break;
            }
        }
        return result;
    }

    public static void saveARNPreference(Context context, String arn) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("ARN", arn);
        editor.commit();
    }

    /**
     * Returns an empty string when no ARN was saved.
     */
    public static String getARNPreference(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString("ARN", "");
    }

    public static void saveNotificationStatusPreferences(Context context, int equipeId, boolean isActive) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("notifications-status-" + equipeId, isActive);
        editor.commit();
    }

    /**
     * Defaults to false, so a team with no stored entry counts as inactive.
     */
    public static boolean getNotificationStatusPreferences(Context context, int equipeId) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return sharedPrefs.getBoolean("notifications-status-" + equipeId, false);
    }

    public static void saveNotificationARNPreferences(Context context, int equipeId, String arn) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("notifications-arn-" + equipeId, arn);
        editor.commit();
    }

    public static String getNotificationARNPreferences(Context context, int equipeId) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return sharedPrefs.getString("notifications-arn-" + equipeId, "");
    }

    /**
     * A null context makes this do nothing.
     */
    public static void saveLongPreference(Context context, String key, long timeInMillis) {
        if (context != null) {
            SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong(key, timeInMillis);
            editor.commit();
        }
    }

    /**
     * Reads only the key "lastHomeRequest", so it sees a value only when saveLongPreference was
     * given that key; any failure, including a null context, yields 0.
     */
    public static long getLongPreferenceContext(Context context) {
        long lastRequest = 0;
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            lastRequest = sharedPref.getLong("lastHomeRequest", 0);
        } catch (Exception e) {
        }
        return lastRequest;
    }

    /**
     * True until saveUsedTutorial stores false under "ShowTutorial".
     */
    public static boolean hasTutorial(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return sharedPref.getBoolean("ShowTutorial",true);
    }
    public static void saveUsedTutorial(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("ShowTutorial", false);
        editor.commit();
    }
}
