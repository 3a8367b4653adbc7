/*
 * Runs the console board editor on scripted answers and checks the binary file it writes. A valid
 * board comes out as a sequence of shorts, and no file is left when the screen width is zero or
 * the input runs out.
 */
package pl.alretix.j2mepp.edytorplansz;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EdytorPlanszTest {

    @TempDir
    Path katalog;

    /**
     * Swaps stdin for the answers and silences stdout, restoring both in finally even when main
     * throws.
     */
    private void uruchom(String odpowiedzi) {
        InputStream in = System.in;
        PrintStream out = System.out;
        try {
            System.setIn(new ByteArrayInputStream(odpowiedzi.getBytes()));
            System.setOut(new PrintStream(new ByteArrayOutputStream()));
            EdytorPlansz.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
    }

    @Test
    void zapisujePlanszeJakoShorty() throws Exception {
        File plik = katalog.resolve("plansza.bin").toFile();
        // 2 x 1 elements on a 16 x 16 screen; "abc" is asked again; one monster going left
        uruchom(plik + "\n1\n0\nabc\n1\n0\n16\n16\n2\n1\n1\n1\n5\n-3\n1\n2\n0\n0\n");
        DataInputStream in = new DataInputStream(new FileInputStream(plik));
        // Every value is a two-byte short, so half the file length gives their count.
        short[] odczyt = new short[in.available() / 2];
        for (int i = 0; i < odczyt.length; i++) {
            odczyt[i] = in.readShort();
        }
        in.close();
        // start, end, screen size, counts, screens 2*16/16+1 and 1*16/16+1, start screen, grid,
        // monsters: start x 2 > end x 0 gives direction 0, screens 2*16/16+1 and 0*16/16+1
        assertArrayEquals(new short[] {1, 0, 1, 0, 16, 16, 2, 1, 3, 2, 1, 1, 5, -3, 1, 2, 0, 0, 0, 3, 1}, odczyt);
    }

    @Test
    void zerowaSzerokoscUsuwaPlik() {
        File plik = katalog.resolve("zla.bin").toFile();
        // Start (1, 1), end (1, 1), then a screen width of 0 and a height of 16.
        uruchom(plik + "\n1\n1\n1\n1\n0\n16\n2\n1\n");
        assertFalse(plik.exists());
        // input that ends before the board does
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> uruchom(plik + "\n1\n0\n"));
        assertFalse(plik.exists());
    }
}
