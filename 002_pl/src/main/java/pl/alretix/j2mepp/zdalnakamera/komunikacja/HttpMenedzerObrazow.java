/*
 * Images move over HTTP POST, and each action is a separate request to the address given to init.
 * The SID comes from generujSID or setSID and goes into every later request's query. init must be
 * called before any request. Uploads build a multipart body by hand.
 */
package pl.alretix.j2mepp.zdalnakamera.komunikacja;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpMenedzerObrazow implements MenedzerObrazow {
	private String sid;
	private String url;

	public boolean init(String url) {
		this.url = url;
		return true;
	}

	public String generujSID() {
		try {
			// Up to 1024 bytes from a single read become the SID, which is also stored for later
			// requests. Any exception makes the method return "".
			HttpConnection polaczenie = utworzPolaczenieHttp("generujSID");

			DataInputStream dis = polaczenie.openDataInputStream();
			byte[] bufor = new byte[1024];

			int rozmiar = dis.read(bufor, 0, bufor.length);
			String sid = new String(bufor, 0, rozmiar);
			this.sid = sid;
			System.out.println(sid);

			dis.close();
			polaczenie.close();

			return sid;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	public boolean wyslijZdjecie(byte[] obraz) {
		try {
			HttpConnection polaczenie = utworzPolaczenieHttp("wyslijZdjecie");

			polaczenie.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=----J2METEST");
	
			OutputStream os = polaczenie.openOutputStream();

			os.write(wygenerujTresc(obraz));
			os.close();
			// the request is sent only when its response is asked for
			polaczenie.getResponseCode();

			polaczenie.close();
			return true;
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return false;
	}

	public InputStream getZdjecie() {
		try {
			HttpConnection hc = utworzPolaczenieHttp("pobierzZdjecie");
			// The stream is returned while still open, and the caller closes it. A null result
			// means the request failed.
			return hc.openInputStream();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return null;
	}

	public void wyloguj() {
		try {
			HttpConnection hc = utworzPolaczenieHttp("wyloguj");
			// The response body is opened and discarded, since only sending the request matters
			// here.
			InputStream is = hc.openInputStream();
			is.close();
			hc.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public void setSID(String sid) {
		this.sid = sid;
	}

	private HttpConnection utworzPolaczenieHttp(String akcja) throws IOException {
		// With url U, sid "abc" and action "wyloguj", the request goes to U?SID=abc&akcja=wyloguj.
		// The values are joined as they are, with no encoding.
		String pelnyURL = url + "?SID=" + sid + "&akcja=" + akcja;
		HttpConnection polaczenie = (HttpConnection) Connector.open(pelnyURL);
		polaczenie.setRequestMethod(HttpConnection.POST);
		return polaczenie;
	}

	private byte[] wygenerujTresc(byte[] obraz) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// Each body line begins with two dashes plus the boundary "----J2METEST" from the
		// Content-Type header. The final line also ends with "--", and the JPEG bytes go in a part
		// named plik.
		baos.write("------J2METEST\r\n".getBytes());
		baos.write(("Content-Disposition: form-data; name=\"plik\"; " +
			"filename=\"plik.jpg\"\r\nContent-Type: image/jpeg" +
			"\r\n\r\n").getBytes());
		baos.write(obraz);
		baos.write("\r\n------J2METEST--\r\n".getBytes());

		return baos.toByteArray();
	}
}
