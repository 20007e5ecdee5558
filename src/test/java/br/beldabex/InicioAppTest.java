/*
 * Checks that the app's launch intent opens loginActivity, and that this screen, built from that
 * same intent at a fixed 360x640dp xhdpi size with native graphics, is drawn rather than left
 * blank.
 */
package br.beldabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InicioAppTest {

    @Test
    public void theLauncherIsTheLoginScreenAndItIsDrawn() throws Exception {
        // getLaunchIntentForPackage returns null when no launcher activity is declared, and the
        // next line would then fail with a NullPointerException.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(loginActivity.class.getName(), launcher.getComponent().getClassName());

        // setup() takes the activity through create, start and resume, so its layout exists before
        // Tela.salvar writes it to launcher.png for Tela.cores to score.
        Activity tela = Robolectric.buildActivity(loginActivity.class, launcher).setup().get();
        assertTrue("the login screen is blank", Tela.cores(Tela.salvar(tela, "launcher.png")) > 10);
    }
}
