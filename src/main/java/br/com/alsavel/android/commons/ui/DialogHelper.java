/*
 * Shows dialogs for one activity: a single loading ProgressDialog, built once in the constructor
 * with the shared loading text, and non-cancelable AlertDialogs with a positive and an optional
 * negative button. Showing and dismissing the loading dialog print and swallow any exception, and
 * showing is skipped for a finishing activity.
 */
package br.com.alsavel.android.commons.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import br.com.alsavel.android.commons.R;

public class DialogHelper {
	
	private Activity activity = null;
	private ProgressDialog progressDialog = null;
	
	public DialogHelper(Activity activity){
		this.activity = activity;
		this.progressDialog = new ProgressDialog(activity);
		this.progressDialog.setMessage(activity.getResources().getString(R.string.commons_dialog_carregando));
	}
	
	public void dismissLoading(){
		try {
			if(progressDialog != null)
				progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showDialog(String titulo, String mensagem){
		showDialog(titulo, mensagem, null, null, null, null);
	}
	
	public void showDialog(String titulo, String mensagem, String textoOk, DialogInterface.OnClickListener listenerOk){
		showDialog(titulo, mensagem, textoOk, listenerOk, null, null);
	}

	public void showDialog(String titulo, String mensagem, String textoOk, DialogInterface.OnClickListener listenerOk, String textoCancelar, DialogInterface.OnClickListener listenerCancelar){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(titulo);
		builder.setCancelable(false);
		builder.setMessage(mensagem);
		
		// A null or empty positive text falls back to the default label and also replaces the
		// given listener with one that only dismisses, so listenerOk is ignored in that case.
		if(textoOk == null || textoOk.equals("")){
			textoOk = activity.getResources().getString(R.string.commons_dialog_botao_positivo);
			listenerOk = new DialogDismissOnClickListener();
		}
		builder.setPositiveButton(textoOk, listenerOk);

		// The negative button is added only for non-empty text; otherwise listenerCancelar is
		// dropped.
		if(!(textoCancelar == null || textoCancelar.equals(""))){
			builder.setNegativeButton(textoCancelar, listenerCancelar);
		}
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * Same as the six-argument form, but the dialog gets no title and no message.
	 */
	public void showDialog(String textoOk, DialogInterface.OnClickListener listenerOk, String textoCancelar, DialogInterface.OnClickListener listenerCancelar){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);
		
		if(textoOk == null || textoOk.equals("")){
			textoOk = activity.getResources().getString(R.string.commons_dialog_botao_positivo);
			listenerOk = new DialogDismissOnClickListener();
		}
		builder.setPositiveButton(textoOk, listenerOk);

		if(!(textoCancelar == null || textoCancelar.equals(""))){
			builder.setNegativeButton(textoCancelar, listenerCancelar);
		}
		
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public void showLoading(){
		// Showing a dialog on a finishing activity can fail, so this case is skipped rather than
		// attempted.
		if(activity != null && !activity.isFinishing())
			try {
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
