/*
 * Turns a failed Retrofit call into an in-activity Crouton alert chosen by HTTP status.
 */
package com.selvoro.sportv.sportvgols.util;

import android.app.Activity;
import android.content.Context;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import retrofit.RetrofitError;

public class HttpResponseUtil {

    /**
     * context must be an Activity, or the cast throws ClassCastException. A missing response, as
     * on a network failure, counts as status 0. Statuses other than 0, 403 and 500, such as 404,
     * show nothing.
     */
    public static void errorHandler(Context context, RetrofitError error) {
        Activity activity = (Activity) context;
        int statusCode = error.getResponse() == null ? 0 : error.getResponse().getStatus();
        switch (statusCode) {
            case 0:
                performNoConnectionError(activity, error);
                break;
            case 403:
                performError403(activity, error);
                break;
            case 500:
                performError500(activity, error);
                break;
        }
    }

    private static void performError500(Activity activity, RetrofitError error) {
        Crouton.makeText(activity, "Ocorreu um erro no servidor", Style.ALERT).show();
    }

    private static void performError403(Activity activity, RetrofitError error) {
        Crouton.makeText(activity, "Acesso não permitido", Style.ALERT).show();
    }

    private static void performNoConnectionError(Activity activity, RetrofitError error) {
    }

}
