package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import classes.diversas.adapter.Adapter_Reservadas_RecicleView2;
import classes.diversas.adapter.CustomAdapter_Chat_Reservado_RecicleView2;
import classes.diversas.util.ApiConfig;
import classes.diversas.util.AppConfig;
import classes.diversas.util.PreferencesUtil;

/**
 * Test helper for the private-chat, contact and poke tests: accounts on the stand-in, a session
 * as any of them from the launcher, the screens a screen starts, and what another user writes,
 * sent through the app's own Retrofit call.
 */
public final class Par {

    /** Volley requests queued and not yet answered. */
    private static final AtomicInteger PEDIDOS = new AtomicInteger();

    private Par() {
    }

    /** Creates the accounts and returns their ids; the session of the last one stays open. */
    public static String[] criar(String... nicks) throws Exception {
        PEDIDOS.set(0);
        CustomApplication.getInstance().getRequestQueue().addRequestEventListener((pedido, evento) -> {
            if (evento == RequestQueue.RequestEvent.REQUEST_QUEUED) PEDIDOS.incrementAndGet();
            if (evento == RequestQueue.RequestEvent.REQUEST_FINISHED) PEDIDOS.decrementAndGet();
        });
        String[] ids = new String[nicks.length];
        for (int i = 0; i < nicks.length; i++) {
            Sessao.cadastrar(nicks[i], "segredo", "+55119" + String.format("%08d", Math.abs(nicks[i].hashCode()) % 100000000), "2");
            ids[i] = PreferencesUtil.recuperarPreference(entrar(nicks[i]), "id_cadastro");
        }
        return ids;
    }

    /** Ends the session as the app's logout does, and logs in as nick from the launcher. */
    public static Home_Activity entrar(String nick) throws Exception {
        PreferencesUtil.gravarPreference(RuntimeEnvironment.getApplication(), "teste", "logout");
        return Sessao.entrar(nick, "segredo");
    }

    /** A private text from de to para, as Adapter_Enviar_Mensagens_Reservado sends it. */
    public static void escrever(String de, String para, String texto) throws Exception {
        String r = AppConfig.getRetrofit().create(ApiConfig.class).enviarReservado_Normal(de, texto, para, "", "", "2",
                "2", "", "01/02/1990", "", "normal", "0", "", "").execute().body();
        assertEquals('[', r.charAt(0));
    }

    /**
     * Runs the main looper, its clock moving a frame at a time as on a device (so lists lay out
     * the rows they were given), until the condition holds; 60 s at most.
     */
    public static boolean esperar(Callable<Boolean> condicao) throws Exception {
        long fim = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condicao.call()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    /** Runs the main looper until every Volley request the app queued has had its reply. */
    public static void rede() throws Exception {
        assertTrue(esperar(() -> PEDIDOS.get() == 0));
    }

    /** What another user's screen asks of the stand-in: a POST of the fields, as the app's Volley requests. */
    public static void pedir(String script, String... campos) throws Exception {
        CustomApplication.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST, "https://app.example/api/" + script,
                r -> assertTrue(r, r.contains("ok")), e -> fail(script)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> p = new Hashtable<>();
                for (int i = 0; i < campos.length; i += 2) p.put(campos[i], campos[i + 1]);
                return p;
            }
        }, "Par");
        rede();
    }

    /** The others' image and video, sent as Adapter_Enviar_Mensagens_Reservado uploads them. */
    public static void enviarImagem(String de, String para, File imagem) throws Exception {
        assertTrue(AppConfig.getRetrofit().create(ApiConfig.class).enviarReservado_Imagem(parte("file", imagem), texto(imagem.getName()),
                texto(de), texto(""), texto(para), texto(""), texto(""), texto("2"), texto("2"), texto(""), texto("01/02/1990"),
                texto("0"), texto(""), texto("")).execute().isSuccessful());
    }

    public static void enviarVideo(String de, String para, File video, File miniatura) throws Exception {
        String nome = (de + "_p_1x_" + video.getPath().replace("/", "1_z_0")).replace(" ", "0_w_1");
        assertTrue(AppConfig.getRetrofit().create(ApiConfig.class).enviarReservado_Video(parte("file", video), texto(video.getName()),
                parte("file_img", miniatura), texto(miniatura.getName()), texto(de), texto(""), texto(para), texto(nome), texto(""),
                texto(""), texto("2"), texto("2"), texto(""), texto("01/02/1990"), texto("0"), texto(""), texto("")).execute().isSuccessful());
    }

    private static RequestBody texto(String valor) {
        return RequestBody.create(MediaType.parse("text/plain"), valor);
    }

    private static MultipartBody.Part parte(String nome, File f) {
        return MultipartBody.Part.createFormData(nome, f.getName(), RequestBody.create(MediaType.parse("*/*"), f));
    }

    /** A file of the device: a small picture, or the bytes given. */
    public static File arquivo(File pasta, String nome, byte[] dados) throws Exception {
        pasta.mkdirs();
        File f = new File(pasta, nome);
        try (OutputStream out = new FileOutputStream(f)) {
            if (dados != null) {
                out.write(dados);
            } else {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return f;
    }

    /** From Home_Activity: my conversations, the first one opened, its messages loaded. */
    public static Chat_Reservado_Activity chat(int mensagens) throws Exception {
        Conversas_Reservadas_Activity lista = menu(Home_Activity.instance, R.id.home_conversas, Conversas_Reservadas_Activity.class);
        assertTrue(esperar(() -> Adapter_Reservadas_RecicleView2.modelList.size() > 1));
        linha(lista, R.id.recycler_view_conversas, 0).findViewById(R.id.relative_clic).performClick();
        Chat_Reservado_Activity chat = abrir(lista, Chat_Reservado_Activity.class);
        assertTrue(esperar(() -> CustomAdapter_Chat_Reservado_RecicleView2.modelList.size() == mensagens));
        rede();
        return chat;
    }

    /** Opens the screen the activity started last, as the system would. */
    public static <T extends Activity> T abrir(Activity de, Class<T> tela) {
        Intent i = shadowOf(de).getNextStartedActivity();
        assertEquals(tela.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(tela, i).setup().get();
    }

    /** Picks an options-menu item and opens the screen it starts. */
    public static <T extends Activity> T menu(Activity de, int item, Class<T> tela) {
        shadowOf(de).clickMenuItem(item);
        return abrir(de, tela);
    }

    /** The view of row pos, the list laid out in full. */
    public static View linha(Activity tela, int lista, int pos) {
        RecyclerView rv = tela.findViewById(lista);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 100000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Clicks the view and waits for the popup menu it opens (after the stand-in's reply, if any). */
    public static ListView popup(View botao) throws Exception {
        botao.performClick();
        assertTrue(esperar(() -> lista() != null));
        return lista();
    }

    /** The list of the popup menu on screen, or null. */
    private static ListView lista() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View raiz : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            View v = ultima(raiz, ListView.class);
            if (v != null && ((ListView) v).getAdapter().getItem(0) instanceof MenuItem) return (ListView) v;
        }
        return null;
    }

    /** The popup's item with that id, or null when it is hidden. */
    public static MenuItem item(ListView popup, int item) {
        for (int i = 0; i < popup.getAdapter().getCount(); i++) {
            if (((MenuItem) popup.getAdapter().getItem(i)).getItemId() == item) return (MenuItem) popup.getAdapter().getItem(i);
        }
        return null;
    }

    /** Taps the popup's item with that id (the popup closes). */
    public static void escolher(ListView popup, int item) throws Exception {
        for (int i = 0; i < popup.getAdapter().getCount(); i++) {
            if (((MenuItem) popup.getAdapter().getItem(i)).getItemId() == item) popup.performItemClick(null, i, 0);
        }
        assertTrue(esperar(() -> lista() == null));
    }

    /** The last view in the tree with that id, or of that class (a snackbar is added last). */
    public static View ultima(View raiz, Object id) {
        View achada = id.equals(raiz.getId()) || id instanceof Class && ((Class<?>) id).isInstance(raiz) ? raiz : null;
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                View v = ultima(((ViewGroup) raiz).getChildAt(i), id);
                if (v != null) achada = v;
            }
        }
        return achada;
    }

    /** Whether a notice (AlertaDialog) with that text is on screen. */
    public static boolean aviso(String texto) {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.txtInforme) != null
                && texto.equals(((TextView) d.findViewById(R.id.txtInforme)).getText().toString()));
    }

    /** Two users become contacts: one asks, the other accepts. */
    public static void contatos(String quemPede, String quemAceita) throws Exception {
        pedir("enviar_solicitacao_contato_111.php", "id_cadastro", quemPede, "id_destino", quemAceita);
        pedir("aceitar_contato_111.php", "id_cadastro", quemAceita, "id_destino", quemPede);
    }

    /** Confirms the snackbar shown on the screen (its action button). */
    public static void confirmar(Activity tela) throws Exception {
        assertTrue(esperar(() -> ultima(tela.getWindow().getDecorView(), R.id.snackbar_action) != null));
        ultima(tela.getWindow().getDecorView(), R.id.snackbar_action).performClick();
    }
}
