/*
 * Shows a screen listing the people who poked the user and the people the user poked, fetched page
 * by page from a server with Volley POST requests and fed into a RecyclerView adapter. onCreate
 * builds a banner ad with a fallback chain, wires the two toggle buttons, and calls
 * CarregaRecicleView. That method clears the adapter's shared model list, asks CarregaCutucadas
 * for the two totals, and loads the first page for the mode held in `carregando`. Each page
 * response copies a row into the static m_* fields and calls addLista to turn them into an item,
 * then appends an ad item; the last item's date is the cursor for the next page. Views, the
 * adapter and the mode are static, so the static helpers reach the live screen through them, and
 * onDestroy clears instance, activity and context.
 */
package br.beldabex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import classes.diversas.adapter.Adapter_Cutucadas_RecicleView;
import classes.diversas.bancos.DBAdapter;
import classes.diversas.model.Cadastro;
import classes.diversas.model.Cutucadas;
import classes.diversas.util.Diversas;
import classes.diversas.util.EndlessScrollListener_RecicleView;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Formatter;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen is its own swipe-to-refresh listener, so a pull-down runs onRefresh, which rebuilds
 * the whole list.
 */
public class Cutucadas_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    ProgressBar pg;
    private DBAdapter datasource;
    private Cadastro cadastro;
    private ImageLoader imageLoader;
    private Toolbar toolbar;
    /**
     * Container that holds exactly one banner at a time; each banner step empties it before adding
     * its own AdView.
     */
    private static RelativeLayout linear_anuncio;
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    /**
     * Set true by any banner's onAdLoaded; the failure callbacks move on to the next banner only
     * while it is still false.
     */
    private static Boolean carregou_anuncio = false;
    private static DrawerLayout coordinatorLayout;
    static Handler handler2;
    /**
     * Holds the request built most recently by any of the three loaders, and each new request
     * overwrites it.
     */
    static StringRequest postRequest;
    /**
     * Scratch item reused by addLista, addAnuncio and both getParams methods; only the adapter
     * keeps the built items.
     */
    public static Cutucadas men;
    static Button btcutucadas;
    static Button btcutuquei;
    static Timer timer2;
    static TimerTask myTimerTask2;
    /**
     * Either "cutucadas" or "cutuquei"; CarregaRecicleView and onLoadMore read it to pick the
     * endpoint that loads pages.
     */
    public static String carregando;

    static ProgressBar pg_cutucadas;
    private static RecyclerView recyclerView;
    private static LinearLayoutManager layoutManager;
    public static Adapter_Cutucadas_RecicleView adapter;
    static Context context;
    public static AppCompatActivity activity;
    public static Cutucadas_Activity instance;
    public static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cleared when a page returns fewer than 20 rows, which stops scroll loading until
     * CarregaRecicleView sets it back to true.
     */
    boolean carrega = true;
    /**
     * True while a page request is in flight; onLoadMore does nothing while it is set, and both
     * listeners of a page request clear it.
     */
    private Boolean buscando = false;
    private static JSONArray jArray;
    /**
     * The m_* fields hold one server row at a time. Each response loop fills all of them before it
     * calls addLista, because addLista reads them without taking parameters.
     */
    private static String m_id_destino;
    private static String m_data;
    private static String m_link;
    private static String m_nome;
    private static String m_interesse;
    private static String m_sexo;
    private static String m_data_nasc;
    private static String m_status_men;
    private static String m_status_perfil;
    private static String m_reser;
    private static String m_fcm;
    /**
     * Read from local database row 1 in onCreate; they keep their previous value if that read
     * throws.
     */
    public static String Nick;
    public static String Link;
    /**
     * Read once in onCreate and sent as id_cadastro by both page requests.
     */
    static String Id_local;

    /**
     * Bound to the main looper, so runOnUI can post work to the UI thread from any thread.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    //===============ADICIONA AS MENSAGEM NA LISTA===================
    public static void addLista() {
        men = new Cutucadas(m_id_destino, m_nome, m_data, m_link, m_sexo, m_interesse,
                m_data_nasc, m_status_men, m_status_perfil, m_reser, m_fcm, 1);
        adapter.insertItem(men);
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
    }

    /**
     * Appends a view-type 2 item with only the date filled. The page loaders pass the last row's
     * date, so the paging cursor in getParams, which reads the last item's date, still points at
     * the last real row. An empty list gets "0".
     */
    public static void addAnuncio(String data) {
        men = new Cutucadas("", "", data, "", "", "",
                "", "", "", "", "", 2);
        adapter.insertItem(men);
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
    }

    /**
     * Delegates to Diversas.Sair_Reservado with the current activity, then clears instance, so the
     * page error listeners and alertaInternet stop showing messages.
     */
    public static void Sair() {
        Diversas.Sair_Reservado(activity);
        instance = null;
    }

    /**
     * Fetches the received and sent totals and writes them onto the two toggle buttons.
     * pg_cutucadas is shown first and hidden on every path: empty array, success, parse failure
     * and network error. The static button and spinner references must already be set by onCreate.
     */
    public static void CarregaCutucadas(final Context context) {
        if (pg_cutucadas.getVisibility() != View.VISIBLE) {
            pg_cutucadas.setVisibility(View.VISIBLE);
        }
        postRequest = new StringRequest(Request.Method.POST, "https://spicychat.example/spicychat/retorno_cutucadas_111.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    jArray = new JSONArray(response);
                    // An empty array leaves the button texts as they were and only hides the
                    // spinner.
                    if (jArray.length() == 0) {
                        if (pg_cutucadas.getVisibility() != View.GONE) {
                            pg_cutucadas.setVisibility(View.GONE);
                        }
                        return;
                    }
                    // Every element rewrites both buttons, so if the server sends several objects,
                    // the last one's totals stay on screen.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);

                        try {
                            // Every non-digit character is stripped before parsing, so " 1.234 "
                            // becomes "1234" and then 1234. "%,d" then adds grouping separators
                            // for the default locale, giving for example "1,234". 0 is passed as
                            // the fallback for strToInt.
                            String n = json_data.getString("cutucadas").trim().replaceAll("\\D*", "");
                            int total = Diversas.strToInt(n, 0);
                            String tot = new Formatter().format("%,d", Integer.valueOf(total)).toString();
                            btcutucadas.setText(context.getString(R.string.cutucou) + ": " + tot);

                            n = json_data.getString("cutuquei").trim().replaceAll("\\D*", "");
                            int tot_curtido = Diversas.strToInt(n, 0);
                            String tot_curt = new Formatter().format("%,d", Integer.valueOf(tot_curtido)).toString();
                            btcutuquei.setText(context.getString(R.string.cutuquei) + ": " + tot_curt);
                        } catch (Exception e) {
                            Log.e("log_erro_retor_likes", "Error reading counts " + e.toString());
                        }
                    }
                    if (pg_cutucadas.getVisibility() != View.GONE) {
                        pg_cutucadas.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    Log.e("log_erro_retor_likes", "Error parsing data " + e.toString());
                    if (pg_cutucadas.getVisibility() != View.GONE) {
                        pg_cutucadas.setVisibility(View.GONE);
                    }
                    Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pg_cutucadas.getVisibility() != View.GONE) {
                    pg_cutucadas.setVisibility(View.GONE);
                }
                Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this when it builds the request body, so the id is read from
            // preferences at send time, not when the request is created.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                String id_local = PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim();
                params.put("id_cadastro", id_local);
                return params;
            }
        };
        // The "Volley_Likes" tag lets onDestroy cancel this request on its own.
        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Likes");
    }

    /**
     * Walks the adapter and compares each item's trimmed id with the trimmed target id. On a
     * match, it removes that item and requests the totals again. Any exception or OutOfMemoryError
     * during the removal or reload is swallowed.
     */
    public static void cutucar_de_Volta(String id_destino, Context context) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String n = Adapter_Cutucadas_RecicleView.modelList.get(i).getId().trim();
            if (n.equals(id_destino.trim())) {
                try {
                    adapter.removerItem(i);
                    CarregaCutucadas(context);
                } catch (Exception | OutOfMemoryError e) {
                }
            }
        }
    }

    //===================CONTROLA OS ANUNCIOS POR CELULARES PEQUENOS=========================

    @Override
    public void onConfigurationChanged(Configuration conf) {
        // Rebuilds the banner after a configuration change. It resets carregou_anuncio so the
        // fallback chain can run again, and destroys the old adView_1 before a new one replaces
        // it. The chain here is a smart banner on adView_1, then a standard BANNER on adView_2,
        // then a smart banner on adView_3.
        super.onConfigurationChanged(conf);
        carregou_anuncio = false;
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // Emptying the container first keeps a single banner in it, whichever step of the chain is
        // showing.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        // One AdRequest is built once and reused by every load in the chain, which is why it is
        // final and captured by the nested listeners.
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                // Falls back only while no banner has loaded. adView_1 is destroyed before
                // adView_2 takes its place in the container.
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Cutucadas_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);
                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");
                            // Third and last step: adView_3 has no listener, so its failure ends
                            // the chain with an empty slot.
                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(Cutucadas_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                adView_3.loadAd(adRequest);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when the ad is displayed.
                            Log.e("adView_2", "onAdOpened()");

                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when the user is about to return
                            // to the app after tapping on an ad.
                            Log.e("adView_2", "onAdClosed()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Code to be executed when the user has left the app.
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });
                    adView_2.loadAd(adRequest);
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.e("adView_1", "onAdOpened()");

            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.e("adView_1", "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.e("adView_1", "onAdLeftApplication()");
            }
        });
        adView_1.loadAd(adRequest);
    }
    //====================ANUNCIO=========================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById call below, including the ones the
        // banner setup makes.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutucadas);
        //===================CONTROLA OS ANUNCIOS POR CELULARES PEQUENOS=========================
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                // Same fallback rule as in onConfigurationChanged: the next banner is tried only
                // if none has loaded yet.
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Cutucadas_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                    adView_2.setAdSize(AdSize.SMART_BANNER);
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);
                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");
                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(Cutucadas_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                                adView_3.setAdSize(AdSize.BANNER);
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                adView_3.loadAd(adRequest);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when the ad is displayed.
                            Log.e("adView_2", "onAdOpened()");

                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when the user is about to return
                            // to the app after tapping on an ad.
                            Log.e("adView_2", "onAdClosed()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Code to be executed when the user has left the app.
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });
                    adView_2.loadAd(adRequest);
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
                Log.e("adView_1", "onAdOpened()");

            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.e("adView_1", "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.e("adView_1", "onAdLeftApplication()");
            }
        });
        adView_1.loadAd(adRequest);
        //====================ANUNCIO=========================================================================

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);    // Attaching the layout to the toolbar object
        toolbar.setTitle(getString(R.string.app_name));                         // Setting toolbar title
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_cutucadas);    // Assigning the RecyclerView Object to the xml View

        pg = (ProgressBar) findViewById(R.id.toolbar_progress_bar);
        buscando = false;
        // Publishes this instance through the static fields that the static helpers, the request
        // callbacks and the onDestroy checks read.
        activity = this;
        instance = Cutucadas_Activity.this;
        context = Cutucadas_Activity.this;
        carregou_anuncio = false;
        // If getting the loader throws, the exception is swallowed and imageLoader stays null, and
        // that null is what the adapter then receives.
        try {
            imageLoader = ((CustomApplication) getApplication()).getImageLoader();
        } catch (Exception e) {
        }
        btcutucadas = (Button) findViewById(R.id.btCutucadas);
        btcutuquei = (Button) findViewById(R.id.btCutuquei);
        pg_cutucadas = (ProgressBar) findViewById(R.id.pg_cutucadas);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        coordinatorLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // Any failure opening the database or reading row 1 is swallowed, so Nick and Link may
        // stay null. The open datasource is closed in onDestroy.
        try {
            datasource = new DBAdapter(this);
            datasource.open();
            cadastro = datasource.getCadastro(1);            //PEGA O NICK E O LINK
            Nick = cadastro.getNick();                         // DO APARELHO
            Link = cadastro.getLink();                         // DO APARELHO
        } catch (Exception e) {
        }
        Id_local = PreferencesUtil.recuperarPreference(this, "id_cadastro").trim();
        toolbar.setSubtitle(getString(R.string.cutucadas));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        //=============INICIA O RECICLEVIEW==========================
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created once here, and CarregaRecicleView swaps it into the RecyclerView
        // on each reload.
        adapter = new Adapter_Cutucadas_RecicleView(this, activity, imageLoader);
        carregando = "cutucadas";
        CarregaRecicleView();
        // Each toggle button switches the mode and reloads the list from scratch. The response
        // handlers then disable whichever button matches the mode that loaded.
        btcutucadas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carregando = "cutucadas";
                CarregaRecicleView();
            }
        });
        btcutuquei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                carregando = "cutuquei";
                CarregaRecicleView();
            }
        });
        //===================ENTRA ONLINE CASO ESTEJA OFF==========================
        if (PreferencesUtil.recuperarPreference(this, "teste_online") != null) {
            if (PreferencesUtil.recuperarPreference(this, "teste_online").equals("off")) {
                Diversas.EntrarOnline(this);
            }
        } else {
            Diversas.EntrarOnline(this);
        }
    }

    //=======================ROTINAS=======================================
    //=========FUNCAO PARA DETERMINAR QUANDO CARREGAR MAIS MENSAGENS=========
    private void CarregaRecicleView() {
        // Reloads everything for the current mode. The model list must be cleared before the first
        // page request, so that its getParams sees an empty adapter and sends the fixed start
        // date. If it were not cleared, new rows would be appended under the old ones.
        instance = this;
        CarregaCutucadas(this);
        // Re-enables paging that an earlier short page may have turned off.
        carrega = true;
        Adapter_Cutucadas_RecicleView.modelList.clear();
        recyclerView.swapAdapter(adapter, true);
        if (carregando.equals("cutucadas")) {
            Cutucadas_Inicio();
        } else {
            Cutuquei_Inicio();
        }
        // Every call adds one more scroll listener without removing the earlier ones. They all
        // share carrega and buscando, and the first one to start a page sets buscando
        // synchronously, so the others skip that scroll event.
        recyclerView.addOnScrollListener(new EndlessScrollListener_RecicleView() {

            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The page and count arguments are ignored. Paging depends only on carrega and
                // buscando, and the cursor comes from the last item's date.
                if (carrega) {
                    if (!buscando) {
                        if (carregando.equals("cutucadas")) {
                            Cutucadas_Inicio();
                        } else {
                            Cutuquei_Inicio();
                        }
                    }
                }
            }
        });
    }

    //=========FUNCAO PARA CARREGAR AS MENSAGENS=====================================
    private void Cutucadas_Inicio() {
        // Cancels any pending page request of either mode, because both share the "Volley_cutucar"
        // tag, so at most one page request is queued at a time.
        CustomApplication.getInstance().cancelPendingRequests("Volley_cutucar");
        if (pg.getVisibility() != View.VISIBLE) {      //CASO A PROGRESS ESTEJA INVISIVEL
            pg.setVisibility(View.VISIBLE);      //MOSTRA A TORNA VISIVEL
        }
        buscando = true;
        postRequest = new StringRequest(Request.Method.POST, "https://spicychat.example/spicychat/retorno_todas_cutucadas_111.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Disabling the "received" button and greying it marks it as the mode on
                    // screen; the other button gets its clickable background back. Resource errors
                    // are swallowed.
                    btcutucadas.setEnabled(false);
                    btcutuquei.setEnabled(true);
                    btcutucadas.setBackgroundColor(getResources().getColor(R.color.colorGrayLite));
                    btcutuquei.setBackground(getResources().getDrawable(R.drawable.efeito_bt));
                } catch (Exception e) {
                }
                if (pg.getVisibility() != View.GONE) {
                    pg.setVisibility(View.GONE);
                }
                buscando = false;
                try {
                    jArray = new JSONArray(response);
                    // The server is asked for 20 rows, so a shorter page is taken as the last one.
                    // For example, 13 rows are all added along with the closing ad item, and no
                    // further scroll load happens.
                    if (jArray.length() < 20) {
                        carrega = false;
                    }
                    // An empty page stops paging and stops the refresh indicator. A placeholder ad
                    // item with date "0" is added only when the list holds nothing, so the screen
                    // is not blank.
                    if (jArray.length() == 0) {
                        carrega = false;
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        try {
                            if (adapter.getItemCount() == 0) {
                                addAnuncio("0");
                            }
                        } catch (Exception e) {
                        }
                        return;
                    }
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);

                        // Non-digits are stripped from the id, so the adapter and cutucar_de_Volta
                        // work with digits only.
                        m_id_destino = json_data.getString("id_cadastro").trim().replaceAll("\\D*", "");
                        m_link = json_data.getString("link_foto");
                        m_nome = json_data.getString("nick");
                        m_data = json_data.getString("data");
                        m_interesse = json_data.getString("interesse");
                        m_sexo = json_data.getString("sexo");
                        m_data_nasc = json_data.getString("data_nas");
                        m_status_men = json_data.getString("men_status");
                        m_status_perfil = json_data.getString("status");
                        m_reser = json_data.getString("reservado");
                        m_fcm = json_data.getString("fcm");
                        // addLista must follow the full set of assignments, because it builds the
                        // item from whatever the m_* fields hold at that moment.
                        addLista();
                    }
                    try {
                        // After each non-empty page an ad item is appended carrying the last row's
                        // date, so the next getParams still pages from that date.
                        addAnuncio(m_data);
                    } catch (Exception e) {
                    }
                } catch (JSONException e) {
                    //--------------------ERRO -----------------
                    Log.e("log_erro_retor_lik_to", "Error parsing data " + e.toString());
                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    //-----------------------------------------
                }
                // Also covers the success path; the empty-page path returned earlier after
                // stopping the indicator itself.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing buscando lets a later scroll retry the same page. The toast is skipped
                // once instance has been cleared.
                buscando = false;
                if (pg.getVisibility() != View.GONE) {
                    pg.setVisibility(View.GONE);
                }
                if (instance != null) {
                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }) {
            // Builds the paging cursor: the trimmed date of the adapter's last item, whether a row
            // or an ad item. When the list is empty, the fixed all-nines date is sent instead. The
            // limit of 20 matches the short-page check in the response.
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new Hashtable<String, String>();
                String limite = "20";
                String data = "9999-99-99 99:99:99";

                if (adapter.getItemCount() > 0) {
                    men = (Cutucadas) adapter.getItem(adapter.getItemCount() - 1);
                    data = men.getData().trim();
                }
                params.put("data", data);
                params.put("limit", limite);
                params.put("id_cadastro", Id_local.trim());
                return params;
            }
        };
        // Uses the same tag as Cutuquei_Inicio, so either loader cancels the other's pending page.
        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_cutucar");
    }

    /**
     * Mirrors Cutucadas_Inicio for the people the user poked. The differences are the endpoint,
     * the id taken from "id_destino", and the button states, which are reversed. Paging, the
     * short-page rule, the ad items and the cursor all work the same way.
     */
    private void Cutuquei_Inicio() {
        CustomApplication.getInstance().cancelPendingRequests("Volley_cutucar");
        if (pg.getVisibility() != View.VISIBLE) {      //CASO A PROGRESS ESTEJA INVISIVEL
            pg.setVisibility(View.VISIBLE);      //MOSTRA A TORNA VISIVEL
        }
        buscando = true;
        postRequest = new StringRequest(Request.Method.POST, "https://spicychat.example/spicychat/retorno_todos_cutuquei_111.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Here the "sent" button is disabled and greyed as the current mode, and the
                    // "received" button gets its clickable background back.
                    btcutucadas.setEnabled(true);
                    btcutuquei.setEnabled(false);
                    btcutuquei.setBackgroundColor(getResources().getColor(R.color.colorGrayLite));
                    btcutucadas.setBackground(getResources().getDrawable(R.drawable.efeito_bt));
                } catch (Exception e) {
                }
                if (pg.getVisibility() != View.GONE) {
                    pg.setVisibility(View.GONE);
                }
                buscando = false;
                try {
                    jArray = new JSONArray(response);
                    // Same 20-row rule as the other mode: a short page turns off further scroll
                    // loads.
                    if (jArray.length() < 20) {
                        carrega = false;
                    }
                    if (jArray.length() == 0) {
                        carrega = false;
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        try {
                            if (adapter.getItemCount() == 0) {
                                addAnuncio("0");
                            }
                        } catch (Exception e) {
                        }
                        return;
                    }
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);

                        // The row id comes from "id_destino" here, while the other mode reads
                        // "id_cadastro"; non-digits are stripped the same way.
                        m_id_destino = json_data.getString("id_destino").trim().replaceAll("\\D*", "");
                        m_link = json_data.getString("link_foto");
                        m_nome = json_data.getString("nick");
                        m_data = json_data.getString("data");
                        m_interesse = json_data.getString("interesse");
                        m_sexo = json_data.getString("sexo");
                        m_data_nasc = json_data.getString("data_nas");
                        m_status_men = json_data.getString("men_status");
                        m_status_perfil = json_data.getString("status");
                        m_reser = json_data.getString("reservado");
                        m_fcm = json_data.getString("fcm");
                        addLista();
                    }
                    try {
                        // As in the other mode, the closing ad item carries the last row's date,
                        // so getParams keeps paging from the last real row.
                        addAnuncio(m_data);
                    } catch (Exception e) {
                    }
                } catch (JSONException e) {
                    //--------------------ERRO -----------------
                    Log.e("log_erro_retor_lik_to", "Error parsing data " + e.toString());
                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    //-----------------------------------------
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears buscando so scrolling can retry; the toast and the indicator reset depend
                // on instance still being set.
                buscando = false;
                if (pg.getVisibility() != View.GONE) {
                    pg.setVisibility(View.GONE);
                }
                if (instance != null) {
                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }) {
            // Same cursor rule as the other mode: the last item's date, or the all-nines date when
            // the list is empty.
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new Hashtable<String, String>();
                String limite = "20";
                String data = "9999-99-99 99:99:99";

                if (adapter.getItemCount() > 0) {
                    men = (Cutucadas) adapter.getItem(adapter.getItemCount() - 1);
                    data = men.getData().trim();
                }
                params.put("data", data);
                params.put("limit", limite);
                params.put("id_cadastro", Id_local.trim());
                return params;
            }
        };
        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_cutucar");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_online, menu);
        return (super.onCreateOptionsMenu(menu));
    }
    //=========CONTROLA QUAL ICONE FOI TOCADO=================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // "recarregar" rebuilds the list for the current mode. Home starts Home_Activity in a
        // cleared task and finishes this screen.
        switch (item.getItemId()) {

            case R.id.recarregar:
                CarregaRecicleView();
                break;
            //==== VOLTAR PARA A TELA PRINCIPAL===================
            case android.R.id.home:
                Intent i = new Intent(this, Home_Activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
                break;
        }
        // Returns true for every item, including ids not handled above, so no other handler
        // receives them.
        return (true);
    }

    //===================VERIFICA CONEXAO COM A INTERNET===============

    public void alertaInternet() {
        // The new thread only posts to the UI thread, where the snackbar shows if the screen is
        // still registered in instance.
        Thread thread;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (instance != null) {
                            SnackBar.SnackAction(Cutucadas_Activity.this, coordinatorLayout, getString(R.string.erroConexao),
                                                 getString(R.string.verificar_conexao), VerificaStatus());
                        }
            }    
            });
        }
    });
        thread.start();
    }

    //---------------BOTAO QUE VOLTA PARA O FORA DO APP PARA SE VERIFICAR A CONEXAO----------
    public Runnable VerificaStatus() {
        // The snackbar action opens the Wi-Fi network picker. If starting that intent throws, for
        // example because no activity handles it, the exception is swallowed.
        return new Runnable() {
            @Override
            public void run() {
                try {
                    startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
                } catch (Exception e) {
                }
            }
        };
    }
    //--------------------------------------------------------------------

    //======================FUNCOES PARA ANUNCIOS==============

    @Override
    protected void onResume() {
        // Resumes every banner that exists, including the adapter's static one. Each call has its
        // own try, so a failure in one does not skip the rest.
        super.onResume();
        // Resume your AdView.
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
            if (Adapter_Cutucadas_RecicleView.adView_1_Likes != null) {
                Adapter_Cutucadas_RecicleView.adView_1_Likes.resume();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        // Pauses the same four banners in onStop, each in its own try block.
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
            if (Adapter_Cutucadas_RecicleView.adView_1_Likes != null) {
                Adapter_Cutucadas_RecicleView.adView_1_Likes.pause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels both request tags first, so their listeners, which touch the static views, are
        // not called after the screen is gone.
        CustomApplication.getInstance().cancelPendingRequests("Volley_cutucar");
        CustomApplication.getInstance().cancelPendingRequests("Volley_Likes");
        // Each banner is destroyed in its own try, which also catches OutOfMemoryError, so one
        // failure does not stop the rest of the teardown.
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
            if (Adapter_Cutucadas_RecicleView.adView_1_Likes != null) {
                Adapter_Cutucadas_RecicleView.adView_1_Likes.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        instance = null;
        // activity and context are cleared only if they still point at this instance, so a newer
        // instance that registered itself before this teardown keeps its references.
        if (activity == this) {
            activity = null;
            context = null;
        }
        if (datasource != null) {
            datasource.close();
        }
        // Only a request to the collector; neither call forces a collection.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the toolbar home button: it opens Home_Activity in a cleared task and
        // finishes this screen.
        Intent i = new Intent(this, Home_Activity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    //==============METODOS USADO PARA SINCRONIZAR A LISTA DE MENSAGENS==========================

    @Override
    public void onRefresh() {
        // The indicator is turned on here; the page response or error listener turns it off again.
        swipeRefreshLayout.setRefreshing(true);
        refreshList();
    }

    public void refreshList() {
        // A refresh reloads the totals and the first page for the current mode, exactly like the
        // reload menu item.
        CarregaRecicleView();
    }

}
