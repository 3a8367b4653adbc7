/*
 * Plays the shipped board in the emulator, holding keys through GameCanvas's key-state fields or
 * moving the hero directly, and reads private state of Plotno by reflection. The tests cover
 * screen change, shots, jump height, winning and losing, and the movement rules of ObiektRuchomy.
 * Game objects are changed while holding plotno's monitor.
 */
package pl.alretix.j2mepp.graplatformowa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.jupiter.api.Test;

import pl.alretix.j2mepp.Emulator;

/**
 * The shipped board: screens of 176 x 208, a low wall at tile (4, 11), monster A on screen 1 at
 * (144, 176) going left, monsters B and C on screen 2, the end tile (20, 11).
 */
class GraPlatformowaMIDletTest {

    private GraPlatformowaMIDlet midlet;
    private Plotno plotno;

    private void uruchom() throws Exception {
        midlet = Emulator.uruchom(GraPlatformowaMIDlet.class);
        plotno = (Plotno) Emulator.ekran(midlet);
        // The game thread must exist before a test moves objects or holds keys.
        assertTrue(Emulator.czekaj(() -> Emulator.pole0(plotno, "watek") != null));
    }

    private static void ustaw(Object obiekt, Class<?> klasa, String nazwa, Object wartosc) throws Exception {
        Field f = klasa.getDeclaredField(nazwa);
        f.setAccessible(true);
        f.set(obiekt, wartosc);
    }

    /** Holds down the keys of the mask (0: none), as the device's key states. */
    private void klawisze(int maska) throws Exception {
        // Both the current and the latched state are set, so the key counts as held until
        // klawisze(0) clears it.
        ustaw(plotno, GameCanvas.class, "actualKeyState", maska);
        ustaw(plotno, GameCanvas.class, "latchedKeyState", maska);
    }

    private boolean komunikat(String tresc) throws InterruptedException {
        // True once an Alert with exactly this title is on screen, within the 10 s that
        // Emulator.czekaj waits.
        return Emulator.czekaj(() -> Emulator.ekran(midlet) instanceof Alert && tresc.equals(Emulator.ekran(midlet).getTitle()));
    }

    private DanePotworka[][][] dane() throws Exception {
        return (DanePotworka[][][]) Emulator.pole(plotno, "danePotworkow");
    }

    @Test
    void bohaterPrzechodziNaDrugiEkran() throws Exception {
        uruchom();
        assertEquals(1, plotno.getPotworki().getDlugosc());
        synchronized (plotno) {
            plotno.getBohater().setPosition(160, 80); // on the platform over the screen edge
        }
        klawisze(GameCanvas.RIGHT_PRESSED);
        // ekranX turns to 2 once the hero crosses onto the second 176-pixel screen.
        assertTrue(Emulator.czekaj(() -> Emulator.pole0(plotno, "ekranX").equals(2)));
        klawisze(0);
        synchronized (plotno) {
            assertEquals(2, plotno.getPotworki().getDlugosc());
            // The monsters of screen 2 replace the one of screen 1 in the live list.
            assertEquals(2, plotno.getPotworki().getPotworek(0).getNrPlanszyX());
            assertEquals(1, dane()[0][0].length); // monster A's record is kept
            assertEquals(144, dane()[0][0][0].getXstart());
        }
    }

    @Test
    void pociskBohateraUsuwaPotworkaIJegoDane() throws Exception {
        uruchom();
        synchronized (plotno) {
            // Set to 0 here, while pociskPotworkaKonczyGre sets 20 and expects the hero at the
            // same spot to be hit.
            ustaw(plotno.getPotworki().getPotworek(0), Potworek.class, "stanbroni", 0);
            plotno.getBohater().setPosition(100, 176);
            plotno.getBohater().setKierunek(true);
        }
        klawisze(GameCanvas.FIRE_PRESSED);
        assertTrue(Emulator.czekaj(() -> plotno.getPotworki().getDlugosc() == 0));
        klawisze(0);
        // Killing the monster also empties its stored record, not only the live list.
        assertEquals(0, dane()[0][0].length);
        // gra stays TRUE: hitting a monster does not end the game.
        assertEquals(Boolean.TRUE, Emulator.pole(plotno, "gra"));
    }

    @Test
    void trzymanaStrzalkaWGoreDajeSkokNaJednaWysokosc() throws Exception {
        uruchom();
        int najwyzej = 176; // the hero stands at the start (16, 176)
        klawisze(GameCanvas.UP_PRESSED);
        for (int i = 0; i < 400; i++) { // 2 s: a whole jump and more, read often enough not to miss its top tick
            synchronized (plotno) {
                najwyzej = Math.min(najwyzej, plotno.getBohater().getY());
            }
            Thread.sleep(5);
        }
        klawisze(0);
        // Holding UP gives a single jump 32 pixels high, from 176 up to 144.
        assertEquals(176 - 32, najwyzej);
    }

    @Test
    void bohaterNaKoncuWygrywa() throws Exception {
        uruchom();
        synchronized (plotno) {
            // Only the position is changed and no key is held, yet the win alert is expected.
            plotno.getBohater().setPosition(324, 176);
        }
        assertTrue(komunikat("Wygrana: bohater dotarl do konca planszy!"));
    }

    @Test
    void pociskPotworkaKonczyGre() throws Exception {
        uruchom();
        synchronized (plotno) {
            ustaw(plotno.getPotworki().getPotworek(0), Potworek.class, "stanbroni", 20);
            plotno.getBohater().setPosition(100, 176);
        }
        assertTrue(komunikat("Koniec gry: bohater zostal trafiony!"));
    }

    @Test
    void zasadyRuchuIPociskow() throws Exception {
        uruchom();
        TiledLayer tlo = (TiledLayer) Emulator.pole(plotno, "tlo");
        ObiektRuchomy o = new ObiektRuchomy(Image.createImage("/potworek.PNG"), tlo, 1, 1);
        o.setPosition(40, 176);
        // The asserts read the result as 0 for a blocked move, 1 for a move inside one screen and
        // 2 for a move onto the neighbouring screen, which also updates getNrPlanszyX.
        assertEquals(1, o.przesunPrawo(2));
        o.setPosition(52, 176); // the wall starts at 64
        assertEquals(0, o.przesunPrawo(2));
        assertEquals(52, o.getX());
        o.setPosition(1, 80);
        // At x 1 on the first screen, a move left past the board's edge is refused.
        assertEquals(0, o.przesunLewo(2));
        o.setPosition(164, 80);
        assertEquals(2, o.przesunPrawo(2));
        assertEquals(2, o.getNrPlanszyX());
        o.setPosition(177, 80);
        assertEquals(2, o.przesunLewo(2));
        assertEquals(1, o.getNrPlanszyX());
        o.setPosition(100, 1); // the top of the first screen row stops a rise
        assertEquals(0, o.przesunGora(2));
        assertEquals(1, o.getY());
        assertEquals(1, o.getNrPlanszyY());

        synchronized (plotno) {
            Bohater bohater = plotno.getBohater();
            Potworek potworek = plotno.getPotworki().getPotworek(0);
            potworek.setKierunek(true);
            Pocisk swoj = plotno.getPociski().utworzPocisk(bohater, tlo, Pocisk.BOHATER);
            Pocisk wrogi = plotno.getPociski().utworzPocisk(potworek, tlo, Pocisk.WROG);
            // Each shot starts overlapping its own shooter, so the check below must not count that
            // as a hit.
            assertTrue(swoj.collidesWith(bohater, true) && wrogi.collidesWith(potworek, true));
            plotno.getPociski().sprawdzPociski();
            assertEquals(Boolean.TRUE, Emulator.pole(plotno, "gra"));
            // Neither side was hurt by its own shot: the game goes on and the monster stays.
            assertEquals(1, plotno.getPotworki().getDlugosc());
        }
        assertFalse(Emulator.ekran(midlet) instanceof Alert);
    }
}
