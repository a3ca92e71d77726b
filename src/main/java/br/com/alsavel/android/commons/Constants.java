/*
 * Shared constants: a half-hour interval in milliseconds and the string keys for shared-preference
 * entries and intent extras.
 */
package br.com.alsavel.android.commons;

public class Constants {
	
	/**
	 * 1,800,000 ms = 30 × 60 × 1000.
	 */
	public static final long MIN_TIME_FOR_GA_FIRST_SCREEN = 1800000;		// 30 minutos
	
	
	//Shared Preferences Constants
	public static final String SHARED_PREFERENCES_AUTH_TOKEN_CODIGO = "AUTH_TOKEN_CODIGO";
	public static final String SHARED_PREFERENCES_AUTH_TOKEN_EXPIRACAO = "AUTH_TOKEN_EXPIRACAO";
	public static final String SHARED_PREFERENCES_AUTH_USUARIO_ID = "AUTH_USUARIO_ID";
	public static final String SHARED_PREFERENCES_AUTH_USUARIO_PRIMEIRO_NOME = "AUTH_USUARIO_PRIMEIRO_NOME";
	public static final String SHARED_PREFERENCES_AUTH_USUARIO_AVATAR = "AUTH_USUARIO_AVATAR";
	public static final String SHARED_PREFERENCES_AUTH_PERFIL_ID = "AUTH_PREFIL_ID";
	public static final String SHARED_PREFERENCES_AUTH_PERFIL_OPERADORA = "AUTH_PERFIL_OPERADORA";
	public static final String SHARED_PREFERENCES_AUTH_OPERADORA = "AUTH_OPERADORA";
	public static final String SHARED_PREFERENCES_AUTH_OPERADORA_LOGO = "AUTH_OPERADORA_LOGO";
	public static final String SHARED_PREFERENCES_AUTH_OPERADORA_LOGO_COLORIDA = "AUTH_OPERADORA_LOGO_COLORIDA";
	public static final String SHARED_PREFERENCES_AUTH_PACOTES_DISPONIVEIS = "AUTH_PACOTES_DISPONIVEIS";
	public static final String LAST_VERSION_AVC = "LAST_VERSION_AVC"; 
	/**
	 * The constant name and the stored key differ, so code reading this entry must use the
	 * constant rather than spell out the key.
	 */
	public static final String FIST_VIEW_CREATION_TIME = "LAST_APP_SESSION_TIME";
	
	public static final String FIRST_ACCESS = "FIRST_ACCESS";
	public static final String FIRST_PLAY = "FIRST_PLAY";
    public static final String TUTORIAL_HAS_SHOWED = "TUTORIAL_HAS_SHOWED";
    public static final String CONNECTIVITY_SCREEN_IS_SHOWING = "CONNECTIVITY_SCREEN_IS_SHOWING";
    
    /**
     * The sending and receiving activities must use the same key, so both sides should reference
     * these constants.
     */
    public static final String INTENT_EXTRA_AVC_VO = "avcVO";
    public static final String INTENT_EXTRA_PARENT_ACTIVITY = "parentActivity";
    
    
}
