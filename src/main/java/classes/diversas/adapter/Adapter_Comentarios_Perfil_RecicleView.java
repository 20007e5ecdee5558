/*
 * Binds profile comments into RecyclerView rows and lets the profile owner reply to, block or
 * delete them. Each row shows the commenter's photo or initial badge, their age, the comment and a
 * reformatted date. When a reply exists, the row also shows that reply with its own avatar. Row
 * buttons send Volley POST requests and update the row's views when the server answers "ok". Those
 * requests share one progress dialog, opened by InicioDialog and closed by FimDialogOK. Owner-only
 * controls appear when Comentarios_Perfil_Activity.Id_Destino equals the "id_cadastro" preference,
 * and several other static fields of that activity are read as shared state.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.beldabex.Comentarios_Perfil_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.R;
import br.beldabex.Top_Likes_Activity;

import classes.diversas.holders.Holder_Comentarios_Perfil;
import classes.diversas.model.Comentarios_Perfil;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import dmax.dialog.SpotsDialog;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_Comentarios_Perfil_RecicleView extends RecyclerView.Adapter<Holder_Comentarios_Perfil> {
    /**
     * Static, so every adapter instance works on the same list, and each constructor call replaces
     * it with a new empty list. getItemCount treats null as zero rows.
     */
    public static ArrayList<Comentarios_Perfil> modelList;
    Context context;

    /**
     * Needed by InicioDialog and FimDialogOK for runOnUiThread, and passed to AlertaDialog when a
     * profile is opened.
     */
    AppCompatActivity activity;
    Adapter_Comentarios_Perfil_RecicleView adapter;
    /**
     * Progress dialog shared by the delete, block and unblock requests. InicioDialog creates it
     * lazily and FimDialogOK dismisses it.
     */
    private SpotsDialog pDialog;
    /**
     * postRequest is overwritten by every reply sent through Responder, and being static it is
     * shared across all instances.
     */
    static StringRequest postRequest,postRequest4;
    private ImageLoader imageLoader;
    /**
     * Reassigned on every bind, so it refers only to the emoji actions of the most recently bound
     * row.
     */
    EmojIconActions emojIcon;
    /**
     * Highest position already animated; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    /**
     * Starts with an empty shared list. The caller supplies the image loader used for every avatar
     * in the rows.
     */
    public Adapter_Comentarios_Perfil_RecicleView(Context c,AppCompatActivity activity, ImageLoader  imageload) {
        this.context = c;
        modelList = new ArrayList<>(0);
        this.activity=activity;
        imageLoader =imageload;
        // Runs on API level 10 and above and replaces the calling thread's policy with one that
        // permits every operation, so no StrictMode violation is reported for disk or network work
        // on that thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Both calls only request a collection. Any exception they raise is ignored, so
        // construction continues either way.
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
    public @NonNull
    Holder_Comentarios_Perfil onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself when it lays it
        // out.
        View view= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lista_comentarios_perfil,parent,false);
        return new Holder_Comentarios_Perfil(view);

    }
    @Override
    public int getItemCount() {
        return modelList!=null?modelList.size():0;
    }
    /**
     * Returns the model as Object, so callers must cast it. An index outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public Object getItem(int posicao) {
        return modelList.get(posicao);
    }

    /**
     * Appends and notifies the last index. With 3 items the new one lands at index 3, and size 4
     * minus 1 gives 3.
     */
    public void insertItem(Comentarios_Perfil model){
        modelList.add(model);
        notifyItemInserted(modelList.size() - 1);
    }
    /**
     * Shifts the item at position and every later item one place down. position must lie between 0
     * and size inclusive.
     */
    public void insertItemPosition(int position,Comentarios_Perfil model){
        modelList.add(position,model);
        notifyItemInserted(position);
    }
    /**
     * notifyItemRangeChanged rebinds every row from posicao onward, so their click listeners
     * capture the new positions. An out-of-range index throws inside the try, the exception is
     * swallowed, and no notification is sent.
     */
    public void removerItem(int posicao){

        try {
            modelList.remove(posicao);
            notifyItemRemoved(posicao);
            notifyItemRangeChanged(posicao, modelList.size());
        }catch (Exception e){}
    }
    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NonNull final Holder_Comentarios_Perfil holder, final int position) {

        holder.txtNick.setText(modelList.get(position).getNick());
        holder.txtresposta.setText(modelList.get(position).getRespostas());

        // A reply counts as present only if it is non-null, not the literal text "null", and not
        // blank after trimming. For example, "   " gives length 0 and falls to the no-reply
        // branch.
        if(modelList.get(position).getRespostas() != null && !modelList.get(position).getRespostas().equals("null") &&
                modelList.get(position).getRespostas().trim().length()>0) {
            // The same edit box both creates and edits a reply, so its hint tells which one will
            // happen.
            holder.edt.setHint(context.getString(R.string.editar_resposta));
            try {
                // Turns a value in yyyy-MM-dd HH:mm:ss form into dd-MM-yyyy HH:mm:ss. Text that
                // fails to parse is shown unchanged, and a null value throws, is caught by the
                // outer catch, and leaves txtData_Resposta untouched.
                String data = modelList.get(position).getData_resposta();
                SimpleDateFormat converterData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date novaData = null;
                try {
                    novaData = converterData.parse(data);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                converterData.applyPattern("dd-MM-yyyy HH:mm:ss");
                String mes = novaData != null ? converterData.format(novaData) : data;
                holder.txtData_Resposta.setText(mes);
            } catch (Exception e) {
            }
            holder.rel_responde.setVisibility(View.VISIBLE);
            holder.img_responde.setVisibility(View.VISIBLE);
            // The reply avatar belongs to the profile owner, so its link comes from the activity's
            // static Link_Destino. Any value other than this fixed URL is loaded as a photo; that
            // exact URL gets a letter badge instead.
            if (!Comentarios_Perfil_Activity.Link_Destino.equals("http://chat-host.example/app/imagens_perfil/perfil.jpg")) {
                holder.imgFoto_Responde.setVisibility(View.VISIBLE);
                holder.imgNick_Responde.setVisibility(View.GONE);
                try {
                    try {
                        // displayImage loads asynchronously. The listener shows pg_bar_responde
                        // when loading starts and hides it on failure, completion or cancel, so
                        // the spinner cannot stay visible after a load ends.
                        imageLoader.displayImage(Comentarios_Perfil_Activity.Link_Destino, holder.imgFoto_Responde, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                                holder.pg_bar_responde.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                holder.pg_bar_responde.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                holder.pg_bar_responde.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                holder.pg_bar_responde.setVisibility(View.GONE);
                            }
                        });
                    }catch (Exception e) {}
                } catch (OutOfMemoryError e) {}

            } else {
                holder.pg_bar_responde.setVisibility(View.GONE);
                holder.imgFoto_Responde.setVisibility(View.INVISIBLE);
                try {
                    // Takes the first character of the trimmed Nick_Destino. An empty nick makes
                    // substring throw, the catch ignores it, and imgNick_Responde keeps its
                    // previous state.
                    String nick = Comentarios_Perfil_Activity.Nick_Destino.trim().toString();
                    String letra = nick.substring(0, 1);
                    // Font size 25 for the reply badge, against 40 for the commenter badge. The
                    // fill color comes from Diversas.RetornaCor keyed on the owner's id.
                    TextDrawable.IBuilder builder = TextDrawable.builder().beginConfig().textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT).fontSize(25).bold().toUpperCase().endConfig();
                    TextDrawable drawable1 = builder.buildRound(letra, Diversas.RetornaCor(context,Comentarios_Perfil_Activity.Id_Destino));

                    holder.imgNick_Responde.setImageDrawable(drawable1);
                    holder.imgNick_Responde.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }

            }
        } else {
            // With no reply, the reply header and its avatar are hidden and the box invites a new
            // reply.
            holder.edt.setHint(context.getString(R.string.digite_resposta));
            holder.rel_responde.setVisibility(View.GONE);
            holder.img_responde.setVisibility(View.GONE);
        }

        // idade stays null when the birth date fails to parse, and setText(null) then shows empty
        // text.
        String idade=null;
        try {
            idade=Diversas.idaddeString(modelList.get(position).getData_nas())+ " " + context.getString(R.string.anos);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.txtIdade.setText(idade);
        holder.txtcomentario.setText(modelList.get(position).getComentarios());

        // The comment date goes through the same pattern swap as the reply date, and falls back to
        // the raw text when parsing fails.
        String data=modelList.get(position).getData_comentario();
        SimpleDateFormat converterData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date novaData = null;
        try {
            novaData = converterData.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        converterData.applyPattern("dd-MM-yyyy HH:mm:ss");
        String mes = novaData != null ? converterData.format(novaData) : data;

        holder.txtData_Comentario.setText(mes);

        // Same rule as the reply avatar, applied to the commenter's own link: any link other than
        // this URL is loaded, and that URL gets a 40-size initial badge colored by the commenter's
        // id.
        if (!modelList.get(position).getLink().equals("http://chat-host.example/app/imagens_perfil/perfil.jpg")) {
            holder.imgFoto.setVisibility(View.VISIBLE);
            holder.imgNick.setVisibility(View.GONE);
            try {
                try {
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
                   }catch (Exception e) {}
            } catch (OutOfMemoryError e) {}

        } else {
            holder.pg_bar.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the photo's space in the layout, so the badge takes
            // its place without shifting the row.
            holder.imgFoto.setVisibility(View.INVISIBLE);
            try {
                String nick = modelList.get(position).getNick().trim().toString();

                String letra = nick.substring(0, 1);
                TextDrawable.IBuilder builder = TextDrawable.builder().beginConfig().textColor(Color.WHITE)
                        .useFont(Typeface.DEFAULT).fontSize(40).bold().toUpperCase().endConfig();
                TextDrawable drawable1 = builder.buildRound(letra, Diversas.RetornaCor(context, modelList.get(position).getId_Cadastro()));
                holder.imgNick.setImageDrawable(drawable1);
                holder.imgNick.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }

        // Tapping either the photo or the badge opens the same info dialog, built from the model
        // at the position this row had when it was bound.
        holder.imgFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarregarInfo(activity, context,modelList.get(position).getId_Cadastro(),modelList.get(position).getLink().trim(),modelList.get(position).getNick().trim(),
                        modelList.get(position).getData_nas(),modelList.get(position).getSexo(),modelList.get(position).getInteresse(),modelList.get(position).getStatus_Men(),
                        modelList.get(position).getStatus_Perfil(),modelList.get(position).getReser(),modelList.get(position).getFcm());
            }
        });
        holder.imgNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarregarInfo(activity, context,modelList.get(position).getId_Cadastro(),modelList.get(position).getLink().trim(),modelList.get(position).getNick().trim(),
                        modelList.get(position).getData_nas(),modelList.get(position).getSexo(),modelList.get(position).getInteresse(),modelList.get(position).getStatus_Men(),
                        modelList.get(position).getStatus_Perfil(),modelList.get(position).getReser(),modelList.get(position).getFcm());
            }
        });

        // Attaches the emoji keyboard toggle (holder.emogi) to the reply edit box inside
        // card_resposta. The two drawables are the icons for its keyboard and emoji states.
        RelativeLayout view = holder.card_resposta;
        emojIcon=new EmojIconActions(context,view ,holder.edt,holder.emogi);
        emojIcon.ShowEmojIcon();
        emojIcon.setIconsIds(R.drawable.ic_keyboard_white_24dp,R.drawable.ic_insert_emoticon_white_24dp);

        // The viewer is the profile owner when the page's destination id equals their stored
        // id_cadastro. Only then can block buttons and the reply box appear.
        if (Comentarios_Perfil_Activity.Id_Destino.equals(PreferencesUtil.recuperarPreference(context, "id_cadastro"))){
            // A commenter whose profile status is "exc" cannot receive a reply or be blocked, so
            // both controls are hidden and txtExcluida is shown.
            if(modelList.get(position).getStatus_Perfil().equals("exc")){
                holder.card_resposta.setVisibility(View.GONE);
                holder.txtExcluida.setVisibility(View.VISIBLE);
                holder.bt_bloquear.setVisibility(View.GONE);

            }else{
                // An existing reply starts collapsed, and tapping rel_responde toggles the reply
                // box open or closed so the owner can edit it. With no reply, the box starts open.
                if(modelList.get(position).getRespostas() != null && !modelList.get(position).getRespostas().equals("null") &&
                        modelList.get(position).getRespostas().trim().length()>0)
                    holder.card_resposta.setVisibility(View.GONE);
                else holder.card_resposta.setVisibility(View.VISIBLE);

                holder.rel_responde.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if(holder.card_resposta.getVisibility()==View.GONE){
                                holder.card_resposta.setVisibility(View.VISIBLE);
                            }else holder.card_resposta.setVisibility(View.GONE);

                        }catch (Exception e){}
                    }
                });
                holder.txtExcluida.setVisibility(View.GONE);
            }
            // The lock icon records block state. When the commenter's id equals getId_Bloqueado a
            // closed lock is shown, otherwise an open one. The bt_bloquear listener reads this
            // icon back to decide which request to send.
            if(modelList.get(position).getId_Cadastro().equals(modelList.get(position).getId_Bloqueado())){
                holder.bt_bloquear.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lock_outline_white_24dp));
            }else{
                holder.bt_bloquear.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_white_24dp));
            }
            if(!modelList.get(position).getStatus_Perfil().equals("exc")) {
                holder.bt_bloquear.setVisibility(View.VISIBLE);
            }
            // The owner can delete any comment on their profile.
            holder.bt_excluir.setVisibility(View.VISIBLE);
        }else{
            holder.card_resposta.setVisibility(View.GONE);
            holder.bt_bloquear.setVisibility(View.GONE);
            // Someone who is not the owner sees the delete button only on comments whose commenter
            // id matches their own stored id.
            if(modelList.get(position).getId_Cadastro().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro"))){
                holder.bt_excluir.setVisibility(View.VISIBLE);
            }else holder.bt_excluir.setVisibility(View.GONE);
        }
        holder.bt_bloquear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Compares constant states to tell which lock drawable is set. A closed lock
                    // sends Desbloquear, and anything else sends Bloquear. Each request swaps the
                    // icon only after an "ok" reply.
                    if (holder.bt_bloquear.getDrawable().getConstantState().equals
                            (ContextCompat.getDrawable(context, R.drawable.ic_lock_outline_white_24dp).getConstantState())) {
                        Desbloquear(holder.bt_bloquear,PreferencesUtil.recuperarPreference(context, "id_cadastro"),modelList.get(position).getId_Cadastro(),v);

                    }else Bloquear(holder.bt_bloquear,PreferencesUtil.recuperarPreference(context, "id_cadastro"),modelList.get(position).getId_Cadastro(),v);

                }catch (Exception e){}
            }
        });
        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Passes this row's views so the response callback can update the row in place
                    // without rebinding it.
                    Responder(holder.edt, holder.send, holder.pb_send, holder.txtresposta, holder.rel_responde,holder.txtData_Resposta,position, holder.imgFoto_Responde,
                            holder.pg_bar_responde, holder.img_responde,holder.imgNick_Responde);
                }catch (Exception e){}
            }
        });
        holder.bt_excluir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Sends the comment id with the profile id. posicao is the row removed from
                    // the list if the server answers "ok".
                    Excluir_Comentario(modelList.get(position).getId(),Comentarios_Perfil_Activity.Id_Destino,position,v);
                }catch (Exception e){}
            }
        });
        try {
            setAnimation(holder.itemView,position);
        }catch (Exception e){}
    }

    /**
     * Animates a row only the first time its position passes lastPosition, so scrolling back up
     * does not replay it. For example, binding 0, 1 and 2 animates each and leaves lastPosition at
     * 2, and a later rebind of 1 does nothing.
     */
    public void setAnimation(View view, int position) {
        if(position > lastPosition){
            // Scales from 0 to full size on both axes around the view's center (0.5 relative to
            // itself).
            ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // nextInt(1000) gives 0 to 999 ms, so rows grow at staggered speeds, and a 0 makes the
            // change immediate.
            animation.setDuration(new Random().nextInt(1000));
            view.startAnimation(animation);
            lastPosition = position;
        }
    }
    /**
     * Builds the age text, left as "" if the birth date cannot be parsed. It then opens
     * AlertaDialog.AlertaInfo_Reservado with the origin tag "comentario". Any exception from the
     * dialog is swallowed.
     */
    private void CarregarInfo(AppCompatActivity activity, Context context, String id_cadastro, String link, String nick,
                              String data_nas, String sexo, String interesse, String status_men, String status_perfil, String reser,String fcm) {
        String idade="";
        try {
            idade=String.valueOf(Diversas.idaddeString(data_nas))+ " " + context.getString(R.string.anos);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            AlertaDialog alertaAvatar = new AlertaDialog();
            alertaAvatar.AlertaInfo_Reservado(activity, context, id_cadastro, link, nick, idade, sexo, interesse, status_men, status_perfil,reser,"comentario",fcm);
        } catch(Exception e){
        }
    }
    /**
     * Shows the shared dialog, POSTs the comment id with id_destino, and closes the dialog in both
     * the success and error listeners.
     */
    private void Excluir_Comentario(final String id, final String id_destino, final int posicao, final View v) {
        InicioDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://chat-host.example/app/excluir_comentario_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        FimDialogOK();
                        String resposta = null;
                        try {
                            JSONObject json = new JSONObject(ServerResponse);
                            // getString throws when "resposta" is missing, which leaves resposta
                            // null and leads to the server-error toast.
                            resposta = json.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (resposta != null && resposta.trim().equals("ok")) {
                            // Removes the row first, so the rows after it rebind with their
                            // shifted positions before the other screens are refreshed.
                            removerItem(posicao);
                            try {
                                SnackBar.SnackNull(context, v, context.getString(R.string.comentario_excluido));
                                // Refreshes the top-likes screen and resets the comment box hint
                                // only while those activities have a live static instance.
                                if(Top_Likes_Activity.instance!=null) {
                                    new Adapter_Top_Like_RecicleView.AtualizaPosicao().Atualiza_Comentario();
                                }
                                if(Comentarios_Perfil_Activity.instance!=null){
                                    Comentarios_Perfil_Activity.edt_comentario.setHint(context.getString(R.string.comente_aqui));
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            // A reply other than "ok" shows erro_servidor, while a network failure
                            // below shows erroSistema.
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
                // Hashtable throws NullPointerException for a null value, so every id put here
                // must be non-null when Volley builds the body.
                Map<String, String> params = new Hashtable<>();
                params.put("id_destino", id_destino);
                params.put("id", id);
                return params;
            }

        };
        // All three requests in this adapter use the tag "Volley_perfil" on the application's
        // shared queue.
        CustomApplication.getInstance().addToRequestQueue(request, "Volley_perfil");
    }
    /**
     * id_local is the viewer's stored id and id_destino is the commenter's. On "ok" the icon
     * becomes the closed lock that marks a block.
     */
    private void Bloquear(final ImageButton cadeado ,final String id_local, final String id_destino, View v) {
        InicioDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://chat-host.example/app/bloquear_reservado_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        FimDialogOK();
                        String resposta = null;
                        try {
                            JSONObject json = new JSONObject(ServerResponse);
                            // A missing key or invalid JSON leaves resposta null, so the icon
                            // stays as it was and the error toast appears.
                            resposta = json.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (resposta != null && resposta.trim().equals("ok")) {
                            try {
                                cadeado.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lock_outline_white_24dp));
                                SnackBar.SnackNull(context, v, context.getString(R.string.usuario_bloqueado));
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
                Map<String, String> params = new Hashtable<>();
                params.put("id_cadastro", id_local);
                params.put("id_destino", id_destino);
                return params;
            }

        };
        CustomApplication.getInstance().addToRequestQueue(request, "Volley_perfil");
    }
    /**
     * Mirror of Bloquear against the unblock endpoint. On "ok" it restores the open lock, so the
     * next tap sends Bloquear.
     */
    private void Desbloquear(final ImageButton cadeado, final String id_local, final String id_destino, View v) {
        InicioDialog();
        StringRequest request = new StringRequest(Request.Method.POST, "https://chat-host.example/app/desbloquear_reservado_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        FimDialogOK();
                        String resposta = null;
                        try {
                            JSONObject json = new JSONObject(ServerResponse);
                            resposta = json.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (resposta != null && resposta.trim().equals("ok")) {
                            try{
                                cadeado.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_white_24dp));
                                SnackBar.SnackNull(context,v,context.getString(R.string.usuario_desbloqueado));
                            }catch (Exception e){}
                        }else{
                            Toast.makeText(context,context.getString(R.string.erro_servidor),Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        FimDialogOK();
                        Toast.makeText(context,context.getString(R.string.erroSistema),Toast.LENGTH_SHORT).show();


                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("id_cadastro", id_local);
                params.put("id_destino",  id_destino);
                return params;
            }

        };
        CustomApplication.getInstance().addToRequestQueue(request, "Volley_perfil");
    }
    /**
     * Sends or replaces the owner's reply to the comment at position. The text must be non-blank
     * and at most 200 characters after trimming; for example, 201 characters shows
     * limite_comentario and sends nothing.
     */
    private void Responder(final EmojiconEditText edt, final ImageButton  send, final ProgressBar pb_send, final EmojiconTextView txtresposta, final RelativeLayout rel_resposta, final TextView txt_data, final int position, final ImageView imgFoto_Responde,
                           final ProgressBar pg_bar_responde, final RelativeLayout img_resposta, final ImageView imgNick_Responde) {

        if(edt!=null && edt.getText().toString().trim().length()>0) {
            if(edt.getText().toString().trim().length()>200){
                Toast.makeText(context,context.getString(R.string.limite_comentario), Toast.LENGTH_SHORT).show();

            }else{
                // Swaps the send button for pb_send while the request runs. Both listeners swap
                // them back.
                if (send.getVisibility() != View.GONE) {
                    send.setVisibility(View.GONE);
                }
                if (pb_send.getVisibility() != View.VISIBLE) {
                    pb_send.setVisibility(View.VISIBLE);
                }
                postRequest = new StringRequest(Request.Method.POST, "https://chat-host.example/app/responder_perfil_111.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String ServerResponse) {
                                Log.e("Responder","Data: "+ServerResponse);
                                if (send.getVisibility() != View.VISIBLE) {
                                    send.setVisibility(View.VISIBLE);
                                }
                                if (pb_send.getVisibility() != View.GONE) {
                                    pb_send.setVisibility(View.GONE);
                                }
                                String resposta = null;
                                try {
                                    JSONObject json = new JSONObject(ServerResponse);
                                    // optString returns null for a missing key, and invalid JSON
                                    // is mapped to "erro". The two outcomes therefore reach
                                    // different branches below.
                                    resposta = json.optString("resposta", null);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    resposta = "erro";
                                }
                                // A "bloqueado" reply means the commenter blocked this reply. The
                                // alert appears only while the comments activity is alive, and the
                                // return skips the success handling.
                                if (resposta != null && !resposta.equals("erro") && resposta.trim().equals("bloqueado")) {
                                    if (Comentarios_Perfil_Activity.instance != null) {
                                        try {
                                            final AlertaDialog aLerta = new AlertaDialog();
                                            aLerta.DialogAlerta250(context, context.getString(R.string.reservado), context.getString(R.string.nao_pode_responder_perfil) + " "+modelList.get(position).getNick(),
                                                    context.getString(R.string.ok));
                                        } catch (Exception e) {
                                        }
                                    }
                                    return;
                                }
                                // A null resposta, from a missing key, is handled like "ok".
                                // "erro" and any other text reach the server-error toast.
                                if (resposta == null || resposta.trim().equals("ok")) {

                                    // Stores the reply in the model so later rebinds show it. This
                                    // must read edt before the box is cleared further down.
                                    modelList.get(position).setRespostas(edt.getText().toString().trim());

                                    txtresposta.setText(modelList.get(position).getRespostas());
                                    if (txtresposta.getVisibility() != View.VISIBLE) {
                                        txtresposta.setVisibility(View.VISIBLE);
                                    }
                                    if (img_resposta.getVisibility() != View.VISIBLE) {
                                        img_resposta.setVisibility(View.VISIBLE);
                                    }
                                    // Runs only for a first reply, when the header is still
                                    // hidden. It then sets the edit hint and the avatar once.
                                    // Editing an existing reply leaves them as they are.
                                    if (rel_resposta.getVisibility() != View.VISIBLE) {
                                        rel_resposta.setVisibility(View.VISIBLE);
                                        edt.setHint(context.getString(R.string.editar_resposta));
                                        if (!Comentarios_Perfil_Activity.Link_Destino.equals("http://chat-host.example/app/imagens_perfil/perfil.jpg")) {
                                            imgFoto_Responde.setVisibility(View.VISIBLE);
                                            imgNick_Responde.setVisibility(View.GONE);
                                            try {
                                                try {
                                                    imageLoader.displayImage(Comentarios_Perfil_Activity.Link_Destino, imgFoto_Responde, new ImageLoadingListener() {
                                                        @Override
                                                        public void onLoadingStarted(String imageUri, View view) {
                                                            pg_bar_responde.setVisibility(View.VISIBLE);
                                                        }

                                                        @Override
                                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                            pg_bar_responde.setVisibility(View.GONE);
                                                        }

                                                        @Override
                                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                            pg_bar_responde.setVisibility(View.GONE);
                                                        }

                                                        @Override
                                                        public void onLoadingCancelled(String imageUri, View view) {
                                                            pg_bar_responde.setVisibility(View.GONE);
                                                        }
                                                    });
                                                } catch (Exception e) {}
                                            } catch (OutOfMemoryError e) {}
                                        } else {
                                            pg_bar_responde.setVisibility(View.GONE);
                                            imgFoto_Responde.setVisibility(View.INVISIBLE);
                                            try {
                                                // Builds the badge from the viewer's own stored nick
                                                // and id, because the viewer is the one replying.
                                                String nick = PreferencesUtil.recuperarPreference(context, "nick").trim().toString();
                                                String letra = nick.substring(0, 1);
                                                TextDrawable.IBuilder builder = TextDrawable.builder().beginConfig().textColor(Color.WHITE)
                                                        .useFont(Typeface.DEFAULT).fontSize(25).bold().toUpperCase().endConfig();
                                                TextDrawable drawable1 = builder.buildRound(letra, Diversas.RetornaCor(context, PreferencesUtil.recuperarPreference(context, "id_cadastro")));
                                                imgNick_Responde.setImageDrawable(drawable1);
                                                imgNick_Responde.setVisibility(View.VISIBLE);
                                            } catch (Exception e) {}

                                        }
                                    }

                                    // The reply date comes from the response's "data" field. When
                                    // it is missing or cannot be parsed, the date label is set to
                                    // "".
                                    String data = null;
                                    try {
                                        JSONObject json = new JSONObject(ServerResponse);
                                        data = json.getString("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    SimpleDateFormat converterData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date novaData = null;
                                    try {
                                        if (data != null) novaData = converterData.parse(data);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    converterData.applyPattern("dd-MM-yyyy HH:mm:ss");
                                    String mes = novaData != null ? converterData.format(novaData) : "";

                                    txt_data.setText(mes);
                                    // Cleared last because the model update above reads the same
                                    // text.
                                    edt.setText("");

                                } else {
                                    Toast.makeText(context,context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                if (send.getVisibility() != View.VISIBLE) {
                                    send.setVisibility(View.VISIBLE);
                                }
                                if (pb_send.getVisibility() != View.GONE) {
                                    pb_send.setVisibility(View.GONE);
                                }
                                Toast.makeText(context,context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Volley calls getParams when it builds the body, so the reply text and
                        // ids are read then and not when the request was queued.
                        Map<String, String> params = new Hashtable<>();
                        params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                        params.put("id_destino", modelList.get(position).getId_Cadastro());
                        params.put("id", modelList.get(position).getId());
                        params.put("fcm_destino", modelList.get(position).getFcm());
                        params.put("resposta", edt.getText().toString().trim());
                        params.put("link_foto", Comentarios_Perfil_Activity.Link);
                        params.put("nick", Comentarios_Perfil_Activity.Nick);

                        return params;
                    }

                };
                CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_perfil");
            }}
    }


    /**
     * Starts a thread whose only job is to post to the UI thread. The dialog is shown only while
     * the comments activity has a live instance and no dialog is already showing, so overlapping
     * requests share one dialog.
     */
    public void InicioDialog() {//tela de progresso
        new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(Comentarios_Perfil_Activity.instance!=null) {
                            try {
                                if (pDialog == null || !pDialog.isShowing()) {
                                    pDialog = new SpotsDialog(activity, R.style.Custom);
                                    // Cancelable, so the user can dismiss it with back before the
                                    // response arrives.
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
     * Posts the dismiss to the UI thread. If pDialog was never created, isShowing throws, and the
     * catch ignores it.
     */
    public void FimDialogOK() {//fim tela de progresso
        new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Comentarios_Perfil_Activity.instance!=null){
                            try{
                                if(pDialog.isShowing()){
                                    pDialog.dismiss();
                                }
                            } catch(Exception e){}
                        }
                    }
                });
            }
        }).start();
    }
}
