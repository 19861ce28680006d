package com.garmin.android.obn.client.garminonline.request;

import android.content.Context;

import com.garmin.android.obn.client.garminonline.query.ClientRequestException;
import com.garmin.android.obn.client.garminonline.query.ConnectionException;
import com.garmin.android.obn.client.garminonline.query.HttpQuery;
import com.garmin.android.obn.client.garminonline.query.ServiceErrorException;
import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description:
 * A light weight, stream based request that takes in a URL and request body and
 * then uses the response body as the result (unless an Activity Status error
 * occurs)
 */
public final class RawRequest extends HttpQuery {

    private byte[] body;

    /**
     * Optional headers
     */
    private HashMap headers;

    /**
     * The response headers
     */
    private HashMap responseHeaders;
    
    private final String endpoint;

    /**
     * Headers are applied before the method is set and the output stream is opened, because
     * HttpURLConnection rejects request properties once it is connected.
     */
    @Override
    protected final void configureRequest(HttpURLConnection conn) throws ConnectionException, ClientRequestException {
        OutputStream out;

        conn.setRequestProperty("protocol", "raw");

        if (headers != null) {
            for (Iterator iter = headers.entrySet().iterator(); iter.hasNext();) {
                final Map.Entry entry = (Map.Entry) iter.next();
                // Keys are trimmed and values are sent as given; setHeader has already dropped
                // null keys and values.
                conn.setRequestProperty(((String) entry.getKey()).trim(), (String) entry.getValue());
            }
        }

        setRequestMethod(conn, "POST");
        // The output stream is opened even when there is no body, so the POST is always sent; it
        // is closed in the finally block whether or not the write succeeds.
        out = getOutput(conn);
        try {
            if ((body != null) && (body.length > 0)) {
                out.write(body);
            }
        } catch (IOException e) {
            // Code 1 marks a request-side failure; readBody uses 2 for the response side.
            throw new ConnectionException("Raw request failed", e, 1);
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.garmin.android.obn.client.garminonline.query.HttpQuery#parseResponse(java
     * .net.HttpURLConnection)
     */
    @Override
    protected final Object parseResponse(HttpURLConnection connection)
            throws ServiceErrorException, ConnectionException {
        return readBody(connection);
    }

    /**
     * Takes and input/output stream and writes all of the bytes to the output
     * stream
     * 
     * @param in The input stream to read from
     * @param out The output stream to write to
     * @throws IOException The exception
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        final byte[] buf = new byte[4096];

        int i;
        // Only the i bytes filled by this read are written, since the last read is usually short.
        while ((i = in.read(buf)) != -1) {
            out.write(buf, 0, i);
        }
    }

    /**
     * Creates a new instance.
     * 
     * @param context The context to use.
     * @param serviceUrl The end-point of the page to use for the request.
     */
    public RawRequest(Context context, String serviceUrl) {
        super(context);
        endpoint = serviceUrl;
    }

    /**
     * Takes the returned body for a response and copies the bytes to a byte
     * array
     * 
     * @param connection The client connection object
     * @return The byte array that represents the response body
     * @throws ServiceErrorException The service exception
     * @throws ConnectionException The connection failure
     */
    private byte[] readBody(HttpURLConnection connection) throws ServiceErrorException, ConnectionException {
        InputStream inputStream = null;
        int status = -1;

        /* Attempt to read the activity status code from the header */
        final String activityStatusString = connection
                .getHeaderField("activityStatus");
        // A missing header makes parseInt see null, which also throws NumberFormatException, so
        // status stays -1 and the body is read normally.
        try {
            status = Integer.parseInt(activityStatusString);
        } catch (NumberFormatException e) {
            // a missing or malformed status leaves it at -1
        }

        // Check the header fields for error codes
        if (status == 15) {
            // Status 15 ends the request before headers or body are read; any other status passes.
            throw createServiceException();
        }

        // If OK, attempt to read the header fields into a hashmap
        final Map<String, List<String>> headers = connection.getHeaderFields();
        if (null != headers) {
            final HashMap headerMap = new HashMap();
            for (String key : headers.keySet()) {
                final List<String> valuesList = headers.get(key);
                // Only the first value of each header is kept; a header with no values is dropped.
                if (valuesList.size() > 0) {
                    headerMap.put(key, valuesList.get(0));
                }
            }
            // The map is replaced, not merged, on each response.
            responseHeaders = headerMap;
        }

        // Now parse the body
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final BufferedOutputStream bos = new BufferedOutputStream(baos, 4096);
        inputStream = getInput(connection);
        try {
            inputStream = new BufferedInputStream(inputStream, 4096);
            copyStream(inputStream, bos);
            // The flush moves bytes still held in the 4096-byte buffer into baos; without it
            // toByteArray would miss the tail of the body.
            bos.flush();
            return baos.toByteArray();
        } catch (IOException e) {
            throw new ConnectionException("Raw response failed", e, 2);
        } finally {
            // Both streams are closed even when the copy fails.
            IoUtils.closeQuietly((Closeable) bos);
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Sets a header
     * 
     * @param key The name of the header to set
     * @param value The value of the header to set
     */
    public final void setHeader(String key, String value) {
        // A null key or value is ignored silently.
        if ((null == key) || (null == value)) {
            return;
        }
        if (null == headers) {
            headers = new HashMap();
        }
        // Setting the same key again replaces the earlier value.
        headers.put(key, value);
    }
}
