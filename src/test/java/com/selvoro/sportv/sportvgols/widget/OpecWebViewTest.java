package com.selvoro.sportv.sportvgols.widget;

import static org.junit.Assert.assertEquals;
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

        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Atenção", shadowOf(dialog).getTitle());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (button == DialogInterface.BUTTON_NEGATIVE) {
                assertNull(shadowOf(activity).getNextStartedActivity());
            }
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
    }
}
