/*
 * Stand-in for the phone's microphone (capture://audio): what it records is silence, committed as
 * a valid WAV file (8 kHz, 8-bit mono PCM) as long as the recording lasted.
 */
package stubs.media;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;
import javax.microedition.media.control.RecordControl;

/**
 * Records only silence, timed by the wall clock between startRecord and stopRecord whatever state
 * the player is in, whereas MMAPI records only while the player is STARTED.
 */
public class Microphone extends StandInPlayer {

    private static final int RATE = 8000;

    private final Recorder recorder = new Recorder();

    public Microphone() {
        super("audio/x-wav");
    }

    protected Control control() {
        return recorder;
    }

    /** A WAV file of this many samples of silence. */
    static byte[] wav(int samples) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + samples));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1)); // PCM
        out.writeShort(Short.reverseBytes((short) 1)); // mono
        out.writeInt(Integer.reverseBytes(RATE));
        out.writeInt(Integer.reverseBytes(RATE)); // bytes per second
        out.writeShort(Short.reverseBytes((short) 1)); // block align
        out.writeShort(Short.reverseBytes((short) 8)); // bits per sample
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(samples));
        for (int i = 0; i < samples; i++) {
            out.write(128);
        }
        return bytes.toByteArray();
    }

    private class Recorder implements RecordControl {
        private OutputStream stream;
        private long since = -1;
        private long recorded;

        /**
         * Accepted even mid-recording, where MMAPI throws IllegalStateException after startRecord
         * until commit.
         */
        public void setRecordStream(OutputStream stream) {
            if (stream == null) {
                throw new IllegalArgumentException("stream is null");
            }
            this.stream = stream;
        }

        public String getContentType() {
            return "audio/x-wav";
        }

        public void startRecord() {
            if (stream == null) {
                throw new IllegalStateException("no record stream");
            }
            if (since < 0) {
                since = System.currentTimeMillis();
            }
        }

        public void stopRecord() {
            if (since >= 0) {
                recorded += System.currentTimeMillis() - since;
                since = -1;
            }
        }

        public void commit() throws IOException {
            stopRecord();
            if (stream == null) {
                throw new IllegalStateException("no record stream");
            }
            stream.write(wav((int) (recorded * RATE / 1000)));
            stream.flush();
            recorded = 0;
        }
    }
}
