/*
 * Shows a single-column, endlessly scrolling list of images for the room named in the launching
 * intent, fetched page by page with Volley POST requests and filtered by a code kept in Sexo.
 * onCreate builds a banner that falls back through up to three ad views, sets up the toolbar and
 * picks the starting filter code, then calls Inicio and Anuncio. Inicio makes a fresh adapter and
 * asks for the first page through Buscar_Imagens; scrolling then drives Buscar_Imagens_Antigas,
 * which continues from the id of the last loaded row. The flags buscando and carrega keep at most
 * one page request going and stop paging after a short page. Static fields shared with the
 * callbacks are released in onDestroy.
 */
package br.beldabex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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

import classes.diversas.adapter.CustomAdapter_Galeria_Imagens_RecicleView;
import classes.diversas.model.Lista_Imagens;
import classes.diversas.util.EndlessScrollListener_RecicleView;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;
import classes.diversas.util.VerificaConexao;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lista_Galeria_Imagens_Activity extends AppCompatActivity {
    /**
     * Points at the live activity; the request senders, the interstitial and the snackbar check it
     * for null before acting, and onDestroy and Sair clear it.
     */
    public static Lista_Galeria_Imagens_Activity instance;
    static AppCompatActivity activity;
    ProgressBar pg;
    /**
     * Handler bound to the main looper, so runnables posted through runOnUI run on the UI thread
     * whatever thread posts them.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    private Toolbar toolbar;
    private DrawerLayout coordinatorLayout;
    private ImageLoader imageLoader;
    static Context context;
    /**
     * Paging cursor sent as "id" by Buscar_Imagens_Antigas; each parsed row overwrites it, so
     * after a page it holds the digits of that page's last id.
     */
    static String id_mensagem_menor = "1000000";
    private static AdRequest adRequest;
    /**
     * Set by any banner's onAdLoaded; while false, each failure callback moves on to the next ad
     * view in the fallback chain.
     */
    private static Boolean carregou_anuncio = false;
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    private static InterstitialAd interstitial;
    private static RelativeLayout linear_anuncio;
    /**
     * True while a page request is in flight; the scroll listener skips loading while it is set,
     * and both success and error callbacks clear it.
     */
    private Boolean buscando = false;
    private static RecyclerView recyclerView;
    /**
     * Scratch values shared by both response callbacks: the last parsed page and the last row
     * built.
     */
    private static JSONArray jArray;
    public static Lista_Imagens lis;

    private CustomAdapter_Galeria_Imagens_RecicleView adapter;
    /**
     * Cleared once a page comes back with fewer than 30 rows, which stops further scroll-triggered
     * loads until Inicio sets it again.
     */
    boolean carrega=true;

    String UF = "";
    static Handler handler2;
    static Timer timer2;
    static TimerTask myTimerTask2;
    static StringRequest postRequest;
    static StringRequest postRequest2;
    static String Nome_Sala;
    /**
     * Filter code sent as "sexo"; the menu maps "todas" to 3, "masculino" to 1 and "feminino" to
     * 2, and rooms "8" and "9" start on 2 and 1.
     */
    private static String Sexo = "3";

    /**
     * Lets code without a reference to this activity queue work on the main thread.
     */
    public static void runOnUI(Runnable runnable){
        UIHandler.post(runnable);
    }

    /**
     * Finishes whichever activity is held in the static field, if any, and drops the instance
     * reference first so in-flight callbacks stop touching the UI.
     */
    public static void Sair(){
        instance = null;
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
   public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);


        // The old first banner is destroyed before its field is replaced, so its view is not left
        // running after removal from the layout.
        if(adView_1 !=null){
            adView_1.destroy();
        }
        //Cria Novo AdView
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio  =  (RelativeLayout)findViewById(R.id.linerAnuncio);
        // Emptying the container before adding keeps exactly one ad view in it at a time.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        AdRequest adRequest = new AdRequest.Builder().build();


        adView_1.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }
            @Override
            public void onAdFailedToLoad(int code) {
                Log.e("adView_1", "onAdFailedToLoad("+code+")");
                if(!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    //Cria Novo AdView
                    adView_2 = new AdView(Lista_Galeria_Imagens_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID_2");
                    adView_2.setAdSize(AdSize.BANNER);

                    linear_anuncio  =  (RelativeLayout)findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);


                    adView_2.setAdListener(new AdListener(){
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;

                        }
                        @Override
                        public void onAdFailedToLoad(int code) {
                            Log.e("adView_2", "onAdFailedToLoad("+code+")");
                            if(!carregou_anuncio) {

                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                //Cria Novo AdView
                                adView_3 = new AdView(Lista_Galeria_Imagens_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID_1");
                                adView_3.setAdSize(AdSize.SMART_BANNER);

                                linear_anuncio  =  (RelativeLayout)findViewById(R.id.linerAnuncio);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_imagens);

        if(adView_1 !=null){
            adView_1.destroy();
        }
        //Cria Novo AdView
        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio  =  (RelativeLayout)findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        // Local request shared by all three banners in the chain; it shadows the static adRequest
        // that Anuncio assigns for the interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();


        adView_1.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }
            @Override
            public void onAdFailedToLoad(int code) {
                Log.e("adView_1", "onAdFailedToLoad("+code+")");
                if(!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    //Cria Novo AdView
                    adView_2 = new AdView(Lista_Galeria_Imagens_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID_2");
                    adView_2.setAdSize(AdSize.SMART_BANNER);

                    linear_anuncio  =  (RelativeLayout)findViewById(R.id.linerAnuncio);
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);


                    adView_2.setAdListener(new AdListener(){
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;

                        }
                        @Override
                        public void onAdFailedToLoad(int code) {
                            Log.e("adView_2", "onAdFailedToLoad("+code+")");
                            if(!carregou_anuncio) {

                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                //Cria Novo AdView
                                adView_3 = new AdView(Lista_Galeria_Imagens_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID_1");
                                adView_3.setAdSize(AdSize.BANNER);

                                linear_anuncio  =  (RelativeLayout)findViewById(R.id.linerAnuncio);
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

        // Allows every thread operation on the current thread, so no StrictMode violation is
        // raised for disk or network work on the main thread.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));

        pg = (ProgressBar)findViewById(R.id.toolbar_progress_bar);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view_imagens);
        buscando = false;

        // These statics are read by callbacks and by other classes; onDestroy clears them only
        // while they still point at this instance.
        activity = this;
        instance = this;
        context = this;
        carregou_anuncio = false;
        // If the application object is not a CustomApplication, the cast fails, the error is
        // swallowed and the adapter receives a null loader.
        try {
            imageLoader = ((CustomApplication) getApplication()).getImageLoader();
        }
        catch (Exception ignored){

        }

        coordinatorLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        linear_anuncio  =  (RelativeLayout)findViewById(R.id.linerAnuncio);
        // The room name from the intent replaces the app-name title set above; the request
        // parameters instead use the "nome_sala" preference, not this extra.
        Nome_Sala = getIntent().getStringExtra("nome_sala");

        toolbar.setTitle(Nome_Sala);
        toolbar.setSubtitle(getString(R.string.imagens_enviadas));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);




        // A missing "uf" preference becomes an empty string, so the room checks below compare
        // against plain "8" and "9".
        if(PreferencesUtil.recuperarPreference(context, "uf") !=null) {
            UF = PreferencesUtil.recuperarPreference(context, "uf");
        }
        else{
            UF = "";
        }

        // A room matches either the bare code or the code followed by UF; for example, with UF
        // "SP" the room "8SP" selects Sexo "2", as does "8".
        if(PreferencesUtil.recuperarPreference(context, "nome_sala").equals("8") ||
                PreferencesUtil.recuperarPreference(context, "nome_sala").equals("8"+UF)) {
            Sexo = "2";
        }
        else if(PreferencesUtil.recuperarPreference(context, "nome_sala").equals("9") ||
                PreferencesUtil.recuperarPreference(context, "nome_sala").equals("9"+UF)){
            Sexo = "1";
        }
        else{
            Sexo = "3";
        }




        Inicio();
        Anuncio();

    }
    private void Inicio(){
                // Span count 1 gives a single-column grid.
                GridLayoutManager manager = new GridLayoutManager(this, 1);
                recyclerView.setLayoutManager(manager);



                // Inicio runs both at startup and after each filter change, so every step below
                // resets state from the previous filter before loading.
                adapter = new CustomAdapter_Galeria_Imagens_RecicleView(this, activity, imageLoader);
                carrega=true;
                // Cancelling requests tagged "Volley_l_imagem" stops a late page from the previous
                // filter from being added to the new adapter, since Volley does not deliver
                // cancelled responses.
                CustomApplication.getInstance().cancelPendingRequests("Volley_l_imagem");
                buscando = false;
                // Empties the adapter class's static modelList before the first page is requested.
                CustomAdapter_Galeria_Imagens_RecicleView.modelList.clear();

        // Passing true removes and recycles the views of the old adapter.
        recyclerView.swapAdapter(adapter, true);
                // Without clearing, each call would stack another scroll listener and fire several
                // page loads per scroll.
                recyclerView.clearOnScrollListeners();
                recyclerView.addOnScrollListener(new EndlessScrollListener_RecicleView()
                {
                    @Override
                    public void onLoadMore(int current_page, int totalItemCount)
                    {
                        // Loads the next page only while more rows may exist and no request is in
                        // flight.
                        if(carrega) {
                            if(!buscando){
                                Buscar_Imagens_Antigas();
                            }

                        }
                    }
                });

        // When offline, no request is sent and a snackbar offers the Wi-Fi settings instead.
        if (VerificaConexao.testeConexao(this)) {
            Buscar_Imagens();
        }else{
            alertaInternet();
        }


    }
    /**
     * Requests the first page for the current room and filter; the response callback fills the
     * adapter and decides whether paging may continue.
     */
    private void Buscar_Imagens(){

        if(pg.getVisibility() !=View.VISIBLE)
        {
            pg.setVisibility(View.VISIBLE);
        }

        buscando = true;

        postRequest = new StringRequest(Request.Method.POST, "https://gallery.example/app/retorno_galeria_imagens_111.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        // The spinner is hidden and buscando cleared before parsing, so a parse
                        // failure still leaves the list ready for the next scroll load.
                        if(pg.getVisibility() !=View.GONE)
                        {
                            pg.setVisibility(View.GONE);
                        }

                        buscando = false;

                        try {
                            jArray = new JSONArray(response);
                            // Thirty rows is the full page size: a shorter page means the server
                            // has no more, so scrolling stops loading.
                            if(jArray.length() < 30){
                                carrega =false;
                            }


                            // An empty first page on an empty adapter shows a type-1 row carrying
                            // the "sem_foto" text followed by a type-2 row; if the adapter already
                            // has rows, the method returns without changing it.
                            if(jArray.length() == 0) {
                                carrega =false;
                                if(adapter.getItemCount() == 0){

                                    lis = new Lista_Imagens("0", "0", "", "","","", context.getString(R.string.sem_foto), "nao", "",1);
                                    adapter.insertItem(lis);

                                    try {
                                        lis = new Lista_Imagens("0", "", "", "","","","","","",2);
                                        adapter.insertItem(lis);
                                        adapter.notifyDataSetChanged();
                                    }
                                    catch (Exception ignored) {

                                    }

                                }

                                return;
                            }

                            for (int counter = 0; counter < jArray.length(); counter++) {
                                JSONObject json_data = jArray.getJSONObject(counter);
                                // replaceAll with \D* strips every non-digit, so an id of " a12 "
                                // becomes "12"; the cursor ends up at the last row of the page.
                                id_mensagem_menor =  json_data.getString("id").trim().replaceAll("\\D*","") ;
                                // Rows built from server data use type 0; getString throws
                                // JSONException when a key is missing, which lands in the catch
                                // below after earlier rows were inserted.
                                lis = new Lista_Imagens( json_data.getString("id").trim().replaceAll("\\D*",""),  json_data.getString("fk_id_cadastro").trim().replaceAll("\\D*",""), json_data.getString("nick"),  json_data.getString("link_foto"),  json_data.getString("status") ,  json_data.getString("link_arquivo"),  json_data.getString("data") ,  json_data.getString("reser") ,  json_data.getString("fcm"), 0);
                                 adapter.insertItem(lis);
                            }

                            // A short page ends with a type-2 row carrying the last id, after the
                            // data rows.
                            if(jArray.length() < 30){
                                try {
                                    lis = new Lista_Imagens(id_mensagem_menor, "", "", "", "", "", "", "", "", 2);
                                    adapter.insertItem(lis);
                                }catch (Exception ignored) {

                                }
                            }

                            adapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            Log.e("log_erro_retor_img", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                    }

                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        buscando = false;

                        if(pg.getVisibility() !=View.GONE)
                        {
                            pg.setVisibility(View.GONE);
                        }


                        Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                    }
                }
        )
        {
            @Override
            protected Map<String,String > getParams() throws AuthFailureError {
                Map<String,String > params = new Hashtable<String, String >();
                params.put("id_sala",PreferencesUtil.recuperarPreference(context, "nome_sala").trim());
                params.put("id_cadastro",PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                params.put("sexo",Sexo);

                return params;
            }
        };

        // After onDestroy or Sair has cleared instance, the request is built but never queued.
        if(instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_l_imagem");
        }

    }
    /**
     * Loads the next page after the last row; called from the scroll listener only while carrega
     * is true and buscando is false.
     */
    private void Buscar_Imagens_Antigas(){

        if(pg.getVisibility() !=View.VISIBLE)
        {
            pg.setVisibility(View.VISIBLE);
        }

        buscando = true;

        // The cursor is taken from the last adapter row, so a trailing type-2 row also supplies
        // its id, which is that of the last data row.
        if(adapter.getItemCount() > 0){
            lis = (Lista_Imagens)adapter.getItem(adapter.getItemCount()-1);
            id_mensagem_menor= lis.getId();
        }

        try {
            // With more than ten rows, a type-2 row carrying the cursor id is appended before the
            // request is sent.
            if(adapter.getItemCount() > 10) {
                lis = new Lista_Imagens(id_mensagem_menor, "", "", "", "", "", "", "", "", 2);

                adapter.insertItem(lis);
                adapter.notifyDataSetChanged();
            }
        }catch (Exception ignored){

        }

        postRequest2 = new StringRequest(Request.Method.POST, "https://gallery.example/app/retorno_galeria_imagens_antigas_111.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        buscando = false;

                        if(pg.getVisibility() !=View.GONE)
                        {
                            pg.setVisibility(View.GONE);
                        }



                        try {
                            jArray = new JSONArray(response);

                            // The same 30-row rule as the first page: a shorter or empty page
                            // clears carrega and ends paging for this filter.
                            if(jArray.length() < 30){
                                carrega =false;
                            }

                            if(jArray.length() == 0) {
                                carrega =false;
                                return;
                            }

                            for (int counter = 0; counter < jArray.length(); counter++) {
                                JSONObject json_data = jArray.getJSONObject(counter);
                                // Each row moves the cursor, so the next call sends the digits of
                                // this page's last id.
                                id_mensagem_menor =  json_data.getString("id").trim().replaceAll("\\D*","") ;
                                lis = new Lista_Imagens( json_data.getString("id").trim().replaceAll("\\D*",""),  json_data.getString("fk_id_cadastro").trim().replaceAll("\\D*",""), json_data.getString("nick"),  json_data.getString("link_foto"),  json_data.getString("status") ,  json_data.getString("link_arquivo"),  json_data.getString("data") ,  json_data.getString("reser") ,  json_data.getString("fcm"),0);
                                adapter.insertItem(lis);

                            }



                            // A short page is closed with a type-2 row carrying the last id, as in
                            // Buscar_Imagens.
                            if(jArray.length() < 30){
                                try {
                                    lis = new Lista_Imagens(id_mensagem_menor, "", "", "", "", "", "", "", "", 2);
                                    adapter.insertItem(lis);
                                }catch (Exception ignored) {

                                }
                            }


                            adapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            Log.e("log_erro_retor_img", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                    }

                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                        buscando = false;

                        if(pg.getVisibility() !=View.GONE)
                        {
                            pg.setVisibility(View.GONE);
                        }
                    }
                }
        )
        {
            @Override
            protected Map<String,String > getParams() throws AuthFailureError {
                Map<String,String > params = new Hashtable<String, String >();

                params.put("id_cadastro",PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                params.put("id_sala",PreferencesUtil.recuperarPreference(context, "nome_sala").trim());
                // The cursor value is read when Volley builds the body, after the assignments
                // above.
                params.put("id", id_mensagem_menor);

                params.put("sexo",Sexo);

                return params;
            }
        };

        if(instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest2, "Volley_l_imagem");
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_galeria, menu);

        if(PreferencesUtil.recuperarPreference(context, "nome_sala").equals("8") || PreferencesUtil.recuperarPreference(context, "nome_sala").equals("8"+UF)){
            menu.findItem(R.id.action_settings).setVisible(false);
            Sexo = "2";
        }
        else if(PreferencesUtil.recuperarPreference(context, "nome_sala").equals("9") || PreferencesUtil.recuperarPreference(context, "nome_sala").equals("9"+UF)){
            menu.findItem(R.id.action_settings).setVisible(false);
            Sexo = "1";
        }
        else{
            Sexo = "3";
        }

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each filter choice sets Sexo and calls Inicio, which cancels pending requests and
        // reloads from an empty list; every item, handled or not, returns true.
        int id = item.getItemId();

        switch (id){
            case R.id.todas:
                Sexo = "3";
                Inicio();
                break;

            case R.id.masculino:
                Sexo = "1";
                Inicio();
                break;

            case R.id.feminino:
                Sexo = "2";
                Inicio();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;

        }

        return true;
    }

    /**
     * Posts the offline snackbar to the UI thread from a worker thread, and shows it only while
     * the activity is still live.
     */
    public void alertaInternet(){

        Thread thread = new Thread(new Runnable() {
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(instance != null) {
                            SnackBar.SnackAction(Lista_Galeria_Imagens_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                });
            }
        });

        thread.start();
    }

    /**
     * Snackbar action that opens the system Wi-Fi picker; if no activity handles that intent, the
     * exception is ignored and nothing happens.
     */
    public Runnable VerificaStatus(){
        Runnable r = new Runnable() {
            public void run() {
                try {
                    startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
                }
                catch (Exception ignored){
                }
            }
        };
        return r;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes whichever of the three fallback banners exist and the adapter class's static
        // banner; each call is guarded so a failure in one does not skip the others.
        if(adView_1 !=null){
            try{
                adView_1.resume();
            } catch (Exception ignored){

            }
        }
        if(adView_2 !=null){
            try{
                adView_2.resume();
            } catch (Exception ignored){

            }
        }
        if(adView_3 !=null){
            try{
                adView_3.resume();
            } catch (Exception ignored){

            }
        }

        if(CustomAdapter_Galeria_Imagens_RecicleView.adView_1_Galeria_Imagens !=null){
            try{
                CustomAdapter_Galeria_Imagens_RecicleView.adView_1_Galeria_Imagens.resume();
            } catch (Exception ignored){

            }
        }

    }
    /**
     * Banners are paused here in onStop and resumed in onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(adView_1 !=null){
            try{
                adView_1.pause();
            } catch (Exception ignored){

            }
        }
        if(adView_2 !=null){
            try{
                adView_2.pause();
            } catch (Exception ignored){

            }
        }
        if(adView_3 !=null){
            try{
                adView_3.pause();
            } catch (Exception ignored){

            }
        }

        if(CustomAdapter_Galeria_Imagens_RecicleView.adView_1_Galeria_Imagens !=null){
            try{
                CustomAdapter_Galeria_Imagens_RecicleView.adView_1_Galeria_Imagens.pause();
            } catch (Exception ignored){

            }
        }
    }

    @Override
    protected void onDestroy() {

        // Cancelling first stops queued page callbacks from touching views and fields that are
        // released below.
        CustomApplication.getInstance().cancelPendingRequests("Volley_l_imagem");

        // Each destroy is isolated and also swallows OutOfMemoryError, so teardown continues to
        // the next view.
        if(adView_1 !=null){
            try{
                adView_1.destroy();
            } catch (Exception | OutOfMemoryError ignored){

            }
        }
        if(adView_2 !=null){
            try{
                adView_2.destroy();
            } catch (Exception | OutOfMemoryError ignored){

            }
        }
        if(adView_3 !=null){
            try{
                adView_3.destroy();
            } catch (Exception | OutOfMemoryError ignored){

            }
        }

        if(CustomAdapter_Galeria_Imagens_RecicleView.adView_1_Galeria_Imagens !=null){
            try{
                CustomAdapter_Galeria_Imagens_RecicleView.adView_1_Galeria_Imagens.destroy();
            } catch (Exception | OutOfMemoryError ignored){

            }
        }

        instance = null;

        // Statics are cleared only while they still refer to this instance, so a newer instance
        // that has already replaced them keeps its own references.
        if (activity == this) {
            activity = null;
            context = null;
            recyclerView = null;
            linear_anuncio = null;
            adView_1 = null;
            adView_2 = null;
            adView_3 = null;
            interstitial = null;
            postRequest = null;
            postRequest2 = null;
        }

        // Both calls only request a garbage collection; the runtime may ignore them.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Back closes the screen directly, with the same effect as the toolbar home button.
        finish();
    }

    /**
     * Loads a full-screen interstitial once per onCreate and shows it as soon as it loads, unless
     * the activity has been torn down by then.
     */
    public void Anuncio()
    {

        // Create the interstitial.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");

        // Create ad request.
        adRequest = new AdRequest.Builder().build();
        // Failures are only logged; unlike the banners, the interstitial has no fallback unit.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Script", "onAdLoaded()");
                try {

                    if (instance != null) {
                        interstitial.show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Script", "onAdFailedToLoad("+errorCode+")");
            }
            @Override
            public void onAdOpened() {
                Log.i("Script", "onAdOpened()");
            }
            @Override
            public void onAdClosed() {
                Log.i("Script", "onAdClosed()");
            }
            @Override
            public void onAdLeftApplication() {
                Log.i("Script", "onAdLeftApplication()");
            }
        });
        interstitial.loadAd(adRequest);
    }
}
