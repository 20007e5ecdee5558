/*
 * Tests the pokes screen. cutucar() asks the stub server for a poke between two accounts.
 * cutucadas() opens Cutucadas_Activity from Home_Activity's menu and waits for an exact row count,
 * and contadores() reads the received and sent counters on its two buttons. Tapping btCutuquei
 * switches the list to sent pokes.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import classes.diversas.adapter.Adapter_Cutucadas_RecicleView;
import stub.server.ServidorRule;

/** Pokes (Cutucadas_Activity), opened from Home_Activity's menu. */
@RunWith(RobolectricTestRunner.class)
public class CutucadasTest {
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    private static void cutucar(String de, String para) throws Exception {
        // Only the sender, the target and tipo carry values; every other field is sent empty.
        Par.pedir("cutucar_111.php", "id_cadastro", de, "id_destino", para, "fcm_destino", "", "fcm_local", "", "link_foto", "",
                "nick", "", "data", "", "tipo", MyFirebaseMessagingService.tipo_cutucar);
    }

    private static Cutucadas_Activity cutucadas(int linhas) throws Exception {
        Cutucadas_Activity tela = Par.menu(Home_Activity.instance, R.id.home_cutucadas, Cutucadas_Activity.class);
        assertTrue(Par.esperar(() -> Adapter_Cutucadas_RecicleView.modelList.size() == linhas));
        return tela;
    }

    /**
     * Builds each expected caption as the string, then ": ", then the count; with recebidas 2 the
     * first button must read the cutucou string followed by ": 2". Both buttons must match.
     */
    private static boolean contadores(Cutucadas_Activity tela, int recebidas, int enviadas) {
        return ((Button) tela.findViewById(R.id.btCutucadas)).getText().toString().equals(tela.getString(R.string.cutucou) + ": " + recebidas)
                && ((Button) tela.findViewById(R.id.btCutuquei)).getText().toString().equals(tela.getString(R.string.cutuquei) + ": " + enviadas);
    }

    @Test
    public void pokesReceivedAndSentWithTheirCounters() throws Exception {
        // ines (id[3]) is the viewer. igor and iara poke her and she pokes ivo, so the counters
        // read 2 received and 1 sent, and iara is listed before igor.
        String[] id = Par.criar("igor", "iara", "ivo", "ines");
        cutucar(id[0], id[3]);
        cutucar(id[1], id[3]);
        cutucar(id[3], id[2]);
        Cutucadas_Activity tela = cutucadas(3);
        assertEquals("iara", Adapter_Cutucadas_RecicleView.modelList.get(0).getNick());
        assertEquals("igor", Adapter_Cutucadas_RecicleView.modelList.get(1).getNick());
        assertTrue(Par.esperar(() -> contadores(tela, 2, 1)));
        tela.findViewById(R.id.btCutuquei).performClick();
        assertTrue(Par.esperar(() -> Adapter_Cutucadas_RecicleView.modelList.size() == 2));
        assertEquals("ivo", Adapter_Cutucadas_RecicleView.modelList.get(0).getNick());
    }

    @Test
    public void iPokeBack() throws Exception {
        String[] id = Par.criar("joao", "julia");
        cutucar(id[0], id[1]);
        Cutucadas_Activity tela = cutucadas(2);
        // Poking joao back removes his row and moves the counters to 0 received and 1 sent; the
        // sent tab then lists joao first.
        Par.linha(tela, R.id.recycler_view_cutucadas, 0).findViewById(R.id.btCutucar).performClick();
        assertTrue(Par.esperar(() -> Adapter_Cutucadas_RecicleView.modelList.size() == 1 && contadores(tela, 0, 1)));
        tela.findViewById(R.id.btCutuquei).performClick();
        assertTrue(Par.esperar(() -> Adapter_Cutucadas_RecicleView.modelList.size() == 2));
        assertEquals("joao", Adapter_Cutucadas_RecicleView.modelList.get(0).getNick());
    }

    @Test
    public void iDeleteAPokeISent() throws Exception {
        String[] id = Par.criar("kleber", "karen");
        cutucar(id[1], id[0]);
        Cutucadas_Activity tela = cutucadas(1);
        tela.findViewById(R.id.btCutuquei).performClick();
        assertTrue(Par.esperar(() -> Adapter_Cutucadas_RecicleView.modelList.size() == 2));
        // karen has received nothing, so her list starts at 1 row. Deleting her poke to kleber
        // drops the sent tab from 2 rows to 1 and both counters to 0.
        Par.linha(tela, R.id.recycler_view_cutucadas, 0).findViewById(R.id.btExcluir_Cutucada).performClick();
        assertTrue(Par.esperar(() -> Adapter_Cutucadas_RecicleView.modelList.size() == 1 && contadores(tela, 0, 0)));
    }
}
