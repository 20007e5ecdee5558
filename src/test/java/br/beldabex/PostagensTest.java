/*
 * Exercises posts under Robolectric against one server kept for the whole class. The eighteen
 * accounts are registered once; posts are created straight through the app's Retrofit Postagem
 * call, and the screens are then driven from Home's menu to check the feeds, search, likes,
 * comments, replies, deletion and blocking. Rows are located through
 * Adapter_Postagem_RecicleView.modelList, a static list that the feed screen fills. A post is
 * found by its caption, and the tests poll that list, not the views. Postagem_Activity.teste, also
 * static, holds the feed mode and is cleared before each test.
 */
package br.beldabex;

import static br.beldabex.Navegar.clicar;
import static br.beldabex.Navegar.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import classes.diversas.adapter.Adapter_Comentarios_Postagem_RecicleView;
import classes.diversas.adapter.Adapter_Likes_Postagem_RecicleView;
import classes.diversas.adapter.Adapter_Postagem_RecicleView;
import classes.diversas.util.ApiConfig;
import classes.diversas.util.AppConfig;
import classes.diversas.util.Config;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stub.server.ServidorRule;

/** Posts: publishing, the feeds, their likes and their comments. */
@RunWith(RobolectricTestRunner.class)
public class PostagensTest {
    /**
     * The server lives for the whole class, so posts from earlier tests stay; captions are unique
     * per test so lookups by caption do not collide.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    /**
     * The order matters: id() takes a nick's index plus one as its account id, so "adm" is "1" and
     * "rui" is "18".
     */
    private static final String[] NICKS = {"adm", "ana", "bia", "caio", "dani", "eva", "fabi", "gabi", "hugo", "iara",
            "jota", "kiko", "lia", "mara", "nino", "olga", "pia", "rui"};

    @BeforeClass
    public static void contas() throws Exception {
        for (int i = 0; i < NICKS.length; i++) {
            // The suffix 10+i keeps two digits for all eighteen accounts: i=0 gives
            // "+5511999990410" and i=17 gives "+5511999990427". The fourth argument alternates "1"
            // and "2" between even and odd indexes.
            Sessao.cadastrar(NICKS[i], "senha1", "+55119999904" + (10 + i), i % 2 == 0 ? "1" : "2", "1");   // a row's thumb is not the interest
        }
    }

    /** Each test is a new start of the app: the posts screen's mode (a static) is not set yet. */
    @Before
    public void inicio() {
        Postagem_Activity.teste = null;
    }

    private static String id(String nick) {
        // Assumes the server numbers accounts from 1 in the order they were registered; an unknown
        // nick gives "0", since indexOf returns -1.
        return String.valueOf(java.util.Arrays.asList(NICKS).indexOf(nick) + 1);
    }

    /** A post by nick, sent as Publicar_Activity sends it (ApiConfig.Postagem): text alone, or with an image. */
    private static void publicar(String nick, String legenda, File imagem) throws Exception {
        MediaType texto = MediaType.parse("text/plain");
        // With no image, the file part and its name are passed as null and the kind is "texto";
        // with an image, the kind is "imagem". The call must report success, or the test fails
        // here.
        assertTrue(AppConfig.getRetrofit().create(ApiConfig.class).Postagem(
                imagem == null ? null : MultipartBody.Part.createFormData("file", imagem.getName(), RequestBody.create(MediaType.parse("*/*"), imagem)),
                imagem == null ? null : RequestBody.create(texto, imagem.getName()), RequestBody.create(texto, legenda),
                RequestBody.create(texto, imagem == null ? "texto" : "imagem"), RequestBody.create(texto, id(nick))).execute().body().getSuccess());
    }

    private static void publicar(String nick, String legenda) throws Exception {
        publicar(nick, legenda, null);
    }

    /** A small JPEG of one colour. */
    private static File imagem(File pasta, String nome) throws Exception {
        File arquivo = new File(pasta, nome);
        // A 200x160 solid blue JPEG at quality 90.
        Bitmap bmp = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(arquivo)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return arquivo;
    }

    private static int posicao(String descricao) {
        // Returns the first row whose caption matches, or -1 when none does; callers test for >= 0
        // or < 0.
        for (int i = 0; i < Adapter_Postagem_RecicleView.modelList.size(); i++) {
            if (descricao.equals(Adapter_Postagem_RecicleView.modelList.get(i).getDescricao())) return i;
        }
        return -1;
    }

    /** The posts (not the ad row) the feed lists. */
    private static int postagens() {
        int n = 0;
        for (int i = 0; i < Adapter_Postagem_RecicleView.modelList.size(); i++) {
            // Rows of type 2 are skipped, so a filtered feed holding one post counts 1 even with
            // the ad row present.
            if (Adapter_Postagem_RecicleView.modelList.get(i).getType() != 2) n++;
        }
        return n;
    }

    /** Logs in as nick and opens the posts from Home_Activity's menu, once they list descricao. */
    private static Postagem_Activity feed(String nick, String descricao) throws Exception {
        Postagem_Activity tela = Navegar.home(nick, R.id.home_postagens);
        // Posts load after the screen opens, so the helper waits until the caption is listed.
        assertTrue(Tela.esperar(() -> posicao(descricao) >= 0));
        return tela;
    }

    private static View linha(Postagem_Activity tela, String descricao) throws Exception {
        // Passes one past the row's position as well as the position: a caption at index 3 gives 4
        // and 3.
        return Navegar.linha(tela.findViewById(R.id.recycler_view_postagens), posicao(descricao) + 1, posicao(descricao));
    }

    /** Comments inline on a post's row (the comments button opens the field). */
    private static void comentar(View linha, String comentario) throws Exception {
        // The first press opens the inline field on the row; without it, the text field and the
        // submit button would not be in use.
        linha.findViewById(R.id.btComentarios).performClick();
        ((EditText) linha.findViewById(R.id.emojicon_edit_text)).setText(comentario);
        linha.findViewById(R.id.submit_btn).performClick();
        // Done once the row shows the comment, which means the server took it.
        assertTrue(Tela.esperar(() -> comentario.equals(texto(linha, R.id.txtComentario))));
    }

    /** Logs in as nick, comments the post inline and logs out. */
    private static void comentar(String nick, String descricao, String comentario) throws Exception {
        Postagem_Activity tela = feed(nick, descricao);
        comentar(linha(tela, descricao), comentario);
        // Logs out so that the next feed() call can log in as someone else.
        Navegar.sair(tela);
    }

    /** Opens a post's comments from its row, once they are n. */
    private static Comentarios_Postagem_Activity comentarios(Postagem_Activity tela, String descricao, int n) throws Exception {
        View linha = linha(tela, descricao);
        // The button opens the inline field first, unless it is open or the post is mine.
        shadowOf(tela).clearNextStartedActivities();
        linha.findViewById(R.id.btComentarios).performClick();
        // A second press is needed when the first press only opened the inline field.
        if (shadowOf(tela).peekNextStartedActivity() == null) linha.findViewById(R.id.btComentarios).performClick();
        Comentarios_Postagem_Activity comentarios = Navegar.proxima(tela);
        assertTrue(Tela.esperar(() -> Adapter_Comentarios_Postagem_RecicleView.modelList.size() == n));
        return comentarios;
    }

    private static View linha(Comentarios_Postagem_Activity tela, int pos) throws Exception {
        // The comments screen reuses the recycler_view_conversas id for its list.
        return Navegar.linha(tela.findViewById(R.id.recycler_view_conversas), pos + 1, pos);
    }

    /** Clicks the action of the snackbar that asks for a confirmation. */
    private static void confirmar(Activity tela) throws Exception {
        // The snackbar is added asynchronously, so its action button is polled for before the
        // click.
        assertTrue(Tela.esperar(() -> tela.findViewById(R.id.snackbar_action) != null));
        tela.findViewById(R.id.snackbar_action).performClick();
    }

    /** Picks an image in Carrega_Imagens (through the image picker) and crops it. */
    private static void escolherImagem(Publicar_Activity publicar) throws Exception {
        publicar.findViewById(R.id.img_publicar).performClick();
        // Granted before Carrega_Imagens is created, on the next line.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_CARREGA);
        Carrega_Imagens carrega = Navegar.proxima(publicar);
        shadowOf(carrega).clickMenuItem(R.id.imagem);
        // The picker is started for result (request 100) 400 ms later; other started screens are passed over.
        IntentForResult picker = Conta.pedido(carrega, 100);
        ArrayList<Image> escolhidas = new ArrayList<>();
        escolhidas.add(new Image("praia.jpg", imagem(carrega.getCacheDir(), "praia.jpg").getPath()));
        shadowOf(carrega).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", escolhidas));
        // The footer becomes visible once the picked image is loaded into the crop view;
        // confirming earlier would hand back nothing.
        assertTrue(Tela.esperar(() -> carrega.findViewById(R.id.footer_layout).getVisibility() == View.VISIBLE));
        shadowOf(carrega).clickMenuItem(R.id.ok);
        // Done when the crop is in Publicar_Activity.Foto and the picture screen is closing.
        assertTrue(Tela.esperar(() -> Publicar_Activity.Foto != null && carrega.isFinishing()));
    }

    @Test
    public void publicaUmPostComImagemELegenda() throws Exception {
        Postagem_Activity postagens = Navegar.home("ana", R.id.home_postagens);
        Publicar_Activity publicar = Navegar.menu(postagens, R.id.publicar);
        escolherImagem(publicar);
        ((EditText) publicar.findViewById(R.id.edt_legenda)).setText("Dia de praia");
        publicar.findViewById(R.id.bt_publicar).performClick();
        // Publishing starts the feed only after the server answers, so the test waits for that
        // start, then checks the toast.
        assertTrue(Tela.esperar(() -> shadowOf(publicar).peekNextStartedActivity() != null));
        assertEquals(publicar.getString(R.string.postagem_publicada), ShadowToast.getTextOfLatestToast());

        Postagem_Activity feed = Navegar.proxima(publicar);
        // The newest post comes first, so a post just published sits at position 0.
        assertTrue(Tela.esperar(() -> posicao("Dia de praia") == 0));
        assertEquals("ana", texto(linha(feed, "Dia de praia"), R.id.txtNick));
        String imagem = Adapter_Postagem_RecicleView.modelList.get(0).getLink_Postagem();
        // The stored image is served from the server's folder of post images.
        assertTrue(imagem, imagem.startsWith("http://app.example/app/imagens_postagens/"));
        // More than 100 bytes shows a real image was served, not an empty file.
        assertTrue(new java.net.URL(imagem).openConnection().getContentLength() > 100);
    }

    @Test
    public void regraPostagemSemTextoNemImagemERecusada() throws Exception {
        Publicar_Activity publicar = Navegar.menu(Navegar.home("bia", R.id.home_postagens), R.id.publicar);
        publicar.findViewById(R.id.bt_publicar).performClick();
        assertTrue(Tela.esperar(() -> publicar.findViewById(R.id.snackbar_text) != null));
        assertEquals(publicar.getString(R.string.escolha_imagem_postagem), texto(publicar, R.id.snackbar_text));
        // Gives the screen time to start something it should not; the assertion below then proves
        // nothing started.
        Navegar.pausa();
        assertNull(shadowOf(publicar).getNextStartedActivity());

        // Text alone is a post.
        ((EditText) publicar.findViewById(R.id.edt_legenda)).setText("Só texto");
        publicar.findViewById(R.id.bt_publicar).performClick();
        assertTrue(Tela.esperar(() -> shadowOf(publicar).peekNextStartedActivity() != null));
        Navegar.proxima(publicar);
        assertTrue(Tela.esperar(() -> posicao("Só texto") >= 0));
        // A post with text alone keeps an empty image link.
        assertEquals("", Adapter_Postagem_RecicleView.modelList.get(posicao("Só texto")).getLink_Postagem());
    }

    @Test
    public void feedsTodasMinhasEDeUmUsuario() throws Exception {
        publicar("caio", "Post do caio");
        publicar("dani", "Post da dani");
        Postagem_Activity tela = feed("caio", "Post da dani");
        // The feed is newest first: caio posted first, so his post sits below dani's.
        assertTrue(posicao("Post do caio") > posicao("Post da dani"));
        // Another's post (no delete button): the gallery button at the end, the nick and date beside the avatar.
        View dani = linha(tela, "Post da dani"), galeria = dani.findViewById(R.id.bt_galeria);
        // Its right edge matching the parent's width puts the gallery button at the row's end.
        assertEquals(((View) galeria.getParent()).getWidth(), galeria.getRight());
        assertTrue(dani.findViewById(R.id.txtNick).getWidth() > 0);

        shadowOf(tela).clickMenuItem(R.id.minhas_postagens);
        // caio posts only in this test, so his own feed holds exactly one post.
        assertTrue(Tela.esperar(() -> posicao("Post do caio") >= 0 && postagens() == 1));
        shadowOf(tela).clickMenuItem(R.id.todas_postagens);
        assertTrue(Tela.esperar(() -> posicao("Post da dani") >= 0));
        // The gallery button of a row: that user's posts.
        linha(tela, "Post da dani").findViewById(R.id.bt_galeria).performClick();
        // The gallery button switches the mode to "outros" and lists only dani's post, her only
        // one in the class.
        assertTrue(Tela.esperar(() -> "outros".equals(Postagem_Activity.teste) && posicao("Post da dani") >= 0 && postagens() == 1));
    }

    @Test
    public void pesquisaPostagensPorPerfil() throws Exception {
        publicar("eva", "Post da eva");
        publicar("fabi", "Post da fabi");
        Postagem_Activity tela = feed("eva", "Post da fabi");
        shadowOf(tela).clickMenuItem(R.id.pesquisar);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        ((EditText) dialogo.findViewById(R.id.edt)).setText("FAB");
        dialogo.findViewById(R.id.btPesquisar).performClick();
        assertTrue(Tela.esperar(() -> "pesquisa".equals(Postagem_Activity.teste) && posicao("Post da fabi") >= 0 && postagens() == 1));

        shadowOf(tela).clickMenuItem(R.id.pesquisar);
        dialogo = ShadowDialog.getLatestDialog();
        ((EditText) dialogo.findViewById(R.id.edt)).setText("ninguem");
        dialogo.findViewById(R.id.btPesquisar).performClick();
        // A search with no match shows a toast and leaves the full feed listed.
        assertTrue(Tela.esperar(() -> tela.getString(R.string.sem_retorno_pesquisa).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Tela.esperar(() -> posicao("Post da eva") >= 0 && posicao("Post da fabi") >= 0));
    }

    @Test
    public void curteEDescurteUmPost() throws Exception {
        publicar("gabi", "Post da gabi");
        Postagem_Activity tela = feed("hugo", "Post da gabi");
        View post = linha(tela, "Post da gabi");
        // A fresh post starts at 0 likes; one like takes the count to 1.
        clicar(post, R.id.btLike, "1");
        clicar(post, R.id.btLike, "0");       // like again takes it back
        clicar(post, R.id.btDeslike, "1");
        post.findViewById(R.id.btLike).performClick();   // a like replaces the dislike
        assertTrue(Tela.esperar(() -> texto(post, R.id.btLike).equals("1") && texto(post, R.id.btDeslike).equals("0")));
        RecyclerView lista = tela.findViewById(R.id.recycler_view_postagens);
        lista.getAdapter().notifyItemChanged(posicao("Post da gabi"));   // bound again, as when it scrolls back into view
        // The re-bound row still reads 1, so the like is kept in the model, not only in the view.
        assertEquals("1", texto(linha(tela, "Post da gabi"), R.id.btLike));

        shadowOf(tela).clickMenuItem(R.id.recarregar);
        assertTrue(Tela.esperar(() -> posicao("Post da gabi") >= 0));
        // After a reload from the server, the post still carries the like.
        assertEquals("1", Adapter_Postagem_RecicleView.modelList.get(posicao("Post da gabi")).getTipo_Like_Postagem());
    }

    @Test
    public void likesNasMinhasPostagensEAPostagemUnica() throws Exception {
        publicar("iara", "Post da iara");
        Postagem_Activity tela = feed("jota", "Post da iara");
        clicar(linha(tela, "Post da iara"), R.id.btDeslike, "1");
        // Logs jota out so that iara can log in and see the reaction.
        Navegar.sair(tela);

        Likes_Postagens_Activity likes = Navegar.home("iara", R.id.home_likes_postagens);
        // The likes screen loads asynchronously; the test waits for both the dislike count and a
        // row.
        assertTrue(Tela.esperar(() -> texto(likes, R.id.btDeslike).equals("1") && Adapter_Likes_Postagem_RecicleView.modelList.size() > 0));
        assertEquals("0", texto(likes, R.id.btLike));
        View jota = Navegar.linha(likes.findViewById(R.id.recycler_view_conversas), 1, 0);
        assertEquals("jota", texto(jota, R.id.txtNick));
        // The thumb-down drawable marks this row as a dislike.
        assertEquals(R.drawable.ic_thumb_down_black_24dp, shadowOf(((ImageView) jota.findViewById(R.id.imgLike)).getDrawable()).getCreatedFromResId());
        // The post of that like, alone.
        jota.findViewById(R.id.imgPostagem).performClick();
        Navegar.proxima(likes);
        // Opening the post from a like shows it alone, in mode "unica".
        assertTrue(Tela.esperar(() -> posicao("Post da iara") == 0 && postagens() == 1));
        assertEquals("unica", Postagem_Activity.teste);
    }

    @Test
    public void comentaAbreComentariosImagemEAutor() throws Exception {
        publicar("kiko", "Post do kiko", imagem(RuntimeEnvironment.getApplication().getCacheDir(), "kiko.jpg"));
        Postagem_Activity tela = feed("lia", "Post do kiko");
        View post = linha(tela, "Post do kiko");
        comentar(post, "Legal!");
        // The row's comment counter goes from 0 to 1.
        assertEquals("1", texto(post, R.id.btComentarios));

        Comentarios_Postagem_Activity comentarios = comentarios(tela, "Post do kiko", 1);
        // Carries the author's id: kiko is at index 11, so "12".
        assertEquals(id("kiko"), comentarios.getIntent().getStringExtra("id_destino"));
        assertEquals("Legal!", texto(linha(comentarios, 0), R.id.txtComentario));

        post.findViewById(R.id.imgFoto).performClick();
        Intent imagem = shadowOf(tela).getNextStartedActivity();
        assertEquals(Imagem_Grande_Activity.class.getName(), imagem.getComponent().getClassName());
        assertTrue(imagem.getStringExtra("foto").startsWith("http://app.example/app/imagens_postagens/"));
        post.findViewById(R.id.imgPerfil).performClick();
        assertEquals("kiko", texto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.nick));
    }

    @Test
    public void comentariosDeUmPostTodosMeuEComentar() throws Exception {
        publicar("mara", "Post da mara");
        comentar("nino", "Post da mara", "Sou o nino");

        Postagem_Activity tela = feed("olga", "Post da mara");
        Comentarios_Postagem_Activity comentarios = comentarios(tela, "Post da mara", 1);
        ((EditText) comentarios.findViewById(R.id.edt_comentario)).setText("Sou a olga");
        comentarios.findViewById(R.id.bt_enviar_comentario).performClick();
        assertTrue(Tela.esperar(() -> Adapter_Comentarios_Postagem_RecicleView.modelList.size() == 2));
        // The newest comment comes first, above nino's.
        assertEquals("Sou a olga", texto(linha(comentarios, 0), R.id.txtComentario));
        assertEquals("Sou o nino", texto(linha(comentarios, 1), R.id.txtComentario));

        shadowOf(comentarios).clickMenuItem(R.id.meu_comentario);
        // The meu_comentario filter leaves only olga's own comment.
        assertTrue(Tela.esperar(() -> Adapter_Comentarios_Postagem_RecicleView.modelList.size() == 1));
        assertEquals("olga", Adapter_Comentarios_Postagem_RecicleView.modelList.get(0).getNick());
    }

    @Test
    public void respondeEExcluiUmComentario() throws Exception {
        publicar("ana", "Outro post da ana");
        comentar("caio", "Outro post da ana", "Oi ana");

        Comentarios_Postagem_Activity comentarios = comentarios(feed("ana", "Outro post da ana"), "Outro post da ana", 1);
        View caio = linha(comentarios, 0);
        ((EditText) caio.findViewById(R.id.emojicon_edit_text)).setText("Oi caio");
        caio.findViewById(R.id.submit_btn).performClick();
        // The reply shows on the comment's row as soon as the server takes it.
        assertTrue(Tela.esperar(() -> texto(caio, R.id.txtResposta).equals("Oi caio")));
        ((RecyclerView) comentarios.findViewById(R.id.recycler_view_conversas)).getAdapter().notifyItemChanged(0);
        assertEquals("Oi caio", texto(linha(comentarios, 0), R.id.txtResposta));   // the row drawn again, the reply's date not known yet

        shadowOf(comentarios).clickMenuItem(R.id.recarregar);
        assertTrue(Tela.esperar(() -> Adapter_Comentarios_Postagem_RecicleView.modelList.size() == 1));
        // After a reload, the reply comes back from the server in the comment's getRespostas.
        assertEquals("Oi caio", Adapter_Comentarios_Postagem_RecicleView.modelList.get(0).getRespostas());
        linha(comentarios, 0).findViewById(R.id.bt_excluir).performClick();
        // Deleting the only comment empties the list.
        assertTrue(Tela.esperar(() -> Adapter_Comentarios_Postagem_RecicleView.modelList.isEmpty()));
    }

    @Test
    public void excluiMinhaPostagem() throws Exception {
        publicar("bia", "Post para apagar");
        publicar("hugo", "Post que fica");
        Postagem_Activity tela = feed("bia", "Post que fica");
        // Another user's post hides the delete button.
        assertEquals(View.GONE, linha(tela, "Post que fica").findViewById(R.id.bt_excluir).getVisibility());
        View meu = linha(tela, "Post para apagar");
        meu.findViewById(R.id.bt_excluir).performClick();
        // Deletion waits for the snackbar's confirmation.
        confirmar(tela);
        assertTrue(Tela.esperar(() -> posicao("Post para apagar") < 0));

        shadowOf(tela).clickMenuItem(R.id.recarregar);
        assertTrue(Tela.esperar(() -> posicao("Post que fica") >= 0));
        // Still missing after a reload, so the server deleted it too.
        assertEquals(-1, posicao("Post para apagar"));
    }

    @Test
    public void regraOAdministradorExcluiQualquerPostagem() throws Exception {
        publicar("eva", "Post que o adm apaga");
        Postagem_Activity tela = feed("adm", "Post que o adm apaga");
        // The delete button is shown to adm even on eva's post.
        linha(tela, "Post que o adm apaga").findViewById(R.id.bt_excluir).performClick();
        confirmar(tela);
        assertTrue(Tela.esperar(() -> posicao("Post que o adm apaga") < 0));
    }

    /** Block and unblock a commenter from private chat */
    @Test
    public void bloqueiaEDesbloqueiaQuemComentou() throws Exception {
        publicar("pia", "Post da pia");
        comentar("rui", "Post da pia", "Oi pia");
        Comentarios_Postagem_Activity comentarios = comentarios(feed("pia", "Post da pia"), "Post da pia", 1);
        View rui = linha(comentarios, 0);
        assertFalse(ComentariosPerfilTest.trancado(rui));
        rui.findViewById(R.id.bt_bloquear).performClick();
        // The confirmation snackbar is checked before the lock state.
        assertTrue(Conta.snack(comentarios, R.string.usuario_bloqueado));
        assertTrue(ComentariosPerfilTest.trancado(rui));

        shadowOf(comentarios).clickMenuItem(R.id.recarregar);
        // After a reload, the server reports rui, whose id is "18", as blocked.
        assertTrue(Tela.esperar(() -> Adapter_Comentarios_Postagem_RecicleView.modelList.size() == 1
                && id("rui").equals(Adapter_Comentarios_Postagem_RecicleView.modelList.get(0).getId_Bloqueado())));
        View denovo = linha(comentarios, 0);
        assertTrue(ComentariosPerfilTest.trancado(denovo));
        denovo.findViewById(R.id.bt_bloquear).performClick();
        assertTrue(Conta.snack(comentarios, R.string.usuario_desbloqueado));
        assertFalse(ComentariosPerfilTest.trancado(denovo));

        shadowOf(comentarios).clickMenuItem(R.id.recarregar);
        // After unblocking, the blocked id comes back empty.
        assertTrue(Tela.esperar(() -> Adapter_Comentarios_Postagem_RecicleView.modelList.size() == 1
                && "".equals(Adapter_Comentarios_Postagem_RecicleView.modelList.get(0).getId_Bloqueado())));
    }
}
