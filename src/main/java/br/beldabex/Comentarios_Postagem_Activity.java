/*
 * Shows the comments on one post, lets the viewer send a new comment, and keeps a fallback chain
 * of banner ads in the layout. onCreate copies the intent extras into static fields, builds the
 * toolbar avatar, creates the adapter and calls CarregaRecicleView. CarregaRecicleView empties the
 * shared model list and schedules a fetch. It also installs an endless-scroll listener that asks
 * for more pages. The mode string teste picks the fetch: Inicio pages through all comments 20 at a
 * time, and Meu_Comentario makes a single request. The flags carrega and buscando decide whether a
 * scroll may start another request, and most fields are static so other code can reach the live
 * screen.
 */
package br.beldabex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import classes.diversas.adapter.Adapter_Comentarios_Postagem_RecicleView;
import classes.diversas.model.Comentarios_Postagem;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Converte_Imagens;
import classes.diversas.util.Diversas;
import classes.diversas.util.EndlessScrollListener_RecicleView;
import classes.diversas.util.ImagemCircular;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;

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

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SwipeRefreshLayout.OnRefreshListener so a pull-to-refresh gesture lands in onRefresh,
 * which reloads the list from the start in the current mode.
 */
public class Comentarios_Postagem_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds the most recently parsed response array; each successful fetch overwrites it.
     */
    private JSONArray jArray;
    /**
     * Scratch reference, reused for the model being built in each response loop and for the last
     * adapter item read in Inicio's getParams.
     */
    public static Comentarios_Postagem men;
    /**
     * The list view, adapter, layout manager and refresh layout are static so static helpers and
     * other classes can reach them; onDestroy nulls them only when this instance is still the
     * registered activity.
     */
    private static RecyclerView recyclerView;
    public static Adapter_Comentarios_Postagem_RecicleView adapter;
    private static LinearLayoutManager layoutManager;
    public static SwipeRefreshLayout swipeRefreshLayout;

    /**
     * context, activity and instance point at the live screen; instance is set to null by Sair and
     * onDestroy, and callbacks check it before showing a toast.
     */
    static Context context;
    public static AppCompatActivity activity;
    public static Comentarios_Postagem_Activity instance;
    /**
     * Shared one-shot scheduler, created lazily in CarregaRecicleView and reused across loads;
     * onDestroy cancels it and sets it to null so the next load builds a new one.
     */
    static Timer timer2;
    /**
     * Created again on each load on the calling thread, so its posts run on that thread; onDestroy
     * clears any pending posts.
     */
    static Handler handler;
    static TimerTask myTimerTask;

    /**
     * Bound to the main looper, so any Runnable passed to runOnUI runs on the UI thread no matter
     * which thread posts it.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * The signed-in user's id from preferences, trimmed in onCreate; it is compared with
     * Id_Destino to decide whether the composer is shown and is sent as id_cadastro by both
     * fetches.
     */
    static String Id_local;

    private ImageLoader imageLoader;

    ProgressBar pg;

    public static EmojiconEditText edt_comentario;
    private ImageButton emoji_comentario;
    private ProgressBar prog_send_comentario;
    private ImageButton bt_enviar_comentario;
    private RelativeLayout relative_comentario;
    EmojIconActions emojIcon;
    private Toolbar toolbar;
    ImageView imgFoto_Grande;
    /**
     * Fetch mode: "inicio" selects Inicio and "meu" selects Meu_Comentario. The timer task and the
     * scroll listener do nothing for any other value. onCreate sets it to "inicio" and the menu
     * switches it.
     */
    public static String teste;

    /**
     * Values of the post being viewed, taken from intent extras in onCreate and sent as request
     * parameters; Link_Postagem is also the image shown in the large header view.
     */
    public static String Id_Destino;
    public static String Nick_Destino;
    public static String Link_Destino;
    public static String Link_Postagem;
    public static String Id_Postagem;
    /**
     * Tells the back and up handlers where the user came from, which decides whether they just
     * finish or restart another screen.
     */
    public static String origem;

    /**
     * Sent unchanged as fcm_destino when posting a comment.
     */
    private static String FCM_DESTINO;

    /**
     * Delegates to Diversas.Sair_Reservado with the current activity, then clears instance so
     * pending error callbacks skip their toasts.
     */
    public static void Sair() {
        Diversas.Sair_Reservado(activity);
        instance = null;
    }

    /**
     * True while more pages may exist. Inicio sets it to false when a page has fewer than 20 rows,
     * and Meu_Comentario sets it to false after any parsed response. CarregaRecicleView sets it
     * back to true.
     */
    boolean carrega = true;
    ImageView img = null;

    private static DrawerLayout coordinatorLayout;
    private static RelativeLayout linear_anuncio;
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    /**
     * Set to true by whichever banner loads first. Each failure handler moves to the next ad only
     * while it is false. onCreate resets it and onConfigurationChanged does not.
     */
    private static Boolean carregou_anuncio = false;

    private static ImagemCircular roundedImage;

    /**
     * True between sending a fetch and its response or error, so the scroll listener does not
     * stack a second request for the same page.
     */
    private Boolean buscando = false;

    static Boolean data;


    /**
     * Walks every adapter position and reads the adapter's static modelList at the same index, so
     * the list and the item count must stay in step. It returns true when any loaded comment's
     * trimmed id_cadastro equals Id_local, and false on an empty list.
     */
    private static Boolean getId_TesteComentario(String id) {

        Boolean Valido = false;
        for (int j = 0; j < adapter.getItemCount(); j++) {
            String testenu = Adapter_Comentarios_Postagem_RecicleView.modelList.get(j).getId_Cadastro().trim();
            if (testenu.equals(Id_local)) {
                Valido = true;
            }
        }
        return Valido;
    }

    /**
     * On rotation or another configuration change, replaces the banner with a new SMART_BANNER
     * view in the same container and restarts the fallback chain. Because carregou_anuncio is not
     * reset here, once any banner has loaded during this screen's life, a failure of the new one
     * stops the chain.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adView_1 != null) {
            adView_1.destroy();
        }
        // The old view is destroyed and the container emptied before the new view is added, so
        // only one banner is attached at a time.
        adView_1 = new AdView(Comentarios_Postagem_Activity.this);
        adView_1.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            // First fallback: on failure, and only if nothing has loaded yet, destroys the first
            // view and swaps in a second ad unit of BANNER size, reusing the same AdRequest.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                if (carregou_anuncio == false) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Comentarios_Postagem_Activity.this);
                    adView_2.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_2");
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
                            // Second fallback: the third view gets no listener, so its failure
                            // ends the chain with whatever the container now holds.
                            if (carregou_anuncio == false) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(Comentarios_Postagem_Activity.this);
                                adView_3.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_1");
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
        // The listener is attached before loadAd so the load result reaches the fallback logic.
        adView_1.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated first, because every findViewById below, including the
        // banner container, depends on it.
        setContentView(R.layout.activity_comentarios_postagem);
        // Because adView_1 is static, a banner left by an earlier instance is destroyed before the
        // field is replaced.
        if (adView_1 != null) {
            adView_1.destroy();
        }
        adView_1 = new AdView(Comentarios_Postagem_Activity.this);
        adView_1.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);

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
                if (carregou_anuncio == false) {
                    if (adView_1 != null) {
                        adView_1.destroy();
                    }
                    adView_2 = new AdView(Comentarios_Postagem_Activity.this);
                    adView_2.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_2");
                    // Unlike onConfigurationChanged, the second step here uses SMART_BANNER and
                    // the third uses BANNER.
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
                            if (carregou_anuncio == false) {
                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }
                                adView_3 = new AdView(Comentarios_Postagem_Activity.this);
                                adView_3.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_1");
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


        // StrictMode.ThreadPolicy exists from API 9. permitAll turns off thread-policy checks, so
        // disk or network calls made on the main thread are not flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        toolbar = findViewById(R.id.toolbar);
        prog_send_comentario = findViewById(R.id.prog_send_comentario);
        emoji_comentario = findViewById(R.id.emoji_comentario);
        bt_enviar_comentario = findViewById(R.id.bt_enviar_comentario);
        edt_comentario = findViewById(R.id.edt_comentario);
        relative_comentario = findViewById(R.id.relative_comentario);
        imgFoto_Grande = findViewById(R.id.imgFotoGrande);

        recyclerView = findViewById(R.id.recycler_view_conversas);
        pg = findViewById(R.id.toolbar_progress_bar);
        // Clears the in-flight flag, because the field can still be true from an earlier fetch
        // when the activity is recreated.
        buscando = false;

        // The static references are assigned before any callback, preference read or fetch below
        // can use them.
        activity = this;
        instance = this;

        context = this;

        carregou_anuncio = false;

        // Takes the application-wide image loader; if that throws, the exception is swallowed and
        // imageLoader stays null.
        try {
            imageLoader = ((CustomApplication) getApplication()).getImageLoader();
        } catch (Exception e) {
        }

        swipeRefreshLayout = findViewById(R.id.refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        coordinatorLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);

        Intent intent = getIntent();
        origem = intent.getStringExtra("origem");
        // A missing nick_destino extra makes the equals call throw NullPointerException. The catch
        // then replaces Id_Destino, Nick_Destino and Link_Destino with the user's own values from
        // preferences. The literal string "null" takes the inner branch instead, which keeps
        // Id_Destino and only swaps in the user's own nick and link.
        try {
            Id_Destino = intent.getStringExtra("id_destino");
            Id_Postagem = intent.getStringExtra("id_postagem");
            Nick_Destino = intent.getStringExtra("nick_destino");
            Link_Destino = intent.getStringExtra("link_destino");
            Link_Postagem = intent.getStringExtra("link_postagem");
            FCM_DESTINO = intent.getStringExtra("fcm_destino");

            if (Nick_Destino.equals("null") || Nick_Destino == null) {
                Nick_Destino = PreferencesUtil.recuperarPreference(context, "nick");
                Link_Destino = PreferencesUtil.recuperarPreference(context, "link");
            }

        } catch (Exception e) {
            Id_Destino = PreferencesUtil.recuperarPreference(context, "id_cadastro");
            Nick_Destino = PreferencesUtil.recuperarPreference(context, "nick");
            Link_Destino = PreferencesUtil.recuperarPreference(context, "link");
        }

        // Title and subtitle are set before setSupportActionBar so the action bar starts with
        // them.
        toolbar.setTitle(Nick_Destino);
        toolbar.setSubtitle(getString(R.string.comentarios_postagem));
        setSupportActionBar(toolbar);

        // Off-screen ImageView used only to hold a bitmap, which is then scaled to 40 by 40,
        // wrapped in ImagemCircular and set as the toolbar logo.
        img = new ImageView(this);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A link other than the default profile picture URL is downloaded as the avatar; the
        // default link instead gets a round avatar with one letter.
        if (!Link_Destino.equals("http://chat.example/app/imagens_perfil/perfil.jpg")) {

            try {
                // On start, failure and cancel the placeholder drawable is put in img before
                // conversion, so the logo is never built from an empty view. On completion the
                // bitmap the loader placed in img is used. Any exception here, including a null
                // imageLoader, is swallowed.
                imageLoader.displayImage(Link_Destino, img, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.perfil));
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Comentarios_Postagem_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                        getSupportActionBar().setLogo(roundedImage);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.perfil));
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Comentarios_Postagem_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                        getSupportActionBar().setLogo(roundedImage);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Comentarios_Postagem_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                        getSupportActionBar().setLogo(roundedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.perfil));
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Comentarios_Postagem_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                        getSupportActionBar().setLogo(roundedImage);
                    }
                });
            } catch (Exception e) {
            }
        } else {
            try {
                // Uses the first character of the trimmed nick, upper-cased by the builder, on a
                // colour that Diversas.RetornaCor derives from Id_Destino. A blank nick makes
                // substring throw, the catch swallows it, and the toolbar gets no logo.
                String letra = Nick_Destino.trim().toString().substring(0, 1);
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .textColor(Color.WHITE)
                        .useFont(Typeface.DEFAULT)
                        .fontSize(40)
                        .bold()
                        .toUpperCase()
                        .endConfig()
                        .buildRound(
                                letra,
                                Diversas.RetornaCor(this, Id_Destino));
                img.setImageBitmap(Diversas.drawableToBitmap(drawable));
                roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Comentarios_Postagem_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                getSupportActionBar().setLogo(roundedImage);
            } catch (Exception e) {
            }
        }
        // Loads the post image into the large header view; the listener callbacks are empty, so
        // failures leave the view as it was.
        imageLoader.displayImage(Link_Postagem, imgFoto_Grande, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        Id_local = PreferencesUtil.recuperarPreference(this, "id_cadastro").trim();

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A single adapter is built per onCreate; CarregaRecicleView swaps it into the list on
        // every reload instead of creating a new one.
        adapter = new Adapter_Comentarios_Postagem_RecicleView(this, activity, imageLoader);
        teste = "inicio";

        // Links the root layout, the text field and the toggle button so the emoji panel opens
        // over the composer; setIconsIds picks the keyboard and emoji icons the toggle switches
        // between.
        emojIcon = new EmojIconActions(context, relative_comentario, edt_comentario, emoji_comentario);
        emojIcon.ShowEmojIcon();

        emojIcon.setIconsIds(R.drawable.ic_keyboard_white_24dp, R.drawable.ic_insert_emoticon_white_24dp);

        // The composer is hidden when the post belongs to the signed-in user, so an owner can read
        // but not comment on their own post here.
        if (Id_Destino.trim().equals(Id_local.trim())) {
            this.relative_comentario.setVisibility(View.GONE);
        }

        // The first load is scheduled here, after the adapter, the Id_local value and the mode
        // exist, because the timer task reads all three.
        CarregaRecicleView();


        bt_enviar_comentario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Comentar();
            }
        });

        // Calls Diversas.EntrarOnline when the teste_online preference is missing or equals "off";
        // any other stored value skips it.
        if (PreferencesUtil.recuperarPreference(this, "teste_online") != null) {
            if (PreferencesUtil.recuperarPreference(this, "teste_online").equals("off")) {
                Diversas.EntrarOnline(this);
            }
        } else {
            Diversas.EntrarOnline(this);
        }
    }

    /**
     * Sends nothing when the field is null or blank. Text longer than 200 characters after
     * trimming only shows the limit toast, so a 201-character comment is never posted.
     */
    private void Comentar() {
        if (edt_comentario != null && edt_comentario.getText().toString().trim().length() > 0) {
            if (edt_comentario.getText().toString().trim().length() <= 200) {


                // Hiding the send button and showing the spinner blocks a second tap until one of
                // the two listeners below restores them.
                if (bt_enviar_comentario.getVisibility() != View.GONE) {
                    bt_enviar_comentario.setVisibility(View.GONE);
                }
                if (prog_send_comentario.getVisibility() != View.VISIBLE) {
                    prog_send_comentario.setVisibility(View.VISIBLE);
                }

                postRequest = new StringRequest(Request.Method.POST, "https://chat.example/app/comentar_postagem_111.php",
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (bt_enviar_comentario.getVisibility() != View.VISIBLE) {
                                    bt_enviar_comentario.setVisibility(View.VISIBLE);
                                }
                                if (prog_send_comentario.getVisibility() != View.GONE) {
                                    prog_send_comentario.setVisibility(View.GONE);
                                }
                                String str_value = null;

                                // The body is parsed as a JSON object with a resposta key. If
                                // parsing fails or the key is missing, the JSONException is caught
                                // and str_value stays null.
                                try {
                                    JSONObject json_data = new JSONObject(response);
                                    str_value = json_data.getString("resposta");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // A resposta of "bloqueado" opens the dialog saying the user
                                // cannot comment on this profile, and no reload follows.
                                if (str_value != null && !str_value.equals("erro") && str_value.trim().equals("bloqueado")) {
                                    try {
                                        new AlertaDialog().DialogAlerta250(context, context.getString(R.string.reservado), context.getString(R.string.nao_pode_comentar_perfil) + " " + Nick_Destino, context.getString(R.string.ok));
                                    } catch (Exception e) {
                                    }
                                    return;
                                }
                                // A null str_value is the success path: the field is cleared, the
                                // hint changes and the list reloads. Any other resposta value,
                                // "erro" included, shows the server-error toast and keeps the
                                // typed text.
                                if (str_value == null) {
                                    edt_comentario.setText("");
                                    edt_comentario.setHint(context.getString(R.string.edite_seu_comentario));
                                    CarregaRecicleView();
                                } else {
                                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (bt_enviar_comentario.getVisibility() != View.VISIBLE) {
                                    bt_enviar_comentario.setVisibility(View.VISIBLE);
                                }
                                if (prog_send_comentario.getVisibility() != View.GONE) {
                                    prog_send_comentario.setVisibility(View.GONE);
                                }
                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }
                        }) {
                    // Volley calls getParams while building the request body, so the comment text
                    // and the preference values are read at send time, not when Comentar ran.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new Hashtable<String, String>();
                        params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                        params.put("id_destino", Id_Destino);
                        params.put("id_postagem", Id_Postagem);
                        params.put("link_postagem", Link_Postagem);
                        params.put("comentario", edt_comentario.getText().toString().trim());
                        params.put("link_foto", PreferencesUtil.recuperarPreference(context, "link").trim());
                        params.put("nick", PreferencesUtil.recuperarPreference(context, "nick").trim());
                        params.put("fcm_destino", FCM_DESTINO);
                        return params;
                    }
                };
                // Every request in this screen uses the same tag, so onDestroy can cancel all
                // pending ones with one call.
                CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Postagem");

            } else {
                Toast.makeText(context, context.getString(R.string.limite_comentario), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Restarts the list in the current mode: the spinner is hidden, carrega becomes true and the
     * shared model list is emptied. swapAdapter with true then drops the recycled views, so no
     * stale rows remain before the first page arrives.
     */
    private void CarregaRecicleView() {
        if (pg.getVisibility() != View.GONE) {
            pg.setVisibility(View.GONE);
        }

        carrega = true;
        Adapter_Comentarios_Postagem_RecicleView.modelList.clear();
        recyclerView.swapAdapter(adapter, true);
        // The Handler belongs to the thread that calls this method. The TimerTask runs on the
        // Timer's own thread after 500 ms and posts back through it, so the fetch and its view
        // updates run on that first thread.
        handler = new Handler();
        myTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // instance is set again before fetching, so a load scheduled after Sair
                        // still passes the instance checks in the error callbacks.
                        instance = Comentarios_Postagem_Activity.this;

                        if (teste.equals("inicio")) {
                            Inicio();
                        } else if (teste.equals("meu")) {
                            Meu_Comentario();
                        }
                    }
                });
            }
        };

        // Every call schedules one more task, so two quick reloads each run a fetch about 500 ms
        // later.
        if (timer2 == null) {
            timer2 = new Timer();
        }
        timer2.schedule(myTimerTask, 500);

        // Old scroll listeners are removed first; otherwise each reload would add another
        // listener, and one scroll would trigger several page loads.
        recyclerView.clearOnScrollListeners();

        recyclerView.addOnScrollListener(new EndlessScrollListener_RecicleView() {
            @Override
            public void onLoadMore(int current_page, int visibleItemCount) {
                // A scroll near the end loads another page only while more rows may exist and no
                // fetch is pending.
                if (carrega && !buscando) {
                    if (teste.equals("inicio")) {
                        Inicio();
                    } else if (teste.equals("meu")) {
                        Meu_Comentario();
                    }
                }
            }
        });
    }

    /**
     * Loads one page of up to 20 comments, older than the last one shown. With 45 comments, the
     * first page returns 20 and carrega stays true, and the second returns 20. The third returns
     * 5, fewer than 20, so carrega turns false and scrolling stops requesting. With exactly 40
     * comments, a third request returns an empty array and also ends paging.
     */
    private void Inicio() {
        try {
            if (pg.getVisibility() != View.VISIBLE) {
                pg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

        // Set before the request is queued so the scroll listener cannot start a duplicate while
        // this one is pending.
        buscando = true;

        postRequest = new StringRequest(Request.Method.POST, "https://chat.example/app/retorno_comentario_postagem_111.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (pg.getVisibility() != View.GONE) {
                                pg.setVisibility(View.GONE);
                            }
                            buscando = false;

                            // The body must be a JSON array of comment objects. Anything else
                            // throws JSONException and ends in the error toast; a missing key in a
                            // row also aborts the rest of the page.
                            jArray = new JSONArray(response);
                            if (jArray.length() < 20) {
                                carrega = false;
                            }
                            if (jArray.length() == 0) {
                                carrega = false;
                                Log.e("Retorno", "sem retorno");
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                if (pg.getVisibility() != View.GONE) {
                                    pg.setVisibility(View.GONE);
                                }

                            } else {

                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);

                                    // For the id fields, replaceAll with \D* removes every
                                    // non-digit character after trimming, so " 12a3 " becomes
                                    // "123".
                                    men = new Comentarios_Postagem(
                                            json_data.getString("id").trim().replaceAll("\\D*", ""),
                                            json_data.getString("id_cadastro").trim().replaceAll("\\D*", ""),
                                            json_data.getString("nick"),
                                            json_data.getString("link_foto"),
                                            json_data.getString("data_nas"),
                                            json_data.getString("sexo"),
                                            json_data.getString("interesse"),
                                            json_data.getString("status"),
                                            json_data.getString("comentario_postagem"),
                                            json_data.getString("resposta_postagem"),
                                            json_data.getString("data_comentario"),
                                            json_data.getString("data_resposta"),
                                            json_data.getString("reservado"),
                                            json_data.getString("men_status"),
                                            json_data.getString("fk_id_bloqueado").trim().replaceAll("\\D*", ""),
                                            json_data.getString("link_postagem"),
                                            json_data.getString("id_local").trim().replaceAll("\\D*", ""),
                                            json_data.getString("id_destino").trim().replaceAll("\\D*", ""),
                                            json_data.getString("fcm"));

                                    adapter.insertItem(men);

                                    try {
                                        // After each row is added, the hint changes to the edit
                                        // prompt once the list holds a comment whose author id
                                        // equals Id_local.
                                        Boolean check_id = getId_TesteComentario(json_data.getString("id_cadastro").trim().replaceAll("\\D*", ""));

                                        if (check_id) {
                                            edt_comentario.setHint(context.getString(R.string.edite_seu_comentario));
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("log_erro_retor_comen", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                        // Runs after both a good parse and a parse error, so the pull-to-refresh
                        // indicator and the spinner are always cleared once a response arrives.
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }
                        buscando = false;
                        // After Sair or onDestroy has cleared instance, a late network error does
                        // not show a toast.
                        if (instance != null) {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                // The date cursor is the trimmed data_comentario of the last loaded item. On an
                // empty list it is this fixed placeholder string, so the first request and the
                // following pages differ only in this value.
                String data = "9999-99-99 99:99:99";
                if (adapter.getItemCount() > 0) {
                    men = (Comentarios_Postagem) adapter.getItem(adapter.getItemCount() - 1);
                    data = men.getData_comentario().trim();
                }
                params.put("limit", "20");
                params.put("id_cadastro", Id_local.trim());
                params.put("id_postagem", Id_Postagem.trim());
                params.put("id_destino", Id_Destino.trim());
                params.put("data_comentario", data);
                Log.e("comentarios", "data:  " + data);
                return params;
            }
        };
        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Postagem");
    }

    /**
     * Asks, in a single request with no limit or cursor, for the comments matching the signed-in
     * user's id on this post.
     */
    private void Meu_Comentario() {
        if (pg.getVisibility() != View.VISIBLE) {
            pg.setVisibility(View.VISIBLE);
        }
        buscando = true;

        postRequest = new StringRequest(Request.Method.POST, "https://chat.example/app/retorno_meu_comentario_postagem_111.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (pg.getVisibility() != View.GONE) {
                                pg.setVisibility(View.GONE);
                            }
                            buscando = false;
                            jArray = new JSONArray(response);

                            if (jArray.length() == 0) {
                                carrega = false;
                                Log.e("Retorno", "sem retorno");
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                                if (pg.getVisibility() != View.GONE) {
                                    pg.setVisibility(View.GONE);
                                }

                            } else {
                                // A non-empty reply also sets carrega to false, so in this mode
                                // scrolling never asks for more. A network error leaves carrega
                                // unchanged, and buscando is cleared in both cases.
                                carrega = false;
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);

                                    men = new Comentarios_Postagem(
                                            json_data.getString("id").trim().replaceAll("\\D*", ""),
                                            json_data.getString("id_cadastro").trim().replaceAll("\\D*", ""),
                                            json_data.getString("nick"),
                                            json_data.getString("link_foto"),
                                            json_data.getString("data_nas"),
                                            json_data.getString("sexo"),
                                            json_data.getString("interesse"),
                                            json_data.getString("status"),
                                            json_data.getString("comentario_postagem"),
                                            json_data.getString("resposta_postagem"),
                                            json_data.getString("data_comentario"),
                                            json_data.getString("data_resposta"),
                                            json_data.getString("reservado"),
                                            json_data.getString("men_status"),
                                            json_data.getString("fk_id_bloqueado").trim().replaceAll("\\D*", ""),
                                            json_data.getString("link_postagem"),
                                            json_data.getString("id_local").trim().replaceAll("\\D*", ""),
                                            json_data.getString("id_destino").trim().replaceAll("\\D*", ""),
                                            json_data.getString("fcm"));
                                    adapter.insertItem(men);

                                    try {
                                        Boolean check_id = getId_TesteComentario(json_data.getString("id_cadastro").trim().replaceAll("\\D*", ""));

                                        if (check_id) {
                                            edt_comentario.setHint(context.getString(R.string.edite_seu_comentario));
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("log_erro_retor_comen", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (pg.getVisibility() != View.GONE) {
                            pg.setVisibility(View.GONE);
                        }
                        buscando = false;
                        if (instance != null) {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_cadastro", Id_local.trim());
                params.put("id_postagem", Id_Postagem.trim());
                params.put("id_destino", Id_Destino.trim());
                return params;
            }
        };
        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Postagem");
    }

    /**
     * The post owner sees only the blocked-users item; anyone else gets the items that switch
     * between their own comments and all comments. Unlike the composer check in onCreate, this
     * comparison does not trim either id.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_comentarios_perfil, menu);
        if (Id_Destino.equals(PreferencesUtil.recuperarPreference(context, "id_cadastro"))) {
            menu.findItem(R.id.meu_comentario).setVisible(false);
            menu.findItem(R.id.todos_comentarios).setVisible(false);
            menu.findItem(R.id.bloqueados).setVisible(true);
        } else {
            menu.findItem(R.id.meu_comentario).setVisible(true);
            menu.findItem(R.id.todos_comentarios).setVisible(true);
            menu.findItem(R.id.bloqueados).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Returns true for every item, handled or not, so no selection is passed on to the base
        // class.
        switch (id) {
            // Reloads from the start without changing the mode.
            case R.id.recarregar:
                CarregaRecicleView();
                break;

            // The mode is changed before the reload, because the timer task and the scroll
            // listener read teste when they run.
            case R.id.meu_comentario:
                teste = "meu";
                CarregaRecicleView();
                break;

            case R.id.todos_comentarios:
                teste = "inicio";
                CarregaRecicleView();
                break;

            case R.id.bloqueados:
                // Opens the blocked-users screen with FLAG_ACTIVITY_NEW_TASK and keeps this screen
                // in place.
                Intent myIntent = new Intent(Comentarios_Postagem_Activity.this, Bloqueados_Reservados_Activity.class);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
                break;

            // Up navigation follows the same origem rules as onBackPressed: "home", and "top" when
            // no Postagem_Activity instance exists, start that screen in a new cleared task and
            // finish this one. The other listed values only finish, and an unlisted value leaves
            // the screen open.
            case android.R.id.home:
                if (origem.equals("home")) {
                    Intent intent = new Intent(Comentarios_Postagem_Activity.this, Home_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (origem.equals("likes")) {
                    finish();
                } else if (origem.equals("chat")) {
                    finish();
                } else if (origem.equals("reservadas")) {
                    finish();
                } else if (origem.equals("top") && Postagem_Activity.instance == null) {
                    Intent intent = new Intent(Comentarios_Postagem_Activity.this, Postagem_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (origem.equals("top") && Postagem_Activity.instance != null) {
                    finish();
                } else if (origem.equals("postagem")) {
                    finish();
                } else if (origem.equals("comentario")) {
                    finish();
                } else if (origem.equals("online")) {
                    finish();
                }

                break;
        }


        return true;
    }

    /**
     * The background thread does nothing except post back to the UI thread, where a snackbar with
     * a connection-check action appears while instance is non-null.
     */
    public void alertaInternet() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {

                        if (instance != null) {
                            SnackBar.SnackAction(Comentarios_Postagem_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Builds the snackbar action, which opens the system Wi-Fi picker; if no activity handles that
     * action, the exception is swallowed and nothing happens.
     */
    public Runnable VerificaStatus() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Resumes whichever of the three banners exist; each is guarded on its own, so a failure in
     * one does not stop the others.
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

    }

    /**
     * Hides the loading spinner and pauses every existing banner, each in its own try block.
     */
    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (pg.getVisibility() != View.GONE) {
                pg.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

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
    }

    /**
     * Pauses the banners again and hides the spinner; this repeats onPause, and the guards make
     * the second call harmless when a view is missing.
     */
    @Override
    protected void onStop() {
        super.onStop();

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
            if (pg.getVisibility() != View.GONE) {
                pg.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the shared tag first keeps pending responses from running against views and
        // statics that are cleared below.
        CustomApplication.getInstance().cancelPendingRequests("Volley_Postagem");

        try {
            if (adView_1 != null) {
                adView_1.destroy();
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        try {
            if (adView_2 != null) {
                adView_2.destroy();
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }

        try {
            if (adView_3 != null) {
                adView_3.destroy();
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        // instance is cleared unconditionally. The other statics are cleared only if activity
        // still points here, because a newer instance may have run onCreate and replaced them, and
        // clearing would break that screen.
        instance = null;
        if (activity == this) {
            recyclerView = null;
            adapter = null;
            layoutManager = null;
            swipeRefreshLayout = null;
            context = null;
            activity = null;
            // A cancelled Timer cannot take new tasks, so the field is also set to null and the
            // next load creates a fresh one.
            if (timer2 != null) {
                timer2.cancel();
                timer2 = null;
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        // Both calls only ask the runtime to collect garbage; neither makes it happen.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Back follows the same origem rules as up navigation. An origem outside the listed values
     * makes back do nothing, and the base class is never called.
     */
    @Override
    public void onBackPressed() {

        if (origem.equals("home")) {
            Intent intent = new Intent(Comentarios_Postagem_Activity.this, Home_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (origem.equals("likes")) {
            finish();
        } else if (origem.equals("chat")) {
            finish();
        } else if (origem.equals("reservadas")) {
            finish();
        } else if (origem.equals("top") && Postagem_Activity.instance == null) {
            Intent intent = new Intent(Comentarios_Postagem_Activity.this, Postagem_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (origem.equals("top") && Postagem_Activity.instance != null) {
            finish();
        } else if (origem.equals("postagem")) {
            finish();
        } else if (origem.equals("comentario")) {
            finish();
        } else if (origem.equals("online")) {
            finish();
        }
    }

    /**
     * The indicator is turned on here and turned off by the fetch callbacks once the reloaded
     * first page or an error arrives.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        refreshList();
    }

    /**
     * Public entry point that reloads the list in the current mode.
     */
    public void refreshList() {
        CarregaRecicleView();
    }

    /**
     * Holds the request most recently built by Comentar, Inicio or Meu_Comentario; each new
     * request replaces the reference, while requests already queued keep running on their own.
     */
    static StringRequest postRequest;
}
