package br.beldabex;

import static org.junit.Assert.assertNotNull;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ServidorRule;

/**
 * The start command (README): the app in its host, Robolectric, with the stand-in back end
 * running. Not a test: run it with {@code mvn -B test -Dtest=IniciarApp}.
 *
 * <p>For now it brings up only the Application (CustomApplication): the launcher, loginActivity,
 * is not written yet and no screen compiles yet. Once they do, this opens loginActivity and saves
 * a picture of it under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    @Test
    public void iniciar() {
        CustomApplication app = CustomApplication.getInstance();
        assertNotNull(app);
        System.out.println("[iniciar] " + app.getClass().getName() + " is up; no screen to open yet");
    }
}
