package pl.alretix.j2mepp.zdalnakamera;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import pl.alretix.j2mepp.zdalnakamera.dodatkowe.NadawcaObrazTask;
import pl.alretix.j2mepp.zdalnakamera.dodatkowe.OdbiorcaObrazTask;
import pl.alretix.j2mepp.zdalnakamera.komunikacja.HttpMenedzerObrazow;
import pl.alretix.j2mepp.zdalnakamera.komunikacja.MenedzerObrazow;

/**
 * Sender or receiver of camera images: the login form first, then the image form that a timer
 * task refreshes.
 */
public class ZdalnaKameraMIDlet extends MIDlet implements CommandListener {
	/**
	 * Adres serwletu obrazow.
	 */
	private static final String URL = "http://localhost:8080/ZdalnaKamera";

	private Display ekran;
	private LogowanieForm logowanie;
	private ObrazForm obraz;
	private MenedzerObrazow menedzer;

	public ZdalnaKameraMIDlet() {
		ekran = Display.getDisplay(this);
		logowanie = new LogowanieForm(this);
		obraz = new ObrazForm(this);
		menedzer = new HttpMenedzerObrazow();
		ekran.setCurrent(logowanie);
	}

	public void startApp() {}

	public void pauseApp() {}

	public void destroyApp(boolean bezwarunkowo) {}

	public void commandAction(Command c, Displayable d) {
		if (d == logowanie && c.getPriority() == 1) {
			// "Zmień opcję" shows or hides the SID field
			logowanie.commandAction(c, null);
		} else if (d == logowanie) {
			// the server is asked for the SID off the event thread
			new Thread() {
				public void run() {
					zaloguj();
				}
			}.start();
		} else if (d == obraz) {
			// the SID is the sender's: only the sender logs it out
			if (logowanie.isNadawca()) {
				menedzer.wyloguj();
			}
			destroyApp(true);
			notifyDestroyed();
		}
	}

	private void zaloguj() {
		menedzer.init(URL);
		if (logowanie.isNadawca()) {
			obraz.setSID(menedzer.generujSID());
			obraz.ustawKamere();
			obraz.start(new NadawcaObrazTask(menedzer));
		} else {
			menedzer.setSID(logowanie.getSID());
			obraz.start(new OdbiorcaObrazTask(menedzer));
		}
		ekran.setCurrent(obraz);
	}
}
