/*
 * Robolectric tests of the connectivity flow. A request made offline cancels its task and opens
 * the no-connection screen once, guarded by the CONNECTIVITY_SCREEN_IS_SHOWING flag, and that
 * screen retries until the network is up. Error alerts vary by a type code from 1 to 6, and the
 * mobile-data warning appears only on a mobile network. Tela counts resumes and Tarefa records the
 * hooks called.
 */
package br.com.alsavel.android.commons.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import br.com.alsavel.android.commons.BaseActivity;
import br.com.alsavel.android.commons.MainActivity;
import br.com.alsavel.android.commons.R;
import br.com.alsavel.android.commons.SharedPreferencesHelper;

import com.selvoro.sportv.sportvgols.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system connectivity service, through which rede sets the networks the helper
     * reads.
     */
    private final ShadowConnectivityManager rede = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));

    /**
     * retomadas counts onResume calls, which shows whether an alert choice resumed the screen
     * again.
     */
    public static class Tela extends BaseActivity {
        int retomadas;

        @Override
        public void onResume() {
            super.onResume();
            retomadas++;
        }
    }

    /**
     * feito is static because the helper may make a new task through getNewTask; each hook appends
     * one word, so the list shows the order of calls.
     */
    public static class Tarefa extends AsyncTask<Object, Void, Void> {
        static final List<String> feito = new ArrayList<>();

        @Override
        protected Void doInBackground(Object... p) {
            feito.add("executou");
            return null;
        }

        public Tarefa getNewTask() {
            feito.add("nova");
            return new Tarefa();
        }

        public void adjustScreen() {
            feito.add("ajustou");
        }
    }

    private void rede(int tipo, NetworkInfo.State estado) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, tipo, 0, true, estado);
        // Only a connected network becomes the active one; a disconnected one is still registered
        // under its type, so the helper sees no active network.
        rede.setActiveNetworkInfo(estado == NetworkInfo.State.CONNECTED ? info : null);
        rede.setNetworkInfo(tipo, info);
    }

    private boolean mostrando() {
        return new SharedPreferencesHelper(app).getBoolean("CONNECTIVITY_SCREEN_IS_SHOWING");
    }

    @Test
    public void semConexaoAbreTelaUmaVezQueTentaDeNovo() {
        rede(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        Tarefa tarefa = new Tarefa();
        // With no active network the call returns null and cancels the task instead of connecting.
        assertNull(HttpUtil.doGet(tarefa, app, "http://127.0.0.1:9/", null, Long.MIN_VALUE, ConnectivityHelper.SHOW_CONNECTIVITY_ERROR_SCREEN));
        assertTrue(tarefa.isCancelled());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SemConexaoActivity.class.getName(), intent.getComponent().getClassName());
        // A second check while the flag is set returns false without starting the screen again.
        assertFalse(new ConnectivityHelper(app).checkConnection(null, ConnectivityHelper.SHOW_CONNECTIVITY_ERROR_SCREEN));
        assertNull(shadowOf(app).getNextStartedActivity());

        SemConexaoActivity tela = Robolectric.buildActivity(SemConexaoActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.commons_sem_conexao_mensagem), ((TextView) tela.findViewById(R.id.msgmErro)).getText().toString());
        View progresso = tela.findViewById(R.id.progress_horizontal);
        tela.findViewById(R.id.btTentarNovamente).performClick();
        // The progress bar shows during a retry and is hidden again about a second later while the
        // network is still down.
        assertEquals(View.VISIBLE, progresso.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, progresso.getVisibility());
        assertFalse(tela.isFinishing());
        assertTrue(mostrando());

        rede(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        tela.findViewById(R.id.btTentarNovamente).performClick();
        // Once connected, retry finishes the screen, clears the flag and starts nothing.
        assertTrue(tela.isFinishing());
        assertFalse(mostrando());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void voltarDaTelaFechaAProximaActivity() {
        SemConexaoActivity tela = Robolectric.buildActivity(SemConexaoActivity.class).setup().get();
        tela.onBackPressed();
        assertTrue(tela.isFinishing());
        // Backing out of the no-connection screen makes the next MainActivity finish at once, and
        // only that one: the following MainActivity stays open.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }

    @Test
    public void alertasDeUmOuDoisBotoes() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (int tipo = 1; tipo <= 6; tipo++) {
            // Types 1 and 2 show one OK button; 3 to 6 add a positive button with Cancelar as
            // negative. Types 2, 5 and 6 finish the screen on the negative button, and types 4 and
            // 6 run a new task on the positive one.
            boolean dois = tipo >= 3, fechaTela = tipo == 2 || tipo >= 5, novaTarefa = tipo == 4 || tipo == 6;
            Tela tela = Robolectric.buildActivity(Tela.class).setup().get();
            AlertDialog antes = ShadowAlertDialog.getLatestAlertDialog();
            Tarefa.feito.clear();
            new ConnectivityHelper(tela).showErrorScreen("falhou", new Tarefa(), tipo);
            // The alert appears asynchronously, so the test waits until the latest dialog differs
            // from the one seen before.
            TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != antes);
            AlertDialog alerta = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("falhou", shadowOf(alerta).getMessage());
            assertEquals(dois ? "Cancelar" : "OK", alerta.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            assertEquals(dois, alerta.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);
            if (dois) {
                alerta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // A retry with a new task leaves one resume, from setup; otherwise the positive
                // button resumes the screen a second time.
                assertEquals(novaTarefa ? 1 : 2, tela.retomadas);
                assertEquals(novaTarefa ? Arrays.asList("nova", "executou") : Arrays.asList(), Tarefa.feito);
                Tarefa.feito.clear();
                // The alert is shown again so the negative button can be tested in the same pass.
                alerta.show();
            }
            alerta.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(fechaTela, tela.isFinishing());
            assertFalse(alerta.isShowing());
            // Only type 4 calls adjustScreen on cancel; the other types call no task hook.
            assertEquals(tipo == 4 ? Arrays.asList("ajustou") : Arrays.asList(), Tarefa.feito);
        }
    }

    @Test
    public void avisa3GSoNaRedeMovel() {
        Tela tela = Robolectric.buildActivity(Tela.class).setup().get();
        rede(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        // On a connected mobile network warn3G returns true and shows the 3G message; with mobile
        // down and Wi-Fi up it returns false.
        assertTrue(new ConnectivityHelper(tela).warn3G());
        assertEquals(app.getString(R.string.commons_3g_mensagem), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        rede(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        rede(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        assertFalse(new ConnectivityHelper(tela).warn3G());
    }
}
