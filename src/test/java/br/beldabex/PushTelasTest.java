/*
 * Checks that pushes delivered through Push.entregar reach the screen they concern while it is
 * open: room "0", a private conversation with a second user, or Home itself. Each test asserts on
 * the screen's own views, on the static model lists of the message adapters and on
 * Push.notificacoes(), which stays empty when an open screen takes the message. One ServidorRule
 * serves the whole class. Before each test, Push.semTelasAbertas() is called and a new account is
 * registered and logged in, so no two tests share a user.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import classes.diversas.adapter.CustomAdapter_Chat_Reservado_RecicleView2;
import classes.diversas.adapter.CustomAdapter_Mensagens_RecicleView;
import classes.diversas.model.Mensagens;
import classes.diversas.util.PreferencesUtil;
import stub.server.ServidorRule;

/** With the screen a message concerns open: it updates through its runOnUI. */
@RunWith(RobolectricTestRunner.class)
public class PushTelasTest {
    /**
     * Class rule: the same server runs around every test in the class, so accounts registered by
     * earlier tests are still there.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    /**
     * Static because JUnit builds a new instance for each test; it numbers each test's user, so
     * nicks and phone numbers never repeat within a run.
     */
    private static int conta;
    private Home_Activity home;

    @Before
    public void entrar() throws Exception {
        Push.semTelasAbertas();
        conta++;
        // The phone is the fixed prefix plus the counter: with conta 3 it is "+5511999992003",
        // with conta 12 it is "+55119999920012".
        Sessao.cadastrar("caio" + conta, "segredo", "+551199999200" + conta, "1");
        // Kept for the tests: it is the context for reading preferences and, in the logout test,
        // the screen expected to close.
        home = Sessao.entrar("caio" + conta, "segredo");
    }

    /** Opens fixed room "0" with the Intent Home's row fires, and waits until it has loaded. */
    private Chat_Activity abrirSala() throws Exception {
        // The room id "0" is the same value the tests pass as the second argument of Push.entregar
        // for room pushes.
        Intent sala = new Intent(home, Chat_Activity.class).putExtra("nome_sala", "0")
                .putExtra("teste_nome", "local").putExtra("titulo", "");
        // setup() takes the activity through create, start and resume, so it is showing when
        // pushes arrive.
        Chat_Activity chat = Robolectric.buildActivity(Chat_Activity.class, sala).setup().get();
        // b_pro_chat going GONE is the sign the first load is over; if Tela.esperar returns false,
        // the test fails here rather than at a later, less clear assertion.
        assertTrue(Tela.esperar(() -> chat.findViewById(R.id.b_pro_chat).getVisibility() == View.GONE));
        // A room that finished itself while loading would make every following push assertion
        // meaningless.
        assertFalse("the room loaded (url_verificar_bloqueio, url_inicio_normal)", chat.isFinishing());
        return chat;
    }

    /**
     * Reduces rows to their texts in list order, so a whole list can be compared with one
     * assertEquals.
     */
    private static List<String> mensagens(List<Mensagens> linhas) {
        List<String> textos = new ArrayList<>();
        for (Mensagens m : linhas) textos.add(m.getMensagem());
        return textos;
    }

    @Test
    public void anOpenRoomShowsWhoEntersAndLeavesItsNewMessagesAndDropsADeletedImage() throws Exception {
        Chat_Activity chat = abrirSala();
        // The "cont" value becomes the online count: "2" reads "2 pessoas online", and "1" below
        // switches to the singular "1 pessoa online".
        Push.entregar("chat_entrou", "0", "cont", "2");
        assertEquals("bia entrou na sala", ((TextView) chat.findViewById(R.id.txtTitulo)).getText().toString());
        assertEquals("2 pessoas online", ((TextView) chat.findViewById(R.id.txtOn)).getText().toString());
        Push.entregar("chat_saiu", "0", "cont", "1");
        assertEquals("bia saiu da sala", ((TextView) chat.findViewById(R.id.txtTitulo)).getText().toString());
        assertEquals("1 pessoa online", ((TextView) chat.findViewById(R.id.txtOn)).getText().toString());

        // "chat" carries the message id in "id", the others in "id_cadastro" (the sender's in "id")
        List<String> tipos = Arrays.asList("chat", "chat_reservado", "chat_reservado_audio", "chat_reservado_nova",
                "chat_reservado_nova_audio", "chat_marcado", "chat_marcado_audio", "chat_marcado_nova", "chat_marcado_nova_audio");
        // Message ids run 1 to 9 in list order, and each message's text is its own tipo, so the
        // room's list can be compared with tipos directly.
        for (int i = 0; i < tipos.size(); i++) {
            String men = String.valueOf(i + 1);
            if (i == 0) Push.entregar(tipos.get(i), "0", "id", men, "mensagem", tipos.get(i));
            else Push.entregar(tipos.get(i), "0", "id_cadastro", men, "mensagem", tipos.get(i));
        }
        RecyclerView lista = chat.findViewById(R.id.recycler_view_layour_recycler);
        assertEquals(tipos.size(), lista.getAdapter().getItemCount());
        assertEquals(tipos, mensagens(CustomAdapter_Mensagens_RecicleView.modelList));
        // Four of the nine tipos start with chat_reservado, which gives the "4"; the chat_marcado
        // ones do not add to it.
        assertEquals("private messages counted for their sender", "4", PreferencesUtil.recuperarPreference(home, "pos_7"));
        // Every message went into the open room, so none became a system notification.
        assertEquals(0, Push.notificacoes().size());

        // Id "3" was given to the third tipo (i = 2), "chat_reservado_audio", which is the one
        // that must disappear, leaving eight rows.
        Push.entregar("excluir_imagem", "0", "id", "3");
        assertFalse(mensagens(CustomAdapter_Mensagens_RecicleView.modelList).contains("chat_reservado_audio"));
        assertEquals(tipos.size() - 1, lista.getAdapter().getItemCount());
    }

    @Test
    public void anOpenRoomClosesWhenDeletedChangedOrIAmBannedFromIt() throws Exception {
        Object[][] casos = {
            {"sala_excluida", "Esta sala foi exclu\u00edda", Salas_Favoritas_Activity.class},
            {"sala_alterada", "Esta sala foi alterada", Salas_Favoritas_Activity.class},
            {"bloqueado", "Voc\u00ea foi bloqueado nesta sala.", Home_Activity.class},
            {"bloqueado_todas", "Voc\u00ea foi bloqueado nesta sala.", Home_Activity.class},
        };
        // A fresh room is opened for each case because the previous one is finishing.
        for (Object[] c : casos) {
            Chat_Activity chat = abrirSala();
            Push.entregar((String) c[0], "0", "mensagem", "3");
            assertTrue(c[0] + " closes the room", chat.isFinishing());
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // The third column is the screen each case must start next: the favourites list for a
            // deleted or changed room, Home for either ban.
            assertEquals(((Class<?>) c[2]).getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void anOpenConversationShowsItsMessagesPresenceAndDeletions() throws Exception {
        // bia has an account (the stand-in numbers accounts in order); the Intent a row of the conversation list fires for her
        Sessao.cadastrar("bia" + conta, "segredo", "+551188888200" + conta, "2");
        // The current user's id plus one, since bia is registered right after: with id_cadastro
        // "7", bia is "8".
        String bia = String.valueOf(Integer.parseInt(PreferencesUtil.recuperarPreference(home, "id_cadastro")) + 1);
        Intent conversa = new Intent(home, Chat_Reservado_Activity.class).putExtra("id_destino", bia).putExtra("nick", "bia")
                .putExtra("link", "").putExtra("status", "oi").putExtra("status_perfil", "on").putExtra("sexo", "2")
                .putExtra("id", bia).putExtra("reservado", "on").putExtra("fcm", "fcm-bia");
        Chat_Reservado_Activity chat = Robolectric.buildActivity(Chat_Reservado_Activity.class, conversa).setup().get();
        RecyclerView lista = chat.findViewById(R.id.recycler_view_layour_recycler);
        // The conversation may already hold rows from its first load, so growth is measured from
        // this count.
        int antes = lista.getAdapter().getItemCount();

        List<String> tipos = Arrays.asList("conversa_reservado", "conversa_reservado_audio", "conversa_reservado_fone", "conversa_reservado_video");
        for (int i = 0; i < tipos.size(); i++) {
            // id_mensagem runs 31 to 34, so "conversa_reservado_audio" (i = 1) gets 32, the id
            // deleted further down.
            Push.entregar(tipos.get(i), bia, "id", bia, "id_cadastro", bia, "id_mensagem", String.valueOf(31 + i), "mensagem", tipos.get(i));
        }
        assertEquals(antes + tipos.size(), lista.getAdapter().getItemCount());
        assertTrue(mensagens(CustomAdapter_Chat_Reservado_RecicleView2.modelList).containsAll(tipos));
        // As in the room, an open conversation takes these messages without any notification.
        assertEquals(0, Push.notificacoes().size());

        Push.entregar("reservado_entrou", bia);
        assertEquals("Entrou na conversa", chat.getSupportActionBar().getSubtitle());
        Push.entregar("reservado_saiu", bia);
        assertEquals("Saiu da conversa", chat.getSupportActionBar().getSubtitle());

        Push.entregar("excluir_mensagem_reservado", "32", "id_cadastro", bia);
        assertFalse(mensagens(CustomAdapter_Chat_Reservado_RecicleView2.modelList).contains("conversa_reservado_audio"));

        // Deleting the whole conversation shows a toast and sends the user back to the
        // conversation list.
        Push.entregar("excluir_reservado", "", "id_cadastro", bia);
        assertEquals("Conversa exclu\u00edda", ShadowToast.getTextOfLatestToast());
        assertEquals(Conversas_Reservadas_Activity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRemoteLogoutClosesTheOpenScreenAndLaterMessagesAreIgnored() throws Exception {
        // With only Home open, a "like" push becomes one notification, the baseline the logout
        // must clear.
        Push.entregar("like", "2");
        assertEquals(1, Push.notificacoes().size());
        // After logout the "teste" preference reads "logout", pending notifications are gone, and
        // Home finishes and starts loginActivity.
        Push.entregar("logout", "");
        assertEquals("logout", PreferencesUtil.recuperarPreference(home, "teste"));
        assertEquals(0, Push.notificacoes().size());
        assertTrue(home.isFinishing());
        assertEquals(loginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A push arriving after logout must not create a notification.
        Push.entregar("like", "2");
        assertEquals("ignored while logged out", 0, Push.notificacoes().size());
    }
}
