/*
 * Runs a chat screen: it checks the user against the server, loads the latest messages into a
 * RecyclerView, keeps them current through single pushed messages and catch-up fetches, and pages
 * in older ones when the list rests at the top. Outgoing text, phone, audio, image and video items
 * are queued as Enviar_Mensagens in state "enviar" on a second, horizontal list. Nearly all state
 * is static so the nested Carregar class, the adapters and other screens can reach the live
 * screen; instance is non-null only while it is open, and every Volley request is queued only
 * then, under the tag "Volley_chat" that onDestroy cancels. Start-up is a fixed chain: onCreate
 * reads the profile row and intent extras and picks three endpoints, then VerificarBloqueio on
 * "ok" calls Inicio_Retorno_Chat, which ends with Entrou; while it runs, recebendo is true and
 * pushes and paging are ignored. A press-and-slide gesture on the audio button drives
 * MediaRecorder, and a three-step banner chain fills the ad container.
 */
package br.beldabex;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import classes.diversas.adapter.Adapter_Enviar_Mensagens;
import classes.diversas.adapter.CustomAdapter_Mensagens_RecicleView;
import classes.diversas.bancos.DBAdapter;
import classes.diversas.model.Cadastro;
import classes.diversas.model.Enviar_Mensagens;
import classes.diversas.model.Mensagens;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Config;
import classes.diversas.util.Diversas;
import classes.diversas.util.FrameLayoutFixed;
import classes.diversas.util.MediaPlayer_Util;
import classes.diversas.util.PermissionsChecker;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;
import classes.diversas.util.VerificaConexao;
import classes.diversas.util.ViewProxy;

import com.amulyakhare.textdrawable.TextDrawable;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dmax.dialog.SpotsDialog;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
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

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class Chat_Activity extends BaseActivity implements MediaRecorder.OnInfoListener {
    /**
     * tela_wallpaper and coordinatorLayout are both taken from drawer_layout; the first receives
     * the chosen wallpaper, the second anchors every snackbar shown here.
     */
    public static DrawerLayout tela_wallpaper;
    /**
     * Built in onCreate; whether the audio permission is held decides if the record button or the
     * send button is shown after each change of the input.
     */
    public static PermissionsChecker checker;
    /**
     * Last queue item built by any send method; each send overwrites it right before handing it to
     * adapter_envio.
     */
    public static Enviar_Mensagens env;
    /**
     * Banner fallback chain: only one of the three is attached to linear_anuncio at a time, and
     * the lifecycle methods pause, resume and destroy whichever of them are non-null.
     */
    public static AdView adView_1;
    public static AdView adView_2;
    public static AdView adView_3;
    /**
     * True while the list rests at its bottom; new messages then scroll into view, otherwise they
     * raise the contador badge. Set by onCreate, the scroll listener and the badge click.
     */
    public static Boolean rolar_barra;
    private ImageLoader imageLoader;
    /**
     * Shared scroller; incoming messages retarget it while it runs instead of stacking separate
     * scrolls.
     */
    public static RecyclerView.SmoothScroller smoothScrolle;
    /**
     * Bound to the main looper so runOnUI works from timer and network threads.
     */
    public static Handler UIHandler = new Handler(Looper.getMainLooper());
    public static EmojiconEditText edt_mensagem;
    private static String Nome_Sala;
    /**
     * Static handle to the live screen for the static helpers and Carregar; set first in onCreate.
     */
    public static AppCompatActivity activity;
    public static LinearLayoutManager layoutManager;
    private static PopupMenu popup_menu;
    private static String para_envio_normal;
    /**
     * "nao" for public sends; the private text path reuses whatever value it holds.
     */
    public static String reservado_normal;
    public static String mensagem_envio_normal;
    private static String fala_para_envio_normal;
    /**
     * Creator id from the id_criador extra; used by the favourites check, the info dialog and the
     * report requests.
     */
    public static String id_criador;
    /**
     * "sim" by default, then overwritten from the imagem_sim extra for created chats; "nao"
     * selects the text endpoints and hides image and video menu items.
     */
    public static String com_imagem;
    public static String reservado_audio;
    public static String fala_para_envio_audio;
    public static String para_envio_audio;
    private static String Id_Cadastro;
    public static String nome_audio;
    public static String mensagem_envio_arquivo;
    /**
     * Media Uri passed into every audio, image and video queue item.
     */
    public static Uri stringMediaPath;
    private static String fala_para_envio_arquivo;
    private static String para_envio_arquivo;
    public static String reservado_arquivo;
    public static String mensagem_envio_arquivo_reservado;
    public static String para_envio_arquivo_reservado;
    public static String fala_para_envio_arquivo_reservado;
    private static SpotsDialog pDialog;
    public static String Fone;
    /**
     * Target token for one message: null is turned into "" before each send and it is cleared
     * after, so a value applies to a single item only.
     */
    public static String FCM_DESTINO;
    public static CustomAdapter_Mensagens_RecicleView adapter;
    /**
     * Null until onCreateOptionsMenu runs; server callbacks check it because an answer can arrive
     * before the menu exists.
     */
    private static Menu mOptionsMenu;
    private static RecyclerView recyclerView;
    private static RecyclerView recyclerView_envia;
    public static Adapter_Enviar_Mensagens adapter_envio;
    public static LinearLayoutManager layoutManager_envia;
    public static TextView txt_contador;
    public static ImageButton fab_contador;
    /**
     * Id of the newest message the push path knows; each pushed id is compared against it to
     * detect gaps.
     */
    public static String id_teste;
    /**
     * Non-null only while the screen is alive; every request is queued only when it is set, and
     * onDestroy and the Sair methods clear it.
     */
    public static Chat_Activity instance = null;
    /**
     * Which screen opened this chat, from the teste_nome extra; it chooses the exit destination
     * and the subtitle source.
     */
    public static String teste_nome;
    public static String mensagem_envio_reservado;
    public static String para_envio_reservado;
    public static String fala_para_envio_reservado;
    private final int MIN_INTERVAL_TIME = 2000;
    /**
     * Passed to setMaxDuration in milliseconds: 500000 ms is 500 s.
     */
    private final int MAX_INTERVAL_TIME = 500000;
    /**
     * Passed to setMaxFileSize in bytes; see startrecord for how it lines up with the duration
     * cap.
     */
    private final int MAX_FILE_SIZE = 3000000;
    /**
     * Milliseconds per inch for the scrollers; divided by densityDpi it gives milliseconds per
     * pixel.
     */
    public static float SPEED = 400;
    private static ImageButton audioSendButton;
    private static View recordPanel;
    private static View slideText;
    private static TextView recordTimeText;
    private static Menu menu;
    private static String Nick;
    private static String Link;
    private static String Data_Nascimento;
    public static String Sexo;
    private static String Interesse;
    private static String Men_Satus;
    private static String FCM_LOCAL;
    private static ImageLoader imageLoader2;
    public static ProgressBar pb_send;
    private static String Titulo;
    /**
     * Index the scroller aims at, the last item of the adapter.
     */
    public static int cont_adapter;
    private static File mOutputFile;
    /**
     * Set just before the recorder starts; read by the on-screen timer and by the two-second
     * minimum in finishRecord.
     */
    private static long startTime = 0L;
    private static Timer timer;
    private static CardView card_fone;
    private static TextView txt_fone;
    private static ImageButton fechar_card_fone;
    private static String descricao_sala;
    private static String link_criador;
    private static String sexo_criador;
    private static String interesse_criador;
    private static String nome_criador;
    private static String idade_criador;
    private static String link_icone;
    private static String[] cat;
    private static Toolbar toolbar;
    private static DrawerLayout coordinatorLayout;
    private static EmojIconActions emojIcon;
    private static RelativeLayout linear_anuncio;
    private static ImageButton emojiButton;
    private static ImageButton bt_enviar;
    private static ImageButton btn_anexos;
    private static RelativeLayout card;
    private static RelativeLayout relative_info;
    private static ImageView img_header_titulo;
    private static TextView txt_header_titulo;
    private static TextView txt_header_on;
    private static ProgressBar pb;
    private static MediaRecorder mRecorder;
    private static FrameLayoutFixed linear_rec;
    private static ProgressBar pg;
    /**
     * Static flag for the two-press exit; cleared 2000 ms after it is set.
     */
    private static boolean doubleBackToExitPressedOnce = false;
    private static int currentFirstVisibleItem;
    /**
     * Holds findLastVisibleItemPosition, compared against the last adapter index to detect the
     * bottom.
     */
    private static int currentVisibleItemCount;
    private static DBAdapter datasource;
    private static Cadastro cadastro;


    /**
     * True when the profile has a phone number; shows the phone item in the attachment menu.
     */
    public static Boolean teste_menu_fone = false;
    /**
     * True while the phone card is open; the next send goes out as tipo_fone.
     */
    public static Boolean envia_fone = false;

    /**
     * Type tags stored in each queue item; getTeste_Foto_Enviando compares against tipo_imagem.
     */
    public static String tipo_normal = "normal";
    public static String tipo_fone = "fone";
    public static String tipo_audio = "audio";
    public static String tipo_imagem = "imagem";
    public static String tipo_video = "video";

    private static String id_menor;
    private static String Nome_Audio;
    /**
     * Set on each press of the audio button; cleared by a slide-cancel or a recorder limit.
     * finishRecord sends only when it is still true.
     */
    private static Boolean Enviar_Audio;
    private static Context context;
    /**
     * Counts inserted messages across both the fetch and the push path; every 25th triggers an
     * extra two-argument Mensagens insert.
     */
    private static int cont_anuncio = 0;
    /**
     * "on" or "off" from the ativa_reservado preference; copied into every queue item.
     */
    private static String reser;
    private static Handler handler;
    /**
     * Used both as preference key and as its in-flight value; BuscarMensagens writes it while
     * fetching and "nao" when done.
     */
    private static String buscando = "buscando";
    /**
     * Last id sent by BuscarMensagens; reset to "0" when leaving.
     */
    private static String id_mensagem_maior = "0";
    private static StringRequest string_BuscarMensagens = null;
    public static Mensagens men;
    /**
     * Unseen-message count shown on the badge while the list is not at the bottom.
     */
    private static int contador = 0;
    /**
     * Timer and task that hide the header strip 3 s after the latest setSubTitle call.
     */
    private static Timer timer2 = null;
    private static TimerTask myTimerTask = null;
    private static Boolean teste_mensagem = true;
    /**
     * Endpoint for messages newer than the last shown one; onCreate reassigns it together with the
     * other two.
     */
    private static String url_retorno_mais_coversas = "https://app-server.example/app/buscar_novas_normal_111.php";
    /**
     * Rows asked for on first load; fewer rows than this end the start-up wait early.
     */
    private static String Limit1 = "10";
    /**
     * Rows per older page; a shorter page stops further paging.
     */
    private static String Limit2 = "20";
    /**
     * True during the start-up chain; the push path and the scroll listener do nothing meanwhile.
     */
    private static Boolean recebendo = false;
    /**
     * True when another older page may be requested; false while one is in flight and after a
     * short or empty page.
     */
    private static Boolean antigas = true;
    private static StringRequest postRequest2 = null;
    private static StringRequest postRequest = null;
    private static StringRequest postRequest_favorito = null;
    private static StringRequest postRequest_verifica_denuncia = null;
    private static StringRequest postRequest_denunciar = null;
    private static StringRequest postRequest_exc_denuncia = null;
    private static StringRequest postRequest_remv_favoritos = null;
    private static StringRequest postRequest_verifica_favoritos = null;
    /**
     * Suffix appended to the bare Nome_Sala values when matching the chat kind; "0" when no uf
     * preference exists.
     */
    private static String UF = "0";
    private static String url_retorno_coversas = "https://app-server.example/app/url_inicio_normal_111.php";
    private static String url_retorno_coversas_antigas = "https://app-server.example/app/buscar_antigas_normal_111.php";
    private static int l = 0;
    /**
     * Shared parse target for every message response.
     */
    private static JSONArray jArray;
    private static int pos;
    /**
     * Number of rows in the last older page; the start index of the refresh that follows.
     */
    private static int posicao;
    private static long timeInMilliseconds = 0L;
    /**
     * Never assigned in this class, so it stays 0 and updatedTime equals the elapsed time.
     */
    private static long timeSwapBuff = 0L;
    private static long updatedTime = 0L;
    /**
     * -1 means no drag is being tracked for the current press.
     */
    private static float startedDraggingX = -1;
    /**
     * Initial slide distance; recomputed from the panel width when a drag starts.
     */
    private static float distCanMove = dp(80);
    /**
     * Passed unchanged into each queue item.
     */
    private static Call<String> call = null;
    /**
     * Set once any banner in the chain has loaded; failures afterwards do not step down the chain.
     */
    private static Boolean carregou_anuncio = false;
    /**
     * Report text sent by Denuncia(); Denunciar resets it to "" before showing the report dialog.
     */
    public static String Denuncia;
    private static String fone;

    /**
     * Rounds up density times value, so partial pixels never shrink a margin; at density 2.75,
     * dp(30) is ceil(82.5) = 83. It reads Resources.getSystem(), which needs no activity, so the
     * static initializer of distCanMove can call it while the class loads.
     */
    public static int dp(float value) {
        return (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * value);
    }

    /**
     * Posts to the main-looper handler so callers on timer or network threads can touch views; the
     * runnable runs later, not inline, even when already on the main thread.
     */
    public static void runOnUI(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Shows the header strip with a title, an online count and an icon, then hides it 3 s after
     * the latest call, so each call restarts that countdown. It needs activity, context, handler
     * and the header views set by onCreate.
     */
    public static void setSubTitle(String Sala, String on, final String icone) {
        // The loader is fetched once; on later calls the pending load for the header image is
        // cancelled so a slow earlier icon cannot land over the new one.
        if (imageLoader2 == null) {
            imageLoader2 = ((CustomApplication) activity.getApplication()).getImageLoader();
        } else imageLoader2.cancelDisplayTask(img_header_titulo);
        // A cancelled Timer can never schedule again, so the old one is cancelled to drop its
        // pending hide and a new Timer is always created below.
        if (timer2 != null) {
            timer2.cancel();
        }

        timer2 = new Timer();

        String texto = "";

        // on must be a decimal string: "1" gives the singular text, "5" gives "5" plus the plural
        // text, and "0" or a negative leaves the count line empty; a non-number throws out of the
        // method before the header changes.
        if (Integer.valueOf(on) > 0 && Integer.valueOf(on) == 1) {
            texto = on + " " + activity.getString(R.string.pessoa_on);
        } else if (Integer.valueOf(on) > 1) {
            texto = on + " " + activity.getString(R.string.pessoas_on);
        }


        // The slide-in animation only plays when the strip was hidden, so repeated updates while
        // it shows just refresh the texts.
        if (relative_info.getVisibility() == View.GONE) {

            try {
                relative_info.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));
            } catch (Exception ignored) {
            }

        }

        relative_info.setVisibility(View.VISIBLE);

        txt_header_titulo.setText(Sala);
        txt_header_on.setText(texto);

        // When the icon equals one fixed placeholder address, a letter tile is drawn locally
        // instead of loading that image from the network.
        boolean polegarImagem = icone.equals("http://app-server.example/app/imagens_perfil/perfil.jpg");

        try {
            if (!polegarImagem) {
                imageLoader2.displayImage(icone, img_header_titulo, new ImageLoadingListener() {

                    // Start and failure both show the local perfil drawable, so the header never
                    // keeps the previous icon while the new one loads or after it fails.
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        img_header_titulo.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        img_header_titulo.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

            } else {

                // The tile letter is the first character of the trimmed title; an empty title
                // throws here and the catch below leaves the previous image in place.
                String Imagem_String = Sala.trim().toString().substring(0, 1);

                // A random colour is the default; the verifica_cor preference overrides it when it
                // equals one of four loginActivity colour constants, giving black, gray, red or
                // blue.
                int Imagem_Cor = Diversas.getRandomColor();

                if (PreferencesUtil.recuperarPreference(context, "verifica_cor") != null && PreferencesUtil.recuperarPreference(context, "verifica_cor").equals(loginActivity.cor_preto)) {

                    Imagem_Cor = Color.BLACK;
                } else if (PreferencesUtil.recuperarPreference(context, "verifica_cor") != null && PreferencesUtil.recuperarPreference(context, "verifica_cor").equals(loginActivity.cor_branco)) {
                    Imagem_Cor = Color.GRAY;
                } else if (PreferencesUtil.recuperarPreference(context, "verifica_cor") != null && PreferencesUtil.recuperarPreference(context, "verifica_cor").equals(loginActivity.cor_vermelho)) {
                    Imagem_Cor = Color.RED;
                } else if (PreferencesUtil.recuperarPreference(context, "verifica_cor") != null && PreferencesUtil.recuperarPreference(context, "verifica_cor").equals(loginActivity.cor_azul)) {
                    Imagem_Cor = Color.BLUE;
                }


                // White, bold, upper-case letter at font size 56 on a rectangle of the chosen
                // colour.
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .textColor(Color.WHITE)
                        .useFont(Typeface.DEFAULT)
                        .fontSize(56)
                        .bold()
                        .toUpperCase()
                        .endConfig()
                        .buildRect(Imagem_String, Imagem_Cor);
                img_header_titulo.setImageDrawable(drawable);


            }

        } catch (Exception | OutOfMemoryError e) {

        }

        // A TimerTask can be scheduled only once, so a fresh task is built on every call; an
        // existing one is cancelled before being replaced.
        if (myTimerTask == null) {
            myTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on the timer's own thread, so the view change is posted to
                    // handler, which onCreate creates on the main thread.
                    handler.post(new Runnable() {
                        public void run() {
                            relative_info.setVisibility(View.GONE);
                        }
                    });
                }
            };
        } else {
            myTimerTask.cancel();
            myTimerTask = new TimerTask() {

                @Override
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            relative_info.setVisibility(View.GONE);
                        }
                    });

                }
            };
        }
        // 3000 ms after the latest call the strip goes GONE, so the next call animates it in
        // again.
        timer2.schedule(myTimerTask, 3000);
    }

    /**
     * Calls Diversas.Sair_Logado with "sim", clears instance so later callbacks and request guards
     * see the screen as gone, then stops whatever the send queue has in progress. The screen
     * itself is not finished here.
     */
    public static void Sair() {
        Diversas.Sair_Logado(activity, "sim");
        instance = null;
        try {
            // The queue's task and call are static on Adapter_Enviar_Mensagens; any exception
            // while stopping them is swallowed so leaving always completes.
            if (Adapter_Enviar_Mensagens.task != null && !Adapter_Enviar_Mensagens.task.isCancelled()) {
                Adapter_Enviar_Mensagens.task.cancel(true);
            }

            // Only a call that has been executed is cancelled; a null or never-started call is
            // left alone.
            if (Adapter_Enviar_Mensagens.call != null && Adapter_Enviar_Mensagens.call.isExecuted()) {
                Adapter_Enviar_Mensagens.call.cancel();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Leaves after a server-side removal: the sala_excluida toast shows, then "nova" refreshes
     * Novas_Salas_Activity's list and finishes back to it, while any other teste_nome opens
     * Salas_Favoritas_Activity on a cleared task. Pending sends are stopped last.
     */
    public static void Sair_Excluida() {

        instance = null;

        Toast.makeText(activity, activity.getString(R.string.sala_excluida), Toast.LENGTH_LONG).show();


        if (teste_nome.equals("nova")) {

            Novas_Salas_Activity.refreshList();

            activity.finish();

        } else {
            Intent intent = new Intent(activity, Salas_Favoritas_Activity.class);
            // CLEAR_TASK with NEW_TASK drops every screen of the current task, so back from the
            // new screen cannot return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.finish();
        }

        try {
            if (Adapter_Enviar_Mensagens.task != null && !Adapter_Enviar_Mensagens.task.isCancelled()) {
                Adapter_Enviar_Mensagens.task.cancel(true);
            }
            if (Adapter_Enviar_Mensagens.call != null && Adapter_Enviar_Mensagens.call.isExecuted()) {
                Adapter_Enviar_Mensagens.call.cancel();
            }
        } catch (Exception ignored) {
        }


    }

    /**
     * Same flow as Sair_Excluida, shown with the sala_alterada message instead.
     */
    public static void Sair_Alterada() {

        instance = null;

        Toast.makeText(activity, activity.getString(R.string.sala_alterada), Toast.LENGTH_LONG).show();

        if (teste_nome.equals("nova")) {

            Novas_Salas_Activity.refreshList();

            activity.finish();

        } else {
            Intent intent = new Intent(activity, Salas_Favoritas_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.finish();
        }

        try {
            if (Adapter_Enviar_Mensagens.task != null && !Adapter_Enviar_Mensagens.task.isCancelled()) {
                Adapter_Enviar_Mensagens.task.cancel(true);
            }
            if (Adapter_Enviar_Mensagens.call != null && Adapter_Enviar_Mensagens.call.isExecuted()) {
                Adapter_Enviar_Mensagens.call.cancel();
            }
        } catch (Exception ignored) {
        }


    }

    /**
     * Leaves after a block notice: pending sends are stopped before navigation, then teste_nome
     * picks the destination. "localidade" goes to Localidade_Activity, "local" and "ddd" to
     * Home_Activity, "favorito" to Salas_Favoritas_Activity, and "nova" just finishes; any other
     * value leaves the screen open.
     */
    public static void Sair_Bloqueado() {
        instance = null;

        Toast.makeText(activity, activity.getString(R.string.foi_bloqueado_mensagem), Toast.LENGTH_LONG).show();

        try {
            if (Adapter_Enviar_Mensagens.task != null && !Adapter_Enviar_Mensagens.task.isCancelled()) {
                Adapter_Enviar_Mensagens.task.cancel(true);
            }
            if (Adapter_Enviar_Mensagens.call != null && Adapter_Enviar_Mensagens.call.isExecuted()) {
                Adapter_Enviar_Mensagens.call.cancel();
            }
        } catch (Exception ignored) {
        }

        // teste_nome must be non-null here, since a switch on a null String throws
        // NullPointerException.
        switch (teste_nome) {

            case "localidade":

                Intent intent_dag = new Intent(activity, Localidade_Activity.class);
                intent_dag.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent_dag);
                activity.finish();


                break;
            case "local":

                Intent intent_dsfg = new Intent(activity, Home_Activity.class);
                intent_dsfg.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent_dsfg);
                activity.finish();


                break;
            case "ddd":

                Intent intentds = new Intent(activity, Home_Activity.class);
                intentds.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intentds);
                activity.finish();

                break;
            case "nova":

                activity.finish();

                break;
            case "favorito":
                Intent intent = new Intent(activity, Salas_Favoritas_Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
                break;
        }

    }

    /**
     * Removes from the visible list every message whose trimmed id equals Id_Imagem; nothing
     * happens while the adapter or its static modelList is not ready.
     */
    public static void Excluir_Imagem_Sala(String Id_Imagem) {

        if (adapter != null) {

            if (CustomAdapter_Mensagens_RecicleView.modelList != null) {

                // The bound is re-read on each pass, so removals shrink the loop instead of
                // running past the end.
                for (int entrys_del = 0; entrys_del < adapter.getItemCount(); entrys_del++) {
                    if (CustomAdapter_Mensagens_RecicleView.modelList.get(entrys_del).getId().trim().equals(Id_Imagem.trim())) {

                        adapter.removerItem(entrys_del);
                        Log.e("Removeu", "posição = " + String.valueOf(entrys_del));
                    }

                }


            }
        }
    }

    /**
     * Returns false while the send queue still holds an image in state "enviar", which keeps image
     * sends to one pending at a time; any exception, such as a queue not yet built, keeps the
     * default true.
     */
    public static Boolean getTeste_Foto_Enviando() {

        Boolean Teste = true;

        try {
            for (int entrys_del = 0; entrys_del < adapter_envio.getItemCount(); entrys_del++) {
                if (Adapter_Enviar_Mensagens.modelList.get(entrys_del).getEstado_Envio().trim().equals("enviar")) {
                    // Both conditions must hold: a queued text or audio item in state "enviar"
                    // does not block a new image.
                    if (Adapter_Enviar_Mensagens.modelList.get(entrys_del).getTipo().trim().equals(tipo_imagem)) {
                        Teste = false;
                    }
                }
            }
        } catch (Exception ignored) {
        }


        return Teste;
    }

    /**
     * Catch-up fetch of every message newer than the last one shown, used when a pushed message
     * does not follow the known id. The buscando preference holds its own key for the whole round
     * trip so Carregar_BuscarMensagens drops pushes meanwhile; both the success and error
     * listeners set it back to "nao".
     */
    public static void BuscarMensagens() {
        PreferencesUtil.gravarPreference(context, buscando, buscando);
        // url_retorno_mais_coversas was chosen in onCreate from Nome_Sala and com_imagem, so each
        // chat kind polls its own endpoint.
        string_BuscarMensagens = new StringRequest(Request.Method.POST, url_retorno_mais_coversas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                PreferencesUtil.gravarPreference(context, buscando, "nao");

                try {

                    // The body must be a JSON array of message objects; anything else lands in the
                    // JSONException catch, which only logs, leaving the list as it was and the
                    // flag already cleared.
                    jArray = new JSONArray(response);

                    if (jArray.length() == 0) {

                    } else {

                        // contador counts every returned row, duplicates included, and only resets
                        // when the list follows the bottom.
                        contador += jArray.length();

                        for (int entrys = 0; entrys < jArray.length(); entrys++) {

                            JSONObject json_data = null;

                            json_data = jArray.getJSONObject(entrys);
                            Boolean menss = false;

                            // Rows written by this user get the sent view type and all others the
                            // received type; the comparison is against the untrimmed Id_Cadastro.
                            if (json_data.getString("id_cadastro").trim().equals(Id_Cadastro)) {
                                menss = true;
                            } else {
                                menss = false;
                            }

                            // replaceAll("\\D*", "") deletes every non-digit, so an id like " a12b
                            // " becomes "12"; Verificar_Mensagem then skips rows already shown,
                            // since a fetch can overlap pushed messages.
                            if (Verificar_Mensagem(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""))) {
                                men = new Mensagens(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""), json_data.getString("nick"), json_data.getString("mensagem"), json_data.getString("data"), json_data.getString("id_cadastro"), json_data.getString("link_foto"), json_data.getString("sexo"), json_data.getString("interesse"), json_data.getString("tipo"), json_data.getString("destino"), json_data.getString("link_arquivo"), json_data.getString("data_nas"), json_data.getString("reservado"), json_data.getString("fala_para"), json_data.getString("men_status"), json_data.getString("status"), json_data.getString("reser"), menss ? CustomAdapter_Mensagens_RecicleView.TYPE_ENVIADAS : CustomAdapter_Mensagens_RecicleView.TYPE_RECEBIDAS, json_data.getString("fcm"), Diversas.Retorno_Preview_Link(json_data.getString("mensagem")), null, null, null, null, null);
                                adapter.insertItem(men);

                                // cont_anuncio is shared with the push path, so the 25-message
                                // cycle runs across both; on the 25th inserted message the counter
                                // resets and an extra two-argument Mensagens, built from the same
                                // id and the value 2, is added after it.
                                cont_anuncio++;

                                if (cont_anuncio >= 25) {

                                    cont_anuncio = 0;

                                    men = new Mensagens(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""), 2);
                                    adapter.insertItem(men);

                                }



                            }


                        }


                        // At the bottom the list follows the new messages; otherwise the badge
                        // shows how many arrived unseen.
                        if (rolar_barra) {

                            contador = 0;

                            // The scroll target is the last index, for example 44 when 45 items
                            // are in the adapter.
                            cont_adapter = adapter.getItemCount() - 1;

                            // A running scroller is only retargeted, so a burst of fetches keeps
                            // one smooth scroll going rather than restarting it for each.
                            if (smoothScrolle.isRunning()) {
                                smoothScrolle.setTargetPosition(cont_adapter);
                            } else {
                                // A new scroller is built instead of restarting the finished one;
                                // it uses the same speed formula as the one made in onCreate.
                                smoothScrolle = new LinearSmoothScroller(context) {
                                    @Override
                                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                        return SPEED / displayMetrics.densityDpi;
                                    }
                                };
                                smoothScrolle.setTargetPosition(cont_adapter);

                                layoutManager.startSmoothScroll(smoothScrolle);
                            }

                            // Caps the list while following the bottom: once more than 60 items
                            // are held, the oldest are removed from index 0 until 40 remain, so 73
                            // items give 33 removals.
                            if (adapter != null && adapter.getItemCount() > 60) {

                                int tam = adapter.getItemCount() - 40;

                                for (int mens = 0; mens < tam; mens++) {

                                    adapter.removerItem(0);
                                    Log.e("Removeu", "posição = 0");
                                }

                            }

                        } else {

                            txt_contador.setText(String.valueOf(contador));

                            if (fab_contador.getVisibility() != View.VISIBLE) {
                                fab_contador.setVisibility(View.VISIBLE);
                            }

                            if (txt_contador.getVisibility() != View.VISIBLE) {
                                txt_contador.setVisibility(View.VISIBLE);
                            }

                        }


                        // id_teste becomes the newest id, so the next pushed message is compared
                        // against what is now on screen.
                        if (adapter.getItemCount() > 0) {

                            men = (Mensagens) adapter.getItem(adapter.getItemCount() - 1);
                            id_teste = men.getId().trim();

                        }


                    }


                } catch (JSONException e) {
                    Log.e("log_erro_retor_conv3", "Error parsing data " + e.toString());


                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Clearing the flag on failure too means pushes are accepted again even though the
                // fetch never completed.
                PreferencesUtil.gravarPreference(context, buscando, "nao");

            }

        }) {

            // Volley builds the body when the request is sent, so the last id is read from the
            // adapter at that moment, not when BuscarMensagens was called; an empty list sends
            // "0".
            @Override
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
                Map<String, String> param = new Hashtable<String, String>();


                if (adapter.getItemCount() > 0) {

                    men = (Mensagens) adapter.getItem(adapter.getItemCount() - 1);
                    id_mensagem_maior = men.getId().trim();

                } else {
                    id_mensagem_maior = "0";
                }

                param.put("nome_sala", Nome_Sala.trim());
                param.put("id_cadastro", Id_Cadastro.trim());
                param.put("id_maior", id_mensagem_maior.trim());


                return param;
            }

        };

        // Queued only while the screen is alive; the tag lets onDestroy cancel it.
        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(string_BuscarMensagens, "Volley_chat");
        }
    }

    /**
     * Stores the current time as "yyyy-MM-dd HH:mm:ss" under data_foto; the image menu parses the
     * same pattern back to keep two minutes between images.
     */
    public static void GravarDataFoto() {

        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String data_formatada = sdf.format(date);

        PreferencesUtil.gravarPreference(context, "data_foto", data_formatada);
    }

    // Returns false when a message with this id is already in the list
    public static Boolean Verificar_Mensagem(final String id_mensagem) {

        // Resets the shared flag, then scans the whole list with trimmed comparisons; an exception
        // such as a null adapter leaves the answer true, so the message would be inserted.
        teste_mensagem = true;

        try {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (CustomAdapter_Mensagens_RecicleView.modelList.get(i).getId().trim().equals(id_mensagem.trim())) {
                    teste_mensagem = false;
                }
            }
        } catch (Exception ignored) {
        }

        return teste_mensagem;
    }

    /**
     * True when any queued item of any type is still in state "enviar"; back and home then ask
     * before leaving.
     */
    private static Boolean getTeste_Sair() {

        Boolean Sair = false;

        try {
            for (int i = 0; i < adapter_envio.getItemCount(); i++) {

                if (Adapter_Enviar_Mensagens.modelList.get(i).getEstado_Envio().trim().equals("enviar")) {

                    Sair = true;

                }
            }
        } catch (Exception ignored) {
        }
        return Sair;
    }

    /**
     * Rebuilds the banner chain when this activity handles a configuration change itself, since a
     * SMART_BANNER's size follows the screen width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The old first banner is destroyed before a new one replaces it in the container.
        if (Chat_Activity.adView_1 != null) {
            Chat_Activity.adView_1.destroy();
        }

        Chat_Activity.adView_1 = new AdView(Chat_Activity.this);
        Chat_Activity.adView_1.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/1111111111");
        Chat_Activity.adView_1.setAdSize(AdSize.SMART_BANNER);


        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);

        // removeAllViews drops whichever banner of the chain was showing, so only the new one
        // stays attached.
        linear_anuncio.removeAllViews();

        linear_anuncio.addView(Chat_Activity.adView_1);

        AdRequest adRequest = new AdRequest.Builder()
                .build();


        // carregou_anuncio is not reset here, so once any banner has loaded on this screen a
        // failure does not step down the chain.
        Chat_Activity.adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");

                // First fallback: the first banner is destroyed and a second unit at BANNER size
                // takes its place in the container.
                if (!carregou_anuncio) {


                    if (Chat_Activity.adView_1 != null) {
                        Chat_Activity.adView_1.destroy();
                    }

                    Chat_Activity.adView_2 = new AdView(Chat_Activity.this);
                    Chat_Activity.adView_2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/2222222222");
                    Chat_Activity.adView_2.setAdSize(AdSize.BANNER);

                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);

                    linear_anuncio.removeAllViews();

                    linear_anuncio.addView(Chat_Activity.adView_2);

                    Chat_Activity.adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            // Last fallback: a third AdView at SMART_BANNER size is tried; it has
                            // no listener, so the chain ends there.
                            if (!carregou_anuncio) {

                                if (Chat_Activity.adView_2 != null) {
                                    Chat_Activity.adView_2.destroy();
                                }

                                Chat_Activity.adView_3 = new AdView(Chat_Activity.this);
                                Chat_Activity.adView_3.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/1111111111");
                                Chat_Activity.adView_3.setAdSize(AdSize.SMART_BANNER);


                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);

                                linear_anuncio.removeAllViews();

                                linear_anuncio.addView(Chat_Activity.adView_3);

                                // The same AdRequest built above is reused for every step of the
                                // chain.
                                Chat_Activity.adView_3.loadAd(adRequest);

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

                    Chat_Activity.adView_2.loadAd(adRequest);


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

        Chat_Activity.adView_1.loadAd(adRequest);

    }

    /**
     * Wires the whole screen; the static activity, instance and context are set first because
     * helpers called below read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        activity = this;
        instance = this;
        context = this;

        // Both are static and would keep values from a previous visit, so they are reset here.
        carregou_anuncio = false;
        cont_anuncio = 0;

        // A banner left by an earlier instance is destroyed before the chain starts again; here
        // the second step uses SMART_BANNER and the third BANNER.
        if (Chat_Activity.adView_1 != null) {
            Chat_Activity.adView_1.destroy();
        }

        Chat_Activity.adView_1 = new AdView(Chat_Activity.this);
        Chat_Activity.adView_1.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/1111111111");
        Chat_Activity.adView_1.setAdSize(AdSize.SMART_BANNER);


        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);

        linear_anuncio.removeAllViews();

        linear_anuncio.addView(Chat_Activity.adView_1);

        AdRequest adRequest = new AdRequest.Builder()
                .build();


        Chat_Activity.adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                if (!carregou_anuncio) {


                    if (Chat_Activity.adView_1 != null) {
                        Chat_Activity.adView_1.destroy();
                    }

                    Chat_Activity.adView_2 = new AdView(Chat_Activity.this);
                    Chat_Activity.adView_2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/2222222222");
                    Chat_Activity.adView_2.setAdSize(AdSize.SMART_BANNER);

                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);

                    linear_anuncio.removeAllViews();

                    linear_anuncio.addView(Chat_Activity.adView_2);

                    Chat_Activity.adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Log.e("adView_2", "onAdFailedToLoad(" + errorCode + ")");

                            if (!carregou_anuncio) {

                                if (Chat_Activity.adView_2 != null) {
                                    Chat_Activity.adView_2.destroy();
                                }

                                Chat_Activity.adView_3 = new AdView(Chat_Activity.this);
                                Chat_Activity.adView_3.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/1111111111");
                                Chat_Activity.adView_3.setAdSize(AdSize.BANNER);


                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);

                                linear_anuncio.removeAllViews();

                                linear_anuncio.addView(Chat_Activity.adView_3);

                                Chat_Activity.adView_3.loadAd(adRequest);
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

                    Chat_Activity.adView_2.loadAd(adRequest);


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

        Chat_Activity.adView_1.loadAd(adRequest);


        // permitAll lets this thread do disk and network work without StrictMode reporting it; the
        // check holds on all but the oldest API levels.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


        // cont_adm holds a count n and the preferences adm_0 to adm_(n-1) hold ids; the user is an
        // admin when any equals the stored id_cadastro. That stored id is the one saved earlier,
        // since this screen writes the current one further down.
        Boolean adm = false;

        if (PreferencesUtil.recuperarPreference(activity, "cont_adm") != null) {

            int cont_adm = Integer.valueOf(PreferencesUtil.recuperarPreference(activity, "cont_adm"));

            for (int a = 0; a < cont_adm; a++) {

                if (PreferencesUtil.recuperarPreference(activity, "id_cadastro").equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(a)))) {

                    adm = true;
                }

            }
        }

        if (adm) {

        } else {
            // Non-admins get FLAG_SECURE, which keeps the window out of screenshots, screen
            // recordings and non-secure displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }


        try {
            imageLoader = ((CustomApplication) getApplication()).getImageLoader();
        } catch (Exception | OutOfMemoryError e) {

        }

        // Cleared so the push path rebuilds its baseline from this screen's own list.
        id_teste = null;
        com_imagem = "sim";
        edt_mensagem = (EmojiconEditText) findViewById(R.id.emojicon_edit_text);
        linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);
        linear_rec = (FrameLayoutFixed) findViewById(R.id.record_panel);
        coordinatorLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        emojiButton = (ImageButton) findViewById(R.id.emoji_btn);
        bt_enviar = (ImageButton) findViewById(R.id.submit_btn);
        pb_send = (ProgressBar) findViewById(R.id.prog_send);
        card = (RelativeLayout) findViewById(R.id.card);
        relative_info = (RelativeLayout) findViewById(R.id.relative_info);
        img_header_titulo = (ImageView) findViewById(R.id.imgIcone);
        txt_header_titulo = (TextView) findViewById(R.id.txtTitulo);
        txt_header_on = (TextView) findViewById(R.id.txtOn);


        txt_contador = (TextView) findViewById(R.id.txt_contador);
        fab_contador = (ImageButton) findViewById(R.id.fab_contador);
        pb = (ProgressBar) findViewById(R.id.b_pro_chat);

        btn_anexos = (ImageButton) findViewById(R.id.bt_anexo);
        tela_wallpaper = (DrawerLayout) findViewById(R.id.drawer_layout);

        card_fone = (CardView) findViewById(R.id.fone_card);
        txt_fone = (TextView) findViewById(R.id.txtFone);
        fechar_card_fone = (ImageButton) findViewById(R.id.img_fecha);

        int currentapiVersion = Build.VERSION.SDK_INT;
        // papel_parede_sala stores a drawable resource id as a decimal string; without it
        // painel_chat2 is used, and any failure leaves the layout's own background.
        String s = PreferencesUtil.recuperarPreference(this, "papel_parede_sala");
        try {

            if (s == null) {

                // setBackground exists only from JELLY_BEAN; older versions use the deprecated
                // setBackgroundDrawable.
                if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                    tela_wallpaper.setBackground(ContextCompat.getDrawable(activity, R.drawable.painel_chat2));
                } else {
                    tela_wallpaper.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.painel_chat2));
                }
            } else {
                if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                    tela_wallpaper.setBackground(ContextCompat.getDrawable(activity, Integer.valueOf(PreferencesUtil.recuperarPreference(this, "papel_parede_sala"))));
                } else {
                    tela_wallpaper.setBackgroundDrawable(ContextCompat.getDrawable(activity, Integer.valueOf(PreferencesUtil.recuperarPreference(this, "papel_parede_sala"))));
                }
            }

        } catch (Exception | OutOfMemoryError e) {

        }


        btn_anexos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onPopupButtonClick(v);
            }
        });

        pg = (ProgressBar) findViewById(R.id.toolbar_progress_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_layour_recycler);
        recyclerView_envia = (RecyclerView) findViewById(R.id.recycler_view_envia);

        // Speed per pixel is SPEED over densityDpi, in milliseconds; at 440 dpi that is about 0.91
        // ms per pixel, so a 1000-pixel jump takes about 0.9 s.
        smoothScrolle = new LinearSmoothScroller(Chat_Activity.context) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return SPEED / displayMetrics.densityDpi;
            }
        };


        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short list at the bottom, next to the input.
        layoutManager.setStackFromEnd(true);


        adapter = new CustomAdapter_Mensagens_RecicleView(this, activity, imageLoader);

        // swapAdapter with true drops any views held for a previous adapter.
        recyclerView.swapAdapter(adapter, true);
        recyclerView.setLayoutManager(layoutManager);

        layoutManager_envia = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        adapter_envio = new Adapter_Enviar_Mensagens(this);

        recyclerView_envia.swapAdapter(adapter_envio, true);
        recyclerView_envia.setLayoutManager(layoutManager_envia);

        // modelList is static, so items left from an earlier visit are removed before this queue
        // starts.
        Adapter_Enviar_Mensagens.modelList.clear();

        // Static scroll and paging flags and the unseen counter would otherwise keep values from a
        // previous visit.
        rolar_barra = true;
        antigas = true;
        contador = 0;
        // A "buscando" left by an interrupted fetch would otherwise make every pushed message be
        // dropped.
        PreferencesUtil.gravarPreference(context, buscando, "nao");

        checker = new PermissionsChecker(this);

        recordPanel = findViewById(R.id.record_panel);
        slideText = findViewById(R.id.slideText);
        recordTimeText = (TextView) findViewById(R.id.recording_time_text);
        audioSendButton = (ImageButton) findViewById(R.id.chat_audio_send_button);


        View rootView = findViewById(R.id.root_view);
        // Emoji panel toggled by emojiButton; setIconsIds sets the keyboard and emoji icons the
        // button switches between.
        emojIcon = new EmojIconActions(this, rootView, edt_mensagem, emojiButton);
        emojIcon.ShowEmojIcon();
        emojIcon.setIconsIds(R.drawable.ic_keyboard_black_24dp, R.drawable.ic_insert_emoticon_black_24dp);

        datasource = new DBAdapter(this);
        // Opened here and closed in onDestroy.
        datasource.open();

        try {

            // Profile row 1 fills the static user fields used by every request and queue item; any
            // failure leaves them as they were, and a null Id_Cadastro later sends the user out.
            cadastro = datasource.getCadastro(1);

            Id_Cadastro = cadastro.getId_cadastro();
            Nick = cadastro.getNick();
            Link = cadastro.getLink();
            Data_Nascimento = cadastro.getIdade();
            Sexo = cadastro.getSexo();
            Interesse = cadastro.getInteresse();
            Men_Satus = cadastro.getStatus();
            Fone = cadastro.getFone();

            // The profile may hold the text "null"; only a real value enables the phone option and
            // fills the phone card.
            if (Fone != null && !Fone.isEmpty() && !Fone.equals("null")) {
                teste_menu_fone = true;
                txt_fone.setText(Fone);
            } else {
                teste_menu_fone = false;
            }

        } catch (Exception | OutOfMemoryError e) {
        }


        // The cached fcm preference wins; only when none exists is Firebase asked for a token, and
        // the result is passed to gravarPreference even if it is null.
        if (PreferencesUtil.recuperarPreference(this, "fcm") != null) {
            FCM_LOCAL = PreferencesUtil.recuperarPreference(this, "fcm").trim();
        }

        if (FCM_LOCAL == null) {

            try {
                FCM_LOCAL = FirebaseInstanceId.getInstance().getToken();
            } catch (Exception ignored) {
            }
            PreferencesUtil.gravarPreference(this, "fcm", FCM_LOCAL);
        }


        //Confirm Reservado
        if (PreferencesUtil.recuperarPreference(this, Configuracoes_Activity.ativa_reservado) != null && !PreferencesUtil.recuperarPreference(this, Configuracoes_Activity.ativa_reservado).equals(Configuracoes_Activity.ativa_reservado)) {

            // "off" only when the ativa_reservado preference exists and differs from the constant
            // itself; absent or equal gives "on".
            reser = "off";

        } else {
            reser = "on";
        }

        Intent intent = getIntent();
        Nome_Sala = intent.getStringExtra("nome_sala");
        teste_nome = intent.getStringExtra("teste_nome");
        Titulo = intent.getStringExtra("titulo");

        if (Nome_Sala == null) {

            // Without a nome_sala extra the value "2" is used.
            Nome_Sala = "2";

        }

        if (PreferencesUtil.recuperarPreference(context, "uf") != null) {

            // UF is appended to the bare values when matching Nome_Sala below; with the default
            // "0", the "10" family matches "10" and "100".
            UF = PreferencesUtil.recuperarPreference(context, "uf");
        }

        // Created on the main thread; the header hide task posts through it.
        handler = new Handler();

        // In the "10" family the audio button stays hidden and send stays shown; the attachments
        // button is visible only when the profile has a phone.
        if (Nome_Sala.equals("10") || Nome_Sala.equals("10" + UF)) {

            if (teste_menu_fone) {
                try {
                    btn_anexos.setVisibility(View.VISIBLE);
                } catch (Exception | OutOfMemoryError e) {
                }
            } else {
                btn_anexos.setVisibility(View.INVISIBLE);
            }

            bt_enviar.setVisibility(View.VISIBLE);
            audioSendButton.setVisibility(View.INVISIBLE);


        } else {
            // Elsewhere the buttons swap as text changes: any text shows send; an empty box shows
            // the audio button when the phone card is hidden and the audio permission is held, and
            // send otherwise.
            edt_mensagem.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (!edt_mensagem.getText().toString().isEmpty()) {

                        if (audioSendButton.getVisibility() != View.GONE) {
                            audioSendButton.setVisibility(View.GONE);
                        }
                        bt_enviar.setVisibility(View.VISIBLE);

                    } else {

                        if (edt_mensagem.getText().toString().isEmpty())
                        {

                            // An open phone card keeps send visible with an empty box, since a
                            // phone message may go without text.
                            if (card_fone.getVisibility() != View.GONE) {

                                if (audioSendButton.getVisibility() != View.GONE) {
                                    audioSendButton.setVisibility(View.GONE);
                                }
                                bt_enviar.setVisibility(View.VISIBLE);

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
            // Missing audio permission opens the permission screen once and leaves the send button
            // in place.
            if (checker.lacksPermissions(Config.PERMISSIONS_AUDIO)) {

                startPermissionsActivity(Config.PERMISSIONS_AUDIO);

                audioSendButton.setVisibility(View.INVISIBLE);
                bt_enviar.setVisibility(View.VISIBLE);


            } else {

                audioSendButton.setVisibility(View.VISIBLE);
                bt_enviar.setVisibility(View.INVISIBLE);
            }

            {
                // Press starts recording, release or cancel finishes and sends, and dragging left
                // beyond distCanMove cancels.
                audioSendButton.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {

                            // Set on each press, so an earlier cancel does not carry over.
                            Enviar_Audio = true;
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideText.getLayoutParams();
                            params.leftMargin = dp(30);
                            slideText.setLayoutParams(params);
                            ViewProxy.setAlpha(slideText, 1);
                            startedDraggingX = -1;
                            vibrate();
                            startrecord();
                            // Stops parents from intercepting, so the list or the drawer cannot
                            // take over the gesture mid-recording.
                            audioSendButton.getParent().requestDisallowInterceptTouchEvent(true);
                            recordPanel.setVisibility(View.VISIBLE);
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                            startedDraggingX = -1;

                            // finishRecord sends only if Enviar_Audio is still true.
                            finishRecord();

                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                            // getX is relative to the button; a value below -distCanMove means the
                            // finger is that far left of the button's left edge.
                            float x = event.getX();


                            // Boolean.TRUE.equals tolerates a null flag, and setting it false
                            // first makes the cancel run only once per press.
                            if (x < -distCanMove && Boolean.TRUE.equals(Enviar_Audio)) {

                                Enviar_Audio = false;

                                cancelRecord();
                            }
                            // Adding the button's X turns the position into the parent's
                            // coordinates, where slideText is laid out.
                            x = x + ViewProxy.getX(audioSendButton);
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideText.getLayoutParams();
                            if (startedDraggingX != -1) {

                                // The label follows the finger and fades: alpha = 1 + dist /
                                // distCanMove, so with distCanMove 80 a drag of -40 gives 0.5 and
                                // -100 gives -0.25, clamped to 0.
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

                            // Tracking begins only once the finger reaches the label's right edge
                            // plus dp(30), and the start point is taken once per press.
                            if (x <= ViewProxy.getX(slideText) + slideText.getWidth() + dp(30)) {

                                if (startedDraggingX == -1) {
                                    startedDraggingX = x;
                                    // Half the panel space left after the label and dp(48), capped
                                    // at dp(80); at density 2.75 a 1080-pixel panel with a
                                    // 300-pixel label gives (1080 - 300 - 132) / 2 = 324, cut to
                                    // 220. A non-positive result also becomes dp(80).
                                    distCanMove = (recordPanel.getMeasuredWidth() - slideText.getMeasuredWidth() - dp(48)) / 2.0f;
                                    if (distCanMove <= 0) {
                                        distCanMove = dp(80);
                                    } else if (distCanMove > dp(80)) {
                                        distCanMove = dp(80);
                                    }
                                }
                            }
                            // Moving right of the start snaps the label back and restarts tracking
                            // on the next approach.
                            if (params.leftMargin > dp(30)) {

                                params.leftMargin = dp(30);
                                slideText.setLayoutParams(params);
                                ViewProxy.setAlpha(slideText, 1);
                                startedDraggingX = -1;
                            }
                        }
                        // The view still receives the event so its pressed state updates;
                        // returning true keeps the rest of the gesture coming here.
                        v.onTouchEvent(event);
                        return true;
                    }
                });

            }

        }


        // Each chat kind uses its own trio of endpoints for first load, older pages and newer
        // messages; every branch sets all three because the fields are static and would otherwise
        // keep a previous screen's choice. In the "7" and "18" families card is hidden.
        if (Nome_Sala.equals("7") || Nome_Sala.equals("7" + UF)) { //Imagens
            card.setVisibility(View.GONE);
            url_retorno_coversas = "https://app-server.example/app/url_inicio_img_111.php";
            url_retorno_coversas_antigas = "https://app-server.example/app/buscar_antigas_img_111.php";
            url_retorno_mais_coversas = "https://app-server.example/app/buscar_novas_img_111.php";

        } else if (Nome_Sala.equals("18") || Nome_Sala.equals("18" + UF)) { //Vídeos
            card.setVisibility(View.GONE);
            url_retorno_coversas = "https://app-server.example/app/url_inicio_video_111.php";
            url_retorno_coversas_antigas = "https://app-server.example/app/buscar_antigas_video_111.php";
            url_retorno_mais_coversas = "https://app-server.example/app/buscar_novas_video_111.php";

        } else if (Nome_Sala.equals("8") || Nome_Sala.equals("8" + UF)) { //Mulheres
            url_retorno_coversas = "https://app-server.example/app/url_inicio_mulher_111.php";
            url_retorno_coversas_antigas = "https://app-server.example/app/buscar_antigas_mulher_111.php";
            url_retorno_mais_coversas = "https://app-server.example/app/buscar_novas_mulher_111.php";

        } else if (Nome_Sala.equals("9") || Nome_Sala.equals("9" + UF)) { //Homens
            url_retorno_coversas = "https://app-server.example/app/url_inicio_homem_111.php";
            url_retorno_coversas_antigas = "https://app-server.example/app/buscar_antigas_homem_111.php";
            url_retorno_mais_coversas = "https://app-server.example/app/buscar_novas_homem_111.php";

        } else if (Nome_Sala.equals("10") || Nome_Sala.equals("10" + UF)) { //Texto
            url_retorno_coversas = "https://app-server.example/app/url_inicio_texto_111.php";
            url_retorno_coversas_antigas = "https://app-server.example/app/buscar_antigas_texto_111.php";
            url_retorno_mais_coversas = "https://app-server.example/app/buscar_novas_texto_111.php";

        } else {


            url_retorno_coversas = "https://app-server.example/app/url_inicio_normal_111.php";
            url_retorno_coversas_antigas = "https://app-server.example/app/buscar_antigas_normal_111.php";
            url_retorno_mais_coversas = "https://app-server.example/app/buscar_novas_normal_111.php";
        }


        if (Id_Cadastro != null) {
            // Saved so later admin checks compare against this user.
            PreferencesUtil.gravarPreference(this, "id_cadastro", Id_Cadastro.trim());
        }


        if (Nome_Sala != null) {
            PreferencesUtil.gravarPreference(this, "nome_sala", Nome_Sala.trim());
        }


        setSupportActionBar(toolbar);

        // The subtitle depends on teste_nome: "ddd" and "localidade" use the titulo extra, while
        // "local" looks up array_salas_fixas with Nome_Sala as the index, so "3" shows item 3.
        // These three kinds clear the id_criador preference.
        if (teste_nome != null && teste_nome.trim().equals("ddd")) {

            toolbar.setSubtitle(Titulo);

            PreferencesUtil.gravarPreference(context, "id_criador", null);


        } else if (teste_nome != null && teste_nome.trim().equals("local")) {

            cat = getResources().getStringArray(R.array.array_salas_fixas);
            toolbar.setSubtitle(cat[Integer.valueOf(Nome_Sala.trim())]);

            PreferencesUtil.gravarPreference(context, "id_criador", null);
        } else if (teste_nome != null && teste_nome.trim().equals("localidade")) {


            toolbar.setSubtitle(Titulo);
            PreferencesUtil.gravarPreference(context, "id_criador", null);

        } else {

            // Other kinds carry the creator's details as extras; they feed the info dialog, the
            // reports and the favourites checks.
            com_imagem = intent.getStringExtra("imagem_sim");
            id_criador = intent.getStringExtra("id_criador");
            link_criador = intent.getStringExtra("link_criador");
            nome_criador = intent.getStringExtra("nome_criador");
            idade_criador = intent.getStringExtra("idade_criador");
            sexo_criador = intent.getStringExtra("sexo_criador");
            interesse_criador = intent.getStringExtra("interesse_criador");
            link_icone = intent.getStringExtra("link_icone");
            descricao_sala = intent.getStringExtra("descricao_sala");

            try {
                // A missing id_criador extra makes trim throw; the catch leaves the preference
                // unchanged.
                PreferencesUtil.gravarPreference(context, "id_criador", id_criador.trim());
            } catch (Exception e) {
            }


            // "nao" switches to the text endpoints, overriding the choice made from Nome_Sala
            // above.
            if (com_imagem.equals("nao")) {

                url_retorno_coversas = "https://app-server.example/app/url_inicio_texto_111.php";
                url_retorno_coversas_antigas = "https://app-server.example/app/buscar_antigas_texto_111.php";
                url_retorno_mais_coversas = "https://app-server.example/app/buscar_novas_texto_111.php";

            }

            toolbar.setSubtitle(Titulo);

        }

        // Jumps to the newest message, hides the badge, resumes following the bottom and trims the
        // list to 40 items the same way incoming messages do.
        fab_contador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    smoothScrolle.setTargetPosition(adapter.getItemCount() - 1);
                    layoutManager.startSmoothScroll(smoothScrolle);

                } catch (Exception ignored) {
                }
                adapter.notifyDataSetChanged();

                fab_contador.setVisibility(View.GONE);

                txt_contador.setVisibility(View.GONE);

                contador = 0;
                rolar_barra = true;

                if (adapter != null && adapter.getItemCount() > 60) {

                    int tam = adapter.getItemCount() - 40;

                    for (int mens = 0; mens < tam; mens++) {

                        adapter.removerItem(0);

                        Log.e("Removeu", "posição = 0");
                    }


                }
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bt_enviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Enviar_Mensagem();
            }
        });


        // With a connection and both ids known the start-up chain begins; otherwise the user is
        // sent back at once through the same route a block uses.
        if (VerificaConexao.testeConexao(Chat_Activity.this)) {

            if (Nome_Sala == null || Id_Cadastro == null) {

                Bloqueado_Sair().run();
            } else {

                VerificarBloqueio();

            }


        } else {

            Toast.makeText(context, context.getString(R.string.erroConexao), Toast.LENGTH_LONG).show();
            Bloqueado_Sair().run();
        }


        // Older pages load when the list rests near the top, and the bottom state is tracked so
        // new messages know whether to scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    currentFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    currentVisibleItemCount = layoutManager.findLastVisibleItemPosition();
                    // While the start-up chain runs nothing here reacts, so paging cannot start
                    // before the first batch.
                    if (!recebendo) {

                        if (currentFirstVisibleItem <= 1) {

                            // Needs at least 8 items or none, and antigas true, which blocks
                            // overlapping requests and stops after a short page.
                            if (adapter.getItemCount() >= 8 || adapter.getItemCount() == 0) {
                                if (antigas) {

                                    Carrega_Mensagens_Antigas();

                                }

                            }

                        }

                        // With 30 items, a last visible position of 29 means the bottom, which
                        // re-enables older paging and auto-scroll.
                        if (currentVisibleItemCount == recyclerView.getAdapter().getItemCount() - 1) {
                            antigas = true;
                            rolar_barra = true;
                            isScrollCompleted();
                        } else {
                            rolar_barra = false;
                        }

                    }

                }


            }

            private void isScrollCompleted() {
                // the list reached its end: hide the new-message counter

                if (fab_contador.getVisibility() != View.GONE) {
                    fab_contador.setVisibility(View.GONE);
                }

                if (txt_contador.getVisibility() != View.GONE) {
                    txt_contador.setVisibility(View.GONE);
                }

                // The unseen count restarts from zero for the next arrivals.
                contador = 0;
            }
        });


        // Sets the send button and subtitle to match the current connection.
        verificaConexao();

        // Diversas.EntrarOnline runs when teste_online is missing or "off".
        if (PreferencesUtil.recuperarPreference(this, "teste_online") != null) {
            if (PreferencesUtil.recuperarPreference(this, "teste_online").equals("off")) {
                Diversas.EntrarOnline(this);
            }
        } else {
            Diversas.EntrarOnline(this);
        }


        // Closing the phone card returns to normal mode and brings back the audio button if the
        // box is empty.
        fechar_card_fone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            }
        });
    }

    /**
     * Builds the attachment menu on each tap; items are hidden by phone and chat kind, then a
     * choice opens a picker or enables phone mode.
     */
    private void onPopupButtonClick(View button) {

        PopupMenu popup = new PopupMenu(context, button);
        popup_menu = popup;
        popup_menu.getMenuInflater().inflate(R.menu.menu_popup_chat, popup.getMenu());


        if (teste_menu_fone) {

            popup_menu.getMenu().findItem(R.id.fone).setVisible(true);

        } else {

            popup_menu.getMenu().findItem(R.id.fone).setVisible(false);

        }


        // In text-only chats the image and video items are hidden; without a phone the attachments
        // button itself disappears for later taps.
        if (Nome_Sala.equals("10") || com_imagem.equals("nao") || Nome_Sala.equals("10" + UF)) {

            if (teste_menu_fone) {
                try {
                    btn_anexos.setVisibility(View.VISIBLE);

                    popup_menu.getMenu().findItem(R.id.video).setVisible(false);
                    popup_menu.getMenu().findItem(R.id.imagem).setVisible(false);

                } catch (Exception e) {
                }
            } else {
                btn_anexos.setVisibility(View.GONE);
            }


        }


        try {
            // PopupMenu hides item icons by default; this finds its private mPopup helper by
            // reflection and calls setForceShowIcon(true) on it.
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            // Icons can't be forced; the menu is shown without them.
        }

        // The listener is attached right after show; both run in the same main-thread pass, so no
        // tap can arrive between them.
        popup.show();


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {


                switch (item.getItemId()) {

                    case R.id.video:

                        // Each picker choice first leaves phone mode, closing the card and
                        // restoring the audio button when the box is empty, so the picked file is
                        // not sent as a phone message.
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

                        Intent intent_carrega_video = new Intent(Chat_Activity.this, Carrega_Videos.class);

                        intent_carrega_video.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        // The picker learns it was opened from "chat" through the activity extra.
                        intent_carrega_video.putExtra("activity", "chat");
                        startActivity(intent_carrega_video);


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

                        Boolean envia_imagem = true;

                        // Images are limited to one every two minutes: with data_foto at 12:00:00
                        // and the time now 12:01:30, q is 90000 ms, under 120000, so the picker
                        // stays closed. If the stored value cannot be parsed, dataLimite stays 0
                        // and the image is allowed.
                        if (PreferencesUtil.recuperarPreference(context, "data_foto") != null) {

                            Date date = new Date(System.currentTimeMillis());
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            // both dates as times in milliseconds, two minutes apart at least
                            long dataLimite = 0;
                            try {
                                dataLimite = sdf.parse(PreferencesUtil.recuperarPreference(context, "data_foto")).getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            long dataFormatada = date.getTime();

                            long q = dataFormatada - dataLimite;

                            if (q >= 2 * 60 * 1000) {

                                envia_imagem = true;

                            } else {

                                envia_imagem = false;
                            }

                        }


                        // Also blocked while an earlier image still waits in the send queue.
                        if (envia_imagem && getTeste_Foto_Enviando()) {

                            Intent intent_carrega_imagem = new Intent(Chat_Activity.this, Carrega_Imagens.class);

                            intent_carrega_imagem.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            intent_carrega_imagem.putExtra("activity", "chat");
                            startActivity(intent_carrega_imagem);

                        } else {


                            // The snackbar may fail without its anchor view, so a toast with the
                            // same text is the fallback.
                            try {

                                SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.aviso_envio_imagem));

                            } catch (Exception e) {

                                Toast.makeText(context, context.getString(R.string.aviso_envio_imagem), Toast.LENGTH_SHORT).show();
                            }

                        }


                        break;
                    case R.id.gif:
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
                        // The gif choice opens MainActivity with the same "chat" extra.
                        Intent intent = new Intent(Chat_Activity.this, MainActivity.class);

                        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intent.putExtra("activity", "chat");
                        startActivity(intent);


                        break;
                    case R.id.fone:

                        try {
                            // Phone mode: the card opens and send replaces the audio button, since
                            // the next send goes as tipo_fone even with an empty box.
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
                }

                // Returning true marks every item as handled, including ids without a case.
                return true;
            }
        });


    }

    /**
     * Returned as a Runnable so dialogs can run it later; it stops pending sends, then leaves to
     * the screen that fits teste_nome, with the same destinations as Sair_Bloqueado.
     */
    public Runnable Bloqueado_Sair() {

        Runnable run = new Runnable() {
            @Override
            public void run() {

                try {
                    if (Adapter_Enviar_Mensagens.task != null && !Adapter_Enviar_Mensagens.task.isCancelled()) {
                        Adapter_Enviar_Mensagens.task.cancel(true);
                    }
                    if (Adapter_Enviar_Mensagens.call != null && Adapter_Enviar_Mensagens.call.isExecuted()) {
                        Adapter_Enviar_Mensagens.call.cancel();
                    }
                } catch (Exception ignored) {
                }


                switch (teste_nome) {

                    case "localidade":

                        Intent intent_dag = new Intent(Chat_Activity.this, Localidade_Activity.class);
                        intent_dag.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent_dag);
                        finish();


                        break;
                    case "local":

                        Intent intent_dsfg = new Intent(Chat_Activity.this, Home_Activity.class);
                        intent_dsfg.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent_dsfg);
                        finish();


                        break;
                    case "ddd":

                        Intent intentds = new Intent(activity, Home_Activity.class);
                        intentds.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intentds);
                        activity.finish();

                        break;
                    case "nova":
                        finish();

                        break;
                    case "favorito":
                        Intent intent = new Intent(Chat_Activity.this, Salas_Favoritas_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        };

        return run;
    }

    /**
     * First step of start-up: recebendo is raised so pushes and paging wait, and a progress dialog
     * shows until the server answers.
     */
    public void VerificarBloqueio() {
        recebendo = true;
        Log.w("VerificarBloqueio()", "1");
        InicioDialog();
        postRequest = new StringRequest(Request.Method.POST, "https://app-server.example/app/url_verificar_bloqueio_111.php", new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                Log.w("VerificarBloqueio()", "2");
                // The answer is a JSON object whose "resposta" decides: "bloqueado" locks the
                // screen, "ok" loads the messages, and anything else, unreadable JSON included,
                // sends the user back.
                String status = null;
                try {
                    JSONObject json = null;
                    json = new JSONObject(response);
                    status = json.getString("resposta");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (status != null && status.trim().equals("bloqueado")) {
                    FimDialog();
                    // A blocked user loses card, the attachments button and the online item, then
                    // a dialog offers the way out through Bloqueado_Sair; recebendo stays true, so
                    // nothing loads.
                    card.setVisibility(View.GONE);
                    btn_anexos.setVisibility(View.GONE);
                    if (mOptionsMenu != null) {
                        mOptionsMenu.findItem(R.id.online).setVisible(false);
                    }
                    if (instance != null) {
                        try {

                            SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.esta_bloqueado));

                            AlertaDialog alerta = new AlertaDialog();
                            alerta.Alerta_Bloqueado(activity, context.getString(R.string.bloqueado), context.getString(R.string.esta_bloqueado), Bloqueado_Sair());

                        } catch (Exception ignored) {
                        }
                    }


                } else if (status != null && status.trim().equals("ok")) {

                    Inicio_Retorno_Chat();


                } else {

                    FimDialog();

                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    Bloqueado_Sair().run();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                FimDialog();

                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                Bloqueado_Sair().run();

            }

        }) {

            @Override
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
                Map<String, String> param = new Hashtable<String, String>();

                // onCreate starts this only with both values non-null.
                param.put("nome_sala", Nome_Sala.trim());
                param.put("id_cadastro", Id_Cadastro.trim());


                return param;
            }
        };
        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_chat");
        }
    }

    /**
     * Second step of start-up: loads up to Limit1 latest messages, then checks favourites for
     * "nova" chats the user did not create and announces entry through Entrou.
     */
    public void Inicio_Retorno_Chat() {
        Log.w("Inicio_Retorno_Chat()", "1");
        postRequest = new StringRequest(Request.Method.POST, url_retorno_coversas, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.w("Inicio_Retorno_Chat()", "2");

                try {

                    // Each row goes to index 0, so an array of ids 30, 29, 28 is shown as 28, 29,
                    // 30.
                    jArray = new JSONArray(response);


                    if (jArray.length() < Integer.valueOf(Limit1)) {

                        recebendo = false;
                    }

                    // An empty answer still finishes start-up: the favourites check, dialog
                    // dismissal and Entrou run, then the method returns early.
                    if (jArray.length() == 0) {
                        recebendo = false;

                        if (teste_nome.equals("nova")) {
                            if (!id_criador.trim().equals(Id_Cadastro.trim())) {
                                Verifica_Favoritos(Nome_Sala.trim(), Id_Cadastro.trim());
                            }
                        }

                        FimDialog();



                        Entrou();

                        return;

                    } else {


                        for (int entrys = 0; entrys < jArray.length(); entrys++) {

                            JSONObject json_data = null;

                            json_data = jArray.getJSONObject(entrys);
                            Boolean menss = false;


                            if (json_data.getString("id_cadastro").trim().equals(Id_Cadastro)) {
                                menss = true;
                            } else {
                                menss = false;
                            }


                            if (Verificar_Mensagem(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""))) {


                                men = new Mensagens(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""), json_data.getString("nick"), json_data.getString("mensagem"), json_data.getString("data"), json_data.getString("id_cadastro"), json_data.getString("link_foto"), json_data.getString("sexo"), json_data.getString("interesse"), json_data.getString("tipo"), json_data.getString("destino"), json_data.getString("link_arquivo"), json_data.getString("data_nas"), json_data.getString("reservado"), json_data.getString("fala_para"), json_data.getString("men_status"), json_data.getString("status"), json_data.getString("reser"), menss ? CustomAdapter_Mensagens_RecicleView.TYPE_ENVIADAS : CustomAdapter_Mensagens_RecicleView.TYPE_RECEBIDAS, json_data.getString("fcm"), Diversas.Retorno_Preview_Link(json_data.getString("mensagem")), null, null, null, null, null);


                                adapter.insertItemPosition(0, men);
                                adapter.notifyItemInserted(0);


                            }


                        }


                    }


                } catch (JSONException e) {

                    FimDialog();
                    Log.e("Inicio_Retorno_Chat()", "Error parsing data " + e.toString());
                    Log.w("Inicio_Retorno_Chat()", "3");
                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    Bloqueado_Sair().run();


                }
                // recebendo drops here, letting pushes and paging start.
                recebendo = false;

                if (teste_nome.equals("nova")) {
                    if (!id_criador.trim().equals(Id_Cadastro.trim())) {
                        Verifica_Favoritos(Nome_Sala.trim(), Id_Cadastro.trim());
                    }
                }
                FimDialog();
                Entrou();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                FimDialog();

                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                Bloqueado_Sair().run();


            }

        }) {

            @Override
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
                Map<String, String> param = new Hashtable<String, String>();

                param.put("nome_sala", Nome_Sala.trim());
                param.put("id_cadastro", Id_Cadastro.trim());
                // limit is Limit1, "10".
                param.put("limit", Limit1);


                return param;
            }
        };
        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_chat");
        }
    }

    /**
     * Third step of start-up; its response and error are both ignored. Nick, Link and FCM_LOCAL
     * are read when Volley builds the body.
     */
    public void Entrou() {
        Log.w("Entrou()", "1");
        postRequest = new StringRequest(Request.Method.POST, "https://app-server.example/app/url_entrou_111.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.w("Entrou()", "2");

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }

        }) {

            @Override
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
                Map<String, String> param = new Hashtable<String, String>();

                param.put("nome_sala", Nome_Sala.trim());
                param.put("id_cadastro", Id_Cadastro.trim());
                param.put("nick", Nick.trim());
                param.put("link", Link.trim());
                param.put("fcm", FCM_LOCAL.trim());


                return param;
            }
        };
        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_chat");
        }
    }

    public void alertaInternet() {
        // The background thread only hops back to the UI thread; the snackbar action offers the
        // Wi-Fi picker from VerificaStatus.
        Thread background = new Thread(new Runnable() {
            public void run() {

                runOnUiThread(new Runnable() {
                    public void run() {

                        if (instance != null) {
                            SnackBar.SnackAction(Chat_Activity.this, coordinatorLayout,
                                    getString(R.string.erroConexao),
                                    getString(R.string.verificar_conexao), VerificaStatus());
                        }
                    }
                });

            }
        });

        background.start();
    }

    public Runnable VerificaStatus() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Opens the system Wi-Fi picker by its action name; a device without one
                    // throws, which is swallowed.
                    Intent intentWifi = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                    startActivity(intentWifi);
                } catch (Exception | OutOfMemoryError e) {
                }

            }
        };
    }

    /**
     * Sets item visibility by chat kind, admin status and creator; the menu is kept in
     * mOptionsMenu so server answers can change items later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);

        mOptionsMenu = menu;


        // imagens starts hidden and is shown only in the "7" and "18" families, where attachments
        // move from the popup to this item.
        mOptionsMenu.findItem(R.id.imagens).setVisible(false);

        if (Nome_Sala.equals("10") || com_imagem.equals("nao") || Nome_Sala.equals("10" + UF)) {

            mOptionsMenu.findItem(R.id.galeria).setVisible(false);
            mOptionsMenu.findItem(R.id.imagens).setVisible(false);
        } else if (Nome_Sala.equals("7") || Nome_Sala.equals("7" + UF)) {

            mOptionsMenu.findItem(R.id.imagens).setVisible(true);
            btn_anexos.setVisibility(View.GONE);
            mOptionsMenu.findItem(R.id.vid).setVisible(false);

        } else if (Nome_Sala.equals("18") || Nome_Sala.equals("18" + UF)) {

            mOptionsMenu.findItem(R.id.imagens).setVisible(true);
            btn_anexos.setVisibility(View.GONE);
            mOptionsMenu.findItem(R.id.img).setVisible(false);


        } else {
            btn_anexos.setVisibility(View.VISIBLE);
        }


        // For "local", "localidade" and "ddd", admins get settings except when Nome_Sala is "21",
        // plus the two block lists and reports, and lose favourite, remove-favourite and info;
        // everyone else only loses settings.
        if (teste_nome.equals("local") || teste_nome.equals("localidade") || teste_nome.equals("ddd")) {

            Boolean adm = false;

            if (PreferencesUtil.recuperarPreference(activity, "cont_adm") != null) {

                int cont_adm = Integer.valueOf(PreferencesUtil.recuperarPreference(activity, "cont_adm"));

                for (int a = 0; a < cont_adm; a++) {

                    if (PreferencesUtil.recuperarPreference(activity, "id_cadastro").equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(a)))) {

                        adm = true;
                    }

                }


                if (adm) {

                    if (Nome_Sala.equals("21")) {

                        mOptionsMenu.findItem(R.id.action_settings).setVisible(false);
                    } else {

                        mOptionsMenu.findItem(R.id.action_settings).setVisible(true);
                    }

                    mOptionsMenu.findItem(R.id.remov_favorito).setVisible(false);
                    mOptionsMenu.findItem(R.id.favorito).setVisible(false);
                    mOptionsMenu.findItem(R.id.informacoes).setVisible(false);


                    mOptionsMenu.findItem(R.id.bloqueados).setVisible(true);
                    mOptionsMenu.findItem(R.id.bloqueados_sala).setVisible(true);

                    mOptionsMenu.findItem(R.id.denuncias_sala).setVisible(true);


                } else {

                    mOptionsMenu.findItem(R.id.action_settings).setVisible(false);
                }


            } else {
                mOptionsMenu.findItem(R.id.action_settings).setVisible(false);

            }


        } else {

            // For other kinds admins see the two block lists and reports; others never do.
            Boolean adm = false;

            if (PreferencesUtil.recuperarPreference(activity, "cont_adm") != null) {

                int cont_adm = Integer.valueOf(PreferencesUtil.recuperarPreference(activity, "cont_adm"));

                for (int a = 0; a < cont_adm; a++) {

                    if (PreferencesUtil.recuperarPreference(activity, "id_cadastro").equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(a)))) {

                        adm = true;
                    }

                }


                if (adm) {

                    mOptionsMenu.findItem(R.id.bloqueados).setVisible(true);
                    mOptionsMenu.findItem(R.id.bloqueados_sala).setVisible(true);
                    mOptionsMenu.findItem(R.id.denuncias_sala).setVisible(true);


                } else {

                    mOptionsMenu.findItem(R.id.bloqueados).setVisible(false);
                    mOptionsMenu.findItem(R.id.bloqueados_sala).setVisible(false);
                    mOptionsMenu.findItem(R.id.denuncias_sala).setVisible(false);
                }


            } else {
                mOptionsMenu.findItem(R.id.bloqueados).setVisible(false);
                mOptionsMenu.findItem(R.id.bloqueados_sala).setVisible(false);
                mOptionsMenu.findItem(R.id.denuncias_sala).setVisible(false);
            }


        }

        // In a chat opened as "favorito", remove-favourite shows unless the user created it.
        if (teste_nome.equals("favorito")) {

            if (!id_criador.trim().equals(Id_Cadastro.trim())) {
                mOptionsMenu.findItem(R.id.remov_favorito).setVisible(true);
            }
        }

        // In the "8" family with Sexo "1", and in the "9" family with Sexo "2", card and the
        // attachments button are hidden.
        if (Nome_Sala.equals("8") || Nome_Sala.equals("8" + UF)) {

            if (Sexo.equals("1")) {
                btn_anexos.setVisibility(View.GONE);
                card.setVisibility(View.GONE);
            }
        }

        if (Nome_Sala.equals("9") || Nome_Sala.equals("9" + UF)) {

            if (Sexo.equals("2")) {
                btn_anexos.setVisibility(View.GONE);
                card.setVisibility(View.GONE);
            }
        }

        Chat_Activity.menu = menu;

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:

                // With sends pending, home asks first: Cancela_Envios stops them and leaves, Ficar
                // just closes the dialog; break skips the navigation below.
                if (getTeste_Sair()) {

                    AlertaDialog alerta = new AlertaDialog();
                    alerta.Alerta(activity, context.getString(R.string.enviando_arquivo), context.getString(R.string.enviando_arquivo_info), context.getString(R.string.nao), context.getString(R.string.btsair), Cancela_Envios(), Ficar());

                    break;
                }

                // Reset so a later screen starts its catch-up from zero.
                id_mensagem_maior = "0";
                instance = null;

                switch (teste_nome) {

                    case "local":

                        Intent intent_dsfg = new Intent(this, Home_Activity.class);
                        intent_dsfg.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent_dsfg);
                        finish();

                        break;
                    case "ddd":

                        Intent intentds = new Intent(this, Home_Activity.class);
                        intentds.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intentds);
                        activity.finish();

                        break;
                    case "nova":

                        finish();

                        break;
                    case "localidade":

                        Intent intent_dag = new Intent(this, Localidade_Activity.class);
                        intent_dag.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent_dag);
                        finish();

                        break;
                    case "favorito":

                        Intent intent_fav = new Intent(this, Salas_Favoritas_Activity.class);
                        intent_fav.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent_fav);
                        finish();

                        break;
                }

                break;
            case R.id.bloqueados:

                Bloqueados().run();

                break;
            case R.id.bloqueados_sala:

                Bloqueados_Sala().run();

                break;
            case R.id.denuncias_sala:

                Denuncias_Sala().run();

                break;
            case R.id.favorito:

                Adcionar_Favoritos(Nome_Sala.trim(), Id_Cadastro.trim());

                break;
            case R.id.informacoes:
                CarregarInfo(context, id_criador, link_criador,
                        nome_criador, idade_criador, sexo_criador,
                        interesse_criador, link_icone, Titulo,
                        com_imagem, descricao_sala);


                break;
            case R.id.img:
                // Galleries get the title, or for "local" the fixed array entry at index
                // Nome_Sala.
                String txt = Titulo;

                if (teste_nome.equals("local")) {

                    cat = getResources().getStringArray(R.array.array_salas_fixas);

                    txt = cat[Integer.valueOf(Nome_Sala.trim())];
                }

                Intent ListasGaleria = new Intent(Chat_Activity.this, Lista_Galeria_Imagens_Activity.class);
                ListasGaleria.putExtra("nome_sala", txt.trim());
                startActivity(ListasGaleria);


                break;

            case R.id.vid:

                String str = Titulo;

                if (teste_nome.equals("local")) {

                    cat = getResources().getStringArray(R.array.array_salas_fixas);

                    str = cat[Integer.valueOf(Nome_Sala.trim())];
                }

                Intent ListaGaleria = new Intent(Chat_Activity.this, Lista_Galeria_Videos_Activity.class);
                ListaGaleria.putExtra("nome_sala", str.trim());
                startActivity(ListaGaleria);


                break;
            case R.id.imagens:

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
                // In the "18" family imagens opens the video picker; elsewhere the image picker.
                if (Nome_Sala.equals("18") || Nome_Sala.equals("18" + UF)) {

                    Intent intent_carrega_video = new Intent(Chat_Activity.this, Carrega_Videos.class);

                    intent_carrega_video.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent_carrega_video.putExtra("activity", "chat");
                    startActivity(intent_carrega_video);

                } else {

                    Intent intent_carrega_imagem = new Intent(Chat_Activity.this, Carrega_Imagens.class);

                    intent_carrega_imagem.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent_carrega_imagem.putExtra("activity", "chat");
                    startActivity(intent_carrega_imagem);

                }
                edt_mensagem = (EmojiconEditText) findViewById(R.id.emojicon_edit_text);


                break;
            case R.id.remov_favorito:

                Remover_Favoritos(Nome_Sala.trim(), Id_Cadastro.trim());

                break;
            case R.id.online:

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

                // cont_mostra_anuncio counts visits to the online list: an absent value is written
                // as "0", and each later visit adds one, so the second visit stores "1".
                if (PreferencesUtil.recuperarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio) != null) {

                    int cont = Integer.valueOf(PreferencesUtil.recuperarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio).trim());

                    cont++;

                    PreferencesUtil.gravarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, String.valueOf(cont));

                } else {

                    PreferencesUtil.gravarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, "0");
                }


                Intent ListaOnline = new Intent(Chat_Activity.this, Online_Activity.class);
                ListaOnline.putExtra("id_sala", Nome_Sala.trim());
                startActivity(ListaOnline);

                break;
        }

        return true;
    }

    /**
     * Offline: the error snackbar appears, the subtitle shows the error and sending is disabled;
     * online: sending is enabled and the subtitle comes from the same source onCreate used.
     */
    public void verificaConexao() {
        if (!VerificaConexao.testeConexao(Chat_Activity.this)) {

            alertaInternet();

            toolbar.setSubtitle(getString(R.string.erroConexao));
            bt_enviar.setEnabled(false);

        } else {

            bt_enviar.setEnabled(true);

            if (teste_nome.equals("local")) {
                cat = getResources().getStringArray(R.array.array_salas_fixas);
                String txt = cat[Integer.valueOf(Nome_Sala.trim())];
                toolbar.setSubtitle(txt);
            } else {
                toolbar.setSubtitle(Titulo);
            }

        }
    }

    /**
     * Run from the pending-send dialog: stops the queue, clears instance, then leaves by
     * teste_nome like the other exit paths.
     */
    public Runnable Cancela_Envios() {

        Runnable run = new Runnable() {
            @Override
            public void run() {

                try {
                    if (Adapter_Enviar_Mensagens.task != null && !Adapter_Enviar_Mensagens.task.isCancelled()) {
                        Adapter_Enviar_Mensagens.task.cancel(true);
                    }
                    if (Adapter_Enviar_Mensagens.call != null && Adapter_Enviar_Mensagens.call.isExecuted()) {
                        Adapter_Enviar_Mensagens.call.cancel();
                    }
                } catch (Exception ignored) {
                }


                instance = null;
                switch (teste_nome) {

                    case "localidade":

                        Intent intent_dag = new Intent(Chat_Activity.this, Localidade_Activity.class);
                        intent_dag.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent_dag);
                        finish();


                        break;
                    case "local":

                        Intent intent_dsfg = new Intent(Chat_Activity.this, Home_Activity.class);
                        intent_dsfg.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent_dsfg);
                        finish();


                        break;
                    case "ddd":

                        Intent intentds = new Intent(Chat_Activity.this, Home_Activity.class);
                        intentds.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intentds);
                        activity.finish();

                        break;
                    case "nova":

                        finish();

                        break;
                    case "favorito":
                        Intent intent = new Intent(Chat_Activity.this, Salas_Favoritas_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        };

        return run;
    }

    /**
     * Empty action for the dialog's stay button, which only closes it.
     */
    public Runnable Ficar() {

        Runnable run = new Runnable() {
            @Override
            public void run() {

            }
        };

        return run;
    }

    /**
     * Back acts in steps: first it closes the phone card, then with sends pending it asks before
     * leaving, and otherwise it needs two presses within 2 seconds.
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


        } else if (getTeste_Sair()) {

            AlertaDialog alerta = new AlertaDialog();
            alerta.Alerta(activity, context.getString(R.string.enviando_arquivo), context.getString(R.string.enviando_arquivo_info), context.getString(R.string.nao), context.getString(R.string.btsair), Cancela_Envios(), Ficar());

        } else {

            // A press at 0 s then at 1.5 s exits; 0 s then 2.5 s only shows the voltar_sair toast
            // again, because the reset below has already run.
            if (doubleBackToExitPressedOnce) {
                instance = null;
                switch (teste_nome) {


                    case "localidade":

                        Intent intent_dag = new Intent(this, Localidade_Activity.class);
                        intent_dag.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent_dag);
                        finish();


                        break;
                    case "local":

                        Intent intent_dsfg = new Intent(this, Home_Activity.class);
                        intent_dsfg.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent_dsfg);
                        finish();


                        break;
                    case "ddd":

                        Intent intentds = new Intent(this, Home_Activity.class);
                        intentds.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intentds);
                        activity.finish();

                        break;
                    case "nova":

                        finish();

                        break;
                    case "favorito":
                        Intent intent = new Intent(this, Salas_Favoritas_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        break;
                }


                return;
            }

            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.voltar_sair), Toast.LENGTH_SHORT).show();

            // The reset is posted on a main-thread handler after 2000 ms.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * Re-checks the connection and resumes every banner that exists, including the one held by the
     * message adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            verificaConexao();
        } catch (Exception e) {
        }


        try {
            if (adView_1 != null) {
                adView_1.resume();
            }
        } catch (Exception ignored) {
        }


        try {
            if (adView_2 != null) {
                adView_2.resume();
            }
        } catch (Exception ignored) {
        }


        try {
            if (adView_3 != null) {
                adView_3.resume();
            }
        } catch (Exception ignored) {
        }

        try {
            if (CustomAdapter_Mensagens_RecicleView.adView_1_Mensagens != null) {
                CustomAdapter_Mensagens_RecicleView.adView_1_Mensagens.resume();
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Pauses the same banners; onStop below pauses them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        verificaConexao();

        try {
            if (adView_1 != null) {
                adView_1.pause();
            }
        } catch (Exception ignored) {
        }


        try {
            if (adView_2 != null) {
                adView_2.pause();
            }
        } catch (Exception ignored) {
        }


        try {
            if (adView_3 != null) {
                adView_3.pause();
            }
        } catch (Exception ignored) {
        }

        try {
            if (CustomAdapter_Mensagens_RecicleView.adView_1_Mensagens != null) {
                CustomAdapter_Mensagens_RecicleView.adView_1_Mensagens.pause();
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            if (adView_1 != null) {
                adView_1.pause();
            }
        } catch (Exception ignored) {
        }


        try {
            if (adView_2 != null) {
                adView_2.pause();
            }
        } catch (Exception ignored) {
        }


        try {
            if (adView_3 != null) {
                adView_3.pause();
            }
        } catch (Exception ignored) {
        }

        try {
            if (CustomAdapter_Mensagens_RecicleView.adView_1_Mensagens != null) {
                CustomAdapter_Mensagens_RecicleView.adView_1_Mensagens.pause();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Tagged requests are cancelled first so no callback touches this screen's views afterwards.
     */
    @Override
    protected void onDestroy() {

        try {
            CustomApplication.getInstance().cancelPendingRequests("Volley_chat");
        } catch (Exception ignored) {
        }


        id_mensagem_maior = "0";


        // Diversas.SairBatePapo runs on the UI thread with "sim"; failures are swallowed.
        Diversas.runOnUI(new Runnable() {


            public void run() {

                try {
                    Diversas.SairBatePapo(Chat_Activity.this, "sim");
                } catch (Exception | OutOfMemoryError e) {
                }


            }
        });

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
            if (CustomAdapter_Mensagens_RecicleView.adView_1_Mensagens != null) {
                CustomAdapter_Mensagens_RecicleView.adView_1_Mensagens.destroy();
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        // From here every request guard and push check sees the screen as gone.
        instance = null;


        // Stops the header hide countdown.
        if (timer2 != null) {
            timer2.cancel();
        }

        if (handler != null) {

            handler.removeCallbacks(myTimerTask);
        }

        if (myTimerTask != null) {

            myTimerTask.cancel();

        }

        // Closes the database opened in onCreate.
        if (datasource != null) {
            datasource.close();
        }


        // The posicao and posicao2 preferences are reset to "a" and "b".
        PreferencesUtil.gravarPreference(context, "posicao", "a");
        PreferencesUtil.gravarPreference(context, "posicao2", "b");

        // Playback started from the message list stops with the screen, together with its seek
        // updates.
        if (MediaPlayer_Util.player != null) {
            if (MediaPlayer_Util.player.isPlaying()) {
                MediaPlayer_Util.player.stop();
                MediaPlayer_Util.seekHandler.removeCallbacks(MediaPlayer_Util.run);
            }

        }

        System.gc();
        Runtime.getRuntime().gc();


        super.onDestroy();
    }

    /**
     * Shows a new cancelable SpotsDialog on the UI thread; the background thread only hops there.
     * Each call replaces pDialog, so FimDialog closes the most recent one.
     */
    public void InicioDialog() {

        Thread background = new Thread(new Runnable() {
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
                } catch (Exception ignored) {
                }


            }
        });

        background.start();
    }

    /**
     * Dismisses pDialog and hides the load bar; before any InicioDialog, pDialog is null and the
     * throw is caught.
     */
    public void FimDialog() {

        Thread background = new Thread(new Runnable() {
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
                } catch (Exception ignored) {
                }


            }
        });

        background.start();
    }

    /**
     * Error snackbar, shown only while the screen is alive.
     */
    public void alertaErro() {
        Thread background = new Thread(new Runnable() {
            public void run() {

                runOnUiThread(new Runnable() {
                    public void run() {

                        if (instance != null) {
                            SnackBar.SnackNull(Chat_Activity.this, coordinatorLayout, getString(R.string.erroSistema));
                        }

                    }
                });

            }
        });

        background.start();
    }

    /**
     * Playback is stopped first so the microphone does not pick it up, and posicao2 is marked "a".
     */
    private void startrecord() {
        try {

            if (MediaPlayer_Util.player != null) {
                if (MediaPlayer_Util.player.isPlaying()) {
                    CustomAdapter_Mensagens_RecicleView.Stop();
                    MediaPlayer_Util.seekHandler.removeCallbacks(MediaPlayer_Util.run);
                    PreferencesUtil.gravarPreference(context, "posicao2", "a");
                }

            }

        } catch (Exception | OutOfMemoryError e) {
        }

        // MediaRecorder needs this order: source, output format, encoder settings, output file,
        // prepare, start; calls out of order throw IllegalStateException.
        mRecorder = new MediaRecorder();
        mRecorder.setOnInfoListener(this);

        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        } catch (Exception e) {

            mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        }


        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // Both caps end in onInfo: 3,000,000 bytes at 48 kbps is 3,000,000 × 8 / 48,000 = 500 s,
        // matching the 500 s duration cap; at 64 kbps the size cap comes first, at 375 s.
        mRecorder.setMaxDuration(MAX_INTERVAL_TIME);
        mRecorder.setMaxFileSize(MAX_FILE_SIZE);

        // HE-AAC at 48 kbps needs JELLY_BEAN; older versions use plain AAC at 64 kbps; both sample
        // at 16 kHz.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);
            mRecorder.setAudioEncodingBitRate(48000);
        } else {
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioEncodingBitRate(64000);
        }
        mRecorder.setAudioSamplingRate(16000);

        // Also sets Nome_Audio; missing folders are created before the recorder writes there.
        mOutputFile = getOutputFile();
        mOutputFile.getParentFile().mkdirs();
        try {
            mRecorder.setOutputFile(mOutputFile.getAbsolutePath());
        } catch (Exception | OutOfMemoryError e) {

        }

        try {
            mRecorder.prepare();
            // Taken just before start so the timer and the two-second minimum measure from the
            // same moment.
            startTime = System.currentTimeMillis();
            try {
                mRecorder.start();
            } catch (Exception | OutOfMemoryError e) {

            }
            timer = new Timer();
            MyTimerTask timerTask = new MyTimerTask();
            // First tick after 1 s, then every second.
            timer.schedule(timerTask, 1000, 1000);
            edt_mensagem.setVisibility(View.INVISIBLE);
            emojiButton.setVisibility(View.INVISIBLE);
            bt_enviar.setVisibility(View.INVISIBLE);
            linear_rec.setVisibility(View.VISIBLE);
            Log.d("Voice Recorder",
                    "started recording to " + mOutputFile.getAbsolutePath());
        } catch (IOException e) {
            // A failed prepare only logs; the input stays visible and no timer runs.
            Log.e("Voice Recorder", "prepare() failed " + e.getMessage());
        }
    }

    /**
     * Restores the input, waits 400 ms, then stops and releases the recorder, cancels the timer
     * and resets the time label.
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

                // stop throws a RuntimeException when no valid audio was captured, such as after a
                // very short press; it is caught so release still runs.
                if (mRecorder != null) {
                    mRecorder.stop();
                }
            } catch (RuntimeException e) {
            }

            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }

            if (timer != null) {
                timer.cancel();
            }
            // The label is reset only when it shows something else.
            if (recordTimeText.getText().toString().equals("00:00")) {
                return;
            }
            recordTimeText.setText("00:00");

        } catch (InterruptedException e) {
        }
    }

    /**
     * Slide-cancel path: the same stop, then the file is deleted.
     */
    private void cancelRecord() {
        stoprecord();

        if (mOutputFile != null) {
            mOutputFile.delete();
        }
    }

    /**
     * Sends only when Enviar_Audio is still true and at least 2000 ms passed since start; a 1.5 s
     * press deletes the file, a 3 s press is sent.
     */
    private void finishRecord() {
        stoprecord();

        if (Enviar_Audio) {
            long diff = System.currentTimeMillis() - startTime;
            if (diff < 2000) {
                if (mOutputFile != null) {
                    mOutputFile.delete();
                }

            } else {

                try {
                    // Registers the file with MediaStore with its duration and mime type; a
                    // RuntimeException from the insert is ignored and the audio is still sent.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Audio.Media.ARTIST, Nick);
                    values.put(MediaStore.Audio.Media.ALBUM, getString(R.string.app_name));
                    values.put(MediaStore.Audio.Media.DATA, mOutputFile.getAbsolutePath());
                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                    values.put(MediaStore.Audio.Media.DURATION, diff);
                    values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/m4a");
                    values.put(MediaStore.Audio.Media._ID, Id_Cadastro);
                    // Title is Nome_Audio without its four-character ".m4a".
                    values.put(MediaStore.Audio.Media.TITLE, Nome_Audio.substring(0, Nome_Audio.length() - 4));

                    getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                } catch (RuntimeException e) {

                }
                vibrate();
                Enviar_Audio();
            }
        }
    }

    /**
     * 100 ms pulse; API 26 and later use a one-shot effect at amplitude 10 on the 1–255 scale.
     */
    private void vibrate() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(100, 10));
            } else {
                //deprecated in API 26
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The name is Id_Cadastro, an underscore, a time stamp to the millisecond in the US locale and
     * ".m4a", kept in Nome_Audio; the folder sits under external storage, named from app_name and
     * the audios string.
     */
    private File getOutputFile() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US);
        Nome_Audio = Id_Cadastro + "_" + sdf.format(new Date()) + ".m4a";

        File filepath = Environment.getExternalStorageDirectory().getAbsoluteFile();

        File dir = new File(filepath, getString(R.string.app_name) + File.separator + getString(R.string.app_name) + " " + getString(R.string.audios) + File.separator + Nome_Audio);

        return dir;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {

        // Both limits inject an ACTION_UP on the audio button so the normal release path stops and
        // sends; dispatch runs the listener at once, so Enviar_Audio is still true then and is
        // cleared only afterwards.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {

            MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0, 0, 0);

            audioSendButton.dispatchTouchEvent(motionEvent);

            Enviar_Audio = false;
            Log.e("Maximum Duration", "Maximum Duration Reached");
        }
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {

            MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0, 0, 0);

            audioSendButton.dispatchTouchEvent(motionEvent);

            Enviar_Audio = false;
            Log.e("Maximum File size", "Maximum File size Reached");
        }

    }

    /**
     * Queues one public item: a phone message, which may have empty text, or a text message, which
     * needs a non-blank box. Both address everyone with reservado "nao" and leave the input in its
     * normal state.
     */
    private void Enviar_Mensagem() {

        // FCM_DESTINO and FCM_LOCAL are trimmed in the constructor call, so null becomes "" first.
        if (FCM_DESTINO == null) {
            FCM_DESTINO = "";
        }


        if (FCM_LOCAL == null) {
            FCM_LOCAL = "";
        }


        if (envia_fone) {

            try {

                fala_para_envio_normal = getString(R.string.todos);
            } catch (Exception ignored) {

            }

            if (fala_para_envio_normal == null || fala_para_envio_normal.isEmpty()) {
                fala_para_envio_normal = "Todos";
            }

            reservado_normal = "nao";
            para_envio_normal = "todos";
            mensagem_envio_normal = edt_mensagem.getText().toString();
            fone = Fone;

            pb_send.setVisibility(View.VISIBLE);

            if (mensagem_envio_normal == null || mensagem_envio_normal.isEmpty()) {
                mensagem_envio_normal = "";
            }

            try {

                // Items start in state "enviar", which getTeste_Sair and getTeste_Foto_Enviando
                // look for; a failure here is swallowed and nothing is queued.
                env = new Enviar_Mensagens(call, teste_nome, Nome_Sala, Id_Cadastro, tipo_fone, fone, para_envio_normal, mensagem_envio_normal, reservado_normal, fala_para_envio_normal, Titulo, Nick, Link, Sexo, Interesse, Men_Satus, reser, Data_Nascimento, "enviar", FCM_LOCAL.trim(), FCM_DESTINO.trim());
                adapter_envio.insertItem(env);


            } catch (Exception ignored) {
            }


            try {

                edt_mensagem.setText("");
                edt_mensagem.getText().clear();

                mensagem_envio_normal = "";
                FCM_DESTINO = "";

            } catch (Exception ignored) {
            }


        } else {

            // Whitespace-only text such as "   " is not sent; the box is just cleared.
            if (edt_mensagem.getText().toString().trim().length() > 0) {

                pb_send.setVisibility(View.VISIBLE);


                try {

                    fala_para_envio_normal = getString(R.string.todos);
                } catch (Exception ignored) {

                }

                if (fala_para_envio_normal == null || fala_para_envio_normal.isEmpty()) {
                    fala_para_envio_normal = "Todos";
                }

                reservado_normal = "nao";
                para_envio_normal = "todos";
                mensagem_envio_normal = edt_mensagem.getText().toString();
                fone = "";


                try {

                    env = new Enviar_Mensagens(call, teste_nome, Nome_Sala, Id_Cadastro, tipo_normal, fone, para_envio_normal, mensagem_envio_normal, reservado_normal, fala_para_envio_normal, Titulo, Nick, Link, Sexo, Interesse, Men_Satus, reser, Data_Nascimento, "enviar", FCM_LOCAL.trim(), FCM_DESTINO.trim());
                    adapter_envio.insertItem(env);


                } catch (Exception ignored) {
                }


                try {

                    edt_mensagem.setText("");
                    edt_mensagem.getText().clear();

                    FCM_DESTINO = "";

                } catch (Exception ignored) {
                }

                mensagem_envio_normal = "";

            } else {

                edt_mensagem.getText().clear();
            }
        }


        // After any send the phone card closes and the buttons return to normal for the chat kind.
        if (card_fone.getVisibility() != View.GONE) {

            card_fone.setVisibility(View.GONE);


        }


        if (Nome_Sala.equals("10") || Nome_Sala.equals("10" + UF)) {
            bt_enviar.setVisibility(View.VISIBLE);
        } else {


            if (checker.lacksPermissions(Config.PERMISSIONS_AUDIO)) {

                audioSendButton.setVisibility(View.INVISIBLE);
                bt_enviar.setVisibility(View.VISIBLE);


            } else {

                audioSendButton.setVisibility(View.VISIBLE);
            }


        }


        envia_fone = false;

    }

    /**
     * Wraps EnviarMensagemPrivada so a dialog can run it.
     */
    public Runnable EnviarMensagem_Privada() {

        Runnable run = new Runnable() {
            @Override
            public void run() {
                EnviarMensagemPrivada();

            }

        };

        return run;
    }

    /**
     * Queues a private item from the *_reservado fields, which callers set before running it; the
     * non-blank check reads the box, not mensagem_envio_reservado. The keyboard is hidden and the
     * progress bar shown even when nothing is queued.
     */
    private void EnviarMensagemPrivada() {
        if (FCM_DESTINO == null) {
            FCM_DESTINO = "";
        }

        if (FCM_LOCAL == null) {
            FCM_LOCAL = "";
        }

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        pb_send.setVisibility(View.VISIBLE);

        //Enviando Mensagem para Pvt
        if (envia_fone) {

            if (mensagem_envio_normal == null || mensagem_envio_normal.isEmpty()) {
                mensagem_envio_normal = "";
            }

            fone = Fone;
            env = new Enviar_Mensagens(call, teste_nome, Nome_Sala, Id_Cadastro, tipo_fone, fone, para_envio_reservado, mensagem_envio_reservado, reservado_normal, fala_para_envio_reservado, Titulo, Nick, Link, Sexo, Interesse, Men_Satus, reser, Data_Nascimento, "enviar", FCM_LOCAL.trim(), FCM_DESTINO.trim());
            adapter_envio.insertItem(env);

            edt_mensagem.getText().clear();

            mensagem_envio_normal = "";
            FCM_DESTINO = "";

        } else {

            if (edt_mensagem.getText().toString().trim().length() > 0) {

                fone = "";

                if (mensagem_envio_normal == null || mensagem_envio_normal.isEmpty()) {
                    mensagem_envio_normal = "";
                }

                env = new Enviar_Mensagens(call, teste_nome, Nome_Sala, Id_Cadastro, tipo_normal, fone, para_envio_reservado, mensagem_envio_reservado, reservado_normal, fala_para_envio_reservado, Titulo, Nick, Link, Sexo, Interesse, Men_Satus, reser, Data_Nascimento, "enviar", FCM_LOCAL.trim(), FCM_DESTINO.trim());
                adapter_envio.insertItem(env);
                edt_mensagem.getText().clear();

                mensagem_envio_normal = "";
                FCM_DESTINO = "";


            } else {

                edt_mensagem.getText().clear();
            }


        }


        if (card_fone.getVisibility() != View.GONE) {

            card_fone.setVisibility(View.GONE);


        }


        envia_fone = false;

        if (Nome_Sala.equals("10") || Nome_Sala.equals("10" + UF)) {
            bt_enviar.setVisibility(View.VISIBLE);
        } else {


            if (checker.lacksPermissions(Config.PERMISSIONS_AUDIO)) {

                audioSendButton.setVisibility(View.INVISIBLE);
                bt_enviar.setVisibility(View.VISIBLE);


            } else {
                audioSendButton.setVisibility(View.VISIBLE);
            }


        }

    }

    public Runnable EnviarAudio_Privada() {

        Runnable run = new Runnable() {
            @Override
            public void run() {
                EnviarAudioPrivada();

            }

        };

        return run;
    }

    /**
     * Queues a private audio recorded by Dialog_Enviar_Mensagem, using its file and name; with no
     * file nothing happens.
     */
    private void EnviarAudioPrivada() {


        if (FCM_DESTINO == null) {
            FCM_DESTINO = "";
        }

        if (FCM_LOCAL == null) {
            FCM_LOCAL = "";
        }


        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (Dialog_Enviar_Mensagem.mOutputFile != null) {

            nome_audio = Dialog_Enviar_Mensagem.Nome_Audio;

            // The audio constructor takes the Uri, recipient, reservado and fala_para fields, then
            // the file name and the File.
            env = new Enviar_Mensagens(call, teste_nome, Nome_Sala, Id_Cadastro, tipo_audio, stringMediaPath, para_envio_audio, reservado_audio, fala_para_envio_audio, Titulo, Nick, Link, Sexo, Interesse, Men_Satus, reser, Data_Nascimento, "enviar", nome_audio, Dialog_Enviar_Mensagem.mOutputFile, FCM_LOCAL.trim(), FCM_DESTINO.trim());
            adapter_envio.insertItem(env);

            FCM_DESTINO = "";
        }

    }

    /**
     * Queues the recording just finished here as a public audio, using mOutputFile and Nome_Audio
     * from startrecord.
     */
    private void Enviar_Audio() {


        if (FCM_DESTINO == null) {
            FCM_DESTINO = "";
        }

        if (FCM_LOCAL == null) {
            FCM_LOCAL = "";
        }

        try {

            fala_para_envio_audio = getString(R.string.todos);
        } catch (Exception ignored) {

        }

        if (fala_para_envio_audio == null || fala_para_envio_audio.isEmpty()) {
            fala_para_envio_audio = "Todos";
        }

        reservado_audio = "nao";
        para_envio_audio = "todos";

        nome_audio = Nome_Audio;

        env = new Enviar_Mensagens(call, teste_nome, Nome_Sala, Id_Cadastro, tipo_audio, stringMediaPath, para_envio_audio, reservado_audio, fala_para_envio_audio, Titulo, Nick, Link, Sexo, Interesse, Men_Satus, reser, Data_Nascimento, "enviar", nome_audio, mOutputFile, FCM_LOCAL.trim(), FCM_DESTINO.trim());
        adapter_envio.insertItem(env);

        FCM_DESTINO = "";
    }

    /**
     * Wraps the public image send for a dialog.
     */
    public Runnable EnviarArquivo() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Enviar_Mensagem_Arquivo();

            }

        };

        return run;

    }

    /**
     * Wraps the private image send for a dialog.
     */
    public Runnable EnviarArquivo_Privado() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                EnviarArquivoPrivado();

            }

        };

        return run;

    }

    /**
     * Queues a private image from stringMediaPath and the *_arquivo_reservado fields; a failure is
     * swallowed and nothing is queued.
     */
    private void EnviarArquivoPrivado() {
        if (FCM_DESTINO == null) {
            FCM_DESTINO = "";
        }

        if (FCM_LOCAL == null) {
            FCM_LOCAL = "";
        }

        try {

            if (mensagem_envio_arquivo == null || mensagem_envio_arquivo.isEmpty()) {
                mensagem_envio_arquivo = "";
            }
        } catch (Exception ignored) {
        }

        try {


            env = new Enviar_Mensagens(call, teste_nome, Nome_Sala, Id_Cadastro, tipo_imagem, stringMediaPath, mensagem_envio_arquivo_reservado, para_envio_arquivo_reservado, reservado_arquivo, fala_para_envio_arquivo_reservado, Titulo, Nick, Link, Sexo, Interesse, Men_Satus, reser, Data_Nascimento, "enviar", FCM_LOCAL.trim(), FCM_DESTINO.trim());
            adapter_envio.insertItem(env);
            FCM_DESTINO = "";
        } catch (Exception ignored) {
        }

    }

    /**
     * Queues a public image from stringMediaPath with mensagem_envio_arquivo as caption, "" when
     * absent.
     */
    private void Enviar_Mensagem_Arquivo() {


        if (FCM_DESTINO == null) {
            FCM_DESTINO = "";
        }

        if (FCM_LOCAL == null) {
            FCM_LOCAL = "";
        }

        try {

            fala_para_envio_arquivo = getString(R.string.todos);
        } catch (Exception ignored) {

        }

        if (fala_para_envio_arquivo == null || fala_para_envio_arquivo.isEmpty()) {
            fala_para_envio_arquivo = "Todos";
        }

        reservado_arquivo = "nao";
        para_envio_arquivo = "todos";


        if (mensagem_envio_arquivo == null || mensagem_envio_arquivo.isEmpty()) {
            mensagem_envio_arquivo = "";
        }

        try {


            env = new Enviar_Mensagens(call, teste_nome, Nome_Sala, Id_Cadastro, tipo_imagem, stringMediaPath, mensagem_envio_arquivo, para_envio_arquivo, reservado_arquivo, fala_para_envio_arquivo, Titulo, Nick, Link, Sexo, Interesse, Men_Satus, reser, Data_Nascimento, "enviar", FCM_LOCAL.trim(), FCM_DESTINO.trim());
            adapter_envio.insertItem(env);
            FCM_DESTINO = "";
        } catch (Exception ignored) {
        }

    }

    /**
     * Wraps the public video send for a dialog.
     */
    public Runnable EnviarVideo() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Enviar_Mensagem_Video();

            }

        };

        return run;

    }

    /**
     * Wraps the private video send for a dialog.
     */
    public Runnable EnviarVideo_Privado() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                EnviarVideoPrivado();

            }

        };

        return run;

    }

    /**
     * Same fields as the private image, with tipo_video.
     */
    private void EnviarVideoPrivado() {

        if (FCM_DESTINO == null) {
            FCM_DESTINO = "";
        }

        if (FCM_LOCAL == null) {
            FCM_LOCAL = "";
        }

        if (mensagem_envio_arquivo == null || mensagem_envio_arquivo.isEmpty()) {
            mensagem_envio_arquivo = "";
        }

        try {


            env = new Enviar_Mensagens(call, teste_nome, Nome_Sala, Id_Cadastro, tipo_video, stringMediaPath, mensagem_envio_arquivo_reservado, para_envio_arquivo_reservado, reservado_arquivo, fala_para_envio_arquivo_reservado, Titulo, Nick, Link, Sexo, Interesse, Men_Satus, reser, Data_Nascimento, "enviar", FCM_LOCAL.trim(), FCM_DESTINO.trim());
            adapter_envio.insertItem(env);
            FCM_DESTINO = "";
        } catch (Exception ignored) {
        }

    }

    /**
     * Same as the public image, with tipo_video.
     */
    private void Enviar_Mensagem_Video() {


        if (FCM_DESTINO == null) {
            FCM_DESTINO = "";
        }

        if (FCM_LOCAL == null) {
            FCM_LOCAL = "";
        }

        try {

            fala_para_envio_arquivo = getString(R.string.todos);
        } catch (Exception ignored) {

        }

        if (fala_para_envio_arquivo == null || fala_para_envio_arquivo.isEmpty()) {
            fala_para_envio_arquivo = "Todos";
        }

        reservado_arquivo = "nao";
        para_envio_arquivo = "todos";


        if (mensagem_envio_arquivo == null || mensagem_envio_arquivo.isEmpty()) {
            mensagem_envio_arquivo = "";
        }

        try {


            env = new Enviar_Mensagens(call, teste_nome, Nome_Sala, Id_Cadastro, tipo_video, stringMediaPath, mensagem_envio_arquivo, para_envio_arquivo, reservado_arquivo, fala_para_envio_arquivo, Titulo, Nick, Link, Sexo, Interesse, Men_Satus, reser, Data_Nascimento, "enviar", FCM_LOCAL.trim(), FCM_DESTINO.trim());
            adapter_envio.insertItem(env);
            FCM_DESTINO = "";
        } catch (Exception ignored) {
        }

    }

    //Favoritos
    private void Adcionar_Favoritos(final String id_sala, final String id_cadastro) {

        // "ok" and "add" both leave the chat in favourites and swap the menu to remove-favourite,
        // differing only in the message; any other answer shows the system error.
        InicioDialog();
        postRequest_favorito = new StringRequest(Request.Method.POST, "https://app-server.example/app/adicionar_favoritos_111.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                String status = null;
                try {
                    JSONObject json = null;
                    json = new JSONObject(response);
                    status = json.getString("resposta");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (status != null && status.trim().equals("ok")) {
                    if (instance != null) {
                        SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.sala_adicionada));

                        if (mOptionsMenu != null) {
                            mOptionsMenu.findItem(R.id.favorito).setVisible(false);
                            mOptionsMenu.findItem(R.id.remov_favorito).setVisible(true);
                        }
                    }


                } else if (status != null && status.trim().equals("add")) {

                    if (instance != null) {
                        SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.sala_ja_add));
                        if (mOptionsMenu != null) {
                            mOptionsMenu.findItem(R.id.favorito).setVisible(false);
                            mOptionsMenu.findItem(R.id.remov_favorito).setVisible(true);
                        }
                    }
                } else {
                    alertaErro();

                }


                FimDialog();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FimDialog();

                alertaInternet();
                Toast.makeText(Chat_Activity.context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

            }

        }) {

            @Override
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
                Map<String, String> param = new Hashtable<String, String>();


                param.put("id_sala", id_sala);
                param.put("id_cadastro", id_cadastro);
                return param;
            }
        };

        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest_favorito, "Volley_chat");
        }
    }

    /**
     * The age is the parsed birth date plus the anos word, and stays null when the date cannot be
     * parsed; the dialog gets report and block-list actions.
     */
    private void CarregarInfo(Context context, String id_criador, String link_criador,
                              String nome_criador, String dataNascimento, String sexo_criador,
                              String interesse_criador, String link_icone, String titulo,
                              String com_imagem, String descricao_sala) {

        String idade = null;

        try {
            idade = String.valueOf(Diversas.idaddeString(dataNascimento)) + " " + context.getString(R.string.anos);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (instance != null) {
            try {
                AlertaDialog alerta = new AlertaDialog();
                alerta.AlertaInfoSala(context, id_criador, link_criador, nome_criador, idade, sexo_criador, interesse_criador, link_icone, titulo, com_imagem, descricao_sala, Denunciar(id_criador), Bloqueados());
            } catch (Exception ignored) {
            }


        }


    }

    /**
     * Opens the block list with teste "meus".
     */
    private Runnable Bloqueados() {
        Runnable run = new Runnable() {
            public void run() {


                Intent intent = new Intent(Chat_Activity.context, Bloqueados_Activity.class);
                intent.putExtra("id_sala", Nome_Sala.trim());
                intent.putExtra("teste", "meus");
                startActivity(intent);


            }
        };
        return run;
    }

    /**
     * Opens the block list with teste "sala".
     */
    private Runnable Bloqueados_Sala() {
        Runnable run = new Runnable() {
            public void run() {


                Intent intent = new Intent(Chat_Activity.context, Bloqueados_Activity.class);
                intent.putExtra("id_sala", Nome_Sala.trim());

                intent.putExtra("teste", "sala");
                startActivity(intent);


            }
        };
        return run;
    }

    /**
     * Opens the report list for this chat.
     */
    private Runnable Denuncias_Sala() {
        Runnable run = new Runnable() {
            public void run() {


                Intent intent = new Intent(Chat_Activity.context, Denuncias_Na_Sala_Activity.class);
                startActivity(intent);


            }
        };
        return run;
    }

    /**
     * Fetches any existing report by this user, then opens the report dialog with its text and
     * with confirm and delete actions.
     */
    private Runnable Denunciar(String id) {
        final String ID = id;
        Runnable run = new Runnable() {
            public void run() {

                Denuncia = "";
                InicioDialog();
                postRequest_verifica_denuncia = new StringRequest(Request.Method.POST, "https://app-server.example/app/verificar_denuncia_sala_111.php", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        FimDialog();

                        if (response != null) {

                            // A blank body becomes "", otherwise trailing whitespace is stripped;
                            // the text is shown as the current report.
                            if (response.trim().length() == 0) {
                                response = "";
                            } else {
                                response = response.replaceAll("\\s+$", "");
                            }

                            if (instance != null) {

                                try {
                                    AlertaDialog alerta = new AlertaDialog();
                                    alerta.dialogDenunciar(activity, ID, context.getString(R.string.denunciar_sala), response, link_icone, Titulo, OKDenunciar(), ExcluirDenuncia());
                                } catch (Exception ignored) {
                                }


                            }

                        } else {
                            if (instance != null) {
                                SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.erroSistema));
                            }
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FimDialog();

                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                    }

                }) {

                    @Override
                    protected Map<String, String> getParams()
                            throws com.android.volley.AuthFailureError {
                        Map<String, String> param = new Hashtable<String, String>();

                        param.put("id_denunciante", Id_Cadastro.trim());
                        // The request uses the id_criador field, independent of the id this
                        // runnable holds.
                        param.put("id_destino", id_criador.trim());
                        param.put("id_sala", Nome_Sala.trim());


                        return param;
                    }

                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        String parsed;
                        try {
                            parsed = new String(response.data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            parsed = null;
                            e.printStackTrace();
                        }
                        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        return headers;
                    }
                };
                if (instance != null) {
                    CustomApplication.getInstance().addToRequestQueue(postRequest_verifica_denuncia, "Volley_chat");
                }

            }
        };
        return run;
    }

    /**
     * Admins report without limit; others are limited through cont_denuncia, data_denuncia and
     * data_denuncia_ini.
     */
    public Runnable OKDenunciar() {
        Runnable run = new Runnable() {
            public void run() {


                Boolean adm = false;

                if (PreferencesUtil.recuperarPreference(activity, "cont_adm") != null) {

                    int cont_adm = Integer.valueOf(PreferencesUtil.recuperarPreference(activity, "cont_adm"));

                    for (int a = 0; a < cont_adm; a++) {

                        if (PreferencesUtil.recuperarPreference(activity, "id_cadastro").equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(a)))) {

                            adm = true;
                        }

                    }
                }


                if (adm) {
                    Denuncia();
                } else {

                    // With cont_denuncia at "3", today's date is stored as dd/MM/yyyy and the
                    // count reset to "0"; the attempt is then blocked when that date equals
                    // data_denuncia_ini.
                    if (PreferencesUtil.recuperarPreference(context, "cont_denuncia") != null && Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_denuncia").trim()) >= 3) {

                        Date date = new Date(System.currentTimeMillis());

                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        String data_formatada = sdf.format(date);

                        PreferencesUtil.gravarPreference(context, "data_denuncia", data_formatada);
                        PreferencesUtil.gravarPreference(context, "cont_denuncia", "0");
                    }

                    if (PreferencesUtil.recuperarPreference(context, "data_denuncia") != null && PreferencesUtil.recuperarPreference(context, "data_denuncia_ini") != null) {

                        if (PreferencesUtil.recuperarPreference(context, "data_denuncia").equals(PreferencesUtil.recuperarPreference(context, "data_denuncia_ini"))) {
                            try {
                                AlertaDialog alerta = new AlertaDialog();
                                alerta.DialogAlerta(context, context.getString(R.string.denunciar), context.getString(R.string.limite_denuncia), context.getString(R.string.ok));
                            } catch (Exception ignored) {
                            }
                        } else {
                            Denuncia();
                        }
                    } else {
                        Denuncia();
                    }

                }


            }
        };
        return run;
    }

    /**
     * The count rises before the request, so failed reports also count toward the limit;
     * "resposta" "1" means accepted.
     */
    private void Denuncia() {

        if (PreferencesUtil.recuperarPreference(context, "cont_denuncia") != null) {

            int conta = Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_denuncia").trim());

            conta++;
            PreferencesUtil.gravarPreference(context, "cont_denuncia", String.valueOf(conta));


        } else {

            PreferencesUtil.gravarPreference(context, "cont_denuncia", "1");
        }
        InicioDialog();
        postRequest_denunciar = new StringRequest(Request.Method.POST, "https://app-server.example/app/denunciar_sala_111.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                FimDialog();

                String status = null;
                try {
                    JSONObject json = null;
                    json = new JSONObject(response);
                    status = json.getString("resposta");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (status != null && status.trim().equals("1")) {
                    if (instance != null) {
                        SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.denuncia_inserida));
                    }

                } else {

                    if (instance != null) {
                        SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.erro_servidor));
                    }


                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FimDialog();

                if (instance != null) {
                    SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.erro_servidor));
                }
                Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();

            }

        }) {

            @Override
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
                Map<String, String> param = new Hashtable<String, String>();

                param.put("id_denunciante", Id_Cadastro.trim());
                param.put("id_sala", Nome_Sala.trim());
                param.put("nome_sala", Titulo.trim());
                param.put("id_destino", id_criador.trim());
                // Denuncia holds the report text; Denunciar resets it to "" before the dialog.
                param.put("denuncia", Denuncia);

                return param;
            }
        };
        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest_denunciar, "Volley_chat");
        }
    }

    /**
     * Delete action of the report dialog; "resposta" "1" means removed.
     */
    public Runnable ExcluirDenuncia() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                InicioDialog();

                postRequest_exc_denuncia = new StringRequest(Request.Method.POST, "https://app-server.example/app/excluir_denuncia_sala_111.php", new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        FimDialog();

                        String status = null;
                        try {
                            JSONObject json = null;
                            json = new JSONObject(response);
                            status = json.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (status != null && status.trim().equals("1")) {
                            if (instance != null) {
                                SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.denuncia_excluida));
                            }

                        } else {

                            if (instance != null) {
                                SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.erroSistema));
                            }


                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FimDialog();

                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                    }

                }) {

                    @Override
                    protected Map<String, String> getParams()
                            throws com.android.volley.AuthFailureError {
                        Map<String, String> param = new Hashtable<String, String>();

                        param.put("id_denunciante", Id_Cadastro.trim());
                        param.put("id_destino", id_criador.trim());
                        param.put("id_sala", Nome_Sala.trim());


                        return param;
                    }
                };
                if (instance != null) {
                    CustomApplication.getInstance().addToRequestQueue(postRequest_exc_denuncia, "Volley_chat");
                }


            }
        };

        return run;
    }

    /**
     * "ok" swaps the menu back to favourite; any other answer shows the system error.
     */
    private void Remover_Favoritos(final String id_sala, final String id_cadastro) {

        InicioDialog();
        postRequest_remv_favoritos = new StringRequest(Request.Method.POST, "https://app-server.example/app/remover_favoritos_111.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                String status = null;
                try {
                    JSONObject json = null;
                    json = new JSONObject(response);
                    status = json.getString("resposta");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (status != null && status.trim().equals("ok")) {
                    if (instance != null) {
                        SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.sala_removida));

                        if (mOptionsMenu != null) {
                            mOptionsMenu.findItem(R.id.favorito).setVisible(true);
                            mOptionsMenu.findItem(R.id.remov_favorito).setVisible(false);
                        }
                    }

                } else {
                    alertaErro();
                }


                FimDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FimDialog();
                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
            }

        }) {

            @Override
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
                Map<String, String> param = new Hashtable<String, String>();


                param.put("id_sala", id_sala);
                param.put("id_cadastro", id_cadastro);

                return param;
            }
        };
        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest_remv_favoritos, "Volley_chat");
        }
    }

    /**
     * "rem" shows remove-favourite, "add" or any other answer shows favourite, and errors leave
     * the menu unchanged; nothing changes while mOptionsMenu is still null.
     */
    private void Verifica_Favoritos(final String id_sala, final String id_cadastro) {


        postRequest_verifica_favoritos = new StringRequest(Request.Method.POST, "https://app-server.example/app/verificar_favoritos_111.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                String status = null;
                try {
                    JSONObject json = null;
                    json = new JSONObject(response);
                    status = json.getString("resposta");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (status != null && status.trim().equals("rem")) {

                    if (instance != null) {

                        if (mOptionsMenu != null) {
                            mOptionsMenu.findItem(R.id.remov_favorito).setVisible(true);
                        }

                    }

                } else if (status != null && status.trim().equals("add")) {

                    if (instance != null) {

                        if (mOptionsMenu != null) {
                            mOptionsMenu.findItem(R.id.favorito).setVisible(true);
                        }

                    }

                } else {

                    if (instance != null) {

                        if (mOptionsMenu != null) {
                            mOptionsMenu.findItem(R.id.favorito).setVisible(true);
                        }

                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

        }) {

            @Override
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
                Map<String, String> param = new Hashtable<String, String>();


                param.put("id_sala", id_sala);
                param.put("id_cadastro", id_cadastro);

                return param;
            }
        };
        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest_verifica_favoritos, "Volley_chat");
        }
    }

    private void startPermissionsActivity(String[] permission) {
        // Request code 0.
        PermissionsActivity.startActivityForResult(this, 0, permission);
    }

    /**
     * Loads one page of Limit2 older messages above the first shown item; antigas is false until
     * the answer, so the scroll listener cannot start a second request.
     */
    private void Carrega_Mensagens_Antigas() {
        pg.setVisibility(View.VISIBLE);
        antigas = false;

        // The oldest shown id is the paging cursor; with an empty list the fixed value below is
        // sent.
        if (adapter.getItemCount() > 0) {

            men = (Mensagens) adapter.getItem(0);
            id_menor = men.getId().trim();
        } else {
            id_menor = "9999999999999";
        }

        try {

            // With more than 10 items, a two-argument Mensagens with the cursor id and the value 2
            // goes on top before the older rows arrive.
            if (adapter.getItemCount() > 10) {
                men = new Mensagens(id_menor, 2);
                adapter.insertItemPosition(0, men);
                adapter.notifyItemInserted(0);
            }

        } catch (Exception ignored) {
        }


        postRequest2 = new StringRequest(Request.Method.POST, url_retorno_coversas_antigas, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                pg.setVisibility(View.GONE);

                try {

                    jArray = new JSONArray(response);

                    // A page shorter than 20 ends paging until the list bottom sets antigas true
                    // again.
                    if (jArray.length() < Integer.valueOf(Limit2)) {

                        antigas = false;
                    }

                    if (jArray.length() == 0) {

                        antigas = false;

                        // Empty pages and unreadable answers also return with antigas false.
                        return;

                    } else {

                        // Each row goes to index 0, reversing the array order; posicao keeps the
                        // row count.
                        posicao = jArray.length();

                        for (int entrys = 0; entrys < jArray.length(); entrys++) {

                            JSONObject json_data = null;

                            json_data = jArray.getJSONObject(entrys);


                            Boolean menss = false;


                            if (json_data.getString("id_cadastro").trim().equals(Id_Cadastro)) {
                                menss = true;
                            } else {
                                menss = false;
                            }

                            men = new Mensagens(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""), json_data.getString("nick"), json_data.getString("mensagem"), json_data.getString("data"), json_data.getString("id_cadastro"), json_data.getString("link_foto"), json_data.getString("sexo"), json_data.getString("interesse"), json_data.getString("tipo"), json_data.getString("destino"), json_data.getString("link_arquivo"), json_data.getString("data_nas"), json_data.getString("reservado"), json_data.getString("fala_para"), json_data.getString("men_status"), json_data.getString("status"), json_data.getString("reser"), menss ? CustomAdapter_Mensagens_RecicleView.TYPE_ENVIADAS : CustomAdapter_Mensagens_RecicleView.TYPE_RECEBIDAS, json_data.getString("fcm"), Diversas.Retorno_Preview_Link(json_data.getString("mensagem")), null, null, null, null, null);


                            adapter.insertItemPosition(0, men);
                            adapter.notifyItemInserted(0);
                        }


                    }


                } catch (JSONException e) {
                    Log.e("log_erro_retor_conv3", "Error parsing data " + e.toString());

                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                    return;

                }


                // The refresh starts at posicao, the first item present before this page: 12 items
                // plus the extra item make 13, a 20-row page makes 33, and index 20 is that extra
                // item.
                adapter.notifyItemRangeChanged(posicao, CustomAdapter_Mensagens_RecicleView.modelList.size());

                antigas = true;

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                // A network error allows a retry on the next stop near the top.
                antigas = true;

                pg.setVisibility(View.GONE);

            }

        }) {

            @Override
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
                Map<String, String> param = new Hashtable<String, String>();

                param.put("nome_sala", Nome_Sala);
                param.put("id_cadastro", Id_Cadastro);
                param.put("id", id_menor);
                param.put("limit", Limit2);


                return param;
            }

        };

        if (instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest2, "Volley_chat");
        }
    }

    /**
     * Ticks once a second while recording and shows mm:ss, minutes taken modulo one hour.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {

            // 75,400 ms shows "01:15" and 3,725,000 ms shows "02:05".
            timeInMilliseconds = System.currentTimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;
            final String hms = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(updatedTime)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                            .toHours(updatedTime)),
                    TimeUnit.MILLISECONDS.toSeconds(updatedTime)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                            .toMinutes(updatedTime)));

            long seconds = TimeUnit.MILLISECONDS.toSeconds(updatedTime)
                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(updatedTime));
            System.out.println(seconds + " hms " + hms);

            // The timer thread cannot touch views, so the label is set on the UI thread.
            Chat_Activity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (recordTimeText != null) {
                            recordTimeText.setText(hms);
                        }

                    } catch (Exception ignored) {
                    }


                }
            });

        }


    }

    /**
     * Entry point for single messages delivered from outside this screen; it reads the activity's
     * static state, so it depends on the fields onCreate sets.
     */
    public static class Carregar {


        /**
         * Inserts a pushed message at once when its id is exactly one above the newest known id,
         * otherwise triggers a catch-up fetch; pushes during start-up or a running fetch are
         * dropped.
         */
        public void Carregar_BuscarMensagens(String id, String nick, String mensagem, String data, String id_cadastro, String link_foto, String sexo, String interesse, String tipo, String destino, String link_arquivo, String data_nas, String reservado, String fala_para, String men_status, String status, String reser, String fcm) {

            Log.e("Carregar_BuscarM", "ID: " + id);
            Log.e("Carregar_BuscarM", "Reservado: " + reservado);
            Boolean menss = false;

            // Every backslash is removed, so a message received as it\'s shows as it's.
            String msg = mensagem.replace("\\", "");
            if (!recebendo) {


                // While BuscarMensagens is in flight the preference equals buscando and the push
                // is dropped; that fetch's result covers it.
                if (PreferencesUtil.recuperarPreference(context, buscando) == null || !PreferencesUtil.recuperarPreference(context, buscando).equals(buscando)) {


                    // Without a baseline the newest shown id is used, or "0" for an empty list.
                    if (id_teste == null) {

                        if (adapter.getItemCount() > 0) {

                            men = (Mensagens) adapter.getItem(adapter.getItemCount() - 1);
                            id_teste = men.getId().trim();
                        } else {
                            id_teste = "0";
                        }

                    }

                    if (id != null) {

                        // Both ids are reduced to digits: baseline 41 and id 42 insert now; id 44
                        // is a gap, so the baseline moves to 44 and BuscarMensagens asks for
                        // everything newer than the last shown item.
                        if (Integer.valueOf(id.trim().replaceAll("\\D*", "")) - Integer.valueOf(id_teste.trim().replaceAll("\\D*", "")) == 1) {

                            id_teste = id;

                            Log.e("Carregar_BuscarM", "carregou 1");

                            if (id_cadastro.trim().equals(Id_Cadastro.trim())) {
                                menss = true;
                            } else {
                                menss = false;
                            }

                            // Only public messages, or private ones whose destino is this user,
                            // are shown; others just advance the baseline.
                            if (reservado.equals("nao") || (reservado.equals("sim") && destino.equals(Id_Cadastro.trim()))) {

                                Log.e("Carregar_BuscarM", "carregou 2");


                                if (Verificar_Mensagem(id.trim().replaceAll("\\D*", ""))) {

                                    men = new Mensagens(id.trim().replaceAll("\\D*", ""), nick, msg, data, id_cadastro, link_foto, sexo, interesse, tipo, destino, link_arquivo, data_nas, reservado, fala_para, men_status, status, reser, menss ? CustomAdapter_Mensagens_RecicleView.TYPE_ENVIADAS : CustomAdapter_Mensagens_RecicleView.TYPE_RECEBIDAS, fcm, Diversas.Retorno_Preview_Link(msg), null, null, null, null, null);
                                    adapter.insertItem(men);

                                    // Counts this message and any extra item; reset below when the
                                    // list follows the bottom.
                                    contador++;

                                    cont_anuncio++;


                                    if (cont_anuncio >= 25) {

                                        cont_anuncio = 0;
                                        men = new Mensagens(id.trim().replaceAll("\\D*", ""), 2);
                                        adapter.insertItem(men);

                                        contador++;

                                    }



                                }

                                // Same follow-and-trim logic as BuscarMensagens.
                                if (rolar_barra) {

                                    contador = 0;

                                    cont_adapter = adapter.getItemCount() - 1;

                                    if (smoothScrolle.isRunning()) {
                                        smoothScrolle.setTargetPosition(cont_adapter);
                                        Log.e("smoothScrolle", "isRunning()");
                                    } else {

                                        Log.e("smoothScrolle", "new");

                                        smoothScrolle = new LinearSmoothScroller(context) {
                                            @Override
                                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                                return SPEED / displayMetrics.densityDpi;

                                            }
                                        };
                                        smoothScrolle.setTargetPosition(cont_adapter);

                                        layoutManager.startSmoothScroll(smoothScrolle);
                                    }

                                    if (adapter != null && adapter.getItemCount() > 60) {

                                        int tam = adapter.getItemCount() - 40;

                                        for (int mens = 0; mens < tam; mens++) {

                                            adapter.removerItem(0);

                                            Log.e("Removeu", "posição = 0");
                                        }


                                    }

                                } else {

                                    txt_contador.setText(String.valueOf(contador));

                                    if (fab_contador.getVisibility() != View.VISIBLE) {
                                        fab_contador.setVisibility(View.VISIBLE);
                                    }

                                    if (txt_contador.getVisibility() != View.VISIBLE) {
                                        txt_contador.setVisibility(View.VISIBLE);
                                    }

                                }


                            } else {

                                Log.e("Carregar_BuscarM", "Não Carregou");

                                id_teste = id;
                            }

                        } else {


                            Log.e("Carregar_BuscarM", "buscou1");
                            id_teste = id;
                            BuscarMensagens();
                        }
                    } else {

                        Log.e("Carregar_BuscarM", "buscou2");
                        // A null id cannot be compared, so a full catch-up runs.
                        id_teste = id;
                        BuscarMensagens();
                    }


                }

            } else {
                Log.e("recebendo", "true");

            }


        }


    }


}
