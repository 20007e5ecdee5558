package br.beldabex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import classes.diversas.adapter.Adapter_Top_Like_RecicleView;
import classes.diversas.util.Diversas;

/**
 * Test helpers: open the screen another screen starts, read a list's rows as laid out, click a
 * counter and wait for its new value, and find a profile in the ranking (Top_Likes_Activity).
 */
final class Navegar {

    private Navegar() {
    }

    /** Logs in from the launcher (password "senha1") and opens the screen of a Home_Activity menu item. */
    static <T extends Activity> T home(String nick, int item) throws Exception {
        return menu(Sessao.entrar(nick, "senha1"), item);
    }

    /** Ends the session from the screen the user is on, as a remote logout does (the screens' Sair). */
    static void sair(Activity tela) {
        Diversas.Sair_Reservado((AppCompatActivity) tela);
        // The login screen it starts is the next test step's own (Sessao.entrar).
        shadowOf(tela).clearNextStartedActivities();
    }

    /** Clicks a menu item and opens the screen it starts. */
    static <T extends Activity> T menu(Activity tela, int item) throws Exception {
        shadowOf(tela).clickMenuItem(item);
        return proxima(tela);
    }

    /** Opens the screen that tela started last, with its Intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T proxima(Activity tela) throws Exception {
        Intent intent = shadowOf(tela).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        Class<T> classe = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    /** Waits until the list holds at least n rows and returns row pos, laid out. */
    static View linha(RecyclerView lista, int n, int pos) throws Exception {
        Tela.esperar(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() >= n);
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = lista.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + pos + " of " + lista.getAdapter().getItemCount(), holder);
        return holder.itemView;
    }

    static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String texto(Activity a, int id) {
        return texto(a.getWindow().getDecorView(), id);
    }

    /** Clicks a counter button of a row or card and waits until it reads valor. */
    static void clicar(View v, int botao, String valor) throws Exception {
        v.findViewById(botao).performClick();
        assertTrue("button reads " + texto(v, botao), Tela.esperar(() -> valor.equals(texto(v, botao))));
    }

    /** One second of the main looper, for requests whose reply nobody waits for. */
    static void pausa() throws Exception {
        long fim = System.currentTimeMillis() + 1000;
        Tela.esperar(() -> System.currentTimeMillis() > fim);
    }

    /** The position of a profile in the ranking's list, -1 when it is not listed. */
    static int posicao(String nick) {
        for (int i = 0; i < Adapter_Top_Like_RecicleView.modelList.size(); i++) {
            if (nick.equals(Adapter_Top_Like_RecicleView.modelList.get(i).getNick())) return i;
        }
        return -1;
    }

    /** Logs in as nick and opens the ranking from Home_Activity's menu, once it lists perfil. */
    static Top_Likes_Activity ranking(String nick, String perfil) throws Exception {
        Top_Likes_Activity top = home(nick, R.id.home_top_likes);
        assertTrue(perfil + " is not listed", Tela.esperar(() -> posicao(perfil) >= 0));
        return top;
    }

    /** The ranking's row of a profile, laid out. */
    static View linha(Top_Likes_Activity top, String perfil) throws Exception {
        return linha(top.findViewById(R.id.recycler_view_conversas), posicao(perfil) + 1, posicao(perfil));
    }
}
