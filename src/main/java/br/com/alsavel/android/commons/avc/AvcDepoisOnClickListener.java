package br.com.alsavel.android.commons.avc;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Botão "Depois" do diálogo de atualização não obrigatória: apenas fecha o diálogo.
 */
public class AvcDepoisOnClickListener implements DialogInterface.OnClickListener {

	/**
	 * A activity não é usada: o botão só fecha o diálogo.
	 */
	public AvcDepoisOnClickListener(Activity activity) {
		super();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
