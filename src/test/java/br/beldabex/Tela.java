package br.beldabex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowDialog;

/** Test helpers: run the main looper until something happened, and take a picture of a screen. */
public final class Tela {

    private Tela() {
    }

    /** Runs the paused main looper (Volley delivers there) until the condition holds, 60 s at most. */
    public static boolean esperar(Callable<Boolean> condicao) throws Exception {
        long fim = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < fim) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicao.call()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    /** Draws the activity's window into a bitmap and saves it as target/screenshots/<nome>. */
    public static Bitmap salvar(Activity activity, String nome) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        v.draw(new Canvas(bmp));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File f = new File(dir, nome);
        try (OutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screenshot] " + f.getAbsolutePath());
        return bmp;
    }

    public static int cores(Bitmap b) {
        Set<Integer> vistas = new HashSet<>();
        for (int y = 0; y < b.getHeight(); y += 2)
            for (int x = 0; x < b.getWidth(); x += 2)
                vistas.add(b.getPixel(x, y));
        return vistas.size();
    }

    /** The row at posicao of a list, scrolled into view and laid out. */
    public static View linha(RecyclerView lista, int posicao) {
        lista.scrollToPosition(posicao);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return lista.findViewHolderForAdapterPosition(posicao).itemView;
    }

    /** Whether a view of the activity's window (a snackbar's too) shows the text. */
    public static boolean mostra(Activity activity, String texto) {
        shadowOf(Looper.getMainLooper()).idle();
        return procurar(activity.getWindow().getDecorView(), texto);
    }

    private static boolean procurar(View v, String texto) {
        if (v instanceof TextView && texto.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (procurar(((ViewGroup) v).getChildAt(i), texto)) return true;
            }
        }
        return false;
    }

    /** A showing dialog that shows the view id (an app's wait dialog may open after it), once there is one. */
    public static Dialog dialogo(int id) throws Exception {
        Dialog[] achado = new Dialog[1];
        assertTrue(esperar(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View v = d.findViewById(id);
                if (d.isShowing() && v != null && v.getVisibility() == View.VISIBLE) achado[0] = d;
            }
            return achado[0] != null;
        }));
        return achado[0];
    }
}
