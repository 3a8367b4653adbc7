package pl.alretix.j2mepp.odtwarzacz;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

//klasa odtwarzająca multimedia, przechwytująca dźwięk i obraz z aparatu
public class Odtwarzacz {

	private OdtwarzaczMIDlet m;
	private Player odtwarzacz; //aktualnie odtwarzany plik lub aparat
	private VideoControl wideo; //kontrolka obrazu aparatu
	private Player mikrofon;
	private RecordControl nagrywanie;
	private ByteArrayOutputStream nagranie; //ostatnie nagranie w pamięci
	private static final String MAGAZYN = "Odtwarzacz"; //magazyn RMS na nagrania i zdjęcia
	private static final String RMS = "rms://";

	public Odtwarzacz(OdtwarzaczMIDlet midlet) {
		m = midlet;
	}

	//tworzy odtwarzacz dla lokalizatora (http://, file:// lub rms://<id>) i go uruchamia
	public void przygotuj(final String lokator) {
		new Thread(new Runnable() {
			public void run() {
				przerwij();
				try {
					String adres = lokator.trim();
					if (adres.startsWith(RMS)) {
						//pierwsza część rekordu to typ zawartości, reszta to dane
						DataInputStream dane = new DataInputStream(new ByteArrayInputStream(
							pobierzRekord(Integer.parseInt(adres.substring(RMS.length())))));
						String typ = dane.readUTF();
						byte[] zawartosc = new byte[dane.available()];
						dane.readFully(zawartosc);
						if (typ.startsWith("image/")) {
							m.wlaczWyswietlacz(obraz(zawartosc));
						} else {
							odtworz(Manager.createPlayer(new ByteArrayInputStream(zawartosc), typ), adres);
						}
					} else {
						odtworz(Manager.createPlayer(adres), adres);
					}
				} catch (Exception e) {
					e.printStackTrace();
					m.wlaczWyswietlacz(new StringItem("Blad: ", e.getMessage()));
				}
			}
		}).start();
	}

	//uruchamia odtwarzacz i pokazuje formę odtwarzania: obraz, jeśli to wideo, inaczej nazwę (null: nic)
	private synchronized void odtworz(Player p, String nazwa) throws Exception {
		odtwarzacz = p;
		p.realize();
		Item it = null;
		VideoControl vc = (VideoControl) p.getControl("VideoControl");
		if (vc != null) {
			it = (Item) vc.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);
		} else if (nazwa != null) {
			it = new StringItem("", nazwa);
		}
		p.start();
		m.wlaczWyswietlacz(it);
	}

	//zatrzymuje to, co jest odtwarzane (również aparat)
	public synchronized void przerwij() {
		if (odtwarzacz != null) {
			odtwarzacz.close();
			odtwarzacz = null;
			wideo = null;
		}
	}

	//zwalnia wszystkie zasoby
	public void koniec() {
		przerwij();
		przechwyc(false);
	}

	//zwraca identyfikatory rekordów zapisanych w RMS
	public String[] pobierzID() {
		Vector id = new Vector();
		try {
			RecordStore magazyn = RecordStore.openRecordStore(MAGAZYN, true);
			RecordEnumeration wyliczenie = magazyn.enumerateRecords(null, null, false);
			while (wyliczenie.hasNextElement()) {
				id.addElement(String.valueOf(wyliczenie.nextRecordId()));
			}
			wyliczenie.destroy();
			magazyn.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] wynik = new String[id.size()];
		id.copyInto(wynik);
		return wynik;
	}

	//start (true) lub stop (false) przechwytywania dźwięku do pamięci
	public synchronized void przechwyc(boolean start) {
		try {
			if (start && mikrofon == null) {
				mikrofon = Manager.createPlayer("capture://audio");
				mikrofon.realize();
				nagrywanie = (RecordControl) mikrofon.getControl("RecordControl");
				nagranie = new ByteArrayOutputStream();
				nagrywanie.setRecordStream(nagranie);
				nagrywanie.startRecord();
				mikrofon.start();
			}
			if (!start && mikrofon != null) {
				nagrywanie.commit();
				mikrofon.close();
				mikrofon = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//odtwarza ostatnie nagranie
	public void odtworzNagranie() {
		if (nagranie != null && mikrofon == null) {
			przerwij();
			try {
				odtworz(Manager.createPlayer(new ByteArrayInputStream(nagranie.toByteArray()), "audio/x-wav"), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	//zapisuje ostatnie nagranie w RMS z podanym typem zawartości
	public void zapisz(String typ) throws Exception {
		if (nagranie != null && mikrofon == null) {
			zapiszRekord(typ, nagranie.toByteArray());
		}
	}

	//włącza aparat i zwraca element z podglądem obrazu
	public synchronized Item pobierajObraz() {
		przerwij();
		try {
			odtwarzacz = Manager.createPlayer("capture://video");
			odtwarzacz.realize();
			wideo = (VideoControl) odtwarzacz.getControl("VideoControl");
			Item it = (Item) wideo.initDisplayMode(VideoControl.USE_GUI_PRIMITIVE, null);
			odtwarzacz.start();
			return it;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	//robi zdjęcie, zapisuje je w RMS i wyświetla
	public synchronized void pobierzZdjecie() throws Exception {
		if (wideo != null) {
			byte[] zdjecie = wideo.getSnapshot(null);
			zapiszRekord("image/png", zdjecie);
			m.wlaczWyswietlacz(obraz(zdjecie));
		}
	}

	private Item obraz(byte[] dane) {
		return new ImageItem("", Image.createImage(dane, 0, dane.length), Item.LAYOUT_CENTER, "Zdjecie");
	}

	private byte[] pobierzRekord(int id) throws Exception {
		RecordStore magazyn = RecordStore.openRecordStore(MAGAZYN, true);
		try {
			return magazyn.getRecord(id);
		} finally {
			magazyn.closeRecordStore();
		}
	}

	private void zapiszRekord(String typ, byte[] dane) throws Exception {
		ByteArrayOutputStream rekord = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(rekord);
		out.writeUTF(typ);
		out.write(dane);
		byte[] bajty = rekord.toByteArray();
		RecordStore magazyn = RecordStore.openRecordStore(MAGAZYN, true);
		try {
			magazyn.addRecord(bajty, 0, bajty.length);
		} finally {
			magazyn.closeRecordStore();
		}
	}
}
