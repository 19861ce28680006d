package com.garmin.android.obn.client.garminonline.block;

import android.content.Context;

import com.garmin.android.obn.client.garminonline.query.ClientRequestException;
import com.garmin.android.obn.client.garminonline.query.ConnectionException;
import com.garmin.android.obn.client.garminonline.query.HttpQuery;
import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * {@code BlockRequest} posts a byte[] of data and reads the response as a
 * number of consecutive {@code BlockTable}s.
 */

public final class BlockRequest extends HttpQuery {

    private final byte[] body;

    private final int count;

    /**
     * Creates a new instance
     * 
     * @param context the context requiring the request
     * @param body byte[] containing the post data
     * @param count the number of blocks we expect to get back
     */
    public BlockRequest(Context context, byte[] body, int count) {
        super(context);
        this.body = body;
        this.count = count;
    }

    @Override
    protected final void configureRequest(HttpURLConnection connection) throws ConnectionException,
            ClientRequestException {

        OutputStream os;

        connection.setRequestProperty("Content-Type",
                                      "application/x-www-form-urlencoded");
        // Content-Length is the body size, or 0 when there is no body.
        connection.setRequestProperty("Content-Length", String
                .valueOf(body == null ? 0 : body.length));

        // Without a body, the method is not set here and no output stream is opened.
        if (body != null) {
            setRequestMethod(connection, "POST");
            os = getOutput(connection);
            try {
                os.write(body);
            } catch (IOException e) {
                throw new ConnectionException("Tunick request failed", e, 1);
            } finally {
                // The output stream is closed even when the write fails.
                IoUtils.closeQuietly(os);
            }
        }

    }

    /*
     * (non-Javadoc)
     * @see com.garmin.android.obn.client.garminonline.query.HttpQuery#
     * parseResponse(java.net.HttpURLConnection)
     */

    @Override
    protected final Object parseResponse(HttpURLConnection connection) throws ValidationException {
        return readBlocks(connection);
    }

    /**
     * Returns the list of {@code BlockTable}s parsed from the response.
     */
    private List readBlocks(HttpURLConnection connection) throws ValidationException {
        InputStream in = getInput(connection);
        DataInputStream din = new DataInputStream(in);
        // count sizes the list; a negative count throws IllegalArgumentException here.
        ArrayList result = new ArrayList(count);
        try {
            // Exactly count tables are parsed back to back from one stream; with count 0 nothing
            // is read.
            for (int i = 0; i < count; i++) {
                // A failure in any table throws, discarding the tables already parsed.
                result.add(BinaryParser.parse(din, new BlockTable()));
            }
            return result;
        } finally {
            // Closing din also closes the connection's input stream beneath it.
            IoUtils.closeQuietly(din);
        }
    }
}
