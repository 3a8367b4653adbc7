package hello;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class PierwszyMIDlet extends MIDlet {

  public PierwszyMIDlet(){
    Form formatka = new Form("Pierwszy MIDlet");

    Random r = new Random(System.currentTimeMillis()); // ziarno pseudolosowe na podstawie daty i czasu w ms

    // nextInt() can be negative, so the remainder lies in -2..2 and abs folds it into 0..2. For
    // example, -7 % 3 = -1 becomes 1.
    int liczba = Math.abs(r.nextInt() % 3); // liczba należy do przedziału <0,2>

    String tekst = "";
    switch(liczba){
      case 0 : tekst = "Hello, world!"; break;
      case 1 : tekst = "Hallo, die Welt!"; break;
      case 2 : tekst = "Witaj, swiecie!"; break;
    }

    formatka.append(tekst);

    Display ekran = Display.getDisplay(this); // pobranie referencji do ekranu
    ekran.setCurrent(formatka); // wyświetlenie okna
  }

  /**
   * All setup happens in the constructor, so these lifecycle callbacks have nothing to do.
   */
  public void startApp() {}

  public void pauseApp() {}

  public void destroyApp(boolean bezwarunkowo) {}
}
