/*
 * Reads a chunked binary file through RandomAccessFile. Each chunk starts with an 8-byte header
 * holding a little-endian id and size, and chunks follow one another from byte 16 on. findChunk
 * scans from the start, and nextChunk from the current chunk, for a matching id, updating offset,
 * chunkId and chunkSize as they go. readChunkData then loads that chunk's payload for getData.
 * Results are 0 on success, 2 when no match was found and 3 on an I/O error.
 */
package com.garmin.android.obn.client.mpm.vehicle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class SrfReader {
    private int chunkId;
    private int chunkSize;
    private RandomAccessFile file;
    private byte[] lastData;
    /**
     * Position of the current chunk header; its payload starts 8 bytes later. It is
     * package-visible so callers can record payload offsets.
     */
    int offset;

    /**
     * Assembles a little-endian 32-bit value. The lower three bytes are masked to unsigned while
     * the top byte keeps its sign, so bytes FF FF FF FF give -1.
     */
    private static int readInt(byte[] data, int offset) {
        return (data[offset + 3] << 24) + ((data[offset + 2] & 255) << 16) + ((data[offset + 1] & 255) << 8) + (data[0 + offset] & 255);
    }

    /**
     * Little-endian 16-bit value, e.g. bytes 0x34 then 0x12 give 0x1234.
     */
    public static short readShort(byte[] data, int offset) {
        return (short) ((data[offset + 1] << 8) + (data[offset + 0] & 255));
    }

    public SrfReader(File file) throws FileNotFoundException {
        this.file = new RandomAccessFile(file, "r");
    }

    public final byte[] getData() {
        return this.lastData;
    }

    public final int findChunk(int type) {
        this.offset = 16;
        int status = readChunkHeader();
        // Stops on an I/O error, on a match, or on chunk id -1, where scanning ends.
        while (status == 0 && !matchesChunk(type) && this.chunkId != -1) {
            // Skips the 8-byte header plus the payload to reach the next header.
            this.offset += this.chunkSize + 8;
            status = readChunkHeader();
        }
        // A scan that ends without a match reports at least 2, while an I/O error still reports 3.
        return !matchesChunk(type) ? Math.max(status, 2) : status;
    }

    /**
     * Unlike findChunk, it starts at the current chunk and always moves past it first, so repeated
     * calls step through successive matches. When the current id is -1 it does not move.
     */
    public final int nextChunk(int type) {
        int status = 0;
        if (this.chunkId != -1) {
            do {
                this.offset += this.chunkSize + 8;
                status = readChunkHeader();
            } while (status == 0 && !matchesChunk(type) && this.chunkId != -1);
        }
        return !matchesChunk(type) ? Math.max(status, 2) : status;
    }

    /**
     * When positioned on id -1 it reads nothing and still returns 0, so getData keeps returning
     * the previous payload.
     */
    public final int readChunkData() {
        if (this.chunkId != -1) {
            int dataOffset = this.offset + 8;
            byte[] buff = new byte[this.chunkSize];
            try {
                this.file.seek(dataOffset);
                this.file.read(buff);
            } catch (IOException e) {
                return 3;
            }
            this.lastData = buff;
        }
        return 0;
    }

    private int readChunkHeader() {
        byte[] buff = new byte[8];
        try {
            this.file.seek(this.offset);
            this.file.read(buff);
            this.chunkId = readInt(buff, 0);
            this.chunkSize = readInt(buff, 4);
            return 0;
        } catch (IOException e) {
            return 3;
        }
    }

    /**
     * Matches when the ids are equal, when type 0 is requested and the chunk id is 13, or when
     * either side is -2, which acts as a wildcard.
     */
    private boolean matchesChunk(int chunkType) {
        return (chunkType == 0 && this.chunkId == 13) || chunkType == -2 || this.chunkId == -2 || chunkType == this.chunkId;
    }

    /**
     * Reads count bytes at an absolute offset without changing the chunk position; returns null on
     * an I/O error.
     */
    public final byte[] readAt(int offset, int count) {
        byte[] buff = new byte[count];
        try {
            this.file.seek(offset);
            this.file.read(buff);
            return buff;
        } catch (IOException e) {
            return null;
        }
    }
}
