/*
 * Settings screen for notification switches, three server-confirmed feature switches, a theme
 * color and a four-way load filter, all stored as strings through PreferencesUtil. onCreate loads
 * a banner ad with a three-step fallback, wires the two wallpaper buttons and then calls
 * confgNavView, which restores every control from preferences before it attaches listeners. Plain
 * switches store their own key text as the on value and "off" otherwise. The reserved-chat,
 * voice-call and video-call switches POST to the server first, store the new value only when the
 * JSON field resposta is "ok", and otherwise roll back through reverte. Callbacks check the static
 * instance field, which onDestroy clears, before they show snackbars or dialogs.
 */
package br.beldabex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import classes.diversas.util.Diversas;
import classes.diversas.util.PreferencesUtil;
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

import dmax.dialog.SpotsDialog;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AppCompatActivity so the Toolbar can serve as the support action bar, with an up arrow
 * that finishes the screen.
 */
public class Configuracoes_Activity extends AppCompatActivity {

    /**
     * Static handle to the most recently created instance, set in onCreate. Label updates, the
     * color callbacks, InicioDialog and every getParams use it instead of this, so they act on
     * whichever instance was created last.
     */
    static AppCompatActivity activity;
    private Toolbar toolbar;
    /**
     * Parent view for every snackbar this screen shows.
     */
    private DrawerLayout coordinatorLayout;
    /**
     * One banner per fallback step. They are static, so they outlive a single instance, and
     * onCreate destroys an earlier adView_1 before it builds a new one.
     */
    private static AdView adView_1, adView_2, adView_3;
    /**
     * Container that holds the banner of the current fallback step. It is looked up again before
     * each swap.
     */
    private static RelativeLayout linear_anuncio;
    /**
     * Set true by the onAdLoaded of the first or second banner. While it is true, a failure
     * callback does not start the next fallback step. It is static, so all instances share it, and
     * onCreate clears it.
     */
    private static Boolean carregou_anuncio = false;
    /**
     * Buttons that open the wallpaper screen for the room ("Sala") and for the reserved chat
     * ("Reservado").
     */
    private Button btSala, btReservado;

    /**
     * Keys of the four-way load filter. The chosen option stores its own key text and the other
     * three store "off", so the click handlers keep at most one key holding its own name.
     */
    public static String carrega_todas = "carrega_todas";
    public static String carrega_homens = "carrega_homens";
    public static String carrega_mulher = "carrega_mulher";
    public static String nao_carrega = "nao_carrega";

    /**
     * Preference keys for the switches. Each key's text is also its stored on value, and "off" is
     * the off value. A key that was never written reads as null, and confgNavView treats that as
     * on.
     */
    public static String not_mensagem_reservado = "not_mensagem_reservado";
    public static String not_mensagem_marcada = "not_mensagem_marcada";
    public static String vibrar_reservado = "vibrar_reservado";
    public static String not_minha_sala = "not_minha_sala";
    public static String not_chat_reservado = "not_chat_reservado";
    public static String not_likes = "not_likes";
    public static String not_comentarios_perfil = "not_comentarios_perfil";
    public static String not_likes_postagem = "not_likes_postagem";
    public static String not_comentarios_postagem = "not_comentarios_postagem";
    public static String not_solicitacao_aceita = "not_solicitacao_aceita";
    public static String not_solicitacao_recebida = "not_solicitacao_recebida";
    /**
     * The two call keys and ativa_reservado belong to the server-backed switches. Their values are
     * written only after the server answers "ok".
     */
    public static String ativa_chamada_video = "ativa_chamada_video";
    public static String ativa_chamada_voz = "ativa_chamada_voz";
    public static String ativa_reservado = "ativa_reservado";
    public static String not_cutucadas = "not_cutucadas";

    /**
     * Switch widgets bound in confgNavView. Each one maps to the preference key of the same
     * meaning declared above.
     */
    SwitchCompat item_men_reservado, item_men_marcado, item_vibrar_reservado, item_minha_sala,
            item_chat_reservado, item_ativa_likes, item_ativa_comentarios_perfil, item_ativa_likes_postagem, item_ativa_comentarios_postagem,
            item_ativa_solicitacao_aceita, item_ativa_solicitacao_recebida,
            item_ativa_chamada_video, item_ativa_chamada_voz,
            item_ativa_reservado, item_cutucadas;

    /**
     * The four load-filter options. Their click listeners uncheck the other three, so this code
     * does not depend on any grouping in the layout.
     */
    AppCompatRadioButton item_todas, item_homens, item_mulher, item_nao;

    /**
     * Theme color choices. They are public and static, so they can be reached without an instance
     * reference.
     */
    public static RadioButton radioAutomatico, radioPreto, radioBranco, radioVermelho, radioAzul;

    /**
     * The live instance, set in onCreate and cleared in onDestroy. Network and dialog code tests
     * it for null before showing snackbars or dialogs, so callbacks that arrive after destruction
     * skip that UI work.
     */
    @SuppressLint("StaticFieldLeak")
    public static Configuracoes_Activity instance = null;

    /**
     * Runs when the activity handles a configuration change itself instead of being recreated. It
     * rebuilds the banner with the same three-step fallback as onCreate. carregou_anuncio is not
     * cleared here, so once any banner has loaded, a failure of this new first banner starts no
     * fallback.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Destroy the old first banner before the static field is replaced, so it is released
        // rather than left running unreferenced.
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Sizes in this chain: step one SMART_BANNER, step two BANNER, step three SMART_BANNER.
        // onCreate uses SMART_BANNER, SMART_BANNER, BANNER.
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        // Empty the container so that only the banner of the current step is ever attached.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        // One request, built once. The final local lets all three load calls in the chain share
        // it.
        final AdRequest adRequest = new AdRequest.Builder().build();

        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                // Fall back only if no banner has loaded yet. For example, if the first banner
                // fails while carregou_anuncio is false, adView_1 is destroyed and adView_2 takes
                // its slot in the container.
                if (!carregou_anuncio) {

                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Configuracoes_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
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
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");
                            // Second failure with nothing loaded starts the last step. adView_3
                            // gets no listener, so its result ends the chain and its success does
                            // not set carregou_anuncio.
                            if (!carregou_anuncio) {

                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(Configuracoes_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                adView_3.loadAd(adRequest);
                            }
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
                    // The listener is attached before loadAd, so every callback of this request
                    // reaches it.
                    adView_2.loadAd(adRequest);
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
        adView_1.loadAd(adRequest);
    }

    /**
     * Order matters here. The layout is set first because the ad container must exist, then ads
     * load, then the thread policy, static handles, toolbar and confgNavView follow, and the last
     * of these needs the layout's switches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracoes);

        // An earlier instance's first banner is destroyed before the shared static field is
        // overwritten.
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(Configuracoes_Activity.this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        final AdRequest adRequest = new AdRequest.Builder().build();

        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                if (!carregou_anuncio) {

                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Configuracoes_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                    // In this chain steps one and two are SMART_BANNER and step three is BANNER.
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
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");
                            // Fall back to the last step only if neither earlier banner has
                            // reported a load. For example, adView_2 fails while the flag is
                            // false, so it is destroyed and adView_3 is added and loaded.
                            if (!carregou_anuncio) {

                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(Configuracoes_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                                adView_3.setAdSize(AdSize.BANNER);
                                linear_anuncio = findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                adView_3.loadAd(adRequest);
                            }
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

        // On API 10 and above, the thread policy is replaced with one that permits every
        // operation. StrictMode then reports nothing on this thread, including disk or network
        // work on the main thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Static handles read by listeners and helpers. instance also gates UI work in callbacks
        // that finish late.
        activity = this;
        instance = Configuracoes_Activity.this;
        // Clear the shared flag so this instance's failure callbacks can move on to the next
        // banner. Without this, a banner loaded by an earlier instance would block the fallback.
        carregou_anuncio = false;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        coordinatorLayout = findViewById(R.id.drawer_layout);
        btSala = findViewById(R.id.btSalas);
        btReservado = findViewById(R.id.btReservado);
        linear_anuncio = findViewById(R.id.linerAnuncio);

        // The subtitle names this screen in the toolbar.
        toolbar.setSubtitle(getString(R.string.configuracoes));

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null after setSupportActionBar. The up arrow it enables
        // arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run after setContentView, because it looks up every switch and radio button in this
        // layout.
        confgNavView();

        // Both buttons open Papel_Parede_Activity with the extra "local" set to "Sala" or
        // "Reservado". Any exception from starting it is swallowed, so a failed tap does nothing.
        btSala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent papel = new Intent(Configuracoes_Activity.this, Papel_Parede_Activity.class);
                    papel.putExtra("local", "Sala");
                    startActivity(papel);
                } catch (Exception e) {
                }
            }
        });

        btReservado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent papel = new Intent(Configuracoes_Activity.this, Papel_Parede_Activity.class);
                    papel.putExtra("local", "Reservado");
                    startActivity(papel);
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Resumes each banner that exists. Each call has its own try, so a failure on one does not
     * skip the others.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
    }

    /**
     * Banners are paused in onStop rather than onPause. They keep running while the activity is
     * only partly covered and pause once it is fully hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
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
    }

    /**
     * Teardown order: cancel requests, destroy the banners, clear instance, request a collection,
     * and call super last.
     */
    @Override
    protected void onDestroy() {

        // Same tag the three server switches use when they enqueue their requests.
        CustomApplication.getInstance().cancelPendingRequests("Volley_Configuracoes");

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

        // From here on, callbacks that check instance skip snackbars, dialogs and enqueuing.
        instance = null;
        // Both calls only ask for a collection, and the runtime may ignore them.
        System.gc();
        Runtime.getRuntime().gc();

        super.onDestroy();
    }

    /**
     * Back closes this screen directly with finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no menu items, only the up
        // arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the up arrow is handled here. It finishes the screen, and the item still passes to
        // the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the connection-error snackbar with an action that opens the Wi-Fi picker. The new
     * thread only posts to the UI thread, so the snackbar is always shown on the main thread,
     * whichever thread calls this.
     */
    public void alertaInternet() {
        new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Skip the snackbar if the activity was destroyed before the posted
                        // runnable ran.
                        if (Configuracoes_Activity.instance != null) {
                            SnackBar.SnackAction(Configuracoes_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds the snackbar action. Each call returns a new Runnable that opens the system Wi-Fi
     * picker through ACTION_PICK_WIFI_NETWORK and ignores any failure to start it, such as no
     * activity handling that action.
     */
    public Runnable VerificaStatus() {
        return new Runnable() {
            public void run() {
                try {
                    startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Binds the controls, restores them from preferences, then attaches listeners. The order
     * matters because setChecked fires a checked-change listener that is already attached.
     * Restoring first means restoring writes no preference and sends no server request.
     */
    public void confgNavView() {

        item_men_reservado = findViewById(R.id.not_reservado);
        item_men_marcado = findViewById(R.id.not_marcado);
        item_minha_sala = findViewById(R.id.not_minha);
        item_chat_reservado = findViewById(R.id.not_chat_reservado);
        item_vibrar_reservado = findViewById(R.id.vibra_reservado);
        item_ativa_reservado = findViewById(R.id.ativa_reservada);
        item_cutucadas = findViewById(R.id.not_cutucada);
        item_ativa_likes = findViewById(R.id.not_likes);
        item_ativa_comentarios_perfil = findViewById(R.id.not_comentarios_perfil);
        item_ativa_likes_postagem = findViewById(R.id.not_likes_postagem);
        item_ativa_comentarios_postagem = findViewById(R.id.not_comentarios_postagem);
        item_ativa_solicitacao_aceita = findViewById(R.id.not_solicitacao_aceita);
        item_ativa_solicitacao_recebida = findViewById(R.id.not_solicitacao_recebida);
        item_ativa_chamada_video = findViewById(R.id.ativa_chamadas_video);
        item_ativa_chamada_voz = findViewById(R.id.ativa_chamadas_voz);
        radioAutomatico = findViewById(R.id.radio_aleatorio);
        radioPreto = findViewById(R.id.radio_preto);
        radioBranco = findViewById(R.id.radio_branco);
        radioVermelho = findViewById(R.id.radio_vermelho);
        radioAzul = findViewById(R.id.radio_azul);

        // Null (never stored) or the key's own text means on. "off" or any other value leaves the
        // switch as the layout set it. For example, a fresh install checks item_men_reservado, and
        // a stored "off" does not.
        if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_mensagem_reservado) == null || PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_mensagem_reservado).equals(not_mensagem_reservado)) {
            item_men_reservado.setChecked(true);
        }

        if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_mensagem_marcada) == null || PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_mensagem_marcada).equals(not_mensagem_marcada)) {
            item_men_marcado.setChecked(true);
        }

        if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_minha_sala) == null || PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_minha_sala).equals(not_minha_sala)) {
            item_minha_sala.setChecked(true);
        }

        if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_chat_reservado) == null || PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_chat_reservado).equals(not_chat_reservado)) {
            item_chat_reservado.setChecked(true);
        }

        if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, vibrar_reservado) == null || PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, vibrar_reservado).equals(vibrar_reservado)) {
            item_vibrar_reservado.setChecked(true);
        }

        if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_likes) == null || PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_likes).equals(not_likes)) {
            item_ativa_likes.setChecked(true);
        }

        if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_comentarios_perfil) == null || PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_comentarios_perfil).equals(not_comentarios_perfil)) {
            item_ativa_comentarios_perfil.setChecked(true);
        }

        if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_likes_postagem) == null || PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_likes_postagem).equals(not_likes_postagem)) {
            item_ativa_likes_postagem.setChecked(true);
        }

        if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_comentarios_postagem) == null || PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_comentarios_postagem).equals(not_comentarios_postagem)) {
            item_ativa_comentarios_postagem.setChecked(true);
        }

        if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_solicitacao_aceita) == null || PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_solicitacao_aceita).equals(not_solicitacao_aceita)) {
            item_ativa_solicitacao_aceita.setChecked(true);
        }

        if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_solicitacao_recebida) == null || PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_solicitacao_recebida).equals(not_solicitacao_recebida)) {
            item_ativa_solicitacao_recebida.setChecked(true);
        }

        if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_cutucadas) == null || PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, not_cutucadas).equals(not_cutucadas)) {
            item_cutucadas.setChecked(true);
        }

        // Reserved chat on: the switch is checked, it gets the desativa_reservado label, and its
        // two dependent switches are enabled. Reserved chat off: only the label changes, so the
        // dependent switches keep their current enabled state.
        if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, ativa_reservado) == null || PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, ativa_reservado).equals(ativa_reservado)) {
            item_ativa_reservado.setChecked(true);
            item_ativa_reservado.setText(Configuracoes_Activity.activity.getText(R.string.desativa_reservado));
            item_men_reservado.setEnabled(true);
            item_chat_reservado.setEnabled(true);
        } else {
            item_ativa_reservado.setText(Configuracoes_Activity.activity.getText(R.string.ativa_reservado));
        }

        // Three cases. With nothing stored yet, the switch is checked, labelled and
        // Diversas.Ativa_Chamadas is called. With its own key text stored, it is checked and
        // labelled. Any other value leaves it unchecked with the ativa_reservado label. Only this
        // video switch makes that extra call.
        if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, ativa_chamada_video) == null) {
            item_ativa_chamada_video.setChecked(true);
            item_ativa_chamada_video.setText(Configuracoes_Activity.activity.getText(R.string.desativa_reservado));
            Diversas.Ativa_Chamadas(Configuracoes_Activity.this);
        } else if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, ativa_chamada_video).equals(ativa_chamada_video)) {
            item_ativa_chamada_video.setChecked(true);
            item_ativa_chamada_video.setText(Configuracoes_Activity.activity.getText(R.string.desativa_reservado));
        } else {
            item_ativa_chamada_video.setText(Configuracoes_Activity.activity.getText(R.string.ativa_reservado));
        }

        // Same three cases as the video switch, except the never-stored case makes no extra call.
        if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, ativa_chamada_voz) == null) {
            item_ativa_chamada_voz.setChecked(true);
            item_ativa_chamada_voz.setText(Configuracoes_Activity.activity.getText(R.string.desativa_reservado));
        } else if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, ativa_chamada_voz).equals(ativa_chamada_voz)) {
            item_ativa_chamada_voz.setChecked(true);
            item_ativa_chamada_voz.setText(Configuracoes_Activity.activity.getText(R.string.desativa_reservado));
        } else {
            item_ativa_chamada_voz.setText(Configuracoes_Activity.activity.getText(R.string.ativa_reservado));
        }

        // The plain switches start here. Each writes its key's own text when checked and "off"
        // when unchecked, on every change, with no server round trip. Reading isChecked() from the
        // field matches the argument, because the new state is set before the listener runs.
        item_men_reservado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (item_men_reservado.isChecked()) {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_mensagem_reservado, not_mensagem_reservado);
                } else {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_mensagem_reservado, "off");
                }
            }
        });

        item_men_marcado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (item_men_marcado.isChecked()) {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_mensagem_marcada, not_mensagem_marcada);
                } else {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_mensagem_marcada, "off");
                }
            }
        });

        item_minha_sala.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (item_minha_sala.isChecked()) {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_minha_sala, not_minha_sala);
                } else {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_minha_sala, "off");
                }
            }
        });

        item_chat_reservado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (item_chat_reservado.isChecked()) {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_chat_reservado, not_chat_reservado);
                } else {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_chat_reservado, "off");
                }
            }
        });

        item_ativa_likes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (item_ativa_likes.isChecked()) {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_likes, not_likes);
                } else {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_likes, "off");
                }
            }
        });

        item_ativa_comentarios_perfil.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (item_ativa_comentarios_perfil.isChecked()) {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_comentarios_perfil, not_comentarios_perfil);
                } else {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_comentarios_perfil, "off");
                }
            }
        });

        item_ativa_likes_postagem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (item_ativa_likes_postagem.isChecked()) {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_likes_postagem, not_likes_postagem);
                } else {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_likes_postagem, "off");
                }
            }
        });

        item_ativa_comentarios_postagem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (item_ativa_comentarios_postagem.isChecked()) {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_comentarios_postagem, not_comentarios_postagem);
                } else {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_comentarios_postagem, "off");
                }
            }
        });

        item_vibrar_reservado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (item_vibrar_reservado.isChecked()) {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, vibrar_reservado, vibrar_reservado);
                } else {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, vibrar_reservado, "off");
                }
            }
        });

        item_ativa_solicitacao_aceita.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (item_ativa_solicitacao_aceita.isChecked()) {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_solicitacao_aceita, not_solicitacao_aceita);
                } else {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_solicitacao_aceita, "off");
                }
            }
        });

        item_ativa_solicitacao_recebida.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (item_ativa_solicitacao_recebida.isChecked()) {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_solicitacao_recebida, not_solicitacao_recebida);
                } else {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_solicitacao_recebida, "off");
                }
            }
        });

        item_cutucadas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (item_cutucadas.isChecked()) {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_cutucadas, not_cutucadas);
                } else {
                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_cutucadas, "off");
                }
            }
        });

        // Server-backed switch. The new position shows at once, and the server then confirms or
        // undoes it. The switch POSTs to the activate or deactivate endpoint, stores the
        // preference only on a resposta of "ok", and otherwise calls reverte to restore the
        // previous position.
        item_ativa_reservado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Set only while reverte runs. It stops a programmatic rollback from sending
                // another request.
                if (revertendo) return;
                if (item_ativa_reservado.isChecked()) {
                    // Offline: no request is sent and only the connection snackbar shows. The
                    // switch keeps its new position and the preference is not written.
                    if (VerificaConexao.testeConexao(Configuracoes_Activity.this)) {
                        // The progress dialog shows before enqueuing, and every path of both
                        // listeners below dismisses it through FimDialog.
                        InicioDialog();
                        StringRequest ativaReservado = new StringRequest(Request.Method.POST, "https://app.example/api/ativa_reservado_111.php", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                String resposta = null;

                                // A body that is not JSON, or that lacks resposta, leaves resposta
                                // null and falls through to the failure branch.
                                try {
                                    JSONObject jObj = new JSONObject(response);
                                    resposta = jObj.getString("resposta");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Only a trimmed "ok" counts. For example, " ok\n" succeeds, while
                                // "OK" or a resposta of "erro" fails.
                                if (resposta != null && resposta.trim().equals("ok")) {
                                    FimDialog();
                                    item_ativa_reservado.setText(Configuracoes_Activity.activity.getText(R.string.desativa_reservado));
                                    // On success the main key and both dependent notification keys
                                    // are written as on, and the dependent switches are checked
                                    // and enabled to match. If their check state changes, their
                                    // own listeners fire and write the same values again.
                                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, ativa_reservado, ativa_reservado);
                                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_mensagem_reservado, not_mensagem_reservado);
                                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, not_chat_reservado, not_chat_reservado);
                                    item_men_reservado.setChecked(true);
                                    item_chat_reservado.setChecked(true);
                                    item_men_reservado.setEnabled(true);
                                    item_chat_reservado.setEnabled(true);
                                    // Already checked at this point, so this call changes nothing
                                    // and fires no listener.
                                    item_ativa_reservado.setChecked(true);
                                } else {
                                    if (Configuracoes_Activity.instance != null) {
                                        SnackBar.SnackNull(Configuracoes_Activity.this, coordinatorLayout, getString(R.string.erroSistema));
                                    }
                                    FimDialog();
                                    // Roll back to off, since the user switched it on and the
                                    // server did not confirm.
                                    reverte(item_ativa_reservado, false);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Transport errors show the connection snackbar and a toast, then
                                // roll the switch back before the dialog is dismissed.
                                alertaInternet();
                                Toast.makeText(Configuracoes_Activity.this, getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                                reverte(item_ativa_reservado, false);
                                FimDialog();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new Hashtable<>();
                                // Hashtable refuses null values, so this put throws if
                                // recuperarPreference returns null for id_cadastro.
                                params.put("id_cadastro", PreferencesUtil.recuperarPreference(activity, "id_cadastro"));
                                return params;
                            }
                        };
                        // InicioDialog made the same check, so when instance is null neither a
                        // dialog nor a request is started.
                        if (Configuracoes_Activity.instance != null) {
                            CustomApplication.getInstance().addToRequestQueue(ativaReservado, "Volley_Configuracoes");
                        }
                    } else {
                        if (Configuracoes_Activity.instance != null) {
                            SnackBar.SnackAction(Configuracoes_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                } else {
                    if (VerificaConexao.testeConexao(Configuracoes_Activity.this)) {
                        InicioDialog();
                        StringRequest desativaReservado = new StringRequest(Request.Method.POST, "https://app.example/api/desativa_reservado_111.php", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                String resposta = null;

                                try {
                                    JSONObject jObj = new JSONObject(response);
                                    resposta = jObj.getString("resposta");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (resposta != null && resposta.trim().equals("ok")) {
                                    FimDialog();
                                    item_ativa_reservado.setText(Configuracoes_Activity.activity.getText(R.string.ativa_reservado));
                                    // Deactivation writes only the main key as "off". The
                                    // dependent notification keys and switches stay as they are.
                                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, ativa_reservado, "off");
                                } else {
                                    if (Configuracoes_Activity.instance != null) {
                                        SnackBar.SnackNull(Configuracoes_Activity.this, coordinatorLayout, getString(R.string.erroSistema));
                                    }
                                    FimDialog();
                                    // Roll back to on, since the user switched it off and the
                                    // server did not confirm.
                                    reverte(item_ativa_reservado, true);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                alertaInternet();
                                Toast.makeText(Configuracoes_Activity.this, getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                                reverte(item_ativa_reservado, true);
                                FimDialog();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new Hashtable<>();
                                params.put("id_cadastro", PreferencesUtil.recuperarPreference(activity, "id_cadastro"));
                                return params;
                            }
                        };
                        if (Configuracoes_Activity.instance != null) {
                            CustomApplication.getInstance().addToRequestQueue(desativaReservado, "Volley_Configuracoes");
                        }
                    } else {
                        if (Configuracoes_Activity.instance != null) {
                            SnackBar.SnackAction(Configuracoes_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }

                }
            }
        });

        // Voice calls follow the same confirm-or-rollback flow as the reserved chat, using the
        // voice endpoints. They touch only their own key and label.
        item_ativa_chamada_voz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (revertendo) return;
                if (item_ativa_chamada_voz.isChecked()) {
                    if (VerificaConexao.testeConexao(Configuracoes_Activity.this)) {
                        InicioDialog();
                        StringRequest ativaChamada = new StringRequest(Request.Method.POST, "https://app.example/api/ativa_chamada_voz_111.php", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                String resposta = null;

                                try {
                                    JSONObject jObj = new JSONObject(response);
                                    resposta = jObj.getString("resposta");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // On "ok", the label flips to the desativa_reservado text and the
                                // key is stored as its own name. The switch already shows on.
                                if (resposta != null && resposta.trim().equals("ok")) {
                                    FimDialog();
                                    item_ativa_chamada_voz.setText(Configuracoes_Activity.activity.getText(R.string.desativa_reservado));
                                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, ativa_chamada_voz, ativa_chamada_voz);
                                } else {
                                    if (Configuracoes_Activity.instance != null) {
                                        SnackBar.SnackNull(Configuracoes_Activity.this, coordinatorLayout, getString(R.string.erroSistema));
                                    }
                                    FimDialog();
                                    reverte(item_ativa_chamada_voz, false);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                alertaInternet();
                                Toast.makeText(Configuracoes_Activity.this, getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                                reverte(item_ativa_chamada_voz, false);
                                FimDialog();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new Hashtable<>();
                                params.put("id_cadastro", PreferencesUtil.recuperarPreference(activity, "id_cadastro"));
                                return params;
                            }
                        };
                        if (Configuracoes_Activity.instance != null) {
                            CustomApplication.getInstance().addToRequestQueue(ativaChamada, "Volley_Configuracoes");
                        }
                    } else {
                        if (Configuracoes_Activity.instance != null) {
                            SnackBar.SnackAction(Configuracoes_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                } else {
                    if (VerificaConexao.testeConexao(Configuracoes_Activity.this)) {
                        InicioDialog();
                        // Deactivation request for voice calls. It sends the same single
                        // id_cadastro parameter as activation.
                        StringRequest desativaChamada = new StringRequest(Request.Method.POST, "https://app.example/api/desativa_chamada_voz_111.php", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                String resposta = null;

                                try {
                                    JSONObject jObj = new JSONObject(response);
                                    resposta = jObj.getString("resposta");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (resposta != null && resposta.trim().equals("ok")) {
                                    FimDialog();
                                    item_ativa_chamada_voz.setText(Configuracoes_Activity.activity.getText(R.string.ativa_reservado));
                                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, ativa_chamada_voz, "off");
                                } else {
                                    if (Configuracoes_Activity.instance != null) {
                                        SnackBar.SnackNull(Configuracoes_Activity.this, coordinatorLayout, getString(R.string.erroSistema));
                                    }
                                    FimDialog();
                                    reverte(item_ativa_chamada_voz, true);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                alertaInternet();
                                Toast.makeText(Configuracoes_Activity.this, getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                                reverte(item_ativa_chamada_voz, true);
                                FimDialog();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new Hashtable<>();
                                params.put("id_cadastro", PreferencesUtil.recuperarPreference(activity, "id_cadastro"));
                                return params;
                            }
                        };
                        if (Configuracoes_Activity.instance != null) {
                            CustomApplication.getInstance().addToRequestQueue(desativaChamada, "Volley_Configuracoes");
                        }
                    } else {
                        if (Configuracoes_Activity.instance != null) {
                            SnackBar.SnackAction(Configuracoes_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                }
            }
        });

        // Video calls follow the same flow again with the video endpoints, and on success write
        // only ativa_chamada_video.
        item_ativa_chamada_video.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (revertendo) return;
                if (item_ativa_chamada_video.isChecked()) {
                    if (VerificaConexao.testeConexao(Configuracoes_Activity.this)) {
                        InicioDialog();
                        StringRequest ativaChamada = new StringRequest(Request.Method.POST, "https://app.example/api/ativa_chamada_video_111.php", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                String resposta = null;

                                try {
                                    JSONObject jObj = new JSONObject(response);
                                    resposta = jObj.getString("resposta");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // On "ok", the label and key are updated. On any other answer the
                                // switch is rolled back to off.
                                if (resposta != null && resposta.trim().equals("ok")) {
                                    FimDialog();
                                    item_ativa_chamada_video.setText(Configuracoes_Activity.activity.getText(R.string.desativa_reservado));
                                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, ativa_chamada_video, ativa_chamada_video);
                                } else {
                                    if (Configuracoes_Activity.instance != null) {
                                        SnackBar.SnackNull(Configuracoes_Activity.this, coordinatorLayout, getString(R.string.erroSistema));
                                    }
                                    FimDialog();
                                    reverte(item_ativa_chamada_video, false);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                alertaInternet();
                                Toast.makeText(Configuracoes_Activity.this, getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                                reverte(item_ativa_chamada_video, false);
                                FimDialog();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new Hashtable<>();
                                params.put("id_cadastro", PreferencesUtil.recuperarPreference(activity, "id_cadastro"));
                                return params;
                            }
                        };
                        if (Configuracoes_Activity.instance != null) {
                            CustomApplication.getInstance().addToRequestQueue(ativaChamada, "Volley_Configuracoes");
                        }
                    } else {
                        if (Configuracoes_Activity.instance != null) {
                            SnackBar.SnackAction(Configuracoes_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                } else {
                    if (VerificaConexao.testeConexao(Configuracoes_Activity.this)) {
                        InicioDialog();
                        StringRequest desativaChamada = new StringRequest(Request.Method.POST, "https://app.example/api/desativa_chamada_video_111.php", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                String resposta = null;

                                try {
                                    JSONObject jObj = new JSONObject(response);
                                    resposta = jObj.getString("resposta");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (resposta != null && resposta.trim().equals("ok")) {
                                    FimDialog();
                                    item_ativa_chamada_video.setText(Configuracoes_Activity.activity.getText(R.string.ativa_reservado));
                                    PreferencesUtil.gravarPreference(Configuracoes_Activity.this, ativa_chamada_video, "off");
                                } else {
                                    if (Configuracoes_Activity.instance != null) {
                                        SnackBar.SnackNull(Configuracoes_Activity.this, coordinatorLayout, getString(R.string.erroSistema));
                                    }
                                    FimDialog();
                                    reverte(item_ativa_chamada_video, true);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                alertaInternet();
                                Toast.makeText(Configuracoes_Activity.this, getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                                reverte(item_ativa_chamada_video, true);
                                FimDialog();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new Hashtable<>();
                                params.put("id_cadastro", PreferencesUtil.recuperarPreference(activity, "id_cadastro"));
                                return params;
                            }
                        };
                        if (Configuracoes_Activity.instance != null) {
                            CustomApplication.getInstance().addToRequestQueue(desativaChamada, "Volley_Configuracoes");
                        }
                    } else {
                        if (Configuracoes_Activity.instance != null) {
                            SnackBar.SnackAction(Configuracoes_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                }
            }
        });

        // Theme restore: null or cor_aleatorio selects automatic, and the other four loginActivity
        // constants select their own button. Any other stored value leaves none checked.
        if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, "verifica_cor") == null || PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, "verifica_cor").equals(loginActivity.cor_aleatorio)) {
            radioAutomatico.setChecked(true);
        } else if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, "verifica_cor").equals(loginActivity.cor_preto)) {
            radioPreto.setChecked(true);
        } else if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, "verifica_cor").equals(loginActivity.cor_branco)) {
            radioBranco.setChecked(true);
        } else if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, "verifica_cor").equals(loginActivity.cor_vermelho)) {
            radioVermelho.setChecked(true);
        } else if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, "verifica_cor").equals(loginActivity.cor_azul)) {
            radioAzul.setChecked(true);
        }

        // Color buttons use click listeners rather than checked-change ones, so the restore above
        // writes nothing. Each click stores its constant under verifica_cor and passes
        // loginActivity.runOnUI a task that calls AtualizaCores with the static activity.
        // Exceptions there are only printed.
        radioAutomatico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtil.gravarPreference(Configuracoes_Activity.activity, "verifica_cor", loginActivity.cor_aleatorio);
                loginActivity.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loginActivity.AtualizaCores(Configuracoes_Activity.activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        radioPreto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtil.gravarPreference(Configuracoes_Activity.activity, "verifica_cor", loginActivity.cor_preto);
                loginActivity.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loginActivity.AtualizaCores(Configuracoes_Activity.activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        radioBranco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtil.gravarPreference(Configuracoes_Activity.activity, "verifica_cor", loginActivity.cor_branco);
                loginActivity.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loginActivity.AtualizaCores(Configuracoes_Activity.activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        radioVermelho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtil.gravarPreference(Configuracoes_Activity.activity, "verifica_cor", loginActivity.cor_vermelho);
                loginActivity.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loginActivity.AtualizaCores(Configuracoes_Activity.activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        radioAzul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtil.gravarPreference(Configuracoes_Activity.activity, "verifica_cor", loginActivity.cor_azul);
                loginActivity.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loginActivity.AtualizaCores(Configuracoes_Activity.activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Load-filter buttons are looked up here and are only used inside this method and its
        // listeners.
        item_todas = findViewById(R.id.menu_todas);
        item_homens = findViewById(R.id.menu_homens);
        item_mulher = findViewById(R.id.menu_mulher);
        item_nao = findViewById(R.id.menu_nenhuma);

        // Unlike the switches, null here means not chosen. The keys are tested in the order todas,
        // homens, mulher, nao, and the first holding its own text wins. If none does, no option is
        // checked. For example, carrega_todas "off" with carrega_mulher "carrega_mulher" checks
        // only item_mulher.
        if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, carrega_todas) != null && PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, carrega_todas).equals(carrega_todas)) {
            item_todas.setChecked(true);
            item_homens.setChecked(false);
            item_mulher.setChecked(false);
            item_nao.setChecked(false);
            PreferencesUtil.gravarPreference(Configuracoes_Activity.this, carrega_todas, carrega_todas);
        } else if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, carrega_homens) != null && PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, carrega_homens).equals(carrega_homens)) {
            item_todas.setChecked(false);
            item_homens.setChecked(true);
            item_mulher.setChecked(false);
            item_nao.setChecked(false);
        } else if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, carrega_mulher) != null && PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, carrega_mulher).equals(carrega_mulher)) {
            item_todas.setChecked(false);
            item_homens.setChecked(false);
            item_mulher.setChecked(true);
            item_nao.setChecked(false);
        } else if (PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, nao_carrega) != null && PreferencesUtil.recuperarPreference(Configuracoes_Activity.this, nao_carrega).equals(nao_carrega)) {
            item_todas.setChecked(false);
            item_homens.setChecked(false);
            item_mulher.setChecked(false);
            item_nao.setChecked(true);
        }

        // Each option click writes its own key as on and the other three as "off", then unchecks
        // the other three buttons. That keeps the display and the stored keys in step with at most
        // one selection.
        item_todas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtil.gravarPreference(Configuracoes_Activity.this, carrega_todas, carrega_todas);
                PreferencesUtil.gravarPreference(Configuracoes_Activity.this, carrega_homens, "off");
                PreferencesUtil.gravarPreference(Configuracoes_Activity.this, carrega_mulher, "off");
                PreferencesUtil.gravarPreference(Configuracoes_Activity.this, nao_carrega, "off");

                item_homens.setChecked(false);
                item_mulher.setChecked(false);
                item_nao.setChecked(false);
            }
        });

        item_homens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtil.gravarPreference(Configuracoes_Activity.this, carrega_homens, carrega_homens);
                PreferencesUtil.gravarPreference(Configuracoes_Activity.this, carrega_todas, "off");
                PreferencesUtil.gravarPreference(Configuracoes_Activity.this, carrega_mulher, "off");
                PreferencesUtil.gravarPreference(Configuracoes_Activity.this, nao_carrega, "off");

                item_todas.setChecked(false);
                item_mulher.setChecked(false);
                item_nao.setChecked(false);
            }
        });

        item_mulher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtil.gravarPreference(Configuracoes_Activity.this, carrega_mulher, carrega_mulher);
                PreferencesUtil.gravarPreference(Configuracoes_Activity.this, carrega_todas, "off");
                PreferencesUtil.gravarPreference(Configuracoes_Activity.this, nao_carrega, "off");
                PreferencesUtil.gravarPreference(Configuracoes_Activity.this, carrega_homens, "off");

                item_todas.setChecked(false);
                item_homens.setChecked(false);
                item_nao.setChecked(false);
            }
        });

        item_nao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesUtil.gravarPreference(Configuracoes_Activity.this, nao_carrega, nao_carrega);
                PreferencesUtil.gravarPreference(Configuracoes_Activity.this, carrega_todas, "off");
                PreferencesUtil.gravarPreference(Configuracoes_Activity.this, carrega_mulher, "off");
                PreferencesUtil.gravarPreference(Configuracoes_Activity.this, carrega_homens, "off");

                item_todas.setChecked(false);
                item_homens.setChecked(false);
                item_mulher.setChecked(false);
            }
        });
    }

    /**
     * True only during reverte. The three server-backed switch listeners read it.
     */
    private boolean revertendo = false;

    /**
     * setChecked runs the checked-change listener synchronously, so the flag is raised around it.
     * For example, a user turns voice off, the server answers "erro", and
     * reverte(item_ativa_chamada_voz, true) turns it back on while the listener returns at once
     * and sends nothing.
     */
    private void reverte(SwitchCompat item, boolean valor) {
        revertendo = true;
        item.setChecked(valor);
        revertendo = false;
    }

    /**
     * Holds only the most recently created dialog. InicioDialog replaces it on every call, so
     * FimDialog can dismiss only that one.
     */
    private SpotsDialog pDialog;

    /**
     * Builds a new SpotsDialog on the static activity with style R.style.Custom and shows it. Any
     * exception, such as a window that can no longer be attached, is swallowed.
     */
    private void InicioDialog() {
        if (Configuracoes_Activity.instance != null) {
            try {
                pDialog = new SpotsDialog(activity, R.style.Custom);
                // Cancelable, so the user can close it with back while the request keeps running.
                pDialog.setCancelable(true);
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Dismisses pDialog if it is showing. If no dialog was ever created, the null pDialog throws
     * inside the try and the exception is ignored.
     */
    private void FimDialog() {
        if (Configuracoes_Activity.instance != null) {
            try {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            } catch (Exception e) {

            }
        }
    }
}
