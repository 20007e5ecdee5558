/*
 * Shows the list of reports (denuncias) for the stored account id and runs a chain of up to three
 * fallback banner ads above it. onCreate builds the banner chain, sets up the toolbar and a
 * one-column RecyclerView, then calls Buscar, which empties the adapter's list and posts the id to
 * the server. Each object in the JSON array response becomes a Denuncias item inserted into the
 * adapter. Network or parse failures show a snackbar whose action opens the Wi-Fi picker. Views,
 * the adapter context and the ads sit in static fields shared across instances; onDestroy clears
 * them only when they still belong to the instance being destroyed.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.diversas.adapter.CustomAdapter_Denuncias_RecicleView;
import classes.diversas.model.Denuncias;
import classes.diversas.util.Diversas;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;
import classes.diversas.util.VerificaConexao;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are static, so a newer instance overwrites them and an older one must not clear them
 * once it is replaced.
 */
public class Denuncias_Activity extends AppCompatActivity {

    private DrawerLayout coordinatorLayout;
    private static RecyclerView recyclerView;
    /**
     * Bound to the main looper, so runOnUI lets any thread queue work on the UI thread.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    public static void runOnUI(Runnable runnable){UIHandler.post(runnable);}

    private CustomAdapter_Denuncias_RecicleView adapter;
    /**
     * Replaced by each successful response; holds the last parsed array.
     */
    private static JSONArray jArray;
    static AppCompatActivity activity;
    static Context context;
    private Toolbar toolbar;
    ProgressBar pg;

    private static RelativeLayout linear_anuncio;
    private static AdView adView_1,adView_2,adView_3;
    /**
     * Set true by the onAdLoaded of any banner in the chain and read by the fallbacks, so once one
     * banner has loaded no later failure swaps it out.
     */
    private static Boolean carregou_anuncio = false;

    /**
     * retorno keeps the raw response body, lis the last item built from it, and Id_local the
     * trimmed account id sent as the id_local parameter.
     */
    static String retorno;
    public static Denuncias lis;
    static String Id_local;
    boolean carrega = true;

    /**
     * Set in onCreate, in Buscar and after each response, and nulled by Sair and onDestroy;
     * alertaInternet shows nothing while it is null.
     */
    public static Denuncias_Activity instance = null;

    /**
     * Hands the stored activity to Diversas.Sair_Logado and clears instance, so pending connection
     * alerts no longer appear.
     */
    public static void Sair(){
        Diversas.Sair_Logado(activity, "nao");
        instance = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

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
        // Without the reset, a banner loaded before the change would leave the flag true and block
        // every fallback of the new chain.
        carregou_anuncio = false;

        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // removeAllViews keeps only one banner in the container at a time; each fallback repeats
        // it before adding its own view.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        // A single request object serves every load in this chain.
        AdRequest adRequest =
                new AdRequest.Builder().
                        build();

        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                // Falls back only while nothing in the chain has loaded; for example, a first
                // banner that loaded and later fails a refresh leaves the flag true and stays in
                // place.
                if (!carregou_anuncio) {

                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Denuncias_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                    // In this chain the second banner uses BANNER and the third SMART_BANNER.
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
                                adView_3 = new AdView(Denuncias_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                                adView_3.setAdSize(AdSize.SMART_BANNER);

                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                // The third banner gets no listener, so the chain ends here
                                // whether it loads or not.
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
     * Order matters: the layout must be set before findViewById, and the static fields and the
     * adapter must exist before Buscar reads them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_imagens);

        // Destroys a banner still held in the static field from an earlier instance before
        // replacing it.
        if (adView_1 != null) {
            adView_1.destroy();
        }

        // Each banner that fails to load is replaced by the next one in the chain
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        AdRequest adRequest =
                new AdRequest.Builder().
                        build();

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
                    adView_2 = new AdView(Denuncias_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                    // In this chain the second banner uses SMART_BANNER and the third BANNER.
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
                                adView_3 = new AdView(Denuncias_Activity.this);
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

        // On API levels above 9 the thread policy is replaced by one that permits all operations,
        // so disk or network work on this thread is not flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));

        pg = findViewById(R.id.toolbar_progress_bar);
        recyclerView = findViewById(R.id.recycler_view_imagens);
        activity = this;
        instance = this;
        context = this;
        // The flag is static; a true left by an earlier instance would otherwise stop the
        // fallbacks of the chain started above.
        carregou_anuncio = false;

        coordinatorLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // The trimmed id is captured once here and reused by every later Buscar call.
        Id_local = PreferencesUtil.recuperarPreference(context, "id_cadastro").trim();

        toolbar.setTitle(getString(R.string.denuncias));
        toolbar.setSubtitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);

        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        // A span count of 1 lays the grid out as a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Created once and reused by every Buscar, which appends to it.
        adapter = new CustomAdapter_Denuncias_RecicleView(this);
        Buscar();
    }

    /**
     * Empties the list, swaps the adapter in and, if a connection exists, shows the progress bar
     * and queues a POST; without a connection it shows the connection snackbar.
     */
    private void Buscar(){
        instance = this;
        // modelList is static on the adapter class, so a reload starts from an empty list and the
        // response rows are added to it.
        CustomAdapter_Denuncias_RecicleView.modelList.clear();
        recyclerView.swapAdapter(adapter, true);

        if (VerificaConexao.testeConexao(this)){
            if (pg.getVisibility() != View.VISIBLE) {
                pg.setVisibility(View.VISIBLE);
            }

            // Volley sends the map from getParams below as form fields of this POST.
            StringRequest req = new StringRequest(StringRequest.Method.POST, "https://app.example/api/retorno_denuncias_111.php",
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            retorno = response;
                            // The progress bar is hidden on both the success and the error path.
                            if (pg.getVisibility() != View.GONE) {
                                pg.setVisibility(View.GONE);
                            }

                            try {
                                jArray = new JSONArray(retorno);
                                // An empty array shows the "no reports" snackbar and returns
                                // early, leaving the list empty and skipping the instance
                                // reassignment at the end.
                                if (jArray.length() == 0){
                                    SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.nenhuma_denuncia));
                                    return;
                                }

                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jObj = jArray.getJSONObject(i);
                                    // Each object needs string fields "mensagem" and "data"; a
                                    // missing one throws JSONException and ends the loop, so with
                                    // three objects where the second lacks "data", only the first
                                    // is shown, followed by the connection alert.
                                    lis = new Denuncias(jObj.getString("mensagem"),
                                            jObj.getString("data")
                                            );

                                    adapter.insertItem(lis);
                                }

                            } catch (JSONException e) {
                                Log.e("log_erro_retor_den", "Error parsing data " + e.toString());
                                // A response that does not parse as an array is reported like a
                                // connection failure.
                                alertaInternet();
                            }
                            instance = Denuncias_Activity.this;
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Besides the snackbar, a short toast with the system error text appears.
                    if (pg.getVisibility() != View.GONE) {
                        pg.setVisibility(View.GONE);
                    }
                    alertaInternet();
                    Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                }
            }) {
                // Only id_local is sent; the map is a Hashtable, which rejects null values, and
                // Id_local comes from trim() so it is non-null here.
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new Hashtable<String, String>();
                    params.put("id_local", Id_local);

                    return params;
                }
            };

            // The tag lets onDestroy cancel this request if it is still pending.
            CustomApplication.getInstance().addToRequestQueue(req, "Volley_denuncias");

        } else {
            alertaInternet();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_denuncias, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ones not handled here.
        switch (item.getItemId()) {

            case R.id.recarregar:
                Buscar();
                break;

            case android.R.id.home:

                // NEW_TASK with CLEAR_TASK empties the back stack so the home screen becomes its
                // root, and finish closes this screen.
                Intent a = new Intent(this, Home_Activity.class);
                a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(a);
                finish();
                break;
        }
        return true;
    }

    /**
     * Starts a thread whose only work is posting back to the UI thread, where the snackbar is
     * built; the instance check skips it after Sair or onDestroy.
     */
    public void alertaInternet(){
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                Denuncias_Activity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        if (instance != null) {
                            SnackBar.SnackAction(Denuncias_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Supplies the snackbar action; it opens the system Wi-Fi picker through its action string,
     * and any exception, such as no activity handling it, is ignored.
     */
    public Runnable VerificaStatus(){
        return new Runnable() {
            @Override
            public void run() {
                try{
                    Intent myIntent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                    startActivity(myIntent);
                } catch (Exception retorno){

                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each banner is resumed in its own try so a failure in one still lets the others resume.
        try {
            if (adView_1 != null) {
                adView_1.resume();
            }
        } catch (Exception retorno){

        }
        try {
            if (adView_2 != null) {
                adView_2.resume();
            }
        } catch (Exception retorno){

        }
        try {
            if (adView_3 != null) {
                adView_3.resume();
            }
        } catch (Exception retorno){

        }
    }

    @Override
    protected void onStop() {
        // Pauses the banners, matching the resume calls in onResume.
        super.onStop();
        try {
            if (adView_1 != null) {
                adView_1.pause();
            }
        } catch (Exception retorno){

        }
        try {
            if (adView_2 != null) {
                adView_2.pause();
            }
        } catch (Exception retorno){

        }
        try {
            if (adView_3 != null) {
                adView_3.pause();
            }
        } catch (Exception retorno){

        }
    }

    @Override
    protected void onDestroy() {
        // Each destroy is guarded separately and also catches OutOfMemoryError, so teardown
        // continues past any failing banner.
        try {
            if (adView_1 != null) {
                adView_1.destroy();
            }
        } catch (Exception | OutOfMemoryError ex) {
            //Ocorreu um erro.
        }
        try {
            if (adView_2 != null) {
                adView_2.destroy();
            }
        } catch (Exception | OutOfMemoryError ex) {
            //Ocorreu um erro.
        }
        try {
            if (adView_3 != null) {
                adView_3.destroy();
            }
        } catch (Exception | OutOfMemoryError ex) {
            //Ocorreu um erro.
        }

        // Cancels the list request by its tag so its callbacks do not run against this destroyed
        // screen.
        CustomApplication.getInstance().cancelPendingRequests("Volley_denuncias");
        instance = null;
        // Shared statics are cleared only if no newer instance has taken them over; a replacement
        // that already reassigned activity keeps its views and banners.
        if (activity == this) {
            activity = null;
            context = null;
            recyclerView = null;
            linear_anuncio = null;
            adView_1 = null;
            adView_2 = null;
            adView_3 = null;
        }
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Back behaves like the up arrow: it opens the home screen in a fresh task and finishes this
     * one.
     */
    public void onBackPressed() {
        Intent a = new Intent(this, Home_Activity.class);
        a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(a);
        finish();
    }
}
