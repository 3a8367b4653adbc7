package pl.alretix.j2mepp.lokalizator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import pl.alretix.j2mepp.lokalizator.dto.Uzytkownik;

/**
 * Formularz wyszukiwania u¿ytkowników.
 */
public class WyszukiwarkaForm extends Form {
    /**
     * Login u¿ytkownika szukanego.
     */
    private TextField txtLogin =
            new TextField("Wprowad\u017a login:", "", 100, TextField.ANY);

    /**
     * Wybranie przycisku rozpoczyna proces szukania u¿ytkownika.
     */
    private StringItem btnSzukaj = new StringItem("", "Szukaj", StringItem.BUTTON);

    /**
     * Status wykonywanej operacji.
     */
    private StringItem lblStatus = new StringItem("", "", StringItem.PLAIN);

    /**
     * Imiê i nazwisko znalezionego u¿ytkownika.
     */
    private StringItem lblZnaleziony = new StringItem("", "", StringItem.PLAIN);
    
    /**
     * U¿ycie powoduje rozpoczêcie procesu szukania.
     */
    private Command cmdSzukaj = new Command("Szukaj", Command.OK, 0);

    /**
     * U¿ycie powoduje dodanie u¿ytkownika do listy.
     */
    private Command cmdDodaj = new Command("Dodaj", Command.OK, 1);

    /**
     * U¿ycie powoduje powrót do listy znajomych.
     */
    private Command cmdPowrot = new Command("Powr\u00f3t", Command.BACK, 0);

    /**
     * Znaleziony u¿ytkownik.
     */
    private Uzytkownik znaleziony;

    /**
     * Konstruktor z rejestracj¹ interesuj¹cego listenera komend.
     * 
     * @param l interesuj¹cy listener komend
     */
    public WyszukiwarkaForm(CommandListener l) {
        super("Wyszukiwarka");
        btnSzukaj.setDefaultCommand(cmdSzukaj);
        append(txtLogin);
        append(lblStatus);
        append(lblZnaleziony);
        // Both OK commands share a type; the listener separates them by priority, 0 searching and
        // 1 adding, so keep these priorities in step with it.
        addCommand(cmdSzukaj);
        addCommand(cmdDodaj);
        addCommand(cmdPowrot);
        setCommandListener(l);        
    }

    /**
     * Zwraca wprowadzony przez u¿ytkownika login.
     * 
     * @return login u¿ytkownika
     */
    public String getLogin() {
        return txtLogin.getString();
    }

    /**
     * Zmienia tekst statusu wykonywanych operacji.
     * 
     * @param tekst tekst statusu wykonywanych operacji
     */
    public void setStatus(String tekst) {
        // Set by the listener to a found message and cleared to empty after a user is added.
        lblStatus.setText(tekst);
    }

    /**
     * Zwraca znalezionego w wyniku procesu szukania u¿ytkownika.
     * 
     * @return znaleziony u¿ytkownik
     */
    public Uzytkownik getZnaleziony() {
        // Null until a search succeeds, and again after a successful add.
        return znaleziony;
    }

    /**
     * Zmienia znalezionego u¿ytkownika.
     * 
     * @param u nowo znaleziony u¿ytkownik
     */
    public void setZnaleziony(Uzytkownik u) {
        znaleziony = u;
        // The label is refreshed on every change so it always matches the stored result, including
        // null.
        odswiezWidok();
    }

    /**
     * Modyfikuje zawartoœæ tekstow¹ etykiety, w której wyœwietlane s¹
     * informacje o znalezionym u¿ytkowniku.
     */
    private void odswiezWidok() {
        // Shows first and last name separated by a space; an empty label means no result.
        if (znaleziony != null) {
            lblZnaleziony.setText(znaleziony.getImie() + " "
                    + znaleziony.getNazwisko());
        } else {
            lblZnaleziony.setText("");
        }
    }
}
