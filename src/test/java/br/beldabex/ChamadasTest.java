/*
 * Drives voice and video calls end to end on one emulated device. Sessao signs two accounts up and
 * logs them in, ligarServicoETelefone builds a real SinchService for the logged-in user and starts
 * a second Sinch client for the other user, and the place-call, call and incoming-call screens are
 * built from the intents the app starts, found through aberta. The other user's side is played
 * through the Call API (callUser, answer, hangup) on that second client. The fields home, meuId,
 * servico and outro are shared by the helpers; entrar must run before ligarServicoETelefone, and
 * desligar releases the service and client after each test.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.app.Notification;
import android.app.NotificationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.calling.CallState;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import classes.diversas.util.AlertaDialog;
import classes.diversas.util.PreferencesUtil;
import stub.server.ServidorRule;

@RunWith(RobolectricTestRunner.class)
public class ChamadasTest {
    /**
     * One server for the whole class, started before the first test and kept across all of them.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<SinchService> servico;
    private SinchClient outro;
    /**
     * Rewritten by every entrar(nick) call, so it holds the id of whoever logged in last; the
     * tests build the caller's Sinch id from it as "lig_" + meuId.
     */
    private String meuId;
    private Home_Activity home;

    @Before
    public void aparelho() {
        // Granted up front so the call screens can go straight to calling; recusas later revokes
        // RECORD_AUDIO to reach the permission request. The MediaInfo below gives the ringtone a
        // 1000 ms duration and no preparation delay.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The ringtone AudioPlayer plays, as the device's media player would find it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://br.beldabex/" + R.raw.ringtone)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void desligar() {
        // JUnit builds a new instance per test, so these stay null in tests that never called
        // ligarServicoETelefone; otherwise the other client is terminated so it does not stay
        // started into the next test.
        if (servico != null) servico.destroy();
        if (outro != null) outro.terminate();
    }

    /** Signs both up, logs the other in once for the id the app is given, logs out, logs me in: the other's id. */
    private String entrar(String eu, String nickOutro) throws Exception {
        Sessao.cadastrar(eu, "segredo", "+5511999990301", "2");
        Sessao.cadastrar(nickOutro, "segredo", "+5511999990302", "1");
        // The other user logs in first so meuId holds their id, which is saved before Sair and the
        // second login overwrite it: entrar("ana", "bia") returns bia's id and leaves meuId as
        // ana's.
        entrar(nickOutro);
        String id = meuId;
        Home_Activity.Sair();
        entrar(eu);
        return id;
    }

    /**
     * Signs both up; the other logs in (so is online; the login allows both kinds of call), may turn
     * voice calls off in the settings, and asks on my card to be contacts; I log in and accept on the
     * other's card, which stays open: the other's id.
     */
    private String contatos(String eu, String nickOutro, boolean semVoz) throws Exception {
        // The arguments are swapped, so the other user ends up logged in and idEu is my id, while
        // meuId now holds the other user's id.
        String idEu = entrar(nickOutro, eu), id = meuId;
        // Confirms the switch is stored as on before the tap, so the tap below turns it off rather
        // than on.
        vozNoAparelho("ativa_chamada_voz");
        if (semVoz) configuracoes().findViewById(R.id.ativa_chamadas_voz).performClick();
        vozNoAparelho(semVoz ? "off" : "ativa_chamada_voz");
        // Logged in as the other user, tapping the contact button on my card sends the request.
        tocarContato(cartao(idEu, eu));
        Home_Activity.Sair();
        entrar(eu);
        // One device for both: its switches are the other's, so I turn voice calls back on for me.
        if (semVoz) configuracoes().findViewById(R.id.ativa_chamadas_voz).performClick();
        vozNoAparelho("ativa_chamada_voz");
        // Accepts on the other user's card; this dialog stays the latest one, which
        // botoesDeChamadaDoCartao and semChamadasDeVoz read.
        tocarContato(cartao(id, nickOutro));
        return id;
    }

    /** Waits until the settings' voice switch has been saved on the device with that value. */
    private void vozNoAparelho(String valor) throws Exception {
        // valor is never null, so a preference not saved yet compares false and the wait goes on
        // instead of throwing.
        assertTrue(Tela.esperar(() -> valor.equals(PreferencesUtil.recuperarPreference(app, "ativa_chamada_voz"))));
    }

    /** Logs nick in and waits until Home has put them online (a card shows call buttons only to online users). */
    private void entrar(String nick) throws Exception {
        home = Sessao.entrar(nick, "segredo");
        // The logged-in user's id, read from the preference the login stores it under.
        meuId = PreferencesUtil.recuperarPreference(home, "id_cadastro");
        assertTrue(Tela.esperar(() -> "on".equals(PreferencesUtil.recuperarPreference(home, "teste_online"))));
    }

    /** The settings screen, from Home's menu. */
    private Configuracoes_Activity configuracoes() throws Exception {
        // clickMenuItem only records the started intent; the screen is then built from that intent
        // and run through setup.
        shadowOf(home).clickMenuItem(R.id.home_configuracoes);
        return Robolectric.buildActivity(Configuracoes_Activity.class, aberta(Configuracoes_Activity.class)).setup().get();
    }

    /** A user's card, as the lists open it (the contact list's adapter here), once its state has arrived. */
    private Dialog cartao(String id, String nick) throws Exception {
        // Calls the same dialog method the lists use, with home as both contexts and fixed profile
        // values; only the id, the nick and the token derived from the nick vary per call.
        new AlertaDialog().AlertaInfo_Reservado(home, home, id, "http://app.example/app/imagens_perfil/perfil.jpg", nick,
                "35", "1", "2", "", "on", "on", "online", "token_" + nick);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(Tela.esperar(() -> d.findViewById(R.id.btContato).getVisibility() == View.VISIBLE));
        return d;
    }

    /** Taps the card's contact button (ask, or accept) and waits for the reply. */
    private void tocarContato(Dialog cartao) throws Exception {
        View b = cartao.findViewById(R.id.btContato);
        b.performClick();
        assertTrue(Tela.esperar(() -> b.getVisibility() == View.VISIBLE && !b.isEnabled()));
    }

    /**
     * The host's part: Robolectric binds no service by itself, so BaseActivity's bindService gets a
     * real SinchService (started for the logged-in user); and the other user's phone is a started
     * client of the Sinch stand-in, named as SinchService names it.
     */
    private SinchClient ligarServicoETelefone(String idOutro) {
        // Only create() runs, so the service is not started with a command; screens reach it
        // through the binder registered on the next line.
        servico = Robolectric.buildService(SinchService.class).create();
        // Every later bindService for SinchService receives this binder, so each screen works with
        // this one service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SinchService.class), servico.get().onBind(null));
        // The "lig_" prefix matches the id_destino that abrirLigar builds and the callee ids the
        // tests pass to callUser.
        outro = Sinch.getSinchClientBuilder().context(app).userId("lig_" + idOutro).build();
        outro.start();
        return outro;
    }

    /** The next screen the app opened of this class, once it has (earlier ones are passed over). */
    private Intent aberta(Class<? extends Activity> tela) throws Exception {
        // A one-element array, since the lambda cannot assign a local variable.
        Intent[] achada = new Intent[1];
        // The screen's simple name is the failure message if the wait gives up.
        assertTrue(tela.getSimpleName(), Tela.esperar(() -> {
            // Each poll drains every started intent: non-matching ones are dropped for good, and
            // when several match, the last one wins.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(tela.getName())) achada[0] = i;
            }
            return achada[0] != null;
        }));
        return achada[0];
    }

    /** The place-call screen as the user's card opens it, once the call gate has answered. */
    private <T extends Activity> T abrirLigar(Class<T> tela, String id, String nick) throws Exception {
        // Built as the card builds it: the callee id with the "lig_" prefix, the nick, a picture
        // address and a token derived from the nick.
        Intent i = new Intent(app, tela).putExtra("id_destino", "lig_" + id).putExtra("nick", nick)
                .putExtra("link", "http://app.example/app/imagens_perfil/perfil.jpg").putExtra("fcm", "token_" + nick);
        T a = Robolectric.buildActivity(tela, i).setup().get();
        // The progress indicator hides once the gate has replied, whether it allowed the call or
        // not (see recusas and semChamadasDeVoz).
        assertTrue(Tela.esperar(() -> a.findViewById(R.id.progressIndicator).getVisibility() != View.VISIBLE));
        return a;
    }

    /** Taps the call button of the place-call screen: the call screen it opens. */
    private Intent ligar(Class<? extends Activity> tela, String id, String nick, Class<? extends Activity> chamada) throws Exception {
        Activity ligar = abrirLigar(tela, id, nick);
        // A visible call button means the gate allowed the call; only then is it tapped.
        assertEquals(View.VISIBLE, ligar.findViewById(R.id.callButton).getVisibility());
        ligar.findViewById(R.id.callButton).performClick();
        return aberta(chamada);
    }

    @Test
    public void ligacaoDeVozPeloCartao() throws Exception {
        String id = entrar("ana", "bia");
        SinchClient bia = ligarServicoETelefone(id);
        // The returned intent is the call screen the place-call screen started; its CALL_ID lets
        // bia's client look up the same call.
        Intent tela = ligar(PlaceCallVozActivity.class, id, "bia", CallScreenVozActivity.class);
        assertEquals("bia", tela.getStringExtra("nick"));
        Call recebida = bia.getCallClient().getCall(tela.getStringExtra("CALL_ID"));
        // On bia's side the caller is ana's Sinch id.
        assertEquals("lig_" + meuId, recebida.getRemoteUserId());
        assertFalse(recebida.getDetails().isVideoOffered());
    }

    @Test
    public void ligacaoDeVideoPeloCartao() throws Exception {
        String id = entrar("caio", "duda");
        SinchClient duda = ligarServicoETelefone(id);
        Intent tela = ligar(PlaceCallVideoActivity.class, id, "duda", CallScreenVideoActivity.class);
        assertTrue(duda.getCallClient().getCall(tela.getStringExtra("CALL_ID")).getDetails().isVideoOffered());
    }

    @Test
    public void emChamadaDeVoz() throws Exception {
        String id = entrar("edu", "fabi");
        SinchClient fabi = ligarServicoETelefone(id);
        Intent i = ligar(PlaceCallVozActivity.class, id, "fabi", CallScreenVozActivity.class);
        // Collects every buffer written to an AudioTrack while the call rings; exactly one write
        // is expected in that second.
        List<byte[]> tons = new ArrayList<>();
        ShadowAudioTrack.OnAudioDataWrittenListener tom = (faixa, dados, formato) -> tons.add(dados);
        ShadowAudioTrack.addAudioDataListener(tom);
        CallScreenVozActivity tela = Robolectric.buildActivity(CallScreenVozActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // it rings at fabi's
        // Removed right after the ringing second, so audio written later does not reach tons.
        ShadowAudioTrack.removeAudioDataListener(tom);
        assertEquals("the progress tone plays while it rings", 1, tons.size());
        TextView estado = tela.findViewById(R.id.callState), duracao = tela.findViewById(R.id.callDuration);
        Call recebida = fabi.getCallClient().getCall(i.getStringExtra("CALL_ID"));
        // fabi answers from her client, after which the screen's state text becomes "Conectado".
        recebida.answer();
        assertTrue(Tela.esperar(() -> "Conectado".equals(estado.getText().toString())));
        // Advancing the clock by 65 seconds gives 1 minute 5 seconds, shown as "01:05"
        // (minutes:seconds).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(65));
        assertTrue(Tela.esperar(() -> "01:05".equals(duracao.getText().toString())));
        // Tapping the rel view hides the button row.
        tela.findViewById(R.id.rel).performClick();
        assertEquals(View.GONE, tela.findViewById(R.id.linerBotoes).getVisibility());
        FloatingActionButton mute = tela.findViewById(R.id.mute_action_fab);
        mute.performClick();
        // Muting swaps the button's icon to the mic-off drawable, checked by the resource it was
        // created from.
        assertEquals(R.drawable.ic_mic_off_black_24dp, shadowOf(mute.getDrawable()).getCreatedFromResId());
        tela.findViewById(R.id.hangupButton).performClick();
        // Hanging up finishes the screen at once, while the other side's call ends asynchronously,
        // with HUNG_UP.
        assertTrue(tela.isFinishing());
        assertTrue(Tela.esperar(() -> recebida.getState() == CallState.ENDED));
        assertEquals(CallEndCause.HUNG_UP, recebida.getDetails().getEndCause());
    }

    @Test
    public void emChamadaDeVideo() throws Exception {
        String id = entrar("gil", "hugo");
        SinchClient hugo = ligarServicoETelefone(id);
        Intent i = ligar(PlaceCallVideoActivity.class, id, "hugo", CallScreenVideoActivity.class);
        CallScreenVideoActivity tela = Robolectric.buildActivity(CallScreenVideoActivity.class, i).setup().get();
        Call recebida = hugo.getCallClient().getCall(i.getStringExtra("CALL_ID"));
        recebida.answer();
        ViewGroup remoto = tela.findViewById(R.id.remoteVideo), local = tela.findViewById(R.id.localVideo);
        // Each video container holds exactly one child view once the call is answered and the
        // views are attached.
        assertTrue(Tela.esperar(() -> remoto.getChildCount() == 1 && local.getChildCount() == 1));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) local.getLayoutParams();
        int x = lp.leftMargin, y = lp.topMargin;
        // Drags the local preview: down at (100,100), move to (160,140), a shift of 60 across and
        // 40 down, so each margin grows by that amount.
        local.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        local.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 160, 140, 0));
        assertEquals(x + 60, ((RelativeLayout.LayoutParams) local.getLayoutParams()).leftMargin);
        assertEquals(y + 40, ((RelativeLayout.LayoutParams) local.getLayoutParams()).topMargin);
        FloatingActionButton trocar = tela.findViewById(R.id.switch_camera_action_fab);
        FloatingActionButton camera = tela.findViewById(R.id.local_video_action_fab);
        FloatingActionButton mute = tela.findViewById(R.id.mute_action_fab);
        // Switch camera, local video off and mute are tapped in this order; the switch button's
        // hiding is waited for rather than checked at once.
        trocar.performClick();
        camera.performClick();
        mute.performClick();
        assertEquals(R.drawable.ic_videocam_off_black_24dp, shadowOf(camera.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_mic_off_black_24dp, shadowOf(mute.getDrawable()).getCreatedFromResId());
        assertTrue(Tela.esperar(() -> trocar.getVisibility() != View.VISIBLE));
        tela.findViewById(R.id.hangupButton).performClick();
        assertTrue(tela.isFinishing());
        assertTrue(Tela.esperar(() -> recebida.getState() == CallState.ENDED));
        // Ending the call empties the remote video container.
        assertEquals(0, remoto.getChildCount());
    }

    @Test
    public void atenderOuRecusar() throws Exception {
        List<ShadowMediaPlayer> toques = new ArrayList<>();
        // Records every MediaPlayer the app creates; the first one is the ringtone of the incoming
        // call.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> toques.add(shadow));
        String id = entrar("ivo", "jade");
        SinchClient jade = ligarServicoETelefone(id);
        // jade calls me; the app starts the incoming-call screen on its own, and the test builds
        // it from that intent.
        Call voz = jade.getCallClient().callUser("lig_" + meuId);
        IncomingCallScreenVozActivity tela = Robolectric.buildActivity(IncomingCallScreenVozActivity.class,
                aberta(IncomingCallScreenVozActivity.class)).setup().get();
        assertEquals("jade", ((TextView) tela.findViewById(R.id.txtNick_Destino)).getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, toques.get(0).getState());
        // The incoming call also vibrates for 250 ms.
        assertEquals(250, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        tela.findViewById(R.id.answerButton).performClick();
        // Answering releases the ringtone player (END state) and starts the call screen for the
        // same call id.
        assertEquals(ShadowMediaPlayer.State.END, toques.get(0).getState());
        assertEquals(voz.getCallId(), aberta(CallScreenVozActivity.class).getStringExtra("CALL_ID"));
        assertTrue(Tela.esperar(() -> voz.getState() == CallState.ESTABLISHED));

        Call video = jade.getCallClient().callUserVideo("lig_" + meuId);
        IncomingCallScreenVideoActivity tela2 = Robolectric.buildActivity(IncomingCallScreenVideoActivity.class,
                aberta(IncomingCallScreenVideoActivity.class)).setup().get();
        // Declining the video call finishes the screen and ends jade's call with DENIED.
        tela2.findViewById(R.id.declineButton).performClick();
        assertTrue(tela2.isFinishing());
        assertTrue(Tela.esperar(() -> video.getState() == CallState.ENDED));
        assertEquals(CallEndCause.DENIED, video.getDetails().getEndCause());
    }

    @Test
    public void chamadaPerdida() throws Exception {
        String id = entrar("kaue", "lara");
        SinchClient lara = ligarServicoETelefone(id);
        Call voz = lara.getCallClient().callUser("lig_" + meuId);
        ActivityController<IncomingCallScreenVozActivity> tela = Robolectric.buildActivity(IncomingCallScreenVozActivity.class, aberta(IncomingCallScreenVozActivity.class)).setup();
        // The caller hangs up before any answer, which closes the incoming screen.
        voz.hangup();
        assertTrue(Tela.esperar(() -> tela.get().isFinishing()));
        tela.destroy();   // as the system does once the screen has finished
        ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
        // Exactly one notification is awaited: its title is the caller's nick, its text names a
        // missed voice call, and tapping it opens the contacts screen.
        assertTrue(Tela.esperar(() -> nm.size() == 1));
        Notification n = nm.getAllNotifications().get(0);
        assertEquals("lara", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Chamada de voz perdida", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Contatos_Activity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        Call video = lara.getCallClient().callUserVideo("lig_" + meuId);
        ActivityController<IncomingCallScreenVideoActivity> tela2 = Robolectric.buildActivity(IncomingCallScreenVideoActivity.class, aberta(IncomingCallScreenVideoActivity.class)).setup();
        video.hangup();
        assertTrue(Tela.esperar(() -> tela2.get().isFinishing()));
        tela2.destroy();
        // Only the first notification's text is checked, so after the second hangup it must read
        // as a missed video call.
        assertTrue(Tela.esperar(() -> "Chamada de vídeo perdida".equals(nm.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT))));
    }

    @Test
    public void recusas() throws Exception {   // the call gate's error, and no microphone permission
        String id = entrar("mara", "nina");
        ligarServicoETelefone(id);
        // The id "999" with the nick "ninguem" makes the gate answer with the server-error toast.
        abrirLigar(PlaceCallVozActivity.class, "999", "ninguem");
        assertEquals("Erro no servidor. Tente novamente.", ShadowToast.getTextOfLatestToast());
        // With the microphone denied, tapping call leads to a request for RECORD_AUDIO.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        PlaceCallVozActivity ligar = abrirLigar(PlaceCallVozActivity.class, id, "nina");
        ligar.findViewById(R.id.callButton).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(ligar).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void fimDaChamada() throws Exception {   // the callee is offline (TIMEOUT), or declines (DENIED)
        String id = entrar("olga", "paulo");
        SinchClient paulo = ligarServicoETelefone(id);
        // paulo's client is terminated before the call, so after 3 seconds of clock time the call
        // screen finishes with the offline toast.
        paulo.terminate();
        CallScreenVozActivity tela = Robolectric.buildActivity(CallScreenVozActivity.class,
                ligar(PlaceCallVozActivity.class, id, "paulo", CallScreenVozActivity.class)).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        assertTrue(Tela.esperar(tela::isFinishing));
        assertEquals("Usuário offline", ShadowToast.getTextOfLatestToast());
        // Restarted, paulo receives the second call and hangs it up, which ends it with the
        // call-ended toast.
        paulo.start();
        Intent i = ligar(PlaceCallVozActivity.class, id, "paulo", CallScreenVozActivity.class);
        CallScreenVozActivity tela2 = Robolectric.buildActivity(CallScreenVozActivity.class, i).setup().get();
        paulo.getCallClient().getCall(i.getStringExtra("CALL_ID")).hangup();
        assertTrue(Tela.esperar(tela2::isFinishing));
        assertEquals("Chamada encerrada", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void botoesDeChamadaDoCartao() throws Exception {
        String id = contatos("rui", "sara", false);
        // The latest dialog is sara's card, left open by contatos after rui accepted.
        Dialog cartao = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, cartao.findViewById(R.id.card_video).getVisibility());
        assertEquals(View.VISIBLE, cartao.findViewById(R.id.card_voz).getVisibility());
        // The voice button starts the place-call screen with sara's prefixed id and her nick.
        cartao.findViewById(R.id.bt_chamada_Voz).performClick();
        Intent ligar = aberta(PlaceCallVozActivity.class);
        assertEquals("lig_" + id, ligar.getStringExtra("id_destino"));
        assertEquals("sara", ligar.getStringExtra("nick"));
    }

    @Test
    public void semChamadasDeVoz() throws Exception {   // the callee turned voice calls off: no button, and the gate refuses
        String id = contatos("tati", "uiara", true);
        Dialog cartao = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, cartao.findViewById(R.id.card_video).getVisibility());
        // With voice calls off for uiara, only the video card shows, and the gate shows the
        // blocked text and hides the call button.
        assertEquals(View.GONE, cartao.findViewById(R.id.card_voz).getVisibility());
        PlaceCallVozActivity ligar = abrirLigar(PlaceCallVozActivity.class, id, "uiara");
        assertEquals(View.VISIBLE, ligar.findViewById(R.id.textBloqueado).getVisibility());
        assertEquals(View.GONE, ligar.findViewById(R.id.callButton).getVisibility());
    }
}
