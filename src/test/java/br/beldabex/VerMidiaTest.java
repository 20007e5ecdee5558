package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import classes.diversas.adapter.CustomAdapter_Mensagens_RecicleView;
import classes.diversas.util.ApiConfig;
import classes.diversas.util.AppConfig;
import classes.diversas.util.Config;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stub.server.ServidorRule;

/** Opening, playing and saving the media of messages and links: ana (user 1) sends, beto looks. */
@RunWith(RobolectricTestRunner.class)
public class VerMidiaTest {
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    static boolean contas;

    @Before
    public void contas() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_PASTAS);
        if (contas) return;
        contas = true;
        Sessao.cadastrar("ana", "segredo", "+5511999990001", "2");
        Sessao.cadastrar("beto", "segredo", "+5511999990002", "1");
    }

    /** ana's video to room sala, as Chat_Activity.EnviarVideo uploads it (the video, its thumbnail, the caption). */
    static void enviarVideoComo(String sala, String legenda, byte[] video) throws Exception {
        MultipartBody.Part mp4 = MultipartBody.Part.createFormData("file", "v.mp4", RequestBody.create(MediaType.parse("video/mp4"), video));
        MultipartBody.Part png = MultipartBody.Part.createFormData("file_img", "v.png", RequestBody.create(MediaType.parse("image/png"), new byte[] {1}));
        assertTrue(AppConfig.getRetrofit().create(ApiConfig.class).enviarVideo(mp4, SalaTest.t("v.mp4"), png, SalaTest.t("v.png"), SalaTest.t(sala),
                SalaTest.t("1"), SalaTest.t("video"), SalaTest.t(legenda), SalaTest.t("todos"), SalaTest.t("nao"), SalaTest.t("Todos"), SalaTest.t("v.mp4"),
                SalaTest.t("ana"), SalaTest.t(SalaTest.FOTO), SalaTest.t("2"), SalaTest.t("2"), SalaTest.t(""), SalaTest.t("01/02/1990"), SalaTest.t("on"),
                SalaTest.t("0"), SalaTest.t(""), SalaTest.t("")).execute().isSuccessful());
    }

    static String link(String legenda) {
        return CustomAdapter_Mensagens_RecicleView.modelList.stream().filter(m -> legenda.equals(m.getMensagem())).findFirst().get().getLink_Arquivo();
    }

    /** J-046, J-048: tapping a picture opens it full-screen; a video is downloaded to the phone, then plays. */
    @Test
    public void tocarNaFotoENoVideoDaSala() throws Exception {
        SalaTest.enviarImagemComo("1", "ana", "2", "13", "foto da ana");
        enviarVideoComo("13", "video da ana", new byte[] {0, 0, 0, 24, 5, 6, 7});
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("beto"), "Jovens");

        Sala.linha(sala, "foto da ana").findViewById(R.id.imgArquivo).performClick();
        Intent grande = Sala.iniciada(Imagem_Grande_Activity.class);
        assertEquals(link("foto da ana"), grande.getStringExtra("foto"));
        assertEquals("men", grande.getStringExtra("teste"));
        Robolectric.buildActivity(Imagem_Grande_Activity.class, grande).setup();

        View video = Sala.linha(sala, "video da ana");
        video.findViewById(R.id.img_baixar).performClick();
        View play = video.findViewById(R.id.play_video);
        assertTrue(Tela.esperar(() -> play.getVisibility() == View.VISIBLE));
        play.performClick();
        Intent full = Sala.iniciada(FullVideo.class);
        assertEquals("local", full.getStringExtra("tipo"));
        File baixado = new File(full.getStringExtra("link"));
        assertEquals(7, baixado.length());
        assertTrue(baixado.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
    }
}
