/*
 * Shows a list of partner apps fetched from a server, with a banner ad container above it that
 * falls back through up to three ad views. onCreate builds the first banner and the toolbar, then
 * CarregaRecicleView clears the adapter's shared model list, attaches a fresh adapter and calls
 * carregaParceiros. That method posts the package name through the application's Volley queue
 * under the tag "Volley_Parceiros" and inserts one Parceiros per JSON object into the adapter. The
 * ad views, the progress bar, the adapter and the current instance live in static fields, so
 * Volley and ad callbacks check instance before touching the UI. onDestroy cancels the tagged
 * requests, destroys the ads and clears the statics only when it is the instance stored in
 * activity.
 */
package br.beldabex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import classes.diversas.adapter.Adapter_Parceiros_RecicleView;
import classes.diversas.model.Parceiros;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parceiros_Activity extends AppCompatActivity {

    /**
     * Last instance whose onCreate ran. Sair finishes it, and onDestroy compares against it to
     * decide whether to clear the shared statics.
     */
    static AppCompatActivity activity;
    private static RecyclerView recyclerView;
    private static LinearLayoutManager layoutManager;
    public static Adapter_Parceiros_RecicleView adapter;
    private static DrawerLayout coordinatorLayout;
    public static Parceiros md;
    private JSONArray jArray;
    private ImageLoader imageLoader;
    private Toolbar toolbar;
    static ProgressBar pg;
    /**
     * Non-null from onCreate until onDestroy or Sair. Request callbacks test it so that they skip
     * UI work once the screen is gone.
     */
    public static  Parceiros_Activity instance;
    static StringRequest postRequest;
    static Context context;
    /**
     * Shared by all banner listeners. Any successful load sets it, which stops every later failure
     * from starting the next fallback view. onCreate resets it; onConfigurationChanged does not.
     */
    private static Boolean carregou_anuncio =false;

    // Obtenha o identificador de sua aplicação

    public static String pacote = "app.spicychat";

    /**
     * Bound to the main looper in the static initializer below, so runOnUI can be called from any
     * thread and the runnable still executes on the UI thread.
     */
    public static android.os.Handler UIHandler;

    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    private static RelativeLayout linear_anuncio;

    static {
        UIHandler = new Handler(Looper.getMainLooper());
    }
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Static way for other code to close the current partner screen. It clears instance first, so
     * pending request callbacks stop updating this screen.
     */
    public static void Sair(){
        instance = null;
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Rebuilds the banner chain from scratch with a new adView_1. In this chain adView_2 uses
     * BANNER and adView_3 uses SMART_BANNER, the reverse of onCreate. Because carregou_anuncio is
     * kept, once any banner has loaded, a failure of this new view starts no fallback.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Old views are destroyed before new ones take over the same static fields.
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
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // Emptying the container keeps exactly one banner in it at a time.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        // One request object is reused by all three views in this chain.
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }
            @Override public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                // Falls back only if no banner in the chain has loaded yet. The failed view is
                // destroyed and adView_2 takes its place in the same container.
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    adView_2 = new AdView(Parceiros_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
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

                                // Last step of the chain. No listener is set on adView_3, so its
                                // result never changes carregou_anuncio and nothing follows it.
                                adView_3 = new AdView(Parceiros_Activity.this);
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
            @Override public void onAdOpened() {
                Log.e("adView_1", "onAdOpened()");
            }
            @Override public void onAdClosed() {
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
     * The order matters. setContentView must run before any findViewById, and activity and
     * instance must be set before CarregaRecicleView, because the adapter receives activity and
     * carregaParceiros enqueues only when instance is non-null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);

        // The static field may still hold a banner from a previous instance of this screen.
        if (adView_1 != null) {
            adView_1.destroy();
        }

        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        final AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }
            @Override public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                // Same fallback as in onConfigurationChanged, but here adView_2 is SMART_BANNER
                // and adView_3 is BANNER.
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    adView_2 = new AdView(Parceiros_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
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

                                adView_3 = new AdView(Parceiros_Activity.this);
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
            @Override public void onAdOpened() {
                Log.e("adView_1", "onAdOpened()");
            }
            @Override public void onAdClosed() {
                Log.e("adView_1", "onAdClosed()");
            }
            @Override
            public void onAdLeftApplication() {
                Log.e("adView_1", "onAdLeftApplication()");
            }
        });
        adView_1.loadAd(adRequest);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_online);
        pg = (ProgressBar) findViewById(R.id.toolbar_progress_bar);
        activity = this;
        instance = this;
        context = this;
        // Reset after the first load is requested. From here on, the first successful banner in
        // the chain sets the flag back to true.
        carregou_anuncio = false;
        // If the application is not a CustomApplication or the getter throws, imageLoader stays
        // null and the adapter receives null.
        try {
            imageLoader = ((CustomApplication) getApplication()).getImageLoader();
        }catch (Exception e){}

        coordinatorLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        toolbar.setSubtitle(getString(R.string.aplicativos_parceiros)); // Chama o metodo para criar a subTollsbar
        setSupportActionBar(toolbar); // Chama o metodo para pode ter Menu na Toolbar atual.
        // setSupportActionBar on the line above is what makes getSupportActionBar non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Aqui é onde criamos a seta para voltar a ToolBar anterior
        CarregaRecicleView(); // metodo criado para ter resposta imediata

    }

    /**
     * Also run by the reload menu item. It cancels any request still pending first, so a late
     * response from an earlier load cannot add rows to the list it is about to clear. modelList is
     * static on the adapter class, so clearing it empties the data for every adapter instance.
     */
    private void CarregaRecicleView(){
        layoutManager = new LinearLayoutManager(this); // Instancia o Layout setando de onde é a origem para usar o ReciclerView
        recyclerView.setLayoutManager(layoutManager); // Carrega o ReciclerView
        adapter = new Adapter_Parceiros_RecicleView(this, activity, imageLoader); // Cria o adapter do ReciclerView
        CustomApplication.getInstance().cancelPendingRequests("Volley_Parceiros");
        //Limpa a lista para nao duplicar
        Adapter_Parceiros_RecicleView.modelList.clear();
        // The second argument true makes the RecyclerView recycle the views bound to the old
        // adapter instead of reusing them.
        recyclerView.swapAdapter(adapter, true); // Para atualizar se tiver modificacao
        carregaParceiros(); // Busca os parceiros no servidor
    }

    /**
     * The toolbar progress bar stays visible until either the response listener or the error
     * listener hides it.
     */
    private void carregaParceiros() {

        if (pg.getVisibility() != View.VISIBLE){
            pg.setVisibility(View.VISIBLE); // Define a exibição da barra de progresso na Toolbar.
        }

        postRequest = new StringRequest(Request.Method.POST, "https://app.example/parceiros/retorno_parceiros_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pg.getVisibility() != View.GONE){
                            pg.setVisibility(View.GONE); // Define a exibição da barra de progresso na Toolbar.
                        }
                        try {
                            // The response must be a JSON array of objects with keys id, app,
                            // descricao, cliques, pacote, link and link_painel. A missing key
                            // throws JSONException and ends the loop, but rows inserted before it
                            // stay in the list.
                            jArray = new JSONArray(response);

                            // An empty array returns here, so notifyDataSetChanged below is
                            // skipped and the list stays as CarregaRecicleView left it.
                            if (jArray.length() == 0) return;

                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json_data = jArray.getJSONObject(i);

                                // The id is trimmed and stripped of every non-digit: " 12a3 "
                                // becomes "12a3" and then "123".
                                md = new Parceiros(json_data.getString("id").trim().replaceAll("\\D*", ""),
                                        json_data.getString("app"), json_data.getString("descricao"),
                                        json_data.getString("cliques"), json_data.getString("pacote"),
                                        json_data.getString("link"), json_data.getString("link_painel"));
                                adapter.insertItem(md);
                            }
                        } catch (JSONException e) {
                            Log.e("log_erro_retor_parc", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                        // The refresh runs only while this screen is still alive.
                        if (instance != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // When the screen is already gone, the error is dropped without hiding the
                        // bar or showing a toast.
                        if (instance != null) {
                            if (pg.getVisibility() != View.GONE) {
                                pg.setVisibility(View.GONE);
                            }
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The single form field tells the server which app is asking.
                Map<String, String>  params = new Hashtable<String, String>();
                params.put("pacote", pacote);
                return params;
            }
        };
        // Enqueued only while an instance exists. The tag lets CarregaRecicleView and onDestroy
        // cancel this request.
        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Parceiros");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_online, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for every item, including ids not handled below, so the menu event is always
     * treated as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish(); // Finaliza a activity atual
                break;
            case R.id.recarregar:
                CarregaRecicleView();
                break;
        }
        return true;
    }

    /**
     * The worker thread does nothing but post back to the UI thread. There the snackbar is built
     * only if the screen is still alive, with VerificaStatus as its action.
     */
    public void alertaInternet(){
        // Inicia nova thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // atualização do UI na Thread principal
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (instance != null) {
                            // Define o Snackbar
                            SnackBar.SnackAction(Parceiros_Activity.this, coordinatorLayout,
                                    getString(R.string.erroConexao), getString(R.string.verificar_conexao),
                                    VerificaStatus());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds the snackbar action, which opens the system Wi-Fi picker through its intent action
     * string. Any failure to start it, such as no activity handling that action, is swallowed.
     */
    public Runnable VerificaStatus() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    Intent callGPSSettingIntent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                    startActivity(callGPSSettingIntent);
                } catch (Exception ignored) {

                }
            }
        };
    }

    /**
     * Each banner is resumed in its own try block, so a null or failing view does not stop the
     * others from resuming.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (adView_1 != null) {
                adView_1.resume();
            }
        }catch (Exception e){}
        try {
            if (adView_2 != null) {
                adView_2.resume();
            }
        }catch (Exception e){}
        try {
            if (adView_3 != null) {
                adView_3.resume();
            }
        }catch (Exception e){}
    }

    /**
     * Banners are paused when the screen stops and resumed in onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (adView_1 != null) {
                adView_1.pause();
            }
        }catch (Exception e){}
        try {
            if (adView_2 != null) {
                adView_2.pause();
            }
        }catch (Exception e){}
        try {
            if (adView_3 != null) {
                adView_3.pause();
            }
        }catch (Exception e){}
    }

    /**
     * Pending requests are cancelled before the statics are cleared, so no response listener can
     * run against a nulled adapter or progress bar.
     */
    @Override
    protected void onDestroy() {
        CustomApplication.getInstance().cancelPendingRequests("Volley_Parceiros");
        // Each destroy has its own try block, which also catches OutOfMemoryError, so one failing
        // view cannot skip the rest of the cleanup.
        try {
            if (adView_1 != null) {
                adView_1.destroy();
            }
        }catch (Exception | OutOfMemoryError e){}
        try {
            if (adView_2 != null) {
                adView_2.destroy();
            }
        }catch (Exception | OutOfMemoryError e){}
        try {
            if (adView_3 != null) {
                adView_3.destroy();
            }
        }catch (Exception | OutOfMemoryError e){}

        instance = null;
        // Shared statics are cleared only when this is the instance stored in activity. A newer
        // instance that is already created keeps its references.
        if (activity == this) {
            activity = null;
            context = null;
            recyclerView = null;
            layoutManager = null;
            adapter = null;
            coordinatorLayout = null;
            pg = null;
            postRequest = null;
            linear_anuncio = null;
            adView_1 = null;
            adView_2 = null;
            adView_3 = null;
        }
        // Both calls only request a garbage collection; the runtime may ignore them.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Closes the screen directly instead of using the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
