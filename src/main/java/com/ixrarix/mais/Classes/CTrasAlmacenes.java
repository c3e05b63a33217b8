/*
 * Decodes one record from a JSONObject into thirty-four public string fields, one per key, with no
 * numeric conversion even for STOCK_O, STOCK_T and STOCK_D. The constructor throws JSONException
 * at the first absent key, so it never returns a partly filled instance. toString returns
 * DESCRIPCION only.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("MismatchedReadAndWriteOfArray")
public class CTrasAlmacenes {

	public String NUM_TRASPASO, DESCRIPCION, ALM_ORIGEN, ALM_DESTINO, ALM_TRANS, OPERARIO, COD_VEHICULO, COD_PRECINTO, NOTAS, ESTADO;
	/**
	 * The OPER_, FECHA_ and NOTAS_ fields come with matching PRO, TRA, REC and FIN suffixes; each
	 * suffix groups one value of each kind, read independently with no check between them.
	 */
	public String OPER_PRO, OPER_TRA, OPER_REC, OPER_FIN, FEC_TRASPASO, FECHA_PRO, FECHA_TRA, FECHA_REC, FECHA_FIN;
	public String NOTAS_PRO, NOTAS_TRA, NOTAS_REC, NOTAS_FIN, SYNCTRAS;
	/**
	 * Stock figures stay as text; parse them before comparing or summing, since string order
	 * differs from numeric order ("9" sorts after "10").
	 */
	public String STOCK_O, STOCK_T, STOCK_D, NOMBRE_ALMACEN_O, NOMBRE_ALMACEN_D;
	public String TITLEEXTRA1, TITLEEXTRA2, EXTRA1, EXTRA2, PERMISO;

	@Override
	public String toString() {
		// Shows only DESCRIPCION, so two records with the same description but different
		// NUM_TRASPASO look identical as text.
		return DESCRIPCION;
	}

	public CTrasAlmacenes(JSONObject j) throws JSONException {
		NUM_TRASPASO = j.getString("NUM_TRASPASO");
		DESCRIPCION = j.getString("DESCRIPCION");
		ALM_ORIGEN = j.getString("ALM_ORIGEN");
		ALM_DESTINO = j.getString("ALM_DESTINO");
		ALM_TRANS = j.getString("ALM_TRANS");
		OPERARIO = j.getString("OPERARIO");
		COD_VEHICULO = j.getString("COD_VEHICULO");
		COD_PRECINTO = j.getString("COD_PRECINTO");
		NOTAS = j.getString("NOTAS");
		ESTADO = j.getString("ESTADO");
		OPER_PRO = j.getString("OPER_PRO");
		OPER_TRA = j.getString("OPER_TRA");
		OPER_REC = j.getString("OPER_REC");
		OPER_FIN = j.getString("OPER_FIN");
		FEC_TRASPASO = j.getString("FEC_TRASPASO");
		FECHA_PRO = j.getString("FECHA_PRO");
		FECHA_TRA = j.getString("FECHA_TRA");
		FECHA_REC = j.getString("FECHA_REC");
		FECHA_FIN = j.getString("FECHA_FIN");
		NOTAS_PRO = j.getString("NOTAS_PRO");
		NOTAS_TRA = j.getString("NOTAS_TRA");
		NOTAS_REC = j.getString("NOTAS_REC");
		NOTAS_FIN = j.getString("NOTAS_FIN");
		SYNCTRAS = j.getString("SYNCTRAS");
		STOCK_O = j.getString("STOCK_O");
		STOCK_T = j.getString("STOCK_T");
		STOCK_D = j.getString("STOCK_D");
		NOMBRE_ALMACEN_O = j.getString("NOMBRE_ALMACEN_O");
		NOMBRE_ALMACEN_D = j.getString("NOMBRE_ALMACEN_D");
		TITLEEXTRA1 = j.getString("TITLEEXTRA1");
		TITLEEXTRA2 = j.getString("TITLEEXTRA2");
		EXTRA1 = j.getString("EXTRA1");
		EXTRA2 = j.getString("EXTRA2");
		PERMISO = j.getString("PERMISO");
	}
}
