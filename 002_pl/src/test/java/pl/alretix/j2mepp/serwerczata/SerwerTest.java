package pl.alretix.j2mepp.serwerczata;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.Socket;

import org.junit.jupiter.api.Test;

import pl.alretix.j2mepp.Emulator;

class SerwerTest {

    @Test
    void serwerNasluchujeNaPorcie34567() throws Exception {
        Thread t = new Thread(() -> Serwer.main(new String[0]));
        t.setDaemon(true);
        t.start();
        assertTrue(Emulator.czekaj(() -> {
            try (Socket s = new Socket("localhost", 34567)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        }));
    }
}
