/*
 * Tests the screen of rooms for the user's state. Each test registers an account, sets a GPS
 * position, logs in with password "segredo" and opens Localidade_Activity from Home's menu. The
 * state found is read back from the "uf" and "estado" preferences and from the static room list of
 * CustomAdapter_Salas_Localidade_RecicleView, whose first room name ends in the state code. Other
 * tests cover the permission screen, a missing location, the rooms limited by sex, choosing the
 * state by hand and the help dialog. Each test uses its own nick and phone number, because one
 * server from ServidorRule serves the whole class.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import classes.diversas.adapter.CustomAdapter_Salas_Localidade_RecicleView;
import classes.diversas.util.PreferencesUtil;
import stub.server.ServidorRule;

/** The rooms of my state (UF): found from the location, chosen by hand, entered; the help. */
@RunWith(RobolectricTestRunner.class)
public class LocalidadeTest {
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    private static boolean moderador;

    /** The first account is user 1, the moderator of server.properties. */
    @Before
    public void criarModerador() throws Exception {
        if (!moderador) Sessao.cadastrar("mod", "segredo", "+5511900000001", "1");
        moderador = true;
    }

    /** The device is where the GPS says (latitude, longitude), with the location permission given. */
    private static void gps(double latitude, double longitude) {
        Context app = RuntimeEnvironment.getApplication();
        // gps() always grants the location permission, so a test that needs it denied must call
        // denyPermissions after gps().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gerente = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location local = new Location(LocationManager.GPS_PROVIDER);
        local.setLatitude(latitude);
        local.setLongitude(longitude);
        local.setTime(System.currentTimeMillis());
        shadowOf(gerente).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gerente).setLastKnownLocation(LocationManager.GPS_PROVIDER, local);
    }

    /** Logs nick in and opens "my state's rooms" from Home's menu. */
    private static Localidade_Activity localidade(String nick) throws Exception {
        // Every account in this class must be registered with "segredo", because this is the
        // password used to log in.
        Home_Activity home = Sessao.entrar(nick, "segredo");
        shadowOf(home).clickMenuItem(R.id.home_localidade);
        // The menu click only records the intent. The test checks that the intent targets
        // Localidade_Activity, then builds that activity from it.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Localidade_Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Localidade_Activity.class, intent).setup().get();
    }

    private static String subtitulo(Localidade_Activity tela) {
        // In these tests the subtitle ends with the full state name after a GPS lookup, and with
        // the two-letter code after a choice by hand.
        return ((Toolbar) tela.findViewById(R.id.toolbar)).getSubtitle().toString();
    }

    private static Intent entrarNaSala(Localidade_Activity tela, String sala) {
        int posicao = 0;
        while (!CustomAdapter_Salas_Localidade_RecicleView.modelList.get(posicao).getNome_sala().equals(sala)) posicao++;
        Tela.linha(tela.findViewById(R.id.recycler_view_salas_local), posicao).findViewById(R.id.card_fixa).performClick();
        // getNextStartedActivity returns null when the click started nothing, and that null is how
        // a refused room shows in the tests.
        return shadowOf(tela).getNextStartedActivity();
    }

    @Test
    public void findMyStateFromTheLocation() throws Exception {
        Sessao.cadastrar("edu", "segredo", "+5571988880001", "1");
        gps(-12.90, -38.40);
        Localidade_Activity tela = localidade("edu");
        assertTrue(Tela.esperar(() -> "BA".equals(PreferencesUtil.recuperarPreference(tela, "uf"))));
        assertEquals("Bahia", PreferencesUtil.recuperarPreference(tela, "estado"));
        assertEquals("Bate-papo Geral - BA", CustomAdapter_Salas_Localidade_RecicleView.modelList.get(0).getNome_sala());

        // A new position plus the atualizar item must repeat the lookup: uf moves from BA to RS,
        // and the subtitle then shows the full state name.
        gps(-29.70, -51.10);
        shadowOf(tela).clickMenuItem(R.id.atualizar);
        assertTrue(Tela.esperar(() -> "RS".equals(PreferencesUtil.recuperarPreference(tela, "uf"))));
        assertTrue(Tela.esperar(() -> subtitulo(tela).equals(tela.getString(R.string.salas_estado) + " Rio Grande do Sul")));
        assertEquals("Bate-papo Geral - RS", CustomAdapter_Salas_Localidade_RecicleView.modelList.get(0).getNome_sala());
    }

    // First run without the location permission: it is asked for before any lookup
    @Test
    public void thePermissionScreenOpensBeforeTheLookup() throws Exception {
        Sessao.cadastrar("jonas", "segredo", "+5571988880006", "1");
        gps(-12.90, -38.40);
        // This comes after gps(), which grants the permission, so the grant is withdrawn before
        // the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Localidade_Activity tela = localidade("jonas");
        assertEquals(PermissionsActivity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        assertFalse(tela.isFinishing());
    }

    @Test
    public void enterARoomOfMyState() throws Exception {
        Sessao.cadastrar("fabi", "segredo", "+5531988880002", "2");
        gps(-19.80, -44.00);
        Localidade_Activity tela = localidade("fabi");
        assertTrue(Tela.esperar(() -> "MG".equals(PreferencesUtil.recuperarPreference(tela, "uf"))));
        Intent chat = entrarNaSala(tela, "Amizade - MG");
        assertEquals(Chat_Activity.class.getName(), chat.getComponent().getClassName());
        // nome_sala carries the room key "1MG", which is not the display name passed in titulo.
        assertEquals("1MG", chat.getStringExtra("nome_sala"));
        assertEquals("localidade", chat.getStringExtra("teste_nome"));
        assertEquals("Amizade - MG", chat.getStringExtra("titulo"));
    }

    @Test
    public void theStateRoomsForWomenAndMenRefuseTheOtherSex() throws Exception {
        Sessao.cadastrar("gui", "segredo", "+5541988880003", "1");
        gps(-25.40, -49.30);
        Localidade_Activity tela = localidade("gui");
        assertTrue(Tela.esperar(() -> "PR".equals(PreferencesUtil.recuperarPreference(tela, "uf"))));
        // gui registered with "1". The women's room starts nothing and shows its description,
        // while the men's room opens with key "9PR".
        assertNull(entrarNaSala(tela, "Mulheres - PR"));
        assertTrue(Tela.mostra(tela, tela.getString(R.string.descricao_mulheres)));
        assertEquals("9PR", entrarNaSala(tela, "Homens - PR").getStringExtra("nome_sala"));
        // The state-choice item is hidden for gui, an ordinary account, but chooseMyStateByHand
        // finds it visible for mod.
        assertFalse(shadowOf(tela).getOptionsMenu().findItem(R.id.escolher_estado).isVisible());
    }

    @Test
    public void withoutAKnownLocationItSaysSoAndGoesBackHome() throws Exception {
        Sessao.cadastrar("iris", "segredo", "+5511988880005", "2");
        // Permission and provider are set as gps() sets them, but no last known location is given,
        // so the screen has no position to look up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Localidade_Activity tela = localidade("iris");
        assertEquals(tela.getString(R.string.local_nao_encontrado), ShadowToast.getTextOfLatestToast());
        assertEquals(Home_Activity.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        // uf stays unset, so a failed lookup saves no state.
        assertNull(PreferencesUtil.recuperarPreference(tela, "uf"));
    }

    @Test
    public void chooseMyStateByHand() throws Exception {
        gps(-23.55, -46.63);
        Localidade_Activity tela = localidade("mod");
        assertTrue(Tela.esperar(() -> "SP".equals(PreferencesUtil.recuperarPreference(tela, "uf"))));
        assertTrue(shadowOf(tela).getOptionsMenu().findItem(R.id.escolher_estado).isVisible());
        shadowOf(tela).clickMenuItem(R.id.escolher_estado);
        assertTrue(Tela.esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog estados = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks index 18 of the dialog's list; the asserts below require that entry to be RJ.
        estados.getListView().performItemClick(null, 18, 18);
        assertEquals("RJ", PreferencesUtil.recuperarPreference(tela, "uf"));
        // Chosen by hand, the subtitle ends in the code "RJ" and not in a full state name, unlike
        // after a GPS lookup.
        assertEquals(tela.getString(R.string.salas_estado) + " RJ", subtitulo(tela));
        assertEquals("Bate-papo Geral - RJ", CustomAdapter_Salas_Localidade_RecicleView.modelList.get(0).getNome_sala());
    }

    @Test
    public void help() throws Exception {
        Sessao.cadastrar("hugo", "segredo", "+5561988880004", "1");
        gps(-15.80, -47.90);
        Localidade_Activity tela = localidade("hugo");
        shadowOf(tela).clickMenuItem(R.id.action_ajuda);
        Dialog ajuda = ShadowDialog.getLatestDialog();
        // The help dialog on this screen shows the same string resource as Home's help,
        // ajuda_home.
        assertEquals(tela.getString(R.string.ajuda_home), ((TextView) ajuda.findViewById(R.id.txtInforme)).getText().toString());
    }
}
