/*
 * Player sprite built on ObiektRuchomy: every move goes through aktualizujMenadzera, so entering
 * another screen makes Plotno rebuild its view for the new screen numbers. It adds goal detection,
 * monster collision and a charge-based gun.
 */
package pl.alretix.j2mepp.graplatformowa;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public class Bohater extends ObiektRuchomy implements Strzelanie {

    public Bohater(Image obraz, int plansza_x, int plansza_y, TiledLayer tlo, Plotno plotno) {
        super(obraz, tlo, plansza_x, plansza_y);
        this.tlo = tlo;
        this.plotno = plotno;
    }

    /**
     * Turns result 2 (screen change) into a canvas refresh followed by 1, so callers see only 0 or
     * 1.
     */
    public byte aktualizujMenadzera(int wynik) {

        if (wynik == 2) {
            this.plotno.odswiezMenadzera(super.nr_planszy_x, super.nr_planszy_y);
            return 1; // najwazniejsze to "udac", ze nastapil ruch bez wchodzenia na kolejna plansze
        }
        return (byte) wynik;
    }

    public byte przesunLewo(int krok) {
        int k = super.przesunLewo(krok);
        return aktualizujMenadzera(k);
    }

    public byte przesunGora(int krok) {
        int k = super.przesunGora(krok);
        return aktualizujMenadzera(k);
    }

    public byte przesunDol(int krok) {
        int k = super.przesunDol(krok);
        return aktualizujMenadzera(k);
    }

    public byte przesunPrawo(int krok) {
        int k = super.przesunPrawo(krok);
        return aktualizujMenadzera(k);
    }

    public boolean dotarlDoKonca() {

        // The goal point lies inside the end tile, 8 right and 12 down from its corner; the goal
        // is reached when that point falls within the sprite's box, edges included.
        int endx = this.xkoniec * Plotno.WYMIAR_PL + 8;
        int endy = this.ykoniec * Plotno.WYMIAR_PL + 12;

        if ( (endx >= this.getX() && endx <= this.getX() + this.getWidth()) &&
             (endy >= this.getY() && endy <= this.getY() + this.getHeight()) ) {
            return true;
        }
        return false;
    }

    public void setKoniec(int _x, int _y) {
        this.xkoniec = _x;
        this.ykoniec = _y;
    }

    public boolean kolizja() {
        Potworki potworki = this.plotno.getPotworki();
        if (potworki == null) {
            return false;
        }
        for (int i = 0; i < potworki.getDlugosc(); i++) {
            if (this.collidesWith(potworki.getPotworek(i), true)) {
                return true;
            }
        }
        return false;
    }
    private int xkoniec;
    private int ykoniec;
    private Plotno plotno;
    private TiledLayer tlo;

    /**
     * Starts at 5 so the first shot is ready at once; after a shot, four laduj calls make
     * mozeStrzelac true again.
     */
    private int stanbroni = 5;

    public void strzel() {
        // Cleared before the attempt, and strzel does not check mozeStrzelac, so callers must; a
        // failure to create the bullet ends the game.
        this.stanbroni = 0;
        try {
            this.plotno.getPociski().utworzPocisk(this, tlo, Pocisk.BOHATER);
        } catch (Exception e) {
            this.plotno.zakonczGre();
        }
    }

    public void laduj() {
        this.stanbroni++;
    }

    public boolean mozeStrzelac() {
        return this.stanbroni >= 4;
    }
}
