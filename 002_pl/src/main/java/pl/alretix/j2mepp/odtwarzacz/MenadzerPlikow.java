package pl.alretix.j2mepp.odtwarzacz;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

//klasa zarządzająca plikami w telefonie
public class MenadzerPlikow {

	private FileConnection plik;
	private String sciezka = "/"; //domyślnie zwracaj pliki z głównego katalogu
	private OdtwarzaczMIDlet m;
	private static final String PRZED = "file://"; //protokół połączenia do pliku
	
	//konstruktor klasy
	public MenadzerPlikow(OdtwarzaczMIDlet midlet) throws Exception {
		m = midlet;
		String v = System.getProperty("microedition.io.file.FileConnection.version");
		//sprawdzamy, czy występuje obsługa systemu plików
		if(v == null){
			throw new Exception("Brak obslugi systemu plikow!");
		}
	}
	
	//metoda zamienia tablicę otrzymaną z wyliczenia na tablicę stringów
	public String[] przerobEnumerationNaString(Enumeration wyliczenie){
		Vector lista = new Vector();		
		while(wyliczenie.hasMoreElements()){
			lista.addElement(wyliczenie.nextElement());
		}
		String[] wyniki = new String[lista.size()];
		for(int i = 0; i < wyniki.length; i++) {
			wyniki[i] = (String)lista.elementAt(i);
		}
		return wyniki;
	}
	
	//zwraca aktualną ścieżkę z protokołem
	public String pobierzSciezke(){
		return PRZED + sciezka;
	}
	
	//przywraca domyślną ścieżkę
	public void odswiez(){
		sciezka = "/";
	}
	
	//tworzy wątek i wyświetla katalogi główne systemu plików
	public void  wyswietlRooty(){
		new Thread( new Runnable() {
			public void run() {
				Enumeration zestaw = FileSystemRegistry.listRoots();
				String[] rooty = przerobEnumerationNaString(zestaw);
				m.wyswietlElementy(rooty);
			}
		}).start();
	}
	
	//przechodzi do odpowiedniego katalogu lub pliku
	public void przejdzDo(String nazwa) throws Exception{
		//dołącz nazwę do bieżącej ścieżki
		sciezka += nazwa;
		ustalPlik();
	}
	
	//cofa się do katalogu nadrzędnego
	public void wyjdzDoGory() throws Exception {
		if(sciezka.length() > 1){
			if(jestKatalog()) {
				sciezka = sciezka.substring(0, sciezka.length() - 1);
				int indeks = sciezka.lastIndexOf('/');
				sciezka = sciezka.substring(0, indeks + 1);
			} else {
				int indeks = sciezka.lastIndexOf('/');
				sciezka = sciezka.substring(0, indeks + 1);
			}			
			if(sciezka.length() > 1){
				ustalPlik();
			}
		}
	}
	
	//sprawdza, czy jest katalog
	public boolean jestKatalog() {
		if(plik != null){
			return plik.isDirectory();
		} else {
			return false;
		}
	}
	
	//pobiera zawartość wizytowanego katalogu
	public String[] zwrocZawartosc() throws IOException {
		String[] wyniki = null;
		if(sciezka.length() == 1){
			return przerobEnumerationNaString(FileSystemRegistry.listRoots());			
		} else {
			ustalPlik();
			if(plik.isDirectory()){
				Enumeration list = plik.list();
				wyniki = przerobEnumerationNaString(list);
			}
		}
		return wyniki;
	}
	
	//metoda ustalająca plik, z którym aktualnie będzie operować menadżer
	private void ustalPlik() throws IOException {
		if(plik != null)
			plik.close();
		
		plik = (FileConnection)Connector.open(pobierzSciezke(), Connector.READ);
		if(!plik.exists()){
			throw new IOException("Brak pliku!");
		}
	}

}
