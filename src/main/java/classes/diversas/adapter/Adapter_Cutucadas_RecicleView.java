/*
 * Backs a RecyclerView list of pokes, where each row is either a native ad or a person's profile
 * entry, and sends the poke-back and delete actions for that person to the server. Rows come from
 * the static modelList, which the constructor resets to empty and which insertItem,
 * insertItemPosition and removerItem change together with the matching notify calls.
 * onBindViewHolder fills each row from its model and wires click listeners, and those listeners
 * call CarregarInfo, Cutucar_de_Volta or Excluir_Cutuquei. The two network methods queue a Volley
 * POST, swap the row's button for a progress bar until the reply arrives, and on an "ok" reply
 * remove the item and ask Cutucadas_Activity to reload its poke status.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.CustomApplication;
import br.beldabex.Cutucadas_Activity;
import br.beldabex.MyFirebaseMessagingService;
import br.beldabex.R;

import classes.diversas.holders.Holder_Cutucadas;
import classes.diversas.model.Cutucadas;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_Cutucadas_RecicleView extends RecyclerView.Adapter<Holder_Cutucadas> {


    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    /**
     * Static, so every adapter instance and any outside class share one list, and each new adapter
     * replaces it with an empty one.
     */
    public static ArrayList<Cutucadas> modelList;
    Context context;
    AppCompatActivity activity;
    private ImageLoader imageLoader;
    /**
     * Holds the ad view of the most recently bound ad row, because each ad bind overwrites it.
     */
    public static NativeExpressAdView adView_1_Likes;
    static StringRequest postRequest4 = null;
    String retorno;
    //anuncios
    VideoController mVideoController;

    /**
     * Any model whose type is not TYPE_ANUNCIO is drawn as a poke row, so this value is the
     * fallback rather than a required code.
     */
    public static final int TYPE_CUTUCADAS = 1;
    public static final int TYPE_ANUNCIO = 2;
    private static String LOG_TAG = "ADS VIDEO";

    /**
     * The StrictMode call sets a permit-all thread policy on the thread that builds the adapter,
     * which lifts StrictMode's disk and network checks for that thread, and the two gc calls only
     * ask the VM to collect.
     */
    public Adapter_Cutucadas_RecicleView(Context context, AppCompatActivity activity, ImageLoader imageloader) {
        this.context = context;
        modelList = new ArrayList<>(0);
        this.activity = activity;
        this.imageLoader = imageloader;

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        //limpar a memoria--
        try {
            System.gc();
        } catch (Exception e) {

        }try{
            Runtime.getRuntime().gc();
        } catch (Exception e) {

        }


    }

    @Override
    public int getItemViewType(int position) {

        // Any type other than TYPE_ANUNCIO, including unknown values, maps to TYPE_CUTUCADAS, so
        // only two view types ever reach onCreateViewHolder.
        if (modelList.get(position).getType() != TYPE_ANUNCIO) {
            return TYPE_CUTUCADAS;
        }
        return TYPE_ANUNCIO;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which would happen only if outside code cleared the public
        // static field.
        return modelList != null ? modelList.size() : 0;
    }

    @NonNull
    @Override
    public Holder_Cutucadas onCreateViewHolder(@NonNull ViewGroup parent, int type) {

        // Both layouts are wrapped in the same Holder_Cutucadas type, so onBindViewHolder must use
        // only the fields that belong to the chosen layout.
        if (type == TYPE_ANUNCIO) {
            return new Holder_Cutucadas(LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_anuncio_nativo, parent, false));
        }
        return new Holder_Cutucadas(LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_cutucadas, parent, false));
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull Holder_Cutucadas holder, final int position) {


        // Recomputed from the model rather than read from the holder, so the branch always matches
        // the data at this position.
        int itemViewType = getItemViewType(position);
        //***********aqui passamos para o holder as views
        if (itemViewType == TYPE_ANUNCIO) {
            // Each bind of an ad row requests a fresh ad with muted video, and any exception from
            // the ads SDK is swallowed so the list keeps drawing.
            try {

                //para a lista de likes
                adView_1_Likes = holder.mAdView;


                AdRequest adRequest = new AdRequest.Builder().build();
                adView_1_Likes.loadAd(adRequest);
                adView_1_Likes.setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build());

                // mVideoController is a field that each ad bind reassigns, and the listeners below
                // read the field when they fire instead of keeping their own copy.
                mVideoController = adView_1_Likes.getVideoController();
                mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        Log.d(LOG_TAG, "Video playback is finished.");
                        super.onVideoEnd();
                    }
                });


                adView_1_Likes.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Verifica que um anuncio de vídeo foi recebido.
                        if (mVideoController.hasVideoContent()) {
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                        } else {
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                        }
                    }
                });

                // The listener set last is the one the ad view uses, and its onAdLoaded makes the
                // ad view visible only after an ad has actually arrived.
                adView_1_Likes.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("adView_1", "onAdLoaded()");
                        holder.mAdView.setVisibility(View.VISIBLE);
                        // Verifica que um anuncio de vídeo foi recebido.
                        if (mVideoController.hasVideoContent()) {
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                        } else {
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                        }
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
            //define botoes dependendo no tipo de lista x variavel da activity
            if (Cutucadas_Activity.carregando.equals("cutucadas")) {
                // Cutucadas_Activity.carregando chooses which list is showing: "cutucadas" shows
                // the poke-back button, and any other value shows the delete button. Exactly one
                // of the two is visible.
                holder.btCutucar.setVisibility(View.VISIBLE);
                holder.btExcluir.setVisibility(View.GONE);
            } else {
                holder.btCutucar.setVisibility(View.GONE);
                holder.btExcluir.setVisibility(View.VISIBLE);
            }
            //nick
            holder.txtNick.setText(modelList.get(position).getNick());
            //idade
            String idade = null;
            try {
                // If the birth date does not parse, idade stays null, and TextView shows null as
                // empty text.
                idade = Diversas.idaddeString(modelList.get(position).getData_nas()) + " " + context.getString(R.string.anos);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.txtIdade.setText(idade);
            //sexo
            switch (modelList.get(position).getSexo()) {

                // Codes "1", "2" and "3" pick an icon, and any other value sets nothing, so a
                // recycled holder keeps the icon from the row it showed before.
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
            //interesse
            switch (modelList.get(position).getInteresse()) {

                // Uses the same codes as sexo, except that "3" shows the "both" icon instead of
                // the question mark.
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
            //data
            String input = modelList.get(position).getData();
            // The stored timestamp is year-month-day with 24-hour time, and the same formatter is
            // reused with applyPattern to print day-month-year with the time unchanged.
            SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date strDate = null;
            String d_formatada = null;

            try {
                strDate = formato.parse(input);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            formato.applyPattern("dd-MM-yyyy HH:mm:ss");
            // When parsing failed, strDate is null and the raw server string is shown as it is.
            d_formatada = strDate != null ? formato.format(strDate) : input;
            holder.txtData.setText(d_formatada);

            //verifica o link
            if (modelList.get(position).getLink().equals("http://app-server.example/app/imagens_perfil/perfil.jpg")) {
                //mostra a inicial do nick no lugar da foto padrao
                holder.pg_bar.setVisibility(View.GONE);
                // A link equal to this fixed URL counts as having no custom photo, so the photo
                // view is hidden and a round letter avatar is drawn instead.
                holder.imgFoto.setVisibility(View.INVISIBLE);
                try {
                    //gerar imagem com a inicial do nick
                    String nick = modelList.get(position).getNick().trim().toString().substring(0, 1);
                    // Builds the avatar from the first character of the trimmed nick, upper-cased,
                    // in white (-1 as an ARGB int), with a colour from Diversas.RetornaCor keyed
                    // on the user id. An empty nick makes substring throw, the catch swallows it,
                    // and imgNick keeps its previous visibility.
                    TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(-1).useFont(Typeface.DEFAULT).fontSize(60).bold().toUpperCase().endConfig().buildRound(nick, Diversas.RetornaCor(context, modelList.get(position).getId()));

                    holder.imgNick.setImageDrawable(drawable);
                    holder.imgNick.setVisibility(View.VISIBLE);
                } catch (Exception e) {

                }
            } else {
                //usa imageloader para baixar e cachear a foto
                holder.imgFoto.setVisibility(View.VISIBLE);
                // imgNick must be hidden here because a recycled holder may still show the avatar
                // from a default-photo row.
                holder.imgNick.setVisibility(View.GONE);
                try {
                    try {
                        // ImageLoader downloads and caches the photo. The progress bar is shown on
                        // start and hidden on each of the three end states: failed, complete or
                        // cancelled.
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
                    } catch (Exception e) {
                    }

                } catch (OutOfMemoryError e) {

                }

            }

            //listener da foto- abre o alerta
            holder.imgFoto.setOnClickListener(new View.OnClickListener() {

                // position is captured when the row is bound, and stays right only because
                // removerItem's range-changed notification makes later rows rebind with their new
                // positions.
                @Override
                public void onClick(View v) {

                    // Passes the whole profile from the model, with link and nick trimmed, so the
                    // dialog needs no further lookup.
                    CarregarInfo(activity, context, modelList.get(position).getId(),
                            modelList.get(position).getLink().trim(), modelList.get(position).getNick().trim(),
                            modelList.get(position).getData_nas(),
                            modelList.get(position).getSexo(), modelList.get(position).getInteresse(),
                            modelList.get(position).getStatus_Men(), modelList.get(position).getStatus_Perfil(), modelList.get(position).getReser(),
                            modelList.get(position).getFcm());


                }
            });



            //listener no nick -abre o alerta
            holder.imgNick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CarregarInfo(activity, context, modelList.get(position).getId(),
                            modelList.get(position).getLink().trim(), modelList.get(position).getNick().trim(),
                            modelList.get(position).getData_nas(),
                            modelList.get(position).getSexo(), modelList.get(position).getInteresse(),
                            modelList.get(position).getStatus_Men(), modelList.get(position).getStatus_Perfil(), modelList.get(position).getReser(),
                            modelList.get(position).getFcm());
                }
            });

            //para cutucar de volta
            holder.btCutucar.setOnClickListener(new View.OnClickListener() {
                // Hands the row's own progress bar and button to the request so only this row
                // shows the busy state.
                @Override
                public void onClick(View view) {
                    Cutucar_de_Volta(view, context, modelList.get(position).getNick().trim(), modelList.get(position).getFcm(),
                            modelList.get(position).getId(), holder.pg_cutucar, holder.btCutucar, position);
                }
            });

            //botao de excluir -remover da lista
            holder.btExcluir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion is handled by the server, and the row is removed locally only after
                    // an "ok" reply.
                    Excluir_Cutuquei(context, modelList.get(position).getId(), holder.pg_cutucar, holder.btExcluir, position);
                }
            });

            try {
                // Any animation error is ignored, because the animation is only visual.
                setAnimation(holder.itemView, position);
            } catch (Exception e) {
            }
        }


    }

    /**
     * Animates each position only the first time it goes beyond lastPosition, so scrolling back up
     * to earlier rows does not animate them again.
     */
    public void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Scales the view from zero to full size in both axes, around its own centre (0.5 of
            // its width and height).
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);


            // Each row gets its own duration from 0 to 999 ms, so rows appear at different speeds.
            anim.setDuration(new Random().nextInt(1000));//to make duration random number between [0,1000)
            viewToAnimate.startAnimation(anim);

            // Raising the high-water mark stops this position and all earlier ones from animating
            // on later binds.
            lastPosition = position;

        }
    }

    /**
     * Sends a poke back to the user in row posicao, using the device's stored identity from
     * PreferencesUtil, and on success drops that row from the list.
     */
    private void Cutucar_de_Volta(final View v, final Context context, final String nick, final String fcm_destino, final String id_destino,
                                  final ProgressBar pg_cutucar, final ImageButton btCutucar, final int posicao) {

        // data hora
        Date currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp uses the same pattern the rows are parsed with, so the server can store it
        // in the format the list later reads.
        final String data_cutucada = formatador.format(currentTime);
        // The model object is kept rather than the index, because other rows may be added or
        // removed before the reply arrives. On success modelList.indexOf(item) finds its current
        // index, for example 3 if the row was at 4 and one row above it was removed.
        final Cutucadas item = modelList.get(posicao);


        //controle de controle device
        if (pg_cutucar.getVisibility() != View.VISIBLE) {
            // Hides the button while the request is in flight, so the row shows the progress bar
            // in its place.
            pg_cutucar.setVisibility(View.VISIBLE);
            btCutucar.setVisibility(View.INVISIBLE);
        }

        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://app-server.example/app/cutucar_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        //controle controle device
                        if (pg_cutucar.getVisibility() != View.GONE) {
                            // The button comes back on any reply, before the body is checked, so
                            // the row can be tried again after a server-side failure.
                            pg_cutucar.setVisibility(View.GONE);
                            btCutucar.setVisibility(View.VISIBLE);
                        }

                        JSONObject jsonObject = null;
                        String retorno = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // The server reply must be a JSON object whose "resposta" field is
                            // "ok" after trimming. Bad JSON or a missing field leaves retorno
                            // null, which falls through to the error toast.
                            retorno = jsonObject.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        if (retorno != null && retorno.trim().equals("ok")) {
                            try {
                                //remover o item da lista
                                removerItem(modelList.indexOf(item));
                                // If the item is no longer in the list, indexOf returns -1 and
                                // removerItem swallows the resulting exception. The snackbar is
                                // also skipped in that case because it sits in the same try block.
                                SnackBar.SnackNull(context, v, context.getString(R.string.voce_cutucou_de_volta) + " " + nick);
                            } catch (Exception result) {
                            }
                            try {
                                //atualiza status de novas cutucadas
                                Cutucadas_Activity.CarregaCutucadas(context);
                            } catch (Exception result) {
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                //controle controle device

                if (pg_cutucar.getVisibility() != View.GONE) {
                    pg_cutucar.setVisibility(View.GONE);
                    btCutucar.setVisibility(View.VISIBLE);
                }

                // Network and HTTP errors reach this listener instead of onResponse, and it uses
                // activity for the toast rather than context.
                Toast.makeText(activity, activity.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null keys and values, so every stored preference read here and
                // the fcm and id arguments must be non-null, or getParams throws when Volley
                // builds the body.
                Map<String, String> params = new Hashtable<>();

                //passa tambem o nome do link- imagem
                params.put("fcm_destino", fcm_destino);
                params.put("fcm_local", PreferencesUtil.recuperarPreference(activity, "fcm").trim());
                params.put("id_cadastro", PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim());
                params.put("id_destino", id_destino);
                params.put("link_foto", PreferencesUtil.recuperarPreference(activity, "link").trim());
                params.put("nick", PreferencesUtil.recuperarPreference(activity, "nick").trim());
                params.put("data", data_cutucada);
                // tipo comes from MyFirebaseMessagingService's poke-back constant, so that field's
                // value decides the kind of request the server receives.
                params.put("tipo", MyFirebaseMessagingService.tipo_cutucar_de_volta);

                return params;
            }
        };

        // Adding request to request queue
        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_cutucar");


    }


    /**
     * Removes this user from the current user's "poked" list on the server. It follows the same
     * flow as Cutucar_de_Volta, but sends only the two ids and shows no snackbar on success.
     */
    private void Excluir_Cutuquei(final Context context, final String id_destino, final ProgressBar pg_cutucar,
                                  final ImageButton btExcluir, final int posicao) {
        // Keeps the model object for the same reason as in Cutucar_de_Volta: its index is looked
        // up again when the reply arrives.
        final Cutucadas item = modelList.get(posicao);

        //controle de controle device
        if (pg_cutucar.getVisibility() != View.VISIBLE) {
            pg_cutucar.setVisibility(View.VISIBLE);
            btExcluir.setVisibility(View.INVISIBLE);
        }

        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "https://app-server.example/app/excluir_cutuquei_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        //controle controle device
                        if (pg_cutucar.getVisibility() != View.GONE) {
                            pg_cutucar.setVisibility(View.GONE);
                            btExcluir.setVisibility(View.VISIBLE);
                        }

                        JSONObject jsonObject = null;
                        String retorno = null;
                        try {
                            jsonObject = new JSONObject(response);
                            retorno = jsonObject.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Only a trimmed "ok" in "resposta" removes the row, and anything else
                        // shows the server error toast.
                        if (retorno != null && retorno.trim().equals("ok")) {
                            try {
                                //remover o item da lista
                                removerItem(modelList.indexOf(item));
                            } catch (Exception result) {
                            }
                            try {
                                //atualiza status de novas cutucadas
                                Cutucadas_Activity.CarregaCutucadas(context);
                            } catch (Exception result) {
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                //controle controle device

                if (pg_cutucar.getVisibility() != View.GONE) {
                    pg_cutucar.setVisibility(View.GONE);
                    btExcluir.setVisibility(View.VISIBLE);
                }

                Toast.makeText(activity, activity.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();

                // The server needs only the current user's id and the target's id. A null stored
                // id would throw from trim before Hashtable sees it.
                params.put("id_cadastro", PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim());
                params.put("id_destino", id_destino);

                return params;
            }
        };

        // Adding request to request queue
        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_cutucar");


    }


    /**
     * Opens the profile dialog for one user and works out the age text first. If the birth date
     * does not parse, idade stays "" instead of ending with the " anos" suffix.
     */
    private void CarregarInfo(AppCompatActivity activity, Context context, String id_cadastro, String link_foto, String nick,
                              String data, String sexo, String interesse, String status_mensagem, String status_perfil,
                              String reservado, String fcm) {

        String idade = "";
        try {
            idade = Diversas.idaddeString(data) + " " + context.getString(R.string.anos);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // The fixed "likes" argument is passed to AlertaInfo_Reservado for every row in this
            // list, and any exception from building the dialog is swallowed.
            new AlertaDialog().AlertaInfo_Reservado(activity, context, id_cadastro, link_foto, nick,
                    idade, sexo, interesse, status_mensagem, status_perfil, reservado,
                    "likes", fcm);

        } catch (Exception e) {
        }
    }


    public Object getItem(int position) {
        // Returns the model as Object, so callers must cast it to Cutucadas, and it throws for an
        // index out of range.
        return modelList.get(position);
    }

    public void insertItem(Cutucadas modelo) {
        modelList.add(modelo);
        // Appends the item and notifies the new last index, which after the add equals the old
        // size.
        notifyItemInserted(modelList.size() - 1);
    }

    public void insertItemPosition(int posicao, Cutucadas modelo) {
        // posicao must be from 0 to size inclusive, or ArrayList.add throws before any
        // notification.
        modelList.add(posicao, modelo);
        notifyItemInserted(posicao);
    }

    public void removerItem(int position) {
        try {
            // Removes the item, then marks every row from position onward as changed so they
            // rebind and their click listeners pick up the shifted positions. An invalid index,
            // such as -1 from indexOf, throws here and the catch ignores it.
            modelList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, modelList.size());
        } catch (Exception r) {
        }
    }

}
