/*
 * Drives a RecyclerView of video messages for a chat room, where each Lista_Imagens row is a
 * native ad, a video with a thumbnail, or a placeholder without one. Binding checks whether the
 * video is already on local storage and switches the row between a play button and a download
 * control. The nested Downloads task saves the file and then flips the same views. Share, report
 * and delete buttons end in Volley POST requests queued through CustomApplication, each wrapped by
 * InicioDialog and FimDialog. Context, activity, the row list and several request fields are
 * static, so the constructor must run before any binding, and every callback uses the latest
 * instance's values; most UI updates and request enqueues are skipped while
 * Lista_Videos_Activity.instance is null.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Chat_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.FullVideo;
import br.beldabex.Lista_Videos_Activity;
import br.beldabex.R;

import classes.diversas.holders.Holder_Lista_Videos;
import classes.diversas.model.Lista_Imagens;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Diversas;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;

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
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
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

public class CustomAdapter_Lista_Videos_RecicleView extends RecyclerView.Adapter<Holder_Lista_Videos> {

    /**
     * Tag used only by the ad video lifecycle and load logs; other logs use their own tags.
     */
    private static String LOG_TAG = "ADS VIDEO";

    /**
     * Static, so it holds the activity passed to the most recent constructor; the report dialog
     * and the admin lookup in OKDenunciar_Arquivo are built against it.
     */
    private static AppCompatActivity activity;
    /**
     * Static context set by the constructor and reused by every binding, listener, request and
     * Downloads task, often long after the bind that captured it.
     */
    static Context context;
    private ImageLoader imageLoader;
    /**
     * Highest position already animated; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Shared list behind every instance; the constructor replaces it with an empty list, and
     * listeners index into it at click time, not at bind time.
     */
    public static ArrayList<Lista_Imagens> modelList;

    static View v;
    /**
     * Progress dialog last created by InicioDialog; FimDialog can only reach this most recent one.
     */
    private SpotsDialog pDialog;

    /**
     * Row kinds stored in each item's type; getItemViewType and onBindViewHolder branch on these
     * same values.
     */
    public static final int TYPE_COM_FOTO = 0, TYPE_SEM_FOTO = 1, TYPE_ANUNCIO = 2;

    /**
     * id_local_video is scratch state rewritten right before each path built from it, so it
     * carries no meaning between rows; retorno keeps the last raw reply of the report requests.
     */
    static String id_local_video, retorno;

    @Override
    public int getItemViewType(int position) {

        // Maps the item's stored type to a view type; any value other than TYPE_ANUNCIO or
        // TYPE_COM_FOTO is treated as a row without a photo.
        if (modelList.get(position).getType() == TYPE_ANUNCIO) {
            return TYPE_ANUNCIO;
        } else if (modelList.get(position).getType() == TYPE_COM_FOTO) {
            return TYPE_COM_FOTO;
        } else {
            return TYPE_SEM_FOTO;
        }
    }

    @NonNull
    @Override
    public Holder_Lista_Videos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // Ad rows get the native ad layout; both video kinds share lista_videos and differ only in
        // what onBindViewHolder sets on it.
        if (viewType == TYPE_ANUNCIO) {
            // aqui é ADS
            viewHolder = new Holder_Lista_Videos(LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_anuncio_nativo, parent, false));
        } else if (viewType == TYPE_COM_FOTO) {
            viewHolder = new Holder_Lista_Videos(LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_videos, parent, false));
        } else {
            viewHolder = new Holder_Lista_Videos(LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_videos, parent, false));
        }
        return (Holder_Lista_Videos) viewHolder;
    }

    /**
     * Controller of the most recently bound ad; each ad bind overwrites it, and the ad listener
     * reads this field rather than a local copy.
     */
    VideoController mVideoController;

    /**
     * Listeners created here capture the bind-time position and read modelList only when clicked,
     * so removerItem's range refresh is what keeps those captured positions current.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final Holder_Lista_Videos holder, final int position) {

        // Ad rows request a fresh ad on every bind; any exception from the ads SDK is swallowed so
        // the rest of the list keeps working.
        if (modelList.get(position).getType() == TYPE_ANUNCIO) {
            try {
                // Also published through the static field, so the last bound ad view is reachable
                // from outside the adapter.
                adView_1_Lista_Videos = holder.mAdView;

                AdRequest adRequest = new AdRequest.Builder().build();
                adView_1_Lista_Videos.loadAd(adRequest);
                // Video ads start muted.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

                // Set the option.
                adView_1_Lista_Videos.setVideoOptions(videoOptions);
                mVideoController = adView_1_Lista_Videos.getVideoController();
                mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        Log.d(LOG_TAG, "Video playback is finished.");
                        super.onVideoEnd();
                    }
                });
                adView_1_Lista_Videos.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mVideoController.hasVideoContent()) {
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                        } else {
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                        }
                    }
                });

                adView_1_Lista_Videos.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("adView_1", "onAdLoaded()");

                        // The ad view is made visible only once an ad has actually loaded.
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
            } catch (Exception ignored) {
            }

        } else {

            // Photo rows: thumbnail, formatted date, local-file detection, download, delete
            // permission and listeners, all derived from the item link and stored user
            // preferences.
            if (modelList.get(position).getType() == TYPE_COM_FOTO) {

                int i = modelList.get(position).getLink().trim().lastIndexOf(".");
                String link_foto = null;

                if (i > 0) {
                    link_foto = modelList.get(position).getLink().trim().substring(0, i) + ".png";
                }

                try {
                    // Shows the spinner while the image loads and hides it on success, failure or
                    // cancel; exceptions and out-of-memory errors during loading are swallowed.
                    imageLoader.displayImage(link_foto, holder.foto, new ImageLoadingListener() {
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
                } catch (Exception | OutOfMemoryError ignored) {
                }

                String dataString = modelList.get(position).getData();

                // Reparses the server timestamp from yyyy-MM-dd HH:mm:ss and shows it as
                // dd-MM-yyyy HH:mm:ss with the same formatter.
                SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date dataInicial = null;
                try {
                    dataInicial = formato.parse(dataString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                formato.applyPattern("dd-MM-yyyy HH:mm:ss");
                // When parsing fails the date view is left untouched, so a recycled holder keeps
                // the previous row's text.
                if (dataInicial != null) {
                    dataString = formato.format(dataInicial);
                    holder.data.setText(dataString);
                }

                //mp4

                int index = modelList.get(position).getLink().trim().indexOf(PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala") + "_p_1x_");
                // The marker is id_cadastro plus nome_sala plus "_p_1x_"; it only counts when
                // found after index 0, so a link that starts with it falls through to the else
                // branch.
                if (index > 0) {

                    // Cuts the link just after the marker; with id "12" and room "sala" the marker
                    // "12sala_p_1x_" is 12 chars, so "x12sala_p_1x_1_z_0sdcard1_z_0a0_w_1b.mp4"
                    // yields "1_z_0sdcard1_z_0a0_w_1b.mp4".
                    String link = modelList.get(position).getLink().trim().substring(index + (PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala")).trim().length() + "_p_1x_".trim().length(), modelList.get(position).getLink().trim().length());
                    // Decodes the tail into a device path: "1_z_0" becomes "/" and "0_w_1" a
                    // space, so the example above becomes "/sdcard/a b.mp4".
                    link = link.replace("1_z_0", "/");
                    link = link.replace("0_w_1", " ");
                    // Effectively final copy so the click listener below can capture the decoded
                    // path.
                    String caminho = link;
                    Log.e("caminho1", "caminho1: " + caminho);
                    // File present at the decoded path: show duration and play, hide the download
                    // controls.
                    if (isFileExists(link)) {

                        try {
                            // If the duration lookup throws, only a log entry is written and the
                            // duration view keeps its previous visibility; the play button is
                            // still shown.
                            holder.txtDuracao.setText(Diversas.getDuracaoFile(context, new File(link)));
                            holder.txtDuracao.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Log.e("Duracao", "erro: " + e);
                        }
                        holder.play_video.setVisibility(View.VISIBLE);
                        holder.linear_dow.setVisibility(View.GONE);

                        holder.play_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent full = new Intent(context, FullVideo.class);
                                full.putExtra("link", caminho);
                                // tipo "local" tells FullVideo the link is a file on the device;
                                // the download completion passes "web" instead.
                                full.putExtra("tipo", "local");
                                context.startActivity(full);
                            }
                        });
                    } else {

                        // In this branch the owner test compares against id_cadastro plus
                        // nome_sala; a match stores the file under the bare id_cadastro.
                        if (modelList.get(position).getId_Cadastro().trim().equals((PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala")).trim())) {
                            id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro");
                        } else {
                            id_local_video = modelList.get(position).getId_Cadastro().trim();
                        }

                        // Fallback location for downloaded copies: external storage, then
                        // app_name, then app_name plus space plus videos, then
                        // owner_messageId_room.mp4; e.g. owner "7", message "42", room "s" gives a
                        // file named "7_42_s.mp4".
                        String caminho2 = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.videos) + File.separator + id_local_video + "_" + modelList.get(position).getId() + "_" + PreferencesUtil.recuperarPreference(context, "nome_sala") + ".mp4").getAbsolutePath();
                        Log.e("caminho2", "caminho2: " + caminho2);

                        if (isFileExists(caminho2)) {

                            try {
                                holder.txtDuracao.setText(Diversas.getDuracaoFile(context, new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.videos) + File.separator + id_local_video + "_" + modelList.get(position).getId() + "_" + PreferencesUtil.recuperarPreference(context, "nome_sala") + ".mp4")));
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
                                        Intent full = new Intent(context, FullVideo.class);
                                        full.putExtra("link", caminho2);
                                        full.putExtra("tipo", "local");
                                        context.startActivity(full);
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } else {

                            // Neither location has the file, so the download controls are reset to
                            // idle, since a recycled holder may still show progress or play from
                            // another row.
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

                    // No marker in the link: the owner test uses the bare id_cadastro, then the
                    // same storage path and view toggles as above.
                    if (modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {
                        id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro");
                    } else {
                        id_local_video = modelList.get(position).getId_Cadastro().trim();
                    }

                    String caminho2 = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.videos) + File.separator + id_local_video + "_" + modelList.get(position).getId() + "_" + PreferencesUtil.recuperarPreference(context, "nome_sala") + ".mp4").getAbsolutePath();
                    Log.e("caminho2", "caminho2: " + caminho2);

                    if (isFileExists(caminho2)) {

                        try {
                            holder.txtDuracao.setText(Diversas.getDuracaoFile(context, new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.videos) + File.separator + id_local_video + "_" + modelList.get(position).getId() + "_" + PreferencesUtil.recuperarPreference(context, "nome_sala") + ".mp4")));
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
                                    Intent full = new Intent(context, FullVideo.class);
                                    full.putExtra("link", caminho2);
                                    full.putExtra("tipo", "local");
                                    context.startActivity(full);
                                } catch (Exception ignored) {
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

                // Recomputes the target at click time instead of reusing bind values, since
                // id_local_video is shared and later binds may have overwritten it.
                holder.img_dow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {
                            id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro");
                        } else {
                            id_local_video = modelList.get(position).getId_Cadastro().trim();
                        }

                        File pasta_videos = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.videos));
                        File da = new File(pasta_videos, id_local_video + "_" + modelList.get(position).getId() + "_" + PreferencesUtil.recuperarPreference(context, "nome_sala") + ".mp4");
                        // Skips the download when the canonical target falls outside the videos
                        // folder, for example if an id contains "../".
                        if (!isInsideFolder(pasta_videos, da)) {
                            return;
                        }
                        // Hands Downloads every view it must toggle, plus the row position used if
                        // the server answers 404.
                        new CustomAdapter_Lista_Videos_RecicleView.Downloads().Download_Lista_Video(context, modelList.get(position).getLink(), da, holder.img_dow, holder.txtBaixar, holder.pg_dow, holder.play_video, holder.linear_dow, holder.txtDuracao, position);
                    }
                });

                // Delete starts hidden; the checks below decide its visibility, and their order
                // matters because later checks override earlier ones.
                holder.bt_excluir.setVisibility(View.GONE);

                Boolean adm = false;

                // cont_adm is the count of admin ids stored as adm_0 to adm_(cont_adm-1);
                // Integer.valueOf throws on a non-numeric value, and binding does not catch it
                // here.
                if (PreferencesUtil.recuperarPreference(context, "cont_adm") != null) {

                    int cont_adm = Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_adm"));

                    // Shows delete when the current user matches any stored admin id.
                    for (int i1 = 0; i1 < cont_adm; i1++) {
                        if (PreferencesUtil.recuperarPreference(context, "id_cadastro").equals(PreferencesUtil.recuperarPreference(context, "adm_" + String.valueOf(i1)))) {
                            adm = true;
                        }
                        if (adm) {
                            if (PreferencesUtil.recuperarPreference(context, "id_cadastro").equals(PreferencesUtil.recuperarPreference(context, "adm_" + String.valueOf(i1)))) {
                                holder.bt_excluir.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    // Then hides it again when the item belongs to the current user or to any
                    // admin, so admins do not get delete on each other's videos.
                    for (int i1 = 0; i1 < cont_adm; i1++) {
                        if (modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim()) || modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "adm_" + String.valueOf(i1)))) {
                            holder.bt_excluir.setVisibility(View.GONE);
                        }
                    }
                }

                // Owners get delete on their own items, overriding the hide above; e.g. with adm_0
                // "5", adm_1 "9" and user "5", an item by "3" shows delete, by "9" hides it, by
                // "5" shows it.
                if (modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {
                    holder.bt_excluir.setVisibility(View.VISIBLE);
                }

                holder.bt_excluir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Uses the bind-time position captured by this listener; removerItem's
                        // range refresh rebinds later rows so their positions follow the removal.
                        ExcluirVideo(modelList.get(position).getId().trim(), modelList.get(position).getId_Cadastro().trim(), position);
                    }
                });
            } else if (modelList.get(position).getType() == TYPE_SEM_FOTO) {
                // Photo-less rows show the raw date string unformatted, a placeholder image and no
                // share button.
                holder.data.setText(modelList.get(position).getData());
                holder.foto.setImageDrawable(context.getResources().getDrawable(R.drawable.sem_imagem));
                holder.pg_bar.setVisibility(View.GONE);
                holder.bt_compartilar.setVisibility(View.GONE);
            }

            // Share prefers the actual video file and falls back to a shortened dynamic link to
            // the remote video; the dialog opened here is dismissed on each path that completes.
            holder.bt_compartilar.setOnClickListener(new View.OnClickListener() {

                @SuppressLint("ShowToast")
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

                    InicioDialog();
                    // Same marker decoding as during binding, repeated so the path reflects the
                    // item at click time.
                    int index = modelList.get(position).getLink().trim().indexOf(PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala") + "_p_1x_");
                    if (index > 0) {

                        String link = modelList.get(position).getLink().trim().substring(index + (PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala")).trim().length() + "_p_1x_".trim().length(), modelList.get(position).getLink().trim().length());
                        link = link.replace("1_z_0", "/");
                        link = link.replace("0_w_1", " ");

                        Log.e("caminho1", "caminho1: " + link);
                        if (isFileExists(link)) {

                            Log.e("isFileExists(caminho)", "Existe");

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));

                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(link)));

                            // Message text is the link string resource followed by the stored
                            // pacote_novo preference.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.link) + PreferencesUtil.recuperarPreference(context, "pacote_novo"));

                            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.compartilhar)));
                            FimDialog();
                        } else {

                            // Owner test against id_cadastro plus nome_sala, matching the bind
                            // branch that found the marker.
                            if (modelList.get(position).getId_Cadastro().trim().equals((PreferencesUtil.recuperarPreference(context, "id_cadastro") + PreferencesUtil.recuperarPreference(context, "nome_sala")).trim())) {
                                id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro");
                            } else {
                                id_local_video = modelList.get(position).getId_Cadastro().trim();
                            }

                            String caminho2 = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.videos) + File.separator + id_local_video + "_" + modelList.get(position).getId() + "_" + PreferencesUtil.recuperarPreference(context, "nome_sala") + ".mp4").getAbsolutePath();
                            Log.e("caminho2", "caminho2: " + caminho2);

                            if (isFileExists(caminho2)) {

                                Log.e("isFileExists(caminho2)", "Existe");

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("video/*");
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));

                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(caminho2)));

                                shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.link) + PreferencesUtil.recuperarPreference(context, "pacote_novo"));

                                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.compartilhar)));

                                FimDialog();
                            } else {

                                Log.e("dir.exists(): ", "Nao existe");

                                // Builds a long dynamic link whose deep link is the remote video
                                // URL, then asks Firebase to shorten it asynchronously.
                                DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse(modelList.get(position).getLink())).setDomainUriPrefix("https://links.example").setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build()).buildDynamicLink();
                                Log.e("LINK: ", dynamicLink.getUri().toString());
                                FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(dynamicLink.getUri()).buildShortDynamicLink(2).addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                                    @Override
                                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                        // On success the short link is shared as plain text; on
                                        // failure only a log entry is written; both close the
                                        // dialog.
                                        if (task.isSuccessful()) {
                                            ShortDynamicLink shortDynamicLink = task.getResult();
                                            Uri shorLink = shortDynamicLink.getShortLink();
                                            Log.e("LINK: ", shorLink.toString());

                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.setType("text/plain");
                                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));

                                            shareIntent.putExtra(Intent.EXTRA_STREAM, shorLink);

                                            shareIntent.putExtra(Intent.EXTRA_TEXT, shorLink.toString());
                                            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.compartilhar)));

                                            FimDialog();
                                        } else {

                                            // Error
                                            Log.e("LINK: ", "ERRO");

                                            FimDialog();
                                        }
                                    }
                                });
                            }
                        }
                    } else {

                        // No marker in the link: bare id_cadastro owner test, then the same
                        // local-file or dynamic-link sharing.
                        if (modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {
                            id_local_video = PreferencesUtil.recuperarPreference(context, "id_cadastro");
                        } else {
                            id_local_video = modelList.get(position).getId_Cadastro().trim();
                        }

                        String caminho2 = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.videos) + File.separator + id_local_video + "_" + modelList.get(position).getId() + "_" + PreferencesUtil.recuperarPreference(context, "nome_sala") + ".mp4").getAbsolutePath();
                        Log.e("caminho2", "caminho2: " + caminho2);

                        if (isFileExists(caminho2)) {

                            Log.e("isFileExists(caminho)", "Existe");

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));

                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(caminho2)));

                            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.link) + PreferencesUtil.recuperarPreference(context, "pacote_novo"));

                            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.compartilhar)));

                            FimDialog();
                        } else {

                            Log.e("dir.exists(): ", "Nao existe");

                            DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse(modelList.get(position).getLink())).setDomainUriPrefix("https://links.example").setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build()).buildDynamicLink();
                            Log.e("LINK: ", dynamicLink.getUri().toString());
                            FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(dynamicLink.getUri()).buildShortDynamicLink(2).addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                                @Override
                                public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                    if (task.isSuccessful()) {
                                        ShortDynamicLink shortDynamicLink = task.getResult();
                                        Uri shorLink = shortDynamicLink.getShortLink();
                                        Log.e("LINK: ", shorLink.toString());

                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("text/plain");
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));

                                        shareIntent.putExtra(Intent.EXTRA_STREAM, shorLink);

                                        shareIntent.putExtra(Intent.EXTRA_TEXT, shorLink.toString());
                                        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.compartilhar)));

                                        FimDialog();
                                    } else {
                                        // Error
                                        Log.e("LINK: ", "ERRO");

                                        FimDialog();
                                    }
                                }
                            });
                        }
                    }
                }
            });

            // For photo rows, owners can share but not report, and everyone else can report but
            // not share; photo-less rows never show report.
            if (modelList.get(position).getType() == TYPE_SEM_FOTO) {
                holder.bt_denunciar.setVisibility(View.GONE);
            } else if (modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {
                holder.bt_denunciar.setVisibility(View.GONE);
                holder.bt_compartilar.setVisibility(View.VISIBLE);
            } else {
                holder.bt_denunciar.setVisibility(View.VISIBLE);
                holder.bt_compartilar.setVisibility(View.GONE);
            }

            holder.bt_denunciar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The returned Runnable is run at once; the trailing empty string is
                        // passed as fcm_destino.
                        Denunciar_Arquivo(v, Chat_Activity.tipo_video, PreferencesUtil.recuperarPreference(context, "nome_sala"), modelList.get(position).getId(), modelList.get(position).getId_Cadastro(), PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getLink(), "").run();
                    } catch (Exception ignored) {
                    }
                }
            });

            //controle de animacao
            try {
                // Animation errors are swallowed so a failing view never breaks binding.
                setAnimation(holder.itemView, position);
            } catch (Exception ignored) {
            }
        }

    }

    public void setAnimation(View viewToAnimate, int position) {

        // Only rows further down than any already animated are scaled, so scrolling back up does
        // not replay the effect.
        if (position > lastPosition) {
            // Scales from zero to full size around the view's centre.
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Random duration from 0 to 999 ms, so rows pop in at staggered speeds.
            anim.setDuration(new Random().nextInt(1000));
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }

    /**
     * Stores context and activity in static fields and replaces the shared row list, so building a
     * second adapter empties the list the first one also reads.
     */
    public CustomAdapter_Lista_Videos_RecicleView(Context context, AppCompatActivity activity, ImageLoader imageLoader) {

        CustomAdapter_Lista_Videos_RecicleView.context = context;
        modelList = new ArrayList<>(0);
        this.imageLoader = imageLoader;
        CustomAdapter_Lista_Videos_RecicleView.activity = activity;

        // Permits disk and network calls on the calling thread; binding opens files through
        // isFileExists on the main thread under this policy.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Requests garbage collection twice; any exception from either request is ignored.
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
     * Holds the last bound native ad view; written in onBindViewHolder.
     */
    public static NativeExpressAdView adView_1_Lista_Videos;

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, though the constructor always assigns one.
        return modelList != null ? modelList.size() : 0;
    }

    /**
     * Returns the raw row; throws IndexOutOfBoundsException for positions outside the list.
     */
    public Object getItem(int position) {
        return modelList.get(position);
    }

    public void insertItem(Lista_Imagens a) {

        modelList.add(a);

        // Notifies the index of the appended item, e.g. size 3 after the add gives position 2.
        notifyItemInserted(getItemCount() - 1);
    }

    public void insertItemPosition(int position, Lista_Imagens a) {

        // Throws IndexOutOfBoundsException when position exceeds the list size; nothing here
        // catches it.
        modelList.add(position, a);

        notifyItemInserted(position);
    }

    /**
     * Any exception, such as an out-of-range position, is swallowed and leaves the list unchanged.
     */
    public void removerItem(int position) {
        try {
            modelList.remove(position);
            notifyItemRemoved(position);
            // Rebinds rows from position on so the positions captured by their listeners shift
            // down by one; without it a later click would act on the wrong item.
            notifyItemRangeChanged(position, modelList.size());
        } catch (Exception ignored) {
        }

    }

    /**
     * Request slots shared by all instances; only postRequest is cancelled before being replaced.
     */
    static StringRequest postRequest;
    static StringRequest postRequest2;
    static StringRequest postRequest3;
    /**
     * Report text sent as the denuncia parameter by Denuncia_Arquivo; this class only resets it to
     * empty.
     */
    public static String Denuncia;

    /**
     * denunciar arquivo
     */
    public Runnable Denunciar_Arquivo(final View v, final String tipo, final String id_sala, final String id_mensagem, final String id_destino, final String id_cadastro, final String link, String fcm_destino) {

        // Returns a Runnable that asks the server about this message's report and then opens the
        // report dialog, whose OK and delete actions are the Runnables from OKDenunciar_Arquivo
        // and ExcluirDenuncia_Arquivo built with the same arguments.
        return new Runnable() {

            @Override
            public void run() {

                // Clears the previous report text before a new dialog can fill it.
                Denuncia = "";

                InicioDialog();

                // Only one check request is in flight at a time; a newer tap cancels the older
                // one.
                if (postRequest != null) {
                    postRequest.cancel();
                }

                postRequest = new StringRequest(Request.Method.POST, "https://api.example/app/verificar_denuncia_arquivo_111.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Stored in the static retorno, which the other report requests also
                        // overwrite.
                        retorno = response;

                        FimDialog();

                        if (retorno != null) {

                            String resposta;
                            // Keeps the reply but strips trailing whitespace; an all-whitespace
                            // reply becomes an empty string.
                            if (retorno.trim().length() == 0) {
                                resposta = retorno.trim();
                            } else {
                                resposta = retorno.replaceAll("\\s+$", "");
                            }

                            String denunciar = null;

                            if (Lista_Videos_Activity.instance != null) {

                                String link_foto = link;

                                // Dialog title depends on tipo: image, video or generic; video
                                // reports also pass a png thumbnail derived by swapping the link's
                                // extension.
                                if (tipo.equals(Chat_Activity.tipo_imagem)) {
                                    denunciar = context.getString(R.string.denunciar_imagem);
                                } else if (tipo.equals(Chat_Activity.tipo_video)) {
                                    denunciar = context.getString(R.string.denunciar_video);

                                    int i = link.trim().lastIndexOf(".");

                                    if (i > 0) {
                                        link_foto = link.trim().substring(0, i) + ".png";
                                    }
                                } else {
                                    denunciar = context.getString(R.string.denunciar);
                                }

                                // The trimmed server reply goes to the dialog alongside the title
                                // and thumbnail.
                                new AlertaDialog().dialogDenunciar(activity, id_destino, denunciar, resposta, link_foto, denunciar, OKDenunciar_Arquivo(v, tipo, id_sala, id_mensagem, id_destino, id_cadastro, link, fcm_destino), ExcluirDenuncia_Arquivo(v, tipo, id_sala, id_mensagem, id_destino, id_cadastro, link, fcm_destino));
                            }
                        } else {
                            if (Lista_Videos_Activity.instance != null) {
                                SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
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
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Hashtable rejects null values, so a null id here makes getParams throw
                        // NullPointerException.
                        Map<String, String> params = new Hashtable<String, String>();

                        params.put("id_denunciante", id_cadastro);
                        params.put("id_destino", id_destino);
                        params.put("id_mensagem", id_mensagem);
                        params.put("id_sala", id_sala);

                        return params;
                    }

                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {

                        String parsed;
                        try {
                            // Decodes the body as UTF-8 regardless of response headers; on
                            // UnsupportedEncodingException the reply is null and onResponse shows
                            // the system error.
                            parsed = new String(response.data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            parsed = null;
                        }
                        // Cache headers are still parsed so Volley caches the reply as it would
                        // for a normal StringRequest.
                        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));

                    }

                    // No extra headers are added.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();


                        return headers;
                    }
                };
                // Queued under the "Volley_chat" tag, and only while the list screen exists.
                if (Lista_Videos_Activity.instance != null) {
                    CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_chat");
                }
            }
        };
    }

    /**
     * Returns the OK action of the report dialog: admins report at once, other users go through a
     * report limit kept in preferences.
     */
    public Runnable OKDenunciar_Arquivo(final View v, final String tipo, final String id_sala, final String id_mensagem, final String id_destino, final String id_cadastro, final String link, final String fcm_destino) {

        return new Runnable() {

            @Override
            public void run() {

                Boolean adm = false;

                // Same admin lookup as in binding: the current id matched against adm_0 to
                // adm_(cont_adm-1).
                if (PreferencesUtil.recuperarPreference(activity, "cont_adm") != null) {
                    int cont_adm = Integer.valueOf(PreferencesUtil.recuperarPreference(activity, "cont_adm"));
                    for (int i1 = 0; i1 < cont_adm; i1++) {
                        if (PreferencesUtil.recuperarPreference(activity, "id_cadastro").equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(i1)))) {
                            adm = true;
                        }
                    }
                }


                if (adm) {
                    Denuncia_Arquivo(v, tipo, id_sala, id_mensagem, id_destino, id_cadastro, link, fcm_destino);
                } else {
                    if (PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo") != null) {
                        int cont_Denuncia_Imagem_ = Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo").trim());
                        // After 10 or more accepted reports, stamps today's date as dd/MM/yyyy and
                        // resets the counter to "0"; e.g. the OK press after 10 successes writes
                        // the date and "0".
                        if (cont_Denuncia_Imagem_ >= 10) {

                            Date data_juliana = new Date(System.currentTimeMillis());
                            SimpleDateFormat formatador = new SimpleDateFormat("dd/MM/yyyy");
                            String data_denuncia_arquivo = formatador.format(data_juliana);

                            PreferencesUtil.gravarPreference(context, "data_denuncia_arquivo", data_denuncia_arquivo);

                            PreferencesUtil.gravarPreference(context, "cont_denuncia_arquivo", "0");
                        }
                    }

                    if (PreferencesUtil.recuperarPreference(context, "data_denuncia_arquivo") != null) {
                        if (PreferencesUtil.recuperarPreference(context, "data_denuncia_ini_arquivo") != null) {
                            // Blocks the report with a limit alert when the stamped date equals
                            // data_denuncia_ini_arquivo, a preference this class only reads; any
                            // absent date lets the report through.
                            if (PreferencesUtil.recuperarPreference(context, "data_denuncia_arquivo").equals(PreferencesUtil.recuperarPreference(context, "data_denuncia_ini_arquivo"))) {
                                new AlertaDialog().DialogAlerta(context, context.getString(R.string.denunciar), context.getString(R.string.limite_denuncia_arquivo), context.getString(R.string.ok));
                            } else {
                                Denuncia_Arquivo(v, tipo, id_sala, id_mensagem, id_destino, id_cadastro, link, fcm_destino);
                            }
                        } else {
                            Denuncia_Arquivo(v, tipo, id_sala, id_mensagem, id_destino, id_cadastro, link, fcm_destino);
                        }
                    } else {
                        Denuncia_Arquivo(v, tipo, id_sala, id_mensagem, id_destino, id_cadastro, link, fcm_destino);
                    }
                }
            }
        };
    }

    /**
     * Sends the report itself; unlike the check request, a new tap does not cancel an earlier one.
     */
    private void Denuncia_Arquivo(final View v, final String tipo, final String id_sala, final String id_mensagem, final String id_destino, final String id_cadastro, final String link, String fcm_destino) {

        InicioDialog();
        postRequest2 = new StringRequest(Request.Method.POST, "https://api.example/app/denunciar_arquivo_111.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                retorno = response;

                FimDialog();

                String validacao = null;
                JSONObject jsonObject;

                try {
                    jsonObject = new JSONObject(response);
                    validacao = jsonObject.getString("resposta");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Success means the JSON reply has "resposta" equal to "1"; a non-JSON body leaves
                // validacao null and shows the system error.
                if (validacao != null && validacao.trim().equals("1")) {
                    if (Lista_Videos_Activity.instance != null) {
                        SnackBar.SnackNull(context, v, context.getString(R.string.denuncia_inserida));
                    }

                    // Counts accepted reports for the limit in OKDenunciar_Arquivo, writing "1"
                    // when no count is stored yet.
                    if (PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo") != null) {

                        int cont_ = Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo").trim());
                        cont_ = cont_ + 1;
                        PreferencesUtil.gravarPreference(context, "cont_denuncia_arquivo", String.valueOf(cont_));

                    } else {
                        PreferencesUtil.gravarPreference(context, "cont_denuncia_arquivo", "1");
                    }
                } else {
                    if (Lista_Videos_Activity.instance != null) {
                        SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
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
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();

                params.put("id_denunciante", id_cadastro);
                params.put("id_destino", id_destino);
                params.put("id_mensagem", id_mensagem);
                params.put("nome_sala", id_sala);
                params.put("link", link);
                // Receives the empty string passed from the report button; a null value here would
                // make Hashtable.put throw.
                params.put("fcm_destino", fcm_destino);
                params.put("tipo", tipo);
                params.put("denuncia", Denuncia);

                return params;
            }
        };

        if (Lista_Videos_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest2, "Volley_chat");
        }
    }

    /**
     * Returns the dialog action that withdraws the user's report on this message, showing success
     * only when "resposta" is "1".
     */
    public Runnable ExcluirDenuncia_Arquivo(final View v, final String tipo, final String id_sala, final String id_mensagem, final String id_destino, final String id_cadastro, final String link, String token_destino) {

        return new Runnable() {

            @Override
            public void run() {

                InicioDialog();

                postRequest3 = new StringRequest(Request.Method.POST, "https://api.example/app/excluir_denuncia_arquivo_111.php", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        retorno = response;

                        FimDialog();

                        String validacao = null;
                        JSONObject jsonObject;

                        try {
                            jsonObject = new JSONObject(response);
                            validacao = jsonObject.getString("resposta");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if (validacao != null) {
                            if (validacao.trim().equals("1")) {
                                if (Lista_Videos_Activity.instance != null) {
                                    SnackBar.SnackNull(context, v, context.getString(R.string.denuncia_excluida));
                                }
                            } else {
                                if (Lista_Videos_Activity.instance != null) {
                                    SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                                }
                            }
                        } else {
                            if (Lista_Videos_Activity.instance != null) {
                                SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FimDialog();

                        // Throwable.toString is just the class name when the message is null, so
                        // only a NetworkError without a message is logged silently; any other
                        // error shows the server toast.
                        if (error.toString().equals("com.android.volley.NetworkError")) {
                            Log.e("onErrorResponse", "Recarrega " + error.toString());
                        } else {

                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new Hashtable<String, String>();

                        params.put("id_denunciante", id_cadastro);
                        params.put("id_destino", id_destino);
                        params.put("id_mensagem", id_mensagem);
                        params.put("id_sala", id_sala);
                        params.put("link", link);
                        params.put("fcm_destino", token_destino);
                        params.put("tipo", tipo);

                        return params;
                    }
                };
                if (Lista_Videos_Activity.instance != null) {
                    CustomApplication.getInstance().addToRequestQueue(postRequest3, "Volley_chat");
                }
            }
        };
    }

    /**
     * @param id_mensagem - ID mensagem
     * @param id_cadastro - ID cadastro
     */
    private void ExcluirVideo(final String id_mensagem, final String id_cadastro, final int pos) {

        // Asks the server to delete the video message and removes the row at pos only when the
        // reply's "resposta" is "ok".
        Log.e("ExcluirVideo", "1");

        InicioDialog();

        Log.e("ExcluirVideo", "2");

        final StringRequest excluirRequest = new StringRequest(Request.Method.POST, "https://api.example/app/excluir_video_111.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("ExcluirVideo", "3");

                Log.e("ExcluirVideo response ", response);

                //Parando dialogo de carregando...
                FimDialog();

                // json success tag
                String validacao = null;
                JSONObject jsonObject;

                try {

                    jsonObject = new JSONObject(response);
                    validacao = jsonObject.getString("resposta");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A non-JSON reply or any other value keeps the row and shows the system error
                // while the screen exists.
                if (validacao != null && validacao.trim().equals("ok")) {

                    if (Lista_Videos_Activity.instance != null) {
                        removerItem(pos);
                    }
                } else {

                    Log.e("ExcluirVideo", "4");

                    //Alertar erro ao apagar na tabela
                    if (Lista_Videos_Activity.instance != null) {
                        Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("ExcluirVideo", "5");
                //Parando dialogo de carregando...
                FimDialog();

                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();

                Log.e("ExcluirVideo", "6");

                params.put("id_mensagem", id_mensagem.trim());
                params.put("id_cadastro", id_cadastro.trim());
                // id_teste carries the current user's id, beside the owner's id in id_cadastro.
                params.put("id_teste", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                params.put("id_sala", PreferencesUtil.recuperarPreference(context, "nome_sala").trim());

                return params;
            }
        };

        // Queued under "Volley_l_video", and only while the list screen exists.
        if (Lista_Videos_Activity.instance != null) {
            if (!excluirRequest.isCanceled()) {
                CustomApplication.getInstance().addToRequestQueue(excluirRequest, "Volley_l_video");
                Log.e("ExcluirVideo", "7");
            }
        }
    }

    /**
     * Inner class so its task can call removerItem and ExcluirMensagem_Lista_Videos on the
     * enclosing adapter.
     */
    class Downloads {

        /**
         * Downloads link into file on a background thread and drives the row's views: progress
         * while running, play and duration on success, idle download controls on failure, row
         * removal on HTTP 404.
         */
        @SuppressLint("StaticFieldLeak")
        public void Download_Lista_Video(final Context context, final String link, final File file, final ImageView img_dow, final TextView txt_baixar, final DonutProgress pg_dow, final ImageView play, final LinearLayout linear, final TextView txt_duracao, final int pos) {

            // Swaps the download icon and label for the progress ring before the task starts.
            if (Lista_Videos_Activity.instance != null) {

                if (img_dow.getVisibility() == View.VISIBLE) {
                    img_dow.setVisibility(View.GONE);
                }
                if (txt_baixar.getVisibility() == View.VISIBLE) {
                    txt_baixar.setVisibility(View.GONE);
                }

                if (pg_dow.getVisibility() == View.GONE) {
                    pg_dow.setVisibility(View.VISIBLE);
                }
            }

            // Started with execute, so it runs on AsyncTask's serial executor and simultaneous
            // downloads queue one after another.
            new AsyncTask<Void, Integer, String>() {
                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);

                    // Progress values are percentages, so max is fixed at 100.
                    if (Lista_Videos_Activity.instance != null) {
                        pg_dow.setMax(100);
                        pg_dow.setProgress(values[0]);
                    }
                }

                @Override
                protected String doInBackground(Void... params) {
                    InputStream input = null;
                    OutputStream output = null;
                    try {
                        URL url = new URL(link);
                        URLConnection connection = url.openConnection();
                        connection.connect();
                        // A 404 ends the task before any local file is touched and returns "404",
                        // which onPostExecute uses to drop the row.
                        if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                            return "404";
                        }
                        // this will be useful so you can show a typical 0-100% progress bar
                        int fileLength = connection.getContentLength();

                        // download the file
                        input = new BufferedInputStream(url.openStream());

                        // Any earlier copy is deleted first, and missing parent folders are
                        // created so FileOutputStream can open the path.
                        if (file.exists()) {
                            file.delete();
                        }

                        File pasta = file.getParentFile();
                        if (pasta != null && !pasta.exists()) {
                            pasta.mkdirs();
                        }

                        output = new FileOutputStream(file);

                        byte data[] = new byte[1024];
                        // total is long so total * 100 cannot overflow; as an int it would wrap
                        // once a download passed 21,474,836 bytes.
                        long total = 0;
                        int count;
                        // Reads 1 KB chunks; progress is published only when the server sent a
                        // positive length, e.g. 512 KB of 2048 KB gives 25, and an unknown length
                        // of -1 leaves the ring at 0.
                        while ((count = input.read(data)) != -1) {
                            total += count;

                            // publishing the progress....
                            if (fileLength > 0)
                                publishProgress((int) (total * 100 / fileLength));

                            output.write(data, 0, count);
                        }

                        output.flush();
                        output.close();
                        input.close();

                        return null;
                    } catch (Exception e) {
                        // Any failure deletes the partial file, so onPostExecute finds no file and
                        // treats the download as failed.
                        file.delete();
                        return "erro";
                    } finally {
                        // Runs on every exit, including the early 404 return, where both streams
                        // are still null.
                        Diversas.fechar(output, input);
                    }
                }

                @Override
                protected void onPostExecute(String result) {

                    // Success is judged by the file existing, not by the returned string.
                    if (file.exists()) {

                        if (Lista_Videos_Activity.instance != null) {
                            // Hides the download area and resets its controls, so a recycled
                            // holder that shows the area again starts idle.
                            if (linear.getVisibility() != View.GONE) {
                                linear.setVisibility(View.GONE);

                                img_dow.setVisibility(View.VISIBLE);
                                pg_dow.setVisibility(View.GONE);
                                txt_baixar.setVisibility(View.VISIBLE);
                                pg_dow.setProgress(0);
                            }
                            if (play.getVisibility() == View.GONE) {
                                play.setVisibility(View.VISIBLE);
                            }
                        }

                        // Passes the new file to Diversas.refreshGallery before its duration is
                        // read.
                        Diversas.refreshGallery(file, context);

                        try {
                            txt_duracao.setText(Diversas.getDuracaoFile(context, file));
                            txt_duracao.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            Log.e("Duracao", "erro: " + e);
                        }
                        play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent full = new Intent(context, FullVideo.class);
                                full.putExtra("link", file.getAbsolutePath());
                                // tipo "web" here, whereas bind-time play buttons for the same
                                // files pass "local".
                                full.putExtra("tipo", "web");
                                context.startActivity(full);
                            }
                        });
                    } else {
                        if (Lista_Videos_Activity.instance != null) {
                            img_dow.setVisibility(View.VISIBLE);
                            pg_dow.setVisibility(View.GONE);
                            txt_baixar.setVisibility(View.VISIBLE);
                            pg_dow.setProgress(0);

                            // Only a 404 removes the row; other failures just restore the download
                            // controls.
                            if ("404".equals(result)) {
                                // Must run before removerItem, since it reads the message id at
                                // pos; reversing them would send the following row's id to the
                                // server.
                                ExcluirMensagem_Lista_Videos(pos);
                                removerItem(pos);
                            }
                        }
                    }
                }
            }.execute(null, null, null);
        }
    }

    /**
     * Compares canonical paths, so ".", ".." and symlinks are resolved before the prefix test; the
     * trailing separator keeps a sibling folder such as "Videos2" from matching "Videos".
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, which stops the download.
            return false;
        }
    }

    /**
     * Tests existence by opening the file for reading, so a directory or a file that cannot be
     * opened counts as absent.
     */
    public boolean isFileExists(String caminho) {

        File file = null;
        FileInputStream fis = null;
        BufferedReader reader = null;

        try {
            file = new File(caminho);
            fis = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(fis));
            reader.close();
            // Closing the reader also closes the underlying FileInputStream.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    //excluir mensagem da posicao
    private void ExcluirMensagem_Lista_Videos(final int pos) {

        // o id e lido antes de o item sair da lista
        if (pos < 0 || pos >= modelList.size() || modelList.get(pos).getId() == null) {
            return;
        }
        final String id_mensagem = modelList.get(pos).getId().trim();

        // Fire-and-forget delete of the message on the server; both listeners are empty.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://api.example/app/excluir_mensagem_111.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<String, String>();

                // Room and user come from preferences at send time, while the message id was
                // captured before the row left the list.
                params.put("id_sala", PreferencesUtil.recuperarPreference(context, "nome_sala").trim());
                params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                params.put("id_mensagem", id_mensagem);

                return params;
            }
        };
        if (Lista_Videos_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_l_video");
        }
    }

    /**
     * Creates a new dialog on every call and overwrites pDialog, so FimDialog dismisses whichever
     * dialog was created last.
     */
    private void InicioDialog() {
        if (Lista_Videos_Activity.instance != null) {

            try {
                pDialog = new SpotsDialog(context, R.style.Custom);
                // Cancelable, so the user can close it with back if a request never answers;
                // exceptions while showing, such as from a finished activity window, are
                // swallowed.
                pDialog.setCancelable(true);

                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Dismisses only while the list screen exists and the dialog is showing; exceptions are
     * swallowed.
     */
    private void FimDialog() {
        if (Lista_Videos_Activity.instance != null) {

            try {
                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
