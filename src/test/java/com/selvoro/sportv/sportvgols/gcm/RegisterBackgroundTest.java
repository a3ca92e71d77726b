/*
 * Checks that the device ARN is registered with the backend and reused for team alerts. Opening
 * the splash screen stores an ARN in preferences that the server has also recorded. Toggling a
 * team alarm and leaving the teams screen subscribes under that same ARN. With the server down, a
 * direct registration run leaves the ARN stored earlier unchanged.
 */
package com.selvoro.sportv.sportvgols.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.TestBackend;
import com.selvoro.sportv.sportvgols.ui.EquipesActivity;
import com.selvoro.sportv.sportvgols.ui.SplashActivity;
import com.selvoro.sportv.sportvgols.util.PreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterBackgroundTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startStoresTheArnThatTeamAlertsSend() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Registration runs in the background, so the test waits until a non-empty ARN has been
        // written.
        TestBackend.await(() -> !PreferencesUtil.getARNPreference(app).isEmpty());
        String arn = PreferencesUtil.getARNPreference(app);
        assertTrue(backend.server.getRegistros().containsValue(arn));

        EquipesActivity equipes = Robolectric.buildActivity(EquipesActivity.class).setup().get();
        RecyclerView lista = equipes.findViewById(R.id.list);
        TestBackend.await(() -> lista.getChildCount() > 0);
        // Toggles the first team's alarm; the test then presses back and waits for the activity to
        // finish before it checks the server's subscriptions.
        lista.getChildAt(0).findViewById(R.id.alarme_ativo).performClick();
        equipes.onBackPressed();
        TestBackend.await(equipes::isFinishing);
        assertTrue(backend.server.getInscricoes().containsKey(arn));
    }

    @Test
    public void failureKeepsTheStoredArn() throws Exception {
        PreferencesUtil.saveARNPreference(app, "arn:antigo");
        backend.server.stop();
        // execute().get() blocks until the task completes, so the assertion sees its final effect.
        new RegisterBackground(app.getString(R.string.gcm_sender_id_prod), app).execute().get();
        assertEquals("arn:antigo", PreferencesUtil.getARNPreference(app));
    }
}
