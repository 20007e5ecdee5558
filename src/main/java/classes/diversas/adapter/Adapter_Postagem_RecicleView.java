/*
 * Binds a feed that mixes posts and native ads to a RecyclerView, and runs the actions on each
 * row: like, dislike, comment, delete, open the large photo, open the author's info and jump to
 * the author's gallery. Rows come from the static modelList. getItemViewType picks an ad or post
 * layout from each item's type, and onBindViewHolder fills text, counts and images and attaches
 * the click listeners. The action methods post form data with Volley, and their response callbacks
 * write the server's counts back into both the model item and the row's buttons. Much of the state
 * is static and shared across instances: the list, the context, the last request, and the views
 * and positions that the delete snackbar and AtualizaPosicao read after a click has stored them.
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

import br.beldabex.Comentarios_Postagem_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.Imagem_Grande_Activity;
import br.beldabex.Postagem_Activity;
import br.beldabex.R;

import classes.diversas.holders.Holder_Postagem;
import classes.diversas.model.Postagens;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_Postagem_RecicleView extends RecyclerView.Adapter<Holder_Postagem> {
    public Postagens men;
    /**
     * Highest position that setAnimation has already animated. Starting at -1 lets position 0
     * animate on its first bind.
     */
    private int lastPosition = -1;
    /**
     * Parsed response array shared by the like, dislike and comment callbacks. Each callback
     * overwrites it before reading it, so it carries nothing from one response to the next.
     */
    private static JSONArray jArray;
    /**
     * Comment input of the row whose comment button last opened the comments screen.
     * AtualizaPosicao resets its hint later.
     */
    static EmojiconEditText edt;
    Adapter_Postagem_RecicleView adapter;
    /**
     * Loading dialog created by InicioDialog and dismissed by FimDialogOK. Only one reference is
     * kept, so each InicioDialog call replaces the previous one.
     */
    private SpotsDialog pDialog;
    /**
     * Activity whose UI thread shows the loading dialogs. It is also handed to the author info
     * dialog.
     */
    AppCompatActivity activity;
    /**
     * Backing list for every row. Because it is static, all adapter instances and AtualizaPosicao
     * see the same list, and each constructor call replaces it with a new empty list.
     */
    public static ArrayList<Postagens> modelList;
    EmojIconActions emojIcon;
    /**
     * pos is the row that last opened the comments screen and is read by AtualizaPosicao. pos2 is
     * the row whose delete button was tapped last and is read by RunExcluir_Postagem.
     */
    static int pos,pos2;
    private static String LOG_TAG = "ADS VIDEO";
    /**
     * Video controller of the most recently bound ad view, read by the ad logging callback.
     */
    VideoController mVideoController;
    /**
     * Values returned by getItemViewType. TYPE_ANUNCIO matches item type 2, which is the only
     * value mapped to the ad layout.
     */
    public static final int TYPE_POSTAGEM = 1;
    public static final int TYPE_ANUNCIO = 2;
    /**
     * Ad view of the last ad row that was bound. It is public and static, so code outside the
     * adapter can reach it.
     */
    public static NativeExpressAdView adView_1_Postagem;

    /**
     * Last like, dislike or comment request built. Each new action overwrites it before queueing.
     * postRequest4 is not assigned anywhere in this class.
     */
    static StringRequest postRequest,postRequest4;

    /**
     * Views captured from the row that opened the comments screen, so AtualizaPosicao can update
     * that row later without a holder or adapter instance.
     */
    static RelativeLayout card_comentario;
    static RelativeLayout card_resposta;
    /**
     * View that the delete snackbar is anchored to. It is handed on to Excluir_Postagem for the
     * confirmation snackbar.
     */
    static View view;
    static Button bt_comente;
    /**
     * Context given to the constructor. It is static, so the most recently constructed adapter's
     * context is used by every instance and by AtualizaPosicao.
     */
    static Context context;



    /**
     * Image loader supplied by the caller. It loads every avatar and post photo in this adapter.
     */
    private ImageLoader imageLoader;
    /**
     * Stores its collaborators and starts with an empty shared list. Any rows that an earlier
     * adapter added to modelList are dropped here.
     */
    public Adapter_Postagem_RecicleView(Context applicationContext, AppCompatActivity activity, ImageLoader imageLoader) {
        this.context = applicationContext;
        this.modelList = new ArrayList<>(0);
        this.activity = activity;
        this.imageLoader = imageLoader;

        // On API levels above 9, installs a thread policy built with permitAll on the constructing
        // thread, so StrictMode no longer flags disk or network work there.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Both collection calls only request a garbage collection from the runtime. Any exception
        // they throw is ignored and construction carries on.
        try {
            System.gc();
        }
        catch(Exception erro_gc){
        }
        try {
            Runtime.getRuntime().gc();
        }
        catch (Exception erro){

        }

    }


    @Override
    public int getItemViewType(int position) {
        // Item type 2 maps to the ad layout. Every other value, including unknown ones, falls back
        // to the post layout.
        switch (modelList.get(position).getType()) {
            case 2:
                return TYPE_ANUNCIO;
            default:
                return TYPE_POSTAGEM;
        }
    }

    @NonNull
    @Override
    public Holder_Postagem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts are wrapped in the same holder class. onBindViewHolder checks the item type
        // again to decide which holder fields it touches.
        if (viewType == TYPE_ANUNCIO) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lista_anuncio_nativo, parent, false);
            return new Holder_Postagem(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lista_postagens, parent, false);
            return new Holder_Postagem(view);
        }
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        if (modelList != null){
            return modelList.size();
        }
        else {
            return 0;
        }
    }
    public Object getItem(int i) {
        // Returns the raw model item. An index outside the list throws IndexOutOfBoundsException.
        return modelList.get(i);
    }

    //ITEM
    public void insertItem(Postagens men){
        // Appends, then notifies the last index. For example, on a 4-item list the new post lands
        // at index 4, which is getItemCount() - 1 after the add.
        modelList.add(men);
        notifyItemInserted(getItemCount() - 1);
    }
    //INSERIR NA POSIÇÃO EXATA
    public void insertItemPosition(int position, Postagens men){
        // position must be between 0 and the current size inclusive, or ArrayList.add throws.
        // Later rows shift down by one, but only the inserted row is notified.
        modelList.add(position, men);
        notifyItemInserted(position);
    }
    //EXCLUIR MENSAGEM TOTALMENTE APARTIR DA POSIÇÃO
    public void removerItem(int position){
        // Besides removing the row, this rebinds every row from position onward. Many listeners
        // capture the position they were bound with, so without the range change the rows below
        // would keep their old indexes. For example, removing index 2 from 6 items notifies a
        // range starting at 2 with count 5. An invalid position throws inside the try and is
        // ignored.
        try{
            modelList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, modelList.size());
        }
        catch (Exception erro){

        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final Holder_Postagem holder, final int position) {

        // Ad rows: every bind builds a new AdRequest and reloads the ad into the holder's view,
        // with video set to start muted. The post-row wiring below is skipped entirely.
        if (modelList.get(position).getType() == TYPE_ANUNCIO) {
            try {
                // The static field is overwritten on each ad bind, so it always points at the
                // latest ad row's view.
                adView_1_Postagem = holder.mAdView;
                AdRequest request = new AdRequest.Builder().build();
                adView_1_Postagem.loadAd(request);
                adView_1_Postagem.setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build());
                // The controller is read from the ad view so the end-of-video callback can be
                // attached to it.
                mVideoController = adView_1_Postagem.getVideoController();
                mVideoController
                        .setVideoLifecycleCallbacks(
                                new VideoController.VideoLifecycleCallbacks() {
                                    @Override
                                    public void onVideoEnd() {
                                        Log.d(LOG_TAG, "Video playback is finished.");
                                        super.onVideoEnd();
                                    }
                                });

                adView_1_Postagem.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mVideoController.hasVideoContent()) {
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                        } else {
                            Log.d(LOG_TAG,
                                    "Received an ad that does not contain a video asset.");
                        }
                    }
                });

                // This listener makes the ad view visible once an ad has loaded. It logs the other
                // ad events, including the error code on a failed load.
                adView_1_Postagem.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("adView_1", "onAdLoaded()");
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

            } catch (Exception ec) {
            }
        }



        else{
            // Post rows: each bind sets visibility and text in both branches of every choice,
            // because a recycled holder still shows its previous row's state.
            holder.txtNick.setText(modelList.get(position).getNick());


            //DATA
            String Data = modelList.get(position).getData_Postagem();
            // The server timestamp is read as year-month-day with a 24-hour time and shown as
            // day-month-year with the same time. A ParseException only prints its stack trace.
            SimpleDateFormat formato1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dataEnvio = null;
            try {
                dataEnvio = formato1.parse(Data);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formato = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String dataString = formato.format(dataEnvio);
            holder.txtData.setText(dataString);

            // An author whose link differs from the default picture link gets that photo in
            // imgPerfil, with pb_perfil showing until the load starts, fails, completes or is
            // cancelled. An author with the default link gets a letter avatar instead.
            if (!modelList.get(position).getLink_Perfil().equals("http://app-server.example/app/imagens_perfil/perfil.jpg")) {
                holder.imgPerfil.setVisibility(View.VISIBLE);
                holder.imgNick.setVisibility(View.GONE);

                // The outer catch handles OutOfMemoryError, which the inner catch cannot take
                // because an Error is not an Exception.
                try {
                    try {
                        imageLoader.displayImage(modelList.get(position).getLink_Perfil(), holder.imgPerfil, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                holder.pb_perfil.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                holder.pb_perfil.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                holder.pb_perfil.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                holder.pb_perfil.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception erro_imagem) {
                    }
                } catch (OutOfMemoryError erro_mem) {
                }

            } else {
                // imgPerfil is set INVISIBLE rather than GONE, so it keeps its layout space while
                // imgNick is shown.
                holder.pb_perfil.setVisibility(View.GONE);
                holder.imgPerfil.setVisibility(View.INVISIBLE);
                try {
                    //NICK
                    String first = modelList.get(position).getNick().trim().toString().substring(0, 1);
                    // The letter avatar is the first character of the trimmed nick, uppercased by
                    // the drawable, on a round shape whose color Diversas.RetornaCor picks from
                    // the author's id. An empty nick makes substring throw, and the catch then
                    // skips the avatar.
                    TextDrawable drawable = TextDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT)
                            .fontSize(35)
                            .bold()
                            .toUpperCase()
                            .endConfig()
                            .buildRound(first, Diversas.RetornaCor(context, modelList.get(position).getId_Cadastro()));
                    holder.imgNick.setImageDrawable(drawable);
                    holder.imgNick.setVisibility(View.VISIBLE);
                } catch (Exception erro) {
                }

            }

            try {
                // Counts are normalized by removing every non-digit, so signs and separators from
                // the server are dropped. The digits go through Diversas.strToInt with 0 as its
                // fallback argument, and are then formatted with the default locale's grouping.
                // For example, "1234" shows as 1,234 where the separator is a comma.
                String resultado = modelList.get(position).getLikes_Postagem().trim().replaceAll("\\D*", "");
                int valorInt = Diversas.strToInt(resultado, 0);
                String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                holder.bt_like.setText(resultadoInt);
            }
            catch (Exception erro){

            }

            try {
                // Same steps as the like count, applied to the dislike button.
                String resultado = modelList.get(position).getDislikes_Postagem().trim().replaceAll("\\D*", "");
                int valorInt = Diversas.strToInt(resultado, 0);
                String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                holder.bt_deslike.setText(resultadoInt);
            }
            catch (Exception erro){

            }

            try {
                // Same steps for the comment count. The comment button's text is also what
                // AtualizaPosicao later rewrites.
                String resultado = modelList.get(position).getCont_Comentarios().trim().replaceAll("\\D*", "");
                int valorInt = Diversas.strToInt(resultado, 0);
                String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                holder.bt_comentarios.setText(resultadoInt);
            }
            catch (Exception erro){

            }
            // The description is shown only when it has non-blank text. Linkify.ALL turns web
            // addresses, email addresses, phone numbers and map addresses in it into links.
            if (modelList.get(position).getDescricao() != null && modelList.get(position).getDescricao().trim().length() > 0) {
                holder.txtDescricao.setText(modelList.get(position).getDescricao());
                Linkify.addLinks(holder.txtDescricao, Linkify.ALL);
                holder.txtDescricao.setVisibility(View.VISIBLE);
            }
            else{
                holder.txtDescricao.setVisibility(View.GONE);
            }

            //COMENTARIO
            if (modelList.get(position).getComentarios() != null && !modelList.get(position).getComentarios().equals("null") && modelList.get(position).getComentarios().trim().length() > 0) {
                // A comment counts as present unless it is null, the literal string "null" or
                // blank. AtualizaPosicao writes that string to clear a comment. When a comment is
                // present, the input hint switches to the edit prompt.
                holder.card_comentario.setVisibility(View.VISIBLE);
                holder.txtcomentario.setText(modelList.get(position).getComentarios());
                holder.edt.setHint(context.getString(R.string.edite_seu_comentario));

                // The comment card shows the logged-in user's avatar, read from preferences, not
                // the author's. The same default-link test chooses between photo and letter
                // avatar.
                if (!PreferencesUtil.recuperarPreference(context, "link").equals("http://app-server.example/app/imagens_perfil/perfil.jpg")) {
                    holder.img_perfil_comentario.setVisibility(View.VISIBLE);
                    holder.imgNick_Comenta.setVisibility(View.GONE);

                    try {
                        try {
                            imageLoader.displayImage(PreferencesUtil.recuperarPreference(context, "link"), holder.img_perfil_comentario, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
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
                        } catch (Exception erro_imagem) {
                        }
                    } catch (OutOfMemoryError erro_mem) {
                    }

                } else {
                    // Without a custom photo, the comment spinner is hidden and the photo view
                    // keeps its space while the letter avatar is drawn.
                    holder.pb_comentario.setVisibility(View.GONE);
                    holder.img_perfil_comentario.setVisibility(View.INVISIBLE);
                    try {
                        //NICK
                        String first = PreferencesUtil.recuperarPreference(context, "nick").trim().toString().substring(0, 1);
                        // Uses a smaller font than the author avatar (25 against 35). The color is
                        // keyed by the logged-in user's id, so it matches that user's avatar
                        // elsewhere.
                        TextDrawable drawable = TextDrawable.builder()
                                .beginConfig()
                                .textColor(Color.WHITE)
                                .useFont(Typeface.DEFAULT)
                                .fontSize(25)
                                .bold()
                                .toUpperCase()
                                .endConfig()
                                .buildRound(first, Diversas.RetornaCor(context, PreferencesUtil.recuperarPreference(context, "id_cadastro")));
                        holder.imgNick_Comenta.setImageDrawable(drawable);
                        holder.imgNick_Comenta.setVisibility(View.VISIBLE);
                    } catch (Exception erro) {
                    }
                }

            }
            else{
                holder.card_comentario.setVisibility(View.GONE);
                holder.edt.setHint(context.getString(R.string.comente_aqui));
            }

            //RESPOSTA
            if (modelList.get(position).getRespostas() != null && !modelList.get(position).getRespostas().equals("null") && modelList.get(position).getRespostas().trim().length() > 0) {
                // The reply card uses the post author's link, nick and id for its avatar, under
                // the same null, "null" and blank test as the comment card.
                holder.card_resposta.setVisibility(View.VISIBLE);
                holder.txtresposta.setText(modelList.get(position).getRespostas());
                if (!modelList.get(position).getLink_Perfil().equals("http://app-server.example/app/imagens_perfil/perfil.jpg")) {
                    holder.img_perfil_resposta.setVisibility(View.VISIBLE);
                    holder.imgNick_Responde.setVisibility(View.GONE);

                    try {
                        try {
                            imageLoader.displayImage(modelList.get(position).getLink_Perfil(), holder.img_perfil_resposta, new ImageLoadingListener() {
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
                        } catch (Exception erro_imagem) {
                        }
                    } catch (OutOfMemoryError erro_mem) {
                    }

                } else {
                    // Without a custom author photo, the reply spinner is hidden and the letter
                    // avatar takes the place of the photo.
                    holder.pb_resposta.setVisibility(View.GONE);
                    holder.img_perfil_resposta.setVisibility(View.INVISIBLE);
                    try {
                        //NICK
                        String first = modelList.get(position).getNick().trim().toString().substring(0, 1);
                        // The reply avatar is built from the author's nick and id, like the main
                        // avatar but with the smaller font.
                        TextDrawable drawable = TextDrawable.builder()
                                .beginConfig()
                                .textColor(Color.WHITE)
                                .useFont(Typeface.DEFAULT)
                                .fontSize(25)
                                .bold()
                                .toUpperCase()
                                .endConfig()
                                .buildRound(first, Diversas.RetornaCor(context, modelList.get(position).getId_Cadastro()));
                        holder.imgNick_Responde.setImageDrawable(drawable);
                        holder.imgNick_Responde.setVisibility(View.VISIBLE);
                    } catch (Exception erro) {
                    }
                }

            }
            else{
                // With no reply, the card is hidden so a recycled holder does not keep another
                // row's reply.
                holder.card_resposta.setVisibility(View.GONE);
            }



            //FOTO
            try {
                // The post photo is loaded with pg_postagem as its spinner. Like and dislike
                // requests later reuse that same progress bar. A thrown Exception or
                // OutOfMemoryError is swallowed and binding continues.
                imageLoader.displayImage(modelList.get(position).getLink_Postagem(), holder.imgFoto, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.pg_postagem.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        holder.pg_postagem.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.pg_postagem.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        holder.pg_postagem.setVisibility(View.GONE);
                    }
                });
            }
            catch (Exception | OutOfMemoryError erro){

            }

            //ABRIR IMAGEM
            holder.imgFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // Opens the full-size viewer with the post photo link as the foto extra.
                        // The row used is the position captured at this bind, not the adapter
                        // position at tap time.
                        Intent intent = new Intent(context, Imagem_Grande_Activity.class);
                        intent.putExtra("foto", modelList.get(position).getLink_Postagem());
                        intent.putExtra("teste", "perfil");
                        context.startActivity(intent);
                    }
                    catch (Exception erro){
                    }
                }
            });

            //LAYOUT DE COMENTARIO
            try {
                // The inline comment box always starts closed on bind, so a recycled holder never
                // shows another row's open box.
                if (holder.rel_comentario.getVisibility() != View.GONE) {
                    holder.rel_comentario.setVisibility(View.GONE);
                }
            } catch (Exception erro_interno) {
            }


            holder.bt_comentarios.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows from other authors toggle the inline box. Tapping a closed box opens it
                    // and focuses the input; tapping an open box closes it and, if the stored
                    // count is not "0", opens the comments screen. Authors have no inline box and
                    // go straight to the screen when the count is not "0".
                    if (!modelList.get(position).getId_Cadastro().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro"))) {
                        try {
                            if (holder.rel_comentario.getVisibility() == View.GONE) {
                                holder.rel_comentario.setVisibility(View.VISIBLE);
                                //LANÇAR O TECLADO
                                holder.edt.requestFocus();
                            } else {
                                holder.rel_comentario.setVisibility(View.GONE);
                                if (!modelList.get(position).getCont_Comentarios().equals("0")) {
                                    // Only this branch fills the statics read by AtualizaPosicao.
                                    // Opening the screen from the author branch leaves them
                                    // pointing at whichever row set them before.
                                    card_comentario = holder.card_comentario;
                                    card_resposta = holder.card_resposta;
                                    bt_comente = holder.bt_comentarios;
                                    pos = position;
                                    edt = holder.edt;
                                    // The extras identify the post and its author, including the
                                    // author's fcm value. The author branch below builds the same
                                    // set.
                                    Intent intent = new Intent(context, Comentarios_Postagem_Activity.class);
                                    intent.putExtra("origem", "top");
                                    intent.putExtra("nick_destino", modelList.get(position).getNick());
                                    intent.putExtra("link_destino", modelList.get(position).getLink_Perfil());
                                    intent.putExtra("link_postagem", modelList.get(position).getLink_Postagem());
                                    intent.putExtra("id_destino", modelList.get(position).getId_Cadastro());
                                    intent.putExtra("id_postagem", modelList.get(position).getId());
                                    intent.putExtra("fcm_destino", modelList.get(position).getFcm());
                                    context.startActivity(intent);
                                }
                            }
                        } catch (Exception erro_interno) {
                        }
                    }
                    else{
                        if (!modelList.get(position).getCont_Comentarios().equals("0")) {
                            try {
                                Intent intent = new Intent(context, Comentarios_Postagem_Activity.class);
                                intent.putExtra("origem", "top");
                                intent.putExtra("nick_destino", modelList.get(position).getNick());
                                intent.putExtra("link_destino", modelList.get(position).getLink_Perfil());
                                intent.putExtra("link_postagem", modelList.get(position).getLink_Postagem());
                                intent.putExtra("id_destino", modelList.get(position).getId_Cadastro());
                                intent.putExtra("id_postagem", modelList.get(position).getId());
                                intent.putExtra("fcm_destino", modelList.get(position).getFcm());

                                context.startActivity(intent);
                            } catch (Exception ignored) {
                            }
                        }
                    }

                }
            });

            //EMOJI
            emojIcon = new EmojIconActions(context, holder.rel_comentario, holder.edt, holder.emogi);
            // A new EmojIconActions is created on every bind, linking this row's comment box,
            // input and emoji button. The two drawables are the icons for keyboard mode and emoji
            // mode.
            emojIcon.ShowEmojIcon();
            emojIcon.setIconsIds(R.drawable.ic_keyboard_black_24dp, R.drawable.ic_insert_emoticon_black_24dp);


            //BT LIKES
            if (modelList.get(position).getId_Cadastro().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro"))) {
                // Authors cannot vote on their own posts and see the delete button. Everyone else
                // can vote and does not see it.
                holder.bt_like.setEnabled(false);
                holder.bt_deslike.setEnabled(false);
                holder.bt_excluir.setVisibility(View.VISIBLE);
            } else {
                holder.bt_like.setEnabled(true);
                holder.bt_deslike.setEnabled(true);
                holder.bt_excluir.setVisibility(View.GONE);
            }
            // A logged-in id equal to "1" sees the delete button on every post, overriding the
            // rule above.
            if (PreferencesUtil.recuperarPreference(context, "id_cadastro").equals("1")) {
                holder.bt_excluir.setVisibility(View.VISIBLE);
            }
            // Highlights the user's current vote: the chosen button gets the gray color and the
            // other gets the default drawable. Padding is set again after setBackgroundResource
            // because a drawable with its own padding replaces the view's padding.
            if (modelList.get(position).getTipo_Like_Postagem().equals(AlertaDialog.like)) {
                try {
                    holder.bt_like.setBackgroundColor(context.getResources().getColor(R.color.colorGrayLite));
                    holder.bt_deslike.setBackgroundResource(R.drawable.efeito_bt);
                    holder.bt_deslike.setPadding(40,0,0,0);
                }
                catch (Exception erro_bt_like){

                }
            } else if (modelList.get(position).getTipo_Like_Postagem().equals(AlertaDialog.deslike)) {
                try {
                    holder.bt_deslike.setBackgroundColor(context.getResources().getColor(R.color.colorGrayLite));
                    holder.bt_like.setBackgroundResource(R.drawable.efeito_bt);
                    holder.bt_like.setPadding(40,0,0,0);
                }
                catch (Exception ignored){

                }
            } else {
                // Any other stored vote value, including "null", resets both buttons to the
                // default drawable and padding.
                holder.bt_like.setBackgroundResource(R.drawable.efeito_bt);
                holder.bt_like.setPadding(40,0,0,0);
                holder.bt_deslike.setBackgroundResource(R.drawable.efeito_bt);
                holder.bt_deslike.setPadding(40,0,0,0);
            }



            //FUNÇÕES
            //CLIQUE LIKE
            holder.bt_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Uses the adapter position at tap time, not the bound one, so the request
                        // targets the right item even after rows above were inserted or removed.
                        // Both vote buttons stay disabled until one of the request callbacks in
                        // Like enables them again.
                        Like(holder.pg_postagem, holder.bt_like, holder.bt_deslike, holder.bt_comentarios, holder.getAdapterPosition());
                        holder.bt_like.setEnabled(false);
                        holder.bt_deslike.setEnabled(false);
                    } catch (Exception erro) {
                    }
                }
            });

            //DESLIKE
            holder.bt_deslike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same as the like tap but routed through DisLike, which decides between
                        // adding and removing a dislike.
                        DisLike(holder.pg_postagem, holder.bt_like, holder.bt_deslike, holder.bt_comentarios, holder.getAdapterPosition());
                        holder.bt_like.setEnabled(false);
                        holder.bt_deslike.setEnabled(false);
                    } catch (Exception erro) {
                    }
                }
            });

            //COMENTAR
            holder.send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Passes every view the response handler updates, plus the adapter
                        // position at tap time. Comentar itself checks the length of the text.
                        Comentar(holder.edt, holder.send, holder.pb_send, holder.card_comentario, holder.pb_comentario, holder.img_perfil_comentario, holder.txtcomentario, holder.card_resposta, holder.bt_like, holder.bt_deslike, holder.bt_comentarios, holder.getAdapterPosition(),holder.imgNick_Comenta);
                    } catch (Exception erro) {
                    }
                }
            });

            //INFO
            holder.imgPerfil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The photo and the letter avatar both open the same author info dialog, using
                    // the profile fields of the item captured at bind.
                    CarregarInfo(activity, context, modelList.get(position).getId_Cadastro(), modelList.get(position).getLink_Perfil().trim(), modelList.get(position).getNick().trim(), modelList.get(position).getData_nas(), modelList.get(position).getSexo(), modelList.get(position).getInteresse(), modelList.get(position).getStatus_Men(), modelList.get(position).getStatus_Perfil(), modelList.get(position).getReservado(), modelList.get(position).getFcm());
                }
            });
            holder.imgNick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CarregarInfo(activity, context, modelList.get(position).getId_Cadastro(), modelList.get(position).getLink_Perfil().trim(), modelList.get(position).getNick().trim(), modelList.get(position).getData_nas(), modelList.get(position).getSexo(), modelList.get(position).getInteresse(), modelList.get(position).getStatus_Men(), modelList.get(position).getStatus_Perfil(), modelList.get(position).getReservado(), modelList.get(position).getFcm());
                }
            });
            //EXCLUIR NA SEGUNDA TENTATIVA
            holder.bt_excluir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the tapped view and the current adapter position in statics, because
                    // the snackbar action reads them only when the user confirms. A later tap on
                    // another row overwrites both.
                    Adapter_Postagem_RecicleView.view = view;
                    pos2 = holder.getAdapterPosition();
                    try {
                        // The Runnable is created now, but it reads pos2 and view only when the
                        // snackbar action runs.
                        SnackBar.SnackAction(context, view, context.getString(R.string.confirma_excluir_postagem), context.getString(R.string.sim), RunExcluir_Postagem());
                    } catch (Exception ignored) {

                    }

                }

            });
            // Hidden in the three feed modes listed. Tapping the button sets one of them,
            // "outros", so the reloaded feed hides the button on its own rows.
            if (Postagem_Activity.teste.equals("outros") || Postagem_Activity.teste.equals("meus") || Postagem_Activity.teste.equals("unica")) {
                holder.bt_galeria.setVisibility(View.INVISIBLE);
            } else {
                holder.bt_galeria.setVisibility(View.VISIBLE);
            }

            //IR NA GALERIA DESSE USUARIO
            holder.bt_galeria.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Sets the static search id and mode first, then runs RunCarrega from a
                        // new Postagem_Activity object on the UI thread through
                        // Postagem_Activity.runOnUI.
                        Postagem_Activity.id_busca = modelList.get(position).getId_Cadastro();
                        Postagem_Activity.teste = "outros";
                        Postagem_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    new Postagem_Activity().RunCarrega().run();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            });

            try{
                // Scale-in animation for rows reached for the first time. Any failure is ignored
                // so binding still completes.
                setAnimation(holder.itemView, position);
            }
            catch (Exception erro) {
            }

        }
    }

    /**
     * Returns an action that deletes whichever row was tapped last, using pos2 and view as they
     * are when the action runs. An index no longer in the list throws inside the try, and no
     * request is sent.
     */
    public Runnable RunExcluir_Postagem() {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    Excluir_Postagem(modelList.get(pos2).getId(), modelList.get(pos2).getId_Cadastro(), pos2, view);
                } catch (Exception erro) {
                }


            }
        };
    }

    //ANIMAÇÃO FOI PARA ADD LINHA
    public void setAnimation(View viewToAnimate, int position) {
        // Only rows beyond the furthest one already animated get the animation, so scrolling back
        // up does not replay it. The scale grows from zero to full size around the view's center.
        if (position > lastPosition) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(new Random().nextInt(1000));//to make duration random number between [0,1000)
            viewToAnimate.startAnimation(anim);
            // Recording the position here is what stops this row, and every row above it, from
            // animating again.
            lastPosition = position;
        }
    }


    /**
     * Updates the row that last opened the comments screen, using only the statics captured at
     * that tap, so no adapter instance is needed. It depends on that tap having happened first;
     * before it, the static views are null.
     */
    static class AtualizaPosicao {
        public void Atualiza_Comentario() {
            if (card_comentario.getVisibility() != View.GONE) {
                card_comentario.setVisibility(View.GONE);
            }
            if (card_resposta.getVisibility() != View.GONE) {
                card_resposta.setVisibility(View.GONE);
            }
            // Writes the string "null", which onBindViewHolder treats as no comment, so a later
            // rebind also keeps the card hidden.
            modelList.get(pos).setComentarios("null");
            try {
                // Decrements the stored count. For example, "3" becomes "2" and the button shows
                // 2. A count that is not a plain integer makes parseInt throw, which skips both
                // the count update and the hint reset.
                String calculo = String.valueOf(Integer.parseInt(modelList.get(pos).getCont_Comentarios()) - 1);
                modelList.get(pos).setCont_Comentarios(calculo);
                int valorInt = Diversas.strToInt(calculo, 0);
                String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                bt_comente.setText(resultadoInt);
                edt.setHint(context.getString(R.string.comente_aqui));
            } catch (Exception erro) {
            }
        }

    }


    /**
     * Shows the loading dialog, then posts the post owner's id and the post id. If the body is a
     * JSON object whose resposta is "ok", the row is removed, but only while
     * Postagem_Activity.instance is set. Any other resposta, or none because the body was not such
     * an object, shows the server error toast.
     */
    private void Excluir_Postagem(final String id, final String id_cadastro, final int posicao, final View v) {
        InicioDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-server.example/app/excluir_postagem_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before the body is examined, so it closes
                        // whatever the outcome.
                        FimDialogOK();
                        String resposta = null;
                        try {
                            resposta = new JSONObject(response).getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // resposta is trimmed before comparing, so surrounding whitespace from the
                        // server still counts as success.
                        if (resposta != null && resposta.trim().equals("ok")) {
                            try {
                                if (Postagem_Activity.instance != null) {
                                    SnackBar.SnackNull(context, v, context.getString(R.string.postagem_excluida));
                                    removerItem(posicao);
                                }
                            }
                            catch (Exception erro){

                            }


                        } else {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        FimDialogOK();
                        // Network or HTTP failures also close the dialog and show the general
                        // system error toast.
                        Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null keys and values, so a null id here throws when Volley
                // asks for the request body.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_cadastro", id_cadastro);
                params.put("id_postagem", id);
                return params;
            }
        };
        // Queued without a tag, unlike the vote and comment requests.
        CustomApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Builds the age text from the birth date with Diversas.idaddeString followed by the years
     * label. If that parse fails, idade stays empty. The dialog also receives the literal
     * "postagem" with the profile fields, and any exception it throws is ignored.
     */
    private void CarregarInfo(AppCompatActivity activity, Context context, String id, String link, String nick, String data_nas, String sexo, String interesse, String status_men, String status_perfil, String reservado, String fcm) {
        String idade = "";
        try {
            idade = String.valueOf(Diversas.idaddeString(data_nas)) + " " + context.getString(R.string.anos);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            AlertaDialog alertaDialog = new AlertaDialog();
            alertaDialog.AlertaInfo_Reservado(activity, context, id, link, nick, idade, sexo, interesse, status_men, status_perfil, reservado, "postagem", fcm);
        }
        catch (Exception erro){

        }
    }

    /**
     * Acts only on text that is non-blank and at most 200 characters after trimming. For example,
     * 200 characters are sent and 201 show the limit toast before any request. Blank text does
     * nothing. While the request is in flight the send button is hidden and its progress bar
     * shown, and both callbacks undo that.
     */
    private void Comentar(EmojiconEditText edt, ImageButton send, ProgressBar pb_send, RelativeLayout card_comentario, ProgressBar pb_comentario, CircleImageView img_perfil_comentario, EmojiconTextView txtcomentario, RelativeLayout card_resposta, Button bt_like, Button bt_deslike, Button bt_comentarios, int position, ImageView imgNick_Comenta) {
        if (edt != null) {
            if (edt.getText().toString().trim().length() > 0) {
                if (edt.getText().toString().trim().length() <= 200) {
                    if (send.getVisibility() != View.GONE) {
                        send.setVisibility(View.GONE);
                    }
                    if (pb_send.getVisibility() != View.VISIBLE) {
                        pb_send.setVisibility(View.VISIBLE);
                    }
                    // The comment text is read in getParams, which Volley calls when it builds the
                    // request body. That is why the input is cleared only in the success path
                    // after the response arrives.
                    postRequest = new StringRequest(Request.Method.POST, "https://app-server.example/app/comentar_postagem_111.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // Restores the send button and hides its spinner before the
                                    // body is examined, so every response path leaves the input
                                    // usable.
                                    if (send.getVisibility() != View.VISIBLE) {
                                        send.setVisibility(View.VISIBLE);
                                    }
                                    if (pb_send.getVisibility() != View.GONE) {
                                        pb_send.setVisibility(View.GONE);
                                    }
                                    String resposta = null;
                                    try {
                                        // A response that is a JSON array makes this constructor
                                        // throw, leaving resposta null. That null is the success
                                        // case handled below.
                                        resposta = new JSONObject(response).getString("resposta");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    //USUARIO BLOQUEADO
                                    if (resposta != null && !resposta.equals("erro") && resposta.trim().equals("bloqueado")) {
                                        // A resposta of "bloqueado" shows a dialog naming the post
                                        // author and returns without touching the cards or
                                        // clearing the input. The dialog appears only while
                                        // Postagem_Activity.instance is set.
                                        if (Postagem_Activity.instance != null) {
                                            try {
                                                AlertaDialog alertaDialog = new AlertaDialog();
                                                alertaDialog.DialogAlerta250(context, context.getString(R.string.reservado), context.getString(R.string.nao_pode_comentar_perfil) + " " + modelList.get(position).getNick(), context.getString(R.string.ok));
                                            } catch (Exception ignored) {

                                            }
                                        }
                                        return;
                                    }

                                    // sem campo "resposta": o servidor devolveu o array JSON com os contadores
                                    if (resposta == null) {
                                        // The card and avatar are set up only if the card was
                                        // hidden. A card that is already visible keeps its avatar,
                                        // and only its text changes below.
                                        if (card_comentario.getVisibility() != View.VISIBLE) {
                                            card_comentario.setVisibility(View.VISIBLE);

                                            // As in onBindViewHolder, the comment avatar is the
                                            // logged-in user's own photo, or a letter avatar when
                                            // that user has the default link.
                                            if (!PreferencesUtil.recuperarPreference(context, "link").equals("http://app-server.example/app/imagens_perfil/perfil.jpg")) {
                                                img_perfil_comentario.setVisibility(View.VISIBLE);
                                                imgNick_Comenta.setVisibility(View.GONE);

                                                try {
                                                    try {
                                                        imageLoader.displayImage(PreferencesUtil.recuperarPreference(context, "link"), img_perfil_comentario, new ImageLoadingListener() {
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
                                                    } catch (Exception erro_imagem) {
                                                    }
                                                } catch (OutOfMemoryError erro_mem) {
                                                }

                                            } else {
                                                pb_comentario.setVisibility(View.GONE);
                                                img_perfil_comentario.setVisibility(View.INVISIBLE);
                                                try {
                                                    //NICK
                                                    String first = PreferencesUtil.recuperarPreference(context, "nick").trim().toString().substring(0, 1);
                                                    TextDrawable drawable = TextDrawable.builder()
                                                            .beginConfig()
                                                            .textColor(Color.WHITE)
                                                            .useFont(Typeface.DEFAULT)
                                                            .fontSize(25)
                                                            .bold()
                                                            .toUpperCase()
                                                            .endConfig()
                                                            .buildRound(first, Diversas.RetornaCor(context, PreferencesUtil.recuperarPreference(context, "id_cadastro")));
                                                    imgNick_Comenta.setImageDrawable(drawable);
                                                    imgNick_Comenta.setVisibility(View.VISIBLE);
                                                } catch (Exception erro) {
                                                }
                                            }
                                        }
                                        // The new comment replaces any earlier one in the card, so
                                        // the old reply card is hidden and the hint switches to
                                        // the edit prompt.
                                        txtcomentario.setText(edt.getText().toString().trim());
                                        edt.setHint(context.getString(R.string.edite_seu_comentario));
                                        if (card_resposta.getVisibility() != View.GONE) {
                                            card_resposta.setVisibility(View.GONE);
                                        }
                                        // The input is cleared only now, after getParams has
                                        // already read it for the request.
                                        edt.setText("");
                                        //RESPOSTA JSON
                                        try {
                                            //COLOCA A RESPOSTA (JASON) NUMA VARIAVEL (ARRAY)
                                            jArray = new JSONArray(response);

                                            //Verifica o tamanho do JSON para ver se na vem vazio
                                            if (jArray.length() != 0) {
                                                //PERCORRE A VARIAVEL (ARRAY)
                                                for (int i = 0; i < jArray.length(); i++) {
                                                    // Each array element overwrites both the model and
                                                    // the buttons, so with several elements the last
                                                    // one's counts remain. Like and dislike counts are
                                                    // refreshed together with the comment count.
                                                    JSONObject json = jArray.getJSONObject(i);
                                                    //CARREGA A MINHA LISTA COM OS DADOS DOS ARRAY

                                                    try {
                                                        String resultado = json.getString("likes_postagem").trim().replaceAll("\\D*", "");
                                                        modelList.get(position).setLikes_Postagem(resultado);
                                                        int valorInt = Diversas.strToInt(resultado, 0);
                                                        String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                                                        bt_like.setText(resultadoInt);
                                                    }
                                                    catch (Exception erro){

                                                    }

                                                    try {
                                                        String resultado = json.getString("dislikes_postagem").trim().replaceAll("\\D*", "");
                                                        modelList.get(position).setDislikes_Postagem(resultado);
                                                        int valorInt = Diversas.strToInt(resultado, 0);
                                                        String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                                                        bt_deslike.setText(resultadoInt);
                                                    }
                                                    catch (Exception ignored){

                                                    }
                                                    try {
                                                        // The digits-only count is stored so AtualizaPosicao
                                                        // can later parse it with Integer.parseInt.
                                                        modelList.get(position).setCont_Comentarios(json.getString("cont_comentarios").trim().replaceAll("\\D*", ""));
                                                        String resultado = json.getString("cont_comentarios").trim().replaceAll("\\D*", "");
                                                        int valorInt = Diversas.strToInt(resultado, 0);
                                                        String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                                                        bt_comentarios.setText(resultadoInt);
                                                    }
                                                    catch (Exception ignored){

                                                    }


                                                }
                                            }
                                        } catch (JSONException e) {
                                            // A body that is neither an object with resposta nor
                                            // an array lands here, after the card has already been
                                            // shown and the input cleared.
                                            Log.e("log_erro_retor_comentar", "Error parsing data " + e.toString());
                                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                        }
                                        //RESPOSTA JSON
                                    } else {
                                        // Any resposta other than "bloqueado" counts as a server
                                        // error and leaves the input text in place.
                                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On a network failure the send button returns, the input
                                    // keeps its text, and the error toast is shown.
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
                            Map<String, String> params = new Hashtable<String, String>();
                            // Sender fields come from the logged-in user's preferences. Recipient
                            // fields come from the post's author and the post itself.
                            params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                            params.put("id_destino", modelList.get(position).getId_Cadastro());
                            params.put("fcm_destino", modelList.get(position).getFcm());
                            params.put("id_postagem", modelList.get(position).getId());
                            params.put("link_postagem", modelList.get(position).getLink_Postagem());
                            params.put("comentario", edt.getText().toString().trim());
                            params.put("link_foto", PreferencesUtil.recuperarPreference(context, "link".trim()));
                            params.put("nick", PreferencesUtil.recuperarPreference(context, "nick").trim());
                            return params;
                        }
                    };
                    // Handed to the application's queue helper with the tag Volley_Postagens, as
                    // the vote requests are.
                    CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Postagens");
                } else {
                    Toast.makeText(context, context.getString(R.string.limite_comentario), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Toggles the user's like. With no vote ("null") or a dislike, it posts a like and on success
     * marks the item liked. With a like, it posts a removal and marks the item "null". Any other
     * stored value sends nothing. pg_bar here is the post photo's progress bar.
     */
    private void Like(ProgressBar pg_bar, Button bt_like, Button bt_deslike, Button bt_comentarios, int position) {
        if (modelList.get(position).getTipo_Like_Postagem().equals("null") || modelList.get(position).getTipo_Like_Postagem().equals(AlertaDialog.deslike)) {
            if (pg_bar.getVisibility() != View.VISIBLE) {
                pg_bar.setVisibility(View.VISIBLE);
            }
            // Adding a like when the user had disliked goes to the same endpoint as a fresh like.
            // The response's dislike count then reflects the change.
            postRequest = new StringRequest(Request.Method.POST, "https://app-server.example/app/like_post_111.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //RESPOSTA JSON
                            try {
                                //COLOCA A RESPOSTA (JASON) NUMA VARIAVEL (ARRAY)
                                jArray = new JSONArray(response);

                                //Verifica o tamanho do JSON para ver se na vem vazio
                                if (jArray.length() != 0) {
                                    //PERCORRE A VARIAVEL (ARRAY)
                                    for (int i = 0; i < jArray.length(); i++) {
                                        // As in the comment response, each element overwrites the
                                        // same row, so the last one's counts win.
                                        JSONObject json = jArray.getJSONObject(i);
                                        //CARREGA A MINHA LISTA COM OS DADOS DOS ARRAY
                                        try {
                                            String resultado = json.getString("likes_postagem").trim().replaceAll("\\D*", "");
                                            modelList.get(position).setLikes_Postagem(resultado);
                                            int valorInt = Diversas.strToInt(resultado, 0);
                                            String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                                            bt_like.setText(resultadoInt);
                                            // The switch to like is in the same try as the like
                                            // count, so a missing likes_postagem key leaves the
                                            // stored vote unchanged. Changing from dislike to like
                                            // also moves the gray highlight to the like button.
                                            modelList.get(position).setTipo_Like_Postagem(AlertaDialog.like);
                                            bt_like.setBackgroundColor(context.getResources().getColor(R.color.colorGrayLite));
                                            bt_deslike.setBackgroundResource(R.drawable.efeito_bt);
                                            bt_deslike.setPadding(40,0,0,0);
                                        }
                                        catch (Exception erro){

                                        }

                                        try {
                                            String resultado = json.getString("dislikes_postagem").trim().replaceAll("\\D*", "");
                                            modelList.get(position).setDislikes_Postagem(resultado);
                                            int valorInt = Diversas.strToInt(resultado, 0);
                                            String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                                            bt_deslike.setText(resultadoInt);
                                        }
                                        catch (Exception erro){

                                        }
                                        try {
                                            String resultado = json.getString("cont_comentarios").trim().replaceAll("\\D*", "");
                                            modelList.get(position).setCont_Comentarios(resultado);
                                            int valorInt = Diversas.strToInt(resultado, 0);
                                            String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                                            bt_comentarios.setText(resultadoInt);
                                        }
                                        catch (Exception erro){

                                        }






                                    }
                                    // The spinner is hidden once after all elements are applied.
                                    // An empty array hides it in the else branch.
                                    if (pg_bar.getVisibility() != View.GONE) {
                                        pg_bar.setVisibility(View.GONE);
                                    }

                                } else {
                                    pg_bar.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                // A body that is not a JSON array hides the spinner and shows the
                                // server error toast. The buttons are still enabled again below.
                                Log.e("log_erro_retor_likes", "Error parsing data " + e.toString());
                                pg_bar.setVisibility(View.GONE);
                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }
                            //RESPOSTA JSON
                            bt_like.setEnabled(true);
                            // Reached after any parsed or unparsable response in this branch, so
                            // the user can vote again.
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
                    //MANDANDO PARAMETROS
                    Map<String, String> params = new Hashtable<String, String>();
                    // A new vote sends the voter's photo link and nick, plus the author's id and
                    // fcm value. The removal request below sends only the three ids.
                    params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                    params.put("id_destino", modelList.get(position).getId_Cadastro());
                    params.put("fcm_destino", modelList.get(position).getFcm());
                    params.put("id_postagem", modelList.get(position).getId());
                    params.put("link_postagem", modelList.get(position).getLink_Postagem());
                    params.put("tipo_like", AlertaDialog.like);
                    params.put("link_foto", PreferencesUtil.recuperarPreference(context, "link").trim());
                    params.put("nick", PreferencesUtil.recuperarPreference(context, "nick").trim());
                    return params;
                }
            };
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Postagens");
        } else if (modelList.get(position).getTipo_Like_Postagem().equals(AlertaDialog.like)) {
            if (pg_bar.getVisibility() != View.VISIBLE) {
                pg_bar.setVisibility(View.VISIBLE);
            }
            postRequest = new StringRequest(Request.Method.POST, "https://app-server.example/app/excluir_like_post_111.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //RESPOSTA JSON
                            try {
                                //COLOCA A RESPOSTA (JASON) NUMA VARIAVEL (ARRAY)
                                jArray = new JSONArray(response);

                                //Verifica o tamanho do JSON para ver se na vem vazio
                                if (jArray.length() != 0) {
                                    //PERCORRE A VARIAVEL (ARRAY)
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject json = jArray.getJSONObject(i);
                                        //CARREGA A MINHA LISTA COM OS DADOS DOS ARRAY


                                        modelList.get(position).setTipo_Like_Postagem("null");
                                        // The vote is reset to the string "null" before any count
                                        // is read. The next tap will then post a new like even if
                                        // a count key is missing.
                                        try {
                                            String resultado = json.getString("likes_postagem").trim().replaceAll("\\D*", "");
                                            modelList.get(position).setLikes_Postagem(resultado);
                                            int valorInt = Diversas.strToInt(resultado, 0);
                                            String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                                            bt_like.setText(resultadoInt);
                                            bt_like.setBackgroundResource(R.drawable.efeito_bt);
                                            bt_like.setPadding(40,0,0,0);
                                        }
                                        catch (Exception erro){

                                        }
                                        try {
                                            String resultado = json.getString("dislikes_postagem").trim().replaceAll("\\D*", "");
                                            modelList.get(position).setDislikes_Postagem(resultado);
                                            int valorInt = Diversas.strToInt(resultado, 0);
                                            String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                                            bt_deslike.setText(resultadoInt);
                                        }
                                        catch (Exception erro){

                                        }
                                        try {
                                            String resultado = json.getString("cont_comentarios").trim().replaceAll("\\D*", "");
                                            modelList.get(position).setCont_Comentarios(resultado);
                                            int valorInt = Diversas.strToInt(resultado, 0);
                                            String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                                            bt_comentarios.setText(resultadoInt);
                                        }
                                        catch (Exception erro){

                                        }


                                    }
                                    // Only the non-empty path hides the spinner here.
                                    if (pg_bar.getVisibility() != View.GONE) {
                                        pg_bar.setVisibility(View.GONE);
                                    }

                                } else {
                                    return;
                                }
                            } catch (JSONException e) {
                                // This parse-error path shows the toast but leaves pg_bar as it
                                // is. The buttons are enabled again below.
                                Log.e("log_erro_exclui_likes", "Error parsing data " + e.toString());
                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }
                            //RESPOSTA JSON
                            bt_like.setEnabled(true);
                            // Both vote buttons are enabled again after a non-empty or unparsable
                            // removal response.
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
                    //MANDANDO PARAMETROS
                    Map<String, String> params = new Hashtable<String, String>();
                    // Removing a vote identifies only the voter, the author and the post.
                    params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                    params.put("id_destino", modelList.get(position).getId_Cadastro());
                    params.put("id_postagem", modelList.get(position).getId());
                    return params;
                }
            };
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Postagens");
        }

    }

    /**
     * Mirror of Like for dislikes. With no vote or a like, it posts a dislike and marks the item
     * deslike. With a dislike, it posts a removal and marks it "null". Unlike Like, the vote flag
     * here is set outside the count try blocks.
     */
    private void DisLike(ProgressBar pg_bar, Button bt_like, Button bt_deslike, Button bt_comentarios, int position) {
        if (modelList.get(position).getTipo_Like_Postagem().equals("null") || modelList.get(position).getTipo_Like_Postagem().equals(AlertaDialog.like)) {
            if (pg_bar.getVisibility() != View.VISIBLE) {
                pg_bar.setVisibility(View.VISIBLE);
            }
            // Going from a like to a dislike uses this same endpoint, and the returned like count
            // reflects the withdrawn like.
            postRequest = new StringRequest(Request.Method.POST, "https://app-server.example/app/dislike_post_111.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //RESPOSTA JSON
                            try {
                                //COLOCA A RESPOSTA (JASON) NUMA VARIAVEL (ARRAY)
                                jArray = new JSONArray(response);

                                //Verifica o tamanho do JSON para ver se na vem vazio
                                if (jArray.length() != 0) {
                                    //PERCORRE A VARIAVEL (ARRAY)
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject json = jArray.getJSONObject(i);
                                        //CARREGA A MINHA LISTA COM OS DADOS DOS ARRAY


                                        modelList.get(position).setTipo_Like_Postagem(AlertaDialog.deslike);
                                        // Set before the counts, so a response missing every count
                                        // key still records the dislike.
                                        try {
                                            String resultado = json.getString("likes_postagem").trim().replaceAll("\\D*", "");
                                            modelList.get(position).setLikes_Postagem(resultado);
                                            int valorInt = Diversas.strToInt(resultado, 0);
                                            String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                                            bt_like.setText(resultadoInt);
                                        }
                                        catch (Exception erro){

                                        }
                                        try {
                                            String resultado = json.getString("dislikes_postagem").trim().replaceAll("\\D*", "");
                                            modelList.get(position).setDislikes_Postagem(resultado);
                                            int valorInt = Diversas.strToInt(resultado, 0);
                                            String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                                            bt_deslike.setText(resultadoInt);
                                            // The gray highlight moves to the dislike button only
                                            // when the dislike count parsed. The like button goes
                                            // back to the default drawable with its padding set
                                            // again.
                                            bt_deslike.setBackgroundColor(context.getResources().getColor(R.color.colorGrayLite));
                                            bt_like.setBackgroundResource(R.drawable.efeito_bt);
                                            bt_like.setPadding(40,0,0,0);
                                        }
                                        catch (Exception erro){

                                        }
                                        try {
                                            String resultado = json.getString("cont_comentarios").trim().replaceAll("\\D*", "");
                                            modelList.get(position).setCont_Comentarios(resultado);
                                            int valorInt = Diversas.strToInt(resultado, 0);
                                            String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                                            bt_comentarios.setText(resultadoInt);
                                        }
                                        catch (Exception erro){

                                        }








                                    }
                                    // Hidden after all elements are applied. An empty array hides
                                    // it in the else branch below.
                                    if (pg_bar.getVisibility() != View.GONE) {
                                        pg_bar.setVisibility(View.GONE);
                                    }

                                } else {
                                    pg_bar.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                Log.e("log_erro_exclui_delikes", "Error parsing data " + e.toString());
                                pg_bar.setVisibility(View.GONE);
                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }
                            //RESPOSTA JSON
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
                    //MANDANDO PARAMETROS
                    Map<String, String> params = new Hashtable<String, String>();
                    // Same fields as the like request, except tipo_like carries the deslike value.
                    params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                    params.put("id_destino", modelList.get(position).getId_Cadastro());
                    params.put("fcm_destino", modelList.get(position).getFcm());
                    params.put("id_postagem", modelList.get(position).getId());
                    params.put("link_postagem", modelList.get(position).getLink_Postagem());
                    params.put("tipo_like", AlertaDialog.deslike);
                    params.put("link_foto", PreferencesUtil.recuperarPreference(context, "link").trim());
                    params.put("nick", PreferencesUtil.recuperarPreference(context, "nick").trim());
                    return params;
                }
            };
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Postagens");
        } else if (modelList.get(position).getTipo_Like_Postagem().equals(AlertaDialog.deslike)) {
            if (pg_bar.getVisibility() != View.VISIBLE) {
                pg_bar.setVisibility(View.VISIBLE);
            }
            // Removal request for a dislike. Like the like removal, it sends only the voter,
            // author and post ids.
            postRequest = new StringRequest(Request.Method.POST, "https://app-server.example/app/excluir_deslike_post_111.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //RESPOSTA JSON
                            try {
                                //COLOCA A RESPOSTA (JASON) NUMA VARIAVEL (ARRAY)
                                jArray = new JSONArray(response);

                                //Verifica o tamanho do JSON para ver se na vem vazio
                                if (jArray.length() != 0) {
                                    //PERCORRE A VARIAVEL (ARRAY)
                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject json = jArray.getJSONObject(i);
                                        //CARREGA A MINHA LISTA COM OS DADOS DOS ARRAY


                                        modelList.get(position).setTipo_Like_Postagem("null");
                                        try {
                                            String resultado = json.getString("likes_postagem").trim().replaceAll("\\D*", "");
                                            modelList.get(position).setLikes_Postagem(resultado);
                                            int valorInt = Diversas.strToInt(resultado, 0);
                                            String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                                            bt_like.setText(resultadoInt);
                                        }
                                        catch (Exception erro){

                                        }
                                        try {
                                            String resultado = json.getString("dislikes_postagem").trim().replaceAll("\\D*", "");
                                            modelList.get(position).setDislikes_Postagem(resultado);
                                            int valorInt = Diversas.strToInt(resultado, 0);
                                            String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                                            bt_deslike.setText(resultadoInt);
                                            // Only the dislike button goes back to the default
                                            // drawable. For a disliked item, bind had already left
                                            // the like button at the default.
                                            bt_deslike.setBackgroundResource(R.drawable.efeito_bt);
                                            bt_deslike.setPadding(40,0,0,0);
                                        }
                                        catch (Exception erro){

                                        }
                                        try {
                                            String resultado = json.getString("cont_comentarios").trim().replaceAll("\\D*", "");
                                            modelList.get(position).setCont_Comentarios(resultado);
                                            int valorInt = Diversas.strToInt(resultado, 0);
                                            String resultadoInt = new Formatter().format("%,d", valorInt).toString();
                                            bt_comentarios.setText(resultadoInt);
                                        }
                                        catch (Exception erro){

                                        }







                                    }
                                    if (pg_bar.getVisibility() != View.GONE) {
                                        pg_bar.setVisibility(View.GONE);
                                    }

                                }
                                else {
                                    return;
                                }
                            } catch (JSONException e) {
                                // A body that is not a JSON array shows the toast. The buttons are
                                // still enabled again afterwards.
                                Log.e("log_erro_exclui_delikes", "Error parsing data " + e.toString());
                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }
                            //RESPOSTA JSON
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
                    //MANDANDO PARAMETROS
                    Map<String, String> params = new Hashtable<String, String>();
                    // Same three ids as the like removal request.
                    params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                    params.put("id_destino", modelList.get(position).getId_Cadastro());
                    params.put("id_postagem", modelList.get(position).getId());
                    return params;
                }
            };
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_Postagens");
        }

    }

    /**
     * Shows a cancelable loading dialog on the activity's UI thread. The worker thread does
     * nothing except post that work with runOnUiThread. Nothing is shown while
     * Postagem_Activity.instance is null.
     */
    public void InicioDialog() {
        final Thread t;
        t = new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Each call creates a new dialog and replaces the stored reference, so
                        // FimDialogOK closes only the most recent one.
                        if (Postagem_Activity.instance != null) {
                            try {
                                pDialog = new SpotsDialog(activity, R.style.Custom);
                                // Cancelable, so a back press can close it before FimDialogOK
                                // runs. FimDialogOK then finds it not showing and skips the
                                // dismiss.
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

        t.start();
    }

    /**
     * Dismisses the dialog from InicioDialog on the UI thread, again only while
     * Postagem_Activity.instance is set. If no dialog was ever created, the exception from the
     * null reference is caught.
     */
    public void FimDialogOK() {
        final Thread t;
        t = new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (Postagem_Activity.instance != null) {
                            try {
                                // isShowing guards against dismissing a dialog that the user
                                // already cancelled.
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

        t.start();
    }

}
