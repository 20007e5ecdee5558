/*
 * Shows the fixed chat rooms for one Brazilian state code (UF), which comes from saved preferences
 * or from locating the device and reverse-geocoding its coordinates. onCreate sets up a banner ad
 * with a three-step fallback. It then either calls carregaSalas at once, when the "uf" and
 * "estado" preferences exist, or calls Estados and Localizacao once location permission and GPS
 * are available. Localizacao fills the static x and y and starts MatchingNearByLocationTask, which
 * queries the Google Geocoding web service off the main thread. Back on the main thread, the task
 * saves the state and reloads the list, or falls back to the manual chooser Escolha_estado. Most
 * state lives in static fields shared by every instance, and the static instance field marks
 * whether the screen is still alive.
 */
package br.beldabex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.diversas.adapter.CustomAdapter_Salas_Localidade_RecicleView;
import classes.diversas.bancos.DBAdapter;
import classes.diversas.model.Cadastro;
import classes.diversas.model.Home;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.AppLocationService;
import classes.diversas.util.Config;
import classes.diversas.util.Diversas;
import classes.diversas.util.GPSTracker;
import classes.diversas.util.PermissionsChecker;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;
import classes.diversas.util.VerificaConexao;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import dmax.dialog.SpotsDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Localidade_Activity extends AppCompatActivity {
    private Toolbar toolbar;
    private GPSTracker gps;
    /**
     * Static, so the adapter outlives a single instance; carregaSalas clears the adapter's static
     * modelList and refills it on every reload.
     */
    public static CustomAdapter_Salas_Localidade_RecicleView adapter;
    private static RecyclerView recyclerView;
    private static LinearLayoutManager layoutManager;
    private SpotsDialog pDialog;
    /**
     * Set to true by onPostExecute when the geocoded UF matches one of the codes in estado;
     * onPreExecute resets it to false before each lookup.
     */
    boolean teste;
    /**
     * State code in use, taken from preferences, from the geocoder's short_name or from the
     * chooser; onPreExecute sets it to null while a lookup runs.
     */
    static String UF;
    /**
     * Full state name from the geocoder (long_name), shown in the subtitle by SubTitle; onDestroy
     * clears it.
     */
    static String Estado;
    /**
     * Latitude (x) and longitude (y) from the last fix; Localizacao treats 0 on either axis as no
     * fix, and onDestroy resets both to 0.
     */
    static double x;
    static double y;
    static AppCompatActivity activity;
    public static Home md;
    Cadastro cadastro;
    private static String informacao;
    private static String comando;
    /**
     * Becomes true once any banner has loaded; the failure listeners move on to the next ad unit
     * only while it is still false.
     */
    private static Boolean carregou_anuncio = false;
    static Context context;
    /**
     * Copy of the "uf" preference, read afresh by carregaSalas and appended to every room title.
     */
    public static String uf;
    private DBAdapter datasource;
    public static String Sexo;
    /**
     * Bound to the main looper, so runOnUI can be called from any thread and the work still runs
     * on the UI thread.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    private static DrawerLayout coordinatorLayout;
    /**
     * Set in onCreate and cleared in Sair and onDestroy; InicioDialog, FimDialog and
     * alertaInternet do nothing while it is null.
     */
    public static Localidade_Activity instance;
    private static RelativeLayout linear_anuncio;
    /**
     * At most one of these sits in linear_anuncio at a time, because each fallback step removes
     * all views before adding its own.
     */
    private static AdView adView_1, adView_2, adView_3;
    PermissionsChecker checker;

    /**
     * Queues the runnable on the main looper instead of running it inline, even when called from
     * the main thread.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Passes the stored activity to Diversas.Sair_Logado with "nao", then clears instance so the
     * guarded UI helpers stop acting on this screen.
     */
    public static void Sair()
    {
        Diversas.Sair_Logado(activity, "nao");
        instance = null;
    }
    /**
     * Rebuilds the same banner fallback chain as onCreate when the configuration changes, starting
     * again from the first ad unit.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reset so a failure callback can start the fallback even if an earlier banner had loaded.
        carregou_anuncio = false;
        // adView_1 is static and may still hold the previous banner, so it is destroyed before
        // being replaced.
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // Clearing the container first keeps only the newest banner on screen.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        // One request is built here and reused for all three load attempts.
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
                // Fallback order in this method: first unit as SMART_BANNER, then the second unit
                // as fixed BANNER, then the first unit again as SMART_BANNER. Each step runs only
                // if nothing has loaded yet.
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Localidade_Activity.this);
                    adView_2.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_2");
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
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
                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                // The third view gets no listener, so its failure ends the chain
                                // and leaves the container empty.
                                adView_3 = new AdView(Localidade_Activity.this);
                                adView_3.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_1");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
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
        // Starting this load is what triggers the listener chain above.
        adView_1.loadAd(adRequest);
    }
    /**
     * Builds the screen in order: banner chain, toolbar and list, static references, saved
     * profile, and then either the saved state or a location lookup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salas_localidade);
        // A banner left in the static field by an earlier instance is destroyed before the new one
        // is created.
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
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
                    adView_2 = new AdView(Localidade_Activity.this);
                    adView_2.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_2");
                    adView_2.setAdSize(AdSize.SMART_BANNER);
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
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
                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(Localidade_Activity.this);
                                adView_3.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_1");
                                adView_3.setAdSize(AdSize.BANNER);
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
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
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        recyclerView = findViewById(R.id.recycler_view_salas_local);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        checker = new PermissionsChecker(this);
        // activity, instance and context are assigned here, before the branch at 316;
        // carregaSalas, Localizacao and the dialogs all read these statics.
        activity = this;
        instance = this;
        context = this;
        // The flag is static, so a true value left by an earlier instance would block this
        // instance's fallback chain; it is cleared here.
        carregou_anuncio = false;
        // Created once per onCreate; carregaSalas reuses it through swapAdapter on every reload.
        adapter = new CustomAdapter_Salas_Localidade_RecicleView(this, activity);

        // Reads the gender from profile record 1. Any exception here is swallowed, leaving Sexo at
        // its earlier static value. The opened datasource stays open until onDestroy closes it.
        try {
            datasource = new DBAdapter(context);
            datasource.open();
            cadastro = datasource.getCadastro(1);
            Sexo = cadastro.getSexo();
        } catch (Exception e) {
        }
        coordinatorLayout = findViewById(R.id.drawer_layout);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        toolbar.setSubtitle(getString(R.string.descricao_localidade_uf));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        // Both preferences must be non-null to skip the location lookup. A saved state is reused
        // as is; only the atualizar menu item looks the location up again.
        if (PreferencesUtil.recuperarPreference(context, "uf") != null && PreferencesUtil.recuperarPreference(context, "estado") != null) {
            toolbar.setSubtitle(getString(R.string.salas_estado) + " " + PreferencesUtil.recuperarPreference(context, "estado"));
            UF = PreferencesUtil.recuperarPreference(context, "uf");
            carregaSalas();
        } else {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // A null LocationManager counts as GPS disabled.
            Boolean enabled = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // Permission is checked before the GPS switch. A missing permission only starts
            // PermissionsActivity, GPS off only opens the location settings, and the lookup runs
            // only when both are fine.
            if (checker.lacksPermissions(Config.PERMISSIONS_GPS)) {
                startPermissionsActivity(Config.PERMISSIONS_GPS);
            } else if (!enabled) {
                Toast.makeText(this, (getString(R.string.ative_localizacao)), Toast.LENGTH_SHORT).show();
                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } else {
                // Estados must run before Localizacao, because the async task's validation and the
                // chooser both read the estado array.
                Estados();
                Localizacao();
            }
        }
    }

    /**
     * Rebuilds the room list for the saved "uf". Every item is inserted at position 0, so the
     * final order is the reverse of the calls: nome[0], nome[1], nome[2], nome[15], nome[3],
     * nome[6], nome[4], nome[5], nome[11], nome[13], nome[12], nome[7], nome[18], nome[10],
     * nome[8], nome[9], and last the type 2 item. Each title is the entry plus " - " plus uf, so
     * an entry "Chat" with uf "SP" becomes "Chat - SP".
     */
    private void carregaSalas() {
        uf = PreferencesUtil.recuperarPreference(context, "uf");
        // The static list is emptied first, so rooms from a previously chosen state don't remain;
        // swapAdapter with true also discards recycled views.
        CustomAdapter_Salas_Localidade_RecicleView.modelList.clear();
        recyclerView.swapAdapter(adapter, true);
        // The array needs at least 19 entries, since index 18 is read.
        String nome[] = context.getResources().getStringArray(R.array.array_salas_fixas);
        // Inserted first, so this type 2 item ends up at the bottom of the list. The room items
        // are type 5, and only those from nome[9], nome[8] and nome[10] carry a description.
        md = new Home("", "", 2);
        adapter.insertItemPosition(0, md);
        comando = nome[9] + " - " + uf;
        informacao = getString(R.string.descricao_homens);
        md = new Home(comando, informacao, 5);
        adapter.insertItemPosition(0, md);
        comando = nome[8] + " - " + uf;
        informacao = getString(R.string.descricao_mulheres);
        md = new Home(comando, informacao, 5);
        adapter.insertItemPosition(0, md);
        comando = nome[10] + " - " + uf;
        informacao = getString(R.string.descricao_texto);
        md = new Home(comando, informacao, 5);
        adapter.insertItemPosition(0, md);
        comando = nome[18] + " - " + uf;
        informacao = "";
        md = new Home(comando, informacao, 5);
        adapter.insertItemPosition(0, md);
        comando = nome[7] + " - " + uf;
        informacao = "";
        md = new Home(comando, informacao, 5);
        adapter.insertItemPosition(0, md);
        comando = nome[12] + " - " + uf;
        informacao = "";
        md = new Home(comando, informacao, 5);
        adapter.insertItemPosition(0, md);
        comando = nome[13] + " - " + uf;
        informacao = "";
        md = new Home(comando, informacao, 5);
        adapter.insertItemPosition(0, md);
        comando = nome[11] + " - " + uf;
        informacao = "";
        md = new Home(comando, informacao, 5);
        adapter.insertItemPosition(0, md);
        comando = nome[5] + " - " + uf;
        informacao = "";
        md = new Home(comando, informacao, 5);
        adapter.insertItemPosition(0, md);
        comando = nome[4] + " - " + uf;
        informacao = "";
        md = new Home(comando, informacao, 5);
        adapter.insertItemPosition(0, md);
        comando = nome[6] + " - " + uf;
        informacao = "";
        md = new Home(comando, informacao, 5);
        adapter.insertItemPosition(0, md);
        comando = nome[3] + " - " + uf;
        informacao = "";
        md = new Home(comando, informacao, 5);
        adapter.insertItemPosition(0, md);
        comando = nome[15] + " - " + uf;
        informacao = "";
        md = new Home(comando, informacao, 5);
        adapter.insertItemPosition(0, md);
        comando = nome[2] + " - " + uf;
        informacao = "";
        md = new Home(comando, informacao, 5);
        adapter.insertItemPosition(0, md);
        comando = nome[1] + " - " + uf;
        informacao = "";
        md = new Home(comando, informacao, 5);
        adapter.insertItemPosition(0, md);
        comando = nome[0] + " - " + uf;
        informacao = "";
        md = new Home(comando, informacao, 5);
        adapter.insertItemPosition(0, md);
        // One full refresh after all the insertions.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the escolher_estado item only to admins. cont_adm holds the number of stored ids adm_0
     * to adm_(cont_adm-1), and it must be a decimal integer for Integer.valueOf. For example, with
     * cont_adm "2" and id_cadastro equal to adm_1, the item becomes visible at i = 1. If nothing
     * matches, the menu keeps the visibility defined in its XML.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_localizacao, menu);
        Boolean permissao = false;
        if (PreferencesUtil.recuperarPreference(activity, "cont_adm") != null) {
            int cont_adm = Integer.valueOf(PreferencesUtil.recuperarPreference(activity, "cont_adm"));
            for (int i = 0; i < cont_adm; i++) {
                if (PreferencesUtil.recuperarPreference(activity, "id_cadastro").equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(i)))) {
                    permissao = true;
                }
                if (permissao) {
                    if (PreferencesUtil.recuperarPreference(context, "id_cadastro").equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(i)))) {
                        menu.findItem(R.id.escolher_estado).setVisible(true);
                    }
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for every item, including ids not handled by the switch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Starts Home_Activity in a fresh task that replaces the back stack, then finishes
            // this screen.
            case android.R.id.home:
                Intent intent2 = new Intent(this, Home_Activity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent2);
                finish();
                break;
            case R.id.escolher_estado: {
                // The array is refilled before the chooser, because the dialog lists estado.
                Estados();
                Escolha_estado();
            }
            break;
            case R.id.atualizar: {
                // A refresh needs, in order, a connection, the permission and GPS enabled; only
                // then does it rerun the lookup, which overwrites the saved state on success. When
                // offline, the snackbar's action runs VerificaStatus.
                if (!VerificaConexao.testeConexao(this)) {
                    SnackBar.SnackAction(this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                } else {
                    if (checker.lacksPermissions(Config.PERMISSIONS_GPS)) {
                        startPermissionsActivity(Config.PERMISSIONS_GPS);
                    } else {
                        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        Boolean enabled = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        if (!enabled) {
                            Toast.makeText(this, getString(R.string.ative_localizacao), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        } else {
                            Estados();
                            Localizacao();
                        }
                    }
                }
            }
            break;
            case R.id.action_ajuda:
                AlertaDialog alertaDialog = new AlertaDialog();
                alertaDialog.DialogAlerta(this, getString(R.string.ajuda), getString(R.string.ajuda_home), getString(R.string.ok));
                break;
        }
        return true;
    }

    /**
     * The background thread only posts back to the UI thread; the snackbar appears only if
     * instance is still set when the posted code runs.
     */
    public void alertaInternet() {
        new Thread(
                new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (instance != null) {
                                    SnackBar.SnackAction(Localidade_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                                }
                            }
                        });
                    }
                }).start();
    }

    /**
     * Returns the action without running it; when run, it opens the Wi-Fi picker and ignores any
     * exception, such as no activity handling the intent.
     */
    public Runnable VerificaStatus() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Resumes every existing banner, including the adapter's static one; each has its own try
     * block so one failure does not skip the rest.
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
        try {
            if (CustomAdapter_Salas_Localidade_RecicleView.adView_1_Localidade != null) {
                CustomAdapter_Salas_Localidade_RecicleView.adView_1_Localidade.resume();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pauses the same four banners that onResume resumes, each guarded on its own.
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
        try {
            if (CustomAdapter_Salas_Localidade_RecicleView.adView_1_Localidade != null) {
                CustomAdapter_Salas_Localidade_RecicleView.adView_1_Localidade.pause();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Destroys all banners, catching OutOfMemoryError as well as exceptions. It then clears the
     * statics, closes the database and requests garbage collection before calling super.
     */
    @Override
    protected void onDestroy() {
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
            if (CustomAdapter_Salas_Localidade_RecicleView.adView_1_Localidade != null) {
                CustomAdapter_Salas_Localidade_RecicleView.adView_1_Localidade.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        // Clearing instance here makes later dialog and snackbar calls from pending threads or
        // tasks do nothing.
        Estado = null;
        instance = null;
        if (datasource != null) {
            datasource.close();
        }
        // Back to 0, the value that Localizacao reads as "no fix".
        x = 0;
        y = 0;
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Back always leads to a fresh Home_Activity task instead of popping to the previous screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Home_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Held in a field so the service created by Localizacao remains referenced by the activity.
     */
    AppLocationService appLocationService;

    /**
     * Tries three sources in turn: the GPS provider via AppLocationService, then the network
     * provider, then a refreshed GPSTracker. Each source is stopped after it is read. The result
     * goes into the static x and y.
     */
    public void Localizacao() {
        appLocationService = new AppLocationService(this);
        Location location = appLocationService.getLocation(LocationManager.GPS_PROVIDER, activity);
        if (location != null) {
            x = location.getLatitude();
            y = location.getLongitude();
            Log.e("GPS", "OK");
            appLocationService.stopUsingGPS(activity);
        } else {
            Log.e("GPS", "Erro");
            location = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER, activity);
            if (location != null) {
                x = location.getLatitude();
                y = location.getLongitude();
                Log.e("NETWORK", "OK");
                appLocationService.stopUsingGPS(activity);
            } else {
                Log.e("NETWORK", "Erro");
                gps = new GPSTracker(this);
                gps.refresh();
                x = gps.getLatitude();
                y = gps.getLongitude();
                Log.e("GPSTracker", "OK");
                gps.stopUsingGPS(activity);
            }
        }
        // Fails if either coordinate is exactly 0. For example, x = -23.55 with y = 0 shows the
        // toast and returns to Home_Activity; two non-zero values start the reverse-geocoding
        // task.
        if (!(x != 0) || !(y != 0)) {
            Toast.makeText(this, (getString(R.string.local_nao_encontrado)), Toast.LENGTH_SHORT).show();
            Intent intent2 = new Intent(this, Home_Activity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent2);
            finish();
        } else {
            new MatchingNearByLocationTask().execute();
        }
    }

    /**
     * Reverse-geocodes x and y. As an inner class, it reads and writes the outer fields UF, Estado
     * and teste directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class MatchingNearByLocationTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing UF first means any failed lookup reaches onPostExecute with null and leads
            // to the chooser.
            teste = false;
            UF = null;
            InicioDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String response;
            // getLocationInfo returns an empty object on failure, never null. Its text "{}" has no
            // "status", so getString throws, the catch at 696 runs and UF stays null.
            response = getLocationInfo(x, y).toString();
            if (response != null) {
                Log.e("location--??", "" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Only a case-insensitive "OK" status is parsed, and only the first result is
                    // used.
                    if (jsonObject.getString("status").equalsIgnoreCase("OK")) {
                        JSONArray results = jsonObject.getJSONArray("results");
                        JSONObject zero = results.getJSONObject(0);
                        JSONArray address_components = zero.getJSONArray("address_components");
                        for (int i = 0; i < address_components.length(); i++) {
                            JSONObject zero2 = address_components.getJSONObject(i);
                            String long_name = zero2.getString("long_name");
                            String short_name = zero2.getString("short_name");
                            JSONArray mtypes = zero2.getJSONArray("types");
                            // The first entry of each component's "types" array decides which
                            // branch runs.
                            String Type = mtypes.getString(0);
                            if (TextUtils.isEmpty(long_name) == false || !long_name.equals(null) || long_name.length() > 0 || long_name != "") {
                                if (Type.equalsIgnoreCase("street_number")) {
                                    Log.e(" Numero --->", long_name + "\n");
                                } else if (Type.equalsIgnoreCase("route")) {
                                    Log.e(" Rua --->", long_name + "\n");
                                } else if (Type.equalsIgnoreCase("sublocality")) {
                                    Log.e(" Address3 --->", long_name + "\n");
                                } else if (Type.equalsIgnoreCase("locality")) {
                                    Log.e(" Cidade  --->", long_name + "\n");
                                } else if (Type.equalsIgnoreCase("administrative_area_level_2")) {
                                    Log.e(" Cidade --->", long_name + "\n");
                                } else if (Type.equalsIgnoreCase("administrative_area_level_1")) {
                                    Log.e(" UF  --->", short_name + "\n");
                                    Log.e(" Estado  --->", long_name + "\n");
                                    UF = short_name;
                                    Estado = long_name;
                                } else if (Type.equalsIgnoreCase("country")) {
                                    Log.e(" Pais  --->", long_name + "\n");
                                } else if (Type.equalsIgnoreCase("postal_code")) {
                                    Log.e(" Cep  --->", long_name + "\n");
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread after doInBackground. It closes the progress dialog and accepts
         * UF only if its upper-case form equals a code in estado; for example, "sp" becomes "SP"
         * and matches estado[25]. On a match, it saves the trimmed name and code, updates the
         * subtitle and reloads the list. A null or unknown code opens the manual chooser.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            FimDialog();
            if (UF != null) {
                for (int n = 0; n < estado.length; n++) {
                    if (UF.toUpperCase().equals(estado[n].trim())) {
                        teste = true;
                    }
                }
                if (teste) {
                    Log.e("Localizacao", "UF: " + UF);
                    PreferencesUtil.gravarPreference(context, "estado", Estado.trim());
                    PreferencesUtil.gravarPreference(context, "uf", UF.toUpperCase().trim());
                    SubTitle();
                    carregaSalas();
                } else {
                    Log.e("Localizacao", "UF: Erro");
                    Escolha_estado();
                }
            } else {
                Escolha_estado();
            }
        }

        /**
         * A cancelled task still closes the progress dialog.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            FimDialog();
        }
    }

    /**
     * Creates a new cancelable dialog on every call, replacing pDialog; any exception while
     * showing it is ignored.
     */
    private void InicioDialog() {
        if (instance != null) {
            try {
                pDialog = new SpotsDialog(context, R.style.Custom);
                pDialog.setCancelable(true);
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Exceptions are swallowed here, including the one thrown when InicioDialog never created a
     * dialog.
     */
    private void FimDialog() {
        if (instance != null) {
            try {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Filled by Estados; array positions match the positions of the chooser's list items.
     */
    String[] estado;

    /**
     * Refills the 27 state codes in alphabetical order; it has to run before Escolha_estado or
     * onPostExecute reads the array.
     */
    public void Estados() {
        estado = new String[27];
        estado[0] = "AC";
        estado[1] = "AL";
        estado[2] = "AM";
        estado[3] = "AP";
        estado[4] = "BA";
        estado[5] = "CE";
        estado[6] = "DF";
        estado[7] = "ES";
        estado[8] = "GO";
        estado[9] = "MA";
        estado[10] = "MG";
        estado[11] = "MS";
        estado[12] = "MT";
        estado[13] = "PA";
        estado[14] = "PB";
        estado[15] = "PE";
        estado[16] = "PI";
        estado[17] = "PR";
        estado[18] = "RJ";
        estado[19] = "RN";
        estado[20] = "RO";
        estado[21] = "RR";
        estado[22] = "RS";
        estado[23] = "SC";
        estado[24] = "SE";
        estado[25] = "SP";
        estado[26] = "TO";
    }

    /**
     * Blocking HTTP GET, called only from doInBackground because Android rejects network calls on
     * the main thread. It joins the response lines with "\n" and parses them. An IOException
     * leaves the text empty or partial, parsing then fails, and an empty JSONObject is returned.
     */
    private JSONObject getLocationInfo(double lat, double lng) {
        String origin = "origin=" + lat + "," + lng;
        String destination = "destination=" + lat + "," + lng;
        String parameters = origin + "&" + destination + "&sensor=false";
        // The coordinates use Java's default double formatting: x = -23.55 and y = -46.63 give
        // "latlng=-23.55,-46.63".
        HttpGet httpGet = new HttpGet("https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lng + "&sensor=false&key=YOUR_GOOGLE_MAPS_API_KEY");
        HttpClient client = new DefaultHttpClient();
        HttpResponse response;
        StringBuilder stringBuilder = new StringBuilder();
        InputStream stream = null;
        try {
            response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();
            stream = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"), 8);
            String line = null;
            while ((line = reader.readLine()) != null)
                stringBuilder.append(line).append("\n");
        } catch (IOException e1) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
            // A new client is built per call, and its connections are shut down whether or not the
            // request succeeded.
            client.getConnectionManager().shutdown();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * The thread only hops back to the UI thread; the subtitle changes only when Estado is set,
     * and errors are ignored.
     */
    public void SubTitle() {
        new Thread(
                new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    if (Estado != null) {
                                        toolbar.setSubtitle(getString(R.string.salas_estado) + " " + Estado.trim());
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }).start();
    }

    /**
     * Shows the list of estado codes on the UI thread; tapping one dismisses the dialog and passes
     * its index to Fim_Escolha. Dismissing without a choice leaves the state and list unchanged.
     */
    public void Escolha_estado() {
        new Thread(
                new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder alertadd = new AlertDialog.Builder(Localidade_Activity.this);
                                alertadd.setTitle("Escolha o seu Estado UF");
                                alertadd.setIcon(R.mipmap.icone_localizacao);
                                alertadd.setItems(estado, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Fim_Escolha(which);
                                    }
                                });
                                try {
                                    alertadd.show();
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }).start();
    }

    private void Fim_Escolha(int i) {
        UF = estado[i].toUpperCase().trim();
        toolbar.setSubtitle(getString(R.string.salas_estado) + " " + UF.trim());
        PreferencesUtil.gravarPreference(context, "estado", UF.trim());
        PreferencesUtil.gravarPreference(context, "uf", UF.toUpperCase().trim());
        carregaSalas();
    }

    /**
     * Opens PermissionsActivity with request code 0 for the given permissions.
     */
    private void startPermissionsActivity(String[] permission) {
        PermissionsActivity.startActivityForResult(this, 0, permission);
    }
}
