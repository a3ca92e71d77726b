/*
 * Robolectric tests of the upcoming-matches fragment, added into MainActivity's content view and
 * fed by the TestBackend rule's data. The first test traces its paging. A first page loads soonest
 * first, a pull at the bottom appends the next page and stops at the last one, and both the
 * per-minute poll and a pull at the top reload page 1. The second test follows the fragment's
 * empty states, from no championship chosen, to a chosen one without matches, to a filled list.
 * The pull helper fakes the finger gesture on the SwipyRefreshLayout, and upcoming clones match
 * 3001 with a new id and date.
 */
package com.selvoro.sportv.sportvgols.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.selvoro.sportv.sportvgols.MainActivity;
import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.TestBackend;
import com.selvoro.sportv.sportvgols.util.PreferencesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProximosFragmentTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * One instance is used per test and read directly through its package-visible fields, such as
     * adapter, resultado, page and swipe.
     */
    ProximosFragment proximos = new ProximosFragment();

    @Test
    public void loadsSoonestFirstPagesAtTheBottomAndRefreshesAtTheTop() throws Exception {
        // Two more upcoming matches: eleven in all, two pages.
        backend.edit(json -> {
            json.getAsJsonArray("partidas").add(upcoming(json, 3010, "2030-07-01T16:00:00-03:00"));
            json.getAsJsonArray("partidas").add(upcoming(json, 3011, "2030-07-02T16:00:00-03:00"));
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, proximos).commitNow();
        // The first page holds ten items, soonest first (3005), with a banner item at position 9.
        TestBackend.await(() -> proximos.adapter != null);
        assertEquals(10, proximos.adapter.getItemCount());
        assertEquals(3005, proximos.resultado.results.get(0).id);
        assertTrue(proximos.resultado.results.get(9).isBanner);

        // Pulled at the bottom: page 2 is appended; past the last page the page number stays.
        PreferencesUtil.saveLongPreference(controller.get(), "lastHomeRequest", 0);
        // The request time was just cleared to 0, so the check after this load shows the fetch
        // storing a new one. Scrolling to the last item puts the list at its bottom, where a
        // negative pull asks for the next page.
        proximos.listaPartidas.scrollToPosition(9);
        pull(-300);
        TestBackend.await(() -> proximos.adapter.getItemCount() == 11);
        assertEquals(3011, proximos.resultado.results.get(10).id);
        // Page 2 adds one item, match 3011, at position 10.
        assertEquals(2, proximos.page);
        assertTrue(PreferencesUtil.getLongPreferenceContext(controller.get()) > 0);
        proximos.listaPartidas.scrollToPosition(10);
        pull(-300);
        // The spinner must be seen running before the wait for it to stop, which shows that the
        // pull did start a load.
        assertTrue(proximos.swipe.isRefreshing());
        TestBackend.await(() -> !proximos.swipe.isRefreshing());
        assertEquals(2, proximos.page);

        // The minute's poll asks for page 1: a match scheduled meanwhile goes on top.
        backend.edit(json -> json.getAsJsonArray("partidas").add(upcoming(json, 3013, "2030-06-02T16:00:00-03:00")));
        // Running the timer task directly stands for the minute passing. The list grows to twelve,
        // led by 3013, dated before the others.
        proximos.timerTask.run();
        TestBackend.await(() -> proximos.adapter.getItemCount() == 12);
        assertEquals(3013, proximos.resultado.results.get(0).id);

        // A match scheduled meanwhile shows on top after a pull at the top.
        backend.edit(json -> json.getAsJsonArray("partidas").add(upcoming(json, 3012, "2030-06-01T16:00:00-03:00")));
        // Scrolling to the first item makes a positive pull a pull at the top. Afterwards the page
        // number is back to 1 and 3012, dated earlier still, leads thirteen items.
        proximos.listaPartidas.scrollToPosition(0);
        pull(300);
        TestBackend.await(() -> proximos.adapter.getItemCount() == 13);
        assertEquals(3012, proximos.resultado.results.get(0).id);
        assertEquals(1, proximos.page);
        controller.pause();
    }

    @Test
    public void listShowsOnceAChampionshipIsChosenAndHasMatches() throws Exception {
        // With the first-access flag cleared and no championship stored, the fragment shows its
        // "not selected" view.
        PreferencesUtil.setPrimeiroAcesso(RuntimeEnvironment.getApplication(), "primeiroAcesso", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, proximos).commitNow();
        assertEquals(View.VISIBLE, proximos.mNaoSelecionadoView.getVisibility());

        // Back from the filter screen with a championship that has no upcoming match yet.
        PreferencesUtil.setFilterPreferences(RuntimeEnvironment.getApplication(), "14", true);
        // Pausing and resuming makes the fragment reread the filter and load. Because 14 has no
        // match, the "not started" view appears.
        controller.pause().resume();
        TestBackend.await(() -> proximos.mNaoIniciadoView.getVisibility() == View.VISIBLE);

        backend.edit(json -> {
            JsonObject partida = upcoming(json, 3010, "2030-07-01T16:00:00-03:00");
            partida.addProperty("campeonato", 14);
            json.getAsJsonArray("partidas").add(partida);
        });
        // The poll picks up the new championship-14 match, sets an adapter and hides the "not
        // started" view.
        proximos.timerTask.run();
        TestBackend.await(() -> proximos.adapter != null);
        assertEquals(View.GONE, proximos.mNaoIniciadoView.getVisibility());
        controller.pause();
    }

    /**
     * A finger pull on the list; Robolectric's view animations never call View.onAnimationEnd, by
     * which the spinner (the layout's child besides the list) hands the pull to the listener.
     */
    void pull(int dy) throws Exception {
        // Lets pending main-looper work run before the gesture starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SwipyRefreshLayout swipe = proximos.swipe;
        long t = SystemClock.uptimeMillis();
        // The gesture starts at y=200 and moves in ten equal steps. So dy=-300 ends at y=-100 (an
        // upward drag) and dy=300 ends at y=500.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        for (int i = 1; i <= 10; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 10, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // Picks whichever child is not the list, whatever its index.
        end.invoke(swipe.getChildAt(0) == proximos.listaPartidas ? swipe.getChildAt(1) : swipe.getChildAt(0));
    }

    static JsonObject upcoming(JsonObject json, long id, String data) {
        // A deep copy, so changing the id and date leaves match 3001 in the data untouched.
        JsonObject partida = TestBackend.partida(json, 3001).deepCopy();
        partida.addProperty("id", id);
        partida.addProperty("data", data);
        return partida;
    }
}
