/*
 * Builds and shows the app's custom Dialog windows: yes/no and one-button notices, a profile card
 * that loads contact, cutucar and vote state from the server and changes it, a room card, a report
 * form, nick, password and password-change forms, search boxes and two check-box confirmations.
 * Each method inflates its own layout, fills it from its arguments, usually slides the window
 * content in, and calls show. Most callbacks pass through static Runnable fields that listeners
 * read at click time, so a later call that writes the same field changes what an open dialog runs.
 * Server calls are Volley StringRequests queued through CustomApplication, and vote flags persist
 * through PreferencesUtil.
 */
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
import android.text.method.PasswordTransformationMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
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
import br.beldabex.Novas_Salas_Activity;
import br.beldabex.Online_Activity;
import br.beldabex.Perfil_Activity;
import br.beldabex.PlaceCallVideoActivity;
import br.beldabex.PlaceCallVozActivity;
import br.beldabex.Postagem_Activity;
import br.beldabex.R;
import br.beldabex.Top_Likes_Activity;
import br.beldabex.loginActivity;
import classes.diversas.adapter.Adapter_Salas_Novas_RecicleView;
import classes.diversas.adapter.CustomAdapter_Galeria_Imagens_RecicleView;
import classes.diversas.adapter.CustomAdapter_Galeria_Videos_RecicleView;
import classes.diversas.adapter.CustomAdapter_Lista_Imagens_RecicleView;
import classes.diversas.adapter.CustomAdapter_Lista_Videos_RecicleView;
import classes.diversas.adapter.CustomAdapter_Mensagens_RecicleView;
import com.amulyakhare.textdrawable.TextDrawable;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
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

/**
 * Builds dialogs that show a title, a message and either confirm/cancel buttons
 * or a single confirm button.
 */
public class AlertaDialog {
	/**
	 * Caller callbacks, shared by every instance because they are static. Alerta,
	 * Alerta_Bloqueado, dialogDenunciar, EsqueciNick, EsqueciSenha, TrocarSenha and the three
	 * search methods all store into ans_true, and their listeners read the field only when
	 * clicked. So the last of those calls decides what any still-open dialog's confirm button
	 * runs. AlertaInfo also writes several of these fields, but its own listeners use the captured
	 * parameters, which shadow the fields. AlertaInfoSala writes ans_denunciar and then reads the
	 * field.
	 */
	private static Runnable ans_true, ans_false,ans_mensagem,ans_arquivo,ans_nick,ans_bloquear,ans_desativar,ans_denunciar,ans_senha, ans_bloquear_todas,ans_bloqueados,ans_excluir,ans_imagens,ans_videos,ans_video;
    /**
     * Values of tipo_like. like is sent when a like is added and deslike when a deslike is added.
     * Both are compared with the server's tipo_like after its non-digits are stripped, so a
     * returned " 1 " matches like. Where AlertaInfo_Reservado declares locals with these names,
     * they exist only inside their try blocks, so the comparisons and parameters outside those
     * blocks read these static fields.
     */
    public static String like="1",deslike="0", cont_like="0";
    /**
     * Sent as the tipo parameter of every like, deslike, undo and like-check request in both
     * profile cards.
     */
    public static String tipo_perfil = "2";
    /**
     * Shared Timer and the task most recently scheduled on it. Menu actions in AlertaInfo schedule
     * a task 500 ms ahead that dismisses the profile card. The Timer is created on first use and
     * then reused, so every delayed dismissal in the class runs on that one background thread.
     */
    static Timer timer2;
    static TimerTask myTimerTask;
    /**
     * Replaced on every menu click. It is created inside the click handler, so it is bound to the
     * UI thread. The TimerTask runs on the Timer thread and must not touch the dialog there, so it
     * posts the dismiss back through this handler.
     */
    static Handler handler;
    private static ArrayAdapter<CharSequence> adapter1;
    /**
     * Image loaders taken from CustomApplication, reassigned on each call. imageLoader loads
     * profile and creator photos, and imageLoader2 loads the room image in AlertaInfoSala.
     */
    private static ImageLoader imageLoader;
    private static ImageLoader imageLoader2;
    /**
     * Holds whichever request was built last. Every send path assigns a new StringRequest here and
     * queues it straight away, so after the next send this field no longer refers to the earlier
     * request.
     */
    static StringRequest postRequest;
    static StringRequest postRequest2;

 	/**
 	 * Parsed response arrays. Each listener parses its response into jArray before reading it, so
 	 * the value is only meaningful inside the listener that just set it.
 	 */
 	private static JSONArray jArray2;
    private static JSONArray jArray;
    /**
     * Suffix used to build room-name variants. The room checks in AlertaInfo accept either the
     * bare number or the number followed by UF, for example "8" or "8" + UF. It starts as "0" and
     * is replaced by the uf preference whenever AlertaInfo finds one. Because it is static, it
     * keeps the last value stored.
     */
    static String UF = "0";
    /**
     * Report category picked in dialogDenunciar. It is cleared to an empty string on each call and
     * whenever the spinner's first entry is chosen, and the confirm button refuses to proceed
     * while it is blank.
     */
    private static String Denun;
    /**
     * Per-instance copies of the contact-check row's online, chamada_voz and chamada_video values.
     * The check response writes them, and the accept-contact handler reads them later to decide
     * whether to show the call cards. The accept icon is set only by that same response, so these
     * fields are filled before the accept handler can run. When there are several rows, the last
     * row's values remain.
     */
    String online = null;
    String chamada_voz = null;
    String chamada_video = null;

    /**
     * Two-button confirmation. b2 labels btConfirmar and b1 labels btCancelar, so the second label
     * goes on the button that runs ans_true. Each button runs its callback and then dismisses. The
     * callbacks are copied into the static fields first, and the listeners read those fields, not
     * the parameters, when clicked.
     */
    public void Alerta(final AppCompatActivity activity, final String titulo, final String messagem, final String b1, final String b2, Runnable ans_true, Runnable ans_false) {
		this.ans_true = (ans_true);
		this.ans_false = (ans_false);

		final Dialog dialog = new Dialog(activity);

		// Must come before setContentView. Android rejects a window-feature request once content
		// has been added and throws an AndroidRuntimeException.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // before

		dialog.setContentView(R.layout.dialog);
		
		// Not cancelable: the back key and touches outside do nothing, so the dialog closes only
		// through a button listener, which runs its callback before dismissing.
		dialog.setCancelable(false);
        // Replaces the theme's dialog window background with a ColorDrawable of
        // colorTransparente0, so the dialog's look comes from what the layout itself draws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity,R.color.colorTransparente0)));

 		TextView txtMessage = (TextView) dialog.findViewById(R.id.txtInforme);
	    TextView txtTitulo = dialog.findViewById(R.id.txtTitle);
 		Button btConfirmar = (Button) dialog.findViewById(R.id.btConfirmar);
        Button btCancelar = (Button) dialog.findViewById(R.id.btCancelar);
        // The decor view's first child holds the whole dialog content. Animating it with
        // slide_in_left makes the card slide in from the left when it is shown. Most dialogs in
        // this class repeat this step.
        ViewGroup content = (ViewGroup) dialog.getWindow().getDecorView();
        Animation transition = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
        content.getChildAt(0).startAnimation(transition);
         btConfirmar.setText(b2);
        btCancelar.setText(b1);
		 txtTitulo.setText(titulo);
		 txtMessage.setText(messagem);

		/********************************************************Eventos*************************************************************/

		//Evento do botão SIM
		btConfirmar.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
                         // Reads the static field at click time, not the parameter. If Alerta or
                         // any other method stores a new ans_true while this dialog is open, this
                         // button runs the new callback.
                         AlertaDialog.ans_true.run();
						dialog.dismiss();
					}
				});

		//Evento do botão NÃO
		btCancelar.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AlertaDialog.ans_false.run();
						dialog.dismiss();
					}
				});

		dialog.show();
	}



    /**
     * Single-button notice built on dialog_alerta_ok. It fills the title and message and runs
     * ans_true when the bt button is pressed, then dismisses. Like Alerta, it stores the callback
     * in the shared static ans_true, and the listener reads that field when clicked. It is not
     * cancelable, so the button is the only way out.
     */
    public void Alerta_Bloqueado(final AppCompatActivity activity, final String titulo, final String messagem, Runnable ans_true) {
        this.ans_true = (ans_true);


        final Dialog dialog = new Dialog(activity);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // before

        dialog.setContentView(R.layout.dialog_alerta_ok);

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity,R.color.colorTransparente0)));

        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtInforme);
        TextView txtTitulo = dialog.findViewById(R.id.txtTitle);
        // The button's label comes from the layout, since this method sets only the title and
        // message text.
        Button btOk = (Button) dialog.findViewById(R.id.bt);


        ViewGroup content = (ViewGroup) dialog.getWindow().getDecorView();
        Animation transition = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
        content.getChildAt(0).startAnimation(transition);
        txtTitulo.setText(titulo);
        txtMessage.setText(messagem);

        /********************************************************Eventos*************************************************************/

        //Evento do botão OK
        btOk.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertaDialog.ans_true.run();
                        dialog.dismiss();
                    }
                });


        dialog.show();
    }




    /**
     * Profile card for user id. It fills the photo or a letter avatar, nick, age, sexo and
     * interesse icons and status text, then hides actions according to room, ownership and admin
     * rules. It starts a contact and cutucar check, only for another user's non-exc profile, and a
     * like-count check. Button listeners then send further requests and update the same views from
     * the responses. The Runnable parameters are captured directly by those listeners, since they
     * shadow the static fields, so each card keeps its own callbacks.
     */
    public void AlertaInfo(final Context activity, final String foto, final String nick, final String idade, String sexo, String interesse, final String id, String textoStatus, final String status_perfil, final String fcm_destino, Runnable ans_mensagem, Runnable ans_arquivo, Runnable ans_video, Runnable ans_imagens, Runnable ans_videos, Runnable ans_denunciar, Runnable ans_bloquear, Runnable ans_bloquear_todas, final String idDono, final String origem) {

        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Copies of the callbacks in the shared static fields. This method's own listeners use the
        // captured parameters, not these copies. ans_true and ans_false are left untouched.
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

        // Cancelable: the back key or a touch outside closes the card without running any
        // callback.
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

        // Three separate bars: pg_likes covers vote requests, pg_contato takes the place of
        // btContato while its request runs, and pg covers the photo download.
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

        // The call buttons live inside card_voz and card_video. Only the contact logic changes the
        // visibility of those cards, so a call button is reachable only when its card has been
        // shown.
        Button btChamadaVoz = (Button) infoDialog.findViewById(R.id.bt_chamada_Voz);

        Button btChamadaVideo = (Button) infoDialog.findViewById(R.id.bt_chamada_Video);

        // The current user's id from the id_cadastro preference, trimmed. It is compared with id
        // as given, and with server ids after their non-digits are stripped.
        final String id_usu = PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim();

        ViewGroup container = (ViewGroup) infoDialog.getWindow().getDecorView();

        View view = container.getChildAt(0);

        view.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

        // The contact and cutucar buttons start hidden, with INVISIBLE keeping their space, and
        // appear only after the contact-check response decides their state. If the request is
        // never sent or fails, they stay hidden.
        btContato.setVisibility(View.INVISIBLE);

        btCutucar.setVisibility(View.INVISIBLE);

        pg_contato.setVisibility(View.GONE);

        // Contact state matters only for another user's profile that is not exc. For the user's
        // own card, or an exc profile, no check is sent and both buttons stay hidden.
        if (!id_usu.equals(id)) {//se o perfil for diferente do seu
            if (!status_perfil.equals("exc")) {//se o perfil nao estiver excluido
                // Asks for the contact rows between id_cadastro (the current user) and id_destino
                // (this profile). Each row carries id_cadastro, id_destino, data, id_solicitante,
                // id_solicitado, status, online, chamada_voz and chamada_video, which the listener
                // turns into button and card states.
                postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/retorno_verifica_contato_111.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String textoo) {
                                try {
                                    jArray = new JSONArray(textoo);
                                    // No row: btContato shows ic_add_contato and is enabled, so a
                                    // click sends a contact request. btCutucar stays hidden in
                                    // this case.
                                    if (jArray.length() == 0) {//se nao existir contato com esse usuario
                                        if (!status_perfil.equals("exc")) {//se o perfil nao estiver excluido
                                            btContato.setEnabled(true);
                                            btContato.setVisibility(View.VISIBLE);
                                            btContato.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_add_contato));
                                        }
                                    } else {
                                        // Every row updates the same buttons, so with several rows
                                        // the last one processed decides their final state.
                                        for (int i = 0; i < jArray.length(); i++) {
                                            JSONObject jobject2 = jArray.getJSONObject(i);
                                            String id_cad = jobject2.getString("id_cadastro");
                                            // This local fcm_destino holds the row's id_destino
                                            // and shadows the method parameter of the same name
                                            // only inside this loop. The cutucar and contact
                                            // requests still send the parameter.
                                            String fcm_destino = jobject2.getString("id_destino");
                                            String data_cutucada = jobject2.getString("data");
                                            String id_solicitante = jobject2.getString("id_solicitante");
                                            String id_solicitado = jobject2.getString("id_solicitado");
                                            String ativo = jobject2.getString("status").trim();
                                            online = jobject2.getString("online").trim();
                                            chamada_voz = jobject2.getString("chamada_voz").trim();
                                            chamada_video = jobject2.getString("chamada_video").trim();
                                            try {
                                                // getString never returns null here; a JSON null
                                                // comes back as the text "null". Both null tests are
                                                // therefore always true, and the whole condition
                                                // reduces to id_destino not being "null". For
                                                // example, id_destino "34" takes the if branch, and
                                                // id_destino "null" takes the else branch whatever
                                                // id_cadastro holds.
                                                if (id_cad != null && (!id_cad.equals("null") || fcm_destino != null) && !fcm_destino.equals("null")) {
                                                    // Digits-only comparison: every non-digit is
                                                    // stripped from the row's id_cadastro, so " 12" and
                                                    // "u12" both become "12" and match a current user
                                                    // 12. A match means the current user is the row's
                                                    // id_cadastro side, and the row's data time then
                                                    // decides whether btCutucar can be used.
                                                    if (id_cad.trim().replaceAll("\\D*", "").equals(id_usu)) {
                                                        java.util.Date d = new Date(System.currentTimeMillis());
                                                        // Parses data in the device's default time zone,
                                                        // since the format has no zone set. A parse failure
                                                        // throws ParseException, which the surrounding catch
                                                        // swallows, skipping the rest of this row, contact
                                                        // status included.
                                                        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                        long data_retorno = s.parse(data_cutucada.trim()).getTime();
                                                        long data_agora = d.getTime();
                                                        long diferenca = data_agora - data_retorno;
                                                        // The cool-down is 2 * 60 * 1000 = 120000 ms.
                                                        // Example: data 10:00:00 and now 10:01:30 give
                                                        // 90000, so the button turns grey and disabled.
                                                        // Nothing re-checks while the card is open; opening
                                                        // it again at 10:02:00 gives 120000 and a black,
                                                        // enabled button.
                                                        if (diferenca >= 2 * 60 * 1000) {
                                                            btCutucar.setColorFilter(ContextCompat.getColor(activity, R.color.colorBlack));
                                                            btCutucar.setVisibility(View.VISIBLE);
                                                            btCutucar.setEnabled(true);
                                                            // The tag carries the state that the click listener
                                                            // reads. Color.BLACK allows a new cutucar,
                                                            // Color.GRAY marks the button disabled, and
                                                            // Color.RED means a reply is sent with
                                                            // tipo_cutucar_de_volta.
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
                                                // status "ok" gives the accepted-contact state: the
                                                // call cards may appear, and btContato becomes a
                                                // disabled, grey ic_contato_adicionado. Any other
                                                // status falls to the pending and default cases
                                                // below.
                                                if (ativo.equals("ok")) {
                                                    //ativaçao das chamadas de voz e video
                                                    if (status_perfil.equals("on") && online.equals("on")) {
                                                        // The setting counts as on only when the
                                                        // ativa_chamada_voz preference holds the string
                                                        // Configuracoes_Activity.ativa_chamada_voz itself,
                                                        // that is, its own key name. A null preference
                                                        // leaves card_voz untouched. When the setting is on,
                                                        // a row chamada_voz of exactly "1" shows the card
                                                        // and any other value hides it.
                                                        if (PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_voz) != null) {
                                                            if (PreferencesUtil.recuperarPreference(activity, Configuracoes_Activity.ativa_chamada_voz).equals(Configuracoes_Activity.ativa_chamada_voz)) {
                                                                if (chamada_voz != null && !chamada_voz.equals("null") && chamada_voz.equals("1")) {
                                                                    card_voz.setVisibility(View.VISIBLE);
                                                                } else {
                                                                    card_voz.setVisibility(View.GONE);
                                                                }
                                                            }
                                                        }

                                                        // Same rule for video: the ativa_chamada_video
                                                        // preference must hold its own key name, and the
                                                        // row's chamada_video must be exactly "1" for
                                                        // card_video to show.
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
                                                    // status "env" with the current user as
                                                    // id_solicitante and this profile as id_solicitado:
                                                    // the request was sent from this side, so btContato
                                                    // shows a disabled ic_solicitacao_enviada. Both ids
                                                    // are stripped to digits before they are compared.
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
                                    // A body that is not a JSON array ends up here. Both buttons
                                    // stay hidden, the error is logged and a generic server-error
                                    // toast is shown.
                                    Log.e("log_erro_veri_cont", "Error parsing data " + e.toString());
                                    Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    // Network failures are ignored without any message, leaving btContato and
                    // btCutucar hidden.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Hashtable throws NullPointerException for a null value, so id and the
                        // id_cadastro preference must both exist. Volley calls getParams when it
                        // builds the body after queuing, so the preference is read at send time.
                        Map<String, String> params = new Hashtable<>();

                        params.put("id_cadastro", PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim());
                        params.put("id_destino", id);
                        return params;
                    }
                };

                // The request is queued only while Chat_Activity has a live instance. Without one,
                // nothing is sent and the contact and cutucar buttons never appear. Every request
                // in this method uses the same check.
                if (Chat_Activity.instance != null) {

                    CustomApplication.getInstance().addToRequestQueue(postRequest, "Verifica_Contato");

                }
            }
        }

        // btCutucar click: the request type comes from the tag left by the contact check.
        // Color.BLACK sends a first cutucar and Color.RED a reply; a grey or disabled button does
        // nothing.
        btCutucar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    java.util.Date d = new Date(System.currentTimeMillis());
                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The current local time, in the same yyyy-MM-dd HH:mm:ss pattern used to
                    // parse the check response, is sent as data. That lets the next check apply
                    // its two-minute comparison to it.
                    final String data2 = s.format(d);
                    if (btCutucar.isEnabled() && btCutucar.getTag().equals(Color.BLACK)) {
                        // Puts pg_cutucar in place of the button while the request runs. Every
                        // response and error path swaps them back.
                        if (pg_cutucar.getVisibility() != View.VISIBLE) {
                            pg_cutucar.setVisibility(View.VISIBLE);
                            btCutucar.setVisibility(View.INVISIBLE);
                        }
                        postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/cutucar_111.php",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String textoo) {
                                        // The button is restored before the body is read, so it
                                        // reappears even when the reply is not valid JSON.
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
                                        // Success needs a JSON object whose resposta, trimmed, is
                                        // "ok". Anything else, including a parse failure that
                                        // leaves retorno null, shows the server-error toast and
                                        // leaves the button active, so the user can retry.
                                        if (retorno != null && retorno.trim().equals("ok")) {
                                            try {
                                                // After a sent cutucar the button becomes grey,
                                                // disabled and tagged Color.GRAY, the same state the
                                                // next check gives during the two-minute cool-down.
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
                                // Transport failure: the button is restored with its state
                                // unchanged, so another click retries the same type.
                                Toast.makeText(activity, activity.getString(R.string.erroSistema), Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new Hashtable<>();

                                // Sends both ids, the destination's fcm_destino parameter, the
                                // sender's own fcm, photo link and nick from preferences, the
                                // time, and the tipo_cutucar type. Each trimmed preference must
                                // exist or trim throws.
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

                        postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/cutucar_111.php",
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

        // btContato click: the current icon is the state. ic_add_contato sends a contact request
        // and ic_aceita_solicitacao accepts one. The added and sent icons are always set together
        // with a disabled button, so clicks on them match neither branch.
        btContato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    // Drawables loaded from the same resource share a ConstantState, so comparing
                    // ConstantStates tells which mipmap was last set on the button. Comparing the
                    // Drawable objects would not work, since getDrawable returns a new instance
                    // each time.
                    if (btContato.isEnabled() && btContato.getDrawable().getConstantState().equals(ContextCompat.getDrawable(activity, R.mipmap.ic_add_contato).getConstantState())) {
                        if (pg_contato.getVisibility() != View.VISIBLE) {
                            pg_contato.setVisibility(View.VISIBLE);
                            btContato.setVisibility(View.INVISIBLE);
                        }
                        postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/enviar_solicitacao_contato_111.php",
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
                                        // On "ok" the button becomes a disabled
                                        // ic_solicitacao_enviada, the same state the contact check
                                        // gives a pending request sent from this side.
                                        if (retorno != null && retorno.trim().equals("ok")) {
                                            try {
                                                btContato.setEnabled(false);
                                                btContato.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_solicitacao_enviada));
                                                SnackBar.SnackNull(activity, v, activity.getString(R.string.solicitacao_enviada));
                                            } catch (Exception ignored) {
                                            }
                                        } else {
                                            // Any reply other than resposta "ok" keeps the add
                                            // icon enabled, so the request can be sent again.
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
                        postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/aceitar_contato_111.php",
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

                                                // Final accepted state: a disabled, grey
                                                // ic_contato_adicionado, matching what a status "ok"
                                                // row produces on the next check.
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

        // Vote check, sent each time the card opens under the same Chat_Activity check. It returns
        // likes, deslikes and comentarios counts plus a tipo_like that is compared with like and
        // deslike, and it rewrites the teste_like and teste_deslike preferences used by the vote
        // buttons.
        postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/retorno_likes_verifica_111.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String textoo) {
                        try {
                            jArray = new JSONArray(textoo);
                            // Empty array: both vote buttons are enabled unless the profile is
                            // exc, and both flags are reset to "on", so the next click on either
                            // button adds a vote. The early return skips the pg_likes hide at the
                            // end of the listener.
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
                                        // Count formatting: non-digits are removed,
                                        // Diversas.strToInt converts the rest, and %,d adds the
                                        // default locale's grouping. Example: likes " 1234567"
                                        // becomes "1234567" and shows as "1,234,567" in an English
                                        // locale or "1.234.567" in a Portuguese one.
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
                                    // Vote state applies only to another user's profile. On the
                                    // user's own card the counts are shown, but the buttons and
                                    // flags are not changed here.
                                    if (!id.equals(PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim())) {
                                        String tipo_like = jobject2.getString("tipo_like").trim();
                                        tipo_like = tipo_like.replaceAll("\\D*", "");
                                        // tipo_like equals like ("1"): a like exists, so
                                        // teste_like becomes "off" and the next btlike click
                                        // undoes it. btlike turns grey and btdeslike gets
                                        // efeito_bt. Setting a background resource applies the
                                        // drawable's padding, so the 40 px left padding is set
                                        // again afterwards.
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
                                // Disables both buttons again for an exc profile after the loop,
                                // because the like and deslike branches above enable them without
                                // checking status_perfil.
                                if (status_perfil.equals("exc")) {
                                    btlike.setEnabled(false);
                                    btdeslike.setEnabled(false);
                                }
                            }
                        } catch (JSONException e) {
                            Log.e("log_erro_retor_likes", "Error parsing data " + e.toString());
                            Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        }
                        // pg_likes is hidden after both the success path and the JSON-error path.
                        // Only the empty-array return skips this.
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

        // The separator v2 is hidden when textoStatus is null or only whitespace.
        try {
            if (textoStatus == null || textoStatus.trim().length() == 0 || textoStatus.isEmpty()) {
                v2.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
        // Refreshes the shared UF from the uf preference when it exists. Otherwise UF keeps "0" or
        // whatever an earlier call stored.
        if (PreferencesUtil.recuperarPreference(activity, "uf") != null) {
            UF = PreferencesUtil.recuperarPreference(activity, "uf");
        }
        // A room named "8", or "8" followed by UF, hides the send action when Chat_Activity.Sexo
        // is "1". A room "9" or "9" + UF does the same for Sexo "2". Example: with UF "AB", a room
        // "8AB" and Sexo "1" show no send button.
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
        // The user's own card loses send, denunciar, bloquear and textSala.
        if (id.equals(PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim())) {
            btEnviar.setVisibility(View.GONE);
            card_enviar.setVisibility(View.GONE);
            btdenunciar.setVisibility(View.GONE);
            btbloquear.setVisibility(View.GONE);
            textSala.setVisibility(View.GONE);
        }
        // The gallery is hidden in room "10" or "10" + UF, and whenever Chat_Activity.com_imagem
        // is "nao".
        if (PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("10") || Chat_Activity.com_imagem.equals("nao") || PreferencesUtil.recuperarPreference(activity, "nome_sala").trim().equals("10" + UF)) {
            btGaleria.setVisibility(View.GONE);
            card_galeria.setVisibility(View.GONE);
        }
        // When the current user is the room's id_criador and teste_nome is not localidade, local
        // or ddd, bloquear and textSala are shown for other users and hidden on the user's own
        // card. The admin and idDono rules below can still hide them.
        if (!Chat_Activity.teste_nome.equals("localidade") && !Chat_Activity.teste_nome.equals("local") && !Chat_Activity.teste_nome.equals("ddd") && Chat_Activity.id_criador.equals(PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim())) {
            if (id.equals(PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim())) {
                btbloquear.setVisibility(View.GONE);
                textSala.setVisibility(View.GONE);
            } else {
                btbloquear.setVisibility(View.VISIBLE);
                textSala.setVisibility(View.VISIBLE);
            }
        }
        // Admin rules: cont_adm holds how many admin ids are stored under adm_0 to adm_(n-1).
        // eh_adm becomes true at the first index equal to the user's id and is never reset, so
        // every later index rewrites bloquear, denunciar and textSala, and the last index decides.
        // Example: cont_adm "2", the user stored as adm_0 and the target neither admin; index 0
        // and index 1 both show bloquear.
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
            // Second pass, applied to every viewer: the user's own card, or any card whose id
            // equals a stored admin, loses bloquear, denunciar and textSala, whatever the first
            // pass decided.
            for (int x = 0; x < cont; x++) {
                if (id.equals(PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim()) || id.equals(PreferencesUtil.recuperarPreference(activity, "adm_" + String.valueOf(x)))) {
                    btbloquear.setVisibility(View.GONE);
                    btdenunciar.setVisibility(View.GONE);
                    textSala.setVisibility(View.GONE);
                }
            }
        }
        // The profile whose id equals the trimmed idDono is never offered bloquear, whatever the
        // room and admin rules decided earlier.
        if (idDono != null && id.equals(idDono.trim())) {
            btbloquear.setVisibility(View.GONE);
            textSala.setVisibility(View.GONE);
        }

        // Opens Comentarios_Perfil_Activity for this profile, passing origem, nick, photo link,
        // id, the trimmed status_perfil and fcm_destino as extras, then closes the card.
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

        // A photo at the default profile-image address is not downloaded. The card shows a
        // coloured letter avatar instead, and the lupa is hidden below.
        if (!foto.equals("http://chat-server.example/app/imagens_perfil/perfil.jpg")) {

            // The context is cast to AppCompatActivity to reach its Application, so this path
            // needs an AppCompatActivity. Any other Context type throws ClassCastException here.
            imageLoader = ((CustomApplication)((AppCompatActivity) activity).getApplication()).getImageLoader();
            imageLoader.displayImage(foto, imgfoto, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Shows the perfil placeholder and pg while the photo loads. Failure and
                    // cancellation fall back to the placeholder, and every outcome hides pg.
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
            // Letter avatar: the circular photo is made invisible and imgNick shows the nick's
            // first character, uppercased, in white on a colour that Diversas.RetornaCor picks for
            // this id. Example: nick "  maria" trims to "maria" and shows "M". An empty nick makes
            // substring throw, and the catch swallows it.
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

        // No lupa for the default photo, since there is nothing larger to open.
        if (foto.equals("http://chat-server.example/app/imagens_perfil/perfil.jpg")) {
            btlupa.setVisibility(View.GONE);
        }

        // Opens Imagem_Grande_Activity with the photo URL and teste "perfil". For the default
        // photo it shows the perfil_sem_foto snackbar instead.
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

        // Tapping the photo itself behaves exactly like the lupa.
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

        // The literal text "null" from the server is treated like a missing status. Real text is
        // trimmed, and Linkify makes every link type it recognises clickable.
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

        // "1", "2" and "3" pick the masculino, feminino and interrogacao icons, and any other
        // value leaves the layout's image. sexo must not be null, because a switch on a String
        // calls hashCode.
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

        // Same mapping for interesse, except that "3" shows icone_ambos. interesse must not be
        // null either.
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

        // An exc profile loses send, denunciar and bloquear, shows txtExcluida and gets both vote
        // buttons disabled. This runs after the room and admin rules, so it overrides them.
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

        // Shown before the remaining listeners are attached. Taps are handled on the UI thread
        // only after this method returns, so every listener is in place by then.
        if (!infoDialog.isShowing()) {
            infoDialog.show();
        }

        // Runs the captured ans_denunciar parameter, then closes the card.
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
                // bloquear menu: menu_bloquear_salas is visible only when tipo_adm is exactly "1".
                // A missing tipo_adm hides it as well.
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
                    // Reaches PopupMenu's private mPopup helper by reflection and calls its
                    // setForceShowIcon(true). If no field has that name, the loop simply ends. Any
                    // reflection failure is printed and the menu still shows, without icons.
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

                // The item listener is attached right after show. A selection can only be
                // processed after this click handler returns, so none is missed.
                popup.show();

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Each bloquear item writes its day count, "1", "2" or "3", into
                            // CustomAdapter_Mensagens_RecicleView.dias_bloqueio before running the
                            // captured callback, which can read it there. An exception from the
                            // callback is swallowed, and the dismissal is still scheduled.
                            case R.id.bloquear_1:
                                try {
                                    CustomAdapter_Mensagens_RecicleView.dias_bloqueio = "1";
                                    ans_bloquear.run();
                                }catch (Exception ignored){}
                                // The dismissal is delayed 500 ms on the shared timer. The
                                // TimerTask runs on the Timer's thread, so it posts the dismiss
                                // through handler to the UI thread.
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
                                    // One Timer is created the first time it is needed and then
                                    // reused for every delayed dismissal, across all cards.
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
                            // The todas items use the same day codes but run the captured
                            // ans_bloquear_todas instead of ans_bloquear.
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

        // Seeds both vote flags to "on" only when they have never been written. They are single
        // global preferences, not stored per profile, so they reflect whichever profile last wrote
        // them, usually through the vote check's response.
        if (PreferencesUtil.recuperarPreference(activity, "teste_like") == null) {
            PreferencesUtil.gravarPreference(activity, "teste_like", "on");
        }
        if (PreferencesUtil.recuperarPreference(activity, "teste_deslike") == null) {
            PreferencesUtil.gravarPreference(activity, "teste_deslike", "on");
        }

        // btlike click: a teste_like that is null or "on" adds a like, and any other value undoes
        // it. Both buttons are disabled until the reply arrives, so a second click cannot start a
        // conflicting request meanwhile.
        btlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (PreferencesUtil.recuperarPreference(activity, "teste_like") == null || PreferencesUtil.recuperarPreference(activity, "teste_like").equals("on")) {
                    if (pg_likes.getVisibility() != View.VISIBLE) {
                        pg_likes.setVisibility(View.VISIBLE);
                    }
                    btlike.setEnabled(false);
                    btdeslike.setEnabled(false);

                    postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/like_perfil_111.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String textoo) {
                                    try {
                                        jArray = new JSONArray(textoo);
                                        // Empty reply: pg_likes is hidden and both buttons are
                                        // enabled again, leaving the flags unchanged.
                                        if (jArray.length() == 0) {
                                            if (pg_likes.getVisibility() != View.GONE) {
                                                pg_likes.setVisibility(View.GONE);
                                            }
                                            btlike.setEnabled(true);
                                            btdeslike.setEnabled(true);
                                            return;
                                        } else {
                                            for (int i = 0; i < jArray.length(); i++) {
                                                JSONObject jobject2 = jArray.getJSONObject(i);
                                                // A successful like sets teste_like to "off" and
                                                // teste_deslike to "on", so the next btlike click
                                                // undoes it and the next btdeslike click adds a
                                                // deslike. btlike turns grey, and btdeslike gets
                                                // efeito_bt back with its 40 px left padding.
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
                                    // Both buttons are enabled again after the success path and
                                    // after a JSON error.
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
                        // Adding a vote sends tipo_like like ("1") together with the sender's
                        // photo link and nick and the destination's fcm_destino. The undo request
                        // below sends only the two ids and tipo.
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

                    postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/excluir_like_perfil_111.php",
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
                                                // Undoing a like resets only teste_like to "on".
                                                // teste_deslike is left unchanged.
                                                PreferencesUtil.gravarPreference(activity, "teste_like", "on");
                                                try {
                                                    String likes = jobject2.getString("likes").trim();
                                                    likes = likes.replaceAll("\\D*", "");
                                                    Integer convertido = Diversas.strToInt(likes,0);
                                                    StringBuilder sb = new StringBuilder();
                                                    Formatter formatter = new Formatter(sb);
                                                    formatter.format("%,d", convertido);
                                                    btlike.setText(sb.toString());
                                                    // btlike leaves its grey state: efeito_bt replaces
                                                    // the colour background, and the 40 px left padding
                                                    // is set again.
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

        // btdeslike click mirrors btlike. A teste_deslike that is null or "on" adds a deslike with
        // tipo_like deslike ("0"), and any other value undoes it. Both buttons are disabled until
        // a reply arrives.
        btdeslike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (PreferencesUtil.recuperarPreference(activity, "teste_deslike") == null || PreferencesUtil.recuperarPreference(activity, "teste_deslike").equals("on")) {
                    if (pg_likes.getVisibility() != View.VISIBLE) {
                        pg_likes.setVisibility(View.VISIBLE);
                    }
                    btlike.setEnabled(false);
                    btdeslike.setEnabled(false);

                    postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/dislike_perfil_111.php",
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
                                                // After a deslike, teste_like is "on" and
                                                // teste_deslike "off": the next btdeslike click
                                                // undoes it and the next btlike click adds a like.
                                                // btdeslike turns grey and btlike gets efeito_bt
                                                // back.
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

                    postRequest = new StringRequest(Request.Method.POST, "https://chat-server.example/app/excluir_deslike_perfil_111.php",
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
                                                // Undoing a deslike resets only teste_deslike to
                                                // "on". teste_like is left as it was.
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
                                                    // btdeslike leaves its grey state with efeito_bt and
                                                    // gets its left padding back.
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

        // Gallery menu: room "7" or "7" + UF hides the vids item, and room "18" or "18" + UF hides
        // imgs, so each of those rooms offers only one kind of gallery.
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
                            // Runs the captured ans_imagens, swallowing its exceptions, then
                            // schedules the 500 ms dismissal. The vids item does the same with
                            // ans_videos.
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

        // Voice call: bumps the counter stored under
        // CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, opens PlaceCallVozActivity and
        // closes the card.
        btChamadaVoz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int resultt;
                    // Counter rule: a missing value is stored as "0", and an existing one becomes
                    // its trimmed number plus one, so "4" turns into "5". A non-numeric value
                    // throws, the catch swallows it, and then no call is started.
                    if (PreferencesUtil.recuperarPreference(activity,CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio) != null) {
                        resultt = Integer.valueOf(PreferencesUtil.recuperarPreference(activity,CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio).trim()) +1;
                        PreferencesUtil.gravarPreference(activity,CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, String.valueOf(resultt));
                    } else {
                        PreferencesUtil.gravarPreference(activity,CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, "0");
                    }
                    Intent i = new Intent(activity, PlaceCallVozActivity.class);
                    // The callee id gets the lig_ prefix, so id "123" is sent as "lig_123". The
                    // photo link, nick and fcm_destino go along as extras.
                    i.putExtra("id_destino", "lig_"+id);
                    i.putExtra("link", foto);
                    i.putExtra("nick", nick);
                    i.putExtra("fcm", fcm_destino);
                    activity.startActivity(i);
                    infoDialog.dismiss();
                } catch (Exception ignored){}
            }
        });

        // Video call: the same counter step and extras, opening PlaceCallVideoActivity.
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

        // Send menu: room "7" or "7" + UF keeps only imge, "18" or "18" + UF keeps only vide, and
        // "10", "10" + UF or com_imagem "nao" keeps only mens. The branches are exclusive, so a
        // "7" room is never also checked against com_imagem.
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
                            // Menu items map to the captured callbacks: imge runs ans_arquivo,
                            // mens runs ans_mensagem and vide runs ans_video. Each then schedules
                            // the 500 ms dismissal.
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

        // pg_likes is shown and hidden again in the same pass, so the card opens without it. Later
        // clicks show it again while their requests run. An exc profile gets both vote buttons
        // disabled once more here.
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

    /**
     * Variant of the profile card with the same layout and the same contact, cutucar and vote
     * logic. Send, gallery, denunciar and linearBotoens are always hidden, and a reservado_chat
     * button may open Dialog_Responder_Mensagem. Requests are queued without any Chat_Activity
     * check, the vote check is skipped when origem is "top", and some successes also update an
     * open Cutucadas_Activity or Contatos_Activity. context builds the dialog and starts
     * activities, while activity supplies most colours, strings and preferences.
     */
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

        // The current user's trimmed id. Below, it is compared with id_solicitante and
        // id_solicitado as raw strings, without stripping non-digits.
        String id_cadastro = PreferencesUtil.recuperarPreference(activity, "id_cadastro").trim();

        btContato.setVisibility(View.INVISIBLE);

        pg_contato.setVisibility(View.GONE);

        btCutucar.setVisibility(View.INVISIBLE);

        ViewGroup content_info = (ViewGroup) dialog.getWindow().getDecorView();

        Animation slideLeft2 = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);

        View view2 = content_info.getChildAt(0);

        view2.startAnimation(slideLeft2);

        // Only for another user's profile. The btCutucar and btContato listeners are also attached
        // inside this block, so on the user's own card those buttons get no listener.
        if(!id_cadastro.equals(id)){

            if(!status_perfil.equals("exc")){

                // Same contact check as AlertaInfo, except that it is queued unconditionally, not
                // only while Chat_Activity is live.
                postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/retorno_verifica_contato_111.php",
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

                                            // This local status shadows the method's status
                                            // parameter, which is the profile's status text.
                                            // Inside this loop, status is the contact row's
                                            // status.
                                            final String status = jsonObject.getString("status").trim();

                                            online = jsonObject.getString("online").trim();

                                            chamada_voz = jsonObject.getString("chamada_voz").trim();

                                            chamada_video = jsonObject.getString("chamada_video").trim();

                                            try
                                            {
                                                // As in AlertaInfo, getString never returns null, so
                                                // this test reduces to id_destino not being the text
                                                // "null".
                                                if(id_cadastro_json != null && (!id_cadastro_json.equals("null") || id_destino != null) && !id_destino.equals("null"))
                                                {

                                                    if(id_cadastro_json.trim().replaceAll("\\D*","").equals(id_cadastro))                                        {

                                                        Date date_cur = new Date(System.currentTimeMillis());

                                                        SimpleDateFormat format_data_cur = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                                        long data_envio = format_data_cur.parse(data.trim()).getTime();

                                                        long data_current = date_cur.getTime();

                                                        // The same 120000 ms cool-down applies when the
                                                        // current user sent the last cutucar.
                                                        if((data_current - data_envio) >= 2 * 60 * 1000){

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

                                                // status "ok" gives the accepted-contact state. Each
                                                // call-card rule here is written as a single
                                                // combined condition.
                                                if(status.equals("ok")){

                                                    if(status_perfil.equals("on") && online.equals("on")){

                                                        // Same rule as AlertaInfo: the preference must hold
                                                        // its own key name. Here it is read through context.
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

                                                    // Compares the raw strings, so the ids must match
                                                    // exactly, whitespace included. Both pending
                                                    // branches hide card_voz and card_video, while the
                                                    // default branch below hides only card_voz.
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

            // Same state machine as AlertaInfo's btCutucar. Color.BLACK sends tipo_cutucar,
            // Color.RED sends tipo_cutucar_de_volta, and anything else is ignored. fcm is the
            // destination token.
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

                            postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/cutucar_111.php",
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

                            // Queued with no Chat_Activity check, like every request in this
                            // variant.
                            CustomApplication.getInstance().addToRequestQueue(postRequest, "Volley_cutucar");

                        }else if(btCutucar.isEnabled() && btCutucar.getTag().equals(Color.RED)) {

                            if(!(pg_cutucar.getVisibility() == View.VISIBLE)){

                                pg_cutucar.setVisibility(View.VISIBLE);

                                btCutucar.setVisibility(View.INVISIBLE);

                            }

                            postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/cutucar_111.php",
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

                                                // After a successful reply, an open
                                                // Cutucadas_Activity whose carregando is "cutucadas"
                                                // is passed id and context through cutucar_de_Volta.
                                                // Failures there are ignored.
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

            // Same icon-driven contact state as in AlertaInfo: ic_add_contato sends a request and
            // ic_aceita_solicitacao accepts one.
            btContato.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try{

                        if(btContato.isEnabled() && btContato.getDrawable().getConstantState().equals(ContextCompat.getDrawable(activity, R.mipmap.ic_add_contato).getConstantState())){

                            if (!(pg_contato.getVisibility() == View.VISIBLE)) {

                                pg_contato.setVisibility(View.VISIBLE);

                                btContato.setVisibility(View.INVISIBLE);

                            }

                            postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/enviar_solicitacao_contato_111.php",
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

                            postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/aceitar_contato_111.php",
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

                                                    // Relies on online, chamada_voz and chamada_video
                                                    // from the check response, which is the only place
                                                    // that sets the accept icon.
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

                                                // After accepting, an open Contatos_Activity whose
                                                // radioRecebidas is checked is passed id through
                                                // aceita_Contatos.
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

        // linearBotoens is always hidden in this variant.
        linearLayout.setVisibility(View.GONE);

        // pg_likes_2 and the later pg_likes_final aliases all refer to the same ProgressBar as
        // pg_Likes.
        ProgressBar pg_likes_2 = pg_Likes;

        // origem "top" hides the whole likes row and sends no vote check, so teste_like and
        // teste_deslike keep the values from whichever card wrote them last.
        if(origem.equals("top")){

            linearLikes.setVisibility(View.GONE);

        }else{

            postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/retorno_likes_verifica_111.php",
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            try
                            {
                                jArray = new JSONArray(response);

                                // Empty reply: the vote buttons are enabled unless the profile is
                                // exc, and both flags are reset to "on". The return skips hiding
                                // pg_Likes.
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

                                            // A Formatter created with no target writes into its
                                            // own StringBuilder, so toString returns the grouped
                                            // number. For example, 2500 shows as "2,500" in an
                                            // English locale.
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

                                            // like and deslike here are the static fields, "1" and
                                            // "0". The local Strings with those names exist only
                                            // inside the try blocks above.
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

                                    // Disables voting again for an exc profile after the loop, as
                                    // AlertaInfo does.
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

                            // pg_likes_2 is the same ProgressBar as pg_Likes.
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

        // reservado_chat shows for a non-exc profile other than the user's own when reservado is
        // neither null nor "off" and no Online_Activity is open. Here id is compared with the
        // untrimmed id_cadastro preference.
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

        // A second route to the same button: any non-null reservado, "off" included, shows it when
        // Contatos_Activity is open with radioContatos checked. The Chat_Activity checks at the
        // end of the method can still override both routes.
        if(!status_perfil.equals("exc")){

            if(reservado != null){

                try{

                    if(Contatos_Activity.instance != null && Contatos_Activity.radioContatos.isChecked()){

                        reservado_chat.setVisibility(View.VISIBLE);

                    }

                }catch(Exception e){}

            }

        }

        // Opens Dialog_Responder_Mensagem with the profile's nick, photo link, id, status text,
        // status_perfil, sexo, fcm and reservado, then closes the card.
        reservado_chat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try{

                    Intent intent = new Intent(context, Dialog_Responder_Mensagem.class);

                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    intent.putExtra("nick", nick);

                    intent.putExtra("link", foto);

                    intent.putExtra("id_destino", id);

                    // status here is the method parameter, the profile's status text, because the
                    // contact loop's local of the same name is out of scope.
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

                    // When the card was opened from the comment screen,
                    // Comentarios_Perfil_Activity.activity is finished after the new one starts,
                    // so the previous comment screen closes behind it.
                    if(origem.equals("comentario")){

                        Comentarios_Perfil_Activity.activity.finish();

                    }

                }catch(Exception e){}

            }

        });

        // Voice call with the same counter step and lig_ prefix as AlertaInfo. The counter and the
        // start share one try, so a bad counter value also prevents the call.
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

        // v2 is hidden when the status text is null or blank.
        try{

            if(status == null || status.trim().length() ==  0 || status.isEmpty()){

                v2.setVisibility(View.GONE);

            }

        }catch(Exception e){}

        // This variant never offers gallery, send or denunciar, whatever the profile.
        bt_galeria.setVisibility(View.GONE);

        bt_enviar.setVisibility(View.GONE);

        cardEnviar.setVisibility(View.GONE);

        cardGaleria.setVisibility(View.GONE);

        denunciar.setVisibility(View.GONE);

        if(!foto.equals("http://app.example/api/imagens_perfil/perfil.jpg")){

            ImageView finalImgFoto = imgFoto;

            // context must be an AppCompatActivity for this cast to succeed. The placeholder
            // drawable still comes from activity.
            imageLoader = ((CustomApplication)((AppCompatActivity) context).getApplication()).getImageLoader();

            ProgressBar progressBar = progress;

            imageLoader.displayImage(foto, imgFoto, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                    // The perfil placeholder and the bar show while the photo downloads. Failure
                    // or cancellation keeps the placeholder, and every outcome hides the bar.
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

                // The avatar letter is the first character of the trimmed nick. An empty nick
                // throws, and the catch swallows it.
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

        // No lupa for the default photo.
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

        // An exc profile has voting disabled and shows txtExcluida. Every other profile has
        // denunciar hidden as well, so this variant never shows it.
        if(status_perfil.equals("exc")){

            btLike.setEnabled(false);

            btDeslike.setEnabled(false);

            statusExcluida.setVisibility(View.VISIBLE);

        }else{

            denunciar.setVisibility(View.GONE);

        }

        // Shown before the vote listeners are attached. Those listeners are in place before any
        // tap is handled.
        dialog.show();

        // Flags are seeded to "on" only when missing, as in AlertaInfo.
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

                // The test is written the other way round from AlertaInfo's, with the same
                // outcome: a stored value other than "on" undoes the like, while null or "on" adds
                // one.
                if(PreferencesUtil.recuperarPreference(context, "teste_like") != null && !PreferencesUtil.recuperarPreference(context, "teste_like").equals("on")){

                    if(pg_likes_final_2.getVisibility() != View.VISIBLE){

                        pg_likes_final_2.setVisibility(View.VISIBLE);

                    }

                    btLike_2.setEnabled(false);

                    btDeslike_2.setEnabled(false);

                    postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/excluir_like_perfil_111.php",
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

                                                // Undoing a like resets only teste_like to "on" and
                                                // gives btLike back its efeito_bt background and
                                                // padding.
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

                    postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/like_perfil_111.php",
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

                                                // A new like sets teste_like to "off" and
                                                // teste_deslike to "on". btLike turns grey and
                                                // btDeslike gets efeito_bt back.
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

        // The deslike listener is stored in a variable and attached below. It follows the same
        // rules as AlertaInfo's btdeslike.
        View.OnClickListener click_3 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(PreferencesUtil.recuperarPreference(context, "teste_deslike") != null && !PreferencesUtil.recuperarPreference(context, "teste_deslike").equals("on")){

                    if(pg_likes_final_2.getVisibility() != View.VISIBLE){

                        pg_likes_final_2.setVisibility(View.VISIBLE);

                    }

                    btLike_2.setEnabled(false);

                    btDeslike_2.setEnabled(false);

                    postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/excluir_deslike_perfil_111.php",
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

                                                // Undoing a deslike resets only teste_deslike to
                                                // "on".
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

                    postRequest = new StringRequest(Request.Method.POST, "https://app.example/api/dislike_perfil_111.php",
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

                                                // A new deslike sets teste_like to "on" and
                                                // teste_deslike to "off". btDeslike turns grey and
                                                // btLike gets efeito_bt back.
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

        // Shown and hidden again at once, so the card opens without the bar. An exc profile loses
        // voting once more here.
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

        // Final decision on reservado_chat. It is hidden when Chat_Activity and Online_Activity
        // are both open. When Chat_Activity and Comentarios_Perfil_Activity are both open, it
        // shows only for status_perfil "on". In any other combination the earlier decisions stand.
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

 /**
  * Room card. It shows the creator's photo or letter avatar, nick, age and sexo and interesse
  * icons, plus the room's image or letter tile, name, description and whether it accepts images.
  * The creator viewing their own room gets bt_bloqueados instead of the report button. Both
  * callbacks go into the static fields, and the listeners read those fields at click time.
  */
 public void AlertaInfoSala(final Context activity,String idAdm,String urlFotoAdm,String nickAdm,String idadeAdm,
                            String sexoAdm,String InteresseAdm,String urlImgSala,String nomeSala,String ACeitaImagem,
                            String descricao,Runnable ans_denunciar, Runnable ans_bloqueados){




        AlertaDialog.ans_denunciar = ans_denunciar;
        AlertaDialog.ans_bloqueados = ans_bloqueados;

        final Dialog dialog= new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info_sala);
        dialog.setCancelable(true);



        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity,R.color.colorTransparente0)));
        // set the custom dialog components - text, image and button
        TextView txtNick, txtIdade,txtNomeSala,txtAceitaImagem,txtDescricao;
         ImageButton bt;
         Button btBloc;

         ImageView imgSexo, imgInteresse,imgNick, img_Sala;
         CircleImageView imgCriador, imgSala;
        final ProgressBar pg,pg2;






        txtNick = (TextView) dialog.findViewById(R.id.nick);

        txtNomeSala = (EmojiconTextView) dialog.findViewById(R.id.txtNomeSala);
        txtDescricao = (EmojiconTextView) dialog.findViewById(R.id.txtDescricao);
        txtAceitaImagem = (TextView) dialog.findViewById(R.id.txtAceitaImagem);

        txtIdade = (TextView) dialog.findViewById(R.id.idade);

        bt = (ImageButton) dialog.findViewById(R.id.bt_denunciar);
        imgSexo = (ImageView) dialog.findViewById(R.id.imgsexo);
        imgInteresse = (ImageView) dialog.findViewById(R.id.imginteresse);
        imgNick = (ImageView) dialog.findViewById(R.id.imgNick);
        img_Sala = (ImageView) dialog.findViewById(R.id.img_Sala);

        imgCriador = (CircleImageView) dialog.findViewById(R.id.imgCriador);
        imgSala = (CircleImageView) dialog.findViewById(R.id.imgSala);
        pg = (ProgressBar) dialog.findViewById(R.id.pg);
        pg2 = (ProgressBar) dialog.findViewById(R.id.pg2);
        btBloc = (Button) dialog.findViewById(R.id.bt_bloqueados);



        Window window = dialog.getWindow();
        final ViewGroup mContainerView = (ViewGroup) window.getDecorView();
        mContainerView.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

        //CARREGA IMAGEM DO CRIADOR DA SALA


     if(!urlFotoAdm.equals("http://host.example/app/imagens_perfil/perfil.jpg")) {

         // Loads the creator photo unless it is the default profile image. The cast requires
         // activity to be an AppCompatActivity.
         imageLoader = ((CustomApplication)((AppCompatActivity)activity).getApplication()).getImageLoader();

    imageLoader.displayImage(urlFotoAdm,imgCriador, new ImageLoadingListener() {


        @Override
                public void onLoadingStarted(String imageUri, View view) {
                          // The perfil placeholder and pg show while the creator photo loads, and
                          // every outcome hides pg.
                          imgCriador.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                          pg.setVisibility(View.VISIBLE);

                         }

        @Override
                public void onLoadingFailed(String imageUri, View view,
                                      FailReason failReason) {
                                      imgCriador.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                                      pg.setVisibility(View.GONE);

                        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                 pg.setVisibility(View.GONE);

                        }

         @Override
         public void onLoadingCancelled(String imageUri, View view) {
             imgCriador.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
             pg.setVisibility(View.GONE);
         }
     });

            }else{

         // Default photo: a round avatar with the first letter of the creator's nick, coloured by
         // idAdm. An empty nick throws inside the try, so no avatar is drawn.
         try {
             pg.setVisibility(View.GONE);
             imgCriador.setVisibility(View.GONE);
             String firstLetter = nickAdm.trim().toString().substring(0, 1);

             TextDrawable ic1 = TextDrawable.builder()
                     .beginConfig()
                     .textColor(Color.WHITE)
                     .useFont(Typeface.DEFAULT)
                     .fontSize(80) /* size in px */
                     .bold()
                     .toUpperCase()
                     .endConfig()
                     .buildRound(firstLetter, Diversas.RetornaCor(activity, idAdm));

             imgNick.setImageDrawable(ic1);
             imgNick.setVisibility(View.VISIBLE);


         }catch (Exception e){}


            }


        //CARREGA IMAGEM DA SALA
            if(urlImgSala.equals("0")){

                // urlImgSala "0" means there is no room image. imgSala and pg2 are hidden, and
                // img_Sala shows a square letter tile (buildRect, 100 px text) from the room
                // name's first character, coloured by idAdm like the creator avatar.
                imgSala.setVisibility(View.GONE);
                   pg2.setVisibility(View.GONE);

                try {
                    String firstLetter = nomeSala.trim().toString().substring(0, 1);

                    TextDrawable ic2 = TextDrawable.builder()
                            .beginConfig()
                            .textColor(Color.WHITE)
                            .useFont(Typeface.DEFAULT)
                            .fontSize(100) /* size in px */
                            .bold()
                            .toUpperCase()
                            .endConfig()
                            .buildRect(firstLetter, Diversas.RetornaCor(activity,idAdm));

                    img_Sala.setImageDrawable(ic2);
                    img_Sala.setVisibility(View.VISIBLE);


                }catch (Exception e){}


            }else {


                // Otherwise the room image loads with the imagem placeholder, and failure or
                // cancellation keeps the placeholder.
                imageLoader2 =  ((CustomApplication)((AppCompatActivity)activity).getApplication()).getImageLoader();

                imageLoader2.displayImage(urlImgSala, imgSala, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        imgSala.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.imagem));
                        pg2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                         imgSala.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.imagem));
                        pg2.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        pg2.setVisibility(View.GONE);

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        imgSala.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.imagem));
                        pg2.setVisibility(View.GONE);
                    }
                });


            }



            // Nick and age are set as given, while the room name and description are trimmed.
            txtNick.setText(nickAdm);
            txtIdade.setText(idadeAdm);
            txtNomeSala.setText(nomeSala.trim());
            txtDescricao.setText(descricao.trim());


             // The room's creator sees bt_bloqueados and no report button. The id_cadastro
             // preference is trimmed here; idAdm is not.
             if(idAdm.equals(PreferencesUtil.recuperarPreference(activity,"id_cadastro").trim())){
                 btBloc.setVisibility(View.VISIBLE);
                 bt.setVisibility(View.GONE);
             }


        // "sim", after trimming, shows aceita_imagem, and any other value shows nao_aceita_imagem.
        if(ACeitaImagem.trim().equals("sim")){
            txtAceitaImagem.setText(activity.getText(R.string.aceita_imagem));
        }else{
            txtAceitaImagem.setText(activity.getText(R.string.nao_aceita_imagem));
        }



        // Same "1", "2" and "3" icon mapping as the profile card. Neither sexoAdm nor InteresseAdm
        // may be null.
        switch (sexoAdm) {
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



        switch (InteresseAdm) {
            case "1":
                imgInteresse.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_masculino));
                break;
            case "2":
                imgInteresse.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_feminino));
                break;
            case "3":
                imgInteresse.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.icone_ambos));
                break;
        }



        // if button is clicked, close the custom dialog
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static field at click time. AlertaInfo also writes ans_denunciar, so
                // opening a profile card while this one is open changes what this button runs.
                AlertaDialog.ans_denunciar.run();
                dialog.dismiss();

            }
        });

        btBloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bt_bloqueados runs the static ans_bloqueados and then closes the dialog.
                AlertaDialog.ans_bloqueados.run();
                dialog.dismiss();

            }
        });

        dialog.show();
    }



    /**
     * Report form about nickUsuario. It shows the photo or a letter avatar, puts tipo in the title
     * and lists R.array.array_denuncias in a spinner. A non-blank denuncia means a report already
     * exists: it is displayed, the spinner and confirm are hidden, and btExcluir runs ans_excluir.
     * Otherwise confirm runs ans_true only after a real category is picked; that category is also
     * copied into several other classes' static Denuncia fields.
     */
    public void dialogDenunciar(final AppCompatActivity activity,String idadm, String tipo, String denuncia, String url, String nickUsuario,
                                Runnable ans_true, Runnable ans_excluir) {

                   AlertaDialog.ans_true = ans_true;
                   AlertaDialog.ans_excluir = ans_excluir;

        final Dialog dialog= new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_denunciar);
        // Not cancelable: the dialog closes only through confirm with a category, cancel, or
        // btExcluir.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity,R.color.colorTransparente0)));

        TextView nick= (TextView) dialog.findViewById(R.id.txtNick);
                 TextView title= (TextView) dialog.findViewById(R.id.txtTitle);
                 TextView txtDenuncia= (TextView) dialog.findViewById(R.id.txtInforme);

                 TextView txtminhadenuncia= (TextView) dialog.findViewById(R.id.txtDenuncia);


                 CircleImageView foto = (CircleImageView) dialog.findViewById(R.id.imgFoto);
                 ImageView fotoNick = (ImageView) dialog.findViewById(R.id.imgNick);

                 final ProgressBar pb = (ProgressBar) dialog.findViewById(R.id.pb);
                 final Button bt = (Button) dialog.findViewById(R.id.btConfirmar);
                 final Button btn_excluir = (Button) dialog.findViewById(R.id.btExcluir);
                 final Button bt2 = (Button) dialog.findViewById(R.id.btCancelar);
                 final Spinner spn = (Spinner) dialog.findViewById(R.id.spnDenuncia);

                 Window window = dialog.getWindow();
                 final ViewGroup mContainerView = (ViewGroup) window.getDecorView();
                 mContainerView.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

                 // Both the default profile image and "0" count as no photo.
                 if(!url.equals("http://host.example/app/imagens_perfil/perfil.jpg") && !url.equals("0")) {

                     imageLoader = ((CustomApplication)activity.getApplication()).getImageLoader();

                     imageLoader.displayImage(url,foto, new ImageLoadingListener() {


                         @Override
                         public void onLoadingStarted(String imageUri, View view) {
                             foto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                             pb.setVisibility(View.VISIBLE);

                         }

                         @Override
                         public void onLoadingFailed(String imageUri, View view,
                                                     FailReason failReason) {
                             foto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                             pb.setVisibility(View.GONE);

                         }

                         @Override
                         public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                             pb.setVisibility(View.GONE);

                         }

                         @Override
                         public void onLoadingCancelled(String imageUri, View view) {
                             foto.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.perfil));
                             pb.setVisibility(View.GONE);
                         }
                     });

                 }else{


                     try {
                         pb.setVisibility(View.GONE);
                         foto.setVisibility(View.INVISIBLE);
                         // The avatar is the nick's first letter at 50 px, coloured by idadm.
                         String firstLetter = nickUsuario.trim().toString().substring(0, 1);

                         TextDrawable ic1 = TextDrawable.builder()
                                 .beginConfig()
                                 .textColor(Color.WHITE)
                                 .useFont(Typeface.DEFAULT)
                                 .fontSize(50) /* size in px */
                                 .bold()
                                 .toUpperCase()
                                 .endConfig()
                                 .buildRound(firstLetter, Diversas.RetornaCor(activity,idadm));


                         fotoNick.setImageDrawable(ic1);
                         fotoNick.setVisibility(View.VISIBLE);


                     }catch (Exception e){}

                 }



                 // The title shows tipo, the report type label passed by the caller.
                 nick.setText(nickUsuario);

                 title.setText(tipo);

                 // Spinner labels, indexed in the same order as the spinner positions.
                 final String[] Categorias = activity.getResources().getStringArray(R.array.array_denuncias);

                 // Clears any selection left from a previous report, so confirm cannot reuse it.
                 Denun = "";

                 // createFromResource reads the same array as Categorias, so spinner position pos
                 // maps to Categorias[pos].
                 adapter1 = ArrayAdapter.createFromResource(activity,
                         R.array.array_denuncias, R.layout.spinner);
                 adapter1.setDropDownViewResource(R.layout.spinner);
                 spn.setAdapter(adapter1);
                 spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                     @Override
                     public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                         // Position 0 counts as no choice, and every Denuncia copy is blanked.
                         // Example: picking position 2 copies Categorias[2] into Denun and into
                         // the Denuncia fields of Chat_Activity and the six adapters.
                         if (pos == 0) {
                             Denun = "";
                             CustomAdapter_Mensagens_RecicleView.Denuncia = "";
                             Adapter_Salas_Novas_RecicleView.Denuncia = "";
                             Chat_Activity.Denuncia = "";
                             CustomAdapter_Galeria_Videos_RecicleView.Denuncia="";
                             CustomAdapter_Galeria_Imagens_RecicleView.Denuncia="";
                             CustomAdapter_Lista_Imagens_RecicleView.Denuncia="";
                             CustomAdapter_Lista_Videos_RecicleView.Denuncia="";

                         } else {
                             Denun = Categorias[pos];
                             CustomAdapter_Mensagens_RecicleView.Denuncia = Categorias[pos];
                             Adapter_Salas_Novas_RecicleView.Denuncia = Categorias[pos];
                             Chat_Activity.Denuncia = Categorias[pos];
                             CustomAdapter_Galeria_Videos_RecicleView.Denuncia = Categorias[pos];
                             CustomAdapter_Galeria_Imagens_RecicleView.Denuncia = Categorias[pos];
                             CustomAdapter_Lista_Imagens_RecicleView.Denuncia = Categorias[pos];
                             CustomAdapter_Lista_Videos_RecicleView.Denuncia = Categorias[pos];
                         }
                     }

                     @Override
                     public void onNothingSelected(AdapterView<?> parent) {
                     }

                 });

                 // An existing report: btExcluir and the previous text appear, the spinner and
                 // confirm are hidden, and the message changes to ja_denunciou.
                 if(denuncia.trim().length()>0){

                     btn_excluir.setVisibility(View.VISIBLE);

                     txtminhadenuncia.setText(denuncia);
                     txtminhadenuncia.setVisibility(View.VISIBLE);
                     spn.setVisibility(View.GONE);
                     txtDenuncia.setText(activity.getString(R.string.ja_denunciou));
                     bt.setVisibility(View.GONE);


                 }



                 bt.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         // Confirm needs a non-blank category. The callback runs before dismiss
                         // and can read the choice from the Denuncia fields.
                         if(Denun.trim().length()>0){
                             AlertaDialog.ans_true.run();
                             dialog.dismiss();


                         }else{
                             // Without a choice, the spinner's selected view becomes the error
                             // label: it gets an error icon, red text and erroPreenchaCampo, and
                             // the dialog stays open. The cast assumes the R.layout.spinner item
                             // is a TextView.
                             TextView errorText = (TextView) spn.getSelectedView();
                             errorText.setError("");
                             errorText.setTextColor(Color.RED);//just to highlight that this is an error
                             errorText.setText(activity.getString(R.string.erroPreenchaCampo));
                         }

                     }
                 });

                 bt2.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         // Cancel closes the dialog without running any callback.
                         dialog.dismiss();
                     }
                 });

                 btn_excluir.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         // Reads the static ans_excluir stored at the start of this call.
                         AlertaDialog.ans_excluir.run();
                         dialog.dismiss();
                     }
                 });



        dialog.show();
    }

    /**
     * Plain notice: a title, a message and a button labelled bot that only dismisses. It is not
     * cancelable, so the button must be pressed, and no callback is involved.
     */
    public void DialogAlerta(Context activity,String título,String mensagem,String bot){

        final Dialog dialog= new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alerta_ok);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity,R.color.colorTransparente0)));

        TextView txtInforme = (TextView) dialog.findViewById(R.id.txtInforme);
        TextView txtTitulo= (TextView) dialog.findViewById(R.id.txtTitle);
                 final Button bt = (Button) dialog.findViewById(R.id.bt);

                 Window window = dialog.getWindow();
                 final ViewGroup mContainerView = (ViewGroup) window.getDecorView();
                 mContainerView.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

                 bt.setText(bot);

                 txtTitulo.setText(título);
                 txtInforme.setText(mensagem);


                 bt.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         dialog.dismiss();
                     }
                 });


        dialog.show();
    }


    /**
     * The same notice on dialog_alerta_reservado, but cancelable and without the slide-in
     * animation.
     */
    public void DialogAlerta250(Context activity,String título,String mensagem,String bot){

        final Dialog dialog= new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alerta_reservado);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity,R.color.colorTransparente0)));

        TextView txtInforme = (TextView) dialog.findViewById(R.id.txtInforme);
        TextView txtTitulo= (TextView) dialog.findViewById(R.id.txtTitle);

                 final Button bt = (Button) dialog.findViewById(R.id.bt);



                 bt.setText(bot);

                 txtTitulo.setText(título);
                 txtInforme.setText(mensagem);


                 bt.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         dialog.dismiss();
                     }
                 });


        dialog.show();
    }

	/**
	 * Asks whether the nick or the password was forgotten. The checked radio button picks ans_nick
	 * or ans_senha, which runs before the dialog closes. With nothing checked, a selecione_opcao
	 * snackbar appears and the dialog stays open.
	 */
	public void DialogEsqueci(final Context activity, View vi, Runnable nick, Runnable senha){

		ans_nick = nick;
		ans_senha = senha;

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_esqueci);
		dialog.setCancelable(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorTransparente0)));

		final RadioGroup radioGroup = dialog.findViewById(R.id.myRadioGroup);
		final RadioButton radioNick = dialog.findViewById(R.id.radioNick);
		final RadioButton radioSenha = dialog.findViewById(R.id.radioSenha);
		Button bt = dialog.findViewById(R.id.bt);

		ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
		vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

		bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// getCheckedRadioButtonId returns -1 when nothing is checked. That matches neither
				// id, so it reaches the snackbar branch.
				int checkedId = radioGroup.getCheckedRadioButtonId();

				if (checkedId == radioNick.getId()) {

					ans_nick.run();
					dialog.dismiss();

				} else if (checkedId == radioSenha.getId()) {

					ans_senha.run();
					dialog.dismiss();

				} else {

					SnackBar.SnackNull(activity, v, activity.getString(R.string.selecione_opcao));

				}

			}

		});

		dialog.show();

	}

	/**
	 * E-mail prompt before running ans_true. Blank input gets erroPreenchaCampo. Text that
	 * Diversas.isEmailValid rejects gets erroPreenchaCampo_corretamente and focus. Valid input is
	 * trimmed into loginActivity.Email before ans_true runs, so the callback finds it there.
	 */
	public void EsqueciNick(final AppCompatActivity activity, Runnable true_nick){

		ans_true = true_nick;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_esqueci_nick_senha);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorTransparente0)));

		final EditText edt = (TextInputEditText) dialog.findViewById(R.id.edtEmail);
		final Button btConfirmar = dialog.findViewById(R.id.btConfirmar);
		final Button btCancelar = dialog.findViewById(R.id.btCancelar);

		ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
		vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

		btConfirmar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The blank test trims first, so input made only of spaces counts as empty.
				if(edt.getText().toString().trim().length() == 0) {

					edt.setError(activity.getText(R.string.erroPreenchaCampo));

				}else if(!Diversas.isEmailValid(edt.getText().toString())) {

					edt.setError(activity.getString(R.string.erroPreenchaCampo_corretamente));
					edt.requestFocus();

				}else{

					// Stored trimmed but in its original case, unlike EsqueciSenha, which also
					// lower-cases it. The validity check sees the untrimmed text.
					loginActivity.Email = edt.getText().toString().trim();

					ans_true.run();
					dialog.dismiss();
				}

			}

		});

		btCancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}

		});

		dialog.show();

	}

	/**
	 * Same flow as EsqueciNick on the same layout, with the title changed to esqueci_minha_senha.
	 */
	public void EsqueciSenha(final AppCompatActivity activity, Runnable true_nick){

		ans_true = true_nick;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_esqueci_nick_senha);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorTransparente0)));

		final EditText edt = (TextInputEditText) dialog.findViewById(R.id.edtEmail);
		TextView txt = dialog.findViewById(R.id.txtTitle);
		Button btConfirmar = dialog.findViewById(R.id.btConfirmar);
		Button btCancelar = dialog.findViewById(R.id.btCancelar);

		ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
		vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

		txt.setText(activity.getString(R.string.esqueci_minha_senha));

		btConfirmar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(edt.getText().toString().trim().length() == 0) {

					edt.setError(activity.getText(R.string.erroPreenchaCampo));

				}else if(!Diversas.isEmailValid(edt.getText().toString())) {

					edt.setError(activity.getString(R.string.erroPreenchaCampo_corretamente));
					edt.requestFocus();

				}else{

					// Trimmed and lower-cased before ans_true reads it from loginActivity.Email,
					// so " AbC " becomes "abc".
					loginActivity.Email = edt.getText().toString().trim().toLowerCase();

					ans_true.run();
					dialog.dismiss();
				}

			}

		});

		btCancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}

		});

		dialog.show();

	}

	/**
	 * Password-change form with three fields. All three must be non-empty, and the second must
	 * equal the third. On success the first two go into Perfil_Activity.Senha1 and Senha2 and
	 * ans_true runs. The third field is used only for the match check.
	 */
	public void TrocarSenha(final AppCompatActivity activity, Runnable true_false){

		ans_true = true_false;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_trocar_senha);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorTransparente0)));

		ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
		vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

		final EditText edtSenha1 = (TextInputEditText) dialog.findViewById(R.id.edtSenha1);
		final EditText edtSenha2 = (TextInputEditText) dialog.findViewById(R.id.edtSenha2);
		final EditText edtSenha3 = (TextInputEditText) dialog.findViewById(R.id.edtSenha3);
		Button btConfirmar = dialog.findViewById(R.id.btConfirmar);
		Button btCancelar = dialog.findViewById(R.id.btCancelar);
		CheckBox checkBox1 = dialog.findViewById(R.id.checkBox1);

		// Checking the box removes the transformation so all three passwords show as plain text;
		// unchecking masks them again.
		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if (!isChecked) {

					edtSenha1.setTransformationMethod(new PasswordTransformationMethod());
					edtSenha2.setTransformationMethod(new PasswordTransformationMethod());
					edtSenha3.setTransformationMethod(new PasswordTransformationMethod());

				}else{

					edtSenha1.setTransformationMethod(null);
					edtSenha2.setTransformationMethod(null);
					edtSenha3.setTransformationMethod(null);

				}
			}

		});

		btConfirmar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The checks run in field order and stop at the first problem, which gets the
				// error and focus. Emptiness is tested on the raw text, before the trim that is
				// applied when storing.
				if(edtSenha1.getText().toString().isEmpty()){

					edtSenha1.setError(activity.getString(R.string.erroPreenchaCampo));
					edtSenha1.requestFocus();

				}else if(edtSenha2.getText().toString().isEmpty()){

					edtSenha2.setError(activity.getString(R.string.erroPreenchaCampo));
					edtSenha2.requestFocus();

				}else if(edtSenha3.getText().toString().isEmpty()){

					edtSenha3.setError(activity.getString(R.string.erroPreenchaCampo));
					edtSenha3.requestFocus();

				}else if(!edtSenha2.getText().toString().equals(edtSenha3.getText().toString())){

					// The match compares the raw strings, so case and spaces count: "Abc" and
					// "abc" differ here even though both would be stored lower-cased.
					edtSenha3.setError(activity.getString(R.string.senha_nao_confere));
					edtSenha3.requestFocus();

				}else{

					// Both values are set before ans_true runs, so the callback sees them; lower case, as sign-up stores it.
					Perfil_Activity.Senha1 = edtSenha1.getText().toString().trim().toLowerCase();
					Perfil_Activity.Senha2 = edtSenha2.getText().toString().trim().toLowerCase();

					ans_true.run();
					dialog.dismiss();
				}

			}

		});

		btCancelar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}

		});

		dialog.show();

	}

	/**
	 * Room search box. Blank input gets an error. Otherwise Novas_Salas_Activity.executando
	 * becomes "pesquisa", carrega becomes true and texto_busca gets the trimmed text before
	 * ans_true runs, so the callback reads the search from those fields. The method returns true
	 * right after show, before any search happens.
	 */
	public boolean AlertaPesquisarTexto(final AppCompatActivity activity, final Runnable ans) {

		ans_true = ans;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_pesquisar_texto);
		dialog.setCancelable(false);

        final EditText edt = dialog.findViewById(R.id.edt);
        Button btPesquisar = dialog.findViewById(R.id.btPesquisar);
        Button btCancelar = dialog.findViewById(R.id.btCancelar);

        ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
        vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

        btPesquisar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(edt.getText().toString().trim().length() == 0) {

                    edt.setError(activity.getString(R.string.erroPreenchaCampo));

                }else{

                    Novas_Salas_Activity.executando = "pesquisa";
                    Novas_Salas_Activity.carrega = true;
                    Novas_Salas_Activity.texto_busca = edt.getText().toString().trim();

                    edt.setEnabled(false);
                    ans_true.run();
                    dialog.dismiss();
                }

            }

        });

        btCancelar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }

        });

        dialog.show();

        return true;

	}

    /**
     * The same search box, retitled for profiles: the trimmed text goes to
     * Top_Likes_Activity.texto_busca before ans_true runs.
     */
    public boolean AlertaPesquisarPerfilTop(final AppCompatActivity activity, final Runnable ans) {

        ans_true = ans;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pesquisar_texto);
        dialog.setCancelable(false);

        final EditText edt = dialog.findViewById(R.id.edt);
        Button btPesquisar = dialog.findViewById(R.id.btPesquisar);
        Button btCancelar = dialog.findViewById(R.id.btCancelar);

        ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
        vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtInforme = dialog.findViewById(R.id.txtInforme);

        txtTitle.setText(activity.getString(R.string.pesquisar_perfil));
        txtInforme.setText(activity.getString(R.string.informe_pesquisa_perfil));

        btPesquisar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(edt.getText().toString().trim().length() == 0) {

                    edt.setError(activity.getString(R.string.erroPreenchaCampo));

                }else{

                    Top_Likes_Activity.texto_busca = edt.getText().toString().trim();

                    edt.setEnabled(false);
                    ans_true.run();
                    dialog.dismiss();
                }

            }

        });

        btCancelar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }

        });

        dialog.show();

        return true;

    }

    /**
     * The same box for posts, storing the trimmed text in Postagem_Activity.texto_busca before
     * ans_true runs.
     */
    public boolean AlertaPesquisarPostagens(final AppCompatActivity activity, final Runnable ans) {

        ans_true = ans;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pesquisar_texto);
        dialog.setCancelable(false);

        final EditText edt = dialog.findViewById(R.id.edt);
        Button btPesquisar = dialog.findViewById(R.id.btPesquisar);
        Button btCancelar = dialog.findViewById(R.id.btCancelar);

        ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
        vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        TextView txtInforme = dialog.findViewById(R.id.txtInforme);

        txtTitle.setText(activity.getString(R.string.pesquisar_por_perfil));
        txtInforme.setText(activity.getString(R.string.informe_pesquisa_perfil));

        btPesquisar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(edt.getText().toString().trim().length() == 0) {

                    edt.setError(activity.getString(R.string.erroPreenchaCampo));

                }else{

                    Postagem_Activity.texto_busca = edt.getText().toString().trim();

                    edt.setEnabled(false);
                    ans_true.run();
                    dialog.dismiss();
                }

            }

        });

        btCancelar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }

        });

        dialog.show();

        return true;

    }

	/**
	 * Confirmation guarded by a check box labelled concordo_desativar. Confirm runs ans_desativar
	 * and closes only while the box is checked; otherwise a long selecione_check toast appears.
	 * The title and confirm text are red, and cancel just closes.
	 */
	public boolean AlertaDesativar (final AppCompatActivity activity,String titulo, String mensagem,
									String neutralButtonTitle, String positiveButtonTitle, Runnable run){

		ans_desativar = run;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_desativar);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorTransparente0)));

        TextView txt = dialog.findViewById(R.id.txtInforme);
        TextView txtTitle = dialog.findViewById(R.id.txtTitle);
        Button btConfirmar = dialog.findViewById(R.id.btConfirmar);
        Button btCancelar = dialog.findViewById(R.id.btCancelar);
        final CheckBox check = dialog.findViewById(R.id.check);

        ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
        vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

        txtTitle.setTextColor(Color.RED);
        check.setText(activity.getString(R.string.concordo_desativar));
        btConfirmar.setText(positiveButtonTitle);
        btCancelar.setText(neutralButtonTitle);
        btConfirmar.setTextColor(Color.RED);

        txtTitle.setText(titulo);
        txt.setText(mensagem);

        btConfirmar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(check.isChecked()){

                    ans_desativar.run();
                    dialog.dismiss();

                }else{

                    Toast.makeText(activity, activity.getString(R.string.selecione_check), Toast.LENGTH_LONG).show();
                }

            }

        });

        btCancelar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }

        });

        dialog.show();

		return true;

	}

	/**
	 * One-button notice on the dialog_desativar layout, with cancel hidden and confirm fixed to
	 * OK. The nao_exibir_novamente box is hidden while informe_numero is unset. Confirm always
	 * dismisses and writes informe_numero: "off" if the box is checked, otherwise the key name
	 * itself. Trace: on the first call the preference is unset, the box is hidden and OK stores
	 * "informe_numero"; on the next call the box shows, and checking it before OK stores "off".
	 */
	public boolean AlertaEnviarNumero (final AppCompatActivity activity, String titulo, String mensagem){

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_desativar);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.colorTransparente0)));

		TextView txt = dialog.findViewById(R.id.txtInforme);
		TextView txtTitle = dialog.findViewById(R.id.txtTitle);
		Button btConfirmar = dialog.findViewById(R.id.btConfirmar);
		Button btCancelar = dialog.findViewById(R.id.btCancelar);
		final CheckBox check = dialog.findViewById(R.id.check);

		ViewGroup vg = (ViewGroup) dialog.getWindow().getDecorView();
		vg.getChildAt(0).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left));

		txtTitle.setTextColor(Color.RED);
		check.setText(activity.getString(R.string.nao_exibir_novamente));
		btConfirmar.setText("OK");
		btConfirmar.setTextColor(Color.RED);

		txtTitle.setText(titulo);
		txt.setText(mensagem);
		btCancelar.setVisibility(View.GONE);

		if(PreferencesUtil.recuperarPreference(activity, "informe_numero") == null){

			check.setVisibility(View.GONE);

		}else {

			check.setVisibility(View.VISIBLE);

		}

		btConfirmar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(check.isChecked()){

					PreferencesUtil.gravarPreference(activity, "informe_numero", "off");
					dialog.dismiss();

				}else{

					PreferencesUtil.gravarPreference(activity, "informe_numero", "informe_numero");
					dialog.dismiss();

				}

			}

		});

		dialog.show();

		return true;

	}
}
