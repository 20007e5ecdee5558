/*
 * Shows a paged list of rooms fetched from a server with Volley POST requests, plus a text-search
 * mode and a bottom banner ad. All list state lives in static fields (adapter, recyclerView, the
 * carrega and buscando flags, and the executando mode), which are shared by the lifecycle methods,
 * the static loaders and the network callbacks, so onCreate must run before any static method is
 * called. CarregaRecicleView clears the list, asks for the first page in the current mode, and
 * installs an endless-scroll listener that requests later pages keyed by the last row's "entrou"
 * value. After each page an ad row is appended, and the banner falls back through up to three ad
 * views when loading fails.
 */
package br.beldabex;

import android.annotation.SuppressLint;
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
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Diversas;
import classes.diversas.util.EndlessScrollListener_RecicleView;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Novas_Salas_Activity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static RecyclerView recyclerView;
    private static JSONArray jArray;
    private static DrawerLayout coordinatorLayout;
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    private static RelativeLayout linear_anuncio;
    private static LinearLayoutManager layoutManager;
    private FloatingActionButton gerar;
    public static SwipeRefreshLayout swipeRefreshLayout;
    static ProgressBar pg;
    static Handler handler2;
    static Context context;
    /**
     * Result slot written by Verificar_Sala and read in the search loop; true means the id is not
     * yet in the list.
     */
    static Boolean teste_sala = true;
    static StringRequest postRequest = null;
    static Timer timer2 = null;
    static TimerTask myTimerTask2 = null;
    public static Adapter_Salas_Novas_RecicleView adapter;
    /**
     * Holds the "entrou" value of the most recently parsed row; it becomes the cursor stored in
     * the ad row appended after each page.
     */
    static String data_entrou = "9999-99-99 99:99:99";
    /**
     * Page size sent to the server and compared with each response length: a response shorter than
     * this ends paging.
     */
    private static String limit = "20";
    /**
     * Mode switch: "normal" loads the full list, and any other value runs the search;
     * CarregaRecicleView calls equals on it, so it must be set first.
     */
    public static String executando = null;
    public static String texto_busca = null;
    /**
     * True while a request is in flight, so scroll events cannot queue a second page request for
     * the same cursor.
     */
    private static Boolean buscando = false;
    /**
     * Cleared once a page comes back short or empty, which stops the scroll listener from
     * requesting more pages.
     */
    public static boolean carrega = true;
    private Toolbar toolbar;
    static AppCompatActivity activity;
    static String Id_local;
    private ImageLoader imageLoader;
    /**
     * Set by whichever banner loads first; while it is true, a later failure callback does not
     * replace the banner.
     */
    private static Boolean carregou_anuncio = false;

    public static Salas_Novas men;

    /**
     * Restarts the list from scratch: paging is re-enabled, all rows are dropped, and the first
     * page is requested for the current mode. The old scroll listeners are removed before the new
     * one is added, so only one listener triggers page loads.
     */
    private static void CarregaRecicleView() {
        carrega = true;
        adapter.modelList.clear();
        recyclerView.swapAdapter(adapter, true);
        if (executando.equals("normal")) {
            carregaSalas();
        } else {
            Pesquisar_Sala();
        }
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new EndlessScrollListener_RecicleView() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Loads another page only if the last page was full (carrega) and no request is
                // pending (buscando).
                if (carrega ) {
                    if (!buscando) {
                        if (executando.equals("normal")) {
                            carregaSalas();
                        } else {
                            Pesquisar_Sala();
                        }
                    }
                }
            }
        });
    }

    /**
     * Appends a row whose text fields are empty and whose type argument is 2, while room rows use
     * 1. Because this becomes the last item, its entrou value is what the next carregaSalas reads
     * as the page cursor, so callers pass the last room's entrou to keep paging continuous.
     */
    public static void addAnuncio(String entrou){
        men = new Salas_Novas("", "", "", "", "", "", "", "", "", "", "", "", "", entrou,2);
        adapter.insertItem(men);
    }

    /**
     * Requests the next page of the full list. The cursor is the getDat_Entrou value of the last
     * adapter item, or the fixed placeholder string when the list is empty. For example, if the
     * list ends with an ad row carrying entrou E, the body holds limit=20 and entrou=E.
     */
    private static void carregaSalas() {
        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }
        buscando = true;
        String entrou_pedido = "9999-99-99 99:99:99";
        if (adapter.getItemCount()>0) {
            men = (Salas_Novas) adapter.getItem(adapter.getItemCount() - 1);
            entrou_pedido = men.getDat_Entrou().trim();
        }
        // Captured in a final local so the cursor is fixed when the request is built, not when
        // Volley sends it.
        final String entrou_final = entrou_pedido;
        // Skips the request once the activity has been destroyed or Sair has cleared instance.
        if (instance != null) {
            postRequest = new StringRequest(Request.Method.POST, "https://salas.example/app/retorno_salas_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared before parsing so the scroll listener can request the next page
                        // even if parsing then fails.
                        buscando = false;
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }
                        try {
                            jArray = new JSONArray(response);
                            // With limit "20", a response of 13 rows sets carrega to false, so
                            // this page is the last one the listener asks for.
                            if (jArray.length() < Integer.valueOf(limit)) {
                                carrega = false;
                            }
                            // An empty page stops paging, ends the refresh spinner and still
                            // appends an ad row with "0", then returns before the closing
                            // setRefreshing call.
                            if (jArray.length() == 0) {
                                carrega = false;
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                try{
                                    addAnuncio("0");
                                }catch (Exception e){

                                }
                                return;
                            }
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject object = jArray.getJSONObject(i);
                                // The regex removes every non-digit character from the id, so "
                                // 42a " becomes "42".
                                men = new Salas_Novas(object.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""),
                                        object.getString("id_sala"),
                                        object.getString("nome_sala"),
                                        object.getString("id_criador"),
                                        object.getString("nick"),
                                        object.getString("sexo"),
                                        object.getString("interesse"),
                                        object.getString("link_foto"),
                                        object.getString("data_nas"),
                                        object.getString("descricao"),
                                        object.getString("link_icone"),
                                        object.getString("data"),
                                        object.getString("com_imagem"),
                                        object.getString("entrou"),1);
                                adapter.insertItem(men);
                                // Overwritten on each row, so after the loop it holds the last
                                // row's entrou value.
                                data_entrou = object.getString("entrou");
                            }
                            // Appends the ad row only when there is at least one item; any
                            // exception from the adapter is swallowed so the page still counts as
                            // loaded.
                            try{
                                if (adapter.getItemCount() > 0){
                                    addAnuncio(data_entrou);
                                }
                            }catch (Exception e){

                            }
                        } catch (JSONException e) {
                            // On malformed JSON, any rows inserted before the failing element
                            // remain in the list.
                            Log.e("log_erro_retor_salas", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                        // Runs after both a parsed page and a parse error, so the swipe spinner
                        // always stops.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure only resets the progress bar and the buscando flag;
                    // carrega is left unchanged, so the next scroll retries the same cursor.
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
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls this when it builds the POST body; the values become form
                    // fields.
                    Map<String, String> parametros = new Hashtable<String, String>();
                    String entrou = entrou_final;
                    parametros.put("limit", limit);
                    parametros.put("entrou", entrou);
                    return parametros;
                }
            };
            if (instance != null) {
                // The "Volley_novas" tag is the one onDestroy cancels, so pending pages are
                // dropped when the activity closes.
                CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_novas");
            }
        }
    }

    /**
     * Requests one page of search results for texto_busca. Unlike carregaSalas, the cursor is read
     * from the last adapter item inside getParams, that is, when Volley builds the body.
     */
    private static void Pesquisar_Sala() {
        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }
        buscando = true;
        if (instance != null) {
            postRequest = new StringRequest(Request.Method.POST, "https://salas.example/app/retorno_salas_pesquisa_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        buscando = false;
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }
                        try {
                            jArray = new JSONArray(response);
                            if (jArray.length() < Integer.valueOf(limit)) {
                                carrega = false;
                            }
                            // An empty page leaves paging off. If the list is also empty, the
                            // search had no results: a toast is shown, the mode returns to
                            // "normal", and refreshList reloads the full list.
                            if (jArray.length() == 0) {
                                carrega = false;
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                if (adapter.getItemCount() == 0) {
                                    if (instance != null) {
                                        Toast.makeText(context, context.getString(R.string.sem_retorno_pesquisa), Toast.LENGTH_SHORT).show();
                                    }
                                    executando = "normal";
                                    refreshList();
                                }
                                // Returns before the notifyDataSetChanged and setRefreshing calls
                                // at the end of the method.
                                return;
                            }
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject object = jArray.getJSONObject(i);
                                String id = object.getString("id").trim().replaceAll("\\D*", "");
                                // Skips rows whose stripped id already matches an item's getId, so
                                // a repeated result across pages is not inserted twice.
                                teste_sala = Verificar_Sala(id);
                                if (teste_sala) {
                                    men = new Salas_Novas(object.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""),
                                            object.getString("id_sala"),
                                            object.getString("nome_sala"),
                                            object.getString("id_criador"),
                                            object.getString("nick"),
                                            object.getString("sexo"),
                                            object.getString("interesse"),
                                            object.getString("link_foto"),
                                            object.getString("data_nas"),
                                            object.getString("descricao"),
                                            object.getString("link_icone"),
                                            object.getString("data"),
                                            object.getString("com_imagem"),
                                            object.getString("entrou"),1);
                                    adapter.insertItem(men);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                // Updated even for skipped duplicates, so the ad row carries the
                                // last row's entrou value from the response.
                                data_entrou = object.getString("entrou");
                            }
                            try{
                                if (adapter.getItemCount() > 0){
                                    addAnuncio(data_entrou);
                                }
                            }catch (Exception e){

                            }
                        } catch (JSONException e) {
                            Log.e("log_erro_retor_salas", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                        // Runs after both a parsed page and a parse error, so the view reflects
                        // any rows that were inserted.
                        adapter.notifyDataSetChanged();
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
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
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> parametros = new Hashtable<String, String>();
                    // Uses the same placeholder string as carregaSalas when the list is empty;
                    // otherwise the last item, usually an ad row, supplies the cursor.
                    String entrou = "9999-99-99 99:99:99";
                    if (adapter.getItemCount()>0) {
                        men = (Salas_Novas) adapter.getItem(adapter.getItemCount() - 1);
                        entrou = men.getDat_Entrou().trim();
                    }
                    parametros.put("texto", texto_busca);
                    parametros.put("limit", limit);
                    parametros.put("entrou", entrou);
                    return parametros;
                }
            };
            if (instance != null) {
                CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_novas");
            }
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novas_salas);

        // adView_1 is static and outlives the previous activity, so the old view is destroyed
        // before it is replaced.
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Fallback chain: if adView_1 fails and nothing has loaded, adView_2 takes its place in
        // the container. If adView_2 also fails, adView_3 with BANNER size is added. Every step
        // clears linear_anuncio first, so only one banner is shown, and they all reuse the same
        // adRequest.
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad("+errorCode+")");
                // Once any banner has loaded, carregou_anuncio is true, so a later failure
                // callback leaves that banner in place.
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Novas_Salas_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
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
                                adView_3 = new AdView(Novas_Salas_Activity.this);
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

        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_novas);
        pg = (ProgressBar) findViewById(R.id.toolbar_progress_bar);
        gerar = (FloatingActionButton) findViewById(R.id.btProximo);
        gerar.setVisibility(View.VISIBLE);
        gerar.setImageResource(R.drawable.ic_create_white_24dp);
        // Resets the in-flight flag, because static state may still hold true from a previous
        // instance whose request was cancelled.
        buscando = false;
        // These static references let the static loaders and callbacks reach the context and
        // views; a non-null instance is what enables network requests.
        activity = this;
        instance = this;
        context = this;
        carregou_anuncio = false;
        // If the application is not a CustomApplication, imageLoader stays null and the adapter
        // receives null.
        try{
            imageLoader = ((CustomApplication) this.getApplication()).getImageLoader();
        }catch (Exception e){

        }
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        coordinatorLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        toolbar.setSubtitle(getString(R.string.descricao_criadas_usuarios));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must exist and executando must be set before CarregaRecicleView, which
        // clears adapter.modelList and calls equals on executando.
        adapter = new Adapter_Salas_Novas_RecicleView(this, activity, imageLoader);
        executando = "normal";
        CarregaRecicleView();
        // Without a connection, shows a snackbar whose action opens the Wi-Fi picker. Otherwise it
        // opens the room-creation screen in a new cleared task and finishes this activity.
        gerar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!VerificaConexao.testeConexao(Novas_Salas_Activity.this)) {
                    SnackBar.SnackAction(Novas_Salas_Activity.this, v, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                    return;
                }
                Intent intent = new Intent(Novas_Salas_Activity.this, Criar_Salas_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_novas_salas, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home clears the task and opens Home_Activity. Reload forces "normal" mode and restarts
        // the list. Search opens a text dialog that is given the Pesquisar runnable.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, Home_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.recarregar:
                executando = "normal";
                refreshList();
                break;
            case R.id.pesquisar:
                AlertaDialog alerta = new AlertaDialog();
                alerta.AlertaPesquisarTexto(activity, Pesquisar());
                break;
        }
        return true;
    }

    /**
     * Builds the action run by the search dialog. It turns paging back on, empties the list and
     * requests the first search page. It does not change executando or the scroll listener; the
     * listener chooses its loader from executando at the time of each scroll.
     */
    public Runnable Pesquisar() {
        return new Runnable() {
            @Override
            public void run() {
                carrega = true;
                adapter.modelList.clear();
                recyclerView.setAdapter(adapter);
                Pesquisar_Sala();
            }
        };
    }

    /**
     * Bound to the main looper, so runOnUI can post UI work from any thread.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * The worker thread only hops back to the UI thread. The snackbar is shown only while instance
     * is set, anchored on the drawer layout.
     */
    public void alertaInternet() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (instance != null) {
                            SnackBar.SnackAction(Novas_Salas_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Opens the system Wi-Fi picker through its intent action. Exceptions are ignored, for example
     * when no activity handles the action.
     */
    public Runnable VerificaStatus() {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Each ad view is resumed in its own try block, so a failure on one does not skip the
        // others; this includes the ad row held by the adapter.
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
            if (adapter.adView_1_Salas_Novas != null) {
                adapter.adView_1_Salas_Novas.resume();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the same four ad views as onResume, each guarded separately.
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
            if (adapter.adView_1_Salas_Novas != null) {
                adapter.adView_1_Salas_Novas.pause();
            }
        }catch (Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        // Pending page requests are cancelled first, so their callbacks do not touch views that
        // are being torn down.
        CustomApplication.getInstance().cancelPendingRequests("Volley_novas");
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
            if (adapter.adView_1_Salas_Novas != null) {
                adapter.adView_1_Salas_Novas.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {

        }
        // Clearing instance makes the loaders and error callbacks skip their work after
        // destruction.
        instance = null;
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Home_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public static void Excluir_Sala(String id_sala) {
        // Removes every row whose getId_Sala matches after trimming. pos is stepped back after
        // each removal so the row that shifted into that slot is checked too. For example, with
        // rows A, B and C where B and C match, B is removed at 1, pos goes to 0 and then back to
        // 1, and C is found there and removed.
        for (int pos = 0; pos < adapter.getItemCount(); pos++) {
            String id = adapter.modelList.get(pos).getId_Sala();
            if (id.trim().equals(id_sala.trim())) {
                adapter.removerItem(pos);
                pos--;
                adapter.notifyDataSetChanged();
                Log.e("Removeu", "posição = " + String.valueOf(pos));
            }
        }
    }

    /**
     * Returns false if any item's getId equals the given id after trimming both sides; it scans
     * the whole list without stopping early. The result is also written to the shared teste_sala
     * field.
     */
    public static Boolean Verificar_Sala(String id_sala) {
        teste_sala = true;
        for (int pos = 0; pos < adapter.getItemCount(); pos++) {
            String id = adapter.modelList.get(pos).getId();
            if (id.trim().equals(id_sala.trim())) {
                teste_sala = false;
            }
        }
        return teste_sala;
    }

    public static Novas_Salas_Activity instance;
    /**
     * Passes the stored activity and "nao" to Diversas.Sair_Logado, then clears instance so later
     * loader calls send no requests.
     */
    public static void Sair(){
        Diversas.Sair_Logado(activity,"nao");
        instance = null;
    }

    /**
     * Reloads from the start in whatever mode executando currently holds.
     */
    public static void refreshList() {
        CarregaRecicleView();
    }

    @Override
    public void onRefresh() {
        // Keeps the spinner shown until a response or an error callback clears it.
        swipeRefreshLayout.setRefreshing(true);
        refreshList();
    }

    /**
     * Rebuilds the banner chain after a configuration change. carregou_anuncio is reset first so
     * the new views can fall back again. Here adView_2 uses BANNER and adView_3 uses SMART_BANNER,
     * the opposite of the sizes used in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        carregou_anuncio = false;
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad("+errorCode+")");
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Novas_Salas_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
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
                                adView_3 = new AdView(Novas_Salas_Activity.this);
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
    }
}
