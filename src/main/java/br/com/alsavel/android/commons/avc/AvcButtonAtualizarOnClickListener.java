package br.com.alsavel.android.commons.avc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Botão "Atualizar" da tela de atualização obrigatória: abre a página do app na loja.
 */
public class AvcButtonAtualizarOnClickListener implements View.OnClickListener {

	private Activity activity = null;

	public AvcButtonAtualizarOnClickListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		activity.startActivity(intent);
	}
}
