/*
 * Immutable record of one monster's patrol: start and end x, y, facing direction and, from the
 * six-argument constructor, the screen it belongs to. The four-argument form leaves both screen
 * numbers at 0 and is used where the caller already knows the screen, as when Potworki rewrites
 * the data for the current screen.
 */
package pl.alretix.j2mepp.graplatformowa;

public class DanePotworka {
    private int xstart;
    private int xend;
    private int y;
    private boolean kierunek;
    private int nr_planszy_x;
    private int nr_planszy_y;

    public DanePotworka(int _xstart, int _xend, int _y, boolean _kierunek) {
        this.xstart = _xstart;
        this.xend = _xend;
        this.y = _y;
        this.kierunek = _kierunek;
    }

    public DanePotworka(int _xstart, int _xend, int _y, boolean _kierunek, int _nr_planszy_x, int _nr_planszy_y) {

        this.xstart = _xstart;
        this.xend = _xend;
        this.y = _y;
        this.kierunek = _kierunek;
        this.nr_planszy_x = _nr_planszy_x;
        this.nr_planszy_y = _nr_planszy_y;
    }

    public int getXstart() {
        return this.xstart;
    }

    public int getXend() {
        return this.xend;
    }

    public int getY() {
        return this.y;
    }

    public boolean getKierunek() {
        return this.kierunek;
    }

    public int getPlanszaX() {
        return this.nr_planszy_x;
    }

    public int getPlanszaY() {
        return this.nr_planszy_y;
    }
}
