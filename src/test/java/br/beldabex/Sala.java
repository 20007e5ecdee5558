package br.beldabex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import classes.diversas.adapter.CustomAdapter_Salas_Home;
import classes.diversas.util.PreferencesUtil;

/** Test helper: opens a room from Home_Activity by tapping its row, and reads a screen's texts. */
public final class Sala {

    /** The last room opened. */
    public static ActivityController<Chat_Activity> ultima;

    private Sala() {
    }

    /** Another user on the same device: the session ends (pref teste "logout", as a logout does) and nick logs in. */
    public static Home_Activity entrarComo(String nick) throws Exception {
        PreferencesUtil.gravarPreference(RuntimeEnvironment.getApplication(), "teste", "logout");
        iniciada(Void.class);
        return Sessao.entrar(nick, "segredo");
    }

    /** Taps the row named nome in Home's list and opens the Chat_Activity it starts. */
    public static ActivityController<Chat_Activity> abrir(Home_Activity home, String nome) throws Exception {
        RecyclerView lista = home.findViewById(R.id.recycler_view_home);
        int pos = 0;
        while (!CustomAdapter_Salas_Home.modelList.get(pos).getNome_sala().equals(nome)) pos++;
        lista.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        lista.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.card_fixa).performClick();
        ultima = Robolectric.buildActivity(Chat_Activity.class, iniciada(Chat_Activity.class)).setup();
        return ultima;
    }

    /** Opens the room and waits until its first page has arrived (Chat_Activity.recebendo is false again). */
    public static Chat_Activity entrar(Home_Activity home, String nome) throws Exception {
        Chat_Activity sala = abrir(home, nome).get();
        Field recebendo = Chat_Activity.class.getDeclaredField("recebendo");
        recebendo.setAccessible(true);
        assertTrue("room " + nome + " loaded", Tela.esperar(() -> !(Boolean) recebendo.get(null)));
        return sala;
    }

    /** The row of a list on the screen (the room's messages, the online users...) that shows texto, or null. */
    public static View linha(Activity tela, String texto) {
        return linha(tela.getWindow().getDecorView(), texto);
    }

    private static View linha(View v, String texto) {
        if (v instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) v).getChildCount(); i++) {
                if (textos(((RecyclerView) v).getChildAt(i)).contains(texto)) return ((RecyclerView) v).getChildAt(i);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View achada = linha(((ViewGroup) v).getChildAt(i), texto);
                if (achada != null) return achada;
            }
        }
        return null;
    }

    /** The last screen of class cls the app started (others started meanwhile, as PermissionsActivity, are skipped), or null. */
    public static Intent iniciada(Class<?> cls) {
        Intent achada = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) achada = i;
        }
        return achada;
    }

    /** Every text shown under v, in order. */
    public static List<String> textos(View v) {
        List<String> r = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) r.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) r.addAll(textos(((ViewGroup) v).getChildAt(i)));
        }
        return r;
    }
}
