/*
 * Shows a list that mixes moderator rows with native ad rows, using each item's type to pick the
 * layout and the binding path. Items live in the static modelList, so every adapter instance
 * shares one list, and each construction resets it to empty. Moderator rows show the nick, age,
 * two icon slots, a reformatted date, and either a loaded avatar or a round initial, and they
 * animate in the first time a new lowest row is bound. Tapping another user's row opens a message
 * dialog with that user's fields. The insert and remove helpers change modelList and then send the
 * matching RecyclerView notification.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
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

import br.beldabex.Dialog_Responder_Mensagem;
import br.beldabex.R;

import classes.diversas.holders.Holder_Online;
import classes.diversas.model.Bloqueados;
import classes.diversas.util.Diversas;
import classes.diversas.util.PreferencesUtil;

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
 * Both view types use the same holder class, so each binding path touches only the fields its
 * inflated layout provides.
 */
public class Adapter_Moderadores_RecicleView extends RecyclerView.Adapter<Holder_Online> {


    public static ArrayList<Bloqueados> modelList;
    Context context;
    AppCompatActivity activity;
    String retorno;
    private ImageLoader imageLoader;
    /**
     * Highest position animated so far; starting at -1 lets row 0 animate on its first bind.
     */
    private int lastPosition = -1;
    static StringRequest postRequest4;
    /**
     * View-type codes returned by getItemViewType; the ad code matches the item type value 2 that
     * marks ad rows.
     */
    public static final int TYPE_MODERADOR = 1;
    public static final int TYPE_ANUNCIO = 2;
    /**
     * Static, so it always points at the ad view of the ad row bound most recently, across all
     * instances.
     */
    public static NativeExpressAdView adView_1_Moderador;
    VideoController mVideoController;
    private static String LOG_TAG = "ADS VIDEO";

    @Override
    public int getItemViewType(int position) {


        // Only type 2 means an ad; any other value, such as 0, 1 or 3, is shown as a moderator
        // row.
        int what = modelList.get(position).getType();
        if (what != 2) {

            return TYPE_MODERADOR;

        } else {

            return TYPE_ANUNCIO;

        }

    }

    @NonNull
    @Override
    public Holder_Online onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // The ad layout is inflated only for TYPE_ANUNCIO, so the holder's ad view exists only on
        // rows created here.
        if (viewType == TYPE_ANUNCIO) {
            return new Holder_Online(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lista_anuncio_nativo, viewGroup, false));
        } else {
            return new Holder_Online(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lista_online, viewGroup, false));
        }

    }


    /**
     * Requests garbage collection after setup; a failing request is ignored.
     */
    public Adapter_Moderadores_RecicleView(Context context, AppCompatActivity activity, ImageLoader imageLoader) {

        this.context = context;
        // modelList is static, so this empties the list for every existing instance, not just this
        // one.
        this.modelList = new ArrayList<>(0);
        this.activity = activity;
        this.imageLoader = imageLoader;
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
     * Ad rows and moderator rows are bound separately. The click listener reads the holder's
     * current position when tapped.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull Holder_Online holder, int position) {


        // Compares the raw item type with TYPE_ANUNCIO, which agrees with getItemViewType because
        // both use the value 2.
        int what = modelList.get(position).getType();
        if (what == TYPE_ANUNCIO) {


            try {


                // Each bind of an ad row loads a fresh ad request into that row's view; any
                // exception in this block is swallowed and the row stays as inflated.
                adView_1_Moderador = holder.mAdView;


                AdRequest adRequest = new AdRequest.Builder().build();

                adView_1_Moderador.loadAd(adRequest);


                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

                adView_1_Moderador.setVideoOptions(videoOptions);


                // The video controller is kept in a field, so the load callback reads the
                // controller of the ad bound last.
                mVideoController = adView_1_Moderador.getVideoController();

                mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        Log.d(LOG_TAG, "Video playback is finished.");
                        super.onVideoEnd();
                    }
                });

                adView_1_Moderador.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                        if (mVideoController.hasVideoContent()) {

                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                        } else {
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                        }
                    }
                });


                // The ad view is made visible only once an ad loads; failures are only logged.
                adView_1_Moderador.setAdListener(new AdListener() {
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

            holder.txtNick.setText(modelList.get(position).getNick());


            // Stays null when the birth date fails to parse, and the null is then passed to
            // txtIdade; otherwise it is the computed age followed by the localized years word.
            String idade = null;
            try {
                idade = String.valueOf(Diversas.idaddeString(modelList.get(position).getData_nas())) + " " + context.getString(R.string.anos);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.txtIdade.setText(idade);


            // Codes "1", "2" and "3" pick an icon; any other code leaves the drawable the recycled
            // holder already showed.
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
                default:
                    break;
            }


            // Uses the same codes as the sex switch, but code "3" picks a different icon there;
            // unknown codes again keep the previous drawable.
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
                default:
                    break;
            }


            String fulldate = modelList.get(position).getData();

            // Converts the stored year-first timestamp into day-month-year order with the time
            // kept; when parsing fails, the raw string is shown as it is.
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date newaddDate = null;
            try {
                newaddDate = spf.parse(fulldate);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            spf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String newstring = newaddDate != null ? spf.format(newaddDate) : fulldate;


            holder.txtData.setText(newstring);


            // Rows whose link equals this fixed picture address are treated as having no avatar
            // and get a lettered drawable instead of a loaded image.
            if (!modelList.get(position).getLink().equals("http://chat-host.example/app/imagens_perfil/perfil.jpg")) {
                //Todo usuario com avatar.


                holder.imgFoto.setVisibility(View.VISIBLE);
                holder.imgNick.setVisibility(View.GONE);


                try {
                    try {


                        // The progress bar shows while the image loads and hides on every end
                        // state: completed, failed or cancelled.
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
            } else {
                // Sem avatar: mostra a inicial do nick.

                holder.pg_bar.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the photo's space in the layout while the
                // initial drawable is shown.
                holder.imgFoto.setVisibility(View.INVISIBLE);

                try {

                    // Takes the first character of the trimmed nick; an empty nick throws here,
                    // which is caught, and imgNick then keeps whatever it showed before.
                    String letra = modelList.get(position).getNick().trim().toString().substring(0, 1);
                    TextDrawable drawable = TextDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT)
                            .fontSize(60)
                            .bold()
                            .toUpperCase()
                            .endConfig()
                            .buildRound(letra, Diversas.RetornaCor(context, modelList.get(position).getId()));

                    holder.imgNick.setImageDrawable(drawable);

                    holder.imgNick.setVisibility(View.VISIBLE);

                } catch (Exception ignored) {
                }


            }


            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Reads the position at tap time, so rows that moved since binding still open
                    // the right user; NO_POSITION (-1) makes get throw, and the error is caught
                    // and logged.
                    int pos = holder.getAdapterPosition();

                    try {
                        // Taps on the signed-in user's own row, matched against the stored
                        // id_cadastro preference, do nothing.
                        if (!modelList.get(pos).getId().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro"))) {
                            Intent conversa = new Intent(context, Dialog_Responder_Mensagem.class);
                            conversa.putExtra("id_destino", modelList.get(pos).getId());
                            conversa.putExtra("nick", modelList.get(pos).getNick().trim());
                            conversa.putExtra("link", modelList.get(pos).getLink().trim());
                            conversa.putExtra("status", "");
                            conversa.putExtra("status_perfil", "");
                            conversa.putExtra("sexo", modelList.get(pos).getSexo().trim());
                            conversa.putExtra("fcm", modelList.get(pos).getFcm().trim());
                            conversa.putExtra("id", modelList.get(pos).getId().trim());
                            conversa.putExtra("reservado", modelList.get(pos).getReser().trim());

                            activity.startActivity(conversa);
                        }
                    } catch (Exception e) {
                        Log.e("onListItemClick Conv.", "Error parsing data " + e.toString());
                    }
                }
            });


            // Moderator rows never show the block button.
            holder.bt_bloquear.setVisibility(View.GONE);


            try {
                setAnimation(holder.itemView, position);
            } catch (Exception ignored) {

            }

        }
    }


    /**
     * Animates only positions above the highest one already animated, so scrolling back up does
     * not replay it. For example, binding 0, 1, 2 and then 1 animates just the first three binds.
     */
    public void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            // Scales the row from nothing to full size around its center.
            ScaleAnimation anim = new ScaleAnimation(
                    0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            );
            // The duration is drawn at random from 0 to 999 ms on each call, so rows grow in at
            // uneven speeds.
            anim.setDuration(new Random().nextInt(1000));
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 while modelList is null.
        return (null != modelList ? modelList.size() : 0);
    }

    public Object getItem(int position) {
        return modelList.get(position);
    }

    public void insertItem(Bloqueados bloqueados) {

        modelList.add(bloqueados);
        // After the add, the new item sits at index size - 1, which is the position reported.
        notifyItemInserted(getItemCount() - 1);

    }

    public void insertItemPosition(int pos, Bloqueados bloqueados) {

        // pos must lie between 0 and the current size, or ArrayList throws; this method does not
        // catch that.
        modelList.add(pos, bloqueados);
        notifyItemInserted(pos);

    }

    /**
     * An out-of-range index makes remove throw, and the exception is swallowed without any
     * notification.
     */
    public void removerItem(int idx) {
        try {


            modelList.remove(idx);
            notifyItemRemoved(idx);

            // Rows after the removed one are rebound, so they show their new positions.
            notifyItemRangeChanged(idx, modelList.size());
        } catch (Exception ignored) {

        }

    }
}
