/*
 * Feeds a RecyclerView of home-screen cards from a shared static list of Home models. Each item
 * whose type equals TYPE_ANUNCIO becomes a native Google Mobile Ads row, and every other item
 * becomes a room card with a name and description. Items enter through insertItem,
 * insertItemPosition and removerItem, which change the list and then notify the RecyclerView; the
 * RecyclerView in turn calls getItemViewType, onCreateViewHolder and onBindViewHolder. Tapping a
 * card matches its name against the DDD room name or the array of fixed rooms, then starts the
 * chat screen for that room and finishes the current activity. Rows reached for the first time
 * play a scale-in animation.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Chat_Activity;
import br.beldabex.Home_Activity;
import br.beldabex.R;

import classes.diversas.holders.Holder_Salas_Fixas;
import classes.diversas.model.Home;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

import java.util.ArrayList;
import java.util.Random;

/**
 * Binds both row kinds to one holder class, Holder_Salas_Fixas; which of its views get used
 * depends on the layout inflated for the view type.
 */
public class CustomAdapter_Salas_Home extends RecyclerView.Adapter<Holder_Salas_Fixas> {

    /**
     * View type returned for every item whose type is not TYPE_ANUNCIO; it selects the room-card
     * layout.
     */
    public static final int TYPE_COMANDOS_INFO_LOCAL = 5;
    /**
     * Static, so every adapter instance shares it, and it is reset to an empty list whenever a new
     * adapter is constructed; the insert, remove and bind code all read this one list.
     */
    public static ArrayList<Home> modelList;
    /**
     * Item type that marks an ad row; getItemViewType returns it unchanged so that
     * onCreateViewHolder can pick the native ad layout.
     */
    public static final int TYPE_ANUNCIO = 2;
    /**
     * Refers to the ad view of whichever ad row was bound most recently, because each ad bind
     * overwrites it.
     */
    public static NativeExpressAdView adView_1_Home;
    Context context;
    /**
     * Highest position already animated; it starts at -1 so that position 0 counts as new.
     */
    private int lastPosition = -1;
    /**
     * Video controller of the most recently bound ad view, replaced on every ad bind.
     */
    VideoController mVideoController;
    private static String LOG_TAG = "ADS VIDEO";
    /**
     * Starts the chat screen and is then finished, so it must be the activity that hosts this
     * list; context supplies assets, resources and the Intent target.
     */
    AppCompatActivity activity;


    public CustomAdapter_Salas_Home(Context context, AppCompatActivity activity) {
        this.context = context;
        // Replaces the shared static list, so any items added through an earlier adapter are
        // dropped.
        modelList = new ArrayList<>(0);
        this.activity = activity;

        // Both calls only ask the runtime for a collection; any exception is ignored and
        // construction goes on.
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

        // Only two view types exist: an item type of 2 is kept, and any other value, including 5
        // or an unknown one, maps to the room-card type.
        if (modelList.get(position).getType() == TYPE_ANUNCIO) {
            return TYPE_ANUNCIO;
        } else {
            return TYPE_COMANDOS_INFO_LOCAL;
        }

    }

    @NonNull
    @Override
    public Holder_Salas_Fixas onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // viewType is one of the two values from getItemViewType; anything other than TYPE_ANUNCIO
        // gets the room-card layout.
        if (viewType == TYPE_ANUNCIO) {
            return new Holder_Salas_Fixas(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.lista_anuncio_nativo, viewGroup, false));
        } else {
            return new Holder_Salas_Fixas(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.lista_home_info_local, viewGroup, false));
        }

    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull final Holder_Salas_Fixas holder, final int position) {

        // Branches on the item's own type rather than on holder.getItemViewType(); both come from
        // the same field, so they agree as long as the item at this position has not changed since
        // the holder was created.
        if (modelList.get(position).getType() == TYPE_ANUNCIO) {
            // Any exception during ad setup is swallowed, which leaves the row bound without a
            // loaded ad and without listeners.
            try {

                adView_1_Home = holder.mAdView;

                // A plain request with no targeting extras; a new request is sent on every bind,
                // so a rebound or recycled ad row loads again.
                AdRequest adRequest_teste = new AdRequest.Builder()
                        .build();

                adView_1_Home.loadAd(adRequest_teste);

                // Video assets in the native ad start muted.
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

                adView_1_Home.setVideoOptions(videoOptions);

                // The lifecycle callback only logs the end of playback. It is attached to this
                // view's controller, which mVideoController also holds until the next ad bind.
                mVideoController = adView_1_Home.getVideoController();

                // Create a new video lifecycle event callback.
                mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        Log.d(LOG_TAG, "Video playback is finished.");
                        super.onVideoEnd();
                    }
                });

                // Every callback only logs, except onAdLoaded, which also makes the ad view
                // visible; after a failure the view keeps whatever visibility it already had.
                adView_1_Home.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Checks whether the loaded ad carries video, and uses the result only to
                        // choose a log message.
                        if (holder.mAdView.getVideoController().hasVideoContent()) {
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                        } else {
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                        }
                        Log.e("adView_1", "onAdLoaded()");
                        holder.mAdView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // The int is the error code reported by the ads library, logged exactly as
                        // received.
                        Log.e("adView_1", "onAdFailedToLoad(" + i + ")");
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
            holder.nome_sala.setText(modelList.get(position).getNome_sala());
            holder.descricao.setText(modelList.get(position).getDescricao());

            // The font is read from the app's assets on every bind of a room card, and the same
            // Typeface is applied to both text views.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonte.ttf");
            holder.nome_sala.setTypeface(font);
            holder.descricao.setTypeface(font);

            // The listener captures position at bind time, so a tap looks up whichever model sat
            // at that index when the row was last bound; insertItemPosition and removerItem rebind
            // the shifted rows to refresh this value.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The chain below reads indexes 0 through 21 of this array, so the array needs
                    // at least 22 entries. A shorter array throws only when a comparison reaches a
                    // missing index, which happens after every earlier branch has failed to match.
                    String[] comandos = context.getResources().getStringArray(R.array.array_salas_fixas);


                    // This check runs first, before any fixed room. The card name must be "DDD "
                    // plus the code, with a space, while the extras use the trimmed code with no
                    // space. For example, ddd "11" matches a card named "DDD 11" and sends "DDD11"
                    // as both room and title. When ddd is null, this branch is skipped.
                    if (Home_Activity.ddd != null
                            && modelList.get(position).getNome_sala().equals("DDD " + Home_Activity.ddd)) {

                        // NEW_TASK combined with CLEAR_TASK removes the activities already in the
                        // task before the chat screen starts; this activity is also finished
                        // explicitly.
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "DDD" + Home_Activity.ddd.trim());
                        // teste_nome is "ddd" only in this branch and "local" in every fixed-room
                        // branch, so this extra separates the two kinds of room.
                        intent.putExtra("teste_nome", "ddd");
                        intent.putExtra("titulo", "DDD" + Home_Activity.ddd.trim());
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[0])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "0");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[1])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "1");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[2])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "2");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[17])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "17");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[15])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "15");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[16])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "16");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[19])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "19");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[20])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "20");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[21])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "21");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[3])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "3");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[4])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "4");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[5])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "5");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[6])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "6");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[7])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "7");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[18])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "18");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[8])) {

                        // Rooms 8 and 9 are gated: entry needs either a particular
                        // Home_Activity.Sexo value or admin status; otherwise a snackbar message
                        // is shown and no screen starts.
                        int contador;
                        Boolean adm = false;

                        // Admin status: cont_adm holds how many adm_N preferences exist, and each
                        // one is compared with id_cadastro. For example, cont_adm "3" checks
                        // adm_0, adm_1 and adm_2. The loop keeps going after a match, but the
                        // result is the same. cont_adm must parse as an int, or Integer.valueOf
                        // throws.
                        if (PreferencesUtil.recuperarPreference(activity, "cont_adm") != null) {
                            contador = Integer.valueOf(PreferencesUtil.recuperarPreference(activity, "cont_adm"));
                            for (int i = 0; i < contador; i++) {
                                if (PreferencesUtil.recuperarPreference(activity, "id_cadastro")
                                        .equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(i)))) {
                                    adm = true;
                                }
                            }
                        }


                        // Room 8 opens when Sexo equals "2" or the user is an admin; a null Sexo
                        // on its own never opens it.
                        if ((Home_Activity.Sexo != null && Home_Activity.Sexo.equals("2")) || adm) {
                            Intent intent = new Intent(context, Chat_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("nome_sala", "8");
                            intent.putExtra("teste_nome", "local");
                            intent.putExtra("titulo", "");
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            // Shows the descricao_mulheres string instead of opening the room.
                            SnackBar.SnackNull(context, v, context.getString(R.string.descricao_mulheres));
                        }

                    } else if (modelList.get(position).getNome_sala().equals(comandos[9])) {

                        // Same admin lookup as for room 8, repeated here, so any change to one
                        // copy must also be made to the other.
                        int contador;
                        Boolean adm = false;

                        if (PreferencesUtil.recuperarPreference(activity, "cont_adm") != null) {
                            contador = Integer.valueOf(PreferencesUtil.recuperarPreference(activity, "cont_adm"));
                            for (int i = 0; i < contador; i++) {
                                if (PreferencesUtil.recuperarPreference(activity, "id_cadastro")
                                        .equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(i)))) {
                                    adm = true;
                                }
                            }
                        }

                        // Room 9 requires the value "1" instead of "2", with the same admin
                        // override.
                        if ((Home_Activity.Sexo != null &&
                                Home_Activity.Sexo.equals("1"))
                                || adm) {

                            Intent intent = new Intent(context, Chat_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("nome_sala", "9");
                            intent.putExtra("teste_nome", "local");
                            intent.putExtra("titulo", "");
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            // Shows the descricao_homens string instead of opening the room.
                            SnackBar.SnackNull(context, v, context.getString(R.string.descricao_homens));
                        }

                    } else if (modelList.get(position).getNome_sala().equals(comandos[10])) {
                        // Rooms 10 to 14 go back to the plain pattern with no gate.
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "10");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[11])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "11");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[12])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "12");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[13])) {
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "13");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();

                    } else if (modelList.get(position).getNome_sala().equals(comandos[14])) {
                        // This is the last branch, so a card whose name matches none of the
                        // checked entries does nothing when tapped.
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("nome_sala", "14");
                        intent.putExtra("teste_nome", "local");
                        intent.putExtra("titulo", "");
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
            });
            // Animation errors are ignored so that they never stop binding; only room cards reach
            // this call, so ad rows are never animated.
            try {
                setAnimation(holder.itemView, position);
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Animates a row only when its position is beyond every position animated before, so scrolling
     * back up or rebinding an earlier row shows no animation. For example, after positions 0 to 5
     * were bound, lastPosition is 5; binding 3 again does nothing, while binding 6 animates and
     * sets it to 6.
     */
    public void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Scales both axes from 0 to full size around the view's center, given as 0.5 relative
            // to the view itself.
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // nextInt(1000) gives a random duration from 0 to 999 ms, so cards pop in at different
            // speeds; a duration of 0 shows the card at once.
            anim.setDuration(new Random().nextInt(1000));
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // The null check covers the static list before any adapter has been constructed.
        return (modelList != null ? modelList.size() : 0);
    }

    /**
     * Returns the model itself, typed as Object, so callers must cast it to Home; a position out
     * of range throws.
     */
    public Object getItem(int position) {
        return modelList.get(position);
    }

    /**
     * Appends the item and notifies the new last index. For example, with 3 items the new one
     * lands at index 3, getItemCount becomes 4, and index 3 is notified.
     */
    public void insertItem(Home model) {
        modelList.add(model);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Inserting shifts every later item down by one, so after the insert notice all rows from
     * position onward are marked changed and rebound, which also refreshes the positions their
     * click listeners captured. position must lie between 0 and the list size, or add throws
     * before any notice is sent.
     */
    public void insertItemPosition(int position, Home model) {
        modelList.add(position, model);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, modelList.size());
    }

    /**
     * An invalid index makes remove throw before any notify call, and the exception is swallowed,
     * so the list and the RecyclerView stay unchanged. On success, the rows from posicao onward
     * are rebound so that their captured positions match the shorter list.
     */
    public void removerItem(int posicao) {
        try {
            modelList.remove(posicao);
            notifyItemRemoved(posicao);
            notifyItemRangeChanged(posicao, modelList.size());
        } catch (Exception ignored) {
        }
    }
}
