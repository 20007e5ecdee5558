/*
 * Checks the string helpers in Diversas that the sign-up screen and messages use: character counts
 * for the nick rule, first-character test, e-mail and integer checks, digit normalising, age from
 * a birth date and first-link extraction.
 */
package classes.diversas.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiversasTest {

    // The sign-up nick rule: at most 4 digits, 1 dot, 1 dash, 1 underscore, a letter first.
    @Test
    public void nickRuleCountsAndFirstLetter() {
        assertEquals(5, Diversas.ContNumero("ana12345"));
        assertEquals(4, Diversas.ContNumero("a1b2c3d4"));
        assertEquals(2, Diversas.ContPonto("a.b.c"));
        assertEquals(1, Diversas.ContTraco("ana-bia"));
        assertEquals(2, Diversas.ContUnderline("a_b_c"));
        assertEquals(0, Diversas.ContPonto("ana"));

        // True flags a bad first character: digits and '_' give true, while letters, accented ones
        // included, give false.
        assertTrue(Diversas.VerificarPrimeiraLetra("1ana"));
        assertTrue(Diversas.VerificarPrimeiraLetra("_ana"));
        assertFalse(Diversas.VerificarPrimeiraLetra("Ana"));
        assertFalse(Diversas.VerificarPrimeiraLetra("Élida"));
    }

    @Test
    public void emailAndIntegerChecks() {
        assertTrue(Diversas.isEmailValid("ana@mail.com"));
        // An e-mail needs both an '@' and a dot in the domain.
        assertFalse(Diversas.isEmailValid("ana@mail"));
        assertFalse(Diversas.isEmailValid("ana.mail.com"));

        assertTrue(Diversas.ehInteiro("07"));
        assertFalse(Diversas.ehInteiro("0a"));

        // Surrounding spaces are trimmed; text that is not an integer, or null, gives the default
        // passed in.
        assertEquals(42, Diversas.strToInt(" 42 ", 0));
        assertEquals(-1, Diversas.strToInt("1.234", -1));
        assertEquals(7, Diversas.strToInt(null, 7));
    }

    // Digits of other scripts become 0-9, so the "more than 4 digits" phone mask sees them.
    @Test
    public void editedMessageExposesOtherDigits() {
        // Full-width digits come back as ASCII 0-9, so ContNumero counts all five.
        String editada = Diversas.Edita_Mensagem("tel \uFF19\uFF18\uFF17\uFF16\uFF15 ok");
        assertEquals("tel 98765 ok", editada);
        assertEquals(5, Diversas.ContNumero(editada));
    }

    @Test
    public void ageCountsTheBirthdayOnlyOnceReached() throws ParseException {
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar nascimento = Calendar.getInstance();
        nascimento.add(Calendar.YEAR, -20);
        // A birthday exactly 20 years ago gives 20.
        assertEquals(20, Diversas.idaddeString(formato.format(nascimento.getTime())));

        nascimento.add(Calendar.DAY_OF_MONTH, 1);
        // Moving the birth date a day later means the 20th birthday is tomorrow, so the age is 19.
        assertEquals(19, Diversas.idaddeString(formato.format(nascimento.getTime())));

        try {
            // Parsing is strict: a day that does not exist throws ParseException instead of
            // rolling over into March.
            Diversas.idaddeString("31/02/2000");
            fail("31/02 is not a date");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void previewLinkIsTheFirstLinkOrNull() {
        // The first of two links is returned, without the trailing '.'.
        assertEquals("https://example.com/a?b=1",
                Diversas.Retorno_Preview_Link("veja https://example.com/a?b=1. e http://outro.com"));
        assertEquals("http://www.example.com", Diversas.Retorno_Preview_Link("site: www.example.com"));
        // "oi.tudo" has a dot but no link shape, so the result is null; empty text also gives
        // null.
        assertNull(Diversas.Retorno_Preview_Link("oi.tudo bem?"));
        assertNull(Diversas.Retorno_Preview_Link(""));
    }
}
