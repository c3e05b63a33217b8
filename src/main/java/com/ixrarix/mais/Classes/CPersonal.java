/*
 * Holds one record read from a JSON object. The constructor copies the String fields from keys of
 * the same name in declaration order. IMAGEN is read last and decoded through PUB.Base64 only when
 * it is non-empty. The no-argument constructor lets a caller build a record field by field
 * instead. Any missing key throws JSONException out of the constructor, and no object results.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CPersonal {
	public String COD_PERSONAL;
	public String DESC_PERSONAL;
	public String NIF_CLI;
	public String DIR_1;
	public String DIR_2;
	public String EMAIL;
	public String WEB;
	public String POBLACION;
	public String PAIS;
	public String PROVINCIA;
	public String PREF_PAIS;
	public String COD_POSTAL;
	public String TLF_1;
	public String TLF_2;
	public String TLF_M;
	public String TLF_F;
	public String CUENTA640;
	public String CUENTA465;
	public String CUENTA475;
	public String DEPENDIENTE;
	public String AGENTE;
	public String CONTABLE;
	public String REPARTIDOR;
	public String COD_VEHICULO;
	public String INFORME;
	public String CLAVE_DOC;
	public String BANCO;
	public String TCAMISA;
	public String TPANTALON;
	public String TZAPATOS;
	public String PUEDE_VERF2;
	public String ORDEN_WEB;
	public String CATEG_PROF;
	public String FEC_ALTA;
	public String FEC_BAJA;
	public String NAF_SEGSOC;
	public String GRUPO_SS;
	public String EXTENSION;
	public String CODIGO_SS;
	public String FECHA_NAC;
	public String CP_USER;
	public String CP_PIN;
	public String CP_TARJETA;
	public String CP_ADMIN;
	public String FECHA_ALTA;
	public String FECHA_MODIF;
	public String CP_GRUPO;
	public String TITLEEXTRA1;
	public String TITLEEXTRA2;	
	public String EXTRA1;
	public String EXTRA2;	
	public String PERMISO;
	public byte[] IMAGEN;

	/**
	 * Returns DESC_PERSONAL alone. On an object from the no-argument constructor this returns
	 * null, not the text "null", because no concatenation takes place.
	 */
	public String toString() {
		return DESC_PERSONAL;
	}

	/**
	 * Sets nothing, so every String field and IMAGEN stay null until the caller assigns them.
	 */
	public CPersonal() {

	}

	/**
	 * A key holding empty text is accepted and stored as an empty string; only an absent key is an
	 * error.
	 */
	public CPersonal(JSONObject json) throws JSONException {
		COD_PERSONAL = json.getString("COD_PERSONAL");
		DESC_PERSONAL = json.getString("DESC_PERSONAL");
		NIF_CLI = json.getString("NIF_CLI");
		DIR_1 = json.getString("DIR_1");
		DIR_2 = json.getString("DIR_2");
		EMAIL = json.getString("EMAIL");
		WEB = json.getString("WEB");
		POBLACION = json.getString("POBLACION");
		PAIS = json.getString("PAIS");
		PROVINCIA = json.getString("PROVINCIA");
		PREF_PAIS = json.getString("PREF_PAIS");
		COD_POSTAL = json.getString("COD_POSTAL");
		TLF_1 = json.getString("TLF_1");
		TLF_2 = json.getString("TLF_2");
		TLF_M = json.getString("TLF_M");
		TLF_F = json.getString("TLF_F");
		CUENTA640 = json.getString("CUENTA640");
		CUENTA465 = json.getString("CUENTA465");
		CUENTA475 = json.getString("CUENTA475");
		DEPENDIENTE = json.getString("DEPENDIENTE");
		AGENTE = json.getString("AGENTE");
		CONTABLE = json.getString("CONTABLE");
		REPARTIDOR = json.getString("REPARTIDOR");
		COD_VEHICULO = json.getString("COD_VEHICULO");
		INFORME = json.getString("INFORME");
		CLAVE_DOC = json.getString("CLAVE_DOC");
		BANCO = json.getString("BANCO");
		TCAMISA = json.getString("TCAMISA");
		TPANTALON = json.getString("TPANTALON");
		TZAPATOS = json.getString("TZAPATOS");
		PUEDE_VERF2 = json.getString("PUEDE_VERF2");
		ORDEN_WEB = json.getString("ORDEN_WEB");
		CATEG_PROF = json.getString("CATEG_PROF");
		// FEC_ALTA, FEC_BAJA, FECHA_ALTA and FECHA_MODIF are separate keys read independently.
		// Nothing here compares or orders these four values.
		FEC_ALTA = json.getString("FEC_ALTA");
		FEC_BAJA= json.getString("FEC_BAJA");
		NAF_SEGSOC= json.getString("NAF_SEGSOC");
		GRUPO_SS = json.getString("GRUPO_SS");
		EXTENSION = json.getString("EXTENSION");
		CODIGO_SS = json.getString("CODIGO_SS");
		FECHA_NAC = json.getString("FECHA_NAC");
		// The CP_ values, including CP_PIN, are stored as public strings like every other field.
		// toString never includes them.
		CP_USER = json.getString("CP_USER");
		CP_PIN = json.getString("CP_PIN");
		CP_TARJETA = json.getString("CP_TARJETA");
		CP_ADMIN = json.getString("CP_ADMIN");
		FECHA_ALTA = json.getString("FECHA_ALTA");
		FECHA_MODIF = json.getString("FECHA_MODIF");
		CP_GRUPO = json.getString("CP_GRUPO");
		TITLEEXTRA1 = json.getString("TITLEEXTRA1");
		TITLEEXTRA2 = json.getString("TITLEEXTRA2");	
		EXTRA1 = json.getString("EXTRA1");
		EXTRA2 = json.getString("EXTRA2");		
		PERMISO = json.getString("PERMISO");
		// IMAGEN is read after every other key. A missing IMAGEN key therefore fails only after
		// all the fields above are set, and the partly built object is discarded along with the
		// exception.
		String cad = json.getString("IMAGEN");
		if (!cad.isEmpty()) IMAGEN = PUB.Base64(cad);
	}

}
