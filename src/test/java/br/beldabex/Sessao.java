package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.Robolectric;

import classes.diversas.util.ApiConfig;
import classes.diversas.util.AppConfig;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Test helper: accounts on the stand-in back end and a session started from the launcher.
 * Needs the stand-in running (stub.server.ServidorRule as @ClassRule).
 */
public final class Sessao {

    private Sessao() {
    }

    /** Creates an account as Cadastro_Phone_Activity sends it (sexo "1" man, "2" woman), interested in women. */
    public static void cadastrar(String nick, String senha, String fone, String sexo) throws Exception {
        cadastrar(nick, senha, fone, sexo, "2");
    }

    public static void cadastrar(String nick, String senha, String fone, String sexo, String interesse) throws Exception {
        assertTrue("sign-up of " + nick, AppConfig.getRetrofit().create(ApiConfig.class).enviarCadastro(
                texto(" "), texto(nick), texto(senha), texto("01/02/1990"), texto(nick + "@example.com"),
                texto(sexo), texto(interesse), texto(""), texto(fone)).execute().body().getSuccess());
    }

    /**
     * Logs in from the launcher, typing nick and password into loginActivity, and opens the screen
     * it goes to (Home_Activity).
     */
    public static Home_Activity entrar(String nick, String senha) throws Exception {
        final loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtNick)).setText(nick);
        ((EditText) login.findViewById(R.id.edtSenha)).setText(senha);
        login.findViewById(R.id.btEntrar).performClick();
        assertTrue("login of " + nick, Tela.esperar(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(Home_Activity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(Home_Activity.class, home).setup().get();
    }

    private static RequestBody texto(String valor) {
        return RequestBody.create(MediaType.parse("text/plain"), valor);
    }
}
