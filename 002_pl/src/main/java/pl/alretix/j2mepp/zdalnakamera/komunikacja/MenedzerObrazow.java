/*
 * These are the image-server operations: set the address, obtain or set the SID, upload or fetch
 * an image, and log out.
 */
package pl.alretix.j2mepp.zdalnakamera.komunikacja;

import java.io.InputStream;

public interface MenedzerObrazow {
	public boolean init(String url);
	public boolean wyslijZdjecie(byte[] obraz);
	public InputStream getZdjecie();
	public String generujSID();
	public void setSID(String sid);
	public void wyloguj();
}
