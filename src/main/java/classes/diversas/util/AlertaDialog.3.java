package classes.diversas.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.StrictMode;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import br.beldabex.Chat_Activity;
import br.beldabex.Comentarios_Perfil_Activity;
import br.beldabex.Configuracoes_Activity;
import br.beldabex.Contatos_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.Cutucadas_Activity;
import br.beldabex.Dialog_Responder_Mensagem;
import br.beldabex.Imagem_Grande_Activity;
import br.beldabex.MyFirebaseMessagingService;
import br.beldabex.Online_Activity;
import br.beldabex.PlaceCallVideoActivity;
import br.beldabex.PlaceCallVozActivity;
import br.beldabex.R;
import classes.diversas.adapter.CustomAdapter_Mensagens_RecicleView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertaDialog {

    private static ImageLoader imageLoader;

    private static JSONArray jArray;

    String online =null, chamada_voz=null, chamada_video=null;

    public static String like="1", deslike ="0";

    static StringRequest postRequest;

    public static String tipo_perfil="2";

    public void AlertaInfo_Reservado(final AppCompatActivity activity, final Context context, final String id, final String foto, final String nick, final String idade, final String sexo, final String interesse, final String status, final String status_perfil, final String reservado, final String origem, final String fcm){

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorTransparente0)));

        final TextView nickname = (TextView) dialog.findViewById(R.id.nick);

        final TextView statusExcluida = (TextView) dialog.findViewById(R.id.txtExcluida);

        final EmojiconTextView statusPerfil = (EmojiconTextView)dialog.findViewById(R.id.txtStatus);

        final TextView idadePessoa = (TextView) dialog.findViewById(R.id.idade);

        final ImageButton denunciar = (ImageButton) dialog.findViewById(R.id.bt_denunciar);

        final ImageButton reservado_chat = (ImageButton) dialog.findViewById(R.id.bt_reservado);

        final ImageView img_Sexo = (ImageView) dialog.findViewById(R.id.imgsexo);

        final ImageView img_Interesse = (ImageView) dialog.findViewById(R.id.imginteresse);

        final ImageView imgFoto = (ImageView) dialog.findViewById(R.id.img);

        final ImageView img_Nick = (ImageView) dialog.findViewById(R.id.img_Nick);

        final Button bt_galeria = (Button) dialog.findViewById(R.id.btGaleria);

        final Button bt_enviar = (Button) dialog.findViewById(R.id.btEnviar);

        final ProgressBar progress = (ProgressBar) dialog.findViewById(R.id.pg);

        final Button btLike = (Button) dialog.findViewById(R.id.btLike);

        final Button btDeslike = (Button) dialog.findViewById(R.id.btDeslike);

        final Button btComentarios = (Button) dialog.findViewById(R.id.btComentarios);

        final ProgressBar pg_Likes = (ProgressBar) dialog.findViewById(R.id.pg_likes);

        View v2 = (View) dialog.findViewById(R.id.v2);

        ImageButton ampliarFoto = (ImageButton) dialog.findViewById(R.id.lupa);

        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.linearBotoens);

        RelativeLayout linearLikes = (RelativeLayout) dialog.findViewById(R.id.linearLikes);

        CardView cardEnviar = (CardView) dialog.findViewById(R.id.card_enviar);

        CardView cardGaleria = (CardView) dialog.findViewById(R.id.card_galeria);

        final ImageButton btContato = (ImageButton) dialog.findViewById(R.id.btContato);

        ProgressBar pg_contato = (ProgressBar) dialog.findViewById(R.id.pg_contato);

        CardView card_voz = (CardView) dialog.findViewById(R.id.card_voz);

        CardView card_video = (CardView) dialog.findViewById(R.id.card_video);

        Button btnVoz = (Button) dialog.findViewById(R.id.bt_chamada_Voz);

        Button btnVideo = (Button) dialog.findViewById(R.id.bt_chamada_Video);

        final ImageButton btCutucar = (ImageButton) dialog.findViewById(R.id.btCutucar);

        final ProgressBar pg_cutucar = (ProgressBar) dialog.findViewById(R.id.pg_cutucar);

        String id_cadastro = PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim();

        btContato.setVisibility(View.INVISIBLE);

        pg_contato.setVisibility(View.GONE);

        btCutucar.setVisibility(View.INVISIBLE);

        ViewGroup content_info = (ViewGroup) dialog.getWindow().getDecorView();

        Animation slideLeft2 = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);

        View view2 = content_info.getChildAt(0);

        view2.startAnimation(slideLeft2);

        if(!id_cadastro.equals(id)){

            if(!status_perfil.equals("exc")){

                postRequest = new StringRequest(Request.Method.POST, "http://app.example/api/retorno_verifica_contato_111.php",
                        new Response.Listener<String>()
                        {
                            @Override
                            public void onResponse(String response) {
                                try
                                {
                                    jArray = new JSONArray(response);

                                    if (jArray.length() == 0) {

                                        if(!status_perfil.equals("exc")) {

                                            btContato.setEnabled(true);

                                            btContato.setVisibility(View.VISIBLE);

                                            btContato.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_add_contato));

                                        }

                                    } else {

                                        for (int i = 0; i < jArray.length(); i++) {

                                            JSONObject jsonObject = jArray.getJSONObject(i);

                                            final String id_cadastro_json = jsonObject.getString("id_cadastro");

                                            final String id_destino = jsonObject.getString("id_destino");

                                            final String data = jsonObject.getString("data");

                                            final String id_solicitante = jsonObject.getString("id_solicitante");

                                            final String id_solicitado = jsonObject.getString("id_solicitado");

                                            final String status = jsonObject.getString("status").trim();

                                            online = jsonObject.getString("online").trim();

                                            chamada_voz = jsonObject.getString("chamada_voz").trim();

                                            chamada_video = jsonObject.getString("chamada_video").trim();

                                            try
                                            {
                                                if(id_cadastro_json != null && (!id_cadastro_json.equals("null") || id_destino != null) && !id_destino.equals("null"))
                                                {

                                                    if(id_cadastro_json.trim().replaceAll("\\D*","").equals(id_cadastro))                                        {

                                                        Date date_cur = new Date(System.currentTimeMillis());

                                                        SimpleDateFormat format_data_cur = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                                        String data_cur = format_data_cur.format(date_cur);

                                                        long data_envio = Long.parseLong(data.replaceAll("[^0-9]", ""));

                                                        long data_current = Long.parseLong(data_cur.replaceAll("[^0-9]", ""));

                                                        if((data_current - data_envio) >= 200){

                                                            btCutucar.setColorFilter(ContextCompat.getColor(activity, R.color.colorBlack));

                                                            btCutucar.setVisibility(View.VISIBLE);

                                                            btCutucar.setEnabled(true);

                                                            btCutucar.setTag(Color.BLACK);

                                                        }else{

                                                            btCutucar.setColorFilter(ContextCompat.getColor(activity, R.color.colorGrayLite));

                                                            btCutucar.setVisibility(View.VISIBLE);

                                                            btCutucar.setEnabled(false);

                                                            btCutucar.setTag(Color.GRAY);

                                                        }

                                                    } else if(id_destino.trim().replaceAll("\\D*","").equals(id_cadastro)){

                                                        btCutucar.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary));

                                                        btCutucar.setVisibility(View.VISIBLE);

                                                        btCutucar.setEnabled(true);

                                                        btCutucar.setTag(Color.RED);

                                                    }

                                                }else{

                                                    btCutucar.setVisibility(View.VISIBLE);

                                                    btCutucar.setEnabled(true);

                                                    btCutucar.setTag(Color.BLACK);

                                                }

                                                if(status.equals("ok")){

                                                    if(status_perfil.equals("on") && online.equals("on")){

                                                        if(PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.ativa_chamada_voz) != null && PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.ativa_chamada_voz).equals(Configuracoes_Activity.ativa_chamada_voz)){

                                                            if(chamada_voz != null && !chamada_voz.equals("null") && chamada_voz.equals("1")){

                                                                card_voz.setVisibility(View.VISIBLE);

                                                            }else{

                                                                card_voz.setVisibility(View.GONE);

                                                            }

                                                        }

                                                        if(PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.ativa_chamada_video) != null && PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.ativa_chamada_video).equals(Configuracoes_Activity.ativa_chamada_video)){

                                                            if(chamada_video != null && !chamada_video.equals("null") && chamada_video.equals("1")){

                                                                card_video.setVisibility(View.VISIBLE);

                                                            }else{

                                                                card_video.setVisibility(View.GONE);

                                                            }

                                                        }

                                                    }

                                                    btContato.setVisibility(View.VISIBLE);

                                                    btContato.setEnabled(false);

                                                    btContato.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_contato_adicionado));

                                                    btContato.setColorFilter(ContextCompat.getColor(activity, R.color.colorGrayLite));

                                                }else{

                                                    if(id_solicitante.equals(id_cadastro) && id_solicitado.equals(id) && status.equals("env")){

                                                        card_voz.setVisibility(View.GONE);

                                                        card_video.setVisibility(View.GONE);

                                                        btContato.setVisibility(View.VISIBLE);

                                                        btContato.setEnabled(false);

                                                        btContato.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_solicitacao_enviada));

                                                    } else if(id_solicitante.equals(id) && id_solicitado.equals(id_cadastro) && status.equals("env")){

                                                        card_voz.setVisibility(View.GONE);

                                                        card_video.setVisibility(View.GONE);

                                                        btContato.setVisibility(View.VISIBLE);

                                                        btContato.setEnabled(true);

                                                        btContato.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_aceita_solicitacao));

                                                    }else{

                                                        card_voz.setVisibility(View.GONE);

                                                        btContato.setVisibility(View.VISIBLE);

                                                        btContato.setEnabled(true);

                                                        btContato.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_add_contato));

                                                    }

                                                }

                                            }catch(Exception e){}
                                        }

                                    }

                                }
                                catch (
                                        JSONException e)
                                {
                                    Log.e("log_erro_veri_cont", "Error parsing data " + e.toString());
                                    Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String>  params = new Hashtable<String, String>();

                        params.put("id_cadastro", PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim());

                        params.put("id_destino", id);

                        return params;

                    }

                };

                // Adiciona a requisição
                CustomApplication.getInstance().addToRequestQueue(postRequest, "Verifica_Contato");

            }

            btCutucar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try{

                        Date date_cutucada = new Date(System.currentTimeMillis());

                        SimpleDateFormat format_data_cutucada = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        final String data_cutucada = format_data_cutucada.format(date_cutucada);

                        if(btCutucar.isEnabled() && btCutucar.getTag().equals(Color.BLACK)){

                            if(!(pg_cutucar.getVisibility() == View.VISIBLE)){

                                pg_cutucar.setVisibility(View.VISIBLE);

                                btCutucar.setVisibility(View.INVISIBLE);

                            }

                            postRequest = new StringRequest(Request.Method.POST, "http://app.example/api/cutucar_111.php",
                                    new Response.Listener<String>()
                                    {
                                        @Override
                                        public void onResponse(String response) {
                                            String string_resposta = null;

                                            if(!(pg_cutucar.getVisibility() == View.GONE)){

                                                pg_cutucar.setVisibility(View.GONE);

                                                btCutucar.setVisibility(View.VISIBLE);

                                            }

                                            try {
                                                JSONObject json = new JSONObject(response);

                                                string_resposta = json.getString("resposta");

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            if(string_resposta != null && string_resposta.trim().equals("ok")){

                                                try{

                                                    btCutucar.setColorFilter(ContextCompat.getColor(activity, R.color.colorGrayLite));

                                                    btCutucar.setVisibility(View.VISIBLE);

                                                    btCutucar.setEnabled(false);

                                                    btCutucar.setTag(Color.GRAY);

                                                    String snackString = activity.getString(R.string.voce_cutucou) + " " + nick;

                                                    SnackBar.SnackNull(activity, v, snackString);

                                                }catch(Exception e){}

                                            } else{

                                                Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                                            }

                                        }
                                    },
                                    new Response.ErrorListener()
                                    {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                            if(!(pg_cutucar.getVisibility() == View.GONE)){

                                                pg_cutucar.setVisibility(View.GONE);

                                                btCutucar.setVisibility(View.VISIBLE);

                                            }

                                            Toast.makeText(activity, activity.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();

                                        }
                                    }
                            ) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {

                                    Map<String, String>  params = new Hashtable<String, String>();

                                    params.put("id_cadastro", id_cadastro);

                                    params.put("id_destino", id);

                                    params.put("fcm_destino", fcm);

                                    params.put("fcm_local", PreferencesUtil.recuperarPreference(activity, "fcm").trim());

                                    params.put("link_foto", PreferencesUtil.recuperarPreference(activity, "link").trim());

                                    params.put("nick", PreferencesUtil.recuperarPreference(activity, "nick").trim());

                                    params.put("data", data_cutucada);

                                    params.put("tipo", MyFirebaseMessagingService.tipo_cutucar);

                                    return params;

                                }

                            };

                            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_cutucar");

                        }else if(btCutucar.isEnabled() && btCutucar.getTag().equals(Color.RED)) {

                            if(!(pg_cutucar.getVisibility() == View.VISIBLE)){

                                pg_cutucar.setVisibility(View.VISIBLE);

                                btCutucar.setVisibility(View.INVISIBLE);

                            }

                            postRequest = new StringRequest(Request.Method.POST, "http://app.example/api/cutucar_111.php",
                                    new Response.Listener<String>()
                                    {
                                        @Override
                                        public void onResponse(String response) {
                                            String string_resposta = null;

                                            if(!(pg_cutucar.getVisibility() == View.GONE)){

                                                pg_cutucar.setVisibility(View.GONE);

                                                btCutucar.setVisibility(View.VISIBLE);

                                            }

                                            try {
                                                JSONObject json = new JSONObject(response);

                                                string_resposta = json.getString("resposta");

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            if(string_resposta != null && string_resposta.trim().equals("ok")){

                                                try{

                                                    btCutucar.setColorFilter(ContextCompat.getColor(activity, R.color.colorGrayLite));

                                                    btCutucar.setVisibility(View.VISIBLE);

                                                    btCutucar.setEnabled(false);

                                                    btCutucar.setTag(Color.GRAY);

                                                    String snackString = activity.getString(R.string.voce_cutucou_de_volta) + " " + nick;

                                                    SnackBar.SnackNull(activity, v, snackString);

                                                }catch(Exception e){}

                                                if(Cutucadas_Activity.instance != null){

                                                    try{

                                                        if(Cutucadas_Activity.carregando.equals("cutucadas")){

                                                            Cutucadas_Activity.cutucar_de_Volta(id, context);

                                                        }

                                                    }catch(Exception e){}

                                                }

                                            } else{

                                                Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                                            }

                                        }
                                    },
                                    new Response.ErrorListener()
                                    {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                            if(!(pg_cutucar.getVisibility() == View.GONE)){

                                                pg_cutucar.setVisibility(View.GONE);

                                                btCutucar.setVisibility(View.VISIBLE);

                                            }

                                            Toast.makeText(activity, activity.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();

                                        }
                                    }
                            ) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {

                                    Map<String, String>  params = new Hashtable<String, String>();

                                    params.put("fcm_destino", fcm);

                                    params.put("fcm_local", PreferencesUtil.recuperarPreference(activity, "fcm").trim());

                                    params.put("id_cadastro", id_cadastro);

                                    params.put("id_destino", id);

                                    params.put("link_foto", PreferencesUtil.recuperarPreference(activity, "link").trim());

                                    params.put("nick", PreferencesUtil.recuperarPreference(activity, "nick").trim());

                                    params.put("data", data_cutucada);

                                    params.put("tipo", MyFirebaseMessagingService.tipo_cutucar_de_volta);

                                    return params;

                                }

                            };

                            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_cutucar");

                        }

                    }catch(Exception e){}

                }

            });

            btContato.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try{

                        if(btContato.isEnabled() && btContato.getDrawable().getConstantState().equals(ContextCompat.getDrawable(activity, R.mipmap.ic_add_contato).getConstantState())){

                            if (!(pg_contato.getVisibility() == View.VISIBLE)) {

                                pg_contato.setVisibility(View.VISIBLE);

                                btContato.setVisibility(View.INVISIBLE);

                            }

                            postRequest = new StringRequest(Request.Method.POST, "http://app.example/api/enviar_solicitacao_contato_111.php",
                                    new Response.Listener<String>()
                                    {
                                        @Override
                                        public void onResponse(String response) {
                                            String string_resposta = null;

                                            if(!(pg_contato.getVisibility() == View.GONE)){

                                                pg_contato.setVisibility(View.GONE);

                                                btContato.setVisibility(View.VISIBLE);

                                            }

                                            try {
                                                JSONObject json = new JSONObject(response);

                                                string_resposta = json.getString("resposta");

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            if(string_resposta != null && string_resposta.trim().equals("ok")){

                                                try{

                                                    btContato.setEnabled(false);

                                                    btContato.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_solicitacao_enviada));

                                                    SnackBar.SnackNull(activity, v, activity.getString(R.string.solicitacao_enviada));

                                                }catch(Exception e){}

                                            }else{

                                                Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                                            }

                                        }
                                    },
                                    new Response.ErrorListener()
                                    {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                            if(!(pg_contato.getVisibility() == View.GONE)){

                                                pg_contato.setVisibility(View.GONE);

                                                btContato.setVisibility(View.VISIBLE);

                                            }

                                            Toast.makeText(activity, activity.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();

                                        }
                                    }
                            ) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {

                                    Map<String, String>  params = new Hashtable<String, String>();

                                    params.put("id_cadastro", id_cadastro);

                                    params.put("id_destino", id);

                                    params.put("fcm_destino", fcm);

                                    params.put("link_foto", PreferencesUtil.recuperarPreference(activity, "link").trim());

                                    params.put("nick", PreferencesUtil.recuperarPreference(activity, "nick").trim());

                                    return params;

                                }

                            };

                            CustomApplication.getInstance().addToRequestQueue(postRequest, "Verifica_Contato");

                        }else if(btContato.isEnabled() && btContato.getDrawable().getConstantState().equals(ContextCompat.getDrawable(activity, R.mipmap.ic_aceita_solicitacao).getConstantState())){

                            if (!(pg_contato.getVisibility() == View.VISIBLE)) {

                                pg_contato.setVisibility(View.VISIBLE);

                                btContato.setVisibility(View.INVISIBLE);

                            }

                            postRequest = new StringRequest(Request.Method.POST, "http://app.example/api/aceitar_contato_111.php",
                                    new Response.Listener<String>()
                                    {
                                        @Override
                                        public void onResponse(String response) {
                                            String string_resposta = null;

                                            if(!(pg_contato.getVisibility() == View.GONE)){

                                                pg_contato.setVisibility(View.GONE);

                                                btContato.setVisibility(View.VISIBLE);

                                            }

                                            try {
                                                JSONObject json = new JSONObject(response);

                                                string_resposta = json.getString("resposta");

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                            if(string_resposta != null && string_resposta.trim().equals("ok")){

                                                try{

                                                    if(status_perfil.equals("on") && online.equals("on")){

                                                        if(PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.ativa_chamada_voz) != null && PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.ativa_chamada_voz).equals(Configuracoes_Activity.ativa_chamada_voz)){

                                                            if(chamada_voz != null && !chamada_voz.equals("null") && chamada_voz.equals("1")){

                                                                card_voz.setVisibility(View.VISIBLE);

                                                            }else{

                                                                card_voz.setVisibility(View.GONE);

                                                            }

                                                        }

                                                        if(PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.ativa_chamada_video) != null && PreferencesUtil.recuperarPreference(context, Configuracoes_Activity.ativa_chamada_video).equals(Configuracoes_Activity.ativa_chamada_video)){

                                                            if(chamada_video != null && !chamada_video.equals("null") && chamada_video.equals("1")){

                                                                card_video.setVisibility(View.VISIBLE);

                                                            }else{

                                                                card_video.setVisibility(View.GONE);

                                                            }

                                                        }

                                                    }

                                                    btContato.setEnabled(false);

                                                    btContato.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_contato_adicionado));

                                                    btContato.setColorFilter(ContextCompat.getColor(activity, R.color.colorGrayLite));

                                                    SnackBar.SnackNull(activity, v, activity.getString(R.string.solicitacao_aceita));

                                                }catch(Exception e){}

                                                if(Contatos_Activity.instance != null && Contatos_Activity.radioRecebidas.isChecked()){

                                                    Contatos_Activity.aceita_Contatos(id);

                                                }

                                            }else{

                                                Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                                            }

                                        }
                                    },
                                    new Response.ErrorListener()
                                    {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                            if(!(pg_contato.getVisibility() == View.GONE)){

                                                pg_contato.setVisibility(View.GONE);

                                                btContato.setVisibility(View.VISIBLE);

                                            }

                                            Toast.makeText(activity, activity.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();

                                        }
                                    }
                            ) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {

                                    Map<String, String>  params = new Hashtable<String, String>();

                                    params.put("id_cadastro", id_cadastro);

                                    params.put("id_destino", id);

                                    params.put("link_foto", PreferencesUtil.recuperarPreference(activity, "link").trim());

                                    params.put("nick", PreferencesUtil.recuperarPreference(activity, "nick").trim());

                                    params.put("fcm_destino", fcm);

                                    return params;

                                }

                            };

                            CustomApplication.getInstance().addToRequestQueue(postRequest, "Verifica_Contato");

                        }
                    }catch(Exception e){}

                }

            });

        }

        linearLayout.setVisibility(View.GONE);

        ProgressBar pg_likes_2 = pg_Likes;

        if(origem.equals("top")){

            linearLikes.setVisibility(View.GONE);

        }else{

            postRequest = new StringRequest(Request.Method.POST, "http://app.example/api/retorno_likes_verifica_111.php",
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            try
                            {
                                jArray = new JSONArray(response);

                                if (jArray.length() == 0) {

                                    if(!status_perfil.equals("exc")) {

                                        btLike.setEnabled(true);

                                        btDeslike.setEnabled(true);

                                    }

                                    PreferencesUtil.gravarPreference(context, "teste_like", "on");

                                    PreferencesUtil.gravarPreference(context, "teste_deslike", "on");

                                    return;

                                }else {

                                    for (int i = 0; i < jArray.length(); i++) {

                                        JSONObject jsonObject = jArray.getJSONObject(i);

                                        try{

                                            String like = jsonObject.getString("likes").trim();

                                            like = like.replaceAll("\\D*","");

                                            like = new Formatter().format("%,d", Diversas.strToInt(like, 0)).toString();

                                            btLike.setText(like);

                                        }catch(Exception e){}

                                        try{

                                            String deslike = jsonObject.getString("deslikes").trim();

                                            deslike = deslike.replaceAll("\\D*","");

                                            deslike = new Formatter().format("%,d", Diversas.strToInt(deslike, 0)).toString();

                                            btDeslike.setText(deslike);

                                        }catch(Exception e){}

                                        try{

                                            String comentarios = jsonObject.getString("comentarios").trim();

                                            comentarios = comentarios.replaceAll("\\D*","");

                                            comentarios = new Formatter().format("%,d", Diversas.strToInt(comentarios, 0)).toString();

                                            btComentarios.setText(comentarios);

                                        }catch(Exception e){}

                                        if(!id.equals(PreferencesUtil.recuperarPreference(context, "id_cadastro").trim())){

                                            if(jsonObject.getString("tipo_like").trim().replaceAll("\\D*","").equals(like)){

                                                try{

                                                    btLike.setEnabled(true);

                                                    btDeslike.setEnabled(true);

                                                    PreferencesUtil.gravarPreference(context, "teste_like", "off");

                                                    PreferencesUtil.gravarPreference(context, "teste_deslike", "on");

                                                    btLike.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorGrayLite));

                                                    btDeslike.setBackgroundResource(R.drawable.efeito_bt);

                                                    btDeslike.setPadding(40, 0, 0,0);

                                                }catch(Exception e){}

                                            }else if(jsonObject.getString("tipo_like").trim().replaceAll("\\D*","").equals(deslike)){

                                                try{

                                                    btDeslike.setEnabled(true);

                                                    btLike.setEnabled(true);

                                                    PreferencesUtil.gravarPreference(context, "teste_like", "on");

                                                    PreferencesUtil.gravarPreference(context, "teste_deslike", "off");

                                                    btDeslike.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorGrayLite));

                                                    btLike.setBackgroundResource(R.drawable.efeito_bt);

                                                    btLike.setPadding(40, 0, 0,0);

                                                }catch(Exception e){}

                                            }else{
                                                if(!status_perfil.equals("exc")) {

                                                    btLike.setEnabled(true);

                                                    btDeslike.setEnabled(true);

                                                }

                                                PreferencesUtil.gravarPreference(context, "teste_like", "on");

                                                PreferencesUtil.gravarPreference(context, "teste_deslike", "on");

                                            }

                                        }
                                    }

                                    if(status_perfil.equals("exc")){

                                        btLike.setEnabled(false);

                                        btDeslike.setEnabled(false);

                                    }

                                }

                            }
                            catch (
                                    JSONException e)
                            {
                                Log.e("log_erro_retor_likes", "Error parsing data " + e.toString());
                                Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            }

                            if(!(pg_Likes.getVisibility() == View.GONE)){

                                pg_Likes.setVisibility(View.GONE);

                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if(!(pg_likes_2.getVisibility() == View.GONE)){

                                pg_likes_2.setVisibility(View.GONE);

                            }

                            Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String>  params = new Hashtable<String, String>();

                    params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());

                    params.put("id_destino", id);

                    params.put("tipo", tipo_perfil);

                    return params;

                }

            };

            // Adiciona a requisição
            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_dialog");

        }

        ProgressBar pg_likes_final = pg_likes_2;

        Dialog dialog_2 = dialog;

        try{

            if(!status_perfil.equals("exc")){

                if(reservado != null && !reservado.equals("off")){

                    if(!id.equals(PreferencesUtil.recuperarPreference(activity, "id_cadastro"))){

                        if(Online_Activity.instance == null){

                            reservado_chat.setVisibility(View.VISIBLE);

                        }

                    }

                }

            }

        }catch(Exception e){}

        if(!status_perfil.equals("exc")){

            if(reservado != null){

                try{

                    if(Contatos_Activity.instance != null && Contatos_Activity.radioContatos.isChecked()){

                        reservado_chat.setVisibility(View.VISIBLE);

                    }

                }catch(Exception e){}

            }

        }

        reservado_chat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try{

                    Intent intent = new Intent(context, Dialog_Responder_Mensagem.class);

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.putExtra("nick", nick);

                    intent.putExtra("link", foto);

                    intent.putExtra("id_destino", id);

                    intent.putExtra("status", status);

                    intent.putExtra("status_perfil", status_perfil);

                    intent.putExtra("sexo", sexo);

                    intent.putExtra("fcm", fcm);

                    intent.putExtra("reservado", reservado);

                    context.startActivity(intent);

                    dialog_2.dismiss();

                }catch(Exception e){}

            }

        });

        btComentarios.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try{

                    Intent intent = new Intent(context, Comentarios_Perfil_Activity.class);

                    intent.putExtra("origem", origem);

                    intent.putExtra("nick_destino", nick);

                    intent.putExtra("link_destino", foto);

                    intent.putExtra("id_destino", id);

                    intent.putExtra("status_perfil", status_perfil.trim());

                    intent.putExtra("fcm_destino", fcm);

                    context.startActivity(intent);

                    dialog_2.dismiss();

                    if(origem.equals("comentario")){

                        Comentarios_Perfil_Activity.activity.finish();

                    }

                }catch(Exception e){}

            }

        });

        btnVoz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try{


                if(PreferencesUtil.recuperarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio) != null){

                    String cont_atual_string = PreferencesUtil.recuperarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio).trim();

                    int cont_atual = Integer.valueOf(cont_atual_string);

                    int novo_cont = cont_atual + 1;

                    PreferencesUtil.gravarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, String.valueOf(novo_cont));

                }else{

                    PreferencesUtil.gravarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, "0");

                }

                Intent intent = new Intent(context, PlaceCallVozActivity.class);

                intent.putExtra("id_destino", "lig_" + id);

                intent.putExtra("link", foto);

                intent.putExtra("nick", nick);

                intent.putExtra("fcm", fcm);

                context.startActivity(intent);

                    dialog_2.dismiss();
                }catch(Exception e){}
            }

        });

        btnVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try{

                if(PreferencesUtil.recuperarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio) != null){

                    String cont_atual_string = PreferencesUtil.recuperarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio).trim();

                    int cont_atual = Integer.valueOf(cont_atual_string);

                    int novo_cont = cont_atual + 1;

                    PreferencesUtil.gravarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, String.valueOf(novo_cont));

                }else{

                    PreferencesUtil.gravarPreference(context, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, "0");

                }

                Intent intent = new Intent(context, PlaceCallVideoActivity.class);

                intent.putExtra("id_destino", "lig_" + id);

                intent.putExtra("link", foto);

                intent.putExtra("nick", nick);

                intent.putExtra("fcm", fcm);

                context.startActivity(intent);

                    dialog_2.dismiss();
                }catch(Exception e){}
            }

        });

        try{

            if(status == null || status.trim().length() ==  0 || status.isEmpty()){

                v2.setVisibility(View.GONE);

            }

        }catch(Exception e){}

        bt_galeria.setVisibility(View.GONE);

        bt_enviar.setVisibility(View.GONE);

        cardEnviar.setVisibility(View.GONE);

        cardGaleria.setVisibility(View.GONE);

        denunciar.setVisibility(View.GONE);

        if(!foto.equals("http://app.example/api/imagens_perfil/perfil.jpg")){

            ImageView finalImgFoto = imgFoto;

            imageLoader = ((CustomApplication)((AppCompatActivity) context).getApplication()).getImageLoader();

            ProgressBar progressBar = progress;

            imageLoader.displayImage(foto, imgFoto, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                    finalImgFoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    finalImgFoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));

                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                    finalImgFoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));

                    progressBar.setVisibility(View.GONE);
                }
            });

        }else{

            try{

                progress.setVisibility(View.GONE);

                imgFoto.setVisibility(View.INVISIBLE);

                String leter = nick.trim().toString();

                leter = leter.substring(0, 1);

                TextDrawable drawable_letra = TextDrawable.builder()
                        .beginConfig()
                        .textColor(Color.WHITE)
                        .useFont(Typeface.DEFAULT)
                        .fontSize(80)
                        .bold()
                        .toUpperCase()
                        .endConfig()
                        .buildRound(leter, Diversas.RetornaCor(activity, id));

                img_Nick.setImageDrawable(drawable_letra);

                img_Nick.setVisibility(View.VISIBLE);

            }catch(Exception e){}

        }

        if(foto.equals("http://app.example/api/imagens_perfil/perfil.jpg")){

            ampliarFoto.setVisibility(View.GONE);

        }

        ampliarFoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view){

                boolean foto_padrao = foto.equals("http://app.example/api/imagens_perfil/perfil.jpg");

                try{

                    if(!foto_padrao){

                        Intent i = new Intent(context, Imagem_Grande_Activity.class);

                        i.putExtra("foto", foto);

                        i.putExtra("teste", "perfil");

                        context.startActivity(i);

                    }else{

                        SnackBar.SnackNull(context, view, context.getString(R.string.perfil_sem_foto));

                    }

                }catch(Exception e){}

            }

        });

        imgFoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view){

                boolean foto_padrao = foto.equals("http://app.example/api/imagens_perfil/perfil.jpg");

                try{

                    if(!foto_padrao){

                        Intent i = new Intent(context, Imagem_Grande_Activity.class);

                        i.putExtra("foto", foto);

                        i.putExtra("teste", "perfil");

                        context.startActivity(i);

                    }else{

                        SnackBar.SnackNull(context, view, context.getString(R.string.perfil_sem_foto));

                    }

                }catch(Exception e){}

            }

        });

        if(status != null && !(status.trim().length() == 0) && !status.equals("null")) {

            statusPerfil.setText(status.trim());

            statusPerfil.setVisibility(View.VISIBLE);

            Linkify.addLinks(statusPerfil, Linkify.ALL);

        }else{

            statusPerfil.setText("");

            statusPerfil.setVisibility(View.GONE);

        }

        nickname.setText(nick.trim());

        idadePessoa.setText(idade);

        switch (sexo) {
            case "1":

                img_Sexo.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_masculino));

                break;

            case "2":

                img_Sexo.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_feminino));

                break;

            case "3":

                img_Sexo.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_interrogacao));

                break;
        }

        switch (interesse) {
            case "1":

                img_Interesse.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_masculino));

                break;

            case "2":

                img_Interesse.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_feminino));

                break;

            case "3":

                img_Interesse.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_ambos));

                break;
        }

        if(status_perfil.equals("exc")){

            btLike.setEnabled(false);

            btDeslike.setEnabled(false);

            statusExcluida.setVisibility(View.VISIBLE);

        }else{

            denunciar.setVisibility(View.GONE);

        }

        dialog.show();

        if(PreferencesUtil.recuperarPreference(context, "teste_like") == null || PreferencesUtil.recuperarPreference(context, "teste_like") == null){

            PreferencesUtil.gravarPreference(context, "teste_like", "on");

        }

        if(PreferencesUtil.recuperarPreference(context, "teste_deslike") == null || PreferencesUtil.recuperarPreference(context, "teste_deslike") == null){

            PreferencesUtil.gravarPreference(context, "teste_deslike", "on");

        }

        ProgressBar pg_likes_final_2 = pg_likes_final;

        Button btDeslike_2 = btDeslike;

        Button btLike_2 = btLike;

        btLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(PreferencesUtil.recuperarPreference(context, "teste_like") != null && !PreferencesUtil.recuperarPreference(context, "teste_like").equals("on")){

                    if(pg_likes_final_2.getVisibility() != View.VISIBLE){

                        pg_likes_final_2.setVisibility(View.VISIBLE);

                    }

                    btLike_2.setEnabled(false);

                    btDeslike_2.setEnabled(false);

                    postRequest = new StringRequest(Request.Method.POST, "http://app.example/api/excluir_like_perfil_111.php",
                            new Response.Listener<String>()
                            {
                                @Override
                                public void onResponse(String response) {
                                    try
                                    {
                                        jArray = new JSONArray(response);

                                        if (jArray.length() == 0) {

                                            return;

                                        }else{

                                            for (int i = 0; i < jArray.length(); i++) {

                                                JSONObject jsonObject = jArray.getJSONObject(i);

                                                PreferencesUtil.gravarPreference(context, "teste_like", "on");

                                                try{

                                                    String like = jsonObject.getString("likes").trim();

                                                    like = like.replaceAll("\\D*","");

                                                    like = new Formatter().format("%,d", Diversas.strToInt(like, 0)).toString();

                                                    btLike.setText(like);

                                                    btLike.setBackgroundResource(R.drawable.efeito_bt);

                                                    btLike.setPadding(40, 0, 0,0);

                                                }catch(Exception e){}

                                                try{

                                                    String deslike = jsonObject.getString("deslikes").trim();

                                                    deslike = deslike.replaceAll("\\D*","");

                                                    deslike = new Formatter().format("%,d", Diversas.strToInt(deslike, 0)).toString();

                                                    btDeslike.setText(deslike);

                                                }catch(Exception e){}

                                            }

                                        }

                                        if(pg_likes_final_2.getVisibility() != View.GONE){

                                            pg_likes_final_2.setVisibility(View.GONE);

                                        }

                                    }
                                    catch (
                                            JSONException e)
                                    {
                                        Log.e("log_erro_exclui_likes", "Error parsing data " + e.toString());
                                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                    }

                                    btLike_2.setEnabled(true);

                                    btDeslike_2.setEnabled(true);

                                }
                            },
                            new Response.ErrorListener()
                            {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                    if(pg_likes_final_2.getVisibility() != View.GONE){

                                        pg_likes_final_2.setVisibility(View.GONE);

                                    }

                                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                                    btLike_2.setEnabled(true);

                                    btDeslike_2.setEnabled(true);

                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String>  params = new Hashtable<String, String>();

                            params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());

                            params.put("id_destino", id);

                            params.put("tipo", tipo_perfil);

                            return params;

                        }

                    };

                    // Adiciona a requisição
                    CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_dialog");

                }else{

                    if(pg_likes_final_2.getVisibility() != View.VISIBLE){

                        pg_likes_final_2.setVisibility(View.VISIBLE);

                    }

                    btLike_2.setEnabled(false);

                    btDeslike_2.setEnabled(false);

                    postRequest = new StringRequest(Request.Method.POST, "http://app.example/api/like_perfil_111.php",
                            new Response.Listener<String>()
                            {
                                @Override
                                public void onResponse(String response) {
                                    try
                                    {
                                        jArray = new JSONArray(response);

                                        if (jArray.length() == 0) {

                                            return;

                                        }else{

                                            for (int i = 0; i < jArray.length(); i++) {

                                                JSONObject jsonObject = jArray.getJSONObject(i);

                                                PreferencesUtil.gravarPreference(context, "teste_like", "off");

                                                PreferencesUtil.gravarPreference(context, "teste_deslike", "on");

                                                try{

                                                    String like = jsonObject.getString("likes").trim();

                                                    like = like.replaceAll("\\D*","");

                                                    like = new Formatter().format("%,d", Diversas.strToInt(like, 0)).toString();

                                                    btLike.setText(like);

                                                    btLike.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorGrayLite));

                                                    btDeslike.setBackgroundResource(R.drawable.efeito_bt);

                                                    btDeslike.setPadding(40, 0 , 0,0);

                                                }catch(Exception e){}

                                                try{

                                                    String deslike = jsonObject.getString("deslikes").trim();

                                                    deslike = deslike.replaceAll("\\D*","");

                                                    deslike = new Formatter().format("%,d", Diversas.strToInt(deslike, 0)).toString();

                                                    btDeslike.setText(deslike);

                                                }catch(Exception e){}

                                            }

                                        }

                                        if(pg_likes_final_2.getVisibility() != View.GONE){

                                            pg_likes_final_2.setVisibility(View.GONE);

                                        }

                                    }
                                    catch (
                                            JSONException e)
                                    {
                                        Log.e("log_erro_retor_likes", "Error parsing data " + e.toString());
                                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                    }

                                    btLike_2.setEnabled(true);

                                    btDeslike_2.setEnabled(true);

                                }
                            },
                            new Response.ErrorListener()
                            {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                    if(pg_likes_final_2.getVisibility() != View.GONE){

                                        pg_likes_final_2.setVisibility(View.GONE);

                                    }

                                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                                    btLike_2.setEnabled(true);

                                    btDeslike_2.setEnabled(true);

                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String>  params = new Hashtable<String, String>();

                            params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());

                            params.put("id_destino", id);

                            params.put("tipo", tipo_perfil);

                            params.put("tipo_like", like);

                            params.put("link_foto", PreferencesUtil.recuperarPreference(context, "link").trim());

                            params.put("nick", PreferencesUtil.recuperarPreference(context, "nick").trim());

                            params.put("fcm_destino", fcm);

                            return params;

                        }

                    };

                    // Adiciona a requisição
                    CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_dialog");

                }

            }
        });

        View.OnClickListener click_3 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(PreferencesUtil.recuperarPreference(context, "teste_deslike") != null && !PreferencesUtil.recuperarPreference(context, "teste_deslike").equals("on")){

                    if(pg_likes_final_2.getVisibility() != View.VISIBLE){

                        pg_likes_final_2.setVisibility(View.VISIBLE);

                    }

                    btLike_2.setEnabled(false);

                    btDeslike_2.setEnabled(false);

                    postRequest = new StringRequest(Request.Method.POST, "http://app.example/api/excluir_deslike_perfil_111.php",
                            new Response.Listener<String>()
                            {
                                @Override
                                public void onResponse(String response) {
                                    try
                                    {
                                        jArray = new JSONArray(response);

                                        if (jArray.length() == 0) {

                                            return;

                                        }else{

                                            for (int i = 0; i < jArray.length(); i++) {

                                                JSONObject jsonObject = jArray.getJSONObject(i);

                                                PreferencesUtil.gravarPreference(context, "teste_deslike", "on");

                                                try{

                                                    String like = jsonObject.getString("likes").trim();

                                                    like = like.replaceAll("\\D*","");

                                                    like = new Formatter().format("%,d", Diversas.strToInt(like, 0)).toString();

                                                    btLike.setText(like);

                                                }catch(Exception e){}

                                                try{

                                                    String deslike = jsonObject.getString("deslikes").trim();

                                                    deslike = deslike.replaceAll("\\D*","");

                                                    deslike = new Formatter().format("%,d", Diversas.strToInt(deslike, 0)).toString();

                                                    btDeslike.setText(deslike);

                                                    btDeslike.setBackgroundResource(R.drawable.efeito_bt);

                                                    btDeslike.setPadding(40, 0 , 0,0);

                                                }catch(Exception e){}

                                            }

                                        }

                                        if(pg_likes_final_2.getVisibility() != View.GONE){

                                            pg_likes_final_2.setVisibility(View.GONE);

                                        }

                                    }
                                    catch (
                                            JSONException e)
                                    {
                                        Log.e("log_erro_exclui_delikes", "Error parsing data " + e.toString());
                                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                    }

                                    btLike_2.setEnabled(true);

                                    btDeslike_2.setEnabled(true);

                                }
                            },
                            new Response.ErrorListener()
                            {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                    if(pg_likes_final_2.getVisibility() != View.GONE){

                                        pg_likes_final_2.setVisibility(View.GONE);

                                    }

                                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                                    btLike_2.setEnabled(true);

                                    btDeslike_2.setEnabled(true);

                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String>  params = new Hashtable<String, String>();

                            params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());

                            params.put("id_destino", id);

                            params.put("tipo", tipo_perfil);

                            return params;

                        }

                    };

                    // Adiciona a requisição
                    CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_dialog");

                }else{

                    if(pg_likes_final_2.getVisibility() != View.VISIBLE){

                        pg_likes_final_2.setVisibility(View.VISIBLE);

                    }

                    btLike_2.setEnabled(false);

                    btDeslike_2.setEnabled(false);

                    postRequest = new StringRequest(Request.Method.POST, "http://app.example/api/dislike_perfil_111.php",
                            new Response.Listener<String>()
                            {
                                @Override
                                public void onResponse(String response) {
                                    try
                                    {
                                        jArray = new JSONArray(response);

                                        if (jArray.length() == 0) {

                                            return;

                                        }else{

                                            for (int i = 0; i < jArray.length(); i++) {

                                                JSONObject jsonObject = jArray.getJSONObject(i);

                                                PreferencesUtil.gravarPreference(context, "teste_like", "on");

                                                PreferencesUtil.gravarPreference(context, "teste_deslike", "off");

                                                try{

                                                    String like = jsonObject.getString("likes").trim();

                                                    like = like.replaceAll("\\D*","");

                                                    like = new Formatter().format("%,d", Diversas.strToInt(like, 0)).toString();

                                                    btLike.setText(like);

                                                }catch(Exception e){}

                                                try{

                                                    String deslike = jsonObject.getString("deslikes").trim();

                                                    deslike = deslike.replaceAll("\\D*","");

                                                    deslike = new Formatter().format("%,d", Diversas.strToInt(deslike, 0)).toString();

                                                    btDeslike.setText(deslike);

                                                    btDeslike.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorGrayLite));

                                                    btLike.setBackgroundResource(R.drawable.efeito_bt);

                                                    btLike.setPadding(40, 0, 0 ,0);

                                                }catch(Exception e){}

                                            }

                                        }

                                        if(pg_likes_final_2.getVisibility() != View.GONE){

                                            pg_likes_final_2.setVisibility(View.GONE);

                                        }

                                    }
                                    catch (
                                            JSONException e)
                                    {
                                        Log.e("log_erro_exclui_delikes", "Error parsing data " + e.toString());
                                        Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                    }

                                    btLike_2.setEnabled(true);

                                    btDeslike_2.setEnabled(true);

                                }
                            },
                            new Response.ErrorListener()
                            {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                    if(pg_likes_final_2.getVisibility() != View.GONE){

                                        pg_likes_final_2.setVisibility(View.GONE);

                                    }

                                    Toast.makeText(context, context.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();

                                    btLike_2.setEnabled(true);

                                    btDeslike_2.setEnabled(true);

                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String>  params = new Hashtable<String, String>();

                            params.put("id_cadastro", PreferencesUtil.recuperarPreference(context, "id_cadastro").trim());

                            params.put("id_destino", id);

                            params.put("tipo", tipo_perfil);

                            params.put("tipo_like", deslike);

                            params.put("link_foto", PreferencesUtil.recuperarPreference(context, "link").trim());

                            params.put("nick", PreferencesUtil.recuperarPreference(context, "nick").trim());

                            params.put("fcm_destino", fcm);

                            return params;

                        }

                    };

                    // Adiciona a requisição
                    CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_dialog");

                }
            }
        };

        btDeslike_2.setOnClickListener(click_3);

        if(!(pg_likes_final_2.getVisibility() == View.VISIBLE)){

            pg_likes_final_2.setVisibility(View.VISIBLE);

        }

        if(status_perfil.equals("exc")){

            btLike_2.setEnabled(false);

            btDeslike_2.setEnabled(false);

        }

        if(pg_likes_final_2.getVisibility() != View.GONE){

            pg_likes_final_2.setVisibility(View.GONE);

        }

        if(Chat_Activity.instance != null && Online_Activity.instance != null){

            reservado_chat.setVisibility(View.GONE);

        }else if(Chat_Activity.instance != null && Comentarios_Perfil_Activity.instance != null){

            if(status_perfil.equals("on")){

                reservado_chat.setVisibility(View.VISIBLE);

            }else{

                reservado_chat.setVisibility(View.GONE);

            }

        }

    }


}
