/*
 * Maps one JSON object from a server response onto a flat record. The constructor copies each of
 * the 63 public String fields from the JSON key of the same name, and toString joins two of them
 * into a short label. Values stay as the text received, so dates, counts and amounts are not
 * parsed or checked here, and callers must convert them if needed. Every key must be present: the
 * first missing one throws JSONException and no object is built.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CLiquidaciones {
	/**
	 * Fields are public and mutable, with no copying or validation. After construction none is
	 * null, since getString never returns null, but callers may overwrite any of them.
	 */
	public String TIPO_LIQ;
	public String NUM_LIQ;
	public String FECHA_LIQ;
	public String FECHA_ING;
	public String FECHA_GSO;
	public String FECHA_PAG;
	public String FECHA_CAD;
	public String NUM_VTOS;
	public String IMPORTE;
	public String DESC_LIQ;
	public String CONTRAPARTIDA;
	public String EXPEDIENTE;
	public String PLAZAC32;
	public String FICHERO;
	public String TIPO_SOP;
	public String ESTADO;
	public String CONTABILIZADO;
	public String IVA_SN;
	public String POR_EFECTOS;
	public String OBSERV;
	public String COD_BANCOPROPIO;
	public String NOMBRE;
	public String COD_IBAN;
	public String NUM_CTA;
	public String POBLACION;
	public String PROVINCIA;
	public String SUFIJO;
	public String PREFIJO;
	public String CODDEVOL;
	public String C19_IMP;
	public String C19_POR;
	public String C32_IMP;
	public String C32_POR;
	public String C58_IMP;
	public String C58_POR;
	public String GASTR_MSM_IMP;
	public String GASTR_MSM_POR;
	public String GASTR_OTR_IMP;
	public String GASTR_OTR_POR;
	public String GASCOR_MEMP_IMP;
	public String GASCOR_MEMP_POR;
	public String GASCOR_MEOP_IMP;
	public String GASCOR_MEOP_POR;
	public String GASCOR_OEMP_IMP;
	public String GASCOR_OEMP_POR;
	public String GASCOR_OEOP_IMP;
	public String GASCOR_OEOP_POR;
	public String PAG_FECHA_EMI;
	public String PAG_FECHA_VTO;
	public String PAG_EMITIDOS;
	public String PAG_BANCOPROPIO;
	public String PAG_NUM_CTA;
	public String PAG_NOMBRE;
	public String PAG_EMISIONES;
	public String PAG_OBSERV;
	public String FECHA_ALTA;
	public String FECHA_MODIF;
	public String DESC_CONTRAPARTIDA;
	public String TITLEEXTRA1;
	public String TITLEEXTRA2;
	public String EXTRA1;
	public String EXTRA2;
	public String PERMISO;

	/**
	 * Builds the label by plain concatenation: NUM_LIQ "12" and DESC_LIQ "Enero" give "12-Enero".
	 * A field that a caller has set to null prints as "null".
	 */
	public String toString() {
		return NUM_LIQ + "-" + DESC_LIQ;
	}

	/**
	 * Reads the keys in the order the fields are declared. Each getString throws on a missing key,
	 * so a response lacking PERMISO fails only after every earlier key has been read. Nothing here
	 * catches the exception, so it reaches the caller.
	 */
	public CLiquidaciones(JSONObject json) throws JSONException {
		TIPO_LIQ = json.getString("TIPO_LIQ");
		NUM_LIQ = json.getString("NUM_LIQ");
		FECHA_LIQ = json.getString("FECHA_LIQ");
		FECHA_ING = json.getString("FECHA_ING");
		FECHA_GSO = json.getString("FECHA_GSO");
		FECHA_PAG = json.getString("FECHA_PAG");
		FECHA_CAD = json.getString("FECHA_CAD");
		NUM_VTOS = json.getString("NUM_VTOS");
		IMPORTE = json.getString("IMPORTE");
		DESC_LIQ = json.getString("DESC_LIQ");
		CONTRAPARTIDA = json.getString("CONTRAPARTIDA");
		EXPEDIENTE = json.getString("EXPEDIENTE");
		PLAZAC32 = json.getString("PLAZAC32");
		FICHERO = json.getString("FICHERO");
		TIPO_SOP = json.getString("TIPO_SOP");
		ESTADO = json.getString("ESTADO");
		CONTABILIZADO = json.getString("CONTABILIZADO");
		IVA_SN = json.getString("IVA_SN");
		POR_EFECTOS = json.getString("POR_EFECTOS");
		OBSERV = json.getString("OBSERV");
		COD_BANCOPROPIO = json.getString("COD_BANCOPROPIO");
		NOMBRE = json.getString("NOMBRE");
		COD_IBAN = json.getString("COD_IBAN");
		NUM_CTA = json.getString("NUM_CTA");
		POBLACION = json.getString("POBLACION");
		PROVINCIA = json.getString("PROVINCIA");
		SUFIJO = json.getString("SUFIJO");
		PREFIJO = json.getString("PREFIJO");
		CODDEVOL = json.getString("CODDEVOL");
		// Each C19, C32 and C58 entry, and each GASTR and GASCOR entry below, is read as an _IMP
		// and _POR pair. The two are kept as separate text values, and nothing here relates one to
		// the other.
		C19_IMP = json.getString("C19_IMP");
		C19_POR = json.getString("C19_POR");
		C32_IMP = json.getString("C32_IMP");
		C32_POR = json.getString("C32_POR");
		C58_IMP = json.getString("C58_IMP");
		C58_POR = json.getString("C58_POR");
		GASTR_MSM_IMP = json.getString("GASTR_MSM_IMP");
		GASTR_MSM_POR = json.getString("GASTR_MSM_POR");
		GASTR_OTR_IMP = json.getString("GASTR_OTR_IMP");
		GASTR_OTR_POR = json.getString("GASTR_OTR_POR");
		GASCOR_MEMP_IMP = json.getString("GASCOR_MEMP_IMP");
		GASCOR_MEMP_POR = json.getString("GASCOR_MEMP_POR");
		GASCOR_MEOP_IMP = json.getString("GASCOR_MEOP_IMP");
		GASCOR_MEOP_POR = json.getString("GASCOR_MEOP_POR");
		GASCOR_OEMP_IMP = json.getString("GASCOR_OEMP_IMP");
		GASCOR_OEMP_POR = json.getString("GASCOR_OEMP_POR");
		GASCOR_OEOP_IMP = json.getString("GASCOR_OEOP_IMP");
		GASCOR_OEOP_POR = json.getString("GASCOR_OEOP_POR");
		// The PAG_ keys are read like the rest. Adding or renaming a field means changing both its
		// declaration and this constructor, because the key string must match what the server
		// sends.
		PAG_FECHA_EMI = json.getString("PAG_FECHA_EMI");
		PAG_FECHA_VTO = json.getString("PAG_FECHA_VTO");
		PAG_EMITIDOS = json.getString("PAG_EMITIDOS");
		PAG_BANCOPROPIO = json.getString("PAG_BANCOPROPIO");
		PAG_NUM_CTA = json.getString("PAG_NUM_CTA");
		PAG_NOMBRE = json.getString("PAG_NOMBRE");
		PAG_EMISIONES = json.getString("PAG_EMISIONES");
		PAG_OBSERV = json.getString("PAG_OBSERV");
		FECHA_ALTA = json.getString("FECHA_ALTA");
		FECHA_MODIF = json.getString("FECHA_MODIF");
		DESC_CONTRAPARTIDA = json.getString("DESC_CONTRAPARTIDA");
		TITLEEXTRA1 = json.getString("TITLEEXTRA1");
		TITLEEXTRA2 = json.getString("TITLEEXTRA2");
		EXTRA1 = json.getString("EXTRA1");
		EXTRA2 = json.getString("EXTRA2");
		PERMISO = json.getString("PERMISO");
	}

}
