/*
 * Holds one account record decoded from a JSONObject, keeping each value in a public field named
 * after its JSON key. The only constructor reads every key in a fixed order and throws
 * JSONException at the first absent one, so it never returns a partly filled object. DEBE, HABER
 * and SALDO are read as numbers; every other value stays as the text the JSON gave. toString joins
 * COD_CUENTA and TITULO to give the short label used when the object is shown as text.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("MismatchedReadAndWriteOfArray")
public class CPlanContable {
    /**
     * There is no default constructor, so every instance starts from a JSON record that carried
     * all of these keys.
     */
    public String   COD_CUENTA, TITULO, DESC_DETALLADA, DESC_ANTIGUA, COD_ANTIGUO, LOCAL, NIF_CTA;
    public String   POLIG_IND, CONTACTO, DIR_1, DIR_2, POBLACION, PAIS, PROVINCIA;
    public String   PREF_PAIS, COD_POSTAL, EMAIL, WEB, TLF_1, TLF_2, TLF_M, TLF_F, DCONTRA;
    public String   DCOD_CONCEPTO, DCONCEPTO, DIMPORTE, HCONTRA;
    public String   HCOD_CONCEPTO, HCONCEPTO, HIMPORTE;
    /**
     * These are the only numeric fields; getDouble accepts a JSON number or a numeric string, and
     * any other value stops construction with JSONException.
     */
    public double   DEBE, HABER, SALDO;
    /**
     * ADEBE through SITSALDO repeat the DEBE/HABER/SALDO pattern as text, so no arithmetic is done
     * on them here and their number format is whatever the JSON held.
     */
    public String   ADEBE, AHABER, ASALDO;
    public String   TDEBE, THABER, TSALDO;
    public String   SIDEBE, SIHABER, SISALDO;
    public String   SIADEBE, SIAHABER, SIASALDO;
    public String   SITDEBE, SITHABER, SITSALDO;
    public String   MESES;
    public String   COLOR_PUNTEO, PUEDE_VERF2;
    public String   DEBE_NRAC, HABER_NRAC, IMP_PRESUP, TIP_PRESUP;
    public String   FECHA_ALTA, FECHA_MODIF;
    public String   TITLEEXTRA1, TITLEEXTRA2, EXTRA1, EXTRA2, PERMISO;

    @Override
    public String toString() {
        // Joins code and title with a bare hyphen, e.g. COD_CUENTA "4300" and TITULO "Caja" give
        // "4300-Caja".
        return COD_CUENTA+"-"+TITULO;
    }

    /**
     * Each key must be present: a missing one throws JSONException and aborts construction, so
     * adding a field here means every JSON passed in must carry the new key.
     */
    public CPlanContable(JSONObject j) throws JSONException {
        COD_CUENTA      =   j.getString("COD_CUENTA");
        TITULO          =   j.getString("TITULO");
        DESC_DETALLADA  =   j.getString("DESC_DETALLADA");
        DESC_ANTIGUA    =   j.getString("DESC_ANTIGUA");
        COD_ANTIGUO     =   j.getString("COD_ANTIGUO");
        LOCAL           =   j.getString("LOCAL");
        NIF_CTA         =   j.getString("NIF_CTA");
        POLIG_IND       =   j.getString("POLIG_IND");
        CONTACTO        =   j.getString("CONTACTO");
        DIR_1           =   j.getString("DIR_1");
        DIR_2           =   j.getString("DIR_2");
        POBLACION       =   j.getString("POBLACION");
        PAIS            =   j.getString("PAIS");
        PROVINCIA       =   j.getString("PROVINCIA");
        PREF_PAIS       =   j.getString("PREF_PAIS");
        COD_POSTAL      =   j.getString("COD_POSTAL");
        EMAIL           =   j.getString("EMAIL");
        WEB             =   j.getString("WEB");
        TLF_1           =   j.getString("TLF_1");
        TLF_2           =   j.getString("TLF_2");
        TLF_M           =   j.getString("TLF_M");
        TLF_F           =   j.getString("TLF_F");
        DCONTRA         =   j.getString("DCONTRA");
        DCOD_CONCEPTO   =   j.getString("DCOD_CONCEPTO");
        DCONCEPTO       =   j.getString("DCONCEPTO");
        DIMPORTE        =   j.getString("DIMPORTE");
        HCONTRA         =   j.getString("HCONTRA");
        HCOD_CONCEPTO   =   j.getString("HCOD_CONCEPTO");
        HCONCEPTO       =   j.getString("HCONCEPTO");
        HIMPORTE        =   j.getString("HIMPORTE");
        // Switches from getString to getDouble, so these three values must be numeric or the whole
        // record is rejected.
        DEBE            =   j.getDouble("DEBE");
        HABER           =   j.getDouble("HABER");
        SALDO           =   j.getDouble("SALDO");
        ADEBE           =   j.getString("ADEBE");
        AHABER          =   j.getString("AHABER");
        ASALDO          =   j.getString("ASALDO");
        TDEBE           =   j.getString("TDEBE");
        THABER          =   j.getString("THABER");
        TSALDO          =   j.getString("TSALDO");
        SIDEBE          =   j.getString("SIDEBE");
        SIHABER         =   j.getString("SIHABER");
        SISALDO         =   j.getString("SISALDO");
        SIADEBE         =   j.getString("SIADEBE");
        SIAHABER        =   j.getString("SIAHABER");
        SIASALDO        =   j.getString("SIASALDO");
        SITDEBE         =   j.getString("SITDEBE");
        SITHABER        =   j.getString("SITHABER");
        SITSALDO        =   j.getString("SITSALDO");
        MESES           =   j.getString("MESES");
        COLOR_PUNTEO    =   j.getString("COLOR_PUNTEO");
        PUEDE_VERF2     =   j.getString("PUEDE_VERF2");
        DEBE_NRAC       =   j.getString("DEBE_NRAC");
        HABER_NRAC      =   j.getString("HABER_NRAC");
        IMP_PRESUP      =   j.getString("IMP_PRESUP");
        TIP_PRESUP      =   j.getString("TIP_PRESUP");
        FECHA_ALTA      =   j.getString("FECHA_ALTA");
        FECHA_MODIF     =   j.getString("FECHA_MODIF");
        TITLEEXTRA1     =   j.getString("TITLEEXTRA1");
        TITLEEXTRA2     =   j.getString("TITLEEXTRA2");
        EXTRA1          =   j.getString("EXTRA1");
        EXTRA2          =   j.getString("EXTRA2");
        PERMISO         =   j.getString("PERMISO");
    }
}
