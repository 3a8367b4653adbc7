/*
 * Stand-in for JSR 135's Manager (replaces MicroEmulator's, whose createPlayer(String) gives null):
 * capture://video is the camera stand-in, capture://audio the microphone stand-in, anything else
 * the speaker stand-in, which reads the whole media through the Generic Connection Framework.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;

import stubs.media.Camera;
import stubs.media.Microphone;
import stubs.media.Speaker;

public final class Manager {

    private Manager() {
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator == null) {
            throw new IllegalArgumentException("locator is null");
        }
        if (locator.startsWith("capture://video")) {
            return new Camera();
        }
        if (locator.startsWith("capture://audio")) {
            return new Microphone();
        }
        InputConnection connection;
        try {
            connection = (InputConnection) Connector.open(locator, Connector.READ);
        } catch (IllegalArgumentException | ClassCastException e) {
            throw new MediaException("Unsupported locator: " + locator);
        }
        try (InputStream in = connection.openInputStream()) {
            return new Speaker(in.readAllBytes(), Speaker.typeOf(locator));
        } finally {
            connection.close();
        }
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) {
            throw new IllegalArgumentException("stream is null");
        }
        return new Speaker(stream.readAllBytes(), type);
    }
}
