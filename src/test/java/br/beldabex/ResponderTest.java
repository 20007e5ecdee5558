/*
 * Tests the quick-reply window, which is opened by tapping bt_reservado on the contact card that
 * CartaoTest builds. Par sets up two users who are contacts and exchanges messages between them.
 * The assertions wait on CustomAdapter_Responder_Reservado.modelList, the static list the window
 * fills. Input is set straight into the dialog's static fields, and a message's private
 * link_arquivo is changed by reflection.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.PopupMenu;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import classes.diversas.adapter.CustomAdapter_Responder_Reservado;
import classes.diversas.model.Mensagens;
import classes.diversas.util.Config;
import stub.server.ServidorRule;

/** The quick-reply window (Dialog_Responder_Mensagem), opened from a contact's card. */
@RunWith(RobolectricTestRunner.class)
public class ResponderTest {
    /**
     * Class rule: one server runs around both tests, so users and messages from the first test
     * remain for the second.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    @Test
    public void theWindowShowsTheLatestRepliesDeletesAndBlocks() throws Exception {
        String[] id = Par.criar("paulo", "paula");
        Par.contatos(id[0], id[1]);
        // Seven messages go in but the window keeps five, so p1 and p2 drop and p3 is its first
        // row.
        for (int i = 1; i <= 7; i++) Par.escrever(id[0], id[1], "p" + i);
        CartaoTest.cartaoDoContato().findViewById(R.id.bt_reservado).performClick();
        Dialog_Responder_Mensagem janela = Par.abrir(CartaoTest.contatos, Dialog_Responder_Mensagem.class);
        assertTrue(Par.esperar(() -> CustomAdapter_Responder_Reservado.modelList.size() == 5));
        assertEquals("p3", CustomAdapter_Responder_Reservado.modelList.get(0).getMensagem());
        // The text field is a static of the dialog, so it is set directly before tapping send; the
        // reply becomes the sixth row.
        Dialog_Responder_Mensagem.edt_mensagem.setText("certo");
        janela.findViewById(R.id.submit_btn).performClick();
        assertTrue(Par.esperar(() -> CustomAdapter_Responder_Reservado.modelList.size() == 6));
        // Position 5 is the sixth row, the reply just sent; its trash button takes the list back
        // to five.
        Par.linha(janela, R.id.recycler_view_layour_recycler, 5).findViewById(R.id.lixo).performClick();
        assertTrue(Par.esperar(() -> CustomAdapter_Responder_Reservado.modelList.size() == 5));
        // a picture handed over by Carrega_Imagens is sent and stays on the phone
        File foto = Par.arquivo(new File(Environment.getExternalStorageDirectory(), "Pictures"), "foto_3.jpg", null);
        // The caption and the file's Uri are handed over through these static fields before the
        // send task runs.
        Dialog_Responder_Mensagem.mensagem_envio_arquivo = "";
        Dialog_Responder_Mensagem.stringMediaPath = Uri.fromFile(foto);
        // The task is run on the calling thread, on a new dialog object rather than on janela.
        new Dialog_Responder_Mensagem().EnviarArquivo().run();
        assertTrue(Par.esperar(() -> CustomAdapter_Responder_Reservado.modelList.size() == 6));
        assertTrue(foto.exists());
        janela.findViewById(R.id.menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's listener is called directly with the block item, and Par.rede() lets the
        // resulting request finish before the card is checked.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.bloquear_contato));
        Par.rede();
        assertEquals(View.GONE, janela.findViewById(R.id.card).getVisibility());
    }

    @Test
    public void aVideoThatCannotBeFetchedWhileOfflineStaysInTheWindow() throws Exception {
        String[] id = Par.criar("pietro", "pietra");
        Par.contatos(id[0], id[1]);
        File foto = Par.arquivo(new File(Environment.getExternalStorageDirectory(), "Pictures"), "foto_4.jpg", null);
        Par.enviarVideo(id[0], id[1], Par.arquivo(new File(Environment.getExternalStorageDirectory(), "Movies"), "curto.mp4", new byte[] {1}), foto);
        // Folder permissions are granted before the window opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_PASTAS);
        CartaoTest.cartaoDoContato().findViewById(R.id.bt_reservado).performClick();
        Dialog_Responder_Mensagem janela = Par.abrir(CartaoTest.contatos, Dialog_Responder_Mensagem.class);
        assertTrue(Par.esperar(() -> CustomAdapter_Responder_Reservado.modelList.size() == 1));
        // The phone is offline: the video's host cannot be reached.
        Field link = Mensagens.class.getDeclaredField("link_arquivo");
        link.setAccessible(true);
        // The row's file now points at a host that cannot be reached, so the download must fail.
        link.set(CustomAdapter_Responder_Reservado.modelList.get(0), "https://offline.example/curto.mp4");
        View linha = Par.linha(janela, R.id.recycler_view_layour_recycler, 0);
        linha.findViewById(R.id.img_baixar).performClick();
        // The download button showing again marks the failed attempt as over.
        assertTrue(Par.esperar(() -> linha.findViewById(R.id.img_baixar).getVisibility() == View.VISIBLE));
        Par.rede();
        // The failed fetch leaves the message in the list.
        assertEquals(1, CustomAdapter_Responder_Reservado.modelList.size());
    }
}
