/*
 * Shows the signed-in user's profile from row 1 of the local database and lets the user edit it,
 * switching between a read-only view and an edit mode through the teste flag that the floating
 * button toggles. Cadastrar validates the form, a dialog confirms the email, Edit_Cadastro_Web
 * uploads a multipart form, and TesteCadastro reads the reply from the shared retorno field before
 * fim saves it locally. The picture is downloaded into temp, with a backup bitmap that back
 * navigation restores. Phone and password changes go through server requests, and many static
 * fields are shared with callbacks that may outlive the screen.
 */
package br.beldabex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import classes.diversas.bancos.DBAdapter;
import classes.diversas.model.Cadastro;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.ApiConfig;
import classes.diversas.util.AppConfig;
import classes.diversas.util.Converte_Imagens;
import classes.diversas.util.Diversas;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.ServerResponse;
import classes.diversas.util.ServerWebEnviar;
import classes.diversas.util.SnackBar;
import classes.diversas.util.VerificaConexao;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Much of the screen's state is held in static fields, so values such as Sexo, Link, Foto and the
 * ad views survive from one instance to the next until onCreate, CarregaDados or Download
 * overwrite them.
 */
public class Perfil_Activity extends AppCompatActivity {

    /**
     * Set to this in onCreate and CarregaDados, and cleared by Sair, the home menu item, back
     * navigation in view mode and onDestroy. Many callbacks check it for non-null before they show
     * a dialog, a snackbar or queue a request, so it acts as an alive flag for the screen.
     */
    public static Perfil_Activity instance = null;
    /**
     * Bitmap currently shown as the profile picture. Download sets it from the temp file or from
     * the default drawable, and onBackPressed puts bmpArquivo_antigo back into it when edits are
     * discarded.
     */
    public static Bitmap bmpArquivo;
    /**
     * Copy of the bitmap as it was downloaded. Editing may replace bmpArquivo, and leaving edit
     * mode with the back key restores this one.
     */
    public static  Bitmap bmpArquivo_antigo;
    /**
     * File name sent as the nome_arquivo part of the upload. It is set to perfil.jpg when the
     * default picture is used, and Edit_Cadastro_Web sets it to foto when it is still null.
     */
    public static String Nome_Arquivo;
    public static CircleImageView imgPerfil;
    /**
     * Absolute path of the local image that Edit_Cadastro_Web uploads. When it is null, no file
     * part is sent and no progress dialog is shown.
     */
    public static String Foto;
    private TextInputEditText edt_nick;
    private TextInputEditText edt_email;
    private TextInputEditText edt_senha1;
    private TextInputEditText edt_senha2;
    private TextInputEditText edt_data;
    private TextInputEditText edt_fone;
    private EmojiconEditText edt_status;
    public static String Status;
    private Button bt_troca_fone;
    private Spinner spn_sexo;
    private Spinner spn_interesse;
    private CheckBox cbx;
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    private RelativeLayout linear_anuncio;
    /**
     * Becomes true once any banner loads. While it is false, a failed banner triggers the next
     * fallback. Because it is static, it keeps its value across instances until onCreate resets
     * it.
     */
    private static Boolean carregou_anuncio = false;
    /**
     * Chooses the phone-change path: true starts the Account Kit flow and false opens
     * Verifica_Phone_Activity. It starts as true and keeps the last server answer, which the error
     * listener reuses.
     */
    private static Boolean confirma_face = true;
    private static ArrayAdapter<CharSequence> adapter_sexo;
    private static ArrayAdapter<CharSequence> adapter_interesse;

    /**
     * Static reference to the current instance. Sair, InicioDialog and the Fcm lookup use it,
     * including from code that has no direct reference to this screen.
     */
    static AppCompatActivity activity;

    Cadastro cadastro;
    /**
     * Last server reply, shared by two flows: the profile save, read by TesteCadastro, and the
     * password change, read by TesteSenha.
     */
    private static String retorno;
    /**
     * Screen mode: 0 is the read-only view and 1 is edit. inicioView and editView set it, and the
     * OK button, the back key and the spinner text colours branch on it.
     */
    int teste;
    static ImageView imgEdit;

    private DrawerLayout coordinatorLayout;

    public static String Senha1;
    public static String Senha2;
    public static String Email;
    public static String Id_Cadastro;
    public static String Fone;
    /**
     * Age computed from the birth date in Cadastrar. Because it is static, it keeps its previous
     * value if parsing fails.
     */
    static int idade;
    private static String Nick, Sexo_Escolha, Interesse_Escolha, Sexo, Interesse, Data_nas, Link, Fcm;
    private SpotsDialog pDialog;
    ArrayAdapter<String> arrayAdapterSexo;
    ArrayAdapter<String> arrayAdapterInteresse;
    private FloatingActionButton ok;
    DBAdapter datasource;
    Cursor cursor;
    /**
     * Local file that the downloaded profile picture is written to; onDestroy deletes it.
     */
    public static File temp;
    TextWatcher tw;
    static String sexo_anterior;
    private Toolbar toolbar;
    private JSONArray jArray;
    private StringRequest postRequest = null;
    private List<String> list_sexo = new ArrayList<>();
    private List<String> list_interesse = new ArrayList<>();

    public static  Handler UIHandler;

    static
    {
        // Created once, when the class loads, on the main looper, so runOnUI can post work to the
        // UI thread from any thread.
        UIHandler = new Handler(Looper.getMainLooper());
    }

    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Static, so it can be called without a reference to this screen. It uses the last stored
     * activity and clears instance so that pending callbacks stop touching this screen.
     */
    public static void Sair()
    {
        Diversas.Sair_Logado(activity,"nao");
        instance = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after the superclass fills it means no view state comes back on
        // recreation. The fields are always reloaded from the local database in onCreate instead.
        outState.clear();
    }

    /**
     * Rebuilds the banner chain from scratch after a configuration change, with the second banner
     * at the fixed BANNER size. Unlike onCreate, it does not reset carregou_anuncio, so once any
     * banner has loaded, a failure here does not fall back to the other ad units.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The old view is destroyed before a new one takes its place, and removeAllViews empties
        // the container so only the new banner is shown.
        if (adView_1 != null)
        {
            adView_1.destroy();
        }

        adView_1 = new AdView(this);
        adView_1.setAdUnitId("YOUR_AD_UNIT_ID_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio = findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        // The same request object is reused for all three loads in the fallback chain.
        final AdRequest adRequest_1 = new AdRequest.Builder().build();

        adView_1.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad("+errorCode+")");

                // Falls back only while nothing has loaded yet. The order is adView_1 on the first
                // unit, then adView_2 on the second unit, then adView_3 back on the first unit at
                // BANNER size. A failure of adView_3 ends the chain.
                if (!carregou_anuncio)
                {
                    if (adView_1 != null)
                    {
                        adView_1.destroy();
                    }

                    adView_2 = new AdView(Perfil_Activity.this);
                    adView_2.setAdUnitId("YOUR_AD_UNIT_ID_2");
                    adView_2.setAdSize(AdSize.BANNER);

                    linear_anuncio = findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode)
                        {
                            Log.e("adView_2", "onAdFailedToLoad("+errorCode+")");

                            if (!carregou_anuncio)
                            {
                                if (adView_2 != null)
                                {
                                    adView_2.destroy();
                                }

                                adView_3 = new AdView(Perfil_Activity.this);
                                adView_3.setAdUnitId("YOUR_AD_UNIT_ID_1");
                                adView_3.setAdSize(AdSize.BANNER);

                                linear_anuncio = findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);

                                adView_3.loadAd(adRequest_1);
                            }
                        }

                        @Override
                        public void onAdOpened()
                        {
                            Log.e("adView_2", "onAdOpened()");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.e("adView_2", "onAdClosed()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });

                    adView_2.loadAd(adRequest_1);
                }

            }

            @Override
            public void onAdOpened() {
                Log.e("adView_1", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                Log.e("adView_1", "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("adView_1", "onAdLeftApplication()");
            }
        });

        adView_1.loadAd(adRequest_1);
    }

    /**
     * Order matters here. Views are bound before CarregaDados fills them, PreencherSpinner gives
     * the spinners adapters before inicioView selects positions, and CarregaDados must load Link
     * before the picture branch reads it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil);

        if (adView_1 != null)
        {
            adView_1.destroy();
        }

        adView_1 = new AdView(this);
        adView_1.setAdUnitId("YOUR_AD_UNIT_ID_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio = findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        final AdRequest adRequest_1 = new AdRequest.Builder().build();

        adView_1.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad("+errorCode+")");

                if (!carregou_anuncio)
                {
                    if (adView_1 != null)
                    {
                        adView_1.destroy();
                    }

                    adView_2 = new AdView(Perfil_Activity.this);
                    adView_2.setAdUnitId("YOUR_AD_UNIT_ID_2");
                    adView_2.setAdSize(AdSize.SMART_BANNER);

                    linear_anuncio = findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode)
                        {
                            Log.e("adView_2", "onAdFailedToLoad("+errorCode+")");

                            if (!carregou_anuncio)
                            {
                                if (adView_2 != null)
                                {
                                    adView_2.destroy();
                                }

                                adView_3 = new AdView(Perfil_Activity.this);
                                adView_3.setAdUnitId("YOUR_AD_UNIT_ID_1");
                                adView_3.setAdSize(AdSize.BANNER);

                                linear_anuncio = findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);

                                adView_3.loadAd(adRequest_1);
                            }
                        }

                        @Override
                        public void onAdOpened()
                        {
                            Log.e("adView_2", "onAdOpened()");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.e("adView_2", "onAdClosed()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });

                    adView_2.loadAd(adRequest_1);
                }

            }

            @Override
            public void onAdOpened() {
                Log.e("adView_1", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                Log.e("adView_1", "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("adView_1", "onAdLeftApplication()");
            }
        });

        adView_1.loadAd(adRequest_1);

        if (Build.VERSION.SDK_INT > 9)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        activity = this;
        instance = this;
        // Reset after loadAd was called. Ad callbacks arrive later on the main thread, so they
        // still see false for the first attempt.
        carregou_anuncio = false;

        toolbar = findViewById(R.id.toolbar);
        coordinatorLayout = findViewById(R.id.drawer_layout);
        ok = findViewById(R.id.btOk);
        teste = 0;
        setSupportActionBar(toolbar);

        linear_anuncio = findViewById(R.id.linerAnuncio);

        imgPerfil = findViewById(R.id.imgPerfil);
        edt_nick = findViewById(R.id.edtNick);
        edt_email = findViewById(R.id.edtEmail);
        edt_senha1 = findViewById(R.id.edtSenha);
        edt_senha2 = findViewById(R.id.edtReSenha);
        edt_data = findViewById(R.id.edtData);
        edt_fone = findViewById(R.id.edtFone);
        edt_status = findViewById(R.id.edtStatus);
        spn_sexo = findViewById(R.id.spinnerSexo);
        spn_interesse = findViewById(R.id.spinnerInteresse);
        bt_troca_fone = findViewById(R.id.atualiza_fone);
        imgEdit = findViewById(R.id.imgEdit);

        spn_sexo.setEnabled(false);

        cbx = (CheckBox) findViewById(R.id.checkBox1);
        cbx.setVisibility(View.GONE);

        final TextInputLayout input_nick = findViewById(R.id.txtNick);
        final TextInputLayout input_email = findViewById(R.id.txtEmail);

        input_nick.setHint(getString(R.string.nick));
        input_email.setHint(getString(R.string.email));

        // The password fields stay hidden on this screen; password changes go through the
        // mudar_senha menu dialog instead.
        edt_senha1.setVisibility(View.GONE);
        edt_senha2.setVisibility(View.GONE);

        File filePath = Environment.getExternalStorageDirectory().getAbsoluteFile();
        // The path is built from string resources: a folder named after the app, a subfolder
        // combining the app name with the imagem string, and temp.jpg inside it.
        temp = new File(filePath, getString(R.string.app_name)+File.separator+getString(R.string.app_name)+" "+getString(R.string.imagem)+File.separator+"temp.jpg");

        ok.setImageResource(R.drawable.ic_done_white_24dp);

        /////////////////// mask data /////////////////////////////////////////////////////////////////////////////////////////
        tw = new TextWatcher() {
            // Last text the mask wrote. The setText call below fires onTextChanged again, and
            // comparing against this value stops that second call from reformatting the field in
            // an endless loop.
            private String current = "";
            // Template for digits not yet typed. The mask needs it to have at least eight
            // characters, because short input is padded from it and positions 4 to 8 are always
            // read.
            private String ddmmyyyy = getString(R.string.formato_data);
            private Calendar cal = Calendar.getInstance();

            // Keeps only the digits (and dots) of the new text, pads them to eight characters,
            // clamps a complete date, and rewrites the field as dd/mm/yyyy with the cursor placed
            // after the last typed digit.
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (!s.toString().equals(current))
                {
                    String clean = s.toString().replaceAll("[^\\d.]", "");
                    String cleanC = current.replaceAll("[^\\d.]", "");

                    // The cursor position is the digit count plus one for each slash already
                    // passed: one slash once two digits exist, a second once four do. For example,
                    // typing 1203 gives cl 4 and sel 6, just after 12/03/.
                    int cl = clean.length();
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // Input that is still short is padded from the template. For example, 120
                    // becomes 120 followed by the template characters from index 3 on.
                    if (clean.length() < 8){
                        clean = clean + ddmmyyyy.substring(clean.length());
                    }else{
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day  = Integer.parseInt(clean.substring(0,2));
                        int mon  = Integer.parseInt(clean.substring(2,4));
                        int year = Integer.parseInt(clean.substring(4,8));

                        // A month over 12 becomes 12, and the year is clamped to the range 1900 to
                        // 2100 before the calendar is set.
                        if(mon > 12) mon = 12;
                        cal.set(Calendar.MONTH, mon-1);
                        if(year < 1900)
                        {
                            year = 1900;
                        }
                        else if(year > 2100)
                        {
                            year = 2100;
                        }
                        cal.set(Calendar.YEAR, year);
                        // ^ first set year for the line below to work correctly
                        //with leap years - otherwise, date e.g. 29/02/2012
                        //would be automatically corrected to 28/02/2012
                        day = (day > cal.getActualMaximum(Calendar.DATE))? cal.getActualMaximum(Calendar.DATE):day;
                        // Worked example: 31022013 gives day 31, month 2 and year 2013. February
                        // 2013 has 28 days, so day becomes 28 and the digits become 28022013.
                        clean = String.format("%02d%02d%02d",day, mon, year);
                    }

                    // The slashes go in at fixed positions, so the field always holds ten
                    // characters after the mask runs.
                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    // sel reaches -1 when the digits did not change and there are none, so it is
                    // clamped to 0 here and to the text length below.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    edt_data.setText(current);
                    edt_data.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            public void afterTextChanged(Editable s)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
        };

        edt_data.addTextChangedListener(tw);

        // Without a connection, the button only offers the network settings. Otherwise, a press in
        // view mode switches to edit mode, and a press in edit mode validates the form and saves.
        ok.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (!VerificaConexao.testeConexao(Perfil_Activity.this))
                {
                    SnackBar.SnackAction(Perfil_Activity.this, v, getString(R.string.erroConexao),  getString(R.string.verificar_conexao), VerificaStatus());
                }
                else
                {
                    if (teste == 0)
                    {
                        editView();
                    }
                    else
                    {
                        Cadastrar();
                    }
                }

            }
        });

        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        toolbar.setSubtitle(getString(R.string.lbPerfil));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        imgPerfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mudarImagem();
            }
        });

        arrayAdapterSexo = new ArrayAdapter<String>(this, R.layout.spinner_categoria, list_sexo);
        arrayAdapterInteresse = new ArrayAdapter<String>(this, R.layout.spinner_categoria, list_interesse);

        arrayAdapterSexo.setDropDownViewResource(R.layout.spinner_categoria);
        arrayAdapterInteresse.setDropDownViewResource(R.layout.spinner_categoria);

        PreencherSpinner();

        CarregaDados();

        inicioView();

        if (!VerificaConexao.testeConexao(this))
        {
            SnackBar.SnackAction(this, coordinatorLayout, getString(R.string.erroConexao),  getString(R.string.verificar_conexao), VerificaStatus());
        }
        else
        {
            // Any link other than the default picture is downloaded into temp. The default link
            // skips the download, writes the bundled drawable to a file through
            // Diversas.escreveImagens and uses that file as Foto. With no connection, neither
            // branch runs.
            if (!Link.equals("http://server.example/app/imagens_perfil/perfil.jpg"))
            {
                Download(Link, this);
            }
            else
            {
                bmpArquivo = null;
                Foto = Diversas.escreveImagens(Converte_Imagens.R_Bitmap(R.drawable.perfil, getResources()),this);
                imgPerfil.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.perfil));
                Nome_Arquivo = "perfil.jpg";
            }
        }

        // Drops a space, a plus sign and a fixed set of accented vowels from the nick by returning
        // an empty string; any other input is kept as it is. The filter compares the whole
        // inserted text, so it matches only when exactly one such character is inserted at a time.
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                if (source.equals(" ")
                        || source.equals("ã")
                        || source.equals("Ã")
                        || source.equals("õ")
                        || source.equals("Õ")
                        || source.equals("á")
                        || source.equals("Á")
                        || source.equals("é")
                        || source.equals("É")
                        || source.equals("í")
                        || source.equals("Í")
                        || source.equals("ó")
                        || source.equals("Ó")
                        || source.equals("ú")
                        || source.equals("Ú")
                        || source.equals("+")
                )
                {
                    return "";
                }
                return source;
            }
        };

        edt_nick.setFilters(new InputFilter[] { filter });


        Date data_atual = new Date(System.currentTimeMillis()) ;

        SimpleDateFormat formatador_data = new SimpleDateFormat("dd/MM/yyyy");
        String dia = formatador_data.format(data_atual);

        // The phone-change button stays hidden on the day stored in data_troca_fone, which
        // VerificaNumero writes after a server reply. Both sides are dd/MM/yyyy strings of the
        // current day, so the button reappears on any later date.
        if (PreferencesUtil.recuperarPreference(this,"data_troca_fone") != null && PreferencesUtil.recuperarPreference(this,"data_troca_fone").equals(dia))
        {
            bt_troca_fone.setVisibility(View.GONE);
        }
        else
        {
            bt_troca_fone.setVisibility(View.VISIBLE);
        }

        bt_troca_fone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                verificaTipoConfirmacao();
            }
        });
    }

    /**
     * Returned as a snackbar action; running it opens the system Wi-Fi picker through its intent
     * action.
     */
    public Runnable VerificaStatus()
    {
        final Runnable Run_Status = new Runnable()
        {
            public void run()
            {
                startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
            }
        };

        return Run_Status;
    }

    /**
     * Switches to view mode. Every input is disabled, the edit badge is hidden and the button
     * shows the pencil icon. The spinners are then refilled and set from the loaded codes.
     */
    public void inicioView()
    {
        imgPerfil.setEnabled(false);
        edt_nick.setEnabled(false);
        edt_email.setEnabled(false);
        edt_data.setEnabled(false);
        edt_status.setEnabled(false);
        spn_interesse.setEnabled(false);
        spn_sexo.setEnabled(false);
        imgEdit.setVisibility(View.GONE);

        ok.setImageResource(R.drawable.ic_create_white_24dp);
        teste = 0;
        RetornoSexo_Interesse();
    }

    /**
     * Switches to edit mode. The sex spinner is unlocked only when Sexo is 2, while the other
     * inputs are always enabled. RetornoSexo_Interesse then reselects the stored codes, which
     * refreshes Sexo_Escolha and Interesse_Escolha through the spinner listeners.
     */
    public void editView()
    {
        if (Sexo.equals("2"))
        {
            spn_sexo.setEnabled(true);
        }

        imgPerfil.setEnabled(true);
        spn_interesse.setEnabled(true);
        edt_data.setEnabled(true);
        edt_status.setEnabled(true);
        edt_nick.setEnabled(true);
        edt_email.setEnabled(true);
        ok.setImageResource(R.drawable.ic_save_white_24dp);
        imgEdit.setVisibility(View.VISIBLE);
        teste = 1;

        RetornoSexo_Interesse();
    }

    public void mudarImagem()
    {
        // Opens Carrega_Imagens with the activity extra set to perfil.
        Intent intent = new Intent(this, Carrega_Imagens.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("activity","perfil");
        startActivity(intent);
    }

    /**
     * Reads row 1 through DBAdapter into the static fields and the inputs; the adapter stays open
     * in datasource until onDestroy. The row's values are used without null checks, so Sexo and
     * Interesse must be present. Reloading from here is how back navigation discards edits.
     */
    public void CarregaDados()
    {
        datasource = new DBAdapter(this);
        datasource.open();

        cadastro = datasource.getCadastro(1);
        Nick = cadastro.getNick();
        Email = cadastro.getEmail();
        Sexo = cadastro.getSexo();
        Interesse = cadastro.getInteresse();
        Data_nas = cadastro.getIdade();
        Link = cadastro.getLink();
        Id_Cadastro = cadastro.getId_cadastro();
        Status = cadastro.getStatus();
        Fone = cadastro.getFone();

        sexo_anterior = Sexo;

        edt_nick.setText(Nick);
        edt_email.setText(Email);
        edt_data.setText(Data_nas);
        edt_status.setText(Status);
        edt_fone.setText(Fone);
        instance = this;
        activity = this;

        // A Sexo of 3 unlocks the spinner here, but inicioView, which always follows this call in
        // onCreate, onBackPressed and fim, disables it again.
        if (Sexo.equals("3"))
        {
            spn_sexo.setEnabled(true);
        }
    }

    /**
     * Refills both spinners, then uses the stored codes as positions: a Sexo of 1 selects item 1,
     * and so on. A Sexo of 3 and a code of 0 leave position 0. Both codes must parse as integers,
     * or Integer.valueOf throws.
     */
    public void RetornoSexo_Interesse()
    {
        PreencherSpinner();

        int position;

        if (!Sexo.equals("3"))
        {
            position = Integer.valueOf(Sexo.trim());
            if (position > 0)
            {
                spn_sexo.setSelection(position);
            }
        }

        position = Integer.valueOf(Interesse.trim());
        if (position > 0)
        {
            spn_interesse.setSelection(position);
        }

    }

    /**
     * Gives each spinner a fresh adapter built from its string array, and a listener that colours
     * the shown text and records the chosen position. Position 0 counts as no choice and stores an
     * empty string, which Cadastrar rejects.
     */
    public void PreencherSpinner()
    {
        adapter_sexo = ArrayAdapter.createFromResource(this, R.array.array_sexo,R.layout.spinner_categoria);
        adapter_sexo .setDropDownViewResource(R.layout.spinner_categoria);
        spn_sexo.setAdapter(adapter_sexo);

        spn_sexo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                TextView mSpinnerText = (TextView) spn_sexo.getSelectedView();

                if (teste == 0)
                {
                    if (mSpinnerText != null)
                    {
                        mSpinnerText.setTextColor(getResources().getColor(R.color.colorGrayLite));
                    }
                }
                else
                {
                    // In edit mode the sex text is black only when Sexo is 2 or 3 and grey
                    // otherwise. The interest text is black in every edit mode, and both are grey
                    // in view mode.
                    if (Sexo.equals("3") || Sexo.equals("2"))
                    {
                        if (mSpinnerText != null)
                        {
                            mSpinnerText.setTextColor(getResources().getColor(R.color.colorBlack));
                        }
                    }
                    else
                    {
                        if (mSpinnerText != null)
                        {
                            mSpinnerText.setTextColor(getResources().getColor(R.color.colorGrayLite));
                        }
                    }
                }

                Sexo_Escolha = "";

                // For example, choosing item 2 stores 2, while item 0 stores an empty string.
                if (arg2 != 0)
                {
                    Sexo_Escolha = String.valueOf(arg2);
                }
                else
                {
                    Sexo_Escolha = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });

        adapter_interesse = ArrayAdapter.createFromResource(this, R.array.array_interesse,R.layout.spinner_categoria);
        adapter_interesse.setDropDownViewResource(R.layout.spinner_categoria);
        spn_interesse.setAdapter(adapter_interesse);

        spn_interesse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                TextView mSpinnerText = (TextView) spn_interesse.getSelectedView();

                if (teste == 0)
                {
                    if (mSpinnerText != null)
                    {
                        mSpinnerText.setTextColor(getResources().getColor(R.color.colorGrayLite));
                    }
                }
                else
                {
                    if (mSpinnerText != null)
                    {
                        mSpinnerText.setTextColor(getResources().getColor(R.color.colorBlack));
                    }
                }

                Interesse_Escolha = "";

                if (arg2 != 0)
                {
                    Interesse_Escolha = String.valueOf(arg2);
                }
                else
                {
                    Interesse_Escolha = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {

            }
        });
    }

    /**
     * Validates the form in screen order and stops at the first failure, marking the field or
     * showing a snackbar. Only when every check passes does it store Email and ask the user to
     * confirm it: OK() leads to the upload and Editar() returns focus to the email field.
     */
    public void Cadastrar()
    {
        if (edt_data.getText().toString().trim().length() > 0)
        {
            // The date is read at fixed positions, which assumes the ten-character dd/mm/yyyy text
            // the mask writes. Parts that are not integers, and a day or month of 00, are
            // rejected.
            String dia = edt_data.getText().toString().substring(0, 2);
            String mes = edt_data.getText().toString().substring(3, 5);
            String ano = edt_data.getText().toString().substring(6, 10);

            if (!Diversas.ehInteiro(dia) || !Diversas.ehInteiro(mes) || !Diversas.ehInteiro(ano))
            {
                edt_data.setError(getString(R.string.erroPreenchaCampo_corretamente));
                edt_data.requestFocus();
                return;
            }
            else
            {
                if (dia.equals("00") || mes.equals("00"))
                {
                    edt_data.setError(getString(R.string.erroPreenchaCampo_corretamente));
                    edt_data.requestFocus();
                    return;
                }
            }

            try
            {
                // On a parse failure, idade keeps its previous value, and the age check below uses
                // that value.
                idade = Diversas.idaddeString(edt_data.getText().toString());
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

        }

        if(edt_nick.getText().toString().isEmpty())
        {
            edt_nick.setError(getString(R.string.erroPreenchaCampo));
            edt_nick.requestFocus();
            return;
        }

        // The length bounds use the trimmed nick, which must be 4 to 20 characters long. For
        // example, ab fails the minimum and a 21-character nick fails the maximum.
        if (edt_nick.getText().toString().trim().length() > 20)
        {
            edt_nick.setError(getString(R.string.limite_nick));
            edt_nick.requestFocus();
            return;
        }

        if (edt_nick.getText().toString().trim().length() < 4)
        {
            edt_nick.setError(getString(R.string.limite_minimo_nick));
            edt_nick.requestFocus();
            return;
        }

        // Each count check allows a fixed amount per nick: at most 4 from ContNumero, and at most
        // 1 from each of ContPonto, ContTraco and ContUnderline.
        if (Diversas.ContNumero(edt_nick.getText().toString().trim()) > 4)
        {
            edt_nick.setError(getString(R.string.limite_numeros_nick));
            edt_nick.requestFocus();
            return;
        }

        if (Diversas.ContPonto(edt_nick.getText().toString().trim()) > 1)
        {
            edt_nick.setError(getString(R.string.limite_pontos_nick));
            edt_nick.requestFocus();
            return;
        }

        if (Diversas.ContTraco(edt_nick.getText().toString().trim()) > 1)
        {
            edt_nick.setError(getString(R.string.limite_traco_nick));
            edt_nick.requestFocus();
            return;
        }

        if (Diversas.ContUnderline(edt_nick.getText().toString().trim()) > 1)
        {
            edt_nick.setError(getString(R.string.limite_underline_nick));
            edt_nick.requestFocus();
            return;
        }

        // The nick is rejected when VerificarPrimeiraLetra returns true.
        if (Diversas.VerificarPrimeiraLetra(edt_nick.getText().toString().trim()))
        {
            edt_nick.setError(getString(R.string.erro_primeira_letra_nick));
            edt_nick.requestFocus();
            return;
        }

        if(edt_email.getText().toString().isEmpty())
        {
            edt_email.setError(getString(R.string.erroPreenchaCampo));
            edt_email.requestFocus();
            return;
        }

        if(!Diversas.isEmailValid(edt_email.getText().toString()))
        {
            edt_email.setError(getString(R.string.erroPreenchaCampo_corretamente));
            edt_email.requestFocus();
            return;
        }

        // The status reuses the nick's limit message when ContNumero for it exceeds 4.
        if (Diversas.ContNumero(edt_status.getText().toString().trim()) > 4)
        {
            edt_status.setError(getString(R.string.limite_numeros_nick));
            edt_status.requestFocus();
            return;
        }

        // An empty date skipped the parsing block above, so this is where it is caught.
        if(edt_data.getText().toString().isEmpty())
        {
            edt_data.setError(getString(R.string.erroPreenchaCampo));
            edt_data.requestFocus();
            return;
        }

        // Uses the idade computed above. An age under 18 stops the save with a snackbar whose
        // action does nothing.
        if (idade < 18)
        {
            SnackBar.SnackAction(this, coordinatorLayout, getString(R.string.erro_idade),  getString(R.string.idade_minima), Nada());
            return;
        }

        // Both choices come from the spinner listeners; an empty value means position 0 is
        // selected.
        if (Sexo_Escolha.isEmpty())
        {
            SnackBar.SnackNull(this, coordinatorLayout, getString(R.string.erroPreenchaCampoSexo));
            return;
        }

        if (Interesse_Escolha.isEmpty())
        {
            SnackBar.SnackNull(this, coordinatorLayout, getString(R.string.erroPreenchaCampoInteresse));
            return;
        }

        Email = edt_email.getText().toString();

        AlertaDialog alertaDialog = new AlertaDialog();
        alertaDialog.Alerta(this, Email, getString(R.string.email_correto), getString(R.string.alertaEditar), getString(R.string.ok) , OK(), Editar());
    }

    /**
     * Dialog action for the edit choice: puts focus back on the email field so the address can be
     * corrected.
     */
    public Runnable Editar()
    {
        final Runnable Run_Editar = new Runnable()
        {
            public void run()
            {
                edt_email.requestFocus();
            }
        };

        return Run_Editar;
    }

    /**
     * Dialog action for the confirm choice: starts the upload.
     */
    public Runnable OK()
    {
        final Runnable Run_OK = new Runnable()
        {
            public void run()
            {
                Edit_Cadastro_Web();
            }
        };

        return Run_OK;
    }

    /**
     * No-op action for snackbars and dialogs that require a Runnable.
     */
    public Runnable Nada()
    {
        final Runnable Run_Nada = new Runnable()
        {
            public void run()
            {

            }
        };

        return Run_Nada;
    }

    /**
     * Interprets retorno after a successful upload. A null, empty or erro reply gives an error
     * snackbar. A reply of nick or email shows that the value is already taken. Any other text is
     * taken as the new picture link and saved locally by fim.
     */
    public Runnable TesteCadastro()
    {
        final Runnable Run_Cadastro = new Runnable()
        {
            public void run()
            {
                if (retorno == null || retorno.trim().equals("erro") || retorno.isEmpty())
                {
                    alertaErro();
                }
                else
                {
                    if (retorno.trim().equals("nick"))
                    {
                        AlertaDialog alertaDialog = new AlertaDialog();
                        alertaDialog.DialogAlerta(Perfil_Activity.this, getString(R.string.nick), getString(R.string.erroCadastroNick), getString(R.string.ok));
                    }
                    else
                    {
                        if (retorno.trim().equals("email"))
                        {
                            AlertaDialog alertaDialog = new AlertaDialog();
                            alertaDialog.DialogAlerta(Perfil_Activity.this, getString(R.string.email), getString(R.string.email_cadastrado), getString(R.string.ok));
                        }
                        else
                        {
                            Link = retorno.trim();
                            fim();
                        }
                    }
                }
            }
        };

        return Run_Cadastro;
    }



    /**
     * Builds the multipart form from the current inputs and static state and sends it through
     * Retrofit. The reply is handled asynchronously, so nothing is saved locally until
     * TesteCadastro accepts it.
     */
    private void Edit_Cadastro_Web()
    {
        if (Nome_Arquivo == null)
        {
            Nome_Arquivo = "foto";
        }

        // The inputs are re-read and trimmed here so the request carries what is currently shown,
        // not the values loaded earlier.
        Nick = edt_nick.getText().toString().trim();
        Email = edt_email.getText().toString().trim();
        Data_nas = edt_data.getText().toString();
        Status = edt_status.getText().toString().trim();

        try
        {
            // Failures of the Fcm lookup are ignored. A value that is found is stored in the fcm
            // preference; otherwise the stored preference is used.
            Fcm = Diversas.FCM_ID(activity);
        }
        catch (Exception e)
        {

        }

        if (Fcm != null)
        {
            PreferencesUtil.gravarPreference(this, "fcm", Fcm);
        }
        else
        {
            Fcm = PreferencesUtil.recuperarPreference(this, "fcm");
        }

        MultipartBody.Part uploadImage = null;
        RequestBody nomeImage = null;

        // The file part and its name part exist only when Foto is set, and only then is the
        // progress dialog shown. A missing file aborts with a toast before any request is made.
        if (Foto != null)
        {
            InicioDialog();

            File imagem;

            try
            {
                imagem = new File(Foto.trim());
                if (!imagem.exists())
                {
                    FimDialog();
                    Toast.makeText(this, "Imagem não encontrada tente novamente.", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            catch (Exception e)
            {
                FimDialog();
                Toast.makeText(this, "Imagem não encontrada tente novamente.", Toast.LENGTH_SHORT).show();
                return;
            }

            RequestBody arquivoBody = RequestBody.create(MediaType.parse("*/*"), imagem);
            // The part is named file and carries the local file name; nomeImage repeats that name
            // as plain text.
            uploadImage = MultipartBody.Part.createFormData("file", imagem.getName(), arquivoBody);
            nomeImage = RequestBody.create(MediaType.parse("text/plain"), imagem.getName());
        }

        // Second attempt when neither the lookup nor the preference gave a value: the preference
        // is preferred, and otherwise the value is looked up again and stored.
        if (Fcm == null)
        {
            try
            {
                if (PreferencesUtil.recuperarPreference(this, "fcm") != null)
                {
                    Fcm = PreferencesUtil.recuperarPreference(this, "fcm").trim();
                }
                else
                {
                    Fcm = Diversas.FCM_ID(activity);

                    if (Fcm != null)
                    {
                        PreferencesUtil.gravarPreference(this, "fcm", Fcm.trim());
                    }
                }
            }
            catch (Exception e)
            {

            }
        }

        RequestBody fcm = null;

        // An empty or missing Fcm is sent as a single space, and the static field is left holding
        // that space. An empty status below is handled the same way.
        if (Fcm != null && Fcm.length() > 0)
        {
            fcm = RequestBody.create(MediaType.parse("text/plain"),Fcm.trim());
        }
        else
        {
            Fcm = " ";
            fcm = RequestBody.create(MediaType.parse("text/plain"),Fcm);
        }

        RequestBody nick = RequestBody.create(MediaType.parse("text/plain"),Nick.trim());
        RequestBody data_nas = RequestBody.create(MediaType.parse("text/plain"),Data_nas.trim());
        RequestBody email = RequestBody.create(MediaType.parse("text/plain"),Email.trim());

        RequestBody sexo = RequestBody.create(MediaType.parse("text/plain"),Sexo_Escolha.trim());
        RequestBody interesse = RequestBody.create(MediaType.parse("text/plain"),Interesse_Escolha.trim());
        RequestBody nome_arquivo = RequestBody.create(MediaType.parse("text/plain"),Nome_Arquivo.trim());

        RequestBody status = null;

        if (Status.length() > 0)
        {
            status = RequestBody.create(MediaType.parse("text/plain"),Status.trim());
        }
        else
        {
            Status = " ";
            status = RequestBody.create(MediaType.parse("text/plain"),Status);
        }

        RequestBody id_cadastro = RequestBody.create(MediaType.parse("text/plain"),Id_Cadastro.trim());

        // The argument order must match the enviarEdit_Cadastro declaration in ApiConfig; the two
        // image parts are null when no Foto is set.
        Call<ServerResponse> call = AppConfig.getRetrofit().create(ApiConfig.class).enviarEdit_Cadastro(uploadImage, nomeImage,fcm,nick,data_nas, email, sexo, interesse, status, id_cadastro, nome_arquivo);

        call.enqueue(new Callback<ServerResponse>()
        {
            @SuppressLint("Assert")
            @Override
            public void onResponse(@NonNull Call<ServerResponse> call, @NonNull Response<ServerResponse> response)
            {

                // Retrofit delivers these callbacks on the main thread, so TesteCadastro can touch
                // views directly. Only a body whose getSuccess() is true reaches TesteCadastro. A
                // false flag, a null body or a transport failure shows the generic error if
                // instance is still set.
                ServerResponse serverResponse = response.body();

                if (serverResponse != null)
                {
                    if (serverResponse.getSuccess())
                    {
                        FimDialog();

                        retorno = serverResponse.getMessage();
                        TesteCadastro().run();
                    }
                    else
                    {
                        FimDialog();

                        if (instance != null)
                        {
                            SnackBar.SnackNull(Perfil_Activity.this, coordinatorLayout, getString(R.string.erroSistema));
                            return;
                        }
                    }
                }
                else
                {
                    FimDialog();

                    if (instance != null)
                    {
                        SnackBar.SnackNull(Perfil_Activity.this, coordinatorLayout, getString(R.string.erroSistema));
                        return;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ServerResponse> call, @NonNull Throwable t)
            {
                FimDialog();

                if (instance != null)
                {
                    SnackBar.SnackNull(Perfil_Activity.this, coordinatorLayout, getString(R.string.erroSistema));
                    return;
                }
            }
        });
    }

    public void alertaErro()
    {
        SnackBar.SnackAction(this, coordinatorLayout, getString(R.string.erroSistema),  getString(R.string.erro), Nada());
    }

    /**
     * In edit mode, back discards the edits: the form is reloaded from the database, view mode is
     * restored and the picture is reset to the downloaded copy. In view mode, it opens
     * Home_Activity as a new task and finishes this screen.
     */
    @Override
    public void onBackPressed()
    {
        if (teste != 0)
        {
            CarregaDados();
            inicioView();

            if (Perfil_Activity.bmpArquivo_antigo != null)
            {
                imgPerfil.setImageBitmap(Perfil_Activity.bmpArquivo_antigo);
                Perfil_Activity.bmpArquivo = Perfil_Activity.bmpArquivo_antigo;
            }

        }
        else
        {
            instance = null;
            Intent intent = new Intent(this, Home_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Pauses every banner that exists. Each call has its own guard, so a failure in one does not
     * skip the others; onResume mirrors this.
     */
    @Override
    protected void onStop()
    {
        super.onStop();

        try
        {
            if (adView_1 != null)
                adView_1.pause();
        }
        catch (Exception e)
        {
            //
        }

        try
        {
            if (adView_2 != null)
                adView_2.pause();
        }
        catch (Exception e)
        {
            //
        }

        try
        {
            if (adView_3 != null)
                adView_3.pause();
        }
        catch (Exception e)
        {
            //
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        try
        {
            if (adView_1 != null)
                adView_1.resume();
        }
        catch (Exception e)
        {
            //
        }

        try
        {
            if (adView_2 != null)
                adView_2.resume();
        }
        catch (Exception e)
        {
            //
        }

        try
        {
            if (adView_3 != null)
                adView_3.resume();
        }
        catch (Exception e)
        {
            //
        }

    }

    /**
     * Releases the ad views, the temp picture, the cursor and the database adapter, and clears
     * instance so callbacks that check it skip their UI work. OutOfMemoryError is also caught
     * while the ads are destroyed.
     */
    @Override
    public void onDestroy()
    {

        try
        {
            if (adView_1 != null)
                adView_1.destroy();
        }
        catch (Exception | OutOfMemoryError e)
        {
            //
        }

        try
        {
            if (adView_2 != null)
                adView_2.destroy();
        }
        catch (Exception | OutOfMemoryError e)
        {
            //
        }

        try
        {
            if (adView_3 != null)
                adView_3.destroy();
        }
        catch (Exception | OutOfMemoryError e)
        {
            //
        }

        instance = null;

        if (temp.exists())
        {
            temp.delete();
        }

        if (cursor != null)
        {
            cursor.close();
        }

        if (datasource != null)
        {
            datasource.close();
        }

        System.gc();
        Runtime.getRuntime().gc();

        super.onDestroy();
    }

    /**
     * Error action passed to ServerWebEnviar and used by TesteSenha; it shows the connection
     * snackbar.
     */
    public Runnable Erro()
    {
        Runnable Run_Erro = new Runnable() {
            @Override
            public void run() {
                alertaInternet();
            }
        };

        return Run_Erro;
    }

    /**
     * Copies the form into the static fields and saves them, with the new Link and the spinner
     * choices, to the local database on a background thread. An existing row is edited; otherwise
     * a row is created. Errors are only logged. Afterwards, on the main thread, it stores logado
     * and the nick in preferences and reloads the screen in view mode.
     */
    @SuppressLint("StaticFieldLeak")
    private void fim() {

        Data_nas = edt_data.getText().toString();
        Nick = edt_nick.getText().toString().trim();
        Status = edt_status.getText().toString().trim();
        Email = edt_email.getText().toString().trim();

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                try {
                    datasource = new DBAdapter(Perfil_Activity.this);
                    datasource.open();

                    if (datasource.getCadastros().getCount() > 0) {
                        datasource.getCadastro(1);

                        datasource.EditarCadastro((Nick), Email, (Link), (Data_nas), (Sexo_Escolha), (Interesse_Escolha), Id_Cadastro, Status, Fone);
                    } else {
                        try {
                            datasource.createCadastro((Nick), Email, (Link), (Data_nas), (Sexo_Escolha), (Interesse_Escolha), Id_Cadastro, Status, Fone);
                        } catch (Exception e) {
                            Log.i("Inserir", e.getMessage());
                        }
                    }

                } catch (Exception e) {
                    Log.i("fim()", e.getMessage());
                }

                String retorno = "";

                return retorno;
            }

            @Override
            protected void onPostExecute(String result) {

                PreferencesUtil.gravarPreference(Perfil_Activity.this, "teste", "logado");
                PreferencesUtil.gravarPreference(Perfil_Activity.this, "nick", Nick.trim());

                CarregaDados();
                inicioView();
            }
        };

        task.execute(null, null, null);
    }

    /**
     * Can be called from a worker thread, because the snackbar itself is posted back through
     * runOnUiThread.
     */
    public void alertaInternet()
    {
        new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run()
                    {
                        SnackBar.SnackAction(Perfil_Activity.this, coordinatorLayout, getString(R.string.erroConexao),  getString(R.string.verificar_conexao), VerificaStatus());
                    }
                });
            }
        }).start();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_perfil, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home item clears instance and returns to Home_Activity in a new task. The mudar_senha
     * item opens the password dialog, whose action is trocarSenha. Every item is reported as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                instance = null;
                Intent intent = new Intent(this, Home_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
            break;

            case R.id.mudar_senha:
            {
                AlertaDialog alert = new AlertaDialog();
                alert.TrocarSenha(this, trocarSenha());
            }
            break;
        }

        return true;
    }

    public Runnable trocarSenha()
    {
        final Runnable Run_Senha = new Runnable()
        {
            public void run()
            {
                alterarSenha();
            }
        };

        return Run_Senha;
    }

    /**
     * Runs the request on a new thread with Id_Cadastro, Senha1 and Senha2, passes TesteSenha and
     * Erro as actions, and stores the returned value in retorno.
     */
    public void alterarSenha()
    {
        Thread Faz_Pega_InternetAsync = new Thread()
        {
            @Override
            public void run() {

                retorno = ServerWebEnviar.alterarSenha(Perfil_Activity.this, Perfil_Activity.this, Id_Cadastro, Senha1, Senha2, TesteSenha(), Erro());
            }
        };

        Faz_Pega_InternetAsync.start();
    }

    /**
     * Parses retorno as JSON and reads resposta. A value of senha shows the erroSenha dialog under
     * the senha_atual title, and ok shows the alterado_senha dialog. Anything else, including text
     * that does not parse, falls through to Erro.
     */
    public Runnable TesteSenha()
    {
        final Runnable Run_Senha = new Runnable()
        {
            public void run()
            {
                String resposta = null;

                try
                {
                    JSONObject jObject = new JSONObject(retorno);
                    resposta = jObject.getString("resposta").toString();

                }
                catch (JSONException e1)
                {
                    e1.printStackTrace();
                }

                if (resposta != null && resposta.trim().equals("senha"))
                {
                    AlertaDialog alertaDialog = new AlertaDialog();
                    alertaDialog.DialogAlerta(Perfil_Activity.this, getString(R.string.senha_atual), getString(R.string.erroSenha), getString(R.string.ok));
                }
                else
                {
                    if (resposta != null && resposta.trim().equals("ok"))
                    {
                        AlertaDialog alertaDialog = new AlertaDialog();
                        alertaDialog.DialogAlerta(Perfil_Activity.this, getString(R.string.alterar_senha), getString(R.string.alterado_senha), getString(R.string.ok));
                    }
                    else
                    {
                        Erro().run();
                    }
                }
            }
        };

        return Run_Senha;
    }

    /**
     * Creates a new cancelable dialog on each call and shows it only while instance is set.
     * pDialog always refers to the latest dialog, which FimDialog dismisses. Any exception is
     * swallowed.
     */
    private void InicioDialog()
    {
        if (instance != null)
        {
            try
            {
                pDialog = new SpotsDialog(activity, R.style.Custom);
                pDialog.setCancelable(true);

                if (!pDialog.isShowing())
                {
                    pDialog.show();
                }
            }
            catch (Exception e)
            {
                //
            }
        }
    }

    /**
     * Called on the exit paths of the requests. When pDialog was never created, the resulting
     * exception is caught, so this can run without a matching InicioDialog.
     */
    private void FimDialog()
    {
        if (instance != null)
        {
            try
            {
                if (pDialog.isShowing())
                {
                    pDialog.dismiss();
                }
            }
            catch (Exception e)
            {
                //
            }
        }
    }

    /////////////////////////// Face_kit ///////////////////////////////

    private void verificaTipoConfirmacao()
    {
        // Asks the server how a phone change must be confirmed, then routes to the Account Kit
        // phone flow or to Verifica_Phone_Activity. The request goes through the shared Volley
        // queue under the Volley_Login tag.
        InicioDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://server.example/app/verifica_codigo_fake_111.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            jArray = new JSONArray(response);

                            if (jArray.length() == 0)
                            {
                                return;
                            }
                            else
                            {
                                // Each object overwrites confirma_face, so the last one in the
                                // array decides: a tipo_confirmacao of fcm means false, and any
                                // other value means true.
                                for (int i = 0; i < jArray.length(); i++)
                                {
                                    JSONObject jsonObj = jArray.getJSONObject(i);

                                    if (jsonObj.getString("tipo_confirmacao").equals("fcm"))
                                    {
                                        confirma_face = false;
                                    }
                                    else
                                    {
                                        confirma_face = true;
                                    }
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            Log.e("confirma_face", "Error parsing data " + e.toString());
                        }

                        FimDialog();

                        if (confirma_face)
                        {
                            onSMSLoginFlow();
                        }
                        else
                        {
                            Intent intent = new Intent(Perfil_Activity.this, Verifica_Phone_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("activity","home");
                            startActivity(intent);

                            finish();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        FimDialog();

                        // A network error reuses whatever confirma_face held from before, which is
                        // true on first use.
                        if (confirma_face)
                        {
                            onSMSLoginFlow();
                        }
                        else
                        {
                            Intent intent = new Intent(Perfil_Activity.this, Verifica_Phone_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("activity","home");
                            startActivity(intent);

                            finish();
                        }
                    }
                }

        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                String email = "email";

                Map<String, String> params = new Hashtable<String, String>();
                params.put("email", email);

                return params;
            }

        };

        CustomApplication.getInstance().addToRequestQueue(stringRequest, "Volley_Login");
    }

    /**
     * Starts the Account Kit screen for phone login with a token response; request code 101 is
     * matched in onActivityResult.
     */
    public void onSMSLoginFlow()
    {
        final Intent intent = new Intent(this, AccountKitActivity.class);

        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder = new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());

        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101)
        {
            // Branch order: an error shows its message, a cancel is only logged, and a success
            // goes on to read the account's phone number.
            AccountKitLoginResult loginResult = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);

            if (loginResult.getError() != null)
            {
                Toast.makeText(this, loginResult.getError().getErrorType().getMessage(), Toast.LENGTH_LONG).show();
            }
            else if (loginResult.wasCancelled())
            {
                Log.e("Cancelou", "getPhoneNumber(): ");
            }
            else
            {
                Log.e("OK", "getPhoneNumber(): ");
                retrievePosts();
            }

        }
    }

    /**
     * Fetches the Account Kit account and compares its phone number string with the stored Fone;
     * only a different number goes on to VerificaNumero.
     */
    public void retrievePosts()
    {
        AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
            @Override
            public void onSuccess(final Account account)
            {
                account.getId();
                String fone = account.getPhoneNumber().toString();

                Log.e("Log", "getPhoneNumber(): " + fone);

                if (!fone.equals(Fone))
                {
                    VerificaNumero(fone);
                }
                else
                {
                    Toast.makeText(Perfil_Activity.this, "Mesmo número do cadastro", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(final AccountKitError error) {
                Log.e("Log", "onError: " + error.toString());
            }
        });
    }

    /**
     * Posts the new number to the server. Any reply, whatever its content, records today in
     * data_troca_fone and hides the button, which limits attempts to one a day. A transport error
     * records nothing.
     */
    private void VerificaNumero(final String fone)
    {
        InicioDialog();

        postRequest = new StringRequest(Request.Method.POST,
                "https://server.example/app/verifica_numero_111.php",
                new com.android.volley.Response.Listener<String>()
                {

                    @Override
                    public void onResponse(String response)
                    {
                        try
                        {
                            Date data_atual = new Date(System.currentTimeMillis()) ;

                            SimpleDateFormat formatador_data = new SimpleDateFormat("dd/MM/yyyy");
                            String dia = formatador_data.format(data_atual);

                            PreferencesUtil.gravarPreference(activity, "data_troca_fone", dia);
                            bt_troca_fone.setVisibility(View.GONE);
                        }
                        catch (Exception e)
                        {
                            //
                        }

                        FimDialog();

                        String resposta = null;

                        try
                        {
                            JSONObject jObject = new JSONObject(response);
                            resposta = jObject.getString("resposta").toString();

                        }
                        catch (JSONException e1)
                        {
                            e1.printStackTrace();
                        }

                        // A resposta of 0 leads to AtualizaFone with the id_cadastro preference.
                        // Any other non-empty value except erro shows the numero_cadastrado alert.
                        // A reply of erro, an empty reply or one that does not parse shows a
                        // server error and closes the screen.
                        if (resposta != null && !resposta.isEmpty() && resposta.trim().equals("0"))
                        {
                            // Atualiza

                            AtualizaFone(fone, PreferencesUtil.recuperarPreference(Perfil_Activity.this,"id_cadastro"));
                        }
                        else
                        {
                            if (resposta != null && !resposta.isEmpty() && !resposta.trim().equals("erro"))
                            {
                                try
                                {
                                    AlertaDialog alertaDialog = new AlertaDialog();
                                    alertaDialog.Alerta_Bloqueado(Perfil_Activity.this, "Número Cadastrado", getString(R.string.numero_cadastrado), Nada());
                                }
                                catch (Exception e)
                                {

                                }
                            }
                            else
                            {
                                Toast.makeText(Perfil_Activity.this, getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    }
                },

                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        FimDialog();
                        Toast.makeText(Perfil_Activity.this, getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> mParams = new Hashtable<String, String>();
                Log.e("Fone", " : "+fone);

                mParams.put("fone", fone);
                return mParams;
            }
        };

        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Confirma");
    }

    /**
     * Sends the number and the id. Only a resposta of ok updates Fone, writes it to the local row
     * when one exists, and restarts at Home_Activity in a new task. The request is queued only
     * while instance is set.
     */
    private void AtualizaFone(final String fone, final String id)
    {
        InicioDialog();

        postRequest = new StringRequest(Request.Method.POST,
                "https://server.example/app/atualiza_numero_111.php",
                new com.android.volley.Response.Listener<String>()
                {

                    @Override
                    public void onResponse(String response)
                    {

                        FimDialog();

                        String resposta = null;

                        try
                        {
                            JSONObject jObject = new JSONObject(response);
                            resposta = jObject.getString("resposta").toString();

                        }
                        catch (JSONException e1)
                        {
                            e1.printStackTrace();
                        }

                        if (resposta != null && !resposta.isEmpty() && resposta.trim().equals("ok"))
                        {
                            Fone = fone;

                            try
                            {
                                datasource = new DBAdapter(Perfil_Activity.this);
                                datasource.open();

                                if (datasource.getCadastros().getCount()>0)
                                {
                                    datasource.EditarFone(fone);
                                }

                                datasource.close();
                            }
                            catch (Exception e)
                            {
                                Log.i("fim()", e.getMessage());
                            }

                            Intent intent = new Intent(Perfil_Activity.this, Home_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                        else
                        {
                            Toast.makeText(Perfil_Activity.this, getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                    }
                },

                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        FimDialog();
                        Toast.makeText(Perfil_Activity.this, getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> mParams = new Hashtable<String, String>();
                Log.e("Fone", " : "+fone);

                mParams.put("fone", fone);
                mParams.put("id_cadastro", id);
                return mParams;
            }
        };

        if (instance != null)
        {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Confirma");
        }
    }

    /**
     * Copies the picture at link into temp on a background thread in 1024-byte chunks, then, on
     * the main thread, shows it and makes it both the current bitmap and the backup. When the copy
     * fails, the default drawable is written to a file and used as Foto instead.
     */
    @SuppressLint("StaticFieldLeak")
    public void Download(final String link, final Context context)
    {
        InicioDialog();

        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>()
        {

            @Override
            protected String doInBackground(Void... params)
            {
                try
                {
                    URL url = new URL(link);
                    URLConnection conexao = url.openConnection();
                    conexao.connect();
                    conexao.getContentLength();
                    try (InputStream input = new BufferedInputStream(url.openStream());
                         OutputStream output = new FileOutputStream(temp))
                    {
                        byte data[] = new byte[1024];
                        int count;

                        while ((count = input.read(data)) != -1)
                        {
                            // writing data to file
                            output.write(data, 0, count);
                        }
                        // flushing output
                        output.flush();
                    }

                }
                catch (Exception e)
                {
                    // a partial picture would be shown and kept as the profile photo
                    temp.delete();
                }

                return null;
            }

            @Override
            protected void onPostExecute(String file_url)
            {

                // Whether temp exists is the success test, because a failed copy deletes it.
                if (temp.exists())
                {
                    bmpArquivo = BitmapFactory.decodeFile(temp.getAbsolutePath());
                    bmpArquivo_antigo = bmpArquivo;
                    imgPerfil.setImageBitmap(bmpArquivo);
                    Foto = temp.getAbsolutePath();
                }
                else
                {
                    bmpArquivo = BitmapFactory.decodeResource(context.getResources(), R.drawable.perfil);
                    Foto = Diversas.escreveImagens(Converte_Imagens.R_Bitmap(R.drawable.perfil, getResources()),Perfil_Activity.this);
                }

                FimDialog();
            }
        };

        task.execute(null, null, null);
    }

    /////////////////////////////// Fim Face Kit ////////////////////////////

}
