/*
 * Exercises the live-matches fragment inside MainActivity against the test backend. open builds
 * the activity and finds the fragment; minute runs the fragment's timer task directly, waits for
 * the expected number of live results, then idles the main looper so rows and the tab badge
 * redraw. Between ticks the test edits the backend JSON to score goals, end matches or start one,
 * then checks goal flags, rows, the badge and the empty state. A second test starts with the
 * server stopped, reaches the error view, and recovers through the retry button once the server
 * restarts.
 */
package com.selvoro.sportv.sportvgols.ui;

import static com.selvoro.sportv.sportvgols.TestBackend.partida;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvoro.sportv.sportvgols.MainActivity;
import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.TestBackend;
import com.selvoro.sportv.sportvgols.util.PreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AndamentoFragmentTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Set by open and read by minute, row and badge.
     */
    MainActivity main;
    AndamentoFragment agora;

    @Test
    public void everyMinuteGoalsAreFlaggedEndedMatchesDroppedAndTheBadgeFollows() throws Exception {
        ActivityController<MainActivity> controller = open();
        TestBackend.await(() -> agora.adapter != null);
        // The badge shows the number of live matches from the first download, 4 here.
        assertEquals("4", badge().getText().toString());

        // 2001 goes from 1x1 to 1x2 (a goal), 2004 from 0x1 to 1x0 (same total), 2002 ends.
        backend.edit(json -> {
            partida(json, 2001).addProperty("placar_visitante", 2);
            partida(json, 2004).addProperty("placar_mandante", 1);
            partida(json, 2004).addProperty("placar_visitante", 0);
            partida(json, 2002).addProperty("em_andamento", false);
        });
        // Zeroed so the check below can show the tick stored a fresh request time.
        PreferencesUtil.saveLongPreference(main, "lastHomeRequest", 0);
        minute(3);
        // 2001's total rises from 2 to 3, so isGol is set; 2004's total stays at 1, so it is not,
        // and a changed score alone does not count as a goal.
        assertEquals(2001, agora.resultado.results.get(0).id);
        assertTrue(agora.resultado.results.get(0).isGol);
        assertEquals(2004, agora.resultado.results.get(2).id);
        assertEquals(false, agora.resultado.results.get(2).isGol);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.eGol).getVisibility());
        assertEquals("2", ((TextView) row(0).findViewById(R.id.placarVisitante)).getText().toString());
        assertEquals(View.GONE, row(2).findViewById(R.id.eGol).getVisibility());
        // 2002 ended, so three matches remain live and the badge drops from 4 to 3.
        assertEquals("3", badge().getText().toString());
        // The tick saved the current time, within one minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - PreferencesUtil.getLongPreferenceContext(main)) < 60000);

        // The last live matches end: no row stays, the badge hides and the empty state shows.
        backend.edit(json -> {
            for (JsonElement p : json.getAsJsonArray("partidas")) p.getAsJsonObject().addProperty("em_andamento", false);
        });
        minute(0);
        assertEquals(0, agora.listaPartidas.getChildCount());
        assertEquals(View.GONE, badge().getVisibility());
        assertEquals(View.VISIBLE, agora.view.findViewById(R.id.layout_sem_andamento).getVisibility());

        // A match that starts later is listed.
        backend.edit(json -> partida(json, 2003).addProperty("em_andamento", true));
        minute(1);
        assertEquals(1, agora.listaPartidas.getChildCount());
        assertEquals(View.GONE, agora.view.findViewById(R.id.layout_sem_andamento).getVisibility());
        assertEquals("1", badge().getText().toString());
        controller.pause();
    }

    @Test
    public void failedFirstDownloadOffersTryAgain() throws Exception {
        backend.server.stop();
        open();
        TestBackend.await(() -> agora.mErrorView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, agora.mLoadView.getVisibility());

        // Restarts on port 8089 with the rule's data, so the backend serves the same JSON again.
        backend.server = BackendServer.start(8089, backend.data);
        agora.mBtnTryAgain.performClick();
        TestBackend.await(() -> agora.adapter != null);
        assertEquals(View.GONE, agora.mErrorView.getVisibility());
    }

    ActivityController<MainActivity> open() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Keeps the last AndamentoFragment found; agora stays null if none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AndamentoFragment) agora = (AndamentoFragment) f;
        }
        return controller;
    }

    /** The timer's minute tick (java.util.Timer runs on the wall clock, not the looper's). */
    void minute(int live) throws Exception {
        agora.timerTask.run();
        // The argument must equal the number of live matches the latest edit leaves, or the wait
        // does not end.
        TestBackend.await(() -> agora.resultado.results.size() == live);
        // Idling 100 ms of looper time delivers the posted UI updates before views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The row must be laid out, or findViewHolderForAdapterPosition returns null.
     */
    View row(int position) {
        return agora.listaPartidas.findViewHolderForAdapterPosition(position).itemView;
    }

    TextView badge() {
        return main.findViewById(R.id.tabBadge);
    }
}
