/*
 * Shows the user's list of blocked accounts fetched from a server, under a banner ad that falls
 * back to other ad units when one fails to load. onCreate starts the banner chain, reads the local
 * user id from preferences and the room id from the launching Intent, and picks one of two
 * endpoints. CarregaRecicleView then resets the adapter's shared list, and carregaBloqueados posts
 * both ids through the application's Volley queue. Each JSON object in the reply becomes one row,
 * followed by a trailing row of type 2. The static fields activity, instance and the three AdView
 * references are shared by every copy of this screen; instance also decides whether a request is
 * queued and whether the adapter is refreshed.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.diversas.adapter.Adapter_Bloqueados_RecicleView;
import classes.diversas.model.Bloqueados;
import classes.diversas.util.PreferencesUtil;

import com.android.volley.AuthFailureError;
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

public class Bloqueados_Activity extends AppCompatActivity {

    /**
     * Used by Sair to finish the screen from static code; it is only assigned in onCreate, so Sair
     * cannot work before that.
     */
    public static AppCompatActivity activity;
    /**
     * Live copy of the screen. It becomes null through Sair or onDestroy, which stops new requests
     * from being queued and skips adapter refreshes when late responses arrive.
     */
    public static Bloqueados_Activity instance;
    private Context context;

    private String url;
    private String ID_LOCAL;
    private String ID_SALA;
    private Toolbar toolbar;

    private ImageLoader imageLoader;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Adapter_Bloqueados_RecicleView adapter;
    /**
     * Hold the last parsed reply and the last row built; both are overwritten on every load.
     */
    private JSONArray jArray;
    private Bloqueados md;

    private ProgressBar pg;

    /**
     * Main-thread handler, so runOnUI can post UI work from any thread.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    public static void runOnUI(Runnable runnable) {UIHandler.post(runnable);}

    /**
     * Kept so onDestroy can cancel this copy's own request when another copy owns the shared
     * request tag.
     */
    private StringRequest postRequest = null;
    private RelativeLayout linear_anuncio;
    /**
     * The banners are static, so they outlive a single copy of the screen; this is why every
     * lifecycle method null-checks them and onCreate destroys a leftover adView_1 before replacing
     * it.
     */
    private static AdView adView_1, adView_2, adView_3;
    /**
     * Set true once any banner in the chain loads. Each failure handler checks it, so a failure
     * reported after a successful load does not replace the banner already shown.
     */
    private static Boolean carregou_anuncio = false;

    public static void Sair(){
        instance=null;
        activity.finish();
    }

    /**
     * Rebuilds the banner chain for the new configuration. It destroys the old banners and clears
     * adView_2 and adView_3 so the lifecycle methods skip them. carregou_anuncio is not reset
     * here, so if an earlier banner has loaded, a failure of this new adView_1 does not start the
     * fallback.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //Configuração da propaganda
        if(adView_1!=null){adView_1.destroy();}
        if(adView_2!=null){adView_2.destroy(); adView_2=null;}
        if(adView_3!=null){adView_3.destroy(); adView_3=null;}
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // Clearing the container first keeps exactly one banner in it at any time.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        // One request object is reused by every attempt in the chain, including the nested
        // fallbacks.
        AdRequest adRequest = new AdRequest.Builder().build();

        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1","onAdLoaded()");
                carregou_anuncio = true;
            }
            @Override
            public void onAdFailedToLoad(int error) {
                Log.e("adView_1","onAdFailedToLoad("+error+")");
                if(!carregou_anuncio){
                    if(adView_1!=null){adView_1.destroy();}
                    adView_2 = new AdView(Bloqueados_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2","onAdLoaded()");
                            carregou_anuncio = true;
                        }
                        @Override
                        public void onAdFailedToLoad(int codigo_error) {
                            Log.e("adView_2","onAdFailedToLoad("+codigo_error+")");
                            if(!carregou_anuncio){
                                if(adView_2!=null){adView_2.destroy();}
                                adView_3 = new AdView(Bloqueados_Activity.this);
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
                            Log.e("adView_2","onAdOpened()");
                        }
                        @Override
                        public void onAdClosed() {
                            Log.e("adView_2","onAdClosed()");
                        }
                        @Override
                        public void onAdLeftApplication() {
                            Log.e("adView_2","onAdLeftApplication()");
                        }
                    });
                    adView_2.loadAd(adRequest);
                }
            }
            @Override
            public void onAdOpened() {
                Log.e("adView_1","onAdOpened()");
            }
            @Override
            public void onAdClosed() {
                Log.e("adView_1","onAdClosed()");
            }
            @Override
            public void onAdLeftApplication() {
                Log.e("adView_1","onAdLeftApplication()");
            }
        });
        adView_1.loadAd(adRequest);

    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, or they return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloqueado);

        // On API levels above 9 this replaces the main-thread policy with one that permits every
        // operation, so disk or network work on this thread is not flagged.
        if(Build.VERSION.SDK_INT>9){
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        //Configuração da propaganda
        if(adView_1!=null){adView_1.destroy();}
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/2222222222");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1","onAdLoaded()");
                carregou_anuncio = true;
            }
            @Override
            public void onAdFailedToLoad(int error) {
                Log.e("adView_1","onAdFailedToLoad("+error+")");
                if(!carregou_anuncio){
                    if(adView_1!=null){adView_1.destroy();}
                    adView_2 = new AdView(Bloqueados_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
                    adView_2.setAdSize(AdSize.BANNER);
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2","onAdLoaded()");
                            carregou_anuncio = true;
                        }
                        @Override
                        public void onAdFailedToLoad(int codigo_error) {
                            Log.e("adView_2","onAdFailedToLoad("+codigo_error+")");
                            if(!carregou_anuncio){
                                if(adView_2!=null){adView_2.destroy();}
                                adView_3 = new AdView(Bloqueados_Activity.this);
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
                            Log.e("adView_2","onAdOpened()");
                        }
                        @Override
                        public void onAdClosed() {
                            Log.e("adView_2","onAdClosed()");
                        }
                        @Override
                        public void onAdLeftApplication() {
                            Log.e("adView_2","onAdLeftApplication()");
                        }
                    });
                    adView_2.loadAd(adRequest);
                }
            }
            @Override
            public void onAdOpened() {
                Log.e("adView_1","onAdOpened()");
            }
            @Override
            public void onAdClosed() {
                Log.e("adView_1","onAdClosed()");
            }
            @Override
            public void onAdLeftApplication() {
                Log.e("adView_1","onAdLeftApplication()");
            }
        });
        adView_1.loadAd(adRequest);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        try {toolbar.setTitle(getString(R.string.app_name));} catch (Exception e) {}
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_bloqueados);
        pg = (ProgressBar) findViewById(R.id.toolbar_progress_bar);
        // activity and instance are assigned only after the ad chain has started. Load callbacks
        // arrive later on the main thread, so this ordering does not affect them.
        activity = this;
        instance = this;
        context  = this;
        // Resets the load flag for this copy so the fallback chain started above can run again.
        carregou_anuncio = false;
        // If the application cast or the call fails, imageLoader stays null and is passed to the
        // adapter as it is.
        try {imageLoader =((CustomApplication) getApplication()).getImageLoader();}catch(Exception e){}
        // trim() needs recuperarPreference to return a non-null value for "id_cadastro".
        ID_LOCAL = PreferencesUtil.recuperarPreference(context,"id_cadastro").trim();
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        Intent intent = getIntent();
        // The launch Intent must carry "id_sala": the equals call below throws if it is missing.
        // The value is also saved as the "nome_sala" preference.
        ID_SALA =intent.getStringExtra("id_sala");
        PreferencesUtil.gravarPreference(context,"nome_sala",ID_SALA);
        //se procurar na sala, mudar a rota url
        String teste = intent.getStringExtra("teste");

        // An extra "teste" equal to "sala" selects the room-specific endpoint; if it is absent or
        // holds any other value, the general endpoint is used.
        if(teste!=null && teste.equals("sala")){
            url = "https://chat.example/app/retorno_bloqueados_sala_111.php";
        }else{
            url = "https://chat.example/app/retorno_bloqueados_111.php";
        }

        // The room id "todas" selects the subtitle for the list covering every room.
        if(this.ID_SALA.equals("todas")){
            toolbar.setSubtitle(getString(R.string.lista_bloqueados_todas));
        }else{
            toolbar.setSubtitle(getString(R.string.lista_bloqueados));
        }
        setSupportActionBar(toolbar);
        // The action bar is non-null because the toolbar was just installed; its home button is
        // handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CarregaRecicleView();
    }

    /**
     * Runs on start and on every reload. modelList is static in the adapter, so it must be cleared
     * before fetching; without that, a reload would append rows to the previous list. swapAdapter
     * with true also recycles the views bound to the old adapter.
     */
    private void CarregaRecicleView(){
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Adapter_Bloqueados_RecicleView(Bloqueados_Activity.this,activity,imageLoader);
        Adapter_Bloqueados_RecicleView.modelList.clear();
        recyclerView.swapAdapter(adapter, true);
        carregaBloqueados();
    }

    private void carregaBloqueados() {
        // show loading
        if(pg.getVisibility() != View.VISIBLE){
            pg.setVisibility(View.VISIBLE);
        }
        postRequest = new StringRequest(com.android.volley.Request.Method.POST,
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response){
                        if(pg.getVisibility() != View.GONE){pg.setVisibility(View.GONE);}

                        try {
                            jArray = new JSONArray(response);
                            // An empty array still gets the trailing type 2 row. The return then
                            // leaves onResponse before the notifyDataSetChanged call below.
                            if ( jArray.length() ==0) {
                                try {
                                    md=new Bloqueados("","","","","","","","",2);
                                    adapter.insertItem(md);
                                }catch(Exception e){/**/}
                                return;

                            }else{
                                for(int i = 0; i<jArray.length() ;i++){
                                    JSONObject json = jArray.getJSONObject(i);
                                    // Non-digit runs are removed from the id, so " 12a3 " becomes
                                    // "123". A missing key throws JSONException and aborts the
                                    // loop: rows already inserted stay, no trailing row is added,
                                    // and the toast below is shown before the refresh.
                                    md = new Bloqueados(json.getString("id_bloqueado").trim().replaceAll("\\D*","")
                                            ,json.getString("nick"),
                                            json.getString("data"),
                                            json.getString("link_foto"),
                                            json.getString("sexo"),
                                            json.getString("interesse"),
                                            json.getString("data_nas"),json.getString("fcm"),1);
                                    // Type 1 marks a user row, as opposed to the type 2 row
                                    // appended after the loop.
                                    adapter.insertItem(md);
                                }
                                try {
                                    md=new Bloqueados("","","","","","","","",2);
                                    adapter.insertItem(md);
                                }catch(Exception e){/**/}
                            }

                        }catch (JSONException e){
                            Log.e("log_erro_bloq","Error parsing data "+e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }

                        //Atualizar alterações ao Adapter.
                        if(instance!=null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors that arrive after instance is cleared change nothing, so the
                        // spinner stays as it is.
                        if(instance!=null){
                            if(pg.getVisibility() != View.GONE){pg.setVisibility(View.GONE);}
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            // Hashtable rejects null values; both values are non-null here because onCreate
            // already called trim and equals on them.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new Hashtable<String, String>();
                // the POST parameters:
                params.put("id_cadastro", ID_LOCAL);
                params.put("id_sala",ID_SALA);
                return params;
            }
        };
        // Queued under the tag that onDestroy cancels; nothing is sent once instance is null.
        if(instance!=null){
           CustomApplication.getInstance().addToRequestQueue(postRequest,"Volley_Buscar");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_denuncias, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and recarregar rebuilds the adapter and fetches again. True is
        // returned for every item, including ones not handled here.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.recarregar:
                CarregaRecicleView();
                break;
        }
        return true;
    }

    /**
     * Each banner is resumed in its own try, so an exception from one does not skip the others;
     * the adapter's own banner is included.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try{
            if(adView_1!=null){adView_1.resume();}
        }catch(Exception e){}

        try{
            if(adView_2!=null){adView_2.resume();}
        }catch(Exception e){}

        try{
            if(adView_3!=null){adView_3.resume();}
        }catch(Exception e){}

        try{
            if(Adapter_Bloqueados_RecicleView.adView_1_Bloqueado!=null){Adapter_Bloqueados_RecicleView.adView_1_Bloqueado.resume();}
        }catch(Exception e){}

    }

    /**
     * The banners are paused in onStop rather than onPause, so they keep running while the screen
     * is only partly hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();

        try{
            if(adView_1!=null){adView_1.pause();}
        }catch(Exception e){}

        try{
            if(adView_2!=null){adView_2.pause();}
        }catch(Exception e){}

        try{
            if(adView_3!=null){adView_3.pause();}
        }catch(Exception e){}

        try{
            if(Adapter_Bloqueados_RecicleView.adView_1_Bloqueado!=null){Adapter_Bloqueados_RecicleView.adView_1_Bloqueado.pause();}
        }catch(Exception e){}
    }

    /**
     * Destroys every banner, including the adapter's, and also swallows OutOfMemoryError for each.
     * The static fields keep their references, so onCreate's null checks still see these destroyed
     * views.
     */
    @Override
    protected void onDestroy(){
        try {
            if (adView_1 != null) {adView_1.destroy();}
        }catch (Exception | OutOfMemoryError e) {}

        try {
            if (adView_2 != null) {adView_2.destroy();}
        }catch (Exception | OutOfMemoryError e) {}

        try {
            if (adView_3 != null) {adView_3.destroy();}
        }catch (Exception | OutOfMemoryError e) {}

        try {
            if (Adapter_Bloqueados_RecicleView.adView_1_Bloqueado != null) {Adapter_Bloqueados_RecicleView.adView_1_Bloqueado.destroy();}
        }catch (Exception | OutOfMemoryError e) {}

        // Cancels the list request by the tag used when it was queued, so its callbacks do not run
        // after this point. When a newer copy of this screen owns the instance, only this copy's
        // own request is cancelled.
        if(instance==this){
            CustomApplication.getInstance().cancelPendingRequests("Volley_Buscar");
            instance=null;
        }else if(postRequest!=null){
            postRequest.cancel();
        }
        // Both calls only ask the runtime to collect garbage; neither forces a collection.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Finishes directly, the same as the toolbar's home button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
