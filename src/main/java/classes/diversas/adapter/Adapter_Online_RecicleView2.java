/*
 * RecyclerView adapter that lists online users, held as Bloqueados rows, mixed with native ad
 * rows, and lets the user open a user's profile, chat or media screen or block them.
 * getItemViewType picks the layout from each row's type, and onBindViewHolder either loads an ad
 * or fills a user card and wires its click, popup and photo listeners. The blocking actions post
 * to the server through Volley and remove the row on an "ok" reply. InicioDialog and FimDialogOK
 * share the pDialog and dialogAtivo state to show and hide a progress dialog around each request.
 * modelList is static, so every instance of the adapter and outside code see the same list.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Carrega_Imagens;
import br.beldabex.Carrega_Videos;
import br.beldabex.CustomApplication;
import br.beldabex.Dialog_Enviar_Mensagem;
import br.beldabex.Online_Activity;
import br.beldabex.R;

import classes.diversas.holders.Holder_Online;
import classes.diversas.model.Bloqueados;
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

import dmax.dialog.SpotsDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_Online_RecicleView2  extends RecyclerView.Adapter<Holder_Online> {
    /**
     * Tag for the ad video log lines written in onBindViewHolder.
     */
    private static String LOG_TAG = "ADS VIDEO";
    /**
     * Row type value that marks an ad row; every other value is shown as a user card.
     */
    public static final int TYPE_ANUNCIO = 2;
    public static final int TYPE_ONLINE = 1;
    /**
     * Highest position already animated by setAnimation; -1 lets position 0 animate on the first
     * bind.
     */
    private int lastPosition = -1;
    /**
     * Video controller of the ad view bound most recently; the ad listener reads it when an ad
     * loads.
     */
    VideoController mVideoController;
    /**
     * Static reference to the ad view of the ad row bound most recently, replaced on each ad bind.
     */
    public static NativeExpressAdView adView_1_Online;

    /**
     * Progress dialog created in InicioDialog and dismissed in FimDialogOK.
     */
    private SpotsDialog pDialog;
    /**
     * Volatile because it is written by the calling thread and read inside runnables that run
     * later on the UI thread; it stops a dialog from being shown after FimDialogOK has already
     * run.
     */
    private volatile boolean dialogAtivo;
    /**
     * Raw body of the last server reply, overwritten by each block request.
     */
    String retorno;
    public static int color;
    /**
     * Static list shared by all instances; each new adapter replaces it with an empty list, so
     * rows added through an older instance are lost.
     */
    public static ArrayList<Bloqueados> modelList;
    Context context;
    AppCompatActivity activity;
    private ImageLoader imageLoader;
    /**
     * Static, so each Bloquear or Bloquear_Todas call replaces the request built by the one
     * before.
     */
    static StringRequest postRequest4;


    /**
     * Stores the contexts and image loader and starts with an empty shared list; the caller adds
     * rows through insertItem or insertItemPosition.
     */
    public Adapter_Online_RecicleView2(Context context, AppCompatActivity activity, ImageLoader imageLoader) {
        this.context = context;
        this.modelList = new ArrayList<>(0);
        this.activity = activity;
        this.imageLoader =imageLoader;
        // Lifts the StrictMode thread policy on the calling thread, so network or disk work on it
        // no longer triggers StrictMode penalties.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Asks the runtime for a garbage collection; it is only a hint, and any exception is
        // ignored.
        try {
            System.gc();
        }catch (Exception ignored){

        }
        try {
            Runtime.getRuntime().gc();
        }catch (Exception ignored){

        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = TYPE_ONLINE;
        // Any type other than TYPE_ANUNCIO, including 0 or an unknown value, falls back to a user
        // card.
        if ((modelList.get(position).getType() != TYPE_ANUNCIO)){
            viewType = TYPE_ONLINE;
        }else{
            viewType = TYPE_ANUNCIO;
        }
        return viewType;
    }



    @Override @NonNull
    public Holder_Online onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = null;

        // The layout chosen here must match the row type, because onBindViewHolder reads ad fields
        // for TYPE_ANUNCIO rows and user-card fields for all others.
        if(viewType == TYPE_ANUNCIO){

            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lista_anuncio_nativo, parent ,false );

        }else{
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lista_online, parent, false);
        }

        return new Holder_Online(itemView);
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull final Holder_Online holder, final int position) {

        // Ad rows and user rows are bound by separate branches; the ad branch never reads user
        // fields.
        if (modelList.get(position).getType() == TYPE_ANUNCIO) {
            try {
                // Gerar Banner has ads Online.
                adView_1_Online = holder.mAdView;

                // A new ad request is sent each time the row is bound, so scrolling an ad row back
                // into view loads a new ad.
                AdRequest adRequest = new AdRequest.Builder().build();
                adView_1_Online.loadAd(adRequest);


                // Video ads start with their sound muted.
                adView_1_Online.setVideoOptions(new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build());

                // The VideoController can be used to get lifecycle events and info about an ad's video
                // asset. One will always be returned by getVideoController, even if the ad has no video
                // asset.
                mVideoController = adView_1_Online.getVideoController();
                mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        Log.d(LOG_TAG, "Video playback is finished.");
                        super.onVideoEnd();
                    }
                });

                // Logs whether the loaded ad carries video, using the controller taken from the
                // same ad view just above.
                adView_1_Online.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mVideoController.hasVideoContent()) {
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");

                        } else {
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");

                        }
                    }
                });

                // Shows the ad view once an ad arrives and logs the other ad events with their
                // error code where one is given.
                adView_1_Online.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("adView_1","onAdLoaded()");
                        holder.mAdView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode){
                        Log.e("adView_1","onAdFailedToLoad("+errorCode+")");
                    }

                    @Override
                    public void onAdOpened(){
                        Log.e("adView_1","onAdOpened()");
                    }

                    @Override
                    public void onAdClosed(){
                        Log.e("adView_1","onAdClosed()");
                    }

                    @Override
                    public void onAdLeftApplication(){
                        Log.e("adView_1","onAdLeftApplication()");
                    }

                });

            } catch (Exception ignored) {}

        }else{

            holder.txtNick.setText(modelList.get(position).getNick());

            // Age text is the value from Diversas.idaddeString followed by the localized years
            // word; if the birth date can't be parsed, idade stays null and the age field shows
            // empty.
            String idade = null;
            try {
                idade = String.valueOf(Diversas.idaddeString(modelList.get(position).getData_nas()))+" "+context.getString(R.string.anos);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.txtIdade.setText(idade);
            // Gender code "1", "2" or "3" picks the male, female or question-mark icon; any other
            // code sets nothing, so the icon already in the holder stays.
            switch (modelList.get(position).getSexo()) {
                case "1":
                    holder.imgSexo.setImageDrawable(context.getResources().getDrawable(R.mipmap.icone_masculino));
                    break;
                case "2":
                    holder.imgSexo.setImageDrawable(context.getResources().getDrawable(R.mipmap.icone_feminino));
                    break;
                case "3":
                    holder.imgSexo.setImageDrawable(context.getResources().getDrawable(R.mipmap.icone_interrogacao));
                    break;
            }
            // Same codes for the interest icon, with "3" giving the icon for both.
            switch (modelList.get(position).getInteresse()) {
                case "1":
                    holder.imgInteresse.setImageDrawable(context.getResources().getDrawable(R.mipmap.icone_masculino));
                    break;
                case "2":
                    holder.imgInteresse.setImageDrawable(context.getResources().getDrawable(R.mipmap.icone_feminino));
                    break;
                case "3":
                    holder.imgInteresse.setImageDrawable(context.getResources().getDrawable(R.mipmap.icone_ambos));
                    break;
            }
            // Converts the row's date from yyyy-MM-dd HH:mm:ss to dd-MM-yyyy HH:mm:ss, keeping the
            // time part as it is; the stored date must be in the input form, or parse leaves date
            // null before format is called.
            String inputDate = modelList.get(position).getData();
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                date = inputDateFormat.parse(inputDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String newDate =  outputDateFormat.format(date);
            holder.txtData.setText(newDate);

            // A link other than the fixed default picture address is treated as a real photo to
            // download; the default address gets a round initial instead.
            if (!modelList.get(position).getLink().equals("http://app-server.example/app/imagens_perfil/perfil.jpg")){

                holder.imgFoto.setVisibility(View.VISIBLE);
                holder.imgNick.setVisibility(View.GONE);

                // The progress bar is shown while the loader fetches the photo and hidden on
                // success, failure or cancel; loader errors, out-of-memory included, are ignored.
                try {
                    // Recebe a imagem de perfil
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

                } catch (Exception | OutOfMemoryError ignored) { }

            }else{

                // Hides the photo view but keeps its space (INVISIBLE), while the initial drawable
                // sits in imgNick.
                holder.pg_bar.setVisibility(View.GONE);
                holder.imgFoto.setVisibility(View.INVISIBLE);

                try {
                    // Uses the first character of the trimmed nick; an empty nick throws here, the
                    // catch drops it, and imgNick is left unchanged.
                    String first = modelList.get(position).getNick().trim().toString().substring(0, 1);
                    // Draws a round white bold upper-case letter, size 60, on a color that
                    // Diversas.RetornaCor returns for the user's id.
                    TextDrawable drawable = TextDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT)
                            .fontSize(60)
                            .bold()
                            .toUpperCase()
                            .endConfig()
                            .buildRound(first, Diversas.RetornaCor(context, modelList.get(position).getId()));
                    holder.imgNick.setImageDrawable(drawable);
                    holder.imgNick.setVisibility(View.VISIBLE);
                } catch (Exception | OutOfMemoryError ignored) { }
            }

            // Listeners capture the position given at bind time, so they read modelList at that
            // index when clicked.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Room ids "7" or "7" plus the UF suffix open Carrega_Imagens, "18" or "18"
                    // plus UF open Carrega_Videos, and any other room opens
                    // Dialog_Enviar_Mensagem.
                    if (Online_Activity.ID_SALA.equals("7") || Online_Activity.ID_SALA.equals("7"+Online_Activity.UF)){
                        // A profile whose status is "exc" gets the deactivated-account toast and
                        // no navigation.
                        if (modelList.get(position).getStatus_Perfil().equals("exc")){

                            Toast.makeText(context, context.getString(R.string.conta_desativada), Toast.LENGTH_SHORT).show();

                        }else{
                            // Passes the trimmed photo link, nick, id, reservado value and fcm
                            // target, then finishes this activity so the new screen takes its
                            // place.
                            Intent intent = new Intent(activity, Carrega_Imagens.class);
                            intent.putExtra("activity", "chat_reservado");
                            intent.putExtra("foto", modelList.get(position).getLink().trim());
                            intent.putExtra("nick", modelList.get(position).getNick().trim());
                            intent.putExtra("id", modelList.get(position).getId().trim());
                            intent.putExtra("reservado", modelList.get(position).getReser().trim());
                            intent.putExtra("fcm_destino", modelList.get(position).getFcm().trim());
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }else{
                        if (Online_Activity.ID_SALA.equals("18") || Online_Activity.ID_SALA.equals("18"+Online_Activity.UF)){
                            if (modelList.get(position).getStatus_Perfil().equals("exc")){
                                Toast.makeText(context, context.getString(R.string.conta_desativada), Toast.LENGTH_SHORT).show();

                            }else{
                                Intent intent = new Intent(activity,Carrega_Videos.class);
                                intent.putExtra("activity", "chat_reservado");
                                intent.putExtra("foto", modelList.get(position).getLink().trim());
                                intent.putExtra("nick", modelList.get(position).getNick().trim());
                                intent.putExtra("id", modelList.get(position).getId().trim());
                                intent.putExtra("reservado", modelList.get(position).getReser().trim());
                                intent.putExtra("fcm_destino", modelList.get(position).getFcm().trim());
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        }else{
                            // The message dialog is also sent the profile status, because this
                            // branch doesn't check for "exc" itself.
                            Intent intent = new Intent(activity, Dialog_Enviar_Mensagem.class);
                            intent.putExtra("foto", modelList.get(position).getLink().trim());
                            intent.putExtra("nick", modelList.get(position).getNick().trim());
                            intent.putExtra("id", modelList.get(position).getId().trim());
                            intent.putExtra("status_perfil", modelList.get(position).getStatus_Perfil().trim());
                            intent.putExtra("reservado", modelList.get(position).getReser().trim());
                            intent.putExtra("fcm_destino", modelList.get(position).getFcm().trim());
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                }
            });

            // Decides whether the block button and room label show: the logged-in user counts as a
            // moderator if their id_cadastro matches one of the stored ids adm_0 to
            // adm_(cont_adm-1).
            Boolean moderador = false;
            if (PreferencesUtil.recuperarPreference(activity,"cont_adm") != null){
                // cont_adm must hold a decimal integer; Integer.valueOf throws on any other text.
                int cont_adm = Integer.valueOf(PreferencesUtil.recuperarPreference(activity,"cont_adm"));
                // Once a match is found, moderador stays true for the rest of the loop, and each
                // later iteration sets the visibility again, so the last iteration decides.
                // Example: with cont_adm 2 and the user equal to adm_0, a row whose id equals
                // adm_1 is set VISIBLE at i=0 and GONE at i=1.
                for(int i=0;i<cont_adm;i++){
                    if (PreferencesUtil.recuperarPreference(activity,"id_cadastro").equals(PreferencesUtil.recuperarPreference(activity,"adm_"+String.valueOf(i)))){
                        moderador = true;
                    }
                    // When the user is not a moderator, this loop never sets these views, so their
                    // visibility stays as it already was.
                    if (moderador){
                        if (modelList.get(position).getId().trim().equals(PreferencesUtil.recuperarPreference(activity,"id_cadastro").trim()) || modelList.get(position).getId().trim().equals(PreferencesUtil.recuperarPreference(activity,"adm_"+String.valueOf(i)))){
                            holder.bt_bloquear.setVisibility(View.GONE);
                            holder.txtSala.setVisibility(View.GONE);
                        }else{
                            holder.bt_bloquear.setVisibility(View.VISIBLE);
                            holder.txtSala.setVisibility(View.VISIBLE);
                        }
                    }
                }

               // Second pass hides the block button and room label on the user's own row and on
               // any admin's row, whatever the first loop set.
               for(int i=0;i<cont_adm;i++){
                   if (modelList.get(position).getId().trim().equals(PreferencesUtil.recuperarPreference(activity,"id_cadastro").trim()) || modelList.get(position).getId().trim().equals(PreferencesUtil.recuperarPreference(activity,"adm_"+String.valueOf(i)))){
                       holder.bt_bloquear.setVisibility(View.GONE);
                       holder.txtSala.setVisibility(View.GONE);
                   }
               }
            }

            holder.bt_bloquear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the block popup anchored on the button each time it is tapped.
                    PopupMenu popup = new PopupMenu(activity , holder.bt_bloquear);
                    popup.getMenuInflater().inflate(R.menu.menu_popup_bloquear,popup.getMenu());

                    // The room-blocking menu entry is visible only when tipo_adm is exactly "1"; a
                    // missing value or any other value hides it.
                    if (PreferencesUtil.recuperarPreference(activity,"tipo_adm") != null) {
                        if (PreferencesUtil.recuperarPreference(activity, "tipo_adm").equals("1")) {
                            popup.getMenu().findItem(R.id.menu_bloquear_salas).setVisible(true);
                        } else {
                            popup.getMenu().findItem(R.id.menu_bloquear_salas).setVisible(false);
                        }
                    }else{
                        popup.getMenu().findItem(R.id.menu_bloquear_salas).setVisible(false);
                    }

                    // Força a exibição dos ícones do menu via reflexão
                    try{
                        // Looks up PopupMenu's private mPopup field and calls
                        // setForceShowIcon(true) on the helper it holds so menu icons are drawn;
                        // if the field or method isn't found, the stack trace is printed and the
                        // menu shows without icons.
                        Field[] fields = popup.getClass().getDeclaredFields();
                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);
                                Object menuPopupHelper = field.get(popup);
                                Class<?> classPopupHelper = Class.forName(menuPopupHelper
                                        .getClass().getName());
                                Method setForceIcons = classPopupHelper.getMethod(
                                        "setForceShowIcon", boolean.class);
                                setForceIcons.invoke(menuPopupHelper, true);
                                break;
                            }
                        }
                    }catch(Exception e){e.printStackTrace();}

                    // The item listener is set after show, which is enough because item clicks
                    // only come after the menu is on screen.
                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Each entry passes "1", "2" or "3" as the dias value; the bloquear_N
                            // entries call Bloquear, which also sends the room, and the
                            // bloquear_todas_N entries call Bloquear_Todas, which doesn't.
                            switch (item.getItemId()) {

                                case R.id.bloquear_1:
                                    try {
                                        Bloquear(view,position,"1");
                                    } catch (Exception ignored) {
                                    }
                                    break;

                                case R.id.bloquear_2:
                                    try {
                                        Bloquear(view,position,"2");
                                    } catch (Exception ignored) {
                                    }
                                    break;

                                case R.id.bloquear_3:
                                    try {
                                        Bloquear(view,position,"3");
                                    } catch (Exception ignored) {
                                    }
                                    break;

                                case R.id.bloquear_todas_1:
                                    try {
                                        Bloquear_Todas(view,position,"1");
                                    } catch (Exception ignored) {
                                    }
                                    break;

                                case R.id.bloquear_todas_2:
                                    try {
                                        Bloquear_Todas(view,position,"2");
                                    } catch (Exception ignored) {
                                    }
                                    break;

                                case R.id.bloquear_todas_3:
                                    try {
                                        Bloquear_Todas(view,position,"3");
                                    } catch (Exception ignored) {
                                    }
                                    break;
                            }
                            return true;
                        }
                    });

                }
            });

            // Tapping the photo or the initial opens the same info dialog with the row's fields,
            // link and nick trimmed.
            holder.imgFoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CarregarInfo(activity, context,
                            modelList.get(position).getId(),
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

            holder.imgNick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CarregarInfo(activity, context,
                            modelList.get(position).getId(),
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

            try {
                // Animation failures are ignored, so a row is still shown if its animation can't
                // start.
                setAnimation(holder.itemView, position);
            }catch (Exception ignored){}
        }
    }

    /**
     * Animates a row only when its position is beyond every position animated before, so scrolling
     * back up doesn't replay it; positions 0, 1, 2 animate once each, and rebinding position 1
     * later does nothing.
     */
    public void setAnimation(View viewToAnimate, int position){

            // Se a posição atual for maior que a última visivel,
            // userá o efeito na view.
            if (position > lastPosition) {
                // Scales the view from nothing to full size around its own center, on both axes.
                ScaleAnimation anim = new ScaleAnimation(
                        0.0f, 1.0f, 0.0f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);

                // A fresh Random each call gives a duration from 0 to 999 ms, so rows appear at
                // staggered speeds and one may show at once.
                anim.setDuration(new Random().nextInt(1000));//to make duration random number between [0,1000)
                viewToAnimate.startAnimation(anim);
                lastPosition = position;
            }
    }

    /**
     * Builds the age text, left empty if the birth date can't be parsed, and opens AlertaDialog's
     * reservado info dialog tagged "online"; any failure while opening it, out-of-memory included,
     * is dropped.
     */
    private void CarregarInfo(AppCompatActivity activity, Context context, String id, String link, String nick, String data_nas, String sexo, String interesse, String btn_STD, String Status_Perfil, String reser, String fcm){

                String idade = "";
                try {
                    idade = String.valueOf(Diversas.idaddeString(data_nas))+" "+context.getString(R.string.anos);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    new AlertaDialog().AlertaInfo_Reservado(activity, context, id, link, nick, idade, sexo, interesse, btn_STD, Status_Perfil, reser, "online", fcm);

                }catch (Exception | OutOfMemoryError ignored){

                }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (modelList != null) ? modelList.size() : 0;
    }

    /**
     * Returns the raw row; it throws if the position is out of range.
     */
    public Object getItem(int position) {
        return modelList.get(position);
    }

    /**
     * Appends and notifies the new last index; a list of 3 becomes 4 and index 3 is reported.
     */
    public void insertItem(Bloqueados model) {
        modelList.add(model);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * The position must be from 0 to size; rows after it shift down by one.
     */
    public void insertItemPosition(int position, Bloqueados model) {
        modelList.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Removes a row and rebinds every row after it, so their click listeners capture their new
     * positions; an invalid index, such as -1, is swallowed and the list stays unchanged.
     */
    public void removerItem(int position) {
        try {
            modelList.remove(position);
            notifyItemRemoved(position);
            // Uses the new list size as the item count; this reaches at least to the end of the
            // list, so every shifted row is rebound.
            notifyItemRangeChanged(position, modelList.size());
        } catch (Exception | OutOfMemoryError ignored) {
        }

    }


    /**
     * Sends a request to block the user at this position in the current room for the given dias
     * value; the progress dialog is opened before the request and closed in both the success and
     * error callbacks.
     */
    public void Bloquear(final View v, final int positcao, final String dias){

        // The target row is captured now so that the reply can find it again by identity, even if
        // rows before it were added or removed while the request was running.
        final Bloqueados alvo = modelList.get(positcao);
        InicioDialog();

        postRequest4 = new StringRequest(Request.Method.POST, "https://app-server.example/app/bloquear_111.php",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply must be a JSON object whose "resposta" field is "ok" (spaces
                        // trimmed); any other reply, or a body that isn't valid JSON, leaves id
                        // null or different and shows the system error snackbar.
                        retorno = response;
                        FimDialogOK();

                        String id = null;
                        try {
                            JSONObject json = new JSONObject(retorno);
                            id = json.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (id != null && id.trim().equals("ok")) {
                            // UI feedback and row removal happen only while
                            // Online_Activity.instance is set.
                            if (Online_Activity.instance != null) {
                                try {
                                    SnackBar.SnackNull(context, v, context.getString(R.string.usuario_bloqueado));
                                } catch (Exception ignored){
                                }
                                // indexOf returns -1 when the row is gone by then, and removerItem
                                // then drops the failure without removing anything.
                                removerItem(modelList.indexOf(alvo));
                            }
                        } else {
                            if (Online_Activity.instance != null) {
                                try {
                                    SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                                } catch (Exception ignored){
                                }

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            // A network or HTTP failure closes the dialog and shows the server error toast; the
            // row is kept.
            @Override
            public void onErrorResponse(VolleyError error) {
                FimDialogOK();

                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();

                params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                params.put("id_destino", modelList.get(positcao).getId().trim());
                params.put("fcm_destino", modelList.get(positcao).getFcm());
                // The room sent as id_sala is the stored nome_sala preference, not
                // Online_Activity.ID_SALA.
                params.put("id_sala", PreferencesUtil.recuperarPreference(context, "nome_sala").trim());
                params.put("dias", dias);

                return params;
            }
        };

        // The request is queued under the "Volley_online" tag, and only while
        // Online_Activity.instance is set; otherwise nothing is sent, but the progress dialog
        // opened above is still on its way.
        if (Online_Activity.instance != null) {
            if (!postRequest4.isCanceled()) {
                CustomApplication.getInstance().addToRequestQueue(postRequest4, "Volley_online");
            }
        }
    }

    /**
     * Works like Bloquear but posts to the block-everywhere endpoint and sends no room id.
     */
    public void Bloquear_Todas(final View v, final int positcao, final String dias){

        InicioDialog();

        postRequest4 = new StringRequest(Request.Method.POST, "https://app-server.example/app/bloquear_todas_111.php",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        retorno = response;
                        FimDialogOK();

                        String id = null;
                        try {
                            JSONObject json = new JSONObject(retorno);
                            id = json.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (id != null && id.trim().equals("ok")) {
                            if (Online_Activity.instance != null) {
                                try {
                                    SnackBar.SnackNull(context, v, context.getString(R.string.usuario_bloqueado));
                                } catch (Exception ignored){
                                }
                                // Removes the row by its original index, not by identity, so this
                                // uses whatever row sits at positcao when the reply arrives.
                                removerItem(positcao);
                            }
                        } else {
                            if (Online_Activity.instance != null) {
                                try {
                                    SnackBar.SnackNull(context, v, context.getString(R.string.erroSistema));
                                } catch (Exception ignored){
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FimDialogOK();

                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();

                // Like Bloquear, these values are read when Volley builds the body, from the row
                // found at positcao then.
                params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                params.put("id_destino", modelList.get(positcao).getId().trim());
                params.put("fcm_destino", modelList.get(positcao).getFcm());
                params.put("dias", dias);

                return params;
            }
        };

        if (Online_Activity.instance != null) {
            if (!postRequest4.isCanceled()) {
                CustomApplication.getInstance().addToRequestQueue(postRequest4, "Volley_online");
            }
        }
    }



    /**
     * Sets dialogAtivo first, then starts a thread that only hands the work to the UI thread; if
     * FimDialogOK clears the flag before that runnable runs, no dialog is shown.
     */
    public void InicioDialog(){
        dialogAtivo = true;
        new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // acoes do metodo runOnUiThread
                        if (Online_Activity.instance != null && dialogAtivo) {
                            try {
                                // A new dialog is created on every call, replacing the reference
                                // to any earlier one; FimDialogOK can dismiss only the latest.
                                pDialog = new SpotsDialog(activity, R.style.Custom);
                                pDialog.setCancelable(true);
                                if (!pDialog.isShowing()) {
                                    pDialog.show();
                                }
                            } catch (Exception | OutOfMemoryError ignored) {

                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Clears dialogAtivo at once so a pending show is skipped, then dismisses the current dialog
     * on the UI thread; if none was ever created, the null access is caught and ignored.
     */
    public void FimDialogOK(){
        dialogAtivo = false;
        new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // acoes do metodo runOnUiThread
                        if (Online_Activity.instance != null) {
                            try {
                                if (pDialog.isShowing()) {
                                    pDialog.dismiss();
                                }
                            } catch (Exception | OutOfMemoryError ignored) {

                            }
                        }
                    }
                });
            }
        }).start();

    }


}
