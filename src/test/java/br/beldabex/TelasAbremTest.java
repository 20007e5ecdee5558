/*
 * Opens every activity the app's manifest declares, each once per intent mode that changes what it
 * opens, and shows every AlertaDialog dialog, noting failures in a list instead of stopping at the
 * first one. Each test signs up accounts on the class-wide server, logs in through Sessao.entrar,
 * then drives screens through abrir, which closes the screen opened before (fecharAnterior) so
 * only one activity is alive at a time. Every abrir records the class name in abertas, and the
 * first test ends by comparing that set with the installed package's activities. Messages are
 * built from the field modo, which abrir sets before anything can fail.
 */
package br.beldabex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import classes.diversas.adapter.CustomAdapter_Mensagens_RecicleView;
import classes.diversas.util.AlertaDialog;
import classes.diversas.util.Config;
import classes.diversas.util.PreferencesUtil;
import com.android.volley.RequestQueue;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity;

import stub.server.ServidorRule;

/**
 * Every activity the manifest declares opens, logged in, with the extras (and action) its starters
 * give: one intent per mode that changes what opens.
 */
@RunWith(RobolectricTestRunner.class)
public class TelasAbremTest {
    /**
     * One server serves the whole class, so both tests sign up different nicks and phone numbers.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    /**
     * Failures are collected so that one broken screen does not hide the rest; each test asserts
     * the list empty only at its end, joining all messages into one.
     */
    private final List<String> falhas = new ArrayList<>();
    /**
     * A name is added before its screen is built, so a screen that threw still counts as opened
     * here; its error is in falhas instead.
     */
    private final Set<String> abertas = new TreeSet<>();
    /**
     * Controller of the screen open now, or null; kept so the next abrir can drive it through
     * pause, stop and destroy.
     */
    private ActivityController<? extends Activity> anterior;
    /**
     * Label of the intent being opened (simple class name, extras bundle, action), kept as a field
     * so a failure while closing that screen later still names it.
     */
    private String modo;

    @Test
    public void everyDeclaredActivityOpensWithItsStartersExtras() throws Exception {
        // Both accounts must exist before logging in; bia is the other party in the calls, chats
        // and profiles opened below.
        Sessao.cadastrar("ana", "segredo", "+5511999990020", "2");
        Sessao.cadastrar("bia", "segredo", "+5511999990021", "2");
        // Home_Activity is only used as a Context here: for system services, preferences and
        // explicit intents.
        Home_Activity home = Sessao.entrar("ana", "segredo");
        // What a phone has and Robolectric lacks: the permissions granted, a last known position,
        // media that play
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_GERAL);
        // Screens that ask the location manager for the GPS provider's last position get this one
        // instead of null.
        Location aqui = new Location(LocationManager.GPS_PROVIDER);
        aqui.setLatitude(-23.55);
        aqui.setLongitude(-46.63);
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, aqui);
        // (an hour long: Robolectric's player spins once a looping sound, the ringtone, reaches its end)
        ShadowMediaPlayer.setMediaInfoProvider(fonte -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // Frames wait for the clock: the endless spinners (SpotsDialog) would keep idle() busy forever.
        ShadowChoreographer.setPaused(true);
        // Both URLs sit under the example host; the photo serves every profile, room icon and
        // post, the video every video screen.
        String foto = "http://app.example/app/imagens_perfil/perfil.jpg";
        String video = "http://app.example/app/videos/video.mp4";
        // bia, as the rows and cards that start these screens describe her
        String[] bia = {"nick", "bia", "link", foto, "id_destino", "2", "status", "Oi", "status_perfil", "on",
                "sexo", "2", "fcm", "fcm-bia", "reservado", "on"};

        // Logged in, the launcher goes straight on to Home_Activity and closes by design.
        abrir(new Intent(home, loginActivity.class), true);
        // A shared link as Play services hands it over (Robolectric has no Play services to ask)
        for (String arquivo : new String[]{foto, video}) {
            // The action, data URI and explicit component are all set, as a link opening
            // Launcher_Link would carry them.
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.example/l1"), home, Launcher_Link.class);
            // The serialized link data goes under the extra key the dynamic links library reads,
            // once pointing at the photo and once at the video.
            SafeParcelableSerializer.serializeToIntentExtra(new DynamicLinkData("https://link.example/l1", arquivo, 0, 0L,
                    new Bundle(), null), link, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA");
            abrir(link);
        }
        // The same room with teste "meus" and then "sala", the two modes its starters pass.
        abrir(tela(Bloqueados_Activity.class, "id_sala", "2", "teste", "meus"));
        abrir(tela(Bloqueados_Activity.class, "id_sala", "2", "teste", "sala"));
        for (String acao : new String[]{"chat", "voz", "video"})
            abrir(tela(Bloqueados_Reservados_Activity.class).setAction(acao));
        // Same phone number that Confirma_Phone_Activity gets in its sign-up mode below.
        abrir(tela(Cadastro_Phone_Activity.class, "phonenumber", "+5511999990029"));
        // Keys and values alternate, as tela expects; both outgoing call screens get the same
        // call.
        String[] chamada = {"CALL_ID", "chamada-1", "nick", "bia", "link", foto, "id_destino", "lig_2"};
        abrir(tela(CallScreenVideoActivity.class, chamada));
        abrir(tela(CallScreenVozActivity.class, chamada));
        String[] destino = {"foto", foto, "nick", "bia", "id", "2", "reservado", "on", "fcm_destino", "fcm-bia"};
        for (String modo : new String[]{"perfil", "sala", "postagem"})
            abrir(tela(Carrega_Imagens.class, "activity", modo));
        // Kept so the intent it queues for the image picker can be found below.
        Activity carrega = abrir(tela(Carrega_Imagens.class, "activity", "chat"));
        // Carrega_Imagens opens the image picker (the stand-in's ImagePickerActivity) by itself
        Tela.esperar(() -> seguinte(carrega, ImagePickerActivity.class) != null);
        // Opens the picker with the very intent Carrega_Imagens queued, so it gets that screen's
        // extras.
        abrir(seguinte(carrega, ImagePickerActivity.class));
        for (String modo : new String[]{"chat_reservado", "conversa_privada", "resposta_conversa_privada"})
            abrir(tela(Carrega_Imagens.class, destino).putExtra("activity", modo));
        // The plain chat mode needs no recipient; the three modes below address bia.
        abrir(tela(Carrega_Videos.class, "activity", "chat"));
        for (String modo : new String[]{"chat_reservado", "conversa_privada", "resposta_conversa_privada"})
            abrir(tela(Carrega_Videos.class, destino).putExtra("activity", modo));
        // Four room kinds: a numbered room, another number, a DDD room and a regional room, each
        // with the teste_nome its starter gives.
        abrir(tela(Chat_Activity.class, "nome_sala", "2", "teste_nome", "local", "titulo", ""));
        abrir(tela(Chat_Activity.class, "nome_sala", "10", "teste_nome", "local", "titulo", ""));
        abrir(tela(Chat_Activity.class, "nome_sala", "DDD11", "teste_nome", "ddd", "titulo", "DDD11"));
        abrir(tela(Chat_Activity.class, "nome_sala", "2SP", "teste_nome", "localidade", "titulo", "Geral - SP"));
        String[] sala = {"nome_sala", "7", "titulo", "Sala da ana", "imagem_sim", "nao", "id_criador", "1",
                "link_criador", foto, "nome_criador", "ana", "idade_criador", "30", "sexo_criador", "2",
                "interesse_criador", "2", "link_icone", foto, "descricao_sala", "Conversa"};
        // A room created by a user, opened first as new and then as a favourite with an image.
        abrir(tela(Chat_Activity.class, sala).putExtra("teste_nome", "nova"));
        abrir(tela(Chat_Activity.class, sala).putExtra("teste_nome", "favorito").putExtra("imagem_sim", "sim"));
        // bia's card extras plus the id extra this screen reads.
        abrir(tela(Chat_Reservado_Activity.class, bia).putExtra("id", "1"));
        String[] perfil = {"nick_destino", "bia", "link_destino", foto, "id_destino", "2"};
        // Opened from the likes list, then from the top list, which also passes the profile status
        // and FCM token.
        abrir(tela(Comentarios_Perfil_Activity.class, perfil).putExtra("origem", "likes"));
        abrir(tela(Comentarios_Perfil_Activity.class, perfil).putExtra("origem", "top")
                .putExtra("status_perfil", "on").putExtra("fcm_destino", "fcm-bia"));
        abrir(tela(Comentarios_Postagem_Activity.class, perfil).putExtra("origem", "top").putExtra("link_postagem", foto)
                .putExtra("id_postagem", "1").putExtra("fcm_destino", "fcm-bia"));
        abrir(tela(Configuracoes_Activity.class));
        // The two flows that confirm a phone: during sign-up and from home, each with its own
        // number.
        abrir(tela(Confirma_Phone_Activity.class, "phonenumber", "+5511999990029", "activity", "cadastro"));
        abrir(tela(Confirma_Phone_Activity.class, "phonenumber", "+5511999990028", "activity", "home"));
        abrir(tela(Contatos_Activity.class));
        abrir(tela(Conversas_Reservadas_Activity.class));
        abrir(tela(Criar_Salas_Activity.class));
        abrir(tela(Cutucadas_Activity.class));
        abrir(tela(Denuncias_Activity.class));
        abrir(tela(Denuncias_Na_Sala_Activity.class));
        // A partner app's card: name, description, package and panel image.
        abrir(tela(Descricao_Parceiros_Activity.class, "app", "Parceiro", "descricao", "Um app parceiro",
                "pacote", "br.parceiro", "link_painel", foto));
        abrir(tela(Dialog_Enviar_Mensagem.class, destino).putExtra("status_perfil", "on"));
        abrir(tela(Dialog_Responder_Mensagem.class, bia));
        // The same video, played as local and as web.
        abrir(tela(FullVideo.class, "link", video, "tipo", "local"));
        abrir(tela(FullVideo.class, "link", video, "tipo", "web"));
        abrir(tela(Home_Activity.class));
        abrir(tela(Imagem_Grande_Activity.class, "foto", foto));
        // Without teste, then with the two teste values its starters pass.
        abrir(tela(Imagem_Grande_Activity.class, "foto", foto, "teste", "men"));
        abrir(tela(Imagem_Grande_Activity.class, "foto", foto, "teste", "perfil"));
        String[] chegando = {"CALL_ID", "chamada-2", "nick", "bia", "link", foto};
        abrir(tela(IncomingCallScreenVideoActivity.class, chegando));
        abrir(tela(IncomingCallScreenVozActivity.class, chegando));
        abrir(tela(InicioActivity.class));
        abrir(tela(Likes_Activity.class));
        abrir(tela(Likes_Postagens_Activity.class));
        abrir(tela(Lista_Galeria_Imagens_Activity.class, "nome_sala", "2"));
        abrir(tela(Lista_Galeria_Videos_Activity.class, "nome_sala", "2"));
        abrir(tela(Lista_Imagens_Activity.class, destino));
        abrir(tela(Lista_Videos_Activity.class, destino));
        abrir(tela(Localidade_Activity.class));
        abrir(tela(MainActivity.class, "activity", "chat"));
        abrir(tela(Moderadores_Activity.class));
        abrir(tela(Novas_Salas_Activity.class));
        // Chat_Activity's menu counts the ad views before it opens the list of who is online
        PreferencesUtil.gravarPreference(home, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, "0");
        abrir(tela(Online_Activity.class, "id_sala", "2"));
        abrir(tela(Papel_Parede_Activity.class, "local", "Sala"));
        abrir(tela(Papel_Parede_Activity.class, "local", "Reservado"));
        abrir(tela(Parceiros_Activity.class));
        // The permission list is a String array, which tela cannot pass, so it is put on the
        // intent directly.
        abrir(tela(PermissionsActivity.class).putExtra("permissoes", new String[]{Manifest.permission.CAMERA}));
        abrir(tela(Perfil_Activity.class));
        String[] ligar = {"id_destino", "lig_2", "link", foto, "nick", "bia", "fcm", "fcm-bia"};
        abrir(tela(PlaceCallVideoActivity.class, ligar));
        abrir(tela(PlaceCallVozActivity.class, ligar));
        abrir(tela(Postagem_Activity.class));
        // Static fields, not extras, switch this screen to showing one post; they are set after
        // the first open so both modes run.
        Postagem_Activity.teste = "unica";
        Postagem_Activity.id_busca_postagem = "1";
        abrir(tela(Postagem_Activity.class));
        abrir(tela(Publicar_Activity.class));
        abrir(tela(Salas_Favoritas_Activity.class));
        abrir(tela(Top_Likes_Activity.class));
        abrir(tela(Verifica_Phone_Activity.class, "activity", "cadastro"));
        abrir(tela(Verifica_Phone_Activity.class, "activity", "home"));
        abrir(tela(WebView_Activity.class, "link", "https://link.example/pagina.html"));

        // Closes the last screen so a failure in its teardown is noted before the final check.
        fecharAnterior();
        // Activities are listed from the installed package, so every declared screen must have
        // been passed to abrir; Account Kit's screens are left out.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Account Kit's own screen needs Facebook's service, which is gone (AccountKitTest covers its results).
        for (ActivityInfo a : pm.getPackageInfo(home.getPackageName(), PackageManager.GET_ACTIVITIES).activities)
            if (!abertas.contains(a.name) && !a.name.startsWith("com.facebook.")) falha(a.name + ": not opened by this test");
        assertTrue(String.join("\n", falhas), falhas.isEmpty());
    }

    @Test
    public void theDialogsOfAlertaDialogOpen() throws Exception {
        // No-op callback for every dialog button; only the showing of each dialog is checked.
        Runnable nada = () -> { };
        // Logged out: the login screen's "forgot" link and the two recovery dialogs it leads to
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        // Logged out, the launcher stays on loginActivity, so its link can be clicked.
        mostra("DialogEsqueci", () -> login.findViewById(R.id.txtEsqueci).performClick());
        mostra("EsqueciNick", () -> new AlertaDialog().EsqueciNick(login, nada));
        mostra("EsqueciSenha", () -> new AlertaDialog().EsqueciSenha(login, nada));

        // caio signs up as a man, the sex passed as "1", unlike the two women of the first test.
        Sessao.cadastrar("caio", "segredo", "+5511999990030", "1");
        Home_Activity home = Sessao.entrar("caio", "segredo");
        // Paused only after login, as in the first test, so the spinners the dialogs show don't
        // keep the looper busy.
        ShadowChoreographer.setPaused(true);
        String foto = "http://app.example/app/imagens_perfil/perfil.jpg";
        // The logged-in user's id, passed as the room's creator and to the info dialogs, so caio
        // is seen as the room's owner.
        String id = PreferencesUtil.recuperarPreference(home, "id_cadastro");
        mostra("Alerta", () -> new AlertaDialog().Alerta(home, home.getString(R.string.sair_conta),
                home.getString(R.string.confirma_sair_conta), home.getString(R.string.nao), home.getString(R.string.sim), nada, nada));
        mostra("Alerta_Bloqueado", () -> new AlertaDialog().Alerta_Bloqueado(home, home.getString(R.string.bloqueado),
                home.getString(R.string.esta_bloqueado), nada));
        mostra("DialogAlerta", () -> new AlertaDialog().DialogAlerta(home, home.getString(R.string.erro),
                home.getString(R.string.erroConexao), home.getString(R.string.ok)));
        mostra("DialogAlerta250", () -> new AlertaDialog().DialogAlerta250(home, home.getString(R.string.reservado),
                home.getString(R.string.nao_pode_reservado) + " bia", home.getString(R.string.ok)));
        mostra("AlertaDesativar", () -> new AlertaDialog().AlertaDesativar(home, "Desativar", "Desativar a conta?",
                home.getString(R.string.nao), home.getString(R.string.sim), nada));
        mostra("AlertaEnviarNumero", () -> new AlertaDialog().AlertaEnviarNumero(home, "Número", "Informe o seu número"));

        // Built by its own controller, not by abrir, so it stays alive as the Context of both info
        // dialogs.
        Chat_Activity chat = Robolectric.buildActivity(Chat_Activity.class, tela(Chat_Activity.class, "nome_sala", "7",
                "teste_nome", "nova", "titulo", "Sala", "imagem_sim", "sim", "id_criador", id, "link_criador", foto,
                "nome_criador", "caio", "sexo_criador", "1", "interesse_criador", "2", "link_icone", foto,
                "descricao_sala", "Conversa")).setup().get();
        mostra("AlertaInfo", () -> new AlertaDialog().AlertaInfo(chat, foto, "bia", "30 anos", "2", "1", "2", "Oi", "on",
                "fcm-bia", nada, nada, nada, nada, nada, nada, nada, nada, id, "chat"));
        mostra("AlertaInfoSala", () -> new AlertaDialog().AlertaInfoSala(chat, id, foto, "caio", "30", "1", "2", foto,
                "Sala", "sim", "Conversa", nada, nada));
        // As before opening Online_Activity in the first test, the ad counter is reset first.
        PreferencesUtil.gravarPreference(home, CustomAdapter_Mensagens_RecicleView.cont_mostra_anuncio, "0");
        AppCompatActivity online = Robolectric.buildActivity(Online_Activity.class, tela(Online_Activity.class, "id_sala", "7")).setup().get();
        mostra("AlertaInfo_Reservado", () -> new AlertaDialog().AlertaInfo_Reservado(online, online, "2", foto, "bia",
                "30 anos", "2", "1", "Oi", "on", "on", "online", "fcm-bia"));
        AppCompatActivity salas = Robolectric.buildActivity(Novas_Salas_Activity.class).setup().get();
        mostra("dialogDenunciar", () -> new AlertaDialog().dialogDenunciar(salas, "2", salas.getString(R.string.denunciar_sala),
                "", foto, "Sala da bia", nada, nada));
        mostra("AlertaPesquisarTexto", () -> new AlertaDialog().AlertaPesquisarTexto(salas, nada));
        AppCompatActivity top = Robolectric.buildActivity(Top_Likes_Activity.class).setup().get();
        mostra("AlertaPesquisarPerfilTop", () -> new AlertaDialog().AlertaPesquisarPerfilTop(top, nada));
        AppCompatActivity postagens = Robolectric.buildActivity(Postagem_Activity.class).setup().get();
        mostra("AlertaPesquisarPostagens", () -> new AlertaDialog().AlertaPesquisarPostagens(postagens, nada));
        AppCompatActivity perfil = Robolectric.buildActivity(Perfil_Activity.class).setup().get();
        mostra("TrocarSenha", () -> new AlertaDialog().TrocarSenha(perfil, nada));
        assertTrue(String.join("\n", falhas), falhas.isEmpty());
    }

    /** Calls the dialog as its callers do and notes it unless a new dialog is showing. */
    private void mostra(String nome, Runnable chamada) {
        // Remembering the newest dialog lets a call that shows nothing be told apart from an older
        // dialog still showing.
        Dialog antes = ShadowDialog.getLatestDialog();
        try {
            chamada.run();
            // 20 ms of looper time lets a dialog posted to the main thread show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Dialog d = ShadowDialog.getLatestDialog();
            // Fails if no dialog ever showed, if the newest is still the old one, or if the new
            // one already closed.
            if (d == null || d == antes || !d.isShowing()) falha(nome + ": no dialog showing");
        } catch (Throwable t) {
            // Any Throwable, errors included, is noted so the remaining dialogs still run.
            falha(nome + ": " + motivo(t));
        }
    }

    /**
     * Extras come as key, value pairs: tela(X, "a", "1", "b", "2") puts a=1 and b=2; an odd count
     * throws at extras[k + 1].
     */
    private Intent tela(Class<? extends Activity> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return i;
    }

    /**
     * Walks the activity's queue of started intents, dropping each that doesn't match, and returns
     * the first matching one, which stays queued; null once the queue is empty.
     */
    private static Intent seguinte(Activity de, Class<?> cls) {
        for (Intent i = shadowOf(de).peekNextStartedActivity(); i != null; i = shadowOf(de).peekNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
            shadowOf(de).getNextStartedActivity();
        }
        return null;
    }

    private Activity abrir(Intent intent) {
        return abrir(intent, false);
    }

    /**
     * Closes the screen opened before (a phone leaves it: its timers and players stop), then opens
     * this one and notes why it did not open: it threw, or it closed itself while opening (the
     * back end's replies wait until it is open). A screen that closes on a reply is noted only.
     */
    private Activity abrir(Intent intent, boolean fechaSozinha) {
        fecharAnterior();
        // The intent must name its component explicitly; that class name is both the record in
        // abertas and what gets loaded.
        String nome = intent.getComponent().getClassName();
        abertas.add(nome);
        // For example "Chat_Activity Bundle[...] null" when no action was set.
        modo = nome.substring(nome.lastIndexOf('.') + 1) + " " + intent.getExtras() + " " + intent.getAction();
        // Volley is stopped so no back end reply is delivered while the screen is built; the check
        // below then sees only what its own setup did.
        RequestQueue volley = CustomApplication.getInstance().getRequestQueue();
        try {
            volley.stop();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(nome);
            // setup runs the screen through create, start, resume and becomes visible.
            anterior = Robolectric.buildActivity(cls, intent).setup();
            Activity a = anterior.get();
            // A screen expected to close itself (the logged-in launcher) fails if it stays open;
            // any other fails if it is already finishing.
            if (a.isFinishing() != fechaSozinha) falha(modo + (fechaSozinha ? ": stayed open" : ": closed itself while opening"));
            volley.start();
            // Thirty rounds of 20 ms looper time, 600 ms in all, with 10 ms real sleeps let
            // Volley's threads deliver replies to the screen.
            for (int k = 0; k < 30; k++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
            // Closing on a reply is printed, not counted as a failure.
            if (a.isFinishing() && !fechaSozinha) System.out.println("[fechou] " + modo + ": closed on the back end's reply");
            return a;
        } catch (Throwable t) {
            // Restarted here too, so the next screen's requests still go out.
            volley.start();
            falha(modo + ": " + motivo(t));
            return null;
        }
    }

    private void fecharAnterior() {
        try {
            // Errors while closing are noted under the closing screen's modo, and anterior is
            // cleared either way so it is never closed twice.
            if (anterior != null) anterior.pause().stop().destroy();
        } catch (Throwable t) {
            falha(modo + ": on closing: " + motivo(t));
        }
        anterior = null;
    }

    private void falha(String motivo) {
        // Printed as it happens so the log shows each failure beside that screen's own output.
        falhas.add(motivo);
        System.out.println("[falha] " + motivo);
    }

    /** The root cause and the first line of the app's own code it passed through. */
    private static String motivo(Throwable t) {
        while (t.getCause() != null) t = t.getCause();
        for (StackTraceElement e : t.getStackTrace())
            if (e.getClassName().startsWith("br.beldabex") || e.getClassName().startsWith("classes."))
                return t + " at " + e;
        return t.toString();
    }
}
