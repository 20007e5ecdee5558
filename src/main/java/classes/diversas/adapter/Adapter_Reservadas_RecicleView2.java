/*
 * Backs a RecyclerView list of private conversations, with native ad rows mixed into the same list
 * as Mensagens entries whose type equals TYPE_ANUNCIO. onBindViewHolder fills each conversation
 * row from the static modelList and attaches click handlers: tapping the row opens the chat
 * screen, tapping the avatar opens a profile dialog, and the menu button builds a popup. For
 * profiles not marked "exc", that popup is shown only after Bloqueados has asked the server which
 * features are blocked and set each item's title and lock icon. Choosing an item then calls
 * Bloquear, Desbloquear or, after confirmation, Excluir; each posts a Volley request and brackets
 * it with InicioDialog and FimDialogOK. Requests are queued only while
 * Conversas_Reservadas_Activity.instance is non-null.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Chat_Reservado_Activity;
import br.beldabex.Configuracoes_Activity;
import br.beldabex.Conversas_Reservadas_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.R;

import classes.diversas.holders.Holder_Conversas;
import classes.diversas.model.Mensagens;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Diversas;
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
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dmax.dialog.SpotsDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings( "deprecation" )
public class Adapter_Reservadas_RecicleView2 extends RecyclerView.Adapter<Holder_Conversas> {

    /**
     * Log tag used only by the video-ad lifecycle and load logging in the ad branch of
     * onBindViewHolder.
     */
    private static String LOG_TAG = "ADS VIDEO";
    /**
     * Video controller of the most recently bound ad view; the first ad listener reads it to log
     * whether the loaded ad has video.
     */
    VideoController mVideoController;

    /**
     * View-type codes returned by getItemViewType; only TYPE_ANUNCIO is checked against the
     * model's type, and every other value is treated as a conversation.
     */
    public static final int TYPE_CONVERSA = 1;
    public static final int TYPE_ANUNCIO = 2;

    /**
     * Static, so it points at the ad view of whichever ad row was bound last, across all adapter
     * instances.
     */
    public static NativeExpressAdView adView_1_Conversas;

    /**
     * Holds the last parsed block-list response from Bloqueados; it is overwritten by each
     * response.
     */
    private JSONArray jArray;
    /**
     * Progress dialog shared by InicioDialog and FimDialogOK; FimDialogOK dismisses whichever
     * dialog InicioDialog created most recently.
     */
    private SpotsDialog pDialog;
    Context context;
    AppCompatActivity activity;
    /**
     * Photo link, nick and age text of the last profile opened through CarregarInfo.
     */
    String Foto, Nick, Idade;
    /**
     * Static list backing every row; each new adapter replaces it with an empty list, so all code
     * reading modelList sees the latest adapter's data.
     */
    public static ArrayList<Mensagens> modelList;
    /**
     * Static holder of the block-status request built in Bloqueados; each call replaces it.
     */
    static StringRequest postRequest;

    private ImageLoader imageLoader;
    /**
     * Blocked ids for chat, voice and video, reset to "nao" at the start of every Bloqueados call
     * and filled from its response; the last array element wins.
     */
    private static String b_id_bloqueado_chat;
    private static String b_id_bloqueado_voz;
    private static String b_id_bloqueado_video;

    /**
     * Highest position animated so far; setAnimation only animates rows beyond it, and it is never
     * reset, so scrolling back up does not replay the animation.
     */
    private int lastPosition = -1;

    /**
     * Starts with an empty static modelList; callers fill it through insertItem or
     * insertItemPosition.
     */
    public Adapter_Reservadas_RecicleView2(Context context2, AppCompatActivity activity, ImageLoader imageLoader) {
        context = context2;
        modelList = new ArrayList<>(0);
        this.activity = activity;
        this.imageLoader = imageLoader;

        // permitAll lifts every StrictMode thread check for the calling thread, so disk and
        // network calls there are no longer flagged; it applies to that whole thread, not just
        // this adapter.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Both calls only request a garbage collection; any exception is ignored and construction
        // continues.
        try {
            System.gc();
        } catch (Exception ignored) {

        }
        try {
            Runtime.getRuntime().gc();
        } catch (Exception ignored) {

        }
    }

    /**
     * On API 24 and above the legacy mode flag is passed explicitly; older releases use the
     * single-argument overload, which the deprecation suppression covers.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }


    /**
     * Turns a code point into a String; Character.toChars yields a surrogate pair for values above
     * 0xFFFF, so emoji outside the basic plane come out as two chars.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }


    /**
     * Collapses every model type except TYPE_ANUNCIO to TYPE_CONVERSA, so an unknown type value is
     * rendered as a conversation row.
     */
    @Override
    public int getItemViewType(int position) {
        return (modelList.get(position).getType() != TYPE_ANUNCIO) ? TYPE_CONVERSA : TYPE_ANUNCIO;
    }


    /**
     * Both view types use Holder_Conversas; only the inflated layout differs, so the holder must
     * tolerate fields that the ad layout lacks and vice versa.
     */
    @NonNull
    @Override
    public Holder_Conversas onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets the RecyclerView attach the row itself.
        if (viewType == TYPE_ANUNCIO) {
            // Create a new view, which defines the UI of the list item
            View menuItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_anuncio_nativo, parent, false);
            // Return a new holder instance
            return new Holder_Conversas(menuItemView);
        } else {
            // Conversation layout, used for every view type other than TYPE_ANUNCIO.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_reservadas, parent, false);
            return new Holder_Conversas(view);
        }

    }


    /**
     * Binds one of two row kinds: an ad row, which loads a new ad request on every bind, or a
     * conversation row, whose text, date, counter, avatar and click handlers all come from
     * modelList at this position.
     */
    @SuppressLint({"RecyclerView", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull final Holder_Conversas holder, final int position) {

        // The type is read from the model directly, matching getItemViewType, so the holder here
        // was inflated from the ad layout.
        if (modelList.get(position).getType() == TYPE_ANUNCIO) {

            try {

                // Stores this holder's ad view in the static field, then loads a fresh request
                // into it; any failure in the ad setup is swallowed and the row stays as inflated.
                adView_1_Conversas = holder.mAdView;
                AdRequest adRequest = new AdRequest.Builder().build();
                adView_1_Conversas.loadAd(adRequest);

                // Video ads are set to start muted before the listeners are attached.
                VideoOptions mVideoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();
                adView_1_Conversas.setVideoOptions(mVideoOptions);
                mVideoController = adView_1_Conversas.getVideoController();
                // Only logs when an ad video finishes playing.
                mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        Log.d(LOG_TAG, "Video playback is finished.");
                        super.onVideoEnd();
                    }
                });

                // Logs whether the loaded ad carries video, using the controller captured just
                // above.
                adView_1_Conversas.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mVideoController.hasVideoContent()) {
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                        } else {
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                        }
                    }
                });

                // Makes the ad view visible once an ad has loaded; failure, open, close and
                // leave-application events are only logged, so on a failed load the view keeps the
                // visibility the layout gave it.
                adView_1_Conversas.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("adView_1", "onAdLoaded()");
                        // The holder is captured as final, so this refers to the ad view of the
                        // holder bound when the listener was set.
                        holder.mAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("adView_1",
                                "onAdFailedToLoad(" + errorCode + ")");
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

            } catch (Exception ignored) {

            }


        } else {

            // Conversation branch: the nick is shown as stored, without trimming.
            holder.txtNome.setText(modelList.get(position).getNick());
            // The message is trimmed before Diversas.Edita_Mensagem processes it, and the result
            // feeds every text branch below.
            String Texto = Diversas.Edita_Mensagem(modelList.get(position).getMensagem().trim());

            // When Diversas.ContNumero reports more than 4, each digit 0-9 in the text becomes
            // '*', so "call 12345" turns into "call *****"; a count of 4 or less leaves the digits
            // visible.
            if (Diversas.ContNumero(Texto) > 4) {
                Texto = Texto.replaceAll("[0-9]", "*");
            }


            // The tipo field selects the preview: "fone" and "normal" show the message text, while
            // "imagem", "video" and "audio" show a fixed notice string with an emoji; any other
            // tipo sets no text in this bind.
            if (modelList.get(position).getTipo().equals("fone")) {

                // An empty phone message falls back to the aviso_fone string.
                if (Texto.isEmpty()) Texto = context.getString(R.string.aviso_fone);

                // Sent messages get the "eu" string as a prefix; received ones start with the
                // emoji.
                if (modelList.get(position).getOrigem().equals("enviada")) {
                    // Concatenating the Spanned into a String keeps only its text, so the HTML
                    // tags are stripped and no font span survives.
                    String nick = context.getString(R.string.eu) + " " + getEmojiByUnicode(0x1F4DE) + " " +
                            fromHtml("<html><font face='helvetica' >" + Texto + "</font></html>");
                    holder.txtMensagem.setText(nick, TextView.BufferType.SPANNABLE);
                } else {
                    String nick = getEmojiByUnicode(0x1F4DE) + " " +
                            fromHtml("<html><font face='helvetica' >" + Texto + "</font></html>");
                    holder.txtMensagem.setText(nick, TextView.BufferType.SPANNABLE);
                }
            } else if (modelList.get(position).getTipo().equals("normal")) {
                // Only the "normal" branch passes the Spanned itself, so its spans reach the
                // TextView.
                holder.txtMensagem.setText(fromHtml("<html><font face='helvetica' >" + Texto + "</font></html>"), TextView.BufferType.SPANNABLE);
            } else if (modelList.get(position).getTipo().equals("imagem")) {

                // Same sent/received split as the phone branch, but with a fixed image notice in
                // place of the message text.
                if (modelList.get(position).getOrigem().equals("enviada")) {
                    String nick = context.getString(R.string.eu) + " " + getEmojiByUnicode(0x1F4F8) + " " + context.getString(R.string.aviso_imagem);
                    holder.txtMensagem.setText(nick);
                } else {
                    String nick = getEmojiByUnicode(0x1F4F8) + " " + context.getString(R.string.aviso_imagem);
                    holder.txtMensagem.setText(nick);
                }

            } else if (modelList.get(position).getTipo().equals("video")) {
                if (modelList.get(position).getOrigem().equals("enviada")) {
                    String nick = context.getString(R.string.eu) + " " + getEmojiByUnicode(0x1F4F9) + " " + context.getString(R.string.aviso_video);
                    holder.txtMensagem.setText(nick);
                } else {
                    String nick = getEmojiByUnicode(0x1F4F9) + " " + context.getString(R.string.aviso_video);
                    holder.txtMensagem.setText(nick);
                }
            } else if (modelList.get(position).getTipo().equals("audio")) {
                if (modelList.get(position).getOrigem().equals("enviada")) {
                    String nick = context.getString(R.string.eu) + " " + getEmojiByUnicode(0x1F3A4) + " " + context.getString(R.string.aviso_audio);
                    holder.txtMensagem.setText(nick);
                } else {
                    String nick = getEmojiByUnicode(0x1F3A4) + " " + context.getString(R.string.aviso_audio);
                    holder.txtMensagem.setText(nick);
                }
            }


            // Only origin "recebida" uses the accent color; every other origin, including
            // "enviada", gets primaryDark.
            if (modelList.get(position).getOrigem().equals("recebida")) {
                holder.txtMensagem.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            } else {
                holder.txtMensagem.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            }
            // The stored date is expected in "yyyy-MM-dd HH:mm:ss"; a value in that year-first
            // form is re-printed below in day-first order with the same time.
            String date1 = modelList.get(position).getData();

            // Creating variables
            Date d1 = null;

            //Defining Format in which we get our date
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            //Now we have the date in variable d1 in defined format.
            try {
                // On a parse failure d1 stays null and the stack trace is printed.
                d1 = sdf.parse(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Formatting a null d1 throws, which lands in the catch and blanks the date, so a bad
            // stored date shows as empty text instead of crashing the bind.
            try {
                //we can again change our date format to any format we want
                sdf.applyPattern("dd-MM-yyyy HH:mm:ss");

                //calling format method on our object of simple date format
                String date12 = sdf.format(d1);
                // The reformatted date is set only when both parsing and formatting succeed.
                holder.txtData.setText(date12);
            } catch (Exception ignored) {
                holder.txtData.setText("");

            }


            // The counter text is set before the check; "0" hides the badge, and any other string,
            // including non-numeric ones, shows it.
            holder.txtlb_contador.setText(modelList.get(position).getContador());
            // The comparison is on the string "0", so a value like "00" still counts as non-zero
            // and is shown.
            if (modelList.get(position).getContador().equals("0")) {
                holder.txtlb_contador.setVisibility(View.GONE);
            } else {
                holder.txtlb_contador.setText(modelList.get(position).getContador());
                holder.txtlb_contador.setVisibility(View.VISIBLE);
            }


            // A real photo link is anything other than the fixed default-profile address or the
            // string "0"; both of those fall to the letter-avatar branch.
            if (!modelList.get(position).getLink().equals("http://servidor.example/app/imagens_perfil/perfil.jpg") &&
                    !modelList.get(position).getLink().equals("0")) {


                // Photo and letter avatar are toggled together so a recycled row never shows both.
                holder.imgFoto.setVisibility(View.VISIBLE);
                holder.imgNick.setVisibility(View.GONE);

                // Any exception or OutOfMemoryError from the loader is swallowed; the progress bar
                // then keeps whatever visibility it had.
                try {
                    // The progress bar appears when loading starts and is hidden on failure,
                    // completion or cancellation, so each outcome ends with it gone.
                    imageLoader.displayImage(modelList.get(position).getLink(), holder.imgFoto, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.pg_bar.setVisibility(View.VISIBLE);
                        }


                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.pg_bar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.pg_bar.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            holder.pg_bar.setVisibility(View.GONE);
                        }

                    });
                } catch (OutOfMemoryError | Exception ignored) {
                }

            } else {
                // The photo view is made INVISIBLE rather than GONE, so it keeps its space in the
                // layout behind the letter avatar.
                holder.pg_bar.setVisibility(View.GONE);
                holder.imgFoto.setVisibility(View.INVISIBLE);

                try {


                    // Takes the first char of the trimmed nick; an empty nick makes substring
                    // throw, which the catch swallows, leaving imgNick with whatever a recycled
                    // row last set.
                    String firstLetter = modelList.get(position).getNick().trim().toString().substring(0, 1);

                    // Builds a round drawable with the upper-cased letter in bold white at 60 px,
                    // on a color Diversas.RetornaCor derives from the destination id, so the same
                    // contact keeps the same color.
                    TextDrawable drawable = TextDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT)
                            .fontSize(60) /* size in px */
                            .bold()
                            .toUpperCase()
                            .endConfig()
                            .buildRound(firstLetter, Diversas.RetornaCor(context, modelList.get(position).getIdDestino()));

                    // The letter avatar is shown only after the drawable has been built.
                    holder.imgNick.setImageDrawable(drawable);
                    holder.imgNick.setVisibility(View.VISIBLE);
                } catch (Exception ignored) {

                }
            }


            // The menu handler rebuilds the popup on every tap; for normal profiles it is
            // displayed from the Bloqueados response, not from this handler.
            holder.bt_menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is re-read at click time because the bound position
                    // goes stale after inserts or removals; NO_POSITION means the row is gone and
                    // the tap is ignored.
                    final int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    //Creating the instance of PopupMenu
                    final PopupMenu popup = new PopupMenu(activity, holder.bt_menu);

                    //Inflating the Popup using xml file
                    popup.getMenuInflater().inflate(R.menu.menu_popup_conversas, popup.getMenu());


                    // Profiles whose status is "exc" lose all three block items and skip the
                    // server query; otherwise Bloqueados is called to fetch block state and show
                    // the popup once its reply arrives.
                    if (modelList.get(position).getStatus_Perfil().equals("exc")) {
                        popup.getMenu().findItem(R.id.bloquear_chat).setVisible(false);
                        popup.getMenu().findItem(R.id.bloquear_voz).setVisible(false);
                        popup.getMenu().findItem(R.id.bloquear_video).setVisible(false);
                    } else {

                        //Verifica esta conversa  esta bloqueada
                        Bloqueados(PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getIdDestino(), position, popup);

                        // The chat-block item is hidden only when the ativa_reservado preference
                        // exists and differs from its own key; a missing preference leaves it
                        // visible. Video and voice below work the other way: they show only when
                        // their preference exists and equals its key, so a missing one hides them.
                        if (PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_reservado) != null &&
                                !PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_reservado).equals(Configuracoes_Activity.ativa_reservado)) {
                            popup.getMenu().findItem(R.id.bloquear_chat).setVisible(false);
                        } else {
                            popup.getMenu().findItem(R.id.bloquear_chat).setVisible(true);
                        }
                        if (PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_video) != null &&
                                PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_video).equals(Configuracoes_Activity.ativa_chamada_video)) {
                            popup.getMenu().findItem(R.id.bloquear_video).setVisible(true);
                        } else {
                            popup.getMenu().findItem(R.id.bloquear_video).setVisible(false);
                        }
                        if (PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_voz) != null &&
                                PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_voz).equals(Configuracoes_Activity.ativa_chamada_voz)) {
                            popup.getMenu().findItem(R.id.bloquear_voz).setVisible(true);
                        } else {
                            popup.getMenu().findItem(R.id.bloquear_voz).setVisible(false);
                        }

                    }

                    // Forces the popup menu to show its icons
                    try {
                        // Reflection looks for PopupMenu's private "mPopup" field and calls
                        // setForceShowIcon(true) on its helper so the lock icons appear; any
                        // failure just prints the trace and the menu shows without icons.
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

                    // Only "exc" profiles show the popup here, since no block query runs for them;
                    // for all others Bloqueados calls show in its response handler.
                    if (modelList.get(position).getStatus_Perfil().equals("exc")) {
                        popup.show();
                    }

                    // The listener is attached after show, which still precedes any tap because
                    // both run on the UI thread inside this click.
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @SuppressLint("ShowToast")
                        public boolean onMenuItemClick(MenuItem item) {

                            // position here is the one captured when the menu was opened, so every
                            // action applies to that row even if the list changed meanwhile.
                            switch (item.getItemId()) {
                                case R.id.bloquear_chat:
                                    try {
                                        // The current state is inferred from the icon: if
                                        // Bloqueados set the lock-open drawable, comparing
                                        // ConstantState picks unblocking; any other icon picks
                                        // blocking. A missing icon throws and the catch drops the
                                        // tap silently.
                                        if (popup.getMenu().findItem(R.id.bloquear_chat).getIcon().getConstantState().equals(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_black_24dp).getConstantState())) {
                                            Desbloquear(PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getIdDestino(),
                                                    v, "https://servidor.example/app/desbloquear_reservado_111.php", position, "chat");
                                        } else {
                                            Bloquear(PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getIdDestino(), v,
                                                    "https://servidor.example/app/bloquear_reservado_111.php", position, "chat");
                                        }
                                    } catch (Exception e) {

                                    }
                                    break;


                                case R.id.bloquear_video:
                                    try {
                                        if (popup.getMenu().findItem(R.id.bloquear_video).getIcon().getConstantState().equals(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_black_24dp).getConstantState())) {
                                            Desbloquear(PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getIdDestino(), v,
                                                    "https://servidor.example/app/desbloquear_video_111.php", position, "video");
                                        } else {
                                            Bloquear(PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getIdDestino(), v,
                                                    "https://servidor.example/app/bloquear_video_111.php", position, "video");
                                        }
                                    } catch (Exception e) {
                                    }
                                    break;


                                case R.id.bloquear_voz:
                                    try {
                                        if (popup.getMenu().findItem(R.id.bloquear_voz).getIcon().getConstantState().equals(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_black_24dp).getConstantState())) {
                                            Desbloquear(PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getIdDestino(), v,
                                                    "https://servidor.example/app/desbloquear_voz_111.php", position, "voz");
                                        } else {
                                            Bloquear(PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getIdDestino(), v,
                                                    "https://servidor.example/app/bloquear_voz_111.php", position, "voz");
                                        }
                                    } catch (Exception e) {

                                    }
                                    break;
                                // Deletion asks for confirmation through SnackBar.SnackAction,
                                // handing it the Runnable from Excluir_Conversa; the server
                                // request only happens when that Runnable runs.
                                case R.id.excluir_conversa:
                                    try {

                                        // The confirmation text is the confirm string followed by
                                        // the contact's nick and " ?".
                                        SnackBar.SnackAction(context, v, context.getString(R.string.confirma_excluir_conversa) + " " + modelList.get(position).getNick() + " ?",
                                                context.getString(R.string.sim), Excluir_Conversa(position));

                                    } catch (Exception ignored) {

                                    }
                                    break;
                            }
                            return true;
                        }
                    });//closing the setOnMenuItemClickListener
                }
            });


            // Photo and letter avatar both open the same profile dialog, each re-reading the
            // position at tap time.
            holder.imgFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    CarregarInfo(activity, context, modelList.get(position).getIdDestino(),
                            modelList.get(position).getLink().trim(),
                            modelList.get(position).getNick().trim(),
                            modelList.get(position).getData_nas(),
                            modelList.get(position).getSexo(),
                            modelList.get(position).getInteresse(),
                            modelList.get(position).getStatus(), modelList.get(position).getStatus_Perfil(),
                            modelList.get(position).getFcm_Destino());
                }
            });

            // Same handler as the photo avatar, so the dialog opens whichever avatar is visible.
            holder.imgNick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    CarregarInfo(activity, context, modelList.get(position).getIdDestino(),
                            modelList.get(position).getLink().trim(),
                            modelList.get(position).getNick().trim(),
                            modelList.get(position).getData_nas(),
                            modelList.get(position).getSexo(),
                            modelList.get(position).getInteresse(),
                            modelList.get(position).getStatus(), modelList.get(position).getStatus_Perfil(),
                            modelList.get(position).getFcm_Destino());
                }
            });

            // Tapping the row body opens the reserved chat screen for this conversation.
            holder.relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    try {
                        // The context is used to build the Intent; the activity starts it and then
                        // finishes itself.
                        Intent myIntent = new Intent(context, Chat_Reservado_Activity.class);
                        // NEW_TASK with CLEAR_TASK starts the chat as a fresh task and clears
                        // every activity in it, which is why this screen also calls finish.
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        myIntent.putExtra("id_destino", modelList.get(position).getIdDestino());
                        myIntent.putExtra("nick", modelList.get(position).getNick().trim());
                        myIntent.putExtra("link", modelList.get(position).getLink().trim());
                        myIntent.putExtra("status", modelList.get(position).getStatus());
                        myIntent.putExtra("status_perfil", modelList.get(position).getStatus_Perfil().trim());
                        myIntent.putExtra("sexo", modelList.get(position).getSexo().trim());
                        myIntent.putExtra("id", modelList.get(position).getId().trim());
                        myIntent.putExtra("reservado", modelList.get(position).getReser().trim());
                        myIntent.putExtra("fcm", modelList.get(position).getFcm_Destino().trim());
                        // Several extras are trimmed first, so a null field in the model throws
                        // here; the catch logs it and no screen is opened.
                        activity.startActivity(myIntent);
                        activity.finish();

                    } catch (Exception e) {
                        Log.e("onListItemClick Conv.", "Error parsing data " + e.toString());
                    }

                }
            });

            // Only conversation rows get the entry animation; ad rows never reach this call.
            try {
                setAnimation(holder.itemView, position);
            } catch (Exception ignored) {

            }
        }
    }


    /**
     * Scales the row up from nothing to full size around its center the first time a position
     * greater than lastPosition is bound; with lastPosition at 5, binding position 6 animates and
     * binding 3 does not.
     */
    public void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            final ScaleAnimation animation = new ScaleAnimation(
                    0f, 1f, // Start and end values for the X axis scaling
                    0f, 1f, // Start and end values for the Y axis scaling
                    Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                    Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
            // Duration is a fresh random value from 0 to 999 ms, so rows grow in at uneven speeds;
            // a 0 ms duration shows the row at once.
            animation.setDuration(new Random().nextInt(1000)); // animation duration in milliseconds
            viewToAnimate.startAnimation(animation);
            // Recording the position here stops the same row animating again when it is rebound.
            lastPosition = position;
        }
    }

    /**
     * Wraps Excluir in a Runnable so the delete runs only when the confirmation action fires; the
     * position is fixed when the Runnable is built, and any exception, such as an index past the
     * list end, is swallowed.
     */
    public Runnable Excluir_Conversa(final int position) {
        return new Runnable() {
            public void run() {
                try {
                    Excluir(position, PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getIdDestino(),
                            modelList.get(position).getFcm_Destino());
                } catch (Exception ignored) {

                }
            }
        };
    }

    /**
     * Treats a null list as empty, though the constructor always sets one.
     */
    @Override
    public int getItemCount() {
        return ((modelList != null ? modelList.size() : 0));
    }

    public Object getItem(int position) {
        return (modelList.get(position));
    }


    /**
     * Appends to the end and notifies only that index, so no other rows rebind.
     */
    public void insertItem(Mensagens model) {
        modelList.add(model);
        notifyItemInserted(modelList.size() - 1);
    }

    /**
     * Inserts at position, shifting later items down by one; an index outside 0..size throws from
     * the list before any notification.
     */
    public void insertItemPosition(int position, Mensagens model) {
        modelList.add(position, model);
        notifyItemInserted(position);

    }

    /**
     * Removes the item and notifies the change; an out-of-range index throws inside the try and is
     * ignored, with no notification sent.
     */
    public void removerItem(int position) {
        try {
            modelList.remove(position);
            notifyItemRemoved(position);
            // Starting at the removed index, rebinds later rows so their click handlers and
            // animation checks see the shifted positions; the count passed is the full list size,
            // wider than the rows left after that index.
            notifyItemRangeChanged(position, modelList.size());
        } catch (Exception ignored) {

        }
    }


    /**
     * Computes the age text and opens the reserved-profile info dialog, storing the photo link,
     * nick and age in the adapter's fields on the way.
     */
    private void CarregarInfo(AppCompatActivity activity, final Context context, final String idDestino, final String link, final String nick,
                              final String data_nascimento, final String sexo, final String interesse, final String status, final String status_perfil, String fcm) {
        Foto = link;
        Nick = nick;
        try {
            // The age is Diversas.idaddeString's result followed by a space and the "anos" string;
            // a ParseException leaves Idade as an empty string and the dialog still opens.
            Idade = Diversas.idaddeString(data_nascimento) + " " + context.getString(R.string.anos);
        } catch (ParseException e) {
            Idade = "";
            e.printStackTrace();
        }

        try {
            AlertaDialog alerta = new AlertaDialog();
            // Passes null for one argument and "reservadas" as the screen tag; any exception from
            // building or showing the dialog is swallowed.
            alerta.AlertaInfo_Reservado(activity, context, idDestino, link, nick, Idade, sexo, interesse, status, status_perfil, null, "reservadas", fcm);

        } catch (Exception ignored) {

        }
    }


    /**
     * Queries the server for this pair of ids and, in the response handler, labels each block item
     * as block or unblock and shows the popup; a server error shows a toast and the popup never
     * appears.
     */
    private void Bloqueados(final String id_local, final String id_destino, final int position, final PopupMenu popup) {
        // Resetting to "nao" first means an empty response compares the item's destination id with
        // "nao", which leaves the items in their block form unless that id is itself "nao".
        b_id_bloqueado_chat = "nao";
        b_id_bloqueado_voz = "nao";
        b_id_bloqueado_video = "nao";

        // Volley delivers both listeners on the main thread, so the popup menu can be changed and
        // shown directly from them.
        postRequest = new StringRequest(Request.Method.POST,
                "https://servidor.example/app/retorno_id_bloqueados_reservado_111.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e(" bloq", "1 ");
                        Log.e(" response", response);
                        try {
                            // A response that is not a JSON array raises JSONException, handled at
                            // the end with a log line and an error toast instead of a popup.
                            jArray = new JSONArray(response);

                            // With no rows returned, the three items are labelled from the
                            // just-reset "nao" values and the popup is shown before returning.
                            if (jArray.length() == 0) {
                                Log.e(" bloq", "2 ");
                                try {
                                    if (b_id_bloqueado_chat != null) {
                                        if (b_id_bloqueado_chat.equals(modelList.get(position).getIdDestino())) {
                                            popup.getMenu().findItem(R.id.bloquear_chat).setTitle(context.getString(R.string.desbloquear_chat));
                                            popup.getMenu().findItem(R.id.bloquear_chat).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_black_24dp));

                                        } else {
                                            popup.getMenu().findItem(R.id.bloquear_chat).setTitle(context.getString(R.string.bloquear_chat));
                                            popup.getMenu().findItem(R.id.bloquear_chat).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_outline_black_24dp));

                                        }
                                    }
                                } catch (Exception ignored) {

                                }

                                try {
                                    if (b_id_bloqueado_voz != null) {
                                        if (b_id_bloqueado_voz.equals(modelList.get(position).getIdDestino())) {
                                            popup.getMenu().findItem(R.id.bloquear_voz).setTitle(context.getString(R.string.desbloquear_voz));
                                            popup.getMenu().findItem(R.id.bloquear_voz).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_black_24dp));

                                        } else {
                                            popup.getMenu().findItem(R.id.bloquear_voz).setTitle(context.getString(R.string.bloquear_voz));
                                            popup.getMenu().findItem(R.id.bloquear_voz).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_outline_black_24dp));

                                        }
                                    }
                                } catch (Exception ignored) {

                                }
                                try {
                                    if (b_id_bloqueado_video != null) {
                                        if (b_id_bloqueado_video.equals(modelList.get(position).getIdDestino())) {
                                            popup.getMenu().findItem(R.id.bloquear_video).setTitle(context.getString(R.string.desbloquear_video));
                                            popup.getMenu().findItem(R.id.bloquear_video).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_black_24dp));

                                        } else {
                                            popup.getMenu().findItem(R.id.bloquear_video).setTitle(context.getString(R.string.bloquear_video));
                                            popup.getMenu().findItem(R.id.bloquear_video).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_outline_black_24dp));

                                        }
                                    }
                                } catch (Exception ignored) {

                                }

                                // Showing here and returning skips the loop and the second
                                // labelling pass below.
                                popup.show();
                                return;
                            }
                            // Each element overwrites all three ids, so with several rows only the
                            // last element decides the labels.
                            for (int i = 0; i < jArray.length(); i++) {


                                JSONObject e = jArray.getJSONObject(i);


                                // getString throws JSONException when a key is missing, which
                                // aborts the whole response into the error toast.
                                b_id_bloqueado_chat = e.getString("fk_id_bloqueado");
                                b_id_bloqueado_voz = e.getString("fk_id_bloqueado_voz");
                                b_id_bloqueado_video = e.getString("fk_id_bloqueado_video");
                                Log.e(" bloq", "3 ");


                            }
                            // Second labelling pass for a non-empty response: an id matching the
                            // row's destination gives the unblock title and lock-open icon, any
                            // other id the block title and lock-outline icon.
                            Log.e(" bloq", "4 ");
                            try {
                                // That lock-open icon is what the menu click handler later
                                // compares against to choose Desbloquear over Bloquear, so these
                                // two must stay in step.
                                if (b_id_bloqueado_chat != null) {
                                    if (b_id_bloqueado_chat.equals(modelList.get(position).getIdDestino())) {
                                        popup.getMenu().findItem(R.id.bloquear_chat).setTitle(context.getString(R.string.desbloquear_chat));
                                        popup.getMenu().findItem(R.id.bloquear_chat).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_black_24dp));

                                    } else {
                                        popup.getMenu().findItem(R.id.bloquear_chat).setTitle(context.getString(R.string.bloquear_chat));
                                        popup.getMenu().findItem(R.id.bloquear_chat).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_outline_black_24dp));

                                    }
                                }
                            } catch (Exception ignored) {

                            }

                            try {
                                if (b_id_bloqueado_voz != null) {
                                    if (b_id_bloqueado_voz.equals(modelList.get(position).getIdDestino())) {
                                        popup.getMenu().findItem(R.id.bloquear_voz).setTitle(context.getString(R.string.desbloquear_voz));
                                        popup.getMenu().findItem(R.id.bloquear_voz).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_black_24dp));

                                    } else {
                                        popup.getMenu().findItem(R.id.bloquear_voz).setTitle(context.getString(R.string.bloquear_voz));
                                        popup.getMenu().findItem(R.id.bloquear_voz).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_outline_black_24dp));

                                    }
                                }
                            } catch (Exception ignored) {

                            }
                            try {
                                if (b_id_bloqueado_video != null) {
                                    if (b_id_bloqueado_video.equals(modelList.get(position).getIdDestino())) {
                                        popup.getMenu().findItem(R.id.bloquear_video).setTitle(context.getString(R.string.desbloquear_video));
                                        popup.getMenu().findItem(R.id.bloquear_video).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_black_24dp));

                                    } else {
                                        popup.getMenu().findItem(R.id.bloquear_video).setTitle(context.getString(R.string.bloquear_video));
                                        popup.getMenu().findItem(R.id.bloquear_video).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_outline_black_24dp));

                                    }
                                }
                            } catch (Exception ignored) {

                            }

                            // Shown after all three items are labelled, so the user never sees the
                            // icons change.
                            popup.show();

                        } catch (JSONException e) {
                            // Parse failures land here, after which the popup is not shown.
                            Log.e("log_erro_retor_bloq", "Error parsing data " + e.toString());
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error toast only appears while the conversations screen instance exists.
                if (Conversas_Reservadas_Activity.instance != null) {
                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        ) {
            // Both ids are trimmed before being posted as form parameters.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("id_cadastro", id_local.trim());
                params.put("id_destino", id_destino.trim());


                return params;
            }
        };
        // Without a live conversations screen the request is never queued, so the popup built by
        // the click handler is never shown.
        if (Conversas_Reservadas_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_coversas");
        }


    }

    /**
     * Deletes the conversation on the server; only a JSON reply whose "resposta" trims to "ok"
     * removes the row at pos, any other reply shows a server-error toast, and a network error
     * shows the generic error toast.
     */
    private void Excluir(final int pos, final String id_local, final String id_destino, final String fcm) {
        InicioDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://servidor.example/app/excluir_conversa_111.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        FimDialogOK();
                        // Stays null when the body is not JSON or lacks "resposta", which routes
                        // to the error toast.
                        String resposta = null;

                        try {
                            JSONObject postObject = new JSONObject(response);
                            resposta = postObject.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The row is removed only after the server confirms, so a failed delete
                        // leaves the list unchanged.
                        if (resposta != null && resposta.trim().equals("ok")) {
                            removerItem(pos);
                        } else {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FimDialogOK();
                Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                // Sends the destination's messaging token along with both ids; Hashtable throws on
                // null values, so a null token stops the request when Volley reads the parameters.
                params.put("id_cadastro", id_local);
                params.put("id_destino", id_destino);
                params.put("fcm_destino", fcm);


                return params;
            }
        };
        // When the screen instance is gone the request is not queued, even though InicioDialog was
        // already called.
        if (Conversas_Reservadas_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_coversas");
        }
    }

    /**
     * Posts a block request for one feature to the given address; on an "ok" reply the matching
     * model field is set to the destination id and a confirmation snackbar is shown.
     */
    private void Bloquear(final String id_local, final String id_destino, final View v, final String url, final int position, final String tipo) {
        InicioDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        FimDialogOK();
                        String resposta = null;

                        try {
                            JSONObject postObject = new JSONObject(response);
                            resposta = postObject.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Any reply other than "ok" after trimming, including unparsable JSON,
                        // shows the server-error toast and leaves the model as it was.
                        if (resposta != null && resposta.trim().equals("ok")) {
                            try {
                                // tipo must be exactly "chat", "voz" or "video"; any other value
                                // updates no field but still shows the snackbar.
                                if (tipo.equals("chat")) {
                                    modelList.get(position).setBloqueado_Chat(id_destino);

                                } else if (tipo.equals("voz")) {
                                    modelList.get(position).setBloqueado_Voz(id_destino);
                                } else if (tipo.equals("video")) {
                                    modelList.get(position).setBloqueado_Video(id_destino);
                                }

                                SnackBar.SnackNull(context, v, context.getString(R.string.usuario_bloqueado));
                            } catch (Exception ignored) {

                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FimDialogOK();
                Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("id_cadastro", id_local);
                params.put("id_destino", id_destino);


                return params;
            }
        };
        if (Conversas_Reservadas_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_coversas");
        }
    }

    /**
     * Mirrors Bloquear for unblocking: on an "ok" reply the matching field is set back to "nao",
     * the same marker Bloqueados uses for not blocked.
     */
    private void Desbloquear(final String id_local, final String id_destino, final View v, final String url, final int position, final String tipo) {

        InicioDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        FimDialogOK();
                        String resposta = null;

                        try {
                            JSONObject postObject = new JSONObject(response);
                            resposta = postObject.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Model and snackbar are updated only on a confirmed "ok"; any exception
                        // in that update is swallowed.
                        if (resposta != null && resposta.trim().equals("ok")) {
                            try {
                                if (tipo.equals("chat")) {
                                    modelList.get(position).setBloqueado_Chat("nao");

                                } else if (tipo.equals("voz")) {
                                    modelList.get(position).setBloqueado_Voz("nao");
                                } else if (tipo.equals("video")) {
                                    modelList.get(position).setBloqueado_Video("nao");
                                }
                                SnackBar.SnackNull(context, v, context.getString(R.string.usuario_desbloqueado));
                            } catch (Exception ignored) {

                            }


                        } else {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FimDialogOK();
                Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("id_cadastro", id_local);
                params.put("id_destino", id_destino);
                return params;
            }
        };
        if (Conversas_Reservadas_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_coversas");
        }
    }


    /**
     * Shows a cancelable progress dialog on the UI thread; the worker thread only posts to
     * runOnUiThread, so the dialog is created there whatever thread called this.
     */
    public void InicioDialog() {

        // Because the show is posted asynchronously, it runs after the current UI-thread work
        // finishes, not within this call.
        new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (Conversas_Reservadas_Activity.instance != null) {
                            try {
                                // Each call makes a new dialog and replaces pDialog, so an earlier
                                // dialog still showing is no longer reachable by FimDialogOK.
                                pDialog = new SpotsDialog(activity, R.style.Custom);
                                pDialog.setCancelable(true);
                                if (!pDialog.isShowing()) {
                                    pDialog.show();
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    }
                });

            }
        }).start();

    }

    /**
     * Dismisses the dialog in pDialog on the UI thread while the conversations screen exists; if
     * no dialog was ever created, the null access throws and is swallowed.
     */
    public void FimDialogOK() {

        new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (Conversas_Reservadas_Activity.instance != null) {
                            try {
                                // Only the most recently created dialog is checked and dismissed.
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    }
                });

            }
        }).start();

    }

}
