/*
 * Stand-in for JSR 135's RecordControl, which MicroEmulator lacks: the members this project calls.
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;

public interface RecordControl extends Control {

    void setRecordStream(OutputStream stream);

    String getContentType();

    void startRecord();

    void stopRecord();

    /** Stops recording and writes the whole recording to the record stream. */
    void commit() throws IOException;
}
