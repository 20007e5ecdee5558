package br.beldabex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ServidorRule;

/**
 * The start command (README): the app in its host, Robolectric, with the stand-in back end
 * running. Not a test: run it with {@code mvn -B test -Dtest=IniciarApp}. From the launcher,
 * loginActivity, it signs up a new user the way a person would (terms, permissions, phone number,
 * the server's confirmation code, the sign-up form), logs in and reaches Home_Activity, saving a
 * picture of each screen under target/screenshots (1-loginActivity.png ... 7-Home_Activity.png).
 * The phone check waits on the app's own timers: about a minute.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IniciarApp {
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    private int passo = 0;

    @Test
    public void iniciar() throws Exception {
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        foto(login);
        login.findViewById(R.id.btCadastrar).performClick();

        InicioActivity inicio = Conta.abrir(login, InicioActivity.class);
        assertTrue(Tela.esperar(() -> !ShadowDialog.getLatestDialog().isShowing()));
        PermissionsActivity permissoes = Conta.abrir(inicio, PermissionsActivity.class);
        String[] pedidas = shadowOf(permissoes).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(pedidas);
        permissoes.onRequestPermissionsResult(0, pedidas, new int[pedidas.length]);   // all granted
        ((CheckBox) inicio.findViewById(R.id.checkBox)).setChecked(true);
        foto(inicio);
        inicio.findViewById(R.id.bt_inicio).performClick();

        Verifica_Phone_Activity verifica = Conta.abrir(inicio, Verifica_Phone_Activity.class);
        Conta.digitar(verifica, R.id.edt_numero_fone, "11 98765-4321");
        foto(verifica);
        verifica.findViewById(R.id.bt_continuar_fone).performClick();

        Confirma_Phone_Activity confirma = Conta.abrir(verifica, Confirma_Phone_Activity.class);
        System.out.println("[IniciarApp] Firebase and Sinch cannot confirm the number; the server's code comes in about a minute");
        View reenviar = confirma.findViewById(R.id.btReenviar);
        assertTrue(Conta.esperar(75, () -> reenviar.getVisibility() == View.VISIBLE));
        foto(confirma);
        reenviar.performClick();

        Cadastro_Phone_Activity cadastro = Robolectric.buildActivity(Cadastro_Phone_Activity.class,
                Conta.intent(30, confirma, Cadastro_Phone_Activity.class)).setup().get();
        Conta.digitar(cadastro, R.id.edtNick, "visitante");
        Conta.digitar(cadastro, R.id.edtEmail, "visitante@example.com");
        Conta.digitar(cadastro, R.id.edtData, "15081995");
        Conta.digitar(cadastro, R.id.edtSenha, "segredo");
        Conta.digitar(cadastro, R.id.edtReSenha, "segredo");
        ((Spinner) cadastro.findViewById(R.id.spinnerSexo)).setSelection(2);
        ((Spinner) cadastro.findViewById(R.id.spinnerInteresse)).setSelection(3);
        Tela.esperar(() -> true);
        foto(cadastro);
        cadastro.findViewById(R.id.btOk).performClick();
        Conta.dialogo(R.id.btConfirmar).findViewById(R.id.btConfirmar).performClick();   // the e-mail is right

        loginActivity entrada = Conta.abrir(cadastro, loginActivity.class);   // logs the new account in
        foto(entrada);
        foto(Conta.abrir(entrada, Home_Activity.class));
    }

    private void foto(Activity tela) throws Exception {
        Tela.salvar(tela, ++passo + "-" + tela.getClass().getSimpleName() + ".png");
    }
}
