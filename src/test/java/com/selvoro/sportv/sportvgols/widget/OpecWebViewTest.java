/*
 * Exercises the WebViewClient that OpecWebView installs. Following a link is intercepted, and an
 * "Atenção" dialog asks before the link is handed to another app with an ACTION_VIEW intent.
 */
package com.selvoro.sportv.sportvgols.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OpecWebViewTest {

    @Test
    public void followedLinkAsksBeforeLeavingTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OpecWebView web = new OpecWebView(activity);
        String link = "http://example.com/promo";

        // Each pass intercepts the link afresh and answers its own dialog, declining first and
        // then accepting.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Atenção", shadowOf(dialog).getTitle());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                // getNextStartedActivity removes the intent it returns, so this null also proves
                // that declining started nothing. That leaves only the accepted intent for the
                // check after the loop.
                assertNull(shadowOf(activity).getNextStartedActivity());
            }
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
    }

    @Test
    public void linkNoAppHandlesOnlyClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With activity checking on, Robolectric's startActivity throws ActivityNotFoundException
        // when no activity resolves the intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        OpecWebView web = new OpecWebView(activity);

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=gols"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting must neither throw nor leave the dialog open, even though no activity resolves
        // the market link.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
