package br.beldabex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers of the account screens: the screen a tap opened, dialogs, snackbars, typing. */
final class Conta {

    private Conta() {
    }

    /** The Intent that opened tela, among all started since the last look (those are passed over). */
    static Intent intent(Activity de, Class<?> tela) throws Exception {
        return intent(15, de, tela);
    }

    /** As intent(), waiting up to segundos for it. */
    static Intent intent(int segundos, Activity de, Class<?> tela) throws Exception {
        Intent[] achada = new Intent[1];
        if (!esperar(segundos, () -> (achada[0] = aberta(de, tela)) != null)) throw new AssertionError(tela.getSimpleName() + " was not opened");
        return achada[0];
    }

    /** As intent(), null when tela was not opened. */
    static Intent aberta(Activity de, Class<?> tela) {
        Intent i, achada = null;
        while ((i = shadowOf(de).getNextStartedActivity()) != null) {
            if (achada == null && i.getComponent() != null && i.getComponent().getClassName().equals(tela.getName())) achada = i;
        }
        return achada;
    }

    /** Waits for the screen de started for a result with this request code (others are passed over). */
    static IntentForResult pedido(Activity de, int codigo) throws Exception {
        IntentForResult[] achado = new IntentForResult[1];
        assertTrue("request " + codigo, Tela.esperar(() -> {
            IntentForResult i;
            while (achado[0] == null && (i = shadowOf(de).getNextStartedActivityForResult()) != null) {
                if (i.requestCode == codigo) achado[0] = i;
            }
            return achado[0] != null;
        }));
        return achado[0];
    }

    /** Opens the screen de started, as the system would. */
    static <T extends Activity> T abrir(Activity de, Class<T> tela) throws Exception {
        return Robolectric.buildActivity(tela, intent(de, tela)).setup().get();
    }

    /** Waits until the shown dialog is the one holding the view id. */
    static Dialog dialogo(int id) throws Exception {
        assertTrue("dialog", Tela.esperar(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null));
        return ShadowDialog.getLatestDialog();
    }

    static void digitar(Object tela, int id, String texto) {
        View v = tela instanceof Activity ? ((Activity) tela).findViewById(id) : ((Dialog) tela).findViewById(id);
        ((TextView) v).setText(texto);
    }

    static String texto(Object tela, int id) {
        View v = tela instanceof Activity ? ((Activity) tela).findViewById(id) : ((Dialog) tela).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static CharSequence erro(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getError();
    }

    /** Waits for a snackbar with the string texto on the screen. */
    static boolean snack(Activity tela, int texto) throws Exception {
        return Tela.esperar(() -> temSnack(tela.getWindow().getDecorView(), tela.getString(texto)));
    }

    private static boolean temSnack(View v, String texto) {
        if (v.getId() == R.id.snackbar_text && texto.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (temSnack(((ViewGroup) v).getChildAt(i), texto)) return true;
            }
        }
        return false;
    }

    /** Tela.esperar for longer waits: the phone check runs on timers of 10, 20 and 30 s. */
    static boolean esperar(int segundos, Callable<Boolean> condicao) throws Exception {
        for (int i = 0; i < segundos; i += 15) {
            if (Tela.esperar(condicao)) return true;
        }
        return false;
    }
}
