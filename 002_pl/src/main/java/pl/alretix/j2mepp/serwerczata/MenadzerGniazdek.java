package pl.alretix.j2mepp.serwerczata;

import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

//klasa zarządzająca protokołem TCP po stronie serwera
public class MenadzerGniazdek {
	
	private boolean czywykonywac = true; //ustaw, czy serwer ma działać
	
	//kolekcja obiektów, które przechowują informacje o użytkowniku
	private Vector<Watek> gniazda;
	
	private ServerSocket server;
	
	//metoda uruchamia serwer na porcie,z którym będzie połączona aplikacja czatu
	public void uruchomSerwer()throws Exception {
		//metoda przygotowuje serwer do akceptowania połączeń
		server = new ServerSocket(34567);
		
		gniazda = new Vector<Watek>();
		
		while(czywykonywac){
			//metoda akceptuje połączenie z klientem
			Socket socket = server.accept();
			
			//wątek serwera obsługujący połączenie z klientem
			Watek watek = new Watek(socket, this);
			
			//dodaj obiekt do tablicy zawierającej obiekty z jego danymi (nie w trakcie rozsyłania wiadomości)
			synchronized (this) {
				gniazda.add(watek);
			}
			watek.start();
		}
	}
	
	//metoda wysyła wiadomość do uczestnika zalogowanego pod konkretnym loginem
	public synchronized void wyslijWiadomosc(String login, String wiadomosc) {
		try {
			for(Watek watek : gniazda){
				if(watek.getLogin() != null && watek.getLogin().equals(login)){
					new PrintStream(watek.getGniazdo().getOutputStream(), true).print(wiadomosc + "\r\n");
				}
			}
		} catch (Exception e) {}
	}
	
	//metoda rozsyła wiadomość do wszystkich uczestników czatu
	public synchronized void wyslijWiadomosc(String wiadomosc) {
		try {
			for(Watek watek : gniazda){
				Socket gniazdo = watek.getGniazdo();
				new PrintStream(gniazdo.getOutputStream(), true).print(wiadomosc + "\r\n");
			}
		} catch (Exception e) {}
	}
	
	//@param watek - wątek usuwany z kolekcji obiektów gniazd serwera
	public synchronized void usunWatek(Watek watek) {
		gniazda.remove(watek);
	}
	
	//metoda zwraca wartość true lub false w zależności czy dany login istnieje
	//@param login - sprawdzany login
	public synchronized boolean sprawdzLogin(String login) {
		for(Watek w : gniazda){
			if(w.getLogin() != null && w.getLogin().equals(login)){
				return false;
			}
		}
		return true;
	}
}
