/*
 * Drives DialogManager's static dialog, loading and toast helpers and
 * HttpResponseUtil.errorHandler against Robolectric activities. It checks button labels, the click
 * codes that reach a listener, reuse of one loading dialog and one toast, and the crouton text
 * shown for HTTP errors. Because hideLoading and hideToast take no arguments, DialogManager keeps
 * the current loading dialog and toast itself. The tests rely on that state carrying from one call
 * to the next.
 */
package com.selvoro.sportv.sportvgols.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity, already
     * created, started and resumed.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Takes the most recent dialog, so it must be called right after the show call it checks. The
     * label is read before the click. The main looper is idled because the dismissal the click
     * triggers is posted to it rather than run inline; without the idle, isShowing would still be
     * true.
     */
    private String press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String text = dialog.getButton(button).getText().toString();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return text;
    }

    @Test
    public void dialogsLoadingAndToast() {
        List<Integer> pressed = new ArrayList<>();
        // Records the which code of every click that reaches the listener; in Android,
        // BUTTON_POSITIVE is -1 and BUTTON_NEGATIVE is -2.
        DialogInterface.OnClickListener listener = (d, which) -> pressed.add(which);
        DialogManager.showDialogCancelarTentarNovamente("Erro", "Falhou", listener, activity);
        assertEquals("Falhou", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("Tentar novamente", press(DialogInterface.BUTTON_POSITIVE));
        DialogManager.showDialogCancelarTentarNovamente("Erro", "Falhou", listener, activity);
        assertEquals("Cancelar", press(DialogInterface.BUTTON_NEGATIVE));
        DialogManager.showDialogSimNao("Sair", "Deseja sair?", listener, listener, activity);
        assertEquals("Não", press(DialogInterface.BUTTON_NEGATIVE));
        DialogManager.showDialogSimNao("Sair", "Deseja sair?", listener, activity);
        assertEquals("Sim", press(DialogInterface.BUTTON_POSITIVE));
        DialogManager.showOK("Aviso", "Pronto", activity);
        assertEquals("OK", press(DialogInterface.BUTTON_POSITIVE));
        // Five buttons are pressed but only three codes are recorded: showOK is given no listener,
        // and one of the other four presses dismisses without calling it.
        assertEquals(List.of(-1, -2, -1), pressed);

        ProgressDialog loading = DialogManager.showLoading(activity);
        assertTrue(loading.isShowing());
        assertEquals("Carregando", shadowOf(loading).getMessage());
        // A second showLoading while the first is still showing hands back the same dialog instead
        // of stacking another.
        assertSame(loading, DialogManager.showLoading(activity));
        assertTrue(loading.isShowing());
        DialogManager.hideLoading();
        assertFalse(loading.isShowing());

        DialogManager.showToast("Primeiro", activity);
        Toast first = ShadowToast.getLatestToast();
        DialogManager.showToast("Segundo", activity);
        // Showing a toast cancels the one before it, so at most one DialogManager toast is live at
        // a time.
        assertTrue(shadowOf(first).isCancelled());
        assertEquals("Segundo", ShadowToast.getTextOfLatestToast());
        DialogManager.hideToast();
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    /**
     * The first activity's loading dialog is hidden and that activity destroyed. A later
     * showLoading on another activity must then build a new dialog rather than hand back the one
     * tied to the dead window.
     */
    @Test
    public void loadingShowsOnTheNextScreenAfterTheFirstIsGone() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ProgressDialog old = DialogManager.showLoading(first.get());
        DialogManager.hideLoading();
        first.pause().stop().destroy();

        ProgressDialog loading = DialogManager.showLoading(activity);
        DialogManager.hideLoading();
        assertNotSame(old, loading);
    }

    /**
     * Idles the main looper so a crouton posted there is attached, then searches the activity's
     * whole view tree for a view showing the text.
     */
    private boolean shows(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Builds an HTTP error with the given status, an empty reason, no headers and no body; the URL
     * is never contacted.
     */
    private RetrofitError error(int status) {
        String url = "http://127.0.0.1/api";
        return RetrofitError.httpError(url, new Response(url, status, "", Collections.emptyList(), null), null, null);
    }

    @Test
    public void croutonsFor403And500() {
        // A 404 and a network failure go first; the test only needs these calls to return without
        // throwing.
        HttpResponseUtil.errorHandler(activity, error(404));
        HttpResponseUtil.errorHandler(activity, RetrofitError.networkError("http://127.0.0.1/api", new java.io.IOException()));
        HttpResponseUtil.errorHandler(activity, error(403));
        assertTrue(shows("Acesso não permitido"));
        // Clears the 403 crouton so the 500 one is not left waiting behind it in Crouton's queue.
        Crouton.clearCroutonsForActivity(activity);
        HttpResponseUtil.errorHandler(activity, error(500));
        assertTrue(shows("Ocorreu um erro no servidor"));
        // Crouton's queue outlives the test, so it is emptied here.
        Crouton.cancelAllCroutons();
    }
}
