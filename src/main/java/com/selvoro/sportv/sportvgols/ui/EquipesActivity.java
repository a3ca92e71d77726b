/*
 * Lists teams fetched through FutebolClient and, when the user leaves, sends the notification
 * toggles they changed to the backend before closing. onCreate builds the toolbar and views and
 * then starts the download; its callback installs an EquipesAdapter whose mData list holds each
 * Equipe's current and original notification flags. Three views (loading, list and error) are
 * swapped by the show methods, and the error view's retry button repeats the download. Back
 * navigation, from the key or the toolbar home item, opens a modal ProgressDialog and calls
 * sendSubscriptionToBackend with the stored ARN; every path there dismisses the dialog and
 * finishes the activity.
 */
package com.selvoro.sportv.sportvgols.ui;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import br.com.alsavel.android.commons.BaseActivity;

import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.adapter.EquipesAdapter;
import com.selvoro.sportv.sportvgols.api.FutebolClient;
import com.selvoro.sportv.sportvgols.model.Equipe;
import com.selvoro.sportv.sportvgols.model.NotificationRegister;
import com.selvoro.sportv.sportvgols.model.PushTopicSubscriptionResponse;
import com.selvoro.sportv.sportvgols.model.Result;
import com.selvoro.sportv.sportvgols.util.EasyTrackerHelper;
import com.selvoro.sportv.sportvgols.util.PreferencesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EquipesActivity extends AppCompatActivity {
    /**
     * Loading, success and error views; after any show method exactly one of the three is visible.
     */
    View mLayoutLoad;
    View mLayoutSuccess;
    View mLayoutError;

    /**
     * Null until the first successful download; sendSubscriptionToBackend then has nothing to
     * compare and just closes the screen.
     */
    EquipesAdapter equipesAdapter;
    RecyclerView listaEquipes;
    /**
     * Created anew on each back press and shared with the subscription callbacks, which dismiss
     * it.
     */
    ProgressDialog progressDialog;

    private RecyclerView.LayoutManager mLayoutManager;
    GoogleCloudMessaging gcm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipes);
        EasyTrackerHelper.sendScreen("/alertas", this);
        montaUI();
        // The request is asynchronous and its callbacks touch the views, so montaUI must bind them
        // before this call.
        downloadEquipes();
        gcm = GoogleCloudMessaging.getInstance(this);
    }

    private void downloadEquipes() {
        FutebolClient
                .getInstance(this)
                .getEquipes(new Callback<Result<Equipe>>() {
                    @Override
                    public void success(Result<Equipe> equipeResult, Response response) {
                        // Each success builds a new adapter from the response results; the user's
                        // toggles are kept on these Equipe objects and read later by
                        // sendSubscriptionToBackend.
                        equipesAdapter = new EquipesAdapter(equipeResult.results, getApplicationContext());
                        listaEquipes.setAdapter(equipesAdapter);
                        showSuccessLayout();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showErrorLayout();
                        // Only the URL of the failed request is logged.
                        Log.e("Erro : ", error.getUrl());
                    }
                });
    }

    void showErrorLayout() {
        mLayoutError.setVisibility(View.VISIBLE);
        mLayoutSuccess.setVisibility(View.GONE);
        mLayoutLoad.setVisibility(View.GONE);
    }

    /**
     * Used by the retry button so the error view is hidden while the request runs.
     */
    void showLoadingLayout() {
        mLayoutError.setVisibility(View.GONE);
        mLayoutSuccess.setVisibility(View.GONE);
        mLayoutLoad.setVisibility(View.VISIBLE);
    }

    void showSuccessLayout() {
        mLayoutError.setVisibility(View.GONE);
        mLayoutSuccess.setVisibility(View.VISIBLE);
        mLayoutLoad.setVisibility(View.GONE);
    }

    private void montaUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        //MENU X PARA BACK
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Drawable upArrow = getResources().getDrawable(R.drawable.back_arrow_white);
        // SRC_ATOP paints the branco color only over the arrow's opaque pixels, keeping its shape.
        upArrow.setColorFilter(getResources().getColor(R.color.branco), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        mLayoutError = findViewById(R.id.error_layout);
        // Retry is wired here, on the button inside the error layout, so it is only reachable
        // while the error view is shown.
        mLayoutError.findViewById(R.id.btn_try_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingLayout();
                downloadEquipes();
            }
        });
        mLayoutLoad = findViewById(R.id.layout_loading);
        // Both mLayoutSuccess and listaEquipes are looked up by R.id.list, so showing or hiding
        // the success layout shows or hides the list itself.
        mLayoutSuccess = findViewById(R.id.list);

        toolbar.setTitleTextColor(getResources().getColor(R.color.branco));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.listaEquipes = (RecyclerView) this.findViewById(R.id.list);

        mLayoutManager = new LinearLayoutManager(this);

        // Phones get a one-column list and tablets a two-column grid; mLayoutManager is only
        // attached on phones.
        if (!BaseActivity.isTablet(this)) {
            listaEquipes.setLayoutManager(mLayoutManager);
        } else {
            listaEquipes.setLayoutManager(new GridLayoutManager(this, 2));
        }

    }

    /**
     * Only teams whose isNotifictionActive differs from isNotifictionActiveOriginal are sent.
     * Turning one team on and leaving the rest untouched gives a one-entry list with signed =
     * true. Before a download has set the adapter and its data there is nothing to send: it only
     * finishes.
     */
    private void sendSubscriptionToBackend(final String token) {
        if (equipesAdapter != null && equipesAdapter.mData != null) {
            final List<Equipe> listEquipe = equipesAdapter.mData;
            final List<NotificationRegister> listNotRegister = new ArrayList<>();
            //Percorre a lista de equipes do adapter e verifica se existe alguma alteração no estado original do campo isNotifictionActiveOriginal
            for (Equipe equipe : listEquipe) {
                //Se encontrar alguma diferença, registra no servidor a alteração
                if (equipe.isNotifictionActiveOriginal != equipe.isNotifictionActive) {
                    NotificationRegister notificationRegister = new NotificationRegister();
                    notificationRegister.equipe_id = equipe.id;
                    notificationRegister.signed = equipe.isNotifictionActive;
                    notificationRegister.arn = token;
                    listNotRegister.add(notificationRegister);
                }
            }
            //se nao houver alteração na lista de equipes, o usuário poderá sair da tela de equipes
            if (listNotRegister.size() == 0) {
                // Even with nothing to send, the dialog opened by onBackPressed must be cleared
                // before finishing.
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                finish();
            } else { //Senão, chama o serviço para registrar a alteração feita na lista.
                // Sends only the changed entries, with the token and the appId string; the
                // activity stays open behind the dialog until a callback finishes it.
                FutebolClient.getInstance(getApplicationContext())
                        .getSubscriptionEvent(listNotRegister, token, getString(R.string.appId), new Callback<List<PushTopicSubscriptionResponse>>() {
                            @Override
                            public void success(List<PushTopicSubscriptionResponse> pushTopicSubscriptionResponses, Response response) {
                                // An exception from dismiss is swallowed so the response is still
                                // stored and the screen still closes.
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception e) {

                                }
                                //Percorre a lista de retorno do serviço
                                for (PushTopicSubscriptionResponse subscriptionResponse : pushTopicSubscriptionResponses) {

                                    boolean hasInPush = false;

                                    //Se a equipe do retorno do servidor estiver na lista, salva o ARN e o status no sp
                                    for (Equipe equipe : equipesAdapter.mData) {
                                        if (subscriptionResponse.data.equipe_id == equipe.id) {
                                            hasInPush = true;
                                            if (hasInPush) {
                                                PreferencesUtil.saveNotificationARNPreferences(EquipesActivity.this, subscriptionResponse.data.equipe_id, subscriptionResponse.data.arn);
                                                PreferencesUtil.saveNotificationStatusPreferences(EquipesActivity.this, subscriptionResponse.data.equipe_id, subscriptionResponse.data.signed);
                                            } else {
                                                PreferencesUtil.saveNotificationARNPreferences(EquipesActivity.this, equipe.id, "");
                                                PreferencesUtil.saveNotificationStatusPreferences(EquipesActivity.this, equipe.id, false);
                                            }
                                            break;
                                        }
                                    }

                                }

                                //por fim, dismiss no alertdialog e dá um finish no EquipesActivity
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                finish();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // Nothing is saved on failure, so the stored ARN and status stay
                                // as they were while the screen still closes.
                                try {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    finish();
                                } catch (Exception e) {

                                }

                            }
                        });
            }
        } else {
            // Reached when no download has succeeded; progressDialog is never null here because
            // onBackPressed creates it before calling this method.
            progressDialog.dismiss();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed so it also sends pending changes.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A non-cancelable dialog blocks the screen until one of the subscription paths dismisses
        // it.
        progressDialog = new ProgressDialog(EquipesActivity.this);
        progressDialog.setMessage("Solicitando ...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // An exception thrown synchronously, while reading the ARN or starting the request, still
        // clears the dialog and closes the screen.
        try {
            sendSubscriptionToBackend(PreferencesUtil.getARNPreference(EquipesActivity.this));
        } catch (Exception e) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            finish();
        }
    }
}
