/*
 * Drives the login screen: on start it loads saved preferences, applies the theme, checks the
 * store version, and restores the remembered company and credentials, possibly logging in
 * automatically. A company is chosen from a toggled list backed by the static empresas list, which
 * also holds each company's saved user, password and company password. Logging in first runs
 * CargarEmpresas to prune PUB.EMPRESAS to the entries where the credentials work and pick the
 * current one. LogIn then checks the user, license and access flag before opening the main
 * activity for a result. State lives in static fields here and in PUB, and SavePreferences
 * persists it after most changes.
 */
package com.ixrarix.mais.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.ixrarix.mais.Adapters.ArrayAdapterString;
import com.ixrarix.mais.Adapters.RecyclerEmpresas;
import com.ixrarix.mais.Classes.CEmpresaPanel;
import com.ixrarix.mais.Classes.CEmpresas;
import com.ixrarix.mais.Classes.CUserAPP;
import com.ixrarix.mais.Classes.GET;
import com.ixrarix.mais.Classes.PUB;
import com.ixrarix.mais.Classes.VersionChecker;
import com.ixrarix.mais.Interfaces.OnEmpresaClickListener;
import com.ixrarix.mais.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnEmpresaClickListener so the RecyclerEmpresas adapter built in LoadEmpresas can
 * report the tapped company back to onEmpresaClickListener.
 */
public class Activity_Login extends Activity implements OnEmpresaClickListener{
    TextView title;
    EditText usuario;
    EditText password;
    Switch recordar;
    Switch autoentrar;
    ImageView salir;
    ImageView entrar;
    ImageView info;
    Spinner spinnertipoLogin;
    RelativeLayout linPasswordEmpresa;
    EditText passEmpresa;
    ImageView showPassword;
    LinearLayout linearPrincipal;

    LinearLayout linCABEmpresas;
    LinearLayout linEmpresas;
    LinearLayout linLogin;
    RecyclerView recyclerView;
    ImageView arrowEmpresas;
    ImageView search;
    TextView nombreEmpresa;
    TextView noRegistros;
    ImageView showPasswordEmpresa;

    /**
     * Static list of companies shown in the recycler; SavePreferences copies the current
     * credentials into the matching entry, and LoadEmpresasAPP drops entries the server no longer
     * returns.
     */
    public static ArrayList<CEmpresaPanel> empresas=new ArrayList<>();
    /**
     * Currently selected company; being static it outlives this activity instance, and
     * LoadEmpresas replaces it with a blank CEmpresaPanel when the list is empty.
     */
    public static CEmpresaPanel empresa;

    /**
     * Holds the second element of GET.GetUserAPP's result, stored during LogIn.
     */
    public static String USER_MSG="";

    /**
     * Request codes matched in onActivityResult: CODE_EMPRESAS for the company search screen,
     * CODE_EXIT for the main screen.
     */
    final int CODE_EMPRESAS=789;
    public final static int CODE_EXIT=987;

    /**
     * Each click handler or ShowEmpresas flips its flag after swapping the view state, so each
     * flag records what is currently shown.
     */
    boolean isShowEmpresas=false;
    boolean isShowPassword=false;
    boolean isShowPasswordEmpresa=false;

    Context context;

    RecyclerEmpresas recyclerEmpresas;

    /**
     * Optional extras read from the launching intent and passed unchanged to Activity_Main in
     * LogIn.
     */
    String NUM_SERIE;
    String NUM_DOCUMENTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        context=getApplicationContext();

        // Preferences must be loaded before the theme check because PUB.THEMEDARK is read from
        // them.
        PUB.LoadPreferences(context);

        /***Theme***/
        if(PUB.THEMEDARK)
        {
            // setTheme has to run before super.onCreate and setContentView so the layout is
            // inflated with the dark style.
            this.setTheme(R.style.DarkTheme);
        }
        /***Theme***/

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // permitAll lifts the thread policy, so blocking work on the main thread, such as waiting
        // on the version check with get() below and the calls made inside runOnUiThread, is not
        // reported or penalized.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        title=(TextView)findViewById(R.id.activity_login_title);
        usuario=(EditText)findViewById(R.id.activity_login_usuario);
        password=(EditText)findViewById(R.id.activity_login_password);
        recordar=(Switch)findViewById(R.id.activity_login_recordar);
        autoentrar=(Switch)findViewById(R.id.activity_login_autoentrar);
        salir=(ImageView)findViewById(R.id.activity_login_salir);
        entrar=(ImageView)findViewById(R.id.activity_login_entrar);
        info=(ImageView)findViewById(R.id.activity_login_info);
        showPassword=(ImageView)findViewById(R.id.activity_login_showPassword);
        showPasswordEmpresa=(ImageView)findViewById(R.id.activity_login_showPasswordEmpresa);
        linPasswordEmpresa=(RelativeLayout)findViewById(R.id.activity_login_linPasswordEmpresa) ;
        linCABEmpresas=(LinearLayout)findViewById(R.id.activity_login_linCABEmpresas);
        linEmpresas=(LinearLayout)findViewById(R.id.activity_login_linEmpresas);
        linLogin=(LinearLayout)findViewById(R.id.activity_login_linLogin);
        recyclerView=(RecyclerView)findViewById(R.id.activity_login_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        arrowEmpresas=(ImageView)findViewById(R.id.activity_login_arrowEmpresa) ;
        search=(ImageView)findViewById(R.id.activity_login_Search) ;
        nombreEmpresa=(TextView)findViewById(R.id.activity_login_nombreEmpresa);
        noRegistros=(TextView)findViewById(R.id.activity_login_noRegistros);
        spinnertipoLogin=(Spinner) findViewById(R.id.activity_login_spinnerTipoLogin);
        // The spinner position selects the login type used throughout: 0 uses GET.GetUsuario, 1
        // uses GET.GetUsuarioMAIS and also requires the company password.
        ArrayAdapterString arrayAdapterString= new ArrayAdapterString(context,Arrays.asList(this.getResources().getStringArray(R.array.arrayLogin)));
        spinnertipoLogin.setAdapter(arrayAdapterString);
        passEmpresa =(EditText) findViewById(R.id.activity_login_passwordEmpresa);

        linearPrincipal=(LinearLayout)findViewById(R.id.activity_login_linearPrincipal);
        if(PUB.THEMEDARK)
        {
            linearPrincipal.setBackgroundResource(R.mipmap.bg_dark);
        }

        /***Activity***/
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title tap opens a mail chooser addressed to PUB.CORREO with device information
                // prefilled; if no app can handle it, the exception is swallowed and nothing
                // happens.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"+PUB.CORREO));
                intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n"+"Información del dispositivo:"+"\n"+PUB.DeviceInfo());

                try {
                    startActivity(Intent.createChooser(intent, ""));
                } catch (ActivityNotFoundException ex) {
                }
            }
        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_Login.this,Activity_Info.class));
            }
        });
        recordar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Auto-enter is enabled only while remember is checked, and it is reset to
                // unchecked on every change, so the user must choose it again.
                autoentrar.setEnabled(b);
                autoentrar.setChecked(false);
            }
        });
        showPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShowPassword true means the text is currently visible, so this branch masks it
                // again; the company password toggle below follows the same pattern.
                if(isShowPassword)
                {
                    password.setTransformationMethod(new PasswordTransformationMethod());
                    showPassword.setImageDrawable(getDrawable(R.drawable.ic_visibility));
                }
                else
                {
                    password.setTransformationMethod(null);
                    showPassword.setImageDrawable(getDrawable(R.drawable.ic_visibility_off));
                }
                isShowPassword=!isShowPassword;
            }
        });
        showPasswordEmpresa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowPasswordEmpresa)
                {
                    passEmpresa.setTransformationMethod(new PasswordTransformationMethod());
                    showPasswordEmpresa.setImageDrawable(getDrawable(R.drawable.ic_visibility));
                }
                else
                {
                    passEmpresa.setTransformationMethod(null);
                    showPasswordEmpresa.setImageDrawable(getDrawable(R.drawable.ic_visibility_off));
                }
                isShowPasswordEmpresa=!isShowPasswordEmpresa;
            }
        });
        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        entrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String user = usuario.getText().toString();
                String pass = password.getText().toString();
                boolean enableLogIn = false;

                // A selected company with a non-empty code is required; otherwise the list is
                // opened so one can be picked.
                if(empresa!=null && !empresa.CODIGO.isEmpty()) {
                    if (!user.isEmpty() && !pass.isEmpty())
                    {
                        // Any position other than 0 or 1 leaves enableLogIn false, so the click
                        // does nothing.
                        switch (spinnertipoLogin.getSelectedItemPosition())
                        {
                            case 0:
                                    enableLogIn=true;
                            break;
                            case 1:
                                String passEmp = passEmpresa.getText().toString();
                                // Empty input is rejected only when the company has a password;
                                // otherwise the input must equal PASS_EMP exactly. Example:
                                // PASS_EMP empty and input empty gives equals true and login
                                // proceeds; PASS_EMP "x" and input "y" shows the error.
                                if(passEmp.isEmpty() && !empresa.PASS_EMP.isEmpty()){
                                    Snackbar.make(v, R.string.escribePassEmpresa, Snackbar.LENGTH_SHORT).show();
                                    passEmpresa.requestFocus();
                                }
                                else if (passEmp.equals(empresa.PASS_EMP)) {
                                    enableLogIn=true;
                                } else {
                                    Snackbar.make(v, R.string.passEmpresaError, Snackbar.LENGTH_SHORT).show();
                                }
                            break;
                        }

                        if(enableLogIn)
                        {
                            // Order matters: called from the UI thread, runOnUiThread runs
                            // CargarEmpresas immediately, so PUB.EMPRESAS is pruned and
                            // PUB.EMPRESAACTUAL resolved before LogIn checks it.
                            CargarEmpresas(user, pass);
                            LogIn(user, pass);
                        }

                    } else {
                        Snackbar.make(v, R.string.rellenarUsuarioPassword, Snackbar.LENGTH_SHORT).show();
                        // Focus moves to the user field only when it is the empty one; an empty
                        // password alone just shows the message.
                        if(user.isEmpty()){
                           usuario.requestFocus();
                        }
                    }
                }
                else
                {
                    Snackbar.make(v, R.string.seleccionaEmpresa, Snackbar.LENGTH_SHORT).show();
                    ShowEmpresas();
                }
            }
        });
        linCABEmpresas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowEmpresas();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchEmpresas();
            }
        });
        spinnertipoLogin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The company password row is shown for every position except 0.
                linPasswordEmpresa.setVisibility(position==0?View.GONE:View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        /***Activity***/

        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            NUM_SERIE=bundle.getString("SERIE");
            NUM_DOCUMENTO=bundle.getString("DOCUMENTO");
        }

        // The device id is set before any login because LogIn logs it and sends it with
        // setUserAPP.
        PUB.DEVICE_ID=PUB.SpecialID(context);
        try {
            String VERSION = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The installed version name is normalized with DateSpanishToEnglish and stripped of
            // slashes so it can be compared as an integer with the store version.
            PUB.APPVERSION = PUB.DateSpanishToEnglish(VERSION).replace("/", "");
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }

        VersionChecker versionChecker=new VersionChecker();
        try {
            // execute().get() blocks this thread until VersionChecker finishes; its result goes
            // through the same normalization as APPVERSION.
            String VERSIONMARKET = PUB.DateSpanishToEnglish(versionChecker.execute().get()).replace("/","");;

            // Only a strictly greater store value shows the non-cancelable dialog; accepting opens
            // the store entry through PUB.GotoApp, cancel just dismisses it.
            if(Integer.parseInt(VERSIONMARKET)>Integer.parseInt(PUB.APPVERSION))
            {
                new AlertDialog.Builder(this).setCancelable(false).setTitle(R.string.informacion).setMessage("Hay una actualización").setCancelable(false)
                        .setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PUB.GotoApp(Activity_Login.this,"com.ixrarix.maisAPP");
                    }
                }).setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }catch(InterruptedException | ExecutionException e1){
            e1.printStackTrace();
        }

        // Restoring preferences last means all views and listeners already exist, and an automatic
        // login can start from here.
        LoadPreferences();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Returning from the main screen always calls GET.SetLogin with "S" (LogIn set "E" before
        // opening it), and finishes this screen only on RESULT_OK, so any other result comes back
        // to the login form.
        switch(requestCode) {
            case CODE_EXIT:
                GET.SetLogin("S");
            if (resultCode == RESULT_OK) {
                finish();
            }
            break;
            case CODE_EMPRESAS:
                // After the search screen returns, the adapter is rebuilt over the static empresas
                // list.
                LoadEmpresas();
            break;
        }
    }
    @Override
    public void onBackPressed() {
        // Back first closes the company list if it is open, instead of leaving the activity.
        if(isShowEmpresas) {
            ShowEmpresas();
        }else {
            super.onBackPressed();
        }
    }
    @Override
    public void onEmpresaClickListener(CEmpresaPanel empresaSelected) {

        nombreEmpresa.setText(empresaSelected.NOMBRE);
        ShowEmpresas();

        // The tapped company's saved credentials replace the typed ones only when switching from a
        // different, already selected company; with no previous selection the fields keep their
        // text.
        if(empresa!=null && !empresa.CODIGO.equals(empresaSelected.CODIGO)) {
            usuario.setText(empresaSelected.USUARIO);
            password.setText(empresaSelected.PASSWORD);
        }

        empresa=empresaSelected;
        // Sets PUB.URL_CNX to the company's ENLACE and PUB.EMPRESAACTUAL to its last chosen entry,
        // then CargarEmpresas filters with the company's saved credentials.
        PUB.URL_CNX=empresaSelected.ENLACE;
        PUB.EMPRESAACTUAL=empresaSelected.EMP_ELEGIDA;
        CargarEmpresas(empresaSelected.USUARIO,empresaSelected.PASSWORD);

        // Auto-enter checks the text fields but logs in with the company's stored credentials.
        if(PUB.AUTOENTRAR && !usuario.getText().toString().isEmpty() && !password.getText().toString().isEmpty()){
            LogIn(empresa.USUARIO,empresa.PASSWORD);
        }
    }

    /**
     * Copies the form state into PUB and into the selected company, updates the first entry of
     * empresas with the same CODIGO, and persists both the company list and the preferences; with
     * no selection only the persistence runs.
     */
    void SavePreferences(){
        PUB.RECORDAR= recordar.isChecked();
        PUB.AUTOENTRAR= autoentrar.isChecked();
        PUB.INDEX_TIPO_LOGIN=spinnertipoLogin.getSelectedItemPosition();

        if(empresa!=null) {
            empresa.USUARIO = usuario.getText().toString();
            empresa.PASSWORD = password.getText().toString();
            // Serialized after USUARIO and PASSWORD are updated, so the saved selection carries
            // the current form credentials.
            PUB.EMPRESA_SELECCIONADA = empresa.ToJSON(empresa);
            for(CEmpresaPanel eAPP : empresas){
                if(eAPP.CODIGO.equals(empresa.CODIGO))
                {
                    eAPP.USUARIO = empresa.USUARIO;
                    eAPP.PASSWORD = empresa.PASSWORD;
                    eAPP.EMP_ELEGIDA = empresa.EMP_ELEGIDA;
                    eAPP.PASS_EMP = empresa.PASS_EMP;
                    break;
                }
            }
            PUB.SaveEmpresasElegidas(context);
            PUB.SavePreferences(context);
        }
        else
        {
            PUB.SaveEmpresasElegidas(context);
            PUB.SavePreferences(context);
        }
    }
    /**
     * Rebinds the list and restores switches and login type; when remember is on, it rebuilds the
     * saved company, refreshes the list from the server, and refills the form only if the company
     * is still listed.
     */
    void LoadPreferences() {

        LoadEmpresas();
        // Setting recordar can fire its listener, which unchecks autoentrar; autoentrar is set
        // afterwards so its saved value survives.
        recordar.setChecked(PUB.RECORDAR);
        autoentrar.setChecked(PUB.AUTOENTRAR);
        spinnertipoLogin.setSelection(PUB.INDEX_TIPO_LOGIN);

        if (PUB.RECORDAR) {
            if(!PUB.EMPRESA_SELECCIONADA.isEmpty())
            {
                CEmpresaPanel empresa=new CEmpresaPanel();
                try {
                    // The saved selection is parsed as a JSON array and its first element used; a
                    // parse failure skips the refresh and form restore.
                    empresa=new CEmpresaPanel((JSONObject) new JSONArray(PUB.EMPRESA_SELECCIONADA).get(0));

                    // Called here on the UI thread it runs at once, pruning empresas against the
                    // server list before the existence check below.
                    LoadEmpresasAPP();
                    boolean exists=false;
                    for (CEmpresaPanel eAPP : empresas)
                    {
                        if(empresa.CODIGO.equals(eAPP.CODIGO))
                        {
                            exists=true;
                            break;
                        }

                    }
                    if(!exists){
                        empresas.remove(empresa);
                    }
                    else {
                        PUB.URL_CNX=empresa.ENLACE;
                        usuario.setText(empresa.USUARIO);
                        password.setText(empresa.PASSWORD);

                        // The company password is restored only for login type 1, the only type
                        // that checks it.
                        if(PUB.INDEX_TIPO_LOGIN==1) {
                            passEmpresa.setText(empresa.PASS_EMP);
                        }
                        PUB.EMPRESAACTUAL=empresa.EMP_ELEGIDA;
                        CargarEmpresas(empresa.USUARIO,empresa.PASSWORD);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Points the static selection at the list's own entry with the same code, so later
                // edits made by SavePreferences reach that entry.
                for (CEmpresaPanel eAPP : empresas)
                {
                    if(eAPP.CODIGO.equals(empresa.CODIGO))
                    {
                        Activity_Login.empresa=eAPP;
                        nombreEmpresa.setText(Activity_Login.empresa.NOMBRE);
                    }
                }
            }

            // Outside the block above, empresa again means the static selection, which the loop
            // may just have set.
            if (PUB.AUTOENTRAR && empresa!=null) {
                   LogIn(empresa.USUARIO, empresa.PASSWORD);
            }
        }
    }

    /**
     * Checks the credentials, then in turn the resolved sub-company, the license and the
     * per-company access flag, opening Activity_Main only if all pass; each failure shows a
     * Snackbar and stops.
     */
    void LogIn(final String user, final String password){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(PUB.CheckConnectivity(context)) {

                    ArrayList<CUserAPP> users=new ArrayList<CUserAPP>();
                    // Same login type switch as in CargarEmpresas; an unexpected position keeps
                    // the empty list and is treated as a bad login.
                    switch (spinnertipoLogin.getSelectedItemPosition()) {
                        case 0:
                            users = GET.GetUsuario(user, password);
                            break;
                        case 1:
                            users = GET.GetUsuarioMAIS(user, password);
                            break;
                    }

                    if(users.size()>0)
                    {
                        // CargarEmpresas leaves EMPRESAACTUAL empty when it had no previous value
                        // and no entry of PUB.EMPRESAS remained after pruning.
                        if(PUB.EMPRESAACTUAL.isEmpty()) {
                            Snackbar.make(entrar, "No tiene privilegios para entrar en ninguna empresa.", Snackbar.LENGTH_SHORT).show();
                            return;
                        }

                        // Saved before the license check, so the remembered credentials persist
                        // even if access is then refused.
                        SavePreferences();
                        PUB.USER=users.get(0);

                        if(Boolean.valueOf(GET.GetLicense(empresa.CODIGO)))
                        {
                            // GetUserAPP gives the access flag at index 0 and a message at index
                            // 1; only "S" grants access.
                            List<String> userAPP=GET.GetUserAPP(empresa.CODIGO);
                            String allowed=userAPP.get(0);
                            USER_MSG=userAPP.get(1);

                            if(allowed.equals("S"))
                            {
                                GET.SetLogin("E");
                                PUB.setLOG(PUB.LOG_CONECTA, PUB.USER.USUARIO+" - "+PUB.DEVICE_ID);

                                // User type sent to the server: "E" for regular/admin users, "C" for "C" users
                                String tipo;
                                switch (PUB.USER.ADMINISTRADOR) {
                                    case "S":
                                    case "N":
                                        tipo="E";
                                        break;
                                    case "C":
                                        tipo="C";
                                        break;
                                    // Any other ADMINISTRADOR value sends an empty type.
                                    default:
                                        tipo="";
                                        break;
                                }

                                // ISLOGINOK records the outcome, true here and false in the
                                // bad-login branch, each followed by SavePreferences.
                                PUB.ISLOGINOK=true;
                                SavePreferences();
                                PUB.setUserAPP(empresa.CODIGO, PUB.USER.USUARIO, PUB.USER.CODIGO, tipo, PUB.DEVICE_ID, PUB.DeviceInfo());

                                Intent intent = new Intent(Activity_Login.this, Activity_Main.class);
                                intent.putExtra("SERIE", NUM_SERIE);
                                intent.putExtra("DOCUMENTO", NUM_DOCUMENTO);
                                // Started for result with CODE_EXIT so onActivityResult can reset
                                // the login flag and decide whether to close this screen.
                                startActivityForResult(intent, CODE_EXIT);
                            }
                            else
                            {
                                Snackbar.make(entrar, "Usuario bloqueado", Snackbar.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Snackbar.make(entrar, "No hay licencias disponibles", Snackbar.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        PUB.ISLOGINOK=false;
                        SavePreferences();
                        Snackbar.make(entrar, R.string.badLogin, Snackbar.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Snackbar.make(entrar, getResources().getString(R.string.noConexion), Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Toggles between the company list and the login panel and flips the arrow icon; used both for
     * clicks and to close the list after a selection.
     */
    void ShowEmpresas(){

        if(isShowEmpresas){
            linEmpresas.setVisibility(View.GONE);
            linLogin.setVisibility(View.VISIBLE);
            arrowEmpresas.setImageResource(R.drawable.ic_arrow_down);
        }
        else
        {
            linEmpresas.setVisibility(View.VISIBLE);
            linLogin.setVisibility(View.GONE);
            arrowEmpresas.setImageResource(R.drawable.ic_arrow_up);
        }

        isShowEmpresas=!isShowEmpresas;
    }
    void SearchEmpresas(){

        // PUB.TYPEDATA is set before starting Activity_Recycler, which opens for result under
        // CODE_EMPRESAS.
        if(PUB.CheckConnectivity(context)){
            PUB.TYPEDATA= PUB.ETypeData.EMPRESAS;
            Intent intent = new Intent(context, Activity_Recycler.class);
            intent.putExtra("ONLY_SEARCH",true);
            startActivityForResult(intent, CODE_EMPRESAS);
        }
        else
        {
            Snackbar.make(entrar, getResources().getString(R.string.noConexion), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds a fresh adapter over the static list with this activity as click listener; an empty
     * list also resets the selection and the form.
     */
    void LoadEmpresas(){

        recyclerEmpresas =new RecyclerEmpresas(context,empresas,Activity_Login.this);
        recyclerView.setAdapter(recyclerEmpresas);

        if(empresas.size() > 0)
        {
            noRegistros.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }
        else
        {
            noRegistros.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            nombreEmpresa.setText(R.string.empresa);
            empresa=new CEmpresaPanel();
            usuario.setText("");
            password.setText("");
            passEmpresa.setText("");
            // Unchecking remember can fire its listener, which disables and unchecks auto-enter
            // before the state is saved.
            recordar.setChecked(false);
            SavePreferences();
        }
    }
    /**
     * Refreshes PUB.EMPRESAS and keeps only entries where the given credentials log in, then
     * restores or picks PUB.EMPRESAACTUAL and records its position in PUB.INDEXEMPRESAACTUAL.
     */
    void CargarEmpresas(final String user, final String password){

       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               if(PUB.CheckConnectivity(context)) {

                   GET.GetEmpresas();

                   // EMPRESAACTUAL is overwritten for each entry during the probe loop, so the
                   // caller's value is kept here and restored afterwards.
                   String empresaActual=PUB.EMPRESAACTUAL;

                   // One slot per entry, with -1 meaning keep; a failing entry stores its own
                   // index.
                   int indexToRemove[]=new int[PUB.EMPRESAS.size()];

                   for (int i=0;i<indexToRemove.length;i++)
                   {
                       indexToRemove[i]=-1;
                   }

                   for (int pos=0;pos<PUB.EMPRESAS.size();pos++)
                   {
                       PUB.EMPRESAACTUAL = PUB.EMPRESAS.get(pos).COD_EMPRESA+"_"+PUB.EMPRESAS.get(pos).ANIO_EMPRESA;
                       ArrayList<CUserAPP> users=new ArrayList<CUserAPP>();
                       switch (spinnertipoLogin.getSelectedItemPosition()) {
                           case 0:
                               users = GET.GetUsuario(user, password);
                               break;
                           case 1:
                               users = GET.GetUsuarioMAIS(user, password);
                               break;
                       }

                       if(users.size()<=0)
                       {
                          indexToRemove[pos]=pos;
                       }
                   }

                   // Sorting puts the -1 slots first and the indexes in ascending order, and the
                   // loop removes from highest index down, so earlier removals never shift a
                   // pending one. Example: 3 entries where 0 and 2 fail give [0,-1,2], sorted
                   // [-1,0,2]; index 2 then 0 is removed, leaving the old entry 1.
                   Arrays.sort(indexToRemove);

                   for (int i = indexToRemove.length-1; i >=0; i--)
                   {
                       if(indexToRemove[i]!=-1)
                       {
                           PUB.EMPRESAS.remove(indexToRemove[i]);
                           PUB.EMPRESASSTRING.remove(indexToRemove[i]);
                       }
                   }

                   PUB.EMPRESAACTUAL=empresaActual;

                   // With no previous choice, the first entry whose year equals the current
                   // calendar year wins, else the first entry; if the list is empty EMPRESAACTUAL
                   // stays empty and LogIn will refuse.
                   if(PUB.EMPRESAACTUAL.isEmpty()) {
                       int pos = 0;
                       String yearActual = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                       for (CEmpresas e : PUB.EMPRESAS) {
                           if (e.ANIO_EMPRESA.equals(yearActual)) {
                               PUB.EMPRESAACTUAL = e.COD_EMPRESA+"_"+e.ANIO_EMPRESA;
                               PUB.INDEXEMPRESAACTUAL = pos;
                               break;
                           }
                           pos++;
                       }
                       if(PUB.EMPRESAACTUAL.isEmpty() && PUB.EMPRESAS.size()>0){
                           PUB.EMPRESAACTUAL=PUB.EMPRESAS.get(0).COD_EMPRESA+"_"+PUB.EMPRESAS.get(0).ANIO_EMPRESA;
                           PUB.INDEXEMPRESAACTUAL=0;
                       }
                   }
                   else {

                       // With a previous choice only its position is looked up; if that entry was
                       // pruned, INDEXEMPRESAACTUAL keeps its old value and EMPRESAACTUAL is
                       // unchanged.
                       int actual=0;
                       for (CEmpresas e : PUB.EMPRESAS) {
                           if ((e.COD_EMPRESA+"_"+e.ANIO_EMPRESA).equals(PUB.EMPRESAACTUAL)) {
                               PUB.INDEXEMPRESAACTUAL = actual;
                               break;
                           }
                           actual++;
                       }
                   }

                   SavePreferences();
               }
               else
               {
                   Snackbar.make(entrar, getResources().getString(R.string.noConexion), Snackbar.LENGTH_SHORT).show();
               }
           }
       });
    }
    /**
     * Fetches the company list with PUB.URL_MAIS as connection and removes from empresas every
     * entry with no match in it, as judged by CEmpresaPanel.IsEqual.
     */
    void LoadEmpresasAPP(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String urlcnx_original=PUB.URL_CNX;
                // URL_CNX is swapped only around this call and restored right after, so the
                // selected company's connection stays in place.
                PUB.URL_CNX=PUB.URL_MAIS;

                ArrayList<CEmpresaPanel> list=GET.GetEmpresasAPP();

                PUB.URL_CNX=urlcnx_original;

                // Entries to drop are collected first and removed after the scan, so removal does
                // not disturb the index loop.
                ArrayList<CEmpresaPanel> empresasEliminar=new ArrayList<>();
                CEmpresaPanel empresaEliminar;
                boolean isEqual;

                for(int pos = 0;pos<empresas.size();pos++) {
                    int ePos = 0;
                    isEqual=false;
                    for (ePos=0;ePos<list.size();ePos++)
                    {
                        if(empresa.IsEqual(empresas.get(pos), list.get(ePos)))
                        {
                            isEqual=true;
                            break;
                        }
                    }
                    if(!isEqual)
                    {
                        empresaEliminar=empresas.get(pos);
                        empresasEliminar.add(empresaEliminar);
                    }
                }

                for(CEmpresaPanel eliminar:empresasEliminar)
                {
                    empresas.remove(eliminar);
                }

                // Persisting afterwards saves the pruned list.
                SavePreferences();
            }
        });
    }
}
