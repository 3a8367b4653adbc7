package pl.alretix.j2mepp.serwerczata;

public class Serwer {
	
	public static void main(String[] argumenty) {
		
		MenadzerGniazdek menadzer = new MenadzerGniazdek();
		
		try {
			//uruchom serwer
			menadzer.uruchomSerwer();
		} catch (Exception e) {
			//np. port 34567 jest zajęty
			e.printStackTrace();
		}
	}
}
