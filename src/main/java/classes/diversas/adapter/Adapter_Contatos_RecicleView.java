/*
 * Shows a mixed list of contacts and native ad rows in a RecyclerView, choosing each row's layout
 * from the item's type. Contact rows show the nick, status, a photo or a round letter avatar, and
 * online or last-seen text. Each contact row also has a popup menu to delete the contact or to
 * block or unblock chat, voice and video. Menu actions send POST requests through the Volley queue
 * held by CustomApplication. On an "ok" reply they update the static modelList and show a
 * snackbar. A single SpotsDialog is opened by InicioDialog before each request and closed by
 * FimDialogOK when the reply or error arrives.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Configuracoes_Activity;
import br.beldabex.Contatos_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.R;

import classes.diversas.holders.Holder_Contatos;
import classes.diversas.model.Contatos;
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

/**
 * Binds Contatos items to Holder_Contatos views. Ad rows and contact rows share one holder class,
 * and each row type uses only the holder fields that its own layout provides.
 */
public class Adapter_Contatos_RecicleView extends RecyclerView.Adapter<Holder_Contatos> {

    AppCompatActivity activity;

    /**
     * Static and public, so every adapter instance and any other class read the same list. Each
     * constructor call replaces it with a new empty list, which drops the items a previous adapter
     * held.
     */
    public static ArrayList<Contatos> modelList;
    private ImageLoader imageLoader;
    /**
     * Highest position animated so far. Starting at -1 lets the first bind, at position 0,
     * animate.
     */
    private int lastPosition = -1;

    Context context;

    /**
     * Row type codes compared with Contatos.getType(). Any type value other than TYPE_ANUNCIO is
     * treated as a contact row.
     */
    public static final int TYPE_CONTATO = 1;
    public static final int TYPE_ANUNCIO = 2;
    /**
     * One progress dialog shared by all requests; InicioDialog creates it and FimDialogOK
     * dismisses it and clears the field.
     */
    private SpotsDialog pDialog;
    String retorno;
    static StringRequest postRequest4;

    /**
     * Static reference to the ad view of the most recently bound ad row; each ad bind overwrites
     * it.
     */
    public static NativeExpressAdView adView_1_Contatos;

    private static String LOG_TAG= "ADS VIDEO";
    /**
     * Controller of the last bound ad view; the ad listeners read this field when an ad finishes
     * loading.
     */
    VideoController mVideoController;

    /**
     * Keeps the context, activity and image loader used later while binding rows and building
     * dialogs, and starts with an empty shared model list.
     */
    public Adapter_Contatos_RecicleView(Context context, AppCompatActivity activity, ImageLoader imageLoader) {
        this.context = context;
        modelList = new ArrayList<>(0);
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
    public int getItemViewType(int position) {
        // Collapses every type to one of the two codes; for example, an item with type 0 or 3 is
        // shown as TYPE_CONTATO.
        return (modelList.get(position).getType() != TYPE_ANUNCIO) ? TYPE_CONTATO : TYPE_ANUNCIO;
    }

    @NonNull
    @Override
    public Holder_Contatos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Ad rows inflate the native ad layout and all other rows inflate the contact layout. Both
        // are wrapped in the same holder type, so the holder must tolerate either layout.
        if (viewType == TYPE_ANUNCIO) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lista_anuncio_nativo, parent, false);

            return new Holder_Contatos(itemView);

        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lista_contatos, parent, false);

            return new Holder_Contatos(itemView);
        }
    }

    @SuppressLint({"RecyclerView", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull final Holder_Contatos holder, final int position) {

        // Ads
        if (modelList.get(position).getType() == TYPE_ANUNCIO) {
            try {
                // The bound holder's ad view becomes the static adView_1_Contatos, replacing any
                // earlier one.
                adView_1_Contatos = holder.mAdView;

                // Carrega o banner
                AdRequest adRequest = new AdRequest.Builder().build();
                // A new ad request is made on every bind of an ad row, so scrolling an ad row back
                // into view requests a fresh ad.
                adView_1_Contatos.loadAd(adRequest);

                // Video ads start muted.
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();

                adView_1_Contatos.setVideoOptions(videoOptions);

                // The controller is stored in a field, so the onAdLoaded callbacks check the video
                // state of whichever ad row was bound last.
                mVideoController = adView_1_Contatos.getVideoController();
                mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        Log.d(LOG_TAG, "Video playback is finished.");
                        super.onVideoEnd();
                    }
                });

                adView_1_Contatos.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                        if (mVideoController.hasVideoContent()) {
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                        } else {
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                        }
                    }
                });

                // Makes the ad view visible only after an ad has loaded. The other callbacks only
                // log, so on a failed load the view keeps the visibility its layout gave it.
                adView_1_Contatos.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        Log.e("adView_1", "onAdLoaded()");
                        holder.mAdView.setVisibility(View.VISIBLE);
                        if (mVideoController.hasVideoContent()) {
                            Log.d(LOG_TAG, "Received an ad that contains a video asset.");
                        } else {
                            Log.d(LOG_TAG, "Received an ad that does not contain a video asset.");
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode){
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
            } catch (Exception e) {
            }
        }

        // Manda para lista Contatos
        else {
            // Visibility is reset on every bind because holders are recycled and may still carry
            // the state of a different contact.
            holder.imgOnline.setVisibility(View.VISIBLE);
            holder.linear.setVisibility(View.GONE);
            holder.linearbt1.setVisibility(View.INVISIBLE);
            holder.bt_menu.setVisibility(View.VISIBLE);

            // Status and date are cleared first because they are set only on some paths below:
            // status only when non-blank, date only when the online flag is non-null.
            holder.txtStatus.setText("");
            holder.txtData.setText("");
            holder.txtNick.setText(modelList.get(position).getNick());
            try {
                // A null status or one made only of spaces leaves the text empty; for example, "
                // " trims to length 0 and is skipped.
                if (modelList.get(position).getStatus() != null) {
                    if(modelList.get(position).getStatus().trim().length() > 0)
                    {
                        holder.txtStatus.setText(modelList.get(position).getStatus());
                    }
                }
            }catch (Exception e){}

            // O link da foto nao é o default ?
            if (!modelList.get(position).getLink().equals("http://chatapp.example/app/imagens_perfil/perfil.jpg")) {
                // Habilita a imagem do perfil
                holder.imgFoto.setVisibility(View.VISIBLE);
                // Esconde o Nick
                holder.imgNick.setVisibility(View.GONE);
                // A custom photo is loaded by the image loader into imgFoto. The progress bar is
                // shown when loading starts and hidden on failure, completion or cancel.
                // OutOfMemoryError is caught as well, so a failed decode only leaves the photo
                // unset.
                try {
                    // Carrega a foto do destinatario, e poem na imgFoto
                    imageLoader.displayImage(modelList.get(position).getLink(), holder.imgFoto, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            holder.pg_bar.setVisibility(View.VISIBLE); // progress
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

                } catch (OutOfMemoryError e) {
                } catch (Exception e) {
                }
            } else {
                // O link é o default do sistema, esconder a imagem do perfil pois nao existe
                holder.pg_bar.setVisibility(View.GONE);
                // INVISIBLE keeps the photo's space in the layout while the letter avatar is shown
                // in imgNick.
                holder.imgFoto.setVisibility(View.INVISIBLE);
                // Cria o Icone
                try {
                    // Takes the first character of the trimmed nick; for example, " ana " gives
                    // "a", which the toUpperCase option renders as "A". An empty nick makes
                    // substring throw, and the catch leaves imgNick unchanged.
                    String ponta = modelList.get(position).getNick().trim().toString();
                    ponta = ponta.substring(0, 1);

                    // The circle's color comes from Diversas.RetornaCor for the contact id, so a
                    // contact's avatar color depends on the id rather than on the row position.
                    TextDrawable drawable2 = TextDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT)
                            .fontSize(60)
                            .bold()
                            .toUpperCase()
                            .endConfig()
                            .buildRound(ponta, Diversas.RetornaCor(context, modelList.get(position).getId_Contato()));

                    holder.imgNick.setImageDrawable(drawable2);
                    holder.imgNick.setVisibility(View.VISIBLE);
                } catch (Exception e) {}
            }

            try {
                // A null online flag sets neither the icon nor the date, so imgOnline keeps
                // whatever drawable the recycled holder had.
                if (modelList.get(position).getOnline() != null) {
                    // Only the exact text "on" counts as online; any other non-null value shows
                    // the offline icon and the last-seen time.
                    if (modelList.get(position).getOnline().equals("on")) {
                        holder.imgOnline.setImageDrawable(ContextCompat.getDrawable(context, android.R.drawable.presence_online));
                        holder.txtData.setText("Online");
                    } else {

                        holder.imgOnline.setImageDrawable(ContextCompat.getDrawable(context, android.R.drawable.presence_offline));

                        String data_online = modelList.get(position).getData_Online();

                        // Parses the stored timestamp in year-month-day order. If parsing fails,
                        // formatedDate stays null and the raw text is shown unchanged.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date formatedDate = null;
                        try {
                            formatedDate = sdf.parse(data_online);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The same formatter is switched to a day-month-year pattern, so the
                        // parsed moment is printed again with the date fields reordered and the
                        // same time.
                        sdf.applyPattern("dd-MM-yyyy HH:mm:ss");

                        data_online = formatedDate != null ? sdf.format(formatedDate) : data_online;

                        holder.txtData.setText(data_online);
                    }
                }

            } catch (Exception e) {
            }

            // The popup is rebuilt on every click, so its item visibility and labels always
            // reflect the current preferences and model fields.
            holder.bt_menu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {

                    // Anchors the popup to the row's menu button.
                    PopupMenu popup = new PopupMenu(activity, holder.bt_menu);

                    //Inflando um menu, ja criado no XML.
                    popup.getMenuInflater().inflate(R.menu.menu_popup_contatos, popup.getMenu());

                    // For each of chat, video and voice, the block item is visible when its
                    // preference is missing or holds its own key as value. Any other stored value
                    // hides the item.
                    if (PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_reservado) != null) {
                        if ((PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_reservado).equals(Configuracoes_Activity.ativa_reservado))) {
                            popup.getMenu().findItem(R.id.bloquear_chat).setVisible(true);
                        } else {
                            popup.getMenu().findItem(R.id.bloquear_chat).setVisible(false);
                        }
                    } else {
                        popup.getMenu().findItem(R.id.bloquear_chat).setVisible(true);
                    }

                    if (PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_video) != null) {
                        if ((PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_video).equals(Configuracoes_Activity.ativa_chamada_video))) {
                            popup.getMenu().findItem(R.id.bloquear_video).setVisible(true);
                        } else {
                            popup.getMenu().findItem(R.id.bloquear_video).setVisible(false);
                        }
                    } else {
                        popup.getMenu().findItem(R.id.bloquear_video).setVisible(true);
                    }

                    if (PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_voz) != null) {
                        if ((PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_voz).equals(Configuracoes_Activity.ativa_chamada_voz))) {
                            popup.getMenu().findItem(R.id.bloquear_voz).setVisible(true);
                        } else {
                            popup.getMenu().findItem(R.id.bloquear_voz).setVisible(false);
                        }
                    } else {
                        popup.getMenu().findItem(R.id.bloquear_voz).setVisible(true);
                    }


                    try {
                        // The chat item shows the unblock label and open-lock icon when
                        // getBloqueado_Chat equals the contact id; otherwise it shows the block
                        // label and closed-lock icon. A null field leaves the item as inflated.
                        // The icon chosen here is what the click handler later compares to decide
                        // the action.
                        if (modelList.get(position).getBloqueado_Chat() != null) {
                            if (modelList.get(position).getBloqueado_Chat().equals(modelList.get(position).getId_Contato()))
                            {
                                popup.getMenu().findItem(R.id.bloquear_chat).setTitle(context.getString(R.string.desbloquear_chat));
                                popup.getMenu().findItem(R.id.bloquear_chat).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_black_24dp));
                            }
                            else
                            {
                                popup.getMenu().findItem(R.id.bloquear_chat).setTitle(context.getString(R.string.bloquear_chat));
                                popup.getMenu().findItem(R.id.bloquear_chat).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_outline_black_24dp));
                            }
                        }
                    }catch (Exception e){}

                    try {
                        // Same rule as for chat, using the voice block field.
                        if (modelList.get(position).getBloqueado_Voz() != null) {
                            if (modelList.get(position).getBloqueado_Voz().equals(modelList.get(position).getId_Contato()))
                            {
                                popup.getMenu().findItem(R.id.bloquear_voz).setTitle(context.getString(R.string.desbloquear_voz));
                                popup.getMenu().findItem(R.id.bloquear_voz).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_black_24dp));
                            }
                            else
                            {
                                popup.getMenu().findItem(R.id.bloquear_voz).setTitle(context.getString(R.string.bloquear_voz));
                                popup.getMenu().findItem(R.id.bloquear_voz).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_outline_black_24dp));
                            }
                        }
                    }catch (Exception e){}

                    try {
                        // Same rule as for chat, using the video block field.
                        if (modelList.get(position).getBloqueado_Video() != null) {
                            if (modelList.get(position).getBloqueado_Video().equals(modelList.get(position).getId_Contato()))
                            {
                                popup.getMenu().findItem(R.id.bloquear_video).setTitle(context.getString(R.string.desbloquear_video));
                                popup.getMenu().findItem(R.id.bloquear_video).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_black_24dp));
                            }
                            else
                            {
                                popup.getMenu().findItem(R.id.bloquear_video).setTitle(context.getString(R.string.bloquear_video));
                                popup.getMenu().findItem(R.id.bloquear_video).setIcon(ContextCompat.getDrawable(context, R.drawable.ic_lock_outline_black_24dp));
                            }
                        }
                    }catch (Exception e){}


                    // Forçar a exibição de icones no menu
                    try {
                        // Looks for PopupMenu's private "mPopup" field through reflection and
                        // calls setForceShowIcon(true) on it so the lock icons appear next to the
                        // titles. If the field or method is not found, nothing is forced: the
                        // exception is printed and the menu opens as usual.
                        Field[] fields = popup.getClass().getDeclaredFields();
                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);
                                Object menuPopupHelper = field.get(popup);
                                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                                Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                                setForceIcons.invoke(menuPopupHelper, true);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The click listener is attached right after show; item clicks arrive as later
                    // main-thread events, so it is in place before any selection.
                    popup.show();

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        public boolean onMenuItemClick(MenuItem item) {

                            // Every branch returns true below, so all item clicks count as
                            // handled, including ids with no case.
                            switch (item.getItemId()) {

                                case R.id.excluir_contato: {

                                    try {
                                        // The confirmation snackbar gets a Runnable built right
                                        // now by Excluir_Contato, which captures the Contatos
                                        // object at this position at that moment. The delete
                                        // request starts only when that Runnable runs.
                                        SnackBar.SnackAction(context, v, context.getString(R.string.confirma_excluir_contato) + " " + modelList.get(position).getNick() + " ?", context.getString(R.string.sim), Excluir_Contato(position, v));
                                    } catch (Exception e) {
                                    }
                                    break;
                                }


                                case R.id.bloquear_chat:
                                {
                                    try{
                                        // The direction is taken from the icon: if it has the same
                                        // constant state as the open-lock drawable, the contact is
                                        // currently blocked for chat and is unblocked; otherwise
                                        // it is blocked.
                                        if(popup.getMenu().findItem(R.id.bloquear_chat).getIcon().getConstantState().equals(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_black_24dp).getConstantState()))
                                        {
                                            // The local user id comes from the "id_cadastro"
                                            // preference and is sent with the contact id. The last
                                            // argument tells the reply handler which model field
                                            // to update.
                                            Desbloquear(PreferencesUtil.recuperarPreference(context,"id_cadastro"),modelList.get(position).getId_Contato(),v,"https://chatapp.example/app/desbloquear_reservado_111.php",position,"chat");
                                        }
                                        else
                                        {
                                            Bloquear(PreferencesUtil.recuperarPreference(context,"id_cadastro"),modelList.get(position).getId_Contato(),v,"https://chatapp.example/app/bloquear_reservado_111.php",position,"chat");
                                        }
                                    }catch (Exception e){}
                                    break;
                                }

                                case R.id.bloquear_voz:
                                {
                                    try{
                                        // Same icon test as for chat, applied to the voice item.
                                        if(popup.getMenu().findItem(R.id.bloquear_voz).getIcon().getConstantState().equals(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_black_24dp).getConstantState()))
                                        {
                                            Desbloquear(PreferencesUtil.recuperarPreference(context,"id_cadastro"),modelList.get(position).getId_Contato(),v,"https://chatapp.example/app/desbloquear_voz_111.php",position,"voz");
                                        }
                                        else
                                        {
                                            Bloquear(PreferencesUtil.recuperarPreference(context,"id_cadastro"),modelList.get(position).getId_Contato(),v,"https://chatapp.example/app/bloquear_voz_111.php",position,"voz");
                                        }
                                    }catch (Exception e){}
                                    break;
                                }

                                case R.id.bloquear_video:
                                {
                                    try{
                                        // Same icon test as for chat, applied to the video item.
                                        if(popup.getMenu().findItem(R.id.bloquear_video).getIcon().getConstantState().equals(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_black_24dp).getConstantState()))
                                        {
                                            Desbloquear(PreferencesUtil.recuperarPreference(context,"id_cadastro"),modelList.get(position).getId_Contato(),v,"https://chatapp.example/app/desbloquear_video_111.php",position,"video");
                                        }
                                        else
                                        {
                                            Bloquear(PreferencesUtil.recuperarPreference(context,"id_cadastro"),modelList.get(position).getId_Contato(),v,"https://chatapp.example/app/bloquear_video_111.php",position,"video");
                                        }
                                    }catch (Exception e){}
                                    break;
                                }


                            }
                            return true;
                        }
                    });
                }
            });

            // Tapping the photo opens the profile dialog with this row's fields. The letter avatar
            // below does the same, so either avatar form leads to the same dialog.
            holder.imgFoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    CarregarInfo(activity, context, modelList.get(position).getId_Contato(), modelList.get(position).getLink().trim(), modelList.get(position).getNick().trim(), modelList.get(position).getData_nas(), modelList.get(position).getSexo(), modelList.get(position).getInteresse(), modelList.get(position).getStatus(), modelList.get(position).getStatus_Perfil(), modelList.get(position).getReservado(), modelList.get(position).getFcm());
                }
            });

            holder.imgNick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    CarregarInfo(activity, context, modelList.get(position).getId_Contato(), modelList.get(position).getLink().trim(), modelList.get(position).getNick().trim(), modelList.get(position).getData_nas(), modelList.get(position).getSexo(), modelList.get(position).getInteresse(), modelList.get(position).getStatus(), modelList.get(position).getStatus_Perfil(), modelList.get(position).getReservado(), modelList.get(position).getFcm());
                }
            });

            try {
                // Runs on each contact bind; setAnimation decides whether this row actually
                // animates.
                setAnimation(holder.itemView, position);
            } catch (Exception e) {
            }

        }
    }

    // called whenever the list changes and for scrolling
    public void setAnimation(View viewToAnimate, int position) {

        // Only positions beyond the highest one seen animate. For example, after binding 0, 1 and
        // 2, scrolling back to 1 binds it again without animating it.
        if (position > lastPosition) {

            // Scales the row from zero to full size around its own center.
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            // nextInt(1000) gives a duration from 0 to 999 ms, so rows grow in at uneven speeds.
            int duration = new Random().nextInt(1000);
            anim.setDuration(duration);
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }

    /************************************** Carrega informação do contato ****************************************/
    private void CarregarInfo(final AppCompatActivity activity, Context context, String id, String link, String nick, String data_nas, String id_sexo, String id_interesse, String status, String status_perfil, String status_reservado, String fcm) {

        String aux2;
        try {
            // Builds the age text from the birth date plus the localized years word. If the date
            // cannot be parsed, the age text is empty and the dialog is still shown.
            aux2 = String.valueOf(Diversas.idaddeString(data_nas)) + " " + context.getString(R.string.anos);
        } catch (ParseException e) {
            aux2 = "";
            e.printStackTrace();
        }

        try {
            AlertaDialog p = new AlertaDialog();
            // The presence argument is always passed as "online", whatever the contact's actual
            // online flag is.
            p.AlertaInfo_Reservado(activity, context, id, link, nick, aux2, id_sexo, id_interesse, status, status_perfil, status_reservado, "online", fcm);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null instead of throwing.
        return modelList != null ? modelList.size() : 0;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size - 1.
     */
    public Object getItem(int position) {
        return modelList.get(position);
    }

    // Adiciona um nova contato
    public void insertItem(Contatos c) {
        // Appends at the end; after the add, getItemCount() - 1 is the new last index.
        modelList.add(c);
        notifyItemInserted(getItemCount() - 1);
    }

    // Adiciona em uma posição determinada
    public void insertItemPosition(int posicao, Contatos c) {
        // posicao must be between 0 and the current size inclusive, or add throws.
        modelList.add(posicao, c);
        notifyItemInserted(posicao);
    }


    public void removerItem(int position) {
        try {
            // Rows after the removed one shift up. notifyItemRangeChanged makes them bind again,
            // which refreshes the positions their click listeners captured at bind time.
            modelList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, modelList.size());
        } catch (Exception e) {
        }
    }

    /**
     * Returns the delete action without running it. The contact is read from the list now, so the
     * request uses that contact's id even if the list changes before the action runs.
     */
    public Runnable Excluir_Contato(final int position, final View v) {

        final Contatos contato = modelList.get(position);
        final Runnable r = new Runnable() {
            public void run() {

                try {
                    Excluir(position, PreferencesUtil.recuperarPreference(context,"id_cadastro"), contato.getId_Contato(), v);
                } catch (Exception e) {}
            }
        };
        return r;
    }

    /**
     * Linear search by contact id that skips items with a null id; returns -1 when no item
     * matches.
     */
    private int posicaoContato(String id) {
        for (int i = 0; i < modelList.size(); i++) {
            if (modelList.get(i).getId_Contato() != null && modelList.get(i).getId_Contato().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The row to remove is found again by id when the reply arrives, so removal hits the right
     * item even if the list shifted while the request was in flight.
     */
    private void Excluir(final int pos,final String id_local, final String id_destino, final View v) {

        // Shows the progress dialog before queuing; both the reply path and the error path close
        // it.
        InicioDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://chatapp.example/app/excluir_contato_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        FimDialogOK();
                        String resposta = null;
                        try {
                            JSONObject json = new JSONObject(response);
                            // Malformed JSON or a missing "resposta" key leaves resposta null,
                            // which leads to the server error toast.
                            resposta = json.getString("resposta");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        // Success means the trimmed reply is exactly "ok"; anything else counts as
                        // a server error.
                        if (resposta != null && resposta.trim().equals("ok")) {
                            try {
                                int atual = posicaoContato(id_destino);
                                if (atual >= 0) {
                                    // If the contact is no longer in the list, nothing is removed,
                                    // but the confirmation snackbar still appears.
                                    removerItem(atual);
                                }
                                SnackBar.SnackNull(context,v,context.getString(R.string.contato_excluido));
                            } catch (Exception e) {
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network or HTTP errors close the dialog and show a generic error toast;
                        // the list is left unchanged.
                        FimDialogOK();
                        Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable does not accept null values, so both ids must be non-null when Volley
                // builds the request body.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_cadastro",id_local );
                params.put("id_destino", id_destino);

                return params;
            }
        };

        // The request is queued under the "volley_contatos" tag, and only while the contacts
        // activity instance exists; otherwise nothing is sent.
        if(Contatos_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(stringRequest,"volley_contatos");
        }

    }

    /**
     * Posts a block request to the given endpoint. On "ok", stores the contact id in the block
     * field named by tipo, so the next popup shows the unblock label for that feature.
     */
    private void Bloquear(final String id_local, final String id_destino, final View v,String url, final int posicao, String tipo) {

        InicioDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        FimDialogOK();
                        String resposta = null;
                        try {
                            JSONObject json = new JSONObject(response);
                            resposta = json.getString("resposta");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        if (resposta != null && resposta.trim().equals("ok")) {
                            try {

                                // tipo must be "chat", "voz" or "video". Any other value changes
                                // no field, but the blocked snackbar is still shown.
                                if(tipo.equals("chat"))
                                {
                                    // posicao is the index captured when the row was bound, so it
                                    // is the item at that index when the reply arrives that gets
                                    // updated.
                                    modelList.get(posicao).setBloqueado_Chat(id_destino);
                                }
                                else
                                {
                                    if(tipo.equals("voz"))
                                    {
                                        modelList.get(posicao).setBloqueado_Voz(id_destino);
                                    }
                                    else
                                    {
                                        if(tipo.equals("video"))
                                        {
                                            modelList.get(posicao).setBloqueado_Video(id_destino);
                                        }
                                    }
                                }

                                SnackBar.SnackNull(context,v,context.getString(R.string.usuario_bloqueado));

                            } catch (Exception e) {
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        FimDialogOK();
                        Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_cadastro",id_local );
                params.put("id_destino", id_destino);

                return params;
            }
        };

        if(Contatos_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(stringRequest,"volley_contatos");
        }

    }

    /**
     * Posts an unblock request. On "ok", sets the matching block field to the text "null". That
     * value no longer equals the contact id, so the next popup shows the block label again.
     */
    private void Desbloquear(final String id_local, final String id_destino, final View v,String url, final int posicao, String tipo) {

        InicioDialog();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        FimDialogOK();
                        String resposta = null;
                        try {
                            JSONObject json = new JSONObject(response);
                            resposta = json.getString("resposta");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        if (resposta != null && resposta.trim().equals("ok")) {
                            try {
                                if(tipo.equals("chat"))
                                {
                                    modelList.get(posicao).setBloqueado_Chat("null");
                                }
                                else
                                {
                                    if(tipo.equals("voz"))
                                    {
                                        modelList.get(posicao).setBloqueado_Voz("null");
                                    }
                                    else
                                    {
                                        if(tipo.equals("video"))
                                        {
                                            modelList.get(posicao).setBloqueado_Video("null");
                                        }
                                    }
                                }
                                SnackBar.SnackNull(context, v, context.getString(R.string.usuario_desbloqueado));
                            } catch (Exception e) {
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        FimDialogOK();
                        Toast.makeText(context, context.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_cadastro",id_local );
                params.put("id_destino", id_destino);

                return params;
            }
        };

        // Same queue and tag as the other requests, again only while the contacts activity
        // instance exists.
        if(Contatos_Activity.instance != null) {
            CustomApplication.getInstance().addToRequestQueue(stringRequest,"volley_contatos");
        }

    }

    // this few functions just show and hide progress dialog and run in UIthread
    public void InicioDialog() {
        // Starts a thread whose only job is to post the dialog work to the UI thread, so this
        // method can be called from any thread.
        new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (Contatos_Activity.instance != null) {

                            try {

                                // A new dialog is made only when none exists or the current one is
                                // hidden, so overlapping requests share one visible dialog.
                                if (pDialog == null || !pDialog.isShowing()) {
                                    pDialog = new SpotsDialog(activity, R.style.Custom);
                                    // The user can dismiss the dialog with back; the request keeps
                                    // running either way.
                                    pDialog.setCancelable(true);
                                    pDialog.show();
                                }

                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Hides the shared dialog on the UI thread and clears the field. With overlapping requests,
     * the first reply to arrive closes the dialog for all of them.
     */
    public void FimDialogOK() {
        new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        if (Contatos_Activity.instance != null) {

                            try {
                                // Clearing the field after dismiss lets the next InicioDialog
                                // create a fresh dialog.
                                if (pDialog.isShowing()) pDialog.dismiss();
                                pDialog = null;
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        }).start();
    }

}
