/*
 * Shows a list of fixed chat rooms for the currently selected location, with native ad rows mixed
 * in. The adapter renders items from the static modelList, which other code fills through
 * insertItem or insertItemPosition and empties with removerItem. Items of type TYPE_ANUNCIO become
 * ad rows that load an ad when bound. Every other item becomes a room card. Tapping a card matches
 * its displayed name against the room-name string array combined with Localidade_Activity.uf,
 * opens Chat_Activity for that room and finishes the hosting activity. Two of the rooms are
 * limited by the user's sex, unless the user appears in the stored administrator list.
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
import br.beldabex.Localidade_Activity;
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
 * RecyclerView adapter that binds Home items to Holder_Salas_Fixas rows, choosing an ad layout or
 * a room-card layout per item.
 */
public class CustomAdapter_Salas_Localidade_RecicleView extends RecyclerView.Adapter<Holder_Salas_Fixas> {

    /**
     * Static reference to the ad view of the ad row that was bound last; each ad bind overwrites
     * it, so code outside this class sees only the newest one.
     */
    public  static   NativeExpressAdView adView_1_Localidade;
    /**
     * Used to read resources, assets and preferences and to build the intents fired from card
     * clicks.
     */
    Context context;
    /**
     * Starts Chat_Activity when a room is tapped, and is finished right after, so the room list
     * leaves the back stack.
     */
    AppCompatActivity activity;

    /**
     * Type value that marks an item as an ad; getItemViewType and onBindViewHolder both test item
     * types against it.
     */
    public static final int TYPE_ANUNCIO = 2;
    public static final int TYPE_COMANDOS_INFO_LOCAL = 5;
    /**
     * Static, so every instance shares one list; each constructor call replaces it with a new
     * empty list.
     */
    public static  ArrayList<Home> modelList;

    /**
     * Highest position animated so far; -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    /**
     * Needs both a Context and the activity that hosts the list, because clicks use the first for
     * intents and the second to start and finish.
     */
    public CustomAdapter_Salas_Localidade_RecicleView(Context context, AppCompatActivity activity) {

        this.context = context;
        // Any list kept by an earlier adapter instance is dropped here, so items have to be
        // inserted again after construction.
        modelList= new ArrayList<>(0);
        this.activity = activity;

        // Asks the VM to collect garbage in two ways; an exception from either call is swallowed
        // so the constructor still returns.
        try {
            System.gc();
        } catch (Exception e) {}

        try {
            Runtime.getRuntime().gc();
        } catch (Exception e) {}
    }

    /**
     * Video controller of the ad view bound last; the onAdLoaded callback reads it to log whether
     * the ad holds video.
     */
    VideoController mVideoController;
    private static String LOG_TAG = "ADS VIDEO";

    /**
     * Collapses item types into two view types: 2 stays TYPE_ANUNCIO, and any other value, such as
     * 0 or 7, becomes TYPE_COMANDOS_INFO_LOCAL (5).
     */
    @Override
    public int getItemViewType(int position) {

        return ((modelList.get(position).getType() != TYPE_ANUNCIO)?(TYPE_COMANDOS_INFO_LOCAL ):(TYPE_ANUNCIO));
    }

    /**
     * Inflates lista_anuncio_nativo for ad rows and lista_home_info_local for everything else,
     * without attaching to the parent, because RecyclerView attaches the row itself.
     */
    @NonNull
    @Override
    public Holder_Salas_Fixas onCreateViewHolder(@NonNull ViewGroup viewGroup, final int viewType) {

        if (viewType == TYPE_ANUNCIO) {

            return new Holder_Salas_Fixas(LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.lista_anuncio_nativo,
                    viewGroup, false));

        }else{

            return new Holder_Salas_Fixas(LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.lista_home_info_local,
                    viewGroup, false));
        }
    }

    /**
     * Ad items get an ad request on their holder's ad view; other items get text, font, click
     * routing and an entry animation.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull  final Holder_Salas_Fixas holder, final int position) {

        // Tests the raw item type against TYPE_ANUNCIO, matching getItemViewType, so an ad item
        // always lands in a holder inflated from the ad layout.
        if (modelList.get(position).getType() == TYPE_ANUNCIO) {

             // Any exception during ad setup is swallowed, so one failed ad row does not stop the
             // list from binding.
             try{
                     adView_1_Localidade = holder.mAdView;
                     // Sends a default request with no targeting; ad video is set to start muted
                     // before loading.
                     AdRequest adRequest = new AdRequest.Builder().build();
                     adView_1_Localidade.setVideoOptions(new VideoOptions.Builder()
                             .setStartMuted(true).build());
                     adView_1_Localidade.loadAd(adRequest);
                     // The controller comes from the ad view just bound and replaces the one kept
                     // from any earlier ad row.
                     mVideoController = adView_1_Localidade.getVideoController();
                     // Only logs when ad video playback ends, then hands on to the default
                     // callback.
                     mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                         @Override
                         public void onVideoEnd() {
                             Log.d(LOG_TAG, "Video playback is finished.");
                             super.onVideoEnd();
                         }
                     });

                 // Logs whether a loaded ad contains a video asset by asking the shared
                 // controller.
                 adView_1_Localidade.setAdListener(new AdListener() {
                     @Override
                     public void onAdLoaded() {

                             if (mVideoController.hasVideoContent()) {
                                 Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                             } else {
                                 Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                             }
                     }
                 });


                 // Installs the listener whose onAdLoaded makes the row visible; the other
                 // callbacks only log the ad lifecycle.
                 adView_1_Localidade.setAdListener(new AdListener() {

                         @Override
                         public void onAdLoaded() {

                             Log.e("adView_1", "onAdLoaded()");

                             // Shows this row's own ad view.
                             holder.mAdView.setVisibility(View.VISIBLE);
                         }

                         @Override
                         public void onAdFailedToLoad(int errorCode) {

                             Log.e("adView_1", "onAdFailedToLoad("+ errorCode+ ")");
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


                            } catch (Exception j){    }

        } else {

                 // Room rows show the item's room name and description, both drawn in the font
                 // loaded from the app's assets.
                 holder.nome_sala.setText(modelList.get(position).getNome_sala());
                 holder.descricao.setText(modelList.get(position).getDescricao());

                //carregando a fonte
                Typeface myfont = Typeface.createFromAsset(context.getAssets(),"fonte.ttf");

                // associando a fonte
                holder.nome_sala.setTypeface(myfont);
                holder.descricao.setTypeface(myfont);

                // Room routing happens at tap time, so it uses Localidade_Activity.uf and the
                // stored preferences as they are when the user taps, not as they were at bind.
                holder.card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String[] salas_fixas;
                        // The array must hold at least 20 entries: a name that matches none of
                        // indices 0, 1, 2 or 15 reaches the index 19 check and reads that entry.
                        salas_fixas = context.getResources().getStringArray(R.array.array_salas_fixas);

                        // A room is found by comparing the displayed name with "<array entry> -
                        // <uf>"; checks run in the order 0, 1, 2, 15, 19, 3 to 7, 18, 8 to 13, and
                        // a name matching none of them makes the tap do nothing.
                        if (modelList.get(position).getNome_sala().equals(salas_fixas[0]+" - "+ Localidade_Activity.uf)){

                                Intent intent_troca = new Intent(context, Chat_Activity.class);
                                // NEW_TASK together with CLEAR_TASK starts the chat in a fresh
                                // task that replaces the current one.
                                intent_troca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                // The room key is the array index followed by uf; with index 0 and
                                // uf "AB" it becomes "0AB", while "titulo" carries the displayed
                                // name, such as "<entry 0> - AB".
                                intent_troca.putExtra("nome_sala", "0" + Localidade_Activity.uf);
                                intent_troca.putExtra("teste_nome", "localidade");
                                intent_troca.putExtra("titulo", salas_fixas[0]+" - "+Localidade_Activity.uf);
                                activity.startActivity(intent_troca);
                                // Finishing the list makes returning from the chat leave the app
                                // rather than come back to this screen.
                                activity.finish();

                        } else  if (modelList.get(position).getNome_sala().equals(salas_fixas[1]+" - "+ Localidade_Activity.uf)){

                            Intent intent_troca = new Intent(context, Chat_Activity.class);
                            intent_troca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent_troca.putExtra("nome_sala", "1" + Localidade_Activity.uf);
                            intent_troca.putExtra("teste_nome", "localidade");
                            intent_troca.putExtra("titulo", salas_fixas[1]+" - "+Localidade_Activity.uf);
                            activity.startActivity(intent_troca);
                            activity.finish();

                        }else  if (modelList.get(position).getNome_sala().equals(salas_fixas[2]+" - "+ Localidade_Activity.uf)){

                            Intent intent_troca = new Intent(context, Chat_Activity.class);
                            intent_troca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent_troca.putExtra("nome_sala", "2" + Localidade_Activity.uf);
                            intent_troca.putExtra("teste_nome", "localidade");
                            intent_troca.putExtra("titulo", salas_fixas[2]+" - "+Localidade_Activity.uf);
                            activity.startActivity(intent_troca);
                            activity.finish();

                        }else if (modelList.get(position).getNome_sala().equals(salas_fixas[15]+" - "+ Localidade_Activity.uf)) {

                            Intent intent_troca = new Intent(context, Chat_Activity.class);
                            intent_troca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent_troca.putExtra("nome_sala", "15" + Localidade_Activity.uf);
                            intent_troca.putExtra("teste_nome", "localidade");
                            intent_troca.putExtra("titulo", salas_fixas[15]+" - "+Localidade_Activity.uf);
                            activity.startActivity(intent_troca);
                            activity.finish();
                            

                        }else if (modelList.get(position).getNome_sala().equals(salas_fixas[19]+" - "+ Localidade_Activity.uf)) {

                            Intent intent_troca = new Intent(context, Chat_Activity.class);
                            intent_troca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent_troca.putExtra("nome_sala", "19" + Localidade_Activity.uf);
                            intent_troca.putExtra("teste_nome", "localidade");
                            intent_troca.putExtra("titulo", salas_fixas[19]+" - "+Localidade_Activity.uf);
                            activity.startActivity(intent_troca);
                            activity.finish();
                            
                        }  else if (modelList.get(position).getNome_sala().equals(salas_fixas[3]+" - "+ Localidade_Activity.uf)) {

                            Intent intent_troca = new Intent(context, Chat_Activity.class);
                            intent_troca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent_troca.putExtra("nome_sala", "3" + Localidade_Activity.uf);
                            intent_troca.putExtra("teste_nome", "localidade");
                            intent_troca.putExtra("titulo", salas_fixas[3]+" - "+Localidade_Activity.uf);
                            activity.startActivity(intent_troca);
                            activity.finish();

                        }else if (modelList.get(position).getNome_sala().equals(salas_fixas[4]+" - "+ Localidade_Activity.uf)) {

                            Intent intent_troca = new Intent(context, Chat_Activity.class);
                            intent_troca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent_troca.putExtra("nome_sala", "4" + Localidade_Activity.uf);
                            intent_troca.putExtra("teste_nome", "localidade");
                            intent_troca.putExtra("titulo", salas_fixas[4]+" - "+Localidade_Activity.uf);
                            activity.startActivity(intent_troca);
                            activity.finish();

                        }else if (modelList.get(position).getNome_sala().equals(salas_fixas[5]+" - "+ Localidade_Activity.uf)) {

                            Intent intent_troca = new Intent(context, Chat_Activity.class);
                            intent_troca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent_troca.putExtra("nome_sala", "5" + Localidade_Activity.uf);
                            intent_troca.putExtra("teste_nome", "localidade");
                            intent_troca.putExtra("titulo", salas_fixas[5]+" - "+Localidade_Activity.uf);
                            activity.startActivity(intent_troca);
                            activity.finish();

                        }else if (modelList.get(position).getNome_sala().equals(salas_fixas[6]+" - "+ Localidade_Activity.uf)) {

                            Intent intent_troca = new Intent(context, Chat_Activity.class);
                            intent_troca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent_troca.putExtra("nome_sala", "6" + Localidade_Activity.uf);
                            intent_troca.putExtra("teste_nome", "localidade");
                            intent_troca.putExtra("titulo", salas_fixas[6]+" - "+Localidade_Activity.uf);
                            activity.startActivity(intent_troca);
                            activity.finish();

                        }else if (modelList.get(position).getNome_sala().equals(salas_fixas[7]+" - "+ Localidade_Activity.uf)) {

                            Intent intent_troca = new Intent(context, Chat_Activity.class);
                            intent_troca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent_troca.putExtra("nome_sala", "7" + Localidade_Activity.uf);
                            intent_troca.putExtra("teste_nome", "localidade");
                            intent_troca.putExtra("titulo", salas_fixas[7]+" - "+Localidade_Activity.uf);
                            activity.startActivity(intent_troca);
                            activity.finish();

                        }else if (modelList.get(position).getNome_sala().equals(salas_fixas[18]+" - "+ Localidade_Activity.uf)) {

                            Intent intent_troca = new Intent(context, Chat_Activity.class);
                            intent_troca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent_troca.putExtra("nome_sala", "18" + Localidade_Activity.uf);
                            intent_troca.putExtra("teste_nome", "localidade");
                            intent_troca.putExtra("titulo", salas_fixas[18]+" - "+Localidade_Activity.uf);
                            activity.startActivity(intent_troca);
                            activity.finish();

                        }
                        else if (modelList.get(position).getNome_sala().equals(salas_fixas[8]+" - "+ Localidade_Activity.uf)) {

                                                         // Set when the current user's registration id equals
                                                         // one of the stored administrator ids.
                                                         Boolean verifica = false;

                                                            // verifica se o usuario é administrador
                                                            if (PreferencesUtil.recuperarPreference(context,"cont_adm") != null){

                                                                // "cont_adm" holds the number of stored
                                                                // administrators as text; a value that is not a
                                                                // number makes Integer.valueOf throw inside the
                                                                // click handler.
                                                                final int TOTAL_ADM = Integer.valueOf(PreferencesUtil.recuperarPreference(context,"cont_adm"));

                                                                // Compares "id_cadastro" with "adm_0" up to
                                                                // "adm_<count-1>"; with a count of 3 it checks
                                                                // adm_0, adm_1 and adm_2, and keeps going after a
                                                                // match.
                                                                for (int loop_p=0; loop_p < TOTAL_ADM; loop_p++) {

                                                                    // verificando se é o usuario
                                                                    if (PreferencesUtil.recuperarPreference(context,"id_cadastro").equals(
                                                                            PreferencesUtil.recuperarPreference(context,"adm_"+String.valueOf(loop_p)))) {

                                                                        verifica = true;
                                                                    }
                                                                }
                                                            }

                            // Opens the room when Sexo is "2" or the user is an administrator;
                            // Sexo must not be null even for an administrator, or the room stays
                            // closed.
                            if ((Localidade_Activity.Sexo != null) && (Localidade_Activity.Sexo.equals("2") || (verifica))) {


                                            Intent intent_troca = new Intent(context, Chat_Activity.class);
                                            intent_troca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent_troca.putExtra("nome_sala", "8" + Localidade_Activity.uf);
                                            intent_troca.putExtra("teste_nome", "localidade");
                                            intent_troca.putExtra("titulo", salas_fixas[8]+" - "+Localidade_Activity.uf);
                                            activity.startActivity(intent_troca);
                                            activity.finish();

                                        }else {

                                            // Refused users stay on the list and see the
                                            // descricao_mulheres message in a snackbar on the
                                            // tapped view.
                                            SnackBar.SnackNull(context, v, context.getString(R.string.descricao_mulheres));
                            }

                        }else if (modelList.get(position).getNome_sala().equals(salas_fixas[9]+" - "+ Localidade_Activity.uf)) {

                                                             // Repeats the administrator lookup used for index 8,
                                                             // for the room at index 9.
                                                             Boolean verifica = false;

                            // verifica se o usuario é administrador
                            if (PreferencesUtil.recuperarPreference(context,"cont_adm") != null){

                                final int TOTAL_ADM = Integer.valueOf(PreferencesUtil.recuperarPreference(context,"cont_adm"));

                                for (int loop_p=0; loop_p < TOTAL_ADM; loop_p++) {

                                    // verificando se é o usuario
                                   if (PreferencesUtil.recuperarPreference(context,"id_cadastro").equals(
                                           PreferencesUtil.recuperarPreference(context,"adm_"+String.valueOf(loop_p)))) {

                                        verifica = true;
                                }
                            }
                        }

                            // Same gate as index 8, except that Sexo must be "1"; refused users
                            // see descricao_homens instead.
                            if ((Localidade_Activity.Sexo != null) && (Localidade_Activity.Sexo.equals("1") || (verifica))) {

                                Intent intent_troca = new Intent(context, Chat_Activity.class);
                                intent_troca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent_troca.putExtra("nome_sala", "9" + Localidade_Activity.uf);
                                intent_troca.putExtra("teste_nome", "localidade");
                                intent_troca.putExtra("titulo", salas_fixas[9]+" - "+Localidade_Activity.uf);
                                activity.startActivity(intent_troca);
                                activity.finish();

                            }else {

                                SnackBar.SnackNull(context, v, context.getString(R.string.descricao_homens));
                        }

                        }else if (modelList.get(position).getNome_sala().equals(salas_fixas[10]+" - "+ Localidade_Activity.uf)) {

                            // Indices 10 to 13 open their rooms with no restriction, in the same
                            // way as the earlier unrestricted rooms.
                            Intent intent_troca = new Intent(context, Chat_Activity.class);
                            intent_troca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent_troca.putExtra("nome_sala", "10" + Localidade_Activity.uf);
                            intent_troca.putExtra("teste_nome", "localidade");
                            intent_troca.putExtra("titulo", salas_fixas[10]+" - "+Localidade_Activity.uf);
                            activity.startActivity(intent_troca);
                            activity.finish();

                        }else if (modelList.get(position).getNome_sala().equals(salas_fixas[11]+" - "+ Localidade_Activity.uf)) {

                            Intent intent_troca = new Intent(context, Chat_Activity.class);
                            intent_troca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent_troca.putExtra("nome_sala", "11" + Localidade_Activity.uf);
                            intent_troca.putExtra("teste_nome", "localidade");
                            intent_troca.putExtra("titulo", salas_fixas[11]+" - "+Localidade_Activity.uf);
                            activity.startActivity(intent_troca);
                            activity.finish();

                        }else if (modelList.get(position).getNome_sala().equals(salas_fixas[12]+" - "+ Localidade_Activity.uf)) {

                            Intent intent_troca = new Intent(context, Chat_Activity.class);
                            intent_troca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent_troca.putExtra("nome_sala", "12" + Localidade_Activity.uf);
                            intent_troca.putExtra("teste_nome", "localidade");
                            intent_troca.putExtra("titulo", salas_fixas[12]+" - "+Localidade_Activity.uf);
                            activity.startActivity(intent_troca);
                            activity.finish();

                        }else if (modelList.get(position).getNome_sala().equals(salas_fixas[13]+" - "+ Localidade_Activity.uf)) {

                            Intent intent_troca = new Intent(context, Chat_Activity.class);
                            intent_troca.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent_troca.putExtra("nome_sala", "13" + Localidade_Activity.uf);
                            intent_troca.putExtra("teste_nome", "localidade");
                            intent_troca.putExtra("titulo", salas_fixas[13]+" - "+Localidade_Activity.uf);
                            activity.startActivity(intent_troca);
                            activity.finish();

                        }
                    }
                });

            // A failed animation is ignored, so the row still shows without the scale effect.
            try{

                    setAnimation(holder.itemView, position);

            } catch (Exception v){  }

            }
    }

    /**
     * Animates a row only the first time a position beyond every earlier one is bound, so
     * scrolling back up to rows already seen does not animate them again.
     */
    public void setAnimation(View viewToAnimate, int position)
    {
        // After rows 0 to 4 are bound, lastPosition is 4; binding row 2 again is skipped, while
        // row 5 animates and moves lastPosition to 5.
        if (position > lastPosition)
        {
            // Grows the row from zero to full size about its own centre point on both axes.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // Random duration from 0 to 999 ms, so rows appearing together pop in at different
            // speeds; a 0 draws straight at full size.
            scaleAnimation.setDuration(new Random().nextInt(1000));
            viewToAnimate.startAnimation(scaleAnimation);
            // Only moves forward, and removing items does not lower it, so positions at or below
            // the highest animated one are never animated again.
            lastPosition = position;
        }
    }


    @Override
    public int getItemCount() {

        // Returns 0 if modelList is null, which only happens if outside code sets the shared field
        // to null.
        return (modelList != null ? modelList.size() : 0);
    }

    /**
     * Returns the raw item at the position; an index outside the list throws from ArrayList.
     */
    public Object getItem(int position) {
        return modelList.get(position);
    }

    /**
     * Método para inserir itens na lista;
     */
    public void insertItem(Home item) {
        // Appends to the shared list, then reports the new last index, size minus one, so the
        // adapter animates just that one row.
        modelList.add(item);
        notifyItemInserted(getItemCount() - 1);

    }

    /**
     * pos must lie from 0 up to the current size; ArrayList throws otherwise, and this method does
     * not catch it.
     */
    public  void insertItemPosition(int pos, Home item) {
        // Rows from pos onward shift down by one, and notifyItemInserted(pos) lets RecyclerView
        // move them rather than rebind them all.
        modelList.add(pos, item);
        notifyItemInserted(pos);

    }

    /**
     * Método para remover itens na lista
     */
    public void removerItem(int posicao) {

        // An invalid index is swallowed, so the list and the adapter both stay as they were.
        try{

            // Removing first and then notifying keeps getItemCount consistent with the list when
            // RecyclerView reacts.
            modelList.remove(posicao);
            notifyItemRemoved(posicao);
            // Rows after the removed one are rebound, so their click handlers pick up their new
            // positions in the list.
            notifyItemRangeChanged(posicao, modelList.size());

        } catch (Exception e){    }

    }
}
