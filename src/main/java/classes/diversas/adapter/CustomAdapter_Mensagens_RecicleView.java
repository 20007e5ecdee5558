/*
 * Renders chat messages in a RecyclerView as sent, received or native-ad rows, and fills each
 * message row with text, avatar, link preview, phone, audio player, image and video thumbnail
 * according to the message's tipo and stored preferences. Taps on a row open other activities or
 * send Volley POST requests for reporting, blocking and deleting, and most of these requests are
 * wrapped by the shared progress dialog that InicioDialog shows and FimDialogOK dismisses. Much
 * state is static and shared: the message list, context and activity, the selected user's profile
 * fields that the action Runnables read when they run, and the controls of the audio row now
 * playing, which teste and Stop use. The nick and avatar handlers fill those profile fields before
 * any Runnable runs. Audio, image and video files are looked up under a folder named after the app
 * on external storage and downloaded there when missing.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Carrega_Imagens;
import br.beldabex.Carrega_Videos;
import br.beldabex.Chat_Activity;
import br.beldabex.Configuracoes_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.Dialog_Enviar_Mensagem;
import br.beldabex.FullVideo;
import br.beldabex.Imagem_Grande_Activity;
import br.beldabex.Lista_Imagens_Activity;
import br.beldabex.Lista_Videos_Activity;
import br.beldabex.R;
import br.beldabex.WebView_Activity;
import br.beldabex.loginActivity;

import classes.diversas.holders.Holder_Mensagens;
import classes.diversas.model.Mensagens;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Diversas;
import classes.diversas.util.MediaPlayer_Util;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;

import com.amulyakhare.textdrawable.TextDrawable;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dmax.dialog.SpotsDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over the static modelList; each Mensagens row is drawn by a Holder_Mensagens whose
 * layout comes from getItemViewType. Constructing an instance resets modelList to a new empty list
 * and overwrites the static context and activity, so the most recently created adapter defines
 * what every static helper here works against: the dialogs, Stop, and the request Runnables.
 */
public class CustomAdapter_Mensagens_RecicleView extends RecyclerView.Adapter<Holder_Mensagens> {

    /**
     * Shared public list of messages. Click listeners made in onBindViewHolder capture a position
     * and read this list at click time, so structural changes should go through insertItem or
     * removerItem, or be followed by a notify call, to keep those indexes in step with what is on
     * screen.
     */
    public static ArrayList<Mensagens> modelList;

    private int lastPosition = -1;

    /**
     * Static so InicioDialog, FimDialogOK and the static Stop can reach it without an instance;
     * the progress dialog, share choosers and snackbars attach to this activity.
     */
    private static AppCompatActivity activity;
    /**
     * Static context used for preferences, string resources, toasts and starting activities;
     * replaced by every new adapter.
     */
    public static Context context;

    /**
     * Image loader supplied by the creator; it loads profile photos, image messages and video
     * thumbnails asynchronously into the holder's views and reports progress through the listeners
     * set in onBindViewHolder.
     */
    private ImageLoader imageLoader;
    private static String LOG_TAG = "ADS VIDEO";

    /**
     * Ad view of the ad row bound most recently; each ad bind replaces it.
     */
    public static NativeExpressAdView adView_1_Mensagens;

    /**
     * Video controller of the ad view bound last; the load listener reads it to log whether the ad
     * carries video content.
     */
    VideoController mVideoController;

    /**
     * Play and pause buttons of the audio row the user tapped last; teste hands them to
     * MediaPlayer_Util so it can swap their visibility, and copies them into play2 and pause2 for
     * Stop.
     */
    public static ImageView play;
    public static ImageView pause;

    /**
     * Adapter position of the audio row last started from a play button; the pause handlers leave
     * it unchanged.
     */
    public static int id_view;

    /**
     * Preference key for a counter raised each time an image message is opened full size: the
     * first tap stores "0", later taps add one.
     */
    public static String cont_mostra_anuncio = "cont_anun";

    /**
     * Throwaway player used during bind only to read a downloaded audio file's duration; it is
     * released right after.
     */
    static MediaPlayer player2;

    /**
     * Request slots shared by the report, remove-report and block actions. postRequest is
     * cancelled before each new report check, so only the latest check from Denunciar or
     * Denunciar_Arquivo stays pending; the other slots are simply overwritten.
     */
    static StringRequest postRequest;
    static StringRequest postRequest2;
    static StringRequest postRequest3;
    static StringRequest postRequest4;
    /**
     * Last raw response body stored by a request callback; each callback reads it right after
     * storing it.
     */
    static String retorno;


    /**
     * View-type codes. getItemViewType returns one of them and onCreateViewHolder picks the layout
     * from it; a model type of 0 is received, 1 is sent, and any other value is drawn as an ad
     * row.
     */
    public static final int TYPE_RECEBIDAS = 0;
    public static final int TYPE_ENVIADAS = 1;
    public static final int TYPE_ANUNCIO = 2;

    /**
     * Stores context, activity and image loader, replacing the static values shared by all
     * instances, and starts with an empty message list. Then fills emogi with sixteen code points
     * that onBindViewHolder uses to draw a one-glyph message at the largest size.
     */
    public CustomAdapter_Mensagens_RecicleView(Context context, AppCompatActivity activity, ImageLoader imageLoader) {
        this.context = context;
        this.modelList = new ArrayList<>(0);
        this.activity = activity;
        this.imageLoader = imageLoader;


        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        try {
            // Sixteen distinct code points; a normal message whose text equals the string
            // getEmojiByUnicode builds from one of them is drawn at 60dp.
            emogi = new int[16];

            emogi[0] = 0x2764;
            emogi[1] = 0x1F49B;
            emogi[2] = 0x1F49A;
            emogi[3] = 0x1F499;
            emogi[4] = 0x1F49C;
            emogi[5] = 0x1F494;
            emogi[6] = 0x1f441;
            emogi[7] = 0x1f440;
            emogi[8] = 0x1f444;
            emogi[9] = 0x1f595;
            emogi[10] = 0x1f44d;
            emogi[11] = 0x1f918;
            emogi[12] = 0x1f44a;
            emogi[13] = 0x270c;
            emogi[14] = 0x1F44C;
            emogi[15] = 0x1F60D;

        } catch (Exception ex) {

        }

    }

    public static int color;


    /**
     * Progress dialog shared by every network action; only the most recently created one is
     * referenced, so FimDialogOK dismisses that one.
     */
    private static SpotsDialog pDialog;

    /**
     * Shows a new SpotsDialog over activity. The work is handed to a new thread that only posts
     * back to the UI thread, so the dialog appears asynchronously after the call returns. Nothing
     * happens while Chat_Activity.instance is null, and any exception from building or showing the
     * dialog is swallowed. Callers pair it with FimDialogOK in their response and error paths.
     */
    public static void InicioDialog() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The chat screen must still exist; otherwise activity may no longer be
                        // able to host a dialog and the call is skipped.
                        if (Chat_Activity.instance != null) {
                            try {
                                // A fresh dialog is built on each call and replaces the reference
                                // in pDialog, so the isShowing check is always made on this new
                                // instance.
                                pDialog = new SpotsDialog(activity, R.style.Custom);
                                pDialog.setCancelable(true);
                                if (!pDialog.isShowing()) {
                                    pDialog.show();
                                }
                            } catch (Exception ex) {

                            }
                        }

                    }
                });

            }
        }).start();

    }


    /**
     * Dismisses the dialog referenced by pDialog on the UI thread, posted the same way as
     * InicioDialog. If no dialog was created yet, pDialog is null; the resulting exception is
     * caught and the call does nothing.
     */
    public static void FimDialogOK() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Chat_Activity.instance != null) {
                            try {
                                // Only a showing dialog is dismissed, so calling this twice for
                                // one request, or after the user cancelled the dialog, has no
                                // further effect.
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();

                                }
                            } catch (Exception ex) {

                            }
                        }

                    }
                });

            }
        }).start();

    }


    /**
     * Seek bars and buttons of the audio row that is playing; teste stores them so Stop can return
     * that row to its idle look when another row starts. Stop checks bar3 before bar2.
     */
    public static SeekBar bar2;
    public static SeekBar bar3;
    /**
     * File name of the image message bound last, taken from the part of its link after the last
     * slash.
     */
    private static String nome_arquivo;
    public static ImageView pause2;
    public static ImageView play2;


    /**
     * Stops MediaPlayer_Util.player and returns the remembered row to its idle look: bar at 0 and
     * disabled, pause hidden, play shown. The player is used without a null check, so a player
     * must exist; teste only calls this after checking. The seek handler callback is not removed
     * here; teste removes it right after the call.
     */
    public static void Stop() {

        MediaPlayer_Util.player.stop();

        // Only one bar is reset: bar3 when set, otherwise bar2.
        if (bar3 != null) {
            bar3.setProgress(0);
            bar3.setEnabled(false);
        } else if (bar2 != null) {
            bar2.setProgress(0);
            bar2.setEnabled(false);
        }

        if (pause2 != null && pause2.getVisibility() == View.VISIBLE) {
            pause2.setVisibility(View.GONE);
        }

        if (play2 != null && play2.getVisibility() == View.GONE) {
            play2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns a code point into a String with Character.toChars: values up to 0xFFFF give one char,
     * higher ones a surrogate pair of two chars, which is why a single glyph still passes the
     * length test of at most 2 in onBindViewHolder. An invalid code point makes toChars throw
     * IllegalArgumentException.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }


    /**
     * Filled by the constructor; read only by the emoji sizing loop in onBindViewHolder.
     */
    public static int[] emogi;


    /**
     * Parses the small HTML wrappers built for message text, nick and phone number. From API 24
     * the overload with FROM_HTML_MODE_LEGACY is used; older versions only offer the
     * single-argument form.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }


    /**
     * Maps the model type to a view type: sent and received pass through and every other value
     * becomes TYPE_ANUNCIO, so a type of 5, for example, is drawn as an ad row.
     */
    @Override
    public int getItemViewType(int position) {
        if (modelList.get(position).getType() == TYPE_ENVIADAS) {

            return TYPE_ENVIADAS;
        } else if (modelList.get(position).getType() == TYPE_RECEBIDAS) {

            return TYPE_RECEBIDAS;
        } else {

            return TYPE_ANUNCIO;
        }


    }


    /**
     * Inflates the sent, received or native-ad layout for the view type. All three use the same
     * Holder_Mensagens class; the ad branch of onBindViewHolder only touches mAdView, while the
     * message branch touches the other holder fields.
     */
    @NonNull
    @Override
    public Holder_Mensagens onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ENVIADAS) {

            return new Holder_Mensagens(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lista_mensagens_enviada, viewGroup, false));

        } else if (viewType == TYPE_RECEBIDAS) {

            // aqui estamos inflando o layout da mensagem recebida
            return new Holder_Mensagens(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lista_mensagens_recebida, viewGroup, false));
        } else {

            return new Holder_Mensagens(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lista_anuncio_nativo, viewGroup, false));
        }

    }


    /**
     * Local file of the image message being bound; static and reassigned on each image bind and by
     * Downloads. The audio branch declares a local final File of the same name that hides this
     * field.
     */
    public static File arquivo;

    public static String link;

    /**
     * Owner prefix of a local video file name: the sender id for received messages, or own id plus
     * room name for sent ones. Recomputed before each use.
     */
    static String id_local_video;


    /**
     * Fills one row. Ad rows load a native ad. Message rows run a fixed sequence: link preview,
     * text size, text, nick, background, recipient line, date, avatar, name colors, then the
     * phone, audio, image and video sections chosen by getTipo, and finally click handlers and the
     * visibility of share, report and delete. Holders are recycled, so most sections set both
     * their shown and hidden states; listeners capture position and read modelList at click time.
     */
    @SuppressLint({"RecyclerView", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull final Holder_Mensagens holder2, int posi) {

        // Final copy of the bind position so anonymous listeners can capture it. It is not
        // refreshed when items move, which is why removerItem also calls notifyItemRangeChanged.
        final int position = posi;

        // Ad rows use only the ad view of the holder; all message fields below are skipped for
        // them.
        if (modelList.get(position).getType() == TYPE_ANUNCIO) {

            try {

                // Remembers this row's ad view in the static field, replacing any earlier one.
                adView_1_Mensagens = holder2.mAdView;

                AdRequest adRequest;

                adRequest = new AdRequest.Builder()
                        .build();

                adView_1_Mensagens.loadAd(adRequest);
                // Video ads start muted.
                adView_1_Mensagens.setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build());

                // Kept in the field so the load listener can ask whether the loaded ad has video.
                mVideoController = adView_1_Mensagens.getVideoController();
                mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        Log.d(LOG_TAG, "Video playback is finished.");
                        super.onVideoEnd();
                    }
                });

                adView_1_Mensagens.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Verifique se a anúncio específico é um anúncio de vídeo.
                        if (mVideoController.hasVideoContent()) {
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");

                        } else {
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");

                        }
                    }
                });

                adView_1_Mensagens.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        Log.e("adView_1", "onAdLoaded()");
                        // The ad view becomes visible only after a successful load; a failed
                        // request only logs the error code.
                        holder2.mAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                        Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                        Log.e("adView_1", "onAdOpened()");
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the user is about to return
                        // to the app after tapping on an ad.
                        Log.e("adView_1", "onAdClosed()");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                        Log.e("adView_1", "onAdLeftApplication()");
                    }

                });

            } catch (Exception ex) {

            }


        } else {


            // Shows a link preview when the message has a preview link and no media type, or has a
            // media type other than the literal "nao". Example: preview link set and media type
            // "image" passes through the second clause; media type "nao" fails both clauses
            // whatever the link is.
            if (modelList.get(position).getPreview_Link() != null && modelList.get(position).getMediatype() == null
                    || (modelList.get(position).getMediatype() != null && !modelList.get(position).getMediatype().equals("nao"))) {
                // Without stored title and description the preview is fetched live from the
                // trimmed link; otherwise the stored title, description, url and image url are
                // shown directly. Both cases open the trimmed preview link in WebView_Activity on
                // tap.
                if (modelList.get(position).getTitle() == null && modelList.get(position).getDescription() == null) {
                    try {
                        holder2.richLinkView.getPreview(modelList.get(position).getPreview_Link().trim(), position);

                        holder2.richLinkView.setVisibility(View.VISIBLE);


                        holder2.richLinkView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    Intent myintent = new Intent(context, WebView_Activity.class);
                                    myintent.putExtra("link", modelList.get(position).getPreview_Link().trim());
                                    context.startActivity(myintent);
                                } catch (Exception ex) {

                                }
                            }
                        });
                    } catch (Exception ex) {

                    }
                } else {
                    try {
                        // Stored metadata path: no network fetch for the preview itself; the image
                        // url is handed to the view as stored.
                        holder2.richLinkView.CarregaDadosLista(modelList.get(position).getTitle(), modelList.get(position).getDescription(), modelList.get(position).getUrl(), modelList.get(position).getImageurl());
                        holder2.richLinkView.setVisibility(View.VISIBLE);

                        holder2.richLinkView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    Intent myintent = new Intent(context, WebView_Activity.class);
                                    myintent.putExtra("link", modelList.get(position).getPreview_Link().trim());
                                    context.startActivity(myintent);
                                } catch (Exception ex) {

                                }
                            }
                        });
                    } catch (Exception ex) {

                    }
                }
            } else {
                // No preview: the view is hidden and any tap handler a recycled holder carried is
                // dropped.
                try {
                    holder2.richLinkView.setVisibility(View.GONE);
                    holder2.richLinkView.setOnClickListener(null);
                } catch (Exception ex) {

                }

            }


            try {
                // Short normal messages, at most two UTF-16 chars after trimming, are scaled: 40dp
                // and centred when a char falls in the ranges checked by
                // containsIllegalCharacters, raised to 60dp when the text equals one of the emogi
                // glyphs. Every other message gets 24dp. Sizes are dp times display density,
                // truncated: 40 at density 2.0 gives 80 px.
                if (modelList.get(position).getMensagem().trim().length() <= 2 && modelList.get(position).getTipo().trim().equals("normal")) {

                    if (containsIllegalCharacters(modelList.get(position).getMensagem().trim())) {
                        holder2.mensagem.setEmojiconSize((int) (40 * context.getResources().getDisplayMetrics().density));
                        // Wrap-content params with CENTER_HORIZONTAL replace the text view's
                        // layout params, centring the glyph inside its RelativeLayout parent.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        holder2.mensagem.setLayoutParams(lp);
                    }

                    // The loop does not stop at a match, but the sixteen code points are distinct,
                    // so at most one entry can equal the text; a match overrides the 40dp size set
                    // above.
                    for (int i = 0; i < emogi.length; i++) {
                        if (modelList.get(position).getMensagem().equals(this.getEmojiByUnicode(emogi[i]))) {
                            holder2.mensagem.setEmojiconSize((int) (60 * context.getResources().getDisplayMetrics().density));

                        }
                    }
                } else {
                    holder2.mensagem.setEmojiconSize((int) (24 * context.getResources().getDisplayMetrics().density));
                }
            } catch (Exception ex) {

            }


            // The audio seek bar starts disabled on every bind.
            holder2.mMediaSeekBar.setEnabled(false);

            // Share and report start hidden; the image and video sections and the final
            // sent/received check turn them on where needed.
            holder2.bt_compartilar.setVisibility(View.GONE);

            holder2.bt_denunciar.setVisibility(View.GONE);


//*******************************************MENSAGEM*******************************************************************************************************************************************************************************************


            if (modelList.get(position).getMensagem().trim().length() == 0) {

                // Text that is empty after trimming hides the text view.
                holder2.mensagem.setVisibility(View.GONE);

            } else {


                // The trimmed text is passed through Diversas.Edita_Mensagem; when
                // Diversas.ContNumero returns more than 4 for the result, every ASCII digit is
                // replaced by '*'. Example: "call 123456" with a count of 6 becomes "call ******";
                // with a count of 4 it is shown unchanged.
                String teste = Diversas.Edita_Mensagem(modelList.get(position).getMensagem().trim());

                String teste3;
                int Cont = Diversas.ContNumero(teste);

                if (Cont > 4) {

                    teste3 = teste.replaceAll("[0-9]", "*");

                } else {
                    teste3 = teste;
                }

                holder2.mensagem.setVisibility(View.VISIBLE);
                // The text goes inside an HTML font wrapper and through fromHtml, so markup left
                // in the edited text is rendered rather than shown literally.
                holder2.mensagem.setText(fromHtml(
                        "<html><font face='helvetica' >" + teste3 + "</font></html>"),
                        TextView.BufferType.SPANNABLE);

                // Only email addresses become links; phone numbers get links in the phone section
                // instead.
                Linkify.addLinks(holder2.mensagem, Linkify.EMAIL_ADDRESSES);

            }


            // The nick is HTML-escaped before wrapping, so a '<' in it shows literally;
            // String.valueOf turns a null nick into the text "null".
            holder2.nick.setText(fromHtml(
                    "<html><font face='helvetica'>" + TextUtils.htmlEncode(String.valueOf(modelList.get(position).getNick())) + "</font></html>"),
                    TextView.BufferType.SPANNABLE);


            try {
                if (modelList.get(position).getDestino() != null && modelList.get(position).getDestino().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {

                    if (modelList.get(position).getReservado().trim().equals("sim")) {
                        holder2.relative_mensagem.setBackground(ContextCompat.getDrawable(context, R.drawable.cor_reservado));
                    } else {
                        holder2.relative_mensagem.setBackground(ContextCompat.getDrawable(context, R.drawable.cor_marcado_forte));
                    }
                } else {
                    if (modelList.get(position).getReservado().trim().equals("sim") && modelList.get(position).getId_Local().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {
                        holder2.relative_mensagem.setBackground(ContextCompat.getDrawable(context, R.drawable.cor_reservado));

                    } else {
                        if (modelList.get(position).getDestino().trim().trim().equals("todos")) {
                            holder2.relative_mensagem.setBackgroundColor(ContextCompat.getColor(context, R.color.colorTransparente0));

                        } else {
                            holder2.relative_mensagem.setBackground(ContextCompat.getDrawable(context, R.drawable.cor_marcado));
                        }

                    }
                }
            } catch (Exception ex) {

            }


            try {
                if (modelList.get(position).getReservado().trim().equals("sim")) {

                    // Private messages get a glyph built from a fixed code point, a space, then
                    // the label and a trailing space; public messages get only the label and the
                    // space.
                    holder2.fala_para.setText(getEmojiByUnicode(0x1F510) + " " + context.getString(R.string.fala_para) + " ");


                } else {
                    holder2.fala_para.setText(context.getString(R.string.fala_para) + " ");

                }
            } catch (Exception ex) {

            }


            holder2.para.setText(modelList.get(position).getPara());


            // Reformats the stored timestamp from year-month-day order to day-month-year order,
            // keeping the time. A string that does not parse prints its stack trace and is shown
            // raw. getData must not be null, since parse is given it directly.
            String data = modelList.get(position).getData();
            SimpleDateFormat formatador = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = formatador.parse(data);
            } catch (ParseException e) {

                e.printStackTrace();
            }

            // The same formatter is reused for output by swapping its pattern.
            formatador.applyPattern("dd-MM-yyyy HH:mm:ss");
            String CampoDataFormatado = date != null ? formatador.format(date) : data;


            holder2.data.setText(CampoDataFormatado);


            // Any link other than the fixed default profile-image address is loaded as a photo,
            // with the progress view shown while it loads and the bundled perfil drawable on
            // failure or cancel. The default address instead shows a round drawable with the
            // nick's first letter in a color from Diversas.RetornaCor for the sender id.
            if (!modelList.get(position).getLink().trim().equals("http://server.example/app/imagens_perfil/perfil.jpg")) {
                holder2.imgNick.setVisibility(View.GONE);
                holder2.foto.setVisibility(View.VISIBLE);
                try {
                    try {
                        // OutOfMemoryError is an Error, not an Exception, so it needs the separate
                        // outer catch; both are ignored and the view keeps its earlier image.
                        imageLoader.displayImage(modelList.get(position).getLink().trim(), holder2.foto, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                holder2.pg.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                try {
                                    holder2.foto.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.perfil));
                                } catch (Exception ex) {

                                }
                                holder2.pg.setVisibility(View.GONE);

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                holder2.pg.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                try {
                                    holder2.foto.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.perfil));

                                } catch (Exception ex) {

                                }

                                holder2.pg.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception ex) {

                    }
                } catch (OutOfMemoryError ex) {

                }
            } else {
                // foto is first set GONE and then INVISIBLE, so it ends invisible yet still holds
                // its layout space while imgNick is shown.
                holder2.pg.setVisibility(View.GONE);
                holder2.foto.setVisibility(View.GONE);

                try {

                    holder2.foto.setVisibility(View.INVISIBLE);

                    // First char of the trimmed nick; an empty nick makes substring throw, the
                    // catch below swallows it and imgNick is not updated.
                    String letra = modelList.get(position).getNick().trim().toString().substring(0, 1);

                    TextDrawable drawable2 = TextDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT)
                            .fontSize(44) /* size in px */
                            .bold()

                            .toUpperCase()
                            .endConfig()
                            .buildRound(letra, Diversas.RetornaCor(context, modelList.get(position).getId_Local()));

                    holder2.imgNick.setImageDrawable(drawable2);
                    holder2.imgNick.setVisibility(View.VISIBLE);
                } catch (Exception ex) {

                }

            }


            try {
                if (modelList.get(position).getId_Local() != null && !modelList.get(position).getId_Local().isEmpty()) {

                    // Last character of the trimmed sender id; for example "1234" gives "4".
                    String teste = modelList.get(position).getId_Local().trim().substring(modelList.get(position).getId_Local().trim().length() - 1, modelList.get(position).getId_Local().trim().length());

                    if (PreferencesUtil.recuperarPreference(context, "verifica_cor") != null) {
                        if (PreferencesUtil.recuperarPreference(context, "verifica_cor").equals(loginActivity.cor_branco)) {
                            holder2.nick.setTextColor(Color.parseColor("#4B0082"));
                        } else {
                            holder2.nick.setTextColor(Diversas.RetornaCor(context, modelList.get(position).getId_Local()));
                        }
                    } else {
                        holder2.nick.setTextColor(Diversas.RetornaCor(context, modelList.get(position).getId_Local()));
                    }


                    if (!modelList.get(position).getDestino().trim().equals("todos") && modelList.get(position).getDestino() != null &&
                            !modelList.get(position).getDestino().isEmpty()) {
                        if (PreferencesUtil.recuperarPreference(context, "verifica_cor") != null) {
                            if (PreferencesUtil.recuperarPreference(context, "verifica_cor").equals(loginActivity.cor_branco)) {
                                holder2.para.setTextColor(Color.parseColor("#4B0082"));
                            } else {
                                holder2.para.setTextColor(Diversas.RetornaCor(context, modelList.get(position).getDestino()));
                            }
                        } else {
                            holder2.para.setTextColor(Diversas.RetornaCor(context, modelList.get(position).getDestino()));
                        }

                    } else {
                        if (teste.equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {
                            holder2.para.setTextColor(Color.parseColor("#4B0082"));
                        } else {
                            holder2.para.setTextColor(Color.parseColor("#4B0082"));

                        }
                    }

                }
            } catch (Exception ex) {

            }


            // Phone messages show the number from getLink_Arquivo, HTML-escaped; other types hide
            // the phone block.
            if (modelList.get(position).getTipo().trim().equals(Chat_Activity.tipo_fone.trim())) {

                holder2.linear_fone.setVisibility(View.VISIBLE);

                holder2.fone.setText(fromHtml(
                        "<html><font face='helvetica' >" +
                                TextUtils.htmlEncode(String.valueOf(modelList.get(position).getLink_Arquivo())) +
                                "</font></html>"
                ), TextView.BufferType.SPANNABLE);

                // Linkify turns the number into a tappable phone link.
                Linkify.addLinks(holder2.fone, Linkify.PHONE_NUMBERS);

            } else {
                holder2.linear_fone.setVisibility(View.GONE);
            }


            // Audio messages: the file name is the part of the link after its last slash, looked
            // up in the app's audio folder on external storage. When the file is there, its
            // duration is shown and play and pause go through teste; otherwise a download button
            // appears, and play downloads or plays depending on whether the file exists at tap
            // time.
            if (modelList.get(position).getTipo().trim().equals(Chat_Activity.tipo_audio.trim())) {

                holder2.linear_player.setVisibility(View.VISIBLE);

                holder2.mPlayMedia.setVisibility(View.VISIBLE);

                String nome_arquivo = null;

                int cont_teste2 = modelList.get(position).getLink_Arquivo().lastIndexOf("/");

                if (cont_teste2 > 0) {
                    nome_arquivo = modelList.get(position).getLink_Arquivo().substring(cont_teste2 + 1, modelList.get(position).getLink_Arquivo().length());
                }

                File root2 = Environment.getExternalStorageDirectory().getAbsoluteFile();
                // Path is external storage, then the app name, then a folder named app name plus
                // the audios label, then the file; every label comes from string resources.
                final File arquivo = new File(root2, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.audios) + File.separator + nome_arquivo);

                // A file already on disk hides the download button and enables playback handlers.
                if (Diversas.isFileExists(arquivo.getAbsolutePath())) {

                    holder2.mDow.setVisibility(View.INVISIBLE);
                    // A player is prepared synchronously during bind just to read the duration,
                    // then released; player2 is not used for playback.
                    player2 = new MediaPlayer();
                    try {
                        player2.setDataSource(arquivo.getAbsolutePath());
                        player2.prepare();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Formats mm:ss with hours dropped: minutes are total minutes minus whole
                    // hours, seconds total seconds minus whole minutes. Example: 125 000 ms gives
                    // 2 and 5, so "02:05"; 3 725 000 ms also gives "02:05" because the hour is
                    // removed.
                    String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(player2.getDuration()) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(player2.getDuration())),
                            TimeUnit.MILLISECONDS.toSeconds(player2.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(player2.getDuration())));

                    player2.release();

                    holder2.mTotalTime.setText(hms);


                    // Play: record this row's buttons in the static play and pause, store the
                    // message id under "posicao" and the position in id_view, then let teste
                    // choose between toggling the same message and starting a new one.
                    holder2.mPlayMedia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            play = holder2.mPlayMedia;
                            pause = holder2.mPauseMedia;
                            PreferencesUtil.gravarPreference(context, "posicao", modelList.get(position).getId());
                            id_view = position;

                            teste(arquivo, holder2.mMediaSeekBar, holder2.mRunTime);


                        }
                    });


                    // Pause goes through teste as well; because the same id is stored again, teste
                    // sees a repeat tap and toggles the running player. id_view is left as play
                    // set it.
                    holder2.mPauseMedia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            play = holder2.mPlayMedia;
                            pause = holder2.mPauseMedia;
                            PreferencesUtil.gravarPreference(context, "posicao", modelList.get(position).getId());

                            teste(arquivo, holder2.mMediaSeekBar, holder2.mRunTime);


                        }
                    });


                } else {

                    // Not downloaded yet: only the download button is visible.
                    holder2.mDow.setVisibility(View.VISIBLE);
                    holder2.mPlayMedia.setVisibility(View.INVISIBLE);
                    holder2.mPauseMedia.setVisibility(View.INVISIBLE);

                    // MediaPlayer_Util.Download receives the link, progress view, play and
                    // download buttons, duration label, context, position and message id.
                    holder2.mDow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            MediaPlayer_Util.Download(modelList.get(position).getLink_Arquivo(), holder2.pg_audio, holder2.mPlayMedia, holder2.mDow,
                                    holder2.mTotalTime, context, position, modelList.get(position).getId());


                        }
                    });

                    // The play button stays wired even while hidden; it re-checks the file at tap
                    // time.
                    holder2.mPlayMedia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Any audio already playing is stopped and its seek updates removed
                            // before this row acts.
                            if (MediaPlayer_Util.player != null && MediaPlayer_Util.player.isPlaying()) {
                                MediaPlayer_Util.player.stop();

                                MediaPlayer_Util.seekHandler.removeCallbacks(MediaPlayer_Util.run);

                            }

                            // The path is derived again at tap time because the file may have been
                            // downloaded since bind; present leads to playback as above, absent
                            // starts the download.
                            String nome_arquivo = null;

                            int cont_teste2 = modelList.get(position).getLink_Arquivo().lastIndexOf("/");

                            if (cont_teste2 > 0) {
                                nome_arquivo = modelList.get(position).getLink_Arquivo().substring(cont_teste2 + 1, modelList.get(position).getLink_Arquivo().length());
                            }

                            File root2 = Environment.getExternalStorageDirectory().getAbsoluteFile();
                            final File arquivo = new File(root2, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.audios) + File.separator + nome_arquivo);



                            if (Diversas.isFileExists(arquivo.getAbsolutePath())) {

                                play = holder2.mPlayMedia;
                                pause = holder2.mPauseMedia;
                                PreferencesUtil.gravarPreference(context, "posicao", modelList.get(position).getId());
                                id_view = position;

                                teste(arquivo, holder2.mMediaSeekBar, holder2.mRunTime);


                            } else {

                                MediaPlayer_Util.Download(modelList.get(position).getLink_Arquivo(), holder2.pg_audio, holder2.mPlayMedia, holder2.mDow,
                                        holder2.mTotalTime, context, position, modelList.get(position).getId());

                            }


                        }
                    });


                    holder2.mPauseMedia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            play = holder2.mPlayMedia;
                            pause = holder2.mPauseMedia;
                            PreferencesUtil.gravarPreference(context, "posicao", modelList.get(position).getId());

                            teste(arquivo, holder2.mMediaSeekBar, holder2.mRunTime);


                        }
                    });

                }


            } else {
                // Non-audio rows hide the player and reset the duration label to "00:00".
                holder2.linear_player.setVisibility(View.GONE);
                holder2.mTotalTime.setText("00:00");

            }


            // Image messages look up the local copy in the app's image folder. Which images load
            // depends on one of four stored choices: carrega_todas, carrega_homens, carrega_mulher
            // or nao_carrega. A withheld image shows the imagem_click placeholder and hides share
            // and report. When none of the choices is stored, the image view keeps whatever the
            // recycled holder showed.
            if (modelList.get(position).getTipo().trim().equals(Chat_Activity.tipo_imagem.trim())) {

                holder2.relative_imagem.setVisibility(View.VISIBLE);


                // Fills the static nome_arquivo with the text after the last slash of the trimmed
                // link, only when that slash is past index 0.
                int cont_teste = modelList.get(position).getLink_Arquivo().trim().lastIndexOf("/");

                if (cont_teste > 0) {
                    nome_arquivo = modelList.get(position).getLink_Arquivo().trim().substring(cont_teste + 1, modelList.get(position).getLink_Arquivo().trim().length());
                }

                File root2 = Environment.getExternalStorageDirectory().getAbsoluteFile();

                arquivo = new File(root2, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.imagem) + File.separator + nome_arquivo);


                // carrega_todas: every image loads, with share and report shown.
                if (PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_todas) != null && PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_todas).equals(Configuracoes_Activity.carrega_todas)) {

                    holder2.bt_compartilar.setVisibility(View.VISIBLE);

                    holder2.bt_denunciar.setVisibility(View.VISIBLE);


                    // No local copy: the URL goes to the image loader with progress shown and
                    // sem_imagem on failure. A local copy is decoded directly from disk.
                    if (!arquivo.exists()) {


                        try {
                            try {

                                imageLoader.displayImage(modelList.get(position).getLink_Arquivo().trim(), holder2.arquivo, new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String s, View view) {
                                        holder2.pg_arquvo.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                        try {
                                            holder2.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sem_imagem));
                                        } catch (Exception ex) {

                                        }

                                        holder2.pg_arquvo.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        holder2.pg_arquvo.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {
                                        holder2.pg_arquvo.setVisibility(View.GONE);

                                    }
                                });


                            } catch (Exception ex) {

                            }
                        } catch (OutOfMemoryError ex) {

                        }

                    } else {

                        try {

                            // Decodes the whole file at full size during bind; a null result from
                            // decodeFile clears the view's image.
                            final Bitmap myBitmap = BitmapFactory.decodeFile(arquivo.getAbsolutePath());
                            holder2.arquivo.setImageBitmap(myBitmap);

                        } catch (Exception ex) {

                        }
                        holder2.pg_arquvo.setVisibility(View.GONE);

                    }


                } else if (PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_homens) != null && PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_homens).equals(Configuracoes_Activity.carrega_homens)) {

                    // carrega_homens: an image loads only when the sender's sexo is "1" or the
                    // sender is this user; every other image gets the placeholder without share or
                    // report.
                    holder2.bt_compartilar.setVisibility(View.VISIBLE);

                    holder2.bt_denunciar.setVisibility(View.VISIBLE);

                    if (!(modelList.get(position).getSexo().trim().equals("1")) && !(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim().equals(modelList.get(position).getId_Local().trim()))) {

                        try {
                            holder2.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.imagem_click));


                            holder2.bt_compartilar.setVisibility(View.GONE);

                            holder2.bt_denunciar.setVisibility(View.GONE);

                        } catch (Exception ex) {

                        }

                    } else {

                        // Same disk-or-URL loading as in the carrega_todas branch.
                        if (!arquivo.exists()) {


                            try {
                                try {

                                    imageLoader.displayImage(modelList.get(position).getLink_Arquivo().trim(), holder2.arquivo, new ImageLoadingListener() {

                                        @Override
                                        public void onLoadingStarted(String s, View view) {
                                            holder2.pg_arquvo.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                                            try {
                                                holder2.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sem_imagem));
                                            } catch (Exception ex) {

                                            }

                                            holder2.pg_arquvo.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                            holder2.pg_arquvo.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onLoadingCancelled(String s, View view) {
                                            holder2.pg_arquvo.setVisibility(View.GONE);

                                        }
                                    });


                                } catch (Exception ex) {

                                }
                            } catch (OutOfMemoryError ex) {

                            }

                        } else {

                            try {

                                final Bitmap myBitmap = BitmapFactory.decodeFile(arquivo.getAbsolutePath());
                                holder2.arquivo.setImageBitmap(myBitmap);

                            } catch (Exception ex) {

                            }
                            holder2.pg_arquvo.setVisibility(View.GONE);

                        }
                    }


                } else if (PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_mulher) != null && PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_mulher).equals(Configuracoes_Activity.carrega_mulher)) {

                    // carrega_mulher: same rule as above with sexo "2".
                    holder2.bt_compartilar.setVisibility(View.VISIBLE);

                    holder2.bt_denunciar.setVisibility(View.VISIBLE);

                    if (!(modelList.get(position).getSexo().trim().equals("2")) && !(PreferencesUtil.recuperarPreference(context, "id_cadastro").equals(modelList.get(position).getId_Local().trim()))) {

                        try {
                            holder2.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.imagem_click));

                            holder2.bt_compartilar.setVisibility(View.GONE);

                            holder2.bt_denunciar.setVisibility(View.GONE);

                        } catch (Exception ex) {

                        }
                    } else {

                        if (!arquivo.exists()) {
                            try {

                                try {
                                    imageLoader.displayImage(modelList.get(position).getLink_Arquivo(), holder2.arquivo, new ImageLoadingListener() {

                                        @Override
                                        public void onLoadingStarted(String s, View view) {
                                            holder2.pg_arquvo.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                                            try {
                                                holder2.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sem_imagem));
                                            } catch (Exception ex) {

                                            }

                                            holder2.pg_arquvo.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                            holder2.pg_arquvo.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onLoadingCancelled(String s, View view) {
                                            holder2.pg_arquvo.setVisibility(View.GONE);

                                        }
                                    });

                                } catch (Exception ex) {

                                }
                            } catch (OutOfMemoryError ex) {

                            }
                        } else {

                            try {

                                final Bitmap myBitmap = BitmapFactory.decodeFile(arquivo.getAbsolutePath());
                                holder2.arquivo.setImageBitmap(myBitmap);

                            } catch (Exception ex) {

                            }
                            holder2.pg_arquvo.setVisibility(View.GONE);

                        }
                    }


                } else if (PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.nao_carrega) != null && PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.nao_carrega).equals(Configuracoes_Activity.nao_carrega)) {

                    // nao_carrega: share and report start hidden; only this user's own images
                    // load, and those show share and report again.
                    holder2.bt_compartilar.setVisibility(View.GONE);

                    holder2.bt_denunciar.setVisibility(View.GONE);


                    if (PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.nao_carrega) != null && PreferencesUtil.recuperarPreference(context, "id_cadastro").trim().equals(modelList.get(position).getId_Local().trim().trim())) {

                        holder2.bt_compartilar.setVisibility(View.VISIBLE);

                        holder2.bt_denunciar.setVisibility(View.VISIBLE);

                        if (!arquivo.exists()) {
                            try {

                                try {

                                    imageLoader.displayImage(modelList.get(position).getLink_Arquivo().trim(), holder2.arquivo, new ImageLoadingListener() {

                                        @Override
                                        public void onLoadingStarted(String s, View view) {
                                            holder2.pg_arquvo.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                                            try {
                                                holder2.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sem_imagem));
                                            } catch (Exception ex) {

                                            }

                                            holder2.pg_arquvo.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                            holder2.pg_arquvo.setVisibility(View.GONE);

                                        }

                                        @Override
                                        public void onLoadingCancelled(String s, View view) {
                                            holder2.pg_arquvo.setVisibility(View.GONE);

                                        }
                                    });

                                } catch (Exception ex) {

                                }
                            } catch (OutOfMemoryError ex) {

                            }
                        } else {

                            try {

                                final Bitmap myBitmap = BitmapFactory.decodeFile(arquivo.getAbsolutePath());
                                holder2.arquivo.setImageBitmap(myBitmap);

                            } catch (Exception ex) {

                            }
                            holder2.pg_arquvo.setVisibility(View.GONE);

                        }
                    } else {
                        // Someone else's image under nao_carrega: placeholder only.
                        try {
                            holder2.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.imagem_click));


                            holder2.bt_compartilar.setVisibility(View.GONE);

                            holder2.bt_denunciar.setVisibility(View.GONE);

                        } catch (Exception ex) {

                        }

                    }

                }

                // Tapping the image counts the tap in the cont_mostra_anuncio preference and opens
                // Imagem_Grande_Activity with the remote link and the marker "men".
                holder2.arquivo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // First tap stores "0"; each later tap parses, adds one and stores, so "4"
                        // becomes "5".
                        if (PreferencesUtil.recuperarPreference(context, cont_mostra_anuncio) != null) {
                            int x = Integer.valueOf(PreferencesUtil.recuperarPreference(context, cont_mostra_anuncio).trim());

                            x = x + 1;

                            PreferencesUtil.gravarPreference(context, cont_mostra_anuncio, String.valueOf(x));
                        } else {
                            PreferencesUtil.gravarPreference(context, cont_mostra_anuncio, "0");

                        }


                        try {
                            Intent myintent = new Intent(context, Imagem_Grande_Activity.class);
                            myintent.putExtra("foto", modelList.get(position).getLink_Arquivo());
                            myintent.putExtra("teste", "men");
                            context.startActivity(myintent);
                        } catch (Exception ex) {

                        }
                    }
                });


            } else {

                holder2.relative_imagem.setVisibility(View.GONE);
            }


            // Video messages: the thumbnail is the link with its extension swapped for ".png". The
            // playable local file is searched first at a path decoded from the link, then in the
            // app's video folder under a name built from owner, message id and room. Found gives
            // duration and a play button opening FullVideo; missing gives the download block whose
            // button starts Downloads.
            if (modelList.get(position).getTipo().trim().equals(Chat_Activity.tipo_video.trim())) {


                // Share and report are shown for every video; the final sent/received check may
                // hide one of them again.
                holder2.bt_compartilar.setVisibility(View.VISIBLE);

                holder2.bt_denunciar.setVisibility(View.VISIBLE);

                // Replaces any image-viewer listener a recycled holder kept from an image bind, so
                // tapping a video thumbnail does nothing.
                holder2.arquivo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                holder2.relative_imagem.setVisibility(View.VISIBLE);


                // The extension swap uses the last '.' past index 0: "h/v/clip.mp4" becomes
                // "h/v/clip.png". Without such a dot video_salvo stays null and is passed to the
                // loader as is.
                int cont_teste3 = modelList.get(position).getLink_Arquivo().trim().lastIndexOf(".");

                String video_salvo = null;
                if (cont_teste3 > 0) {
                    video_salvo = modelList.get(position).getLink_Arquivo().trim().substring(0, cont_teste3) + ".png";

                }

                try {
                    // The video drawable is set as soon as loading starts and again on failure or
                    // cancel, so the area shows that drawable until a thumbnail arrives.
                    imageLoader.displayImage(video_salvo, holder2.arquivo, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String s, View view) {
                            holder2.pg_arquvo.setVisibility(View.VISIBLE);

                            try {
                                holder2.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video));
                            } catch (Exception ex) {

                            }

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            holder2.pg_arquvo.setVisibility(View.GONE);
                            try {
                                holder2.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video));

                            } catch (Exception ex) {

                            }
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            holder2.pg_arquvo.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            holder2.pg_arquvo.setVisibility(View.GONE);
                            try {
                                holder2.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video));

                            } catch (Exception ex) {

                            }

                        }
                    });


                } catch (Exception | OutOfMemoryError ex) {

                }


                // Text and date are capped to the media width from R.dimen.dimen_arquivo.
                float width = context.getResources().getDimension(R.dimen.dimen_arquivo);

                holder2.mensagem.setMaxWidth((int) width);
                holder2.data.setMaxWidth((int) width);


                // Searches the link for own id plus room name plus "_p_1x_"; a match past index 0
                // means the text after it encodes a local path.
                int cont_teste2 = modelList.get(position).getLink_Arquivo().trim().indexOf(PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala") + "_p_1x_");


                // Example: own id "12" and room "7" give the marker "127_p_1x_". For a link ending
                // "127_p_1x_1_z_0sdcard1_z_0a0_w_1b.mp4" the text after the marker has "1_z_0"
                // replaced by "/" and then "0_w_1" by a space, giving "/sdcard/a b.mp4".
                if (cont_teste2 > 0) {


                    // o caminho local do vídeo vem codificado no nome do arquivo
                    String video = modelList.get(position).getLink_Arquivo().trim().substring(cont_teste2 + (PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala")).trim().length() + "_p_1x_".trim().length(), modelList.get(position).getLink_Arquivo().trim().length()).replace("1_z_0", "/").replace("0_w_1", " ");
                    Log.e("caminho1", "caminho1: " + video);

                    // A decoded file that exists is played directly with tipo "local"; otherwise
                    // the copy in the app's video folder is tried.
                    if (Diversas.isFileExists(video)) {


                        try {
                            holder2.txtDuracao.setText(Diversas.getDuracaoFile(context, new File(video)));
                            holder2.txtDuracao.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            Log.e("Duracao", "erro: " + ex);
                        }

                        holder2.play_video.setVisibility(View.VISIBLE);
                        holder2.linear_dow.setVisibility(View.GONE);
                        holder2.play_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    Intent myintent_Play = new Intent(context, FullVideo.class);
                                    myintent_Play.putExtra("link", video);
                                    myintent_Play.putExtra("tipo", "local");

                                    context.startActivity(myintent_Play);
                                } catch (Exception ex) {

                                }
                            }
                        });
                    } else {


                        // Owner prefix of the stored file name: sender id for received messages,
                        // own id plus room for sent ones.
                        if (modelList.get(position).getType() == TYPE_RECEBIDAS) {
                            id_local_video = modelList.get(position).getId_Local();
                        } else if (modelList.get(position).getType() == TYPE_ENVIADAS) {
                            id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala");
                        }


                        File root2 = Environment.getExternalStorageDirectory().getAbsoluteFile();
                        // File name is owner, message id and room joined by underscores plus
                        // ".mp4": sender "55", message "900" and room "7" give "55_900_7.mp4", the
                        // same name the download button passes to Downloads.
                        File arquivo_video = new File(root2, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.videos) + File.separator + id_local_video + "_" + modelList.get(position).getId() + "_" + PreferencesUtil.recuperarPreference(context, "nome_sala") + ".mp4");


                        String video_ = arquivo_video.getAbsolutePath();
                        Log.e("caminho2", "caminho2: " + video_);


                        if (Diversas.isFileExists(video_)) {

                            try {
                                holder2.txtDuracao.setText(Diversas.getDuracaoFile(context, arquivo_video));
                                holder2.txtDuracao.setVisibility(View.VISIBLE);
                            } catch (Exception ex) {
                                Log.e("Duracao", "erro: " + ex);
                            }
                            holder2.play_video.setVisibility(View.VISIBLE);
                            holder2.linear_dow.setVisibility(View.GONE);
                            holder2.play_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {
                                        Intent myintent_Play = new Intent(context, FullVideo.class);
                                        myintent_Play.putExtra("link", video_);
                                        myintent_Play.putExtra("tipo", "local");

                                        context.startActivity(myintent_Play);
                                    } catch (Exception ex) {

                                    }
                                }
                            });

                        } else {
                            // Missing file: show the download icon and label, hide play and
                            // duration, and reset the donut progress to 0 so a recycled holder
                            // does not keep an old percentage.
                            holder2.linear_dow.setVisibility(View.VISIBLE);
                            holder2.play_video.setVisibility(View.GONE);

                            holder2.txtDuracao.setVisibility(View.GONE);

                            holder2.pg_dow.setProgress(0);
                            holder2.pg_dow.setVisibility(View.GONE);
                            holder2.img_dow.setVisibility(View.VISIBLE);
                            holder2.txtBaixar.setVisibility(View.VISIBLE);

                        }
                    }
                } else {


                    // Link without the marker: only the copy in the app's video folder is checked,
                    // as in the fallback above.
                    if (modelList.get(position).getType() == TYPE_RECEBIDAS) {
                        id_local_video = modelList.get(position).getId_Local();
                    } else if (modelList.get(position).getType() == TYPE_ENVIADAS) {
                        id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala");
                    }

                    File root2 = Environment.getExternalStorageDirectory().getAbsoluteFile();
                    File arquivo_video = new File(root2, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.videos) + File.separator + id_local_video + "_" + modelList.get(position).getId() + "_" + PreferencesUtil.recuperarPreference(context, "nome_sala") + ".mp4");

                    String video_ = arquivo_video.getAbsolutePath();
                    Log.e("caminho2", "caminho2: " + video_);


                    if (Diversas.isFileExists(video_)) {

                        try {
                            holder2.txtDuracao.setText(Diversas.getDuracaoFile(context, arquivo_video));
                            holder2.txtDuracao.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            Log.e("Duracao", "erro: " + ex);
                        }

                        holder2.play_video.setVisibility(View.VISIBLE);
                        holder2.linear_dow.setVisibility(View.GONE);
                        holder2.play_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {
                                    Intent myintent_Play = new Intent(context, FullVideo.class);
                                    myintent_Play.putExtra("link", video_);
                                    myintent_Play.putExtra("tipo", "local");

                                    context.startActivity(myintent_Play);
                                } catch (Exception ex) {

                                }
                            }
                        });
                    } else {
                        holder2.linear_dow.setVisibility(View.VISIBLE);
                        holder2.play_video.setVisibility(View.GONE);

                        holder2.txtDuracao.setVisibility(View.GONE);

                        holder2.pg_dow.setProgress(0);
                        holder2.pg_dow.setVisibility(View.GONE);
                        holder2.img_dow.setVisibility(View.VISIBLE);
                        holder2.txtBaixar.setVisibility(View.VISIBLE);

                    }


                }


                // Recomputes the target file at tap time and hands it, with the holder's views and
                // position, to a new Downloads; a download that leaves no file removes this row.
                holder2.img_dow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {

                            if (modelList.get(position).getType() == TYPE_RECEBIDAS) {
                                id_local_video = modelList.get(position).getId_Local();
                            } else if (modelList.get(position).getType() == TYPE_ENVIADAS) {
                                id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala");
                            }

                            File root2 = Environment.getExternalStorageDirectory().getAbsoluteFile();
                            File tempFile2 = new File(root2, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.videos) + File.separator + id_local_video + "_" + modelList.get(position).getId() + "_" + PreferencesUtil.recuperarPreference(context, "nome_sala") + ".mp4");

                            Downloads downloads = new Downloads();

                            downloads.Download(context, modelList.get(position).getLink_Arquivo(), tempFile2, holder2.img_dow, holder2.txtBaixar, holder2.pg_dow,
                                    holder2.play_video, holder2.linear_dow, holder2.txtDuracao, holder2.relative_imagem, position);


                        } catch (Exception ex) {

                        }
                    }
                });

            } else {

                // Non-video rows hide play, duration and the download block.
                holder2.play_video.setVisibility(View.GONE);
                holder2.txtDuracao.setVisibility(View.GONE);
                holder2.linear_dow.setVisibility(View.GONE);
            }


            // Tapping the nick acts on the sender according to room and the app-level Sexo: Sexo
            // "1" in room 8 or Sexo "2" in room 9 does nothing, room 7 opens the image sender,
            // room 18 the video sender, any other room the message composer. Own messages are
            // ignored, and in rooms 7 and 18 a sender whose profile status is "exc" gets a toast
            // instead.
            holder2.nick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (PreferencesUtil.recuperarPreference(context, "uf") != null) {
                        // With a stored uf, a room name may also carry it as a suffix: room "7"
                        // with uf "AB" matches "7" or "7AB".
                        if (Chat_Activity.Sexo.equals("1") && (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("8") || PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("8" + PreferencesUtil.recuperarPreference(context, "uf").trim()))) {
                            // sem ação nesta sala
                        } else if (Chat_Activity.Sexo.equals("2") && (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("9") || PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("9" + PreferencesUtil.recuperarPreference(context, "uf").trim()))) {
                            // sem ação nesta sala
                        } else if (((PreferencesUtil.recuperarPreference(context, "nome_sala").trim().equals("7")) || (PreferencesUtil.recuperarPreference(context, "nome_sala").trim().equals("7" + PreferencesUtil.recuperarPreference(context, "uf").trim())))) {
                            if (!(modelList.get(position).getId_Local().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim()))) {

                                if (!(modelList.get(position).getStatus_Perfil().equals("exc"))) {
                                    // The static profile fields are filled before run() because
                                    // the Runnables read them when they run, not when they are
                                    // created.
                                    Foto = modelList.get(position).getLink().trim();
                                    Nick = modelList.get(position).getNick().trim();
                                    Id = modelList.get(position).getId_Local().trim();
                                    Reservado = modelList.get(position).getReser().trim();
                                    FCM_DESTINO = modelList.get(position).getFcm_Destino();

                                    // The Runnable runs at once on the UI thread, applying the
                                    // five-minute photo rule of enviarArquivo.
                                    enviarArquivo(view).run();


                                } else {
                                    Toast.makeText(context, context.getString(R.string.conta_desativada), Toast.LENGTH_SHORT).show();

                                }

                            }
                        } else if (((PreferencesUtil.recuperarPreference(context, "nome_sala").trim().equals("18")) || (PreferencesUtil.recuperarPreference(context, "nome_sala").trim().equals("18" + PreferencesUtil.recuperarPreference(context, "uf").trim())))) {
                            if (!(modelList.get(position).getId_Local().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim()))) {

                                if (!(modelList.get(position).getStatus_Perfil().equals("exc"))) {
                                    Foto = modelList.get(position).getLink().trim();
                                    Nick = modelList.get(position).getNick().trim();
                                    Id = modelList.get(position).getId_Local().trim();
                                    Reservado = modelList.get(position).getReser().trim();
                                    FCM_DESTINO = modelList.get(position).getFcm_Destino();

                                    enviarVideo().run();
                                } else {
                                    Toast.makeText(context, context.getString(R.string.conta_desativada), Toast.LENGTH_SHORT).show();

                                }

                            }
                        } else {
                            // Only this branch also updates Status_Perfil, which enviarMensagem
                            // passes on.
                            try {
                                if (!(modelList.get(position).getId_Local().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim()))) {
                                    Foto = modelList.get(position).getLink().trim();
                                    Nick = modelList.get(position).getNick().trim();
                                    Id = modelList.get(position).getId_Local().trim();
                                    Status_Perfil = modelList.get(position).getStatus_Perfil().trim();
                                    Reservado = modelList.get(position).getReser().trim();
                                    FCM_DESTINO = modelList.get(position).getFcm_Destino();
                                    enviarMensagem().run();
                                }
                            } catch (Exception ex) {

                            }
                        }

                    } else {
                        // Without a stored uf only bare room names are compared.
                        if (((Chat_Activity.Sexo.equals("1") && PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("8")))) {
                            // sem ação nesta sala
                        } else if (((Chat_Activity.Sexo.equals("2") && PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("9")))) {
                            // sem ação nesta sala
                        } else if ((PreferencesUtil.recuperarPreference(context, "nome_sala").trim().equals("7"))) {
                            if (!(modelList.get(position).getId_Local().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim()))) {

                                if (!(modelList.get(position).getStatus_Perfil().equals("exc"))) {
                                    Foto = modelList.get(position).getLink().trim();
                                    Nick = modelList.get(position).getNick().trim();
                                    Id = modelList.get(position).getId_Local().trim();
                                    Reservado = modelList.get(position).getReser().trim();
                                    FCM_DESTINO = modelList.get(position).getFcm_Destino();

                                    enviarArquivo(view).run();
                                } else {
                                    Toast.makeText(context, context.getString(R.string.conta_desativada), Toast.LENGTH_SHORT).show();

                                }
                            }
                        } else if (PreferencesUtil.recuperarPreference(context, "nome_sala").trim().equals("18")) {

                            if (!(modelList.get(position).getId_Local().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim()))) {

                                if (!(modelList.get(position).getStatus_Perfil().equals("exc"))) {
                                    Foto = modelList.get(position).getLink().trim();
                                    Nick = modelList.get(position).getNick().trim();
                                    Id = modelList.get(position).getId_Local().trim();
                                    Reservado = modelList.get(position).getReser().trim();
                                    FCM_DESTINO = modelList.get(position).getFcm_Destino();

                                    enviarVideo().run();
                                } else {
                                    Toast.makeText(context, context.getString(R.string.conta_desativada), Toast.LENGTH_SHORT).show();

                                }
                            }
                        } else {
                            try {
                                // A null sender id skips the action.
                                if (!(modelList.get(position).getId_Local() == null)) {
                                    if (!(modelList.get(position).getId_Local().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim()))) {

                                        Foto = modelList.get(position).getLink().trim();
                                        Nick = modelList.get(position).getNick().trim();
                                        Id = modelList.get(position).getId_Local().trim();
                                        Status_Perfil = modelList.get(position).getStatus_Perfil().trim();
                                        Reservado = modelList.get(position).getReser().trim();
                                        FCM_DESTINO = modelList.get(position).getFcm_Destino();
                                        enviarMensagem().run();

                                    }
                                }
                            } catch (Exception ex) {

                            }
                        }
                    }


                }
            });


            // Photo and letter avatar both open the sender's profile dialog through CarregarInfo.
            holder2.foto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        CarregarInfo(context, modelList.get(position).getLink().trim(),
                                modelList.get(position).getNick().trim(), modelList.get(position).getData_nas(),
                                modelList.get(position).getSexo(), modelList.get(position).getInteresse(),
                                modelList.get(position).getId_Local().trim(), modelList.get(position).getStatus(),
                                modelList.get(position).getStatus_Perfil(), modelList.get(position).getReser(),
                                modelList.get(position).getFcm_Destino(), view);
                    } catch (Exception ex) {

                    }
                }
            });


            holder2.imgNick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    try {
                        CarregarInfo(context, modelList.get(position).getLink().trim(),
                                modelList.get(position).getNick().trim(), modelList.get(position).getData_nas(),
                                modelList.get(position).getSexo(), modelList.get(position).getInteresse(),
                                modelList.get(position).getId_Local().trim(), modelList.get(position).getStatus(),
                                modelList.get(position).getStatus_Perfil(), modelList.get(position).getReser(),
                                modelList.get(position).getFcm_Destino(), view);
                    } catch (Exception ex) {

                    }
                }
            });


            // Delete button for admins: teste3 turns true once own id equals any "adm_" entry from
            // index 0 to cont_adm − 1, and in each iteration where own id equals that entry, a
            // received message shows bt_lixo unless it is video or image. Example: cont_adm "3"
            // checks adm_0, adm_1 and adm_2.
            Boolean teste3 = false;


            if (PreferencesUtil.recuperarPreference(activity, "cont_adm") != null) {
                int cont = Integer.valueOf(PreferencesUtil.recuperarPreference(activity, "cont_adm"));
                for (int j = 0; j < cont; j++) {

                    if (PreferencesUtil.recuperarPreference(activity, "id_cadastro").equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(j)))) {

                        teste3 = true;
                    }

                    if (teste3) {
                        if (PreferencesUtil.recuperarPreference(context, "id_cadastro").equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(j)))) {
                            if (modelList.get(position).getType() == TYPE_RECEBIDAS) {
                                if (modelList.get(position).getTipo().trim().equals(Chat_Activity.tipo_video.trim()) || modelList.get(position).getTipo().trim().equals(Chat_Activity.tipo_imagem.trim())) {

                                    holder2.bt_lixo.setVisibility(View.GONE);

                                } else {
                                    holder2.bt_lixo.setVisibility(View.VISIBLE);
                                }

                            }
                        }

                    }

                }
            }


            // The creator of a "nova" or "favorito" room sees the delete button on every received
            // message, which overrides the hidden state the admin rule gives media.
            if (Chat_Activity.teste_nome != null && (Chat_Activity.teste_nome.equals("nova") || Chat_Activity.teste_nome.equals("favorito")) &&
                    PreferencesUtil.recuperarPreference(context, "id_criador") != null) {
                if (PreferencesUtil.recuperarPreference(context, "id_cadastro").equals(PreferencesUtil.recuperarPreference(context, "id_criador"))) {
                    if (modelList.get(position).getType() == TYPE_RECEBIDAS) {
                        holder2.bt_lixo.setVisibility(View.VISIBLE);
                    }
                }

            }


            // Delete passes own id as owner for sent messages and the model's getIdLocal value for
            // received ones; ExcluirMensagem removes the row once the server confirms.
            holder2.bt_lixo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        if (modelList.get(position).getType() == TYPE_ENVIADAS) {
                            ExcluirMensagem(position, PreferencesUtil.recuperarPreference(context, "nome_sala"), PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getId(), view);
                        } else {

                            ExcluirMensagem(position, PreferencesUtil.recuperarPreference(context, "nome_sala"), modelList.get(position).getIdLocal(), modelList.get(position).getId(), view);
                        }
                    } catch (Exception ex) {

                    }
                }
            });


            // Long press copies the displayed text, as rendered, to the clipboard and shows it in
            // a toast.
            holder2.mensagem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {


                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(holder2.mensagem.getText());

                        Toast.makeText(context, "Cópia: " + holder2.mensagem.getText(), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {

                    }

                    // Returning false leaves the long-click unconsumed.
                    return false;
                }
            });


            // Exact, untrimmed tipo comparison, unlike the section checks above that trim both
            // sides.
            if (modelList.get(position).getTipo().equals(Chat_Activity.tipo_video)) {

                holder2.bt_compartilar.setVisibility(View.VISIBLE);

                holder2.bt_denunciar.setVisibility(View.VISIBLE);

            }


            holder2.bt_compartilar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                            m.invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    InicioDialog();

                    if (modelList.get(position).getTipo().equals(Chat_Activity.tipo_imagem)) {


                        File root2 = Environment.getExternalStorageDirectory().getAbsoluteFile();
                        File tempFile2;
                        // Image file name as in the image section, or "1" when the link has no
                        // slash past index 0.
                        int cont_teste3 = modelList.get(position).getLink_Arquivo().lastIndexOf("/");

                        String nome00 = "1";
                        if (cont_teste3 > 0) {
                            nome00 = modelList.get(position).getLink_Arquivo().substring(cont_teste3 + 1, modelList.get(position).getLink_Arquivo().length());
                        }

                        tempFile2 = new File(root2, activity.getString(R.string.app_name) + File.separator + activity.getString(R.string.app_name) + " " + activity.getString(R.string.imagem) + File.separator + nome00);

                        if (tempFile2.exists()) {
                            Log.e("dir.exists(): ", nome00);

                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/*");
                            share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));

                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(tempFile2));

                            share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.link) + PreferencesUtil.recuperarPreference(activity, "pacote_novo"));
                            activity.startActivity(Intent.createChooser(share, context.getString(R.string.compartilhar)));

                            FimDialogOK();

                        } else {
                            Log.e("dir.exists(): ", "Nao existe");

                            Uri myUri = Uri.parse(modelList.get(position).getLink_Arquivo());

                            // Builds a long dynamic link wrapping the remote file URL with the
                            // link domain prefix and default Android parameters; it is logged and
                            // then given as the long link to the shortening call below.
                            DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                    .setLink(myUri)
                                    .setDomainUriPrefix("https://links.example")

                                    .setAndroidParameters(
                                            new DynamicLink.AndroidParameters.Builder().build())

                                    .buildDynamicLink();

                            Uri dynamicLinkUri = dynamicLink.getUri();

                            Log.e("LINK: ", dynamicLinkUri.toString());

                            // Shortening runs asynchronously; the chooser opens from the
                            // completion listener, with the short link as both EXTRA_STREAM and
                            // EXTRA_TEXT.
                            FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(dynamicLink.getUri()).
                                    buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT).addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                                @Override
                                public void onComplete(@NonNull Task<ShortDynamicLink> task) {

                                    // On failure only a log line is written and the dialog
                                    // dismissed; nothing is shared.
                                    if (task.isSuccessful()) {
                                        // Short link created
                                        Uri shortLink = task.getResult().getShortLink();

                                        Log.e("LINK: ", shortLink.toString());

                                        Intent share = new Intent(Intent.ACTION_SEND);
                                        share.setType("text/plain");
                                        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));

                                        share.putExtra(Intent.EXTRA_STREAM, shortLink);

                                        share.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                                        activity.startActivity(Intent.createChooser(share, context.getString(R.string.compartilhar)));

                                        FimDialogOK();
                                    } else {
                                        Log.e("LINK: ", "ERRO");
                                        FimDialogOK();
                                    }
                                }
                            });

                        }

                    } else if (modelList.get(position).getTipo().equals(Chat_Activity.tipo_video)) {


                        // Linhas para o link dos videos
                        File tempFile2;


                        // Video share tries in order: the local path decoded from the link with
                        // the same marker rule as the bind, the file in the app's video folder,
                        // then a short dynamic link.
                        int cont_teste2 = modelList.get(position).getLink_Arquivo().trim().indexOf(PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala") + "_p_1x_");

                        if (cont_teste2 > 0) {

                            String video = modelList.get(position).getLink_Arquivo().trim().substring(cont_teste2 + (PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala")).trim().length() + "_p_1x_".trim().length(), modelList.get(position).getLink_Arquivo().trim().length()).replace("1_z_0", "/").replace("0_w_1", " ");
                            Log.e("caminho1", "caminho1: " + video);

                            if (Diversas.isFileExists(video)) {

                                Log.e("isFileExists(caminho)", "Existe");


                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("video/*");
                                share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));

                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(video)));

                                share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.link) + PreferencesUtil.recuperarPreference(activity, "pacote_novo"));
                                activity.startActivity(Intent.createChooser(share, context.getString(R.string.compartilhar)));

                                FimDialogOK();


                            } else {

                                // Decoded path missing: fall back to the file named by owner,
                                // message id and room.
                                if (modelList.get(position).getType() == TYPE_RECEBIDAS) {
                                    id_local_video = modelList.get(position).getId_Local();
                                } else if (modelList.get(position).getType() == TYPE_ENVIADAS) {
                                    id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala");
                                }


                                File root2 = Environment.getExternalStorageDirectory().getAbsoluteFile();
                                tempFile2 = new File(root2, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.videos) + File.separator + id_local_video + "_" + modelList.get(position).getId() + "_" + PreferencesUtil.recuperarPreference(context, "nome_sala") + ".mp4");


                                String caminho2 = tempFile2.getAbsolutePath();
                                Log.e("caminho2", "caminho2: " + caminho2);

                                if (Diversas.isFileExists(caminho2)) {

                                    Log.e("isFileExists(caminho2)", "Existe");


                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("video/*");
                                    share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));

                                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(caminho2)));

                                    share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.link) + PreferencesUtil.recuperarPreference(activity, "pacote_novo"));
                                    activity.startActivity(Intent.createChooser(share, context.getString(R.string.compartilhar)));

                                    FimDialogOK();


                                } else {
                                    Log.e("dir.exists(): ", "Nao existe");

                                    Uri myUri = Uri.parse(modelList.get(position).getLink_Arquivo());

                                    DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                            .setLink(myUri)
                                            .setDomainUriPrefix("https://links.example")

                                            .setAndroidParameters(
                                                    new DynamicLink.AndroidParameters.Builder().build())

                                            .buildDynamicLink();

                                    Uri dynamicLinkUri = dynamicLink.getUri();

                                    Log.e("LINK: ", dynamicLinkUri.toString());

                                    FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(dynamicLink.getUri()).
                                            buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT).addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                                        @Override
                                        public void onComplete(@NonNull Task<ShortDynamicLink> task) {

                                            if (task.isSuccessful()) {
                                                // Short link created
                                                Uri shortLink = task.getResult().getShortLink();

                                                Log.e("LINK: ", shortLink.toString());

                                                Intent share = new Intent(Intent.ACTION_SEND);
                                                share.setType("text/plain");
                                                share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));

                                                share.putExtra(Intent.EXTRA_STREAM, shortLink);

                                                share.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                                                activity.startActivity(Intent.createChooser(share, context.getString(R.string.compartilhar)));

                                                FimDialogOK();
                                            } else {
                                                Log.e("LINK: ", "ERRO");
                                                FimDialogOK();
                                            }
                                        }
                                    });
                                }
                            }

                        } else {

                            // Link without the marker: folder file first, then the dynamic link.
                            if (modelList.get(position).getType() == TYPE_RECEBIDAS) {
                                id_local_video = modelList.get(position).getId_Local();
                            } else if (modelList.get(position).getType() == TYPE_ENVIADAS) {
                                id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala");
                            }


                            File root2 = Environment.getExternalStorageDirectory().getAbsoluteFile();
                            tempFile2 = new File(root2, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.videos) + File.separator + id_local_video + "_" + modelList.get(position).getId() + "_" + PreferencesUtil.recuperarPreference(context, "nome_sala") + ".mp4");


                            String caminho2 = tempFile2.getAbsolutePath();
                            Log.e("caminho3", "caminho3: " + caminho2);

                            if (Diversas.isFileExists(caminho2)) {

                                Log.e("isFileExists(caminho)", "Existe");


                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("video/*");
                                share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));

                                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(caminho2)));

                                share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.link) + PreferencesUtil.recuperarPreference(activity, "pacote_novo"));
                                activity.startActivity(Intent.createChooser(share, context.getString(R.string.compartilhar)));

                                FimDialogOK();


                            } else {
                                Log.e("dir.exists(): ", "Nao existe");

                                Uri myUri = Uri.parse(modelList.get(position).getLink_Arquivo());

                                DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                        .setLink(myUri)
                                        .setDomainUriPrefix("https://links.example")

                                        .setAndroidParameters(
                                                new DynamicLink.AndroidParameters.Builder().build())

                                        .buildDynamicLink();

                                Uri dynamicLinkUri = dynamicLink.getUri();

                                Log.e("LINK: ", dynamicLinkUri.toString());

                                FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(dynamicLink.getUri()).
                                        buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT).addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                                    @Override
                                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {

                                        if (task.isSuccessful()) {
                                            // Short link created
                                            Uri shortLink = task.getResult().getShortLink();

                                            Log.e("LINK: ", shortLink.toString());

                                            Intent share = new Intent(Intent.ACTION_SEND);
                                            share.setType("text/plain");
                                            share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));

                                            share.putExtra(Intent.EXTRA_STREAM, shortLink);

                                            share.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                                            activity.startActivity(Intent.createChooser(share, context.getString(R.string.compartilhar)));

                                            FimDialogOK();
                                        } else {
                                            Log.e("LINK: ", "ERRO");
                                            FimDialogOK();
                                        }
                                    }
                                });
                            }


                        }


                    }

                }
            });


            // Final visibility of share and report, applied after all sections: sent messages
            // always hide report and show share for video or image; received messages always hide
            // share. Example: a received image keeps report if its section showed it, but loses
            // share.
            if (modelList.get(position).getType() == TYPE_ENVIADAS) {

                holder2.bt_denunciar.setVisibility(View.GONE);

                if (modelList.get(position).getTipo().equals(Chat_Activity.tipo_video) || modelList.get(position).getTipo().equals(Chat_Activity.tipo_imagem)) {
                    holder2.bt_compartilar.setVisibility(View.VISIBLE);
                }

            } else {
                holder2.bt_compartilar.setVisibility(View.GONE);
            }


            // Report is offered only for media: normal text, phone and audio messages do nothing
            // here. Denunciar_Arquivo gets the type, room, message id, sender id, own id, link and
            // FCM destination.
            holder2.bt_denunciar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        if (!modelList.get(position).getTipo().equals(Chat_Activity.tipo_normal) && !modelList.get(position).getTipo().equals(Chat_Activity.tipo_fone) && !modelList.get(position).getTipo().equals(Chat_Activity.tipo_audio)) {

                            Denunciar_Arquivo(view, modelList.get(position).getTipo(), PreferencesUtil.recuperarPreference(context, "nome_sala"), modelList.get(position).getId(),
                                    modelList.get(position).getId_Local(), PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getLink_Arquivo(), modelList.get(position).getFcm_Destino()).run();


                        }
                    } catch (Exception ex) {

                    }

                }
            });

        }


    }

    /**
     * Null-tolerant count; the constructor always sets modelList to a list.
     */
    @Override
    public int getItemCount() {

        if (modelList != null) {
            return modelList.size();
        }
        return 0;
    }

    /**
     * Returns the model at the position; a bad index throws IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return modelList.get(position);
    }

    /**
     * Appends and notifies the new last index: a list of 5 after add notifies position 4.
     */
    public void insertItem(Mensagens item) {
        modelList.add(item);

        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Inserts without notifying; the caller must follow up with a notify call before the
     * RecyclerView relies on the new item.
     */
    public void insertItemPosition(int position, Mensagens item) {
        modelList.add(position, item);
    }

    /**
     * Removes the row and notifies. notifyItemRangeChanged from the removed index rebinds the
     * following rows so their listeners capture their new positions; removing 2 from 6 rebinds the
     * rows from 2 onward. A bad index throws inside the try and is ignored.
     */
    public void removerItem(int position) {
        try {
            modelList.remove(position);

            // notify the item removed by position
            // to perform recycler view delete animations
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, modelList.size());
        } catch (Exception ex) {

        }

    }

    /**
     * Profile of the user last picked from a row, static so the Runnables below see the values
     * current when they run. Set by the nick handler and CarregarInfo.
     */
    static String Foto;
    static String Nick;

    /**
     * Age text for the info dialog: the number from Diversas.idaddeString, a space and the anos
     * string; empty when the birth date does not parse.
     */
    static String Idade;
    static String Status_Perfil;
    static String Id;
    private static String Reservado;

    private static String FCM_DESTINO;


    /**
     * Saves the tapped sender into the static profile fields, builds the age text, and opens
     * AlertaDialog.AlertaInfo with one Runnable per action: message, image, video, image list,
     * video list, report, block and block all. The Runnables are created here but read the static
     * fields only when the user picks an action.
     */
    private void CarregarInfo(Context context, String link, String nick2, String data_nas, String Genero, String select_interesseArray
            , String id, String status, String status_perfil, String reserv, String fcm_destino, View view) {
        Foto = link;
        Nick = nick2;
        Id = id;
        Status_Perfil = status_perfil;
        Reservado = reserv;
        FCM_DESTINO = fcm_destino;
        // Reset first so a parse failure leaves an empty age rather than the previous user's.
        Idade = "";
        try {
            Idade = String.valueOf(Diversas.idaddeString(data_nas));
            Idade = Idade + " " + context.getString(R.string.anos);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // Any error while building or showing the dialog is logged under "Carrega Info".
            new AlertaDialog().AlertaInfo(context, link, nick2, Idade, Genero, select_interesseArray, id, status,
                    status_perfil, fcm_destino, enviarMensagem(), enviarArquivo(view), enviarVideo(), Imagens(), Videos(),
                    Denunciar(view, id), Bloquear(view), Bloquear_Todas(view), PreferencesUtil.recuperarPreference(context, "id_criador"), "chat");
        } catch (Exception e) {
            Log.e("Carrega Info", "Chat :" + e.toString());
        }
    }

    /**
     * Opens Dialog_Enviar_Mensagem for the selected user, only while
     * Dialog_Enviar_Mensagem.instance is null, so repeated taps do not open a second composer.
     */
    public Runnable enviarMensagem() {
        return new Runnable() {
            @Override
            public void run() {

                if (Dialog_Enviar_Mensagem.instance == null) {
                    Intent myintent = new Intent(context, Dialog_Enviar_Mensagem.class);
                    myintent.putExtra("foto", Foto);
                    myintent.putExtra("nick", Nick);
                    myintent.putExtra("id", Id);
                    myintent.putExtra("status_perfil", Status_Perfil);
                    myintent.putExtra("reservado", Reservado);
                    myintent.putExtra("fcm_destino", FCM_DESTINO);
                    context.startActivity(myintent);
                }

            }
        };
    }


    /**
     * Opens the image sender for the selected user unless a photo was sent under five minutes ago
     * according to the data_foto preference, or Chat_Activity.getTeste_Foto_Enviando() is false.
     * In those cases a snackbar with the image-send warning is shown, or a toast if the snackbar
     * fails.
     */
    public Runnable enviarArquivo(View v) {
        return new Runnable() {
            @Override
            public void run() {
                // With no data_foto stored, only the getTeste_Foto_Enviando check applies.
                Boolean pode_enviar = true;

                if (PreferencesUtil.recuperarPreference(activity, "data_foto") != null) {
                    Date date_atual = new Date(System.currentTimeMillis());
                    SimpleDateFormat formatador = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");

                    long ano = date_atual.getTime();
                    long ano_foto = 0;
                    // If data_foto does not parse, ano_foto stays 0, the difference becomes the
                    // whole epoch time and the five-minute rule passes.
                    try {
                        ano_foto = formatador.parse(PreferencesUtil.recuperarPreference(activity, "data_foto")).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    long diferenca;

                    diferenca = ano - ano_foto;

                    // Example: a photo three minutes old gives 180 000 ms, under 300 000 ms, so
                    // sending is refused.
                    if (diferenca >= TimeUnit.MINUTES.toMillis(5)) {
                        pode_enviar = true;
                    } else {
                        pode_enviar = false;
                    }
                }

                if (pode_enviar && Chat_Activity.getTeste_Foto_Enviando()) {

                    Intent myintent = new Intent(context, Carrega_Imagens.class);

                    myintent.putExtra("activity", "chat_reservado");
                    myintent.putExtra("foto", Foto);
                    myintent.putExtra("nick", Nick);
                    myintent.putExtra("id", Id);
                    myintent.putExtra("reservado", Reservado);
                    myintent.putExtra("fcm_destino", FCM_DESTINO);
                    context.startActivity(myintent);
                } else {

                    try {
                        SnackBar.SnackNull(activity, v, activity.getString(R.string.aviso_envio_imagem));
                    } catch (Exception ex) {
                        Toast.makeText(activity, activity.getString(R.string.aviso_envio_imagem), Toast.LENGTH_SHORT).show();
                    }

                }

            }
        };
    }

    /**
     * Opens the video sender for the selected user; there is no time check here.
     */
    public Runnable enviarVideo() {
        return new Runnable() {
            @Override
            public void run() {


                Intent myintent = new Intent(context, Carrega_Videos.class);

                myintent.putExtra("activity", "chat_reservado");
                myintent.putExtra("foto", Foto);
                myintent.putExtra("nick", Nick);
                myintent.putExtra("id", Id);
                myintent.putExtra("reservado", Reservado);
                myintent.putExtra("fcm_destino", FCM_DESTINO);
                context.startActivity(myintent);
            }
        };
    }


    /**
     * Opens the selected user's image list; FCM destination and profile status are not passed.
     */
    public Runnable Imagens() {
        return new Runnable() {
            @Override
            public void run() {


                Intent myintent = new Intent(context, Lista_Imagens_Activity.class);
                myintent.putExtra("foto", Foto);
                myintent.putExtra("nick", Nick);
                myintent.putExtra("id", Id);
                myintent.putExtra("reservado", Reservado);

                context.startActivity(myintent);
            }
        };
    }

    /**
     * Opens the selected user's video list with the same extras as Imagens.
     */
    public Runnable Videos() {
        return new Runnable() {
            @Override
            public void run() {


                Intent myintent = new Intent(context, Lista_Videos_Activity.class);
                myintent.putExtra("foto", Foto);
                myintent.putExtra("nick", Nick);
                myintent.putExtra("id", Id);
                myintent.putExtra("reservado", Reservado);

                context.startActivity(myintent);
            }
        };
    }

    /**
     * First step of reporting a media message: posts reporter, reported user, message and room ids
     * to ask for the report state, then opens the report dialog with that response, a title by
     * media type and the media link, using the .png thumbnail for videos. The dialog's confirm
     * action is OKDenunciar_Arquivo and its remove action ExcluirDenuncia_Arquivo.
     */
    public Runnable Denunciar_Arquivo(final View v, final String tipo, final String id_sala, final String id_mensagem, final String id_denunciado, final String id_cadastro,
                                      final String link, final String fcm_destino) {
        return new Runnable() {
            @Override
            public void run() {

                // Denuncia is cleared here; Denuncia_Arquivo later sends whatever it holds at that
                // time.
                Denuncia = "";


                InicioDialog();

                // Cancels a still pending report check, including one started by Denunciar, since
                // both use postRequest.
                if (postRequest != null) {
                    postRequest.cancel();
                }

                postRequest = new StringRequest(Request.Method.POST, "https://server.example/app/verificar_denuncia_arquivo_111.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                retorno = response;

                                FimDialogOK();
                                if (retorno != null) {

                                    String retorno_servidor;

                                    // Only trailing whitespace is stripped: " 1 " becomes " 1". A
                                    // blank body becomes the empty string.
                                    if (retorno.trim().length() == 0) {
                                        retorno_servidor = retorno.trim();
                                    } else {
                                        retorno_servidor = retorno.replaceAll("\\s+$", ""); // apaga espaço em branco
                                    }

                                    if (Chat_Activity.instance != null) {

                                        String h = "", l = link;

                                        if (tipo.equals(Chat_Activity.tipo_imagem)) {
                                            h = context.getString(R.string.denunciar_imagem);

                                        } else if (tipo.equals(Chat_Activity.tipo_video)) {
                                            h = context.getString(R.string.denunciar_video);
                                            // Thumbnail swap as in the bind: the last '.' past
                                            // index 0 starts the part replaced by ".png".
                                            int cont_teste3 = link.trim().lastIndexOf(".");
                                            if (cont_teste3 > 0) {

                                                l = link.trim().substring(0, cont_teste3) + ".png";
                                            }
                                        } else {
                                            h = context.getString(R.string.denunciar);
                                        }


                                        new AlertaDialog().dialogDenunciar(activity, id_denunciado, h,
                                                retorno_servidor, l, h,
                                                OKDenunciar_Arquivo(v, tipo, id_sala, id_mensagem, id_denunciado, id_cadastro, link, fcm_destino),
                                                ExcluirDenuncia_Arquivo(v, tipo, id_sala, id_mensagem, id_denunciado, id_cadastro, link, fcm_destino));

                                    }
                                } else {
                                    // A null body, produced when UTF-8 decoding fails in
                                    // parseNetworkResponse, ends here with the system-error
                                    // snackbar.
                                    if (Chat_Activity.instance != null) {
                                        SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As we are using Volley for network call, so we need to handle errors by ourselves
                        // This error listener will give a call back with what error occurred


                        FimDialogOK();

                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();


                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // we are passing parameters to PHP page in the form of Map
                        Map<String, String> loginParams = new Hashtable<>();

                        loginParams.put("id_denunciante", id_cadastro);
                        loginParams.put("id_destino", id_denunciado);
                        loginParams.put("id_mensagem", id_mensagem);
                        loginParams.put("id_sala", id_sala);


                        return loginParams;
                    }

                    // Decodes the body as UTF-8 whatever charset the response names, and keeps the
                    // server's cache headers.
                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        String strResp;
                        try {
                            strResp = new String(response.data, "UTF-8");

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            strResp = null;
                        }
                        return Response.success(strResp, HttpHeaderParser.parseCacheHeaders(response));
                    }

                    // No extra headers are added.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {

                        HashMap<String, String> headers = new HashMap<String, String>();

                        return headers;
                    }
                };

                // Enqueued only while Chat_Activity.instance is set, the same condition under
                // which InicioDialog showed a dialog.
                if (Chat_Activity.instance != null) {
                    CustomApplication.getInstance().

                            addToRequestQueue(postRequest, "Volley_chat");
                }

            }
        };
    }

    /**
     * Confirm action of the media report dialog. Admins, whose own id appears among adm_0 to
     * adm_(cont_adm − 1), report without limit. For others, once cont_denuncia_arquivo reaches 10
     * the current date in dd/MM/yyyy is stored as data_denuncia_arquivo and the count reset to
     * "0"; the report is then refused with a limit dialog whenever data_denuncia_arquivo equals
     * the stored data_denuncia_ini_arquivo, and sent otherwise.
     */
    public Runnable OKDenunciar_Arquivo(final View v, final String tipo, final String id_sala, final String id_mensagem, final String id_denunciado, final String id_cadastro,
                                        final String link, final String fcm_destino) {
        return new Runnable() {
            @Override
            public void run() {


                Boolean SouAdm = false;

                if (PreferencesUtil.recuperarPreference(activity, "cont_adm") != null) {
                    int cont = Integer.valueOf(PreferencesUtil.recuperarPreference(activity, "cont_adm"));
                    for (int i = 0; i < cont; i++) {

                        if (PreferencesUtil.recuperarPreference(activity, "id_cadastro").equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(i)))) {

                            SouAdm = true;
                        }
                    }
                }


                if (SouAdm) {
                    Denuncia_Arquivo(v, tipo, id_sala, id_mensagem, id_denunciado, id_cadastro, link, fcm_destino);
                } else {

                    // The count is parsed after trimming; "12" also triggers the reset, since the
                    // test is 10 or more.
                    if (PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo") != null && (Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo").trim()) >= 10)) {
                        Date date_atual = new Date(System.currentTimeMillis());
                        SimpleDateFormat formatador = new SimpleDateFormat(
                                "dd/MM/yyyy");

                        String CampoDataFormatado = formatador.format(date_atual);

                        PreferencesUtil.gravarPreference(context, "data_denuncia_arquivo", CampoDataFormatado);
                        PreferencesUtil.gravarPreference(context, "cont_denuncia_arquivo", "0");


                    }

                    // Both date keys must exist for the limit check; if either is missing the
                    // report is sent.
                    if (PreferencesUtil.recuperarPreference(context, "data_denuncia_arquivo") != null && PreferencesUtil.recuperarPreference(context, "data_denuncia_ini_arquivo") != null) {


                        if (PreferencesUtil.recuperarPreference(context, "data_denuncia_arquivo").equals(PreferencesUtil.recuperarPreference(context, "data_denuncia_ini_arquivo"))) {

                            new AlertaDialog().DialogAlerta(context, context.getString(R.string.denunciar),
                                    context.getString(R.string.limite_denuncia_arquivo), context.getString(R.string.ok));
                        } else {
                            Denuncia_Arquivo(v, tipo, id_sala, id_mensagem, id_denunciado, id_cadastro, link, fcm_destino);
                        }
                    } else {

                        Denuncia_Arquivo(v, tipo, id_sala, id_mensagem, id_denunciado, id_cadastro, link, fcm_destino);
                    }
                }

            }
        };
    }


    /**
     * Sends the media report with the reason text held in Denuncia. A JSON answer whose "resposta"
     * is "1" shows the confirmation and raises cont_denuncia_arquivo by one, starting at "1";
     * anything else, including a non-JSON body, shows the system-error snackbar.
     */
    private void Denuncia_Arquivo(final View v, final String tipo, final String id_sala, final String id_mensagem, final String id_denunciado, final String id_cadastro, final String link, final String fcm_destino) {
        InicioDialog();
        postRequest2 = new StringRequest(Request.Method.POST, "https://server.example/app/denunciar_arquivo_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        retorno = response;

                        FimDialogOK();

                        String success = null;
                        try {
                            JSONObject jsonObj = new JSONObject(retorno);
                            success = jsonObj.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if (success != null && success.trim().equals("1")) {

                            if (Chat_Activity.instance != null) {
                                SnackBar.SnackNull(context, v, context.getString(R.string.denuncia_inserida));

                            }
                            if (PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo") != null) {
                                int cont = Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo").trim());
                                cont = cont + 1;
                                PreferencesUtil.gravarPreference(context, "cont_denuncia_arquivo", String.valueOf(cont));
                            } else {
                                PreferencesUtil.gravarPreference(context, "cont_denuncia_arquivo", "1");
                            }

                        } else {
                            if (Chat_Activity.instance != null) {
                                SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                            }

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As we are using Volley for network call, so we need to handle errors by ourselves
                // This error listener will give a call back with what error occurred

                FimDialogOK();
                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // we are passing parameters to PHP page in the form of Map
                Map<String, String> loginParams = new Hashtable<>();

                loginParams.put("id_denunciante", id_cadastro);
                loginParams.put("id_destino", id_denunciado);
                loginParams.put("id_mensagem", id_mensagem);
                loginParams.put("nome_sala", id_sala);
                loginParams.put("link", link);
                loginParams.put("fcm_destino", fcm_destino);
                loginParams.put("tipo", tipo);
                // getParams runs when Volley builds the body, so Denuncia is read at send time.
                loginParams.put("denuncia", Denuncia);

                return loginParams;
            }


        };

        if (Chat_Activity.instance != null) {
            CustomApplication.getInstance().

                    addToRequestQueue(postRequest2, "Volley_chat");
        }

    }

    /**
     * Remove action of the media report dialog: posts the same identifiers to withdraw the report;
     * a "resposta" of "1" confirms with a snackbar.
     */
    public Runnable ExcluirDenuncia_Arquivo(final View v, final String tipo, final String id_sala, final String id_mensagem, final String id_denunciado, final String id_cadastro,
                                            final String link, final String fcm_destino) {
        return new Runnable() {
            @Override
            public void run() {
                InicioDialog();
                postRequest3 = new StringRequest(Request.Method.POST, "https://server.example/app/excluir_denuncia_arquivo_111.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                retorno = response;

                                FimDialogOK();
                                String success = null;
                                try {
                                    JSONObject jsonObj = new JSONObject(retorno);
                                    success = jsonObj.getString("resposta");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (success != null && success.trim().equals("1")) {


                                    if (Chat_Activity.instance != null) {
                                        SnackBar.SnackNull(context, v, context.getString(R.string.denuncia_excluida));

                                    }

                                } else {
                                    if (Chat_Activity.instance != null) {
                                        SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                                    }
                                }


                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As we are using Volley for network call, so we need to handle errors by ourselves
                        // This error listener will give a call back with what error occurred

                        FimDialogOK();

                        // VolleyError.toString() equals the bare class name only when the error
                        // carries no message, as Throwable.toString does; that case is only
                        // logged, every other error shows the server-error toast.
                        if ((error.toString().equals("com.android.volley.NetworkError"))) {
                            Log.e("onErrorResponse", "Recarrega " + error.toString());
                        } else {

                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();


                        }


                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // we are passing parameters to PHP page in the form of Map
                        Map<String, String> loginParams = new Hashtable<>();

                        loginParams.put("id_denunciante", id_cadastro);
                        loginParams.put("id_destino", id_denunciado);
                        loginParams.put("id_mensagem", id_mensagem);
                        loginParams.put("id_sala", id_sala);
                        loginParams.put("link", link);
                        loginParams.put("fcm_destino", fcm_destino);
                        loginParams.put("tipo", tipo);

                        return loginParams;
                    }


                };

                if (Chat_Activity.instance != null) {
                    CustomApplication.getInstance().

                            addToRequestQueue(postRequest3, "Volley_chat");
                }
            }
        };
    }

    /**
     * Reason text sent with a report; both report flows reset it to empty before opening their
     * dialog.
     */
    public static String Denuncia;

    /**
     * Profile report check: posts own id and the selected Id, then opens the report dialog titled
     * denunciar_perfil with Foto and Nick and the OKDenunciar and ExcluirDenuncia actions.
     */
    public Runnable Denunciar(final View v, final String id) {
        return new Runnable() {
            @Override
            public void run() {

                Denuncia = "";


                InicioDialog();

                if (postRequest != null) {
                    postRequest.cancel();
                }

                postRequest = new StringRequest(Request.Method.POST, "https://server.example/app/verificar_denuncia_111.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                retorno = response;
                                FimDialogOK();
                                if (retorno != null) {

                                    String retorno_servidor;

                                    if (retorno.trim().length() == 0) {
                                        retorno_servidor = retorno.trim();
                                    } else {
                                        retorno_servidor = retorno.replaceAll("\\s+$", ""); // apaga espaço em branco
                                    }


                                    if (Chat_Activity.instance != null) {

                                        // The dialog receives the two Runnables; Denuncia and the
                                        // static profile fields are read only when one of them
                                        // runs.
                                        new AlertaDialog().dialogDenunciar(activity, id, context.getString(R.string.denunciar_perfil),
                                                retorno_servidor, Foto, Nick, OKDenunciar(v), ExcluirDenuncia(v));
                                    }
                                } else {
                                    if (Chat_Activity.instance != null) {
                                        SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                                    }
                                }


                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As we are using Volley for network call, so we need to handle errors by ourselves
                        // This error listener will give a call back with what error occurred


                        FimDialogOK();
                        if ((error.toString().equals("com.android.volley.NetworkError"))) {

                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();


                        }

                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // we are passing parameters to PHP page in the form of Map
                        Map<String, String> loginParams = new Hashtable<>();

                        loginParams.put("id_denunciante", PreferencesUtil.recuperarPreference(context, "id_cadastro"));
                        loginParams.put("id_destino", Id);


                        return loginParams;
                    }

                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        String strResp;
                        try {
                            strResp = new String(response.data, "UTF-8");

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            strResp = null;
                        }
                        return Response.success(strResp, HttpHeaderParser.parseCacheHeaders(response));
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {

                        HashMap<String, String> headers = new HashMap<String, String>();

                        return headers;
                    }
                };

                if (Chat_Activity.instance != null) {
                    CustomApplication.getInstance().

                            addToRequestQueue(postRequest, "Volley_chat");
                }

            }
        };
    }

    /**
     * Sends the profile report for the selected Id with room, FCM destination and Denuncia; a
     * "resposta" of "1" confirms and raises cont_denuncia by one, starting at "1".
     */
    private void Denuncia(final View v) {
        InicioDialog();
        postRequest2 = new StringRequest(Request.Method.POST, "https://server.example/app/denunciar_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        retorno = response;

                        FimDialogOK();
                        String success = null;
                        try {
                            JSONObject jsonObj = new JSONObject(retorno);
                            success = jsonObj.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (success != null && success.trim().equals("1")) {

                            if (Chat_Activity.instance != null) {
                                SnackBar.SnackNull(context, v, context.getString(R.string.denuncia_inserida));

                            }
                            if (PreferencesUtil.recuperarPreference(context, "cont_denuncia") != null) {
                                int cont = Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_denuncia").trim());
                                cont = cont + 1;
                                PreferencesUtil.gravarPreference(context, "cont_denuncia", String.valueOf(cont));
                            } else {
                                PreferencesUtil.gravarPreference(context, "cont_denuncia", "1");
                            }

                        } else {
                            if (Chat_Activity.instance != null) {
                                SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                            }

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As we are using Volley for network call, so we need to handle errors by ourselves
                // This error listener will give a call back with what error occurred

                FimDialogOK();
                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // we are passing parameters to PHP page in the form of Map
                Map<String, String> loginParams = new Hashtable<>();

                // Own id and room are trimmed; Id and FCM_DESTINO are sent as stored.
                loginParams.put("id_denunciante", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                loginParams.put("nome_sala", PreferencesUtil.recuperarPreference(context, "nome_sala").trim());
                loginParams.put("id_destino", Id);
                loginParams.put("fcm_destino", FCM_DESTINO);
                loginParams.put("denuncia", Denuncia);

                return loginParams;
            }


        };

        if (Chat_Activity.instance != null) {
            CustomApplication.getInstance().

                    addToRequestQueue(postRequest2, "Volley_chat");
        }

    }

    /**
     * Same limit rule as OKDenunciar_Arquivo, on cont_denuncia with a threshold of 3 and the
     * data_denuncia and data_denuncia_ini keys. Example: a count of "3" stores the current date
     * text and resets to "0"; the report is sent unless the two date keys then hold equal text.
     */
    public Runnable OKDenunciar(final View view) {
        return new Runnable() {
            @Override
            public void run() {


                Boolean SouAdm = false;

                if (PreferencesUtil.recuperarPreference(activity, "cont_adm") != null) {
                    int cont = Integer.valueOf(PreferencesUtil.recuperarPreference(activity, "cont_adm"));
                    for (int i = 0; i < cont; i++) {

                        if (PreferencesUtil.recuperarPreference(activity, "id_cadastro").equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(i)))) {

                            SouAdm = true;
                        }
                    }
                }


                if (SouAdm) {
                    Denuncia(view);
                } else {

                    if (PreferencesUtil.recuperarPreference(context, "cont_denuncia") != null && (Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_denuncia").trim()) >= 3)) {

                        Date date_atual = new Date(System.currentTimeMillis());
                        SimpleDateFormat formatador = new SimpleDateFormat(
                                "dd/MM/yyyy");

                        String CampoDataFormatado = formatador.format(date_atual);

                        PreferencesUtil.gravarPreference(context, "data_denuncia", CampoDataFormatado);
                        PreferencesUtil.gravarPreference(context, "cont_denuncia", "0");


                    }

                    if (PreferencesUtil.recuperarPreference(context, "data_denuncia") != null && PreferencesUtil.recuperarPreference(context, "data_denuncia_ini") != null) {


                        if (PreferencesUtil.recuperarPreference(context, "data_denuncia").equals(PreferencesUtil.recuperarPreference(context, "data_denuncia_ini"))) {
                            new AlertaDialog().DialogAlerta(context, context.getString(R.string.denunciar),
                                    context.getString(R.string.limite_denuncia), context.getString(R.string.ok));
                        } else {
                            Denuncia(view);
                        }
                    } else {

                        Denuncia(view);
                    }
                }

            }
        };
    }

    /**
     * Withdraws a profile report for the selected Id in the current room; a "resposta" of "1"
     * confirms.
     */
    public Runnable ExcluirDenuncia(final View v) {
        return new Runnable() {
            @Override
            public void run() {
                InicioDialog();
                postRequest3 = new StringRequest(Request.Method.POST, "https://server.example/app/excluir_denuncia_111.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        retorno = response;

                        FimDialogOK();
                        String success = null;
                        try {
                            JSONObject jsonObj = new JSONObject(retorno);
                            success = jsonObj.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (success != null && success.trim().equals("1")) {


                            if (Chat_Activity.instance != null) {
                                SnackBar.SnackNull(context, v, context.getString(R.string.denuncia_excluida));

                            }

                        } else {
                            if (Chat_Activity.instance != null) {
                                SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                            }
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As we are using Volley for network call, so we need to handle errors by ourselves
                        // This error listener will give a call back with what error occurred

                        FimDialogOK();

                        // Both branches show the same toast; the bare-class-name case is also
                        // logged.
                        if ((error.toString().equals("com.android.volley.NetworkError"))) {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            Log.e("onErrorResponse", "Recarrega " + error.toString());
                        } else {

                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();


                        }


                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // we are passing parameters to PHP page in the form of Map
                        Map<String, String> loginParams = new Hashtable<>();

                        loginParams.put("id_denunciante", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                        loginParams.put("id_destino", Id);
                        loginParams.put("fcm_destino", FCM_DESTINO);
                        loginParams.put("id_sala", PreferencesUtil.recuperarPreference(context, "nome_sala").trim());

                        return loginParams;
                    }


                };

                if (Chat_Activity.instance != null) {
                    CustomApplication.getInstance().

                            addToRequestQueue(postRequest3, "Volley_chat");
                }
            }
        };
    }

    /**
     * Blocks the selected user in the current room for dias_bloqueio days; success here is a
     * "resposta" of "ok", not "1".
     */
    public Runnable Bloquear(final View v) {
        return new Runnable() {
            @Override
            public void run() {
                InicioDialog();
                postRequest4 = new StringRequest(Request.Method.POST, "https://server.example/app/bloquear_111.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        retorno = response;

                        FimDialogOK();
                        String success = null;
                        try {
                            JSONObject jsonObj = new JSONObject(retorno);
                            success = jsonObj.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if (success != null && success.trim().equals("ok")) {


                            if (Chat_Activity.instance != null) {

                                try {
                                    SnackBar.SnackNull(context, v, context.getString(R.string.usuario_bloqueado));
                                } catch (Exception ex) {

                                }

                            }

                        } else {
                            if (Chat_Activity.instance != null) {

                                try {
                                    SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                                } catch (Exception ex) {

                                }

                            }
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As we are using Volley for network call, so we need to handle errors by ourselves
                        // This error listener will give a call back with what error occurred


                        FimDialogOK();
                        try {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {

                        }

                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // we are passing parameters to PHP page in the form of Map
                        Map<String, String> loginParams = new Hashtable<>();

                        // A null day count falls back to "1" and is written back to the shared
                        // field.
                        if (dias_bloqueio == null) {
                            dias_bloqueio = "1";
                        }

                        loginParams.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                        loginParams.put("id_destino", Id);
                        loginParams.put("fcm_destino", FCM_DESTINO);
                        loginParams.put("id_sala", PreferencesUtil.recuperarPreference(context, "nome_sala").trim());
                        loginParams.put("dias", dias_bloqueio);


                        return loginParams;
                    }


                };

                if (Chat_Activity.instance != null) {
                    CustomApplication.getInstance().

                            addToRequestQueue(postRequest4, "Volley_chat");
                }
            }
        };
    }

    /**
     * Block length in days, sent by both block requests; static and public, default "1".
     */
    public static String dias_bloqueio = "1";

    /**
     * Same as Bloquear but with no room id, so the request covers every room; it reuses the
     * postRequest4 slot.
     */
    public Runnable Bloquear_Todas(final View v) {
        return new Runnable() {
            @Override
            public void run() {

                InicioDialog();
                postRequest4 = new StringRequest(Request.Method.POST, "https://server.example/app/bloquear_todas_111.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        retorno = response;

                        FimDialogOK();
                        String success = null;
                        try {
                            JSONObject jsonObj = new JSONObject(retorno);
                            success = jsonObj.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (success != null && success.trim().equals("ok")) {


                            if (Chat_Activity.instance != null) {

                                try {
                                    SnackBar.SnackNull(context, v, context.getString(R.string.usuario_bloqueado));
                                } catch (Exception ex) {

                                }

                            }

                        } else {
                            if (Chat_Activity.instance != null) {

                                try {
                                    SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                                } catch (Exception ex) {

                                }

                            }
                        }


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As we are using Volley for network call, so we need to handle errors by ourselves
                        // This error listener will give a call back with what error occurred


                        FimDialogOK();
                        try {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {

                        }

                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // we are passing parameters to PHP page in the form of Map
                        Map<String, String> loginParams = new Hashtable<>();

                        if (dias_bloqueio == null) {
                            dias_bloqueio = "1";
                        }

                        loginParams.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                        loginParams.put("id_destino", Id);
                        loginParams.put("fcm_destino", FCM_DESTINO);
                        loginParams.put("dias", dias_bloqueio);

                        return loginParams;
                    }


                };

                if (Chat_Activity.instance != null) {
                    CustomApplication.getInstance().

                            addToRequestQueue(postRequest4, "Volley_chat");
                }
            }
        };
    }


    /**
     * Downloads one video to a given file on a background AsyncTask while a donut view shows
     * percent, then wires the play button to FullVideo. An instance is made per tap.
     */
    class Downloads {
        /**
         * The views switch to the progress state first, only while Chat_Activity.instance exists;
         * the task then downloads, and onPostExecute decides success by whether the file exists.
         */
        public void Download(final Context context, final String link, final File arquivo2, final ImageView img_dow, final TextView txt_baixar, final DonutProgress pg_dow,
                             final ImageView play, final LinearLayout linear, final TextView txt_duracao, final RelativeLayout layout, final int pos) {
            if (Chat_Activity.instance != null) {
                try {
                    if (img_dow.getVisibility() == View.VISIBLE) {
                        img_dow.setVisibility(View.GONE);
                    }

                    if (txt_baixar.getVisibility() == View.VISIBLE) {
                        txt_baixar.setVisibility(View.GONE);
                    }

                    if (pg_dow.getVisibility() == View.GONE) {
                        pg_dow.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {

                }

            }


            // Three-argument execute with nulls; doInBackground ignores its parameters.
            new AsyncTask<Void, Integer, String>() {
                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    if (Chat_Activity.instance != null) {
                        // A max of 100 makes the published values percentages.
                        pg_dow.setMax(100);
                        pg_dow.setProgress(values[0]);
                    }
                }

                @Override
                protected String doInBackground(Void... arg0) {
                    InputStream input = null;
                    OutputStream output = null;
                    try {
                        URL url = new URL(link);
                        URLConnection connection = url.openConnection();
                        connection.connect();
                        // this will be useful so that you can show a typical 0-100% progress bar
                        int fileLength = connection.getContentLength();

                        // download the file
                        input = new BufferedInputStream(url.openStream());

                        // Also stores the target in the shared static arquivo field.
                        arquivo = arquivo2;
                        // An existing file is deleted before writing so the result holds only the
                        // new download.
                        if (arquivo2.exists()) {
                            arquivo2.delete();
                        }

                        output = new FileOutputStream(arquivo2);

                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        // Copies 1 KiB chunks and publishes total × 100 / length; total is long,
                        // so the product does not overflow for large files. Example: 512 000 of 2
                        // 048 000 bytes gives 25. A length of −1, unknown, publishes nothing.
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // publishing the progress....
                            if (fileLength > 0) // only if total length is known
                                this.publishProgress((int) (total * 100 / fileLength));
                            output.write(data, 0, count);
                        }

                        output.flush();
                        // closing streams
                        output.close();
                        input.close();

                    } catch (Exception ex) {
                        // On failure after the output was opened the partial file is deleted, so
                        // onPostExecute sees no file and takes the failure branch.
                        if (output != null) {
                            arquivo2.delete();
                        }
                    } finally {
                        // Diversas.fechar closes both streams in finally, including after they
                        // were closed in the success path.
                        Diversas.fechar(output, input);
                    }
                    return null;
                }


                @Override
                protected void onPostExecute(String result) {
                    // A file on disk counts as success: restore the download block's inner views,
                    // show play, refresh the gallery, show the duration and attach a play listener
                    // that opens FullVideo with the local path.
                    if (arquivo2.exists()) {
                        if (Chat_Activity.instance != null) {
                            try {
                                if (!(linear.getVisibility() == View.GONE)) {
                                    linear.setVisibility(View.GONE);
                                    img_dow.setVisibility(View.VISIBLE);
                                    pg_dow.setVisibility(View.GONE);
                                    txt_baixar.setVisibility(View.VISIBLE);
                                    pg_dow.setProgress(0);
                                }
                            } catch (Exception ex) {

                            }
                            try {
                                if (play.getVisibility() == View.GONE) {
                                    play.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception ex) {

                            }
                        }

                        Diversas.refreshGallery(arquivo2, context);


                        try {

                            txt_duracao.setText(Diversas.getDuracaoFile(context, arquivo2));
                            txt_duracao.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            Log.e("Duracao", "erro: " + ex);
                        }

                        // The listener checks the file again at tap time and does nothing if it
                        // was removed.
                        play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (arquivo2.exists()) {

                                    if (Diversas.isFileExists(arquivo2.getAbsolutePath())) {

                                        try {
                                            Intent myintent_Play = new Intent(context, FullVideo.class);
                                            myintent_Play.putExtra("link", arquivo2.getAbsolutePath());
                                            myintent_Play.putExtra("tipo", "local");

                                            context.startActivity(myintent_Play);
                                        } catch (Exception ex) {

                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        // No file counts as failure: reset the download views and remove the row
                        // at pos through removerItem.
                        if (Chat_Activity.instance != null) {
                            try {
                                img_dow.setVisibility(View.VISIBLE);
                                pg_dow.setVisibility(View.GONE);
                                txt_baixar.setVisibility(View.VISIBLE);
                                pg_dow.setProgress(0);
                                removerItem(pos);

                            } catch (Exception ex) {

                            }
                        }
                    }


                }

            }.execute(null, null, null);
        }
    }


    /**
     * Decides what a play or pause tap does. "posicao" holds the message id just tapped and
     * "posicao2" the one acted on before, "a" when unset, so the first tap is treated as new. Same
     * id: toggle the existing player with PausePlay, or start it with PlayNovo when none exists.
     * Different id: stop any player and its seek updates, remember the new row's bar and buttons
     * for Stop, and start the new file.
     */
    public void teste(File arquivo, SeekBar bar3, TextView total) {

        String posicao = PreferencesUtil.recuperarPreference(context, "posicao");
        String posicao2 = PreferencesUtil.recuperarPreference(context, "posicao2");

        if (posicao2 == null) {
            posicao2 = "a";
        }

        // Every caller stores "posicao" right before calling, so posicao is not null here.
        if (posicao.equals(posicao2)) {


            PreferencesUtil.gravarPreference(context, "posicao2", posicao);

            if (MediaPlayer_Util.player != null) {

                MediaPlayer_Util.PausePlay(bar3, total, play, pause);

            } else {

                MediaPlayer_Util.PlayNovo(context, arquivo, bar3, total, play, pause);

                // play2 and pause2 are filled only when empty, so buttons remembered earlier are
                // kept.
                if (pause2 == null) {
                    pause2 = pause;
                }

                if (play2 == null) {
                    play2 = play;
                }
            }


        } else {


            PreferencesUtil.gravarPreference(context, "posicao2", posicao);

            // Both branches do the same thing; a player that exists is stopped whether or not it
            // is playing.
            if (MediaPlayer_Util.player != null && MediaPlayer_Util.player.isPlaying()) {

                Stop();
                MediaPlayer_Util.seekHandler.removeCallbacks(MediaPlayer_Util.run);


            } else if (MediaPlayer_Util.player != null) {

                Stop();
                MediaPlayer_Util.seekHandler.removeCallbacks(MediaPlayer_Util.run);


            }


            // The parameter bar3 hides the static field of the same name, so the class-qualified
            // assignment is needed.
            CustomAdapter_Mensagens_RecicleView.bar3 = bar3;

            pause2 = pause;
            play2 = play;

            MediaPlayer_Util.PlayNovo(context, arquivo, bar3, total, play, pause);


        }
    }


    /**
     * Returns true when any char or surrogate pair of the string falls in a fixed set of code
     * ranges; a hit makes onBindViewHolder centre a short message and draw it at 40dp. Surrogate
     * pairs are combined into one code point and checked against 0x1D000 to 0x1F77F; single chars
     * are checked against several BMP ranges and a list of single values. An empty string returns
     * false.
     */
    private boolean containsIllegalCharacters(String string) {
        final int length = string.length();
        for (int offset = 0; offset < length; offset++) {
            final char hs = string.charAt(offset);

            // 0xD800 to 0xDBFF is the high-surrogate range, and the next char is read as its low
            // half. A high surrogate as the last char makes charAt throw
            // StringIndexOutOfBoundsException, which the caller's try catches.
            if (0xD800 <= hs && hs <= 0xDBFF) {
                // par substituto: monta o code point completo
                final char ls = string.charAt(offset + 1);
                // Example: hs 0xD834 and ls 0xDC00 give 0x34 × 0x400 + 0 + 0x10000 = 0x1D000, the
                // low end of the range. The loop does not skip the low surrogate; on the next pass
                // it lies in 0xDC00 to 0xDFFF, outside every single-char range, so it adds no
                // match.
                final int c = (hs - 0xD800) * 0x400 + (ls - 0xDC00) + 0x10000;
                if (0x1d000 <= c && c <= 0x1f77f) {
                    return true;
                }
            } else if (Character.isHighSurrogate(hs)) {
                final char ls = string.charAt(offset + 1);
                if (ls == '\u20E3') {
                    return true;
                }
            } else {
                // Single-char checks; any one hit ends the scan with true.
                if ('\u2100' <= hs && hs <= '\u27ff') {
                    return true;
                }
                if ('\u2b05' <= hs && hs <= '\u2b07') {
                    return true;
                }
                if ('\u2934' <= hs && hs <= '\u2935') {
                    return true;
                }
                if ('\u3297' <= hs && hs <= '\u3299') {
                    return true;
                }
                if (hs == '\u00a9' || hs == '\u00ae' || hs == '\u303d'
                        || hs == '\u3030' || hs == '\u2b55' || hs == '\u2b1c'
                        || hs == '\u2b1b' || hs == '\u2b50') {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Deletes a message on the server, posting room, owner id, message id and own id as id_teste.
     * On a "resposta" of "ok" the row at position is removed, then the dialog is dismissed and a
     * snackbar confirms; other answers and errors show a snackbar. The dialog is dismissed in
     * every response and error path. The request is local, so earlier deletions are not cancelled.
     */
    public void ExcluirMensagem(final int position, final String nome, final String id_local, final String id_mensagem, View view) {

        InicioDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://server.example/app/excluir_mensagem_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        String success = null;
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            success = jsonObj.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // removerItem also rebinds the following rows, so their delete buttons
                        // capture their new positions.
                        if (success != null && success.trim().equals("ok")) {
                            removerItem(position);
                            FimDialogOK();

                            if (Chat_Activity.instance != null) {
                                SnackBar.SnackNull(activity, view, activity.getString(R.string.mensagem_excluida));

                            }


                        } else {
                            if (Chat_Activity.instance != null) {
                                SnackBar.SnackNull(activity, view, activity.getString(R.string.erroSistema));
                            }
                            FimDialogOK();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As we are using Volley for network call, so we need to handle errors by ourselves
                // This error listener will give a call back with what error occurred

                if (Chat_Activity.instance != null) {
                    SnackBar.SnackNull(activity, view, activity.getString(R.string.erro_servidor));

                }
                FimDialogOK();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // we are passing parameters to PHP page in the form of Map
                Map<String, String> loginParams = new Hashtable<>();

                loginParams.put("id_sala", nome.trim());

                loginParams.put("id_cadastro", id_local.trim());
                loginParams.put("id_mensagem", id_mensagem.trim());
                loginParams.put("id_teste", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());

                return loginParams;
            }


        };

        // Enqueued without a tag, unlike the report and block requests.
        if (Chat_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest);
        }
    }


    /**
     * Deletion of the message at pos with own id as owner, using the same endpoint as
     * ExcluirMensagem; responses and errors are ignored and no dialog is shown.
     */
    private void ExcluirVideo_Falha(final int pos) {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://server.example/app/excluir_mensagem_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // we are passing parameters to PHP page in the form of Map
                Map<String, String> loginParams = new Hashtable<>();

                loginParams.put("id_sala", PreferencesUtil.recuperarPreference(context, "nome_sala").trim());

                loginParams.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                // The id is read when Volley builds the body, so pos must still index the same
                // message at send time.
                loginParams.put("id_mensagem", modelList.get(pos).getId().trim().trim());
                loginParams.put("id_teste", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());

                return loginParams;
            }


        };
        if (Chat_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest);
        }
    }
}
