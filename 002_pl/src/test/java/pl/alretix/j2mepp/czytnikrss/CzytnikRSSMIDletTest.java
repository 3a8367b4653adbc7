/*
 * Drives CzytnikRSSMIDlet through its URL form against a local HTTP server. One test checks the
 * title list and the detail form of a fetched feed; the other checks that an unreachable address
 * ends in an error alert.
 */
package pl.alretix.j2mepp.czytnikrss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import pl.alretix.j2mepp.Emulator;

class CzytnikRSSMIDletTest {

    /**
     * Four items, one more than the first test asks for, so the count limit shows in the result.
     */
    static final String KANAL = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Kanal</title>"
            + "<item><title>Pierwsza</title><link>http://a/1</link><description>Opis 1</description>"
            + "<pubDate>Mon, 01 Jun 2026 10:00:00 GMT</pubDate></item>"
            + "<item><link>http://a/2</link><description>Opis 2</description></item>" // RSS 2.0: no title
            + "<item><title>Trzecia</title></item><item><title>Czwarta</title></item></channel></rss>";

    /**
     * Presses Pobierz and returns at once; callers wait for the resulting screen themselves.
     */
    private static CzytnikRSSMIDlet pobierz(String url, String ilosc) throws Exception {
        CzytnikRSSMIDlet m = Emulator.uruchom(CzytnikRSSMIDlet.class);
        Form f = (Form) Emulator.ekran(m);
        ((TextField) f.get(0)).setString(url);
        ((TextField) f.get(1)).setString(ilosc);
        Emulator.wybierz(f, "Pobierz");
        return m;
    }

    @Test
    void pokazujeTytulyISzczegoly() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer serwer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        serwer.createContext("/rss", w -> {
            byte[] dane = KANAL.getBytes("UTF-8");
            w.sendResponseHeaders(200, dane.length);
            w.getResponseBody().write(dane);
            w.close();
        });
        serwer.start();
        try {
            CzytnikRSSMIDlet m = pobierz("http://localhost:" + serwer.getAddress().getPort() + "/rss", "3");
            assertTrue(Emulator.czekaj(() -> Emulator.ekran(m) instanceof List));
            List lista = (List) Emulator.ekran(m);
            // Three rows, not four, because the count field asked for 3.
            assertEquals(3, lista.size());
            assertEquals("Pierwsza", lista.getString(0));
            // The item without a title is listed as an empty string.
            assertEquals("", lista.getString(1));
            assertEquals("Trzecia", lista.getString(2));

            lista.setSelectedIndex(1, true);
            Emulator.wybierz(lista, "Otworz");
            assertTrue(Emulator.czekaj(() -> Emulator.ekran(m) instanceof Form));
            Form f = (Form) Emulator.ekran(m);
            assertEquals(4, f.size());
            assertEquals("Tytul:", ((StringItem) f.get(0)).getLabel());
            // Item 2 of the detail form holds the description of the chosen item.
            assertEquals("Opis 2", ((StringItem) f.get(2)).getText());

            Emulator.wybierz(f, "Powrot");
            // Powrot brings back the same List instance, not a rebuilt one.
            assertTrue(Emulator.czekaj(() -> Emulator.ekran(m) == lista));
        } finally {
            serwer.stop(0);
        }
    }

    @Test
    void nieudanePobraniePokazujeAlert() throws Exception {
        // Binding and then closing a socket gives a port with nothing listening, so the download
        // fails with a refused connection.
        ServerSocket wolny = new ServerSocket(0);
        int port = wolny.getLocalPort();
        wolny.close();
        CzytnikRSSMIDlet m = pobierz("http://localhost:" + port + "/rss", "2");
        assertTrue(Emulator.czekaj(() -> Emulator.ekran(m) instanceof Alert));
        assertEquals("Blad", Emulator.ekran(m).getTitle());
    }
}
