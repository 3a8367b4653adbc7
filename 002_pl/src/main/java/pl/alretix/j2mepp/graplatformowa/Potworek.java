/*
 * Monster sprite that, on each ruch call, first falls or continues a jump through spadek, then
 * fires or charges its gun, then walks 2 pixels toward the current end of its patrol between
 * xstart and xend. It turns round instead of moving when the next step would reach that end. ruch
 * also stores the Pociski it receives, which strzel needs, so strzel must not run before the first
 * ruch.
 */
package pl.alretix.j2mepp.graplatformowa;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public class Potworek extends ObiektRuchomy implements Strzelanie {

    private int xstart;
    private int xend;

    public Potworek(Image im, int plansza_x, int plansza_y, TiledLayer tlo, int _xend, boolean _kierunek, Plotno _plotno) {
        super(im, tlo, plansza_x, plansza_y);
        this.xend = _xend;
        this.kierunek = _kierunek;
        this.tlo = tlo;
        this.plotno = _plotno;
    }

    /**
     * Every call also resets the patrol start, so repositioning the monster later moves its patrol
     * origin too.
     */
    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        xstart = x; // w konstruktorze niestety nie mamy dostepu do wartosci atrybutu x klasy Sprite
    }

    public int getXstart() {
        return this.xstart;
    }

    public int getXend() {
        return this.xend;
    }

    public void ruch(Pociski _pociski) {
        if (this.pociski == null) {
            this.pociski = _pociski;
        }
        super.spadek();

        if (this.mozeStrzelac()) {
            this.strzel();
        } else {
            this.laduj();
        }

        // Both orderings of the end points are handled: the right limit is whichever of xstart and
        // xend is larger.
        if (this.xstart < this.xend) {
            if (this.kierunek) {
                if (this.getX() + 2 < xend) {
                    super.przesunPrawo(2);
                } else {
                    this.kierunek = false;
                }
            } else {
                if (this.getX() - 2 > xstart) {
                    super.przesunLewo(2);
                } else {
                    this.kierunek = true;
                }
            }
        } else {
            if (this.kierunek) {
                if (this.getX() + 2 < xstart) {
                    super.przesunPrawo(2);
                } else {
                    this.kierunek = false;
                }
            } else {
                if (this.getX() - 2 > xend) {
                    super.przesunLewo(2);
                } else {
                    this.kierunek = true;
                }
            }
        }
    }

    public void strzel() {
        try {
            this.pociski.utworzPocisk(this, tlo, Pocisk.WROG);
            // Reset only after the bullet is created, so a failed attempt is retried on the next
            // ruch.
            this.stanbroni = 0;
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    public void laduj() {
        // The charge grows only on calls where jakPostapic(80) is true, so at least 20 charging
        // calls separate two shots.
        if (this.plotno.jakPostapic(80)) {
            this.stanbroni++;
        }
    }

    public boolean mozeStrzelac() {
        return this.stanbroni >= 20;
    }

    private int stanbroni = 0;
    private TiledLayer tlo;
    private Plotno plotno;
    private Pociski pociski;
}
