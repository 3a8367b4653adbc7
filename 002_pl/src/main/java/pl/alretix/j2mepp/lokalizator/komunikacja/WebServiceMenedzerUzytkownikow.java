/*
 * Implements MenedzerUzytkownikow over the LokalizatorWSService stub, keeping the session ID from
 * zaloguj in SID and passing it to later calls. init has to run before odswiez, because it obtains
 * the LocationProvider that pobierzPozycje reads. Remote and location failures are printed and
 * turned into false, null or an empty array instead of being thrown.
 */
package pl.alretix.j2mepp.lokalizator.komunikacja;

import java.rmi.RemoteException;

import javax.microedition.location.Coordinates;
import javax.microedition.location.Location;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationProvider;

import pl.alretix.j2mepp.lokalizator.dto.Uzytkownik;
import pl.alretix.j2mepp.lokalizator.ws.klient.LokalizatorWSService;
import pl.alretix.j2mepp.lokalizator.ws.klient.LokalizatorWSService_Stub;

/**
 * Menedzer uzytkownikow; pozwala na przeprowadzenie komunikacji z serwisem WebService (lub inaczej mowiac - cienki klient)
 */
public class WebServiceMenedzerUzytkownikow implements MenedzerUzytkownikow {
    private LokalizatorWSService usluga = new LokalizatorWSService_Stub();

    /**
     * null means no session: it is set by a successful zaloguj, cleared by wyloguj, and checked by
     * dodajUzytkownika and znajdzUzytkownika before they call the service.
     */
    private String SID = null;

    private static int TIMEOUT = 5;

    private LocationProvider lp;

    private Location aktualnaPozycja;

    /**
     * A failed call overwrites any earlier session ID with null, so the result also reports
     * whether a session now exists.
     */
    public boolean zaloguj(String login, String haslo) {
        try {
            SID = usluga.zaloguj(login, haslo);
        } catch (Exception e) {
            e.printStackTrace();
            SID = null;
        }

        return SID != null;

    }

    public boolean zarejestruj(String login, String haslo, String imie, String nazwisko) {
        boolean wynik = false;

        try {
            wynik = usluga.zarejestruj(login, haslo, imie, nazwisko);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wynik;
    }

    public void init() {
        try {
            // null criteria accept any provider; if none can be obtained, lp stays unset and only
            // the stack trace is printed.
            lp = LocationProvider.getInstance(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean dodajUzytkownika(String login) {
        if (SID != null) {
            try {
                return usluga.dodajUzytkownika(SID, login);
            } catch (RemoteException re) {
                re.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public Uzytkownik znajdzUzytkownika(String login) {
        if (SID != null) {
            try {
                return usluga.znajdzUzytkownika(SID, login);
            } catch (RemoteException re) {
                re.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Blocks for up to TIMEOUT seconds and keeps the fix in aktualnaPozycja; null comes back when
     * the provider returns no Location.
     */
    public Coordinates pobierzPozycje() throws LocationException, InterruptedException {
        aktualnaPozycja = lp.getLocation(TIMEOUT);
        if (aktualnaPozycja != null) {
            return aktualnaPozycja.getQualifiedCoordinates();
        } else {
            return null;
        }
    }

    public Uzytkownik[] odswiez() {
        try {
            Coordinates c = pobierzPozycje();

            if (c != null) {
                return usluga.odswiez(SID, c.getLatitude(), c.getLongitude());
            } else {
                return new Uzytkownik[0];
            }
        } catch (Exception re) {
            re.printStackTrace();
            return new Uzytkownik[0];
        }
    }

    public void wyloguj() {
        try {
            usluga.wyloguj(SID);
        } catch (RemoteException re) {
            re.printStackTrace();
        }
        // Cleared even when the remote logout fails, so this client always ends up without a
        // session.
        SID = null;
    }
}
