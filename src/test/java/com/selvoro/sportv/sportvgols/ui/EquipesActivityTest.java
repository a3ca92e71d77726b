/*
 * Robolectric tests of the team-alert screen, run against the local backend that the TestBackend
 * rule provides. Each test opens EquipesActivity, waits for the team rows, toggles their alarm
 * check boxes and leaves the screen. It then checks what the backend received and what
 * PreferencesUtil stored. The first test covers sending only the changed teams and reloading the
 * saved state; the second covers the error layout, its retry button and leaving when the send
 * fails.
 */
package com.selvoro.sportv.sportvgols.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.TestBackend;
import com.selvoro.sportv.sportvgols.util.PreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EquipesActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the screen with the intent the package resolves for ACTION_VIEW, aimed at the first
     * matching activity. It returns only once more than two team rows are laid out, so later row
     * lookups by index find views.
     */
    private EquipesActivity abrir() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(app.getPackageName());
        String nome = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        EquipesActivity equipes = Robolectric.buildActivity(EquipesActivity.class,
                intent.setClassName(app, nome)).setup().get();
        RecyclerView lista = equipes.findViewById(R.id.list);
        TestBackend.await(() -> lista.getChildCount() > 2);
        return equipes;
    }

    /**
     * The row index is a child position in the RecyclerView, so it only reaches rows that are
     * currently laid out.
     */
    private CheckBox alerta(EquipesActivity equipes, int linha) {
        RecyclerView lista = equipes.findViewById(R.id.list);
        return lista.getChildAt(linha).findViewById(R.id.alarme_ativo);
    }

    @Test
    public void backSendsOnlyTheChangedTeamsAndStoresTheAnswer() throws Exception {
        // The device push ARN and team 2's alert are stored before opening, so row 0 (team 1)
        // starts off and row 1 (team 2) starts on.
        PreferencesUtil.saveARNPreference(app, "arn:push:t1");
        PreferencesUtil.saveNotificationStatusPreferences(app, 2, true);
        EquipesActivity equipes = abrir();
        assertFalse(alerta(equipes, 0).isChecked());
        assertTrue(alerta(equipes, 1).isChecked());
        // Flipping both rows turns team 1 on and team 2 off. Leaving must send exactly these two
        // changes under the device ARN and store the per-team ARN the backend returns for team 1.
        alerta(equipes, 0).performClick();
        alerta(equipes, 1).performClick();

        equipes.onBackPressed();
        TestBackend.await(equipes::isFinishing);
        Map<Integer, Boolean> enviado = backend.server.getInscricoes().get("arn:push:t1");
        assertEquals(Map.of(1, true, 2, false), enviado);
        assertEquals("arn:push:t1:equipe-1", PreferencesUtil.getNotificationARNPreferences(app, 1));
        assertTrue(PreferencesUtil.getNotificationStatusPreferences(app, 1));
        assertFalse(PreferencesUtil.getNotificationStatusPreferences(app, 2));

        // A second visit shows the stored state. Leaving by the Up button with no changes leaves
        // the backend's subscriptions as the single map sent before.
        EquipesActivity outra = abrir();
        assertTrue(alerta(outra, 0).isChecked());
        assertFalse(alerta(outra, 1).isChecked());
        shadowOf(outra).clickMenuItem(android.R.id.home);
        assertTrue(outra.isFinishing());
        assertEquals(Collections.singletonMap("arn:push:t1", enviado), backend.server.getInscricoes());
    }

    @Test
    public void errorLayoutLoadsAgainAndFailedSendStillFinishes() throws Exception {
        // With the backend down the list fails to load, and back still finishes the screen.
        backend.server.stop();
        EquipesActivity semLista = Robolectric.buildActivity(EquipesActivity.class).setup().get();
        TestBackend.await(() -> semLista.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        semLista.onBackPressed();
        assertTrue(semLista.isFinishing());

        EquipesActivity equipes = Robolectric.buildActivity(EquipesActivity.class).setup().get();
        View erro = equipes.findViewById(R.id.error_layout);
        TestBackend.await(() -> erro.getVisibility() == View.VISIBLE);

        // Restarts the server on the same port with the same data file, so the retry button can
        // load the list and hide the error layout.
        backend.server = BackendServer.start(8089, backend.data);
        erro.findViewById(R.id.btn_try_again).performClick();
        RecyclerView lista = equipes.findViewById(R.id.list);
        TestBackend.await(() -> lista.getChildCount() > 2);
        assertEquals(View.GONE, erro.getVisibility());

        // Stopping the server again makes the send for team 3 (row 2) fail. The screen still
        // finishes and no ARN is stored for team 3.
        backend.server.stop();
        alerta(equipes, 2).performClick();
        shadowOf(equipes).clickMenuItem(android.R.id.home);
        TestBackend.await(equipes::isFinishing);
        assertEquals("", PreferencesUtil.getNotificationARNPreferences(app, 3));
    }
}
