/*
 * Tests room media from start to finish. Images and videos are posted to the stub server either
 * directly through ApiConfig, as another user's app would, or through the app's own attachment
 * screens. They are then viewed, filtered, reported, blocked, deleted, downloaded and played
 * through the gallery, list, shared-link and player screens. Galleries are read from the adapters'
 * static modelList fields, which donos() reduces to the owners of their media rows, and are
 * awaited with Tela.esperar. Downloads are checked through the files they leave in external
 * storage, and each started activity is built by hand from its recorded intent.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.VideoView;


import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import classes.diversas.adapter.CustomAdapter_Galeria_Imagens_RecicleView;
import classes.diversas.adapter.CustomAdapter_Galeria_Videos_RecicleView;
import classes.diversas.adapter.CustomAdapter_Lista_Imagens_RecicleView;
import classes.diversas.adapter.CustomAdapter_Lista_Videos_RecicleView;
import classes.diversas.adapter.CustomAdapter_Mensagens_RecicleView;
import classes.diversas.model.Lista_Imagens;
import classes.diversas.model.Mensagens;
import classes.diversas.util.ApiConfig;
import classes.diversas.util.AppConfig;
import classes.diversas.util.Config;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stub.server.ServidorRule;

/**
 * Images and videos in a room: the room's galleries, one user's images and videos, sending an
 * image. ana is a moderator (user 1, female), beto (user 2, male); each test uses a room of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class MidiaTest {
    /**
     * One server serves every test of the class, so media posted by earlier tests stays on it.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();
    static boolean contas;

    @Before
    public void contas() throws Exception {
        if (contas) return;
        contas = true;
        Sessao.cadastrar("ana", "segredo", "+5511999990001", "2");
        Sessao.cadastrar("beto", "segredo", "+5511999990002", "1");
    }

    /** A small PNG made here. */
    static byte[] png(int cor) {
        // Fills a 120x90 bitmap with one colour. umaImagemCompartilhadaAbreESeSalva compares a
        // saved file's length with a new png() of the same colour.
        Bitmap bmp = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(cor);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the bytes.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** What another user's app sends to a room as a video (Chat_Activity.Enviar_Mensagem_Video): the clip and its thumbnail. */
    static void enviarVideoComo(String id, String nick, String sexo, String sala, String legenda) throws Exception {
        // Uses a clip eight bytes long; the download tests later check that the saved file has 8
        // bytes.
        enviarVideoComo(id, nick, sexo, sala, legenda, new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
    }

    /** The same with the clip given; returns its URL. */
    static String enviarVideoComo(String id, String nick, String sexo, String sala, String legenda, byte[] video) throws Exception {
        // The clip is sent as part "file" and a red PNG thumbnail as "file_img". The text parts
        // that follow must keep the order of the enviarVideo parameters.
        MultipartBody.Part clip = MultipartBody.Part.createFormData("file", "v.mp4", RequestBody.create(MediaType.parse("video/mp4"), video));
        MultipartBody.Part mini = MultipartBody.Part.createFormData("file_img", "v.png", RequestBody.create(MediaType.parse("image/png"), png(Color.RED)));
        // execute() blocks until the reply, so the video is on the server before the caller opens
        // any screen. The reply body is a JSON array of rows.
        JSONArray linhas = new JSONArray(AppConfig.getRetrofit().create(ApiConfig.class).enviarVideo(clip, t("v.mp4"), mini, t("v.png"), t(sala), t(id), t("video"), t(legenda), t("todos"),
                t("nao"), t("Todos"), t("v.mp4"), t(nick), t(SalaTest.FOTO), t(sexo), t("2"), t(""), t("01/02/1990"), t("on"), t("0"), t(""), t("")).execute().body());
        // The last row of the reply is taken as the video just sent. An empty array would make the
        // index -1, and getJSONObject would throw JSONException.
        return linhas.getJSONObject(linhas.length() - 1).getString("link_arquivo");
    }

    private static RequestBody t(String valor) {
        return SalaTest.t(valor);
    }

    /** The nicks (or the users' ids when the rows carry no nick) of a gallery's media rows, in order. */
    private static List<String> donos(List<Lista_Imagens> linhas) {
        List<String> r = new ArrayList<>();
        // Only rows of type 0 count. Each gives its nick, or its id when the nick is null or
        // empty, so two nickless rows of user 2 give [2, 2].
        for (Lista_Imagens l : linhas) if (l.getType() == 0) r.add(l.getNick() != null && !l.getNick().isEmpty() ? l.getNick() : l.getId_Cadastro());
        return r;
    }

    @Test
    public void moderadoraAbreAGaleriaDeImagensFiltraHomensEExcluiUma() throws Exception {
        SalaTest.enviarImagemComo("2", "beto", "1", "2", "foto do beto");
        SalaTest.enviarImagemComo("1", "ana", "2", "2", "foto da ana");
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("ana"), "Namoro");
        Lista_Galeria_Imagens_Activity galeria = Navegar.menu(sala, R.id.img);
        // ana's image, posted second, is expected before beto's.
        assertTrue(Tela.esperar(() -> donos(CustomAdapter_Galeria_Imagens_RecicleView.modelList).toString().equals("[ana, beto]")));

        shadowOf(galeria).clickMenuItem(R.id.masculino);
        assertTrue(Tela.esperar(() -> donos(CustomAdapter_Galeria_Imagens_RecicleView.modelList).toString().equals("[beto]")));
        View beto = Navegar.linha(galeria.findViewById(R.id.recycler_view_imagens), 1, 0);
        // As a moderator, ana sees bt_excluir on beto's image.
        assertEquals(View.VISIBLE, beto.findViewById(R.id.bt_excluir).getVisibility());
        beto.findViewById(R.id.bt_excluir).performClick();
        assertTrue(Tela.esperar(() -> donos(CustomAdapter_Galeria_Imagens_RecicleView.modelList).isEmpty()));

        // The todas filter brings back every image still on the server, and after the delete only
        // ana's is left.
        shadowOf(galeria).clickMenuItem(R.id.todas);
        assertTrue(Tela.esperar(() -> donos(CustomAdapter_Galeria_Imagens_RecicleView.modelList).toString().equals("[ana]")));
    }

    @Test
    public void moderadoraAbreAGaleriaDeVideosEExcluiUm() throws Exception {
        enviarVideoComo("2", "beto", "1", "3", "video do beto");
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("ana"), "Paquera");
        Lista_Galeria_Videos_Activity galeria = Navegar.menu(sala, R.id.vid);
        assertTrue(Tela.esperar(() -> donos(CustomAdapter_Galeria_Videos_RecicleView.modelList).toString().equals("[beto]")));
        String link = CustomAdapter_Galeria_Videos_RecicleView.modelList.get(0).getLink();
        // the card's thumbnail: the video's name with .png
        assertTrue(link, new java.net.URL(link.substring(0, link.lastIndexOf('.')) + ".png").openConnection().getContentLength() > 100);

        View beto = Navegar.linha(galeria.findViewById(R.id.recycler_view_imagens), 1, 0);
        beto.findViewById(R.id.bt_excluir).performClick();
        assertTrue(Tela.esperar(() -> donos(CustomAdapter_Galeria_Videos_RecicleView.modelList).isEmpty()));
        // A new gallery loads again from the server. It has rows, but none of type 0, so the
        // deleted video stayed deleted.
        Lista_Galeria_Videos_Activity outra = Navegar.menu(sala, R.id.vid);
        assertTrue(Tela.esperar(() -> CustomAdapter_Galeria_Videos_RecicleView.modelList.size() > 0));
        assertTrue(donos(CustomAdapter_Galeria_Videos_RecicleView.modelList).isEmpty());
    }

    /** The gallery row of the first media, laid out, once the gallery shows donos. */
    private static View primeira(Activity galeria, List<Lista_Imagens> linhas, String donos) throws Exception {
        // Waits until donos matches the expected owners before laying out the first row, so the
        // row returned is bound to that data.
        assertTrue(Tela.esperar(() -> donos(linhas).toString().equals(donos)));
        return Navegar.linha(galeria.findViewById(R.id.recycler_view_imagens), 1, 0);
    }

    private static boolean mostra(Activity tela, String texto) {
        // Searches every text under the activity's decor view, so a message shown anywhere in the
        // activity window is found, not only text in the list.
        return Sala.textos(tela.getWindow().getDecorView()).contains(texto);
    }

    @Test
    public void denunciarUmaImagemDaGaleriaERetirarADenuncia() throws Exception {
        SalaTest.enviarImagemComo("1", "ana", "2", "16", "foto da ana", png(Color.YELLOW));
        Lista_Galeria_Imagens_Activity galeria = Navegar.menu(Sala.entrar(Sala.entrarComo("beto"), "Games"), R.id.img);
        View ana = primeira(galeria, CustomAdapter_Galeria_Imagens_RecicleView.modelList, "[ana]");
        ana.findViewById(R.id.bt_denunciar).performClick();
        // ModeracaoSalaTest.denunciar answers the report dialog titled "Denunciar imagem", and the
        // confirmation is then looked for in the gallery's window.
        ModeracaoSalaTest.denunciar("Denunciar imagem", 3);
        assertTrue(Tela.esperar(() -> mostra(galeria, "Denúncia enviada")));
        // reopened, the dialog shows the report the server keeps
        ana.findViewById(R.id.bt_denunciar).performClick();
        ModeracaoSalaTest.excluirDenuncia("Violência");
        assertTrue(Tela.esperar(() -> mostra(galeria, "Denúncia excluída")));
    }

    /** The uploader's nick opens a message to them, in the images-only room an image (the videos-only room hides this gallery) */
    @Test
    public void escreverAQuemEnviouUmaImagemDaGaleria() throws Exception {
        Home_Activity home = Sala.entrarComo("beto");
        // Each row gives the room id for the upload, the room name, the class that the nick tap
        // must start and the expected "activity" extra, which is null when none is set.
        for (String[] sala : new String[][] {{"21", "Humor", Dialog_Enviar_Mensagem.class.getName(), null},
                {"7", "Fotos", Carrega_Imagens.class.getName(), "chat_reservado"}}) {
            SalaTest.enviarImagemComo("1", "ana", "2", sala[0], "foto da ana", png(Color.GRAY));
            Lista_Galeria_Imagens_Activity galeria = Navegar.menu(Sala.entrar(home, sala[1]), R.id.img);
            // Tapping the uploader's nick must open a screen addressed to ana, id "1", with
            // reservado "on", and must close the gallery.
            primeira(galeria, CustomAdapter_Galeria_Imagens_RecicleView.modelList, "[ana]").findViewById(R.id.txtNick).performClick();
            Intent abrir = shadowOf(galeria).getNextStartedActivity();
            assertEquals(sala[2], abrir.getComponent().getClassName());
            assertEquals("ana 1 on", abrir.getStringExtra("nick") + " " + abrir.getStringExtra("id") + " " + abrir.getStringExtra("reservado"));
            assertEquals(sala[3], abrir.getStringExtra("activity"));
            assertTrue(galeria.isFinishing());
        }
    }

    @Test
    public void denunciarUmVideoDaGaleriaERetirarADenuncia() throws Exception {
        enviarVideoComo("1", "ana", "2", "1", "video da ana");
        Lista_Galeria_Videos_Activity galeria = Navegar.menu(Sala.entrar(Sala.entrarComo("beto"), "Amizade"), R.id.vid);
        View ana = primeira(galeria, CustomAdapter_Galeria_Videos_RecicleView.modelList, "[ana]");
        ana.findViewById(R.id.bt_denunciar).performClick();
        // The video report goes through the dialog titled "Denunciar vídeo"; removing it
        // afterwards is checked the same way as for the image.
        ModeracaoSalaTest.denunciar("Denunciar vídeo", 2);
        assertTrue(Tela.esperar(() -> mostra(galeria, "Denúncia enviada")));
        ana.findViewById(R.id.bt_denunciar).performClick();
        ModeracaoSalaTest.excluirDenuncia("Ofensa ou assédio");
        assertTrue(Tela.esperar(() -> mostra(galeria, "Denúncia excluída")));
    }

    /** The uploader's nick opens a message to them, in the videos-only room a video */
    @Test
    public void escreverAQuemEnviouUmVideoDaGaleria() throws Exception {
        Home_Activity home = Sala.entrarComo("beto");
        // Same layout as the image test: in the first room the nick tap opens
        // Dialog_Enviar_Mensagem, and in the second it opens Carrega_Videos with "chat_reservado".
        for (String[] sala : new String[][] {{"17", "Cinema e Séries", Dialog_Enviar_Mensagem.class.getName(), null},
                {"18", "Vídeos", Carrega_Videos.class.getName(), "chat_reservado"}}) {
            enviarVideoComo("1", "ana", "2", sala[0], "video da ana");
            Lista_Galeria_Videos_Activity galeria = Navegar.menu(Sala.entrar(home, sala[1]), R.id.vid);
            primeira(galeria, CustomAdapter_Galeria_Videos_RecicleView.modelList, "[ana]").findViewById(R.id.txtNick).performClick();
            Intent abrir = shadowOf(galeria).getNextStartedActivity();
            assertEquals(sala[2], abrir.getComponent().getClassName());
            assertEquals("ana 1 on", abrir.getStringExtra("nick") + " " + abrir.getStringExtra("id") + " " + abrir.getStringExtra("reservado"));
            assertEquals(sala[3], abrir.getStringExtra("activity"));
            assertTrue(galeria.isFinishing());
        }
    }

    @Test
    public void verUmaImagemDaGaleriaEmTelaCheia() throws Exception {
        SalaTest.enviarImagemComo("2", "beto", "1", "19", "foto do beto", png(Color.GREEN));
        Lista_Galeria_Imagens_Activity galeria = Navegar.menu(Sala.entrar(Sala.entrarComo("ana"), "Tecnologia"), R.id.img);
        primeira(galeria, CustomAdapter_Galeria_Imagens_RecicleView.modelList, "[beto]").findViewById(R.id.imgFoto).performClick();
        Intent grande = shadowOf(galeria).getNextStartedActivity();
        // The full-screen intent carries the row's link as "foto". The screen built from it is
        // then awaited until its progress bar pb is GONE.
        assertEquals(CustomAdapter_Galeria_Imagens_RecicleView.modelList.get(0).getLink(), grande.getStringExtra("foto"));
        Imagem_Grande_Activity tela = Robolectric.buildActivity(Imagem_Grande_Activity.class, grande).setup().get();
        assertTrue(Tela.esperar(() -> tela.findViewById(R.id.pb).getVisibility() == View.GONE));
    }

    @Test
    public void baixarETocarUmVideoDaGaleria() throws Exception {
        enviarVideoComo("2", "beto", "1", "20", "video da viagem");
        // The folder permissions are granted before the gallery opens, because the download writes
        // into external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_PASTAS);
        Lista_Galeria_Videos_Activity galeria = Navegar.menu(Sala.entrar(Sala.entrarComo("ana"), "Viagens"), R.id.vid);
        View beto = primeira(galeria, CustomAdapter_Galeria_Videos_RecicleView.modelList, "[beto]");
        beto.findViewById(R.id.img_baixar).performClick();
        View play = beto.findViewById(R.id.play_video);
        assertTrue(Tela.esperar(() -> play.getVisibility() == View.VISIBLE));
        play.performClick();
        // Play starts FullVideo with tipo "local" and a link to the saved file, whose 8 bytes
        // match the clip that was sent.
        Intent video = shadowOf(galeria).getNextStartedActivity();
        assertEquals(FullVideo.class.getName(), video.getComponent().getClassName());
        assertEquals("local", video.getStringExtra("tipo"));
        assertEquals(8, new File(video.getStringExtra("link")).length());
    }

    /** A download that fails on the phone (its folder was removed) leaves the video in the gallery */
    @Test
    public void umDownloadQueFalhaDeixaOVideoNaGaleria() throws Exception {
        enviarVideoComo("2", "beto", "1", "21", "video que fica");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_PASTAS);
        Lista_Galeria_Videos_Activity galeria = Navegar.menu(Sala.entrar(Sala.entrarComo("ana"), "Humor"), R.id.vid);
        View beto = primeira(galeria, CustomAdapter_Galeria_Videos_RecicleView.modelList, "[beto]");
        String app = galeria.getString(R.string.app_name);
        // The app's videos folder is <external>/<app name>/<app name> <videos string>. renameTo
        // returns true only if the folder existed, so this line both checks for it and moves it
        // out of the way.
        File pasta = new File(Environment.getExternalStorageDirectory(), app + File.separator + app + " " + galeria.getString(R.string.videos));
        assertTrue(pasta.renameTo(new File(pasta.getPath() + " fora")));
        beto.findViewById(R.id.img_baixar).performClick();
        // After the failed download img_baixar is shown again, and the gallery still lists beto's
        // video.
        assertTrue(Tela.esperar(() -> beto.findViewById(R.id.img_baixar).getVisibility() == View.VISIBLE));
        assertEquals("[beto]", donos(CustomAdapter_Galeria_Videos_RecicleView.modelList).toString());
    }

    /** Block the uploader */
    @Test
    public void moderadoraBloqueiaQuemEnviouUmaImagemDaGaleria() throws Exception {
        SalaTest.enviarImagemComo("2", "beto", "1", "12", "foto do beto", png(Color.BLACK));
        Lista_Galeria_Imagens_Activity galeria = Navegar.menu(Sala.entrar(Sala.entrarComo("ana"), "Mais de 50"), R.id.img);
        // bt_bloquear is the row's lock. After the click the confirmation appears and the lock is
        // hidden.
        View cadeado = primeira(galeria, CustomAdapter_Galeria_Imagens_RecicleView.modelList, "[beto]").findViewById(R.id.bt_bloquear);
        cadeado.performClick();
        assertTrue(Tela.esperar(() -> mostra(galeria, "Usuário bloqueado")));
        assertEquals(View.GONE, cadeado.getVisibility());

        // When beto then enters the same room he meets the blocked dialog, so the block was stored
        // on the server.
        Sala.abrir(Sala.entrarComo("beto"), "Mais de 50");
        assertTrue(Tela.esperar(() -> ModeracaoSalaTest.dialogo("Você está bloqueado nesta sala.") != null));
    }

    /** Taps the nick of row texto in the room, then the card's gallery button and its item, and opens the list it starts. */
    private static <T extends Activity> T galeriaDoCartao(Chat_Activity sala, String texto, String item, Class<T> cls) throws Exception {
        Sala.linha(sala, texto).findViewById(R.id.imgNick).performClick();
        ModeracaoSalaTest.menu(ShadowDialog.getLatestDialog().findViewById(R.id.btGaleria), item);
        // Sala.iniciada(cls) supplies the intent recorded for cls, so the list is built just as
        // the card asked for it.
        return Robolectric.buildActivity(cls, Sala.iniciada(cls)).setup().get();
    }

    @Test
    public void verAsImagensDeUmUsuarioPeloCartao() throws Exception {
        SalaTest.enviarImagemComo("2", "beto", "1", "4", "primeira do beto");
        SalaTest.enviarImagemComo("1", "ana", "2", "4", "foto da ana");
        SalaTest.enviarImagemComo("2", "beto", "1", "4", "segunda do beto");
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("ana"), "Solteiros");
        galeriaDoCartao(sala, "segunda do beto", "Imagens enviadas", Lista_Imagens_Activity.class);
        // Of the three images only beto's two are listed. List rows carry no nick, so donos
        // reports his id twice.
        assertTrue(Tela.esperar(() -> donos(CustomAdapter_Lista_Imagens_RecicleView.modelList).toString().equals("[2, 2]")));
    }

    @Test
    public void verOsVideosDeUmUsuarioPeloCartao() throws Exception {
        enviarVideoComo("2", "beto", "1", "5", "video do beto");
        SalaTest.enviarImagemComo("2", "beto", "1", "5", "foto do beto");
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("ana"), "Casados");
        galeriaDoCartao(sala, "foto do beto", "Vídeos enviados", Lista_Videos_Activity.class);
        assertTrue(Tela.esperar(() -> donos(CustomAdapter_Lista_Videos_RecicleView.modelList).toString().equals("[2]")));
        // beto also sent an image to this room, but the videos list holds only his video, whose
        // link ends in .mp4.
        assertTrue(CustomAdapter_Lista_Videos_RecicleView.modelList.get(0).getLink().endsWith(".mp4"));
    }

    /** Delete my own video, then download and play the other: my videos, opened as the card opens a user's */
    @Test
    public void excluirUmVideoMeuEBaixarETocarOutro() throws Exception {
        // The first upload's link is kept, to tell which video is left after the delete.
        String primeiro = enviarVideoComo("2", "beto", "1", "0", "primeiro do beto", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        enviarVideoComo("2", "beto", "1", "0", "segundo do beto");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_PASTAS);
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("beto"), "Bate-papo Geral");
        // The intent is built by hand with beto's own id "2", so the list shows his own videos
        // with bt_excluir on them.
        Intent meus = new Intent(sala, Lista_Videos_Activity.class).putExtra("foto", SalaTest.FOTO).putExtra("nick", "beto").putExtra("id", "2").putExtra("reservado", "on");
        Lista_Videos_Activity lista = Robolectric.buildActivity(Lista_Videos_Activity.class, meus).setup().get();
        primeira(lista, CustomAdapter_Lista_Videos_RecicleView.modelList, "[2, 2]").findViewById(R.id.bt_excluir).performClick();
        View video = primeira(lista, CustomAdapter_Lista_Videos_RecicleView.modelList, "[2]");
        // The remaining video's link equals primeiro, so the first row was the later upload:
        // [segundo, primeiro] becomes [primeiro].
        assertEquals(primeiro, CustomAdapter_Lista_Videos_RecicleView.modelList.get(0).getLink());

        video.findViewById(R.id.img_baixar).performClick();
        View play = video.findViewById(R.id.play_video);
        assertTrue(Tela.esperar(() -> play.getVisibility() == View.VISIBLE));
        play.performClick();
        Intent tocar = shadowOf(lista).getNextStartedActivity();
        assertEquals(FullVideo.class.getName(), tocar.getComponent().getClassName());
        // The remaining video downloads and plays as a gallery video does, and its saved file
        // holds the 8 bytes sent.
        assertEquals(8, new File(tocar.getStringExtra("link")).length());
    }

    @Test
    public void enviarUmaImagemComLegendaASala() throws Exception {
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("ana"), "Mais de 30");
        sala.findViewById(R.id.bt_anexo).performClick();
        PopupMenu anexo = ShadowPopupMenu.getLatestPopupMenu();
        // The attach popup's own listener is called with its imagem item, just as a tap on that
        // item would call it.
        shadowOf(anexo).getOnMenuItemClickListener().onMenuItemClick(anexo.getMenu().findItem(R.id.imagem));
        // Permissions are granted before Carrega_Imagens is built from the intent the room
        // recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_CARREGA);
        Carrega_Imagens carrega = Robolectric.buildActivity(Carrega_Imagens.class, Sala.iniciada(Carrega_Imagens.class)).setup().get();
        shadowOf(carrega).clickMenuItem(R.id.imagem);
        // Conta.pedido gives the request started for result with code 100; its intent is the one
        // answered in receiveResult below.
        IntentForResult picker = Conta.pedido(carrega, 100);
        File foto = new File(carrega.getCacheDir(), "praia.png");
        try (FileOutputStream out = new FileOutputStream(foto)) {
            out.write(png(Color.BLUE));
        }
        ArrayList<Image> escolhidas = new ArrayList<>();
        // The picker's reply is faked as an ImagePickerImages list holding one Image that points
        // at the PNG in the cache directory.
        escolhidas.add(new Image("praia.png", foto.getPath()));
        shadowOf(carrega).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", escolhidas));
        // The caption footer appears once an image is chosen. After the send, the screen finishes
        // and the caption shows as a room message.
        assertTrue(Tela.esperar(() -> carrega.findViewById(R.id.footer_layout).getVisibility() == View.VISIBLE));
        ((EditText) carrega.findViewById(R.id.emojicon_edit_text)).setText("minha praia");
        carrega.findViewById(R.id.submit_btn).performClick();
        assertTrue(Tela.esperar(() -> carrega.isFinishing() && Sala.linha(sala, "minha praia") != null));

        Lista_Galeria_Imagens_Activity galeria = Navegar.menu(sala, R.id.img);
        assertTrue(Tela.esperar(() -> donos(CustomAdapter_Galeria_Imagens_RecicleView.modelList).toString().equals("[ana]")));
        String link = CustomAdapter_Galeria_Imagens_RecicleView.modelList.get(0).getLink();
        // The gallery link must serve more than 100 bytes, so the uploaded PNG reached the server.
        assertTrue(link, new java.net.URL(link).openConnection().getContentLength() > 100);
    }

    @Test
    public void enviarUmVideoASala() throws Exception {
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("beto"), "Mais de 40");
        sala.findViewById(R.id.bt_anexo).performClick();
        PopupMenu anexo = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(anexo).getOnMenuItemClickListener().onMenuItemClick(anexo.getMenu().findItem(R.id.video));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_CARREGA);
        Carrega_Videos carrega = Robolectric.buildActivity(Carrega_Videos.class, Sala.iniciada(Carrega_Videos.class)).setup().get();
        // the chooser (pick or record) is started for result 100 by itself
        IntentForResult chooser = Conta.pedido(carrega, 100);
        // The clip is written under the external Movies folder with the same eight bytes the
        // upload helpers send.
        File video = Par.arquivo(new File(Environment.getExternalStorageDirectory(), "Movies"), "ferias.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Robolectric's retriever returns only what was registered for a data source, so width,
        // height, duration and both frames are keyed by this file's path.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        Bitmap quadro = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        quadro.eraseColor(Color.GREEN);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 500000, quadro);
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), -1, quadro);
        // The chooser's result is the file's Uri, answering the request found above.
        shadowOf(carrega).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertTrue(Tela.esperar(() -> carrega.findViewById(R.id.footer_layout).getVisibility() == View.VISIBLE));
        ((EditText) carrega.findViewById(R.id.emojicon_edit_text)).setText("minhas ferias");
        carrega.findViewById(R.id.submit_btn).performClick();
        assertTrue(Tela.esperar(() -> carrega.isFinishing() && Sala.linha(sala, "minhas ferias") != null));

        Navegar.menu(sala, R.id.vid);
        assertTrue(Tela.esperar(() -> donos(CustomAdapter_Galeria_Videos_RecicleView.modelList).toString().equals("[beto]")));
        String link = CustomAdapter_Galeria_Videos_RecicleView.modelList.get(0).getLink();
        // The served clip has the 8 bytes written, and a thumbnail exists beside it under the same
        // name with .png.
        assertEquals(8, new java.net.URL(link).openConnection().getContentLength());
        assertTrue(new java.net.URL(link.substring(0, link.lastIndexOf('.')) + ".png").openConnection().getContentLength() > 0);
    }

    /** Runs the DownloadService the screen started (on its own worker thread, as Android does). */
    private static void baixar() {
        Intent servico;
        // Started services are recorded in order, and each one before the DownloadService intent
        // is skipped. If none was started, getNextStartedService returns null and the loop throws
        // NullPointerException.
        do servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!servico.getComponent().getClassName().equals(DownloadService.class.getName()));
        // create() and then startCommand with flags 0 and startId 1 run the download inside the
        // test, with the recorded intent.
        Robolectric.buildService(DownloadService.class, servico).create().startCommand(0, 1);
    }

    private static String link(String mensagem) {
        // Returns the file link of the first loaded room message with exactly this text, or null
        // when none matches.
        for (Mensagens m : CustomAdapter_Mensagens_RecicleView.modelList) if (mensagem.equals(m.getMensagem())) return m.getLink_Arquivo();
        return null;
    }

    /** Where the phone keeps the saved copy of the room image sent as mensagem. */
    private static File salva(Activity tela, String mensagem) {
        String app = tela.getString(R.string.app_name);
        return new File(Environment.getExternalStorageDirectory(), app + "/" + app + " " + tela.getString(R.string.imagem) + "/" + link(mensagem).replaceAll(".*/", ""));
    }

    /** After another image was seen full-screen and closed */
    @Test
    public void umaImagemCompartilhadaAbreESeSalva() throws Exception {
        SalaTest.enviarImagemComo("2", "beto", "1", "14", "a primeira", png(Color.CYAN));
        SalaTest.enviarImagemComo("2", "beto", "1", "14", "a compartilhada", png(Color.MAGENTA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_PASTAS);
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("ana"), "Música");
        Sala.linha(sala, "a primeira").findViewById(R.id.imgArquivo).performClick();
        // The first image is opened full screen and its activity is taken through pause, stop and
        // destroy, so that the shared image opens after another one was shown and closed.
        Robolectric.buildActivity(Imagem_Grande_Activity.class, Sala.iniciada(Imagem_Grande_Activity.class)).setup().pause().stop().destroy();

        // The shared link arrives as a VIEW intent aimed at Launcher_Link. The DynamicLinkData
        // serialized into the dynamic-links extra carries the shared image's link.
        Intent compartilhado = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/l1"), sala, Launcher_Link.class);
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData("https://link.example/l1", link("a compartilhada"), 0, 0L,
                new Bundle(), null), compartilhado, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        Launcher_Link tela = Robolectric.buildActivity(Launcher_Link.class, compartilhado).setup().get();
        View salvar = tela.findViewById(R.id.bt_salvar);
        assertTrue(Tela.esperar(() -> salvar.isShown()));
        // bt_salvar must be shown before the click. baixar() then runs the download service that
        // the tap started.
        salvar.performClick();
        baixar();
        // Only the shared image is saved, with exactly the bytes of png(Color.MAGENTA); the image
        // that was only viewed full screen leaves no file.
        assertTrue(Tela.esperar(() -> salva(tela, "a compartilhada").length() == png(Color.MAGENTA).length));
        assertFalse(salva(tela, "a primeira").exists());
    }

    @Test
    public void oLinkDeUmaMensagemMostraAPreviaEAbreNoApp() throws Exception {
        // The message holds a URL, and the preview text looked for below comes from the page at
        // that address.
        SalaTest.enviarComo("2", "beto", "1", "13", "veja http://host.example/pagina.html");
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("ana"), "Jovens");
        // The row is found by preview text rather than by the message, so this wait lasts until
        // the preview has loaded.
        assertTrue(Tela.esperar(() -> Sala.linha(sala, "Areia branca e mar calmo") != null));
        View previa = Sala.linha(sala, "Areia branca e mar calmo").findViewById(R.id.richLinkView);
        assertTrue(Sala.textos(previa).contains("Praia do Forte"));

        previa.performClick();
        // The preview tap records a WebView_Activity intent, and the WebView built from it loads
        // the message's URL.
        WebView_Activity web = Robolectric.buildActivity(WebView_Activity.class, Sala.iniciada(WebView_Activity.class)).setup().get();
        assertEquals("http://host.example/pagina.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void umVideoCompartilhadoSeBaixaETocaNoApp() throws Exception {
        enviarVideoComo("2", "beto", "1", "15", "video do jogo");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_PASTAS);
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("ana"), "Esportes");
        Intent compartilhado = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/l2"), sala, Launcher_Link.class);
        SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData("https://link.example/l2", link("video do jogo"), 0, 0L,
                new Bundle(), null), compartilhado, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
        Launcher_Link tela = Robolectric.buildActivity(Launcher_Link.class, compartilhado).setup().get();
        assertTrue(Tela.esperar(() -> tela.findViewById(R.id.img_baixar).isShown()));
        tela.findViewById(R.id.img_baixar).performClick();
        // After the download the fullscreen button appears, and its intent points at a local file
        // of 8 bytes.
        assertTrue(Tela.esperar(() -> tela.findViewById(R.id.fullscreen).isShown()));

        tela.findViewById(R.id.fullscreen).performClick();
        Intent abrir = shadowOf(tela).getNextStartedActivity();
        assertEquals(8, new File(abrir.getStringExtra("link")).length());
        // the player shows its wait dialog until the video is prepared, which Robolectric's VideoView never reports by itself
        ActivityController<FullVideo> video = Robolectric.buildActivity(FullVideo.class, abrir).create();
        VideoView player = video.get().findViewById(R.id.videoView);
        // MediaInfo(1000, 0) gives a one-second duration and no delay in preparing. It must be
        // registered for this path before setDataSource and prepare() on the shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(abrir.getStringExtra("link")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(abrir.getStringExtra("link"));
        mp.prepare();
        // The prepared player is handed to the screen's own listener by hand. Only then is the
        // activity started and shown, and at that point b_pro must be GONE.
        shadowOf(player).getOnPreparedListener().onPrepared(mp);
        video.start().resume().visible();
        assertEquals(abrir.getStringExtra("link"), shadowOf(player).getVideoPath());
        assertEquals(View.GONE, video.get().findViewById(R.id.b_pro).getVisibility());
    }
}
