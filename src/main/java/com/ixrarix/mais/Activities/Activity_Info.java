/*
 * Fills a read-only info screen with the installed version name and with the device id and support
 * address held in PUB. It adds a six-line block with the company's names, tax id, address, phones
 * and web only when the screen is started with TIPO "E" and a company has been loaded into
 * Activity_Main.empresaMAIS.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixrarix.mais.Classes.CEmpresaMAIS;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.R;

/**
 * The app's version, the device id and the support address. Opened from Help ("TIPO" = "E"), it
 * also shows the company the user is logged in to.
 */
public class Activity_Info extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        if(PUB.THEMEDARK){setTheme(R.style.DarkTheme);}else{setTheme(R.style.AppTheme);}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        TextView version = (TextView) findViewById(R.id.activity_info_version);
        TextView dispositivo = (TextView) findViewById(R.id.activity_info_dispositivo);
        TextView correo = (TextView) findViewById(R.id.activity_info_correo);
        TextView empresa = (TextView) findViewById(R.id.activity_info_empresa);

        try {
            // If the package lookup fails, the version line keeps whatever text the layout gives
            // it.
            version.setText("Versión: " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        dispositivo.setText("Dispositivo: " + PUB.DEVICE_ID);
        correo.setText("Soporte: " + PUB.CORREO);

        CEmpresaMAIS e = Activity_Main.empresaMAIS;
        // Comparing from the literal side means a missing TIPO extra cannot fail here; without "E"
        // the company view keeps the visibility the layout gives it.
        if("E".equals(getIntent().getStringExtra("TIPO")) && e != null){
            empresa.setVisibility(View.VISIBLE);
            empresa.setText(e.NOM_COMERCIAL + "\n" + e.NOM_FISCAL + " - " + e.CIF + "\n" + e.DIR1 + " " + e.DIR2 + "\n"
                    + e.COD_POSTAL + " " + e.POBLACION + " (" + e.PROVINCIA + ") " + e.PAIS + "\n"
                    + e.TLF1 + " " + e.MOV + "\n" + e.EMAIL + " " + e.WEB);
        }
    }
}
