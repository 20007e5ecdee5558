/*
 * Binds a RecyclerView list of gallery video messages. Each item is a native ad slot, a video
 * entry with a thumbnail, or a placeholder entry, and each row gets its actions wired here. For a
 * video row, onBindViewHolder loads the poster's avatar and thumbnail, checks whether the clip is
 * already on external storage, and then offers either FullVideo playback or a download through the
 * inner Downloads task. Row buttons start Volley POSTs for delete, block, report and report
 * removal, each bracketed by InicioDialog and FimDialog. UI follow-ups run only while
 * Lista_Galeria_Videos_Activity.instance is non-null. The list, context, activity and recipient
 * fields are static, so every instance shares them and each constructor call or nick tap
 * overwrites them.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Carrega_Imagens;
import br.beldabex.Carrega_Videos;
import br.beldabex.Chat_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.Dialog_Enviar_Mensagem;
import br.beldabex.FullVideo;
import br.beldabex.Lista_Galeria_Videos_Activity;
import br.beldabex.R;

import classes.diversas.holders.Holder_Galeria_Lista_Videos;
import classes.diversas.model.Lista_Imagens;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Diversas;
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
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import dmax.dialog.SpotsDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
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
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row types come from each Lista_Imagens item's getType value. Positions index modelList directly,
 * so the insert and remove helpers must keep the list and the adapter notifications in step.
 */
public class CustomAdapter_Galeria_Videos_RecicleView extends RecyclerView.Adapter<Holder_Galeria_Lista_Videos> {

    /**
     * Recipient details are copied from the tapped row just before enviarMensagem, enviarArquivo
     * or enviarVideo runs. Those Runnables read these static fields, not the row, so the fields
     * must be assigned first.
     */
    private static String Foto;
    private static String Nick;
    private static String Id;
    private static String Status_Perfil;
    private static String Reservado;
    private static String FCM_DESTINO;
    /**
     * Holds the report text that Denuncia_Arquivo sends as the denuncia parameter.
     * Denunciar_Arquivo resets it to an empty string at the start of every report flow.
     */
    public static String Denuncia;

    /**
     * View-type codes matched against Lista_Imagens.getType(). getItemViewType maps any value
     * other than 0 or 2 to TYPE_SEM_FOTO.
     */
    public static final int TYPE_COM_FOTO = 0;
    public static final int TYPE_SEM_FOTO = 1;
    public static final int TYPE_ANUNCIO = 2;

    /**
     * Last raw body received by the report-check, report-submit and report-removal callbacks.
     */
    static String retorno;
    /**
     * Request slots reused by the report check, report submission, report removal and block calls.
     * Only postRequest is cancelled before being replaced.
     */
    static StringRequest postRequest, postRequest2, postRequest3, postRequest4;

    /**
     * Ad view of the most recently bound ad row; each ad bind overwrites it.
     */
    public static NativeExpressAdView adView_1_Galeria;
    private static String LOG_TAG = "ADS VIDEO";

    VideoController mVideoController;

    static View v;
    /**
     * Owner id used as the prefix of a local video file name. It is recomputed before every path
     * is built, so its previous value never matters.
     */
    static String id_local_video;
    private ImageLoader imageLoader;
    /**
     * Backing list shared by all adapter instances. The constructor swaps in a new empty list,
     * which drops whatever an earlier instance held.
     */
    public static ArrayList<Lista_Imagens> modelList;
    /**
     * Static, so the constructor's assignment replaces the context used by every instance,
     * including callbacks still pending from older ones.
     */
    static Context context;
    private SpotsDialog pDialog;
    private static AppCompatActivity activity;

    /**
     * Stores the collaborators in the static fields, relaxes the main-thread policy, and requests
     * garbage collection. Exceptions from the collection requests are ignored.
     */
    public CustomAdapter_Galeria_Videos_RecicleView(Context context, AppCompatActivity a, ImageLoader imageLoader) {

        this.context = context;
        this.modelList = new ArrayList<>(0);
        this.activity = a;
        this.imageLoader = imageLoader;


        // permitAll stops StrictMode from penalising disk and network work on the main thread.
        // isFileExists and the canonical-path checks run during binding on that thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        try {
            System.gc();
        } catch (Exception e) {
        }

        try {
            Runtime.getRuntime().gc();
        } catch (Exception e) {
        }

    }

    /**
     * Type 2 yields TYPE_ANUNCIO and type 0 yields TYPE_COM_FOTO. Every other value, for example
     * 5, falls through to TYPE_SEM_FOTO.
     */
    @Override
    public int getItemViewType(int position) {

        return (modelList.get(position).getType() != TYPE_ANUNCIO) ? (modelList.get(position).getType() == TYPE_COM_FOTO) ? TYPE_COM_FOTO : TYPE_SEM_FOTO : TYPE_ANUNCIO;
    }


    /**
     * Ad rows inflate lista_anuncio_nativo. Both video types share lista_galeria_videos and differ
     * only in what onBindViewHolder shows or hides.
     */
    @NonNull
    @Override
    public Holder_Galeria_Lista_Videos onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ANUNCIO) {
            return new Holder_Galeria_Lista_Videos(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lista_anuncio_nativo, viewGroup, false));
        } else if (viewType == TYPE_COM_FOTO) {
            return new Holder_Galeria_Lista_Videos(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lista_galeria_videos, viewGroup, false));
        } else {

            return new Holder_Galeria_Lista_Videos(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lista_galeria_videos, viewGroup, false));
        }


    }

    /**
     * Highest position animated so far. setAnimation only animates positions above it, so
     * scrolling back up does not replay the scale-in.
     */
    private int lastPosition = -1;

    /**
     * Binds a row by its item's type. Ad rows load an ad; video rows get avatar, thumbnail, date,
     * nick action, playback or download state, and moderation buttons; placeholder rows hide most
     * controls. Click listeners capture position as it was at bind time and read modelList at that
     * index when tapped.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull Holder_Galeria_Lista_Videos holder, int position) {

        if (modelList.get(position).getType() == TYPE_ANUNCIO) {

            try {
                // Every bind of an ad row requests a fresh ad and sets video options that start
                // any video creative muted.
                adView_1_Galeria = holder.mAdView;

                AdRequest adRequest = new AdRequest.Builder().build();
                adView_1_Galeria.loadAd(adRequest);
                VideoOptions videoOptions = new VideoOptions.Builder()
                        // Start all videos muted
                        .setStartMuted(true)
                        .build();
                adView_1_Galeria.setVideoOptions(videoOptions);

                // The controller reports video events of the loaded ad; its end-of-playback
                // callback only logs.
                mVideoController = adView_1_Galeria.getVideoController();

                // Set a controller object for video events
                mVideoController.setVideoLifecycleCallbacks(
                        new VideoController.VideoLifecycleCallbacks() {
                            @Override
                            public void onVideoEnd() {
                                Log.d(LOG_TAG, "Video playback is finished.");
                                super.onVideoEnd();
                            }
                        });

                // Logs whether the loaded ad carries a video asset, using the controller obtained
                // above.
                adView_1_Galeria.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mVideoController.hasVideoContent()) {
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                        } else {
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                        }
                    }
                });

                // Reveals the ad view once an ad arrives. Load failures and the open, close and
                // leave events only log, so a failed slot keeps whatever visibility the layout
                // gives it.
                adView_1_Galeria.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("adView_1", "onAdLoaded()");
                        holder.mAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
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
            } catch (Exception e) {
            }


        } else {

        if (modelList.get(position).getType() == TYPE_COM_FOTO) {


            // The thumbnail URI is the video link with its extension swapped for .png: a link
            // ending /v/clip.mp4 becomes /v/clip.png. With no dot, or a dot only at index 0, it
            // stays null and the thumbnail load receives a null URI.
            String link_miniatura = null;

            String str_Teste = ".";
            //LOCALIZA NA STRING A POSIÇÃO QUE CONTEM O PONTO .
            int index_teste_ext = modelList.get(position).getLink().trim().lastIndexOf(str_Teste);
            //SE FOR MAIOR QUE ZERO SIGNIFICA QUE A STRING É VÁLIDA;
            if (index_teste_ext > 0) {
                link_miniatura = modelList.get(position).getLink().trim().substring(0, index_teste_ext) + ".png";

            }


            SimpleDateFormat sdf2;
            SimpleDateFormat sdf1;

            Date dt1 = null;


            // A profile link equal to the server's default picture means the user has no photo. In
            // that case a letter avatar is drawn instead of loading the image.
            if (!modelList.get(position).getLink_Perfil().equals("http://app-server.example/servidor/imagens_perfil/perfil.jpg")) {


                // With a real photo, the image view replaces the letter badge, and the badge is
                // hidden so recycled holders do not show both.
                holder.img_perfil.setVisibility(View.VISIBLE);
                holder.img_nick.setVisibility(View.GONE);



                try {
                    // The avatar spinner shows while loading and hides on success, failure or
                    // cancel. Exceptions and OutOfMemoryError from the loader are swallowed,
                    // leaving the view as it was.
                    imageLoader.displayImage(modelList.get(position).getLink_Perfil().trim(), holder.img_perfil, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.pg_bar_perfil.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.pg_bar_perfil.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.pg_bar_perfil.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            holder.pg_bar_perfil.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception | OutOfMemoryError e) {
                }


            } else {
                // img_nick stays INVISIBLE until the drawable is built. An empty nick makes
                // substring(0, 1) throw; the exception is swallowed and the avatar stays
                // invisible.
                holder.pg_bar_perfil.setVisibility(View.GONE);
                holder.img_nick.setVisibility(View.INVISIBLE);

                try {


                    final String letra = modelList.get(position).getNick().trim().toString().substring(0, 1);
                    // Builds a round badge showing the nick's first letter, upper-cased and bold,
                    // in white on the colour Diversas.RetornaCor returns for the poster's id.
                    TextDrawable drawable = TextDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT)
                            .fontSize(30)
                            .bold()
                            .toUpperCase()
                            .endConfig()
                            .buildRound(letra, Diversas.RetornaCor(context, modelList.get(position).getId_Cadastro()));
                    holder.img_nick.setImageDrawable(drawable);
                    holder.img_nick.setVisibility(View.VISIBLE);


                } catch (Exception e) {
                }


            }


            try {

                // The thumbnail spinner mirrors the avatar one: visible from the start of the load
                // until any terminal callback.
                imageLoader.displayImage(link_miniatura, holder.foto, new ImageLoadingListener() {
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

                // Removes any memory-cache entry stored under the thumbnail URI right after the
                // load is requested.
                MemoryCacheUtils.removeFromCache(link_miniatura, imageLoader.getMemoryCache());

            } catch (Exception | OutOfMemoryError e) {


            }


            // The server timestamp is parsed as yyyy-MM-dd HH:mm:ss and shown as dd-MM-yyyy
            // HH:mm:ss, which moves the day to the front and the year to the end. A ParseException
            // is only printed.
            String html_string = modelList.get(position).getData();
            sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                dt1 = sdf1.parse(html_string);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            html_string = sdf2.format(dt1);

            holder.data.setText(html_string);
            holder.nick.setText(modelList.get(position).getNick());

            // Tapping the nick opens a private-contact screen for the poster, chosen by the
            // nome_sala preference. Rooms 8 and 9 do nothing for Sexo 1 and 2 respectively, room 7
            // opens the image sender, room 18 the video sender, and any other room the message
            // dialog. When a uf preference exists, each room code also matches itself followed by
            // uf, e.g. 7X for uf X.
            holder.nick.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {

                    if (PreferencesUtil.recuperarPreference(context, "uf") != null) {

                        if (Chat_Activity.Sexo != null && Chat_Activity.Sexo.equals("1") && PreferencesUtil.recuperarPreference(activity, "nome_sala") != null && (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("8") || PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("8" + PreferencesUtil.recuperarPreference(context, "uf").trim()))) {

                            // sala restrita: nenhuma ação

                        } else if (Chat_Activity.Sexo != null && Chat_Activity.Sexo.equals("2") && PreferencesUtil.recuperarPreference(activity, "nome_sala") != null && (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("9") || PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("9" + PreferencesUtil.recuperarPreference(context, "uf").trim()))) {

                            // sala restrita: nenhuma ação

                        } else if (PreferencesUtil.recuperarPreference(context, "nome_sala").trim().equals("7") || PreferencesUtil.recuperarPreference(context, "nome_sala").trim().equals("7" + PreferencesUtil.recuperarPreference(context, "uf").trim())) {

                            // Taps on one's own rows do nothing; ownership is decided by comparing
                            // trimmed ids. A profile status of exc marks a disabled account and
                            // only shows a toast.
                            if (!modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {


                                if (!modelList.get(position).getStatus_Perfil().equals("exc")) {
                                    // The static recipient fields must be filled before the
                                    // Runnable runs, because it reads them rather than the row.
                                    Foto = modelList.get(position).getLink_Perfil().trim();
                                    Nick = modelList.get(position).getNick().trim();
                                    Id = modelList.get(position).getId_Cadastro().trim();
                                    Reservado = modelList.get(position).getReser().trim();
                                    FCM_DESTINO = modelList.get(position).getFcm();
                                    enviarArquivo().run();
                                } else {
                                    Toast.makeText(context, context.getString(R.string.conta_desativada), Toast.LENGTH_SHORT).show();

                                }

                            }
                        } else if (PreferencesUtil.recuperarPreference(context, "nome_sala").trim().equals("18") || PreferencesUtil.recuperarPreference(context, "nome_sala").trim().equals("18" + PreferencesUtil.recuperarPreference(context, "uf").trim())) {

                            if (!modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {


                                if (!modelList.get(position).getStatus_Perfil().equals("exc")) {
                                    Foto = modelList.get(position).getLink_Perfil().trim();
                                    Nick = modelList.get(position).getNick().trim();
                                    Id = modelList.get(position).getId_Cadastro().trim();
                                    Reservado = modelList.get(position).getReser().trim();
                                    FCM_DESTINO = modelList.get(position).getFcm();
                                    enviarVideo().run();
                                } else {
                                    Toast.makeText(context, context.getString(R.string.conta_desativada), Toast.LENGTH_SHORT).show();

                                }

                            }
                        } else {

                            if (!modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {


                                // The message path also carries Status_Perfil and, unlike the file
                                // and video paths, does not test for the exc status.
                                Foto = modelList.get(position).getLink_Perfil().trim();
                                Nick = modelList.get(position).getNick().trim();
                                Id = modelList.get(position).getId_Cadastro().trim();
                                Status_Perfil = modelList.get(position).getStatus_Perfil().trim();
                                Reservado = modelList.get(position).getReser().trim();
                                FCM_DESTINO = modelList.get(position).getFcm();
                                enviarMensagem().run();
                            }

                        }
                    } else if ((Chat_Activity.Sexo.equals("1") && PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("8")) || (Chat_Activity.Sexo.equals("2") && PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("9"))) {

                        // sala restrita: nenhuma ação

                    } else if (PreferencesUtil.recuperarPreference(context, "nome_sala").trim().equals("7")) {

                        if (!modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {


                            if (!modelList.get(position).getStatus_Perfil().equals("exc")) {
                                Foto = modelList.get(position).getLink_Perfil().trim();
                                Nick = modelList.get(position).getNick().trim();
                                Id = modelList.get(position).getId_Cadastro().trim();
                                Reservado = modelList.get(position).getReser().trim();
                                FCM_DESTINO = modelList.get(position).getFcm();
                                enviarArquivo().run();
                            } else {
                                Toast.makeText(context, context.getString(R.string.conta_desativada), Toast.LENGTH_SHORT).show();

                            }

                        }
                    } else if (PreferencesUtil.recuperarPreference(context, "nome_sala").trim().equals("18")) {

                        if (!modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {


                            if (!modelList.get(position).getStatus_Perfil().equals("exc")) {
                                Foto = modelList.get(position).getLink_Perfil().trim();
                                Nick = modelList.get(position).getNick().trim();
                                Id = modelList.get(position).getId_Cadastro().trim();
                                Reservado = modelList.get(position).getReser().trim();
                                FCM_DESTINO = modelList.get(position).getFcm();
                                enviarVideo().run();
                            } else {
                                Toast.makeText(context, context.getString(R.string.conta_desativada), Toast.LENGTH_SHORT).show();

                            }

                        }
                    } else {

                        if (!modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {


                            if (!modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {
                                Foto = modelList.get(position).getLink_Perfil().trim();
                                Nick = modelList.get(position).getNick().trim();
                                Id = modelList.get(position).getId_Cadastro().trim();
                                Status_Perfil = modelList.get(position).getStatus_Perfil().trim();
                                Reservado = modelList.get(position).getReser().trim();
                                FCM_DESTINO = modelList.get(position).getFcm();
                                enviarMensagem().run();
                            }

                        }

                    }


                }
            });

            // The link may embed the uploader's local path after a marker made of the current
            // user's id_cadastro, the room and _p_1x_. index > 0 means the marker appears
            // somewhere after the first character of the link.
            final int index = modelList.get(position).getLink().trim().indexOf(PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala") + "_p_1x_");
            if (index > 0) {
                // Takes everything after the marker and restores path characters: 1_z_0 becomes /
                // and 0_w_1 becomes a space. With id 42 and room 7 the marker is 427_p_1x_, and a
                // tail of abc1_z_0clip0_w_1a.mp4 yields abc/clip a.mp4.
                String caminho_marshmallow_Up1 = modelList.get(position).getLink().trim().substring(index + ((PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala")).trim().length()) + ("_p_1x_").trim().length(), modelList.get(position).getLink().trim().length()).replace("1_z_0", "/").replace("0_w_1", " ");
                Log.e("caminho1", "caminho1: " + caminho_marshmallow_Up1);

                // The decoded path is used only if it canonically resolves under external storage
                // and the file can be opened for reading. Otherwise the conventional download path
                // is checked next.
                if (isInsideExternalStorage(caminho_marshmallow_Up1) && isFileExists(caminho_marshmallow_Up1)) {

                    try {
                        // A failure reading the duration is logged and leaves txtDuracao as the
                        // recycled holder had it.
                        holder.txtDuracao.setText(Diversas.getDuracaoFile(context, new File(caminho_marshmallow_Up1)));
                        holder.txtDuracao.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Log.e("Duracao", "erro: " + e);
                    }
                    holder.play_video.setVisibility(View.VISIBLE);
                    holder.linear_dow.setVisibility(View.GONE);


                    // Plays the uploader's original local file in FullVideo, flagged with tipo
                    // local.
                    holder.play_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final Intent intent = new Intent(context, FullVideo.class);
                            intent.putExtra("link", caminho_marshmallow_Up1);
                            intent.putExtra("tipo", "local");
                            context.startActivity(intent);

                        }
                    });


                } else {


                    // Picks the id that prefixes the local file name. The current user's id is
                    // used when the row owner id equals id_cadastro joined with nome_sala;
                    // otherwise the row owner's trimmed id is used.
                    if (modelList.get(position).getId_Cadastro().trim().equals((PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala")).trim())) {
                        id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro");

                    } else {

                        id_local_video = modelList.get(position).getId_Cadastro().trim();

                    }


                    // Conventional download path: external root, then app_name, then app_name plus
                    // the videos string, then owner_itemId_room.mp4. For owner 42, item 100 and
                    // room 7 the file is 42_100_7.mp4. The download button writes to this same
                    // path, so a finished download is found here on the next bind.
                    final File SDCardRoot = Environment.getExternalStorageDirectory().getAbsoluteFile();
                    final File dir_Imagens = new File(SDCardRoot, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.videos) + File.separator + id_local_video + "_" + modelList.get(position).getId() + "_" + PreferencesUtil.recuperarPreference(context, "nome_sala") + ".mp4");

                    final String caminho_marshmallow_Up2 = dir_Imagens.getAbsolutePath();
                    Log.e("caminho2", "caminho2: " + caminho_marshmallow_Up2);


                    if (isFileExists(caminho_marshmallow_Up2)) {


                        try {
                            holder.txtDuracao.setText(Diversas.getDuracaoFile(context, dir_Imagens));
                            holder.txtDuracao.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Log.e("Duracao", "erro: " + e);
                        }
                        holder.play_video.setVisibility(View.VISIBLE);
                        holder.linear_dow.setVisibility(View.GONE);

                        holder.play_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                try {


                                    final Intent intent = new Intent(context, FullVideo.class);
                                    intent.putExtra("link", caminho_marshmallow_Up2);
                                    intent.putExtra("tipo", "local");
                                    context.startActivity(intent);


                                } catch (Exception e) {
                                }


                            }
                        });


                    } else {

                        // Not yet on disk: hide play and duration, reset the progress ring to 0
                        // and hidden, and show the download icon, label and container.
                        holder.play_video.setVisibility(View.GONE);
                        holder.txtDuracao.setVisibility(View.GONE);

                        holder.pg_dow.setProgress(0);
                        holder.pg_dow.setVisibility(View.GONE);
                        holder.img_dow.setVisibility(View.VISIBLE);

                        holder.linear_dow.setVisibility(View.VISIBLE);
                        holder.txtBaixar.setVisibility(View.VISIBLE);

                    }


                }


            } else {

                // Without the embedded marker, the own-row test compares the plain ids instead of
                // id_cadastro joined with the room.
                if (modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {
                    id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro");

                } else {

                    id_local_video = modelList.get(position).getId_Cadastro().trim();

                }


                final File SDCardRoot = Environment.getExternalStorageDirectory().getAbsoluteFile();
                final File dir_Imagens = new File(SDCardRoot, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.videos) + File.separator + id_local_video + "_" + modelList.get(position).getId() + "_" + PreferencesUtil.recuperarPreference(context, "nome_sala") + ".mp4");

                final String caminho_marshmallow_Up2 = dir_Imagens.getAbsolutePath();
                Log.e("caminho2", "caminho2: " + caminho_marshmallow_Up2);


                // Same decision as above: an existing file gets duration and play, a missing one
                // gets the download prompt.
                if (isFileExists(caminho_marshmallow_Up2)) {


                    try {
                        holder.txtDuracao.setText(Diversas.getDuracaoFile(context, dir_Imagens));
                        holder.txtDuracao.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Log.e("Duracao", "erro: " + e);
                    }
                    holder.play_video.setVisibility(View.VISIBLE);
                    holder.linear_dow.setVisibility(View.GONE);

                    holder.play_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            try {


                                final Intent intent = new Intent(context, FullVideo.class);
                                intent.putExtra("link", caminho_marshmallow_Up2);
                                intent.putExtra("tipo", "local");
                                context.startActivity(intent);


                            } catch (Exception e) {
                            }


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


            // The download target is recomputed at tap time with the same naming rule. Downloads
            // then drives this row's icon, label, ring, play button, container and duration, and
            // receives the captured position in case the video turns out to be gone.
            holder.img_dow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {
                        id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro");

                    } else {

                        id_local_video = modelList.get(position).getId_Cadastro().trim();

                    }


                    final File SDCardRoot = Environment.getExternalStorageDirectory().getAbsoluteFile();
                    final File dir_Imagens = new File(SDCardRoot, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.videos) + File.separator + id_local_video + "_" + modelList.get(position).getId() + "_" + PreferencesUtil.recuperarPreference(context, "nome_sala") + ".mp4");


                    new Downloads().Download_Lista_Video(context, modelList.get(position).getLink(), dir_Imagens, holder.img_dow, holder.txtBaixar, holder.pg_dow, holder.play_video, holder.linear_dow, holder.txtDuracao, position);


                }
            });

            // Moderation buttons start hidden on every bind, because recycled holders keep the
            // visibility of their previous row.
            holder.bt_excluir.setVisibility(View.GONE);
            holder.bt_bloquear.setVisibility(View.GONE);

            // Admins are stored as preferences adm_0 to adm_(cont_adm - 1); with cont_adm 3 the
            // loop checks adm_0, adm_1 and adm_2. Integer.valueOf throws NumberFormatException if
            // the stored count is not numeric.
            Boolean bExcluir_enviar = false;
            if (PreferencesUtil.recuperarPreference(context, "cont_adm") != null) {
                int cont_adm_andamento = Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_adm"));
                for (int i = 0; i < cont_adm_andamento; i++) {

                    if (PreferencesUtil.recuperarPreference(context, "id_cadastro").equals(PreferencesUtil.recuperarPreference(context, "adm_" + String.valueOf(i)))) {
                        bExcluir_enviar = true;
                    }

                }

                // A viewer found in the admin list sees both delete and block on every row.
                if (bExcluir_enviar) {

                    for (int i = 0; i < cont_adm_andamento; i++) {

                        if (PreferencesUtil.recuperarPreference(context, "id_cadastro").equals(PreferencesUtil.recuperarPreference(context, "adm_" + String.valueOf(i)))) {


                            holder.bt_excluir.setVisibility(View.VISIBLE);
                            holder.bt_bloquear.setVisibility(View.VISIBLE);
                        }


                    }
                }

                // Runs after the admin check and overrides it: rows posted by the viewer or by any
                // admin never show block or delete at this point.
                for (int i = 0; i < cont_adm_andamento; i++) {

                    if (modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim()) || (modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "adm_" + String.valueOf(i))))) {


                        holder.bt_bloquear.setVisibility(View.GONE);
                        holder.bt_excluir.setVisibility(View.GONE);
                    }


                }


            }


            // Owners can still delete their own rows, even after the loop above hid the button.
            if (modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {
                holder.bt_excluir.setVisibility(View.VISIBLE);
            }


            // Delete sends the row's message id and owner id. On a successful reply, the position
            // captured at bind time is the one removed.
            holder.bt_excluir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ExcluirVideo(modelList.get(position).getId().trim(), modelList.get(position).getId_Cadastro().trim(), position);

                }
            });

            // Block reads the row's owner id and FCM token from modelList when the request body is
            // built. Exceptions thrown while starting it are swallowed.
            holder.bt_bloquear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {


                        Bloquear(v, position, holder.bt_bloquear);
                    } catch (Exception e) {
                    }


                }
            });


        } else if (modelList.get(position).getType() == TYPE_SEM_FOTO) {


            // Placeholder rows show the raw, unformatted date string and a fixed no-image
            // drawable. Profile, block, delete and share are all hidden.
            holder.data.setText(modelList.get(position).getData());

            holder.foto.setImageDrawable(context.getResources().getDrawable(R.drawable.sem_imagem));


            holder.pg_bar.setVisibility(View.GONE);
            holder.bt_bloquear.setVisibility(View.GONE);
            holder.bt_excluir.setVisibility(View.GONE);
            holder.relative_perfil.setVisibility(View.GONE);
            holder.bt_compartilar.setVisibility(View.GONE);


        }

        // The share listener is attached for every non-ad row type, though placeholder rows keep
        // the button hidden. It prefers the uploader's local file, then the downloaded copy, then
        // a shortened Firebase dynamic link to the remote video.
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

                // The progress dialog stays up until FimDialog runs in the chosen branch,
                // including inside the asynchronous short-link callback.
                InicioDialog();


                // Uses the same marker and decoding as binding, so a share offers the uploader's
                // original file while it is still on disk.
                final int index = modelList.get(position).getLink().trim().indexOf(PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala") + "_p_1x_");
                if (index > 0) {
                    String caminho_marshmallow_Up1 = modelList.get(position).getLink().trim().substring(index + ((PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala")).trim().length()) + ("_p_1x_").trim().length(), modelList.get(position).getLink().trim().length()).replace("1_z_0", "/").replace("0_w_1", " ");
                    Log.e("caminho1", "caminho1: " + caminho_marshmallow_Up1);

                    if (isInsideExternalStorage(caminho_marshmallow_Up1) && isFileExists(caminho_marshmallow_Up1)) {

                        Log.e("(isFileExists(caminho1)", "Existe");

                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(caminho_marshmallow_Up1)));
                        // The shared text is the link string resource followed by the pacote_novo
                        // preference.
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.link) + PreferencesUtil.recuperarPreference(activity, "pacote_novo"));
                        activity.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.compartilhar)));
                        FimDialog();


                    } else {


                        if (modelList.get(position).getId_Cadastro().trim().equals((PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala")).trim())) {
                            id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro");

                        } else {

                            id_local_video = modelList.get(position).getId_Cadastro().trim();

                        }


                        final File SDCardRoot = Environment.getExternalStorageDirectory().getAbsoluteFile();
                        final File dir_Imagens = new File(SDCardRoot, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.videos) + File.separator + id_local_video + "_" + modelList.get(position).getId() + "_" + PreferencesUtil.recuperarPreference(context, "nome_sala") + ".mp4");

                        final String caminho_marshmallow_Up2 = dir_Imagens.getAbsolutePath();
                        Log.e("caminho2", "caminho2: " + caminho_marshmallow_Up2);


                        if (isFileExists(caminho_marshmallow_Up2)) {

                            Log.e("isFileExists(caminho2)", "Existe");

                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(caminho_marshmallow_Up2)));
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.link) + PreferencesUtil.recuperarPreference(activity, "pacote_novo"));
                            activity.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.compartilhar)));
                            FimDialog();

                        } else {

                            Log.e("dir.exists(): ", "Nao existe");


                                // No file on disk: wrap the remote video link in a dynamic link
                                // under the app's link domain, then request a short suffix for it.
                                DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                        .setLink(Uri.parse(modelList.get(position).getLink()))
                                        .setDomainUriPrefix("https://app-links.example")
                                        .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                                        .buildDynamicLink();

                            Log.e("LINK: ", dynamicLink.getUri().toString());


                                Task<ShortDynamicLink> shortTask = FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(dynamicLink.getUri()).buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT);


                                // On success the short link is shared as plain text, in both the
                                // stream and text extras. On failure only the dialog closes and
                                // nothing is shared.
                                shortTask.addOnCompleteListener(task1 -> {
                                    if (task1.isSuccessful()) {

                                        Uri shortLink = task1.getResult().getShortLink();

                                        Log.e("LINK: ", shortLink.toString());
                                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                        shareIntent.setType("text/plain");
                                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                                        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, shortLink);
                                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shortLink.toString());
                                        activity.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.compartilhar)));
                                        FimDialog();

                                    } else {

                                        Log.e("LINK: ", "ERRO");

                                        FimDialog();
                                    }
                                });

                        }


                    }


                } else {


                    // Without the marker, the plain-id ownership test and the conventional path
                    // are used, as in binding.
                    if (modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {
                        id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro");

                    } else {

                        id_local_video = modelList.get(position).getId_Cadastro().trim();

                    }


                    final File SDCardRoot = Environment.getExternalStorageDirectory().getAbsoluteFile();
                    final File dir_Imagens = new File(SDCardRoot, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.videos) + File.separator + id_local_video + "_" + modelList.get(position).getId() + "_" + PreferencesUtil.recuperarPreference(context, "nome_sala") + ".mp4");

                    final String caminho_marshmallow_Up2 = dir_Imagens.getAbsolutePath();
                    Log.e("caminho2", "caminho2: " + caminho_marshmallow_Up2);


                    if (isFileExists(caminho_marshmallow_Up2)) {

                        Log.e("isFileExists(caminho)", "Existe");

                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(new File(caminho_marshmallow_Up2)));
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.link) + PreferencesUtil.recuperarPreference(activity, "pacote_novo"));
                        activity.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.compartilhar)));
                        FimDialog();

                    } else {

                        Log.e("dir.exists(): ", "Nao existe");


                            DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                    .setLink(Uri.parse(modelList.get(position).getLink()))
                                    .setDomainUriPrefix("https://app-links.example")
                                    .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                                    .buildDynamicLink();

                            Log.e("LINK: ", dynamicLink.getUri().toString());

                            Task<ShortDynamicLink> shortTask = FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(dynamicLink.getUri()).buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT);


                            shortTask.addOnCompleteListener(task1 -> {
                                if (task1.isSuccessful()) {

                                    Uri shortLink = task1.getResult().getShortLink();

                                    Log.e("LINK: ", shortLink.toString());
                                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, shortLink);
                                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shortLink.toString());
                                    activity.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.compartilhar)));
                                    FimDialog();

                                } else {

                                    Log.e("LINK: ", "ERRO");

                                    FimDialog();
                                }
                            });

                    }


                }

            }
        });


        // Report and share are exclusive per row: owners see share only, others see report only,
        // and placeholder rows never show report.
        if (modelList.get(position).getType() == TYPE_SEM_FOTO) {
            holder.bt_denunciar.setVisibility(View.GONE);
        } else {


            if (modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {
                holder.bt_denunciar.setVisibility(View.GONE);
                holder.bt_compartilar.setVisibility(View.VISIBLE);

            } else {
                holder.bt_denunciar.setVisibility(View.VISIBLE);
                holder.bt_compartilar.setVisibility(View.GONE);

            }


        }


        // Report starts Denunciar_Arquivo with Chat_Activity.tipo_video as the type and the row's
        // message id, owner, link and FCM token. run() is called directly on the UI thread.
        holder.bt_denunciar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Denunciar_Arquivo(v, Chat_Activity.tipo_video, PreferencesUtil.recuperarPreference(context, "nome_sala"), modelList.get(position).getId(), modelList.get(position).getId_Cadastro(), PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getLink(), modelList.get(position).getFcm()).run();

                } catch (Exception e) {
                }
            }
        });


        try {
            // Animation errors are ignored so they never abort binding.
            setAnimation(holder.itemView, position);
        } catch (Exception e) {
        }

        }

    }


    /**
     * Scales the row from zero to full size about its centre, with a random duration from 0 to 999
     * ms, only for positions beyond lastPosition. After binding 0 to 5, rebinding 3 does nothing
     * while 6 animates and becomes the new mark.
     */
    public void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(new Random().nextInt(1000));
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }


    @Override
    public int getItemCount() {

        // Returns zero when the list is null, so the view shows nothing instead of failing.
        return (modelList != null) ? modelList.size() : 0;
    }

    public Object getItem(int location) {
        return modelList.get(location);
    }

    /**
     * Appends the item, then notifies the new last index, which getItemCount reflects only after
     * the add.
     */
    public void insertItem(Lista_Imagens data) {
        this.modelList.add(data);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * The list insert must come before the notification; a position above the current size throws
     * from ArrayList.add.
     */
    public void insertItemPosition(int position, Lista_Imagens data) {
        this.modelList.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * After removal, later positions shift down by one, so the range change makes later rows
     * rebind and their listeners capture the new indexes. An out-of-range position throws inside
     * the try and is ignored.
     */
    public void removerItem(int position) {
        try {
            this.modelList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, modelList.size());
        } catch (Exception e) {
        }

    }


    /**
     * Returns a Runnable that finishes the hosting activity and opens Dialog_Enviar_Mensagem with
     * the recipient fields as extras. The static fields are read when run() executes, not when the
     * Runnable is created.
     */
    public Runnable enviarMensagem() {
        return new Runnable() {
            @Override
            public void run() {
                Intent it = new Intent(context, Dialog_Enviar_Mensagem.class);
                it.putExtra("foto", Foto);
                it.putExtra("nick", Nick);
                it.putExtra("id", Id);
                it.putExtra("status_perfil", Status_Perfil);
                it.putExtra("reservado", Reservado);
                it.putExtra("fcm_destino", FCM_DESTINO);
                activity.finish();
                context.startActivity(it);
            }
        };
    }

    /**
     * Like enviarMensagem, but opens Carrega_Imagens tagged chat_reservado and omits the profile
     * status.
     */
    public Runnable enviarArquivo() {
        return new Runnable() {
            @Override
            public void run() {
                Intent it = new Intent(context, Carrega_Imagens.class);
                it.putExtra("activity", "chat_reservado");
                it.putExtra("foto", Foto);
                it.putExtra("nick", Nick);
                it.putExtra("id", Id);
                it.putExtra("reservado", Reservado);
                it.putExtra("fcm_destino", FCM_DESTINO);
                activity.finish();
                context.startActivity(it);
            }
        };
    }

    /**
     * Same as enviarArquivo, but targets Carrega_Videos.
     */
    public Runnable enviarVideo() {
        return new Runnable() {
            @Override
            public void run() {
                Intent it = new Intent(context, Carrega_Videos.class);
                it.putExtra("activity", "chat_reservado");
                it.putExtra("foto", Foto);
                it.putExtra("nick", Nick);
                it.putExtra("id", Id);
                it.putExtra("reservado", Reservado);
                it.putExtra("fcm_destino", FCM_DESTINO);
                activity.finish();
                context.startActivity(it);
            }
        };
    }

    /**
     * Downloads one video into a given file and drives the row views it is handed: download icon,
     * label, progress ring, play button, container and duration text.
     */
    class Downloads {
        @SuppressLint("StaticFieldLeak")
        public void Download_Lista_Video(Context context, String urlx, File dir, ImageView img_dow, TextView txtBaixar, DonutProgress pg_dow, ImageView play, RelativeLayout linear, TextView txtDuracao, int position) {

            // Before starting, swap the download prompt for the progress ring, but only while the
            // gallery activity exists.
            if (Lista_Galeria_Videos_Activity.instance != null) {

                if (img_dow.getVisibility() == View.VISIBLE) {
                    img_dow.setVisibility(View.GONE);
                }
                if (txtBaixar.getVisibility() == View.VISIBLE) {
                    txtBaixar.setVisibility(View.GONE);
                }

                if (pg_dow.getVisibility() == View.GONE) {
                    pg_dow.setVisibility(View.VISIBLE);
                }
            }


            // Background task: doInBackground streams the file, onProgressUpdate moves the ring,
            // and onPostExecute sets the row up for playback or resets it.
            new AsyncTask<Void, Integer, String>() {


                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    if (Lista_Galeria_Videos_Activity.instance != null) {
                        // Progress values are percentages, so the ring's maximum is fixed at 100.
                        pg_dow.setMax(100);
                        pg_dow.setProgress(values[0]);
                    }

                }

                @Override
                protected String doInBackground(Void... params) {
                    InputStream input = null;
                    OutputStream output = null;
                    try {


                        // connect() is used only to read Content-Length. The data then comes from
                        // a second stream opened by url.openStream().
                        URL url = new URL(urlx);
                        URLConnection connection = url.openConnection();
                        connection.connect();
                        // getContentLength returns -1 when the server sends no length; the check
                        // below then skips every progress update.
                        int lenghtOfFile = connection.getContentLength();
                        input = new BufferedInputStream(url.openStream());


                        // Any earlier file at the target is removed before writing starts.
                        if (dir.exists()) {
                            dir.delete();
                        }


                        output = new FileOutputStream(dir);

                        byte data[] = new byte[1024];

                        long total = 0;
                        int count = 0;

                        // Copies in 1 KB chunks. The percentage is total * 100 / length, computed
                        // in long so large files do not overflow before the division; 512000 of
                        // 1024000 bytes gives 50.
                        while ((count = input.read(data)) != -1) {
                            total += count;

                            if (lenghtOfFile > 0) {
                                publishProgress((int) ((total * 100) / lenghtOfFile));
                            }

                            output.write(data, 0, count);
                        }

                        output.flush();
                        output.close();
                        input.close();

                    } catch (Exception e) {
                        // On failure both streams are closed and a partly written file is deleted,
                        // so onPostExecute finds no file. A FileNotFoundException before the input
                        // opens, which HttpURLConnection raises for a 404, returns nao_encontrado;
                        // every other outcome returns null.
                        Diversas.fechar(output, input);
                        if (output != null) {
                            dir.delete();
                        }
                        if (input == null && e instanceof FileNotFoundException) {
                            return "nao_encontrado";
                        }
                    }
                    return null;
                }


                @Override

                protected void onPostExecute(String file_url) {

                    // Success is judged by whether the file exists, not by the returned string.
                    if (dir.exists()) {
                        if (Lista_Galeria_Videos_Activity.instance != null) {

                            // Hides the download container and resets its controls for later
                            // reuse, then shows play.
                            if (linear.getVisibility() != View.GONE) {
                                linear.setVisibility(View.GONE);

                                img_dow.setVisibility(View.VISIBLE);
                                pg_dow.setVisibility(View.GONE);
                                txtBaixar.setVisibility(View.VISIBLE);
                                pg_dow.setProgress(0);
                            }
                            if (play.getVisibility() == View.GONE) {
                                play.setVisibility(View.VISIBLE);
                            }
                        }

                        // Hands the finished file and context to Diversas.refreshGallery.
                        Diversas.refreshGallery(dir, context);

                        try {
                            txtDuracao.setText(Diversas.getDuracaoFile(context, dir));
                            txtDuracao.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Log.e("Duracao", "erro: " + e);
                        }
                        // Play now opens the downloaded file in FullVideo as local, replacing any
                        // earlier listener on that button.
                        play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Intent intent = new Intent(context, FullVideo.class);
                                intent.putExtra("link", dir.getAbsolutePath());
                                intent.putExtra("tipo", "local");
                                context.startActivity(intent);

                            }
                        });


                    } else {
                        // No file: restore the download prompt. Only when the video was not found
                        // on the server is the message deleted remotely and the row removed.
                        // ExcluirMensagem_Lista_Videos must run before removerItem so it reads the
                        // id at that position first.
                        if (Lista_Galeria_Videos_Activity.instance != null) {

                            img_dow.setVisibility(View.VISIBLE);
                            pg_dow.setVisibility(View.GONE);
                            txtBaixar.setVisibility(View.VISIBLE);
                            pg_dow.setProgress(0);

                            if (file_url != null) {
                                ExcluirMensagem_Lista_Videos(position);

                                removerItem(position);
                            }


                        }
                    }

                }


            }.execute();
        }


    }


    /**
     * Returns a Runnable that clears Denuncia, cancels any pending check, and posts the reporter,
     * target, message and room to the report-check endpoint. The reply, trailing whitespace
     * stripped, goes to AlertaDialog.dialogDenunciar with a confirm Runnable (OKDenunciar_Arquivo)
     * and a withdraw Runnable (ExcluirDenuncia_Arquivo), both built from the same arguments.
     */
    public Runnable Denunciar_Arquivo(View v, String tipo, String nome_sala, String id_mensagem, String id_destino, String id_denunciante, String link, String fcm_destino) {


        return new Runnable() {
            @Override
            public void run() {

                Denuncia = "";

                InicioDialog();

                // Cancelling the previous check means only the latest tap's response can open a
                // dialog.
                if (postRequest != null) {
                    postRequest.cancel();
                }

                postRequest = new StringRequest(Request.Method.POST, "https://app-server.example/servidor/verificar_denuncia_arquivo_111.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                retorno = response;

                                FimDialog();

                                // A null body comes from the UTF-8 decode failing in
                                // parseNetworkResponse, and it shows a system-error snackbar.
                                if (retorno != null) {

                                    // remove espaços finais da resposta
                                    String resposta = (retorno.trim().length() == 0) ? retorno.trim() : retorno.replaceAll("\\s+$", "");


                                    // The dialog text and preview depend on type. Image reports
                                    // use the link as preview, video reports use the link with a
                                    // .png extension, and any other type keeps the link with the
                                    // generic report message.
                                    if (Lista_Galeria_Videos_Activity.instance != null) {


                                        String link_miniatura = link;


                                        String mensagem = null;


                                        if (tipo.equals(Chat_Activity.tipo_imagem)) {
                                            mensagem = context.getString(R.string.denunciar_imagem);

                                        } else if (tipo.equals(Chat_Activity.tipo_video)) {
                                            mensagem = context.getString(R.string.denunciar_video);

                                            String str_Teste = ".";
                                            //LOCALIZA NA STRING A POSIÇÃO QUE CONTEM O PONTO .
                                            int index_teste_ext = link.trim().lastIndexOf(str_Teste);
                                            //SE FOR MAIOR QUE ZERO SIGNIFICA QUE A STRING É VÁLIDA;
                                            if (index_teste_ext > 0) {
                                                link_miniatura = link.trim().substring(0, index_teste_ext) + ".png";

                                            }


                                        } else {
                                            mensagem = context.getString(R.string.denunciar);

                                        }


                                        new AlertaDialog().dialogDenunciar(activity, id_destino, mensagem, resposta, link_miniatura, mensagem, OKDenunciar_Arquivo(v, tipo, nome_sala, id_mensagem, id_destino, id_denunciante, link, fcm_destino), ExcluirDenuncia_Arquivo(v, tipo, nome_sala, id_mensagem, id_destino, id_denunciante, link, fcm_destino));


                                    }


                                } else {
                                    if (Lista_Galeria_Videos_Activity.instance != null) {

                                        SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));


                                    }
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                FimDialog();

                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();


                            }
                        }
                ) {
                    // Sent as form fields. Hashtable rejects null values, so every argument must
                    // be non-null or getParams throws.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new Hashtable<String, String>();
                        params.put("id_denunciante", id_denunciante);
                        params.put("id_destino", id_destino);
                        params.put("id_mensagem", id_mensagem);
                        params.put("id_sala", nome_sala);
                        return params;
                    }

                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        // Decodes the body as UTF-8 whatever charset the response declares, and
                        // caches it according to the response headers.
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


                // Queued under tag Volley_chat, and only while the gallery activity exists.
                if (Lista_Galeria_Videos_Activity.instance != null) {
                    CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_chat");
                }
            }
        };
    }

    /**
     * Confirm action of the report dialog. Admins submit straight away; other users are
     * rate-limited through preferences first.
     */
    public Runnable OKDenunciar_Arquivo(View v, String tipo, String nome_sala, String id_mensagem, String id_destino, String id_denunciante, String link, String fcm_destino) {


        return new Runnable() {
            @Override
            public void run() {


                Boolean bExcluir_enviar = false;
                if (PreferencesUtil.recuperarPreference(activity, "cont_adm") != null) {
                    int cont_adm_andamento = Integer.valueOf(PreferencesUtil.recuperarPreference(activity, "cont_adm"));
                    for (int i = 0; i < cont_adm_andamento; i++) {

                        if (PreferencesUtil.recuperarPreference(activity, "id_cadastro").equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(i)))) {
                            bExcluir_enviar = true;
                        }

                    }

                }

                if (bExcluir_enviar) {


                    Denuncia_Arquivo(v, tipo, nome_sala, id_mensagem, id_destino, id_denunciante, link, fcm_destino);


                } else {

                    String data = null;


                    // Once 10 reports have been submitted, the counter resets to 0 and today's
                    // date, formatted dd/MM/yyyy, is stored in data_denuncia_arquivo.
                    if (PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo") != null) {

                        int cont_denunica = Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo").trim());

                        if (cont_denunica >= 10) {


                            Date dt = new Date(System.currentTimeMillis());


                            SimpleDateFormat s1 = new SimpleDateFormat("dd/MM/yyyy");
                            data = s1.format(dt);


                            PreferencesUtil.gravarPreference(context, "data_denuncia_arquivo", data);


                            PreferencesUtil.gravarPreference(context, "cont_denuncia_arquivo", "0");


                        }


                    }


                    // The limit dialog appears only when both stored dates exist and match. In
                    // every other case, including either date missing, the report is submitted.
                    if (PreferencesUtil.recuperarPreference(context, "data_denuncia_arquivo") != null && PreferencesUtil.recuperarPreference(context, "data_denuncia_ini_arquivo") != null) {


                        if (PreferencesUtil.recuperarPreference(context, "data_denuncia_arquivo").equals(PreferencesUtil.recuperarPreference(context, "data_denuncia_ini_arquivo"))) {


                            new AlertaDialog().DialogAlerta(context, context.getString(R.string.denunciar), context.getString(R.string.limite_denuncia_arquivo), context.getString(R.string.ok));

                        } else {
                            Denuncia_Arquivo(v, tipo, nome_sala, id_mensagem, id_destino, id_denunciante, link, fcm_destino);
                        }


                    } else {
                        Denuncia_Arquivo(v, tipo, nome_sala, id_mensagem, id_destino, id_denunciante, link, fcm_destino);

                    }


                }


            }
        };
    }

   /**
    * Submits the report with type, link, FCM token and the Denuncia text. A JSON resposta of 1
    * confirms it and increments cont_denuncia_arquivo, starting it at 1 when absent. Any other
    * body, including non-JSON, shows a system-error snackbar.
    */
   private void Denuncia_Arquivo(View v, String tipo, String nome_sala, String id_mensagem, String id_destino, String id_denunciante, String link, String fcm_destino) {


            InicioDialog();


            postRequest2 = new StringRequest(Request.Method.POST, "https://app-server.example/servidor/denunciar_arquivo_111.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            retorno = response;

                            FimDialog();


                            String resposta = null;
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                resposta = jsonObj.getString("resposta");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }


                            if (resposta != null && resposta.trim().equals("1")) {


                                if (Lista_Galeria_Videos_Activity.instance != null) {

                                    SnackBar.SnackNull(context, v, context.getString(R.string.denuncia_inserida));
                                }


                                if (PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo") != null) {

                                    int cont_denunica = Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo").trim());

                                    cont_denunica = cont_denunica + 1;
                                    PreferencesUtil.gravarPreference(context, "cont_denuncia_arquivo", String.valueOf(cont_denunica));

                                } else {

                                    PreferencesUtil.gravarPreference(context, "cont_denuncia_arquivo", "1");


                                }

                            } else {

                                if (Lista_Galeria_Videos_Activity.instance != null) {

                                    SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));


                                }

                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            FimDialog();

                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();


                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new Hashtable<String, String>();
                    params.put("id_denunciante", id_denunciante);
                    params.put("id_destino", id_destino);
                    params.put("id_mensagem", id_mensagem);
                    params.put("nome_sala", nome_sala);
                    params.put("link", link);
                    params.put("fcm_destino", fcm_destino);
                    params.put("tipo", tipo);
                    params.put("denuncia", Denuncia);

                    return params;
                }


            };
            if (Lista_Galeria_Videos_Activity.instance != null) {
                CustomApplication.getInstance().addToRequestQueue(postRequest2, "Volley_chat");
            }


    }


    /**
     * Withdraw action of the report dialog: posts the same identifiers to the report-removal
     * endpoint. A JSON resposta of 1 shows the removed message; anything else shows a system
     * error.
     */
    public Runnable ExcluirDenuncia_Arquivo(View v, String tipo, String nome_sala, String id_mensagem, String id_destino, String id_denunciante, String link, String fcm_destino) {


        return new Runnable() {
            @Override
            public void run() {


                InicioDialog();


                postRequest3 = new StringRequest(Request.Method.POST, "https://app-server.example/servidor/excluir_denuncia_arquivo_111.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                retorno = response;

                                FimDialog();


                                String resposta = null;
                                try {
                                    JSONObject jsonObj = new JSONObject(response);
                                    resposta = jsonObj.getString("resposta");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }


                                if (resposta != null && resposta.trim().equals("1")) {

                                    if (Lista_Galeria_Videos_Activity.instance != null) {

                                        SnackBar.SnackNull(context, v, context.getString(R.string.denuncia_excluida));
                                    }


                                } else {

                                    if (Lista_Galeria_Videos_Activity.instance != null) {

                                        SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));


                                    }

                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                FimDialog();


                                // An error whose string form is exactly
                                // com.android.volley.NetworkError is only logged; every other
                                // error shows the server-error toast.
                                if (error.toString().equals("com.android.volley.NetworkError")) {

                                    Log.e("onErrorResponse", "Recarrega " + error.toString());
                                } else {
                                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                                }


                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new Hashtable<String, String>();
                        params.put("id_denunciante", id_denunciante);
                        params.put("id_destino", id_destino);
                        params.put("id_mensagem", id_mensagem);
                        params.put("id_sala", nome_sala);
                        params.put("link", link);
                        params.put("fcm_destino", fcm_destino);
                        params.put("tipo", tipo);

                        return params;
                    }


                };

                if (Lista_Galeria_Videos_Activity.instance != null) {
                    CustomApplication.getInstance().addToRequestQueue(postRequest3, "Volley_chat");
                }


            }
        };


    }

    /**
     * Blocks the row's owner for the current user in the current room. A JSON resposta of ok hides
     * that row's block button; anything else shows a system-error snackbar.
     */
    public void Bloquear(View v, int posicao, ImageButton bt_bloquear) {


        InicioDialog();


        postRequest4 = new StringRequest(Request.Method.POST, "https://app-server.example/servidor/bloquear_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        FimDialog();


                        String resposta = null;
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            resposta = jsonObj.getString("resposta");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }


                        if (resposta != null && resposta.trim().equals("ok")) {

                            if (Lista_Galeria_Videos_Activity.instance != null) {

                                SnackBar.SnackNull(context, v, context.getString(R.string.usuario_bloqueado));
                                bt_bloquear.setVisibility(View.GONE);
                            }


                        } else {

                            if (Lista_Galeria_Videos_Activity.instance != null) {

                                SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));


                            }

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        FimDialog();

                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();


                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                // Row data is read when Volley builds the request body, so posicao must still
                // index the same row at that moment.
                params.put("id_destino", modelList.get(posicao).getId_Cadastro().trim());
                params.put("fcm_destino", modelList.get(posicao).getFcm().trim());
                params.put("id_sala", PreferencesUtil.recuperarPreference(context, "nome_sala").trim());
                return params;
            }
        };

        if (Lista_Galeria_Videos_Activity.instance != null) {

            if (!postRequest4.isCanceled()) {
                CustomApplication.getInstance().addToRequestQueue(postRequest4, "Volley_l_video");

            }
        }


    }


    /**
     * Deletes a video message by id, sending the owner id plus the current user's id as id_teste.
     * A JSON resposta of ok removes position pos from the list.
     */
    private void ExcluirVideo(String id, String cadastro, int pos) {


        Log.e("ExcluirVideo", "1");

        InicioDialog();

        Log.e("ExcluirVideo", "2");

        final StringRequest excluirRequest = new StringRequest(Request.Method.POST, "https://app-server.example/servidor/excluir_video_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("ExcluirVideo", "3");
                        Log.e("ExcluirVideo response ", response);
                        FimDialog();


                        String resposta = null;
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            resposta = jsonObj.getString("resposta");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }


                        if (resposta != null && resposta.trim().equals("ok")) {


                            if (Lista_Galeria_Videos_Activity.instance != null) {

                                removerItem(pos);

                            }


                        } else {
                            Log.e("ExcluirVideo", "4");

                            if (Lista_Galeria_Videos_Activity.instance != null) {

                                Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ExcluirVideo", "5");

                        FimDialog();



                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();


                    }
                }


        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                Log.e("ExcluirVideo", "6");
                params.put("id_mensagem", id.trim());
                params.put("id_cadastro", cadastro.trim());
                params.put("id_teste", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());

                params.put("id_sala", PreferencesUtil.recuperarPreference(context, "nome_sala").trim());
                return params;
            }


        };
        if (Lista_Galeria_Videos_Activity.instance != null) {
            if (!excluirRequest.isCanceled()) {
                CustomApplication.getInstance().addToRequestQueue(excluirRequest, "Volley_l_video");
                Log.e("ExcluirVideo", "7");
            }

        }

    }

    /**
     * Creates a new cancelable SpotsDialog on each call and stores it in pDialog, so FimDialog
     * dismisses the one created last. Nothing is shown once the gallery activity is gone.
     */
    private void InicioDialog() {

        if (Lista_Galeria_Videos_Activity.instance != null) {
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


    /**
     * Dismisses pDialog only if it exists and is showing; errors are ignored and nothing happens
     * once the activity instance is gone.
     */
    private void FimDialog() {
        if (Lista_Galeria_Videos_Activity.instance != null) {


            try {

                if (pDialog != null) {
                    if (pDialog.isShowing()) {

                        pDialog.dismiss();

                    }
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Canonical paths resolve .. segments and symbolic links before comparison. Requiring the base
     * plus a separator rejects the root itself and siblings sharing its prefix: with base
     * /storage/emulated/0, /storage/emulated/01/a.mp4 is rejected. An IOException counts as
     * outside.
     */
    private static boolean isInsideExternalStorage(String path_arquivo) {
        try {
            String base = Environment.getExternalStorageDirectory().getCanonicalPath();
            String alvo = new File(path_arquivo).getCanonicalPath();
            return alvo.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Tests existence by opening the file for reading and closing it at once. A missing file, a
     * directory or an unreadable file all return false.
     */
    public boolean isFileExists(String path_arquivo) {


        try {
            File arquivo = new File(path_arquivo);
            InputStream file = new FileInputStream(arquivo);
            InputStream buffer = new BufferedInputStream(file);
            BufferedReader input = new BufferedReader(new InputStreamReader(buffer));
            input.close();
            return true;

        } catch (Exception e) {

            return false;

        }


    }


    /**
     * Best-effort deletion of a message on the server, used when a download finds the video gone.
     * Out-of-range positions or a null id return early, and the response is ignored in both
     * callbacks.
     */
    private void ExcluirMensagem_Lista_Videos(int pos) {

        if (pos < 0 || pos >= modelList.size() || modelList.get(pos).getId() == null) {
            return;
        }

        // id read now, before the item can leave the list
        final String id_mensagem = modelList.get(pos).getId().trim();

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://app-server.example/servidor/excluir_mensagem_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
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
        if (Lista_Galeria_Videos_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_l_video");
        }


    }


}
