/*
 * Plays one video full-screen, chosen by a numeric id from the launching intent, and reports
 * analytics events as playback goes on. onCreate reads the extras, hides the system bars, sends
 * the opening events, builds and configures the player, registers its callbacks and only then adds
 * it as a fragment to the container. The callbacks send play, pause, stop and completion events.
 * The first buffer update starts a timer that sends an elapsed-time event once a minute until the
 * video stops or the activity is destroyed. Leaving full screen or finishing the video closes the
 * activity.
 */
package com.selvoro.sportv.sportvgols;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.comscore.Analytics;
import com.selvoro.sportv.sportvgols.util.EasyTrackerHelper;
import com.selvoro.video.player.Player;
import com.selvoro.video.player.PlayerOption;
import com.google.android.gms.analytics.Tracker;

import io.clappr.player.base.Callback;
import io.clappr.player.base.ErrorInfo;
import io.clappr.player.base.Event;
import io.clappr.player.base.Options;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

public class PlayerExoActivity extends AppCompatActivity {

    protected Player player;
    protected ViewGroup playerContainer;

    long globoVideoId;
    String mTitle;
    private String mProgram;
    String mDescription;
    private String mScreenName;
    private String mCampeonato;
    Activity mActivity;

    boolean isPlay = false;
    Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_exo);

        Bundle extras = getIntent().getExtras();
        // getLong gives 0 when the key is absent, and that 0 is then used as the video id.
        globoVideoId = extras.getLong("globoVideoId");
        mTitle = extras.getString("titulo", "titulo");
        mProgram = extras.getString("programa", "programa");
        mDescription = extras.getString("descricao", "descricao");
        // With no "screen" extra and a title of "X", the screen name is "campeonato/jogo/X";
        // startTrackEvents later sends it with a leading slash.
        mScreenName = extras.getString("screen", "campeonato/jogo") + "/" + mTitle;
        mCampeonato = extras.getString("campeonato", "");

        mActivity = this;

        hideSystemUI();

        playerContainer = (ViewGroup) findViewById(R.id.player_container);
        // The order matters: configurePlayerOptions creates the player, so it must run before
        // bindEvents and before the fragment transaction.
        startTrackEvents();
        configurePlayerOptions();
        bindEvents();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.player_container, player);
        fragmentTransaction.commit();
    }

    private void startTrackEvents(){
        EasyTrackerHelper.sendEvent("Clique - Play", "SporTV Gols",
                "vod|"+globoVideoId+"|aberto|sporTV|esportes|"+mProgram+"|||"+mTitle,mActivity );

        EasyTrackerHelper.sendScreen("/" + mScreenName, this);

        EasyTrackerHelper.sendEvent("RT - Conteudo", "SporTV Gols", mProgram+"|"+mTitle,
                mActivity);

        EasyTrackerHelper.sendEvent("RT - Operadora", "SporTV Gols", "",
                mActivity);
    }

    private void configurePlayerOptions() {
        System.gc();
        String adUnit = getString(R.string.ad_unit_video);
        Map<String, String> extras = new HashMap();
        // The device's udid from the player library is sent to the player under the "gst" key.
        extras.put("gst", Player.getDeviceData().getUdid());

        Map<String, Object> options = new HashMap();
        options.put(PlayerOption.HORIZON_EXTRAS.getValue(), extras);
        options.put(PlayerOption.AD_UNIT.getValue(), adUnit);
        options.put(PlayerOption.PAY_TV_SERVICE_PROVIDER.getValue(), "");

        Tracker tracker = EasyTrackerHelper.getTracker(EasyTrackerHelper.TrackerName.APP_TRACKER, this);
        options.put(PlayerOption.GA_PRODUCT_UA.getValue(), getString(R.string.ga_trackingId));
        // The client id is read from the app's own tracker, so the player's hits carry the same
        // client id as the app's events.
        options.put(PlayerOption.GA_CLIENT_ID.getValue(), tracker.get("&cid"));

        options.put(PlayerOption.AD_ACCOUNT.getValue(), getString(R.string.DFP_ACCOUNT_ID));
        options.put(PlayerOption.AD_CMS.getValue(), getString(R.string.DFP_CMS_ID));

        player = new Player();
        // The video id is passed as the source string, typed as "application/video-id" rather than
        // a media URL.
        Options playerOptions = new Options(String.valueOf(globoVideoId), "application/video-id", options);
        player.configure(playerOptions);
    }

    private void bindEvents() {

        // The player starts in full screen; the EXIT_FULLSCREEN handler below finishes the
        // activity, so leaving full screen closes this screen.
        player.setFullscreen(true);

        player.on(Event.REQUEST_FULLSCREEN.getValue(), new Callback() {
            @Override public void invoke(Bundle metaData) {
                //Empty on purpose
            }
        });

        player.on(Event.PLAYING.getValue(), new Callback() {
            @Override
            public void invoke(@Nullable Bundle bundle) {

            }
        });

        player.on(Event.READY.getValue(), new Callback() {
            @Override
            public void invoke(@Nullable Bundle bundle) {
                EasyTrackerHelper.sendEvent("Video - Play", "SporTV Gols",
                        "vod|"+globoVideoId+"|aberto|sporTV|esportes|"+mProgram+"|||"+mTitle,mActivity );
            }
        });

        player.on(Event.DID_PAUSE.getValue(), new Callback() {
            @Override
            public void invoke(@Nullable Bundle bundle) {

                EasyTrackerHelper.sendEvent("Video - Pause", "SporTV Gols",
                        "vod|"+globoVideoId+"|aberto|sporTV|esportes|"+mProgram+"|||"+mTitle,mActivity );

            }
        });

        player.on(Event.DID_STOP.getValue(), new Callback() {
            @Override
            public void invoke(@Nullable Bundle bundle) {

                EasyTrackerHelper.sendEvent("Video - Stop", "SporTV Gols",
                        "vod|"+globoVideoId+"|aberto|sporTV|esportes|"+mProgram+"|||"+mTitle,mActivity );

                stopTimer();
            }
        });

        player.on(Event.WILL_PLAY.getValue(), new Callback() {
            @Override
            public void invoke(@Nullable Bundle bundle) {
                //Empty on purpose

            }
        });

        player.on(Event.BUFFER_UPDATE.getValue(), new Callback() {
            @Override
            public void invoke(@Nullable Bundle bundle) {

                // isPlay is never reset, so the minute timer is started only on the first buffer
                // update; once DID_STOP cancels it, later buffering does not start it again.
                if(!isPlay){
                    isPlay = true;
                    startTimer();
                }
            }
        });

        player.on(Event.EXIT_FULLSCREEN.getValue(), new Callback() {
            @Override public void invoke(Bundle metaData) {
                finish();
            }
        });

        player.on(Event.DID_COMPLETE.getValue(), new Callback() {
            @Override
            public void invoke(@Nullable Bundle bundle) {

                EasyTrackerHelper.sendEvent("Video - Finalizado", "SporTV Gols",
                        "vod|"+globoVideoId+"|aberto|sporTV|esportes|"+mProgram+"|||"+mTitle,mActivity );
                finish();
            }
        });

        player.on(Event.ERROR.getValue(), new Callback() {
            @Override public void invoke(Bundle metaData) {
                // The error details arrive as a parcelable stored under the ERROR event's own
                // name; the code is used as the log tag and the message as the log text.
                ErrorInfo errorInfo = metaData.getParcelable(Event.ERROR.getValue());
                String title = String.format("C\u00f3digo do erro: %s", Integer.toString(errorInfo.getCode()));
                Log.d(title, errorInfo.getMessage());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with notifyEnterForeground in onResume, so foreground time is counted only while
        // this activity is visible.
        Analytics.notifyExitForeground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer runs on its own thread, so it is cancelled here to stop time events being sent
        // after the activity is gone.
        stopTimer();
        destroyPlayer();
    }

    public void destroyPlayer() {
        // Any exception from tearing down the player is caught and logged; in that case the "Video
        // - Stop" event below is not sent.
        try {
            player.stop();
            player.stopListening();
            player.onDestroyView();
            EasyTrackerHelper.sendEvent("Video - Stop", "SporTV Gols",
                    "vod|"+globoVideoId+"|aberto|sporTV|esportes|"+mProgram+"|||"+mTitle, mActivity);
        } catch (Exception e) {
            Log.d("PlayerFragment", "erro on destroy");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.notifyEnterForeground();
        // Reapplied on every resume because the system can show the bars again while the activity
        // is in the background.
        hideSystemUI();
    }

    private void hideSystemUI() {
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    private void startTimer(){

        // The null check stops a second call from creating a second, parallel timer.
        if (timer == null) {
            timer = new Timer();
            // First run one minute after start, then once every minute; each run takes place on
            // the timer's background thread, not the UI thread.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    try {
                        EasyTrackerHelper.sendEvent("Video - Tempo", "SporTV Gols",
                                "vod|"+globoVideoId+"|aberto|sporTV|esportes|"+mProgram+"|||"+mTitle, mActivity );
                        Log.d("TRACK DE TEMPO", "##############TRACK DE TEMPO - 1 min###########");
                    }catch (Exception ex){

                    }
                }
            }, TimeUnit.MINUTES.toMillis(1), TimeUnit.MINUTES.toMillis(1));
        }

    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be reused, so the field is cleared to let startTimer create
            // a new one.
            timer.cancel();
            timer = null;
        }
    }

}
