/*
 * Declares the web service's remote operations, each able to throw RemoteException; every call
 * except zarejestruj and zaloguj takes the session ID that zaloguj returns.
 */
package pl.alretix.j2mepp.lokalizator.ws.klient;

import java.rmi.Remote;
import java.rmi.RemoteException;

import pl.alretix.j2mepp.lokalizator.dto.Uzytkownik;

/**
 * Definicja serwisu WebService
 */
public interface LokalizatorWSService extends Remote {
    boolean zarejestruj(String login, String haslo, String imie, String nazwisko) throws java.rmi.RemoteException;

    String zaloguj(String login, String haslo) throws java.rmi.RemoteException;

    /**
     * The caller passes latitude as szerokosc and longitude as dlugosc.
     */
    Uzytkownik[] odswiez(String sid, double szerokosc, double dlugosc) throws java.rmi.RemoteException;

    Uzytkownik znajdzUzytkownika(String sid, String login) throws java.rmi.RemoteException;

    void wyloguj(String sid) throws java.rmi.RemoteException;

    boolean dodajUzytkownika(String sid, String login) throws java.rmi.RemoteException;

}
