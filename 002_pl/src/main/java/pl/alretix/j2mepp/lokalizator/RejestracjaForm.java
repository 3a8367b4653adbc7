package pl.alretix.j2mepp.lokalizator;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Formularz rejestracyjny.
 */
public class RejestracjaForm extends Form {

    /**
     * Wprowadzony przez u¿ytkownika login.
     */
    private TextField txtLogin =
            new TextField("Login:", "", 30, TextField.ANY);

    /**
     * Wprowadzone przez u¿ytkownika has³o.
     */
    private TextField txtHaslo =
            new TextField("Has\u0142o:", "", 30, TextField.PASSWORD);

    /**
     * Wprowadzone przez u¿ytkownika powtórzone has³o.
     */
    private TextField txtHaslo2 =
            new TextField("Powt\u00f3rz has\u0142o:", "", 30, TextField.PASSWORD);
    
    /**
     * Wprowadzone przez u¿ytkownika imiê.
     */
    private TextField txtImie =
            new TextField("Imi\u0119:", "", 40, TextField.ANY);
    
    /**
     * Wprowadzone przez u¿ytkownika nazwisko.
     */
    private TextField txtNazwisko =
            new TextField("Nazwisko:", "", 40, TextField.ANY);

    /**
     * U¿ycie powoduje powrót do formularza z logowaniem.
     */
    private Command cmdPowrot = new Command("Powr\u00f3t", Command.BACK, 0);
    
    /**
     * U¿ycie powoduje zakoñczenie procesu rejestracji.
     */
    private Command cmdZarejestruj = new Command("Zarejestruj", Command.OK, 0);

    /**
     * Konstruktor z rejestracj¹ interesuj¹cego listenera komend.
     * 
     * @param l interesuj¹cy listener komend
     */
    public RejestracjaForm(CommandListener l) {
        // Fields are appended in reading order; the listener reads each through its getter when OK
        // is chosen.
        super("Rejestracja");
        // Login and both passwords are limited to 30 characters, first and last name to 40.
        append(txtLogin);
        append(txtHaslo);
        // The repeated password is only compared with the first one by the listener and is never
        // sent to the server.
        append(txtHaslo2);
        append(txtImie);
        append(txtNazwisko);

        // The listener dispatches on type: BACK returns to login and OK submits; both priorities
        // are 0, so the type alone selects the action.
        addCommand(cmdPowrot);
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

    /**
     * Zwraca wprowadzone przez u¿ytkownika powtórzone has³o.
     * 
     * @return powtórzone has³o u¿ytkownika
     */
    public String getHaslo2() {
        return txtHaslo2.getString();
    }

    /**
     * Zwraca wprowadzone przez u¿ytkownika imiê.
     * 
     * @return imiê u¿ytkownika
     */
    public String getImie() {
        return txtImie.getString();
    }

    /**
     * Zwraca wprowadzone przez u¿ytkownika nazwisko.
     * 
     * @return nazwisko u¿ytkownika
     */
    public String getNazwisko() {
        return txtNazwisko.getString();
    }
}
