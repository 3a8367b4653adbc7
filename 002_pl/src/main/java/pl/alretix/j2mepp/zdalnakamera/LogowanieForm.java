/*
 * A login form where the user picks the sender or receiver role, and the SID field is shown only
 * for the receiver. Choosing an option in the choice group runs commandAction through the item
 * command, which adds or removes the field at index 1 behind the choice group at index 0. The
 * form's own commands go to the listener passed in, which then reads getSID and isNadawca.
 */
package pl.alretix.j2mepp.zdalnakamera;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;

public class LogowanieForm extends Form implements ItemCommandListener {
	private TextField txtSID;
	private ChoiceGroup choiceRodzaj;
	private Command cmdZaloguj;
	private Command cmdZmienOpcje;

	public LogowanieForm(CommandListener listener) {
		super("Logowanie");

		// The field is created here but not appended. It joins the form only after the receiver is
		// chosen, and it holds up to 40 characters.
		txtSID = new TextField("Wprowadź SID:", "", 40, TextField.ANY);

		String rodzaje[] = {"Nadawca", "Odbiorca"};
		choiceRodzaj = new ChoiceGroup("Rodzaj:",
			Choice.EXCLUSIVE, rodzaje, null);
		this.append(choiceRodzaj);
		cmdZmienOpcje = new Command("Zmień opcję", Command.OK, 1);
		choiceRodzaj.setDefaultCommand(cmdZmienOpcje);
		choiceRodzaj.setItemCommandListener(this);

		// Priority 0 is higher than the 1 given to the option command, so Zaloguj ranks first
		// among the OK commands.
		cmdZaloguj = new Command("Zaloguj", Command.OK, 0);
		addCommand(cmdZaloguj);
		// MicroEmulator's menu offers no item commands, so the form holds this one too; the
		// listener hands it back to commandAction.
		addCommand(cmdZmienOpcje);
		setCommandListener(listener);
	}

	public void commandAction(Command c, Item i) {
		// Index 0 is the sender and index 1 the receiver. The size checks keep the form from
		// changing twice: choosing the receiver again finds size 2 and appends nothing.
		int indeks = choiceRodzaj.getSelectedIndex();
		// the SID field is shown only for the receiver
		if (indeks == 0 && this.size() > 1 && this.get(1) == txtSID) {
			this.delete(1);
		}

		if (indeks == 1 && this.size() == 1) {
			this.append(txtSID);
		}
	}

	public String getSID() {
		return txtSID.getString();
	}

	public boolean isNadawca() {
		return choiceRodzaj.isSelected(0);
	}
}
