/*
 * Stand-in clip of the stand-in sound device. open reads the whole audio into memory; start prints
 * a line "[sound stand-in] clip started: ..." and, having no speaker, plays at once to the end.
 */
package stubsound;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;

public class StubClip implements Clip {
    private AudioFormat format;
    private byte[] data;
    private int frames;
    private int position;
    private boolean open;

    /**
     * Unlike a real Clip, opening again while already open is not rejected with
     * IllegalStateException; the held data is simply replaced.
     */
    public void open(AudioFormat format, byte[] data, int offset, int bufferSize) throws LineUnavailableException {
        this.format = format;
        this.data = java.util.Arrays.copyOfRange(data, offset, offset + bufferSize);
        this.frames = bufferSize / Math.max(1, format.getFrameSize());
        this.position = 0;
        this.open = true;
    }

    public void open(AudioInputStream stream) throws LineUnavailableException, IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = stream.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        open(stream.getFormat(), out.toByteArray(), 0, out.size());
    }

    public void start() {
        System.out.println("[sound stand-in] clip started: " + (frames - position) + " frames of " + format);
        position = frames;
    }

    public void stop() { }
    public void setFramePosition(int frames) { position = Math.max(0, Math.min(frames, this.frames)); }
    public int getFramePosition() { return position; }
    public long getLongFramePosition() { return position; }
    public int getFrameLength() { return frames; }
    public long getMicrosecondLength() { return (long) (frames * 1000000L / format.getFrameRate()); }
    public long getMicrosecondPosition() { return (long) (position * 1000000L / format.getFrameRate()); }
    public void setMicrosecondPosition(long microseconds) { setFramePosition((int) (microseconds * format.getFrameRate() / 1000000L)); }
    public void setLoopPoints(int start, int end) { }
    /**
     * The count and loop points are ignored, so this plays once, where a real Clip repeats the
     * section count more times.
     */
    public void loop(int count) { start(); }
    public void drain() { }
    public void flush() { }
    /**
     * Always false, even just after start, whereas a real clip reports true while it plays.
     */
    public boolean isRunning() { return false; }
    public boolean isActive() { return false; }
    public AudioFormat getFormat() { return format; }
    public int getBufferSize() { return data == null ? 0 : data.length; }
    public int available() { return 0; }
    public float getLevel() { return javax.sound.sampled.AudioSystem.NOT_SPECIFIED; }
    public Line.Info getLineInfo() { return new DataLine.Info(Clip.class, format); }
    public void open() throws LineUnavailableException { open = true; }
    public void close() { open = false; data = null; }
    public boolean isOpen() { return open; }
    public Control[] getControls() { return new Control[0]; }
    public boolean isControlSupported(Control.Type control) { return false; }
    public Control getControl(Control.Type control) { throw new IllegalArgumentException("no controls"); }
    /**
     * Listeners are dropped, so no OPEN, START, STOP or CLOSE events ever reach them, unlike on a
     * real line.
     */
    public void addLineListener(LineListener listener) { }
    public void removeLineListener(LineListener listener) { }
}
