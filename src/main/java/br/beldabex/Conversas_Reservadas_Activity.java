/*
 * Shows the user's reserved conversations as a paged list backed by a server and keeps a banner ad
 * on screen. Conversas_Inicio posts a date cursor to the server and parses the JSON array. Each
 * row is staged in the static m_* fields and appended through addLista, and an ad row from
 * addAnuncio follows each non-empty page. Scrolling near the end loads the next page until a short
 * page arrives. Static members (adapter, context, instance, Id_local) let other screens insert,
 * update or remove rows while this activity lives, and onDestroy clears them again.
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
import android.provider.Settings;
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

import classes.diversas.adapter.Adapter_Reservadas_RecicleView2;
import classes.diversas.bancos.DBAdapter;
import classes.diversas.model.Cadastro;
import classes.diversas.model.Mensagens;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Diversas;
import classes.diversas.util.EndlessScrollListener_RecicleView;
import classes.diversas.util.NotificationUtils;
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
 * Also acts as the swipe-to-refresh listener, so a pull gesture reloads the list from the first
 * page.
 */
public class Conversas_Reservadas_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static so the static helpers below can reach it; it is null once onDestroy has run for the
     * registered activity, and its rows live in the adapter's static modelList.
     */
    public static Adapter_Reservadas_RecicleView2 adapter;

    private static RecyclerView recyclerView;
    private static LinearLayoutManager layoutManager;
    ProgressBar pg;
    /**
     * Holds only the most recent page returned by the server.
     */
    private JSONArray jArray;

    /**
     * Scratch row reused by addLista, addAnuncio and Conversas_Inicio; each call overwrites it.
     */
    public static Mensagens men;
    /**
     * Becomes true once any banner in the fallback chain loads, so a later failure callback does
     * not start the next fallback.
     */
    private static Boolean carregou_anuncio = false;

    private static RelativeLayout linear_anuncio;

    private DBAdapter datasource;
    private Cadastro cadastro;

    /**
     * Staging fields: the response loop fills them for one JSON entry, then addLista reads them,
     * so a row is built only from the entry just parsed.
     */
    private static String m_id;
    private static String m_nome;
    private static String m_id_destino;
    private static String m_id_local;
    private static String m_data;
    private static String m_data_nasc;
    private static String m_sexo;
    private static String m_interesse;
    private static String m_status_men;
    private static String m_status_perfil;
    private static String m_link;
    private static String m_tipo;
    private static String m_origem;
    /**
     * Reset to "nao" before every row is built, so a new row never inherits a blocked state.
     */
    private static String bloqueado_chat = "nao";
    private static String bloqueado_video = "nao";
    private static String bloqueado_voz = "nao";
    private static String m_mensagem;
    private static String m_reser;
    private static String m_fcm;
    static Context context;
    static AppCompatActivity activity;

    /**
     * Cleared when a page comes back with fewer than 20 rows; the scroll listener then stops
     * asking for more.
     */
    boolean carrega = true;
    /**
     * True while a page request is in flight, so the scroll listener does not start a second,
     * overlapping load.
     */
    private Boolean buscando = false;

    static StringRequest postRequest;

    public static SwipeRefreshLayout swipeRefreshLayout;
    private static DrawerLayout coordinatorLayout;
    private Toolbar toolbar;

    /**
     * Bound to the main looper, so runnables posted through runOnUI run on the UI thread from any
     * caller.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null from onCreate until onDestroy or Sair; request code and callbacks check it before
     * enqueuing work or showing toasts.
     */
    public static Conversas_Reservadas_Activity instance;

    static Timer timer2;
    static Handler handler2;
    static TimerTask myTimerTask2;

    /**
     * Nick and Link are copied from the locally stored user record in onCreate.
     */
    public static String Nick;
    public static String Link;
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    private ImageLoader imageLoader;

    /**
     * The local user's id, taken from the stored record or, failing that, from the "id_cadastro"
     * preference; it decides whether a row was sent or received and is sent as id_cadastro.
     */
    static String Id_local;


    /**
     * Builds a conversation row (kind 1) from the staged m_* fields and appends it to the end of
     * the list. Must be called after the fields for one entry are set.
     */
    public static void addLista() {
        bloqueado_chat = "nao";
        bloqueado_voz = "nao";
        bloqueado_video = "nao";
        // The saved position for this peer comes from the "pos_" + peer-id preference and defaults
        // to "0" when none was stored.
        String pos = "0";
        if (PreferencesUtil.recuperarPreference(context, "pos_" + m_id_destino) != null) {
            pos = PreferencesUtil.recuperarPreference(context, "pos_" + m_id_destino);
        }
        men = new Mensagens(m_id, m_nome, m_data, m_id_destino, m_id_local,
                m_mensagem, m_link, m_status_men, m_status_perfil, m_data_nasc, m_sexo, m_interesse,
                m_tipo, m_origem, pos, m_reser, bloqueado_chat, bloqueado_voz, bloqueado_video, m_fcm, 1);

        adapter.insertItem(men);
        // After the append the new row is at getItemCount() - 1, so only that index is refreshed.
        adapter.notifyItemChanged(adapter.getItemCount()- 1);
    }


    /**
     * Appends an ad row (kind 2) that carries only a date. Because Conversas_Inicio reads the last
     * row's date as its paging cursor, giving the ad row the last conversation's date keeps the
     * cursor valid when the ad is the final item.
     */
    public static void addAnuncio(String data) {
        men = new Mensagens("0", "", data, "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",2);

        adapter.insertItem(men);
        adapter.notifyItemChanged(adapter.getItemCount()- 1);
    }

    /**
     * Clears one block flag ("chat", "voz" or "video") on rows whose peer id matches id, comparing
     * trimmed ids; any other tipo changes nothing. The adapter is not notified, so the change
     * shows when the rows are next bound.
     */
    public static void AtualizaMenu_Mensagens(String id, String tipo) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (Adapter_Reservadas_RecicleView2.modelList.get(i).getIdDestino().trim().equals(id.trim())) {
                try {
                    if (tipo.equals("chat")) {
                        Adapter_Reservadas_RecicleView2.modelList.get(i).setBloqueado_Chat("nao");
                    } else if (tipo.equals("voz")) {
                        Adapter_Reservadas_RecicleView2.modelList.get(i).setBloqueado_Voz("nao");
                    } else if (tipo.equals("video")) {
                        Adapter_Reservadas_RecicleView2.modelList.get(i).setBloqueado_Video("nao");
                    }
                } catch (Exception | OutOfMemoryError e) {

                }
            }
        }
    }

    /**
     * Lets code running on other threads run UI work on the main thread.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Hands the exit to Diversas.Sair_Reservado and then clears instance, so pending callbacks
     * that check it skip their UI work.
     */
    public static void Sair() {

        Diversas.Sair_Reservado(activity);
        instance = null;

    }

    /**
     * Removes rows whose trimmed peer id equals id, deletes that peer's saved position preference
     * and cancels the notification numbered by the peer id. Integer.valueOf throws for a
     * non-numeric id, which the catch absorbs, so the row is still removed.
     */
    public static void Excluir_Reservado(String id) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (Adapter_Reservadas_RecicleView2.modelList.get(i).getIdDestino().trim().equals(id.trim())) {
                adapter.removerItem(i);
                adapter.notifyDataSetChanged();
                Diversas.Apagar_Shared(context, "pos_" + id.trim());
                Log.e("Removeu", "posição = " + String.valueOf(i));
                try {
                    NotificationUtils.apagaNotificacao(context, Integer.valueOf(id.trim()));
                    Log.e(" Apagar id: ", id);
                } catch (Exception | OutOfMemoryError e) {

                }
            }
        }
    }

    /**
     * Handles a newly received message: any existing row for id_destino is removed, and a fresh
     * row marked "recebida" with Id_local as the local side is inserted at the top, so the latest
     * conversation always appears first.
     */
    public static void Atualiza_Mensagens(String id, String nick_destino, String data, String id_destino,
                                          String mensagem, String link, String status, String status_perfil,
                                          String data_nasc, String sexo, String interesse, String tipo, String reser, String fcm) {
        bloqueado_chat = "nao";
        bloqueado_voz = "nao";
        bloqueado_video = "nao";

        String pos = "0";
        if (PreferencesUtil.recuperarPreference(context, "pos_" + id_destino) != null) {
            pos = PreferencesUtil.recuperarPreference(context, "pos_" + id_destino);
        }
        Mensagens msg = new Mensagens(id, nick_destino, data, id_destino, Id_local, mensagem, link, status, status_perfil, data_nasc, sexo, interesse, tipo, "recebida",
                pos, reser, bloqueado_chat, bloqueado_voz, bloqueado_video, fcm,1);
        // The removal has to come before the insert, otherwise the new row at index 0 would match
        // the same peer id and be removed too.
        getAdapterItemPosition(id_destino); // Deleta o velho e adiciona o novo
        adapter.insertItemPosition(0, msg);
        adapter.notifyItemChanged(0);
    }

    /**
     * Removes rows whose trimmed peer id equals id and returns nothing.
     */
    private static void getAdapterItemPosition(String id) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (Adapter_Reservadas_RecicleView2.modelList.get(i).getIdDestino().trim().equals(id.trim())) {
                adapter.removerItem(i);
                Log.e("Removeu", "posição = " + String.valueOf(i));
            }
        }
    }

    /**
     * Updates rows for id_destino in place after the local user sends something: type, text and
     * origin "enviada" change, but the row's position does not. Any exception is swallowed.
     */
    public void AtualizarConversa(String id_destino, String mensagem, String tipo_conversa) {
        // Procura pelo mesmo id e atualiza novamente
        try {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (Adapter_Reservadas_RecicleView2.modelList.get(i).getIdDestino().trim().equals(id_destino.trim())) {
                    Adapter_Reservadas_RecicleView2.modelList.get(i).setTipo(tipo_conversa);
                    Adapter_Reservadas_RecicleView2.modelList.get(i).setOrigem("enviada");
                    Adapter_Reservadas_RecicleView2.modelList.get(i).setMensagem(mensagem);
                    adapter.notifyItemChanged(i);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the first banner and reruns the same three-step fallback chain as onCreate.
     * carregou_anuncio is not reset here, so if a banner already loaded earlier, a failure of this
     * new one does not move on to the fallbacks.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adView_1 != null) {
            adView_1.destroy();

        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        // The container is emptied first so only one banner is attached at a time.
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        // Iniciar Anuncio
        AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                // Falls back only if no banner has loaded yet; the failed view is destroyed before
                // a second one with a different unit id takes its place.
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();

                    }
                    adView_2 = new AdView(Conversas_Reservadas_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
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
                            // Same guard one level down; the third banner gets no listener, so its
                            // failure ends the chain.
                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();

                                }
                                adView_3 = new AdView(Conversas_Reservadas_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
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
     * Setup order matters: the layout first, then banners, views, the static references, the local
     * user id, the toolbar, the adapter and finally the first page load, which needs all of the
     * above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversas_reservadas);

        // adView_1 is static and may still hold a banner from an earlier instance, so it is
        // destroyed before being replaced.
        if (adView_1 != null) {
            adView_1.destroy();

        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        // Iniciar Anuncio
        AdRequest adRequest = new AdRequest.Builder().build();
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
                    adView_2 = new AdView(Conversas_Reservadas_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                    // In this chain the second banner is SMART_BANNER and the third is BANNER.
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
                                adView_3 = new AdView(Conversas_Reservadas_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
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
            // Relaxes the thread policy for the main thread, so disk or network calls made there
            // are not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_conversas);
        pg = (ProgressBar) findViewById(R.id.toolbar_progress_bar);
        buscando = false;

        // Publishes this instance through the static fields that the static helpers and callbacks
        // use.
        activity = this;
        instance = this;
        context = this;
        // Reset so the banner chain started above can fall back if the first banner fails.
        carregou_anuncio = false;

        try {
            // If the application object is not a CustomApplication, the cast fails, the error is
            // caught and the adapter receives a null loader.
            imageLoader = ((CustomApplication) getApplication()).getImageLoader();
        } catch (Exception e) {

        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        coordinatorLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);

        // Cadastro
        try {
            // Record 1 of the local database supplies the nickname, photo link and local id; any
            // failure leaves the previous values in place.
            datasource = new DBAdapter(this);
            datasource.open(); // Selecionar o cadastro
            cadastro = datasource.getCadastro(1);
            Nick = cadastro.getNick();
            Link = cadastro.getLink();
            Id_local = cadastro.getId_cadastro();
        } catch (Exception e) {

        }

        try {
            // Id_local is static, so a value left by an earlier instance also passes this check.
            // If the preference is missing, trim throws, the catch absorbs it and Id_local stays
            // null.
            if (Id_local == null) {
                Id_local = PreferencesUtil.recuperarPreference(this, "id_cadastro").trim();
            }
        } catch (Exception e) {

        }

        toolbar.setSubtitle(getString(R.string.chat_reservado));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter has to exist before CarregaRecicleView, which clears its list and attaches
        // it.
        adapter = new Adapter_Reservadas_RecicleView2(this, activity, imageLoader);
        CarregaRecicleView();

    }

    /**
     * Restarts the list from scratch: paging is turned back on, the shared model list is cleared,
     * the adapter is swapped in (dropping recycled views) and the first page is requested. Used by
     * onCreate, the reload menu item and swipe refresh.
     */
    private void CarregaRecicleView() {
        instance = this;
        carrega = true;
        Adapter_Reservadas_RecicleView2.modelList.clear();
        recyclerView.swapAdapter(adapter, true);

        // Carregar primeiras conversas
        Conversas_Inicio();
        // Carregar mais conversas ao rolar a lista
        recyclerView.clearOnScrollListeners();
        // Old listeners were cleared just above, so repeated reloads do not stack scroll listeners
        // that would each trigger loads.
        recyclerView.addOnScrollListener(new EndlessScrollListener_RecicleView() {
            public void onLoadMore(int page, int totalItemsCount) {
                // No load while a request is pending, or after a short page has marked the end.
                if (carrega && !buscando) {
                    Conversas_Inicio();
                }

            }
        });
    }

    /**
     * Requests one page of up to 20 conversations older than the last row shown and appends them.
     * It sets buscando while the request runs, and both callbacks clear it again.
     */
    private void Conversas_Inicio() {

        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }

        buscando = true;

        // The placeholder cursor is used only when the list is empty; string-wise it sorts after
        // any real timestamp in the same format.
        String data_inicio = "9999-99-99 99:99:99";
        if (adapter.getItemCount() > 0) {
            // The last item may be an ad row, which carries the date of the last conversation
            // before it, so the cursor still points at real data.
            men = (Mensagens) adapter.getItem(adapter.getItemCount() - 1);
            data_inicio = men.getData().trim();
        }
        final String data_busca = data_inicio;

        postRequest = new StringRequest(Request.Method.POST, "https://server.example/api/retorno_reservadas_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }

                        buscando = false;

                        try {
                            // convert String to JSONArray
                            jArray = new JSONArray(response);
                            // 20 matches the "limit" parameter below: a shorter page means the
                            // server has no more rows, e.g. 13 rows stops further scroll loads.
                            if (jArray.length() < 20) {
                                carrega = false;
                            }

                            if (jArray.length() == 0) { // Se não houver conversas trazer anuncio
                                carrega = false;

                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                                try {
                                    // The ad placeholder is added only when the whole list is
                                    // empty, so an empty follow-up page after real rows adds
                                    // nothing. Returning here skips the trailing ad row below.
                                    if (adapter.getItemCount() == 0) {
                                        addAnuncio("");
                                    }
                                } catch (Exception e) {

                                }
                                return;
                            }

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject entry = jArray.getJSONObject(i);

                                // Makes sure the peer is always the destination: for local id 42
                                // and an entry with id_local 7 and id_destino 42, the row gets
                                // local 42, destination 7 and origin "recebida"; otherwise the ids
                                // are kept and the origin is "enviada".
                                if (entry.getString("id_destino").equals(Id_local)) {
                                    m_id_local = entry.getString("id_destino");
                                    m_id_destino = entry.getString("id_local");
                                    m_nome = entry.getString("nick");
                                    m_mensagem = entry.getString("mensagem");
                                    m_origem = "recebida";
                                } else {
                                    m_id_local = entry.getString("id_local");
                                    m_id_destino = entry.getString("id_destino");
                                    m_nome = entry.getString("nick");
                                    m_mensagem = entry.getString("mensagem");
                                    m_origem = "enviada";
                                }

                                m_data_nasc = entry.getString("data_nas");
                                m_sexo = entry.getString("sexo");
                                m_interesse = entry.getString("interesse");
                                m_status_men = entry.getString("men_status");
                                m_status_perfil = entry.getString("status");
                                m_link = entry.getString("link_foto");
                                m_tipo = entry.getString("tipo");
                                m_data = entry.getString("data");
                                m_reser = entry.getString("reser");
                                // Keeps only the digits of the id, so "a12b3" becomes "123".
                                m_id = entry.getString("id").trim().replaceAll("\\D*", "");
                                m_fcm = entry.getString("fcm");

                                // Adiciona na Recicle View
                                addLista();

                            }

                            try {
                                // One ad row follows each non-empty page, dated with that page's
                                // last conversation.
                                addAnuncio(m_data);
                            } catch (Exception e) {

                            }

                        } catch (JSONException e) {
                            // Erro no servidor
                            Log.e("log_erro_retor_reser", "Error parsing data " + e.toString());
                            // Rows appended before the parse error stay in the list; only a toast
                            // is shown.
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }

                        }

                        // Stops the refresh spinner on both the success and parse-error paths; the
                        // empty-page path already did this before returning.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clearing buscando lets a later scroll retry the same page, because
                        // carrega is left unchanged.
                        buscando = false;
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }

                        // Skips the toast once the activity is gone, when context may already be
                        // null.
                        if (instance != null) {

                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                }

        ) {
            // Sends the date cursor captured when the request was built, the page size of 20 and
            // the local user id.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Adding parameters
                Map<String, String> params = new Hashtable<String, String>();
                String data = data_busca;

                params.put("data", data);
                params.put("limit", "20");
                params.put("id_cadastro", Id_local.trim());

                return params;
            }
        };
        // The tag lets onDestroy cancel any page request still pending.
        if (Conversas_Reservadas_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_coversas");
        }
    }

    /**
     * Asks the server to delete every conversation for id. Only a JSON reply whose "resposta" is
     * "ok" clears the local list and each row's saved position; a missing or unparsable field
     * counts as a failure and shows a toast.
     */
    private void Excluir(final String id) {

        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }

        StringRequest request = new StringRequest(Request.Method.POST, "https://server.example/api/excluir_todas_conversas_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }

                        String resposta = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            resposta = jsonObject.getString("resposta");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if (resposta != null && resposta.trim().equals("ok")) {
                            try {
                                for (int i = 0; i < adapter.getItemCount(); i++) {
                                    Diversas.Apagar_Shared(context, "pos_" + Adapter_Reservadas_RecicleView2.modelList.get(i).getIdDestino().trim());
                                }
                                Adapter_Reservadas_RecicleView2.modelList.clear();
                                // Setting the adapter again redraws the list after the shared
                                // model list was emptied.
                                recyclerView.setAdapter(adapter);
                            } catch (Exception e) {

                            }

                        } else {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }
                        Toast toast = Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT);
                        toast.show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Adding parameters
                Map<String, String> params = new Hashtable<String, String>();

                params.put("id_cadastro", id);

                return params;
            }
        };

        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(request, "Volley_coversas");
        }
    }


    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.menu_conversas, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every branch returns true, including items not handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                Intent intent = new Intent(this, Home_Activity.class);
                // Up navigation opens Home as a new task with the old task cleared, then finishes
                // this screen, the same as onBackPressed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;

            case R.id.recarregar:
                CarregaRecicleView();
                break;

            case R.id.bloqueados_reservado:

                intent = new Intent(this, Bloqueados_Reservados_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent action tells the block-list screen which kind of block to show; the
                // two cases below send "voz" and "video".
                intent.setAction("chat");
                startActivity(intent);
                break;

            case R.id.bloqueados_voz:

                intent = new Intent(this, Bloqueados_Reservados_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("voz");
                startActivity(intent);
                break;

            case R.id.bloqueados_video:

                intent = new Intent(this, Bloqueados_Reservados_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("video");
                startActivity(intent);
                break;

            case R.id.action_ajuda:

                final AlertaDialog alert = new AlertaDialog();
                alert.DialogAlerta(this, getString(R.string.ajuda), getString(R.string.ajuda_contato), getString(R.string.ok));
                break;

            case R.id.excluir_conversas:
                try {
                    // The deletion runs only if the user taps the "sim" action on the snackbar;
                    // the runnable from Excluir_Todas is that action.
                    SnackBar.SnackAction(context, coordinatorLayout, context.getString(R.string.confirma_excluir_conversas),
                            context.getString(R.string.sim), Excluir_Todas());
                } catch (Exception e) {

                }

                break;
        }

        return true;
    }

    /**
     * The runnable reads the stored "id_cadastro" only when it runs, then calls Excluir with it.
     */
    public Runnable Excluir_Todas() {

        Runnable r = new Runnable() {
            public void run() {
                String id = PreferencesUtil.recuperarPreference(context, "id_cadastro");

                Excluir(id);
            }
        };

        return r;
    }

    /**
     * The background thread only posts back to the UI thread, where a snackbar offers to open
     * network settings through VerificaStatus. Nothing is shown once instance is null.
     */
    public void alertaInternet() {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {

                        if (instance != null) {
                            SnackBar.SnackAction(Conversas_Reservadas_Activity.this, coordinatorLayout,
                                    Conversas_Reservadas_Activity.this.getString(R.string.erroConexao),
                                    Conversas_Reservadas_Activity.this.getString(R.string.verificar_conexao), VerificaStatus());

                        }

                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Opens the system Wi-Fi picker; if no activity handles that action, the exception is caught
     * and nothing happens.
     */
    public Runnable VerificaStatus() {

        Runnable r = new Runnable() {
            public void run() {
                try {
                    Intent i = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                    startActivity(i);
                } catch (Exception e) {

                }
            }
        };

        return r;
    }

    /**
     * Resumes each banner, including the adapter's in-list banner, each in its own try so one
     * failure does not skip the others.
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
            if (Adapter_Reservadas_RecicleView2.adView_1_Conversas != null) {
                Adapter_Reservadas_RecicleView2.adView_1_Conversas.resume();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Mirror of onResume: pauses the same four banners independently.
     */
    @Override
    protected void onPause() {
        super.onPause();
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
            if (Adapter_Reservadas_RecicleView2.adView_1_Conversas != null) {
                Adapter_Reservadas_RecicleView2.adView_1_Conversas.pause();

            }
        } catch (Exception e) {

        }
    }

    /**
     * Pending page and delete requests are cancelled first, so their callbacks are not delivered
     * after the views and statics below are cleared.
     */
    @Override
    protected void onDestroy() {
        CustomApplication.getInstance().cancelPendingRequests("Volley_coversas");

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
            if (Adapter_Reservadas_RecicleView2.adView_1_Conversas != null) {
                Adapter_Reservadas_RecicleView2.adView_1_Conversas.destroy();

            }
        } catch (Exception | OutOfMemoryError e) {

        }
        instance = null;
        // Statics are cleared only if this is still the registered activity; if a newer instance
        // has already set activity in its onCreate, its references are kept.
        if (activity == this) {
            activity = null;
            context = null;
            adapter = null;
            recyclerView = null;
            layoutManager = null;
            swipeRefreshLayout = null;
            coordinatorLayout = null;
            linear_anuncio = null;
            adView_1 = null;
            adView_2 = null;
            adView_3 = null;
        }
        if (null != datasource) {
            datasource.close();
        }

        // Both calls only ask the runtime to collect garbage; they do not force it.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Back behaves like Up: Home becomes the root of a fresh task and this screen finishes.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, Home_Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The spinner is switched on here and switched off by the response or error handling in
     * Conversas_Inicio.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        refreshList();
    }

    /**
     * Public entry point for reloading the list from the first page.
     */
    public void refreshList() {
        //Codigo para atualizar a lista com novos itens
        CarregaRecicleView();

    }

}
