/*
 * Background download thread: run opens an HTTP connection to the url and its input stream, then
 * passes the stream to the parser with the item count taken from the MIDlet. On an IOException it
 * closes whatever was opened and shows the message through the MIDlet. On success the stream stays
 * open, so closing it is left to zakoncz.
 */
package pl.alretix.j2mepp.czytnikrss;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class WatekPobierania extends Thread {

    private HttpConnection pol;
    private CzytnikRSSMIDlet midlet;
    private String url;
    private InputStream in;
    private Parser parser;

    public WatekPobierania(String url, CzytnikRSSMIDlet midlet, Parser parser) {

        this.url = url;
        this.midlet = midlet;
        this.parser = parser;
    }

    public void run() {
        try {
            this.pol = (HttpConnection) Connector.open(this.url);
            this.in = this.pol.openInputStream();

            this.parser.ustawStrumien(this.in, this.midlet.pobierzIlosc());
        } catch (IOException e) {
            e.printStackTrace();
            this.zakoncz();
            this.midlet.pokazBlad(e.getMessage());
        }
    }

    public void zakoncz() {
        try {
            // The null checks let zakoncz run before anything was opened or after a failed open.
            if (this.pol != null) {
                this.pol.close();
            }
            if (this.in != null) {
                this.in.close();
            }
        } catch (Exception e) {
            // przechwyc wszystkie ewentualne wyjatki
        }
    }
}
