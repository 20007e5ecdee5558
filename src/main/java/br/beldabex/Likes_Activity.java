/*
 * Shows the signed-in user's like and dislike activity: a header with like, dislike and comment
 * counters, a paged list of people, and a banner ad at the bottom. onCreate wires the views, reads
 * the user's nick and photo link from the local database and the account id from preferences, then
 * calls CarregaRecicleView. That method fetches the counters (CarregaLikes) and the first list
 * page (Likes_Inicio) through Volley POST requests that share the tag "Volley_Likes". Each page's
 * rows are staged in static fields, appended through addLista and followed by one ad row from
 * addAnuncio; the last row's date becomes the cursor for the next page, which the endless scroll
 * listener requests. Swipe-to-refresh and the reload menu item repeat the whole sequence from an
 * empty list, and the views and adapter sit in static fields until onDestroy clears them.
 */
package br.beldabex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import classes.diversas.adapter.Adapter_Likes_RecicleView;
import classes.diversas.bancos.DBAdapter;
import classes.diversas.model.Bloqueados;
import classes.diversas.model.Cadastro;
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

public class Likes_Activity extends  BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * True while a list page request is in flight; the scroll listener checks it so a second page
     * is not requested before the first returns, and both response paths reset it.
     */
    private Boolean buscando=false;

    /**
     * The list row built or read most recently: addLista and addAnuncio store the new row here,
     * and Likes_Inicio reuses it to read the last row's date.
     */
    public static Bloqueados men;
    /**
     * Static references to the current screen; onCreate sets them, and onDestroy clears them only
     * while they still refer to that instance.
     */
    static Context context;
    public static AppCompatActivity activity;
    public static Likes_Activity instance;
    public static SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Staging fields for one list row: Likes_Inicio fills all of them from a JSON object and then
     * calls addLista, which reads them, so they must be set before each call.
     */
    private static String m_id_destino;
    private static String m_nome;
    private static String m_data;
    private static String m_link;
    private static String m_sexo;
    private static String m_interesse;
    private static String m_data_nasc;
    private static String m_tipo;
    private static String m_tipo_like;
    private static String m_status_men;
    private static String m_status_perfil;
    private static String m_reser;
    private static String m_cont_comentario;
    private static String m_fcm;
    private static String m_id;

    /**
     * Nick and Link come from local registration record 1 and are passed to the comments screen
     * together with Id_local; every list page request also sends Id_local.
     */
    public static String Nick;
    public static String Link;
    static String Id_local;

    private static DrawerLayout coordinatorLayout;

    public static Adapter_Likes_RecicleView adapter;
    private static RecyclerView recyclerView;
    /**
     * Holds the last parsed response; both request callbacks overwrite it, so it only holds
     * meaningful data inside the callback that just parsed it.
     */
    private JSONArray jArray;
    private static LinearLayoutManager layoutManager;
    ProgressBar pg;
    ProgressBar pg_like;
    /**
     * Whether more pages may exist; it is cleared when a page returns fewer than 20 rows and set
     * again only when the list is rebuilt.
     */
    boolean carrega = true;
    private EndlessScrollListener_RecicleView scrollListener;

    /**
     * Set once any banner loads. While it is false, a failed load moves on to the next ad view in
     * the fallback chain; once it is true, later failures do not start a new step.
     */
    private static Boolean carregou_anuncio = false;
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    private static RelativeLayout linear_anuncio;


    private Cadastro cadastro;
    private DBAdapter datasource;
    private ImageLoader imageLoader;

    Button btlike, btdeslike, btcomentarios;

  private Toolbar toolbar;

    /**
     * Holds the request queued most recently by either loader.
     */
    static StringRequest postRequest;

    public static Handler UIHandler;

    static Handler handler2;
    static Timer timer2;
    static TimerTask myTimerTask2;

    static {
        // Handler bound to the main looper and created once when the class loads, so runOnUI can
        // post work to the UI thread from any thread.
        UIHandler = new Handler(Looper.getMainLooper());
    }

    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

   /**
    * Builds a row of view type 1 from the staging fields, appends it to the adapter and notifies a
    * change at the last position. Example: with three rows already present, the new row lands at
    * index 3 and index 3 is notified.
    */
   public static void addLista(){

       men = new Bloqueados(m_id_destino, m_nome, m_data, m_link, m_sexo, m_interesse, m_data_nasc, m_tipo, m_tipo_like,
                              m_status_men,m_status_perfil,m_reser,m_cont_comentario,m_fcm,1);

          adapter.insertItem(men);
          adapter.notifyItemChanged(adapter.getItemCount()-1);

    }

    /**
     * Appends a row of type 2 for an ad slot whose only data is the date. The date matters because
     * Likes_Inicio reads the last row's date as its paging cursor, so this row repeats the date of
     * the last real row.
     */
    public static void addAnuncio(String data){

        men = new Bloqueados("","", data,"" , "", "", "", "","",
                "","", "","","",2);

        adapter.insertItem(men);
        adapter.notifyItemChanged(adapter.getItemCount()-1);

    }



    /**
     * Hands the current activity to Diversas.Sair_Reservado and clears instance, so the error
     * callback of a pending list request stops showing toasts.
     */
    public static void Sair() {
        Diversas.Sair_Reservado(activity);
        instance = null;
    }

    /**
     * Rebuilds the banner after a configuration change with a three-step fallback: a smart banner,
     * then on failure a standard banner from a second unit, then a smart banner again.
     * carregou_anuncio is not reset here, so if a banner has loaded since onCreate, a failure
     * after the change stops at the first view.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The previous banner is destroyed before it is replaced, because the container is emptied
        // and the static field is reassigned.
        if (adView_1 != null) {
            adView_1.destroy();
        }

        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        // One request object is shared by all three views in the chain.
        final AdRequest adRequest = new AdRequest.Builder().build();

        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");

                // Falls back only while no banner has loaded yet.
                if (!carregou_anuncio) {

                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    adView_2 = new AdView(Likes_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            if (!carregou_anuncio) {

                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                // Last step of the chain; it gets no listener, so a failure here
                                // ends the attempt.
                                adView_3 = new AdView(Likes_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = findViewById(R.id.linerAnuncio);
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

                // Marks success, which turns off the fallback paths of every listener.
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



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_likes);

        // adView_1 is static and may still refer to a banner from an earlier instance, so it is
        // destroyed before a new one is made.
        if (adView_1 != null) {
            adView_1.destroy();
        }

        // Same three-step chain as after a configuration change, with different sizes: a smart
        // banner first, then the second unit as a smart banner, then the first unit again as a
        // standard banner.
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        final AdRequest adRequest = new AdRequest.Builder().build();

        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");

                if (!carregou_anuncio) {

                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    adView_2 = new AdView(Likes_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                    adView_2.setAdSize(AdSize.SMART_BANNER);
                    linear_anuncio = findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            if (!carregou_anuncio) {

                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                adView_3 = new AdView(Likes_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                                adView_3.setAdSize(AdSize.BANNER);
                                linear_anuncio = findViewById(R.id.linerAnuncio);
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




        // set thread policy to permit all operations on the main thread
        if (android.os.Build.VERSION.SDK_INT > 9) {
            android.os.StrictMode.ThreadPolicy policy = new android.os.StrictMode.ThreadPolicy.Builder().permitAll().build();
            android.os.StrictMode.setThreadPolicy(policy);
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));

        recyclerView = findViewById(R.id.recycler_view_conversas);
        pg = findViewById(R.id.toolbar_progress_bar);


        // Resets per-screen state. activity, instance and context must be set before the adapter
        // below is built with activity.
        buscando=false;
        activity = this;
        instance = this;
        context = this;
        carregou_anuncio=false;

        // If the application object cannot supply the image loader, the adapter receives null.
        try {
            imageLoader = ((CustomApplication) getApplication()).getImageLoader();
        } catch (Exception ignored) {
        }

        btlike = findViewById(R.id.btLike);
        btdeslike = findViewById(R.id.btDeslike);
        btcomentarios = findViewById(R.id.btComentarios);
        pg_like = findViewById(R.id.pg_likes);
        swipeRefreshLayout = findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        coordinatorLayout = findViewById(R.id.drawer_layout);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        // Reads registration record 1 from the local database; if this throws, Nick and Link keep
        // their earlier static values, which may be null.
        try {
            datasource = new DBAdapter(this);
            datasource.open();
            cadastro = datasource.getCadastro(1);

            Nick = cadastro.getNick();
            Link = cadastro.getLink();


        } catch (Exception ignored) {
        }

        // The account id is read from preferences and trimmed before CarregaRecicleView runs,
        // because list requests send it.
        Id_local = PreferencesUtil.recuperarPreference(Likes_Activity.this, "id_cadastro").trim();

        toolbar.setSubtitle(getString(R.string.likes_dislikes));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);


        // The adapter must exist before CarregaRecicleView, which clears the adapter's model list
        // and swaps it into the view.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new Adapter_Likes_RecicleView(Likes_Activity.this,activity,this.imageLoader);
        CarregaRecicleView();

        // Opens the comment screen for the user's own profile, with this screen given as the
        // origin; any failure starting it is ignored.
        btcomentarios.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent t = new Intent(context,Comentarios_Perfil_Activity.class);
                    t.putExtra("origem","likes");
                    t.putExtra("nick_destino",Nick);
                    t.putExtra("link_destino",Link);
                    t.putExtra("id_destino",Id_local);
                    context.startActivity(t);
                } catch (Exception ignored){
                }
            }
        });

        // Calls Diversas.EntrarOnline when the teste_online preference is missing or equals off;
        // any other stored value skips the call.
        if (PreferencesUtil.recuperarPreference(Likes_Activity.this, "teste_online")!=null){
            if (PreferencesUtil.recuperarPreference(Likes_Activity.this, "teste_online").equals("off")){
                Diversas.EntrarOnline(Likes_Activity.this);
            }
        }else {
            Diversas.EntrarOnline(Likes_Activity.this);
        }


    }


    /**
     * Posts the account id and fills the three counter buttons from the reply, showing pg_like
     * while it waits. The reply is a JSON array; for each object, the likes, deslikes and
     * comentarios values lose their non-digits, are parsed with 0 as the fallback and are grouped
     * by the default locale, so "12345" shows as 12,345 in an English locale. With several objects
     * the last one wins; an empty array only hides the spinner.
     */
    private void CarregaLikes(){

        if (pg_like.getVisibility()!= View.VISIBLE) {
            pg_like.setVisibility(View.VISIBLE);
        }

        final String url =  "https://app-server.example/app/retorno_likes_111.php";
        postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            jArray = new JSONArray(response);

                            if (jArray.length() == 0) {
                                pg_like.setVisibility(View.GONE);
                                return;
                            }


                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json_data = jArray.getJSONObject(i);
                                String valor;

                                try {
                                    valor = json_data.getString("likes").trim();
                                    // A missing key throws and is caught here, which leaves that
                                    // button's text unchanged while the other counters still
                                    // update.
                                    int likes_int = Diversas.strToInt(valor.replaceAll("\\D*", ""), 0);
                                    String likes_s = new Formatter().format("%,d", likes_int).toString();
                                    btlike.setText(likes_s);
                                } catch (Exception ignored) {
                                }

                                try {
                                    valor = json_data.getString("deslikes").trim();
                                    int deslikes_int = Diversas.strToInt(valor.replaceAll("\\D*", ""), 0);
                                    String deslikes_s = new Formatter().format("%,d", deslikes_int).toString();
                                    btdeslike.setText(deslikes_s);
                                } catch (Exception ignored) {
                                }

                                try {
                                    valor = json_data.getString("comentarios").trim();
                                    int comentarios_int = Diversas.strToInt(valor.replaceAll("\\D*", ""), 0);
                                    String comentarios_s = new Formatter().format("%,d", comentarios_int).toString();
                                    btcomentarios.setText(comentarios_s);
                                } catch (Exception ignored) {
                                }
                            }

                            if (pg_like.getVisibility()!= View.GONE) {
                                pg_like.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            // Unparseable reply: the spinner is hidden and the generic server
                            // error is shown.
                            Log.e("log_erro_retor_likes", "Error parsing data " + e.toString());
                            pg_like.setVisibility(View.GONE);
                            Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (pg_like.getVisibility()!= View.GONE) {
                            pg_like.setVisibility(View.GONE);
                        }
                        Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    }

                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("id_cadastro", (PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim()));
                return params;
            }

        };

        // Uses the same tag as list requests, so cancelPendingRequests on that tag drops both
        // kinds.
        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Likes");
    }


    /**
     * Restarts the screen: cancels queued requests, reloads the counters, empties the list,
     * fetches the first page and installs a fresh endless scroll listener. The list must be empty
     * before Likes_Inicio runs, because an empty adapter makes it send the start cursor instead of
     * the last row's date.
     */
    private void CarregaRecicleView(){

        instance=this;
        // Cancelling first drops any page still pending from an earlier load, whose rows would
        // otherwise be added to the new list.
        CustomApplication.getInstance().cancelPendingRequests("Volley_Likes");
        CarregaLikes();


        // carrega lista vazia em branco
        carrega=true;
        adapter.modelList.clear();
        // Passing true removes and recycles the views currently shown, so no rows from the old
        // data stay on screen.
        recyclerView.swapAdapter(adapter,true);

        //inicia a lista da zero
        Likes_Inicio();

        // The old listener is removed first, so the list never ends up with two listeners that
        // each call Likes_Inicio.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessScrollListener_RecicleView() {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                // Triggered only when new data needs to be appended to the list
                if (carrega && !buscando){
                    Likes_Inicio();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

    }

    /**
     * Requests the next page of up to 20 rows that follow the cursor, appends them, then adds one
     * ad row. Example: an empty list sends the start cursor. If 20 rows come back, carrega stays
     * true and the ad row carries the 20th row's date, which becomes the next cursor. If 7 come
     * back, carrega turns false and scrolling stops asking for more.
     */
    private void Likes_Inicio() {

        if (pg.getVisibility()!= View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }

        // Set before the request is queued and cleared in both response paths, so the scroll
        // listener cannot start an overlapping request.
        buscando=true;

        // Start cursor used only when the list is empty; otherwise the cursor is the last row's
        // date, which after a page is the ad row copying the last real row's date.
        String data_cursor = "9999-99-99 99:99:99";
        if (adapter.getItemCount() > 0) {
            men = (Bloqueados) adapter.getItem(adapter.getItemCount() - 1);
            data_cursor = men.getData().trim();
        }
        // Kept in a final local because getParams runs later, after more rows may have been added.
        final String data_ultima = data_cursor;

        final String url =  "https://app-server.example/app/retorno_todos_likes_comentarios_111.php";
        postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (pg.getVisibility()!= View.GONE) {
                            pg.setVisibility(View.GONE);
                        }


                        buscando=false;
                        try {
                            jArray = new JSONArray(response);

                            // A short page means the server has no more rows, so endless loading
                            // stops.
                            if (jArray.length()<20){
                                carrega=false;
                            }

                            // Empty page: stops the refresh spinner and, if the list is still
                            // empty, adds a single ad row with date "0"; the early return skips
                            // the trailing ad row.
                            if (jArray.length() == 0) {
                                carrega=false;

                                if (swipeRefreshLayout!=null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                                try {
                                    if (adapter.getItemCount()==0) {
                                        addAnuncio("0");
                                    }
                                }catch (Exception ignored){
                                }
                                return;
                            }


                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json_data = jArray.getJSONObject(i);
                                // Every key below is required. A missing key throws JSONException,
                                // which ends the loop with this page's earlier rows already added
                                // and no trailing ad row. The id keeps its digits only.
                                m_id_destino = json_data.getString("id_cadastro").trim().replaceAll("\\D*", "");
                                m_link = json_data.getString("link_foto");
                                m_nome = json_data.getString("nick");
                                m_data = json_data.getString("data");
                                m_interesse = json_data.getString("interesse");
                                m_sexo = json_data.getString("sexo");
                                m_data_nasc = json_data.getString("data_nas");
                                m_status_men = json_data.getString("men_status");
                                m_status_perfil = json_data.getString("status");
                                m_tipo = json_data.getString("tipo");
                                m_tipo_like = json_data.getString("tipo_like");
                                m_reser = json_data.getString("reservado");
                                m_cont_comentario = json_data.getString("cont_comentario");
                                m_fcm = json_data.getString("fcm");


                                Log.e("JSON", "json: " +m_cont_comentario );

                                addLista();

                            }






                            //ADICIONAR ULTIMO ITEM COM DATA ESFERICA PRA CARREGAR ANUNCIO
                            try {
                                addAnuncio(m_data);
                            }catch (Exception ignored){
                            }

                        } catch (JSONException e) {
                            Log.e("log_erro_retor_lik_to", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout!=null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        }
                        // Runs after success and after a parse error alike; the empty-page path
                        // returned earlier and stopped the spinner itself.
                        if (swipeRefreshLayout!=null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clears the busy flag even when the screen is gone; the toast and the
                        // spinner reset run only while instance is set.
                        buscando=false;
                        if (pg.getVisibility()!= View.GONE) {
                            pg.setVisibility(View.GONE);
                        }
                        if (instance!=null) {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }



                    }

                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();

                String data = data_ultima;

                params.put("data", data);
                // Kept equal to the 20 checked in the response handler: a smaller limit would make
                // every page look short and stop paging after the first one.
                params.put("limit", "20");
                params.put("id_cadastro", Id_local.trim());
                return params;
            }

        };

        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Likes");
    }






    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_online, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        // Up goes to the home screen as a new task with the old task cleared, then finishes this
        // screen; the reload item rebuilds the list. Every item, including unknown ones, is
        // reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:

                Intent intent = new Intent(this, Home_Activity.class);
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
     * Shows a snackbar about the connection, with an action that opens the Wi-Fi picker. The work
     * is posted to the UI thread from a short-lived thread and skipped if the screen has already
     * been destroyed.
     */
    public void alertaInternet() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {


                Likes_Activity.this.runOnUiThread(new Runnable() {
                    public void run() {

                        if (instance != null) {
                            SnackBar.SnackAction(Likes_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                });


            }
        });
        thread.start();

    }



    /**
     * Builds the snackbar action: it tries to start the Wi-Fi picker and ignores any failure, such
     * as no activity handling the intent.
     */
    public Runnable VerificaStatus(){

        Runnable r = new Runnable() {
            @Override
            public void run() {

                try {
                    startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                } catch (Exception ignored) {
                }

            }
        };
        return r;

    }



    /**
     * Resumes every banner this screen may hold, including the one inside the adapter; each call
     * has its own guard so one failure does not skip the rest.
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
            if (adapter.adView_1_Likes != null){
                adapter.adView_1_Likes.resume();
            }
        } catch (Exception ignored){
        }

    }



    /**
     * Pauses the same banners once the screen is no longer visible, each with its own guard.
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
            if (adapter.adView_1_Likes != null){
                adapter.adView_1_Likes.pause();
            }
        } catch (Exception ignored){
        }

    }

    /**
     * Cancels queued requests first so no callback runs against views about to be cleared, then
     * destroys the banners and closes the database.
     */
    @Override
    protected void onDestroy() {


        CustomApplication.getInstance().cancelPendingRequests("Volley_Likes");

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
            // If the adapter is already null, the resulting exception is caught here.
            if (adapter.adView_1_Likes != null){
                adapter.adView_1_Likes.destroy();
            }
        } catch (Exception | OutOfMemoryError ignored){
        }

        instance = null;
        if (datasource != null) {
            datasource.close();
        }

        // Static references are cleared only while they still point to this instance, so a newer
        // instance created before this one is destroyed keeps its views.
        if (activity == this) {
            activity = null;
            context = null;
            swipeRefreshLayout = null;
            adapter = null;
            recyclerView = null;
            layoutManager = null;
            coordinatorLayout = null;
            linear_anuncio = null;
            adView_1 = null;
            adView_2 = null;
            adView_3 = null;
            postRequest = null;
        }

        System.gc();
        Runtime.getRuntime().gc();

        super.onDestroy();

    }

    /**
     * Back behaves like Up: it restarts home as a fresh task and finishes this screen.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, Home_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

    }

    /**
     * Shows the spinner and reloads; the list request's response or error path stops the spinner.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        refreshList();
    }

    /**
     * Public entry point for a full reload, the same as the reload menu item.
     */
    public void refreshList() {

        CarregaRecicleView();

    }



}
