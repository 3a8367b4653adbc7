/*
 * Holds the current screen's monsters in a plain array that is replaced rather than resized.
 * ustawPotworki allocates empty slots, and tworzPotworek fills one and adds it to the Plotno layer
 * manager. Every slot must be filled before ruchPotworkow moves each monster.
 */
package pl.alretix.j2mepp.graplatformowa;

public class Potworki {

  public Potworek[] lista = new Potworek[0];  // inicjalizacja pusta tablica
  private Plotno plotno;

  public Potworki(Plotno _menadzer) {
    this.plotno = _menadzer;
  }

  public int getDlugosc() {
    return this.lista.length;
  }

  public void ruchPotworkow() {
    Pociski pociski = this.plotno.getPociski();

    for (int i = 0; i < this.lista.length; i++) {
      this.lista[i].ruch(pociski);
    }
  }

  public void ustawPotworki(int dlugosc) {
    this.lista = new Potworek[dlugosc];
  }

  public void tworzPotworek(Potworek p, int w_ktorym) {
    this.lista[w_ktorym] = p;
    this.plotno.dodajDoMenadzera(p);
  }

  public Potworek getPotworek(int ktory) {
    return this.lista[ktory];
  }

  public void usun(Potworek p, Potworek[] potw) {
    // The new array is one shorter, so p must occur in potw exactly once, as compared by equals.
    Potworek[] nowa = new Potworek[potw.length - 1];
    int j = 0;
    for (int i = 0; i < potw.length; i++) {
      if (!potw[i].equals(p)) {
        nowa[j] = potw[i];
        j++;
      }
    }

    this.lista = nowa;
  }

  public void usunPotworek(Potworek p) {
    this.plotno.usunZMenadzera(p);

    this.usun(p, this.lista); // z listy struktury Potworki

    // aktualizacja danych potworkow zapisanych dla biezacej planszy
    int x = p.getNrPlanszyX() - 1;
    int y = p.getNrPlanszyY() - 1;
    this.plotno.ustawDanePotworkiDlugosc(x, y, this.lista.length);

    // reszta potworow
    for (int i = 0; i < this.lista.length; i++) {
      this.plotno.ustawDanePotworki(x, y, i, new DanePotworka(this.lista[i].getXstart(), this.lista[i].getXend(),
              this.lista[i].getY(), this.lista[i].getKierunek()));
    }
  }
}
