/*
 * Feeds a RecyclerView gallery from a shared list of Lista_Imagens items. Each row is drawn as a
 * native ad, as an image post with its owner's avatar, nick and date, or as an empty row.
 * onBindViewHolder picks the row kind from the item's type and wires per-row buttons. Their clicks
 * either open other screens (full-size image, message, image or video sending) or post form
 * requests through the application's Volley queue to report, withdraw a report, block a user or
 * delete an image. Data for the opened screens travels through static fields that are set just
 * before the matching Runnable runs. Most request and dialog steps are skipped unless
 * Lista_Galeria_Imagens_Activity.instance is non-null.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Carrega_Imagens;
import br.beldabex.Carrega_Videos;
import br.beldabex.Chat_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.Dialog_Enviar_Mensagem;
import br.beldabex.Imagem_Grande_Activity;
import br.beldabex.Lista_Galeria_Imagens_Activity;
import br.beldabex.R;

import classes.diversas.holders.Holder_Galeria_Imagens;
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
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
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

public class CustomAdapter_Galeria_Imagens_RecicleView extends RecyclerView.Adapter<Holder_Galeria_Imagens> {

    /**
     * Row kinds are compared against Lista_Imagens.getType(). getItemViewType maps any value other
     * than TYPE_ANUNCIO and TYPE_COM_FOTO to TYPE_SEM_FOTO.
     */
    public static final int TYPE_COM_FOTO = 0;
    public static final int TYPE_SEM_FOTO = 1;
    public static final int TYPE_ANUNCIO = 2;
    private static String LOG_TAG = "ADS VIDEO";
    /**
     * Static, so it refers to the ad view of whichever ad row was bound last, across all adapter
     * instances.
     */
    public static NativeExpressAdView adView_1_Galeria_Imagens;
    /**
     * Static backing list. Each new adapter replaces it with an empty list, so all instances share
     * the same items. The positions captured by click listeners index into this list.
     */
    public static ArrayList<Lista_Imagens> modelList;
    /**
     * Context and activity are static and are overwritten by every constructor call, so they
     * belong to the most recently built adapter.
     */
    static Context context;
    /**
     * Each kind of request has its own static slot. postRequest is cancelled before a new report
     * check is built, so only the newest check stays pending. The other slots are simply
     * overwritten.
     */
    static StringRequest postRequest, postRequest2, postRequest3, postRequest4;
    /**
     * Holds the raw body of the latest report-related response. Each response handler writes it
     * first and then reads it.
     */
    static String retorno;
    /**
     * Public and static. It is cleared when a report check starts and is sent as the "denuncia"
     * parameter by Denuncia_Arquivo, so other classes can set it in between.
     */
    public static String Denuncia;
    /**
     * Target of the screen opened from a nick click. These are filled from the clicked item right
     * before enviarMensagem, enviarArquivo or enviarVideo runs, and read when that Runnable runs.
     * Status_Perfil is written only on the message path.
     */
    private static String Foto, Nick, Id, Status_Perfil, Reservado, FCM_DESTINO;
    private static AppCompatActivity activity;
    /**
     * Controller of the ad view bound last. The ad-loaded callback reads it to log whether the ad
     * carries video.
     */
    VideoController mVideoController;
    /**
     * Progress dialog shared by all requests. InicioDialog replaces it and FimDialog dismisses it.
     */
    private SpotsDialog pDialog;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Loader supplied by the caller. It is used for both the profile picture and the main image,
     * and its memory cache is trimmed after each main-image request.
     */
    private ImageLoader imageLoader;

    /**
     * Resets the shared model list, so the caller must fill it through insertItem or
     * insertItemPosition after construction.
     */
    public CustomAdapter_Galeria_Imagens_RecicleView(Context _context, AppCompatActivity _activity, ImageLoader _imageLoader) {
        context = _context;
        modelList = new ArrayList<>(0);
        activity = _activity;
        imageLoader = _imageLoader;

        // Sets a thread policy that permits everything, so disk and network calls on the calling
        // thread are not flagged. This is applied only on SDK levels above 9.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Both calls only ask the runtime to collect garbage. Any exception from either call is
        // swallowed.
        try {
            System.gc();
        } catch (Exception ex) {
        }

        try {
            Runtime.getRuntime().gc();
        } catch (Exception ex) {
        }
    }

    /**
     * Maps the stored type to a row kind. Example: type 2 gives TYPE_ANUNCIO, 0 gives
     * TYPE_COM_FOTO, and 1 or any other value such as 5 gives TYPE_SEM_FOTO.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_COM_FOTO;
        if (modelList.get(position).getType() == TYPE_ANUNCIO) {
            viewType = TYPE_ANUNCIO;
        } else {
            if (modelList.get(position).getType() == TYPE_COM_FOTO) {
                viewType = TYPE_COM_FOTO;
            } else {
                viewType = TYPE_SEM_FOTO;
            }
        }
        return viewType;
    }

    /**
     * Ad rows inflate lista_anuncio_nativo. Both photo kinds inflate lista_galeria_imagens and
     * differ only in how onBindViewHolder fills them.
     */
    @Override
    @NonNull
    public Holder_Galeria_Imagens onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same holder class wraps both layouts. Only the fields that belong to the inflated
        // layout are used for each kind.
        if (viewType == TYPE_ANUNCIO) {
            return new Holder_Galeria_Imagens(LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_anuncio_nativo, parent, false));
        } else if (viewType == TYPE_COM_FOTO) {
            return new Holder_Galeria_Imagens(LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_galeria_imagens, parent, false));
        } else {
            return new Holder_Galeria_Imagens(LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_galeria_imagens, parent, false));
        }
    }

    /**
     * The lint suppression covers the listeners below, which capture position. If items above
     * move, those listeners index the wrong item until the row is rebound, which removerItem
     * triggers with notifyItemRangeChanged.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final Holder_Galeria_Imagens holder, final int position) {
        // Ad row: binds the holder's ad view and requests a new ad. Any failure in this setup is
        // swallowed, so the row simply stays without an ad.
        if (modelList.get(position).getType() == TYPE_ANUNCIO) { // Anuncio nativo Galeria Imagem
            try {
                // A new AdRequest is issued on every bind of an ad row, including rebinds after
                // scrolling.
                adView_1_Galeria_Imagens = holder.mAdView;
                AdRequest mAdRequest = new AdRequest.Builder().build();
                adView_1_Galeria_Imagens.loadAd(mAdRequest);

                // Video ads start without sound.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                adView_1_Galeria_Imagens.setVideoOptions(videoOptions);

                // Logs when a video ad finishes playing.
                mVideoController = adView_1_Galeria_Imagens.getVideoController();
                mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    public void onVideoEnd() {
                        Log.d(LOG_TAG, "Video playback is finished.");
                        super.onVideoEnd();
                    }
                });

                adView_1_Galeria_Imagens.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mVideoController.hasVideoContent()) {
                            // This ad has video assets.
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                        } else {
                            // This ad does not have video assets.
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                        }
                    }
                });

                // This listener takes the place of the one set just above. It makes the ad view
                // visible once an ad loads and only logs the other ad events.
                adView_1_Galeria_Imagens.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("adView_1", "onAdLoaded()");
                        holder.mAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int error) {
                        Log.e("adView_1", String.format("onAdFailedToLoad(%s)", error));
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
            } catch (Exception ex) {
            }
        } else {

            // Image post: profile picture or letter avatar, main image, date, nick, then the
            // per-role buttons.
            if (modelList.get(position).getType() == TYPE_COM_FOTO) {

                //carrega foto perfil
                if (!modelList.get(position).getLink_Perfil().equals("http://app-server.example/app/imagens_perfil/perfil.jpg")) {
                    // This branch runs when the profile link differs from the fixed address
                    // checked above. The real picture is shown and the letter avatar is hidden,
                    // and the small progress bar follows the loader's callbacks.
                    holder.img_perfil.setVisibility(View.VISIBLE);
                    holder.img_nick.setVisibility(View.GONE);

                    //Caso ocorra problemas com a API do imageLoader
                    try {
                        imageLoader.displayImage(modelList.get(position).getLink_Perfil(), holder.img_perfil, new ImageLoadingListener() {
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
                    } catch (Exception ex) {
                    } catch (OutOfMemoryError oom) {
                    }
                } else {
                    // When the profile link equals the fixed address, a round letter avatar
                    // replaces the picture. img_nick stays INVISIBLE unless building the avatar
                    // succeeds.
                    holder.pg_bar_perfil.setVisibility(View.GONE);
                    holder.img_nick.setVisibility(View.INVISIBLE);

                    try {
                        // Takes the first character of the trimmed nick, and the builder
                        // uppercases it. Example: " ana " gives "a", drawn as "A". An empty nick
                        // makes substring throw; the catch swallows it and no avatar appears. The
                        // circle color comes from Diversas.RetornaCor with the owner's id.
                        String s = modelList.get(position).getNick().trim().toString().substring(0, 1);
                        TextDrawable drawable = TextDrawable.builder()
                                .beginConfig()
                                .textColor(Color.WHITE)
                                .useFont(Typeface.DEFAULT)
                                .fontSize(30)
                                .bold()
                                .toUpperCase()
                                .endConfig()
                                .buildRound(s, Diversas.RetornaCor(context, modelList.get(position).getId_Cadastro()));

                        holder.img_nick.setImageDrawable(drawable);
                        holder.img_nick.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                    }
                }

                // Loads the post image into holder.foto. The progress bar is shown on start and
                // hidden on every end state. On failure the sem_imagem drawable is shown, but only
                // while the gallery activity instance exists.
                try {
                    //Carregar Imagem
                    imageLoader.displayImage(modelList.get(position).getLink(), holder.foto, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.pg_bar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.pg_bar.setVisibility(View.GONE);
                            if (Lista_Galeria_Imagens_Activity.instance != null) {
                                holder.foto.setImageDrawable(context.getResources().getDrawable(R.drawable.sem_imagem));
                            }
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
                    // Evicts this link from the loader's memory cache right after requesting it,
                    // so the decoded bitmap is not kept in memory and the next bind loads it
                    // again.
                    MemoryCacheUtils.removeFromCache(modelList.get(position).getLink(), imageLoader.getMemoryCache());

                } catch (Exception erro) {
                } catch (OutOfMemoryError oom) {
                }

                //Data
                String data_string = modelList.get(position).getData();
                // The server sends "yyyy-MM-dd HH:mm:ss", and the row shows "dd-MM-yyyy HH:mm:ss".
                // The same SimpleDateFormat object is reused with a new pattern for output.
                String data_formatada = "";

                //Recebe data que veio da API internet
                SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                //converte a String do web service para Data
                Date data = null;
                // If parsing fails, data stays null and the stack trace is printed.
                try {
                    data = formato.parse(data_string);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //converte  para o formato desejado dd-MM-yyyy
                formato.applyPattern("dd-MM-yyyy HH:mm:ss");
                // Falls back to the raw server string when parsing failed, so the row still shows
                // something.
                data_formatada = data != null ? formato.format(data) : data_string;

                // The nick doubles as the tap target for contacting the post owner.
                holder.data.setText(data_formatada);
                holder.nick.setText(modelList.get(position).getNick());

                //Opção para enviar mensagem diretamente através da foto
                holder.nick.setOnClickListener(new View.OnClickListener() {
                    // Chooses what a nick tap opens from the user's sex and the current room
                    // stored in preferences. Sexo "1" in room 8 or Sexo "2" in room 9 does
                    // nothing. Room 7 opens image sending, room 18 opens video sending, and any
                    // other room opens the message dialog. Nothing happens when the post belongs
                    // to the current user.
                    @Override
                    public void onClick(View view) {
                        // When "uf" is stored, each room also matches its name followed by the
                        // trimmed uf. Example: with uf "RJ", a room named "7RJ" takes the same
                        // branch as "7".
                        if (PreferencesUtil.recuperarPreference(context, "uf") != null) {
                            // The empty body is intentional in effect: for these sex and room
                            // pairs, a tap opens nothing.
                            if (((Chat_Activity.Sexo.equals("1")) && (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("8") || (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("8" + PreferencesUtil.recuperarPreference(context, "uf").trim()))))
                                    || ((Chat_Activity.Sexo.equals("2")) && (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("9") || (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("9" + PreferencesUtil.recuperarPreference(context, "uf").trim()))))
                            ) {
                            } else if ((PreferencesUtil.recuperarPreference(context, "nome_sala").trim().equals("7") || (PreferencesUtil.recuperarPreference(context, "nome_sala").trim().equals("7" + PreferencesUtil.recuperarPreference(context, "uf").trim())))) {
                                // Room 7: for another user's post, fills the target fields and
                                // opens Carrega_Imagens. An owner whose status is "exc" gets the
                                // conta_desativada toast instead.
                                if (!modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim()) && !modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {

                                    // Status "exc" blocks contact; the comparison is exact and
                                    // untrimmed.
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
                            } else if ((PreferencesUtil.recuperarPreference(context, "nome_sala").trim().equals("18") || (PreferencesUtil.recuperarPreference(context, "nome_sala").trim().equals("18" + PreferencesUtil.recuperarPreference(context, "uf").trim())))) {
                                // Room 18 follows the same rules as room 7, but opens
                                // Carrega_Videos through enviarVideo.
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
                            } else if (!modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {
                                // Any other room opens Dialog_Enviar_Mensagem. This path also
                                // passes Status_Perfil and does not check for "exc".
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
                        } else {
                            // Without a stored "uf", the same rules apply with bare room names
                            // only. They are skipped entirely when Chat_Activity.Sexo is null, and
                            // any exception thrown inside is swallowed.
                            if (Chat_Activity.Sexo != null) {
                                try {
                                    // Sexo "1" in room 8 or Sexo "2" in room 9 again opens
                                    // nothing.
                                    if (((Chat_Activity.Sexo.equals("1")) && (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("8")))
                                            || ((Chat_Activity.Sexo.equals("2")) && (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("9")))
                                    ) {
                                    } else if (PreferencesUtil.recuperarPreference(context, "nome_sala").trim().equals("7")) {
                                        // Room 7 without uf: image sending for another user's post
                                        // that is not "exc".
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
                                        // Room 18 without uf: video sending under the same
                                        // conditions.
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
                                    } else if (!modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {
                                        // Remaining rooms without uf: message dialog for another
                                        // user's post.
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
                                } catch (Exception ex) {
                                    ex.getMessage();
                                }
                            }
                        }
                    }
                });

                //Habilita clique de Imagens
                holder.foto.setOnClickListener(new View.OnClickListener() {
                    // Opens Imagem_Grande_Activity with the post link in the "foto" extra.
                    @Override
                    public void onClick(View view) {
                        Intent it_g = new Intent(context, Imagem_Grande_Activity.class);
                        it_g.putExtra("foto", modelList.get(position).getLink());
                        context.startActivity(it_g);
                    }
                });

                // Becomes true once the current user's id matches one of the stored admin ids.
                Boolean achou = false;

                // The delete button starts hidden on every bind. The lines below show it for
                // admins and for the post owner.
                holder.bt_excluir.setVisibility(View.GONE);
                // Admins are kept in preferences as "cont_adm" (a count) plus keys "adm_0" to
                // "adm_(count-1)". Integer.valueOf throws if the count is not a number.
                if (PreferencesUtil.recuperarPreference(context, "cont_adm") != null) {
                    //Prencheri esse for apenas para o dono e adm do app apareça as opções de excluir e bloquear
                    //e consiga desbloquear direto por aqui
                    int tamanho_cont_adm = Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_adm"));
                    // Example: cont_adm "2" and an id equal to "adm_1" give achou true at i = 1,
                    // and the delete and block buttons become visible.
                    for (int i = 0; i < tamanho_cont_adm; i++) {
                        if (PreferencesUtil.recuperarPreference(context, "id_cadastro").equals(PreferencesUtil.recuperarPreference(context, "adm_" + String.valueOf(i)))) {
                            achou = true;
                        }
                        // This check repeats the match for the same index, so the buttons are
                        // shown at the index where the admin id matches.
                        if (achou && PreferencesUtil.recuperarPreference(context, "id_cadastro").equals(PreferencesUtil.recuperarPreference(context, "adm_" + String.valueOf(i)))) {
                            holder.bt_excluir.setVisibility(View.VISIBLE);
                            holder.bt_bloquear.setVisibility(View.VISIBLE);
                        }
                    }

                    // Hides delete and block again when the post belongs to the current user or to
                    // any admin, so admins cannot block or delete each other's posts from here.
                    for (int i = 0; i < tamanho_cont_adm; i++) {
                        //Esconde os botões excluir e bloquear nas imagens do próprio usuário e dos ADMs
                        if (modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim()) ||
                                modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "adm_" + String.valueOf(i)))) {
                            holder.bt_bloquear.setVisibility(View.GONE);
                            holder.bt_excluir.setVisibility(View.GONE);
                        }
                    }
                }

                //Botão excluir imagem
                if (modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {
                    // Owners can always delete their own post, even after the admin loop hid the
                    // button.
                    holder.bt_excluir.setVisibility(View.VISIBLE);
                }

                // Sends the delete request with this post's message id and owner id. On success
                // the row is removed at the captured position.
                holder.bt_excluir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ExcluirImagem(modelList.get(position).getId().trim(), modelList.get(position).getId_Cadastro().trim(), position);
                    }
                });

                //Botão bloquear a dona da imagem
                holder.bt_bloquear.setOnClickListener(new View.OnClickListener() {
                    // Blocks this post's owner. Any exception from building or sending the request
                    // is swallowed.
                    @Override
                    public void onClick(View view) {
                        try {
                            Bloquear(view, position, holder.bt_bloquear);
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }
                });
            } else if (modelList.get(position).getType() == TYPE_SEM_FOTO) {
                //Data local
                holder.data.setText(modelList.get(position).getData());
                //Mensagem que não existem mensagem
                holder.foto.setImageDrawable(context.getResources().getDrawable(R.drawable.sem_imagem));
                // Empty row: shows the item's date text and the sem_imagem drawable, and hides the
                // progress bar, every action button and the profile area.
                holder.pg_bar.setVisibility(View.GONE);
                //Esconde todos os botões
                holder.bt_bloquear.setVisibility(View.GONE);
                holder.bt_excluir.setVisibility(View.GONE);
                holder.relative_perfil.setVisibility(View.GONE);
                holder.bt_compartilar.setVisibility(View.GONE);
            }

            // Share: sends the locally saved copy if it exists, otherwise a short dynamic link to
            // the image.
            holder.bt_compartilar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        try {
                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                            m.invoke(null);
                        } catch (Exception err) {
                            err.printStackTrace();
                        }
                    }

                    // The dialog stays up until the share chooser opens or the link request fails.
                    InicioDialog();

                    // The file name is the text after the last "/" of the link. Example:
                    // ".../imgs/a.jpg" gives "a.jpg". A link with no "/", or with "/" only at
                    // index 0, keeps the name "1".
                    String nomeArquivo = "1";
                    if (modelList.get(position).getLink().lastIndexOf("/") > 0) {
                        nomeArquivo = modelList.get(position).getLink().substring(modelList.get(position).getLink().lastIndexOf("/") + 1, modelList.get(position).getLink().length());
                    }
                    // The local copy is expected under external storage, in a folder named after
                    // the app containing a subfolder named app name + " " + the imagem string.
                    final File raiz = Environment.getExternalStorageDirectory().getAbsoluteFile();
                    final File dir = new File(raiz, activity.getString(R.string.app_name) + File.separator + activity.getString(R.string.app_name) + " " + activity.getString(R.string.imagem) + File.separator + nomeArquivo);
                    if (dir.exists()) { //caso o arquivo já exista...
                        Log.e("dir.exists(): ", nomeArquivo);
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name)); // Subject
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dir)); // Cria o atalho para o arquivo
                        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.link) + PreferencesUtil.recuperarPreference(activity, "pacote_novo")); // Texto a ser mostrado junto do link
                        activity.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.compartilhar)));
                        FimDialog();
                    } else {
                        Log.e("dir.exists(): ", "Nao existe");
                        // No local copy: builds a long dynamic link that wraps the image link
                        // under the app's link prefix, with default Android parameters.
                        DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                .setLink(Uri.parse(modelList.get(position).getLink()))
                                .setDomainUriPrefix("https://app-links.example")
                                .setAndroidParameters(
                                        new DynamicLink.AndroidParameters.Builder().build())
                                .buildDynamicLink();
                        Log.e("LINK: ", dynamicLink.getUri().toString());
                        // Asks Firebase Dynamic Links to shorten the long link with a SHORT
                        // suffix. The result arrives asynchronously in the listener below.
                        FirebaseDynamicLinks.getInstance().createDynamicLink()
                                .setLongLink(dynamicLink.getUri())
                                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                                .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                                    @Override
                                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                        // On success, the short link is shared as plain text. On
                                        // failure it is only logged, and the dialog is closed
                                        // either way.
                                        if (task.isSuccessful()) {
                                            Uri shortLink = task.getResult().getShortLink();
                                            Log.e("LINK: ", shortLink.toString());
                                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                            shareIntent.setType("text/plain");
                                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name)); // Subject
                                            shareIntent.putExtra(Intent.EXTRA_STREAM, shortLink);
                                            shareIntent.putExtra(Intent.EXTRA_TEXT, shortLink.toString()); // Texto a ser mostrado junto do link
                                            activity.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.compartilhar)));
                                            FimDialog();
                                        } else {
                                            Log.e("LINK: ", "ERRO");
                                            FimDialog();
                                        }
                                    }
                                });
                    }
                }
            });

            // Empty rows never show report. On posts, owners see share but not report, and other
            // users see report but not share.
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

            //Botão denunciar arquivo
            holder.bt_denunciar.setOnClickListener(new View.OnClickListener() {
                // Reports the post as an image, passing the current room, the post ids and link,
                // the reporter's id and the owner's FCM value. The Runnable is run at once.
                @Override
                public void onClick(View view) {
                    try {
                        Denunciar_Arquivo(view, Chat_Activity.tipo_imagem, PreferencesUtil.recuperarPreference(context, "nome_sala"), modelList.get(position).getId(),
                                modelList.get(position).getId_Cadastro(), PreferencesUtil.recuperarPreference(context, "id_cadastro"),
                                modelList.get(position).getLink(), modelList.get(position).getFcm()).run();
                    } catch (Exception ex) {
                        ex.getMessage();
                    }
                }
            });
            // Only rows beyond lastPosition are animated. Errors are swallowed.
            try {
                setAnimation(holder.itemView, position);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Grows the view from zero to full size around its center. Because lastPosition only rises,
     * scrolling back to earlier rows does not replay the animation.
     */
    public void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The duration is random, from 0 to 999 ms, so rows appear at staggered speeds.
            anim.setDuration(new Random().nextInt(1000));
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }

    /**
     * Opens Dialog_Enviar_Mensagem with the target fields as extras. The fields must be set before
     * run(), because they are read only when it runs.
     */
    public Runnable enviarMensagem() {
        return new Runnable() {
            @Override
            public void run() {
                Intent it_g = new Intent(context, Dialog_Enviar_Mensagem.class);
                it_g.putExtra("foto", Foto);
                it_g.putExtra("nick", Nick);
                it_g.putExtra("id", Id);
                it_g.putExtra("status_perfil", Status_Perfil);
                it_g.putExtra("reservado", Reservado);
                it_g.putExtra("fcm_destino", FCM_DESTINO);
                // The current activity is finished before the new screen starts, so going back
                // does not return to this gallery.
                activity.finish();
                context.startActivity(it_g);
            }
        };
    }

    /**
     * Opens Carrega_Imagens for the target with "activity" set to "chat_reservado". It finishes
     * the current activity first, like enviarMensagem.
     */
    public Runnable enviarArquivo() {
        return new Runnable() {
            @Override
            public void run() {
                Intent it_i = new Intent(context, Carrega_Imagens.class);
                it_i.putExtra("activity", "chat_reservado");
                it_i.putExtra("foto", Foto);
                it_i.putExtra("nick", Nick);
                it_i.putExtra("id", Id);
                it_i.putExtra("reservado", Reservado);
                it_i.putExtra("fcm_destino", FCM_DESTINO);

                activity.finish();
                context.startActivity(it_i);
            }
        };
    }

    /**
     * Opens Carrega_Videos for the target with the same extras and finish-then-start order as
     * enviarArquivo.
     */
    public Runnable enviarVideo() {
        return new Runnable() {
            @Override
            public void run() {
                Intent it_v = new Intent(context, Carrega_Videos.class);
                it_v.putExtra("activity", "chat_reservado");
                //Enviar dados gerais
                it_v.putExtra("foto", Foto);
                it_v.putExtra("nick", Nick);
                it_v.putExtra("id", Id);
                it_v.putExtra("reservado", Reservado);
                it_v.putExtra("fcm_destino", FCM_DESTINO);

                activity.finish();
                context.startActivity(it_v);
            }
        };
    }

    /**
     * First step of reporting. It posts the reporter, target, message and room to the check
     * endpoint and shows the server's text in a report dialog. That dialog gets the confirm
     * Runnable (OKDenunciar_Arquivo) and the withdraw Runnable (ExcluirDenuncia_Arquivo), built
     * with the same arguments.
     */
    public Runnable Denunciar_Arquivo(final View v, final String tipo, final String id_sala, final String id_mensagem, final String id_denunciado, final String id_cadastro, final String link, final String fcm_destino) {
        return new Runnable() {
            @Override
            public void run() {
                // Cleared so a reason from an earlier report is not sent with this one.
                Denuncia = "";
                InicioDialog();
                // Only one check may be pending. A newer tap cancels the older request, so its
                // listener never runs.
                if (postRequest != null) {
                    postRequest.cancel();
                }
                postRequest = new StringRequest(Request.Method.POST, "https://app-server.example/app/verificar_denuncia_arquivo_111.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                retorno = response;
                                FimDialog();

                                // A null body shows the generic system error snackbar, provided
                                // the gallery activity instance still exists.
                                if (retorno != null) {
                                    String texto;
                                    // An all-whitespace body becomes "". Otherwise only trailing
                                    // whitespace is stripped. Example: "ok \n" becomes "ok".
                                    if (retorno.trim().length() == 0) {
                                        texto = retorno.trim();
                                    } else {
                                        texto = retorno.replaceAll("\\s+$", "");
                                    }

                                    if (Lista_Galeria_Imagens_Activity.instance != null) {
                                        String mensagem = "", titulo = "";
                                        // The dialog shows link2 while the requests keep the
                                        // original link. For videos, the text after the last "."
                                        // is swapped for "png". Example: ".../v1.mp4" becomes
                                        // ".../v1.png". A link with no ".", or with "." only at
                                        // index 0, is left unchanged.
                                        String link2 = link;
                                        if (tipo.equals(Chat_Activity.tipo_imagem)) {
                                            titulo = context.getString(R.string.denunciar_imagem);
                                        } else if (tipo.equals(Chat_Activity.tipo_video)) {
                                            titulo = context.getString(R.string.denunciar_video);
                                            //Troca a extensão do vídeo para png
                                            if (link.trim().lastIndexOf(".") > 0) {
                                                link2 = link.trim().substring(0, link.trim().lastIndexOf(".")) + ".png";
                                            }
                                        } else {
                                            titulo = context.getString(R.string.denunciar);
                                        }

                                        mensagem = texto;
                                        // The title doubles as the dialog's button label. The
                                        // message is the server's trimmed text.
                                        AlertaDialog alertaDialog_d = new AlertaDialog();
                                        alertaDialog_d.dialogDenunciar(activity, id_denunciado, titulo, mensagem, link2, titulo, OKDenunciar_Arquivo(v, tipo, id_sala, id_mensagem, id_denunciado,
                                                id_cadastro, link, fcm_destino), ExcluirDenuncia_Arquivo(v, tipo, id_sala, id_mensagem, id_denunciado, id_cadastro, link, fcm_destino));
                                    }
                                } else {
                                    if (Lista_Galeria_Imagens_Activity.instance != null) {
                                        SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        FimDialog();
                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    }
                }) {
                    // Form fields for the check. The room is sent as "id_sala". Hashtable rejects
                    // null values, so a null argument makes getParams throw.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> parametros = new Hashtable<String, String>();
                        parametros.put("id_denunciante", id_cadastro);
                        parametros.put("id_destino", id_denunciado);
                        parametros.put("id_mensagem", id_mensagem);
                        parametros.put("id_sala", id_sala);

                        return parametros;
                    }

                    // Decodes the body as UTF-8 whatever charset the headers declare. Cache
                    // headers are still parsed so Volley can cache the response.
                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {  //CharSet
                        String utf8String = null;
                        try {
                            utf8String = new String(response.data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
                    }

                    // No extra headers are sent.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        return params;
                    }

                };
                // Queued under the "Volley_chat" tag only while the gallery activity instance
                // exists. Otherwise the request is built and dropped.
                if (Lista_Galeria_Imagens_Activity.instance != null) {
                    //Somente add no volley se a view existe
                    CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_chat");
                }
            }
        };
    }

    /**
     * Confirm action of the report dialog. Admins report without limits. Other users are held to a
     * daily limit tracked in preferences before Denuncia_Arquivo is called.
     */
    public Runnable OKDenunciar_Arquivo(final View v, final String tipo, final String id_sala, final String id_mensagem, final String id_denunciado, final String id_cadastro, final String link, final String fcm_destino) {
        return new Runnable() {
            @Override
            public void run() {
                // Set when the current user's id matches any "adm_i" key for i below cont_adm.
                Boolean achou = false;

                if (PreferencesUtil.recuperarPreference(activity, "cont_adm") != null) {
                    //Verifica se o usuário é um dos ADMs
                    int tamanho_cont_adm = Integer.valueOf(PreferencesUtil.recuperarPreference(activity, "cont_adm"));
                    for (int i = 0; i < tamanho_cont_adm; i++) {
                        if (PreferencesUtil.recuperarPreference(activity, "id_cadastro").equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(i)))) {
                            achou = true;
                        }
                    }
                }

                if (achou) {
                    Denuncia_Arquivo(v, tipo, id_sala, id_mensagem, id_denunciado, id_cadastro, link, fcm_destino);
                } else {
                    //Ajustando Data de denuncia
                    if (PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo") != null) {
                        // Once the stored counter reaches 10, today's date (dd/MM/yyyy) is saved
                        // as "data_denuncia_arquivo" and the counter goes back to "0". Example:
                        // counter "10" gives the date written and the counter "0".
                        int tamanho_cont_denuncia_imagem = Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo").trim());
                        if (tamanho_cont_denuncia_imagem >= 10) {
                            SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
                            Date data = new Date(System.currentTimeMillis());
                            String data_denuncia = formato.format(data);

                            PreferencesUtil.gravarPreference(context, "data_denuncia_arquivo", data_denuncia); //Setando uma nova data
                            PreferencesUtil.gravarPreference(context, "cont_denuncia_arquivo", "0");  //Zerando o contador
                        }
                    }

                    //Checa diferença de data e limita a 10 denuncias por dia
                    if ((PreferencesUtil.recuperarPreference(context, "data_denuncia_arquivo") != null) && (PreferencesUtil.recuperarPreference(context, "data_denuncia_ini_arquivo") != null)) {
                        // When the saved date equals "data_denuncia_ini_arquivo", the limit alert
                        // is shown and nothing is sent. Any other value, or a missing key, lets
                        // the report through.
                        if ((PreferencesUtil.recuperarPreference(context, "data_denuncia_arquivo").equals(PreferencesUtil.recuperarPreference(context, "data_denuncia_ini_arquivo")))) {
                            //Exibe mesagem de atençao
                            AlertaDialog alertaDialog = new AlertaDialog();
                            alertaDialog.DialogAlerta(context, context.getString(R.string.denunciar), context.getString(R.string.limite_denuncia_arquivo), context.getString(R.string.ok));
                        } else {
                            Denuncia_Arquivo(v, tipo, id_sala, id_mensagem, id_denunciado, id_cadastro, link, fcm_destino);
                        }
                    } else {
                        // With either date key missing, the report is sent without a limit check.
                        Denuncia_Arquivo(v, tipo, id_sala, id_mensagem, id_denunciado, id_cadastro, link, fcm_destino);
                    }
                }
            }
        };
    }

    /**
     * Final report post. It adds the link, FCM value, type and the static Denuncia reason to the
     * check's fields, and sends the room as "nome_sala" rather than "id_sala".
     */
    private void Denuncia_Arquivo(final View v, final String tipo, final String id_sala, final String id_mensagem, final String id_denunciado, final String id_cadastro, final String link, final String fcm_destino) {
        InicioDialog();

        postRequest2 = new StringRequest(Request.Method.POST, "https://app-server.example/app/denunciar_arquivo_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        retorno = response;
                        FimDialog();
                        // Reads "resposta" from a JSON body. A non-JSON body leaves it null, and
                        // the error snackbar is shown.
                        String resposta = null;
                        try {
                            JSONObject jsonObj = new JSONObject(retorno);
                            resposta = jsonObj.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only "1" counts as success. It shows the confirmation snackbar and
                        // raises the daily counter.
                        if ((resposta != null) && (resposta.trim().equals("1"))) {
                            if (Lista_Galeria_Imagens_Activity.instance != null) {
                                SnackBar.SnackNull(context, v, context.getString(R.string.denuncia_inserida));
                            }
                            // Adds one to the stored counter, or starts it at "1" when missing.
                            // Example: "3" becomes "4". This counter is what OKDenunciar_Arquivo
                            // compares with 10.
                            if (PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo") != null) {
                                //Aumenta o contador das denuncias do dia
                                int tamanho_cont_denuncia_arquivo = Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo").trim()) + 1;
                                PreferencesUtil.gravarPreference(context, "cont_denuncia_arquivo", String.valueOf(tamanho_cont_denuncia_arquivo));
                            } else {
                                PreferencesUtil.gravarPreference(context, "cont_denuncia_arquivo", "1");
                            }
                        } else {
                            if (Lista_Galeria_Imagens_Activity.instance != null) {
                                SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                FimDialog();
                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametros = new Hashtable<String, String>();
                parametros.put("id_denunciante", id_cadastro);
                parametros.put("id_destino", id_denunciado);
                parametros.put("id_mensagem", id_mensagem);
                parametros.put("nome_sala", id_sala);
                parametros.put("link", link);
                parametros.put("fcm_destino", fcm_destino);
                parametros.put("tipo", tipo);
                parametros.put("denuncia", Denuncia);
                return parametros;
            }
        };
        if (Lista_Galeria_Imagens_Activity.instance != null) { //Somente add no volley se a view existe
            CustomApplication.getInstance().addToRequestQueue(postRequest2, "Volley_chat");
        }
    }

    /**
     * Withdraw action of the report dialog. It posts the same identifying fields, without the
     * reason, to the withdraw endpoint and reports the JSON "resposta" outcome by snackbar.
     */
    public Runnable ExcluirDenuncia_Arquivo(final View v, final String tipo, final String id_sala, final String id_mensagem, final String id_denunciado, final String id_cadastro, final String link, final String fcm_destino) {
        return new Runnable() {
            @Override
            public void run() {
                InicioDialog();
                // Stored in its own static slot, separate from the check and report requests.
                postRequest3 = new StringRequest(Request.Method.POST, "https://app-server.example/app/excluir_denuncia_arquivo_111.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                retorno = response;
                                FimDialog();
                                String resposta = null;
                                try {
                                    JSONObject jsonObj = new JSONObject(retorno);
                                    resposta = jsonObj.getString("resposta");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Only "1" counts as success here, as in Denuncia_Arquivo.
                                if ((resposta != null) && (resposta.trim().equals("1"))) {
                                    if (Lista_Galeria_Imagens_Activity.instance != null) {
                                        SnackBar.SnackNull(context, v, context.getString(R.string.denuncia_excluida));
                                    }
                                } else {
                                    if (Lista_Galeria_Imagens_Activity.instance != null) {
                                        SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        FimDialog();
                        // Throwable.toString() returns the bare class name when there is no
                        // message, so a NetworkError without a message is only logged. Every other
                        // failure shows the server error toast.
                        if (e.toString().equals("com.android.volley.NetworkError")) {
                            Log.e("onErrorResponse", "Recarrega " + e.toString());
                        } else {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> parametros = new Hashtable<String, String>();
                        parametros.put("id_denunciante", id_cadastro);
                        parametros.put("id_destino", id_denunciado);
                        parametros.put("id_mensagem", id_mensagem);
                        parametros.put("id_sala", id_sala);
                        parametros.put("link", link);
                        parametros.put("fcm_destino", fcm_destino);
                        parametros.put("tipo", tipo);
                        return parametros;
                    }
                };
                if (Lista_Galeria_Imagens_Activity.instance != null) { //Somente add no volley se a view existe
                    CustomApplication.getInstance().addToRequestQueue(postRequest3, "Volley_chat");
                }
            }
        };
    }

    /**
     * Blocks the owner of the post at posicao. On a JSON "resposta" of "ok" it confirms by
     * snackbar and hides the lock button that was passed in.
     */
    public void Bloquear(final View v, final int posicao, final ImageButton cadeado) {
        InicioDialog();
        postRequest4 = new StringRequest(Request.Method.POST, "https://app-server.example/app/bloquear_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        FimDialog();
                        String resposta = null;
                        try {
                            JSONObject jsonObj = new JSONObject(s);
                            resposta = jsonObj.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Block success is "ok", unlike the "1" used by the report endpoints.
                        if ((resposta != null) && (resposta.trim().equals("ok"))) {
                            if (Lista_Galeria_Imagens_Activity.instance != null) {
                                SnackBar.SnackNull(context, v, context.getString(R.string.usuario_bloqueado));
                                cadeado.setVisibility(View.GONE);
                            }
                        } else {
                            if (Lista_Galeria_Imagens_Activity.instance != null) {
                                SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                FimDialog();
                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametros = new Hashtable<String, String>();
                // The parameters are read when Volley builds the body, not when the button is
                // tapped. posicao must still index the same item then, and a missing preference or
                // FCM value throws.
                parametros.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                parametros.put("id_destino", modelList.get(posicao).getId_Cadastro().trim());
                parametros.put("fcm_destino", modelList.get(posicao).getFcm().trim());
                parametros.put("id_sala", PreferencesUtil.recuperarPreference(context, "nome_sala").trim());
                return parametros;
            }
        };
        // The request was just created, so isCanceled() is false here; queuing depends on the
        // activity instance. The request goes under the "Volley_l_imagem" tag.
        if ((Lista_Galeria_Imagens_Activity.instance != null) && (!postRequest4.isCanceled())) { //Somente add no volley se a view existe
            CustomApplication.getInstance().addToRequestQueue(postRequest4, "Volley_l_imagem");
        }
    }

    /**
     * Deletes a post on the server using its message id, owner id and the current room. The row is
     * removed locally only after the server answers "ok".
     */
    private void ExcluirImagem(final String id_mensagem, final String id_cadastro, final int posicao) {
        InicioDialog();
        final StringRequest postRequestExcluir = new StringRequest(Request.Method.POST, "https://app-server.example/app/excluir_imagem_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        FimDialog();
                        String resposta = null;
                        try {
                            JSONObject jsonObj = new JSONObject(s);
                            resposta = jsonObj.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // On "ok", the row at posicao is removed. If the list changed meanwhile,
                        // another row may be removed, or the exception from remove is swallowed.
                        if ((resposta != null) && (resposta.trim().equals("ok"))) {
                            if (Lista_Galeria_Imagens_Activity.instance != null) {
                                removerItem(posicao);
                            }
                        } else {
                            if (Lista_Galeria_Imagens_Activity.instance != null) {
                                Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                FimDialog();
                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parametros = new Hashtable<String, String>();
                parametros.put("id_mensagem", id_mensagem.trim());
                parametros.put("id_cadastro", id_cadastro.trim());
                parametros.put("id_sala", PreferencesUtil.recuperarPreference(context, "nome_sala").trim());

                return parametros;
            }
        };
        if ((Lista_Galeria_Imagens_Activity.instance != null) && (!postRequestExcluir.isCanceled())) { //Somente add no volley se a view existe
            CustomApplication.getInstance().addToRequestQueue(postRequestExcluir, "Volley_l_imagem");
        }
    }

    /**
     * Zero when the list is null, else its size.
     */
    @Override
    public int getItemCount() {
        return (null != modelList ? modelList.size() : 0);
    }

    /**
     * Returns the raw list entry. An index out of range throws.
     */
    public Object getItem(int location) {
        return modelList.get(location);
    }

    /**
     * Appends to the shared list and notifies the last index. Example: a list of 4 gets the new
     * item at index 4.
     */
    public void insertItem(Lista_Imagens model) {
        modelList.add(model);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Inserts at position, shifting later items down. Valid positions are 0 to size inclusive.
     */
    public void insertItemPosition(int position, Lista_Imagens model) {
        modelList.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Removes the item and tells the view it is gone. Any exception, such as a stale position, is
     * swallowed.
     */
    public void removerItem(int position) {
        try {
            modelList.remove(position);
            notifyItemRemoved(position);
            // Rebinding from the removed position onward refreshes the positions captured by those
            // rows' listeners. The count passed is the new list size, which reaches past the end
            // and is tolerated by RecyclerView.
            notifyItemRangeChanged(position, modelList.size());
            //Desta forma ele percorre somente a partir da posição removida
        } catch (Exception ex) {
        }
    }

    /**
     * Each call creates a new SpotsDialog with the Custom style and overwrites pDialog.
     * Overlapping requests therefore leave earlier dialogs where FimDialog can no longer reach
     * them.
     */
    private void InicioDialog() {
        if (Lista_Galeria_Imagens_Activity.instance != null) {
            try {
                //Mostra progress
                pDialog = new SpotsDialog(activity, R.style.Custom);
                // The user can cancel the progress dialog. Cancelling does not stop the request.
                pDialog.setCancelable(true);
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Dismisses only the dialog currently in pDialog, and only while the gallery activity instance
     * exists. Errors from the dismiss are swallowed.
     */
    private void FimDialog() {
        if (Lista_Galeria_Imagens_Activity.instance != null) {
            try {
                //Esconde progress
                if ((pDialog != null) && (pDialog.isShowing())) {
                    // The isShowing check makes repeated calls harmless when the dialog is already
                    // gone.
                    pDialog.dismiss();
                }
            } catch (Exception ex) {
            }
        }
    }
}
