package pl.alretix.j2mepp.klientczata;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Two screens: formadane takes host and login, and formaglowna shows the chat once the server
 * accepts the login. All network work runs on WatekKlienta.
 */
public class KlientCzataMIDlet extends MIDlet implements CommandListener {

  private WatekKlienta watek; 
  private StringItem[] etykiety;
  private Form formadane, formaglowna;
  private Display ekran;
  
  private Alert alert;
  
  private TextField pole_login, pole_input, pole_host;
  
  public KlientCzataMIDlet() {
    ekran = Display.getDisplay(this);
    
    // komponenty pierwszego okna:
    formadane = new Form("Polacz z serwerem");
    
    // pola do podawania nazwy hosta i loginu:
    pole_host = new TextField("Wprowadz host:","127.0.0.1", 100, TextField.ANY);
    pole_login = new TextField("Wprowadz login:", "", 30, TextField.ANY);
    formadane.append(pole_login);
    formadane.append(pole_host);
    // komenda przenoszaca nas do drugiego okna:
    Command wejdz = new Command("Wejdz", Command.OK, 0);
    formadane.addCommand(wejdz);
    
    // komponenty z drugim oknem:
    formaglowna = new Form("Czat");
    // pole na tekst wysylany do wszystkich:
    pole_input = new TextField("Tekst:", "", 100, TextField.ANY);
    formaglowna.append(pole_input);
    // komendy:
    Command wyslij = new Command("Wyslij", Command.OK, 0);
    Command koniec = new Command("Koniec", Command.EXIT, 0);
    formaglowna.addCommand(wyslij);
    formaglowna.addCommand(koniec);

    // tworzenie etykiet "przewijajacych" sie - do wyswietlania wiadomosci od serwera:
    etykiety = new StringItem[5];
    // The five labels form a fixed scroll window, and dodajTekst shifts text up through them.
    for (int i=0; i<etykiety.length; i++) {
      etykiety[i] = new StringItem("",""); // poczatkowo puste
      formaglowna.append(etykiety[i]);
    }
    
    formadane.setCommandListener(this);
    formaglowna.setCommandListener(this);
    // na poczatku wyswietlane jest pierwsze okno:
    ekran.setCurrent(formadane);
  }

  public void startApp() {
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
    if (watek!=null) watek.zatrzymajWatek();
  }
  
  public void commandAction(Command c, Displayable s) {
    // Obsluga komend pierwszego okna:
    if (s == formadane) {
      // Host and login must both be non-empty; otherwise the command is ignored and no connection
      // starts.
      if(c.getCommandType() == Command.OK && !pole_host.getString().equals("") && !pole_login.getString().equals("")) {
        // stworzenie watku obslugi polaczenia i jego uruchomienie:
        watek = new WatekKlienta(pole_host.getString(), pole_login.getString(), this);
        watek.start();
      }
      if(c.getCommandType() == Command.EXIT) {
        notifyDestroyed();
      }
    }
    // obsluga komend drugiego okna:
    if (s == formaglowna) {
      if(c.getCommandType() == Command.OK && !pole_input.getString().equals("")) {
        // wyslanie tekstu przez watek obslugujacy polaczenie sieciowe:
        Thread send = new Thread(new Runnable() {
          public void run() {
            // Outgoing chat lines have the form "msg~text". watek stays null until a connection
            // has been started.
            if (watek!=null) watek.wyslij("msg" + ZNAK + pole_input.getString());            
            pole_input.setString("");
          }
        });
        send.start();
      }
      if(c.getCommandType() == Command.EXIT) {
        // This only stops the client thread. That thread clears its flag first, so any exception
        // its run method then raises skips the alert and goes straight to notifyDestroyed.
        destroyApp(true);
      }
    }
  }
    /**
     * Wyswietlanie wiadomosci na obszarze alertu
     * @param tekst
     */
    public void pokazKomunikat(String tekst) {
      alert = new Alert(tekst);
      alert.setTimeout(3000); // 3 sekundy
      ekran.setCurrent(alert);
    }
    
  /**
   * 
   * Metoda sluzaca do przechodzenia pomiedzy pierwszym a drugim oknem,
   * oraz wyswietlajaca komunikat o zajetosci login uzytkownika.
   */  
  public void zaloguj(boolean wartosc) {
    // After the 3 s alert the display returns to the login form, so another login can be tried.
    if (wartosc) ekran.setCurrent(formaglowna);
    else
      pokazKomunikat("Uzytkownik o podanym loginie istnieje!");
  }
  
  
  /**
   * Metoda dodajaca tekst odebrany przez watek klienta
   * do listy tekstow wyswietlanych na ekranie.
   * @param tekst
   */

   public void dodajTekst(String tekst) {
     // The oldest text at index 0 is overwritten; e.g. with labels A..E, adding F leaves
     // B,C,D,E,F.
     for(int i=0;i<etykiety.length-1;i++) 
       etykiety[i].setText(etykiety[i+1].getText());
     etykiety[etykiety.length-1].setText(tekst+"\r\n");
   }
   
   /**
    * Must match the separator WatekKlienta sends and splits on.
    */
   private final String ZNAK = "~";
  
}
