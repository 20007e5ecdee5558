/*
 * Shows a two-column grid of bundled wallpaper images under a toolbar, with a banner ad above that
 * falls back through up to three AdView instances. onCreate inflates the layout and starts the ad
 * chain, then CarregaRecicleView builds the grid and carregaOnline fills the adapter. The ad chain
 * moves on only while carregou_anuncio is false, so a banner that has already loaded is never
 * replaced. Most state lives in static fields that other classes can reach, such as instance,
 * adapter, Sair and runOnUI. These fields are set in onCreate and cleared in onDestroy.
 */
package br.beldabex;

import android.content.Context;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.diversas.adapter.Adapter_Papel_RecicleView;
import classes.diversas.model.Papel_Parede;

import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Papel_Parede_Activity extends AppCompatActivity {
    /**
     * Bound to the main looper, so runnables posted through runOnUI run on the UI thread and may
     * touch views even when posted from a background thread.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    public static void runOnUI(Runnable runnable){
        UIHandler.post(runnable);
    }
    /**
     * The static references below are assigned in onCreate and nulled in onDestroy, and are only
     * valid between those two calls.
     */
    static  Context context;
    static ProgressBar pg;
    public static  String Nick, Local, Link;
    public static Papel_Parede md;
    static StringRequest postRequest;
    public static Adapter_Papel_RecicleView adapter;
    private static RecyclerView recyclerView;
    /**
     * Non-null while this screen is alive; carregaOnline checks it before touching the progress
     * bar.
     */
    public static Papel_Parede_Activity instance=null;
    static AppCompatActivity activity;
    /**
     * Needs onCreate to have run first, because activity is null before then and activity.finish()
     * would throw a NullPointerException.
     */
    public static  void  Sair(){
        instance=null;
        activity.finish();
    }
    //**** ANUNCIO
    private static Boolean carregou_anuncio = false;
    private static RelativeLayout linear_anuncio;
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    private Toolbar toolbar;
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // adView_2 and adView_3 are nulled as well as destroyed, so onResume and onStop skip them
        // until the chain creates them again.
        if(adView_1!=null){adView_1.destroy();}
        if(adView_2!=null){adView_2.destroy();adView_2=null;}
        if(adView_3!=null){adView_3.destroy();adView_3=null;}
        // Reset so the new chain's failure callbacks can move on to the next banner.
        carregou_anuncio = false;
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = findViewById(R.id.linerAnuncio);
        // The container holds one banner at a time; clearing it drops the previous AdView before
        // the new one is added.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        // One request is shared by all three loads; it is final so the anonymous listeners can
        // capture it.
        final AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("adView_1", "onAdFailedToLoad("+i+")");
                // Example: adView_1 fails while nothing has loaded, so it is destroyed and
                // adView_2 takes its place; if adView_2 also fails, adView_3 is tried.
                if(!carregou_anuncio){
                    if(adView_1!=null){adView_1.destroy();}
                    adView_2 = new AdView(Papel_Parede_Activity.this);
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
                        public void onAdFailedToLoad(int i) {
                            Log.e("adView_2", "onAdFailedToLoad("+i+")");
                            if(!carregou_anuncio){
                                if(adView_2!=null){adView_2.destroy();}
                                // adView_3 gets no listener, so its result is not logged and does
                                // not change carregou_anuncio.
                                adView_3 = new AdView(Papel_Parede_Activity.this);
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
        // The load starts only after the listener is attached, so the first callback is not
        // missed.
        adView_1.loadAd(adRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below.
        setContentView(R.layout.activity_papeis_de_parede);
        // Because the field is static, it can still hold the banner of an earlier instance, which
        // is destroyed here before being replaced.
        if(adView_1!=null){adView_1.destroy();}
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        final AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("adView_1", "onAdFailedToLoad("+i+")");
                if(!carregou_anuncio){
                    if(adView_1!=null){adView_1.destroy();}
                    adView_2 = new AdView(Papel_Parede_Activity.this);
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
                        public void onAdFailedToLoad(int i) {
                            Log.e("adView_2", "onAdFailedToLoad("+i+")");
                            if(!carregou_anuncio){
                                if(adView_2!=null){adView_2.destroy();}
                                adView_3 = new AdView(Papel_Parede_Activity.this);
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
        adView_1.loadAd(adRequest);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_papel);
        pg = (ProgressBar) findViewById(R.id.toolbar_progress_bar);
        activity=this;
        instance=this;
        context=this;
        // The flag is reset after adView_1.loadAd has already been issued above.
        carregou_anuncio = false;
        // If the intent carries no "local" extra, Local is null and the subtitle shows the text
        // "null" through string concatenation.
        Local = getIntent().getStringExtra("local");
        linear_anuncio = findViewById(R.id.linerAnuncio);
        toolbar.setSubtitle(getString(R.string.papel_de_parede) + " " + Local);
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//SETA DE BACK
        CarregaRecicleView();
    }
    private void CarregaRecicleView() {
        // Two columns, so the 24 items added by carregaOnline fill 12 rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Adapter_Papel_RecicleView(this,activity);
        adapter.modelList.clear();
        // Passing true makes RecyclerView remove and recycle views left by any previous adapter
        // instead of reusing them for the new one.
        recyclerView.swapAdapter(adapter, true);
        carregaOnline();
    }
    /**
     * Fills the grid only from drawable resources bundled with the app, in a fixed order, with no
     * network request.
     */
    private void carregaOnline() {//-------< CARREGA FEED >-------
        if(pg.getVisibility()!= View.VISIBLE){pg.setVisibility(View.VISIBLE);}
        // md is reassigned for each item and ends up holding the last entry.
        md = new Papel_Parede(R.drawable.preto);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.cinza);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.painel_chat2);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.painel_reservado);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.dea_paisagem);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.gato_inteiro);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.rosa_flor);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.flor_branca);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.esquilo);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.praia);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.fruta_vermelha);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.passaro);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.paisagem);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.paisagem2);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.mulher_modelo);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.legumes);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.arquitetura);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.flor_2);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.pixacao);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.carro);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.folha);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.lago);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.love);
        adapter.insertItem(md);
        md = new Papel_Parede(R.drawable.pimenta);
        adapter.insertItem(md);
        // One full refresh after all inserts repaints the whole grid.
        adapter.notifyDataSetChanged();
        // If Sair or onDestroy has already cleared instance, the method returns and leaves the
        // progress bar alone.
        if(instance==null){return;}
        if(pg.getVisibility() != View.GONE){pg.setVisibility(View.GONE);}
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {return super.onCreateOptionsMenu(menu);}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item returns true, so all selections count as handled; only home does
        // anything.
        if (item.getItemId() == android.R.id.home){finish();}
        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each banner is resumed separately, so an exception from one does not stop the others.
        try{if(adView_1!=null){adView_1.resume();}}catch(Exception e) {}
        try{if(adView_2!=null){adView_2.resume();}}catch(Exception e) {}
        try{if(adView_3!=null){adView_3.resume();}}catch(Exception e) {}
    }
    @Override
    protected void onStop(){
        super.onStop();
        // Banners are paused in onStop, not onPause, so they keep running while the screen is only
        // partly hidden.
        try{if(adView_1!=null){adView_1.pause();}}catch(Exception e) {}
        try{if(adView_2!=null){adView_2.pause();}}catch(Exception e) {}
        try{if(adView_3!=null){adView_3.pause();}}catch(Exception e) {}
    }
    @Override
    protected void onDestroy(){
        // Each destroy is wrapped separately, and OutOfMemoryError is swallowed as well as
        // Exception.
        try{if(adView_1!=null){adView_1.destroy();}}catch(Exception | OutOfMemoryError e) {}
        try{if(adView_2!=null){adView_2.destroy();}}catch(Exception | OutOfMemoryError e) {}
        try{if(adView_3!=null){adView_3.destroy();}}catch(Exception | OutOfMemoryError e) {}
        instance=null;
        // Static fields are cleared only if they still point at this instance. Example: if a new
        // instance's onCreate ran before this onDestroy, activity points at the new one, so its
        // references are left intact.
        if(activity==this){activity=null;context=null;pg=null;adapter=null;recyclerView=null;linear_anuncio=null;adView_1=null;adView_2=null;adView_3=null;}
        // Both calls only request a collection; the runtime may ignore them.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the default back handling.
        finish();
    }
}
