/*
 * Wraps the single RESULTADO string from a JSON object, which toString returns. A missing key
 * throws JSONException.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CPHPResultado {
	public String RESULTADO;

	public String toString() {
		return RESULTADO;
	}

	public CPHPResultado(JSONObject json) throws JSONException {
		RESULTADO = json.getString("RESULTADO");
	}
}
