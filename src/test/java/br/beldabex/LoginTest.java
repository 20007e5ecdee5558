/*
 * Tests login, the kept session and the recovery of a forgotten nick or password through
 * loginActivity, against the stub server from ServidorRule. Sessao registers accounts and logs
 * them in. Conta reads field errors, dialogs, snackbars and started activities. The session is
 * checked through the "teste" and "nick" preferences: "teste" reads "logado" after login and
 * "logout" after the sign-out from Home's menu.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import classes.diversas.util.PreferencesUtil;
import stub.server.ServidorRule;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    @Test
    public void loginFromTheLauncherOpensHome() throws Exception {
        // Each test registers its own nick and phone number, because all tests share one server.
        Sessao.cadastrar("duda", "segredo", "+5511999990010", "2");
        Home_Activity home = Sessao.entrar("duda", "segredo");
        assertEquals("logado", PreferencesUtil.recuperarPreference(home, "teste"));
        assertEquals("duda", PreferencesUtil.recuperarPreference(home, "nick"));
    }

    @Test
    public void aWrongNickOrPasswordSaysSo() throws Exception {
        Sessao.cadastrar("edu", "certa", "+5511999990011", "1");
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        // With both fields empty the click fails in the app itself, and the error is set on the
        // nick field.
        login.findViewById(R.id.btEntrar).performClick();
        assertEquals(login.getString(R.string.erroPreenchaCampo), String.valueOf(Conta.erro(login, R.id.edtNick)));

        // An unknown nick and a wrong password are reported on different fields: the first on the
        // nick field, the second on the password field.
        Conta.digitar(login, R.id.edtNick, "ninguem");
        Conta.digitar(login, R.id.edtSenha, "certa");
        login.findViewById(R.id.btEntrar).performClick();
        assertTrue(Tela.esperar(() -> login.getString(R.string.login_nick_inexistente).equals(String.valueOf(Conta.erro(login, R.id.edtNick)))));

        Conta.digitar(login, R.id.edtNick, "edu");
        Conta.digitar(login, R.id.edtSenha, "errada");
        login.findViewById(R.id.btEntrar).performClick();
        assertTrue(Tela.esperar(() -> login.getString(R.string.login_senha_incorreta).equals(String.valueOf(Conta.erro(login, R.id.edtSenha)))));
        // None of the three attempts started Home_Activity.
        assertNull(Conta.aberta(login, Home_Activity.class));
    }

    @Test
    public void theSessionStaysUntilLogOut() throws Exception {
        Sessao.cadastrar("fabi", "segredo", "+5511999990012", "2");
        Home_Activity home = Sessao.entrar("fabi", "segredo");
        // A new launcher opened while logged in goes straight on to Home_Activity.
        Conta.intent(Robolectric.buildActivity(loginActivity.class).setup().get(), Home_Activity.class);

        shadowOf(home).clickMenuItem(R.id.home_sair);
        // Sign-out needs the confirm button of its dialog, and only after that does "teste" change
        // to "logout".
        Conta.dialogo(R.id.btConfirmar).findViewById(R.id.btConfirmar).performClick();
        assertTrue(Tela.esperar(() -> "logout".equals(PreferencesUtil.recuperarPreference(home, "teste"))));
        loginActivity login = Conta.abrir(home, loginActivity.class);
        // After logout the login screen keeps the last nick filled in but does not go on to Home.
        assertEquals("fabi", Conta.texto(login, R.id.edtNick));
        assertNull(Conta.aberta(login, Home_Activity.class));
    }

    @Test
    public void aForgottenNickGoesToTheEmail() throws Exception {
        Sessao.cadastrar("gil", "segredo", "+5511999990013", "1");
        loginActivity login = esqueci(R.id.radioNick);
        Dialog email = Conta.dialogo(R.id.edtEmail);
        Conta.digitar(email, R.id.edtEmail, "gil@example.com");
        email.findViewById(R.id.btConfirmar).performClick();
        assertTrue(Conta.snack(login, R.string.login_email_enviado));
    }

    @Test
    public void aForgottenPasswordNeedsTheAccountsEmail() throws Exception {
        loginActivity login = esqueci(R.id.radioSenha);
        Dialog email = Conta.dialogo(R.id.edtEmail);
        // A malformed address is refused on the field with erroPreenchaCampo_corretamente. A
        // well-formed address that no account uses gets the login_email_inexistente snackbar.
        Conta.digitar(email, R.id.edtEmail, "ninguem@example");
        email.findViewById(R.id.btConfirmar).performClick();
        assertEquals(login.getString(R.string.erroPreenchaCampo_corretamente),
                String.valueOf(((TextView) email.findViewById(R.id.edtEmail)).getError()));
        Conta.digitar(email, R.id.edtEmail, "ninguem@example.com");
        email.findViewById(R.id.btConfirmar).performClick();
        assertTrue(Conta.snack(login, R.string.login_email_inexistente));
    }

    /** The launcher's "forgot" link, and the choice of what was forgotten. */
    private static loginActivity esqueci(int opcao) throws Exception {
        // Opens a new login screen, taps the forgot link, ticks the given radio option and
        // confirms. The next dialog is left for the caller.
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        login.findViewById(R.id.txtEsqueci).performClick();
        Dialog escolha = Conta.dialogo(R.id.myRadioGroup);
        ((RadioGroup) escolha.findViewById(R.id.myRadioGroup)).check(opcao);
        escolha.findViewById(R.id.bt).performClick();
        return login;
    }
}
