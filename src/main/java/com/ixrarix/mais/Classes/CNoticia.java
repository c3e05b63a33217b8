/*
 * Converts between JSON and a record. The constructor reads fourteen keys and decodes IMAGEN into
 * bytes when it is non-empty. ToJSON writes a list back out as a JSON array string with the same
 * fourteen keys, but fills only CATEGORIA and COD_BLOG and leaves the other twelve as empty
 * strings.
 */
package com.ixrarix.mais.Classes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CNoticia {
	public String CATEGORIA;
	public String COD_BLOG;
	public String FECHA;
	public String DESCRIPCION;
	public String FECHA_INI;
	public String FECHA_FIN;
	public String TEXTO_CORTOTXT;
	public String TEXTOTXT;
	public String TITLEEXTRA1;
	public String TITLEEXTRA2;
	public String EXTRA1;
	public String EXTRA2;
	public String PERMISO;
	public byte[] IMAGEN;

	public String toString() {
		return DESCRIPCION;
	}

	public CNoticia(JSONObject json) throws JSONException {
		CATEGORIA = json.getString("CATEGORIA");
		COD_BLOG = json.getString("COD_BLOG");
		FECHA = json.getString("FECHA");
		DESCRIPCION = json.getString("DESCRIPCION");
		FECHA_INI = json.getString("FECHA_INI");
		FECHA_FIN = json.getString("FECHA_FIN");
		TEXTO_CORTOTXT = json.getString("TEXTO_CORTOTXT");
		TEXTOTXT = json.getString("TEXTOTXT");
		TITLEEXTRA1 = json.getString("TITLEEXTRA1");
		TITLEEXTRA2 = json.getString("TITLEEXTRA2");
		EXTRA1 = json.getString("EXTRA1");
		EXTRA2 = json.getString("EXTRA2");
		PERMISO = json.getString("PERMISO");
		// Empty text leaves IMAGEN null rather than holding an empty array.
		String cad = json.getString("IMAGEN");
		if (!cad.isEmpty()) IMAGEN = PUB.Base64(cad);
	}

	/**
	 * Emits one object per item in list order. Two items give a two-element array string, an empty
	 * list gives "[]", and a null list throws NullPointerException at the loop.
	 */
	public static String ToJSON(ArrayList<CNoticia> objItems) {
		JSONArray ResultadoJSON = new JSONArray();

		for (CNoticia oItem : objItems) {
			JSONObject oItemJSON = new JSONObject();
			try {
				// A null CATEGORIA or COD_BLOG makes put remove that key instead of storing it, so
				// the output then lacks a key the constructor requires.
				oItemJSON.put("CATEGORIA", oItem.CATEGORIA);
				oItemJSON.put("COD_BLOG", oItem.COD_BLOG);
				oItemJSON.put("FECHA", "");
				oItemJSON.put("DESCRIPCION", "");
				oItemJSON.put("FECHA_INI", "");
				oItemJSON.put("FECHA_FIN", "");
				oItemJSON.put("TEXTO_CORTOTXT", "");
				oItemJSON.put("TEXTOTXT", "");
				oItemJSON.put("IMAGEN", "");
				oItemJSON.put("TITLEEXTRA1","");
				oItemJSON.put("TITLEEXTRA2","");
				oItemJSON.put("EXTRA1","");
				oItemJSON.put("EXTRA2","");
				oItemJSON.put("PERMISO", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ResultadoJSON.put(oItemJSON);
		}
		return ResultadoJSON.toString();

	}

}
