/*
 * RSS reader MIDlet that runs three screens through one command listener. Pobierz starts a
 * WatekPobierania with the typed URL and the shared Parser; the parser then calls wyswietlElementy
 * with the items, which lists their titles. Picking a title fills the detail form from the Dane at
 * the same index in elementy, so that Vector and the list rows must stay in the same order.
 * pokazBlad shows a persistent alert and then returns to the address form.
 */
package pl.alretix.j2mepp.czytnikrss;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Three screens: the form with the feed's URL and the item count, the list of fetched titles and
 * the form with one item's fields.
 */
public class CzytnikRSSMIDlet extends MIDlet implements CommandListener {

    private Display ekran;
    private Form formaAdres, formaSzczegoly;
    private List lista;
    private TextField poleUrl, poleIlosc;
    private Command pobierz, koniec, otworz, powrot;
    private Parser parser;
    private WatekPobierania watek;
    /**
     * Starts as an empty Vector; each wyswietlElementy call replaces it, and its order matches the
     * rows of lista.
     */
    private Vector elementy = new Vector();

    public CzytnikRSSMIDlet() {
        this.ekran = Display.getDisplay(this);
        // One parser serves every download thread and calls back into this MIDlet when it
        // finishes.
        this.parser = new Parser(this);

        this.pobierz = new Command("Pobierz", Command.OK, 0);
        this.koniec = new Command("Koniec", Command.EXIT, 0);
        this.otworz = new Command("Otworz", Command.OK, 0);
        this.powrot = new Command("Powrot", Command.BACK, 0);

        this.formaAdres = new Form("Czytnik RSS");
        this.poleUrl = new TextField("Adres kanalu:", "http://", 200, TextField.URL);
        this.poleIlosc = new TextField("Ilosc wiadomosci:", "5", 3, TextField.NUMERIC);
        this.formaAdres.append(this.poleUrl);
        this.formaAdres.append(this.poleIlosc);
        this.formaAdres.addCommand(this.pobierz);
        this.formaAdres.addCommand(this.koniec);
        this.formaAdres.setCommandListener(this);

        this.lista = new List("Wiadomosci", List.IMPLICIT);
        this.lista.addCommand(this.otworz);
        // Making Otworz the select command lets choosing a row in the IMPLICIT list open it
        // directly.
        this.lista.setSelectCommand(this.otworz);
        this.lista.addCommand(this.powrot);
        this.lista.addCommand(this.koniec);
        this.lista.setCommandListener(this);

        this.formaSzczegoly = new Form("Wiadomosc");
        this.formaSzczegoly.addCommand(this.powrot);
        this.formaSzczegoly.setCommandListener(this);

        // The first screen is set here, so startApp does nothing.
        this.ekran.setCurrent(this.formaAdres);
    }

    public void startApp() {}

    public void pauseApp() {}

    public void destroyApp(boolean bezwarunkowo) {
        // watek is null until the first Pobierz, so exiting before any fetch skips zakoncz.
        if (this.watek != null) {
            this.watek.zakoncz();
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (c == this.koniec) {
            destroyApp(true);
            notifyDestroyed();
        } else if (c == this.pobierz) {
            // Each Pobierz starts a new thread and overwrites watek, so destroyApp and
            // wyswietlElementy reach only the latest one.
            this.watek = new WatekPobierania(this.poleUrl.getString(), this, this.parser);
            this.watek.start();
        } else if (c == this.otworz && this.lista.getSelectedIndex() > -1) {
            Dane dane = (Dane) this.elementy.elementAt(this.lista.getSelectedIndex());
            this.formaSzczegoly.deleteAll();
            // Each field of the item becomes one row in the detail form, labelled with its name
            // followed by a colon.
            for (int i = 0; i < dane.ilosc(); i++) {
                this.formaSzczegoly.append(new StringItem(dane.pobierzNazwe(i) + ":", dane.pobierzElement(i)));
            }
            this.ekran.setCurrent(this.formaSzczegoly);
        } else if (c == this.powrot) {
            // Powrot from the details goes back to the list; from any other screen it goes back to
            // the address form.
            this.ekran.setCurrent(d == this.formaSzczegoly ? (Displayable) this.lista : this.formaAdres);
        }
    }

    /**
     * The number of items the user asked for; 0 when the field is empty.
     */
    public int pobierzIlosc() {
        try {
            // Any text parseInt rejects gives 0; an empty field, for example, gives 0.
            return Integer.parseInt(this.poleIlosc.getString());
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }

    public void pokazBlad(String tresc) {
        Alert alert = new Alert("Blad", "Nie udalo sie pobrac kanalu: " + tresc, null, AlertType.ERROR);
        // FOREVER keeps the alert up until the user dismisses it, after which the address form is
        // shown.
        alert.setTimeout(Alert.FOREVER);
        this.ekran.setCurrent(alert, this.formaAdres);
    }

    /**
     * Called by the parser with the fetched items: shows their titles and closes the connection.
     */
    public void wyswietlElementy(Vector elementy) {
        this.elementy = elementy;
        this.lista.deleteAll();
        for (int i = 0; i < elementy.size(); i++) {
            // RSS 2.0 allows an item without a title: it is listed with an empty one
            String tytul = ((Dane) elementy.elementAt(i)).pobierzElement("title");
            this.lista.append(tytul == null ? "" : tytul, null);
        }
        // Ends the thread stored by the latest Pobierz, once the titles are in the list.
        this.watek.zakoncz();
        this.ekran.setCurrent(this.lista);
    }
}
