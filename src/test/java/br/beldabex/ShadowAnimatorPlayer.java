package br.beldabex;

import android.animation.Animator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * A wait dialog's spots (SpotsDialog) run round after round while it shows, as on a phone, for a
 * minute at most. Under Robolectric each frame runs as soon as it is asked for, so the main looper
 * only goes idle once the dialog closes; a dialog never closed (the app shows and closes some from
 * two threads, which may come in either order) would otherwise stall the whole run.
 */
@Implements(className = "dmax.dialog.AnimatorPlayer", isInAndroidSdk = false)
public class ShadowAnimatorPlayer {
    private static final long LIMITE_MS = 60_000;

    @RealObject
    private Object player;
    private long inicio;

    @Implementation
    protected void onAnimationEnd(Animator animation) throws Exception {
        if (inicio == 0) inicio = System.currentTimeMillis();
        Field parado = player.getClass().getDeclaredField("interrupted");
        parado.setAccessible(true);
        if (parado.getBoolean(player) || System.currentTimeMillis() - inicio > LIMITE_MS) return;
        Method rodada = player.getClass().getDeclaredMethod("animate");
        rodada.setAccessible(true);
        rodada.invoke(player);
    }
}
