package pl.alretix.j2mepp.lokalizator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;

import pl.alretix.j2mepp.lokalizator.dto.Uzytkownik;

/**
 * Formularz prezentuj¹cy szczegó³y przechowywane w obiekcie typu
 * <code>Uzytkownik</code>.
 */
public class SzczegolyForm extends Form {

    /**
     * U¿ycie powoduje powrót do listy znajomych.
     */
    private Command powrot = new Command("Powr\u00f3t", Command.BACK, 0);

    /**
     * Wyœwietlane informacje pochodz¹ z tego obiektu.
     */
    private Uzytkownik uzytkownik;
    
    /**
     * Konstruktor z rejestracj¹ listenera komend.
     * 
     * @param l interesuj¹cy listener komend
     */
    public SzczegolyForm(CommandListener l) {
        super("Szczeg\u00f3\u0142y");
        setCommandListener(l);
        addCommand(powrot);
    }

    /**
     * Zmiana u¿ytkownika, którego szczegó³y s¹ prezentowane.
     * 
     * @param u u¿ytkownik, ktorego szczegó³y bêd¹ prezentowane
     */
    public void setUzytkownik(Uzytkownik u) {
        uzytkownik = u;
        // A null user is stored but the form is not cleared, so the previous details stay on
        // screen.
        if (uzytkownik != null) {
            // Clearing first keeps repeated calls from piling up items.
            deleteAll();
            // Line one holds login and location (the login alone before the first position),
            // line two first and last name.
            append(uzytkownik.opis() + "\n");
            append(uzytkownik.getImie() + " " + uzytkownik.getNazwisko());
        }
    }
}
