/*
 * Shows a list of accounts loaded from a server for the locally stored registration id, with a
 * banner ad above it. onCreate builds a chain of up to three ad views, where each later view is
 * created and loaded only if the previous one failed and no ad has loaded yet. It then sets up the
 * toolbar and calls CarregaRecicleView, which installs a fresh adapter and calls carregaADM to
 * post the stored id through the app's Volley queue under the tag "Volley_Moderadores". Response
 * rows become Bloqueados items appended to the static adapter. Static fields let callbacks and
 * other classes reach the live screen, and instance doubles as the check that the screen still
 * exists.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.diversas.adapter.Adapter_Moderadores_RecicleView;
import classes.diversas.model.Bloqueados;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Moderadores_Activity extends AppCompatActivity {

    /**
     * Static handles to the current screen, set in onCreate and cleared in onDestroy only by the
     * instance that set them.
     */
    static Context context;
    static AppCompatActivity activity;
    /**
     * Non-null while this screen is alive; the network callbacks check it before touching the
     * adapter or views.
     */
    public static Moderadores_Activity instance = null;
    private Toolbar toolbar;
    /**
     * Trimmed "id_cadastro" preference, sent as the only POST parameter of the list request.
     */
    public static String ID_LOCAL;
    private static DrawerLayout coordinatorLayout;
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    private static RelativeLayout linear_anuncio;
    /**
     * Shared by every ad listener: once any view reports a load, later failure callbacks stop
     * creating fallback views.
     */
    private static Boolean carregou_anuncio = false;
    public static Adapter_Moderadores_RecicleView adapter;
    private JSONArray jArray;
    /**
     * Holds the most recently built row; each row is overwritten once it has been handed to the
     * adapter.
     */
    public static Bloqueados md = null;
    static ProgressBar pg;
    private ImageLoader imageLoader;
    /**
     * Main-looper handler, so static code without an activity reference can post work to the UI
     * thread.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }
    static StringRequest postRequest;
    private static LinearLayoutManager layoutManager;
    private static RecyclerView recyclerView;

    /**
     * Clears instance before finishing, so pending callbacks treat the screen as gone even before
     * onDestroy runs.
     */
    public static void Sair(){
        instance = null;
        if (activity != null) activity.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reset so the new chain's failure callbacks are allowed to fall back again.
        carregou_anuncio = false;
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("YOUR_AD_UNIT_ID_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        // One request object is reused by all three views in the chain.
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            /**
             * Code to be executed when the user has left the app.
             */
            public void onAdLeftApplication() {
                Log.e("adView_1","onAdLeftApplication()");
            }

            public void onAdOpened() {
                Log.e("adView_1","onAdOpened()");
            }

            /**
             * Code to be executed when an ad finishes loading.
             */
            public void onAdLoaded() {
                Log.e("adView_1","onAdLoaded()");
                carregou_anuncio = true;
            }

            public void onAdFailedToLoad(int erro) {
                Log.e("adView_1","onAdFailedToLoad("+erro+")");

                // Falls back only if nothing has loaded; for example, if adView_1 fails after an
                // earlier success set the flag, the failed view stays in place.
                if(!carregou_anuncio) {

                    // The failed view is destroyed and the container emptied before the next view
                    // is added, so only one banner occupies linerAnuncio.
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Moderadores_Activity.this);
                    adView_2.setAdUnitId("YOUR_AD_UNIT_ID_2");
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            Log.e("adView_2","onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int erro) {
                            Log.e("adView_2","onAdFailedToLoad("+erro+")");
                            // Last step of the chain: no listener is attached to adView_3, so its
                            // own failure ends the chain and leaves it in the container.
                            if(!carregou_anuncio) {

                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(Moderadores_Activity.this);
                                adView_3.setAdUnitId("YOUR_AD_UNIT_ID_1");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);

                                adView_3.loadAd(adRequest);
                            }

                        }

                        public void onAdOpened() {
                            Log.e("adView_2","onAdOpened()");
                        }

                        public void onAdClosed() {
                            Log.e("adView_2","onAdClosed()");
                        }

                        public void onAdLeftApplication() {
                            Log.e("adView_2","onAdLeftApplication()");
                        }
                    });

                    adView_2.loadAd(adRequest);
                }
            }

            public void onAdClosed() {
                Log.e("adView_1","onAdClosed()");
            }
        });
        adView_1.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_online);

        // Any banner left in the static field by an earlier instance is destroyed before it is
        // replaced.
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(Moderadores_Activity.this);
        adView_1.setAdUnitId("YOUR_AD_UNIT_ID_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        final AdRequest adRequest = new AdRequest.Builder().build();


        adView_1.setAdListener(new AdListener() {
            /**
             * Code to be executed when the user has left the app.
             */
            public void onAdLeftApplication() {
                Log.e("adView_1","onAdLeftApplication()");
            }

            public void onAdOpened() {
                Log.e("adView_1","onAdOpened()");
            }

            /**
             * Code to be executed when an ad finishes loading.
             */
            public void onAdLoaded() {
                Log.e("adView_1","onAdLoaded()");
                carregou_anuncio = true;
            }

            public void onAdFailedToLoad(int erro) {
                Log.e("adView_1","onAdFailedToLoad("+erro+")");

                // Same fallback as in onConfigurationChanged: adView_1 fails, then adView_2
                // (SMART_BANNER) is tried, then adView_3 (BANNER), all with the same request.
                if(!carregou_anuncio) {

                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Moderadores_Activity.this);
                    adView_2.setAdUnitId("YOUR_AD_UNIT_ID_2");
                    adView_2.setAdSize(AdSize.SMART_BANNER);
                    linear_anuncio = findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            Log.e("adView_2","onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int erro) {
                            Log.e("adView_2","onAdFailedToLoad("+erro+")");
                            if(!carregou_anuncio) {

                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(Moderadores_Activity.this);
                                adView_3.setAdUnitId("YOUR_AD_UNIT_ID_1");
                                adView_3.setAdSize(AdSize.BANNER);
                                linear_anuncio = findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);

                                adView_3.loadAd(adRequest);
                            }

                        }

                        public void onAdOpened() {
                            Log.e("adView_2","onAdOpened()");
                        }

                        public void onAdClosed() {
                            Log.e("adView_2","onAdClosed()");
                        }

                        public void onAdLeftApplication() {
                            Log.e("adView_2","onAdLeftApplication()");
                        }
                    });

                    adView_2.loadAd(adRequest);
                }
            }

            public void onAdClosed() {
                Log.e("adView_1","onAdClosed()");
            }
        });

        adView_1.loadAd(adRequest);



        toolbar =  findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));

        recyclerView = findViewById(R.id.recycler_view_online);

        pg = findViewById(R.id.toolbar_progress_bar);

        activity = this;
        instance = this;
        context = this;
        // This reset follows the loadAd call above, but listener callbacks arrive later on the
        // main thread, after onCreate returns, so they see false.
        carregou_anuncio = false;

        // A failure here leaves imageLoader null, and that null is passed to the adapter.
        try {
            imageLoader = ((CustomApplication) getApplication()).getImageLoader();
        }catch (Exception err){}

        ID_LOCAL = PreferencesUtil.recuperarPreference(context,"id_cadastro").trim();
        coordinatorLayout = findViewById(R.id.drawer_layout);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        toolbar.setSubtitle(getString(R.string.moderadores));

        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        CarregaRecicleView();

    }


    /**
     * Builds a new adapter and starts a fresh download. It is also called on reload, so the list
     * is rebuilt rather than appended to.
     */
    private void CarregaRecicleView(){


        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is static, and the network callbacks read it at response time, so they
        // always fill the adapter that is current when the reply arrives.
        adapter = new Adapter_Moderadores_RecicleView(this,activity,imageLoader);

        adapter.modelList.clear();

        // Passing true recycles the views of any previous adapter instead of reusing them for the
        // new one.
        recyclerView.swapAdapter(adapter, true);

        carregaADM();
    }




    /**
     * Shows the toolbar progress bar and queues a POST whose reply is a JSON array of rows. Each
     * row becomes a Bloqueados item with kind 1, followed by one item with kind 2 and all fields
     * empty.
     */
    private void carregaADM() {

        if(pg.getVisibility()!=View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }

        // The response and error listeners run on the main thread, which is why they change views
        // directly.
        postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/retorno_moderadores_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {

                        if(pg.getVisibility()!=View.GONE) {
                            pg.setVisibility(View.GONE);
                        }

                        try {
                            jArray = new JSONArray(response);

                            // With no rows, only the kind-2 item is added, so the list still gets
                            // one entry.
                            if(jArray.length() == 0){
                                try {
                                    md = new Bloqueados("", "", "", "","","","","","", 2);
                                    adapter.insertItem(md);
                                } catch (Exception err) {}
                                // empty list: leave without notifying the adapter
                                return;
                            } else {

                                for (int i = 0; i < jArray.length(); i++) {

                                    JSONObject jArray_baixado = jArray.getJSONObject(i);

                                    // Strips every non-digit after trimming; for example " 12a3 "
                                    // becomes "12a3", then "123".
                                    String id_cadastro = jArray_baixado.getString("id_cadastro").trim().replaceAll("\\D*", "");

                                    // getString throws JSONException when a key is missing, which
                                    // aborts the loop. Rows already inserted stay, and the
                                    // trailing kind-2 item is skipped.
                                    String nick = jArray_baixado.getString("nick");
                                    String data = jArray_baixado.getString("data");
                                    String link_foto = jArray_baixado.getString("link_foto");
                                    String sexo = jArray_baixado.getString("sexo");
                                    String interesse = jArray_baixado.getString("interesse");
                                    String data_nas = jArray_baixado.getString("data_nas");
                                    String reser = jArray_baixado.getString("reser");
                                    String fcm = jArray_baixado.getString("fcm");


                                    md = new Bloqueados(id_cadastro, nick, data, link_foto, sexo,interesse,data_nas,reser,fcm, 1);
                                    adapter.insertItem(md);

                                }

                                try {
                                    // The kind-2 item always comes after all data rows; for three
                                    // rows, the adapter receives four items.
                                    md = new Bloqueados("", "", "", "","","","","","", 2);
                                    adapter.insertItem(md);
                                } catch (Exception err) {}

                            }

                        } catch (JSONException e) {
                            // On a parse error, a toast is shown and the code falls through to
                            // notify the adapter of any rows added before the failure.
                            Log.e("log_erro_retor_mode", "Error parsing data " + e.toString());
                            Toast.makeText(context,context.getString(R.string.erro_servidor),Toast.LENGTH_SHORT).show();
                        }

                        // Skipped once the screen is gone, so a late reply does not refresh a dead
                        // list.
                        if(instance != null) {
                           adapter.notifyDataSetChanged();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network and server errors only hide the progress bar and show a toast;
                        // the list is left unchanged.
                        if(instance != null) {

                            if(pg.getVisibility()!=View.GONE) {
                                pg.setVisibility(View.GONE);
                            }
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                        }


                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null values with NullPointerException, so ID_LOCAL must be set
                // before the request builds its body.
                Map<String, String> params = new Hashtable<String, String>();

                params.put("id_cadastro", ID_LOCAL);

                return params;
            }

        };
        // Queued only while the screen is alive; after Sair or onDestroy the request is built but
        // never sent.
        if(instance !=null){
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Moderadores");
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_online, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow closes the screen rather than navigating to a parent.
            case android.R.id.home:
                finish();
                break;
            case R.id.recarregar:
                // Any request still in flight is cancelled first. Its listeners read the static
                // adapter, so a late reply would otherwise add its rows to the new list as well.
                CustomApplication.getInstance().cancelPendingRequests("Volley_Moderadores");
                CarregaRecicleView();
                break;
         }

        // Returns true for every item, including ids not matched above.
        return true;
    }

    /**
     * Posts a snackbar on the UI thread, offering a connection check, if the screen is still alive
     * when the post runs.
     */
    public void alertaInternet() {
        new Thread(new Runnable() {
            public void run() {

                // uma action que atualizara a ui
                runOnUiThread(new Runnable() {
                    public void run() {

                        if(instance != null) {

                            SnackBar.SnackAction(Moderadores_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                });
            }
        }).start();


    }


    /**
     * Action for the snackbar: opens the system Wi-Fi picker. A failure to start it, for example
     * when no activity handles the intent, is swallowed.
     */
    public Runnable VerificaStatus(){
        return new Runnable() {
            public void run() {

                try {
                    startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                }catch (Exception err){}
            }
        };
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (adView_1 != null) adView_1.resume();
        }catch (Exception err){}
        try {
            if (adView_2 != null) adView_2.resume();
        }catch (Exception err){}
        try {
            if (adView_3 != null) adView_3.resume();
        }catch (Exception err){}
        try {
            if (Adapter_Moderadores_RecicleView.adView_1_Moderador != null) Adapter_Moderadores_RecicleView.adView_1_Moderador.resume();
        }catch (Exception err){}
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (adView_1 != null) adView_1.pause();
        }catch (Exception err){}
        try {
            if (adView_2 != null) adView_2.pause();
        }catch (Exception err){}
        try {
            if (adView_3 != null) adView_3.pause();
        }catch (Exception err){}
        try {
            if (Adapter_Moderadores_RecicleView.adView_1_Moderador != null) Adapter_Moderadores_RecicleView.adView_1_Moderador.pause();
        }catch (Exception err){}


    }


    @Override
    protected void onDestroy() {

        // Cancelling the tagged request stops Volley from delivering its reply after teardown.
        CustomApplication.getInstance().cancelPendingRequests("Volley_Moderadores");

        try {
            if (adView_1 != null) adView_1.destroy();
        } catch (Exception | OutOfMemoryError err) {}

        try {
            if (adView_2 != null) adView_2.destroy();
        } catch (Exception | OutOfMemoryError err) {}

        try {
            if (adView_3 != null) adView_3.destroy();
        } catch (Exception | OutOfMemoryError err) {}

        try {
            if (Adapter_Moderadores_RecicleView.adView_1_Moderador != null) Adapter_Moderadores_RecicleView.adView_1_Moderador.destroy();
        }catch (Exception | OutOfMemoryError err){}

        // Static references are cleared only if they still point at this instance, so a newer
        // screen created before this one is destroyed keeps its own.
        if (activity == this) {
            activity = null;
            context = null;
            coordinatorLayout = null;
            linear_anuncio = null;
            recyclerView = null;
            layoutManager = null;
            pg = null;
            adView_1 = null;
            adView_2 = null;
            adView_3 = null;
        }
        instance = null;
        // These calls only ask the runtime to collect garbage; it may ignore them.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
