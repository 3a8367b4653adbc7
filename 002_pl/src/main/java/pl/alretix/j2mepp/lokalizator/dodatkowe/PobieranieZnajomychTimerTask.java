/*
 * Runs as a TimerTask whose every tick asks the MenedzerUzytkownikow for the current friends and
 * hands that array to the ZnajomiList owner. Both setters have to be called before the task is
 * scheduled, since run uses both fields.
 */
package pl.alretix.j2mepp.lokalizator.dodatkowe;

import java.util.TimerTask;

import pl.alretix.j2mepp.lokalizator.ZnajomiList;
import pl.alretix.j2mepp.lokalizator.dto.Uzytkownik;
import pl.alretix.j2mepp.lokalizator.komunikacja.MenedzerUzytkownikow;

/**
 * Zadanie cykliczne pobierajace znajomych i wyswietlajace ich na ekranie
 */
public class PobieranieZnajomychTimerTask extends TimerTask {
    private ZnajomiList wlasciciel;
    private MenedzerUzytkownikow menedzerUzyt;

    public void setWlasciciel(ZnajomiList wlasciciel) {
        this.wlasciciel = wlasciciel;
    }

    public void setMenedzerUzytkownikow(MenedzerUzytkownikow menedzerUzyt) {
        this.menedzerUzyt = menedzerUzyt;
    }
    public void run() {
        Uzytkownik[] znajomi = menedzerUzyt.odswiez();
        wlasciciel.odswiezListe(znajomi);
    }
}
