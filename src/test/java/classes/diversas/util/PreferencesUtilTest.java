/*
 * Writes, reads and clears one preference through PreferencesUtil, using the application instance
 * Robolectric created.
 */
package classes.diversas.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import br.beldabex.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilTest {

    @Test
    public void storedValueComesBackAndAnAbsentKeyGivesNull() {
        CustomApplication app = CustomApplication.getInstance();
        // CustomApplication.getInstance is the same object as Robolectric's application.
        assertEquals(RuntimeEnvironment.getApplication(), app);
        // Preferences start empty in each test, so the key is absent.
        assertNull(PreferencesUtil.recuperarPreference(app, "id_cadastro"));
        PreferencesUtil.gravarPreference(app, "id_cadastro", "42");
        assertEquals("42", PreferencesUtil.recuperarPreference(app, "id_cadastro"));
        // Writing null makes the key read back as null.
        PreferencesUtil.gravarPreference(app, "id_cadastro", null);
        assertNull(PreferencesUtil.recuperarPreference(app, "id_cadastro"));
    }
}
