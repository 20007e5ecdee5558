/*
 * Walks the sign-up flow through real activities against the stub server of ServidorRule. The
 * helpers build on each other: inicio() opens the first screen, telefone() accepts the terms from
 * there, and confirma() submits a number from that. cadastro() instead opens the form directly
 * with a phone extra. preencher() fills every form field with valid values, so a test can then
 * break exactly one field. Conta and Tela wait for screens, dialogs, snackbars and toasts.
 */
package br.beldabex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import classes.diversas.bancos.DBAdapter;
import classes.diversas.util.Config;
import classes.diversas.util.PreferencesUtil;
import stub.server.ServidorRule;

/** Sign-up from the launcher: terms, permissions, the phone check and the sign-up form. */
@RunWith(RobolectricTestRunner.class)
public class CadastroTest {
    /**
     * One stub server serves every test in the class.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    @Test
    public void theTermsComeFirstThenThePhoneNumber() throws Exception {
        InicioActivity inicio = inicio();
        inicio.findViewById(R.id.bt_inicio).performClick();
        // Without the terms box checked, the button only shows a snackbar.
        assertTrue(Conta.snack(inicio, R.string.aceitar_termos));

        ((CheckBox) inicio.findViewById(R.id.checkBox)).setChecked(true);
        inicio.findViewById(R.id.bt_inicio).performClick();
        // The phone screen is told, through its "activity" extra, that it is running for a
        // sign-up.
        assertEquals("cadastro", Conta.intent(inicio, Verifica_Phone_Activity.class).getStringExtra("activity"));
    }

    @Test
    public void theFirstScreenAsksForThePermissions() throws Exception {
        // Request code 0 is the first screen's request to PermissionsActivity.
        IntentForResult pedido = Conta.pedido(inicio(), 0);
        PermissionsActivity tela = Robolectric.buildActivity(PermissionsActivity.class, pedido.intent).setup().get();
        assertArrayEquals(Config.PERMISSIONS_GERAL, shadowOf(tela).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_GERAL);
        // Five results, all 0 (PERMISSION_GRANTED), let the screen finish with RESULT_OK.
        tela.onRequestPermissionsResult(0, Config.PERMISSIONS_GERAL, new int[] {0, 0, 0, 0, 0});
        assertEquals(Activity.RESULT_OK, shadowOf(tela).getResultCode());
        assertTrue(tela.isFinishing());
        // Granted once: the first screen no longer asks.
        assertNull(Conta.aberta(inicio(), PermissionsActivity.class));

        PermissionsActivity recusa = Robolectric.buildActivity(PermissionsActivity.class, pedido.intent).setup().get();
        // A single denied entry is enough for RESULT_CANCELED.
        recusa.onRequestPermissionsResult(0, Config.PERMISSIONS_GERAL, new int[] {0, PackageManager.PERMISSION_DENIED, 0, 0, 0});
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recusa).getResultCode());
    }

    @Test
    public void verificaPhoneRefusesAMissingOrShortNumber() throws Exception {
        Verifica_Phone_Activity tela = telefone();
        // Checks in turn an empty number, a number too short ("1198765", seven digits) and an
        // empty country code. Each one sets an error on its own field.
        Conta.digitar(tela, R.id.edt_numero_fone, "");
        tela.findViewById(R.id.bt_continuar_fone).performClick();
        assertEquals(tela.getString(R.string.erroPreenchaCampo), String.valueOf(Conta.erro(tela, R.id.edt_numero_fone)));
        Conta.digitar(tela, R.id.edt_numero_fone, "1198765");
        tela.findViewById(R.id.bt_continuar_fone).performClick();
        assertEquals(tela.getString(R.string.erroPreenchaCampo_corretamente), String.valueOf(Conta.erro(tela, R.id.edt_numero_fone)));
        Conta.digitar(tela, R.id.edt_codigo_pais, "");
        tela.findViewById(R.id.bt_continuar_fone).performClick();
        assertEquals(tela.getString(R.string.erroPreenchaCampo), String.valueOf(Conta.erro(tela, R.id.edt_codigo_pais)));
        // None of the three invalid inputs opened the confirmation screen.
        assertNull(Conta.aberta(tela, Confirma_Phone_Activity.class));
    }

    @Test
    public void aNumberAlreadyRegisteredLeadsToItsLogin() throws Exception {
        Sessao.cadastrar("gabi", "segredo", "+5511977770004", "2");
        // The number is typed with spaces and a dash, yet it still matches the stored
        // "+5511977770004".
        Confirma_Phone_Activity confirma = confirma("11 97777-0004");
        // The notice dialog is titled with the nick of the account that owns the number, and its
        // button leads to that account's login.
        Dialog aviso = Conta.dialogo(R.id.bt);
        assertEquals("gabi", Conta.texto(aviso, R.id.txtTitle));
        aviso.findViewById(R.id.bt).performClick();
        loginActivity login = Conta.abrir(confirma, loginActivity.class);
        assertEquals("gabi", Conta.texto(login, R.id.edtNick));
    }

    /**
     * Firebase sends no SMS and Sinch places no call (their stand-ins), so after
     * 30 + 20 s the resend button offers the server's code, which fills itself in 10 s later.
     */
    @Test
    public void theServerCodeConfirmsTheNumber() throws Exception {
        // Granted up front so the confirmation screen goes straight to verifying.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        Confirma_Phone_Activity confirma = confirma("(11) 98765-4321");
        View reenviar = confirma.findViewById(R.id.btReenviar);
        // Waits long enough to cover both the 30 s and the 20 s delays before the resend button
        // shows.
        assertTrue(Conta.esperar(75, () -> reenviar.getVisibility() == View.VISIBLE));
        // The call verification's failure is logged under the tag "CALL".
        assertTrue(Tela.esperar(() -> ShadowLog.getLogsForTag("CALL").stream().anyMatch(l -> l.msg.startsWith("Verification failed"))));

        reenviar.performClick();
        // The longer wait covers the 10 s before the code fills itself in and the form opens.
        Intent cadastro = Conta.intent(30, confirma, Cadastro_Phone_Activity.class);
        assertEquals("8427", Conta.texto(confirma, R.id.editTextCode));
        assertEquals("Número Confirmado", ShadowToast.getTextOfLatestToast());
        // The typed "(11) 98765-4321" reaches the form as plain digits with "+55" in front.
        assertEquals("+5511987654321", cadastro.getStringExtra("phonenumber"));
    }

    @Test
    public void signingUpCreatesTheAccountAndLogsIn() throws Exception {
        Cadastro_Phone_Activity tela = cadastro("+5511900000008");
        preencher(tela, "joana", "joana@example.com");
        tela.findViewById(R.id.btOk).performClick();
        // Submitting first shows an e-mail confirmation dialog; the account is created only after
        // confirming it.
        Conta.dialogo(R.id.btConfirmar).findViewById(R.id.btConfirmar).performClick();   // the e-mail is right
        Intent entrada = Conta.intent(tela, loginActivity.class);
        // "teste" reads "cadastro" right after sign-up and becomes "logado" once Home opens.
        assertEquals("cadastro", PreferencesUtil.recuperarPreference(tela, "teste"));
        loginActivity login = Robolectric.buildActivity(loginActivity.class, entrada).setup().get();
        Home_Activity home = Conta.abrir(login, Home_Activity.class);
        assertEquals("logado", PreferencesUtil.recuperarPreference(home, "teste"));
        DBAdapter banco = new DBAdapter(home);
        banco.open();
        // The local database's first cadastro row holds the phone, and Home takes the DDD "11"
        // from it.
        assertEquals("+5511900000008", banco.getCadastro(1).getFone());
        assertEquals("11", Home_Activity.ddd);
        banco.close();
        // Marks the session as logged out before signing in again as joana.
        PreferencesUtil.gravarPreference(home, "teste", "logout");
        Sessao.entrar("joana", "Segredo");   // the password as typed at sign-up, capital and all
    }

    @Test
    public void cadastrarChecksEachFieldBeforeSending() throws Exception {
        Cadastro_Phone_Activity tela = cadastro("+5511900000018");
        // Each row gives a field, a value for it and the error expected on that field. For
        // example, "ana" (3 letters) is too short, and the 21-letter nick is too long.
        Object[][] casos = {
                {R.id.edtNick, "", R.string.erroPreenchaCampo},
                {R.id.edtNick, "abcdefghijklmnopqrstu", R.string.limite_nick},
                {R.id.edtNick, "ana", R.string.limite_minimo_nick},
                {R.id.edtNick, "ana12345", R.string.limite_numeros_nick},
                {R.id.edtNick, "a.n.a", R.string.limite_pontos_nick},
                {R.id.edtNick, "a-n-a", R.string.limite_traco_nick},
                {R.id.edtNick, "a_n_a", R.string.limite_underline_nick},
                {R.id.edtNick, "1ana", R.string.erro_primeira_letra_nick},
                {R.id.edtEmail, "", R.string.erroPreenchaCampo},
                {R.id.edtEmail, "ana@mail", R.string.erroPreenchaCampo_corretamente},
                {R.id.edtData, "00011990", R.string.erroPreenchaCampo_corretamente},
                {R.id.edtSenha, "", R.string.erroPreenchaCampo},
                {R.id.edtReSenha, "", R.string.erroPreenchaCampo},
                {R.id.edtReSenha, "outra", R.string.senha_nao_confere},
        };
        for (Object[] c : casos) {
            // Refilling every field with valid values before each case leaves only the case's
            // field wrong.
            preencher(tela, "anabela", "anabela@example.com");
            Conta.digitar(tela, (int) c[0], (String) c[1]);
            tela.findViewById(R.id.btOk).performClick();
            // The typed value is the assertion message, so a failure shows which case broke.
            assertEquals(c[1].toString(), tela.getString((int) c[2]), String.valueOf(Conta.erro(tela, (int) c[0])));
        }
        // These three cases report through a snackbar instead of an error on the field.
        Object[][] avisos = {
                {R.id.edtData, "01012015", R.string.erro_idade},
                {R.id.spinnerSexo, 0, R.string.erroPreenchaCampoSexo},
                {R.id.spinnerInteresse, 0, R.string.erroPreenchaCampoInteresse},
        };
        for (Object[] c : avisos) {
            preencher(tela, "anabela", "anabela@example.com");
            if (c[1] instanceof String) Conta.digitar(tela, (int) c[0], (String) c[1]);
            else escolher(tela, (int) c[0], 0);
            tela.findViewById(R.id.btOk).performClick();
            assertTrue(Conta.snack(tela, (int) c[2]));
        }
        assertNull(ShadowDialog.getLatestDialog());   // nothing reached the e-mail confirmation
    }

    @Test
    public void signingUpRefusesATakenNickOrEmail() throws Exception {
        // rita already exists, so the form is refused after the e-mail dialog with a nick error
        // and a hint on the nick field.
        Sessao.cadastrar("rita", "segredo", "+5511900000028", "2");
        Cadastro_Phone_Activity tela = cadastro("+5511900000038");
        preencher(tela, "rita", "outra@example.com");
        tela.findViewById(R.id.btOk).performClick();
        Conta.dialogo(R.id.btConfirmar).findViewById(R.id.btConfirmar).performClick();
        assertTrue(Conta.snack(tela, R.string.erroCadastroNick));
        assertEquals(tela.getString(R.string.escolha_nick), String.valueOf(Conta.erro(tela, R.id.edtNick)));

        // With a fresh nick, the e-mail check is reached next and also refuses.
        preencher(tela, "ritinha", "rita@example.com");
        tela.findViewById(R.id.btOk).performClick();
        Conta.dialogo(R.id.btConfirmar).findViewById(R.id.btConfirmar).performClick();
        assertTrue(Conta.snack(tela, R.string.erroCadastroEmail));
        assertNull(Conta.aberta(tela, loginActivity.class));
    }

    @Test
    public void theEmailComesFromTheDeviceAccount() throws Exception {
        // A Google account on the device pre-fills the e-mail field.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("lia@example.com", "com.google"));
        assertEquals("lia@example.com", Conta.texto(cadastro("+5511900000048"), R.id.edtEmail));
    }

    @Test
    public void theMenuShowsHowToReachUs() throws Exception {
        Cadastro_Phone_Activity tela = cadastro("+5511900000058");
        shadowOf(tela).clickMenuItem(R.id.action_contato);
        assertEquals(tela.getString(R.string.entreEmContato), Conta.texto(Conta.dialogo(R.id.txtInforme), R.id.txtInforme));
    }

    /** From the launcher: "sign up", the first screen, once the server said which route it takes. */
    private static InicioActivity inicio() throws Exception {
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        login.findViewById(R.id.btCadastrar).performClick();
        InicioActivity inicio = Conta.abrir(login, InicioActivity.class);
        // The first screen shows a dialog while it asks the server; the flow is usable only once
        // that dialog has closed.
        assertTrue(Tela.esperar(() -> !ShadowDialog.getLatestDialog().isShowing()));
        return inicio;
    }

    /** The terms accepted: the phone-number screen. */
    private static Verifica_Phone_Activity telefone() throws Exception {
        InicioActivity inicio = inicio();
        ((CheckBox) inicio.findViewById(R.id.checkBox)).setChecked(true);
        inicio.findViewById(R.id.bt_inicio).performClick();
        return Conta.abrir(inicio, Verifica_Phone_Activity.class);
    }

    private static Confirma_Phone_Activity confirma(String numero) throws Exception {
        Verifica_Phone_Activity tela = telefone();
        Conta.digitar(tela, R.id.edt_numero_fone, numero);
        tela.findViewById(R.id.bt_continuar_fone).performClick();
        return Conta.abrir(tela, Confirma_Phone_Activity.class);
    }

    /** The sign-up form as Confirma_Phone_Activity opens it once the number is confirmed. */
    private static Cadastro_Phone_Activity cadastro(String fone) throws Exception {
        // Opens the form directly with the phone extra, skipping the phone checks.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Cadastro_Phone_Activity.class).putExtra("phonenumber", fone);
        return Robolectric.buildActivity(Cadastro_Phone_Activity.class, i).setup().get();
    }

    private static void preencher(Cadastro_Phone_Activity tela, String nick, String email) {
        Conta.digitar(tela, R.id.edtNick, nick);
        Conta.digitar(tela, R.id.edtEmail, email);
        // A valid birth date, old enough unlike the "01012015" case.
        Conta.digitar(tela, R.id.edtData, "01021990");
        Conta.digitar(tela, R.id.edtSenha, "Segredo");
        Conta.digitar(tela, R.id.edtReSenha, "Segredo");
        // Non-zero positions, so both spinners count as chosen.
        escolher(tela, R.id.spinnerSexo, 2);
        escolher(tela, R.id.spinnerInteresse, 1);
    }

    private static void escolher(Activity tela, int id, int posicao) {
        ((Spinner) tela.findViewById(id)).setSelection(posicao);
        // Idling lets the spinner's selection callback run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
