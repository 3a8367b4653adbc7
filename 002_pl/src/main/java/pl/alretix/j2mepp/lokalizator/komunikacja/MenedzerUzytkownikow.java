package pl.alretix.j2mepp.lokalizator.komunikacja;

import pl.alretix.j2mepp.lokalizator.dto.Uzytkownik;

/**
 * Menedzer uzytkownikow; pozwala na przeprowadzenie komunikacji z serwisem WebService (lub inaczej mowiac - cienki klient)
 */
public interface MenedzerUzytkownikow {
    public void init();

    public boolean zaloguj(String login, String haslo);

    public boolean zarejestruj(String login, String haslo, String imie, String nazwisko);

    public boolean dodajUzytkownika(String login);

    public Uzytkownik znajdzUzytkownika(String login);

    public Uzytkownik[] odswiez();

    public void wyloguj();
}
