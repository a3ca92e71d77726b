package br.com.alsavel.android.commons.json;

/**
 * Indica problema ao fazer parse de objetos JSON
 *
 */
public class JsonParseException extends com.google.gson.JsonParseException {

	public JsonParseException(String msg, com.google.gson.JsonParseException cause) {
		// This subclasses Gson's exception, so catch blocks for either type receive it.
		super(msg, cause);
	}
}
