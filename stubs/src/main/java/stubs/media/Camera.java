/*
 * Stand-in for the phone's camera (capture://video): its viewfinder is an ImageItem, and each
 * snapshot is a PNG frame drawn in memory that differs from the one before.
 */
package stubs.media;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Control;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VideoControl;

/**
 * Snapshots are 160x120 PNG frames drawn in memory whatever image type is asked for, unlike MMAPI,
 * where an unsupported type throws MediaException; initDisplayMode takes only USE_GUI_PRIMITIVE
 * and, called again, returns the same item instead of throwing IllegalStateException.
 */
public class Camera extends StandInPlayer {

    private static final int WIDTH = 160;
    private static final int HEIGHT = 120;

    private static int frames;

    private final Viewfinder viewfinder = new Viewfinder();

    public Camera() {
        super("video/x-frames");
    }

    protected Control control() {
        return viewfinder;
    }

    /** The next frame: its colour and the square's place follow the frame number. */
    static synchronized byte[] frame() throws IOException {
        int n = ++frames;
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((n % 12) / 12f, 0.5f, 0.9f));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(Color.DARK_GRAY);
        g.fillRect((n * 13) % (WIDTH - 20), (n * 7) % (HEIGHT - 20), 20, 20);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private class Viewfinder implements VideoControl {
        private ImageItem item;

        public Object initDisplayMode(int mode, Object arg) {
            if (mode != USE_GUI_PRIMITIVE) {
                throw new IllegalArgumentException("only USE_GUI_PRIMITIVE");
            }
            if (item == null) {
                item = new ImageItem("", null, Item.LAYOUT_CENTER, "Kamera");
                show(frameOrNull());
            }
            return item;
        }

        public byte[] getSnapshot(String imageType) throws MediaException {
            if (getState() != STARTED) {
                throw new IllegalStateException("camera is not started");
            }
            byte[] png = frameOrNull();
            if (png == null) {
                throw new MediaException("snapshot failed");
            }
            show(png);
            return png;
        }

        private byte[] frameOrNull() {
            try {
                return frame();
            } catch (IOException e) {
                return null;
            }
        }

        private void show(byte[] png) {
            if (item != null && png != null) {
                item.setImage(Image.createImage(png, 0, png.length));
            }
        }
    }
}
