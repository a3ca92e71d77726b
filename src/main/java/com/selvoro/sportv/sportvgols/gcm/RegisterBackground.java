/*
 * Runs push registration off the main thread. GCM registration yields a token; the token and app
 * id are posted to the registration URL; a non-empty arn from the JSON reply is then saved and
 * returned as the task result. The steps run in that order, and a GCM failure stops before any
 * request is made.
 */
package com.selvoro.sportv.sportvgols.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.com.alsavel.android.commons.json.JsonParseException;
import br.com.alsavel.android.commons.json.JsonParser;
import br.com.alsavel.android.commons.net.ConnectivityHelper;
import br.com.alsavel.android.commons.net.HttpUtil;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.selvoro.sportv.sportvgols.R;
import com.selvoro.sportv.sportvgols.model.PushRegisterResponse;
import com.selvoro.sportv.sportvgols.util.PreferencesUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Registra o aparelho para receber push: pede o token ao GCM, envia o token ao backend
 * (R.string.push_register_url, com o appId) e guarda o arn devolvido com
 * PreferencesUtil.saveARNPreference. Qualquer falha deixa o arn guardado como estava.
 */
public class RegisterBackground extends AsyncTask<Void, Void, String> {

    private static final String TAG = "RegisterBackground";

    private String senderId;
    private Context context;

    public RegisterBackground(String senderId, Context context) {
        this.senderId = senderId;
        // The application context is kept so the task holds no reference to an activity that may
        // finish while it runs.
        this.context = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(Void... params) {
        String token;
        try {
            // register blocks on the network, which is why it runs in doInBackground.
            token = GoogleCloudMessaging.getInstance(context).register(senderId);
        } catch (IOException e) {
            Log.w(TAG, "Erro ao registrar no GCM", e);
            // A null result means no token, and no POST is attempted.
            return null;
        }

        ArrayList<NameValuePair> parametros = new ArrayList<NameValuePair>();
        parametros.add(new BasicNameValuePair("token", token));
        parametros.add(new BasicNameValuePair("appId", context.getString(R.string.appId)));

        // Sem cache e sem tela de erro: o registro roda em segundo plano.
        String json = HttpUtil.doPost(this, context, context.getString(R.string.push_register_url), parametros,
                null, 0, ConnectivityHelper.NO_CONNECTIVITY_ERROR_FEEDBACK);

        // Stays null when parsing fails or the response carries no arn.
        String arn = null;
        try {
            PushRegisterResponse response = (PushRegisterResponse) JsonParser.parseString(json, PushRegisterResponse.class);
            if (response != null) {
                arn = response.getArn();
            }
        } catch (JsonParseException e) {
            Log.w(TAG, "Resposta invalida do registro de push", e);
        }

        // An empty arn is treated like a missing one, so the stored arn is never overwritten with
        // empty text.
        if (arn != null && !arn.isEmpty()) {
            PreferencesUtil.saveARNPreference(context, arn);
        }
        return arn;
    }
}
