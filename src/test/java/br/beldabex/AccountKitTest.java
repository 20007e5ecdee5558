package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.CheckBox;

import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.internal.AccountKitInitProvider;
import com.facebook.accountkit.ui.AccountKitActivity;

import java.lang.reflect.Constructor;
import java.net.CookieHandler;

import org.junit.AfterClass;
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

import stub.server.ServidorRule;

/**
 * Facebook Account Kit, when the server's switch chooses it. Its service is gone, so the
 * test hands InicioActivity the results Account Kit's screen would deliver.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountKitTest {
    private static final String CONFIG = System.getProperty("stub.server.config");

    static {
        System.setProperty("stub.server.config", "src/test/resources/server-accountkit.properties");
    }

    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    @AfterClass
    public static void fim() {
        System.setProperty("stub.server.config", CONFIG);
        CookieHandler.setDefault(null);   // set by Account Kit for the whole JVM
    }

    @Test
    public void accountKitResultsComeBackToInicio() throws Exception {
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        login.findViewById(R.id.btCadastrar).performClick();
        InicioActivity inicio = Conta.abrir(login, InicioActivity.class);
        assertTrue(Tela.esperar(() -> !ShadowDialog.getLatestDialog().isShowing()));
        ((CheckBox) inicio.findViewById(R.id.checkBox)).setChecked(true);
        inicio.findViewById(R.id.bt_inicio).performClick();
        IntentForResult pedido = Conta.pedido(inicio, 101);
        assertEquals(AccountKitActivity.class.getName(), pedido.intent.getComponent().getClassName());

        shadowOf(inicio).receiveResult(pedido.intent, Activity.RESULT_OK, resultado(new AccountKitError(AccountKitError.Type.NETWORK_CONNECTION_ERROR), null));
        assertEquals(AccountKitError.Type.NETWORK_CONNECTION_ERROR.getMessage(), ShadowToast.getTextOfLatestToast());

        // Signed in, but the service that hands over the account (and its number) is gone: the screen
        // stays. Account Kit starts with the app through its provider, as the system creates it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);   // granted at install
        Robolectric.buildContentProvider(AccountKitInitProvider.class).create();
        shadowOf(inicio).receiveResult(pedido.intent, Activity.RESULT_OK, resultado(null, "codigo"));
        assertTrue(Tela.esperar(() -> ShadowLog.getLogsForTag("Log").stream().anyMatch(l -> l.msg.startsWith("onError"))));
        assertEquals(null, Conta.aberta(inicio, Cadastro_Phone_Activity.class));

        shadowOf(inicio).receiveResult(pedido.intent, Activity.RESULT_CANCELED, resultado(null, null));
        Conta.intent(inicio, loginActivity.class);
    }

    /** The result Intent AccountKitActivity finishes with: neither error nor code = cancelled. */
    private static Intent resultado(AccountKitError erro, String codigo) throws Exception {
        Constructor<?> c = Class.forName("com.facebook.accountkit.ui.AccountKitLoginResultImpl").getConstructors()[0];
        c.setAccessible(true);
        return new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, (Parcelable) c.newInstance(null, codigo, null, 0L, erro, false));
    }
}
