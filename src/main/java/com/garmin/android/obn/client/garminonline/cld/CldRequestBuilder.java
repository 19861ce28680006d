/*
 * Builds the text body of a CLD request, one line per map of parameters. addBasicParams always
 * encodes with "basic", while addParams uses the content type given at construction. getBody
 * returns every line appended so far, each ending in a newline.
 */
package com.garmin.android.obn.client.garminonline.cld;

import com.garmin.android.obn.client.garminonline.query.ValidationException;

import java.util.Map;

/**
 * A helper class to construct a CLD query request.
 */
public final class CldRequestBuilder {

    private final String contentType;
    private StringBuilder buffer;

    CldRequestBuilder(final String contentType) {
        this.contentType = contentType;
        this.buffer = new StringBuilder();
    }

    public void addParams(final Map params) throws ValidationException {
        appendEncoded(params, contentType);
    }

    void addBasicParams(final Map params) throws ValidationException {
        appendEncoded(params, "basic");
    }

    private void appendEncoded(final Map params, final String contentType)
            throws ValidationException {
        buffer.append(ProtocolKeys.serialize(params, null, contentType));
        buffer.append('\n');
    }

    String getBody() {
        return (buffer.toString());
    }
}
