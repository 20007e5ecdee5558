package classes.diversas.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Chat_Activity;
import br.beldabex.R;

import classes.diversas.holders.Holder_Lista_Envio_Arquivos;
import classes.diversas.model.Enviar_Mensagens;
import classes.diversas.model.Mensagens;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.ApiConfig;
import classes.diversas.util.AppConfig;
import classes.diversas.util.Diversas;
import classes.diversas.util.ProgressRequestBody_Nova;

import com.github.lzyzsd.circleprogress.DonutProgress;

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
 * Adapter for the outgoing messages of a room (Chat_Activity), the room twin of
 * Adapter_Enviar_Mensagens_Reservado. Each row shows one send and starts it when bound.
 * Estado_Envio drives the flow: "enviar" is pending, "ok" is done (sent or blocked) and "cancelar"
 * is dropped. Once no row is "enviar", the whole list is cleared.
 *
 * Fixed rooms (teste_nome "local", "localidade", "ddd") post to the _local scripts. User rooms
 * ("nova", "favorito") post to the _novas scripts, which also take the room title.
 */
public class Adapter_Enviar_Mensagens extends RecyclerView.Adapter<Holder_Lista_Envio_Arquivos> {
    Context context;
    /**
     * Number of messages that arrived in replies while the room was not following the bottom. It
     * is reset to 0 whenever a reply finds Chat_Activity.rolar_barra true.
     */
    int contador = 0;
    /**
     * Static, so every instance and every pending send callback reads and writes the same list.
     * Chat_Activity reads it to know whether a send is still pending.
     */
    public static ArrayList<Enviar_Mensagens> modelList;
    /**
     * Shared by every row. Each sender stores its current request here, and each cancel button
     * cancels the request of its own row. Chat_Activity cancels it when
     * the room closes.
     */
    public static volatile Call<String> call;
    /**
     * Holds the last image or video upload task. Text and audio tasks are not kept.
     */
    public static AsyncTask task;
    /**
     * Rows whose request is in flight, so binding them again starts no second send.
     */
    private final Set<Enviar_Mensagens> em_envio = Collections.newSetFromMap(new IdentityHashMap<Enviar_Mensagens, Boolean>());

    /**
     * Building an adapter replaces the static list, so rows an earlier instance was still sending
     * are dropped from it.
     */
    public Adapter_Enviar_Mensagens(Context context) {
        this.context = context;
        this.modelList = new ArrayList<>(0);
        this.contador = 0;
        //chamo a função que zera o erro do android.os.networkonmainthreadexeception
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    @NonNull
    @Override
    public Holder_Lista_Envio_Arquivos onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder_Lista_Envio_Arquivos(LayoutInflater.from(parent.getContext()).inflate(R.layout.lista_envio_arquivo, parent, false));
    }

    /**
     * Binding starts the send for the row. Each sender returns at once unless the item is still
     * "enviar". Errors thrown by a sender are swallowed so one row cannot stop the binding, and
     * the label is set either way.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull Holder_Lista_Envio_Arquivos holder, final int position) {
        final Enviar_Mensagens envio = modelList.get(position);
        holder.txt_informe_para.setText(envio.getFala_Para());
        if (envio.getTipo().equals(Chat_Activity.tipo_video)) {
            try {
                // Media rows use the DonutProgress pg_envia, so the plain ProgressBar used by text
                // sends is hidden.
                if (holder.prog_send.getVisibility() != View.GONE) {holder.prog_send.setVisibility(View.GONE);}
                new Mensagem_Video_envio().Mensagem_Video(context, envio.getCall(), holder, envio, position);
            } catch (Exception | OutOfMemoryError e) {
            }
            holder.txt_tipo.setText(context.getString(R.string.enviando_video));
        } else if (envio.getTipo().equals(Chat_Activity.tipo_imagem)) {
            try {
                if (holder.prog_send.getVisibility() != View.GONE) {holder.prog_send.setVisibility(View.GONE);}
                new Mensagem_Imagem_envio().Mensagem_Imagem(context, envio.getCall(), holder, envio, position);
            } catch (Exception | OutOfMemoryError e) {
            }
            holder.txt_tipo.setText(context.getString(R.string.enviando_imagem));
        } else if (envio.getTipo().equals(Chat_Activity.tipo_audio)) {
            try {
                if (holder.prog_send.getVisibility() != View.GONE) {holder.prog_send.setVisibility(View.GONE);}
                new Mensagem_Audio_envio().Mensagem_Audio(context, envio.getCall(), holder, envio, position);
            } catch (Exception | OutOfMemoryError e) {
            }
            holder.txt_tipo.setText(context.getString(R.string.enviando_audio));
        } else if (envio.getTipo().equals(Chat_Activity.tipo_normal) || envio.getTipo().equals(Chat_Activity.tipo_fone)) {
            try {
                // Text and phone rows stay hidden while the send is in flight. The sender makes
                // them visible again only on an error, with resend and cancel buttons.
                Ocultar(holder);
                if (holder.txt_informe_para.getVisibility() != View.GONE) {holder.txt_informe_para.setVisibility(View.GONE);}
                new Mensagem_Normal_envio().Mensagem_Normal(context, envio.getCall(), holder, envio, position);
            } catch (Exception | OutOfMemoryError e) {
            }
            holder.txt_tipo.setText(context.getString(envio.getTipo().equals(Chat_Activity.tipo_fone) ? R.string.enviando_fone : R.string.enviando_mensagem));
        }
        //limpa a memória
        try {
            System.gc();
        } catch (Exception | OutOfMemoryError e) {
        }
        try {
            Runtime.getRuntime().gc();
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    //reenviar video
    public Runnable ReenviarVideo(final Context context, final Call<String> chamada, final Holder_Lista_Envio_Arquivos holder, final Enviar_Mensagens envio, final int position) {
        // Run from a resend button. It sends only while the item is still "enviar".
        return new Runnable() {
            @Override
            public void run() {
                try {
                    new Mensagem_Video_envio().Mensagem_Video(context, chamada, holder, envio, position);
                } catch (Exception | OutOfMemoryError e) {
                }
            }
        };
    }

    //reenviar imagem
    public Runnable ReenviarImagem(final Context context, final Call<String> chamada, final Holder_Lista_Envio_Arquivos holder, final Enviar_Mensagens envio, final int position) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    new Mensagem_Imagem_envio().Mensagem_Imagem(context, chamada, holder, envio, position);
                } catch (Exception | OutOfMemoryError e) {
                }
            }
        };
    }

    //reenviar Audio
    public Runnable ReenviarAudio(final Context context, final Call<String> chamada, final Holder_Lista_Envio_Arquivos holder, final Enviar_Mensagens envio, final int position) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    new Mensagem_Audio_envio().Mensagem_Audio(context, chamada, holder, envio, position);
                } catch (Exception | OutOfMemoryError e) {
                }
            }
        };
    }

    //reenviar Mensagem
    public Runnable ReenviarMensagem(final Context context, final Call<String> chamada, final Holder_Lista_Envio_Arquivos holder, final Enviar_Mensagens envio, final int position) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Text rows keep progress hidden while pending; a resend shows it so the retry
                    // is visible.
                    if (holder.prog_send.getVisibility() != View.VISIBLE) {holder.prog_send.setVisibility(View.VISIBLE);}
                    new Mensagem_Normal_envio().Mensagem_Normal(context, chamada, holder, envio, position);
                } catch (Exception | OutOfMemoryError e) {
                }
            }
        };
    }

    //alterar o estado do envio para cancelar pois deu erro, ou houve problemas
    public Runnable CancelarEnvio(final Holder_Lista_Envio_Arquivos holder, final int position) {
        // Installed only by listeners set after a failed or "erro" reply, so there is no request
        // to cancel. It marks the row "cancelar", hides it, and clears the list when nothing else
        // is pending.
        return new Runnable() {
            @Override
            public void run() {
                Ocultar(holder);
                Estado_Envio(position, "cancelar");
            }
        };
    }

    //alterar o estado do envio para cancelar pois deu erro, ou houve problemas
    public Runnable CancelarEnvio_Normal(final Holder_Lista_Envio_Arquivos holder, final int position) {
        // Text-row counterpart of CancelarEnvio. It also hides the room's pb_send.
        return new Runnable() {
            @Override
            public void run() {
                CancelarEnvio(holder, position).run();
                try {if (Chat_Activity.pb_send.getVisibility() != View.GONE) {Chat_Activity.pb_send.setVisibility(View.GONE);}} catch (Exception e) {}
            }
        };
    }

    /**
     * Returns 0 when the static list is null.
     */
    @Override
    public int getItemCount() {
        return modelList != null ? modelList.size() : 0;
    }

    public Object getItem(int position) {
        return modelList.get(position);
    }

    public void insertItem(Enviar_Mensagens models) {
        modelList.add(models);
        notifyItemInserted(getItemCount() - 1);
    }

    public void insertItemPosition(int posicao, Enviar_Mensagens models) {
        modelList.add(posicao, models);
        notifyItemInserted(posicao);
    }

    public void removerItem(int position) {
        try {
            modelList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, modelList.size());
        } catch (Exception e) {
        }
    }

    /**
     * Called only after getTeste_Sair finds no row in "enviar", so positions held by live
     * callbacks are not shifted while a send is pending.
     */
    public void removerAll() {
        try {
            modelList.clear();
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Writes bmp as PNG under external storage at <app_name>/<app_name> <imagem>/nomeFoto,
     * replacing any older file of that name. The File is returned even when writing fails.
     */
    private File savebitmap(Context context, Bitmap bmp, String nomeFoto) {
        OutputStream outStream = null;
        File sdCard = Environment.getExternalStorageDirectory().getAbsoluteFile();

        File file = new File(sdCard, context.getString(R.string.app_name) + File.separator + context.getString(R.string.app_name) + " " + context.getString(R.string.imagem) + File.separator + nomeFoto);
        if (file.exists()) {
            file.delete();
            Log.e("file exist", "" + file + ",Bitmap= " + bmp);
        }
        try {
            file.getParentFile().mkdirs();
            outStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            Log.e("gravou", "" + file);
        } catch (Exception | OutOfMemoryError e) {
        } finally {
            try {if (outStream != null) {outStream.close();}} catch (Exception e) {}
        }
        return file;
    }

    /**
     * True while any row's trimmed state is "enviar".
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

    //retorna o id da ultima mensagem da sala, ou 0 se não houver mensagens
    private String getIdMaior() {
        // Every send carries the id of the last message shown in Chat_Activity, so the reply
        // holds only the messages after it.
        String id = "0";
        if (Chat_Activity.adapter.getItemCount() > 0) {
            Chat_Activity.men = (Mensagens) Chat_Activity.adapter.getItem(Chat_Activity.adapter.getItemCount() - 1);
            id = Chat_Activity.men.getId().trim();
        }
        return id;
    }

    /**
     * True for user rooms, which post to the _novas scripts with the room title.
     */
    private Boolean getSala_Nova(Enviar_Mensagens envio) {
        return "nova".equals(envio.getTeste_Nome()) || "favorito".equals(envio.getTeste_Nome());
    }

    private RequestBody Texto(String valor) {
        return RequestBody.create(MediaType.parse("text/plain"), valor);
    }

    //esconde a linha do envio
    private void Ocultar(Holder_Lista_Envio_Arquivos holder) {
        if (holder.bt_cancelar.getVisibility() != View.GONE) {holder.bt_cancelar.setVisibility(View.GONE);}
        if (holder.rel_env.getVisibility() != View.GONE) {holder.rel_env.setVisibility(View.GONE);}
        if (holder.txt_tipo.getVisibility() != View.GONE) {holder.txt_tipo.setVisibility(View.GONE);}
        if (holder.img_envia.getVisibility() != View.GONE) {holder.img_envia.setVisibility(View.GONE);}
        if (holder.pg_envia.getVisibility() != View.GONE) {holder.pg_envia.setVisibility(View.GONE);}
        if (holder.prog_send.getVisibility() != View.GONE) {holder.prog_send.setVisibility(View.GONE);}
        if (holder.lay.getVisibility() != View.GONE) {holder.lay.setVisibility(View.GONE);}
        if (holder.bt_reenviar.getVisibility() != View.GONE) {holder.bt_reenviar.setVisibility(View.GONE);}
    }

    //mostra a linha de um envio de arquivo, com o progresso em 0
    private void Mostrar(Holder_Lista_Envio_Arquivos holder) {
        holder.pg_envia.setProgress(0);
        if (holder.bt_reenviar.getVisibility() != View.INVISIBLE) {holder.bt_reenviar.setVisibility(View.INVISIBLE);}
        if (holder.bt_cancelar.getVisibility() != View.VISIBLE) {holder.bt_cancelar.setVisibility(View.VISIBLE);}
        if (holder.rel_env.getVisibility() != View.VISIBLE) {holder.rel_env.setVisibility(View.VISIBLE);}
        if (holder.txt_tipo.getVisibility() != View.VISIBLE) {holder.txt_tipo.setVisibility(View.VISIBLE);}
        if (holder.img_envia.getVisibility() != View.VISIBLE) {holder.img_envia.setVisibility(View.VISIBLE);}
        if (holder.pg_envia.getVisibility() != View.VISIBLE) {holder.pg_envia.setVisibility(View.VISIBLE);}
        if (holder.lay.getVisibility() != View.VISIBLE) {holder.lay.setVisibility(View.VISIBLE);}
    }

    //altera o estado do envio; se nada mais estiver sendo enviado remove todo o Arraylist
    private void Estado_Envio(int position, String estado) {
        if (modelList != null && modelList.size() >= position) {
            try {
                modelList.get(position).setEstadoEnvio(estado);
            } catch (Exception e) {}
        }
        if (!getTeste_Sair()) {
            removerAll();
        }
    }

    /**
     * A media send failed ("erro", a non-2xx status or a network failure). The item stays in
     * "enviar" so the resend passes the state check; the row shows resend and cancel with the
     * progress back at 0.
     */
    private void Erro_Envio(final Holder_Lista_Envio_Arquivos holder, final int position, final Runnable reenviar) {
        if (Chat_Activity.instance != null) {
            if (holder.bt_reenviar.getVisibility() != View.VISIBLE) {holder.bt_reenviar.setVisibility(View.VISIBLE);}
            if (holder.bt_cancelar.getVisibility() != View.VISIBLE) {holder.bt_cancelar.setVisibility(View.VISIBLE);}
            if (holder.rel_env.getVisibility() != View.VISIBLE) {holder.rel_env.setVisibility(View.VISIBLE);}
            if (holder.txt_tipo.getVisibility() != View.VISIBLE) {holder.txt_tipo.setVisibility(View.VISIBLE);}
            if (holder.img_envia.getVisibility() != View.VISIBLE) {holder.img_envia.setVisibility(View.VISIBLE);}
            if (holder.pg_envia.getVisibility() != View.VISIBLE) {holder.pg_envia.setVisibility(View.VISIBLE);}
            if (holder.lay.getVisibility() != View.VISIBLE) {holder.lay.setVisibility(View.VISIBLE);}
            holder.pg_envia.setProgress(0);
            try {
                holder.bt_cancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CancelarEnvio(holder, position).run();
                    }
                });
                holder.bt_reenviar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reenviar.run();
                    }
                });
            } catch (Exception e) {}
        }
        Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
    }

    /**
     * Text-row counterpart of Erro_Envio. The hidden row comes back with resend and cancel; its
     * ProgressBar is INVISIBLE, so it keeps its space.
     */
    private void Erro_Envio_Normal(final Holder_Lista_Envio_Arquivos holder, final int position, final Runnable reenviar) {
        if (Chat_Activity.instance != null) {
            if (holder.bt_reenviar.getVisibility() != View.VISIBLE) {holder.bt_reenviar.setVisibility(View.VISIBLE);}
            if (holder.bt_cancelar.getVisibility() != View.VISIBLE) {holder.bt_cancelar.setVisibility(View.VISIBLE);}
            if (holder.rel_env.getVisibility() != View.VISIBLE) {holder.rel_env.setVisibility(View.VISIBLE);}
            if (holder.txt_tipo.getVisibility() != View.VISIBLE) {holder.txt_tipo.setVisibility(View.VISIBLE);}
            if (holder.img_envia.getVisibility() != View.VISIBLE) {holder.img_envia.setVisibility(View.VISIBLE);}
            if (holder.prog_send.getVisibility() != View.INVISIBLE) {holder.prog_send.setVisibility(View.INVISIBLE);}
            if (holder.lay.getVisibility() != View.VISIBLE) {holder.lay.setVisibility(View.VISIBLE);}
            try {if (Chat_Activity.pb_send.getVisibility() != View.GONE) {Chat_Activity.pb_send.setVisibility(View.GONE);}} catch (Exception e) {}
            try {
                holder.bt_cancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CancelarEnvio_Normal(holder, position).run();
                    }
                });
                holder.bt_reenviar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reenviar.run();
                    }
                });
            } catch (Exception e) {}
        }
        Toast.makeText(context, context.getString(R.string.erro_envio), Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles a 2xx reply of any send. The reply comes in one of two shapes, as in the reserved
     * twin: a JSON object whose "resposta" is "bloqueado" (I am banned from this room) or "erro",
     * or the array of the room's messages after id_maior, which are added to the room.
     */
    private void Resposta(String body, String id_cadastro, Holder_Lista_Envio_Arquivos holder, int position, Runnable reenviar, boolean normal) {
        String resp = null;
        try {
            JSONObject c = new JSONObject(body);
            resp = c.getString("resposta");
        } catch (Exception e) {
        }
        if (resp != null && resp.trim().equals("bloqueado")) {
            // A ban counts as finished ("ok"): the room says so and is left, as when entering.
            Estado_Envio(position, "ok");
            if (Chat_Activity.instance != null) {
                try {
                    AlertaDialog alerta = new AlertaDialog();
                    alerta.Alerta_Bloqueado(Chat_Activity.activity, context.getString(R.string.bloqueado), context.getString(R.string.esta_bloqueado), Chat_Activity.instance.Bloqueado_Sair());
                } catch (Exception | OutOfMemoryError e) {}
            }
        } else if (resp != null && resp.trim().equals("erro")) {
            if (normal) {
                Erro_Envio_Normal(holder, position, reenviar);
            } else {
                Erro_Envio(holder, position, reenviar);
            }
        } else {
            Estado_Envio(position, "ok");
            Inserir_Mensagens(body, id_cadastro);
        }
    }

    //percorre o array e insere na sala as mensagens que ainda não estão na conversa
    private void Inserir_Mensagens(String body, String id_cadastro) {
        try {
            JSONArray jArray = new JSONArray(body);
            if (jArray.length() == 0) {
                return;
            }
            //aumento o contador com as mensagens recebidas
            contador = contador + jArray.length();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json_data = jArray.getJSONObject(i);
                // 1 marks my own messages (CustomAdapter_Mensagens_RecicleView.TYPE_ENVIADAS).
                int meu = json_data.getString("id_cadastro").trim().equals(id_cadastro.trim()) ? 1 : 0;
                if (Chat_Activity.Verificar_Mensagem(json_data.getString("id").trim().replaceAll("\\D*", ""))) {
                    Chat_Activity.men = new Mensagens(json_data.getString("id").trim().replaceAll("\\D*", ""), json_data.getString("nick"), json_data.getString("mensagem"), json_data.getString("data"), json_data.getString("id_cadastro"), json_data.getString("link_foto"), json_data.getString("sexo"), json_data.getString("interesse"), json_data.getString("tipo"), json_data.getString("destino"), json_data.getString("link_arquivo"), json_data.getString("data_nas"), json_data.getString("reservado"), json_data.getString("fala_para"), json_data.getString("men_status"), json_data.getString("status"), json_data.getString("reser"), meu, json_data.getString("fcm"), Diversas.Retorno_Preview_Link(json_data.getString("mensagem")), null, null, null, null, null);
                    Chat_Activity.adapter.insertItem(Chat_Activity.men);
                }
            }
        } catch (JSONException e) {
            Log.e("log_erro_retor_sala", "Error parsing data " + e.toString());
            return;
        }
        if (Chat_Activity.rolar_barra) {
            //como estamos no final do recyclerview ele vai rolar para baixo para mostrar sempre a ultima mensagem
            contador = 0;
            Chat_Activity.cont_adapter = Chat_Activity.adapter.getItemCount() - 1;
            if (Chat_Activity.smoothScrolle.isRunning()) {
                Chat_Activity.smoothScrolle.setTargetPosition(Chat_Activity.cont_adapter);
            } else {
                Chat_Activity.smoothScrolle = new LinearSmoothScroller(context) {
                    @Override
                    protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
                        return Chat_Activity.SPEED / displayMetrics.densityDpi;
                    }
                };
                Chat_Activity.smoothScrolle.setTargetPosition(Chat_Activity.cont_adapter);
                Chat_Activity.layoutManager.startSmoothScroll(Chat_Activity.smoothScrolle);
            }
            //mantenho somente as ultimas 40 mensagens para não ficar muito pesado..
            if (Chat_Activity.adapter.getItemCount() > 60) {
                int aux = Chat_Activity.adapter.getItemCount() - 40;
                for (int x = 0; x < aux; x++) {
                    Chat_Activity.adapter.removerItem(0);
                }
            }
        } else {
            Chat_Activity.txt_contador.setText(String.valueOf(contador));
            Chat_Activity.fab_contador.setVisibility(View.VISIBLE);
            Chat_Activity.txt_contador.setVisibility(View.VISIBLE);
        }
        //guardo o id da ultima mensagem exibida na sala
        if (Chat_Activity.adapter.getItemCount() > 0) {
            Chat_Activity.men = (Mensagens) Chat_Activity.adapter.getItem(Chat_Activity.adapter.getItemCount() - 1);
            Chat_Activity.id_teste = Chat_Activity.men.getId().trim();
        }
    }


    /**
     * Sends text and phone messages. No file is involved, so no progress callbacks are needed.
     */
    class Mensagem_Normal_envio {
        private volatile Call<String> chamada_envio;

        private void Mensagem_Normal(final Context context, final Call<String> chamada, final Holder_Lista_Envio_Arquivos holder, final Enviar_Mensagens envio, final int position) {
            // Only rows still in "enviar" are sent, so binding a finished or cancelled row again
            // starts nothing.
            if (modelList.get(position).getEstado_Envio().equals("enviar") && em_envio.add(envio)) {
                try {
                    // Telephone icon for fone sends, message otherwise.
                    if (envio.getTipo().equals(Chat_Activity.tipo_fone)) {holder.img_envia.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_telefone));} else {holder.img_envia.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_mensagem));}
                } catch (Exception e) {}
                call = chamada;

                //cria um asynctask para enviar no background
                final String idMaior = getIdMaior();
                new AsyncTask<Void, Integer, String>() {

                    @Override
                    protected String doInBackground(Void... params) {
                        //aqui executamos o envio
                        ApiConfig getResponse = AppConfig.getRetrofit().create(ApiConfig.class);

                        if (getSala_Nova(envio)) {
                            call = chamada_envio = getResponse.enviarMensagem_Nova(envio.getNome_Sala().trim(), envio.getId_Cadastro().trim(), envio.getTipo().trim(), envio.getMensagem().trim(), envio.getDestino().trim(), envio.getReservado().trim(), envio.getFala_Para().trim(), envio.getTitulo().trim(), envio.getNick().trim(), envio.getLink().trim(), envio.getSexo().trim(), envio.getInteresse().trim(), envio.getMen_Status().trim(), envio.getData_Nasc().trim(), envio.getReser().trim(), envio.getFone().trim(), idMaior.trim(), envio.getFcm_Local(), envio.getFcm_Destino());
                        } else {
                            call = chamada_envio = getResponse.enviarMensagem(envio.getNome_Sala().trim(), envio.getId_Cadastro().trim(), envio.getTipo().trim(), envio.getMensagem().trim(), envio.getDestino().trim(), envio.getReservado().trim(), envio.getFala_Para().trim(), envio.getNick().trim(), envio.getLink().trim(), envio.getSexo().trim(), envio.getInteresse().trim(), envio.getMen_Status().trim(), envio.getData_Nasc().trim(), envio.getReser().trim(), envio.getFone().trim(), idMaior.trim(), envio.getFcm_Local(), envio.getFcm_Destino());
                        }
                        // enqueue returns at once; Retrofit delivers onResponse and onFailure on
                        // the main thread, which is why they touch views directly.
                        chamada_envio.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                                em_envio.remove(envio);
                                try {if (Chat_Activity.pb_send.getVisibility() != View.GONE) {Chat_Activity.pb_send.setVisibility(View.GONE);}} catch (Exception e) {}
                                if (response.isSuccessful()) {
                                    Ocultar(holder);
                                    Resposta(response.body().toString(), envio.getId_Cadastro(), holder, position, ReenviarMensagem(context, chamada, holder, envio, position), true);
                                } else {
                                    Erro_Envio_Normal(holder, position, ReenviarMensagem(context, chamada, holder, envio, position));
                                }
                            }

                            @Override
                            public void onFailure(final Call<String> call, final Throwable t) {
                                em_envio.remove(envio);
                                try {if (Chat_Activity.pb_send.getVisibility() != View.GONE) {Chat_Activity.pb_send.setVisibility(View.GONE);}} catch (Exception e) {}
                                // A cancel always comes from the cancel button, which has already
                                // hidden the row. Only the state changes here.
                                if (call.isCanceled()) {
                                    Estado_Envio(position, "cancelar");
                                } else {
                                    Erro_Envio_Normal(holder, position, ReenviarMensagem(context, chamada, holder, envio, position));
                                }
                            }
                        }); //fim call.enqueue
                        return null;
                    }
                    //fim metodo doInBackground
                }.execute((Void) null, (Void) null, (Void) null);
                // Set right after execute, so it is in place before any reply. Error paths later
                // replace it with CancelarEnvio_Normal.
                holder.bt_cancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chamada_envio != null && chamada_envio.isExecuted()) {chamada_envio.cancel();}
                        CancelarEnvio_Normal(holder, position).run();
                    }
                });
            }
        }
    }

    /**
     * Uploads one image. This object is also the progress listener for its own request body.
     */
    class Mensagem_Imagem_envio implements ProgressRequestBody_Nova.UploadCallbacks {
        final ProgressRequestBody_Nova.UploadCallbacks listener = this;
        private volatile Call<String> chamada_envio;

        private void Mensagem_Imagem(final Context context, final Call<String> chamada, final Holder_Lista_Envio_Arquivos holder, final Enviar_Mensagens envio, final int position) {
            if (modelList.get(position).getEstado_Envio().equals("enviar") && em_envio.add(envio)) {
                call = chamada;
                Mostrar(holder);
                //crio um arquvio file para enviar via post ;pegando o caminho da imagem
                final File file = new File(envio.getArquivo().getPath());

                // A missing file cancels the row at once and no request is made.
                if (!file.exists()) {
                    Toast.makeText(context, "Imagem não encontrada, tente novamente.", Toast.LENGTH_SHORT).show();
                    Ocultar(holder);
                    Estado_Envio(position, "cancelar");
                } else {
                    holder.img_envia.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    // The upload file itself; it is deleted once the send is finished or
                    // cancelled, and kept after an error so the resend can use it.
                    final File f_bitmap = file;
                    //cria um asynctask para enviar no background
                    final String idMaior = getIdMaior();
                    task = new AsyncTask<Void, Integer, String>() {

                        @Override
                        protected String doInBackground(Void... params) {
                            //aqui executamos o sistema de upload
                            ApiConfig getResponse = AppConfig.getRetrofit().create(ApiConfig.class);

                            //cria um body que está recebendo arquivo,e passa para o nosso ProgressRequest personalizado ser executado.....
                            ProgressRequestBody_Nova fileBody = new ProgressRequestBody_Nova(holder.pg_envia, holder.bt_cancelar, file, listener);
                            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
                            if (getSala_Nova(envio)) {
                                call = chamada_envio = getResponse.enviarImagem_Nova(fileToUpload, Texto(file.getName()), Texto(envio.getNome_Sala().trim()), Texto(envio.getId_Cadastro().trim()), Texto(envio.getTipo().trim()), Texto(envio.getMensagem().trim()), Texto(envio.getDestino().trim()), Texto(envio.getReservado().trim()), Texto(envio.getFala_Para().trim()), Texto(envio.getTitulo().trim()), Texto(envio.getNick().trim()), Texto(envio.getLink().trim()), Texto(envio.getSexo().trim()), Texto(envio.getInteresse().trim()), Texto(envio.getMen_Status().trim()), Texto(envio.getData_Nasc().trim()), Texto(envio.getReser().trim()), Texto(idMaior.trim()), Texto(envio.getFcm_Local()), Texto(envio.getFcm_Destino()));
                            } else {
                                call = chamada_envio = getResponse.enviarImagem(fileToUpload, Texto(file.getName()), Texto(envio.getNome_Sala().trim()), Texto(envio.getId_Cadastro().trim()), Texto(envio.getTipo().trim()), Texto(envio.getMensagem().trim()), Texto(envio.getDestino().trim()), Texto(envio.getReservado().trim()), Texto(envio.getFala_Para().trim()), Texto(envio.getNick().trim()), Texto(envio.getLink().trim()), Texto(envio.getSexo().trim()), Texto(envio.getInteresse().trim()), Texto(envio.getMen_Status().trim()), Texto(envio.getData_Nasc().trim()), Texto(envio.getReser().trim()), Texto(idMaior.trim()), Texto(envio.getFcm_Local()), Texto(envio.getFcm_Destino()));
                            }
                            chamada_envio.enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                                    em_envio.remove(envio);
                                    if (response.isSuccessful()) {
                                        holder.pg_envia.setProgress(100);
                                        Ocultar(holder);
                                        Resposta(response.body().toString(), envio.getId_Cadastro(), holder, position, ReenviarImagem(context, chamada, holder, envio, position), false);
                                        try {if (!"enviar".equals(envio.getEstado_Envio()) && f_bitmap.exists()) {f_bitmap.delete();}} catch (Exception e) {}
                                    } else {
                                        Erro_Envio(holder, position, ReenviarImagem(context, chamada, holder, envio, position));
                                    }
                                }

                                @Override
                                public void onFailure(final Call<String> call, final Throwable t) {
                                    em_envio.remove(envio);
                                    try {if (call.isCanceled() && f_bitmap.exists()) {f_bitmap.delete();}} catch (Exception e) {}
                                    if (call.isCanceled()) {
                                        Estado_Envio(position, "cancelar");
                                    } else {
                                        Erro_Envio(holder, position, ReenviarImagem(context, chamada, holder, envio, position));
                                    }
                                }
                            }); //fim call.enqueue
                            return null;
                        }
                        //fim metodo doInBackground
                    }.execute((Void) null, (Void) null, (Void) null);
                    holder.bt_cancelar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (chamada_envio != null && chamada_envio.isExecuted()) {chamada_envio.cancel();}
                            try {if (f_bitmap.exists()) {f_bitmap.delete();}} catch (Exception e) {}
                            CancelarEnvio(holder, position).run();
                        }
                    });
                }
            }
        }

        @Override
        public void onProgressUpdate(DonutProgress pg_envia, ImageButton bt_cancelar, int percentage) {
            // set current progress
            pg_envia.setProgress(percentage);
            // From 95 percent on, the cancel button is hidden. The error paths show it again.
            if (pg_envia.getProgress() >= 95) {bt_cancelar.setVisibility(View.INVISIBLE);}
        }

        @Override
        public void onError() {
        }

        @Override
        public void onFinish(DonutProgress pg_envia) {
        }
    } // fim class Mensagem_Imagem_envio


    /**
     * Uploads a video together with a saved thumbnail. This object is the progress listener for
     * the video part.
     */
    class Mensagem_Video_envio implements ProgressRequestBody_Nova.UploadCallbacks {
        final ProgressRequestBody_Nova.UploadCallbacks listener = this;
        private volatile Call<String> chamada_envio;

        private void Mensagem_Video(final Context context, final Call<String> chamada, final Holder_Lista_Envio_Arquivos holder, final Enviar_Mensagens envio, final int position) {
            if (modelList.get(position).getEstado_Envio().equals("enviar") && em_envio.add(envio)) {
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(envio.getArquivo().getPath(), 3);
                // The thumbnail is saved as "<position>v.jpg" so it can go out as a second part.
                final File f_bitmap = savebitmap(context, thumb, String.valueOf(position) + "v.jpg");
                try {holder.img_envia.setImageBitmap(thumb);} catch (Exception e) {}
                call = chamada;
                Mostrar(holder);
                //crio um arquvio file para enviar via post ;pegando o caminho do video
                final File file = new File(envio.getArquivo().getPath());

                if (!file.exists()) {
                    Toast.makeText(context, "Video não encontrado, tente novamente.", Toast.LENGTH_SHORT).show();
                    try {if (f_bitmap.exists()) {f_bitmap.delete();}} catch (Exception e) {}
                    Ocultar(holder);
                    Estado_Envio(position, "cancelar");
                } else {
                    //cria um asynctask para enviar no background
                    final String idMaior = getIdMaior();
                    task = new AsyncTask<Void, Integer, String>() {

                        @Override
                        protected String doInBackground(Void... params) {
                            // Server-side name for the video, built from the local path as in the
                            // reserved twin.
                            String linkArquivoo = (envio.getId_Cadastro() + "_p_1x_" + envio.getArquivo().getPath().replace("/", "1_z_0")).replace(" ", "0_w_1");
                            //aqui executamos o sistema de upload
                            ApiConfig getResponse = AppConfig.getRetrofit().create(ApiConfig.class);

                            ProgressRequestBody_Nova mp4Body = new ProgressRequestBody_Nova(holder.pg_envia, holder.bt_cancelar, file, listener);
                            MultipartBody.Part video = MultipartBody.Part.createFormData("file", file.getName(), mp4Body);
                            // The thumbnail goes as a second part, "file_img". It is not
                            // progress-tracked.
                            RequestBody imgBody = RequestBody.create(MediaType.parse("*/*"), f_bitmap);
                            MultipartBody.Part image = MultipartBody.Part.createFormData("file_img", f_bitmap.getName(), imgBody);
                            if (getSala_Nova(envio)) {
                                call = chamada_envio = getResponse.enviarVideo_Nova(video, Texto(file.getName()), image, Texto(f_bitmap.getName()), Texto(envio.getNome_Sala().trim()), Texto(envio.getId_Cadastro().trim()), Texto(envio.getTipo().trim()), Texto(envio.getMensagem().trim()), Texto(envio.getDestino().trim()), Texto(envio.getReservado().trim()), Texto(envio.getFala_Para().trim()), Texto(envio.getTitulo().trim()), Texto(linkArquivoo.trim()), Texto(envio.getNick().trim()), Texto(envio.getLink().trim()), Texto(envio.getSexo().trim()), Texto(envio.getInteresse().trim()), Texto(envio.getMen_Status().trim()), Texto(envio.getData_Nasc().trim()), Texto(envio.getReser().trim()), Texto(idMaior.trim()), Texto(envio.getFcm_Local()), Texto(envio.getFcm_Destino()));
                            } else {
                                call = chamada_envio = getResponse.enviarVideo(video, Texto(file.getName()), image, Texto(f_bitmap.getName()), Texto(envio.getNome_Sala().trim()), Texto(envio.getId_Cadastro().trim()), Texto(envio.getTipo().trim()), Texto(envio.getMensagem().trim()), Texto(envio.getDestino().trim()), Texto(envio.getReservado().trim()), Texto(envio.getFala_Para().trim()), Texto(linkArquivoo.trim()), Texto(envio.getNick().trim()), Texto(envio.getLink().trim()), Texto(envio.getSexo().trim()), Texto(envio.getInteresse().trim()), Texto(envio.getMen_Status().trim()), Texto(envio.getData_Nasc().trim()), Texto(envio.getReser().trim()), Texto(idMaior.trim()), Texto(envio.getFcm_Local()), Texto(envio.getFcm_Destino()));
                            }
                            chamada_envio.enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(@NonNull Call<String> call, @NonNull retrofit2.Response<String> response) {
                                    em_envio.remove(envio);
                                    // Only the thumbnail is deleted. The video stays on disk.
                                    try {if (f_bitmap.exists()) {f_bitmap.delete();}} catch (Exception e) {}
                                    if (response.isSuccessful()) {
                                        holder.pg_envia.setProgress(100);
                                        Ocultar(holder);
                                        Resposta(response.body().toString(), envio.getId_Cadastro(), holder, position, ReenviarVideo(context, chamada, holder, envio, position), false);
                                    } else {
                                        Erro_Envio(holder, position, ReenviarVideo(context, chamada, holder, envio, position));
                                    }
                                }

                                @Override
                                public void onFailure(final Call<String> call, final Throwable t) {
                                    em_envio.remove(envio);
                                    try {if (f_bitmap.exists()) {f_bitmap.delete();}} catch (Exception e) {}
                                    if (call.isCanceled()) {
                                        Estado_Envio(position, "cancelar");
                                    } else {
                                        Erro_Envio(holder, position, ReenviarVideo(context, chamada, holder, envio, position));
                                    }
                                }
                            }); //fim call.enqueue
                            return null;
                        }
                        //fim metodo doInBackground
                    }.execute((Void) null, (Void) null, (Void) null);
                    holder.bt_cancelar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (chamada_envio != null && chamada_envio.isExecuted()) {chamada_envio.cancel();}
                            try {if (f_bitmap.exists()) {f_bitmap.delete();}} catch (Exception e) {}
                            CancelarEnvio(holder, position).run();
                        }
                    });
                }
            }
        }

        @Override
        public void onProgressUpdate(DonutProgress pg_envia, ImageButton bt_cancelar, int percentage) {
            // set current progress
            pg_envia.setProgress(percentage);
            if (pg_envia.getProgress() >= 95) {bt_cancelar.setVisibility(View.INVISIBLE);}
        }

        @Override
        public void onError() {
        }

        @Override
        public void onFinish(DonutProgress pg_envia) {
        }
    } // fim class Mensagem_Video_envio


    /**
     * Uploads a recorded audio file. This object is the progress listener for the file part.
     */
    class Mensagem_Audio_envio implements ProgressRequestBody_Nova.UploadCallbacks {
        final ProgressRequestBody_Nova.UploadCallbacks listener = this;
        private volatile Call<String> chamada_envio;

        private void Mensagem_Audio(final Context context, final Call<String> chamada, final Holder_Lista_Envio_Arquivos holder, final Enviar_Mensagens envio, final int position) {
            if (modelList.get(position).getEstado_Envio().equals("enviar") && em_envio.add(envio)) {
                call = chamada;
                try {holder.img_envia.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_audio));} catch (Exception e) {}
                Mostrar(holder);

                //arquivo de audio que sera enviado via post
                final File file = envio.getFile_Audio();
                //verifico se o file realmente existe, se não existir avisa o usuario para tentar novamente
                if (!file.exists()) {
                    Toast.makeText(context, "Audio não encontrado tente novamente.", Toast.LENGTH_SHORT).show();
                    Ocultar(holder);
                    Estado_Envio(position, "cancelar");
                } else {
                    //cria um asynctask para enviar no background
                    final String idMaior = getIdMaior();
                    new AsyncTask<Void, Integer, String>() {

                        @Override
                        protected String doInBackground(Void... params) {
                            //aqui executamos o sistema de upload
                            ApiConfig getResponse = AppConfig.getRetrofit().create(ApiConfig.class);
                            ProgressRequestBody_Nova fileBody = new ProgressRequestBody_Nova(holder.pg_envia, holder.bt_cancelar, file, listener);
                            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
                            // The audio request carries nome_audio and no message text.
                            if (getSala_Nova(envio)) {
                                call = chamada_envio = getResponse.enviarAudio_Novas(fileToUpload, Texto(file.getName()), Texto(envio.getNome_Sala().trim()), Texto(envio.getId_Cadastro().trim()), Texto(envio.getTipo().trim()), Texto(envio.getDestino().trim()), Texto(envio.getReservado().trim()), Texto(envio.getFala_Para().trim()), Texto(envio.getTitulo().trim()), Texto(envio.getNome_Audio().trim()), Texto(envio.getNick().trim()), Texto(envio.getLink().trim()), Texto(envio.getSexo().trim()), Texto(envio.getInteresse().trim()), Texto(envio.getMen_Status().trim()), Texto(envio.getData_Nasc().trim()), Texto(envio.getReser().trim()), Texto(idMaior.trim()), Texto(envio.getFcm_Local()), Texto(envio.getFcm_Destino()));
                            } else {
                                call = chamada_envio = getResponse.enviarAudio(fileToUpload, Texto(file.getName()), Texto(envio.getNome_Sala().trim()), Texto(envio.getId_Cadastro().trim()), Texto(envio.getTipo().trim()), Texto(envio.getDestino().trim()), Texto(envio.getReservado().trim()), Texto(envio.getFala_Para().trim()), Texto(envio.getNome_Audio().trim()), Texto(envio.getNick().trim()), Texto(envio.getLink().trim()), Texto(envio.getSexo().trim()), Texto(envio.getInteresse().trim()), Texto(envio.getMen_Status().trim()), Texto(envio.getData_Nasc().trim()), Texto(envio.getReser().trim()), Texto(idMaior.trim()), Texto(envio.getFcm_Local()), Texto(envio.getFcm_Destino()));
                            }
                            chamada_envio.enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                                    em_envio.remove(envio);
                                    if (response.isSuccessful()) {
                                        holder.pg_envia.setProgress(100);
                                        Ocultar(holder);
                                        Resposta(response.body().toString(), envio.getId_Cadastro(), holder, position, ReenviarAudio(context, chamada, holder, envio, position), false);
                                    } else {
                                        Erro_Envio(holder, position, ReenviarAudio(context, chamada, holder, envio, position));
                                    }
                                }

                                @Override
                                public void onFailure(final Call<String> call, final Throwable t) {
                                    em_envio.remove(envio);
                                    if (call.isCanceled()) {
                                        Estado_Envio(position, "cancelar");
                                    } else {
                                        Erro_Envio(holder, position, ReenviarAudio(context, chamada, holder, envio, position));
                                    }
                                }
                            }); //fim call.enqueue
                            return null;
                        }
                        //fim metodo doInBackground
                    }.execute((Void) null, (Void) null, (Void) null);
                    holder.bt_cancelar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The recording is left on disk.
                            if (chamada_envio != null && chamada_envio.isExecuted()) {chamada_envio.cancel();}
                            CancelarEnvio(holder, position).run();
                        }
                    });
                }
            }
        }

        @Override
        public void onProgressUpdate(DonutProgress pg_envia, ImageButton bt_cancelar, int percentage) {
            // set current progress
            pg_envia.setProgress(percentage);
            if (pg_envia.getProgress() >= 95) {bt_cancelar.setVisibility(View.INVISIBLE);}
        }

        @Override
        public void onError() {
        }

        @Override
        public void onFinish(DonutProgress pg_envia) {
        }
    } // fim class Mensagem_Audio_envio
}
