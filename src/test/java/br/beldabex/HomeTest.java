/*
 * Tests Home_Activity's room list and menu. Each test signs up with Sessao.cadastrar, logs in with
 * Sessao.entrar and taps a row or menu item. It then reads the intent that tap started and whether
 * home is finishing.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import classes.diversas.adapter.CustomAdapter_Salas_Home;
import stub.server.ServidorRule;

/** The main screen: the fixed rooms, my DDD room and the way to the other screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    /**
     * Static, so it survives the new test instance JUnit makes for each test, and the moderator is
     * signed up only once on the class-wide server.
     */
    private static boolean moderador;

    /** The first account is user 1, the moderator of server.properties. */
    @Before
    public void criarModerador() throws Exception {
        if (!moderador) Sessao.cadastrar("mod", "segredo", "+5511900000001", "1");
        moderador = true;
    }

    private static Intent entrarNaSala(Home_Activity home, String sala) {
        // Linear search by room name: a name not in the list runs past the end, and get throws.
        // The method returns null when the tap started nothing.
        int posicao = 0;
        while (!CustomAdapter_Salas_Home.modelList.get(posicao).getNome_sala().equals(sala)) posicao++;
        Tela.linha(home.findViewById(R.id.recycler_view_home), posicao).findViewById(R.id.card_fixa).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void enterMyAreaCodeRoom() throws Exception {
        // The phone's area code 21 is expected to give a first row named DDD 21. Its intent
        // carries nome_sala DDD21 and teste_nome ddd, and entering the room finishes home.
        Sessao.cadastrar("lia", "segredo", "+5521988887777", "2");
        Home_Activity home = Sessao.entrar("lia", "segredo");
        assertEquals("DDD 21", ((TextView) Tela.linha(home.findViewById(R.id.recycler_view_home), 0)
                .findViewById(R.id.txtNomeComando)).getText().toString());
        Intent chat = entrarNaSala(home, "DDD 21");
        assertEquals(Chat_Activity.class.getName(), chat.getComponent().getClassName());
        assertEquals("DDD21", chat.getStringExtra("nome_sala"));
        assertEquals("ddd", chat.getStringExtra("teste_nome"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void theWomenAndMenRoomsRefuseTheOtherSexButNotAModerator() throws Exception {
        Sessao.cadastrar("caio", "segredo", "+5511977776666", "1");
        Home_Activity home = Sessao.entrar("caio", "segredo");
        // caio gets no intent for Mulheres, and its description is shown instead; Homens opens
        // with nome_sala 9.
        assertNull(entrarNaSala(home, "Mulheres"));
        assertTrue(Tela.mostra(home, home.getString(R.string.descricao_mulheres)));
        assertEquals("9", entrarNaSala(home, "Homens").getStringExtra("nome_sala"));

        // Home_Activity.Sair() runs before logging in as mod, who is let into Mulheres with
        // nome_sala 8.
        Home_Activity.Sair();
        home = Sessao.entrar("mod", "segredo");
        assertEquals("8", entrarNaSala(home, "Mulheres").getStringExtra("nome_sala"));
    }

    @Test
    public void screensThatOnlyFinishOnBackKeepHomeBeneath() throws Exception {
        Sessao.cadastrar("rui", "segredo", "+5511966665555", "1");
        Home_Activity home = Sessao.entrar("rui", "segredo");
        shadowOf(home).clickMenuItem(R.id.home_moderadores);
        assertEquals(Moderadores_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Moderadores leaves home running, while Novas_Salas finishes it.
        assertFalse(home.isFinishing());
        shadowOf(home).clickMenuItem(R.id.home_novas_salas);
        assertEquals(Novas_Salas_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
