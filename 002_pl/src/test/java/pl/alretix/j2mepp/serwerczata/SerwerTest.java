/*
 * Starts the chat server's main on a daemon thread of the test JVM and checks that it accepts
 * connections on port 34567. The client tests call uruchom before they log in.
 */
package pl.alretix.j2mepp.serwerczata;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.Socket;

import org.junit.jupiter.api.Test;

import pl.alretix.j2mepp.Emulator;

public class SerwerTest {

    private static boolean uruchomiony;

    /** Starts the chat server in this JVM, once, and waits until it listens. */
    public static synchronized boolean uruchom() throws InterruptedException {
        if (!uruchomiony) {
            // The flag is set under the class lock, so repeated calls start only one server; later
            // calls just recheck the port.
            uruchomiony = true;
            Thread t = new Thread(() -> Serwer.main(new String[0]));
            t.setDaemon(true);
            t.start();
        }
        return Emulator.czekaj(() -> {
            try (Socket s = new Socket("localhost", 34567)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    void serwerNasluchujeNaPorcie34567() throws Exception {
        assertTrue(uruchom());
    }
}
