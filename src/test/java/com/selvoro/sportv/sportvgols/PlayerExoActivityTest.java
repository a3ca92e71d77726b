/*
 * Tests playing a video from a match's details screen, using helpers from VideoDetailsActivityTest
 * and the local backend rule. Tapping the first video thumbnail starts PlayerExoActivity with the
 * video's id and texts as extras. Inside the player, the tests fire player events and check the
 * refresh timer, the error log, finishing and the tracker event categories. When offline, the tap
 * instead shows a dialog: its negative button only dismisses it, and its positive button finishes
 * the details screen.
 */
package com.selvoro.sportv.sportvgols;

import static com.selvoro.sportv.sportvgols.ui.VideoDetailsActivityTest.open;
import static com.selvoro.sportv.sportvgols.ui.VideoDetailsActivityTest.partida;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvoro.sportv.sportvgols.ui.VideoDetailsActivity;
import com.selvoro.sportv.sportvgols.ui.VideoDetailsActivityTest;
import com.selvoro.sportv.sportvgols.util.EasyTrackerHelper;
import com.selvoro.video.player.Player;
import com.selvoro.video.player.PlayerOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import io.clappr.player.base.ErrorInfo;
import io.clappr.player.base.Event;

@RunWith(RobolectricTestRunner.class)
public class PlayerExoActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** Taps the first video of Palmeiras x Corinthians. */
    static View tapFirstVideo(VideoDetailsActivity details) throws Exception {
        // Waits until the list has rows from the backend, clicks the first row's thumb_holder, and
        // returns that view so a test can click it again.
        RecyclerView list = details.findViewById(R.id.list_videos);
        TestBackend.await(() -> list.getChildCount() > 0);
        View thumb = list.getChildAt(0).findViewById(R.id.thumb_holder);
        thumb.performClick();
        return thumb;
    }

    /**
     * Collects the category (&ec) of each tracker hit whose type is "event", in the order sent.
     * Hits of other types are skipped.
     */
    List<String> events(PlayerExoActivity p) {
        List<String> events = new ArrayList<>();
        for (Map<String, String> hit : EasyTrackerHelper.getTracker(EasyTrackerHelper.TrackerName.APP_TRACKER, p).getHits()) {
            if ("event".equals(hit.get("&t"))) {
                events.add(hit.get("&ec"));
            }
        }
        return events;
    }

    @Test
    public void videoTapPlaysItInThePlayer() throws Exception {
        VideoDetailsActivity details = open(partida(1001), false).get();
        tapFirstVideo(details);
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(PlayerExoActivity.class.getName(), intent.getComponent().getClassName());
        // The id and the texts come from the first video of match 1001 in the sample data.
        assertEquals(905006L, intent.getLongExtra("globoVideoId", 0));
        assertEquals(Arrays.asList("Gol do Palmeiras! Palmeiras marca o 1º gol contra o Corinthians", "Gols da Rodada",
                "Gol do Palmeiras diante do Corinthians", "Campeonato Brasileiro/PalmeirasxCorinthians", "Campeonato Brasileiro"),
                Arrays.asList(intent.getStringExtra("titulo"), intent.getStringExtra("programa"), intent.getStringExtra("descricao"),
                        intent.getStringExtra("screen"), intent.getStringExtra("campeonato")));

        ActivityController<PlayerExoActivity> controller = Robolectric.buildActivity(PlayerExoActivity.class, intent).setup();
        PlayerExoActivity p = controller.get();
        Player player = p.player;
        // The player is the fragment placed in player_container.
        assertSame(player, p.getFragmentManager().findFragmentById(R.id.player_container));
        assertTrue(player.isFullscreen());
        // The video id travels as a string source with the "application/video-id" mime type, not
        // as a URL.
        assertEquals("905006", player.getOptions().getSource());
        assertEquals("application/video-id", player.getOptions().getMimeType());
        // The map is compared whole, so any extra or missing option fails the test. The values
        // come from the device udid, app resources and the tracker's client id.
        Map<String, Object> options = new HashMap<>();
        options.put(PlayerOption.HORIZON_EXTRAS.getValue(), Collections.singletonMap("gst", Player.getDeviceData().getUdid()));
        options.put(PlayerOption.AD_UNIT.getValue(), p.getString(R.string.ad_unit_video));
        options.put(PlayerOption.PAY_TV_SERVICE_PROVIDER.getValue(), "");
        options.put(PlayerOption.GA_PRODUCT_UA.getValue(), p.getString(R.string.ga_trackingId));
        options.put(PlayerOption.GA_CLIENT_ID.getValue(), EasyTrackerHelper.getTracker(EasyTrackerHelper.TrackerName.APP_TRACKER, p).get("&cid"));
        options.put(PlayerOption.AD_ACCOUNT.getValue(), p.getString(R.string.DFP_ACCOUNT_ID));
        options.put(PlayerOption.AD_CMS.getValue(), p.getString(R.string.DFP_CMS_ID));
        assertEquals(options, player.getOptions().getOptions());

        player.trigger(Event.READY.getValue(), null);
        player.trigger(Event.DID_PAUSE.getValue(), null);
        // Ready and pause events create no timer. The first buffer update creates one, and a
        // second update reuses the same instance.
        assertNull(p.timer);
        player.trigger(Event.BUFFER_UPDATE.getValue(), null);
        Timer timer = p.timer;
        assertNotNull(timer);
        player.trigger(Event.BUFFER_UPDATE.getValue(), null);
        assertSame(timer, p.timer);
        Bundle error = new Bundle();
        error.putParcelable(Event.ERROR.getValue(), new ErrorInfo("Falha na reprodução", 3));
        player.trigger(Event.ERROR.getValue(), error);
        // The error code goes into the log tag and the error text into the message.
        assertEquals("Falha na reprodução", ShadowLog.getLogsForTag("Código do erro: 3").get(0).msg);
        player.trigger(Event.DID_COMPLETE.getValue(), null);
        assertTrue(p.isFinishing());

        // Destroying the activity clears the timer. The event list is read only after a further
        // READY, so it fixes the order of every category over the whole run.
        controller.pause().stop().destroy();
        assertNull(p.timer);
        player.trigger(Event.READY.getValue(), null);
        assertEquals(Arrays.asList("Clique - Play", "RT - Conteudo", "RT - Operadora", "Video - Play", "Video - Pause",
                "Video - Finalizado", "Video - Stop"), events(p));

        PlayerExoActivity other = Robolectric.buildActivity(PlayerExoActivity.class, intent).setup().get();
        // Leaving fullscreen finishes the player activity.
        other.player.trigger(Event.EXIT_FULLSCREEN.getValue(), null);
        assertTrue(other.isFinishing());
    }

    @Test
    public void videoTapOfflineAsksToTryAgain() throws Exception {
        VideoDetailsActivity details = open(partida(1001), false).get();
        // Connectivity is turned off before the tap, so the tap shows the no-connection dialog
        // instead of starting the player.
        VideoDetailsActivityTest.setConnected(false);
        View thumb = tapFirstVideo(details);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Não foi possível conectar à Internet.", shadowOf(dialog).getMessage());
        // The negative button closes the dialog, leaves the details screen open and starts
        // nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(details.isFinishing());
        assertNull(shadowOf(details).getNextStartedActivity());

        thumb.performClick();
        // Tapping again and pressing the positive button finishes the details screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.isFinishing());
    }
}
