/*
 * Checks PreferencesUtil against the application's SharedPreferences file PREFERENCES. It covers
 * how refreshFilterPreferences rewrites the filter-<id> entries from a championship list and how
 * getFilterPreferences joins the enabled ids. It also covers which entries getPreferencesTrue and
 * getAssertPreferences count.
 */
package com.selvoro.sportv.sportvgols.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.selvoro.sportv.sportvgols.model.Campeonato;
import com.selvoro.sportv.sportvgols.model.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilTest {

    @Test
    public void refreshKeepsCarriesOverRemovesAndAddsChampionships() {
        // Robolectric gives each test a fresh application, so the preferences file starts empty.
        Context app = RuntimeEnvironment.getApplication();
        PreferencesUtil.setFilterPreferences(app, "10", false);
        PreferencesUtil.setFilterPreferences(app, "7", true);
        PreferencesUtil.setFilterPreferences(app, "5", true);
        // A key outside the filter-<id> family, which the refresh must leave untouched.
        PreferencesUtil.setPrimeiroAcesso(app, "primeiroAcesso", true);
        Result<Campeonato> campeonatos = GsonBuilderUtils.gsonFor().fromJson(
                "{results: [{id: 10}, {id: 11}, {id: 13, campeonato_anterior: {id: 7}}, {id: 14, campeonato_anterior: {id: 8}}]}",
                new TypeToken<Result<Campeonato>>() {}.getType());

        // Expected results: filter-10 keeps its stored false; the new id 11 starts true; 13 takes
        // true from its previous championship 7; 14 gets false because its previous id 8 has no
        // entry. filter-7 and filter-5 are dropped because they are no longer listed.
        PreferencesUtil.refreshFilterPreferences(app, campeonatos);

        Map<String, Object> esperado = new HashMap<>();
        esperado.put("filter-10", false);
        esperado.put("filter-11", true);
        esperado.put("filter-13", true);
        esperado.put("filter-14", false);
        esperado.put("primeiroAcesso", true);
        assertEquals(esperado, app.getSharedPreferences(PreferencesUtil.PREFERENCES, Context.MODE_PRIVATE).getAll());
        // The refresh reads the list without changing it.
        assertEquals(4, campeonatos.results.size());
        // The ids whose filter is true, comma-joined; they are compared as a set because their
        // order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("11", "13")),
                new HashSet<>(Arrays.asList(PreferencesUtil.getFilterPreferences(app).split(","))));

        PreferencesUtil.setFilterPreferences(app, "11", false);
        PreferencesUtil.setFilterPreferences(app, "13", false);
        // With no filter left true, the result is null, not an empty string.
        assertNull(PreferencesUtil.getFilterPreferences(app));
    }

    @Test
    public void trueEntriesSkipTheArnAndTheLastRequestTime() {
        Context app = RuntimeEnvironment.getApplication();
        PreferencesUtil.saveARNPreference(app, "arn:push:t1");
        PreferencesUtil.saveLongPreference(app, "lastHomeRequest", 1000L);
        PreferencesUtil.setFilterPreferences(app, "10", false);
        // The ARN, the long request time and a false filter all leave getPreferencesTrue false and
        // getAssertPreferences null.
        assertFalse(PreferencesUtil.getPreferencesTrue(app));
        assertNull(PreferencesUtil.getAssertPreferences(app));

        PreferencesUtil.saveNotificationStatusPreferences(app, 3, true);
        assertTrue(PreferencesUtil.getPreferencesTrue(app));
        // Once a notification status is saved as true, its key, built from the id 3, is the one
        // reported.
        assertEquals("notifications-status-3", PreferencesUtil.getAssertPreferences(app));
    }
}
