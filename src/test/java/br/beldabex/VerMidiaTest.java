/*
 * Robolectric tests that drive the chat's media end to end against the server held by SERVIDOR.
 * They cover a photo opened full-screen and zoomed, a video or voice message downloaded to
 * external storage and then played, a saved photo recorded in the media store and shared through a
 * chooser, and an intent link in the web screen. Accounts and sent messages live in the server for
 * the whole class, so contas registers the two users only once and later tests may find earlier
 * rows. link reads the adapter's static model list, so it only works once a room screen has loaded
 * the message it asks for.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;


import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import classes.diversas.adapter.CustomAdapter_Mensagens_RecicleView;
import classes.diversas.util.ApiConfig;
import classes.diversas.util.AppConfig;
import classes.diversas.util.Config;
import classes.diversas.util.MediaPlayer_Util;
import classes.diversas.util.TouchImageView;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import dmax.dialog.SpotsDialog;
import stub.server.ServidorRule;

/** Opening, playing and saving the media of messages and links: ana (user 1) sends, beto looks. */
@RunWith(RobolectricTestRunner.class)
public class VerMidiaTest {
    /**
     * One server serves every test of the class, so accounts and messages outlive each test; this
     * is why contas guards the sign-ups.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    /**
     * Static because JUnit builds a new test instance per test; an instance field would be false
     * every time and the sign-ups would repeat.
     */
    static boolean contas;

    @Before
    public void contas() throws Exception {
        // Granted before the early return so that every test gets it, because Robolectric gives
        // each test a fresh application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_PASTAS);
        if (contas) return;
        contas = true;
        Sessao.cadastrar("ana", "segredo", "+5511999990001", "2");
        Sessao.cadastrar("beto", "segredo", "+5511999990002", "1");
    }

    /**
     * Returns the file link of the first loaded message whose text equals legenda. Optional.get
     * throws NoSuchElementException when no row matches, so call it only after a room screen is
     * showing the message. link("") finds a message with empty text.
     */
    static String link(String legenda) {
        return CustomAdapter_Mensagens_RecicleView.modelList.stream().filter(m -> legenda.equals(m.getMensagem())).findFirst().get().getLink_Arquivo();
    }

    /** Tapping a picture opens it full-screen; a video is downloaded to the phone, then plays. */
    @Test
    public void tocarNaFotoENoVideoDaSala() throws Exception {
        SalaTest.enviarImagemComo("1", "ana", "2", "13", "foto da ana", jpeg(40));
        // Seven bytes; after the download the local file must be exactly this long.
        MidiaTest.enviarVideoComo("1", "ana", "2", "13", "video da ana", new byte[] {0, 0, 0, 24, 5, 6, 7});
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("beto"), "Jovens");
        ImageView foto = Sala.linha(sala, "foto da ana").findViewById(R.id.imgArquivo);   // a new session loads every picture
        // Polls until the row shows a bitmap 40 pixels wide, which is the sent picture rather than
        // a placeholder.
        assertTrue(Tela.esperar(() -> foto.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) foto.getDrawable()).getBitmap().getWidth() == 40));

        Sala.linha(sala, "foto da ana").findViewById(R.id.imgArquivo).performClick();
        Intent grande = Sala.iniciada(Imagem_Grande_Activity.class);
        // The full-screen screen gets the server link of the picture, not a local path.
        assertEquals(link("foto da ana"), grande.getStringExtra("foto"));
        assertEquals("men", grande.getStringExtra("teste"));

        View video = Sala.linha(sala, "video da ana");
        // The play button is expected to appear only once this download has finished.
        video.findViewById(R.id.img_baixar).performClick();
        View play = video.findViewById(R.id.play_video);
        assertTrue(Tela.esperar(() -> play.getVisibility() == View.VISIBLE));
        play.performClick();
        Intent full = Sala.iniciada(FullVideo.class);
        // "local" tells FullVideo to play a file path, as opposed to "web" in tocarVideo.
        assertEquals("local", full.getStringExtra("tipo"));
        File baixado = new File(full.getStringExtra("link"));
        assertEquals(7, baixado.length());
        assertTrue(baixado.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
    }

    /** ana's photo (a real JPEG) in room sala; beto taps it there and the full-screen image opens, loaded. */
    static Imagem_Grande_Activity abrirFoto(String sala, String nomeSala) throws Exception {
        SalaTest.enviarImagemComo("1", "ana", "2", sala, "minha foto", jpeg(40));
        Chat_Activity tela = Sala.entrar(Sala.entrarComo("beto"), nomeSala);
        Sala.linha(tela, "minha foto").findViewById(R.id.imgArquivo).performClick();
        // Built from the intent the tap really started, so the activity receives the extras the
        // app set.
        Imagem_Grande_Activity grande = Robolectric.buildActivity(Imagem_Grande_Activity.class, Sala.iniciada(Imagem_Grande_Activity.class)).setup().get();
        // The progress bar pb going GONE marks the picture as loaded.
        assertTrue(Tela.esperar(() -> grande.findViewById(R.id.pb).getVisibility() == View.GONE));
        return grande;
    }

    /**
     * Compresses a blank bitmap of largura x 20 pixels (ARGB_8888) to a JPEG at quality 90. Only
     * the width varies, so a test can tell its picture by width.
     */
    static byte[] jpeg(int largura) {
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        Bitmap.createBitmap(largura, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        return jpg.toByteArray();
    }

    /** Runs the DownloadService the screen started, as the system would. */
    static void baixar() {
        Intent servico;
        // Drains started services until the DownloadService intent and discards any others. If
        // none was started, getNextStartedService returns null and getComponent throws.
        do servico = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!servico.getComponent().getClassName().equals(DownloadService.class.getName()));
        // Calls onHandleIntent directly on the test thread, so the download is over when baixar
        // returns.
        Robolectric.buildService(DownloadService.class, servico).create().get().onHandleIntent(servico);
    }

    /** The picture fills the screen and a double tap zooms it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fotoEmTelaCheiaComZoom() throws Exception {
        TouchImageView img = abrirFoto("15", "Esportes").findViewById(R.id.imgImagem);
        assertTrue(img.getDrawable() instanceof BitmapDrawable);
        assertEquals(40, img.getDrawable().getIntrinsicWidth());
        // Holds the 3x3 matrix before the taps, in Matrix's row order.
        float[] antes = new float[9];
        img.getImageMatrix().getValues(antes);
        long t = SystemClock.uptimeMillis();
        // Two down/up pairs that start 100 ms apart and last 20 ms each, close enough for the view
        // to read them as one double tap at (50, 50).
        for (int i = 0; i < 2; i++) {
            img.dispatchTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i, MotionEvent.ACTION_DOWN, 50, 50, 0));
            img.dispatchTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i + 20, MotionEvent.ACTION_UP, 50, 50, 0));
        }
        float[] depois = new float[9];
        img.getImageMatrix().getValues(depois);
        // The double tap multiplies the horizontal scale by 2.5. If the fitted scale was 2.0, for
        // example, it must become 5.0, within 0.01.
        assertEquals(2.5f * antes[Matrix.MSCALE_X], depois[Matrix.MSCALE_X], 0.01f);
    }

    /**
     * "save" downloads the picture from the server to the phone's folder, the screen saying when it is done;
     * The saved picture is then shared from its message as that file, with the app's store link.
     */
    @Test
    public void salvarECompartilharAFoto() throws Exception {
        Imagem_Grande_Activity grande = abrirFoto("16", "Games");
        assertEquals(View.VISIBLE, grande.findViewById(R.id.bt_salvar).getVisibility());
        grande.findViewById(R.id.bt_salvar).performClick();
        Galeria galeria = new Galeria();
        // Registered before baixar, because the download inserts the saved file into MediaStore
        // and Robolectric's own provider rejects "_data".
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, galeria);
        baixar();
        assertTrue(Tela.esperar(() -> Tela.mostra(grande, "Download Completo")));
        String app = grande.getString(R.string.app_name);
        File salvo = new File(Environment.getExternalStorageDirectory(), app + "/" + app + " " + grande.getString(R.string.imagem) + "/"
                + link("minha foto").substring(link("minha foto").lastIndexOf('/') + 1));
        assertTrue(salvo.length() > 0);
        // The media-store row points at the same file that was written.
        assertEquals(salvo.getAbsolutePath(), galeria.inserido.getAsString("_data"));

        ShadowChoreographer.setPaused(true);   // frames wait for the clock (Par.esperar moves it), or the spinner keeps idle() busy forever
        // The share button on the photo's row in the last room screen; the photo is now on the
        // phone, so the local file is shared.
        Sala.linha(Sala.ultima.get(), "minha foto").findViewById(R.id.bt_compartilhar).performClick();
        Intent escolha = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is a file Uri of the saved picture.
        assertEquals(Uri.fromFile(salvo), envio.getParcelableExtra(Intent.EXTRA_STREAM));
        // The text is the app's R.string.link followed by its package name.
        assertEquals(grande.getString(R.string.link) + grande.getPackageName(), envio.getStringExtra(Intent.EXTRA_TEXT));
        // Passes once no SpotsDialog is still showing.
        assertTrue(Par.esperar(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof SpotsDialog && d.isShowing())));
    }

    /** The player plays a file of the phone (the spinner goes once the player is ready) or a video of the server by its URL. */
    @Test
    public void tocarVideo() throws Exception {
        // Only logs beto in; the player screens are built directly from intents.
        Sala.entrarComo("beto");
        ShadowChoreographer.setPaused(true);   // frames wait for the clock (Par.esperar moves it), or the spinner keeps idle() busy forever
        // A 4-byte file in external storage's Movies folder, enough to give the player a path.
        File arquivo = Par.arquivo(new File(Environment.getExternalStorageDirectory(), "Movies"), "clip.mp4", new byte[] {0, 0, 0, 24});
        FullVideo tela = Robolectric.buildActivity(FullVideo.class, new Intent().putExtra("link", arquivo.getPath()).putExtra("tipo", "local")).setup().get();
        VideoView video = tela.findViewById(R.id.videoView);
        assertEquals(arquivo.getPath(), shadowOf(video).getVideoPath());
        // FullVideo keeps its wait dialog in a static field, so the test can reach it after setup.
        assertTrue(Par.esperar(() -> FullVideo.pDialog != null && FullVideo.pDialog.isShowing()));
        // Without media info for this path, ShadowMediaPlayer will not prepare it. Here it reports
        // 3000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(arquivo.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(arquivo.getPath());
        mp.prepare();
        // Calls the listener FullVideo set on the VideoView, as the view would do once ready,
        // passing a prepared player.
        shadowOf(video).getOnPreparedListener().onPrepared(mp);
        // The activity's listener starts playback.
        assertTrue(mp.isPlaying());
        assertTrue(Par.esperar(() -> !FullVideo.pDialog.isShowing()));
        assertEquals(View.GONE, tela.findViewById(R.id.b_pro).getVisibility());

        String url = "http://app.example/app/videos/video_9.mp4";
        // "web" makes the screen hand the URL to the VideoView as a URI instead of as a file path.
        tela = Robolectric.buildActivity(FullVideo.class, new Intent().putExtra("link", url).putExtra("tipo", "web")).setup().get();
        assertEquals(url, shadowOf((VideoView) tela.findViewById(R.id.videoView)).getVideoURIString());
    }

    /** A voice message is downloaded to the phone, then plays and pauses from its row. */
    @Test
    public void mensagemDeVozBaixaTocaEPausa() throws Exception {
        MultipartBody.Part audio = MultipartBody.Part.createFormData("file", "voz.3gp", RequestBody.create(MediaType.parse("audio/3gpp"), new byte[] {9, 8, 7, 6}));
        // Uploads the voice message through the app's own Retrofit interface, with the fields in
        // the order ApiConfig.enviarAudio takes them.
        AppConfig.getRetrofit().create(ApiConfig.class).enviarAudio(audio, SalaTest.t("voz.3gp"), SalaTest.t("20"), SalaTest.t("1"), SalaTest.t("audio"),
                SalaTest.t("todos"), SalaTest.t("nao"), SalaTest.t("Todos"), SalaTest.t("voz.3gp"), SalaTest.t("ana"), SalaTest.t(SalaTest.FOTO), SalaTest.t("2"),
                SalaTest.t("2"), SalaTest.t(""), SalaTest.t("01/02/1990"), SalaTest.t("on"), SalaTest.t("0"), SalaTest.t(""), SalaTest.t("")).execute();
        ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo(65_000, 0));   // the phone's player reads a 1:05 clip
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("beto"), "Viagens");
        // The same folder pattern as pictures, with R.string.audios in place of R.string.imagem.
        File audios = new File(Environment.getExternalStorageDirectory(), sala.getString(R.string.app_name) + "/" + sala.getString(R.string.app_name) + " "
                + sala.getString(R.string.audios));
        View linha = Sala.linha(sala, "ana");
        // The download button; play becomes visible once the file is on the phone.
        linha.findViewById(R.id.down).performClick();
        View play = linha.findViewById(R.id.play);
        View pause = linha.findViewById(R.id.pause);
        assertTrue(Tela.esperar(() -> play.getVisibility() == View.VISIBLE));
        // link("") finds the voice message by its empty text; the file name is the text after the
        // link's last '/'.
        assertEquals(4, new File(audios, link("").substring(link("").lastIndexOf('/') + 1)).length());
        assertEquals("01:05", ((TextView) linha.findViewById(R.id.total_time)).getText().toString());

        play.performClick();
        // The row plays through the shared static MediaPlayer_Util.player, so the test checks that
        // player.
        assertTrue(MediaPlayer_Util.player.isPlaying());
        assertEquals(View.VISIBLE, pause.getVisibility());
        // Pausing swaps the buttons back: play visible again and the player stopped.
        pause.performClick();
        assertFalse(MediaPlayer_Util.player.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
    }

    /** A page's intent: link to an app the phone lacks opens its browser_fallback_url in the same screen. */
    @Test
    public void linkDeAppAusenteAbreOEnderecoAlternativo() throws Exception {
        Sala.entrarComo("beto");
        String pagina = "http://app.example/paginas/bolo.html";
        WebView_Activity web = Robolectric.buildActivity(WebView_Activity.class, new Intent().putExtra("link", pagina)).setup().get();
        WebView view = web.findViewById(R.id.webView);
        String alternativo = "https://app.example/paginas/receitas.html";
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "intent://receita/1#Intent;scheme=receitas;package=br.exemplo.receitas;S.browser_fallback_url=" + Uri.encode(alternativo) + ";end"));
        // The fallback address is loaded in this same WebView.
        assertEquals(alternativo, shadowOf(view).getLastLoadedUrl());
        // The screen stays open.
        assertFalse(web.isFinishing());
    }

    /**
     * A picture not kept on the phone is shared through a Firebase short link; Firebase's service cannot be
     * reached here, so the wait spinner closes and nothing is shared.
     */
    @Test
    public void compartilharFotoNaoSalvaPedeLinkCurto() throws Exception {
        // Not downloaded by beto, so sharing cannot use a local file.
        SalaTest.enviarImagemComo("1", "ana", "2", "6", "nao salva", jpeg(30));
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("beto"), "Mais de 30");
        ShadowChoreographer.setPaused(true);   // frames wait for the clock (Par.esperar moves it), or the spinner keeps idle() busy forever
        Sala.iniciada(Void.class);
        Sala.linha(sala, "nao salva").findViewById(R.id.bt_compartilhar).performClick();
        // A SpotsDialog was shown at some point, and none is showing any more.
        assertTrue(Par.esperar(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SpotsDialog)
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof SpotsDialog && d.isShowing())));
        // No activity was started, so no chooser opened and nothing was shared.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The phone's media store as Android 10 keeps it for an app with legacy storage (Robolectric's own refuses "_data"). */
    static class Galeria extends ContentProvider {
        /**
         * The values of the last insert; null until insert runs, and overwritten by each later
         * insert.
         */
        ContentValues inserido;

        @Override public boolean onCreate() {
            return true;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            inserido = values;
            // Returns the table Uri with "1" appended, so the caller gets a row Uri back.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // No rows: a query here yields a null cursor.
            return null;
        }

        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
