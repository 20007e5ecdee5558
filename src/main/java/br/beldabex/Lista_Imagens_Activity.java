/*
 * Shows a two-column grid of the images one user has sent, loaded page by page from the server
 * with Volley POST requests, under a banner ad that can fall back through up to three ad views.
 * onCreate builds the banner chain and reads the target user from the intent and the room and
 * local ids from preferences. It then sets a toolbar picture from the user's photo or from a
 * lettered circle, and wires the adapter and an endless scroll listener. If a connection exists it
 * calls Buscar_Imagens for the first page; otherwise it shows a snackbar. Further pages come from
 * Buscar_Imagens_Antigas, which sends the id of the adapter's last item as a cursor, while the
 * shared flags buscando and carrega keep one fetch in flight at a time and stop paging once a
 * reply holds fewer than 30 rows. Views and the running activity sit in static fields, which
 * onDestroy clears only while they still belong to the instance being destroyed.
 */
package br.beldabex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classes.diversas.adapter.CustomAdapter_Lista_Imagens_RecicleView;
import classes.diversas.model.Lista_Imagens;
import classes.diversas.util.Converte_Imagens;
import classes.diversas.util.Diversas;
import classes.diversas.util.EndlessScrollListener_RecicleView;
import classes.diversas.util.ImagemCircular;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;
import classes.diversas.util.VerificaConexao;

import com.amulyakhare.textdrawable.TextDrawable;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user's images (extras foto, nick, id), paged through retorno_imagens and
 * retorno_imagens_antigas, the image twin of Lista_Videos_Activity. The rows and their actions
 * (view, share, report, delete) belong to CustomAdapter_Lista_Imagens_RecicleView.
 */
public class Lista_Imagens_Activity extends AppCompatActivity {

    /**
     * Holds the grid rows. Both fetches insert into it, and Buscar_Imagens_Antigas reads its last
     * item to build the paging cursor.
     */
    private CustomAdapter_Lista_Imagens_RecicleView adapter;
    private DrawerLayout coordinatorLayout;
    private Toolbar toolbar;
    /**
     * The three banner views form a fallback chain: adView_2 is only created when adView_1 fails,
     * and adView_3 only when adView_2 fails, all placed in the same container.
     */
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    private static RecyclerView recyclerView;
    private static RelativeLayout linear_anuncio;
    private static ImagemCircular roundedImage;
    ImageView img = null;
    /**
     * Bound to the main looper, so anything posted through runOnUI runs on the UI thread whatever
     * thread posts it.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    static Handler handler2;
    static Timer timer2;
    private ImageLoader imageLoader;
    ProgressBar pg;
    /**
     * Set in onCreate and cleared in onDestroy and Sair. Requests are queued only while it is
     * non-null, and the connection snackbar is shown only while it is non-null.
     */
    public static Lista_Imagens_Activity instance;
    static Context context;
    static AppCompatActivity activity;
    /**
     * Starts true for each new instance and turns false once any reply holds fewer than 30 rows.
     * After that, the scroll listener never asks for another page.
     */
    boolean carrega = true;
    /**
     * Static, so it is reset in onCreate and onConfigurationChanged. Once any banner has loaded,
     * later failure callbacks no longer start a fallback.
     */
    private static Boolean carregou_anuncio = false;
    /**
     * True from the moment a request is built until its success or error listener runs. It stops
     * the scroll listener from starting a second page request meanwhile.
     */
    private Boolean buscando = false;
    static StringRequest postRequest;
    static StringRequest postRequest2;


    /**
     * Holds the most recently parsed reply of either request, replaced on each response.
     */
    private static JSONArray jArray;
    public static ArrayList<Lista_Imagens> modelList;

    //Dados do usuario
    static String Nome_Sala;
    static String Id_local;
    /**
     * Paging cursor sent as the id parameter. Every parsed row overwrites it, so after a loop it
     * holds the last row's id. The initial value is sent only if the adapter is empty when the
     * older-images request builds its body.
     */
    static String id_mensagem_menor = "1000000";

    /**
     * Scratch row reused for every item built in this class, including the placeholder rows.
     */
    public static Lista_Imagens lis;

    static String Nick;
    static String Id_destino;
    static String Foto;

    static TimerTask myTimerTask2;


    /**
     * Lets code on any thread run UI work by posting it to the main-thread handler.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Clears instance before finishing, so any request built afterwards is not queued. It finishes
     * the activity stored in the static field, which is the most recently created one, if any.
     */
    public static void Sair() {
        instance = null;
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Rebuilds the banner chain after a configuration change the activity handles itself. Here the
     * first fallback uses BANNER size and the last one SMART_BANNER, the reverse of onCreate.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reset so that a failure of the new adView_1 can start the fallbacks again even if an
        // earlier banner had loaded.
        carregou_anuncio = false;

        // The previous banner is destroyed before the static reference is replaced, otherwise it
        // would keep running unreferenced.
        if (adView_1 != null) {
            adView_1.destroy();
        }

        adView_1 = new AdView(this);

        adView_1.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio = (RelativeLayout) Lista_Imagens_Activity.this.findViewById(R.id.linerAnuncio);

        // Emptying the container first keeps exactly one banner inside it.
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        // One request object is shared by all three banner views in this chain.
        final AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            // Falls back only while no banner has loaded. It destroys the failed view and loads
            // the second ad unit in its place.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    adView_2 = new AdView(Lista_Imagens_Activity.this);

                    adView_2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_2");
                    adView_2.setAdSize(AdSize.BANNER);

                    linear_anuncio = (RelativeLayout) Lista_Imagens_Activity.this.findViewById(R.id.linerAnuncio);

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
                            // Code to be executed when an ad request fails.
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");
                            // Last step of the chain. adView_3 gets no listener, so its failure
                            // stops here and its success does not set carregou_anuncio.
                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                adView_3 = new AdView(Lista_Imagens_Activity.this);

                                adView_3.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_1");
                                adView_3.setAdSize(AdSize.SMART_BANNER);

                                linear_anuncio = (RelativeLayout) Lista_Imagens_Activity.this.findViewById(R.id.linerAnuncio);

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

        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_lista_imagens);

        //Carrega Advimg
        if (adView_1 != null) {
            adView_1.destroy();
        }

        adView_1 = new AdView(this);

        adView_1.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio = (RelativeLayout) Lista_Imagens_Activity.this.findViewById(R.id.linerAnuncio);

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
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                // Runs only while nothing has loaded. It swaps the failed adView_1 for adView_2
                // with the second ad unit.
                if (!carregou_anuncio) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    adView_2 = new AdView(Lista_Imagens_Activity.this);

                    adView_2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_2");
                    adView_2.setAdSize(AdSize.SMART_BANNER);

                    linear_anuncio = (RelativeLayout) Lista_Imagens_Activity.this.findViewById(R.id.linerAnuncio);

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
                            // Code to be executed when an ad request fails.
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");
                            // If the second unit fails too, the first unit is tried once more in
                            // adView_3, which has no listener and therefore no further fallback.
                            if (!carregou_anuncio) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                adView_3 = new AdView(Lista_Imagens_Activity.this);

                                adView_3.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_1");
                                adView_3.setAdSize(AdSize.BANNER);

                                linear_anuncio = (RelativeLayout) Lista_Imagens_Activity.this.findViewById(R.id.linerAnuncio);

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
        //Fim carrega adv

        //StrictMode
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));

        pg = (ProgressBar) findViewById(R.id.toolbar_progress_bar);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_imagens); // Assigning the RecyclerView Object to the xml View

        // These statics outlive any earlier instance, so they are reset here before this instance
        // starts fetching.
        buscando = false;

        activity = this;

        instance = this;

        context = this;

        carregou_anuncio = false;

        // If the application's loader cannot be obtained, imageLoader stays null. The photo load
        // below runs inside a try, so that failure is caught there.
        try {
            imageLoader = ((CustomApplication) getApplication()).getImageLoader();
        } catch (Exception ex) {

        }

        coordinatorLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        linear_anuncio = (RelativeLayout) Lista_Imagens_Activity.this.findViewById(R.id.linerAnuncio);

        //Pega dados do usuario
        Intent intent = getIntent();
        Nick = intent.getStringExtra("nick");

        Id_destino = intent.getStringExtra("id");
        Foto = intent.getStringExtra("foto");
        Nome_Sala = PreferencesUtil.recuperarPreference(context, "nome_sala").trim();
        Id_local = PreferencesUtil.recuperarPreference(context, "id_cadastro").trim();
        //Fim dados usuario

        toolbar.setTitle(Nick);
        toolbar.setSubtitle(getString(R.string.imagens_enviadas));

        setSupportActionBar(toolbar);

        // getSupportActionBar only returns the toolbar after setSupportActionBar, so this order is
        // required.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        //Carrega foto do destinatario
        img = new ImageView(Lista_Imagens_Activity.this);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A user with the default profile picture gets a lettered circle instead of a downloaded
        // photo.
        if (!Foto.equals("http://chat-app.example/app/imagens_perfil/perfil.jpg")) {
            try {
                // The start, failure and cancel callbacks first put the bundled perfil drawable
                // into img. Every callback then scales whatever img holds to 45 by 45, wraps it in
                // ImagemCircular and sets it as the action bar icon.
                imageLoader.displayImage(Foto, img, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.perfil));
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Lista_Imagens_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 45, 45));
                        getSupportActionBar().setIcon(roundedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        img.setImageDrawable(ContextCompat.getDrawable(Lista_Imagens_Activity.this, R.drawable.perfil));
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Lista_Imagens_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 45, 45));
                        getSupportActionBar().setIcon(roundedImage);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Lista_Imagens_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 45, 45));
                        getSupportActionBar().setIcon(roundedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        img.setImageDrawable(ContextCompat.getDrawable(Lista_Imagens_Activity.this, R.drawable.perfil));
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Lista_Imagens_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 45, 45));
                        getSupportActionBar().setIcon(roundedImage);
                    }
                });
            } catch (Exception yy) {

            }
        } else {
            try {
                // Takes the first character of the trimmed nick; for a nick of " ana " that is
                // "a", which the builder upper-cases to "A" on a round background whose colour
                // comes from Diversas.RetornaCor for Id_destino. An empty nick makes substring
                // throw, the catch swallows it, and no logo is set.
                String s = Nick.trim().toString().substring(0, 1);
                TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.DEFAULT).fontSize(40).bold().toUpperCase().endConfig().buildRound(s, Diversas.RetornaCor(Lista_Imagens_Activity.this, Id_destino));

                img.setImageBitmap(Diversas.drawableToBitmap(drawable));

                roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Lista_Imagens_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 45, 45));
                // This branch sets the action bar logo, while the photo branch above sets the
                // icon.
                getSupportActionBar().setLogo(roundedImage);
            } catch (Exception ex) {

            }
        }
        //Fim carrega foto de destinatario

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new CustomAdapter_Lista_Imagens_RecicleView(Lista_Imagens_Activity.this, activity, imageLoader);

        // Passing true discards any views recycled from a previous adapter.
        recyclerView.swapAdapter(adapter, true);

        // Each time the listener asks for more, a page is requested only if paging has not ended
        // and no request is pending.
        recyclerView.addOnScrollListener(new EndlessScrollListener_RecicleView() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (carrega && buscando == false) {
                    //Carrega mais imagens
                    Buscar_Imagens_Antigas();
                }
            }
        });

        //Verifica conexao
        if (VerificaConexao.testeConexao(Lista_Imagens_Activity.this)) {
            Buscar_Imagens();
        } else {
            alertaInternet();
        }
    }

    /**
     * Requests the newest page for room Nome_Sala, target user Id_destino and local user Id_local,
     * without a cursor. Its reply decides the grid's column count and whether paging continues.
     */
    private void Buscar_Imagens() {

        //Carrega a barra de progressao
        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }
        //Fim carrega a barra de progressao

        buscando = true;
        String Url = "https://chat-app.example/app/retorno_imagens_111.php";

        postRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //Parar a barra de progressao
                if (pg.getVisibility() != View.GONE) {
                    pg.setVisibility(View.GONE);
                }
                //Fim parar a barra de progressao
                buscando = false;
                try {
                    // Extract JSON array from the response
                    jArray = new JSONArray(response);

                    // With 30 as the page size, a reply of 12 rows sets carrega to false and the
                    // scroll stops requesting, while a full 30-row reply keeps it true.
                    if (jArray.length() < 30) {
                        carrega = false;
                    }

                    // An empty first page on an empty adapter switches to one column and adds a
                    // type 1 row carrying the sem_imagens text, then a type 2 row. If the adapter
                    // already has items, nothing is added.
                    if (jArray.length() == 0) {
                        carrega = false;

                        if (adapter.getItemCount() == 0) {

                            RecyclerView.LayoutManager mLayoutManager_2 = new GridLayoutManager(Lista_Imagens_Activity.this, 1);

                            recyclerView.setLayoutManager(mLayoutManager_2);

                            lis = new Lista_Imagens("0", "0", "", getString(R.string.sem_imagens), 1);
                            adapter.insertItem(lis);

                        } else {
                            return;
                        }
                        try {
                            lis = new Lista_Imagens("0", "", "", "", 2);
                            adapter.insertItem(lis);

                            adapter.notifyDataSetChanged();
                        } catch (Exception ex) {

                        }
                    } else {
                        // A single image gets the full width in one column, and a type 2 row is
                        // added after it below.
                        if (jArray.length() == 1) {
                            RecyclerView.LayoutManager mLayoutManager_2 = new GridLayoutManager(Lista_Imagens_Activity.this, 1);

                            recyclerView.setLayoutManager(mLayoutManager_2);
                        }
                        for (int i = 0; i < jArray.length(); i++) {
                            // Create a JSONObject for each item
                            JSONObject jsonObject = jArray.getJSONObject(i);

                            // replaceAll with \D* removes every non-digit, so an id of "img-0457 "
                            // becomes "0457". That digit-only form is both the cursor and the row
                            // id.
                            id_mensagem_menor = jsonObject.getString("id").trim().replaceAll("\\D*", "");

                            // Get the item in JSONObject
                            lis = new Lista_Imagens(jsonObject.getString("id").trim().replaceAll("\\D*", ""), jsonObject.getString("id_cadastro").trim().replaceAll("\\D*", ""), jsonObject.getString("link_arquivo"), jsonObject.getString("data"), 0);

                            adapter.insertItem(lis);
                        }
                        adapter.notifyDataSetChanged();

                        if (jArray.length() == 1) {
                            lis = new Lista_Imagens("0", "", "", "", 2);
                            adapter.insertItem(lis);
                            adapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    // Parse data failed.
                    Log.e("log_erro_retor_img", "Error parsing data " + e.toString());
                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Resetting buscando lets the next scroll event retry. carrega is left unchanged,
                // so paging is not ended by a network error.
                buscando = false;
                //Parar a barra de progressao
                if (pg.getVisibility() != View.GONE) {
                    pg.setVisibility(View.GONE);
                }
                //Fim parar a barra de progressao
                Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this when it builds the body. Hashtable rejects null keys and values,
            // so each of these three values must be non-null at that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("nome_sala", Nome_Sala);
                params.put("id_cadastro", Id_destino);
                params.put("id_local", Id_local);
                return params;
            }
        };

        // The shared tag lets onDestroy cancel every pending request of this screen in one call.
        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_l_imagem");
        }
    }

    /**
     * Requests the page after the current cursor. Rows from the reply are only added; an empty
     * reply leaves the grid untouched.
     */
    private void Buscar_Imagens_Antigas() {

        //Carrega a barra de progressao
        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }
        //Fim carrega a barra de progressao

        buscando = true;
        String Url = "https://chat-app.example/app/retorno_imagens_antigas_111.php";

        postRequest2 = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                buscando = false;
                //Parar a barra de progressao
                if (pg.getVisibility() != View.GONE) {
                    pg.setVisibility(View.GONE);
                }
                //Fim parar a barra de progressao

                try {
                    // Extract JSON array from the response
                    jArray = new JSONArray(response);

                    // Same 30-row page rule as the first request: a short page ends paging.
                    if (jArray.length() < 30) {
                        carrega = false;
                    }

                    // Nothing to add, so the method returns without notifying the adapter.
                    if (jArray.length() == 0) {
                        carrega = false;
                        return;
                    }

                    for (int i = 0; i < jArray.length(); i++) {
                        // Create a JSONObject for each item
                        JSONObject jsonObject = jArray.getJSONObject(i);

                        id_mensagem_menor = jsonObject.getString("id").trim().replaceAll("\\D*", "");

                        // Get the item in JSONObject
                        lis = new Lista_Imagens(jsonObject.getString("id").trim().replaceAll("\\D*", ""), jsonObject.getString("id_cadastro").trim().replaceAll("\\D*", ""), jsonObject.getString("link_arquivo"), jsonObject.getString("data"), 0);

                        adapter.insertItem(lis);
                    }
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    // Parse data failed.
                    Log.e("log_erro_retor_img", "Error parsing data " + e.toString());
                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                //Parar a barra de progressao
                if (pg.getVisibility() != View.GONE) {
                    pg.setVisibility(View.GONE);
                }
                //Fim parar a barra de progressao
                buscando = false;
            }
        }) {
            // The cursor is read here, at send time, from the adapter's last item. If the last
            // item's id is "457", id=457 is sent; only an empty adapter falls back to the stored
            // id_mensagem_menor.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();

                if (adapter.getItemCount() > 0) {
                    lis = (Lista_Imagens) adapter.getItem(adapter.getItemCount() - 1);
                    id_mensagem_menor = lis.getId();
                }

                params.put("nome_sala", Nome_Sala);
                params.put("id_cadastro", Id_destino);
                params.put("id_local", Id_local);
                params.put("id", id_mensagem_menor);
                return params;
            }
        };

        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest2, "Volley_l_imagem");
        }
    }

    /**
     * Only the home arrow finishes the activity, yet every item is reported as handled by
     * returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    //Alert erro de conexao
    public void alertaInternet() {

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                //UI code goes here
                Lista_Imagens_Activity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (instance != null) {
                            SnackBar.SnackAction(Lista_Imagens_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                });
            }
        });
        t.start();
    }

    /**
     * Builds the snackbar action, which opens the system Wi-Fi picker. Any exception from
     * startActivity, such as no activity handling the intent, is swallowed.
     */
    public Runnable VerificaStatus() {

        return new Runnable() {

            @Override
            public void run() {
                try {
                    startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                } catch (Exception ex) {

                }
            }
        };
    }

    /**
     * Resumes every banner this screen may have created, plus the adapter's static ad view. Each
     * call is guarded on its own so one failure does not skip the rest.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (adView_1 != null) {
                adView_1.resume();
            }
        } catch (Exception ex) {
        }

        try {
            if (adView_2 != null) {
                adView_2.resume();
            }
        } catch (Exception ex) {
        }

        try {
            if (adView_3 != null) {
                adView_3.resume();
            }
        } catch (Exception ex) {
        }

        try {
            if (CustomAdapter_Lista_Imagens_RecicleView.adView_1_Lista_Imagens != null) {
                CustomAdapter_Lista_Imagens_RecicleView.adView_1_Lista_Imagens.resume();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Pauses the same views in onStop rather than onPause, so the ads keep running while the
     * activity is only partly hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (adView_1 != null) {
                adView_1.pause();
            }
        } catch (Exception ex) {
        }

        try {
            if (adView_2 != null) {
                adView_2.pause();
            }
        } catch (Exception ex) {
        }

        try {
            if (adView_3 != null) {
                adView_3.pause();
            }
        } catch (Exception ex) {
        }

        try {
            if (CustomAdapter_Lista_Imagens_RecicleView.adView_1_Lista_Imagens != null) {
                CustomAdapter_Lista_Imagens_RecicleView.adView_1_Lista_Imagens.pause();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Pending requests are cancelled first, so Volley delivers no response to listeners that would
     * touch the adapter or views of a destroyed screen.
     */
    @Override
    protected void onDestroy() {

        CustomApplication.getInstance().cancelPendingRequests("Volley_l_imagem");

        try {
            if (adView_1 != null) {
                adView_1.destroy();
            }
        } catch (Exception | OutOfMemoryError ex) {
        }

        try {
            if (adView_2 != null) {
                adView_2.destroy();
            }
        } catch (Exception | OutOfMemoryError ex) {
        }

        try {
            if (adView_3 != null) {
                adView_3.destroy();
            }
        } catch (Exception | OutOfMemoryError ex) {
        }

        // The adapter's ad view is static and is destroyed here along with this screen's banners.
        try {
            if (CustomAdapter_Lista_Imagens_RecicleView.adView_1_Lista_Imagens != null) {
                CustomAdapter_Lista_Imagens_RecicleView.adView_1_Lista_Imagens.destroy();
            }
        } catch (Exception | OutOfMemoryError ex) {
        }

        instance = null;

        // If a newer instance has already replaced activity, the shared statics belong to it and
        // are left alone. Only the owner's destroy clears them.
        if (activity == this) {
            activity = null;
            context = null;
            recyclerView = null;
            linear_anuncio = null;
            roundedImage = null;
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
     * Finishes directly without calling super, so back always closes this screen.
     */
    @Override
    public void onBackPressed() {

        finish();
    }
}
