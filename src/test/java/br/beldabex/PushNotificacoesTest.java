/*
 * Robolectric tests that hand push payloads to MyFirebaseMessagingService through Push and check
 * the notifications posted, the intents their taps carry, and what those intents open. Each test
 * first clears the screens' static instances and then registers and logs in a fresh account, so
 * every push is handled as if no screen were open. The casos() table drives two loops: one checks
 * that each tipo posts a single notification with the right tap target, and the other checks that
 * each settings switch silences its tipos. The remaining tests cover dropped payloads, the
 * "chamada" call handling, and the ids and extras of notifications from several senders.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.CompoundButton;

import java.util.Collections;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import classes.diversas.util.NotificationUtils;
import classes.diversas.util.PreferencesUtil;
import stub.server.ServidorRule;

/**
 * With the screens closed: each tipo posts its notification through NotificationUtils, honouring
 * the switches of Configuracoes_Activity, and what a tap on it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificacoesTest {
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    private static int conta;
    private Home_Activity home;
    private String eu;

    @Before
    public void entrar() throws Exception {
        // Static instance fields survive from earlier tests, so an activity left over from one of
        // them could otherwise make a push look as if it reached an open screen.
        Push.semTelasAbertas();
        // The counter is static, so each test registers a new name and phone number; in the third
        // test they are "ana3" and a phone number ending in "1003".
        conta++;
        Sessao.cadastrar("ana" + conta, "segredo", "+551199999100" + conta, "2");
        home = Sessao.entrar("ana" + conta, "segredo");
        // The id the server gave this account; it builds the "chat" titulo "Nova_" + eu and, in
        // the private-message test, the id of the next account.
        eu = PreferencesUtil.recuperarPreference(home, "id_cadastro");
    }

    /**
     * tipo, titulo, what a tap on its notification sends (a screen, or the receiver's action that
     * opens one), and the Configuracoes_Activity switch that silences it (0: none).
     */
    private Object[][] casos() {
        String sala = "Nova_9";
        // c[2] is either an activity Class, compared with the tap intent's component, or a String,
        // compared with its action; c[3] is a view id in Configuracoes_Activity, or 0 when no
        // switch applies.
        return new Object[][] {
            {"cutucar", "", NotificationUtils.CLIQUE_CUTUCAR, R.id.not_cutucada},
            {"cutucar_de_volta", "", NotificationUtils.CLIQUE_CUTUCAR, R.id.not_cutucada},
            {"comentario_postagem", "bia", Comentarios_Postagem_Activity.class, R.id.not_comentarios_postagem},
            {"respondeu_postagem", "bia", Comentarios_Postagem_Activity.class, R.id.not_comentarios_postagem},
            {"like_postagem", "", Likes_Postagens_Activity.class, R.id.not_likes_postagem},
            {"dislike_postagem", "", Likes_Postagens_Activity.class, R.id.not_likes_postagem},
            {"comentario_perfil", "bia", Comentarios_Perfil_Activity.class, R.id.not_comentarios_perfil},
            {"resposta_perfil", "bia", Comentarios_Perfil_Activity.class, R.id.not_comentarios_perfil},
            {"like", "2", Likes_Activity.class, R.id.not_likes},
            {"dislike", "2", Likes_Activity.class, R.id.not_likes},
            {"solicitacao", "", Contatos_Activity.class, R.id.not_solicitacao_recebida},
            {"aceita", "", Contatos_Activity.class, R.id.not_solicitacao_aceita},
            {"chat", "Nova_" + eu, Novas_Salas_Activity.class, R.id.not_minha},
            {"chat_reservado", "5", Chat_Activity.class, R.id.not_reservado},
            {"chat_reservado_audio", "5", Chat_Activity.class, R.id.not_reservado},
            {"chat_reservado_nova", sala, Chat_Reservado_Activity.class, R.id.not_reservado},
            {"chat_reservado_nova_audio", sala, Chat_Reservado_Activity.class, R.id.not_reservado},
            {"chat_marcado", "5", Chat_Activity.class, R.id.not_marcado},
            {"chat_marcado_audio", "5", Chat_Activity.class, R.id.not_marcado},
            {"chat_marcado_nova", sala, Novas_Salas_Activity.class, R.id.not_marcado},
            {"chat_marcado_nova_audio", sala, Intent.ACTION_VIEW, R.id.not_marcado},
            {"conversa_reservado", "7", NotificationUtils.CLIQUE_RESERVADO, R.id.not_chat_reservado},
            {"conversa_reservado_audio", "7", NotificationUtils.CLIQUE_RESERVADO, R.id.not_chat_reservado},
            {"conversa_reservado_fone", "7", NotificationUtils.CLIQUE_RESERVADO, R.id.not_chat_reservado},
            {"conversa_reservado_video", "7", NotificationUtils.CLIQUE_RESERVADO, R.id.not_chat_reservado},
            {"bloqueado", "5", Novas_Salas_Activity.class, 0},
            {"bloqueado_todas", "", Home_Activity.class, 0},
            {"desbloqueado", "5", Novas_Salas_Activity.class, 0},
            {"denuncia_arquivo", "imagem", Denuncias_Activity.class, 0},
            {"excluiu_denuncia_arquivo", "imagem", Denuncias_Activity.class, 0},
            {"upDenuncia", "", Denuncias_Activity.class, 0},
            {"Denuncia", "", Denuncias_Activity.class, 0},
            {"denuncia_sala", "Sala da bia", Denuncias_Activity.class, 0},
            {"excluiu_Denuncia", "", Denuncias_Activity.class, 0},
        };
    }

    @Test
    public void eachTipoPostsItsNotificationAndItsTapOpensItsScreen() throws Exception {
        for (Object[] c : casos()) {
            // Clears every notification first, so the count of 1 comes only from this delivery.
            Push.gerenciador().cancelAll();
            Push.entregar((String) c[0], (String) c[1]);
            assertEquals(c[0] + " posts one notification", 1, Push.notificacoes().size());
            Notification n = Push.notificacoes().get(0);
            assertEquals("channel-01", n.getChannelId());
            // Reads the intent wrapped in the PendingIntent without sending it.
            Intent toque = shadowOf(n.contentIntent).getSavedIntent();
            Object alvo = c[2] instanceof Class ? ((Class<?>) c[2]).getName() : c[2];
            // When the intent has an action, the action is compared, so a Class case passes only
            // if the tap intent has no action. For example, cutucar must carry the CLIQUE_CUTUCAR
            // action, while comentario_postagem must name Comentarios_Postagem_Activity.
            assertEquals(c[0] + " opens", alvo, toque.getAction() != null ? toque.getAction() : toque.getComponent().getClassName());
        }
    }

    @Test
    public void eachSwitchOfTheSettingsSilencesItsTipos() throws Exception {
        // Opens the settings through the home menu and builds the activity from the intent home
        // started, so the screen gets the same extras it would get in the app.
        shadowOf(home).clickMenuItem(R.id.home_configuracoes);
        Intent abrir = shadowOf(home).getNextStartedActivity();
        Configuracoes_Activity config = Robolectric.buildActivity(Configuracoes_Activity.class, abrir).setup().get();
        for (Object[] c : casos()) {
            int chave = (Integer) c[3];
            // Tipos with no switch, such as bloqueado or the denuncia tipos, are skipped.
            if (chave == 0) continue;
            CompoundButton botao = config.findViewById(chave);
            // Several tipos share one switch, such as cutucar and cutucar_de_volta. The second
            // click below turns it back on, or this check would fail for the next tipo that uses
            // it.
            assertTrue(botao.isChecked());
            botao.performClick();
            Push.gerenciador().cancelAll();
            Push.entregar((String) c[0], (String) c[1]);
            assertEquals(c[0] + " is silenced", 0, Push.notificacoes().size());
            botao.performClick();
        }
    }

    @Test
    public void messagesMissingAKeyOrUnparsableAreDroppedAndACallOnlyMarksTheAppOffline() throws Exception {
        // Each of these five payloads should be dropped: a required key is removed, id_cadastro is
        // not numeric, the JSON has no tipo, or there is no "data" entry at all.
        Push.entregar("cutucar", "", "link_perfil", null);
        Push.entregar("like", "2", "id_cadastro", "bia");
        Push.entregar("conversa_reservado", "7", "status_perfil", null);
        Push.entregar(Collections.singletonMap("data", "{\"titulo\":\"x\"}"));
        Push.entregar(Collections.singletonMap("mensagem", "oi"));
        assertEquals(0, Push.notificacoes().size());

        // With the app in the foreground, a "chamada" leaves the stored online flag unchanged.
        String online = PreferencesUtil.recuperarPreference(home, "teste_online");
        Push.entregar("chamada", "");
        assertEquals("in the foreground", online, PreferencesUtil.recuperarPreference(home, "teste_online"));
        // A process list that reports this pid as cached makes the app count as running in the
        // background.
        ActivityManager.RunningAppProcessInfo fundo = new ActivityManager.RunningAppProcessInfo();
        fundo.pid = Process.myPid();
        fundo.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(fundo));
        Push.entregar("chamada", "");
        assertEquals("off", PreferencesUtil.recuperarPreference(home, "teste_online"));
        // A call only writes "off"; it posts no notification in either case.
        assertEquals(0, Push.notificacoes().size());
    }

    /** Taps the notification: the PendingIntent's broadcast reaches Broadcast_Notificacao. */
    private Intent tocar(Notification n) throws Exception {
        // Sending fires the broadcast. Idling the main looper lets Broadcast_Notificacao run, and
        // the activity it starts is then recorded on the application.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tappingAPrivateMessageOpensItsConversation() throws Exception {
        // the sender has an account: the conversation asks the server about it (the stand-in numbers accounts in order)
        Sessao.cadastrar("bia" + conta, "segredo", "+551188888100" + conta, "2");
        // The sender registers right after this account, so the test expects the next id; if eu is
        // "12", bia is "13".
        String bia = String.valueOf(Integer.parseInt(eu) + 1);
        // The titulo, id and id_cadastro all carry the sender's id, so the notification, the
        // unread count and the conversation all point at bia.
        Push.entregar("conversa_reservado", bia, "mensagem", "tudo bem?", "id", bia, "id_cadastro", bia);
        // One message from this sender sets the stored unread count under "pos_" + id to "1".
        assertEquals("unread from bia", "1", PreferencesUtil.recuperarPreference(home, "pos_" + bia));
        Notification n = Push.notificacoes().get(0);
        assertEquals("tudo bem?", n.extras.getString(Notification.EXTRA_TEXT));
        Intent aberta = tocar(n);
        // Tapping removes the notification as well as opening the conversation.
        assertEquals(0, Push.notificacoes().size());
        assertEquals(bia, aberta.getStringExtra("id_destino"));
        Chat_Reservado_Activity chat = Robolectric.buildActivity(Chat_Reservado_Activity.class, aberta).setup().get();
        // The action bar shows the sender's nick, not the id used to open the chat.
        assertEquals("bia", chat.getSupportActionBar().getTitle());
    }

    /** A reply's tap opens the comments of whoever replied; each post notice keeps its own post. */
    @Test
    public void aReplyOpensTheRepliersCommentsAndEachPostNoticeItsPost() throws Exception {
        // Notification ids are a per-tipo base plus the sender's id, so different senders do not
        // replace each other's notices.
        Push.entregar("resposta_perfil", "bia");   // from user 7: notification 3 + 7
        assertEquals("7", toque(10).getStringExtra("id_destino"));
        Push.entregar("respondeu_postagem", "bia", "id_cadastro", "8", "id_postagem", "5");   // notification 4 + 8
        // Sender 9 gets id 4 + 9 = 13, which leaves notification 12 from sender 8 in place.
        Push.entregar("respondeu_postagem", "caio", "id_cadastro", "9", "id_postagem", "6");
        assertEquals("8", toque(12).getStringExtra("id_destino"));
        // Notification 12 still carries its own post, 5, not the 6 from the later notice.
        assertEquals("5", toque(12).getStringExtra("id_postagem"));
        // comentario_postagem uses the same base 4: sender 10 gets 14 and sender 11 gets 15.
        Push.entregar("comentario_postagem", "bia", "id_cadastro", "10", "id_postagem", "5");
        Push.entregar("comentario_postagem", "caio", "id_cadastro", "11", "id_postagem", "6");
        assertEquals("5", toque(14).getStringExtra("id_postagem"));
    }

    /** Private messages in a room from two people: each notice opens its own sender's conversation. */
    @Test
    public void eachPrivateRoomMessageNoticeOpensItsSender() throws Exception {
        // Two senders in the same room get ids 5 + 8 = 13 and 5 + 9 = 14.
        Push.entregar("chat_reservado_nova", "Nova_9", "id", "8");   // notification 5 + 8
        Push.entregar("chat_reservado_nova", "Nova_9", "id", "9");
        assertEquals("8", toque(13).getStringExtra("id_destino"));
        assertEquals("9", toque(14).getStringExtra("id_destino"));
    }

    /** What a tap on notification id would open. */
    private static Intent toque(int id) {
        // Looks up one posted notification by its id and reads its wrapped intent without tapping
        // it.
        return shadowOf(shadowOf(Push.gerenciador()).getNotification(id).contentIntent).getSavedIntent();
    }

    @Test
    public void tappingAPokeOpensThePokes() throws Exception {
        // The titulo here is a token string rather than a name; the notification text still reads
        // "cutucou você".
        Push.entregar("cutucar", "fcm-bia");
        Notification n = Push.notificacoes().get(0);
        assertEquals("cutucou voc\u00ea", n.extras.getString(Notification.EXTRA_TEXT));
        Intent aberta = tocar(n);
        assertEquals(0, Push.notificacoes().size());
        assertEquals(Cutucadas_Activity.class.getName(), aberta.getComponent().getClassName());
        Robolectric.buildActivity(Cutucadas_Activity.class, aberta).setup();
        // After setup, the screen's static carregando field holds "cutucadas", which shows it
        // began loading the pokes.
        assertEquals("cutucadas", Cutucadas_Activity.carregando);
    }
}
