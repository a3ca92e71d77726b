/*
 * Robolectric tests of MainActivity in a large landscape tablet configuration, where a detail pane
 * in content_main sits beside the match lists. The helpers read the pane's fragment, its home-team
 * name, a tab fragment's list and the drawable a row's score block was drawn with. That last one
 * lets the tests check which row is marked pressed. The tests follow the pane through automatic
 * selection, a video poll, a click on another row and a tab change, and then a live match with its
 * premiere button.
 */
package com.selvoro.sportv.sportvgols.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;

import static com.selvoro.sportv.sportvgols.TestBackend.partida;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
public class TabletPaneTest {

    @Rule
    public TestBackend backend = new TestBackend();

    static Fragment pane(MainActivity m) {
        return m.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    static String mandante(MainActivity m) {
        return ((TextView) pane(m).getView().findViewById(R.id.txt_time_mandante)).getText().toString();
    }

    /**
     * Returns the list of the first fragment of the given class that has a view, or null when none
     * has one.
     */
    static RecyclerView list(MainActivity m, Class<? extends Fragment> tab) {
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.list_home);
            }
        }
        return null;
    }

    /**
     * The row must be laid out: a position with no view holder yields null here and the call
     * fails.
     */
    static int background(RecyclerView list, int position) {
        return shadowOf(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_score).getBackground()).getCreatedFromResId();
    }

    @Test
    public void listBesideTheSelectedMatch() throws Exception {
        // Copa do Brasil and Carioca: no live match; finished São Paulo x Grêmio (now without videos),
        // Botafogo x Fluminense, Flamengo x Botafogo
        PreferencesUtil.setFilterPreferences(RuntimeEnvironment.getApplication(), "11", true);
        // Championships 11 and 13 are turned on before MainActivity starts, so its first load uses
        // them.
        PreferencesUtil.setFilterPreferences(RuntimeEnvironment.getApplication(), "13", true);
        backend.edit(data -> partida(data, 1011).remove("videos"));

        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the pane holds a MatchFragment whose video list shows rows.
        TestBackend.await(() -> pane(m) instanceof MatchFragment && pane(m).getView() != null
                && ((RecyclerView) pane(m).getView().findViewById(R.id.list_videos)).getChildCount() > 0);
        // The pane starts on row 1, with Botafogo at home and five videos. Row 1 is marked pressed
        // while row 0 is not.
        assertEquals("Botafogo", mandante(m));
        assertEquals(5, ((RecyclerView) pane(m).getView().findViewById(R.id.list_videos)).getAdapter().getItemCount());
        RecyclerView list = list(m, EncerradosFragment.class);
        assertEquals(R.drawable.match_pressed, background(list, 1));
        assertEquals(R.drawable.match_unpressed, background(list, 0));

        MatchFragment first = (MatchFragment) pane(m);
        // a video poll that finds none any more stops the spinner
        backend.edit(data -> partida(data, 1009).remove("videos"));
        // Running the video timer task directly stands for the poll, which now finds no videos for
        // match 1009.
        first.timerTaskVideo.run();
        TestBackend.await(() -> first.getView().findViewById(R.id.videos_nao_disponiveis).getVisibility() == View.VISIBLE);
        assertFalse(first.swipe.isRefreshing());
        // Clicking row 0 swaps the pane's fragment. Both timers of the old fragment are cleared,
        // the pressed mark moves to row 0 and the pane shows São Paulo at home.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(first.timer);
        assertNull(first.timerVideo);
        assertEquals(R.drawable.match_pressed, background(list, 0));
        assertEquals(R.drawable.match_unpressed, background(list, 1));
        assertEquals("São Paulo", mandante(m));

        ((TabLayout) m.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting tab 1 replaces the match detail in the pane with a TabSelectedLayoutFragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pane(m) instanceof TabSelectedLayoutFragment);
    }

    @Test
    public void liveMatchInThePaneOffersPremiere() throws Exception {
        // With championship 10 on, both the live list and the finished list must have rows before
        // the click.
        PreferencesUtil.setFilterPreferences(RuntimeEnvironment.getApplication(), "10", true);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.await(() -> list(m, AndamentoFragment.class).getChildCount() > 0 && list(m, EncerradosFragment.class).getChildCount() > 0);
        // Clicking the first live row puts Flamengo's match in the pane, and its premiere button
        // opens ConhecaActivity.
        list(m, AndamentoFragment.class).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Flamengo", mandante(m));
        pane(m).getView().findViewById(R.id.btn_premiere).performClick();
        assertEquals(ConhecaActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }
}
