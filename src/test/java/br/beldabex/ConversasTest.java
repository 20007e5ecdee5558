/*
 * Checks the private conversations screen against the stub server. Accounts come from Par.criar
 * and messages from Par.escrever. conversas() opens Conversas_Reservadas_Activity from
 * Home_Activity's menu and waits for the static Adapter_Reservadas_RecicleView2 list to reach an
 * exact row count. The tests then work each row's popup menu, the screen's option menu and the
 * blocked lists it starts, reading results back from static adapter lists. The expected results
 * describe the view of the last account created.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import classes.diversas.adapter.Adapter_Bloqueados_RecicleView;
import classes.diversas.adapter.Adapter_Reservadas_RecicleView2;
import classes.diversas.adapter.CustomAdapter_Chat_Reservado_RecicleView2;
import classes.diversas.util.PreferencesUtil;
import stub.server.ServidorRule;

/** My private conversations (Conversas_Reservadas_Activity), opened from Home_Activity's menu. */
@RunWith(RobolectricTestRunner.class)
public class ConversasTest {
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    /**
     * Waits for exactly linhas rows. The tests expect one row more than there are conversations:
     * one conversation gives 2 rows.
     */
    private static Conversas_Reservadas_Activity conversas(int linhas) throws Exception {
        Conversas_Reservadas_Activity tela = Par.menu(Home_Activity.instance, R.id.home_conversas, Conversas_Reservadas_Activity.class);
        assertTrue(Par.esperar(() -> Adapter_Reservadas_RecicleView2.modelList.size() == linhas));
        return tela;
    }

    @Test
    public void myConversationsAreListedLatestFirst() throws Exception {
        // ana (id[2]) is the viewer. Her later message to caio comes first, as enviada, and bia's
        // message reaches her as recebida; the third row is the one of type 2.
        String[] id = Par.criar("bia", "caio", "ana");
        Par.escrever(id[0], id[2], "oi ana");
        Par.escrever(id[2], id[1], "oi caio");
        conversas(3);
        assertEquals("caio", Adapter_Reservadas_RecicleView2.modelList.get(0).getNick());
        assertEquals("enviada", Adapter_Reservadas_RecicleView2.modelList.get(0).getOrigem());
        assertEquals("bia", Adapter_Reservadas_RecicleView2.modelList.get(1).getNick());
        assertEquals("oi ana", Adapter_Reservadas_RecicleView2.modelList.get(1).getMensagem());
        assertEquals("recebida", Adapter_Reservadas_RecicleView2.modelList.get(1).getOrigem());
        assertEquals(2, Adapter_Reservadas_RecicleView2.modelList.get(2).getType());
    }

    @Test
    public void openingAConversationLoadsItsChat() throws Exception {
        String[] id = Par.criar("bela", "alice");
        Par.escrever(id[0], id[1], "primeira");
        Par.escrever(id[1], id[0], "segunda");
        // The title names the other party, bela, and the messages load oldest first.
        Chat_Reservado_Activity chat = Par.chat(2);
        assertEquals("bela", chat.getSupportActionBar().getTitle());
        assertEquals("primeira", CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(0).getMensagem());
        assertEquals("segunda", CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(1).getMensagem());
        assertEquals(View.VISIBLE, chat.card.getVisibility());
        assertTrue(Chat_Reservado_Activity.mOptionsMenu.findItem(R.id.bloquear_contato).isVisible());
    }

    @Test
    public void deletingAllConversationsEmptiesTheList() throws Exception {
        String[] id = Par.criar("bruna", "amanda");
        Par.escrever(id[0], id[1], "oi");
        // Deleting all leaves no rows, yet a reload brings back a single row of type 2, the same
        // extra row seen when conversations exist.
        Conversas_Reservadas_Activity tela = conversas(2);
        shadowOf(tela).clickMenuItem(R.id.excluir_conversas);
        Par.confirmar(tela);
        assertTrue(Par.esperar(() -> Adapter_Reservadas_RecicleView2.modelList.isEmpty()));
        shadowOf(tela).clickMenuItem(R.id.recarregar);
        assertTrue(Par.esperar(() -> Adapter_Reservadas_RecicleView2.modelList.size() == 1));
        assertEquals(2, Adapter_Reservadas_RecicleView2.modelList.get(0).getType());
    }

    @Test
    public void aConversationsMenuBlocksUnblocksAndDeletes() throws Exception {
        String[] id = Par.criar("beto", "aline");
        Par.escrever(id[0], id[1], "oi");
        // The voice and video call preferences are stored, each with its own key as the value,
        // before the screen opens, so the list is built with them set.
        PreferencesUtil.gravarPreference(Home_Activity.instance, Configuracoes_Activity.ativa_chamada_voz, Configuracoes_Activity.ativa_chamada_voz);
        PreferencesUtil.gravarPreference(Home_Activity.instance, Configuracoes_Activity.ativa_chamada_video, Configuracoes_Activity.ativa_chamada_video);
        Conversas_Reservadas_Activity tela = conversas(2);
        // Row 0's menu button is kept and reused; each Par.popup call on it opens a new popup
        // after the previous choice.
        View menu = Par.linha(tela, R.id.recycler_view_conversas, 0).findViewById(R.id.bt_menu);
        for (int item : new int[] {R.id.bloquear_chat, R.id.bloquear_voz, R.id.bloquear_video}) {
            Par.escolher(Par.popup(menu), item);
            Par.rede();
        }
        ListView popup = Par.popup(menu);
        assertEquals(tela.getString(R.string.desbloquear_chat), Par.item(popup, R.id.bloquear_chat).getTitle());
        assertEquals(tela.getString(R.string.desbloquear_voz), Par.item(popup, R.id.bloquear_voz).getTitle());
        assertEquals(tela.getString(R.string.desbloquear_video), Par.item(popup, R.id.bloquear_video).getTitle());
        // Choosing block chat a second time toggles it back, so the next popup shows the block
        // title again.
        Par.escolher(popup, R.id.bloquear_chat);
        Par.rede();
        popup = Par.popup(menu);
        assertEquals(tela.getString(R.string.bloquear_chat), Par.item(popup, R.id.bloquear_chat).getTitle());
        // Deleting the only conversation leaves 1 row, and the reload keeps that count.
        Par.escolher(popup, R.id.excluir_conversa);
        Par.confirmar(tela);
        assertTrue(Par.esperar(() -> Adapter_Reservadas_RecicleView2.modelList.size() == 1));
        shadowOf(tela).clickMenuItem(R.id.recarregar);
        assertTrue(Par.esperar(() -> Adapter_Reservadas_RecicleView2.modelList.size() == 1));
    }

    @Test
    public void theBlockedListsOpenForChatVoiceAndVideo() throws Exception {
        String[] id = Par.criar("bento", "amelia");
        Par.escrever(id[0], id[1], "oi");
        Conversas_Reservadas_Activity tela = conversas(2);
        Par.escolher(Par.popup(Par.linha(tela, R.id.recycler_view_conversas, 0).findViewById(R.id.bt_menu)), R.id.bloquear_chat);
        Par.rede();
        String[] acoes = {"chat", "voz", "video"};
        int[] itens = {R.id.bloqueados_reservado, R.id.bloqueados_voz, R.id.bloqueados_video};
        for (int i = 0; i < 3; i++) {
            shadowOf(tela).clickMenuItem(itens[i]);
            // peekNextStartedActivity, unlike getNextStartedActivity, leaves the intent queued, so
            // it is still there when Par.abrir opens Bloqueados_Reservados_Activity.
            Intent lista = shadowOf(tela).peekNextStartedActivity();
            assertEquals(acoes[i], lista.getAction());
            Par.abrir(tela, Bloqueados_Reservados_Activity.class);
            // Copied into a local because the lambda needs an effectively final value. For i = 0
            // (chat, where bento was blocked) it expects 2 rows with bento first; for voz and
            // video it expects 1 row with an empty nick.
            int linhas = i == 0 ? 2 : 1;
            assertTrue(Par.esperar(() -> Adapter_Bloqueados_RecicleView.modelList.size() == linhas));
            assertEquals(i == 0 ? "bento" : "", Adapter_Bloqueados_RecicleView.modelList.get(0).getNick());
        }
    }
}
