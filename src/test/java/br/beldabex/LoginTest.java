package br.beldabex;

import static org.junit.Assert.assertEquals;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import classes.diversas.util.PreferencesUtil;
import stub.server.ServidorRule;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @ClassRule public static final ServidorRule SERVIDOR = new ServidorRule();

    @Test
    public void loginFromTheLauncherOpensHome() throws Exception {
        Sessao.cadastrar("duda", "segredo", "+5511999990010", "2");
        Home_Activity home = Sessao.entrar("duda", "segredo");
        assertEquals("logado", PreferencesUtil.recuperarPreference(home, "teste"));
        assertEquals("duda", PreferencesUtil.recuperarPreference(home, "nick"));
    }
}
