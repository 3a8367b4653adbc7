package pl.alretix.j2mepp.lokalizator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Formularz wykonuj¹cy logowanie lub rejestracjê.
 */
public class LogowanieForm extends Form {
    /**
     * Login u¿ytkownika.
     */
    private TextField txtLogin =
            new TextField("Login:", "", 30, TextField.ANY);

    /**
     * Has³o u¿ytkownika.
     */
    private TextField txtHaslo =
            new TextField("Has\u0142o:", "", 30, TextField.PASSWORD);

    /**
     * U¿ycie powoduje zalogowanie u¿ytkownika.
     */
    private Command cmdZaloguj = new Command("Zaloguj", Command.OK, 0);

    /**
     * U¿ycie powoduje przej¹cie do przedokna rejestracji.
     */
    private Command cmdZarejestruj =
            new Command("Zarejestruj", Command.BACK, 0);

    /**
     * Konstruktor z rejestracj¹ interesuj¹cego listenera komend.
     * 
     * @param l interesuj¹cy listener komend
     */
    public LogowanieForm(CommandListener l) {
        super("Logowanie");
        // Both fields accept at most 30 characters; the login field takes any text and the
        // password field masks input.
        append(txtLogin);
        append(txtHaslo);
        // The listener dispatches on command type, so OK here logs in and BACK opens registration
        // rather than going back; changing either type reroutes it.
        addCommand(cmdZaloguj);
        addCommand(cmdZarejestruj);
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
     * Zwraca wprowadzone przez u¿ytkownika has³o.
     * 
     * @return has³o u¿ytkownika
     */
    public String getHaslo() {
        return txtHaslo.getString();
    }
}
