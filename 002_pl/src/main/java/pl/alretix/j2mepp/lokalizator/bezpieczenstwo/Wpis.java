/*
 * Holds one session record that links a session SID and its last-access time to a Uzytkownik,
 * through plain accessors with no validation.
 */
package pl.alretix.j2mepp.lokalizator.bezpieczenstwo;

import java.util.Date;

import pl.alretix.j2mepp.lokalizator.dto.Uzytkownik;

public class Wpis {
    /**
     * SID sesji uzytkownika
     */
    private String SID;

    /**
     * Czas ostatniego dostepu
     */
    private Date ostatniDostep;

    /**
     * Uzytkownik dla wpisu
     */
    private Uzytkownik uzytkownik;

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public Date getOstatniDostep() {
        return ostatniDostep;
    }

    /**
     * Keeps the caller's Date reference itself, so later changes to that object show here too.
     */
    public void setOstatniDostep(Date ostatniDostep) {
        this.ostatniDostep = ostatniDostep;
    }

    public Uzytkownik getUzytkownik() {
        return uzytkownik;
    }

    public void setUzytkownik(Uzytkownik uzytkownik) {
        this.uzytkownik = uzytkownik;
    }
}
