package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's PHP back end, which is not in the repository: HTTP on 127.0.0.1:80 and
 * HTTPS on 127.0.0.1:443 for every placeholder host the app names (the JVM that runs the app
 * resolves them to 127.0.0.1 through -Djdk.net.hosts.file and trusts the key of
 * target/stub/server.p12; both are written by build-tools/stub-prep.sh, see pom.xml).
 *
 * <p>It routes on the script's file name, the last path segment, and ignores the host and the path
 * before it. A file it stored (uploads, the default profile photo) is served under its name. A
 * name it does not know gets a 404 and a console line. Replies are computed from the state in
 * {@link Estado} and the request; every request is printed. The app sends its script requests
 * over https: a script reached over plain http is noted in {@link #semTls()}.
 */
public final class Servidor {

    /** One back-end script: the reply text for a request. */
    public interface Script {
        String responder(Requisicao req) throws Exception;
    }

    private final Estado estado;
    private final Map<String, Script> scripts = new HashMap<>();
    private final List<String> semTls = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;

    public Servidor(Estado estado) {
        this.estado = estado;
        new ScriptsConta(estado).registrar(scripts);
        new ScriptsChamadas(estado).registrar(scripts);
        new ScriptsSalas(estado).registrar(scripts);
        new ScriptsReservado(estado).registrar(scripts);
        new ScriptsContatos(estado).registrar(scripts);
        new ScriptsChat(estado).registrar(scripts);
        new ScriptsPerfil(estado).registrar(scripts);
        new ScriptsPostagens(estado).registrar(scripts);
    }

    public void iniciar() throws Exception {
        InetAddress local = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        pool = Executors.newCachedThreadPool();
        http = HttpServer.create(new InetSocketAddress(local, 80), 50);
        http.createContext("/", ex -> atender(ex, "http"));
        http.setExecutor(pool);
        https = HttpsServer.create(new InetSocketAddress(local, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", ex -> atender(ex, "https"));
        https.setExecutor(pool);
        http.start();
        https.start();
        System.out.println("[servidor] listening on http://127.0.0.1:80 and https://127.0.0.1:443");
    }

    /** The scripts reached over plain http, in order. */
    public List<String> semTls() {
        return semTls;
    }

    public void parar() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    /** The key made by stub-prep.sh, on the JDK's own TLS provider. */
    private static SSLContext tls() throws Exception {
        char[] senha = System.getProperty("stub.storepass", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub/server.p12"))) {
            ks.load(in, senha);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, senha);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void atender(HttpExchange ex, String esquema) {
        try {
            String caminho = ex.getRequestURI().getPath();
            String nome = caminho.substring(caminho.lastIndexOf('/') + 1);
            Requisicao req = Requisicao.ler(ex);
            Script script = scripts.get(nome);
            byte[] arquivo = script == null ? estado.arquivo(nome) : null;
            int codigo = 200;
            String tipo = "text/html; charset=UTF-8";
            byte[] corpo;
            String resumo;
            if (script != null) {
                if (esquema.equals("http")) semTls.add(nome);
                String resposta;
                synchronized (estado) {
                    resposta = script.responder(req);
                }
                corpo = resposta.getBytes(StandardCharsets.UTF_8);
                resumo = resposta;
            } else if (arquivo != null) {
                String guess = URLConnection.guessContentTypeFromName(nome);
                tipo = guess != null ? guess : "application/octet-stream";
                corpo = arquivo;
                resumo = tipo + ", " + arquivo.length + " bytes";
            } else {
                codigo = 404;
                corpo = new byte[0];
                resumo = "unknown script " + nome;
                System.out.println("[servidor] unknown script: " + nome);
            }
            System.out.println("[servidor] " + ex.getRequestMethod() + " " + esquema + "://"
                    + ex.getRequestHeaders().getFirst("Host") + caminho + " " + req + " -> " + codigo + " " + resumo);
            ex.getResponseHeaders().set("Content-Type", tipo);
            ex.sendResponseHeaders(codigo, corpo.length == 0 ? -1 : corpo.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(corpo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the reply had already started
            }
        } finally {
            ex.close();
        }
    }

    /** Runs the stand-in alone (README): until the process is stopped. */
    public static void main(String[] args) throws Exception {
        new Servidor(new Estado(Estado.carregarConfiguracao())).iniciar();
        Thread.currentThread().join();
    }
}
