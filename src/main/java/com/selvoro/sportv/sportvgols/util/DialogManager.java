/*
 * Shows Android alert dialogs, one shared loading spinner and one shared toast, all through static
 * methods. The alert helpers keep no state and build each dialog on the Context they are given.
 * The spinner and the toast live in static fields, so each new one replaces the one already on
 * screen. showLoading and hideLoading are meant to be paired around a slow operation.
 */
package com.selvoro.sportv.sportvgols.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.Toast;

public class DialogManager {

    /**
     * Created on the first showLoading call and reused by later calls with the same context; a
     * different context gets a new one.
     */
    static ProgressDialog progressDialog;

    static Toast toast;

    /**
     * Same as the five-argument overload with no cancel listener, so "Cancelar" only closes the
     * dialog.
     */
    public static void showDialogCancelarTentarNovamente(String title,
                                                         String msg,
                                                         DialogInterface.OnClickListener callbackTentarNovamente, Context ctx) {
        showDialogCancelarTentarNovamente(title, msg, callbackTentarNovamente, null, ctx);
    }

    public static void showDialogCancelarTentarNovamente(String title,
                                                         String msg,
                                                         DialogInterface.OnClickListener callbackTentarNovamente,
                                                         DialogInterface.OnClickListener callbackCancelar, Context ctx) {

        new AlertDialog.Builder(ctx).setTitle(title)
                .setMessage(msg)
                .setNegativeButton("Cancelar", callbackCancelar)
                .setPositiveButton("Tentar novamente", callbackTentarNovamente)
                .show();

    }

    /**
     * With a null listener, "Não" only closes the dialog; only "Sim" runs callbackSim.
     */
    public static void showDialogSimNao(String title,
                                        String msg,
                                        DialogInterface.OnClickListener callbackSim, Context ctx) {

        new AlertDialog.Builder(ctx).setTitle(title)
                .setMessage(msg)
                .setNegativeButton("Não", null)
                .setPositiveButton("Sim", callbackSim)
                .show();

    }

    public static void showDialogSimNao(String title,
                                        String msg,
                                        DialogInterface.OnClickListener callbackSim,
                                        DialogInterface.OnClickListener callbackNao, Context ctx) {

        new AlertDialog.Builder(ctx).setTitle(title)
                .setMessage(msg)
                .setNegativeButton("Não", callbackNao)
                .setPositiveButton("Sim", callbackSim)
                .show();

    }

    public static void showOK(String title,
                              String msg, Context ctx) {

        new AlertDialog.Builder(ctx).setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .show();

    }

    /**
     * Returns the shared dialog even when showing it failed, so a caller may get a dialog that is
     * not on screen.
     */
    public static ProgressDialog showLoading(Context ctx) {

        // Dismisses any spinner still visible, so two calls in a row never stack two spinners.
        hideLoading();

        // The dialog's context wraps the one it was built with, so its base context is compared by
        // identity with ctx to decide whether to reuse it.
        if (progressDialog == null || ((ContextWrapper) progressDialog.getContext()).getBaseContext() != ctx) {
            progressDialog = new ProgressDialog(ctx);
        }
        progressDialog.setMessage("Carregando");
        try {
            // BadTokenException is thrown when ctx's window is no longer valid, such as a finished
            // activity; it is ignored and nothing is shown.
            progressDialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        return progressDialog;
    }

    public static void hideLoading() {
        // Any exception while dismissing is swallowed, so this can be called whether or not a
        // spinner exists or is showing.
        if (progressDialog != null) try {
            if (progressDialog.isShowing()) progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    public static void hideToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void showToast(String msg, Context ctx) {

        // Cancelling the previous toast first makes rapid calls replace the message instead of
        // queueing one after another.
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast
                .makeText(ctx, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
