/*
 * Runs a sign-up screen that collects nickname, email, birth date, password (typed twice), phone
 * and two spinner choices, then registers the account in two network steps. A tap on the OK button
 * runs Cadastrar, which checks the fields locally and asks the user to confirm the email;
 * confirming runs cadastroWeb, which copies the fields into member strings and resolves an FCM
 * token. verficaNick then posts nick and email with Volley, and only an "ok" reply leads to
 * Cadastrar_Servidor, which sends the whole record through Retrofit and opens the login screen on
 * success. A static instance reference, set in onCreate and cleared in onDestroy, is checked by
 * the async callbacks before they show messages. A progress dialog opened by InicioDialog is
 * closed by FimDialog on each failing path and on success.
 */
package br.beldabex;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import classes.diversas.util.AlertaDialog;
import classes.diversas.util.ApiConfig;
import classes.diversas.util.AppConfig;
import classes.diversas.util.Diversas;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.ServerResponse;
import classes.diversas.util.SnackBar;
import classes.diversas.util.VerificaConexao;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.iid.FirebaseInstanceId;

import dmax.dialog.SpotsDialog;

import java.text.Normalizer;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class Cadastro_Phone_Activity extends AppCompatActivity {
    /**
     * Banner created in onCreate and driven by the lifecycle: resumed in onResume, paused in
     * onStop, destroyed in onDestroy.
     */
    private AdView adView_1;
    /**
     * Root DrawerLayout of the screen, used as the anchor view for every snackbar the activity
     * shows.
     */
    private DrawerLayout coordinatorLayout;
    private Spinner spn_sexo, spn_interesse;
    private TextInputEditText edt_email, edt_nick, edt_senha1, edt_senha2, edt_fone;
    private TextInputEditText edt_data;
    private FloatingActionButton ok;
    private CheckBox cbx;
    /**
     * Date mask watcher attached to edt_data; it rewrites the field into dd/mm/yyyy form as the
     * user types.
     */
    private TextWatcher tw;
    /**
     * Hold the selected spinner position as a string, or "" when the first entry (position 0) is
     * selected; only the spinner listeners write them.
     */
    private String Interesse_Escolha, Sexo_Escolha;
    private Toolbar toolbar;

    /**
     * Copied from the fields in cadastroWeb and later read by verficaNick's getParams and by
     * Cadastrar_Servidor, so cadastroWeb must run before either of them.
     */
    private String Email, Nick, Senha, Fone, Data_Nascmento, Fcm;

    /**
     * Progress dialog created by InicioDialog and dismissed by FimDialog; a new instance replaces
     * the old one on each registration attempt.
     */
    private SpotsDialog pDialog;



    /**
     * Age computed from the birth date in Cadastrar; when parsing throws, it keeps its previous
     * value, which is 0 on the first attempt.
     */
    private int idade;
    private Context context; // Contexto da activity
    private ArrayAdapter<String> arrayAdapterSexo, arrayAdapterInteresse;
    private RelativeLayout linear_anuncio;
    private ArrayAdapter<CharSequence> adapter_interesse, adapter_sexo;
    private AppCompatActivity activity; // Atividade

    /**
     * Nick/email check built by verficaNick; it is queued under the tag "Volley_cadastro", which
     * onDestroy uses to cancel it.
     */
    private StringRequest postRequest = null;

    private List<String> list_sexo = new ArrayList<String>();
    private List<String> list_interesse = new ArrayList<String>();
    /**
     * Static so callbacks that arrive after the screen closes can see it; onCreate sets it and
     * onDestroy clears it, and every UI message from an async path is guarded by a non-null check.
     */
    private static Cadastro_Phone_Activity instance; // Para saber se a activity ainda esta viva...

    /**
     * NFD splits each accented letter into its base letter plus a combining mark, and the regex
     * then deletes every non-ASCII character, so "José" becomes "Jose"; characters with no ASCII
     * base are dropped entirely.
     */
    private String removerAcentos(String str) // Método para remover os acentos
    {
        return Normalizer.normalize(str, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "");
    }

    /**
     * Binds the views, the ad, the date mask, the nick filter, the password toggle and the OK
     * button, then fills the spinners and pre-fills email and phone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_novo);

        // Relaxes StrictMode for the main thread so disk and network calls there raise no policy
        // violations.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        toolbar      = (Toolbar) findViewById(R.id.toolbar);
        coordinatorLayout    = (DrawerLayout) findViewById(R.id.drawer_layout);
        ok           = (FloatingActionButton) findViewById(R.id.btOk);

        activity = this;
        context  = this;

        // Marks the activity as alive for the async callbacks and the dialog helpers.
        instance  = this;

        // Inicia o Sdk de Anuncios do Admob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");


        setSupportActionBar(toolbar); // Adiciona a toolbar

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        edt_nick     = (TextInputEditText) findViewById(R.id.edtNick);
        edt_email     = (TextInputEditText) findViewById(R.id.edtEmail);
        edt_senha1    = (TextInputEditText) findViewById(R.id.edtSenha);
        edt_senha2    = (TextInputEditText) findViewById(R.id.edtReSenha);
        edt_data      = (TextInputEditText) findViewById(R.id.edtData);
        edt_fone      = (TextInputEditText) findViewById(R.id.edtFone);
        spn_sexo      = (Spinner) findViewById(R.id.spinnerSexo);
        spn_interesse = (Spinner) findViewById(R.id.spinnerInteresse);
        cbx           = (CheckBox) findViewById(R.id.checkBox1);

        // The banner is built in code and added to the linear_anuncio container instead of being
        // declared in the layout.
        adView_1 = new AdView(this); // Cria o anuncio
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio.addView(adView_1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.loadAd(adRequest);


        //************************** Icone de OK ***************//

        ok.setImageResource(R.drawable.ic_done_white_24dp);

        //******************************************************************************************//

        // Mascara para data de nascimento
        tw = new TextWatcher()
        {
            // Last text this watcher wrote; when the setText below re-triggers onTextChanged, the
            // equality check against it ends the recursion.
            private String current = "";
            // Padding template; a partial date takes its tail from the position where the typed
            // digits stop, so the template needs at least 8 characters for the later substring(4,
            // 8).
            private String ddmmyyyy = getString(R.string.formato_data);
            private Calendar cal = Calendar.getInstance();

            @Override
            @SuppressLint("DefaultLocale")
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (!s.toString().equals(current))
                {
                    // Keeps only digits and dots, so "12/03/1" becomes "12031"; cleanC is the
                    // previous value reduced the same way.
                    String clean = s.toString().replaceAll("[^\\d.]", "");
                    String cleanC = current.replaceAll("[^\\d.]", "");

                    int cl = clean.length();
                    // Cursor target is the digit count plus one for each slash already passed; the
                    // loop adds one at 2 and at 4 digits, so 5 digits give 7, right after the "1"
                    // in "12/03/1".
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2)
                    {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC))
                        sel--;

                    // Fewer than 8 digits: pads with the template tail, e.g. "12031" plus template
                    // characters 5 to 7.
                    if (clean.length() < 8)
                    {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }
                    else
                    {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0,2));
                        int mon = Integer.parseInt(clean.substring(2,4));
                        int year = Integer.parseInt(clean.substring(4,8));

                        // Only months above 12 are clamped; the year is then bounded to the range
                        // 1900 to 2100.
                        if (mon > 12) mon = 12;
                        cal.set(Calendar.MONTH, mon - 1);
                        if (year < 1900)
                        {
                            year = 1900;
                        }
                        else
                        {
                            if (year > 2100) year = 2100;
                        }
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012

                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;
                        // Year is 4 digits after the clamp, so %02d prints it in full and the
                        // result is 8 characters; "31022013" gives a February maximum of 28 and
                        // becomes "28022013".
                        clean = String.format("%02d%02d%02d",day, mon, year);
                    }
                    // Inserts the slashes: "28022013" becomes "28/02/2013", always 10 characters
                    // long.
                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    // setText fires onTextChanged again, but the new text equals current, so that
                    // call does nothing.
                    edt_data.setText(current);
                    // Clamps the cursor to the new length so setSelection never gets an index past
                    // the end of the text.
                    edt_data.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int arg2, int arg3) {}
        };

        edt_data.addTextChangedListener(tw);

        // Nick input filter; returning "" discards the inserted text, and returning source keeps
        // it unchanged.
        InputFilter filter = new InputFilter() // Filtro que previne acentos e caracteres especiais no nick
        {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                if (source.equals(" ") || source.equals("ã") || source.equals("Ã")
                        || source.equals("õ") || source.equals("Õ") || source.equals("á")
                        || source.equals("Á") || source.equals("é") || source.equals("É")
                        || source.equals("í") || source.equals("Í") || source.equals("ó")
                        || source.equals("Ó") || source.equals("ú") || source.equals("Ú")
                        || source.equals("+"))
                    return "";

                return source;
            }
        };

        // setFilters replaces the whole filter array of the view, so this filter is the only one
        // left on the nick field.
        edt_nick.setFilters(new InputFilter[]{filter}); // Aplica o filtro

        //*********************************************************************************************************************//

        toolbar.setSubtitle(getString(R.string.lbCadastro)); // Adicionado SubTitulo...

        // CheckBox para mostrar...
        cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {

                // Unchecked masks both password fields; a null transformation shows them as plain
                // text.
                if (!isChecked)
                {

                    // hide password
                    edt_senha1.setTransformationMethod(new PasswordTransformationMethod());
                    edt_senha2.setTransformationMethod(new PasswordTransformationMethod());

                }
                else
                {

                    // show password
                    edt_senha1.setTransformationMethod(null);
                    edt_senha2.setTransformationMethod(null);

                }

            }
        });


        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Offline: shows a snackbar whose action runs VerificaStatus; online: runs the
                // local validation and the registration flow.
                if(!VerificaConexao.testeConexao(Cadastro_Phone_Activity.this)) // Verifica conexao
                {

                    SnackBar.SnackAction(Cadastro_Phone_Activity.this, view, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                }
                else // Existe conexão
                {
                    Cadastrar(); // Efetua o cadastro do lagarto...
                }
            }
        });

        arrayAdapterSexo       = new ArrayAdapter<String>(Cadastro_Phone_Activity.this, R.layout.spinner_categoria, list_sexo);
        arrayAdapterInteresse  = new ArrayAdapter<String>(Cadastro_Phone_Activity.this, R.layout.spinner_categoria, list_interesse);

        arrayAdapterSexo.setDropDownViewResource(R.layout.spinner_categoria);
        arrayAdapterInteresse.setDropDownViewResource(R.layout.spinner_categoria);

    //***********************************************************************************************//

        CarregaEmail();

        // Attaches the resource-backed adapters and listeners that set Sexo_Escolha and
        // Interesse_Escolha.
        PreencherSpinner();


        // Phone number arrives as the "phonenumber" extra from the calling screen; if the extra is
        // absent, the field is set from a null value.
        String phonenumber = getIntent().getStringExtra("phonenumber");
        edt_fone.setText(phonenumber);

    }

    /**
     * Builds the snackbar action that opens the system Wi-Fi network picker.
     */
    private Runnable VerificaStatus() // Verifica status da rede wifi...
    {

        return new Runnable()
        {
            @Override
            public void run()
            {
                startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
            }
        };
    }

    /**
     * Walks the device accounts and writes each name that matches the email pattern into the
     * field, so the last matching account wins; any exception is swallowed and the field stays
     * unchanged.
     */
    private void CarregaEmail()
    {
        try
        {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] acountsn = AccountManager.get(Cadastro_Phone_Activity.this).getAccounts();

            for (Account account : acountsn) {
                if (emailPattern.matcher(account.name).matches())
                {
                    String possibleEmail = account.name;

                    edt_email.setText(possibleEmail); // Adiciona o email...
                }
            }
        }
        catch (Exception e){}
    }

    /**
     * Checks the fields in a fixed order (date format, nick, email, date presence and age,
     * passwords, spinners); the first failure shows its error, focuses that field and returns, and
     * only a fully valid form reaches the email confirmation dialog.
     */
    private void Cadastrar() // Efetua o cadastro...
    {
        //*********************************** CAMPOS DE DATA DE NASCIMENTO **************************************//


        if(edt_data.getText().toString().trim().length() > 0) // Valida data...
        {
            // Valida mes
            String DiaValidar = edt_data.getText().toString().substring(0,2);
            // Slices depend on the watcher's 10-character dd/mm/yyyy form: day 0–2, month 3–5,
            // year 6–10.
            String MesValidar = edt_data.getText().toString().substring(3,5);
            String AnoValidar = edt_data.getText().toString().substring(6,10);

            // A partial date still carries padding from the mask template, so any slice that is
            // not an integer rejects the date here.
            if(!Diversas.ehInteiro(DiaValidar) || !Diversas.ehInteiro(MesValidar) || !Diversas.ehInteiro(AnoValidar)) // Verifica se tem alguna letra...
            {
                edt_data.setError(getString(R.string.erroPreenchaCampo_corretamente));
                edt_data.requestFocus();

                return;
            }

            // The watcher does not raise a day or month of 00, so those values are rejected here.
            if(DiaValidar.equals("00") || MesValidar.equals("00"))
            {
                edt_data.setError(getString(R.string.erroPreenchaCampo_corretamente));
                edt_data.requestFocus();

                return;
            }

            // On ParseException the age is not updated and the earlier value of idade takes part
            // in the 18-year check below.
            try {idade  = Diversas.idaddeString(edt_data.getText().toString());} // Idade...
            catch (ParseException e) { e.printStackTrace(); }
        }

        //********************************* CAMPOS NICK ********************************************//

        if(edt_nick.getText().toString().isEmpty())
        {
            edt_nick.setError(getString(R.string.erroPreenchaCampo));
            edt_nick.requestFocus();
            return;
        }
        else if(edt_nick.getText().toString().trim().length() > 20)
        {
            // Length limits apply to the trimmed nick: 21 or more characters hit this branch, and
            // fewer than 4 hit the next one.
            edt_nick.setError(getString(R.string.limite_nick));
            edt_nick.requestFocus();
            return;
        }
        else if(edt_nick.getText().toString().trim().length() < 4)
        {
            edt_nick.setError(getString(R.string.limite_minimo_nick));
            edt_nick.requestFocus();
            return;
        }
        else if(Diversas.ContNumero(edt_nick.getText().toString().trim()) > 4)
        {
            // Results from Diversas must stay in limits: at most 4 from ContNumero, and at most 1
            // each from ContPonto, ContTraco and ContUnderline.
            edt_nick.setError(getString(R.string.limite_numeros_nick));
            edt_nick.requestFocus();
            return;
        }

        else if(Diversas.ContPonto(edt_nick.getText().toString().trim()) > 1)
        {
            edt_nick.setError(getString(R.string.limite_pontos_nick));
            edt_nick.requestFocus();
            return;
        }

        else if(Diversas.ContTraco(edt_nick.getText().toString().trim()) > 1)
        {
            edt_nick.setError(getString(R.string.limite_traco_nick));
            edt_nick.requestFocus();
            return;
        }

        else if(Diversas.ContUnderline(edt_nick.getText().toString().trim()) > 1)
        {
            edt_nick.setError(getString(R.string.limite_underline_nick));
            edt_nick.requestFocus();
            return;
        }

        else if(Diversas.VerificarPrimeiraLetra(edt_nick.getText().toString().trim()))
        {
            // Rejected whenever Diversas.VerificarPrimeiraLetra returns true for the trimmed nick.
            edt_nick.setError(getString(R.string.erro_primeira_letra_nick));
            edt_nick.requestFocus();
            return;
        }

        //********************************* CAMPOS EMAIL ********************************************//

        if(edt_email.getText().toString().isEmpty())
        {
            edt_email.setError(getString(R.string.erroPreenchaCampo));
            edt_email.requestFocus();
            return;
        }
        else if(!Diversas.isEmailValid(edt_email.getText().toString()))
        {
            // Format check comes only after the empty check, so a blank field gets the "fill in"
            // message instead of this one.
            edt_email.setError(getString(R.string.erroPreenchaCampo_corretamente));
            edt_email.requestFocus();
            return;
        }

        //********************************* CAMPOS DATA ********************************************//

        if (edt_data.getText().toString().isEmpty())
        {
            edt_data.setError(getString(R.string.erroPreenchaCampo));
            edt_data.requestFocus();
            return;
        }
        else if(idade < 18) // Usuario menor de 18 anos
        {
            // Under 18 blocks registration; the snackbar action is Nada, which does nothing.
            SnackBar.SnackAction(Cadastro_Phone_Activity.this, coordinatorLayout, getString(R.string.erro_idade), getString(R.string.idade_minima), Nada());
            return;
        }

        //*******************************************************************************************//

        if (edt_senha1.getText().toString().isEmpty())
        {
            edt_senha1.setError(getString(R.string.erroPreenchaCampo));
            edt_senha1.requestFocus();
            return;
        }
        else if (edt_senha2.getText().toString().isEmpty())
        {
            edt_senha2.setError(getString(R.string.erroPreenchaCampo));
            edt_senha2.requestFocus();
            return;
        }

        // Comparison is exact and case-sensitive; cadastroWeb lowercases the password afterwards.
        if(!edt_senha1.getText().toString().equals(edt_senha2.getText().toString()))
        {
            edt_senha2.setError(getString(R.string.senha_nao_confere));
            edt_senha2.requestFocus();
            return;
        }
        else if(Sexo_Escolha.isEmpty())
        {
            // Empty means the spinner is still on position 0.
            SnackBar.SnackNull(Cadastro_Phone_Activity.this, coordinatorLayout, getString(R.string.erroPreenchaCampoSexo));
            return;
        }
        else if(Interesse_Escolha.isEmpty())
        {
            SnackBar.SnackNull(Cadastro_Phone_Activity.this, coordinatorLayout, getString(R.string.erroPreenchaCampoInteresse));
            return;
        }

        Email = edt_email.getText().toString(); // Obtem o email

        AlertaDialog alerta = new AlertaDialog(); // Cria o objeto para confirmar o email...
        // OK() continues to cadastroWeb, and Editar() only returns focus to the email field so the
        // user can correct it.
        alerta.Alerta(Cadastro_Phone_Activity.this, Email, getString(R.string.email_correto), getString(R.string.alertaEditar), getString(R.string.ok), OK(), Editar());

    }


    /**
     * Confirm action of the email dialog; it starts the network part of the registration.
     */
    private Runnable OK() {

        return new Runnable() {
            @Override
            public void run()
            {
                cadastroWeb();
            }
        };
    }

    private Runnable Editar()
    {
        return new Runnable() {
            @Override
            public void run()
            {
                edt_email.requestFocus();
            }
        };
    }


    /**
     * Opens the progress dialog first so the screen shows a request is pending, then fixes the
     * values that verficaNick and Cadastrar_Servidor will send.
     */
    private void cadastroWeb()
    {
        InicioDialog(); // Inicia o dialogo para evitar o lapso na hora de apertar dois botões

        Nick = edt_nick.getText().toString().trim();

        if(Nick.length() > 0)
        {
            // Removes inner spaces and accents, so "Jo Sé" is sent as "JoSe".
            Nick = Nick.replace(" ","");
            Nick = removerAcentos(Nick); // Verifica acentos, tem problema para comparar o nick...
        }

        Fone            = edt_fone.getText().toString().trim();
        Email           = edt_email.getText().toString().trim();

        Data_Nascmento = edt_data.getText().toString();
        // Lowercased before storage and sending, so "Abc1" and "abc1" end up as the same password.
        Senha          = edt_senha1.getText().toString().toLowerCase();

        // Nick and password are saved before the server check, so they stay stored even if the
        // check later fails.
        PreferencesUtil.gravarPreference(Cadastro_Phone_Activity.this, "senha", Senha); // Grava a senha
        PreferencesUtil.gravarPreference(Cadastro_Phone_Activity.this, "nick", Nick); // Grava o nick

        //************************ Tratamento do FCM ID ************************//

        if(PreferencesUtil.recuperarPreference(context, "fcm") == null || PreferencesUtil.recuperarPreference(context, "fcm").equals("")) // Se o FCM nulo obtem novamente
        {
            // Token lookup order: stored "fcm" preference, then Diversas.FCM_ID, then
            // FirebaseInstanceId; exceptions are swallowed, and only a non-empty result is saved.
            try {Fcm = Diversas.FCM_ID(activity);} catch (Exception e) {} // Obtem o FCM

            if (Fcm != null && !Fcm.equals(""))
            {
                PreferencesUtil.gravarPreference(context, "fcm", Fcm); // Grava o FCM
            }
            else
            {
                try {Fcm = FirebaseInstanceId.getInstance().getToken();} catch (Exception e) {} // Obtem o FCM

                if (Fcm != null && !Fcm.equals("")) // Tentar obter agora
                {
                    PreferencesUtil.gravarPreference(context, "fcm", Fcm); // Grava o FCM
                }
            }
        }
        else // Obtem o FCM do cache da memoria
        {
            Fcm = PreferencesUtil.recuperarPreference(context, "fcm"); // Obtem o FCM
        }

        // The network chain starts here; the dialog opened above stays up until a callback closes
        // it.
        verficaNick();
     }

    /**
     * Posts nick and email as form parameters and branches on the JSON field "resposta": "nick" or
     * "email" means that value is taken, "ok" continues the registration, and anything else is a
     * system error.
     */
    private void verficaNick()
    {

        postRequest = new StringRequest(Request.Method.POST, "https://service.example/app/verificar_nick_111.php",
        new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // response
                JSONObject obj = null; // Objeto JSON

                String resultado = null;

                try
                {
                    obj       = new JSONObject(response);
                    // A reply that is not JSON, or that lacks "resposta", leaves resultado null
                    // and falls into the invalid-response branch.
                    resultado = obj.getString("resposta"); // Obtem a resposta...

                }
                catch (JSONException e) { e.printStackTrace(); }

                if(resultado != null)
                {
                    if(resultado.trim().equals("nick"))
                    {
                        edt_nick.setError(getString(R.string.escolha_nick));
                        edt_nick.requestFocus();

                        if(instance != null)
                        {
                            SnackBar.SnackNull(Cadastro_Phone_Activity.this, coordinatorLayout, getString(R.string.erroCadastroNick));
                        }
                        FimDialog(); // Fecha dialogo aberto
                    }

                    else if(resultado.trim().equals("email"))
                    {
                        edt_email.setError(getString(R.string.escolha_email));
                        edt_email.requestFocus();

                        if(instance != null)
                        {
                            SnackBar.SnackNull(Cadastro_Phone_Activity.this, coordinatorLayout, getString(R.string.erroCadastroEmail));
                        }

                        FimDialog(); // Fecha dialogo aberto
                    }
                    else if(resultado.trim().equals("ok")) // Está tudo ok
                    {
                        // Saves the same values cadastroWeb stored earlier; the dialog stays open
                        // because Cadastrar_Servidor closes it.
                        PreferencesUtil.gravarPreference(Cadastro_Phone_Activity.this, "senha", Senha); // Grava a senha
                        PreferencesUtil.gravarPreference(Cadastro_Phone_Activity.this, "nick", Nick); // Grava o nick

                        Cadastrar_Servidor(); // Cadastra no servidor

                    }
                    else
                    {
                        FimDialog(); // Fecha dialogo aberto

                        if(instance != null)
                        {
                            SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.erroSistema));
                        }
                    }
                }
                else // Resposta invalida
                {
                    FimDialog(); // Fecha dialogo aberto

                    if(instance != null)
                    {
                        SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.erroSistema));
                    }
                }


            }
        },
        new Response.ErrorListener()
        {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            // Network or HTTP error: closes the dialog, shows the connection snackbar while the
            // activity is alive, and shows a toast in every case.
            FimDialog(); // Fecha dialogo aberto

            if(instance != null)
            {
                alertaInternet(); // Mostra o erro
            }

            Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();

            }
         }
         )
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Nick and Email are filled by cadastroWeb before the request is queued, so both
                // values exist when Volley calls this.
                Map<String, String> params  = new Hashtable<String, String>();

                params.put("nick", Nick.trim());
                params.put("email", Email.trim());

                return params;
            }
        };

        // Queued on the application-wide Volley queue under the tag that onDestroy cancels.
        if(instance != null)
        {
            // Adiciona a requisição a uma fila.
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_cadastro");
        }
    }

    /**
     * Resolves the FCM token again in the same order as cadastroWeb, wraps every value as a
     * text/plain body, and sends the record through Retrofit.
     */
    private void Cadastrar_Servidor() // Envia o cadastro ao servidor...
    {

        if(PreferencesUtil.recuperarPreference(activity, "fcm") == null || PreferencesUtil.recuperarPreference(activity, "fcm").equals("")) // Se o FCM nulo obtem novamente
        {
            try {Fcm = Diversas.FCM_ID(activity);} catch (Exception e) {} // Obtem o FCM

            if (Fcm != null && !Fcm.equals(""))
            {
                PreferencesUtil.gravarPreference(activity, "fcm", Fcm); // Grava o FCM
            }
            else
            {
                try {Fcm = FirebaseInstanceId.getInstance().getToken();} catch (Exception e) {} // Obtem o FCM

                if (Fcm != null && !Fcm.equals("")) // Tentar obter agora
                {
                    PreferencesUtil.gravarPreference(activity, "fcm", Fcm); // Grava o FCM
                }
            }
        }
        else // Obtem o FCM do cache da memoria
        {
            Fcm = PreferencesUtil.recuperarPreference(activity, "fcm"); // Obtem o FCM
        }

        RequestBody fcmn;

        if(Fcm != null && Fcm.length() > 0) // Verifica se não é nulo
        {
            fcmn = RequestBody.create(MediaType.parse("text/plain"), Fcm.trim());
        }
        else  // Manda vazio para funcionar
        {
            // Fcm itself is overwritten with a single space, so the token part always holds at
            // least one character.
            Fcm = " ";
            fcmn = RequestBody.create(MediaType.parse("text/plain"), Fcm);
        }


        RequestBody nick       = RequestBody.create(MediaType.parse("text/plain"), Nick.trim());
        RequestBody senha      = RequestBody.create(MediaType.parse("text/plain"), Senha.trim());
        RequestBody data       = RequestBody.create(MediaType.parse("text/plain"), Data_Nascmento.trim());
        RequestBody email      = RequestBody.create(MediaType.parse("text/plain"), Email.trim());
        RequestBody sexoEscolo = RequestBody.create(MediaType.parse("text/plain"), Sexo_Escolha.trim());
        RequestBody intereEsco = RequestBody.create(MediaType.parse("text/plain"), Interesse_Escolha.trim());
        // The token part is always sent as an empty string.
        RequestBody token      = RequestBody.create(MediaType.parse("text/plain"), "");
        RequestBody fone      = RequestBody.create(MediaType.parse("text/plain"), Fone);

        // Nine parts are passed positionally, so their order must match the parameters of
        // ApiConfig.enviarCadastro.
        Call<ServerResponse> call = AppConfig.getRetrofit().create(ApiConfig.class).enviarCadastro(fcmn, nick, senha, data, email, sexoEscolo, intereEsco, token, fone);

        call.enqueue(new retrofit2.Callback<ServerResponse>()
        {
            @SuppressLint("Assert")
            @Override
            public void onResponse(Call<ServerResponse> call, retrofit2.Response<ServerResponse> response)
            {
                // Retrofit gives a null body for a non-2xx reply or one that cannot be converted,
                // which lands in the error branch below.
                ServerResponse serverResponse = response.body();

                if(serverResponse != null)
                {
                        if (serverResponse.getSuccess())
                        {

                            FimDialog();

                            Toast.makeText(Cadastro_Phone_Activity.this, getString(R.string.cadastro_efetuado), Toast.LENGTH_LONG).show();

                            PreferencesUtil.gravarPreference(Cadastro_Phone_Activity.this, "nick", Nick.trim()); // Grava o nick
                            PreferencesUtil.gravarPreference(Cadastro_Phone_Activity.this, "senha", Senha.trim()); // Grava a senha
                            PreferencesUtil.gravarPreference(Cadastro_Phone_Activity.this, "teste", "cadastro"); // Marca que veio do cadastro

                            // Runs immediately on the callback thread instead of being posted, so
                            // the login screen opens right after the prefs are written.
                            Inicio().run(); // Volta para o login

                        }
                    else
                        {
                            FimDialog();

                            if(instance != null)
                            {
                                SnackBar.SnackNull(Cadastro_Phone_Activity.this, coordinatorLayout, getString(R.string.erroSistema));
                            }

                        }
                }
                else
                {
                    FimDialog();

                    if(instance != null)
                    {
                        SnackBar.SnackNull(Cadastro_Phone_Activity.this, coordinatorLayout, getString(R.string.erroSistema));
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t)
            {
                FimDialog();

                if(instance != null)
                {
                    SnackBar.SnackNull(Cadastro_Phone_Activity.this, coordinatorLayout, getString(R.string.erroSistema));
                }
            }
        });
    }

    /**
     * Opens the login screen with NEW_TASK and CLEAR_TASK, which empties the back stack, then
     * finishes this activity.
     */
    private Runnable Inicio() {
        return new Runnable() {
            @Override
            public void run()
            {
                Intent i = new Intent(Cadastro_Phone_Activity.this, loginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);

                finish();
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * super is not called, so Back only shows a snackbar; the screen closes only if the user taps
     * its action, Sair.
     */
    @Override
    public void onBackPressed()
    {
        SnackBar.SnackAction(Cadastro_Phone_Activity.this, coordinatorLayout, getString(R.string.alertaCadastro), getString(R.string.sim), Sair());
    }

    /**
     * Same navigation as Inicio: login screen on a cleared task, then finish.
     */
    private Runnable Sair()
    {
        return new Runnable() {
            @Override
            public void run()
            {
                Intent i = new Intent(Cadastro_Phone_Activity.this, loginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);

                finish();
            }
        };
    }

    /**
     * Empty action for snackbars that need a button but no behaviour.
     */
    private Runnable Nada()
    {
        return new Runnable()
        {

            @Override
            public void run()
            {

            }
        };
    }

    /**
     * The worker thread only posts the snackbar back to the UI thread through runOnUiThread; it
     * does no work of its own.
     */
    private void alertaInternet()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {

                Cadastro_Phone_Activity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        SnackBar.SnackAction(Cadastro_Phone_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                    }
                });
            }

        }).start();
    }

    /**
     * Position 0 counts as no choice; any other entry is stored as its index in text form, so the
     * third item gives "2".
     */
    private void PreencherSpinner()
    {
        adapter_sexo = ArrayAdapter.createFromResource(Cadastro_Phone_Activity.this, R.array.array_sexo, R.layout.spinner_categoria);
        adapter_sexo.setDropDownViewResource(R.layout.spinner_categoria);

        spn_sexo.setAdapter(adapter_sexo);

        spn_sexo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id)
            {
                Sexo_Escolha = "";

                if (position != 0)
                {
                    Sexo_Escolha = String.valueOf(position);

                    // Choosing a sex also shows the aviso_sexo notice each time the selection
                    // changes to a non-zero entry.
                    SnackBar.SnackNull(Cadastro_Phone_Activity.this, coordinatorLayout, getString(R.string.aviso_sexo));
                } else {
                    Sexo_Escolha = "";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adapter_interesse = ArrayAdapter.createFromResource(Cadastro_Phone_Activity.this, R.array.array_interesse, R.layout.spinner_categoria);

        adapter_interesse.setDropDownViewResource(R.layout.spinner_categoria);

        spn_interesse.setAdapter(adapter_interesse);

        spn_interesse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id)
            {
                Interesse_Escolha = "";

                if (position != 0)
                {
                    Interesse_Escolha = String.valueOf(position);
                } else
                {
                    Interesse_Escolha = "";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_contato, menu);

        // The help item from the shared menu resource is hidden on this screen.
        menu.findItem(R.id.action_ajuda).setVisible(false);

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId(); // Obtem o item

        if (id == R.id.action_contato) // Se entrar em contato
        {
            // Chama alerta
            AlertaDialog alerta = new AlertaDialog();
            alerta.DialogAlerta(Cadastro_Phone_Activity.this, getString(R.string.contato), getString(R.string.entreEmContato), getString(R.string.ok));
        }

        // Returns true for every item, so the menu event always counts as handled.
        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        adView_1.resume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // The ad is paused in onStop, not in onPause, so it keeps running while the activity is
        // only partly hidden.
        adView_1.pause();
    }

    @Override
    public void onDestroy() // Destroy admob
    {
        // Cancelling the tagged request keeps its Volley callbacks from running after the screen
        // is gone.
        CustomApplication.getInstance().cancelPendingRequests("Volley_cadastro");

        adView_1.destroy();

        // Cleared so pending Retrofit callbacks and dialog helpers skip their UI work.
        instance = null;
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Builds a new cancelable dialog each time, so the user can dismiss it while a request is
     * still pending; any exception while showing it is swallowed.
     */
    private void InicioDialog()
    {
        if(instance != null)
        {
            try
            {
                pDialog = new SpotsDialog(context,R.style.Custom);
                pDialog.setCancelable(true);

                if(!pDialog.isShowing())
                {
                    pDialog.show();
                }
            }
            catch (Exception e){}
        }
    }

    /**
     * If InicioDialog never created a dialog, pDialog is null and the catch absorbs the resulting
     * exception.
     */
    private void FimDialog()
    {
        if(instance!=null)
        {
            try
            {
                if(pDialog.isShowing())
                {
                    pDialog.dismiss();
                }
            }
            catch (Exception e){}
        }
    }
}
