/*
 * Keeps the live bullets in a Vector and makes every addition and removal both there and in the
 * Plotno layer manager. ruchPociskow advances the bullets and drops finished ones, and
 * sprawdzPociski resolves hits.
 */
package pl.alretix.j2mepp.graplatformowa;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public class Pociski {

    public Pociski(Plotno _menadzer) {
        this.menadzer = _menadzer;
    }

    public Pocisk utworzPocisk(ObiektRuchomy bohater, TiledLayer tlo, int rodzaj) throws IOException {
        // The image is loaded from the resources on every shot, and a missing resource throws
        // IOException to the caller. The bullet starts half the shooter's width ahead of it in its
        // facing direction, at its vertical middle.
        Pocisk pocisk = new Pocisk(bohater.getNrPlanszyX(), Image.createImage("/pocisk.PNG"), bohater.getKierunek(), tlo, rodzaj);
        pocisk.setPosition(bohater.getX() + (bohater.getKierunek() ? bohater.getWidth() / 2 : -bohater.getWidth() / 2),
                bohater.getY() + bohater.getHeight() / 2);

        this.menadzer.dodajDoMenadzera(pocisk);
        this.lista.addElement(pocisk);
        return pocisk;
    }

    public void usunPocisk(Pocisk pocisk) {
        this.menadzer.usunZMenadzera(pocisk);
        this.lista.removeElement(pocisk);
    }

    public void usunPociski() {
        // Looping backward keeps the indices still to visit valid while usunPocisk shrinks the
        // vector.
        for (int i = this.lista.size() - 1; i >= 0; i--) {
            this.usunPocisk((Pocisk) this.lista.elementAt(i));
        }
    }

    public void sprawdzPociski() {
        Potworki potworki = this.menadzer.getPotworki();
        Bohater bohater = this.menadzer.getBohater();

        for (int i = lista.size() - 1; i >= 0; i--) {
            Pocisk p = (Pocisk) this.lista.elementAt(i);
            // An enemy bullet that hits the hero ends the game. Any other bullet that hits a
            // monster removes both, and the break stops the scan because the monster array has
            // just been replaced.
            if (p.getRodzaj() != Pocisk.BOHATER && p.collidesWith(bohater, true)) {
                this.usunPocisk(p);
                this.menadzer.koniecGry();
            }
            for (int j = 0; j < potworki.getDlugosc(); j++) {
                if (p.getRodzaj() != Pocisk.WROG && p.collidesWith(potworki.getPotworek(j), true)) {
                    this.usunPocisk(p);
                    potworki.usunPotworek(potworki.getPotworek(j));
                    break;
                }
            }

        }
    }

    public void ruchPociskow() {
        for (int i = this.lista.size() - 1; i >= 0; i--) {
            Pocisk p = (Pocisk) this.lista.elementAt(i);
            p.ruch();
            if (p.zakonczone()) {
                this.usunPocisk(p);
            }
        }
    }

    private Vector lista = new Vector();
    private Plotno menadzer;
}
