/*
 * Shows a list of like entries fetched by POST from one of four server endpoints, picked by the
 * static mode string teste, and adds a bottom banner with a three-step fallback.
 * CarregaRecicleView resets the list and paging state, schedules the first request, and installs
 * an endless-scroll listener that asks for more while carrega is true and no request is in flight
 * (buscando). Each response handler copies every JSON object into the static m_* scratch fields
 * and appends a row with addLista, then appends an ad row with addAnuncio that carries the last
 * data_like. The paged modes' getParams read that value back from the last adapter item as the
 * cursor for the next page. Much of the state is static and shared between instances, so onDestroy
 * and Sair clear instance and cancel the pending first-load task.
 */
package br.beldabex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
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

import classes.diversas.adapter.Adapter_Top_Like_RecicleView;
import classes.diversas.bancos.DBAdapter;
import classes.diversas.model.Cadastro;
import classes.diversas.model.Top_Likes;
import classes.diversas.util.AlertaDialog;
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

import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that a swipe-down gesture calls onRefresh, which reloads the
 * current mode from its first page.
 */
public class Top_Likes_Activity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set to the live activity in onCreate and again by the first-load task, and set to null by
     * onDestroy and Sair. Error handlers and the request-queueing step check it to skip work once
     * the screen is gone.
     */
    public static Top_Likes_Activity instance;
    /**
     * Scratch holder for the row most recently built by addLista or addAnuncio, or for the last
     * adapter item read by getParams.
     */
    public static Top_Likes men;

    ProgressBar pg;
    /**
     * True while more pages may exist. CarregaRecicleView sets it to true, and a short or empty
     * page sets it to false, which stops onLoadMore from sending further requests.
     */
    boolean carrega = true;
    /**
     * Sent as the texto parameter by PesquisarPerfil; this class reads it but never assigns it.
     */
    public static String texto_busca;

    /**
     * Digits-only id of the last row parsed in Inicio or Meus_Likes. It is static and is reset
     * by CarregaRecicleView, so it carries over across pages but not across reloads.
     */
    private static String ultimo_id = "0";
    /**
     * Bound to the main looper, so runOnUI can post work to the UI thread from any thread.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    private DBAdapter datasource;
    private Cadastro cadastro;
    /**
     * Current list mode: inicio, meus, meu_perfil or pesquisa. Both the first-load task and
     * onLoadMore switch on it, so it must be set before CarregaRecicleView runs; any other value
     * loads nothing.
     */
    public static String teste;
    /**
     * Link and Nick are filled from local record 1 in onCreate and keep their last value if that
     * read fails.
     */
    public static String Link;
    public static String Nick;
    /**
     * Registration id read back from preferences in onCreate and sent as id_cadastro by every
     * request.
     */
    static String Id_local;

    /**
     * Becomes true once any banner in the fallback chain loads. The failure handlers check it, so
     * a late failure never replaces a banner that already showed.
     */
    private static Boolean carregou_anuncio = false;
    /**
     * Static references to the most recently created instance, used by the static helpers and by
     * the toasts. onDestroy compares activity with this before it cancels the shared first-load
     * task.
     */
    public static AppCompatActivity activity;
    static Context context;
    private Toolbar toolbar;
    /**
     * These views are static so the static addLista and addAnuncio can reach the adapter; each
     * onCreate reassigns them.
     */
    public static SwipeRefreshLayout swipeRefreshLayout;
    private static LinearLayoutManager layoutManager;
    public static RecyclerView recyclerView;
    private static DrawerLayout coordinatorLayout;
    public static Adapter_Top_Like_RecicleView adapter;

    private ImageLoader imageLoader;

    private JSONArray jArray;

    private static RelativeLayout linear_anuncio;

    /**
     * Banners for the three fallback steps; the lifecycle methods resume, pause and destroy
     * whichever of them exist.
     */
    private static AdView adView_1, adView_2, adView_3;

    /**
     * True from the moment a page request is built until its success or error handler runs.
     * onLoadMore skips while it is true, so scrolling cannot queue a second copy of the same page.
     */
    private Boolean buscando = false;

    /**
     * Per-row scratch fields. Each response loop assigns all of them from one JSON object and then
     * calls addLista, which reads them, so every one must be set before that call.
     */
    private static String m_nome;
    private static String m_link;
    private static String m_interesse;
    private static String m_data_nasc;
    private static String m_cont_comentarios;
    private static String m_comentarios;
    private static String m_id;
    private static String m_id_destino;
    private static String m_sexo;
    private static String m_data_cadastro;
    private static String m_likes;
    private static String m_dislikes;
    private static String m_tipo_like;
    private static String m_data_like;
    private static String m_status_men;
    private static String m_status_perfil;
    private static String m_fcm;
    private static String m_reservado;
    private static String m_respostas;


    /**
     * Rebuilds the banner when the system delivers a configuration change to this running
     * activity. The old first banner is destroyed and the container emptied before the new one
     * goes in. carregou_anuncio is not reset here, so if any banner loaded earlier, the failure
     * handlers below skip the fallback.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        // One request object is shared by every banner in the chain.
        final AdRequest adRequest = new AdRequest.Builder().build();
        // When a banner fails to load, fall back to the next ad unit
        adView_1.setAdListener(new AdListener() {

            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");

                // First fallback: only while nothing has loaded, a second banner with the other ad
                // unit and standard size replaces the failed one.
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Top_Likes_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);
                    adView_2.setAdListener(new AdListener() {

                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            // Last step: a third banner is tried with the first ad unit again. It
                            // gets no listener, so its failure ends the chain.
                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(Top_Likes_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = findViewById(R.id.linerAnuncio);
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

        // Loading starts only after the listener is attached, so no callback is missed.
        adView_1.loadAd(adRequest);
    }

    /**
     * Sets up the banner chain, toolbar, list and local account data, then starts the first load
     * in the default inicio mode. The banner code matches onConfigurationChanged, except that here
     * the second banner is smart-sized and the third is standard.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversas_reservadas);


        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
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
                    adView_2 = new AdView(Top_Likes_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                    adView_2.setAdSize(AdSize.SMART_BANNER);
                    linear_anuncio = findViewById(R.id.linerAnuncio);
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
                                adView_3 = new AdView(Top_Likes_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                                adView_3.setAdSize(AdSize.BANNER);
                                linear_anuncio = findViewById(R.id.linerAnuncio);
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


        // Permits every operation on this main thread from here on, including disk and network
        // access.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        recyclerView = findViewById(R.id.recycler_view_conversas);

        pg = findViewById(R.id.toolbar_progress_bar);
        buscando = false;
        // Static references now point at this instance. carregou_anuncio is reset after loadAd was
        // issued, yet still before any ad callback, because those callbacks are delivered on the
        // main thread only after onCreate returns.
        activity = this;
        instance = this;
        context = this;
        carregou_anuncio = false;
        try {
            // If the application cannot supply the loader, imageLoader stays null and is passed to
            // the adapter as null.
            imageLoader = ((CustomApplication) getApplication()).getImageLoader();
        } catch (Exception ignored) {
        }
        swipeRefreshLayout = findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        coordinatorLayout = findViewById(R.id.drawer_layout);

        linear_anuncio = findViewById(R.id.linerAnuncio);

        // Reads local record 1 and stores its id in preferences. Any failure leaves Nick, Link and
        // the stored id unchanged.
        try {
            datasource = new DBAdapter(this);
            datasource.open();
            cadastro = datasource.getCadastro(1);
            Nick = cadastro.getNick();
            Link = cadastro.getLink();
            PreferencesUtil.gravarPreference(context, "id_cadastro", cadastro.getId_cadastro());
        } catch (Exception ignored) {
        }
        try {
            // Read back from preferences, so a value stored by an earlier run is still used when
            // record 1 could not be read.
            Id_local = PreferencesUtil.recuperarPreference(this, "id_cadastro").trim();

        } catch (Exception ignored) {

        }


        toolbar.setSubtitle(getString(R.string.top_likes));  // todos os perfil
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // A new adapter is built on every onCreate, while CarregaRecicleView clears the adapter
        // class's static modelList before loading.
        adapter = new Adapter_Top_Like_RecicleView(this, activity, imageLoader);
        teste = "inicio";
        CarregaRecicleView();

    }

    /**
     * Shared across instances. handler and myTimerTask drive the delayed first load and are
     * cleared by cancelarRecarga; timer2 is created once and then reused.
     */
    static Handler handler, handler2;
    static TimerTask myTimerTask, myTimerTask2;
    static Timer timer2;

    /**
     * Restarts the current mode from page one, with the steps in a set order. Pending requests
     * tagged Volley_Top are cancelled before the rows are cleared, so a late response from the old
     * mode cannot append to the new list. Then ultimo_id, carrega and buscando are reset so paging
     * starts fresh, the first page is scheduled for 500 ms later, and the scroll listener is
     * replaced.
     */
    private void CarregaRecicleView() {
        carrega = true;
        ultimo_id = "0";
        CustomApplication.getInstance().cancelPendingRequests("Volley_Top");
        buscando = false;
        Adapter_Top_Like_RecicleView.modelList.clear();

        // Reattaches the same adapter and recycles all existing item views, so the cleared list is
        // redrawn from scratch.
        recyclerView.swapAdapter(adapter, true);

        // Timer runs the task on its own background thread, so the task posts to handler. The
        // views and the adapter are then touched on the thread that called this method.
        handler = new Handler();
        myTimerTask = new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {

                        // Points instance back at this activity in case it was set to null between
                        // scheduling and running.
                        instance = Top_Likes_Activity.this;

                        switch (teste) {
                            case "meus":
                                Meus_Likes();
                                break;
                            case "inicio":
                                Inicio();
                                break;
                            case "meu_perfil":
                                Meu_Perfil();
                                break;
                            case "pesquisa":
                                PesquisarPerfil();
                                break;

                        }

                    }
                });
            }
        };


        // timer2 is static and created only once; only its tasks are ever cancelled, never the
        // timer itself.
        if (timer2 == null) {
            timer2 = new Timer();
        }
        timer2.schedule(myTimerTask, 500);


        recyclerView.clearOnScrollListeners();
        // Clearing first leaves exactly one listener attached. onLoadMore ignores page and
        // totalItemsCount, because each mode pages by the last item's data_like instead.
        recyclerView.addOnScrollListener(new EndlessScrollListener_RecicleView() {

            @Override

            public void onLoadMore(int page, int totalItemsCount) {

                if (carrega && !buscando) {
                    switch (teste) {
                        case "inicio":
                            Inicio();
                            break;
                        case "meus":
                            Meus_Likes();
                            break;
                        case "meu_perfil":
                            Meu_Perfil();
                            break;
                        case "pesquisa":
                            PesquisarPerfil();
                            break;

                    }
                }
            }

        });
    }

    /**
     * The most recently built request; each loader overwrites it.
     */
    static StringRequest postRequest;

    /**
     * Requests the next page for mode inicio and shows the toolbar spinner while it runs. Every
     * successful page ends with an ad row that carries the last row's data_like, and that value
     * becomes the cursor for the next request.
     */
    private void Inicio() {
        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }
        buscando = true;

        String URL = "https://api.example/app/retorno_top_likes_111.php";

        postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared first, so a later scroll can request again even if parsing below
                        // fails.
                        buscando = false;
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }
                        try {
                            // The response must be a top-level JSON array; anything else raises
                            // JSONException, which the catch below turns into a toast.
                            jArray = new JSONArray(response);


                            // A page shorter than the limit of 20 is the last one. With 20 rows
                            // carrega stays true and scrolling loads more; with 7 rows it becomes
                            // false and paging stops.
                            if (jArray.length() < 20) {
                                carrega = false;
                            }

                            // No rows: paging stops, and an ad row with data_like 0 is still
                            // appended, so a list that already had rows ends with a banner slot.
                            if (jArray.length() == 0) {
                                carrega = false;
                                Log.e("Retorno", "sem retorno");
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                try {
                                    addAnuncio("0");
                                } catch (Exception ignored) {
                                }
                                return;

                            }


                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject jsonObject = jArray.getJSONObject(i);
                                // Non-digit characters are stripped for the duplicate check, so a
                                // raw id of " 12a3 " becomes 123, while m_id_destino keeps the raw
                                // value. getString throws JSONException when a key is absent. That
                                // abandons the rest of the page, keeps the rows already added and
                                // skips the trailing ad row.
                                m_id = jsonObject.getString("id").trim().replaceAll("\\D*", "");
                                m_id_destino = jsonObject.getString("id");
                                m_nome = jsonObject.getString("nick");
                                m_data_nasc = jsonObject.getString("data_nas");
                                m_sexo = jsonObject.getString("sexo");
                                m_interesse = jsonObject.getString("interesse");
                                m_status_men = jsonObject.getString("men_status");
                                m_status_perfil = jsonObject.getString("status");

                                m_link = jsonObject.getString("link_foto");
                                m_likes = jsonObject.getString("likes");
                                m_dislikes = jsonObject.getString("deslikes");
                                m_tipo_like = jsonObject.getString("tipo_like");
                                m_data_cadastro = jsonObject.getString("data_cadastro");
                                m_data_like = jsonObject.getString("data_like");
                                m_cont_comentarios = jsonObject.getString("comentarios");
                                m_comentarios = jsonObject.getString("comentario");
                                m_respostas = jsonObject.getString("resposta");
                                m_fcm = jsonObject.getString("fcm");
                                m_reservado = jsonObject.getString("reservado");
                                // A row is skipped only when its id equals the row just before it.
                                // Because ultimo_id survives between pages, an id repeated across
                                // a page boundary is also dropped, while the same id further apart
                                // is kept.
                                if (!ultimo_id.equals(m_id)) {
                                    addLista();
                                }

                                ultimo_id = m_id;


                                try {
                                    Log.e("likes", "comentario:  " + jsonObject.getString("comentario"));
                                } catch (Exception ignored) {
                                }
                            }

                            // The ad row takes the last parsed data_like. It is then the last
                            // adapter item, so getParams sends that value as the cursor next time.
                            try {
                                if (Top_Likes_Activity.adapter.getItemCount() > 0) {
                                    addAnuncio(m_data_like);
                                }
                            } catch (Exception ignored) {
                            }

                        } catch (JSONException e) {
                            Log.e("log_erro_retor_top", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }


                        // Runs on every path except the empty-page early return, which stops the
                        // refresh indicator itself.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failure: clears the in-flight flag so scrolling or a refresh
                // can retry, and shows a toast only while the screen is alive.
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
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();

                // Sentinel for an empty list; as a string it sorts after any real yyyy-MM-dd
                // HH:mm:ss value. Volley evaluates getParams when it sends the request, so the
                // cursor is whatever item is last at that moment, normally the ad row from the
                // previous page.
                String data_last = "9999-99-99 99:99:99";

                if (adapter.getItemCount() > 0) {

                    // Ad rows are also Top_Likes objects (type code 2), so the cast holds
                    // whichever kind of row is last.
                    men = (Top_Likes) adapter.getItem(adapter.getItemCount() - 1);
                    data_last = men.getData_Like().trim();
                }

                params.put("limit", "20");
                params.put("id_cadastro", Id_local.trim());
                params.put("data_like", data_last);


                return params;
            }
        };

        // Queued under the Volley_Top tag so that CarregaRecicleView and onDestroy can cancel it;
        // nothing is queued once instance is null.
        if (instance != null) {
            CustomApplication.getInstance().

                    addToRequestQueue(postRequest, "Volley_Top");
        }

    }

    /**
     * Same flow, page size, cursor and duplicate check as Inicio, but for mode meus and against
     * its own endpoint.
     */
    private void Meus_Likes() {

        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }
        buscando = true;
        String URL = "https://api.example/app/retorno_meus_likes_111.php";

        postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }
                        buscando = false;
                        try {
                            jArray = new JSONArray(response);


                            // The same 20-row rule as Inicio decides whether onLoadMore may ask
                            // for another page.
                            if (jArray.length() < 20) {
                                carrega = false;
                            }

                            if (jArray.length() == 0) {
                                carrega = false;
                                Log.e("Retorno", "sem retorno");
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                try {
                                    addAnuncio("0");
                                } catch (Exception ignored) {
                                }
                                return;

                            }


                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject jsonObject = jArray.getJSONObject(i);
                                m_id = jsonObject.getString("id").trim().replaceAll("\\D*", "");
                                m_id_destino = jsonObject.getString("id");
                                m_nome = jsonObject.getString("nick");
                                m_data_nasc = jsonObject.getString("data_nas");
                                m_sexo = jsonObject.getString("sexo");
                                m_interesse = jsonObject.getString("interesse");
                                m_status_men = jsonObject.getString("men_status");
                                m_status_perfil = jsonObject.getString("status");

                                m_link = jsonObject.getString("link_foto");
                                m_likes = jsonObject.getString("likes");
                                m_dislikes = jsonObject.getString("deslikes");
                                m_tipo_like = jsonObject.getString("tipo_like");
                                m_data_cadastro = jsonObject.getString("data_cadastro");
                                m_data_like = jsonObject.getString("data_like");
                                m_cont_comentarios = jsonObject.getString("comentarios");
                                m_comentarios = jsonObject.getString("comentario");
                                m_respostas = jsonObject.getString("resposta");
                                m_fcm = jsonObject.getString("fcm");
                                m_reservado = jsonObject.getString("reservado");
                                if (!ultimo_id.equals(m_id)) {
                                    addLista();
                                }
                                // ultimo_id is shared with Inicio, but CarregaRecicleView resets
                                // it on every mode switch, so the two modes never compare against
                                // each other's ids.
                                ultimo_id = m_id;

                                Log.e("likes", "comentario:  " + jsonObject.getString("comentario"));

                            }
                            try {
                                if (Top_Likes_Activity.adapter.getItemCount() > 0) {
                                    addAnuncio(m_data_like);
                                }
                            } catch (Exception ignored) {
                            }
                        } catch (JSONException e) {
                            Log.e("log_erro_retor_top", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }


                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();

                String data_last = "9999-99-99 99:99:99";

                if (adapter.getItemCount() > 0) {

                    men = (Top_Likes) adapter.getItem(adapter.getItemCount() - 1);
                    data_last = men.getData_Like().trim();
                }

                params.put("limit", "20");
                params.put("id_cadastro", Id_local.trim());
                params.put("data_like", data_last);


                return params;
            }
        };

        if (instance != null) {
            CustomApplication.getInstance().

                    addToRequestQueue(postRequest, "Volley_Top");
        }

    }

    /**
     * Search mode: sends texto_busca along with the same limit and data_like cursor as Inicio, for
     * mode pesquisa.
     */
    private void PesquisarPerfil() {

        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }
        buscando = true;
        String URL = "https://api.example/app/retorno_perfil_top_111.php";

        postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }
                        buscando = false;
                        try {
                            jArray = new JSONArray(response);


                            if (jArray.length() < 20) {
                                carrega = false;
                            }

                            if (jArray.length() == 0) {
                                carrega = false;
                                Log.e("Retorno", "sem retorno");
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                                // A search that finds nothing on its first page tells the user,
                                // switches to mode inicio and reloads. If rows were already shown,
                                // only the closing ad row is added.
                                if (adapter.getItemCount() == 0) {
                                    if (instance != null) {
                                        Toast.makeText(context, context.getString(R.string.sem_retorno_pesquisa), Toast.LENGTH_SHORT).show();
                                    }
                                    teste = "inicio";
                                    // refreshList goes through CarregaRecicleView, which cancels
                                    // pending requests and clears the rows before scheduling the
                                    // inicio load.
                                    Top_Likes_Activity.this.refreshList();
                                    return;
                                }


                                try {
                                    addAnuncio("0");
                                } catch (Exception ignored) {
                                }
                                return;

                            }


                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject jsonObject = jArray.getJSONObject(i);
                                m_id = jsonObject.getString("id").trim().replaceAll("\\D*", "");
                                m_id_destino = jsonObject.getString("id");
                                m_nome = jsonObject.getString("nick");
                                m_data_nasc = jsonObject.getString("data_nas");
                                m_sexo = jsonObject.getString("sexo");
                                m_interesse = jsonObject.getString("interesse");
                                m_status_men = jsonObject.getString("men_status");
                                m_status_perfil = jsonObject.getString("status");

                                m_link = jsonObject.getString("link_foto");
                                m_likes = jsonObject.getString("likes");
                                m_dislikes = jsonObject.getString("deslikes");
                                m_tipo_like = jsonObject.getString("tipo_like");
                                m_data_cadastro = jsonObject.getString("data_cadastro");
                                m_data_like = jsonObject.getString("data_like");
                                m_cont_comentarios = jsonObject.getString("comentarios");
                                m_comentarios = jsonObject.getString("comentario");
                                m_respostas = jsonObject.getString("resposta");
                                m_fcm = jsonObject.getString("fcm");
                                m_reservado = jsonObject.getString("reservado");
                                // There is no ultimo_id check in this mode, so repeated ids are
                                // all shown, though m_id is still stripped to digits.
                                addLista();

                                Log.e("likes", "comentario:  " + jsonObject.getString("comentario"));

                            }
                            try {
                                if (Top_Likes_Activity.adapter.getItemCount() > 0) {
                                    addAnuncio(m_data_like);
                                }
                            } catch (Exception ignored) {
                            }
                        } catch (JSONException e) {
                            Log.e("log_erro_retor_top", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }


                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();

                String data_last = "9999-99-99 99:99:99";

                if (adapter.getItemCount() > 0) {

                    men = (Top_Likes) adapter.getItem(adapter.getItemCount() - 1);
                    data_last = men.getData_Like().trim();
                }

                params.put("limit", "20");
                params.put("texto", texto_busca);
                params.put("id_cadastro", Id_local.trim());
                params.put("data_like", data_last);


                return params;
            }
        };

        if (instance != null) {
            CustomApplication.getInstance().

                    addToRequestQueue(postRequest, "Volley_Top");
        }

    }


    /**
     * Loads a single result set for mode meu_perfil. Only id_cadastro is sent, no page size is
     * checked, and carrega is forced to false after any response. Endless scrolling therefore
     * never asks again until CarregaRecicleView resets it.
     */
    private void Meu_Perfil() {

        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }
        buscando = true;
        String URL = "https://api.example/app/retorno_top_meu_perfil_111.php";

        postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }

                        buscando = false;

                        try {
                            jArray = new JSONArray(response);

                            // An empty result still gets an ad row with data_like 0, the same as
                            // in the paged modes.
                            if (jArray.length() == 0) {
                                carrega = false;
                                Log.e("Retorno", "sem retorno");
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                try {
                                    addAnuncio("0");
                                } catch (Exception ignored) {
                                }
                                return;

                            }
                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject jsonObject = jArray.getJSONObject(i);
                                m_id = jsonObject.getString("id").trim().replaceAll("\\D*", "");
                                m_id_destino = jsonObject.getString("id");
                                m_nome = jsonObject.getString("nick");
                                m_data_nasc = jsonObject.getString("data_nas");
                                m_sexo = jsonObject.getString("sexo");
                                m_interesse = jsonObject.getString("interesse");
                                m_status_men = jsonObject.getString("men_status");
                                m_status_perfil = jsonObject.getString("status");

                                m_link = jsonObject.getString("link_foto");
                                m_likes = jsonObject.getString("likes");
                                m_dislikes = jsonObject.getString("deslikes");
                                m_tipo_like = jsonObject.getString("tipo_like");
                                m_data_cadastro = jsonObject.getString("data_cadastro");
                                m_data_like = jsonObject.getString("data_like");
                                m_cont_comentarios = jsonObject.getString("comentarios");
                                m_comentarios = jsonObject.getString("comentario");
                                m_respostas = jsonObject.getString("resposta");
                                m_fcm = jsonObject.getString("fcm");
                                m_reservado = jsonObject.getString("reservado");
                                // Every row is added without a duplicate check, since this mode
                                // has no paging to overlap.
                                addLista();

                                Log.e("likes", "comentario:  " + jsonObject.getString("comentario"));

                            }

                            try {
                                if (Top_Likes_Activity.adapter.getItemCount() > 0) {
                                    addAnuncio(m_data_like);
                                }
                            } catch (Exception ignored) {
                            }
                        } catch (JSONException e) {
                            Log.e("log_erro_retor_top", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                        // Set after both success and parse failure, which makes this mode one
                        // request per reload.
                        carrega = false;

                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();

                params.put("id_cadastro", Id_local.trim());


                return params;
            }
        };

        if (instance != null) {
            CustomApplication.getInstance().

                    addToRequestQueue(postRequest, "Volley_Top");
        }

    }


    /**
     * Builds a data row with type code 1 from the static m_* fields, in constructor order, and
     * inserts it into the adapter. Callers must assign every field first, or values left over from
     * the previous row are reused.
     */
    public static void addLista() {

        men = new Top_Likes(m_id, m_id_destino, m_nome, m_link, m_data_nasc, m_sexo, m_interesse, m_data_cadastro, m_status_men, m_status_perfil,
                m_likes, m_dislikes, m_tipo_like, m_data_like, m_cont_comentarios, m_comentarios, m_respostas, m_fcm, m_reservado, 1);
        adapter.insertItem(men);

    }


    /**
     * Inserts a row with type code 2 whose only set value is data_like. The paged getParams read
     * data_like from the last item, so this row's value becomes the next cursor. It is called with
     * 0 after an empty page.
     */
    public static void addAnuncio(String data_liked) {

        men = new Top_Likes("", "", "", "", "", "", "", "", "",
                "", "", "", "", data_liked, "", "", ""
                , "", "", 2);
        adapter.insertItem(men);

    }


    /**
     * Usable from any thread, because UIHandler runs the Runnable on the main looper.
     */
    public static void runOnUI(Runnable r) {
        UIHandler.post(r);
    }


    /**
     * Leaves through Diversas.Sair_Reservado using the last created activity, then stops any
     * pending first load and marks the screen as gone.
     */
    public static void Sair() {

        Diversas.Sair_Reservado(activity);
        cancelarRecarga();
        instance = null;
    }

    /**
     * Cancels the scheduled first-load task and removes anything already posted to handler. If the
     * task has already fired, the request it queued is not affected.
     */
    private static void cancelarRecarga() {
        if (myTimerTask != null) {
            myTimerTask.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_top_likes, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each list entry sets the mode and reloads, recarregar reloads the current mode, and
     * pesquisar opens the search dialog. Home and back both restart Home_Activity in a cleared
     * task. The method returns true for every item, including ids not listed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.recarregar:
                CarregaRecicleView();
                break;
            case R.id.pesquisar:
                // Pesquisar runs now only to build the Runnable; the mode switches when the dialog
                // runs that Runnable.
                new AlertaDialog().AlertaPesquisarPerfilTop(activity, Top_Likes_Activity.this.Pesquisar());
                break;


            case R.id.todos_perfil:
                teste = "inicio";
                CarregaRecicleView();
                break;
            case R.id.meu_likes:
                teste = "meus";
                CarregaRecicleView();
                break;
            case R.id.meu_perfil:
                teste = "meu_perfil";
                CarregaRecicleView();
                break;

            case android.R.id.home:
                Intent returnIntent = new Intent(this, Home_Activity.class);
                // NEW_TASK together with CLEAR_TASK discards the whole current task, so this
                // screen and everything under it are gone when Home_Activity starts.
                returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(returnIntent);
                finish();
                break;

        }

        return true;
    }


    /**
     * Returns a Runnable that switches to mode pesquisa and reloads; it reads texto_busca only
     * when the request is sent.
     */
    public Runnable Pesquisar() {

        return new Runnable() {
            public void run() {
                teste = "pesquisa";
                CarregaRecicleView();

            }
        };
    }


    /**
     * Shows a connection-error snackbar whose action opens the Wi-Fi picker. The background thread
     * only hops back to the UI thread, and the snackbar is skipped if the screen has already been
     * destroyed.
     */
    public void alertaInternet() {
        new Thread(new Runnable() {
            public void run() {


                runOnUiThread(new Runnable() {
                    public void run() {

                        if (instance != null) {
                            SnackBar.SnackAction(Top_Likes_Activity.this, coordinatorLayout, getString(R.string.erroConexao)
                                    , getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                });
            }
        }).start();


    }

    /**
     * Any exception from starting the picker is swallowed, so on a device with no activity for
     * that intent the action does nothing.
     */
    public Runnable VerificaStatus() {

        return new Runnable() {
            public void run() {
                try {
                    startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                } catch (Exception ignored) {
                }


            }
        };
    }


    /**
     * Resumes every banner that exists, including the one held by the adapter class. Each call has
     * its own try, so one failure does not skip the others.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (adView_1 != null) {
                adView_1.resume();
            }
        } catch (Exception ignored) {
        }

        try {
            if (adView_2 != null) {
                adView_2.resume();
            }
        } catch (Exception ignored) {
        }

        try {
            if (adView_3 != null) {
                adView_3.resume();
            }
        } catch (Exception ignored) {
        }

        try {
            if (Adapter_Top_Like_RecicleView.adView_1_Top != null) {
                Adapter_Top_Like_RecicleView.adView_1_Top.resume();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Banners are paused in onStop rather than onPause, so they keep running while the activity is
     * only partly hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();

        try {
            if (adView_1 != null) {
                adView_1.pause();
            }
        } catch (Exception ignored) {
        }

        try {
            if (adView_2 != null) {
                adView_2.pause();
            }
        } catch (Exception ignored) {
        }

        try {
            if (adView_3 != null) {
                adView_3.pause();
            }
        } catch (Exception ignored) {
        }

        try {
            if (Adapter_Top_Like_RecicleView.adView_1_Top != null) {
                Adapter_Top_Like_RecicleView.adView_1_Top.pause();
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Cancels tagged requests first so that no response callback runs against destroyed views,
     * then destroys the banners. The first-load task is cancelled only when the static activity
     * still points here, so destroying an older instance cannot cancel a newer instance's first
     * load.
     */
    @Override

    protected void onDestroy() {

        CustomApplication.getInstance().cancelPendingRequests("Volley_Top");
        try {
            if (adView_1 != null) {
                adView_1.destroy();
            }
        } catch (Exception | OutOfMemoryError ignored) {
        }

        try {
            if (adView_2 != null) {
                adView_2.destroy();
            }
        } catch (Exception | OutOfMemoryError ignored) {
        }

        try {
            if (adView_3 != null) {
                adView_3.destroy();
            }
        } catch (Exception | OutOfMemoryError ignored) {
        }

        try {
            if (Adapter_Top_Like_RecicleView.adView_1_Top != null) {
                Adapter_Top_Like_RecicleView.adView_1_Top.destroy();
            }
        } catch (Exception | OutOfMemoryError ignored) {
        }

        instance = null;
        if (activity == this) {
            cancelarRecarga();
        }

        // Closes the database opened in onCreate, if the adapter was created.
        if (datasource != null) {
            datasource.close();
        }
        // Asks for garbage collection twice; the runtime may ignore both requests.
        System.gc();
        Runtime.getRuntime().gc();


        super.onDestroy();
    }

    /**
     * Back goes to Home_Activity in a cleared task instead of the previous screen, the same as the
     * toolbar home action.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent(this, Home_Activity.class);
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(returnIntent);
        finish();

    }


    @Override
    public void onRefresh() {

        // Shows the spinner at once. The response handlers turn it off, and so does the error
        // handler while the screen is alive.
        swipeRefreshLayout.setRefreshing(true);

        refreshList();
    }

    /**
     * Public entry used by onRefresh and by the empty-search fallback; reloads the current mode
     * from its first page.
     */
    public void refreshList() {
        CarregaRecicleView();

    }

}
