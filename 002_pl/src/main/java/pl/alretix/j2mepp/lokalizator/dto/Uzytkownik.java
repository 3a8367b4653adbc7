/*
 * Plain data holder for one user of the locator. It keeps the account fields and the last position
 * twice: as text in lokalizacja and as numbers in szerokosc and dlugosc, which
 * LokalizatorWS.odswiez sets together.
 */
package pl.alretix.j2mepp.lokalizator.dto;

/**
 * Uzytkownik lokalizatora: dane konta i ostatnia znana pozycja.
 */
public class Uzytkownik {
    private int ID;

    private String login;

    private String haslo;

    private String imie;

    private String nazwisko;

    /**
     * Pozycja jako tekst, np. "52.2297, 21.0122".
     */
    private String lokalizacja;

    /**
     * Stays 0.0 until a position is set, so a zero here does not by itself mean no position was
     * sent; a null lokalizacja does.
     */
    private double szerokosc;

    private double dlugosc;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getHaslo() {
        return haslo;
    }

    public void setHaslo(String haslo) {
        this.haslo = haslo;
    }

    public String getImie() {
        return imie;
    }

    public void setImie(String imie) {
        this.imie = imie;
    }

    public String getNazwisko() {
        return nazwisko;
    }

    public void setNazwisko(String nazwisko) {
        this.nazwisko = nazwisko;
    }

    public String getLokalizacja() {
        return lokalizacja;
    }

    public void setLokalizacja(String lokalizacja) {
        this.lokalizacja = lokalizacja;
    }

    /**
     * Login i lokalizacja; sam login, jesli uzytkownik nie wyslal jeszcze pozycji.
     */
    public String opis() {
        // For login "ala" and position 52.5, 21.0 this gives "ala 52.5, 21.0"; without the null
        // check the result would end in the text "null".
        return (lokalizacja == null) ? login : login + " " + lokalizacja;
    }

    public double getSzerokosc() {
        return szerokosc;
    }

    public void setSzerokosc(double szerokosc) {
        this.szerokosc = szerokosc;
    }

    public double getDlugosc() {
        return dlugosc;
    }

    public void setDlugosc(double dlugosc) {
        this.dlugosc = dlugosc;
    }
}
