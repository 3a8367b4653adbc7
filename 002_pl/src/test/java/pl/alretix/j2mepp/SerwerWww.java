package pl.alretix.j2mepp;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The module's web backends (src/main/webapp) in Jetty on port 8080, where the MIDlets look for
 * them; started once for the test JVM.
 */
public class SerwerWww {

    private static WebAppContext aplikacja;

    public static synchronized WebAppContext uruchom() throws Exception {
        if (aplikacja == null) {
            Server serwer = new Server(8080);
            WebAppContext a = new WebAppContext("src/main/webapp", "/");
            a.setParentLoaderPriority(true);
            serwer.setHandler(a);
            serwer.start();
            aplikacja = a;
        }
        return aplikacja;
    }
}
