/*
 * Builds one record from a JSON object by copying the String fields from keys of the same name and
 * turning the IMAGEN text into bytes through PUB.Base64. toString gives a "code-description"
 * label. A missing key throws JSONException out of the constructor.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CMarcas {
	public String TIPO_MARCA;
	public String COD_MARCA;
	public String DESC_MARCA;
	public String PAG_WEB;
	public String EMAIL;
	public String TLF_1;
	public String TLF_2;
	public String TLF_M;
	public String TLF_F;
	public String OBSERV;
	public String POR_DTO_1;
	public String WEB_VISIBLE;	
	public String FECHA_ALTA;
	public String FECHA_MODIF;
	public byte[] IMAGEN;
	public String TITLEEXTRA1;
	public String TITLEEXTRA2;
	public String EXTRA1;
	public String EXTRA2;	
	public String PERMISO;
	
	/**
	 * COD_MARCA "07" and DESC_MARCA "Norte" give "07-Norte".
	 */
	public String toString() {
		return COD_MARCA + "-" + DESC_MARCA;
	}

	public CMarcas(JSONObject json) throws JSONException {
		TIPO_MARCA = json.getString("TIPO_MARCA");
		COD_MARCA = json.getString("COD_MARCA");
		DESC_MARCA = json.getString("DESC_MARCA");
		PAG_WEB = json.getString("PAG_WEB");
		EMAIL = json.getString("EMAIL");
		TLF_1 = json.getString("TLF_1");
		TLF_2 = json.getString("TLF_2");
		TLF_M = json.getString("TLF_M");
		TLF_F = json.getString("TLF_F");
		OBSERV = json.getString("OBSERV");
		POR_DTO_1 = json.getString("POR_DTO_1");
		WEB_VISIBLE = json.getString("WEB_VISIBLE");
		FECHA_ALTA = json.getString("FECHA_ALTA");
		FECHA_MODIF = json.getString("FECHA_MODIF");
		// An empty IMAGEN string skips the conversion and leaves IMAGEN null, so code that shows
		// the image must check for null first. A non-empty string is handed to PUB.Base64 as
		// received.
		String cad = json.getString("IMAGEN");
		if (!cad.isEmpty()) IMAGEN = PUB.Base64(cad);
		TITLEEXTRA1 = json.getString("TITLEEXTRA1");
		TITLEEXTRA2 = json.getString("TITLEEXTRA2");	
		EXTRA1 = json.getString("EXTRA1");
		EXTRA2 = json.getString("EXTRA2");	
		PERMISO = json.getString("PERMISO");
	}
}
