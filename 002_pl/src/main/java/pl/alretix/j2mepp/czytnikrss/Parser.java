/*
 * SAX handler that turns an RSS stream into Dane objects, one per kept item, each holding the four
 * known fields under their Polish labels. ustawStrumien resets the state, parses, and only on
 * success hands the collected Vector to the MIDlet. Any failure during parsing becomes an
 * IOException. Text is gathered in tekst between start and end tags, and biezacy is non-null only
 * while a kept item is being filled.
 */
package pl.alretix.j2mepp.czytnikrss;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses RSS 2.0 with the SAX parser of JSR 172 and hands at most ilosc items, each as one Dane, to
 * the MIDlet.
 */
public class Parser extends DefaultHandler {

    // nazwy znacznikow elementu item i ich polskie odpowiedniki
    private static final String[] STALE_ORG = {"title", "link", "description", "pubDate"};
    /**
     * Matches STALE_ORG index for index: the same position pairs an RSS tag with its label.
     */
    private static final String[] STALE_PL = {"Tytul", "Odnosnik", "Opis", "Data publikacji"};

    private CzytnikRSSMIDlet midlet;
    private Vector elementy;
    private Dane biezacy;
    private StringBuffer tekst = new StringBuffer();
    private int ilosc;

    public Parser(CzytnikRSSMIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Throws IOException when the stream cannot be read or is not XML.
     */
    public void ustawStrumien(InputStream in, int ilosc) throws IOException {
        this.ilosc = ilosc;
        this.elementy = new Vector();
        // Reset so that a new stream never starts with an item left half-filled by an earlier one.
        this.biezacy = null;
        try {
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            parser.parse(in, this);
        } catch (SAXException e) {
            throw new IOException(e.getMessage());
        } catch (Exception e) {
            // Other failures, such as a missing parser implementation, keep their class name in
            // the message through toString.
            throw new IOException(e.toString());
        }
        this.midlet.wyswietlElementy(this.elementy);
    }

    public void startElement(String uri, String localName, String qName, Attributes atrybuty) {
        // Once ilosc items are kept, later items get no Dane, so their fields are ignored; with
        // ilosc 0, nothing is kept.
        if (qName.equals("item") && this.elementy.size() < this.ilosc) {
            this.biezacy = new Dane(STALE_ORG, STALE_PL);
        }
        // Cleared at every start tag, so text from earlier elements never leaks into a field.
        this.tekst.setLength(0);
    }

    public void characters(char[] znaki, int start, int dlugosc) {
        // SAX may split one text into several calls, so the pieces are appended together.
        this.tekst.append(znaki, start, dlugosc);
    }

    public void endElement(String uri, String localName, String qName) {
        // Tags outside a kept item, such as the channel's own title, are skipped.
        if (this.biezacy == null) {
            return;
        }
        if (qName.equals("item")) {
            this.elementy.addElement(this.biezacy);
            this.biezacy = null;
        } else {
            // Only a non-negative index from sprawdz is stored; other tags inside an item are
            // dropped.
            int k = this.biezacy.sprawdz(qName);
            if (k > -1) {
                this.biezacy.ustawElement(this.tekst.toString().trim(), k);
            }
        }
    }
}
