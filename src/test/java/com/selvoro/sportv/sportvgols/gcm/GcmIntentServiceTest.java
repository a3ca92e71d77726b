/*
 * Drives push messages through the notification service and checks the single notification the app
 * keeps on screen. A RECEIVE intent with title and body extras is resolved against the manifest to
 * find the service, which Robolectric creates and runs synchronously. The first message shows its
 * own title and text. Later ones replace it with a summary that counts them and lists their bodies
 * newest first, until cleanNotifications resets it. The static goNotification flag set by a push
 * is cleared when MainActivity starts.
 */
package com.selvoro.sportv.sportvgols.gcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selvoro.sportv.sportvgols.MainActivity;
import com.selvoro.sportv.sportvgols.TestBackend;

import br.com.alsavel.notificationhelper.NotificationCreator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric's shadow of this manager records the posted notifications that unica reads.
     */
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers a push message to the service the manifest declares for it. */
    private void push(String title, String body) throws Exception {
        // Setting the package limits resolveService to this app's service for that action.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .putExtra("title", title).putExtra("body", body);
        // The service class name is taken from the manifest; asSubclass throws if it is not a
        // GcmIntentService.
        String servico = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        Robolectric.buildIntentService(Class.forName(servico).asSubclass(GcmIntentService.class), intent)
                .create().handleIntent();
    }

    /**
     * Returns the only active notification and fails if the pushes left more or fewer than one.
     */
    private Notification unica() {
        List<Notification> todas = shadowOf(manager).getAllNotifications();
        assertEquals(1, todas.size());
        return todas.get(0);
    }

    @Test
    public void messagesShowSingleThenSummaryAndWakeTheLists() throws Exception {
        push("Gol!", "Flamengo 1 x 0");
        Notification n = unica();
        assertEquals("Gol!", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Flamengo 1 x 0", n.extras.getString(Notification.EXTRA_TEXT));

        push("Gol!", "Flamengo 2 x 0");
        push("Gol!", "Flamengo 2 x 1");
        n = unica();
        // After three pushes the count reads 3 and the lines run from the newest body to the
        // oldest.
        assertEquals("3 novas notificações", n.extras.getString(Notification.EXTRA_TEXT));
        assertArrayEquals(new CharSequence[]{"Flamengo 2 x 1", "Flamengo 2 x 0", "Flamengo 1 x 0"},
                n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));

        // Clearing through NotificationCreator resets the accumulated messages, so the next push
        // shows alone instead of a four-line summary.
        new NotificationCreator(app).cleanNotifications();
        push("Fim", "Flamengo 2 x 1 Palmeiras");
        assertEquals("Flamengo 2 x 1 Palmeiras", unica().extras.getString(Notification.EXTRA_TEXT));

        // The flag stays set from the pushes until MainActivity's setup clears it.
        assertTrue(GcmIntentService.goNotification);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(GcmIntentService.goNotification);
    }
}
