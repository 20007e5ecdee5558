/*
 * A RecyclerView adapter that lists image entries in three row kinds: native ad rows, rows with a
 * photo, and rows without one. Binding loads the photo through the injected ImageLoader, reformats
 * the date, and sets the delete, report and share buttons from user ids kept in preferences.
 * Clicks open the full image, share either a local copy or a Firebase short link, start a
 * server-backed report flow, or delete the entry and remove its row. The list, the context, the
 * activity and the Volley requests are static, so all adapter instances share them. Every network
 * action shows a progress dialog with InicioDialog and hides it with FimDialog, and both, like
 * queueing, act only while Lista_Imagens_Activity.instance is set.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Chat_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.Imagem_Grande_Activity;
import br.beldabex.Lista_Imagens_Activity;
import br.beldabex.R;

import classes.diversas.holders.Holder_Lista_Imagens;
import classes.diversas.model.Lista_Imagens;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;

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

/**
 * Each row is a Holder_Lista_Imagens, and each click listener captures the adapter position it was
 * bound at.
 */
public class CustomAdapter_Lista_Imagens_RecicleView extends RecyclerView.Adapter<Holder_Lista_Imagens> {

    /**
     * The check request is cancelled before it is replaced, so only one check runs at a time;
     * postRequest2 and postRequest3 are overwritten without cancelling.
     */
    static StringRequest postRequest;
    static StringRequest postRequest2;
    static StringRequest postRequest3;
    /**
     * Each response listener stores its raw body here before parsing it.
     */
    static String retorno;
    /**
     * The context is static, so the most recently built adapter sets it for every instance;
     * preferences, strings, toasts and activity launches all go through it.
     */
    static Context context;
    private ImageLoader imageLoader;
    /**
     * These three values are compared with Lista_Imagens.getType() when picking the layout and the
     * binding branch.
     */
    public static final int TYPE_COM_FOTO = 0;
    public static final int TYPE_SEM_FOTO = 1;
    public static final int TYPE_ANUNCIO = 2;
    /**
     * Cleared to "" at the start of each report check and sent as the "denuncia" parameter when a
     * report is submitted; this file assigns only the empty string.
     */
    public static String Denuncia;
    /**
     * Passed to the report dialog and read for the admin lookup in OKDenunciar_Arquivo.
     */
    private static AppCompatActivity activity;

    /**
     * Shared by all instances, and the constructor replaces it with a new empty list, so building
     * an adapter drops the items of any earlier one.
     */
    public static ArrayList<Lista_Imagens> modelList;
    private SpotsDialog pDialog;
    /**
     * The highest position animated so far; it starts at -1 so that position 0 is animated too.
     */
    private int lastPosition = -1;
    /**
     * Holds whichever ad view was bound last and is overwritten on each ad bind.
     */
    public static NativeExpressAdView adView_1_Lista_Imagens;

    private static String LOG_TAG = "ADS VIDEO";
    /**
     * Replaced on each ad bind; the onAdLoaded listener reads it when the ad arrives.
     */
    VideoController mVideoController;

    /**
     * Stores the shared activity, context and loader and resets the list. On SDK levels above 9 it
     * applies a permit-all StrictMode thread policy, so disk or network work on the main thread is
     * not flagged; it then asks the runtime for garbage collection and ignores any exception.
     */
    public CustomAdapter_Lista_Imagens_RecicleView(Context mainActivity, AppCompatActivity activits, ImageLoader imageLoaders) {
        activity = activits;
        context = mainActivity;
        modelList = new ArrayList<>(0);
        imageLoader = imageLoaders;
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
     * Type 2 gives the ad row and type 0 the photo row; any other value, such as 1 or 5, falls
     * through to TYPE_SEM_FOTO.
     */
    @Override
    public int getItemViewType(int position) {

        int type = TYPE_ANUNCIO;
        if (modelList.get(position).getType() != TYPE_ANUNCIO) {
            if (modelList.get(position).getType() == TYPE_COM_FOTO) {
                type = TYPE_COM_FOTO;
            } else {
                type = TYPE_SEM_FOTO;
            }
        }
        return type;

    }


    /**
     * The ad type inflates the native ad layout. Photo and no-photo rows share the lista_imagens
     * layout and differ only in what onBindViewHolder does to it.
     */
    @NonNull
    @Override
    public Holder_Lista_Imagens onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ANUNCIO) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_anuncio_nativo, parent, false);
            return new Holder_Lista_Imagens(v);
        } else if (viewType == TYPE_COM_FOTO) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_imagens, parent, false);
            return new Holder_Lista_Imagens(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_imagens, parent, false);
            return new Holder_Lista_Imagens(v);
        }
    }

    /**
     * Ad rows load an ad into the holder's ad view. Other rows fill the date and image and set
     * button visibility and click handlers, then run the entry animation. Handlers read modelList
     * by the captured position when they fire.
     */
    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull final Holder_Lista_Imagens holder, final int position) {
        if (modelList.get(position).getType() == TYPE_ANUNCIO) {
            try {
                // The holder's ad view is kept in the static field, and the ad request is built
                // with default settings.
                adView_1_Lista_Imagens = holder.mAdView;
                // Create an ad request.
                AdRequest adRequest = new AdRequest.Builder()
                        .build();


                // Start loading the ad.
                adView_1_Lista_Imagens.loadAd(adRequest);
                // Set video options on the NativeExpressAdView.
                adView_1_Lista_Imagens.setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build());

                // The VideoController can be used to get lifecycle events and info about an ad's video
                // asset. One will always be returned by getVideoController, even if the ad has no video
                // asset.
                mVideoController = adView_1_Lista_Imagens.getVideoController();
                // The lifecycle callback only logs when a video finishes.
                mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        Log.d(LOG_TAG, "Video playback is finished.");
                        super.onVideoEnd();
                    }
                });
                adView_1_Lista_Imagens.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Called every time an ad is loaded; logs whether it contains a video asset.
                        if (mVideoController.hasVideoContent()) {
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                        } else {
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                        }
                    }
                });
                // The view becomes visible only once an ad has loaded; failures and other events
                // are only logged with their error code or name.
                adView_1_Lista_Imagens.setAdListener(new AdListener() {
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
            // Photo row: the image loads asynchronously, and the progress bar shows while it loads
            // and hides on completion, failure or cancel.
            if (modelList.get(position).getType() == TYPE_COM_FOTO) {
                try {
                    // OutOfMemoryError is caught as well as Exception, so a failed decode leaves
                    // the row without a picture instead of ending the app.
                    imageLoader.displayImage(modelList.get(position).getLink(), holder.foto, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.pg_bar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.pg_bar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            holder.pg_bar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            holder.pg_bar.setVisibility(View.GONE);
                        }
                    });
                } catch (Exception | OutOfMemoryError e) {
                }


                // The server date in yyyy-MM-dd HH:mm:ss order is shown as dd-MM-yyyy HH:mm:ss
                // with the same time fields. If parsing fails, date stays null and the raw string
                // is shown unchanged.
                final String data = modelList.get(position).getData();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    date = dateFormat.parse(data);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                // The same formatter is reused for output by swapping its pattern after the parse.
                dateFormat.applyPattern("dd-MM-yyyy HH:mm:ss");

                String strDate = date != null ? dateFormat.format(date) : data;
                holder.data.setText(strDate);

                holder.foto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Each photo click bumps a counter stored under the key constant from
                        // CustomAdapter_Mensagens_RecicleView, so both adapters share it. The
                        // first click writes "0", and later clicks parse the trimmed value and add
                        // one. A non-numeric stored value makes Integer.valueOf throw before the
                        // image opens.
                        if (PreferencesUtil.recuperarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio) != null) {
                            int cont_mostra_anuncio = Integer.valueOf(PreferencesUtil.recuperarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio).trim());
                            cont_mostra_anuncio++;
                            PreferencesUtil.gravarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, String.valueOf(cont_mostra_anuncio));
                        } else {
                            PreferencesUtil.gravarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, "0");
                        }

                        // The full-size screen receives the image link in the "foto" extra.
                        Intent i = new Intent(context, Imagem_Grande_Activity.class);
                        i.putExtra("foto", modelList.get(position).getLink());
                        context.startActivity(i);
                    }
                });


                // The delete button starts hidden, and the checks below decide the result. The
                // owner always sees it. An admin sees it on entries posted by non-admins. Everyone
                // else never sees it.
                holder.bt_excluir.setVisibility(View.GONE);
                Boolean eadm;
                eadm = false;
                if (PreferencesUtil.recuperarPreference(context, "cont_adm") != null) {
                    // cont_adm is the number of admin ids stored as adm_0 up to adm_(cont_adm-1);
                    // a value of 0 skips every loop.
                    int cont_adm = Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_adm"));

                    for (int h = 0; h < cont_adm; h++) {

                        // eadm becomes true when the logged-in id equals any stored admin id.
                        if (PreferencesUtil.recuperarPreference(context, "id_cadastro").equals(PreferencesUtil.recuperarPreference(context, "adm_" + String.valueOf(h)))) {
                            eadm = true;
                        }
                    }
                    if (eadm) {
                        for (int h = 0; h < cont_adm; h++) {
                            if (PreferencesUtil.recuperarPreference(context, "id_cadastro").equals(PreferencesUtil.recuperarPreference(context, "adm_" + String.valueOf(h)))) {
                                holder.bt_excluir.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // This hides the button again when the entry's owner is the current user or
                    // any admin. For example, admin A viewing admin B's photo sees it shown and
                    // then hidden. The trimmed owner id is compared with the untrimmed admin
                    // values.
                    for (int h = 0; h < cont_adm; h++) {
                        if (modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim()) ||
                                modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "adm_" + String.valueOf(h)))) {
                            holder.bt_excluir.setVisibility(View.GONE);
                        }
                    }
                }
                // Owners get the button back last, which undoes the hide above for their own
                // entries.
                if (modelList.get(position).getId_Cadastro().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())) {
                    holder.bt_excluir.setVisibility(View.VISIBLE);
                }

                holder.bt_excluir.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The delete request uses the id, the owner and the position captured at
                        // bind time; that position is the one removed if the server accepts.
                        ExcluirImagem(modelList.get(position).getId().trim(), modelList.get(position).getId_Cadastro().trim(), position);
                    }
                });


            } else if (modelList.get(position).getType() == TYPE_SEM_FOTO) {
                // No-photo rows show the raw date string without reformatting, a placeholder
                // drawable, no progress bar and no share button.
                holder.data.setText(modelList.get(position).getData());
                holder.foto.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.sem_imagem));
                holder.pg_bar.setVisibility(View.GONE);
                holder.bt_compartilar.setVisibility(View.GONE);
            }

            // Sharing uses a saved local copy when one exists and a Firebase short link otherwise.
            // The progress dialog opens first and is closed on each outcome.
            holder.bt_compartilar.setOnClickListener(new View.OnClickListener() {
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
                    // The file name is the text after the last slash of the link, so "a/b/c.jpg"
                    // gives "c.jpg". A link with no slash, or with its only slash at index 0,
                    // keeps the name "1".
                    String str = "1";

                    int lastIndex = 0;

                    lastIndex = modelList.get(position).getLink().lastIndexOf("/");

                    if (lastIndex > 0) {
                        str = modelList.get(position).getLink().substring(lastIndex + 1, modelList.get(position).getLink().length());
                    }
                    // The expected copy lives under external storage at app_name / "app_name
                    // imagem" / file name, built from string resources.
                    File folder = Environment.getExternalStorageDirectory().getAbsoluteFile();
                    File dir = new File(folder, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.imagem) + File.separator + str);
                    if (dir.exists()) {
                        Log.e("dir.exists(): ", str);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra( Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                        Uri screenshotUri =  Uri.fromFile(dir);
                        share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                        // The share text is the link string resource followed by the "pacote_novo"
                        // preference.
                        share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.link)+PreferencesUtil.recuperarPreference(context, "pacote_novo"));
                        context.startActivity(Intent.createChooser(share, context.getString(R.string.compartilhar)));

                        // The dialog is dismissed as soon as the chooser is started, without
                        // waiting for the user's pick.
                        FimDialog();
                    } else {
                        Log.e("dir.exists(): ", "Nao existe");

                        // A long dynamic link wraps the image URL under the domain prefix; the
                        // default Android parameters target this app's package.
                        DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                                .setLink(Uri.parse(modelList.get(position).getLink()))
                                .setDomainUriPrefix("https://app-links.example")
                                // Open links with this app on Android
                                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                                .buildDynamicLink();
                        Log.e("LINK: ",dynamicLink.getUri().toString());
                        // Shortening runs asynchronously. On success the short link is sent as
                        // plain text, in both the stream and the text extras. On failure the code
                        // only logs and closes the dialog, and nothing is shared.
                        FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(dynamicLink.getUri())
                                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                                .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                                    @Override
                                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                        if (task.isSuccessful()) {
                                            // Short link created
                                            Uri shortLink = task.getResult().getShortLink();
                                            Log.e("LINK: ", shortLink.toString());
                                            Intent sendIntent = new Intent();
                                            sendIntent.setAction(Intent.ACTION_SEND);
                                            sendIntent.setType("text/plain");
                                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                                            sendIntent.putExtra(Intent.EXTRA_STREAM, shortLink);
                                            sendIntent.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                                            context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.compartilhar)));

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

            // No-photo rows hide the report button. Photo rows owned by the current user hide
            // report and show share. All other photo rows show report and hide share.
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
                public void onClick(final View v) {
                    try {

                        // The report Runnable runs right away on the UI thread, always with the
                        // image type, the room name from preferences and an empty FCM target. Any
                        // exception is ignored.
                        Denunciar_Arquivo(v, Chat_Activity.tipo_imagem, PreferencesUtil.recuperarPreference(context, "nome_sala"), modelList.get(position).getId(), modelList.get(position).getId_Cadastro()
                                , PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getLink(), "").run();

                    } catch (Exception e) {
                    }
                }
            });

            // Animation errors are ignored so binding still completes.
            try {
                setAnimation(holder.itemView, position);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each row scales up from zero about its center with a random duration from 0 to 999 ms. Only
     * positions past lastPosition animate, so scrolling back up does not replay the effect;
     * lastPosition is never lowered in this file.
     */
    public void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            anim.setDuration(new Random().nextInt(1000));
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }


    /**
     * Returns a Runnable that asks the server whether the current user may report this entry. The
     * reply text goes to the report dialog, together with two Runnables: OKDenunciar_Arquivo to
     * submit and ExcluirDenuncia_Arquivo to withdraw. Nothing is sent or shown unless
     * Lista_Imagens_Activity.instance is set.
     */
    public Runnable Denunciar_Arquivo(final View v, final String tipo, final String id_sala, final String id_mensagem, final String id_denunciado, final String id_cadastro, final String link, final String fcm_destino) {
        Runnable run = new Runnable() {
            public void run() {
                Denuncia = "";
                InicioDialog();
                // A check still in flight is cancelled, so only the newest check's reply reaches a
                // dialog.
                if (postRequest != null) {
                    postRequest.cancel();
                }
                postRequest = new StringRequest(Request.Method.POST, "https://app-server.example/api/verificar_denuncia_arquivo_111.php",

                        new Response.Listener<String>() {

                            public void onResponse(String response) {
                                retorno = response;
                                FimDialog();
                                // A reply that is only whitespace becomes "". Any other reply
                                // loses only its trailing whitespace, so "abc \n" becomes "abc"
                                // and leading spaces stay.
                                if (retorno != null) {
                                    String erro = retorno;
                                    if (erro.trim().length() == 0) {
                                        erro = retorno.trim();
                                    } else {
                                        erro = retorno.replaceAll("\\s+$", "");
                                    }
                                    if (Lista_Imagens_Activity.instance != null) {
                                        String string = "";
                                        String iimagem_imagem = link;
                                        // The dialog title depends on the type. For video, the
                                        // extension is swapped for .png to point at a preview, so
                                        // "v/clip.mp4" becomes "v/clip.png"; links without a dot
                                        // after index 0 are kept as they are.
                                        if (tipo.equals(Chat_Activity.tipo_imagem)) {
                                            string = context.getString(R.string.denunciar_imagem);
                                        } else if (tipo.equals(Chat_Activity.tipo_video)) {
                                            string = context.getString(R.string.denunciar_video);
                                            int ponto = link.trim().lastIndexOf(".");
                                            if (ponto > 0) {
                                                iimagem_imagem = link.trim().substring(0, ponto) + ".png";
                                            }
                                        } else {
                                            string = context.getString(R.string.denunciar);
                                        }
                                        AlertaDialog alerta = new AlertaDialog();
                                        alerta.dialogDenunciar(activity, id_denunciado, string, erro, iimagem_imagem, string, OKDenunciar_Arquivo(v, tipo, id_sala, id_mensagem, id_denunciado, id_cadastro, link, fcm_destino),
                                                ExcluirDenuncia_Arquivo(v, tipo, id_sala, id_mensagem, id_denunciado, id_cadastro, link, fcm_destino));
                                    }

                                } else {
                                    // A null reply, which can come from the UTF-8 decode below,
                                    // shows a system error snackbar.
                                    if (Lista_Imagens_Activity.instance != null) {
                                        SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                                    }

                                }
                            }


                        }, new Response.ErrorListener() {


                    // Any Volley error closes the dialog and shows a short server-error toast.
                    public void onErrorResponse(VolleyError error) {
                        FimDialog();
                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                    }
                }) {
                    // The check sends the reporter, the reported user, the entry id and the room
                    // under the key "id_sala".
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new Hashtable<>();
                        params.put("id_denunciante", id_cadastro);
                        params.put("id_destino", id_denunciado);
                        params.put("id_mensagem", id_mensagem);
                        params.put("id_sala", id_sala);
                        return params;
                    }

                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        String utf8String;
                        try {
                            utf8String = new String(response.data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            utf8String = null;
                            e.printStackTrace();
                        }
                        return Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        return headers;
                    }
                };
                // Queued with the tag "Volley_chat", which the application queue can use to cancel
                // requests as a group.
                if (Lista_Imagens_Activity.instance != null) {
                    CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_chat");
                }
            }
        };
        return run;
    }


    /**
     * Returns the Runnable behind the dialog's confirm action. Admins submit with no limit. Other
     * users are held to a daily cap kept as a counter plus date strings in preferences.
     */
    public Runnable OKDenunciar_Arquivo(final View v, final String tipo, final String id_sala, final String id_mensagem, final String id_denunciado, final String id_cadastro, final String link, final String fcm_destino) {
        Runnable run = new Runnable() {
            public void run() {
                Boolean eadm;
                eadm = false;
                // Admin status is found the same way as in binding, by matching the stored id with
                // adm_0 up to adm_(cont_adm-1), but read through the activity here.
                if (PreferencesUtil.recuperarPreference(activity, "cont_adm") != null) {
                    int cont_adm = Integer.valueOf(PreferencesUtil.recuperarPreference(activity, "cont_adm"));

                    for (int h = 0; h < cont_adm; h++) {

                        if (PreferencesUtil.recuperarPreference(activity, "id_cadastro").equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(h)))) {
                            eadm = true;
                        }
                    }
                }
                if (eadm) {
                    Denuncia_Arquivo(v, tipo, id_sala, id_mensagem, id_denunciado, id_cadastro, link, fcm_destino);
                } else {
                    // Once a non-admin reaches 10 accepted reports, today's date (dd/MM/yyyy) is
                    // stored and the counter resets to 0. For example, the 11th OK click stamps
                    // the date and clears the count.
                    if (PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo") != null && Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo").trim()) >= 10) {
                        Date currentDate = new Date(System.currentTimeMillis());
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        String dateString = sdf.format(currentDate);
                        PreferencesUtil.gravarPreference(context, "data_denuncia_arquivo", dateString);
                        PreferencesUtil.gravarPreference(context, "cont_denuncia_arquivo", "0");
                    }
                    // The report is blocked with an alert when the stamped date equals the stored
                    // "data_denuncia_ini_arquivo" value. When they differ, or either one is
                    // missing, the report is submitted.
                    if (PreferencesUtil.recuperarPreference(context, "data_denuncia_arquivo") != null && PreferencesUtil.recuperarPreference(context, "data_denuncia_ini_arquivo") != null) {
                        if (PreferencesUtil.recuperarPreference(context, "data_denuncia_arquivo").equals(PreferencesUtil.recuperarPreference(context, "data_denuncia_ini_arquivo"))) {
                            AlertaDialog alerta = new AlertaDialog();
                            alerta.DialogAlerta(context, context.getString(R.string.denunciar), context.getString(R.string.limite_denuncia_arquivo), context.getString(R.string.ok));
                        } else {
                            Denuncia_Arquivo(v, tipo, id_sala, id_mensagem, id_denunciado, id_cadastro, link, fcm_destino);
                        }
                    } else {
                        Denuncia_Arquivo(v, tipo, id_sala, id_mensagem, id_denunciado, id_cadastro, link, fcm_destino);
                    }
                }


            }
        };
        return run;
    }

    /**
     * Sends the report. A JSON reply whose "resposta" is "1" counts as accepted, shows a
     * confirmation and increments the report counter, writing "1" if there was none. Unparsable
     * JSON leaves erroa null, which is treated as a failure.
     */
    private void Denuncia_Arquivo(final View v, final String tipo, final String id_sala, final String id_mensagem, final String id_denunciado, final String id_cadastro, final String link, final String fcm_destino) {
        InicioDialog();
        postRequest2 = new StringRequest(Request.Method.POST, "https://app-server.example/api/denunciar_arquivo_111.php",

                new Response.Listener<String>() {

                    public void onResponse(String response) {
                        retorno = response;
                        FimDialog();
                        JSONObject jObj;
                        String erroa = null;
                        try {
                            jObj = new JSONObject(response);
                            erroa = jObj.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if (erroa != null && erroa.trim().equals("1")) {
                            if (Lista_Imagens_Activity.instance != null) {
                                SnackBar.SnackNull(context, v, context.getString(R.string.denuncia_inserida));
                            }
                            if (PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo") != null) {

                                // The counter is parsed after trimming; a non-numeric stored value
                                // would throw inside the response listener.
                                int cont_denuncia_arquivo = Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_denuncia_arquivo").trim());
                                cont_denuncia_arquivo++;

                                PreferencesUtil.gravarPreference(context, "cont_denuncia_arquivo", String.valueOf(cont_denuncia_arquivo));
                            } else {
                                PreferencesUtil.gravarPreference(context, "cont_denuncia_arquivo", "1");
                            }
                        } else {
                            if (Lista_Imagens_Activity.instance != null) {
                                SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                            }
                        }
                    }


                }, new Response.ErrorListener() {


            public void onErrorResponse(VolleyError error) {
                FimDialog();
                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

            }
        }) {
            // The room value goes out under the key "nome_sala" here, unlike the check and
            // withdraw requests. Denuncia is read when Volley builds the body, not when the
            // request is created.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_denunciante", id_cadastro);
                params.put("id_destino", id_denunciado);
                params.put("id_mensagem", id_mensagem);
                params.put("nome_sala", id_sala);
                params.put("link", link);
                params.put("fcm_destino", fcm_destino);
                params.put("tipo", tipo);
                params.put("denuncia", Denuncia);
                return params;
            }
        };
        if (Lista_Imagens_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest2, "Volley_chat");
        }
    }

    /**
     * Returns the Runnable behind the dialog's withdraw action. It posts the same identifiers as
     * the report, without Denuncia, and shows a snackbar for a "resposta" of "1" or for any other
     * outcome.
     */
    public Runnable ExcluirDenuncia_Arquivo(final View v, final String tipo, final String id_sala, final String id_mensagem, final String id_denunciado, final String id_cadastro, final String link, final String fcm_destino) {
        Runnable run = new Runnable() {
            public void run() {
                InicioDialog();
                postRequest3 = new StringRequest(Request.Method.POST, "https://app-server.example/api/excluir_denuncia_arquivo_111.php",

                        new Response.Listener<String>() {

                            public void onResponse(String response) {
                                retorno = response;
                                FimDialog();
                                JSONObject jObj;
                                String erroa = null;
                                try {
                                    jObj = new JSONObject(response);
                                    erroa = jObj.getString("resposta");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (erroa != null && erroa.trim().equals("1")) {
                                    if (Lista_Imagens_Activity.instance != null) {
                                        SnackBar.SnackNull(context, v, context.getString(R.string.denuncia_excluida));
                                    }
                                } else {

                                    if (Lista_Imagens_Activity.instance != null) {
                                        SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {


                    public void onErrorResponse(VolleyError error) {
                        FimDialog();
                        // Throwable.toString adds ": message" when a message is present, so this
                        // matches only a plain NetworkError with a null message. That case is only
                        // logged; every other error shows a toast.
                        if (error.toString().equals("com.android.volley.NetworkError")) {
                            Log.e("onErrorResponse", "Recarrega " + error.toString());
                        } else {


                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }

                    }
                }) {
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new Hashtable<String, String>();
                        params.put("id_denunciante", id_cadastro);
                        params.put("id_destino", id_denunciado);
                        params.put("id_mensagem", id_mensagem);
                        params.put("id_sala", id_sala);
                        params.put("link", link);
                        params.put("fcm_destino", fcm_destino);
                        params.put("tipo", tipo);
                        return params;
                    }
                };
                if (Lista_Imagens_Activity.instance != null) {
                    CustomApplication.getInstance().addToRequestQueue(postRequest3, "Volley_chat");
                }
            }
        };
        return run;
    }

    /**
     * Deletes an entry on the server. Only a "resposta" of "ok" (not "1" as in the report calls)
     * removes the row at pos, and only while the list activity is alive. Any other reply, or JSON
     * that fails to parse, shows a toast.
     */
    private void ExcluirImagem(final String id, final String id_cadastro, final int pos) {
        InicioDialog();
        final StringRequest excluirRequest = new StringRequest(Request.Method.POST, "https://app-server.example/api/excluir_imagem_111.php",

                new Response.Listener<String>() {

                    public void onResponse(String response) {
                        FimDialog();
                        JSONObject jObj;
                        String erroa = null;
                        try {
                            jObj = new JSONObject(response);
                            erroa = jObj.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if (erroa != null && erroa.trim().equals("ok")) {
                            if (Lista_Imagens_Activity.instance != null) {
                                removerItem(pos);
                            }

                        } else {
                            if (Lista_Imagens_Activity.instance != null) {
                                Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }


                }, new Response.ErrorListener() {


            public void onErrorResponse(VolleyError error) {
                FimDialog();
                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_mensagem", id.trim());
                params.put("id_cadastro", id_cadastro.trim());
                // The room comes from the "nome_sala" preference and is trimmed, as are the ids
                // above.
                params.put("id_sala", PreferencesUtil.recuperarPreference(context, "nome_sala").trim());
                return params;
            }
        };
        // This request is queued without a tag, unlike the report requests.
        if (Lista_Imagens_Activity.instance != null && !excluirRequest.isCanceled()) {
            CustomApplication.getInstance().addToRequestQueue(excluirRequest);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return (null != modelList ? modelList.size() : 0);
    }


    public Object getItem(int arg0) {
        return modelList.get(arg0);

    }

    /**
     * Appends and notifies the new last index; for example, a list of 3 gets index 3.
     */
    public void insertItem(Lista_Imagens lista_imagens) {
        modelList.add(lista_imagens);
        notifyItemInserted(modelList.size() - 1);
    }

    /**
     * Inserts at the given index, shifting later items down one. An index above the list size
     * throws from ArrayList.add.
     */
    public void insertItemPosition(int potition, Lista_Imagens lista_imagens) {
        modelList.add(potition, lista_imagens);
        notifyItemInserted(potition);
    }

    /**
     * After the removal, the rows from position to the end are rebound, so their captured
     * positions update. For example, removing index 2 from 5 items notifies removal at 2 and a
     * change over (2, 4). An out-of-range index throws inside the try and is ignored.
     */
    public void removerItem(int position) {
        try {
            modelList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, modelList.size());
        } catch (Exception ex) {
        }

    }

    /**
     * Builds a new cancelable SpotsDialog on each call and stores it in pDialog, so FimDialog
     * dismisses only the most recent one. A freshly built dialog is never showing, so show always
     * runs.
     */
    private void InicioDialog() {
        if (Lista_Imagens_Activity.instance != null) {
            try {
                pDialog = new SpotsDialog(context, R.style.Custom);
                pDialog.setCancelable(true);
                if (!pDialog.isShowing()) {
                    pDialog.show();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Dismisses the last dialog if it is showing. It does nothing when no dialog was created or
     * when the list activity is gone, and errors from a destroyed window are ignored.
     */
    private void FimDialog() {
        if (Lista_Imagens_Activity.instance != null) {
            try {
                if (pDialog != null) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            } catch (Exception ex) {
            }
        }
    }
}
