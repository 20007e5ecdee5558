/*
 * Feeds a RecyclerView with a list of blocked users, with native ad rows mixed in, and sends the
 * server requests that unblock a user. Rows come from the static modelList: getItemViewType picks
 * the layout from each item's type, and onBindViewHolder either loads an ad into the row or fills
 * in nick, age, sex, interest, date and photo, falling back to an initial badge. The unblock
 * button picks one of two request paths, depending on whether
 * Bloqueados_Reservados_Activity.instance is set. On an "ok" reply the row is removed through
 * removerItem. The static activity instance fields decide which screens get updated and whether
 * the progress dialog is shown or dismissed.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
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

import br.beldabex.Bloqueados_Activity;
import br.beldabex.Bloqueados_Reservados_Activity;
import br.beldabex.Chat_Activity;
import br.beldabex.Contatos_Activity;
import br.beldabex.Conversas_Reservadas_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.R;

import classes.diversas.holders.Holder_Bloqueados;
import classes.diversas.model.Bloqueados;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_Bloqueados_RecicleView extends RecyclerView.Adapter<Holder_Bloqueados> {

    /**
     * View type for ad rows; an item whose getType() returns this value is bound as an ad, and
     * every other type value is bound as a blocked-user row.
     */
    public static final int TYPE_ANUNCIO = 2;
    public static final int TYPE_BLOQUEADO = 1;
    /**
     * Progress dialog created by InicioDialog and dismissed by FimDialogOK; each InicioDialog call
     * replaces it with a new instance.
     */
    private SpotsDialog pDialog;
    /**
     * Highest position already animated; starting at -1 lets row 0 animate on the first bind.
     */
    private int lastPosition = -1;
    private ImageLoader imageLoader;
    String retorno;
    AppCompatActivity activity;
    Context context;
    /**
     * Static, so it holds the ad view from the most recently bound ad row across all adapter
     * instances.
     */
    public static NativeExpressAdView adView_1_Bloqueado;
    private static String LOG_TAG = "ADS VIDEO";
    /**
     * Static list shared by every instance of this adapter; each constructor call replaces it with
     * a new empty list, which empties what any other instance sees.
     */
    public static ArrayList<Bloqueados> modelList;
    /**
     * Video controller of the last bound ad view; the ad listeners read it when an ad finishes
     * loading.
     */
    VideoController mVideoController;

    public Adapter_Bloqueados_RecicleView(Context context, AppCompatActivity activity, ImageLoader imageLoader) {
        this.context = context;
        modelList = new ArrayList<>(0);
        this.activity = activity;
        this.imageLoader = imageLoader;
        // Relaxes the calling thread's StrictMode policy with permitAll, so operations that
        // StrictMode would report on that thread are no longer reported.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        try {
            System.gc();
        } catch (Exception ignored) {
        }
        try {
            Runtime.getRuntime().gc();
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Collapses every type value other than TYPE_ANUNCIO to TYPE_BLOQUEADO, so
        // onCreateViewHolder only ever gets one of the two constants.
        return (modelList.get(position).getType() == TYPE_ANUNCIO) ? TYPE_ANUNCIO : TYPE_BLOQUEADO;
    }

    @Override
    @NonNull
    public Holder_Bloqueados onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        if (i == TYPE_BLOQUEADO) {
            return new Holder_Bloqueados(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lista_bloqueados, viewGroup, false));
        }
        if (i == TYPE_ANUNCIO) {
            return new Holder_Bloqueados(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lista_anuncio_nativo, viewGroup, false));
        }
        // Fallback for any other view type: it inflates the blocked-user layout, so the method
        // never returns null.
        return new Holder_Bloqueados(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lista_bloqueados, viewGroup, false));

    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull Holder_Bloqueados holder, int position) {

        // Branches on the item's type directly rather than on the holder's view type; both come
        // from the same getType() test, so an ad item always gets an ad-layout holder.
        if (modelList.get(position).getType() == TYPE_ANUNCIO) {

            try {
                // The ad view comes from the holder, so a recycled ad row reloads a new ad each
                // time it is bound.
                adView_1_Bloqueado = holder.mAdView;
                AdRequest adRequest = new AdRequest.Builder().build();
                adView_1_Bloqueado.loadAd(adRequest);
                // Ad video starts muted; the options are applied to the view after loadAd has been
                // called.
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();
                adView_1_Bloqueado.setVideoOptions(videoOptions);
                mVideoController = adView_1_Bloqueado.getVideoController();
                mVideoController
                        .setVideoLifecycleCallbacks(
                                new VideoController.VideoLifecycleCallbacks() {
                                    @Override
                                    public void onVideoEnd() {
                                        Log.d(LOG_TAG, "Video playback is finished.");
                                        super.onVideoEnd();
                                    }
                                });

                adView_1_Bloqueado.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mVideoController.hasVideoContent()) {
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                        } else {
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                        }
                    }
                });

                // The view ends up with this listener, which also makes the ad view visible once
                // an ad has loaded; a failed load only logs the error code.
                adView_1_Bloqueado.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("adView_1", "onAdLoaded()");
                        if (mVideoController.hasVideoContent()) {
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                        } else {
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                        }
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

            holder.txtNick.setText(modelList.get(position).getNick());
            // If the birth date can't be parsed, this stays null and the age text view is given
            // null.
            String idade1 = null;
            try {
                idade1 = (String.valueOf(Diversas.idaddeString(modelList.get(position).getData_nas())) + " " + context.getString(R.string.anos));
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            holder.txtIdade.setText(idade1);

            // Codes "1", "2" and "3" map to the male, female and question-mark icons; any other
            // code leaves the image view as it was.
            switch (modelList.get(position).getSexo()) {
                case "1":
                    holder.imgSexo.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icone_masculino));
                    break;
                case "2":
                    holder.imgSexo.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icone_feminino));
                    break;
                case "3":
                    holder.imgSexo.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icone_interrogacao));
                    break;
            }

            // Interest uses the same codes, except that "3" shows the "both" icon.
            switch (modelList.get(position).getInteresse()) {
                case "1":
                    holder.imgInteresse.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icone_masculino));
                    break;
                case "2":
                    holder.imgInteresse.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icone_feminino));
                    break;
                case "3":
                    holder.imgInteresse.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icone_ambos));
                    break;
            }


            String dt_hora = modelList.get(position).getData();
            // Parses the stored date as year-month-day with a 24-hour time, then reuses the same
            // formatter with a day-month-year pattern, so only the date order changes and the time
            // stays the same.
            SimpleDateFormat parseador = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date data = null;
            try {
                data = parseador.parse(dt_hora);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            parseador.applyPattern("dd-MM-yyyy HH:mm:ss");
            // When parsing fails, the raw stored string is shown unchanged instead of a
            // reformatted date.
            String dt_hora_formatada = data != null ? parseador.format(data) : dt_hora;
            // On the Bloqueados_Activity screen the date is prefixed with "Até: "; on any other
            // screen it is shown bare.
            if (Bloqueados_Activity.instance != null) {
                holder.txtData.setText("At\u00e9: " + dt_hora_formatada);
            } else {
                holder.txtData.setText(dt_hora_formatada);
            }

            // Users with the default profile picture get a round badge with their initial instead
            if (!modelList.get(position).getLink().equals("http://app.example/api/imagens_perfil/perfil.jpg")) {
                // A real photo is shown in imgFoto and the initial badge is hidden; the progress
                // bar stays visible from load start until it completes, fails or is cancelled.
                holder.imgFoto.setVisibility(View.VISIBLE);
                holder.imgNick.setVisibility(View.GONE);
                try {
                    try {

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





                    } catch (Exception ee) {
                    }
                } catch (OutOfMemoryError e) {

                }

            } else {

                holder.pg_bar.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the photo's space in the layout while the badge
                // view is shown.
                holder.imgFoto.setVisibility(View.INVISIBLE);
                try {

                    // First character of the trimmed nick; an empty nick throws, the exception is
                    // caught below, and no badge is shown.
                    String nicks = modelList.get(position).getNick().trim().toString().substring(0, 1);

                    // Round badge with the upper-cased initial in bold white 60 px text; its
                    // background colour comes from Diversas.RetornaCor for this user's id.
                    TextDrawable drawable = TextDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT)
                            .fontSize(60) /* size in px */
                            .bold()
                            .toUpperCase()
                            .endConfig()
                            .buildRound(nicks, Diversas.RetornaCor(context, modelList.get(position).getId()));

                    holder.imgNick.setImageDrawable(drawable);
                    holder.imgNick.setVisibility(View.VISIBLE);


                } catch (Exception ignored) {
                }

            }

            // The listener captures the position from bind time and uses it both to read the item
            // and to remove the row later.
            holder.bt_desbloquear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // When the reserved-blocks screen is open, its tipo field ("chat", "voz"
                        // or "video") picks the endpoint for that kind of block; any other tipo
                        // sends nothing. Otherwise the general unblock request is used.
                        if (Bloqueados_Reservados_Activity.instance != null) {
                            if (Bloqueados_Reservados_Activity.tipo.equals("chat")) {

                                Desbloquear_Reservado(position, PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getId(), view, "https://app.example/api/desbloquear_reservado_111.php", "chat");
                            } else if (Bloqueados_Reservados_Activity.tipo.equals("voz")) {
                                Desbloquear_Reservado(position, PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getId(), view, "https://app.example/api/desbloquear_voz_111.php", "voz");
                            } else if (Bloqueados_Reservados_Activity.tipo.equals("video")) {
                                Desbloquear_Reservado(position, PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getId(), view, "https://app.example/api/desbloquear_video_111.php", "video");
                            }
                        } else {
                            Desbloquear(view, position);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });

            try {
                setAnimation(holder.itemView, position);
            } catch (Exception ignored) {
            }
        }
    }

    public void setAnimation(View viewToAnimate, int position) {
        // Rows animate only when they first appear going down the list; scrolling back to a lower
        // position does not replay the animation.
        if (position > this.lastPosition) {
            // Scales from 0 to full size on both axes around the view's own centre (pivot type 1
            // is relative to self, at 0.5).
            Animation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
            // Duration is random between 0 and 999 ms, so rows pop in with staggered timing.
            anim.setDuration(new Random().nextInt(1000));
            viewToAnimate.startAnimation(anim);
            this.lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null static list, though the constructor always sets it to a new list.
        if (modelList != null) {
            return modelList.size();
        }
        return 0;
    }

    public Object getItem(int position) {
        return modelList.get(position);
    }

    public void insertItem(Bloqueados item) {
        modelList.add(item);
        // The new item's index is size minus one after the add, so the item just appended gets the
        // animation.
        notifyItemInserted(modelList.size() - 1);
    }

    public void insertItemPosition(int position, Bloqueados item) {
        modelList.add(position, item);
        notifyItemInserted(position);
    }

    public void removerItem(int position) {
        try {
            modelList.remove(position);
            notifyItemRemoved(position);
            // Rebinds from the removed index onward so later rows refresh their bound data; a bad
            // index throws and is caught, and nothing is notified.
            notifyItemRangeChanged(position, modelList.size());
        } catch (Exception ignored) {
        }
    }

    /**
     * Static, so it holds the latest general unblock request from any adapter instance.
     */
    static StringRequest postRequest4;

    private void Desbloquear(final View view, final int positcao) {
        // Shows the progress dialog before the request is built; both the response and error
        // callbacks dismiss it.
        InicioDialog();
        postRequest4 = new StringRequest(Request.Method.POST, "https://app.example/api/desbloquear_111.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FimDialogOK();
                String resultado = null;
                try {
                    JSONObject jobj = new JSONObject(response);
                    // Only a JSON body whose "resposta" field trims to "ok" counts as success;
                    // malformed JSON or a missing field leaves resultado null and is handled as a
                    // failure.
                    resultado = jobj.getString("resposta");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (resultado == null || !resultado.trim().equals("ok")) {
                    // Both outcomes only touch the UI while Bloqueados_Activity is open; on
                    // success the row is removed and a confirmation snackbar is shown.
                    if (Bloqueados_Activity.instance != null) {
                        SnackBar.SnackNull(context, view, context.getString(R.string.erroSistema));
                    }

                } else {
                    if (Bloqueados_Activity.instance != null) {
                        removerItem(positcao);
                        SnackBar.SnackNull(context, view, context.getString(R.string.usuario_desbloqueado));
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FimDialogOK();
                Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable throws on null values, so each preference value and the item's id and
                // FCM token must be non-null when Volley asks for the body.
                Map<String, String> params = new Hashtable<>();

                params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                // The item is read again when Volley builds the request body, using the position
                // captured at click time.
                params.put("id_bloqueado", modelList.get(positcao).getId().trim());
                params.put("id_sala", PreferencesUtil.recuperarPreference(context, "nome_sala").trim());
                params.put("fcm_destino", modelList.get(positcao).getFcm());
                return params;
            }

        };

        // The request is only queued while Bloqueados_Activity is open; otherwise the dialog is
        // still shown and nothing is sent.
        if (Bloqueados_Activity.instance != null) {
            if (!postRequest4.isCanceled()) {
                CustomApplication.getInstance().addToRequestQueue(postRequest4, "Volley_Buscar");
            }
        }


    }

    private void Desbloquear_Reservado(final int pos, final String id_local, final String id_destino, final View view, String url, String tipo) {
        InicioDialog();
        // The URL and tipo come from the caller, so the chat, voice and video unblocks share one
        // request shape with the same two parameters.
        StringRequest postRequest5 = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FimDialogOK();
                String resultado = null;
                try {
                    JSONObject jobj = new JSONObject(response);
                    resultado = jobj.getString("resposta");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (resultado == null || !resultado.trim().equals("ok")) {
                    // A non-"ok" reply uses the server-error string, while a transport failure
                    // below uses the general system-error string.
                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        // On success the row is removed only if the reserved-blocks screen is
                        // open, and the contacts and reserved-conversations screens, when open,
                        // are told to refresh their menus for this user and block type.
                        if (Bloqueados_Reservados_Activity.instance != null) {
                            removerItem(pos);
                            SnackBar.SnackNull(context, view, context.getString(R.string.usuario_desbloqueado));
                        }
                        if (Contatos_Activity.instance != null) {
                            try {
                                Contatos_Activity.AtualizaMenu_Contatos(id_destino, tipo);
                            } catch (Exception ignored) {
                            }
                        }
                        if (Conversas_Reservadas_Activity.instance != null) {
                            Conversas_Reservadas_Activity.AtualizaMenu_Mensagens(id_destino, tipo);
                        }
                    } catch (Exception ignored) {
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FimDialogOK();
                Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("id_cadastro", id_local);
                params.put("id_destino", id_destino);
                return params;
            }

        };

        // Queued only while the reserved-blocks screen is open; if it isn't, the dialog was
        // already shown and nothing is sent.
        if (Bloqueados_Reservados_Activity.instance != null) {

            CustomApplication.getInstance().addToRequestQueue(postRequest5, "Volley_Buscar");
        }
    }

    private void InicioDialog() {

        // Starts a short-lived thread whose only job is to post the dialog work back to the
        // activity's UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The dialog is created and shown only while Chat_Activity.instance is
                        // non-null; otherwise pDialog keeps its previous value.
                        if (Chat_Activity.instance != null) {
                            try {
                                // A fresh dialog is built on each call, so the isShowing check is
                                // always false and show() runs every time.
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
        });
        thread.start();
    }

    private void FimDialogOK() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Dismissal uses the same Chat_Activity check; if no dialog was ever
                        // created, the null access throws and is swallowed.
                        if (Chat_Activity.instance != null) {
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
        });
        thread.start();
    }

}
