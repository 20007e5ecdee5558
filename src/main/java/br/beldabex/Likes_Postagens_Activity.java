/*
 * Shows a paged list of like and dislike entries for one post, with two buttons carrying the like
 * and dislike totals and a banner ad above the list. CarregaLikes fetches the totals, and
 * Likes_Inicio fetches pages of 20 entries using the date of the last list row as the cursor. Each
 * page's values are staged in the static m_ fields and turned into rows by addLista, followed by
 * one ad row from addAnuncio. CarregaRecicleView is the single reset point: create,
 * swipe-to-refresh and the reload menu item all go through it. The banner tries up to three ad
 * views in turn until one loads.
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
import android.view.MenuInflater;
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

import classes.diversas.adapter.Adapter_Likes_Postagem_RecicleView;
import classes.diversas.bancos.DBAdapter;
import classes.diversas.model.Cadastro;
import classes.diversas.model.Likes_Postagem;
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

public class Likes_Postagens_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the most recently built row; addLista and addAnuncio overwrite it on every call.
     */
    public static Likes_Postagem men;
    public static AppCompatActivity activity;
    public static Likes_Postagens_Activity instance;
    /**
     * Set to true once any banner loads, which stops the fallback chain; onCreate resets it to
     * false for each new screen.
     */
    private static Boolean carregou_anuncio = false;
    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    public static Adapter_Likes_Postagem_RecicleView adapter;
    public static SwipeRefreshLayout swipeRefreshLayout;
    static Context context;
    static Handler handler2;
    static TimerTask myTimerTask2;
    static Timer timer2;
    static StringRequest postRequest;
    public static String Nick;
    public static String Link;
    /**
     * Account id read from the "id_cadastro" preference in onCreate and sent with every page
     * request.
     */
    static String Id_local;
    Button btlike;
    Button btdeslike;
    ProgressBar pg;
    ProgressBar pg_like;
    /**
     * Whether more pages may exist; it turns false when a page returns fewer than 20 rows or none,
     * and CarregaRecicleView sets it back to true.
     */
    boolean carrega = true;
    /**
     * True while a page request is in flight, so the scroll listener cannot start a second page
     * request for the same cursor.
     */
    private Boolean buscando = false;
    /**
     * Staging area for one JSON row: Likes_Inicio fills every field, then calls addLista, which
     * reads them. They are static so that addLista can be static.
     */
    private static String m_nome, m_link, m_data, m_sexo, m_data_nasc, m_id_destino,
            m_interesse, m_status_men, m_status_perfil, m_reser, m_tipo_like, m_cont_comentario, m_id_postagem,
            m_link_postagem, m_fcm;
    private static RecyclerView recyclerView;
    private static LinearLayoutManager layoutManager;
    private JSONArray jArray;
    private static RelativeLayout linear_anuncio;
    private static AdView adView_1, adView_2, adView_3;
    private static DrawerLayout coordinatorLayout;
    private ImageLoader imageLoader;
    private DBAdapter datasource;
    private Cadastro cadastro;
    private Toolbar toolbar;
    private EndlessScrollListener_RecicleView scrollListener;

    /**
     * Builds a type 1 row from the current m_ fields. It must run only after all of them hold the
     * same JSON object, or the row mixes values from two objects. The change is signalled at
     * getItemCount() - 1, counted after the insert.
     */
    public static void addLista() {

        men = new Likes_Postagem(m_id_destino, m_nome, m_data, m_link, m_sexo, m_interesse, m_data_nasc, m_tipo_like,
                m_status_men, m_status_perfil, m_reser, m_cont_comentario, m_id_postagem, m_link_postagem, m_fcm, 1);
        adapter.insertItem(men);
        adapter.notifyItemChanged(adapter.getItemCount() - 1);

    }

    /**
     * Builds a type 2 row whose only value is the date. Likes_Inicio takes its cursor from the
     * last row, so giving the ad row the last real row's date keeps the next page cursor correct
     * even when the ad row is last.
     */
    public static void addAnuncio(String data) {
        men = new Likes_Postagem("", "", data, "", "", "", "",
                "", "", "", "", "", "", "", "", 2);
        adapter.insertItem(men);
        adapter.notifyItemChanged(adapter.getItemCount() - 1);

    }


    /**
     * Posts the runnable to the main looper's queue; it runs later, not inside this call.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Hands the static activity to Diversas.Sair_Reservado, then drops the instance reference so
     * callbacks that check instance stop showing UI.
     */
    public static void Sair() {
        Diversas.Sair_Reservado(activity);
        instance = null;
    }

    /**
     * Rebuilds the banner after a configuration change with the same three-step fallback as
     * onCreate, except that the second view here is BANNER and the third is SMART_BANNER.
     * carregou_anuncio is not reset here, so once any banner has loaded, a failure of this new
     * first view skips the fallbacks.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Destroys the previous first view before the field is replaced, so it is released rather
        // than just dropped.
        if (adView_1 != null) adView_1.destroy();
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        // Clears the container so exactly one banner view is in it.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        // This one request object is reused by all three views in the chain.
        AdRequest adRequest_1 = new AdRequest.Builder().build();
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
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode
                        + ")");

                // Falls back only if no view has loaded yet. A late failure after a success leaves
                // the shown banner alone.
                if (!carregou_anuncio) {

                    if (adView_1 != null) adView_1.destroy();

                    adView_2 = new AdView(Likes_Postagens_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = findViewById(R.id.linerAnuncio);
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
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode
                                    + ")");

                            // Same guard for the third and last attempt.
                            if (!carregou_anuncio) {

                                if (adView_2 != null) adView_2.destroy();

                                adView_3 = new AdView(Likes_Postagens_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                // The third view has no listener, so its failure ends the chain
                                // and leaves an empty banner slot.
                                adView_3.loadAd(adRequest_1);


                            }

                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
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
                    adView_2.loadAd(adRequest_1);


                }

            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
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
        adView_1.loadAd(adRequest_1);
    }

    /**
     * The order matters: ads are set up first, then views and fields are bound, and the adapter
     * must exist before CarregaRecicleView. That method clears the adapter's list and needs pg,
     * pg_like and both buttons already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes_postagem);

        //######## ANUNCIOS ########


        if (adView_1 != null) adView_1.destroy();
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        AdRequest adRequest_1 = new AdRequest.Builder().build();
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
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode
                        + ")");

                if (!carregou_anuncio) {

                    if (adView_1 != null) adView_1.destroy();

                    adView_2 = new AdView(Likes_Postagens_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                    adView_2.setAdSize(AdSize.SMART_BANNER);
                    linear_anuncio = findViewById(R.id.linerAnuncio);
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
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode
                                    + ")");

                            if (!carregou_anuncio) {

                                if (adView_2 != null) adView_2.destroy();

                                adView_3 = new AdView(Likes_Postagens_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                                adView_3.setAdSize(AdSize.BANNER);
                                linear_anuncio = findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                adView_3.loadAd(adRequest_1);


                            }

                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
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
                    adView_2.loadAd(adRequest_1);


                }

            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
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
        adView_1.loadAd(adRequest_1);


        //######## ANUNCIOS ########


        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_conversas);
        pg = (ProgressBar) findViewById(R.id.toolbar_progress_bar);
        buscando = false;
        activity = this;
        instance = this;

        // Reset so this screen's banner chain can fall back again even if an earlier screen loaded
        // an ad.
        carregou_anuncio = false;
        context = this;
        try {
            // If the application object is not a CustomApplication, or the getter throws,
            // imageLoader stays null and the adapter receives null.
            imageLoader = ((CustomApplication) getApplication()).getImageLoader();
        } catch (Exception ignored) {
        }
        btlike = (Button) findViewById(R.id.btLike);
        btdeslike = (Button) findViewById(R.id.btDeslike);
        pg_like = (ProgressBar) findViewById(R.id.pg_likes);
        swipeRefreshLayout = findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        coordinatorLayout = findViewById(R.id.drawer_layout);
        linear_anuncio = findViewById(R.id.linerAnuncio);

        // Reads profile row 1 into the static Nick and Link. If anything fails, they keep whatever
        // an earlier instance stored, or null.
        try {
            datasource = new DBAdapter(this);
            datasource.open();

            cadastro = datasource.getCadastro(1);
            Nick = cadastro.getNick();
            Link = cadastro.getLink();
        } catch (Exception ignored) {
        }

        Id_local = PreferencesUtil.recuperarPreference(this, "id_cadastro").trim();
        toolbar.setSubtitle(getString(R.string.likes_dislikes_postagem));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);


        // The adapter must exist before CarregaRecicleView, which clears its modelList and
        // attaches it.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Adapter_Likes_Postagem_RecicleView(this, activity, imageLoader);
        CarregaRecicleView();
        // EntrarOnline runs when the "teste_online" preference is missing or equals "off"; any
        // other stored value skips it.
        if (PreferencesUtil.recuperarPreference(this, "teste_online") != null) {
            if (PreferencesUtil.recuperarPreference(this, "teste_online").equals("off")) {
                Diversas.EntrarOnline(this);
            }

        } else {
            Diversas.EntrarOnline(this);
        }


    }

    /**
     * Fetches the post's totals for the like and dislike buttons. The response is a JSON array,
     * and each object's counters overwrite the button texts, so with several objects the last one
     * wins. Worked example: " 12a34 " is trimmed, stripped of non-digits to "1234", converted by
     * Diversas.strToInt, and shown as "1,234" where the default locale groups thousands with
     * commas.
     */
    private void CarregaLikes() {

        if (pg_like.getVisibility() != ProgressBar.VISIBLE) {
            pg_like.setVisibility(View.VISIBLE);
        }

        postRequest = new StringRequest(Request.Method.POST, "https://server.example/app/retorno_likes_postagem_111.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {

                            // The spinner is hidden before parsing so it also disappears when the
                            // array is empty and the method returns early. In that case the button
                            // texts stay unchanged.
                            if (pg_like.getVisibility() != ProgressBar.GONE) {
                                pg_like.setVisibility(View.GONE);
                            }
                            jArray = new JSONArray(response);

                            if (jArray.length() == 0) {
                                return;
                            }

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json = jArray.getJSONObject(i);


                                // Each counter has its own try, so a missing or bad key leaves
                                // only that button unchanged.
                                try {

                                    int likes_postagem = Diversas.strToInt(json.getString("likes_postagem").trim().replaceAll("\\D*", ""), 0);

                                    String formato = new Formatter().
                                            format("%,d", likes_postagem).toString();

                                    btlike.setText(formato);

                                } catch (Exception ignored) {
                                }


                                try {

                                    int dislikes_postagem = Diversas.strToInt(json.getString("dislikes_postagem").trim().replaceAll("\\D*", ""), 0);

                                    String formato = new Formatter().
                                            format("%,d", dislikes_postagem).toString();

                                    btdeslike.setText(formato);
                                } catch (Exception ignored) {
                                }

                            }

                            if (pg_like.getVisibility() != ProgressBar.GONE) {
                                pg_like.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // JSON error
                            Log.e("log_erro_retor_likes", "Error parsing data " + e.toString());
                            // Uses the static activity for the toast, because this runs inside an
                            // anonymous listener.
                            Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (pg_like.getVisibility() != ProgressBar.GONE) {
                    pg_like.setVisibility(View.GONE);
                }
                Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this when it builds the request body, so the preference is read at send
            // time, not when the request is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("id_cadastro", PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim());
                return params;
            }


        };


        // Adding request to request queue
        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Likes");

    }


    /**
     * Restarts the screen. It cancels any tagged request still pending (a cancelled Volley request
     * delivers no callback), reloads the totals, re-enables paging, empties the list and swaps the
     * adapter in while discarding old view holders. Only then does it load the first page, so that
     * the cursor is the empty-list default. The scroll listener is replaced rather than added
     * again, so only one listener exists and its page count starts fresh.
     */
    private void CarregaRecicleView() {

        instance = this;

        CustomApplication.getInstance().cancelPendingRequests("Volley_Likes");
        CarregaLikes();

        carrega = true;
        // The list must be cleared before Likes_Inicio runs, because Likes_Inicio reads the last
        // remaining row to choose its cursor.
        adapter.modelList.clear();
        recyclerView.swapAdapter(adapter, true);

        Likes_Inicio();
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessScrollListener_RecicleView() {

            // The page and count arguments are ignored. A load starts only when more pages may
            // exist and no request is in flight.
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                if (carrega && !buscando) {
                    Likes_Inicio();
                }

            }

        };
        recyclerView.addOnScrollListener(scrollListener);


    }


    /**
     * Requests the next 20 rows after the cursor date. For example, with an empty list it sends
     * "9999-99-99 99:99:99". After a page whose last row has date D, the trailing ad row also
     * carries D, so the next request sends D.
     */
    private void Likes_Inicio() {

        if (pg.getVisibility() != View.VISIBLE) {

            pg.setVisibility(View.VISIBLE);

        }
        buscando = true;

        // This is the value sent while the list is empty, before any row supplies a date.
        String data_cursor = "9999-99-99 99:99:99";
        if (adapter.getItemCount() > 0) {
            data_cursor = ((Likes_Postagem) adapter.getItem(adapter.getItemCount() - 1)).getData().trim();
        }
        // A final copy is needed because getParams, an anonymous override, reads it later on
        // Volley's side.
        final String data_envio = data_cursor;

        postRequest = new StringRequest(Request.Method.POST, "https://server.example/app/retorno_todos_likes_postagem_111.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }

                        // Cleared before parsing, so a parse error cannot leave paging blocked.
                        buscando = false;
                        try {

                            jArray = new JSONArray(response);

                            // A short page is taken as the last one. For example, 13 rows sets
                            // carrega to false, all 13 rows are still added with their ad row, and
                            // scrolling loads nothing more.
                            if (jArray.length() < 20) {
                                carrega = false;

                            }

                            // An empty page ends paging and stops the refresh spinner. If the list
                            // is still empty, one ad row with date "0" is added so the list is not
                            // blank, and no ad row follows it.
                            if (jArray.length() == 0) {

                                carrega = false;
                                if (swipeRefreshLayout != null) {

                                    swipeRefreshLayout.setRefreshing(false);

                                }
                                try {
                                    if (adapter.getItemCount() == 0) {
                                        addAnuncio("0");
                                    }
                                } catch (Exception ignored) {
                                }

                                return;
                            }

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json = jArray.getJSONObject(i);

                                // Only the digits of the id are kept, so stray characters around
                                // it are dropped.
                                m_id_destino = json.getString("id_cadastro").trim().replaceAll("\\D*", "");
                                m_link = json.getString("link_foto");
                                m_nome = json.getString("nick");
                                m_data = json.getString("data");
                                m_interesse = json.getString("interesse");
                                m_sexo = json.getString("sexo");
                                m_data_nasc = json.getString("data_nas");
                                m_status_men = json.getString("men_status");
                                m_status_perfil = json.getString("status");
                                m_tipo_like = json.getString("tipo_like_postagem");
                                m_reser = json.getString("reservado");
                                m_cont_comentario = json.getString("cont_comentario");
                                m_id_postagem = json.getString("id_postagem");
                                m_link_postagem = json.getString("link_postagem");
                                m_fcm = json.getString("fcm");
                                Log.e("JSON", "json: " + m_cont_comentario);

                                // Runs once per object, after all fifteen fields for that object
                                // are set.
                                addLista();

                            }
                            try {
                                // Adds one ad row after each non-empty page. m_data still holds
                                // the last object's date, which keeps the next cursor on that row.
                                addAnuncio(m_data);
                            } catch (Exception ignored) {
                            }


                        } catch (JSONException e) {
                            Log.e("log_erro_retor_lik_to", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                        // Reached on every path that does not return early, so the swipe spinner
                        // always stops here.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {


                // Cleared so a later scroll can retry. carrega is left as it was, so paging is not
                // ended by a network error.
                buscando = false;

                if (pg.getVisibility() != View.GONE) {
                    pg.setVisibility(View.GONE);
                }

                // Shows the toast only while an instance is live, since context is a static that
                // onDestroy can clear.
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
                params.put("data", data_envio);
                // Must match the 20 in the short-page check in the response handler, or paging
                // would end too early or never end.
                params.put("limit", "20");
                params.put("id_cadastro", Id_local.trim());

                return params;
            }


        };


        // Adding request to request queue
        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Likes");

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_online, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Home clears the task and restarts Home_Activity before finishing this screen. The reload
     * item runs the full reset. Every item, matched or not, is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                Intent i = new Intent(this, Home_Activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
                break;
            case R.id.recarregar:

                CarregaRecicleView();

                break;

        }
        return true;
    }


    /**
     * The new thread only hops back to the UI thread, where a snackbar with a check-connection
     * action is shown, and only if an instance is still live.
     */
    public void alertaInternet() {
        new Thread(new Runnable() {
            public void run() {

                Likes_Postagens_Activity.this.runOnUiThread(new Runnable() {

                    public void run() {

                        if (instance != null) {

                            SnackBar.SnackAction(Likes_Postagens_Activity.this, coordinatorLayout, Likes_Postagens_Activity.this.getString(R.string.erroConexao), Likes_Postagens_Activity.this.getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                });

            }
        }).start();

    }

    /**
     * Returns an action that opens the Wi-Fi picker by its intent action string. If no activity
     * handles it, the exception is swallowed and nothing happens.
     */
    public Runnable VerificaStatus() {
        return new Runnable() {
            public void run() {
                try {
                    Intent e = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                    startActivity(e);
                } catch (Exception ignored) {
                }
            }
        };
    }

    /**
     * Resumes all three banner views and the adapter's static banner. Each call has its own try,
     * so one failure does not stop the others.
     */
    @Override
    protected void onResume() {

        super.onResume();


        try {
            if (adView_1 != null) adView_1.resume();
        } catch (Exception ignored) {
        }
        try {
            if (adView_2 != null) adView_2.resume();
        } catch (Exception ignored) {
        }
        try {
            if (adView_3 != null) adView_3.resume();
        } catch (Exception ignored) {
        }
        try {
            if (Adapter_Likes_Postagem_RecicleView.adView_1_Likes_Postagem != null)
                Adapter_Likes_Postagem_RecicleView.adView_1_Likes_Postagem.resume();
        } catch (Exception ignored) {
        }


    }


    /**
     * Pauses the same four ad views when the activity stops, each in its own try; onResume undoes
     * this.
     */
    @Override
    protected void onStop() {
        super.onStop();

        try {
            if (adView_1 != null) adView_1.pause();
        } catch (Exception ignored) {
        }

        try {
            if (adView_2 != null) adView_2.pause();
        } catch (Exception ignored) {
        }

        try {
            if (adView_3 != null) adView_3.pause();
        } catch (Exception ignored) {
        }

        try {
            if (Adapter_Likes_Postagem_RecicleView.adView_1_Likes_Postagem != null)
                Adapter_Likes_Postagem_RecicleView.adView_1_Likes_Postagem.pause();
        } catch (Exception ignored) {
        }


    }

    /**
     * Pending tagged requests are cancelled first, so no response handler runs against the statics
     * cleared below. Ad views are destroyed, and OutOfMemoryError is caught there as well.
     */
    @Override
    protected void onDestroy() {

        CustomApplication.getInstance().cancelPendingRequests("Volley_Likes");

        try {
            if (adView_1 != null) adView_1.destroy();
        } catch (Exception | OutOfMemoryError ignored) {
        }

        try {
            if (adView_2 != null) adView_2.destroy();

        } catch (Exception | OutOfMemoryError ignored) {
        }

        try {
            if (adView_3 != null) adView_3.destroy();

        } catch (Exception | OutOfMemoryError ignored) {
        }
        try {
            if (Adapter_Likes_Postagem_RecicleView.adView_1_Likes_Postagem != null)
                Adapter_Likes_Postagem_RecicleView.adView_1_Likes_Postagem.destroy();
        } catch (Exception | OutOfMemoryError ignored) {
        }


        instance = null;

        // Statics are cleared only when this object is still the registered activity. If a newer
        // instance has already run onCreate, its references survive this older instance's
        // destruction. men, Nick, Link and the m_ fields are not cleared.
        if (activity == this) {
            activity = null;
            context = null;
            adapter = null;
            swipeRefreshLayout = null;
            recyclerView = null;
            layoutManager = null;
            linear_anuncio = null;
            coordinatorLayout = null;
            postRequest = null;
            adView_1 = null;
            adView_2 = null;
            adView_3 = null;
        }

        // Closes the database handle opened in onCreate, if it was created.
        if (datasource != null) {
            datasource.close();
        }
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();

    }

    /**
     * Back behaves like the home button: it clears the task, restarts Home_Activity and finishes
     * this screen.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(this, Home_Activity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();

    }


    /**
     * Shows the spinner, then does a full reset. The page response or error handler turns the
     * spinner off.
     */
    @Override
    public void onRefresh() {

        swipeRefreshLayout.setRefreshing(true);
        refreshList();
    }

    /**
     * A public entry point to the same reset as the reload menu item.
     */
    public void refreshList() {
        CarregaRecicleView();
    }


}
