/*
 * Game entry point: the field initializer builds the Plotno canvas with this MIDlet and the
 * constructor makes it current. wyswietlKomunikat lets the canvas show a three-second alert.
 */
package pl.alretix.j2mepp.graplatformowa;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GraPlatformowaMIDlet extends MIDlet {

  private Plotno plotno = new Plotno(true, this);
  private Display ekran;

  public GraPlatformowaMIDlet() {
    ekran = Display.getDisplay(this);
    ekran.setCurrent(plotno);
  }

  public void wyswietlKomunikat(String tresc) {
    Alert a = new Alert(tresc);
    a.setTimeout(3000);
    ekran.setCurrent(a);
  }

  public void startApp() {}

  public void pauseApp() {}

  public void destroyApp(boolean bezwarunkowo) {}

}
