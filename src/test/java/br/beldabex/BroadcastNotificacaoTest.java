/*
 * Checks the notification buttons by delivering simulated pushes through Push.entregar, reading
 * the posted notifications and firing their action. Before each test Push.semTelasAbertas runs, so
 * the pushes are handled with no screen of the app in front. apertar idles the main looper after
 * sending, so the broadcast receiver has run before the started activity is read.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import classes.diversas.util.PreferencesUtil;
import stub.server.ServidorRule;

/** The buttons of the notifications, handled by Broadcast_Notificacao: Reply, Poke back. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastNotificacaoTest {
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    @Before
    public void semTelas() {
        Push.semTelasAbertas();
    }

    /** Presses the notification's only button and returns the screen it started, if any. */
    private static Intent apertar(Notification n) throws Exception {
        // Each notification under test must carry exactly one action button.
        assertEquals(1, n.actions.length);
        n.actions[0].actionIntent.send();
        // The PendingIntent only queues the broadcast; idling runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void replyOpensTheReplyDialogWhichShowsTheNextMessage() throws Exception {
        String bia = Par.criar("bia_r", "duda")[0];
        Push.entregar("conversa_reservado", bia, "id", bia, "id_cadastro", bia, "id_mensagem", "40", "mensagem", "oi duda");
        Intent resposta = apertar(Push.notificacoes().get(0));
        // Pressing Reply also removes the notification.
        assertEquals(0, Push.notificacoes().size());
        assertEquals(Dialog_Responder_Mensagem.class.getName(), resposta.getComponent().getClassName());
        Dialog_Responder_Mensagem dialogo = Robolectric.buildActivity(Dialog_Responder_Mensagem.class, resposta).setup().get();
        assertEquals("bia", ((TextView) dialogo.findViewById(R.id.txtNick)).getText().toString());

        RecyclerView lista = dialogo.findViewById(R.id.recycler_view_layour_recycler);
        int antes = lista.getAdapter().getItemCount();
        // A second message from the same sender while the reply dialog is open is added to its
        // list.
        Push.entregar("conversa_reservado", bia, "id", bia, "id_cadastro", bia, "id_mensagem", "41", "mensagem", "ainda a\u00ed?");
        assertEquals(antes + 1, lista.getAdapter().getItemCount());
        // While the dialog shows the conversation, that message posts no notification.
        assertEquals(0, Push.notificacoes().size());
    }

    @Test
    public void pokeBackPokesTheSenderThroughTheServer() throws Exception {
        // bia signs up and logs in only so her id_cadastro can be read; the logout push then ends
        // her session before eva logs in to receive the poke.
        Sessao.cadastrar("bia", "segredo", "+5511999993002", "2");
        String bia = PreferencesUtil.recuperarPreference(Sessao.entrar("bia", "segredo"), "id_cadastro");
        Push.entregar("logout", "");
        Sessao.cadastrar("eva", "segredo", "+5511999993003", "2");
        Sessao.entrar("eva", "segredo");

        Push.entregar("cutucar", "fcm-bia", "id_cadastro", bia);
        // Clears earlier toasts so the wait below is satisfied only by the toast from this press.
        ShadowToast.reset();
        apertar(Push.notificacoes().get(0));
        assertEquals(0, Push.notificacoes().size());
        assertTrue(Tela.esperar(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Voc\u00ea cutucou de volta bia", ShadowToast.getTextOfLatestToast());
    }
}
