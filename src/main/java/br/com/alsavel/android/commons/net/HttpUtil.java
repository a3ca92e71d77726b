/*
 * Fetches a URL by GET or POST and returns the body as text, using an optional file cache and a
 * bounded retry loop. Both entry points build an Apache request and hand it to doRequest.
 * doRequest first tries a fresh cache file, then checks connectivity, then makes up to
 * max_tentativas attempts, each with a new client. Only a 200 response whose Content-Type header
 * is exactly application/json is accepted. On total failure the caller gets null or empty text,
 * and ConnectivityHelper gives the feedback chosen by errorKind.
 */
package br.com.alsavel.android.commons.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.com.alsavel.android.commons.R;
import br.com.alsavel.android.commons.StorageHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Funcionalidades para uso de resources do protocolo HTTP (vide <i>Hypertext
 * Transfer Protocol</i>)
 * 
 * 
 */
public class HttpUtil {

	/**
	 * <i>Log tag</i>
	 */
	private static final String TAG = HttpUtil.class.getSimpleName();

	/**
	 * This overload sends no credentials or extra headers; JsonParser.parseUrl uses it.
	 */
	public static String doGet(AsyncTask task, Context context, String url, String cacheDir, long cacheTime, int errorKind) {
		return doGet(task, context, url, null, null, null, cacheDir, cacheTime, errorKind);
	}

	public static String doGet(AsyncTask task, Context context, String url, Map headers, String cacheDir, long cacheTime, int errorKind) {
		return doGet(task, context, url, null, null, headers, cacheDir, cacheTime, errorKind);
	}

	/**
	 * 
	 * @param url
	 * @param headers
	 *            Cabeçalhos incluídos em todos os downloads, somente para
	 *            requests GET. Campo de autorização é incluído como um desses
	 *            cabeçalhos. Para informar username e password usar parâmetros
	 *            específicos.
	 * @param username
	 * @param password
	 * @return
	 * 
	 * @see DefaultHttpClient#getCredentialsProvider()
	 * @see CredentialsProvider#setCredentials(AuthScope, Credentials)
	 */
	public static String doGet(AsyncTask task, Context context, String url, String username, String password, Map headers, String cacheDir, long cacheTime, int errorKind) {
		// No gzip is requested here, though a gzip-encoded reply is still decoded in doRequest.
		HttpGet httpRequest = new HttpGet(url);

		// This stays empty only if a socket timeout escapes doRequest. Otherwise doRequest's
		// value, which may be null, is returned.
		String request = "";
		try {
			request = doRequest(task, context, url, httpRequest, username, password, headers, cacheDir, cacheTime, errorKind);
		} catch (SocketTimeoutException e) {
			Log.w(TAG, e);
		}

		return request;
	}

	/**
	 * cacheTime arrives as an int and widens to long in doRequest, which caps the cache lifetime
	 * at about 24.8 days in milliseconds.
	 */
	public static String doPost(AsyncTask task, Context context, String url, ArrayList<NameValuePair> params, String cacheDir, int cacheTime, int errorKind) {
		HttpPost httpRequest = new HttpPost(url);
		httpRequest.addHeader("Accept-Encoding", "gzip");
		String request = "";
		if (params != null) {
			try {
				// If the parameters cannot be encoded, the error is printed and the POST goes out
				// without a body.
				httpRequest.setEntity(new UrlEncodedFormEntity(params));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		try {
			request = doRequest(task, context, url, httpRequest, null, null, null, cacheDir, cacheTime, errorKind);
		} catch (SocketTimeoutException e) {
			Log.w(TAG, e);
		}

		return request;
	}

	private static String doRequest(AsyncTask task, Context context, String url, HttpRequestBase httpRequest, String username, String password, Map headers, String cacheDir, long cacheTime, int errorKind) throws SocketTimeoutException {

		ConnectivityHelper connectivityHelper = new ConnectivityHelper(context);
		StringBuffer result = new StringBuffer();
		String contentRequest = null;
		int tentativas = 0;

		/**
		 * Cabeçalho Content-Type esperado na resposta; somente respostas JSON
		 * (JavaScript Object Notation) são aceitas
		 */
		String tipoJson = "Content-Type: application/json";

		String cacheUrl = url.replaceAll("/", "-").replaceAll(":", "-").replaceAll("\\?", "-").replaceAll("&", "-").replaceAll("=", "-");
		// The cache is read only when cacheDir is non-empty and cacheTime is not Long.MIN_VALUE,
		// which callers pass to force the network.
		if (!"".equals(cacheDir) && cacheDir != null && (cacheTime != Long.MIN_VALUE)) {

			File file = StorageHelper.readFile(cacheDir, cacheUrl);
			if (file != null && file.exists()) {
				// Example: a file modified at 1,000,000 ms with cacheTime 60,000 is served until
				// 1,060,000. At 1,070,000 it has expired and the network is used, and the stale
				// file stays until a successful request overwrites it.
				boolean expired = new Date().getTime() > (file.lastModified() + cacheTime);

				Log.d("HttpUtils.request", "Data de entrada no cache: " + new Date(file.lastModified()).toString());
				Log.d("HttpUtils.request", "Data de expiração do cache: " + new Date(file.lastModified() + cacheTime).toString());
				Log.d("HttpUtils.request", "Cache expirou? " + String.valueOf(expired));
				Log.d("HttpUtils.request", "Cache URL: " + cacheUrl);

				if (!expired) {
					Log.d("HttpUtils.request", "Lendo do cache!");
					contentRequest = StorageHelper.readContent(file);
				}
			}
		}

		// An empty cached file also counts as a miss.
		if (contentRequest == null || contentRequest.length() <= 0) {

			// When the device is offline, checkConnection has already given feedback and cancelled
			// the task as errorKind says, and null is returned.
			if (connectivityHelper.checkConnection(task, errorKind)) {

				while (tentativas < context.getResources().getInteger(R.integer.max_tentativas)) {

					Log.d("HttpUtil.request.tentativas", "Tentativas de request: " + tentativas);

					HttpParams httpParameters = new BasicHttpParams();

					DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
					// Each attempt gets a new client with 15-second connect and read timeouts. The
					// http.agent system property is set process-wide.
					HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
					HttpConnectionParams.setSoTimeout(httpParameters, 15000);
					httpClient.getParams().setParameter("http.useragent", "Android");
					HttpProtocolParams.setUserAgent(httpClient.getParams(), "Android");
					System.setProperty("http.agent", "Android");
					httpClient.setParams(httpParameters);

					if (username != null && password != null) {
						/**
						 * Credenciais válidas para qualquer host e porta
						 * 
						 * @see DefaultHttpClient#getCredentialsProvider()
						 * @see CredentialsProvider#setCredentials(AuthScope,
						 *      Credentials)
						 */
						CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
						// The credentials are offered to any host and port the request reaches.
						AuthScope authScope = new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT);
						UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(username, password);
						credentialsProvider.setCredentials(authScope, credentials);

						/**
						 * Realizar o request enviando o cabeçalho de
						 * autorização
						 */
						httpClient.setCredentialsProvider(credentialsProvider);
					}

					/**
					 * Adicionar cabeçalhos
					 * 
					 * @see HttpGet#setHeader(String, String)
					 * @see HttpRequestBase#setHeader(String, String)
					 */
					if (headers != null) {
						Iterator<String> it = headers.keySet().iterator();
						while (it.hasNext()) {
							String key = it.next();
							// setHeader replaces rather than adds, so re-applying headers on each
							// attempt does not duplicate them. Values pass through String.valueOf,
							// so a null value is sent as the text null.
							httpRequest.setHeader(key, String.valueOf(headers.get(key)));
						}
					}
					Log.d("HtpUtil.requst.url", "Tentativa " + tentativas + " - URL de Request: " + url);
					try {

						HttpResponse response = httpClient.execute(httpRequest);

						Log.d("Response", "URL DO REQUEST " + url);
						Log.d("Response", "Content-Type: " + String.valueOf(response.getEntity().getContentType()));

						// The header is compared by its string form, so a value such as
						// application/json; charset=utf-8 fails the check. That attempt counts as
						// failed, and a response with no Content-Type throws here and is caught
						// below.
						if ((response.getStatusLine().getStatusCode() == 200) && (tipoJson.equals(response.getEntity().getContentType().toString()))) {

							HttpEntity entity = response.getEntity();
							Header contentEncoding = entity.getContentEncoding();
							InputStream inputStream = entity.getContent();
							if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
								inputStream = new GZIPInputStream(inputStream);
							}

							BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

							String line = "";
							while ((line = in.readLine()) != null) {
								// Lines are trimmed and joined with no separator, so line breaks
								// and edge whitespace inside the body are lost.
								result.append(line.trim());
							}
							in.close();

							contentRequest = result.toString();
							// Setting the counter to the maximum ends the loop after the increment
							// below.
							tentativas = context.getResources().getInteger(R.integer.max_tentativas);
							// The cache is written whenever cacheDir is set, even when cacheTime
							// is Long.MIN_VALUE, so a later call with a real cacheTime can read
							// it.
							if (!"".equals(cacheDir) && cacheDir != null && !"".equals(contentRequest)) {
								StorageHelper.saveFile(cacheDir, cacheUrl, contentRequest);
								tentativas = context.getResources().getInteger(R.integer.max_tentativas);
							}

						}
					} catch (Exception e) {
						// Any failure, including timeouts and read errors, ends only this attempt,
						// and the loop continues.
						e.printStackTrace();
					}
					// Releases this attempt's connection, whether or not its body was read.
					httpClient.getConnectionManager().shutdown();
					Log.d("HttpUtil.request.result", "Resultado de Request: " + contentRequest);
					tentativas++;

				}

				// After the last failed attempt, the generic error goes through the same errorKind
				// feedback, which for -1 is only a log line.
				if (contentRequest == null || "".equals(contentRequest)) {
					connectivityHelper.showErrorScreen(context.getResources().getString(R.string.commons_erro_generico), task, errorKind);
				}

			}
		}

		return contentRequest;
	}
}
