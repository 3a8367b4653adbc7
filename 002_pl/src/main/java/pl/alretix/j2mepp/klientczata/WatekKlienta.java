package pl.alretix.j2mepp.klientczata;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * Owns the socket to the chat server on port 34567 and reports login results and messages back to
 * the MIDlet.
 */
public class WatekKlienta extends Thread {
  
  private String host, login;
  private KlientCzataMIDlet klient;
  private SocketConnection pol;
  private InputStream in;
  private PrintStream out;
  
  public WatekKlienta(String _host, String _login, KlientCzataMIDlet _klient) {
    host = _host;
    login = _login;
    klient = _klient;
  }

  /**
   * Metoda slozaca do wysylania komunikatow do serwera.
   * @param tekst
   */
  public void wyslij(String tekst) {
    // out is null until run has opened the streams.
    out.println(tekst);
  }
  
  /**
   * Metoda sluzaca do odbierania wiadomosci wysylanych przez serwer.
   * @return string nadeslany przez serwer
   * @throws IOException takze gdy serwer zamknal polaczenie
   */
  public String odbierz() throws IOException{
    StringBuffer bufor = new StringBuffer();
    int b = 0;
    // Reads one byte at a time up to and including LF (10) or end of stream; each byte becomes one
    // char.
    while (b != -1 && b != 10) {
      b = in.read();
      if (b!=-1) bufor.append((char)b);  
    }
    if (b == -1 && bufor.length() == 0)
      throw new IOException("Serwer zamknal polaczenie");
    return obetnij(bufor.toString());
  }
  
  /**
   * Metoda uruchamiajaca watek, ktora polacza z watkiem serwera,
   * wysyla swoj login i nasluchuje wiadomosci nadeslanych z serwera.
   */
  
  public void run() {
    String komenda;
    try {
      pol = (SocketConnection) Connector.open("socket://"+this.host+":"+PORT);  
    
      out = new PrintStream(pol.openOutputStream());
      in = pol.openInputStream();
      
      // The first line sent identifies the user as "hello~login". The reply is expected to be
      // zlylogin or loginok.
      wyslij("hello"+ZNAK+login);
      
      komenda = "";
      
      // glowna petla dzialania programu
      while (!komenda.equals("koniec") && czyodbierac) {
        komenda = odbierz();
        // podziel never returns an empty array, so tablica[0] always exists.
        String [] tablica = podziel(komenda,ZNAK);
        // login jest juz zajety
        if (tablica[0].equals("zlylogin")) {
          klient.zaloguj(false);
          return;
        }
        // login zostal przyjety
        if (tablica[0].equals("loginok")) {
          klient.zaloguj(true);
        }
        
        // Only the field after the first "~" is shown; any further "~" cuts the text there.
        if (tablica[0].equals("msg")) 
          if (tablica[1]!=null) 
            klient.dodajTekst(tablica[1]);
      }
    
  }
  catch(Exception e) {
    // A flag still set means the connection failed rather than being stopped. The 3 s sleep
    // matches the alert timeout before the MIDlet ends.
    if (czyodbierac) {
      zatrzymajWatek();
      klient.pokazKomunikat("Serwer zakonczyl dzialanie");
      try {
        Thread.sleep(3000);
      }
      catch(InterruptedException ie) {
      }
    }
    klient.notifyDestroyed();
  }
 }

  /**
   * Metoda sluzaca do zatrzymania watku oraz zamkniecia portow.
   */
  public void zatrzymajWatek() {
    // Cleared before closing, so the catch in run treats the resulting failure as a deliberate
    // stop. Errors on close are ignored.
    czyodbierac = false;
    try {
      if (in!=null) in.close();
      if (out!=null) out.close();
      if (pol!=null) pol.close();
    }
    catch (Exception e) { }    
  }
  
    /**
     * Przycinanie stringa o znaki CR i LF.
     * @param s
     * @return ucieciety string
     */
    private String obetnij(String s) {
      String wynik = s;
      int k = wynik.indexOf(10);
      if (k!=-1) {
        // This also cuts the character before LF, e.g. "loginok\r\n" gives "loginok".
        wynik = wynik.substring(0,k-1);
      }
      k = wynik.indexOf(13);
      if (k!=-1) 
        wynik = wynik.substring(0,k-1);
      return wynik;
    }  
    
    /**
     * Metoda slozaca do dzielenia stringa na tablice prosta
     * @param s
     * @param sep
     * @return tablica po podziale
     */
    private String[] podziel(String s, String sep) {
      if (s.length()>0) {
      // One field more than separators, e.g. "msg~hi" gives {"msg", "hi"}. Splitting uses ZNAK;
      // sep is used only for counting.
      String [] wyniki = new String[ilosc_znakow(s,sep)+1];
      int poczatek=0,koniec;
      koniec = s.indexOf(ZNAK,0);
        for (int i=0; i<wyniki.length; i++) {
          if (koniec==-1) 
            koniec = s.length();
          wyniki[i] = s.substring(poczatek,koniec);
          poczatek = koniec+1;
          koniec = s.indexOf(ZNAK,poczatek);
        }  
        return wyniki;
      }
      else
       return new String[]{""};
    }
    
   /**
    * Metoda sluzaca do liczenia wystapien danego stringu(separatora) w stringu.
    * @param s
    * @param sep
    * @return ilosc znakow
    */
   private int ilosc_znakow(String s, String sep) {
      int ilosc = 0;
      for (int i=0; i<s.length(); i++) {
        if (s.startsWith(sep,i)) 
          ilosc++;
      }   
      return ilosc;
   }
  
  private boolean czyodbierac = true;
  private final int PORT = 34567;
  private final String ZNAK = "~";
  
}
