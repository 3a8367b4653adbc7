/*
 * Runs the Lokalizator app: it builds five screens, each with its own inner listener class, and
 * moves the display between them based on the type and priority of the command that fires. All
 * listeners share the form fields and the single menedzerUzyt object that talks to the server. The
 * login listener gates everything else, because the friend list is started with the manager only
 * after a successful login. Searching, adding friends and viewing details all go through the
 * friend list screen.
 */
package pl.alretix.j2mepp.lokalizator;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import pl.alretix.j2mepp.lokalizator.dto.Uzytkownik;
import pl.alretix.j2mepp.lokalizator.komunikacja.MenedzerUzytkownikow;
import pl.alretix.j2mepp.lokalizator.komunikacja.WebServiceMenedzerUzytkownikow;

/**
 * Klasa g³ówna apikacji Lokalizator.
 */
public class LokalizatorMIDlet extends MIDlet {

    /**
     * Formularz s³u¿¹cy do logowania. 
     */
    private LogowanieForm logowanie;

    /**
     * Formularz s³u¿¹cy do rejestracji. 
     */
    private RejestracjaForm rejestracja;

    /**
     * Lista znajomych.
     */
    private ZnajomiList znajomi;

    /**
     * Formularz s³u¿¹cy do pokazywania szczegó³ów o znajomym. 
     */
    private SzczegolyForm szczegoly;

    /**
     * Formularz wyszukiwarki. 
     */
    private WyszukiwarkaForm wyszukiwarka;

    /**
     * Wyœwietlacz. W ten sposób s¹ zarz¹dzane wszystkie formularze i
     * komunikaty w aplikacji.
     */
    private Display wyswietlacz = Display.getDisplay(this);

    /**
     * Obiekt komunikuj¹cy siê z serwerem.
     */
    private MenedzerUzytkownikow menedzerUzyt =
            new WebServiceMenedzerUzytkownikow();

    /**
     * Konstruktor.
     */
    public LokalizatorMIDlet() {
        // Listeners are inner classes, so they reach this instance's forms and manager. They only
        // read those fields when a command fires, and by then all five forms are assigned.
        logowanie = new LogowanieForm(new LogowanieFormCommandListener());
        rejestracja = new RejestracjaForm(new RejestracjaFormCommandListener());
        znajomi = new ZnajomiList(new ZnajomiListCommandListener());
        szczegoly = new SzczegolyForm(new SzczegolyFormCommandListener());
        wyszukiwarka =
                new WyszukiwarkaForm(new WyszukiwarkaFormCommandListener());
        // The constructor already shows the login form, which is why startApp has nothing to do.
        wyswietlacz.setCurrent(logowanie);
    }   

    public void startApp() {}

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {}

    /**
     * Generuje okno informacyjne na ekranie (alert).
     * 
     * @param tytul tytu³ komunikatu
     * @param komunikat tre¿æ komunikatu
     * @return obiekt okna informacyjnego
     */
    public Alert generujInfo(String tytul, String komunikat) {
        // No timeout or alert type is set, so the device defaults apply to how long the alert
        // stays.
        Alert alert = new Alert(tytul);
        alert.setString(komunikat);
        return alert;
    }

    /**
     * Listener komend formularza z logowaniem.
     */
    class LogowanieFormCommandListener implements CommandListener {
        public void commandAction(Command c, Displayable d) {
            // On the login form, OK is the Zaloguj command and BACK is the Zarejestruj command.
            switch (c.getCommandType()) {
            case Command.OK:
                String login = logowanie.getLogin();
                String haslo = logowanie.getHaslo();
                if (menedzerUzyt.zaloguj(login, haslo)) {
                    // The order matters: init runs only after zaloguj returns true, and before the
                    // list receives the manager in start.
                    menedzerUzyt.init();
                    znajomi.start(menedzerUzyt);
                    wyswietlacz.setCurrent(znajomi);
                } else {
                    // The two-argument setCurrent shows the alert and then returns to the login
                    // form, with the entered text kept.
                    wyswietlacz.setCurrent(generujInfo("B\u0142\u0105d!",
                            "Logowanie nie powiod\u0142o si\u0119!"), logowanie);
                }
                break;
            case Command.BACK:
                wyswietlacz.setCurrent(rejestracja);
                break;
            }
        }
    }

    /**
     * Listener komend formularza z rejestracj¹.
     */
    class RejestracjaFormCommandListener implements CommandListener {
        public void commandAction(Command c, Displayable d) {
            switch (c.getCommandType()) {
            case Command.OK:
                String login = rejestracja.getLogin();
                String haslo = rejestracja.getHaslo();
                String haslo2 = rejestracja.getHaslo2();
                String imie = rejestracja.getImie();
                String nazwisko = rejestracja.getNazwisko();

                // The passwords are compared on the device before any server call, so a mismatch
                // never reaches zarejestruj.
                if (haslo.equals(haslo2)) {
                    if (menedzerUzyt.zarejestruj(login, haslo, imie,
                        nazwisko)) {
                        wyswietlacz.setCurrent(
                            generujInfo("Sukces!",
                                "Rejestracja zako\u0144czy\u0142a si\u0119 sukcesem!"),
                            logowanie);
                    } else {
                        // The single-argument setCurrent returns to the current screen, the
                        // registration form, once the alert is dismissed. Any false result from
                        // zarejestruj shows this message.
                        wyswietlacz.setCurrent(generujInfo("B\u0142\u0105d!",
                            "Rejestracja nie powiod\u0142a si\u0119, poniewa\u017c u\u017cytkownik o takim loginie ju\u017c istnieje!"));
                    }
                } else {
                    wyswietlacz.setCurrent(generujInfo("B\u0142\u0105d!",
                            "Wprowadzone has\u0142a nie s\u0105 identyczne!"),
                            rejestracja);
                }
                break;
            case Command.BACK:
                wyswietlacz.setCurrent(logowanie);
                break;
            }
        }
    }

    /**
     * Listener komend listy znajomych.
     */
    class ZnajomiListCommandListener implements CommandListener {
        public void commandAction(Command c, Displayable d) {
            switch (c.getCommandType()) {
            case Command.BACK:
                // The list has two BACK commands, told apart by priority: 0 opens the search
                // screen and 1 logs out. Any other priority does nothing.
                switch (c.getPriority()) {
                case 0: // wyszukiwarka
                    wyswietlacz.setCurrent(wyszukiwarka);
                    break;
                case 1: // wyloguj siê
                    menedzerUzyt.wyloguj();
                    // notifyDestroyed tells the platform the app has finished its own cleanup, so
                    // destroyApp is not called afterwards.
                    notifyDestroyed();
                    break;
                }
                break;
            case Command.OK:
                // If the selection is null, setUzytkownik keeps the previous contents of the
                // details form.
                szczegoly.setUzytkownik(znajomi.getWybranyUzytkownik());
                wyswietlacz.setCurrent(szczegoly);
                break;
            }
        }
    }

    /**
     * Listener komend formularza ze szczegó³ami.
     */
    class SzczegolyFormCommandListener implements CommandListener {
        public void commandAction(Command c, Displayable d) {
            // The details form has only a back command, so any command returns to the list.
            wyswietlacz.setCurrent(znajomi);
        }
    }

    /**
     * Listener komend formularza z wyszukiwark¹ u¿ytkowników.
     */
    class WyszukiwarkaFormCommandListener implements CommandListener {
        public void commandAction(Command c, Displayable d) {
            switch (c.getCommandType()) {
            case Command.BACK:
                wyswietlacz.setCurrent(znajomi);
                break;
            case Command.OK:
                // Szukaj has priority 0 and Dodaj has priority 1, matching WyszukiwarkaForm. If
                // the search finds no user, the status and the previously found user stay as they
                // were.
                switch (c.getPriority()) {
                case 0: // szukaj
                    String login = wyszukiwarka.getLogin();
                    Uzytkownik u = menedzerUzyt.znajdzUzytkownika(login);
                    if (u != null) {
                        wyszukiwarka.setStatus("Znaleziono u\u017cytkownika!");
                        wyszukiwarka.setZnaleziony(u);
                    }
                    break;
                case 1: // dodaj
                    // This reuses the variable u declared in case 0, because both cases share the
                    // switch scope. Dodaj only acts after a successful search. On success the
                    // found user is cleared, so adding again needs a new search. On failure that
                    // state is kept.
                    u = wyszukiwarka.getZnaleziony();
                    if (u != null) {
                        if (menedzerUzyt.dodajUzytkownika(u.getLogin())) {
                            wyszukiwarka.setStatus("");
                            wyszukiwarka.setZnaleziony(null);
                        }
                    }
                    break;
                }
                break;
            }
        }
    }
}
