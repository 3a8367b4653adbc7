package pl.alretix.j2mepp.graplatformowa;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Base for moving sprites. Positions are in world pixels spanning several screens. Screen n
 * (1-based) covers x from (n-1)*SZEROKOSC to n*SZEROKOSC. Moves return 0, 1 or 2.
 */
public class ObiektRuchomy extends Sprite {

    public ObiektRuchomy(Image obraz, TiledLayer tlo, int plansza_x, int plansza_y) {
        super(obraz, obraz.getWidth(), obraz.getHeight());
        this.tlo = tlo;
        nr_planszy_x = plansza_x;
        nr_planszy_y = plansza_y;
        // Centre reference pixel, so mirroring flips the sprite in place.
        defineReferencePixel(this.getWidth() / 2, this.getHeight() / 2);
    }

    public boolean leci() {
        return lot;
    }

    // wynik: 0 - brak ruchu, 1 - ruch na biezacym ekranie, 2 - przejscie na kolejny ekran
    public byte przesunLewo(int krok) {

        // Leaving the left edge of any screen but the first only changes the screen number; the
        // sprite does not move.
        if (getX() - krok < (nr_planszy_x - 1) * Plotno.SZEROKOSC && nr_planszy_x != 1) {
            // jest poza polem: należy przejść na sąsiedni ekran
            nr_planszy_x--;
            return 2;
        } else if (getX() - krok > 0) {
            move(-krok, 0);
            setTransform(Sprite.TRANS_MIRROR);

            /* wykrywanie kolizji ze sciana; stosujemy metode warstwowa
             * w przypadku znalezienia kolizji cofamy obiekt na pozycje wyjsciowa */
            if (this.collidesWith(tlo, true)) {
                move(krok, 0);
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }

    public byte przesunGora(int krok) {
        // Unlike the left, right and down moves, crossing the top edge also moves the sprite and
        // checks the wall. The first screen row has no screen above, so its top stops the sprite.
        if (getY() - krok >= (nr_planszy_y - 1) * Plotno.WYSOKOSC || nr_planszy_y == 1) {
            // obiekt nadal na tym samym ekranie; wykonujemy ruch, jesli nie ma kolizji

            if (getY() - krok > 0) {
                move(0, -krok);
                if (this.collidesWith(tlo, true)) {
                    move(0, krok);
                    return 0;
                } else {
                    return 1;
                }
            }
            return 0;
        } else {
            // obiekt wychodzi poza ekran od góry: można wykonać ruch, ale trzeba "podmienić" tło
            nr_planszy_y--;
            move(0, -krok);
            if (this.collidesWith(tlo, true)) {
                move(0, krok);
                nr_planszy_y++;
                return 0;
            } else {
                return 2;
            }
        }
    }

    public byte przesunDol(int krok) {
        // Stays on this screen while the sprite's bottom is within n*WYSOKOSC. The second test
        // keeps it above the bottom of the tiled layer.
        if (getY() + krok <= nr_planszy_y * Plotno.WYSOKOSC - this.getHeight()) {

            // jest na bieżącym ekranie: wykonujemy ruch, jeśli nie ma kolizji
            if (getY() + krok < tlo.getHeight() - this.getHeight()) {
                move(0, krok);
                if (this.collidesWith(tlo, true)) {
                    move(0, -krok);
                    return 0;
                } else {
                    return 1;
                }
            }
            return 0;
        } else {
            nr_planszy_y++;
            return 2;
        }
    }

    public byte przesunPrawo(int krok) {
        // Stays on this screen while the sprite's right side is within n*SZEROKOSC. Otherwise only
        // the screen number changes.
        if (getX() + krok <= (nr_planszy_x * Plotno.SZEROKOSC - this.getWidth())) {
            // na tym ekranie: wykonujemy ewentualny ruch
            if (getX() + krok < tlo.getWidth() - this.getWidth()) {
                move(krok, 0);
                // Faces right. The transform is kept even when the move is undone.
                setTransform(Sprite.TRANS_NONE);
                if (this.collidesWith(tlo, true)) {
                    move(-krok, 0);
                    return 0;
                } else {
                    return 1;
                }
            }
            return 0;
        } else {
            nr_planszy_x++;
            return 2;
        }
    }

    /**
     * Starts a jump only when not already rising and not overlapping the tiled layer. It gives 16
     * rising steps.
     */
    public void podskocz() {
        if (energia == 0 && !this.collidesWith(tlo, true)) {
            lot = true;
            energia = 16;
        }
    }

    /**
     * Called each tick. While energia > 0 the sprite rises 2 px per step, up to 32 px. Otherwise
     * it falls 2 px until blocked or at the bottom of the layer.
     */
    public void spadek() {
        if (energia == 0) {
            if (this.getY() < tlo.getHeight() - this.getHeight()) {
                lot = true;
                if (this.przesunDol(2) == 0) {
                    // Blocked from below, so the sprite has landed.
                    lot = false;
                }
            } else {
                lot = false;
            }
        } else {
            if (this.przesunGora(2) > 0) {
                energia--;
            } else {
                energia = 0; // zostal przeblokowany "od gory": ruch do gory nie byl mozliwy
            }
        }
    }

    public int getNrPlanszyX() {
        return this.nr_planszy_x;
    }

    public int getNrPlanszyY() {
        return this.nr_planszy_y;
    }

    public boolean getKierunek() {
        return kierunek;
    }

    public void setKierunek(boolean kier) {
        this.kierunek = kier;
    }
    protected boolean lot = false;
    protected boolean kierunek = true;
    protected int energia = 0;
    protected int nr_planszy_x; // tu przechowywana jest "wspolrzędna" ekranu gry
    protected int nr_planszy_y; // patrz wyżej
    protected TiledLayer tlo;
}
