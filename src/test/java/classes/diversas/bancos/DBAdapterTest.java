/*
 * Creates a profile through DBAdapter, changes its phone and reads it back, checking that the
 * stored fields survive.
 */
package classes.diversas.bancos;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import br.beldabex.CustomApplication;
import classes.diversas.model.Cadastro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

    @Test
    public void profileIsStoredReadBackAndItsPhoneChanged() {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        DBAdapter db = new DBAdapter(app);
        db.open();
        Cadastro created = db.createCadastro("maria", "maria@example.com", "http://app.example/f.jpg",
                "1990-05-01", "1", "2", "42", "Oi!", "+5511999990000");
        // The first row in a fresh database gets id 1, since Robolectric starts each test with
        // empty app data.
        assertEquals(1, created.getId());

        // EditarFone takes no id, yet the change must show on record 1.
        db.EditarFone("+5521988880000");
        Cadastro read = db.getCadastro(1);
        assertEquals("maria", read.getNick());
        assertEquals("42", read.getId_cadastro());
        assertEquals("Oi!", read.getStatus());
        assertEquals("+5521988880000", read.getFone());
        db.close();
    }
}
