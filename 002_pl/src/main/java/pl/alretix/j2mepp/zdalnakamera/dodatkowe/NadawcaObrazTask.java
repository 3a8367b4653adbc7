package pl.alretix.j2mepp.zdalnakamera.dodatkowe;

import javax.microedition.lcdui.Image;

import pl.alretix.j2mepp.zdalnakamera.ObrazForm;
import pl.alretix.j2mepp.zdalnakamera.komunikacja.MenedzerObrazow;

public class NadawcaObrazTask extends ObrazTask {
	public NadawcaObrazTask(MenedzerObrazow menedzer) {
		super(menedzer);
	}

	/**
	 * Each tick shows the snapshot locally, then uploads the same bytes. A failed snapshot (no
	 * bytes) skips the tick.
	 */
	public void run() {
		ObrazForm formatka = getWlasciciel();
		byte[] dane = formatka.getZdjecie();
		if (dane.length == 0)
			return;

		Image obraz = Image.createImage(dane, 0, dane.length);
		formatka.pokazObraz(obraz);

		getMenedzer().wyslijZdjecie(dane);
	}
}
