/*
 * Feeds a RecyclerView with new chat rooms and native ad slots, and runs the room actions behind
 * each row: opening the chat, deleting a room and reporting it. Rows come from the static
 * modelList; getItemViewType picks the ad or room layout, and onBindViewHolder fills the row and
 * wires click listeners that capture the bound position. Report, withdraw-report and delete
 * actions each post a form request through the application's Volley queue. Each request is
 * bracketed by InicioDialog before sending and FimDialogOK in both the success and error
 * listeners, and these share the pDialog field. Most UI feedback and every request enqueue only
 * happen while Novas_Salas_Activity.instance is non-null.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Chat_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.Novas_Salas_Activity;
import br.beldabex.R;
import br.beldabex.Salas_Favoritas_Activity;

import classes.diversas.holders.Holder_Salas_Novas;
import classes.diversas.model.Salas_Novas;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import dmax.dialog.SpotsDialog;

import java.io.UnsupportedEncodingException;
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

public class Adapter_Salas_Novas_RecicleView extends RecyclerView.Adapter<Holder_Salas_Novas> {

    /**
     * Log tag used only by the ad video callbacks in onBindViewHolder.
     */
    private static String LOG_TAG = "ADS VIDEO";
    Context context;
    /**
     * Public static, so it holds the ad view of whichever ad row was bound most recently by any
     * adapter instance.
     */
    public static NativeExpressAdView adView_1_Salas_Novas;
    AppCompatActivity activity;
    /**
     * Public and static, so every adapter instance and any outside code share one list; each new
     * adapter replaces it with an empty list in its constructor.
     */
    public static ArrayList<Salas_Novas> modelList;
    ImageLoader imageLoader;
    /**
     * Highest position animated so far; starting at -1 means the first row bound, position 0, is
     * animated.
     */
    private int lastPosition = -1;
    /**
     * Row type for a room; getItemViewType also returns it for any model type other than
     * TYPE_ANUNCIO.
     */
    public static final int TYPE_SALA = 1;
    public static final int TYPE_ANUNCIO = 2;
    /**
     * Report text sent as the "denuncia" parameter by Denuncia; Denunciar resets it to empty at
     * the start of each report flow, and being public static it is shared across instances.
     */
    public static String Denuncia;
    private SpotsDialog pDialog;
    /**
     * The three request fields are static and keep only the latest request of their kind, across
     * all adapter instances.
     */
    private static StringRequest postRequest_denunciar;
    private static StringRequest postRequest_exc_denuncia;
    private static StringRequest postRequest_verifica_denuncia;
    VideoController mVideoController;

    /**
     * The ImageLoader passed in is replaced during binding by the application's loader when an
     * icon is fetched.
     */
    public Adapter_Salas_Novas_RecicleView(Context c, AppCompatActivity activity, ImageLoader imageLoader) {
        context = c;
        modelList = new ArrayList<>();
        this.activity = activity;
        this.imageLoader = imageLoader;
        // Allow blocking operations on the main thread
        if (Build.VERSION.SDK_INT > 9) {
            // Applies to the calling thread, which for an adapter built in an activity is the main
            // thread, and stays in effect after the constructor returns.
            StrictMode.ThreadPolicy policy =
                    new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Both calls only ask the runtime for a collection; any exception they throw is ignored.
        try {
            System.gc();
        } catch (Exception e) {
        }
        try {
            Runtime.getRuntime().gc();
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than TYPE_ANUNCIO counts as a room, so a model with type 0 gets the room
        // layout.
        return (modelList.get(position).getType() != TYPE_ANUNCIO
                ? TYPE_SALA
                : TYPE_ANUNCIO);
    }

    @NonNull
    @Override
    public Holder_Salas_Novas onCreateViewHolder(@NonNull ViewGroup parent, int ViewType) {
        // Both layouts build the same holder class, so the holder carries the fields of both; ad
        // rows use mAdView and room rows use the text, image and button fields.
        if (ViewType == TYPE_ANUNCIO) {
            return new Holder_Salas_Novas(LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_anuncio_nativo, parent, false));
        }
        return new Holder_Salas_Novas(LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_novas_salas, parent, false));
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final Holder_Salas_Novas holder, final int position) {
        // Ad rows load a fresh ad on every bind and skip the room fields, the click listeners and
        // the entry animation.
        if (modelList.get(position).getType() == TYPE_ANUNCIO) {
            try {
                // The static field is overwritten on each ad bind, so it always refers to the most
                // recently bound ad view.
                adView_1_Salas_Novas = holder.mAdView;
                AdRequest adRequest = new AdRequest.Builder().build();
                adView_1_Salas_Novas.loadAd(adRequest);
                // Ads that carry video start muted.
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true).build();
                adView_1_Salas_Novas.setVideoOptions(videoOptions);
                mVideoController = adView_1_Salas_Novas.getVideoController();
                mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        Log.d(LOG_TAG, "Video playback is finished.");
                        super.onVideoEnd();
                    }
                });
                adView_1_Salas_Novas.setAdListener(new AdListener() {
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
                // Calling setAdListener again replaces the listener set just above, so the ad view
                // stays hidden until this listener's onAdLoaded makes it visible.
                adView_1_Salas_Novas.setAdListener(new AdListener() {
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
            } catch (Exception ignored) {
            }
        } else {
            // Room rows: name and description are shown as stored in the model.
            holder.txtNome_Sala.setText(modelList.get(position).getNome_Sala());
            holder.txtDescricao_Sala.setText(modelList.get(position).getDescricao_Sala());
            // The creation time arrives year-first and is shown day-first with the same time; if
            // parsing fails the exception is printed and the date label is set to an empty string.
            String oldstring = modelList.get(position).getData_Criacao();
            SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = inFormat.parse(oldstring);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // applyPattern reuses the same formatter for output after it has parsed the input.
            inFormat.applyPattern("dd-MM-yyyy HH:mm:ss");
            String goal = date != null ? inFormat.format(date) : "";
            holder.txtData.setText(goal);
            // Remote icons are only loaded when the stored preference "teste_brasil" holds exactly
            // that text; in every other case the row shows a letter tile instead.
            if (PreferencesUtil.recuperarPreference(context,"teste_brasil") != null && PreferencesUtil.recuperarPreference(context,"teste_brasil").equals("teste_brasil")) {
                // A trimmed icon link longer than four characters is treated as a URL to fetch;
                // the value "0" and any other short value both end in the letter tile.
                if (modelList.get(position).getLink_Icone().trim().length() > 4) {
                    // Requires the context to be an Activity whose Application is
                    // CustomApplication; a failing cast here is not inside the try below.
                    imageLoader = ((CustomApplication) (((Activity) context).getApplication())).getImageLoader();
                    try {
                            imageLoader.displayImage(modelList.get(position).getLink_Icone(), holder.imgFoto, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    // The progress bar is shown for the duration of the fetch and
                                    // hidden in every terminal callback.
                                    holder.pg_bar.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    holder.pg_bar.setVisibility(View.GONE);
                                    try {
                                        // Letter tile fallback: the first character of the trimmed
                                        // room name, uppercased, on a rectangle colored by
                                        // Diversas.RetornaCor from the creator id; an empty name
                                        // makes substring throw, which is caught and leaves the
                                        // image unchanged.
                                        String initial = modelList.get(position).getNome_Sala().trim().toString().substring(0, 1);
                                        TextDrawable drawable1 = TextDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.DEFAULT).fontSize(80).bold().toUpperCase().endConfig().buildRect(initial, Diversas.RetornaCor(context, modelList.get(position).getId_Criador()));
                                        holder.imgFoto.setImageDrawable(drawable1);
                                    } catch (Exception ignored) {
                                    }
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.pg_bar.setVisibility(View.GONE);
                                    try {
                                        // Evicts the bitmap from the memory cache right after it
                                        // is shown, so later binds of the same row fetch it again
                                        // through the loader instead of keeping it in memory.
                                        MemoryCacheUtils.removeFromCache(modelList.get(position).getLink_Icone(), imageLoader.getMemoryCache());
                                    } catch (Exception ignored) {
                                    } catch (OutOfMemoryError ignored) {
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    // A cancelled load, for example when the view is rebound to
                                    // another row, draws the same letter tile as a failed one.
                                    holder.pg_bar.setVisibility(View.GONE);
                                    try {
                                        String initial = modelList.get(position).getNome_Sala().trim().toString().substring(0, 1);
                                        TextDrawable drawable1 = TextDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.DEFAULT).fontSize(80).bold().toUpperCase().endConfig().buildRect(initial, Diversas.RetornaCor(context, modelList.get(position).getId_Criador()));
                                        holder.imgFoto.setImageDrawable(drawable1);
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                        } catch (Exception ignored) {
                        } catch (OutOfMemoryError ignored) {
                        }
                } else if (modelList.get(position).getLink_Icone().equals("0")) {
                    // The "0" branch and the final else draw the same letter tile and hide the
                    // progress bar, since nothing is being fetched.
                    holder.pg_bar.setVisibility(View.GONE);
                    try {
                        String initial = modelList.get(position).getNome_Sala().trim().toString().substring(0, 1);
                        TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.DEFAULT).fontSize(80).bold().toUpperCase().endConfig().buildRect(initial, Diversas.RetornaCor(context, modelList.get(position).getId_Criador()));
                        holder.imgFoto.setImageDrawable(drawable);
                    } catch (Exception ignored) {
                    }
                } else {
                    holder.pg_bar.setVisibility(View.GONE);
                    try {
                        String initial = modelList.get(position).getNome_Sala().trim().toString().substring(0, 1);
                        TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.DEFAULT).fontSize(80).bold().toUpperCase().endConfig().buildRect(initial, Diversas.RetornaCor(context, modelList.get(position).getId_Criador()));
                        holder.imgFoto.setImageDrawable(drawable);
                    } catch (Exception ignored) {
                    }
                }
            } else {
                holder.pg_bar.setVisibility(View.GONE);
                try {
                    String initial = modelList.get(position).getNome_Sala().trim().toString().substring(0, 1);
                    TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.DEFAULT).fontSize(80).bold().toUpperCase().endConfig().buildRect(initial, Diversas.RetornaCor(context, modelList.get(position).getId_Criador()));
                    holder.imgFoto.setImageDrawable(drawable);
                } catch (Exception ignored) {
                }
            }
            // The listener captures the position at bind time, so it reads modelList by that index
            // when tapped; removerItem rebinds later rows so the captured index stays current.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Every room field is trimmed and passed as a string extra; a null field
                        // throws, which is caught and logged, and the chat is not opened.
                        Intent chatAtivity = new Intent(Adapter_Salas_Novas_RecicleView.this.context, Chat_Activity.class);
                        chatAtivity.putExtra("nome_sala", modelList.get(position).getId_Sala().trim());
                        chatAtivity.putExtra("titulo", modelList.get(position).getNome_Sala());
                        chatAtivity.putExtra("imagem_sim", modelList.get(position).getCom_Imagem().trim());
                        chatAtivity.putExtra("id_criador", modelList.get(position).getId_Criador().trim());
                        chatAtivity.putExtra("link_criador", modelList.get(position).getLink_Criador().trim());
                        chatAtivity.putExtra("nome_criador", modelList.get(position).getNome_Criador().trim());
                        chatAtivity.putExtra("idade_criador", modelList.get(position).getIdade().trim());
                        chatAtivity.putExtra("sexo_criador", modelList.get(position).getSexo_Criador().trim());
                        chatAtivity.putExtra("interesse_criador", modelList.get(position).getInteresse_Criador().trim());
                        chatAtivity.putExtra("link_icone", modelList.get(position).getLink_Icone().trim());
                        chatAtivity.putExtra("descricao_sala", modelList.get(position).getDescricao_Sala().trim());
                        // When the favorites screen has a live instance the chat is tagged
                        // "favorito" and the current activity is finished; otherwise it is tagged
                        // "nova" and the current activity stays on the back stack.
                        if (Salas_Favoritas_Activity.instance != null) {
                            chatAtivity.putExtra("teste_nome", "favorito");
                            Adapter_Salas_Novas_RecicleView.this.activity.startActivity(chatAtivity);
                            Adapter_Salas_Novas_RecicleView.this.activity.finish();
                        } else {
                            chatAtivity.putExtra("teste_nome", "nova");
                            Adapter_Salas_Novas_RecicleView.this.activity.startActivity(chatAtivity);
                        }
                    } catch (Exception e) {
                        Log.e("onListItemClick Novas.", "Error parsing data " + e.toString());
                    }
                }
            });
            // Delete and report buttons are configured only while the new-rooms screen has a live
            // instance; otherwise they keep whatever state the layout or an earlier bind left.
            if(Novas_Salas_Activity.instance!=null) {
                // The user whose stored id is "1" always sees the delete button; everyone else
                // starts hidden and may be shown it by the admin check below.
                if(PreferencesUtil.recuperarPreference(activity,"id_cadastro").equals("1"))
                    holder.bt_excluir.setVisibility(View.VISIBLE);
                else
                    holder.bt_excluir.setVisibility(View.GONE);
                Boolean adm=false;
                    if(PreferencesUtil.recuperarPreference(activity,"cont_adm")!=null)
                    {
                        // Admin ids are stored as preferences "adm_0" through "adm_(cont_adm -
                        // 1)"; with cont_adm "2" the loop compares the user id against adm_0 and
                        // adm_1.
                        int cont=Integer.valueOf(PreferencesUtil.recuperarPreference(activity,"cont_adm"));
                        for(int i=0;i<cont;i++)
                        {
                            if(PreferencesUtil.recuperarPreference(activity,"id_cadastro").equals(PreferencesUtil.recuperarPreference(activity,"adm_"+String.valueOf(i))))
                                adm=true;
                            // Shows the delete button once the current user's id matches one of
                            // the stored admin ids.
                            if(adm && PreferencesUtil.recuperarPreference(context,"id_cadastro").equals(PreferencesUtil.recuperarPreference(activity,"adm_"+String.valueOf(i))))
                                holder.bt_excluir.setVisibility(View.VISIBLE);
                        }
                    }
                holder.bt_excluir.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Deletion sends the room creator's id to the server and, on an "ok"
                            // reply, removes this row by its bound position.
                            Excluir(position,modelList.get(position).getId_Criador().trim());
                        } catch (Exception e) {
                            Log.e("Excluir Sala.", "Error parsing data " + e.toString());
                        }
                    }
                });
                if(Novas_Salas_Activity.instance!=null) {
                    // The report button is hidden on rooms the current user created, since a user
                    // does not report their own room.
                    if (modelList.get(position).getId_Criador().trim().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro")))
                        holder.bt_denunciar.setVisibility(View.GONE);
                    else
                        holder.bt_denunciar.setVisibility(View.VISIBLE);
                }else
                    holder.bt_denunciar.setVisibility(View.GONE);
                holder.bt_denunciar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Denunciar only builds the Runnable; run() is called here right away
                            // on the UI thread, which starts the verification request.
                            Denunciar(modelList.get(position).getId_Criador().trim(), PreferencesUtil.recuperarPreference(context, "id_cadastro"), modelList.get(position).getNome_Sala(), modelList.get(position).getId_Sala(),modelList.get(position).getLink_Icone(), v).run();
                        } catch (Exception e) {
                            Log.e("Excluir Sala.", "Error parsing data " + e.toString());
                        }
                    }
                });
            }
            try {
                // Animation failures are ignored so a row is still shown without its entry effect.
                setAnimation(holder.itemView, position);
            } catch (Exception ignored) {
            }
        }
    }

    public void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Scales from nothing to full size around the view's center.
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            // Duration is random between 0 and 999 milliseconds, so rows appearing together finish
            // at different times.
            anim.setDuration(new Random().nextInt(1000));
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // Guards a null list; the constructor always sets one, but the field is public and static.
        return (modelList!= null ? modelList.size():0);
    }

    public Object getItem(int position){
        // Returns the shared model by index and throws for an index outside the list.
        return modelList.get(position);
    }

    public void insertItem(Salas_Novas salas){
        modelList.add(salas);
        // After the add the new item is last; with 4 items before, the size becomes 5 and position
        // 4 is reported.
        notifyItemInserted(getItemCount() - 1);
    }

    public void insertItemPosition(int position,Salas_Novas salas){
        // Any position from 0 to the current size is accepted by add; the items at and after it
        // shift down by one.
        modelList.add(position,salas);
        notifyItemInserted(position);
    }

    public void removerItem(int posicao) {
        try {
            // Removes, reports the removal, then rebinds from the removed position onward so the
            // click listeners of the shifted rows capture their new positions; an invalid position
            // is ignored.
            modelList.remove(posicao);
            notifyItemRemoved(posicao);
            notifyItemRangeChanged(posicao,modelList.size());
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns a Runnable that first asks the server whether this user already reported this room
     * and then opens the report dialog with the reply.
     */
    private Runnable Denunciar(final String id_criador, final String id_cadastro, final String nome_sala, final String id_sala,final String link,final View coordinatorLayout) {
        return new Runnable() {
            @Override
            public void run() {
                // Clears any report text from an earlier flow before this one starts.
                Denuncia="";
                InicioDialog();
                postRequest_verifica_denuncia = new StringRequest(Request.Method.POST, "https://chat-server.example/app/verificar_denuncia_sala_111.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The progress dialog is closed before any reply is handled,
                                // whether the reply is good or an error.
                                FimDialogOK();
                                if (response != null) {
                                    // A blank reply becomes an empty string and any other reply
                                    // loses its trailing whitespace, so the dialog gets the server
                                    // text without trailing newlines.
                                    if (response.trim().length() == 0) {
                                        response = "";
                                    } else
                                        response = response.replaceAll("\\s+$", "");
                                    if(Novas_Salas_Activity.instance!=null) {
                                        try {
                                            AlertaDialog alerta=new AlertaDialog();
                                            // The dialog receives two actions: OKDenunciar to
                                            // submit a new report and ExcluirDenuncia to withdraw
                                            // an existing one, both bound to the same user,
                                            // creator and room.
                                            alerta.dialogDenunciar(activity,id_criador,context.getString(R.string.denunciar_sala), response, link, nome_sala, OKDenunciar(id_criador,id_cadastro,nome_sala,id_sala,coordinatorLayout), ExcluirDenuncia(id_criador, id_cadastro, id_sala,coordinatorLayout));
                                        } catch (Exception ignored) { }
                                    }
                                }else{
                                    if (Novas_Salas_Activity.instance != null) {
                                         SnackBar.SnackNull(context,coordinatorLayout, context.getString(R.string.erroSistema));
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                FimDialogOK();
                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }
                        }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Sends reporter id, room creator id and room id, each trimmed; a null
                        // argument throws when Volley asks for the parameters.
                        Map<String, String> params = new Hashtable<String, String>();
                        params.put("id_denunciante", id_cadastro.trim());
                        params.put("id_destino", id_criador.trim());
                        params.put("id_sala", id_sala.trim());
                        return params;
                    }

                    @Override
                    protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {

                        String parsed;
                        try {
                            // Decodes the body as UTF-8 regardless of the charset in the response
                            // headers; if UTF-8 were unsupported the parsed value would be null,
                            // which reaches onResponse as the null case.
                            parsed = new String(response.data, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            parsed = null;
                            e.printStackTrace();
                        }
                        return com.android.volley.Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));

                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Sends no extra headers.
                        Map<String, String> headers = new HashMap<String, String>();

                        return headers;
                    }
                };
                // The request is only enqueued while the new-rooms screen exists; InicioDialog
                // shows the dialog under the same condition.
                if (Novas_Salas_Activity.instance != null) {
                    CustomApplication.getInstance().addToRequestQueue(postRequest_verifica_denuncia, "Volley_chat");
                }
            }
        };
    }

    /**
     * Returns the action run when the user confirms a report; admins submit without limit, other
     * users go through a per-day counter kept in preferences.
     */
    public Runnable OKDenunciar(final String id_criador, final String id_cadastro, final String nome_sala, final String id_sala,final View coordinatorLayout) {
        return new Runnable() {
            @Override
            public void run() {
                // Same admin check as in onBindViewHolder: the user is an admin if their id equals
                // any of adm_0 to adm_(cont_adm - 1).
                Boolean adm=false;
                if(PreferencesUtil.recuperarPreference(activity,"cont_adm")!=null)
                {
                    int cont=Integer.valueOf(PreferencesUtil.recuperarPreference(activity,"cont_adm"));
                    for(int i=0;i<cont;i++)
                    {
                        if(PreferencesUtil.recuperarPreference(activity,"id_cadastro").equals(PreferencesUtil.recuperarPreference(activity,"adm_"+String.valueOf(i))))
                            adm=true;
                    }
                }
                if (adm)
                    Denuncia(id_criador, id_cadastro, nome_sala, id_sala,coordinatorLayout);
                else {
                    // Once the count of reports reaches 3, today's date in dd/MM/yyyy form is
                    // stored as data_denuncia and the count restarts at 0.
                    if (PreferencesUtil.recuperarPreference(context, "cont_denuncia") != null && Integer.valueOf(PreferencesUtil.recuperarPreference(context, "cont_denuncia").trim()) >= 3) {
                        Date data = new Date(System.currentTimeMillis());
                        SimpleDateFormat formataData = new SimpleDateFormat("dd/MM/yyyy");
                        String data_atual = formataData.format(data);
                        PreferencesUtil.gravarPreference(context,"data_denuncia",data_atual);
                        PreferencesUtil.gravarPreference(context,"cont_denuncia", "0");
                    }
                    // Submission is blocked only when both dates exist and are equal;
                    // data_denuncia_ini is only read here, and if either is missing the report is
                    // sent.
                    if (PreferencesUtil.recuperarPreference(context, "data_denuncia") != null && PreferencesUtil.recuperarPreference(context, "data_denuncia_ini") != null) {
                        if (PreferencesUtil.recuperarPreference(context, "data_denuncia").equals(PreferencesUtil.recuperarPreference(context, "data_denuncia_ini"))) {
                            try { AlertaDialog alerta=new AlertaDialog();alerta.DialogAlerta(context,context.getString(R.string.denunciar),context.getString(R.string.limite_denuncia),context.getString(R.string.ok));} catch (Exception ignored) {}
                        } else
                            Denuncia(id_criador, id_cadastro, nome_sala, id_sala,coordinatorLayout);
                    } else {
                        Denuncia(id_criador, id_cadastro, nome_sala, id_sala,coordinatorLayout);
                    }
                }
            }
        };

    }

    /**
     * Counts this report before sending it: a missing counter becomes "1" and "2" becomes "3",
     * which OKDenunciar then sees on the next attempt.
     */
    private void Denuncia(final String id_criador, final String id_cadastro, final String nome_sala,final String id_sala,final View coordinatorLayout) {
        if(PreferencesUtil.recuperarPreference(context,"cont_denuncia")!=null)
        {
            // Integer.valueOf throws on a counter that is not a number, and nothing here catches
            // it.
            int cont=Integer.valueOf(PreferencesUtil.recuperarPreference(context,"cont_denuncia").trim())+1;
            PreferencesUtil.gravarPreference(context,"cont_denuncia",String.valueOf(cont));
        }else
        {
            PreferencesUtil.gravarPreference(context,"cont_denuncia","1");
        }
        InicioDialog();
        postRequest_denunciar = new StringRequest(Request.Method.POST, "https://chat-server.example/app/denunciar_sala_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FimDialogOK();
                        // The reply must be a JSON object whose "resposta" field is "1" for
                        // success; a parse failure leaves aux null and shows the server-error
                        // message.
                        String aux = null;
                        JSONObject jObj = null;
                        try {
                            jObj = new JSONObject(response);
                            aux = jObj.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (aux != null) {
                            if (aux.trim().equals("1")) {
                                if (Novas_Salas_Activity.instance != null) {
                                        SnackBar.SnackNull(context,coordinatorLayout, context.getString(R.string.denuncia_inserida));
                                }
                            } else {
                                if (Novas_Salas_Activity.instance != null) {
                                    SnackBar.SnackNull(context,coordinatorLayout, context.getString(R.string.erro_servidor));
                                }
                            }
                        }else{
                            if (Novas_Salas_Activity.instance != null) {
                                SnackBar.SnackNull(context,coordinatorLayout, context.getString(R.string.erro_servidor));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FimDialogOK();
                        if (Novas_Salas_Activity.instance != null) {
                            SnackBar.SnackNull(context,coordinatorLayout, context.getString(R.string.erro_servidor));
                        }
                        // On a network or HTTP error, both a snackbar and a toast are shown when
                        // the new-rooms screen exists; otherwise only the toast.
                        Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();

                params.put("id_denunciante", id_cadastro.trim());
                params.put("id_sala",id_sala.trim());
                params.put("nome_sala",nome_sala.trim());
                params.put("id_destino",id_criador.trim());
                // Reads the static report text at the moment Volley builds the body, not when this
                // request object was created.
                params.put("denuncia",Denuncia);
                return params;
            }
        };
        if (Novas_Salas_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(postRequest_denunciar, "Volley_chat");
        }
    }

    /**
     * Returns the action that withdraws this user's report on a room; the server signals success
     * with "resposta" equal to "1".
     */
    public Runnable ExcluirDenuncia(final String id_criador, final String id_cadastro,final String id_sala,final View coordinatorLayout) {
        return new Runnable() {
            @Override
            public void run() {
                InicioDialog();
                postRequest_exc_denuncia = new StringRequest(Request.Method.POST, "https://chat-server.example/app/excluir_denuncia_sala_111.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                FimDialogOK();
                                String aux = null;
                                JSONObject jObj = null;
                                try {
                                    jObj = new JSONObject(response);
                                    // A reply that is not JSON or lacks "resposta" is handled like
                                    // a refusal and shows the system-error message.
                                    aux = jObj.getString("resposta");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (aux != null) {
                                    if (aux.trim().equals("1")) {
                                        if (Novas_Salas_Activity.instance != null) {
                                              SnackBar.SnackNull(context,coordinatorLayout, context.getString(R.string.denuncia_excluida));
                                        }
                                    } else {
                                        if (Novas_Salas_Activity.instance != null) {
                                            SnackBar.SnackNull(context,coordinatorLayout, context.getString(R.string.erroSistema));
                                        }
                                    }
                                } else {
                                    if (Novas_Salas_Activity.instance != null) {
                                        SnackBar.SnackNull(context,coordinatorLayout, context.getString(R.string.erroSistema));
                                    }
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                FimDialogOK();
                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }
                        }) {

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Same three identifiers as the verification request, each trimmed.
                        Map<String, String> params = new Hashtable<String, String>();

                        params.put("id_denunciante", id_cadastro.trim());
                        params.put("id_destino", id_criador.trim());
                        params.put("id_sala",id_sala.trim());
                        return params;
                    }
                };
                if (Novas_Salas_Activity.instance != null) {
                    CustomApplication.getInstance().addToRequestQueue(postRequest_exc_denuncia, "Volley_chat");
                }
            }
        };
    }

    /**
     * Asks the server to delete the room of the row at posicao, identified by its creator id, and
     * removes the row locally only on success.
     */
    private void Excluir(final int posicao,final String cad_id)
    {
        InicioDialog();
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/excluir_sala_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FimDialogOK();
                        String aux=null;
                        JSONObject jObj = null;
                        try {
                            jObj = new JSONObject(response);
                            aux = jObj.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(aux!=null )
                        {
                            // Deletion succeeds only on a "resposta" of "ok", unlike the report
                            // endpoints, which answer "1".
                            if(aux.trim().equals("ok"))
                            {
                                // Uses the position captured at click time; if rows shifted in the
                                // meantime without a rebind, a different row would be removed.
                                removerItem(posicao);
                            }else {
                                Toast.makeText(Adapter_Salas_Novas_RecicleView.this.context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(Adapter_Salas_Novas_RecicleView.this.context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FimDialogOK();
                        Toast.makeText(Adapter_Salas_Novas_RecicleView.this.context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();

                params.put("id_cadastro", cad_id);
                return params;
            }
        };
        if (Novas_Salas_Activity.instance != null) {
            // Deletion goes to its own queue tag, apart from the report requests' tag.
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_novas");
        }
    }

    /**
     * Shows a fresh cancelable progress dialog on the UI thread; the helper thread only posts the
     * work, and the dialog is skipped when the new-rooms screen has no live instance.
     */
    public void InicioDialog()
    {
        new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Novas_Salas_Activity.instance != null) {
                            try {
                                // Each call replaces pDialog, so FimDialogOK only ever dismisses
                                // the most recently created dialog.
                                pDialog = new SpotsDialog(activity, R.style.Custom);
                                pDialog.setCancelable(true);
                                if (!pDialog.isShowing())
                                    pDialog.show();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Dismisses the current progress dialog on the UI thread; if InicioDialog never created one,
     * pDialog is null and the exception is ignored.
     */
    public void FimDialogOK()
    {
        new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same screen check as InicioDialog, so a dialog shown while that
                        // screen existed is only dismissed here while it still exists.
                        if (Novas_Salas_Activity.instance != null) {
                            try {
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                });

            }
        }).start();
    }

}
