package classes.diversas.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import br.beldabex.Chat_Activity;
import br.beldabex.Comentarios_Perfil_Activity;
import br.beldabex.Configuracoes_Activity;
import br.beldabex.CustomApplication;
import br.beldabex.Imagem_Grande_Activity;
import br.beldabex.MyFirebaseMessagingService;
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

import de.hdodenhof.circleimageview.CircleImageView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertaDialog {

    public static String like = "1";
    public static String deslike = "0";

    public static String tipo_perfil = "2";

    static String UF = "0";

    private static Runnable ans_mensagem;

    private static Runnable ans_arquivo;

    private static Runnable ans_imagens;

    private static Runnable ans_video;

    private static Runnable ans_videos;

    private static Runnable ans_denunciar;

    private static Runnable ans_bloquear;

    private static Runnable ans_bloquear_todas;

    static Handler handler;

    private static ImageLoader imageLoader;

    private static JSONArray jArray;

    static TimerTask myTimerTask;

    static StringRequest postRequest;

    static Timer timer2;

    String online = null;

    String chamada_voz = null;

    String chamada_video = null;

    public void AlertaInfo(final Context activity, final String foto, final String nick, final String idade, String sexo, String interesse, final String id, String textoStatus, final String status_perfil, final String fcm_destino, Runnable ans_mensagem, Runnable ans_arquivo, Runnable ans_video, Runnable ans_imagens, Runnable ans_videos, Runnable ans_denunciar, Runnable ans_bloquear, Runnable ans_bloquear_todas, final String idDono, final String origem) {

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        AlertaDialog.ans_mensagem = ans_mensagem;

        AlertaDialog.ans_arquivo = ans_arquivo;

        AlertaDialog.ans_imagens = ans_imagens;

        AlertaDialog.ans_video = ans_video;

        AlertaDialog.ans_videos = ans_videos;

        AlertaDialog.ans_denunciar = ans_denunciar;

        AlertaDialog.ans_bloquear = ans_bloquear;

        AlertaDialog.ans_bloquear_todas = ans_bloquear_todas;

        final Dialog infoDialog = new Dialog(activity);

        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        infoDialog.setContentView(R.layout.dialog_info);

        infoDialog.setCancelable(true);

        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorTransparente0)));

        final TextView textNick = (TextView) infoDialog.findViewById(R.id.nick);

        final TextView textSala = (TextView) infoDialog.findViewById(R.id.txtSala);

        final TextView textExcluida = (TextView) infoDialog.findViewById(R.id.txtExcluida);

        final EmojiconTextView textStatus = (EmojiconTextView) infoDialog.findViewById(R.id.txtStatus);

        final TextView textIdade = (TextView) infoDialog.findViewById(R.id.idade);

        View v2 = infoDialog.findViewById(R.id.v2);

        final ImageButton btlupa = (ImageButton) infoDialog.findViewById(R.id.lupa);

        final ImageButton btbloquear = (ImageButton) infoDialog.findViewById(R.id.bt_bloquear);

        final ImageButton btdenunciar = (ImageButton) infoDialog.findViewById(R.id.bt_denunciar);

        final ImageView imgSexo = (ImageView) infoDialog.findViewById(R.id.imgsexo);

        final ImageView imgNick = (ImageView) infoDialog.findViewById(R.id.img_Nick);

        final ImageView imginteresse = (ImageView) infoDialog.findViewById(R.id.imginteresse);

        final CircleImageView imgfoto = (CircleImageView) infoDialog.findViewById(R.id.img);

        final ProgressBar pg_likes = (ProgressBar) infoDialog.findViewById(R.id.pg_likes);

        final ProgressBar pg_contato = (ProgressBar) infoDialog.findViewById(R.id.pg_contato);

        final ProgressBar pg = (ProgressBar) infoDialog.findViewById(R.id.pg);

        final Button btGaleria = (Button) infoDialog.findViewById(R.id.btGaleria);

        final Button btEnviar = (Button) infoDialog.findViewById(R.id.btEnviar);

        final Button btlike = (Button) infoDialog.findViewById(R.id.btLike);

        final Button btdeslike = (Button) infoDialog.findViewById(R.id.btDeslike);

        final Button btcomentarios = (Button) infoDialog.findViewById(R.id.btComentarios);

        final CardView card_enviar = (CardView) infoDialog.findViewById(R.id.card_enviar);

        final CardView card_galeria = (CardView) infoDialog.findViewById(R.id.card_galeria);

        final ImageButton btContato = (ImageButton) infoDialog.findViewById(R.id.btContato);

        final ImageButton btCutucar = (ImageButton) infoDialog.findViewById(R.id.btCutucar);

        final ProgressBar pg_cutucar = (ProgressBar) infoDialog.findViewById(R.id.pg_cutucar);

        final CardView card_voz = (CardView) infoDialog.findViewById(R.id.card_voz);

        final CardView card_video = (CardView) infoDialog.findViewById(R.id.card_video);

        Button btChamadaVoz = (Button) infoDialog.findViewById(R.id.bt_chamada_Voz);

        Button btChamadaVideo = (Button) infoDialog.findViewById(R.id.bt_chamada_Video);

        final String id_usu = PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim();

        ViewGroup container = (ViewGroup) infoDialog.getWindow().getDecorView();

        View view = container.getChildAt(0);

        view.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

        btContato.setVisibility(View.INVISIBLE);

        btCutucar.setVisibility(View.INVISIBLE);

        pg_contato.setVisibility(View.GONE);

        if (!id_usu.equals(id)) {//se o perfil for diferente do seu
            if (!status_perfil.equals("exc")) {//se o perfil nao estiver excluido
                postRequest = new StringRequest(Request.Method.POST, "http://chat-server.example/app/retorno_verifica_contato_111.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String textoo) {
                                try {
                                    jArray = new JSONArray(textoo);
                                    if (jArray.length() == 0) {//se nao existir contato com esse usuario
                                        if (!status_perfil.equals("exc")) {//se o perfil nao estiver excluido
                                            btContato.setEnabled(true);
                                            btContato.setVisibility(View.VISIBLE);
                                            btContato.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_add_contato));
                                        }
                                    } else {
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject jobject2 = jArray.getJSONObject(i);
                                            String id_cad = jobject2.getString("id_cadastro");
                                            String fcm_destino = jobject2.getString("id_destino");
                                            String data_cutucada = jobject2.getString("data");
                                            String id_solicitante = jobject2.getString("id_solicitante");
                                            String id_solicitado = jobject2.getString("id_solicitado");
                                            String ativo = jobject2.getString("status").trim();
                                            online = jobject2.getString("online").trim();
                                            chamada_voz = jobject2.getString("chamada_voz").trim();
                                            chamada_video = jobject2.getString("chamada_video").trim();
                                            try {
                                                if (id_cad != null && (!id_cad.equals("null") || fcm_destino != null) && !fcm_destino.equals("null")) {
                                                    if (id_cad.trim().replaceAll("\\D*", "").equals(id_usu)) {
                                                        java.util.Date d = new Date(System.currentTimeMillis());
                                                        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                        String data_atual = s.format(d);
                                                        data_atual = data_atual.replaceAll("[^0-9]", "");
                                                        long data_retorno = Long.parseLong(data_cutucada.replaceAll("[^0-9]", ""));
                                                        long data_agora = Long.parseLong(data_atual);
                                                        long diferenca = data_agora - data_retorno;
                                                        if (diferenca >= 200) {
                                                            btCutucar.setColorFilter(ContextCompat.getColor(activity, R.color.colorBlack));
                                                            btCutucar.setVisibility(View.VISIBLE);
                                                            btCutucar.setEnabled(true);
                                                            btCutucar.setTag(Color.BLACK);
                                                        } else {
                                                            btCutucar.setColorFilter(ContextCompat.getColor(activity, R.color.colorGrayLite));
                                                            btCutucar.setVisibility(View.VISIBLE);
                                                            btCutucar.setEnabled(false);
                                                            btCutucar.setTag(Color.GRAY);
                                                        }
                                                    } else if (fcm_destino.trim().replaceAll("\\D*", "").equals(id_usu)) {
                                                        btCutucar.setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary));
                                                        btCutucar.setVisibility(View.VISIBLE);
                                                        btCutucar.setEnabled(true);
                                                        btCutucar.setTag(Color.RED);
                                                    }
                                                } else {
                                                    btCutucar.setVisibility(View.VISIBLE);
                                                    btCutucar.setEnabled(true);
                                                    btCutucar.setTag(Color.BLACK);
                                                }
                                                if (ativo.equals("ok")) {
                                                    //ativaçao das chamadas de voz e video
                                                    if (status_perfil.equals("on") && online.equals("on")) {
                                                        if (PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_voz) != null) {
                                                            if (PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_voz).equals(Configuracoes_Activity.ativa_chamada_voz)) {
                                                                if (chamada_voz != null && !chamada_voz.equals("null") && chamada_voz.equals("1")) {
                                                                    card_voz.setVisibility(View.VISIBLE);
                                                                } else {
                                                                    card_voz.setVisibility(View.GONE);
                                                                }
                                                            }
                                                        }

                                                        if (PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_video) != null) {
                                                            if (PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_video).equals(Configuracoes_Activity.ativa_chamada_video)) {
                                                                if (chamada_video != null && !chamada_video.equals("null") && chamada_video.equals("1")) {
                                                                    card_video.setVisibility(View.VISIBLE);
                                                                } else {
                                                                    card_video.setVisibility(View.GONE);
                                                                }
                                                            }
                                                        }

                                                    }
                                                    btContato.setVisibility(View.VISIBLE);
                                                    btContato.setEnabled(false);
                                                    btContato.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_contato_adicionado));
                                                    btContato.setColorFilter(ContextCompat.getColor(activity, R.color.colorGrayLite));
                                                } else {
                                                    if (id_solicitante.trim().replaceAll("\\D*", "").equals(id_usu) && id_solicitado.trim().replaceAll("\\D*", "").equals(id) && ativo.equals("env")) {
                                                        card_voz.setVisibility(View.GONE);
                                                        btContato.setVisibility(View.VISIBLE);
                                                        btContato.setEnabled(false);
                                                        btContato.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_solicitacao_enviada));
                                                    } else if (id_solicitante.trim().replaceAll("\\D*", "").equals(id) && id_solicitado.trim().replaceAll("\\D*", "").equals(id_usu) && ativo.equals("env")) {
                                                        card_voz.setVisibility(View.GONE);
                                                        btContato.setVisibility(View.VISIBLE);
                                                        btContato.setEnabled(true);
                                                        btContato.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_aceita_solicitacao));
                                                    } else {
                                                        card_voz.setVisibility(View.GONE);
                                                        btContato.setVisibility(View.VISIBLE);
                                                        btContato.setEnabled(true);
                                                        btContato.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_add_contato));
                                                    }
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }

                                    }

                                } catch (JSONException e) {
                                    Log.e("log_erro_veri_cont", "Error parsing data " + e.toString());
                                    Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new Hashtable<>();

                        params.put("id_cadastro", PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim());
                        params.put("id_destino", id);
                        return params;
                    }
                };

                if (Chat_Activity.instance != null) {

                    CustomApplication.getInstance().addToRequestQueue(postRequest, "Verifica_Contato");

                }
            }
        }

        btCutucar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    java.util.Date d = new Date(System.currentTimeMillis());
                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    final String data2 = s.format(d);
                    if (btCutucar.isEnabled() && btCutucar.getTag().equals(Color.BLACK)) {
                        if (pg_cutucar.getVisibility() != View.VISIBLE) {
                            pg_cutucar.setVisibility(View.VISIBLE);
                            btCutucar.setVisibility(View.INVISIBLE);
                        }
                        postRequest = new StringRequest(Request.Method.POST, "http://chat-server.example/app/cutucar_111.php",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String textoo) {
                                        if (pg_cutucar.getVisibility() != View.GONE) {
                                            pg_cutucar.setVisibility(View.GONE);
                                            btCutucar.setVisibility(View.VISIBLE);
                                        }
                                        String retorno = null;
                                        try {
                                            JSONObject json = new JSONObject(textoo);
                                            retorno = json.getString("resposta");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (retorno != null && retorno.trim().equals("ok")) {
                                            try {
                                                btCutucar.setColorFilter(ContextCompat.getColor(activity, R.color.colorGrayLite));
                                                btCutucar.setVisibility(View.VISIBLE);
                                                btCutucar.setEnabled(false);
                                                btCutucar.setTag(Color.GRAY);
                                                SnackBar.SnackNull(activity, v, activity.getString(R.string.voce_cutucou) + " " + nick);
                                            } catch (Exception ignored) {
                                            }
                                        } else {
                                            Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (pg_cutucar.getVisibility() != View.GONE) {
                                    pg_cutucar.setVisibility(View.GONE);
                                    btCutucar.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(activity, activity.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new Hashtable<>();

                                params.put("id_cadastro", id_usu);

                                params.put("id_destino", id);

                                params.put("fcm_destino", fcm_destino);

                                params.put("fcm_local", PreferencesUtil.recuperarPreference(activity, "fcm").trim());

                                params.put("link_foto", PreferencesUtil.recuperarPreference(activity, "link").trim());

                                params.put("nick", PreferencesUtil.recuperarPreference(activity, "nick").trim());

                                params.put("data", data2);

                                params.put("tipo", MyFirebaseMessagingService.tipo_cutucar);

                                return params;
                            }
                        };

                        if (Chat_Activity.instance != null) {
                            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_cutucar");
                        }

                    } else if (btCutucar.isEnabled() && btCutucar.getTag().equals(Color.RED)) {

                        if (pg_cutucar.getVisibility() != View.VISIBLE) {
                            pg_cutucar.setVisibility(View.VISIBLE);
                            btCutucar.setVisibility(View.INVISIBLE);
                        }

                        postRequest = new StringRequest(Request.Method.POST, "http://chat-server.example/app/cutucar_111.php",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String textoo) {
                                        if (pg_cutucar.getVisibility() != View.GONE) {
                                            pg_cutucar.setVisibility(View.GONE);
                                            btCutucar.setVisibility(View.VISIBLE);
                                        }
                                        String retorno = null;
                                        try {
                                            JSONObject json = new JSONObject(textoo);
                                            retorno = json.getString("resposta");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (retorno != null && retorno.trim().equals("ok")) {
                                            try {
                                                btCutucar.setColorFilter(ContextCompat.getColor(activity, R.color.colorGrayLite));
                                                btCutucar.setVisibility(View.VISIBLE);
                                                btCutucar.setEnabled(false);
                                                btCutucar.setTag(Color.GRAY);
                                                SnackBar.SnackNull(activity, v, activity.getString(R.string.voce_cutucou_de_volta) + " " + nick);
                                            } catch (Exception ignored) {
                                            }
                                        } else {
                                            Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (pg_cutucar.getVisibility() != View.GONE) {
                                    pg_cutucar.setVisibility(View.GONE);
                                    btCutucar.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(activity, activity.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new Hashtable<>();

                                params.put("fcm_destino", fcm_destino);

                                params.put("fcm_local", PreferencesUtil.recuperarPreference(activity, "fcm").trim());

                                params.put("id_cadastro", id_usu);

                                params.put("id_destino", id);

                                params.put("link_foto", PreferencesUtil.recuperarPreference(activity, "link").trim());

                                params.put("nick", PreferencesUtil.recuperarPreference(activity, "nick").trim());

                                params.put("data", data2);

                                params.put("tipo", MyFirebaseMessagingService.tipo_cutucar_de_volta);

                                return params;
                            }
                        };

                        if (Chat_Activity.instance != null) {

                            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_cutucar");

                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });

        btContato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    if (btContato.isEnabled() && btContato.getDrawable().getConstantState().equals(ContextCompat.getDrawable(activity, R.mipmap.ic_add_contato).getConstantState())) {
                        if (pg_contato.getVisibility() != View.VISIBLE) {
                            pg_contato.setVisibility(View.VISIBLE);
                            btContato.setVisibility(View.INVISIBLE);
                        }
                        postRequest = new StringRequest(Request.Method.POST, "http://chat-server.example/app/enviar_solicitacao_contato_111.php",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String textoo) {
                                        if (pg_contato.getVisibility() != View.GONE) {
                                            pg_contato.setVisibility(View.GONE);
                                            btContato.setVisibility(View.VISIBLE);
                                        }
                                        String retorno = null;
                                        try {
                                            JSONObject json = new JSONObject(textoo);
                                            retorno = json.getString("resposta");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (retorno != null && retorno.trim().equals("ok")) {
                                            try {
                                                btContato.setEnabled(false);
                                                btContato.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_solicitacao_enviada));
                                                SnackBar.SnackNull(activity, v, activity.getString(R.string.solicitacao_enviada));
                                            } catch (Exception ignored) {
                                            }
                                        } else {
                                            Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (pg_contato.getVisibility() != View.GONE) {
                                    pg_contato.setVisibility(View.GONE);
                                    btContato.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(activity, activity.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new Hashtable<>();

                                params.put("id_cadastro", id_usu);

                                params.put("id_destino", id);

                                params.put("fcm_destino", fcm_destino);

                                params.put("link_foto", PreferencesUtil.recuperarPreference(activity, "link").trim());

                                params.put("nick", PreferencesUtil.recuperarPreference(activity, "nick").trim());

                                return params;
                            }
                        };
                        if (Chat_Activity.instance != null) {

                            CustomApplication.getInstance().addToRequestQueue(postRequest, "Verifica_Contato");

                        }
                    } else if (btContato.isEnabled() && btContato.getDrawable().getConstantState().equals(ContextCompat.getDrawable(activity, R.mipmap.ic_aceita_solicitacao).getConstantState())) {
                        if (pg_contato.getVisibility() != View.VISIBLE) {
                            pg_contato.setVisibility(View.VISIBLE);
                            btContato.setVisibility(View.INVISIBLE);
                        }
                        postRequest = new StringRequest(Request.Method.POST, "http://chat-server.example/app/aceitar_contato_111.php",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String textoo) {
                                        if (pg_contato.getVisibility() != View.GONE) {
                                            pg_contato.setVisibility(View.GONE);
                                            btContato.setVisibility(View.VISIBLE);
                                        }
                                        String retorno = null;
                                        try {
                                            JSONObject json = new JSONObject(textoo);
                                            retorno = json.getString("resposta");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if (retorno != null && retorno.trim().equals("ok")) {
                                            try {
                                                //ativaçao das chamadas de voz e video
                                                if (status_perfil.equals("on") && online.equals("on")) {
                                                    if (PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_voz) != null) {
                                                        if (PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_voz).equals(Configuracoes_Activity.ativa_chamada_voz)) {
                                                            if (chamada_voz != null && !chamada_voz.equals("null") && chamada_voz.equals("1")) {
                                                                card_voz.setVisibility(View.VISIBLE);
                                                            } else {
                                                                card_voz.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    }

                                                    if (PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_video) != null) {
                                                        if (PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_video).equals(Configuracoes_Activity.ativa_chamada_video)) {
                                                            if (chamada_video != null && !chamada_video.equals("null") && chamada_video.equals("1")) {
                                                                card_video.setVisibility(View.VISIBLE);
                                                            } else {
                                                                card_video.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    }

                                                }

                                                btContato.setEnabled(false);
                                                btContato.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_contato_adicionado));
                                                btContato.setColorFilter(ContextCompat.getColor(activity, R.color.colorGrayLite));
                                                SnackBar.SnackNull(activity, v, activity.getString(R.string.solicitacao_aceita));
                                            } catch (Exception ignored) {
                                            }
                                        } else {
                                            Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (pg_contato.getVisibility() != View.GONE) {
                                    pg_contato.setVisibility(View.GONE);
                                    btContato.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(activity, activity.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new Hashtable<>();

                                params.put("fcm_destino", fcm_destino);

                                params.put("id_cadastro", id_usu);

                                params.put("id_destino", id);

                                params.put("link_foto", PreferencesUtil.recuperarPreference(activity, "link").trim());

                                params.put("nick", PreferencesUtil.recuperarPreference(activity, "nick").trim());

                                return params;
                            }
                        };
                        if (Chat_Activity.instance != null) {

                            CustomApplication.getInstance().addToRequestQueue(postRequest, "Verifica_Contato");

                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });

        postRequest = new StringRequest(Request.Method.POST, "http://chat-server.example/app/retorno_likes_verifica_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String textoo) {
                        try {
                            jArray = new JSONArray(textoo);
                            if (jArray.length() == 0) {
                                if (!status_perfil.equals("exc")) {
                                    btlike.setEnabled(true);
                                    btdeslike.setEnabled(true);
                                }
                                PreferencesUtil.gravarPreference(activity, "teste_like", "on");
                                PreferencesUtil.gravarPreference(activity, "teste_deslike", "on");
                                return;
                            } else {
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jobject2 = jArray.getJSONObject(i);
                                    try {
                                        String likes = jobject2.getString("likes").trim();
                                        likes = likes.replaceAll("\\D*", "");
                                        Integer convertido = Diversas.strToInt(likes, 0);
                                        StringBuilder sb = new StringBuilder();
                                        Formatter formatter = new Formatter(sb);
                                        formatter.format("%,d", convertido);
                                        btlike.setText(sb.toString());
                                    } catch (Exception ignored) {
                                    }
                                    try {
                                        String deslikes = jobject2.getString("deslikes").trim();
                                        deslikes = deslikes.replaceAll("\\D*", "");
                                        Integer convertido = Diversas.strToInt(deslikes, 0);
                                        StringBuilder sb = new StringBuilder();
                                        Formatter formatter = new Formatter(sb);
                                        formatter.format("%,d", convertido);
                                        btdeslike.setText(sb.toString());
                                    } catch (Exception ignored) {
                                    }
                                    try {
                                        String coms = jobject2.getString("comentarios").trim();
                                        coms = coms.replaceAll("\\D*", "");
                                        Integer convertido = Diversas.strToInt(coms, 0);
                                        StringBuilder sb = new StringBuilder();
                                        Formatter formatter = new Formatter(sb);
                                        formatter.format("%,d", convertido);
                                        btcomentarios.setText(sb.toString());
                                    } catch (Exception ignored) {
                                    }
                                    if (!id.equals(PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim())) {
                                        String tipo_like = jobject2.getString("tipo_like").trim();
                                        tipo_like = tipo_like.replaceAll("\\D*", "");
                                        if (tipo_like.equals(like)) {
                                            try {
                                                btlike.setEnabled(true);
                                                btdeslike.setEnabled(true);
                                                PreferencesUtil.gravarPreference(activity, "teste_like", "off");
                                                PreferencesUtil.gravarPreference(activity, "teste_deslike", "on");
                                                btlike.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorGrayLite));
                                                btdeslike.setBackgroundResource(R.drawable.efeito_bt);
                                                btdeslike.setPadding(40, 0, 0, 0);
                                            } catch (Exception ignored) {
                                            }
                                        } else if (tipo_like.equals(deslike)) {
                                            try {
                                                btdeslike.setEnabled(true);
                                                btlike.setEnabled(true);
                                                PreferencesUtil.gravarPreference(activity, "teste_like", "on");
                                                PreferencesUtil.gravarPreference(activity, "teste_deslike", "off");
                                                btdeslike.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorGrayLite));
                                                btlike.setBackgroundResource(R.drawable.efeito_bt);
                                                btlike.setPadding(40, 0, 0, 0);
                                            } catch (Exception ignored) {
                                            }
                                        } else {
                                            if (!status_perfil.equals("exc")) {
                                                btlike.setEnabled(true);
                                                btdeslike.setEnabled(true);
                                            }
                                            PreferencesUtil.gravarPreference(activity, "teste_like", "on");
                                            PreferencesUtil.gravarPreference(activity, "teste_deslike", "on");
                                        }
                                    }
                                }
                                if (status_perfil.equals("exc")) {
                                    btlike.setEnabled(false);
                                    btdeslike.setEnabled(false);
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("log_erro_retor_likes", "Error parsing data " + e.toString());
                            Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                        if (pg_likes.getVisibility() != View.GONE) {
                            pg_likes.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pg_likes.getVisibility() != View.GONE) {
                    pg_likes.setVisibility(View.GONE);
                }
                Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();

                params.put("id_cadastro", PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim());

                params.put("id_destino", id);

                params.put("tipo", tipo_perfil);

                return params;

            }
        };

        if (Chat_Activity.instance != null) {

            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_dialog");

        }

        try {
            if (textoStatus == null || textoStatus.trim().length() == 0 || textoStatus.isEmpty()) {
                v2.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
        if (PreferencesUtil.recuperarPreference(activity, "uf") != null) {
            UF = PreferencesUtil.recuperarPreference(activity, "uf");
        }
        if (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("8") || PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("8" + UF)) {
            if (Chat_Activity.Sexo.equals("1")) {
                btEnviar.setVisibility(View.GONE);
                card_enviar.setVisibility(View.GONE);
            }
        }
        if (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("9") || PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("9" + UF)) {
            if (Chat_Activity.Sexo.equals("2")) {
                btEnviar.setVisibility(View.GONE);
                card_enviar.setVisibility(View.GONE);
            }
        }
        if (id.equals(PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim())) {
            btEnviar.setVisibility(View.GONE);
            card_enviar.setVisibility(View.GONE);
            btdenunciar.setVisibility(View.GONE);
            btbloquear.setVisibility(View.GONE);
            textSala.setVisibility(View.GONE);
        }
        if (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("10") || Chat_Activity.com_imagem.equals("nao") || PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("10" + UF)) {
            btGaleria.setVisibility(View.GONE);
            card_galeria.setVisibility(View.GONE);
        }
        if (!Chat_Activity.teste_nome.equals("localidade") && !Chat_Activity.teste_nome.equals("local") && !Chat_Activity.teste_nome.equals("ddd") && Chat_Activity.id_criador.equals(PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim())) {
            if (id.equals(PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim())) {
                btbloquear.setVisibility(View.GONE);
                textSala.setVisibility(View.GONE);
            } else {
                btbloquear.setVisibility(View.VISIBLE);
                textSala.setVisibility(View.VISIBLE);
            }
        }
        boolean eh_adm = false;
        if (PreferencesUtil.recuperarPreference(activity, "cont_adm") != null) {
            int cont = Integer.valueOf(PreferencesUtil.recuperarPreference(activity, "cont_adm"));
            for (int x = 0; x < cont; x++) {
                if (PreferencesUtil.recuperarPreference(activity, "id_cadastro").equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(x)))) {
                    eh_adm = true;
                }
                if (eh_adm) {
                    if (!id.equals(PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim()) && !id.equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(x)))) {
                        btbloquear.setVisibility(View.VISIBLE);
                        textSala.setVisibility(View.VISIBLE);
                    } else {
                        btbloquear.setVisibility(View.GONE);
                        btdenunciar.setVisibility(View.GONE);
                        textSala.setVisibility(View.GONE);
                    }
                }
            }
            for (int x = 0; x < cont; x++) {
                if (id.equals(PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim()) || id.equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(x)))) {
                    btbloquear.setVisibility(View.GONE);
                    btdenunciar.setVisibility(View.GONE);
                    textSala.setVisibility(View.GONE);
                }
            }
        }
        if (idDono != null && id.equals(idDono.trim())) {
            btbloquear.setVisibility(View.GONE);
            textSala.setVisibility(View.GONE);
        }

        btcomentarios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(activity, Comentarios_Perfil_Activity.class);
                    i.putExtra("origem", origem);
                    i.putExtra("nick_destino", nick);
                    i.putExtra("link_destino", foto);
                    i.putExtra("id_destino", id);
                    i.putExtra("status_perfil", status_perfil.trim());
                    i.putExtra("fcm_destino", fcm_destino);
                    activity.startActivity(i);
                    infoDialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        });

        if (!foto.equals("http://chat-server.example/app/imagens_perfil/perfil.jpg")) {

            imageLoader = ((CustomApplication)((AppCompatActivity) activity).getApplication()).getImageLoader();
            imageLoader.displayImage(foto, imgfoto, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    imgfoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                    pg.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    imgfoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                    pg.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    pg.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    imgfoto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                    pg.setVisibility(View.GONE);
                }
            });

        } else {
            try {
                pg.setVisibility(View.GONE);
                imgfoto.setVisibility(View.INVISIBLE);
                String firstLetter = nick.trim().toString().substring(0, 1);
                TextDrawable drawable1 = TextDrawable.builder()
                        .beginConfig()
                        .textColor(Color.WHITE)
                        .useFont(Typeface.DEFAULT)
                        .fontSize(80)
                        .bold()
                        .toUpperCase()
                        .endConfig()
                        .buildRound(firstLetter, Diversas.RetornaCor(activity, id));
                imgNick.setImageDrawable(drawable1);
                imgNick.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {
            }
        }

        if (foto.equals("http://chat-server.example/app/imagens_perfil/perfil.jpg")) {
            btlupa.setVisibility(View.GONE);
        }

        btlupa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean faviconImage = foto.equals("http://chat-server.example/app/imagens_perfil/perfil.jpg");
                try {
                    if (!faviconImage) {
                        Intent i = new Intent(activity, Imagem_Grande_Activity.class);
                        i.putExtra("foto", foto);
                        i.putExtra("teste", "perfil");
                        activity.startActivity(i);
                    } else {
                        SnackBar.SnackNull(activity, v, activity.getString(R.string.perfil_sem_foto));
                    }
                } catch (Exception ignored) {
                }
            }
        });

        imgfoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean faviconImage = foto.equals("http://chat-server.example/app/imagens_perfil/perfil.jpg");
                try {
                    if (!faviconImage) {
                        Intent i = new Intent(activity, Imagem_Grande_Activity.class);
                        i.putExtra("foto", foto);
                        i.putExtra("teste", "perfil");
                        activity.startActivity(i);
                    } else {
                        SnackBar.SnackNull(activity, v, activity.getString(R.string.perfil_sem_foto));
                    }
                } catch (Exception ignored) {
                }
            }
        });

        if (textoStatus == null || textoStatus.trim().length() == 0 || textoStatus.equals("null")) {
            textStatus.setText("");
            textStatus.setVisibility(View.GONE);
        } else {
            textStatus.setText(textoStatus.trim());
            textStatus.setVisibility(View.VISIBLE);
            Linkify.addLinks(textStatus, Linkify.ALL);
        }
        textNick.setText(nick.trim());
        textIdade.setText(idade);

        switch (sexo) {
            case "1":
                imgSexo.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_masculino));
                break;
            case "2":
                imgSexo.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_feminino));
                break;
            case "3":
                imgSexo.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_interrogacao));
                break;
        }

        switch (interesse) {
            case "1":
                imginteresse.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_masculino));
                break;
            case "2":
                imginteresse.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_feminino));
                break;
            case "3":
                imginteresse.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_ambos));
                break;
        }

        if (status_perfil.equals("exc")) {
            btEnviar.setVisibility(View.GONE);
            card_enviar.setVisibility(View.GONE);
            btdenunciar.setVisibility(View.GONE);
            textExcluida.setVisibility(View.VISIBLE);
            btbloquear.setVisibility(View.GONE);
            btlike.setEnabled(false);
            btdeslike.setEnabled(false);
            textSala.setVisibility(View.GONE);
        }

        if (!infoDialog.isShowing()) {
            infoDialog.show();
        }

        btdenunciar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ans_denunciar.run();
                infoDialog.dismiss();
            }
        });

        btbloquear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(activity, btbloquear);
                popup.getMenuInflater().inflate(R.menu.menu_popup_bloquear, popup.getMenu());

                if (PreferencesUtil.recuperarPreference(activity, "tipo_adm") != null) {
                    if (PreferencesUtil.recuperarPreference(activity, "tipo_adm").equals("1")) {
                        popup.getMenu().findItem(R.id.menu_bloquear_salas).setVisible(true);
                    } else {
                        popup.getMenu().findItem(R.id.menu_bloquear_salas).setVisible(false);
                    }
                }  else {
                    popup.getMenu().findItem(R.id.menu_bloquear_salas).setVisible(false);
                }

                // To see the Icon in overflow menu
                try {
                    for (Field field : popup.getClass().getDeclaredFields()) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            Class.forName(menuPopupHelper.getClass().getName()).getMethod("setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                popup.show();

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.bloquear_1:
                                try {
                                    CustomAdapter_Mensagens_RecicleView.dias_bloqueio = "1";
                                    ans_bloquear.run();
                                }catch (Exception ignored){}
                                try {
                                    handler = new Handler();
                                    myTimerTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            handler.post(new Runnable() {
                                                public void run() {
                                                    infoDialog.dismiss();
                                                }
                                            });
                                        }
                                    };
                                    if (timer2==null) {
                                        timer2 = new Timer();
                                    }
                                    timer2.schedule(myTimerTask, 500);
                                }catch (Exception ignored){}
                                return true;
                            case R.id.bloquear_2:
                                try {
                                    CustomAdapter_Mensagens_RecicleView.dias_bloqueio = "2";
                                    ans_bloquear.run();
                                }catch (Exception ignored){}
                                try {
                                    handler = new Handler();
                                    myTimerTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            handler.post(new Runnable() {
                                                public void run() {
                                                    infoDialog.dismiss();
                                                }
                                            });
                                        }
                                    };
                                    if (timer2==null) {
                                        timer2 = new Timer();
                                    }
                                    timer2.schedule(myTimerTask, 500);
                                }catch (Exception ignored){}
                                return true;
                            case R.id.bloquear_3:
                                try {
                                    CustomAdapter_Mensagens_RecicleView.dias_bloqueio = "3";
                                    ans_bloquear.run();
                                }catch (Exception ignored){}
                                try {
                                    handler = new Handler();
                                    myTimerTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            handler.post(new Runnable() {
                                                public void run() {
                                                    infoDialog.dismiss();
                                                }
                                            });
                                        }
                                    };
                                    if (timer2==null) {
                                        timer2 = new Timer();
                                    }
                                    timer2.schedule(myTimerTask, 500);
                                }catch (Exception ignored){}
                                return true;
                            case R.id.bloquear_todas_1:
                                try {
                                    CustomAdapter_Mensagens_RecicleView.dias_bloqueio = "1";
                                    ans_bloquear_todas.run();
                                }catch (Exception ignored){}
                                try {
                                    handler = new Handler();
                                    myTimerTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            handler.post(new Runnable() {
                                                public void run() {
                                                    infoDialog.dismiss();
                                                }
                                            });
                                        }
                                    };
                                    if (timer2==null) {
                                        timer2 = new Timer();
                                    }
                                    timer2.schedule(myTimerTask, 500);
                                }catch (Exception ignored){}
                                return true;
                            case R.id.bloquear_todas_2:
                                try {
                                    CustomAdapter_Mensagens_RecicleView.dias_bloqueio = "2";
                                    ans_bloquear_todas.run();
                                }catch (Exception ignored){}
                                try {
                                    handler = new Handler();
                                    myTimerTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            handler.post(new Runnable() {
                                                public void run() {
                                                    infoDialog.dismiss();
                                                }
                                            });
                                        }
                                    };
                                    if (timer2==null) {
                                        timer2 = new Timer();
                                    }
                                    timer2.schedule(myTimerTask, 500);
                                }catch (Exception ignored){}
                                return true;
                            case R.id.bloquear_todas_3:
                                try {
                                    CustomAdapter_Mensagens_RecicleView.dias_bloqueio = "3";
                                    ans_bloquear_todas.run();
                                }catch (Exception ignored){}
                                try {
                                    handler = new Handler();
                                    myTimerTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            handler.post(new Runnable() {
                                                public void run() {
                                                    infoDialog.dismiss();
                                                }
                                            });
                                        }
                                    };
                                    if (timer2==null) {
                                        timer2 = new Timer();
                                    }
                                    timer2.schedule(myTimerTask, 500);
                                }catch (Exception ignored){}
                                return true;
                            default:
                                return true;
                        }
                    }
                });

            }
        });

        if (PreferencesUtil.recuperarPreference(activity, "teste_like") == null) {
            PreferencesUtil.gravarPreference(activity, "teste_like", "on");
        }
        if (PreferencesUtil.recuperarPreference(activity, "teste_deslike") == null) {
            PreferencesUtil.gravarPreference(activity, "teste_deslike", "on");
        }

        btlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (PreferencesUtil.recuperarPreference(activity, "teste_like") == null || PreferencesUtil.recuperarPreference(activity, "teste_like").equals("on")) {
                    if (pg_likes.getVisibility() != View.VISIBLE) {
                        pg_likes.setVisibility(View.VISIBLE);
                    }
                    btlike.setEnabled(false);
                    btdeslike.setEnabled(false);

                    postRequest = new StringRequest(Request.Method.POST, "http://chat-server.example/app/like_perfil_111.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String textoo) {
                                    try {
                                        jArray = new JSONArray(textoo);
                                        if (jArray.length() == 0) {
                                            return;
                                        } else {
                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject jobject2 = jArray.getJSONObject(i);
                                                PreferencesUtil.gravarPreference(activity, "teste_like", "off");
                                                PreferencesUtil.gravarPreference(activity, "teste_deslike", "on");
                                                try {
                                                    String likes = jobject2.getString("likes").trim();
                                                    likes = likes.replaceAll("\\D*", "");
                                                    Integer convertido = Diversas.strToInt(likes,0);
                                                    StringBuilder sb = new StringBuilder();
                                                    Formatter formatter = new Formatter(sb);
                                                    formatter.format("%,d", convertido);
                                                    btlike.setText(sb.toString());
                                                    btlike.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorGrayLite));
                                                    btdeslike.setBackgroundResource(R.drawable.efeito_bt);
                                                    btdeslike.setPadding(40, 0, 0, 0);
                                                } catch (Exception ignored) {
                                                }
                                                try {
                                                    String deslikes = jobject2.getString("deslikes").trim();
                                                    deslikes = deslikes.replaceAll("\\D*", "");
                                                    Integer convertido = Diversas.strToInt(deslikes,0);
                                                    StringBuilder sb = new StringBuilder();
                                                    Formatter formatter = new Formatter(sb);
                                                    formatter.format("%,d", convertido);
                                                    btdeslike.setText(sb.toString());
                                                } catch (Exception ignored) {
                                                }
                                            }
                                            if (pg_likes.getVisibility() != View.GONE) {
                                                pg_likes.setVisibility(View.GONE);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        Log.e("log_erro_retor_likes", "Error parsing data " + e.toString());
                                        Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                    }
                                    btlike.setEnabled(true);
                                    btdeslike.setEnabled(true);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (pg_likes.getVisibility() != View.GONE) {
                                pg_likes.setVisibility(View.GONE);
                            }
                            Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            btlike.setEnabled(true);
                            btdeslike.setEnabled(true);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new Hashtable<>();

                            params.put("id_cadastro", PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim());

                            params.put("id_destino", id);

                            params.put("tipo", tipo_perfil);

                            params.put("tipo_like", like);

                            params.put("link_foto", PreferencesUtil.recuperarPreference(activity, "link").trim());

                            params.put("nick", PreferencesUtil.recuperarPreference(activity, "nick").trim());

                            params.put("fcm_destino", fcm_destino);

                            return params;

                        }
                    };

                    if (Chat_Activity.instance != null) {

                        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_dialog");

                    }
                } else {
                    if (pg_likes.getVisibility() != View.VISIBLE) {
                        pg_likes.setVisibility(View.VISIBLE);
                    }
                    btlike.setEnabled(false);
                    btdeslike.setEnabled(false);

                    postRequest = new StringRequest(Request.Method.POST, "http://chat-server.example/app/excluir_like_perfil_111.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String textoo) {
                                    try {
                                        jArray = new JSONArray(textoo);
                                        if (jArray.length() == 0) {
                                            return;
                                        } else {
                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject jobject2 = jArray.getJSONObject(i);
                                                PreferencesUtil.gravarPreference(activity, "teste_like", "on");
                                                try {
                                                    String likes = jobject2.getString("likes").trim();
                                                    likes = likes.replaceAll("\\D*", "");
                                                    Integer convertido = Diversas.strToInt(likes,0);
                                                    StringBuilder sb = new StringBuilder();
                                                    Formatter formatter = new Formatter(sb);
                                                    formatter.format("%,d", convertido);
                                                    btlike.setText(sb.toString());
                                                    btlike.setBackgroundResource(R.drawable.efeito_bt);
                                                    btlike.setPadding(40, 0, 0, 0);
                                                } catch (Exception ignored) {
                                                }
                                                try {
                                                    String deslikes = jobject2.getString("deslikes").trim();
                                                    deslikes = deslikes.replaceAll("\\D*", "");
                                                    Integer convertido = Diversas.strToInt(deslikes,0);
                                                    StringBuilder sb = new StringBuilder();
                                                    Formatter formatter = new Formatter(sb);
                                                    formatter.format("%,d", convertido);
                                                    btdeslike.setText(sb.toString());
                                                } catch (Exception ignored) {
                                                }
                                            }
                                            if (pg_likes.getVisibility() != View.GONE) {
                                                pg_likes.setVisibility(View.GONE);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        Log.e("log_erro_exclui_likes", "Error parsing data " + e.toString());
                                        Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                    }
                                    btlike.setEnabled(true);
                                    btdeslike.setEnabled(true);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (pg_likes.getVisibility() != View.GONE) {
                                pg_likes.setVisibility(View.GONE);
                            }
                            Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            btlike.setEnabled(true);
                            btdeslike.setEnabled(true);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new Hashtable<>();

                            params.put("id_cadastro", PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim());

                            params.put("id_destino", id);

                            params.put("tipo", tipo_perfil);

                            return params;

                        }
                    };

                    if (Chat_Activity.instance != null) {

                        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_dialog");

                    }


                }
            }
        });

        btdeslike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (PreferencesUtil.recuperarPreference(activity, "teste_deslike") == null || PreferencesUtil.recuperarPreference(activity, "teste_deslike").equals("on")) {
                    if (pg_likes.getVisibility() != View.VISIBLE) {
                        pg_likes.setVisibility(View.VISIBLE);
                    }
                    btlike.setEnabled(false);
                    btdeslike.setEnabled(false);

                    postRequest = new StringRequest(Request.Method.POST, "http://chat-server.example/app/dislike_perfil_111.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String textoo) {
                                    try {
                                        jArray = new JSONArray(textoo);
                                        if (jArray.length() == 0) {
                                            return;
                                        } else {
                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject jobject2 = jArray.getJSONObject(i);
                                                PreferencesUtil.gravarPreference(activity, "teste_like", "on");
                                                PreferencesUtil.gravarPreference(activity, "teste_deslike", "off");
                                                try {
                                                    String likes = jobject2.getString("likes").trim();
                                                    likes = likes.replaceAll("\\D*", "");
                                                    Integer convertido = Diversas.strToInt(likes,0);
                                                    StringBuilder sb = new StringBuilder();
                                                    Formatter formatter = new Formatter(sb);
                                                    formatter.format("%,d", convertido);
                                                    btlike.setText(sb.toString());
                                                } catch (Exception ignored) {
                                                }
                                                try {
                                                    String deslikes = jobject2.getString("deslikes").trim();
                                                    deslikes = deslikes.replaceAll("\\D*", "");
                                                    Integer convertido = Diversas.strToInt(deslikes,0);
                                                    StringBuilder sb = new StringBuilder();
                                                    Formatter formatter = new Formatter(sb);
                                                    formatter.format("%,d", convertido);
                                                    btdeslike.setText(sb.toString());
                                                    btdeslike.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorGrayLite));
                                                    btlike.setBackgroundResource(R.drawable.efeito_bt);
                                                    btlike.setPadding(40, 0, 0, 0);
                                                } catch (Exception ignored) {
                                                }
                                            }
                                            if (pg_likes.getVisibility() != View.GONE) {
                                                pg_likes.setVisibility(View.GONE);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        Log.e("log_erro_exclui_delikes", "Error parsing data " + e.toString());
                                        Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                    }
                                    btlike.setEnabled(true);
                                    btdeslike.setEnabled(true);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (pg_likes.getVisibility() != View.GONE) {
                                pg_likes.setVisibility(View.GONE);
                            }
                            Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            btlike.setEnabled(true);
                            btdeslike.setEnabled(true);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new Hashtable<>();

                            params.put("id_cadastro", PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim());

                            params.put("id_destino", id);

                            params.put("tipo", tipo_perfil);

                            params.put("tipo_like", deslike);

                            params.put("link_foto", PreferencesUtil.recuperarPreference(activity, "link").trim());

                            params.put("nick", PreferencesUtil.recuperarPreference(activity, "nick").trim());

                            params.put("fcm_destino", fcm_destino);

                            return params;

                        }
                    };

                    if (Chat_Activity.instance != null) {

                        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_dialog");

                    }
                } else {
                    if (pg_likes.getVisibility() != View.VISIBLE) {
                        pg_likes.setVisibility(View.VISIBLE);
                    }
                    btlike.setEnabled(false);
                    btdeslike.setEnabled(false);

                    postRequest = new StringRequest(Request.Method.POST, "http://chat-server.example/app/excluir_deslike_perfil_111.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String textoo) {
                                    try {
                                        jArray = new JSONArray(textoo);
                                        if (jArray.length() == 0) {
                                            return;
                                        } else {
                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject jobject2 = jArray.getJSONObject(i);
                                                PreferencesUtil.gravarPreference(activity, "teste_deslike", "on");
                                                try {
                                                    String likes = jobject2.getString("likes").trim();
                                                    likes = likes.replaceAll("\\D*", "");
                                                    Integer convertido = Diversas.strToInt(likes,0);
                                                    StringBuilder sb = new StringBuilder();
                                                    Formatter formatter = new Formatter(sb);
                                                    formatter.format("%,d", convertido);
                                                    btlike.setText(sb.toString());
                                                } catch (Exception ignored) {
                                                }
                                                try {
                                                    String deslikes = jobject2.getString("deslikes").trim();
                                                    deslikes = deslikes.replaceAll("\\D*", "");
                                                    Integer convertido = Diversas.strToInt(deslikes,0);
                                                    StringBuilder sb = new StringBuilder();
                                                    Formatter formatter = new Formatter(sb);
                                                    formatter.format("%,d", convertido);
                                                    btdeslike.setText(sb.toString());
                                                    btdeslike.setBackgroundResource(R.drawable.efeito_bt);
                                                    btdeslike.setPadding(40, 0, 0, 0);
                                                } catch (Exception ignored) {
                                                }
                                            }

                                            if (pg_likes.getVisibility() != View.GONE) {
                                                pg_likes.setVisibility(View.GONE);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        Log.e("log_erro_exclui_delikes", "Error parsing data " + e.toString());
                                        Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                    }
                                    btlike.setEnabled(true);
                                    btdeslike.setEnabled(true);
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (pg_likes.getVisibility() != View.GONE) {
                                pg_likes.setVisibility(View.GONE);
                            }
                            Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                            btlike.setEnabled(true);
                            btdeslike.setEnabled(true);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new Hashtable<>();

                            params.put("id_cadastro", PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim());

                            params.put("id_destino", id);

                            params.put("tipo", tipo_perfil);

                            return params;

                        }
                    };

                    if (Chat_Activity.instance != null) {

                        CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_dialog");

                    }
                }
            }
        });

        btGaleria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(activity, btGaleria);
                popup.getMenuInflater().inflate(R.menu.menu_info_galeria, popup.getMenu());

                if (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("7") || PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("7" + UF)) {
                    popup.getMenu().findItem(R.id.vids).setVisible(false);
                }

                if (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("18") || PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("18" + UF)) {
                    popup.getMenu().findItem(R.id.imgs).setVisible(false);
                }

                // To see the Icon in overflow menu
                try {
                    for (Field field : popup.getClass().getDeclaredFields()) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            Class.forName(menuPopupHelper.getClass().getName()).getMethod("setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                popup.show();

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.imgs:
                                try {
                                    ans_imagens.run();
                                }catch (Exception ignored){}
                                handler = new Handler();
                                myTimerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.post(new Runnable() {
                                            public void run() {
                                                infoDialog.dismiss();
                                            }
                                        });
                                    }
                                };
                                if (timer2==null) {
                                    timer2 = new Timer();
                                }
                                timer2.schedule(myTimerTask, 500);
                                return true;
                            case R.id.vids:
                                try {
                                    ans_videos.run();
                                }catch (Exception ignored){}
                                handler = new Handler();
                                myTimerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.post(new Runnable() {
                                            public void run() {
                                                infoDialog.dismiss();
                                            }
                                        });
                                    }
                                };
                                if (timer2==null) {
                                    timer2 = new Timer();
                                }
                                timer2.schedule(myTimerTask, 500);
                                return true;
                            default:
                                return true;
                        }
                    }
                });
            }
        });

        btChamadaVoz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int resultt;
                    if (PreferencesUtil.recuperarPreference(activity,CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio) != null) {
                        resultt = Integer.valueOf(PreferencesUtil.recuperarPreference(activity,CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio).trim()) +1;
                        PreferencesUtil.gravarPreference(activity,CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, String.valueOf(resultt));
                    } else {
                        PreferencesUtil.gravarPreference(activity,CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, "0");
                    }
                    Intent i = new Intent(activity, PlaceCallVozActivity.class);
                    i.putExtra("id_destino", "lig_"+id);
                    i.putExtra("link", foto);
                    i.putExtra("nick", nick);
                    i.putExtra("fcm", fcm_destino);
                    activity.startActivity(i);
                    infoDialog.dismiss();
                } catch (Exception ignored){}
            }
        });

        btChamadaVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int resultt;
                    if (PreferencesUtil.recuperarPreference(activity,CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio) != null) {
                        resultt = Integer.valueOf(PreferencesUtil.recuperarPreference(activity,CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio).trim()) +1;
                        PreferencesUtil.gravarPreference(activity,CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, String.valueOf(resultt));
                    } else {
                        PreferencesUtil.gravarPreference(activity,CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, "0");
                    }
                    Intent i = new Intent(activity, PlaceCallVideoActivity.class);
                    i.putExtra("id_destino", "lig_"+id);
                    i.putExtra("link", foto);
                    i.putExtra("nick", nick);
                    i.putExtra("fcm", fcm_destino);
                    activity.startActivity(i);
                    infoDialog.dismiss();
                } catch (Exception ignored){}
            }
        });

        btEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(activity, btEnviar);
                popup.getMenuInflater().inflate(R.menu.menu_info_enviar, popup.getMenu());
                if (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("7") || PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("7" + UF)) {
                    popup.getMenu().findItem(R.id.mens).setVisible(false);
                    popup.getMenu().findItem(R.id.vide).setVisible(false);
                } else  if (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("18") || PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("18" + UF)) {
                    popup.getMenu().findItem(R.id.mens).setVisible(false);
                    popup.getMenu().findItem(R.id.imge).setVisible(false);
                } else  if (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("10") || Chat_Activity.com_imagem.equals("nao") || PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("10" + UF)) {
                    popup.getMenu().findItem(R.id.imge).setVisible(false);
                    popup.getMenu().findItem(R.id.vide).setVisible(false);
                }

                // To see the Icon in overflow menu
                try {
                    for (Field field : popup.getClass().getDeclaredFields()) {
                        if ("mPopup".equals(field.getName())) {
                            field.setAccessible(true);
                            Object menuPopupHelper = field.get(popup);
                            Class.forName(menuPopupHelper.getClass().getName()).getMethod("setForceShowIcon", boolean.class).invoke(menuPopupHelper, true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                popup.show();

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.imge:
                                try {
                                    ans_arquivo.run();
                                }catch (Exception ignored){}
                                handler = new Handler();
                                myTimerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.post(new Runnable() {
                                            public void run() {
                                                infoDialog.dismiss();
                                            }
                                        });
                                    }
                                };
                                if (timer2==null) {
                                    timer2 = new Timer();
                                }
                                timer2.schedule(myTimerTask, 500);
                                return true;
                            case R.id.mens:
                                try {
                                    ans_mensagem.run();
                                }catch (Exception ignored){}
                                handler = new Handler();
                                myTimerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.post(new Runnable() {
                                            public void run() {
                                                infoDialog.dismiss();
                                            }
                                        });
                                    }
                                };
                                if (timer2==null) {
                                    timer2 = new Timer();
                                }
                                timer2.schedule(myTimerTask, 500);
                                return true;
                            case R.id.vide:
                                try {
                                    ans_video.run();
                                }catch (Exception ignored){}
                                handler = new Handler();
                                myTimerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.post(new Runnable() {
                                            public void run() {
                                                infoDialog.dismiss();
                                            }
                                        });
                                    }
                                };
                                if (timer2==null) {
                                    timer2 = new Timer();
                                }
                                timer2.schedule(myTimerTask, 500);
                                return true;
                            default:
                                return true;
                        }
                    }
                });
            }
        });

        if (pg_likes.getVisibility() != View.VISIBLE) {
            pg_likes.setVisibility(View.VISIBLE);
        }
        if (status_perfil.equals("exc")) {
            btlike.setEnabled(false);
            btdeslike.setEnabled(false);
        }
        if (pg_likes.getVisibility() != View.GONE) {
            pg_likes.setVisibility(View.GONE);
        }
    }
}
