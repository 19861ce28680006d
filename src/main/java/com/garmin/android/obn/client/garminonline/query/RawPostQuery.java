/*
 * Posts a text body with a raw protocol header and any caller-added headers, and returns the
 * response headers as a map. HttpQuery.execute sets the shared headers, then calls
 * configureRequest to write the request and, after a 200 response, parseResponse. The constructor
 * turns off the txnKey header for these requests.
 */
package com.garmin.android.obn.client.garminonline.query;

import android.content.Context;

import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Posts a request in a raw format.
 */
public final class RawPostQuery extends HttpQuery<Map<String, String>> {

    /* @see HttpQuery#configureRequest(HttpURLConnection) */
    @Override
    protected final void configureRequest(HttpURLConnection conn)
        throws ConnectionException, ClientRequestException {

        // Set before the added headers, so an added header named protocol replaces this value.
        conn.setRequestProperty("protocol", "raw");

        // Copy the added headers onto the request.
        if(headers != null) {
            Set<Entry<String, String>> entries = headers.entrySet();
            for(Entry<String, String> e : entries) {
                // Names are trimmed but values are not.
                conn.setRequestProperty(e.getKey().trim(), e.getValue());
            }
        }

        byte[] data;
        if(this.body != null) {
            // Encoded with the platform default charset, so Content-Length counts bytes, not
            // characters.
            data = (body.toString()).getBytes();
        }
        else {
            // With no body a single zero byte is sent, so Content-Length is 1; an empty string
            // body instead sends length 0 and writes nothing.
            data = new byte[1];
            data[0] = 0;
        }

        conn.setRequestProperty("Content-Length", String.valueOf(data.length));

        setRequestMethod(conn, "POST");

        // Write the request data.
        OutputStream output = getOutput(conn);
        try {
            if(data.length > 0) {
                output.write(data);
            }
        }
        catch(IOException ex) {
            throw new ConnectionException("Raw request failed", ex, 1);
        }
        finally {
            IoUtils.flushAndClose(output);
        }

    }

    private String body;
    private HashMap headers;
    private final String contentType;

    public RawPostQuery(Context context, String body, String contentType) {
        super(context);
        this.body = body;
        this.contentType = contentType;
        disableTxnKey();
    }

    /**
     * Adds the given header name, value pair to the raw request.
     * @param name
     * @param value
     */
    public final void addHeader(String name, String value) {
        if(name == null || value == null) {
            return;
        }

        if(headers == null) {
            headers = new HashMap();
        }

        // A repeated name keeps only the latest value.
        headers.put(name, value);
    }

    /* @see HttpQuery#parseResponse(HttpURLConnection) */
    @Override
    protected final Map<String, String> parseResponse(HttpURLConnection conn) {
        Map<String, List<String>> mapped = conn.getHeaderFields();
        HashMap map = null;
        if(mapped != null) {
            map = new HashMap();
            for(String key : mapped.keySet()) {
                List<String> values = mapped.get(key);
                // The null key is the HTTP status line. Names are lowercased and only the first
                // value is kept, so names that differ only in case collide.
                if(key == null || values.size() <= 0) {
                    continue;
                }

                map.put(key.toLowerCase(), values.get(0));
            }
        }

        return map;
    }
}
