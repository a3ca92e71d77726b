/*
 * Reports whether the device has a network and, when a request cannot proceed, gives the user
 * feedback chosen by an integer errorKind. checkConnection and HttpUtil route into
 * showErrorScreen, which cancels the calling AsyncTask. It then either opens a no-connection
 * activity or posts an alert on the context's UI thread. Alerts cast the context to BaseActivity,
 * so the context must be one. Their buttons reach back into the task by reflection, calling
 * getNewTask and execute, or adjustScreen.
 */
package br.com.alsavel.android.commons.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import br.com.alsavel.android.commons.BaseActivity;
import br.com.alsavel.android.commons.Constants;
import br.com.alsavel.android.commons.R;
import br.com.alsavel.android.commons.SharedPreferencesHelper;
import br.com.alsavel.android.commons.ui.DialogDismissOnClickListener;

import java.lang.reflect.Method;

/**
 * Funcionalidades para uso de conexão disponível pelo aparelho
 * 
 * 
 */
public class ConnectivityHelper {
	/**
	 * -1 means no feedback: the task is not cancelled, and the switch in showErrorScreen only logs
	 * it as an invalid option.
	 */
	public final static int NO_CONNECTIVITY_ERROR_FEEDBACK = -1;

	public final static int SHOW_CONNECTIVITY_ERROR_SCREEN = 0;

	public final static int SHOW_CONNECTIVITY_ERROR_ALERT_ONE_BUTTON_CLOSEALERT = 1;

	public final static int SHOW_CONNECTIVITY_ERROR_ALERT_ONE_BUTTON_CLOSEACTIVITY = 2;

	public final static int SHOW_CONNECTIVITY_ERROR_ALERT_TWO_BUTTONS_CLOSEALERT_ONRESUME = 3;

	public final static int SHOW_CONNECTIVITY_ERROR_ALERT_TWO_BUTTONS_CLOSEALERT_REEXECUTETASK = 4;

	public final static int SHOW_CONNECTIVITY_ERROR_ALERT_TWO_BUTTONS_CLOSEACTIVITY_ONRESUME = 5;

	public final static int SHOW_CONNECTIVITY_ERROR_ALERT_TWO_BUTTONS_CLOSEACTIVITY_REEXECUTETASK = 6;

	/** Key para a activity de origem passada na Intent */
	public final static String INTENT_EXTRA_PARENT_ACTIVITY = "parentActivity";

	/** Context */
	private Context context = null;

	/**
	 * Constructor
	 * @param context
	 */
	public ConnectivityHelper(Context context) {
		super();
		this.context = context;
	}

	/**
	 * A false result means feedback has already been given, so callers should stop without showing
	 * their own error.
	 */
	public boolean checkConnection(AsyncTask task, int errorKind) {
		if (!isConnected()) {
			// mostra tela de erro
			showErrorScreen(context.getResources().getString(R.string.commons_sem_conexao_mensagem), task, errorKind);
			return false;
		}
		return true;
	}

	public void showErrorScreen(String mensagem, AsyncTask task, int errorKind) {
		// Every errorKind except -1 cancels the task first, including unknown values that then
		// only reach the log. This cancellation is what later lets the retry button build a new
		// task.
		if (task != null && errorKind != NO_CONNECTIVITY_ERROR_FEEDBACK) {
			task.cancel(true);
		}
		switch (errorKind) {
		case SHOW_CONNECTIVITY_ERROR_SCREEN:
			showConnectionScreen(mensagem);
			break;
		case SHOW_CONNECTIVITY_ERROR_ALERT_ONE_BUTTON_CLOSEALERT:
			showConnectionAlert(mensagem, false, false, false, null);
			break;
		case SHOW_CONNECTIVITY_ERROR_ALERT_ONE_BUTTON_CLOSEACTIVITY:
			showConnectionAlert(mensagem, false, true, false, null);
			break;
		case SHOW_CONNECTIVITY_ERROR_ALERT_TWO_BUTTONS_CLOSEALERT_ONRESUME:
			showConnectionAlert(mensagem, true, false, false, null);
			break;
		case SHOW_CONNECTIVITY_ERROR_ALERT_TWO_BUTTONS_CLOSEALERT_REEXECUTETASK:
			showConnectionAlert(mensagem, true, false, true, task);
			break;
		case SHOW_CONNECTIVITY_ERROR_ALERT_TWO_BUTTONS_CLOSEACTIVITY_ONRESUME:
			showConnectionAlert(mensagem, true, true, false, null);
			break;
		case SHOW_CONNECTIVITY_ERROR_ALERT_TWO_BUTTONS_CLOSEACTIVITY_REEXECUTETASK:
			showConnectionAlert(mensagem, true, true, true, task);
			break;
		default:
			Log.d("ConnectivityHelper.showErrorScreen", "ConnectivityHelper.showErrorScreen default: opcao invalida - " + errorKind);
			break;
		}

	}

	private void showConnectionScreen(String mensagem) {
		SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context);

		/**
		 * Marca a tela que informa a ausência de conexão como sendo mostrada,
		 * para não abri-la mais de uma vez
		 */
		if (!sharedPreferencesHelper.getBoolean(Constants.CONNECTIVITY_SCREEN_IS_SHOWING)) {
			// The flag is set before the activity starts and is only read here, so while it stays
			// true, later calls open nothing.
			sharedPreferencesHelper.set(Constants.CONNECTIVITY_SCREEN_IS_SHOWING, true);

			Intent intent = new Intent(context, SemConexaoActivity.class);
			intent.putExtra(INTENT_EXTRA_PARENT_ACTIVITY, context.getClass().getCanonicalName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// NEW_TASK is required when the context is not an activity. The originating class name
			// travels as an extra for the error screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra("mensagem", mensagem);

			context.startActivity(intent);
		}
	}

	private void showConnectionAlert(String mensagem, boolean showPositiveButton, boolean doBackPress, boolean reexecuteTask, AsyncTask task) {

		// The extra thread only posts the dialog work to the activity's UI thread, so this method
		// may be reached from doInBackground. The captured parameters must stay unchanged for the
		// anonymous classes.
		new Thread() {
			public void run() {
				((BaseActivity) context).runOnUiThread(new Runnable() {
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle(context.getResources().getString(R.string.commons_connection_titulo));
						builder.setMessage(mensagem);
						String negativeButtonTitle = "OK";
						if (showPositiveButton) {
							builder.setPositiveButton("Tentar Novamente", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int id) {

									// Without re-execution, or without a task, retry just calls
									// the activity's onResume directly.
									if (!reexecuteTask || task == null) {
										((BaseActivity) context).onResume();
									} else {
										if (task.isCancelled()) {
											try {

												// The task class must have a public getNewTask. A
												// missing method or any other failure is printed,
												// and the retry then does nothing.
												Method method = task.getClass().getMethod("getNewTask", (Class[]) null);
												Object newTask = method.invoke(task, (Object[]) null);

												// execute is looked up by its erased varargs
												// signature, Object[], and invoked with a null
												// parameter array. Only a cancelled task is
												// replaced, and showErrorScreen has already
												// cancelled it for these errorKinds.
												method = newTask.getClass().getMethod("execute", new Class[] { Object[].class });
												if (method != null) {
													method.invoke(newTask, new Object[] { null });
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
							});
							// With two buttons the dismiss button reads Cancelar; with one button
							// it stays OK.
							negativeButtonTitle = "Cancelar";
						}
						builder.setNegativeButton(negativeButtonTitle, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int id) {
								// doBackPress hands control to the activity's back handling
								// instead of just closing the alert.
								if (doBackPress) {
									((BaseActivity) context).onBackPressed();
								} else {
									dialogInterface.dismiss();

									((BaseActivity) context).dismissLoading();

									if (reexecuteTask && task != null) {
										try {
											// The task's public adjustScreen is called when the
											// user declines a retry. getMethod finds only public
											// methods, and any failure is just printed.
											Method method = task.getClass().getMethod("adjustScreen", (Class[]) null);
											method.invoke(task, (Object[]) null);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}

							}
						});
						// The dialog is skipped while the activity is finishing, since it cannot
						// attach to a window that is going away.
						if (!(((BaseActivity) context).isFinishing())) {
							AlertDialog alert = builder.create();
							alert.show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 
	 * @return true para transmissão de dados através da rede móvel ativa e
	 *         conectada
	 * @see NetworkInfo.State
	 */
	public boolean is3G() {
		NetworkInfo.State mobile = null;
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conMan != null && conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
			mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		}

		// CONNECTING counts as mobile data too, so the 3G warning can appear before the link is
		// up.
		if ((mobile != null) && ((mobile == NetworkInfo.State.CONNECTED) || (mobile == NetworkInfo.State.CONNECTING))) {
			return true;
		}

		return false;
	}

	/**
	 * 
	 * @return true para conexão de rede disponível no aparelho
	 */
	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			try {
				// Only the active network counts; an interface that is connected but not active
				// gives false.
				return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
			} catch (Exception e) {
				// falha ao consultar a rede: considerar sem conexão
				return false;
			}
		}
		return false;
	}

	/**
	 * 
	 * @return true para transmissão de dados através da rede WiFi ativa e
	 *         conectada
	 * @see NetworkInfo.State
	 */
	public boolean isWifi() {
		NetworkInfo.State wifi = null;
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (conMan != null && conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
			wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		}

		// As in is3G, a Wi-Fi link that is still connecting already counts.
		if ((wifi != null) && ((wifi == NetworkInfo.State.CONNECTED) || (wifi == NetworkInfo.State.CONNECTING))) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @return true para aviso 3G mostrado
	 */
	public boolean warn3G() {
		if (is3G()) {
			// Unlike showConnectionAlert, this builds the dialog directly, so it must be called on
			// the UI thread.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getResources().getString(R.string.commons_3g_titulo)).setMessage(context.getResources().getString(R.string.commons_3g_mensagem)).setPositiveButton("OK", new DialogDismissOnClickListener());

			AlertDialog alert = builder.create();
			alert.show();
			return true;
		}

		return false;
	}
}
