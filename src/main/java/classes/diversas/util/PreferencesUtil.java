/*
 * Both methods go through one private preferences file opened from the application context, so
 * every caller shares the same values. Reading an absent key gives null.
 */
package classes.diversas.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session state (id_cadastro, nick, teste, the notification switches, ...) in the app's
 * SharedPreferences.
 */
public class PreferencesUtil {

    private static final String PREFS = "beldabex_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String recuperarPreference(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void gravarPreference(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }
}
