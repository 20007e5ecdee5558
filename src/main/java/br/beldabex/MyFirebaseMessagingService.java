/*
 * Turns Firebase Cloud Messaging data messages into live updates of open screens or into system
 * notifications. onMessageReceived parses the payload into JSON and passes it to
 * handleDataMessage, which acts only while the "teste" preference holds "logado" and then branches
 * on the payload's "tipo" text. Each branch checks static instance fields of screens such as
 * Chat_Activity, Chat_Reservado_Activity or Dialog_Responder_Mensagem to see which are open, and
 * hands work to them through their runOnUI hooks. When no screen matches, the branch checks a
 * per-kind preference switch and calls one of the private show helpers, each of which builds a
 * fresh NotificationUtils. Notification ids are a per-kind offset plus a numeric id from the
 * payload, and Gravar_Contador keeps per-conversation counts in preferences under keys of the form
 * "pos_" plus an id.
 */
package br.beldabex;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Diversas;
import classes.diversas.util.NotificationUtils;
import classes.diversas.util.PreferencesUtil;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform calls onNewToken and onMessageReceived on this service. Besides the notification
 * helper, its instance state is only fixed offsets, so one message's handling does not depend on
 * another's except through the preferences and the static screen fields that the branches read and
 * write.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Log tag made from the class's simple name; used by the parse and dispatch error logs so both
     * failure points show up under the same tag.
     */
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Reassigned to a new NotificationUtils right before every use, in the branches and in each
     * show helper, so no call relies on a value left by an earlier message.
     */
    private NotificationUtils mNotificationUtils;
    /**
     * Offset for conversa_reservado notifications: the payload id is added to it, so an id of "40"
     * yields notification id 47. Unlike the other offsets it is public and static.
     */
    public static int NOT_RESERVADO =7;
    /**
     * Offset for profile like and dislike notifications; both kinds add the sender's id_cadastro,
     * so a like and a dislike from sender 20 both get id 21.
     */
    private int NOT_LIKE_PERFIL =1;
    /**
     * Offset for post like and dislike notifications; sender 20 gives id 22 for either kind.
     */
    private int NOT_LIKE_POSTAGEM =2;
    /**
     * Offset for profile comments and replies; comentario_perfil and resposta_perfil from sender
     * 20 both produce id 23.
     */
    private int NOT_COMENTARIO_PERFIL =3;
    /**
     * Offset for post comments and replies; comentario_postagem and respondeu_postagem from sender
     * 20 both produce id 24.
     */
    private int NOT_COMENTARIO_POSTAGEM =4;
    /**
     * Offset added to the payload "id" for the chat_reservado family of room notifications; "id"
     * 300 gives 305.
     */
    private int NOT_CHAT_RESERVADO =5;
    /**
     * Offset added to the payload "id" for the chat_marcado family of room notifications; "id" 300
     * gives 306.
     */
    private int NOT_CHAT_MARCADO =6;
    /**
     * Offset for contact request and acceptance notifications; solicitacao and aceita from sender
     * 20 both produce id 28.
     */
    private int NOT_CONTATO =8;
    /**
     * Offset for poke notifications; cutucar and cutucar_de_volta from sender 20 both produce id
     * 29.
     */
    private int NOT_CUTUCADA =9;

    /**
     * Single id given to every own-room notification in the chat branch, so all of them pass the
     * same value 99 whatever the message or sender.
     */
    private static int NOTIFICACAO_MINHA_SALA = 99;

    /**
     * Reports whether this app's process is currently in the foreground or visible; the "chamada"
     * branch is the only caller in this class.
     */
    public static boolean foregrounded() {

        // An empty info object that the next call fills in for the calling process.
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        // ActivityManager.getMyMemoryState writes the importance of this process into the passed
        // object; no ActivityManager service lookup is needed.
        ActivityManager.getMyMemoryState(appProcessInfo);
        // True only for IMPORTANCE_FOREGROUND or IMPORTANCE_VISIBLE; any lower importance, such as
        // a process kept alive only by this service or a cached process, returns false.
        return (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
    }

    /**
     * Static strings declared at package level; inside handleDataMessage, local variables named
     * link and nick shadow them, so the dispatch code never reads or writes these fields.
     */
    static String link, nick;
    /**
     * Public constant matched against the trimmed "tipo" to select the poke branch.
     */
    public static String tipo_cutucar = "cutucar";
    /**
     * Public constant matched against the trimmed "tipo" to select the poke-back branch, which
     * differs from the poke branch only in its message string.
     */
    public static String tipo_cutucar_de_volta = "cutucar_de_volta";
    @Override
    public void onNewToken(String token) {
        // Logs only that a token arrived, leaving the token text out of the log.
        Log.e("FCM_TOKEN", "novo token recebido");
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // On API levels above 9 the thread's StrictMode policy is swapped for one that permits
        // everything, so disk or network work done while handling the message is not flagged or
        // penalized by StrictMode on this thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Logs the sender reported by the message before any payload handling.
        Log.e("FCM", "From: " + message.getFrom());
        if (message == null)
            return;
        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            // Everything from parsing to dispatch runs inside this try, so an exception thrown
            // outside handleDataMessage's own try, such as a missing "teste" preference, ends up
            // in the catch below.
            try {
                // Map.toString renders the payload as {key=value, ...}; Android's lenient org.json
                // tokenizer accepts "=" as a name separator, so a payload entry named data whose
                // value is JSON object text becomes a nested object that handleDataMessage can
                // read with getJSONObject.
                JSONObject json = new JSONObject(message.getData().toString());
                // All routing happens in handleDataMessage; this method adds nothing after it
                // returns.
                handleDataMessage(json);
            } catch (Exception e) {
                // Logs only the exception message; the stack trace and the failed payload are not
                // recorded.
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Routes one parsed payload by its "tipo" field. Every branch reads its fields from the nested
     * "data" object; a missing field throws JSONException and ends the branch at that point,
     * leaving in place whatever it already did, such as an incremented counter or a Runnable
     * already handed to a screen.
     */
    private void handleDataMessage(JSONObject json) {
        // The whole dispatch is skipped unless the "teste" preference equals "logado"; the logout
        // branch below writes "logout" there, so after a logout message every later message is
        // ignored until something sets it back. A missing preference makes equals throw, which
        // onMessageReceived's catch logs.
        if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "teste").equals("logado")) {
            // JSON errors and any other exceptions from the branches end in the two catches at the
            // end of this method, which log the message and stop processing that payload.
            try {
                // The payload must carry a "data" object; without it getJSONObject throws
                // JSONException and nothing else happens for this message.
                JSONObject data = json.getJSONObject("data");
                // "titulo" is read for every type but means different things by branch: the room
                // name matched against the nome_sala preference for chat types, the value compared
                // with Chat_Reservado_Activity.Id_Destino and used as the counter key for
                // conversa_reservado, and the liked item's kind for like and dislike.
                String title = data.getString("titulo");
                // The type is compared after trim() in every branch, so surrounding spaces in the
                // payload do not matter; a type that matches no branch is logged and then ignored.
                String tipo = data.getString("tipo");

                Log.e(TAG, "tipo: " + tipo);
                // "chamada" only updates a preference; no notification or screen update happens
                // for it.
                if (tipo.trim().equals("chamada")) {
                    // When the app is neither foreground nor visible, the user is marked offline;
                    // when it is, this type changes nothing.
                    if (foregrounded() == false) {
                        // Writes "off" under "teste_online"; nothing in this class reads that key
                        // back.
                        PreferencesUtil.gravarPreference(MyFirebaseMessagingService.this,"teste_online","off");
                    }
                }else if (tipo.trim().equals(tipo_cutucar)) {
                    // Poke branch. The switch reads as enabled when the preference under
                    // Configuracoes_Activity.not_cutucadas is missing or holds text equal to its
                    // own key name; any other stored value turns poke notifications off. The same
                    // null-or-equals-key test gates every notifying branch below with its own key.
                    if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_cutucadas) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_cutucadas).equals(Configuracoes_Activity.not_cutucadas)) {
                        // Tapping the notification is meant to open Cutucadas_Activity; the intent
                        // is passed to NotificationUtils, which builds the notification.
                        Intent intent = new Intent(MyFirebaseMessagingService.this, Cutucadas_Activity.class);
                        // nick_origem holds the localized cutucou text rather than a nickname; it
                        // becomes the first, heading-like argument of the notification.
                        String nick_origem = getString(R.string.cutucou);
                        String nome = data.getString("nick");
                        String msg = getString(R.string.cutucou_voce);
                        String link_perfil = data.getString("link_perfil");
                        // The same id_cadastro field is read twice: as a number for the
                        // notification id and as text to pass along. A non-numeric value throws
                        // NumberFormatException here, before any notification is built.
                        int id = Integer.valueOf(data.getString("id_cadastro"));
                        String id_cadastro = data.getString("id_cadastro");
                       // Passes the message's titulo as the helper's fotoGrande parameter. Sender
                       // 20 gives notification id 9 + 20 = 29.
                       showNotificationMessage_Cutucar(MyFirebaseMessagingService.this, nick_origem, nome, msg, intent, link_perfil, NOT_CUTUCADA + id, id_cadastro, title);
                    }
                }else if (tipo.trim().equals(tipo_cutucar_de_volta)) {
                    // Poke-back branch with the same switch as the poke branch, so turning poke
                    // notifications off silences both kinds.
                    if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_cutucadas) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_cutucadas).equals(Configuracoes_Activity.not_cutucadas)) {
                        Intent intent = new Intent(MyFirebaseMessagingService.this, Cutucadas_Activity.class);
                        String nick_origem = getString(R.string.cutucou);
                        String nome = data.getString("nick");
                        // Only this message string separates a poke-back notification from a poke;
                        // titles, intent target and id formula are identical, so a poke and a
                        // poke-back from one sender share the same id.
                        String msg = getString(R.string.cutucou_voce_de_volta);
                        String link_perfil = data.getString("link_perfil");
                        int id = Integer.valueOf(data.getString("id_cadastro"));
                        String id_cadastro = data.getString("id_cadastro");
                        showNotificationMessage_Cutucar(MyFirebaseMessagingService.this, nick_origem, nome, msg, intent, link_perfil, NOT_CUTUCADA + id, id_cadastro, title);
                    }
                }else if (tipo.trim().equals("comentario_postagem")) {
                    // Post-comment branch; the not_comentarios_postagem switch also controls the
                    // respondeu_postagem branch below.
                    if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_comentarios_postagem) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_comentarios_postagem).equals(Configuracoes_Activity.not_comentarios_postagem)) {
                        String tit = getString(R.string.comentario_postagem);
                        String msg = getString(R.string.comentou_postagem);
                        String nick = data.getString("nick");
                        // For comments the message's titulo is carried as nome and ends up in the
                        // helper's icone parameter.
                        String nome = title;
                        Intent intent = new Intent(MyFirebaseMessagingService.this, Comentarios_Postagem_Activity.class);
                        String link_perfil = data.getString("link_perfil");
                        // link_postagem is read here and handed on as the helper's link argument,
                        // while the profile link becomes fotoGrande.
                        String link = data.getString("link_postagem");
                        String id_postagem = data.getString("id_postagem");
                        // A comment from sender 20 gets 4 + 20 = 24, the same id a reply from that
                        // sender would get.
                        int id = Integer.valueOf(data.getString("id_cadastro"));
                        // id_postagem goes in as the helper's id2 so NotificationUtils can tell
                        // which post the comment belongs to.
                        showNotificationMessage_Comentario_Postagem(MyFirebaseMessagingService.this, tit, msg, nick, nome, intent, link_perfil, NOT_COMENTARIO_POSTAGEM + id, link, id_postagem);
                    }
                }else if (tipo.trim().equals("respondeu_postagem")) {
                    // Reply-to-post branch; it differs from the comment branch in its title and
                    // message strings and in the id_destino extra set on the intent.
                    if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_comentarios_postagem) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_comentarios_postagem).equals(Configuracoes_Activity.not_comentarios_postagem)) {
                        String tit = getString(R.string.resposta_comentario);
                        String msg = getString(R.string.respondeu_postagem);
                        String nick = data.getString("nick");
                        String nome = title;
                        Intent intent = new Intent(MyFirebaseMessagingService.this, Comentarios_Postagem_Activity.class);
                        String link_perfil = data.getString("link_perfil");
                        String link = data.getString("link_postagem");
                        String id_postagem = data.getString("id_postagem");
                        int id = Integer.valueOf(data.getString("id_cadastro"));
                        intent.putExtra("id_destino", data.getString("id_cadastro"));   // the one who replied
                        // Sender 20 again yields id 24, shared with comentario_postagem.
                        showNotificationMessage_Responder_Postagem(MyFirebaseMessagingService.this, tit, msg, nick, nome, intent, link_perfil, NOT_COMENTARIO_POSTAGEM + id, link, id_postagem);
                    }
                }else if (tipo.trim().equals("like_postagem")) {
                    // Post-like branch, gated by not_likes_postagem together with
                    // dislike_postagem.
                    if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_likes_postagem) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_likes_postagem).equals(Configuracoes_Activity.not_likes_postagem)) {
                        String nick = data.getString("nick");
                        // The notification title is the fixed English text "Like", not a string
                        // resource.
                        String tit = "Like";
                        String msg = getString(R.string.deu_like_postagem);
                        // img is the same localized text as msg, so the helper receives it both as
                        // icone and as value.
                        String img = msg;
                        Intent intent = new Intent(MyFirebaseMessagingService.this, Likes_Postagens_Activity.class);
                        String link_perfil = data.getString("link_perfil");
                        // link_perfil is passed as fotoGrande and link_postagem as fotoPequena in
                        // the helper call below.
                        String link = data.getString("link_postagem");
                        int id = Integer.valueOf(data.getString("id_cadastro"));
                        // Sender 20 gives 2 + 20 = 22, the same id a dislike from that sender
                        // would get.
                        showNotificationMessage_Like_Postagem(MyFirebaseMessagingService.this, tit, msg, nick, img, intent, link_perfil, link, NOT_LIKE_POSTAGEM + id);
                    }
                }else if (tipo.trim().equals("dislike_postagem")) {
                    // Post-dislike branch; same switch, intent target and id formula as
                    // like_postagem, with "DisLike" as the fixed title.
                    if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_likes_postagem) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_likes_postagem).equals(Configuracoes_Activity.not_likes_postagem)) {
                        String nick = data.getString("nick");
                        String tit = "DisLike";
                        String msg = getString(R.string.deu_dislike_postagem);
                        String img = msg;
                        Intent intent = new Intent(MyFirebaseMessagingService.this, Likes_Postagens_Activity.class);
                        String link_perfil = data.getString("link_perfil");
                        String link = data.getString("link_postagem");
                        int id = Integer.valueOf(data.getString("id_cadastro"));
                        // Same argument layout as the like call, only the helper and the message
                        // text differ.
                        showNotificationMessage_DisLike_Postagem(MyFirebaseMessagingService.this, tit, msg, nick, img, intent, link_perfil, link, NOT_LIKE_POSTAGEM + id);
                    }
                }else if (tipo.trim().equals("comentario_perfil")) {
                    // Profile-comment branch, gated by not_comentarios_perfil together with
                    // resposta_perfil.
                    if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_comentarios_perfil) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_comentarios_perfil).equals(Configuracoes_Activity.not_comentarios_perfil)) {
                        String tit = getString(R.string.comentario_perfil);
                        String nick = data.getString("nick");
                        String msg = getString(R.string.comentou_perfil);
                        // The message's titulo travels as nome and lands in the helper's icone
                        // parameter.
                        String nome = title;
                        Intent intent = new Intent(MyFirebaseMessagingService.this, Comentarios_Perfil_Activity.class);
                        String link_perfil = data.getString("link_perfil");
                        int id = Integer.valueOf(data.getString("id_cadastro"));
                        // The helper's parameters are ordered titulo, nick, value, icone, so they
                        // receive the comment title, the sender nick, the localized message and
                        // the titulo text. Sender 20 gives 3 + 20 = 23.
                        showNotificationMessage_Comentario_Perfil(MyFirebaseMessagingService.this, tit, nick, msg, nome, intent, link_perfil, NOT_COMENTARIO_PERFIL + id);
                    }
                }else if (tipo.trim().equals("resposta_perfil")) {
                    // Reply-to-profile branch; same switch and id formula as comentario_perfil,
                    // with reply strings and an id_destino extra on the intent.
                    if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_comentarios_perfil) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_comentarios_perfil).equals(Configuracoes_Activity.not_comentarios_perfil)) {
                        String tit = getString(R.string.resposta_comentario);
                        String nick = data.getString("nick");
                        String msg = getString(R.string.respondeu_perfil);
                        String nome = title;
                        Intent intent = new Intent(MyFirebaseMessagingService.this, Comentarios_Perfil_Activity.class);
                        String link_perfil = data.getString("link_perfil");
                        int id = Integer.valueOf(data.getString("id_cadastro"));
                        intent.putExtra("id_destino", data.getString("id_cadastro"));   // the one who replied
                        // Argument layout matches the profile-comment call; sender 20 again yields
                        // id 23.
                        showNotificationMessage_Respondeu_Perfil(MyFirebaseMessagingService.this, tit, nick, msg, nome, intent, link_perfil, NOT_COMENTARIO_PERFIL + id);
                    }
                }else if (tipo.trim().equals("like")) {
                    // Profile-like branch, gated by not_likes together with dislike.
                    if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_likes) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_likes).equals(Configuracoes_Activity.not_likes)) {
                        String tit = "Like";
                        String nome = data.getString("nick");
                        // The variable named nick holds the app name, while nome holds the
                        // sender's nick; see the helper call for where each lands.
                        String nick = getString(R.string.app_name);
                        // msg stays empty unless the like is on a profile; for any other titulo
                        // value the notification carries an empty message.
                        String msg = "";

                        // Here titulo names the kind of liked item and is compared with
                        // AlertaDialog.tipo_perfil.
                        if(title.equals(AlertaDialog.tipo_perfil)){
                            msg = getString(R.string.deu_like_perfil);
                        }

                        Intent intent = new Intent(MyFirebaseMessagingService.this, Likes_Activity.class);
                        String link_perfil = data.getString("link_perfil");
                        int id = Integer.valueOf(data.getString("id_cadastro"));
                        // Helper parameters (titulo, nick, icone, value) receive "Like", the
                        // sender nick, the app name and the message. Sender 20 gives 1 + 20 = 21.
                        showNotificationMessage_Like(MyFirebaseMessagingService.this, tit, nome, nick, msg, intent, link_perfil, NOT_LIKE_PERFIL + id);
                    }
                }else if (tipo.trim().equals("dislike")) {
                    // Profile-dislike branch; it mirrors the like branch with the fixed title
                    // "DisLike" passed inline.
                    if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_likes) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_likes).equals(Configuracoes_Activity.not_likes)) {
                        String nome = data.getString("nick");
                        String nick = getString(R.string.app_name);
                        String msg = "";

                        if(title.equals(AlertaDialog.tipo_perfil)){
                            msg = getString(R.string.deu_dislike_perfil);
                        }

                        Intent intent = new Intent(MyFirebaseMessagingService.this, Likes_Activity.class);
                        String link_perfil = data.getString("link_perfil");
                        int id = Integer.valueOf(data.getString("id_cadastro"));
                        // Sender 20 gives id 21 again, the same as a like from that sender.
                        showNotificationMessage_DisLike(MyFirebaseMessagingService.this, "DisLike", nome, nick, msg, intent, link_perfil, NOT_LIKE_PERFIL + id);
                    }
                }else if (tipo.trim().equals("solicitacao")) {
                    // Incoming contact-request branch, gated by not_solicitacao_recebida.
                    if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_solicitacao_recebida) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_solicitacao_recebida).equals(Configuracoes_Activity.not_solicitacao_recebida)) {
                        String tit = getString(R.string.solicitacao_contato);
                        String nome = data.getString("nick");

                        // msg repeats the title string, while the descriptive enviou_solicitacao
                        // text goes into the variable named nick.
                        String msg = getString(R.string.solicitacao_contato);
                        String nick = getString(R.string.enviou_solicitacao);
                        Intent intent = new Intent(MyFirebaseMessagingService.this, Contatos_Activity.class);
                        String link_perfil = data.getString("link_perfil");
                        int id = Integer.valueOf(data.getString("id_cadastro"));
                        // Helper parameters (titulo, nick, mensagem, icone) receive the title, the
                        // sender nick, the title text again and the enviou_solicitacao text.
                        // Sender 20 gives 8 + 20 = 28.
                        showNotificationMessage_Solicitacao_Contato(MyFirebaseMessagingService.this, tit, nome, msg, nick, intent, link_perfil, NOT_CONTATO + id);
                    }
                }else if (tipo.trim().equals("aceita")) {
                    // Contact-accepted branch, gated by not_solicitacao_aceita; same layout as the
                    // request branch with acceptance strings.
                    if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_solicitacao_aceita) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_solicitacao_aceita).equals(Configuracoes_Activity.not_solicitacao_aceita)) {
                        String tit = getString(R.string.contato_aceito);
                        String nome = data.getString("nick");
                        String msg = getString(R.string.contato_aceito);
                        String nick = getString(R.string.aceitou_solicitacao);
                        Intent intent = new Intent(MyFirebaseMessagingService.this, Contatos_Activity.class);
                        String link_perfil = data.getString("link_perfil");
                        int id = Integer.valueOf(data.getString("id_cadastro"));
                        // Sender 20 gives 28, the same id as a contact request from that sender.
                        showNotificationMessage_Solicitacao_Aceita(MyFirebaseMessagingService.this, tit, nome, msg, nick, intent, link_perfil, NOT_CONTATO + id);
                    }
                }else if (tipo.trim().equals("chat")) {
                    // Public room message. The room counts as open when Chat_Activity.instance is
                    // set and the nome_sala preference equals titulo; a missing nome_sala makes
                    // equals throw, which the catch at the end of this method logs, and the rest
                    // of this branch is skipped.
                    if (Chat_Activity.instance != null && (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "nome_sala").equals(title))) {
                        Log.e("chat", "Activity aberta");

                        // The append is handed to Chat_Activity.runOnUI; data and title are
                        // captured by the Runnable and read when it runs.
                        Chat_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // An empty id_cadastro means no message to append: the payload
                                    // "id" is trimmed and stored in Chat_Activity.id_teste
                                    // instead.
                                    if (data.getString("id_cadastro").equals("")) {
                                        Chat_Activity.id_teste = data.getString("id").trim();
                                        Log.e("Reservado", "ID: " + Chat_Activity.id_teste);
                                    } else {
                                        // A fresh Carregar is built for each message and given the
                                        // eighteen payload fields in a fixed order, with "id"
                                        // first and id_cadastro fifth.
                                        Chat_Activity.Carregar carregar = new Chat_Activity.Carregar();
                                        Log.e("MyFirebase", "Chegou");
                                        carregar.Carregar_BuscarMensagens(data.getString("id"), data.getString("nick"), data.getString("mensagem"), data.getString("data"), data.getString("id_cadastro"), data.getString("link"), data.getString("sexo"), data.getString("interesse"), data.getString("tipo_men"), data.getString("destino"), data.getString("arquivo"), data.getString("data_nas"), data.getString("reservado"), data.getString("fala_para"), data.getString("status_men"), data.getString("status_perfil"), data.getString("reser"), data.getString("fcm"));
                                    }

                                } catch (Exception e) {
                                    // Exceptions inside the Runnable, such as a missing field, are
                                    // printed there and never reach handleDataMessage's catches.
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else{
                        // The room is not on screen, or another room is.
                        Log.e("chat", "Activity fechada");

                        // Diversas.SairBatePapo is handed to Diversas.runOnUI with the trimmed
                        // room name and the flag "nao".
                        Diversas.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // title.trim() is used here, while the open-room test above
                                    // compared titulo without trimming.
                                    Diversas.SairBatePapo(MyFirebaseMessagingService.this, title.trim(), "nao");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    // Runs after the open/closed choice above whenever no Chat_Activity exists. A
                    // room counts as the user's own when titulo equals "Nova_" plus the user's
                    // stored id_cadastro; for id_cadastro "57" that is "Nova_57".
                    if (Chat_Activity.instance == null) {
                        if (title.equals("Nova_" + PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "id_cadastro"))) {
                            // Own-room notifications can be turned off through not_minha_sala with
                            // the usual null-or-equals-key test.
                            if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_minha_sala) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_minha_sala).equals(Configuracoes_Activity.not_minha_sala)) {
                                Log.e("chat", "minha sala");
                                // tipo_men is compared untrimmed in this branch; the phone, audio,
                                // image and video constants come from Chat_Activity, and anything
                                // else falls to the plain-message case.
                                if (data.getString("tipo_men").equals(Chat_Activity.tipo_fone)) {
                                    Log.e("chat", "minha sala fone");

                                    String tit = getString(R.string.fone_sala_nova);
                                    String msg = "";
                                    String nick = data.getString("nick");
                                    // nome is a separate payload field from nick; both are passed
                                    // to the own-room helpers.
                                    String nome = data.getString("nome");
                                    // Messages with many digits are masked to hide phone numbers
                                    if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                        // replaceAll("[0-9]", "*") swaps each ASCII digit for an
                                        // asterisk and keeps everything else, so "ligue 99887766"
                                        // becomes "ligue ********".
                                        msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                    } else {
                                        msg = data.getString("mensagem");
                                    }
                                    String deta = data.getString("link");
                                    String arquivo = data.getString("arquivo");
                                    // Every own-room notification uses NOTIFICACAO_MINHA_SALA, so
                                    // phone, audio, image, video and text notifications here all
                                    // pass id 99.
                                    showNotificationMessage_Fone_Minha_Sala(MyFirebaseMessagingService.this, tit, nick, nome, msg, deta, NOTIFICACAO_MINHA_SALA, arquivo);
                                } else if (data.getString("tipo_men").equals(Chat_Activity.tipo_audio)) {
                                    Log.e("chat", "minha sala audio");

                                    String tit = getString(R.string.audio_sala_nova);
                                    String nick = data.getString("nick");
                                    String nome = data.getString("nome");
                                    // Audio messages show the fixed enviou_audio text; the
                                    // payload's mensagem is not read in this case.
                                    String msg = getString(R.string.enviou_audio);
                                    String deta = data.getString("link");
                                    String arquivo = data.getString("arquivo");
                                    showNotificationMessage_Audio_Minha_Sala(MyFirebaseMessagingService.this, tit, nick, nome, msg, deta, NOTIFICACAO_MINHA_SALA, arquivo);
                                } else if (data.getString("tipo_men").equals(Chat_Activity.tipo_imagem)) {
                                    // Image notifications are built with an Imagem_Grande_Activity
                                    // intent, unlike the phone, audio and video cases, which pass
                                    // no intent.
                                    Intent intent = new Intent(MyFirebaseMessagingService.this, Imagem_Grande_Activity.class);
                                    Log.e("chat", "minha sala imagem");

                                    String tit = getString(R.string.imagem_sala_nova);
                                    String msg = "";
                                    String nick = data.getString("nick");
                                    String nome = data.getString("nome");

                                    // An empty or blank caption is replaced by the enviou_imagem
                                    // text; otherwise the caption goes through the same digit
                                    // masking.
                                    if (data.getString("mensagem").trim().length() == 0) {
                                        msg = getString(R.string.enviou_imagem);
                                    } else {
                                        if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                            msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                        } else {
                                            msg = data.getString("mensagem");
                                        }
                                    }
                                    String deta = data.getString("link");
                                    String arquivo = data.getString("arquivo");
                                    // The image helper takes the intent before the link; the file
                                    // name comes from the payload's arquivo field.
                                    showNotificationMessage_Imagem_Minha_Sala(MyFirebaseMessagingService.this, tit, nick, nome, msg, intent, deta, NOTIFICACAO_MINHA_SALA, arquivo);
                                } else if (data.getString("tipo_men").equals(Chat_Activity.tipo_video)) {
                                    Log.e("chat", "minha sala video");

                                    String tit = getString(R.string.video_sala_nova);
                                    String msg = "";
                                    String nick = data.getString("nick");
                                    String nome = data.getString("nome");
                                    // Blank video captions fall back to enviou_video; non-blank
                                    // ones are masked like text messages.
                                    if (data.getString("mensagem").trim().length() == 0) {
                                        msg = getString(R.string.enviou_video);
                                    } else {
                                        if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                            msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                        } else {
                                            msg = data.getString("mensagem");
                                        }
                                    }
                                    String deta = data.getString("link");
                                    String arquivo = data.getString("arquivo");
                                    // No intent is passed for own-room video notifications.
                                    showNotificationMessage_Video_Minha_Sala(MyFirebaseMessagingService.this, tit, nick, nome, msg, deta, NOTIFICACAO_MINHA_SALA, arquivo);
                                } else {
                                    // Plain text messages, and any tipo_men not matched above, use
                                    // a Novas_Salas_Activity intent.
                                    Intent intent = new Intent(MyFirebaseMessagingService.this, Novas_Salas_Activity.class);
                                    Log.e("chat", "minha sala mensagem");

                                    String tit = getString(R.string.mensagem_sala_nova);
                                    String msg = "";
                                    String nick = data.getString("nick");
                                    String nome = data.getString("nome");

                                    if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                        msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                    } else {
                                        msg = data.getString("mensagem");
                                    }
                                    String deta = data.getString("link");
                                    // This helper takes the intent as its last argument, after the
                                    // fixed id 99.
                                    showNotificationMessage_Mensagem_Minha_Sala(MyFirebaseMessagingService.this, tit, nick, nome, msg, deta, NOTIFICACAO_MINHA_SALA, intent);
                                }
                            }
                        }
                    }
                }else if (tipo.trim().equals("chat_reservado")) {
                    // Reserved room message. intent stays unassigned until one of the notification
                    // cases below sets it.
                    Intent intent;

                    Log.e("chat_reservado", "mensagem");

                    // Open-room test identical to the chat branch, including the exception on a
                    // missing nome_sala preference.
                    if (Chat_Activity.instance != null && PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "nome_sala").equals(title)) {
                        Log.e("chat_reservado", "activity aberta");

                        Chat_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Chat_Activity.Carregar carregar = new Chat_Activity.Carregar();
                                    // Compared with the chat branch, id_cadastro and id swap
                                    // places: id_cadastro goes first and "id" fifth.
                                    carregar.Carregar_BuscarMensagens(data.getString("id_cadastro"), data.getString("nick"), data.getString("mensagem"), data.getString("data"), data.getString("id"), data.getString("link"), data.getString("sexo"), data.getString("interesse"), data.getString("tipo_men"), data.getString("destino"), data.getString("arquivo"), data.getString("data_nas"), data.getString("reservado"), data.getString("fala_para"), data.getString("status_men"), data.getString("status_perfil"), data.getString("reser"), data.getString("fcm"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // With the room open, alertaMensagem still runs on a new
                        // NotificationUtils; no text notification is built on this path.
                        mNotificationUtils = new NotificationUtils(MyFirebaseMessagingService.this);
                        mNotificationUtils.alertaMensagem(MyFirebaseMessagingService.this);
                        // The conversation counter keyed by the payload "id" rises even while the
                        // room is on screen.
                        Gravar_Contador(MyFirebaseMessagingService.this, data.getString("id"));

                        // Dialog_Responder_Mensagem is refreshed only when it is open for the same
                        // conversation: its Id_Destino must equal the trimmed payload "id".
                        if (Dialog_Responder_Mensagem.instance != null && Dialog_Responder_Mensagem.Id_Destino.equals(data.getString("id").trim())) {
                            Log.e("chat_reservado", "Dialog_Responder_Mensagem aberto");

                            Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // eu_enviando is cleared before reloading, so the dialog
                                        // treats the reload as an incoming message.
                                        Dialog_Responder_Mensagem.eu_enviando = false;
                                        // BuscarMensagens runs on a newly constructed
                                        // Dialog_Responder_Mensagem rather than on the one held in
                                        // instance.
                                        Dialog_Responder_Mensagem dialog_enviar_mensagem = new Dialog_Responder_Mensagem();
                                        dialog_enviar_mensagem.BuscarMensagens();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });



                        }

                    } else{
                        // Reserved message while the room is not on screen: leave the room, then
                        // update exactly one of the reserved-conversation screens or fall back to
                        // a notification.
                        Log.e("chat_reservado", "activity fechada");

                        Diversas.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Leaves the room named by the trimmed titulo through
                                    // Diversas.SairBatePapo, handed to Diversas.runOnUI.
                                    Diversas.SairBatePapo(MyFirebaseMessagingService.this, title.trim(),"nao");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The conversation list is updated only when it is open and no
                        // Chat_Reservado_Activity exists; this case wins over the later ones.
                        if (Conversas_Reservadas_Activity.instance != null && Chat_Reservado_Activity.instance == null) {
                            // Counter for the payload "id" is raised before the list is updated.
                            Gravar_Contador(MyFirebaseMessagingService.this, data.getString("id"));
                            Log.e("chat_reservado", "conversas_reservadas activity aberta");
                            Conversas_Reservadas_Activity.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Atualiza_Mensagens receives the payload "id" twice, as
                                        // its first and fourth arguments, followed by the nick,
                                        // date, text, link and profile fields.
                                        Conversas_Reservadas_Activity.Atualiza_Mensagens(data.getString("id"), data.getString("nick"), data.getString("data"), data.getString("id"), data.getString("mensagem"), data.getString("link"), data.getString("status_men"), data.getString("status_perfil"), data.getString("data_nas"), data.getString("sexo"), data.getString("interesse"), data.getString("tipo_men"), data.getString("reser"), data.getString("fcm"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // With the list open, the reply dialog is still refreshed if it shows
                            // the same conversation.
                            if (Dialog_Responder_Mensagem.instance != null && Dialog_Responder_Mensagem.Id_Destino.equals(data.getString("id").trim())) {
                                Log.e("chat_reservado", "Dialog_Responder_Mensagem aberto");

                                Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Dialog_Responder_Mensagem.eu_enviando = false;
                                            Dialog_Responder_Mensagem dialog_enviar_mensagem = new Dialog_Responder_Mensagem();
                                            dialog_enviar_mensagem.BuscarMensagens();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });


                            }

                        } else if (Chat_Reservado_Activity.instance != null && Chat_Reservado_Activity.Id_Destino.equals(data.getString("id").trim())) {
                            // Open Chat_Reservado_Activity for this conversation is reloaded in
                            // place; this path does not call Gravar_Contador.
                            Log.e("chat_reservado", "Chat_Reservado_Activity aberto");

                            Chat_Reservado_Activity.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Clearing eu_enviando first makes the reload handle the
                                        // message as received rather than sent.
                                        Chat_Reservado_Activity.eu_enviando = false;
                                        Chat_Reservado_Activity chat_reservado_activity = new Chat_Reservado_Activity();
                                        chat_reservado_activity.BuscarMensagens();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }else  if (Dialog_Responder_Mensagem.instance != null && Dialog_Responder_Mensagem.Id_Destino.equals(data.getString("id").trim())) {
                            // Reached only when the list is not in its update state and no
                            // matching chat screen exists, but the reply dialog shows this
                            // conversation; again no counter change.
                            Log.e("chat_reservado", "Dialog_Responder_Mensagem aberto");

                            Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Dialog_Responder_Mensagem.eu_enviando = false;
                                        Dialog_Responder_Mensagem dialog_enviar_mensagem = new Dialog_Responder_Mensagem();
                                        dialog_enviar_mensagem.BuscarMensagens();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                        } else {
                            // No matching screen: count the message and, if allowed, notify.
                            Log.e("chat_reservado", "activity fechado");
                            // The counter is raised before the switch is checked, so it grows even
                            // when reserved notifications are turned off.
                            Gravar_Contador(MyFirebaseMessagingService.this, data.getString("id"));
                            // not_mensagem_reservado governs every notification in this fallback.
                            if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_mensagem_reservado) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_mensagem_reservado).equals(Configuracoes_Activity.not_mensagem_reservado)) {

                                // Here tipo_men is trimmed before comparison, unlike in the chat
                                // branch.
                                if (data.getString("tipo_men").trim().equals(Chat_Activity.tipo_fone)) {
                                    Log.e("chat_reservado ", "fone");
                                    // Tapping reserved room notifications is meant to open
                                    // Chat_Activity.
                                    intent = new Intent(MyFirebaseMessagingService.this, Chat_Activity.class);
                                    String tit = getString(R.string.telefone);
                                    String nome = data.getString("nick");

                                    String msg = "";

                                    if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                        msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                    } else {
                                        msg = data.getString("mensagem");
                                    }


                                    // msg2 is the room name from titulo, read again from the data
                                    // object.
                                    String msg2 = data.getString("titulo");

                                    String deta = data.getString("link");
                                    // Numeric "id" plus 5: "id" 300 gives 305. A non-numeric id
                                    // throws here, after the counter was already raised.
                                    int id = NOT_CHAT_RESERVADO + Integer.valueOf(data.getString("id"));
                                    String arquivo = data.getString("arquivo");
                                    // Fone_Reservado's parameters are named nick, titulo,
                                    // mensagem, mensagem2, so they receive the telefone heading,
                                    // the sender nick, the room name and the masked text.
                                    showNotificationMessage_Fone_Reservado(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id, arquivo);
                                } else if (data.getString("tipo_men").trim().equals(Chat_Activity.tipo_imagem)) {
                                    intent = new Intent(MyFirebaseMessagingService.this, Chat_Activity.class);
                                    Log.e("chat_reservado", "imagem");
                                    // For images the enviou_imagem text is the heading; it is also
                                    // the fallback body for a blank caption.
                                    String tit = getString(R.string.enviou_imagem);
                                    String nome = data.getString("nick");
                                    String msg = "";

                                    if (data.getString("mensagem").trim().length() == 0) {
                                        msg = getString(R.string.enviou_imagem);
                                    } else {
                                        if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                            msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                        } else {
                                            msg = data.getString("mensagem");
                                        }

                                    }


                                    String msg2 = data.getString("titulo");

                                    String deta = data.getString("link");
                                    int id = NOT_CHAT_RESERVADO + Integer.valueOf(data.getString("id"));
                                    String arquivo = data.getString("arquivo");
                                    // Same argument order as the phone case, plus the arquivo
                                    // field.
                                    showNotificationMessage_Imagem_Reservado(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id, arquivo);
                                } else if (data.getString("tipo_men").trim().equals(Chat_Activity.tipo_video)) {
                                    intent = new Intent(MyFirebaseMessagingService.this, Chat_Activity.class);
                                    Log.e("chat_reservado", "video");
                                    // Video notifications use enviou_video both as heading and as
                                    // the blank-caption fallback.
                                    String tit = getString(R.string.enviou_video);
                                    String nome = data.getString("nick");
                                    String msg = "";
                                    if (data.getString("mensagem").trim().length() == 0) {
                                        msg = getString(R.string.enviou_video);
                                    } else {
                                        if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                            msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                        } else {
                                            msg = data.getString("mensagem");
                                        }

                                    }
                                    String msg2 = data.getString("titulo");

                                    String deta = data.getString("link");
                                    int id = NOT_CHAT_RESERVADO + Integer.valueOf(data.getString("id"));
                                    String arquivo = data.getString("arquivo");
                                    // Same layout as the image call, through the video helper.
                                    showNotificationMessage_Video_Reservado(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id, arquivo);
                                } else{
                                    // Any tipo_men not matched above, including an empty one,
                                    // takes the plain-message path.
                                    Log.e("chat_reservado ", "mensagem");
                                    intent = new Intent(MyFirebaseMessagingService.this, Chat_Activity.class);
                                    String tit = getString(R.string.mensagem);
                                    String nome = data.getString("nick");

                                    String msg = "";

                                    if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                        msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                    } else {
                                        msg = data.getString("mensagem");
                                    }

                                    String msg2 = data.getString("titulo");

                                    String deta = data.getString("link");
                                    int id = NOT_CHAT_RESERVADO + Integer.valueOf(data.getString("id"));
                                    // No arquivo is passed for plain messages; the id follows the
                                    // same 5-plus-id rule.
                                    showNotificationMessage_Mensagem_Reservado(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id);
                                }

                            }


                        }
                    }
                }else if (tipo.trim().equals("chat_marcado")) {
                    // Marked-message branch, structured like chat_reservado but without counters
                    // or reserved-screen refreshes.
                    Intent intent;

                    // Open-room test as in the chat branch.
                    if (Chat_Activity.instance != null && (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "nome_sala").equals(title))) {
                        Log.e("chat_marcado", "activity aberta");
                        Chat_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Chat_Activity.Carregar carregar = new Chat_Activity.Carregar();
                                    // Uses the chat_reservado argument order, id_cadastro first
                                    // and "id" fifth.
                                    carregar.Carregar_BuscarMensagens(data.getString("id_cadastro"), data.getString("nick"), data.getString("mensagem"), data.getString("data"), data.getString("id"), data.getString("link"), data.getString("sexo"), data.getString("interesse"), data.getString("tipo_men"), data.getString("destino"), data.getString("arquivo"), data.getString("data_nas"), data.getString("reservado"), data.getString("fala_para"), data.getString("status_men"), data.getString("status_perfil"), data.getString("reser"), data.getString("fcm"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Open room: alertaMensagem runs and no notification is built.
                        mNotificationUtils = new NotificationUtils(MyFirebaseMessagingService.this);
                        mNotificationUtils.alertaMensagem(MyFirebaseMessagingService.this);


                    } else{
                        // Closed room: leave it, then notify if not_mensagem_marcada allows.
                        Log.e("chat_marcado", "activity fechada");

                        Diversas.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Leaves the room named by the trimmed titulo through
                                    // Diversas.runOnUI, as in the other room branches.
                                    Diversas.SairBatePapo(MyFirebaseMessagingService.this, title.trim(),"nao");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                        // Gate for all marked-message notifications in this branch.
                        if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_mensagem_marcada) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_mensagem_marcada).equals(Configuracoes_Activity.not_mensagem_marcada)) {

                            if (data.getString("tipo_men").trim().equals(Chat_Activity.tipo_fone)) {
                                Log.e("chat_marcado", "fone");
                                intent = new Intent(MyFirebaseMessagingService.this, Chat_Activity.class);
                                String tit = getString(R.string.telefone);
                                String nome = data.getString("nick");

                                String msg = "";

                                if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                    // Digits are masked with the same replaceAll used elsewhere.
                                    msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                } else {
                                    msg = data.getString("mensagem");
                                }

                                String msg2 = data.getString("titulo");

                                String deta = data.getString("link");
                                // Numeric "id" plus 6: "id" 300 gives 306, so a marked and a
                                // reserved notification for the same id differ by one.
                                int id = NOT_CHAT_MARCADO + Integer.valueOf(data.getString("id"));
                                String arquivo = data.getString("arquivo");
                                // Marked phone messages reuse the reserved phone helper, with the
                                // same argument order.
                                showNotificationMessage_Fone_Reservado(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id, arquivo);
                            } else if (data.getString("tipo_men").trim().equals(Chat_Activity.tipo_imagem)) {
                                intent = new Intent(MyFirebaseMessagingService.this, Chat_Activity.class);
                                Log.e("chat_marcado", "imagem");
                                String tit = getString(R.string.enviou_imagem);
                                String nome = data.getString("nick");
                                String msg = "";

                                // Blank image captions become enviou_imagem; others are masked if
                                // needed.
                                if (data.getString("mensagem").trim().length() == 0) {
                                    msg = getString(R.string.enviou_imagem);
                                } else {
                                    if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                        msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                    } else {
                                        msg = data.getString("mensagem");
                                    }

                                }


                                String msg2 = data.getString("titulo");

                                String deta = data.getString("link");
                                int id = NOT_CHAT_MARCADO + Integer.valueOf(data.getString("id"));
                                String arquivo = data.getString("arquivo");
                                // Marked images reuse the reserved image helper.
                                showNotificationMessage_Imagem_Reservado(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id, arquivo);
                            } else if (data.getString("tipo_men").trim().equals(Chat_Activity.tipo_video)) {
                                intent = new Intent(MyFirebaseMessagingService.this, Chat_Activity.class);
                                Log.e("chat_marcado", "video");
                                String tit = getString(R.string.enviou_video);
                                String nome = data.getString("nick");
                                String msg = "";
                                if (data.getString("mensagem").trim().length() == 0) {
                                    msg = getString(R.string.enviou_video);
                                } else {
                                    if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                        msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                    } else {
                                        msg = data.getString("mensagem");
                                    }

                                }
                                String msg2 = data.getString("titulo");

                                String deta = data.getString("link");
                                int id = NOT_CHAT_MARCADO + Integer.valueOf(data.getString("id"));
                                String arquivo = data.getString("arquivo");
                                // Marked videos reuse the reserved video helper.
                                showNotificationMessage_Video_Reservado(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id, arquivo);
                            } else{
                                Log.e("chat_marcado", "mensagem");
                                intent = new Intent(MyFirebaseMessagingService.this, Chat_Activity.class);
                                String tit = getString(R.string.mensagem);
                                String nome = data.getString("nick");

                                String msg = "";

                                if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                    msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                } else {
                                    msg = data.getString("mensagem");
                                }

                                String msg2 = data.getString("titulo");

                                String deta = data.getString("link");
                                int id = NOT_CHAT_MARCADO + Integer.valueOf(data.getString("id"));
                                // Plain marked messages reuse the reserved message helper.
                                showNotificationMessage_Mensagem_Reservado(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id);
                            }


                        }
                    }
                }else if (tipo.trim().equals("chat_marcado_audio")) {
                    // Marked audio message: one notification shape, whatever tipo_men holds.
                    Intent intent;

                    // Open-room test as in the chat branch.
                    if (Chat_Activity.instance != null && (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "nome_sala").equals(title))) {
                        Log.e("chat_marcado_audio", "activity aberta");
                        Chat_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Chat_Activity.Carregar carregar = new Chat_Activity.Carregar();
                                    carregar.Carregar_BuscarMensagens(data.getString("id_cadastro"), data.getString("nick"), data.getString("mensagem"), data.getString("data"), data.getString("id"), data.getString("link"), data.getString("sexo"), data.getString("interesse"), data.getString("tipo_men"), data.getString("destino"), data.getString("arquivo"), data.getString("data_nas"), data.getString("reservado"), data.getString("fala_para"), data.getString("status_men"), data.getString("status_perfil"), data.getString("reser"), data.getString("fcm"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        mNotificationUtils = new NotificationUtils(MyFirebaseMessagingService.this);
                        // Open room: alertaMensagem only.
                        mNotificationUtils.alertaMensagem(MyFirebaseMessagingService.this);


                    } else{
                        Log.e("chat_marcado_audio", "activity fechada");

                        Diversas.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Leaves the room named by the trimmed titulo through
                                    // Diversas.runOnUI.
                                    Diversas.SairBatePapo(MyFirebaseMessagingService.this, title.trim(),"nao");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                        // Gated by not_mensagem_marcada, the same switch as chat_marcado.
                        if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_mensagem_marcada) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_mensagem_marcada).equals(Configuracoes_Activity.not_mensagem_marcada)) {

                            intent = new Intent(MyFirebaseMessagingService.this, Chat_Activity.class);
                            // The heading is the enviou_audio text; the payload's mensagem is not
                            // read.
                            String tit = getString(R.string.enviou_audio);
                            String nome = data.getString("nick");

                            String msg2 = data.getString("titulo");

                            String deta = data.getString("link");
                            // "id" 300 gives 306, sharing the marked offset.
                            int id = NOT_CHAT_MARCADO + Integer.valueOf(data.getString("id"));
                            // Audio_Reservado has no titulo parameter: nick receives the
                            // enviou_audio text, mensagem the sender nick and mensagem2 the room
                            // name.
                            showNotificationMessage_Audio_Reservado(MyFirebaseMessagingService.this, tit, nome, msg2, intent, deta, id);

                        }
                    }
                }else if (tipo.trim().equals("chat_reservado_audio")) {
                    // Reserved audio message; the screen handling matches chat_reservado, only the
                    // fallback notification differs.
                    Intent intent;

                    // Open-room test as in the chat branch.
                    if  (Chat_Activity.instance != null && (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "nome_sala").equals(title))) {
                        Log.e("chat_reservado_audio", "activity aberta");

                        Chat_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Chat_Activity.Carregar carregar = new Chat_Activity.Carregar();
                                    carregar.Carregar_BuscarMensagens(data.getString("id_cadastro"), data.getString("nick"), data.getString("mensagem"), data.getString("data"), data.getString("id"), data.getString("link"), data.getString("sexo"), data.getString("interesse"), data.getString("tipo_men"), data.getString("destino"), data.getString("arquivo"), data.getString("data_nas"), data.getString("reservado"), data.getString("fala_para"), data.getString("status_men"), data.getString("status_perfil"), data.getString("reser"), data.getString("fcm"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        mNotificationUtils = new NotificationUtils(MyFirebaseMessagingService.this);
                        mNotificationUtils.alertaMensagem(MyFirebaseMessagingService.this);

                        // Counter for the payload "id" rises with the room open, as in
                        // chat_reservado.
                        Gravar_Contador(MyFirebaseMessagingService.this, data.getString("id"));

                        // Reply dialog reloaded only if it shows this conversation.
                        if (Dialog_Responder_Mensagem.instance != null && Dialog_Responder_Mensagem.Id_Destino.equals(data.getString("id").trim())) {
                            Log.e("chat_reservado", "Dialog_Responder_Mensagem aberto");

                            Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Dialog_Responder_Mensagem.eu_enviando = false;
                                        Dialog_Responder_Mensagem dialog_enviar_mensagem = new Dialog_Responder_Mensagem();
                                        dialog_enviar_mensagem.BuscarMensagens();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                        }

                    } else{
                        // Closed room: leave it, then update at most one reserved screen.
                        Log.e("chat_reservado_audio", "activity fechada");
                        Diversas.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Diversas.SairBatePapo(MyFirebaseMessagingService.this, title.trim(),"nao");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Conversation list open without a chat screen: count and update the list.
                        if (Conversas_Reservadas_Activity.instance != null && Chat_Reservado_Activity.instance == null) {
                            Gravar_Contador(MyFirebaseMessagingService.this, data.getString("id"));
                            Log.e("chat_reservado_audio", "conversas_reservadas activity aberta");
                            Conversas_Reservadas_Activity.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Same argument list as in chat_reservado, with "id" first
                                        // and fourth.
                                        Conversas_Reservadas_Activity.Atualiza_Mensagens(data.getString("id"), data.getString("nick"), data.getString("data"), data.getString("id"), data.getString("mensagem"), data.getString("link"), data.getString("status_men"), data.getString("status_perfil"), data.getString("data_nas"), data.getString("sexo"), data.getString("interesse"), data.getString("tipo_men"), data.getString("reser"), data.getString("fcm"));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            if (Dialog_Responder_Mensagem.instance != null && Dialog_Responder_Mensagem.Id_Destino.equals(data.getString("id").trim())) {
                                Log.e("chat_reservado", "Dialog_Responder_Mensagem aberto");

                                Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Dialog_Responder_Mensagem.eu_enviando = false;
                                            Dialog_Responder_Mensagem dialog_enviar_mensagem = new Dialog_Responder_Mensagem();
                                            dialog_enviar_mensagem.BuscarMensagens();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });


                            }

                        } else if (Chat_Reservado_Activity.instance != null && Chat_Reservado_Activity.Id_Destino.equals(data.getString("id").trim())) {
                            // Matching chat screen reloaded in place without counting.
                            Log.e("chat_reservado_audio", "Chat_Reservado_Activity aberto");

                            Chat_Reservado_Activity.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Chat_Reservado_Activity.eu_enviando = false;
                                        Chat_Reservado_Activity chat_reservado_activity = new Chat_Reservado_Activity();
                                        chat_reservado_activity.BuscarMensagens();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }else  if (Dialog_Responder_Mensagem.instance != null && Dialog_Responder_Mensagem.Id_Destino.equals(data.getString("id").trim())) {
                            // Matching reply dialog reloaded in place without counting.
                            Log.e("chat_reservado_audio", "Dialog_Responder_Mensagem aberto");

                            Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Dialog_Responder_Mensagem.eu_enviando = false;
                                        Dialog_Responder_Mensagem dialog_enviar_mensagem = new Dialog_Responder_Mensagem();
                                        dialog_enviar_mensagem.BuscarMensagens();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                        } else {
                            // Fallback counts before checking the switch, as in chat_reservado.
                            Gravar_Contador(MyFirebaseMessagingService.this, data.getString("id"));
                            // not_mensagem_reservado decides whether to notify.
                            if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_mensagem_reservado) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_mensagem_reservado).equals(Configuracoes_Activity.not_mensagem_reservado)) {

                                Log.e("chat_reservado_audio", "notificacao");
                                intent = new Intent(MyFirebaseMessagingService.this, Chat_Activity.class);
                                String tit = getString(R.string.enviou_audio);

                                String nome = data.getString("nick");

                                String msg2 = data.getString("titulo");

                                String deta = data.getString("link");
                                // "id" 300 gives 305.
                                int id = NOT_CHAT_RESERVADO + Integer.valueOf(data.getString("id"));

                                // Same helper and argument order as the marked audio branch, with
                                // the reserved offset.
                                showNotificationMessage_Audio_Reservado(MyFirebaseMessagingService.this, tit, nome, msg2, intent, deta, id);
                            }

                        }
                    }
                }else if (tipo.trim().equals("chat_reservado_nova_audio")) {
                    // Reserved audio from a room outside the fixed list; screen handling matches
                    // chat_reservado_audio.
                    Intent intent;

                    // Open-room test as in the chat branch.
                    if (Chat_Activity.instance != null && (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "nome_sala").equals(title))) {
                        Log.e("chat_reser_audio_nova", "activity aberta");
                        Chat_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Chat_Activity.Carregar carregar = new Chat_Activity.Carregar();
                                    carregar.Carregar_BuscarMensagens(data.getString("id_cadastro"), data.getString("nick"), data.getString("mensagem"), data.getString("data"), data.getString("id"), data.getString("link"), data.getString("sexo"), data.getString("interesse"), data.getString("tipo_men"), data.getString("destino"), data.getString("arquivo"), data.getString("data_nas"), data.getString("reservado"), data.getString("fala_para"), data.getString("status_men"), data.getString("status_perfil"), data.getString("reser"), data.getString("fcm"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        mNotificationUtils = new NotificationUtils(MyFirebaseMessagingService.this);
                        mNotificationUtils.alertaMensagem(MyFirebaseMessagingService.this);

                        // Counter rises with the room open.
                        Gravar_Contador(MyFirebaseMessagingService.this, data.getString("id"));

                        // Reply dialog reloaded only for this conversation.
                        if (Dialog_Responder_Mensagem.instance != null && Dialog_Responder_Mensagem.Id_Destino.equals(data.getString("id").trim())) {
                            Log.e("chat_reservado", "Dialog_Responder_Mensagem aberto");

                            Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Dialog_Responder_Mensagem.eu_enviando = false;
                                        Dialog_Responder_Mensagem dialog_enviar_mensagem = new Dialog_Responder_Mensagem();
                                        dialog_enviar_mensagem.BuscarMensagens();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                        }
                    } else{
                        // Here SairBatePapo is called directly on the thread delivering the
                        // message rather than through Diversas.runOnUI as in the chat,
                        // chat_reservado and chat_marcado branches; an exception from it ends the
                        // branch through the outer catch.
                        Diversas.SairBatePapo(MyFirebaseMessagingService.this, title.trim(),"nao");
                        Log.e("chat_reser_audio_nova", "activity fechada");

                        // List-open case, identical to chat_reservado_audio.
                        if (Conversas_Reservadas_Activity.instance != null && Chat_Reservado_Activity.instance == null) {
                            Gravar_Contador(MyFirebaseMessagingService.this, data.getString("id"));
                            Log.e("chat_reser_audio_nova", "conversas_reservadas activity aberta");
                            Conversas_Reservadas_Activity.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Conversas_Reservadas_Activity.Atualiza_Mensagens(data.getString("id"), data.getString("nick"), data.getString("data"), data.getString("id"), data.getString("mensagem"), data.getString("link"), data.getString("status_men"), data.getString("status_perfil"), data.getString("data_nas"), data.getString("sexo"), data.getString("interesse"), data.getString("tipo_men"), data.getString("reser"), data.getString("fcm"));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            if (Dialog_Responder_Mensagem.instance != null && Dialog_Responder_Mensagem.Id_Destino.equals(data.getString("id").trim())) {
                                Log.e("chat_reservado", "Dialog_Responder_Mensagem aberto");

                                Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Dialog_Responder_Mensagem.eu_enviando = false;
                                            Dialog_Responder_Mensagem dialog_enviar_mensagem = new Dialog_Responder_Mensagem();
                                            dialog_enviar_mensagem.BuscarMensagens();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });


                            }

                        } else if (Chat_Reservado_Activity.instance != null && Chat_Reservado_Activity.Id_Destino.equals(data.getString("id").trim())) {
                            // Matching chat screen reloaded without counting.
                            Log.e("chat_reser_audio_nova", "Chat_Reservado_Activity aberto");

                            Chat_Reservado_Activity.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Chat_Reservado_Activity.eu_enviando = false;
                                        Chat_Reservado_Activity chat_reservado_activity = new Chat_Reservado_Activity();
                                        chat_reservado_activity.BuscarMensagens();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }else  if (Dialog_Responder_Mensagem.instance != null && Dialog_Responder_Mensagem.Id_Destino.equals(data.getString("id").trim())) {
                            // Matching reply dialog reloaded without counting.
                            Log.e("chat_reser_audio_nova", "Dialog_Responder_Mensagem aberto");

                            Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Dialog_Responder_Mensagem.eu_enviando = false;
                                        Dialog_Responder_Mensagem dialog_enviar_mensagem = new Dialog_Responder_Mensagem();
                                        dialog_enviar_mensagem.BuscarMensagens();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                        } else {
                            // Fallback counts before the switch check.
                            Gravar_Contador(MyFirebaseMessagingService.this, data.getString("id"));
                            if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_mensagem_reservado) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_mensagem_reservado).equals(Configuracoes_Activity.not_mensagem_reservado)) {
                                Log.e("chat_reser_audio_nova", "notificacao");
                                // These notifications target Chat_Reservado_Activity instead of
                                // Chat_Activity.
                                intent = new Intent(MyFirebaseMessagingService.this, Chat_Reservado_Activity.class);
                                String tit = getString(R.string.enviou_audio);

                                String nome = data.getString("nick");

                                // msg carries the payload's nome field, which the helper receives
                                // as mensagem.
                                String msg = data.getString("nome");

                                String msg2 = data.getString("titulo");

                                String deta = data.getString("link");
                                // "id" 300 gives 305.
                                int id = NOT_CHAT_RESERVADO + Integer.valueOf(data.getString("id"));

                                // Besides the numeric id, the raw payload id, status_men,
                                // status_perfil and sexo are forwarded so NotificationUtils can
                                // use them.
                                showNotificationMessage_Audio_Reservado_Novas(MyFirebaseMessagingService.this, tit, nome, msg, msg2, intent, deta, id, data.getString("id"), data.getString("status_men"), data.getString("status_perfil"), data.getString("sexo"));
                            }

                        }
                    }
                }else if (tipo.trim().equals("chat_marcado_nova_audio")) {
                    // Marked audio from a room that may be one of the fixed regional rooms.
                    Intent intent;
                    // Open-room test as in the chat branch.
                    if (Chat_Activity.instance != null && (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "nome_sala").equals(title))) {
                        Log.e("chat_marc_audio_nova", "activity aberta");
                        Chat_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Chat_Activity.Carregar carregar = new Chat_Activity.Carregar();
                                    carregar.Carregar_BuscarMensagens(data.getString("id_cadastro"), data.getString("nick"), data.getString("mensagem"), data.getString("data"), data.getString("id"), data.getString("link"), data.getString("sexo"), data.getString("interesse"), data.getString("tipo_men"), data.getString("destino"), data.getString("arquivo"), data.getString("data_nas"), data.getString("reservado"), data.getString("fala_para"), data.getString("status_men"), data.getString("status_perfil"), data.getString("reser"), data.getString("fcm"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        mNotificationUtils = new NotificationUtils(MyFirebaseMessagingService.this);
                        // Open room: alertaMensagem only.
                        mNotificationUtils.alertaMensagem(MyFirebaseMessagingService.this);
                    } else{
                        // Called directly, not through Diversas.runOnUI, as in
                        // chat_reservado_nova_audio.
                        Diversas.SairBatePapo(MyFirebaseMessagingService.this, title.trim(),"nao");
                        Log.e("chat_marc_audio_nova", "activity fechada");

                        // not_mensagem_marcada controls both notification shapes below.
                        if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_mensagem_marcada) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_mensagem_marcada).equals(Configuracoes_Activity.not_mensagem_marcada)) {
                            // Fixed room names come from a string array; only the array's length
                            // matters for the loop here.
                            String salas[] = getResources().getStringArray(R.array.array_salas_fixas);
                            boolean regiao;
                            // Stays false unless titulo matches one of the regional room codes.
                            regiao = false;

                            // Fixed regional rooms are named by their index followed by the user's state
                            for (int x = 0; x < salas.length; x++) {

                                // Without a stored "uf" no room can match and regiao stays false.
                                if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "uf") != null) {
                                    String texto = title;
                                    // int plus String concatenates, so index 3 and uf "SP" form
                                    // "3SP"; a titulo of "3SP" matches when the array has at least
                                    // four entries, while "7SP" with five entries never does.
                                    if (texto.equals(x + PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "uf"))) {
                                        regiao = true;
                                    }
                                }

                            }

                            Log.e("Title", "titulo : " +title);
                            // Regional rooms get a Chat_Activity intent and the Localidade helper;
                            // other rooms get a helper without an intent.
                            if(regiao){
                                Log.e("chat_marc_audio_nova", "localidade");
                                intent = new Intent(MyFirebaseMessagingService.this, Chat_Activity.class);
                                String tit_1 = getString(R.string.enviou_audio);

                                String nome_1 = data.getString("nick");

                                // msg2 holds the payload nome and msg2_1 the titulo; both are
                                // forwarded.
                                String msg2 = data.getString("nome");

                                String msg2_1 = data.getString("titulo");
                                String deta_1 = data.getString("link");
                                // "id" 300 gives 306.
                                int id_1 = NOT_CHAT_MARCADO+ Integer.valueOf(data.getString("id"));
                                // Localidade helper parameters (titulo, nick, mensagem, mensagem2)
                                // receive enviou_audio, the sender nick, nome and titulo.
                                showNotificationMessage_Audio_Marcada_Localidade(MyFirebaseMessagingService.this,tit_1, nome_1 , msg2, msg2_1, intent , deta_1, id_1);
                            }
                            else{
                                Log.e("chat_marc_audio_nova", "Novas salas");
                                // msg holds the enviou_audio heading even though its name suggests
                                // body text.
                                String msg = getString(R.string.enviou_audio);
                                String nome = data.getString("nick");
                                String nick = data.getString("nome");
                                String deta = data.getString("link");
                                // Same 6-plus-id rule as the regional case.
                                int id = NOT_CHAT_MARCADO + Integer.valueOf(data.getString("id"));
                                String arquivo = data.getString("arquivo");
                                // No intent here; the helper forwards enviou_audio as titulo, the
                                // sender nick as nick and the payload nome as mensagem.
                                showNotificationMessage_Audio_Marcada_Novas(MyFirebaseMessagingService.this, msg, nome, nick, deta, id, arquivo);
                            }
                        }
                    }
                }else if(tipo.trim().equals("chat_reservado_nova")) {
                    // Reserved message from a room that may be a regional room; screen handling
                    // follows chat_reservado, and the notification text depends on whether the
                    // room is regional.
                    Intent intent;
                    // Open-room test as in the chat branch.
                    if (Chat_Activity.instance != null && (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "nome_sala").equals(title))) {
                        Log.e("chat_reservado_nova", "activity aberta");
                        Chat_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Chat_Activity.Carregar carregar = new Chat_Activity.Carregar();
                                    carregar.Carregar_BuscarMensagens(data.getString("id_cadastro"), data.getString("nick"), data.getString("mensagem"), data.getString("data"), data.getString("id"), data.getString("link"), data.getString("sexo"), data.getString("interesse"), data.getString("tipo_men"), data.getString("destino"), data.getString("arquivo"), data.getString("data_nas"), data.getString("reservado"), data.getString("fala_para"), data.getString("status_men"), data.getString("status_perfil"), data.getString("reser"), data.getString("fcm"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        mNotificationUtils = new NotificationUtils(MyFirebaseMessagingService.this);
                        mNotificationUtils.alertaMensagem(MyFirebaseMessagingService.this);

                        // Counter rises with the room open.
                        Gravar_Contador(MyFirebaseMessagingService.this, data.getString("id"));

                        // Reply dialog reloaded only for this conversation.
                        if (Dialog_Responder_Mensagem.instance != null && Dialog_Responder_Mensagem.Id_Destino.equals(data.getString("id").trim())) {
                            Log.e("chat_reservado", "Dialog_Responder_Mensagem aberto");

                            Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Dialog_Responder_Mensagem.eu_enviando = false;
                                        Dialog_Responder_Mensagem dialog_enviar_mensagem = new Dialog_Responder_Mensagem();
                                        dialog_enviar_mensagem.BuscarMensagens();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                        }

                    } else {
                        Log.e("chat_reservado_nova", "activity fechada");
                        // Direct call to SairBatePapo, not through Diversas.runOnUI.
                        Diversas.SairBatePapo(MyFirebaseMessagingService.this, title.trim(),"nao");
                        // List-open case, identical to chat_reservado.
                        if (Conversas_Reservadas_Activity.instance != null && Chat_Reservado_Activity.instance == null) {
                            Gravar_Contador(MyFirebaseMessagingService.this, data.getString("id"));
                            Log.e("chat_reservado_nova", "conversas_reservadas activity aberta");
                            Conversas_Reservadas_Activity.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Conversas_Reservadas_Activity.Atualiza_Mensagens(data.getString("id"), data.getString("nick"), data.getString("data"), data.getString("id"), data.getString("mensagem"), data.getString("link"), data.getString("status_men"), data.getString("status_perfil"), data.getString("data_nas"), data.getString("sexo"), data.getString("interesse"), data.getString("tipo_men"), data.getString("reser"), data.getString("fcm"));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            if (Dialog_Responder_Mensagem.instance != null && Dialog_Responder_Mensagem.Id_Destino.equals(data.getString("id").trim())) {
                                Log.e("chat_reservado", "Dialog_Responder_Mensagem aberto");

                                Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Dialog_Responder_Mensagem.eu_enviando = false;
                                            Dialog_Responder_Mensagem dialog_enviar_mensagem = new Dialog_Responder_Mensagem();
                                            dialog_enviar_mensagem.BuscarMensagens();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });


                            }

                        } else if (Chat_Reservado_Activity.instance != null && Chat_Reservado_Activity.Id_Destino.equals(data.getString("id").trim())) {
                            // Matching chat screen reloaded without counting.
                            Log.e("chat_reservado_nova", "Chat_Reservado_Activity aberto");

                            Chat_Reservado_Activity.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Chat_Reservado_Activity.eu_enviando = false;
                                        Chat_Reservado_Activity chat_reservado_activity = new Chat_Reservado_Activity();
                                        chat_reservado_activity.BuscarMensagens();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } else  if (Dialog_Responder_Mensagem.instance != null && Dialog_Responder_Mensagem.Id_Destino.equals(data.getString("id").trim())) {

                            // Matching reply dialog reloaded without counting.
                            Log.e("chat_reservado_nova", "Dialog_Responder_Mensagem aberto");

                            Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Dialog_Responder_Mensagem.eu_enviando = false;
                                        Dialog_Responder_Mensagem dialog_enviar_mensagem = new Dialog_Responder_Mensagem();
                                        dialog_enviar_mensagem.BuscarMensagens();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                        }else {
                            Log.e("chat_reservado_nova", "Chat_Reservado_Activity fechado");
                            // Counted before the switch check, as in every reserved fallback.
                            Gravar_Contador(MyFirebaseMessagingService.this, data.getString("id"));
                            // not_mensagem_reservado controls every notification below.
                            if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_mensagem_reservado) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_mensagem_reservado).equals(Configuracoes_Activity.not_mensagem_reservado)) {
                                // Label for a regional room; stays null unless the loop finds a
                                // match, and is read only when regiao is true.
                                String nick_2 = null;

                                // Fixed room names; here the element text is used to build the
                                // label.
                                String salas[] = getResources().getStringArray(R.array.array_salas_fixas);
                                boolean regiao;
                                regiao = false;

                                // Fixed regional rooms are named by their index followed by the user's state
                                for (int x = 0; x < salas.length; x++) {

                                    if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "uf") != null) {
                                        String texto = title;
                                        // Same index-plus-uf comparison as in
                                        // chat_marcado_nova_audio: index 3 with uf "SP" requires
                                        // titulo "3SP".
                                        if (texto.equals(x + PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "uf"))) {
                                            regiao = true;
                                            // The label is the array entry, " - " and the state:
                                            // if salas[3] is "Praia" and uf is "SP", nick_2
                                            // becomes "Praia - SP".
                                            nick_2 = salas[x] + " - " + PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "uf");
                                        }
                                    }

                                }

                                Log.e("Title", "titulo : " +title);

                                // tipo_men is trimmed before comparison, as in the other reserved
                                // fallbacks.
                                if (data.getString("tipo_men").trim().equals(Chat_Activity.tipo_fone)) {
                                    Log.e("chat_reservado_nova", "fone");
                                    // Every notification of this branch targets
                                    // Chat_Reservado_Activity.
                                    intent = new Intent(MyFirebaseMessagingService.this, Chat_Reservado_Activity.class);
                                    String tit = getString(R.string.telefone);
                                    String nome = data.getString("nick");

                                    String msg = "";

                                    if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                        msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                    } else {
                                        msg = data.getString("mensagem");
                                    }

                                    // Regional rooms show the built label; other rooms show the
                                    // payload's nome.
                                    if(regiao) {
                                        // nick_2 is non-null here because regiao is set only
                                        // together with it.
                                        String msg2 = nick_2;

                                        String deta = data.getString("link");
                                        // "id" 300 gives 305.
                                        int id = NOT_CHAT_RESERVADO + Integer.valueOf(data.getString("id"));
                                        String arquivo = data.getString("arquivo");
                                        // Forwarded as titulo, nick, mensagem, icone: telefone
                                        // heading, sender nick, room label and masked text,
                                        // followed by intent, link, ids, status fields, sexo and
                                        // arquivo.
                                        showNotificationMessage_Fone_Reservado_Novas(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id, data.getString("id"), data.getString("status_men"), data.getString("status_perfil"), data.getString("sexo"), arquivo);
                                    }else{
                                        // Non-regional rooms use the payload nome as the room
                                        // label.
                                        String msg2 = data.getString("nome");

                                        String deta = data.getString("link");
                                        int id = NOT_CHAT_RESERVADO + Integer.valueOf(data.getString("id"));
                                        String arquivo = data.getString("arquivo");
                                        showNotificationMessage_Fone_Reservado_Novas(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id, data.getString("id"), data.getString("status_men"), data.getString("status_perfil"), data.getString("sexo"), arquivo);
                                    }

                                } else if (data.getString("tipo_men").trim().equals(Chat_Activity.tipo_imagem)) {
                                    // Image case of the reserved fallback, with the same regional
                                    // choice.
                                    intent = new Intent(MyFirebaseMessagingService.this, Chat_Reservado_Activity.class);
                                    Log.e("chat_reservado_nova", "imagem");
                                    String tit = getString(R.string.enviou_imagem);
                                    String nome = data.getString("nick");

                                    String msg = "";

                                    // Blank captions become enviou_imagem; others are masked if
                                    // needed.
                                    if (data.getString("mensagem").trim().length() == 0) {
                                        msg = getString(R.string.enviou_imagem);
                                    } else {
                                        if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                            msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                        } else {
                                            msg = data.getString("mensagem");
                                        }

                                    }

                                    // Only the room label differs between the regional and
                                    // non-regional calls.
                                    if(regiao) {
                                        String msg2 = nick_2;

                                        String deta = data.getString("link");
                                        int id = NOT_CHAT_RESERVADO + Integer.valueOf(data.getString("id"));
                                        String arquivo = data.getString("arquivo");
                                        showNotificationMessage_Imagem_Reservado_Novas(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id, data.getString("id"), data.getString("status_men"), data.getString("status_perfil"), data.getString("sexo"), arquivo);
                                    }else {
                                        String msg2 = data.getString("nome");

                                        String deta = data.getString("link");
                                        int id = NOT_CHAT_RESERVADO + Integer.valueOf(data.getString("id"));
                                        String arquivo = data.getString("arquivo");
                                        showNotificationMessage_Imagem_Reservado_Novas(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id, data.getString("id"), data.getString("status_men"), data.getString("status_perfil"), data.getString("sexo"), arquivo);
                                    }

                                } else if (data.getString("tipo_men").trim().equals(Chat_Activity.tipo_video)) {
                                    // Video case, built like the image case with enviou_video.
                                    intent = new Intent(MyFirebaseMessagingService.this, Chat_Reservado_Activity.class);
                                    Log.e("chat_reservado_nova", "video");
                                    String tit = getString(R.string.enviou_video);
                                    String nome = data.getString("nick");
                                    String msg = "";
                                    if (data.getString("mensagem").trim().length() == 0) {
                                        msg = getString(R.string.enviou_video);
                                    } else {
                                        if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                            msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                        } else {
                                            msg = data.getString("mensagem");
                                        }

                                    }

                                    // Regional choice as in the image case.
                                    if(regiao) {
                                        String msg2 = nick_2;

                                        String deta = data.getString("link");
                                        int id = NOT_CHAT_RESERVADO + Integer.valueOf(data.getString("id"));
                                        String arquivo = data.getString("arquivo");
                                        showNotificationMessage_Video_Reservado_Novas(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id, data.getString("id"), data.getString("status_men"), data.getString("status_perfil"), data.getString("sexo"), arquivo);
                                    }else {
                                        String msg2 = data.getString("nome");

                                        String deta = data.getString("link");
                                        int id = NOT_CHAT_RESERVADO + Integer.valueOf(data.getString("id"));
                                        String arquivo = data.getString("arquivo");
                                        showNotificationMessage_Video_Reservado_Novas(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id, data.getString("id"), data.getString("status_men"), data.getString("status_perfil"), data.getString("sexo"), arquivo);
                                    }
                                } else {
                                    Log.e("chat_reservado_nova", "mensagem");
                                    // Text case; also taken by any tipo_men not matched above.
                                    intent = new Intent(MyFirebaseMessagingService.this, Chat_Reservado_Activity.class);
                                    String tit = getString(R.string.mensagem);
                                    String nome = data.getString("nick");

                                    String msg = "";

                                    if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                        msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                    } else {
                                        msg = data.getString("mensagem");
                                    }

                                    // Regional choice as in the other cases; no arquivo is
                                    // forwarded.
                                    if(regiao) {
                                        String msg2 = nick_2;

                                        String deta = data.getString("link");
                                        int id = NOT_CHAT_RESERVADO + Integer.valueOf(data.getString("id"));
                                        showNotificationMessage_Mensagem_Reservado_Novas(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id, data.getString("id"), data.getString("status_men"), data.getString("status_perfil"), data.getString("sexo"));
                                    }else{
                                        String msg2 = data.getString("nome");

                                        String deta = data.getString("link");
                                        int id = NOT_CHAT_RESERVADO + Integer.valueOf(data.getString("id"));
                                        showNotificationMessage_Mensagem_Reservado_Novas(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id, data.getString("id"), data.getString("status_men"), data.getString("status_perfil"), data.getString("sexo"));
                                    }
                                }
                            }


                        }
                    }
                }else if (tipo.trim().equals("chat_marcado_nova")) {
                    // Marked message from a room that may be regional; unlike chat_reservado_nova,
                    // the intent target also depends on the regional check.
                    Intent intent;
                    // Open-room test as in the chat branch.
                    if (Chat_Activity.instance != null && (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "nome_sala").equals(title))) {
                        Log.e("chat_marcado_nova", "activity aberta");
                        Chat_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Chat_Activity.Carregar carregar = new Chat_Activity.Carregar();
                                    carregar.Carregar_BuscarMensagens(data.getString("id_cadastro"), data.getString("nick"), data.getString("mensagem"), data.getString("data"), data.getString("id"), data.getString("link"), data.getString("sexo"), data.getString("interesse"), data.getString("tipo_men"), data.getString("destino"), data.getString("arquivo"), data.getString("data_nas"), data.getString("reservado"), data.getString("fala_para"), data.getString("status_men"), data.getString("status_perfil"), data.getString("reser"), data.getString("fcm"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        mNotificationUtils = new NotificationUtils(MyFirebaseMessagingService.this);
                        // Open room: alertaMensagem only.
                        mNotificationUtils.alertaMensagem(MyFirebaseMessagingService.this);
                    } else{
                        Log.e("chat_marcado_nova", "activity fechada");
                        // Direct call to SairBatePapo, not through Diversas.runOnUI.
                        Diversas.SairBatePapo(MyFirebaseMessagingService.this, title.trim(),"nao");
                        // not_mensagem_marcada controls every notification below.
                        if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_mensagem_marcada) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_mensagem_marcada).equals(Configuracoes_Activity.not_mensagem_marcada)) {
                            // Regional label, null unless the loop matches.
                            String nick_2 = null;
                            String salas[] = getResources().getStringArray(R.array.array_salas_fixas);
                            boolean regiao;
                            regiao = false;

                            // Fixed regional rooms are named by their index followed by the user's state
                            for (int x = 0; x < salas.length; x++) {

                                if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "uf") != null) {
                                    String texto = title;
                                    // titulo must equal the index followed by the stored uf, e.g.
                                    // "2RJ" for index 2 and uf "RJ".
                                    if (texto.equals(x + PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "uf"))) {
                                        regiao = true;
                                        // The label is built exactly as in chat_reservado_nova.
                                        nick_2 = salas[x] + " - " + PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "uf");
                                    }
                                }

                            }

                            Log.e("Title", "titulo : " +title);

                            // tipo_men is trimmed before comparison.
                            if (data.getString("tipo_men").trim().equals(Chat_Activity.tipo_fone)) {
                                Log.e("chat_marcado_nova", "fone");
                                String nome = data.getString("nick");

                                String msg = "";

                                // Phone text is masked before either notification form is chosen.
                                if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                    msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                } else {
                                    msg = data.getString("mensagem");
                                }

                                // Regional phone messages point to Localidade_Activity, others to
                                // Novas_Salas_Activity.
                                if (regiao) {
                                    intent = new Intent(MyFirebaseMessagingService.this, Localidade_Activity.class);
                                    String tit = getString(R.string.telefone);
                                    String nick = nick_2;

                                    String deta = data.getString("link");
                                    // "id" 300 gives 306 in both cases.
                                    int id = NOT_CHAT_MARCADO + Integer.valueOf(data.getString("id"));
                                    String arquivo = data.getString("arquivo");
                                    // Helper parameters (titulo, nick, mensagem, icone) receive
                                    // the telefone heading, the sender nick, the room label and
                                    // the masked text.
                                    showNotificationMessage_Fone_Marcado_Novas(MyFirebaseMessagingService.this, tit, nome, nick, msg, intent, deta, id, arquivo);
                                } else {
                                    // Non-regional rooms point to Novas_Salas_Activity with the
                                    // payload nome as label.
                                    intent = new Intent(MyFirebaseMessagingService.this, Novas_Salas_Activity.class);
                                    String tit = getString(R.string.telefone);
                                    String nick = data.getString("nome");

                                    String deta = data.getString("link");
                                    int id = NOT_CHAT_MARCADO + Integer.valueOf(data.getString("id"));
                                    String arquivo = data.getString("arquivo");
                                    showNotificationMessage_Fone_Marcado_Novas(MyFirebaseMessagingService.this, tit, nome, nick, msg, intent, deta, id, arquivo);
                                }
                            } else if (data.getString("tipo_men").trim().equals(Chat_Activity.tipo_imagem)) {
                                // Image notifications always use an Imagem_Grande_Activity intent,
                                // regional or not.
                                intent = new Intent(MyFirebaseMessagingService.this, Imagem_Grande_Activity.class);
                                Log.e("chat_marcado_nova", "imagem");
                                String tit = getString(R.string.enviou_imagem);
                                String nome = data.getString("nick");
                                String msg = "";

                                // Blank captions become enviou_imagem.
                                if (data.getString("mensagem").trim().length() == 0) {
                                    msg = getString(R.string.enviou_imagem);
                                } else {
                                    if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                        msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                    } else {
                                        msg = data.getString("mensagem");
                                    }

                                }


                                // Only the label differs between the two calls.
                                if (regiao) {
                                    String msg2 = nick_2;

                                    String deta = data.getString("link");
                                    int id = NOT_CHAT_MARCADO + Integer.valueOf(data.getString("id"));
                                    String arquivo = data.getString("arquivo");
                                    showNotificationMessage_Imagem_Marcado_Novas(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id, arquivo);
                                } else {
                                    String msg2 = data.getString("nome");

                                    String deta = data.getString("link");
                                    int id = NOT_CHAT_MARCADO + Integer.valueOf(data.getString("id"));
                                    String arquivo = data.getString("arquivo");
                                    showNotificationMessage_Imagem_Marcado_Novas(MyFirebaseMessagingService.this, tit, nome, msg2, msg, intent, deta, id, arquivo);
                                }
                            } else if (data.getString("tipo_men").trim().equals(Chat_Activity.tipo_video)) {

                                // Video notifications of this branch are built without an intent.
                                Log.e("chat_marcado_nova", "video");
                                String tit = getString(R.string.enviou_video);
                                String nome = data.getString("nick");
                                String msg = "";
                                // Blank captions become enviou_video.
                                if (data.getString("mensagem").trim().length() == 0) {
                                    msg = getString(R.string.enviou_video);
                                } else {
                                    if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                        msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                    } else {
                                        msg = data.getString("mensagem");
                                    }

                                }

                                if (regiao) {
                                    String msg2 = nick_2;

                                    String deta = data.getString("link");
                                    int id = NOT_CHAT_MARCADO + Integer.valueOf(data.getString("id"));
                                    String arquivo = data.getString("arquivo");
                                    // The video helper takes no intent; arguments are the heading,
                                    // sender nick, label, text, link, id and arquivo.
                                    showNotificationMessage_Video_Marcado_Novas(MyFirebaseMessagingService.this, tit, nome, msg2, msg, deta, id,arquivo);
                                } else {
                                    String msg2 = data.getString("nome");

                                    String deta = data.getString("link");
                                    int id = NOT_CHAT_MARCADO + Integer.valueOf(data.getString("id"));
                                    String arquivo = data.getString("arquivo");
                                    showNotificationMessage_Video_Marcado_Novas(MyFirebaseMessagingService.this, tit, nome, msg2, msg, deta, id,arquivo);
                                }

                            } else {
                                Log.e("chat_marcado_nova", "mensagem");
                                String nome = data.getString("nick");

                                String msg = "";

                                // Digits are masked before the intent is chosen.
                                if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                    msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                } else {
                                    msg = data.getString("mensagem");
                                }

                                // Regional text messages point to Localidade_Activity.
                                if (regiao) {
                                    intent = new Intent(MyFirebaseMessagingService.this, Localidade_Activity.class);
                                    String tit = getString(R.string.mensagem);
                                    String nick = nick_2;

                                    String deta = data.getString("link");
                                    int id = NOT_CHAT_MARCADO + Integer.valueOf(data.getString("id"));
                                    showNotificationMessage_Mensagem_Marcado_Novas(MyFirebaseMessagingService.this, tit, nome, nick, msg, intent, deta, id);
                                } else {
                                    // Other rooms point to Novas_Salas_Activity with the payload
                                    // nome as label.
                                    intent = new Intent(MyFirebaseMessagingService.this, Novas_Salas_Activity.class);
                                    String tit = getString(R.string.mensagem);
                                    String nick = data.getString("nome");

                                    String deta = data.getString("link");
                                    int id = NOT_CHAT_MARCADO + Integer.valueOf(data.getString("id"));
                                    showNotificationMessage_Mensagem_Marcado_Novas(MyFirebaseMessagingService.this, tit, nome, nick, msg, intent, deta, id);
                                }
                            }

                        }
                    }
                }else if (tipo.trim().equals("conversa_reservado") || tipo.trim().equals("conversa_reservado_audio") || tipo.trim().equals("conversa_reservado_fone") || tipo.trim().equals("conversa_reservado_video")) {
                    // Private conversation message (text, audio, phone or video). Here titulo
                    // identifies the conversation: a Chat_Reservado_Activity whose Id_Destino
                    // equals it gets the message appended directly.
                    if (Chat_Reservado_Activity.instance != null && Chat_Reservado_Activity.Id_Destino.equals(title)) {
                        Log.e("conversa_reservado", " Chat_Reservado_Activity activity aberta");
                        Log.e("conversa_reservado", tipo);
                        Chat_Reservado_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // eu_enviando is cleared so the appended message is treated as
                                    // received.
                                    Chat_Reservado_Activity.eu_enviando=false;
                                    Chat_Reservado_Activity.Carregar carregar = new Chat_Reservado_Activity.Carregar();
                                    // Private screens take only six fields: id_mensagem,
                                    // id_cadastro, mensagem, data, tipo_men and link.
                                    carregar.Carregar_BuscarMensagens(data.getString("id_mensagem"), data.getString("id_cadastro"), data.getString("mensagem"), data.getString("data"), data.getString("tipo_men"), data.getString("link"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else  if (Dialog_Responder_Mensagem.instance != null && Dialog_Responder_Mensagem.Id_Destino.equals(title)) {
                        // Otherwise a reply dialog open on the same conversation gets the same six
                        // fields.
                        Log.e("conversa_reservado", " Dialog_Responder_Mensagem activity aberta");
                        Log.e("conversa_reservado", tipo);

                        Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Dialog_Responder_Mensagem.eu_enviando = false;
                                    Dialog_Responder_Mensagem.Carregar carregar = new Dialog_Responder_Mensagem.Carregar();
                                    // Same argument order as the Chat_Reservado_Activity append.
                                    carregar.Carregar_BuscarMensagens(data.getString("id_mensagem"), data.getString("id_cadastro"), data.getString("mensagem"), data.getString("data"), data.getString("tipo_men"), data.getString("link"));


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // With the dialog handled, an open conversation list is also updated,
                        // whether or not a chat screen exists.
                        if (Conversas_Reservadas_Activity.instance != null) {
                            Log.e("conversa_reservado", " Conversas_Reservadas_Activity activity aberta");
                            Conversas_Reservadas_Activity.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // This family reads titulo, link_perfil and data_nasc for
                                        // the list, where the chat_* branches pass "id", link and
                                        // data_nas.
                                        Conversas_Reservadas_Activity.Atualiza_Mensagens(data.getString("id"), data.getString("nick"), data.getString("data"), data.getString("titulo"), data.getString("mensagem"), data.getString("link_perfil"), data.getString("status_men"), data.getString("status_perfil"), data.getString("data_nasc"), data.getString("sexo"), data.getString("interesse"), data.getString("tipo_men"), data.getString("reser"), data.getString("fcm"));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }


                    } else{
                        // No screen shows this conversation: update the list if it is open without
                        // a chat screen, otherwise notify.
                        if (Conversas_Reservadas_Activity.instance != null && Chat_Reservado_Activity.instance == null) {
                            // The counter key here is titulo, not the payload "id" used by the
                            // chat_* branches.
                            Gravar_Contador(MyFirebaseMessagingService.this, title);
                            Log.e("conversa_reservado", " Chat_Reservado_Activity activity fechada");
                            Log.e("conversa_reservado", " Conversas_Reservadas_Activity activity aberta");
                            Conversas_Reservadas_Activity.runOnUI(new Runnable() {
                                @Override
                                public void run() {
                                    try {

                                        // Same field list as the dialog path above.
                                        Conversas_Reservadas_Activity.Atualiza_Mensagens(data.getString("id"), data.getString("nick"), data.getString("data"), data.getString("titulo"), data.getString("mensagem"), data.getString("link_perfil"), data.getString("status_men"), data.getString("status_perfil"), data.getString("data_nasc"), data.getString("sexo"), data.getString("interesse"), data.getString("tipo_men"), data.getString("reser"), data.getString("fcm"));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            Log.e("conversa_reservado", " Chat_Reservado_Activity activity fechada");
                            Log.e("conversa_reservado", " Conversas_Reservadas_Activity activity fechada");
                            // The count rises before the not_chat_reservado switch is checked.
                            Gravar_Contador(MyFirebaseMessagingService.this, title);
                            Intent intent1;
                            // not_chat_reservado governs all four notification shapes.
                            if (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_chat_reservado) == null || PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, Configuracoes_Activity.not_chat_reservado).equals(Configuracoes_Activity.not_chat_reservado)) {
                                // The type string picks the shape; the first three are explicit
                                // and the final else covers conversa_reservado_audio, since the
                                // branch condition admits only these four values.
                                if (tipo.trim().equals("conversa_reservado_fone")) {
                                    Log.e("conversa_reservado", "fone");
                                    intent1 = new Intent(MyFirebaseMessagingService.this, Chat_Reservado_Activity.class);
                                    String msg = "";
                                    // Phone text is masked with the same digit replacement as the
                                    // room branches.
                                    if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                        msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                    } else {
                                        msg = data.getString("mensagem");
                                    }
                                    String tit1 = getString(R.string.telefone);
                                    String nick1 = data.getString("nick");
                                    String msg1 = msg;
                                    String link_perfil = data.getString("link_perfil");
                                    // Numeric "id" plus 7: "id" 40 gives 47.
                                    int id = NOT_RESERVADO + Integer.valueOf(data.getString("id"));
                                    String deta = data.getString("link");
                                    String nome = data.getString("titulo");
                                    String status_men = data.getString("status_men");
                                    String status_perfil = data.getString("status_perfil");
                                    String fcm = data.getString("fcm");
                                    String sexo = data.getString("sexo");
                                    // reservado_fone's first parameter is named nick but receives
                                    // the telefone heading, and its titulo parameter receives the
                                    // sender nick.
                                    showNotificationMessage_reservado_fone(MyFirebaseMessagingService.this, tit1, nick1, msg1, intent1, link_perfil, id, deta, nome, status_men, status_perfil, sexo, fcm);

                                } else if (tipo.trim().equals("conversa_reservado")) {
                                    Log.e("conversa_reservado", "mensagem ou imagem");
                                    intent1 = new Intent(MyFirebaseMessagingService.this, Chat_Reservado_Activity.class);
                                    String msg = "";
                                    if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                        msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                    } else {
                                        msg = data.getString("mensagem");
                                    }
                                    String tit1 = getString(R.string.mensagem);
                                    String nick1 = data.getString("nick");
                                    String msg1 = msg;
                                    String link_perfil = data.getString("link_perfil");
                                    int id = NOT_RESERVADO + Integer.valueOf(data.getString("id"));
                                    String deta = data.getString("link");
                                    String nome = data.getString("titulo");
                                    String status_men = data.getString("status_men");
                                    String status_perfil = data.getString("status_perfil");
                                    String fcm = data.getString("fcm");
                                    String sexo = data.getString("sexo");
                                    // Text messages go through the generic reservado helper with
                                    // the masked body.
                                    showNotificationMessage_reservado(MyFirebaseMessagingService.this, tit1, nick1, msg1, intent1, link_perfil, id, deta, nome, status_men, status_perfil, sexo, fcm);
                                } else if (tipo.trim().equals("conversa_reservado_video")) {
                                    Log.e("conversa_reservado", " video");
                                    intent1 = new Intent(MyFirebaseMessagingService.this, Chat_Reservado_Activity.class);
                                    String msg = "";
                                    if (Diversas.ContNumero(data.getString("mensagem")) > 4) {
                                        msg = data.getString("mensagem").replaceAll("[0-9]", "*");
                                    } else {
                                        msg = data.getString("mensagem");
                                    }
                                    String tit1 = getString(R.string.enviou_video);
                                    String nick1 = data.getString("nick");
                                    String msg1 = msg;
                                    String link_perfil = data.getString("link_perfil");
                                    int id = NOT_RESERVADO + Integer.valueOf(data.getString("id"));
                                    String deta = data.getString("link");
                                    String nome = data.getString("titulo");
                                    String status_men = data.getString("status_men");
                                    String status_perfil = data.getString("status_perfil");
                                    String fcm = data.getString("fcm");
                                    String sexo = data.getString("sexo");
                                    // Video messages use the dedicated video helper with
                                    // enviou_video as heading.
                                    showNotificationMessage_reservado_video(MyFirebaseMessagingService.this, tit1, nick1, msg1, intent1, link_perfil, id, deta, nome, status_men, status_perfil, sexo, fcm);
                                } else {
                                    // Audio reaches this else; it uses the generic reservado
                                    // helper.
                                    Log.e("conversa_reservado", "audio");
                                    intent1 = new Intent(MyFirebaseMessagingService.this, Chat_Reservado_Activity.class);
                                    String tit1 = getString(R.string.enviou_audio);
                                    String nick1 = data.getString("nick");
                                    String msg1 = "";
                                    String link_perfil = data.getString("link_perfil");
                                    int id = NOT_RESERVADO + Integer.valueOf(data.getString("id"));
                                    // Audio notifications pass an empty body and an empty
                                    // fotoGrande instead of the payload link.
                                    String deta = "";
                                    String nome = data.getString("titulo");
                                    String status_men = data.getString("status_men");
                                    String status_perfil = data.getString("status_perfil");
                                    String fcm = data.getString("fcm");
                                    String sexo = data.getString("sexo");
                                    showNotificationMessage_reservado(MyFirebaseMessagingService.this, tit1, nick1, msg1, intent1, link_perfil, id, deta, nome, status_men, status_perfil, sexo, fcm);
                                }


                            }

                        }
                    }
                }else if (tipo.trim().equals("excluir_reservado")) {
                    // Deleted private conversation. The three checks below are independent, so the
                    // list, the chat screen and the reply dialog can all react to one message.
                    if (Conversas_Reservadas_Activity.instance != null && Chat_Reservado_Activity.instance == null) {
                        Log.e("excluir_reservado", "Conversas_Reservadas_Activity aberto");

                        Conversas_Reservadas_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The list removes the entry for the payload's id_cadastro.
                                    Conversas_Reservadas_Activity.Excluir_Reservado(data.getString("id_cadastro"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // The chat screen closes only if it shows the deleted conversation, compared
                    // after trimming both sides.
                    if (Chat_Reservado_Activity.instance != null && Chat_Reservado_Activity.Id_Destino.trim().equals(data.getString("id_cadastro").trim())) {
                        Log.e("excluir_reservado", "Chat_Reservado_Activity aberto");

                        Chat_Reservado_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Chat_Reservado_Activity.Sair_Conversa_Excluida();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // The reply dialog closes under the same trimmed comparison.
                    if (Dialog_Responder_Mensagem.instance != null && Dialog_Responder_Mensagem.Id_Destino.trim().equals(data.getString("id_cadastro").trim())) {
                        Log.e("excluir_reservado", "Dialog_Responder_Mensagem aberto");

                        Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Dialog_Responder_Mensagem.Sair_Conversa_Excluida();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }else if (tipo.trim().equals("excluir_mensagem_reservado")) {
                    // Deleted single message in a private conversation; both checks are
                    // independent and compare trimmed ids.
                    if (Chat_Reservado_Activity.instance != null && Chat_Reservado_Activity.Id_Destino.trim().equals(data.getString("id_cadastro").trim())) {
                        Log.e("excluir_mensagem_reser", "Chat_Reservado_Activity aberto");

                        Chat_Reservado_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The payload's titulo is what Excluir_Men receives to find
                                    // the message.
                                    Chat_Reservado_Activity.Excluir_Men(data.getString("titulo"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // The reply dialog removes the same message when it shows this conversation.
                    if (Dialog_Responder_Mensagem.instance != null && Dialog_Responder_Mensagem.Id_Destino.trim().equals(data.getString("id_cadastro").trim())) {
                        Log.e("excluir_mensagem_reser", "Chat_Reservado_Activity aberto");

                        Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Dialog_Responder_Mensagem.Excluir_Men(data.getString("titulo"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }else if (tipo.trim().equals("bloqueado")) {

                    // Block notice. If the room named by titulo is on screen it is closed first;
                    // the notification follows either way.
                    if (Chat_Activity.instance != null && (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "nome_sala").equals(title))) {
                        Chat_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Sair_Bloqueado is handed to Chat_Activity.runOnUI; the
                                    // notification code below does not wait for it.
                                    Chat_Activity.Sair_Bloqueado();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    Intent intent = null;
                    // Plural day word by default.
                    String dias = getString(R.string.dias);
                    // The mensagem field carries the number of days as text.
                    String numero = data.getString("mensagem");
                    // "1" or empty text becomes "1" with the singular dia string; any other text,
                    // e.g. "3", stays as is with the plural string.
                    if (numero.equals("1") || numero.equals("") || numero == null) {
                        numero = "1";
                        dias = getString(R.string.dia);
                    }
                    // org.json's getString turns a JSON null into the text "null", so both a JSON
                    // null and the literal text "null" lead to the else branch.
                    if (data.getString("nome").equals("null") == false) {
                        // The marker "DDD" selects the regional block notice with a Home_Activity
                        // intent.
                        if (data.getString("nome").equals("DDD")) {
                            intent = new Intent(MyFirebaseMessagingService.this, Home_Activity.class);
                            String link = data.getString("nome");
                            // The marker text "DDD" itself is passed as the helper's nome.
                            showNotification_Bloqueio_Local(MyFirebaseMessagingService.this, link, intent, numero, dias);
                        } else {
                            intent = new Intent(MyFirebaseMessagingService.this, Novas_Salas_Activity.class);
                            // The body is foi_bloqueado, the count, the day word and " na Sala: "
                            // plus the room name, e.g. "<foi_bloqueado> 3 <dias> na Sala: <nome>".
                            // The notification id is the raw payload "id" with no offset added.
                            showNotificationMessage_novas(MyFirebaseMessagingService.this, getString(R.string.bloqueado), data.getString("nome"), data.getString("nome"), getString(R.string.foi_bloqueado) + " " + numero + " " + dias + " na Sala: " + data.getString("nome"), data.getString("timestamp"), intent, data.getString("link"), Integer.valueOf(data.getString("id")), data.getString("arquivo"), "nao");
                        }
                    } else {
                        // No room name: the titulo is passed to the regional block helper instead.
                        intent = new Intent(MyFirebaseMessagingService.this, Home_Activity.class);
                        showNotification_Bloqueio_Local(MyFirebaseMessagingService.this, title, intent, numero, dias);
                    }
                }else if (tipo.trim().equals("bloqueado_todas")) {
                    // Block from every room: any open Chat_Activity is closed, whatever room it
                    // shows.
                    Intent intent = null;
                    if (Chat_Activity.instance != null) {
                        Chat_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Chat_Activity.Sair_Bloqueado();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    String dias = getString(R.string.dias);
                    String numero = data.getString("mensagem");
                    if (numero.equals("1") || numero.equals("") || numero == null) {
                        // Same normalization as the single-room block: "1" or empty text becomes
                        // "1" with the singular dia string.
                        numero = "1";
                        dias = getString(R.string.dia);
                    }
                    intent = new Intent(MyFirebaseMessagingService.this, Home_Activity.class);
                    // The room label and body use the fixed text "Todas as Salas"; the id is the
                    // raw payload "id".
                    showNotificationMessage_novas(MyFirebaseMessagingService.this, getString(R.string.bloqueado), "Todas as Salas", "Todas as Salas", getString(R.string.foi_bloqueado) + " " + numero + " " + dias + " em Todas as Salas", data.getString("timestamp"), intent, data.getString("link"), Integer.valueOf(data.getString("id")), data.getString("arquivo"), "nao");

                }else if (tipo.trim().equals("desbloqueado")) {
                    // Unblock notice; the numbered log tags trace which path was taken.
                    Log.e("desbloqueado", "0");
                    Log.e("title", title);
                    Log.e("nome", data.getString("nome"));
                    Intent intent = null;
                    // "null" text, or a JSON null, selects the regional notice via the else
                    // branch.
                    if (data.getString("nome").equals("null") == false) {
                        if (data.getString("nome").equals("DDD")) {
                            Log.e("desbloqueado", "1");
                            intent = new Intent(MyFirebaseMessagingService.this, Home_Activity.class);
                            // For "DDD" the marker text goes to the regional unblock helper.
                            showNotification_Desbloqueio_Local(MyFirebaseMessagingService.this, data.getString("nome"), intent);
                        } else {
                            Log.e("desbloqueado", "2");
                            // A titulo of "todas" means every room was unblocked.
                            if (title.equals("todas")) {
                                Log.e("desbloqueado", "3");
                                intent = new Intent(MyFirebaseMessagingService.this, Home_Activity.class);
                                // The all-rooms notice passes empty link and arquivo values and
                                // uses the raw payload "id".
                                showNotificationMessage_novas(MyFirebaseMessagingService.this, getString(R.string.desbloqueado), "Todas as Salas", "Todas as Salas", getString(R.string.foi_desbloqueado) + " " + "Todas as Salas", data.getString("timestamp"), intent, "", Integer.valueOf(data.getString("id")), "", "nao");
                            } else {
                                Log.e("desbloqueado", "4");
                                intent = new Intent(MyFirebaseMessagingService.this, Novas_Salas_Activity.class);
                                // Single-room unblock names the room from nome and points to
                                // Novas_Salas_Activity.
                                showNotificationMessage_novas(MyFirebaseMessagingService.this, getString(R.string.desbloqueado), data.getString("nome"), data.getString("nome"), getString(R.string.foi_desbloqueado) + " " + data.getString("nome"), data.getString("timestamp"), intent, data.getString("link"), Integer.valueOf(data.getString("id")), data.getString("arquivo"), "nao");
                            }
                        }
                    } else {
                        Log.e("desbloqueado", "5");
                        intent = new Intent(MyFirebaseMessagingService.this, Home_Activity.class);
                        // Without a room name the titulo is handed to the regional unblock helper.
                        showNotification_Desbloqueio_Local(MyFirebaseMessagingService.this, title, intent);
                    }
                }else if (tipo.trim().equals("chat_entrou")) {
                    // Someone entered a room: refresh the open room's subtitle, or leave the room
                    // if it is stored as current but not on screen.
                    Log.e("chat_entrou 1", title);

                    // Open-room test as in the chat branch.
                    if (Chat_Activity.instance != null && (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "nome_sala").equals(title))) {
                        Log.e("chat_entrou 2", title);
                        Chat_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.e("chat_entrou 3", title);

                                    // The subtitle is the nick plus the entrou string, with the
                                    // payload count and link passed alongside.
                                    Chat_Activity.setSubTitle(data.getString("nick") + " " + getString(R.string.entrou), data.getString("cont"), data.getString("link"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (Chat_Activity.instance == null && (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "nome_sala").equals(title))) {
                        // Called directly, with the untrimmed titulo and the accented flag "não"
                        // instead of the "nao" passed by the other branches.
                        Diversas.SairBatePapo(MyFirebaseMessagingService.this, title,"não");
                        Log.e("chat_entrou 4", title);
                    }
                }else if (tipo.trim().equals("chat_saiu")) {
                    // Someone left a room; mirrors chat_entrou with the saiu string.
                    Log.e("chat_saiu 1", title);
                    if (Chat_Activity.instance != null && (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "nome_sala").equals(title))) {
                        Log.e("chat_saiu 2", title);
                        Chat_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.e("chat_saiu 3", title);
                                    // Subtitle built from nick plus saiu, with count and link.
                                    Chat_Activity.setSubTitle(data.getString("nick") + " " + getString(R.string.saiu), data.getString("cont"), data.getString("link"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (Chat_Activity.instance == null && (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "nome_sala").equals(title))) {
                        // Same direct leave call as chat_entrou, with the untrimmed titulo and
                        // "não".
                        Diversas.SairBatePapo(MyFirebaseMessagingService.this, title,"não");
                        Log.e("chat_saiu 4", title);
                    }
                }else if (tipo.trim().equals("excluir_imagem")) {
                    // Image removed from a room; only an open Chat_Activity for that room reacts.
                    Log.e("Exc_Men", "id = " + data.getString("id"));

                    if (Chat_Activity.instance != null && (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "nome_sala").equals(title))) {
                        Log.e("Exc_Men", "entrou");
                        Chat_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The image is identified by the payload "id".
                                    Chat_Activity.Excluir_Imagem_Sala(data.getString("id"));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }else if (tipo.trim().equals("reservado_entrou")) {

                    // The other party entered a private conversation. Chat screen first, reply
                    // dialog second; if neither shows the conversation, Diversas.SairOnline runs
                    // instead.
                    if (Chat_Reservado_Activity.instance != null && Chat_Reservado_Activity.Id_Destino.equals(title)) {
                        Chat_Reservado_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The subtitle shows the entrou_conversa string.
                                    Chat_Reservado_Activity.setSubTitle(getString(R.string.entrou_conversa));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else     if (Dialog_Responder_Mensagem.instance != null && Dialog_Responder_Mensagem.Id_Destino.equals(title)) {
                        // Reply dialog showing this conversation gets the same subtitle.
                        Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Dialog_Responder_Mensagem.setSubTitle(getString(R.string.entrou_conversa));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else{
                        // With neither screen on this conversation, SairOnline is handed to
                        // Diversas.runOnUI.
                        Diversas.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Diversas.SairOnline(MyFirebaseMessagingService.this);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                }else if (tipo.trim().equals("reservado_saiu")) {

                    // The other party left a private conversation. The two checks are independent,
                    // so an open chat screen and an open reply dialog on the same conversation
                    // both update; with neither open nothing happens.
                    if (Chat_Reservado_Activity.instance != null && Chat_Reservado_Activity.Id_Destino.equals(title)) {
                        Chat_Reservado_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Chat_Reservado_Activity.setSubTitle(getString(R.string.saiu_conversa));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }  if (Dialog_Responder_Mensagem.instance != null && Dialog_Responder_Mensagem.Id_Destino.equals(title)) {
                        // Reply dialog gets the saiu_conversa subtitle as well.
                        Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Dialog_Responder_Mensagem.setSubTitle(getString(R.string.saiu_conversa));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }else if (tipo.trim().equals("sala_excluida")) {

                    // Room deleted: the favourites list, the new-rooms list and an open chat on
                    // that room each react if present.
                    if (Salas_Favoritas_Activity.instance != null) {
                        Salas_Favoritas_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Excluir_Sala runs on a newly constructed
                                    // Salas_Favoritas_Activity, not on the instance held in the
                                    // static field, and gets the untrimmed titulo.
                                    Salas_Favoritas_Activity salas_favoritas = new Salas_Favoritas_Activity();
                                    salas_favoritas.Excluir_Sala(title);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // The new-rooms list reacts the same way, but with the trimmed titulo.
                    if (Novas_Salas_Activity.instance != null) {
                        Novas_Salas_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Novas_Salas_Activity novas_salas = new Novas_Salas_Activity();
                                    // Also a new instance rather than the one in
                                    // Novas_Salas_Activity.instance.
                                    novas_salas.Excluir_Sala(title.trim());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // Open-room test as in the chat branch.
                    if (Chat_Activity.instance != null && (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "nome_sala").equals(title))) {
                        Chat_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The room screen leaves first; each helper screen checked
                                    // below is then handed its own Sair through its own runOnUI
                                    // from inside this Runnable.
                                    Chat_Activity.Sair_Excluida();

                                    // The message composer is closed if open.
                                    if (Dialog_Enviar_Mensagem.instance != null) {
                                        Dialog_Enviar_Mensagem.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Dialog_Enviar_Mensagem.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    if (Carrega_Imagens.instance != null) {
                                        Carrega_Imagens.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Carrega_Imagens.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    // Video picker and, further down, the video list are closed
                                    // here; the sala_alterada branch does not close them.
                                    if (Carrega_Videos.instance != null) {
                                        Carrega_Videos.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Carrega_Videos.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    if (Imagem_Grande_Activity.instance != null) {
                                        Imagem_Grande_Activity.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Imagem_Grande_Activity.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    // Image list closed if open.
                                    if (Lista_Imagens_Activity.instance != null) {
                                        Lista_Imagens_Activity.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Lista_Imagens_Activity.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    if (Lista_Videos_Activity.instance != null) {
                                        Lista_Videos_Activity.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Lista_Videos_Activity.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }



                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                        });
                    }
                }else if (tipo.trim().equals("sala_alterada")) {

                    // Room changed: both lists refresh and an open chat on that room leaves.
                    if (Salas_Favoritas_Activity.instance != null) {
                        Salas_Favoritas_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Salas_Favoritas_Activity salas_favoritas = new Salas_Favoritas_Activity();
                                    // refreshList runs on a newly constructed
                                    // Salas_Favoritas_Activity.
                                    salas_favoritas.refreshList();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    if (Novas_Salas_Activity.instance != null) {
                        Novas_Salas_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Novas_Salas_Activity novas_salas = new Novas_Salas_Activity();
                                    // Same for the new-rooms list.
                                    novas_salas.refreshList();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // Open-room test as in the chat branch.
                    if (Chat_Activity.instance != null && (PreferencesUtil.recuperarPreference(MyFirebaseMessagingService.this, "nome_sala").equals(title))) {
                        Chat_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // After Sair_Alterada, this branch closes the composer, image
                                    // picker, large-image viewer and image list, but not the video
                                    // picker or the video list.
                                    Chat_Activity.Sair_Alterada();

                                    if (Dialog_Enviar_Mensagem.instance != null) {
                                        Dialog_Enviar_Mensagem.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Dialog_Enviar_Mensagem.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    if (Carrega_Imagens.instance != null) {
                                        Carrega_Imagens.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Carrega_Imagens.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    if (Imagem_Grande_Activity.instance != null) {
                                        Imagem_Grande_Activity.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Imagem_Grande_Activity.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    if (Lista_Imagens_Activity.instance != null) {
                                        Lista_Imagens_Activity.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Lista_Imagens_Activity.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }else if (tipo.trim().equals("denuncia_arquivo")) {
                    // Report about a file: the report text, the raw payload "id", the link and the
                    // titulo go to NotificationUtils.
                    mNotificationUtils = new NotificationUtils(MyFirebaseMessagingService.this);
                    // The raw "id" becomes the notification id with no offset.
                    mNotificationUtils.Notificacao_Denuncia_Arquivo(MyFirebaseMessagingService.this, data.getString("denuncia"), Integer.valueOf(data.getString("id")), data.getString("link"), title);
                }else if (tipo.trim().equals("excluiu_denuncia_arquivo")) {
                    // Removed file report; the text argument is empty.
                    mNotificationUtils = new NotificationUtils(MyFirebaseMessagingService.this);
                    // Same id, link and titulo arguments as the new-report call.
                    mNotificationUtils.Notificacao_Ex_Denuncia_Arquivo(MyFirebaseMessagingService.this, "", Integer.valueOf(data.getString("id")), data.getString("link"), title);
                }else if (tipo.trim().equals("upDenuncia")) {
                    // Report update: both heading arguments are the atualizacao_denuncia string.
                    mNotificationUtils = new NotificationUtils(MyFirebaseMessagingService.this);
                    // The payload timestamp is forwarded for NotificationUtils to use.
                    mNotificationUtils.Notificacao_Denuncia(MyFirebaseMessagingService.this, getString(R.string.atualizacao_denuncia), getString(R.string.atualizacao_denuncia), data.getString("denuncia"), Integer.valueOf(data.getString("id")), data.getString("timestamp"));
                }else if (tipo.trim().equals("Denuncia")) {
                    // New report: both heading arguments are the nova_denuncia string.
                    mNotificationUtils = new NotificationUtils(MyFirebaseMessagingService.this);
                    mNotificationUtils.Notificacao_Denuncia(MyFirebaseMessagingService.this, getString(R.string.nova_denuncia), getString(R.string.nova_denuncia), data.getString("denuncia"), Integer.valueOf(data.getString("id")), data.getString("timestamp"));
                }else if (tipo.trim().equals("denuncia_sala")) {
                    // Room report: the second heading appends ": " and the room name, e.g.
                    // "<denuncia_sala>: <titulo>".
                    mNotificationUtils = new NotificationUtils(MyFirebaseMessagingService.this);
                    mNotificationUtils.Notificacao_Denuncia(MyFirebaseMessagingService.this, getString(R.string.denuncia_sala), getString(R.string.denuncia_sala) + ": " + title, data.getString("denuncia"), Integer.valueOf(data.getString("id")), data.getString("timestamp"));
                }else if (tipo.trim().equals("excluiu_Denuncia")) {
                    // Deleted report: fixed strings for headings and body; only id and timestamp
                    // come from the payload.
                    mNotificationUtils = new NotificationUtils(MyFirebaseMessagingService.this);
                    mNotificationUtils.Notificacao_Denuncia(MyFirebaseMessagingService.this, getString(R.string.denuncia_excluida), getString(R.string.denuncia_excluida), getString(R.string.excluiu_denuncia), Integer.valueOf(data.getString("id")), data.getString("timestamp"));
                }else if (tipo.trim().equals("logout")) {
                    // Setting "teste" to "logout" first makes the gate at the top of this method
                    // drop every later message.
                    PreferencesUtil.gravarPreference(MyFirebaseMessagingService.this, "teste", "logout");
                    mNotificationUtils = new NotificationUtils(MyFirebaseMessagingService.this);
                    // All notifications are cleared before any screen is closed.
                    mNotificationUtils.apagartodasNotificacoes(MyFirebaseMessagingService.this);

                    // Screens are checked in a fixed order and only the first open one gets Sair:
                    // with Home_Activity and Chat_Activity both open, only Home_Activity.Sair
                    // runs.
                    if (Home_Activity.instance != null) {
                        Home_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Home_Activity.Sair();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else if (Perfil_Activity.instance != null) {
                        Perfil_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // After the profile screen leaves, an open image picker is
                                    // closed too.
                                    Perfil_Activity.Sair();
                                    // The picker's Sair is handed to its own runOnUI from inside
                                    // the profile Runnable.
                                    if (Carrega_Imagens.instance != null) {
                                        Carrega_Imagens.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Carrega_Imagens.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) ;

                    } else if (Criar_Salas_Activity.instance != null) {
                        Criar_Salas_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Criar_Salas_Activity.Sair();
                                    if (Carrega_Imagens.instance != null) {
                                        Carrega_Imagens.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Carrega_Imagens.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) ;

                    } else if (Novas_Salas_Activity.instance != null) {
                        Novas_Salas_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Novas_Salas_Activity.Sair();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) ;

                    } else if (Bloqueados_Activity.instance != null) {
                        Bloqueados_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Bloqueados_Activity.Sair();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) ;

                    } else if (Salas_Favoritas_Activity.instance != null) {
                        Salas_Favoritas_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Salas_Favoritas_Activity.Sair();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) ;

                    } else if (Conversas_Reservadas_Activity.instance != null) {
                        Conversas_Reservadas_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Conversas_Reservadas_Activity.Sair();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) ;

                    } else if (Localidade_Activity.instance != null) {
                        Localidade_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Localidade_Activity.Sair();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) ;

                    } else if (Denuncias_Activity.instance != null) {
                        Denuncias_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Denuncias_Activity.Sair();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) ;

                    } else if (Postagem_Activity.instance != null) {
                        Postagem_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Postagem_Activity.Sair();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) ;

                    } else if (Top_Likes_Activity.instance != null) {
                        Top_Likes_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Top_Likes_Activity.Sair();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) ;

                    } else if (Contatos_Activity.instance != null) {
                        Contatos_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Contatos_Activity.Sair();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) ;

                    } else if (Likes_Activity.instance != null) {
                        Likes_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Likes_Activity.Sair();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) ;

                    } else if (Chat_Activity.instance != null) {
                        // Chat_Activity is reached only if none of the earlier screens is open.
                        Chat_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // After the room screen leaves, each helper screen checked
                                    // below is closed through its own runOnUI.
                                    Chat_Activity.Sair();
                                    if (Dialog_Enviar_Mensagem.instance != null) {
                                        Dialog_Enviar_Mensagem.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Dialog_Enviar_Mensagem.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                    if (Carrega_Imagens.instance != null) {
                                        Carrega_Imagens.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Carrega_Imagens.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    if (Carrega_Videos.instance != null) {
                                        Carrega_Videos.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Carrega_Videos.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    // Besides the picker and list screens, this path also closes
                                    // the online list and both gallery lists.
                                    if (Online_Activity.instance != null) {
                                        Online_Activity.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Online_Activity.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    if (Lista_Galeria_Imagens_Activity.instance != null) {
                                        Lista_Galeria_Imagens_Activity.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Lista_Galeria_Imagens_Activity.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    if (Lista_Galeria_Videos_Activity.instance != null) {
                                        Lista_Galeria_Videos_Activity.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Lista_Galeria_Videos_Activity.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    if (Imagem_Grande_Activity.instance != null) {
                                        Imagem_Grande_Activity.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Imagem_Grande_Activity.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    if (Lista_Imagens_Activity.instance != null) {
                                        Lista_Imagens_Activity.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Lista_Imagens_Activity.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }) ;

                    } else if (Chat_Reservado_Activity.instance != null) {
                        // Private chat screen: it leaves, then the image picker, video picker and
                        // large-image viewer close if open.
                        Chat_Reservado_Activity.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Chat_Reservado_Activity.Sair();

                                    if (Carrega_Imagens.instance != null) {
                                        Carrega_Imagens.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Carrega_Imagens.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    if (Carrega_Videos.instance != null) {
                                        Carrega_Videos.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Carrega_Videos.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    if (Imagem_Grande_Activity.instance != null) {
                                        Imagem_Grande_Activity.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Imagem_Grande_Activity.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else if (Dialog_Responder_Mensagem.instance != null) {
                        // Reply dialog is last in the order; if nothing in the chain is open,
                        // nothing is closed.
                        Dialog_Responder_Mensagem.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Dialog_Responder_Mensagem.Sair();
                                    if (Carrega_Imagens.instance != null) {
                                        Carrega_Imagens.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Carrega_Imagens.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    if (Carrega_Videos.instance != null) {
                                        Carrega_Videos.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Carrega_Videos.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                    if (Imagem_Grande_Activity.instance != null) {
                                        Imagem_Grande_Activity.runOnUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Imagem_Grande_Activity.Sair();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                // A missing payload field or a "data" that is not an object ends here with the
                // message logged; earlier steps of the branch are not undone.
                Log.e(TAG, "Json Exception: " + e.getMessage());
            } catch (Exception e) {
                // Other failures, such as NumberFormatException from a non-numeric id or a
                // NullPointerException from a missing preference, are logged here.
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Forwards its twelve arguments unchanged to
     * NotificationUtils.showNotificationMessage_reservado. The conversa_reservado callers pass the
     * heading, sender nick, body, intent, profile link, numeric id, payload link as fotoGrande and
     * titulo as name; the audio caller passes an empty body and fotoGrande.
     */
    private void showNotificationMessage_reservado(Context context, String titulo, String nick, String mensagem, Intent intent, String link, int id, String fotoGrande, String name, String status_men, String status_perfil, String sex, String fcm) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.showNotificationMessage_reservado(titulo, nick, mensagem, intent, link, id, fotoGrande, name, status_men, status_perfil, sex, fcm);
    }

    /**
     * Same forwarding as the generic reservado helper, through the video method of
     * NotificationUtils.
     */
    private void showNotificationMessage_reservado_video(Context context, String titulo, String nick, String mensagem, Intent intent, String link, int id, String fotoGrande, String name, String status_men, String status_perfil, String sex, String fcm) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.showNotificationMessage_reservado_video(titulo, nick, mensagem, intent, link, id, fotoGrande, name, status_men, status_perfil, sex, fcm);
    }

    /**
     * Callers pass (heading, room, room, full text, timestamp, intent, link, raw id, arquivo,
     * "nao"), so mensagem holds the room name, icone the full text, value the timestamp,
     * fotoGrande the link and data the "nao" flag.
     */
    private void showNotificationMessage_novas(Context context, String titulo, String nick, String mensagem, String icone, String value, Intent intent, String fotoGrande, int id, String link, String data) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.showNotificationMessage_novas(titulo, nick, mensagem, icone, value, intent, fotoGrande, id, link, data);
    }

    /**
     * Callers pass the heading, the sender nick, the room label and the masked text, so mensagem
     * holds the label and icone the text.
     */
    private void showNotificationMessage_Mensagem_Marcado_Novas(Context context, String titulo, String nick, String mensagem, String icone, Intent intent, String link, int id) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Mensagem_Sala_Marcado_Novas(titulo, nick, mensagem, icone, intent, link, id);
    }

    /**
     * No intent parameter; the video notification for marked rooms is built only from text fields,
     * link, id and arquivo.
     */
    private void showNotificationMessage_Video_Marcado_Novas(Context context, String titulo, String nick, String mensagem, String icone, String link, int id, String arquivo){
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Video_Sala_Marcado_Novas(titulo, nick, mensagem, icone, link, id, arquivo);
    }


    /**
     * Image variant of the marked-room helper, with the Imagem_Grande_Activity intent from the
     * caller.
     */
    private void showNotificationMessage_Imagem_Marcado_Novas(Context context, String titulo, String nick, String mensagem, String icone, Intent intent, String link, int id, String arquivo) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Imagem_Sala_Marcado_Novas(titulo, nick, mensagem, icone, intent, link, id, arquivo);
    }

    /**
     * id2 receives the raw payload id string, alongside the numeric notification id.
     */
    private void showNotificationMessage_Mensagem_Reservado_Novas(Context context, String titulo, String nick, String mensagem, String icone, Intent intent, String link, int id, String id2, String status_men, String status_perfil, String sexo) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Mensagem_Sala_Reservado_Novas(titulo, nick, mensagem, icone, intent, link, id, id2, status_men, status_perfil, sexo);
    }

    /**
     * Video variant of the reserved-room helper; arguments are forwarded in order.
     */
    private void showNotificationMessage_Video_Reservado_Novas(Context context, String titulo, String nick, String mensagem, String icone, Intent intent, String link, int id, String id2, String status_men, String status_perfil, String sexo, String arquivo) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Video_Sala_Reservado_Novas(titulo, nick, mensagem, icone, intent, link, id, id2, status_men, status_perfil, sexo, arquivo);
    }

    /**
     * Image variant of the reserved-room helper; arguments are forwarded in order.
     */
    private void showNotificationMessage_Imagem_Reservado_Novas(Context context, String titulo, String nick, String mensagem, String icone, Intent intent, String link, int id, String id2, String status_men, String status_perfil, String sexo, String arquivo) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Imagem_Sala_Reservado_Novas(titulo, nick, mensagem, icone, intent, link, id, id2, status_men, status_perfil, sexo, arquivo);
    }

    /**
     * titulo is forwarded twice, as the first and the fourth argument; the caller's enviou_audio
     * text therefore fills both slots.
     */
    private void showNotificationMessage_Audio_Marcada_Novas(Context context, String titulo, String nick, String mensagem, String link, int id, String arquivo) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Audio_Sala_Marcado_Novas(titulo, nick, mensagem, titulo, link, id, arquivo);
    }

    /**
     * Caller passes enviou_audio, the sender nick, the payload nome and titulo, plus a
     * Chat_Activity intent.
     */
    private void showNotificationMessage_Audio_Marcada_Localidade(Context context, String titulo, String nick, String mensagem, String mensagem2, Intent intent, String link, int id) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Audio_Sala_Marcado_Localidade(titulo, nick, mensagem, mensagem2, intent, link, id);
    }

    /**
     * Audio variant of the reserved-room helper with the extra id and status fields.
     */
    private void showNotificationMessage_Audio_Reservado_Novas(Context context, String titulo, String nick, String mensagem, String icone, Intent intent, String link, int id, String id2, String status_men, String status_perfil, String sexo) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Audio_Sala_Reservado_Novas(titulo, nick, mensagem, icone, intent, link, id, id2, status_men, status_perfil, sexo);
    }


    /**
     * No titulo parameter: callers put the enviou_audio text into nick, the sender nick into
     * mensagem and the room name into mensagem2.
     */
    private void showNotificationMessage_Audio_Reservado(Context context, String nick, String mensagem, String mensagem2, Intent intent, String link, int id) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Audio_Sala_Reservado(nick, mensagem, mensagem2, intent, link, id);
    }

    /**
     * Shared by chat_reservado and chat_marcado; callers put the mensagem heading into nick, the
     * sender into titulo, the room name into mensagem and the masked text into mensagem2.
     */
    private void showNotificationMessage_Mensagem_Reservado(Context context, String nick, String titulo, String mensagem, String mensagem2, Intent intent, String link, int id) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Mensagem_Sala_Reservado(nick, titulo, mensagem, mensagem2, intent, link, id);
    }

    /**
     * Shared by the reserved and marked video paths with the same argument roles as the message
     * helper plus arquivo.
     */
    private void showNotificationMessage_Video_Reservado(Context context, String nick, String titulo, String mensagem, String mensagem2, Intent intent, String link, int id, String arquivo) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Video_Sala_Reservado(nick, titulo, mensagem, mensagem2, intent, link, id, arquivo);
    }

    /**
     * Shared by the reserved and marked image paths with the same argument roles plus arquivo.
     */
    private void showNotificationMessage_Imagem_Reservado(Context context, String nick, String titulo, String mensagem, String mensagem2, Intent intent, String link, int id, String arquivo) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Imagem_Sala_Reservado(nick, titulo, mensagem, mensagem2, intent, link, id, arquivo);
    }

    /**
     * Own-room video helper; always called with id 99.
     */
    private void showNotificationMessage_Video_Minha_Sala(Context context, String titulo, String nick, String nome, String mensagem, String link, int id, String arquivo) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Video_Minha_Sala(titulo, nick, nome, mensagem, link, id, arquivo);
    }

    /**
     * Own-room image helper; the only own-room media helper that takes an intent.
     */
    private void showNotificationMessage_Imagem_Minha_Sala(Context context, String titulo, String nick, String nome, String mensagem, Intent intent, String link, int id, String arquivo) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Imagem_Minha_Sala(titulo, nick, nome, mensagem, intent, link, id, arquivo);
    }

    /**
     * Own-room audio helper; the body is the fixed enviou_audio text.
     */
    private void showNotificationMessage_Audio_Minha_Sala(Context context, String titulo, String nick, String nome, String mensagem, String link, int id, String arquivo) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Audio_Minha_Sala(titulo, nick, nome, mensagem, link, id, arquivo);
    }

    /**
     * Own-room text helper; the intent comes last, after the fixed id 99.
     */
    private void showNotificationMessage_Mensagem_Minha_Sala(Context context, String titulo, String nick, String nome, String mensagem, String link, int id, Intent intent) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Mensagem_Minha_Sala(titulo, nick, nome, mensagem, link, id, intent);
    }

    /**
     * Caller passes "Like", the sender nick, the app name and the message, so icone carries the
     * app name and value the text.
     */
    private void showNotificationMessage_Like(Context context, String titulo, String nick, String icone, String value, Intent intent, String fotoGrande, int id) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Like(titulo, nick, icone, value, intent, fotoGrande, id);
    }

    /**
     * fotoGrande receives the profile link and fotoPequena the post link.
     */
    private void showNotificationMessage_Like_Postagem(Context context, String titulo, String nick, String icone, String value, Intent intent, String fotoGrande, String fotoPequena, int id) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Like_Postagem(titulo, nick, icone, value, intent, fotoGrande, fotoPequena, id);
    }

    /**
     * Same argument roles as the post-like helper.
     */
    private void showNotificationMessage_DisLike_Postagem(Context context, String titulo, String nick, String icone, String value, Intent intent, String fotoGrande, String fotoPequena, int id) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_DisLike_Postagem(titulo, nick, icone, value, intent, fotoGrande, fotoPequena, id);
    }

    /**
     * Same argument roles as the profile-like helper.
     */
    private void showNotificationMessage_DisLike(Context context, String titulo, String nick, String icone, String value, Intent intent, String fotoGrande, int id) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_DisLike(titulo, nick, icone, value, intent, fotoGrande, id);
    }

    /**
     * value receives the localized message and icone the payload's titulo.
     */
    private void showNotificationMessage_Comentario_Perfil(Context context, String titulo, String nick, String value, String icone, Intent intent, String fotoGrande, int id) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_ComentarioPerfil(titulo, nick, value, icone, intent, fotoGrande, id);
    }

    /**
     * id2 receives id_postagem and link the post link.
     */
    private void showNotificationMessage_Comentario_Postagem(Context context, String titulo, String nick, String value, String icone, Intent intent, String fotoGrande, int id, String link, String id2) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_ComentarioPostagem(titulo, nick, value, icone, intent, fotoGrande, id, link, id2);
    }

    /**
     * Same roles as the post-comment helper.
     */
    private void showNotificationMessage_Responder_Postagem(Context context, String titulo, String nick, String value, String icone, Intent intent, String fotoGrande, int id, String link, String id2) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_RespondeuPostagem(titulo, nick, value, icone, intent, fotoGrande, id, link, id2);
    }

    /**
     * Same roles as the profile-comment helper.
     */
    private void showNotificationMessage_Respondeu_Perfil(Context context, String titulo, String nick, String value, String icone, Intent intent, String fotoGrande, int id) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_RespondeuPerfil(titulo, nick, value, icone, intent, fotoGrande, id);
    }

    /**
     * Regional unblock notice: only a name and an intent, with no id from the payload.
     */
    private void showNotification_Desbloqueio_Local(Context context, String nome, Intent intent) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Desbloqueio_Local(nome, intent);
    }

    /**
     * Regional block notice: name, intent, day count and day word.
     */
    private void showNotification_Bloqueio_Local(Context context, String nome, Intent intent, String numero, String dias) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Bloqueio_Local(nome, intent, numero, dias);
    }

    /**
     * mensagem receives the title string again and icone the enviou_solicitacao text.
     */
    private void showNotificationMessage_Solicitacao_Contato(Context context, String titulo, String nick, String mensagem, String icone, Intent intent, String fotoGrande, int id) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Solicitacao_Contato(titulo, nick, mensagem, icone, intent, fotoGrande, id);
    }

    /**
     * mensagem receives the title string again and icone the aceitou_solicitacao text.
     */
    private void showNotificationMessage_Solicitacao_Aceita(Context context, String titulo, String nick, String mensagem, String icone, Intent intent, String fotoGrande, int id) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Solicitacao_Aceita(titulo, nick, mensagem, icone, intent, fotoGrande, id);
    }

    /**
     * Own-room phone helper; always called with id 99.
     */
    private void showNotificationMessage_Fone_Minha_Sala(Context context, String titulo, String nick, String nome, String mensagem, String link, int id, String arquivo) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Fone_Minha_Sala(titulo, nick, nome, mensagem, link, id, arquivo);
    }

    /**
     * Shared by the reserved and marked phone paths; the heading arrives in nick and the sender in
     * titulo.
     */
    private void showNotificationMessage_Fone_Reservado(Context context, String nick, String titulo, String mensagem, String mensagem2, Intent intent, String link, int id, String arquivo) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Fone_Sala_Reservado(nick, titulo, mensagem, mensagem2, intent, link, id, arquivo);
    }

    /**
     * Reserved phone helper for regional or other rooms, with raw id, status fields, sexo and
     * arquivo.
     */
    private void showNotificationMessage_Fone_Reservado_Novas(Context context, String titulo, String nick, String mensagem, String icone, Intent intent, String link, int id, String id2, String status_men, String status_perfil, String sexo, String arquivo) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Fone_Sala_Reservado_Novas(titulo, nick, mensagem, icone, intent, link, id, id2, status_men, status_perfil, sexo, arquivo);
    }

    /**
     * Marked phone helper; the caller chooses Localidade_Activity or Novas_Salas_Activity as
     * intent target.
     */
    private void showNotificationMessage_Fone_Marcado_Novas(Context context, String titulo, String nick, String mensagem, String icone, Intent intent, String link, int id, String arquivo) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.Notificacao_Fone_Sala_Marcado_Novas(titulo, nick, mensagem, icone, intent, link, id, arquivo);
    }

    /**
     * Arguments are forwarded in order; the phone caller puts the telefone heading in nick and the
     * sender nick in titulo.
     */
    private void showNotificationMessage_reservado_fone(Context context, String nick, String titulo, String mensagem, Intent intent, String link, int id, String fotoGrande, String name, String status_men, String status_perfil, String sex, String fcm) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.showNotificationMessage_reservado_fone(nick, titulo, mensagem, intent, link, id, fotoGrande, name, status_men, status_perfil, sex, fcm);

    }

    /**
     * The caller's titulo reaches NotificationUtils as fotoGrande, and the raw id_cadastro text is
     * forwarded next to the numeric id.
     */
    private void showNotificationMessage_Cutucar(Context context, String nick_origem, String nome, String msg, Intent intent, String link_perfil, int id, String id_cadastro, String fotoGrande) {
        mNotificationUtils = new NotificationUtils(context);
        mNotificationUtils.showNotificationCutucar(nick_origem, nome, msg, intent, link_perfil, id, id_cadastro, fotoGrande);
    }

    @Override
    public void onDestroy() {
        // System.gc and Runtime.getRuntime().gc are only requests; the runtime may ignore them.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Per-conversation counter stored as text under "pos_" plus the id; called by the reserved
     * branches before or alongside screen updates.
     */
    private void Gravar_Contador(Context context, String id) {
        // A present value is trimmed and parsed, so " 2" is read as 2; non-numeric text throws
        // NumberFormatException, which ends the calling branch through handleDataMessage's generic
        // catch.
        if (PreferencesUtil.recuperarPreference(context, "pos_" + id) != null) {
            // Example: "pos_42" holding "2" becomes "3".
            int cont = Integer.valueOf(PreferencesUtil.recuperarPreference(context, "pos_" + id).trim()) + 1;
            PreferencesUtil.gravarPreference(context, "pos_" + id, String.valueOf(cont));
        } else {
            // First message for an id starts the counter at "1".
            PreferencesUtil.gravarPreference(context, "pos_" + id, "1");
        }
    }
}
