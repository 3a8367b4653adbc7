/*
 * End-to-end tests of the media player MIDlet. The first plays a WAV file served by an in-process
 * HTTP server and the same bytes written into the emulator's file system. The second records audio
 * and takes a photo, then plays both back from the record store. The MIDlet is driven through its
 * menu lists by index. gra checks the play screen's title and name and that the Player held in the
 * inner odtwarzacz field is in the STARTED state.
 */
package pl.alretix.j2mepp.odtwarzacz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Player;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import pl.alretix.j2mepp.Emulator;

class OdtwarzaczMIDletTest {

    /** 0.1 s of 8 kHz 8-bit silence. */
    static byte[] wav() {
        // The buffer is 844 bytes. Only the 44 header bytes are copied in, and the remaining 800
        // stay zero because Java zero-fills new arrays.
        byte[] w = new byte[44 + 800];
        byte[] naglowek = {'R', 'I', 'F', 'F', 0x44, 3, 0, 0, 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0,
            1, 0, 1, 0, 0x40, 0x1f, 0, 0, 0x40, 0x1f, 0, 0, 1, 0, 8, 0, 'd', 'a', 't', 'a', 0x20, 3, 0, 0};
        System.arraycopy(naglowek, 0, w, 0, 44);
        return w;
    }

    static void wybierz(OdtwarzaczMIDlet m, int pozycja) throws Exception {
        List l = (List) Emulator.ekran(m);
        l.setSelectedIndex(pozycja, true);
        Emulator.wybierz(l, "Wybierz");
    }

    /** Plays, and the play screen shows this name (the recording in memory has none: ""). */
    static boolean gra(OdtwarzaczMIDlet m, String nazwa) throws Exception {
        if (!Emulator.czekajNaEkran(m, "Teraz odtwarzane...")) {
            return false;
        }
        // The Player is reached through two nested fields. It can still be null before playback
        // begins, hence the null check.
        Player p = (Player) Emulator.pole(Emulator.pole(m, "odtwarzacz"), "odtwarzacz");
        Form f = (Form) Emulator.ekran(m);
        return p != null && p.getState() == Player.STARTED && ((StringItem) f.get(0)).getText().equals(nazwa);
    }

    static void naMenu(OdtwarzaczMIDlet m) throws Exception {
        Emulator.wybierz(m, "Powrot");
        assertTrue(Emulator.czekajNaEkran(m, "Wybierz akcje:"));
    }

    /** Opens the newest record, the one with the highest ID, and gives its locator. */
    static String otworzNajnowszy(OdtwarzaczMIDlet m) throws Exception {
        wybierz(m, 2);
        assertTrue(Emulator.czekajNaEkran(m, "Wybierz element:"));
        List l = (List) Emulator.ekran(m);
        int ktory = 0;
        for (int i = 0; i < l.size(); i++) {
            // Entries are compared as integers. For example, with ["3", "10", "7"] index 1 wins,
            // where a string comparison would pick "7". A non-numeric entry would throw
            // NumberFormatException.
            if (Integer.parseInt(l.getString(i)) > Integer.parseInt(l.getString(ktory))) {
                ktory = i;
            }
        }
        l.setSelectedIndex(ktory, true);
        Emulator.wybierz(l, "Wybierz");
        return "rms://" + l.getString(ktory);
    }

    @Test
    void odtwarzaPlikZInternetuIZUrzadzenia() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer serwer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        serwer.createContext("/utwor.wav", w -> {
            w.sendResponseHeaders(200, wav().length);
            w.getResponseBody().write(wav());
            w.close();
        });
        serwer.start();
        File plik = new File(System.getProperty("user.home"), ".microemulator/filesystem/muzyka/utwor.wav");
        plik.getParentFile().mkdirs();
        Files.write(plik.toPath(), wav());
        try {
            OdtwarzaczMIDlet m = Emulator.uruchom(OdtwarzaczMIDlet.class);
            wybierz(m, 0);
            assertTrue(Emulator.czekajNaEkran(m, "Podaj adres URL:"));
            Form f = (Form) Emulator.ekran(m);
            String url = "http://localhost:" + serwer.getAddress().getPort() + "/utwor.wav";
            ((TextField) f.get(0)).setString(url);
            Emulator.wybierz(f, "OK");
            assertTrue(gra(m, url));
            naMenu(m);

            wybierz(m, 1);
            assertTrue(Emulator.czekajNaEkran(m, "Wybierz plik:"));
            // The file list fills in only after the screen appears, so the test waits for at least
            // one entry.
            assertTrue(Emulator.czekaj(() -> ((List) Emulator.ekran(m)).size() > 0));
            List pliki = (List) Emulator.ekran(m);
            int muzyka = -1;
            for (int i = 0; i < pliki.size(); i++) {
                // Directory entries end with "/", so the folder is found by its exact name with
                // the slash.
                if (pliki.getString(i).equals("muzyka/")) {
                    muzyka = i;
                }
            }
            pliki.setSelectedIndex(muzyka, true);
            Emulator.wybierz(pliki, "Wejdz");
            // Entering a folder reuses the same List object, whose first entry must now be the
            // file.
            assertEquals("utwor.wav", pliki.getString(0));
            pliki.setSelectedIndex(0, true);
            Emulator.wybierz(pliki, "Wejdz");
            assertTrue(gra(m, "file:///muzyka/utwor.wav"));
        } finally {
            serwer.stop(0);
        }
    }

    @Test
    void nagranieIZdjecieTrafiajaDoRms() throws Exception {
        OdtwarzaczMIDlet m = Emulator.uruchom(OdtwarzaczMIDlet.class);
        wybierz(m, 3);
        assertTrue(Emulator.czekajNaEkran(m, "Przechwyc audio"));
        wybierz(m, 0);
        // Recording runs for about 200 ms before the capture menu's items 1, 3 and 2 lead to
        // playing the recording from memory, which has the empty name.
        Thread.sleep(200);
        wybierz(m, 1);
        wybierz(m, 3);
        wybierz(m, 2);
        assertTrue(gra(m, ""));
        naMenu(m);
        // The newest record in the store must be the recording just saved.
        assertTrue(gra(m, otworzNajnowszy(m)));
        naMenu(m);

        wybierz(m, 4);
        assertTrue(Emulator.czekajNaEkran(m, "Zrob zdjecie"));
        Form aparat = (Form) Emulator.ekran(m);
        // The camera form's first item becomes an ImageItem only once the viewfinder is set up, so
        // the test waits for it before taking the picture.
        assertTrue(Emulator.czekaj(() -> aparat.get(0) instanceof ImageItem));
        Emulator.wybierz(aparat, "Pstryk!");
        assertTrue(Emulator.czekajNaEkran(m, "Teraz odtwarzane..."));
        assertNotNull(((ImageItem) ((Form) Emulator.ekran(m)).get(0)).getImage());
        naMenu(m);
        // The photo must come back as the newest record and show as an ImageItem on the play
        // screen.
        otworzNajnowszy(m);
        assertTrue(Emulator.czekajNaEkran(m, "Teraz odtwarzane..."));
        assertTrue(Emulator.czekaj(() -> ((Form) Emulator.ekran(m)).get(0) instanceof ImageItem));
    }
}
