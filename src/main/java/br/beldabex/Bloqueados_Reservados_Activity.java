/*
 * Shows a paged list of blocked users for one of three kinds (private chat, voice or video),
 * chosen by the launching intent's action, above a banner ad that falls back through up to three
 * ad views. onCreate sets up the ad chain, the toolbar and the local registration data, then
 * CarregaRecicleView empties the shared list and requests the first page. An endless-scroll
 * listener, swipe-to-refresh and the reload menu item all call back into that same path. Each
 * fetch POSTs the date of the last real row as a cursor with a limit of 20, appends the rows plus
 * a trailing item of type 2, and stops paging once a page comes back short. The flags buscando and
 * carrega, the static tipo and the static ad views are shared across these callbacks, and
 * onDestroy cancels requests tagged "Volley_Buscar" and releases the ads and the database.
 */
package br.beldabex;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import classes.diversas.adapter.Adapter_Bloqueados_RecicleView;
import classes.diversas.bancos.DBAdapter;
import classes.diversas.model.Bloqueados;
import classes.diversas.model.Cadastro;
import classes.diversas.util.Diversas;
import classes.diversas.util.EndlessScrollListener_RecicleView;
import classes.diversas.util.PreferencesUtil;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bloqueados_Reservados_Activity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in onCreate and passed to Diversas.Sair_Reservado and to the adapter; onDestroy clears
     * it only while it still points to the instance being destroyed.
     */
    public static AppCompatActivity activity;
    /**
     * Bound to the main looper, so anything posted through runOnUI runs on the UI thread whichever
     * thread calls it.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds "chat", "voz" or "video" from the intent action and picks both the toolbar subtitle
     * and the endpoint. Being static, it is shared by every instance, and the most recent onCreate
     * wins.
     */
    public static String tipo;

    /**
     * Always posts rather than running inline, so even a call from the main thread runs the
     * runnable later, after the current message finishes.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Non-null from onCreate until onDestroy or Sair. Fetches are only enqueued, and network-error
     * toasts only shown, while it is set.
     */
    public static Bloqueados_Reservados_Activity instance = null;
    private Cadastro cadastro;
    private DBAdapter datasource;
    private Toolbar toolbar;
    private String Id_local, Nick, Link;
    /**
     * The three ad tiers are static, so they outlive a single instance; onCreate destroys a
     * leftover adView_1 before building a new one, and onDestroy nulls all three.
     */
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    /**
     * Set true by whichever tier first reports onAdLoaded; every fallback step checks it, so a
     * loaded banner is never replaced by the next tier. It is reset to false in onCreate.
     */
    private static Boolean carregou_anuncio = false;
    private RelativeLayout linear_anuncio;
    private RecyclerView recyclerView;
    private Adapter_Bloqueados_RecicleView adapter;
    private LinearLayoutManager layoutManager;
    /**
     * True while more pages may exist. A response with fewer than 20 rows sets it false, and
     * CarregaRecicleView sets it back to true.
     */
    private boolean carrega = true;
    private StringRequest postRequest = null;
    /**
     * Scratch holder reused both by the response loops and by getParams when it scans the adapter
     * for the cursor date.
     */
    private Bloqueados bloq;
    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar pg;
    private ImageLoader imageLoader;
    private JSONArray jArray;
    /**
     * True while a page request is outstanding; the scroll listener skips starting another fetch
     * while it is set.
     */
    private Boolean buscando = false;

    /**
     * Hands the static activity to Diversas.Sair_Reservado and then clears instance, so fetches
     * built afterwards are not enqueued and network errors no longer raise a toast.
     */
    public static void Sair() {
        Diversas.Sair_Reservado(activity);
        instance = null;
    }

    /**
     * Rebuilds the banner chain after a configuration change, reusing the same three tiers as
     * onCreate. A smart banner takes its size from the screen width, so a fresh view is created
     * for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null check covers only the destroy call; the statements below run every time, so a
        // new adView_1 is always created and attached.
        if (adView_1 != null)
            adView_1.destroy();
            adView_1 = new AdView(Bloqueados_Reservados_Activity.this);
            adView_1.setAdUnitId("ca-app-pub-0000000000000000/BANNER_UNIT_A");
            adView_1.setAdSize(AdSize.SMART_BANNER);
            linear_anuncio = findViewById(R.id.linerAnuncio);
            // Clearing the container first keeps only one banner in it at a time.
            linear_anuncio.removeAllViews();
            linear_anuncio.addView(adView_1);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView_1.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    Log.e("adView_1"
                            , "onAdLoaded()");
                    // Marks the chain as satisfied, so no failure callback that arrives later
                    // starts the next tier.
                    carregou_anuncio = true;
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("adView_1"
                            , "onAdFailedToLoad(" + errorCode + ")");
                    // carregou_anuncio is not reset in this method, so a banner that loaded before
                    // the change suppresses this fallback.
                    if (!carregou_anuncio) {
                        if (adView_1 != null)
                            adView_1.destroy();
                        // The second tier uses a different unit with a fixed BANNER size instead
                        // of a smart banner.
                        adView_2 = new AdView(Bloqueados_Reservados_Activity.this);
                        adView_2.setAdUnitId("ca-app-pub-0000000000000000/BANNER_UNIT_B");
                        adView_2.setAdSize(AdSize.BANNER);
                        linear_anuncio = findViewById(R.id.linerAnuncio);
                        linear_anuncio.removeAllViews();
                        linear_anuncio.addView(adView_2);
                        adView_2.setAdListener(new AdListener() {
                            @Override
                            public void onAdLoaded() {
                                // Code to be executed when an ad finishes loading.
                                Log.e("adView_2"
                                        , "onAdLoaded()");
                                carregou_anuncio = true;
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                Log.e("adView_2"
                                        , "onAdFailedToLoad(" + errorCode + ")");
                                // Third step of the chain: it runs only if neither earlier tier
                                // has loaded.
                                if (!carregou_anuncio) {
                                    if (adView_2 != null)
                                        adView_2.destroy();
                                    adView_3 = new AdView(Bloqueados_Reservados_Activity.this);
                                    adView_3.setAdUnitId("ca-app-pub-0000000000000000/BANNER_UNIT_A");
                                    adView_3.setAdSize(AdSize.SMART_BANNER);
                                    linear_anuncio = findViewById(R.id.linerAnuncio);
                                    linear_anuncio.removeAllViews();
                                    linear_anuncio.addView(adView_3);
                                    // The third tier has no listener, so the chain ends here
                                    // whether it loads or fails, and it never sets
                                    // carregou_anuncio. It reuses the adRequest built for the
                                    // first tier.
                                    adView_3.loadAd(adRequest);
                                }
                            }

                            @Override
                            public void onAdOpened() {
                                // Code to be executed when the ad is displayed.
                                Log.e("adView_2"
                                        , "onAdOpened()");
                            }

                            @Override
                            public void onAdClosed() {
                                Log.e("adView_2"
                                        , "onAdClosed()");
                            }

                            @Override
                            public void onAdLeftApplication() {
                                Log.e("adView_2"
                                        , "onAdLeftApplication()");
                            }
                        });
                        adView_2.loadAd(adRequest);
                    }
                }

                @Override
                public void onAdOpened() {
                    Log.e("adView_1"
                            , "onAdOpened()");
                }

                @Override
                public void onAdClosed() {
                    Log.e("adView_1"
                            , "onAdClosed()");
                }

                @Override
                public void onAdLeftApplication() {
                    Log.e("adView_1"
                            , "onAdLeftApplication()");
                }
            });
            adView_1.loadAd(adRequest);
    }

    /**
     * Order matters here: the layout must be inflated before any findViewById, and tipo, the
     * adapter and the request state must all exist before CarregaRecicleView issues the first
     * fetch.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversas_reservadas);
        // Every API level that AndroidX supports is above 9, so this always applies a policy that
        // permits all operations, and disk or network work on the main thread is not flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // adView_1 is static, so a view left by an earlier instance is destroyed before it is
        // replaced.
        if (adView_1 != null)
            adView_1.destroy();
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/BANNER_UNIT_A");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        // One request object is built here and captured by all three tiers' load calls.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("adView_1"
                        , "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1"
                        , "onAdFailedToLoad(" + errorCode + ")");
                // Falls back only while no tier has loaded: the first failure swaps in the second
                // tier, and a failure there swaps in the third.
                if (!carregou_anuncio) {
                    if (adView_1 != null)
                        adView_1.destroy();
                    adView_2 = new AdView(Bloqueados_Reservados_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/BANNER_UNIT_B");
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);
                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            Log.e("adView_2"
                                    , "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2"
                                    , "onAdFailedToLoad(" + errorCode + ")");
                            // Because carregou_anuncio is shared, an onAdLoaded from any tier
                            // stops this step as well.
                            if (!carregou_anuncio) {
                                if (adView_2 != null)
                                    adView_2.destroy();
                                adView_3 = new AdView(Bloqueados_Reservados_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/BANNER_UNIT_A");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                // Last tier: it has no listener, so there is no further fallback
                                // and no loaded flag from it.
                                adView_3.loadAd(adRequest);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when the ad is displayed.
                            Log.e("adView_2"
                                    , "onAdOpened()");
                        }

                        @Override
                        public void onAdClosed() {
                            Log.e("adView_2"
                                    , "onAdClosed()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Log.e("adView_2"
                                    , "onAdLeftApplication()");
                        }
                    });
                    adView_2.loadAd(adRequest);
                }
            }

            @Override
            public void onAdOpened() {
                Log.e("adView_1"
                        , "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                Log.e("adView_1"
                        , "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                Log.e("adView_1"
                        , "onAdLeftApplication()");
            }
        });
        adView_1.loadAd(adRequest);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        recyclerView = findViewById(R.id.recycler_view_conversas);
        pg = findViewById(R.id.toolbar_progress_bar);
        // Resets shared state for this instance before any fetch. buscando must start false or the
        // scroll listener would never load more pages.
        buscando = false;
        activity = this;
        instance = this;
        context = this;
        // The flag is reset only after adView_1.loadAd has been called above.
        carregou_anuncio = false;
        try {
            // If the application's image loader cannot be obtained, the exception is swallowed and
            // the adapter receives null.
            imageLoader = ((CustomApplication) getApplication()).getImageLoader();
        } catch (Exception ignored) {
        }
        swipeRefreshLayout = findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        // Reads registration row 1 for Nick and Link. Any failure is swallowed and leaves them
        // null; the fetches below do not use them.
        try {
            datasource = new DBAdapter(this);
            datasource.open();
            cadastro = datasource.getCadastro(1);
            Nick = cadastro.getNick();
            Link = cadastro.getLink();
        } catch (Exception ignored) {
        }
        // The trimmed registration id read here is sent as id_cadastro on every page request.
        Id_local = PreferencesUtil.recuperarPreference(this, "id_cadastro").trim();
        // The comment screens start it without an action: their blocks are private-chat blocks.
        tipo = this.getIntent().getAction() != null ? this.getIntent().getAction() : "chat";
        // Only these three values pick a subtitle, and setSupportActionBar is called inside each
        // case; the same three values choose the endpoint in CarregaRecicleView.
        switch (tipo) {
            case "chat":
                toolbar.setSubtitle(getString(R.string.user_bloqueados_reservado));
                setSupportActionBar(toolbar);
                break;
            case "voz":
                toolbar.setSubtitle(getString(R.string.user_bloqueados_voz));
                setSupportActionBar(toolbar);
                break;
            case "video":
                toolbar.setSubtitle(getString(R.string.user_bloqueados_video));
                setSupportActionBar(toolbar);
                break;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Built once per instance; its items live in the static modelList, which
        // CarregaRecicleView clears on every reload.
        adapter = new Adapter_Bloqueados_RecicleView(this , activity, imageLoader);
        CarregaRecicleView();
    }

    /**
     * Full reset and reload, shared by the first load, the menu reload and the swipe refresh. A
     * request still in flight is cancelled first so that its response cannot append old rows into
     * the list that is about to be emptied. The paging flags are reset, the list is cleared, the
     * first page is requested, and then one scroll listener is attached for the following pages.
     */
    private void CarregaRecicleView() {
        CustomApplication.getInstance().cancelPendingRequests("Volley_Buscar");
        buscando = false;
        carrega = true;
        // modelList is static on the adapter, so clearing it empties the list for every holder of
        // that adapter class.
        Adapter_Bloqueados_RecicleView.modelList.clear();
        // Swapping in the same adapter with removal enabled discards recycled views, so rows are
        // rebound from the now-empty list instead of showing stale ones.
        recyclerView.swapAdapter(adapter, true);
        switch (tipo) {
            case "chat":
                Bloqueados_Chat();
                break;
            case "voz":
                Bloqueados_Voz();
                break;
            case "video":
                Bloqueados_Video();
                break;
        }
        // Removing earlier listeners keeps repeated reloads from stacking listeners that would
        // each start a fetch on the same scroll.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new EndlessScrollListener_RecicleView() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // A new page is requested only when the last page was full (carrega) and no
                // request is already pending (buscando).
                if (carrega) {
                    switch (tipo) {
                        case "chat":
                            if (!buscando)
                                Bloqueados_Chat();
                            break;
                        case "voz":
                            if (!buscando)
                                Bloqueados_Voz();
                            break;
                        case "video":
                            if (!buscando)
                                Bloqueados_Video();
                            break;
                    }
                }
            }
        });
    }

    /**
     * Requests one page of blocked private-chat users and appends it to the adapter. The cursor
     * comes from getParams when Volley builds the body, so it reflects the adapter as it stands at
     * send time.
     */
    private void Bloqueados_Chat() {
        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }
        buscando = true;
        // The POST parameters come from getParams below rather than being fixed here.
        postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/bloqueados_reservado_111.php", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                if (pg.getVisibility() != View.GONE) {
                    pg.setVisibility(View.GONE);
                }
                // Cleared before parsing, so a malformed reply still lets the next scroll try
                // again.
                buscando = false;
                try {
                    jArray = new JSONArray(response);
                    // A full page of 20 keeps paging on; any shorter page is treated as the last.
                    // For example, 20 rows leave carrega true, while 7 rows set it false.
                    if (jArray.length() < 20) {
                        carrega = false;
                    }

                    // An empty page still appends a type-2 item, so the list always ends with one
                    // after a load.
                    if (jArray.length() == 0) {
                        carrega = false;
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        try {
                            // The type-2 item has every field empty; its empty date is what makes
                            // getParams skip it when it picks the cursor.
                            bloq = new Bloqueados("", "", "", "", "", "", "", "",2);
                            adapter.insertItem(bloq);
                        } catch (Exception ignored) {
                        }
                    } else {
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            // The id is trimmed and then stripped of every non-digit, so " 12a3 "
                            // becomes "123". getString throws JSONException when a key is missing,
                            // which stops the loop; rows inserted before that point stay in the
                            // list.
                            bloq = new Bloqueados(json_data.getString("fk_id_bloqueado").trim().replaceAll("\\D*", ""), json_data.getString("nick"),
                                    json_data.getString("data"), json_data.getString("link_foto"), json_data.getString("sexo"),
                                    json_data.getString("interesse"), json_data.getString("data_nas"), json_data.getString("fcm"), 1);
                            adapter.insertItem(bloq);
                        }
                        try {
                            // A type-2 item follows each non-empty page, so after two pages the
                            // list reads rows, marker, rows, marker.
                            bloq = new Bloqueados("", "", "", "", "", "", "", "",2);
                            adapter.insertItem(bloq);
                        } catch (Exception ignored) {
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON array shows the server-error toast and leaves
                    // carrega unchanged, so a later scroll can retry.
                    Log.e("log_erro_retor_bloq", "Error parsing data " + e.toString());
                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                // Runs after every parse outcome, so the swipe spinner always stops once a
                // response arrives.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if (pg.getVisibility() != View.GONE) {
                    pg.setVisibility(View.GONE);
                }
                buscando = false;
                if (instance != null) {
                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                String ulD = "9999-99-99 99:99:99";
                for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
                    // The cast assumes every adapter item is a Bloqueados.
                    bloq = (Bloqueados) adapter.getItem(i);
                    if (!bloq.getData().trim().isEmpty()) {
                        ulD = bloq.getData().trim();
                        break;
                    }
                }
                params.put("data", ulD);
                // The limit sent here must match the 20 used for the short-page check in
                // onResponse.
                params.put("limit", "20");
                params.put("id_cadastro", Id_local.trim());
                return params;
            }

        };
        // The tag lets CarregaRecicleView and onDestroy cancel this request. When instance is null
        // nothing is sent, and buscando stays true, so scrolling starts no further fetch.
        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Buscar");
        }

    }

    /**
     * Same flow as Bloqueados_Chat, but with the voice endpoint and its own log tag. The three
     * fetch methods must stay in step whenever paging, the limit or parsing change.
     */
    private void Bloqueados_Voz() {
        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }
        buscando = true;
        postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/bloqueados_voz_111.php", new Response.Listener<String>()
        {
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
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        try {
                            bloq = new Bloqueados("", "", "", "", "", "", "", "",2);
                            adapter.insertItem(bloq);
                        } catch (Exception ignored) {
                        }
                    } else {
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            bloq = new Bloqueados(json_data.getString("fk_id_bloqueado").trim().replaceAll("\\D*", ""), json_data.getString("nick"),
                                    json_data.getString("data"), json_data.getString("link_foto"), json_data.getString("sexo"),
                                    json_data.getString("interesse"), json_data.getString("data_nas"), json_data.getString("fcm"), 1);
                            adapter.insertItem(bloq);
                        }
                        try {
                            bloq = new Bloqueados("", "", "", "", "", "", "", "",2);
                            adapter.insertItem(bloq);
                        } catch (Exception ignored) {
                        }
                    }
                } catch (JSONException e) {
                    Log.e("log_erro_retor_bloq_voz", "Error parsing data " + e.toString());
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
            public void onErrorResponse(VolleyError e) {
                if (pg.getVisibility() != View.GONE) {
                    pg.setVisibility(View.GONE);
                }
                buscando = false;
                if (instance != null) {
                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                String ulD = "9999-99-99 99:99:99";
                for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
                    bloq = (Bloqueados) adapter.getItem(i);
                    if (!bloq.getData().trim().isEmpty()) {
                        ulD = bloq.getData().trim();
                        break;
                    }
                }
                params.put("data", ulD);
                params.put("limit", "20");
                params.put("id_cadastro", Id_local.trim());
                return params;
            }

        };
        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Buscar");
        }

    }

    /**
     * Same flow as Bloqueados_Chat for the video endpoint. Its parse errors are logged under the
     * same tag as the voice list.
     */
    private void Bloqueados_Video() {
        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }
        buscando = true;
        postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/bloqueados_video_111.php", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                if (pg.getVisibility() != View.GONE) {
                    pg.setVisibility(View.GONE);
                }
                buscando = false;
                try {
                    jArray = new JSONArray(response);
                    // A page shorter than the limit of 20 ends paging for this list.
                    if (jArray.length() < 20) {
                        carrega = false;
                    }
                    if (jArray.length() == 0) {
                        carrega = false;
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        try {
                            bloq = new Bloqueados("", "", "", "", "", "", "", "",2);
                            adapter.insertItem(bloq);
                        } catch (Exception ignored) {
                        }
                    } else {
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject json_data = jArray.getJSONObject(i);
                            bloq = new Bloqueados(json_data.getString("fk_id_bloqueado").trim().replaceAll("\\D*", ""), json_data.getString("nick"),
                                    json_data.getString("data"), json_data.getString("link_foto"), json_data.getString("sexo"),
                                    json_data.getString("interesse"), json_data.getString("data_nas"), json_data.getString("fcm"), 1);
                            adapter.insertItem(bloq);
                        }
                        try {
                            bloq = new Bloqueados("", "", "", "", "", "", "", "",2);
                            adapter.insertItem(bloq);
                        } catch (Exception ignored) {
                        }
                    }
                } catch (JSONException e) {
                    Log.e("log_erro_retor_bloq_voz", "Error parsing data " + e.toString());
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
            public void onErrorResponse(VolleyError e) {
                if (pg.getVisibility() != View.GONE) {
                    pg.setVisibility(View.GONE);
                }
                buscando = false;
                if (instance != null) {
                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                // The cursor is chosen exactly as in the other two lists: the last non-empty date,
                // or the sentinel when there is none.
                String ulD = "9999-99-99 99:99:99";
                for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
                    bloq = (Bloqueados) adapter.getItem(i);
                    if (!bloq.getData().trim().isEmpty()) {
                        ulD = bloq.getData().trim();
                        break;
                    }
                }
                params.put("data", ulD);
                params.put("limit", "20");
                params.put("id_cadastro", Id_local.trim());
                return params;
            }

        };
        // Skipped when instance is null, as in the other two fetch methods.
        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Buscar");
        }

    }

    /**
     * The menu_online resource supplies the recarregar item that onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_online, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * recarregar reloads from scratch and the up arrow finishes the activity. It returns true for
     * every item, including unhandled ones, so no other handler sees them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.recarregar:
                CarregaRecicleView();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }


    /**
     * Resumes all three banner tiers and the adapter's static in-list ad. Each call sits in its
     * own try block, so one failure does not skip the rest.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (adView_1 != null)
                adView_1.resume();
        } catch (Exception ignored) {
        }
        try {
            if (adView_2 != null)
                adView_2.resume();
        } catch (Exception ignored) {
        }
        try {
            if (adView_3 != null)
                adView_3.resume();
        } catch (Exception ignored) {
        }
        try {
            if (Adapter_Bloqueados_RecicleView.adView_1_Bloqueado != null)
                Adapter_Bloqueados_RecicleView.adView_1_Bloqueado.resume();
        } catch (Exception ignored) {
        }
    }



    /**
     * The ads are paused in onStop rather than onPause, so they keep running while the activity is
     * only partly hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (adView_1 != null)
                adView_1.pause();
        } catch (Exception ignored) {
        }
        try {
            if (adView_2 != null)
                adView_2.pause();
        } catch (Exception ignored) {
        }
        try {
            if (adView_3 != null)
                adView_3.pause();
        } catch (Exception ignored) {
        }
        try {
            if(Adapter_Bloqueados_RecicleView.adView_1_Bloqueado != null)
                Adapter_Bloqueados_RecicleView.adView_1_Bloqueado.pause();
        } catch (Exception ignored) {
        }
    }

    /**
     * Teardown order: the pending fetch is cancelled first so no callback touches views
     * afterwards, then each ad is destroyed on its own with errors swallowed, then the static
     * references and the database are released. The adapter's static ad is destroyed but not set
     * to null here.
     */
    @Override
    protected void onDestroy() {
        CustomApplication.getInstance().cancelPendingRequests("Volley_Buscar");
        try {
            if (adView_1 != null)
                adView_1.destroy();
        } catch (Exception | OutOfMemoryError ignored) {
        }
        try {
            if (adView_2 != null)
                adView_2.destroy();
        } catch (Exception | OutOfMemoryError ignored) {
        }
        try {
            if (adView_3 != null)
                adView_3.destroy();
        } catch (Exception | OutOfMemoryError ignored) {
        }
        try {
            if (Adapter_Bloqueados_RecicleView.adView_1_Bloqueado != null)
                Adapter_Bloqueados_RecicleView.adView_1_Bloqueado.destroy();
        } catch (Exception | OutOfMemoryError ignored) {
        }
        instance = null;
        // Cleared only if it still refers to this instance, so a newer instance that already set
        // it keeps its reference.
        if (activity == this)
            activity = null;
        // Nulling the static tiers keeps the next onCreate and onResume from touching views that
        // are already destroyed.
        adView_1 = null;
        adView_2 = null;
        adView_3 = null;
        if (datasource != null) {
            datasource.close();
        }
        // Both calls only ask the runtime to collect garbage; neither one forces it.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Finishes directly without calling super.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Called by the swipe gesture; the spinner is turned on here and turned off by whichever
     * response or error callback finishes the new first page.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        refreshList();
    }

    /**
     * Same reload path as the menu's recarregar item.
     */
    private void refreshList() {
        CarregaRecicleView();
    }
}
