/*
 * Keeps users, friend lists and sessions in three in-memory maps and exposes them as web-service
 * operations. zarejestruj adds a user with an empty friend list, and zaloguj turns a login and
 * password into a random SID. Every other call resolves that SID through zalogowany first and
 * fails softly, with false, null or an empty array, when the SID is unknown. Users handed back to
 * callers pass through bezHasla, and each public method is synchronized on the service, so the
 * maps change under one lock.
 */
package pl.alretix.j2mepp.lokalizator.ws;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.jws.WebService;

import pl.alretix.j2mepp.lokalizator.bezpieczenstwo.Wpis;
import pl.alretix.j2mepp.lokalizator.dto.Uzytkownik;

/**
 * Serwis WebService lokalizatora; dane przechowywane w pamieci.
 */
@WebService
public class LokalizatorWS {
    /**
     * Uzytkownicy wedlug loginu.
     */
    private Map<String, Uzytkownik> uzytkownicy = new HashMap<String, Uzytkownik>();

    /**
     * Loginy znajomych wedlug loginu uzytkownika.
     */
    private Map<String, List<String>> znajomi = new HashMap<String, List<String>>();

    /**
     * Sesje wedlug SID.
     */
    private Map<String, Wpis> sesje = new HashMap<String, Wpis>();

    public synchronized boolean zarejestruj(String login, String haslo, String imie, String nazwisko) {
        if (login == null || login.isEmpty() || uzytkownicy.containsKey(login)) {
            return false;
        }
        Uzytkownik u = new Uzytkownik();
        // IDs follow the map size and users are never removed here, so they run 1, 2, 3 in order
        // of registration.
        u.setID(uzytkownicy.size() + 1);
        u.setLogin(login);
        u.setHaslo(haslo);
        u.setImie(imie);
        u.setNazwisko(nazwisko);
        uzytkownicy.put(login, u);
        // Created together with the user so odswiez and dodajUzytkownika can use the list without
        // a null check.
        znajomi.put(login, new ArrayList<String>());
        return true;
    }

    /**
     * Each successful call opens a new session; earlier SIDs of the same user stay valid until
     * wyloguj.
     */
    public synchronized String zaloguj(String login, String haslo) {
        Uzytkownik u = uzytkownicy.get(login);
        if (u == null || !u.getHaslo().equals(haslo)) {
            return null;
        }
        Wpis wpis = new Wpis();
        wpis.setSID(UUID.randomUUID().toString());
        wpis.setOstatniDostep(new Date());
        wpis.setUzytkownik(u);
        sesje.put(wpis.getSID(), wpis);
        return wpis.getSID();
    }

    /**
     * Zapisuje pozycje wywolujacego i zwraca jego znajomych.
     */
    public synchronized Uzytkownik[] odswiez(String sid, double szerokosc, double dlugosc) {
        Uzytkownik u = zalogowany(sid);
        if (u == null) {
            return new Uzytkownik[0];
        }
        u.setSzerokosc(szerokosc);
        u.setDlugosc(dlugosc);
        // Built by string concatenation of the doubles: 52.25 and 21.0 become "52.25, 21.0".
        u.setLokalizacja(szerokosc + ", " + dlugosc);
        List<String> loginy = znajomi.get(u.getLogin());
        Uzytkownik[] wynik = new Uzytkownik[loginy.size()];
        for (int i = 0; i < wynik.length; i++) {
            // Logins enter the list only after a containsKey check in dodajUzytkownika, so each
            // lookup finds a user.
            wynik[i] = bezHasla(uzytkownicy.get(loginy.get(i)));
        }
        return wynik;
    }

    public synchronized Uzytkownik znajdzUzytkownika(String sid, String login) {
        if (zalogowany(sid) == null || !uzytkownicy.containsKey(login)) {
            return null;
        }
        return bezHasla(uzytkownicy.get(login));
    }

    public synchronized boolean dodajUzytkownika(String sid, String login) {
        Uzytkownik u = zalogowany(sid);
        if (u == null || !uzytkownicy.containsKey(login)) {
            return false;
        }
        List<String> lista = znajomi.get(u.getLogin());
        // Adding a login that is already on the list changes nothing but still returns true.
        if (!lista.contains(login)) {
            lista.add(login);
        }
        return true;
    }

    public synchronized void wyloguj(String sid) {
        if (sid != null) {
            sesje.remove(sid);
        }
    }

    /**
     * Uzytkownik sesji (z odnotowaniem dostepu) lub null.
     */
    private Uzytkownik zalogowany(String sid) {
        Wpis wpis = (sid == null) ? null : sesje.get(sid);
        if (wpis == null) {
            return null;
        }
        // Every call made with a valid SID refreshes that session's last access time.
        wpis.setOstatniDostep(new Date());
        return wpis.getUzytkownik();
    }

    /**
     * Kopia uzytkownika do wyslania innym: bez hasla.
     */
    private static Uzytkownik bezHasla(Uzytkownik u) {
        Uzytkownik kopia = new Uzytkownik();
        kopia.setID(u.getID());
        kopia.setLogin(u.getLogin());
        kopia.setImie(u.getImie());
        kopia.setNazwisko(u.getNazwisko());
        kopia.setLokalizacja(u.getLokalizacja());
        kopia.setSzerokosc(u.getSzerokosc());
        kopia.setDlugosc(u.getDlugosc());
        return kopia;
    }
}
