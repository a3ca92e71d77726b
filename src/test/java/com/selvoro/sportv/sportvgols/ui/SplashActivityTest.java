/*
 * Robolectric tests of the splash screen's start-up sequence. It registers the device with the
 * backend, refreshes the stored championship filter, shows DeletionWarningActivity after a delay
 * and opens MainActivity once that warning returns. The tests check that the launcher resolves to
 * the splash and that the filter is rewritten from the server's list. They also check that a
 * filter answer arriving during the warning does not skip it, and that a dead backend still ends
 * in MainActivity. Time is advanced on the main looper to reach the warning.
 */
package com.selvoro.sportv.sportvgols.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.LinearLayout;

import com.selvoro.sportv.sportvgols.MainActivity;
import com.selvoro.sportv.sportvgols.TestBackend;
import com.selvoro.sportv.sportvgols.util.PreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.selvoro.sportv.sportvgols.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void launcherStartsSplashWithItsAd() {
        // Resolves the launcher intent within this package, as the home screen would, and expects
        // the splash to come first.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        LinearLayout ads = splash.findViewById(R.id.publicidade);
        // The ad view is the first child of the publicidade container once the screen is set up.
        assertTrue(ads.getChildAt(0) instanceof PublisherAdView);
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call sees a new start. Returns
     * its class name, or null when nothing was started.
     */
    private static String proxima(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void registersRefreshesFilterWarnsThenOpensMain() throws Exception {
        // Championship 13 is the new edition of 7, which the user had turned off.
        PreferencesUtil.setFilterPreferences(RuntimeEnvironment.getApplication(), "7", false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A splash from an earlier test may still be retrying its registration, so look for this one's.
        TestBackend.await(() -> !PreferencesUtil.getARNPreference(splash).isEmpty()
                && PreferencesUtil.getFilterPreferences(splash) != null);
        // The ARN stored locally must be one that the backend registered.
        assertTrue(backend.server.getRegistros().containsValue(PreferencesUtil.getARNPreference(splash)));
        // Because 7 was off, the refreshed filter holds 10, 11 and 12 and leaves 13 out.
        assertEquals(new HashSet<>(Arrays.asList("10", "11", "12")),
                new HashSet<>(Arrays.asList(PreferencesUtil.getFilterPreferences(splash).split(","))));
        // Nothing is started before the delay.
        assertNull(proxima(splash));

        // Five seconds of main-looper time bring up the warning, and the splash stays open while
        // it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent aviso = shadowOf(splash).getNextStartedActivity();
        assertEquals(DeletionWarningActivity.class.getName(), aviso.getComponent().getClassName());
        assertFalse(splash.isFinishing());

        // An OK result from the warning opens MainActivity and finishes the splash.
        shadowOf(splash).receiveResult(aviso, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), proxima(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void filterAnsweredDuringTheWarningWaitsForTheUser() throws Exception {
        backend.server.stop();
        // A bare socket on the backend port accepts connections without answering, so the splash's
        // requests hang until the loop below replies.
        try (ServerSocket lento = new ServerSocket(8089)) {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent aviso = shadowOf(splash).getNextStartedActivity();
            assertEquals(DeletionWarningActivity.class.getName(), aviso.getComponent().getClassName());
            // the championships are answered only now, while the warning is on screen
            for (boolean campeonatos = false; !campeonatos; ) {
                // The first request line of each connection is read. Only a GET for /campeonatos
                // gets a reply, a one-championship list with id 10; every other connection is
                // closed unanswered.
                try (Socket conexao = lento.accept()) {
                    campeonatos = new BufferedReader(new InputStreamReader(conexao.getInputStream())).readLine().startsWith("GET /campeonatos");
                    if (campeonatos) {
                        conexao.getOutputStream().write("HTTP/1.1 200 OK\r\nConnection: close\r\n\r\n{\"results\":[{\"id\":10}]}".getBytes());
                    }
                }
            }
            // The filter is stored while the warning is still up, yet nothing new starts and the
            // splash keeps running until the warning returns.
            TestBackend.await(() -> PreferencesUtil.getFilterPreferences(splash) != null);
            assertNull(proxima(splash));
            assertFalse(splash.isFinishing());

            shadowOf(splash).receiveResult(aviso, Activity.RESULT_OK, null);
            assertEquals(MainActivity.class.getName(), proxima(splash));
        }
    }

    @Test
    public void backendDownStillOpensMain() throws Exception {
        backend.server.stop();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent aviso = shadowOf(splash).getNextStartedActivity();
        // Even a cancelled warning, with the backend stopped, leads to MainActivity and finishes
        // the splash.
        shadowOf(splash).receiveResult(aviso, Activity.RESULT_CANCELED, null);
        TestBackend.await(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), proxima(splash));
    }
}
