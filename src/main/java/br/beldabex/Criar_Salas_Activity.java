/*
 * Runs the screen where a logged-in user creates, edits or deletes their chat room. On start it
 * posts the stored registration id to the server. If a room comes back, it fills the name,
 * description and image choice, and downloads the room icon to a temp file. Saving checks the
 * fields, then sends a Retrofit multipart request: with the image file when Foto holds a path, and
 * text-only when Foto is "0". Deleting uses a separate Volley POST. Callbacks share state through
 * static fields, and the static `instance` must be non-null before dialogs, snackbars or Volley
 * queuing run. Banner ads fall back through up to three ad views, and a fourth rectangle ad
 * appears only once it loads.
 */
package br.beldabex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import classes.diversas.model.Lista_Imagens;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.ApiConfig;
import classes.diversas.util.AppConfig;
import classes.diversas.util.Diversas;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.ServerResponse;
import classes.diversas.util.ServerWebEnviar;
import classes.diversas.util.SnackBar;
import classes.diversas.util.VerificaConexao;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dmax.dialog.SpotsDialog;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class Criar_Salas_Activity extends AppCompatActivity {

    /**
     * Teste_Imagem holds "sim" or "nao", set by the radio button clicks or by the server's
     * com_imagem field. An empty string means no choice has been made, and Cadastrar refuses to
     * save in that case. Nome and Descricao hold the texts that are sent, and Id_local holds the
     * trimmed registration id read from preferences.
     */
    static String Teste_Imagem = "", Nome, Descricao, Id_local;
    private static RadioButton rad_nao, rad_sim;
    private static EmojiconEditText edtNome, edtDescricao;
    private static ImageView imgEdt;
    public static ImageView imgIcone;
    /**
     * link_icone is the icon URL returned by the room check, or "0" when the room has no icon.
     * Foto is either "0", which means send without a file, or an absolute file path that
     * Criar_Sala_Web uploads.
     */
    static String link_icone, Foto;
    static Context context;
    static AppCompatActivity activity;
    public static Lista_Imagens lis;
    /**
     * Bitmap of the icon currently chosen. onCreate clears it, Download fills it from the temp
     * file, and Cadastrar falls back to the default drawable when it is still null.
     */
    public static Bitmap bmpArquivo;

    private FloatingActionButton gerar;
    /**
     * Target file for the downloaded icon under external storage; onDestroy deletes it.
     */
    File temp;
    /**
     * Set to true by the first banner that loads, which stops the fallback chain from replacing
     * it. onCreate resets it for each new instance.
     */
    private static Boolean carregou_anuncio = false;
    private SpotsDialog pDialog;
    private static final int REQUEST_PERMISSIONS_CODE = 128;
    private static RelativeLayout linear_anuncio;
    private static LinearLayout linear_anuncio2;
    private static JSONArray jArray;
    /**
     * handler2 and timer2 show the linked-IP dialog once, two seconds after start. retorno holds
     * the IP fetched by Pegar_Ip on a background thread and stays null until that call returns.
     */
    static Handler handler2;
    static String retorno;
    static TimerTask myTimerTask2;
    static Timer timer2;
    private static AdView adView_4, adView_3, adView_2, adView_1;
    /**
     * Saved by onCreateOptionsMenu so the room-check callback can reveal the delete item. If the
     * response arrives while this is still null, the delete item stays hidden.
     */
    static Menu mOptionsMenu;
    private DrawerLayout coordinatorLayout;
    private Toolbar toolbar;

    // variavel para verificar se a activity esta em uso
    public static Criar_Salas_Activity instance;

    /**
     * Bound to the main looper, so runnables posted through runOnUI run on the UI thread whichever
     * thread posts them.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Logs the user out through Diversas with "nao", then clears `instance` so any callback still
     * pending skips its UI work.
     */
    public static void Sair(){
        Diversas.Sair_Logado(activity, "nao");
        instance = null;
    }

    /**
     * Rebuilds the banner fallback chain when the configuration changes, as onCreate does, except
     * that the second banner uses BANNER size here. carregou_anuncio is not reset, so once any
     * banner has loaded, a failure of the new adView_1 does not start the fallback.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (adView_1 != null) {
            adView_1.destroy();
        }

        // The old view is destroyed first and the container is emptied before adding, so only one
        // banner sits in linerAnuncio at a time.
        adView_1 = new AdView(Criar_Salas_Activity.this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        // Gerenciamento dos anuncios.
        AdRequest adRequest = new AdRequest.Builder().build();
        // The fallback chain is adView_1, then adView_2 when adView_1 fails, then adView_3 when
        // adView_2 fails. adView_3 has no listener, so the chain stops there.
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");

                // A fallback happens only while no banner has loaded yet.
                if (carregou_anuncio == false) {

                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    adView_2 = new AdView(Criar_Salas_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    // Gerenciamento dos anuncios.
                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            if (carregou_anuncio == false) {

                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                adView_3 = new AdView(Criar_Salas_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
                                adView_3.setAdSize(AdSize.BANNER);
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);

                                // Reuses the same AdRequest that was built for adView_1.
                                adView_3.loadAd(adRequest);
                            }

                        }

                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdOpened() {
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
                    adView_2.loadAd(adRequest);

                }
            }

            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                // Marks that a banner is on screen, which blocks any later fallback.
                carregou_anuncio = true;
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
        adView_1.loadAd(adRequest);
    }

    /**
     * Sets up the form and the ads, then loads any existing room. The static activity and context
     * references must be set before Pegar_Ip, adsense and the requests run, because those read
     * them.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_criar_sala);

        // The same three-step banner fallback as in onConfigurationChanged, with the second banner
        // at SMART_BANNER size.
        if (adView_1 != null) {
            adView_1.destroy();
        }

        adView_1 = new AdView(Criar_Salas_Activity.this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        // Gerenciamento dos anuncios.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");

                if (carregou_anuncio == false) {

                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    adView_2 = new AdView(Criar_Salas_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
                    adView_2.setAdSize(AdSize.SMART_BANNER);
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    // Gerenciamento dos anuncios.
                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            if (carregou_anuncio == false) {

                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                adView_3 = new AdView(Criar_Salas_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
                                adView_3.setAdSize(AdSize.BANNER);
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);

                                adView_3.loadAd(adRequest);
                            }

                        }

                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdOpened() {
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
                    adView_2.loadAd(adRequest);

                }

            }

            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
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
        adView_1.loadAd(adRequest);

        // Lifts StrictMode checks for the main thread, so network or disk calls made on it are not
        // reported.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        linear_anuncio2 = (LinearLayout) findViewById(R.id.linear_anuncio);
        rad_sim = (RadioButton) findViewById(R.id.radioSim);
        rad_nao = (RadioButton) findViewById(R.id.radioNao);
        edtNome = (EmojiconEditText) findViewById(R.id.edtNome_Sala);
        edtDescricao = (EmojiconEditText) findViewById(R.id.edtDescricao);
        imgEdt = (ImageView) findViewById(R.id.imgEdit);
        imgIcone = (ImageView) findViewById(R.id.imgIcone);
        // Hides the rectangle ad container; adsense makes it visible only after adView_4 loads.
        linear_anuncio2.setVisibility(View.GONE);

        gerar = (FloatingActionButton) findViewById(R.id.btProximo);
        gerar.setVisibility(View.VISIBLE);
        gerar.setImageResource(R.drawable.ic_save_white_24dp);

        activity = this;
        instance = this;
        context = this;
        // Reset here so the banner fallback chain can run again for this new instance.
        carregou_anuncio = false;
        // Starts fetching the IP early so the value is usually ready for the dialog scheduled two
        // seconds later.
        Pegar_Ip();

        File sdCard = Environment.getExternalStorageDirectory().getAbsoluteFile();
        // Resolves to <external storage>/<app_name>/<app_name> <imagem>/temp.jpg, built from the
        // string resources.
        File dir = new File(sdCard, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.imagem) + File.separator + "temp.jpg");
        temp = dir;

        coordinatorLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // adsense needs linear_anuncio2, so it has to run after that view is looked up above.
        adsense();
        // Trimmed once here; the room-check, save and delete requests all send this value.
        Id_local = PreferencesUtil.recuperarPreference(context, "id_cadastro").trim();

        toolbar.setSubtitle(getString(R.string.criar_sala));
        setSupportActionBar(toolbar);

        // Safe to call only after setSupportActionBar, which installs the toolbar as the action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        // Rádio button para verificar se ira usar ou nao imagem.
        rad_sim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only user clicks set this value. The room-check callback calls setChecked, which
                // does not fire OnClickListener, so on that path Teste_Imagem comes straight from
                // com_imagem.
                Teste_Imagem = "sim";
            }
        });

        // Rádio button para verificar se ira usar ou nao imagem.
        rad_nao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Teste_Imagem = "nao";
            }
        });

        // Vai para acitivity para selecionar ou tirar uma nova imagem.
        imgIcone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping either the icon or the edit image opens the picker.
                mudarImagem();
            }
        });
        imgEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mudarImagem();
            }
        });

        // Botao para gerar ou editar a sala.
        gerar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks the connection before each save. The snackbar action opens the Wi-Fi
                // picker through VerificaStatus.
                if (!VerificaConexao.testeConexao(Criar_Salas_Activity.this)) {
                    SnackBar.SnackAction(Criar_Salas_Activity.this, v, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                } else {
                    Cadastrar();
                }
            }
        });

        // Limpa a variavel que recebe a imagem ou foto.
        bmpArquivo = null;

        // Verifica Conexao
        if (!VerificaConexao.testeConexao(Criar_Salas_Activity.this)) {

            // When there is no connection at start, the room check and the IP dialog are both
            // skipped.
            SnackBar.SnackAction(Criar_Salas_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());

        } else {

            // Inicio da notificacao
            InicioDialog();

            // Room check: posts id_cadastro and expects a JSON array. An empty array means the
            // user has no room, so the form stays blank with the default image. Otherwise the form
            // is filled from the rows.
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://salas.example/app/confere_sala_111.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        jArray = new JSONArray(response);

                        // An empty result closes the dialog and returns early, which leaves the
                        // delete item hidden and the radio buttons unchecked.
                        if (jArray.length() == 0) {
                            FimDialog();
                            return;
                        } else {

                            // Loop para pegar todos os dados.
                            for (int i = 0; i < jArray.length(); i++) {
                                // Each row overwrites the fields, so if several rows come back,
                                // the last one's values stay.
                                JSONObject request = jArray.getJSONObject(i);

                                Nome = request.getString("nome_sala");
                                Descricao = request.getString("descricao");
                                link_icone = request.getString("link_icone");
                                Teste_Imagem = request.getString("com_imagem");
                            }

                        }

                    } catch (JSONException e) {
                        // Notifica que ouve um erro e emite a mensagem do erro no logCat
                        Log.e("log_erro_ver_sala", "Error parsing data " + e.toString());
                        // A parse failure closes the dialog and leaves the form as if there were
                        // no room.
                        FimDialog();
                        return;
                    }

                    // Seta os textos dos campos com as variaveis.
                    edtNome.setText(Nome);
                    edtDescricao.setText(Descricao);

                    // Abilita a visibilidade da icone excluir
                    if (mOptionsMenu != null)
                        mOptionsMenu.findItem(R.id.excluir).setVisible(true);

                    // Any value other than "sim" checks the "nao" button.
                    if (Teste_Imagem.trim().equals("sim")) {
                        rad_sim.setChecked(true);
                    } else {
                        rad_nao.setChecked(true);
                    }

                    // Verifica se a na imagem:
                    if (link_icone.trim().equals("0")) {
                        FimDialog();
                        // Left null on purpose; Cadastrar later substitutes the default drawable,
                        // and Foto "0" makes the save text-only.
                        bmpArquivo = null;
                        Foto = "0";
                        imgIcone.setImageResource(R.drawable.imagem);
                    } else {
                        // Pega imagem do servidor
                        Download(link_icone.trim(), Criar_Salas_Activity.this);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // On a network error the save button is hidden, so nothing can be submitted
                    // from this screen afterwards.
                    FimDialog();

                    // Mostra mensagem de erro na internet.
                    alertaInternet();
                    Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                    gerar.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Sends only id_cadastro as a form field.
                    Map<String, String> params = new Hashtable<String, String>();
                    params.put("id_cadastro", Id_local);
                    return params;
                }
            };
            // Adiciona as requisições na fila
            if (instance != null) {
                // Tagged "Volley_criar_sala" so that onDestroy can cancel the request with
                // cancelPendingRequests.
                CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_criar_sala");
            }

            // Mostra o IP vinculado depois de 2 segundos.
            handler2 = new Handler();
            // The TimerTask runs on the Timer's own thread and posts to handler2, which was
            // created on the main thread, so the dialog is built on the UI thread. If retorno is
            // still null after two seconds, no dialog appears.
            myTimerTask2 = new TimerTask() {
                public void run() {

                    handler2.post(new Runnable() {

                        public void run() {
                            if (retorno != null) {
                                try {
                                    AlertaDialog alerta = new AlertaDialog();
                                    alerta.DialogAlerta(activity, activity.getString(R.string.seu_ip) + " " + retorno, activity.getString(R.string.ip_vinculado), activity.getString(R.string.ok));
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
                }
            };
            // timer2 is static, so the same Timer is reused across instances of this activity.
            if (timer2 == null) {
                timer2 = new Timer();
            }
            // One-shot task that fires after 2000 ms.
            timer2.schedule(myTimerTask2, 2000);
        }
    }

    // Vai para acitivity para selecionar ou tirar uma nova imagem.
    public void mudarImagem() {
        // Opens Carrega_Imagens with the extra "activity" set to "sala". No result is read back
        // here through onActivityResult.
        Intent fotas = new Intent(Criar_Salas_Activity.this, Carrega_Imagens.class);
        fotas.putExtra("activity", "sala");
        startActivity(fotas);
    }

    // Função que ira cadastrar a sala.
    public void Cadastrar() {

        // Pega S nome do canal a ser criado.
        if (edtNome.getText().toString().isEmpty()) {
            // The checks run in order: name empty, ContNumero above 4, first-letter check, then
            // the same three checks on the description. The first failure sets an error and focus
            // and stops. The empty checks use untrimmed text, so "   " passes them, while the
            // later checks see an empty trimmed string.
            edtNome.setError(getString(R.string.erroPreenchaCampo));
            edtNome.requestFocus();
        } else if (Diversas.ContNumero(edtNome.getText().toString().trim()) > 4) {
            edtNome.setError(getString(R.string.limite_numeros_nick));
            edtNome.requestFocus();
        } else if (Diversas.VerificarPrimeiraLetra(edtNome.getText().toString().trim())) {
            edtNome.setError(getString(R.string.erro_primeira_letra_nick));
            edtNome.requestFocus();
        } else if (edtDescricao.getText().toString().isEmpty()) {
            edtDescricao.setError(getString(R.string.erroPreenchaCampo));
            edtDescricao.requestFocus();
        } else if (Diversas.ContNumero(edtDescricao.getText().toString().trim()) > 4) {
            edtDescricao.setError(getString(R.string.limite_numeros_nick));
            edtDescricao.requestFocus();
        } else if (Diversas.VerificarPrimeiraLetra(edtDescricao.getText().toString().trim())) {
            edtDescricao.setError(getString(R.string.erro_primeira_letra_nick));
            edtDescricao.requestFocus();
        } else {
            // && binds tighter than ||, so this reads as Teste_Imagem empty OR neither button
            // checked. Example: a fresh form with "sim" clicked has Teste_Imagem "sim" and rad_sim
            // checked, so both sides are false and the save proceeds.
            if (Teste_Imagem.isEmpty() || !rad_sim.isChecked() && !rad_nao.isChecked()) {

                // Notificação para caso o usuario não responda se carrega ou não uma imagem.
                SnackBar.SnackNull(Criar_Salas_Activity.this, coordinatorLayout, getString(R.string.preencha_imagens_sim));

            } else {

                // Inicia a notificação do loading
                InicioDialog();

                // Se o arquivo bmpArquivo for vazio ele preenche com uma file padram drawable.
                if (bmpArquivo == null) {
                    // With no picked or downloaded image, the default drawable is used and Foto is
                    // "0", which makes Criar_Sala_Web send no file. If bmpArquivo was already set,
                    // Foto keeps its current value.
                    bmpArquivo = BitmapFactory.decodeResource(this.getResources(), R.drawable.imagem);
                    Foto = "0";
                }

                // Mudando variaveis qeu receberam texto para string;
                Nome = edtNome.getText().toString();
                // The fields are read at send time, so any edits after a server fill are what gets
                // saved.
                Descricao = edtDescricao.getText().toString();

                // Função que ira cadastrar a sala.
                Criar_Sala_Web();
            }
        }
    }

    // Função que ira cadastrar a sala.
    private void Criar_Sala_Web() {

        // Chamada ao servidor para criar a sala.
        Call<ServerResponse> call;

        // Expects Foto to have been set by Cadastrar, Download or the room-check callback. "0"
        // selects the text-only call; any other value is treated as a file path.
        if (!Foto.equals("0")) {

            File file = new File(Foto.trim());

            // Verifica se o caminho existe
            if (file.exists()) {

                // Parsing any Media type file
                RequestBody requestBody = RequestBody.create(MediaType.parse("*/*"), file);
                MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), file.getName());
                RequestBody nome = RequestBody.create(MediaType.parse("text/plain"), Nome.trim());
                RequestBody descricao = RequestBody.create(MediaType.parse("text/plain"), Descricao.trim());
                RequestBody imagem = RequestBody.create(MediaType.parse("text/plain"), Teste_Imagem.trim());
                RequestBody id_local = RequestBody.create(MediaType.parse("text/plain"), Id_local.trim());

                // Both branches build the ApiConfig service from AppConfig's Retrofit instance.
                // They differ only in the endpoint method and whether the file parts are included.
                ApiConfig getResponse = AppConfig.getRetrofit().create(ApiConfig.class);

                call = getResponse.enviarCriar_Sala_Imagem(fileToUpload, filename, nome, descricao, imagem, id_local);

            } else {

                FimDialog();

                Toast.makeText(context, "Imagem não encontrada tente novamente.", Toast.LENGTH_SHORT).show();

                return;
            }

        } else {

            // Campos de texto da requisição
            RequestBody nome = RequestBody.create(MediaType.parse("text/plain"), Nome.trim());
            RequestBody descricao = RequestBody.create(MediaType.parse("text/plain"), Descricao.trim());
            RequestBody imagem = RequestBody.create(MediaType.parse("text/plain"), Teste_Imagem.trim());
            RequestBody id_local = RequestBody.create(MediaType.parse("text/plain"), Id_local.trim());

            ApiConfig getResponse = AppConfig.getRetrofit().create(ApiConfig.class);

            call = getResponse.enviarCriar_Sala(nome, descricao, imagem, id_local);
        }


        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // so UI calls here are allowed.
        call.enqueue(new retrofit2.Callback<ServerResponse>() {
            @SuppressLint("Assert")
            @Override
            public void onResponse(Call<ServerResponse> call, retrofit2.Response<ServerResponse> response) {
                ServerResponse serverResponse = response.body();

                if (serverResponse != null) {
                    // On success the app goes back to Novas_Salas_Activity with
                    // NEW_TASK|CLEAR_TASK, which clears the back stack, and finishes this screen.
                    // A null body or a failed result only shows an error, and only if the activity
                    // is still alive.
                    if (serverResponse.getSuccess()) {

                        // Fim da notificacao
                        FimDialog();

                        // Leva a uma activity.
                        Intent it = new Intent(Criar_Salas_Activity.this, Novas_Salas_Activity.class);
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(it);
                        finish();

                    } else {

                        // Fim da notificacao
                        FimDialog();

                        if (instance != null) {
                            // Mostra mensagem de erro em sistema
                            alertaErro();
                        }
                    }
                } else {

                    // Fim da notificacao
                    FimDialog();

                    if (instance != null) {
                        // Mostra mensagem de erro em sistema
                        alertaErro();
                    }
                }
            }

            // A transport failure is handled like a server-side failure: the dialog closes and an
            // error appears if the screen still exists.
            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                // Fim da notificacao
                FimDialog();

                if (instance != null) {
                    // Mostra mensagem de erro em sistema
                    alertaErro();
                }
            }
        });
    }

    // Função para criar o menu.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete item starts hidden; the room-check callback shows it only when a room is
        // loaded.
        getMenuInflater().inflate(R.menu.menu_criar_sala, menu);
        mOptionsMenu = menu;
        mOptionsMenu.findItem(R.id.excluir).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    // Função para pegar qual opção do menu foi pressionada.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ones not handled here.
        switch (item.getItemId()) {
            // Volta para a activity Novas_Salas_Activity
            case android.R.id.home:
                Intent it = new Intent(Criar_Salas_Activity.this, Novas_Salas_Activity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(it);
                finish();
                break;

            // Exclui a sala.
            case R.id.excluir:
                // Deletion needs confirmation through the snackbar's "sim" action, which runs
                // Excluir_Sala's runnable.
                SnackBar.SnackAction(Criar_Salas_Activity.this, coordinatorLayout, getString(R.string.excluir_sala), getString(R.string.sim), Excluir_Sala());
                break;
        }

        return true;
    }

    /**
     * Wraps Excluir in a Runnable so SnackBar.SnackAction can run it as the action.
     */
    public Runnable Excluir_Sala() {

        return new Runnable() {
            @Override
            public void run() {
                Excluir();
            }
        };
    }

    // = // = // Exclui a sala do usuario.
    private void Excluir() {

        // Inicio da notificacao
        InicioDialog();

        // Posts id_cadastro and expects a JSON object. Only a "resposta" value of "ok" after
        // trimming counts as success. Malformed JSON leaves resposta null, which takes the error
        // branch.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://salas.example/app/excluir_sala_111.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                String resposta = null;
                JSONObject json = null;

                try {
                    json = new JSONObject(response);
                    resposta = json.getString("resposta");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Este codigo ira verificar resposta ok qu nao.
                if (resposta != null && resposta.trim().equals("ok")) {

                    // Fim da notificacao
                    FimDialog();

                    // Leva a uma activity.
                    Intent it = new Intent(Criar_Salas_Activity.this, Novas_Salas_Activity.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(it);
                    finish();

                } else {

                    // The error snackbar is requested before the loading dialog closes; alertaErro
                    // posts it asynchronously, so it appears after the dialog is dismissed.
                    alertaErro();

                    // Fim da notificacao
                    FimDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Fim da notificacao
                FimDialog();

                // Mostra mensagem de erro na internet.
                alertaInternet();
                // A network error shows both the connection snackbar and a system-error toast.
                Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_cadastro", Id_local);
                return params;
            }
        };
        // Adiciona as requisições na fila
        if (instance != null) {
            // Uses the same tag as the room check, so onDestroy cancels it as well.
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_criar_sala");
        }
    }

    // Função para mostrar mensagem de erro do sistema
    public void alertaErro() {

        // The worker thread only posts back to the UI thread, so this can be called from any
        // thread. The `instance` check runs at display time and drops the message if the activity
        // has been destroyed in the meantime.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (instance != null) {
                            SnackBar.SnackNull(Criar_Salas_Activity.this, coordinatorLayout, getString(R.string.erroSistema));
                        }
                    }
                });
            }
        }).start();
    }

    // Função para MOSTRAR MENSAGEM DE ERRO PERSONALIZADA
    public void alertaInternet() {

        // Same pattern as alertaErro, but shows the connection snackbar with the Wi-Fi action.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (instance != null) {
                            SnackBar.SnackAction(Criar_Salas_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the snackbar action that opens the system Wi-Fi picker. Any exception, for example
     * no activity able to handle the intent, is ignored.
     */
    public Runnable VerificaStatus() {

        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Abre a tela de escolha de rede Wi-Fi.
                    startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                } catch (Exception ignored) {
                }
            }
        };
    }

    // Função ao retomar a activity
    @Override
    protected void onResume() {
        super.onResume();

        // Each ad view is resumed in its own try block, so a null view or a failing call does not
        // skip the others.
        try {
            if (adView_1 != null) {
                adView_1.resume();
            }
        } catch (Exception e) {

        }

        try {
            if (adView_2 != null) {
                adView_2.resume();
            }
        } catch (Exception e) {

        }

        try {
            if (adView_3 != null) {
                adView_3.resume();
            }
        } catch (Exception e) {

        }

        try {
            if (adView_4 != null) {
                adView_4.resume();
            }
        } catch (Exception e) {

        }

    }

    // Função ao parar todas as activity
    @Override
    protected void onStop() {
        super.onStop();

        // Ads are paused in onStop and resumed in onResume.
        try {
            if (adView_1 != null) {
                adView_1.pause();
            }
        } catch (Exception e) {

        }

        try {
            if (adView_2 != null) {
                adView_2.pause();
            }
        } catch (Exception e) {

        }

        try {
            if (adView_3 != null) {
                adView_3.pause();
            }
        } catch (Exception e) {

        }

        try {
            if (adView_4 != null) {
                adView_4.pause();
            }
        } catch (Exception e) {

        }

    }

    // Função ao destruir todas as activity
    @Override
    protected void onDestroy() {

        // Colocando todas a solicitações no cancel.
        CustomApplication.getInstance().cancelPendingRequests("Volley_criar_sala");

        // Destroys each ad view on its own; OutOfMemoryError is caught as well as Exception so
        // teardown continues.
        try {
            if (adView_1 != null) {
                adView_1.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {

        }

        try {
            if (adView_2 != null) {
                adView_2.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {

        }

        try {
            if (adView_3 != null) {
                adView_3.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {

        }

        try {
            if (adView_4 != null) {
                adView_4.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {

        }

        // Removes the downloaded icon so it does not outlive the screen.
        if (temp.exists()) {
            temp.delete();
        }

        // Cleared before super.onDestroy, so late Volley and Retrofit callbacks see null and skip
        // dialogs and snackbars.
        instance = null;

        // Requests garbage collection twice through two entry points; the runtime may ignore both.
        System.gc();
        Runtime.getRuntime().gc();

        super.onDestroy();
    }

    ////////////////////// Anuncio /////////////////////////////////
    private void adsense() {

        // Gerenciamento dos anuncios.
        adView_4 = new AdView(Criar_Salas_Activity.this);
        // adView_4 goes into linear_anuncio2, which stays GONE until onAdLoaded runs. A failed
        // load keeps it hidden, and there is no fallback for this ad.
        adView_4.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        adView_4.setAdSize(AdSize.MEDIUM_RECTANGLE);
        linear_anuncio2.addView(adView_4);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView_4.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                Log.i("Script", "onAdLoaded()");
                // The only place where the rectangle ad container becomes visible.
                linear_anuncio2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Script", "onAdFailedToLoad(" + errorCode + ")");
            }

            @Override
            public void onAdOpened() {

                Log.i("Script", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                Log.i("Script", "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {

                Log.i("Script", "onAdLeftApplication()");
            }
        });

        adView_4.loadAd(adRequest);
    }

    // Função para voltar para tela Novas_Salas_Activity
    @Override
    public void onBackPressed() {
        // Back works like the home button: it restarts Novas_Salas_Activity with the task cleared
        // instead of popping the stack.
        Intent it = new Intent(Criar_Salas_Activity.this, Novas_Salas_Activity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(it);
        finish();
    }

    /**
     * Each call makes a new SpotsDialog and replaces pDialog, so FimDialog can dismiss only the
     * most recent one. The dialog is cancelable by the user, and nothing happens once `instance`
     * is null.
     */
    private void InicioDialog() {

        if (instance != null) {
            try {
                pDialog = new SpotsDialog(activity, R.style.Custom);
                pDialog.setCancelable(true);
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Dismisses only if the dialog is showing. Exceptions, including the one thrown when pDialog
     * has never been created, are swallowed.
     */
    private void FimDialog() {

        if (instance != null) {
            try {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Copies the icon at link into temp on a background thread, then decodes it on the main
     * thread. The context parameter is used only for the default drawable.
     */
    @SuppressLint("StaticFieldLeak")
    public void Download(String link, Context context) {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {

                    // A first connection is opened and connected, and its content length is read
                    // but not kept. The copy itself reads from url.openStream().
                    URL url = new URL(link);
                    URLConnection conexao = url.openConnection();
                    conexao.connect();
                    conexao.getContentLength();
                    try (InputStream input = new BufferedInputStream(url.openStream());
                         OutputStream output = new FileOutputStream(temp)) {
                        // Copies in 1024-byte chunks until read returns -1. Only count bytes are
                        // written each time, so a short last chunk is not padded.
                        byte data[] = new byte[1024];

                        int count;
                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);
                        }

                        output.flush();
                        output.close();
                        input.close();
                    }

                    return null;
                } catch (Exception e) {
                    // On any failure a partial temp file is deleted, so onPostExecute falls back
                    // to the default image.
                    Log.e("log_erro_download", "Error downloading icon " + e.toString());
                    if (temp.exists()) {
                        temp.delete();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {

                // When the file exists, it is shown and Foto gets its path, so a later save
                // uploads it again. Otherwise the default bitmap is used and Foto is "0", which
                // makes the save text-only.
                if (temp.exists()) {
                    bmpArquivo = BitmapFactory.decodeFile(temp.getAbsolutePath());
                    imgIcone.setImageBitmap(bmpArquivo);
                    Foto = temp.getAbsolutePath();
                } else {
                    bmpArquivo = BitmapFactory.decodeResource(context.getResources(), R.drawable.imagem);
                    Foto = "0";
                }

                // Closes the loading dialog that was opened in onCreate before the room check.
                FimDialog();
            }
        }.execute(null, null, null);
    }

    /**
     * Fetches the IP on a plain thread and stores it in the static retorno. The two-second timer
     * task reads that field and shows the dialog only if the value has arrived by then.
     */
    public void Pegar_Ip() {

        new Thread() {
            @Override
            public void run() {
                Log.e("ip 2", " 2");
                retorno = ServerWebEnviar.IP();
            }
        }.start();
    }

}
