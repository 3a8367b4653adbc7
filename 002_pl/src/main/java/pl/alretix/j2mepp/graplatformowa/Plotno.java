/*
 * Platform-game canvas that loads the board, splits the monster records by screen, and runs a loop
 * that every TAKT ms updates the game under the canvas lock and redraws it. The board is made of
 * screens SZEROKOSC by WYSOKOSC pixels in size. Only the screen ekranX, ekranY (counted from 1)
 * has live monsters; every other screen keeps its monsters as DanePotworka records in
 * danePotworkow. odswiezMenadzera saves the live monsters back into records before it creates the
 * next screen's. The loop runs while gra is true, and zakoncz clears it once and reports the end
 * to the MIDlet.
 */
package pl.alretix.j2mepp.graplatformowa;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Game canvas: reads the board made by EdytorPlansz, keeps the layers in a LayerManager and runs
 * the game loop on its own thread. The view shows the hero's current screen.
 */
public class Plotno extends GameCanvas implements Runnable {

    // rozmiar ekranu gry w pikselach, wczytywany z pliku planszy
    public static int SZEROKOSC = 176;
    /**
     * Static and overwritten by every board read, so all instances share the screen size of the
     * last board loaded.
     */
    public static int WYSOKOSC = 208;

    static final int WYMIAR_PL = 16; // bok kafelka planszy
    private static final int KROK = 2; // przesuniecie bohatera na jeden takt
    /**
     * Target length of one loop pass; a 20 ms pass then sleeps 30 ms.
     */
    private static final int TAKT = 50; // ms

    private GraPlatformowaMIDlet midlet;
    private LayerManager menadzer = new LayerManager();
    private TiledLayer tlo;
    private Bohater bohater;
    /**
     * Built in the field initialisers with this, before the board is read.
     */
    private Potworki potworki = new Potworki(this);
    private Pociski pociski = new Pociski(this);
    private Image obrazPotworka;
    private Random losowanie = new Random();

    // dane potworkow kazdego ekranu, [x][y] liczone od 0
    private DanePotworka[][][] danePotworkow;
    private int ekranX, ekranY; // ekran pokazywany (od 1)
    private Thread watek;
    /**
     * volatile, so a change made on any thread is seen by the loop thread.
     */
    private volatile boolean gra = true;

    public Plotno(boolean tlumienie, GraPlatformowaMIDlet _midlet) {
        super(tlumienie);
        this.midlet = _midlet;
        setFullScreenMode(true);
        try {
            // A failed read leaves gra false, so showNotify never starts the loop.
            wczytajPlansze();
        } catch (IOException e) {
            e.printStackTrace();
            this.gra = false;
        }
    }

    /**
     * Reads the board in EdytorPlansz's order, builds the tiled layer, the hero and the first
     * screen's monsters.
     */
    private void wczytajPlansze() throws IOException {
        DataInputStream plik = new DataInputStream(getClass().getResourceAsStream("/plansza.dat"));
        // Twelve shorts head the file: start tile, end tile, screen size in pixels, board size in
        // tiles, screens across and down, and the starting screen.
        int xstart = plik.readShort();
        int ystart = plik.readShort();
        int xkoniec = plik.readShort();
        int ykoniec = plik.readShort();
        SZEROKOSC = plik.readShort();
        WYSOKOSC = plik.readShort();
        int iloscX = plik.readShort();
        int iloscY = plik.readShort();
        int planszX = plik.readShort();
        int planszY = plik.readShort();
        this.ekranX = plik.readShort();
        this.ekranY = plik.readShort();

        this.tlo = new TiledLayer(iloscX, iloscY, Image.createImage("/kafelki.PNG"), WYMIAR_PL, WYMIAR_PL);
        // Cells are stored row by row, with x varying fastest.
        for (int y = 0; y < iloscY; y++) {
            for (int x = 0; x < iloscX; x++) {
                this.tlo.setCell(x, y, plik.readShort());
            }
        }

        // potworki rozdzielone wedlug ekranow
        Vector[][] potworkiEkranow = new Vector[planszX][planszY];
        int iloscPotworkow = plik.readShort();
        for (int i = 0; i < iloscPotworkow; i++) {
            // Positions are stored in tiles and converted to pixels here; tile 3 becomes 48.
            int px = plik.readShort() * WYMIAR_PL;
            int pxKoniec = plik.readShort() * WYMIAR_PL;
            int py = plik.readShort() * WYMIAR_PL;
            // Direction is stored as a short, and only the value 1 means true.
            boolean kierunek = plik.readShort() == 1;
            int nrX = plik.readShort();
            int nrY = plik.readShort();
            // Screen numbers in the file count from 1, hence the minus one; a Vector is created
            // only for screens that have monsters.
            if (potworkiEkranow[nrX - 1][nrY - 1] == null) {
                potworkiEkranow[nrX - 1][nrY - 1] = new Vector();
            }
            potworkiEkranow[nrX - 1][nrY - 1].addElement(new DanePotworka(px, pxKoniec, py, kierunek, nrX, nrY));
        }
        plik.close();

        this.danePotworkow = new DanePotworka[planszX][planszY][];
        for (int x = 0; x < planszX; x++) {
            for (int y = 0; y < planszY; y++) {
                Vector v = potworkiEkranow[x][y];
                // Screens without monsters get an empty array, not null, so utworzPotworki can
                // always read its length.
                this.danePotworkow[x][y] = new DanePotworka[v == null ? 0 : v.size()];
                if (v != null) {
                    v.copyInto(this.danePotworkow[x][y]);
                }
            }
        }

        this.obrazPotworka = Image.createImage("/potworek.PNG");
        this.bohater = new Bohater(Image.createImage("/bohater.PNG"), this.ekranX, this.ekranY, this.tlo, this);
        this.bohater.setPosition(xstart * WYMIAR_PL, ystart * WYMIAR_PL);
        this.bohater.setKoniec(xkoniec, ykoniec);
        // Appended first, the hero sits at a lower index than the background and so is painted
        // above it.
        this.menadzer.append(this.bohater);
        this.menadzer.append(this.tlo);
        utworzPotworki();
    }

    /**
     * Puts up the monsters of the current screen from its records.
     */
    private void utworzPotworki() {
        // Screen numbers count from 1, so ekranX 1 maps to column 0.
        DanePotworka[] dane = this.danePotworkow[this.ekranX - 1][this.ekranY - 1];
        // Sizes the container before slots 0 to length-1 are filled.
        this.potworki.ustawPotworki(dane.length);
        for (int i = 0; i < dane.length; i++) {
            Potworek p = new Potworek(this.obrazPotworka, this.ekranX, this.ekranY, this.tlo, dane[i].getXend(),
                    dane[i].getKierunek(), this);
            p.setPosition(dane[i].getXstart(), dane[i].getY());
            this.potworki.tworzPotworek(p, i);
        }
    }

    /**
     * The hero entered screen (nr_planszy_x, nr_planszy_y): the records of the screen left are
     * kept, its monsters and bullets go, and the new screen's monsters come.
     */
    public void odswiezMenadzera(int nr_planszy_x, int nr_planszy_y) {
        // Captures each live monster's current position and direction under the screen being left,
        // before ekranX and ekranY change.
        DanePotworka[] dane = new DanePotworka[this.potworki.getDlugosc()];
        for (int i = 0; i < dane.length; i++) {
            Potworek p = this.potworki.getPotworek(i);
            dane[i] = new DanePotworka(p.getXstart(), p.getXend(), p.getY(), p.getKierunek(), this.ekranX, this.ekranY);
            usunZMenadzera(p);
        }
        this.danePotworkow[this.ekranX - 1][this.ekranY - 1] = dane;
        this.pociski.usunPociski();
        this.ekranX = nr_planszy_x;
        this.ekranY = nr_planszy_y;
        // Runs after ekranX and ekranY are updated, so it reads the new screen's records.
        utworzPotworki();
    }

    public Potworki getPotworki() {
        return this.potworki;
    }

    public Pociski getPociski() {
        return this.pociski;
    }

    public Bohater getBohater() {
        return this.bohater;
    }

    // sprite'y wstawiane sa nad tlem
    public void dodajDoMenadzera(Layer warstwa) {
        // Index 0 is painted on top, so a newly added sprite appears above both the hero and the
        // background.
        this.menadzer.insert(warstwa, 0);
    }

    public void usunZMenadzera(Layer warstwa) {
        this.menadzer.remove(warstwa);
    }

    /**
     * True with the given percent chance.
     */
    public boolean jakPostapic(int procent) {
        // nextInt(100) yields 0 to 99, so 30 is true for 30 of the 100 values; 0 is never true and
        // 100 is always true.
        return this.losowanie.nextInt(100) < procent;
    }

    public void ustawDanePotworkiDlugosc(int x, int y, int dlugosc) {
        // Replaces that screen's records with an array of the given length whose slots
        // ustawDanePotworki then sets; x and y count from 0 here.
        this.danePotworkow[x][y] = new DanePotworka[dlugosc];
    }

    public void ustawDanePotworki(int x, int y, int i, DanePotworka dane) {
        this.danePotworkow[x][y][i] = dane;
    }

    // bohater zostal trafiony
    public void koniecGry() {
        zakoncz("Koniec gry: bohater zostal trafiony!");
    }

    // nie udalo sie utworzyc pocisku
    public void zakonczGre() {
        zakoncz("Koniec gry: blad tworzenia pocisku!");
    }

    private void zakoncz(String komunikat) {
        // Only the first call shows a message; any later end, for example a bullet hit after a
        // collision, is ignored.
        if (this.gra) {
            this.gra = false;
            this.midlet.wyswietlKomunikat(komunikat);
        }
    }

    protected void showNotify() {
        // showNotify can run many times; the thread is started only on the first showing, and only
        // if the board loaded.
        if (this.watek == null && this.gra) {
            this.watek = new Thread(this);
            this.watek.start();
        }
    }

    public void run() {
        while (this.gra) {
            long poczatek = System.currentTimeMillis();
            // takt runs under the canvas's lock, while drawing runs outside it.
            synchronized (this) {
                takt();
            }
            rysuj();
            // Sleeps for whatever is left of TAKT, and at least 1 ms: a 60 ms pass still sleeps 1
            // ms.
            long reszta = TAKT - (System.currentTimeMillis() - poczatek);
            try {
                Thread.sleep(reszta > 0 ? reszta : 1);
            } catch (InterruptedException e) {
                // An interrupt ends the loop for good, because watek stays set and showNotify will
                // not start another thread.
                return;
            }
        }
    }

    /**
     * One step of the game: keys, shooting, falling, monsters, bullets, collisions, the end tile.
     */
    private void takt() {
        int klawisze = getKeyStates();
        if ((klawisze & LEFT_PRESSED) != 0) {
            this.bohater.setKierunek(false);
            this.bohater.przesunLewo(KROK);
        }
        if ((klawisze & RIGHT_PRESSED) != 0) {
            this.bohater.setKierunek(true);
            this.bohater.przesunPrawo(KROK);
        }
        // skok zaczyna sie tylko z ziemi, nie w locie
        if ((klawisze & UP_PRESSED) != 0 && !this.bohater.leci()) {
            this.bohater.podskocz();
        }
        // laduj runs on every pass in which no shot is fired, whether fire isn't pressed or
        // mozeStrzelac is false.
        if ((klawisze & FIRE_PRESSED) != 0 && this.bohater.mozeStrzelac()) {
            this.bohater.strzel();
        } else {
            this.bohater.laduj();
        }
        // Falling is applied after this pass's moves and jump.
        this.bohater.spadek();
        this.potworki.ruchPotworkow();
        this.pociski.ruchPociskow();
        this.pociski.sprawdzPociski();
        // A collision takes precedence over reaching the end in the same pass.
        if (this.bohater.kolizja()) {
            zakoncz("Koniec gry: bohater wpadl na potworka!");
        } else if (this.bohater.dotarlDoKonca()) {
            zakoncz("Wygrana: bohater dotarl do konca planszy!");
        }
    }

    private void rysuj() {
        Graphics g = getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        // The view window is the current screen's rectangle; screen (2,1) with 176-pixel-wide
        // screens starts at x 176, y 0.
        this.menadzer.setViewWindow((this.ekranX - 1) * SZEROKOSC, (this.ekranY - 1) * WYSOKOSC, SZEROKOSC, WYSOKOSC);
        this.menadzer.paint(g, 0, 0);
        flushGraphics();
    }
}
