/*
 * Robolectric tests of room moderation against a stub server shared by the whole class: listing
 * who is online, messaging or opening a card from that list, timed and all-room bans with their
 * ban lists and unbanning, reports on users and on an uploaded video, and a moderator deleting a
 * room's reports. Each test logs users in with Sala.entrarComo, enters a room, then drives the UI
 * by clicking views and menu items and building the next activity from the intent it started.
 * Results come from the server asynchronously, so every check polls through Tela.esperar instead
 * of asserting once. The helpers here find dialogs by their text, walk popup menus and fill in the
 * report dialog.
 */
package br.beldabex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import classes.diversas.adapter.Adapter_Bloqueados_RecicleView;
import classes.diversas.adapter.Adapter_Denuncias_na_Sala_RecicleView;
import classes.diversas.adapter.Adapter_Online_RecicleView2;
import classes.diversas.util.ApiConfig;
import classes.diversas.util.AppConfig;
import classes.diversas.util.PreferencesUtil;
import stub.server.ServidorRule;

/**
 * Who is in a room, bans, block lists and reports: ana is a moderator (user 1, also of every
 * room), beto, carla, dani and eva are not; each test uses a room of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeracaoSalaTest {
    /**
     * One stub server for the class, started before the first test and kept across all of them, so
     * accounts and room state persist between tests.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();
    /**
     * Static so it survives the fresh instance JUnit makes for each test; it marks that the
     * accounts already exist on the shared server.
     */
    static boolean contas;

    @Before
    public void contas() throws Exception {
        // @Before runs before every test, and this guard limits registration of the five accounts
        // to the first test of the run.
        if (contas) return;
        contas = true;
        Sessao.cadastrar("ana", "segredo", "+5511999990001", "2");
        Sessao.cadastrar("beto", "segredo", "+5511999990002", "1");
        Sessao.cadastrar("carla", "segredo", "+5511999990003", "2");
        Sessao.cadastrar("dani", "segredo", "+5511999990004", "2");
        Sessao.cadastrar("eva", "segredo", "+5511999990005", "2");
    }

    /**
     * Taps the room's online menu item, then builds Online_Activity from the intent that tap
     * started. The result is returned only after a row for every nick in nicks has appeared, and
     * the assertion names the missing nick if one never does.
     */
    static Online_Activity online(Chat_Activity sala, String... nicks) throws Exception {
        shadowOf(sala).clickMenuItem(R.id.online);
        Online_Activity online = Robolectric.buildActivity(Online_Activity.class, Sala.iniciada(Online_Activity.class)).setup().get();
        for (String nick : nicks) assertTrue(nick, Tela.esperar(() -> Sala.linha(online, nick) != null));
        return online;
    }

    /** The dialog on screen that shows texto (a loading spinner may have been shown after it), or null. */
    static Dialog dialogo(String texto) {
        // Searches all dialogs shown so far rather than only the latest, since a later spinner
        // would hide the wanted one; dialogs already dismissed are skipped and the first match
        // wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Sala.textos(d.getWindow().getDecorView()).contains(texto)) return d;
        }
        return null;
    }

    /** Taps botao, then the items titled titulos in the menu it pops up (and in its submenu). */
    static void menu(View botao, String... titulos) {
        // Each title is looked up in the most recent popup, so a second title is found in the
        // submenu the first one opened.
        botao.performClick();
        for (String titulo : titulos) {
            // Lets the main looper run so the popup from the previous click is actually shown
            // before it is searched.
            shadowOf(Looper.getMainLooper()).idle();
            ListView lista = lista(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
            for (int i = 0; i < lista.getAdapter().getCount(); i++) {
                Object item = lista.getAdapter().getItem(i);
                // Every adapter entry whose title matches is clicked, and entries that are not
                // MenuItems, such as headers, are ignored.
                if (item instanceof MenuItem && titulo.equals(String.valueOf(((MenuItem) item).getTitle()))) lista.performItemClick(null, i, i);
            }
        }
    }

    /**
     * Depth-first search for the first ListView inside v, including v itself; the loop ends at
     * once when v is not a ViewGroup, and null comes back when there is none.
     */
    private static ListView lista(View v) {
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = lista(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    /** In the report dialog (dialogDenunciar) that shows texto: picks the reason at motivo and confirms. */
    static void denunciar(String texto, int motivo) throws Exception {
        // Waits for the dialog before reading it, because it opens only after a server reply.
        assertTrue(texto, Tela.esperar(() -> dialogo(texto) != null));
        Dialog d = dialogo(texto);
        ((Spinner) d.findViewById(R.id.spnDenuncia)).setSelection(motivo);
        // Runs the looper so the spinner's selection reaches the dialog before confirming; motivo
        // is a position in the spinner, e.g. 2 is shown later as "Ofensa ou assédio".
        shadowOf(Looper.getMainLooper()).idle();
        d.findViewById(R.id.btConfirmar).performClick();
    }

    /** In the report dialog that shows my report texto: deletes it. */
    static void excluirDenuncia(String texto) throws Exception {
        // Waits for a dialog showing the reason of the earlier report, which means the dialog
        // opened with my report already loaded.
        assertTrue(texto, Tela.esperar(() -> dialogo(texto) != null));
        dialogo(texto).findViewById(R.id.btExcluir).performClick();
    }

    @Test
    public void quemEstaNaSala() throws Exception {
        Sala.entrar(Sala.entrarComo("beto"), "Jovens");
        Sala.entrar(Sala.entrarComo("carla"), "Jovens");
        // ana enters last, so seeing beto and carla proves the list shows users who joined before
        // her, as well as herself.
        online(Sala.entrar(Sala.entrarComo("ana"), "Jovens"), "ana", "beto", "carla");
    }

    @Test // From the online list, a message to that user
    public void escreverAUmPelaListaOnline() throws Exception {
        Sala.entrar(Sala.entrarComo("beto"), "Esportes");
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("carla"), "Esportes");
        // Tapping the row's card starts Dialog_Enviar_Mensagem, built next from the intent that
        // was started.
        Sala.linha(online(sala, "beto"), "beto").findViewById(R.id.card_online).performClick();
        ActivityController<Dialog_Enviar_Mensagem> tela = Robolectric.buildActivity(Dialog_Enviar_Mensagem.class, Sala.iniciada(Dialog_Enviar_Mensagem.class)).setup();
        ((EditText) tela.get().findViewById(R.id.emojicon_edit_text)).setText("oi pela lista");
        tela.get().findViewById(R.id.submit_btn).performClick();
        assertTrue(Tela.esperar(() -> Sala.linha(sala, "oi pela lista") != null));
        // The message row must name beto as well as carry the text, which shows it went to him.
        assertTrue(Sala.textos(Sala.linha(sala, "oi pela lista")).contains("beto"));
    }

    @Test
    public void cartaoPelaListaOnline() throws Exception {
        Sala.entrar(Sala.entrarComo("beto"), "Cinema e Séries");
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("carla"), "Cinema e Séries");
        // Tapping the avatar in the online row opens beto's card as a dialog.
        Sala.linha(online(sala, "beto"), "beto").findViewById(R.id.imgNick).performClick();
        assertNotNull(dialogo("beto"));
    }

    @Test // 2 days; the room's list, until when; unblock
    public void bloquearPelaListaOnlineEDesbloquear() throws Exception {
        Sala.entrar(Sala.entrarComo("beto"), "Tecnologia");
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("ana"), "Tecnologia");
        menu(Sala.linha(online(sala, "beto"), "beto").findViewById(R.id.bt_bloquear), "Bloquear por 2 dias");
        // Waiting for the online adapter's static list to hold two rows is how the test knows the
        // ban round trip has finished.
        assertTrue(Tela.esperar(() -> Adapter_Online_RecicleView2.modelList.size() == 2));

        shadowOf(sala).clickMenuItem(R.id.bloqueados_sala);
        Bloqueados_Activity lista = Robolectric.buildActivity(Bloqueados_Activity.class, Sala.iniciada(Bloqueados_Activity.class)).setup().get();
        assertTrue(Tela.esperar(() -> Sala.linha(lista, "beto") != null));
        // Expected end of the ban: now plus 2 × 86,400,000 ms, formatted dd-MM-yyyy, so a ban made
        // on day D must read "Até: " followed by D+2.
        String ate = "Até: " + new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() + 2 * 86_400_000L));
        // The third text in beto's row must start with that date; the whole row is printed if it
        // does not.
        assertTrue(Sala.textos(Sala.linha(lista, "beto")).toString(), Sala.textos(Sala.linha(lista, "beto")).get(2).startsWith(ate));
        Sala.linha(lista, "beto").findViewById(R.id.bt_desbloquear).performClick();
        // After unbanning, the room's ban list keeps one row.
        assertTrue(Tela.esperar(() -> Adapter_Bloqueados_RecicleView.modelList.size() == 1));
        // beto can enter Tecnologia again once unbanned; the test fails if entering does not
        // succeed.
        Sala.entrar(Sala.entrarComo("beto"), "Tecnologia");
    }

    @Test // Every room; the bans I made; told in another room, and leaves
    public void bloquearEmTodasAsSalas() throws Exception {
        Sala.entrar(Sala.entrarComo("eva"), "Viagens");
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("ana"), "Viagens");
        // Two titles: the first opens the submenu, the second picks the ban length in it.
        menu(Sala.linha(online(sala, "eva"), "eva").findViewById(R.id.bt_bloquear), "Bloquear em todas as salas", "Por 3 dias");
        assertTrue(Tela.esperar(() -> Adapter_Online_RecicleView2.modelList.size() == 2));
        // R.id.bloqueados lists the bans this moderator made, unlike R.id.bloqueados_sala used for
        // one room's list.
        shadowOf(sala).clickMenuItem(R.id.bloqueados);
        Bloqueados_Activity lista = Robolectric.buildActivity(Bloqueados_Activity.class, Sala.iniciada(Bloqueados_Activity.class)).setup().get();
        assertTrue(Tela.esperar(() -> Sala.linha(lista, "eva") != null));

        // eva tries Humor, a room where she was never banned directly, to show the ban covers
        // every room.
        Chat_Activity outra = Sala.abrir(Sala.entrarComo("eva"), "Humor").get();
        assertTrue(Tela.esperar(() -> dialogo("Você está bloqueado nesta sala.") != null));
        // Tapping the dialog's only button must close the room and return to Home_Activity.
        dialogo("Você está bloqueado nesta sala.").findViewById(R.id.bt).performClick();
        assertTrue(outra.isFinishing());
        assertNotNull(Sala.iniciada(Home_Activity.class));
    }

    @Test // From the card, 1 day; the banned user is told on entering and leaves
    public void bloquearPeloCartao() throws Exception {
        SalaTest.escrever(Sala.entrar(Sala.entrarComo("carla"), "Bate-papo Geral"), "oi moderadora");
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("ana"), "Bate-papo Geral");
        // The card opens from the avatar on carla's message, not from the online list.
        Sala.linha(sala, "oi moderadora").findViewById(R.id.imgNick).performClick();
        menu(ShadowDialog.getLatestDialog().findViewById(R.id.bt_bloquear), "Bloquear por 1 dia");
        // The confirmation text is looked for in the room's own window, not in a dialog.
        assertTrue(Tela.esperar(() -> Sala.textos(sala.getWindow().getDecorView()).contains("Usuário bloqueado")));

        // carla reopens the same room and must be told she is banned, then sent back home.
        Chat_Activity daCarla = Sala.abrir(Sala.entrarComo("carla"), "Bate-papo Geral").get();
        assertTrue(Tela.esperar(() -> dialogo("Você está bloqueado nesta sala.") != null));
        dialogo("Você está bloqueado nesta sala.").findViewById(R.id.bt).performClick();
        assertTrue(daCarla.isFinishing());
        assertNotNull(Sala.iniciada(Home_Activity.class));
    }

    @Test // Report a user from the card, then withdraw; the room's reports, deleted by a moderator
    public void denunciarUsuarioEDenunciasNaSala() throws Exception {
        SalaTest.escrever(Sala.entrar(Sala.entrarComo("carla"), "Amizade"), "sou a carla");
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("beto"), "Amizade");
        View carla = Sala.linha(sala, "sou a carla");
        carla.findViewById(R.id.imgNick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_denunciar).performClick();
        denunciar("carla", 2);
        // The report counter kept in shared preferences becoming "1" is the sign the report was
        // accepted.
        assertTrue(Tela.esperar(() -> "1".equals(PreferencesUtil.recuperarPreference(sala, "cont_denuncia"))));

        carla.findViewById(R.id.imgNick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_denunciar).performClick();
        // Reopening the report dialog for carla now shows the reason chosen before, so the same
        // user is not reported twice.
        assertTrue(Tela.esperar(() -> dialogo("Ofensa ou assédio") != null));

        Chat_Activity daAna = Sala.entrar(Sala.entrarComo("ana"), "Amizade");
        shadowOf(daAna).clickMenuItem(R.id.denuncias_sala);
        Denuncias_Na_Sala_Activity denuncias = Robolectric.buildActivity(Denuncias_Na_Sala_Activity.class, Sala.iniciada(Denuncias_Na_Sala_Activity.class)).setup().get();
        assertTrue(Tela.esperar(() -> Sala.linha(denuncias, "Ofensa ou assédio") != null));
        List<String> linha = Sala.textos(Sala.linha(denuncias, "Ofensa ou assédio"));
        // The moderator's row must name both the reporter and the reported user.
        assertTrue(linha.toString(), linha.contains("beto") && linha.contains("carla"));
        Sala.linha(denuncias, "Ofensa ou assédio").findViewById(R.id.bt_excluir_den).performClick();
        // Deleting the room's only report must leave the adapter's static list empty.
        assertTrue(Tela.esperar(() -> Adapter_Denuncias_na_Sala_RecicleView.modelList.isEmpty()));
    }

    @Test // Withdrawing my report
    public void retirarDenuncia() throws Exception {
        SalaTest.escrever(Sala.entrar(Sala.entrarComo("dani"), "Mulheres"), "sou a dani");
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("carla"), "Mulheres");
        View dani = Sala.linha(sala, "sou a dani");
        dani.findViewById(R.id.imgNick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_denunciar).performClick();
        denunciar("dani", 5);
        assertTrue(Tela.esperar(() -> "1".equals(PreferencesUtil.recuperarPreference(sala, "cont_denuncia"))));
        dani.findViewById(R.id.imgNick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_denunciar).performClick();
        // Position 5 in the reasons spinner is shown as "Perfil falso" when my report is reopened.
        excluirDenuncia("Perfil falso");
        assertTrue(Tela.esperar(() -> Sala.textos(sala.getWindow().getDecorView()).contains("Denúncia excluída")));
    }

    @Test // Report a video, then withdraw
    public void denunciarArquivo() throws Exception {
        // A one-byte video and a one-byte PNG are enough content for the stub server to store the
        // post.
        MultipartBody.Part video = MultipartBody.Part.createFormData("file", "v.mp4", RequestBody.create(MediaType.parse("video/mp4"), new byte[] {1}));
        MultipartBody.Part png = MultipartBody.Part.createFormData("file_img", "v.png", RequestBody.create(MediaType.parse("image/png"), new byte[] {2}));
        // Posts the video as dani straight through the API, with every other field sent as a text
        // part built by SalaTest.t, so that a video from dani is waiting when beto enters Games.
        AppConfig.getRetrofit().create(ApiConfig.class).enviarVideo(video, SalaTest.t("v.mp4"), png, SalaTest.t("v.png"), SalaTest.t("16"), SalaTest.t("4"),
                SalaTest.t("video"), SalaTest.t(""), SalaTest.t("todos"), SalaTest.t("nao"), SalaTest.t("Todos"), SalaTest.t("v.mp4"), SalaTest.t("dani"),
                SalaTest.t(SalaTest.FOTO), SalaTest.t("2"), SalaTest.t("2"), SalaTest.t(""), SalaTest.t("01/02/1990"), SalaTest.t("on"), SalaTest.t("0"),
                SalaTest.t(""), SalaTest.t("")).execute();
        Chat_Activity sala = Sala.entrar(Sala.entrarComo("beto"), "Games");
        assertTrue(Tela.esperar(() -> Sala.linha(sala, "dani") != null));
        View linha = Sala.linha(sala, "dani");
        // On a file row, the report button sits in the row itself rather than in a user card.
        linha.findViewById(R.id.bt_denunciar).performClick();
        denunciar("Denunciar vídeo", 1);
        // File reports use their own counter, separate from cont_denuncia.
        assertTrue(Tela.esperar(() -> "1".equals(PreferencesUtil.recuperarPreference(sala, "cont_denuncia_arquivo"))));
        linha.findViewById(R.id.bt_denunciar).performClick();
        // Position 1 in the spinner is shown as "Conteúdo sexual" when my file report is reopened.
        excluirDenuncia("Conteúdo sexual");
        assertTrue(Tela.esperar(() -> Sala.textos(sala.getWindow().getDecorView()).contains("Denúncia excluída")));
    }
}
