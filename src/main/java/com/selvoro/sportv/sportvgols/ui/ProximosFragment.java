/*
 * Shows the upcoming matches for the championships saved in the filter preferences, and reloads
 * them from FutebolClient once a minute and on swipe. A Timer posts a page-1 request through the
 * fragment's Handler; onCreateView or onResume starts the Timer, and onPause and onStop cancel it.
 * A swipe from the top also asks for page 1, and a swipe from the bottom asks for the next page. A
 * successful response either becomes resultado outright or is merged into it by match id, and
 * resultado.results is the list the RecyclerView adapter is built on. The show*Layout methods
 * switch between the loading, error, no-matches, list and pick-a-championship layouts, and a
 * snackbar reports the age of the last update when the device is offline.
 */
package com.selvoro.sportv.sportvgols.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.alsavel.android.commons.net.ConnectivityHelper;

import com.selvoro.sportv.sportvgols.MainActivity;
import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.adapter.EncerradosRecyclerAdapter;
import com.selvoro.sportv.sportvgols.api.FutebolClient;
import com.selvoro.sportv.sportvgols.gcm.GcmIntentService;
import com.selvoro.sportv.sportvgols.model.PartidaItem;
import com.selvoro.sportv.sportvgols.model.Result;
import com.selvoro.sportv.sportvgols.util.PreferencesUtil;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.ActionClickListener;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProximosFragment extends Fragment {

    ViewGroup mContainer;
    /**
     * resultado is the list on screen, handed to the adapter. resultadoOld is the previous
     * response, and it decides whether new items are merged and whether a new adapter is built.
     */
    Result<PartidaItem> resultado, resultadoOld, mResultadoUltimas;
    EncerradosRecyclerAdapter adapter;
    View view;
    /**
     * The page last asked for by a swipe. A top swipe resets it to 1 and a bottom swipe adds one.
     * error() takes one off again, so a failed bottom load asks for the same page next time: page
     * 1 goes to 2, fails back to 1, and the next bottom swipe asks for 2 again.
     */
    int page = 1;
    /**
     * Insertion cursor for matches that are new on page 1. It is reset to 0 before each merge, so
     * the new items keep their response order at the head of the list.
     */
    int novasNoInicio;
    Boolean montouHeader = false;
    Context mContext = null;
    /**
     * The Handler is created along with the fragment, so the Timer task posts its downloads back
     * to that thread instead of running them on the Timer's own thread.
     */
    final Handler handler = new Handler();
    Timer timer;

    Activity activity;
    TimerTask timerTask;
    SwipyRefreshLayout swipe;
    /**
     * Championship filter sent with every request. It is null when none is saved, and it is read
     * again in onCreateView and onResume.
     */
    String filtroCampeonatos;
    MainActivity mMainActivity;


    RecyclerView listaPartidas;
    View mErrorView;
    View mLoadView;
    View mNaoIniciadoView;
    View mNaoSelecionadoView;
    Button mBtnTryAgain;
    Button mBtnFiltro;
    TextView mMsgError;

    /**
     * Read in the success callback to decide whether to show the offline snackbar. If building the
     * helper throws, the field keeps its previous value, which is null at first.
     */
    ConnectivityHelper helper = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContainer = container;
        mMainActivity = (MainActivity) getActivity();
        filtroCampeonatos = PreferencesUtil.getFilterPreferences(getActivity());

        // Wiring and loading happen only when no fragment is registered under fragment_home_ yet.
        // Otherwise the freshly inflated layout is returned as it is.
        Fragment mPreviousFragment = getFragmentManager().findFragmentById(R.id.fragment_home_);
        view = inflater.inflate(R.layout.fragment_home, container, false);

        mContext = getActivity().getApplicationContext();

        if (mPreviousFragment == null) {

            listaPartidas = (RecyclerView) view.findViewById(R.id.list_home);

            mLayoutManager = new LinearLayoutManager(getActivity());
            listaPartidas.setLayoutManager(mLayoutManager);

            final ConnectivityHelper helper = new ConnectivityHelper(getActivity());
            montaUI(view);
            montouHeader = false;
            showLoadingLayout();

            // Loading starts when a filter is saved, or when none is saved but the first-access
            // preference reads true. Otherwise the user is sent to the pick-a-championship layout.
            if ((filtroCampeonatos != null) || ((filtroCampeonatos == null) && PreferencesUtil.getPrimeiroAcesso(mMainActivity,"primeiroAcesso"))) {
                if (!helper.isConnected()) {
                    showSnackError();
                } else {
                    // A 1 ms delay makes the first download almost immediate, and later ones
                    // follow every minute.
                    startTimer(1);
                }
            } else {
                stoptimertask(view);
                showNaoSelecionadoLayout();
            }
        }
        return view;
    }

    public void downloadPartidasProximas(final int page) {


        // Verifica se tem internet
        try {
            // Only the helper is built here; it is asked about connectivity later, when the answer
            // arrives.
            helper = new ConnectivityHelper(getActivity().getApplicationContext());
        } catch (Exception e1){}

        FutebolClient.getInstance(getActivity()).getPartidasProximas(filtroCampeonatos, page, new Callback<Result<PartidaItem>>() {
            @Override
            public void success(Result<PartidaItem> partidaItemResult, Response response) {
                // The swipe stays disabled from montaUI until the first successful answer.
                swipe.setEnabled(true);
                PreferencesUtil.saveLongPreference(mContext, "lastHomeRequest", System.currentTimeMillis());
                mResultadoUltimas = partidaItemResult;
                // Banner flags are set on the response before it is stored or merged, so their
                // positions count within this response, not within the merged list.
                insertBanner(partidaItemResult);
                // primeiro carregamento do adapter com a lista de Partidas (ou após uma lista vazia)
                if (resultado == null || resultado.results.isEmpty()) {
                    resultado = partidaItemResult;
                } else {
                 // caso contrário, são inseridas as partidas que ainda não estão na lista de Partidas
                    try {
                        // Items are merged only when the previous response also had items.
                        if (resultadoOld != null) {
                            if (resultadoOld.results.size() > 0) {
                                novasNoInicio = 0;
                                for (PartidaItem item : partidaItemResult.results)
                                    addIfNeeded(item, page);
                                swipe.setRefreshing(false);
                            }
                        }

                    } catch (Exception e) {

                        // A failed merge only stops the spinner, and resultado keeps whatever was
                        // inserted before the exception.
                        swipe.setRefreshing(false);
                        Log.e("Erro ", e.getMessage());
                    }
                }

                // An empty list after this answer shows the no-matches layout instead of the list.
                if (resultado.results.size() == 0) {
                    showNaoIniciadoLayout();
                } else {
                    // The adapter is built when the earlier response is missing or empty; later
                    // merges reach the screen through notifyDataSetChanged on that same adapter.
                    if (resultadoOld == null || resultadoOld.results.isEmpty()) {
                        adapter = new EncerradosRecyclerAdapter(resultado.results, getActivity(), new MainActivity.ItemClickListener(){
                            @Override
                            public void onItemClicked(PartidaItem data, View view, int position) {
                                Log.d("teste","ttt");

                            }

                        });
                        listaPartidas.setAdapter(adapter);
                        showSuccessLayout();
                    }
                }

                // Saved after the layout decision above, so the next answer treats this one as the
                // previous response.
                resultadoOld = partidaItemResult;
                if (helper != null){
                    if (!helper.isConnected())
                        showSnackError();
                  }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("erro ::: " + error.getMessage(),"URL " + error.getUrl());
                error ();
                swipe.setRefreshing(false);
            }
        });
    }

    /**
     * The page argument, not the field, decides where a new match goes: page 1 goes to the head in
     * response order, other pages to the tail. Example: the list [A, B] and a page-1 answer [C, A,
     * D] put C at 0, skip A and put D at 1, giving [C, D, A, B].
     */
    private void addIfNeeded(PartidaItem partidaV, final int page) {

        // verifica se a partida já existe ou não na lista
        if (!hasPartida(partidaV, resultado)) {
            // se não existir, faz a inserção na lista resultados
            if (page == 1)
                resultado.results.add(novasNoInicio++, partidaV);
            else
                resultado.results.add(partidaV);
            // Called after each insertion, because the list is changed directly and not through
            // the adapter.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A linear scan that compares ids with ==. Each merge therefore costs the list size times the
     * response size in comparisons.
     */
    private boolean hasPartida(PartidaItem partida, Result<PartidaItem> partidas) {
        // verifica se existe a partida dentro da lista informada
        for (PartidaItem p : partidas.results)
            if (p.id == partida.id)
                return true;
        return false;
    }

    private void error() {
        if (page > 1)
            page = page - 1;
        // Before any list has arrived, the error layout offers its try-again button.
        if (resultado == null) {
            mLoadView.setVisibility(View.GONE);
            mNaoSelecionadoView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        }

        swipe.setRefreshing(false);
    }


    /**
     * Each show*Layout method shows one layout and hides the others it touches. showLoadingLayout
     * leaves the no-matches and pick-a-championship layouts as they are.
     */
    private void showNaoIniciadoLayout() {
        swipe.setRefreshing(false);
        swipe.setVisibility(View.VISIBLE);
        mLoadView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mNaoSelecionadoView.setVisibility(View.GONE);
        mNaoIniciadoView.setVisibility(View.VISIBLE);
    }
     private void showNaoSelecionadoLayout() {
         swipe.setRefreshing(true);
         swipe.setVisibility(View.GONE);
         mLoadView.setVisibility(View.GONE);
         mErrorView.setVisibility(View.GONE);
         mNaoIniciadoView.setVisibility(View.GONE);
         mNaoSelecionadoView.setVisibility(View.VISIBLE);
     }

    private void showSuccessLayout() {
        swipe.setRefreshing(false);
        swipe.setVisibility(View.VISIBLE);
        mLoadView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mNaoIniciadoView.setVisibility(View.GONE);
        mNaoSelecionadoView.setVisibility(View.GONE);
    }

    private void showLoadingLayout() {
        swipe.setRefreshing(false);
        swipe.setVisibility(View.GONE);
        mLoadView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);

    }


    //Layout Manager Necessary for new Recyclerview
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Binds the list, the swipe layout, the state layouts and their buttons from the inflated
     * view. It must run before any show*Layout or download call, since those use these fields.
     */
    void montaUI(View view) {
        listaPartidas = (RecyclerView) view.findViewById(R.id.list_home);
        mLayoutManager = new LinearLayoutManager(getActivity());
        listaPartidas.setHasFixedSize(false);
        listaPartidas.setLayoutManager(mLayoutManager);

        swipe = (SwipyRefreshLayout) view.findViewById(R.id.refreshlayout);

        // Both edges refresh: the top reloads page 1 and merges new matches at the head, and the
        // bottom asks for the next page and appends it.
        swipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipe.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP)
                    page = 1;
                else
                    page = page + 1;

                downloadPartidasProximas(page);
            }
        });
        swipe.setEnabled(false);

        listaPartidas = (RecyclerView) view.findViewById(R.id.list_home);
        mErrorView = view.findViewById(R.id.layout_error);
        mLoadView = view.findViewById(R.id.layout_loading);
        mNaoIniciadoView = view.findViewById(R.id.layout_sem_campeonato);
        mNaoSelecionadoView = view.findViewById(R.id.layout_selecione_campeonato);
        mBtnTryAgain = (Button) mErrorView.findViewById(R.id.btn_try_again);
        mBtnFiltro = (Button) mNaoSelecionadoView.findViewById(R.id.btn_filtro);

        mBtnFiltro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Filter changes made there are picked up by onResume when this screen comes back.
                Intent i = new Intent(getActivity(), FilterActivity.class);
                startActivity(i);
            }
        });

        mBtnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Try-again asks for page 1 directly and leaves the page field unchanged.
                showLoadingLayout();
                downloadPartidasProximas(1);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The filter screen may have changed the championships while this screen was away.
        filtroCampeonatos = PreferencesUtil.getFilterPreferences(getActivity());

        // goNotification is a static flag on the notification service. When it is set, the timer
        // is restarted so a download runs within 1 ms, and then the flag is cleared.
        if (GcmIntentService.goNotification) {// verifica se veio notificação

            if (timer == null){
                Log.d("iniciou o timer","inicio");
                startTimer(1);
            }else {
                stoptimertask(view);
                startTimer(1);
            }
            GcmIntentService.goNotification = false;
        }

        // onPause and onStop leave timer null, so coming back to the screen restarts polling,
        // while a timer that is still running is left alone. page goes back to 1, so the next
        // bottom swipe asks for page 2.
        if ((filtroCampeonatos != null) || ((filtroCampeonatos == null) && PreferencesUtil.getPrimeiroAcesso(mMainActivity,"primeiroAcesso"))) {
            page = 1;
            if (timer == null){
                Log.d("iniciou o timer","inicio");
                startTimer(1);
            }
        }
    }

    public void startTimer(long timeStart) {

        timer = new Timer();
        initializeTimerTask();
        // Waits timeStart ms, then runs every 60,000 ms (one minute). Each call builds a fresh
        // Timer and task, because a cancelled java.util.Timer cannot be scheduled again.
        timer.schedule(timerTask, timeStart, 60 * 1 * 1000);
    }

    public void stoptimertask(View v) {
        Log.d("Parou Home ","Home stoptimertask");

        if (timer != null) {
            // Cancelling stops future runs, and nulling the field lets onResume tell that no timer
            // is active.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        Log.d("Eventos Fragment", "onPause");
        stoptimertask(view);
    }

    @Override
    public void onStop(){
        super.onStop();
        Log.d("Eventos Fragment", "onStop");
        stoptimertask(view);
    }

    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                // TimerTask runs on the Timer's thread, so the download and its UI changes are
                // posted through handler.
                handler.post(new Runnable() {
                    public void run() {
                        Log.d("initializeTimerTask ", " initializeTimerTask Home");
                        downloadPartidasProximas(1);
                    }
                });
            }
        };
    }

    /*
     * insertBanner : inserção dos espaços destinados aos banners de publicidades
     */
    public void insertBanner(Result<PartidaItem> partidaItemResult) {

        try {
            int i = 0;
            if (partidaItemResult.results.size() > 0) {

                for (PartidaItem item : partidaItemResult.results) {
                    i++;
                    // Counting from 1, every tenth item becomes a banner slot. With 25 items, the
                    // 10th and 20th (indices 9 and 19) are flagged.
                    if ((i%10 == 0) && (i>9)) {
                        item.isBanner = true;
                    }

                }
            }
        } catch (Exception e) {
            swipe.setRefreshing(false);
        }

    }

    private void showSnackError() {
        long lastRequestInMillis = PreferencesUtil.getLongPreferenceContext(getActivity());
        String updateText = "";

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(lastRequestInMillis);

        int lastDay = cal.get(Calendar.DAY_OF_MONTH);
        int lastHours = cal.get(Calendar.HOUR_OF_DAY);
        int lastMinutes = cal.get(Calendar.MINUTE);
        // Calendar months start at 0, so 1 is added for March to print as 3.
        int lastMonth = cal.get(Calendar.MONTH) + 1;
        int lastYear = cal.get(Calendar.YEAR);

        int actualDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int actualHours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int actualMinutes = Calendar.getInstance().get(Calendar.MINUTE);
        int actualMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int actualYear = Calendar.getInstance().get(Calendar.YEAR);

        // A different date shows the full date. Otherwise the hours differ, and 14:50 to
        // 15:05 reads "1 hora". Within the same hour, the minute difference is shown, with 0
        // raised to 1.
        if (actualDay != lastDay || actualMonth != lastMonth || actualYear != lastYear)
            updateText = "Última atualização em " + lastDay + "/" + lastMonth + "/" + lastYear;
        else if (lastHours != actualHours) {
            int tempDt = actualHours - lastHours;
            updateText = String.format("Última atualização há " + ((tempDt == 1) ? tempDt + " hora" : tempDt + " horas"));
        } else {
            int tempDt = actualMinutes - lastMinutes;
            tempDt = (tempDt == 0) ? 1 : tempDt;
            updateText = String.format("Última atualização há " + ((tempDt == 1) ? tempDt + " minuto" : tempDt + " minutos"));
        }


        // The retry action asks for page 1, just as the timer does.
        SnackbarManager.show(
                Snackbar.with(getActivity()) // context
                        .type(SnackbarType.MULTI_LINE)
                        .text(updateText) // text to display
                        .actionLabel("Tentar novamente")
                        .actionListener(new ActionClickListener() {
                            @Override
                            public void onActionClicked(Snackbar snackbar) {
                                downloadPartidasProximas(1);
                            }
                        }),

                getActivity()); // activity where it is displayed

    }
}
