/*
 * Robolectric tests of the commons MainActivity and DateHelper: the phone layout, the orientation
 * lock chosen by screen width, the loading dialog, the back key and the formatting of durations
 * given in milliseconds.
 */
package br.com.alsavel.android.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProgressDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void phoneShowsLayoutAndLoadingThenBackCloses() {
        // setup drives create, start and resume, so the layout and the requested orientation are
        // in place before the asserts.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        activity.showLoading();
        ProgressDialog loading = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(activity.getString(R.string.commons_dialog_carregando), shadowOf(loading).getMessage());
        activity.dismissLoading();
        assertFalse(loading.isShowing());

        // The back key is sent as a raw down event, and the activity finishes on it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletIsLandscape() {
        // The sw600dp-land qualifier makes the activity see a tablet, which locks it to landscape
        // instead of portrait.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void dateHelperFormatsHoursMinutesSeconds() {
        // 3723000 ms is 1 h, 2 min and 3 s; the second format takes hours, minutes and seconds as
        // arguments 1 to 3, so 125000 ms, 2 min 5 s, gives 02m05s.
        assertEquals("1:02:03", DateHelper.milisecondsToString(3723000));
        assertEquals("02m05s", DateHelper.milisecondsToString(125000, "%2$02dm%3$02ds"));
    }
}
