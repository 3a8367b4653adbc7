/*
 * End-to-end tests of the remote camera MIDlet. A sender logs in, shows its SID and uploads
 * frames, which the web server keeps in the servlet context attribute "dane", keyed by SID. A
 * receiver logging in with that SID must show the same pixels. The other tests check that the
 * login form shows the SID field only for the receiver role, and that a receiver with an unknown
 * SID keeps running without a picture.
 */
package pl.alretix.j2mepp.zdalnakamera;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.Test;

import pl.alretix.j2mepp.Emulator;
import pl.alretix.j2mepp.SerwerWww;

class ZdalnaKameraMIDletTest {

    /** Picks the role (0: sender, 1: receiver) and runs "Zmień opcję" from the menu. */
    private static void rodzaj(LogowanieForm f, int indeks) throws Exception {
        ((ChoiceGroup) f.get(0)).setSelectedIndex(indeks, true);
        Emulator.wybierz(f, "Zmie\u0144 opcj\u0119");
    }

    private static ZdalnaKameraMIDlet odbiorca(String sid) throws Exception {
        ZdalnaKameraMIDlet m = Emulator.uruchom(ZdalnaKameraMIDlet.class);
        LogowanieForm f = (LogowanieForm) Emulator.ekran(m);
        rodzaj(f, 1);
        ((TextField) f.get(1)).setString(sid);
        Emulator.wybierz(f, "Zaloguj");
        assertTrue(Emulator.czekajNaEkran(m, "Obraz"));
        return m;
    }

    private static Image obraz(ZdalnaKameraMIDlet m) {
        return ((ImageItem) ((Form) Emulator.ekran(m)).get(0)).getImage();
    }

    private static int[] piksele(Image i) {
        // getRGB fills one ARGB int per pixel, row by row with scan length equal to the width, so
        // two images compare equal only if their sizes and pixels match.
        int[] p = new int[i.getWidth() * i.getHeight()];
        i.getRGB(p, 0, i.getWidth(), 0, 0, i.getWidth(), i.getHeight());
        return p;
    }

    @Test
    void odbiorcaWidziObrazNadawcy() throws Exception {
        @SuppressWarnings("unchecked")
        Map<String, byte[]> dane = (Map<String, byte[]>) SerwerWww.uruchom().getServletContext().getAttribute("dane");
        ZdalnaKameraMIDlet nadawca = Emulator.uruchom(ZdalnaKameraMIDlet.class);
        Emulator.wybierz(nadawca, "Zaloguj");
        assertTrue(Emulator.czekajNaEkran(nadawca, "Obraz"));
        // The sender's form gains a second item, "SID: " followed by the ID, once the server has
        // given it; the prefix is cut off to leave the bare SID.
        assertTrue(Emulator.czekaj(() -> ((Form) Emulator.ekran(nadawca)).size() == 2));
        String sid = ((StringItem) ((Form) Emulator.ekran(nadawca)).get(1)).getText().substring("SID: ".length());
        // The receiver starts only after the first frame has been stored under this SID.
        assertTrue(Emulator.czekaj(() -> dane.get(sid) != null));

        ZdalnaKameraMIDlet odbiorca = odbiorca(sid);
        assertTrue(Emulator.czekaj(() -> obraz(odbiorca) != null));
        // The stored bytes are decoded here so the receiver's picture can be compared with exactly
        // what the server holds, and with the sender's own preview.
        Image wyslany = Image.createImage(dane.get(sid), 0, dane.get(sid).length);
        assertArrayEquals(piksele(obraz(nadawca)), piksele(obraz(odbiorca)));
        assertArrayEquals(piksele(wyslany), piksele(obraz(odbiorca)));

        // the SID is the sender's: the receiver's exit leaves it
        Emulator.wybierz(odbiorca, "Zako\u0144cz");
        // This is checked at once, without waiting, right after the receiver's exit.
        assertTrue(dane.containsKey(sid));
        Emulator.wybierz(nadawca, "Zako\u0144cz");
        assertTrue(Emulator.czekaj(() -> !dane.containsKey(sid)));
    }

    @Test
    void poleSidTylkoDlaOdbiorcy() throws Exception {
        LogowanieForm f = (LogowanieForm) Emulator.ekran(Emulator.uruchom(ZdalnaKameraMIDlet.class));
        rodzaj(f, 1);
        // Choosing the receiver role twice must not add a second SID field, so the size stays 2.
        rodzaj(f, 1);
        assertEquals(2, f.size());
        assertTrue(f.get(1) instanceof TextField);
        rodzaj(f, 0);
        assertEquals(1, f.size());
    }

    @Test
    void odbiorcaZNieznanymSidPomijaTakty() throws Exception {
        SerwerWww.uruchom();
        ZdalnaKameraMIDlet m = odbiorca("nieznany");
        // This gives the receiver's timer time to tick against the unknown SID.
        Thread.sleep(2500);
        assertNull(obraz(m));
        // the tick failed quietly: the form's timer still runs
        Timer zegar = (Timer) Emulator.pole(Emulator.ekran(m), "zegar");
        // java.util.Timer throws IllegalStateException on schedule once its thread has been
        // cancelled or killed by an exception from a task, so this no-op task fails the test if a
        // tick broke the timer.
        zegar.schedule(new TimerTask() {
            public void run() {}
        }, 0);
    }
}
