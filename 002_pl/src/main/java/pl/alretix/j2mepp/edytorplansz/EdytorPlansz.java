/*
 * Console tool that asks for a level's data line by line and writes it to a binary file as
 * big-endian shorts in a fixed order. The order is start and end points, screen width and height,
 * element counts across and down, two derived screen counts, the starting screen, the element grid
 * row by row, then the monster count and each monster's record. zapisz does each prompt, read and
 * write step and returns the value, so main can reuse the sizes for the derived fields and loop
 * bounds. Any exception, including the end of input, stops the run and deletes the partly written
 * file.
 */
package pl.alretix.j2mepp.edytorplansz;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class EdytorPlansz {
  
  /**
   * Element size in pixels, used to turn element counts into screen counts.
   */
  private static final int WYMIAR_PL = 16;
  
  /**
   * Returns Short.MIN_VALUE for text that is not a short, so that value marks invalid input and
   * typing -32768 itself is also rejected.
   */
  private static short wShort(String napis) {
    short wynik;
    try {
      wynik = Short.parseShort(napis);
    } catch (NumberFormatException nfe) {
      wynik = Short.MIN_VALUE;
    }
    return wynik;
  }
  
  /**
   * Asks again until a valid short is read, writes it, and returns it so callers can reuse the
   * value. The end of the input throws EOFException.
   */
  private static short zapisz(String komunikat, BufferedReader uzytkownik, DataOutputStream plik) throws IOException {
    short wartosc;
    String linia;
    System.out.println(komunikat);
    do {
      linia = uzytkownik.readLine();
      if (linia == null)
        throw new EOFException("Koniec danych wejsciowych");
      wartosc = wShort(linia);
    } while (wartosc == Short.MIN_VALUE);
    plik.writeShort(wartosc);
    return wartosc;
  }

  public static void main(String[] args) {
    BufferedReader uzytkownik;
    DataOutputStream plik = null;
    String plansza = "";
    try {
      uzytkownik = new BufferedReader(new InputStreamReader(System.in));
      System.out.println("Podaj nazwe wejsciowego pliku:");
      // A null name here makes FileOutputStream throw, and the catch then has no file to delete.
      plansza = uzytkownik.readLine();
      plik = new DataOutputStream(new FileOutputStream(plansza));
      
      zapisz("Podaj X poczatkowe", uzytkownik, plik);                               // xstart
      zapisz("Podaj Y poczatkowe:", uzytkownik, plik);                              // ystart
      zapisz("Podaj X koncowe:", uzytkownik, plik);                                 // xend
      zapisz("Podaj Y koncowe:", uzytkownik, plik);                                 // yend
      short szerokoscEkranu = zapisz("Podaj szerokosc ekranu:", uzytkownik, plik);  // szerokosc
      short wysokoscEkranu = zapisz("Podaj wysokosc ekranu:", uzytkownik, plik);    // wysokosc
      short elementowPoziomo = zapisz("Podaj liczbe elementow planszy w poziomie:", uzytkownik, plik);    // ilosc_x
      short elementowPionowo = zapisz("Podaj liczbe elementow planszy w pionie:", uzytkownik, plik);      // ilosc_y

      // Screens needed: elements times element size divided by screen width, plus one; e.g. 40
      // elements on a 176-pixel screen give 640 / 176 = 3, plus 1 = 4. A zero width throws here
      // and sends control to the catch.
      plik.writeShort(elementowPoziomo * WYMIAR_PL / szerokoscEkranu + 1);    // nr_planszy_x
      plik.writeShort(elementowPionowo * WYMIAR_PL / wysokoscEkranu + 1);     // nr_planszy_y

      zapisz("Podaj X poczatkowej planszy:", uzytkownik, plik);     // xposplansza
      zapisz("Podaj Y poczatkowej planszy:", uzytkownik, plik);     // yposplansza

      for (int y = 0; y < elementowPionowo; y++) {
        for (int x = 0; x < elementowPoziomo; x++) {
          zapisz("Podaj rodzaj elementu planszy dla elementu o wspolrzednych (" + x + "," + y +
                        ")",uzytkownik, plik);
        }
      }
      short iloscPotworkow = zapisz("Podaj ilosc potworkow:", uzytkownik, plik);
      for (int i = 0; i < iloscPotworkow; i++) {
        short xPoczatkowe = zapisz("Podaj X poczatkowe potworka", uzytkownik, plik);
        short xKoncowe = zapisz("Podaj X koncowe potworka", uzytkownik, plik);
        short yPotworka = zapisz("Podaj Y potworka", uzytkownik, plik);

        // Writes 1 when the monster starts left of its end point and 0 otherwise, including when
        // both x values are equal.
        if (xPoczatkowe < xKoncowe) {
          plik.writeShort(1); // tempdir
        } else {
          plik.writeShort(0); // tempdir
        }

        // zapisanie numerów plansz dla potworka
        // Screen numbers use the same formula as above, from start x and y. For example, x = 100
        // with width 176 gives 100 * 16 / 176 + 1 = 10.
        plik.writeShort(xPoczatkowe * WYMIAR_PL / szerokoscEkranu + 1);
        plik.writeShort(yPotworka * WYMIAR_PL / wysokoscEkranu + 1);

      }

      uzytkownik.close();
      plik.close();
    } catch (Exception blad) {
      System.out.println("Blad: " + blad + "; plansza nie zostala zapisana");
      try {
        if (plik != null) plik.close();
      } catch (IOException e) { }
      if (plansza != null) {
        File wejsciowy = new File(plansza);
        if (wejsciowy.exists()) {
          wejsciowy.delete();
        }
      }
    }
  }
}
