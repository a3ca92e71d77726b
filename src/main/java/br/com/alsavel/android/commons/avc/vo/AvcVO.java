package br.com.alsavel.android.commons.avc.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * VO com informações para o <i>AVC - Automatic Version Control</i>,  verificação automática de versão do app
 * 
 */
public class AvcVO implements Serializable {

	/**
	 * Atualização crítica
	 */
	public static final String NIVEL_CRITICA = "crítica";

	/**
	 * Atualização média
	 */
	public static final String NIVEL_MEDIA = "média";

	/**
	 * Atualização simples
	 */
	public static final String NIVEL_SIMPLES = "simples";

	/**
	 * This is the stream version for passing the VO as a Serializable Intent extra.
	 */
	private static final long serialVersionUID = -7944605809990760106L;

	/**
	 * Informa se a versão do app instalada corresponde a última disponível
	 */
	private boolean atualizado = true;

	/**
	 * URL da API da solução usada para verificação
	 */
	@SerializedName("url_api")
	private String urlApi = null;

	/**
	 * Versão disponível do app
	 */
	private String nome = null;

	/**
	 * Nível da atualização
	 * @see AvcVO#NIVEL_CRITICA
	 * @see AvcVO#NIVEL_MEDIA
	 * @see AvcVO#NIVEL_SIMPLES
	 */
	private String nivel = NIVEL_SIMPLES;

	/**
	 * Mensagem opcional incluída no alerta
	 */
	private String mensagem = null;

	/**
	 * Aplicativo usado para verificação
	 */
	private String app = null;

	/**
	 * 
	 * @return true para atualizações críticas
	 * 
	 * @see AvcVO#NIVEL_CRITICA
	 */
	public boolean isCritica() {
		// The comparison ignores case, so "CRÍTICA" also counts; the accent must be present.
		return nivel.equalsIgnoreCase(NIVEL_CRITICA);
	}

	/**
	 * 
	 * @return true para versão disponível igual a versão instalada
	 * @see AvcVO#atualizado
	 */
	public boolean isAtualizado() {
		return atualizado;
	}

	/**
	 * 
	 * @param atualizado
	 * @see AvcVO#atualizado
	 */
	public void setAtualizado(boolean atualizado) {
		this.atualizado = atualizado;
	}

	/**
	 * 
	 * @return
	 * @see AvcVO#urlApi
	 */
	public String getUrlApi() {
		return urlApi;
	}

	/**
	 * @param urlApi
	 * @see AvcVO#urlApi
	 */
	public void setUrlApi(String urlApi) {
		this.urlApi = urlApi;
	}

	/**
	 * @return
	 * @see AvcVO#nome
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * @param nome
	 * @see AvcVO#nome
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * 
	 * @return
	 * @see AvcVO#nivel
	 */
	public String getNivel() {
		return nivel;
	}

	/**
	 * 
	 * @param nivel
	 * @see AvcVO#nivel
	 */
	public void setNivel(String nivel) {
		this.nivel = nivel;
	}

	/**
	 * 
	 * @return
	 * @see AvcVO#mensagem
	 */
	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	/**
	 * 
	 * @return
	 * @see AvcVO#app
	 */
	public String getApp() {
		return app;
	}

	/**
	 * 
	 * @param app
	 * @see AvcVO#app
	 */
	public void setApp(String app) {
		this.app = app;
	}
}
