package stubs.hud;

import android.bluetooth.BluetoothSocket;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Bluetooth head-up display, on the far end of Robolectric's shadow socket
 * streams. It reads the app's frames (16, id, length, payload, checksum, 16, 3; length, payload
 * and checksum bytes of 16 doubled; checksum = negated byte sum of id, length and payload; id 123
 * = extended frame whose payload starts with the length of the rest and the category), records
 * them, and answers like the device: an ACK carrying the frame id for every good frame and a NAK
 * for a bad checksum; the product reply (id 255: product number, version, name, one trailing
 * byte) to a product request (id 254); the ESN (id 38) to id 10. For a firmware update it leaves
 * "SYS" mode on the category 5462 command 06 00 00 00 04 00 00 00 (its name then reads
 * "GHUD BB2"), answers region start (75) and end (45) with status 0 (id 74) and writes the data
 * packets (36: offset, bytes) into its image. One thread reads and answers; stopping it without
 * closing the pipes is what the app sees as a lost link.
 */
public final class HudDevice implements Runnable {

    /** One frame as received: the category (the id, or for id 123 the category inside) and payload. */
    public static final class Frame {
        public final int id;
        public final int category;
        public final byte[] payload;

        Frame(int id, int category, byte[] payload) {
            this.id = id;
            this.category = category;
            this.payload = payload;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("[" + category + "]");
            for (byte b : payload) {
                sb.append(String.format(" %02X", b));
            }
            return sb.toString();
        }
    }

    private static final int DLE = 16;
    private static final int ETX = 3;

    private final InputStream fromApp;
    private final OutputStream toApp;
    private final List<Frame> frames = new ArrayList<>();
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private String productName;
    private final int productNumber;
    private final int version;
    private final int esn;
    private volatile boolean stopped;
    private Thread thread;

    public HudDevice(BluetoothSocket socket, String productName, int productNumber, int version, int esn) {
        this(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder(), productName,
                productNumber, version, esn);
    }

    /** The HUD emulator: the same device on the TCP socket the app's emulator link connected. */
    public HudDevice(java.net.Socket socket, String productName, int productNumber, int version, int esn)
            throws IOException {
        this(socket.getInputStream(), socket.getOutputStream(), productName, productNumber, version, esn);
    }

    private HudDevice(InputStream fromApp, OutputStream toApp, String productName, int productNumber, int version,
            int esn) {
        this.fromApp = fromApp;
        this.toApp = toApp;
        this.productName = productName;
        this.productNumber = productNumber;
        this.version = version;
        this.esn = esn;
    }

    public HudDevice start() {
        thread = new Thread(this, "HUD stand-in");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    /** Ends the device thread; the app's next read then fails as on a lost link. */
    public void stop() throws InterruptedException {
        stopped = true;
        thread.interrupt();
        thread.join(2000);
    }

    public synchronized List<Frame> frames() {
        return new ArrayList<>(frames);
    }

    /** Waits until `count` frames have come in and returns them in order (fewer on timeout). */
    public synchronized List<Frame> awaitFrames(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        long left;
        while (frames.size() < count && (left = end - System.currentTimeMillis()) > 0) {
            wait(left);
        }
        return new ArrayList<>(frames.subList(0, Math.min(count, frames.size())));
    }

    public synchronized byte[] image() {
        return image.toByteArray();
    }

    public synchronized String productName() {
        return productName;
    }

    @Override
    public void run() {
        try {
            while (!stopped) {
                int b = next();
                if (b < 0) {
                    return;
                }
                if (b == DLE) {
                    readFrame();
                }
            }
        } catch (IOException e) {
            // the app closed the link or the thread was stopped
        }
    }

    private void readFrame() throws IOException {
        int id = next();
        int length = unstuffed();
        byte[] payload = new byte[length];
        int sum = id + length;
        for (int i = 0; i < length; i++) {
            payload[i] = (byte) unstuffed();
            sum += payload[i];
        }
        int checksum = unstuffed();
        if (next() != DLE || next() != ETX) {
            return;
        }
        if (((sum + checksum) & 0xFF) != 0) {
            send(21, new byte[] {(byte) id});
            return;
        }
        int category = id;
        byte[] body = payload;
        if (id == 123 && length >= 6) {
            ByteBuffer ext = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN);
            ext.getInt();
            category = ext.getShort() & 0xFFFF;
            body = Arrays.copyOfRange(payload, 6, length);
        }
        synchronized (this) {
            frames.add(new Frame(id, category, body));
            notifyAll();
        }
        send(6, new byte[] {(byte) id});
        answer(category, body);
    }

    private void answer(int category, byte[] body) throws IOException {
        switch (category) {
            case 254: {
                byte[] name = productName().getBytes("ISO-8859-1");
                ByteBuffer reply = ByteBuffer.allocate(5 + name.length).order(ByteOrder.LITTLE_ENDIAN);
                reply.putShort((short) productNumber).putShort((short) version).put(name).put((byte) 0);
                send(255, reply.array());
                break;
            }
            case 10:
                send(38, ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(esn).array());
                break;
            case 5462:
                if (body.length == 8 && body[0] == 6 && body[4] == 4) {
                    synchronized (this) {
                        productName = "GHUD BB2";
                    }
                }
                break;
            case 75:
            case 45:
                send(74, new byte[] {0, 0});
                break;
            case 36: {
                int offset = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getInt();
                synchronized (this) {
                    byte[] old = image.toByteArray();
                    byte[] grown = Arrays.copyOf(old, Math.max(old.length, offset + body.length - 4));
                    Arrays.fill(grown, old.length, grown.length, (byte) 0xFF);
                    System.arraycopy(body, 4, grown, offset, body.length - 4);
                    image.reset();
                    image.write(grown, 0, grown.length);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The next byte from the app. A pipe reader only wakes once a second unless the writer
     * flushes, which the app's socket writes don't, so this polls instead.
     */
    private int next() throws IOException {
        while (fromApp.available() == 0) {
            if (stopped) {
                throw new InterruptedIOException();
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new InterruptedIOException();
            }
        }
        return fromApp.read();
    }

    private int unstuffed() throws IOException {
        int b = next();
        if (b == DLE) {
            next();
        }
        return b;
    }

    /** Writes one frame to the app, doubling 16 in length, payload and checksum. */
    private void send(int id, byte[] payload) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(DLE);
        out.write(id);
        int sum = id + payload.length;
        stuff(out, payload.length);
        for (byte b : payload) {
            stuff(out, b & 0xFF);
            sum += b;
        }
        stuff(out, -sum & 0xFF);
        out.write(DLE);
        out.write(ETX);
        toApp.write(out.toByteArray());
        toApp.flush();
    }

    private static void stuff(ByteArrayOutputStream out, int b) {
        out.write(b);
        if (b == DLE) {
            out.write(DLE);
        }
    }
}
