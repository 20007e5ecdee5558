/*
 * Binds the messages of a private chat into a RecyclerView, picking one of three row layouts:
 * sent, received or native ad. For message rows, onBindViewHolder sets the text, with emoji sizing
 * and digit masking, then a link preview and a reformatted date, then controls for phone numbers,
 * audio, images and videos, plus delete, copy and share actions. Much of the state is static and
 * shared by all instances: the message list, context, activity, progress dialog, and the play,
 * pause and seek bar references that teste and Stop use to move audio playback between rows. Media
 * are looked for first as files under app-named folders in external storage, and otherwise loaded
 * or downloaded from the message link, using Volley requests and an AsyncTask. The constructor
 * must run before any bind, because it sets the static context, activity, list and emoji table.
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
import br.beldabex.Chat_Reservado_Activity;
import br.beldabex.Configuracoes_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.FullVideo;
import br.beldabex.Imagem_Grande_Activity;
import br.beldabex.R;
import br.beldabex.WebView_Activity;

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

/**
 * One holder class, Holder_Mensagens, serves all three layouts, and RecyclerView recycles holders
 * between rows. So each bind must set the visibility and listeners of every optional section,
 * including the hidden ones, or a row keeps what an earlier message left in that holder.
 */
public class CustomAdapter_Chat_Reservado_RecicleView2 extends  RecyclerView.Adapter<Holder_Mensagens> {


    /**
     * Points to the ad view of the most recently bound ad row. Each ad bind overwrites it, so it
     * refers to only one ad view at a time.
     */
    public static NativeExpressAdView adView_1_Mensagens;

    // The VideoController can be used to get lifecycle events and info about an ad's video
    // asset. One will always be returned by getVideoController, even if the ad has no video
    // asset.
    VideoController mVideoController;


    /**
     * The single progress dialog shared by InicioDialog and FimDialogOK. Each InicioDialog call
     * replaces it with a new instance, so FimDialogOK can only dismiss the latest one.
     */
    private static SpotsDialog pDialog;

    /**
     * Preference key of the counter that is bumped each time an image is opened full size from a
     * row.
     */
    public static String cont_mostra_anuncio = "cont_anun";

    /**
     * Seek bars that Stop resets. bar3 is set by teste when a new track starts, and Stop prefers
     * it over bar2.
     */
    public static SeekBar bar2;
    public static SeekBar bar3;

    /**
     * Play and pause buttons of the row whose audio control was tapped last. The tap handlers set
     * them just before calling teste, which passes them on to MediaPlayer_Util.
     */
    public static ImageView pause;
    public static ImageView play;

    /**
     * Buttons of the row whose track was started last. Stop uses them to flip that row back to its
     * play state when another row takes over.
     */
    public static ImageView pause2;
    public static ImageView play2;

    private static String LOG_TAG = "ADS VIDEO";

    /**
     * Position of the row whose play button was tapped last. Pause taps leave it unchanged.
     */
    public static int id_view;

    public static String link;

    /**
     * Id used in the local video file name. Each video bind, download tap and share tap writes it
     * just before building a path, so it only holds the value for the row handled most recently.
     */
    static String id_local_video;

    /**
     * activity, context and modelList are static. Creating a new adapter replaces them for every
     * existing instance and for the static helpers below.
     */
    private static AppCompatActivity activity;
    public static Context context;
    public static ArrayList<Mensagens> modelList;
    /**
     * Loads remote images and video thumbnails into row views when no local copy is found.
     */
    private ImageLoader imageLoader;

    /**
     * Sixteen code points, filled in by the constructor. A message equal to exactly one of them is
     * drawn at the largest emoji size.
     */
    public static int[] emogi;

    /**
     * Static scratch fields. Image binds write nome_arquivo, and the download task writes arquivo.
     */
    private static String nome_arquivo;
    private static File arquivo;

    /**
     * Values compared with Mensagens.getType(). The same values are returned by getItemViewType as
     * view types.
     */
    public static final int TYPE_RECEBIDAS = 0;
    public static final int TYPE_ENVIADAS = 1;
    public static final int TYPE_ANUNCIO = 2;

    /**
     * Throwaway player used during an audio bind only to read a file's duration. It is released
     * right after.
     */
    static MediaPlayer player2;

    /**
     * Fills one row. Ad rows only request an ad. Message rows run through separate sections in
     * order: link preview, text, date, phone, audio, image, video, delete, copy and share. Each
     * section shows or hides its own views. Order matters where a later section overrides an
     * earlier one: the share section decides the final bt_compartilar visibility after the image
     * section has set it. The click handlers capture position, which is why removerItem rebinds
     * the rows after a removal.
     */
    @SuppressLint({"RecyclerView", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull final Holder_Mensagens holder, final int position) {//insere dados

        // Ad rows use the lista_anuncio_nativo layout and its mAdView. A fresh AdRequest is sent
        // on every bind of such a row, including when a recycled holder scrolls back into view.
        if (modelList.get(position).getType() == TYPE_ANUNCIO) {

            try{

                adView_1_Mensagens = holder.mAdView;
                AdRequest request = new AdRequest.Builder().build();
                adView_1_Mensagens.loadAd(request);


                // Set an Video Options object to customize video UI.
                adView_1_Mensagens.setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build());


                // Obtain the VideoController from the NativeExpressAdView
                mVideoController = adView_1_Mensagens.getVideoController();

                // This lifecycle callback only logs when the ad's video finishes.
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
                        if (mVideoController.hasVideoContent()) {
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                        } else {
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                        }
                    }
                });


                // This listener replaces the one set above
                adView_1_Mensagens.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        Log.e("adView_1", "onAdLoaded()");
                        // The ad view is made visible only once an ad has arrived. A failed load
                        // is only logged, so the view's visibility stays as it was.
                        holder.mAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("adView_1", "onAdFailedToLoad("+errorCode+")");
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
            }catch (Exception ignored){}
        }else {

            // By Java precedence this reads as (preview link set and mediatype null) or (mediatype
            // set and not "nao"). Example: a preview link with a null mediatype shows the preview,
            // and mediatype "nao" hides it. Any other non-null mediatype also enters this branch.
            // If the preview link is null there, the trim() call below throws, and the catch skips
            // the rest of that block.
            if (modelList.get(position).getPreview_Link() != null && modelList.get(position).getMediatype() == null ||
                    modelList.get(position).getMediatype() != null && !modelList.get(position).getMediatype().equals("nao")) {


                // With no stored title and description, the view gets the trimmed link and the row
                // position to build the preview. Otherwise the stored title, description, url and
                // image url are handed over directly.
                if (modelList.get(position).getTitle() == null && modelList.get(position).getDescription() == null) {
                    try {
                        holder.richLinkView_reservado.getPreview(modelList.get(position).getPreview_Link().trim(), position);
                        holder.richLinkView_reservado.setVisibility(View.VISIBLE);

                        // In both branches, tapping the preview opens the trimmed preview link in
                        // WebView_Activity under the "link" extra.
                        holder.richLinkView_reservado.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    Intent intent = new Intent(context, WebView_Activity.class);
                                    intent.putExtra("link", modelList.get(position).getPreview_Link().trim());
                                    context.startActivity(intent);
                                } catch (Exception ignored) {
                                }
                            }
                        });

                    } catch (Exception ignored) {
                    }
                } else {
                    try {
                        holder.richLinkView_reservado.CarregaDadosLista(modelList.get(position).getTitle(),
                                modelList.get(position).getDescription(),
                                modelList.get(position).getUrl(),
                                modelList.get(position).getImageurl());
                        holder.richLinkView_reservado.setVisibility(View.VISIBLE);

                        holder.richLinkView_reservado.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent intent = new Intent(context, WebView_Activity.class);
                                    intent.putExtra("link", modelList.get(position).getPreview_Link().trim());
                                    context.startActivity(intent);
                                } catch (Exception ignored) {
                                }
                            }
                        });
                    } catch (Exception ignored) {
                    }
                }

            } else {
                try {
                    // Hiding the preview and clearing its click handler keeps a recycled holder
                    // from showing another message's preview or opening its link.
                    holder.richLinkView_reservado.setVisibility(View.GONE);
                    holder.richLinkView_reservado.setOnClickListener(null);

                } catch (Exception ignored) {

                }
            }

            try {
                // Length is counted in UTF-16 chars, so one emoji outside the basic plane (two
                // chars) still passes the limit of 2. Any exception here, such as a null message
                // or tipo, skips sizing completely, and the text view keeps the size it had
                // before.
                if (modelList.get(position).getMensagem().trim().length() <= 2 && modelList.get(position).getTipo().trim().equals("normal")) {

                    if (containsIllegalCharacters(modelList.get(position).getMensagem().trim())) {
                        // Sizes are in dp converted to pixels. On a density of 2.0 this gives 80
                        // px, an exact match below gives 120 px, and normal text gives 48 px.
                        int pxa = (int) (context.getResources().getDisplayMetrics().density * 40.0F);
                        holder.mensagem.setEmojiconSize(pxa);

                        // Centres the short emoji message horizontally inside its RelativeLayout
                        // parent.
                        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        mParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        holder.mensagem.setLayoutParams(mParams);
                    }

                    // This runs after the test above, so an exact match with one of the sixteen
                    // code points raises the 40 dp size to 60 dp. The loop does not stop at a
                    // match.
                    for (int i = 0; i < emogi.length; i++) {

                        if (modelList.get(position).getMensagem().equals(getEmojiByUnicode(emogi[i]))) {
                            int pxa = (int) (context.getResources().getDisplayMetrics().density * 60.0F);
                            holder.mensagem.setEmojiconSize(pxa);
                        }
                    }

                } else {
                    int pxa = (int) (context.getResources().getDisplayMetrics().density * 24.0F);
                    holder.mensagem.setEmojiconSize(pxa);
                }

            } catch (Exception ignored) {
            }


            // The seek bar is disabled on every bind, so a recycled row never keeps an enabled bar
            // from another message.
            holder.mMediaSeekBar.setEnabled(false);

            // An empty or whitespace-only message hides the text view entirely. Media-only
            // messages take this path, for example.
            if (modelList.get(position).getMensagem().trim().length() == 0) {
                holder.mensagem.setVisibility(View.GONE);
            } else {

                // Escaping comes first, so user text cannot be read as HTML tags by fromHtml
                // below. Diversas.Edita_Mensagem then works on the escaped string.
                String msg = escapeMarkup(modelList.get(position).getMensagem().trim());
                msg = Diversas.Edita_Mensagem(msg);

                String imprimir_valor;
                int a_max = 4;

                String msg_s = msg;
                String msg_old_s = msg;

                // Mascara os digitos quando a mensagem tem numeros demais
                int a =  Diversas.ContNumero(msg_s);
                // When ContNumero reports more than a_max (4), every ASCII digit becomes '*'. For
                // example, if it reports 5 for "ref 12345", the row shows "ref *****". A count of
                // 4 keeps the digits.
                if(a>a_max){
                    msg_s = msg_old_s.replaceAll("[0-9]", "*");
                }

                imprimir_valor = msg_s;


                holder.mensagem.setVisibility(View.VISIBLE);
                // The text is wrapped in a font tag and parsed as HTML. The SPANNABLE buffer type
                // lets Linkify add email spans afterwards.
                holder.mensagem.setText(fromHtml("<html><font face='helvetica' >" + imprimir_valor + "</font></html>"), TextView.BufferType.SPANNABLE);
                Linkify.addLinks(holder.mensagem, Linkify.EMAIL_ADDRESSES);
            }

            try {
                // The stored timestamp is reparsed from year-first order into day-first order,
                // keeping the same time part. If parsing fails, dateObj stays null, format throws,
                // and the outer catch leaves the date text unchanged.
                String dateStr = modelList.get(position).getData();
                SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dateObj = null;
                try {
                    dateObj = curFormater.parse(dateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat postFormater = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                String novadatastring = postFormater.format(dateObj);
                holder.data.setText(novadatastring);
            } catch (Exception ignored) {
            }


            // Phone messages carry the number in getLink_Arquivo. It is escaped, wrapped in the
            // same font tag, and linkified as a phone number.
            if (modelList.get(position).getTipo().trim().equals(Chat_Activity.tipo_fone.trim())) {
                holder.linear_fone.setVisibility(View.VISIBLE);
                holder.fone.setText(fromHtml("<html><font face='helvetica' >" + escapeMarkup(modelList.get(position).getLink_Arquivo()) + "</font></html>"), TextView.BufferType.SPANNABLE);
                Linkify.addLinks(holder.fone, Linkify.PHONE_NUMBERS);

            } else {
                holder.linear_fone.setVisibility(View.GONE);
            }


            if (modelList.get(position).getTipo().trim().equals(Chat_Activity.tipo_audio.trim())) {//CONFERE QUE E AUDIO
                holder.linear_player.setVisibility(View.VISIBLE);//MOSTRA O PLAYER

                holder.mPlayMedia.setVisibility(View.VISIBLE);

                String nome_audio = null;
                // The file name is the part after the last '/'. If no '/' is found past index 0,
                // nome_audio stays null, and the path built below ends in the text "null".
                int pa = modelList.get(position).getLink_Arquivo().lastIndexOf("/");
                if (pa > 0) {
                    nome_audio = modelList.get(position).getLink_Arquivo().substring(pa + 1, modelList.get(position).getLink_Arquivo().length());
                }
                File direct = Environment.getExternalStorageDirectory().getAbsoluteFile();
                File arq = new File(direct, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.audios) + File.separator + nome_audio);


                if (Diversas.isFileExists(arq.getAbsolutePath())) {
                    holder.mDow.setVisibility(View.INVISIBLE);
                    // The player is prepared synchronously on the main thread only to read the
                    // duration. The constructor's permissive StrictMode policy lets this disk
                    // access run there.
                    player2 = new MediaPlayer();
                    try {
                        player2.setDataSource(arq.getAbsolutePath());
                        player2.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Shows minutes and seconds within the hour. 125000 ms gives 2 minutes and 125
                    // - 120 = 5 seconds, so "02:05". Hours are dropped, so 3725000 ms also shows
                    // "02:05".
                    String time = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(player2.getDuration()) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(player2.getDuration())),
                            TimeUnit.MILLISECONDS.toSeconds(player2.getDuration()) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(player2.getDuration())));
                    holder.mTotalTime.setText(time);
                    player2.release();


                    // Before calling teste, the handler stores this row's buttons in the static
                    // play and pause fields, records the position, and writes the message id to
                    // the "posicao" preference. teste compares that id with "posicao2" to tell a
                    // new track from a pause or resume of the current one.
                    holder.mPlayMedia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            play = holder.mPlayMedia;
                            pause = holder.mPauseMedia;
                            PreferencesUtil.gravarPreference(context, "posicao", modelList.get(position).getId());
                            id_view = position;
                            teste(arq, holder.mMediaSeekBar, holder.mRunTime);
                        }
                    });

                    // A pause tap takes the same path as play but leaves id_view unchanged. teste
                    // decides whether it pauses or resumes.
                    holder.mPauseMedia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            play = holder.mPlayMedia;
                            pause = holder.mPauseMedia;
                            PreferencesUtil.gravarPreference(context, "posicao", modelList.get(position).getId());
                            teste(arq, holder.mMediaSeekBar, holder.mRunTime);
                        }
                    });

                } else {

                    // No local copy yet: the download button takes the place of both play and
                    // pause.
                    holder.mDow.setVisibility(View.VISIBLE);
                    holder.mPlayMedia.setVisibility(View.GONE);
                    holder.mPauseMedia.setVisibility(View.GONE);

                    holder.mDow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            // MediaPlayer_Util.Download receives the link, this row's audio
                            // progress view, play button, download button and total-time view, the
                            // context, the position and the message id.
                            MediaPlayer_Util.Download(modelList.get(position).getLink_Arquivo(), holder.pg_audio, holder.mPlayMedia, holder.mDow, holder.mTotalTime, context, position, modelList.get(position).getId());
                        }
                    });


                    // The play button is hidden in this branch but is still wired. It rebuilds the
                    // path at tap time: if the file has appeared since the bind it plays,
                    // otherwise it starts the same download as the download button.
                    holder.mPlayMedia.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String nome_arquivo = null;

                                int pa = modelList.get(position).getLink_Arquivo().lastIndexOf("/");
                                if (pa > 0) {
                                    nome_arquivo = modelList.get(position).getLink_Arquivo().substring(pa + 1, modelList.get(position).getLink_Arquivo().length());
                                }
                                File direct = Environment.getExternalStorageDirectory().getAbsoluteFile();
                                File file = new File(direct,context.getString(R.string.app_name)
                                        + File.separator + context.getString(R.string.app_name) + " "
                                        + context.getString(R.string.audios)
                                        + File.separator + nome_arquivo);

                                if (Diversas.isFileExists(file.getAbsolutePath())) {
                                    play = holder.mPlayMedia;
                                    pause = holder.mPauseMedia;
                                    PreferencesUtil.gravarPreference(context, "posicao", modelList.get(position).getId());
                                    id_view = position;
                                    teste(file, holder.mMediaSeekBar, holder.mRunTime);
                                } else {
                                    MediaPlayer_Util.Download(modelList.get(position).getLink_Arquivo(),
                                            holder.pg_audio,
                                            holder.mPlayMedia,
                                            holder.mDow,
                                            holder.mTotalTime, context, position, modelList.get(position).getId());
                                }
                            }catch (Exception ignored){}


                        }
                    });

                    // Uses arq, computed at bind time, which is the same path the play handler
                    // rebuilds.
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
                // Non-audio rows hide the player and reset the total time to "00:00", so a
                // recycled holder does not show another message's duration.
                holder.linear_player.setVisibility(View.GONE);//ESCONDE O PLAYER
                holder.mTotalTime.setText("00:00");

            }


            if (modelList.get(position).getTipo().trim().equals(Chat_Activity.tipo_imagem.trim())) {//CONFERE SE E IMAGEM
                holder.relative_imagem.setVisibility(View.VISIBLE);

                // The image name is the part after the last '/' of the trimmed link. It is stored
                // in the static nome_arquivo field.
                int pa = modelList.get(position).getLink_Arquivo().trim().lastIndexOf("/");
                if (pa > 0) {
                    nome_arquivo = modelList.get(position).getLink_Arquivo().trim().substring(pa + 1, modelList.get(position).getLink_Arquivo().trim().length());
                }

                File direct = Environment.getExternalStorageDirectory().getAbsoluteFile();
                // Local copies are looked for at <app name>/<app name> <imagem>/<name> under
                // external storage. This local arquivo hides the static field of the same name.
                File arquivo = new File(direct, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.imagem) + File.separator + nome_arquivo);


                // Four display modes are checked in order. Each mode is a preference whose stored
                // value equals its own key, and the first match wins. If none matches, this
                // section sets no image.
                if (PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_todas) != null && PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_todas).equals(Configuracoes_Activity.carrega_todas)) {
                    holder.bt_compartilar.setVisibility(View.VISIBLE);
                    // Not on disk: the loader fetches the trimmed link while pg_arquvo is shown,
                    // and the failed, complete and cancelled callbacks all hide it again.
                    // OutOfMemoryError is caught separately because it is an Error, not an
                    // Exception.
                    if (!arquivo.exists()) {
                        try {
                            try {
                                imageLoader.displayImage(modelList.get(position).getLink_Arquivo().trim(), holder.arquivo,
                                        new ImageLoadingListener() {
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
                                    public void onLoadingComplete(String imageUri, View view,
                                                                  Bitmap loadedImage) {
                                        holder.pg_arquvo.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        holder.pg_arquvo.setVisibility(View.GONE);
                                    }
                                });
                            } catch (Exception ignored) {
                            }
                        } catch (OutOfMemoryError ignored) {
                        }
                    } else {

                        // A local file is decoded at full size on the main thread with
                        // BitmapFactory.decodeFile, and the spinner is hidden.
                        holder.arquivo.setImageBitmap(BitmapFactory.decodeFile(arquivo.getAbsolutePath()));
                        holder.pg_arquvo.setVisibility(View.GONE);

                    }
                } else if (PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_homens) != null && PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_homens).equals(Configuracoes_Activity.carrega_homens)) {
                    holder.bt_compartilar.setVisibility(View.VISIBLE);
                    // In this mode the image loads when Chat_Reservado_Activity.Sexo is "1" or
                    // when the message's id_local equals the user's id_cadastro. Otherwise the row
                    // shows the imagem_click drawable and the share button is hidden.
                    if (Chat_Reservado_Activity.Sexo.equals("1") || PreferencesUtil.recuperarPreference(context, "id_cadastro").trim().equals(modelList.get(position).getId_Local().trim())) {
                        if (!arquivo.exists()) {
                            try {
                                try {
                                    imageLoader.displayImage(modelList.get(position).getLink_Arquivo().trim(), holder.arquivo,
                                            new ImageLoadingListener() {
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
                                        public void onLoadingComplete(String imageUri, View view,
                                                                      Bitmap loadedImage) {
                                            holder.pg_arquvo.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                            holder.pg_arquvo.setVisibility(View.GONE);
                                        }

                                    });
                                } catch (Exception ignored) {
                                }
                            } catch (OutOfMemoryError ignored) {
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

                } else if (PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_mulher) != null && PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.carrega_mulher).equals(Configuracoes_Activity.carrega_mulher)) {
                    holder.bt_compartilar.setVisibility(View.VISIBLE);
                    // Same rule as the previous mode, but with Sexo "2".
                    if (Chat_Reservado_Activity.Sexo.equals("2") || PreferencesUtil.recuperarPreference(context, "id_cadastro").equals(modelList.get(position).getId_Local().trim())) {
                        if (!arquivo.exists()) {
                            try {
                                try {
                                    imageLoader.displayImage(modelList.get(position).getLink_Arquivo(), holder.arquivo,
                                            new ImageLoadingListener() {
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
                                        public void onLoadingComplete(String imageUri, View view,
                                                                      Bitmap loadedImage) {
                                            holder.pg_arquvo.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                            holder.pg_arquvo.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (Exception ignored) {
                                }
                            } catch (OutOfMemoryError ignored) {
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

                } else if (PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.nao_carrega) != null && PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.nao_carrega).equals(Configuracoes_Activity.nao_carrega)) {

                    // In this mode only the user's own images load. The share button is hidden
                    // first and shown again only for those images.
                    holder.bt_compartilar.setVisibility(View.GONE);
                    if (PreferencesUtil.recuperarPreference(context, "id_cadastro").trim().equals(modelList.get(position).getId_Local().trim().trim())) {
                        holder.bt_compartilar.setVisibility(View.VISIBLE);
                        if (!arquivo.exists()) {
                            try {
                                try {
                                    imageLoader.displayImage(modelList.get(position).getLink_Arquivo().trim(), holder.arquivo,
                                            new ImageLoadingListener() {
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
                                        public void onLoadingComplete(String imageUri, View view,
                                                                      Bitmap loadedImage) {
                                            holder.pg_arquvo.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                            holder.pg_arquvo.setVisibility(View.GONE);
                                        }
                                    });
                                } catch (Exception ignored) {
                                }
                            } catch (OutOfMemoryError ignored) {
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


                //ABRIR IMAGEM GRANDE

                holder.arquivo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Counter update: a missing preference is set to "0". Otherwise the stored
                        // value is parsed, incremented and saved back, so successive opens store
                        // "0", "1", "2" and so on.
                        int cont_anun = 0;

                        if (PreferencesUtil.recuperarPreference(context, cont_mostra_anuncio) != null) {
                            cont_anun = Integer.valueOf(PreferencesUtil.recuperarPreference(context, cont_mostra_anuncio).trim());
                            cont_anun++;
                            PreferencesUtil.gravarPreference(context, cont_mostra_anuncio, String.valueOf(cont_anun));
                        } else {
                            PreferencesUtil.gravarPreference(context, cont_mostra_anuncio, "0");
                        }
                        try {
                            // Opens the full-size viewer with the remote link under the "foto"
                            // extra, whether or not a local copy exists.
                            Intent intent = new Intent(context, Imagem_Grande_Activity.class);
                            intent.putExtra("foto", modelList.get(position).getLink_Arquivo());
                            context.startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                });


            } else {
                // Non-image rows hide the image area. Video rows show it again in the next
                // section.
                holder.relative_imagem.setVisibility(View.GONE);
            }





            if (modelList.get(position).getTipo().trim().equals(Chat_Activity.tipo_video.trim())) {


                // Video rows replace the image-viewer click handler with one that does nothing.
                // Otherwise a holder recycled from an image row would open the image viewer.
                holder.arquivo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });

                holder.relative_imagem.setVisibility(View.VISIBLE);
                String nomearquivo = null;

                // The thumbnail URL is the trimmed link with its extension swapped for .png, so
                // "clip.mp4" becomes "clip.png". If there is no '.' past index 0, the loader
                // receives null.
                int pinicial = modelList.get(position).getLink_Arquivo().trim().lastIndexOf(".");
                if (pinicial > 0) {
                    nomearquivo = modelList.get(position).getLink_Arquivo().trim().substring(0, pinicial) + ".png";
                }

                try {
                    // The video drawable is set when loading starts and again on failure or
                    // cancel, so the row always shows a picture, even when no thumbnail exists.
                    imageLoader.displayImage(nomearquivo, holder.arquivo,
                            new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.pg_arquvo.setVisibility(View.VISIBLE);

                            try{
                                holder.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video));
                            } catch (Exception ignored) {}

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            holder.pg_arquvo.setVisibility(View.GONE);
                            try{
                                holder.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video));
                            }catch (Exception ignored){}
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            holder.pg_arquvo.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            holder.pg_arquvo.setVisibility(View.GONE);
                            try{
                                holder.arquivo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.video));
                            }catch (Exception ignored){}
                        }
                    });
                } catch (Exception ignored) {
                } catch (OutOfMemoryError ignored) {
                }

                // Links of the user's own uploads can carry the original device path after the
                // marker <id_cadastro>_p_1x_. a1 > 0 means the marker was found, but not at index
                // 0.
                int a1 = modelList.get(position).getLink_Arquivo().trim().indexOf(PreferencesUtil.recuperarPreference(context, "id_cadastro") + "_p_1x_");
                if (a1 > 0) {

                    // Everything after the marker is decoded by two replacements: "1_z_0" becomes
                    // '/' and "0_w_1" becomes a space. For example, "1_z_0dir1_z_0my0_w_1clip.mp4"
                    // becomes "/dir/my clip.mp4".
                    String caminho = modelList.get(position).getLink_Arquivo().trim().substring(a1 + PreferencesUtil.recuperarPreference(context, "id_cadastro").trim().length() + "_p_1x_".trim().length());
                    caminho = caminho.replace("1_z_0", "/");
                    caminho = caminho.replace("0_w_1", " ");

                    Log.e("caminho1", "caminho1: " + caminho);

                    // If the original file still exists at the decoded path, it is played directly
                    // from there. Its duration is shown and the download controls are hidden.
                    if (Diversas.isFileExists(caminho)) {

                        try {
                            holder.txtDuracao.setText(Diversas.getDuracaoFile(context, new File(caminho)));
                            holder.txtDuracao.setVisibility(View.VISIBLE);
                        } catch (Exception ignored) {

                            Log.e("Duracao", "erro: " + ignored);
                        }


                        holder.play_video.setVisibility(View.VISIBLE);
                        holder.linear_dow.setVisibility(View.GONE);


                        // Copied into a final local variable so the click handler can capture it.
                        final String caminhoVideo = caminho;
                        holder.play_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try{

                                    Intent intent = new Intent(context, FullVideo.class);
                                    intent.putExtra("link", caminhoVideo);
                                    intent.putExtra("tipo", "local");
                                    context.startActivity(intent);
                                } catch (Exception ignored) {Log.e("Play","erro: "+ignored);}
                            }
                        });


                    } else {

                        // The original file is gone, so the downloaded copy is looked for instead.
                        // Its name uses the sender's id for received rows or the user's own id for
                        // sent rows, followed by the message id. Sender "7" and message "15" give
                        // "7_15__p_1x_.mp4" in the <app name> <videos> folder.
                        if (modelList.get(position).getType() == TYPE_RECEBIDAS) {
                            id_local_video = modelList.get(position).getId_Local();
                        } else if (modelList.get(position).getType() == TYPE_ENVIADAS) {
                            id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro");
                        }

                        File direct = Environment.getExternalStorageDirectory().getAbsoluteFile();
                        File file = new File(direct, context.getString(R.string.app_name) + File.separator
                                + context.getString(R.string.app_name) + " " + context.getString(R.string.videos)
                                + File.separator + id_local_video + "_" + modelList.get(position).getId() + "__p_1x_.mp4");
                        String caminho2 = file.getAbsolutePath();

                        Log.e("caminho2", "caminho2: " + caminho2);

                        if (Diversas.isFileExists(caminho2)) {

                            try {
                                holder.txtDuracao.setText(Diversas.getDuracaoFile(context, file));
                                holder.txtDuracao.setVisibility(View.VISIBLE);
                            } catch (Exception ignored) {

                                Log.e("Duracao", "erro: " + ignored);
                            }

                            holder.play_video.setVisibility(View.VISIBLE);
                            holder.linear_dow.setVisibility(View.GONE);


                            holder.play_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try{

                                        Intent intent = new Intent(context, FullVideo.class);
                                        intent.putExtra("link", caminho2);
                                        intent.putExtra("tipo", "local");
                                        context.startActivity(intent);
                                    } catch (Exception ignored) {}
                                }
                            });
                        } else {

                            // Neither copy exists: show the download icon and label, hide the
                            // player and duration, and reset the ring to 0 so a recycled row does
                            // not show an old percentage.
                            holder.linear_dow.setVisibility(View.VISIBLE);
                            holder.play_video.setVisibility(View.GONE);
                            holder.txtDuracao.setVisibility(View.GONE);

                            holder.pg_dow.setProgress(0);
                            holder.pg_dow.setVisibility(View.GONE);
                            holder.img_dow.setVisibility(View.VISIBLE);
                            holder.txtBaixar.setVisibility(View.VISIBLE);
                        }
                    }

                } else {


                    // Links without the marker, such as those of received videos, go straight to
                    // the downloaded-copy lookup, named as described above.
                    if (modelList.get(position).getType() == TYPE_RECEBIDAS) {
                        id_local_video = modelList.get(position).getId_Local();
                    } else if (modelList.get(position).getType() == TYPE_ENVIADAS) {
                        id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro");
                    }

                    File direct = Environment.getExternalStorageDirectory().getAbsoluteFile();
                    File file = new File(direct, context.getString(R.string.app_name) + File.separator
                            + context.getString(R.string.app_name) + " " + context.getString(R.string.videos)
                            + File.separator + id_local_video + "_" + modelList.get(position).getId() + "__p_1x_.mp4");
                    String caminho2 = file.getAbsolutePath();

                    Log.e("caminho2", "caminho2: " + caminho2);

                    if (Diversas.isFileExists(caminho2)) {

                        try {
                            holder.txtDuracao.setText(Diversas.getDuracaoFile(context, file));
                            holder.txtDuracao.setVisibility(View.VISIBLE);
                        } catch (Exception ignored) {

                            Log.e("Duracao", "erro: " + ignored);
                        }

                        holder.play_video.setVisibility(View.VISIBLE);
                        holder.linear_dow.setVisibility(View.GONE);


                        holder.play_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try{

                                    Intent intent = new Intent(context, FullVideo.class);
                                    intent.putExtra("link", caminho2);
                                    intent.putExtra("tipo", "local");
                                    context.startActivity(intent);
                                } catch (Exception ignored) {}
                            }
                        });
                    } else {

                        holder.linear_dow.setVisibility(View.VISIBLE);
                        holder.play_video.setVisibility(View.GONE);
                        holder.txtDuracao.setVisibility(View.GONE);

                        holder.pg_dow.setProgress(0);
                        holder.pg_dow.setVisibility(View.GONE);
                        holder.img_dow.setVisibility(View.VISIBLE);
                        holder.txtBaixar.setVisibility(View.VISIBLE);
                    }
                }

                // The download tap rebuilds the target file name at tap time. It then hands
                // Downloads this row's download icon, label, progress ring, play button, container
                // and duration view, which the task updates as data arrives and when it finishes.
                holder.img_dow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (modelList.get(position).getType() == TYPE_RECEBIDAS) {
                            id_local_video = modelList.get(position).getId_Local();
                        } else if (modelList.get(position).getType() == TYPE_ENVIADAS) {
                            id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro");
                        }

                        File direct = Environment.getExternalStorageDirectory().getAbsoluteFile();
                        File file = new File(direct, context.getString(R.string.app_name) + File.separator
                                + context.getString(R.string.app_name) + " " + context.getString(R.string.videos)
                                + File.separator + id_local_video + "_" + modelList.get(position).getId() + "__p_1x_.mp4");

                        new Downloads().Download(context,
                                modelList.get(position).getLink_Arquivo(), file, holder.img_dow, holder.txtBaixar, holder.pg_dow,
                                holder.play_video, holder.linear_dow, holder.txtDuracao, position);

                    }
                });


            } else {
                // Non-video rows hide all video controls, whatever a recycled holder had shown.
                holder.play_video.setVisibility(View.GONE);
                holder.txtDuracao.setVisibility(View.GONE);
                holder.linear_dow.setVisibility(View.GONE);


            }




            //EXCLUIR MENSAGEM - INICIO

            holder.bt_lixo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // Only sent messages can be deleted, so for received rows the tap does
                        // nothing. The request carries the open chat's Id_Destino, the user's id,
                        // the message id and the stored fcm_destino_chat token.
                        if (modelList.get(position).getType() == TYPE_ENVIADAS) {//EXCLUIR SOMENTE AS MENSAGENS ENVIADAS
                            ExcluirMensagem(position, Chat_Reservado_Activity.Id_Destino, PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getId(), PreferencesUtil.recuperarPreference(context, "fcm_destino_chat"), v);
                        }

                    } catch (Exception ignored) {
                    }
                }
            });

            //EXCLUIR MENSAGEM - FIM





            //COPIAR FRASE - INICIO

            holder.mensagem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        // Copies the displayed text, so a masked message is copied with '*' in
                        // place of its digits. Returning false leaves the long click unconsumed.
                        ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);

                        clipboard.setText(holder.mensagem.getText());
                        Toast.makeText(context, "C\u00f3pia: " + holder.mensagem.getText(), Toast.LENGTH_SHORT).show();
                    }catch (Exception ignored){}
                    return false;
                }
            });

            //COPIAR FRASE - FIM






            //MENU COMPARTILHAR - INICIO

            if (modelList.get(position).getType() == TYPE_ENVIADAS) {//MENSAGENS ENVIADAS
                // This runs after the image section, so it decides the final visibility: the share
                // button shows only on sent image or video rows, whatever the display-mode
                // branches set earlier.
                if (modelList.get(position).getTipo().equals(Chat_Activity.tipo_video)
                || modelList.get(position).getTipo().equals(Chat_Activity.tipo_imagem)) {//SE FOR DO TIPO FOTO OU VIDEO
                    holder.bt_compartilar.setVisibility(View.VISIBLE);
                } else {
                    holder.bt_compartilar.setVisibility(View.GONE);
                }
            } else {//MENSAGENS RECEBIDAS
                holder.bt_compartilar.setVisibility(View.GONE);
            }


            holder.bt_compartilar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Build.VERSION.SDK_INT >= 24) {
                        try {
                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                            m.invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    // For image and video rows, every branch below ends in FimDialogOK, either
                    // directly or inside the short-link callback, so the dialog shown here is
                    // always dismissed.
                    InicioDialog();

                    if (modelList.get(position).getTipo().equals(Chat_Activity.tipo_imagem)) {

                        // pa defaults to "1" when the link has no '/' past index 0. Otherwise it
                        // is the file name after the last '/'.
                        String pa = "1";

                        int pp = modelList.get(position).getLink_Arquivo().lastIndexOf("/");
                        if (pp > 0) {
                            pa = modelList.get(position).getLink_Arquivo().substring(pp + 1, modelList.get(position).getLink_Arquivo().length());
                        }


                        File direct = Environment.getExternalStorageDirectory().getAbsoluteFile();
                        File file = new File(direct, activity.getString(R.string.app_name) + File.separator + activity.getString(R.string.app_name) + " " + activity.getString(R.string.imagem) + File.separator + pa);

                        if (file.exists()) {
                            Log.e("dir.exists(): ", pa);

                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("image/*");
                            share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                            Uri uri = Uri.fromFile(file);
                            share.putExtra(Intent.EXTRA_STREAM, uri);
                            share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.link) + PreferencesUtil.recuperarPreference(activity, "pacote_novo"));
                            activity.startActivity(Intent.createChooser(share, context.getString(R.string.compartilhar)));
                            FimDialogOK();


                        } else {

                            Log.e("dir.exists(): ", "Nao existe");

                            // No local copy: wrap the remote link in a Dynamic Link with default
                            // Android parameters, then ask Firebase to shorten it. The share sheet
                            // opens only after that asynchronous result arrives. On failure, only
                            // the dialog is dismissed.
                            DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                    .setLink(Uri.parse(modelList.get(position).getLink_Arquivo()))
                                    .setDomainUriPrefix("https://links.example")
                                    .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                                    .buildDynamicLink();

                            Uri dynamicLinkUri = dynamicLink.getUri();

                            Log.e("LINK: ", dynamicLinkUri.toString());


                            FirebaseDynamicLinks.getInstance().createDynamicLink()
                                    .setLongLink(dynamicLinkUri)
                                    .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                                    .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                                        @Override
                                        public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                            if (task.isSuccessful()) {
                                                // Short link created
                                                Uri shortLink = task.getResult().getShortLink();

                                                Log.e("LINK: ", shortLink.toString());

                                                // The short link is sent as plain text in EXTRA_TEXT
                                                // and is also placed in EXTRA_STREAM.
                                                Intent share = new Intent(Intent.ACTION_SEND);
                                                share.setType("text/plain");
                                                share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                                                share.putExtra(Intent.EXTRA_STREAM, shortLink);
                                                share.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                                                activity.startActivity(Intent.createChooser(share, context.getString(R.string.compartilhar)));
                                                FimDialogOK();

                                            } else {
                                                // Error
                                                Log.e("LINK: ", "ERRO");
                                                FimDialogOK();
                                            }
                                        }
                                    });

                        }
                    } else if (modelList.get(position).getTipo().equals(Chat_Activity.tipo_video)) {


                        // Video sharing tries three sources in turn: the original path decoded
                        // from the link marker, then the downloaded copy, then a short Dynamic
                        // Link to the remote file.
                        int a1 = modelList.get(position).getLink_Arquivo().trim().indexOf(PreferencesUtil.recuperarPreference(context, "id_cadastro") + "_p_1x_");
                        if (a1 > 0) {

                            String caminho = modelList.get(position).getLink_Arquivo().trim().substring(a1 + PreferencesUtil.recuperarPreference(context, "id_cadastro").trim().length() + "_p_1x_".trim().length());
                            caminho = caminho.replace("1_z_0", "/");
                            caminho = caminho.replace("0_w_1", " ");

                            Log.e("caminho1", "caminho1: " + caminho);

                            if (Diversas.isFileExists(caminho)) {

                                Log.e("isFileExists1(caminho)", "Existe");

                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("video/*");
                                share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                                Uri uri = Uri.fromFile(new File(caminho));
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                                share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.link) + PreferencesUtil.recuperarPreference(activity, "pacote_novo"));
                                activity.startActivity(Intent.createChooser(share, context.getString(R.string.compartilhar)));
                                FimDialogOK();
                            } else {

                                if (modelList.get(position).getType() == TYPE_RECEBIDAS) {
                                    id_local_video = modelList.get(position).getId_Local();
                                } else if (modelList.get(position).getType() == TYPE_ENVIADAS) {
                                    id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro");
                                }

                                File direct = Environment.getExternalStorageDirectory().getAbsoluteFile();
                                File file = new File(direct, context.getString(R.string.app_name) + File.separator
                                        + context.getString(R.string.app_name) + " " + context.getString(R.string.videos)
                                        + File.separator + id_local_video + "_" + modelList.get(position).getId() + "__p_1x_.mp4");
                                String caminho2 = file.getAbsolutePath();

                                Log.e("caminho2", "caminho2: " + caminho2);

                                if (Diversas.isFileExists(caminho2)) {

                                    Log.e("isFileExists1(caminho)", "Existe");

                                    Intent share = new Intent(Intent.ACTION_SEND);
                                    share.setType("video/*");
                                    share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                                    Uri uri = Uri.fromFile(new File(caminho2));
                                    share.putExtra(Intent.EXTRA_STREAM, uri);
                                    share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.link) + PreferencesUtil.recuperarPreference(activity, "pacote_novo"));
                                    activity.startActivity(Intent.createChooser(share, context.getString(R.string.compartilhar)));
                                    FimDialogOK();
                                } else {

                                    Log.e("dir.exists(): ", "Nao existe");

                                    DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                            .setLink(Uri.parse(modelList.get(position).getLink_Arquivo()))
                                            .setDomainUriPrefix("https://links.example")
                                            .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                                            .buildDynamicLink();

                                    Uri dynamicLinkUri = dynamicLink.getUri();

                                    Log.e("LINK: ", dynamicLinkUri.toString());


                                    FirebaseDynamicLinks.getInstance().createDynamicLink()
                                            .setLongLink(dynamicLinkUri)
                                            .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                                            .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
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
                                                        // Error
                                                        Log.e("LINK: ", "ERRO");
                                                        FimDialogOK();
                                                    }
                                                }
                                            });

                                }

                            }
                        } else {
                            // Without the marker, only the downloaded copy and the Dynamic Link
                            // fallback are tried.
                            if (modelList.get(position).getType() == TYPE_RECEBIDAS) {
                                id_local_video = modelList.get(position).getId_Local();
                            } else if (modelList.get(position).getType() == TYPE_ENVIADAS) {
                                id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro");
                            }

                            File direct = Environment.getExternalStorageDirectory().getAbsoluteFile();
                            File file = new File(direct, context.getString(R.string.app_name) + File.separator
                                    + context.getString(R.string.app_name) + " " + context.getString(R.string.videos)
                                    + File.separator + id_local_video + "_" + modelList.get(position).getId() + "__p_1x_.mp4");
                            String caminho3 = file.getAbsolutePath();

                            Log.e("caminho3", "caminho3: " + caminho3);

                            if (Diversas.isFileExists(caminho3)) {

                                Log.e("isFileExists1(caminho)", "Existe");

                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("video/*");
                                share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                                Uri uri = Uri.fromFile(new File(caminho3));
                                share.putExtra(Intent.EXTRA_STREAM, uri);
                                share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.link) + PreferencesUtil.recuperarPreference(activity, "pacote_novo"));
                                activity.startActivity(Intent.createChooser(share, context.getString(R.string.compartilhar)));
                                FimDialogOK();
                            } else {

                                Log.e("dir.exists(): ", "Nao existe");

                                DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                        .setLink(Uri.parse(modelList.get(position).getLink_Arquivo()))
                                        .setDomainUriPrefix("https://links.example")
                                        .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                                        .buildDynamicLink();

                                Uri dynamicLinkUri = dynamicLink.getUri();

                                Log.e("LINK: ", dynamicLinkUri.toString());


                                FirebaseDynamicLinks.getInstance().createDynamicLink()
                                        .setLongLink(dynamicLinkUri)
                                        .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                                        .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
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
                                                    // Error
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

            //MENU COMPARTILHAR - FIM

        }
    }


    /**
     * Shows the shared spinner dialog on the UI thread. The background thread only posts the work,
     * so the method can be called from any thread. Nothing is shown while
     * Chat_Reservado_Activity.instance is null, and the user can cancel the dialog.
     */
    public static void InicioDialog(){
        new Thread(new Runnable() {
            @Override
            public void run() {

                activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {

                        if (Chat_Reservado_Activity.instance != null) {
                            try {
                                // A new dialog is created on each call and replaces the previous
                                // reference, so the isShowing check below always sees a fresh,
                                // hidden dialog.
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
        }
        ).start();
    }

    /**
     * Dismisses the shared dialog on the UI thread if it is showing, and only while the chat
     * activity instance exists. If InicioDialog never created a dialog, pDialog is null, and the
     * exception is caught and ignored.
     */
    public static void FimDialogOK(){
        new Thread(new Runnable() {
            @Override
            public void run() {

                activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {


                        if (Chat_Reservado_Activity.instance != null) {
                            try {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }

                });

            }
        }
        ).start();
    }



    /**
     * Replaces & first, so the entities added next are not escaped a second time: "a<b & c"
     * becomes "a&lt;b &amp; c". Doing & last would turn &lt; into &amp;lt;. Null passes through as
     * null.
     */
    private static String escapeMarkup(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Parses with FROM_HTML_MODE_LEGACY on API 24 and later, and with the one-argument form on
     * older versions, which that flag matches.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }


    /**
     * Sets the static context, activity and an empty list for every instance, and keeps the image
     * loader per instance. It then sets a permit-all StrictMode thread policy on the calling
     * thread. When that is the main thread, the disk reads, MediaPlayer.prepare and bitmap
     * decoding in onBindViewHolder run there without policy violations.
     */
    public CustomAdapter_Chat_Reservado_RecicleView2(Context context, AppCompatActivity activity, ImageLoader imageLoader) {

        CustomAdapter_Chat_Reservado_RecicleView2.context = context;
        modelList = new ArrayList<>(0);
        CustomAdapter_Chat_Reservado_RecicleView2.activity = activity;
        this.imageLoader = imageLoader;

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        try {
            // Both calls only request a garbage collection, which the runtime may ignore.
            System.gc();
        } catch (Exception ignored) {
        }
        try {
            Runtime.getRuntime().gc();
        } catch (Exception ignored) {
        }

        try {

            // Fills the sixteen code points. getEmojiByUnicode turns each into a string for the
            // exact-match size test in onBindViewHolder.
            emogi = new int[16];
        emogi[0] = 0x2764;emogi[1] = 0x1F49B;emogi[2] = 0x1F49A;emogi[3] = 0x1F499;emogi[4] = 0x1F49C;emogi[5] = 0x1F494;
        emogi[6] = 0x1F441;emogi[7] = 0x1F440;emogi[8] = 0x1F444;emogi[9] = 0x1F595;emogi[10] = 0x1F44D;emogi[11] = 0x1F918;
        emogi[12] = 0x1F44A;emogi[13] = 0x270C;emogi[14] = 0x1F44C;emogi[15] = 0x1F60D;
        } catch (Exception ignored) {}

    }



    /**
     * Character.toChars returns one char for code points up to 0xFFFF and a surrogate pair above
     * that, so the string has length 1 or 2.
     */
    public String getEmojiByUnicode(int unicode) {

        return new String(Character.toChars(unicode));
    }


    /**
     * Any type other than TYPE_ENVIADAS or TYPE_RECEBIDAS is treated as an ad row.
     */
    @Override
    public int getItemViewType(int position) {
        if (modelList.get(position).getType() == TYPE_ENVIADAS){
            return TYPE_ENVIADAS;
        } else if (modelList.get(position).getType() == TYPE_RECEBIDAS){
            return TYPE_RECEBIDAS;
        } else {
            return TYPE_ANUNCIO;
        }
    }

    /**
     * Inflates the sent, received or native-ad layout with attachToRoot false, because
     * RecyclerView attaches row views itself. All three are wrapped in Holder_Mensagens.
     */
    @NonNull
    @Override
    public Holder_Mensagens onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {//cria uma nova visualizacao
        //infla a visualizacao a partir do layout XML

        if (viewType == TYPE_ENVIADAS){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_chat_reser_enviada, parent, false);
            return new Holder_Mensagens(itemView);
        } else if (viewType == TYPE_RECEBIDAS){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_chat_reser_recebida, parent, false);
            return new Holder_Mensagens(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_anuncio_nativo, parent, false);
            return new Holder_Mensagens(itemView);
        }
    }




    /**
     * Returns true at the first char that falls in one of the listed ranges or values, and false
     * for an empty string. A high surrogate (0xD800 to 0xDBFF) is combined with the next char into
     * a code point. For example, 0xD834 followed by 0xDD1E gives 0x34*0x400 + 0x11E + 0x10000 =
     * 0x1D11E, which lies inside 0x1D000 to 0x1F77F and so counts.
     */
    private boolean containsIllegalCharacters(String toExamine) {
        for (int i = 0; i < toExamine.length(); i++) {
            char ch = toExamine.charAt(i);
            if (ch >= 0xd800 && ch <= 0xdbff) {
                char nextCh = toExamine.charAt(i + 1);
                int uc = ((ch - 0xd800) * 0x400) + (nextCh - 0xdc00) + 0x10000;
                if (uc >= 0x1d000 && uc <= 0x1f77f) {
                    return true;
                }
            } else if (Character.isHighSurrogate(ch)) {
                char nsm = toExamine.charAt(i + 1);
                if (nsm == 0x20e3) {
                    return true;
                }
            } else if (ch >= 0x2100 && ch <= 0x27ff) {
                return true;
            } else if (ch >= 0x2b05 && ch <= 0x2b07) {
                return true;
            } else if (ch >= 0x2934 && ch <= 0x2935) {
                return true;
            } else if (ch >= 0x3297 && ch <= 0x3299) {
                return true;
            } else if (ch == 0xa9 || ch == 0xae || ch == 0x303d || ch == 0x3030
                    || ch == 0x2b55 || ch == 0x2b1c
                    || ch == 0x2b1b
                    || ch == 0x2b50) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns 0 while modelList is null.
     */
    @Override
    public int getItemCount() {//retorna o tamanho total de nossa lista
        return modelList != null ? modelList.size() : 0;
    }


    public Object getItem(int i)
    {
        return modelList.get(i);
    }


    /**
     * Appends the item and notifies only the new last row, so existing rows are not rebound.
     */
    public void insertItem(Mensagens item)
    {
        modelList.add(item);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Inserts at p without notifying the adapter, so the RecyclerView learns of the row only
     * through a later notify call.
     */
    public void insertItemPosition(int p, Mensagens item)
    {
        modelList.add(p, item);
    }

    /**
     * After the removal, notifyItemRangeChanged from the removed position to the new size rebinds
     * the shifted rows, whose click handlers had captured their old positions. Example: removing 3
     * of 10 items notifies the range (3, 9). An out-of-range position throws inside the try and is
     * ignored.
     */
    public void removerItem(int position) {//EXCLUIR FRASE CHAT
        try {
            modelList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, modelList.size());
        }catch (Exception ignored){}
    }



    /**
     * Shows the dialog, then queues a POST. Only a JSON reply whose "resposta" field trims to "ok"
     * removes the row locally. Every outcome ends in FimDialogOK: success, any other or
     * unparseable reply, and network errors. Each also shows a snackbar while the chat activity
     * exists.
     */
    public void ExcluirMensagem(final int posicao, final String id_destino, final String id_cadastro, final String id_mensagem, final String fcm, final View v) {
        InicioDialog();
        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://api.example/service/excluir_reservado_111.php",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        String resposta = null;
                        try {
                            // A reply that is not JSON or has no "resposta" field leaves resposta
                            // null, which sends it to the error branch.
                            JSONObject jObject = new JSONObject(response);
                            resposta = jObject.getString("resposta");

                        } catch (JSONException e) {
                            resposta = null;
                            e.printStackTrace();
                        }
                        if (resposta != null && resposta.trim().equals("ok")) {

                            removerItem(posicao);
                            FimDialogOK();

                            if (Chat_Reservado_Activity.instance != null) {
                                SnackBar.SnackNull(activity, v, activity.getString(R.string.mensagem_excluida));
                            }


                        } else {
                            if (Chat_Reservado_Activity.instance != null) {
                                SnackBar.SnackNull(activity, v, activity.getString(R.string.erroSistema));
                            }
                            FimDialogOK();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (Chat_Reservado_Activity.instance != null) {
                    SnackBar.SnackNull(activity, v, activity.getString(R.string.erro_servidor));
                }
                FimDialogOK();
            }
        }
        ) {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null keys and values, so fcm must not be null. The three ids
                // are trimmed, so they must not be null either.
                Map<String, String> params = new Hashtable<String, String>();

                params.put("id_cadastro", id_cadastro.trim());
                params.put("id_destino", id_destino.trim());
                params.put("id_mensagem", id_mensagem.trim());
                params.put("fcm_destino", fcm);

                return params;
            }

        };

        // The request is queued only while Chat_Reservado_Activity.instance exists.
        if (Chat_Reservado_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(strRequest);
        }
    }

    /**
     * Tells a new track from a toggle of the current one by comparing "posicao", written by the
     * tap handler, with "posicao2", the last id handled ("a" when absent). Example: tapping
     * message 15 after 12 gives different ids, so the running player is stopped, its seek callback
     * removed, the new bar and buttons stored, and PlayNovo starts arq. Tapping 15 again matches,
     * so PausePlay toggles it. If no player exists on a repeat tap, PlayNovo starts one.
     */
    public void teste(File arq, SeekBar se, TextView mTextView) {

        // posi must not be null. Every tap handler writes "posicao" before calling teste.
        String posi = PreferencesUtil.recuperarPreference(context, "posicao");
        if (!posi.equals(PreferencesUtil.recuperarPreference(context, "posicao2") != null ? PreferencesUtil.recuperarPreference(context, "posicao2") : "a")) {
            PreferencesUtil.gravarPreference(context, "posicao2", posi);
            if (MediaPlayer_Util.player != null && MediaPlayer_Util.player.isPlaying()) {
                Stop();
                MediaPlayer_Util.seekHandler.removeCallbacks(MediaPlayer_Util.run);
            } else {
                if (MediaPlayer_Util.player != null) {
                    Stop();
                    MediaPlayer_Util.seekHandler.removeCallbacks(MediaPlayer_Util.run);
                }
            }

            // Stop has already reset the previous row, so bar3, pause2 and play2 now take this
            // row's views for the next Stop.
            bar3 = se;
            pause2 = pause;
            play2 = play;
            MediaPlayer_Util.PlayNovo(context, arq, se, mTextView, play, pause);
        } else {
            PreferencesUtil.gravarPreference(context, "posicao2", posi);
            if (MediaPlayer_Util.player != null) {
                MediaPlayer_Util.PausePlay(se, mTextView, play, pause);
            } else {
                MediaPlayer_Util.PlayNovo(context, arq, se, mTextView, play, pause);

                if (pause2 == null) {
                    pause2 = pause;
                }
                if (play2 == null) {
                    play2 = play;
                }
            }
        }
    }

    /**
     * Stops the shared player and puts the last started row back in its idle state. bar3, or bar2
     * when bar3 is null, goes to 0 and is disabled, pause is hidden and play is shown.
     * MediaPlayer_Util.player must be non-null; teste checks this before calling.
     */
    public static void Stop() {
        MediaPlayer_Util.player.stop();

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
     * Asks the server to delete a video message whose link was not found during download. Both
     * listeners are empty, so the result is never reported. The room and user ids come from
     * preferences when Volley builds the request body, and the request is tagged
     * "Volley_Chat_Reservado" in the queue.
     */
    private void ExcluirVideo_Falha(final int pos) {
        // O id e lido agora, antes de o item sair da lista
        final String id_mensagem = modelList.get(pos).getId().trim().trim();
        StringRequest strRequest = new StringRequest(Request.Method.POST, "https://api.example/service/excluir_mensagem_111.php",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_sala", PreferencesUtil.recuperarPreference(context, "nome_sala").trim());
                params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                params.put("id_mensagem", id_mensagem);
                return params;
            }

        };

        if (Chat_Reservado_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(strRequest, "Volley_Chat_Reservado");
        }
    }


    /**
     * An inner class, so its task can call the adapter's ExcluirVideo_Falha and removerItem when a
     * download finds nothing.
     */
    class Downloads {
        /**
         * Downloads link into file on a background AsyncTask. While it runs, the DonutProgress
         * ring replaces the download icon and label. On success the row switches to its play
         * state. On a not-found link, the message is deleted on the server and removed from the
         * list.
         */
        @SuppressLint("StaticFieldLeak")
        public void Download(final Context context, final String link, final File file,
                             final ImageView img_dow, final TextView txt_baixar, final DonutProgress pg_dow, final ImageView play,
                             final LinearLayout linear, final TextView txt_duracao, final int pos) {



            // The views are switched only while the chat activity exists. The task below runs
            // either way.
            if (Chat_Reservado_Activity.instance != null) {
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



            new AsyncTask<Void, Integer, String>() {
                @Override
                protected void onProgressUpdate(Integer... progress) {


                    super.onProgressUpdate(progress);

                    if (Chat_Reservado_Activity.instance != null) {

                        // The ring's maximum is set to 100 to match the percentages published by
                        // doInBackground.
                        pg_dow.setMax(100);
                        pg_dow.setProgress(progress[0]);
                    }
                }

                @Override
                protected String doInBackground(Void... params) {

                    InputStream input = null;
                    OutputStream output = null;
                    try {
                        URL url = new URL(link);
                        // This first connection is used only to read the content length. The data
                        // is read from a second stream opened by url.openStream.
                        URLConnection connection = url.openConnection();
                        connection.connect();
                        // this will be useful so that you can show a typical 0-100% progress bar
                        int fileLength = connection.getContentLength();

                        // download the file
                        input = new BufferedInputStream(url.openStream());

                        // Records the target file in the static arquivo field.
                        arquivo = file;

                        output = new FileOutputStream(file);

                        // Copies in 1 KB chunks.
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // publishing the progress....
                            // After this onProgressUpdate will be called
                            if (fileLength > 0) {
                                // The percentage is computed in long to avoid int overflow: 512000
                                // of 2048000 bytes gives 51200000 / 2048000 = 25. When the server
                                // sends no length (-1) or 0, no progress is published.
                                publishProgress((int) ((total * 100) / fileLength));
                            }

                            // writing data to file
                            output.write(data, 0, count);
                        }

                        // flushing output
                        output.flush();

                        // closing streams
                        output.close();
                        input.close();


                    } catch (Exception e) {
                        // Any failure deletes the partial file, so onPostExecute sees no file and
                        // shows the download controls again. "nao_encontrado" is returned only
                        // when the input stream never opened and the error was a
                        // FileNotFoundException, which HttpURLConnection raises for statuses such
                        // as 404. Other failures return null.
                        file.delete();
                        if (input == null && e instanceof FileNotFoundException) {
                            return "nao_encontrado";
                        }
                    } finally {
                        // Diversas.fechar receives both streams on every path, including when one
                        // of them is still null.
                        Diversas.fechar(output, input);
                    }

                    return null;


                }

                @Override
                protected void onPostExecute(String result) {
                    // Success is judged by whether the file exists, not by the returned result.
                    if (file.exists()) {

                        if (Chat_Reservado_Activity.instance != null) {
                            // The reset inside this check runs only while the download container
                            // is still visible. It hides the container and restores the icon,
                            // label and a zeroed ring for the next time it is shown.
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

                        // Diversas.refreshGallery receives the saved file and the context.
                        Diversas.refreshGallery(file, context);

                        try {
                            txt_duracao.setText(Diversas.getDuracaoFile(context,file));
                            txt_duracao.setVisibility(View.VISIBLE);
                        }catch (Exception ignored){

                            Log.e("Duracao","erro: "+ignored);
                        }

                        // The play handler checks the file again at tap time, then opens FullVideo
                        // with the absolute path and "local" as its type.
                        play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (file.exists()) {
                                    if (Diversas.isFileExists(file.getAbsolutePath())) {
                                        try {
                                            Intent intent = new Intent(context, FullVideo.class);
                                            intent.putExtra("link", file.getAbsolutePath());
                                            intent.putExtra("tipo", "local");
                                            context.startActivity(intent);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }
                        });



                    } else {

                        if (Chat_Reservado_Activity.instance != null) {
                            img_dow.setVisibility(View.VISIBLE);
                            pg_dow.setVisibility(View.GONE);
                            txt_baixar.setVisibility(View.VISIBLE);
                            pg_dow.setProgress(0);

                            // A non-null result means the link was not found. ExcluirVideo_Falha
                            // runs before removerItem because it reads the message at pos. Other
                            // failures only reset the controls, so the user can tap download
                            // again.
                            if (result != null) {
                                ExcluirVideo_Falha(pos);
                                removerItem(pos);
                            }
                        }                    }


                }

            }.execute(null, null, null);

        }
    }




}
