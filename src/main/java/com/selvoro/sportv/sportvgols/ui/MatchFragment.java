/*
 * Shows one match's details: team names, crests, scores, penalty scores, venue and a list of its
 * videos fetched through FutebolClient. onViewCreated reads the championship filter, reports a
 * screen name, then calls mountUI before showLoadingLayout and requestVideos, because those two
 * use views that mountUI looks up. While the fragment is resumed, two Timers post work to
 * main-thread Handlers: every 60 s updatePartidaAndamento polls the match list, and every 180 s
 * requestVideos refetches the videos. Each poll is compared with the previous one. The shown
 * match's entry replaces partida and refreshes the score, while a goal in any other match fills
 * the mCortina banner, which slides in and closes itself after 8 s. The video list is one column
 * on phones; on tablets it is a 2-column grid in landscape and 1 column in portrait, and
 * onConfigurationChanged switches between them.
 */
package com.selvoro.sportv.sportvgols.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.selvoro.sportv.sportvgols.widget.GridSpacingItemDecoration;

import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MatchFragment extends Fragment {

    /**
     * Argument keys for single match fields; newInstance and onCreate pass the whole match
     * instead, under the key "partida_list".
     */
    public static final String PARAM_CAMPEONATO      = "PARAM_CAMPEONATO";
    public static final String PARAM_LOCAL_PARTIDA   = "PARAM_LOCAL_PARTIDA";
    public static final String PARAM_MANDANTE_SCORE  = "PARAM_MANDANTE_SCORE";
    public static final String PARAM_VISITANTE_SCORE = "PARAM_VISITANTE_SCORE";
    public static final String PARAM_MANDANTE_NAME   = "PARAM_MANDANTE_NAME";
    public static final String PARAM_VISITANTE_NAME  = "PARAM_VISITANTE_NAME";
    public static final String PARAM_MANDANTE_IMG    = "PARAM_MANDANTE_IMG";
    public static final String PARAM_VISITANTE_IMG   = "PARAM_VISITANTE_IMG";

    /**
     * True only when the match is in progress and has at least one transmission; it decides
     * whether the premiere button is shown and clickable.
     */
    private boolean temPremiere;
    private TextView mTxtLocal;
    private TextView mTxtCampeonato;
    private TextView mTxtMandante;
    private TextView mTxtScoreMandante;
    private TextView mTxtVisitante;
    private TextView mTxtScoreVisitante;
    private RecyclerView mListVideos;
    private TextView mDescGol;
    private ImageView mImgVisitante;
    private ImageView mImgMandante;
    /**
     * Score and abbreviation views inside mCortina, the banner for a goal in a different match,
     * not for the one this screen shows.
     */
    private TextView mPlacarVisOutro;
    private TextView mPlacarMandOutro;
    private TextView mTxtPenScoreMandante;
    private TextView mTxtPenScoreVisitante;
    private TextView mTxtPenal;
    private LinearLayout mLayoutPenaltis;
    private TextView mSiglaVisOutro;
    private TextView mSiglaMandOutro;
    ImageView mButtonPremiere;
    ImageView mGol;
    /**
     * Goal banner for other matches; a visibility of GONE is how openAlert's delayed check knows
     * it has already been closed.
     */
    private View mCortina;

    private OnFragmentInteractionListener mListener;

    View mView;
    View mLayoutNoConnection;
    Button mBtnTryAgain;
    PartidaItem partida;
    SwipeRefreshLayout swipe;
    public Context mContext;
     String filtroCampeonatos;
    /**
     * Team name shown in the banner; equipeGol sets it before mountScoreCortina reads it, and if
     * it was never set the banner text is just "!".
     */
    private String         nameGol = "";
    /**
     * "championship/match" label, sent to the tracker with a leading slash and handed to every
     * VideoAdapter; it stays empty if building it throws.
     */
    private String         nameScreenFormated = "";
    VerifyAux verify;
     Timer timer;
     TimerTask timerTask;
     /**
      * A Handler created with no Looper binds to the thread that constructs the fragment, so timer
      * work posted here runs on that thread and not on the Timer thread.
      */
     final Handler handler   = new Handler();
     Timer timerVideo;
     TimerTask timerTaskVideo;
     final Handler handlerVideo = new Handler();
    /**
     * Previous poll result, the baseline for goal detection; it is null until the first successful
     * poll, so that poll flags no goals.
     */
    Result<PartidaItem> resultadoOld;
    Result<PartidaItem> resultado;
    /**
     * The decoration currently attached to mListVideos, kept so setGrid and defaultGrid can remove
     * it before adding a new one; it is null before the first of them runs.
     */
    GridSpacingItemDecoration itemDecoration;


    public MatchFragment() {
        // Required empty public constructor
    }

    /**
     * The match travels as a Serializable under "partida_list", and onCreate reads it back, so the
     * fragment must be built through this factory or getArguments() is null in onCreate.
     */
    public static MatchFragment newInstance(PartidaItem partida) {
        MatchFragment fragment = new MatchFragment();
        Bundle args = new Bundle();
        args.putSerializable("partida_list",partida);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null match here makes mountUI skip filling the texts and makes requestVideos do
        // nothing.
        partida = (PartidaItem)getArguments().getSerializable("partida_list");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.activity_details, container, false);
        return mView ;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the network callbacks and Glide, which run after this method returns.
        mContext = getContext();
        try {
            // A failure here leaves an empty filter, which updatePartidaAndamento still passes to
            // getPartidas.
            filtroCampeonatos = PreferencesUtil.getFilterPreferences(getContext());
        } catch (Exception e) {
            filtroCampeonatos = "";
            Log.e("Erro",e.getMessage());
        }

        try {
            // Any exception here, such as one from a null partida or championship, is swallowed
            // and leaves the label empty.
            nameScreenFormated = partida.campeonato.nome+"/"+partida.partidaName() ;
        } catch (Exception e) {
            e.getMessage();
        }
        try {
            EasyTrackerHelper.sendScreen("/"+nameScreenFormated, getActivity());
        } catch (Exception e) {
        }
        // Order matters: swipe and mLayoutNoConnection are only assigned inside mountUI, and the
        // next two calls use them.
        mountUI();
        showLoadingLayout();
        requestVideos();

    }

    /**
     * Upcoming matches get the "not started" message with no request. Otherwise it shows the
     * spinner and fetches videos for partida.id. A non-empty result shows the list; an empty one
     * shows "coming soon" while the match is in progress and "unavailable" after. A failure shows
     * the offline view when there is no connection and "unavailable" when there is. The retry
     * button, the swipe gesture, the video timer and onViewCreated all call it.
     */
    private void requestVideos() {
        if (partida != null){
            if (partida.isProximosJogos()) {
                showPartidaNaoIniciada();
            } else {
                swipe.setRefreshing(true);
                FutebolClient.getInstance(getContext()).getVideos(partida.id, 1, new Callback<Result<VideoItem>>() {

                    @Override
                    public void success(Result<VideoItem> videoItemResult, Response response) {

                        if(videoItemResult.results.size() > 0) {
                            showSuccessView();
                        } else {
                            swipe.setRefreshing(false);
                            if(partida.andamento) {
                                showLoadingVideosBreve();
                            }else {
                                showLoadingVideosIndisponiveis();
                            }
                        }
                        // A new adapter replaces the old one even when the result is empty, so a
                        // refresh never leaves stale videos in the list.
                        VideoAdapter adapter = new VideoAdapter(videoItemResult.results, mContext,nameScreenFormated,partida.campeonato.nome);
                        mListVideos.setAdapter(adapter);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("Erro", "Errro " + error.getMessage());
                        swipe.setRefreshing(false);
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

    }


    /**
     * Hides the swipe container (and so the list) and the offline layout; which message appears
     * afterwards is left to the show methods that the request callbacks call.
     */
    private void showLoadingLayout() {
        swipe.setRefreshing(false);
        swipe.setVisibility(View.GONE);
        mLayoutNoConnection.setVisibility(View.GONE);
    }


    /**
     * Looks up every view, picks the list layout, loads the crests, fills the texts from partida
     * and wires the retry, refresh and premiere listeners; it needs mView from onCreateView.
     */
    private void mountUI() {
        mLayoutNoConnection = mView.findViewById(R.id.details_layout_no_connection);
        mBtnTryAgain = (Button) mView.findViewById(R.id.details_btn_try_again);
        // Retrying first hides the offline layout so the result of the new request replaces it.
        mBtnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingLayout();
                requestVideos();
            }
        });
        Drawable upArrow = getResources().getDrawable(R.drawable.back_arrow_white);
        upArrow.setColorFilter(getResources().getColor(R.color.branco), PorterDuff.Mode.SRC_ATOP);


        mListVideos = (RecyclerView) mView.findViewById(R.id.list_videos);
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // Phones always get a linear list; tablets get a grid whose column count follows the
        // current orientation.
        if (!BaseActivity.isTablet(getContext())) {
            mListVideos.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setGrid();
            } else {
                defaultGrid();
            }
        }

        mImgVisitante = (ImageView)mView.findViewById(R.id.thumbVisitante);
        mImgMandante = (ImageView)mView.findViewById(R.id.thumbMandante);
        swipe = (SwipeRefreshLayout)mView.findViewById(R.id.refreshlayout);
        // Pull-to-refresh reruns the same request as the initial load, and its callbacks stop the
        // spinner.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestVideos();

            }
        });

        mTxtMandante  = (TextView) mView.findViewById(R.id.txt_time_mandante);
        mTxtVisitante = (TextView) mView.findViewById(R.id.txt_time_visitante);

        mTxtScoreMandante = (TextView) mView.findViewById(R.id.txt_score_mandante);
        mTxtScoreVisitante = (TextView) mView.findViewById(R.id.txt_score_visitante);

        mTxtLocal = (TextView) mView.findViewById(R.id.txt_local);
        mTxtCampeonato = (TextView) mView.findViewById(R.id.txt_campeonato);
        mButtonPremiere = (ImageView) mView.findViewById(R.id.btn_premiere);

        mLayoutPenaltis = (LinearLayout) mView.findViewById(R.id.disputaPen);
        mTxtPenScoreMandante = (TextView)mView.findViewById(R.id.placar_pen_mandante_detail);
        mTxtPenScoreVisitante = (TextView)mView.findViewById(R.id.placar_pen_visitante_detail);
        mTxtPenal = (TextView)mView.findViewById(R.id.text_penal_detail);

        mCortina            = mView.findViewById(R.id.item_cortina_gol);
        mPlacarVisOutro     = (TextView)mCortina.findViewById(R.id.txt_score_visitante_outro);
        mSiglaVisOutro      = (TextView)mCortina.findViewById(R.id.txt_sigla_time_b);
        mPlacarMandOutro    = (TextView)mCortina.findViewById(R.id.txt_score_mandante_outro);
        mSiglaMandOutro     = (TextView)mCortina.findViewById(R.id.txt_sigla_time_a);
        mDescGol            = (TextView)mCortina.findViewById(R.id.descGol);

        // Done before the null check, so a null match or team throws here, the exception is
        // swallowed, and the crest images stay unset.
        try {
            setBandeira(mImgMandante, partida.equipeMandante.escudoGrande);
            setBandeira(mImgVisitante, partida.equipeVisitante.escudoGrande);
        } catch (Exception e) {

        }

        if ( partida != null){

            mTxtMandante.setText(partida.equipeMandante.nome);
            mTxtVisitante.setText(partida.equipeVisitante.nome);
            mTxtCampeonato.setText(partida.campeonato.nome.toUpperCase());
            mGol = (ImageView)mView.findViewById(R.id.eGol);
            mountScore();

            // In-progress matches get the "EM ANDAMENTO" prefix with the kickoff hour and yellow
            // scores; others get the date and grey scores, for both the normal and the penalty
            // scores.
            if (partida.andamento) {
                mTxtLocal.setText("EM ANDAMENTO - "+partida.getHourFormatted()+" - "+partida.estadio.nome.toUpperCase());
                mTxtScoreMandante.setTextColor(getResources().getColor(R.color.amareloPlacar));
                mTxtScoreVisitante.setTextColor(getResources().getColor(R.color.amareloPlacar));
                mTxtPenScoreMandante.setTextColor(getResources().getColor(R.color.amareloPlacar));
                mTxtPenScoreVisitante.setTextColor(getResources().getColor(R.color.amareloPlacar));

            } else {
                mTxtLocal.setText(partida.getDateFormatted()+" - "+partida.estadio.nome.toUpperCase());
                mTxtScoreMandante.setTextColor(getResources().getColor(R.color.cinzaPlacarEncerrado));
                mTxtScoreVisitante.setTextColor(getResources().getColor(R.color.cinzaPlacarEncerrado));
                mTxtPenScoreMandante.setTextColor(getResources().getColor(R.color.cinzaPlacarEncerrado));
                mTxtPenScoreVisitante.setTextColor(getResources().getColor(R.color.cinzaPlacarEncerrado));
            }
            //Evento Premiere
            temPremiere = partida.andamento && partida.transmissoes.size() > 0;

            if (!temPremiere) {
                mButtonPremiere.setVisibility(View.GONE);
            } else {
                mButtonPremiere.setVisibility(View.VISIBLE);
                mButtonPremiere.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Starts ConhecaActivity from the clicked view's context, so it does not
                        // depend on mContext.
                        Intent i = new Intent(v.getContext(), ConhecaActivity.class);
                        v.getContext().startActivity(i);

                    }
                });
            }

        }

    }

    /**
     * Each call replaces the spacing decoration that the previous call attached.
     */
    private void setGrid() {
        mListVideos.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mListVideos.removeItemDecoration(itemDecoration);
        itemDecoration = new GridSpacingItemDecoration(getContext(), R.dimen.item_offset);
        mListVideos.addItemDecoration(itemDecoration);
    }


    /**
     * Single-column grid with the default spacing, used for tablets in portrait; like setGrid, it
     * swaps out the previous decoration.
     */
    private void defaultGrid() {
        mListVideos.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mListVideos.removeItemDecoration(itemDecoration);
        itemDecoration = new GridSpacingItemDecoration(getContext(), R.dimen.default_item_offset);
        mListVideos.addItemDecoration(itemDecoration);
    }

    /**
     * Forwards the uri only when a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    /**
     * Makes the banner visible and slides it from one of its own heights below its place up to its
     * place over 1000 ms. After 8000 ms it calls closeAlert, but only if the banner is not already
     * GONE, so one that has already closed is not animated again.
     */
    void openAlert(){

        mCortina.setVisibility(View.VISIBLE);

        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0.0f
        );

        a.setDuration(1000);
        mCortina.startAnimation(a);

        // The delay is posted on the banner view, so the close runs on the UI thread with no timer
        // involved.
        mCortina.postDelayed(new Runnable() {
            public void run() {

                if(mCortina.getVisibility() != View.GONE){
                    closeAlert();
                }
            }
        }, 8000);

    }

    /**
     * Slides the banner down by its own height over 1000 ms. It sets GONE only when the animation
     * ends, so the banner stays visible while it moves out.
     */
    void closeAlert(){

        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f,
                Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,1.0f
        );

        a.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationEnd(Animation animation) {
                mCortina.setVisibility(View.GONE);
            }
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationStart(Animation animation) {}
        });

        a.setDuration(1000);
        mCortina.startAnimation(a);

    }

    /**
     * Writes partida's scores and shows the goal icon only when isGol is set. The penalty row is
     * shown only when disputaPenaltis is true, and nothing here hides it again once shown.
     */
    public void mountScore() {
        mTxtScoreMandante.setText(String.valueOf(partida.placarMandante));
        mTxtScoreVisitante.setText(String.valueOf(partida.placarVisitante));

        if (partida.isGol) {
            mGol.setVisibility(View.VISIBLE);
        }else {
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
     * Only a match whose isGol is set fills and opens the banner; the log prints this screen's
     * match flag, not the other match's.
     */
    public void mountAlertGolMatch(PartidaItem outraPartida) {
        Log.d("Montei gol outro jogo", "partida" + partida.isGol);
        if (outraPartida.isGol) {
            mountScoreCortina(outraPartida);
            openAlert();
        }
    }

    /**
     * Fills the banner with the upper-cased team abbreviations and the scores; nameGol must
     * already have been set by equipeGol for the same match.
     */
    public void mountScoreCortina(PartidaItem outraPartida){

        mSiglaVisOutro.setText(outraPartida.equipeVisitante.sigla.toUpperCase());
        mSiglaMandOutro.setText(outraPartida.equipeMandante.sigla.toUpperCase());
        mPlacarVisOutro.setText(String.valueOf(outraPartida.placarVisitante));
        mPlacarMandOutro.setText(String.valueOf(outraPartida.placarMandante));
        mDescGol.setText(nameGol + "!");
    }


    /**
     * The timers run only between onResume and onPause, so polling stops while the screen is not
     * in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        startTimer();
        startTimeVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        stoptimertask();
        stoptimertaskVideo();
    }

    /**
     * Each resume creates a fresh Timer because a cancelled Timer cannot be scheduled again.
     */
    public void startTimer() {
        //set a new Timer
        timer = new Timer();
        //initialize the TimerTask's job
        initializeTimerTask();
        //schedule the timer to run every 60000ms, starting after 60000ms
        timer.schedule(timerTask, 60000, 60000);
    }

    public void startTimeVideo() {
        //set a new Timer
        timerVideo = new Timer();
        //initialize the TimerTask's job
        initializeTimerTaskVideo();
        //schedule the timer to run every 180000ms, starting after 180000ms
        timerVideo.schedule(timerTaskVideo, 180000, 180000);
    }

    /**
     * Cancelling discards the scheduled task; setting the field to null makes a repeated call a
     * no-op.
     */
    public void stoptimertask() {
        Log.d("parou details ", "parei details Partida");
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void stoptimertaskVideo() {
        Log.d("parou details ", "parei details Video");
        //stop the timer, if it's not already null
        if (timerVideo != null) {
            timerVideo.cancel();
            timerVideo = null;
        }
    }

    /**
     * run() executes on the Timer's own thread, so it only posts to handler;
     * updatePartidaAndamento then touches views on the handler's thread.
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {

                //use a handler to run the update on the main thread
                handler.post(new Runnable() {
                    public void run() {
                        Log.d("Partida ", "DetailsActivity");
                        updatePartidaAndamento();
                    }
                });
            }
        };
    }

    /**
     * Same hand-off as initializeTimerTask, for the 180 s video refresh.
     */
    public void initializeTimerTaskVideo() {
        timerTaskVideo = new TimerTask() {
            public void run() {

                //use a handler to run the request on the main thread
                handlerVideo.post(new Runnable() {
                    public void run() {
                        Log.d("Video ", "DetailsActivity");
                        requestVideos();
                    }
                });
            }
        };
    }

    /**
     * A null or empty URL sets the generic crest directly; any other URL goes through Glide, with
     * the generic crest as placeholder and as the error image. Exceptions are swallowed and leave
     * the image as it was.
     */
    public void setBandeira(ImageView img, String urlEscudo ) {

        try {
            if (urlEscudo == null || urlEscudo.equals("")) {
                img.setImageResource(R.drawable.escudo_generico);
            }else {
                Glide.with(mContext)
                        .load(urlEscudo)
                        .placeholder(R.drawable.escudo_generico)
                        .error(R.drawable.escudo_generico)
                        .centerCrop()
                        .crossFade()
                        .into(img);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Offline state: shows the retry layout and hides the loader, the list and all three message
     * views so only the retry prompt remains.
     */
    private void showNoConnectionView() {
        mLayoutNoConnection.setVisibility(View.VISIBLE);
        mView.findViewById(R.id.layout_loading).setVisibility(View.GONE);
        mListVideos.setVisibility(View.GONE);
        mView.findViewById(R.id.videos_nao_inicado).setVisibility(View.GONE);
        mView.findViewById(R.id.videos_nao_disponiveis).setVisibility(View.GONE);
        mView.findViewById(R.id.videos_breve).setVisibility(View.GONE);
    }
    private void showLoadingView() {
        mView.findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
        mListVideos.setVisibility(View.GONE);
    }
    private void showLoadingVideosIndisponiveis() {
        mView.findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
        mListVideos.setVisibility(View.GONE);
        mView.findViewById(R.id.videos_nao_disponiveis).setVisibility(View.VISIBLE);
    }

    private void showPartidaNaoIniciada() {
        mView.findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);
        mListVideos.setVisibility(View.GONE);
        mView.findViewById(R.id.videos_nao_inicado).setVisibility(View.VISIBLE);
    }

    /**
     * Stops the spinner and shows the swipe container and list, undoing what showLoadingLayout
     * hid.
     */
    private void showSuccessView() {
        swipe.setRefreshing(false);
        swipe.setVisibility(View.VISIBLE);

        mView.findViewById(R.id.layout_loading).setVisibility(View.GONE);
        mListVideos.setVisibility(View.VISIBLE);
        mLayoutNoConnection.setVisibility(View.GONE);

    }
    /**
     * Hides the other two messages and the offline layout so that only "coming soon" shows.
     */
    private void showLoadingVideosBreve() {
        mView.findViewById(R.id.layout_loading).setVisibility(View.VISIBLE);

        mListVideos.setVisibility(View.GONE);
        mLayoutNoConnection.setVisibility(View.GONE);
        mView.findViewById(R.id.videos_nao_disponiveis).setVisibility(View.GONE);
        mView.findViewById(R.id.videos_nao_inicado).setVisibility(View.GONE);
        mView.findViewById(R.id.videos_breve).setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh VerifyAux, then fetches the match list for the filter. With matches and a
     * non-empty baseline, each match gets its isGol from the comparison: the entry with partida's
     * id replaces partida, and any other match with a goal fills and opens the banner. Per-match
     * exceptions are logged and the loop goes on. An empty list falls back to updatePartida.
     * Either way the baseline becomes this result.
     */
    public void updatePartidaAndamento() {
        verify = new VerifyAux();
        FutebolClient.getInstance(getContext()).getPartidas(filtroCampeonatos, new Callback<Result<PartidaItem>>() {
            @Override
            public void success(Result<PartidaItem> partidaItemResult, Response response) {
                if (partidaItemResult.results.size() > 0){
                    Log.d("andamento ","Tem andamento");

                    if (resultadoOld!= null && resultadoOld.results.size() > 0) {
                        for (PartidaItem partidaV : partidaItemResult.results) {
                            try {
                                partidaV.isGol = verify.resultadoComparator(partidaV, resultadoOld);
                                if (partida.id == partidaV.id) {
                                    // The fresh entry replaces partida whole, so the mountScore
                                    // call below shows its scores and penalty data.
                                    partida = partidaV;
                                } else {
                                    if (partidaV.isGol) {
                                        equipeGol(partidaV, resultadoOld);
                                        mountAlertGolMatch(partidaV);
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("erro : ", "Mensagem : " + e.getMessage());
                            }
                        }

                  }

                    resultadoOld = partidaItemResult;
                    mountScore();
                } else {
                    // verify was assigned at the top of this method, so updatePartida has it when
                    // it is reached from here.
                    updatePartida();
                }

                resultado = partidaItemResult;
                // The baseline is replaced even by an empty list; the next non-empty poll then
                // sees a baseline of size 0, skips the comparison and flags no goals.
                resultadoOld = partidaItemResult;
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("erro retrofit ::: " + error.getMessage(), "URL " + error.getUrl());
            }


        });
    }

    /**
     * Sets nameGol to the scoring side by finding the same id in the previous poll. Old 1x0 and
     * new 2x0 gives the home team, as does a change of both scores; a change of the visiting score
     * alone gives the visiting team. With no old entry for the id, nameGol keeps its last value.
     */
    void equipeGol(PartidaItem partidaV, Result<PartidaItem> resultadoOld) {
        for (PartidaItem partidaOld : resultadoOld.results) {
            if (partidaOld.id == partidaV.id) {
                if (partidaV.placarMandante != partidaOld.placarMandante) {
                    nameGol = partidaV.equipeMandante.nome;
                } else {
                    nameGol = partidaV.equipeVisitante.nome;
                }
            }
        }
    }

    /**
     * Fetches only this match. verifyGol compares the new copy with partida before the scores are
     * copied over, so the comparison sees the old scores; only the two scores and isGol are
     * updated. mountScore runs even when that block throws.
     */
    public void updatePartida() {
        FutebolClient.getInstance(getContext()).getPartida(partida.id, new Callback<PartidaItem>() {

            @Override
            public void success(PartidaItem partidaItem, Response response) {
                try {
                    partida.isGol = verify.verifyGol(partidaItem, partida);
                    partida.placarMandante = partidaItem.placarMandante;
                    partida.placarVisitante = partidaItem.placarVisitante;
                } catch (Exception e) {
                    Log.e("Erro UpdatePartida", e.getMessage());
                }
               mountScore();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("ERRO ", "ddd" + error.getUrl());
            }


        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets re-lay the list on rotation; phones keep the linear layout chosen in
        // mountUI.
        if (BaseActivity.isTablet(getContext())) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setGrid();
            } else {
                defaultGrid();
            }
        }
    }
}
