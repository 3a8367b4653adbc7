package pl.alretix.j2mepp.odtwarzacz;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class OdtwarzaczMIDlet extends MIDlet implements CommandListener{

	private Odtwarzacz odtwarzacz;
	private MenadzerPlikow menadzer;
	private List menu, listafile, listarms;
	private List listaprzechwytujaca;
	private Form formahttp,formaaparat,formaodtwarzacz;
	private Display ekran;
	private TextField pole_url;
	
	public OdtwarzaczMIDlet() throws Exception {
		//zdefiniuj menu dla listy wyboru
		menu = new List("Wybierz akcje:", List.IMPLICIT, OPCJE, null);
		Command wybierz = new Command("Wybierz", Command.OK, 0);
		Command koniec = new Command("Koniec", Command.EXIT, 0);
		Command powrot = new Command("Powrot", Command.EXIT, 0);
		menu.addCommand(koniec);
		menu.addCommand(wybierz);		
		menu.setSelectCommand(wybierz);
		menu.setCommandListener(this);
		
		//zdefiniuj formę wyboru adresu internetowego
		formahttp = new Form("Podaj adres URL:");
		pole_url = new TextField("", "http://", 150, TextField.ANY);
		formahttp.append(pole_url);
		Command ok = new Command("OK", Command.OK, 0);
		formahttp.addCommand(ok);
		formahttp.addCommand(powrot);
		formahttp.setCommandListener(this);
		
		//zdefiniuj listę plików w urządzeniu
		listafile = new List("Wybierz plik:", List.IMPLICIT);
		Command wejdz = new Command("Wejdz", Command.ITEM, 0);
		Command wyjdz = new Command("Wyjdz", Command.ITEM, 1);
		listafile.addCommand(wejdz);
		listafile.addCommand(wyjdz);
		listafile.addCommand(powrot);
		listafile.setSelectCommand(wejdz);
		listafile.setCommandListener(this);
		
		//zdefiniuj listę poleceń dla mikrofonu i aparatu
		listaprzechwytujaca = new List("Przechwyc audio",List.IMPLICIT,POLECENIA_PRZECHWYTYWANIA,null);
		listaprzechwytujaca.addCommand(powrot);
		listaprzechwytujaca.addCommand(wybierz);
		listaprzechwytujaca.setSelectCommand(wybierz);
		listaprzechwytujaca.setCommandListener(this);

		//zdefiniuj listę plików RMS
		listarms = new List("Wybierz element:", List.IMPLICIT);
		listarms.addCommand(wybierz);
		listarms.addCommand(powrot);
		listarms.setSelectCommand(wybierz);
		listarms.setCommandListener(this);
		
		//zdefiniuj okno, gdzie będzie wyświetlany obraz(jeśli jest) i nazwa pliku
		formaodtwarzacz = new Form("Teraz odtwarzane...");
		formaodtwarzacz.append("");
		formaodtwarzacz.addCommand(powrot);
		formaodtwarzacz.setCommandListener(this);
		
		//przygotuj formę podglądu z aparatu (obraz jest dynamicznie dodawany)
		formaaparat= new Form("Zrob zdjecie");
		formaaparat.append("");
		Command pstryk = new Command("Pstryk!", Command.OK,0);
		formaaparat.addCommand(powrot);
		formaaparat.addCommand(pstryk);
		formaaparat.setCommandListener(this);
		
		//powiąż listę z odtwarzaczem
		odtwarzacz = new Odtwarzacz(this);
		
		//utwórz obsługę menedżera plików
		menadzer = new MenadzerPlikow(this);
		
		ekran = Display.getDisplay(this);
		ekran.setCurrent(menu);
	}
	
	public void startApp() {
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean bezwarunkowo) {
		odtwarzacz.koniec();
	}
	
	//zdefiniuj akcje w zależności od wciśniętego przycisku
	public void commandAction(Command komenda, Displayable wyswietlany) {
		if(wyswietlany == menu){ //gdy listę menu
			if(komenda.getCommandType() == Command.OK){
				//wybrano 1 pozycję - Internet
				if(menu.getSelectedIndex() == 0){
					ekran.setCurrent(formahttp);
				}
				//wybrano 2 pozycję - urządzenie
				if(menu.getSelectedIndex() == 1){
					menadzer.odswiez();
					menadzer.wyswietlRooty();
					ekran.setCurrent(listafile);
				}
				//wybrano 3 pozycję - pliki w pamięci RMS
				if(menu.getSelectedIndex() == 2){
					//usuń wszystkie obiekty z listy
					listarms.deleteAll();
					//zwróc wartości z metody pobierzID() i załaduj jako elementy listy
					String[] numery = odtwarzacz.pobierzID();
					for(int i = 0; i < numery.length; i++)
						listarms.append(numery[i], null);
					ekran.setCurrent(listarms);
				}
				//wybrano 4 pozycję - przechwyc audio
				if(menu.getSelectedIndex() == 3){
					//wyświetl listę poleceń
					ekran.setCurrent(listaprzechwytujaca);
				}
				//wybrano 5 pozycję - zrób zdjęcie
				if(menu.getSelectedIndex() == 4){
					//przygotuj wyświetlacz aparatu
					ekran.setCurrent(formaaparat);
					//pobierz obraz
					Item it = odtwarzacz.pobierajObraz();
					//jeśli istnieje, go dodaj
					if(it != null){
						formaaparat.set(0, it);
					}
				}
			}
			if(komenda.getCommandType() == Command.EXIT){
				destroyApp(true);
				notifyDestroyed();
			}
		}
		//gdy jesteśmy w polu wejściowym dla adresu URL
		if(wyswietlany == formahttp){
			if(komenda.getCommandType() == Command.OK && !pole_url.getString().equals("")){
				odtwarzacz.przygotuj(pole_url.getString());
			}
			if(komenda.getCommandType() == Command.EXIT){
				ekran.setCurrent(menu);
			}
		}
		//gdy znajdujemy sę na liście plików urządzenia
		if(wyswietlany == listafile){
			//wybrano plik lub podkatalog
			if(komenda.getCommandType() == Command.ITEM){
				try {
					if(komenda.getPriority() == 0) {
						//wybrana pozycja na liście
						int k = listafile.getSelectedIndex();
						if(k > -1){
								menadzer.przejdzDo(listafile.getString(k));
								//sprawdz, czy wybrano katalog
								if(menadzer.jestKatalog()){
									String[] wyniki = menadzer.zwrocZawartosc();
									wyswietlElementy(wyniki);
								} else {
									//jezeli jest plik muzyczny, odtwórz go
									odtwarzacz.przygotuj(menadzer.pobierzSciezke());
								}
						}
					}
					//wciśnięto przycisk - wyjście z podkatalogu
					if(komenda.getPriority() == 1){
						menadzer.wyjdzDoGory();
						String[] wyniki = menadzer.zwrocZawartosc();
						wyswietlElementy(wyniki);
					}
				} catch (Exception e) {e.printStackTrace();}	
			}
			//wciśnięto przycisk powrot
			if(komenda.getCommandType() == Command.EXIT){
				ekran.setCurrent(menu);
			}
		}
		//wyświetl listę przechwyconych plików audio
		if(wyswietlany == listarms){
			if(komenda.getCommandType() == Command.OK && listarms.getSelectedIndex() > -1){
				odtwarzacz.przygotuj(" rms://" + listarms.getString(listarms.getSelectedIndex()));
			}
			//akcja dla przycisku powrot
			if(komenda.getCommandType() == Command.EXIT){
				ekran.setCurrent(menu);
			}		
		}
		//jesteśmy w formie odtwarzacza
		if(wyswietlany == formaodtwarzacz){
			//wciśnięto przycisk powrot
			if(komenda.getCommandType() == Command.EXIT){
				//przypisz wyświetlany obiekt
				ekran.setCurrent(menu);
				//przerwij odtwarzanie
				odtwarzacz.przerwij();
			}
		}
		//jesteśmy w formie aparatu
		if(wyswietlany == formaaparat){
			//wciśnięto przycisk pstryk
			if(komenda.getCommandType() == Command.OK){
				try {
					//zapisz do pamięci RMS obraz i odtwórz
					odtwarzacz.pobierzZdjecie();
				} catch (Exception e) {e.printStackTrace();}
			}
			if(komenda.getCommandType() == Command.EXIT){
				//przypisz wyświetlanie elementu
				ekran.setCurrent(menu);
				//przerwij odtwarzanie
				odtwarzacz.przerwij();
			}
		}
		//jesteśmy na liście przechwytywania
		if(wyswietlany == listaprzechwytujaca){
			//wybieranie selectem
			if(komenda.getCommandType() == Command.OK){
				//wybrałeś start
				if(listaprzechwytujaca.getSelectedIndex() == 0)
					odtwarzacz.przechwyc(true);
				//wybrałeś stop
				if(listaprzechwytujaca.getSelectedIndex() == 1)
					odtwarzacz.przechwyc(false);
				//wybrałeś odtworz
				if(listaprzechwytujaca.getSelectedIndex() == 2)
					odtwarzacz.odtworzNagranie();
				//wybrałeś zapisz
				if(listaprzechwytujaca.getSelectedIndex() == 3){
					try {
						odtwarzacz.zapisz("audio/x-wav");
					} catch (Exception e) {e.printStackTrace();}
				}
			}
			//wciśnięto przycisk powrotu
			if(komenda.getCommandType() == Command.EXIT){
				//przekaż komende stop do metody przechwyc()
				odtwarzacz.przechwyc(false);
				//przywróc aktualne menu
				ekran.setCurrent(menu);
			}	
		}
	}

	public void wyswietlElementy(String[] wartosci){
			//usuń wszystkie elementy listy
			listafile.deleteAll();
			//dodaj stringi jako elementy listy w odwrotnej kolejności
			for(int i = wartosci.length - 1; i >= 0; i--)
				listafile.append(wartosci[i], null);

	}
	
	public void wlaczWyswietlacz(Item it){
		if(it != null){
			formaodtwarzacz.set(0, it);
		} else {
			formaodtwarzacz.set(0, new StringItem("", ""));
		}
		ekran.setCurrent(formaodtwarzacz);
	}
	
	//array - tekst dla komend w wersji polskiej
	private final String[] POLECENIA_PRZECHWYTYWANIA = {"Start","Stop","Odtworz",	"Zapisz"};
				
	//dane dla głównego menu - ciągi znaków
	private final String[] OPCJE = {"Odtworz plik z Internetu","Odtworz plik z urzadzenia",
		"Odtworz plik z RMS","Przechwyc audio","Zrob zdjecie"};
}
