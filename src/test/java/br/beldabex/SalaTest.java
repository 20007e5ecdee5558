/*
 * Tests chatting in rooms against the ServidorRule server, with ana, beto and carla registered
 * once for the whole class. Users take turns on the same device through Sala.entrarComo and open
 * rooms by name from Home's list. Results are read either from the screen (Sala.linha,
 * Sala.textos) or from CustomAdapter_Mensagens_RecicleView.modelList. Posts by users who are not
 * on screen go straight through the app's Retrofit ApiConfig in enviarComo and enviarImagemComo,
 * which take a room id rather than a room name. The server keeps every message for the whole
 * class, so each test works in a room no other test uses.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import classes.diversas.adapter.Adapter_Enviar_Mensagens;
import classes.diversas.adapter.CustomAdapter_Mensagens_RecicleView;
import classes.diversas.model.Mensagens;
import classes.diversas.util.ApiConfig;
import classes.diversas.util.AppConfig;
import classes.diversas.util.Config;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stub.server.ServidorRule;

/** Chatting in a room: ana (a moderator, user 1), beto and carla; each test uses a room of its own. */
@RunWith(RobolectricTestRunner.class)
public class SalaTest {
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();
    /**
     * Profile picture link that both API helpers send as the poster's photo.
     */
    static final String FOTO = "http://app.example/app/imagens_perfil/perfil.jpg";

    /**
     * Static so it survives JUnit's new instance per test; the accounts are then made once on the
     * class-wide server.
     */
    static boolean contas;

    @Before
    public void contas() throws Exception {
        if (contas) return;
        contas = true;
        // Order and values matter: the API helpers post as id "1" for ana and "2" for beto. The
        // room-kind test relies on ana and carla having sexo "2" and beto having sexo "1".
        Sessao.cadastrar("ana", "segredo", "+5511999990001", "2");
        Sessao.cadastrar("beto", "segredo", "+5511999990002", "1");
        Sessao.cadastrar("carla", "segredo", "+5511999990003", "2");
    }

    static void escrever(Chat_Activity sala, String texto) throws Exception {
        ((EditText) sala.findViewById(R.id.emojicon_edit_text)).setText(texto);
        sala.findViewById(R.id.submit_btn).performClick();
        // A blank text is refused and never gets a row, so waiting for it would only time out; the
        // caller checks the outcome itself.
        if (!texto.trim().isEmpty()) assertTrue(texto, Tela.esperar(() -> Sala.linha(sala, texto) != null));
    }

    /** Taps the nick on a message row and writes in the Dialog_Enviar_Mensagem it opens. */
    static void escreverPara(Chat_Activity sala, String linha, String texto, boolean reservado) throws Exception {
        // Tapping the nick starts Dialog_Enviar_Mensagem; Sala.iniciada picks up the Intent it was
        // started with, so the dialog can be built from it.
        Sala.linha(sala, linha).findViewById(R.id.txtNome).performClick();
        ActivityController<Dialog_Enviar_Mensagem> tela = Robolectric.buildActivity(Dialog_Enviar_Mensagem.class, Sala.iniciada(Dialog_Enviar_Mensagem.class)).setup();
        ((CheckBox) tela.get().findViewById(R.id.cbReservadamente)).setChecked(reservado);
        ((EditText) tela.get().findViewById(R.id.emojicon_edit_text)).setText(texto);
        tela.get().findViewById(R.id.submit_btn).performClick();
        // A refused empty message leaves the dialog open and shows nothing to wait for.
        if (texto.isEmpty()) return;
        assertTrue(tela.get().isFinishing());
        // The dialog is taken down to destroyed before the room is checked.
        tela.pause().stop().destroy();
        assertTrue(texto, Tela.esperar(() -> Sala.linha(sala, texto) != null));
    }

    /** What another user's app sends to a room (Adapter_Enviar_Mensagens' call): the reply's rows. */
    static JSONArray enviarComo(String id, String nick, String sexo, String sala, String texto) throws Exception {
        // Arguments follow ApiConfig.enviarMensagem's order. execute() runs the call
        // synchronously, and the reply body, a JSON array of rows, is parsed so callers can read
        // the posted row from it.
        return new JSONArray(AppConfig.getRetrofit().create(ApiConfig.class).enviarMensagem(sala, id, "normal", texto, "todos", "nao",
                "Todos", nick, FOTO, sexo, "2", "", "01/02/1990", "on", "", "0", "", "").execute().body());
    }

    static void enviarImagemComo(String id, String nick, String sexo, String sala, String legenda) throws Exception {
        enviarImagemComo(id, nick, sexo, sala, legenda, new byte[] {1, 2});
    }

    /** What another user's app sends to a room as an image (Chat_Activity.Enviar_Mensagem_Arquivo); returns the file's URL. */
    static String enviarImagemComo(String id, String nick, String sexo, String sala, String legenda, byte[] imagem) throws Exception {
        // The image goes as a multipart "file" part with a fixed name and PNG type; every other
        // field is a text part built by t().
        MultipartBody.Part png = MultipartBody.Part.createFormData("file", "f.png", RequestBody.create(MediaType.parse("image/png"), imagem));
        JSONArray linhas = new JSONArray(AppConfig.getRetrofit().create(ApiConfig.class).enviarImagem(png, t("f.png"), t(sala), t(id), t("imagem"), t(legenda), t("todos"),
                t("nao"), t("Todos"), t(nick), t(FOTO), t(sexo), t("2"), t(""), t("01/02/1990"), t("on"), t("0"), t(""), t("")).execute().body());
        // The posted image is the reply's last row, and its link_arquivo is the stored file's URL.
        return linhas.getJSONObject(linhas.length() - 1).getString("link_arquivo");
    }

    static RequestBody t(String valor) {
        return RequestBody.create(MediaType.parse("text/plain"), valor);
    }

    /** The room's messages, as "nick:text". */
    static List<String> mensagens() {
        // Rows of TYPE_ANUNCIO are left out, so the counts and lists asserted hold messages only.
        List<String> r = new ArrayList<>();
        for (Mensagens m : CustomAdapter_Mensagens_RecicleView.modelList) {
            if (m.getType() != CustomAdapter_Mensagens_RecicleView.TYPE_ANUNCIO) r.add(m.getNick() + ":" + m.getMensagem());
        }
        return r;
    }

    @Test
    public void entrarMostraAsUltimasMensagens() throws Exception {
        // ana writes in Amizade; then her session ends and beto enters the same room on the same
        // device.
        escrever(Sala.entrar(Sessao.entrar("ana", "segredo"), "Amizade"), "bom dia sala");
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("beto"), "Amizade");
        // The row carrying ana's text also shows her nick.
        assertTrue(Sala.textos(Sala.linha(sala, "bom dia sala")).contains("ana"));
    }

    @Test // A push whose id skips one makes the room fetch what it missed (buscar_novas)
    public void novasChegamPeloBuscarNovas() throws Exception {
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("beto"), "Mais de 40");
        // Both messages go to room id "11" while beto is in it; only the second is pushed below.
        enviarComo("1", "ana", "2", "11", "primeira nova");
        // Index 1 of the reply is taken as the second message's row.
        JSONObject linha = enviarComo("1", "ana", "2", "11", "segunda nova").getJSONObject(1);
        // Pairs of push key then row key. Most are the same, but "tipo_men" comes from "tipo",
        // "link" from "link_foto", "arquivo" from "link_arquivo", "status_men" from "men_status"
        // and "status_perfil" from "status".
        String[] chaves = {"id", "id", "nick", "nick", "mensagem", "mensagem", "data", "data", "id_cadastro", "id_cadastro", "link", "link_foto",
                "sexo", "sexo", "interesse", "interesse", "tipo_men", "tipo", "destino", "destino", "arquivo", "link_arquivo", "data_nas", "data_nas",
                "reservado", "reservado", "fala_para", "fala_para", "status_men", "men_status", "status_perfil", "status", "reser", "reser", "fcm", "fcm"};
        JSONObject dados = new JSONObject().put("titulo", "11").put("tipo", "chat");
        // Steps by two over the pairs, copying each row value under its push key.
        for (int i = 0; i < chaves.length; i += 2) dados.put(chaves[i], linha.getString(chaves[i + 1]));
        // The push is handed to the messaging service as a single "data" entry holding the JSON
        // text, with "titulo" naming the room id.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app").setData(Collections.singletonMap("data", dados.toString())).build());
        assertTrue(Tela.esperar(() -> Sala.linha(sala, "segunda nova") != null));
        // The first message was never pushed; it shows because the room fetched it after seeing
        // the second.
        assertNotNull(Sala.linha(sala, "primeira nova"));
    }

    @Test // Scrolling to the top brings the older page (buscar_antigas)
    public void antigasAoRolarParaOTopo() throws Exception {
        // i runs 1 to 13, so the texts are "msg b" to "msg n"; all go to room id "12" before beto
        // enters.
        for (int i = 1; i <= 13; i++) enviarComo("1", "ana", "2", "12", "msg " + (char) ('a' + i));
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("beto"), "Mais de 50");
        // The first page holds ten of the thirteen, the newest, so "msg b" to "msg d" are not
        // there yet.
        assertEquals(10, mensagens().size());
        assertFalse(mensagens().contains("ana:msg b"));
        RecyclerView lista = sala.findViewById(R.id.recycler_view_layour_recycler);
        lista.smoothScrollToPosition(0);
        // Advances three seconds of main-looper time, so the scroll and any delayed work it
        // triggers can happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Tela.esperar(() -> mensagens().size() == 13));
        // After the older page arrives, all thirteen are listed and the oldest, "msg b", is first.
        assertEquals("ana:msg b", mensagens().get(0));
    }

    @Test
    public void textoParaTodosParaUmEReservado() throws Exception {
        escrever(Sala.entrar(Sala.entrarComo("beto"), "Namoro"), "oi ana");
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("ana"), "Namoro");
        escrever(sala, "oi todos");
        // Said to beto in public; the next line says the same kind of thing in private.
        escreverPara(sala, "oi ana", "oi beto", false);
        escreverPara(sala, "oi ana", "so para beto", true);

        Chat_Activity doBeto = Sala.entrar(Sala.entrarComo("beto"), "Namoro");
        assertTrue(Sala.textos(Sala.linha(doBeto, "oi todos")).contains("Todos"));
        assertTrue(Sala.textos(Sala.linha(doBeto, "oi beto")).contains("beto"));
        assertNotNull(Sala.linha(doBeto, "so para beto"));
        Chat_Activity daCarla = Sala.entrar(Sala.entrarComo("carla"), "Namoro");
        assertNotNull(Sala.linha(daCarla, "oi beto"));
        // carla sees the public message to beto but not the private one.
        assertNull(Sala.linha(daCarla, "so para beto"));
    }

    @Test // An empty message is refused, in the room and in the dialog to one user; an emoji counts
    public void mensagemVaziaNaoSai() throws Exception {
        escrever(Sala.entrar(Sala.entrarComo("beto"), "Paquera"), "alguem ai");
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("carla"), "Paquera");
        // Three spaces trim to nothing, so the room refuses them.
        escrever(sala, "   ");
        escreverPara(sala, "alguem ai", "", false);
        // The dialog queued nothing to send.
        assertTrue(Adapter_Enviar_Mensagens.modelList.isEmpty());
        // The room's field is left empty after the refused text.
        assertEquals("", ((TextView) sala.findViewById(R.id.emojicon_edit_text)).getText().toString());
        // Only beto's message is in the room.
        assertEquals(Collections.singletonList("beto:alguem ai"), mensagens());
        EditText campo = sala.findViewById(R.id.emojicon_edit_text);
        campo.setText("oi!");
        // The cursor sits between "oi" and "!", so the emoji is expected between them.
        campo.setSelection(2);
        sala.findViewById(R.id.emoji_btn).performClick();   // the emoji panel: a choice goes in at the cursor
        // The emoji panel is the latest popup window, and its content is the grid of choices.
        GridView grade = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String comEmoji = "oi" + grade.getItemAtPosition(0) + "!";
        grade.performItemClick(null, 0, 0);
        sala.findViewById(R.id.submit_btn).performClick();
        assertTrue(Tela.esperar(() -> mensagens().contains("carla:" + comEmoji)));
    }

    @Test
    public void cartaoComMeuTelefone() throws Exception {
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("carla"), "Solteiros");
        sala.findViewById(R.id.bt_anexo).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The attach menu's phone item is invoked directly; the following send posts it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.fone));
        sala.findViewById(R.id.submit_btn).performClick();
        Chat_Activity doBeto = Sala.entrar(Sala.entrarComo("beto"), "Solteiros");
        // beto finds carla's registered phone number in her message.
        assertTrue(Tela.esperar(() -> Sala.linha(doBeto, "+5511999990003") != null));
    }

    /** The room's messages of this tipo, as their files' links. */
    static List<String> arquivos(String tipo) {
        List<String> r = new ArrayList<>();
        // Keeps rows whose getTipo equals tipo, mapped to their file links, in list order.
        for (Mensagens m : CustomAdapter_Mensagens_RecicleView.modelList) if (tipo.equals(m.getTipo())) r.add(m.getLink_Arquivo());
        return r;
    }

    @Test // A GIF picked on the phone goes to the room as an image
    public void enviarGif() throws Exception {
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("beto"), "Cinema e S\u00e9ries");
        sala.findViewById(R.id.bt_anexo).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The gif item starts MainActivity, which is picked up next through Sala.iniciada.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.gif));
        // Folder permissions are granted before MainActivity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_PASTAS);
        MainActivity gifs = Robolectric.buildActivity(MainActivity.class, Sala.iniciada(MainActivity.class)).setup().get();
        // MainActivity has started a picker for a result; it is answered below with the file.
        IntentForResult picker = shadowOf(gifs).getNextStartedActivityForResult();
        File gif = new File(gifs.getCacheDir(), "oi.gif");
        Files.write(gif.toPath(), new byte[] {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, -1, -1, -1,
                ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'});
        // Answering the picker with the file's Uri sends the file, and MainActivity then finishes.
        shadowOf(gifs).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gif)));
        assertTrue(gifs.isFinishing());
        assertTrue(Tela.esperar(() -> arquivos("imagem").size() == 1));
        // The stored file keeps its ".gif" extension, while the message is typed as an image.
        assertTrue(arquivos("imagem").get(0), arquivos("imagem").get(0).endsWith(".gif"));
    }

    @Test // Hold to record a voice message, let go to send it; slide away to cancel
    public void enviarMensagemDeVoz() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_AUDIO);   // else the button is the send one
        ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo(2_000, 0));   // my recording, as the phone's player reads it
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("carla"), "Esportes");
        View gravar = sala.findViewById(R.id.chat_audio_send_button);
        // mOutputFile is static and is read with get(null) after each press.
        Field saida = Chat_Activity.class.getDeclaredField("mOutputFile");
        saida.setAccessible(true);
        long t = SystemClock.uptimeMillis();
        gravar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Files.write(((File) saida.get(null)).toPath(), new byte[] {1, 2, 3});   // what the recorder wrote
        Thread.sleep(2100);   // shorter ones are dropped
        // Releasing at t + 2100, past the length limit, sends the recording.
        gravar.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(Tela.esperar(() -> arquivos("audio").size() == 1));
        assertTrue(arquivos("audio").get(0), arquivos("audio").get(0).endsWith(".m4a"));
        // My own recording is on the phone: its row plays it, nothing to download.
        int pos = CustomAdapter_Mensagens_RecicleView.modelList.indexOf(
                CustomAdapter_Mensagens_RecicleView.modelList.stream().filter(m -> "audio".equals(m.getTipo())).findFirst().get());
        View voz = Tela.linha(sala.findViewById(R.id.recycler_view_layour_recycler), pos);
        assertEquals(View.VISIBLE, voz.findViewById(R.id.play).getVisibility());
        assertEquals(View.INVISIBLE, voz.findViewById(R.id.down).getVisibility());

        // A second press starts a new recording with its own output file.
        gravar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        File cancelado = (File) saida.get(null);
        Files.write(cancelado.toPath(), new byte[] {1, 2, 3});
        Thread.sleep(2100);
        // Sliding far left (x = -1000) before letting go cancels it.
        gravar.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_MOVE, -1000, 0, 0));
        gravar.dispatchTouchEvent(MotionEvent.obtain(t, t + 2200, MotionEvent.ACTION_UP, -1000, 0, 0));
        // Cancelling deletes the recording.
        assertFalse(cancelado.exists());
        Thread.sleep(500);
        // Half a second and an idle main looper give a late send the chance to show; the count
        // must still be one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, arquivos("audio").size());
    }

    @Test // A user room's information (creator, description)
    public void informacoesDaSala() throws Exception {
        Sala.entrarComo("beto");
        // Opens a user room directly by Intent, with its creator's details as extras, instead of
        // from Home's list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Chat_Activity.class).putExtra("nome_sala", "Nova_1").putExtra("titulo", "Sala da Ana")
                .putExtra("imagem_sim", "sim").putExtra("id_criador", "1").putExtra("link_criador", FOTO).putExtra("nome_criador", "ana")
                .putExtra("idade_criador", "01/02/1990").putExtra("sexo_criador", "2").putExtra("interesse_criador", "2").putExtra("link_icone", "0")
                .putExtra("descricao_sala", "conversa tranquila").putExtra("teste_nome", "nova");
        Chat_Activity sala = Robolectric.buildActivity(Chat_Activity.class, intent).setup().get();
        // The informacoes menu item opens a dialog with the room's details.
        shadowOf(sala).clickMenuItem(R.id.informacoes);
        List<String> textos = Sala.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(textos.toString(), textos.contains("ana") && textos.contains("conversa tranquila"));
        // The expected age is computed from the same birth date, so it holds on any day the test
        // runs.
        assertTrue("the creator's age", textos.contains(Period.between(LocalDate.of(1990, 2, 1), LocalDate.now()).getYears() + " anos"));
    }

    @Test // Up leaves the room (sair_chat), who entered stays listed (url_entrou)
    public void sairDaSala() throws Exception {
        // carla enters first, so she should be listed as having entered.
        Sala.entrar(Sala.entrarComo("carla"), "Mais de 30");
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("ana"), "Mais de 30");
        // Up leaves ana's room and starts Home.
        shadowOf(sala).clickMenuItem(android.R.id.home);
        assertNotNull(Sala.iniciada(Home_Activity.class));
        // Sala.ultima is ana's room here; it is destroyed before beto logs in.
        Sala.ultima.pause().stop().destroy();
        Chat_Activity doBeto = Sala.entrar(Sala.entrarComo("beto"), "Mais de 30");
        shadowOf(doBeto).clickMenuItem(R.id.online);
        Online_Activity online = Robolectric.buildActivity(Online_Activity.class, Sala.iniciada(Online_Activity.class)).setup().get();
        // beto opens the online list of the same room; carla stays listed, and ana, who left, is
        // not.
        assertTrue(Tela.esperar(() -> Sala.textos(online.getWindow().getDecorView()).contains("carla")));
        assertTrue(Sala.textos(online.getWindow().getDecorView()).contains("beto"));
        assertFalse(Sala.textos(online.getWindow().getDecorView()).contains("ana"));
    }

    @Test
    public void cartaoDoUsuarioPelaMensagem() throws Exception {
        escrever(Sala.entrar(Sala.entrarComo("beto"), "Games"), "quem joga");
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("carla"), "Games");
        // Tapping the avatar on beto's row opens his card as a dialog.
        Sala.linha(sala, "quem joga").findViewById(R.id.imgNick).performClick();
        List<String> textos = Sala.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(textos.toString(), textos.contains("beto") && textos.contains("36 anos"));
    }

    @Test
    public void excluirMinhaMensagem() throws Exception {
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("carla"), "Casados");
        escrever(sala, "mensagem errada");
        // The trash button on her own row deletes the message from the room.
        Sala.linha(sala, "mensagem errada").findViewById(R.id.lixo).performClick();
        assertTrue(Tela.esperar(() -> mensagens().isEmpty()));
        Sala.entrar(Sala.entrarComo("beto"), "Casados");
        // beto, entering later, sees no message either, so the deletion reached the server.
        assertTrue(mensagens().isEmpty());
    }

    @Test
    public void copiarTexto() throws Exception {
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("carla"), "Música");
        escrever(sala, "copie isto");
        // A long press on the text copies it to the clipboard and confirms with a toast.
        Sala.linha(sala, "copie isto").findViewById(R.id.lbmensagens).performLongClick();
        ClipboardManager clip = (ClipboardManager) sala.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copie isto", clip.getText().toString());
        assertEquals("Cópia: copie isto", ShadowToast.getTextOfLatestToast());
    }

    @Test // Each room kind reads its own url_inicio_* (img, video, mulher, homem, texto)
    public void cadaTipoDeSalaLeOSeu() throws Exception {
        // Each of these room ids gets the same three posts: ana's text, beto's text and ana's
        // image.
        for (String sala : new String[] {"7", "18", "8", "9", "10"}) {
            enviarComo("1", "ana", "2", sala, "texto da ana");
            enviarComo("2", "beto", "1", sala, "texto do beto");
            enviarImagemComo("1", "ana", "2", sala, "foto da ana");
        }
        Home_Activity home = Sala.entrarComo("ana");
        // Each room kind shows its own subset: Fotos only images, Vídeos nothing (no video was
        // sent), Mulheres ana's posts (sexo "2"), Homens beto's (sexo "1"), and Só Texto only
        // texts.
        String[][] esperado = {{"Fotos", "[ana:foto da ana]"}, {"Vídeos", "[]"}, {"Mulheres", "[ana:texto da ana, ana:foto da ana]"},
                {"Homens", "[beto:texto do beto]"}, {"Só Texto", "[ana:texto da ana, beto:texto do beto]"}};
        for (String[] e : esperado) {
            Sala.entrar(home, e[0]);
            assertEquals(e[0], e[1], mensagens().toString());
            // Each room is opened from a newly built Home.
            home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        }
    }
}
