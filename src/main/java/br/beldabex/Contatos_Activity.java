/*
 * Shows the user's contact list and the friend requests they have sent and received, one list at a
 * time, with three radio buttons choosing the list, and keeps a banner ad in the linerAnuncio
 * container. CarregaRecicleView builds a fresh adapter for the checked list and calls the matching
 * Retorno_ method. That method POSTs through the app's Volley queue and appends the JSON rows it
 * gets back. The endless scroll listener calls the same method again for further pages of Limit
 * rows, using the date of the last loaded item as the cursor. The flags buscando and carrega are
 * shared by all three loaders: the first stops overlapping requests and the second stops paging
 * once a short page arrives. Static fields expose the adapters and views so static helpers such as
 * setOffLine, aceita_Contatos and AtualizaMenu_Contatos can edit rows from outside, and onDestroy
 * clears those fields.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import classes.diversas.adapter.Adapter_Contatos_RecicleView;
import classes.diversas.adapter.Adapter_Solicitacoes_Enviadas_RecicleView;
import classes.diversas.adapter.Adapter_Solicitacoes_Recebidas_RecicleView;
import classes.diversas.bancos.DBAdapter;
import classes.diversas.model.Cadastro;
import classes.diversas.model.Contatos;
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
 * Implements OnRefreshListener so a pull on swipeRefreshLayout comes back to onRefresh, which
 * reloads whichever list is checked.
 */
public class Contatos_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Banner chain: adView_1 is tried first, adView_2 only if adView_1 fails, and adView_3 only if
     * adView_2 fails too. They are static, so they outlive a single activity until onDestroy nulls
     * them.
     */
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    /**
     * True while more pages may exist. CarregaRecicleView sets it back to true on every reload,
     * and a response with fewer than Limit rows sets it false, after which onLoadMore sends
     * nothing.
     */
    boolean carrega = true;
    static TimerTask myTimerTask2;
    static Timer timer2;
    static Handler handler2;
    /**
     * Set true by whichever banner loads first; once it is true, a later failure callback no
     * longer swaps in the next banner. It is static, so onCreate resets it for each new activity.
     */
    private static Boolean carregou_anuncio = false;
    /**
     * Last page parsed by any of the three response listeners; each response replaces it.
     */
    private JSONArray jArray;
    /**
     * Scratch holder reused by the loaders, by getParams and by setOffLine; its value only matters
     * inside the call that has just assigned it.
     */
    public static Contatos mod_contatos;
    public static Contatos mod_solicitacoes_enviadas;
    public static Contatos mod_solicitacoes_recebidas;
    private DBAdapter datasource;
    private Cadastro cadastro;
    /**
     * data_online of the last row in the most recent contacts page, copied into the trailing
     * type-2 item so that getParams can read the next cursor from the end of the list.
     */
    private static String data_onlie;
    static Context context;
    /**
     * Page size sent to the server and compared against each response; a page shorter than this
     * ends paging. For example, asking for 20 and getting 13 rows sets carrega to false.
     */
    private static int Limit = 20;
    private static LinearLayoutManager layoutManager;
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static RadioButton radioContatos;
    public static RadioButton radioEnviadas;
    public static RadioButton radioRecebidas;
    private static RecyclerView recyclerView;
    private static DrawerLayout coordinatorLayout;
    private static RelativeLayout linear_anuncio;
    /**
     * True from the moment a loader builds its request until that request's response or error
     * arrives; onLoadMore sends nothing while it is true.
     */
    private Boolean buscando = false;
    private EndlessScrollListener_RecicleView scrollListener;
    static AppCompatActivity activity;
    /**
     * The live activity, or null after onDestroy or Sair. Response and error listeners check it
     * before redrawing the list or showing a toast.
     */
    public static Contatos_Activity instance;
    private ImageLoader imageLoader;
    public static Adapter_Contatos_RecicleView adapter_contatos;
    public static Adapter_Solicitacoes_Enviadas_RecicleView adapter_solicitacoes_enviadas;
    public static Adapter_Solicitacoes_Recebidas_RecicleView adapter_solicitacoes_recebidas;
    /**
     * Nick and Link of the local profile, read from row 1 of the local database in onCreate.
     */
    public static String Nick, Link;

    private Toolbar toolbar;

    /**
     * Local user's id, sent as id_cadastro in every request. It comes from the database, or from
     * the id_cadastro preference when the database gave none.
     */
    static String Id_local;
    /**
     * Most recent request built by any loader; each loader overwrites it just before queueing.
     */
    static StringRequest postRequest;

    /**
     * Posts the runnable to the main looper, so static callers on any thread can reach this
     * activity's views.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    ProgressBar pg;

    /**
     * Hands the static activity to Diversas.Sair_Reservado and then clears instance, so pending
     * listeners that check instance stop acting on this screen.
     */
    public static void Sair() {
        Diversas.Sair_Reservado(activity);
        instance = null;
    }


    /**
     * Returns false when a row with the same trimmed id is already in the contacts list and true
     * when it is not, so true means the row may be added. For example, a list holding "42" and an
     * incoming " 42" gives false. It reads the static modelList, bounded by the adapter's item
     * count.
     */
    private static Boolean getId_Repetido(String Id_contato) {
        for (int i = 0; i < adapter_contatos.getItemCount(); i++) {

            if (Adapter_Contatos_RecicleView.modelList.get(i).getId_Contato().trim().equals(Id_contato.trim())) {

                return false;
            }
        }
        return true;
    }

    /**
     * Clears one block flag on every contacts row whose trimmed id matches Id_contato, by setting
     * it to the string "null": Acao "chat" clears chat, "voz" voice and "video" video, and any
     * other value changes nothing. Only the model changes; nothing here asks the adapter to redraw
     * the row. Does nothing while adapter_contatos is null, such as after onDestroy.
     */
    public static void AtualizaMenu_Contatos(String Id_contato, String Acao) {

        for (int i = 0; adapter_contatos != null && i < adapter_contatos.getItemCount(); i++) {

            if (Adapter_Contatos_RecicleView.modelList.get(i).getId_Contato().trim().equals(Id_contato.trim())) {
                try{
                    if (Acao.equals("chat")) {
                        Adapter_Contatos_RecicleView.modelList.get(i).setBloqueado_Chat("null");
                    } else if (Acao.equals("voz")) {
                        Adapter_Contatos_RecicleView.modelList.get(i).setBloqueado_Voz("null");
                    } else if (Acao.equals("video")) {
                        Adapter_Contatos_RecicleView.modelList.get(i).setBloqueado_Video("null");
                    }
                }catch (Exception | OutOfMemoryError e){}
            }

        }
    }

    /**
     * Removes from the received-requests list each row whose trimmed id equals fk_id, through the
     * adapter's removerItem. An exception from a removal is swallowed and the loop goes on;
     * nothing happens while that adapter is null.
     */
    public static void aceita_Contatos(String fk_id) {
        for (int i = 0; adapter_solicitacoes_recebidas != null && i < adapter_solicitacoes_recebidas.getItemCount(); i++) {

            if (Adapter_Solicitacoes_Recebidas_RecicleView.modelList.get(i).getId_Contato().trim().equals(fk_id.trim())) {
                try{
                    adapter_solicitacoes_recebidas.removerItem(i);
                }catch (Exception | OutOfMemoryError e){}
            }
        }
    }

    /**
     * Marks the contacts row for id_cadastro as "off" and then rebuilds it as a new type-1
     * Contatos from the row's current getters. Any exception in the process is swallowed, so a
     * failure leaves the row as far as it got.
     */
    public static void setOffLine(String id_cadastro) {
        Log.e("setOffLine: ",id_cadastro);
        for (int i = 0; adapter_contatos != null && i < adapter_contatos.getItemCount(); i++) {

            if (Adapter_Contatos_RecicleView.modelList.get(i).getId_Contato().trim().equals(id_cadastro.trim())) {
                try{
                    Adapter_Contatos_RecicleView.modelList.get(i).setOffLine("off");

                    String nick=Adapter_Contatos_RecicleView.modelList.get(i).getNick();
                    String sendmenstatus=Adapter_Contatos_RecicleView.modelList.get(i).getData_Online();
                    String foto=Adapter_Contatos_RecicleView.modelList.get(i).getLink();
                    String sexo=Adapter_Contatos_RecicleView.modelList.get(i).getSexo();
                    String interesse=Adapter_Contatos_RecicleView.modelList.get(i).getInteresse();
                    String data_nas=Adapter_Contatos_RecicleView.modelList.get(i).getData_nas();
                    String id_cadastro_get=Adapter_Contatos_RecicleView.modelList.get(i).getId_Contato();
                    String status=Adapter_Contatos_RecicleView.modelList.get(i).getStatus();
                    String online=Adapter_Contatos_RecicleView.modelList.get(i).getOnline();
                    String bloqueado_chat = Adapter_Contatos_RecicleView.modelList.get(i).getBloqueado_Chat();
                    String bloqueado_voz = Adapter_Contatos_RecicleView.modelList.get(i).getBloqueado_Voz();
                    String bloqueado_video = Adapter_Contatos_RecicleView.modelList.get(i).getBloqueado_Video();
                    String reservado = Adapter_Contatos_RecicleView.modelList.get(i).getReservado();
                    String status_perfil = Adapter_Contatos_RecicleView.modelList.get(i).getStatus_Perfil();
                    String fcm = Adapter_Contatos_RecicleView.modelList.get(i).getFcm();

                    // Replace the row so the adapter redraws it as offline
                    mod_contatos = new Contatos(id_cadastro_get, foto, nick, status, sendmenstatus, online, bloqueado_chat, bloqueado_voz, bloqueado_video, sexo, interesse, data_nas, status_perfil, reservado, fcm, 1);
                    // Removing and then inserting at the same index keeps the row in the same
                    // place in the list.
                    adapter_contatos.removerItem(i);
                    adapter_contatos.insertItemPosition(i, mod_contatos);
                }catch (Exception e1){}
            }

        }
    }


    /**
     * Rebuilds the banner chain for the new configuration: any existing adView_1 is destroyed and
     * a new one replaces it in linerAnuncio. carregou_anuncio keeps its value here, so if a banner
     * has already loaded in this activity, a failure of the new adView_1 does not start the
     * fallback.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // Emptying the container first means only one banner sits in it at a time.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        // One AdRequest is built here and reused for every banner in the chain.
        final AdRequest adRequest = new AdRequest.Builder().build();

        // On failure, fall back to a second and then a third banner
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;

                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");

                // Falls back only while no banner has loaded; the failed view is destroyed before
                // the next one takes its place in the container.
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Contatos_Activity.this);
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

                            // Code to be executed when an ad finishes loading.
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            // Last step of the chain: adView_3 gets no listener, so if it fails
                            // nothing more is tried.
                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(Contatos_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);

                                adView_3.loadAd(adRequest);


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
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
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
        // The listener is attached before loading starts, so the first result reaches it.
        adView_1.loadAd(adRequest);

    }

    /**
     * Sets up the layout and the banner chain, binds views to the static fields and finds the
     * local user's id. It then picks the starting list from the launch intent and loads it.
     * Finally it signs the user in as online when the teste_online preference is missing or "off".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contatos);
        // adView_1 is static and may still hold the banner of an earlier instance, so it is
        // destroyed before a new one is made.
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

        // On failure, fall back to a second and then a third banner
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;

                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");

                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Contatos_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                    adView_2.setAdSize(AdSize.SMART_BANNER);
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;

                            // Code to be executed when an ad finishes loading.
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Code to be executed when an ad request fails.
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(Contatos_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                                adView_3.setAdSize(AdSize.BANNER);
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);

                                adView_3.loadAd(adRequest);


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
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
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


        // On API levels above 9, replaces the main thread's StrictMode policy with one that
        // permits all operations.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));

        radioContatos = (RadioButton) findViewById(R.id.radioContatos);
        radioEnviadas = (RadioButton) findViewById(R.id.radioSEnviadas);
        radioRecebidas = (RadioButton) findViewById(R.id.radioSRecebidas);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_contatos);

        pg = (ProgressBar) findViewById(R.id.toolbar_progress_bar);

        buscando = false;
        // From here on, the static activity, instance and context all point at this activity,
        // which is what the static helpers and listeners use.
        activity = this;

        instance = this;
        context = this;

        // Reset so that a flag left true by an earlier instance does not stop the fallback chain
        // started above.
        carregou_anuncio = false;

        // If this throws, imageLoader stays null and the adapters are given null.
        try{
            imageLoader = ((CustomApplication) getApplication()).getImageLoader();
        }catch (Exception e){}



        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        coordinatorLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // Row 1 of the local database supplies Nick, Link and Id_local; any failure leaves them as
        // they were, and the database stays open until onDestroy closes it.
        try {
            datasource = new DBAdapter(this);
            datasource.open();
            cadastro = datasource.getCadastro(1);
            Contatos_Activity.Nick = cadastro.getNick();
            Contatos_Activity.Link = cadastro.getLink();
            Contatos_Activity.Id_local = cadastro.getId_cadastro();


        } catch (Exception e) {}

        // Falls back to the stored preference when the database gave no id.
        try {
            if (Contatos_Activity.Id_local == null) {
                Contatos_Activity.Id_local = PreferencesUtil.recuperarPreference(this, "id_cadastro").trim();
            }
        } catch (Exception e) {}


        // Each radio cancels the queued requests of the other two lists before reloading, so a
        // late response for the list just left is not delivered into the new one.
        radioContatos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomApplication.getInstance().cancelPendingRequests("Volley_Solicitacoes_env");
                CustomApplication.getInstance().cancelPendingRequests("Volley_Solicitacoes_rec");
                CarregaRecicleView();
            }
        });

        radioEnviadas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomApplication.getInstance().cancelPendingRequests("volley_contatos");
                CustomApplication.getInstance().cancelPendingRequests("Volley_Solicitacoes_rec");
                CarregaRecicleView();
            }
        });

        radioRecebidas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomApplication.getInstance().cancelPendingRequests("volley_contatos");
                CustomApplication.getInstance().cancelPendingRequests("Volley_Solicitacoes_env");
                CarregaRecicleView();
            }
        });

        // An extra "teste" equal to "recebida" opens the received-requests list; any other value,
        // the string "null" or no extra opens contacts. setChecked does not fire the click
        // listeners, so the list is loaded explicitly below.
        String resultado = getIntent().getStringExtra("teste");
        if (resultado != null && !resultado.equals("null")) {
            if (resultado.equals("recebida")) {
                radioRecebidas.setChecked(true);
            }else{
                radioContatos.setChecked(true);
            }
        } else {
            radioContatos.setChecked(true);
        }

        CarregaRecicleView();

        // Calls Diversas.EntrarOnline when the teste_online preference is missing or equals "off";
        // any other stored value skips the call.
        if (PreferencesUtil.recuperarPreference(this, "teste_online") != null) {
            if (PreferencesUtil.recuperarPreference(this, "teste_online").equals("off")) {
                Diversas.EntrarOnline(this);
            }
        }else{
            Diversas.EntrarOnline(this);
        }
    }

    /**
     * Starts the checked list from scratch. The radios are disabled until the first response or
     * error enables them again, carrega goes back to true, and a new adapter is created, emptied
     * and swapped in before its first page is requested. If no radio is checked, no list loads,
     * but the scroll listener is still replaced.
     */
    private void CarregaRecicleView() {
        radioEnviadas.setEnabled(false);
        radioRecebidas.setEnabled(false);
        radioContatos.setEnabled(false);
        instance = this;
        carrega = true;
        if (this.radioContatos.isChecked()) {

            try{
                toolbar.setSubtitle(getString(R.string.contatos));
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(true);

            }catch (Exception e){}

            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            adapter_contatos = new Adapter_Contatos_RecicleView(this, activity, imageLoader);

            // modelList is read through the class elsewhere in this activity, so clearing it drops
            // rows a previous adapter left behind. swapAdapter with true also drops the old
            // adapter's recycled views.
            adapter_contatos.modelList.clear();
            recyclerView.swapAdapter(adapter_contatos, true);

            Retorno_Contatos();

        } else if (this.radioEnviadas.isChecked()) {

            try{
                toolbar.setSubtitle(getString(R.string.solicitacoes_enviadas));
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(true);

            }catch (Exception e){}

            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            adapter_solicitacoes_enviadas = new Adapter_Solicitacoes_Enviadas_RecicleView(this, activity, imageLoader);

            adapter_solicitacoes_enviadas.modelList.clear();
            recyclerView.swapAdapter(adapter_solicitacoes_enviadas, true);

            Retorno_Solicitacoes_Enviadas();


        } else if (this.radioRecebidas.isChecked()) {

            try{
                toolbar.setSubtitle(getString(R.string.solicitacoes_recebidas));
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayUseLogoEnabled(true);

            }catch (Exception e){}

            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            adapter_solicitacoes_recebidas = new Adapter_Solicitacoes_Recebidas_RecicleView(this, activity, imageLoader);

            adapter_solicitacoes_recebidas.modelList.clear();

            recyclerView.swapAdapter(adapter_solicitacoes_recebidas, true);

            Retorno_Solicitacoes_Recebidas();
        }

        // Only one scroll listener is attached at a time; the old one is removed so two listeners
        // cannot both fire a fetch.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new EndlessScrollListener_RecicleView() {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                if (carrega) {
                    radioEnviadas.setEnabled(false);
                    radioRecebidas.setEnabled(false);
                    radioContatos.setEnabled(false);
                    if (!buscando) {
                        if (radioContatos.isChecked()) {
                            Retorno_Contatos();
                        } else if (radioEnviadas.isChecked()) {

                            Retorno_Solicitacoes_Enviadas();
                        } else if (radioRecebidas.isChecked()) {

                            Retorno_Solicitacoes_Recebidas();
                        }
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

    }

    /**
     * Pull-to-refresh cancels every list's pending request, keeps the spinner showing and reloads
     * the checked list; the response or error listener later hides the spinner.
     */
    @Override
    public void onRefresh() {
        CustomApplication.getInstance().cancelPendingRequests("volley_contatos");
        CustomApplication.getInstance().cancelPendingRequests("Volley_Solicitacoes_env");
        CustomApplication.getInstance().cancelPendingRequests("Volley_Solicitacoes_rec");
        swipeRefreshLayout.setRefreshing(true);
        refreshList();
    }

    /**
     * Public entry point that reloads the checked list.
     */
    public void refreshList() {
        CarregaRecicleView();
    }

    /**
     * Requests the next page of contacts and appends the new rows. After each page it adds a
     * type-2 item carrying the page's last data_online, and getParams reads the cursor from the
     * list's last item, which is that trailing item. For example, a full page of 20 whose last row
     * has data_online T adds the new rows plus one item holding T, so the next request sends
     * data=T. A page of 7 does the same and also sets carrega to false.
     */
    private void Retorno_Contatos() {
        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }

        buscando = true;
        postRequest = new StringRequest(Request.Method.POST, "https://server.example/app/retorno_contatos_111.php",
                new Response.Listener< String >()
                {
                    @Override
                    public void onResponse( String response ) {
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }
                        // buscando is cleared before parsing, so even a malformed response lets
                        // onLoadMore ask again.
                        buscando = false;
                        try
                        {
                            jArray = new JSONArray(response);
                            if (jArray.length() < Limit) {
                                carrega = false;
                            }
                            // Empty page: paging stops, and if the list is still empty a single
                            // type-2 item with blank fields is inserted in place of rows. The
                            // radios and spinner are reset here because the method returns before
                            // the reset at the end.
                            if (jArray.length() == 0) {
                                carrega = false;
                                radioEnviadas.setEnabled(true);
                                radioRecebidas.setEnabled(true);
                                radioContatos.setEnabled(true);

                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                try {
                                    if (adapter_contatos.getItemCount() == 0) {
                                        mod_contatos = new Contatos("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 2);
                                        adapter_contatos.insertItem(mod_contatos);
                                    }
                                } catch (Exception e) {}

                                return;
                            }

                            for(int i = 0; i < jArray.length(); i++) {

                                JSONObject row = jArray.getJSONObject(i);
                                // Keep only the digits of the id; the contact is whichever side is not the local user
                                String id = row.getString("id_solicitante").trim().replaceAll("\\D*", "");

                                // Example: an id_solicitante of "7" equal to the stored
                                // id_cadastro "7" means the local user made the request, so the
                                // contact is id_solicitado instead.
                                if (id.equals(PreferencesUtil.recuperarPreference(context,"id_cadastro"))) {
                                    id = row.getString("id_solicitado").trim().replaceAll("\\D*", "");
                                }
                                mod_contatos = new Contatos(id, row.getString("link_foto"), row.getString("nick"), row.getString("men_status"), row.getString("data_online"), row.getString("online"), row.getString("fk_id_bloqueado"),row.getString("id_voz"),row.getString("id_video"), row.getString("sexo"), row.getString("interesse"), row.getString("data_nas"), row.getString("status"), row.getString("reservado"),row.getString("fcm"), 1);
                                data_onlie = row.getString("data_online");
                                // Ids already in the list, as getId_Repetido reports them, are not
                                // inserted again.
                                if (getId_Repetido(id)) {
                                    adapter_contatos.insertItem(mod_contatos);

                                }
                            }
                            // Trailing type-2 item whose data_online becomes the cursor for the
                            // next page. Unlike the blank item above, its three block fields are
                            // null.
                            try {
                                mod_contatos = new Contatos("", "", "", "", data_onlie, "", null, null, null, "", "", "", "", "", "", 2);
                                adapter_contatos.insertItem(mod_contatos);
                            } catch (Exception e) {}
                            // The list is redrawn only while the activity is alive.
                            if (instance != null) {
                                adapter_contatos.notifyDataSetChanged();
                            }
                        }
                        catch (JSONException e)
                        {
                            Log.e("log_erro_retor_conta", "Error parsing data "+ e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            radioEnviadas.setEnabled(true);
                            radioRecebidas.setEnabled(true);
                            radioContatos.setEnabled(true);
                        }
                        // Reached after a non-empty page or a parse error; hides the refresh
                        // spinner and enables the radios again.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        radioEnviadas.setEnabled(true);
                        radioRecebidas.setEnabled(true);
                        radioContatos.setEnabled(true);
                    }
                },


                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse( VolleyError error ) {
                        buscando = false;
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }
                        radioEnviadas.setEnabled(true);
                        radioRecebidas.setEnabled(true);
                        radioContatos.setEnabled(true);
                        if (instance != null) {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                }
        )
        {
            // Runs when Volley builds the request body, so it reads the list as it stands at send
            // time. With an empty list the placeholder date is sent as the cursor; otherwise the
            // trimmed data_online of the last item is sent. limit carries Limit and id_cadastro
            // the trimmed Id_local.
            @Override
            protected Map< String, String > getParams() throws AuthFailureError
            {
                Map< String, String > params = new Hashtable< String, String >();
                String data = "9999-99-99 99:99:99";
                if (adapter_contatos.getItemCount() > 0) {
                    mod_contatos = (Contatos) adapter_contatos.getItem(adapter_contatos.getItemCount() - 1);
                    data = mod_contatos.getData_Online().trim();
                }
                params.put("data", data);
                params.put("limit", String.valueOf(Limit));
                params.put("id_cadastro", Id_local.trim());
                Log.e("data : ", data);
                return params;
            }
        };

        // The tag volley_contatos lets the radio listeners, onRefresh and onDestroy cancel this
        // request.
        CustomApplication.getInstance().addToRequestQueue(postRequest, "volley_contatos");

    }

    /**
     * Pages through the requests the user has sent, as Retorno_Contatos does for contacts. The
     * other side is id_solicitado, and data_solicitacao is both the row date and the cursor. Every
     * row is inserted without a duplicate check, and no trailing or empty-list item is added.
     */
    private void Retorno_Solicitacoes_Enviadas() {
        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }

        buscando = true;
        postRequest = new StringRequest(Request.Method.POST, "https://server.example/app/retorno_solicitacoes_enviadas_111.php",
                new Response.Listener< String >()
                {
                    @Override
                    public void onResponse( String response ) {
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }
                        buscando = false;

                        try
                        {
                            jArray = new JSONArray(response);
                            if (jArray.length() < Limit) {
                                carrega = false;
                            }
                            // Empty page: paging stops and, unlike contacts, the list is simply
                            // left empty.
                            if (jArray.length() == 0) {
                                carrega = false;
                                radioEnviadas.setEnabled(true);
                                radioRecebidas.setEnabled(true);
                                radioContatos.setEnabled(true);

                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                                return;
                            }
                            Log.e("JSON","json " + jArray.toString());

                            for(int i = 0; i < jArray.length(); i++) {

                                JSONObject row = jArray.getJSONObject(i);
                                // Only the digits of id_solicitado are kept; for example " 15x "
                                // becomes "15".
                                String id = row.getString("id_solicitado").trim().replaceAll("\\D*", "");

                                // Rows use the ten-argument Contatos form, which carries no online
                                // or block fields.
                                mod_solicitacoes_enviadas = new Contatos(id, row.getString("link_foto"), row.getString("nick"), row.getString("men_status"), row.getString("data_solicitacao"), row.getString("sexo"), row.getString("interesse"), row.getString("data_nas"), row.getString("status"), row.getString("fcm"));
                                adapter_solicitacoes_enviadas.insertItem(mod_solicitacoes_enviadas);
                            }
                            if (instance != null) {
                                adapter_solicitacoes_enviadas.notifyDataSetChanged();
                            }
                        }
                        catch (JSONException e)
                        {
                            Log.e("log_erro_retor_soli1", "Error parsing data "+ e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            radioEnviadas.setEnabled(true);
                            radioRecebidas.setEnabled(true);
                            radioContatos.setEnabled(true);
                        }
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        radioEnviadas.setEnabled(true);
                        radioRecebidas.setEnabled(true);
                        radioContatos.setEnabled(true);
                    }
                },


                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse( VolleyError error ) {
                        buscando = false;
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }
                        radioEnviadas.setEnabled(true);
                        radioRecebidas.setEnabled(true);
                        radioContatos.setEnabled(true);
                        if (instance != null) {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                }
        )
        {
            // The cursor is the trimmed getData_Solicitacao of the last row, or the placeholder
            // date when the list is empty.
            @Override
            protected Map< String, String > getParams() throws AuthFailureError
            {
                Map< String, String > params = new Hashtable< String, String >();

                String data = "9999-99-99 99:99:99";
                if (adapter_solicitacoes_enviadas.getItemCount() > 0) {
                    mod_solicitacoes_enviadas = (Contatos) adapter_solicitacoes_enviadas.getItem(adapter_solicitacoes_enviadas.getItemCount() - 1);
                    data = mod_solicitacoes_enviadas.getData_Solicitacao().trim();
                }

                params.put("data", data);
                params.put("limit", String.valueOf(Limit));
                params.put("id_cadastro", Id_local.trim());
                Log.e("data : ", data);
                return params;
            }
        };

        // The tag Volley_Solicitacoes_env lets the other radios, onRefresh and onDestroy cancel
        // this request.
        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Solicitacoes_env");


    }

    /**
     * Pages through the requests the user has received, the same way as
     * Retorno_Solicitacoes_Enviadas. The difference is that the other side is id_solicitante, the
     * list is redrawn without checking instance, and the request is queued only while instance is
     * set.
     */
    private void Retorno_Solicitacoes_Recebidas() {
        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }

        buscando = true;
        postRequest = new StringRequest(Request.Method.POST, "https://server.example/app/retorno_solicitacoes_recebidas_111.php",
                new Response.Listener< String >()
                {
                    @Override
                    public void onResponse( String response ) {
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }
                        buscando = false;

                        try {
                            jArray = new JSONArray(response);
                            if (jArray.length() < Limit) {
                                carrega = false;
                            }
                            if (jArray.length() == 0) {
                                carrega = false;
                                radioEnviadas.setEnabled(true);
                                radioRecebidas.setEnabled(true);
                                radioContatos.setEnabled(true);

                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                                return;
                            }
                            Log.e("JSON", "json " + jArray.toString());
                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject row = jArray.getJSONObject(i);

                                // Only the digits of id_solicitante are kept as the row id;
                                // aceita_Contatos later matches against this value.
                                String id = row.getString("id_solicitante").trim().replaceAll("\\D*", "");

                                mod_solicitacoes_recebidas = new Contatos(id, row.getString("link_foto"), row.getString("nick"), row.getString("men_status"), row.getString("data_solicitacao"), row.getString("sexo"), row.getString("interesse"), row.getString("data_nas"), row.getString("status"), row.getString("fcm"));
                                adapter_solicitacoes_recebidas.insertItem(mod_solicitacoes_recebidas);

                            }

                            // Redraws the list once, after every row of the page has been
                            // inserted.
                            adapter_solicitacoes_recebidas.notifyDataSetChanged();

                        } catch (JSONException e) {
                            Log.e("log_erro_retor_soli2", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            radioEnviadas.setEnabled(true);
                            radioRecebidas.setEnabled(true);
                            radioContatos.setEnabled(true);
                        }
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        radioEnviadas.setEnabled(true);
                        radioRecebidas.setEnabled(true);
                        radioContatos.setEnabled(true);
                    }
                },


                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        buscando = false;
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }
                        radioEnviadas.setEnabled(true);
                        radioRecebidas.setEnabled(true);
                        radioContatos.setEnabled(true);
                        if (instance != null) {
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
                Map<String, String> params = new Hashtable<String, String>();

                String data = "9999-99-99 99:99:99";
                if (adapter_solicitacoes_recebidas.getItemCount() > 0) {
                    mod_solicitacoes_recebidas = (Contatos) adapter_solicitacoes_recebidas.getItem(adapter_solicitacoes_recebidas.getItemCount() - 1);
                    data = mod_solicitacoes_recebidas.getData_Solicitacao().trim();
                }

                params.put("data", data);
                params.put("limit", String.valueOf(Limit));
                params.put("id_cadastro", Id_local.trim());
                return params;
            }
        };

        // While instance is null the request is built but not sent.
        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Solicitacoes_rec");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the block-list, reload, help and home entries that onOptionsItemSelected
        // handles.
        getMenuInflater().inflate(R.menu.menu_contatos, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The three block items open Bloqueados_Reservados_Activity with the action "video", "voz" or
     * "chat". recarregar reloads the checked list, ajuda shows a help dialog, and home leaves the
     * way onBackPressed does. Returns true for every item, whether handled or not.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bloqueados_video:
                Intent i_b_video = new Intent(this, Bloqueados_Reservados_Activity.class);
                i_b_video.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i_b_video.setAction("video");
                startActivity(i_b_video);
                break;
            case R.id.bloqueados_voz:
                Intent i_b_voz = new Intent(this, Bloqueados_Reservados_Activity.class);
                i_b_voz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i_b_voz.setAction("voz");
                startActivity(i_b_voz);
                break;
            case R.id.bloqueados_reservado:
                Intent i_b_reservado = new Intent(this, Bloqueados_Reservados_Activity.class);
                i_b_reservado.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i_b_reservado.setAction("chat");
                startActivity(i_b_reservado);
                break;
            case R.id.recarregar:
                CarregaRecicleView();
                break;
            case R.id.action_ajuda:

                new AlertaDialog().DialogAlerta(this, getString(R.string.ajuda), getString(R.string.ajuda_contato), getString(R.string.ok));
                break;

            case android.R.id.home:
                Intent i = new Intent(this, Home_Activity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
                break;

        }
        return true;
    }

    /**
     * Shows a Snackbar on coordinatorLayout whose action opens the Wi-Fi picker. The new thread
     * only posts back to the UI thread, where instance is checked so that nothing is shown after
     * onDestroy.
     */
    public void alertaInternet() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (instance != null) {
                            SnackBar.SnackAction(Contatos_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Action for that Snackbar: opens the system Wi-Fi network picker. If starting it throws, for
     * example because no activity handles the intent, the exception is swallowed.
     */
    public Runnable VerificaStatus() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                } catch (Exception e) {}
            }
        };
    }


    /**
     * Resumes every banner that exists, including the adapter's own adView_1_Contatos; each call
     * has its own guard, so one failure does not skip the rest.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (adView_1 != null) {
                adView_1.resume();
            }
        } catch (Exception e) {}
        try {
            if (adView_2 != null) {
                adView_2.resume();
            }
        } catch (Exception e) {}
        try {
            if (adView_3 != null) {
                adView_3.resume();
            }
        } catch (Exception e) {}
        try {
            if (Adapter_Contatos_RecicleView.adView_1_Contatos != null) {
                Adapter_Contatos_RecicleView.adView_1_Contatos.resume();
            }
        } catch (Exception e) {}

    }

    /**
     * Pauses the same banners as onResume, each with its own guard.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (adView_1 != null) {
                adView_1.pause();
            }
        } catch (Exception e) {}
        try {
            if (adView_2 != null) {
                adView_2.pause();
            }
        } catch (Exception e) {}
        try {
            if (adView_3 != null) {
                adView_3.pause();
            }
        } catch (Exception e) {}
        try {
            if (Adapter_Contatos_RecicleView.adView_1_Contatos != null) {
                Adapter_Contatos_RecicleView.adView_1_Contatos.pause();
            }
        } catch (Exception e) {}
    }

    /**
     * Cancels all three tagged requests first so no response arrives for a destroyed activity,
     * then destroys every banner, including the adapter's.
     */
    @Override
    protected void onDestroy() {
        CustomApplication.getInstance().cancelPendingRequests("volley_contatos");
        CustomApplication.getInstance().cancelPendingRequests("Volley_Solicitacoes_env");
        CustomApplication.getInstance().cancelPendingRequests("Volley_Solicitacoes_rec");
        try {
            if (adView_1 != null) {
                adView_1.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {}
        try {
            if (adView_2 != null) {
                adView_2.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {}
        try {
            if (adView_3 != null) {
                adView_3.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {}
        try {
            if (Adapter_Contatos_RecicleView.adView_1_Contatos != null) {
                Adapter_Contatos_RecicleView.adView_1_Contatos.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {}

        // Statics are cleared only when this is still the current instance, so destroying an older
        // activity after a newer one has started does not wipe the newer one's views and adapters.
        // instance itself is set to null in either case.
        if (instance == this) {
            activity = null;
            context = null;
            layoutManager = null;
            swipeRefreshLayout = null;
            radioContatos = null;
            radioEnviadas = null;
            radioRecebidas = null;
            recyclerView = null;
            coordinatorLayout = null;
            linear_anuncio = null;
            adapter_contatos = null;
            adapter_solicitacoes_enviadas = null;
            adapter_solicitacoes_recebidas = null;
            adView_1 = null;
            adView_2 = null;
            adView_3 = null;
            postRequest = null;
        }
        instance = null;

        // Closes the database opened in onCreate.
        if (datasource != null) {
            datasource.close();
        }
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();

    }

    /**
     * Back returns to Home_Activity as a new, cleared task and finishes this activity, instead of
     * going back to the previous screen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, Home_Activity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();


    }
}
