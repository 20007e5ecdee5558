/*
 * Checks the blocked-users screen by setting up users and blocks straight through the server's
 * endpoints and then opening the screen from app menus. Each test reads the static
 * Adapter_Bloqueados_RecicleView.modelList, which the open screen fills. Because that list is
 * static, every check waits with Par.esperar until its size matches. The expected counts have one
 * row more than the blocked users: a single block gives 2 rows, and after unblocking the remaining
 * row has type 2.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import classes.diversas.adapter.Adapter_Bloqueados_RecicleView;
import classes.diversas.adapter.Adapter_Reservadas_RecicleView2;
import stub.server.ServidorRule;

/** The users I blocked (Bloqueados_Reservados_Activity), for private chat, voice and video calls. */
@RunWith(RobolectricTestRunner.class)
public class BloqueadosTest {
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    /**
     * Opens the list from a contacts menu item and returns only once it holds exactly the given
     * number of rows. Later reads of modelList then see this screen's data.
     */
    private static Bloqueados_Reservados_Activity lista(Contatos_Activity contatos, int item, int linhas) throws Exception {
        Bloqueados_Reservados_Activity tela = Par.menu(contatos, item, Bloqueados_Reservados_Activity.class);
        assertTrue(Par.esperar(() -> Adapter_Bloqueados_RecicleView.modelList.size() == linhas));
        return tela;
    }

    @Test
    public void eachListHoldsItsKindOfBlock() throws Exception {
        // gina, id[3], blocks each of the other three with a different kind of block: private
        // chat, voice and video.
        String[] id = Par.criar("gil", "gabi", "gui", "gina");
        Par.pedir("bloquear_reservado_111.php", "id_cadastro", id[3], "id_destino", id[0]);
        Par.pedir("bloquear_voz_111.php", "id_cadastro", id[3], "id_destino", id[1]);
        Par.pedir("bloquear_video_111.php", "id_cadastro", id[3], "id_destino", id[2]);
        Contatos_Activity contatos = Par.menu(Home_Activity.instance, R.id.home_contatos, Contatos_Activity.class);
        int[] itens = {R.id.bloqueados_reservado, R.id.bloqueados_voz, R.id.bloqueados_video};
        int[] titulos = {R.string.user_bloqueados_reservado, R.string.user_bloqueados_voz, R.string.user_bloqueados_video};
        // Each menu item shows its own subtitle, and its first row is the one user blocked with
        // that kind. The other two blocks do not appear in it.
        for (int i = 0; i < 3; i++) {
            Bloqueados_Reservados_Activity tela = lista(contatos, itens[i], 2);
            assertEquals(tela.getString(titulos[i]), tela.getSupportActionBar().getSubtitle());
            assertEquals(new String[] {"gil", "gabi", "gui"}[i], Adapter_Bloqueados_RecicleView.modelList.get(0).getNick());
        }
    }

    @Test
    public void unblockingTakesTheUserOffTheList() throws Exception {
        String[] id = Par.criar("hugo", "helena");
        Par.pedir("bloquear_voz_111.php", "id_cadastro", id[1], "id_destino", id[0]);
        Contatos_Activity contatos = Par.menu(Home_Activity.instance, R.id.home_contatos, Contatos_Activity.class);
        Bloqueados_Reservados_Activity tela = lista(contatos, R.id.bloqueados_voz, 2);
        // Unblocks the first row, the only blocked user.
        Par.linha(tela, R.id.recycler_view_conversas, 0).findViewById(R.id.bt_desbloquear).performClick();
        // The open list shrinks in place, leaving only the non-user row.
        assertTrue(Par.esperar(() -> Adapter_Bloqueados_RecicleView.modelList.size() == 1));
        // Reopening the list reloads it from the server, which confirms the block is gone there
        // too.
        lista(contatos, R.id.bloqueados_voz, 1);
        assertEquals(2, Adapter_Bloqueados_RecicleView.modelList.get(0).getType());
    }

    // Started without an action (a profile's comments screen): the private-chat blocks.
    @Test
    public void withoutAnActionItListsPrivateChatBlocks() throws Exception {
        String[] id = Par.criar("ivan", "irene");
        // Sends a message so the private conversations list has a row whose nick can be tapped.
        Par.escrever(id[0], id[1], "oi");
        Par.pedir("bloquear_reservado_111.php", "id_cadastro", id[1], "id_destino", id[0]);
        Conversas_Reservadas_Activity conversas = Par.menu(Home_Activity.instance, R.id.home_conversas, Conversas_Reservadas_Activity.class);
        assertTrue(Par.esperar(() -> Adapter_Reservadas_RecicleView2.modelList.size() == 2));
        Par.linha(conversas, R.id.recycler_view_conversas, 0).findViewById(R.id.imgNick).performClick();
        Dialog cartao = ShadowDialog.getLatestDialog();
        cartao.findViewById(R.id.btComentarios).performClick();
        Comentarios_Perfil_Activity comentarios = Par.abrir(conversas, Comentarios_Perfil_Activity.class);
        shadowOf(comentarios).clickMenuItem(R.id.bloqueados);
        // The menu item starts the blocked screen with no action.
        assertNull(shadowOf(comentarios).peekNextStartedActivity().getAction());
        Bloqueados_Reservados_Activity tela = Par.abrir(comentarios, Bloqueados_Reservados_Activity.class);
        assertEquals(tela.getString(R.string.user_bloqueados_reservado), tela.getSupportActionBar().getSubtitle());
        assertTrue(Par.esperar(() -> Adapter_Bloqueados_RecicleView.modelList.size() == 2));
        assertEquals("ivan", Adapter_Bloqueados_RecicleView.modelList.get(0).getNick());
    }
}
