/*
 * Holds one report row as plain public doubles, five groups of seventeen values each, plus five
 * text fields. These are filled by name from a JSONObject, or left at their defaults by the empty
 * constructor. Each numeric group has one field per month abbreviation in calendar order, a 1T to
 * 4T field after each run of three months, and a closing total field. The class stores these
 * values as received and never derives one from another. The JSON constructor reads every key in
 * declaration order and throws JSONException at the first key that is missing or unreadable, so no
 * half-filled instance reaches the caller. toString shows only the overall TOTAL.
 */
package com.ixrarix.mais.Classes;

import org.json.JSONException;
import org.json.JSONObject;

public class CInforme {

    /**
     * BASE group. In this group and the four after it, the 1T to 4T and total fields are read
     * straight from the row; nothing in this class adds up the month fields, so they agree only if
     * the source row already keeps them consistent.
     */
    public double BASE_ENE;
    public double BASE_FEB;
    public double BASE_MAR;
    public double BASE_1T;
    public double BASE_ABR;
    public double BASE_MAY;
    public double BASE_JUN;
    public double BASE_2T;
    public double BASE_JUL;
    public double BASE_AGO;
    public double BASE_SEP;
    public double BASE_3T;
    public double BASE_OCT;
    public double BASE_NOV;
    public double BASE_DIC;
    public double BASE_4T;
    public double BASE_TOTAL;

    /**
     * IVA values, in the same month, 1T to 4T, total order as BASE; each JSON key matches its
     * field name exactly.
     */
    public double IVA_ENE;
    public double IVA_FEB;
    public double IVA_MAR;
    public double IVA_1T;
    public double IVA_ABR;
    public double IVA_MAY;
    public double IVA_JUN;
    public double IVA_2T;
    public double IVA_JUL;
    public double IVA_AGO;
    public double IVA_SEP;
    public double IVA_3T;
    public double IVA_OCT;
    public double IVA_NOV;
    public double IVA_DIC;
    public double IVA_4T;
    public double IVA_TOTAL;

    /**
     * REC values in the same layout; renaming a field here also means changing its key string in
     * the constructor, since the mapping is by literal key text.
     */
    public double REC_ENE;
    public double REC_FEB;
    public double REC_MAR;
    public double REC_1T;
    public double REC_ABR;
    public double REC_MAY;
    public double REC_JUN;
    public double REC_2T;
    public double REC_JUL;
    public double REC_AGO;
    public double REC_SEP;
    public double REC_3T;
    public double REC_OCT;
    public double REC_NOV;
    public double REC_DIC;
    public double REC_4T;
    public double REC_TOTAL;

    /**
     * IRPFB values in the same layout.
     */
    public double IRPFB_ENE;
    public double IRPFB_FEB;
    public double IRPFB_MAR;
    public double IRPFB_1T;
    public double IRPFB_ABR;
    public double IRPFB_MAY;
    public double IRPFB_JUN;
    public double IRPFB_2T;
    public double IRPFB_JUL;
    public double IRPFB_AGO;
    public double IRPFB_SEP;
    public double IRPFB_3T;
    public double IRPFB_OCT;
    public double IRPFB_NOV;
    public double IRPFB_DIC;
    public double IRPFB_4T;
    public double IRPFB_TOTAL;

    /**
     * TOTAL group; its overall field is named TOTAL rather than TOTAL_TOTAL, and the JSON key it
     * is read from is also plain TOTAL.
     */
    public double TOTAL_ENE;
    public double TOTAL_FEB;
    public double TOTAL_MAR;
    public double TOTAL_1T;
    public double TOTAL_ABR;
    public double TOTAL_MAY;
    public double TOTAL_JUN;
    public double TOTAL_2T;
    public double TOTAL_JUL;
    public double TOTAL_AGO;
    public double TOTAL_SEP;
    public double TOTAL_3T;
    public double TOTAL_OCT;
    public double TOTAL_NOV;
    public double TOTAL_DIC;
    public double TOTAL_4T;
    public double TOTAL;

    /**
     * Text fields read with getString; with the empty constructor they stay null, so code that
     * reads them must allow for that.
     */
    public String TITLEEXTRA1;
    public String TITLEEXTRA2;
    public String EXTRA1;
    public String EXTRA2;
    public String PERMISO;

    /**
     * Concatenates the raw double, so a TOTAL of 100 prints as TOTAL: 100.0€ and 12345678 prints
     * as TOTAL: 1.2345678E7€, with no rounding or locale formatting.
     */
    @Override
    public String toString() {
        return "TOTAL: " + this.TOTAL + "€";
    }

    /**
     * Leaves every double at 0.0 and every String at null, for callers that fill the public fields
     * by hand.
     */
    public CInforme() {

    }

    /**
     * Reads the 85 numeric keys with getDouble, which also accepts a numeric string, then the five
     * text keys; any missing key aborts construction with JSONException.
     */
    public CInforme(JSONObject row) throws JSONException {
        this.BASE_ENE = row.getDouble("BASE_ENE");
        this.BASE_FEB = row.getDouble("BASE_FEB");
        this.BASE_MAR = row.getDouble("BASE_MAR");
        this.BASE_1T = row.getDouble("BASE_1T");
        this.BASE_ABR = row.getDouble("BASE_ABR");
        this.BASE_MAY = row.getDouble("BASE_MAY");
        this.BASE_JUN = row.getDouble("BASE_JUN");
        this.BASE_2T = row.getDouble("BASE_2T");
        this.BASE_JUL = row.getDouble("BASE_JUL");
        this.BASE_AGO = row.getDouble("BASE_AGO");
        this.BASE_SEP = row.getDouble("BASE_SEP");
        this.BASE_3T = row.getDouble("BASE_3T");
        this.BASE_OCT = row.getDouble("BASE_OCT");
        this.BASE_NOV = row.getDouble("BASE_NOV");
        this.BASE_DIC = row.getDouble("BASE_DIC");
        this.BASE_4T = row.getDouble("BASE_4T");
        this.BASE_TOTAL = row.getDouble("BASE_TOTAL");
        this.IVA_ENE = row.getDouble("IVA_ENE");
        this.IVA_FEB = row.getDouble("IVA_FEB");
        this.IVA_MAR = row.getDouble("IVA_MAR");
        this.IVA_1T = row.getDouble("IVA_1T");
        this.IVA_ABR = row.getDouble("IVA_ABR");
        this.IVA_MAY = row.getDouble("IVA_MAY");
        this.IVA_JUN = row.getDouble("IVA_JUN");
        this.IVA_2T = row.getDouble("IVA_2T");
        this.IVA_JUL = row.getDouble("IVA_JUL");
        this.IVA_AGO = row.getDouble("IVA_AGO");
        this.IVA_SEP = row.getDouble("IVA_SEP");
        this.IVA_3T = row.getDouble("IVA_3T");
        this.IVA_OCT = row.getDouble("IVA_OCT");
        this.IVA_NOV = row.getDouble("IVA_NOV");
        this.IVA_DIC = row.getDouble("IVA_DIC");
        this.IVA_4T = row.getDouble("IVA_4T");
        this.IVA_TOTAL = row.getDouble("IVA_TOTAL");
        this.REC_ENE = row.getDouble("REC_ENE");
        this.REC_FEB = row.getDouble("REC_FEB");
        this.REC_MAR = row.getDouble("REC_MAR");
        this.REC_1T = row.getDouble("REC_1T");
        this.REC_ABR = row.getDouble("REC_ABR");
        this.REC_MAY = row.getDouble("REC_MAY");
        this.REC_JUN = row.getDouble("REC_JUN");
        this.REC_2T = row.getDouble("REC_2T");
        this.REC_JUL = row.getDouble("REC_JUL");
        this.REC_AGO = row.getDouble("REC_AGO");
        this.REC_SEP = row.getDouble("REC_SEP");
        this.REC_3T = row.getDouble("REC_3T");
        this.REC_OCT = row.getDouble("REC_OCT");
        this.REC_NOV = row.getDouble("REC_NOV");
        this.REC_DIC = row.getDouble("REC_DIC");
        this.REC_4T = row.getDouble("REC_4T");
        this.REC_TOTAL = row.getDouble("REC_TOTAL");
        this.IRPFB_ENE = row.getDouble("IRPFB_ENE");
        this.IRPFB_FEB = row.getDouble("IRPFB_FEB");
        this.IRPFB_MAR = row.getDouble("IRPFB_MAR");
        this.IRPFB_1T = row.getDouble("IRPFB_1T");
        this.IRPFB_ABR = row.getDouble("IRPFB_ABR");
        this.IRPFB_MAY = row.getDouble("IRPFB_MAY");
        this.IRPFB_JUN = row.getDouble("IRPFB_JUN");
        this.IRPFB_2T = row.getDouble("IRPFB_2T");
        this.IRPFB_JUL = row.getDouble("IRPFB_JUL");
        this.IRPFB_AGO = row.getDouble("IRPFB_AGO");
        this.IRPFB_SEP = row.getDouble("IRPFB_SEP");
        this.IRPFB_3T = row.getDouble("IRPFB_3T");
        this.IRPFB_OCT = row.getDouble("IRPFB_OCT");
        this.IRPFB_NOV = row.getDouble("IRPFB_NOV");
        this.IRPFB_DIC = row.getDouble("IRPFB_DIC");
        this.IRPFB_4T = row.getDouble("IRPFB_4T");
        this.IRPFB_TOTAL = row.getDouble("IRPFB_TOTAL");
        this.TOTAL_ENE = row.getDouble("TOTAL_ENE");
        this.TOTAL_FEB = row.getDouble("TOTAL_FEB");
        this.TOTAL_MAR = row.getDouble("TOTAL_MAR");
        this.TOTAL_1T = row.getDouble("TOTAL_1T");
        this.TOTAL_ABR = row.getDouble("TOTAL_ABR");
        this.TOTAL_MAY = row.getDouble("TOTAL_MAY");
        this.TOTAL_JUN = row.getDouble("TOTAL_JUN");
        this.TOTAL_2T = row.getDouble("TOTAL_2T");
        this.TOTAL_JUL = row.getDouble("TOTAL_JUL");
        this.TOTAL_AGO = row.getDouble("TOTAL_AGO");
        this.TOTAL_SEP = row.getDouble("TOTAL_SEP");
        this.TOTAL_3T = row.getDouble("TOTAL_3T");
        this.TOTAL_OCT = row.getDouble("TOTAL_OCT");
        this.TOTAL_NOV = row.getDouble("TOTAL_NOV");
        this.TOTAL_DIC = row.getDouble("TOTAL_DIC");
        this.TOTAL_4T = row.getDouble("TOTAL_4T");
        this.TOTAL = row.getDouble("TOTAL");
        this.TITLEEXTRA1 = row.getString("TITLEEXTRA1");
        this.TITLEEXTRA2 = row.getString("TITLEEXTRA2");
        this.EXTRA1 = row.getString("EXTRA1");
        this.EXTRA2 = row.getString("EXTRA2");
        this.PERMISO = row.getString("PERMISO");
    }
}
