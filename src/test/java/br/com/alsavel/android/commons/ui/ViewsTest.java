/*
 * Robolectric tests for the shared UI widgets, all run on one throwaway activity. They cover
 * DialogHelper's forms and its button listeners, and SlidingPanel's timed self-close and its
 * open/close callbacks. They also check the scroll listeners of both scroll views and how
 * ExpandableHeightGridView measures with and without expansion. Time-dependent behaviour is driven
 * by idling or advancing Robolectric's main looper instead of waiting.
 */
package br.com.alsavel.android.commons.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a freshly set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Clicks a button of the most recent dialog and returns that dialog. Idling the main looper
     * runs the click's posted work, such as dismissal, before the caller checks the state.
     */
    private AlertDialog click(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void dialogHelperForms() {
        DialogHelper helper = new DialogHelper(activity);
        // The two-argument form gives a non-cancelable dialog with a single "Ok" button, and its
        // negative button stays hidden.
        helper.showDialog("Título", "Mensagem");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("Título", shadow.getTitle());
        assertEquals("Mensagem", shadow.getMessage());
        assertFalse(shadow.isCancelable());
        assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(click(DialogInterface.BUTTON_POSITIVE).isShowing());

        List<Integer> pressed = new ArrayList<>();
        DialogInterface.OnClickListener listener = (d, which) -> pressed.add(which);
        // Both buttons share one listener, which records the button constant it receives. Only the
        // presses made later decide the final list.
        helper.showDialog("T", "M", "Sim", listener, "Não", listener);
        click(DialogInterface.BUTTON_NEGATIVE);
        // With a null negative text and listener, only the positive button exists.
        helper.showDialog("Sim", listener, null, null);
        assertEquals(View.GONE, click(DialogInterface.BUTTON_POSITIVE).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // A listener without text: the default button only closes.
        helper.showDialog("T", "M", "", listener);
        AlertDialog byDefault = click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ok", byDefault.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertFalse(byDefault.isShowing());
        // Only two presses are recorded. The empty-text dialog added nothing, because its default
        // button just closes.
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE), pressed);
    }

    @Test
    public void slidingPanelTogglesAndClosesItself() {
        SlidingPanel panel = new SlidingPanel(activity, Robolectric.buildAttributeSet().build());
        // The panel starts hidden, and the first toggle must make it visible.
        panel.setVisibility(View.GONE);
        activity.setContentView(panel);
        List<String> events = new ArrayList<>();
        panel.setOnStateChangeListener(new SlidingPanel.OnStateChangeListener() {
            @Override public void onOpen(SlidingPanel p) {
                events.add("open " + p.isOpen);
            }

            @Override public void onClose(SlidingPanel p) {
                events.add("close " + p.isOpen);
            }
        });

        panel.toggle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel is still open after 4.9 s but closed by 5.1 s, so it closes itself between
        // those times. It is hidden within a further second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(panel.isOpen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(panel.isOpen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());

        panel.toggle();
        // After preventAutoColapse the panel stays open through 6 s and closes only on the next
        // toggle.
        panel.preventAutoColapse();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(panel.isOpen);
        panel.toggle();
        // Each callback sees isOpen already updated: true in onOpen and false in onClose.
        assertEquals(List.of("open true", "close false", "open true", "close false"), events);
    }

    @Test
    public void scrollViewsReportAndGridExpands() {
        List<String> scrolls = new ArrayList<>();
        CustomScrollView vertical = new CustomScrollView(activity);
        vertical.setScrollViewListener((v, x, y, oldx, oldy) -> scrolls.add(x + "," + y + "," + oldx + "," + oldy));
        CustomHorizontalScrollView horizontal = new CustomHorizontalScrollView(activity);
        horizontal.setScrollViewListener((v, x, y, oldx, oldy) -> scrolls.add(x + "," + y + "," + oldx + "," + oldy));
        for (ViewGroup scroll : new ViewGroup[]{vertical, horizontal}) {
            View content = new View(activity);
            content.setMinimumWidth(500);
            content.setMinimumHeight(500);
            scroll.addView(content);
            // A 500x500 child in a 100x100 viewport leaves room to scroll both ways.
            scroll.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
            scroll.layout(0, 0, 100, 100);
        }
        vertical.scrollTo(0, 40);
        horizontal.scrollTo(30, 0);
        // Each scrollTo gives one callback with the new position first and the old one after. The
        // vertical view reports y 40 and the horizontal one x 30, both from 0,0.
        assertEquals(List.of("0,40,0,0", "30,0,0,0"), scrolls);

        ExpandableHeightGridView grid = new ExpandableHeightGridView(activity);
        grid.setNumColumns(3);
        // Seven 30x30 cells in three columns make three rows, so the full content is 90 px tall.
        grid.setAdapter(new ArrayAdapter<String>(activity, 0, Collections.nCopies(7, "x")) {
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = new TextView(activity);
                view.setLayoutParams(new AbsListView.LayoutParams(30, 30));
                return view;
            }
        });
        int limit = MeasureSpec.makeMeasureSpec(50, MeasureSpec.AT_MOST);
        grid.measure(MeasureSpec.makeMeasureSpec(90, MeasureSpec.EXACTLY), limit);
        // Without expansion the grid respects the AT_MOST 50 limit.
        assertEquals(50, grid.getMeasuredHeight());
        grid.setExpanded(true);
        grid.measure(MeasureSpec.makeMeasureSpec(90, MeasureSpec.EXACTLY), limit);
        // Once expanded, the grid measures its full 90 px of content even though that exceeds the
        // 50 px limit.
        assertEquals(90, grid.getMeasuredHeight());
    }
}
