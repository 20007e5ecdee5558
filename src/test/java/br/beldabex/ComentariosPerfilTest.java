/*
 * Robolectric tests of comments on profiles, driven from ranking rows, the comments screen, the
 * profile card and the likes screen. Sixteen accounts are registered once before any test. Each
 * test pairs two nicks that no other test pairs, so comment counts start at zero. Helpers log in
 * with Navegar, open the comments through the inline field or the likes button, and poll the
 * static model list of Adapter_Comentarios_Perfil_RecicleView until the expected count arrives.
 * That list is static, so it always reflects the comments screen that last loaded it.
 */
package br.beldabex;

import static br.beldabex.Navegar.linha;
import static br.beldabex.Navegar.ranking;
import static br.beldabex.Navegar.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import classes.diversas.adapter.Adapter_Comentarios_Perfil_RecicleView;
import classes.diversas.adapter.Adapter_Top_Like_RecicleView;
import stub.server.ServidorRule;

/** Comments on profiles: from the ranking's rows, the comments screen and my likes screen. */
@RunWith(RobolectricTestRunner.class)
public class ComentariosPerfilTest {
    /**
     * One stub server for the whole class. Accounts registered in contas persist across all of its
     * tests.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    private static final String[] NICKS = {"adm", "caio", "dani", "lia", "mara", "olga", "paulo", "rita", "sara",
            "tiago", "ugo", "vera", "xico", "yara", "zeca", "wilma"};

    @BeforeClass
    public static void contas() throws Exception {
        for (int i = 0; i < NICKS.length; i++) {
            // Phones run from +5511999990310 for adm (i = 0) to +5511999990325 for wilma. Even
            // positions get "1" as the last argument and odd positions get "2".
            Sessao.cadastrar(NICKS[i], "senha1", "+55119999903" + (10 + i), i % 2 == 0 ? "1" : "2");
        }
    }

    private static String id(String nick) {
        // Assumes the server numbers accounts from 1 in registration order. For example, caio at
        // index 1 gives "2", and a nick not in NICKS would give "0".
        return String.valueOf(java.util.Arrays.asList(NICKS).indexOf(nick) + 1);
    }

    /** Comments inline on a ranking row (the comments button opens the field). */
    static void comentar(View linha, String comentario) throws Exception {
        // The comments button first opens the inline field. The wait ends once the row shows the
        // text returned after sending.
        linha.findViewById(R.id.btComentarios).performClick();
        ((EditText) linha.findViewById(R.id.emojicon_edit_text)).setText(comentario);
        linha.findViewById(R.id.submit_btn).performClick();
        assertTrue(Tela.esperar(() -> comentario.equals(texto(linha, R.id.txtComentario))));
    }

    /** Logs in as nick, comments perfil's row of the ranking and logs out. */
    private static void comentar(String nick, String perfil, String comentario) throws Exception {
        // ranking logs in as nick. Navegar.sair logs out again, so the next helper can log in as
        // someone else.
        Top_Likes_Activity top = ranking(nick, perfil);
        comentar(linha(top, perfil), comentario);
        Navegar.sair(top);
    }

    /** Opens the comments of a ranking row once they are n (the button opens the inline field first, unless it is open). */
    private static Comentarios_Perfil_Activity comentarios(Top_Likes_Activity top, View linha, int n) throws Exception {
        // Clears queued intents, so that the check below sees only what these clicks start.
        shadowOf(top).clearNextStartedActivities();
        linha.findViewById(R.id.btComentarios).performClick();
        // When the row has no open field, the first click only opens it. A second click then
        // starts the comments screen.
        if (shadowOf(top).peekNextStartedActivity() == null) linha.findViewById(R.id.btComentarios).performClick();
        return esperar(Navegar.proxima(top), n);
    }

    private static Comentarios_Perfil_Activity esperar(Comentarios_Perfil_Activity tela, int n) throws Exception {
        // Polls the static list until it holds exactly n comments. A list that passes n never
        // matches.
        assertTrue(Tela.esperar(() -> Adapter_Comentarios_Perfil_RecicleView.modelList.size() == n));
        return tela;
    }

    private static View comentario(Comentarios_Perfil_Activity tela, int pos) throws Exception {
        RecyclerView lista = tela.findViewById(R.id.recycler_view_conversas);
        return Navegar.linha(lista, pos + 1, pos);
    }

    /** My own comments, from the likes screen of Home_Activity's menu. */
    private static Comentarios_Perfil_Activity meusComentarios(String nick, int n) throws Exception {
        // Opens the likes screen from Home's menu. Its comments button lists the comments left on
        // the logged-in account's own profile.
        Likes_Activity likes = Navegar.home(nick, R.id.home_likes);
        likes.findViewById(R.id.btComentarios).performClick();
        return esperar(Navegar.proxima(likes), n);
    }

    @Test
    public void abreOsComentariosDoMeuPerfil() throws Exception {
        comentar("dani", "caio", "Oi caio");

        Likes_Activity likes = Navegar.home("caio", R.id.home_likes);
        // The likes screen's button shows the comment count, 1 after dani's comment.
        assertTrue(Tela.esperar(() -> texto(likes, R.id.btComentarios).equals("1")));
        likes.findViewById(R.id.btComentarios).performClick();
        assertEquals(id("caio"), shadowOf(likes).peekNextStartedActivity().getStringExtra("id_destino"));
        View dani = comentario(esperar(Navegar.proxima(likes), 1), 0);
        assertEquals("dani", texto(dani, R.id.nick));
        assertEquals("Oi caio", texto(dani, R.id.txtComentario));
    }

    @Test
    public void comentaAbreComentariosFotoECartao() throws Exception {
        Top_Likes_Activity top = ranking("lia", "mara");
        View mara = linha(top, "mara");
        comentar(mara, "Que perfil!");
        // Commenting inline raises the row's count to 1 at once.
        assertEquals("1", texto(mara, R.id.btComentarios));

        assertEquals(id("mara"), comentarios(top, mara, 1).getIntent().getStringExtra("id_destino"));

        mara.findViewById(R.id.imgFoto).performClick();
        Intent foto = shadowOf(top).getNextStartedActivity();
        assertEquals(Imagem_Grande_Activity.class.getName(), foto.getComponent().getClassName());
        // The large image receives the link of mara's model in the ranking list.
        assertEquals(Adapter_Top_Like_RecicleView.modelList.get(Navegar.posicao("mara")).getLink(), foto.getStringExtra("foto"));

        mara.findViewById(R.id.txtNick).performClick();
        // Tapping the nick opens a profile card dialog showing that nick.
        assertEquals("mara", texto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.nick));
    }

    @Test
    public void comentariosDeUmPerfilTodosESoOMeu() throws Exception {
        comentar("paulo", "rita", "Sou o paulo");
        Top_Likes_Activity top = ranking("olga", "rita");
        View rita = linha(top, "rita");
        comentar(rita, "Sou a olga");

        Comentarios_Perfil_Activity tela = comentarios(top, rita, 2);
        // The newest comment comes first: olga's comment, made after paulo's, is at position 0.
        assertEquals("Sou a olga", texto(comentario(tela, 0), R.id.txtComentario));
        assertEquals("Sou o paulo", texto(comentario(tela, 1), R.id.txtComentario));
        // The menu's own-comments filter leaves only the logged-in author's comment.
        shadowOf(tela).clickMenuItem(R.id.meu_comentario);
        assertTrue(Tela.esperar(() -> Adapter_Comentarios_Perfil_RecicleView.modelList.size() == 1));
        assertEquals("olga", Adapter_Comentarios_Perfil_RecicleView.modelList.get(0).getNick());
    }

    @Test
    public void comentaNaTelaDeComentarios() throws Exception {
        Top_Likes_Activity top = ranking("sara", "tiago");
        // No comments yet: the card's comments button opens the screen.
        linha(top, "tiago").findViewById(R.id.txtNick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btComentarios).performClick();
        Comentarios_Perfil_Activity tela = esperar(Navegar.proxima(top), 0);
        ((EditText) tela.findViewById(R.id.edt_comentario)).setText("Primeiro!");
        tela.findViewById(R.id.bt_enviar_comentario).performClick();
        assertTrue(Tela.esperar(() -> Adapter_Comentarios_Perfil_RecicleView.modelList.size() == 1));
        // After the first comment is posted, the field is cleared and its hint turns to editing.
        assertEquals(tela.getString(R.string.edite_seu_comentario), ((EditText) tela.findViewById(R.id.edt_comentario)).getHint());
        assertEquals("", ((EditText) tela.findViewById(R.id.edt_comentario)).getText().toString());
        Navegar.sair(tela);

        View sara = comentario(meusComentarios("tiago", 1), 0);
        assertEquals("sara", texto(sara, R.id.nick));
        assertEquals("Primeiro!", texto(sara, R.id.txtComentario));
    }

    @Test
    public void respondeEExcluiUmComentario() throws Exception {
        comentar("ugo", "vera", "Oi vera");

        Comentarios_Perfil_Activity tela = meusComentarios("vera", 1);
        View ugo = comentario(tela, 0);
        // On the comments of their own profile, the owner sees the reply card.
        assertEquals(View.VISIBLE, ugo.findViewById(R.id.card).getVisibility());
        ((EditText) ugo.findViewById(R.id.emojicon_edit_text)).setText("Oi ugo");
        ugo.findViewById(R.id.submit_btn).performClick();
        // The reply shows under the comment, and the field's hint changes to editing the reply.
        assertTrue(Tela.esperar(() -> texto(ugo, R.id.txtResposta).equals("Oi ugo")));
        assertEquals(ugo.getContext().getString(R.string.editar_resposta), ((EditText) ugo.findViewById(R.id.emojicon_edit_text)).getHint());

        shadowOf(tela).clickMenuItem(R.id.recarregar);
        assertTrue(Tela.esperar(() -> Adapter_Comentarios_Perfil_RecicleView.modelList.size() == 1));
        // Reloading confirms the reply was saved on the server.
        assertEquals("Oi ugo", Adapter_Comentarios_Perfil_RecicleView.modelList.get(0).getRespostas());
        comentario(tela, 0).findViewById(R.id.bt_excluir).performClick();
        assertTrue(Tela.esperar(() -> Adapter_Comentarios_Perfil_RecicleView.modelList.isEmpty()));
        shadowOf(tela).clickMenuItem(R.id.recarregar);
        // The pause gives the second reload time to finish. The list must stay empty afterwards,
        // so the deletion reached the server.
        Navegar.pausa();
        assertTrue(Adapter_Comentarios_Perfil_RecicleView.modelList.isEmpty());
    }

    @Test
    public void regraUmComentarioPorAutorEditavelComLimite() throws Exception {
        Top_Likes_Activity top = ranking("xico", "yara");
        View yara = linha(top, "yara");
        comentar(yara, "um");
        // The field is open: a second comment edits the first one.
        ((EditText) yara.findViewById(R.id.emojicon_edit_text)).setText("dois");
        yara.findViewById(R.id.submit_btn).performClick();
        assertTrue(Tela.esperar(() -> texto(yara, R.id.txtComentario).equals("dois")));
        assertEquals("1", texto(yara, R.id.btComentarios));

        ((EditText) yara.findViewById(R.id.emojicon_edit_text)).setText(new String(new char[201]).replace('\0', 'a'));
        yara.findViewById(R.id.submit_btn).performClick();
        assertEquals(top.getString(R.string.limite_comentario), ShadowToast.getTextOfLatestToast());

        // The author may delete only their own comment on someone else's profile.
        Comentarios_Perfil_Activity tela = comentarios(top, yara, 1);
        View meu = comentario(tela, 0);
        assertEquals("dois", texto(meu, R.id.txtComentario));
        // The author sees no reply card on a comment about someone else's profile, yet can still
        // delete it.
        assertEquals(View.GONE, meu.findViewById(R.id.card).getVisibility());
        meu.findViewById(R.id.bt_excluir).performClick();
        assertTrue(Tela.esperar(() -> Adapter_Comentarios_Perfil_RecicleView.modelList.isEmpty()));
    }

    /** Whether a comment's lock shows its author blocked, read as the adapter reads it. */
    static boolean trancado(View comentario) {
        ImageButton cadeado = comentario.findViewById(R.id.bt_bloquear);
        // Compares the drawables' constant states with the closed-lock icon, because the button
        // carries no other flag for being locked.
        return cadeado.getDrawable().getConstantState().equals(
                ContextCompat.getDrawable(cadeado.getContext(), R.drawable.ic_lock_outline_white_24dp).getConstantState());
    }

    /** Block and unblock a commenter from private chat */
    @Test
    public void bloqueiaEDesbloqueiaQuemComentou() throws Exception {
        comentar("zeca", "wilma", "Oi wilma");
        Comentarios_Perfil_Activity tela = meusComentarios("wilma", 1);
        View zeca = comentario(tela, 0);
        assertFalse(trancado(zeca));
        zeca.findViewById(R.id.bt_bloquear).performClick();
        // Blocking from the comment shows a snackbar and switches the lock to closed.
        assertTrue(Conta.snack(tela, R.string.usuario_bloqueado));
        assertTrue(trancado(zeca));

        // zeca may no longer comment on wilma's profile, and is told whose it is.
        Navegar.sair(tela);
        Top_Likes_Activity top = ranking("zeca", "wilma");
        Comentarios_Perfil_Activity deZeca = comentarios(top, linha(top, "wilma"), 1);
        ((EditText) deZeca.findViewById(R.id.edt_comentario)).setText("Oi de novo");
        deZeca.findViewById(R.id.bt_enviar_comentario).performClick();
        // The refusal names the profile's owner after a space.
        assertTrue(Tela.esperar(() -> Par.aviso(deZeca.getString(R.string.nao_pode_comentar_perfil) + " wilma")));
        Navegar.sair(deZeca);
        tela = meusComentarios("wilma", 1);

        shadowOf(tela).clickMenuItem(R.id.recarregar);
        assertTrue(Tela.esperar(() -> Adapter_Comentarios_Perfil_RecicleView.modelList.size() == 1
                && id("zeca").equals(Adapter_Comentarios_Perfil_RecicleView.modelList.get(0).getId_Bloqueado())));
        View denovo = comentario(tela, 0);
        assertTrue(trancado(denovo));
        denovo.findViewById(R.id.bt_bloquear).performClick();
        assertTrue(Conta.snack(tela, R.string.usuario_desbloqueado));
        assertFalse(trancado(denovo));

        shadowOf(tela).clickMenuItem(R.id.recarregar);
        assertTrue(Tela.esperar(() -> Adapter_Comentarios_Perfil_RecicleView.modelList.size() == 1
                && "".equals(Adapter_Comentarios_Perfil_RecicleView.modelList.get(0).getId_Bloqueado())));
    }
}
