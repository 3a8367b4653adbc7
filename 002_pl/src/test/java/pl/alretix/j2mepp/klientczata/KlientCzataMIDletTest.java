/*
 * End-to-end tests of the chat MIDlet against a chat server that SerwerTest.uruchom starts in the
 * same JVM. Each client is launched in the emulator, logged in through its first form and then
 * driven through its chat form. The helpers read whatever screen Emulator.ekran currently gives,
 * so each must be called while the expected form is showing. Every check goes through
 * Emulator.czekaj, because a screen shows the server's answer only some time after the command.
 */
package pl.alretix.j2mepp.klientczata;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

import pl.alretix.j2mepp.Emulator;
import pl.alretix.j2mepp.serwerczata.SerwerTest;
import pl.alretix.j2mepp.serwerczata.Watek;

class KlientCzataMIDletTest {

    private static String tytul(KlientCzataMIDlet m) {
        Displayable d = Emulator.ekran(m);
        // A MIDlet that has no screen yet gives null here instead of throwing, so the waiting
        // lambdas can keep asking.
        return d == null ? null : d.getTitle();
    }

    private static KlientCzataMIDlet zaloguj(String login) throws Exception {
        KlientCzataMIDlet m = Emulator.uruchom(KlientCzataMIDlet.class);
        // Item 0 of the login form is the login and item 1 the server host; "localhost" reaches
        // the server running in this JVM.
        Form f = (Form) Emulator.ekran(m);
        ((TextField) f.get(0)).setString(login);
        ((TextField) f.get(1)).setString("localhost");
        Emulator.wybierz(f, "Wejdz");
        return m;
    }

    private static void wyslij(KlientCzataMIDlet m, String tekst) throws Exception {
        Form f = (Form) Emulator.ekran(m);
        ((TextField) f.get(0)).setString(tekst);
        Emulator.wybierz(f, "Wyslij");
    }

    private static boolean widzi(KlientCzataMIDlet m, String tekst) {
        Form f = (Form) Emulator.ekran(m);
        // The loop starts at 1 because item 0 is the input field that wyslij fills. Every later
        // item is cast to StringItem.
        for (int i = 1; i < f.size(); i++) {
            // The text must be followed by CRLF. For example, "ala>czesc\r\n" matches "ala>czesc",
            // but a line starting "ala>czescx" does not.
            if (((StringItem) f.get(i)).getText().startsWith(tekst + "\r\n")) {
                return true;
            }
        }
        return false;
    }

    @Test
    void dwochUzytkownikowRozmawia() throws Exception {
        assertTrue(SerwerTest.uruchom());
        KlientCzataMIDlet ala = zaloguj("ala");
        assertTrue(Emulator.czekaj(() -> "Czat".equals(tytul(ala))));
        KlientCzataMIDlet ola = zaloguj("ola");
        assertTrue(Emulator.czekaj(() -> "Czat".equals(tytul(ola))));
        assertTrue(Emulator.czekaj(() -> widzi(ala, "Przyszedl uzytkownik ola")));

        wyslij(ala, "czesc");
        assertTrue(Emulator.czekaj(() -> widzi(ala, "ala>czesc") && widzi(ola, "ala>czesc")));

        // a taken login: the alert, then the login form again
        KlientCzataMIDlet drugaAla = zaloguj("ala");
        assertTrue(Emulator.czekaj(() -> Emulator.ekran(drugaAla) instanceof Alert
                && "Uzytkownik o podanym loginie istnieje!".equals(tytul(drugaAla))));
        // After the alert, the client is expected to fall back to the login form, which is titled
        // "Polacz z serwerem".
        assertTrue(Emulator.czekaj(() -> "Polacz z serwerem".equals(tytul(drugaAla))));

        wyslij(ola, "priv~ala~tajne");
        assertTrue(Emulator.czekaj(() -> widzi(ala, "ola-PRIV->tajne")));
        // This check runs once, with no waiting, right after the recipient has shown the message:
        // the sender's own form must not carry the private line.
        assertFalse(widzi(ola, "ola-PRIV->tajne"));
    }

    @Test
    void serwerZamykaPolaczenie() throws Exception {
        assertTrue(SerwerTest.uruchom());
        KlientCzataMIDlet ewa = zaloguj("ewa");
        assertTrue(Emulator.czekaj(() -> "Czat".equals(tytul(ewa))));
        // The test finds the server-side thread for login "ewa" among all live threads. This works
        // only because the server runs in this JVM, and stopping that thread is what makes the
        // client see the server end.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof Watek && "ewa".equals(((Watek) t).getLogin())) {
                ((Watek) t).zatrzymaj();
            }
        }
        assertTrue(Emulator.czekaj(() -> Emulator.ekran(ewa) instanceof Alert
                && "Serwer zakonczyl dzialanie".equals(tytul(ewa))));
        // then the client ends
        assertTrue(Emulator.czekaj(() -> MIDletBridge.getMIDletContext(ewa) == null));
    }
}
