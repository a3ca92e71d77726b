package br.com.alsavel.android.commons.avc;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Botão "Atualizar" do diálogo de atualização não obrigatória: abre a página do app na loja.
 */
public class AvcAtualizarOnClickListener implements DialogInterface.OnClickListener {

	private Activity activity = null;

	public AvcAtualizarOnClickListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new AvcButtonAtualizarOnClickListener(activity).onClick(null);
	}
}
