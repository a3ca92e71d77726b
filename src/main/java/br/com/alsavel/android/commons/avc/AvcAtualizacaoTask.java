/*
 * Asks a remote version service whether the installed build is current, then reacts on the UI
 * thread. doInBackground builds the service URL from string resources and the version code, and
 * fetches and parses the JSON through JsonParser with no cache and no connectivity feedback.
 * onPostExecute then does one of two things: it replaces the calling activity with the
 * mandatory-update screen, or it shows an optional-update dialog once per announced version name,
 * which it remembers in shared preferences.
 */
package br.com.alsavel.android.commons.avc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import br.com.alsavel.android.commons.Constants;
import br.com.alsavel.android.commons.R;
import br.com.alsavel.android.commons.SharedPreferencesHelper;
import br.com.alsavel.android.commons.avc.vo.AvcVO;
import br.com.alsavel.android.commons.json.JsonParser;
import br.com.alsavel.android.commons.net.ConnectivityHelper;
import br.com.alsavel.android.commons.ui.DialogHelper;

import com.google.gson.JsonParseException;

/**
 * AsyncTask para verificar a versão do app instalado
 * 
 * 
 */
public class AvcAtualizacaoTask extends AsyncTask<Void, Void, AvcVO> {

	/** TAG */
	private final String TAG = getClass().getSimpleName();

	/** Activity */
	private Activity activity = null;

	/** Version code do app instalado */
	int versionCode = 0;

	/**
	 * Construtor
	 * @param activity
	 */
	public AvcAtualizacaoTask(Activity activity, int versionCode) {
		super();
		this.activity = activity;
		this.versionCode = versionCode;
	}

	@Override
	protected AvcVO doInBackground(Void... params) {
		AvcVO avcVO = new AvcVO();

		Resources res = activity.getResources();
		String plataforma = res.getString(R.string.commons_avc_plataforma);
		String app = res.getString(R.string.commons_avc_app);

		String url = res.getString(R.string.commons_avc_url, plataforma, app, versionCode);
		Log.d("URL AVC - ", "URL AVC - " + url);

		try {
			// A null cache dir with Long.MIN_VALUE skips the HTTP cache, and
			// NO_CONNECTIVITY_ERROR_FEEDBACK keeps a failed fetch silent. If no body arrives, Gson
			// yields null, so onPostExecute does nothing. On a parse error the default VO is
			// returned instead; its atualizado is true, so nothing happens either.
			avcVO = (AvcVO) JsonParser.parseUrl(this, activity.getApplicationContext(), url, AvcVO.class, null, Long.MIN_VALUE, ConnectivityHelper.NO_CONNECTIVITY_ERROR_FEEDBACK);
		} catch (JsonParseException jpe) {
			Log.w(TAG, jpe);
		}

		return avcVO;
	}

	@Override
	protected void onPostExecute(AvcVO avcVO) {
		// versão fora do ar ou versão desatualizada.
		if ((avcVO != null) && (!avcVO.isAtualizado())) {
			SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(activity);

			// atualização obrigatória
			if (avcVO.isCritica()) {
				activity.overridePendingTransition(0, 0);

				// The mandatory screen receives the whole VO so it can show the server message.
				// Finishing the current activity afterwards leaves nothing to go back to.
				Intent intent = new Intent(activity, AvcAtualizacaoObrigatoriaActivity.class);
				intent.putExtra(Constants.INTENT_EXTRA_AVC_VO, avcVO);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);

				// não permitir voltar
				activity.finish();
			} else {
				// ao alterar a versão do app, instalada for diferente da
				// última verificada com o AVC, notificar ao usuário que existe
				// uma nova versão do app disponível
				if ((sharedPreferencesHelper.getString(Constants.LAST_VERSION_AVC) == null) || (!sharedPreferencesHelper.getString(Constants.LAST_VERSION_AVC).equals(avcVO.getNome()))) {
					String mensagem = "";
					if ((avcVO.getMensagem() == null) || ("".equals(avcVO.getMensagem()))) {
						mensagem = activity.getResources().getString(R.string.commons_avc_avc_atualizacao_mensagem_padrao);
					} else {
						mensagem = avcVO.getMensagem();
					}

					// atualização não obrigatória
					DialogHelper helper = new DialogHelper(activity);
					helper.showDialog(activity.getResources().getString(R.string.commons_avc_atualizacao_obrigatoria_titulo), mensagem, "Atualizar", new AvcAtualizarOnClickListener(activity), "Depois", new AvcDepoisOnClickListener(activity));
				}

				// This is stored after the dialog check. The same nome therefore does not prompt
				// again on later runs, while a different nome prompts once more.
				sharedPreferencesHelper.set(Constants.LAST_VERSION_AVC, avcVO.getNome());
			}
		}

		super.onPostExecute(avcVO);
	}
}
