/*
 * Binds a list of Top_Likes entries to a RecyclerView that mixes native ad rows with profile rows,
 * and sends the like, dislike and comment actions a profile row offers to the server.
 * onBindViewHolder loads an ad for ad rows; for profile rows it fills counters, age, icons,
 * status, latest comment and reply, and photo, then wires click listeners. Comentar, Like and
 * DisLike build Volley POST requests whose JSON array responses rewrite the row's counter buttons
 * and update the matching model entry in the static modelList. Static fields hold the list, the
 * context and the views and position captured when the comments screen opens, so AtualizaPosicao
 * can only run after that click has stored them.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.StrictMode;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Comentarios_Perfil_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.Imagem_Grande_Activity;
import br.beldabex.R;
import br.beldabex.Top_Likes_Activity;

import classes.diversas.holders.Holder_Top_Likes;
import classes.diversas.model.Top_Likes;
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

import de.hdodenhof.circleimageview.CircleImageView;

import dmax.dialog.SpotsDialog;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in static fields, so every adapter instance, and the static nested
 * AtualizaPosicao, reads and writes the same list, context and captured views.
 */
public class Adapter_Top_Like_RecicleView extends RecyclerView.Adapter<Holder_Top_Likes> {

    Adapter_Top_Like_RecicleView adapter;
    /**
     * Supplied by the caller and used for all three image loads in a profile row: the commenter
     * avatar, the reply avatar and the main photo.
     */
    private ImageLoader imageLoader;
    AppCompatActivity activity;
    /**
     * Static and public, so it is shared by all instances and by AtualizaPosicao; each constructor
     * call replaces it with a new empty list, so the list an earlier adapter filled is no longer
     * the one this field points to.
     */
    public static ArrayList<Top_Likes> modelList;
    private SpotsDialog pDialog;
    /**
     * Static and assigned by the constructor; AtualizaPosicao, which has no adapter instance, uses
     * it to read the comment hint string.
     */
    static Context context;
    /**
     * Overwritten by every response handler in Comentar, Like and DisLike, so it only holds the
     * array from the last parsed response.
     */
    private static JSONArray jArray;
    /**
     * Row index captured when the comments screen is opened from a profile row; AtualizaPosicao
     * reads it to find the model entry to update.
     */
    static int pos;
    /**
     * postRequest is reassigned by each call to Comentar, Like or DisLike and refers to the most
     * recently built request.
     */
    static StringRequest postRequest, postRequest4;
    /**
     * Public and static: each bind of an ad row points it at that row's ad view, so it always
     * refers to the last ad row bound.
     */
    public static NativeExpressAdView adView_1_Top;
    private static String LOG_TAG = "ADS VIDEO";
    /**
     * Video controller of the ad view bound most recently; the ad listener closures read this
     * field, not a per-row copy.
     */
    VideoController mVideoController;
    /**
     * View type codes returned by getItemViewType; any model type other than TYPE_ANUNCIO is
     * treated as a profile row.
     */
    public static final int TYPE_PERFIL = 1;
    public static final int TYPE_ANUNCIO = 2;
    /**
     * Editor, comment button and cards of the row whose comments screen was opened; set in the
     * comments button listener and read by AtualizaPosicao.
     */
    static EmojiconEditText edt;
    EmojIconActions emojIcon;
    static Button bt_comente;
    static RelativeLayout card_comentario, card_resposta;

    /**
     * Stores the context into the static field and resets the shared list to empty before anything
     * is inserted, so insertItem must run after construction to show rows.
     */
    public Adapter_Top_Like_RecicleView(Context context, AppCompatActivity activity, ImageLoader imageLoader) {
        this.context = context;
        this.modelList = new ArrayList<>(0);
        this.activity = activity;
        this.imageLoader = imageLoader;

        // On API levels above 9 the thread policy is replaced with one built by permitAll, so
        // StrictMode does not flag disk or network work done on the thread that creates the
        // adapter.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Both calls only ask the runtime to collect garbage; any exception is ignored and
        // construction continues.
        try {
            System.gc();
        } catch (Exception e3) {
        }

        try {
            Runtime.getRuntime().gc();
        } catch (Exception e3) {
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any type value other than TYPE_ANUNCIO collapses to TYPE_PERFIL; for example a model
        // with type 0 or 3 gets the profile layout. A position outside the list throws from
        // modelList.get.
        final Top_Likes balan = modelList.get(position);
        if (balan.getType() != TYPE_ANUNCIO) {
            return TYPE_PERFIL;
        } else {
            return TYPE_ANUNCIO;
        }
    }


    @NonNull
    @Override
    public Holder_Top_Likes onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same holder class wraps both layouts; viewType only selects which layout is
        // inflated. Passing false for attachToRoot leaves attaching the row to the RecyclerView
        // itself.
        if (viewType == TYPE_ANUNCIO) {
            return new Holder_Top_Likes(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lista_anuncio_nativo, parent, false));

        } else {
            return new Holder_Top_Likes(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lista_top_likes, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        // Guard for a null list, which yields zero rows instead of an exception.
        return (modelList != null ? modelList.size() : 0);
    }

    public Object getItem(int position) {
        // Returns the model entry as Object; an index outside 0 to size minus 1 throws
        // IndexOutOfBoundsException.
        return modelList.get(position);
    }

    public void insertItem(Top_Likes cadastro) {
        // After the add, getItemCount() - 1 is the new entry's index; with three rows the entry
        // lands at index 3 and row 3 is announced as inserted.
        modelList.add(cadastro);
        notifyItemInserted(getItemCount() - 1);
    }

    public void insertItemPosition(int position, Top_Likes anuncio) {
        // The position must lie between 0 and the current size inclusive, otherwise ArrayList.add
        // throws and nothing is notified.
        modelList.add(position, anuncio);
        notifyItemInserted(position);
    }

    public void removerItem(int position) {
        // After removal, the range change from position onward makes the RecyclerView rebind the
        // shifted rows, so their listeners capture their new indices. An out-of-range position
        // throws inside the try and is ignored, leaving list and view unchanged.
        try {
            modelList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, modelList.size());
        } catch (Exception e) {
        }
    }

    /**
     * The lint suppression covers using the position parameter inside listeners: every listener
     * created here captures the index this row had at bind time and looks up modelList with it
     * when clicked.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull Holder_Top_Likes holder, int position) {
        // Ad rows load a native ad into the holder's ad view; every other row is filled from the
        // profile fields of its model entry.
        if (modelList.get(position).getType() == TYPE_ANUNCIO) {
            try {
                // The static field is repointed at this row's ad view before the request is sent,
                // so callbacks below refer to the view bound last.
                adView_1_Top = holder.mAdView;
                AdRequest request = new AdRequest.Builder().build();
                adView_1_Top.loadAd(request);
                // Video ads are configured to start muted.
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();
                adView_1_Top.setVideoOptions(videoOptions);
                mVideoController = adView_1_Top.getVideoController();
                // Only logs the end of video playback before delegating to the default callback.
                mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        Log.d(LOG_TAG, "Video playback is finished.");
                        super.onVideoEnd();
                    }
                });

                adView_1_Top.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mVideoController.hasVideoContent()) {
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                        } else {
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                        }
                    }
                });

                // When an ad loads the holder's ad view is made visible; the other callbacks below
                // only log.
                adView_1_Top.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("adView_1", "onAdLoaded()");
                        holder.mAdView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // On a failed load only the error code is logged; the view's visibility is
                        // not changed here.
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


            } catch (Exception o) {
            }

        } else {
            // Profile rows: nick and registration date are copied straight from the model.
            holder.txtNick.setText(modelList.get(position).getNick());
            holder.txtData_Cadastro.setText(modelList.get(position).getData_cadastro());

            //Tratamento de Likes
            try {
                // Every non-digit is stripped before conversion, then the number is printed with
                // grouping separators for the default locale. For example " 1.234 " becomes
                // "1234", then 1234, then "1,234" in an English locale; a null getter throws and
                // the button keeps the text of its previous bind.
                String likes_old = modelList.get(position).getLikes().trim().replaceAll("\\D*", "");
                int likes = Diversas.strToInt(likes_old, 0);
                final String likes_trad = new Formatter().format("%,d", likes).toString();
                holder.bt_like.setText(likes_trad);
            } catch (Exception e) {
            }

            //Tratamento de Deslikes
            try {
                // Dislike counter, handled the same way as the like counter above.
                String deslike_old = modelList.get(position).getDislikes().trim().replaceAll("\\D*", "");
                int deslike = Diversas.strToInt(deslike_old, 0);
                final String deslike_trad = new Formatter().format("%,d", deslike).toString();
                holder.bt_deslike.setText(deslike_trad);
            } catch (Exception e) {
            }

            //Tratamento Comentários
            try {
                // Comment counter, handled the same way; the raw model value stays unchanged, only
                // the button text is formatted.
                String c_old = modelList.get(position).getCont_Comentarios().trim().replaceAll("\\D*", "");
                int c = Diversas.strToInt(c_old, 0);
                final String c_trad = new Formatter().format("%,d", c).toString();
                holder.bt_comentarios.setText(c_trad);
            } catch (Exception e) {
            }

            // If the birth date cannot be parsed the age stays null and the text view is set to
            // null, which shows no text.
            String idade = null;
            try {
                idade = String.valueOf(Diversas.idaddeString(modelList.get(position).getData_nas())) + " " + context.getString(R.string.anos);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.txtIdade.setText(idade);

            // Code "1" shows the masculine icon, "2" the feminine icon and "3" the question-mark
            // icon; any other value leaves the icon from the previous bind of a recycled holder,
            // and a null value throws NullPointerException in a switch on String.
            switch (modelList.get(position).getSexo()) {
                case "1": {
                    holder.imgSexo.setImageDrawable(context.getResources().getDrawable(R.mipmap.icone_masculino));
                    break;
                }

                case "2": {
                    holder.imgSexo.setImageDrawable(context.getResources().getDrawable(R.mipmap.icone_feminino));
                    break;
                }

                case "3": {
                    holder.imgSexo.setImageDrawable(context.getResources().getDrawable(R.mipmap.icone_interrogacao));
                    break;
                }

            }

            // Same codes as for sex, except that "3" shows the icon for both.
            switch (modelList.get(position).getInteresse()) {
                case "1": {
                    holder.imgInteresse.setImageDrawable(context.getResources().getDrawable(R.mipmap.icone_masculino));
                    break;
                }

                case "2": {
                    holder.imgInteresse.setImageDrawable(context.getResources().getDrawable(R.mipmap.icone_feminino));
                    break;
                }

                case "3": {
                    holder.imgInteresse.setImageDrawable(context.getResources().getDrawable(R.mipmap.icone_ambos));
                    break;
                }

            }

            // Status is shown only when non-null and non-blank; Linkify.ALL turns web addresses,
            // email addresses, phone numbers and map addresses in the text into links.
            if (modelList.get(position).getStatus_Men() != null && modelList.get(position).getStatus_Men().trim().length() > 0) {
                holder.txtStatus.setText(modelList.get(position).getStatus_Men());
                Linkify.addLinks(holder.txtStatus, Linkify.ALL);
                holder.txtStatus.setVisibility(View.VISIBLE);
            } else {
                holder.txtStatus.setVisibility(View.GONE);
            }

            // A comment counts as present only if it is non-null, not the literal string "null"
            // and not blank; "null" is the marker AtualizaPosicao writes when a comment is
            // removed.
            if (modelList.get(position).getComentarios() != null && !modelList.get(position).getComentarios().equals("null") && modelList.get(position).getComentarios().trim().length() > 0) {
                holder.card_comentario.setVisibility(View.VISIBLE);
                holder.txtcomentario.setText(modelList.get(position).getComentarios());
                // With a comment already shown, the editor hint switches to the edit prompt
                // instead of the prompt to comment.
                holder.edt.setHint(context.getString(R.string.edite_seu_comentario));

                // The comment card shows the signed-in user's avatar from Top_Likes_Activity.Link;
                // when that link equals the default profile image path, a round initial is drawn
                // instead of loading an image.
                if (!Top_Likes_Activity.Link.equals("http://app.example/servidor/imagens_perfil/perfil.jpg")) {
                    holder.img_perfil_comentario.setVisibility(View.VISIBLE);
                    holder.imgNick.setVisibility(View.GONE);

                    // The inner catch swallows exceptions from the loader call and the outer one
                    // catches OutOfMemoryError, so a failed load leaves the image view as it was.
                    try {
                        try {
                            imageLoader.displayImage(Top_Likes_Activity.Link, holder.img_perfil_comentario, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    // The comment progress bar is shown while the image loads and
                                    // hidden on every outcome: failure, completion or
                                    // cancellation.
                                    holder.pb_comentario.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    holder.pb_comentario.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.pb_comentario.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    holder.pb_comentario.setVisibility(View.GONE);
                                }

                            });
                        } catch (Exception y) {
                        }
                    } catch (OutOfMemoryError e) {
                    }

                } else {
                    // No custom photo: the spinner is hidden and the image view made INVISIBLE,
                    // not GONE, so it keeps its space for layout while the initial badge is shown.
                    holder.pb_comentario.setVisibility(View.GONE);
                    holder.img_perfil_comentario.setVisibility(View.INVISIBLE);
                    try {
                        // Uses the first character of the stored nick, upper-cased by the builder,
                        // on a round badge whose colour Diversas.RetornaCor derives from the
                        // stored id_cadastro. An empty nick makes substring throw, the catch skips
                        // the update and imgNick keeps its previous drawable.
                        String nick = PreferencesUtil.recuperarPreference(context, "nick").trim().toString().substring(0,1);
                        TextDrawable drawable = TextDrawable.builder()
                                .beginConfig()
                                .textColor(Color.WHITE)
                                .useFont(Typeface.DEFAULT)
                                .fontSize(20)
                                .bold()
                                .toUpperCase()
                                .endConfig()
                                .buildRound(nick, Diversas.RetornaCor(context,PreferencesUtil.recuperarPreference(context, "id_cadastro")));
                        holder.imgNick.setImageDrawable(drawable);
                        holder.imgNick.setVisibility(View.VISIBLE);
                    } catch (Exception h) {
                    }
                }

            } else {
                holder.card_comentario.setVisibility(View.GONE);
                holder.edt.setHint(context.getString(R.string.comente_aqui));
            }

            // Same presence rule as the comment; the reply card uses the listed profile's own
            // link, nick and id, whereas the comment card uses the signed-in user's.
            if (modelList.get(position).getRespostas() != null && !modelList.get(position).getRespostas().equals("null") && modelList.get(position).getRespostas().trim().length() > 0) {
                holder.card_resposta.setVisibility(View.VISIBLE);
                holder.txtresposta.setText(modelList.get(position).getRespostas());

                // Default image path for this profile: draw an initial badge; any other link: load
                // it into the reply avatar with its own spinner.
                if (!modelList.get(position).getLink().equals("http://app.example/servidor/imagens_perfil/perfil.jpg")) {
                    holder.img_perfil_resposta.setVisibility(View.VISIBLE);
                    holder.imgNick_Responde.setVisibility(View.GONE);

                    try {
                        try {
                            imageLoader.displayImage(modelList.get(position).getLink(), holder.img_perfil_resposta, new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    holder.pb_resposta.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    holder.pb_resposta.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.pb_resposta.setVisibility(View.GONE);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    holder.pb_resposta.setVisibility(View.GONE);
                                }

                            });
                        } catch (Exception y) {
                        }
                    } catch (OutOfMemoryError e) {
                    }

                } else {
                    // Initial badge for the reply, drawn at font size 25 instead of the 20 used
                    // for the comment badge above.
                    holder.pb_resposta.setVisibility(View.GONE);
                    holder.img_perfil_resposta.setVisibility(View.INVISIBLE);
                    try {
                        String nick = modelList.get(position).getNick().trim().toString().substring(0,1);
                        TextDrawable drawable = TextDrawable.builder()
                                .beginConfig()
                                .textColor(Color.WHITE)
                                .useFont(Typeface.DEFAULT)
                                .fontSize(25)
                                .bold()
                                .toUpperCase()
                                .endConfig()
                                .buildRound(nick, Diversas.RetornaCor(context,modelList.get(position).getId_Cadastro()));
                        holder.imgNick_Responde.setImageDrawable(drawable);
                        holder.imgNick_Responde.setVisibility(View.VISIBLE);
                    } catch (Exception h) {
                    }
                }

            } else {
                // No reply: the whole reply card is hidden.
                holder.card_resposta.setVisibility(View.GONE);
            }

            try {
                // Main profile photo, loaded with its own progress bar that is hidden on failure,
                // completion or cancellation; both exceptions and OutOfMemoryError are swallowed.
                imageLoader.displayImage(modelList.get(position).getLink(), holder.imgFoto,
                        new ImageLoadingListener() {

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
            } catch (OutOfMemoryError e) {
            }

            holder.imgFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The profile has no own photo when its link equals the default image path;
                    // then a snackbar says so instead of opening the large image screen.
                    boolean skip = modelList.get(position).getLink().equals("http://app.example/servidor/imagens_perfil/perfil.jpg");
                    try {
                        if (!skip) {
                            // Opens the large image screen with the photo link in "foto" and
                            // "teste" set to "perfil"; any failure to start it is ignored.
                            Intent probe = new Intent(context, Imagem_Grande_Activity.class);
                            probe.putExtra("foto", modelList.get(position).getLink());
                            probe.putExtra("teste", "perfil");
                            context.startActivity(probe);

                        } else {
                            SnackBar.SnackNull(context, v, context.getString(R.string.perfil_sem_foto));
                        }
                    } catch (Exception rr) {
                    }
                }
            });

            // The two account actions below are shown and wired only when the stored id_cadastro
            // is "1"; every other account gets them hidden, which also clears them from recycled
            // holders.
            if (PreferencesUtil.recuperarPreference(context, "id_cadastro").equals("1")) {
                holder.sem_foto.setVisibility(View.VISIBLE);
                holder.excluir_conta.setVisibility(View.VISIBLE);

                holder.sem_foto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        try {
                            // Delegates to Diversas with the listed profile's id, read from
                            // modelList at click time using the bind-time position.
                            Diversas.Atualiza_Sem_Foto(context, modelList.get(position).getId_Cadastro());
                        } catch (Exception rr) {
                        }
                    }
                });

                holder.excluir_conta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        try {
                            Diversas.Excluir_Conta(context, modelList.get(position).getId_Cadastro());
                        } catch (Exception rr) {
                        }
                    }
                });

            } else {
                holder.sem_foto.setVisibility(View.GONE);
                holder.excluir_conta.setVisibility(View.GONE);
            }

            //Comentário

            try {
                // The comment editor is collapsed on every bind so a recycled holder does not keep
                // another row's editor open.
                if (holder.rel_comentario.getVisibility() != View.GONE) {
                    holder.rel_comentario.setVisibility(View.GONE);
                }

            } catch (Exception e) {
            }

            // On someone else's profile the first tap opens the editor and focuses it; a second
            // tap closes it and, when the stored comment count is not "0", opens the comments
            // screen. On the user's own profile no editor is shown and the screen opens directly
            // when the count is not "0".
            holder.bt_comentarios.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (!modelList.get(position).getId_Cadastro().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro"))) { //Se o perfil for destino

                        try {
                            if (holder.rel_comentario.getVisibility() == View.GONE) {
                                holder.rel_comentario.setVisibility(View.VISIBLE);
                                holder.edt.requestFocus();
                            } else {
                                holder.rel_comentario.setVisibility(View.GONE);
                                if (!modelList.get(position).getCont_Comentarios().equals("0")) {
                                    // These static assignments happen only in this branch;
                                    // AtualizaPosicao later acts on whichever row was stored here
                                    // last.
                                    card_comentario = holder.card_comentario;
                                    card_resposta = holder.card_resposta;
                                    bt_comente = holder.bt_comentarios;
                                    pos = position;
                                    edt = holder.edt;
                                    Intent probe = new Intent(context, Comentarios_Perfil_Activity.class);
                                    probe.putExtra("origem", "top");
                                    probe.putExtra("nick_destino", modelList.get(position).getNick());
                                    probe.putExtra("link_destino", modelList.get(position).getLink());
                                    probe.putExtra("id_destino", modelList.get(position).getId_Cadastro());
                                    // A null status_perfil makes trim throw; the catch below
                                    // swallows it and the comments screen is not opened.
                                    probe.putExtra("status_perfil", modelList.get(position).getStatus_Perfil().trim());
                                    probe.putExtra("fcm_destino", modelList.get(position).getFcm());
                                    context.startActivity(probe);
                                }
                            }

                        } catch (Exception p) {
                        }

                    } else {
                        // Own profile: the static row references are not updated before opening
                        // the comments screen.
                        if (!modelList.get(position).getCont_Comentarios().equals("0")) {
                            try {
                                Intent probe = new Intent(context, Comentarios_Perfil_Activity.class);
                                probe.putExtra("origem", "top");
                                probe.putExtra("nick_destino", modelList.get(position).getNick());
                                probe.putExtra("link_destino", modelList.get(position).getLink());
                                probe.putExtra("id_destino", modelList.get(position).getId_Cadastro());
                                probe.putExtra("status_perfil", modelList.get(position).getStatus_Perfil().trim());
                                probe.putExtra("fcm_destino", modelList.get(position).getFcm());
                                context.startActivity(probe);
                            } catch (Exception p) {
                            }
                        }
                    }

                }
            });

            // A new emoji helper is created on every bind, attached to the editor's container,
            // with the keyboard and emoji icons used for its toggle button; the field keeps only
            // the latest one.
            emojIcon = new EmojIconActions(context, holder.rel_comentario, holder.edt, holder.emogi);
            emojIcon.ShowEmojIcon();
            emojIcon.setIconsIds(R.drawable.ic_keyboard_black_24dp, R.drawable.ic_insert_emoticon_black_24dp);


            // Users cannot vote on their own profile, so both vote buttons are disabled when the
            // row's id equals the stored id_cadastro.
            if (modelList.get(position).getId_Cadastro().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro"))) {
                holder.bt_like.setEnabled(false);
                holder.bt_deslike.setEnabled(false);
            } else {
                holder.bt_like.setEnabled(true);
                holder.bt_deslike.setEnabled(true);
            }

            // The button matching the current vote gets a flat grey background, the other the
            // efeito_bt drawable; the 40 px left padding is set again after each drawable change,
            // since setting a background drawable can replace the view's padding.
            if (modelList.get(position).getTipo_Like().equals(AlertaDialog.like)) {
                try {
                    holder.bt_like.setBackgroundColor(context.getResources().getColor(R.color.colorGrayLite));
                    holder.bt_deslike.setBackgroundResource(R.drawable.efeito_bt);
                    holder.bt_deslike.setPadding(40, 0, 0, 0);
                } catch (Exception e) {
                }

            } else if (modelList.get(position).getTipo_Like().equals(AlertaDialog.deslike)) {
                try {
                    holder.bt_deslike.setBackgroundColor(context.getResources().getColor(R.color.colorGrayLite));
                    holder.bt_like.setBackgroundResource(R.drawable.efeito_bt);
                    holder.bt_like.setPadding(40, 0, 0, 0);
                } catch (Exception e) {
                }

            } else {
                // No vote recorded: both buttons get the default drawable and padding.
                holder.bt_like.setBackgroundResource(R.drawable.efeito_bt);
                holder.bt_like.setPadding(40, 0, 0, 0);
                holder.bt_deslike.setBackgroundResource(R.drawable.efeito_bt);
                holder.bt_deslike.setPadding(40, 0, 0, 0);
            }

            holder.bt_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Like chooses between adding and removing the vote; both buttons are
                        // disabled right after so a second tap cannot queue another request, and
                        // the response or error handlers enable them again.
                        Like(holder.pg_bar, holder.bt_like, holder.bt_deslike, holder.bt_comentarios, position);
                        holder.bt_like.setEnabled(false);
                        holder.bt_deslike.setEnabled(false);
                    } catch (Exception u) {
                    }
                }
            });

            holder.bt_deslike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Mirror of the like listener, routed to DisLike.
                        DisLike(holder.pg_bar, holder.bt_like, holder.bt_deslike, holder.bt_comentarios, position);
                        holder.bt_like.setEnabled(false);
                        holder.bt_deslike.setEnabled(false);
                    } catch (Exception p) {
                    }
                }
            });

            holder.txtNick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Opens the info dialog for this profile, passing link, nick and reserved info
                    // trimmed and the remaining fields as stored.
                    CarregarInfo(activity, context, modelList.get(position).getId_Cadastro(), modelList.get(position).getLink().trim(), modelList.get(position).getNick().trim(),
                            modelList.get(position).getData_nas(), modelList.get(position).getSexo(), modelList.get(position).getInteresse(), modelList.get(position).getStatus_Men(),
                            modelList.get(position).getStatus_Perfil(), modelList.get(position).getReservado().trim(), modelList.get(position).getFcm());

                }
            });

            holder.send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Passes this row's editor, buttons, cards and avatar views so the
                        // response can update the row in place without a rebind.
                        Comentar(holder.edt, holder.send, holder.pb_send, holder.card_comentario, holder.pb_comentario, holder.img_perfil_comentario, holder.txtcomentario, holder.card_resposta, holder.bt_like, holder.bt_deslike, holder.bt_comentarios, position, holder.imgNick);

                    } catch (Exception eo) {
                    }
                }
            });

            try {
                // Animation failures are ignored so they cannot interrupt binding.
                setAnimation(holder.itemView, position);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    /**
     * Only positions above lastPosition animate, so rows appear with a pop while scrolling down
     * but not when they are rebound on scrolling back up. For example, after 0 to 5 have been
     * shown, rebinding 3 does nothing, while binding 6 scales it from 0 to full size around its
     * centre and moves lastPosition to 6.
     */
    public void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, animate it
        if (position > lastPosition) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Duration is drawn from 0 to 999 ms, so rows bound together finish popping in at
            // different times.
            anim.setDuration(new Random().nextInt(1000));//to make duration random number between [0,1000)
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }

    private void CarregarInfo(AppCompatActivity activity, Context context, String id, String link
            , String nick, String datanas
            , String sexo, String interesse
            , String msg, String status, String infos, String fcm) {

        // Age text starts empty instead of null, so the dialog gets an empty string when the birth
        // date cannot be parsed.
        String idade = "";
        try {
            idade = String.valueOf(Diversas.idaddeString(datanas)) + " " + context.getString(R.string.anos);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // Origin "top" is passed to the dialog with the other profile fields; any exception
            // while building or showing it is ignored.
            new AlertaDialog().AlertaInfo_Reservado(activity, context, id, link
                    , nick, idade
                    , sexo, interesse
                    , msg, status,
                    infos, "top", fcm);

        } catch (Exception E) {
        }
    }

    /**
     * Posts the editor text as a comment on the row's profile and, on success, shows it in the
     * row's comment card and refreshes all three counters. Blank input does nothing; text longer
     * than 200 characters after trimming only shows a limit toast, for example 201 characters.
     * While the request runs the send button is hidden and a progress bar shown in its place.
     */
    private void Comentar(EmojiconEditText edit, ImageButton send, ProgressBar pb_send, RelativeLayout card_comentario, ProgressBar pb_comentario, CircleImageView img_perfil_comentario, EmojiconTextView txtcomentario, RelativeLayout card_resposta, Button bt_like, Button bt_deslike, Button bt_comentarios, int position, ImageView img_nick) {
        if (edit != null && edit.getText().toString().trim().length() > 0) {
            if (edit.getText().toString().trim().length() <= 200) {
                if (send.getVisibility() != View.GONE) {
                    send.setVisibility(View.GONE);
                }

                if (pb_send.getVisibility() != View.VISIBLE) {
                    pb_send.setVisibility(View.VISIBLE);
                }

                // The response is either a JSON object with a "resposta" field or a JSON array of
                // counters; the branches below tell these apart.
                postRequest = new StringRequest(Request.Method.POST, "https://app.example/servidor/comentar_perfil_111.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Send button and progress bar are swapped back first, whatever
                                // the response turns out to be.
                                if (send.getVisibility() != View.VISIBLE) {
                                    send.setVisibility(View.VISIBLE);
                                }

                                if (pb_send.getVisibility() != View.GONE) {
                                    pb_send.setVisibility(View.GONE);
                                }

                                // Stays null when the response is not a JSON object or has no
                                // "resposta" key, such as when it is the counters array.
                                String retorno = null;
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    retorno = jsonObject.getString("resposta");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The only status string acted on is "bloqueado": a dialog naming
                                // the profile's nick is shown, but only while
                                // Top_Likes_Activity.instance is set.
                                if (retorno != null && !retorno.equals("erro") && retorno.trim().equals("bloqueado")) {
                                    if (Top_Likes_Activity.instance != null) {
                                        try {
                                            new AlertaDialog().DialogAlerta250(context, context.getString(R.string.reservado),
                                                    context.getString(R.string.nao_pode_comentar_perfil) + " " + modelList.get(position).getNick(),
                                                    context.getString(R.string.ok));
                                        } catch (Exception e3) {
                                        }
                                    }
                                } else if (retorno == null && isJsonArray(response)) {
                                    // The response is the updated counters array, not a status object
                                    if (card_comentario.getVisibility() != View.VISIBLE) {
                                        // The avatar is filled only when the card was hidden; a
                                        // card already visible keeps its avatar and only its text
                                        // changes below.
                                        card_comentario.setVisibility(View.VISIBLE);
                                        //Coloca imagem no comentário
                                        if (!Top_Likes_Activity.Link.equals("http://app.example/servidor/imagens_perfil/perfil.jpg")) {
                                            img_perfil_comentario.setVisibility(View.VISIBLE);
                                            img_nick.setVisibility(View.GONE);
                                            try {
                                                try {
                                                    imageLoader.displayImage(Top_Likes_Activity.Link, img_perfil_comentario, new ImageLoadingListener() {

                                                        @Override
                                                        public void onLoadingStarted(String imageUri, View view) {
                                                            pb_comentario.setVisibility(View.VISIBLE);
                                                        }

                                                        @Override
                                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                            pb_comentario.setVisibility(View.GONE);
                                                        }

                                                        @Override
                                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                            pb_comentario.setVisibility(View.GONE);
                                                        }

                                                        @Override
                                                        public void onLoadingCancelled(String imageUri, View view) {
                                                            pb_comentario.setVisibility(View.GONE);
                                                        }

                                                    });
                                                } catch (Exception y) {
                                                }
                                            } catch (OutOfMemoryError e) {
                                            }

                                        } else { //coloca nick no comentario
                                            pb_comentario.setVisibility(View.GONE);
                                            img_perfil_comentario.setVisibility(View.INVISIBLE);
                                            try {
                                                String nick = PreferencesUtil.recuperarPreference(context, "nick").trim().toString().substring(0,1);
                                                TextDrawable drawable = TextDrawable.builder()
                                                        .beginConfig()
                                                        .textColor(Color.WHITE)
                                                        .useFont(Typeface.DEFAULT)
                                                        .fontSize(25)
                                                        .bold()
                                                        .toUpperCase()
                                                        .endConfig()
                                                        .buildRound(nick, Diversas.RetornaCor(context,PreferencesUtil.recuperarPreference(context, "id_cadastro")));
                                                img_nick.setImageDrawable(drawable);
                                                img_nick.setVisibility(View.VISIBLE);
                                            } catch (Exception h) {
                                            }
                                        }

                                    }

                                    // The new comment replaces the one shown in the card and the
                                    // hint switches to the edit prompt; the reply card is hidden.
                                    txtcomentario.setText(edit.getText().toString().trim());
                                    edit.setHint(context.getString(R.string.edite_seu_comentario));

                                    if (card_resposta.getVisibility() != View.GONE) {
                                        card_resposta.setVisibility(View.GONE);
                                    }

                                    // Cleared only after its text was copied into the card above.
                                    edit.setText("");

                                    try {
                                        // An empty array returns here with the card already
                                        // updated; when the array has several objects each
                                        // overwrites the buttons, so the last object's values
                                        // remain.
                                        jArray = new JSONArray(response);
                                        if (jArray.length() == 0) {
                                            return;
                                        }

                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject json_data = jArray.getJSONObject(i);

                                            try { //LIKE
                                                String likes_old = json_data.getString("likes").trim().replaceAll("\\D*", "");
                                                int likes = Diversas.strToInt(likes_old, 0);
                                                final String likes_trad = new Formatter().format("%,d", likes).toString();
                                                bt_like.setText(likes_trad);
                                            } catch (Exception e) {
                                            }

                                            try { //DELIKE
                                                String deslike_old = json_data.getString("deslikes").trim().replaceAll("\\D*", "");
                                                int deslike = Diversas.strToInt(deslike_old, 0);
                                                final String deslike_trad = new Formatter().format("%,d", deslike).toString();
                                                bt_deslike.setText(deslike_trad);
                                            } catch (Exception e) {
                                            }

                                            try { //COMENTARIO
                                                // The digit-only comment count is also stored in the
                                                // model, so a rebind and the comments button's "0"
                                                // check see the new value.
                                                modelList.get(position).setCont_Comentarios(json_data.getString("comentarios").trim().replaceAll("\\D*", ""));
                                                String c_old = json_data.getString("comentarios").trim().replaceAll("\\D*", "");
                                                int c = Diversas.strToInt(c_old, 0);
                                                final String c_trad = new Formatter().format("%,d", c).toString();
                                                bt_comentarios.setText(c_trad);
                                            } catch (Exception e) {
                                            }

                                        }
                                    } catch (JSONException e) {
                                        // The response looked like an array but failed to parse;
                                        // the error is logged and a server error toast shown.
                                        Log.e("log_erro_retor_comentar", "Error parsing data " + e.toString());
                                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Any other response, including an object whose "resposta" is
                                    // "erro", is reported with the server error toast.
                                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network or server failure: restore the send button, hide the
                                // progress bar and report the error.
                                if (send.getVisibility() != View.VISIBLE) {
                                    send.setVisibility(View.VISIBLE);
                                }

                                if (pb_send.getVisibility() != View.GONE) {
                                    pb_send.setVisibility(View.GONE);
                                }

                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Hashtable rejects null values, so a null id, fcm token, link or nick
                        // from the model or activity makes put throw NullPointerException while
                        // the request body is built.
                        Map<String, String> params = new Hashtable<String, String>();
                        params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                        params.put("id_destino", modelList.get(position).getId_Cadastro());
                        params.put("fcm_destino", modelList.get(position).getFcm());
                        // The text is read from the editor when Volley builds the body, which
                        // happens before the response handler clears it.
                        params.put("comentario", edit.getText().toString().trim());
                        params.put("link_foto", Top_Likes_Activity.Link);
                        params.put("nick", Top_Likes_Activity.Nick);
                        return params;
                    }
                };

                // Requests are queued under the tag "Volley_Top", which lets them be cancelled by
                // tag, and only while Top_Likes_Activity.instance is set; otherwise nothing is
                // sent.
                if (Top_Likes_Activity.instance != null) {
                    CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Top");
                }
            } else {
                Toast.makeText(context, context.getString(R.string.limite_comentario), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Chooses the request from the row's stored vote: "null" or a dislike sends a like, an
     * existing like sends a removal. For example a stored dislike becomes a like on the server,
     * and the response marks the row as liked; any other stored value sends nothing.
     */
    private void Like(ProgressBar pg_bar, Button bt_like, Button bt_deslike, Button bt_comentarios, int position) {
        //Se tipo for nulo ou tipo for deslike = likes acrecentam
        if (modelList.get(position).getTipo_Like().equals("null") || modelList.get(position).getTipo_Like().equals(AlertaDialog.deslike)) {
            if (pg_bar.getVisibility() != View.VISIBLE) {
                pg_bar.setVisibility(View.VISIBLE);
            }

            postRequest = new StringRequest(Request.Method.POST, "https://app.example/servidor/like_perfil_111.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                jArray = new JSONArray(response);
                                // An empty array means no counters came back: hide the spinner,
                                // enable the buttons and stop.
                                if (jArray.length() == 0) {
                                    pg_bar.setVisibility(View.GONE);
                                    bt_like.setEnabled(true);
                                    bt_deslike.setEnabled(true);
                                    return;
                                }

                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    try {
                                        String likes_old = json_data.getString("likes").trim().replaceAll("\\D*", "");
                                        int likes = Diversas.strToInt(likes_old, 0);
                                        final String likes_trad = new Formatter().format("%,d", likes).toString();
                                        bt_like.setText(likes_trad);
                                        // The model is marked as liked only after the likes value
                                        // was read and shown; if reading "likes" throws, the
                                        // stored vote and button backgrounds stay unchanged.
                                        modelList.get(position).setTipo_Like(AlertaDialog.like);
                                        bt_like.setBackgroundColor(context.getResources().getColor(R.color.colorGrayLite));
                                        bt_deslike.setBackgroundResource(R.drawable.efeito_bt);
                                        bt_deslike.setPadding(40, 0, 0, 0);
                                    } catch (Exception e) {
                                    }

                                    try {
                                        String deslike_old = json_data.getString("deslikes").trim().replaceAll("\\D*", "");
                                        int deslike = Diversas.strToInt(deslike_old, 0);
                                        final String deslike_trad = new Formatter().format("%,d", deslike).toString();
                                        bt_deslike.setText(deslike_trad);

                                    } catch (Exception e) {
                                    }

                                    try {
                                        String c_old = json_data.getString("comentarios").trim().replaceAll("\\D*", "");
                                        int c = Diversas.strToInt(c_old, 0);
                                        final String c_trad = new Formatter().format("%,d", c).toString();
                                        bt_comentarios.setText(c_trad);

                                    } catch (Exception e) {
                                    }
                                }

                                // Spinner hidden only after every element has been applied.
                                if (pg_bar.getVisibility() != View.GONE) {
                                    pg_bar.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                Log.e("log_erro_retor_likes", "Error parsing data " + e.toString());
                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }
                            // Buttons are enabled again after both a parsed response and a parse
                            // error.
                            bt_like.setEnabled(true);
                            bt_deslike.setEnabled(true);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (pg_bar.getVisibility() != View.GONE) {
                                pg_bar.setVisibility(View.GONE);
                            }
                            bt_like.setEnabled(true);
                            bt_deslike.setEnabled(true);
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new Hashtable<String, String>();
                    params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                    params.put("id_destino", modelList.get(position).getId_Cadastro());
                    params.put("fcm_destino", modelList.get(position).getFcm());
                    // Like requests carry the vote kind, the profile type and the sender's photo
                    // link and nick along with both ids and the target's fcm token.
                    params.put("tipo", AlertaDialog.tipo_perfil);
                    params.put("tipo_like", AlertaDialog.like);
                    params.put("link_foto",Top_Likes_Activity.Link);
                    params.put("nick",Top_Likes_Activity.Nick);
                    return params;
                }
            };

            if (Top_Likes_Activity.instance != null) {
                CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Top");
            }
        } else if (modelList.get(position).getTipo_Like().equals(AlertaDialog.like)) { //se likes existir = exclui like
            // Existing like: a removal request is sent instead.
            if (pg_bar.getVisibility() != View.VISIBLE) {
                pg_bar.setVisibility(View.VISIBLE);
            }

            postRequest = new StringRequest(Request.Method.POST, "https://app.example/servidor/excluir_like_perfil_111.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                jArray = new JSONArray(response);
                                // An empty array returns here, before the spinner is hidden and
                                // the buttons are enabled again below.
                                if (jArray.length() == 0) {
                                    return;
                                }
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    // The stored vote goes back to the literal "null", the value
                                    // Like and DisLike test for when choosing the next request.
                                    modelList.get(position).setTipo_Like("null");
                                    try {
                                        String likes_old = json_data.getString("likes").trim().replaceAll("\\D*", "");
                                        int likes = Diversas.strToInt(likes_old, 0);
                                        final String likes_trad = new Formatter().format("%,d", likes).toString();
                                        bt_like.setText(likes_trad);
                                        // The like button loses its grey background and gets the
                                        // default drawable and padding back.
                                        bt_like.setBackgroundResource(R.drawable.efeito_bt);
                                        bt_like.setPadding(40, 0, 0, 0);
                                    } catch (Exception e) {
                                    }

                                    try {
                                        String deslike_old = json_data.getString("deslikes").trim().replaceAll("\\D*", "");
                                        int deslike = Diversas.strToInt(deslike_old, 0);
                                        final String deslike_trad = new Formatter().format("%,d", deslike).toString();
                                        bt_deslike.setText(deslike_trad);

                                    } catch (Exception e) {
                                    }

                                    try {
                                        String c_old = json_data.getString("comentarios").trim().replaceAll("\\D*", "");
                                        int c = Diversas.strToInt(c_old, 0);
                                        final String c_trad = new Formatter().format("%,d", c).toString();
                                        bt_comentarios.setText(c_trad);

                                    } catch (Exception e) {
                                    }
                                }

                                if (pg_bar.getVisibility() != View.GONE) {
                                    pg_bar.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                Log.e("log_erro_exclui_likes", "Error parsing data " + e.toString());
                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }
                            bt_like.setEnabled(true);
                            bt_deslike.setEnabled(true);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (pg_bar.getVisibility() != View.GONE) {
                                pg_bar.setVisibility(View.GONE);
                            }
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            bt_like.setEnabled(true);
                            bt_deslike.setEnabled(true);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Removal requests send only both ids and the profile type; no fcm token, vote
                    // kind, link or nick.
                    Map<String, String> params = new Hashtable<String, String>();
                    params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                    params.put("id_destino", modelList.get(position).getId_Cadastro());
                    params.put("tipo", AlertaDialog.tipo_perfil);
                    return params;
                }
            };
            if (Top_Likes_Activity.instance != null) {
                CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Top");
            }
        }
    }

    /**
     * Mirror of Like for dislikes: "null" or an existing like sends a dislike, an existing dislike
     * sends a removal, and any other stored value sends nothing.
     */
    private void DisLike(ProgressBar pg_bar, Button bt_like, Button bt_deslike, Button bt_comentarios, int position) {
        if (modelList.get(position).getTipo_Like().equals("null") || modelList.get(position).getTipo_Like().equals(AlertaDialog.like)) {
            if (pg_bar.getVisibility() != View.VISIBLE) {
                pg_bar.setVisibility(View.VISIBLE);
            }

            postRequest = new StringRequest(Request.Method.POST, "https://app.example/servidor/dislike_perfil_111.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                jArray = new JSONArray(response);
                                if (jArray.length() == 0) {
                                    // An empty array returns here, before the spinner is hidden
                                    // and the buttons are enabled again.
                                    return;
                                }
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    // Marked as disliked as soon as an array element is read,
                                    // before any counter is parsed.
                                    modelList.get(position).setTipo_Like(AlertaDialog.deslike);

                                    try {
                                        String likes_old = json_data.getString("likes").trim().replaceAll("\\D*", "");
                                        int likes = Diversas.strToInt(likes_old, 0);
                                        final String likes_trad = new Formatter().format("%,d", likes).toString();
                                        bt_like.setText(likes_trad);

                                    } catch (Exception e) {
                                    }

                                    try {
                                        String deslike_old = json_data.getString("deslikes").trim().replaceAll("\\D*", "");
                                        int deslike = Diversas.strToInt(deslike_old, 0);
                                        final String deslike_trad = new Formatter().format("%,d", deslike).toString();
                                        bt_deslike.setText(deslike_trad);
                                        // Background swap happens inside the dislikes block, so it
                                        // is skipped if reading "deslikes" throws.
                                        bt_deslike.setBackgroundColor(context.getResources().getColor(R.color.colorGrayLite));
                                        bt_like.setBackgroundResource(R.drawable.efeito_bt);
                                        bt_like.setPadding(40, 0, 0, 0);

                                    } catch (Exception e) {
                                    }

                                    try {
                                        String c_old = json_data.getString("comentarios").trim().replaceAll("\\D*", "");
                                        int c = Diversas.strToInt(c_old, 0);
                                        final String c_trad = new Formatter().format("%,d", c).toString();
                                        bt_comentarios.setText(c_trad);
                                    } catch (Exception e) {
                                    }
                                }

                                if (pg_bar.getVisibility() != View.GONE) {
                                    pg_bar.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                Log.e("log_erro_exclui_delikes", "Error parsing data " + e.toString());
                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }
                            bt_like.setEnabled(true);
                            bt_deslike.setEnabled(true);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (pg_bar.getVisibility() != View.GONE) {
                                pg_bar.setVisibility(View.GONE);
                            }
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            bt_like.setEnabled(true);
                            bt_deslike.setEnabled(true);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new Hashtable<String, String>();
                    params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                    params.put("id_destino", modelList.get(position).getId_Cadastro());
                    // Same body as a like request except that the vote kind is the dislike value.
                    params.put("fcm_destino", modelList.get(position).getFcm());
                    params.put("tipo", AlertaDialog.tipo_perfil);
                    params.put("tipo_like", AlertaDialog.deslike);
                    params.put("link_foto",Top_Likes_Activity.Link);
                    params.put("nick",Top_Likes_Activity.Nick);
                    return params;
                }
            };

            if (Top_Likes_Activity.instance != null) {
                CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Top");
            }
        } else if (modelList.get(position).getTipo_Like().equals(AlertaDialog.deslike)) {
            // Existing dislike: a removal request is sent instead.
            if (pg_bar.getVisibility() != View.VISIBLE) {
                pg_bar.setVisibility(View.VISIBLE);
            }

            postRequest = new StringRequest(Request.Method.POST, "https://app.example/servidor/excluir_deslike_perfil_111.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                jArray = new JSONArray(response);
                                // Empty array: returns before the spinner is hidden and the
                                // buttons are enabled again.
                                if (jArray.length() == 0) {
                                    return;
                                }
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject json_data = jArray.getJSONObject(i);
                                    // Dislike removed: the stored vote returns to the literal
                                    // "null".
                                    modelList.get(position).setTipo_Like("null");
                                    try {
                                        String likes_old = json_data.getString("likes").trim().replaceAll("\\D*", "");
                                        int likes = Diversas.strToInt(likes_old, 0);
                                        final String likes_trad = new Formatter().format("%,d", likes).toString();
                                        bt_like.setText(likes_trad);

                                    } catch (Exception e) {
                                    }

                                    try {
                                        String deslike_old = json_data.getString("deslikes").trim().replaceAll("\\D*", "");
                                        int deslike = Diversas.strToInt(deslike_old, 0);
                                        final String deslike_trad = new Formatter().format("%,d", deslike).toString();
                                        bt_deslike.setText(deslike_trad);
                                        // The dislike button returns to the default drawable with
                                        // its padding set again.
                                        bt_deslike.setBackgroundResource(R.drawable.efeito_bt);
                                        bt_deslike.setPadding(40, 0, 0, 0);

                                    } catch (Exception e) {
                                    }

                                    try {
                                        String c_old = json_data.getString("comentarios").trim().replaceAll("\\D*", "");
                                        int c = Diversas.strToInt(c_old, 0);
                                        final String c_trad = new Formatter().format("%,d", c).toString();
                                        bt_comentarios.setText(c_trad);
                                    } catch (Exception e) {
                                    }
                                }

                                if (pg_bar.getVisibility() != View.GONE) {
                                    pg_bar.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {
                                Log.e("log_erro_exclui_delikes", "Error parsing data " + e.toString());
                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }
                            bt_like.setEnabled(true);
                            bt_deslike.setEnabled(true);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (pg_bar.getVisibility() != View.GONE) {
                                pg_bar.setVisibility(View.GONE);
                            }
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            bt_like.setEnabled(true);
                            bt_deslike.setEnabled(true);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new Hashtable<String, String>();
                    // Removal body: both ids and the profile type only.
                    params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                    params.put("id_destino", modelList.get(position).getId_Cadastro());
                    params.put("tipo", AlertaDialog.tipo_perfil);
                    return params;
                }
            };

            if (Top_Likes_Activity.instance != null) {
                CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Top");
            }
        }
    }

    /**
     * Updates the row recorded by the comments button after a comment there is removed: both cards
     * are hidden, the comment is set to the "null" marker and the count goes down by one. It reads
     * static fields only, so the comments button must have stored the views and position first;
     * otherwise the first visibility check throws.
     */
    static class AtualizaPosicao {
        public void Atualiza_Comentario() {
            if (card_comentario.getVisibility() != View.GONE) {
                card_comentario.setVisibility(View.GONE);
            }
            if (card_resposta.getVisibility() != View.GONE) {
                card_resposta.setVisibility(View.GONE);
            }

            // Writing "null" makes the next bind treat the row as having no comment.
            modelList.get(pos).setComentarios("null");

            try {
                String soma = modelList.get(pos).getCont_Comentarios();
                // For example a stored "3" becomes 2 and is saved back as "2" and shown as "2"; a
                // value Integer.parseInt rejects skips the count and hint update while the cards
                // stay hidden.
                int transf_ = Integer.parseInt(soma);
                transf_--;
                soma = String.valueOf(transf_);
                modelList.get(pos).setCont_Comentarios(soma);
                int soma_ = Diversas.strToInt(soma, 0);
                final String soma_trad = new Formatter().format("%,d", soma_).toString();
                bt_comente.setText(soma_trad);
                // Hint goes back to the prompt for a new comment since the card is now empty.
                edt.setHint(context.getString(R.string.comente_aqui));
            } catch (Exception ie) {
            }
        }
    }

    /**
     * True when the text parses as a JSON array, for example "[]" or "[{...}]"; an object, plain
     * text or empty string gives false.
     */
    private static boolean isJsonArray(String response) {
        try {
            new JSONArray(response);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Shows a cancelable loading dialog on the UI thread while
     * Comentarios_Perfil_Activity.instance is set. The background thread only posts to the UI
     * thread; each call builds a new dialog and replaces the reference held in pDialog.
     */
    public void InicioDialog() {
        new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (Comentarios_Perfil_Activity.instance != null) {
                            try {
                                pDialog = new SpotsDialog(activity, R.style.Custom);
                                pDialog.setCancelable(true);
                                if (!pDialog.isShowing()) {
                                    pDialog.show();
                                }
                            } catch (Exception vcx) {
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Dismisses the dialog last shown by InicioDialog, also via the UI thread and only while
     * Comentarios_Perfil_Activity.instance is set. If InicioDialog never created one, pDialog is
     * null and the resulting exception is swallowed.
     */
    public void FimDialogOK() {
        new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (Comentarios_Perfil_Activity.instance != null) {
                            try {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            } catch (Exception vcx) {
                            }
                        }
                    }
                });
            }
        }).start();
    }

}
