/*
 * A RecyclerView adapter that shows one list of Bloqueados records, where each record is either a
 * native ad row or a row for a like, dislike or comment left by another profile. Rows come in
 * through insertItem or insertItemPosition and leave through removerItem. getItemViewType and
 * onBindViewHolder both use the record's getType to choose a layout and how to fill it. Tapping a
 * profile's photo or initial goes through CarregarInfo, which opens an AlertaDialog info window.
 * The list is a static field, so every adapter instance reads and writes the same list, and
 * lastPosition keeps entry animations for rows further down than any animated so far.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

import br.beldabex.R;

import classes.diversas.holders.Holder_likes;
import classes.diversas.model.Bloqueados;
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

public class Adapter_Likes_RecicleView extends RecyclerView.Adapter<Holder_likes> {

    /**
     * Row kinds returned by getType; any value other than TYPE_ANUNCIO is shown as a likes row.
     */
    public static final int TYPE_LIKES = 1;
    public static final int TYPE_ANUNCIO = 2;
    /**
     * Static and shared by every instance, and each constructor replaces it with an empty list, so
     * building a new adapter also empties the rows seen by an earlier one.
     */
    public static ArrayList<Bloqueados> modelList;
    Context context;
    AppCompatActivity activity;

    String retorno;
    /**
     * Starts at -1 so that position 0 counts as new and gets the entry animation.
     */
    private int lastPosition = -1;
    private ImageLoader imageLoader;
    /**
     * Holds the ad view of whichever ad row was bound last, since each ad bind overwrites it.
     */
    public static NativeExpressAdView adView_1_Likes;

    static StringRequest postRequest4;
    private static String LOG_TAG = "ADS VIDEO";
    VideoController mVideoController;


    /**
     * Also applies a permit-all StrictMode thread policy to the calling thread when the SDK level
     * is above 9, and asks the runtime to collect garbage twice; exceptions from either request
     * are ignored.
     */
    public Adapter_Likes_RecicleView(Context context, AppCompatActivity activity, ImageLoader imageLoader) {
        this.context = context;
        this.modelList = new ArrayList<>(0);
        this.activity = activity;
        this.imageLoader = imageLoader;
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

    @Override
    public int getItemViewType(int viewType) {
        // The parameter is a list position, not a view type. The record's type is collapsed to two
        // values, so types 0 or 5 both get TYPE_LIKES.
        return modelList.get(viewType).getType() != TYPE_ANUNCIO ? TYPE_LIKES : TYPE_ANUNCIO;
    }

    @NonNull
    @Override
    public Holder_likes onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both layouts use the same holder class; ad rows only touch mAdView, and likes rows only
        // touch the other fields.
        if (viewType == TYPE_ANUNCIO) {
            return new Holder_likes(inflater.inflate(R.layout.lista_anuncio_nativo, parent, false));
        } else {
            return new Holder_likes(inflater.inflate(R.layout.lista_likes, parent, false));
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final Holder_likes holder, final int position) {

        // Tests the model type again rather than holder's view type; both come from the same
        // getType, so they agree.
        if (modelList.get(position).getType() == TYPE_ANUNCIO) {

            try {
                // Every bind of an ad row starts a new ad request on that row's view, even when
                // the view was bound to an ad before.
                adView_1_Likes = holder.mAdView;

                AdRequest adRequest = new AdRequest
                        .Builder()
                        .build();
                adView_1_Likes.loadAd(adRequest);
                adView_1_Likes.setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build());

                // onAdLoaded reads this field when the callback fires, so it checks the controller
                // of the most recently bound ad row, which may differ from the row that loaded.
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
                        // Código a ser executado quando um anúncio é carregado.
                        Log.e("adView_1", "onAdLoaded()");
                        if (mVideoController.hasVideoContent()) {
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                        } else {
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                        }
                        // The ad view is made visible only after a successful load; a failed load
                        // leaves it in whatever state it was in.
                        holder.mAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Código a ser executado quando um anúncio não é carregado.
                        Log.e("adView_1", "onAdFailedToLoad(" + errorCode + ")");
                    }

                    @Override
                    public void onAdOpened() {
                        // Código a ser executado quando um anúncio for aberto.
                        Log.e("adView_1", "onAdOpened()");
                    }

                    @Override
                    public void onAdClosed() {
                        // Código a ser executado quando  o usuario retornar ao app depois de ter clicado no anuncio.
                        Log.e("adView_1", "onAdClosed()");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Código a ser executado quando o usuário clicar em um anuncio e sair do app para a loja do anuncio.
                        Log.e("adView_1", "onAdLeftApplication()");
                    }
                });
            } catch (Exception e) {
            }


        } else {


            holder.txtNick.setText(modelList.get(position).getNick());

            String Idade = null;
            try {
                // Converts the birth date through Diversas.idaddeString and adds the localized
                // "years" word; on ParseException Idade stays null and the TextView shows empty
                // text.
                Idade = String.valueOf(Diversas.idaddeString(modelList.get(position).getData_nas())) + " " + context.getString(R.string.anos);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.txtIdade.setText(Idade);


            // Codes "1", "2" and "3" pick an icon; any other value leaves imgSexo unchanged, so a
            // recycled view keeps the icon from its last row.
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


            // Same codes as sexo, except that "3" shows the "both" icon here instead of the
            // question mark.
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


            // Compared with AlertaDialog's like and dislike constants; any other value clears the
            // icon.
            if (modelList.get(position).getTipo_like().equals(AlertaDialog.like)) {
                holder.imgLike.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_thumb_up_black_24dp));
            } else if (modelList.get(position).getTipo_like().equals(AlertaDialog.deslike)) {
                holder.imgLike.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_thumb_down_black_24dp));
            } else {
                holder.imgLike.setImageDrawable(null);   // no vote, a comment only
            }

            // The literal text "null" is treated the same as a missing count, and both hide the
            // comment icon.
            if (modelList.get(position).getCont_comentario() == null || modelList.get(position).getCont_comentario().equals("null")) {
                holder.imgComentario.setVisibility(View.GONE);
            } else {
                holder.imgComentario.setVisibility(View.VISIBLE);
            }
            String entrada_Str = modelList.get(position).getData();

            // Turns a year-month-day timestamp into day-month-year, leaving the time unchanged.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date resultDate = null;
            try {
                // A null or malformed value throws here; the catch leaves resultDate null.
                resultDate = format.parse(entrada_Str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The same formatter is reused with a new pattern, so parsing and formatting share the
            // default locale and time zone and the clock time is not shifted.
            format.applyPattern("dd-MM-yyyy HH:mm:ss");
            // This is skipped when the parse above fails, and the text is shown as received.
            if (resultDate != null) {
                entrada_Str = format.format(resultDate);
            }

            holder.txtData.setText(entrada_Str);


            // Foto padrão: em vez dela mostra a inicial do nick
            if (!modelList.get(position).getLink().equals("http://app.example/app/imagens_perfil/perfil.jpg")) {

                // Taken when the link differs from the fixed default-picture address: the real
                // photo is shown and the initial badge hidden.
                holder.imgFoto.setVisibility(View.VISIBLE);
                holder.imgNick.setVisibility(View.GONE);

                // OutOfMemoryError is an Error, not an Exception, so only this outer catch handles
                // it; the inner one handles ordinary exceptions from displayImage.
                try {
                    try {
                        // The listener shows the row's progress bar when loading starts and hides
                        // it on completion, failure or cancellation.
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
                    } catch (Exception ignored) {
                    }
                } catch (OutOfMemoryError ignored) {

                }
            } else {

                // INVISIBLE rather than GONE keeps the photo's space in the layout while the
                // initial badge is shown.
                holder.pg_bar.setVisibility(View.GONE);
                holder.imgFoto.setVisibility(View.INVISIBLE);
                try {

                    String Nome = modelList.get(position).getNick().trim();
                    // An empty or all-blank nick makes substring throw; the catch then leaves
                    // imgNick as it was.
                    String Inicial_Nome = Nome.substring(0, 1);

                    // Builds a round badge with the white upper-case first letter, with its colour
                    // from Diversas.RetornaCor for the row's id.
                    TextDrawable drawable =

                            TextDrawable.builder()
                                    .beginConfig()
                                    .textColor(Color.WHITE)
                                    .useFont(Typeface.DEFAULT)
                                    .fontSize(60)
                                    .bold()
                                    .toUpperCase()
                                    .endConfig()
                                    .buildRound(Inicial_Nome, Diversas.RetornaCor(context, modelList.get(position).getId()));
                    holder.imgNick.setImageDrawable(drawable);
                    holder.imgNick.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }


            // The listener reads the holder's current position and the list only when clicked,
            // so a row that moved without being rebound still opens its own entry.
            holder.imgFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    // A row whose removal is still pending layout reports NO_POSITION, and
                    // returning here avoids a list lookup at -1.
                    if (pos == RecyclerView.NO_POSITION) return;
                    // Link and nick are trimmed before passing; the other profile fields are
                    // passed as stored.
                    CarregarInfo(activity, context, modelList.get(pos).getId(), modelList.get(pos).getLink().trim(), modelList.get(pos).getNick().trim(), modelList.get(pos).getData_nas(), modelList.get(pos).getSexo(), modelList.get(pos).getInteresse(), modelList.get(pos).getStatus_Men(), modelList.get(pos).getStatus_Perfil(), modelList.get(pos).getReser(), modelList.get(pos).getFcm());
                }
            });


            // Same behaviour as the photo listener, so a tap on the initial badge opens the same
            // info dialog.
            holder.imgNick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    CarregarInfo(activity, context, modelList.get(pos).getId(), modelList.get(pos).getLink().trim(), modelList.get(pos).getNick().trim(), modelList.get(pos).getData_nas(), modelList.get(pos).getSexo(), modelList.get(pos).getInteresse(), modelList.get(pos).getStatus_Men(), modelList.get(pos).getStatus_Perfil(), modelList.get(pos).getReser(), modelList.get(pos).getFcm());
                }
            });


            try {
                // Only likes rows animate; ad rows return before this point.
                setAnimation(holder.itemView, position);
            } catch (Exception e) {
            }


        }
    }

    public void setAnimation(View viewToAnimate, int position) {


        // Only positions past the furthest one animated so far are animated. For example, after
        // rows 0 to 7 lastPosition is 7, so rebinding row 3 on scrolling up does nothing and row 8
        // animates; the value is never reset by inserts or removals.
        if (position > lastPosition) {
            // Grows the row from zero size to full size about its own centre.
            ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // nextInt(1000) gives 0 to 999 ms, so each row takes a different time to appear and a
            // 0 makes it appear at once.
            animation.setDuration(new Random().nextInt(1000));
            viewToAnimate.startAnimation(animation);

            lastPosition = position;
        }
    }


    /**
     * On ParseException the age stays an empty string, unlike the bind path where it becomes null.
     * The dialog receives the string "likes" as its source tag.
     */
    private void CarregarInfo(final AppCompatActivity activity, Context context, String id, String link, String nick, String data_nas, String sexo, String interesse, String status_Men, String statusPerfil, String reservado, String fcm) {

        String Idade = "";
        try {
            Idade = String.valueOf(Diversas.idaddeString(data_nas)) + " " + context.getString(R.string.anos);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            // Any exception while building or showing the dialog is discarded, so the tap then
            // shows nothing.
            new AlertaDialog().AlertaInfo_Reservado(activity, context, id, link, nick, Idade, sexo, interesse, status_Men, statusPerfil, reservado, "likes", fcm);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {

        // The null guard returns 0; the constructor always sets a non-null list before the first
        // call.
        return (modelList != null) ? modelList.size() : 0;
    }

    /**
     * Returned as Object, so callers cast it to Bloqueados; an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return modelList.get(position);
    }

    public void insertItem(Bloqueados bloqueados) {
        modelList.add(bloqueados);
        // After the add, the new row's index is size minus one; a list of 4 grows to 5 and index 4
        // is announced.
        notifyItemInserted(getItemCount() - 1);
    }

    public void insertItemPosition(int position, Bloqueados bloqueados) {
        // Position must lie between 0 and the current size; otherwise add throws and, with no
        // catch, the exception reaches the caller.
        modelList.add(position, bloqueados);
        notifyItemInserted(position);
    }


    public void removerItem(int position) {
        try {
            // Rows after the removed one are rebound so their positions refresh. A bad index
            // throws inside the try and is ignored, with no notification sent.
            modelList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, modelList.size());
        } catch (Exception e) {
        }
    }
}
