/*
 * Covers the finished-matches fragment in MainActivity: paging, refresh, the timer poll, the empty
 * and no-filter states, a failed load and offline use. Championship filters are written to
 * preferences before the activity starts. abrir finds the fragment among the activity's support
 * fragments. puxar invokes the pull-to-refresh listener as a released pull would, and linha
 * scrolls to a row and idles the looper so that row has a holder. Between steps the test edits the
 * backend JSON and uses TestBackend.await until the adapter reflects the change.
 */
package com.selvoro.sportv.sportvgols.ui;

import static com.selvoro.sportv.sportvgols.TestBackend.partida;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.selvoro.sportv.sportvgols.MainActivity;
import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.TestBackend;
import com.selvoro.sportv.sportvgols.model.PartidaItem;
import com.selvoro.sportv.sportvgols.util.PreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EncerradosFragmentTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Turns a championship id on or off in the saved filter.
     */
    private void filtro(String id, boolean on) {
        PreferencesUtil.setFilterPreferences(app, id, on);
    }

    private static EncerradosFragment abrir() {
        return abrir(Robolectric.buildActivity(MainActivity.class).setup());
    }

    /**
     * Returns the EncerradosFragment attached to that activity, or null if none is.
     */
    private static EncerradosFragment abrir(ActivityController<MainActivity> controller) {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof EncerradosFragment) {
                return (EncerradosFragment) f;
            }
        }
        return null;
    }

    /**
     * Lists getItemId for each adapter position; the comparisons treat these ids as match ids.
     */
    private static List<Long> ids(RecyclerView list) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ids.add(list.getAdapter().getItemId(i));
        }
        return ids;
    }

    /** What the pull-to-refresh layout does once a pull at that end is released. */
    private static void puxar(EncerradosFragment f, SwipyRefreshLayoutDirection lado) throws Exception {
        // mListener is private in SwipyRefreshLayout, so it is read by reflection, which breaks if
        // the library renames the field.
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(f.swipe)).onRefresh(lado);
    }

    private static View linha(RecyclerView list, int position) {
        // Scrolling and then idling lays out a row that may be off screen, so the holder lookup
        // does not return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pagesRefreshesAndOpensMatch() throws Exception {
        long antes = System.currentTimeMillis();
        // Championship 11 is off while 10, 12 and 13 are on, which sets which matches fill the
        // list below.
        filtro("10", true);
        filtro("11", false);
        filtro("12", true);
        filtro("13", true);
        EncerradosFragment f = abrir();
        RecyclerView list = f.getView().findViewById(R.id.list_home);
        TestBackend.await(() -> list.getAdapter() != null);

        // The first page holds ten matches, and the advertising view shows at position 9 but not
        // at 8.
        assertEquals(Arrays.asList(1002L, 1001L, 1003L, 1004L, 1006L, 1005L, 1007L, 1008L, 1013L, 1012L), ids(list));
        assertEquals(View.GONE, linha(list, 8).findViewById(R.id.publicidade).getVisibility());
        assertEquals(View.VISIBLE, linha(list, 9).findViewById(R.id.publicidade).getVisibility());

        // Zeroed so the next check shows the bottom pull stored a request time no earlier than the
        // start of the test.
        PreferencesUtil.saveLongPreference(app, "lastHomeRequest", 0);
        // A bottom pull loads the next page, which appends two matches after the first ten.
        puxar(f, SwipyRefreshLayoutDirection.BOTTOM);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 12);
        assertTrue(PreferencesUtil.getLongPreferenceContext(app) >= antes);
        assertEquals(Arrays.asList(1009L, 1010L), ids(list).subList(10, 12));

        // The minute's poll asks for page 1: a match that ended meanwhile goes on top.
        backend.edit(json -> {
            // A copy of 1006 with a new id and date stands for a match that just ended; the
            // timer's page-1 poll places it at position 0.
            JsonObject nova = partida(json, 1006).deepCopy();
            nova.addProperty("id", 1098);
            nova.addProperty("data", "2025-05-31T15:00:00-03:00");
            json.getAsJsonArray("partidas").add(nova);
        });
        // Running the task directly performs the poll without waiting for the timer.
        f.timerTask.run();
        TestBackend.await(() -> list.getAdapter().getItemCount() == 13);
        assertEquals(1098L, list.getAdapter().getItemId(0));

        backend.edit(json -> {
            JsonArray partidas = json.getAsJsonArray("partidas");
            // Copies the fifth match in the backend array, so the extras checked after the click
            // come from that match's teams and scores.
            JsonObject nova = partidas.get(4).getAsJsonObject().deepCopy();
            nova.addProperty("id", 1099);
            nova.addProperty("data", "2025-05-31T16:00:00-03:00");
            partidas.add(nova);
        });
        // A top pull also reloads page 1, so 1099 goes first and the count reaches 14.
        puxar(f, SwipyRefreshLayoutDirection.TOP);
        TestBackend.await(() -> list.getAdapter().getItemCount() == 14);
        assertEquals(1099L, list.getAdapter().getItemId(0));

        // The click passes the match id, the serialized match, and team names and scores as
        // extras.
        linha(list, 0).performClick();
        Intent detalhes = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), detalhes.getComponent().getClassName());
        assertEquals(1099L, detalhes.getLongExtra("partidaId", 0));
        assertEquals(1099L, ((PartidaItem) detalhes.getSerializableExtra("partida_list")).id);
        assertEquals("Palmeiras", detalhes.getStringExtra("PARAM_MANDANTE_NAME"));
        assertEquals("1", detalhes.getStringExtra("PARAM_VISITANTE_SCORE"));
    }

    @Test
    public void emptyAndNoChampionshipStates() throws Exception {
        // Only championship 14 is selected and none of its matches are listed yet, so the
        // no-championship layout shows.
        filtro("14", true);
        EncerradosFragment f = abrir();
        TestBackend.await(() -> f.getView().findViewById(R.id.layout_sem_campeonato).getVisibility() == View.VISIBLE);

        // A match of that championship ends: the next minute's poll lists it.
        backend.edit(json -> partida(json, 1011).addProperty("campeonato", 14));
        // After 1011 is moved to championship 14, one poll lists it alone and hides the empty
        // layout.
        f.timerTask.run();
        TestBackend.await(() -> f.adapter != null);
        assertEquals(Arrays.asList(1011L), ids(f.listaPartidas));
        assertEquals(View.GONE, f.getView().findViewById(R.id.layout_sem_campeonato).getVisibility());

        filtro("14", false);
        // With no championship selected and the first-access flag off, a new MainActivity shows
        // the select-championship layout, whose button opens FilterActivity.
        PreferencesUtil.setPrimeiroAcesso(app, "primeiroAcesso", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        EncerradosFragment semFiltro = abrir(controller);
        assertEquals(View.VISIBLE, semFiltro.getView().findViewById(R.id.layout_selecione_campeonato).getVisibility());
        semFiltro.getView().findViewById(R.id.btn_filtro).performClick();
        assertEquals(FilterActivity.class.getName(),
                shadowOf(semFiltro.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // Back from the filter screen with a championship chosen: the list loads.
        filtro("10", true);
        // Pausing and resuming makes the fragment reread the filter and load, as on return from
        // the filter screen.
        controller.pause().resume();
        TestBackend.await(() -> semFiltro.adapter != null);
        assertEquals(View.GONE, semFiltro.getView().findViewById(R.id.layout_selecione_campeonato).getVisibility());
    }

    @Test
    public void failedFirstDownloadOffersTryAgain() throws Exception {
        // With the server stopped, the first download fails, so the error view shows and the
        // loader hides.
        backend.server.stop();
        filtro("10", true);
        EncerradosFragment f = abrir();
        TestBackend.await(() -> f.mErrorView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.mLoadView.getVisibility());

        // Restarts on port 8089 with the rule's data, so the retry succeeds and the adapter gets
        // set.
        backend.server = BackendServer.start(8089, backend.data);
        f.mBtnTryAgain.performClick();
        TestBackend.await(() -> f.adapter != null);
        assertEquals(View.GONE, f.mErrorView.getVisibility());
    }

    @Test
    public void offlineShowsLastUpdate() throws Exception {
        backend.server.stop();
        // No active network and a stored request time from three days back make the fragment show
        // a snackbar with that date.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Calendar ultima = Calendar.getInstance();
        ultima.add(Calendar.DAY_OF_MONTH, -3);
        PreferencesUtil.saveLongPreference(app, "lastHomeRequest", ultima.getTimeInMillis());
        filtro("10", true);
        abrir();

        // Day and month are not zero-padded, and the month is shifted from Calendar's zero-based
        // value; for example, the 5th of March gives 5/3/ followed by the year.
        String texto = "Última atualização em " + ultima.get(Calendar.DAY_OF_MONTH) + "/"
                + (ultima.get(Calendar.MONTH) + 1) + "/" + ultima.get(Calendar.YEAR);
        TestBackend.await(() -> {
            Snackbar snackbar = SnackbarManager.getCurrentSnackbar();
            return snackbar != null && texto.equals(snackbar.getText().toString());
        });
    }
}
