/*
 * Shows the finished matches for the championships saved in the filter preference, loading them
 * page by page and reloading page 1 once a minute while the screen is active. onCreateView builds
 * the views through montaUI and then starts the timer, offers a retry when offline, or shows the
 * "select a championship" layout. The timer, both pull directions of the refresh layout, the
 * try-again button and the snackbar action all go through downloadPartidasUltimas, which merges
 * each response into the one list the adapter holds. A clicked or auto-selected match is
 * highlighted and passed to the host through OnPartidaSelectedListener. onPause and onStop cancel
 * the timer, and onResume may start it again.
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

import com.selvoro.sportv.sportvgols.MainActivity;
import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.adapter.EncerradosRecyclerAdapter;
import com.selvoro.sportv.sportvgols.api.FutebolClient;
import com.selvoro.sportv.sportvgols.gcm.GcmIntentService;
import com.selvoro.sportv.sportvgols.model.PartidaItem;
import com.selvoro.sportv.sportvgols.model.Result;
import com.selvoro.sportv.sportvgols.util.PreferencesUtil;
import com.selvoro.sportv.sportvgols.widget.LinearLayoutManagerWithSmoothScroller;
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

public class EncerradosFragment extends Fragment {
	/**
	 * Null whenever no schedule is active; stoptimertask sets it back to null, and onResume uses
	 * that to decide whether a new timer must be started.
	 */
	Timer timer;
	TimerTask timerTask;
	/**
	 * Bound to the looper of the thread that constructs the fragment; timer ticks post their
	 * downloads through it instead of running them on the Timer thread.
	 */
	final Handler handler = new Handler();
	RecyclerView listaPartidas;
	/**
	 * Page requested by the last refresh gesture: a top pull and onResume set it to 1, a bottom
	 * pull increments it, and error() steps it back after a failed request.
	 */
	int page = 1;
	/**
	 * Next front position for new matches during a page-1 merge; reset to 0 before each merge so
	 * new matches stack in response order.
	 */
	int novasNoInicio;
	boolean fragmentVisible;
	boolean fragmentResume;
	boolean fragmentOnCreated;
	View view;
	SwipyRefreshLayout swipe;
	View mLoadView, mErrorView, mNaoIniciadoView, mNaoSelecionadoView;
	Button mBtnTryAgain, mBtnFiltro;
	TextView mMsgError;
	/**
	 * Static, so the id of the last clicked or auto-selected match is shared by every instance of
	 * this class.
	 */
	public static long idPartida = 0;
	String filtroCampeonatos;
	EncerradosRecyclerAdapter adapter;
	/**
	 * resultado is the list the adapter displays, resultadoOld is the previous response and
	 * decides between merging and rebuilding, and mResultadoUltimas is the latest raw response.
	 */
	Result<PartidaItem> resultado, resultadoOld, mResultadoUltimas;
	Boolean montouHeader = false;
	Context mContext = null;
	/**
	 * Assigned only in downloadPartidasUltimas; the local helper in onCreateView shadows it.
	 */
	ConnectivityHelper helper = null;

	private android.support.v7.widget.RecyclerView.LayoutManager mLayoutManager;
	ViewGroup mContainer;
	/**
	 * Selected match, sent again to the host when the fragment becomes visible on a tablet.
	 */
	PartidaItem dataMatch;
	OnPartidaSelectedListener partidaSelectedListener;
	Activity activity;
	MainActivity mMainActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// read the filter preferences inside on create
		mContainer = container;
		// Assumes the host is MainActivity; any other host throws ClassCastException here.
		mMainActivity = (MainActivity) getActivity();
		filtroCampeonatos = PreferencesUtil.getFilterPreferences(getActivity());
		// The list, the refresh layout and the state views are wired only when no fragment with
		// this id is registered; otherwise the inflated view is returned bare and swipe stays
		// null.
		Fragment frag = getFragmentManager().findFragmentById(R.id.fragment_home_);
		view = inflater.inflate(R.layout.fragment_home, container, false);
		mContext = getActivity().getApplicationContext();

		if (frag == null) {
			listaPartidas = (RecyclerView) view.findViewById(R.id.list_home);
			mLayoutManager = new LinearLayoutManager(getActivity());
			listaPartidas.setLayoutManager(mLayoutManager);
			listaPartidas.setHasFixedSize(true);

			// Local variable that shadows the helper field, used only for the connectivity checks
			// below.
			ConnectivityHelper helper = new ConnectivityHelper(getActivity());

			montaUI(view);

			montouHeader = false;
			showLoadingLayout();

			// With no saved filter, the first-access preference decides: when it is true the
			// matches load anyway, otherwise the timer is stopped and the user is sent to pick
			// championships.
			if (filtroCampeonatos == null) {
				if (filtroCampeonatos == null) {

					if (PreferencesUtil.getPrimeiroAcesso(mMainActivity, "primeiroAcesso")) {
						if (!helper.isConnected()) {
							showSnackError();
						} else {
							// A 1 ms delay makes the first download run almost at once; after that
							// it repeats every minute.
							startTimer(1);
						}
					} else {
						stoptimertask(view);
						showNaoSelecionadoLayout();
					}
				}
			} else {
				if (!helper.isConnected()) {
					showSnackError();
				} else {
					startTimer(1);
				}
			}
		}

		return view;
	}

	/**
	 * Nothing is requested while mContext is null, which is the case before onCreateView has run.
	 */
	public void downloadPartidasUltimas(int page) {
		try {
			// If the fragment is detached, getActivity() is null, the exception is swallowed and
			// helper keeps its previous value.
			helper = new ConnectivityHelper(getActivity().getApplicationContext());
		} catch (Exception e1) {
		}

		if (mContext != null) {
			FutebolClient.getInstance(mContext).getPartidasUltimas(filtroCampeonatos, page, new Callback<Result<PartidaItem>>() {

				@Override
				public void success(Result<PartidaItem> partidaItemResult, final Response response) {
					// montaUI disables pulling, so paging is only possible after the first
					// successful response.
					swipe.setEnabled(true);
					// Records the time of this successful request under the "lastHomeRequest" key.
					PreferencesUtil.saveLongPreference(mContext, "lastHomeRequest", System.currentTimeMillis());
					mResultadoUltimas = partidaItemResult;
					// Banner flags are set on the response items before the merge, so the items
					// copied into resultado keep them.
					insertBanner(partidaItemResult);

					// The first response, or the first one after an empty list, becomes the list the
					// adapter shows. Later responses are merged into that same list object, so the
					// adapter sees the changes without being rebuilt.
					if (resultado == null || resultado.results.isEmpty()) {
						resultado = partidaItemResult;
					} else {
						try {
							// Merging needs a previous response with items; after an empty
							// previous response the new items are not merged, and the adapter is
							// rebuilt further down instead.
							if (resultadoOld != null && resultadoOld.results.size() > 0) {
								novasNoInicio = 0;
								for (PartidaItem partidaV : partidaItemResult.results) {
									// Matches whose id is already in the list are skipped, so the
									// one-minute page-1 reload adds only new matches.
									addIfNeeded(partidaV, page);
								}

								swipe.setRefreshing(false);

							}
						} catch (Exception e) {

							swipe.setRefreshing(false);
						}

					}

					// An empty displayed list shows the no-matches layout instead of the list.
					if (resultado.results.size() == 0) {
						showNaoIniciadoLayout();
					} else {
						// A new adapter is built only when the previous response was missing or
						// empty; otherwise addIfNeeded has already notified the existing adapter.
						if (resultadoOld == null || resultadoOld.results.isEmpty()) {
							listaPartidas.setHasFixedSize(true);

							adapter = new EncerradosRecyclerAdapter(resultado.results, getActivity(), new MainActivity.ItemClickListener() {

								@Override
								public void onItemClicked(PartidaItem data, final View view, final int position) {
									try {
										idPartida = data.id;
									} catch (Exception e) {

									}
									try {
										resetRecyclerViewLayout();
									} catch (Exception e) {
										Log.d("Erro na view", "erro" + e.getMessage());
									}
									MainActivity.andamentoFragment = false;
									// The clicked row is on screen, so its view holder is bound;
									// rows that are not laid out return null from this lookup.
									View row = listaPartidas.findViewHolderForAdapterPosition(position).itemView;
									View scoreLayout = row.findViewById(R.id.layout_score);
									scoreLayout.setBackgroundResource(R.drawable.match_pressed);

									dataMatch = data;
									partidaSelectedListener.onPartidaSelected(data);

								}
							});
							listaPartidas.setAdapter(adapter);

							showSuccessLayout();

							if (resultado.results.size() > 0) {
								// On tablets, the first match with videos is also opened next to
								// the list.
								if (BaseActivity.isTablet(mContext)) {
									setItemList();
								}

							}
						}
					}

					// Kept as the previous response, so the adapter is built by a response with items
					// that follows a missing or empty one. Later responses are merged when the
					// previous response had at least one item.
					resultadoOld = partidaItemResult;

					// Connectivity is checked after a successful response as well, so the
					// last-update snackbar appears once the device goes offline.
					if (helper != null && !helper.isConnected()) {
						showSnackError();
					}

				}

				@Override
				public void failure(RetrofitError error) {
					Log.d("erro ::: " + error.getMessage(), "URL " + error.getUrl());

					// error() rolls back the page and, if no list exists yet, shows the error
					// layout.
					error();
					swipe.setRefreshing(false);

				}
			});
		}

	}

	/**
	 * Scans in list order for the first match with videos > 0 and stops there; if no match has
	 * videos, nothing is selected.
	 */
	private void setItemList() {
		// seleciona a primeira partida com video
		for (int i = 0; i < resultado.results.size(); i++) {

			if (resultado.results.get(i).videos > 0) {
				idPartida = resultado.results.get(i).id;
				mMainActivity.mountFragMatch(resultado.results.get(i));

				dataMatch = resultado.results.get(i);

				// The layout manager is replaced with the smooth-scrolling one, and the scroll to
				// the chosen row runs from a Runnable posted 100 ms later.
				listaPartidas.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(mContext));
				Handler handler = new Handler();

				final int finalI = i;
				handler.postDelayed(new Runnable() {
					public void run() {
						listaPartidas.smoothScrollToPosition(finalI);
					}
				}, 100);

				break;
			}

		}

	}

	/**
	 * Sets every laid-out row back to the unpressed background; rows whose view holder is null are
	 * skipped, and a row without a score layout only logs the exception.
	 */
	void clearList() {
		for (int i = 0; i < resultado.results.size(); i++) {
			if (listaPartidas.findViewHolderForAdapterPosition(i) != null)
				try {
					View row = listaPartidas.findViewHolderForAdapterPosition(i).itemView;
					View scoreLayout = row.findViewById(R.id.layout_score);
					scoreLayout.setBackgroundResource(R.drawable.match_unpressed);
					Log.d("erro na view ", i + " : indice");
				} catch (Exception e) {
					Log.d("erro na view ", i + " : " + e.getMessage());
				}

		}
	}

	/**
	 * Same reset as clearList, run before the clicked row gets the pressed background so only one
	 * row stays highlighted.
	 */
	void resetRecyclerViewLayout() {

		for (int i = 0; i < resultado.results.size(); i++) {

			if (listaPartidas.findViewHolderForAdapterPosition(i) != null)
				try {
					View row = listaPartidas.findViewHolderForAdapterPosition(i).itemView;
					View scoreLayout = row.findViewById(R.id.layout_score);
					scoreLayout.setBackgroundResource(R.drawable.match_unpressed);
					Log.d("erro na view ", i + " : indice");
				} catch (Exception e) {
					Log.d("erro na view ", i + " : " + e.getMessage());
				}
		}

	}

	/**
	 * Each insertion calls notifyDataSetChanged separately, and each duplicate check scans the
	 * whole list.
	 */
	private void addIfNeeded(final PartidaItem partidaV, final int page) {

		if (!hasPartida(partidaV, resultado)) {
			if (page == 1) {
				// A page-1 answer (a pull from the top or the timer) puts each new match at the
				// front, and older pages append at the end. Several new matches in one page-1
				// response keep their response order: new A then B gives A, B, ...
				resultado.results.add(novasNoInicio++, partidaV);
			} else
				resultado.results.add(partidaV);

			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * Matches are compared by id only, so a newer copy of a match already in the list does not
	 * replace it.
	 */
	private boolean hasPartida(final PartidaItem partida, final Result<PartidaItem> partidas) {
		boolean hasObj = false;

		for (PartidaItem p : partidas.results) {
			if (p.id == partida.id) {
				hasObj = true;
				break;
			}
		}

		return hasObj;
	}

	/**
	 * Undoing the increment means the next bottom pull asks for the same page again; page 1 never
	 * drops below 1.
	 */
	private void error() {
		if (page > 1) {
			page--;
		}
		// Before any list has arrived, the error layout offers its try-again button.
		if (resultado == null) {
			mLoadView.setVisibility(View.GONE);
			mNaoSelecionadoView.setVisibility(View.GONE);
			mErrorView.setVisibility(View.VISIBLE);
		}
		// When a list already exists, it stays on screen and only the spinner stops.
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
		// The refresh layout is hidden here, so its refreshing state is not visible to the user.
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
	 * The no-matches and select-championship layouts keep whatever visibility they had.
	 */
	private void showLoadingLayout() {
		swipe.setRefreshing(false);
		swipe.setVisibility(View.GONE);
		mLoadView.setVisibility(View.VISIBLE);
		mErrorView.setVisibility(View.GONE);
	}

	void montaUI(View view) {
		listaPartidas = (RecyclerView) view.findViewById(R.id.list_home);
		mLayoutManager = new LinearLayoutManager(getActivity());
		listaPartidas.setHasFixedSize(false);
		listaPartidas.setLayoutManager(mLayoutManager);

		swipe = (SwipyRefreshLayout) view.findViewById(R.id.refreshlayout);
		// BOTH allows pulls at the top and at the bottom; the listener below tells them apart by
		// direction.
		swipe.setDirection(SwipyRefreshLayoutDirection.BOTH);
		swipe.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// A top pull reloads page 1 and merges new matches at the front; a bottom pull
				// requests the next page and appends it.
				if (direction == SwipyRefreshLayoutDirection.TOP) {
					page = 1;
				} else {
					page++;
				}
				downloadPartidasUltimas(page);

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
				// The filter screen saves the choice, and onResume reads it again when this screen
				// comes back.
				Intent i = new Intent(getActivity(), FilterActivity.class);
				startActivity(i);
			}
		});
		mBtnTryAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadingLayout();
				// A retry always asks for page 1, whatever page failed.
				downloadPartidasUltimas(1);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The filter screen may have changed the championships while this screen was away.
		filtroCampeonatos = PreferencesUtil.getFilterPreferences(getActivity());

		// A notification flag restarts the timer so a download runs almost at once; the flag is
		// cleared so this happens only once per notification.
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

		// The condition holds when a filter exists or, without one, when the first-access
		// preference is true; a timer that is already running is left alone.
		if (filtroCampeonatos != null || (filtroCampeonatos == null && PreferencesUtil.getPrimeiroAcesso(mMainActivity, "primeiroAcesso"))) {

			page = 1;
			if (timer == null) {
				Log.d("iniciou o timer", "inicio");
				startTimer(1);
			}
		}
	}

	public void startTimer(long timeStart) {
		// A new Timer is created without cancelling any existing one; onResume stops the old timer
		// first when one is set.
		timer = new Timer();

		// initialize the TimerTask's job
		initializeTimerTask();

		// schedule the timer, after timeStart ms the TimerTask will run
		// every minute
		timer.schedule(timerTask, timeStart, 60000); // 1 min timer

	}

	/**
	 * it sets the timer to stop
	 */
	public void stoptimertask(View v) {
		Log.d("Parou Home ", "Home stoptimertask");
		// After the first call the field is null, so later calls only log.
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
		// After onPause this stop finds no timer and does nothing.
		stoptimertask(view);

	}

	/**
	 * it initialize the timer
	 */
	public void initializeTimerTask() {
		// TimerTask.run executes on the Timer's own thread, so the download is posted to the
		// handler instead of being called directly.
		timerTask = new TimerTask() {
			public void run() {

				// use a handler to run the download on the main thread
				handler.post(new Runnable() {
					public void run() {
						Log.d("initializeTimerTask ", " initializeTimerTask Home Encerrados");
						downloadPartidasUltimas(1);

					}
				});
			}
		};
	}

	/**
	 * The counter starts at 1, so every tenth item is flagged: with 25 items, the ones at indexes
	 * 9 and 19 become banners. Flags are only set, never cleared.
	 */
	public void insertBanner(Result<PartidaItem> partidaItemResult) {
		try {
			if (partidaItemResult.results.size() > 0) {
				int i = 0;
				for (PartidaItem item : partidaItemResult.results) {
					i++;
					// insere banner a cada 10 itens
					if (i % 10 == 0 && i > 9) {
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

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(lastRequestInMillis);
		int lastDay = cal.get(Calendar.DAY_OF_MONTH);
		int lastHours = cal.get(Calendar.HOUR_OF_DAY);
		int lastMinutes = cal.get(Calendar.MINUTE);

		// Calendar months are zero-based, hence the +1 for display.
		int lastMonth = cal.get(Calendar.MONTH) + 1;
		int lastYear = cal.get(Calendar.YEAR);

		int actualDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		int actualHours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int actualMinutes = Calendar.getInstance().get(Calendar.MINUTE);
		int actualMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int actualYear = Calendar.getInstance().get(Calendar.YEAR);

		String updateText = "";
		// The date is compared, then the hour, then the minute. Last update at 13:20 and now
		// 15:10 gives "há 2 horas", and the same minute shows as 1 minute.
		if (actualDay != lastDay || actualMonth != lastMonth || actualYear != lastYear) {
			updateText = "Última atualização em " + lastDay + "/" + lastMonth + "/" + lastYear;

		} else {
			if (lastHours != actualHours) {
				// Only the hour fields are subtracted, so 13:59 to 14:01 reads as 1 hour.
				int tempDt = actualHours - lastHours;
				updateText = String.format("Última atualização há " + ((tempDt == 1) ? tempDt + " hora" : tempDt + " horas"));
			} else {
				int tempDt = actualMinutes - lastMinutes;
				// A difference of 0 minutes is shown as 1 minute.
				if (tempDt == 0)
					tempDt = 1;
				updateText = String.format("Última atualização há " + ((tempDt == 1) ? tempDt + " minuto" : tempDt + " minutos"));

			}

		}

		// The snackbar's action retries page 1.
		SnackbarManager.show(Snackbar.with(getActivity()).type(SnackbarType.MULTI_LINE).text(updateText).actionLabel("Tentar novamente")
				.actionListener(new ActionClickListener() {
					@Override
					public void onActionClicked(Snackbar snackbar) {
						downloadPartidasUltimas(1);
					}
				}), getActivity());

	}

	/**
	 * Implemented by the host activity, which receives the selected match, or null when the
	 * selection is cleared on a tablet.
	 */
	public interface OnPartidaSelectedListener {
		public void onPartidaSelected(PartidaItem partida);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnPartidaSelectedListener. Otherwise attaching fails
			// with this message.
			partidaSelectedListener = (OnPartidaSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnPartidaSelectedListener");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		super.setUserVisibleHint(isVisibleToUser);

		// The block below runs only when the fragment becomes visible while it is resumed; visible
		// but not resumed only updates the flags.
		if (isVisibleToUser && isResumed()) {

			// On tablets, becoming visible re-sends the selected match to the host. When
			// andamentoFragment is set, highlights are cleared, and null is sent if a match was
			// selected.
			if (BaseActivity.isTablet(mContext)) {

				Log.d("Data", "data : " + dataMatch);
				if (dataMatch != null) {

					if (MainActivity.andamentoFragment) {
						try {
							clearList();
						} catch (Exception e) {
							Log.d("erro", "");
						}
						partidaSelectedListener.onPartidaSelected(null);
					} else {
						partidaSelectedListener.onPartidaSelected(dataMatch);
					}
				}

				else {

					if (MainActivity.andamentoFragment) {
						try {
							clearList();
						} catch (Exception e) {
							Log.d("erro", "");
						}
					}
					// With no selected match, null is what reaches the host.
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

}
