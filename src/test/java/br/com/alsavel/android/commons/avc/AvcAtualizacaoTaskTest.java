/*
 * Robolectric tests of the version check that runs when MainActivity starts. A fake backend edits
 * the published avc entry; a non-critical level shows a dialog once per version name with store
 * and dismiss buttons, while a critical level finishes MainActivity and opens the mandatory update
 * screen.
 */
package br.com.alsavel.android.commons.avc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import br.com.alsavel.android.commons.R;

import com.google.gson.JsonObject;
import com.selvoro.sportv.sportvgols.MainActivity;
import com.selvoro.sportv.sportvgols.TestBackend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AvcAtualizacaoTaskTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Before
    public void tarefaNaHora() {
        // With the executor replaced by a direct run, the version check finishes inside setup
        // instead of on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private MainActivity abrir() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper delivers the task's results, such as showing the dialog or
        // starting the next activity.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private void versao(String nome, String nivel, String mensagem) throws Exception {
        backend.edit(json -> {
            JsonObject avc = json.getAsJsonObject("avc");
            // version_code 2 is set on every call, so only the name, level and message change
            // between the cases.
            avc.addProperty("version_code", 2);
            avc.addProperty("nome", nome);
            avc.addProperty("nivel", nivel);
            avc.addProperty("mensagem", mensagem);
        });
    }

    private String loja(Activity activity) {
        // Takes the next queued started-activity intent and returns its data URI, the store link
        // opened by the update buttons.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void atualizacaoOpcionalUmaVezPorVersao() throws Exception {
        MainActivity main = abrir();
        // With the unedited backend no dialog appears and nothing is started.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(main).getNextStartedActivity());

        // An empty message makes the dialog fall back to the default update text.
        versao("2.0", "média", "");
        main = abrir();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.commons_avc_avc_atualizacao_mensagem_padrao), shadowOf(dialogo).getMessage());
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + main.getPackageName(), loja(main));
        assertFalse(main.isFinishing());

        // A second launch with the same version name shows no new dialog: the latest one is still
        // the earlier instance.
        abrir();
        assertSame(dialogo, ShadowAlertDialog.getLatestAlertDialog());

        versao("2.1", "simples", "Novidades");
        main = abrir();
        dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Novidades", shadowOf(dialogo).getMessage());
        // The negative button only dismisses, so no store intent is queued.
        dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialogo.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void atualizacaoCriticaFechaMainEAbreTelaObrigatoria() throws Exception {
        versao("3.0", "crítica", "Atualize agora");
        MainActivity main = abrir();
        // A critical level finishes MainActivity and starts the mandatory screen, whose intent
        // carries the message shown.
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AvcAtualizacaoObrigatoriaActivity.class.getName(), intent.getComponent().getClassName());
        Activity tela = Robolectric.buildActivity(AvcAtualizacaoObrigatoriaActivity.class, intent).setup().get();
        assertEquals("Atualize agora", ((TextView) tela.findViewById(R.id.tvMensagem)).getText().toString());
        tela.findViewById(R.id.btAtualizar).performClick();
        assertEquals("market://details?id=" + tela.getPackageName(), loja(tela));

        // With an empty message the mandatory screen shows its default text.
        versao("3.0", "crítica", "");
        intent = shadowOf(abrir()).getNextStartedActivity();
        tela = Robolectric.buildActivity(AvcAtualizacaoObrigatoriaActivity.class, intent).setup().get();
        assertEquals(tela.getString(com.selvoro.sportv.sportvgols.R.string.commons_avc_atualizacao_obrigatoria_mensagem),
                ((TextView) tela.findViewById(R.id.tvMensagem)).getText().toString());
    }
}
