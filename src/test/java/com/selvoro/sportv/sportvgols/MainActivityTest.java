/*
 * Starts MainActivity against the local backend serving the sample data. It checks the two tabs
 * and the fragment each pager page creates, and the live-match badge, its "9+" cap and hiding at
 * zero. It also checks that tab selection moves the pager and that the settings menu item opens
 * FilterActivity.
 */
package com.selvoro.sportv.sportvgols;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.selvoro.sportv.sportvgols.ui.AndamentoFragment;
import com.selvoro.sportv.sportvgols.ui.EncerradosFragment;
import com.selvoro.sportv.sportvgols.ui.FilterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The rule starts the backend before each test and stops it afterwards.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void tabsBadgeAndFilterMenu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("ENCERRADOS", tabs.getTabAt(0).getText());
        // The second tab uses a custom view; its title is read from that view's TextView rather
        // than from the tab text.
        assertEquals("AGORA", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.title)).getText());
        assertEquals(EncerradosFragment.class, pager.getAdapter().instantiateItem(pager, 0).getClass());
        assertEquals(AndamentoFragment.class, pager.getAdapter().instantiateItem(pager, 1).getClass());

        // The sample data has four live matches.
        TextView badge = main.findViewById(R.id.tabBadge);
        // The badge is filled after the network answer arrives on the main looper, so the test
        // idles the looper until the badge shows.
        TestBackend.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("4", badge.getText());
        main.setBadge(10);
        // Counts above 9 are shown as "9+", and a count of 0 hides the badge.
        assertEquals("9+", badge.getText());
        main.setBadge(0);
        assertEquals(View.GONE, badge.getVisibility());

        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());

        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(FilterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
