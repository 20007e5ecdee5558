/*
 * Runs a one-to-one private chat screen. It loads the conversation with one contact from server
 * endpoints into a bottom-anchored list, queues outgoing text, phone, image, video and voice
 * messages in a second horizontal list, and offers block, unblock and delete. onCreate reads the
 * local profile from the database and the contact from the intent extras; Verificar_Bloqueio then
 * checks blocks and calls InicioChat for the newest page. BuscarMensagens and the nested Carregar
 * class append newer messages, and scrolling near the top calls Carrega_Mensagens_Antigas for
 * older ones. Nearly all state lives in static fields shared with those entry points, so instance,
 * activity, context and adapter must be set, as onCreate and onResume do, before any of them runs.
 */
package br.beldabex;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import classes.diversas.adapter.Adapter_Responder_Mensagens_Reservado;
import classes.diversas.adapter.CustomAdapter_Responder_Reservado;
import classes.diversas.bancos.DBAdapter;
import classes.diversas.model.Cadastro;
import classes.diversas.model.Enviar_Mensagens;
import classes.diversas.model.Mensagens;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Config;
import classes.diversas.util.Diversas;
import classes.diversas.util.FrameLayoutFixed;
import classes.diversas.util.MediaPlayer_Util;
import classes.diversas.util.NotificationUtils;
import classes.diversas.util.PermissionsChecker;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;
import classes.diversas.util.VerificaConexao;
import classes.diversas.util.ViewProxy;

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

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements MediaRecorder.OnInfoListener so the recorder can report when the duration or size
 * limit set in startrecord is reached; onInfo then ends the recording as if the user had lifted
 * the finger. Most state is static, so the nested Carregar class, the static helpers and other
 * screens reach the open conversation through instance, activity, adapter and the view fields
 * without holding a reference to it.
 */
public class Dialog_Responder_Mensagem extends AppCompatActivity implements MediaRecorder.OnInfoListener {


    /**
     * This is the shortest recording, in milliseconds, that finishRecord keeps. A press released
     * after 900 ms is deleted; one released after 1100 ms or more is registered and sent.
     */
    private final int MIN_INTERVAL_TIME = 1100;
    /**
     * Passed to MediaRecorder.setMaxDuration, which takes milliseconds, so 500000 allows 500
     * seconds, about 8 min 20 s, before onInfo receives MEDIA_RECORDER_INFO_MAX_DURATION_REACHED.
     */
    private final int MAX_INTERVAL_TIME = 500000;
    /**
     * Passed to MediaRecorder.setMaxFileSize in bytes; at 3000000 bytes onInfo ends the recording
     * the same way as the duration limit.
     */
    private final int MAX_FILE_SIZE = 3000000;
    /**
     * Built in onCreate. Every later choice between showing the microphone and showing the send
     * button asks it whether Config.PERMISSIONS_AUDIO are still missing.
     */
    static PermissionsChecker checker;
    public static TextView txt_contador;
    public static ImageButton fab_contador;
    private SpotsDialog pDialog;
    /**
     * Gate for paging older messages. Carrega_Mensagens_Antigas sets it false before its request
     * so the scroll listener can't start a second one. A successful page sets it true again, an
     * empty page leaves it false, and reaching the bottom of the list sets it true.
     */
    public static Boolean antigas = true;
    /**
     * The first back press sets this and shows a toast, and a Handler clears it 2000 ms later, so
     * only a second press inside that window leaves the conversation.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * BuscarMensagens.getParams recomputes id_mensagem_maior from the last list item and sends it
     * as id_maior; the exits reset it to "0". Carrega_Mensagens_Antigas takes id_menor from the
     * first list item and sends it as id to fetch the page before it.
     */
    public static String id_mensagem_maior = "0", id, id_menor;
    /**
     * After each BuscarMensagens response this holds the id of the last list item.
     * Verificar_Bloqueio declares a local with the same name, which shadows this field there.
     */
    public static String id_teste;
    /**
     * Non-null while the screen is usable. Request methods enqueue only when it is set, and the
     * exit paths clear it before or while finishing.
     */
    public static Dialog_Responder_Mensagem instance;
    public static AppCompatActivity activity;
    public static CustomAdapter_Responder_Reservado adapter;
    public static Mensagens men;
    public static LinearLayoutManager layoutManager, layoutManager_envia;
    public static float SPEED = 400;
    /**
     * The scroll listener sets this true when the last visible row is the last item. New messages
     * then scroll the list down and trim it; when it is false they only raise the unread badge.
     */
    public static Boolean rolar_barra = true;
    public static Enviar_Mensagens env;
    public static Adapter_Responder_Mensagens_Reservado adapter_envio;
    /**
     * Serves as both a preference key and its "busy" value. Fetches store buscando under the key
     * buscando when they start, and "nao" when they end or fail.
     */
    public static String Id_Destino, buscando = "buscando";
    private static String Nick, Link, fone;
    static String Status_Perfil, Reservado, Nome_Audio;
    public static String Sexo;
    public static String Status, mensagem_envio_normal, mensagem_envio_arquivo, mensagem_envio_audio, nome_audio;
    private static String Id_Cadastro, Nick_Local, Link_Local, Sexo_Local, Interesse_Local, Men_Status_Local, Fone, Data_Nascimento_Local;
    private static String FCM_LOCAL, FCM_DESTINO;
    private Cadastro cadastro;
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    ImageView img = null;

    private DBAdapter datasource;

    public static RelativeLayout view;

    /**
     * Set in onCreate when the stored profile has a phone number; onPopupButtonClick shows the
     * phone item only when it is true.
     */
    public static Boolean teste_menu_fone = false;
    /**
     * Set when the phone card is opened from the attachment menu, so Enviar_Mensagem sends with
     * Chat_Activity.tipo_fone even if the text box is empty. Closing the card, pressing back,
     * choosing another attachment and each send clear it.
     */
    public static Boolean envia_fone = false;
    /**
     * Enviar_Mensagem sets this. The next BuscarMensagens response that parses skips the
     * new-message alert while it is true and then clears it, so one's own message coming back from
     * the server does not sound an alert.
     */
    public static Boolean eu_enviando;
    public static int cont_adapter;
    public static RecyclerView.SmoothScroller smoothScroller;
    public static Uri stringMediaPath;
    private static CircleImageView imgfoto;
    private static EmojiconTextView txtsub_nick;

    private static ProgressBar pg;
    private ProgressBar pb;
    public static ProgressBar pb_send;
    private TextView txtnick;
    private static CardView card_fone;
    private static TextView txt_fone;
    private static ImageButton fechar_card_fone;
    private static ProgressBar pgr;
    private ImageLoader imageLoader;
    private static AdView adView_1;
    private static AdView adView_2;
    private static AdView adView_3;
    /**
     * Counts the messages added by BuscarMensagens and Carregar. At 25, an ad item that reuses the
     * current message id is appended and the count restarts at 0; onCreate also resets it.
     */
    static int cont_anuncio = 0;
    /**
     * teste_mensagem only holds the working result of Verificar_Mensagem. recebendo is true while
     * the first page from InicioChat is in flight, and the scroll listener ignores idle events
     * until it is false, so the older-page loader can't start against a half-filled list.
     */
    static Boolean teste_mensagem = true, recebendo = false;
    /**
     * Unread counter shown in txt_contador. It grows as messages arrive while the user is scrolled
     * up, and returns to 0 when the list reaches the bottom or fab_contador is tapped.
     */
    static int contador = 0;
    /**
     * Page sizes for the first load and for each older page. They are kept as strings because they
     * go straight into the POST parameters, and responses compare their row count with
     * Integer.valueOf of the same value. Example: a first load returning 3 rows is below 5, so
     * recebendo is cleared early.
     */
    private static String Limit1 = "5", Limit2 = "10";
    /**
     * Becomes true once any banner in the fallback chain loads. Failure callbacks check it, so a
     * later failure never tears down a banner that has already loaded.
     */
    private static Boolean carregou_anuncio = false;
    RelativeLayout card;
    CardView card2;
    static ImageView bt_enviar;
    private RelativeLayout linear_anuncio;
    private ImageButton menu;
    private ImageView imgNick;
    FrameLayoutFixed linear_rec;
    private static JSONArray jArray;
    /**
     * Handed to every Enviar_Mensagens this class builds. Nothing here assigns it; Cancela_Envios
     * cancels the queue adapter's own call field instead.
     */
    static Call<String> call = null;

    /**
     * Static copy of this activity, used by the static methods, the nested Carregar class and the
     * Volley callbacks; onCreate and onResume set it.
     */
    private static Context context;

    static StringRequest postRequest = null;
    static StringRequest postRequest2 = null;
    static StringRequest string_ExcluirMensagem = null;
    static StringRequest string_BuscarMensagens = null;
    private static ImageButton btn_anexos, audioSendButton;
    private static RecyclerView recyclerView, recyclerView_envia;
    private static int currentFirstVisibleItem;
    private static int currentVisibleItemCount;
    int posicao;

    static Handler handler;
    static Timer timer2 = null;
    static TimerTask myTimerTask = null;

    static ImageView img_header_titulo;
    static TextView txt_header_titulo;
    static TextView txt_header_on;
    public static EmojiconEditText edt_mensagem;
    static ImageButton bt_cancelar;
    static ImageView emojiButton;
    EmojIconActions emojIcon;

    private View recordPanel;
    private View slideText;
    private TextView recordTimeText;
    /**
     * -1 means the slide-to-cancel drag has no anchor yet. The touch listener stores the finger's
     * x when it first reaches the hint text, and measures later movement from that point.
     */
    private float startedDraggingX = -1;
    /**
     * Leftward distance, in pixels, that fades the hint to 0 and cancels the recording. It is
     * recomputed when each drag starts and clamped to at most dp(80); a result of zero or less
     * falls back to dp(80).
     */
    private float distCanMove = dp(80);
    /**
     * Set right after prepare succeeds. MyTimerTask shows the elapsed time from it, and
     * finishRecord uses it to measure the recording's length.
     */
    private long startTime = 0L;
    private Timer timer1;
    private MediaRecorder mRecorder;
    private static File mOutputFile;
    /**
     * Set true on ACTION_DOWN. Sliding past distCanMove sets it false before cancelRecord, so the
     * release that follows sends nothing; finishRecord sends only while it is still true.
     */
    private static Boolean Enviar_Audio;

    /**
     * Bound to the main looper, so runnables posted through runOnUI run on the UI thread whichever
     * thread calls it.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());

    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    private boolean teste_bt_bloquear = true;


    /**
     * Converts density-independent pixels to pixels using the system density and rounds up, so any
     * positive value gives at least 1 pixel. Example: density 2.625 and value 30 give 78.75,
     * returned as 79. Zero returns at once.
     */
    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * value);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The bundle is cleared and the contact's fields are written to shared preferences
        // instead. onRestoreInstanceState reads the same keys back, so the keys in both methods
        // must stay identical. Any exception raised while writing is swallowed.
        outState.clear();
        try {
            PreferencesUtil.gravarPreference(activity, "nick_destino_dialog", Nick);
            PreferencesUtil.gravarPreference(activity, "link_destino_dialog", Link);
            PreferencesUtil.gravarPreference(activity, "id_destino_dialog", Id_Destino);
            PreferencesUtil.gravarPreference(activity, "status_destino_dialog", Status);
            PreferencesUtil.gravarPreference(activity, "status_perfil_destino_dialog", Status_Perfil);
            PreferencesUtil.gravarPreference(activity, "sexo_destino_dialog", Sexo);
            PreferencesUtil.gravarPreference(activity, "reservado_destino_dialog", Reservado);
            PreferencesUtil.gravarPreference(activity, "fcm_destino_dialog", FCM_DESTINO);
        } catch (Exception e) {

        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {

            // Reads back the keys written by onSaveInstanceState into the same static fields that
            // onCreate fills from the intent extras.
            Nick = PreferencesUtil.recuperarPreference(activity, "nick_destino_dialog");
            Link = PreferencesUtil.recuperarPreference(activity, "link_destino_dialog");
            Id_Destino = PreferencesUtil.recuperarPreference(activity, "id_destino_dialog");
            Status = PreferencesUtil.recuperarPreference(activity, "status_destino_dialog");
            Status_Perfil = PreferencesUtil.recuperarPreference(activity, "status_perfil_destino_dialog");
            Sexo = PreferencesUtil.recuperarPreference(activity, "sexo_destino_dialog");
            Reservado = PreferencesUtil.recuperarPreference(activity, "reservado_destino_dialog");
            FCM_DESTINO = PreferencesUtil.recuperarPreference(activity, "fcm_destino_dialog");
        } catch (Exception e) {

        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Copies the new intent's contact fields into the statics that onCreate reads. Nothing here
     * redraws the header, so the views keep their values until another method reads the fields.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Nick = intent.getStringExtra("nick");
        Link = intent.getStringExtra("link");
        Id_Destino = intent.getStringExtra("id_destino");
        Status = intent.getStringExtra("status");
        Status_Perfil = intent.getStringExtra("status_perfil");
        Sexo = intent.getStringExtra("sexo");
        Reservado = intent.getStringExtra("reservado");
        FCM_DESTINO = intent.getStringExtra("fcm");
    }

    /**
     * Rebuilds the banner when the configuration changes. Any previous adView_1 is destroyed, and
     * a new SMART_BANNER replaces the container's contents and loads. If it fails and nothing has
     * loaded, adView_2 (BANNER here) takes its place, and if that fails too, adView_3
     * (SMART_BANNER) is tried. These fallback sizes are the reverse of the ones chosen in
     * onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (adView_1 != null) {
            adView_1.destroy();
        }

        adView_1 = new AdView(this);
        adView_1.setAdUnitId("YOUR_AD_UNIT_ID_1");

        adView_1.setAdSize(AdSize.SMART_BANNER);

        // Find the Ad Container;
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // Add the AdView to it;
        linear_anuncio.removeAllViews();
        // The container is emptied just above, so this AdView becomes its only child; each step of
        // the fallback chain repeats the same swap.
        linear_anuncio.addView(adView_1);
        // A single AdRequest is built and reused by every step of the chain, which is why it is
        // final and captured by the nested listeners.
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Called when an ad is loaded.
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Called when an ad request failed.
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                // Falls back only while nothing has loaded. Once carregou_anuncio is true, a late
                // failure leaves the current banner in place.
                if (!carregou_anuncio) {

                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    adView_2 = new AdView(Dialog_Responder_Mensagem.this);
                    adView_2.setAdUnitId("YOUR_AD_UNIT_ID_2");

                    adView_2.setAdSize(AdSize.BANNER);

                    // Find the Ad Container;
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    // Add the AdView to it;
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Called when an ad is loaded.
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Called when an ad request failed.
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            if (!carregou_anuncio) {

                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                adView_3 = new AdView(Dialog_Responder_Mensagem.this);
                                adView_3.setAdUnitId("YOUR_AD_UNIT_ID_1");

                                adView_3.setAdSize(AdSize.SMART_BANNER);

                                // Find the Ad Container;
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                // Add the AdView to it;
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);

                                // adView_3 gets no listener, so a failure at this step ends the
                                // chain.
                                adView_3.loadAd(adRequest);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            // Called when an ad opens an overlay that
                            // covers the screen.
                            Log.e("adView_2", "onAdOpened()");
                        }

                        @Override
                        public void onAdClosed() {
                            // Called when an user is about to return
                            // to the application after clicking on an ad.
                            Log.e("adView_2", "onAdClosed()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Called when an ad leaves the application (e.g., to go to the browser).
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });

                    adView_2.loadAd(adRequest);
                }

            }

            @Override
            public void onAdOpened() {
                // Called when an ad opens an overlay that
                // covers the screen.
                Log.e("adView_1", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                // Called when an user is about to return
                // to the application after clicking on an ad.
                Log.e("adView_1", "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                // Called when an ad leaves the application (e.g., to go to the browser).
                Log.e("adView_1", "onAdLeftApplication()");
            }
        });

        // The listener is attached before loadAd, so neither onAdLoaded nor onAdFailedToLoad can
        // be missed.
        adView_1.loadAd(adRequest);
    }

    /**
     * Order of setup: layout and banner chain, then views and adapters, the local profile from the
     * database, the contact from the intent extras, and button state and touch handling. Next
     * comes the connectivity and block check, which leads to the first page load. Last, the input
     * box visibility is set from the private-chat settings and the online status is updated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_responder_mensagem);

        // The static field outlives any single activity, so a banner left by an earlier screen is
        // destroyed before a new one is created.
        if (adView_1 != null) {
            adView_1.destroy();
        }

        adView_1 = new AdView(this);
        adView_1.setAdUnitId("YOUR_AD_UNIT_ID_1");

        adView_1.setAdSize(AdSize.SMART_BANNER);

        // Find the Ad Container;
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        // Add the AdView to it;
        linear_anuncio.removeAllViews();
        linear_anuncio.addView(adView_1);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Called when an ad is loaded.
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Called when an ad request failed.
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                if (!carregou_anuncio) {

                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    adView_2 = new AdView(Dialog_Responder_Mensagem.this);
                    adView_2.setAdUnitId("YOUR_AD_UNIT_ID_2");

                    adView_2.setAdSize(AdSize.SMART_BANNER);

                    // Find the Ad Container;
                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                    // Add the AdView to it;
                    linear_anuncio.removeAllViews();
                    linear_anuncio.addView(adView_2);

                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Called when an ad is loaded.
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Called when an ad request failed.
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            if (!carregou_anuncio) {

                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                adView_3 = new AdView(Dialog_Responder_Mensagem.this);
                                adView_3.setAdUnitId("YOUR_AD_UNIT_ID_1");

                                // adView_3 gets no listener, so a failure here ends the chain with
                                // whatever the container now holds.
                                adView_3.setAdSize(AdSize.BANNER);

                                // Find the Ad Container;
                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
                                // Add the AdView to it;
                                linear_anuncio.removeAllViews();
                                linear_anuncio.addView(adView_3);

                                adView_3.loadAd(adRequest);
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            // Called when an ad opens an overlay that
                            // covers the screen.
                            Log.e("adView_2", "onAdOpened()");
                        }

                        @Override
                        public void onAdClosed() {
                            // Called when an user is about to return
                            // to the application after clicking on an ad.
                            Log.e("adView_2", "onAdClosed()");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Called when an ad leaves the application (e.g., to go to the browser).
                            Log.e("adView_2", "onAdLeftApplication()");
                        }
                    });

                    adView_2.loadAd(adRequest);
                }

            }

            @Override
            public void onAdOpened() {
                // Called when an ad opens an overlay that
                // covers the screen.
                Log.e("adView_1", "onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                // Called when an user is about to return
                // to the application after clicking on an ad.
                Log.e("adView_1", "onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                // Called when an ad leaves the application (e.g., to go to the browser).
                Log.e("adView_1", "onAdLeftApplication()");
            }
        });

        adView_1.loadAd(adRequest);

        // permitAll turns off StrictMode's thread checks for the main thread, so disk or network
        // work done there is neither reported nor penalised.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The statics must point at this instance before any callback, static helper or Carregar
        // call reads them; onResume assigns them again when the screen returns.
        activity = this;
        instance = this;
        context = this;

        // Each new screen starts with no banner loaded and a fresh 25-message ad count.
        carregou_anuncio = false;
        cont_anuncio = 0;

        // Child 0 of the decor view is the window's top content view; the whole screen slides in
        // from the left.
        final View contentView = ((ViewGroup) getWindow().getDecorView()).getChildAt(0);
        contentView.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));


        // The image loader comes from the application. If that fails, imageLoader stays null and
        // the conversation adapter receives null.
        try {
            imageLoader = ((CustomApplication) getApplication()).getImageLoader();
        } catch (Exception e) {

        }

        //permissão
        checker = new PermissionsChecker(this);


        imgfoto = (CircleImageView) findViewById(R.id.imgFoto);
        imgNick = (ImageView) findViewById(R.id.imgNick);
        txtnick = (TextView) findViewById(R.id.txtNick);
        txtsub_nick = (EmojiconTextView) findViewById(R.id.txtSubNick);
        edt_mensagem = (EmojiconEditText) findViewById(R.id.emojicon_edit_text);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_rec = (FrameLayoutFixed) findViewById(R.id.record_panel);
        emojiButton = (ImageView) findViewById(R.id.emoji_btn);
        bt_enviar = (ImageView) findViewById(R.id.submit_btn);
        bt_cancelar = (ImageButton) findViewById(R.id.bt_cancelar);
        pb_send = (ProgressBar) findViewById(R.id.prog_send);


        card = (RelativeLayout) findViewById(R.id.card);
        card2 = (CardView) findViewById(R.id.card2);
        img_header_titulo = (ImageView) findViewById(R.id.imgIcone);
        txt_header_titulo = (TextView) findViewById(R.id.txtTitulo);
        txt_header_on = (TextView) findViewById(R.id.txtOn);
        txt_contador = (TextView) findViewById(R.id.txt_contador);
        fab_contador = (ImageButton) findViewById(R.id.fab_contador);


        btn_anexos = (ImageButton) findViewById(R.id.bt_anexo);
        pb = (ProgressBar) findViewById(R.id.b_pro_chat);
        pgr = (ProgressBar) findViewById(R.id.pb);
        pg = (ProgressBar) findViewById(R.id.toolbar_progress_bar);
        menu = (ImageButton) findViewById(R.id.menu);
        view = (RelativeLayout) findViewById(R.id.root_view);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_layour_recycler);

        card_fone = (CardView) findViewById(R.id.fone_card);
        txt_fone = (TextView) findViewById(R.id.txtFone);
        fechar_card_fone = (ImageButton) findViewById(R.id.img_fecha);

        recyclerView_envia = (RecyclerView) findViewById(R.id.recycler_view_envia);
        RelativeLayout painel = (RelativeLayout) findViewById(R.id.painel);

        int currentapiVersion = Build.VERSION.SDK_INT;

        // The wallpaper preference stores a drawable resource id as text, and null selects the
        // default painel_reservado. A value that is not a number, or not a valid resource, throws
        // and is swallowed, which leaves the layout's own background.
        String recuperar = PreferencesUtil.recuperarPreference(this, "papel_parede_reservado");

        try {
            if (recuperar == null) {

                // View.setBackground does not exist below API 16, so setBackgroundResource is used
                // there.
                if (currentapiVersion < 16) {
                    painel.setBackgroundResource(R.drawable.painel_reservado);
                } else {
                    painel.setBackground(ContextCompat.getDrawable(context, R.drawable.painel_reservado));
                }

            } else if (currentapiVersion < 16) {
                painel.setBackgroundResource(Integer.valueOf(PreferencesUtil.recuperarPreference(this, "papel_parede_reservado")));
            } else {
                painel.setBackground(ContextCompat.getDrawable(context, Integer.valueOf(PreferencesUtil.recuperarPreference(this, "papel_parede_reservado"))));
            }
        } catch (Exception | OutOfMemoryError e) {
        }

        btn_anexos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopupButtonClick(v);
            }
        });

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPopupButtonMenu(v);
            }
        });

        // rolagem suave da lista
        smoothScroller = new LinearSmoothScroller(context) {
            @Override
            protected float calculateSpeedPerPixel
                    (DisplayMetrics displayMetrics) {
                // Smooth scrolls take SPEED / densityDpi milliseconds per pixel. At 420 dpi that
                // is 400 / 420 ≈ 0.95 ms, so a 1000-pixel jump takes about 950 ms.
                return SPEED / displayMetrics.densityDpi;
            }
        };


        layoutManager = new LinearLayoutManager(this);
        // stackFromEnd fills the list from the bottom, so the newest messages at the end of the
        // list are visible first and earlier ones extend upward.
        layoutManager.setStackFromEnd(true);
        // Verificar_Mensagem and Excluir_Men read this adapter's rows through the static
        // CustomAdapter_Responder_Reservado.modelList, indexing it by adapter positions.
        adapter = new CustomAdapter_Responder_Reservado(this, activity, imageLoader);
        recyclerView.swapAdapter(adapter, true);
        recyclerView.setLayoutManager(layoutManager);

        // The outgoing queue scrolls horizontally; each Enviar_Mensagens added by the send methods
        // becomes one card in it.
        layoutManager_envia = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        adapter_envio = new Adapter_Responder_Mensagens_Reservado(this);
        recyclerView_envia.swapAdapter(adapter_envio, true);
        recyclerView_envia.setLayoutManager(layoutManager_envia);

        // The queue's model list is static, so it is emptied here to drop items left by a previous
        // screen.
        Adapter_Responder_Mensagens_Reservado.modelList.clear();

        // Marks that no fetch is running when the screen opens.
        PreferencesUtil.gravarPreference(context, buscando, "nao");

        recordPanel = findViewById(R.id.record_panel);
        slideText = findViewById(R.id.slideText);
        recordTimeText = (TextView) findViewById(R.id.recording_time_text);
        audioSendButton = (ImageButton) findViewById(R.id.chat_audio_send_button);



        //emojicon
        final View rootView = findViewById(R.id.root_view);
        // EmojIconActions ties the emoji button to the edit text inside root_view; setIconsIds
        // gives the keyboard and emoji icons it switches between.
        emojIcon = new EmojIconActions(this, rootView, edt_mensagem, emojiButton);
        emojIcon.ShowEmojIcon();
        emojIcon.setIconsIds(R.drawable.ic_keyboard_black_24dp, R.drawable.ic_insert_emoticon_black_24dp);

        // The database is opened here and closed in Sair_Nova_Conversa and in onDestroy.
        datasource = new DBAdapter(this);

        datasource.open();

        try {


            // Row 1 holds the local user's profile. If it is missing, the exception leaves
            // Id_Cadastro null, and the check made after the intent is read then closes the
            // screen.
            cadastro = datasource.getCadastro(1);

            Id_Cadastro = cadastro.getId_cadastro();
            Nick_Local = cadastro.getNick();
            Link_Local = cadastro.getLink();
            Sexo_Local = cadastro.getSexo();
            Interesse_Local = cadastro.getInteresse();
            Men_Status_Local = cadastro.getStatus();
            Data_Nascimento_Local = cadastro.getIdade();
            Fone = cadastro.getFone();
            // A phone stored as null, as an empty string or as the literal text "null" counts as
            // absent, which hides the phone item in the attachment menu.
            if (Fone == null || Fone.isEmpty() || Fone.equals("null")) {
                teste_menu_fone = false;
            } else {
                teste_menu_fone = true;
                txt_fone.setText(Fone);
            }

        } catch (Exception | OutOfMemoryError e) {

        }

        // The local push token comes from the "fcm" preference, trimmed, or from Diversas.FCM_ID
        // when that preference is absent. If FCM_ID fails, FCM_LOCAL stays null, and the send
        // methods turn it into "".
        if (PreferencesUtil.recuperarPreference(this, "fcm") != null) {
            FCM_LOCAL = PreferencesUtil.recuperarPreference(this, "fcm").trim();
        } else {
            try {
                FCM_LOCAL = Diversas.FCM_ID(activity);

            } catch (Exception e) {

            }
        }

        // pega nick / status / perfil
        Intent it = getIntent();
        // The contact is read entirely from the extras; without id_destino the screen closes
        // further below.
        Nick = it.getStringExtra("nick");
        Link = it.getStringExtra("link");
        Id_Destino = it.getStringExtra("id_destino");
        Status = it.getStringExtra("status");
        Status_Perfil = it.getStringExtra("status_perfil");
        Sexo = it.getStringExtra("sexo");
        Reservado = it.getStringExtra("reservado");
        FCM_DESTINO = it.getStringExtra("fcm");


        try {
            // The destination token is also stored under the same key onSaveInstanceState uses.
            PreferencesUtil.gravarPreference(context, "fcm_destino_dialog", FCM_DESTINO);
        } catch (Exception e) {

        }

        // Resets the "pos_" + contact id preference to "0" each time the screen opens;
        // ExcluirConversa removes this same key after deleting the conversation.
        PreferencesUtil.gravarPreference(context, "pos_" + Id_Destino, "0");

        if (Id_Cadastro != null) {
            PreferencesUtil.gravarPreference(this, "id_cadastro", Id_Cadastro.trim());
        }

        //elimina a notificação do reservado deste contato
        try {
            // The notification id is the numeric contact id plus
            // MyFirebaseMessagingService.NOT_RESERVADO. A non-numeric or null id throws, and no
            // notification is cleared.
            NotificationUtils.apagaNotificacao(this, Integer.valueOf(Id_Destino) + MyFirebaseMessagingService.NOT_RESERVADO);
        } catch (Exception e) {

        }

        txtnick.setText(Nick);

        // Subtitle mapping: Status_Perfil "on" shows the contact's Status when it is not empty,
        // "off" shows "offline", and "exc" shows the disabled-account text. Any other value leaves
        // the subtitle as laid out. verificaConexao, setSubTitle and Verificar_Bloqueio repeat
        // this same mapping.
        if (Status_Perfil != null) {
            try {
                switch (Status_Perfil) {
                    case "on":

                        if (Status != null && !Status.isEmpty()) {
                            txtsub_nick.setText(Status);
                        }

                        break;

                    case "off":
                        txtsub_nick.setText("offline");
                        break;

                    case "exc":
                        txtsub_nick.setText(getString(R.string.conta_desativada));
                        break;
                }
            } catch (Exception | OutOfMemoryError e) {

            }
        }


        try {
            // When the link is missing or is the default profile-picture address, the download is
            // skipped and the contact's initial is drawn instead.
            if (Link != null && !Link.equals("http://chat-server.example/app/imagens_perfil/perfil.jpg")) {

                imageLoader = ((CustomApplication) getApplication()).getImageLoader();
                // While the image loads, the default avatar shows with a spinner; on failure or
                // cancel the default avatar is put back and the spinner is hidden.
                imageLoader.displayImage(Link, imgfoto, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        imgfoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                        pgr.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        imgfoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                        pgr.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        pgr.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        imgfoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                        pgr.setVisibility(View.GONE);
                    }
                });

            } else {

                pgr.setVisibility(View.GONE);
                imgfoto.setVisibility(View.INVISIBLE);
                // The avatar becomes the first character of the trimmed nick on a round badge,
                // colored by Diversas.RetornaCor from the contact id. A null or empty nick throws,
                // and the catch leaves imgNick hidden.
                String Iniciais = (Nick.trim().toString().substring(0, 1));
                int cor = Diversas.RetornaCor(this, Id_Destino);
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .textColor(Color.WHITE)
                        .useFont(Typeface.DEFAULT)
                        .fontSize(30) /* size in px */
                        .bold()
                        .toUpperCase()
                        .endConfig()
                        .buildRound(Iniciais, cor);

                imgNick.setImageDrawable(drawable);
                imgNick.setVisibility(View.VISIBLE);
            }

        } catch (Exception | OutOfMemoryError e) {

        } //fim try/catch


        // Chooses between the send button and the microphone after each edit. Any text shows send
        // and hides the mic. With empty text, an open phone card keeps send, missing audio
        // permission also keeps send, and otherwise the mic shows while send becomes invisible.
        edt_mensagem.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!edt_mensagem.getText().toString().isEmpty()) {

                    if (audioSendButton.getVisibility() != View.GONE) {
                        audioSendButton.setVisibility(View.GONE);
                    }

                    bt_enviar.setVisibility(View.VISIBLE);

                } else {

                    if (edt_mensagem.getText().toString().isEmpty()) {
                        if (card_fone.getVisibility() != View.GONE) {

                            if (audioSendButton.getVisibility() != View.GONE) {
                                audioSendButton.setVisibility(View.GONE);
                                bt_enviar.setVisibility(View.VISIBLE);
                            }

                        } else {

                            if (checker.lacksPermissions(Config.PERMISSIONS_AUDIO)) {
                                audioSendButton.setVisibility(View.GONE);
                                bt_enviar.setVisibility(View.VISIBLE);

                            } else {
                                if (audioSendButton.getVisibility() != View.VISIBLE) {
                                    audioSendButton.setVisibility(View.VISIBLE);
                                }

                                bt_enviar.setVisibility(View.INVISIBLE);
                            }

                        }

                    }

                }

            }
        });


        // Makes the same choice at startup. When audio permission is missing, PermissionsActivity
        // is started to request it and send stays the only button.
        if (checker.lacksPermissions(Config.PERMISSIONS_AUDIO)) {
            startPermissionsActivity(Config.PERMISSIONS_AUDIO);
            audioSendButton.setVisibility(View.INVISIBLE);
            bt_enviar.setVisibility(View.VISIBLE);

        } else {
            audioSendButton.setVisibility(View.VISIBLE);
            bt_enviar.setVisibility(View.INVISIBLE);
        }

        {
            // Holding the microphone records a voice note: releasing sends it, and sliding left
            // past distCanMove cancels it.
            audioSendButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        // Each press starts out sendable: the slide hint returns to its resting
                        // margin at full opacity, and any old drag anchor is dropped.
                        Enviar_Audio = true;

                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideText.getLayoutParams();
                        params.leftMargin = dp(30);
                        slideText.setLayoutParams(params);
                        ViewProxy.setAlpha(slideText, 1);
                        startedDraggingX = -1;
                        vibrate();
                        startrecord();
                        // Stops the parent from intercepting the MOVE events that follow, so a
                        // horizontal drag stays with this button instead of being taken by an
                        // enclosing scroll.
                        audioSendButton.getParent().requestDisallowInterceptTouchEvent(true);
                        recordPanel.setVisibility(View.VISIBLE);

                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        // finishRecord stops the recorder. Whether it also sends depends on
                        // Enviar_Audio, which a cancel slide has already cleared.
                        startedDraggingX = -1;

                        finishRecord();

                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // x is relative to the button, so sliding left of it gives negative
                        // values.
                        float x = event.getX();

                        // arrastou para a esquerda além do limite: cancela a gravação
                        if (x < -distCanMove && Boolean.TRUE.equals(Enviar_Audio)) {

                            // The Enviar_Audio check means the cancel runs once per press even
                            // though MOVE events keep arriving; the file is deleted and the input
                            // views come back.
                            Enviar_Audio = false;
                            cancelRecord();

                        }

                        // Adding the button's x puts x in the parent's coordinates, the same space
                        // as the hint's x used below.
                        x = x + ViewProxy.getX(audioSendButton);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideText.getLayoutParams();
                        if (startedDraggingX != -1) {
                            // dist is negative while the finger moves left of the anchor; the hint
                            // follows the finger and fades by dist / distCanMove. Example: with
                            // distCanMove at 210 px, dist -105 gives alpha 0.5, and dist -300
                            // gives about -0.43, clamped to 0.
                            float dist = (x - startedDraggingX);
                            params.leftMargin = dp(30) + (int) dist;
                            slideText.setLayoutParams(params);
                            float alpha = 1.0f + dist / distCanMove;

                            if (alpha > 1) {
                                alpha = 1;
                            } else if (alpha < 0) {
                                alpha = 0;
                            }

                            ViewProxy.setAlpha(slideText, alpha);
                        }

                        // The drag is anchored only once the finger reaches the hint's right edge
                        // plus dp(30), so small movements over the button don't shift the hint.
                        if (x <= ViewProxy.getX(slideText) + slideText.getWidth() + dp(30)) {
                            if (startedDraggingX == -1) {
                                startedDraggingX = x;
                                // distCanMove is half of the panel width left after the hint and
                                // dp(48). Example at density 2.625: panel 1080, hint 300 and
                                // dp(48) = 126 give 327, which exceeds dp(80) = 210 and is clamped
                                // to 210.
                                distCanMove = (recordPanel.getMeasuredWidth() - slideText.getMeasuredWidth() - dp(48)) / 2.0f;
                                if (distCanMove <= 0) {
                                    distCanMove = dp(80);
                                } else if (distCanMove > dp(80)) {
                                    distCanMove = dp(80);
                                }
                            }
                        }

                        // Moving right of the resting place snaps the hint back to dp(30) at full
                        // opacity and drops the anchor, so the next leftward move starts a new
                        // drag.
                        if (params.leftMargin > dp(30)) {
                            params.leftMargin = dp(30);
                            slideText.setLayoutParams(params);
                            ViewProxy.setAlpha(slideText, 1);
                            startedDraggingX = -1;
                        }
                    }

                    // The event still reaches the button's own handling for its pressed state, and
                    // returning true keeps this listener receiving the whole gesture.
                    v.onTouchEvent(event);
                    return true;
                }
            });
        }


        // Jumps to the newest message, clears the unread badge and turns auto-scroll back on.
        fab_contador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This scroller moves at 100 / xdpi ms per pixel, about 0.24 ms at 420 xdpi, which
                // is faster than the SPEED-based one. It replaces the shared smoothScroller, so
                // later arrivals check this one's isRunning.
                smoothScroller = new LinearSmoothScroller(context) {
                    @Override
                    protected float calculateSpeedPerPixel
                            (DisplayMetrics displayMetrics) {
                        return 100f / displayMetrics.xdpi;
                    }
                };

                smoothScroller.setTargetPosition(adapter.getItemCount() - 1);
                layoutManager.startSmoothScroll(smoothScroller);

                fab_contador.setVisibility(View.GONE);
                txt_contador.setVisibility(View.GONE);
                contador = 0;
                rolar_barra = true;

                if (adapter != null) {

                    // Above 60 items, the oldest are removed from position 0 until 40 remain; for
                    // example, 75 items lose 35. BuscarMensagens and Carregar trim the same way.
                    if (adapter.getItemCount() > 60) {
                        int apagar = adapter.getItemCount() - 40;

                        for (int i = 0; i < apagar; i++) {

                            adapter.removerItem(0);
                            Log.e("Removeu", "posição = 0");

                        }
                    }
                }

            }
        });

        bt_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Enviar_Mensagem();

            }
        });

        // Closing the phone card cancels the pending phone send and, when no text is typed, puts
        // the microphone back in place of send.
        fechar_card_fone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Ocultar cards

                if (card_fone.getVisibility() != View.GONE) {
                    card_fone.setVisibility(View.GONE);


                    if (edt_mensagem.getText().toString().isEmpty()) {

                        if (audioSendButton.getVisibility() != View.VISIBLE) {
                            audioSendButton.setVisibility(View.VISIBLE);
                        }

                        if (bt_enviar.getVisibility() != View.INVISIBLE) {
                            bt_enviar.setVisibility(View.INVISIBLE);
                        }
                    }

                }

                envia_fone = false;

            } //fim onClick
        });


        // Whenever scrolling stops, the first and last visible positions decide two things:
        // whether to load older messages near the top, and whether to auto-scroll at the bottom.
        // Nothing is decided while the first page is still loading.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // currentVisibleItemCount receives the last visible position, not a count, and
                    // is compared with the last index below.
                    currentFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    currentVisibleItemCount = layoutManager.findLastVisibleItemPosition();
                    if (!recebendo) {


                        Log.e("Barra", "currentFirstVisibleIte " + String.valueOf(currentFirstVisibleItem));

                        // The previous page is requested when the view is within the top two rows,
                        // the list has at least 5 items or is empty, and no older page is already
                        // loading.
                        if (currentFirstVisibleItem <= 1) {

                            if ((adapter.getItemCount() >= 5 || adapter.getItemCount() == 0)) {

                                if (antigas) {
                                    Carrega_Mensagens_Antigas();

                                }
                            }

                        }


                        // When the last item is visible, incoming messages scroll again, older
                        // paging is re-enabled and the badge is cleared. Any other position turns
                        // auto-scroll off, so new messages only raise the badge.
                        if (currentVisibleItemCount == recyclerView.getAdapter().getItemCount() - 1) {
                            Log.e("Barra", "rolar true");
                            rolar_barra = true;
                            antigas = true;
                            isScrollCompleted();

                        } else {
                            Log.e("Barra", "rolar false");
                            rolar_barra = false;

                        }


                    }
                }


            }


            // Hides the unread button and its number and resets the count.
            private void isScrollCompleted() {

                if (fab_contador.getVisibility() != View.GONE) {
                    fab_contador.setVisibility(View.GONE);
                }

                if (txt_contador.getVisibility() != View.GONE) {
                    txt_contador.setVisibility(View.GONE);
                }

                contador = 0;
            }
        });


        // Without connectivity the screen shows an error and closes. With connectivity, a missing
        // contact id or local id also closes it; only when both exist does the block check start,
        // and that check then loads the first page.
        if (VerificaConexao.testeConexao(this)) {

            if (Id_Destino == null || Id_Cadastro == null) {

                Bloqueado_Sair().run();

            } else {

                Verificar_Bloqueio();
            }


        } else {
            Toast.makeText(context, context.getString(R.string.erroConexao), Toast.LENGTH_LONG).show();
            Bloqueado_Sair().run();
        }

        // Attachments start visible; the checks below may hide them again.
        btn_anexos.setVisibility(View.VISIBLE);

        try {
            // The input is hidden, with the disabled text shown, when the local private-chat
            // setting is "off" or the contact's Reservado is "off"; a Reservado of "con" reopens
            // it even with the local setting off. A null Reservado throws at its first use, and
            // the catch skips the remaining steps. Otherwise a deleted account hides the input and
            // shows card2, and an offline profile just hides it.
            if ((PreferencesUtil.recuperarPreference(this, Configuracoes_Activity.ativa_reservado) != null && PreferencesUtil.recuperarPreference(this, Configuracoes_Activity.ativa_reservado).trim().equals("off")) || Reservado.equals("off")) {

                //ocultar caixa
                card.setVisibility(View.GONE);
                btn_anexos.setVisibility(View.GONE);
                txtsub_nick.setText(context.getString(R.string.reservado_desativado));

                if (Reservado.equals("con")) {

                    //mostrar caixa
                    card.setVisibility(View.VISIBLE);
                    btn_anexos.setVisibility(View.VISIBLE);
                    txtsub_nick.setText(Status);
                }

            } else {
                if (Status_Perfil != null) {
                    if (Status_Perfil.equals("exc")) {
                        //ocultar caixa
                        card.setVisibility(View.GONE);
                        card2.setVisibility(View.VISIBLE);
                        btn_anexos.setVisibility(View.GONE);

                    } else if (Status_Perfil.equals("off")) {
                        //ocultar caixa
                        card.setVisibility(View.GONE);
                        btn_anexos.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception | OutOfMemoryError e) {

        }

        // Marks the user online when the "teste_online" preference is missing or "off"; any other
        // stored value, such as "on", skips the call. onDestroy undoes it only when the value is
        // "on".
        if (PreferencesUtil.recuperarPreference(this, "teste_online") != null) {

            if (PreferencesUtil.recuperarPreference(this, "teste_online").equals("off")) {
                Diversas.EntrarOnline(this);
            }

        } else {
            Diversas.EntrarOnline(this);

        }


    }



    /**
     * Returned as a Runnable so it can run at once or be handed to callbacks; running it finishes
     * this screen.
     */
    public Runnable Bloqueado_Sair() {
        final Runnable r = new Runnable() {
            public void run() {

                Dialog_Responder_Mensagem.this.finish();

            }
        };

        return r;
    }


    /**
     * Asks the server about blocks between the two ids before the conversation is shown. The
     * response is a JSON array: an empty array starts InicioChat at once, and otherwise each row
     * sets the input's visibility and the block button from its fields and starts InicioChat.
     */
    private void Verificar_Bloqueio() {

        //iniciar dialog
        InicioDialog();

        Log.e("bloq 1", " =1");
        postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/verificar_bloqueio_reservado_contato_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        //decodificar o Json Object retornado pelo PHP
                        String id_teste, contato, bloqueado;
                        try {


                            // Parsed into the shared static jArray, which InicioChat,
                            // BuscarMensagens and the older-page loader also overwrite.
                            jArray = new JSONArray(response);

                            if (jArray.length() == 0) {

                                InicioChat();

                            } else {

                                //carregar informações na lista
                                for (int i = 0; i < jArray.length(); i++) {

                                    JSONObject json_data = jArray.getJSONObject(i);

                                    // Each row carries id_teste, contato and bloqueado. A contato
                                    // other than "null" that equals id_teste or the local id shows
                                    // the input and attachments, warns when the local private-chat
                                    // setting is off, and refreshes the subtitle from
                                    // Status_Perfil.
                                    id_teste = json_data.getString("id_teste");
                                    contato = json_data.getString("contato");
                                    bloqueado = json_data.getString("bloqueado");
                                    Log.e("bloqueado ", bloqueado);
                                    Log.e("contato ", contato);
                                    Log.e("id_teste", id_teste);
                                    Log.e("id_cadastro", Id_Cadastro);
                                    //buscar por contato como id local ou buscar por contato com id Remoto
                                    // se o contato não for nulo, e
                                    // for igual a id, ou for igual ao id_cadastro
                                    if (!contato.equals("null") && (contato.trim().equals(id_teste.trim()) || contato.trim().equals(Id_Cadastro.trim()))) {

                                        //mostrar caixa
                                        card.setVisibility(View.VISIBLE);
                                        btn_anexos.setVisibility(View.VISIBLE);

                                        try {
                                            if ((PreferencesUtil.recuperarPreference(Dialog_Responder_Mensagem.this, Configuracoes_Activity.ativa_reservado) != null && PreferencesUtil.recuperarPreference(Dialog_Responder_Mensagem.this, Configuracoes_Activity.ativa_reservado).trim().equals("off"))) {
                                                SnackBar.SnackNull(context, view, context.getString(R.string.usuario_contato));

                                            }
                                        } catch (Exception | OutOfMemoryError e) {

                                        }

                                        if (Status_Perfil != null) {
                                            try {

                                                switch (Status_Perfil) {
                                                    case "on":

                                                        if (Status != null && !Status.isEmpty()) {
                                                            txtsub_nick.setText(Status);
                                                        }

                                                        break;

                                                    case "off":
                                                        txtsub_nick.setText("offline");
                                                        break;

                                                    case "exc":
                                                        txtsub_nick.setText(context.getString(R.string.conta_desativada));

                                                        break;
                                                }
                                            } catch (Exception | OutOfMemoryError e) {

                                            }
                                        }
                                    }


                                    // A bloqueado equal to id_teste marks the contact as blocked:
                                    // the menu offers unblock, the input is hidden, the subtitle
                                    // says blocked and a snackbar explains while the screen is
                                    // live, yet the history still loads. A bloqueado of "null"
                                    // loads the history and offers block. Any other bloqueado
                                    // value changes nothing for that row.
                                    if (!bloqueado.equals("null")) {


                                        if (bloqueado.equals(id_teste)) {

                                            try {

                                                teste_bt_bloquear = false;

                                            } catch (Exception e) {

                                            }

                                            try {
                                                //ocultar caixa
                                                card.setVisibility(View.GONE);
                                                btn_anexos.setVisibility(View.GONE);
                                            } catch (Exception | OutOfMemoryError e) {

                                            }


                                            try {
                                                txtsub_nick.setText(context.getString(R.string.usuario_bloq));
                                            } catch (Exception | OutOfMemoryError e) {

                                            }

                                            if (instance != null) {

                                                try {
                                                    SnackBar.SnackNull(context, view, context.getString(R.string.usuario_bloqueado_reservado));

                                                } catch (Exception | OutOfMemoryError e) {

                                                }
                                            }

                                            InicioChat();
                                        } //fim verificar bloqueado



                                    } else {
                                        Log.e("bloq 5", " =5");
                                        InicioChat();

                                        try {

                                            teste_bt_bloquear = true;

                                        } catch (Exception | OutOfMemoryError e) {

                                        }

                                    }


                                } // fim for

                            } //fim tamanho maior que zero (0)


                        } catch (JSONException e) {

                            // An unparseable response shows a server error and closes the screen.
                            Log.e("log_erro_ver_bloq", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                            Bloqueado_Sair().run();


                        }
                    }
                },

                //gerenciando erro de cnnexão
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A network failure hides the spinner and shows the error, but leaves the
                        // screen open with an empty list.
                        FimDialog();

                        if (instance != null) {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //Criando o objeto Map para armazenar os pares de chave-valor
                Map<String, String> params = new Hashtable<>();

                // onCreate reaches this request only when both ids are non-null, and both are
                // trimmed before they are sent.
                params.put("id_destino", Id_Destino.trim());
                params.put("id_cadastro", Id_Cadastro.trim());

                return params;
            }


        }; //fim string request

        //adcionar a fila de solicitações
        if (instance != null) {

            // Requests are enqueued only while the screen is live, and under the
            // "Volley_Chat_Responder" tag, which Sair_Nova_Conversa cancels all at once.
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Chat_Responder");

        }

    }




    /**
     * Loads the latest Limit1 messages. Meanwhile recebendo blocks the scroll listener's paging,
     * and the buscando preference shows that a fetch is running. Parse and network errors close
     * the screen; success dismisses the spinner opened by Verificar_Bloqueio.
     */
    public void InicioChat() {

        recebendo = true;

        Context context = Dialog_Responder_Mensagem.context;
        PreferencesUtil.gravarPreference(context, buscando, buscando);

        postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/inicio_chat_reservado_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Context context = Dialog_Responder_Mensagem.context;
                        PreferencesUtil.gravarPreference(context, buscando, "nao");


                        //decodificar o Json Object retornado pelo PHP
                        String id_cadastro;

                        try {

                            jArray = new JSONArray(response);

                            // A page shorter than Limit1 clears recebendo early; an empty response
                            // also dismisses the spinner and returns.
                            if (jArray.length() < Integer.valueOf(Limit1)) {
                                recebendo = false;
                            }

                            if (jArray.length() == 0) {

                                recebendo = false;
                                FimDialog();
                                return;

                            } else {


                                int meu = 0;

                                //carregar informações na lista
                                for (int i = 0; i < jArray.length(); i++) {

                                    meu = 0;

                                    JSONObject json_data = jArray.getJSONObject(i);

                                    id_cadastro = json_data.getString("id_cadastro");

                                    // meu is 1 for rows whose sender id equals the local id and 0
                                    // otherwise; it goes into the Mensagens built below.
                                    if (id_cadastro.trim().equals(Id_Cadastro)) {
                                        meu = 1;

                                    } else {
                                        meu = 0;
                                    }

                                    // Ids are reduced to their digits, so " 0042a " becomes
                                    // "0042", and rows already listed are skipped. Each row is
                                    // inserted at position 0, so the list ends up in reverse array
                                    // order: rows [A, B, C] appear as C, B, A.
                                    if (Verificar_Mensagem(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""))) {

                                        men = new Mensagens(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""), json_data.getString("id_cadastro"), json_data.getString("mensagem"), json_data.getString("data"), json_data.getString("tipo"), json_data.getString("link_arquivo"), meu, Diversas.Retorno_Preview_Link(json_data.getString("mensagem")), null, null, null, null, null);

                                        adapter.insertItemPosition(0, men);
                                        adapter.notifyItemInserted(0);

                                    }
                                }


                            } //fim tamanho maior que zero (0)


                        } catch (JSONException e) {

                            Log.e("log_erro_retor_conv3", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                            Bloqueado_Sair().run();

                        }
                        // Reached after success and also after a parse error, which has already
                        // started closing the screen.
                        recebendo = false;
                        FimDialog();

                    }
                },

                //gerenciando erro de cnnexão
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Context context = Dialog_Responder_Mensagem.context;
                        // On a network failure the busy marker is cleared, the spinner dismissed
                        // and the screen closed after an error toast.
                        PreferencesUtil.gravarPreference(context, buscando, "nao");

                        FimDialog();

                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                        Bloqueado_Sair().run();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //Criando o objeto Map para armazenar os pares de chave-valor
                Map<String, String> params = new Hashtable<>();

                // limit asks for a page of Limit1 rows; the destination push token is sent along
                // with the ids.
                params.put("id_cadastro", Id_Cadastro.trim());
                params.put("limit", Limit1);
                params.put("id_destino", Id_Destino.trim());
                params.put("fcm_destino", FCM_DESTINO.trim());

                //Retornando o objeto Map criado
                return params;
            }


        }; //fim string request

        //adcionar a fila de solicitações
        if (instance != null) {

            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Chat_Responder");

        }

    }

    /**
     * The worker thread only posts back to the UI thread, where the snackbar's action opens the
     * Wi-Fi picker through VerificaStatus.
     */
    public void alertaInternet() {
        Thread t = new Thread(new Runnable() {
            public void run() {

                runOnUiThread(new Runnable() {
                    public void run() {
                        if (instance != null) {

                            SnackBar.SnackAction(Dialog_Responder_Mensagem.this, view, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());

                        }
                    }
                });

            }
        });

        t.start();
    }

    /**
     * Opens the system Wi-Fi picker by its intent action; if the call throws, the failure is
     * ignored.
     */
    public Runnable VerificaStatus() {
        final Runnable r = new Runnable() {
            public void run() {

                try {
                    startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));

                } catch (Exception | OutOfMemoryError e) {

                }

            }
        };

        return r;
    }

    /**
     * The exit answer to the "file still sending" alert. It cancels the queue adapter's running
     * task and call, resets the newest-id marker and closes the screen. Unlike Sair_Nova_Conversa,
     * it neither cancels the Volley tag nor destroys the banners.
     */
    public Runnable Cancela_Envios() {
        final Runnable r = new Runnable() {
            public void run() {

                try {
                    if (Adapter_Responder_Mensagens_Reservado.task != null && !Adapter_Responder_Mensagens_Reservado.task.isCancelled()) {
                        Adapter_Responder_Mensagens_Reservado.task.cancel(true);
                    }

                    if (Adapter_Responder_Mensagens_Reservado.call != null && Adapter_Responder_Mensagens_Reservado.call.isExecuted()) {
                        Adapter_Responder_Mensagens_Reservado.call.cancel();
                    }

                    id_mensagem_maior = "0";
                    instance = null;

                    finish();

                } catch (Exception e) {

                }

            }
        };

        return r;
    }

    /**
     * The "stay" answer for the same alert: an empty Runnable, so dismissing the alert needs no
     * action.
     */
    public Runnable Ficar() {
        final Runnable r = new Runnable() {
            public void run() {


            }
        };

        return r;
    }

    /**
     * The home arrow asks for confirmation while any queue item is still "enviar"; otherwise it
     * resets the marker and closes. Every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            if (Dialog_Responder_Mensagem.this.getTeste_Sair()) {

                //Alertas Dialog
                new AlertaDialog().Alerta(activity, context.getString(R.string.enviando_arquivo), context.getString(R.string.enviando_arquivo_info), context.getString(R.string.nao), context.getString(R.string.btsair), Cancela_Envios(), Ficar());

            } else {
                id_mensagem_maior = "0";
                instance = null;

                finish();
            }
        }

        return true;
    }

    /**
     * The options menu shows block or unblock according to teste_bt_bloquear, which
     * Verificar_Bloqueio, Bloquear and Desbloquear keep in step with the server.
     */
    public void onPopupButtonMenu(View button) {
        PopupMenu popup = new PopupMenu(context, button);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_responder_chat_reservado, popup.getMenu());

        if (teste_bt_bloquear) {

            popup.getMenu().findItem(R.id.bloquear_contato).setVisible(true);
            popup.getMenu().findItem(R.id.desbloquear_contato).setVisible(false);

        } else {

            popup.getMenu().findItem(R.id.bloquear_contato).setVisible(false);
            popup.getMenu().findItem(R.id.desbloquear_contato).setVisible(true);

        }

        // força a exibição dos ícones no popup
        try {
            // PopupMenu has no public way to show icons, so its private mPopup helper is found by
            // reflection and setForceShowIcon(true) is called on it. If the field or method is
            // missing, the stack trace is printed and the menu shows without icons.
            for (Field field : popup.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The listener is set right after show; taps can only arrive later on the UI thread, so
        // none is lost.
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {


                    case R.id.bloquear_contato:
                        //bloquear destino

                        Bloquear(Id_Cadastro, Id_Destino);


                        break;

                    case R.id.desbloquear_contato:
                        //desbloquear destino

                        Desbloquear(Id_Cadastro, Id_Destino);

                        break;

                    // Deleting first closes any open phone card, then asks for confirmation in a
                    // snackbar whose action runs Excluir_Todas.
                    case R.id.excluir_conversa:

                        envia_fone = false;

                        if (card_fone.getVisibility() != View.GONE) {
                            card_fone.setVisibility(View.GONE);

                            if (edt_mensagem.getText().toString().isEmpty()) {

                                if (audioSendButton.getVisibility() != View.VISIBLE) {
                                    audioSendButton.setVisibility(View.VISIBLE);
                                }

                                if (bt_enviar.getVisibility() != View.INVISIBLE) {
                                    bt_enviar.setVisibility(View.INVISIBLE);
                                }
                            }

                        }

                        try {
                            SnackBar.SnackAction(context, view, context.getString(R.string.confirma_excluir_a_conversas), context.getString(R.string.sim), Excluir_Todas());

                        } catch (Exception | OutOfMemoryError e) {

                        }

                        break;

                    default:
                        break;
                }
                return true;
            }
        });

    } //fim onPopupButtonMenu



    /**
     * Posts the local and destination ids. Only a JSON object whose "resposta" is "ok" hides the
     * input, switches the menu to unblock and shows the blocked text. Unparseable or other answers
     * show a server error, and a network failure shows a system error.
     */
    private void Bloquear(final String id_local, final String id_destino) {

        //iniciar dialog
        InicioDialog();

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/bloquear_reservado_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        //finalizar dialog
                        FimDialog();

                        String resposta = null;
                        //decodificar o Json Object retornado pelo PHP

                        try {
                            // A parse failure leaves resposta null, which falls through to the
                            // error toast.
                            JSONObject respObj = new JSONObject(response);

                            resposta = respObj.getString("resposta");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if (resposta != null) {

                            if (resposta.trim().equals("ok")) {

                                try {

                                    teste_bt_bloquear = false;

                                    //ocultar caixa
                                    card.setVisibility(View.GONE);
                                    btn_anexos.setVisibility(View.GONE);

                                    try {
                                        txtsub_nick.setText(context.getString(R.string.usuario_bloq));
                                    } catch (Exception e) {

                                    }

                                    SnackBar.SnackNull(context, view, context.getString(R.string.usuario_bloqueado));

                                } catch (Exception | OutOfMemoryError e) {

                                }

                            } else {
                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                            }

                        } else {

                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                        } //fim erros de retorno da string JSON Object


                    } //fim Onresponse
                },

                //gerenciando erro de cnnexão
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        FimDialog();

                        Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //Criando o objeto Map para armazenar os pares de chave-valor
                Map<String, String> params = new Hashtable<>();

                params.put("id_cadastro", id_local);
                params.put("id_destino", id_destino);
                return params;
            }


        }; //fim string request

        //adcionar a fila de solicitações
        if (instance != null) {

            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Chat_Responder");

        }

    }

    /**
     * Mirror of Bloquear. On "ok", the input and attachments come back, the menu offers block
     * again, and the subtitle returns to Status, or is cleared when Status is blank.
     */
    private void Desbloquear(final String id_local, final String id_destino) {

        //iniciar dialog
        InicioDialog();

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/desbloquear_reservado_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        //finalizar dialog
                        FimDialog();

                        String resposta = null;
                        //decodificar o Json Object retornado pelo PHP

                        try {
                            JSONObject respObj = new JSONObject(response);

                            resposta = respObj.getString("resposta");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if (resposta != null) {

                            if (resposta.trim().equals("ok")) {

                                try {

                                    teste_bt_bloquear = true;

                                    //mostrar caixa
                                    card.setVisibility(View.VISIBLE);
                                    btn_anexos.setVisibility(View.VISIBLE);

                                    if (Status != null && Status.trim().length() > 0) {

                                        try {
                                            txtsub_nick.setText(Status);
                                        } catch (Exception | OutOfMemoryError e2) {

                                        }

                                    } else {


                                        try {
                                            txtsub_nick.setText("");
                                        } catch (Exception | OutOfMemoryError e2) {

                                        }

                                    }

                                    SnackBar.SnackNull(context, view, context.getString(R.string.usuario_desbloqueado));

                                } catch (Exception | OutOfMemoryError e) {

                                }

                            } else {
                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                            }

                        } else {

                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                        } //fim erros de retorno da string JSON Object


                    } //fim Onresponse
                },

                //gerenciando erro de cnnexão
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        FimDialog();

                        Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //Criando o objeto Map para armazenar os pares de chave-valor
                Map<String, String> params = new Hashtable<>();

                params.put("id_cadastro", id_local);
                params.put("id_destino", id_destino);
                return params;
            }


        }; //fim string request

        //adcionar a fila de solicitações
        if (instance != null) {

            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Chat_Responder");

        }

    }


    /**
     * Deferred delete used as a snackbar action; the contact id is trimmed when it runs.
     */
    public Runnable Excluir_Todas() {
        final Runnable r = new Runnable() {
            public void run() {

                ExcluirConversa(Id_Destino.trim());


            }
        };

        return r;
    }


    /**
     * Runs from onResume, onPause and onStop. Offline, a snackbar offers Wi-Fi settings, the
     * subtitle shows the error and send is disabled. Online, send is re-enabled and the subtitle
     * goes back to the status mapping.
     */
    public void verificaConexao() {

        if (!VerificaConexao.testeConexao(this)) {
            alertaInternet();

            txtsub_nick.setText(getString(R.string.erroConexao));

            bt_enviar.setEnabled(false);

        } else {

            bt_enviar.setEnabled(true);

            if (Status_Perfil != null) {
                try {
                    switch (Status_Perfil) {
                        case "on":

                            if (Status != null && !Status.isEmpty()) {
                                txtsub_nick.setText(Status);
                            }

                            break;

                        case "off":
                            txtsub_nick.setText("offline");
                            break;

                        case "exc":
                            txtsub_nick.setText(getString(R.string.conta_desativada));
                            break;
                    }
                } catch (Exception | OutOfMemoryError e) {

                }
            }

        }

    }


    /**
     * Returns true when no row has the given id, comparing trimmed ids one by one, so each check
     * takes time linear in the list size. An exception during the scan leaves the answer true.
     */
    public static Boolean Verificar_Mensagem(final String id) {

        teste_mensagem = true;

        try {

            for (int i = 0; i < adapter.getItemCount(); i++) {

                if (CustomAdapter_Responder_Reservado.modelList.get(i).getId().trim().equals(id.trim())) {
                    teste_mensagem = false;
                }

            }

        } catch (Exception e) {

        }

        return teste_mensagem;
    }

    /**
     * Attachment menu. The phone item appears only when the profile has a phone; image and video
     * close the phone card and open their picker screens with the contact's nick, photo link and
     * id.
     */
    public void onPopupButtonClick(View button) {
        PopupMenu popup = new PopupMenu(context, button);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup_chat, popup.getMenu());

        if (teste_menu_fone) {
            popup.getMenu().findItem(R.id.fone).setVisible(true);

        } else {
            popup.getMenu().findItem(R.id.fone).setVisible(false);
        }

        // força a exibição dos ícones no popup
        try {
            // Same reflective icon forcing as in the options menu.
            for (Field field : popup.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {


                    // Choosing phone sets envia_fone and shows the card with send in place of the
                    // microphone, so the next send carries the phone number.
                    case R.id.fone:

                        try {

                            envia_fone = true;

                            if (card_fone.getVisibility() != View.VISIBLE) {

                                card_fone.setVisibility(View.VISIBLE);

                                if (audioSendButton.getVisibility() != View.GONE) {
                                    audioSendButton.setVisibility(View.GONE);
                                }

                                if (bt_enviar.getVisibility() != View.VISIBLE) {
                                    bt_enviar.setVisibility(View.VISIBLE);
                                }
                            }


                        } catch (Exception | OutOfMemoryError e) {

                        }

                        break;

                    case R.id.imagem:


                        envia_fone = false;

                        if (card_fone.getVisibility() != View.GONE) {
                            card_fone.setVisibility(View.GONE);

                            if (edt_mensagem.getText().toString().isEmpty()) {

                                if (audioSendButton.getVisibility() != View.VISIBLE) {
                                    audioSendButton.setVisibility(View.VISIBLE);
                                }

                                if (bt_enviar.getVisibility() != View.INVISIBLE) {
                                    bt_enviar.setVisibility(View.INVISIBLE);
                                }


                            }


                        }

                        edt_mensagem = (EmojiconEditText) findViewById(R.id.emojicon_edit_text);
                        // The picker receives "resposta_conversa_privada" as its caller tag, plus
                        // the contact's nick, photo and id; FLAG_ACTIVITY_MULTIPLE_TASK is added
                        // to the intent.
                        Intent intent_imagem = new Intent(Dialog_Responder_Mensagem.this, Carrega_Imagens.class);
                        intent_imagem.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intent_imagem.putExtra("activity", "resposta_conversa_privada");
                        intent_imagem.putExtra("nick", Nick);
                        intent_imagem.putExtra("foto", Link);
                        intent_imagem.putExtra("id", Id_Destino);

                        startActivity(intent_imagem);


                        break;

                    case R.id.video:


                        envia_fone = false;

                        if (card_fone.getVisibility() != View.GONE) {
                            card_fone.setVisibility(View.GONE);

                            if (edt_mensagem.getText().toString().isEmpty()) {

                                if (audioSendButton.getVisibility() != View.VISIBLE) {
                                    audioSendButton.setVisibility(View.VISIBLE);
                                }

                                if (bt_enviar.getVisibility() != View.INVISIBLE) {
                                    bt_enviar.setVisibility(View.INVISIBLE);
                                }

                            }
                        }

                        edt_mensagem = (EmojiconEditText) findViewById(R.id.emojicon_edit_text);
                        // Same extras as for the image picker, sent to the video picker.
                        Intent intent_video = new Intent(Dialog_Responder_Mensagem.this, Carrega_Videos.class);
                        intent_video.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intent_video.putExtra("activity", "resposta_conversa_privada");
                        intent_video.putExtra("nick", Nick);
                        intent_video.putExtra("foto", Link);
                        intent_video.putExtra("id", Id_Destino);

                        startActivity(intent_video);


                        break;

                    default:
                        break;
                }
                return true;
            }
        });

    } //fim onPopupButtonClick

    /**
     * Back first closes an open phone card. Once the card is closed, pending uploads ask for
     * confirmation; otherwise a second press within 2 s leaves through Sair_Nova_Conversa.
     */
    @Override
    public void onBackPressed() {

        envia_fone = false;

        if (card_fone.getVisibility() != View.GONE) {
            card_fone.setVisibility(View.GONE);

            if (edt_mensagem.getText().toString().isEmpty()) {

                if (audioSendButton.getVisibility() != View.VISIBLE) {
                    audioSendButton.setVisibility(View.VISIBLE);
                }

                if (bt_enviar.getVisibility() != View.INVISIBLE) {
                    bt_enviar.setVisibility(View.INVISIBLE);
                }
            }
        } else {


            if (Dialog_Responder_Mensagem.this.getTeste_Sair()) {

                //Alertas Dialog
                new AlertaDialog().Alerta(activity, context.getString(R.string.enviando_arquivo), context.getString(R.string.enviando_arquivo_info), context.getString(R.string.nao), context.getString(R.string.btsair), Cancela_Envios(), Ficar());

            } else {

                if (doubleBackToExitPressedOnce) {
                    instance = null;
                    Sair_Nova_Conversa();
                    return;
                }

                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, getString(R.string.voltar_sair), Toast.LENGTH_SHORT).show();

                // The Handler is created on the UI thread, so the reset runs there 2000 ms later.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);

            }

        }
    }

    /**
     * True if any queue item is still in state "enviar", the state every send method gives new
     * items. An exception during the scan gives false.
     */
    private static Boolean getTeste_Sair() {

        Boolean teste_sair = false;

        try {

            for (int i = 0; i < adapter_envio.getItemCount(); i++) {

                if (Adapter_Responder_Mensagens_Reservado.modelList.get(i).getEstado_Envio().trim().equals("enviar")) {
                    teste_sair = true;
                }
            }

        } catch (Exception e) {

        }

        return teste_sair;
    }

    /**
     * The connection state is checked before super.onResume. The statics are pointed at this
     * instance again and the ids saved, then each banner and the adapter's in-list banner are
     * resumed.
     */
    @Override
    protected void onResume() {

        verificaConexao();

        activity = this;
        instance = this;
        context = this;

        if (Id_Cadastro != null) {
            PreferencesUtil.gravarPreference(this, "id_cadastro", Id_Cadastro.trim());
        }

        if (Id_Destino != null) {
            PreferencesUtil.gravarPreference(this, "id_destino_dialog", Id_Destino.trim());
        }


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

        try {
            if (CustomAdapter_Responder_Reservado.adView_1_Mensagens != null) {
                CustomAdapter_Responder_Reservado.adView_1_Mensagens.resume();
            }
        } catch (Exception e) {

        }


        super.onResume();
    }


    /**
     * Re-checks the connection, then pauses every banner, including the one inside the message
     * adapter.
     */
    @Override
    protected void onPause() {
        super.onPause();

        verificaConexao();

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
            if (CustomAdapter_Responder_Reservado.adView_1_Mensagens != null) {
                CustomAdapter_Responder_Reservado.adView_1_Mensagens.pause();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Repeats the pauses from onPause, so the banners stay paused while the screen is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();

        verificaConexao();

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
            if (CustomAdapter_Responder_Reservado.adView_1_Mensagens != null) {
                CustomAdapter_Responder_Reservado.adView_1_Mensagens.pause();
            }
        } catch (Exception e) {

        }


    }


    /**
     * Full exit. It tells Diversas.SairChatReservado that the chat is left, clears instance so
     * late responses don't enqueue more requests, and cancels every request under the shared tag.
     * It then destroys the banners, closes the database, resets the "posicao" and "posicao2"
     * preferences, stops any playing audio and finishes through the static activity.
     */
    public void Sair_Nova_Conversa() {

        try {

            // A null FCM_DESTINO throws on trim; the catch skips this call, but the rest of the
            // exit still runs.
            Diversas.SairChatReservado(context, Id_Destino, FCM_DESTINO.trim());

        } catch (Exception e) {

        }

        instance = null;

        //Cancelar fila do VOLEY
        CustomApplication.getInstance().cancelPendingRequests("Volley_Chat_Responder");


        id_mensagem_maior = "0";

        try {
            if (adView_1 != null) {
                adView_1.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {

        }

        try {
            if (adView_2 != null) {
                adView_2.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {

        }

        try {
            if (adView_3 != null) {
                adView_3.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {

        }

        try {
            if (CustomAdapter_Responder_Reservado.adView_1_Mensagens != null) {
                CustomAdapter_Responder_Reservado.adView_1_Mensagens.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {

        }

        if (datasource != null) {
            datasource.close();
        }


        PreferencesUtil.gravarPreference(context, "posicao", "a");
        PreferencesUtil.gravarPreference(context, "posicao2", "b");

        // Stops playback and its seek updates only when something is playing.
        if (MediaPlayer_Util.player != null) {

            if (MediaPlayer_Util.player.isPlaying()) {
                MediaPlayer_Util.player.stop();

                MediaPlayer_Util.seekHandler.removeCallbacks(MediaPlayer_Util.run);
            }

        }

        // Asks the runtime for a garbage collection before finishing; both calls are only hints.
        System.gc();
        Runtime.getRuntime().gc();
        activity.finish();

    }

    /**
     * Marks the user offline only when "teste_online" reads "on", and closes the database again,
     * since onDestroy can follow an exit that never went through Sair_Nova_Conversa.
     */
    @Override
    protected void onDestroy() {


        if (PreferencesUtil.recuperarPreference(this, "teste_online") != null) {
            Log.e("onDestroy()", "Dialog SairOnline()");
            if (PreferencesUtil.recuperarPreference(this, "teste_online").equals("on")) {
                Diversas.sairOnlineActivityFechada(this);
            }

        }

        if (datasource != null) {
            datasource.close();
        }

        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();


    }


    //Inicio dialog
    public void InicioDialog() {
        // Shows a cancelable SpotsDialog. The worker thread only posts to the UI thread. Each call
        // builds a new dialog and replaces pDialog, so FimDialog dismisses only the latest one.
        Thread t = new Thread(new Runnable() {
            public void run() {

                try {


                    activity.runOnUiThread(new Runnable() {
                        public void run() {


                            pDialog = new SpotsDialog(activity, R.style.Custom);
                            pDialog.setCancelable(true);
                            try {

                                if (!pDialog.isShowing()) {
                                    pDialog.show();
                                }

                            } catch (Exception | OutOfMemoryError e) {

                            }


                        }
                    });

                } catch (Exception e) {

                }


            }
        });

        t.start();

    }

    public void FimDialog() {
        // Dismisses the latest dialog and hides the chat progress bar on the UI thread. If no
        // dialog was ever created, the exception is swallowed, which also skips hiding pb.
        Thread t = new Thread(new Runnable() {
            public void run() {

                try {


                    activity.runOnUiThread(new Runnable() {
                        public void run() {


                            try {

                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }

                                if (pb.getVisibility() == View.VISIBLE) {

                                    pb.setVisibility(View.GONE);

                                }

                            } catch (Exception | OutOfMemoryError e) {

                            }

                        }
                    });

                } catch (Exception e) {

                }


            }
        });

        t.start();

    }


    /**
     * Shows a message in the subtitle and, 3 s later, restores the status text. new Handler()
     * binds to the caller's looper, so this must be called from a thread that has one, normally
     * the UI thread; the TimerTask runs on the Timer's thread and posts through that handler. All
     * calls share one Timer.
     */
    public static void setSubTitle(String mensagem) {


        txtsub_nick.setText(mensagem);

        handler = new Handler();
        myTimerTask = new TimerTask() {
            @Override
            public void run() {

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (Status_Perfil != null) {

                            try {

                                switch (Status_Perfil) {
                                    case "on":

                                        if (Status != null && !Status.isEmpty()) {
                                            txtsub_nick.setText(Status);
                                        }

                                        break;

                                    case "off":
                                        txtsub_nick.setText("offline");
                                        break;

                                    case "exc":
                                        txtsub_nick.setText(context.getString(R.string.conta_desativada));
                                        break;
                                }


                            } catch (Exception | OutOfMemoryError e) {

                            }


                        }


                    }

                });
            }
        };

        if (timer2 == null) {
            timer2 = new Timer();
        }

        timer2.schedule(myTimerTask, 1000 * 3);
    }

    /**
     * Hands leaving over to Diversas.Sair_Reservado with the current activity, then clears
     * instance.
     */
    public static void Sair() {
        Diversas.Sair_Reservado(activity);
        instance = null;

    }

    /**
     * Shows the deleted-conversation notice and runs the full exit on the current activity, which
     * must be this class for the cast to hold.
     */
    public static void Sair_Conversa_Excluida() {
        Toast.makeText(context, context.getString(R.string.conversa_excluida), Toast.LENGTH_SHORT).show();
        instance = null;
        ((Dialog_Responder_Mensagem) activity).Sair_Nova_Conversa();
    }

    /**
     * Removes from the list every row whose trimmed id equals id; the adapter and its static model
     * list must both exist.
     */
    public static void Excluir_Men(final String id) {

        if (adapter != null) {

            if (CustomAdapter_Responder_Reservado.modelList != null) {

                for (int i = 0; i < adapter.getItemCount(); i++) {

                    if (CustomAdapter_Responder_Reservado.modelList.get(i).getId().trim().equals(id.trim())) {

                        adapter.removerItem(i);
                        Log.e("Removeu", "posição = " + String.valueOf(i));

                    }
                }

            }

        }

    }


    /**
     * Fetches the messages newer than the last one listed and appends them. The buscando
     * preference marks the fetch, and the id sent is computed when Volley builds the request body.
     * New rows either scroll into view or raise the unread badge.
     */
    public void BuscarMensagens() {

        final Context context =
                Dialog_Responder_Mensagem.context;


        PreferencesUtil.gravarPreference(context, buscando, buscando);


        //montar string request
        string_BuscarMensagens = new StringRequest(Request.Method.POST, "https://chat-server.example/app/buscar_reservado_novas_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        final Context context =
                                Dialog_Responder_Mensagem.context;


                        PreferencesUtil.gravarPreference(context, buscando, "nao");


                        //decodificar o Json Object retornado pelo PHP
                        String id_cadastro;
                        int meu = 0;
                        try {

                            jArray = new JSONArray(response);


                            if (jArray.length() == 0) {

                                return;

                            } else {

                                // contador grows by the number of rows in the response.
                                contador = contador + jArray.length();
                                //carregar informações na lista
                                for (int i = 0; i < jArray.length(); i++) {
                                    meu = 0;

                                    JSONObject json_data = jArray.getJSONObject(i);

                                    id_cadastro = json_data.getString("id_cadastro");

                                    if (id_cadastro.trim().equals(Id_Cadastro)) {
                                        meu = 1;

                                    } else {
                                        meu = 0;
                                    }

                                    if (Verificar_Mensagem(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""))) {

                                        men = new Mensagens(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""), json_data.getString("id_cadastro"), json_data.getString("mensagem"), json_data.getString("data"), json_data.getString("tipo"), json_data.getString("link_arquivo"), meu, Diversas.Retorno_Preview_Link(json_data.getString("mensagem")), null, null, null, null, null);
                                        // Unlike the first page, new rows are appended in array
                                        // order, so the newest arrive at the bottom.
                                        adapter.insertItem(men);

                                        cont_anuncio++;

                                        // a cada 25 mensagens insere um anúncio
                                        if (cont_anuncio >= 25) {

                                            cont_anuncio = 0;

                                            men = new Mensagens(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""), 2);
                                            adapter.insertItem(men);

                                        }
                                    }

                                }
                            } //fim tamanho maior que zero (0)


                        } catch (JSONException e) {

                            Log.e("log_erro_retor_conv3", "Error parsing data " + e.toString());
                            // A parse error returns without the alert, the scroll or the badge.
                            return;
                        }

                        // The alert is skipped after one's own send, and the flag is cleared for
                        // the next fetch.
                        if (!Boolean.TRUE.equals(eu_enviando)) {

                            NotificationUtils.alertaMensagem_reservado(context);
                        }
                        eu_enviando = false;


                        // At the bottom, the counter resets and the list scrolls to the last
                        // index. A scroller that is still running is only given the new target;
                        // otherwise a new SPEED-based scroller starts. Then the list is trimmed to
                        // 40 items if it holds more than 60.
                        if (rolar_barra) {

                            contador = 0;
                            cont_adapter = adapter.getItemCount() - 1;
                            if (smoothScroller.isRunning()) {
                                smoothScroller.setTargetPosition(cont_adapter);
                            } else {
                                smoothScroller = new LinearSmoothScroller(context) {
                                    @Override
                                    protected float calculateSpeedPerPixel
                                            (DisplayMetrics displayMetrics) {
                                        return SPEED / displayMetrics.densityDpi;
                                    }
                                };

                                smoothScroller.setTargetPosition(cont_adapter);
                                layoutManager.startSmoothScroll(smoothScroller);
                            }

                            if (adapter != null) {

                                if (adapter.getItemCount() > 60) {
                                    int apagar = adapter.getItemCount() - 40;

                                    for (int i = 0; i < apagar; i++) {

                                        adapter.removerItem(0);
                                        Log.e("Removeu", "posição = 0");

                                    }
                                }
                            }

                        } else {

                            // When scrolled up, the badge shows the accumulated count.
                            txt_contador.setText(String.valueOf(contador));

                            fab_contador.setVisibility(View.VISIBLE);
                            txt_contador.setVisibility(View.VISIBLE);

                        }

                        // id_teste keeps the last item's id after each fetch.
                        if (adapter.getItemCount() > 0) {
                            men = (Mensagens) adapter.getItem(adapter.getItemCount() - 1);
                            id_teste = men.getId().trim();
                        }



                    } //fim onResponse
                },

                //gerenciando erro de cnnexão
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        final Context context =
                                Dialog_Responder_Mensagem.context;


                        PreferencesUtil.gravarPreference(context, buscando, "nao");
                    }
                }) {

            // getParams runs when Volley builds the request body, so id_maior reflects the last
            // item at that moment; an empty list sends "0".
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //Criando o objeto Map para armazenar os pares de chave-valor
                Map<String, String> params = new Hashtable<>();

                if (adapter.getItemCount() > 0) {
                    men = (Mensagens) adapter.getItem(adapter.getItemCount() - 1);
                    id_mensagem_maior = men.getId().trim();
                } else {
                    id_mensagem_maior = "0";
                }

                params.put("id_destino", Id_Destino.trim());
                params.put("id_cadastro", Id_Cadastro.trim());
                params.put("id_maior", id_mensagem_maior.trim());

                //Retornando o objeto Map criado
                return params;
            }


        }; //fim string request

        //adcionar a fila de solicitações
        if (instance != null) {

            CustomApplication.getInstance().addToRequestQueue(string_BuscarMensagens, "Volley_Chat_Responder");

        }

    }


    /**
     * Shows the system-error snackbar on the UI thread while the screen is live; ExcluirConversa
     * uses it when the answer is not "ok".
     */
    public void alertaErro() {
        Thread t = new Thread(new Runnable() {
            public void run() {

                runOnUiThread(new Runnable() {
                    public void run() {
                        if (instance != null) {

                            SnackBar.SnackNull(Dialog_Responder_Mensagem.this, view, getString(R.string.erroSistema));

                        }
                    }
                });

            }
        });

        t.start();
    }


    /**
     * Starts a voice recording into a new file, stopping any audio that is playing first.
     * MediaRecorder needs its calls in this order: source, format, encoder and settings, output
     * file, prepare, then start.
     */
    private void startrecord() {

        // para o áudio que estiver tocando antes de gravar
        try {
            if (MediaPlayer_Util.player != null && MediaPlayer_Util.player.isPlaying()) {
                CustomAdapter_Responder_Reservado.Stop();
                MediaPlayer_Util.seekHandler.removeCallbacks(MediaPlayer_Util.run);
                PreferencesUtil.gravarPreference(context, "posicao2", "a");
            }
        } catch (Exception | OutOfMemoryError e) {

        }

        mRecorder = new MediaRecorder();
        mRecorder.setOnInfoListener(this);

        try {
            // If the microphone source is rejected, the DEFAULT source is used instead.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        } catch (Exception e) {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        }

        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // Reaching either limit makes the recorder call onInfo, which ends the recording.
        mRecorder.setMaxDuration(MAX_INTERVAL_TIME);
        mRecorder.setMaxFileSize(MAX_FILE_SIZE);

        // From API 16 the encoder is HE-AAC at 48 kbps, and plain AAC at 64 kbps before that; both
        // sample at 16 kHz into an MPEG-4 container.
        if (Build.VERSION.SDK_INT >= 16) {
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
            mRecorder.setAudioEncodingBitRate(48000);
        } else {
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioEncodingBitRate(64000);
        }

        mRecorder.setAudioSamplingRate(16000);
        // getOutputFile also sets Nome_Audio, which finishRecord and Enviar_Audio use; the folder
        // is created if missing.
        mOutputFile = getOutputFile();
        mOutputFile.getParentFile().mkdirs();
        mRecorder.setOutputFile(mOutputFile.getAbsolutePath());

        // If prepare fails, the timer and the switch of the input views are skipped, but the press
        // still ends in finishRecord.
        try {
            mRecorder.prepare();
            // startTime is taken after prepare, so setup time does not count toward
            // MIN_INTERVAL_TIME.
            startTime = System.currentTimeMillis();

            try {
                mRecorder.start();
            } catch (Exception e) {

            }

            // MyTimerTask updates the mm:ss label once per second, starting after 1 s.
            timer1 = new Timer();
            MyTimerTask myTimerTask = new MyTimerTask();
            timer1.schedule(myTimerTask, 1000, 1000);

            // The text box, emoji button and send button give way to the recording panel until
            // stoprecord.
            edt_mensagem.setVisibility(View.INVISIBLE);
            emojiButton.setVisibility(View.INVISIBLE);
            bt_enviar.setVisibility(View.INVISIBLE);
            linear_rec.setVisibility(View.VISIBLE);

            Log.d("Voice Recorder", "started recording to " + mOutputFile.getAbsolutePath());

        } catch (Exception | OutOfMemoryError e) {

        }
    }

    /**
     * Ends the recording and restores the input. The 400 ms sleep runs on the calling thread,
     * which is the UI thread for touches, before stop. stop throws a RuntimeException when no
     * valid data was captured; that is ignored, and release frees the recorder either way.
     */
    @SuppressLint("SetTextI18n")
    private void stoprecord() {

        edt_mensagem.setVisibility(View.VISIBLE);
        emojiButton.setVisibility(View.VISIBLE);
        bt_enviar.setVisibility(View.VISIBLE);
        linear_rec.setVisibility(View.GONE);

        try {
            Thread.sleep(400);

            try {
                if (mRecorder != null) {
                    mRecorder.stop();
                }
            } catch (RuntimeException e) {

            }

            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }

            if (timer1 != null) {
                timer1.cancel();
            }

            // The label is reset to 00:00 unless it already shows that.
            if (recordTimeText.getText().toString().equals("00:00")) {
                return;
            }

            recordTimeText.setText("00:00");

        } catch (InterruptedException e) {

        }
    }

    /**
     * Stops recording and deletes the file, so nothing is sent or registered.
     */
    private void cancelRecord() {

        stoprecord();

        if (mOutputFile != null) {
            mOutputFile.delete();
        }
    }

    /**
     * Sends the recording only if the press was not cancelled and lasted at least
     * MIN_INTERVAL_TIME. When onInfo fakes the release, this runs before onInfo clears
     * Enviar_Audio, so a recording cut at a limit is still sent.
     */
    private void finishRecord() {

        stoprecord();

        if (Enviar_Audio) {

            // Example: released after 800 ms, the file is deleted; released after 5000 ms, it is
            // registered in MediaStore with duration 5000 and queued.
            long duracao = System.currentTimeMillis() - startTime;

            // gravação curta demais é descartada
            if (duracao < MIN_INTERVAL_TIME) {

                if (mOutputFile != null) {
                    mOutputFile.delete();
                }

            } else {

                // Registers the file in the device's audio library with the contact's nick as
                // artist, the app name as album, and as title Nome_Audio minus its 4-character
                // ".m4a" suffix, so "abc.m4a" gives "abc". Insert failures are ignored and sending
                // continues.
                try {
                    ContentValues values = new ContentValues();
                    values.put("artist", Nick);
                    values.put("album", getString(R.string.app_name));
                    values.put("_data", mOutputFile.getAbsolutePath());
                    values.put("is_music", true);
                    values.put("duration", duracao);
                    values.put("mime_type", "audio/m4a");
                    values.put("title", Nome_Audio.substring(0, Nome_Audio.length() - 4));
                    getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                } catch (RuntimeException e) {

                }

                vibrate();
                Enviar_Audio();
            }
        }
    }

    /**
     * Vibrates for 100 ms; from API 26 this goes through VibrationEffect with amplitude 10 on the
     * 1–255 scale.
     */
    private void vibrate() {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(100, 10));
            } else {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Names the file with the local id, an underscore, a millisecond timestamp and ".m4a", so
     * successive presses don't collide, inside folders named after the app on external storage.
     */
    private File getOutputFile() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);

        Nome_Audio = Id_Cadastro + "_" + dateFormat.format(new Date()) + ".m4a";

        return new File(Environment.getExternalStorageDirectory().getAbsoluteFile(),
                getString(R.string.app_name) + File.separator + getString(R.string.app_name) + " " + getString(R.string.audios) + File.separator + Nome_Audio);
    }

    /**
     * Either limit synthesizes an ACTION_UP on the mic button so the normal release path stops and
     * sends the recording; Enviar_Audio is cleared only afterwards.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {

        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {

            MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
            audioSendButton.dispatchTouchEvent(motionEvent);
            Enviar_Audio = false;

            Log.e("Maximum Duration", "Maximum Duration Reached");
        }

        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {

            MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
            audioSendButton.dispatchTouchEvent(motionEvent);
            Enviar_Audio = false;

            Log.e("Maximum File size", "Maximum File size Reached");
        }
    }


    /**
     * Queues an outgoing message built from the local profile and the contact. With the phone card
     * set, it sends the phone type even when the text is empty. Otherwise only non-blank text is
     * sent, as a normal message, and blank text is just cleared. Items enter the queue in state
     * "enviar", which getTeste_Sair counts as pending.
     */
    private void Enviar_Mensagem() {

        Log.i("Enviar", "bt_enviar");

        // Set first, so the next fetch sounds no alert for this message.
        eu_enviando = true;

        // Null tokens become "", so the trim calls below can't throw.
        if (FCM_DESTINO == null) {
            FCM_DESTINO = "";
        }

        if (FCM_LOCAL == null) {
            FCM_LOCAL = "";
        }

        if (envia_fone) {

            pb_send.setVisibility(View.VISIBLE);

            // Any typed text goes along with the phone number; empty text is sent as "".
            mensagem_envio_normal = edt_mensagem.getText().toString();
            fone = Fone;

            if (mensagem_envio_normal == null || mensagem_envio_normal.isEmpty()) {
                mensagem_envio_normal = "";
            }

            env = new Enviar_Mensagens(call, Id_Cadastro, Chat_Activity.tipo_fone, mensagem_envio_normal, Id_Destino, Nick_Local, Link_Local, Sexo_Local, Interesse_Local, fone, Men_Status_Local, Data_Nascimento_Local, Nick, "enviar", FCM_LOCAL.trim(), FCM_DESTINO.trim());
            adapter_envio.insertItem(env);

            edt_mensagem.setText("");
            edt_mensagem.getText().clear();
            mensagem_envio_normal = "";

        } else if (edt_mensagem.getText().toString().trim().length() > 0) {

            pb_send.setVisibility(View.VISIBLE);

            mensagem_envio_normal = edt_mensagem.getText().toString();
            fone = "";

            env = new Enviar_Mensagens(call, Id_Cadastro, Chat_Activity.tipo_normal, mensagem_envio_normal, Id_Destino, Nick_Local, Link_Local, Sexo_Local, Interesse_Local, fone, Men_Status_Local, Data_Nascimento_Local, Nick, "enviar", FCM_LOCAL.trim(), FCM_DESTINO.trim());
            adapter_envio.insertItem(env);

            edt_mensagem.setText("");
            edt_mensagem.getText().clear();
            mensagem_envio_normal = "";

        } else {
            edt_mensagem.getText().clear();
        }

        if (card_fone.getVisibility() != View.GONE) {
            card_fone.setVisibility(View.GONE);
        }

        // The microphone comes back unless audio permission is missing; envia_fone is then cleared
        // for the next message.
        if (checker.lacksPermissions(Config.PERMISSIONS_AUDIO)) {
            audioSendButton.setVisibility(View.INVISIBLE);
            bt_enviar.setVisibility(View.VISIBLE);
        } else {
            audioSendButton.setVisibility(View.VISIBLE);
        }

        envia_fone = false;
    }

    /**
     * Queues the recorded file as an audio message, using the file and name set by getOutputFile;
     * the text part is mensagem_envio_arquivo as it currently stands.
     */
    private void Enviar_Audio() {

        if (FCM_DESTINO == null) {
            FCM_DESTINO = "";
        }

        if (FCM_LOCAL == null) {
            FCM_LOCAL = "";
        }

        nome_audio = Nome_Audio;

        Log.i("Enviar", "bt_enviar");

        env = new Enviar_Mensagens(call, Id_Cadastro, Chat_Activity.tipo_audio, mensagem_envio_arquivo, Id_Destino, Nick_Local, Link_Local, Sexo_Local, Interesse_Local, fone, Men_Status_Local, Data_Nascimento_Local, Nick, mOutputFile, nome_audio, "enviar", FCM_LOCAL.trim(), FCM_DESTINO.trim());
        adapter_envio.insertItem(env);
    }

    /**
     * Wraps the image send in a Runnable so it can be passed as a callback.
     */
    public Runnable EnviarArquivo() {
        final Runnable r = new Runnable() {
            public void run() {

                Enviar_Mensagem_Arquivo();

            }
        };

        return r;
    }

    /**
     * Queues stringMediaPath as an image message with mensagem_envio_arquivo as its caption;
     * whoever triggers it must set both statics first. The caption is cleared after queuing.
     */
    private void Enviar_Mensagem_Arquivo() {

        Log.i("Enviar", "Runnable EnviarArquivo()");

        if (FCM_DESTINO == null) {
            FCM_DESTINO = "";
        }

        if (FCM_LOCAL == null) {
            FCM_LOCAL = "";
        }

        if (mensagem_envio_arquivo == null || mensagem_envio_arquivo.isEmpty()) {
            mensagem_envio_arquivo = "";
        }

        env = new Enviar_Mensagens(call, Id_Cadastro, Chat_Activity.tipo_imagem, mensagem_envio_arquivo, Id_Destino, Nick_Local, Link_Local, Sexo_Local, Interesse_Local, fone, Men_Status_Local, Data_Nascimento_Local, Nick, stringMediaPath, "enviar", FCM_LOCAL.trim(), FCM_DESTINO.trim());
        adapter_envio.insertItem(env);

        edt_mensagem.setText("");
        edt_mensagem.getText().clear();
        mensagem_envio_arquivo = "";
    }

    /**
     * The same Runnable wrapper, for the video send.
     */
    public Runnable EnviarVideo_Privado() {
        final Runnable r = new Runnable() {
            public void run() {

                EnviarVideoPrivado();

            }
        };

        return r;
    }

    /**
     * Same steps as the image send, using the video type.
     */
    private void EnviarVideoPrivado() {

        if (FCM_DESTINO == null) {
            FCM_DESTINO = "";
        }

        if (FCM_LOCAL == null) {
            FCM_LOCAL = "";
        }

        Log.i("Enviar", "Runnable EnviarVideo_Privado()");

        if (mensagem_envio_arquivo == null || mensagem_envio_arquivo.isEmpty()) {
            mensagem_envio_arquivo = "";
        }

        env = new Enviar_Mensagens(call, Id_Cadastro, Chat_Activity.tipo_video, mensagem_envio_arquivo, Id_Destino, Nick_Local, Link_Local, Sexo_Local, Interesse_Local, fone, Men_Status_Local, Data_Nascimento_Local, Nick, stringMediaPath, "enviar", FCM_LOCAL.trim(), FCM_DESTINO.trim());
        adapter_envio.insertItem(env);

        edt_mensagem.setText("");
        edt_mensagem.getText().clear();
        mensagem_envio_arquivo = "";
    }

    /**
     * Asks the server to delete the whole conversation. On "ok" it shows a notice, removes the
     * contact's "pos_" preference and runs the full exit; any other answer shows a snackbar error,
     * and a network error only shows a toast.
     */
    public void ExcluirConversa(final String id_destino) {

        //iniciar dialog
        InicioDialog();

        string_ExcluirMensagem = new StringRequest(Request.Method.POST, "https://chat-server.example/app/excluir_conversa_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String resposta = null;
                        //decodificar o Json Object retornado pelo PHP

                        try {
                            JSONObject respObj = new JSONObject(response);

                            resposta = respObj.getString("resposta");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (resposta != null && resposta.trim().equals("ok")) {

                            FimDialog();

                            Toast.makeText(context, context.getString(R.string.conversa_excluida), Toast.LENGTH_SHORT).show();

                            Diversas.Apagar_Shared(context, "pos_" + id_destino);

                            Sair_Nova_Conversa();

                        } else {

                            alertaErro();
                            FimDialog();

                        }

                    } //fim Onresponse
                },

                //gerenciando erro de cnnexão
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                        FimDialog();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //Criando o objeto Map para armazenar os pares de chave-valor
                Map<String, String> params = new Hashtable<>();

                params.put("id_cadastro", Id_Cadastro.trim());
                params.put("id_destino", id_destino.trim());
                params.put("fcm_destino", FCM_DESTINO.trim());
                return params;
            }


        }; //fim string request

        //adcionar a fila de solicitações
        if (instance != null) {

            CustomApplication.getInstance().addToRequestQueue(string_ExcluirMensagem, "Volley_Chat_Responder");

        }

    }

    /**
     * Loads the Limit2 messages older than the first one listed and inserts them at the top.
     * antigas is cleared first so the scroll listener can't start another page, and pg shows
     * progress.
     */
    private void Carrega_Mensagens_Antigas() {

        pg.setVisibility(View.VISIBLE);

        antigas = false;

        if (adapter.getItemCount() > 0) {
            men = (Mensagens) adapter.getItem(0);
            id_menor = men.getId().trim();
        } else {
            // An empty list sends this fixed id instead of a real message id.
            id_menor = "9999999999999";
        }

        try {
            // Above 10 items, an ad item carrying id_menor is put at the top before the older page
            // arrives, so it ends up between the old and new pages.
            if (adapter.getItemCount() > 10) {
                men = new Mensagens(id_menor, 2);
                adapter.insertItemPosition(0, men);
                adapter.notifyItemInserted(0);
            }
        } catch (Exception e) {

        }

        postRequest2 = new StringRequest(Request.Method.POST, "https://chat-server.example/app/buscar_reservado_antigas_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pg.setVisibility(View.GONE);

                        //decodificar o Json Object retornado pelo PHP
                        String id_cadastro;
                        int meu = 0;

                        try {

                            jArray = new JSONArray(response);

                            // An empty response keeps antigas false and returns, so paging stops
                            // until the list reaches the bottom again.
                            if (jArray.length() < Integer.valueOf(Limit2)) {
                                antigas = false;
                            }

                            if (jArray.length() == 0) {

                                antigas = false;
                                return;

                            }

                            // Rows are inserted at 0 one at a time, so the array ends up reversed
                            // and the items listed before now start at index posicao. Example: 10
                            // rows push the old first item to index 10, where the range change
                            // begins. These rows are not checked with Verificar_Mensagem.
                            posicao = jArray.length();

                            //carregar informações na lista
                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject json_data = jArray.getJSONObject(i);

                                id_cadastro = json_data.getString("id_cadastro");

                                if (id_cadastro.trim().equals(Id_Cadastro)) {
                                    meu = 1;
                                } else {
                                    meu = 0;
                                }

                                men = new Mensagens(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""), json_data.getString("id_cadastro"), json_data.getString("mensagem"), json_data.getString("data"), json_data.getString("tipo"), json_data.getString("link_arquivo"), meu, Diversas.Retorno_Preview_Link(json_data.getString("mensagem")), null, null, null, null, null);

                                adapter.insertItemPosition(0, men);
                                adapter.notifyItemInserted(0);
                            }

                        } catch (JSONException e) {

                            Log.e("log_erro_retor_conv3", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Rebinds the previously listed rows, which have moved down by posicao,
                        // and opens paging again.
                        adapter.notifyItemRangeChanged(posicao, CustomAdapter_Responder_Reservado.modelList.size());
                        antigas = true;

                    } //fim onResponse
                },

                //gerenciando erro de cnnexão
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                        pg.setVisibility(View.GONE);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //Criando o objeto Map para armazenar os pares de chave-valor
                Map<String, String> params = new Hashtable<>();

                params.put("id_destino", Id_Destino);
                params.put("id_cadastro", Id_Cadastro);
                params.put("id", id_menor);
                params.put("limit", Limit2);
                return params;
            }


        }; //fim string request

        //adcionar a fila de solicitações
        if (instance != null) {

            CustomApplication.getInstance().addToRequestQueue(postRequest2, "Volley_Chat_Responder");

        }

    }

    /**
     * Launches the permission request screen with request code 0.
     */
    private void startPermissionsActivity(String[] permissions) {
        PermissionsActivity.startActivityForResult(this, 0, permissions);
    }


    // atualiza o tempo de gravação exibido a cada segundo
    class MyTimerTask extends TimerTask {

        /**
         * Formats the elapsed recording time as mm:ss, with minutes wrapping at 60. Example: 75500
         * ms gives 1 minute and 75 - 60 = 15 seconds, shown as "01:15".
         */
        @Override
        public void run() {

            timeInMilliseconds = System.currentTimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;

            final String hms = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(updatedTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(updatedTime)),
                    TimeUnit.MILLISECONDS.toSeconds(updatedTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(updatedTime)));

            long lastsec = TimeUnit.MILLISECONDS.toSeconds(updatedTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(updatedTime));

            System.out.println(lastsec + " hms " + hms);

            // The task runs on the Timer's thread, so the label is changed on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (recordTimeText != null) {
                            recordTimeText.setText(hms);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    }


    /**
     * Appends a single message that arrives outside the list fetches. It works only through the
     * activity's statics, so onCreate must have run first: adapter, smoothScroller, layoutManager
     * and the badge views must exist.
     */
    public static class Carregar {


        public void Carregar_BuscarMensagens(String id, String id_cadastro, String mensagem, String data, String tipo, String link_arquivo) {

            Log.e("Carregar_BuscarM", "ID: " + id);


            // Backslashes are stripped from the text before display, so O\"i becomes O"i.
            mensagem = mensagem.replace("\\", "");


            int meu = 0;


            // meu is 1 when the local user sent the message and 0 otherwise.
            if (id_cadastro.trim().equals(Id_Cadastro.trim())) {
                meu = 1;

            } else {
                meu = 0;
            }


            Log.e("Carregar_BuscarM", "carregou");

            // Duplicates by digit-only id are not added, but the scroll or badge update below
            // still runs.
            if (Verificar_Mensagem(id.trim().replaceAll("\\D*", ""))) {

                men = new Mensagens(
                        id.trim().replaceAll("\\D*", ""),
                        id_cadastro.trim(),
                        mensagem,
                        data,
                        tipo,
                        link_arquivo,
                        meu,
                        Diversas.Retorno_Preview_Link(mensagem),
                        null, null, null, null, null);
                adapter.insertItem(men);
                adapter.notifyItemChanged(adapter.getItemCount() - 1);

                // Each new message and each ad item add one to the unread count.
                contador++;

                cont_anuncio++;

                // a cada 25 mensagens insere um anúncio
                if (cont_anuncio >= 25) {

                    cont_anuncio = 0;

                    men = new Mensagens(id.trim().replaceAll("\\D*", ""), 2);
                    adapter.insertItem(men);

                    contador++;


                }

            }


            // Uses the same scroll-or-badge handling and 60/40 trimming as BuscarMensagens.
            if (rolar_barra) {

                contador = 0;
                cont_adapter = adapter.getItemCount() - 1;
                if (smoothScroller.isRunning()) {
                    smoothScroller.setTargetPosition(cont_adapter);
                } else {
                    smoothScroller = new LinearSmoothScroller(context) {
                        @Override
                        protected float calculateSpeedPerPixel
                                (DisplayMetrics displayMetrics) {
                            return SPEED / displayMetrics.densityDpi;
                        }
                    };

                    smoothScroller.setTargetPosition(cont_adapter);
                    layoutManager.startSmoothScroll(smoothScroller);
                }

                if (adapter != null) {

                    if (adapter.getItemCount() > 60) {
                        int apagar = adapter.getItemCount() - 40;

                        for (int i = 0; i < apagar; i++) {

                            adapter.removerItem(0);
                            Log.e("Removeu", "posição = 0");

                        }
                    }
                }

            } else {

                txt_contador.setText(String.valueOf(contador));

                fab_contador.setVisibility(View.VISIBLE);
                txt_contador.setVisibility(View.VISIBLE);

            }


        }

    }
}
