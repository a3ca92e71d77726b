/*
 * Shows the championships fetched through FutebolClient as a filter list and keeps a filter flag
 * for each championship in PreferencesUtil. onCreate binds the views in mountUI, shows the loading
 * view and starts the download. On success, a first visit marks every received championship as
 * enabled and clears the first-access flag, while later visits pass the result to
 * refreshFilterPreferences; a FilterAdapter then fills the RecyclerView. A failure shows a message
 * chosen by the Retrofit error kind, with a retry button that repeats the download. Leaving the
 * screen reopens MainActivity as a fresh task.
 */
package com.selvoro.sportv.sportvgols.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.alsavel.android.commons.net.ConnectivityHelper;

import com.selvoro.sportv.sportvgols.MainActivity;
import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.adapter.FilterAdapter;
import com.selvoro.sportv.sportvgols.api.FutebolClient;
import com.selvoro.sportv.sportvgols.model.Campeonato;
import com.selvoro.sportv.sportvgols.model.Result;
import com.selvoro.sportv.sportvgols.util.EasyTrackerHelper;
import com.selvoro.sportv.sportvgols.util.PreferencesUtil;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FilterActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    TextView mMsgError;
    // Atributos do FilterActivity:
    TextView mMsgTxtAtencao;
    View mErrorView;
    View mLoadView;
    RelativeLayout mLayoutSucess;
    Button mTryAgain;
    ConnectivityHelper helper;
    PreferencesUtil preferences;
    private FilterAdapter mFilterAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        EasyTrackerHelper.sendScreen("/filtro-campeonato", this);
        PreferencesUtil.getFilterPreferences(getApplicationContext());
        mountUI();
        // Loading is shown before the request starts; the callback replaces it with either the
        // success or the error view.
        showLoadingLayout();
        downloadCampeonatos();
    }

    private void downloadCampeonatos() {
        FutebolClient
                .getInstance(this)
                .getCampeonatos(new Callback<Result<Campeonato>>() {
                    @Override
                    public void success(Result<Campeonato> campeonatoResult, Response response) {
                        /**
                         * Verifica se é primeiro acesso. Se for:
                         * Percorre os campeonatos e para cada campeonato seta nas preferencias o valor de "true"
                         * Caso contrário, atualiza as preferencias com os campeonatos recebidos.
                         */
                        if (PreferencesUtil.getPrimeiroAcesso(FilterActivity.this, "primeiroAcesso")) {
                            // First access: each received id is stored as enabled, so for ids 3
                            // and 7 both filters start switched on.
                            for (Campeonato cam : campeonatoResult.results) {
                                PreferencesUtil.setFilterPreferences(FilterActivity.this, String.valueOf(cam.id), true);
                            }
                            // The flag is cleared only after every id is written, so later
                            // downloads take the refresh branch below.
                            PreferencesUtil.setPrimeiroAcesso(FilterActivity.this, "primeiroAcesso", false);
                        } else {
                            PreferencesUtil.refreshFilterPreferences(FilterActivity.this, campeonatoResult);
                        }
                        // The adapter is rebuilt on each success, after the preferences are
                        // updated, so it is created from the list whose flags were just stored.
                        mFilterAdapter = new FilterAdapter
                                (getApplicationContext(), campeonatoResult.results);
                        mRecyclerView.setAdapter(mFilterAdapter);
                        showSuccessLayout();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The NETWORK kind (no connection or an I/O failure) gets the connection
                        // message; any other kind, such as an HTTP error or a conversion failure,
                        // gets the server message.
                        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
                            showErrorLayout(R.string.msg_erro);
                        } else {
                            showErrorLayout(R.string.msg_erro_servidor);
                        }
                    }
                });
    }

    /**
     * Hides loading, the success layout and the list, then shows the error view with the given
     * string resource in txt_error.
     */
    private void showErrorLayout(int idString) {
        this.mLoadView.setVisibility(View.GONE);
        this.mLayoutSucess.setVisibility(View.GONE);
        this.mRecyclerView.setVisibility(View.GONE);
        this.mErrorView.setVisibility(View.VISIBLE);
        // txt_error is looked up again on every call instead of being kept from mountUI.
        mMsgError = (TextView) this.mErrorView.findViewById(R.id.txt_error);
        mMsgError.setText(getText(idString));
    }

    /**
     * Sets isActive on the given list in place and returns that same list. When getSizeFilter is
     * below 1, an item with no stored key defaults to active, and the item is written back under
     * "filter-<id>". Otherwise a missing key means inactive. For id 7 the key is
     * "filter-7".
     */
    List<Campeonato> verifyIsChecked(List<Campeonato> filterItems) {
        int sizeFilter = PreferencesUtil.getSizeFilter(getApplicationContext());
        for (int i = 0; filterItems.size() > i; i++) {
            // sizeFilter is read once before the loop, so writes made inside it never move later
            // items into the other branch.
            if (sizeFilter < 1) {
                filterItems.get(i).isActive = PreferencesUtil.getBooleanPreferences(FilterActivity.this, "filter-" + String.valueOf(filterItems.get(i).id), true);
                // The value written is always true, and the championship name is passed along with
                // the key.
                PreferencesUtil.setPreferences(getApplicationContext(), filterItems.get(i).nome, "filter-" + String.valueOf(filterItems.get(i).id), true);
            } else
                filterItems.get(i).isActive = PreferencesUtil.getBooleanPreferences(FilterActivity.this, "filter-" + String.valueOf(filterItems.get(i).id), false);
        }
        return filterItems;
    }

    void mountUI() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        //MENU X PARA BACK
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Drawable upArrow = getResources().getDrawable(R.drawable.back_arrow_white);
        upArrow.setColorFilter(getResources().getColor(R.color.branco), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        toolbar.setTitleTextColor(getResources().getColor(R.color.branco));
        this.mErrorView = findViewById(R.id.layout_error);
        this.mTryAgain = (Button) this.mErrorView.findViewById(R.id.btn_try_again);

        this.mLoadView = this.findViewById(R.id.layout_loading);
        this.mRecyclerView = (RecyclerView) this.findViewById(R.id.list_filter);
        this.mLayoutSucess = (RelativeLayout) this.findViewById(R.id.layout_sucess);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // A single-column vertical list on every device, unlike the team screen's tablet grid.
        this.mRecyclerView.setLayoutManager(layoutManager);
        mTryAgain.setOnClickListener(new View.OnClickListener() {
            // Retry shows the loading view first, then downloads again; a success re-runs the
            // first-access or refresh logic.
            @Override
            public void onClick(View v) {
                showLoadingLayout();
                downloadCampeonatos();
            }
        });
    }

    /**
     * Only swaps the error view for loading; the success views keep whatever visibility they had.
     */
    private void showLoadingLayout() {
        this.mErrorView.setVisibility(View.GONE);
        this.mLoadView.setVisibility(View.VISIBLE);
    }

    private void showSuccessLayout() {
        this.mLoadView.setVisibility(View.GONE);
        this.mLayoutSucess.setVisibility(View.VISIBLE);
        this.mRecyclerView.setVisibility(View.VISIBLE);
        this.mErrorView.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items gives a menu with no entries, so the toolbar shows
        // only the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow takes the same path as the back key, so it also restarts
        // MainActivity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen; the new intent then starts MainActivity, and
        // CLEAR_TASK with NEW_TASK removes every activity already in the task.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
