/*
 * Holds one log entry decoded from a JSON object by copying eight String fields from keys of the
 * same name. A missing key throws JSONException from the constructor.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CLogs {
	public String CODIGO_LOG;
	public String COD_EMPRESA;
	public String ANIO_EMPRESA;
	public String USUARIO;
	public String NOMBRE_PC;
	public String IP;
	public String TFECHA;
	public String OTRO_1;	

	/**
	 * Uses only OTRO_1 as the label, so two entries with the same OTRO_1 look identical wherever
	 * toString is shown.
	 */
	public String toString() {
		return OTRO_1;
	}

	public CLogs(JSONObject json) throws JSONException {
		CODIGO_LOG = json.getString("CODIGO_LOG");
		COD_EMPRESA = json.getString("COD_EMPRESA");
		ANIO_EMPRESA = json.getString("ANIO_EMPRESA");
		USUARIO = json.getString("USUARIO");
		NOMBRE_PC = json.getString("NOMBRE_PC");
		IP = json.getString("IP");
		TFECHA = json.getString("TFECHA");
		OTRO_1 = json.getString("OTRO_1");
	}
}
