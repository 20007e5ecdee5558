/*
 * Robolectric tests for the rooms users create: paging, search, creating, editing and deleting
 * one's own room and its icon, reports and their notices, deletion by the administrator, and
 * favourites. conta signs up accounts, and its counter tracks the ids the server hands out. Most
 * rooms are created directly through the Retrofit upload call rather than the form. Each screen is
 * reached in the same order: write the logout preference, log in with Sessao.entrar, click a Home
 * menu item, then build the started activity. Server state builds up across the class, so each
 * test uses its own nicks and room names.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import classes.diversas.adapter.Adapter_Salas_Novas_RecicleView;
import classes.diversas.adapter.CustomAdapter_Denuncias_RecicleView;
import classes.diversas.util.ApiConfig;
import classes.diversas.util.AppConfig;
import classes.diversas.util.Diversas;
import classes.diversas.util.PreferencesUtil;
import dmax.dialog.SpotsDialog;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import stub.server.ServidorRule;

/** The users' rooms: the list, search, my room (create, edit, icon, delete), reports, deletion by the administrator. */
@RunWith(RobolectricTestRunner.class)
public class NovasSalasTest {
    /**
     * One server lives for the whole class, so accounts and rooms made by one test are still there
     * in the next. contas must stay in step with the server's id sequence.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    /**
     * This counts sign-ups so far and is never reset within the class. conta relies on it to
     * predict each new account's id.
     */
    private static int contas;

    /** An account on the stand-in; its id is the order of sign-up (the first, user 1, is the moderator). */
    private static String conta(String nick) throws Exception {
        // The counter keeps each phone number different, starting from 1000 and adding one per
        // account. The pre-increment then returns "1" for the first account, "2" for the second,
        // and so on, matching the server's ids.
        Sessao.cadastrar(nick, "segredo", "+551190000" + (1000 + contas), "1");
        return String.valueOf(++contas);
    }

    @Before
    public void criarModerador() throws Exception {
        // This runs before every test but signs up only while no account exists. So mod takes id 1
        // whichever test runs first.
        if (contas == 0) conta("mod");
    }

    /** A room made through the app's own upload call, as Criar_Salas_Activity sends it. */
    private static void sala(String id, String nome, String descricao) throws Exception {
        // This sends the name, the description, a fixed "sim" field and the owner id as text
        // parts, with no icon. assertTrue fails the test unless the reply reports success.
        assertTrue(AppConfig.getRetrofit().create(ApiConfig.class).enviarCriar_Sala(texto(nome), texto(descricao),
                texto("sim"), texto(id)).execute().body().getSuccess());
    }

    private static RequestBody texto(String valor) {
        // The Retrofit call takes every field as a multipart RequestBody, so each plain string is
        // wrapped as text/plain.
        return RequestBody.create(MediaType.parse("text/plain"), valor);
    }

    /** Logs nick in (ending an earlier session as a logout does) and opens the room list from Home's menu. */
    private static Novas_Salas_Activity novasSalas(String nick) throws Exception {
        // The logout preference lets Sessao.entrar log a different nick in even when an earlier
        // test left a session open.
        PreferencesUtil.gravarPreference(RuntimeEnvironment.getApplication(), "teste", "logout");
        Home_Activity home = Sessao.entrar(nick, "segredo");
        shadowOf(home).clickMenuItem(R.id.home_novas_salas);
        return abrirLista(home);
    }

    private static Novas_Salas_Activity abrirLista(Activity anterior) throws Exception {
        // Every path that lands back on the list goes through here, whether from Home or from the
        // form after save or delete.
        Intent intent = shadowOf(anterior).getNextStartedActivity();
        assertEquals(Novas_Salas_Activity.class.getName(), intent.getComponent().getClassName());
        Novas_Salas_Activity novas = Robolectric.buildActivity(Novas_Salas_Activity.class, intent).setup().get();
        // This waits for the first load, so callers can use posicao right away. A room list with
        // no rows would make this wait fail.
        assertTrue(Tela.esperar(() -> !Adapter_Salas_Novas_RecicleView.modelList.isEmpty()));
        return novas;
    }

    /**
     * This is a linear search by exact name over the loaded models. It returns -1 when the room is
     * absent, which the tests use to show a room is not yet paged in or was deleted.
     */
    private static int posicao(String nome) {
        for (int i = 0; i < Adapter_Salas_Novas_RecicleView.modelList.size(); i++) {
            if (Adapter_Salas_Novas_RecicleView.modelList.get(i).getNome_Sala().equals(nome)) return i;
        }
        return -1;
    }

    private static View linha(Activity lista, String nome) {
        // The room must already be loaded, since its position, -1 or not, goes straight to
        // Tela.linha.
        return Tela.linha(lista.findViewById(R.id.recycler_view_novas), posicao(nome));
    }

    /** The FAB opens Criar_Salas_Activity; returns it once confere_sala has answered. */
    private static Criar_Salas_Activity minhaSala(Novas_Salas_Activity novas) throws Exception {
        novas.findViewById(R.id.btProximo).performClick();
        Criar_Salas_Activity criar = Robolectric.buildActivity(Criar_Salas_Activity.class,
                shadowOf(novas).getNextStartedActivity()).setup().get();
        // Its wait dialog (an earlier screen's IP notice may show after it).
        Dialog espera = null;
        // Dialogs of earlier screens stay in ShadowDialog's list, so only the last SpotsDialog is
        // kept. The wait below needs one to have been shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof SpotsDialog) espera = d;
        // This is copied into an effectively final local so the lambda can capture it.
        Dialog dialogo = espera;
        // The dialog closes once confere_sala answers. After that, the form holds the account's
        // existing room, if it has one.
        assertTrue(Tela.esperar(() -> !dialogo.isShowing()));
        return criar;
    }

    /** Types the room and saves it; returns the room list it goes back to. */
    private static Novas_Salas_Activity salvar(Criar_Salas_Activity criar, String nome, String descricao) throws Exception {
        ((EditText) criar.findViewById(R.id.edtNome_Sala)).setText(nome);
        ((EditText) criar.findViewById(R.id.edtDescricao)).setText(descricao);
        // Selecting radioNao gets past the image-choice check, which the form-validation test
        // trips by leaving the choice unset.
        criar.findViewById(R.id.radioNao).performClick();
        criar.findViewById(R.id.btProximo).performClick();
        // Saving is asynchronous. Peeking rather than getting waits for the list's Intent without
        // consuming it, so abrirLista can still read it.
        assertTrue(Tela.esperar(() -> shadowOf(criar).peekNextStartedActivity() != null));
        return abrirLista(criar);
    }

    @Test
    public void browseTheUsersRoomsPageByPage() throws Exception {
        // This makes 21 owners with one room each. They take the ids after mod and any accounts
        // earlier tests made.
        for (int i = 1; i <= 21; i++) sala(conta("dono" + i), "Sala " + i, "Conversa " + i);
        Novas_Salas_Activity novas = novasSalas("dono1");
        assertEquals(21, Adapter_Salas_Novas_RecicleView.modelList.size());
        // The list comes newest first: Sala 21 leads, and Sala 1, the oldest, is absent until more
        // is fetched.
        assertEquals("Sala 21", Adapter_Salas_Novas_RecicleView.modelList.get(0).getNome_Sala());
        assertEquals(-1, posicao("Sala 1"));

        ((RecyclerView) novas.findViewById(R.id.recycler_view_novas)).scrollToPosition(20);
        // Scrolling to the last loaded row triggers the next fetch. Idling the looper lets the
        // scroll listener run before polling for Sala 1 at index 21.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(Tela.esperar(() -> posicao("Sala 1") == 21));
    }

    /**
     * Native graphics mode makes drawing into a Bitmap produce real pixels, which the tile colour
     * check at the end needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchRoomsByText() throws Exception {
        sala(conta("rita"), "Rock Nacional", "Bandas brasileiras");
        String tom = conta("tom");
        // Rock Nacional matches "rock" by name and Samba by description, while Pagode matches
        // neither. The search therefore has to cover both fields.
        sala(tom, "Samba", "Roda de samba e rock de garagem");
        sala(conta("ana"), "Pagode", "Só pagode");
        Novas_Salas_Activity novas = novasSalas("ana");
        shadowOf(novas).clickMenuItem(R.id.pesquisar);
        Dialog busca = Tela.dialogo(R.id.edt);
        ((EditText) busca.findViewById(R.id.edt)).setText("rock");
        busca.findViewById(R.id.btPesquisar).performClick();
        assertTrue(Tela.esperar(() -> posicao("Samba") >= 0));
        assertTrue(posicao("Rock Nacional") >= 0);
        assertEquals(-1, posicao("Pagode"));
        // A room without an icon: its letter tile, in its creator's colour.
        ImageView tile = linha(novas, "Samba").findViewById(R.id.imgIcone);
        // This draws the tile offscreen and samples a pixel near its corner. The pixel must equal
        // Diversas.RetornaCor for the creator's id, tom's, which is the colour the room row uses.
        Bitmap b = Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888);
        tile.draw(new Canvas(b));
        assertEquals(Diversas.RetornaCor(novas, tom), b.getPixel(1, 1));
    }

    @Test
    public void aSearchWithoutResultsSaysSoAndListsEveryRoomAgain() throws Exception {
        sala(conta("bia"), "Xadrez", "Partidas rápidas");
        Novas_Salas_Activity novas = novasSalas("bia");
        shadowOf(novas).clickMenuItem(R.id.pesquisar);
        Dialog busca = Tela.dialogo(R.id.edt);
        ((EditText) busca.findViewById(R.id.edt)).setText("astronomia");
        busca.findViewById(R.id.btPesquisar).performClick();
        // A search with no match shows this toast and then the full list again. That is why Xadrez
        // turns up without a new search.
        assertTrue(Tela.esperar(() -> novas.getString(R.string.sem_retorno_pesquisa).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(Tela.esperar(() -> posicao("Xadrez") >= 0));
    }

    @Test
    public void createMyRoomThenEditIt() throws Exception {
        conta("caua");
        // minhaSala finds no room for this new account, so the form starts empty. salvar then
        // creates the room and returns to the refreshed list.
        Novas_Salas_Activity novas = salvar(minhaSala(novasSalas("caua")), "Cinema", "Filmes da semana");
        assertEquals("Filmes da semana", ((TextView) linha(novas, "Cinema").findViewById(R.id.txtDescricao_Sala)).getText().toString());

        Criar_Salas_Activity criar = minhaSala(novas);
        // Reopening the form loads the saved room back, including the name and the radioNao choice
        // made when saving.
        assertEquals("Cinema", ((EditText) criar.findViewById(R.id.edtNome_Sala)).getText().toString());
        assertTrue(((android.widget.RadioButton) criar.findViewById(R.id.radioNao)).isChecked());
        // This saves the same room with a new description. posicao still finds the row by its
        // unchanged name.
        novas = salvar(criar, "Cinema", "Estreias e clássicos");
        assertEquals("Estreias e clássicos", ((TextView) linha(novas, "Cinema").findViewById(R.id.txtDescricao_Sala)).getText().toString());
    }

    @Test
    public void theRoomFormRefusesAnEmptyNameAndAMissingImageChoice() throws Exception {
        conta("gil");
        Criar_Salas_Activity criar = minhaSala(novasSalas("gil"));
        EditText nome = criar.findViewById(R.id.edtNome_Sala);
        // The checks run in order. An empty name gives erroPreenchaCampo, and a name with too many
        // digits gives the limite_numeros_nick message.
        criar.findViewById(R.id.btProximo).performClick();
        assertEquals(criar.getString(R.string.erroPreenchaCampo), nome.getError().toString());
        nome.setText("Sala 12345");
        criar.findViewById(R.id.btProximo).performClick();
        assertEquals(criar.getString(R.string.limite_numeros_nick), nome.getError().toString());
        nome.setText("Trilhas");
        ((EditText) criar.findViewById(R.id.edtDescricao)).setText("Caminhadas");
        criar.findViewById(R.id.btProximo).performClick();
        // With a valid name and description, the image-choice check is what stops the save. No
        // started activity shows the form stayed open.
        assertTrue(Tela.mostra(criar, criar.getString(R.string.preencha_imagens_sim)));
        assertEquals(null, shadowOf(criar).getNextStartedActivity());
    }

    @Test
    public void pickTheRoomIconThroughCarregaImagens() throws Exception {
        conta("iara");
        Criar_Salas_Activity criar = minhaSala(novasSalas("iara"));
        // The permissions Carrega_Imagens uses are granted before the tap on the icon.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        criar.findViewById(R.id.imgIcone).performClick();
        Carrega_Imagens carrega = Robolectric.buildActivity(Carrega_Imagens.class, shadowOf(criar).getNextStartedActivity()).setup().get();
        // The picker opens for result (request 100) a moment later.
        Intent seletor = Conta.pedido(carrega, 100).intent;

        // This writes a real 120x120 PNG to the cache dir, so the picked file can be decoded into
        // the crop view.
        File foto = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icone.png");
        try (FileOutputStream out = new FileOutputStream(foto)) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Image> escolhidas = new ArrayList<>();
        escolhidas.add(new Image("icone.png", foto.getPath()));
        // This hands the picker's result back under the ImagePickerImages extra, as a list holding
        // the one image.
        shadowOf(carrega).receiveResult(seletor, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("ImagePickerImages", escolhidas));
        // A drawable in the crop view means the picked image loaded. The ok item then finishes the
        // screen, which returns the icon to the form.
        assertTrue(Tela.esperar(() -> ((ImageView) carrega.findViewById(R.id.cropImageView)).getDrawable() != null));
        shadowOf(carrega).clickMenuItem(R.id.ok);
        assertTrue(Tela.esperar(carrega::isFinishing));

        Novas_Salas_Activity novas = salvar(criar, "Fotografia", "Dicas de fotos");
        // The saved room now carries an uploaded icon link. The assertion message shows the actual
        // link if the prefix check fails.
        String icone = Adapter_Salas_Novas_RecicleView.modelList.get(posicao("Fotografia")).getLink_Icone();
        assertTrue(icone, icone.startsWith("http://app.example/app/icones_salas/"));
    }

    @Test
    public void deleteMyRoom() throws Exception {
        sala(conta("lara"), "Culinária", "Receitas");
        Criar_Salas_Activity criar = minhaSala(novasSalas("lara"));
        shadowOf(criar).clickMenuItem(R.id.excluir);
        // This wait's result is not asserted. If the Snackbar action never appears, the lookup on
        // the next line throws instead.
        Tela.esperar(() -> criar.getWindow().getDecorView().findViewById(R.id.snackbar_action) != null);
        criar.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        // After the delete, the form starts the list again, which abrirLista opens to check the
        // room is gone.
        assertTrue(Tela.esperar(() -> shadowOf(criar).peekNextStartedActivity() != null));
        abrirLista(criar);
        assertEquals(-1, posicao("Culinária"));
    }

    @Test
    public void enterAUserRoom() throws Exception {
        String dono = conta("otto");
        sala(dono, "Viagens de Moto", "Roteiros");
        conta("pia");
        Novas_Salas_Activity novas = novasSalas("pia");
        linha(novas, "Viagens de Moto").findViewById(R.id.card_view).performClick();
        Intent chat = shadowOf(novas).getNextStartedActivity();
        assertEquals(Chat_Activity.class.getName(), chat.getComponent().getClassName());
        // The room's chat name is "Nova_" plus the creator's id. The teste_nome "nova" marks an
        // entry from this list, while favourites send "favorito".
        assertEquals("Nova_" + dono, chat.getStringExtra("nome_sala"));
        assertEquals("Viagens de Moto", chat.getStringExtra("titulo"));
        assertEquals("nova", chat.getStringExtra("teste_nome"));
        assertEquals(dono, chat.getStringExtra("id_criador"));
    }

    /** Reports the room with the category at that position of array_denuncias; returns the category. */
    private static String denunciar(Novas_Salas_Activity novas, String sala, int categoria) throws Exception {
        // The same button opens a new report. Once this user has reported the room, it opens the
        // withdrawal dialog instead, as reportARoomAndWithdrawTheReport relies on.
        linha(novas, sala).findViewById(R.id.bt_denunciar).performClick();
        Dialog denuncia = Tela.dialogo(R.id.spnDenuncia);
        ((Spinner) denuncia.findViewById(R.id.spnDenuncia)).setSelection(categoria);
        // An always-true wait only runs queued main-looper work, so the spinner's selection is
        // applied before confirming.
        Tela.esperar(() -> true);
        denuncia.findViewById(R.id.btConfirmar).performClick();
        assertTrue(Tela.esperar(() -> Tela.mostra(novas, novas.getString(R.string.denuncia_inserida))));
        // This returns the label from the same array the spinner shows, so callers compare against
        // resource text.
        return novas.getResources().getStringArray(R.array.array_denuncias)[categoria];
    }

    @Test
    public void reportARoomAndWithdrawTheReport() throws Exception {
        sala(conta("rui"), "Futebol", "Resenha");
        conta("sol");
        Novas_Salas_Activity novas = novasSalas("sol");
        // Category index 2 is chosen. Its label is what the withdrawal dialog must show below.
        String categoria = denunciar(novas, "Futebol", 2);

        linha(novas, "Futebol").findViewById(R.id.bt_denunciar).performClick();
        Dialog minha = Tela.dialogo(R.id.btExcluir);
        assertEquals(categoria, ((TextView) minha.findViewById(R.id.txtDenuncia)).getText().toString());
        minha.findViewById(R.id.btExcluir).performClick();
        assertTrue(Tela.esperar(() -> Tela.mostra(novas, novas.getString(R.string.denuncia_excluida))));
    }

    @Test
    public void theCreatorReadsTheNoticeOfAReportOnTheirRoom() throws Exception {
        sala(conta("davi"), "Carros", "Motores");
        conta("eva");
        Denuncias_Activity avisos = avisos("davi");
        // Before any report, the creator's notice screen shows nenhuma_denuncia.
        assertTrue(Tela.esperar(() -> Tela.mostra(avisos, avisos.getString(R.string.nenhuma_denuncia))));

        String categoria = denunciar(novasSalas("eva"), "Carros", 1);
        // The screen is reopened so the notices reload. Only the adapter's static list is read
        // afterwards.
        avisos("davi");
        assertTrue(Tela.esperar(() -> CustomAdapter_Denuncias_RecicleView.modelList.size() == 1));
        // The notice joins the room name and the category label chosen by the reporting user.
        assertEquals("Denúncia na sala Carros: " + categoria, CustomAdapter_Denuncias_RecicleView.modelList.get(0).getDenuncia());
    }

    /** Logs nick in and opens the report notices from Home's menu. */
    private static Denuncias_Activity avisos(String nick) throws Exception {
        PreferencesUtil.gravarPreference(RuntimeEnvironment.getApplication(), "teste", "logout");
        Home_Activity home = Sessao.entrar(nick, "segredo");
        shadowOf(home).clickMenuItem(R.id.home_denuncias);
        return Robolectric.buildActivity(Denuncias_Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theAdministratorDeletesARoom() throws Exception {
        sala(conta("vera"), "Política", "Debates");
        // mod has id 1, so the rows show the delete button.
        Novas_Salas_Activity novas = novasSalas("mod");
        linha(novas, "Política").findViewById(R.id.bt_excluir).performClick();
        // The row leaves the loaded list as soon as delete is clicked. Reopening the list confirms
        // the server deleted the room too.
        assertTrue(Tela.esperar(() -> posicao("Política") == -1));
        novasSalas("mod");
        assertEquals(-1, posicao("Política"));
    }

    @Test
    public void onlyTheAdministratorMayDeleteAndNoOneReportsTheirOwnRoom() throws Exception {
        sala(conta("ze"), "Pesca", "Pescarias");
        sala(conta("yan"), "Xbox", "Jogos");
        Novas_Salas_Activity novas = novasSalas("ze");
        // Creators get no report button on their own room, and a non-administrator gets no delete
        // button on any room.
        assertEquals(View.GONE, linha(novas, "Pesca").findViewById(R.id.bt_denunciar).getVisibility());
        assertEquals(View.GONE, linha(novas, "Xbox").findViewById(R.id.bt_excluir).getVisibility());
        assertEquals(View.VISIBLE, linha(novas, "Xbox").findViewById(R.id.bt_denunciar).getVisibility());
        novas = novasSalas("mod");
        // For mod the delete button shows on other users' rooms.
        assertEquals(View.VISIBLE, linha(novas, "Xbox").findViewById(R.id.bt_excluir).getVisibility());
    }

    /** What a room's menu sends to add it to the user id's favourites (Chat_Activity.Adcionar_Favoritos). */
    private static void favoritar(String id, String idSala) throws Exception {
        AtomicReference<String> resposta = new AtomicReference<>();
        // This posts through the app's own Volley queue. The error listener stores "erro", so
        // aguardar gets a value even when the request fails.
        CustomApplication.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST,
                "https://app-server.example/app/adicionar_favoritos_111.php", resposta::set, e -> resposta.set("erro")) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = new HashMap<>();
                p.put("id_sala", idSala);
                p.put("id_cadastro", id);
                return p;
            }
        }, "teste");
        // The reply must contain "ok" for the room to count as a favourite.
        assertTrue(ServidorRule.aguardar(resposta).contains("ok"));
    }

    /** Logs nick in and opens the favourite rooms from Home's menu (destroy it when done: its instance steers the rows' clicks). */
    private static ActivityController<Salas_Favoritas_Activity> favoritas(String nick) throws Exception {
        PreferencesUtil.gravarPreference(RuntimeEnvironment.getApplication(), "teste", "logout");
        Home_Activity home = Sessao.entrar(nick, "segredo");
        shadowOf(home).clickMenuItem(R.id.home_salas_favoritas);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Salas_Favoritas_Activity.class.getName(), intent.getComponent().getClassName());
        // The controller is returned rather than the activity, so the caller can destroy the
        // screen when done.
        ActivityController<Salas_Favoritas_Activity> favoritas = Robolectric.buildActivity(Salas_Favoritas_Activity.class, intent).setup();
        // The favourites screen fills the same static modelList as the room list, so posicao and
        // linha work on it unchanged.
        assertTrue(Tela.esperar(() -> !Adapter_Salas_Novas_RecicleView.modelList.isEmpty()));
        return favoritas;
    }

    /** Taps the room's row in a room list and opens the room it starts, once its first page has come. */
    private static Chat_Activity entrar(Activity lista, String nome) throws Exception {
        linha(lista, nome).findViewById(R.id.card_view).performClick();
        Chat_Activity sala = Robolectric.buildActivity(Chat_Activity.class, shadowOf(lista).getNextStartedActivity()).setup().get();
        // recebendo is a static field of Chat_Activity, hence get(null). The wait ends when it
        // turns false, after the first page has arrived.
        Field recebendo = Chat_Activity.class.getDeclaredField("recebendo");
        recebendo.setAccessible(true);
        assertTrue(Tela.esperar(() -> !(Boolean) recebendo.get(null)));
        return sala;
    }

    private static boolean visivel(Chat_Activity sala, int item) {
        // This reads the options menu Robolectric recorded for the room. Item visibility follows
        // the favourite state the room has set.
        Menu menu = shadowOf(sala).getOptionsMenu();
        return menu.findItem(item).isVisible();
    }

    @Test
    public void browseMyFavouriteRoomsPageByPageAndEnterOne() throws Exception {
        String eu = conta("fabio");
        String primeira = null;
        for (int i = 1; i <= 21; i++) {
            String dono = conta("fav" + i);
            sala(dono, "Favorita " + i, "Tema " + i);
            // Favourites are keyed by the room's chat name, "Nova_" plus its owner's id, the same
            // name Chat_Activity gets as nome_sala.
            favoritar(eu, "Nova_" + dono);
            // The first owner's id is kept to check which room is entered at the end.
            if (i == 1) primeira = dono;
        }
        // This room is never favourited, so the favourites list must not contain it.
        sala(conta("gui"), "Fora dos favoritos", "Outra");
        ActivityController<Salas_Favoritas_Activity> tela = favoritas("fabio");
        Salas_Favoritas_Activity favoritas = tela.get();
        assertEquals(21, Adapter_Salas_Novas_RecicleView.modelList.size());
        assertEquals("Favorita 21", Adapter_Salas_Novas_RecicleView.modelList.get(0).getNome_Sala());
        assertEquals(-1, posicao("Favorita 1"));
        ((RecyclerView) favoritas.findViewById(R.id.recycler_view_novas)).scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // As in the room list, the oldest favourite only arrives after scrolling to the last
        // loaded row.
        assertTrue(Tela.esperar(() -> posicao("Favorita 1") == 21));
        assertEquals(-1, posicao("Fora dos favoritos"));

        Chat_Activity sala = entrar(favoritas, "Favorita 1");
        assertEquals("Nova_" + primeira, sala.getIntent().getStringExtra("nome_sala"));
        // Entered from favourites, the room gets teste_nome "favorito" and offers removal from the
        // start.
        assertEquals("favorito", sala.getIntent().getStringExtra("teste_nome"));
        assertTrue(visivel(sala, R.id.remov_favorito));
        // The screen is torn down here so its instance no longer steers row clicks in later tests.
        tela.pause().stop().destroy();
    }

    @Test
    public void favouriteARoomFromInsideItThenRemoveIt() throws Exception {
        sala(conta("hele"), "Astronomia", "Estrelas");
        conta("igor");
        Chat_Activity sala = entrar(novasSalas("igor"), "Astronomia");
        // The room decides whether it is a favourite after it opens, so the add item is waited for
        // rather than read at once.
        assertTrue(Tela.esperar(() -> visivel(sala, R.id.favorito)));
        assertFalse(visivel(sala, R.id.remov_favorito));
        shadowOf(sala).clickMenuItem(R.id.favorito);
        assertTrue(Tela.esperar(() -> Tela.mostra(sala, sala.getString(R.string.sala_adicionada))));
        // After the add, the menu swaps to the remove item without reopening the room.
        assertFalse(visivel(sala, R.id.favorito));
        assertTrue(visivel(sala, R.id.remov_favorito));

        ActivityController<Salas_Favoritas_Activity> favoritas = favoritas("igor");
        // Astronomia is igor's only favourite, so it sits at index 0.
        assertEquals(0, posicao("Astronomia"));
        favoritas.pause().stop().destroy();

        // Entered again from the room list, the room knows it is a favourite (verificar_favoritos).
        Chat_Activity denovo = entrar(novasSalas("igor"), "Astronomia");
        assertTrue(Tela.esperar(() -> visivel(denovo, R.id.remov_favorito)));
        shadowOf(denovo).clickMenuItem(R.id.remov_favorito);
        assertTrue(Tela.esperar(() -> Tela.mostra(denovo, denovo.getString(R.string.sala_removida))));
        assertTrue(visivel(denovo, R.id.favorito));
        favoritas = favoritas("igor");
        // After the removal the favourites list no longer holds Astronomia.
        assertEquals(-1, posicao("Astronomia"));
        favoritas.pause().stop().destroy();
    }

    @Test
    public void reportTheRoomFromInsideItAndWithdrawTheReport() throws Exception {
        sala(conta("joao"), "Marcenaria", "Móveis");
        conta("kely");
        Chat_Activity sala = entrar(novasSalas("kely"), "Marcenaria");
        shadowOf(sala).clickMenuItem(R.id.informacoes);
        // Inside a room, a report starts from the information dialog's report button rather than
        // from a list row.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_denunciar).performClick();
        Dialog denuncia = Tela.dialogo(R.id.spnDenuncia);
        assertEquals(sala.getString(R.string.denunciar_sala), ((TextView) denuncia.findViewById(R.id.txtTitle)).getText().toString());
        ((Spinner) denuncia.findViewById(R.id.spnDenuncia)).setSelection(3);
        Tela.esperar(() -> true);
        denuncia.findViewById(R.id.btConfirmar).performClick();
        assertTrue(Tela.esperar(() -> Tela.mostra(sala, sala.getString(R.string.denuncia_inserida))));

        shadowOf(sala).clickMenuItem(R.id.informacoes);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_denunciar).performClick();
        Dialog minha = Tela.dialogo(R.id.btExcluir);
        // A second tap on the same button opens the withdrawal dialog, showing the label of
        // category 3 chosen above.
        assertEquals(sala.getResources().getStringArray(R.array.array_denuncias)[3], ((TextView) minha.findViewById(R.id.txtDenuncia)).getText().toString());
        minha.findViewById(R.id.btExcluir).performClick();
        assertTrue(Tela.esperar(() -> Tela.mostra(sala, sala.getString(R.string.denuncia_excluida))));
    }
}
