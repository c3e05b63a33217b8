/*
 * Holds one record read from a JSON object. HIJOS is read with getInt, so a missing or non-numeric
 * value throws JSONException. IMAGEN is decoded only when its text is non-empty.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CPaneles {
	public String COD_PANEL;
	public String DESCRIPCION;
	public String ABRIR_MENU;
	public String TIPO;
	public String GRUPO;
	public String FAMILIA;
	public String MARCA;
	public String GAMA;
	public int HIJOS;
	public byte[] IMAGEN;


	public String toString() {
		return COD_PANEL + " - " + DESCRIPCION;
	}

	/**
	 * Leaves every field at its default: String fields null and HIJOS 0. Until fields are set,
	 * toString gives "null - null".
	 */
	public CPaneles() {

	}

	public CPaneles(JSONObject json) throws JSONException {
		COD_PANEL = json.getString("COD_PANEL");
		DESCRIPCION = json.getString("DESCRIPCION");
		ABRIR_MENU = json.getString("ABRIR_MENU");
		TIPO = json.getString("TIPO");
		GRUPO = json.getString("GRUPO");
		FAMILIA = json.getString("FAMILIA");
		MARCA = json.getString("MARCA");
		GAMA = json.getString("GAMA");
		HIJOS = json.getInt("HIJOS");
		String cad = json.getString("IMAGEN");
		if (!cad.isEmpty()) IMAGEN = PUB.Base64(cad);

	}

}
