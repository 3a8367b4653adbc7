/*
 * Stand-in for JSR 135's VideoControl, which MicroEmulator lacks: the members this project calls.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {

    int USE_GUI_PRIMITIVE = 0;

    /** With USE_GUI_PRIMITIVE, gives an Item that shows the video. */
    Object initDisplayMode(int mode, Object arg);

    /** The current frame as an image file (PNG). */
    byte[] getSnapshot(String imageType) throws MediaException;
}
