package br.beldabex;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.server.ServidorRule;

/**
 * The start command (README): the app in its host, Robolectric, with the stand-in back end
 * running. Not a test: run it with {@code mvn -B test -Dtest=IniciarApp}. It opens the launcher,
 * loginActivity, and saves its picture as target/screenshots/loginActivity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IniciarApp {
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    @Test
    public void iniciar() throws Exception {
        loginActivity tela = Robolectric.buildActivity(loginActivity.class).setup().get();
        Tela.salvar(tela, "loginActivity.png");
    }
}
