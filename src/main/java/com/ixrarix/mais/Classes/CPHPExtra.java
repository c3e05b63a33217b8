/*
 * Holds one entry read from a JSON object. EJECUTAR uses getBoolean, which accepts a JSON boolean
 * or the text "true"/"false"; any other value, or a missing key, throws JSONException.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CPHPExtra {
	public String TITULO;
	public String DESCRIPCION;
	public String LINK;
	public boolean EJECUTAR;
	public String INFO;	

	public String toString() {
		return TITULO;
	}

	public CPHPExtra(JSONObject json) throws JSONException {
		TITULO = json.getString("TITULO");
		DESCRIPCION = json.getString("DESCRIPCION");
		LINK = json.getString("LINK");
		EJECUTAR = json.getBoolean("EJECUTAR");
		INFO = json.getString("INFO");
	}

}
