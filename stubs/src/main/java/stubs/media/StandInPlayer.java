/*
 * Base of the phone's media device stand-ins (speaker, camera, microphone): a Player that goes
 * through the MIDP player states and tells its listeners, but drives no real device.
 */
package stubs.media;

import java.util.Vector;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Only a closed state is checked, so getContentType, setMediaTime and getControl(s) answer even
 * when UNREALIZED, where MMAPI throws IllegalStateException; realize and prefetch never fail.
 */
public abstract class StandInPlayer implements Player {

    private int state = UNREALIZED;
    private final String contentType;
    private final Vector<PlayerListener> listeners = new Vector<PlayerListener>();
    private long startedAt;
    private long mediaTime;

    protected StandInPlayer(String contentType) {
        this.contentType = contentType;
    }

    private void check() {
        if (state == CLOSED) {
            throw new IllegalStateException("Player is closed");
        }
    }

    protected void inform(String event, Object data) {
        for (PlayerListener l : listeners) {
            l.playerUpdate(this, event, data);
        }
    }

    public void realize() throws MediaException {
        check();
        if (state < REALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() throws MediaException {
        realize();
        if (state < PREFETCHED) {
            state = PREFETCHED;
        }
    }

    public void start() throws MediaException {
        prefetch();
        if (state < STARTED) {
            state = STARTED;
            startedAt = System.currentTimeMillis();
            inform(PlayerListener.STARTED, Long.valueOf(getMediaTime()));
        }
    }

    public void stop() throws MediaException {
        check();
        if (state == STARTED) {
            mediaTime = getMediaTime();
            state = PREFETCHED;
            inform(PlayerListener.STOPPED, Long.valueOf(mediaTime));
        }
    }

    public void deallocate() {
        check();
        if (state == STARTED) {
            try {
                stop();
            } catch (MediaException e) {
                // stop of a started stand-in does not fail
            }
        }
        if (state == PREFETCHED) {
            state = REALIZED;
        }
    }

    public void close() {
        if (state != CLOSED) {
            deallocate();
            state = CLOSED;
            inform(PlayerListener.CLOSED, null);
        }
    }

    public long setMediaTime(long now) throws MediaException {
        check();
        mediaTime = Math.max(0, now);
        startedAt = System.currentTimeMillis();
        return mediaTime;
    }

    public long getMediaTime() {
        check();
        return state == STARTED ? mediaTime + (System.currentTimeMillis() - startedAt) * 1000 : mediaTime;
    }

    public int getState() {
        return state;
    }

    /**
     * Always TIME_UNKNOWN in this stub, whatever the content.
     */
    public long getDuration() {
        check();
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        check();
        return contentType;
    }

    /**
     * The count is ignored: 0 is not rejected with IllegalArgumentException, a STARTED player is
     * not refused as in MMAPI, and nothing loops.
     */
    public void setLoopCount(int count) {
        check();
    }

    public void addPlayerListener(PlayerListener listener) {
        check();
        if (listener != null) {
            listeners.addElement(listener);
        }
    }

    public void removePlayerListener(PlayerListener listener) {
        check();
        listeners.removeElement(listener);
    }

    public Control[] getControls() {
        check();
        Control c = control();
        return c == null ? new Control[0] : new Control[] {c};
    }

    /** A name without a package names a class in javax.microedition.media.control. */
    public Control getControl(String type) {
        check();
        Control c = control();
        if (c != null) {
            for (Class<?> i : c.getClass().getInterfaces()) {
                if (i.getName().equals(type) || i.getName().equals("javax.microedition.media.control." + type)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The stand-in's one control, or null. */
    protected Control control() {
        return null;
    }
}
