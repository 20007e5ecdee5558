/*
 * Tests the user card dialog opened from a list row. Each test creates two accounts with Par.criar
 * and links them, as contacts or by one message. It then opens the contacts or conversations
 * screen from Home's menu, waits for that screen's adapter list to fill, taps the first row's nick
 * image and takes the newest dialog as the card. To see the other side, a test logs in as the
 * other user with Par.entrar and reopens the card the same way.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import classes.diversas.adapter.Adapter_Contatos_RecicleView;
import classes.diversas.adapter.Adapter_Reservadas_RecicleView2;
import classes.diversas.adapter.CustomAdapter_Chat_Reservado_RecicleView2;
import classes.diversas.adapter.CustomAdapter_Responder_Reservado;
import classes.diversas.util.Diversas;
import stub.server.ServidorRule;

/** A user's card (AlertaDialog.AlertaInfo_Reservado), opened from my contacts or conversations. */
@RunWith(RobolectricTestRunner.class)
public class CartaoTest {

    // The card shows or hides its buttons by which screens are open (their static instance).
    @Before
    public void semTelasAbertas() {
        Push.semTelasAbertas();
        // Runs before every test, so a screen left in one of these static fields by an earlier
        // test cannot change which buttons this test's card shows.
        Online_Activity.instance = null;
        Comentarios_Perfil_Activity.instance = null;
    }

    /**
     * A class rule, so one server runs around all four tests instead of one per test.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    /**
     * Overwritten by every cartaoDoContato call; theCardStartsAPrivateConversation reads it to
     * find the reply window opened over that screen.
     */
    static Contatos_Activity contatos;

    /** The card of my first contact, once the stand-in told it the state between us. */
    static Dialog cartaoDoContato() throws Exception {
        // Needs Home_Activity.instance to be the logged-in Home screen; every caller runs after
        // Par.criar or Par.entrar.
        contatos = Par.menu(Home_Activity.instance, R.id.home_contatos, Contatos_Activity.class);
        // The list counts as loaded at two entries; the card is always taken from row 0.
        assertTrue(Par.esperar(() -> Adapter_Contatos_RecicleView.modelList.size() == 2));
        return cartao(contatos, R.id.recycler_view_contatos);
    }

    private static Dialog cartao(Activity tela, int lista) throws Exception {
        Par.linha(tela, lista, 0).findViewById(R.id.imgNick).performClick();
        Par.rede();
        // Returns whatever dialog was shown last, so if the click opened none, an older dialog
        // comes back.
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the contact button shows that icon (tinted or not: the same picture). */
    private static boolean icone(Dialog cartao, int icone) {
        ImageButton b = cartao.findViewById(R.id.btContato);
        // Compares Bitmap references with ==, relying on drawables loaded from one resource
        // sharing their bitmap; a drawable that is not a BitmapDrawable makes the cast throw.
        return ((BitmapDrawable) b.getDrawable()).getBitmap() == ((BitmapDrawable) ContextCompat.getDrawable(cartao.getContext(), icone)).getBitmap();
    }

    @Test
    public void theCardShowsTheUserAndOurState() throws Exception {
        String[] id = Par.criar("lara", "lucas");
        Par.contatos(id[0], id[1]);
        // The card shows lara, the first name given to Par.criar, so lucas is the one viewing it.
        Dialog cartao = cartaoDoContato();
        assertEquals("lara", ((TextView) cartao.findViewById(R.id.nick)).getText().toString());
        // The expected age is computed from the birth date at run time, so the assertion does not
        // go stale as years pass.
        assertEquals(Diversas.idaddeString("01/02/1990") + " " + cartao.getContext().getString(R.string.anos),
                ((TextView) cartao.findViewById(R.id.idade)).getText().toString());
        assertEquals("0", ((TextView) cartao.findViewById(R.id.btLike)).getText().toString());
        assertTrue(icone(cartao, R.mipmap.ic_contato_adicionado));
        assertFalse(cartao.findViewById(R.id.btContato).isEnabled());
        // The poke button keeps its state as a color tag: BLACK here, RED in the next test when a
        // poke waits to be answered.
        assertEquals(Color.BLACK, cartao.findViewById(R.id.btCutucar).getTag());
        assertEquals(View.VISIBLE, cartao.findViewById(R.id.bt_reservado).getVisibility());
    }

    @Test
    public void aPokeFromTheCardWaitsThereForAPokeBack() throws Exception {
        String[] id = Par.criar("marcos", "mara");
        Par.contatos(id[0], id[1]);
        Dialog cartao = cartaoDoContato();
        cartao.findViewById(R.id.btCutucar).performClick();
        Par.rede();
        // The sender's button is disabled after a poke; marcos, the receiver, then sees RED with
        // the button enabled to poke back.
        assertFalse(cartao.findViewById(R.id.btCutucar).isEnabled());
        Par.entrar("marcos");
        cartao = cartaoDoContato();
        assertEquals(Color.RED, cartao.findViewById(R.id.btCutucar).getTag());
        assertTrue(cartao.findViewById(R.id.btCutucar).isEnabled());
    }

    @Test
    public void aContactRequestFromTheCardIsAcceptedOnTheirs() throws Exception {
        String[] id = Par.criar("nina", "nelson");
        // One message is enough to list them in the conversations screen without being contacts,
        // so the card offers the add-contact icon.
        Par.escrever(id[0], id[1], "oi");
        Conversas_Reservadas_Activity conversas = Par.menu(Home_Activity.instance, R.id.home_conversas, Conversas_Reservadas_Activity.class);
        assertTrue(Par.esperar(() -> Adapter_Reservadas_RecicleView2.modelList.size() == 2));
        Dialog cartao = cartao(conversas, R.id.recycler_view_conversas);
        // The contact button changes only its icon through the request: add, request sent, accept,
        // added.
        assertTrue(icone(cartao, R.mipmap.ic_add_contato));
        cartao.findViewById(R.id.btContato).performClick();
        Par.rede();
        assertTrue(icone(cartao, R.mipmap.ic_solicitacao_enviada));
        Par.entrar("nina");
        conversas = Par.menu(Home_Activity.instance, R.id.home_conversas, Conversas_Reservadas_Activity.class);
        assertTrue(Par.esperar(() -> Adapter_Reservadas_RecicleView2.modelList.size() == 2));
        cartao = cartao(conversas, R.id.recycler_view_conversas);
        assertTrue(icone(cartao, R.mipmap.ic_aceita_solicitacao));
        cartao.findViewById(R.id.btContato).performClick();
        Par.rede();
        assertTrue(icone(cartao, R.mipmap.ic_contato_adicionado));
        // The returned card is unused; the call reloads nina's contact list so its first entry can
        // be checked.
        cartaoDoContato();
        assertEquals("nelson", Adapter_Contatos_RecicleView.modelList.get(0).getNick());
    }

    @Test
    public void theCardStartsAPrivateConversation() throws Exception {
        String[] id = Par.criar("otavio", "olga");
        Par.contatos(id[0], id[1]);
        cartaoDoContato().findViewById(R.id.bt_reservado).performClick();
        // id[0] is otavio, whose card olga tapped, so the window must target him.
        Dialog_Responder_Mensagem janela = Par.abrir(contatos, Dialog_Responder_Mensagem.class);
        assertEquals(id[0], janela.getIntent().getStringExtra("id_destino"));
        Par.rede();
        Dialog_Responder_Mensagem.edt_mensagem.setText("vamos conversar?");
        janela.findViewById(R.id.submit_btn).performClick();
        assertTrue(Par.esperar(() -> CustomAdapter_Responder_Reservado.modelList.size() == 1));
        Par.entrar("otavio");
        // After logging in as otavio, Par.chat(1) opens the chat whose first message is checked.
        Par.chat(1);
        assertEquals("vamos conversar?", CustomAdapter_Chat_Reservado_RecicleView2.modelList.get(0).getMensagem());
    }
}
