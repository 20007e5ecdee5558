/*
 * Feeds a RecyclerView with a post's likes, mixing native ad rows and like rows chosen from each
 * model's getType. Rows live in the static modelList, which the constructor replaces and which
 * insertItem, insertItemPosition and removerItem change while notifying the adapter. Binding a
 * like row fills the nick, age, sex and interest icons, vote thumb, comment marker, reformatted
 * date, the author's photo or a lettered circle, and the post image. It then wires clicks: the
 * photo or letter opens a profile dialog through CarregarInfo, and the post image opens
 * Postagem_Activity. Each newly reached row plays a scale-in animation tracked by lastPosition.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Postagem_Activity;
import br.beldabex.R;

import classes.diversas.holders.Holder_likes_Postagem;
import classes.diversas.model.Likes_Postagem;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Diversas;

import com.amulyakhare.textdrawable.TextDrawable;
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
import java.util.Random;

/**
 * Both view types get holders of the same class, so getItemViewType alone decides which layout a
 * row receives.
 */
public class Adapter_Likes_Postagem_RecicleView extends RecyclerView.Adapter<Holder_likes_Postagem> {

    /**
     * Loader passed in by the caller and used for both the author photo and the post image of each
     * like row.
     */
    private ImageLoader imageLoader;

    /**
     * Static, so every adapter instance reads and writes the same list; each constructor call
     * replaces it with a new empty list.
     */
    public static ArrayList<Likes_Postagem> modelList;
    AppCompatActivity activity;
    Context context;
    /**
     * Highest position that has already played the entry animation; starting at -1 lets position 0
     * animate on its first bind.
     */
    private int lastPosition = -1;

    static StringRequest postRequest4;
    String retorno;

    /**
     * Static reference overwritten by every ad-row bind.
     */
    public static NativeExpressAdView adView_1_Likes_Postagem;

    /**
     * Compared with Likes_Postagem.getType; TYPE_LIKES is also the fallback for any other type
     * value.
     */
    public static final int TYPE_LIKES = 1;
    public static final int TYPE_ANUNCIO = 2;

    private static String LOG_TAG = "ADS VIDEO";

    /**
     * Besides storing its arguments, the constructor resets the shared list, relaxes the calling
     * thread's StrictMode policy and asks the runtime for garbage collection.
     */
    public Adapter_Likes_Postagem_RecicleView(Context context, AppCompatActivity atividade,
                                              ImageLoader imageLoader) {
        this.context = context;
        this.modelList = new ArrayList<>(0);
        activity = atividade;
        this.imageLoader = imageLoader;
        // permitAll turns off every StrictMode thread check for the calling thread, so disk and
        // network work on it are no longer flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Both collection calls are only requests to the JVM; any exception from them is ignored.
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
        // Any type other than TYPE_ANUNCIO, including an unknown value, yields TYPE_LIKES, so the
        // like layout is the default.
        switch (modelList.get(position).getType()) {
            case TYPE_ANUNCIO:
                return TYPE_ANUNCIO;

            default:
                return TYPE_LIKES;
        }
    }

    @NonNull
    @Override
    public Holder_likes_Postagem onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = null;
        Holder_likes_Postagem viewHolder = null;
        // attachToRoot is false so the RecyclerView itself attaches the row; only TYPE_ANUNCIO
        // gets the ad layout.
        if (viewType == TYPE_ANUNCIO) {

            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.lista_anuncio_nativo, viewGroup, false);

            viewHolder = new Holder_likes_Postagem(view);

        } else {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.lista_likes_postagem, viewGroup, false);

            viewHolder = new Holder_likes_Postagem(view);
        }

        return viewHolder;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final Holder_likes_Postagem holder, int position) {
        // Recomputed from the model at this position, so the branch follows the list's current
        // contents.
        final int type = getItemViewType(position);
        switch (type) {
            case TYPE_ANUNCIO:
                // Any exception while building or loading the ad is swallowed and binding simply
                // ends for this row.
                try {

                    // The static field always holds the ad view bound most recently. The load
                    // listener below makes this call's own ad view visible.
                    adView_1_Likes_Postagem = holder.mAdView;

                    // A request with default settings; loading starts before the video options and
                    // listener below are applied.
                    AdRequest adRequest = new AdRequest.Builder()
                            .build();

                    adView_1_Likes_Postagem.loadAd(adRequest);

                    VideoOptions vo = new VideoOptions.Builder()
                            .setStartMuted(true)
                            .build();

                    adView_1_Likes_Postagem.setVideoOptions(vo);

                    // Kept in the shared field, which each ad bind replaces; its callback only
                    // logs the end of playback.
                    mVideoController = adView_1_Likes_Postagem.getVideoController();
                    mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            Log.d(LOG_TAG, "Video playback is finished.");
                            super.onVideoEnd();
                        }
                    });

                    adView_1_Likes_Postagem.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            Log.e("adView_1", "onAdLoaded()");
                            // Goes through holder.mAdView, not the static field, so it checks this
                            // row's own ad even after another row has rebound the static
                            // reference.
                            if (holder.mAdView.getVideoController().hasVideoContent()) {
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
                } catch (Exception e) {
                }

                break;

            case TYPE_LIKES:
                holder.txtNick.setText(modelList.get(position).getNick());

                String idade = null;
                try {
                    // The age is whatever Diversas.idaddeString returns for the birth date plus
                    // the localized anos suffix; on ParseException idade stays null and null is
                    // passed to setText.
                    idade = String.valueOf(Diversas.idaddeString(modelList.get(position).getData_nas())) + " " + context.getString(R.string.anos);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                holder.txtIdade.setText(idade);

                // Codes are compared as strings; any value other than 1, 2 or 3 leaves whatever
                // drawable the recycled view already shows.
                switch (modelList.get(position).getSexo()) {
                    case "1":
                        //Meu sexo é masculino
                        holder.imgSexo.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_masculino));
                        break;
                    case "2":
                        //Meu sexo é feminino
                        holder.imgSexo.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_feminino));
                        break;

                    case "3":
                        holder.imgSexo.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_interrogacao));
                        break;
                    default:
                        break;
                }

                // Same codes as for sex except that 3 selects the icon for both; other values also
                // leave the current drawable in place.
                switch (modelList.get(position).getInteresse()) {
                    case "1":
                        holder.imgInteresse.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_masculino));
                        //Interesse é homem
                        break;
                    case "2":
                        holder.imgInteresse.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_feminino));
                        //Interesse é mulher
                        break;
                    case "3":
                        holder.imgInteresse.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_ambos));
                        //Interesse é ambos
                        break;
                    default:
                        break;
                }

                // The vote's thumb: up for AlertaDialog.like, down for AlertaDialog.deslike, none without a vote.
                if (modelList.get(position).getTipo_like().equals(AlertaDialog.like)) {
                    holder.imgLike.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_thumb_up_black_24dp));
                } else if (modelList.get(position).getTipo_like().equals(AlertaDialog.deslike)) {
                    holder.imgLike.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_thumb_down_black_24dp));
                } else {
                    holder.imgLike.setImageDrawable(null);
                }

                // Hidden for a real null and for the four-letter string "null"; any other value,
                // including "0", shows the marker.
                if (modelList.get(position).getCont_comentario() == null ||
                        modelList.get(position).getCont_comentario().equals("null")) {
                    holder.imgComentario.setVisibility(View.GONE);
                } else {
                    holder.imgComentario.setVisibility(View.VISIBLE);
                }

                Date data = null;
                String dataStr = modelList.get(position).getData();

                // The timestamp is parsed as year-month-day with a 24-hour time, then the same
                // formatter is re-patterned to day-month-year with the time unchanged. If parsing
                // fails, data stays null and the raw string is shown unchanged.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    data = sdf.parse(dataStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                sdf.applyPattern("dd-MM-yyyy HH:mm:ss");
                String dataFormat = (data != null) ? sdf.format(data) : dataStr;

                holder.txtData.setText(dataFormat);

                // Comparing with the fixed default picture address chooses between the real photo
                // and a generated letter avatar; equals requires getLink to be non-null.
                if (!modelList.get(position).getLink().equals("http://chat.example/app/imagens_perfil/perfil.jpg")) {

                    holder.imgFoto.setVisibility(View.VISIBLE);
                    holder.imgNick.setVisibility(View.GONE);
                    try {
                        // pg_bar shows while the photo loads and hides on completion, failure or
                        // cancellation; an exception or OutOfMemoryError from the loader call is
                        // swallowed.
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
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                holder.pg_bar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                holder.pg_bar.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception error) {

                    } catch (OutOfMemoryError e) {
                    }
                } else {
                    holder.pg_bar.setVisibility(View.GONE);
                    // INVISIBLE keeps imgFoto's space in the layout, unlike the GONE used for
                    // imgNick in the photo branch.
                    holder.imgFoto.setVisibility(View.INVISIBLE);
                    try {
                        // First character of the trimmed nick; an empty nick makes substring
                        // throw, and the catch leaves imgNick as it was.
                        String letter = modelList.get(position).getNick().trim().toString().substring(0, 1);

                        int color = Diversas.RetornaCor(context, modelList.get(position).getId());

                        // A round avatar with the letter in bold white on the color from
                        // Diversas.RetornaCor for this id; toUpperCase turns a lowercase initial
                        // into a capital.
                        TextDrawable drawable = TextDrawable.builder()
                                .beginConfig()
                                .textColor(Color.WHITE)
                                .useFont(Typeface.DEFAULT)
                                .fontSize(60)
                                .bold()
                                .toUpperCase()
                                .endConfig()
                                .buildRound(letter, color);

                        holder.imgNick.setImageDrawable(drawable);
                        holder.imgNick.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }
                }

                try {
                    // The post thumbnail loads the same way with its own spinner pg_bar_postagem,
                    // and errors from the call are swallowed so the row still finishes binding.
                    imageLoader.displayImage(modelList.get(position).getLink_Postagem(), holder.imgPostagem, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.pg_bar_postagem.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.pg_bar_postagem.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.pg_bar_postagem.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            holder.pg_bar_postagem.setVisibility(View.GONE);

                        }
                    });
                } catch (Exception error) {

                } catch (OutOfMemoryError e) {

                }

                // The listener reads modelList at click time using the position captured at bind,
                // so it depends on rows being rebound after the list shifts, as removerItem
                // triggers.
                holder.imgFoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CarregarInfo(activity, context, modelList.get(position).getId(),
                                modelList.get(position).getLink().trim(),
                                modelList.get(position).getNick().trim(),
                                modelList.get(position).getData_nas(),
                                modelList.get(position).getSexo(),
                                modelList.get(position).getInteresse(),
                                modelList.get(position).getStatus_Men(),
                                modelList.get(position).getStatus_Perfil(),
                                modelList.get(position).getReser(),
                                modelList.get(position).getFcm()
                        );
                    }
                });

                // Opens the same dialog as the photo, so a user shown with a letter avatar can
                // still be opened.
                holder.imgNick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CarregarInfo(activity, context, modelList.get(position).getId(),
                                modelList.get(position).getLink().trim(),
                                modelList.get(position).getNick().trim(),
                                modelList.get(position).getData_nas(),
                                modelList.get(position).getSexo(),
                                modelList.get(position).getInteresse(),
                                modelList.get(position).getStatus_Men(),
                                modelList.get(position).getStatus_Perfil(),
                                modelList.get(position).getReser(),
                                modelList.get(position).getFcm());
                    }
                });

                holder.imgPostagem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The target post is handed over through static fields of
                            // Postagem_Activity, assigned before startActivity so they already
                            // hold this row's values when the Intent is sent; "unica" is the mode
                            // string this entry point sets.
                            Postagem_Activity.teste = "unica";
                            Postagem_Activity.id_busca_postagem = modelList.get(position).getId_Postagem();
                            Intent intent = new Intent(context, Postagem_Activity.class);
                            context.startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                });

                try {
                    // A failure here is ignored; only the visual effect is lost.
                    setAnimation(holder.itemView, position);
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Animates only rows beyond the furthest position seen so far: after positions 0 to 7 bind,
     * lastPosition is 7, so rebinding 3 on a scroll back plays nothing while 8 scales in.
     */
    public void setAnimation(View viewToAnimate, int position) {
        // Here you apply the animation when the view is bound
        if (position > lastPosition) {
            // Scales both axes from zero to full size, pivoting at half the view's own width and
            // height, which is its center.
            ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(new Random().nextInt(1000));

            /**
             duração aleatória entre 0 e 999 ms
             quanto menor o valor mais rapida a animação
             */

            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Turns the birth date into age text, falling back to an empty string on ParseException, then
     * opens AlertaDialog's profile box for this user with "likes" as the origin tag; any exception
     * there is swallowed.
     */
    private void CarregarInfo( AppCompatActivity activity, Context context, String id, String link, String nick, String data_nas, String sexo, String interesse, String status_Men, String status_Perfil, String reser, String fcm) {
        String idade;
        try {
            idade = String.valueOf(Diversas.idaddeString(data_nas)) + " " + context.getString(R.string.anos);

        } catch (ParseException e) {
            e.printStackTrace();
            idade = "";
        }

        try {
            final AlertaDialog alerta = new AlertaDialog();
            alerta.AlertaInfo_Reservado(activity, context, id, link, nick, idade, sexo, interesse, status_Men, status_Perfil, reser, "likes", fcm);
        } catch (Exception e) {

        }
    }

    /**
     * Controller of the ad bound most recently; each ad bind overwrites it.
     */
    VideoController mVideoController;

    @Override
    public int getItemCount() {
        // Reports zero rows if the shared list is null.
        return (modelList != null) ? modelList.size() : 0;
    }

    /**
     * Returns the raw model typed as Object; an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public Object getItem(int location) {
        return modelList.get(location);
    }

    /**
     * Appends, then notifies the last index: with 4 items the new one lands at index 4,
     * getItemCount becomes 5, and 5 - 1 = 4 is notified.
     */
    public void insertItem(Likes_Postagem item) {
        modelList.add(item);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * position must lie between 0 and the current size; otherwise ArrayList.add throws, nothing is
     * notified, and nothing here catches it.
     */
    public void insertItemPosition(int position, Likes_Postagem item) {
        modelList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * After removal, rows from the removed index on are marked changed so they rebind and their
     * click listeners capture the shifted positions. An invalid index throws inside the try, which
     * swallows it without notifying.
     */
    public void removerItem(int position) {
        try {
            modelList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, modelList.size());
        } catch (Exception e) {

        }
    }
}
