/*
 * Shows a list of comments in a RecyclerView. Each row has a photo or coloured initial, an age,
 * the comment text, its date and an optional reply panel. Rows live in the static modelList, which
 * the insert and remove methods change before they notify the adapter. Which buttons a row shows
 * depends on whether the logged-in id (preference "id_cadastro") equals the static
 * Comentarios_Postagem_Activity.Id_Destino. If it does, the row gets reply, block and delete
 * controls. Otherwise only the row's own account sees delete. Deleting, blocking, unblocking and
 * replying each post a Volley request through CustomApplication's queue and update the row from
 * the JSON field "resposta".
 */
package classes.diversas.adapter;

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
import br.beldabex.Comentarios_Postagem_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.Postagem_Activity;
import br.beldabex.R;
import br.beldabex.Top_Likes_Activity;

import classes.diversas.holders.Holder_Comentarios_Perfil;
import classes.diversas.model.Comentarios_Postagem;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Diversas;
import classes.diversas.util.PreferencesUtil;
import classes.diversas.util.SnackBar;

import com.amulyakhare.textdrawable.TextDrawable;
import com.android.volley.AuthFailureError;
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

/**
 * One adapter backs the comment list; all row state comes from the static modelList, and the click
 * listeners call back into the private request methods below.
 */
public class Adapter_Comentarios_Postagem_RecicleView extends RecyclerView.Adapter<Holder_Comentarios_Perfil> {

    Adapter_Comentarios_Postagem_RecicleView adapter;
    /**
     * Static, so every instance shares one list; the constructor replaces it with a new empty
     * list, so making a second adapter drops the rows of the first.
     */
    public static ArrayList<Comentarios_Postagem> modelList;
    public static ArrayList<Comentarios_Postagem> orig;
    private ImageLoader imageLoader;
    Context context;
    private SpotsDialog pDialog;
    AppCompatActivity activity;
    static StringRequest postRequest4;
    /**
     * Holds the most recent reply request built by Responder; each new reply overwrites it.
     */
    static StringRequest postRequest;
    EmojIconActions emojIcon;

    /**
     * Starts with an empty list, so rows appear only through insertItem or insertItemPosition.
     */
    public Adapter_Comentarios_Postagem_RecicleView(Context context,AppCompatActivity activity,ImageLoader imageLoader) {
        this.context = context;
        modelList = new ArrayList<>(0);
        this.activity = activity;
        this.imageLoader=imageLoader;
        // On API levels above 9, replaces the calling thread's StrictMode policy with one that
        // permits every operation, then requests garbage collection twice; any exception from
        // these steps is ignored.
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
    @NonNull
    public Holder_Comentarios_Perfil onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself when it lays
        // out the holder.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lista_comentarios_perfil, parent, false);

        return new Holder_Comentarios_Perfil(view);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when the list is null instead of throwing.
        return (null != modelList ? modelList.size() : 0);
    }

    public Object getItem(int position) {
        // Gives back the raw model as an Object; a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return modelList.get(position);
    }


    public void insertItem(Comentarios_Postagem model) {
        modelList.add(model);
        // Notifies the index just appended; for example, adding to a three-item list makes size 4
        // and notifies position 3.
        notifyItemInserted(modelList.size() - 1);
    }

    public void insertItemPosition(int pos, Comentarios_Postagem model) {
        // pos must be between 0 and the current size, otherwise add throws before any notification
        // is sent.
        modelList.add(pos, model);
        notifyItemInserted(pos);
    }

    /**
     * Removing, then notifying the range from position to the new size, makes later rows rebind,
     * so their listeners capture their new indexes; with four rows, removing index 1 notifies
     * range (1, 3). A bad index throws inside the try and leaves list and view unchanged.
     */
    public void removerItem(int position) {
        try {
            modelList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, modelList.size());
        } catch (Exception e) {

        }
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder_Comentarios_Perfil holder, final int position) {
        holder.txtNick.setText(modelList.get(position).getNick());
        holder.txtresposta.setText(modelList.get(position).getRespostas());

        // A reply counts as present only when it is non-null, is not the literal text "null" and
        // is not blank after trimming; the same test is repeated for the reply card further down.
        if (modelList.get(position).getRespostas() != null && !modelList.get(position).getRespostas().equals("null") && modelList.get(position).getRespostas().trim().length() > 0) {
            holder.edt.setHint(context.getString(R.string.editar_resposta));
            try {
                String dataIn = modelList.get(position).getData_resposta();
                // The server date is read as year-month-day with a 24-hour time and shown as
                // day-month-year; if parsing fails, the raw string is shown instead.
                SimpleDateFormat dataString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date ddata = null;
                try {
                    ddata = dataString.parse(dataIn);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dataString.applyPattern("dd-MM-yyyy HH:mm:ss");
                String strDate = ddata != null ? dataString.format(ddata) : dataIn;
                holder.txtData_Resposta.setText(strDate);
            } catch (Exception e) {   // a reply just sent has no date yet
            }

            holder.rel_responde.setVisibility(View.VISIBLE);
            holder.img_responde.setVisibility(View.VISIBLE);
            // A real photo is loaded only when the static Link_Destino differs from one fixed
            // image address; when it equals that address, a coloured initial is drawn instead.
            if (!Comentarios_Postagem_Activity.Link_Destino.equals("http://social-app.example/app/imagens_perfil/perfil.jpg")) {
                holder.imgFoto_Responde.setVisibility(View.VISIBLE);
                holder.imgNick_Responde.setVisibility(View.GONE);
                try {
                    try {
                        // The listener keeps the reply spinner in step with the load: shown when
                        // it starts, hidden on failure, completion or cancellation.
                        imageLoader.displayImage(Comentarios_Postagem_Activity.Link_Destino, holder.imgFoto_Responde, new ImageLoadingListener() {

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

                    } catch (Exception e) {
                    }
                } catch (OutOfMemoryError e) {
                }
            } else {
                holder.pg_bar_responde.setVisibility(View.GONE);
                holder.imgFoto_Responde.setVisibility(View.INVISIBLE);
                try {
                    // Takes the first character of the trimmed Nick_Destino; an empty nick makes
                    // substring throw, which is caught, so no initial appears and imgNick_Responde
                    // keeps its previous state.
                    String nick = Comentarios_Postagem_Activity.Nick_Destino.trim().toString().substring(0, 1);
                    // The circle colour comes from Diversas.RetornaCor keyed by Id_Destino, so the
                    // same id gives the same colour; the reply avatar uses font size 25 against 40
                    // for the main avatar.
                    TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.DEFAULT).fontSize(25).bold().toUpperCase().endConfig().buildRound(nick, Diversas.RetornaCor(context, Comentarios_Postagem_Activity.Id_Destino));
                    holder.imgNick_Responde.setImageDrawable(drawable);
                    holder.imgNick_Responde.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        } else {
            // With no reply, the edit box asks for a new one and the reply panel is hidden.
            holder.edt.setHint(context.getString(R.string.digite_resposta));
            holder.rel_responde.setVisibility(View.GONE);
            holder.img_responde.setVisibility(View.GONE);
        }

        // idade stays null if the birth date cannot be parsed, and setText(null) then shows an
        // empty label.
        String idade = null;
        try {
            idade = Diversas.idaddeString(modelList.get(position).getData_nas()) + " " + context.getString(R.string.anos);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.txtIdade.setText(idade);

        holder.txtcomentario.setText(modelList.get(position).getComentarios());

        // The comment's own date goes through the same conversion, again falling back to the raw
        // text when parsing fails.
        String dataIn = modelList.get(position).getData_comentario();
        SimpleDateFormat dataString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date ddata = null;
        try {
            ddata = dataString.parse(dataIn);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dataString.applyPattern("dd-MM-yyyy HH:mm:ss");
        String strDate = ddata != null ? dataString.format(ddata) : dataIn;
        holder.txtData_Comentario.setText(strDate);

        // The same fixed address decides between the commenter's photo and an initial coloured by
        // the row's getId_Cadastro.
        if (!modelList.get(position).getLink().equals("http://social-app.example/app/imagens_perfil/perfil.jpg")) {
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

                } catch (Exception e) {
                }
            } catch (OutOfMemoryError e) {
            }
        } else {
            holder.pg_bar.setVisibility(View.GONE);
            holder.imgFoto.setVisibility(View.INVISIBLE);
            try {
                String nick = modelList.get(position).getNick().trim().toString().substring(0, 1);
                TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.DEFAULT).fontSize(40).bold().toUpperCase().endConfig().buildRound(nick, Diversas.RetornaCor(context, modelList.get(position).getId_Cadastro()));
                holder.imgNick.setImageDrawable(drawable);
                holder.imgNick.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }
        }

        // Photo and initial open the same profile dialog with the row's own fields, so whichever
        // of the two is visible responds.
        holder.imgFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CarregarInfo(activity, context, modelList.get(position).getId_Cadastro(), modelList.get(position).getLink().trim(),
                        modelList.get(position).getNick().trim(), modelList.get(position).getData_nas(), modelList.get(position).getSexo(),
                        modelList.get(position).getInteresse(), modelList.get(position).getStatus_Men(), modelList.get(position).getStatus_Perfil(), modelList.get(position).getReser(), modelList.get(position).getFcm());
            }
        });
        holder.imgNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CarregarInfo(activity, context, modelList.get(position).getId_Cadastro(), modelList.get(position).getLink().trim(),
                        modelList.get(position).getNick().trim(), modelList.get(position).getData_nas(), modelList.get(position).getSexo(),
                        modelList.get(position).getInteresse(), modelList.get(position).getStatus_Men(), modelList.get(position).getStatus_Perfil(), modelList.get(position).getReser(), modelList.get(position).getFcm());
            }
        });

        final RelativeLayout card_resposta = holder.card_resposta;
        // A new EmojIconActions is built on every bind and stored in the shared emojIcon field, so
        // that field always refers to the most recently bound row.
        emojIcon = new EmojIconActions(context, card_resposta, holder.edt, holder.emogi);
        emojIcon.ShowEmojIcon();
        emojIcon.setIconsIds(R.drawable.ic_keyboard_white_24dp, R.drawable.ic_insert_emoticon_white_24dp);
        // Only when the logged-in id equals Id_Destino does the row get the reply card, block
        // button and delete button.
        if (Comentarios_Postagem_Activity.Id_Destino.equals(PreferencesUtil.recuperarPreference(context, "id_cadastro"))) {
            // An account whose status is "exc" gets no reply box or block button; the txtExcluida
            // label is shown instead.
            if (modelList.get(position).getStatus_Perfil().equals("exc")) {
                holder.card_resposta.setVisibility(View.GONE);
                holder.txtExcluida.setVisibility(View.VISIBLE);
                holder.bt_bloquear.setVisibility(View.GONE);
            } else {
                // The reply box opens on its own only when no reply exists yet; once a reply
                // exists, tapping the reply panel toggles the box so the reply can be edited.
                if (modelList.get(position).getRespostas() != null && !modelList.get(position).getRespostas().equals("null") && modelList.get(position).getRespostas().trim().length() > 0) {
                    holder.card_resposta.setVisibility(View.GONE);
                } else {
                    holder.card_resposta.setVisibility(View.VISIBLE);
                }
                holder.rel_responde.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (holder.card_resposta.getVisibility() == View.GONE) {
                                holder.card_resposta.setVisibility(View.VISIBLE);
                            } else {
                                holder.card_resposta.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                holder.txtExcluida.setVisibility(View.GONE);
            }
            // The lock icon is set from whether the row's account id equals getId_Bloqueado; the
            // block click later reads this icon back as the block state.
            if(modelList.get(position).getId_Cadastro().equals(modelList.get(position).getId_Bloqueado())){
                holder.bt_bloquear.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lock_outline_white_24dp));
            }else{
                holder.bt_bloquear.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_white_24dp));
            }
            // The block button is re-shown only for accounts not marked "exc"; the hide branch is
            // above.
            if(!modelList.get(position).getStatus_Perfil().equals("exc")){
                holder.bt_bloquear.setVisibility(View.VISIBLE);
            }
            holder.bt_excluir.setVisibility(View.VISIBLE);
        } else {
            // For any other viewer there is no reply box or block button, and delete appears only
            // on comments whose account id matches the logged-in id.
            holder.card_resposta.setVisibility(View.GONE);
            holder.bt_bloquear.setVisibility(View.GONE);
            if (modelList.get(position).getId_Cadastro().equals(PreferencesUtil.recuperarPreference(context, "id_cadastro"))) {
                holder.bt_excluir.setVisibility(View.VISIBLE);
            } else {
                holder.bt_excluir.setVisibility(View.GONE);
            }
        }

        // The current icon is the only block state used: a closed lock leads to Desbloquear and an
        // open lock to Bloquear, and each of them swaps the icon on success.
        holder.bt_bloquear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // a closed lock icon means the user is currently blocked
                    if (holder.bt_bloquear.getDrawable().getConstantState().equals(ContextCompat.getDrawable(context, R.drawable.ic_lock_outline_white_24dp).getConstantState())){
                        Desbloquear(holder.bt_bloquear, PreferencesUtil.recuperarPreference(context, "id_cadastro"),modelList.get(position).getId_Cadastro(), v);
                    }else{
                        Bloquear(holder.bt_bloquear, PreferencesUtil.recuperarPreference(context, "id_cadastro"),modelList.get(position).getId_Cadastro(), v);
                    }
                }catch (Exception e){

                }
            }
        });

        // Passes the row's reply views so that Responder can update this row in place without
        // rebinding it.
        holder.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Responder(holder.edt, holder.send, holder.pb_send, holder.txtresposta, holder.rel_responde, holder.txtData_Resposta
                            , position, holder.imgFoto_Responde, holder.pg_bar_responde, holder.img_responde, holder.imgNick_Responde);
                } catch (Exception e) {
                }
            }
        });

        // Sends the comment id with the row's destination and local ids; on success
        // Excluir_Comentario removes the row at this captured position.
        holder.bt_excluir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Excluir_Comentario(modelList.get(position).getId(),modelList.get(position).getId_Destino(),modelList.get(position).getId_Local(),position,view);
                } catch (Exception e) {

                }
            }
        });

        try {
            // Animation errors are swallowed so that binding always completes.
            setAnimation(holder.itemView, position);
        } catch (Exception e) {
        }
    }

    /**
     * Highest position animated so far; rows animate only the first time they appear below it, so
     * scrolling back up does not replay the effect.
     */
    private int lastPosition = -1;

    public void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            // Scales the row from zero to full size about its centre (pivot 0.5, 0.5 relative to
            // itself).
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The duration is a random 0 to 999 ms, so rows bound together finish growing at
            // different moments.
            anim.setDuration(new Random().nextInt(1000));
            viewToAnimate.startAnimation(anim);
            lastPosition = position;
        }
    }

    /**
     * Builds the age text, left empty if the birth date fails to parse, and opens AlertaDialog's
     * profile dialog with the origin tag "comentario"; failures while showing the dialog are
     * ignored.
     */
    private void CarregarInfo(AppCompatActivity act, Context context, String Id_Cadastro, String Link, String Nick
            , String Data_Nas, String Sexo, String Interesse, String StatusFoto, String StatusPerfil, String Reser, String fcm_destino) {
        String Idade = "";
        try {
            Idade = Diversas.idaddeString(Data_Nas) + " " +  context.getString(R.string.anos);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            new AlertaDialog().AlertaInfo_Reservado(act, context, Id_Cadastro, Link, Nick, Idade, Sexo, Interesse, StatusFoto, StatusPerfil, Reser, "comentario", fcm_destino);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the loading dialog, then posts the three ids. An "ok" answer removes the row, shows a
     * snackbar, refreshes the post screen's comment data if Postagem_Activity is open and resets
     * the comment hint if the comments screen is open.
     */
    private void Excluir_Comentario(String id_postagem, String id_destino, String id_local, int posicao,View v) {
        InicioDialog();
        String url = "https://social-app.example/app/excluir_comentario_postagem_111.php";
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FimDialogOK();
                        String resposta = null;
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // A response that is not JSON, or has no "resposta" key, leaves
                            // resposta null, which goes to the server-error toast.
                            resposta = jObj.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (resposta != null && resposta.trim().equals("ok")) {
                            removerItem(posicao);
                            try {
                                SnackBar.SnackNull(context, v,context.getString(R.string.comentario_excluido));
                                if(Postagem_Activity.instance != null){
                                    new Adapter_Postagem_RecicleView.AtualizaPosicao().Atualiza_Comentario();
                                }
                                if(Comentarios_Postagem_Activity.instance != null){
                                    Comentarios_Postagem_Activity.edt_comentario.setHint(context.getString(R.string.comente_aqui));
                                }
                            } catch (Exception e) {
                            }
                        }else{
                            // Any answer other than "ok" leaves the list unchanged.
                            Toast.makeText(context,context.getString(R.string.erro_servidor) , Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures also close the dialog but show the system-error message
                // instead of the server one.
                FimDialogOK();
                Toast.makeText(context,context.getString(R.string.erroSistema) , Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable refuses null values, so a null id throws NullPointerException when
                // Volley asks for the body.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_local", id_local);
                params.put("id_destino", id_destino);
                params.put("id_postagem", id_postagem);
                return params;
            }
        };
        CustomApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts the logged-in id and the target id. On "ok" the icon becomes the closed lock, which
     * the next click reads as blocked and routes to Desbloquear.
     */
    private void Bloquear(ImageButton cadeado, String id, String idDestino,View v) {
        InicioDialog();
        String url = "https://social-app.example/app/bloquear_reservado_111.php";
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FimDialogOK();
                        String resposta = null;
                        try {
                            JSONObject jObj = new JSONObject(response);
                            resposta = jObj.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (resposta != null && resposta.trim().equals("ok")) {
                            try {
                                // Changing the icon is what records the new state; the model's
                                // getId_Bloqueado is not updated, so a later rebind sets the icon
                                // from the model again.
                                cadeado.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lock_outline_white_24dp));
                                SnackBar.SnackNull(context, v,context.getString(R.string.usuario_bloqueado));
                            } catch (Exception e) {
                            }
                        } else {
                            Toast.makeText(context,context.getString(R.string.erro_servidor) , Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FimDialogOK();
                Toast.makeText(context, context.getString(R.string.erroSistema) , Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_cadastro", id);
                params.put("id_destino", idDestino);
                return params;
            }
        };
        CustomApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Mirror of Bloquear: same parameters sent to the unblock endpoint, and on "ok" the open lock
     * is restored so the next click blocks again.
     */
    private void Desbloquear(ImageButton cadeado, String id, String idDestino,View v) {
        InicioDialog();
        String url = "https://social-app.example/app/desbloquear_reservado_111.php";
        StringRequest request = new StringRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FimDialogOK();
                        String resposta = null;
                        try {
                            JSONObject jObj = new JSONObject(response);
                            resposta = jObj.getString("resposta");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (resposta != null && resposta.trim().equals("ok")) {
                            try {
                                cadeado.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lock_open_white_24dp));
                                SnackBar.SnackNull(context, v,context.getString(R.string.usuario_desbloqueado));
                            } catch (Exception e) {
                            }
                        } else {
                            Toast.makeText(context,context.getString(R.string.erro_servidor) , Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FimDialogOK();
                Toast.makeText(context, context.getString(R.string.erroSistema) , Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("id_cadastro", id);
                params.put("id_destino", idDestino);
                return params;
            }
        };
        CustomApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends a reply of 1 to 200 characters after trimming; an empty field does nothing, and a
     * longer one only shows the limit toast. While the request runs, the send button is swapped
     * for the progress bar, and both outcomes swap them back.
     */
    private void Responder(EmojiconEditText edt, ImageButton send, ProgressBar pb_send, EmojiconTextView txtresposta
            , RelativeLayout rel_resposta, TextView txt_data, int position, ImageView imgFoto_Responde, ProgressBar pg_bar_responde
            , RelativeLayout img_responde, ImageView imgNick_Responde){

        if (edt != null && edt.getText().toString().trim().length() > 0) {
            if (edt.getText().toString().trim().length() <= 200) {
                if(send.getVisibility() != View.GONE){
                    send.setVisibility(View.GONE);}
                if(pb_send.getVisibility() != View.VISIBLE){
                    pb_send.setVisibility(View.VISIBLE);}
                String volleyPostPostagemTag = "Volley_Postagem";
                String url = "https://social-app.example/app/responder_postagem_111.php";
                postRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("Responder" , "Data: "+ response);
                                if(send.getVisibility() != View.VISIBLE){
                                    send.setVisibility(View.VISIBLE);}
                                if(pb_send.getVisibility() != View.GONE){
                                    pb_send.setVisibility(View.GONE);}
                                String resposta = null;
                                String data = null;
                                try {
                                    JSONObject jObj = new JSONObject(response);
                                    resposta = jObj.getString("resposta");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A "bloqueado" answer means the reply was refused; the
                                // explanation dialog names the row's nick and appears only while
                                // the comments screen instance exists.
                                if (resposta != null && !resposta.equals("erro") && resposta.trim().equals("bloqueado")) {
                                    if (Comentarios_Postagem_Activity.instance != null) {
                                        try {
                                            new AlertaDialog().DialogAlerta250(context, context.getString(R.string.reservado),context.getString(R.string.nao_pode_responder_perfil)
                                                    + " " + modelList.get(position).getNick(), context.getString(R.string.ok));
                                        } catch (Exception e) {
                                        }
                                    }
                                } else {
                                    // The reply is treated as saved only when no "resposta" value
                                    // could be read; any other value except "bloqueado" gets the
                                    // server-error toast.
                                    if(resposta == null ) {
                                        // Storing the text in the model keeps it when the row is
                                        // rebound, and the row also updates at once here.
                                        modelList.get(position).setRespostas(edt.getText().toString().trim());
                                        txtresposta.setText(modelList.get(position).getRespostas());
                                        if(txtresposta.getVisibility() != View.VISIBLE){
                                            txtresposta.setVisibility(View.VISIBLE);}
                                        // The avatar and the "edit reply" hint are set up only the
                                        // first time the panel appears; when an existing reply is
                                        // edited, only the text and date change.
                                        if (rel_resposta.getVisibility() != View.VISIBLE) {
                                            rel_resposta.setVisibility(View.VISIBLE);
                                            edt.setHint(context.getString(R.string.editar_resposta));
                                            if (!Comentarios_Postagem_Activity.Link_Destino.equals("http://social-app.example/app/imagens_perfil/perfil.jpg")) {
                                                imgFoto_Responde.setVisibility(View.VISIBLE);
                                                imgNick_Responde.setVisibility(View.GONE);
                                                try {
                                                    try {
                                                        imageLoader.displayImage(Comentarios_Postagem_Activity.Link_Destino, imgFoto_Responde, new ImageLoadingListener() {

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

                                                    } catch (Exception e) {
                                                    }
                                                } catch (OutOfMemoryError e) {
                                                }
                                            } else {
                                                pg_bar_responde.setVisibility(View.GONE);
                                                imgFoto_Responde.setVisibility(View.INVISIBLE);
                                                try {
                                                    // This fallback initial and colour come from the
                                                    // logged-in user's own "nick" and "id_cadastro"
                                                    // preferences.
                                                    String nick = PreferencesUtil.recuperarPreference(context, "nick").trim().toString().substring(0, 1);
                                                    TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).useFont(Typeface.DEFAULT).fontSize(25).bold().toUpperCase().endConfig().buildRound(nick, Diversas.RetornaCor(context, PreferencesUtil.recuperarPreference(context, "id_cadastro")));
                                                    imgNick_Responde.setImageDrawable(drawable);
                                                    imgNick_Responde.setVisibility(View.VISIBLE);
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                        // The server's "data" field gives the reply time; if it is
                                        // missing or cannot be parsed, the date label keeps its
                                        // previous text.
                                        try {
                                            JSONObject jObj = new JSONObject(response);
                                            data = jObj.getString("data");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        SimpleDateFormat dataString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        Date ddata = null;
                                        try {
                                            ddata = data != null ? dataString.parse(data) : null;
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        dataString.applyPattern("dd-MM-yyyy HH:mm:ss");
                                        if (ddata != null) {
                                            String strDate = dataString.format(ddata);
                                            txt_data.setText(strDate);
                                        }
                                        // The field is cleared only after the response, because
                                        // getParams reads its text when Volley sends the request.
                                        edt.setText("");
                                    }else{
                                        Toast.makeText(context,context.getString(R.string.erro_servidor) , Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(send.getVisibility() != View.VISIBLE){
                            send.setVisibility(View.VISIBLE);}
                        if(pb_send.getVisibility() != View.GONE){
                            pb_send.setVisibility(View.GONE);}
                        Toast.makeText(context,context.getString(R.string.erro_servidor) , Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new Hashtable<String, String>();
                        // Volley calls getParams at send time, so these values are read from the
                        // preferences, modelList and edit box as they are then, not as they were
                        // when Responder was called.
                        params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());
                        params.put("id_destino", modelList.get(position).getId_Cadastro());
                        params.put("id_postagem", modelList.get(position).getId());
                        params.put("resposta", edt.getText().toString().trim());
                        params.put("link_postagem", modelList.get(position).getLink_Postagem());
                        params.put("fcm_destino", modelList.get(position).getFcm());
                        params.put("link_foto", PreferencesUtil.recuperarPreference(context, "link").trim());
                        params.put("nick", PreferencesUtil.recuperarPreference(context, "nick").trim());
                        return params;
                    }
                };
                // The request is queued with the tag "Volley_Postagem" through the two-argument
                // overload of CustomApplication's queue method.
                CustomApplication.getInstance().addToRequestQueue(postRequest, volleyPostPostagemTag);
            }else{
                Toast.makeText(context,context.getString(R.string.limite_comentario) , Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates a new SpotsDialog on the UI thread each time and stores it in pDialog, replacing any
     * earlier reference. It does nothing unless the comments screen instance exists, and the user
     * can cancel it with back.
     */
    public void InicioDialog() {
        Thread td = new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (Comentarios_Postagem_Activity.instance != null) {
                            try {
                                pDialog = new SpotsDialog(activity,  R.style.Custom);
                                pDialog.setCancelable(true);
                                if (!pDialog.isShowing())
                                    pDialog.show();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        });
        td.start();
    }

    /**
     * Dismisses whichever dialog pDialog refers to when the UI-thread task runs. If no dialog was
     * ever created, the null access is caught and nothing happens.
     */
    public void FimDialogOK() {
        Thread td = new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (Comentarios_Postagem_Activity.instance != null) {
                            try {
                                if (pDialog.isShowing())
                                    pDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        });
        td.start();
    }

}
