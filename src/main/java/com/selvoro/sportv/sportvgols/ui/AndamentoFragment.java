/*
 * Shows the matches in progress for the championships saved as a filter, reloading them every
 * minute while the screen is active and whenever the list is pulled. A Timer is started in
 * onCreateView or onResume and cancelled in onPause and onStop. Each tick posts downloadPartidas
 * to the main thread through handler. Each response is merged by match id into resultado, the list
 * the adapter was built on: new matches are inserted, changed ones are replaced with a goal flag,
 * and ones missing from the response are removed. The show methods switch between the loading,
 * error, no-matches and no-championship layouts, and the host activity receives the badge count
 * and the selected match.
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

import br.com.alsavel.android.commons.BaseActivity;
import br.com.alsavel.android.commons.net.ConnectivityHelper;

import com.crashlytics.android.Crashlytics;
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
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AndamentoFragment extends Fragment {


    SwipyRefreshLayout swipe;
    /**
     * Page counter set by the pull direction: a top pull resets it to 1, a bottom pull adds one
     * and a failed load takes one back. It is not sent with the request; it only decides whether
     * new matches go to the top or to the end.
     */
    int page = 1;
    /**
     * Next insertion index for new matches during one merge. It is reset to 0 before each merge so
     * that new matches stay at the top in response order.
     */
    int novasNoInicio;
    RecyclerView listaPartidas;
    View mLoadView;
    TextView mMsgError;
    View mErrorView;
    View mNaoIniciadoView;
    View mNaoSelecionadoView;
    View view;
    Button mBtnTryAgain;
    Button mBtnFiltro;
    /**
     * The list on screen. After the first non-empty response, its results list is the one the
     * adapter holds, so merges edit it in place.
     */
    Result<PartidaItem> resultado;
    /**
     * The previous response, used to decide whether to merge and whether the adapter still has to
     * be created.
     */
    Result<PartidaItem> resultadoOld;
    private RecyclerView.LayoutManager mLayoutManager;
    ViewGroup mContainer;
    Timer timer;
    TimerTask timerTask;
    EncerradosRecyclerAdapter adapter;
    Boolean montouHeader = false;
    MainActivity activity;
    Result<PartidaItem> mResultadoUltimas;
    Context mContext = null;
    boolean fragmentResume = false;
    boolean fragmentVisible = false;
    boolean fragmentOnCreated = false;
    /**
     * Bound to the thread that created the fragment, so timer ticks from the background Timer
     * thread run downloadPartidas on that thread.
     */
    final Handler handler = new Handler();
    ConnectivityHelper helper = null;
    MainActivity mMainActivity;
    /**
     * Last match chosen by a click or by setItemList, sent to the host again when the page becomes
     * visible on a tablet.
     */
    PartidaItem dataMatch;
    String filtroCampeonatos;
    EncerradosFragment.OnPartidaSelectedListener partidaSelectedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        mContainer = container;
        mMainActivity = (MainActivity) getActivity();
        filtroCampeonatos = PreferencesUtil.getFilterPreferences(getActivity());
        // The list is only set up when no fragment with the fragment_home_ id is found. Otherwise
        // the inflated view is returned with no views bound and no timer started.
        Fragment frag = getFragmentManager().findFragmentById(R.id.fragment_home_);

        view = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = getActivity().getApplicationContext();
        if (frag == null) {
            listaPartidas = (RecyclerView) view.findViewById(R.id.list_home);
            mLayoutManager = new LinearLayoutManager(mContext);
            listaPartidas.setLayoutManager(mLayoutManager);

            ConnectivityHelper helper = new ConnectivityHelper(getActivity());
            montaUI(view);
            montouHeader = false;
            showLoadingLayout();
            // The condition reduces to: no filter saved and the first-access flag false. That case
            // shows the prompt to pick championships and stops any timer; in every other case
            // matches load at once and then each minute when connected.
            if (filtroCampeonatos == null && (filtroCampeonatos != null || !PreferencesUtil.getPrimeiroAcesso(mMainActivity, "primeiroAcesso"))) {
                stoptimertask(view);
                showNaoSelecionadoLayout();
            } else {
                if (helper.isConnected()) {
                    // A 1 ms delay, so the first load runs almost immediately and then every 60
                    // seconds.
                    startTimer(1);
                } else {
                    showSnackError();
                }

            }
        }
        return view;


    }

    /**
     * Requests matches for filtroCampeonatos and handles the result in the callback. The page
     * argument only affects where addOrReplace places new matches.
     */
    public void downloadPartidas(final int page) {

        try {
            // If the activity is gone, the exception is swallowed and helper keeps its earlier
            // value, which the connectivity check at the end of success reads.
            helper = new ConnectivityHelper(getActivity().getApplicationContext());
        } catch (Exception e) {

        }
        FutebolClient.getInstance(getActivity()).getPartidas(filtroCampeonatos, new Callback<Result<PartidaItem>>() {
            @Override
            public void success(Result<PartidaItem> partidaItemResult, retrofit.client.Response response) {
                // Pull-to-refresh stays disabled from montaUI until the first successful response.
                swipe.setEnabled(true);
                PreferencesUtil.saveLongPreference(mContext, "lastHomeRequest", System.currentTimeMillis());
                mResultadoUltimas = partidaItemResult;
                if (resultado == null) {
                    Log.d("Gols", "Resultado null");
                }

                // Banner flags are set on the incoming items before they are merged into the list
                // or adopted as it.
                insertBanner(partidaItemResult);

                // The first successful response, or the first one after an empty list, becomes the
                // list itself. Later responses are merged into it in place, so the adapter built
                // from resultado.results sees every change.
                if (resultado == null || resultado.results.isEmpty()) {
                    resultado = partidaItemResult;
                } else {
                    try {
                        // Any exception while merging is swallowed. The finally block still
                        // removes matches absent from this response and stops the refresh spinner.
                        if (resultadoOld != null) {
                            if (resultadoOld.results.size() > 0) {
                                novasNoInicio = 0;
                                for (PartidaItem p : partidaItemResult.results) {
                                    addOrReplace(p, page);
                                }
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        removePartidasEncerradas(partidaItemResult);
                        swipe.setRefreshing(false);
                    }

                }

                // An empty list after the merge shows the no-matches layout and clears the badge.
                if (resultado.results.size() == 0) {
                    Log.d("Gols", "Resultado 0");
                    activity.setBadge(0);
                    showNaoIniciadoLayout();
                } else {
                    // The adapter is created when the previous response was missing or empty.
                    // Later refreshes rely on notifyDataSetChanged in addOrReplace and
                    // removePartidasEncerradas.
                    if (resultadoOld == null || resultadoOld.results.isEmpty()) {

                        // On tablets, the first match with videos is opened in the detail pane
                        // when the adapter is built.
                        if (resultado.results.size() > 0 && BaseActivity.isTablet(mContext)) {
                            setItemList();
                        }

                        adapter = new EncerradosRecyclerAdapter(resultado.results, getActivity(), new MainActivity.ItemClickListener() {
                            @Override
                            public void onItemClicked(PartidaItem data, View view, int position) {
                                try {
                                    // The clicked id is stored in the static
                                    // EncerradosFragment.idPartida.
                                    EncerradosFragment.idPartida = data.id;
                                } catch (Exception e) {

                                }

                                try {
                                    // Clears the highlight on the visible rows before highlighting
                                    // the clicked one, so only one row looks pressed.
                                    resetRecyclerViewLayout();

                                } catch (Exception e) {
                                    Log.d("Erro na view", "erro" + e.getMessage());
                                }
                                listaPartidas.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_score).setBackgroundResource(R.drawable.match_pressed);
                                dataMatch = data;
                                partidaSelectedListener.onPartidaSelected(data);
                            }
                        });
                        listaPartidas.setAdapter(adapter);
                        showSuccessLayout();
                        activity.setPartidasEmAndamento();
                    }
                }
                // The badge shows the merged count, for example 3 shown matches give a badge of 3.
                activity.setBadge(resultado.results.size());
                // Stored last, so the next response can tell whether the adapter already exists.
                resultadoOld = partidaItemResult;

                // A successful response can still be followed by the offline snackbar when the
                // helper reports no connection.
                if (helper != null && !helper.isConnected()) {
                    showSnackError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("erro ::: " + error.getMessage(), "URL " + error.getUrl());

                // error() shows the error layout only if no list has arrived yet; later failures
                // keep the current list on screen.
                error();
                swipe.setRefreshing(false);
            }
        });
    }

    /**
     * Rows without a live view holder, such as rows scrolled out of view, are skipped, so only
     * bound rows return to the unpressed background.
     */
    void resetRecyclerViewLayout() {
        for (int i = 0; i < resultado.results.size(); i++) {

            if (listaPartidas.findViewHolderForAdapterPosition(i) != null) {
                try {
                    listaPartidas.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.layout_score).setBackgroundResource(R.drawable.match_unpressed);
                    Log.d("erro na view ", i + " : indice");
                } catch (Exception e) {
                    Log.d("erro na view ", i + " : " + e.getMessage());
                }
            }
        }
    }

    /**
     * Example: a page-1 response with new matches A then B inserts A at 0 and B at 1, ahead of the
     * existing list. On later pages new matches go to the end, and known ids are replaced by
     * replaceById.
     */
    private void addOrReplace(final PartidaItem partida, final int page) {
        if (!hasPartida(partida, resultado)) {
            if (page == 1) {
                resultado.results.add(novasNoInicio++, partida);
            } else {
                resultado.results.add(partida);
            }
        } else {
            replaceById(partida);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Drops each shown match whose id is not in the latest response, so matches that left the
     * in-progress feed disappear. The iterator allows removal while looping.
     */
    private void removePartidasEncerradas(Result<PartidaItem> partidas) {
        Iterator<PartidaItem> i = resultado.results.iterator();
        while (i.hasNext()) {
            PartidaItem pOld = i.next(); // must be called before you can call i.remove()
            if (!hasPartida(pOld, partidas)) {
                i.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear scan comparing ids with ==; each call makes one pass over the given results.
     */
    private boolean hasPartida(PartidaItem partida, Result<PartidaItem> partidas) {
        for (PartidaItem p : partidas.results) {
            if (p.id == partida.id) {
                return true;
            }
        }
        return false;
    }

    private void replaceById(PartidaItem pi) {
        for (int i = 0; i < resultado.results.size(); i++) {
            PartidaItem old = resultado.results.get(i);
            if (old.id == pi.id) {
                // A changed goal total marks the new item as a goal. For example, old 1+0 against
                // new 1+1 gives 1 versus 2, so isGol is true; an unchanged total clears it.
                if (old.placarMandante + old.placarVisitante != pi.placarMandante + pi.placarVisitante) {
                    pi.isGol = true;
                } else {
                    pi.isGol = false;
                }

                // The incoming object replaces the old one, so its fields, the banner flag
                // included, are what the adapter shows.
                resultado.results.set(i, pi);
            }
        }
    }

    private void error() {
        // Takes back the increment from a failed bottom pull. For example, page 3 fails and
        // becomes 2, so the next bottom pull asks for 3 again.
        if (page > 1) {
            page--;
        }
        // Before any list has arrived, the error layout offers its try-again button.
        if (resultado == null) {
            mLoadView.setVisibility(View.GONE);
            mNaoSelecionadoView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
        }
        swipe.setRefreshing(false);
    }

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

    /**
     * Leaves the no-matches and no-championship layouts as they are, unlike the other show
     * methods.
     */
    private void showLoadingLayout() {
        swipe.setRefreshing(false);
        swipe.setVisibility(View.GONE);
        mLoadView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }


    /**
     * Binds the views and listeners. It must run before any show method or downloadPartidas,
     * because those use swipe and the layout views.
     */
    void montaUI(View view) {
        listaPartidas = (RecyclerView) view.findViewById(R.id.list_home);
        mLayoutManager = new LinearLayoutManager(getActivity());
        listaPartidas.setHasFixedSize(false);
        listaPartidas.setLayoutManager(mLayoutManager);

        swipe = (SwipyRefreshLayout) view.findViewById(R.id.refreshlayout);
        // In both directions, a pull from the top reloads page 1 and a pull from the bottom moves
        // to the next page.
        swipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipe.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    page = 1;

                } else {
                    page++;
                }
                downloadPartidas(page);
            }
        });
        swipe.setEnabled(false);


        listaPartidas = (RecyclerView) view.findViewById(R.id.list_home);
        mErrorView = view.findViewById(R.id.layout_error);
        mLoadView = view.findViewById(R.id.layout_loading);
        mNaoIniciadoView = view.findViewById(R.id.layout_sem_andamento);
        mNaoSelecionadoView = view.findViewById(R.id.layout_selecione_campeonato);

        mBtnTryAgain = (Button) mErrorView.findViewById(R.id.btn_try_again);
        mBtnFiltro = (Button) mNaoSelecionadoView.findViewById(R.id.btn_filtro);


        mBtnFiltro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(AndamentoFragment.this.getActivity(), FilterActivity.class);
                startActivity(i);
            }
        });

        mBtnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading layout is shown before the request, so the error layout goes away
                // while retrying.
                showLoadingLayout();
                downloadPartidas(1);
            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        // The filter screen may have changed the championships while this screen was away.
        filtroCampeonatos = PreferencesUtil.getFilterPreferences(getActivity());


        // A notification sets this static flag. The timer is restarted with a 1 ms delay so the
        // list reloads at once, and the flag is cleared so later resumes don't repeat this.
        if (GcmIntentService.goNotification) {
            if (timer == null) {
                Log.d("iniciou o timer", "inicio");
                startTimer(1);
            } else {
                stoptimertask(view);
                startTimer(1);
            }
            GcmIntentService.goNotification = false;
        }


        // Inverse of the test in onCreateView: a saved filter or the first-access flag restarts
        // polling from page 1. This only happens when no timer is running, which is the case after
        // onPause or onStop cancel the timer and null it.
        if (filtroCampeonatos != null || (filtroCampeonatos == null && PreferencesUtil.getPrimeiroAcesso(mMainActivity, "primeiroAcesso"))) {

            page = 1;
            if (timer == null) {
                Log.d("iniciou o timer", "inicio");
                startTimer(1);
            }

        }
    }


    /**
     * timeStart is the delay in ms before the first reload. stoptimertask cancels through the
     * timer field, which this method overwrites.
     */
    public void startTimer(long timeStart) {

        timer = new Timer();

        // initialize the TimerTask's job
        initializeTimerTask();

        // schedule the timer to run every minute
        timer.schedule(timerTask, timeStart, 60000);

    }

    /**
     * Cancels the timer and clears the field so that onResume can tell no timer is running; v is
     * not used.
     */
    public void stoptimertask(final View v) {
        Log.d("Parou Home ", "Home stoptimertask");
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Eventos Fragment", "onPause");
        stoptimertask(view);

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("Eventos Fragment", "onStop");
        stoptimertask(view);

    }

    /**
     * Creates the task that reloads the matches on the main thread.
     */
    public void initializeTimerTask() {

        timerTask = new TimerTask() {
            public void run() {

                // TimerTask.run executes on the Timer's own thread, so the download is posted to
                // handler before any view is touched.
                handler.post(new Runnable() {
                    public void run() {
                        Log.d("initializeTimerTask ", " initializeTimerTask Home Andamento");
                        downloadPartidas(1);
                    }
                });
            }
        };
    }


    /**
     * Flags every tenth item of the response as a banner, counting from 1. With 25 items, the 10th
     * and 20th (indexes 9 and 19) get isBanner; this method never clears the flag.
     */
    public void insertBanner(Result<PartidaItem> partidaItemResult) {
        try {
            int i = 0;
            if (partidaItemResult.results.size() > 0) {


                for (PartidaItem item : partidaItemResult.results) {
                    i++;

                    if (i % 10 == 0) {

                        if (i > 9) {


                            item.isBanner = true;

                        }
                    }


                }


            }
        } catch (Exception e) {
            swipe.setRefreshing(false);
        }
    }

    /**
     * Builds an offline message from the stored last-request time and shows it with a retry action
     * that reloads page 1.
     */
    private void showSnackError() {

        String updateText = "";
        long lastRequestInMillis = PreferencesUtil.getLongPreferenceContext(getActivity());

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(lastRequestInMillis);
        int lastDay = cal.get(Calendar.DAY_OF_MONTH);
        int lastHours = cal.get(Calendar.HOUR_OF_DAY);
        int lastMinutes = cal.get(Calendar.MINUTE);


        int lastMonth = cal.get(Calendar.MONTH) + 1;

        int lastYear = cal.get(Calendar.YEAR);


        cal = Calendar.getInstance();
        int actualDay = cal.get(Calendar.DAY_OF_MONTH);
        int actualHours = cal.get(Calendar.HOUR_OF_DAY);
        int actualMinutes = cal.get(Calendar.MINUTE);
        int actualMonth = cal.get(Calendar.MONTH) + 1;
        int actualYear = cal.get(Calendar.YEAR);

        // A different calendar day shows the date as day/month/year, with the month made 1-based.
        if (actualDay != lastDay || actualMonth != lastMonth || actualYear != lastYear) {
            updateText = "Última atualização em " + lastDay + "/" + lastMonth + "/" + lastYear;
        } else {

            // On the same day, the hour fields are compared rather than the elapsed time, so 14:50
            // to 15:05 reads as 1 hour.
            if (lastHours != actualHours) {


                int tempDt = actualHours - lastHours;
                String strHoras = tempDt == 1 ? tempDt + " hora" : tempDt + " horas";

                updateText = String.format("Última atualização há " + strHoras);

            } else {
                int tempDt = actualMinutes - lastMinutes;

                // Within the same hour, a difference of 0 minutes is shown as 1 minute.
                if (tempDt == 0) {
                    tempDt = 1;
                }


                String strMinutos = tempDt == 1 ? tempDt + " minuto" : tempDt + " minutos";
                updateText = String.format("Última atualização há " + strMinutos);

            }


        }

        try {
            SnackbarManager.show(
                    Snackbar.with(getActivity()) // context
                            .type(SnackbarType.MULTI_LINE)
                            .text(updateText) // text to display
                            .actionLabel("Tentar novamente") // action button label
                            .actionListener(new ActionClickListener() {
                                @Override
                                public void onActionClicked(Snackbar snackbar) {
                                    downloadPartidas(1);
                                }
                            })
                            // action button's ActionClickListener

                    , getActivity());
            // activity where it is displayed

        } catch (Exception e) {
            // Any exception from showing the snackbar is written to the Crashlytics log and not
            // rethrown.
            Crashlytics.log(e.getMessage());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement EncerradosFragment.OnPartidaSelectedListener.
            // Otherwise attaching fails with a ClassCastException that names the activity.
            partidaSelectedListener = (EncerradosFragment.OnPartidaSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnPartidaSelectedListener");
        }
    }

    /**
     * Same callback shape as EncerradosFragment.OnPartidaSelectedListener. onAttach casts the host
     * to that interface, not to this one.
     */
    public interface OnPartidaSelectedListener {
        public void onPartidaSelected(PartidaItem partida);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is visible and resumed on a tablet, dataMatch is sent to the host again;
        // it is null if nothing has been chosen yet.
        if (isVisibleToUser && isResumed()) {
            if (BaseActivity.isTablet(mContext)) {
                if (dataMatch != null) {
                    partidaSelectedListener.onPartidaSelected(dataMatch);
                } else {
                    partidaSelectedListener.onPartidaSelected(dataMatch);
                }
            }


            fragmentResume = true;
            fragmentVisible = true;
            fragmentOnCreated = true;
        } else if (isVisibleToUser) {
            fragmentResume = false;
            fragmentVisible = true;
            fragmentOnCreated = true;
        } else if (!isVisibleToUser && fragmentOnCreated) {
            fragmentVisible = false;
            fragmentResume = false;
        }

    }

    /**
     * Opens the first match with videos > 0 in MainActivity's detail fragment and remembers it as
     * the selection. If no match has videos, nothing is chosen.
     */
    private void setItemList() {

        for (int i = 0; i < resultado.results.size(); i++) {
            if (resultado.results.get(i).videos > 0) {
                EncerradosFragment.idPartida = resultado.results.get(i).id;
                dataMatch = resultado.results.get(i);
                mMainActivity.mountFragMatch(dataMatch);
                break;
            }
        }


    }

}
