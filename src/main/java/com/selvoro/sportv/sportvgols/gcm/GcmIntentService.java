package com.selvoro.sportv.sportvgols.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import br.com.alsavel.notificationhelper.NotificationCreator;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Recebe as mensagens de push (o manifest entrega a ação com.google.android.c2dm.intent.RECEIVE a
 * este serviço), mostra cada uma com o NotificationCreator ("title" e "body") e marca
 * goNotification, para que as listas de partidas recarreguem ao voltar.
 */
public class GcmIntentService extends IntentService {

    /**
     * Chegou notificação: o fragment de partidas que voltar primeiro reinicia o timer e limpa a flag.
     */
    public static volatile boolean goNotification;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        String messageType = GoogleCloudMessaging.getInstance(this).getMessageType(intent);

        if (extras != null && !extras.isEmpty()
                && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            new NotificationCreator(this).createNotification(extras);
            goNotification = true;
        }
    }
}
