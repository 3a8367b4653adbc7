/*
 * The base for the timer jobs keeps the image manager and the form they update. getWlasciciel
 * stays null until ObrazForm.start calls setWlasciciel.
 */
package pl.alretix.j2mepp.zdalnakamera.dodatkowe;

import java.util.TimerTask;

import pl.alretix.j2mepp.zdalnakamera.ObrazForm;
import pl.alretix.j2mepp.zdalnakamera.komunikacja.MenedzerObrazow;

public abstract class ObrazTask extends TimerTask {
	private ObrazForm wlasciciel;
	private MenedzerObrazow menedzer;

	public ObrazTask(MenedzerObrazow menedzer) {
		this.menedzer = menedzer;
	}

	protected ObrazForm getWlasciciel() {
		return wlasciciel;
	}

	protected MenedzerObrazow getMenedzer() {
		return menedzer;
	}

	public void setWlasciciel(ObrazForm wlasciciel) {
		this.wlasciciel = wlasciciel;
	}
}
