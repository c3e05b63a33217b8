/*
 * Decodes six string fields from a JSONObject, throwing JSONException when any key is absent;
 * toString returns DESCRIPCION alone.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("MismatchedReadAndWriteOfArray")
public class CTiposInteres {
	public String TIPO_INTERES, DESCRIPCION;
	public String ACCION_1, ACCION_2, ACCION_3, CATEGORIA;

	/**
	 * Leaves every field null, so toString on such an instance returns null rather than text.
	 */
	public CTiposInteres() {
	}

	@Override
	public String toString() {
		return DESCRIPCION;
	}

	public CTiposInteres(JSONObject j) throws JSONException {
		TIPO_INTERES = j.getString("TIPO_INTERES");
		DESCRIPCION = j.getString("DESCRIPCION");
		ACCION_1 = j.getString("ACCION_1");
		ACCION_2 = j.getString("ACCION_2");
		ACCION_3 = j.getString("ACCION_3");
		CATEGORIA = j.getString("CATEGORIA");
	}
}
