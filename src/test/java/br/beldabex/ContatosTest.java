/*
 * Drives the contacts screen against the stub server. Each test creates fresh accounts with
 * Par.criar, seeds contacts or requests with Par.contatos and direct Par.pedir calls, then opens
 * Contatos_Activity from Home_Activity's menu. It then waits on the static modelList of whichever
 * adapter the chosen tab fills. The radio buttons switch between the contacts, sent and received
 * tabs, and clicking a tab again reloads it. Those lists are static and shared by every test, so
 * each check waits for an exact size instead of reading the list at once.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import classes.diversas.adapter.Adapter_Contatos_RecicleView;
import classes.diversas.adapter.Adapter_Solicitacoes_Enviadas_RecicleView;
import classes.diversas.adapter.Adapter_Solicitacoes_Recebidas_RecicleView;
import stub.server.ServidorRule;

/** My contacts and contact requests (Contatos_Activity), opened from Home_Activity's menu. */
@RunWith(RobolectricTestRunner.class)
public class ContatosTest {
    /**
     * A class rule, so one server instance wraps the whole class run and each test creates its own
     * accounts with distinct nicks.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    /**
     * Called only after the test's accounts and requests exist, so the screen's first load already
     * sees them.
     */
    private static Contatos_Activity contatos() {
        return Par.menu(Home_Activity.instance, R.id.home_contatos, Contatos_Activity.class);
    }

    @Test
    public void contactsSentAndReceivedRequestsHaveTheirTabs() throws Exception {
        String[] id = Par.criar("carla", "denise", "elisa", "cecilia");
        Par.contatos(id[0], id[3]);
        // The assertions treat the last account, cecilia (id[3]), as the viewer: this request
        // gives her one sent request, to denise, and the next gives her one received request, from
        // elisa.
        Par.pedir("enviar_solicitacao_contato_111.php", "id_cadastro", id[3], "id_destino", id[1]);
        Par.pedir("enviar_solicitacao_contato_111.php", "id_cadastro", id[2], "id_destino", id[3]);
        Contatos_Activity tela = contatos();
        assertTrue(Par.esperar(() -> Adapter_Contatos_RecicleView.modelList.size() == 2));
        assertEquals("carla", Adapter_Contatos_RecicleView.modelList.get(0).getNick());
        tela.findViewById(R.id.radioSEnviadas).performClick();
        assertTrue(Par.esperar(() -> Adapter_Solicitacoes_Enviadas_RecicleView.modelList.size() == 1));
        assertEquals("denise", Adapter_Solicitacoes_Enviadas_RecicleView.modelList.get(0).getNick());
        tela.findViewById(R.id.radioSRecebidas).performClick();
        assertTrue(Par.esperar(() -> Adapter_Solicitacoes_Recebidas_RecicleView.modelList.size() == 1));
        assertEquals("elisa", Adapter_Solicitacoes_Recebidas_RecicleView.modelList.get(0).getNick());
    }

    @Test
    public void aContactIsBlockedForChatVoiceAndVideoAndRemoved() throws Exception {
        String[] id = Par.criar("caio", "celso");
        Par.contatos(id[0], id[1]);
        Contatos_Activity tela = contatos();
        assertTrue(Par.esperar(() -> Adapter_Contatos_RecicleView.modelList.size() == 2));
        // Each block item is chosen from a fresh popup on row 0's menu button, with Par.rede()
        // between choices.
        for (int item : new int[] {R.id.bloquear_chat, R.id.bloquear_voz, R.id.bloquear_video}) {
            Par.escolher(Par.popup(Par.linha(tela, R.id.recycler_view_contatos, 0).findViewById(R.id.bt_menu)), item);
            Par.rede();
        }
        // Clicking the contacts tab reloads the list, so the popup titles read next come from the
        // reloaded rows: all three items must now show the unblock strings.
        tela.findViewById(R.id.radioContatos).performClick();
        assertTrue(Par.esperar(() -> Adapter_Contatos_RecicleView.modelList.size() == 2));
        ListView popup = Par.popup(Par.linha(tela, R.id.recycler_view_contatos, 0).findViewById(R.id.bt_menu));
        assertEquals(tela.getString(R.string.desbloquear_chat), Par.item(popup, R.id.bloquear_chat).getTitle());
        assertEquals(tela.getString(R.string.desbloquear_voz), Par.item(popup, R.id.bloquear_voz).getTitle());
        assertEquals(tela.getString(R.string.desbloquear_video), Par.item(popup, R.id.bloquear_video).getTitle());
        Par.escolher(popup, R.id.excluir_contato);
        Par.confirmar(tela);
        assertTrue(Par.esperar(() -> Adapter_Contatos_RecicleView.modelList.size() == 1));
        // Reloading and running Par.rede() before a plain size check shows the removal held beyond
        // the local list: 1 row, down from 2.
        tela.findViewById(R.id.radioContatos).performClick();
        Par.rede();
        assertEquals(1, Adapter_Contatos_RecicleView.modelList.size());
    }

    @Test
    public void iCancelARequestISent() throws Exception {
        String[] id = Par.criar("dalva", "diana");
        Par.pedir("enviar_solicitacao_contato_111.php", "id_cadastro", id[1], "id_destino", id[0]);
        Contatos_Activity tela = contatos();
        tela.findViewById(R.id.radioSEnviadas).performClick();
        assertTrue(Par.esperar(() -> Adapter_Solicitacoes_Enviadas_RecicleView.modelList.size() == 1));
        Par.linha(tela, R.id.recycler_view_contatos, 0).findViewById(R.id.btExcluir).performClick();
        Par.confirmar(tela);
        // The empty list is checked twice, after the delete and again after reloading the sent
        // tab, so the request must also be gone from the server's answer.
        assertTrue(Par.esperar(() -> Adapter_Solicitacoes_Enviadas_RecicleView.modelList.isEmpty()));
        tela.findViewById(R.id.radioSEnviadas).performClick();
        Par.rede();
        assertTrue(Adapter_Solicitacoes_Enviadas_RecicleView.modelList.isEmpty());
    }

    @Test
    public void iAcceptOneReceivedRequestAndDeclineAnother() throws Exception {
        String[] id = Par.criar("edna", "eva", "estela");
        Par.pedir("enviar_solicitacao_contato_111.php", "id_cadastro", id[0], "id_destino", id[2]);
        Par.pedir("enviar_solicitacao_contato_111.php", "id_cadastro", id[1], "id_destino", id[2]);
        Contatos_Activity tela = contatos();
        tela.findViewById(R.id.radioSRecebidas).performClick();
        assertTrue(Par.esperar(() -> Adapter_Solicitacoes_Recebidas_RecicleView.modelList.size() == 2));
        // The received order is not relied on: the index is 0 if row 0 is edna, otherwise 1, and
        // that row is accepted.
        int edna = Adapter_Solicitacoes_Recebidas_RecicleView.modelList.get(0).getNick().equals("edna") ? 0 : 1;
        Par.linha(tela, R.id.recycler_view_contatos, edna).findViewById(R.id.btAceitar).performClick();
        assertTrue(Par.esperar(() -> Adapter_Solicitacoes_Recebidas_RecicleView.modelList.size() == 1));
        // After accepting, eva is the only row left at index 0, and declining her goes through the
        // confirmation.
        Par.linha(tela, R.id.recycler_view_contatos, 0).findViewById(R.id.btExcluir).performClick();
        Par.confirmar(tela);
        assertTrue(Par.esperar(() -> Adapter_Solicitacoes_Recebidas_RecicleView.modelList.isEmpty()));
        tela.findViewById(R.id.radioContatos).performClick();
        // The contacts tab is then expected to hold 2 rows with edna first.
        assertTrue(Par.esperar(() -> Adapter_Contatos_RecicleView.modelList.size() == 2));
        assertEquals("edna", Adapter_Contatos_RecicleView.modelList.get(0).getNick());
    }

    @Test
    public void theMenuOpensTheBlockedListsAndHelp() throws Exception {
        Par.criar("fabio");
        Contatos_Activity tela = contatos();
        int[] itens = {R.id.bloqueados_reservado, R.id.bloqueados_voz, R.id.bloqueados_video};
        String[] acoes = {"chat", "voz", "video"};
        // getNextStartedActivity consumes the queue, so each pass reads the intent its own click
        // started: actions chat, voz, then video.
        for (int i = 0; i < 3; i++) {
            shadowOf(tela).clickMenuItem(itens[i]);
            assertEquals(acoes[i], shadowOf(tela).getNextStartedActivity().getAction());
        }
        shadowOf(tela).clickMenuItem(R.id.action_ajuda);
        assertTrue(Par.aviso(tela.getString(R.string.ajuda_contato)));
    }
}
