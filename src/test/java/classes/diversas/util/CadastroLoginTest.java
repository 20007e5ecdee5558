/*
 * Exercises the server's sign-up, nick check, login and password scripts with the same request
 * paths the app uses: Retrofit for sign-up, the application's Volley queue for form posts and
 * CustomHttpClient for the password change. The class-wide server keeps accounts between tests, so
 * each test signs up a different nick and phone. Replies are JSON objects whose "resposta" field
 * gives the outcome.
 */
package classes.diversas.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.beldabex.CustomApplication;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.ServidorRule;

/**
 * The sign-up and login scripts of the stand-in back end, reached through the app's own request
 * code: Retrofit ApiConfig.enviarCadastro, the Volley queue of CustomApplication, and
 * CustomHttpClient with exactly the fields ServerWebEnviar.alterarSenha sends (ServerWebEnviar
 * itself needs R.style.Custom, not in res/ yet).
 */
@RunWith(RobolectricTestRunner.class)
public class CadastroLoginTest {
    /**
     * One server for all three tests; the different nicks and numbers keep them from colliding.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    @Test
    public void cadastroEntraETrocaASenha() throws Exception {
        // "0" while the number is unknown; after sign-up the same check returns the owner's nick.
        assertEquals("0", resposta(post("https://app.example/api/verifica_numero_111.php", "fone", "+5511999990001")));
        assertTrue(cadastrar("ana", "ana@example.com", "segredo", "+5511999990001").getSuccess());
        // The number written with spaces and a dash still matches, so the server compares digits
        // only.
        assertEquals("ana", resposta(post("https://app.example/api/verifica_numero_111.php", "fone", "+55 11 99999-0001")));

        JSONObject login = new JSONObject(post("https://app.example/app/logar_111.php", "nick", "ana", "senha", "segredo", "fcm", "token-ana"));
        assertEquals("ok", login.getString("resposta"));
        // A new account has no photo, so login returns the app's default photo link.
        assertEquals(Config.perfil_sem_foto, login.getString("link"));
        String id = login.getString("id_cadastro");

        // The raw body, trailing newline included: a wrong current password gives "senha" and
        // leaves the password unchanged.
        assertEquals("{\"resposta\":\"senha\"}\n", alterarSenha(id, "errada", "nova"));
        assertEquals("{\"resposta\":\"ok\"}\n", alterarSenha(id, "segredo", "nova"));
        // The new password logs in; an empty fcm token is accepted.
        assertEquals("ok", resposta(post("https://app.example/app/logar_111.php", "nick", "ana", "senha", "nova", "fcm", "")));
    }

    @Test
    public void nickJaUsadoERecusado() throws Exception {
        assertTrue(cadastrar("bia", "bia@example.com", "segredo", "+5511999990002").getSuccess());
        // The nick is checked first: a taken nick gives "nick" even with a free e-mail.
        assertEquals("nick", resposta(post("https://service.example/app/verificar_nick_111.php", "nick", "bia", "email", "outra@example.com")));
        // A free nick with an e-mail already in use gives "email".
        assertEquals("email", resposta(post("https://service.example/app/verificar_nick_111.php", "nick", "bia2", "email", "bia@example.com")));
        assertFalse(cadastrar("bia", "outra@example.com", "segredo", "+5511999990003").getSuccess());
    }

    @Test
    public void senhaErradaNaoEntra() throws Exception {
        assertTrue(cadastrar("caio", "caio@example.com", "certa", "+5511999990004").getSuccess());
        JSONObject login = new JSONObject(post("https://app.example/app/logar_111.php", "nick", "caio", "senha", "errada", "fcm", ""));
        assertEquals("senha", login.getString("resposta"));
        // A failed login returns no id_cadastro.
        assertFalse(login.has("id_cadastro"));
    }

    /** As Cadastro_Phone_Activity.Cadastrar_Servidor builds it. */
    private static ServerResponse cadastrar(String nick, String email, String senha, String fone) throws Exception {
        // Every field is a text/plain part, in the order enviarCadastro takes them; the first is a
        // single space. body() holds the parsed reply.
        return AppConfig.getRetrofit().create(ApiConfig.class).enviarCadastro(texto(" "), texto(nick), texto(senha),
                texto("01/02/1990"), texto(email), texto("1"), texto("2"), texto(""), texto(fone)).execute().body();
    }

    private static RequestBody texto(String valor) {
        return RequestBody.create(MediaType.parse("text/plain"), valor);
    }

    private static String alterarSenha(String id, String senha1, String senha2) throws Exception {
        ArrayList<NameValuePair> campos = new ArrayList<NameValuePair>();
        campos.add(new BasicNameValuePair("id_cadastro", id));
        campos.add(new BasicNameValuePair("senha1", senha1));
        campos.add(new BasicNameValuePair("senha2", senha2));
        // Sends the three fields as a form POST and returns the body as text.
        return CustomHttpClient.executeHttpPost("https://server.example/app/alterar_senha_111.php", campos);
    }

    /** A Volley form POST through the app's queue, as the screens send them. */
    private static String post(String url, final String... campos) throws Exception {
        // Filled by whichever listener Volley calls; an error becomes text starting "erro: ", so a
        // failure ends up as a JSON parse error instead of a missing reply.
        final AtomicReference<String> resposta = new AtomicReference<>();
        CustomApplication.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST, url,
                resposta::set, erro -> resposta.set("erro: " + erro)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                // Pairs the varargs as key, value, key, value. An odd count throws
                // ArrayIndexOutOfBoundsException, and a null value makes Hashtable throw
                // NullPointerException.
                for (int i = 0; i < campos.length; i += 2) params.put(campos[i], campos[i + 1]);
                return params;
            }
        }, "teste");
        // ServidorRule.aguardar gives back the text the listener stored.
        return ServidorRule.aguardar(resposta);
    }

    private static String resposta(String json) throws Exception {
        // Throws JSONException if the text is not JSON or has no "resposta", as with an "erro: "
        // reply.
        return new JSONObject(json).getString("resposta");
    }
}
