package pl.alretix.j2mepp.zdalnakamera.dodatkowe;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import pl.alretix.j2mepp.zdalnakamera.komunikacja.MenedzerObrazow;

public class OdbiorcaObrazTask extends ObrazTask {
	public OdbiorcaObrazTask(MenedzerObrazow menedzer) {
		super(menedzer);	
	}

	/**
	 * Only IOException is caught. That tick, like one whose request failed (no stream), is skipped
	 * and the next scheduled run tries again.
	 */
	public void run() {
		try {
			InputStream strumien = getMenedzer().getZdjecie();
			if (strumien == null)
				return;
			Image obraz = Image.createImage(strumien);
			strumien.close();
			getWlasciciel().pokazObraz(obraz);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
