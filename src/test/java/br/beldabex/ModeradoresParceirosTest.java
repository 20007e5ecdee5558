/*
 * Robolectric tests that log a user in, open a screen from Home_Activity's menu, and check the
 * moderator list and the partner-app screens against what ServidorRule serves. The abrir helper
 * does the same steps for every test. It signs up two accounts once per class and writes the
 * logout preference so a new login can start. It then logs in, clicks the menu item, and builds
 * the activity from the Intent that was started. The tests read rows from the adapters' static
 * modelList after Tela.esperar polls until the expected count has loaded.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import classes.diversas.adapter.Adapter_Moderadores_RecicleView;
import classes.diversas.adapter.Adapter_Parceiros_RecicleView;
import classes.diversas.util.PreferencesUtil;
import stub.server.ServidorRule;

/** The moderators list and the partner apps, opened from Home's menu. */
@RunWith(RobolectricTestRunner.class)
public class ModeradoresParceirosTest {
    /**
     * A static class rule keeps one server for the whole class, so accounts signed up on the first
     * abrir call stay usable in every later test.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    /**
     * This is static because JUnit makes a new test instance per test method. It is set after the
     * first sign-up so the two accounts are never registered twice.
     */
    private static boolean contas;

    /** Logs nick in and opens the screen of Home's menu item. */
    private static <T extends Activity> T abrir(String nick, int item, Class<T> tela) throws Exception {
        if (!contas) {
            // User 1 is the moderator of server.properties.
            Sessao.cadastrar("mod", "segredo", "+5511900000001", "2");
            // This is the second sign-up, after the moderator. The order of these two calls fixes
            // which id each nick gets.
            Sessao.cadastrar("leo", "segredo", "+5511900000002", "1");
            contas = true;
        }
        // Writing "logout" under "teste" before each login lets Sessao.entrar start a fresh
        // session, so one class can switch nicks between tests.
        PreferencesUtil.gravarPreference(RuntimeEnvironment.getApplication(), "teste", "logout");
        Home_Activity home = Sessao.entrar(nick, "segredo");
        shadowOf(home).clickMenuItem(item);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // This fails with a class-name mismatch if the menu item started some other screen.
        assertEquals(tela.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    @Test
    public void listTheModeratorsAndWriteToOne() throws Exception {
        Moderadores_Activity tela = abrir("leo", R.id.home_moderadores, Moderadores_Activity.class);
        assertTrue(Tela.esperar(() -> Adapter_Moderadores_RecicleView.modelList.size() == 2));
        assertEquals("mod", ((TextView) Tela.linha(tela.findViewById(R.id.recycler_view_online), 0)
                .findViewById(R.id.txtNick)).getText().toString());
        Tela.linha(tela.findViewById(R.id.recycler_view_online), 0).findViewById(R.id.card_online).performClick();
        Intent conversa = shadowOf(tela).getNextStartedActivity();
        assertEquals(Dialog_Responder_Mensagem.class.getName(), conversa.getComponent().getClassName());
        assertEquals("1", conversa.getStringExtra("id_destino"));
        assertEquals("mod", conversa.getStringExtra("nick"));
    }

    @Test
    public void listThePartnerApps() throws Exception {
        Parceiros_Activity tela = abrir("leo", R.id.home_parceiros, Parceiros_Activity.class);
        assertTrue(Tela.esperar(() -> Adapter_Parceiros_RecicleView.modelList.size() == 2));
        View quiz = Tela.linha(tela.findViewById(R.id.recycler_view_online), 0);
        assertEquals("Quiz Brasil", ((TextView) quiz.findViewById(R.id.txtApp)).getText().toString());
        ImageView icone = quiz.findViewById(R.id.imgIcone);   // its icon loads in place of the layout's picture
        // getCreatedFromResId stays R.drawable.imagem until the loaded icon replaces the layout's
        // picture, so waiting for a different id proves the load finished.
        assertTrue(Tela.esperar(() -> shadowOf(icone.getDrawable()).getCreatedFromResId() != R.drawable.imagem));
        // The second row is read from the model, not the view, so it needs no layout.
        assertEquals("Receitas da Vó", Adapter_Parceiros_RecicleView.modelList.get(1).getApp());
    }

    @Test
    public void openAPartnerAppAndInstallIt() throws Exception {
        Parceiros_Activity tela = abrir("mod", R.id.home_parceiros, Parceiros_Activity.class);
        assertTrue(Tela.esperar(() -> Adapter_Parceiros_RecicleView.modelList.size() == 2));
        Tela.linha(tela.findViewById(R.id.recycler_view_online), 1).findViewById(R.id.card_parceiros).performClick();
        Descricao_Parceiros_Activity descricao = Robolectric.buildActivity(Descricao_Parceiros_Activity.class,
                shadowOf(tela).getNextStartedActivity()).setup().get();
        assertEquals("Receitas caseiras passo a passo, com lista de compras.",
                ((TextView) descricao.findViewById(R.id.txtDescricao)).getText().toString());
        descricao.findViewById(R.id.btInstalar).performClick();
        Intent loja = shadowOf(descricao).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        // The install button opens a VIEW Intent on the store page built from the app's package
        // name.
        assertEquals("https://play.google.com/store/apps/details?id=br.exemplo.receitas", loja.getData().toString());

        // Reopening the list reloads modelList from the server, so the second app's count of "1"
        // reflects the visit made above.
        abrir("mod", R.id.home_parceiros, Parceiros_Activity.class);
        assertTrue(Tela.esperar(() -> Adapter_Parceiros_RecicleView.modelList.size() == 2));
        assertEquals("1", Adapter_Parceiros_RecicleView.modelList.get(1).getCliques());
    }
}
