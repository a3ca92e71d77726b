package br.com.alsavel.android.commons.net;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import br.com.alsavel.android.commons.BaseActivity;
import br.com.alsavel.android.commons.Constants;
import br.com.alsavel.android.commons.R;
import br.com.alsavel.android.commons.SharedPreferencesHelper;

/**
 * Tela mostrada quando o aplicativo não encontra conexão de dados (wifi ou gprs).
 * 
 * Este componente deve ser definido no arquivo AndroidManifest.xml da seguinte forma:
 * 	<activity android:name="br.com.alsavel.android.commons.net.SemConexaoActivity" />
 */
public class SemConexaoActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.commons_net_activity_sem_conexao);
		
		// The message comes from the "mensagem" extra of the launching intent; without that extra
		// the text view gets null.
		TextView textMsgm = (TextView) findViewById(R.id.msgmErro);
		textMsgm.setText(getIntent().getStringExtra("mensagem"));
		
		Button btTentarNovamente = (Button) findViewById(R.id.btTentarNovamente);
		btTentarNovamente.setOnClickListener(new TentarNovamenteOnClickListener(this));
	}
	
	@Override
	protected void onDestroy() {
		// Clears the flag on every destroy, whether by back or by retry, so the no-connection
		// screen can be shown again later.
		new SharedPreferencesHelper(SemConexaoActivity.this).set(Constants.CONNECTIVITY_SCREEN_IS_SHOWING, false);
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Set before super.onBackPressed(), which finishes the activity.
		fromConnectivityErrorScreen = true;
		super.onBackPressed();
	}
}
