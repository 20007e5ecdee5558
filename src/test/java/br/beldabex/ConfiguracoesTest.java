/*
 * Robolectric tests of the settings screen and the wallpaper picker. Each test registers a fresh
 * account, logs in from the launcher and opens the settings from Home's menu. It then waits until
 * the first visit's call-allow reply is stored. A preference holds its own key while on and "off"
 * while off. alternar checks that pattern for switches the server must confirm, and
 * ConfiguracoesTest reads stored values back through PreferencesUtil.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import classes.diversas.util.PreferencesUtil;
import stub.server.ServidorRule;

/** The settings, opened from Home's menu, and the wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracoesTest {
    /**
     * One stub server for all tests in the class. Each test uses its own nick and phone, so
     * accounts never clash.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    @Test
    public void eachNotificationSwitchIsKept() throws Exception {
        Configuracoes_Activity tela = configuracoes("lara", "+5511999990031");
        // Pairs of switch view id and preference key. Each switch stores its key when on and "off"
        // when off.
        Object[][] chaves = {
                {R.id.not_reservado, Configuracoes_Activity.not_mensagem_reservado},
                {R.id.not_marcado, Configuracoes_Activity.not_mensagem_marcada},
                {R.id.not_minha, Configuracoes_Activity.not_minha_sala},
                {R.id.not_chat_reservado, Configuracoes_Activity.not_chat_reservado},
                {R.id.vibra_reservado, Configuracoes_Activity.vibrar_reservado},
                {R.id.not_cutucada, Configuracoes_Activity.not_cutucadas},
                {R.id.not_likes, Configuracoes_Activity.not_likes},
                {R.id.not_comentarios_perfil, Configuracoes_Activity.not_comentarios_perfil},
                {R.id.not_likes_postagem, Configuracoes_Activity.not_likes_postagem},
                {R.id.not_comentarios_postagem, Configuracoes_Activity.not_comentarios_postagem},
                {R.id.not_solicitacao_aceita, Configuracoes_Activity.not_solicitacao_aceita},
                {R.id.not_solicitacao_recebida, Configuracoes_Activity.not_solicitacao_recebida},
        };
        for (Object[] c : chaves) {
            SwitchCompat chave = tela.findViewById((int) c[0]);
            chave.performClick();
            // The key is also the failure message, so a broken pair names the preference that
            // failed.
            assertEquals(c[1] + "", "off", PreferencesUtil.recuperarPreference(tela, (String) c[1]));
            chave.performClick();
            assertEquals(c[1], PreferencesUtil.recuperarPreference(tela, (String) c[1]));
        }
    }

    @Test
    public void privateChatsAreTurnedOffAndOn() throws Exception {
        alternar(configuracoes("mara", "+5511999990032"), R.id.ativa_reservada, Configuracoes_Activity.ativa_reservado);
    }

    /** The first visit allows both kinds of call (ativa_chamadas), then voice is switched. */
    @Test
    public void voiceCallsAreAllowedFirstThenSwitched() throws Exception {
        Configuracoes_Activity tela = configuracoes("nina", "+5511999990033");
        // Right after the first visit, the voice-call preference already holds its on value.
        assertEquals(Configuracoes_Activity.ativa_chamada_voz, PreferencesUtil.recuperarPreference(tela, "ativa_chamada_voz"));
        alternar(tela, R.id.ativa_chamadas_voz, Configuracoes_Activity.ativa_chamada_voz);
    }

    @Test
    public void videoCallsAreSwitched() throws Exception {
        alternar(configuracoes("olga", "+5511999990034"), R.id.ativa_chamadas_video, Configuracoes_Activity.ativa_chamada_video);
    }

    /** A switch the server refuses goes back, and going back asks the server nothing more. */
    @Test
    public void aRefusedSwitchGoesBackOnce() throws Exception {
        Configuracoes_Activity tela = configuracoes("tina", "+5511999990040");
        // Replaces the stored account id with 999, which the server does not know, so it refuses
        // the change.
        PreferencesUtil.gravarPreference(tela, "id_cadastro", "999");   // an account the server does not know
        SwitchCompat s = tela.findViewById(R.id.ativa_chamadas_video);
        // Counts the dialogs shown so far, so that exactly one new dialog can be required.
        int dialogos = ShadowDialog.getShownDialogs().size();
        s.performClick();
        // One task at a time: were the refusal to ask again, idling would never end.
        for (long fim = System.currentTimeMillis() + 60_000; !s.isChecked() && System.currentTimeMillis() < fim; ) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(s.isChecked());
        // Exactly one dialog is shown for the refusal, so switching back did not ask the server a
        // second time.
        assertEquals(dialogos + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theChosenColourIsKeptAndApplied() throws Exception {
        Configuracoes_Activity tela = configuracoes("quel", "+5511999990036");
        tela.findViewById(R.id.radio_preto).performClick();
        // Idles the main looper so that the colour change is applied before the status bar is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(loginActivity.cor_preto, PreferencesUtil.recuperarPreference(tela, "verifica_cor"));
        assertEquals(Color.BLACK, tela.getWindow().getStatusBarColor());
    }

    @Test
    public void onlyTheChosenMediaLoads() throws Exception {
        Configuracoes_Activity tela = configuracoes("rosa", "+5511999990037");
        // The media choice made at login starts checked. Picking women stores that key and sets
        // the other three to "off".
        assertTrue(((RadioButton) tela.findViewById(R.id.menu_todas)).isChecked());   // the login's choice
        tela.findViewById(R.id.menu_mulher).performClick();
        assertEquals(Configuracoes_Activity.carrega_mulher, PreferencesUtil.recuperarPreference(tela, Configuracoes_Activity.carrega_mulher));
        assertEquals("off", PreferencesUtil.recuperarPreference(tela, Configuracoes_Activity.carrega_todas));
        assertEquals("off", PreferencesUtil.recuperarPreference(tela, Configuracoes_Activity.carrega_homens));
        assertEquals("off", PreferencesUtil.recuperarPreference(tela, Configuracoes_Activity.nao_carrega));
    }

    @Test
    public void eachWallpaperButtonOpensTheWallpapersForItsPlace() throws Exception {
        Configuracoes_Activity tela = configuracoes("sara", "+5511999990038");
        tela.findViewById(R.id.btSalas).performClick();
        // Each button starts the wallpaper screen with its place in the local extra: Sala for
        // rooms and Reservado for private chats.
        assertEquals("Sala", Conta.intent(tela, Papel_Parede_Activity.class).getStringExtra("local"));
        tela.findViewById(R.id.btReservado).performClick();
        assertEquals("Reservado", Conta.intent(tela, Papel_Parede_Activity.class).getStringExtra("local"));
    }

    @Test
    public void aPickedWallpaperIsKept() throws Exception {
        Configuracoes_Activity tela = configuracoes("tais", "+5511999990039");
        tela.findViewById(R.id.btReservado).performClick();
        Intent papeis = Conta.intent(tela, Papel_Parede_Activity.class);
        Papel_Parede_Activity papel = Robolectric.buildActivity(Papel_Parede_Activity.class, papeis).setup().get();
        RecyclerView lista = papel.findViewById(R.id.recycler_view_papel);
        // The picker lists 24 wallpapers. Position 2 stores the resource id of painel_chat2, as a
        // string, for private chats, shows a toast and closes.
        assertEquals(24, lista.getAdapter().getItemCount());
        lista.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgPapel).performClick();
        assertEquals(String.valueOf(R.drawable.painel_chat2), PreferencesUtil.recuperarPreference(papel, "papel_parede_reservado"));
        assertEquals(papel.getString(R.string.papel_de_parede_adicionado), ShadowToast.getTextOfLatestToast());
        assertTrue(papel.isFinishing());
    }

    /**
     * A new account, logged in from the launcher, the settings opened from Home's menu; the first
     * visit allows calls (Diversas.Ativa_Chamadas), whose reply is awaited.
     */
    private static Configuracoes_Activity configuracoes(String nick, String fone) throws Exception {
        Sessao.cadastrar(nick, "segredo", fone, "2");
        Home_Activity home = Sessao.entrar(nick, "segredo");
        shadowOf(home).clickMenuItem(R.id.home_configuracoes);
        Configuracoes_Activity tela = Conta.abrir(home, Configuracoes_Activity.class);
        // The first visit asks the server to allow calls. Waiting for the stored video value keeps
        // that reply from landing in the middle of a test.
        assertTrue(Tela.esperar(() -> Configuracoes_Activity.ativa_chamada_video.equals(PreferencesUtil.recuperarPreference(tela, "ativa_chamada_video"))));
        return tela;
    }

    /** A switch that tells the server: off, then on again, each kept once the server said "ok". */
    private static void alternar(Configuracoes_Activity tela, int id, String chave) throws Exception {
        SwitchCompat s = tela.findViewById(id);
        // Each switch handled here starts on. The two labels checked below are the same strings
        // whichever switch is toggled.
        assertTrue(s.isChecked());
        s.performClick();
        // The switch moves to off only after the server replies. The stored "off" then comes with
        // the ativa_reservado label, and the stored key with the desativa_reservado label.
        assertTrue(Tela.esperar(() -> "off".equals(PreferencesUtil.recuperarPreference(tela, chave))));
        assertEquals(tela.getString(R.string.ativa_reservado), s.getText().toString());
        assertFalse(s.isChecked());
        s.performClick();
        assertTrue(Tela.esperar(() -> chave.equals(PreferencesUtil.recuperarPreference(tela, chave))));
        assertEquals(tela.getString(R.string.desativa_reservado), s.getText().toString());
    }
}
