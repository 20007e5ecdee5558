/*
 * Binds a list of chat messages to a RecyclerView, picking one of three layouts per row (received,
 * sent or native ad) and filling the text, date, phone, audio, image and video parts from each
 * message's tipo. Most state is static and shared: the message list, context, activity, progress
 * dialog and the views of the audio row now playing, so every adapter instance and every helper
 * method sees the same values. Media is looked for on external storage first and is downloaded or
 * loaded by URL otherwise. Audio playback goes through MediaPlayer_Util via teste, which compares
 * the "posicao" and "posicao2" preferences to tell a new track from a pause toggle. Deleting a
 * sent message, or dropping a video whose download is not found, posts a Volley request and
 * removes the row through removerItem. Sharing wraps a chooser for a local file or a Firebase
 * short dynamic link between InicioDialog and FimDialogOK.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

import br.beldabex.Chat_Activity;
import br.beldabex.Configuracoes_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.Dialog_Responder_Mensagem;
import br.beldabex.FullVideo;
import br.beldabex.Imagem_Grande_Activity;
import br.beldabex.R;

import classes.diversas.holders.Holder_Mensagens;
import classes.diversas.model.Mensagens;
import classes.diversas.util.Diversas;
import classes.diversas.util.MediaPlayer_Util;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAdapter_Responder_Reservado extends RecyclerView.Adapter<Holder_Mensagens>{

    /**
     * Log tag used only by the video-ad lifecycle and load callbacks in onBindViewHolder.
     */
    private static String LOG_TAG="ADS VIDEO";
    /**
     * Static, so the activity of the most recently built adapter replaces any earlier one;
     * InicioDialog, FimDialogOK, the share chooser and the snack bars all go through it.
     */
    private static AppCompatActivity activity;
    /**
     * Ad view of the ad row bound most recently; each bind of an ad row overwrites it.
     */
    public static NativeExpressAdView adView_1_Mensagens;
    /**
     * Shared message list that backs every adapter instance; the constructor replaces it with a
     * new empty list, so building a second adapter also empties the rows the first one shows.
     */
    public static ArrayList<Mensagens> modelList;
    /**
     * Static context used for resources, preferences, the clipboard and starting activities; the
     * constructor overwrites it on every new adapter.
     */
    public static Context context;
    /**
     * Spinner created by InicioDialog and dismissed by FimDialogOK; each InicioDialog call
     * replaces it, so FimDialogOK only reaches the newest one.
     */
    private static SpotsDialog pDialog;
    private ImageLoader imageLoader;
    /**
     * Code points filled in by the constructor; a short message exactly equal to one of them,
     * after Character.toChars, gets the largest emoji size in onBindViewHolder.
     */
    public static int[] emogi;
    public static String link;
    /**
     * Video controller of the last bound ad view, read later from the ad's onAdLoaded callback.
     */
    VideoController mVideoController;
    /**
     * Adapter position of the audio row whose play button, or play-after-download button, was
     * tapped last; pause taps leave it unchanged.
     */
    public static int id_view;

    /**
     * play and pause hold the icons of the row just tapped and are handed to MediaPlayer_Util by
     * teste; play2 and pause2 keep the icons of the row that is playing, which Stop resets.
     */
    public static ImageView play;
    public static ImageView pause;
    public static ImageView play2;
    public static ImageView pause2;
    /**
     * bar3 is the seek bar of the row now playing, set by teste; Stop resets bar3 when it is set
     * and falls back to bar2 only when bar3 is null.
     */
    public static SeekBar bar2;
    public static SeekBar bar3;

    /**
     * Owner id used to build the local video file name "<owner>_<messageId>__p_1x_.mp4"; every use
     * recomputes it from the message type before building the path.
     */
    static String id_local_video;
    /**
     * Preference key of a counter that rises by one each time an image is opened full size.
     */
    public static String cont_mostra_anuncio="cont_anun";

    /**
     * Last destination file handed to a Downloads task, set when its background copy starts.
     */
    private static File arquivo;
    /**
     * File name, taken after the last "/" of the link, of the image row bound most recently; used
     * to find a cached copy on external storage.
     */
    private static String nome_arquivo;

    /**
     * Short-lived player used only to read a local audio file's duration during binding; it is
     * released straight after.
     */
    static MediaPlayer player2;

    /**
     * Row type codes compared against Mensagens.getType(); any other stored value is treated as an
     * ad row.
     */
    public static final int TYPE_RECEBIDAS = 0;
    public static final int TYPE_ENVIADAS = 1;
    public static final int TYPE_ANUNCIO = 2;

    public CustomAdapter_Responder_Reservado(Context context, final AppCompatActivity activity, ImageLoader imageLoader) {
        // Assigning through this writes the static fields, so this context and activity become the
        // ones every static helper uses.
        this.context = context;
        modelList = new ArrayList<>(0);
        this.activity = activity;
        this.imageLoader = imageLoader;
        // permitAll switches off the StrictMode thread checks for the calling thread, so blocking
        // work done in bind and click handlers on the UI thread, such as player2.prepare() and the
        // disk lookups, does not throw.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Both calls only ask the runtime to collect garbage; nothing after them depends on it.
        try{
            System.gc();
        }catch(Exception e){}

        try{
            Runtime.getRuntime().gc();
        }catch(Exception e){}

        try{
            // Sixteen code points; getEmojiByUnicode turns each into a String so onBindViewHolder
            // can compare it with the message text.
            emogi = new int[16];

            emogi[0]= 0x2764;
            emogi[1]= 0x1F49B;
            emogi[2]= 0x1F49A;
            emogi[3]= 0x1F499;
            emogi[4]= 0x1F49C;
            emogi[5]= 0x1F494;
            emogi[6]= 0x1F441;
            emogi[7]= 0x1F440;
            emogi[8]= 0x1F444;
            emogi[9]= 0x1F595;
            emogi[10]= 0x1F44D;
            emogi[11]= 0x1F918;
            emogi[12]= 0x1F44A;
            emogi[13]= 0x270C;
            emogi[14]= 0x1F44C;
            emogi[15]= 0x1F60D;
        }catch(Exception e){}

    }

    /**
     * Stops the shared player and restores the last playing row: its seek bar goes back to 0 and
     * is disabled, and pause is hidden while play is shown. MediaPlayer_Util.player must be
     * non-null, which teste checks before calling.
     */
    public static void Stop() {
        MediaPlayer_Util.player.stop();
        if(bar3!=null){
            bar3.setProgress(0);
            bar3.setEnabled(false);
        }else if(bar2!=null){
            bar2.setProgress(0);
            bar2.setEnabled(false);
        }

        if(pause2!=null){
            if(pause2.getVisibility()==View.VISIBLE){
                pause2.setVisibility(View.GONE);
            }
        }
        if(play2!=null){
            if(play2.getVisibility()==View.GONE){
                play2.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Shows a new cancelable SpotsDialog on the UI thread; the extra thread only posts to
     * runOnUiThread, so this can be called from any thread. Nothing is shown while
     * Dialog_Responder_Mensagem.instance is null, and any exception from creating or showing the
     * dialog is swallowed.
     */
    public static void InicioDialog() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Dialog_Responder_Mensagem.instance != null) {
                            try {
                                pDialog = new SpotsDialog(activity, R.style.Custom);
                                pDialog.setCancelable(true);
                                if (!pDialog.isShowing()) {
                                    pDialog.show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        }).start();

    }


    /**
     * Dismisses the spinner from InicioDialog on the UI thread, only while
     * Dialog_Responder_Mensagem.instance is non-null. If pDialog was never created the resulting
     * exception is caught, so calling this on every success and error path does no harm.
     */
    public static void FimDialogOK() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Dialog_Responder_Mensagem.instance != null) {
                            try {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        }).start();

    }

     /**
      * From API 24 the two-argument Html.fromHtml with FROM_HTML_MODE_LEGACY is used, and the
      * one-argument form before that, so both give the same legacy parsing.
      */
     public static Spanned fromHtml(String html){
         if(Build.VERSION.SDK_INT >= 24) {
             return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
         } else {
             return Html.fromHtml(html);
         }
     }

    /**
     * Character.toChars returns one char for a code point below 0x10000 and a surrogate pair above
     * it, so the String has length 1 or 2, matching the "length <= 2" check in onBindViewHolder.
     */
    public String getEmojiByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }

    /**
     * Maps the stored type to a layout key: 0 and 1 pass through, and any other value, for example
     * 5, becomes TYPE_ANUNCIO (2), so onCreateViewHolder inflates the ad layout.
     */
    @Override
    public int getItemViewType(int i) {
        int viewType;
        if(modelList.get(i).getType()==TYPE_ENVIADAS){
            viewType = TYPE_ENVIADAS;
        }else if(modelList.get(i).getType()==TYPE_RECEBIDAS){
            viewType = TYPE_RECEBIDAS;
        }else{
            viewType = TYPE_ANUNCIO;
        }

        return viewType;
    }

    /**
     * Inflates the sent, received or native-ad layout for the key from getItemViewType; all three
     * share Holder_Mensagens, so the fields a layout lacks are simply unused for that type.
     */
    @Override
    @NonNull
    public Holder_Mensagens onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ENVIADAS){
            return new Holder_Mensagens(LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_chat_reser_enviada, parent, false));
        }else if (viewType == TYPE_RECEBIDAS){
            return new Holder_Mensagens(LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_chat_reser_recebida, parent, false));
        }else{
            return new Holder_Mensagens(LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_anuncio_nativo, parent, false));
        }
    }

    /**
     * Fills one row. Ad rows only load an ad; other rows run through independent sections for text
     * size, text, date, phone, audio, image, video, delete, copy and share. Each section sets
     * visibility in both branches because recycled holders keep views and listeners from their
     * last message, and every listener captures this position, which stays valid only until the
     * list shifts (removerItem rebinds later rows for that reason).
     */
    @SuppressLint({"RecyclerView", "SetTextI18n"})
    @Override
    public void onBindViewHolder(final @NonNull Holder_Mensagens holder, final int position) {
        // Ad rows reuse the holder's mAdView and request a new ad on every bind; the ad starts
        // muted.
        if(modelList.get(position).getType()==TYPE_ANUNCIO) {
            try {
                adView_1_Mensagens = holder.mAdView;
                AdRequest adRequest = new AdRequest.Builder().build();
                adView_1_Mensagens.loadAd(adRequest);

                adView_1_Mensagens.setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build());

                mVideoController = adView_1_Mensagens.getVideoController();
                mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        Log.d(LOG_TAG, "Video playback is finished.");
                        super.onVideoEnd();
                    }
                });

                // This listener only logs whether the loaded ad carries video, read through the
                // saved mVideoController.
                adView_1_Mensagens.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mVideoController.hasVideoContent()) {
                            Log.d(LOG_TAG,
                                    "Received an ad that contains a video asset.");
                        } else {
                            Log.d(LOG_TAG,
                                    "Received an ad that does not contain a video asset.");
                        }
                    }
                });


                // Makes the ad view visible once an ad has loaded; failures and the other events
                // are only logged, so a failed ad leaves the view as the layout defined it.
                adView_1_Mensagens.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("adView_1", "onAdLoaded()");
                        holder.mAdView.setVisibility(View.VISIBLE);
                    } @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("adView_1", "onAdFailedToLoad("+errorCode+")");
                    } @Override
                    public void onAdOpened() {
                        Log.e("adView_1", "onAdOpened()");
                    } @Override
                    public void onAdClosed() {
                        Log.e("adView_1", "onAdClosed()");
                    } @Override
                    public void onAdLeftApplication() {
                        Log.e("adView_1", "onAdLeftApplication()");
                    }
                });
            }catch (Exception e){}
        }else {

            try {
                // Messages of tipo "normal" with at most 2 chars after trim are treated as a lone
                // emoji. Sizes scale by screen density: at density 2.0 a 40dp emoji is 80 px, a
                // listed emoji at 60dp is 120 px, and normal text at 24dp is 48 px.
                if (modelList.get(position).getMensagem().trim().length() <= 2 &&
                        modelList.get(position).getTipo().trim().equals("normal")) {//if one emoji/=2
                    // Any emoji-range char makes the message 40dp and centred horizontally by
                    // replacing its layout params with wrap-content ones.
                    if (containsIllegalCharacters(modelList.get(position).getMensagem().trim())) {
                        final float scale1 = context.getResources().getDisplayMetrics().density;
                        int pixels_emogi = (int) (scale1 * 40.0f);
                        holder.mensagem.setEmojiconSize(pixels_emogi);
                        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        holder.mensagem.setLayoutParams(rlp);
                    }

                    // Runs after the 40dp step, so an exact match (untrimmed) with a table entry
                    // overrides it with 60dp; the loop keeps going but at most one entry can
                    // match.
                    for (int i = 0; i < emogi.length; i++) {
                        if (modelList.get(position).getMensagem().equals(getEmojiByUnicode(emogi[i]))) {

                            final float scale = context.getResources().getDisplayMetrics().density;
                            int pixels = (int) (scale * 60.0f);
                            holder.mensagem.setEmojiconSize(pixels);

                        }
                    }
                } else {//else normal
                    // Text that is not a short emoji resets to 24dp, overriding any larger size
                    // the recycled holder kept.
                    final float scale = context.getResources().getDisplayMetrics().density;
                    int pixels = (int) (scale * 24.0f);
                    holder.mensagem.setEmojiconSize(pixels);
                }
            } catch (Exception e) {
            }

            // The audio seek bar stays disabled until playback for this row starts.
            holder.mMediaSeekBar.setEnabled(false);

            // Image and video rows limit text and date width to dimen_arquivo, other rows to
            // keyboard_height, so captions line up with the media box.
            if (modelList.get(position).getTipo().equals(Chat_Activity.tipo_imagem) ||
                    modelList.get(position).getTipo().equals(Chat_Activity.tipo_video)) {
                float valor = context.getResources().getDimension(R.dimen.dimen_arquivo);
                int width = (int) valor;
                holder.mensagem.setMaxWidth(width);
                holder.data.setMaxWidth(width);
            } else {
                float valor = context.getResources().getDimension(R.dimen.keyboard_height);
                int width = (int) valor;
                holder.mensagem.setMaxWidth(width);
                holder.data.setMaxWidth(width);
            }

            // An empty trimmed message hides the text view entirely, which is the usual case for
            // media-only rows.
            int cont_numero = 0;
            if (modelList.get(position).getMensagem().trim().length() == 0) {
                holder.mensagem.setVisibility(View.GONE);
            } else {
                // After Diversas.Edita_Mensagem, when Diversas.ContNumero reports more than 4,
                // every digit is masked; "call 98765" would show as "call *****".
                String mensagem = Diversas.Edita_Mensagem(modelList.get(position).getMensagem().trim());
                cont_numero = Diversas.ContNumero(mensagem);
                if (cont_numero > 4) {
                    mensagem = mensagem.replaceAll("[0-9]", "*");
                }

                holder.mensagem.setVisibility(View.VISIBLE);
                // The text is HTML-escaped before being wrapped in markup, so characters like "<"
                // and "&" in the message show literally; Linkify then turns web URLs and e-mail
                // addresses into links.
                holder.mensagem.setText(fromHtml("<html><font face='helvetica' >" +
                                TextUtils.htmlEncode(mensagem) + "</font></html>"),
                        TextView.BufferType.SPANNABLE);
                Linkify.addLinks(holder.mensagem, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
            }

            try {
                // Reorders a "yyyy-MM-dd HH:mm:ss" timestamp to "dd-MM-yyyy HH:mm:ss". If parsing
                // fails dateObj stays null, format throws, the outer catch skips it, and the date
                // view keeps its earlier text.
                String dateStr = modelList.get(position).getData();
                @SuppressLint("SimpleDateFormat") SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateObj = null;
                try {
                    dateObj = curFormater.parse(dateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                @SuppressLint("SimpleDateFormat") SimpleDateFormat postFormater = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                String newDateStr = postFormater.format(dateObj);
                holder.data.setText(newDateStr);
            } catch (Exception ignored) {
            }


            // Phone rows show getLink_Arquivo() as escaped text and linkify it as a phone number;
            // other rows hide that block.
            if (modelList.get(position).getTipo().trim().equals(Chat_Activity.tipo_fone.trim())) {
                holder.linear_fone.setVisibility(View.VISIBLE);
                holder.fone.setText(fromHtml("<html><font face='helvetica' >" + TextUtils.htmlEncode(modelList.get(position).getLink_Arquivo()) + "</font></html>"), TextView.BufferType.SPANNABLE);
                Linkify.addLinks(holder.fone, Linkify.PHONE_NUMBERS);
            } else {
                holder.linear_fone.setVisibility(View.GONE);
            }

            // Audio rows show the player block; the local copy is looked for at <external
            // storage>/<app_name>/<app_name> <audios>/<name after last "/">, for example a link
            // ending "/voz1.mp3" maps to ".../voz1.mp3" in that folder.
            if (modelList.get(position).getTipo().trim().equals(Chat_Activity.tipo_audio.trim())) {
                holder.linear_player.setVisibility(View.VISIBLE);
                holder.mPlayMedia.setVisibility(View.VISIBLE);

                int cont;
                cont = modelList.get(position).getLink_Arquivo().lastIndexOf("/");
                String nome_audio = null;
                if (cont > 0) {
                    nome_audio = modelList.get(position).getLink_Arquivo().substring(cont + 1, modelList.get(position).getLink_Arquivo().length());
                }


                final File file = Environment.getExternalStorageDirectory().getAbsoluteFile();
                final File arq = new File(file, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " "
                        + context.getString(R.string.audios) + File.separator + nome_audio);
                // A local copy exists: the download icon is hidden and the duration is read now,
                // while play and pause start or toggle playback through teste.
                if(Diversas.isFileExists(arq.getAbsolutePath())){
                    holder.mDow.setVisibility(View.INVISIBLE);
                    // prepare() blocks while the file is read; an IOException is only printed, and
                    // getDuration is still called afterwards.
                    player2 = new MediaPlayer();
                    try {
                        player2.setDataSource(arq.getAbsolutePath());
                        player2.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Formats the duration as mm:ss; for 125000 ms toMinutes gives 2 and toHours
                    // 0, so minutes are 2, and seconds are 125 - 120 = 5, giving "02:05". Whole
                    // hours are dropped from the minute field, so 3,725,000 ms shows "02:05" too.
                    @SuppressLint("DefaultLocale") String duracao = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(player2.getDuration()) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(player2.getDuration())),
                            TimeUnit.MILLISECONDS.toSeconds(player2.getDuration()) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(player2.getDuration())));

                    holder.mTotalTime.setText(duracao);
                    // The player was only needed for the duration, so it is released before the
                    // row is shown.
                    player2.release();


                    holder.mPlayMedia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Saving these icons and the message id under "posicao" comes before
                            // teste, which reads them to decide between starting a new track and
                            // toggling the current one.
                            play = holder.mPlayMedia;
                            pause = holder.mPauseMedia;

                            PreferencesUtil.gravarPreference(context, "posicao", modelList.get(position).getId());
                            id_view = position;
                            teste(arq, holder.mMediaSeekBar, holder.mRunTime);
                        }
                    });

                    // Pause uses the same teste path as play; teste sees the same "posicao" as the
                    // last run and toggles through MediaPlayer_Util.PausePlay.
                    holder.mPauseMedia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            play = holder.mPlayMedia;
                            pause = holder.mPauseMedia;

                            PreferencesUtil.gravarPreference(context, "posicao", modelList.get(position).getId());
                            teste(arq, holder.mMediaSeekBar, holder.mRunTime);
                        }
                    });

                }else {

                    // No local copy: only the download icon is shown; MediaPlayer_Util.Download
                    // receives the row's progress, play, download and time views so it can update
                    // them when it finishes.
                    holder.mDow.setVisibility(View.VISIBLE);
                    holder.mPlayMedia.setVisibility(View.GONE);
                    holder.mPauseMedia.setVisibility(View.GONE);

                    holder.mDow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MediaPlayer_Util.Download(modelList.get(position).getLink_Arquivo(),
                                    holder.pg_audio, holder.mPlayMedia, holder.mDow,
                                    holder.mTotalTime,context,position, modelList.get(position).getId());
                        }
                    });

                    // Play is set up here too because the download may complete while this row
                    // stays bound; the click checks the file again and plays it, or starts the
                    // download when it is still missing.
                    holder.mPlayMedia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int cont;
                                cont = modelList.get(position).getLink_Arquivo().lastIndexOf("/");
                                String nome_audio = null;
                                if (cont > 0) {
                                    nome_audio = modelList.get(position).getLink_Arquivo().substring(cont + 1, modelList.get(position).getLink_Arquivo().length());
                                }

                                final File file = Environment.getExternalStorageDirectory().getAbsoluteFile();
                                final File arq = new File(file, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " "
                                        + context.getString(R.string.audios) + File.separator + nome_audio);
                                if (Diversas.isFileExists(arq.getAbsolutePath())) {
                                    play = holder.mPlayMedia;
                                    pause = holder.mPauseMedia;

                                    PreferencesUtil.gravarPreference(context, "posicao", modelList.get(position).getId());
                                    id_view = position;
                                    teste(arq, holder.mMediaSeekBar, holder.mRunTime);
                                }else {
                                    MediaPlayer_Util.Download(modelList.get(position).getLink_Arquivo(),
                                            holder.pg_audio, holder.mPlayMedia, holder.mDow,
                                            holder.mTotalTime,context, position, modelList.get(position).getId());
                                }
                            }catch (Exception e){}
                        }
                    });

                    // Pause falls through to teste with the path computed at bind time, which is
                    // the same file that play resolves.
                    holder.mPauseMedia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            play = holder.mPlayMedia;
                            pause = holder.mPauseMedia;

                            PreferencesUtil.gravarPreference(context, "posicao", modelList.get(position).getId());
                            teste(arq, holder.mMediaSeekBar, holder.mRunTime);
                        }
                    });

                }

            } else {
                // Non-audio rows hide the player and reset the time text so recycled rows do not
                // show a stale duration.
                holder.linear_player.setVisibility(View.GONE);
                holder.mTotalTime.setText("00:00");
            }

            // Image rows: a local copy is looked for at <external storage>/<app_name>/<app_name>
            // <imagem>/<nome_arquivo>; a row shows it when present and otherwise loads the link
            // through imageLoader, subject to the load-preference rules below.
            if (modelList.get(position).getTipo().trim().equals(Chat_Activity.tipo_imagem.trim())) {
                holder.relative_imagem.setVisibility(View.VISIBLE);
                int cont;
                cont = modelList.get(position).getLink_Arquivo().trim().lastIndexOf("/");
                if (cont > 0) {
                    nome_arquivo = modelList.get(position).getLink_Arquivo().trim().substring(cont + 1, modelList.get(position).getLink_Arquivo().trim().length());
                }


                final File file = Environment.getExternalStorageDirectory().getAbsoluteFile();
                File arquivo = new File(file, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " "
                        + context.getString(R.string.imagem) + File.separator + nome_arquivo);


                // A load mode is active when the preference stored under its key equals the key
                // itself. carrega_todas shows every image and its share button; the branches are
                // checked in order, so the first active mode decides.
                if (
                        (PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_todas) != null) &&
                                (PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_todas).
                                        equals(Configuracoes_Activity.carrega_todas))) {

                    holder.bt_compartilar.setVisibility(View.VISIBLE);

                    // No cached file yet, so the image is fetched by URL; the progress spinner is
                    // shown from start until complete, failed or cancelled. OutOfMemoryError is
                    // caught along with exceptions so a large bitmap cannot end the bind.
                    if (!arquivo.exists()) {
                        try {


                            imageLoader.displayImage(modelList.get(position).getLink_Arquivo().trim(), holder.arquivo, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    holder.pg_arquvo.setVisibility(View.VISIBLE);

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view,
                                                            FailReason failReason) {
                                    holder.pg_arquvo.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.pg_arquvo.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    holder.pg_arquvo.setVisibility(View.GONE);
                                }
                            });


                        } catch (Exception | OutOfMemoryError ignored) {
                        }
                    } else {
                        holder.arquivo.setImageBitmap(BitmapFactory.decodeFile(arquivo.getAbsolutePath()));
                        holder.pg_arquvo.setVisibility(View.GONE);
                    }

                } else if ((PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_homens) != null)
                        && (PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_homens).
                        equals(Configuracoes_Activity.carrega_homens))) {

                    holder.bt_compartilar.setVisibility(View.VISIBLE);

                    // carrega_homens shows the image only when Dialog_Responder_Mensagem.Sexo is
                    // "1" or the message's id_local equals the "id_cadastro" preference; otherwise
                    // the imagem_click placeholder appears and sharing is hidden.
                    if (!(Dialog_Responder_Mensagem.Sexo.equals("1")) && !((PreferencesUtil.recuperarPreference(context, "id_cadastro").
                            trim()).equals(modelList.get(position).getId_Local().trim()))) {
                        try {
                            holder.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.imagem_click));
                            holder.bt_compartilar.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    } else {
                        if (!arquivo.exists()) {
                            try {
                                imageLoader.displayImage(modelList.get(position).getLink_Arquivo().trim(), holder.arquivo, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        holder.pg_arquvo.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view,
                                                                FailReason failReason) {
                                        holder.pg_arquvo.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        holder.pg_arquvo.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        holder.pg_arquvo.setVisibility(View.GONE);
                                    }
                                });

                            } catch (Exception | OutOfMemoryError ignored) {
                            }
                        } else {
                            try {
                                holder.arquivo.setImageBitmap(BitmapFactory.decodeFile(arquivo.getAbsolutePath()));
                            } catch (Exception ignored) {
                            }
                            holder.pg_arquvo.setVisibility(View.GONE);
                        }
                    }

                } else if ((PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_mulher) != null)
                        && (PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_mulher).
                        equals(Configuracoes_Activity.carrega_mulher))) {

                    holder.bt_compartilar.setVisibility(View.VISIBLE);

                    // carrega_mulher follows the same rule with Sexo "2"; here the stored
                    // id_cadastro is compared without trimming.
                    if (!(Dialog_Responder_Mensagem.Sexo.equals("2")) && !((PreferencesUtil.recuperarPreference(context, "id_cadastro")).
                            equals(modelList.get(position).getId_Local().trim()))) {
                        try {
                            holder.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.imagem_click));
                            holder.bt_compartilar.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    } else {
                        if (!arquivo.exists()) {
                            try {
                                imageLoader.displayImage(modelList.get(position).getLink_Arquivo(), holder.arquivo, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        holder.pg_arquvo.setVisibility(View.VISIBLE);
                                    }
                                    @Override
                                    public void onLoadingFailed(String imageUri, View view,
                                                                FailReason failReason) {
                                        holder.pg_arquvo.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        holder.pg_arquvo.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        holder.pg_arquvo.setVisibility(View.GONE);
                                    }
                                });

                            } catch (Exception | OutOfMemoryError ignored) {
                            }
                        } else {
                            try {
                                holder.arquivo.setImageBitmap(BitmapFactory.decodeFile(arquivo.getAbsolutePath()));
                            } catch (Exception ignored) {
                            }
                            holder.pg_arquvo.setVisibility(View.GONE);
                        }
                    }

                } else if ((PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.nao_carrega) != null)
                        && (PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.nao_carrega).
                        equals(Configuracoes_Activity.nao_carrega))) {

                    // nao_carrega hides sharing and shows the image only on the user's own
                    // messages (id_local equal to id_cadastro); other rows get the placeholder.
                    holder.bt_compartilar.setVisibility(View.GONE);

                    if ((PreferencesUtil.recuperarPreference(context, "id_cadastro").
                            trim()).equals(modelList.get(position).getId_Local().trim().trim())) {

                        holder.bt_compartilar.setVisibility(View.VISIBLE);

                        if (!arquivo.exists()) {
                            try {

                                imageLoader.displayImage(modelList.get(position).getLink_Arquivo().trim(), holder.arquivo, new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        holder.pg_arquvo.setVisibility(View.VISIBLE);

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view,
                                                                FailReason failReason) {
                                        holder.pg_arquvo.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        holder.pg_arquvo.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        holder.pg_arquvo.setVisibility(View.GONE);
                                    }
                                });


                            } catch (OutOfMemoryError | Exception ignored) {
                            }
                        } else {
                            try {
                                holder.arquivo.setImageBitmap(BitmapFactory.decodeFile(arquivo.getAbsolutePath()));
                            } catch (Exception ignored) {
                            }
                            holder.pg_arquvo.setVisibility(View.GONE);
                        }
                    } else {
                        try {
                            holder.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.imagem_click));
                            holder.bt_compartilar.setVisibility(View.GONE);
                        } catch (Exception ignored) {
                        }
                    }
                }

                // Tapping an image bumps the counter under cont_mostra_anuncio (stored "3" becomes
                // "4"; a missing value is set to "0") and opens Imagem_Grande_Activity with the
                // remote link as "foto".
                holder.arquivo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Integer.valueOf throws NumberFormatException on a non-numeric stored
                        // value, and that would surface from this click because only the activity
                        // start is inside the try.
                        if(PreferencesUtil.recuperarPreference(context,cont_mostra_anuncio)!=null){
                            int cont_multi = Integer.valueOf(PreferencesUtil.recuperarPreference(context, cont_mostra_anuncio).trim());
                            cont_multi = cont_multi+1;
                            PreferencesUtil.gravarPreference(context,cont_mostra_anuncio,String.valueOf(cont_multi));
                        }else{
                            PreferencesUtil.gravarPreference(context,cont_mostra_anuncio,"0");
                        }
                        try {
                            Intent intent;
                            intent = new Intent(context, Imagem_Grande_Activity.class);
                            intent.putExtra("foto", modelList.get(position).getLink_Arquivo());
                            context.startActivity(intent);
                        }catch (Exception ignored){}

                    }
                });


            } else {
                holder.relative_imagem.setVisibility(View.GONE);
            }

            // Video rows reuse the image box; the empty listener replaces any image-open listener
            // left by a recycled image row, so tapping a video thumbnail does nothing.
            if (modelList.get(position).getTipo().trim().equals(Chat_Activity.tipo_video.trim())) {
                holder.arquivo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder.relative_imagem.setVisibility(View.VISIBLE);
                int cont;
                String nome_video;
                // The thumbnail URL is the link with its last extension swapped for ".png":
                // ".../v/clip.mp4" becomes ".../v/clip.png". With no dot after index 0 the URI is
                // null and the video placeholder is shown through the failure callback.
                cont = modelList.get(position).getLink_Arquivo().trim().lastIndexOf(".");

                if (cont > 0) {
                    nome_video = modelList.get(position).getLink_Arquivo().trim().substring(0, cont);
                    nome_video = nome_video + ".png";
                } else {
                    nome_video = null;
                }

                try {
                    // The video placeholder is set on start, failure and cancel, so a missing
                    // thumbnail still shows a video icon.
                    imageLoader.displayImage(nome_video, holder.arquivo, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.pg_arquvo.setVisibility(View.VISIBLE);
                            try {
                                holder.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video));
                            }catch (Exception ignored){}
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            holder.pg_arquvo.setVisibility(View.GONE);
                            try {
                                holder.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video));
                            }catch (Exception ignored){}
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.pg_arquvo.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            holder.pg_arquvo.setVisibility(View.GONE);
                            try {
                                holder.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video));
                            }catch (Exception ignored){}
                        }
                    });

                } catch (OutOfMemoryError | Exception ignored) {
                }

                // Two local copies are tried. First, a path encoded into the link after
                // "<id_cadastro>_p_1x_", which only matches links carrying the current user's id;
                // second, the downloaded file named from owner and message id.
                int index = modelList.get(position).getLink_Arquivo().trim().
                        indexOf(PreferencesUtil.recuperarPreference(context, "id_cadastro") + "_p_1x_");

                if(index>0){

                    // Decodes the path by taking everything after the marker and turning "1_z_0"
                    // into "/" and "0_w_1" into a space; a tail "1_z_0sdcard1_z_0a0_w_1b.mp4"
                    // becomes "/sdcard/a b.mp4".
                    String caminho = modelList.get(position).getLink_Arquivo().trim().
                            substring(index+PreferencesUtil.recuperarPreference(context, "id_cadastro").trim().length()+"_p_1x_".trim().length(),
                                    modelList.get(position).getLink_Arquivo().trim().length()).replace("1_z_0","/").
                            replace("0_w_1"," ");
                    Log.e("caminho1","caminho1: "+caminho);
                    // A file at the decoded path shows its duration and a play button that opens
                    // FullVideo with tipo "local"; the download block is hidden.
                    if(Diversas.isFileExists(caminho)){
                        try{
                            holder.txtDuracao.setText(Diversas.getDuracaoFile(context,new File(caminho)));
                            holder.txtDuracao.setVisibility(View.VISIBLE);
                        }catch (Exception e){
                            Log.e("Duracao","erro: " + e);
                        }

                        holder.play_video.setVisibility(View.VISIBLE);
                        holder.linear_dow.setVisibility(View.GONE);

                        holder.play_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    final Intent intent = new Intent(context, FullVideo.class);
                                    intent.putExtra("link", caminho);
                                    intent.putExtra("tipo", "local");
                                    context.startActivity(intent);
                                }catch (Exception e){
                                    Log.e("Play","erro: " + e);
                                }
                            }
                        });

                    }else{

                        // The owner id is the sender for received rows and the current user for
                        // sent rows, so a received message 99 from user 12 maps to
                        // "12_99__p_1x_.mp4".
                        if(modelList.get(position).getType() == TYPE_RECEBIDAS){
                            id_local_video = modelList.get(position).getId_Local();
                        }else if(modelList.get(position).getType() == TYPE_ENVIADAS){
                            id_local_video=PreferencesUtil.recuperarPreference(context, "id_cadastro");
                        }

                        File baixados = Environment.getExternalStorageDirectory().getAbsoluteFile();
                        final File arquivo = new File(baixados, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " "
                                + context.getString(R.string.videos) + File.separator + id_local_video +
                                "_" + modelList.get(position).getId() + "__p_1x_" + ".mp4");
                        final String caminho2 = arquivo.getAbsolutePath();
                        Log.e("caminho2","caminho2: "+caminho2);
                        if(Diversas.isFileExists(caminho2)){
                            try{
                                holder.txtDuracao.setText(Diversas.getDuracaoFile(context,arquivo));
                                holder.txtDuracao.setVisibility(View.VISIBLE);
                            }catch (Exception e){
                                Log.e("Duracao","erro: " + e);
                            }
                            holder.play_video.setVisibility(View.VISIBLE);
                            holder.linear_dow.setVisibility(View.GONE);

                            holder.play_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        final Intent intent = new Intent(context, FullVideo.class);
                                        intent.putExtra("link", caminho2);
                                        intent.putExtra("tipo", "local");
                                        context.startActivity(intent);
                                    }catch (Exception ignored){}
                                }
                            });
                        }else{

                            // Nothing local: the download block is reset to its idle state (icon
                            // and label shown, donut hidden at 0) because a recycled holder may
                            // still show a finished or running download.
                            holder.linear_dow.setVisibility(View.VISIBLE);
                            holder.play_video.setVisibility(View.GONE);
                            holder.txtDuracao.setVisibility(View.GONE);
                            holder.pg_dow.setProgress(0);
                            holder.pg_dow.setVisibility(View.GONE);
                            holder.img_dow.setVisibility(View.VISIBLE);
                            holder.txtBaixar.setVisibility(View.VISIBLE);

                        }
                    }

                }else{

                    // Same download-file lookup as above, for links that carry no encoded local
                    // path.
                    if(modelList.get(position).getType() == TYPE_RECEBIDAS){
                        id_local_video = modelList.get(position).getId_Local();
                    }else if(modelList.get(position).getType() == TYPE_ENVIADAS){
                        id_local_video=PreferencesUtil.recuperarPreference(context, "id_cadastro");
                    }

                    File baixados = Environment.getExternalStorageDirectory().getAbsoluteFile();

                    final File arquivo = new File(baixados, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " "
                            + context.getString(R.string.videos) + File.separator + id_local_video +
                            "_" + modelList.get(position).getId() + "__p_1x_" + ".mp4");

                    final String caminho2 = arquivo.getAbsolutePath();
                    Log.e("caminho2","caminho2: "+caminho2);
                    if(Diversas.isFileExists(caminho2)){
                        try{
                            holder.txtDuracao.setText(Diversas.getDuracaoFile(context,arquivo));
                            holder.txtDuracao.setVisibility(View.VISIBLE);
                        }catch (Exception e){
                            Log.e("Duracao","erro: " + e);
                        }
                        holder.play_video.setVisibility(View.VISIBLE);
                        holder.linear_dow.setVisibility(View.GONE);

                        holder.play_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    final Intent intent = new Intent(context, FullVideo.class);
                                    intent.putExtra("link", caminho2);
                                    intent.putExtra("tipo", "local");
                                    context.startActivity(intent);
                                }catch (Exception ignored){}
                            }
                        });
                    }else{

                        holder.linear_dow.setVisibility(View.VISIBLE);
                        holder.play_video.setVisibility(View.GONE);
                        holder.txtDuracao.setVisibility(View.GONE);
                        holder.pg_dow.setProgress(0);
                        holder.pg_dow.setVisibility(View.GONE);
                        holder.img_dow.setVisibility(View.VISIBLE);
                        holder.txtBaixar.setVisibility(View.VISIBLE);

                    }
                }

                // Download builds the same target name as the lookup, so a finished file is found
                // by the next bind and by the share handler.
                holder.img_dow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(modelList.get(position).getType() == TYPE_RECEBIDAS){
                            id_local_video = modelList.get(position).getId_Local();
                        }else if(modelList.get(position).getType() == TYPE_ENVIADAS){
                            id_local_video=PreferencesUtil.recuperarPreference(context, "id_cadastro");
                        }

                        File baixados = Environment.getExternalStorageDirectory().getAbsoluteFile();

                        File arquivo = new File(baixados, context.getString(R.string.app_name)
                                + File.separator + context.getString(R.string.app_name) + " "
                                + context.getString(R.string.videos) + File.separator + id_local_video
                                + "_" + modelList.get(position).getId() + "__p_1x_" + ".mp4");

                        Downloads downloads = new Downloads();
                        downloads.Download(context,
                                modelList.get(position).getLink_Arquivo()
                                ,arquivo, holder.img_dow,holder.txtBaixar,
                                holder.pg_dow, holder.play_video, holder.linear_dow,
                                holder.txtDuracao,position);
                    }
                });

            } else {
                holder.play_video.setVisibility(View.GONE);
                holder.txtDuracao.setVisibility(View.GONE);
                holder.linear_dow.setVisibility(View.GONE);
            }

            // Only sent messages can be deleted from here; the request also carries the chat
            // partner id Dialog_Responder_Mensagem.Id_Destino and the "fcm_destino_dialog"
            // preference.
            holder.bt_lixo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (modelList.get(position).getType() == TYPE_ENVIADAS) {
                            ExcluirMensagem(position, Dialog_Responder_Mensagem.Id_Destino, PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getId(),
                                    PreferencesUtil.recuperarPreference(context, "fcm_destino_dialog"), v);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });

            // Long press copies the displayed text, after masking and HTML decoding, to the
            // clipboard and shows it in a toast.
            holder.mensagem.setOnLongClickListener(new View.OnLongClickListener() {

                @SuppressLint("ShowToast")
                @Override
                public boolean onLongClick(View v) {
                    try {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(holder.mensagem.getText());
                        Toast.makeText(context, "C\u00f3pia: " + holder.mensagem.getText(), Toast.LENGTH_SHORT).show();

                    } catch (Exception ignored) {
                    }
                    // Returning false leaves the long click unconsumed, so other long-press
                    // handling still runs.
                    return false;
                }
            });
            //evento para conpartilhar video baixado
            if (modelList.get(position).getTipo().equals(Chat_Activity.tipo_video)) {
                holder.bt_compartilar.setVisibility(View.VISIBLE);
            } else if (!modelList.get(position).getTipo().equals(Chat_Activity.tipo_imagem)) {
                holder.bt_compartilar.setVisibility(View.GONE);
            }

            holder.bt_compartilar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    if (Build.VERSION.SDK_INT >= 24) {
                        try {
                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                            m.invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Each branch below ends with FimDialogOK, directly or in the short-link
                    // callback, so the spinner shown here is dismissed on every path.
                    InicioDialog();

                    if (modelList.get(position).getTipo().equals(Chat_Activity.tipo_imagem)) {
                        // A link with no "/" after index 0 keeps the name "1", which then names a
                        // file that is looked for in the image folder.
                        int index = modelList.get(position).getLink_Arquivo().lastIndexOf("/");
                        String nome = "1";
                        if (index > 0) {
                            nome = modelList.get(position).getLink_Arquivo().substring(index + 1,
                                    modelList.get(position).getLink_Arquivo().length());
                        }

                        File baixados = Environment.getExternalStorageDirectory().getAbsoluteFile();
                        File dir = new File(baixados, activity.getString(R.string.app_name) + File.separator + activity.getString(R.string.app_name) + " "
                                + activity.getString(R.string.imagem) + File.separator + nome);
                        if (dir.exists()) {

                            Log.e("dir.exists(): ", nome);
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dir));
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.link));

                            activity.startActivity(Intent.createChooser(intent, context.getString(R.string.compartilhar)));
                            FimDialogOK();

                        } else {

                            Log.e("dir.exists(): ", "Nao existe");

                            // The long dynamic link is built locally only to feed setLongLink
                            // below; its URI is logged before the network call that shortens it.
                            DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                    .setLink(Uri.parse(modelList.get(position).getLink_Arquivo()))
                                    .setDomainUriPrefix("https://links.example")
                                    .setAndroidParameters(
                                            new DynamicLink.AndroidParameters.Builder()
                                                    .build())
                                    .buildDynamicLink();


                            Log.e("LINK: ", dynamicLink.getUri().toString());
                            FirebaseDynamicLinks.getInstance()
                                    .createDynamicLink()
                                    .setLongLink(dynamicLink.getUri())
                                    .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                                    .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                                        @Override
                                        public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                            // The short link is shared as plain text; on failure
                                            // only the spinner is dismissed and nothing is shared.
                                            if (task.isSuccessful()) {
                                                Uri shortLink = task.getResult().getShortLink();
                                                Log.e("LINK: ", shortLink.toString());
                                                Intent intent = new Intent(Intent.ACTION_SEND);
                                                intent.setType("text/plain");
                                                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                                                intent.putExtra(Intent.EXTRA_STREAM, shortLink);
                                                intent.putExtra(android.content.Intent.EXTRA_TEXT, shortLink.toString());

                                                activity.startActivity(Intent.createChooser(intent, context.getString(R.string.compartilhar)));
                                                FimDialogOK();

                                            } else {

                                                Log.e("LINK: ", "ERRO");
                                                FimDialogOK();

                                            }
                                        }
                                    });
                        }

                    //Referente a video
                    } else if (modelList.get(position).getTipo().equals(Chat_Activity.tipo_video)) {

                        String caminho;

                        // Video sharing tries the same two local paths as binding, in the same
                        // order, and falls back to a short dynamic link to the remote URL when
                        // neither exists.
                        int index = modelList.get(position).getLink_Arquivo().trim().
                                indexOf(PreferencesUtil.recuperarPreference(context, "id_cadastro") + "_p_1x_");

                        if(index>0){

                            caminho = modelList.get(position).getLink_Arquivo().trim().
                                    substring(index+PreferencesUtil.recuperarPreference(context, "id_cadastro").trim().length()+
                                            "_p_1x_".trim().length(),
                                            modelList.get(position).getLink_Arquivo().trim().length()).replace("1_z_0","/").
                                    replace("0_w_1"," ");

                            Log.e("caminho1", "caminho1: "+caminho);
                            if(Diversas.isFileExists(caminho)){

                                Log.e("isFileExists1(caminho)", "Existe");
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("video/*");
                                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(caminho)));
                                intent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.link));

                                activity.startActivity(Intent.createChooser(intent, context.getString(R.string.compartilhar)));
                                FimDialogOK();

                            }else{

                                // The encoded path is missing, so the downloaded-file name is
                                // checked next, with the owner chosen by row type as in binding.
                                if(modelList.get(position).getType() == TYPE_RECEBIDAS){
                                    id_local_video = modelList.get(position).getId_Local();
                                }else if(modelList.get(position).getType() == TYPE_ENVIADAS){
                                    id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro");
                                }

                                File baixados = Environment.getExternalStorageDirectory().getAbsoluteFile();
                                final File arquivo = new File(baixados, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " "
                                        + context.getString(R.string.videos) + File.separator + id_local_video +
                                        "_" + modelList.get(position).getId() + "__p_1x_" + ".mp4");
                                caminho = arquivo.getAbsolutePath();
                                Log.e("caminho2","caminho2: "+caminho);
                                if(Diversas.isFileExists(caminho)){

                                    Log.e("isFileExists1(caminho)", "Existe");
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("video/*");
                                    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(caminho)));
                                    intent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.link));

                                    activity.startActivity(Intent.createChooser(intent, context.getString(R.string.compartilhar)));
                                    FimDialogOK();

                                }else{

                                    Log.e("dir.exists(): ", "Nao existe");

                                    DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                            .setLink(Uri.parse(modelList.get(position).getLink_Arquivo()))
                                            .setDomainUriPrefix("https://links.example")
                                            .setAndroidParameters(
                                                    new DynamicLink.AndroidParameters.Builder()
                                                            .build())
                                            .buildDynamicLink();

                                    Log.e("LINK: ", dynamicLink.getUri().toString());

                                    FirebaseDynamicLinks.getInstance()
                                            .createDynamicLink()
                                            .setLongLink(dynamicLink.getUri())
                                            .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                                            .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                                                @Override
                                                public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                                    if (task.isSuccessful()) {
                                                        Uri shortLink = task.getResult().getShortLink();
                                                        Log.e("LINK: ", shortLink.toString());
                                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                                        intent.setType("text/plain");
                                                        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                                                        intent.putExtra(Intent.EXTRA_STREAM, shortLink);
                                                        intent.putExtra(android.content.Intent.EXTRA_TEXT, shortLink.toString());

                                                        activity.startActivity(Intent.createChooser(intent, context.getString(R.string.compartilhar)));
                                                        FimDialogOK();

                                                    } else {

                                                        Log.e("LINK: ", "ERRO");
                                                        FimDialogOK();

                                                    }
                                                }
                                            });
                                }
                            }
                        }else{

                            // Links without the encoded marker go straight to the downloaded-file
                            // check and then the dynamic-link fallback.
                            if (modelList.get(position).getType() == TYPE_RECEBIDAS) {
                                id_local_video = modelList.get(position).getId_Local();
                            }else if(modelList.get(position).getType() == TYPE_ENVIADAS){
                                id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro");
                            }

                            File baixados = Environment.getExternalStorageDirectory().getAbsoluteFile();

                            final File arquivo = new File(baixados, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " "
                                    + context.getString(R.string.videos) + File.separator + id_local_video +
                                    "_" + modelList.get(position).getId() + "__p_1x_" + ".mp4");

                            caminho = arquivo.getAbsolutePath();
                            Log.e("caminho3","caminho3: "+caminho);
                            if(Diversas.isFileExists(caminho)){

                                Log.e("isFileExists1(caminho)", "Existe");
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("video/*");
                                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(caminho)));
                                intent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.link));

                                activity.startActivity(Intent.createChooser(intent, context.getString(R.string.compartilhar)));
                                FimDialogOK();

                            }else{

                                Log.e("dir.exists(): ", "Nao existe");

                                DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                        .setLink(Uri.parse(modelList.get(position).getLink_Arquivo()))
                                        .setDomainUriPrefix("https://links.example")
                                        .setAndroidParameters(
                                                new DynamicLink.AndroidParameters.Builder()
                                                        .build())
                                        .buildDynamicLink();

                                Log.e("LINK: ", dynamicLink.getUri().toString());

                                FirebaseDynamicLinks.getInstance()
                                        .createDynamicLink()
                                        .setLongLink(dynamicLink.getUri())
                                        .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                                        .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                                            @Override
                                            public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                                if (task.isSuccessful()) {
                                                    Uri shortLink = task.getResult().getShortLink();
                                                    Log.e("LINK: ", shortLink.toString());
                                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                                    intent.setType("text/plain");
                                                    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                                                    intent.putExtra(Intent.EXTRA_STREAM, shortLink);
                                                    intent.putExtra(android.content.Intent.EXTRA_TEXT, shortLink.toString());

                                                    activity.startActivity(Intent.createChooser(intent, context.getString(R.string.compartilhar)));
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
        }


    }

    /**
     * The null check returns 0 for an unset list, though the constructor always assigns one.
     */
    @Override
    public int getItemCount() {
        return modelList != null ? modelList.size() : 0;
    }

    /**
     * Returns the raw Mensagens at that index; an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public Object getItem(int location) {
        return modelList.get(location);
    }

    /**
     * Appends and announces the new last index, for example a list growing from 4 to 5 items
     * notifies position 4.
     */
    public void insertItem(Mensagens model) {
        modelList.add(model);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Inserts without notifying the RecyclerView, so the caller must notify the adapter after this
     * call.
     */
    public void insertItemPosition(int position, Mensagens model) {
        modelList.add(position, model);

    }

    /**
     * After removal, notifyItemRangeChanged rebinds the rows from this index on, which refreshes
     * the listeners that captured their old positions; an invalid index is swallowed.
     */
    public void removerItem(int position) {
        try {
            modelList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, modelList.size());
        }catch (Exception e){}
    }

    /**
     * Deletes a sent message on the server and, when the JSON reply has resposta "ok", removes row
     * posicao; error replies and network failures only show a snack bar. The spinner from
     * InicioDialog is dismissed in every case. Nothing is sent while
     * Dialog_Responder_Mensagem.instance is null.
     */
    public void ExcluirMensagem(final int posicao, final String id_destino, final String id_cadastro, final String id_mensagem,
                                final String fcm, final View v) {
        InicioDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/chat/excluir_reservado_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resposta = null;
                        try {

                            // A reply that is not JSON or lacks "resposta" leaves resposta null,
                            // and that takes the error branch.
                            JSONObject jsonObject = new JSONObject(response);
                            resposta = jsonObject.getString("resposta");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (resposta != null && resposta.trim().equals("ok")) {
                            // posicao is the position captured at bind time; removal happens only
                            // after the server confirms.
                            removerItem(posicao);
                            FimDialogOK();
                            if (Dialog_Responder_Mensagem.instance != null) {
                                SnackBar.SnackNull(activity, v, activity.getString(R.string.mensagem_excluida));
                            }

                        } else {
                            if (Dialog_Responder_Mensagem.instance != null) {
                                SnackBar.SnackNull(activity, v, activity.getString(R.string.erroSistema));
                            }
                            FimDialogOK();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (Dialog_Responder_Mensagem.instance != null) {
                    SnackBar.SnackNull(activity, v, activity.getString(R.string.erro_servidor));
                }
                FimDialogOK();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null keys and values, so each argument, fcm included, must be
                // non-null or getParams throws when the request is sent.
                Map<String, String> params = new Hashtable<>();
                params.put("id_cadastro", id_cadastro.trim());
                params.put("id_destino", id_destino.trim());
                params.put("id_mensagem", id_mensagem.trim());
                params.put("fcm_destino", fcm);

                return params;
            }
        };
        if (Dialog_Responder_Mensagem.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(stringRequest);
        }

    }

    /**
     * Starts or toggles audio for arq. "posicao" holds the message id just tapped and "posicao2"
     * the id of the last track handled; when they differ the current player is stopped and
     * MediaPlayer_Util.PlayNovo starts the new file, when they match PausePlay toggles it.
     * "posicao2" is then set to the tapped id.
     */
    public void teste(File arq, SeekBar mMediaSeekBar, TextView Tempo) {
        String posi1;
        String posi2;

        // Callers store "posicao" before calling, so posi1 is set; a missing "posicao2" becomes
        // "a" so the first tap counts as a new track.
        posi1 = PreferencesUtil.recuperarPreference(context,"posicao");
        if(PreferencesUtil.recuperarPreference(context,"posicao2")!=null){
            posi2 = PreferencesUtil.recuperarPreference(context, "posicao2");
        }else{
            posi2 = "a";
        }

        // Stopping the current player and removing its seek-bar update callback comes before
        // PlayNovo, so the old row's seek bar stops updating and its icons reset through Stop.
        if(!posi1.equals(posi2)){
            PreferencesUtil.gravarPreference(context, "posicao2", posi1);
            if(MediaPlayer_Util.player!=null){
                if(MediaPlayer_Util.player.isPlaying()){
                    Stop();
                    MediaPlayer_Util.seekHandler.removeCallbacks(MediaPlayer_Util.run);
                }else{
                    if(MediaPlayer_Util.player!=null){
                        Stop();
                        MediaPlayer_Util.seekHandler.removeCallbacks(MediaPlayer_Util.run);
                    }
                }
            }


            // The new row's seek bar and icons become the shared ones that a later Stop resets.
            bar3 = mMediaSeekBar;

            pause2 = pause;
            play2 = play;

            MediaPlayer_Util.PlayNovo(context, arq, mMediaSeekBar, Tempo, play, pause);

        }else{

            PreferencesUtil.gravarPreference(context, "posicao2", posi1);

            // Same track with no player yet, as on the first tap after start-up, plays it and
            // records the icons only when none were saved.
            if(MediaPlayer_Util.player!=null) {

                MediaPlayer_Util.PausePlay(mMediaSeekBar,Tempo,play,pause);

            }else {

                MediaPlayer_Util.PlayNovo(context, arq, mMediaSeekBar,Tempo,play,pause);

                if(pause2==null){
                    pause2=pause;
                }
                if(play2==null){
                    play2=play;
                }
            }
        }
    }

    /**Verifica e emoji esta presente*/
    private boolean containsIllegalCharacters(final String s) {
        // Returns true at the first char in the emoji ranges tested; plain text such as "ok"
        // returns false.
        final int length = s.length();

        for (int offset = 0; offset < length; offset++) {
            final char ch = s.charAt(offset);

            // A high surrogate is combined with the following char into a code point: 0xD83D then
            // 0xDE00 gives 0x3D*0x400 + 0x200 + 0x10000 = 0x1F600, which falls inside the tested
            // range. A high surrogate as the last char makes charAt(offset + 1) throw, which the
            // caller catches.
            if (ch >= 0xD800 && ch <= 0xDBFF) {
                // combine the surrogate pair into a code point
                final int codePoint = (ch - 0xD800) * 0x400 + (s.charAt(offset + 1) - 0xDC00) + 0x10000;
                if (codePoint >= 0x1D000 && codePoint <= 0x1F77F) {
                    return true;
                }
            } else if (Character.isHighSurrogate(ch)) {
                char nextChar = s.charAt(offset + 1);
                if (nextChar == 0x20E3) {
                    return true;
                }
            } else if (ch >= 0x2100 && ch <= 0x27FF) {
                return true;
            } else if (ch >= 0x2B05 && ch <= 0x2B07) {
                return true;
            } else if (ch >= 0x2934 && ch <= 0x2935) {
                return true;
            } else if (ch >= 0x3297 && ch <= 0x3299) {
                return true;
            } else if (ch == 0x00A9 || ch == 0x00AE || ch == 0x303D || ch == 0x3030
                    || ch == 0x2B55 || ch == 0x2B1C || ch == 0x2B1B || ch == 0x2B50) {
                return true;
            }
        }

        return false;
    }

    /**
     * Fire-and-forget request that deletes message pos on the server, sending the "nome_sala" and
     * "id_cadastro" preferences; replies and errors are ignored. An invalid position returns
     * before anything is sent.
     */
    private void ExcluirVideo_Falha(final int pos) {

        final String id_mensagem;
        try {
            id_mensagem = modelList.get(pos).getId().trim().trim();
        } catch (Exception e) {
            return;
        }

        StringRequest stringRequestS = new StringRequest(Request.Method.POST,
                "https://api.example/chat/excluir_mensagem_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("id_sala", PreferencesUtil.recuperarPreference(context, "nome_sala").trim());
                params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                params.put("id_mensagem", id_mensagem);
                return params;
            }
        };

        // Sent only while Dialog_Responder_Mensagem.instance exists, and queued with the tag
        // "Volley_Chat_Responder".
        if (Dialog_Responder_Mensagem.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(stringRequestS, "Volley_Chat_Responder");
        }

    }

    /**
     * Downloads a video into a fixed file and updates that row's download widgets; being an inner
     * class, it reaches ExcluirVideo_Falha and removerItem of the adapter.
     */
    class Downloads {

        /**
         * Shows the donut in place of the download icon and label, then copies link into file on
         * an AsyncTask. On success the row switches to play mode; on failure it returns to idle,
         * and a not-found link also deletes the message and its row.
         */
        @SuppressLint("StaticFieldLeak")
        public void Download(final Context context, final String link, final File file,
                             final ImageView img_dow, final TextView txt_baixar,
                             final DonutProgress pg_dow, final ImageView play,
                             final LinearLayout linear, final TextView txt_duracao,
                             final int pos) {

            // Widgets are touched only while the dialog instance exists; the copy itself starts
            // regardless.
            if(Dialog_Responder_Mensagem.instance!=null){
                if(img_dow.getVisibility()==View.VISIBLE){
                    img_dow.setVisibility(View.GONE);
                }
                if(txt_baixar.getVisibility()==View.VISIBLE){
                    txt_baixar.setVisibility(View.GONE);
                }
                if(pg_dow.getVisibility()==View.GONE){
                    pg_dow.setVisibility(View.VISIBLE);
                }
            }

            // The donut is scaled 0..100 on each progress update and, like the other widget
            // changes, only while the dialog instance exists.
            new AsyncTask<Void, Integer, String>() {
                @Override
                protected void onProgressUpdate(Integer... valores) {
                    super.onProgressUpdate(valores);

                    if(Dialog_Responder_Mensagem.instance!=null){
                        pg_dow.setMax(100);
                        pg_dow.setProgress(valores[0]);
                    }

                }


                @Override
                protected String doInBackground(Void... params) {
                    int count;
                    InputStream input = null;
                    OutputStream output = null;
                    try {
                        URL url = new URL(link);
                        URLConnection conection = url.openConnection();
                        conection.connect();
                        // getContentLength returns -1 when the server sends no length, and
                        // progress is then skipped while the copy goes on.
                        int lenghtOfFile = conection.getContentLength();
                        input = new BufferedInputStream(conection.getInputStream());
                        // Records the destination in the static arquivo before the file is opened.
                        arquivo = file;
                        output = new FileOutputStream(file);
                        byte data[] = new byte[1024];
                        long total = 0;
                        // Copies 1 KB at a time; total is a long, so total * 100 cannot overflow:
                        // 262,144 of 1,048,576 bytes gives 26,214,400 / 1,048,576 = 25%.
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            if (lenghtOfFile > 0) {
                                publishProgress((int) ((total * 100) / lenghtOfFile));
                            }
                            output.write(data, 0, count);
                            // writting count bytes to file output
                        }
                        output.flush();
                        output.close();
                        input.close();

                        return null;

                    } catch (Exception erro) {
                        if (output != null) {
                            file.delete();
                        }
                        // A FileNotFoundException before the input stream opens, as
                        // HttpURLConnection raises for a missing resource, returns
                        // "nao_encontrado"; any other error returns null and only resets the row.
                        if (input == null && erro instanceof FileNotFoundException) {
                            return "nao_encontrado";
                        }
                    } finally {
                        Diversas.fechar(output, input);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String imagePath) {
                    // Success is judged by the file being present, not by the returned value.
                    if (file.exists()) {

                        if(Dialog_Responder_Mensagem.instance!=null){
                            // Hiding the download block also resets its widgets to the idle state,
                            // so a later rebind starts from a clean download view.
                            if(linear.getVisibility()!=View.GONE){
                                linear.setVisibility(View.GONE);
                                img_dow.setVisibility(View.VISIBLE);
                                pg_dow.setVisibility(View.GONE);
                                txt_baixar.setVisibility(View.VISIBLE);
                                pg_dow.setProgress(0);
                            }

                            if(play.getVisibility()==View.GONE){
                                play.setVisibility(View.VISIBLE);
                            }

                        }

                        // Diversas.refreshGallery is given the new file, and the duration is read
                        // from it and shown.
                        Diversas.refreshGallery(file, context);

                        try{
                            txt_duracao.setText(Diversas.getDuracaoFile(context,file));
                            txt_duracao.setVisibility(View.VISIBLE);
                        }catch (Exception e){ Log.e("Duracao","erro: " + e); }



                        // The play click checks the file again, so a file removed later does not
                        // open FullVideo.
                        play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (file.exists() && Diversas.isFileExists(file.getAbsolutePath())) {
                                    try {
                                        final Intent intent = new Intent(context, FullVideo.class);
                                        intent.putExtra("link", file.getAbsolutePath());
                                        intent.putExtra("tipo", "local");
                                        context.startActivity(intent);
                                    }catch (Exception ignored){}

                                }
                            }
                        });

                    } else {

                        // Failed download: the row shows the idle download state again.
                        if(Dialog_Responder_Mensagem.instance!=null) {
                            img_dow.setVisibility(View.VISIBLE);
                            pg_dow.setVisibility(View.GONE);
                            txt_baixar.setVisibility(View.VISIBLE);
                            pg_dow.setProgress(0);

                            // A non-null result means "nao_encontrado", so the message is deleted
                            // on the server and its row removed at the position captured when the
                            // download began.
                            if (imagePath != null) {
                                ExcluirVideo_Falha(pos);
                                removerItem(pos);
                            }
                        }

                    }

                }

            }.execute(null, null, null);
        }
    }

}
