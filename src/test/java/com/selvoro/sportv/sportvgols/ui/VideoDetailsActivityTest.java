/*
 * Robolectric tests of the match details screen, opened with the same extras a list row sends and
 * fed by the TestBackend rule. The partida helper fetches a match through FutebolClient, so the
 * screen gets the object the lists would pass. The open helper builds the intent and runs the
 * activity to its resumed state, and setConnected fakes the network state. The first test follows
 * a live match through its header, videos, score poll with goal curtain and video poll. The second
 * covers the upcoming, finished-without-videos and offline screens and the retry.
 */
package com.selvoro.sportv.sportvgols.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.TestBackend;
import com.selvoro.sportv.sportvgols.api.FutebolClient;
import com.selvoro.sportv.sportvgols.model.PartidaItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import backend.BackendServer;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** The partida as the backend serves it to the lists. */
    public static PartidaItem partida(long id) throws Exception {
        // A one-slot array lets the anonymous callback hand the item back; the wait below polls it
        // until it is set.
        PartidaItem[] found = new PartidaItem[1];
        FutebolClient.getInstance(RuntimeEnvironment.getApplication()).getPartida(id, new Callback<PartidaItem>() {
            public void success(PartidaItem item, Response response) {
                found[0] = item;
            }

            public void failure(RetrofitError error) {
                // A failed fetch rethrows the Retrofit error from the callback.
                throw error;
            }
        });
        TestBackend.await(() -> found[0] != null);
        return found[0];
    }

    /** Opens the details screen with the extras a list row puts (EncerradosRecyclerAdapter). */
    public static ActivityController<VideoDetailsActivity> open(PartidaItem partida, boolean premiere) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class);
        Bundle b = new Bundle();
        // The match goes in as a Serializable under "partida_list", and the premiere flag as a
        // boolean extra.
        b.putSerializable("partida_list", partida);
        intent.putExtras(b);
        intent.putExtra("ao_vivo_premiere", premiere);
        return Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup();
    }

    /**
     * Connected stands for an active, connected Wi-Fi network; disconnected leaves no active
     * network at all.
     */
    public static void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void liveMatchShowsItsVideosAndFollowsThePolls() throws Exception {
        // Live match 2001 is opened with premiere on, and the list must show two videos before the
        // header is read.
        ActivityController<VideoDetailsActivity> controller = open(partida(2001), true);
        VideoDetailsActivity a = controller.get();
        RecyclerView list = a.findViewById(R.id.list_videos);
        TestBackend.await(() -> list.getChildCount() > 0 && list.getAdapter().getItemCount() == 2);

        assertEquals("Flamengo 1 x 1 Palmeiras", text(a, R.id.txt_time_mandante) + " " + text(a, R.id.txt_score_mandante)
                + " x " + text(a, R.id.txt_score_visitante) + " " + text(a, R.id.txt_time_visitante));
        assertEquals("EM ANDAMENTO - 16:00 - MARACANÃ", text(a, R.id.txt_local));
        assertEquals("CAMPEONATO BRASILEIRO", text(a, R.id.txt_campeonato));
        // The first video row shows the goal indicator.
        assertTrue(list.getChildAt(0).findViewById(R.id.gol_indicator).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.btn_premiere).performClick();
        assertEquals(ConhecaActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // a screen opened without a match polls nothing (the rest of the test gives its answer time to land)
        Robolectric.buildActivity(VideoDetailsActivity.class).setup().get().timerTask.run();
        // the first poll is the baseline; the next one brings a goal here and one in Corinthians x São Paulo
        a.timerTask.run();
        // resultadoOld being set marks the baseline as taken; only then are the scores changed.
        TestBackend.await(() -> a.resultadoOld != null);
        // One goal is added to each of two matches: 2001's home score becomes 2 and 2002's away
        // score becomes 1.
        backend.edit(data -> {
            TestBackend.partida(data, 2001).addProperty("placar_mandante", 2);
            TestBackend.partida(data, 2002).addProperty("placar_visitante", 1);
        });
        a.timerTask.run();
        // The next poll shows the goal curtain with the new home score. It also shows a line for
        // the other match, built from the team codes, the scores and the scoring team's name.
        TestBackend.await(() -> shown(a, R.id.item_cortina_gol));
        assertEquals("2", text(a, R.id.txt_score_mandante));
        assertTrue(shown(a, R.id.eGol));
        assertEquals("COR 2 x 1 SAO São Paulo!", text(a, R.id.txt_sigla_time_a) + " " + text(a, R.id.txt_score_mandante_outro)
                + " x " + text(a, R.id.txt_score_visitante_outro) + " " + text(a, R.id.txt_sigla_time_b) + " " + text(a, R.id.descGol));
        // Ten seconds of main-looper time hide the curtain again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, a.findViewById(R.id.item_cortina_gol).getVisibility());

        // the video poll: no videos while live shows "soon"
        backend.edit(data -> TestBackend.partida(data, 2001).remove("videos"));
        // The video timer task is run directly rather than waiting for its schedule.
        a.timerTaskVideo.run();
        TestBackend.await(() -> shown(a, R.id.videos_breve));

        // Pausing stops both timers and clears them.
        controller.pause();
        assertNull(a.timer);
        assertNull(a.timerVideo);
    }

    @Test
    public void upcomingFinishedWithoutVideosAndOfflineStates() throws Exception {
        // Upcoming match 3001 shows the "not started" view at once, and its list never gets an
        // adapter.
        VideoDetailsActivity upcoming = open(partida(3001), false).get();
        assertTrue(shown(upcoming, R.id.videos_nao_inicado));

        // Finished match 1008, which has no videos, shows "not available" after its fetch and
        // hides the premiere button.
        VideoDetailsActivity semVideos = open(partida(1008), false).get();
        TestBackend.await(() -> shown(semVideos, R.id.videos_nao_disponiveis));
        assertEquals(View.GONE, semVideos.findViewById(R.id.btn_premiere).getVisibility());
        assertNull(((RecyclerView) upcoming.findViewById(R.id.list_videos)).getAdapter());

        // the request fails while offline; the retry asks again once the connection is back
        PartidaItem penaltis = partida(1011);
        // Match 1011 was fetched while the server was up. Stopping the server and dropping the
        // network makes the screen's own request fail.
        backend.server.stop();
        setConnected(false);
        // Offline, the no-connection layout shows, but the header still comes from the extras: the
        // penalty score 4 x 3, the time and the stadium.
        VideoDetailsActivity a = open(penaltis, false).get();
        TestBackend.await(() -> shown(a, R.id.details_layout_no_connection));
        assertTrue(shown(a, R.id.disputaPen));
        assertEquals("4 x 3", text(a, R.id.placar_pen_mandante_detail) + " x " + text(a, R.id.placar_pen_visitante_detail));
        assertTrue(text(a, R.id.txt_local).endsWith("21:30 - MORUMBI"));

        // With the server back on the same port and the network connected, the retry fetches again
        // and shows the three videos.
        backend.server = BackendServer.start(8089, backend.data);
        setConnected(true);
        a.findViewById(R.id.details_btn_try_again).performClick();
        RecyclerView list = a.findViewById(R.id.list_videos);
        TestBackend.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 3);
    }
}
