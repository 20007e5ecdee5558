/*
 * Shows a paged feed of posts in a RecyclerView, filled from one of five server queries chosen by
 * the static mode string teste: general feed, own posts, text search, another profile's posts, or
 * a single post. CarregaRecicleView clears the shared list and schedules the fetch for the current
 * mode 500 ms later on the main thread. It also installs a scroll listener that requests the next
 * page of 20 while carrega is true and no request is in flight. Each fetch posts a Volley request
 * whose cursor is the like date stored in the list's last row, copies each JSON object into static
 * staging fields, turns them into rows through addLista, and then appends an ad row that carries
 * the cursor for the next page. A banner at the bottom falls back through up to three ad views
 * when loading fails, and onDestroy releases the shared static state only when this instance still
 * owns it.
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
import android.view.MenuInflater;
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

import classes.diversas.adapter.Adapter_Postagem_RecicleView;
import classes.diversas.bancos.DBAdapter;
import classes.diversas.model.Cadastro;
import classes.diversas.model.Postagens;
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
 * Registered as the swipe-to-refresh listener in onCreate; a pull calls onRefresh, which reloads
 * the list for the current mode from the first page.
 */
public class Postagem_Activity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Taken from the application object in onCreate; it stays null if that lookup fails, and is
     * then passed to the adapter as null.
     */
    private ImageLoader imageLoader;
    /**
     * Static so the scroll listener and the fetch callbacks reach the list; cleared in onDestroy
     * only by the instance that owns the statics.
     */
    private static RecyclerView recyclerView;
    /**
     * Rebuilt in each onCreate; its static modelList is the data every fetch appends to and every
     * reload clears.
     */
    public static Adapter_Postagem_RecicleView adapter;

    /**
     * Opened in onCreate and closed in onDestroy; record 1 supplies the values kept in Nick and
     * Link.
     */
    private DBAdapter datasource;
    private Cadastro cadastro;
    /**
     * Most recently parsed server response; each success callback replaces it before walking it.
     */
    private JSONArray jArray;
    private Toolbar toolbar;

    private static DrawerLayout coordinatorLayout;
    private static RelativeLayout linear_anuncio;
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    /**
     * Last row built by addLista or addAnuncio; the getParams methods also reuse it to hold the
     * list's last row while reading the cursor.
     */
    public static Postagens men;
    static Context context;

    public static AppCompatActivity activity;
    /**
     * Current list mode: inicio, meus, pesquisa, outros or unica. It picks the fetch method in
     * CarregaRecicleView, the back and up behaviour, and whether the menu is shown; being static,
     * a value set before the activity starts survives into onCreate.
     */
    public static String teste;
    public static ProgressBar pg;
    public static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created by each CarregaRecicleView on the calling thread's looper; the timer task posts the
     * first fetch through it.
     */
    static Handler handler;

    /**
     * Post id sent by Unica_Postagem when teste is unica.
     */
    public static String id_busca_postagem;
    /**
     * Profile id sent by Outras_Postagens when teste is outros.
     */
    public static String id_busca;
    /**
     * A single Timer created on first use and kept across reloads and instances; each reload
     * schedules one more one-shot task on it.
     */
    static  Timer timer2;

    /**
     * Latest first-page task; onDestroy cancels it if it has not run yet.
     */
    static TimerTask myTimerTask;
    static  TimerTask myTimerTask2;
    static  Handler handler2;

    static Boolean data;
    /**
     * Set once any banner reports a load; while true, a failure callback does not start the next
     * fallback view. Reset in onCreate.
     */
    private static Boolean carregou_anuncio = false;

    /**
     * Staging fields for one parsed post: each fetch loop fills them from a JSON object and
     * addLista reads them all in constructor order, so the loop must set every field before
     * calling addLista.
     */
    private static String id;
    private static String id_cadastro;
    private static String nick;
    private static String link_perfil;
    private static String data_nas;
    private static String sexo;
    private static String interesse;
    private static String status_men;
    private static String status_perfil;
    private static String link_postagem;
    private static String tipo_postagem;
    private static String likes_postagem;
    private static String descricao;
    private static String dislikes_postagem;
    private static String tipo_like_postagem;
    private static String data_like_postagem;
    private static String cont_comentarios;
    private static String comentarios;
    private static String respostas;
    private static String data_postagem;
    private static String reservado;
    private static String fcm;

    /**
     * Non-null while this activity is live; fetch methods enqueue their requests and error
     * callbacks show toasts only when it is set, and Sair and onDestroy clear it.
     */
    public static Postagem_Activity instance;
    /**
     * Copied from the local record in onCreate; they keep their earlier static values if that read
     * fails.
     */
    public static String Nick;
    public static String Link;
    /**
     * Registered user id read from preferences in onCreate and sent, trimmed, with every request
     * as id_cadastro.
     */
    static String Id_local;

    /**
     * True while more pages may exist; a page shorter than 20 rows, an empty page or unica mode
     * sets it false, and CarregaRecicleView sets it back to true.
     */
    public static boolean carrega = true;
    static Boolean inicio;

    private static LinearLayoutManager layoutManager;

    /**
     * Search text sent as texto by PesquisarPerfil; it must hold the query before pesquisa mode is
     * loaded.
     */
    public static String texto_busca;
    /**
     * Bound to the main looper, so runOnUI can be called from any thread.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    /**
     * True from the moment a fetch starts until its success or error callback runs; the scroll
     * listener skips loading while it is set, so a fast scroll cannot send the same page twice.
     */
    private Boolean buscando = false;
    /**
     * Kept so CarregaRecicleView can detach the previous listener before adding a new one;
     * otherwise every reload would add another listener and each scroll would trigger several
     * fetches.
     */
    private EndlessScrollListener_RecicleView scrollListener;

    /**
     * Queues the runnable on the main thread and returns at once; it runs after the main thread
     * finishes its current work.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Builds a post row from the staging fields and appends it to the adapter. The final argument
     * is 1 here and 2 in addAnuncio, which is what separates post rows from ad rows. Callers must
     * have filled every staging field from the same JSON object first, or the row mixes values
     * from two posts.
     */
    public static void addLista(){
        men = new Postagens(id,id_cadastro,nick,link_perfil,data_nas,sexo,interesse,status_men,status_perfil,link_postagem,tipo_postagem,likes_postagem,
                descricao,dislikes_postagem,tipo_like_postagem,data_like_postagem,cont_comentarios,comentarios,respostas,data_postagem,reservado,fcm,1);

        adapter.insertItem(men);
    }

    /**
     * Appends an ad row whose only non-empty text is data, placed in the sixteenth slot, the same
     * slot addLista fills with data_like_postagem. The getParams methods read that slot from the
     * last row, so the ad appended after a page carries the cursor for the next one; after an
     * empty page it carries 0.
     */
    public static void addAnuncio(String data){
        men = new Postagens("",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                data,
                "",
                "",
                "",
                "",
                "",
                "",
                2);

        adapter.insertItem(men);
    }

    /**
     * Hands the current activity to Diversas.Sair_Reservado and then clears instance, which stops
     * later fetches from being enqueued and their error toasts from showing.
     */
    public static void Sair(){
        Diversas.Sair_Reservado(activity);
        instance = null;
    }

    /**
     * Holds only the most recently built request; the Volley queue keeps its own reference, and
     * onDestroy drops this one.
     */
    static StringRequest postRequest;

    /**
     * Rebuilds the bottom banner when a configuration change is handled without recreating the
     * activity, using the same three-step fallback as onCreate but with the sizes of the second
     * and third views swapped. carregou_anuncio is not reset here, so once any banner has loaded
     * in this activity, a failure of the new first view starts no fallback.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Destroys the previous first banner before a new view takes its place in the static
        // field.
        if(adView_1 != null){
            adView_1.destroy();
        }

        adView_1 = new AdView(this);
        this.adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        this.adView_1.setAdSize(AdSize.SMART_BANNER);

        // Looked up again and emptied so the container holds only the new banner.
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        // One request object is built here and reused by all three views in the chain.
        AdRequest adRequest = new AdRequest.Builder().build();
        // If a banner fails to load, fall back to the next ad unit
        adView_1.setAdListener (new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("adView_1", "onAdFailedToLoad(" + i + ")");

                // Falls back only while no banner has loaded: the failed first view is destroyed,
                // the second replaces it in the container and loads, and if that also fails the
                // third does the same.
                if(!carregou_anuncio){

                    if(adView_1 != null){
                        adView_1.destroy();
                    }

                    adView_2 = new AdView(Postagem_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
                    adView_2.setAdSize(AdSize.BANNER);

                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener (new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            Log.e("adView_2", "onAdFailedToLoad(" + i + ")");

                            if(!carregou_anuncio){

                                if(adView_2 != null){
                                    adView_2.destroy();
                                }

                                // Last step of the chain; it gets no listener, so a failure here
                                // leaves an unloaded view in the container and nothing further is
                                // tried.
                                adView_3 = new AdView(Postagem_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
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

    /**
     * Sets up the banner chain, the toolbar, the list and its adapter, records this instance in
     * the static fields, and starts the first load for the current mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postagem);

        // Destroys a banner left in the static field by an earlier instance before replacing it.
        if(adView_1 != null){
            adView_1.destroy();
        }

        adView_1 = new AdView(this);
        this.adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        this.adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        AdRequest adRequest = new AdRequest.Builder().build();
        // If a banner fails to load, fall back to the next ad unit
        adView_1.setAdListener (new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("adView_1", "onAdFailedToLoad(" + i + ")");

                if(!carregou_anuncio){

                    if(adView_1 != null){
                        adView_1.destroy();
                    }

                    adView_2 = new AdView(Postagem_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
                    // In this chain the second view uses the smart size and the third the fixed
                    // banner size, the reverse of onConfigurationChanged.
                    adView_2.setAdSize(AdSize.SMART_BANNER);

                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener (new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            Log.e("adView_2", "onAdFailedToLoad(" + i + ")");

                            if(!carregou_anuncio){

                                if(adView_2 != null){
                                    adView_2.destroy();
                                }

                                adView_3 = new AdView(Postagem_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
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

        // Starts the first banner load; the fallback chain above only runs from its failure
        // callback.
        adView_1.loadAd(adRequest);

        // Installs a thread policy that permits all operations, so StrictMode reports nothing for
        // disk or network work done on this thread, such as the database open below.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        recyclerView = findViewById(R.id.recycler_view_postagens);
        pg = findViewById(R.id.toolbar_progress_bar);

        // These statics are reassigned on every creation so fetch callbacks and the static helpers
        // act on the newest instance; carregou_anuncio is reset so the new banner chain can fall
        // back.
        buscando = false;
        activity = this;
        instance = this;
        context = this;
        carregou_anuncio = false;

        // The cast fails if the application object is not CustomApplication; the error is
        // swallowed and imageLoader stays null.
        try{
            this.imageLoader = ((CustomApplication) this.getApplication()).getImageLoader();
        }catch (Exception ex){

        }

        swipeRefreshLayout = findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        coordinatorLayout =  findViewById(R.id.drawer_layout);
        linear_anuncio =  findViewById(R.id.linerAnuncio);

        // Any failure creating or opening the database or reading record 1 is swallowed; Nick and
        // Link then keep their previous static values.
        try{
            datasource = new DBAdapter(this);
            datasource.open();
            cadastro = datasource.getCadastro(1);
            Nick = cadastro.getNick();
            Link = cadastro.getLink();
        }catch (Exception ex){

        }

        Id_local = PreferencesUtil.recuperarPreference(this, "id_cadastro").trim();

        toolbar.setSubtitle(getString(R.string.postagens));
        setSupportActionBar(toolbar);
        // Shows the up arrow; its press arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter per creation, attached to the list by CarregaRecicleView through
        // swapAdapter.
        adapter = new Adapter_Postagem_RecicleView(this,activity,imageLoader);

        // Keeps a mode set before launch; only a missing value falls back to the general feed.
        if(teste == null){
            teste = "inicio";
        }

        // Starts the first load; the fetch itself runs 500 ms later.
        CarregaRecicleView();

    }

    /**
     * Wraps a full reload in a runnable for callers that take one, swallowing any exception it
     * throws, such as one raised after onDestroy has nulled the statics it uses.
     */
    public Runnable RunCarrega(){
        return new Runnable() {
            @Override
            public void run() {
                try{
                    CarregaRecicleView();
                }catch (Exception ex){

                }
            }
        };
    }

    /**
     * Restarts the list from the first page for the current mode. Order matters: the list is
     * cleared before the timer fetch runs, so its getParams sees an empty list and sends the
     * first-page cursor, and carrega is reset so paging can resume after an earlier short page.
     */
    public void CarregaRecicleView(){

        carrega = true;
        inicio = true;
        data = true;

        // Clears the shared static list and swaps in the adapter with true, so views already on
        // screen are removed and recycled rather than showing stale rows.
        Adapter_Postagem_RecicleView.modelList.clear();
        recyclerView.swapAdapter(adapter, true);

        // new Handler() binds to the calling thread's looper; reloads are started from the main
        // thread, so the fetch runs there.
        handler = new Handler();

        // Runs on the Timer's background thread and only posts to handler, because the fetch
        // methods touch views and the adapter.
        myTimerTask = new TimerTask(){
            @Override
            public void run() {
                handler.post(new Runnable(){
                    @Override
                    public void run() {

                        // Restores instance, which Sair may have cleared, because each fetch
                        // method enqueues its request only when instance is set.
                        instance = Postagem_Activity.this;

                        // A mode other than these five matches no case and the list stays empty.
                        switch (teste) {
                            case "inicio":
                                Inicio();
                                break;
                            case "meus":
                                Minhas_Postagens();
                                break;
                            case "pesquisa":
                                PesquisarPerfil();
                                break;
                            case "outros":
                                Outras_Postagens(id_busca);
                                break;
                            // A single post has no further pages, so paging is turned off before
                            // the fetch and the refresh spinner is stopped at once.
                            case "unica":
                                carrega = false;

                                if(swipeRefreshLayout != null){
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                                Unica_Postagem(id_busca_postagem);
                                break;
                        }

                    }
                });
            }
        };

        if (timer2 == null) {
            timer2 = new Timer();
        }

        // Delays the first fetch by 500 ms on the shared timer.
        timer2.schedule(myTimerTask, 500);

        // Detaches the listener left by the previous load before the new one is added.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }

        // The two numbers passed to onLoadMore are not used; only carrega and buscando decide
        // whether the next page is fetched for the current mode. unica has no case here, so it
        // never pages.
        scrollListener = new EndlessScrollListener_RecicleView() {
            @Override
            public void onLoadMore(int opa, int page) {

                if(carrega && !buscando) {

                    switch (teste) {
                        case "inicio":
                            Inicio();
                            break;
                        case "meus":
                            Minhas_Postagens();
                            break;
                        case "pesquisa":
                            PesquisarPerfil();
                            break;
                        case "outros":
                            Outras_Postagens(id_busca);
                            break;
                    }

                }

            }
        };
        recyclerView.addOnScrollListener(scrollListener);

    }

    /**
     * Linear scan of the shared list comparing trimmed ids; returns true on the first match. Ad
     * rows have an empty id, so an incoming id that is empty after stripping non-digits counts as
     * repeated and is skipped. Only Inicio calls it.
     */
    private static Boolean getId_Repetido(String verificar){

        for(int i = 0; i < adapter.getItemCount(); i++){

            if(Adapter_Postagem_RecicleView.modelList.get(i).getId().trim().equals(verificar.trim())){
                return true;
            }

        }

        return false;
    }

    /**
     * Fetches the next page of the general feed and appends it. The spinner and buscando mark the
     * request as running; the success callback parses rows, drops ids already listed and appends
     * an ad row carrying the cursor, while the error callback only resets state and reports.
     */
    private void Inicio() {

        if(pg.getVisibility() != View.VISIBLE){
            pg.setVisibility(View.VISIBLE);
        }

        buscando = true;

        // Volley delivers both callbacks on the main thread, so they may change views and the
        // adapter directly.
        postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/retorno_postagens_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if(pg.getVisibility() != View.GONE){
                            pg.setVisibility(View.GONE);
                        }

                        buscando = false;

                        try {
                            jArray = new JSONArray(response);

                            // A page shorter than the limit of 20 sent in getParams is taken as
                            // the last one; for example 7 rows append 7 posts and stop paging,
                            // while exactly 20 rows leave paging on.
                            if(jArray.length() < 20){
                                carrega = false;
                            }

                            // An empty page still appends an ad row, with 0 in its cursor slot,
                            // and returns before the loop and the trailing ad.
                            if(jArray.length() == 0) {
                                carrega = false;
                                Log.e("Retorno", "sem retorno");

                                if(swipeRefreshLayout != null){
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                                try{
                                    addAnuncio("0");
                                }catch (Exception ex){

                                }

                                return;
                            }

                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject obj = jArray.getJSONObject(i);
                                // Trims and then removes every non-digit character, so 12a3 with
                                // surrounding spaces becomes 123 and duplicate checks compare
                                // digits only.
                                id = obj.getString("id").trim().replaceAll("\\D*", "");
                                id_cadastro = obj.getString("id_cadastro").trim().replaceAll("\\D*", "");
                                // getString throws JSONException for a missing key, ending the
                                // loop: rows already added stay, the trailing ad row is not added,
                                // and the catch block shows the server error toast.
                                nick = obj.getString("nick");
                                link_perfil =  obj.getString("link_foto");
                                data_nas =  obj.getString("data_nas");
                                sexo =  obj.getString("sexo");
                                interesse =  obj.getString("interesse");
                                status_men =  obj.getString("men_status");
                                status_perfil =  obj.getString("status");
                                link_postagem =  obj.getString("link_postagem");
                                tipo_postagem =  obj.getString("tipo_postagem");
                                likes_postagem =  obj.getString("likes_postagem");
                                descricao =  obj.getString("descricao");
                                dislikes_postagem =  obj.getString("dislikes_postagem");
                                tipo_like_postagem =  obj.getString("tipo_like_postagem");
                                data_like_postagem =  obj.getString("data_like_postagem");
                                cont_comentarios =  obj.getString("cont_comentarios");
                                comentarios =  obj.getString("comentario_postagem");
                                respostas =  obj.getString("resposta_postagem");
                                data_postagem =  obj.getString("data_postagem");
                                reservado =  obj.getString("reservado");
                                fcm =  obj.getString("fcm");

                                // A row whose id is already in the list is not added again; the
                                // staging fields are still overwritten by the next object.
                                if (!getId_Repetido(id)) {
                                    addLista();
                                }

                                Log.e("likes", "comentario:  " + obj.getString("comentario_postagem"));

                            }

                            // After a non-empty page, the ad row takes the like date of the last
                            // parsed object, even if that object was skipped as a repeat, and
                            // becomes the last row that the next getParams reads as its cursor.
                            try{

                                if(adapter.getItemCount() > 0){
                                    addAnuncio(data_like_postagem);
                                }

                            }catch (Exception ex){

                            }

                        } catch (JSONException e) {
                            Log.e("log_erro_retor_pos", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                            // Stops the spinner on a parse error; the call after the try block
                            // repeats it.
                            if(swipeRefreshLayout != null){
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        }

                        // Runs on every path except the early return for an empty page, which
                        // stops the spinner itself.
                        if(swipeRefreshLayout != null){
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Clears buscando so the scroll listener can retry the page on the next scroll;
                // carrega is left unchanged.
                buscando = false;

                if(pg.getVisibility() != View.GONE){
                    pg.setVisibility(View.GONE);
                }

                // Once Sair or onDestroy has cleared instance, the error is dropped silently.
                if(instance != null) {
                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                    if(swipeRefreshLayout != null){
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }
            }
        }) {

            // Called by Volley when it builds the request body. With an empty list the fixed value
            // 9999-99-99 99:99:99 is sent; otherwise the like date of the last row, which after
            // each page is the ad row appended with the last post's date.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                String data_like = "9999-99-99 99:99:99";

                if(adapter.getItemCount() > 0){
                    men = (Postagens) adapter.getItem(adapter.getItemCount() -1);
                    data_like = men.getData_Like_Postagem().trim();
                }

                Map<String, String> params = new Hashtable<String, String>();
                params.put("limit", "20");
                params.put("id_cadastro", Id_local.trim());
                params.put("data_like", data_like);

                return params;
            }
        };

        // Enqueued under the tag Volley_Postagens, which onDestroy uses to cancel whatever is
        // still pending.
        if(instance != null){
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Postagens");
        }

    }

    /**
     * Same flow as Inicio for the user's own posts, from a separate endpoint, except that every
     * row is appended without the repeat check.
     */
    private void Minhas_Postagens() {

        if(pg.getVisibility() != View.VISIBLE){
            pg.setVisibility(View.VISIBLE);
        }

        buscando = true;

        postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/retorno_minhas_postagens_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        buscando = false;

                        if(pg.getVisibility() != View.GONE){
                            pg.setVisibility(View.GONE);
                        }

                        try {
                            jArray = new JSONArray(response);

                            // Same page-size rule as the general feed: fewer than 20 rows ends
                            // paging.
                            if(jArray.length() < 20){
                                carrega = false;
                            }

                            if(jArray.length() == 0) {
                                carrega = false;
                                Log.e("Retorno", "sem retorno");

                                if(swipeRefreshLayout != null){
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                                try{
                                    addAnuncio("0");
                                }catch (Exception ex){

                                }

                                return;
                            }

                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject obj = jArray.getJSONObject(i);
                                id = obj.getString("id").trim().replaceAll("\\D*", "");
                                id_cadastro = obj.getString("id_cadastro").trim().replaceAll("\\D*", "");
                                nick = obj.getString("nick");
                                link_perfil =  obj.getString("link_foto");
                                data_nas =  obj.getString("data_nas");
                                sexo =  obj.getString("sexo");
                                interesse =  obj.getString("interesse");
                                status_men =  obj.getString("men_status");
                                status_perfil =  obj.getString("status");
                                link_postagem =  obj.getString("link_postagem");
                                tipo_postagem =  obj.getString("tipo_postagem");
                                likes_postagem =  obj.getString("likes_postagem");
                                descricao =  obj.getString("descricao");
                                dislikes_postagem =  obj.getString("dislikes_postagem");
                                tipo_like_postagem =  obj.getString("tipo_like_postagem");
                                data_like_postagem =  obj.getString("data_like_postagem");
                                cont_comentarios =  obj.getString("cont_comentarios");
                                comentarios =  obj.getString("comentario_postagem");
                                respostas =  obj.getString("resposta_postagem");
                                data_postagem =  obj.getString("data_postagem");
                                reservado =  obj.getString("reservado");
                                fcm =  obj.getString("fcm");

                                // No repeat check here, so a row returned on two pages appears
                                // twice.
                                addLista();

                            }

                            try{
                                if(adapter.getItemCount() > 0){
                                    addAnuncio(data_like_postagem);
                                }

                            }catch (Exception ex){

                            }

                        } catch (JSONException e) {
                            Log.e("log_erro_retor_top", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                            if(swipeRefreshLayout != null){
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        }

                        if(swipeRefreshLayout != null){
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                buscando = false;

                if(pg.getVisibility() != View.GONE){
                    pg.setVisibility(View.GONE);
                }

                if(instance != null) {

                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                    if(swipeRefreshLayout != null){
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                String data_like = "9999-99-99 99:99:99";

                if(adapter.getItemCount() > 0){
                    men = (Postagens) adapter.getItem(adapter.getItemCount() -1);
                    data_like = men.getData_Like_Postagem().trim();
                }

                Map<String, String> params = new Hashtable<String, String>();
                params.put("limit", "20");
                params.put("id_cadastro", Id_local.trim());
                params.put("data_like", data_like);

                return params;
            }
        };

        if(instance != null){
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Postagens");
        }

    }

    /**
     * Loads one post by id. Unlike the paged fetches it sends no cursor or limit and does not
     * clear carrega on a short page; CarregaRecicleView has already turned paging off for this
     * mode.
     */
    private void Unica_Postagem(final String id_postagem) {

        if(pg.getVisibility() != View.VISIBLE){
            pg.setVisibility(View.VISIBLE);
        }

        buscando = true;

        postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/retorno_unica_postagem_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if(pg.getVisibility() != View.GONE){
                            pg.setVisibility(View.GONE);
                        }

                        buscando = false;

                        try {
                            jArray = new JSONArray(response);

                            // An empty answer still adds an ad row with 0 as its cursor.
                            if(jArray.length() == 0) {
                                carrega = false;
                                Log.e("Retorno", "sem retorno");

                                if(swipeRefreshLayout != null){
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                                try{
                                    addAnuncio("0");
                                }catch (Exception ex){

                                }

                                return;
                            }

                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject obj = jArray.getJSONObject(i);
                                id = obj.getString("id").trim().replaceAll("\\D*", "");
                                id_cadastro = obj.getString("id_cadastro").trim().replaceAll("\\D*", "");
                                nick = obj.getString("nick");
                                link_perfil =  obj.getString("link_foto");
                                data_nas =  obj.getString("data_nas");
                                sexo =  obj.getString("sexo");
                                interesse =  obj.getString("interesse");
                                status_men =  obj.getString("men_status");
                                status_perfil =  obj.getString("status");
                                link_postagem =  obj.getString("link_postagem");
                                tipo_postagem =  obj.getString("tipo_postagem");
                                likes_postagem =  obj.getString("likes_postagem");
                                descricao =  obj.getString("descricao");
                                dislikes_postagem =  obj.getString("dislikes_postagem");
                                tipo_like_postagem =  obj.getString("tipo_like_postagem");
                                data_like_postagem =  obj.getString("data_like_postagem");
                                cont_comentarios =  obj.getString("cont_comentarios");
                                comentarios =  obj.getString("comentario_postagem");
                                respostas =  obj.getString("resposta_postagem");
                                data_postagem =  obj.getString("data_postagem");
                                reservado =  obj.getString("reservado");
                                fcm =  obj.getString("fcm");

                                addLista();

                            }

                            // The trailing ad row follows the post as in the paged feeds.
                            try{
                                if(adapter.getItemCount() > 0){
                                    addAnuncio(data_like_postagem);
                                }

                            }catch (Exception ex){

                            }

                        } catch (JSONException e) {
                            Log.e("log_erro_retor_top", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                            if(swipeRefreshLayout != null){
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        }

                        if(swipeRefreshLayout != null){
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                buscando = false;

                if(pg.getVisibility() != View.GONE){
                    pg.setVisibility(View.GONE);
                }

                if(instance != null) {

                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                    if(swipeRefreshLayout != null){
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }
            }
        }) {

            // Sends only the user id and the post id captured when the fetch started.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_cadastro", Id_local.trim());
                params.put("id_postagem", id_postagem);

                return params;
            }
        };

        if(instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Postagens");
        }

    }

    /**
     * Pages through the posts of the profile Id_busca, which is captured when the call is made and
     * sent trimmed along with the cursor; otherwise the same flow as Minhas_Postagens, with no
     * repeat check.
     */
    private void Outras_Postagens(final String Id_busca) {

        buscando = true;

        if(pg.getVisibility() != View.VISIBLE){
            pg.setVisibility(View.VISIBLE);
        }

        postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/retorno_outras_postagens_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        buscando = false;

                        if(pg.getVisibility() != View.GONE){
                            pg.setVisibility(View.GONE);
                        }

                        try {

                            jArray = new JSONArray(response);

                            if(jArray.length() < 20){
                                carrega = false;
                            }

                            if(jArray.length() == 0) {
                                carrega = false;
                                Log.e("Retorno", "sem retorno");

                                if(swipeRefreshLayout != null){
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                                try{
                                    addAnuncio("0");
                                }catch (Exception ex){

                                }

                                return;
                            }

                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject obj = jArray.getJSONObject(i);
                                id = obj.getString("id").trim().replaceAll("\\D*", "");
                                id_cadastro = obj.getString("id_cadastro").trim().replaceAll("\\D*", "");
                                nick = obj.getString("nick");
                                link_perfil =  obj.getString("link_foto");
                                data_nas =  obj.getString("data_nas");
                                sexo =  obj.getString("sexo");
                                interesse =  obj.getString("interesse");
                                status_men =  obj.getString("men_status");
                                status_perfil =  obj.getString("status");
                                link_postagem =  obj.getString("link_postagem");
                                tipo_postagem =  obj.getString("tipo_postagem");
                                likes_postagem =  obj.getString("likes_postagem");
                                descricao =  obj.getString("descricao");
                                dislikes_postagem =  obj.getString("dislikes_postagem");
                                tipo_like_postagem =  obj.getString("tipo_like_postagem");
                                data_like_postagem =  obj.getString("data_like_postagem");
                                cont_comentarios =  obj.getString("cont_comentarios");
                                comentarios =  obj.getString("comentario_postagem");
                                respostas =  obj.getString("resposta_postagem");
                                data_postagem =  obj.getString("data_postagem");
                                reservado =  obj.getString("reservado");
                                fcm =  obj.getString("fcm");

                                addLista();

                            }

                            try{
                                if(adapter.getItemCount() > 0){
                                    addAnuncio(data_like_postagem);
                                }

                            }catch (Exception ex){

                            }

                        } catch (JSONException e) {
                            Log.e("log_erro_retor_top", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                            if(swipeRefreshLayout != null){
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        }

                        if(swipeRefreshLayout != null){
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                buscando = false;

                if(pg.getVisibility() != View.GONE){
                    pg.setVisibility(View.GONE);
                }

                if(instance != null) {

                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                    if(swipeRefreshLayout != null){
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                String data_like = "9999-99-99 99:99:99";

                if(adapter.getItemCount() > 0){
                    men = (Postagens) adapter.getItem(adapter.getItemCount() -1);
                    data_like = men.getData_Like_Postagem().trim();
                }

                Map<String, String> params = new Hashtable<String, String>();
                params.put("limit", "20");
                params.put("id_cadastro", Id_local.trim());
                params.put("id_busca", Id_busca.trim());
                params.put("data_like", data_like);

                return params;
            }
        };

        if(instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Postagens");
        }

    }

    /**
     * Pages through search results for texto_busca. It differs from the other paged fetches in how
     * it ends an empty search and in reading fcm with optString.
     */
    private void PesquisarPerfil() {

        if(pg.getVisibility() != View.VISIBLE){
            pg.setVisibility(View.VISIBLE);
        }

        buscando = true;

        postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/retorno_perfil_postagem_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if(pg.getVisibility() != View.GONE){
                            pg.setVisibility(View.GONE);
                        }

                        buscando = false;

                        try {
                            jArray = new JSONArray(response);

                            if(jArray.length() < 20){
                                carrega = false;
                            }

                            if(jArray.length() == 0) {
                                carrega = false;
                                Log.e("Retorno", "sem retorno");

                                if(swipeRefreshLayout != null){
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                                // An empty first page means the search found nothing: the user is
                                // told, the mode falls back to the general feed, and the list is
                                // reloaded from scratch with no ad row added. An empty later page
                                // instead appends the ad row with 0 as usual.
                                if(adapter.getItemCount() == 0){
                                    if(instance != null){
                                        Toast.makeText(context, context.getString(R.string.sem_retorno_pesquisa), Toast.LENGTH_SHORT).show();
                                    }

                                    teste = "inicio";
                                    refreshList();
                                    return;
                                }

                                try{
                                    addAnuncio("0");
                                }catch (Exception ex){

                                }

                                return;
                            }

                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject obj = jArray.getJSONObject(i);
                                id = obj.getString("id").trim().replaceAll("\\D*", "");
                                id_cadastro = obj.getString("id_cadastro").trim().replaceAll("\\D*", "");
                                nick = obj.getString("nick");
                                link_perfil =  obj.getString("link_foto");
                                data_nas =  obj.getString("data_nas");
                                sexo =  obj.getString("sexo");
                                interesse =  obj.getString("interesse");
                                status_men =  obj.getString("men_status");
                                status_perfil =  obj.getString("status");
                                link_postagem =  obj.getString("link_postagem");
                                tipo_postagem =  obj.getString("tipo_postagem");
                                likes_postagem =  obj.getString("likes_postagem");
                                descricao =  obj.getString("descricao");
                                dislikes_postagem =  obj.getString("dislikes_postagem");
                                tipo_like_postagem =  obj.getString("tipo_like_postagem");
                                data_like_postagem =  obj.getString("data_like_postagem");
                                cont_comentarios =  obj.getString("cont_comentarios");
                                comentarios =  obj.getString("comentario_postagem");
                                respostas =  obj.getString("resposta_postagem");
                                data_postagem =  obj.getString("data_postagem");
                                reservado =  obj.getString("reservado");
                                // optString returns an empty string when fcm is absent, so a
                                // result without that key is still listed instead of ending the
                                // page.
                                fcm =  obj.optString("fcm");

                                addLista();

                            }

                            try{
                                if(adapter.getItemCount() > 0){
                                    addAnuncio(data_like_postagem);
                                }

                            }catch (Exception ex){

                            }

                        } catch (JSONException e) {
                            Log.e("log_erro_retor_top", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                            if(swipeRefreshLayout != null){
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        }

                        if(swipeRefreshLayout != null){
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                buscando = false;

                if(pg.getVisibility() != View.GONE){
                    pg.setVisibility(View.GONE);
                }

                if(instance != null) {

                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                    if(swipeRefreshLayout != null){
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                String data_like = "9999-99-99 99:99:99";

                if(adapter.getItemCount() > 0){
                    men = (Postagens) adapter.getItem(adapter.getItemCount() -1);
                    data_like = men.getData_Like_Postagem().trim();
                }

                Map<String, String> params = new Hashtable<String, String>();
                params.put("limit", "20");
                // texto_busca is read when Volley builds the body, not when the fetch starts.
                params.put("texto", texto_busca);
                params.put("id_cadastro", Id_local.trim());
                params.put("data_like", data_like);

                return params;
            }
        };

        if(instance != null){
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Postagens");
        }

    }

    /**
     * The menu is left empty in single-post mode, so the search, mode and publish actions cannot
     * be reached there.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu items for use in the action bar
        if(!teste.equals("unica")){
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_postagens, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Always reports the item as handled, including ids that match no case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            // Up follows the same branches as onBackPressed: from a profile's posts it returns to
            // the general feed in place, from a single post it just finishes, and from any other
            // mode it starts the home screen in a cleared task.
            case android.R.id.home:

                switch (teste) {
                    case "outros":
                        teste = "inicio";
                        refreshList();
                        break;
                    case "unica":
                        teste = "inicio";
                        finish();
                        break;
                    default:{
                        teste = "inicio";
                        Intent intent = new Intent(this, Home_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;
                    }
                }

                break;

            case R.id.pesquisar:
                // The dialog receives the runnable from Pesquisar; texto_busca must hold the query
                // before that runnable runs the search.
                new AlertaDialog().AlertaPesquisarPostagens(activity,Pesquisar());
                break;

            case R.id.action_ajuda:
                new AlertaDialog().DialogAlerta(this,getString(R.string.ajuda),getString(R.string.ajuda_publicacao),getString(R.string.ok));
                break;

            case R.id.minhas_postagens:
                // Changing the mode and calling CarregaRecicleView clears the list first, so rows
                // from the previous mode never mix with the new ones.
                teste = "meus";
                CarregaRecicleView();
                break;

            case R.id.todas_postagens:
                teste = "inicio";
                CarregaRecicleView();
                break;

            case R.id.publicar:

                // Resets the mode before leaving so a later launch opens the general feed; the
                // publish screen starts in a cleared task and this activity finishes.
                teste = "inicio";
                Intent intent = new Intent(this, Publicar_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();

                break;

            case R.id.recarregar:
                CarregaRecicleView();
                break;

            default:
                break;
        }

        return true;
    }

    /**
     * Returns the search action handed to the dialog: switch to pesquisa mode and reload from the
     * first page.
     */
    public Runnable Pesquisar(){
        return new Runnable() {
            @Override
            public void run() {
                teste = "pesquisa";
                CarregaRecicleView();
            }
        };
    };

    /**
     * Shows a snackbar on the drawer layout reporting a connection error, with an action that
     * opens the Wi-Fi picker. The new thread only hops back to the UI thread, so the work happens
     * there, and the snackbar is skipped once instance is cleared.
     */
    public void alertaInternet(){

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Postagem_Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if(instance != null){
                            SnackBar.SnackAction(Postagem_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }

                    }

                });

            }
        });

        thread.start();

    }

    /**
     * Opens the system Wi-Fi network picker; any failure to start it, such as no activity handling
     * the action, is ignored.
     */
    public Runnable VerificaStatus(){
        return new Runnable() {
            @Override
            public void run() {

                try{
                    startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                }catch (Exception ex){

                }

            }
        };
    };

    /**
     * Resumes each banner and the adapter's own ad view; each sits in its own try block so one
     * failure does not skip the rest.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try{
            if (adView_1 != null) {
                adView_1.resume();
            }
        }catch (Exception ex){

        }

        try{
            if (adView_2 != null) {
                adView_2.resume();
            }
        }catch (Exception ex){

        }

        try{
            if (adView_3 != null) {
                adView_3.resume();
            }
        }catch (Exception ex){

        }

        try{
            if (Adapter_Postagem_RecicleView.adView_1_Postagem != null) {
                Adapter_Postagem_RecicleView.adView_1_Postagem.resume();
            }
        }catch (Exception ex){

        }

    }

    /**
     * Pauses the same ad views once the activity is no longer visible, mirroring onResume.
     */
    @Override
    protected void onStop(){
        super.onStop();

        try{
            if (adView_1 != null) {
                adView_1.pause();
            }
        }catch (Exception ex){

        }

        try{
            if (adView_2 != null) {
                adView_2.pause();
            }
        }catch (Exception ex){

        }

        try{
            if (adView_3 != null) {
                adView_3.pause();
            }
        }catch (Exception ex){

        }

        try{
            if (Adapter_Postagem_RecicleView.adView_1_Postagem != null) {
                Adapter_Postagem_RecicleView.adView_1_Postagem.pause();
            }
        }catch (Exception ex){

        }

    }

    /**
     * Cancels this screen's pending requests first so no callback runs against views that are
     * about to be released, then destroys every ad view.
     */
    @Override
    protected void onDestroy() {

        CustomApplication.getInstance().cancelPendingRequests("Volley_Postagens");

        // Errors here, including OutOfMemoryError, are swallowed so teardown continues.
        try{
            if (adView_1 != null) {
                adView_1.destroy();
            }
        }catch (Exception ex){

        }catch (OutOfMemoryError x){

        }

        try{
            if (adView_2 != null) {
                adView_2.destroy();
            }
        }catch (Exception ex){

        }catch (OutOfMemoryError x){

        }

        try{
            if (adView_3 != null) {
                adView_3.destroy();
            }
        }catch (Exception ex){

        }catch (OutOfMemoryError x){

        }

        try{
            if (Adapter_Postagem_RecicleView.adView_1_Postagem != null) {
                Adapter_Postagem_RecicleView.adView_1_Postagem.destroy();
            }
        }catch (Exception ex){

        }catch (OutOfMemoryError x){

        }

        // Cleared unconditionally; the first-page task of the next load sets it again.
        instance = null;

        // The other statics are cleared only if this instance still owns them. When a newer
        // instance was created before this one is destroyed, as on recreation, activity already
        // points to it, and clearing would break the screen that is live.
        if (activity == this) {
            if (myTimerTask != null) {
                // Stops a first-page fetch that has not run yet; callbacks already posted to
                // handler are removed next.
                myTimerTask.cancel();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            activity = null;
            context = null;
            recyclerView = null;
            layoutManager = null;
            adapter = null;
            coordinatorLayout = null;
            linear_anuncio = null;
            adView_1 = null;
            adView_2 = null;
            adView_3 = null;
            pg = null;
            swipeRefreshLayout = null;
            postRequest = null;
            myTimerTask = null;
        }

        // Closes the database opened in onCreate; skipped when the adapter was never created.
        if(datasource != null){
            datasource.close();
        }

        // Only requests a collection; the runtime may ignore both calls.
        System.gc();
        Runtime.getRuntime().gc();

        super.onDestroy();
    }

    /**
     * Same branches as the up button in onOptionsItemSelected; super is never called, so the
     * default back behaviour does not run.
     */
    @Override
    public void onBackPressed() {
        switch (teste) {
            case "outros":
                teste = "inicio";
                refreshList();
                break;
            case "unica":
                teste = "inicio";
                finish();
                break;
            default:{
                teste = "inicio";
                Intent intent = new Intent(this, Home_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;

            }
        }

    }

    /**
     * Shows the spinner and reloads from the first page; the fetch callbacks turn it off when the
     * response or error arrives.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        refreshList();
    }

    /**
     * Reload entry point used by the back and up handlers, by swipe-to-refresh and by an empty
     * search; it restarts the current mode through CarregaRecicleView.
     */
    public void refreshList() {
        CarregaRecicleView();
    }

}
