package pl.alretix.j2mepp.zdalnakamera;

import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import pl.alretix.j2mepp.zdalnakamera.dodatkowe.ObrazTask;

public class ObrazForm extends Form {
	private ImageItem obraz;
	private Command zakoncz;
	private Timer zegar;
	private Player kamera;
	private VideoControl kontrolka;
	/**
	 * The first run comes 1000 ms after start, and later runs follow at 15000 ms intervals.
	 */
	final int OPOZNIENIE = 1000;
	final int OKRES = 15000;
	private String SID;

	public ObrazForm(CommandListener listener) {
		super("Obraz");

		zegar = new Timer();
		obraz = new ImageItem("Obraz:", null,
			ImageItem.LAYOUT_EXPAND, "Trwa ładowanie...");
		this.append(obraz);

		zakoncz = new Command("Zakończ", Command.BACK, 0);
		addCommand(zakoncz);

		setCommandListener(listener);
	}

	public void start(ObrazTask zadanie) {
		// The owner is set before scheduling, so run never sees a null form.
		zadanie.setWlasciciel(this);
		zegar.schedule(zadanie, OPOZNIENIE, OKRES);
	}

	public boolean ustawKamere() {
		try {
			kamera = Manager.createPlayer("capture://video");
			// The player must be realized before getControl can return its VideoControl, and
			// prefetch readies it before start.
			kamera.realize();
			kamera.prefetch();

			kontrolka = (VideoControl) kamera.getControl("VideoControl");
			// getSnapshot needs the display mode to be set first, so this call is required even
			// though the returned item is not shown.
			kontrolka.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);

			kamera.start();
		} catch (Exception e) {
			e.printStackTrace();
			// A player that was already created gives the camera back.
			if (kamera != null)
				kamera.close();
			return false;
		}

		return true;
	}

	public byte[] getZdjecie() {
		try {
			// A null format asks for the device's default image encoding. On a MediaException the
			// empty array tells NadawcaObrazTask to skip that tick.
			return kontrolka.getSnapshot(null);
		} catch (MediaException me) {
			me.printStackTrace();
			return new byte[0];
		}
	}

	public void pokazObraz(Image obraz) {
		this.obraz.setImage(obraz);
	}

	public void setSID(String sid) {
		SID = sid;

		// Index 0 is the image, so the SID line at index 1 is replaced rather than added again.
		if (size() > 1) {
			delete(1);
		}

		append("SID: " + sid);
	}
}
