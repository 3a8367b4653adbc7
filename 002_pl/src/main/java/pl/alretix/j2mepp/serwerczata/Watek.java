package pl.alretix.j2mepp.serwerczata;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;

//wątek serwera
public class Watek extends Thread {
	
	private Socket gniazdo;
	private String login;
	private MenadzerGniazdek m;
	private BufferedReader in;
	private PrintStream out;
	
	private final String ZNAK = "~";
	
	//@param gniazdo - obiekt umożliwiający komunikację
	//@param m - obiekt uruchamiający serwer
	public Watek(Socket gniazdo, MenadzerGniazdek m) {
		try {
			this.gniazdo = gniazdo;
			this.m = m;
			//buforowany odczyt ze strumienia wejściowego
			in = new BufferedReader(new InputStreamReader(this.gniazdo.getInputStream()));
			//zdalne wysyłanie informacji do klienta przez strumień wyjściowy
			out = new PrintStream(this.gniazdo.getOutputStream(), true);
		} catch (Exception e) {}
	}
	
	//zwraca obiekt z gniazdem aplikacji obsługującej komunikację z klientem
	public Socket getGniazdo() {
		return gniazdo;
	}
	
	//metoda wysyła komunikat do komputera klienta 
	//@param tekst - treść komunikatu
	public void wyslij(String tekst) {
		out.print(tekst + "\r\n");
	}
	
	@Override
	public void run() {
		//polecenie wysłane przez klienta
		String s = "";
		try {
			//metoda pobiera linię tekstu ze strumienia wejściowego
			while(true){
				//pobierz ciąg znaków wysłany przez klienta
				s = in.readLine();
				//zapis tekstu we fragmenty oddzielone znakami (treść prywatnej wiadomości może zawierać znak)
				String[] czesci = s.split(ZNAK, 4);
				
				//zaloguj użytkownika i powiadom pozostałych uczestników
				if(czesci[0].equals("hello")){
					if(m.sprawdzLogin(czesci[1])){
						wyslij("loginok");
						setLogin(czesci[1]);
						m.wyslijWiadomosc("msg~Przyszedl uzytkownik " + czesci[1]);
					} else {
						wyslij("zlylogin");
					}
				}
				if(czesci[0].equals("msg")){
					if(czesci.length == 4 && czesci[1].equals("priv")){
						//dodaj do wiadomości informacje o nadawcy i którego zalogowanego użytkownika ma ona dotyczyć
						m.wyslijWiadomosc(czesci[2], "msg~"+ getLogin()+ "-PRIV->" +czesci[3]);
					} else {
						//wiadomość do wszystkich uczestników
						m.wyslijWiadomosc("msg~" + getLogin() + ">" + czesci[1]);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			//zakończ obsługę klienta
			zatrzymaj();
		}
	}
	
	//metoda przerywa dalszą komunikację z klientem
	public void zatrzymaj() {
		try {
			//usunięcie bieżącego użytkownika z listy aktywnych
			m.usunWatek(this);
			//wiadomość wysłana przez serwer do klientów (tylko o zalogowanym użytkowniku)
			if (getLogin() != null)
				m.wyslijWiadomosc("msg~Uzytkownik "+ getLogin()+ " opuscil czat");
			gniazdo.shutdownInput();
			in.close();
			gniazdo.shutdownOutput();
			out.close();
			gniazdo.close();
		} catch (Exception e) {}
	}
	
	//ustawia określony dla klienta login
	public void setLogin(String login) {
		this.login = login;
	}
	
	//pobiera login klienta i zwraca jego wartość
	public String getLogin() {
		return login;
	}
}
