/*
 * End-to-end test of the locator MIDlet. A SerwerWww instance hosts the service, two emulated
 * phones register, log in and add friends, and a LokalizatorWSService_Stub called straight from
 * the test checks the server's side and acts as a third user. Each phone's position comes from the
 * JVM-wide properties location.latitude and location.longitude. These are therefore set just
 * before that phone starts, and the first phone has logged out before the second's values replace
 * them. The registration, login and details forms are fetched by name with Emulator.pole rather
 * than reached by navigation.
 */
package pl.alretix.j2mepp.lokalizator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.Test;

import pl.alretix.j2mepp.Emulator;
import pl.alretix.j2mepp.SerwerWww;
import pl.alretix.j2mepp.lokalizator.ws.klient.LokalizatorWSService_Stub;

class LokalizatorMIDletTest {

    private static void wpisz(Form f, String... teksty) {
        // Values go into the form's fields in order from item 0, and items beyond teksty.length
        // are left untouched.
        for (int i = 0; i < teksty.length; i++) {
            ((TextField) f.get(i)).setString(teksty[i]);
        }
    }

    /** Fills the registration form and registers; gives the alert's text. */
    private static String zarejestruj(LokalizatorMIDlet m, String... dane) throws Exception {
        Form f = (Form) Emulator.pole(m, "rejestracja");
        wpisz(f, dane);
        // The wait below needs a different screen than this one. Without it, the alert left by an
        // earlier registration on the same phone would satisfy the wait at once.
        Displayable przed = Emulator.ekran(m);
        Emulator.wybierz(f, "Zarejestruj");
        assertTrue(Emulator.czekaj(() -> Emulator.ekran(m) != przed && Emulator.ekran(m) instanceof Alert));
        // the alert stays until its timeout; the forms are driven directly meanwhile
        return ((Alert) Emulator.ekran(m)).getString();
    }

    private static void zaloguj(LokalizatorMIDlet m, String login, String haslo) throws Exception {
        Form f = (Form) Emulator.pole(m, "logowanie");
        wpisz(f, login, haslo);
        Emulator.wybierz(f, "Zaloguj");
    }

    /** The list's lines, read while no refresh rebuilds it. */
    private static String pozycje(List l) {
        synchronized (l) {
            String[] p = new String[l.size()];
            for (int i = 0; i < p.length; i++) {
                p[i] = l.getString(i);
            }
            // This yields the form "[a, b]", which is compared with strings such as "[bartek
            // 50.06, 19.94, celina]".
            return Arrays.toString(p);
        }
    }

    @Test
    void uzytkownicyZnajdujaSieIWidzaPozycje() throws Exception {
        SerwerWww.uruchom();
        LokalizatorWSService_Stub usluga = new LokalizatorWSService_Stub();

        // Bartek's phone stands in Krakow
        System.setProperty("location.latitude", "50.06");
        System.setProperty("location.longitude", "19.94");
        LokalizatorMIDlet bartek = Emulator.uruchom(LokalizatorMIDlet.class);
        assertEquals("Rejestracja zako\u0144czy\u0142a si\u0119 sukcesem!",
                zarejestruj(bartek, "bartek", "tajne", "tajne", "Bartek", "Nowak"));
        zaloguj(bartek, "bartek", "tajne");
        assertTrue(Emulator.czekajNaEkran(bartek, "Znajomi"));
        // The session ID held by the phone's user manager lets the test query the service as that
        // logged-in phone.
        String sid = (String) Emulator.pole(Emulator.pole(bartek, "menedzerUzyt"), "SID");
        assertTrue(Emulator.czekaj(() -> {
            try {
                // The position string is built from the two properties set above, "50.06" and
                // "19.94". Any exception counts as "not yet", so the wait goes on.
                return "50.06, 19.94".equals(usluga.znajdzUzytkownika(sid, "bartek").getLokalizacja());
            } catch (Exception e) {
                return false;
            }
        }));
        Emulator.wybierz(bartek, "Wyloguj");
        // Once the phone has logged out, its old session finds no user.
        assertNull(usluga.znajdzUzytkownika(sid, "bartek"));

        // Ala's phone stands in Warsaw
        System.setProperty("location.latitude", "52.23");
        System.setProperty("location.longitude", "21.01");
        LokalizatorMIDlet ala = Emulator.uruchom(LokalizatorMIDlet.class);
        // There are three registrations on the same phone: mismatched passwords, then the login
        // already taken by the first phone, then success.
        assertEquals("Wprowadzone has\u0142a nie s\u0105 identyczne!", zarejestruj(ala, "ala", "kot", "pies", "Ala", "Lis"));
        assertTrue(zarejestruj(ala, "bartek", "kot", "kot", "Ala", "Lis").contains("ju\u017c istnieje"));
        assertEquals("Rejestracja zako\u0144czy\u0142a si\u0119 sukcesem!", zarejestruj(ala, "ala", "kot", "kot", "Ala", "Lis"));
        Displayable przed = Emulator.ekran(ala);
        zaloguj(ala, "ala", "pies");
        assertTrue(Emulator.czekaj(() -> Emulator.ekran(ala) != przed && Emulator.ekran(ala) instanceof Alert
                && "Logowanie nie powiod\u0142o si\u0119!".equals(((Alert) Emulator.ekran(ala)).getString())));
        zaloguj(ala, "ala", "kot");
        assertTrue(Emulator.czekajNaEkran(ala, "Znajomi"));

        Emulator.wybierz(ala, "Szukaj");
        assertTrue(Emulator.czekajNaEkran(ala, "Wyszukiwarka"));
        Form szukaj = (Form) Emulator.ekran(ala);
        wpisz(szukaj, "bartek");
        Emulator.wybierz(szukaj, "Szukaj");
        // Item 2 of the search form shows the full name of the user who was found.
        assertEquals("Bartek Nowak", ((StringItem) szukaj.get(2)).getText());
        Emulator.wybierz(szukaj, "Dodaj");
        // Celina has registered on her phone and sent no position yet
        assertTrue(usluga.zarejestruj("celina", "sowa", "Celina", "Wrona"));
        wpisz(szukaj, "celina");
        Emulator.wybierz(szukaj, "Szukaj");
        Emulator.wybierz(szukaj, "Dodaj");
        Emulator.wybierz(szukaj, "Powr\u00f3t");
        assertTrue(Emulator.czekajNaEkran(ala, "Znajomi"));

        List znajomi = (List) Emulator.ekran(ala);
        assertTrue(Emulator.czekaj(() -> pozycje(znajomi).equals("[bartek 50.06, 19.94, celina]")));
        // Celina stays chosen while her position comes in with a later refresh
        znajomi.setSelectedIndex(1, true);
        Form szczegoly = (Form) Emulator.pole(ala, "szczegoly");
        Emulator.wybierz(znajomi, "Szczeg\u00f3\u0142y");
        // The details form was taken from its field before being opened, so its text can be read
        // without waiting for the screen.
        assertEquals("celina\n", ((StringItem) szczegoly.get(0)).getText());
        Emulator.wybierz(szczegoly, "Powr\u00f3t");
        // This logs in as the third user through the service and sends 54.35, 18.65; the phone
        // picks the position up on a later refresh.
        usluga.odswiez(usluga.zaloguj("celina", "sowa"), 54.35, 18.65);
        assertTrue(Emulator.czekaj(() -> pozycje(znajomi).equals("[bartek 50.06, 19.94, celina 54.35, 18.65]")));
        Emulator.wybierz(znajomi, "Szczeg\u00f3\u0142y");
        assertTrue(Emulator.czekajNaEkran(ala, "Szczeg\u00f3\u0142y"));
        // This time the details are read from the screen now showing, after waiting for its title.
        assertEquals("celina 54.35, 18.65\n", ((StringItem) ((Form) Emulator.ekran(ala)).get(0)).getText());
    }
}
