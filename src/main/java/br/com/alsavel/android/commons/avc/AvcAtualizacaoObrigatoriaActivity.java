package br.com.alsavel.android.commons.avc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import br.com.alsavel.android.commons.Constants;
import br.com.alsavel.android.commons.R;
import br.com.alsavel.android.commons.avc.vo.AvcVO;

/**
 * Fullscreen mostrando uma mensagem de atualização obrigatória
 *
 */
public class AvcAtualizacaoObrigatoriaActivity extends Activity {
	/**
	 * Executado ao criar a tela
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before findViewById below, or the lookups return null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commons_avc_activity_atualizacao_obrigatoria);

		// AvcAtualizacaoTask puts the VO on the Intent under the same key.
		AvcVO avcVO = (AvcVO) getIntent().getSerializableExtra(Constants.INTENT_EXTRA_AVC_VO);

		// With no VO, or a null or empty message, the text from the layout stays as it is.
		if ((avcVO != null) && (avcVO.getMensagem() != null) && (!avcVO.getMensagem().equals("")) ) {
			TextView tvMensagem = (TextView) findViewById(R.id.tvMensagem);
			tvMensagem.setText(avcVO.getMensagem());
		}
		
		// set listeners
		Button btAtualizar = (Button) findViewById(R.id.btAtualizar);
		btAtualizar.setOnClickListener(new AvcButtonAtualizarOnClickListener(this));
	}
}
