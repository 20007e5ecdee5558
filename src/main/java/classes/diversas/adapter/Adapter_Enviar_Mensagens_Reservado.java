/*
 * Queues outgoing private-chat messages in a RecyclerView and sends each one to the server as soon
 * as its row is bound. The static modelList holds the pending Enviar_Mensagens items.
 * onBindViewHolder picks the text, phone, image, video or audio sender by the item's type. Each
 * sender checks the item's "enviar" state and the emEnvio set, then builds and enqueues a Retrofit
 * call from an AsyncTask. The callbacks update the row's views, set the state to "ok" or
 * "cancelar", clear the whole list once nothing is left to send, and merge any messages the server
 * returns into Chat_Reservado_Activity's adapter, either scrolling it or raising its unread
 * counter.
 */
package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Chat_Activity;
import br.beldabex.Chat_Reservado_Activity;
import br.beldabex.R;

import classes.diversas.holders.Holder_Lista_Envio_Arquivos;
import classes.diversas.model.Enviar_Mensagens;
import classes.diversas.model.Mensagens;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.ApiConfig;
import classes.diversas.util.AppConfig;
import classes.diversas.util.Diversas;
import classes.diversas.util.NotificationUtils;
import classes.diversas.util.ProgressRequestBody_Nova;

import com.github.lzyzsd.circleprogress.DonutProgress;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Rows show progress only for sends that are still pending; delivered messages appear in
 * Chat_Reservado_Activity's own adapter instead. Every notify call made here rebinds rows, and
 * each rebind re-enters a sender. That is why every sender checks the state and emEnvio before
 * doing anything, and why a notify is never enough to start a second send for a busy item.
 */
public class Adapter_Enviar_Mensagens_Reservado extends RecyclerView.Adapter<Holder_Lista_Envio_Arquivos> {
    /**
     * Used for resource strings, drawables, toasts, the blocked-contact dialog and the smooth
     * scroller built after a delivered send.
     */
    Context context;
    /**
     * Count of server-returned messages gathered since the conversation was last scrolled to its
     * end. Each delivered send adds the length of the returned array, including entries that are
     * already shown. The sum is written to txt_contador while rolar_barra is false, and a send
     * that scrolls resets it to 0. Example: two sends returning 3 and 2 entries, with rolar_barra
     * false throughout, show 5.
     */
    int contador = 0;
    /**
     * Static, so every adapter instance and every inner sender share one list. The positions
     * handed to the senders are indexes into this list, taken at bind time.
     */
    public static ArrayList<Enviar_Mensagens> modelList;
    /**
     * Shared by every row. Each sender stores its current request here, which is the request most
     * recently created by any row. Cancel buttons act on their own row's request instead.
     */
    public static Call<String> call;
    /**
     * Items whose request is in flight, so binding them again starts no second send.
     */
    private static final Set<Enviar_Mensagens> emEnvio = Collections.newSetFromMap(new IdentityHashMap<Enviar_Mensagens, Boolean>());
    /**
     * Holds the AsyncTask of the latest image or video send, replacing the previous one each time.
     * Text and audio sends are started without being stored here.
     */
    public static AsyncTask task;
    public Adapter_Enviar_Mensagens_Reservado(Context context) {
        this.context = context;
        // Assigning through this still sets the static field. Every adapter created earlier now
        // sees the new empty list, and items it was sending are no longer in it, although their
        // callbacks still run against whatever index they captured.
        this.modelList = new ArrayList<>(0);
        // contador belongs to this instance, so a new adapter starts its unread count at zero.
        this.contador = 0;
        //chamo a função que zera o erro do android.os.networkonmainthreadexeception
        if (Build.VERSION.SDK_INT > 9) {
            // permitAll switches off every thread-policy check, covering disk reads, disk writes
            // and network, for the thread that builds the adapter, normally the main thread. The
            // SDK test skips API level 9 and below.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Every row uses the same lista_envio_arquivo layout whatever the message type; viewType is
     * ignored, and the binding hides whichever views a type does not need. attachToRoot is false
     * because RecyclerView attaches the view itself.
     */
    @NonNull
    @Override
    public Holder_Lista_Envio_Arquivos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder_Lista_Envio_Arquivos(LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_envio_arquivo, parent, false));
    }
    /**
     * Binding starts the send for the row. Each sender returns at once unless the item is still
     * "enviar" with no request in flight. Errors thrown by a sender are swallowed so one row
     * cannot stop the binding, and
     * the label is set either way.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull Holder_Lista_Envio_Arquivos holder, final int position) {
        // The recipient label is set before the type branches, so it shows even for a type that
        // matches no branch; the text and phone branches hide it again.
        holder.txt_informe_para.setText(modelList.get(position).getFala_Para());
        // Types are compared with equals against Chat_Activity's constants in this order: video,
        // image, audio, text, phone. An item whose type matches none of them gets no sender and no
        // type label. A null type throws here, outside the try blocks, so the exception leaves
        // onBindViewHolder.
        if(modelList.get(position).getTipo().equals(Chat_Activity.tipo_video)) {
            try {
                // Media rows show upload progress on the DonutProgress pg_envia, so the plain
                // ProgressBar prog_send is hidden here; the media sender then makes its own views
                // visible.
                if(holder.prog_send.getVisibility() != View.GONE){holder.prog_send.setVisibility(View.GONE);}
                Mensagem_Video_envio video_envio = new Mensagem_Video_envio();
                // The item's stored Call is only the starting value; the sender replaces it with
                // the request it builds in the background. The sender returns at once when the
                // item is no longer "enviar" or is already in emEnvio, so rebinding a row that is
                // uploading leaves the upload alone.
                video_envio.Mensagem_Video(context, modelList.get(position).getCall(), holder.rel_env, holder.bt_cancelar, holder.img_envia, modelList.get(position).getId_Cadastro(), modelList.get(position).getTipo(), modelList.get(position).getArquivo(), modelList.get(position).getMensagem(), modelList.get(position).getDestino(), modelList.get(position).getNick(), modelList.get(position).getLink(), modelList.get(position).getSexo(), modelList.get(position).getInteresse(),modelList.get(position).getFcm_Local(),modelList.get(position).getFcm_Destino(), modelList.get(position).getMen_Status(), modelList.get(position).getData_Nasc(), modelList.get(position).getNick_Destino(), position, holder.txt_tipo, holder.pg_envia, holder.lay, holder.bt_reenviar);
            } catch (Exception | OutOfMemoryError e) {
            }
            // The label is written after the sender returns, whether the sender started an upload,
            // skipped, or threw. A row whose file was missing therefore still gets the text,
            // although the sender has already hidden txt_tipo.
            holder.txt_tipo.setText(context.getString(R.string.enviando_video));
        }else if(modelList.get(position).getTipo().equals(Chat_Activity.tipo_imagem)) {
            try {
                if(holder.prog_send.getVisibility() != View.GONE){holder.prog_send.setVisibility(View.GONE);}
                Mensagem_Imagem_envio imagem_envio = new Mensagem_Imagem_envio();
                // Same call shape as the video branch. The image sender decodes the picture itself
                // for the row's preview instead of making a thumbnail.
                imagem_envio.Mensagem_Imagem(context, modelList.get(position).getCall(), holder.rel_env,holder.bt_cancelar, holder.img_envia, modelList.get(position).getId_Cadastro(), modelList.get(position).getTipo(), modelList.get(position).getArquivo(), modelList.get(position).getMensagem(), modelList.get(position).getDestino(), modelList.get(position).getNick(), modelList.get(position).getLink(), modelList.get(position).getSexo(), modelList.get(position).getInteresse(),modelList.get(position).getFcm_Local(),modelList.get(position).getFcm_Destino(), modelList.get(position).getMen_Status(), modelList.get(position).getData_Nasc(),modelList.get(position).getNick_Destino(),position, holder.txt_tipo, holder.pg_envia, holder.lay, holder.bt_reenviar);
            } catch (Exception | OutOfMemoryError e) {
            }
            holder.txt_tipo.setText(context.getString(R.string.enviando_imagem));
        }else if(modelList.get(position).getTipo().equals(Chat_Activity.tipo_audio)) {
            try {
                if(holder.prog_send.getVisibility() != View.GONE){holder.prog_send.setVisibility(View.GONE);}
                Mensagem_Audio_envio audio_envio = new Mensagem_Audio_envio();
                // Audio passes the recorded File and its name (getFile_Audio, getNome_Audio) in
                // place of the Uri and the text used by the image and video senders. An audio send
                // carries no message text.
                audio_envio.Mensagem_Audio(context, modelList.get(position).getCall(), holder.rel_env,holder.bt_cancelar, holder.img_envia, modelList.get(position).getId_Cadastro(), modelList.get(position).getTipo(), modelList.get(position).getFile_Audio(), modelList.get(position).getDestino(), modelList.get(position).getNome_Audio(), modelList.get(position).getNick(), modelList.get(position).getLink(), modelList.get(position).getSexo(), modelList.get(position).getInteresse(),modelList.get(position).getFcm_Local(),modelList.get(position).getFcm_Destino(), modelList.get(position).getMen_Status(), modelList.get(position).getData_Nasc(),modelList.get(position).getNick_Destino(), position,  holder.txt_tipo,holder.pg_envia,holder.lay, holder.bt_reenviar);
            } catch (Exception | OutOfMemoryError e) {
            }
            holder.txt_tipo.setText(context.getString(R.string.enviando_audio));
        }else if(modelList.get(position).getTipo().equals(Chat_Activity.tipo_normal)) {
            try {
                // Text rows hide the media views up front. The text sender does not show them
                // again on a successful send, so they reappear only on an error path. prog_send is
                // not touched here; it is the bar the text sender receives and hides when the send
                // succeeds.
                if(holder.pg_envia.getVisibility() != View.GONE){holder.pg_envia.setVisibility(View.GONE);}
                if(holder.bt_cancelar.getVisibility() != View.GONE){holder.bt_cancelar.setVisibility(View.GONE);}
                if(holder.rel_env.getVisibility() != View.GONE){holder.rel_env.setVisibility(View.GONE);}
                if(holder.txt_tipo.getVisibility() != View.GONE){holder.txt_tipo.setVisibility(View.GONE);}
                if(holder.txt_informe_para.getVisibility() != View.GONE){holder.txt_informe_para.setVisibility(View.GONE);}
                if(holder.img_envia.getVisibility() != View.GONE){holder.img_envia.setVisibility(View.GONE);}
                if(holder.lay.getVisibility() != View.GONE){holder.lay.setVisibility(View.GONE);}
                if(holder.bt_reenviar.getVisibility() != View.GONE){holder.bt_reenviar.setVisibility(View.GONE);}
                Mensagem_Normal_envio normal_envio = new Mensagem_Normal_envio();
                // The text sender receives prog_send, the plain ProgressBar, in the argument slot
                // where media senders receive pg_envia. getFone is passed for every text item, and
                // both text endpoints receive it as a field.
                normal_envio.Mensagem_Normal(context, modelList.get(position).getCall(), holder.rel_env,holder.bt_cancelar, holder.img_envia, modelList.get(position).getId_Cadastro(), modelList.get(position).getTipo(), modelList.get(position).getMensagem(), modelList.get(position).getDestino(), modelList.get(position).getNick(), modelList.get(position).getLink(), modelList.get(position).getSexo(), modelList.get(position).getInteresse(), modelList.get(position).getFone(),modelList.get(position).getFcm_Local(),modelList.get(position).getFcm_Destino(), modelList.get(position).getMen_Status(), modelList.get(position).getData_Nasc(), modelList.get(position).getNick_Destino(), position,  holder.txt_tipo,holder.prog_send,holder.lay, holder.bt_reenviar);
            } catch (Exception | OutOfMemoryError e) {
            }
            // Set although txt_tipo has just been hidden; the text becomes readable only if an
            // error path shows txt_tipo again.
            holder.txt_tipo.setText(context.getString(R.string.enviando_mensagem));
        }else if(modelList.get(position).getTipo().equals(Chat_Activity.tipo_fone)) {
            try {
                if(holder.pg_envia.getVisibility() != View.GONE){holder.pg_envia.setVisibility(View.GONE);}
                if(holder.bt_cancelar.getVisibility() != View.GONE){holder.bt_cancelar.setVisibility(View.GONE);}
                if(holder.rel_env.getVisibility() != View.GONE){holder.rel_env.setVisibility(View.GONE);}
                if(holder.txt_tipo.getVisibility() != View.GONE){holder.txt_tipo.setVisibility(View.GONE);}
                if(holder.txt_informe_para.getVisibility() != View.GONE){holder.txt_informe_para.setVisibility(View.GONE);}
                if(holder.img_envia.getVisibility() != View.GONE){holder.img_envia.setVisibility(View.GONE);}
                if(holder.lay.getVisibility() != View.GONE){holder.lay.setVisibility(View.GONE);}
                if(holder.bt_reenviar.getVisibility() != View.GONE){holder.bt_reenviar.setVisibility(View.GONE);}
                Mensagem_Normal_envio normal_envio = new Mensagem_Normal_envio();
                normal_envio.Mensagem_Normal(context, modelList.get(position).getCall(), holder.rel_env, holder.bt_cancelar,holder.img_envia, modelList.get(position).getId_Cadastro(), modelList.get(position).getTipo(), modelList.get(position).getMensagem(), modelList.get(position).getDestino(), modelList.get(position).getNick(), modelList.get(position).getLink(), modelList.get(position).getSexo(), modelList.get(position).getInteresse(), modelList.get(position).getFone(),modelList.get(position).getFcm_Local(),modelList.get(position).getFcm_Destino(), modelList.get(position).getMen_Status(), modelList.get(position).getData_Nasc(), modelList.get(position).getNick_Destino(), position, holder.txt_tipo, holder.prog_send, holder.lay, holder.bt_reenviar);
            } catch (Exception | OutOfMemoryError e) {
            }
            holder.txt_tipo.setText(context.getString(R.string.enviando_fone));
        }
        //limpa a memória
        try {
            // Runs on every bind, after whichever branch ran. Both calls only ask the VM for a
            // collection, and System.gc() is defined as the same request that
            // Runtime.getRuntime().gc() makes.
            System.gc();
        } catch (Exception | OutOfMemoryError e) {
        }
        try {
            Runtime.getRuntime().gc();
        } catch (Exception | OutOfMemoryError e) {
        }
    }
    //reenviar video
    public Runnable ReenviarVideo(final Context context, final Call<String> chamada, final RelativeLayout rel_env, final ImageButton bt_cancelar, final CircleImageView img_envia, final String id_cadastro, final String tipo, final Uri arquivo, final String mensagem, final String destino, final String nick, final String link, final String sexo, final String interesse, final String fcm_local, final String fcm_destino, final String men_status, final String data_nascimento, final String nick_destino, final int position, final TextView txt_tipo, final DonutProgress pg_envia, final RelativeLayout lay, final ImageButton bt_reenviar) {
        // Returns a Runnable instead of running at once, so the resend button can hold it and call
        // it later. Each run creates a new sender object. The sender goes ahead only if the item
        // at position is still "enviar" and not in emEnvio. Both hold after an error, because
        // error paths leave the state untouched and every callback removes the item from emEnvio.
        return new Runnable() {
            @Override
            public void run() {
                try {
                    Mensagem_Video_envio video_envio = new Mensagem_Video_envio();
                    // The new video sender saves a fresh thumbnail for this position before
                    // checking that the video still exists. The previous attempt's thumbnail was
                    // already deleted when that request ended.
                    video_envio.Mensagem_Video(context, chamada, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo, mensagem, destino, nick, link, sexo, interesse,fcm_local,fcm_destino, men_status, data_nascimento, nick_destino, position, txt_tipo, pg_envia, lay, bt_reenviar);
                } catch (Exception | OutOfMemoryError e) {
                }
            }
        };
    }


    //reenviar imagem
    public Runnable ReenviarImagem(final Context context,final Call<String> chamada, final RelativeLayout rel_env, final ImageButton bt_cancelar,final CircleImageView img_envia, final String id_cadastro, final String tipo, final Uri arquivo, final String mensagem, final String destino, final String nick, final String link, final String sexo, final String interesse, final String fcm_local, final String fcm_destino, final String men_status, final String data_nascimento, final String nick_destino, final int position, final TextView txt_tipo, final DonutProgress pg_envia, final RelativeLayout lay, final ImageButton bt_reenviar) {
        // Resend for images reuses the same Uri. The source picture is still on disk at that
        // point, because it is deleted only after a delivered or blocked reply, or on cancel,
        // never after an error.
        return new Runnable() {
            @Override
            public void run() {
                try {
                    Mensagem_Imagem_envio imagem_envio = new Mensagem_Imagem_envio();
                    imagem_envio.Mensagem_Imagem(context, chamada, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo, mensagem, destino, nick, link, sexo, interesse,fcm_local,fcm_destino, men_status, data_nascimento, nick_destino, position, txt_tipo, pg_envia, lay, bt_reenviar);
                } catch (Exception | OutOfMemoryError e) {
                }
            }
        };
    }

    //reenviar Audio
    public Runnable ReenviarAudio(final Context context, final Call<String> chamada, final RelativeLayout rel_env, final ImageButton bt_cancelar, final CircleImageView img_envia, final String id_cadastro, final String tipo, final File arquivo_mp3, final String destino, final String nome_audio, final String nick, final String link, final String sexo, final String interesse, final String fcm_local, final String fcm_destino, final String men_status, final String data_nascimento, final String nick_destino, final int position, final TextView txt_tipo,final DonutProgress pg_envia,final RelativeLayout lay,final ImageButton bt_reenviar) {
        // Resend for audio hands back the same File object. If the recording was removed from disk
        // since the first attempt, the sender takes its "not found" branch and cancels the item.
        return new Runnable() {
            @Override
            public void run() {
                try {
                    Mensagem_Audio_envio audio_envio = new Mensagem_Audio_envio();
                    audio_envio.Mensagem_Audio(context,chamada,rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo_mp3, destino, nome_audio, nick, link, sexo, interesse,fcm_local,fcm_destino, men_status, data_nascimento, nick_destino, position, txt_tipo, pg_envia, lay, bt_reenviar);
                } catch (Exception | OutOfMemoryError e) {
                }
            }
        };
    }

    //reenviar Mensagem
    public Runnable ReenviarMensagem(final Context context,final Call<String> chamada, final RelativeLayout rel_env, final ImageButton bt_cancelar, final CircleImageView img_envia, final String id_cadastro, final String tipo, final String mensagem, final String id_destino, final String nick, final String link, final String sexo, final String interesse, final String fone, final String fcm_local, final String fcm_destino, final String men_status, final String data_nascimento, final String nick_destino, final int position, final TextView txt_tipo,final ProgressBar pg_envia,final RelativeLayout lay,final ImageButton bt_reenviar) {
        // Resend for text and phone. Unlike the media Runnables, it first makes pg_envia visible,
        // which here is the row's ProgressBar, because the text sender never shows a progress
        // indicator on its own.
        return new Runnable() {
            @Override
            public void run() {
                try {
                    if(pg_envia.getVisibility() != View.VISIBLE){pg_envia.setVisibility(View.VISIBLE);}
                    Mensagem_Normal_envio normal_envio = new Mensagem_Normal_envio();
                    // chamada is the item's original Call and serves only as the sender's starting
                    // value; the sender builds and enqueues a new request.
                    normal_envio.Mensagem_Normal(context, chamada, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, mensagem, id_destino, nick, link, sexo, interesse, fone, fcm_local,fcm_destino, men_status, data_nascimento, nick_destino, position, txt_tipo, pg_envia, lay, bt_reenviar);
                } catch (Exception | OutOfMemoryError e) {
                }
            }
        };
    }

    //alterar o estado do envio para cancelar pois deu erro, ou houve problemas
    public Runnable CancelarEnvio(final RelativeLayout rel_env, final ImageButton bt_cancelar, final TextView txt_tipo, final CircleImageView img_envia, final DonutProgress pg_envia, final RelativeLayout lay, final ImageButton bt_reenviar, final int position) {
        // Used by the cancel button after a media send has ended in an error, when no request is
        // in flight. It cancels no Call and deletes no file. It only marks the item "cancelar",
        // hides the row and clears the list when nothing is pending.
        return new Runnable() {
            @Override
            public void run() {
                // Without a valid index, the state change does not happen and the row is still
                // hidden; a get that fails is absorbed by the empty catch.
                if (modelList != null && modelList.size() >= position) {
                    try {
                        modelList.get(position).setEstadoEnvio("cancelar");
                    } catch (Exception e) {}
                }
                if(bt_cancelar.getVisibility() != View.GONE){bt_cancelar.setVisibility(View.GONE);}
                if(rel_env.getVisibility() != View.GONE){rel_env.setVisibility(View.GONE);}
                if(txt_tipo.getVisibility() != View.GONE){txt_tipo.setVisibility(View.GONE);}
                if(img_envia.getVisibility() != View.GONE){img_envia.setVisibility(View.GONE);}
                if(pg_envia.getVisibility() != View.GONE){pg_envia.setVisibility(View.GONE);}
                if(lay.getVisibility() != View.GONE){lay.setVisibility(View.GONE);}
                if(bt_reenviar.getVisibility() != View.GONE){bt_reenviar.setVisibility(View.GONE);}
                //executa para verificar se tem algo pra enviar, se não tiver remove todo o Arraylist
                if (!getTeste_Sair()) {
                    removerAll();
                }
            }
        };
    }

    //alterar o estado do envio para cancelar pois deu erro, ou houve problemas
    public Runnable CancelarEnvio_Normal(final RelativeLayout rel_env, final ImageButton bt_cancelar, final TextView txt_tipo, final CircleImageView img_envia, final ProgressBar pg_envia, final RelativeLayout lay, final ImageButton bt_reenviar, final int position) {
        // Text and phone counterpart of CancelarEnvio. It takes the row's ProgressBar instead of a
        // DonutProgress and, after the list check, also hides Chat_Reservado_Activity's pb_send.
        // If that field is null, the exception is ignored inside its try.
        return new Runnable() {
            @Override
            public void run() {
                if (modelList != null && modelList.size() >= position) {
                    try {
                        modelList.get(position).setEstadoEnvio("cancelar");
                    } catch (Exception e) {}
                }
                if(bt_cancelar.getVisibility() != View.GONE){bt_cancelar.setVisibility(View.GONE);}
                if(rel_env.getVisibility() != View.GONE){rel_env.setVisibility(View.GONE);}
                if(txt_tipo.getVisibility() != View.GONE){txt_tipo.setVisibility(View.GONE);}
                if(img_envia.getVisibility() != View.GONE){img_envia.setVisibility(View.GONE);}
                if(pg_envia.getVisibility() != View.GONE){pg_envia.setVisibility(View.GONE);}
                if(lay.getVisibility() != View.GONE){lay.setVisibility(View.GONE);}
                if(bt_reenviar.getVisibility() != View.GONE){bt_reenviar.setVisibility(View.GONE);}
                //executa para verificar se tem algo pra enviar, se não tiver remove todo o Arraylist
                if (!getTeste_Sair()) {
                    removerAll();
                }try {if(Chat_Reservado_Activity.pb_send.getVisibility() != View.GONE){Chat_Reservado_Activity.pb_send.setVisibility(View.GONE);}}catch (Exception e){}
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. getTeste_Sair loops up to this count, so it sees no items
        // in that case either.
        return modelList != null ? modelList.size() : 0;
    }

    /**
     * Returns Object, so callers cast to Enviar_Mensagens. An out-of-range index throws, because
     * nothing here checks it.
     */
    public Object getItem(int position) {
        return modelList.get(position);
    }

    /**
     * Appends, then notifies the new last index. When the new row is laid out, its bind starts the
     * send; an item added to modelList without a notify waits until some rebind reaches it.
     */
    public void insertItem(Enviar_Mensagens models) {
        modelList.add(models);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Items from posicao on shift up by one. notifyItemInserted does not rebind them, so senders
     * already running keep the position they were bound with.
     */
    public void insertItemPosition(int posicao, Enviar_Mensagens models) {
        modelList.add(posicao, models);
        notifyItemInserted(posicao);
    }

    /**
     * Removes the item and marks every row from position on as changed, so they rebind with
     * indexes that match the list again. Each rebind re-enters a sender, where the state and
     * emEnvio keep an item already in flight from starting twice. An invalid index throws inside
     * the try and nothing is notified.
     */
    public void removerItem(int position) {
        try {
            modelList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, modelList.size());
        } catch (Exception e) {
        }
    }

    /**
     * Empties the shared list and redraws every row. Callbacks still running keep their captured
     * views and go on changing their visibility, even though those rows are no longer in the list.
     */
    public void removerAll() {
        try {
            modelList.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Writes bmp as a PNG into a folder under the external storage root built from app_name and
     * the imagem string, for example <root>/<app_name>/<app_name> <imagem>/2v.jpg for the name
     * "2v.jpg". The File is returned even when writing failed, because every error, including a
     * null bitmap, is swallowed. Callers call exists() before deleting it. No directories are
     * created here, so a missing folder makes FileOutputStream fail and nothing is written.
     */
    private File savebitmap(Context context,Bitmap bmp, String nomeFoto) {
        OutputStream outStream = null;
        File sdCard = Environment.getExternalStorageDirectory().getAbsoluteFile();

        File file = new File(sdCard, context.getString(R.string.app_name)+File.separator+ context.getString(R.string.app_name)+ " "+context.getString(R.string.imagem)+File.separator+ nomeFoto);
        // An older file with the same name is deleted first. The File rebuilt afterwards names the
        // same path, so the write below creates it again.
        if (file.exists()) {
            file.delete();
            file = new File(sdCard,context.getString(R.string.app_name)+File.separator+ context.getString(R.string.app_name)+ " "+context.getString(R.string.imagem)+File.separator+ nomeFoto);
            Log.e("file exist", "" + file + ",Bitmap= " + bmp);
        }
        try {
            outStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            Log.e("gravou", "" + file);
        } catch (Exception | OutOfMemoryError e) {
        } finally {
            // Closes again in finally for the case where compress or flush threw before the close
            // inside the try. A second close after a successful one is absorbed by the empty
            // catch.
            try { if (outStream != null) { outStream.close(); } } catch (Exception e) {}
        }
        Log.e("file", "" + file);
        return file;
    }

    /**
     * Returns true when at least one item's state, trimmed, is exactly "enviar". Example: states
     * ["ok", " enviar "] give true; ["ok", "cancelar"] give false, and the caller then clears the
     * list. A null state throws, the catch ends the loop early, and the method returns whatever it
     * had found up to that item.
     */
    private Boolean getTeste_Sair() {
        Boolean existe = false;
        //verifica se ainda existe alguma mensagem com estado "enviar", retorna true se tiver, se não false
        try {
            for (int i = 0; i < getItemCount(); i++) {
                if (modelList.get(i).getEstado_Envio().trim().equals("enviar")) {
                    existe = true;
                }
            }
        } catch (Exception e) {

        }
        return existe;
    }


    //retorna o id da ultima mensagem da conversa, ou 0 se não houver mensagens
    private String getIdMaior(){
        // Every send carries the id of the last message shown in Chat_Reservado_Activity, or "0"
        // for an empty conversation. It also overwrites the shared Chat_Reservado_Activity.men,
        // so it is called on the main thread, before each send's background task.
        String id ="0";
        // Reads Chat_Reservado_Activity's own adapter, whose last item is its newest message.
        // Example: a last item with id " 45 " yields "45".
        if (Chat_Reservado_Activity.adapter.getItemCount() > 0) {
            Chat_Reservado_Activity.men = (Mensagens) Chat_Reservado_Activity.adapter.getItem(Chat_Reservado_Activity.adapter.getItemCount() - 1);
            id =   Chat_Reservado_Activity.men.getId().trim();
        } else { id= "0";}
        return id;
    }



    /**
     * A new instance is created for every attempt, by onBindViewHolder or by the resend Runnable.
     * chamada_envio and jArray therefore belong to one request and are never shared between rows.
     */
    class Mensagem_Normal_envio {
        /**
         * Holds the message array parsed from the latest delivered reply. Only the delivered
         * branch uses it.
         */
        private JSONArray jArray;
        /**
         * Written on the AsyncTask's worker thread when the request is built, and read on the main
         * thread by the cancel button, hence volatile.
         */
        private volatile Call<String> chamada_envio;
        /**
         * Sends one text or phone message. On the main thread it marks the item busy, reads the
         * newest conversation id, starts an AsyncTask that builds and enqueues the request, and
         * wires the cancel button. The reply handlers then choose between blocked, error and
         * delivered. Only the delivered path merges messages, may post a notification, and may
         * trim the conversation.
         */
        private void Mensagem_Normal(final Context context,final Call<String> chamada, final RelativeLayout rel_env, final ImageButton bt_cancelar,final CircleImageView img_envia, final String id_cadastro, final String tipo, final String mensagem, final  String id_destino, final String nick, final  String link, final String sexo, final String interesse, final String fone, final String fcm_local, final  String fcm_destino, final String men_status, final String data_nascimento, final String nick_destino, final int position, final TextView txt_tipo, final ProgressBar pg_envia, final RelativeLayout lay, final ImageButton bt_reenviar) {
            // Both tests are needed. The state alone would let a rebind during the request send
            // again, and emEnvio alone would resend items already marked "ok" or "cancelar".
            if (modelList.get(position).getEstado_Envio().equals("enviar") && !emEnvio.contains(modelList.get(position))) {
                // The item object is captured, not its index, so emEnvio can later drop exactly
                // this item even if the list has been cleared or shifted in the meantime.
                final Enviar_Mensagens item_envio = modelList.get(position);
                // Text and phone differ only in the icon at this point; the endpoint choice inside
                // the task tests tipo again.
                boolean fone_tipo =tipo.equals(Chat_Activity.tipo_fone);
                try{
                    if(fone_tipo){img_envia.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_telefone));}else {img_envia.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_mensagem));}
                }catch(Exception e){}
                // Both fields start as the item's stored Call; doInBackground overwrites both with
                // the real request moments later.
                call = chamada;
                chamada_envio = chamada;
                // Added on the main thread before the task starts, so any rebind between now and
                // the reply sees the item as busy.
                emEnvio.add(item_envio);

                //cria um asynctask para enviar no background
                final String idMaior = getIdMaior();
                // doInBackground only creates and enqueues the request, which Retrofit then runs
                // on its own threads. The task ends at once and returns null, and there is no
                // onPostExecute. On Android, Retrofit delivers onResponse and onFailure on the
                // main thread, which is why they can touch views directly.
                new AsyncTask<Void, Integer, String>() {

                    @Override
                    protected String doInBackground(Void... params) {
                        //aqui executamos o envio
                        ApiConfig getResponse = AppConfig.getRetrofit().create(ApiConfig.class);

                        // Both endpoints take the same fields; only the fone type goes to
                        // enviarReservado_Fone. idMaior was read on the main thread just before,
                        // so it reflects the conversation as it stands at send time.
                        if(tipo.equals(Chat_Activity.tipo_fone)){
                            chamada_envio = getResponse.enviarReservado_Fone(id_cadastro.trim(), mensagem.trim(), id_destino.trim(), nick.trim(), link.trim(), sexo.trim(), interesse.trim(), men_status.trim(), data_nascimento.trim(),fone.trim(),tipo.trim(),idMaior.trim(),fcm_local,fcm_destino);
                        }else{
                            chamada_envio = getResponse.enviarReservado_Normal(id_cadastro.trim(), mensagem.trim(), id_destino.trim(), nick.trim(), link.trim(), sexo.trim(), interesse.trim(), men_status.trim(), data_nascimento.trim(),fone.trim(),tipo.trim(),idMaior.trim(),fcm_local,fcm_destino);
                        }
                        // The shared static call now points at this request, replacing whatever
                        // another row had stored there.
                        call = chamada_envio;
                        chamada_envio.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                                // Removal comes first on every outcome. On the error outcomes the
                                // state stays "enviar", so from now on the next bind of this row
                                // sends again by itself, just as the resend button would.
                                emEnvio.remove(item_envio);
                                // pb_send is the activity's send indicator. Both text callbacks
                                // hide it, but the media senders never touch it.
                                try{if(Chat_Reservado_Activity.pb_send.getVisibility() != View.GONE){Chat_Reservado_Activity.pb_send.setVisibility(View.GONE);}}catch(Exception e){}

                                // isSuccessful means an HTTP 2xx code. Any other code goes to the
                                // last else, which shows the same retry controls as an "erro"
                                // reply.
                                if (response.isSuccessful()) {
                                    // On a 2xx reply the row is hidden before the body is read;
                                    // the "erro" branch below makes it visible again.
                                    if(bt_cancelar.getVisibility() != View.GONE){bt_cancelar.setVisibility(View.GONE);}
                                    if(rel_env.getVisibility() != View.GONE){rel_env.setVisibility(View.GONE);}
                                    if(txt_tipo.getVisibility() != View.GONE){txt_tipo.setVisibility(View.GONE);}
                                    if(img_envia.getVisibility() != View.GONE){img_envia.setVisibility(View.GONE);}
                                    if(pg_envia.getVisibility() != View.GONE){pg_envia.setVisibility(View.GONE);}
                                    if(lay.getVisibility() != View.GONE){lay.setVisibility(View.GONE);}
                                    if(bt_reenviar.getVisibility() != View.GONE){bt_reenviar.setVisibility(View.GONE);}

                                    JSONObject c = null;
                                    String resp = null;
                                    try {
                                        // The body is tried as a JSON object first. A list of
                                        // messages is a JSON array, so that parse fails, resp
                                        // stays null, and control falls to the delivered branch.
                                        // Examples: {"resposta":"bloqueado"} takes the blocked
                                        // branch, {"resposta":"erro"} the error branch, and
                                        // [{"id":"12",...}] the delivered branch.
                                        c = new JSONObject(response.body().toString());
                                        resp = c.getString("resposta");
                                    } catch (final JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // A blocked reply counts as finished. The item becomes "ok",
                                    // not "cancelar", so it no longer keeps the list open. The
                                    // dialog, naming nick_destino, appears only while the activity
                                    // instance exists.
                                    if(resp != null && resp.trim().equals("bloqueado")){
                                        if (modelList != null && modelList.size() >= position) {
                                            try {
                                                modelList.get(position).setEstadoEnvio("ok");
                                            } catch (Exception e) {}
                                        }
                                        //executa para verificar se tem algo pra enviar, se não tiver remove todo o Arraylist
                                        if (!getTeste_Sair()) {
                                            removerAll();
                                        }
                                        //exibe uma mensagem que não pode usar o reservado pois usuario bloqueou..
                                        if(Chat_Reservado_Activity.instance != null){
                                            try{
                                                AlertaDialog alerta = new AlertaDialog();
                                                alerta.DialogAlerta250(context, context.getString(R.string.reservado), context.getString(R.string.nao_pode_reservado) + " " + nick_destino, context.getString(R.string.ok));
                                            }catch (Exception | OutOfMemoryError e){}
                                        }
                                    }else if( resp != null && resp.trim().equals("erro")){
                                        if(Chat_Reservado_Activity.instance != null){
                                            if(bt_reenviar.getVisibility() != View.VISIBLE){bt_reenviar.setVisibility(View.VISIBLE);}
                                            if(bt_cancelar.getVisibility() != View.VISIBLE){bt_cancelar.setVisibility(View.VISIBLE);}
                                            if(rel_env.getVisibility() != View.VISIBLE){rel_env.setVisibility(View.VISIBLE);}
                                            if(txt_tipo.getVisibility() != View.VISIBLE){txt_tipo.setVisibility(View.VISIBLE);}
                                            if(img_envia.getVisibility() != View.VISIBLE){img_envia.setVisibility(View.VISIBLE);}
                                            // INVISIBLE rather than GONE, so the bar keeps its
                                            // place in the layout while it is not shown.
                                            if(pg_envia.getVisibility() != View.INVISIBLE){pg_envia.setVisibility(View.INVISIBLE);}
                                            if(lay.getVisibility() != View.VISIBLE){lay.setVisibility(View.VISIBLE);}
                                            try{if(Chat_Reservado_Activity.pb_send.getVisibility() != View.GONE){Chat_Reservado_Activity.pb_send.setVisibility(View.GONE);}}catch(Exception e){}
                                            try {
                                                // Replaces the listener set at the end of
                                                // Mensagem_Normal, which targets a request that has
                                                // already ended. CancelarEnvio_Normal only changes
                                                // the state and hides views.
                                                bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        CancelarEnvio_Normal(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                    }
                                                });
                                                // Resend builds a new sender with the same
                                                // arguments. It goes ahead only while the state is
                                                // still "enviar", so after the cancel button has
                                                // marked the item "cancelar" the sender returns
                                                // without sending.
                                                bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        ReenviarMensagem(context,chamada, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, mensagem, id_destino, nick, link, sexo, interesse, fone,fcm_local,fcm_destino, men_status, data_nascimento, nick_destino, position, txt_tipo,pg_envia, lay, bt_reenviar).run();
                                                    }
                                                });
                                            }catch (Exception e){}
                                        }
                                        // Shown even when the activity is gone, using the
                                        // adapter's context.
                                        Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                    }else{
                                        // Delivered branch. An object reply whose resposta is
                                        // neither "bloqueado" nor "erro", or that has no resposta,
                                        // also lands here; it then fails the array parse below, is
                                        // logged, and returns.
                                        if (modelList != null && modelList.size() >= position) {
                                            try {
                                                modelList.get(position).setEstadoEnvio("ok");
                                            } catch (Exception e) {}
                                        }
                                        //executa para verificar se tem algo pra enviar, se não tiver remove todo o Arraylist
                                        if (!getTeste_Sair()) {
                                            // The list may be cleared here, before the returned
                                            // messages are merged. The views captured by this
                                            // callback stay usable even though their adapter no
                                            // longer lists the item.
                                            removerAll();
                                        }

                                        try {
                                            // An empty array returns early, skipping the counter,
                                            // the scroll or counter display, and the id_teste
                                            // update.
                                            jArray = new JSONArray(response.body().toString());
                                            if (jArray.length() == 0) {
                                                return;
                                            } else {
                                                //aumento o contador com as mensagens recebidas
                                                contador = contador + jArray.length();
                                            }
                                            //percorre o array e insere no adapter as mensagens que ainda não estão na conversa
                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject json_data = jArray.getJSONObject(i);
                                                // meu is 1 when the trimmed sender id from the
                                                // server equals id_cadastro as passed in, and 0
                                                // otherwise; id_cadastro itself is not trimmed for
                                                // this test.
                                                int meu = json_data.getString("id_cadastro").trim().equals(id_cadastro) ? 1 : 0;

                                                // The id is reduced to its digits before both the
                                                // check and the new Mensagens. For example, " 0012a"
                                                // becomes "0012". Only entries for which
                                                // Verificar_Mensagem returns true are inserted.
                                                if(Chat_Reservado_Activity.Verificar_Mensagem(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""))){

                                                    //adiciona a mensagem na minha lista
                                                    Chat_Reservado_Activity.men = new Mensagens(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""), json_data.getString("id_cadastro"), json_data.getString("mensagem"), json_data.getString("data"), json_data.getString("tipo"), json_data.getString("link_arquivo"),meu, Diversas.Retorno_Preview_Link(json_data.getString("mensagem")),null,null,null,null,null);
                                                    // The activity's static men is overwritten for every
                                                    // inserted message, and once more at the end with
                                                    // the conversation's last item.
                                                    Chat_Reservado_Activity.adapter.insertItem(Chat_Reservado_Activity.men);


                                                }
                                            }
                                        } catch (JSONException e) {
                                            // The item is already "ok" and the list may already be
                                            // cleared when this return happens, so a reply that is
                                            // not an array ends the send without merging anything.
                                            Log.e("log_erro_retor_conv3", "Error parsing data " + e.toString());
                                            return;
                                        }

                                        // Only the text sender posts this notification; the media
                                        // senders merge messages without one. It is skipped while
                                        // the activity's eu_enviando flag is true.
                                        if(!Chat_Reservado_Activity.eu_enviando){
                                            //adiciona uma notificação na barra do android informando que você recebeu uma mensagem ou mais..
                                            NotificationUtils.alertaMensagem_reservado(context);

                                        }
                                        if (Chat_Reservado_Activity.rolar_barra) {
                                            //como estamos no final do recyclerview ele vai rolar para baixo para mostrar sempre a ultima mensagem
                                            contador = 0;
                                            // Index of the last row after the insertions, used as
                                            // the scroll target.
                                            Chat_Reservado_Activity.cont_adapter = Chat_Reservado_Activity.adapter.getItemCount()-1;

                                            // A scroll already running is retargeted instead of
                                            // replaced. Otherwise a new scroller is made that
                                            // returns SPEED divided by the screen density in dpi
                                            // as the milliseconds per pixel, so denser screens
                                            // spend less time per pixel, and the layout manager
                                            // starts it.
                                            if (Chat_Reservado_Activity.smoothScroller.isRunning())  {
                                                Chat_Reservado_Activity.smoothScroller.setTargetPosition(Chat_Reservado_Activity.cont_adapter);
                                            } else {
                                                Chat_Reservado_Activity.smoothScroller = new LinearSmoothScroller(context) {

                                                    @Override
                                                    protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                                                        return Chat_Reservado_Activity.SPEED / displayMetrics.densityDpi;
                                                    }
                                                };
                                                Chat_Reservado_Activity.smoothScroller.setTargetPosition(Chat_Reservado_Activity.cont_adapter);
                                                Chat_Reservado_Activity.layoutManager.startSmoothScroll(Chat_Reservado_Activity.smoothScroller);
                                            }
                                            //verifico se o adaptador tem mais de 60 itens, se sim ele vai remover itens do inicio do array..
                                            if(Chat_Reservado_Activity.adapter != null && Chat_Reservado_Activity.adapter.getItemCount() > 60) {
                                                //mantenho somente as ultimas 40 mensagens para não ficar muito pesado..
                                                int aux = Chat_Reservado_Activity.adapter.getItemCount()-40;
                                                for (int x = 0; x < aux; x++) {
                                                    Chat_Reservado_Activity.adapter.removerItem(0);
                                                    Log.e("Removeu", "posição = 0");
                                                }
                                            }

                                        } else {
                                            // When the user is not at the end of the conversation,
                                            // the accumulated count is shown on the counter views
                                            // instead of scrolling.
                                            Chat_Reservado_Activity.txt_contador.setText(String.valueOf(contador));
                                            Chat_Reservado_Activity.fab_contador.setVisibility(View.VISIBLE);
                                            Chat_Reservado_Activity.txt_contador.setVisibility(View.VISIBLE);
                                        }
                                        //guardo o id da ultima mensagem exibida na conversa
                                        if (Chat_Reservado_Activity.adapter.getItemCount() > 0) {
                                            Chat_Reservado_Activity.men = (Mensagens) Chat_Reservado_Activity.adapter.getItem(Chat_Reservado_Activity.adapter.getItemCount() - 1);
                                            Chat_Reservado_Activity.id_teste =  Chat_Reservado_Activity.men.getId().trim();
                                        }
                                    }
                                }else {
                                    // Non-2xx reply: the same controls as the "erro" branch, and
                                    // again the state stays "enviar".
                                    if(Chat_Reservado_Activity.instance != null){
                                        if(bt_reenviar.getVisibility() != View.VISIBLE){bt_reenviar.setVisibility(View.VISIBLE);}
                                        if(bt_cancelar.getVisibility() != View.VISIBLE){bt_cancelar.setVisibility(View.VISIBLE);}
                                        if(rel_env.getVisibility() != View.VISIBLE){rel_env.setVisibility(View.VISIBLE);}
                                        if(txt_tipo.getVisibility() != View.VISIBLE){txt_tipo.setVisibility(View.VISIBLE);}
                                        if(img_envia.getVisibility() != View.VISIBLE){img_envia.setVisibility(View.VISIBLE);}
                                        if(pg_envia.getVisibility() != View.INVISIBLE){pg_envia.setVisibility(View.INVISIBLE);}
                                        if(lay.getVisibility() != View.VISIBLE){lay.setVisibility(View.VISIBLE);}
                                        try{if(Chat_Reservado_Activity.pb_send.getVisibility() != View.GONE){Chat_Reservado_Activity.pb_send.setVisibility(View.GONE);}}catch(Exception e){}
                                        try {
                                            bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    CancelarEnvio_Normal(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                }
                                            });
                                            bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ReenviarMensagem(context,chamada, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, mensagem, id_destino, nick, link, sexo, interesse, fone,fcm_local,fcm_destino, men_status, data_nascimento, nick_destino, position, txt_tipo,pg_envia, lay, bt_reenviar).run();
                                                }
                                            });
                                        }catch (Exception e){}
                                    }
                                    // As in the "erro" branch, the toast is shown whether or not
                                    // the activity instance exists.
                                    Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();

                                }
                            }

                            @Override
                            public void onFailure(final Call<String> call, final Throwable t) {
                                // onFailure covers both network errors and cancellation, and the
                                // item leaves emEnvio in both cases.
                                emEnvio.remove(item_envio);
                                try{if(Chat_Reservado_Activity.pb_send.getVisibility() != View.GONE){Chat_Reservado_Activity.pb_send.setVisibility(View.GONE);}}catch(Exception e){}

                                // A cancelled call arrives here after the cancel button has
                                // already marked the item and hidden the row, so setting
                                // "cancelar" and checking the list again changes nothing more.
                                if (call.isCanceled()) {
                                    if (modelList != null && modelList.size() >= position) {
                                        try {
                                            modelList.get(position).setEstadoEnvio("cancelar");
                                        } catch (Exception e) {}
                                    }
                                    //executa para verificar se tem algo pra enviar, se não tiver remove todo o Arraylist
                                    if (!getTeste_Sair()) {
                                        removerAll();
                                    }
                                }else {
                                    // Any other failure, such as no connection, offers resend and
                                    // cancel in the same way as the error reply.
                                    if(Chat_Reservado_Activity.instance != null){
                                        if(bt_reenviar.getVisibility() != View.VISIBLE){bt_reenviar.setVisibility(View.VISIBLE);}
                                        if(bt_cancelar.getVisibility() != View.VISIBLE){bt_cancelar.setVisibility(View.VISIBLE);}
                                        if(rel_env.getVisibility() != View.VISIBLE){rel_env.setVisibility(View.VISIBLE);}
                                        if(txt_tipo.getVisibility() != View.VISIBLE){txt_tipo.setVisibility(View.VISIBLE);}
                                        if(img_envia.getVisibility() != View.VISIBLE){img_envia.setVisibility(View.VISIBLE);}
                                        if(pg_envia.getVisibility() != View.INVISIBLE){pg_envia.setVisibility(View.INVISIBLE);}
                                        if(lay.getVisibility() != View.VISIBLE){lay.setVisibility(View.VISIBLE);}
                                        try {
                                            bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    CancelarEnvio_Normal(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                }
                                            });
                                            bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ReenviarMensagem(context,chamada, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, mensagem, id_destino, nick, link, sexo, interesse, fone, fcm_local,fcm_destino,men_status, data_nascimento, nick_destino, position, txt_tipo,pg_envia, lay, bt_reenviar).run();
                                                }
                                            });
                                        }catch (Exception e){}
                                    }
                                    // Shown for every failure that is not a cancellation.
                                    Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();

                                }

                            }
                        }); //fim call.enqueue

                        return null;
                    }
                    //fim metodo doInBackground
                }.execute((Void) null, (Void) null, (Void) null);
                // Set right after execute, still on the main thread. The callbacks are also posted
                // to the main thread, so they run only after this method returns, and the
                // listeners installed on the error paths then replace this one.
                bt_cancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts on this row's own request. A call that is
                        // cancelled after enqueue reaches onFailure with isCanceled() true, and
                        // that branch only updates the row's state.
                        if(chamada_envio != null && chamada_envio.isExecuted()){chamada_envio.cancel();}
                        if(bt_cancelar.getVisibility() != View.GONE){bt_cancelar.setVisibility(View.GONE);}
                        if(rel_env.getVisibility() != View.GONE){rel_env.setVisibility(View.GONE);}
                        if(txt_tipo.getVisibility() != View.GONE){txt_tipo.setVisibility(View.GONE);}
                        if(img_envia.getVisibility() != View.GONE){img_envia.setVisibility(View.GONE);}
                        if(pg_envia.getVisibility() != View.GONE){pg_envia.setVisibility(View.GONE);}
                        if(lay.getVisibility() != View.GONE){lay.setVisibility(View.GONE);}
                        if(bt_reenviar.getVisibility() != View.GONE){bt_reenviar.setVisibility(View.GONE);}
                        // Marks the item "cancelar" at once instead of waiting for onFailure, then
                        // clears the list if this was the last pending item.
                        if (modelList != null && modelList.size() >= position) {
                            try {
                                modelList.get(position).setEstadoEnvio("cancelar");
                            } catch (Exception e) {}
                        }
                        if (!getTeste_Sair()) {
                            removerAll();
                        }
                        // pb_send is hidden last; a null field in the activity is absorbed by the
                        // try.
                        try{if(Chat_Reservado_Activity.pb_send.getVisibility() != View.GONE){Chat_Reservado_Activity.pb_send.setVisibility(View.GONE);}}catch(Exception e){}
                    }
                });
            }
        }
    }
    /**
     * Also serves as the upload listener. ProgressRequestBody_Nova receives this object and
     * reports progress back through onProgressUpdate, passing the row's DonutProgress and cancel
     * button.
     */
    class Mensagem_Imagem_envio implements ProgressRequestBody_Nova.UploadCallbacks {
        /**
         * Kept as a field so that inside the anonymous AsyncTask, where this refers to the task,
         * the sender itself can still be passed as the listener.
         */
        final ProgressRequestBody_Nova.UploadCallbacks listener = this;
        /**
         * volatile for the same reason as in the text sender: written on the worker thread and
         * read by the cancel button on the main thread.
         */
        private volatile Call<String> chamada_envio;
        /**
         * Message array parsed from the latest delivered reply.
         */
        private JSONArray jArray;
        /**
         * Uploads one picture named by a file Uri. Unlike the text sender, it shows the row
         * (preview, cancel and progress) straight away. It deletes the source picture once the
         * upload is finished with it: after a delivered reply, after a blocked reply while the
         * activity exists, and on cancel.
         */
        private void Mensagem_Imagem(final Context context, final Call<String> chamada, final RelativeLayout rel_env,final  ImageButton bt_cancelar,final  CircleImageView img_envia, final String id_cadastro,final String tipo, final Uri arquivo,final  String mensagem,final String destino, final String nick, final String link, final String sexo, final String interesse, final String fcm_local, final String fcm_destino, final String men_status, final String data_nascimento, final String nick_destino, final int position, final TextView txt_tipo, final DonutProgress pg_envia, final RelativeLayout lay, final ImageButton bt_reenviar) {
            if (modelList.get(position).getEstado_Envio().equals("enviar") && !emEnvio.contains(modelList.get(position))) {
                final Enviar_Mensagens item_envio = modelList.get(position);
                emEnvio.add(item_envio);
                // Progress starts from 0 on each attempt, including resends after an error.
                pg_envia.setProgress(0);
                call = chamada;
                chamada_envio = chamada;
                // Resend stays INVISIBLE while uploading and appears only on an error path.
                if(bt_reenviar.getVisibility() != View.INVISIBLE){bt_reenviar.setVisibility(View.INVISIBLE);}
                if(bt_cancelar.getVisibility() != View.VISIBLE){bt_cancelar.setVisibility(View.VISIBLE);}
                if(rel_env.getVisibility() != View.VISIBLE){rel_env.setVisibility(View.VISIBLE);}
                if(txt_tipo.getVisibility() != View.VISIBLE){txt_tipo.setVisibility(View.VISIBLE);}
                if(img_envia.getVisibility() != View.VISIBLE){img_envia.setVisibility(View.VISIBLE);}
                if(pg_envia.getVisibility() != View.VISIBLE){pg_envia.setVisibility(View.VISIBLE);}
                if(lay.getVisibility() != View.VISIBLE){lay.setVisibility(View.VISIBLE);}
                //crio um arquvio file para enviar via post ;pegando o caminho da imagem
                final File file = new File(arquivo.getPath());


                if (!file.exists()) {
                    // Missing file: the item is treated as cancelled right away and no request is
                    // made. The toast text here is fixed text, not a resource string.
                    Toast.makeText(context, "Imagem não encontrada, tente novamente.", Toast.LENGTH_SHORT).show();
                    emEnvio.remove(item_envio);
                    try{if(file.exists()){file.delete();}}catch(Exception e){}
                    if(bt_cancelar.getVisibility() != View.GONE){bt_cancelar.setVisibility(View.GONE);}
                    if(rel_env.getVisibility() != View.GONE){rel_env.setVisibility(View.GONE);}
                    if(txt_tipo.getVisibility() != View.GONE){txt_tipo.setVisibility(View.GONE);}
                    if(img_envia.getVisibility() != View.GONE){img_envia.setVisibility(View.GONE);}
                    if(pg_envia.getVisibility() != View.GONE){pg_envia.setVisibility(View.GONE);}
                    if(lay.getVisibility() != View.GONE){lay.setVisibility(View.GONE);}
                    if(bt_reenviar.getVisibility() != View.GONE){bt_reenviar.setVisibility(View.GONE);}
                    if (modelList != null && modelList.size() >= position) {
                        try {
                            modelList.get(position).setEstadoEnvio("cancelar");
                        } catch (Exception e) {}
                    }
                    if (!getTeste_Sair()) {
                        removerAll();
                    }

                }else{

                    // The full-size picture is decoded on the main thread for the preview.
                    // decodeFile returns null for a file it cannot decode, which leaves the
                    // preview empty.
                    img_envia.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    // Alias of the upload file, named like the video sender's thumbnail. A sent,
                    // blocked or cancelled upload deletes it; an error keeps it for the resend.
                    final File f_bitmap = file;
                    //cria um asynctask para enviar no background
                    final String idMaior = getIdMaior();
                    // Stored in task, replacing the previous image or video task.
                    task = new AsyncTask<Void, Integer, String>() {

                        @Override
                        protected String doInBackground(Void... params) {

                            //aqui executamos o sistema de upload
                            ApiConfig getResponse = AppConfig.getRetrofit().create(ApiConfig.class);

                            //cria um body que está recebendo arquivo,e passa para o nosso ProgressRequest personalizado ser executado.....
                            ProgressRequestBody_Nova fileBody = new ProgressRequestBody_Nova(pg_envia,bt_cancelar, file, listener);
                            // The form field "file" carries the picture under its own file name,
                            // and that name is also sent separately as the filename part.
                            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
                            RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), file.getName());
                            // Text fields are trimmed before sending; the two fcm tokens are sent
                            // as given.
                            RequestBody id_cadastro1 = RequestBody.create(MediaType.parse("text/plain"), id_cadastro.trim());
                            RequestBody id_destino1 = RequestBody.create(MediaType.parse("text/plain"), destino.trim());
                            RequestBody nick1 = RequestBody.create(MediaType.parse("text/plain"), nick.trim());
                            RequestBody link1 = RequestBody.create(MediaType.parse("text/plain"), link.trim());
                            RequestBody sexo1 = RequestBody.create(MediaType.parse("text/plain"), sexo.trim());
                            RequestBody interesse1 = RequestBody.create(MediaType.parse("text/plain"), interesse.trim());
                            RequestBody men_status1 = RequestBody.create(MediaType.parse("text/plain"), men_status.trim());
                            RequestBody data_nascimento1 = RequestBody.create(MediaType.parse("text/plain"), data_nascimento.trim());
                            RequestBody id_maior = RequestBody.create(MediaType.parse("text/plain"), idMaior.trim());
                            RequestBody mensagem_txt = RequestBody.create(MediaType.parse("text/plain"), mensagem.trim());
                            // Every part after the first is a RequestBody, so a swapped argument
                            // still compiles; the order has to follow the parameter list of
                            // enviarReservado_Imagem, which takes the message text before the
                            // destination.
                            chamada_envio = getResponse.enviarReservado_Imagem(fileToUpload, filename, id_cadastro1, mensagem_txt, id_destino1, nick1, link1, sexo1, interesse1, men_status1, data_nascimento1,id_maior,RequestBody.create(MediaType.parse("text/plain"), fcm_local),RequestBody.create(MediaType.parse("text/plain"), fcm_destino));
                            call = chamada_envio;
                            chamada_envio.enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                                    emEnvio.remove(item_envio);
                                    // f_bitmap is the very file being uploaded, not a copy. It is
                                    // kept after an error, so that the resend can use it.
                                    if (response.isSuccessful()) {
                                        // Progress is set to 100 on any 2xx reply, even though the
                                        // row is hidden right after.
                                        pg_envia.setProgress(100);
                                        if(bt_cancelar.getVisibility() != View.GONE){bt_cancelar.setVisibility(View.GONE);}
                                        if(rel_env.getVisibility() != View.GONE){rel_env.setVisibility(View.GONE);}
                                        if(txt_tipo.getVisibility() != View.GONE){txt_tipo.setVisibility(View.GONE);}
                                        if(img_envia.getVisibility() != View.GONE){img_envia.setVisibility(View.GONE);}
                                        if(pg_envia.getVisibility() != View.GONE){pg_envia.setVisibility(View.GONE);}
                                        if(lay.getVisibility() != View.GONE){lay.setVisibility(View.GONE);}
                                        if(bt_reenviar.getVisibility() != View.GONE){bt_reenviar.setVisibility(View.GONE);}



                                        JSONObject c = null;
                                        String resp = null;
                                        try {
                                            // Same dispatch as in the text sender: an object
                                            // reply's resposta selects blocked or error, and an
                                            // array reply falls through to the delivered branch.
                                            c = new JSONObject(response.body().toString());
                                            resp = c.getString("resposta");
                                        } catch (final JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Blocked reply: handled as in the text sender, except
                                        // that the source picture is also deleted, but only while
                                        // the activity instance exists.
                                        if(resp != null && resp.trim().equals("bloqueado")){
                                            if (modelList != null && modelList.size() >= position) {
                                                try {
                                                    modelList.get(position).setEstadoEnvio("ok");
                                                } catch (Exception e) {}
                                            }
                                            //executa para verificar se tem algo pra enviar, se não tiver remove todo o Arraylist
                                            if (!getTeste_Sair()) {
                                                removerAll();
                                            }
                                            //exibe uma mensagem que não pode usar o reservado pois usuario bloqueou..
                                            if(Chat_Reservado_Activity.instance != null){
                                                try{
                                                    AlertaDialog alerta = new AlertaDialog();
                                                    alerta.DialogAlerta250(context, context.getString(R.string.reservado), context.getString(R.string.nao_pode_reservado) + " " + nick_destino, context.getString(R.string.ok));
                                                }catch (Exception | OutOfMemoryError e){}
                                                try{if(f_bitmap.exists()){f_bitmap.delete();}}catch(Exception e){}
                                            }
                                        }else if( resp != null && resp.trim().equals("erro")){
                                            // Only resend, cancel and progress change here. The
                                            // other views are still visible from the start of the
                                            // upload. The source picture is kept so that resend
                                            // can upload it again.
                                            if(Chat_Reservado_Activity.instance != null){
                                                if(bt_reenviar.getVisibility() != View.VISIBLE){bt_reenviar.setVisibility(View.VISIBLE);}
                                                if(bt_cancelar.getVisibility() != View.VISIBLE){bt_cancelar.setVisibility(View.VISIBLE);}
                                                if(pg_envia.getVisibility() != View.VISIBLE){pg_envia.setVisibility(View.VISIBLE);}
                                                // Progress returns to 0, ready for a resend.
                                                pg_envia.setProgress(0);
                                                try {

                                                    // CancelarEnvio replaces the listener that would
                                                    // cancel a request that has already ended. It does
                                                    // not delete the source picture, which therefore
                                                    // stays on disk after this kind of cancel.
                                                    bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                        }
                                                    });
                                                    bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            ReenviarImagem(context,chamada, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo, mensagem, destino, nick, link, sexo, interesse,fcm_local,fcm_destino, men_status, data_nascimento, nick_destino, position, txt_tipo,pg_envia, lay, bt_reenviar).run();
                                                        }
                                                    });
                                                }catch (Exception e){}
                                            }
                                            // Shown whether or not the activity instance exists.
                                            Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                        }else{
                                            // Delivered: the uploaded source picture is deleted
                                            // first.
                                            try{if(f_bitmap.exists()){f_bitmap.delete();}}catch(Exception e){}
                                            if (modelList != null && modelList.size() >= position) {
                                                try {
                                                    modelList.get(position).setEstadoEnvio("ok");
                                                } catch (Exception e) {}
                                            }
                                            //executa para verificar se tem algo pra enviar, se não tiver remove todo o Arraylist
                                            if (!getTeste_Sair()) {
                                                removerAll();
                                            }
                                            try {
                                                // Same merge as in the text sender, but without the
                                                // notification and without trimming the conversation
                                                // to 40 rows.
                                                jArray = new JSONArray(response.body().toString());
                                                if (jArray.length() == 0) {
                                                    return;
                                                } else {
                                                    //aumento o contador com as mensagens recebidas
                                                    contador = contador + jArray.length();
                                                }
                                                //percorre o array e insere no adapter as mensagens que ainda não estão na conversa
                                                for (int i = 0; i < jArray.length(); i++) {
                                                    JSONObject json_data = jArray.getJSONObject(i);
                                                    int meu = json_data.getString("id_cadastro").trim().equals(id_cadastro) ? 1 : 0;

                                                    // Ids are reduced to digits here as well, and only
                                                    // messages accepted by Verificar_Mensagem are added.
                                                    if(Chat_Reservado_Activity.Verificar_Mensagem(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""))){

                                                        //adiciona a mensagem na minha lista
                                                        Chat_Reservado_Activity.men = new Mensagens(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""), json_data.getString("id_cadastro"), json_data.getString("mensagem"), json_data.getString("data"), json_data.getString("tipo"), json_data.getString("link_arquivo"),meu, Diversas.Retorno_Preview_Link(json_data.getString("mensagem")),null,null,null,null,null);
                                                        Chat_Reservado_Activity.adapter.insertItem(Chat_Reservado_Activity.men);

                                                    }
                                                }
                                            } catch (JSONException e) {
                                                Log.e("log_erro_retor_conv3", "Error parsing data " + e.toString());
                                                return;
                                            }
                                            // Scroll or counter display as in the text sender;
                                            // contador resets only when the view scrolls.
                                            if (Chat_Reservado_Activity.rolar_barra) {
                                                //como estamos no final do recyclerview ele vai rolar para baixo para mostrar sempre a ultima mensagem
                                                contador = 0;
                                                Chat_Reservado_Activity.cont_adapter = Chat_Reservado_Activity.adapter.getItemCount()-1;
                                                if (Chat_Reservado_Activity.smoothScroller.isRunning())  {
                                                    Chat_Reservado_Activity.smoothScroller.setTargetPosition(Chat_Reservado_Activity.cont_adapter);
                                                } else {
                                                    Chat_Reservado_Activity.smoothScroller = new LinearSmoothScroller(context) {

                                                        @Override
                                                        protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                                                            return Chat_Reservado_Activity.SPEED / displayMetrics.densityDpi;
                                                        }
                                                    };
                                                    Chat_Reservado_Activity.smoothScroller.setTargetPosition(Chat_Reservado_Activity.cont_adapter);
                                                    Chat_Reservado_Activity.layoutManager.startSmoothScroll(Chat_Reservado_Activity.smoothScroller);
                                                }
                                            } else {
                                                Chat_Reservado_Activity.txt_contador.setText(String.valueOf(contador));
                                                Chat_Reservado_Activity.fab_contador.setVisibility(View.VISIBLE);
                                                Chat_Reservado_Activity.txt_contador.setVisibility(View.VISIBLE);
                                            }
                                            //guardo o id da ultima mensagem exibida na conversa
                                            if (Chat_Reservado_Activity.adapter.getItemCount() > 0) {
                                                // Records the newest conversation id in id_teste, as
                                                // in the text sender.
                                                Chat_Reservado_Activity.men = (Mensagens) Chat_Reservado_Activity.adapter.getItem(Chat_Reservado_Activity.adapter.getItemCount() - 1);
                                                Chat_Reservado_Activity.id_teste =  Chat_Reservado_Activity.men.getId().trim();
                                            }
                                        }
                                    }else {
                                        // Non-2xx reply: same controls as the "erro" reply, and
                                        // the source picture is kept.
                                        if(Chat_Reservado_Activity.instance != null){
                                            if(bt_reenviar.getVisibility() != View.VISIBLE){bt_reenviar.setVisibility(View.VISIBLE);}
                                            if(bt_cancelar.getVisibility() != View.VISIBLE){bt_cancelar.setVisibility(View.VISIBLE);}
                                            if(pg_envia.getVisibility() != View.VISIBLE){pg_envia.setVisibility(View.VISIBLE);}
                                            pg_envia.setProgress(0);
                                            try {

                                                bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                    }
                                                });
                                                bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        ReenviarImagem(context,chamada, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo, mensagem, destino, nick, link, sexo, interesse,fcm_local,fcm_destino, men_status, data_nascimento, nick_destino, position, txt_tipo,pg_envia, lay, bt_reenviar).run();
                                                    }
                                                });
                                            }catch (Exception e){}
                                        }
                                        Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();

                                    }
                                }

                                @Override
                                public void onFailure(final Call<String> call, final Throwable t) {
                                    emEnvio.remove(item_envio);
                                    // The source picture is removed only when the failure is a
                                    // cancellation; after a network error it stays for the resend.
                                    try{if(call.isCanceled() && f_bitmap.exists()){f_bitmap.delete();}}catch(Exception e){}

                                    // Cancellation: the cancel button has already updated the row,
                                    // so this repeats only the state change and the list check.
                                    if (call.isCanceled()) {
                                        if (modelList != null && modelList.size() >= position) {
                                            try {
                                                modelList.get(position).setEstadoEnvio("cancelar");
                                            } catch (Exception e) {}
                                        }
                                        //executa para verificar se tem algo pra enviar, se não tiver remove todo o Arraylist
                                        if (!getTeste_Sair()) {
                                            removerAll();
                                        }

                                    }else {
                                        // Network failure: resend and cancel are shown and
                                        // progress is reset, just as for an error reply.
                                        if(Chat_Reservado_Activity.instance != null){
                                            if(bt_reenviar.getVisibility() != View.VISIBLE){bt_reenviar.setVisibility(View.VISIBLE);}
                                            if(bt_cancelar.getVisibility() != View.VISIBLE){bt_cancelar.setVisibility(View.VISIBLE);}
                                            if(pg_envia.getVisibility() != View.VISIBLE){pg_envia.setVisibility(View.VISIBLE);}
                                            pg_envia.setProgress(0);

                                            try {

                                                bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                    }
                                                });
                                                bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        ReenviarImagem(context,chamada, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo, mensagem, destino, nick, link, sexo, interesse,fcm_local,fcm_destino, men_status, data_nascimento, nick_destino, position, txt_tipo,pg_envia, lay, bt_reenviar).run();
                                                    }
                                                });

                                            }catch (Exception e){}
                                        }
                                        // Shown for every failure that is not a cancellation.
                                        Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }); //fim call.enqueue
                            return null;
                        }
                        //fim metodo doInBackground
                    }.execute((Void) null, (Void) null, (Void) null);
                    bt_cancelar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Acts on this row's own request. The source image is deleted here too,
                            // because it is the upload file itself.
                            if(chamada_envio != null && chamada_envio.isExecuted()){chamada_envio.cancel();}
                            try{if(f_bitmap.exists()){f_bitmap.delete();}}catch(Exception e){}
                            if(bt_cancelar.getVisibility() != View.GONE){bt_cancelar.setVisibility(View.GONE);}
                            if(rel_env.getVisibility() != View.GONE){rel_env.setVisibility(View.GONE);}
                            if(txt_tipo.getVisibility() != View.GONE){txt_tipo.setVisibility(View.GONE);}
                            if(img_envia.getVisibility() != View.GONE){img_envia.setVisibility(View.GONE);}
                            if(pg_envia.getVisibility() != View.GONE){pg_envia.setVisibility(View.GONE);}
                            if(lay.getVisibility() != View.GONE){lay.setVisibility(View.GONE);}
                            if(bt_reenviar.getVisibility() != View.GONE){bt_reenviar.setVisibility(View.GONE);}
                            if (modelList != null && modelList.size() >= position) {
                                try {
                                    modelList.get(position).setEstadoEnvio("cancelar");
                                } catch (Exception e) {}
                            }
                            if (!getTeste_Sair()) {
                                removerAll();
                            }
                        }
                    });
                }

            }
        }
        /**
         * Hides cancel once the bar holds 95 or more: 94 keeps the button, 95 hides it. It stays
         * hidden until an error path shows it again. The test reads the value back from the widget
         * rather than using percentage directly.
         */
        @Override
        public void onProgressUpdate(DonutProgress pg_envia,ImageButton bt_cancelar, int percentage) {
            // set current progress
            pg_envia.setProgress(percentage);
            if(pg_envia.getProgress() >= 95){bt_cancelar.setVisibility(View.INVISIBLE);}

        }

        /**
         * No reaction here; failures are handled by the Retrofit callbacks.
         */
        @Override
        public void onError() {
        }

        /**
         * No reaction here; onResponse is what sets the progress to 100.
         */
        @Override
        public void onFinish(DonutProgress pg_envia) {
        }
    } // fim class Mensagem_Imagem_envio



    /**
     * Video counterpart of the image sender. It also uploads a thumbnail, which is saved to
     * external storage for the request and deleted whenever the request ends, whatever the
     * outcome.
     */
    class Mensagem_Video_envio implements ProgressRequestBody_Nova.UploadCallbacks {
        final ProgressRequestBody_Nova.UploadCallbacks listener = this;
        private volatile Call<String> chamada_envio;
        private JSONArray jArray;

        /**
         * Uploads a video file together with its thumbnail. The thumbnail is made and saved before
         * the file check, so even a missing video briefly leaves one on disk, which the missing
         * branch deletes.
         */
        private void Mensagem_Video(final Context context, final Call<String> chamada, final RelativeLayout rel_env, final ImageButton bt_cancelar, final CircleImageView img_envia, final String id_cadastro,final String tipo,final  Uri arquivo,final  String mensagem, final String destino,final String nick,final String link,final String sexo,final String interesse, final String fcm_local, final String fcm_destino, final String men_status, final String data_nascimento,final String nick_destino, final int position, final TextView txt_tipo,final DonutProgress pg_envia,final RelativeLayout lay,final ImageButton bt_reenviar) {
            if (modelList.get(position).getEstado_Envio().equals("enviar") && !emEnvio.contains(modelList.get(position))) {
                final Enviar_Mensagens item_envio = modelList.get(position);
                // createVideoThumbnail can return null for a file it cannot read. savebitmap then
                // writes nothing, and setImageBitmap with null leaves the preview empty.
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(arquivo.getPath(), 3);
                // The thumbnail name comes from the row index, so position 2 gives "2v.jpg".
                // savebitmap first removes any earlier file with that name.
                final File f_bitmap = savebitmap(context, thumb, String.valueOf(position) + "v.jpg");
                try {img_envia.setImageBitmap(thumb);}catch (Exception e){}
                pg_envia.setProgress(0);
                call = chamada;
                chamada_envio = chamada;
                // The item joins emEnvio only after the thumbnail has been written, whereas the
                // image and audio senders add it before any other step.
                emEnvio.add(item_envio);

                // Resend stays INVISIBLE during the upload, as in the image sender.
                if(bt_reenviar.getVisibility() != View.INVISIBLE){bt_reenviar.setVisibility(View.INVISIBLE);}
                if(bt_cancelar.getVisibility() != View.VISIBLE){bt_cancelar.setVisibility(View.VISIBLE);}
                if(rel_env.getVisibility() != View.VISIBLE){rel_env.setVisibility(View.VISIBLE);}
                if(txt_tipo.getVisibility() != View.VISIBLE){txt_tipo.setVisibility(View.VISIBLE);}
                if(img_envia.getVisibility() != View.VISIBLE){img_envia.setVisibility(View.VISIBLE);}
                if(pg_envia.getVisibility() != View.VISIBLE){pg_envia.setVisibility(View.VISIBLE);}
                if(lay.getVisibility() != View.VISIBLE){lay.setVisibility(View.VISIBLE);}
                //crio um arquvio file para enviar via post ;pegando o caminho do video
                final File file = new File(arquivo.getPath());


                // Missing video: the thumbnail is deleted, no request is made, and the item
                // becomes "cancelar".
                if (!file.exists()) {
                    Toast.makeText(context, "Video não encontrado, tente novamente.", Toast.LENGTH_SHORT).show();
                    emEnvio.remove(item_envio);
                    try{if(f_bitmap.exists()){f_bitmap.delete();}}catch(Exception e){}
                    if(bt_cancelar.getVisibility() != View.GONE){bt_cancelar.setVisibility(View.GONE);}
                    if(rel_env.getVisibility() != View.GONE){rel_env.setVisibility(View.GONE);}
                    if(txt_tipo.getVisibility() != View.GONE){txt_tipo.setVisibility(View.GONE);}
                    if(img_envia.getVisibility() != View.GONE){img_envia.setVisibility(View.GONE);}
                    if(pg_envia.getVisibility() != View.GONE){pg_envia.setVisibility(View.GONE);}
                    if(lay.getVisibility() != View.GONE){lay.setVisibility(View.GONE);}
                    if(bt_reenviar.getVisibility() != View.GONE){bt_reenviar.setVisibility(View.GONE);}
                    if (modelList != null && modelList.size() >= position) {
                        try {
                            modelList.get(position).setEstadoEnvio("cancelar");
                        } catch (Exception e) {}
                    }
                    if (!getTeste_Sair()) {
                        removerAll();
                    }

                }else{


                    //cria um asynctask para enviar no background
                    final String idMaior = getIdMaior();
                    task = new AsyncTask<Void, Integer, String>() {

                        @Override
                        protected String doInBackground(Void... params) {
                            // Built from the sender id and the video path, with each "/" replaced
                            // by "1_z_0" and then each space by "0_w_1". Example: id "7" and path
                            // "/a b.mp4" give "7_p_1x_1_z_0a0_w_1b.mp4". It is sent as the
                            // LinkArquivo field.
                            String  linkArquivoo = (id_cadastro+"_p_1x_"+arquivo.getPath().replace("/", "1_z_0")).replace(" ", "0_w_1");
                            //aqui executamos o sistema de upload
                            ApiConfig getResponse = AppConfig.getRetrofit().create(ApiConfig.class);

                            //cria um body que está recebendo arquivo,e passa para o nosso ProgressRequest personalizado ser executado.....
                            ProgressRequestBody_Nova mp4Body = new ProgressRequestBody_Nova(pg_envia,bt_cancelar, file, listener);
                            MultipartBody.Part video = MultipartBody.Part.createFormData("file", file.getName(), mp4Body);
                            RequestBody file_name = RequestBody.create(MediaType.parse("text/plain"), file.getName());


                            // The thumbnail goes as the part "file_img" with a wildcard media
                            // type, and its name as a separate text part.
                            RequestBody imgBody = RequestBody.create(MediaType.parse("*/*"), f_bitmap);

                            MultipartBody.Part image = MultipartBody.Part.createFormData("file_img", f_bitmap.getName(), imgBody);
                            RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), f_bitmap.getName());

                            RequestBody id_cadastro1 = RequestBody.create(MediaType.parse("text/plain"), id_cadastro.trim());
                            RequestBody id_destino1 = RequestBody.create(MediaType.parse("text/plain"), destino.trim());
                            // The composed link string is trimmed like the other text fields; the
                            // fcm tokens again go untrimmed.
                            RequestBody LinkArquivo = RequestBody.create(MediaType.parse("text/plain"), linkArquivoo.trim());
                            RequestBody nick1 = RequestBody.create(MediaType.parse("text/plain"), nick.trim());
                            RequestBody link1 = RequestBody.create(MediaType.parse("text/plain"), link.trim());
                            RequestBody sexo1 = RequestBody.create(MediaType.parse("text/plain"), sexo.trim());
                            RequestBody interesse1 = RequestBody.create(MediaType.parse("text/plain"), interesse.trim());
                            RequestBody men_status1 = RequestBody.create(MediaType.parse("text/plain"), men_status.trim());
                            RequestBody data_nascimento1 = RequestBody.create(MediaType.parse("text/plain"), data_nascimento.trim());
                            RequestBody id_maior = RequestBody.create(MediaType.parse("text/plain"), idMaior.trim());
                            RequestBody mensagem_txt = RequestBody.create(MediaType.parse("text/plain"), mensagem.trim());
                            // The two file parts, each followed by its name, come first: the
                            // video, then the thumbnail.
                            chamada_envio = getResponse.enviarReservado_Video(video, file_name, image, filename, id_cadastro1, mensagem_txt, id_destino1, LinkArquivo, nick1, link1, sexo1, interesse1, men_status1, data_nascimento1,id_maior,RequestBody.create(MediaType.parse("text/plain"), fcm_local),RequestBody.create(MediaType.parse("text/plain"), fcm_destino));
                            call = chamada_envio;
                            chamada_envio.enqueue(new Callback<String>() {

                                @Override
                                public void onResponse(@NonNull Call<String> call, @NonNull retrofit2.Response<String> response) {
                                    emEnvio.remove(item_envio);
                                    // The thumbnail is deleted on every reply, before any
                                    // branching. A resend creates a new sender, which saves a new
                                    // thumbnail.
                                    try{if(f_bitmap.exists()){f_bitmap.delete();}}catch(Exception e){}
                                    if (response.isSuccessful()) {
                                        pg_envia.setProgress(100);
                                        if(bt_cancelar.getVisibility() != View.GONE){bt_cancelar.setVisibility(View.GONE);}
                                        if(rel_env.getVisibility() != View.GONE){rel_env.setVisibility(View.GONE);}
                                        if(txt_tipo.getVisibility() != View.GONE){txt_tipo.setVisibility(View.GONE);}
                                        if(img_envia.getVisibility() != View.GONE){img_envia.setVisibility(View.GONE);}
                                        if(pg_envia.getVisibility() != View.GONE){pg_envia.setVisibility(View.GONE);}
                                        if(lay.getVisibility() != View.GONE){lay.setVisibility(View.GONE);}
                                        if(bt_reenviar.getVisibility() != View.GONE){bt_reenviar.setVisibility(View.GONE);}

                                        JSONObject c = null;
                                        String resp = null;
                                        try {
                                            c = new JSONObject(response.body().toString());
                                            resp = c.getString("resposta");
                                        } catch (final JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Blocked reply: the item becomes "ok" and the dialog
                                        // appears while the activity exists; the video file itself
                                        // is kept.
                                        if(resp != null && resp.trim().equals("bloqueado")){
                                            if (modelList != null && modelList.size() >= position) {
                                                try {
                                                    modelList.get(position).setEstadoEnvio("ok");
                                                } catch (Exception e) {}
                                            }
                                            //executa para verificar se tem algo pra enviar, se não tiver remove todo o Arraylist
                                            if (!getTeste_Sair()) {
                                                removerAll();
                                            }
                                            //exibe uma mensagem que não pode usar o reservado pois usuario bloqueou..
                                            if(Chat_Reservado_Activity.instance != null){
                                                try{
                                                    AlertaDialog alerta = new AlertaDialog();
                                                    alerta.DialogAlerta250(context, context.getString(R.string.reservado), context.getString(R.string.nao_pode_reservado) + " " + nick_destino, context.getString(R.string.ok));
                                                }catch (Exception | OutOfMemoryError e){}
                                                try{if(f_bitmap.exists()){f_bitmap.delete();}}catch(Exception e){}
                                            }
                                        }else if( resp != null && resp.trim().equals("erro")){
                                            // Error reply: only resend, cancel and progress
                                            // change, and the video file is kept for the resend.
                                            if(Chat_Reservado_Activity.instance != null){
                                                if(bt_reenviar.getVisibility() != View.VISIBLE){bt_reenviar.setVisibility(View.VISIBLE);}
                                                if(bt_cancelar.getVisibility() != View.VISIBLE){bt_cancelar.setVisibility(View.VISIBLE);}
                                                if(pg_envia.getVisibility() != View.VISIBLE){pg_envia.setVisibility(View.VISIBLE);}
                                                pg_envia.setProgress(0);
                                                try {

                                                    bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                        }
                                                    });
                                                    bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            ReenviarVideo(context,chamada, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo, mensagem, destino, nick, link, sexo, interesse,fcm_local,fcm_destino, men_status, data_nascimento, nick_destino, position, txt_tipo,pg_envia, lay, bt_reenviar).run();
                                                        }
                                                    });
                                                }catch (Exception e){}
                                            }
                                            Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                        }else{
                                            // Delivered branch: marks "ok", clears the list when
                                            // nothing is pending, then merges the returned
                                            // messages as the image sender does.
                                            if (modelList != null && modelList.size() >= position) {
                                                try {
                                                    modelList.get(position).setEstadoEnvio("ok");
                                                } catch (Exception e) {}
                                            }
                                            //executa para verificar se tem algo pra enviar, se não tiver remove todo o Arraylist
                                            if (!getTeste_Sair()) {
                                                removerAll();
                                            }
                                            try {
                                                // An empty array returns before the counter,
                                                // scrolling and id_teste are touched.
                                                jArray = new JSONArray(response.body().toString());
                                                if (jArray.length() == 0) {
                                                    return;
                                                } else {
                                                    //aumento o contador com as mensagens recebidas
                                                    contador = contador + jArray.length();
                                                }
                                                //percorre o array e insere no adapter as mensagens que ainda não estão na conversa
                                                for (int i = 0; i < jArray.length(); i++) {
                                                    JSONObject json_data = jArray.getJSONObject(i);
                                                    int meu = json_data.getString("id_cadastro").trim().equals(id_cadastro) ? 1 : 0;

                                                    if(Chat_Reservado_Activity.Verificar_Mensagem(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""))){

                                                        //adiciona a mensagem na minha lista
                                                        Chat_Reservado_Activity.men = new Mensagens(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""), json_data.getString("id_cadastro"), json_data.getString("mensagem"), json_data.getString("data"), json_data.getString("tipo"), json_data.getString("link_arquivo"),meu, Diversas.Retorno_Preview_Link(json_data.getString("mensagem")),null,null,null,null,null);
                                                        Chat_Reservado_Activity.adapter.insertItem(Chat_Reservado_Activity.men);

                                                    }
                                                }
                                            } catch (JSONException e) {
                                                Log.e("log_erro_retor_conv3", "Error parsing data " + e.toString());
                                                return;
                                            }
                                            // Scroll or counter display as in the other senders,
                                            // without trimming old rows.
                                            if (Chat_Reservado_Activity.rolar_barra) {
                                                //como estamos no final do recyclerview ele vai rolar para baixo para mostrar sempre a ultima mensagem
                                                contador = 0;
                                                Chat_Reservado_Activity.cont_adapter = Chat_Reservado_Activity.adapter.getItemCount()-1;
                                                if (Chat_Reservado_Activity.smoothScroller.isRunning())  {
                                                    Chat_Reservado_Activity.smoothScroller.setTargetPosition(Chat_Reservado_Activity.cont_adapter);
                                                } else {
                                                    Chat_Reservado_Activity.smoothScroller = new LinearSmoothScroller(context) {

                                                        @Override
                                                        protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                                                            return Chat_Reservado_Activity.SPEED / displayMetrics.densityDpi;
                                                        }
                                                    };
                                                    Chat_Reservado_Activity.smoothScroller.setTargetPosition(Chat_Reservado_Activity.cont_adapter);
                                                    Chat_Reservado_Activity.layoutManager.startSmoothScroll(Chat_Reservado_Activity.smoothScroller);
                                                }
                                            } else {
                                                Chat_Reservado_Activity.txt_contador.setText(String.valueOf(contador));
                                                Chat_Reservado_Activity.fab_contador.setVisibility(View.VISIBLE);
                                                Chat_Reservado_Activity.txt_contador.setVisibility(View.VISIBLE);
                                            }
                                            //guardo o id da ultima mensagem exibida na conversa
                                            if (Chat_Reservado_Activity.adapter.getItemCount() > 0) {
                                                Chat_Reservado_Activity.men = (Mensagens) Chat_Reservado_Activity.adapter.getItem(Chat_Reservado_Activity.adapter.getItemCount() - 1);
                                                Chat_Reservado_Activity.id_teste =  Chat_Reservado_Activity.men.getId().trim();
                                            }
                                        }

                                    }else {
                                        // Non-2xx reply: same handling as the error reply.
                                        if(Chat_Reservado_Activity.instance != null){
                                            if(bt_reenviar.getVisibility() != View.VISIBLE){bt_reenviar.setVisibility(View.VISIBLE);}
                                            if(bt_cancelar.getVisibility() != View.VISIBLE){bt_cancelar.setVisibility(View.VISIBLE);}
                                            if(pg_envia.getVisibility() != View.VISIBLE){pg_envia.setVisibility(View.VISIBLE);}
                                            pg_envia.setProgress(0);
                                            try {

                                                bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                    }
                                                });
                                                bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        ReenviarVideo(context,chamada, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo, mensagem, destino, nick, link, sexo, interesse,fcm_local,fcm_destino, men_status, data_nascimento, nick_destino, position, txt_tipo,pg_envia, lay, bt_reenviar).run();
                                                    }
                                                });
                                            }catch (Exception e){}
                                        }
                                        Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(final Call<String> call, final Throwable t) {
                                    // Deleted on every failure too, cancelled or not.
                                    try{if(f_bitmap.exists()){f_bitmap.delete();}}catch(Exception e){}
                                    emEnvio.remove(item_envio);

                                    // Cancellation only repeats the state change and the list
                                    // check, because the cancel button has already hidden the row.
                                    if (call.isCanceled()) {
                                        if (modelList != null && modelList.size() >= position) {
                                            try {
                                                modelList.get(position).setEstadoEnvio("cancelar");
                                            } catch (Exception e) {}
                                        }
                                        //executa para verificar se tem algo pra enviar, se não tiver remove todo o Arraylist
                                        if (!getTeste_Sair()) {
                                            removerAll();
                                        }
                                    }else {
                                        // Network failure: resend and cancel are shown and
                                        // progress is reset, as for an error reply.
                                        if(Chat_Reservado_Activity.instance != null){
                                            if(bt_reenviar.getVisibility() != View.VISIBLE){bt_reenviar.setVisibility(View.VISIBLE);}
                                            if(bt_cancelar.getVisibility() != View.VISIBLE){bt_cancelar.setVisibility(View.VISIBLE);}
                                            if(pg_envia.getVisibility() != View.VISIBLE){pg_envia.setVisibility(View.VISIBLE);}
                                            pg_envia.setProgress(0);
                                            bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                }
                                            });
                                            try {

                                                bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        ReenviarVideo(context,chamada, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo, mensagem, destino, nick, link, sexo, interesse,fcm_local,fcm_destino, men_status, data_nascimento, nick_destino, position, txt_tipo,pg_envia, lay, bt_reenviar).run();
                                                    }
                                                });
                                            }catch (Exception e){}
                                        }
                                        Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }); //fim call.enqueue

                            return null;
                        }
                        //fim metodo doInBackground
                    }.execute((Void) null, (Void) null, (Void) null);
                    // Cancel for a video in flight. The thumbnail may also be deleted again by
                    // onFailure, which finds it already gone.
                    bt_cancelar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Acts on this row's own request. Only the saved thumbnail is removed;
                            // the video file is kept.
                            if(chamada_envio != null && chamada_envio.isExecuted()){chamada_envio.cancel();}
                            try{if(f_bitmap.exists()){f_bitmap.delete();}}catch(Exception e){}
                            if(bt_cancelar.getVisibility() != View.GONE){bt_cancelar.setVisibility(View.GONE);}
                            if(rel_env.getVisibility() != View.GONE){rel_env.setVisibility(View.GONE);}
                            if(txt_tipo.getVisibility() != View.GONE){txt_tipo.setVisibility(View.GONE);}
                            if(img_envia.getVisibility() != View.GONE){img_envia.setVisibility(View.GONE);}
                            if(pg_envia.getVisibility() != View.GONE){pg_envia.setVisibility(View.GONE);}
                            if(lay.getVisibility() != View.GONE){lay.setVisibility(View.GONE);}
                            if(bt_reenviar.getVisibility() != View.GONE){bt_reenviar.setVisibility(View.GONE);}
                            if (modelList != null && modelList.size() >= position) {
                                try {
                                    modelList.get(position).setEstadoEnvio("cancelar");
                                } catch (Exception e) {}
                            }
                            if (!getTeste_Sair()) {
                                removerAll();
                            }
                        }
                    });
                }

            }
        }
        @Override
        public void onProgressUpdate(DonutProgress pg_envia,ImageButton bt_cancelar, int percentage) {
            // set current progress
            pg_envia.setProgress(percentage);
            // Same 95% rule as the image sender, applied to the video body's progress.
            if(pg_envia.getProgress() >= 95){bt_cancelar.setVisibility(View.INVISIBLE);}

        }

        /**
         * No reaction here; failures are handled by the Retrofit callbacks.
         */
        @Override
        public void onError() {
        }

        @Override
        public void onFinish(DonutProgress pg_envia) {
        }
    } // fim class Mensagem_Video_envio




    /**
     * Audio counterpart of the image sender. It sends the recording without a message text, and no
     * path deletes the recording.
     */
    class Mensagem_Audio_envio implements ProgressRequestBody_Nova.UploadCallbacks {
        final ProgressRequestBody_Nova.UploadCallbacks listener = this;
        private volatile Call<String> chamada_envio;
        private JSONArray jArray;

        /**
         * Uploads one recording. It gets a File directly, so no Uri conversion is needed, and the
         * row preview is the fixed audio icon.
         */
        private void Mensagem_Audio(final Context context, final Call<String> chamada,final RelativeLayout rel_env, final ImageButton bt_cancelar, final CircleImageView img_envia, final String id_cadastro, final String tipo, final File arquivo_mp3,  final String destino, final String nome_audio, final String nick, final String link, final String sexo, final String interesse, final String fcm_local, final String fcm_destino, final String men_status, final String data_nascimento, final String nick_destino, final int position, final TextView txt_tipo, final DonutProgress pg_envia, final RelativeLayout lay, final ImageButton bt_reenviar) {
            if (modelList.get(position).getEstado_Envio().equals("enviar") && !emEnvio.contains(modelList.get(position))) {
                final Enviar_Mensagens item_envio = modelList.get(position);
                emEnvio.add(item_envio);
                pg_envia.setProgress(0);
                call = chamada;
                chamada_envio = chamada;
                // A missing drawable resource is absorbed by the try, so the send still goes
                // ahead.
                try{img_envia.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_audio));}catch(Exception e){}

                // Resend stays INVISIBLE during the upload.
                if(bt_reenviar.getVisibility() != View.INVISIBLE){bt_reenviar.setVisibility(View.INVISIBLE);}
                if(bt_cancelar.getVisibility() != View.VISIBLE){bt_cancelar.setVisibility(View.VISIBLE);}
                if(rel_env.getVisibility() != View.VISIBLE){rel_env.setVisibility(View.VISIBLE);}
                if(txt_tipo.getVisibility() != View.VISIBLE){txt_tipo.setVisibility(View.VISIBLE);}
                if(img_envia.getVisibility() != View.VISIBLE){img_envia.setVisibility(View.VISIBLE);}
                if(pg_envia.getVisibility() != View.VISIBLE){pg_envia.setVisibility(View.VISIBLE);}
                if(lay.getVisibility() != View.VISIBLE){lay.setVisibility(View.VISIBLE);}

                //arquivo de audio que sera enviado via post
                final File file = arquivo_mp3;
                //verifico se o file realmente existe, se não existir avisa o usuario para tentar novamente
                if(!file.exists()) {
                    // Missing recording: the item is cancelled without a request; unlike the image
                    // and video senders, there is no file to delete.
                    Toast.makeText(context, "Audio não encontrado tente novamente.", Toast.LENGTH_SHORT).show();
                    emEnvio.remove(item_envio);
                    if(bt_cancelar.getVisibility() != View.GONE){bt_cancelar.setVisibility(View.GONE);}
                    if(rel_env.getVisibility() != View.GONE){rel_env.setVisibility(View.GONE);}
                    if(txt_tipo.getVisibility() != View.GONE){txt_tipo.setVisibility(View.GONE);}
                    if(img_envia.getVisibility() != View.GONE){img_envia.setVisibility(View.GONE);}
                    if(pg_envia.getVisibility() != View.GONE){pg_envia.setVisibility(View.GONE);}
                    if(lay.getVisibility() != View.GONE){lay.setVisibility(View.GONE);}
                    if(bt_reenviar.getVisibility() != View.GONE){bt_reenviar.setVisibility(View.GONE);}
                    if (modelList != null && modelList.size() >= position) {
                        try {
                            modelList.get(position).setEstadoEnvio("cancelar");
                        } catch (Exception e) {}
                    }
                    if (!getTeste_Sair()) {
                        removerAll();
                    }

                }else {
                    //cria um asynctask para enviar no background
                    final String idMaior = getIdMaior();
                    // Started without being stored in task.
                    new AsyncTask<Void, Integer, String>() {

                        @Override
                        protected String doInBackground(Void... params) {
                            //aqui executamos o sistema de upload
                            ApiConfig getResponse = AppConfig.getRetrofit().create(ApiConfig.class);
                            //cria um body que está recebendo arquivo,e passa para o nosso ProgressRequest personalizado ser executado.....
                            ProgressRequestBody_Nova fileBody = new ProgressRequestBody_Nova(pg_envia,bt_cancelar, file, listener);
                            // The part "file" holds the recording; nome_audio is sent as its own
                            // text field next to the file name.
                            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
                            RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), file.getName());
                            RequestBody id_cadastro1 = RequestBody.create(MediaType.parse("text/plain"), id_cadastro.trim());
                            RequestBody id_destino1 = RequestBody.create(MediaType.parse("text/plain"), destino.trim());
                            RequestBody nome_audio1 = RequestBody.create(MediaType.parse("text/plain"), nome_audio.trim());
                            RequestBody nick1 = RequestBody.create(MediaType.parse("text/plain"), nick.trim());
                            RequestBody link1 = RequestBody.create(MediaType.parse("text/plain"), link.trim());
                            RequestBody sexo1 = RequestBody.create(MediaType.parse("text/plain"), sexo.trim());
                            RequestBody interesse1 = RequestBody.create(MediaType.parse("text/plain"), interesse.trim());
                            RequestBody men_status1 = RequestBody.create(MediaType.parse("text/plain"), men_status.trim());
                            RequestBody data_nascimento1 = RequestBody.create(MediaType.parse("text/plain"), data_nascimento.trim());
                            RequestBody id_maior = RequestBody.create(MediaType.parse("text/plain"), idMaior.trim());

                            // No message part here. The audio endpoint takes the file and its
                            // name, the ids, nome_audio, the profile fields, idMaior and the two
                            // fcm tokens.
                            chamada_envio = getResponse.enviarReservado_Audio(fileToUpload, filename, id_cadastro1, id_destino1, nome_audio1, nick1, link1, sexo1, interesse1, men_status1, data_nascimento1,id_maior,RequestBody.create(MediaType.parse("text/plain"), fcm_local),RequestBody.create(MediaType.parse("text/plain"), fcm_destino));
                            call = chamada_envio;
                            chamada_envio.enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                                    emEnvio.remove(item_envio);
                                    if (response.isSuccessful()) {
                                        // Progress is set to 100 on any 2xx reply before the row
                                        // is hidden.
                                        pg_envia.setProgress(100);
                                        if(bt_cancelar.getVisibility() != View.GONE){bt_cancelar.setVisibility(View.GONE);}
                                        if(rel_env.getVisibility() != View.GONE){rel_env.setVisibility(View.GONE);}
                                        if(txt_tipo.getVisibility() != View.GONE){txt_tipo.setVisibility(View.GONE);}
                                        if(img_envia.getVisibility() != View.GONE){img_envia.setVisibility(View.GONE);}
                                        if(pg_envia.getVisibility() != View.GONE){pg_envia.setVisibility(View.GONE);}
                                        if(lay.getVisibility() != View.GONE){lay.setVisibility(View.GONE);}
                                        if(bt_reenviar.getVisibility() != View.GONE){bt_reenviar.setVisibility(View.GONE);}

                                        JSONObject c = null;
                                        String resp = null;
                                        try {
                                            c = new JSONObject(response.body().toString());
                                            resp = c.getString("resposta");
                                        } catch (final JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Blocked reply: the item becomes "ok" and the dialog
                                        // appears while the activity exists; the recording stays
                                        // on disk.
                                        if(resp != null && resp.trim().equals("bloqueado")){
                                            if (modelList != null && modelList.size() >= position) {
                                                try {
                                                    modelList.get(position).setEstadoEnvio("ok");
                                                } catch (Exception e) {}
                                            }
                                            //executa para verificar se tem algo pra enviar, se não tiver remove todo o Arraylist
                                            if (!getTeste_Sair()) {
                                                removerAll();
                                            }
                                            //exibe uma mensagem que não pode usar o reservado pois usuario bloqueou..
                                            if(Chat_Reservado_Activity.instance != null){
                                                try{
                                                    AlertaDialog alerta = new AlertaDialog();
                                                    alerta.DialogAlerta250(context, context.getString(R.string.reservado), context.getString(R.string.nao_pode_reservado) + " " + nick_destino, context.getString(R.string.ok));
                                                }catch (Exception | OutOfMemoryError e){}
                                            }
                                        }else if( resp != null && resp.trim().equals("erro")){
                                            // Error reply: only resend, cancel and progress
                                            // change.
                                            if(Chat_Reservado_Activity.instance != null){
                                                if(bt_reenviar.getVisibility() != View.VISIBLE){bt_reenviar.setVisibility(View.VISIBLE);}
                                                if(bt_cancelar.getVisibility() != View.VISIBLE){bt_cancelar.setVisibility(View.VISIBLE);}
                                                if(pg_envia.getVisibility() != View.VISIBLE){pg_envia.setVisibility(View.VISIBLE);}
                                                pg_envia.setProgress(0);
                                                try {

                                                    bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                        }
                                                    });
                                                    bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // The resend passes file, the same File object, so a
                                                            // retry uploads the identical recording.
                                                            ReenviarAudio(context,chamada, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, file, destino, nome_audio, nick, link, sexo, interesse,fcm_local,fcm_destino, men_status, data_nascimento, nick_destino, position, txt_tipo,pg_envia, lay, bt_reenviar).run();
                                                        }
                                                    });
                                                }catch (Exception e){}
                                            }
                                            Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                        }else{
                                            // Delivered branch: marks "ok", clears the list when
                                            // nothing is pending, then merges the returned
                                            // messages as the image sender does.
                                            if (modelList != null && modelList.size() >= position) {
                                                try {
                                                    modelList.get(position).setEstadoEnvio("ok");
                                                } catch (Exception e) {}
                                            }
                                            //executa para verificar se tem algo pra enviar, se não tiver remove todo o Arraylist
                                            if (!getTeste_Sair()) {
                                                removerAll();
                                            }
                                            try {
                                                jArray = new JSONArray(response.body().toString());
                                                // An empty array returns before the counter,
                                                // scrolling and id_teste are touched.
                                                if (jArray.length() == 0) {
                                                    return;
                                                } else {
                                                    //aumento o contador com as mensagens recebidas
                                                    contador = contador + jArray.length();
                                                }
                                                //percorre o array e insere no adapter as mensagens que ainda não estão na conversa
                                                for (int i = 0; i < jArray.length(); i++) {
                                                    JSONObject json_data = jArray.getJSONObject(i);
                                                    int meu = json_data.getString("id_cadastro").trim().equals(id_cadastro) ? 1 : 0;
                                                    // Digit-only ids and the Verificar_Mensagem test
                                                    // work as in the other senders.
                                                    if(Chat_Reservado_Activity.Verificar_Mensagem(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""))){

                                                        //adiciona a mensagem na minha lista
                                                        Chat_Reservado_Activity.men = new Mensagens(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""), json_data.getString("id_cadastro"), json_data.getString("mensagem"), json_data.getString("data"), json_data.getString("tipo"), json_data.getString("link_arquivo"),meu, Diversas.Retorno_Preview_Link(json_data.getString("mensagem")),null,null,null,null,null);
                                                        Chat_Reservado_Activity.adapter.insertItem(Chat_Reservado_Activity.men);

                                                    }
                                                }
                                            } catch (JSONException e) {
                                                Log.e("log_erro_retor_conv3", "Error parsing data " + e.toString());
                                                return;
                                            }
                                            // Scroll or counter display as in the other media
                                            // senders, without a notification or trimming.
                                            if (Chat_Reservado_Activity.rolar_barra) {
                                                //como estamos no final do recyclerview ele vai rolar para baixo para mostrar sempre a ultima mensagem
                                                contador = 0;
                                                Chat_Reservado_Activity.cont_adapter = Chat_Reservado_Activity.adapter.getItemCount()-1;
                                                if (Chat_Reservado_Activity.smoothScroller.isRunning())  {
                                                    Chat_Reservado_Activity.smoothScroller.setTargetPosition(Chat_Reservado_Activity.cont_adapter);
                                                } else {
                                                    Chat_Reservado_Activity.smoothScroller = new LinearSmoothScroller(context) {

                                                        @Override
                                                        protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                                                            return Chat_Reservado_Activity.SPEED / displayMetrics.densityDpi;
                                                        }
                                                    };
                                                    Chat_Reservado_Activity.smoothScroller.setTargetPosition(Chat_Reservado_Activity.cont_adapter);
                                                    Chat_Reservado_Activity.layoutManager.startSmoothScroll(Chat_Reservado_Activity.smoothScroller);
                                                }
                                            } else {
                                                Chat_Reservado_Activity.txt_contador.setText(String.valueOf(contador));
                                                Chat_Reservado_Activity.fab_contador.setVisibility(View.VISIBLE);
                                                Chat_Reservado_Activity.txt_contador.setVisibility(View.VISIBLE);
                                            }
                                            //guardo o id da ultima mensagem exibida na conversa
                                            if (Chat_Reservado_Activity.adapter.getItemCount() > 0) {
                                                Chat_Reservado_Activity.men = (Mensagens) Chat_Reservado_Activity.adapter.getItem(Chat_Reservado_Activity.adapter.getItemCount() - 1);
                                                Chat_Reservado_Activity.id_teste =  Chat_Reservado_Activity.men.getId().trim();
                                            }
                                        }
                                    }else {
                                        // Non-2xx reply: same handling as the error reply.
                                        if(Chat_Reservado_Activity.instance != null){
                                            if(bt_reenviar.getVisibility() != View.VISIBLE){bt_reenviar.setVisibility(View.VISIBLE);}
                                            if(bt_cancelar.getVisibility() != View.VISIBLE){bt_cancelar.setVisibility(View.VISIBLE);}
                                            if(pg_envia.getVisibility() != View.VISIBLE){pg_envia.setVisibility(View.VISIBLE);}
                                            pg_envia.setProgress(0);
                                            try {

                                                bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                    }
                                                });
                                                bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        ReenviarAudio(context,chamada, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, file, destino, nome_audio, nick, link, sexo, interesse,fcm_local,fcm_destino, men_status, data_nascimento, nick_destino, position, txt_tipo,pg_envia, lay, bt_reenviar).run();
                                                    }
                                                });
                                            }catch (Exception e){}
                                        }
                                        Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(final Call<String> call, final Throwable t) {
                                    // The item leaves emEnvio on every failure; the recording is
                                    // never deleted.
                                    emEnvio.remove(item_envio);

                                    // Cancellation only repeats the state change and the list
                                    // check.
                                    if (call.isCanceled()) {
                                        if (modelList != null && modelList.size() >= position) {
                                            try {
                                                modelList.get(position).setEstadoEnvio("cancelar");
                                            } catch (Exception e) {}
                                        }
                                        //executa para verificar se tem algo pra enviar, se não tiver remove todo o Arraylist
                                        if (!getTeste_Sair()) {
                                            removerAll();
                                        }
                                    }else {
                                        // Network failure: resend and cancel are shown and
                                        // progress is reset.
                                        if(Chat_Reservado_Activity.instance != null){
                                            if(bt_reenviar.getVisibility() != View.VISIBLE){bt_reenviar.setVisibility(View.VISIBLE);}
                                            if(bt_cancelar.getVisibility() != View.VISIBLE){bt_cancelar.setVisibility(View.VISIBLE);}
                                            if(pg_envia.getVisibility() != View.VISIBLE){pg_envia.setVisibility(View.VISIBLE);}
                                            pg_envia.setProgress(0);
                                            try {

                                                bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                    }
                                                });
                                                bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        ReenviarAudio(context,chamada, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, file, destino, nome_audio, nick, link, sexo, interesse,fcm_local,fcm_destino, men_status, data_nascimento, nick_destino, position, txt_tipo,pg_envia, lay, bt_reenviar).run();
                                                    }
                                                });
                                            }catch (Exception e){}
                                        }
                                        Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }); //fim call.enqueue

                            return null;
                        }
                        //fim metodo doInBackground
                    }.execute((Void) null, (Void) null, (Void) null);
                    // Cancel for a recording in flight; it also marks the item and clears the list
                    // if nothing else is pending.
                    bt_cancelar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Acts on this row's own request. The recording is left on disk.
                            if(chamada_envio != null && chamada_envio.isExecuted()){chamada_envio.cancel();}

                            if(bt_cancelar.getVisibility() != View.GONE){bt_cancelar.setVisibility(View.GONE);}
                            if(rel_env.getVisibility() != View.GONE){rel_env.setVisibility(View.GONE);}
                            if(txt_tipo.getVisibility() != View.GONE){txt_tipo.setVisibility(View.GONE);}
                            if(img_envia.getVisibility() != View.GONE){img_envia.setVisibility(View.GONE);}
                            if(pg_envia.getVisibility() != View.GONE){pg_envia.setVisibility(View.GONE);}
                            if(lay.getVisibility() != View.GONE){lay.setVisibility(View.GONE);}
                            if(bt_reenviar.getVisibility() != View.GONE){bt_reenviar.setVisibility(View.GONE);}
                            if (modelList != null && modelList.size() >= position) {
                                try {
                                    modelList.get(position).setEstadoEnvio("cancelar");
                                } catch (Exception e) {}
                            }
                            if (!getTeste_Sair()) {
                                removerAll();
                            }
                        }
                    });

                }
            }
        }



        @Override
        public void onProgressUpdate(DonutProgress pg_envia,ImageButton bt_cancelar, int percentage) {
            // set current progress
            pg_envia.setProgress(percentage);
            // Same 95% rule as the other media senders: 95 or more hides cancel until an error
            // path shows it again.
            if(pg_envia.getProgress() >= 95){bt_cancelar.setVisibility(View.INVISIBLE);}

        }

        /**
         * No reaction here; failures are handled by the Retrofit callbacks.
         */
        @Override
        public void onError() {
        }

        @Override
        public void onFinish(DonutProgress pg_envia) {
        }
    } // fim class Mensagem_Audio
}
