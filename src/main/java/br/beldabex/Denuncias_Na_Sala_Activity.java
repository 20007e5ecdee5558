/*
 * Shows in a RecyclerView a list of Denuncias_Na_Sala records, fetched with a Volley POST for the
 * room id stored in preferences, under a banner ad area. onCreate builds the ad fallback chain,
 * toolbar and static references, reads ID_SALA and calls CarregaRecicleView. That method resets
 * the adapter and calls carregaDenuncias, whose response listener parses a JSON array into models
 * and inserts them. Much state is static and shared: instance marks whether the screen is alive
 * and is checked by callbacks before touching views, and the tag "Volley_denuncias" lets reload
 * and onDestroy cancel queued requests.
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
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.diversas.adapter.Adapter_Denuncias_na_Sala_RecicleView;
import classes.diversas.model.Denuncias_Na_Sala;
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

public class Denuncias_Na_Sala_Activity extends AppCompatActivity {


    /**
     * context, activity and instance are static and assigned in onCreate; instance is set back to
     * null in onDestroy and Sair, and request callbacks test it before updating the UI.
     */
    static Context context;
    static AppCompatActivity activity;
    public static Denuncias_Na_Sala_Activity instance = null;
    /**
     * Set true by whichever banner loads first; every failure handler swaps in the next banner
     * only while it is still false, so a late failure cannot replace a banner that already loaded.
     */
    private static Boolean carregou_anuncio = false;
    private static DrawerLayout coordinatorLayout;
    private Toolbar toolbar;
    private static RecyclerView recyclerView;
    private static LinearLayoutManager layoutManager;
    /**
     * Public and static so other classes can reach the current adapter; CarregaRecicleView
     * replaces it on every reload.
     */
    public static Adapter_Denuncias_na_Sala_RecicleView adapter;

    /**
     * Holds the model most recently built from the server response; it is overwritten for each
     * array element.
     */
    public static Denuncias_Na_Sala md;
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    private JSONArray jArray;
    private static RelativeLayout linear_anuncio;
    private ImageLoader imageLoader;
    static StringRequest postRequest;
    /**
     * Trimmed value of the "nome_sala" preference, read in onCreate and sent as the id_sala form
     * field of every request.
     */
    public static String ID_SALA;
    public static Handler UIHandler;

    static {
        // Created when the class loads, so runOnUI works from any thread even before an activity
        // exists.
        UIHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Queues the runnable on the main thread and returns at once; it runs later, not inside this
     * call.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Clears instance first so pending callbacks skip their UI work, then finishes the activity
     * stored by onCreate; onCreate must already have run or activity is still null.
     */
    public static void Sair() {
        instance = null;
        activity.finish();
    }

    static ProgressBar pg;

    /**
     * Runs when the system hands this activity a configuration change instead of recreating it,
     * and rebuilds the banner area from the first ad unit with the same fallback chain as
     * onCreate.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adView_1 != null) adView_1.destroy();
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("YOUR_AD_UNIT_ID_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        // One AdRequest is built here and reused by every banner in the chain below.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Reset before loading so the new chain can fall back again even if an earlier banner had
        // loaded.
        carregou_anuncio = false;
        // Falls back to a second and then a third banner if loading fails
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
                    // The failed view is destroyed and removeAllViews empties the container, so
                    // linear_anuncio only ever holds the banner currently being tried.
                    if (adView_1 != null) adView_1.destroy();
                    adView_2 = new AdView(Denuncias_Na_Sala_Activity.this);
                    adView_2.setAdUnitId("YOUR_AD_UNIT_ID_2");
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = findViewById(R.id.linerAnuncio);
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
                                if (adView_2 != null) adView_2.destroy();
                                adView_3 = new AdView(Denuncias_Na_Sala_Activity.this);
                                adView_3.setAdUnitId("YOUR_AD_UNIT_ID_1");
                                adView_3.setAdSize(AdSize.SMART_BANNER);
                                linear_anuncio = findViewById(R.id.linerAnuncio);
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);
                                // adView_3 gets no listener, so a failure here ends the chain and
                                // the ad area may stay empty.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloqueado);

        // adView_1 is static and may still hold a banner from an earlier instance, so that banner
        // is destroyed before a new one replaces it.
        if (adView_1 != null) adView_1.destroy();
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("YOUR_AD_UNIT_ID_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Same three-step fallback as in onConfigurationChanged: adView_1, then adView_2, then
        // adView_3, each tried only while no banner has loaded.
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
                    if (adView_1 != null) adView_1.destroy();
                    adView_2 = new AdView(Denuncias_Na_Sala_Activity.this);
                    adView_2.setAdUnitId("YOUR_AD_UNIT_ID_2");
                    adView_2.setAdSize(AdSize.SMART_BANNER);
                    linear_anuncio = findViewById(R.id.linerAnuncio);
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
                                if (adView_2 != null) adView_2.destroy();
                                adView_3 = new AdView(Denuncias_Na_Sala_Activity.this);
                                adView_3.setAdUnitId("YOUR_AD_UNIT_ID_1");
                                adView_3.setAdSize(AdSize.BANNER);
                                linear_anuncio = findViewById(R.id.linerAnuncio);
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
        if (Build.VERSION.SDK_INT > 9) {

            // permitAll turns off StrictMode thread checks, so disk or network work on the main
            // thread causes no policy violation.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // FLAG_SECURE stops screenshots of this window and keeps it off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        toolbar = findViewById(R.id.toolbar);
        // Any exception while setting the title is swallowed, and setup carries on.
        try {
            toolbar.setTitle(getString(R.string.app_name));
        } catch (Exception e) {
        }

        recyclerView = findViewById(R.id.recycler_view_bloqueados);
        pg = findViewById(R.id.toolbar_progress_bar);


        // These static references are what Sair, the adapter and the request callbacks use to
        // reach this screen.
        activity = Denuncias_Na_Sala_Activity.this;
        instance = this;
        Denuncias_Na_Sala_Activity.context = Denuncias_Na_Sala_Activity.this;

        // The load started above finishes asynchronously, so its listeners normally run after this
        // reset.
        carregou_anuncio = false;
        try {
            // If the application object is not a CustomApplication the cast throws, the exception
            // is swallowed, and imageLoader stays null when it is handed to the adapter.
            CustomApplication appController2 = (CustomApplication) getApplication();
            imageLoader = appController2.getImageLoader();
        } catch (Exception e) {

        }
        ID_SALA = PreferencesUtil.recuperarPreference(context, "nome_sala").trim();
        coordinatorLayout = findViewById(R.id.drawer_layout);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        getIntent();
        toolbar.setSubtitle(getString(R.string.denuncias));
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed, so the home arrow shown here
        // arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CarregaRecicleView();
    }

    /**
     * Rebuilds the list from scratch and is called from onCreate and from the reload menu item.
     * Pending tagged requests are cancelled first so an old response cannot insert rows into the
     * new adapter.
     */
    private void CarregaRecicleView() {
        CustomApplication.getInstance().cancelPendingRequests("Volley_denuncias");
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Adapter_Denuncias_na_Sala_RecicleView(this, activity, imageLoader);
        // modelList is static on the adapter class, so a new adapter alone would still show the
        // old rows; clearing it empties the list before the new load.
        Adapter_Denuncias_na_Sala_RecicleView.modelList.clear();
        // Passing true makes swapAdapter drop the view holders of the old adapter instead of
        // reusing them.
        recyclerView.swapAdapter(adapter, true);
        carregaDenuncias();
    }


    /**
     * Shows the toolbar progress bar, posts ID_SALA to the fixed endpoint and fills the adapter
     * from the JSON array returned; the request runs only while instance is non-null.
     */
    private void carregaDenuncias() {
        if (pg.getVisibility() != View.VISIBLE)
            pg.setVisibility(View.VISIBLE);
        postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/denuncias_na_sala_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The progress bar is hidden as soon as any response arrives, before
                        // parsing, so it also hides for empty or malformed replies.
                        if (pg.getVisibility() != View.GONE)
                            pg.setVisibility(View.GONE);
                        try {
                            jArray = new JSONArray(response);
                            // An empty array returns at once and also skips notifyDataSetChanged
                            // below; the list then stays as CarregaRecicleView left it.
                            if (jArray.length() == 0) return;
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject json_data = jArray.getJSONObject(i);

                                // The three id fields keep digits only: for " 12a3 " trim gives
                                // "12a3" and replaceAll("\\D*", "") gives "123". The other fields
                                // are passed through as strings. A missing key makes getString
                                // throw, which ends the loop, but rows already inserted stay.
                                md = new Denuncias_Na_Sala(json_data.getString("id").trim().replaceAll("\\D*", ""), json_data.getString("id_denunciante").trim().replaceAll("\\D*", ""), json_data.getString("id_destino").trim().replaceAll("\\D*", ""), json_data.getString("nick"), json_data.getString("nick_d"), json_data.getString("link_foto"), json_data.getString("link_d"), json_data.getString("denuncia"), json_data.getString("data"), json_data.getString("fcm_local"), json_data.getString("fcm_destino"));

                                // insertItem adds to the adapter's shared modelList, so items keep
                                // the array's order.
                                adapter.insertItem(md);

                            }
                        } catch (JSONException e) {
                            // Reached for a reply that is not a JSON array or for an element
                            // missing a key; the user sees a short server-error toast.
                            Log.e("log_erro_retor_salas", "Error parsing data " + e.toString());
                            Toast.makeText(context,context.getString(R.string.erro_servidor),Toast.LENGTH_SHORT).show();
                        }
                        // Refreshes the whole list only while the screen is alive; with instance
                        // null the rows are kept but not redrawn.
                        if (instance != null)
                            adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On network or HTTP failure the progress bar and toast are touched only
                        // while instance is non-null.
                        if (instance != null) {
                            if (pg.getVisibility() != View.GONE)
                                pg.setVisibility(View.GONE);
                            Toast.makeText(context,context.getString(R.string.erro_servidor),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable throws NullPointerException for a null value, so ID_SALA must hold a
                // value before the request body is built.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_sala", ID_SALA);
                return params;
            }
        };
        // The request is queued under "Volley_denuncias", the tag that CarregaRecicleView and
        // onDestroy cancel.
        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_denuncias");
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_denuncias, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home closes the screen and recarregar reloads the whole list; the method returns true for
     * every item, so the event is treated as handled even for other ids.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            case R.id.recarregar:
                CarregaRecicleView();
        }
        return true;
    }

    /**
     * The new thread only posts back to the UI thread, where, if the screen is still alive, a
     * snackbar offers the VerificaStatus action.
     */
    public void alertaInternet() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (instance != null) {
                            SnackBar.SnackAction(Denuncias_Na_Sala_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The returned runnable opens the system Wi-Fi network picker; building it starts nothing.
     */
    public Runnable VerificaStatus() {
        return new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
            }
        };
    }

    /**
     * Each banner that exists is resumed in its own try block, so an exception from one does not
     * stop the others.
     */
    protected void onResume() {
        super.onResume();
        try {
            if (adView_1 != null)
                adView_1.resume();
        } catch (Exception e) {
        }
        try {
            if (adView_2 != null)
                adView_2.resume();
        } catch (Exception e) {
        }
        try {
            if (adView_3 != null)
                adView_3.resume();
        } catch (Exception e) {
        }
    }

    /**
     * Banners are paused when the activity stops, each in its own try block like onResume.
     */
    protected void onStop() {
        super.onStop();
        try {
            if (adView_1 != null)
                adView_1.pause();
        } catch (Exception e) {
        }
        try {
            if (adView_2 != null)
                adView_2.pause();
        } catch (Exception e) {
        }
        try {
            if (adView_3 != null)
                adView_3.pause();
        } catch (Exception e) {
        }
    }

    /**
     * Destroys every banner, swallowing exceptions and OutOfMemoryError, cancels tagged requests
     * and clears instance so late callbacks skip UI work. It requests garbage collection twice,
     * then calls super last.
     */
    protected void onDestroy() {
        try {
            if (adView_1 != null)
                adView_1.destroy();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        try {
            if (adView_2 != null)
                adView_2.destroy();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        try {
            if (adView_3 != null)
                adView_3.destroy();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        CustomApplication.getInstance().cancelPendingRequests("Volley_denuncias");
        instance = null;
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Back always finishes this activity directly instead of using the default handling.
     */
    public void onBackPressed() {
        finish();
    }


}
