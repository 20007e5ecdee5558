/*
 * Shows a list of outgoing messages (text, phone, image, video and audio) and starts the upload
 * for each row when RecyclerView binds it. The row's views show progress, cancel and retry. Each
 * send builds a Retrofit request and enqueues it from an AsyncTask. The callback then marks the
 * item done, shows retry controls after an error, or reads the returned JSON array of messages
 * into Dialog_Responder_Mensagem's adapter, then scrolls that list or counts the new messages.
 * Each item carries a state string: "enviar" while pending, then "ok" or "cancelar"; once no item
 * is left in "enviar", the whole list is cleared. The public static modelList, call and task are
 * shared with any code that reads them, and emEnvio keeps a rebind from sending the same item
 * object twice.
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
import android.provider.MediaStore;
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
import br.beldabex.Conversas_Reservadas_Activity;
import br.beldabex.Dialog_Responder_Mensagem;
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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The send helpers below are inner classes, so they reach modelList, emEnvio, contador, getIdMaior
 * and the Cancelar/Reenviar factories of this adapter directly. Every helper is created fresh for
 * each send or retry, so its own fields belong to that one send only.
 */
public class Adapter_Responder_Mensagens_Reservado extends RecyclerView.Adapter<Holder_Lista_Envio_Arquivos> {

    /**
     * Pending sends, indexed by the adapter position captured when the row was bound. Every
     * callback looks its item up again by that position to write the state string. Because the
     * field is static, all adapter instances share it, and each constructor call replaces it with
     * a new empty list.
     */
    public static ArrayList<Enviar_Mensagens> modelList;
    /**
     * Holds the AsyncTask of the most recent image or video send. The text and audio helpers start
     * their tasks without storing them here.
     */
    public static AsyncTask task;
    /**
     * There is one request slot for every send in every row. It holds the request enqueued most
     * recently. Each row's cancel button cancels the request that row enqueued, not this slot.
     */
    public static Call<String> call;
    /**
     * Used for string and drawable resources, toasts and alerts. It is passed on to every send
     * helper and to the smooth scroller it builds.
     */
    Context context;
    /**
     * Running count of messages received in send replies that the dialog did not scroll to. For
     * example, a reply with 2 messages followed by one with 3 shows 5 in
     * Dialog_Responder_Mensagem.txt_contador. It goes back to 0 whenever rolar_barra is true when
     * a reply is handled. Every array entry counts, including ones dropped as duplicates.
     */
    int contador;
    /**
     * Items whose send has started on this adapter. A rebind skips them, and only a retry button
     * lets one be sent again.
     */
    private final Set<Enviar_Mensagens> emEnvio = Collections.newSetFromMap(new IdentityHashMap<Enviar_Mensagens, Boolean>());

    /**
     * Starts with an empty shared list and a zero counter. Any sends from a previous instance lose
     * their items, because modelList is replaced.
     */
    public Adapter_Responder_Mensagens_Reservado(Context context) {
        this.context = context;
        modelList = new ArrayList<>(0);
        contador = 0;
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    /**
     * Inflates lista_envio_arquivo without attaching it to the parent; RecyclerView attaches the
     * row itself. Each new holder exposes the row's progress, cancel, retry and label views that
     * the helpers drive.
     */
    @NonNull
    @Override
    public Holder_Lista_Envio_Arquivos onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Holder_Lista_Envio_Arquivos(LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.lista_envio_arquivo, viewGroup, false));
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull Holder_Lista_Envio_Arquivos holder, int position) {
        holder.txt_informe_para.setText(modelList.get(position).getFala_Para());
        // Media rows show progress on the DonutProgress pg_envia, so the plain ProgressBar
        // prog_send is hidden first.
        if (modelList.get(position).getTipo().equals(Chat_Activity.tipo_video)) {
            try {
                if (holder.prog_send.getVisibility() != View.GONE) {
                    holder.prog_send.setVisibility(View.GONE);
                }
                // Video passes the Uri from getArquivo. The item's getCall() becomes the helper's
                // call2, which is stored in the static call slot and captured for any later retry
                // of this row.
                new Mensagem_Video_envio().Mensagem_Video(context, modelList.get(position).getCall(),
                        holder.rel_env, holder.bt_cancelar, holder.img_envia, modelList.get(position).getId_Cadastro(),
                        modelList.get(position).getTipo(), modelList.get(position).getArquivo(),
                        modelList.get(position).getMensagem(), modelList.get(position).getDestino(),
                        modelList.get(position).getNick(), modelList.get(position).getLink(),
                        modelList.get(position).getSexo(), modelList.get(position).getInteresse(),
                        modelList.get(position).getFcm_Local(), modelList.get(position).getFcm_Destino(),
                        modelList.get(position).getMen_Status(), modelList.get(position).getData_Nasc(),
                        modelList.get(position).getNick_Destino(), position, holder.txt_tipo, holder.pg_envia,
                        holder.lay, holder.bt_reenviar);
            } catch (Exception | OutOfMemoryError ignored) {

            }

            holder.txt_tipo.setText(context.getString(R.string.enviando_video));
        } else if (modelList.get(position).getTipo().equals(Chat_Activity.tipo_imagem)) {
            try {
                if (holder.prog_send.getVisibility() != View.GONE) {
                    holder.prog_send.setVisibility(View.GONE);
                }
                // Image rows take the same arguments as video. The image helper uploads a cache
                // copy of the file, not the picked file itself.
                new Mensagem_Imagem_envio().Mensagem_Imagem(context, modelList.get(position).getCall(),
                        holder.rel_env, holder.bt_cancelar, holder.img_envia, modelList.get(position).getId_Cadastro(),
                        modelList.get(position).getTipo(), modelList.get(position).getArquivo(),
                        modelList.get(position).getMensagem(), modelList.get(position).getDestino(),
                        modelList.get(position).getNick(), modelList.get(position).getLink(),
                        modelList.get(position).getSexo(), modelList.get(position).getInteresse(),
                        modelList.get(position).getFcm_Local(), modelList.get(position).getFcm_Destino(),
                        modelList.get(position).getMen_Status(), modelList.get(position).getData_Nasc(),
                        modelList.get(position).getNick_Destino(), position, holder.txt_tipo, holder.pg_envia,
                        holder.lay, holder.bt_reenviar);
            } catch (Exception | OutOfMemoryError ignored) {

            }

            holder.txt_tipo.setText(context.getString(R.string.enviando_imagem));
        } else if (modelList.get(position).getTipo().equals(Chat_Activity.tipo_audio)) {
            try {
                if (holder.prog_send.getVisibility() != View.GONE) {
                    holder.prog_send.setVisibility(View.GONE);
                }
                // Audio rows pass a File from getFile_Audio and a separate name from
                // getNome_Audio, in place of the Uri and message text used by image and video.
                new Mensagem_Audio_envio().Mensagem_Audio(context, modelList.get(position).getCall(),
                        holder.rel_env, holder.bt_cancelar, holder.img_envia, modelList.get(position).getId_Cadastro(),
                        modelList.get(position).getTipo(), modelList.get(position).getFile_Audio(),
                        modelList.get(position).getDestino(), modelList.get(position).getNome_Audio(),
                        modelList.get(position).getNick(), modelList.get(position).getLink(),
                        modelList.get(position).getSexo(), modelList.get(position).getInteresse(),
                        modelList.get(position).getFcm_Local(), modelList.get(position).getFcm_Destino(),
                        modelList.get(position).getMen_Status(), modelList.get(position).getData_Nasc(),
                        modelList.get(position).getNick_Destino(), position, holder.txt_tipo, holder.pg_envia,
                        holder.lay, holder.bt_reenviar);
            } catch (Exception | OutOfMemoryError ignored) {

            }

            holder.txt_tipo.setText(context.getString(R.string.enviando_audio));
        } else if (modelList.get(position).getTipo().equals(Chat_Activity.tipo_normal)) {
            // Text rows hide every send view, including the recipient line whose text was just
            // set. A normal send therefore shows nothing in the row; the row's views come back
            // only if the send fails.
            try {
                if (holder.pg_envia.getVisibility() != View.GONE) {
                    holder.pg_envia.setVisibility(View.GONE);
                }
                if (holder.bt_cancelar.getVisibility() != View.GONE) {
                    holder.bt_cancelar.setVisibility(View.GONE);
                }
                if (holder.rel_env.getVisibility() != View.GONE) {
                    holder.rel_env.setVisibility(View.GONE);
                }
                if (holder.txt_tipo.getVisibility() != View.GONE) {
                    holder.txt_tipo.setVisibility(View.GONE);
                }
                if (holder.txt_informe_para.getVisibility() != View.GONE) {
                    holder.txt_informe_para.setVisibility(View.GONE);
                }
                if (holder.img_envia.getVisibility() != View.GONE) {
                    holder.img_envia.setVisibility(View.GONE);
                }
                if (holder.lay.getVisibility() != View.GONE) {
                    holder.lay.setVisibility(View.GONE);
                }
                if (holder.bt_reenviar.getVisibility() != View.GONE) {
                    holder.bt_reenviar.setVisibility(View.GONE);
                }
                // Text rows pass prog_send, the plain ProgressBar, as the helper's progress view.
                // getFone is sent in both the text and the phone request.
                new Mensagem_Normal_envio().Mensagem_Normal(context, modelList.get(position).getCall(),
                        holder.rel_env, holder.bt_cancelar, holder.img_envia, modelList.get(position).getId_Cadastro(),
                        modelList.get(position).getTipo(), modelList.get(position).getMensagem(),
                        modelList.get(position).getDestino(), modelList.get(position).getNick(),
                        modelList.get(position).getLink(), modelList.get(position).getSexo(),
                        modelList.get(position).getInteresse(), modelList.get(position).getFone(),
                        modelList.get(position).getFcm_Local(), modelList.get(position).getFcm_Destino(),
                        modelList.get(position).getMen_Status(), modelList.get(position).getData_Nasc(),
                        modelList.get(position).getNick_Destino(), position, holder.txt_tipo, holder.prog_send,
                        holder.lay, holder.bt_reenviar);
            } catch (Exception | OutOfMemoryError ignored) {

            }

            holder.txt_tipo.setText(context.getString(R.string.enviando_mensagem));

        } else if (modelList.get(position).getTipo().equals(Chat_Activity.tipo_fone)) {

            // Phone rows take the same path as text. Mensagem_Normal tells them apart by tipo,
            // which picks the phone icon and the enviarReservado_Fone request.
            try {
                if (holder.pg_envia.getVisibility() != View.GONE) {
                    holder.pg_envia.setVisibility(View.GONE);
                }
                if (holder.bt_cancelar.getVisibility() != View.GONE) {
                    holder.bt_cancelar.setVisibility(View.GONE);
                }
                if (holder.rel_env.getVisibility() != View.GONE) {
                    holder.rel_env.setVisibility(View.GONE);
                }
                if (holder.txt_tipo.getVisibility() != View.GONE) {
                    holder.txt_tipo.setVisibility(View.GONE);
                }
                if (holder.txt_informe_para.getVisibility() != View.GONE) {
                    holder.txt_informe_para.setVisibility(View.GONE);
                }
                if (holder.img_envia.getVisibility() != View.GONE) {
                    holder.img_envia.setVisibility(View.GONE);
                }
                if (holder.lay.getVisibility() != View.GONE) {
                    holder.lay.setVisibility(View.GONE);
                }
                if (holder.bt_reenviar.getVisibility() != View.GONE) {
                    holder.bt_reenviar.setVisibility(View.GONE);
                }
                new Mensagem_Normal_envio().Mensagem_Normal(context, modelList.get(position).getCall(),
                        holder.rel_env, holder.bt_cancelar, holder.img_envia, modelList.get(position).getId_Cadastro(),
                        modelList.get(position).getTipo(), modelList.get(position).getMensagem(),
                        modelList.get(position).getDestino(), modelList.get(position).getNick(),
                        modelList.get(position).getLink(), modelList.get(position).getSexo(),
                        modelList.get(position).getInteresse(), modelList.get(position).getFone(),
                        modelList.get(position).getFcm_Local(), modelList.get(position).getFcm_Destino(),
                        modelList.get(position).getMen_Status(), modelList.get(position).getData_Nasc(),
                        modelList.get(position).getNick_Destino(), position, holder.txt_tipo, holder.prog_send,
                        holder.lay, holder.bt_reenviar);
            } catch (Exception | OutOfMemoryError ignored) {

            }

            holder.txt_tipo.setText(context.getString(R.string.enviando_fone));

        }

        try {
            // Both calls only ask the runtime for a collection after each bind. Any error they
            // raise is ignored.
            System.gc();
        } catch (Exception | OutOfMemoryError ignored) {

        }

        try {
            Runtime.getRuntime().gc();
        } catch (Exception | OutOfMemoryError ignored) {

        }

    }

    /**
     * Builds the retry action for a video row. The returned Runnable uses a fresh
     * Mensagem_Video_envio, so the retry makes a new thumbnail file and a new request. The item's
     * state must still be "enviar" for anything to happen; the error paths that install this
     * action never change the state.
     */
    public Runnable ReenviarVideo(Context context, Call<String> call, RelativeLayout rel_env, ImageButton bt_cancelar, CircleImageView img_envia, String id_cadastro,
                                  String tipo, Uri arquivo, String mensagem, String destino, String nick, String link, String sexo, String interesse,
                                  String fcm_local, String fcm_destino, String men_status, String data_nascimento, String nick_destino, int position, TextView txt_tipo,
                                  DonutProgress pg_envia, RelativeLayout lay, ImageButton bt_reenviar) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Removing the item first is required, because the helper starts only when
                    // emEnvio.add succeeds and the failed send left the item in the set.
                    emEnvio.remove(modelList.get(position));
                    new Mensagem_Video_envio().Mensagem_Video(context, call, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo,
                            mensagem, destino, nick, link, sexo, interesse, fcm_local, fcm_destino, men_status, data_nascimento,
                            nick_destino, position, txt_tipo, pg_envia, lay, bt_reenviar);
                } catch (Exception | OutOfMemoryError ignored) {

                }
            }
        };
    }

    /**
     * Retry for an image row. The fresh helper makes a new cache copy of the picked file, since
     * the previous copy was deleted when the reply or failure arrived.
     */
    public Runnable ReenviarImagem(Context context, Call<String> call, RelativeLayout rel_env, ImageButton bt_cancelar, CircleImageView img_envia, String id_cadastro,
                                   String tipo, Uri arquivo, String mensagem, String destino, String nick, String link, String sexo, String interesse,
                                   String fcm_local, String fcm_destino, String men_status, String data_nascimento, String nick_destino, int position, TextView txt_tipo,
                                   DonutProgress pg_envia, RelativeLayout lay, ImageButton bt_reenviar) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Same reason as the video retry: without this removal the helper's
                    // emEnvio.add would return false and nothing would be sent.
                    emEnvio.remove(modelList.get(position));
                    new Mensagem_Imagem_envio().Mensagem_Imagem(context, call, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo,
                            mensagem, destino, nick, link, sexo, interesse, fcm_local, fcm_destino, men_status, data_nascimento,
                            nick_destino, position, txt_tipo, pg_envia, lay, bt_reenviar);
                } catch (Exception | OutOfMemoryError ignored) {

                }

            }
        };
    }

    /**
     * Retry for an audio row, sending the same File again. The audio helper never deletes it, so
     * it is still present unless something outside this adapter removed it.
     */
    public Runnable ReenviarAudio(Context context, Call<String> call, RelativeLayout rel_env, ImageButton bt_cancelar, CircleImageView img_envia, String id_cadastro,
                                  String tipo, File arquivo, String destino, String nome_Audio, String nick, String link, String sexo, String interesse,
                                  String fcm_local, String fcm_destino, String men_status, String data_nascimento, String nick_destino, int position, TextView txt_tipo,
                                  DonutProgress pg_envia, RelativeLayout lay, ImageButton bt_reenviar) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // The item is removed from emEnvio so the helper's guard lets the resend
                    // through.
                    emEnvio.remove(modelList.get(position));
                    new Mensagem_Audio_envio().Mensagem_Audio(context, call, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo,
                            destino, nome_Audio, nick, link, sexo, interesse, fcm_local, fcm_destino, men_status, data_nascimento,
                            nick_destino, position, txt_tipo, pg_envia, lay, bt_reenviar);
                } catch (Exception | OutOfMemoryError ignored) {

                }

            }
        };
    }

    /**
     * Retry for a text or phone row. tipo decides which request is made again, and getIdMaior is
     * read again, so that value can differ from the first attempt.
     */
    public Runnable ReenviarMensagem(Context context, Call<String> call, RelativeLayout rel_env, ImageButton bt_cancelar, CircleImageView img_envia, String id_cadastro,
                                     String tipo, String mensagem, String id_destino, String nick, String link, String sexo, String interesse,
                                     String fone, String fcm_local, String fcm_destino, String men_status, String data_nascimento, String nick_destino, int position, TextView txt_tipo,
                                     ProgressBar pg_envia, RelativeLayout lay, ImageButton bt_reenviar) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Shows the row's spinner first. The error paths leave it INVISIBLE, and
                    // Mensagem_Normal itself never makes it visible again.
                    if (pg_envia.getVisibility() != View.VISIBLE) {
                        pg_envia.setVisibility(View.VISIBLE);
                    }
                    // The item leaves emEnvio so Mensagem_Normal's guard accepts it; its state is
                    // still "enviar" from the failed attempt.
                    emEnvio.remove(modelList.get(position));
                    new Mensagem_Normal_envio().Mensagem_Normal(context, call, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, mensagem, id_destino, nick, link, sexo, interesse, fone,
                            fcm_local, fcm_destino, men_status, data_nascimento, nick_destino, position,
                            txt_tipo, pg_envia, lay, bt_reenviar);
                } catch (Exception | OutOfMemoryError ignored) {

                }

            }
        };
    }

    /**
     * Cancel action for media rows, installed after an error reply or a failure, when that row has
     * no request running; it does not cancel any Call. It marks the item "cancelar", hides every
     * view of the row, and clears the whole list once no item is still "enviar".
     */
    public Runnable CancelarEnvio(RelativeLayout rel_env, ImageButton bt_cancelar, TextView txt_tipo, CircleImageView img_envia, DonutProgress pg_envia,
                                  RelativeLayout lay, ImageButton bt_reenviar, int position) {
        return new Runnable() {
            @Override
            public void run() {

                if ((modelList != null) && (modelList.size()) >= position) {
                    try {
                        modelList.get(position).setEstadoEnvio("cancelar");
                    } catch (Exception ignored) {

                    }
                }

                if (bt_cancelar.getVisibility() != View.GONE) {
                    bt_cancelar.setVisibility(View.GONE);
                }
                if (rel_env.getVisibility() != View.GONE) {
                    rel_env.setVisibility(View.GONE);
                }
                if (txt_tipo.getVisibility() != View.GONE) {
                    txt_tipo.setVisibility(View.GONE);
                }
                if (img_envia.getVisibility() != View.GONE) {
                    img_envia.setVisibility(View.GONE);
                }
                if (pg_envia.getVisibility() != View.GONE) {
                    pg_envia.setVisibility(View.GONE);
                }

                if (lay.getVisibility() != View.GONE) {
                    lay.setVisibility(View.GONE);
                }

                if (bt_reenviar.getVisibility() != View.GONE) {
                    bt_reenviar.setVisibility(View.GONE);
                }

                // getTeste_Sair is true while any item is still "enviar", and only when it is
                // false is the list cleared. This keeps one finished row from removing rows that
                // are still uploading. Example: with states ok, cancelar and enviar, it returns
                // true and nothing is cleared.
                if (!getTeste_Sair()) {
                    removerAll();
                }

            }
        };
    }

    /**
     * Same as CancelarEnvio for text and phone rows, whose progress view is a plain ProgressBar.
     * It also hides the dialog's pb_send, which text sends use as their visible progress.
     */
    public Runnable CancelarEnvio_Normal(RelativeLayout rel_env, ImageButton bt_cancelar, TextView txt_tipo, CircleImageView img_envia, ProgressBar pg_envia,
                                         RelativeLayout lay, ImageButton bt_reenviar, int position) {
        return new Runnable() {
            @Override
            public void run() {

                if ((modelList != null) && (modelList.size()) >= position) {
                    try {
                        modelList.get(position).setEstadoEnvio("cancelar");
                    } catch (Exception ignored) {

                    }
                }

                if (bt_cancelar.getVisibility() != View.GONE) {
                    bt_cancelar.setVisibility(View.GONE);
                }
                if (rel_env.getVisibility() != View.GONE) {
                    rel_env.setVisibility(View.GONE);
                }
                if (txt_tipo.getVisibility() != View.GONE) {
                    txt_tipo.setVisibility(View.GONE);
                }
                if (img_envia.getVisibility() != View.GONE) {
                    img_envia.setVisibility(View.GONE);
                }
                if (pg_envia.getVisibility() != View.GONE) {
                    pg_envia.setVisibility(View.GONE);
                }

                if (lay.getVisibility() != View.GONE) {
                    lay.setVisibility(View.GONE);
                }

                if (bt_reenviar.getVisibility() != View.GONE) {
                    bt_reenviar.setVisibility(View.GONE);
                }

                if (!getTeste_Sair()) {
                    removerAll();
                }

                try {
                    // The null check and the catch let the cancel finish even when the dialog's
                    // progress view is absent.
                    if (Dialog_Responder_Mensagem.pb_send != null) {
                        if (Dialog_Responder_Mensagem.pb_send.getVisibility() != View.GONE) {
                            Dialog_Responder_Mensagem.pb_send.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ignored) {

                }

            }
        };
    }

    /**
     * A null list counts as empty, so RecyclerView sees 0 rows.
     */
    @Override
    public int getItemCount() {
        return (modelList != null) ? modelList.size() : 0;
    }

    /**
     * Returns Object, so callers cast to Enviar_Mensagens. An index out of range throws
     * IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return modelList.get(position);
    }

    /**
     * Appends the item and notifies the new last index. An item whose state is "enviar" starts its
     * send when RecyclerView binds that row.
     */
    public void insertItem(Enviar_Mensagens Model) {
        modelList.add(Model);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Inserts at the given index and notifies only that index.
     */
    public void insertItemPosition(int position, Enviar_Mensagens Model) {
        modelList.add(position, Model);
        notifyItemInserted(position);
    }

    /**
     * Removes one row, then asks RecyclerView to rebind the rows from that index on. An invalid
     * index, or any other exception, is swallowed and leaves the list as it was.
     */
    public void removerItem(int position) {

        try {

            modelList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, modelList.size());

        } catch (Exception ignored) {

        }

    }

    /**
     * Clears the shared list and emEnvio together and redraws everything. Each send and cancel
     * path calls it once getTeste_Sair finds no item still "enviar".
     */
    public void removerAll() {

        try {
            modelList.clear();
            emEnvio.clear();
            notifyDataSetChanged();
        } catch (Exception ignored) {

        }

    }

    /**
     * Writes bmp as PNG under the external storage root, in the folder app_name, then the
     * subfolder app_name plus a space plus the imagem string, under the name nome (for example
     * "3v.jpg" for the video at position 3). An existing file of that name is deleted first. The
     * parent folders are not created here. The File is returned whether or not the write worked,
     * and the video helper uploads it and deletes it afterwards.
     */
    private File savebitmap(Context context, Bitmap bmp, String nome) {

        File sdCardDirectory = Environment.getExternalStorageDirectory().getAbsoluteFile();
        //Cria um file que irá reprensentar o arquivo
        File imageFile = new File(sdCardDirectory, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.imagem) + File.separator + nome);
        // The delete and the rebuilt File point at the same path, so the stream below starts a new
        // file there instead of writing over the old one.
        if (imageFile.exists()) {
            imageFile.delete();
            imageFile = new File(sdCardDirectory, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.imagem) + File.separator + nome);
            Log.e("file exist", imageFile + ",Bitmap= " + bmp);
        }
        // Compress failures, including a null bitmap, are swallowed. The file may then be missing
        // or empty. The quality value is ignored for PNG.
        //Escreve os dados no arquivo
        try (OutputStream outPut = new FileOutputStream(imageFile)) {
            //Comprime o arquivo de imagem para PNG
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outPut);
            outPut.flush();
            outPut.close();
            Log.e("gravou", "" + imageFile);
        } catch (Exception | OutOfMemoryError ignored) {
        }
        Log.e("file", "" + imageFile);
        //Retorna o arquivo para ser usado no projeto
        return imageFile;
    }

    /**
     * Copies origem into destino. If copying fails, destino is removed.
     */
    private void copiarArquivo(File origem, File destino) {
        // Copies in 8192-byte chunks until read returns -1; try-with-resources closes both
        // streams. A 20000-byte file takes three reads of 8192, 8192 and 3616 bytes. It runs
        // inside the image task's doInBackground, so the copy happens off the thread that bound
        // the row.
        try (InputStream in = new FileInputStream(origem); OutputStream out = new FileOutputStream(destino)) {
            byte[] buffer = new byte[8192];
            int lidos;
            while ((lidos = in.read(buffer)) > 0) {
                out.write(buffer, 0, lidos);
            }
        } catch (Exception ignored) {
            destino.delete();
        }
    }

    /**
     * Scans the whole list and returns true when at least one item's state, trimmed, is "enviar".
     * A null state throws inside the loop; the catch then returns whatever had been found before
     * that item. An empty or null list gives false.
     */
    private Boolean getTeste_Sair() {
        Boolean ver = false;

        try {

            for (int pos = 0; pos < this.getItemCount(); pos++) {
                if (modelList.get(pos).getEstado_Envio().trim().equals("enviar")) {
                    ver = true;
                }
            }

        } catch (Exception ignored) {

        }
        return ver;
    }

    /**
     * Reads the trimmed id of the last message in Dialog_Responder_Mensagem's adapter, or "0" when
     * that adapter is empty. Every helper sends this value with its request. As a side effect it
     * overwrites Dialog_Responder_Mensagem.men with that message. It runs on the thread that
     * starts the send, before the AsyncTask.
     */
    private String getIdMaior() {
        if (Dialog_Responder_Mensagem.adapter.getItemCount() > 0) {
            Dialog_Responder_Mensagem.men = ((Mensagens) Dialog_Responder_Mensagem.adapter.getItem(Dialog_Responder_Mensagem.adapter.getItemCount() - 1));
            return Dialog_Responder_Mensagem.men.getId().trim();
        }
        return "0";
    }

    /**
     * Sends text and phone messages. There is no upload progress: the dialog's pb_send is hidden
     * when any reply or failure arrives, and the row's ProgressBar only becomes visible through a
     * retry.
     */
    @SuppressLint("StaticFieldLeak")
    class Mensagem_Normal_envio {
        /**
         * Overwritten by each successful array reply and read only inside that same callback.
         */
        private JSONArray jArray;

        /**
         * Starts one text or phone send for the item at position. It builds and enqueues the
         * request in doInBackground, and the callback routes on the reply. A JSON object whose
         * resposta is "bloqueado" or "erro" is handled as such; any other successful body is read
         * as a JSON array of messages. The cancel listener set at the end covers the time until a
         * reply arrives.
         */
        private void Mensagem_Normal(Context context, Call<String> call2, RelativeLayout rel_env, ImageButton bt_cancelar, CircleImageView img_envia, String id_cadastro,
                                     String tipo, String mensagem, String id_destino, String nick, String link, String sexo, String interesse, String fone,
                                     String fcm_local, String fcm_destino, String men_status, String data_nascimento, String nick_destino, int position, TextView txt_tipo,
                                     ProgressBar pg_envia, RelativeLayout lay, ImageButton bt_reenviar) {

            // Both conditions matter. A row rebound while its send runs finds the item already in
            // emEnvio and does nothing. An item already "ok" or "cancelar" is skipped even when a
            // retry removed it from emEnvio.
            if (modelList.get(position).getEstado_Envio().equals("enviar") && emEnvio.add(modelList.get(position))) {

                // A phone send differs only in its icon and its endpoint; every field and all
                // reply handling are shared with text.
                boolean ehFone = tipo.equals(Chat_Activity.tipo_fone);
                try {
                    if (ehFone) {
                        img_envia.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_telefone));
                    } else {
                        img_envia.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_mensagem));
                    }
                } catch (Exception ignored) {

                }

                // Set before the task runs, so the static slot holds call2 until doInBackground
                // replaces it with the new request.
                Adapter_Responder_Mensagens_Reservado.call = call2;
                // Read here, on the thread that starts the send, so the value reflects the
                // dialog's list at that moment rather than when the task runs.
                final String idMaior = getIdMaior();
                // Written in doInBackground on a worker thread and read by the cancel button's
                // click handler on the UI thread; AtomicReference makes the write visible to the
                // reader. It stays null until the request is built.
                final AtomicReference<Call<String>> chamada = new AtomicReference<>();
                // doInBackground only builds and enqueues the request. enqueue returns at once and
                // Retrofit calls back later, so the task finishes, returning null, before the
                // reply arrives.
                new AsyncTask<Void, Integer, String>() {

                    @Override
                    protected String doInBackground(Void... params) {

                        ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);
                        // Both requests take the same fields in the same order, fone included;
                        // only the endpoint method differs. Every string except the two FCM tokens
                        // is trimmed, so each of those must be non-null.
                        if (tipo.equals(Chat_Activity.tipo_fone)) {
                            chamada.set(api.enviarReservado_Fone(id_cadastro.trim(),
                                    mensagem.trim(), id_destino.trim(),
                                    nick.trim(), link.trim(), sexo.trim(), interesse.trim(), men_status.trim(), data_nascimento.trim(), fone.trim(), tipo.trim(), idMaior.trim(), fcm_local, fcm_destino));
                        } else {
                            chamada.set(api.enviarReservado_Normal(id_cadastro.trim(),
                                    mensagem.trim(), id_destino.trim(),
                                    nick.trim(), link.trim(), sexo.trim(), interesse.trim(), men_status.trim(), data_nascimento.trim(), fone.trim(), tipo.trim(), idMaior.trim(), fcm_local, fcm_destino));
                        }
                        // From here the static slot holds the request that is actually in flight,
                        // not the one taken from the item.
                        Adapter_Responder_Mensagens_Reservado.call = chamada.get();

                        chamada.get().enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {

                                try {
                                    if (Dialog_Responder_Mensagem.pb_send != null) {
                                        if (Dialog_Responder_Mensagem.pb_send.getVisibility() != View.GONE) {
                                            Dialog_Responder_Mensagem.pb_send.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception ignored) {

                                }

                                if (response.isSuccessful()) {

                                    // A 2xx reply hides the whole row before the body is read. The
                                    // "erro" case below brings the views back.
                                    if (bt_cancelar.getVisibility() != View.GONE) {
                                        bt_cancelar.setVisibility(View.GONE);
                                    }
                                    if (rel_env.getVisibility() != View.GONE) {
                                        rel_env.setVisibility(View.GONE);
                                    }
                                    if (txt_tipo.getVisibility() != View.GONE) {
                                        txt_tipo.setVisibility(View.GONE);
                                    }
                                    if (img_envia.getVisibility() != View.GONE) {
                                        img_envia.setVisibility(View.GONE);
                                    }
                                    if (pg_envia.getVisibility() != View.GONE) {
                                        pg_envia.setVisibility(View.GONE);
                                    }

                                    if (lay.getVisibility() != View.GONE) {
                                        lay.setVisibility(View.GONE);
                                    }

                                    if (bt_reenviar.getVisibility() != View.GONE) {
                                        bt_reenviar.setVisibility(View.GONE);
                                    }

                                    // The body is first tried as a JSON object with a resposta
                                    // key. A body that is a JSON array, or an object without
                                    // resposta, throws JSONException, which is printed and leaves
                                    // resposta null, so the reply falls to the final else branch
                                    // that reads the body as an array.
                                    String resposta = null;
                                    try {
                                        JSONObject object = new JSONObject(response.body().toString());
                                        resposta = object.getString("resposta");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The recipient refused the message. The item counts as done
                                    // ("ok", not "cancelar") so the list can clear, and while the
                                    // dialog is open an alert shows the refusal text followed by
                                    // nick_destino.
                                    if ((resposta != null) && (resposta.trim().equals("bloqueado"))) {

                                        if ((modelList != null) && (modelList.size()) >= position) {
                                            try {
                                                modelList.get(position).setEstadoEnvio("ok");
                                            } catch (Exception ignored) {

                                            }
                                        }

                                        if (!getTeste_Sair()) {
                                            removerAll();
                                        }

                                        if (Dialog_Responder_Mensagem.instance != null) {
                                            try {
                                                new AlertaDialog().DialogAlerta250(context,
                                                        context.getString(R.string.reservado),
                                                        context.getString(R.string.nao_pode_reservado)
                                                                + " " + nick_destino,
                                                        context.getString(R.string.ok));
                                            } catch (Exception | OutOfMemoryError ignored) {

                                            }

                                        }

                                    } else if ((resposta != null) && (resposta.trim().equals("erro"))) {

                                        // An error reported by the server. The item stays
                                        // "enviar", so the retry button can restart it. While the
                                        // dialog is open, the row's views come back with the
                                        // spinner INVISIBLE, which keeps its space, and cancel and
                                        // retry are rewired. The toast shows whether or not the
                                        // dialog is open.
                                        if (Dialog_Responder_Mensagem.instance != null) {

                                            if (bt_reenviar.getVisibility() != View.VISIBLE) {
                                                bt_reenviar.setVisibility(View.VISIBLE);
                                            }
                                            if (bt_cancelar.getVisibility() != View.VISIBLE) {
                                                bt_cancelar.setVisibility(View.VISIBLE);
                                            }
                                            if (rel_env.getVisibility() != View.VISIBLE) {
                                                rel_env.setVisibility(View.VISIBLE);
                                            }
                                            if (txt_tipo.getVisibility() != View.VISIBLE) {
                                                txt_tipo.setVisibility(View.VISIBLE);
                                            }
                                            if (img_envia.getVisibility() != View.VISIBLE) {
                                                img_envia.setVisibility(View.VISIBLE);
                                            }
                                            if (pg_envia.getVisibility() != View.INVISIBLE) {
                                                pg_envia.setVisibility(View.INVISIBLE);
                                            }

                                            if (lay.getVisibility() != View.VISIBLE) {
                                                lay.setVisibility(View.VISIBLE);
                                            }

                                            try {
                                                if (Dialog_Responder_Mensagem.pb_send != null) {
                                                    if (Dialog_Responder_Mensagem.pb_send.getVisibility() != View.GONE) {
                                                        Dialog_Responder_Mensagem.pb_send.setVisibility(View.GONE);
                                                    }
                                                }
                                            } catch (Exception ignored) {

                                            }

                                            try {

                                                // This replaces the listener set when the send
                                                // started. No request is running now, so the new
                                                // listener only marks, hides and clears, and does
                                                // not cancel a Call.
                                                bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        CancelarEnvio_Normal(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                    }
                                                });

                                                // The listener captures call2 and every field, so a
                                                // retry resends the same content. Only idMaior is
                                                // read again.
                                                bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        ReenviarMensagem(context, call2, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, mensagem, id_destino, nick, link, sexo, interesse,
                                                                fone, fcm_local, fcm_destino, men_status, data_nascimento, nick_destino, position,
                                                                txt_tipo, pg_envia, lay, bt_reenviar).run();
                                                    }
                                                });
                                            } catch (Exception ignored) {

                                            }

                                        }

                                        Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                    } else {

                                        // Any other 2xx body means the send is done, so the item
                                        // becomes "ok" and the list may clear. This happens before
                                        // parsing, so a malformed body still ends the row. The
                                        // body is then read as an array of objects, each needing
                                        // id, id_cadastro, mensagem, data, tipo and link_arquivo.
                                        if ((modelList != null) && (modelList.size()) >= position) {
                                            try {
                                                modelList.get(position).setEstadoEnvio("ok");
                                            } catch (Exception ignored) {

                                            }
                                        }

                                        if (!getTeste_Sair()) {
                                            removerAll();
                                        }

                                        try {

                                            jArray = new JSONArray(response.body().toString());

                                            // An empty array returns here and skips the counter,
                                            // the notification, the scrolling and the id_teste
                                            // update.
                                            if (jArray.length() == 0) {
                                                return;
                                            }

                                            // Adds every entry before the duplicate check, so
                                            // entries skipped by Verificar_Mensagem still count.
                                            // For example, contador 2 plus a 3-entry reply gives
                                            // 5.
                                            contador = contador + jArray.length();

                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject json_data = jArray.getJSONObject(i);
                                                // eu marks messages whose trimmed id_cadastro equals
                                                // this sender's id_cadastro as passed in, untrimmed.
                                                // It becomes the 1 or 0 argument of Mensagens.
                                                Boolean eu = false;
                                                if (json_data.getString("id_cadastro").trim().equals(id_cadastro)) {
                                                    eu = true;
                                                }

                                                // The id is trimmed and stripped of every non-digit,
                                                // so "m-0042 " becomes "0042", and that same form is
                                                // stored in Mensagens. Only ids for which
                                                // Verificar_Mensagem returns true reach the dialog's
                                                // adapter.
                                                if (Dialog_Responder_Mensagem.Verificar_Mensagem(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""))) {
                                                    //se não for repetir a mesma mensagem então que inserira ela no adapter
                                                    Dialog_Responder_Mensagem.men = new Mensagens(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""),
                                                            json_data.getString("id_cadastro"),
                                                            json_data.getString("mensagem"),
                                                            json_data.getString("data"),
                                                            json_data.getString("tipo"),
                                                            json_data.getString("link_arquivo"),
                                                            (eu == true) ? 1 : 0,
                                                            Diversas.Retorno_Preview_Link(json_data.getString("mensagem")), null, null, null, null, null);

                                                    Dialog_Responder_Mensagem.adapter.insertItem(Dialog_Responder_Mensagem.men);
                                                }

                                                // Runs for every entry, whether or not it was
                                                // inserted. While the conversation list screen's
                                                // instance is set, it receives the destination id,
                                                // text and type on its UI thread through runOnUI.
                                                if (Conversas_Reservadas_Activity.instance != null) {
                                                    Log.e("Enviada", " Conversas_Reservadas_Activity activity aberta");

                                                    Conversas_Reservadas_Activity.runOnUI(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                new Conversas_Reservadas_Activity().AtualizarConversa(id_destino, json_data.getString("mensagem"), json_data.getString("tipo"));
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });

                                                }

                                            }
                                        } catch (JSONException e) {
                                            // A parse error logs and returns. The item is already
                                            // "ok", but the notification, scrolling, counter
                                            // display and id_teste update are skipped.
                                            Log.e("log_erro_retor_conv3", "Error parsing data " + e.toString());
                                            return;
                                        }

                                        // Plays the message alert only while
                                        // Dialog_Responder_Mensagem.eu_enviando is false. Of the
                                        // four helpers, only the text path has this step.
                                        if (!Dialog_Responder_Mensagem.eu_enviando) {
                                            NotificationUtils.alertaMensagem_reservado(context);
                                        }

                                        // When rolar_barra is set, the counter resets and the
                                        // dialog list scrolls to its last item. Otherwise the
                                        // accumulated count is shown on the counter views and the
                                        // list stays where it is.
                                        if (Dialog_Responder_Mensagem.rolar_barra == true) {
                                            contador = 0;
                                            Dialog_Responder_Mensagem.cont_adapter = (Dialog_Responder_Mensagem.adapter.getItemCount()) - 1;
                                            // A running scroller only gets the new target.
                                            // Otherwise a new LinearSmoothScroller is built and
                                            // handed to the dialog's layoutManager to start.
                                            if (Dialog_Responder_Mensagem.smoothScroller.isRunning()) {
                                                Dialog_Responder_Mensagem.smoothScroller.setTargetPosition(Dialog_Responder_Mensagem.cont_adapter);
                                            } else {
                                                Dialog_Responder_Mensagem.smoothScroller =
                                                        new LinearSmoothScroller(context) {
                                                            // The value is milliseconds per pixel, and dividing
                                                            // SPEED by densityDpi keeps the physical speed
                                                            // similar across screens. At 480 dpi each pixel
                                                            // takes SPEED/480 ms, half the time it takes at 240
                                                            // dpi.
                                                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                                                return Dialog_Responder_Mensagem.SPEED / (float) displayMetrics.densityDpi;
                                                            }
                                                        };
                                                Dialog_Responder_Mensagem.smoothScroller.setTargetPosition(Dialog_Responder_Mensagem.cont_adapter);
                                                Dialog_Responder_Mensagem.layoutManager.startSmoothScroll(Dialog_Responder_Mensagem.smoothScroller);
                                            }

                                            if (Dialog_Responder_Mensagem.adapter != null) {
                                                // Only the scrolling path of text sends does this.
                                                // Once the dialog's list passes 60 items, the oldest
                                                // are removed from the top until 40 remain; 75 items
                                                // gives cont2 = 35 removals. The count is fixed
                                                // before the loop, so the shrinking list does not
                                                // change it.
                                                if (Dialog_Responder_Mensagem.adapter.getItemCount() > 60) {
                                                    int cont2 = Dialog_Responder_Mensagem.adapter.getItemCount() - 40;
                                                    for (int i = 0; i < cont2; i++) {
                                                        Dialog_Responder_Mensagem.adapter.removerItem(0);
                                                        Log.e("Removeu", "posição = 0");
                                                    }
                                                }
                                            }
                                        } else {
                                            // These views are shown without a null check, so this
                                            // branch needs the dialog's counter views to exist.
                                            Dialog_Responder_Mensagem.txt_contador.setText(String.valueOf(contador));
                                            Dialog_Responder_Mensagem.fab_contador.setVisibility(View.VISIBLE);
                                            Dialog_Responder_Mensagem.txt_contador.setVisibility(View.VISIBLE);
                                        }
                                        // Records the id of the newest message after the
                                        // insertions, for code that reads
                                        // Dialog_Responder_Mensagem.id_teste.
                                        if (Dialog_Responder_Mensagem.adapter.getItemCount() > 0) {
                                            Dialog_Responder_Mensagem.men = ((Mensagens) Dialog_Responder_Mensagem.adapter.getItem(Dialog_Responder_Mensagem.adapter.getItemCount() - 1));
                                            Dialog_Responder_Mensagem.id_teste = Dialog_Responder_Mensagem.men.getId().trim();
                                        }

                                    }

                                } else {
                                    // A non-2xx status gets the same handling as an "erro" body:
                                    // the item stays "enviar" and, while the dialog is open, the
                                    // row reappears with cancel and retry wired.
                                    if (Dialog_Responder_Mensagem.instance != null) {

                                        if (bt_reenviar.getVisibility() != View.VISIBLE) {
                                            bt_reenviar.setVisibility(View.VISIBLE);
                                        }
                                        if (bt_cancelar.getVisibility() != View.VISIBLE) {
                                            bt_cancelar.setVisibility(View.VISIBLE);
                                        }
                                        if (rel_env.getVisibility() != View.VISIBLE) {
                                            rel_env.setVisibility(View.VISIBLE);
                                        }
                                        if (txt_tipo.getVisibility() != View.VISIBLE) {
                                            txt_tipo.setVisibility(View.VISIBLE);
                                        }
                                        if (img_envia.getVisibility() != View.VISIBLE) {
                                            img_envia.setVisibility(View.VISIBLE);
                                        }
                                        if (pg_envia.getVisibility() != View.INVISIBLE) {
                                            pg_envia.setVisibility(View.INVISIBLE);
                                        }

                                        if (lay.getVisibility() != View.VISIBLE) {
                                            lay.setVisibility(View.VISIBLE);
                                        }

                                        try {
                                            if (Dialog_Responder_Mensagem.pb_send != null) {
                                                if (Dialog_Responder_Mensagem.pb_send.getVisibility() != View.GONE) {
                                                    Dialog_Responder_Mensagem.pb_send.setVisibility(View.GONE);
                                                }
                                            }
                                        } catch (Exception ignored) {

                                        }

                                        try {

                                            bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    CancelarEnvio_Normal(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                }
                                            });

                                            bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ReenviarMensagem(context, call2, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, mensagem, id_destino, nick, link, sexo, interesse,
                                                            fone, fcm_local, fcm_destino, men_status, data_nascimento, nick_destino, position,
                                                            txt_tipo, pg_envia, lay, bt_reenviar).run();
                                                }
                                            });
                                        } catch (Exception ignored) {

                                        }

                                    }
                                    // Shown even when the dialog is closed and no controls were
                                    // restored.
                                    Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {

                                try {
                                    if (Dialog_Responder_Mensagem.pb_send != null) {
                                        if (Dialog_Responder_Mensagem.pb_send.getVisibility() != View.GONE) {
                                            Dialog_Responder_Mensagem.pb_send.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception ignored) {

                                }

                                // A cancelled call marks the item "cancelar" and may clear the
                                // list. The cancel button has already done both, so this repeats
                                // them.
                                if (call.isCanceled()) {

                                    if ((modelList != null) && (modelList.size()) >= position) {
                                        try {
                                            modelList.get(position).setEstadoEnvio("cancelar");
                                        } catch (Exception ignored) {

                                        }
                                    }

                                    if (!getTeste_Sair()) {
                                        removerAll();
                                    }

                                } else {
                                    // Any other failure restores the row exactly as an "erro"
                                    // reply does, but only while the dialog is open.
                                    if (Dialog_Responder_Mensagem.instance != null) {

                                        if (bt_reenviar.getVisibility() != View.VISIBLE) {
                                            bt_reenviar.setVisibility(View.VISIBLE);
                                        }
                                        if (bt_cancelar.getVisibility() != View.VISIBLE) {
                                            bt_cancelar.setVisibility(View.VISIBLE);
                                        }
                                        if (rel_env.getVisibility() != View.VISIBLE) {
                                            rel_env.setVisibility(View.VISIBLE);
                                        }
                                        if (txt_tipo.getVisibility() != View.VISIBLE) {
                                            txt_tipo.setVisibility(View.VISIBLE);
                                        }
                                        if (img_envia.getVisibility() != View.VISIBLE) {
                                            img_envia.setVisibility(View.VISIBLE);
                                        }
                                        if (pg_envia.getVisibility() != View.INVISIBLE) {
                                            pg_envia.setVisibility(View.INVISIBLE);
                                        }

                                        if (lay.getVisibility() != View.VISIBLE) {
                                            lay.setVisibility(View.VISIBLE);
                                        }

                                        try {

                                            bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    CancelarEnvio_Normal(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                }
                                            });

                                            bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ReenviarMensagem(context, call2, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, mensagem, id_destino, nick, link, sexo, interesse,
                                                            fone, fcm_local, fcm_destino, men_status, data_nascimento, nick_destino, position,
                                                            txt_tipo, pg_envia, lay, bt_reenviar).run();
                                                }
                                            });
                                        } catch (Exception ignored) {

                                        }

                                    }
                                    Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });


                        return null;
                    }
                }.execute(null, null, null);

                // Installed right after execute, so it is in place from the start of the send. The
                // error paths later replace it with a CancelarEnvio_Normal listener.
                bt_cancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancels the request this row enqueued. Retrofit then calls
                        // onFailure with isCanceled() true, and that marks the row "cancelar" a
                        // second time. isExecuted() is false until enqueue has run, so a tap
                        // before that only hides the row.
                        if ((chamada.get() != null) && (chamada.get().isExecuted())) {
                            chamada.get().cancel();
                        }
                        if (bt_cancelar.getVisibility() != View.GONE) {
                            bt_cancelar.setVisibility(View.GONE);
                        }
                        if (rel_env.getVisibility() != View.GONE) {
                            rel_env.setVisibility(View.GONE);
                        }
                        if (txt_tipo.getVisibility() != View.GONE) {
                            txt_tipo.setVisibility(View.GONE);
                        }
                        if (img_envia.getVisibility() != View.GONE) {
                            img_envia.setVisibility(View.GONE);
                        }
                        if (pg_envia.getVisibility() != View.GONE) {
                            pg_envia.setVisibility(View.GONE);
                        }

                        if (lay.getVisibility() != View.GONE) {
                            lay.setVisibility(View.GONE);
                        }

                        if (bt_reenviar.getVisibility() != View.GONE) {
                            bt_reenviar.setVisibility(View.GONE);
                        }

                        // The item is marked here as well as in onFailure, because a tap before
                        // the request exists never reaches onFailure.
                        if ((modelList != null) && (modelList.size()) >= position) {
                            try {
                                modelList.get(position).setEstadoEnvio("cancelar");
                            } catch (Exception ignored) {

                            }

                        }

                        if (!getTeste_Sair()) {
                            removerAll();
                        }

                        try {
                            if (Dialog_Responder_Mensagem.pb_send != null) {
                                if (Dialog_Responder_Mensagem.pb_send.getVisibility() != View.GONE) {
                                    Dialog_Responder_Mensagem.pb_send.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception ignored) {

                        }

                    }
                });

            }

        }

    }

    /**
     * Uploads an image and reports progress. The helper is the progress listener of its own
     * request body, so each instance belongs to a single send.
     */
    class Mensagem_Imagem_envio implements ProgressRequestBody_Nova.UploadCallbacks {

        /**
         * Written by the array reply of this instance's one send.
         */
        private JSONArray jArray;

        /**
         * Handed to ProgressRequestBody_Nova so that upload progress reaches onProgressUpdate
         * below.
         */
        final ProgressRequestBody_Nova.UploadCallbacks listener = this;

        @Override
        public void onProgressUpdate(DonutProgress progress, ImageButton bt_cancelar, int percentage) {
            progress.setProgress(percentage);

            if (progress.getProgress() >= 95) {
                bt_cancelar.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onError() {

        }

        @Override
        public void onFinish(DonutProgress progress) {

        }

        /**
         * Starts one image upload, guarded like the text send. It shows the row with progress 0,
         * checks that the picked file exists and previews it. In doInBackground it copies the file
         * to the cache directory and uploads the copy with progress. Replies are classified as in
         * the text path, without the notification and list trimming.
         */
        private void Mensagem_Imagem(Context context, Call<String> call2, RelativeLayout rel_env, ImageButton bt_cancelar, CircleImageView img_envia, String id_cadastro,
                                     String tipo, Uri arquivo, String mensagem, String destino, String nick, String link, String sexo, String interesse,
                                     String fcm_local, String fcm_destino, String men_status, String data_nascimento,
                                     String nick_destino, int position, TextView txt_tipo, DonutProgress pg_envia, RelativeLayout lay, ImageButton bt_reenviar) {

            if (modelList.get(position).getEstado_Envio().equals("enviar") && emEnvio.add(modelList.get(position))) {
                // A retry reuses the same DonutProgress, so it is reset before the row is shown.
                pg_envia.setProgress(0);
                Adapter_Responder_Mensagens_Reservado.call = call2;

                // INVISIBLE keeps the retry button's space while the upload runs, so the row does
                // not jump when it reappears.
                if (bt_reenviar.getVisibility() != View.INVISIBLE) {
                    bt_reenviar.setVisibility(View.INVISIBLE);
                }
                if (bt_cancelar.getVisibility() != View.VISIBLE) {
                    bt_cancelar.setVisibility(View.VISIBLE);
                }
                if (rel_env.getVisibility() != View.VISIBLE) {
                    rel_env.setVisibility(View.VISIBLE);
                }
                if (txt_tipo.getVisibility() != View.VISIBLE) {
                    txt_tipo.setVisibility(View.VISIBLE);
                }
                if (img_envia.getVisibility() != View.VISIBLE) {
                    img_envia.setVisibility(View.VISIBLE);
                }
                if (pg_envia.getVisibility() != View.VISIBLE) {
                    pg_envia.setVisibility(View.VISIBLE);
                }

                if (lay.getVisibility() != View.VISIBLE) {
                    lay.setVisibility(View.VISIBLE);
                }

                // Only the Uri's path part is used, as a plain file path.
                File arq = new File(arquivo.getPath());

                // A missing file ends this send with a toast, a hidden row and the "cancelar"
                // state. No request is made, and the item stays in emEnvio until the list is
                // cleared.
                if (!(arq.exists())) {

                    Toast.makeText(context, "Imagem não encontrada, tente novamente.", Toast.LENGTH_SHORT).show();

                    try {
                        if (arq.exists()) {
                            arq.delete();
                        }
                    } catch (Exception ignored) {

                    }

                    if (bt_cancelar.getVisibility() != View.GONE) {
                        bt_cancelar.setVisibility(View.GONE);
                    }
                    if (rel_env.getVisibility() != View.GONE) {
                        rel_env.setVisibility(View.GONE);
                    }
                    if (txt_tipo.getVisibility() != View.GONE) {
                        txt_tipo.setVisibility(View.GONE);
                    }
                    if (img_envia.getVisibility() != View.GONE) {
                        img_envia.setVisibility(View.GONE);
                    }
                    if (pg_envia.getVisibility() != View.GONE) {
                        pg_envia.setVisibility(View.GONE);
                    }

                    if (lay.getVisibility() != View.GONE) {
                        lay.setVisibility(View.GONE);
                    }

                    if (bt_reenviar.getVisibility() != View.GONE) {
                        bt_reenviar.setVisibility(View.GONE);
                    }

                    if ((modelList != null) && (modelList.size()) >= position) {
                        try {
                            modelList.get(position).setEstadoEnvio("cancelar");
                        } catch (Exception ignored) {

                        }
                    }

                    if (!getTeste_Sair()) {
                        removerAll();
                    }

                    return;
                }


                // Decodes the whole file for the preview on the calling thread. decodeFile returns
                // null for a file it cannot decode, which clears the preview.
                img_envia.setImageBitmap(BitmapFactory.decodeFile(arq.getAbsolutePath()));

                // The nanoTime prefix, for example "123456789_foto.png", gives each send and each
                // retry of the same image its own cache file.
                File f_bitmap = new File(context.getCacheDir(), System.nanoTime() + "_" + arq.getName());
                final String idMaior = getIdMaior();
                final AtomicReference<Call<String>> chamada = new AtomicReference<>();

                // Kept in the static task field; the text and audio helpers do not store theirs.
                Adapter_Responder_Mensagens_Reservado.task = new AsyncTask<Void, Integer, String>() {

                    @Override
                    protected String doInBackground(Void... params) {

                        ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);

                        // The request body reports upload progress back through listener into
                        // pg_envia and bt_cancelar. It reads a copy of the picked image.
                        copiarArquivo(arq, f_bitmap);
                        ProgressRequestBody_Nova requestBody = new ProgressRequestBody_Nova(pg_envia, bt_cancelar, f_bitmap, listener);
                        // The part is named "file" and carries the original file name, not the
                        // timestamped name of the cache copy.
                        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", arq.getName(), requestBody);

                        // Each field goes as its own text/plain part. Everything is trimmed except
                        // the two FCM tokens.
                        RequestBody nome_file = RequestBody.create(MediaType.parse("text/plain"), arq.getName());
                        RequestBody id = RequestBody.create(MediaType.parse("text/plain"), id_cadastro.trim());
                        RequestBody dest = RequestBody.create(MediaType.parse("text/plain"), destino.trim());
                        RequestBody nK = RequestBody.create(MediaType.parse("text/plain"), nick.trim());
                        RequestBody lK = RequestBody.create(MediaType.parse("text/plain"), link.trim());
                        RequestBody sX = RequestBody.create(MediaType.parse("text/plain"), sexo.trim());
                        RequestBody iT = RequestBody.create(MediaType.parse("text/plain"), interesse.trim());
                        RequestBody sT = RequestBody.create(MediaType.parse("text/plain"), men_status.trim());
                        RequestBody dN = RequestBody.create(MediaType.parse("text/plain"), data_nascimento.trim());
                        RequestBody mL = RequestBody.create(MediaType.parse("text/plain"), idMaior.trim());

                        // The message text is trimmed too, and the part order must match
                        // enviarReservado_Imagem's parameters.
                        chamada.set(api.enviarReservado_Imagem(filePart, nome_file, id, RequestBody.create(MediaType.parse("text/plain"), mensagem.trim()),
                                dest, nK, lK, sX, iT, sT, dN, mL, RequestBody.create(MediaType.parse("text/plain"), fcm_local),
                                RequestBody.create(MediaType.parse("text/plain"), fcm_destino)));
                        Adapter_Responder_Mensagens_Reservado.call = chamada.get();

                        chamada.get().enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {

                                try {

                                    // f_bitmap is a copy of the picked image made for this upload.
                                    // It is removed after any reply, on failure and on cancel; a
                                    // retry of this row makes a new copy, and the picked image
                                    // itself stays on disk.
                                    if (f_bitmap.exists()) {
                                        f_bitmap.delete();
                                    }

                                } catch (Exception ignored) {

                                }

                                if (response.isSuccessful()) {
                                    // Set to 100 just before the ring is hidden, so a retry that
                                    // shows it again starts from a known value until it resets it.
                                    pg_envia.setProgress(100);

                                    if (bt_cancelar.getVisibility() != View.GONE) {
                                        bt_cancelar.setVisibility(View.GONE);
                                    }
                                    if (rel_env.getVisibility() != View.GONE) {
                                        rel_env.setVisibility(View.GONE);
                                    }
                                    if (txt_tipo.getVisibility() != View.GONE) {
                                        txt_tipo.setVisibility(View.GONE);
                                    }
                                    if (img_envia.getVisibility() != View.GONE) {
                                        img_envia.setVisibility(View.GONE);
                                    }
                                    if (pg_envia.getVisibility() != View.GONE) {
                                        pg_envia.setVisibility(View.GONE);
                                    }

                                    if (lay.getVisibility() != View.GONE) {
                                        lay.setVisibility(View.GONE);
                                    }

                                    if (bt_reenviar.getVisibility() != View.GONE) {
                                        bt_reenviar.setVisibility(View.GONE);
                                    }

                                    String resposta = null;
                                    try {
                                        JSONObject object = new JSONObject(response.body().toString());
                                        resposta = object.getString("resposta");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // A refusal ends the row as "ok" and, while the dialog is
                                    // open, shows the alert, exactly as in the text path.
                                    if ((resposta != null) && (resposta.trim().equals("bloqueado"))) {

                                        if ((modelList != null) && (modelList.size()) >= position) {
                                            try {
                                                modelList.get(position).setEstadoEnvio("ok");
                                            } catch (Exception ignored) {

                                            }
                                        }

                                        if (!getTeste_Sair()) {
                                            removerAll();
                                        }

                                        if (Dialog_Responder_Mensagem.instance != null) {
                                            try {
                                                new AlertaDialog().DialogAlerta250(context,
                                                        context.getString(R.string.reservado),
                                                        context.getString(R.string.nao_pode_reservado)
                                                                + " " + nick_destino,
                                                        context.getString(R.string.ok));
                                            } catch (Exception | OutOfMemoryError ignored) {

                                            }

                                            try {

                                                if (f_bitmap.exists()) {
                                                    f_bitmap.delete();
                                                }

                                            } catch (Exception ignored) {

                                            }
                                        }

                                    } else if ((resposta != null) && (resposta.trim().equals("erro"))) {

                                        // Unlike the text path, only retry, cancel and the
                                        // progress ring are made visible, with the ring reset to
                                        // 0. rel_env, txt_tipo, img_envia and lay stay GONE from
                                        // the block above.
                                        if (Dialog_Responder_Mensagem.instance != null) {

                                            if (bt_reenviar.getVisibility() != View.VISIBLE) {
                                                bt_reenviar.setVisibility(View.VISIBLE);
                                            }
                                            if (bt_cancelar.getVisibility() != View.VISIBLE) {
                                                bt_cancelar.setVisibility(View.VISIBLE);
                                            }
                                            if (pg_envia.getVisibility() != View.VISIBLE) {
                                                pg_envia.setVisibility(View.VISIBLE);
                                            }
                                            pg_envia.setProgress(0);
                                            try {

                                                // A second tap after this point runs CancelarEnvio,
                                                // which cancels no request because none is running.
                                                bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                    }
                                                });

                                                bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        ReenviarImagem(context, call2, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo,
                                                                mensagem, destino, nick, link, sexo, interesse, fcm_local,
                                                                fcm_destino, men_status, data_nascimento, nick_destino, position,
                                                                txt_tipo, pg_envia, lay, bt_reenviar).run();
                                                    }
                                                });
                                            } catch (Exception ignored) {

                                            }

                                        }

                                        Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                    } else {

                                        // Success with a message array: the item becomes "ok" and
                                        // the list may clear before the body is parsed, as in the
                                        // text path.
                                        if ((modelList != null) && (modelList.size()) >= position) {
                                            try {
                                                modelList.get(position).setEstadoEnvio("ok");
                                            } catch (Exception ignored) {

                                            }
                                        }

                                        if (!getTeste_Sair()) {
                                            removerAll();
                                        }

                                        try {

                                            jArray = new JSONArray(response.body().toString());

                                            if (jArray.length() == 0) {
                                                return;
                                            }

                                            // Counts every entry of the array, inserted or not.
                                            contador = contador + jArray.length();

                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject json_data = jArray.getJSONObject(i);
                                                Boolean eu = false;
                                                if (json_data.getString("id_cadastro").trim().equals(id_cadastro)) {
                                                    eu = true;
                                                }

                                                // The same digits-only id form is used for the
                                                // duplicate check and for the stored message.
                                                if (Dialog_Responder_Mensagem.Verificar_Mensagem(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""))) {
                                                    //se não for repetir a mesma mensagem então que inserira ela no adapter
                                                    Dialog_Responder_Mensagem.men = new Mensagens(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""),
                                                            json_data.getString("id_cadastro"),
                                                            json_data.getString("mensagem"),
                                                            json_data.getString("data"),
                                                            json_data.getString("tipo"),
                                                            json_data.getString("link_arquivo"),
                                                            (eu == true) ? 1 : 0,
                                                            Diversas.Retorno_Preview_Link(json_data.getString("mensagem")), null, null, null, null, null);

                                                    Dialog_Responder_Mensagem.adapter.insertItem(Dialog_Responder_Mensagem.men);
                                                }

                                                if (Conversas_Reservadas_Activity.instance != null) {
                                                    Log.e("Enviada", " Conversas_Reservadas_Activity activity aberta");

                                                    Conversas_Reservadas_Activity.runOnUI(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                new Conversas_Reservadas_Activity().AtualizarConversa(destino, json_data.getString("mensagem"), json_data.getString("tipo"));
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });

                                                }

                                            }
                                        } catch (JSONException e) {
                                            Log.e("log_erro_retor_conv3", "Error parsing data " + e.toString());
                                            return;
                                        }

                                        // Same scrolling as the text path, but without trimming
                                        // the dialog's list.
                                        if (Dialog_Responder_Mensagem.rolar_barra == true) {
                                            contador = 0;
                                            Dialog_Responder_Mensagem.cont_adapter = (Dialog_Responder_Mensagem.adapter.getItemCount()) - 1;
                                            if (Dialog_Responder_Mensagem.smoothScroller.isRunning()) {
                                                Dialog_Responder_Mensagem.smoothScroller.setTargetPosition(Dialog_Responder_Mensagem.cont_adapter);
                                            } else {
                                                Dialog_Responder_Mensagem.smoothScroller =
                                                        new LinearSmoothScroller(context) {
                                                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                                                return Dialog_Responder_Mensagem.SPEED / (float) displayMetrics.densityDpi;
                                                            }
                                                        };
                                                Dialog_Responder_Mensagem.smoothScroller.setTargetPosition(Dialog_Responder_Mensagem.cont_adapter);
                                                Dialog_Responder_Mensagem.layoutManager.startSmoothScroll(Dialog_Responder_Mensagem.smoothScroller);
                                            }
                                        } else {
                                            Dialog_Responder_Mensagem.txt_contador.setText(String.valueOf(contador));
                                            Dialog_Responder_Mensagem.fab_contador.setVisibility(View.VISIBLE);
                                            Dialog_Responder_Mensagem.txt_contador.setVisibility(View.VISIBLE);
                                        }
                                        if (Dialog_Responder_Mensagem.adapter.getItemCount() > 0) {
                                            Dialog_Responder_Mensagem.men = ((Mensagens) Dialog_Responder_Mensagem.adapter.getItem(Dialog_Responder_Mensagem.adapter.getItemCount() - 1));
                                            Dialog_Responder_Mensagem.id_teste = Dialog_Responder_Mensagem.men.getId().trim();
                                        }

                                    }

                                } else {

                                    // For a non-2xx status, the views keep the visibility set when
                                    // the send started, except the cancel button, which may have
                                    // been hidden at 95% and is shown again here.
                                    if (Dialog_Responder_Mensagem.instance != null) {

                                        if (bt_reenviar.getVisibility() != View.VISIBLE) {
                                            bt_reenviar.setVisibility(View.VISIBLE);
                                        }
                                        if (bt_cancelar.getVisibility() != View.VISIBLE) {
                                            bt_cancelar.setVisibility(View.VISIBLE);
                                        }
                                        if (pg_envia.getVisibility() != View.VISIBLE) {
                                            pg_envia.setVisibility(View.VISIBLE);
                                        }
                                        pg_envia.setProgress(0);
                                        try {

                                            bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                }
                                            });

                                            bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ReenviarImagem(context, call2, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo,
                                                            mensagem, destino, nick, link, sexo, interesse, fcm_local,
                                                            fcm_destino, men_status, data_nascimento, nick_destino, position,
                                                            txt_tipo, pg_envia, lay, bt_reenviar).run();
                                                }
                                            });
                                        } catch (Exception ignored) {

                                        }

                                    }

                                    Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();

                                }

                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {

                                try {

                                    if (f_bitmap.exists()) {
                                        f_bitmap.delete();
                                    }

                                } catch (Exception ignored) {

                                }

                                // The cancel button has already marked the item and hidden the
                                // row; this repeats the marking and the clearing check.
                                if (call.isCanceled()) {

                                    if ((modelList != null) && (modelList.size()) >= position) {
                                        try {
                                            modelList.get(position).setEstadoEnvio("cancelar");
                                        } catch (Exception ignored) {

                                        }
                                    }

                                    if (!getTeste_Sair()) {
                                        removerAll();
                                    }

                                } else {

                                    // A real failure offers retry and cancel only while the dialog
                                    // is open; the toast shows in any case.
                                    if (Dialog_Responder_Mensagem.instance != null) {

                                        if (bt_reenviar.getVisibility() != View.VISIBLE) {
                                            bt_reenviar.setVisibility(View.VISIBLE);
                                        }
                                        if (bt_cancelar.getVisibility() != View.VISIBLE) {
                                            bt_cancelar.setVisibility(View.VISIBLE);
                                        }
                                        if (pg_envia.getVisibility() != View.VISIBLE) {
                                            pg_envia.setVisibility(View.VISIBLE);
                                        }
                                        pg_envia.setProgress(0);
                                        try {

                                            bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                }
                                            });

                                            bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ReenviarImagem(context, call2, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo,
                                                            mensagem, destino, nick, link, sexo, interesse, fcm_local,
                                                            fcm_destino, men_status, data_nascimento, nick_destino, position,
                                                            txt_tipo, pg_envia, lay, bt_reenviar).run();
                                                }
                                            });
                                        } catch (Exception ignored) {

                                        }

                                    }

                                    Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });


                        return null;
                    }
                }.execute(null, null, null);

                // Works like the text cancel and also deletes the cache copy. If this runs before
                // doInBackground has built the request, chamada is null and nothing is cancelled.
                bt_cancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((chamada.get() != null) && (chamada.get().isExecuted())) {
                            chamada.get().cancel();
                        }

                        try {

                            if (f_bitmap.exists()) {
                                f_bitmap.delete();
                            }

                        } catch (Exception ignored) {

                        }

                        if (bt_cancelar.getVisibility() != View.GONE) {
                            bt_cancelar.setVisibility(View.GONE);
                        }
                        if (rel_env.getVisibility() != View.GONE) {
                            rel_env.setVisibility(View.GONE);
                        }
                        if (txt_tipo.getVisibility() != View.GONE) {
                            txt_tipo.setVisibility(View.GONE);
                        }
                        if (img_envia.getVisibility() != View.GONE) {
                            img_envia.setVisibility(View.GONE);
                        }
                        if (pg_envia.getVisibility() != View.GONE) {
                            pg_envia.setVisibility(View.GONE);
                        }

                        if (lay.getVisibility() != View.GONE) {
                            lay.setVisibility(View.GONE);
                        }

                        if (bt_reenviar.getVisibility() != View.GONE) {
                            bt_reenviar.setVisibility(View.GONE);
                        }

                        if ((modelList != null) && (modelList.size()) >= position) {
                            try {
                                modelList.get(position).setEstadoEnvio("cancelar");
                            } catch (Exception ignored) {

                            }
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
     * Uploads a video together with a thumbnail image, with progress taken from the video part
     * only.
     */
    class Mensagem_Video_envio implements ProgressRequestBody_Nova.UploadCallbacks {

        /**
         * Written by the array reply of this instance's one send.
         */
        private JSONArray jArray;

        /**
         * Passed to ProgressRequestBody_Nova so the video part's upload progress reaches
         * onProgressUpdate.
         */
        final ProgressRequestBody_Nova.UploadCallbacks listener = this;

        @Override
        public void onProgressUpdate(DonutProgress progress, ImageButton bt_cancelar, int percentage) {
            progress.setProgress(percentage);

            if (progress.getProgress() >= 95) {
                bt_cancelar.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onError() {

        }

        @Override
        public void onFinish(DonutProgress progress) {

        }

        /**
         * Starts one video upload. It makes a micro thumbnail, saves it through savebitmap,
         * previews it and checks that the video exists. In doInBackground it uploads the video and
         * the thumbnail in one multipart request. The thumbnail file is deleted on every outcome:
         * not found, reply, failure and cancel.
         */
        private void Mensagem_Video(Context context, Call<String> call2, RelativeLayout rel_env, ImageButton bt_cancelar, CircleImageView img_envia, String id_cadastro,
                                    String tipo, Uri arquivo, String mensagem, String destino, String nick, String link, String sexo, String interesse,
                                    String fcm_local, String fcm_destino, String men_status, String data_nascimento, String nick_destino, int position, TextView txt_tipo,
                                    DonutProgress pg_envia, RelativeLayout lay, ImageButton bt_reenviar) {

            if (modelList.get(position).getEstado_Envio().equals("enviar") && emEnvio.add(modelList.get(position))) {

                // The thumbnail is made from the Uri's path part before the video's existence is
                // checked. createVideoThumbnail returns null when no frame can be read, which
                // leaves the preview empty.
                Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(arquivo.getPath(), MediaStore.Video.Thumbnails.MICRO_KIND);

                // Named by position, so rows don't share a thumbnail file. A retry of the same row
                // gets the same name, and savebitmap deletes the old file first.
                File f_bitmap = savebitmap(context, bmThumbnail, String.valueOf(position) + "v" + ".jpg");

                try {
                    img_envia.setImageBitmap(bmThumbnail);
                } catch (Exception ignored) {

                }

                // A retry reuses the same ring, so it restarts at 0.
                pg_envia.setProgress(0);
                Adapter_Responder_Mensagens_Reservado.call = call2;

                if (bt_reenviar.getVisibility() != View.INVISIBLE) {
                    bt_reenviar.setVisibility(View.INVISIBLE);
                }
                if (bt_cancelar.getVisibility() != View.VISIBLE) {
                    bt_cancelar.setVisibility(View.VISIBLE);
                }
                if (rel_env.getVisibility() != View.VISIBLE) {
                    rel_env.setVisibility(View.VISIBLE);
                }
                if (txt_tipo.getVisibility() != View.VISIBLE) {
                    txt_tipo.setVisibility(View.VISIBLE);
                }
                if (img_envia.getVisibility() != View.VISIBLE) {
                    img_envia.setVisibility(View.VISIBLE);
                }
                if (pg_envia.getVisibility() != View.VISIBLE) {
                    pg_envia.setVisibility(View.VISIBLE);
                }

                if (lay.getVisibility() != View.VISIBLE) {
                    lay.setVisibility(View.VISIBLE);
                }

                File arq = new File(arquivo.getPath());

                // The thumbnail was already saved, so on a missing video it is deleted here before
                // the row is hidden and marked "cancelar".
                if (!(arq.exists())) {

                    Toast.makeText(context, "Video não encontrado, tente novamente.", Toast.LENGTH_SHORT).show();

                    try {
                        if (f_bitmap.exists()) {
                            f_bitmap.delete();
                        }
                    } catch (Exception ignored) {

                    }

                    if (bt_cancelar.getVisibility() != View.GONE) {
                        bt_cancelar.setVisibility(View.GONE);
                    }
                    if (rel_env.getVisibility() != View.GONE) {
                        rel_env.setVisibility(View.GONE);
                    }
                    if (txt_tipo.getVisibility() != View.GONE) {
                        txt_tipo.setVisibility(View.GONE);
                    }
                    if (img_envia.getVisibility() != View.GONE) {
                        img_envia.setVisibility(View.GONE);
                    }
                    if (pg_envia.getVisibility() != View.GONE) {
                        pg_envia.setVisibility(View.GONE);
                    }

                    if (lay.getVisibility() != View.GONE) {
                        lay.setVisibility(View.GONE);
                    }

                    if (bt_reenviar.getVisibility() != View.GONE) {
                        bt_reenviar.setVisibility(View.GONE);
                    }

                    if ((modelList != null) && (modelList.size()) >= position) {
                        try {
                            modelList.get(position).setEstadoEnvio("cancelar");
                        } catch (Exception ignored) {

                        }
                    }

                    if (!getTeste_Sair()) {
                        removerAll();
                    }

                    return;
                }

                final String idMaior = getIdMaior();
                final AtomicReference<Call<String>> chamada = new AtomicReference<>();
                Adapter_Responder_Mensagens_Reservado.task = new AsyncTask<Void, Integer, String>() {

                    @Override
                    protected String doInBackground(Void... params) {

                        // Builds a flat name from the sender id and the video path. With id "7"
                        // and path "/sdcard/My Video.mp4", every "/" becomes "1_z_0" and then
                        // every space becomes "0_w_1", giving
                        // "7_p_1x_1_z_0sdcard1_z_0My0_w_1Video.mp4".
                        String caminho = id_cadastro + "_p_1x_" + arquivo.getPath().replace("/", "1_z_0");
                        final String nome = caminho.replace(" ", "0_w_1");

                        ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);

                        // The video is read straight from the picked file, with no copy, and this
                        // part alone drives the progress ring.
                        ProgressRequestBody_Nova requestBody = new ProgressRequestBody_Nova(pg_envia, bt_cancelar, arq, listener);
                        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", arq.getName(), requestBody);

                        RequestBody nome_file = RequestBody.create(MediaType.parse("text/plain"), arq.getName());
                        RequestBody requestFile_bitmap = RequestBody.create(MediaType.parse("*/*"), f_bitmap);
                        MultipartBody.Part file_bitmap = MultipartBody.Part.createFormData("file_img", f_bitmap.getName(), requestFile_bitmap);

                        RequestBody nome_file_bitmap = RequestBody.create(MediaType.parse("text/plain"), f_bitmap.getName());

                        RequestBody id = RequestBody.create(MediaType.parse("text/plain"), id_cadastro.trim());
                        RequestBody dest = RequestBody.create(MediaType.parse("text/plain"), destino.trim());
                        // The encoded name from above is sent as its own text part, next to the
                        // real file name in nome_file.
                        RequestBody tt = RequestBody.create(MediaType.parse("text/plain"), nome.trim());
                        RequestBody nK = RequestBody.create(MediaType.parse("text/plain"), nick.trim());
                        RequestBody lK = RequestBody.create(MediaType.parse("text/plain"), link.trim());
                        RequestBody sX = RequestBody.create(MediaType.parse("text/plain"), sexo.trim());
                        RequestBody iT = RequestBody.create(MediaType.parse("text/plain"), interesse.trim());
                        RequestBody sT = RequestBody.create(MediaType.parse("text/plain"), men_status.trim());
                        RequestBody dN = RequestBody.create(MediaType.parse("text/plain"), data_nascimento.trim());
                        RequestBody mL = RequestBody.create(MediaType.parse("text/plain"), idMaior.trim());

                        // The part order must match enviarReservado_Video's parameters. Message
                        // and fields are trimmed; the FCM tokens are not.
                        chamada.set(api.enviarReservado_Video(filePart, nome_file, file_bitmap, nome_file_bitmap, id,
                                RequestBody.create(MediaType.parse("text/plain"), mensagem.trim()), dest, tt, nK, lK, sX, iT, sT, dN, mL,
                                RequestBody.create(MediaType.parse("text/plain"), fcm_local),
                                RequestBody.create(MediaType.parse("text/plain"), fcm_destino)));
                        Adapter_Responder_Mensagens_Reservado.call = chamada.get();
                        chamada.get().enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {

                                // Any reply ends this attempt, so the thumbnail is removed first.
                                // A retry builds a new one.
                                try {

                                    if (f_bitmap.exists()) {
                                        f_bitmap.delete();
                                    }

                                } catch (Exception ignored) {

                                }


                                if (response.isSuccessful()) {

                                    // The ring is set to 100 and then hidden with the rest of the
                                    // row.
                                    pg_envia.setProgress(100);

                                    if (bt_cancelar.getVisibility() != View.GONE) {
                                        bt_cancelar.setVisibility(View.GONE);
                                    }
                                    if (rel_env.getVisibility() != View.GONE) {
                                        rel_env.setVisibility(View.GONE);
                                    }
                                    if (txt_tipo.getVisibility() != View.GONE) {
                                        txt_tipo.setVisibility(View.GONE);
                                    }
                                    if (img_envia.getVisibility() != View.GONE) {
                                        img_envia.setVisibility(View.GONE);
                                    }
                                    if (pg_envia.getVisibility() != View.GONE) {
                                        pg_envia.setVisibility(View.GONE);
                                    }

                                    if (lay.getVisibility() != View.GONE) {
                                        lay.setVisibility(View.GONE);
                                    }

                                    if (bt_reenviar.getVisibility() != View.GONE) {
                                        bt_reenviar.setVisibility(View.GONE);
                                    }

                                    String resposta = null;
                                    try {
                                        JSONObject object = new JSONObject(response.body().toString());
                                        resposta = object.getString("resposta");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // A refusal marks the item "ok" and shows the alert while the
                                    // dialog is open.
                                    if ((resposta != null) && (resposta.trim().equals("bloqueado"))) {

                                        if ((modelList != null) && (modelList.size()) >= position) {
                                            try {
                                                modelList.get(position).setEstadoEnvio("ok");
                                            } catch (Exception ignored) {

                                            }
                                        }

                                        if (!getTeste_Sair()) {
                                            removerAll();
                                        }

                                        if (Dialog_Responder_Mensagem.instance != null) {
                                            try {
                                                new AlertaDialog().DialogAlerta250(context,
                                                        context.getString(R.string.reservado),
                                                        context.getString(R.string.nao_pode_reservado)
                                                                + " " + nick_destino,
                                                        context.getString(R.string.ok));
                                            } catch (Exception | OutOfMemoryError ignored) {

                                            }
                                            try {

                                                if (f_bitmap.exists()) {
                                                    f_bitmap.delete();
                                                }

                                            } catch (Exception ignored) {

                                            }
                                        }

                                    } else if ((resposta != null) && (resposta.trim().equals("erro"))) {

                                        // As in the image path, only retry, cancel and the ring
                                        // come back, with the ring at 0. The other views stay GONE
                                        // from the block above.
                                        if (Dialog_Responder_Mensagem.instance != null) {

                                            if (bt_reenviar.getVisibility() != View.VISIBLE) {
                                                bt_reenviar.setVisibility(View.VISIBLE);
                                            }
                                            if (bt_cancelar.getVisibility() != View.VISIBLE) {
                                                bt_cancelar.setVisibility(View.VISIBLE);
                                            }
                                            if (pg_envia.getVisibility() != View.VISIBLE) {
                                                pg_envia.setVisibility(View.VISIBLE);
                                            }
                                            pg_envia.setProgress(0);
                                            try {

                                                bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                    }
                                                });

                                                bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        ReenviarVideo(context, call2, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo,
                                                                mensagem, destino, nick, link, sexo, interesse, fcm_local,
                                                                fcm_destino, men_status, data_nascimento, nick_destino, position,
                                                                txt_tipo, pg_envia, lay, bt_reenviar).run();
                                                    }
                                                });
                                            } catch (Exception ignored) {

                                            }

                                        }

                                        Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                    } else {

                                        // Success with a message array: the item becomes "ok", the
                                        // list may clear, and the entries are parsed as in the
                                        // text path.
                                        if ((modelList != null) && (modelList.size()) >= position) {
                                            try {
                                                modelList.get(position).setEstadoEnvio("ok");
                                            } catch (Exception ignored) {

                                            }
                                        }

                                        if (!getTeste_Sair()) {
                                            removerAll();
                                        }

                                        try {

                                            jArray = new JSONArray(response.body().toString());

                                            if (jArray.length() == 0) {
                                                return;
                                            }

                                            // Every entry is counted, including duplicates skipped
                                            // below.
                                            contador = contador + jArray.length();

                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject json_data = jArray.getJSONObject(i);
                                                Boolean eu = false;
                                                if (json_data.getString("id_cadastro").trim().equals(id_cadastro)) {
                                                    eu = true;
                                                }

                                                if (Dialog_Responder_Mensagem.Verificar_Mensagem(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""))) {
                                                    //se não for repetir a mesma mensagem então que inserira ela no adapter
                                                    Dialog_Responder_Mensagem.men = new Mensagens(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""),
                                                            json_data.getString("id_cadastro"),
                                                            json_data.getString("mensagem"),
                                                            json_data.getString("data"),
                                                            json_data.getString("tipo"),
                                                            json_data.getString("link_arquivo"),
                                                            (eu == true) ? 1 : 0,
                                                            Diversas.Retorno_Preview_Link(json_data.getString("mensagem")), null, null, null, null, null);

                                                    Dialog_Responder_Mensagem.adapter.insertItem(Dialog_Responder_Mensagem.men);
                                                }

                                                if (Conversas_Reservadas_Activity.instance != null) {
                                                    Log.e("Enviada", " Conversas_Reservadas_Activity activity aberta");

                                                    Conversas_Reservadas_Activity.runOnUI(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                new Conversas_Reservadas_Activity().AtualizarConversa(destino, json_data.getString("mensagem"), json_data.getString("tipo"));
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });

                                                }

                                            }
                                        } catch (JSONException e) {
                                            Log.e("log_erro_retor_conv3", "Error parsing data " + e.toString());
                                            return;
                                        }

                                        // Scrolls or shows the counter as in the other paths;
                                        // there is no trimming and no notification here.
                                        if (Dialog_Responder_Mensagem.rolar_barra == true) {
                                            contador = 0;
                                            Dialog_Responder_Mensagem.cont_adapter = (Dialog_Responder_Mensagem.adapter.getItemCount()) - 1;
                                            if (Dialog_Responder_Mensagem.smoothScroller.isRunning()) {
                                                Dialog_Responder_Mensagem.smoothScroller.setTargetPosition(Dialog_Responder_Mensagem.cont_adapter);
                                            } else {
                                                Dialog_Responder_Mensagem.smoothScroller =
                                                        new LinearSmoothScroller(context) {
                                                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                                                return Dialog_Responder_Mensagem.SPEED / (float) displayMetrics.densityDpi;
                                                            }
                                                        };
                                                Dialog_Responder_Mensagem.smoothScroller.setTargetPosition(Dialog_Responder_Mensagem.cont_adapter);
                                                Dialog_Responder_Mensagem.layoutManager.startSmoothScroll(Dialog_Responder_Mensagem.smoothScroller);
                                            }
                                        } else {
                                            Dialog_Responder_Mensagem.txt_contador.setText(String.valueOf(contador));
                                            Dialog_Responder_Mensagem.fab_contador.setVisibility(View.VISIBLE);
                                            Dialog_Responder_Mensagem.txt_contador.setVisibility(View.VISIBLE);
                                        }
                                        if (Dialog_Responder_Mensagem.adapter.getItemCount() > 0) {
                                            Dialog_Responder_Mensagem.men = ((Mensagens) Dialog_Responder_Mensagem.adapter.getItem(Dialog_Responder_Mensagem.adapter.getItemCount() - 1));
                                            Dialog_Responder_Mensagem.id_teste = Dialog_Responder_Mensagem.men.getId().trim();
                                        }

                                    }

                                } else {

                                    // For a non-2xx status, retry and cancel are restored on a row
                                    // whose other views are still visible from the start of the
                                    // send.
                                    if (Dialog_Responder_Mensagem.instance != null) {

                                        if (bt_reenviar.getVisibility() != View.VISIBLE) {
                                            bt_reenviar.setVisibility(View.VISIBLE);
                                        }
                                        if (bt_cancelar.getVisibility() != View.VISIBLE) {
                                            bt_cancelar.setVisibility(View.VISIBLE);
                                        }
                                        if (pg_envia.getVisibility() != View.VISIBLE) {
                                            pg_envia.setVisibility(View.VISIBLE);
                                        }
                                        pg_envia.setProgress(0);
                                        try {

                                            bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                }
                                            });

                                            bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ReenviarVideo(context, call2, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo,
                                                            mensagem, destino, nick, link, sexo, interesse, fcm_local,
                                                            fcm_destino, men_status, data_nascimento, nick_destino, position,
                                                            txt_tipo, pg_envia, lay, bt_reenviar).run();
                                                }
                                            });
                                        } catch (Exception ignored) {

                                        }

                                    }

                                    Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();

                                }

                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {

                                try {

                                    if (f_bitmap.exists()) {
                                        f_bitmap.delete();
                                    }

                                } catch (Exception ignored) {

                                }


                                // A cancellation repeats the marking done by the cancel button and
                                // may clear the list.
                                if (call.isCanceled()) {

                                    if ((modelList != null) && (modelList.size()) >= position) {
                                        try {
                                            modelList.get(position).setEstadoEnvio("cancelar");
                                        } catch (Exception ignored) {

                                        }
                                    }

                                    if (!getTeste_Sair()) {
                                        removerAll();
                                    }

                                } else {

                                    // A real failure restores retry and cancel while the dialog is
                                    // open; a retry builds a new thumbnail and request.
                                    if (Dialog_Responder_Mensagem.instance != null) {

                                        if (bt_reenviar.getVisibility() != View.VISIBLE) {
                                            bt_reenviar.setVisibility(View.VISIBLE);
                                        }
                                        if (bt_cancelar.getVisibility() != View.VISIBLE) {
                                            bt_cancelar.setVisibility(View.VISIBLE);
                                        }
                                        if (pg_envia.getVisibility() != View.VISIBLE) {
                                            pg_envia.setVisibility(View.VISIBLE);
                                        }
                                        pg_envia.setProgress(0);
                                        bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                            }
                                        });
                                        try {

                                            bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ReenviarVideo(context, call2, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, arquivo,
                                                            mensagem, destino, nick, link, sexo, interesse, fcm_local,
                                                            fcm_destino, men_status, data_nascimento, nick_destino, position,
                                                            txt_tipo, pg_envia, lay, bt_reenviar).run();
                                                }
                                            });
                                        } catch (Exception ignored) {

                                        }

                                    }

                                    Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });


                        return null;
                    }
                }.execute(null, null, null);

                // Cancels the request if it was built and enqueued, deletes the thumbnail, hides
                // the row and marks the item "cancelar". A tap before doInBackground has run finds
                // chamada null.
                bt_cancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((chamada.get() != null) && (chamada.get().isExecuted())) {
                            chamada.get().cancel();
                        }

                        try {

                            if (f_bitmap.exists()) {
                                f_bitmap.delete();
                            }

                        } catch (Exception ignored) {

                        }


                        if (bt_cancelar.getVisibility() != View.GONE) {
                            bt_cancelar.setVisibility(View.GONE);
                        }
                        if (rel_env.getVisibility() != View.GONE) {
                            rel_env.setVisibility(View.GONE);
                        }
                        if (txt_tipo.getVisibility() != View.GONE) {
                            txt_tipo.setVisibility(View.GONE);
                        }
                        if (img_envia.getVisibility() != View.GONE) {
                            img_envia.setVisibility(View.GONE);
                        }
                        if (pg_envia.getVisibility() != View.GONE) {
                            pg_envia.setVisibility(View.GONE);
                        }

                        if (lay.getVisibility() != View.GONE) {
                            lay.setVisibility(View.GONE);
                        }

                        if (bt_reenviar.getVisibility() != View.GONE) {
                            bt_reenviar.setVisibility(View.GONE);
                        }

                        if ((modelList != null) && (modelList.size()) >= position) {
                            try {
                                modelList.get(position).setEstadoEnvio("cancelar");
                            } catch (Exception ignored) {

                            }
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
     * Uploads an audio file. The source file is never deleted here, so retries can always reuse
     * it.
     */
    @SuppressLint("StaticFieldLeak")
    class Mensagem_Audio_envio implements ProgressRequestBody_Nova.UploadCallbacks {

        /**
         * Written by the array reply of this instance's one send.
         */
        private JSONArray jArray;

        /**
         * Given to ProgressRequestBody_Nova so that upload progress from the audio file reaches
         * onProgressUpdate.
         */
        final ProgressRequestBody_Nova.UploadCallbacks listener = this;

        @Override
        public void onProgressUpdate(DonutProgress progress, ImageButton bt_cancelar, int percentage) {
            progress.setProgress(percentage);

            if (progress.getProgress() >= 95) {
                bt_cancelar.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public void onError() {

        }

        @Override
        public void onFinish(DonutProgress progress) {

        }

        /**
         * Starts one audio upload, guarded like the other sends. It shows the row with the audio
         * icon and progress 0, checks that the file exists, then uploads it with progress in
         * doInBackground. Reply handling matches the image path: no notification and no list
         * trimming.
         */
        private void Mensagem_Audio(Context context, Call<String> call2, RelativeLayout rel_env, ImageButton bt_cancelar, CircleImageView img_envia, String id_cadastro,
                                    String tipo, File file, String destino, String nome_Audio, String nick, String link, String sexo, String interesse,
                                    String fcm_local, String fcm_destino, String men_status, String data_nascimento, String nick_destino, int position, TextView txt_tipo,
                                    DonutProgress pg_envia, RelativeLayout lay, ImageButton bt_reenviar) {

            if (modelList.get(position).getEstado_Envio().equals("enviar") && emEnvio.add(modelList.get(position))) {
                // A retry reuses the same ring, so it restarts at 0.
                pg_envia.setProgress(0);
                Adapter_Responder_Mensagens_Reservado.call = call2;

                try {
                    // Unlike image and video, the preview is a fixed icon, so nothing is decoded
                    // from the file.
                    img_envia.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_audio));
                } catch (Exception ignored) {

                }

                if (bt_reenviar.getVisibility() != View.INVISIBLE) {
                    bt_reenviar.setVisibility(View.INVISIBLE);
                }
                if (bt_cancelar.getVisibility() != View.VISIBLE) {
                    bt_cancelar.setVisibility(View.VISIBLE);
                }
                if (rel_env.getVisibility() != View.VISIBLE) {
                    rel_env.setVisibility(View.VISIBLE);
                }
                if (txt_tipo.getVisibility() != View.VISIBLE) {
                    txt_tipo.setVisibility(View.VISIBLE);
                }
                if (img_envia.getVisibility() != View.VISIBLE) {
                    img_envia.setVisibility(View.VISIBLE);
                }
                if (pg_envia.getVisibility() != View.VISIBLE) {
                    pg_envia.setVisibility(View.VISIBLE);
                }

                if (lay.getVisibility() != View.VISIBLE) {
                    lay.setVisibility(View.VISIBLE);
                }

                // A missing file ends the send with a toast, a hidden row and the "cancelar"
                // state. No request is made and no file is deleted.
                if (!file.exists()) {
                    Toast.makeText(context, "Audio não encontrado tente novamente.", Toast.LENGTH_SHORT).show();

                    if (bt_cancelar.getVisibility() != View.GONE) {
                        bt_cancelar.setVisibility(View.GONE);
                    }
                    if (rel_env.getVisibility() != View.GONE) {
                        rel_env.setVisibility(View.GONE);
                    }
                    if (txt_tipo.getVisibility() != View.GONE) {
                        txt_tipo.setVisibility(View.GONE);
                    }
                    if (img_envia.getVisibility() != View.GONE) {
                        img_envia.setVisibility(View.GONE);
                    }
                    if (pg_envia.getVisibility() != View.GONE) {
                        pg_envia.setVisibility(View.GONE);
                    }

                    if (lay.getVisibility() != View.GONE) {
                        lay.setVisibility(View.GONE);
                    }

                    if (bt_reenviar.getVisibility() != View.GONE) {
                        bt_reenviar.setVisibility(View.GONE);
                    }

                    if ((modelList != null) && (modelList.size()) >= position) {
                        try {
                            modelList.get(position).setEstadoEnvio("cancelar");
                        } catch (Exception ignored) {

                        }
                    }

                    if (!getTeste_Sair()) {
                        removerAll();
                    }

                    return;
                }

                final String idMaior = getIdMaior();
                final AtomicReference<Call<String>> chamada = new AtomicReference<>();
                new AsyncTask<Void, Integer, String>() {

                    @Override
                    protected String doInBackground(Void... params) {

                        ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);

                        // The audio file itself is the progress body. Nothing is copied, which is
                        // why retries can send the same File again.
                        ProgressRequestBody_Nova requestBody = new ProgressRequestBody_Nova(pg_envia, bt_cancelar, file, listener);
                        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

                        RequestBody nome_file = RequestBody.create(MediaType.parse("text/plain"), file.getName());
                        RequestBody id = RequestBody.create(MediaType.parse("text/plain"), id_cadastro.trim());
                        RequestBody dest = RequestBody.create(MediaType.parse("text/plain"), destino.trim());
                        // nome_Audio is sent as its own text part. The audio request has no
                        // message-text part.
                        RequestBody tt = RequestBody.create(MediaType.parse("text/plain"), nome_Audio.trim());
                        RequestBody nK = RequestBody.create(MediaType.parse("text/plain"), nick.trim());
                        RequestBody lK = RequestBody.create(MediaType.parse("text/plain"), link.trim());
                        RequestBody sX = RequestBody.create(MediaType.parse("text/plain"), sexo.trim());
                        RequestBody iT = RequestBody.create(MediaType.parse("text/plain"), interesse.trim());
                        RequestBody sT = RequestBody.create(MediaType.parse("text/plain"), men_status.trim());
                        RequestBody dN = RequestBody.create(MediaType.parse("text/plain"), data_nascimento.trim());
                        RequestBody mL = RequestBody.create(MediaType.parse("text/plain"), idMaior.trim());

                        // The part order must match enviarReservado_Audio's parameters. The FCM
                        // tokens go untrimmed.
                        chamada.set(api.enviarReservado_Audio(filePart, nome_file, id, dest, tt, nK, lK, sX, iT, sT, dN, mL,
                                RequestBody.create(MediaType.parse("text/plain"), fcm_local),
                                RequestBody.create(MediaType.parse("text/plain"), fcm_destino)));
                        Adapter_Responder_Mensagens_Reservado.call = chamada.get();
                        chamada.get().enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {

                                // No file cleanup happens on any outcome, unlike image and video.
                                if (response.isSuccessful()) {

                                    pg_envia.setProgress(100);

                                    if (bt_cancelar.getVisibility() != View.GONE) {
                                        bt_cancelar.setVisibility(View.GONE);
                                    }
                                    if (rel_env.getVisibility() != View.GONE) {
                                        rel_env.setVisibility(View.GONE);
                                    }
                                    if (txt_tipo.getVisibility() != View.GONE) {
                                        txt_tipo.setVisibility(View.GONE);
                                    }
                                    if (img_envia.getVisibility() != View.GONE) {
                                        img_envia.setVisibility(View.GONE);
                                    }
                                    if (pg_envia.getVisibility() != View.GONE) {
                                        pg_envia.setVisibility(View.GONE);
                                    }

                                    if (lay.getVisibility() != View.GONE) {
                                        lay.setVisibility(View.GONE);
                                    }

                                    if (bt_reenviar.getVisibility() != View.GONE) {
                                        bt_reenviar.setVisibility(View.GONE);
                                    }

                                    String resposta = null;
                                    try {
                                        JSONObject object = new JSONObject(response.body().toString());
                                        resposta = object.getString("resposta");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // A refusal marks the item "ok" and shows the alert while the
                                    // dialog is open.
                                    if ((resposta != null) && (resposta.trim().equals("bloqueado"))) {

                                        if ((modelList != null) && (modelList.size()) >= position) {
                                            try {
                                                modelList.get(position).setEstadoEnvio("ok");
                                            } catch (Exception ignored) {

                                            }
                                        }

                                        if (!getTeste_Sair()) {
                                            removerAll();
                                        }

                                        if (Dialog_Responder_Mensagem.instance != null) {
                                            try {
                                                new AlertaDialog().DialogAlerta250(context,
                                                        context.getString(R.string.reservado),
                                                        context.getString(R.string.nao_pode_reservado)
                                                                + " " + nick_destino,
                                                        context.getString(R.string.ok));
                                            } catch (Exception | OutOfMemoryError ignored) {

                                            }

                                        }

                                    } else if ((resposta != null) && (resposta.trim().equals("erro"))) {

                                        // Only retry, cancel and the ring reappear, with the ring
                                        // reset to 0. The other views stay GONE from the block
                                        // above.
                                        if (Dialog_Responder_Mensagem.instance != null) {

                                            if (bt_reenviar.getVisibility() != View.VISIBLE) {
                                                bt_reenviar.setVisibility(View.VISIBLE);
                                            }
                                            if (bt_cancelar.getVisibility() != View.VISIBLE) {
                                                bt_cancelar.setVisibility(View.VISIBLE);
                                            }
                                            if (pg_envia.getVisibility() != View.VISIBLE) {
                                                pg_envia.setVisibility(View.VISIBLE);
                                            }
                                            pg_envia.setProgress(0);
                                            try {

                                                bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                    }
                                                });

                                                bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        ReenviarAudio(context, call2, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, file,
                                                                destino, nome_Audio, nick, link, sexo, interesse, fcm_local,
                                                                fcm_destino, men_status, data_nascimento, nick_destino, position,
                                                                txt_tipo, pg_envia, lay, bt_reenviar).run();
                                                    }
                                                });
                                            } catch (Exception ignored) {

                                            }

                                        }

                                        Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                    } else {

                                        // Success with a message array: the item becomes "ok", the
                                        // list may clear, then the entries are parsed.
                                        if ((modelList != null) && (modelList.size()) >= position) {
                                            try {
                                                modelList.get(position).setEstadoEnvio("ok");
                                            } catch (Exception ignored) {

                                            }
                                        }

                                        if (!getTeste_Sair()) {
                                            removerAll();
                                        }

                                        try {

                                            jArray = new JSONArray(response.body().toString());

                                            if (jArray.length() == 0) {
                                                return;
                                            }

                                            // Counts every entry, inserted or not.
                                            contador = contador + jArray.length();

                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject json_data = jArray.getJSONObject(i);
                                                Boolean eu = false;
                                                if (json_data.getString("id_cadastro").trim().equals(id_cadastro)) {
                                                    eu = true;
                                                }

                                                if (Dialog_Responder_Mensagem.Verificar_Mensagem(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""))) {
                                                    //se não for repetir a mesma mensagem então que inserira ela no adapter
                                                    Dialog_Responder_Mensagem.men = new Mensagens(json_data.getString(String.valueOf("id")).trim().replaceAll("\\D*", ""),
                                                            json_data.getString("id_cadastro"),
                                                            json_data.getString("mensagem"),
                                                            json_data.getString("data"),
                                                            json_data.getString("tipo"),
                                                            json_data.getString("link_arquivo"),
                                                            (eu == true) ? 1 : 0,
                                                            Diversas.Retorno_Preview_Link(json_data.getString("mensagem")), null, null, null, null, null);

                                                    Dialog_Responder_Mensagem.adapter.insertItem(Dialog_Responder_Mensagem.men);
                                                }

                                                if (Conversas_Reservadas_Activity.instance != null) {
                                                    Log.e("Enviada", " Conversas_Reservadas_Activity activity aberta");

                                                    Conversas_Reservadas_Activity.runOnUI(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                new Conversas_Reservadas_Activity().AtualizarConversa(destino, json_data.getString("mensagem"), json_data.getString("tipo"));
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });

                                                }

                                            }
                                        } catch (JSONException e) {
                                            Log.e("log_erro_retor_conv3", "Error parsing data " + e.toString());
                                            return;
                                        }

                                        // Same scrolling as the image and video paths, without
                                        // trimming the dialog's list.
                                        if (Dialog_Responder_Mensagem.rolar_barra == true) {
                                            contador = 0;
                                            Dialog_Responder_Mensagem.cont_adapter = (Dialog_Responder_Mensagem.adapter.getItemCount()) - 1;
                                            if (Dialog_Responder_Mensagem.smoothScroller.isRunning()) {
                                                Dialog_Responder_Mensagem.smoothScroller.setTargetPosition(Dialog_Responder_Mensagem.cont_adapter);
                                            } else {
                                                Dialog_Responder_Mensagem.smoothScroller =
                                                        new LinearSmoothScroller(context) {
                                                            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                                                return Dialog_Responder_Mensagem.SPEED / (float) displayMetrics.densityDpi;
                                                            }
                                                        };
                                                Dialog_Responder_Mensagem.smoothScroller.setTargetPosition(Dialog_Responder_Mensagem.cont_adapter);
                                                Dialog_Responder_Mensagem.layoutManager.startSmoothScroll(Dialog_Responder_Mensagem.smoothScroller);
                                            }
                                        } else {
                                            Dialog_Responder_Mensagem.txt_contador.setText(String.valueOf(contador));
                                            Dialog_Responder_Mensagem.fab_contador.setVisibility(View.VISIBLE);
                                            Dialog_Responder_Mensagem.txt_contador.setVisibility(View.VISIBLE);
                                        }

                                        if (Dialog_Responder_Mensagem.adapter.getItemCount() > 0) {
                                            Dialog_Responder_Mensagem.men = ((Mensagens) Dialog_Responder_Mensagem.adapter.getItem(Dialog_Responder_Mensagem.adapter.getItemCount() - 1));
                                            Dialog_Responder_Mensagem.id_teste = Dialog_Responder_Mensagem.men.getId().trim();
                                        }

                                    }

                                } else {

                                    // For a non-2xx status, the retry and cancel controls return
                                    // on a row that is still shown from the start of the send.
                                    if (Dialog_Responder_Mensagem.instance != null) {

                                        if (bt_reenviar.getVisibility() != View.VISIBLE) {
                                            bt_reenviar.setVisibility(View.VISIBLE);
                                        }
                                        if (bt_cancelar.getVisibility() != View.VISIBLE) {
                                            bt_cancelar.setVisibility(View.VISIBLE);
                                        }
                                        if (pg_envia.getVisibility() != View.VISIBLE) {
                                            pg_envia.setVisibility(View.VISIBLE);
                                        }
                                        pg_envia.setProgress(0);
                                        try {

                                            bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                }
                                            });

                                            bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ReenviarAudio(context, call2, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, file,
                                                            destino, nome_Audio, nick, link, sexo, interesse, fcm_local,
                                                            fcm_destino, men_status, data_nascimento, nick_destino, position,
                                                            txt_tipo, pg_envia, lay, bt_reenviar).run();
                                                }
                                            });
                                        } catch (Exception ignored) {

                                        }

                                    }
                                    Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {

                                if (call.isCanceled()) {

                                    if ((modelList != null) && (modelList.size()) >= position) {
                                        try {
                                            modelList.get(position).setEstadoEnvio("cancelar");
                                        } catch (Exception ignored) {

                                        }
                                    }

                                    if (!getTeste_Sair()) {
                                        removerAll();
                                    }

                                } else {
                                    // The retry listener captures the same File and nome_Audio, so
                                    // the resend uses the unchanged file.
                                    if (Dialog_Responder_Mensagem.instance != null) {

                                        if (bt_reenviar.getVisibility() != View.VISIBLE) {
                                            bt_reenviar.setVisibility(View.VISIBLE);
                                        }
                                        if (bt_cancelar.getVisibility() != View.VISIBLE) {
                                            bt_cancelar.setVisibility(View.VISIBLE);
                                        }
                                        if (pg_envia.getVisibility() != View.VISIBLE) {
                                            pg_envia.setVisibility(View.VISIBLE);
                                        }
                                        pg_envia.setProgress(0);
                                        try {

                                            bt_cancelar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    CancelarEnvio(rel_env, bt_cancelar, txt_tipo, img_envia, pg_envia, lay, bt_reenviar, position).run();
                                                }
                                            });

                                            bt_reenviar.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ReenviarAudio(context, call2, rel_env, bt_cancelar, img_envia, id_cadastro, tipo, file,
                                                            destino, nome_Audio, nick, link, sexo, interesse, fcm_local,
                                                            fcm_destino, men_status, data_nascimento, nick_destino, position,
                                                            txt_tipo, pg_envia, lay, bt_reenviar).run();
                                                }
                                            });
                                        } catch (Exception ignored) {

                                        }

                                    }

                                    Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                        return null;
                    }
                }.execute(null, null, null);

                // Cancels the request if it was built and enqueued, then hides the row and marks
                // the item "cancelar". A tap before doInBackground has run finds chamada null. No
                // file is touched, so the audio stays available.
                bt_cancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ((chamada.get() != null) && (chamada.get().isExecuted())) {
                            chamada.get().cancel();
                        }

                        if (bt_cancelar.getVisibility() != View.GONE) {
                            bt_cancelar.setVisibility(View.GONE);
                        }
                        if (rel_env.getVisibility() != View.GONE) {
                            rel_env.setVisibility(View.GONE);
                        }
                        if (txt_tipo.getVisibility() != View.GONE) {
                            txt_tipo.setVisibility(View.GONE);
                        }
                        if (img_envia.getVisibility() != View.GONE) {
                            img_envia.setVisibility(View.GONE);
                        }
                        if (pg_envia.getVisibility() != View.GONE) {
                            pg_envia.setVisibility(View.GONE);
                        }

                        if (lay.getVisibility() != View.GONE) {
                            lay.setVisibility(View.GONE);
                        }

                        if (bt_reenviar.getVisibility() != View.GONE) {
                            bt_reenviar.setVisibility(View.GONE);
                        }

                        if ((modelList != null) && (modelList.size()) >= position) {
                            try {
                                modelList.get(position).setEstadoEnvio("cancelar");
                            } catch (Exception ignored) {

                            }
                        }

                        if (!getTeste_Sair()) {
                            removerAll();
                        }

                    }
                });

            }

        }

    }

}
