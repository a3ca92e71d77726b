package com.selvoro.sportv.sportvgols.util;

import android.app.Activity;
import android.content.Context;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import retrofit.RetrofitError;

public class HttpResponseUtil {

    /**
     * context must be an Activity, because Crouton needs one; any other Context fails the cast.
     */
    public static void errorHandler(Context context, RetrofitError data) {
        Activity activity = (Activity) context;
        // A missing response, such as a network failure, maps to status 0. Codes other than 0, 403
        // and 500 show nothing.
        int statusCode = data.getResponse() == null ? 0 : data.getResponse().getStatus();
        switch (statusCode) {
            case 0:
                performNoConnectionError(activity, data);
                break;
            case 403:
                performError403(activity, data);
                break;
            case 500:
                performError500(activity, data);
                break;
        }
    }

    private static void performError500(Activity context, RetrofitError data) {
        Crouton.makeText(context, "Ocorreu um erro no servidor", Style.ALERT).show();
    }

    private static void performError403(Activity context, RetrofitError data) {
        Crouton.makeText(context, "Acesso não permitido", Style.ALERT).show();
    }

    private static void performNoConnectionError(Activity context, RetrofitError data) {
    }

}
