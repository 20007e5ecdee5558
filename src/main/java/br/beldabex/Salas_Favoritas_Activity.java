/*
 * Shows the signed-in user's favourite rooms as a paged list that is pulled from a server and
 * topped up as the user scrolls. onCreate starts a chain of banner ads, wires the views and
 * creates the adapter, then CarregaRecicleView empties the shared model list and calls
 * carregaSalas for the first page. Each page is a Volley POST that sends the page size, the
 * "entrou" value of the adapter's last item and the user id. The response is parsed into
 * Salas_Novas rows, and a kind-2 item carrying the page's last "entrou" is appended after them.
 * The flags carrega and buscando decide whether scrolling may fetch another page. Static fields
 * (instance, adapter, context, the ad views) share this state with other classes that call
 * Excluir_Sala, addAnuncio and Sair.
 */
package br.beldabex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import classes.diversas.adapter.Adapter_Salas_Novas_RecicleView;
import classes.diversas.model.Salas_Novas;
import classes.diversas.util.Diversas;
import classes.diversas.util.EndlessScrollListener_RecicleView;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Salas_Favoritas_Activity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    ProgressBar pg;

    private ImageLoader imageLoader;
    /**
     * Set to true by any banner's onAdLoaded. The fallback banners are only built while it is
     * false. onCreate resets it, but onConfigurationChanged does not, so after one successful load
     * a later failure starts no fallback.
     */
    private static Boolean carregou_anuncio = false;
    static StringRequest postRequest;
    /**
     * Stays true while more pages may exist. The response handler clears it when a page comes back
     * shorter than limit or empty, and CarregaRecicleView sets it again.
     */
    boolean carrega = true;
    /**
     * Page size, sent as text and also parsed with Integer.valueOf to compare against the row
     * count. With "20", a page of 20 rows keeps paging on, while a page of 7 stops it.
     */
    private static String limit = "20";
    private Toolbar toolbar;
    private static RecyclerView recyclerView;
    /**
     * Static so that Excluir_Sala and addAnuncio can reach it without an instance. Those methods
     * assume onCreate has already assigned it.
     */
    public static Adapter_Salas_Novas_RecicleView adapter;
    /**
     * Scratch slot that the response loop, getParams and addAnuncio each overwrite in turn. It
     * holds no lasting meaning between calls.
     */
    public static Salas_Novas men;
    private static LinearLayoutManager layoutManager;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * True from the moment a request is built until its success or error callback runs. It stops
     * the scroll listener from firing a second request while one is in flight.
     */
    private Boolean buscando = false;
    public static SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Assigned in onCreate and set to null in Sair and onDestroy. carregaSalas and the error toast
     * check it before doing any work.
     */
    public static Salas_Favoritas_Activity instance;
    static AppCompatActivity activity;
    static Context context;
    /**
     * User id read from preferences and trimmed once in onCreate, then sent as "id_cadastro" with
     * every page request.
     */
    static String Id_local;
    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts the runnable to the main looper, so it runs later on the UI thread even when called
     * from the UI thread itself.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    private static DrawerLayout coordinatorLayout;
    private JSONArray jArray;

    /**
     * Hands the stored activity to Diversas.Sair_Logado with "nao", then drops the static
     * reference so later loads and error toasts are skipped.
     */
    public static void Sair() {
        Diversas.Sair_Logado(activity, "nao");
        Salas_Favoritas_Activity.instance = null;
    }

    /**
     * Compares trimmed room ids against the adapter's static modelList. On a match it removes that
     * position and redraws the whole list. The loop bound calls getItemCount on every pass, so it
     * follows the shrinking list.
     */
    public static void Excluir_Sala(String id_sala_excluida) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (Adapter_Salas_Novas_RecicleView.modelList.get(i).getId_Sala().trim().equals(id_sala_excluida.trim())) {
                adapter.removerItem(i);
                adapter.notifyDataSetChanged();

                Log.e("Removeu", "posição = " + String.valueOf(i));
            }
        }
    }


    /**
     * Builds an item with thirteen empty strings, the given value in the "entrou" slot and kind 2,
     * then inserts it. Because getParams reads the last item's getDat_Entrou, this item's value
     * becomes the cursor for the next page.
     */
    public static void addAnuncio(String data_entrada_sala) {
        men = new Salas_Novas("", "", "", "", "", "", "", "", "", "", "", "", ""
                , data_entrada_sala, 2);

        adapter.insertItem(men);
    }


    /**
     * At most one of these banners sits in linear_anuncio at a time, because each step of the
     * fallback clears the container first.
     */
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;

    private static RelativeLayout linear_anuncio;

    /**
     * Rebuilds the banner after a configuration change. Slot 1 is a smart banner. If it fails and
     * nothing has loaded yet, slot 2 is tried as a standard banner, and if that fails too, slot 3
     * as a smart banner.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // Destroyed but not set to null here, because the field is reassigned right below.
        if (adView_1 != null) {
            adView_1.destroy();
        }
        if (adView_2 != null) {
            adView_2.destroy();
            adView_2 = null;
        }
        if (adView_3 != null) {
            adView_3.destroy();
            adView_3 = null;
        }

        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // Removing the old children first keeps the new banner from stacking beside a destroyed
        // one.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        // Solicitar um anúncio
        final AdRequest adRequest = new AdRequest.Builder()
                .build();


        // The listener chain moves to the next ad unit only on failure. Loading, opening, closing
        // and leaving the app are only logged.
        adView_1.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");

                // A failure that arrives after some banner has already loaded leaves that banner
                // in place and starts no fallback.
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    adView_2 = new AdView(Salas_Favoritas_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                    adView_2.setAdSize(AdSize.BANNER);

                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                adView_3 = new AdView(Salas_Favoritas_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                                adView_3.setAdSize(AdSize.SMART_BANNER);

                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);

                                adView_3.loadAd(adRequest);
                            }
                        }

                        public void onAdOpened() {
                            Log.e("adView_2", "onAdOpened()");
                        }

                        public void onAdClosed() {
                            Log.e("adView_2", "onAdClosed()");
                        }

                        public void onAdLeftApplication() {
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });

                    adView_2.loadAd(adRequest);
                }
            }

            public void onAdOpened() {
                Log.e("adView_1", "onAdOpened()");
            }

            public void onAdClosed() {
                Log.e("adView_1", "onAdClosed()");
            }

            public void onAdLeftApplication() {
                Log.e("adView_1", "onAdLeftApplication()");
            }
        });

        // All three slots reuse the same final AdRequest instance captured by the listeners.
        adView_1.loadAd(adRequest);
    }


    /**
     * Builds the same three-step banner fallback as onConfigurationChanged, but here slot 2 is a
     * smart banner and slot 3 a standard banner. It then sets up the views and static references
     * and loads the first page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novas_salas);

        if (adView_1 != null) {
            adView_1.destroy();
        }

        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);


        // Solicitar um anúncio
        final AdRequest adRequest = new AdRequest.Builder().build();


        adView_1.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");

                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    adView_2 = new AdView(Salas_Favoritas_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                    adView_2.setAdSize(AdSize.SMART_BANNER);

                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                adView_3 = new AdView(Salas_Favoritas_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                                adView_3.setAdSize(AdSize.BANNER);

                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);

                                adView_3.loadAd(adRequest);
                            }
                        }

                        public void onAdOpened() {
                            Log.e("adView_2", "onAdOpened()");
                        }

                        public void onAdClosed() {
                            Log.e("adView_2", "onAdClosed()");
                        }

                        public void onAdLeftApplication() {
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });

                    adView_2.loadAd(adRequest);

                }
            }


            public void onAdOpened() {
                Log.e("adView_1", "onAdOpened()");
            }

            public void onAdClosed() {
                Log.e("adView_1", "onAdClosed()");
            }

            public void onAdLeftApplication() {
                Log.e("adView_1", "onAdLeftApplication()");
            }
        });

        adView_1.loadAd(adRequest);


        // Allows every operation on the main thread under StrictMode, for API levels above 9.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_novas);
        pg = (ProgressBar) findViewById(R.id.toolbar_progress_bar);
        buscando = false;
        activity = this;
        instance = this;
        context = this;
        // Reset after loadAd was called. The ad callbacks arrive later on the main thread, so the
        // fallback chain still sees false for this activity.
        carregou_anuncio = false;

        // If the application class does not supply a loader, the failure is swallowed and the
        // adapter receives a null imageLoader.
        try {
            imageLoader = ((CustomApplication) getApplication())
                    .getImageLoader();
        } catch (Exception ignore) {
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        coordinatorLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);

        Id_local = PreferencesUtil.recuperarPreference(context, "id_cadastro").trim();

        toolbar.setSubtitle(getString(R.string.salas_favoritas));


        setSupportActionBar(toolbar);
        // Safe to dereference because setSupportActionBar was just called with a non-null toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // A new adapter is created on every onCreate and replaces the static one used by the
        // static helpers.
        adapter = new Adapter_Salas_Novas_RecicleView(this, activity, imageLoader);

        CarregaRecicleView();
    }


    /**
     * Starts the list over from the first page. Pending requests tagged "Volley_favoritas" are
     * cancelled first, so a late reply cannot fill the freshly cleared modelList. swapAdapter with
     * true recycles the existing rows before carregaSalas runs against the empty list, which makes
     * getParams send the default cursor.
     */
    private void CarregaRecicleView() {
        carrega = true;
        CustomApplication.getInstance().cancelPendingRequests("Volley_favoritas");
        Adapter_Salas_Novas_RecicleView.modelList.clear();

        recyclerView.swapAdapter(adapter, true);
        carregaSalas();

        // The old listener is removed so that two listeners cannot both trigger loads after a
        // refresh.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessScrollListener_RecicleView() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Loads the next page only while more pages may exist and no request is in flight.
                if (carrega && !buscando) {
                    carregaSalas();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }


    /**
     * Makes one page request. It shows the toolbar spinner, marks the fetch as busy and queues a
     * POST, but only while instance is set. The callbacks clear buscando and the spinner on both
     * success and error.
     */
    private void carregaSalas() {
        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }

        buscando = true;

        if (instance != null) {
            postRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://chatapp.example/chat/retorno_salas_favoritas_111.php",
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Cleared first so the next scroll can fetch again, even if parsing
                            // below fails.
                            buscando = false;

                            if (pg.getVisibility() != View.GONE) {
                                pg.setVisibility(View.GONE);
                            }

                            try {
                                jArray = new JSONArray(response);

                                if (jArray.length() < Integer.valueOf(limit)) {
                                    carrega = false;
                                }

                                // An empty page ends paging and adds a kind-2 item with "0". The
                                // early return skips the notifyDataSetChanged further down, so the
                                // refresh spinner is stopped here.
                                if (jArray.length() == 0) {
                                    carrega = false;

                                    if (swipeRefreshLayout != null) {
                                        swipeRefreshLayout.setRefreshing(false);
                                    }

                                    try {
                                        addAnuncio("0");
                                    } catch (Exception ignore) {
                                    }
                                    return;
                                } else {
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject json_sala = jArray.getJSONObject(i);

                                        // The id keeps only its digits: " 12a3 " becomes "123".
                                        // The fourteen strings follow the order of the JSON keys,
                                        // and kind 1 marks a room row.
                                        men = new Salas_Novas(json_sala.getString(String.valueOf("id")).trim().replaceAll("\\D*", "")
                                                , json_sala.getString("id_sala")
                                                , json_sala.getString("nome_sala")
                                                , json_sala.getString("id_criador")
                                                , json_sala.getString("nick")
                                                , json_sala.getString("sexo")
                                                , json_sala.getString("interesse")
                                                , json_sala.getString("link_foto")
                                                , json_sala.getString("data_nas")
                                                , json_sala.getString("descricao")
                                                , json_sala.getString("link_icone")
                                                , json_sala.getString("data")
                                                , json_sala.getString("com_imagem")
                                                , json_sala.getString("entrou"), 1);

                                        adapter.insertItem(men);

                                        // After the loop this holds the last row's "entrou", which
                                        // the kind-2 item appended below carries forward as the
                                        // paging cursor.
                                        data_entrou = json_sala.getString("entrou");
                                    }
                                    try {
                                        if (adapter.getItemCount() > 0) {
                                            addAnuncio(data_entrou);
                                        }
                                    } catch (Exception ignore) {
                                    }
                                }
                            } catch (JSONException e) {
                                Log.e("log_erro_retor_salas", "Error parsing data " + e.toString());

                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }

                            adapter.notifyDataSetChanged();

                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            buscando = false;

                            if (pg.getVisibility() != View.GONE) {
                                pg.setVisibility(View.GONE);
                            }

                            // The toast uses the static context, so it is shown only while this
                            // activity is registered as instance.
                            if (instance != null) {
                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }

                        }
                    }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new Hashtable<String, String>();

                    String ultima_data_entrou = "9999-99-99 99:99:99";

                    if (adapter.getItemCount() > 0) {
                        men = (Salas_Novas) adapter.getItem(adapter.getItemCount() - 1);
                        ultima_data_entrou = men.getDat_Entrou().trim();
                    }

                    params.put("limit", limit);
                    params.put("entrou", ultima_data_entrou);
                    params.put("id_cadastro", Id_local);

                    return params;
                }
            };
            // The tag must match the one used in CarregaRecicleView and onDestroy, so that these
            // requests can be cancelled there.
            if (instance != null) {
                CustomApplication.getInstance().addToRequestQueue(postRequest
                        , "Volley_favoritas");
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_denuncias, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //Handling the Home button and the reload action
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home relaunches Home_Activity as the root of a new task and finishes this screen, while
        // "recarregar" reloads from the first page. Every item returns true, including unhandled
        // ones.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent mainIntent = new Intent(this, Home_Activity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                this.finish();
                break;
            case R.id.recarregar:
                refreshList();
                break;
        }
        return true;
    }

    /**
     * The background thread does nothing but post back to the UI thread, where a snackbar is shown
     * with a connection-check action, provided the activity is still registered.
     */
    public void alertaInternet() {
        Thread threadInternet = new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (instance != null) {
                            SnackBar.SnackAction(Salas_Favoritas_Activity.this, coordinatorLayout, Salas_Favoritas_Activity.this.getString(R.string.erroConexao),
                                    Salas_Favoritas_Activity.this.getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                });
            }
        });
        threadInternet.start();
    }

    /**
     * Opens the system Wi-Fi picker through its intent action. If no activity can handle it, the
     * exception is swallowed.
     */
    public Runnable VerificaStatus() {
        return new Runnable() {
            public void run() {
                try {
                    startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));

                } catch (Exception ignore) {

                }
            }
        };
    }

    /**
     * Resumes every banner that exists, including the adapter's static one. Each call has its own
     * try block, so one failure does not skip the others.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (adView_1 != null) {
                adView_1.resume();
            }
        } catch (Exception ignore) {
        }

        try {
            if (adView_2 != null) {
                adView_2.resume();
            }
        } catch (Exception ignore) {
        }

        try {
            if (adView_3 != null) {
                adView_3.resume();
            }
        } catch (Exception ignore) {
        }

        try {
            if (Adapter_Salas_Novas_RecicleView.adView_1_Salas_Novas != null) {
                Adapter_Salas_Novas_RecicleView.adView_1_Salas_Novas.resume();

            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Ads are paused in onStop, the counterpart of the resume in onResume, rather than in onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();

        try {
            if (adView_1 != null) {
                adView_1.pause();
            }
        } catch (Exception ignore) {
        }

        try {
            if (adView_2 != null) {
                adView_2.pause();
            }
        } catch (Exception ignore) {
        }

        try {
            if (adView_3 != null) {
                adView_3.pause();
            }
        } catch (Exception ignore) {
        }

        try {
            if (Adapter_Salas_Novas_RecicleView.adView_1_Salas_Novas != null) {
                Adapter_Salas_Novas_RecicleView.adView_1_Salas_Novas.pause();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Pending requests are cancelled before the ads are destroyed, so no reply arrives to touch
     * the list during teardown. Each destroy also swallows OutOfMemoryError, and super runs last.
     */
    @Override
    protected void onDestroy() {
        CustomApplication.getInstance().cancelPendingRequests("Volley_favoritas");

        try {
            if (adView_1 != null) {
                adView_1.destroy();
            }
        } catch (Exception | OutOfMemoryError ignore) {
        }

        try {
            if (adView_2 != null) {
                adView_2.destroy();
            }
        } catch (Exception | OutOfMemoryError ignore) {
        }

        try {
            if (adView_3 != null) {
                adView_3.destroy();
            }
        } catch (Exception | OutOfMemoryError ignore) {
        }

        try {
            if (Adapter_Salas_Novas_RecicleView.adView_1_Salas_Novas != null) {
                Adapter_Salas_Novas_RecicleView.adView_1_Salas_Novas.destroy();
            }
        } catch (Exception | OutOfMemoryError ignore) {
        }

        instance = null;
        System.gc();
        Runtime.getRuntime().gc();

        super.onDestroy();
    }

    /**
     * Back behaves like the toolbar home button: it rebuilds the task rooted at Home_Activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Home_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        this.finish();
    }

    /**
     * Shows the refresh spinner and reloads from the first page. The response or error handler
     * turns the spinner off again.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        refreshList();
    }


    public void refreshList() {
        CarregaRecicleView();
    }

    /**
     * Starts at the same value getParams uses as its default cursor, and is overwritten by each
     * parsed page.
     */
    static String data_entrou = "9999-99-99 99:99:99";

    static TimerTask myTimerTask2;
    static Timer timer2;
    static Handler handler2;
}
