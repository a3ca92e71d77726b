/*
 * Turns JSON text, or a body fetched by HttpUtil.doGet, into an instance of a given class using
 * Gson.
 */
package br.com.alsavel.android.commons.json;

import android.content.Context;
import android.os.AsyncTask;

import br.com.alsavel.android.commons.net.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Parser de objetos JSON
 *
 */
public class JsonParser {
	public static Object parseString(String json, Class clazz) throws JsonParseException {
		Gson gson = new GsonBuilder().create();

		Object object = null;
		try {
			object = gson.fromJson(json, clazz);
		} catch (com.google.gson.JsonParseException jpe) {
			// Gson's own exception is wrapped in this package's subclass, so callers that catch
			// the Gson type still catch it.
			throw new JsonParseException("Erro ao fazer parse de JSON.", jpe);
		}

		return object;
	}

	public static Object parseUrl(AsyncTask task, Context context, String url, Class clazz, String cacheDir, long cacheTime, int errorKind) throws JsonParseException {
		Object object = null;

		// doGet may return null or an empty string, and Gson then returns null rather than
		// throwing.
		String json = HttpUtil.doGet(task, context, url, cacheDir, cacheTime, errorKind);
		try {
			object = parseString(json, clazz);
		} catch (JsonParseException jpe) {
			throw jpe;
		}

		return object;
	}
}
