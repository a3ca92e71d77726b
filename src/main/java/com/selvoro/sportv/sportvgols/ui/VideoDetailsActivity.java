/*
 * Shows one match's details screen: team names, crests, score, penalty score and a list of its
 * videos, built from a match passed in the starting intent. onCreate reads that match, builds the
 * views in mountUI and then loads videos through requestVideos, whose result picks which message
 * or list is visible. While the screen is resumed, two timers post work to the main thread: every
 * minute updatePartidaAndamento refreshes the score and compares every listed match with the
 * previous poll to raise a sliding goal alert for other matches; every three minutes the video
 * list is requested again. onPause and onDestroy cancel both timers, and onResume creates fresh
 * ones.
 */
package com.selvoro.sportv.sportvgols.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.alsavel.android.commons.BaseActivity;
import br.com.alsavel.android.commons.net.ConnectivityHelper;

import com.bumptech.glide.Glide;
import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.adapter.VideoAdapter;
import com.selvoro.sportv.sportvgols.api.FutebolClient;
import com.selvoro.sportv.sportvgols.model.PartidaItem;
import com.selvoro.sportv.sportvgols.model.Result;
import com.selvoro.sportv.sportvgols.model.VideoItem;
import com.selvoro.sportv.sportvgols.util.EasyTrackerHelper;
import com.selvoro.sportv.sportvgols.util.PreferencesUtil;
import com.selvoro.sportv.sportvgols.util.VerifyAux;

import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VideoDetailsActivity extends AppCompatActivity {

    /**
     * Intent extra keys. Of these, only the two image keys are read in this class.
     */
    public static final String PARAM_CAMPEONATO = "PARAM_CAMPEONATO";
    public static final String PARAM_LOCAL_PARTIDA = "PARAM_LOCAL_PARTIDA";

    public static final String PARAM_MANDANTE_IMG = "PARAM_MANDANTE_IMG";
    public static final String PARAM_MANDANTE_NAME = "PARAM_MANDANTE_NAME";
    public static final String PARAM_MANDANTE_SCORE = "PARAM_MANDANTE_SCORE";

    public static final String PARAM_VISITANTE_IMG = "PARAM_VISITANTE_IMG";
    public static final String PARAM_VISITANTE_NAME = "PARAM_VISITANTE_NAME";
    public static final String PARAM_VISITANTE_SCORE = "PARAM_VISITANTE_SCORE";

    private RecyclerView mListVideos;
    private ImageView mImgMandante;
    private ImageView mImgVisitante;
    private TextView mTxtMandante;
    private TextView mTxtVisitante;
    private TextView mTxtScoreMandante;
    private TextView mTxtScoreVisitante;
    private TextView mTxtLocal;
    private TextView mTxtCampeonato;

    private View mCortina;
    private TextView mPlacarVisOutro;
    private TextView mSiglaVisOutro;
    private TextView mPlacarMandOutro;
    private TextView mSiglaMandOutro;

    private TextView mDescGol;

    ImageView mButtonPremiere;
    ImageView mGol;

    private LinearLayout mLayoutPenaltis;
    private TextView  mTxtPenScoreMandante;
    private TextView  mTxtPenScoreVisitante;
    private TextView  mTxtPenal;

    /**
     * Name of the team that scored in another match; equipeGol sets it and mountScoreCortina shows
     * it, so equipeGol has to run first.
     */
    private String  nameGol ="";

    View mLayoutNoConnection;
    Button mBtnTryAgain;

    public  Context mContext;
    PartidaItem partida;

    SwipeRefreshLayout swipe;

    /**
     * Created on each updatePartidaAndamento call, and also used by updatePartida, which is only
     * reached from there.
     */
    VerifyAux verify;
    /**
     * Previous poll's match list, used as the baseline to detect score changes. It is null until
     * the first poll finishes, so no goal alert can appear before the second poll.
     */
    Result<PartidaItem> resultado;
    Result<PartidaItem> resultadoOld;

    Timer timer;
    TimerTask timerTask;
    final Handler handler = new Handler();
    Timer timerVideo;
    TimerTask timerTaskVideo;
    final Handler handlerVideo = new Handler();

    /**
     * Filter sent with the match list request; it falls back to an empty string if the preferences
     * can't be read.
     */
    String filtroCampeonatos;

    private boolean temPremiere;

    /**
     * Analytics screen path "championship/match"; it is left empty when the intent carries no
     * match.
     */
    private String nameScreenFormated = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView adds content, so this comes
        // first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        this.mContext = this;

        try{
            filtroCampeonatos = PreferencesUtil.getFilterPreferences(this);
        }catch (Exception e){
            filtroCampeonatos = "";
            android.util.Log.e("Erro",e.getMessage());
        }

        // The match has to be read before mountUI, which fills the header from it; it may be null,
        // and later code guards or catches that.
        partida = (PartidaItem) getIntent().getSerializableExtra("partida_list");

        try{
            nameScreenFormated = partida.campeonato.nome+"/"+ partida.partidaName();
        }catch (Exception e){
            e.getMessage();
        }

        // GA
        try {
            EasyTrackerHelper.sendScreen("/"+nameScreenFormated, this);
        } catch (Exception e) {
        }

        // Order matters: mountUI assigns swipe and the layouts that showLoadingLayout and
        // requestVideos use.
        mountUI();
        showLoadingLayout();
        requestVideos();
    }


    public void updatePartida() {

        // Fetches this match alone by id and copies only its goal flag and the two scores onto the
        // match on screen.
        FutebolClient.getInstance(this).getPartida(partida.id, new Callback<PartidaItem>() {
            @Override
            public void success(PartidaItem partidaItem, Response response) {
                try {
                    // verifyGol compares the fresh copy with the one on screen. If it throws, the
                    // scores are not copied, but mountScore below still redraws the old values.
                    partida.isGol = verify.verifyGol(partidaItem,partida);
                    partida.placarMandante = partidaItem.placarMandante;
                    partida.placarVisitante = partidaItem.placarVisitante;
                } catch (Exception e) {
                    android.util.Log.e("Erro UpdatePartida", e.getMessage());
                }

                mountScore();
            }

            @Override
            public void failure(RetrofitError error) {
                android.util.Log.e("ERRO ", "ddd" + error.getUrl());
            }
        });

    }


    public void updatePartidaAndamento() {
        // Without a match from the intent there is nothing to update.
        if (partida == null) return;

        verify = new VerifyAux();

        // Fetches the list of matches under the saved filter and diffs it against resultadoOld.
        FutebolClient.getInstance(this).getPartidas(filtroCampeonatos,new Callback<Result<PartidaItem>>() {
            @Override
            public void success(Result<PartidaItem> result, Response response) {

                if (result.results.size() > 0) {
                    android.util.Log.d("andamento ", "Tem andamento");


                    if (resultadoOld != null && resultadoOld.results.size() > 0) {

                        for (PartidaItem partidaV : result.results) {
                            try {


                                // Marks the match as scored when its score differs from the
                                // previous poll's copy.
                                partidaV.isGol = verify.resultadoComparator(partidaV, resultadoOld);


                                // The match on this screen is replaced whole by its fresh copy,
                                // which carries the new flags and scores for mountScore.
                                if( partida.id == partidaV.id){
                                    // Se o jogo for o mesmo, atualiza o placar
                                    partida = partidaV;
                                } else if (partidaV.isGol) {
                                    // Other matches only: find which side scored, then slide in
                                    // the goal curtain.
                                    equipeGol(partidaV, resultadoOld);
                                    mountAlertGolMatch(partidaV);
                                }
                            } catch (Exception e) {
                                android.util.Log.e("erro : ", "Mensagem : "+e.getMessage());

                            }
                        }
                    }
                    resultadoOld = result;
                    mountScore();
                } else {
                    // An empty list means no match in progress, so only this match is fetched and
                    // compared with the copy on screen.
                    updatePartida();

                }
                // Both branches end here, so an empty list also becomes the baseline, and the next
                // non-empty poll has nothing to compare against.
                resultado = result;
                resultadoOld = result;

            }

            @Override
            public void failure(RetrofitError error) {
                android.util.Log.d("erro retrofit ::: " + error.getMessage(), "URL " + error.getUrl());

            }
        });

    }

    /**
     * Finds the previous copy of the same match. If the home score changed, the home team scored;
     * otherwise the away team did. Example: old 1-0, new 2-0 gives the home team; old 1-0, new 1-1
     * gives the away team. If no id matches, nameGol keeps its last value.
     */
    void equipeGol(PartidaItem partidaV, Result<PartidaItem> resultadoOld) {
        for (PartidaItem partidaVO : resultadoOld.results) {
            if (partidaVO.id == partidaV.id) {

                if (partidaV.placarMandante != partidaVO.placarMandante) {
                    nameGol = partidaV.equipeMandante.nome;
                } else {
                    nameGol = partidaV.equipeVisitante.nome;
                }
            }

        }

    }

    private void requestVideos() {
        if (partida == null) return;

        // A match that hasn't started yet gets a message and no request.
        if (partida.isProximosJogos()) {
            showPartidaNaoIniciada();
        } else {
            // The spinner stops in showSuccessView, showLoadingLayout and the empty-list and
            // failure paths.
            swipe.setRefreshing(true);

            // Requests page 1 of this match's videos.
            FutebolClient.getInstance(this).getVideos(partida.id, 1, new Callback<Result<VideoItem>>() {
                @Override
                public void success(Result<VideoItem> videoItemResult, Response response) {
                    if (videoItemResult.results.size() > 0)
                        showSuccessView();

                    else {
                        swipe.setRefreshing(false);
                        // With no videos, a match in progress gets the "coming soon" message and
                        // any other match gets "unavailable".
                        if (partida.andamento)
                            showLoadingVideosBreve();
                        else
                            showLoadingVideosIndisponiveis();
                    }

                    // The adapter is replaced even when the list is empty, so old items from an
                    // earlier refresh are cleared.
                    VideoAdapter adapter = new VideoAdapter(videoItemResult.results, mContext, nameScreenFormated, partida.campeonato.nome);
                    mListVideos.setAdapter(adapter);


                }

                @Override
                public void failure(RetrofitError error) {
                    // Erro de conexão ou indisponibilidade no servidor
                    android.util.Log.e("Erro","Errro "+error.getMessage());
                    swipe.setRefreshing(false);

                    // Network state decides between the no-connection layout (which has the retry
                    // button) and the "unavailable" message.
                    ConnectivityHelper helper = new ConnectivityHelper(mContext);
                    if (!helper.isConnected()) {
                        showNoConnectionView();
                    } else {
                        showLoadingVideosIndisponiveis();
                    }
                }
            });
        }
    }

    /**
     * Every video message is hidden here, so that only the no-connection layout is left visible.
     */
    private void showNoConnectionView() {
        mLayoutNoConnection.setVisibility(View.VISIBLE);
        findViewById(R.id.layout_loading).setVisibility(View.GONE);
        mListVideos.setVisibility(View.GONE);

        findViewById(R.id.videos_nao_inicado).setVisibility(View.GONE);
        findViewById(R.id.videos_nao_disponiveis).setVisibility(View.GONE);
        findViewById(R.id.videos_breve).setVisibility(View.GONE);
    }

    /**
     * The layout_loading container also holds the message views, so showing it is what makes a
     * message visible.
     */
    private void showLoadingView() {
        findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
        mListVideos.setVisibility(View.GONE);
    }

    private void showLoadingVideosIndisponiveis() {
        findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
        mListVideos.setVisibility(View.GONE);
        findViewById(R.id.videos_nao_disponiveis).setVisibility(View.VISIBLE);
    }

    private void showPartidaNaoIniciada() {
        findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
        mListVideos.setVisibility(View.GONE);
        findViewById(R.id.videos_nao_inicado).setVisibility(View.VISIBLE);
    }

    /**
     * The swipe container is hidden by showLoadingLayout and is shown again only here, when videos
     * exist.
     */
    private void showSuccessView() {
        swipe.setRefreshing(false);
        swipe.setVisibility(View.VISIBLE);

        findViewById(R.id.layout_loading).setVisibility(View.GONE);
        mListVideos.setVisibility(View.VISIBLE);
        mLayoutNoConnection.setVisibility(View.GONE);
    }

    private void showLoadingVideosBreve() {
        findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
        mListVideos.setVisibility(View.GONE);
        mLayoutNoConnection.setVisibility(View.GONE);

        findViewById(R.id.videos_nao_disponiveis).setVisibility(View.GONE);
        findViewById(R.id.videos_nao_inicado).setVisibility(View.GONE);
        findViewById(R.id.videos_breve).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the refresh container and the no-connection layout; showSuccessView shows the
     * container again.
     */
    private void showLoadingLayout() {
        swipe.setRefreshing(false);
        swipe.setVisibility(View.GONE);
        mLayoutNoConnection.setVisibility(View.GONE);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void mountUI() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Container para mensagem de conexão
        mLayoutNoConnection = findViewById(R.id.details_layout_no_connection);
        mBtnTryAgain = (Button) findViewById(R.id.details_btn_try_again);
        mBtnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the no-connection layout and the list container before requesting again.
                showLoadingLayout();
                requestVideos();
            }
        });

        Drawable upArrow = getResources().getDrawable(R.drawable.back_arrow_white);
        upArrow.setColorFilter(getResources().getColor(R.color.branco), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        mListVideos = (RecyclerView) findViewById(R.id.list_videos);
        // Phones get a single column; tablets get a two-column grid.
        if (!BaseActivity.isTablet(getBaseContext())) {
            mListVideos.setLayoutManager(new LinearLayoutManager(this));
        } else {
            mListVideos.setLayoutManager(new GridLayoutManager(this, 2));
        }

        mImgVisitante = (ImageView) findViewById(R.id.thumbVisitante);
        mImgMandante = (ImageView) findViewById(R.id.thumbMandante);

        swipe = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                requestVideos();
            }
        });

        mTxtMandante = (TextView) findViewById(R.id.txt_time_mandante);
        mTxtVisitante = (TextView) findViewById(R.id.txt_time_visitante);
        mTxtScoreMandante = (TextView) findViewById(R.id.txt_score_mandante);
        mTxtScoreVisitante = (TextView) findViewById(R.id.txt_score_visitante);
        mTxtLocal = (TextView) findViewById(R.id.txt_local);
        mTxtCampeonato = (TextView) findViewById(R.id.txt_campeonato);
        mButtonPremiere = (ImageView) findViewById(R.id.btn_premiere);

        mLayoutPenaltis = (LinearLayout) findViewById(R.id.disputaPen);
        mTxtPenScoreMandante = (TextView) findViewById(R.id.placar_pen_mandante_detail);
        mTxtPenScoreVisitante = (TextView) findViewById(R.id.placar_pen_visitante_detail);
        mTxtPenal =  (TextView) findViewById(R.id.text_penal_detail);

        mCortina = findViewById(R.id.item_cortina_gol);
        mPlacarVisOutro =  (TextView) mCortina.findViewById(R.id.txt_score_visitante_outro);
        mSiglaVisOutro = (TextView) mCortina.findViewById(R.id.txt_sigla_time_b);
        mPlacarMandOutro =  (TextView) mCortina.findViewById(R.id.txt_score_mandante_outro);
        mSiglaMandOutro = (TextView) mCortina.findViewById(R.id.txt_sigla_time_a);
        mDescGol = (TextView) mCortina.findViewById(R.id.descGol);

        if (getIntent().getExtras() != null) {
            // Crest bitmaps passed by the caller are shown first; setBandeira below then replaces
            // them with the images loaded from their URLs, or with the generic crest.
            mImgMandante.setImageBitmap((Bitmap) getIntent().getExtras().getParcelable(PARAM_MANDANTE_IMG));
            mImgVisitante.setImageBitmap((Bitmap) getIntent().getExtras().getParcelable(PARAM_VISITANTE_IMG));
        }
        // If partida is null this throws, the error is swallowed, and the passed bitmaps stay.
        try {
            setBandeira(mImgMandante, partida.equipeMandante.escudoGrande);
            setBandeira(mImgVisitante, partida.equipeVisitante.escudoGrande);
        } catch (Exception e) {

        }

        if (partida != null) {
            mTxtMandante.setText(partida.equipeMandante.nome);
            mTxtVisitante.setText(partida.equipeVisitante.nome);
            mTxtCampeonato.setText(partida.campeonato.nome.toUpperCase());
            // mGol is assigned only when a match exists; mountScore depends on it.
            mGol = (ImageView) findViewById(R.id.eGol);
            mountScore();
            // Scores of a match in progress are drawn in yellow with the kickoff hour; other
            // matches show the date, with scores in gray.
            if (partida.andamento){
                mTxtLocal.setText("EM ANDAMENTO - " +partida.getHourFormatted()+ " - " + partida.estadio.nome.toUpperCase());
                mTxtScoreMandante.setTextColor(getResources().getColor(R.color.amareloPlacar));
                mTxtScoreVisitante.setTextColor(getResources().getColor(R.color.amareloPlacar));
                mTxtPenScoreMandante.setTextColor(getResources().getColor(R.color.amareloPlacar));
                mTxtPenScoreVisitante.setTextColor(getResources().getColor(R.color.amareloPlacar));
            }
               else{
                    mTxtLocal.setText(partida.getDateFormatted() + " - " + partida.estadio.nome.toUpperCase());
                    mTxtScoreMandante.setTextColor(getResources().getColor(R.color.cinzaPlacarEncerrado));
                    mTxtScoreVisitante.setTextColor(getResources().getColor(R.color.cinzaPlacarEncerrado));
                    mTxtPenScoreMandante.setTextColor(getResources().getColor(R.color.cinzaPlacarEncerrado));
                    mTxtPenScoreVisitante.setTextColor(getResources().getColor(R.color.cinzaPlacarEncerrado));
            }

            // Se tiver aparece um botão para visitar essa pagina
            temPremiere = getIntent().getBooleanExtra("ao_vivo_premiere",false);
            // The button shows only when the intent flag is true, and it opens ConhecaActivity.
            if(!temPremiere) {
                mButtonPremiere.setVisibility(View.GONE);
            } else {
                mButtonPremiere.setVisibility(View.VISIBLE);
                mButtonPremiere.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(v.getContext(), ConhecaActivity.class);
                        v.getContext().startActivity(it);
                    }

                });
            }

        }
    }


    /**
     * Slides the goal curtain up from one of its own heights below into place over one second,
     * then closes it eight seconds after the open started if it is still visible.
     */
    void openAlert() {

        mCortina.setVisibility(View.VISIBLE);
        TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        a.setDuration(1000);
        mCortina.startAnimation(a);
        mCortina.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCortina.getVisibility() != View.GONE) {
                    closeAlert();
                }
            }
        }, 8000);
    }

    void closeAlert() {

        // Reverse slide, from its place down by its own height; the view is hidden only when the
        // animation ends, so it stays visible while it moves.
        TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);

        a.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {

                mCortina.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });

        a.setDuration(1000);
        mCortina.startAnimation(a);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action buttons
        switch (item.getItemId()) {

            // The toolbar's up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Redraws both scores and the goal icon from partida. Penalty views are only switched on here,
     * when a shootout exists.
     */
    public void mountScore(){
        mTxtScoreMandante.setText(String.valueOf(partida.placarMandante));
        mTxtScoreVisitante.setText(String.valueOf(partida.placarVisitante));

        if (partida.isGol) {
            mGol.setVisibility(View.VISIBLE);
        } else {
            mGol.setVisibility(View.GONE);
        }
        if (partida.disputaPenaltis) {
            mLayoutPenaltis.setVisibility(View.VISIBLE);
            mTxtPenal.setVisibility(View.VISIBLE);

            mTxtPenScoreMandante.setText(String.valueOf(partida.placarPenaltisMandante));
            mTxtPenScoreVisitante.setText(String.valueOf(partida.placarPenaltisVisitante));
        }

    }
    /**
     * Does nothing unless the other match is marked as scored.
     */
    public void mountAlertGolMatch(  PartidaItem outraPartida){
        android.util.Log.d("Montei gol outro jogo", "partida" + partida.isGol );
	    if (outraPartida.isGol)
	    {
            mountScoreCortina(outraPartida);
	        openAlert();

        }
    }



	     /**
	      * Fills the curtain with both team codes in upper case, the other match's score and the
	      * scoring team's name followed by "!".
	      */
	     public void mountScoreCortina(PartidaItem outraPartida) {
			    mSiglaVisOutro.setText(  outraPartida.equipeVisitante.sigla.toUpperCase());
			    mSiglaMandOutro.setText( outraPartida.equipeMandante.sigla.toUpperCase());
			    mPlacarVisOutro.setText(String.valueOf(outraPartida.placarVisitante));
			    mPlacarMandOutro.setText(String.valueOf(outraPartida.placarMandante));
			    mDescGol.setText(  nameGol +"!");

			   }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume builds new timers, because the ones cancelled in onPause can't be scheduled
        // again.
        startTimer();
        startTimeVideo();

    }

    /**
     * The first run comes one minute after resume, and then one every minute.
     */
    public void startTimer(){
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer, to wake up every minute
        timer.schedule(timerTask, 60000, 60000);
    }

    /**
     * The first run comes three minutes after resume, and then one every three minutes.
     */
    public void startTimeVideo() {
        //set a new Timer
        timerVideo = new Timer();

        //initialize the TimerTask's job
        initializeTimerTaskVideo();

        //schedule the timer, to wake up every 3 minutes
        timerVideo.schedule(timerTaskVideo, 180000, 180000);
    }

    /**
     * Setting the timer to null makes a second call, such as from onPause and then onDestroy, do
     * nothing.
     */
    public void stoptimertask() {
        android.util.Log.d("parou details ", "parei details Partida");
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void stoptimertaskVideo() {
        android.util.Log.d("parou details ", "parei details Video");
        //stop the timer, if it's not already null
        if (timerVideo != null) {
            timerVideo.cancel();
            timerVideo = null;
        }
    }

    /**
     * The TimerTask runs on the timer's own thread, so the update is posted to handler, created
     * with the activity, to touch views on the main thread.
     */
    public void initializeTimerTask() {

        timerTask = new TimerTask() {
            public void run() {

                //use a handler to run the update on the main thread
                handler.post(new Runnable() {
                    public void run() {
                        android.util.Log.d("Partida ","DetailsActivity");

                        updatePartidaAndamento();

                    }
                });
            }
        };
    }

    /**
     * A new task each time, because a TimerTask can be scheduled only once.
     */
    public void initializeTimerTaskVideo() {
        timerTaskVideo = new TimerTask() {
            public void run() {

                //use a handler to run the request on the main thread
                handlerVideo.post(new Runnable() {
                    public void run() {
                        android.util.Log.d("Video ","DetailsActivity");

                        requestVideos();

                    }
                });
            }
        };
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stoptimertask();
        stoptimertaskVideo();

    }
    @Override
    protected void onPause() {
        super.onPause();

        // Stopping here ensures no polling runs while the screen is not in the foreground.
        stoptimertask();
        stoptimertaskVideo();
    }

    public void setBandeira(ImageView img, String urlEscudo) {
        try {
            // TextUtils.isEmpty is true for both null and "", so both get the generic crest; Glide
            // uses the same drawable as placeholder and on error.
            if (TextUtils.isEmpty(urlEscudo) || urlEscudo.equals("")) {
                img.setImageResource(R.drawable.escudo_generico);
            } else{
               Glide.with(mContext).load(urlEscudo) .placeholder(R.drawable.escudo_generico).error(R.drawable.escudo_generico).centerCrop().crossFade().into(img);
            }


        } catch (Exception e) {
            e.getMessage();
        }
    }
}
