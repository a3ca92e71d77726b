package br.com.alsavel.android.commons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Guarda as flags da commons (por exemplo LAST_VERSION_AVC e CONNECTIVITY_SCREEN_IS_SHOWING) em um
 * arquivo de preferências privado do aplicativo.
 */
public class SharedPreferencesHelper {

	/** Nome do arquivo de preferências da commons */
	private static final String PREFERENCES = "br.com.alsavel.android.commons.preferences";

	private SharedPreferences sharedPreferences = null;

	public SharedPreferencesHelper(Context context) {
		super();
		this.sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * @return o valor guardado, ou null quando a chave não existe
	 */
	public String getString(String key) {
		return sharedPreferences.getString(key, null);
	}

	/**
	 * @return o valor guardado, ou false quando a chave não existe
	 */
	public boolean getBoolean(String key) {
		return sharedPreferences.getBoolean(key, false);
	}

	public void set(String key, String value) {
		sharedPreferences.edit().putString(key, value).apply();
	}

	public void set(String key, boolean value) {
		sharedPreferences.edit().putBoolean(key, value).apply();
	}
}
