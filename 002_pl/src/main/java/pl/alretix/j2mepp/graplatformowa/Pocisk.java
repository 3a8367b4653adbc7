/*
 * Bullet sprite that flies 4 pixels per ruch call in a horizontal direction fixed at creation,
 * confined to the screen column it was fired in. It marks itself finished when the next step would
 * leave that screen or when it overlaps a wall tile, and from then on ruch does nothing. rodzaj
 * records which side fired it, so Pociski can skip hits on that side.
 */
package pl.alretix.j2mepp.graplatformowa;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class Pocisk extends Sprite {

    // kolejne dwie stale wazne podczas sprawdzania kolizji
    public static final int BOHATER = 1;
    public static final int WROG = 2;

    public Pocisk(int plansza_x, Image im, boolean _kierunek, TiledLayer _tlo, int _rodzaj) {
        super(im, im.getWidth(), im.getHeight());

        defineReferencePixel(this.getWidth() / 2, this.getHeight() / 2);
        this.kierunek = _kierunek;
        this.tlo = _tlo;
        this.nr_planszy_x = plansza_x;
        this.rodzaj = _rodzaj;
    }

    public boolean zakonczone() {
        return this.koniec;
    }

    public void ruch() {
       if (!this.zakonczone()) {
            if (this.kierunek) {
                // Moving right, the whole sprite must stay left of the screen's right edge; e.g.
                // on screen 2 a step is allowed while x + 4 < 2 * SZEROKOSC minus the width.
                if (this.getX() + 4 < this.nr_planszy_x * Plotno.SZEROKOSC - this.getWidth()) {
                    this.move(4, 0);
                    if (this.collidesWith(tlo, true)) {
                        this.koniec = true;
                    }
                } else {
                    this.koniec = true;
                }
            } else {
                if (this.getX() - 4 > (this.nr_planszy_x - 1) * Plotno.SZEROKOSC) {
                    this.move(-4, 0);
                    if (this.collidesWith(tlo, true)) {
                        this.koniec = true;
                    }
                } else {
                    this.koniec = true;
                }
            }
       }
    }

    public int getRodzaj() {
        return this.rodzaj;
    }

    private boolean koniec = false;
    private boolean kierunek; // true dla ruchu w prawo
    private int nr_planszy_x;
    private int rodzaj; // typ ma wpływ na detekcję kolizji
    private TiledLayer tlo;
}
