/*
 * Decodes COD_ALMACEN, COD_UBICACION and DESC_UBICACION from a JSONObject, throwing JSONException
 * if any is absent; toString shows code and description joined by a hyphen, leaving out
 * COD_ALMACEN.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CUbicaciones {
	public String COD_ALMACEN, COD_UBICACION, DESC_UBICACION;

	@Override
	public String toString() {
		return COD_UBICACION+"-"+DESC_UBICACION;
	}

	public CUbicaciones(JSONObject j) throws JSONException {
		COD_ALMACEN          	=	j.getString("COD_ALMACEN");
		COD_UBICACION         	=	j.getString("COD_UBICACION");
		DESC_UBICACION          =	j.getString("DESC_UBICACION");
	}
}
