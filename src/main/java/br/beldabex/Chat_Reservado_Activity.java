/*
 * Runs a one-to-one private chat screen. It reads the partner's identity from the launching
 * intent, reads the local profile from the local database, and loads messages through Volley POST
 * requests into a vertical RecyclerView adapter. Nearly all state sits in static fields, so the
 * static helpers and the nested Carregar class can add incoming messages and drive scrolling
 * without holding an instance. onCreate builds the views and banner; onCreateOptionsMenu starts
 * Verificar_Bloqueio, which calls InicioChat for the latest page; an idle scroll at the top
 * fetches older pages, and BuscarMensagens appends newer ones. Outgoing text, phone, audio, image
 * and video items are queued into a second, horizontal adapter, and Sair_Nova_Conversa tears
 * everything down when the user leaves.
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
import android.graphics.drawable.BitmapDrawable;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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

import classes.diversas.adapter.Adapter_Enviar_Mensagens_Reservado;
import classes.diversas.adapter.CustomAdapter_Chat_Reservado_RecicleView2;
import classes.diversas.bancos.DBAdapter;
import classes.diversas.model.Cadastro;
import classes.diversas.model.Enviar_Mensagens;
import classes.diversas.model.Mensagens;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Config;
import classes.diversas.util.Converte_Imagens;
import classes.diversas.util.Diversas;
import classes.diversas.util.FrameLayoutFixed;
import classes.diversas.util.ImagemCircular;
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
import com.google.firebase.iid.FirebaseInstanceId;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dmax.dialog.SpotsDialog;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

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

public class Chat_Reservado_Activity extends AppCompatActivity implements MediaRecorder.OnInfoListener  {

    /**
     * Static handle to the running screen, set in onCreate and onResume, so static methods,
     * dialogs and Sair_Nova_Conversa can reach the current activity.
     */
    public static AppCompatActivity activity;
    /**
     * Static context used by static helpers and Volley callbacks for toasts and strings; onResume
     * points it at the visible instance again.
     */
    private static Context context;
    private View recordPanel;
    private static ImageButton audioSendButton;
    private RelativeLayout linear_anuncio;
    private TextView recordTimeText;
    /**
     * Recordings whose elapsed time is below 1100 ms are deleted by finishRecord instead of being
     * sent.
     */
    private final int MIN_INTERVAL_TIME = 1100;
    /**
     * 500 * 1000 = 500,000 ms (8 min 20 s), passed to setMaxDuration; reaching it fires onInfo,
     * which ends the recording.
     */
    private final int MAX_INTERVAL_TIME = 500*1000;
    /**
     * Byte cap, 3,000,000, passed to setMaxFileSize; reaching it fires onInfo the same way the
     * duration limit does.
     */
    private final int MAX_FILE_SIZE = 3000000;
    /**
     * Wall-clock time in ms taken right after prepare(); MyTimerTask and finishRecord subtract it
     * to get the elapsed recording time.
     */
    private long startTime = 0;
    private MediaRecorder mRecorder;
    FrameLayoutFixed linear_rec;
    /**
     * File of the current recording, produced by getOutputFile; it is deleted on cancel or when
     * too short, and otherwise handed to Enviar_Audio.
     */
    private static File mOutputFile;

    /**
     * Uri of the image or video to send; it is public so another screen can set it before
     * EnviarArquivo or EnviarVideo_Privado runs.
     */
    public static Uri stringMediaPath;

    public static DrawerLayout tela_wallpaper;

    private static ImageButton btn_anexos;

    private static RecyclerView recyclerView;
    private static RecyclerView recyclerView_envia;
    public static Mensagens men;
    public static Enviar_Mensagens env;
    /**
     * Shared parse buffer; every response handler overwrites it with its own array before reading
     * it.
     */
    private static JSONArray jArray;
    private SpotsDialog pDialog;
    /**
     * Doubles as a preference key and a value: the preference holds "buscando" while a message
     * fetch is pending and "nao" once it ends.
     */
    public static String buscando="buscando";
    public static LinearLayoutManager layoutManager;
    public static LinearLayoutManager layoutManager_envia;
    public static CustomAdapter_Chat_Reservado_RecicleView2 adapter;
    public static Adapter_Enviar_Mensagens_Reservado adapter_envio;
    /**
     * Local user id from the first database row; it decides which messages are drawn as sent (left
     * = 1) and is sent as id_cadastro.
     */
    private static String Id_Cadastro;
    /**
     * Partner id from the "id_destino" extra; it is sent in every request and used to build the
     * notification id and preference keys.
     */
    public static String Id_Destino;
    private static String Nick_Local,Link_Local,Sexo_Local,Interesse_Local,Men_Status_Local,Data_Nascimento_Local;
    private static String Nick;
    /**
     * Gate for fetching older messages; false while such a fetch is pending or once the server
     * returns an empty page.
     */
    public static Boolean antigas = true;
    /**
     * Push tokens of the local user and the partner; the send methods turn null into "" before
     * calling trim().
     */
    private static String FCM_LOCAL,FCM_DESTINO;
    public static ImageButton fab_contador;
    public static TextView txt_contador;
    private static AdView adView_1,adView_2,adView_3;
    /**
     * True while the list is scrolled to the bottom; new messages then auto-scroll, and when false
     * the unread counter button is shown.
     */
    public static Boolean rolar_barra;
    public static EmojiconEditText edt_mensagem;


    public static String Status,Sexo;
    /**
     * Status_Perfil is compared with "on", "off" and "exc" to choose the toolbar subtitle;
     * Reservado is compared with "off" and "con" in onCreateOptionsMenu.
     */
    static String Status_Perfil,Reservado;
    private static String Link;
    public static RecyclerView.SmoothScroller smoothScroller;
    /**
     * Numerator of the scroll speed in ms per pixel: 400 / densityDpi, so a 320 dpi screen gives
     * 1.25 ms for each pixel scrolled.
     */
    public static float SPEED = 400f;

    private Cadastro cadastro;

    private static String fone;
    private static String Fone;
    /**
     * True when the local profile has a phone number; it makes the phone entry visible in the
     * attachment popup.
     */
    public static Boolean teste_menu_fone=false;
    /**
     * When true, Enviar_Mensagem sends a phone-card message even if the text box is empty.
     */
    public static Boolean envia_fone=false;
    EmojIconActions emojIcon;
    static ImageView emojiButton, bt_enviar;
    static ImageButton bt_cancelar;
    public static ProgressBar pb_send;
    /**
     * Index of the last adapter item, used as the smooth-scroll target after new messages arrive.
     */
    public static int cont_adapter;
    /**
     * Non-null only while this chat is active; requests are queued and snackbars shown only when
     * it is set, and every exit path clears it.
     */
    public static Chat_Reservado_Activity instance;

    static TextView txt_header_titulo;
    static TextView txt_header_on;
    static ImageView img_header_titulo;
    static RelativeLayout relative_info;
    public static String mensagem_envio_normal;
    public static String mensagem_envio_audio;
    public static String mensagem_envio_arquivo;
    /**
     * Passed unchanged into each queued Enviar_Mensagens item.
     */
    static Call<String> call = null;

    /**
     * Timer, task and handler used by setSubTitle to restore the status subtitle 3 s after a
     * temporary subtitle is shown.
     */
    static Timer timer2 = null;
    static TimerTask myTimerTask = null;
    static Handler handler;

    static StringRequest string_ExcluirMensagem = null;
    public static String nome_audio;
    static String Nome_Audio;

    private static CardView card_fone;
    private static TextView txt_fone;
    public static String id;
    static StringRequest string_BuscarMensagens = null;
    private DBAdapter datasource;
    private ImageLoader imageLoader;
    /**
     * id_mensagem_maior holds the newest loaded id, sent as id_maior, and is reset to "0" on exit;
     * id_menor holds the oldest id, sent when paging backwards.
     */
    public static String id_teste,id_mensagem_maior="0",id_menor;
    private ProgressBar pb;

    /**
     * Kept so that asynchronous block and unblock responses can toggle menu items after
     * onCreateOptionsMenu has returned.
     */
    static Menu mOptionsMenu;
    private Menu menu;
    ProgressBar pg;
    private static ImagemCircular roundedImage;
    static PermissionsChecker checker;

    private static Toolbar toolbar;
    private static ImageButton fechar_card_fone;

    /**
     * Handler bound to the main looper, so runOnUI can be called from any thread.
     */
    public static Handler UIHandler =  new Handler(Looper.getMainLooper());
    RelativeLayout card;
    CardView card2;

    /**
     * Number of new messages that arrived while the user was scrolled away from the bottom; it is
     * shown in txt_contador.
     */
    static int contador = 0;
    static Boolean teste_mensagem = true;

    static StringRequest postRequest2=null,postRequest=null;
    /**
     * True while InicioChat is pending; the scroll listener ignores idle events then, so no
     * older-page fetch overlaps the first load.
     */
    static Boolean recebendo = false;
    int posicao;

    /**
     * Set true on press; it becomes false when the user slides to cancel or a recorder limit is
     * hit, and finishRecord sends only while it is true.
     */
    private static Boolean Enviar_Audio;
    private static int currentFirstVisibleItem, currentVisibleItemCount;
    /**
     * Page sizes sent as "limit"; a reply shorter than this tells InicioChat or
     * Carrega_Mensagens_Antigas that no more rows remain.
     */
    private static String Limit1 = "20";
    private static String Limit2 = "20";
    /**
     * Counts inserted messages; when it reaches 25, an ad placeholder item is appended and the
     * count starts again from 0.
     */
    private static int cont_anuncio=0;
    /**
     * Once any banner has loaded, later failure callbacks stop falling back to the next banner;
     * onCreate resets it to false.
     */
    private static Boolean carregou_anuncio=false;

    /**
     * Set by Enviar_Mensagem so that the next BuscarMensagens response skips the new-message alert
     * for the user's own message, then cleared.
     */
    public static Boolean eu_enviando;

    /**
     * Set by the first back press; a second press within 2000 ms leaves the chat.
     */
    boolean doubleBackToExitPressedOnce = false;
    ImageView img = null;

    private View slideText;
    /**
     * Finger x position where the slide-to-cancel drag began, in parent coordinates; -1 means no
     * drag reference has been taken yet.
     */
    private float startedDraggingX = -1;
    /**
     * How far left, in pixels, the finger must slide to cancel a recording; it starts at dp(80)
     * and is recomputed when a drag begins.
     */
    private float distCanMove = dp(80);
    public static DrawerLayout coordinatorLayout;

    /**
     * Converts dp to pixels with the system density and rounds up: at density 2.75, dp(30) =
     * ceil(82.5) = 83.
     */
    public static int dp(float value) {
        return (int) Math.ceil(Resources.getSystem().getDisplayMetrics().density * value);
    }

    /**
     * Posts the runnable to the main thread through UIHandler, so callers on any thread can touch
     * views.
     */
    public static void runOnUI(Runnable runnable){
        UIHandler.post(runnable);
    }

    /**
     * Shows subTitle at once, then after 3000 ms replaces it with the status text from
     * Status_Perfil; a temporary subtitle therefore lasts about three seconds.
     */
    public static void setSubTitle(String subTitle) {
        toolbar.setSubtitle(subTitle);

        // new Handler() binds to the caller's looper, so this method must be called from a thread
        // with a Looper, such as the main thread.
        handler = new Handler();

        myTimerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(Status_Perfil!=null){
                            try {
                                // Any value other than "on", "off" or "exc" leaves the temporary
                                // subtitle in place; "on" with an empty Status also leaves it.
                                switch (Status_Perfil) {
                                    case "on":

                                        if (Status != null && !Status.isEmpty()) {
                                            toolbar.setSubtitle(Status);
                                        }

                                        break;
                                    case "off":

                                        toolbar.setSubtitle("offline");

                                        break;
                                    case "exc":

                                        toolbar.setSubtitle(context.getString(R.string.conta_desativada));

                                        break;
                                }
                            }catch (Exception | OutOfMemoryError e){

                            }

                        }

                    }
                });
            }
        };

        // The Timer is created once and then reused; each call schedules one more one-shot task on
        // it.
        if(timer2==null){
            timer2 = new Timer();
        }

        timer2.schedule(myTimerTask, 3000);

    }

    /**
     * Delegates the exit to Diversas.Sair_Reservado with the static activity, then clears instance
     * so pending callbacks stop touching the screen.
     */
    public static void Sair() {

        Diversas.Sair_Reservado(activity);
        instance = null;
    }

    /**
     * Called after the partner deletes the conversation: shows a toast, opens the conversation
     * list, then runs the exit routine.
     */
    public static void Sair_Conversa_Excluida() {

        Toast.makeText(context,context.getString(R.string.conversa_excluida), Toast.LENGTH_SHORT).show();

        Intent i = new Intent(activity, Conversas_Reservadas_Activity.class);
        // FLAG_ACTIVITY_NEW_TASK is set on this intent before activity.startActivity opens the
        // list.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);

        instance = null;
        // A new object is made only to reach Sair_Nova_Conversa; that method works through the
        // static fields, so it finishes the running screen through activity. The new object's
        // datasource field is null, so the database close step is skipped there.
        Chat_Reservado_Activity chat_privado_activity = new Chat_Reservado_Activity();
        chat_privado_activity.Sair_Nova_Conversa();

    }

    /**
     * Removes from the list every message whose trimmed id equals the given id; it does nothing
     * when the adapter or its static model list is null.
     */
    public static void Excluir_Men(String id){


        if(adapter!=null && CustomAdapter_Chat_Reservado_RecicleView2.modelList !=null){

            for(int i=0;i<adapter.getItemCount();i++){

                if(CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(i).getId().trim().equals(id.trim())){

                    adapter.removerItem(i);
                    Log.e("Removeu","posição = "+String.valueOf(i));

                }

            }

        }


    }

    /**
     * Returns true when any queued outgoing item still has the state "enviar", meaning it has not
     * finished uploading. Any exception, for example a null queue adapter, leads to false.
     */
    private static Boolean getTeste_Sair(){

        Boolean i = false;

        try {

            for(int i_2=0;i_2<adapter_envio.getItemCount();i_2++){

                if(Adapter_Enviar_Mensagens_Reservado.modelList.get(i_2).getEstado_Envio().trim().equals("enviar")){

                    i = true;

                }

            }

        }catch (Exception e){

        }

        return i;

    }

    /**
     * Returns true when no loaded message has this trimmed id, so callers insert only new ids; the
     * scan is linear over the whole list.
     */
    public static Boolean Verificar_Mensagem(String id) {
        teste_mensagem = true;

        try{

            for(int cont=0;cont< adapter.getItemCount();cont++) {

                if (CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(cont).getId().trim().equals(id.trim())) {

                    teste_mensagem = false;

                }

            }

        }catch (Exception e){

        }

        return teste_mensagem;
    }

    /**
     * Builds the attachment popup with phone, video and image entries and handles the choice.
     */
    public void onPopupButtonClick(final View v) {

        PopupMenu popup = new PopupMenu(context, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup_chat, popup.getMenu());

        // The phone entry appears only when the local profile has a number; see teste_menu_fone in
        // onCreate.
        if(teste_menu_fone==true){

            popup.getMenu().findItem(R.id.fone).setVisible(true);

        }else{

            popup.getMenu().findItem(R.id.fone).setVisible(false);
        }

        // Força a exibição dos ícones no menu popup.
        try {
            // PopupMenu hides item icons by default; this finds its private mPopup helper by
            // reflection and calls setForceShowIcon(true). If any step fails, the stack trace is
            // logged and the menu shows without icons.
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
        } catch (Exception e) {
            e.printStackTrace();
        }



        // The popup is shown first and the listener attached after; a choice can only be made
        // later by a tap, so the listener is in place by then.
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.fone:

                        // Opens the phone card and swaps the mic button for the send button, so
                        // the number can be sent with an empty text box.
                        try{

                                envia_fone=true;

                                if(card_fone.getVisibility()!=View.VISIBLE) {
                                    card_fone.setVisibility(View.VISIBLE);

                                    if(audioSendButton.getVisibility()!=View.GONE) {
                                        audioSendButton.setVisibility(View.GONE);
                                    }

                                    if(bt_enviar.getVisibility()!=View.VISIBLE) {
                                        bt_enviar.setVisibility(View.VISIBLE);
                                    }

                                }

                        }catch (Exception |OutOfMemoryError e){

                        }
                        break;

                    // Closes the phone card and restores the mic when the text is empty, then
                    // opens the video picker with the partner's nick, photo and id.
                    case R.id.video:

                        envia_fone=false;

                        if(card_fone.getVisibility()!=View.GONE) {
                            card_fone.setVisibility(View.GONE);

                            if (!edt_mensagem.getText().toString().isEmpty()) {


                            } else {

                                if (audioSendButton.getVisibility() != View.VISIBLE) {
                                    audioSendButton.setVisibility(View.VISIBLE);
                                }
                                if (bt_enviar.getVisibility() != View.INVISIBLE) {
                                    bt_enviar.setVisibility(View.INVISIBLE);
                                }

                            }

                        }

                        // Re-reads the text box from this activity into the static field before
                        // leaving for the picker.
                        edt_mensagem = (EmojiconEditText)findViewById(R.id.emojicon_edit_text);

                        // FLAG_ACTIVITY_MULTIPLE_TASK is set on this intent before startActivity
                        // opens Carrega_Videos.
                        final Intent intent_video = new Intent(Chat_Reservado_Activity.this, Carrega_Videos.class);
                        intent_video.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intent_video.putExtra("activity", "conversa_privada");
                        intent_video.putExtra("nick", Nick);
                        intent_video.putExtra("foto", Link);
                        intent_video.putExtra("id",Id_Destino);

                        startActivity(intent_video);

                        break;

                    case R.id.imagem:

                        envia_fone=false;

                        if(card_fone.getVisibility()!=View.GONE) {
                            card_fone.setVisibility(View.GONE);

                            if (!edt_mensagem.getText().toString().isEmpty()) {


                            } else {

                                if (audioSendButton.getVisibility() != View.VISIBLE) {
                                    audioSendButton.setVisibility(View.VISIBLE);
                                }
                                if (bt_enviar.getVisibility() != View.INVISIBLE) {
                                    bt_enviar.setVisibility(View.INVISIBLE);
                                }

                            }

                        }

                        edt_mensagem = (EmojiconEditText)findViewById(R.id.emojicon_edit_text);

                        final Intent intent_imagem = new Intent(Chat_Reservado_Activity.this, Carrega_Imagens.class);
                        intent_imagem.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intent_imagem.putExtra("activity", "conversa_privada");
                        intent_imagem.putExtra("nick", Nick);
                        intent_imagem.putExtra("foto", Link);
                        intent_imagem.putExtra("id", Id_Destino);

                        startActivity(intent_imagem);

                        break;

                    default:
                        break;
                }

                return true;
            }
        });
    }

    /**
     * The bundle is cleared after super has filled it, so nothing is restored from it; the
     * partner's data goes to preferences instead and onRestoreInstanceState reads it back from
     * there.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.clear();

        // Each field is written under its own key; a failure anywhere stops the remaining writes,
        // and the exception is ignored.
        try {

            // Guarda os dados do destinatário nas preferências.
            PreferencesUtil.gravarPreference(activity, "nick_destino_chat", Nick);
            PreferencesUtil.gravarPreference(activity, "link_destino_chat", Link);
            PreferencesUtil.gravarPreference(activity, "id_destino_chat", Id_Destino);
            PreferencesUtil.gravarPreference(activity, "status_destino_chat", Status);
            PreferencesUtil.gravarPreference(activity, "status_perfil_destino_chat", Status_Perfil);
            PreferencesUtil.gravarPreference(activity, "sexo_destino_chat", Sexo);
            PreferencesUtil.gravarPreference(activity, "reservado_destino_chat", Reservado);
            PreferencesUtil.gravarPreference(activity, "fcm_destino_chat", FCM_DESTINO);

        }catch (Exception e){

        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Reloads the partner fields from the preferences written in onSaveInstanceState. This runs
     * after onCreate has already set activity to the new instance.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        try {
            // Recupera os dados do destinatário gravados nas preferências.
            Nick = PreferencesUtil.recuperarPreference(activity, "nick_destino_chat");
            Link = PreferencesUtil.recuperarPreference(activity, "link_destino_chat");
            Id_Destino = PreferencesUtil.recuperarPreference(activity, "id_destino_chat");
            Status = PreferencesUtil.recuperarPreference(activity, "status_destino_chat");
            Status_Perfil = PreferencesUtil.recuperarPreference(activity, "status_perfil_destino_chat");
            Sexo = PreferencesUtil.recuperarPreference(activity, "sexo_destino_chat");
            Reservado = PreferencesUtil.recuperarPreference(activity, "reservado_destino_chat");
            FCM_DESTINO = PreferencesUtil.recuperarPreference(activity, "fcm_destino_chat");

        }catch (Exception e){

        }

        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Runs only for configuration changes that the activity declares it handles; the screen is
     * kept, so the banner is rebuilt here to fit the new width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The old banner is destroyed before a new one takes its slot, so only one AdView stays in
        // the container.
        if (adView_1!= null) {
            adView_1.destroy();
        }

        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_1");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio =(RelativeLayout)findViewById(R.id.linerAnuncio);

        // Remove antigo banner do LinearLayout (linear_anuncio).
        linear_anuncio.removeAllViews();

        // Adiciona banner ao LinearLayout (linear_anuncio).
        linear_anuncio.addView(adView_1);

        // One request object is shared by all three banners in the fallback chain.
        final AdRequest adRequest = new AdRequest.Builder().build();

        // Define o listener
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Código a ser executado quando um anúncio é carregado.
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Código a ser executado quando um anúncio não é carregado.

                Log.e("adView_1", "onAdFailedToLoad("+errorCode+")");

                // The fallback runs only when no banner has loaded yet: adView_1 fails, then
                // adView_2 (a fixed-size BANNER) is tried, then adView_3 if that fails too.
                if(!carregou_anuncio) {

                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    // Each fallback destroys the failed view, clears the container and adds the
                    // new one before loading, so only one banner ever occupies the container.
                    adView_2 = new AdView(Chat_Reservado_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_2");
                    adView_2.setAdSize(AdSize.BANNER);

                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);

                    // Remove antigo banner do LinearLayout (linear_anuncio).
                    linear_anuncio.removeAllViews();

                    // Adiciona banner ao LinearLayout (linear_anuncio).
                    linear_anuncio.addView(adView_2);

                    // Define o listener
                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Código a ser executado quando um anúncio é carregado.
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Código a ser executado quando um anúncio não é carregado.

                            Log.e("adView_2", "onAdFailedToLoad("+errorCode+")");

                            if (!carregou_anuncio) {

                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                // Last attempt; it has no listener, so its failure starts no
                                // further fallback.
                                adView_3 = new AdView(Chat_Reservado_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_1");
                                adView_3.setAdSize(AdSize.SMART_BANNER);

                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);

                                // Remove antigo banner do LinearLayout (linear_anuncio).
                                linear_anuncio.removeAllViews();

                                // Adiciona banner ao LinearLayout (linear_anuncio).
                                linear_anuncio.addView(adView_3);

                                adView_3.loadAd(adRequest);
                            }

                        }

                        @Override
                        public void onAdOpened() {
                            // Código a ser executado quando um anúncio é exibido.
                            Log.e("adView_2", "onAdOpened()");

                        }

                        @Override
                        public void onAdClosed() {
                            // Código a ser executado quando um anúncio é fechado.
                            Log.e("adView_2", "onAdClosed()");

                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Código a ser executado quando o usuário sai do aplicativo (Por exemplo, ao clicar no anúncio).
                            Log.e("adView_2", "onAdLeftApplication()");

                        }
                    });

                    adView_2.loadAd(adRequest);
                }

            }

            @Override
            public void onAdOpened() {
                // Código a ser executado quando um anúncio é exibido.
                Log.e("adView_1", "onAdOpened()");

            }

            @Override
            public void onAdClosed() {
                // Código a ser executado quando um anúncio é fechado.
                Log.e("adView_1", "onAdClosed()");

            }

            @Override
            public void onAdLeftApplication() {
                // Código a ser executado quando o usuário sai do aplicativo (Por exemplo, ao clicar no anúncio).
                Log.e("adView_1", "onAdLeftApplication()");

            }
        });

        adView_1.loadAd(adRequest);


    }

    /**
     * Only the static partner fields are replaced here; the title, subtitle and message list are
     * not rebuilt by this method.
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
     * Builds the screen in order: banner, views, adapters, local profile, partner data from the
     * intent, toolbar, listeners. Messages are not loaded here; onCreateOptionsMenu starts that.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);

        // A banner may remain in the static field from an earlier instance, so it is destroyed
        // before the new one is created.
        if (adView_1!= null) {
            adView_1.destroy();
        }

        adView_1 = new AdView(this);
        adView_1.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_2");
        adView_1.setAdSize(AdSize.SMART_BANNER);

        linear_anuncio =(RelativeLayout)findViewById(R.id.linerAnuncio);

        // Remove antigo banner do LinearLayout (linear_anuncio).
        linear_anuncio.removeAllViews();

        // Adiciona banner ao LinearLayout (linear_anuncio).
        linear_anuncio.addView(adView_1);

        final AdRequest adRequest = new AdRequest.Builder().build();

        // Define o listener
        adView_1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Código a ser executado quando um anúncio é carregado.
                Log.e("adView_1", "onAdLoaded()");
                carregou_anuncio = true;

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Código a ser executado quando um anúncio não é carregado.

                Log.e("adView_1", "onAdFailedToLoad("+errorCode+")");

                if(!carregou_anuncio) {

                    if (adView_1 != null) {
                        adView_1.destroy();
                    }

                    adView_2 = new AdView(Chat_Reservado_Activity.this);
                    adView_2.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_1");
                    adView_2.setAdSize(AdSize.BANNER);

                    linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);

                    // Remove antigo banner do LinearLayout (linear_anuncio).
                    linear_anuncio.removeAllViews();

                    // Adiciona banner ao LinearLayout (linear_anuncio).
                    linear_anuncio.addView(adView_2);

                    // Define o listener
                    adView_2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            // Código a ser executado quando um anúncio é carregado.
                            Log.e("adView_2", "onAdLoaded()");
                            carregou_anuncio = true;

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // Código a ser executado quando um anúncio não é carregado.

                            Log.e("adView_2", "onAdFailedToLoad("+errorCode+")");

                            if (!carregou_anuncio) {

                                if (adView_2 != null) {
                                    adView_2.destroy();
                                }

                                adView_3 = new AdView(Chat_Reservado_Activity.this);
                                adView_3.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/AD_UNIT_ID_2");
                                adView_3.setAdSize(AdSize.SMART_BANNER);

                                linear_anuncio = (RelativeLayout) findViewById(R.id.linerAnuncio);

                                // Remove antigo banner do LinearLayout (linear_anuncio).
                                linear_anuncio.removeAllViews();

                                // Adiciona banner ao LinearLayout (linear_anuncio).
                                linear_anuncio.addView(adView_3);

                                adView_3.loadAd(adRequest);

                            }

                        }

                        @Override
                        public void onAdOpened() {
                            // Código a ser executado quando um anúncio é exibido.
                            Log.e("adView_2", "onAdOpened()");

                        }

                        @Override
                        public void onAdClosed() {
                            // Código a ser executado quando um anúncio é fechado.
                            Log.e("adView_2", "onAdClosed()");

                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Código a ser executado quando o usuário sai do aplicativo (Por exemplo, ao clicar no anúncio).
                            Log.e("adView_2", "onAdLeftApplication()");

                        }
                    });

                    adView_2.loadAd(adRequest);
                }

            }

            @Override
            public void onAdOpened() {
                // Código a ser executado quando um anúncio é exibido.
                Log.e("adView_1", "onAdOpened()");

            }

            @Override
            public void onAdClosed() {
                // Código a ser executado quando um anúncio é fechado.
                Log.e("adView_1", "onAdClosed()");

            }

            @Override
            public void onAdLeftApplication() {
                // Código a ser executado quando o usuário sai do aplicativo (Por exemplo, ao clicar no anúncio).
                Log.e("adView_1", "onAdLeftApplication()");

            }
        });

        // The chain started here is the same as in onConfigurationChanged: first adView_1, then
        // adView_2 and adView_3 on failures.
        adView_1.loadAd(adRequest);

        // Allows disk and network access on this thread without StrictMode violations.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The statics must point to this instance before any static helper, Volley callback or
        // Carregar call uses them.
        activity = this;
        instance = this;
        context = this;

        // Ad state is per screen: loading starts over and the 25-message ad counter restarts at 0.
        carregou_anuncio = false;
        cont_anuncio = 0;

        // If the application object has no loader, imageLoader stays null and the partner-photo
        // branch below throws inside its try, leaving the toolbar without a logo.
        try{
         imageLoader = ((CustomApplication)getApplication()).getImageLoader();
        }catch (Exception e){

        }


        // Used to check Config.PERMISSIONS_AUDIO here, in the TextWatcher and after each send.
        checker = new PermissionsChecker(this);

        edt_mensagem = (EmojiconEditText)findViewById(R.id.emojicon_edit_text);

        linear_anuncio =(RelativeLayout)findViewById(R.id.linerAnuncio);

        linear_rec = (FrameLayoutFixed)findViewById(R.id.record_panel);

        coordinatorLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        emojiButton = (ImageView) findViewById(R.id.emoji_btn);
        bt_enviar = (ImageView) findViewById(R.id.submit_btn);
        bt_cancelar = (ImageButton)findViewById(R.id.bt_cancelar);
        pb_send = (ProgressBar)findViewById(R.id.prog_send);

        card = (RelativeLayout) findViewById(R.id.card);
        card2 = (CardView) findViewById(R.id.card2);
        
        relative_info = (RelativeLayout)findViewById(R.id.relative_info);

        img_header_titulo = (ImageView) findViewById(R.id.imgIcone);
        txt_header_titulo = (TextView) findViewById(R.id.txtTitulo);
        txt_header_on = (TextView) findViewById(R.id.txtOn);
        txt_contador = (TextView)findViewById(R.id.txt_contador);

        fab_contador = (ImageButton)findViewById(R.id.fab_contador);

        btn_anexos = (ImageButton)findViewById(R.id.bt_anexo);

        pb = (ProgressBar) findViewById(R.id.b_pro_chat);
        pg = (ProgressBar) findViewById(R.id.toolbar_progress_bar);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_layour_recycler);
        tela_wallpaper = (DrawerLayout)findViewById(R.id.drawer_layout);

        card_fone = (CardView)findViewById(R.id.fone_card);
        txt_fone = (TextView)findViewById(R.id.txtFone);

        fechar_card_fone = (ImageButton)findViewById(R.id.img_fecha);

        recyclerView_envia = (RecyclerView) findViewById(R.id.recycler_view_envia);

        int sdkVersion = Build.VERSION.SDK_INT;

        // The preference stores a drawable resource id as a string; null means the default
        // background is used.
        String papel_parede = PreferencesUtil.recuperarPreference(this, "papel_parede_reservado");


        // Verifica sdk atual do aparelho.
        try {

            // Below API 16 setBackground does not exist, so setBackgroundResource is used; a
            // preference that is not a number throws, is caught, and the background is left
            // unchanged.
            if (papel_parede == null) {

                //carregar papel parede padrão.

                if (sdkVersion < 16) {

                    tela_wallpaper.setBackgroundResource(R.drawable.painel_reservado);

                } else {

                    tela_wallpaper.setBackground(ContextCompat.getDrawable(context, R.drawable.painel_reservado));

                }

            } else {

                if (sdkVersion < 16) {

                    tela_wallpaper.setBackgroundResource(Integer.valueOf(PreferencesUtil.recuperarPreference(this, "papel_parede_reservado")));

                } else {

                    tela_wallpaper.setBackground(ContextCompat.getDrawable(context, Integer.valueOf(PreferencesUtil.recuperarPreference(this, "papel_parede_reservado"))));

                }

            }

        }catch (Exception |OutOfMemoryError e){

        }

        btn_anexos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onPopupButtonClick(v);

            }
        });


        // Default auto-scroll speed: SPEED / densityDpi ms per pixel.
        smoothScroller = new LinearSmoothScroller(context) {

            // Inicializa velocidade.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return SPEED / displayMetrics.densityDpi;
            }
        };

        // stackFromEnd makes the list fill from the bottom, so the newest messages are visible
        // first.
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);

        // The image loader may be null here when it could not be obtained above.
        adapter = new CustomAdapter_Chat_Reservado_RecicleView2(this,activity,imageLoader);
        // swapAdapter with true drops any views held by a previous adapter instead of reusing
        // them.
        recyclerView.swapAdapter(adapter, true);
        // Attach layout manager to the RecyclerView
        recyclerView.setLayoutManager(layoutManager);

        // Horizontal strip of outgoing items, each item tracking its own upload state.
        layoutManager_envia = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        adapter_envio = new Adapter_Enviar_Mensagens_Reservado(this);
        recyclerView_envia.swapAdapter(adapter_envio, true);
        // Attach layout manager to the RecyclerView
        recyclerView_envia.setLayoutManager(layoutManager_envia);

        // The outgoing queue is a static list, so items left from an earlier chat are dropped
        // here.
        Adapter_Enviar_Mensagens_Reservado.modelList.clear();

        // A fresh screen starts scrolled to the bottom, with older-page loading allowed and no
        // unread count.
        rolar_barra = true;
        antigas = true;
        contador = 0;

        // Marks that no message fetch is pending.
        PreferencesUtil.gravarPreference(context, buscando, "nao");

        // Views of the record panel used by the hold-to-record gesture and the timer.
        recordPanel = findViewById(R.id.record_panel);
        slideText = findViewById(R.id.slideText);
        recordTimeText = (TextView) findViewById(R.id.recording_time_text);
        audioSendButton = (ImageButton) findViewById(R.id.chat_audio_send_button);

        final View rootView = findViewById(R.id.root_view);

        // Toggles between the keyboard and the emoji panel when emojiButton is tapped, with the
        // icons set below.
        emojIcon = new EmojIconActions(this, rootView, edt_mensagem, emojiButton);
        emojIcon.ShowEmojIcon();

        //------------------ Change default icons ------------------
        emojIcon.setIconsIds(R.drawable.ic_keyboard_black_24dp, R.drawable.ic_insert_emoticon_black_24dp);
        //----------------------------------------------------------

        datasource = new DBAdapter(this);
        // Opened here and closed in Sair_Nova_Conversa.
        datasource.open();

        try{
            // Row 1 holds the local user's profile; if it is missing, the exception leaves these
            // fields null and the phone menu hidden.
            cadastro = datasource.getCadastro(1);

            Id_Cadastro = cadastro.getId_cadastro();
            Nick_Local = cadastro.getNick();
            Link_Local = cadastro.getLink();
            Sexo_Local = cadastro.getSexo();
            Interesse_Local = cadastro.getInteresse();
            Men_Status_Local = cadastro.getStatus();
            Data_Nascimento_Local = cadastro.getIdade();
            Fone = cadastro.getFone();

            // The phone can also be stored as the literal text "null", which is treated the same
            // as no phone.
            if(Fone==null || Fone.isEmpty() || Fone.equals("null")){

                teste_menu_fone = false;

            }
            else{

                teste_menu_fone = true;
                txt_fone.setText(Fone);

            }

        }catch (Exception |OutOfMemoryError e){

        }

        //---------------firebase----------------------
        if (PreferencesUtil.recuperarPreference(this, "fcm") != null) {

            // A token stored in preferences wins; otherwise the current Firebase token is read,
            // and a failure leaves FCM_LOCAL null until a send turns it into "".
            FCM_LOCAL = PreferencesUtil.recuperarPreference(this, "fcm").trim();

        } else {

            try {

                FCM_LOCAL = FirebaseInstanceId.getInstance().getToken();

            }catch (Exception e){

            }

        }

        // The partner's data comes only from the extras; a missing extra leaves the matching field
        // null.
        Intent intent = getIntent();

        Nick = intent.getStringExtra("nick");
        Link = intent.getStringExtra("link");
        Id_Destino = intent.getStringExtra("id_destino");
        Status = intent.getStringExtra("status");
        Status_Perfil = intent.getStringExtra("status_perfil");
        Sexo = intent.getStringExtra("sexo");
        Reservado = intent.getStringExtra("reservado");
        FCM_DESTINO = intent.getStringExtra("fcm");

        // Stores the partner token under the same key that onSaveInstanceState writes.
        try {
            PreferencesUtil.gravarPreference(context, "fcm_destino_chat", FCM_DESTINO);
        }catch (Exception e){

        }

        // Define a posição do item da lista
        PreferencesUtil.gravarPreference(context, "pos_"+Id_Destino,"0");

        // Also sets the preference "pos_<partner id>" to "0" just above; the local id is stored
        // trimmed for other components to read.
        if(Id_Cadastro!=null) {
            // Armazena id do local.
            PreferencesUtil.gravarPreference(this, "id_cadastro", Id_Cadastro.trim());
        }

        try{
            // The notification id is the numeric partner id plus NOT_RESERVADO; for example,
            // partner "42" gives 42 + NOT_RESERVADO. A non-numeric id throws and is ignored.
            NotificationUtils.apagaNotificacao(this,Integer.valueOf(Id_Destino)+MyFirebaseMessagingService.NOT_RESERVADO);
        }catch (Exception e){

        }

        // The title is set before setSupportActionBar so the action bar takes it over.
        toolbar.setTitle(Nick);

        setSupportActionBar(toolbar);

        // Same status-to-subtitle mapping as in setSubTitle and verificaConexao.
        if(Status_Perfil!=null){
            try {
                switch (Status_Perfil) {
                    case "on":

                        if (Status != null && !Status.isEmpty()) {
                            toolbar.setSubtitle(Status);
                        }

                        break;
                    case "off":

                        toolbar.setSubtitle("offline");

                        break;
                    case "exc":

                        toolbar.setSubtitle(getString(R.string.conta_desativada));

                        break;
                }
            }catch (Exception e){

            }

        }

        // Shows the up arrow, the logo slot and the title; the up arrow arrives as
        // android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Customiza porção icone da ToolBar.
        img = new ImageView(this);
        // The ImageView is only a holder: each branch reads its bitmap back, scales it to 40x40
        // and wraps it in ImagemCircular for the logo.
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // ToolBar imagem.
        try {
            // The default profile image URL is treated like no photo, so a letter avatar is drawn
            // instead.
            if (Link != null && !Link.equals("http://chat.example/app/imagens_perfil/perfil.jpg")) {

                // While loading, and on failure or cancel, the local "perfil" drawable is used; on
                // success the downloaded bitmap already set on img becomes the logo.
                imageLoader.displayImage(Link, img, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                        img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.perfil));
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Chat_Reservado_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                        getSupportActionBar().setLogo(roundedImage);

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.perfil));
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Chat_Reservado_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                        getSupportActionBar().setLogo(roundedImage);

                    }

                    // The bitmap is read back from img rather than from loadedImage.
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Chat_Reservado_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                        getSupportActionBar().setLogo(roundedImage);


                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                        img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.perfil));
                        roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(Chat_Reservado_Activity.this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                        getSupportActionBar().setLogo(roundedImage);

                    }
                });

            } else {

                // First character of the trimmed nick, drawn uppercase on a round colored badge;
                // an empty or null nick throws, and the toolbar gets no logo.
                final String primeira_letra = Nick.trim().toString().substring(0, 1);

                // The badge color comes from Diversas.RetornaCor with the partner id, so the same
                // partner always gets the same color.
                final TextDrawable d = TextDrawable.builder()
                        .beginConfig()
                        .textColor(Color.WHITE)
                        .useFont(Typeface.DEFAULT)
                        .fontSize(40)
                        .bold()
                        .toUpperCase()
                        .endConfig()
                        .buildRound(primeira_letra, Diversas.RetornaCor(this, Id_Destino));

                // TextDrawable is converted to a bitmap because the code below casts img's
                // drawable to BitmapDrawable.
                img.setImageBitmap(Diversas.drawableToBitmap(d));

                // Same resize and circular wrap as in the photo branch above.
                roundedImage = new ImagemCircular(Converte_Imagens.redimencionaBitmap(this, ((BitmapDrawable) img.getDrawable()).getBitmap(), 40, 40));
                getSupportActionBar().setLogo(roundedImage);

            }

        }catch (Exception |OutOfMemoryError e){

        }

        // Verifica se não existe texto na caixa de mensagem (edittext)
        edt_mensagem.addTextChangedListener(new TextWatcher(){

            // Switches between mic and send: any text shows send. With empty text, send stays if
            // the phone card is open, or if audio permission is missing; otherwise the mic
            // returns.
            public void afterTextChanged(Editable s) {

                if(!edt_mensagem.getText().toString().isEmpty()) {

                    if(audioSendButton.getVisibility()!=View.GONE) {
                        audioSendButton.setVisibility(View.GONE);
                    }
                    bt_enviar.setVisibility(View.VISIBLE);

                }
                else{

                    // Always true in this branch; the nested checks decide which button shows when
                    // the text is empty.
                    if (edt_mensagem.getText().toString().isEmpty()) {

                        // An open phone card keeps send visible, because a phone message can be
                        // sent without text.
                        if(card_fone.getVisibility()!=View.GONE) {

                            if(audioSendButton.getVisibility()!=View.GONE) {
                                audioSendButton.setVisibility(View.GONE);
                                bt_enviar.setVisibility(View.VISIBLE);
                            }

                        }else{

                            // Without audio permission the mic stays hidden, so send is the only
                            // button left.
                            if(checker.lacksPermissions(Config.PERMISSIONS_AUDIO)) {

                                audioSendButton.setVisibility(View.GONE);
                                bt_enviar.setVisibility(View.VISIBLE);

                            }
                            else{

                                if(audioSendButton.getVisibility()!=View.VISIBLE) {
                                    audioSendButton.setVisibility(View.VISIBLE);
                                }
                                bt_enviar.setVisibility(View.INVISIBLE);

                            }

                        }


                    }

                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {}

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });

        // Missing audio permission starts the permission screen and leaves send visible; the mic
        // is made INVISIBLE, not GONE.
        if(checker.lacksPermissions(Config.PERMISSIONS_AUDIO)) {
            startPermissionsActivity(Config.PERMISSIONS_AUDIO);

            audioSendButton.setVisibility(View.INVISIBLE);
            bt_enviar.setVisibility(View.VISIBLE);

        }
        else{

            audioSendButton.setVisibility(View.VISIBLE);
            bt_enviar.setVisibility(View.INVISIBLE);
        }

        {
            // Hold-to-record: press starts recording, release or cancel finishes it, and sliding
            // left past distCanMove cancels it.
            audioSendButton.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // On press, the slide hint returns to its 30 dp margin at full opacity and the
                    // drag reference is cleared.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        Enviar_Audio = true;

                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideText.getLayoutParams();
                        params.leftMargin = dp(30);
                        slideText.setLayoutParams(params);
                        ViewProxy.setAlpha(slideText, 1);
                        // -1 means the drag origin has not been taken yet; it is set during
                        // ACTION_MOVE.
                        startedDraggingX = -1;

                        vibrate();

                        startrecord();

                        // Stops parent views from taking over the gesture, so move and up events
                        // keep reaching this button.
                        audioSendButton.getParent().requestDisallowInterceptTouchEvent(true);
                        recordPanel.setVisibility(View.VISIBLE);

                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {

                        // finishRecord sends only if Enviar_Audio is still true, so a
                        // slide-cancelled recording is not sent on release.
                        startedDraggingX = -1;
                        finishRecord();

                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                        // x is relative to the button here, so it becomes negative once the finger
                        // is left of the button.
                        float x = event.getX();
                        // Cancels only once per press: Enviar_Audio is cleared, so later moves
                        // past the limit do nothing.
                        if (x < -distCanMove && Boolean.TRUE.equals(Enviar_Audio)) {
                            Enviar_Audio = false;
                            cancelRecord();
                        }

                        // Adds the button's x to move into the parent's coordinates, where
                        // startedDraggingX and the slide hint's x are measured.
                        x = x + ViewProxy.getX(audioSendButton);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideText.getLayoutParams();
                        // The hint follows the finger and fades: alpha = 1 + dist / distCanMove.
                        // With distCanMove 220 and dist -110, alpha is 0.5; the result is clamped
                        // to 0..1.
                        if (startedDraggingX != -1) {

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

                        // The drag origin is taken when the finger reaches 30 dp right of the
                        // hint's right edge.
                        if (x <= ViewProxy.getX(slideText) + slideText.getWidth() + dp(30)) {

                            if (startedDraggingX == -1) {

                                startedDraggingX = x;
                                // Cancel distance is half the free width: (panel width - hint
                                // width - 48 dp) / 2. With 1080 - 400 - 132 = 548, that gives 274,
                                // which is then capped at dp(80), for example 220 at density 2.75.
                                distCanMove = (recordPanel.getMeasuredWidth() - slideText.getMeasuredWidth() - dp(48)) / 2.0f;

                                // A zero or negative result, for example before the panel is
                                // measured, falls back to dp(80).
                                if (distCanMove <= 0) {

                                    distCanMove = dp(80);

                                } else if (distCanMove > dp(80)) {

                                    distCanMove = dp(80);

                                }
                            }

                        }

                        // Dragging right of the origin snaps the hint back and clears the origin,
                        // so only leftward movement counts.
                        if (params.leftMargin > dp(30)) {

                            params.leftMargin = dp(30);
                            slideText.setLayoutParams(params);
                            ViewProxy.setAlpha(slideText, 1);
                            startedDraggingX = -1;

                        }

                    }

                    // The event is also passed to the view's own handling, and true is returned so
                    // this listener keeps getting the whole gesture.
                    v.onTouchEvent(event);
                    return true;
                }
            });


        }

        // Jumps to the newest message, clears the unread counter and turns auto-scroll back on.
        fab_contador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Inicializa velocidade.
                smoothScroller = new LinearSmoothScroller(context) {

                    // 100 / xdpi ms per pixel; at 320 dpi that is about 0.31 ms, faster than the
                    // default 400 / 320 = 1.25.
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return 100f / displayMetrics.xdpi;
                    }
                };

                // The target is the last item; on an empty list it is -1.
                smoothScroller.setTargetPosition(adapter.getItemCount()-1);

                // Direciona barra para posição escolhida.
                layoutManager.startSmoothScroll(smoothScroller);

                fab_contador.setVisibility(View.GONE);
                txt_contador.setVisibility(View.GONE);
                // Both counter views are hidden and the count is reset together, so the next
                // arrival counts from zero.
                contador = 0;

                rolar_barra = true;

                if(adapter!=null){

                    // Above 60 items, the oldest are removed until 40 remain; for example, 75
                    // items lose 35 from the top.
                    if(adapter.getItemCount()>60) {

                        int elementos = adapter.getItemCount() - 40;

                        for (int i = 0; i < elementos; i++) {

                            adapter.removerItem(0);
                            Log.e("Removeu", "posição = 0");

                        }

                    }

                }

            }
        });

        // Sends the text, or the phone card when envia_fone is set.
        bt_enviar.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                   Enviar_Mensagem();

            }
        });

        // Closes the phone card, restores the mic when the text is empty, and makes the next send
        // a normal text.
        fechar_card_fone.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                    if (card_fone.getVisibility() != View.GONE) {
                        card_fone.setVisibility(View.GONE);

                        if (!edt_mensagem.getText().toString().isEmpty()) {


                        } else {

                            if (audioSendButton.getVisibility() != View.VISIBLE) {
                                audioSendButton.setVisibility(View.VISIBLE);
                            }
                            if (bt_enviar.getVisibility() != View.INVISIBLE) {
                                bt_enviar.setVisibility(View.INVISIBLE);
                            }

                        }


                    }
                    // Cleared even when the card was already hidden, so a later send never carries
                    // the phone.
                    envia_fone = false;
            }
        });

        // Reacts only when scrolling stops: near the top it fetches older messages, and at the
        // bottom it re-enables auto-scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 0 is RecyclerView.SCROLL_STATE_IDLE.
                if (newState == 0) {

                    currentFirstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // Despite its name, this stores the last visible position, which is compared
                    // with the last index below.
                    currentVisibleItemCount = layoutManager.findLastVisibleItemPosition();

                    // Skipped while InicioChat is pending, so the first page cannot trigger an
                    // older-page fetch.
                    if (recebendo == false) {

                        Log.e("Barra", "currentFirstVisibleIte "+currentFirstVisibleItem);

                        // Loads older messages when the first visible position is 0 or 1 and the
                        // list holds at least 8 items or none; lists of 1 to 7 items never trigger
                        // it.
                        if (currentFirstVisibleItem <= 1 && (adapter.getItemCount() >= 8 || adapter.getItemCount() == 0)) {

                            if (antigas == true) {

                                Carrega_Mensagens_Antigas();

                            }
                        }

                        // The last item being visible means the user is at the bottom.
                        if (currentVisibleItemCount == recyclerView.getAdapter().getItemCount() - 1) {

                                    Log.e("Barra", "rolar true");
                                    rolar_barra = true;
                                    antigas = true;

                            isScrollCompleted();

                        } else {

                            // Away from the bottom, new messages no longer auto-scroll and the
                            // counter button shows instead.
                            Log.e("Barra", "rolar false");

                            rolar_barra = false;
                        }

                    }

                }

            }

            // Clears the unread counter once the user reaches the bottom by scrolling.
            private void isScrollCompleted() {

                if(fab_contador.getVisibility()!=View.GONE){
                    fab_contador.setVisibility(View.GONE);
                }
                if(txt_contador.getVisibility()!=View.GONE){
                    txt_contador.setVisibility(View.GONE);
                }

                contador = 0;

            }
        });

        // Sets the subtitle and send-button state from the current connectivity.
        verificaConexao();

        Environment.getExternalStorageDirectory().getAbsoluteFile();

        // Marks the user online through Diversas.EntrarOnline when the stored flag is "off" or
        // absent; "on" or any other value skips it.
        if (PreferencesUtil.recuperarPreference(this, "teste_online") != null) {

                if (PreferencesUtil.recuperarPreference(this, "teste_online").equals("off")) {

                    Diversas.EntrarOnline(this);

                }


        }else{

                // No flag stored yet also counts as offline.
                Diversas.EntrarOnline(this);

        }

    }

    /**
     * Returns to the conversation list with a fresh task and finishes this screen; used when ids
     * are missing, there is no connection, or the server reply cannot be parsed.
     */
    public Runnable Bloqueado_Sair() {
        return new Runnable() {
            @Override
            public void run() {

                        // NEW_TASK with CLEAR_TASK removes every activity below, so back does not
                        // return here.
                        Intent intent = new Intent(Chat_Reservado_Activity.this, Conversas_Reservadas_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

            }
        };
    }

    /**
     * Asks the server about contact and block state for this pair, then shows or hides the input,
     * sets the block or unblock menu item, and usually starts InicioChat.
     */
    private void Verificar_Bloqueio() {

        // Shows the loading dialog; InicioChat's response or the error listener dismisses it
        // through FimDialog.
        InicioDialog();

        Log.e("bloq 1", " =1");

        postRequest = new StringRequest(Request.Method.POST, "https://chat.example/app/verificar_bloqueio_reservado_contato_111.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        try
                        {
                            // An array of rows with id_teste, contato and bloqueado; absent values
                            // arrive as the text "null".
                            jArray = new JSONArray(response);

                            // An empty reply returns early, so InicioChat is not called and no
                            // messages are loaded.
                            if(jArray.length()==0){

                                return;

                            }

                            for(int i=0;i<jArray.length();i++){

                                JSONObject obj = jArray.getJSONObject(i);

                                // getString throws JSONException when a key is missing, which
                                // sends the user back to the list below.
                                String id_teste = obj.getString("id_teste");
                                String contato = obj.getString("contato");
                                String bloqueado = obj.getString("bloqueado");

                                Log.e("bloqueado ", bloqueado);
                                Log.e("contato ", contato);
                                Log.e("id_teste", id_teste);
                                Log.e("id_cadastro", Id_Cadastro);


                                // A contact matching id_teste or the local id re-enables input and
                                // attachments, and warns when the local reserved setting is "off".
                                if(!contato.equals("null")) {

                                    if (contato.trim().equals(id_teste.trim())||(contato.trim().equals(Id_Cadastro.trim()))) {

                                        card.setVisibility(View.VISIBLE);
                                        btn_anexos.setVisibility(View.VISIBLE);

                                        try {
                                            // The key is read twice; it must be non-null and equal
                                            // to "off" after trimming before the snackbar is
                                            // shown.
                                            if (PreferencesUtil.recuperarPreference(Chat_Reservado_Activity.this, Configuracoes_Activity.ativa_reservado) != null && PreferencesUtil.recuperarPreference(Chat_Reservado_Activity.this, Configuracoes_Activity.ativa_reservado).trim().equals("off")) {

                                                SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.usuario_contato));

                                            }
                                        } catch (Exception |OutOfMemoryError e) {

                                        }

                                        if(Status_Perfil!=null){
                                            try {
                                                switch (Status_Perfil) {
                                                    case "on":

                                                        if (Status != null && !Status.isEmpty()) {
                                                            toolbar.setSubtitle(Status);
                                                        }

                                                        break;
                                                    case "off":

                                                        toolbar.setSubtitle("offline");

                                                        break;
                                                    case "exc":

                                                        toolbar.setSubtitle(context.getString(R.string.conta_desativada));

                                                        break;
                                                }
                                            }catch (Exception |OutOfMemoryError e){

                                            }

                                        }

                                    }

                                }

                                // A block matching id_teste hides input and attachments, shows
                                // Unblock and the blocked subtitle, but still loads the history
                                // through InicioChat.
                                if(!bloqueado.equals("null")) {

                                    // A bloqueado value that is neither "null" nor equal to
                                    // id_teste skips InicioChat for that row.
                                    if (bloqueado.equals(id_teste)) {

                                        if(mOptionsMenu!=null){
                                            try {
                                                mOptionsMenu.findItem(R.id.desbloquear_contato).setVisible(true);
                                            }catch (Exception e){

                                            }

                                        }

                                        try {
                                            card.setVisibility(View.GONE);
                                            btn_anexos.setVisibility(View.GONE);
                                        }catch (Exception |OutOfMemoryError e){

                                        }

                                        try {
                                            toolbar.setSubtitle(context.getString(R.string.usuario_bloq));
                                        }catch (Exception |OutOfMemoryError e){

                                        }

                                        if (instance != null) {

                                            try {
                                                SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.usuario_bloqueado_reservado));
                                            }catch (Exception |OutOfMemoryError e){

                                            }
                                        }

                                        // The history still loads, so the user can read past
                                        // messages while blocked.
                                        InicioChat();

                                    }

                                }
                                else{

                                    // No block: history is loaded and the Block item is shown.
                                    Log.e("bloq 5", " =5");

                                    InicioChat();

                                    if(mOptionsMenu!=null){
                                        try {
                                            mOptionsMenu.findItem(R.id.bloquear_contato).setVisible(true);
                                        }catch (Exception |OutOfMemoryError e){

                                        }

                                    }

                                }


                            }
                        }

                        catch (JSONException e)
                        {
                            // Any parse error shows a server toast and leaves the chat through
                            // Bloqueado_Sair.
                            Log.e("log_erro_ver_bloq", "Error parsing data " + e.toString());

                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                            Bloqueado_Sair().run();

                        }


                    }
                },
                new Response.ErrorListener()
                {
                    // A network error keeps the user on the screen with a toast; no history is
                    // loaded.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        /* Task performed when the volley has error. */
                        FimDialog();

                        if (instance != null) {

                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                        }

                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                /* Passing a set of volley parameters*/
                Map<String,String> hashMap=new Hashtable<String, String>();
                // trim() needs both ids non-null; onCreateOptionsMenu checks them before calling.
                hashMap.put("id_destino",Id_Destino.trim());
                hashMap.put("id_cadastro",Id_Cadastro.trim());
                return hashMap;
            }
        };

        // Tagged with "Volley_Chat_Reservado" so Sair_Nova_Conversa can cancel it.
        if (instance != null) {

            // Add the request to the RequestQueue.
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Chat_Reservado");

        }

    }

    /**
     * Fetches the latest Limit1 messages and inserts each new id at the top of the list.
     */
    public void InicioChat() {

        // Blocks scroll-triggered loading of older messages until this response is handled.
        recebendo = true;


        // Marks a pending fetch in preferences; both listeners set it back to "nao".
        PreferencesUtil.gravarPreference(context, buscando, buscando);

        postRequest = new StringRequest(Request.Method.POST, "https://chat.example/app/inicio_chat_reservado_111.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        // Cleared first, so the flag drops even if parsing fails below.
                        PreferencesUtil.gravarPreference(context, buscando, "nao");

                        try
                        {
                            jArray = new JSONArray(response);

                            // Fewer rows than the limit means this is all the history; with 20
                            // requested and 12 returned, nothing older exists.
                            if(jArray.length()<Integer.valueOf(Limit1)){
                                recebendo = false;
                            }


                            // On an empty reply the dialog is closed and nothing is inserted.
                            if(jArray.length()==0){

                                recebendo = false;

                                FimDialog();

                                return;

                            }


                            // Each row is checked against loaded ids, so messages already
                            // delivered by BuscarMensagens or Carregar are skipped.
                            for(int i=0;i<jArray.length();i++){

                                JSONObject obj = jArray.getJSONObject(i);

                                int left;


                                // left = 1 marks a message sent by the local user, 0 one from the
                                // partner; the row id is trimmed here and Id_Cadastro is not.
                                if(obj.getString("id_cadastro").trim().equals(Id_Cadastro)){
                                    //...the row is for the current user
                                    left = 1;


                                }else{
                                    //...the row is of the other user
                                    left = 0;

                                }

                                // replaceAll("\\D*", "") keeps only digits, so " 12a3 " becomes
                                // "123" before the duplicate check and storage.
                                if (Verificar_Mensagem(obj.getString("id").trim().replaceAll("\\D*", ""))) {

                                    // The trailing nulls leave the remaining optional fields of
                                    // the message empty.
                                    men = new Mensagens( obj.getString("id").trim().replaceAll("\\D*", ""), obj.getString("id_cadastro"), obj.getString("mensagem") , obj.getString("data") ,obj.getString("tipo") , obj.getString("link_arquivo"),left, Diversas.Retorno_Preview_Link(obj.getString("mensagem")), null,null,null,null,null);
                                    // Each row goes to position 0, so the on-screen order is the
                                    // reverse of the response order.
                                    adapter.insertItemPosition(0, men);
                                    adapter.notifyItemInserted(0);

                                }

                            }

                        }
                        catch (JSONException e)
                        {
                            Log.e("log_erro_retor_conv3", "Error parsing data " + e.toString());

                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                            Bloqueado_Sair().run();

                        }

                        // Reached after a successful parse, and also after a parse error once
                        // Bloqueado_Sair has run.
                        recebendo = false;

                        FimDialog();

                    }
                },
                new Response.ErrorListener()
                {
                    // A network error clears the flag, closes the dialog, shows a toast and leaves
                    // the chat.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        /* Task performed when the volley has error. */
                        PreferencesUtil.gravarPreference(context, buscando, "nao");
                        FimDialog();
                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                        Bloqueado_Sair().run();

                    }
                }
        ){
            // trim() needs FCM_DESTINO non-null; the send methods replace null with "", but this
            // request can run before any send.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                /* Passing a set of volley parameters*/
                Map<String,String> hashMap=new Hashtable<String, String>();
                hashMap.put("id_cadastro",Id_Cadastro.trim());
                hashMap.put("limit",Limit1);
                hashMap.put("id_destino",Id_Destino.trim());
                hashMap.put("fcm_destino",FCM_DESTINO.trim());

                return hashMap;
            }
        };

        // Not queued once instance is null, so a late call after exit sends nothing.
        if (instance != null) {

            // Add the request to the RequestQueue.
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Chat_Reservado");

        }

    }

    /**
     * The worker thread only hands off to runOnUiThread; the snackbar offers an action that opens
     * the Wi-Fi picker.
     */
    public void alertaInternet() {

        // The snackbar is skipped when the chat has already been left.
        Thread t = new Thread(new Runnable() {

            public void run() {


                runOnUiThread(new Runnable() {

                    public void run() {

                        if (instance != null) {

                            SnackBar.SnackAction(Chat_Reservado_Activity.this, coordinatorLayout, getString(R.string.erroConexao), getString(R.string.verificar_conexao), VerificaStatus());

                        }

                    }
                });
            }
        });

        t.start();
    }

    /**
     * Opens the system Wi-Fi picker through its intent action; devices without a handler throw,
     * and that is ignored.
     */
    public Runnable VerificaStatus() {
        return new Runnable() {
            public void run() {

                try {
                    startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
                } catch (Exception |OutOfMemoryError e) {

                }

            }
        };
    }

    /**
     * Message loading starts here rather than in onCreate because the block check's response
     * toggles items of this menu, which must exist first.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_chat_reservado, menu);

        // Stored before Verificar_Bloqueio is queued, so its callbacks find the menu.
        mOptionsMenu = menu;

        // Verifica se conexão com a internet está disponível,
        // em caso afirmativo será feito parsing,em caso negativo não será feito parsing.
        if(VerificaConexao.testeConexao(this)){

            // Without both ids, no request can be built, so the user is sent back to the list.
            if(Id_Destino!=null && Id_Cadastro!=null) {

                Verificar_Bloqueio();

            }else{

                Bloqueado_Sair().run();

            }

        }else{

            // Offline at start: a long toast, then back to the list.
            Toast.makeText(context, context.getString(R.string.erroConexao), Toast.LENGTH_LONG).show();

            Bloqueado_Sair().run();

        }

        // Attachments are shown by default; the checks below may hide them again.
        btn_anexos.setVisibility(View.VISIBLE);

        try {
            // && binds tighter than ||, so the test is (local setting "off") or (Reservado "off").
            // A null Reservado throws, is caught, and nothing is hidden.
            if (PreferencesUtil.recuperarPreference(this, Configuracoes_Activity.ativa_reservado) != null && PreferencesUtil.recuperarPreference(this, Configuracoes_Activity.ativa_reservado).trim().equals("off") || Reservado.equals("off")) {



                card.setVisibility(View.GONE);
                btn_anexos.setVisibility(View.GONE);
                toolbar.setSubtitle(context.getString(R.string.reservado_desativado));

                // Reservado "con" undoes the hiding, so this branch runs when the local setting is
                // "off" and the partner is "con".
                if(Reservado.equals("con")){

                    card.setVisibility(View.VISIBLE);
                    btn_anexos.setVisibility(View.VISIBLE);
                    toolbar.setSubtitle(Status);

                }

            }
            else{

                // A deleted account ("exc") shows card2 in place of the input, and "off" just
                // hides the input.
                if(Status_Perfil!=null) {
                    if (Status_Perfil.equals("exc")) {

                        card.setVisibility(View.GONE);
                        card2.setVisibility(View.VISIBLE);
                        btn_anexos.setVisibility(View.GONE);

                    } else if (Status_Perfil.equals("off")) {
                        card.setVisibility(View.GONE);
                        btn_anexos.setVisibility(View.GONE);
                    }
                }

            }
        }catch (Exception |OutOfMemoryError e){

        }

        this.menu = mOptionsMenu;

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs when the user confirms leaving during uploads: it cancels the queue's running task and
     * call, resets the newest id and opens the list in a fresh task.
     */
    public Runnable Cancela_Envios(){
        return new Runnable() {
            public void run() {

                try{
                    // task and call are static fields of the queue adapter; each is cancelled only
                    // if set and still active.
                    if(Adapter_Enviar_Mensagens_Reservado.task!=null && !Adapter_Enviar_Mensagens_Reservado.task.isCancelled()){
                        Adapter_Enviar_Mensagens_Reservado.task.cancel(true);
                    }

                    if(Adapter_Enviar_Mensagens_Reservado.call!=null && Adapter_Enviar_Mensagens_Reservado.call.isExecuted()){
                        Adapter_Enviar_Mensagens_Reservado.call.cancel();
                    }

                    // Reset so the next chat's BuscarMensagens starts from id 0 until its list has
                    // items.
                    Chat_Reservado_Activity.id_mensagem_maior = "0";

                    instance = null;

                    // CLEAR_TASK removes this screen from the stack along with finish() below.
                    Intent intent = new Intent(Chat_Reservado_Activity.this,Conversas_Reservadas_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();

                }catch (Exception e){

                }

            }
        };
    }

    /**
     * No-op action for the dialog's stay button, so the dialog just closes.
     */
    public Runnable Ficar(){
        return new Runnable() {
            public void run() {

            }
        };
    }

    /**
     * Every item, including unknown ones, returns true.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Verifica qual item do menu foi selecionado.
        switch (item.getItemId()) {
            case R.id.bloquear_contato:

                // Block and unblock call the server; on "ok" they swap the two menu items.
                Bloquear(Id_Cadastro, Id_Destino);

                return true;

            case R.id.desbloquear_contato:

                Desbloquear(Id_Cadastro, Id_Destino);

                return true;

            // Closes the phone card the same way onBackPressed does, then asks for confirmation
            // before deleting.
            case R.id.excluir_conversa:

                envia_fone=false;

                if(card_fone.getVisibility()!=View.GONE) {
                    card_fone.setVisibility(View.GONE);

                    if (!edt_mensagem.getText().toString().isEmpty()) {


                    } else {

                        if (audioSendButton.getVisibility() != View.VISIBLE) {
                            audioSendButton.setVisibility(View.VISIBLE);
                        }
                        if (bt_enviar.getVisibility() != View.INVISIBLE) {
                            bt_enviar.setVisibility(View.INVISIBLE);
                        }

                    }


                }

                try {
                    // The snackbar's yes action runs Excluir_Todas, which calls ExcluirConversa.
                    SnackBar.SnackAction(context, coordinatorLayout, context.getString(R.string.confirma_excluir_a_conversas), context.getString(R.string.sim), Excluir_Todas());
                }catch (Exception | OutOfMemoryError e){

                }

                return true;

            // Up arrow: with uploads pending, asks before leaving; otherwise tears down the screen
            // and opens the conversation list.
            case android.R.id.home:

                if(getTeste_Sair()){

                    new AlertaDialog().Alerta(activity,context.getString(R.string.enviando_arquivo), context.getString(R.string.enviando_arquivo_info), context.getString(R.string.nao), context.getString(R.string.btsair), Cancela_Envios(), Ficar());

                }else{

                    // The newest-id marker and instance are cleared so late callbacks skip their
                    // work.
                    id_mensagem_maior = "0";

                    instance = null;

                    // Finishes the screen through the static activity; the list is started right
                    // after.
                    Sair_Nova_Conversa();

                    startActivity(new Intent(Chat_Reservado_Activity.this, Conversas_Reservadas_Activity.class));

                }

                return true;

            default:

                return true;
        }

    }

    /**
     * Sends a block for the pair; the reply is JSON whose "resposta" must be "ok" after trimming.
     */
    private void Bloquear(final String id_local, final String id_destino){

        InicioDialog();

        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://chat.example/app/bloquear_reservado_111.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        FimDialog();

                        // Stays null when the body is not JSON or has no "resposta", which leads
                        // to the error toast.
                        String resposta=null;

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            resposta = jsonObject.getString("resposta");

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                        // On success the menu swaps to Unblock, input and attachments hide, and
                        // the blocked subtitle is shown.
                        if(resposta != null && resposta.trim().equals("ok")) {

                            try {

                                if (mOptionsMenu != null) {
                                    mOptionsMenu.findItem(R.id.desbloquear_contato).setVisible(true);
                                    mOptionsMenu.findItem(R.id.bloquear_contato).setVisible(false);
                                }

                                card.setVisibility(View.GONE);
                                btn_anexos.setVisibility(View.GONE);

                                try {
                                    toolbar.setSubtitle(context.getString(R.string.usuario_bloq));
                                }catch (Exception e){

                                }

                                SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.usuario_bloqueado));

                            } catch (Exception |OutOfMemoryError e) {

                            }
                        }
                        else{

                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                        }

                    }
                },
                new Response.ErrorListener()
                {
                    // A network failure closes the dialog and shows a generic error; the screen
                    // state is unchanged.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        FimDialog();

                        Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();

                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                /* Passing a set of volley parameters*/
                Map<String,String> hashMap=new Hashtable<String, String>();
                // Ids are sent as passed in, without trimming.
                hashMap.put("id_cadastro",id_local);
                hashMap.put("id_destino",id_destino);
                return hashMap;
            }
        };

        if (instance != null) {

            // Add the request to the RequestQueue.
            CustomApplication.getInstance().addToRequestQueue(strRequest, "Volley_Chat_Reservado");

        }
    }

    /**
     * Mirror of Bloquear: on "ok", Block returns to the menu and input is shown again.
     */
    private void Desbloquear(final String id_local, final String id_destino){

        InicioDialog();

        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://chat.example/app/desbloquear_reservado_111.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        FimDialog();

                        String resposta=null;

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            resposta = jsonObject.getString("resposta");

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                        if(resposta != null && resposta.trim().equals("ok")) {

                            try {

                                if (mOptionsMenu != null) {
                                    mOptionsMenu.findItem(R.id.desbloquear_contato).setVisible(false);
                                    mOptionsMenu.findItem(R.id.bloquear_contato).setVisible(true);
                                }

                                card.setVisibility(View.VISIBLE);
                                btn_anexos.setVisibility(View.VISIBLE);

                                // The subtitle returns to the partner's status text, or is emptied
                                // when that text is blank.
                                if (Status != null && Status.trim().length() > 0) {

                                    try {
                                        toolbar.setSubtitle(Status);
                                    }catch (Exception |OutOfMemoryError e){

                                    }

                                } else {

                                    try {
                                        toolbar.setSubtitle("");
                                    }catch (Exception |OutOfMemoryError e){

                                    }

                                }

                                SnackBar.SnackNull(context, coordinatorLayout, context.getString(R.string.usuario_desbloqueado));

                            } catch (Exception |OutOfMemoryError e) {

                            }


                        }
                        else{

                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        FimDialog();

                        Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();

                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                /* Passing a set of volley parameters*/
                Map<String,String> hashMap=new Hashtable<String, String>();
                hashMap.put("id_cadastro",id_local);
                hashMap.put("id_destino",id_destino);
                return hashMap;
            }
        };

        if (instance != null) {

            // Add the request to the RequestQueue.
            CustomApplication.getInstance().addToRequestQueue(strRequest, "Volley_Chat_Reservado");

        }
    }



    /**
     * Deferred so the deletion runs only when the user taps yes in the snackbar.
     */
    public Runnable Excluir_Todas(){

        return new Runnable() {
            @Override
            public void run() {

                // A null partner id throws here before any request is made.
                ExcluirConversa(Id_Destino.trim());


            }
        };
    }

    /**
     * Offline: shows the retry snackbar and the error subtitle, and disables send. Online:
     * re-enables send and restores the status subtitle. Called on create, resume, pause and stop.
     */
    public void verificaConexao() {

        if(!VerificaConexao.testeConexao(this)){

            alertaInternet();

            toolbar.setSubtitle(getString(R.string.erroConexao));

            // Only the send button is disabled; recording and attachments stay available.
            bt_enviar.setEnabled(false);

        }else{

            bt_enviar.setEnabled(true);

            if(Status_Perfil!=null){
                try {
                    switch (Status_Perfil) {
                        case "on":

                            if (Status != null && !Status.isEmpty()) {
                                toolbar.setSubtitle(Status);
                            }

                            break;
                        case "off":

                            toolbar.setSubtitle("offline");

                            break;
                        case "exc":

                            toolbar.setSubtitle(getString(R.string.conta_desativada));

                            break;
                    }
                }catch (Exception |OutOfMemoryError e){

                }

            }

        }

    }

    /**
     * Back first closes an open phone card; otherwise it asks during pending uploads, or requires
     * a second press within 2 s to leave.
     */
    @Override
    public void onBackPressed() {

        envia_fone=false;

        // This press only closes the card, restoring the mic when the text is empty.
        if(card_fone.getVisibility()!=View.GONE) {
            card_fone.setVisibility(View.GONE);

            if (!edt_mensagem.getText().toString().isEmpty()) {


            } else {

                if (audioSendButton.getVisibility() != View.VISIBLE) {
                    audioSendButton.setVisibility(View.VISIBLE);
                }
                if (bt_enviar.getVisibility() != View.INVISIBLE) {
                    bt_enviar.setVisibility(View.INVISIBLE);
                }

            }


        }else {


            // Pending uploads trigger a dialog whose leave option runs Cancela_Envios.
            if (getTeste_Sair()) {

                new AlertaDialog().Alerta(activity, context.getString(R.string.enviando_arquivo), context.getString(R.string.enviando_arquivo_info), context.getString(R.string.nao), context.getString(R.string.btsair), Cancela_Envios(), Ficar());

            } else {

                // Second press inside the window: tear down and open the conversation list.
                if (doubleBackToExitPressedOnce) {

                    instance = null;

                    Sair_Nova_Conversa();

                    Intent it = new Intent(Chat_Reservado_Activity.this,Conversas_Reservadas_Activity.class);
                    startActivity(it);

                    return;
                }

                // First press arms the flag and shows a hint toast.
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, getString(R.string.voltar_sair), Toast.LENGTH_SHORT).show();

                // Posted on the main thread's looper; after 2000 ms the flag resets, so a later
                // press counts as a first press again.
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
     * Points the statics back at this instance, since another chat screen may have replaced them,
     * stores the ids for other components, then resumes every banner.
     */
    @Override
    protected void onResume() {

        verificaConexao();

        // Needed before Carregar or other static calls reach this screen again after a pause.
        activity = this;
        instance = this;
        context = this;

        // The same keys are written in onCreate; they are written again each time the screen
        // returns.
        if(Id_Cadastro!=null) {
            // Armazena id do local.
            PreferencesUtil.gravarPreference(this, "id_cadastro", Id_Cadastro.trim());
        }

        if(Id_Destino!=null) {
            // Armazena id do destinatário.
            PreferencesUtil.gravarPreference(this, "id_destino_chat", Id_Destino.trim());
        }

        // Each banner is resumed in its own try, so one failure does not skip the others,
        // including the ad held by the message adapter.
        try{

            if (adView_1 != null) {
                adView_1.resume();
            }

        }catch (Exception e){

        }

        try{

            if (adView_2 != null) {
                adView_2.resume();
            }

        }catch (Exception e){

        }

        try{

            if (adView_3 != null) {
                adView_3.resume();
            }

        }catch (Exception e){

        }

        try {

            if (CustomAdapter_Chat_Reservado_RecicleView2.adView_1_Mensagens != null) {

                CustomAdapter_Chat_Reservado_RecicleView2.adView_1_Mensagens.resume();
            }
        }catch (Exception e){

        }

        // super.onResume runs last, after the statics and banners are set.
        super.onResume();

    }

    /**
     * Pauses all banners, including the message adapter's static ad; onResume undoes this.
     */
    @Override
    protected void onPause() {
        super.onPause();

        verificaConexao();

        try{

            if (adView_1 != null) {
                adView_1.pause();
            }

        }catch (Exception e){

        }

        try{

            if (adView_2 != null) {
                adView_2.pause();
            }

        }catch (Exception e){

        }

        try{

            if (adView_3 != null) {
                adView_3.pause();
            }

        }catch (Exception e){

        }

        try{

            if (CustomAdapter_Chat_Reservado_RecicleView2.adView_1_Mensagens != null) {
                CustomAdapter_Chat_Reservado_RecicleView2.adView_1_Mensagens.pause();
            }

        }catch (Exception e){

        }


    }

    /**
     * Same pause sequence as onPause, run again when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();

        verificaConexao();

        try{

            if (adView_1 != null) {
                adView_1.pause();
            }

        }catch (Exception e){

        }

        try{

            if (adView_2 != null) {
                adView_2.pause();
            }

        }catch (Exception e){

        }

        try{

            if (adView_3 != null) {
                adView_3.pause();
            }

        }catch (Exception e){

        }

        try{

            if (CustomAdapter_Chat_Reservado_RecicleView2.adView_1_Mensagens != null) {
                CustomAdapter_Chat_Reservado_RecicleView2.adView_1_Mensagens.pause();
            }

        }catch (Exception e){

        }

    }

    /**
     * Tears the chat down: passes the partner id and token to Diversas.SairChatReservado, cancels
     * this screen's requests, destroys banners, closes the database, stops audio playback and
     * finishes the activity.
     */
    public void Sair_Nova_Conversa(){

        try {

            // A null FCM_DESTINO throws inside this try and skips only this call.
            Diversas.SairChatReservado(context,Id_Destino,FCM_DESTINO.trim());

        }catch (Exception e){

        }

        // Cleared before cancelling, so callbacks that check instance and are already running skip
        // their work.
        instance = null;

        // Cancels every queued request tagged "Volley_Chat_Reservado", which covers all requests
        // this screen makes.
        CustomApplication.getInstance().cancelPendingRequests("Volley_Chat_Reservado");

        // Restarts the newest-id marker for the next chat.
        id_mensagem_maior="0";

        try{

            if (adView_1 != null) {
                adView_1.destroy();
            }

        }catch (Exception |OutOfMemoryError e){

        }

        try{

            if (adView_2 != null) {
                adView_2.destroy();
            }

        }catch (Exception |OutOfMemoryError e){

        }

        try{

            if (adView_3 != null) {
                adView_3.destroy();
            }

        }catch (Exception |OutOfMemoryError e){

        }

        try{

            if (CustomAdapter_Chat_Reservado_RecicleView2.adView_1_Mensagens != null) {
                CustomAdapter_Chat_Reservado_RecicleView2.adView_1_Mensagens.destroy();
            }

        }catch (Exception |OutOfMemoryError e){

        }

        // Skipped when datasource was never opened on this object.
        if(datasource!=null){
            datasource.close();
        }

        // Writes "a" and "b" to the playback position keys.
        PreferencesUtil.gravarPreference(context, "posicao", "a");
        PreferencesUtil.gravarPreference(context,"posicao2","b");

        // Stops shared audio playback and its seek-bar updates, so a clip does not keep playing
        // after the screen closes.
        if (MediaPlayer_Util.player != null && MediaPlayer_Util.player.isPlaying()) {

                MediaPlayer_Util.player.stop();
                MediaPlayer_Util.seekHandler.removeCallbacks(MediaPlayer_Util.run);

            }

        // Only asks the runtime to collect garbage; the VM may ignore the request.
        System.gc();
        Runtime.getRuntime().gc();

        // Finishes the static activity, which may differ from this object when called through a
        // separate instance.
        activity.finish();

    }

    /**
     * Marks the user offline through Diversas.sairOnlineActivityFechada only when the stored
     * online flag is "on".
     */
    @Override
    protected void onDestroy() {

        if (PreferencesUtil.recuperarPreference(this, "teste_online") != null) {

            Log.e("onDestroy()", "Chat_Reservado_Activity SairOnline()");

            if (PreferencesUtil.recuperarPreference(this, "teste_online").equals("on")) {

                Diversas.sairOnlineActivityFechada(this);

            }

        }

        // Garbage collection is requested again before super.onDestroy, which the platform
        // requires to be called.
        System.gc();
        Runtime.getRuntime().gc();

        super.onDestroy();

    }


    /**
     * Creates and shows a new cancelable SpotsDialog on the UI thread; pDialog then points to this
     * newest dialog.
     */
    public void InicioDialog() {

        Thread t = new Thread(new Runnable() {

            public void run() {
                try {
                    // The worker thread only posts to the UI thread, because dialogs must be built
                    // there.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {

                            // Each call replaces pDialog, so FimDialog dismisses the most recent
                            // one.
                            pDialog = new SpotsDialog(activity, R.style.Custom);
                            pDialog.setCancelable(true);
                            try{

                                // A new dialog is never showing yet, so this check always passes.
                                if (!pDialog.isShowing()) {
                                    pDialog.show();
                                }

                            }catch (Exception |OutOfMemoryError e){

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
     * Dismisses pDialog and hides the initial progress bar on the UI thread; any exception, such
     * as pDialog being null, is ignored.
     */
    public void FimDialog() {

        Thread t = new Thread(new Runnable() {

            public void run() {
                try {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {

                            try {

                                // Runs before the progress bar check in the same try, so an
                                // exception here also leaves pb visible.
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }

                                if (pb.getVisibility() == View.VISIBLE) {
                                    pb.setVisibility(View.GONE);
                                }

                            } catch (Exception |OutOfMemoryError e) {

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
     * Fetches messages newer than the last loaded one and appends them, then auto-scrolls or
     * raises the unread counter.
     */
    public void BuscarMensagens() {

        // Marks a pending fetch; both listeners reset it to "nao".
        PreferencesUtil.gravarPreference(context, buscando, buscando);

        string_BuscarMensagens = new StringRequest(Request.Method.POST, "https://chat.example/app/buscar_reservado_novas_111.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        // Cleared before parsing, so a parse error still ends the pending state.
                        PreferencesUtil.gravarPreference(context, buscando, "nao");

                        try
                        {
                            jArray = new JSONArray(response);

                            // An empty reply changes nothing: no alert, no scroll, no counter.
                            if(jArray.length()==0){

                                return;

                            }

                            // Incrementa contador
                            contador = contador + jArray.length();

                            // The counter above grows by the whole reply length, including rows
                            // skipped below as duplicates.
                            for(int i=0;i<jArray.length();i++){

                                JSONObject obj = jArray.getJSONObject(i);

                                // left = 1 when the row's id_cadastro, trimmed, equals the local
                                // id.
                                int left;

                                // Mensagem enviada pelo usuário local: 1, recebida: 0.
                                if(obj.getString("id_cadastro").trim().equals(Id_Cadastro)){
                                    //...the row is for the current user
                                    left = 1;

                                }
                                else{
                                    //...the row is of the other user
                                    left = 0;

                                }


                                // Only ids not already in the list are appended, so overlapping
                                // replies do not duplicate messages.
                                if (Verificar_Mensagem(obj.getString("id").trim().replaceAll("\\D*", ""))) {

                                    men = new Mensagens(obj.getString("id").trim().replaceAll("\\D*", ""), obj.getString("id_cadastro"), obj.getString("mensagem"), obj.getString("data"), obj.getString("tipo"), obj.getString("link_arquivo"), left, Diversas.Retorno_Preview_Link(obj.getString("mensagem")), null,null,null,null,null);
                                    // insertItem appends at the end, the newest position.
                                    adapter.insertItem(men);

                                    // Counts only messages actually inserted toward the next ad.
                                    cont_anuncio = cont_anuncio + 1;

                                    // A cada 25 mensagens insere um item de anúncio.
                                    if(cont_anuncio>=25){
                                        // With the counter at 24, one new message makes it 25: an
                                        // ad placeholder is appended right after that message and
                                        // the counter returns to 0.
                                        cont_anuncio = 0;
                                        // Built from the same id as the message before it, with
                                        // empty text fields and 2 at the position that holds 0 or
                                        // 1 for real messages.
                                        men = new Mensagens(obj.getString("id").trim().replaceAll("\\D*", ""),"","","","","","","","","","","","","","","","",2,"","",null,null,null,null,null);
                                        adapter.insertItem(men);
                                    }

                                }

                            }
                        }
                        catch (JSONException e)
                        {
                            // A parse error ends the handler without an alert or scroll.
                            Log.e("log_erro_retor_conv3", "Error parsing data " + e.toString());

                            return;

                        }


                        // Alerts only for messages the user did not just send; a null flag also
                        // alerts.
                        if(!Boolean.TRUE.equals(eu_enviando)) {

                            NotificationUtils.alertaMensagem_reservado(context);

                        }
                        // One-shot: cleared after each successful reply.
                        eu_enviando = false;

                        // At the bottom: the counter resets, the list scrolls to the end, and it
                        // is trimmed to 40 once above 60 items.
                        if(rolar_barra){

                            contador = 0;

                            // Index of the newest item, the target of the scroll.
                            cont_adapter = adapter.getItemCount() - 1;

                            // A running scroller is only given the new target; otherwise a new one
                            // is started at the default speed.
                            if(smoothScroller.isRunning()){

                                smoothScroller.setTargetPosition(cont_adapter);

                            }else {

                                // Inicializa velocidade.
                                smoothScroller = new LinearSmoothScroller(context) {

                                    @Override
                                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                        return SPEED / displayMetrics.densityDpi;
                                    }
                                };

                                smoothScroller.setTargetPosition(cont_adapter);

                                // Direciona barra para posição escolhida.
                                layoutManager.startSmoothScroll(smoothScroller);
                            }

                            if(adapter!=null){

                                // Same trim as the jump button: above 60 items, the oldest are
                                // removed until 40 remain.
                                if(adapter.getItemCount()>60) {

                                    int elementos = adapter.getItemCount() - 40;

                                    for (int i = 0; i < elementos; i++) {

                                        adapter.removerItem(0);
                                        Log.e("Removeu", "posição = 0");

                                    }

                                }

                            }

                        }
                        else{

                            // Away from the bottom: the running count is shown on the jump button.
                            txt_contador.setText(String.valueOf(contador));
                            fab_contador.setVisibility(View.VISIBLE);
                            txt_contador.setVisibility(View.VISIBLE);


                        }

                        // id_teste records the newest id after this reply.
                        if(adapter.getItemCount()>0) {

                            men = (Mensagens) adapter.getItem(adapter.getItemCount() - 1);
                            id_teste = men.getId().trim();

                        }

                    }
                },
                new Response.ErrorListener()
                {
                    // On network error only the pending flag is reset; no toast is shown.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        /* Task performed when the volley has error. */
                        PreferencesUtil.gravarPreference(context, buscando, "nao");

                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                /* Passing a set of volley parameters*/

                if(adapter.getItemCount()>0) {

                    // Computed when Volley builds the body, so id_maior is the newest id at send
                    // time, or "0" for an empty list.
                    men = (Mensagens) adapter.getItem(adapter.getItemCount() - 1);
                    id_mensagem_maior = men.getId().trim();

                }
                else{

                    // "0" asks for every message after id 0.
                    id_mensagem_maior = "0";
                }

                Map<String,String> hashMap=new Hashtable<String, String>();

                hashMap.put("id_destino",Id_Destino.trim());
                hashMap.put("id_cadastro",Id_Cadastro.trim());

                // The server uses id_maior to return only later rows.
                hashMap.put("id_maior",id_mensagem_maior.trim());


                return hashMap;
            }
        };

        // Not queued once the screen has been left.
        if (instance != null) {

            // Add the request to the RequestQueue.
            CustomApplication.getInstance().addToRequestQueue(string_BuscarMensagens, "Volley_Chat_Reservado");

        }


    }

    /**
     * Static, so code holding no instance can append one message to the current chat through the
     * static fields set by the running screen. It touches views, so it must run on the main
     * thread.
     */
    public  static class Carregar {

        /**
         * Appends one message with the same duplicate check, ad spacing, auto-scroll and counter
         * rules as BuscarMensagens.
         */
        public void Carregar_BuscarMensagens(String id,String id_cadastro, String mensagem,String data,String tipo,String link_arquivo) {

            int left;

            Log.e("Carregar_BuscarM", "ID: "+id);

            // Removes every backslash from the text before it is stored.
            mensagem = mensagem.replace("\\", "");

            // A null Id_Cadastro, meaning no chat screen has loaded a profile, throws here.
            if(id_cadastro.trim().equals(Id_Cadastro.trim())){
                //...the row is for the current user
                left = 1;


            }else{
                //...the row is of the other user
                left = 0;

            }

            Log.e("Carregar_BuscarM", "carregou");

            // Digits-only id; an existing id skips the insert, but the scroll or counter logic
            // below still runs.
            if (Verificar_Mensagem(id.trim().replaceAll("\\D*", ""))) {

                men = new Mensagens( id.trim().replaceAll("\\D*", ""), id_cadastro.trim(), mensagem , data ,tipo , link_arquivo,left ,Diversas.Retorno_Preview_Link(mensagem), null,null,null,null,null);
                adapter.insertItem(men);
                // Rebinds the newly appended last item.
                adapter.notifyItemChanged(adapter.getItemCount()-1);

                // Counted per message here, and the ad placeholder also adds one below, unlike
                // BuscarMensagens.
                contador = contador+1;

                cont_anuncio = cont_anuncio + 1;

                // A cada 25 mensagens insere um item de anúncio.
                if(cont_anuncio>=25){
                    cont_anuncio = 0;
                    // The ad placeholder uses the static id field rather than this message's id.
                    men = new Mensagens(Chat_Reservado_Activity.id.trim().replaceAll("\\D*", ""),2);
                    adapter.insertItem(men);

                    contador = contador+1;
                }

            }

            // Same scroll, trim and counter handling as in BuscarMensagens.
            if(rolar_barra){
                contador = 0;

                cont_adapter = adapter.getItemCount() - 1;

                if(smoothScroller.isRunning()){

                    smoothScroller.setTargetPosition(cont_adapter);

                }else {

                    // Inicializa velocidade.
                    smoothScroller = new LinearSmoothScroller(context) {

                        @Override
                        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                            return SPEED / displayMetrics.densityDpi;
                        }
                    };

                    smoothScroller.setTargetPosition(cont_adapter);

                    // Direciona barra para posição escolhida.
                    layoutManager.startSmoothScroll(smoothScroller);

                }

                // Above 60 items the list is trimmed to the newest 40.
                if(adapter!=null){

                    if(adapter.getItemCount()>60) {

                        int elementos = adapter.getItemCount() - 40;

                        for (int i = 0; i < elementos; i++) {

                            adapter.removerItem(0);
                            Log.e("Removeu", "posição = 0");

                        }

                    }

                }

            }
            else{

                // The count shown includes the ad placeholders.
                txt_contador.setText(String.valueOf(contador));
                fab_contador.setVisibility(View.VISIBLE);
                txt_contador.setVisibility(View.VISIBLE);

            }

        }

    }

    /**
     * Shows a generic error snackbar on the UI thread, only while the chat is active.
     */
    public void alertaErro() {

        // As in alertaInternet, the thread only hands off to runOnUiThread.
        Thread t = new Thread(new Runnable() {

            public void run() {


                runOnUiThread(new Runnable() {

                    public void run() {

                        if (instance != null) {

                            SnackBar.SnackNull(Chat_Reservado_Activity.this, coordinatorLayout, getString(R.string.erroSistema));

                        }

                    }
                });
            }
        });

        t.start();
    }

    /**
     * Stops any playing clip, then configures and starts MediaRecorder, starts the elapsed-time
     * timer and swaps the input row for the record panel.
     */
    private void startrecord() {

        try {
            // Recording and playback share the audio path, so a playing message is stopped first
            // and its position key reset.
            if (MediaPlayer_Util.player != null && MediaPlayer_Util.player.isPlaying()) {

                CustomAdapter_Chat_Reservado_RecicleView2.Stop();
                MediaPlayer_Util.seekHandler.removeCallbacks(MediaPlayer_Util.run);
                PreferencesUtil.gravarPreference(context, "posicao2", "a");

            }
        }catch (Exception |OutOfMemoryError e){

        }

        // The source, then the format, then the encoder and output must be set in that order
        // before prepare(), as MediaRecorder requires.
        mRecorder = new MediaRecorder();

        // Delivers the duration and size limit events to onInfo.
        mRecorder.setOnInfoListener(this);
        // Falls back to the default source when the microphone source is refused.
        try {

            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        }catch (Exception e){

            mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);

        }
        // MPEG-4 container, matching the .m4a name and the audio/m4a MIME type used later.
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // Both limits make onInfo end the recording; see MAX_INTERVAL_TIME and MAX_FILE_SIZE.
        mRecorder.setMaxDuration(MAX_INTERVAL_TIME);
        mRecorder.setMaxFileSize(MAX_FILE_SIZE);

        // HE-AAC exists from API 16, at 48 kbps; older devices use plain AAC at 64 kbps.
        if(Build.VERSION.SDK_INT>=16){

            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.HE_AAC);  //SDK 16 ou mais
            mRecorder.setAudioEncodingBitRate(48000);

        }
        else{

            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioEncodingBitRate(64000);


        }

        // 16 kHz is applied on both encoder paths.
        mRecorder.setAudioSamplingRate(16000);

        mOutputFile = getOutputFile();
        // Creates the app's audio folder if it does not exist.
        mOutputFile.getParentFile().mkdirs();
        mRecorder.setOutputFile(mOutputFile.getAbsolutePath());

        try {
            // If prepare fails, the whole block is skipped: no timer, the input row stays, and
            // finishRecord later finds mRecorder null.
            mRecorder.prepare();

            // Taken before start(), so the elapsed time includes start-up.
            startTime = System.currentTimeMillis();
            try {

                // A failed start is ignored; the timer and panel still run, and stop() later
                // throws and is caught.
                mRecorder.start();

            } catch (Exception e) {

            }

            // First tick after 1 s, then every second; stoprecord cancels it.
            timer1 = new Timer();
            MyTimerTask myTask = new MyTimerTask();
            timer1.schedule(myTask, 1000, 1000);

            // The text, emoji and send controls are hidden while the record panel shows.
            edt_mensagem.setVisibility(View.INVISIBLE);
            emojiButton.setVisibility(View.INVISIBLE);
            bt_enviar.setVisibility(View.INVISIBLE);
            linear_rec.setVisibility(View.VISIBLE);

            Log.d("Voice Recorder", "started recording to " + mOutputFile.getAbsolutePath());
        } catch (Exception | OutOfMemoryError e) {
        }

    }



    /**
     * Restores the input row, waits 400 ms, stops and releases the recorder, cancels the timer and
     * resets the label to "00:00".
     */
    @SuppressLint("SetTextI18n")
    private void stoprecord() {

        // The UI is restored before stopping, so it changes at once.
        edt_mensagem.setVisibility(View.VISIBLE);
        emojiButton.setVisibility(View.VISIBLE);
        bt_enviar.setVisibility(View.VISIBLE);
        linear_rec.setVisibility(View.GONE);

        try {

            // Blocks the calling thread, the UI thread when called from the touch listener, for
            // 400 ms before stop().
            Thread.sleep(400);

            try{
                // stop() throws RuntimeException when no audio was captured, such as right after
                // start; that case is ignored.
                if(mRecorder != null) {
                    mRecorder.stop();
                }
            }catch (RuntimeException stopException)
            {
            }

            if (mRecorder != null) {
                // Released and cleared, so a second call from cancelRecord and then finishRecord
                // does nothing.
                mRecorder.release();
                mRecorder = null;
            }

            // Timer.cancel() is allowed more than once.
            if(timer1!=null) {
                timer1.cancel();
            }

            // Writes the label only when it is not already "00:00".
            if(recordTimeText.getText().toString().equals("00:00")) {

            }else{

                recordTimeText.setText("00:00");

            }
        } catch (InterruptedException e) {
        }

    }

    /**
     * Stops recording and deletes the partial file; Enviar_Audio is already false, so the later
     * release sends nothing.
     */
    private void cancelRecord() {
        stoprecord();
        // Deleted only if a file path was ever made.
        if(mOutputFile !=null)
            mOutputFile.delete();

    }

    /**
     * On release: stops recording, then sends the clip if it was not cancelled and lasted at least
     * MIN_INTERVAL_TIME.
     */
    private void finishRecord() {
        stoprecord();

        // Unboxed Boolean; it is set true on every press before a release can arrive.
        if(Enviar_Audio) {

            // Elapsed wall time since prepare; for example, a release 900 ms in is under 1100, so
            // the file is deleted.
            long diff = System.currentTimeMillis() - startTime;
            if (diff < MIN_INTERVAL_TIME) {
                if(mOutputFile !=null)
                    mOutputFile.delete();
            } else {

                try {
                    // Registers the clip in the device's audio library with the nick as artist and
                    // the app name as album.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Audio.Media.ARTIST, Nick);
                    values.put(MediaStore.Audio.Media.ALBUM, getString(R.string.app_name));
                    // DATA points the entry at the file on external storage.
                    values.put(MediaStore.Audio.Media.DATA, mOutputFile.getAbsolutePath());
                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                    values.put(MediaStore.Audio.Media.DURATION, diff);
                    values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/m4a");
                    values.put(MediaStore.Audio.Media._ID, Id_Cadastro);
                    // The title is the file name without ".m4a": "abc.m4a" becomes "abc".
                    values.put(MediaStore.Audio.Media.TITLE, Nome_Audio.substring(0, Nome_Audio.length() - 4));
                    // A failed insert is ignored; the clip is still sent.
                    getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

                } catch (RuntimeException e) {

                }

                // Short vibration confirms that the clip is being sent.
                vibrate();

                // Queues the upload of mOutputFile.
                Enviar_Audio();


            }
        }

    }

    /**
     * Vibrates for 100 ms; from API 26 through VibrationEffect at amplitude 10 on the 1 to 255
     * scale, earlier through the deprecated duration call.
     */
    private void vibrate() {
        try {
            // Any failure, such as a missing vibrator service, is ignored.
            if (Build.VERSION.SDK_INT >= 26) {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(100,10));
            } else {
                ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
            }
        }catch (Exception e){

        }
    }

    /**
     * Builds <external storage>/<app name>/<app name> <audios>/<local id>_<timestamp>.m4a and
     * records the file name in Nome_Audio.
     */
    private File getOutputFile() {

        // Pattern yyyyMMdd_HHmmssSSS with Locale.US gives ASCII digits down to the millisecond, so
        // two recordings rarely share a name.
        String current = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        // Prefixed with the local id; finishRecord strips the last four characters, ".m4a", for
        // the title.
        Nome_Audio = Id_Cadastro + "_" + current + ".m4a";

        File root = Environment.getExternalStorageDirectory().getAbsoluteFile();
        // getString resolves the app name and the audios label, so the folder names follow the
        // app's string resources.
        File chat_path = new File(root, getString(R.string.app_name) + File.separator + getString(R.string.app_name) + " " + getString(R.string.audios) + File.separator+Nome_Audio);

        return chat_path;
    }


    /**
     * When a recorder limit is hit, a synthetic ACTION_UP is sent to the mic button so its
     * listener runs finishRecord as if the user had let go.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Duration limit reached: see MAX_INTERVAL_TIME.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            // A plain up event at (0, 0); only its action matters to the listener.
            MotionEvent cancelEvent = MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis() + 100,
                    MotionEvent.ACTION_UP,
                    0, 0, 0);
            // Dispatch is synchronous: finishRecord runs now with Enviar_Audio still true, so the
            // clip recorded up to the limit is sent.
            audioSendButton.dispatchTouchEvent(cancelEvent);
            // Cleared after dispatch, so a later real release does not send again.
            Enviar_Audio = false;
            Log.e("Maximum Duration", "Maximum Duration Reached");
        }
        // File size limit reached: the same handling as for duration.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            MotionEvent cancelEvent = MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis() + 100,
                    MotionEvent.ACTION_UP,
                    0, 0, 0);
            audioSendButton.dispatchTouchEvent(cancelEvent);
            Enviar_Audio = false;
            Log.e("Maximum File size", "Maximum File size Reached");
        }
    }

    /**
     * Queues a phone-card or text message into the outgoing adapter, clears the input and resets
     * the buttons; the queue adapter performs the actual upload.
     */
    private void Enviar_Mensagem() {

        Log.i("Enviar", "bt_enviar");

        // Lets the next BuscarMensagens skip the new-message alert.
        eu_enviando = true;

        // Tokens become "" rather than null so trim() below cannot throw.
        if(FCM_DESTINO==null){
            FCM_DESTINO = "";
        }
        if(FCM_LOCAL==null){
            FCM_LOCAL = "";
        }

        // Phone mode sends the stored phone number with whatever text is typed, even empty text.
        if(envia_fone){

            pb_send.setVisibility(View.VISIBLE);

            // getText().toString() never returns null, so the check below only turns empty into
            // "".
            mensagem_envio_normal = edt_mensagem.getText().toString();

            fone = Fone;

            if (mensagem_envio_normal == null || mensagem_envio_normal.isEmpty()) {

                mensagem_envio_normal = "";

            }

            // The item's state starts as "enviar"; getTeste_Sair treats that state as an upload
            // still pending.
            env = new Enviar_Mensagens(call, Id_Cadastro, Chat_Activity.tipo_fone, mensagem_envio_normal, Id_Destino, Nick_Local, Link_Local, Sexo_Local, Interesse_Local, fone, Men_Status_Local,Data_Nascimento_Local, Nick,"enviar",FCM_LOCAL.trim(),FCM_DESTINO.trim());
            adapter_envio.insertItem(env);

            // Clearing the text also runs the TextWatcher, which updates the buttons.
            edt_mensagem.setText("");
            edt_mensagem.getText().clear();

            mensagem_envio_normal = "";


        } else {

            // Only text with a non-blank character is sent; spaces alone are cleared without
            // sending.
            if (edt_mensagem.getText().toString().trim().length() > 0) {

                pb_send.setVisibility(View.VISIBLE);

                mensagem_envio_normal = edt_mensagem.getText().toString();

                // A normal text carries an empty phone field.
                fone = "";

                // Same constructor as the phone branch, with the normal type and no phone.
                env = new Enviar_Mensagens(call, Id_Cadastro, Chat_Activity.tipo_normal, mensagem_envio_normal, Id_Destino, Nick_Local, Link_Local, Sexo_Local, Interesse_Local, fone, Men_Status_Local,Data_Nascimento_Local, Nick,"enviar",FCM_LOCAL.trim(),FCM_DESTINO.trim());
                adapter_envio.insertItem(env);

                edt_mensagem.setText("");
                edt_mensagem.getText().clear();

                mensagem_envio_normal = "";

            } else {

                // Blank input is just cleared.
                edt_mensagem.getText().clear();

            }


        }

        // The phone card closes after any send attempt.
        if (card_fone.getVisibility() != View.GONE) {
            card_fone.setVisibility(View.GONE);
        }

        // Without audio permission the send button stays; with it, the mic is shown and the
        // TextWatcher decides about send.
        if(checker.lacksPermissions(Config.PERMISSIONS_AUDIO)) {

            audioSendButton.setVisibility(View.INVISIBLE);
            bt_enviar.setVisibility(View.VISIBLE);

        }
        else {

            audioSendButton.setVisibility(View.VISIBLE);

        }

        // Cleared at the end, so only this one send uses the phone.
        envia_fone=false;

    }



    /**
     * Queues the recorded file as an audio message; the clip goes to the outgoing queue, which
     * uploads it.
     */
    private void Enviar_Audio() {

        if(FCM_DESTINO==null){
            FCM_DESTINO = "";
        }
        if(FCM_LOCAL==null){
            FCM_LOCAL = "";
        }

        // Copied to the public field so other components can read the last clip's name.
        nome_audio = Nome_Audio;

        Log.i("Enviar", "bt_enviar");

            // The text field is mensagem_envio_arquivo and the phone is whatever fone last held;
            // neither is reset here.
            env = new Enviar_Mensagens(call, Id_Cadastro, Chat_Activity.tipo_audio, mensagem_envio_arquivo, Id_Destino, Nick_Local, Link_Local, Sexo_Local, Interesse_Local, fone, Men_Status_Local,Data_Nascimento_Local, Nick, mOutputFile, nome_audio,"enviar",FCM_LOCAL.trim(),FCM_DESTINO.trim());
            adapter_envio.insertItem(env);

    }

    /**
     * Wraps Enviar_Mensagem_Arquivo as a Runnable for callers that take a callback.
     */
    public Runnable EnviarArquivo() {
        return new Runnable() {
            public void run() {

                Enviar_Mensagem_Arquivo();

            }
        };
    }

    /**
     * Queues stringMediaPath as an image with the caption in mensagem_envio_arquivo, then clears
     * the text box and the caption.
     */
    private void Enviar_Mensagem_Arquivo() {

        Log.i("Enviar", "Runnable EnviarArquivo()");

        if(FCM_DESTINO==null){
            FCM_DESTINO = "";
        }
        if(FCM_LOCAL==null){
            FCM_LOCAL = "";
        }

            // A null or empty caption is sent as "".
            if(mensagem_envio_arquivo==null || mensagem_envio_arquivo.isEmpty()){

                mensagem_envio_arquivo = "";

            }

            // stringMediaPath must be set before this runs; it is passed as it stands.
            env = new Enviar_Mensagens(call,Id_Cadastro,Chat_Activity.tipo_imagem, mensagem_envio_arquivo,Id_Destino,Nick_Local,Link_Local,Sexo_Local,Interesse_Local,fone,Men_Status_Local,Data_Nascimento_Local,Nick,stringMediaPath,"enviar",FCM_LOCAL.trim(),FCM_DESTINO.trim());
            adapter_envio.insertItem(env);

            // The text box is cleared, which also runs the TextWatcher.
            edt_mensagem.setText("");
            edt_mensagem.getText().clear();

            // The caption is reset so the next file starts without one.
            mensagem_envio_arquivo = "";

    }

    /**
     * Wraps EnviarVideoPrivado as a Runnable, like EnviarArquivo does for images.
     */
    public Runnable EnviarVideo_Privado() { return new Runnable() {
        public void run() {

            EnviarVideoPrivado();

        }
    };
    }

    /**
     * Same as Enviar_Mensagem_Arquivo, but with the video type.
     */
    private void EnviarVideoPrivado() {

        if(FCM_DESTINO==null){
            FCM_DESTINO = "";
        }
        if(FCM_LOCAL==null){
            FCM_LOCAL = "";
        }

        Log.i("Enviar", "Runnable EnviarVideo_Privado()");

        if(mensagem_envio_arquivo==null || mensagem_envio_arquivo.isEmpty()){

            mensagem_envio_arquivo = "";

        }

        // Uses the same stringMediaPath field as the image path.
        env = new Enviar_Mensagens(call,Id_Cadastro,Chat_Activity.tipo_video, mensagem_envio_arquivo,Id_Destino,Nick_Local,Link_Local,Sexo_Local,Interesse_Local,fone,Men_Status_Local,Data_Nascimento_Local,Nick,stringMediaPath,"enviar",FCM_LOCAL.trim(),FCM_DESTINO.trim());
        adapter_envio.insertItem(env);

        edt_mensagem.setText("");
        edt_mensagem.getText().clear();
        mensagem_envio_arquivo = "";


    }

    /**
     * Deletes the conversation on the server; on "ok" it shows a toast, drops the list position
     * key, opens the conversation list and tears down this screen.
     */
    public void ExcluirConversa(final String id_destino) {

        InicioDialog();

        // Kept in a static field; the tag lets Sair_Nova_Conversa cancel it.
        string_ExcluirMensagem = new StringRequest(Request.Method.POST, "https://chat.example/app/excluir_conversa_111.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        String resposta=null;

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            resposta = jsonObject.getString("resposta");

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                        // Anything other than "ok", including an unparsable body, gives the error
                        // snackbar and keeps the chat open.
                        if(resposta != null && resposta.trim().equals("ok")) {

                            FimDialog();

                            Toast.makeText(context, context.getString(R.string.conversa_excluida), Toast.LENGTH_SHORT).show();

                            // Removes the "pos_<partner>" key set to "0" in onCreate.
                            Diversas.Apagar_Shared(context,"pos_"+id_destino);

                            Intent intent = new Intent(Chat_Reservado_Activity.this, Conversas_Reservadas_Activity.class);
                            startActivity(intent);

                            // Runs after the list is started, so the finishing chat is already
                            // behind it.
                            Sair_Nova_Conversa();

                        }
                        else{

                            // The snackbar is shown only while the screen is active.
                            alertaErro();


                            FimDialog();

                        }


                    }
                },
                new Response.ErrorListener()
                {
                    // A network failure keeps the chat open with a toast.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                        FimDialog();

                    }
                }
        ){
            // The partner token is sent so the server can reach the partner's device.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                /* Passing a set of volley parameters*/
                Map<String,String> hashMap=new Hashtable<String, String>();
                hashMap.put("id_cadastro",Id_Cadastro.trim());
                hashMap.put("id_destino",id_destino.trim());
                // trim() needs FCM_DESTINO non-null at the time the body is built.
                hashMap.put("fcm_destino",FCM_DESTINO.trim());
                return hashMap;
            }
        };

        // Not queued after exit.
        if (instance != null) {

            // Add the request to the RequestQueue.
            CustomApplication.getInstance().addToRequestQueue(string_ExcluirMensagem, "Volley_Chat_Reservado");

        }


    }


    /**
     * Fetches up to Limit2 messages older than the first loaded one and inserts them at the top.
     */
    private void Carrega_Mensagens_Antigas() {

        // The toolbar progress bar shows until the reply or error arrives.
        pg.setVisibility(View.VISIBLE);

        // Cleared first so further idle scrolls at the top do not start more requests meanwhile.
        antigas = false;

        // The first item's id is the oldest loaded; the server returns rows below it.
        if(adapter.getItemCount()>0) {

            men = (Mensagens) adapter.getItem(0);
            id_menor = men.getId().trim();

        }
        else{

            // With an empty list, a very large id asks for the latest rows.
            id_menor = "9999999999999";
        }

        try{
            // With more than 10 items, a placeholder built with 2 is put above the current first
            // item before the older rows arrive.
            if(adapter.getItemCount()>10) {
                men = new Mensagens(id_menor,2);
                adapter.insertItemPosition(0, men);
                adapter.notifyItemInserted(0);
            }

        }catch (Exception e){

        }

        // Uses the same "Volley_Chat_Reservado" tag, so exiting cancels it.
        final String url = "https://chat.example/app/buscar_reservado_antigas_111.php";

        postRequest2 = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        // Hidden before parsing, so it disappears even when the reply fails to
                        // parse.
                        pg.setVisibility(View.GONE);

                        try
                        {
                            jArray = new JSONArray(response);

                            // Fewer rows than the limit, for example 7 of 20, marks the end of
                            // history.
                            if(jArray.length()<Integer.valueOf(Limit2)){

                                antigas = false;

                            }

                            // An empty page keeps antigas false, so later idle scrolls at the top
                            // send no more requests.
                            if(jArray.length()==0){

                                antigas = false;

                                return;

                            }

                            // Number of rows inserted above the old first item.
                            posicao = jArray.length();

                            for(int i=0;i<jArray.length();i++){

                                JSONObject obj = jArray.getJSONObject(i);

                                int left;

                                // Mensagem enviada pelo usuário local: 1, recebida: 0.
                                if(obj.getString("id_cadastro").trim().equals(Id_Cadastro)){
                                    //...the row is for the current user
                                    left = 1;

                                }
                                else{
                                    //...the row is of the other user
                                    left = 0;

                                }

                                men = new Mensagens(obj.getString("id").trim().replaceAll("\\D*", ""), obj.getString("id_cadastro"), obj.getString("mensagem"), obj.getString("data"), obj.getString("tipo"), obj.getString("link_arquivo"), left, Diversas.Retorno_Preview_Link(obj.getString("mensagem")), null,null,null,null,null);
                                // Each row goes to position 0, so the last row of the reply ends
                                // up first.
                                adapter.insertItemPosition(0, men);
                                adapter.notifyItemInserted(0);

                            }

                        }
                        catch (JSONException e)
                        {
                            // A parse error shows a toast and leaves antigas false.
                            Log.e("log_erro_retor_conv3", "Error parsing data " + e.toString());

                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                            return;

                        }

                        // Rebinds items from posicao to the end of the list after the inserts.
                        adapter.notifyItemRangeChanged(posicao, CustomAdapter_Chat_Reservado_RecicleView2.modelList.size());
                        // Every parsed page ends by allowing another fetch; only an empty page or
                        // an error leaves it false.
                        antigas = true;

                    }
                },
                new Response.ErrorListener()
                {
                    // A network error shows a toast and hides the progress bar; antigas stays
                    // false.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                        pg.setVisibility(View.GONE);

                    }
                }
        ){
            // Ids are sent untrimmed here, unlike the other requests.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                /* Passing a set of volley parameters*/
                Map<String,String> hashMap=new Hashtable<String, String>();
                hashMap.put("id_destino",Id_Destino);
                hashMap.put("id_cadastro",Id_Cadastro);
                // The server returns rows older than this id.
                hashMap.put("id",id_menor);
                hashMap.put("limit",Limit2);


                return hashMap;
            }
        };

        // Not queued once the screen has been left.
        if (instance != null) {

            // Add the request to the RequestQueue.
            CustomApplication.getInstance().addToRequestQueue(postRequest2, "Volley_Chat_Reservado");

        }


    }

    /**
     * Opens PermissionsActivity for the given permissions with request code 0.
     */
    private void startPermissionsActivity(String[] permission) {
        PermissionsActivity.startActivityForResult(this, 0, permission);

    }

    /**
     * Timer for the recording label, started in startrecord and cancelled in stoprecord.
     */
    private Timer timer1;
    /**
     * timeSwapBuff is never changed in this class, so updatedTime equals the elapsed time since
     * startTime.
     */
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;

    // Atualiza o tempo de gravação exibido a cada segundo.
    class MyTimerTask extends TimerTask {
        /**
         * Runs on the Timer's own thread; the label is updated through runOnUiThread because views
         * may only be changed on the main thread.
         */
        @Override
        public void run() {

            // Elapsed ms since prepare(), read from the same wall clock as startTime.
            timeInMilliseconds = System.currentTimeMillis() - startTime;

            // Adds the zero buffer to the elapsed time.
            updatedTime = timeSwapBuff + timeInMilliseconds;

            // Formats mm:ss with minutes taken modulo an hour: 75,000 ms gives "01:15", and
            // 3,725,000 ms (62 min 5 s) gives "02:05".
            final String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(updatedTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(updatedTime)), TimeUnit.MILLISECONDS.toSeconds(updatedTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(updatedTime)));
            // Seconds within the current minute; it is only printed to the console.
            long seconds2 = TimeUnit.MILLISECONDS.toSeconds(updatedTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(updatedTime));
            System.out.println(seconds2 + " hms " + hms);

            // The label is updated on the UI thread; it is skipped if recordTimeText is null, and
            // errors are ignored.
            runOnUiThread(new Runnable() {
                public void run() {
                    try {

                        if(recordTimeText!=null){

                        recordTimeText.setText(hms);

                    }
                }catch (Exception e){

                }
                }
            });
        }
    }

}
