package com.garmin.android.obn.client.util.io;

import android.content.res.AssetFileDescriptor;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers; the close, drain and flush variants log failures and return them instead of
 * throwing.
 */
public final class IoUtils {

    static final String LOG_TAG = "IOAssistant";

    /**
     * Closes 'closeable', logging and returning any IOException instead of
     * throwing it.
     *
     * @param closeable the resource to close
     * @return the exception raised while closing, or null
     */
    public static IOException closeQuietly(Closeable closeable) {
        IOException ex = null;
        try {
            closeable.close();
        } catch (IOException e) {
            ex = e;
            if (Log.isLoggable(LOG_TAG, Log.ERROR)) {
                Log.e(LOG_TAG, "Error while closing", e);
            }
        }
        return ex;
    }

    /**
     * Same contract as the Closeable overload: returns the close failure, or null.
     */
    public static IOException closeQuietly(AssetFileDescriptor afd) {
        IOException ex = null;
        try {
            afd.close();
        } catch (IOException e) {
            ex = e;
            if (Log.isLoggable(LOG_TAG, Log.ERROR)) {
                Log.e(LOG_TAG, "Error while closing", e);
            }
        }
        return ex;
    }

    /**
     * Skips to the end of the input stream and closes it, returning instead of
     * throwing any exception which might arise while reading bytes
     *
     * @param in Input stream to close
     * @return IOException
     */
    public static IOException drainAndClose(InputStream in) {
        // A null stream yields null. The result is the skip failure if one occurs, otherwise
        // whatever closing returned.
        IOException ex = null;
        try {
            if (in != null) {
                long read;
                do {
                    read = in.skip(4096);
                } while (read == 4096);
                ex = closeQuietly(in);
            }
        } catch (IOException cause) {
            ex = cause;
            closeQuietly(in);
            if (Log.isLoggable(LOG_TAG, Log.ERROR)) {
                Log.e(LOG_TAG, "Error while reading to end of stream", cause);
            }
        }
        return ex;
    }

    /**
     * Closes the output stream resource after flushing the content and ignore
     * the exception, which might arise while flushing the output
     *
     * @param out OutputStream to be flushed and closed
     * @return IOException
     */
    public static IOException flushAndClose(OutputStream out) {
        // A null stream yields null. Flushing comes first so buffered bytes reach the target
        // before closing; a flush failure is logged and returned.
        IOException ex = null;
        try {
            if (out != null) {
                out.flush();
                ex = closeQuietly(out);
            }
        } catch (IOException cause) {
            ex = cause;
            closeQuietly(out);
            if (Log.isLoggable(LOG_TAG, Log.ERROR)) {
                Log.e(LOG_TAG, "Error while flushing output stream", cause);
            }
        }
        return ex;
    }

    /**
     * Copies until end of stream, capped at Integer.MAX_VALUE bytes; the count is discarded.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        copyUpTo(in, out, Integer.MAX_VALUE);
    }

    /**
     * Returns a byte array containing the first {@code byteCount} bytes of
     * {@code in}. Throws an {@link EOFException} if {@code in} runs out of
     * data first.
     */
    public static byte[] readBytes(InputStream in, int byteCount) throws IOException {
        // byteCount 0 returns an empty array without reading; a negative byteCount makes
        // ByteArrayOutputStream throw IllegalArgumentException.
        ByteArrayOutputStream out = new ByteArrayOutputStream(byteCount);
        int totalCount = copyUpTo(in, out, byteCount);
        if (totalCount < byteCount) {
            throw new EOFException("Tried to read " + byteCount + " bytes, but only " + totalCount
                    + " were available.");
        }
        return out.toByteArray();
    }

    /**
     * Returns the number of bytes copied from {@code in} to {@code out}.
     *
     * @param maxCount the maximum number of bytes to copy.
     */
    private static int copyUpTo(InputStream in, OutputStream out, int maxCount) throws IOException {
        byte[] buffer = new byte[4096];
        int totalCount = 0;
        int byteCount;
        // The limit is tested before each read and each read asks only for the remainder, so at
        // most maxCount bytes are copied: maxCount 10000 reads 4096, 4096, then 1808.
        while (maxCount > totalCount && (byteCount = in.read(buffer, 0, Math.min(maxCount - totalCount, buffer.length))) != -1) {
            out.write(buffer, 0, byteCount);
            totalCount += byteCount;
        }
        return totalCount;
    }

    /**
     * Like a bastardized {@link java.io.InputStream#read(byte[])} and {@link java.io.InputStream#read(byte[], int, int)}
     * all added into one.
     *
     * @param in The {@link java.io.InputStream} to read from
     * @param buffer The buffer to read into.
     * @param byteCount The number of bytes you have to read.
     * @return The actual number of bytes read
     * @throws IOException When stream can't be read from.
     */
    public static int readInto(InputStream in, byte[] buffer, int byteCount) throws IOException {
        // Always fills from offset 0 and returns fewer than byteCount bytes only at end of stream.
        // byteCount must not exceed buffer.length.
        int bytesRead = 0;
        int total = 0;
        while (true) {
            if ((bytesRead = in.read(buffer, 0 + total, byteCount - total)) == -1) {
                break;
            }
            total += bytesRead;
            if (total >= byteCount) {
                break;
            }
        }

        return total;
    }

    /**
     * Null arguments throw IllegalArgumentException; any other failure is printed and reported as
     * false. Existing contents are replaced, not appended to.
     */
    public static boolean writeFile(byte[] data, File file) {

        if (data == null || file == null) {
            throw new IllegalArgumentException();
        }
        
        boolean ret = false;

        try {
            // A failure here is only printed; the write below is still attempted.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }

            ret = true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static byte[] readFile(File file) {
        byte[] data = null;

        try {
            byte[] buffer = new byte[(int) file.length()];

            FileInputStream in = new FileInputStream(file);
            try {
                in.read(buffer);
            } finally {
                in.close();
            }

            // An empty file or any read failure returns null, never an empty array.
            if (buffer.length != 0) {
                data = buffer;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

}
