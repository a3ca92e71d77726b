/*
 * Robolectric tests of the championship filter screen, which keeps one boolean per championship in
 * the PREFS_FILTERS preferences as "filter-<id>", plus a "primeiroAcesso" flag. The first test
 * goes from the main menu into the filter and unticks a championship. It then checks that the
 * restarted main screen's finished-matches list leaves that championship out. The second test runs
 * the screen's error states (network down, then a server answer without "campeonatos") and then a
 * retry that reloads the list and rewrites the stored choices.
 */
package com.selvoro.sportv.sportvgols.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvoro.sportv.sportvgols.MainActivity;
import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.TestBackend;
import com.selvoro.sportv.sportvgols.model.PartidaItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The preferences are read directly so the tests can seed and check exactly what the screen
     * writes.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("PREFS_FILTERS", Context.MODE_PRIVATE);

    @Test
    public void menuOpensFilterWhoseChoiceTheListsFollow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent aberta = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), aberta.getComponent().getClassName());

        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, aberta).setup().get();
        RecyclerView lista = filter.findViewById(R.id.list_filter);
        // On first access the four championships 10 to 13 from the backend are all stored as on,
        // and the first-access flag is cleared.
        TestBackend.await(() -> lista.getChildCount() == 4);
        assertFalse(prefs.getBoolean("primeiroAcesso", true));
        for (int id = 10; id <= 13; id++) {
            assertTrue(prefs.getBoolean("filter-" + id, false));
        }
        View linha = lista.getChildAt(0);
        assertEquals("Campeonato Brasileiro", ((TextView) linha.findViewById(R.id.txt_filter_name)).getText());
        // A tick change is written at once, before the screen is left.
        linha.findViewById(R.id.check_filter).performClick();
        assertFalse(prefs.getBoolean("filter-10", true));

        // Back restarts MainActivity in a new, cleared task with exactly those two flags, so the
        // lists reload under the new filter.
        filter.onBackPressed();
        Intent volta = shadowOf(filter).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), volta.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, volta.getFlags());
        MainActivity depois = Robolectric.buildActivity(MainActivity.class, volta).setup().get();
        // The finished-matches fragment is found among the restarted activity's fragments rather
        // than by id.
        EncerradosFragment encerrados = null;
        for (Fragment f : depois.getSupportFragmentManager().getFragments()) {
            if (f instanceof EncerradosFragment) {
                encerrados = (EncerradosFragment) f;
            }
        }
        // The fragment is copied to a variable that is never reassigned, so the lambda can capture
        // it.
        EncerradosFragment lista2 = encerrados;
        TestBackend.await(() -> lista2.resultado != null);
        assertFalse(lista2.resultado.results.isEmpty());
        // With championship 10 unticked, no finished match shown may belong to it.
        for (PartidaItem partida : lista2.resultado.results) {
            assertTrue(partida.campeonato.id != 10);
        }
    }

    @Test
    public void failuresShowTheirMessageAndRetryRefreshesTheFilter() throws Exception {
        // Seeds a later visit with a stored choice for 7 and one for 99.
        prefs.edit().putBoolean("primeiroAcesso", false).putBoolean("filter-7", false)
                .putBoolean("filter-99", true).commit();
        backend.server.stop();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        View erro = filter.findViewById(R.id.layout_error);
        TextView texto = filter.findViewById(R.id.txt_error);
        TestBackend.await(() -> erro.getVisibility() == View.VISIBLE);
        // A failed connection shows the general error message.
        assertEquals(filter.getString(R.string.msg_erro), texto.getText().toString());

        // The server now answers, but its data lacks "campeonatos". The screen reports this with
        // the server-error message while the error layout stays visible.
        backend.edit(json -> json.remove("campeonatos"));
        backend.server = BackendServer.start(8089, backend.data);
        filter.findViewById(R.id.btn_try_again).performClick();
        TestBackend.await(() -> texto.getText().toString().equals(filter.getString(R.string.msg_erro_servidor)));
        assertEquals(View.VISIBLE, erro.getVisibility());

        // Restores the stub data so the next retry succeeds.
        Files.copy(Paths.get("stubs/backend/data.json"), backend.data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        filter.findViewById(R.id.btn_try_again).performClick();
        TestBackend.await(() -> filter.findViewById(R.id.list_filter).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, erro.getVisibility());
        // After a good load, stored choices for ids missing from the server's list (7 and 99) are
        // dropped. Championship 13 comes out off, as 7 had been, and 10, never chosen, comes out
        // on.
        assertFalse(prefs.contains("filter-99"));
        assertFalse(prefs.contains("filter-7"));
        assertFalse(prefs.getBoolean("filter-13", true));
        assertTrue(prefs.getBoolean("filter-10", false));
    }
}
