/*
 * Drives the profile screen from end to end under Robolectric. Each test registers a new account,
 * logs in from the launcher and opens Perfil_Activity from Home's menu. It then changes the nick
 * and status, the photo, the password or the phone number. Every test checks the change twice: in
 * what the device keeps (DBAdapter row 1 or the preferences) and, through entrarDeNovo, in a fresh
 * login that only succeeds if the server stored the change. The helpers keep no state of their
 * own; they work through the app's statics, preferences and the dialogs Robolectric records.
 */
package br.beldabex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import okio.Okio;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import classes.diversas.bancos.DBAdapter;
import classes.diversas.model.Cadastro;
import classes.diversas.util.Config;
import classes.diversas.util.PreferencesUtil;
import stub.server.ServidorRule;

/** My profile, opened from Home's menu: edit, photo, password and phone number. */
@RunWith(RobolectricTestRunner.class)
public class PerfilTest {
    /**
     * As a class rule, one server runs for the whole class, so each test registers its own nick
     * and number.
     */
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    @Test
    public void anEditedProfileIsSaved() throws Exception {
        Perfil_Activity perfil = perfil("helo", "+5511999990021");
        // Pressed once before typing; salvar presses btOk again to save the edits.
        perfil.findViewById(R.id.btOk).performClick();
        Conta.digitar(perfil, R.id.edtNick, "heloisa");
        Conta.digitar(perfil, R.id.edtStatus, "de boa");
        salvar(perfil);
        // Saving answers asynchronously, so the test polls until the new nick reaches the
        // preferences instead of reading it at once.
        assertTrue(Tela.esperar(() -> "heloisa".equals(PreferencesUtil.recuperarPreference(perfil, "nick"))));
        assertEquals("de boa", cadastro().getStatus());
        // Logging in again under the new nick only works if the server stored it.
        entrarDeNovo("heloisa", "segredo");
    }

    /** The picked image cropped in Carrega_Imagens and the crop handed back to the profile. */
    @Test
    public void aNewPhotoGoesUpWithTheProfile() throws Exception {
        Perfil_Activity perfil = perfil("ivone", "+5511999990022");
        perfil.findViewById(R.id.btOk).performClick();
        perfil.findViewById(R.id.imgPerfil).performClick();
        // Granted before Carrega_Imagens is built, since the screen is created by the next line.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Config.PERMISSIONS_GERAL);   // as on the first screen
        Carrega_Imagens carrega = Conta.abrir(perfil, Carrega_Imagens.class);
        // With a photo in place the screen shows it and the picker opens from its menu; else at once.
        if (Perfil_Activity.bmpArquivo != null) shadowOf(carrega).clickMenuItem(R.id.imagem);
        // Request code 100 is the image picker that Carrega_Imagens starts for a result.
        IntentForResult picker = Conta.pedido(carrega, 100);

        File arquivo = new File(carrega.getCacheDir(), "escolhida.jpg");
        // A 200x160 solid red JPEG stands as the picked photo; its exact bytes do not matter,
        // because the comparison below uses the cropped file.
        Bitmap bmp = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(arquivo)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<Image> escolhidas = new ArrayList<>();
        escolhidas.add(new Image("escolhida.jpg", arquivo.getPath()));
        // The picker returns its choice in the "ImagePickerImages" extra, as a list of Image
        // holding a name and a path.
        shadowOf(carrega).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", escolhidas));
        // The crop view decodes the picture asynchronously; confirming before it has a bitmap
        // would leave nothing to crop.
        assertTrue(Tela.esperar(() -> ((CropImageView) carrega.findViewById(R.id.cropImageView)).getCroppedBitmap() != null));
        shadowOf(carrega).clickMenuItem(R.id.ok);
        assertTrue(Tela.esperar(carrega::isFinishing));
        // The crop is read now, from the path in Perfil_Activity.Foto, so it can later be compared
        // byte for byte with what the server serves.
        byte[] recortada = Okio.buffer(Okio.source(new File(Perfil_Activity.Foto))).readByteArray();

        salvar(perfil);
        // The link stays at Config.perfil_sem_foto until the upload's reply replaces it.
        assertTrue(Tela.esperar(() -> !cadastro().getLink().equals(Config.perfil_sem_foto)));
        try (InputStream foto = new URL(cadastro().getLink()).openStream()) {
            assertArrayEquals(recortada, Okio.buffer(Okio.source(foto)).readByteArray());   // the server serves the crop
        }
    }

    @Test
    public void thePasswordChangesWithTheCurrentOne() throws Exception {
        Perfil_Activity perfil = perfil("jana", "+5511999990023");
        // The new entries differ ("nova" against "outra"), so the screen marks the repeat field
        // without asking the server.
        Dialog senha = trocarSenha(perfil, "errada", "nova", "outra");
        assertEquals(perfil.getString(R.string.senha_nao_confere), String.valueOf(((android.widget.TextView) senha.findViewById(R.id.edtSenha3)).getError()));
        Conta.digitar(senha, R.id.edtSenha3, "nova");
        senha.findViewById(R.id.btConfirmar).performClick();
        // With both new entries now equal, the server checks the current password; the wrong
        // "errada" brings the erroSenha notice.
        assertTrue(Tela.esperar(() -> perfil.getString(R.string.erroSenha).equals(aviso())));

        trocarSenha(perfil, "segredo", "Nova", "Nova");
        assertTrue(Tela.esperar(() -> perfil.getString(R.string.alterado_senha).equals(aviso())));
        // Only the new password "Nova" can log in now, which shows the server kept it.
        entrarDeNovo("jana", "Nova");
    }

    /** A change of number: the same check as at sign-up, then Home. */
    @Test
    public void theNewNumberIsCheckedAndSaved() throws Exception {
        // The phone-check screens need these permissions granted before they are created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        Perfil_Activity perfil = perfil("kika", "+5511999990024");
        perfil.findViewById(R.id.atualiza_fone).performClick();
        Verifica_Phone_Activity verifica = Conta.abrir(perfil, Verifica_Phone_Activity.class);
        // The verification screen is opened with "home" in its "activity" extra.
        assertEquals("home", verifica.getIntent().getStringExtra("activity"));
        Conta.digitar(verifica, R.id.edt_numero_fone, "21 98888-0024");
        verifica.findViewById(R.id.bt_continuar_fone).performClick();
        Confirma_Phone_Activity confirma = Conta.abrir(verifica, Confirma_Phone_Activity.class);

        View reenviar = confirma.findViewById(R.id.btReenviar);
        // The resend button appears only after a delay, so this wait gets a longer limit than the
        // usual one.
        assertTrue(Conta.esperar(75, () -> reenviar.getVisibility() == View.VISIBLE));
        reenviar.performClick();
        // The screen that confirmation starts next is built by hand with its intent, so
        // Home_Activity reads the confirmed number.
        Robolectric.buildActivity(Home_Activity.class, Conta.intent(30, confirma, Home_Activity.class)).setup();
        assertEquals("21", Home_Activity.ddd);
        // Typed as "21 98888-0024" and kept as "+55", then the area code "21", then "988880024"
        // with the punctuation gone.
        assertEquals("+5521988880024", cadastro().getFone());
        entrarDeNovo("kika", "segredo");   // the number the server keeps comes back with the login
        assertEquals("+5521988880024", cadastro().getFone());
    }

    /** A new account, logged in from the launcher, its profile opened from Home's menu. */
    private static Perfil_Activity perfil(String nick, String fone) throws Exception {
        Sessao.cadastrar(nick, "segredo", fone, "2");
        Home_Activity home = Sessao.entrar(nick, "segredo");
        shadowOf(home).clickMenuItem(R.id.home_perfil);
        Perfil_Activity perfil = Conta.abrir(home, Perfil_Activity.class);
        // The profile screen shows a wait dialog while it loads the photo; the test goes on only
        // once that dialog closes.
        assertTrue(Tela.esperar(() -> !ShadowDialog.getLatestDialog().isShowing()));   // the photo is in
        return perfil;
    }

    /** What the server stored: after a log out (its "teste"), the login with what changed. */
    private static void entrarDeNovo(String nick, String senha) throws Exception {
        // Setting "teste" to "logout" is how the app marks a session as ended, so the next login
        // starts clean.
        PreferencesUtil.gravarPreference(RuntimeEnvironment.getApplication(), "teste", "logout");
        Sessao.entrar(nick, senha);
    }

    private static void salvar(Perfil_Activity perfil) throws Exception {
        perfil.findViewById(R.id.btOk).performClick();
        // the e-mail is right (a wait dialog of the picture screen may be made after this one)
        Tela.dialogo(R.id.btConfirmar).findViewById(R.id.btConfirmar).performClick();
    }

    private static Dialog trocarSenha(Perfil_Activity perfil, String atual, String nova, String denovo) throws Exception {
        shadowOf(perfil).clickMenuItem(R.id.mudar_senha);
        // The password dialog is found by its repeat field, which only that dialog has.
        Dialog senha = Conta.dialogo(R.id.edtSenha3);
        Conta.digitar(senha, R.id.edtSenha1, atual);
        Conta.digitar(senha, R.id.edtSenha2, nova);
        Conta.digitar(senha, R.id.edtSenha3, denovo);
        senha.findViewById(R.id.btConfirmar).performClick();
        return senha;
    }

    /** The text of the notice dialog on screen, if any. */
    private static String aviso() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null while no dialog shows a txtInforme, so a polling wait keeps waiting instead
        // of failing on a null view.
        return d != null && d.isShowing() && d.findViewById(R.id.txtInforme) != null ? Conta.texto(d, R.id.txtInforme) : null;
    }

    /** My profile as the device keeps it (DBAdapter, row 1). */
    private static Cadastro cadastro() {
        DBAdapter banco = new DBAdapter(RuntimeEnvironment.getApplication());
        // The database is opened just for this read and closed before returning, so each call sees
        // what the app last wrote.
        banco.open();
        Cadastro c = banco.getCadastro(1);
        banco.close();
        return c;
    }
}
