package pl.alretix.j2mepp.lokalizator;

import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.List;

import pl.alretix.j2mepp.lokalizator.dodatkowe.PobieranieZnajomychTimerTask;
import pl.alretix.j2mepp.lokalizator.dto.Uzytkownik;
import pl.alretix.j2mepp.lokalizator.komunikacja.MenedzerUzytkownikow;

/**
 * Lista znajomych odswiezana cyklicznie.
 */
public class ZnajomiList extends List {
    /**
     * Okres odswiezania listy (ms).
     */
    private static final long OKRES = 5000;

    /**
     * Uzycie powoduje pokazanie szczegolow wybranego znajomego.
     */
    private Command cmdSzczegoly = new Command("Szczeg\u00f3\u0142y", Command.OK, 0);

    /**
     * Uzycie powoduje przejscie do wyszukiwarki (BACK o priorytecie 0).
     */
    private Command cmdSzukaj = new Command("Szukaj", Command.BACK, 0);

    /**
     * Uzycie powoduje wylogowanie (BACK o priorytecie 1).
     */
    private Command cmdWyloguj = new Command("Wyloguj", Command.BACK, 1);

    private Timer zegar = new Timer();

    /**
     * Wyswietlani znajomi, w kolejnosci listy.
     */
    private Uzytkownik[] znajomi = new Uzytkownik[0];

    /**
     * Konstruktor z rejestracja interesujacego listenera komend.
     * 
     * @param l interesujacy listener komend
     */
    public ZnajomiList(CommandListener l) {
        super("Znajomi", List.IMPLICIT);
        addCommand(cmdSzczegoly);
        setSelectCommand(cmdSzczegoly);
        addCommand(cmdSzukaj);
        addCommand(cmdWyloguj);
        setCommandListener(l);
    }

    /**
     * Uruchamia cykliczne pobieranie znajomych (i wysylanie pozycji).
     * 
     * @param menedzerUzyt menedzer komunikujacy sie z serwerem
     */
    public void start(MenedzerUzytkownikow menedzerUzyt) {
        PobieranieZnajomychTimerTask zadanie = new PobieranieZnajomychTimerTask();
        zadanie.setWlasciciel(this);
        zadanie.setMenedzerUzytkownikow(menedzerUzyt);
        zegar.schedule(zadanie, 0, OKRES);
    }

    /**
     * Pokazuje znajomych: login i lokalizacja (sam login, jesli znajomy nie wyslal jeszcze
     * pozycji). Wybrana pozycja listy zostaje wybrana.
     * 
     * @param u znajomi; null jak brak
     */
    public synchronized void odswiezListe(Uzytkownik[] u) {
        znajomi = (u == null) ? new Uzytkownik[0] : u;
        int wybrany = getSelectedIndex();
        deleteAll();
        for (int i = 0; i < znajomi.length; i++) {
            append(znajomi[i].opis(), null);
        }
        if (wybrany > -1 && wybrany < size()) {
            setSelectedIndex(wybrany, true);
        }
    }

    /**
     * Zwraca wybranego znajomego lub null.
     * 
     * @return wybrany znajomy
     */
    public synchronized Uzytkownik getWybranyUzytkownik() {
        int i = getSelectedIndex();
        return (i < 0 || i >= znajomi.length) ? null : znajomi[i];
    }
}
