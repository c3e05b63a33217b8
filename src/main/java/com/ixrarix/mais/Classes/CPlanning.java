/*
 * Decodes one record from a JSONObject, copying nine keys into same-named string fields; any
 * missing key throws JSONException from the constructor. toString returns TEXTO alone, so two
 * records with equal text look the same when shown.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("MismatchedReadAndWriteOfArray")
public class CPlanning {
	public String USUARIO, ANIO_PLAN, COD_PLANNING, BLOQUEADA, TEXTO, FECHA_S, FECHA_E, REALIZADO, DETALLE;

	@Override
	public String toString() {
		return TEXTO;
	}

	public CPlanning(JSONObject j) throws JSONException {
		USUARIO = j.getString("USUARIO");
		ANIO_PLAN = j.getString("ANIO_PLAN");
		COD_PLANNING = j.getString("COD_PLANNING");
		BLOQUEADA = j.getString("BLOQUEADA");
		TEXTO = j.getString("TEXTO");
		FECHA_S = j.getString("FECHA_S");
		FECHA_E = j.getString("FECHA_E");
		REALIZADO = j.getString("REALIZADO");
		DETALLE = j.getString("DETALLE");
	}
}
