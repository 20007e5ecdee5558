package stub.server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.rules.ExternalResource;

/**
 * Runs the stand-in back end for one test class, as a JUnit {@code @ClassRule}, with empty state.
 * Robolectric loads each test class in its own class loader, so a static server would not be
 * shared between classes: the ports are bound and released per test class. The class fails when
 * a script was reached over plain http: the app's requests carry ids, tokens and passwords.
 */
public final class ServidorRule extends ExternalResource {

    private Servidor servidor;

    @Override
    protected void before() throws Exception {
        servidor = new Servidor(new Estado(Estado.carregarConfiguracao()));
        servidor.iniciar();
    }

    @Override
    protected void after() {
        servidor.parar();
        if (!servidor.semTls().isEmpty()) {
            throw new AssertionError("scripts reached over plain http: " + servidor.semTls());
        }
    }

    /**
     * Volley delivers on the main looper, which Robolectric keeps paused: runs it until the
     * listener has set the value (60 s at most). Never block the main thread on a RequestFuture.
     */
    public static <T> T aguardar(AtomicReference<T> valor) throws InterruptedException {
        long fim = System.currentTimeMillis() + 60_000;
        while (valor.get() == null && System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return valor.get();
    }
}
