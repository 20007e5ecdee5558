/*
 * Drives profile voting through the app's screens against the stub server that ServidorRule runs
 * once for the class. Sixteen accounts are registered once, and their server ids are taken from
 * their order in NICKS. Helpers log one nick in, act on a row of the ranking and log out. Results
 * are read from the adapters' static modelList fields and from button texts, with conditions
 * passed to Tela.esperar as lambdas so they can be re-checked while replies arrive. Each test
 * votes on a profile no other test votes on, so the totals it asserts do not depend on test order.
 */
package br.beldabex;

import static br.beldabex.Navegar.clicar;
import static br.beldabex.Navegar.linha;
import static br.beldabex.Navegar.pausa;
import static br.beldabex.Navegar.posicao;
import static br.beldabex.Navegar.ranking;
import static br.beldabex.Navegar.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import classes.diversas.adapter.Adapter_Likes_RecicleView;
import classes.diversas.adapter.Adapter_Top_Like_RecicleView;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.ApiConfig;
import classes.diversas.util.AppConfig;
import classes.diversas.util.Diversas;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stub.server.ServidorRule;

/** Profile likes and dislikes, the rankings and the administrator's actions. */
@RunWith(RobolectricTestRunner.class)
public class LikesPerfilTest {
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    /** Ids follow the order: "adm" is id "1", the super-administrator. */
    private static final String[] NICKS = {"adm", "ana", "bia", "edu", "fabi", "gil", "hugo", "iara", "jota", "kiko",
            "nino", "olga", "paulo", "rita", "sara", "tiago"};

    @BeforeClass
    public static void contas() throws Exception {
        for (int i = 0; i < NICKS.length; i++) {
            // Phone numbers end in 10+i, which stays two digits here (10 for adm, 25 for tiago),
            // so each account gets a distinct number of the same length. Even indexes register
            // with "1" and odd ones with "2", so adm gets "1" and ana "2".
            Sessao.cadastrar(NICKS[i], "senha1", "+55119999902" + (10 + i), i % 2 == 0 ? "1" : "2");
        }
    }

    private static String id(String nick) {
        // The id comes from the nick's position: "nino" at index 10 gives "11" and "rita" at 13
        // gives "14". A nick missing from NICKS gives indexOf -1 and so "0".
        return String.valueOf(java.util.Arrays.asList(NICKS).indexOf(nick) + 1);
    }

    /** Logs in as nick, likes perfil in the ranking and logs out. */
    private static void curtir(String nick, String perfil) throws Exception {
        Top_Likes_Activity top = ranking(nick, perfil);
        // The third argument of clicar is the count the button must show after the click, so "1"
        // here is a first like on a profile no one has voted for.
        clicar(linha(top, perfil), R.id.btLike, "1");
        Navegar.sair(top);
    }

    @Test
    public void quemCurtiuMeuPerfilComTotais() throws Exception {
        curtir("bia", "ana");

        Likes_Activity likes = Navegar.home("ana", R.id.home_likes);
        // modelList is static and is shared by every screen using this adapter, so the wait is for
        // the just-opened Likes screen to load at least one row before a row is read.
        assertTrue(Tela.esperar(() -> Adapter_Likes_RecicleView.modelList.size() > 0));
        View bia = Navegar.linha(likes.findViewById(R.id.recycler_view_conversas), 1, 0);
        assertEquals("bia", texto(bia, R.id.txtNick));
        // Only the like total is awaited; once it reads "1", the dislike and comment totals are
        // read without waiting.
        assertTrue(Tela.esperar(() -> texto(likes, R.id.btLike).equals("1")));
        assertEquals("0", texto(likes, R.id.btDeslike));
        assertEquals("0", texto(likes, R.id.btComentarios));
    }

    /** Each row's thumb is the vote: up, down, or none for a comment alone. */
    @Test
    public void oPolegarDeCadaLinhaEOVoto() throws Exception {
        // Three visitors leave three kinds of entry on paulo: nino a like, hugo a dislike, and
        // sara only a comment.
        curtir("nino", "paulo");
        Top_Likes_Activity top = ranking("hugo", "paulo");
        clicar(linha(top, "paulo"), R.id.btDeslike, "1");
        Navegar.sair(top);
        top = ranking("sara", "paulo");
        ComentariosPerfilTest.comentar(linha(top, "paulo"), "Oi paulo");
        Navegar.sair(top);

        Likes_Activity likes = Navegar.home("paulo", R.id.home_likes);
        assertTrue(Tela.esperar(() -> Adapter_Likes_RecicleView.modelList.size() >= 3));   // one reply: all rows, and an ad row
        RecyclerView lista = likes.findViewById(R.id.recycler_view_conversas);
        // Maps each listed nick to the drawable resource its thumb was built from, and stores 0
        // for a thumb with no drawable.
        Map<String, Integer> polegares = new HashMap<>();
        for (int i = 0; i < Adapter_Likes_RecicleView.modelList.size(); i++) {
            View v = Navegar.linha(lista, i + 1, i);
            // Rows without an imgLike view are skipped, so only vote rows reach the map and the
            // cast below never meets a row without a thumb.
            if (v.findViewById(R.id.imgLike) == null) continue;
            Drawable d = ((ImageView) v.findViewById(R.id.imgLike)).getDrawable();
            // shadowOf(d).getCreatedFromResId() is Robolectric's record of the resource a drawable
            // was loaded from, which lets the icon be compared with the R.drawable constants.
            polegares.put(texto(v, R.id.txtNick), d == null ? 0 : shadowOf(d).getCreatedFromResId());
        }
        assertEquals(R.drawable.ic_thumb_up_black_24dp, (int) polegares.get("nino"));
        assertEquals(R.drawable.ic_thumb_down_black_24dp, (int) polegares.get("hugo"));
        assertEquals(0, (int) polegares.get("sara"));
    }

    @Test
    public void rankingMeusLikesEMeuPerfil() throws Exception {
        Top_Likes_Activity top = ranking("edu", "fabi");
        // The first and the last registered accounts both appear in the unfiltered ranking.
        assertTrue(posicao("adm") >= 0 && posicao("tiago") >= 0);
        clicar(linha(top, "fabi"), R.id.btLike, "1");

        // Each menu filter refills the same static list, so each wait checks both the new size and
        // who sits at index 0, to tell the filtered list apart from the one shown before.
        shadowOf(top).clickMenuItem(R.id.meu_likes);
        assertTrue(Tela.esperar(() -> Adapter_Top_Like_RecicleView.modelList.size() == 2 && posicao("fabi") == 0));
        shadowOf(top).clickMenuItem(R.id.meu_perfil);
        assertTrue(Tela.esperar(() -> Adapter_Top_Like_RecicleView.modelList.size() == 2 && posicao("edu") == 0));
        // My own row: no voting for myself.
        assertFalse(linha(top, "edu").findViewById(R.id.btLike).isEnabled());
    }

    @Test
    public void pesquisaUmPerfil() throws Exception {
        Top_Likes_Activity top = ranking("gil", "hugo");
        shadowOf(top).clickMenuItem(R.id.pesquisar);
        // getLatestDialog returns whichever dialog opened last, so it is read right after the menu
        // click, before anything else can open one.
        Dialog dialogo = ShadowDialog.getLatestDialog();
        ((EditText) dialogo.findViewById(R.id.edt)).setText("HUG");
        dialogo.findViewById(R.id.btPesquisar).performClick();
        assertTrue(Tela.esperar(() -> Adapter_Top_Like_RecicleView.modelList.size() == 2 && posicao("hugo") == 0));

        // Nothing found: a message, and the ranking of everyone again.
        shadowOf(top).clickMenuItem(R.id.pesquisar);
        dialogo = ShadowDialog.getLatestDialog();
        ((EditText) dialogo.findViewById(R.id.edt)).setText("ninguem");
        dialogo.findViewById(R.id.btPesquisar).performClick();
        // The toast confirms the search found nothing; the separate wait for adm and hugo confirms
        // the list went back to every profile.
        assertTrue(Tela.esperar(() -> top.getString(R.string.sem_retorno_pesquisa).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Tela.esperar(() -> posicao("adm") >= 0 && posicao("hugo") >= 0));
    }

    @Test
    public void curteUmPerfilEODonoVe() throws Exception {
        curtir("hugo", "iara");

        // The like is made in hugo's session and read in iara's own, so the count comes from the
        // server and not from what hugo's screen holds.
        View iara = linha(ranking("iara", "iara"), "iara");
        assertEquals("1", texto(iara, R.id.btLike));
        assertEquals("0", texto(iara, R.id.btDeslike));
    }

    @Test
    public void regraLikeEDislikeAlternamEContam() throws Exception {
        Top_Likes_Activity top = ranking("jota", "kiko");
        View kiko = linha(top, "kiko");
        clicar(kiko, R.id.btLike, "1");
        clicar(kiko, R.id.btLike, "0");       // like again takes it back
        clicar(kiko, R.id.btDeslike, "1");
        kiko.findViewById(R.id.btLike).performClick();   // a like replaces the dislike
        // clicar takes one expected count, but a like that replaces a dislike changes both
        // buttons, so this click is made directly and both counts are awaited together.
        assertTrue(Tela.esperar(() -> texto(kiko, R.id.btLike).equals("1") && texto(kiko, R.id.btDeslike).equals("0")));

        // Reloaded from the stand-in: one like, and it is mine.
        shadowOf(top).clickMenuItem(R.id.recarregar);
        assertTrue(Tela.esperar(() -> posicao("kiko") >= 0));
        // getTipo_Like holds the viewer's own vote on the row; after like, undo, dislike and like,
        // it must be AlertaDialog.like.
        assertEquals(AlertaDialog.like, Adapter_Top_Like_RecicleView.modelList.get(posicao("kiko")).getTipo_Like());
        assertEquals("1", texto(linha(top, "kiko"), R.id.btLike));
    }

    @Test
    public void administradorTiraAFotoEExcluiAConta() throws Exception {
        // nino puts a photo on his profile (Perfil_Activity's call).
        File foto = File.createTempFile("foto", ".jpg");
        // Three bytes are enough here: the upload only has to give nino a photo link that differs
        // from the default one.
        try (FileOutputStream out = new FileOutputStream(foto)) {
            out.write(new byte[] {1, 2, 3});
        }
        MediaType texto = MediaType.parse("text/plain");
        // The profile-edit endpoint is called directly, and execute() blocks until the reply, so
        // the photo is stored before the ranking opens. The last text parts carry nino's id, "11",
        // and "foto".
        assertTrue(AppConfig.getRetrofit().create(ApiConfig.class).enviarEdit_Cadastro(
                MultipartBody.Part.createFormData("file", foto.getName(), RequestBody.create(MediaType.parse("*/*"), foto)),
                RequestBody.create(texto, foto.getName()), RequestBody.create(texto, ""), RequestBody.create(texto, "nino"),
                RequestBody.create(texto, "01/02/1990"), RequestBody.create(texto, "nino@example.com"), RequestBody.create(texto, "1"),
                RequestBody.create(texto, "2"), RequestBody.create(texto, " "), RequestBody.create(texto, id("nino")),
                RequestBody.create(texto, "foto")).execute().body().getSuccess());

        Top_Likes_Activity top = ranking("adm", "nino");
        // adm never uploads a photo in this class, so adm's link is the default picture's link to
        // compare against.
        String padrao = Adapter_Top_Like_RecicleView.modelList.get(posicao("adm")).getLink();
        assertFalse(padrao.equals(Adapter_Top_Like_RecicleView.modelList.get(posicao("nino")).getLink()));
        // As id "1", adm has the remove-photo and delete-account buttons on other rows. The two
        // requests are sent one after the other, without waiting between them.
        linha(top, "nino").findViewById(R.id.btSemFoto).performClick();
        linha(top, "olga").findViewById(R.id.btExcluir_Conta).performClick();

        // Diversas waits for no reply: reload once the stand-in has had time for both.
        pausa();
        shadowOf(top).clickMenuItem(R.id.recarregar);
        assertTrue(Tela.esperar(() -> posicao("nino") >= 0));
        assertEquals(padrao, Adapter_Top_Like_RecicleView.modelList.get(posicao("nino")).getLink());
        assertEquals(-1, posicao("olga"));
        // olga's account is gone: her login is refused as an unknown nick's.
        Navegar.sair(top);
        // A new loginActivity is built after the session was closed. olga's refused login shows
        // the account was removed on the server, not just dropped from the list.
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        Conta.digitar(login, R.id.edtNick, "olga");
        Conta.digitar(login, R.id.edtSenha, "senha1");
        login.findViewById(R.id.btEntrar).performClick();
        assertTrue(Tela.esperar(() -> login.getString(R.string.login_nick_inexistente).equals(String.valueOf(Conta.erro(login, R.id.edtNick)))));
    }

    @Test
    public void regraSoOAdministradorTiraFotoEExcluiConta() throws Exception {
        Top_Likes_Activity top = ranking("paulo", "rita");
        View rita = linha(top, "rita");
        // paulo is not id "1", so the admin-only buttons on rita's row are GONE rather than merely
        // disabled.
        assertEquals(View.GONE, rita.findViewById(R.id.btSemFoto).getVisibility());
        assertEquals(View.GONE, rita.findViewById(R.id.btExcluir_Conta).getVisibility());

        // Sent anyway by someone else: the stand-in refuses, rita's account stays.
        Diversas.Excluir_Conta(top, id("rita"));
        // pausa() gives the request, which waits for no reply, time to reach the server before the
        // reload checks that rita is still listed.
        pausa();
        shadowOf(top).clickMenuItem(R.id.recarregar);
        assertTrue(Tela.esperar(() -> posicao("rita") >= 0));
    }

    @Test
    public void curteEDescurteNoCartaoDeUsuarioDaSala() throws Exception {
        // tiago writes in Amizade first, so that when sara enters the same room she has a message
        // of his whose avatar she can tap.
        Chat_Activity doTiago = Sala.entrar(Sessao.entrar("tiago", "senha1"), "Amizade");
        SalaTest.escrever(doTiago, "sou o tiago");
        Navegar.sair(doTiago);
        Chat_Activity sala = Sala.entrar(Sessao.entrar("sara", "senha1"), "Amizade");
        // His message's avatar opens his card (CustomAdapter_Mensagens_RecicleView -> AlertaDialog.AlertaInfo).
        Sala.linha(sala, "sou o tiago").findViewById(R.id.imgNick).performClick();
        // The card is a dialog in its own window, so its views are searched through that window's
        // decor view and not through the activity.
        View cartao = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("tiago", texto(cartao, R.id.nick));
        // The card's counts are filled in after it opens; waiting for "0" confirms that tiago had
        // no vote before sara's clicks.
        assertTrue(Tela.esperar(() -> texto(cartao, R.id.btLike).equals("0")));
        // Like, take it back, then dislike: tiago ends with one dislike and no like, which his own
        // Likes screen must show.
        clicar(cartao, R.id.btLike, "1");
        clicar(cartao, R.id.btLike, "0");
        clicar(cartao, R.id.btDeslike, "1");
        Navegar.sair(sala);

        Likes_Activity likes = Navegar.home("tiago", R.id.home_likes);
        assertTrue(Tela.esperar(() -> texto(likes, R.id.btDeslike).equals("1")));
        assertEquals("0", texto(likes, R.id.btLike));
    }
}
