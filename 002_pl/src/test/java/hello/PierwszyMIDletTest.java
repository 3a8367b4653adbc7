/*
 * Starts PierwszyMIDlet on the emulator and checks that its first screen is a one-item form
 * showing a greeting.
 */
package hello;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.jupiter.api.Test;

import pl.alretix.j2mepp.Emulator;

class PierwszyMIDletTest {

    @Test
    void formaPokazujePowitanie() throws Exception {
        PierwszyMIDlet m = Emulator.uruchom(PierwszyMIDlet.class);
        Form f = (Form) Emulator.ekran(m);
        assertEquals("Pierwszy MIDlet", f.getTitle());
        assertEquals(1, f.size());
        String tekst = ((StringItem) f.get(0)).getText();
        // Any of the three greetings passes; the failure message shows the text actually found.
        assertTrue(List.of("Hello, world!", "Hallo, die Welt!", "Witaj, swiecie!").contains(tekst), tekst);
    }
}
