/*
 * Stand-in for the phone's speaker: a Player of http, file or stream content. The whole media is
 * read when the player is made, so a bad locator fails as on a phone; nothing is heard.
 */
package stubs.media;

public class Speaker extends StandInPlayer {

    public Speaker(byte[] media, String contentType) {
        super(contentType);
    }

    /** The content type that a locator's file name ending gives. */
    public static String typeOf(String locator) {
        String name = locator.toLowerCase();
        if (name.endsWith(".wav")) {
            return "audio/x-wav";
        }
        if (name.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (name.endsWith(".mid") || name.endsWith(".midi")) {
            return "audio/midi";
        }
        if (name.endsWith(".mpg") || name.endsWith(".mpeg")) {
            return "video/mpeg";
        }
        return "application/octet-stream";
    }
}
