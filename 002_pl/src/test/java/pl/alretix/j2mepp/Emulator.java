package pl.alretix.j2mepp;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.DisplayableUI;

/**
 * Runs MIDlets in this JVM on MicroEmulator's headless device and presses their commands as a
 * user's keys would: the current screen's CommandListener gets the command chosen by its label.
 */
public class Emulator {

    private static boolean uruchomiony;

    /** Starts the device with the given MIDlet (the first call) or starts another instance of it. */
    public static synchronized <T extends MIDlet> T uruchom(Class<T> klasa) throws Exception {
        System.setProperty("java.awt.headless", "true");
        if (!uruchomiony) {
            uruchomiony = true;
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--impl", "org.microemu.cldc.file.FileSystem", klasa.getName()});
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            if (klasa.isInstance(m)) {
                czekaj(() -> ekran(m) != null);
                return klasa.cast(m);
            }
        }
        // every further MIDlet gets its own context: it is made on a thread of its own
        Object[] wynik = new Object[1];
        Thread t = new Thread(() -> {
            try {
                MIDlet m = klasa.getDeclaredConstructor().newInstance();
                MIDletBridge.getMIDletAccess(m).startApp();
                wynik[0] = m;
            } catch (Exception e) {
                wynik[0] = e;
            }
        });
        t.start();
        t.join();
        if (wynik[0] instanceof Exception) {
            throw (Exception) wynik[0];
        }
        MIDlet m = (MIDlet) wynik[0];
        czekaj(() -> ekran(m) != null);
        return klasa.cast(m);
    }

    /** A private field's value, for what the screens do not show. */
    public static Object pole(Object obiekt, String nazwa) throws Exception {
        java.lang.reflect.Field f = obiekt.getClass().getDeclaredField(nazwa);
        f.setAccessible(true);
        return f.get(obiekt);
    }

    /** The same, for conditions that are waited for. */
    public static Object pole0(Object obiekt, String nazwa) {
        try {
            return pole(obiekt, nazwa);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Displayable ekran(MIDlet m) {
        return Display.getDisplay(m).getCurrent();
    }

    /** Chooses the command with this label on the MIDlet's current screen. */
    public static void wybierz(MIDlet m, String etykieta) throws Exception {
        wybierz(ekran(m), etykieta);
    }

    /** Only what the window's menu offers: the screen's own commands, never an item's. */
    public static void wybierz(Displayable d, String etykieta) throws Exception {
        java.lang.reflect.Field ui = Displayable.class.getDeclaredField("ui");
        Method sluchacz = Displayable.class.getDeclaredMethod("getCommandListener");
        ui.setAccessible(true);
        sluchacz.setAccessible(true);
        for (Object c : ((DisplayableUI) ui.get(d)).getCommandsUI()) {
            Command komenda = ((CommandUI) c).getCommand();
            if (komenda.getLabel().equals(etykieta)) {
                ((CommandListener) sluchacz.invoke(d)).commandAction(komenda, d);
                return;
            }
        }
        throw new AssertionError("brak komendy " + etykieta + " na " + d);
    }

    /** Waits for the screen with this title. */
    public static boolean czekajNaEkran(MIDlet m, String tytul) throws InterruptedException {
        return czekaj(() -> ekran(m) != null && tytul.equals(ekran(m).getTitle()));
    }

    /** Waits up to 10 s for the condition. */
    public static boolean czekaj(BooleanSupplier warunek) throws InterruptedException {
        for (int i = 0; i < 200 && !warunek.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return warunek.getAsBoolean();
    }
}
