/*
 * Stores one value per known field name, using two parallel name arrays: STALE_ORG holds the names
 * that sprawdz looks up and STALE_PL the display names that pobierzNazwe returns, both indexed
 * like dane.
 */
package pl.alretix.j2mepp.czytnikrss;

public class Dane {

    private String[] dane;

    private String[] STALE_PL;
    private String[] STALE_ORG;

    public Dane(String[] org, String[] pl) {
        this.STALE_PL = pl;
        this.STALE_ORG = org;
        // Values start as null; the array is sized from the display names, so org and pl must have
        // equal length.
        this.dane = new String[pl.length];
    }

    public int sprawdz(String what) {
        for (int i = 0; i < this.STALE_ORG.length; i++) {
            if (this.STALE_ORG[i].equals(what)) {
                return i;
            }
        }
        return -1;
    }

    public void ustawElement(String data, int what) {
        // what - numer elementu zwracany z metody "sprawdz"
        this.dane[what] = data;
    }

    public String pobierzElement(String which) {
        int k = this.sprawdz(which);

        if (k > -1) {
            return this.pobierzElement(k);
        }
        // Unknown names give an empty string, while a known field that was never set gives null.
        return "";
    }

    public String pobierzElement(int which) {
        return this.dane[which];
    }

    public String pobierzNazwe(int which) {
        return this.STALE_PL[which];
    }

    public int ilosc() {
        return this.dane.length;
    }

}
