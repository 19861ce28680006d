package com.garmin.android.firmwareupdate;

import com.garmin.android.command.Command;
import com.garmin.android.command.MessageLogger;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Builds the frame PackageDeserializer reads: 16, id, length, payload, checksum, 16, 3. Length,
 * payload and checksum bytes equal to 16 are doubled. The checksum is the negated byte sum of id,
 * length and payload. A category above 255 goes out as an extended frame, id 123, whose payload
 * starts with the length of the rest (little-endian int) and the category (little-endian short).
 * Offsets given to the write methods count from the start of the command's payload; writeByte and
 * setFlag append after the highest byte written so far.
 */
public final class CommandEncoder implements BufferSink {
    private static final String TAG = "CommandEncoder";
    private static final byte DLE = 16;
    private static final byte ETX = 3;
    private static final int EXTENDED_ID = 123;
    private Command command;
    private byte[] payload;
    private int end;
    private MessageLogger logger;

    public final void setLogger(MessageLogger logger) {
        this.logger = logger;
    }

    @Override
    public final boolean writeCommand(Command cmd) {
        command = cmd;
        payload = new byte[cmd == null ? 0 : cmd.getPayloadSize()];
        end = 0;
        return cmd != null;
    }

    @Override
    public final boolean writeByte(byte value) {
        return writeByteAt(end, value);
    }

    @Override
    public final boolean setFlag(boolean setOne) {
        return writeByteAt(end, setOne ? (byte) 1 : (byte) 0);
    }

    @Override
    public final boolean writeByteAt(int offset, byte value) {
        return writeRepeated(offset, 1, value);
    }

    @Override
    public final boolean writeRepeated(int offset, int count, byte value) {
        if (!fits(offset, count)) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            payload[offset + i] = value;
        }
        end = Math.max(end, offset + count);
        return true;
    }

    /**
     * Copies the buffer's bytes from index 0 up to its limit, whatever its position.
     */
    @Override
    public final boolean writeBuffer(int offset, ByteBuffer buffer) {
        ByteBuffer source = buffer.duplicate();
        source.position(0);
        if (!fits(offset, source.remaining())) {
            return false;
        }
        int count = source.remaining();
        source.get(payload, offset, count);
        end = Math.max(end, offset + count);
        return true;
    }

    /**
     * The whole frame; its backing array holds exactly the frame bytes.
     */
    @Override
    public final ByteBuffer getBuffer() {
        if (command == null) {
            return null;
        }
        byte[] body = payload;
        int id = command.getCategory();
        if (id > 255) {
            ByteBuffer extended = ByteBuffer.allocate(6 + payload.length).order(ByteOrder.LITTLE_ENDIAN);
            extended.putInt(payload.length);
            extended.putShort((short) id);
            extended.put(payload);
            body = extended.array();
            id = EXTENDED_ID;
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream(body.length + 8);
        frame.write(DLE);
        frame.write(id);
        putStuffed(frame, (byte) body.length);
        byte sum = (byte) (id + body.length);
        for (byte b : body) {
            putStuffed(frame, b);
            sum += b;
        }
        putStuffed(frame, (byte) -sum);
        frame.write(DLE);
        frame.write(ETX);
        if (logger != null) {
            logger.infoWithTag(TAG, "frame " + command.toString() + " [" + frame.size() + " bytes]");
        }
        return ByteBuffer.wrap(frame.toByteArray());
    }

    private boolean fits(int offset, int count) {
        if (payload == null || offset < 0 || offset + count > payload.length) {
            if (logger != null) {
                logger.warnWithTag(TAG, "write of " + count + " bytes at " + offset + " outside the payload of "
                        + (command == null ? "no command" : command.toString()));
            }
            return false;
        }
        return true;
    }

    private static void putStuffed(ByteArrayOutputStream out, byte value) {
        out.write(value);
        if (value == DLE) {
            out.write(DLE);
        }
    }
}
