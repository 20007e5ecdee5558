/*
 * Robolectric tests of the private chat screen against a stub server that ServidorRule starts once
 * for the class. Each test makes a fresh pair of accounts with Par.criar, seeds messages with
 * Par.escrever and opens the chat with Par.chat, which is given the number of rows to expect. The
 * tests then act through views, menu items, touch events, or direct calls and static fields on
 * Chat_Reservado_Activity. Results are read from the static model list of
 * CustomAdapter_Chat_Reservado_RecicleView2, so whichever activity instance last filled it decides
 * what the test sees. Server replies arrive asynchronously, so checks poll with Par.esperar
 * instead of asserting at once.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import classes.diversas.adapter.Adapter_Enviar_Mensagens_Reservado;
import classes.diversas.adapter.Adapter_Reservadas_RecicleView2;
import classes.diversas.adapter.CustomAdapter_Chat_Reservado_RecicleView2;
import classes.diversas.model.Mensagens;
import classes.diversas.util.Config;
import stub.server.ServidorRule;

/** A private chat (Chat_Reservado_Activity), opened from my conversations. */
@RunWith(RobolectricTestRunner.class)
public class ChatReservadoTest {
    /**
     * One server serves every test in the class. Each test therefore uses its own nicknames, so
     * conversations from different tests do not mix.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    /**
     * The list is static and shared by every chat instance. A bare activity built with new, as in
     * the tests below, updates the same list that the screen shows.
     */
    private static List<Mensagens> mensagens() {
        return CustomAdapter_Chat_Reservado_RecicleView2.modelList;
    }

    /** The folder of the app's images or videos on the device (as the pickers keep them). */
    private static File pasta(int tipo) {
        // Builds the path <external storage>/<app name>/<app name> <type name>. For example, an
        // app name A and a type string B give A/A B.
        String app = RuntimeEnvironment.getApplication().getString(R.string.app_name);
        return new File(Environment.getExternalStorageDirectory(), app + "/" + app + " " + RuntimeEnvironment.getApplication().getString(tipo));
    }

    @Test
    public void olderMessagesLoadAtTheTopAndNewOnesArrive() throws Exception {
        // Seeds 25 messages, m1 to m25, from the first account to the second.
        String[] id = Par.criar("beatriz", "adriana");
        for (int i = 1; i <= 25; i++) Par.escrever(id[0], id[1], "m" + i);
        // The chat first loads only the newest 20 of the 25 messages, m6 to m25, so m6 is at index
        // 0.
        Chat_Reservado_Activity chat = Par.chat(20);
        assertEquals("m6", mensagens().get(0).getMensagem());
        // Lays out row 0 so that the list has children before it is scrolled.
        Par.linha(chat, R.id.recycler_view_layour_recycler, 0);
        RecyclerView lista = chat.findViewById(R.id.recycler_view_layour_recycler);
        // A small upward scroll at the top, then a stop, is what makes the older messages load.
        // The checks then expect 26 entries with m1 first.
        lista.smoothScrollBy(0, -10);
        lista.stopScroll();
        assertTrue(Par.esperar(() -> mensagens().size() == 26));
        assertEquals("m1", mensagens().get(0).getMensagem());
        Par.escrever(id[0], id[1], "m26");
        // What MyFirebaseMessagingService runs when a private message arrives for the open chat.
        Chat_Reservado_Activity.eu_enviando = false;
        // A bare instance is enough here, because BuscarMensagens adds to the static list the test
        // reads. The new message lands at index 26, so the list grows to 27.
        new Chat_Reservado_Activity().BuscarMensagens();
        assertTrue(Par.esperar(() -> mensagens().size() == 27));
        assertEquals("m26", mensagens().get(26).getMensagem());
    }

    @Test
    public void textPhoneImageVideoAndVoiceAreSent() throws Exception {
        String[] id = Par.criar("brenda", "alana");
        Par.escrever(id[0], id[1], "oi");
        // The microphone permission is granted before the chat opens, so the voice button can
        // record later in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_AUDIO);
        Chat_Reservado_Activity chat = Par.chat(1);
        Chat_Reservado_Activity.edt_mensagem.setText("tudo bem?");
        chat.findViewById(R.id.submit_btn).performClick();
        assertTrue(Par.esperar(() -> mensagens().size() == 2));
        chat.findViewById(R.id.bt_anexo).performClick();
        PopupMenu anexo = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the fone item. The next send then posts a phone
        // message whose link starts with +55.
        shadowOf(anexo).getOnMenuItemClickListener().onMenuItemClick(anexo.getMenu().findItem(R.id.fone));
        chat.findViewById(R.id.submit_btn).performClick();
        assertTrue(Par.esperar(() -> mensagens().size() == 3));
        // The hand-over of Carrega_Imagens and Carrega_Videos, with files of this device.
        File foto = Par.arquivo(pasta(R.string.imagem), "foto_1.jpg", null);
        Chat_Reservado_Activity.mensagem_envio_arquivo = "minha foto";
        Chat_Reservado_Activity.stringMediaPath = Uri.fromFile(foto);
        new Chat_Reservado_Activity().EnviarArquivo().run();
        assertTrue(Par.esperar(() -> mensagens().size() == 4));
        File video = Par.arquivo(new File(Environment.getExternalStorageDirectory(), "Movies"), "clip.mp4", new byte[] {0, 0, 0, 24});
        // Robolectric's retriever shadow answers only for paths registered here: a 64 by 64 video
        // lasting 1000 ms.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // The frame is registered at 500000 microseconds, which is the middle of the 1000 ms clip.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 500000, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        Chat_Reservado_Activity.stringMediaPath = Uri.fromFile(video);
        new Chat_Reservado_Activity().EnviarVideo_Privado().run();
        assertTrue(Par.esperar(() -> mensagens().size() == 5));
        // A voice message: hold the button, the recorder's file fills, let go.
        View gravar = chat.findViewById(R.id.chat_audio_send_button);
        // Both touch events share the down time t. The up event is stamped t + 1200, so the press
        // lasts 1.2 s.
        long t = SystemClock.uptimeMillis();
        gravar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // mOutputFile is a private static field, read by reflection after ACTION_DOWN. Writing
        // bytes to it stands in for what the recorder would produce.
        Field saida = Chat_Reservado_Activity.class.getDeclaredField("mOutputFile");
        saida.setAccessible(true);
        File gravado = (File) saida.get(null);
        Files.write(gravado.toPath(), new byte[] {1, 2, 3});
        // ShadowMediaPlayer needs media info for a data source, here 1000 ms long with no
        // preparation delay, before a player can use that file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(gravado.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A real wall-clock wait, so that the release really comes about 1.2 s after the press.
        Thread.sleep(1200);
        gravar.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(Par.esperar(() -> mensagens().size() == 6));
        // The expected type of each message in send order: two texts, the phone, the image, the
        // video and the voice message.
        String[] tipos = {"normal", "normal", "fone", "imagem", "video", "audio"};
        for (int i = 0; i < tipos.length; i++) assertEquals(tipos[i], mensagens().get(i).getTipo());
        assertTrue(mensagens().get(2).getLink_Arquivo().startsWith("+55"));
        // The image keeps its file name in the link and the caption set in mensagem_envio_arquivo
        // as its text.
        assertTrue(mensagens().get(3).getLink_Arquivo().endsWith("/foto_1.jpg"));
        assertEquals("minha foto", mensagens().get(3).getMensagem());
    }

    @Test
    public void theVoiceButtonRecordsWhenTheMicrophoneIsAllowedAfterOpening() throws Exception {
        String[] id = Par.criar("bianca", "anita");
        Par.escrever(id[0], id[1], "oi");
        // The chat opens without the microphone, and the permission is granted only afterwards.
        Chat_Reservado_Activity chat = Par.chat(1);   // opened without the microphone, it asks for it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_AUDIO);
        // Typing a character and clearing it again brings back the voice button in place of send,
        // as the next check confirms.
        Chat_Reservado_Activity.edt_mensagem.setText("a");
        Chat_Reservado_Activity.edt_mensagem.setText("");
        View gravar = chat.findViewById(R.id.chat_audio_send_button);
        assertEquals(View.VISIBLE, gravar.getVisibility());
        long t = SystemClock.uptimeMillis();
        gravar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Pressing the voice button shows the recording panel. The release after 10 ms ends the
        // press, and nothing is asserted about a message.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.record_panel).getVisibility());
        gravar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    // The send button refuses an empty text.
    @Test
    public void anEmptyTextIsRefused() throws Exception {
        String[] id = Par.criar("bernadete", "angela");
        Par.escrever(id[0], id[1], "oi");
        Chat_Reservado_Activity chat = Par.chat(1);
        // A text of only spaces counts as empty.
        Chat_Reservado_Activity.edt_mensagem.setText("   ");
        chat.findViewById(R.id.submit_btn).performClick();
        // Nothing is queued in the outgoing list, and the field is cleared.
        assertTrue(Adapter_Enviar_Mensagens_Reservado.modelList.isEmpty());
        assertEquals("", Chat_Reservado_Activity.edt_mensagem.getText().toString());
        Par.rede();
        // After Par.rede, the chat still holds only the one seeded message.
        assertEquals(1, mensagens().size());
    }

    @Test
    public void theMenuBlocksAndUnblocksThisUser() throws Exception {
        String[] id = Par.criar("bruno", "amelie");
        Par.escrever(id[0], id[1], "oi");
        Chat_Reservado_Activity chat = Par.chat(1);
        shadowOf(chat).clickMenuItem(R.id.bloquear_contato);
        Par.rede();
        // Blocking hides the writing card, sets the blocked subtitle and swaps the menu item for
        // unblock. Unblocking reverses all three.
        assertEquals(View.GONE, chat.card.getVisibility());
        assertEquals(chat.getString(R.string.usuario_bloq), chat.getSupportActionBar().getSubtitle());
        assertTrue(Chat_Reservado_Activity.mOptionsMenu.findItem(R.id.desbloquear_contato).isVisible());
        shadowOf(chat).clickMenuItem(R.id.desbloquear_contato);
        Par.rede();
        assertEquals(View.VISIBLE, chat.card.getVisibility());
        assertTrue(Chat_Reservado_Activity.mOptionsMenu.findItem(R.id.bloquear_contato).isVisible());
    }

    // A blocked user cannot write; the one who blocked finds the chat closed to writing.
    @Test
    public void aBlockedUserCannotWrite() throws Exception {
        String[] id = Par.criar("barbara", "amora");
        Par.escrever(id[0], id[1], "oi");
        // The chat is opened by the current account, which blocks the other one, amora, before
        // switching to barbara.
        shadowOf(Par.chat(1)).clickMenuItem(R.id.bloquear_contato);
        Par.rede();
        Par.entrar("barbara");
        Chat_Reservado_Activity chat = Par.chat(1);
        Chat_Reservado_Activity.edt_mensagem.setText("posso falar?");
        chat.findViewById(R.id.submit_btn).performClick();
        // The refusal names the account that blocked, with a space between the text and the nick.
        String aviso = chat.getString(R.string.nao_pode_reservado) + " amora";
        assertTrue(Par.esperar(() -> Par.aviso(aviso)));
        // The refused text never reaches the list, so only the seeded message remains.
        assertEquals(1, mensagens().size());
        Par.entrar("amora");
        chat = Par.chat(1);
        // Reopened by the one who blocked, the chat is also closed to writing.
        assertEquals(View.GONE, chat.card.getVisibility());
        assertEquals(chat.getString(R.string.usuario_bloq), chat.getSupportActionBar().getSubtitle());
    }

    @Test
    public void theMenuDeletesTheConversation() throws Exception {
        String[] id = Par.criar("bernardo", "amanda");
        Par.escrever(id[0], id[1], "oi");
        Chat_Reservado_Activity chat = Par.chat(1);
        shadowOf(chat).clickMenuItem(R.id.excluir_conversa);
        // The delete asks for confirmation first. The toast appears only after the reply.
        Par.confirmar(chat);
        assertTrue(Par.esperar(() -> chat.getString(R.string.conversa_excluida).equals(ShadowToast.getTextOfLatestToast())));
        Par.abrir(chat, Conversas_Reservadas_Activity.class);
        assertTrue(Par.esperar(() -> Adapter_Reservadas_RecicleView2.modelList.size() == 1));
        // After deletion, the conversation list holds one entry, of type 2.
        assertEquals(2, Adapter_Reservadas_RecicleView2.modelList.get(0).getType());
    }

    @Test
    public void iDeleteOneOfMyMessages() throws Exception {
        String[] id = Par.criar("benedito", "alessandra");
        Par.escrever(id[0], id[1], "oi");
        // The second message goes the other way, from id[1] to id[0], which makes row 1 removable
        // through its trash button.
        Par.escrever(id[1], id[0], "sem querer");
        Chat_Reservado_Activity chat = Par.chat(2);
        Par.linha(chat, R.id.recycler_view_layour_recycler, 1).findViewById(R.id.lixo).performClick();
        assertTrue(Par.esperar(() -> mensagens().size() == 1));
        shadowOf(chat).clickMenuItem(android.R.id.home);
        Par.abrir(chat, Conversas_Reservadas_Activity.class);
        // The conversation list then shows the remaining message, oi, as its first entry.
        assertTrue(Par.esperar(() -> Adapter_Reservadas_RecicleView2.modelList.size() == 2));
        assertEquals("oi", Adapter_Reservadas_RecicleView2.modelList.get(0).getMensagem());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mediaIsOpenedDownloadedAndShared() throws Exception {
        String[] id = Par.criar("benicio", "ariel");
        File foto = Par.arquivo(pasta(R.string.imagem), "foto_2.jpg", null);
        // The video file holds 5 bytes, the same length the downloaded copy is checked against at
        // the end.
        File video = Par.arquivo(new File(Environment.getExternalStorageDirectory(), "Movies"), "meu clip.mp4", new byte[] {0, 0, 0, 24, 1});
        // The image and the video are both sent from id[1] to id[0].
        Par.enviarImagem(id[1], id[0], foto);
        Par.enviarVideo(id[1], id[0], video, foto);
        Chat_Reservado_Activity chat = Par.chat(2);
        Par.linha(chat, R.id.recycler_view_layour_recycler, 1).findViewById(R.id.bt_compartilhar).performClick();
        // Sharing the video starts a chooser, whose wrapped intent carries the local file's Uri as
        // EXTRA_STREAM.
        Intent escolha = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        assertEquals(Uri.fromFile(video), ((Intent) escolha.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        // Switches to benicio and grants the folder permissions before reopening the chat, so the
        // downloads below can write.
        Par.entrar("benicio");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_PASTAS);
        chat = Par.chat(2);
        ImageView recebida = Par.linha(chat, R.id.recycler_view_layour_recycler, 0).findViewById(R.id.imgArquivo);   // a new session loads every picture
        assertTrue(Par.esperar(() -> recebida.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) recebida.getDrawable()).getBitmap().getWidth() == 8));
        recebida.performClick();
        // The image click is only peeked. It stays queued for Par.abrir to open the large-image
        // screen.
        Intent grande = shadowOf(chat).peekNextStartedActivity();
        assertEquals(mensagens().get(0).getLink_Arquivo(), grande.getStringExtra("foto"));
        Par.abrir(chat, Imagem_Grande_Activity.class);
        Par.linha(chat, R.id.recycler_view_layour_recycler, 1).findViewById(R.id.img_baixar).performClick();
        // The downloaded name is id[1], an underscore, the message id, then __p_1x_.mp4, inside
        // the app's videos folder.
        File baixado = new File(pasta(R.string.videos), id[1] + "_" + mensagens().get(1).getId() + "__p_1x_.mp4");
        assertTrue(Par.esperar(() -> baixado.length() == 5));
    }

    @Test
    public void aVideoThatCannotBeFetchedWhileOfflineStaysInTheChat() throws Exception {
        String[] id = Par.criar("bento", "aline");
        File foto = Par.arquivo(pasta(R.string.imagem), "foto_3.jpg", null);
        Par.enviarVideo(id[0], id[1], Par.arquivo(new File(Environment.getExternalStorageDirectory(), "Movies"), "curto.mp4", new byte[] {1}), foto);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_PASTAS);
        Chat_Reservado_Activity chat = Par.chat(1);
        // The phone is offline: the video's host cannot be reached.
        Field link = Mensagens.class.getDeclaredField("link_arquivo");
        link.setAccessible(true);
        link.set(mensagens().get(0), "https://offline.example/curto.mp4");
        View linha = Par.linha(chat, R.id.recycler_view_layour_recycler, 0);
        linha.findViewById(R.id.img_baixar).performClick();
        // When the download fails, the download button shows again, and the message stays in the
        // list.
        assertTrue(Par.esperar(() -> linha.findViewById(R.id.img_baixar).getVisibility() == View.VISIBLE));
        Par.rede();
        assertEquals(1, mensagens().size());
    }

    @Test
    public void leavingTheChatTellsTheOtherSide() throws Exception {
        String[] id = Par.criar("brisa", "aurora");
        Par.escrever(id[0], id[1], "oi");
        Chat_Reservado_Activity chat = Par.chat(1);
        // The home item finishes the chat, and the conversation list opens after it.
        shadowOf(chat).clickMenuItem(android.R.id.home);
        assertTrue(chat.isFinishing());
        Par.abrir(chat, Conversas_Reservadas_Activity.class);
        Par.rede();
        Par.entrar("brisa");
        Chat_Reservado_Activity dela = Par.chat(1);
        // The push the back end sends on sair_reservado, delivered to the app's messaging service.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("app")
                .addData("data", "{\"titulo\":\"" + id[1] + "\",\"tipo\":\"reservado_saiu\"}").build());
        // The subtitle of the chat still open on the other side changes to the
        // left-the-conversation text.
        assertTrue(Par.esperar(() -> dela.getString(R.string.saiu_conversa).equals(dela.getSupportActionBar().getSubtitle())));
    }
}
