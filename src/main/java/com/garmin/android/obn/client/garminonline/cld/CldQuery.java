/*
 * Sends a CLD request and turns the text reply into a result through an ActivityHandler delegate.
 * configureRequest writes one line of basic parameters, lets the delegate add its own lines
 * through the CldRequestBuilder, and POSTs the body as UTF-8. parseResponse reads the first reply
 * line as a header and stops with an exception unless its transaction status is 0. It reads every
 * later line as a record, groups the records into ActivityResult sets in buildResult, and passes
 * the CldResponse back to the delegate.
 */
package com.garmin.android.obn.client.garminonline.cld;

import android.content.Context;

import com.garmin.android.obn.client.garminonline.query.ClientRequestException;
import com.garmin.android.obn.client.garminonline.query.ConnectionException;
import com.garmin.android.obn.client.garminonline.query.HttpQuery;
import com.garmin.android.obn.client.garminonline.query.ServerException;
import com.garmin.android.obn.client.garminonline.query.ServiceErrorException;
import com.garmin.android.obn.client.garminonline.query.TransactionException;
import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;
import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

/**
 * Sends and receives data using the CLD protocol.
 */
public final class CldQuery extends HttpQuery {

    /**
     * Must not be null (the constructor checks this): it adds request lines and turns the parsed
     * CldResponse into the caller's result.
     */
    private final ActivityHandler delegate;
    private String version = "1.1.2";
    private int recordNum = 1;
    /**
     * Sent as a header parameter, and it also sets how the builder encodes the delegate's lines
     * through addParams.
     */
    private String contentType = "basic";

    /**
     * Construct a CLD query.
     * 
     * @param context
     *            a valid context
     * @param delegate
     *            the delegate to handle the ancillary parts of the query
     */
    public CldQuery(final Context context, final ActivityHandler delegate) {
        super(context);

        if (delegate == null) {
            throw new IllegalArgumentException("delegate cannot be null");
        }

        this.delegate = delegate;
    }

    @Override
    protected void configureRequest(final HttpURLConnection conn) throws ConnectionException,
            ClientRequestException, ValidationException {
        conn.setRequestProperty("protocol", "cld");
        conn.setRequestProperty("Connection", "close");

        // The basic parameters are added before the delegate runs, so the version, recordNum and
        // contentType line is always the first line of the body.
        final CldRequestBuilder cldRequestBuilder = new CldRequestBuilder(contentType);
        final HashMap params = new HashMap();

        params.put("version", version);
        params.put("recordNum", String.valueOf(recordNum));
        params.put("contentType", contentType);
        cldRequestBuilder.addBasicParams(params);

        // The delegate has to append its parameters here, before getBody is read, or they are not
        // part of the POST body.
        delegate.addListener(cldRequestBuilder);

        setRequestMethod(conn, "POST");

        final OutputStream cldStream = getOutput(conn);
        try {
            cldStream.write(cldRequestBuilder.getBody().getBytes("UTF-8"));
        } catch (final UnsupportedEncodingException e) {
            // Should never happen
            throw new ClientRequestException(e);
        } catch (final IOException e) {
            throw new ConnectionException("CLD query request failed", e, 1);
        } finally {
            // The stream is closed in every case, including after a write failure.
            IoUtils.closeQuietly(cldStream);
        }
    }

    /**
     * SneakyThrows lets the checked Connection, Server, Transaction and service exceptions escape
     * even though the overridden method declares none.
     */
    @Override
    @SneakyThrows
    protected Object parseResponse(final HttpURLConnection connection) {
        final InputStream input = getInput(connection);
        try {
            final BufferedReader reader = new BufferedReader(new InputStreamReader(input));

            String line = reader.readLine();
            if (line == null) {
                throw new ConnectionException("Cannot read CLD header", 2);
            }

            // Only the header line is parsed with "basic". Its contentType, or "basic" when it has
            // none, is then used to parse every record line.
            final HashMap header = ProtocolKeys.parseQuery(line, "basic");
            final String type;
            if (header.containsKey("contentType")) {
                type = (String) header.get("contentType");
            } else {
                type = "basic";
            }
            // The status is removed so it does not stay among the fields handed to CldResponse. A
            // header without it leaves txnStatus at -1, which fails the check against 0 and raises
            // TransactionException(-1).
            final String statusStr = (String) header.remove("transactionStatus");
            int txnStatus = -1;
            if (statusStr != null) {
                try {
                    txnStatus = Integer.parseInt(statusStr);
                } catch (final NumberFormatException e) {
                    throw new ServerException("Invalid transaction status [" + statusStr + ']', e);
                }
            }

            // Status 15 clears the stored subscription key before the service exception is thrown.
            if (txnStatus == 15) {
                final SubscriptionManager2 subMgr = SubscriptionManager2.getInstance(getContext());
                subMgr.clearKey();

                throw createServiceException();
            }

            if (txnStatus != 0) {
                throw new TransactionException(txnStatus);
            }

            final ArrayList records = new ArrayList();
            // ...Otherwise read the body
            while ((line = reader.readLine()) != null) {
                // Each remaining line, blank ones included, becomes one map in order;
                // buildResultList later skips the empty ones.
                final Map row = ProtocolKeys.parseQuery(line, type);
                records.add(row);
            }

            // Build local record
            final CldResponse response = buildResult(header, records, txnStatus);
            return delegate.parseResponse(response);
        } catch (final IOException e) {
            throw new ConnectionException("CLD response failed", e, 2);
        }
    }

    @SneakyThrows
    private static CldResponse buildResult(final HashMap fields, final List records, // of HashMap
            final int status) {
        // A missing resultSetNum leaves -1, so a reply with no count, or a count of 0 or 1, takes
        // the single-result path.
        int limit = -1;
        final String resultSet = (String) fields.remove("resultSetNum");

        if (resultSet != null) {
            try {
                limit = Integer.parseInt(resultSet);
            } catch (final NumberFormatException e) {
                throw new ServerException("Invalid resultSetNum: " + resultSet, e);
            }
        }

        ActivityResult[] actResult;
        if (limit > 1) {
            // Create an array of record sets, one entry per status record
            actResult = buildResultList(records, limit);
        } else {
            // Turn the whole response into a single record set
            actResult = buildSingleResult(fields, records);
        }

        return new CldResponse(fields, actResult, status);
    }

    /**
     * The whole reply becomes one ActivityResult. Its fields are the header minus the status keys,
     * and every body line is one of its records.
     */
    private static ActivityResult[] buildSingleResult(final HashMap fields, final List records)
            throws ServiceErrorException {
        final String queryStatusStr = (String) fields.remove("queryStatusStr");
        final String resultStatusStr = (String) fields.remove("activityStatus");
        int resultStatus = -1;

        // A non-numeric activityStatus is ignored and stays -1.
        if (resultStatusStr != null) {
            try {
                resultStatus = Integer.parseInt(resultStatusStr);
            } catch (final NumberFormatException e) {
            }
        }

        if (resultStatus == 15) {
            throw createServiceException();
        }

        ActivityResult results[] = new ActivityResult[1];
        results[0] = new ActivityResult(fields, records, resultStatus, queryStatusStr);
        return (results);
    }

    /**
     * Status entries are found by walking the records. Each entry with a non-negative recordNum N
     * becomes one ActivityResult holding the N records after it. For example, [ {recordNum=2}, a,
     * b, {recordNum=0} ] gives two results, the first holding [a, b] and the second holding none.
     */
    private static ActivityResult[] buildResultList(final List records, // of HashMap
            final int limit) throws ServiceErrorException {
        // limit only sets the starting capacity; the number of results depends on how many status
        // entries are found.
        final ArrayList result = new ArrayList(limit);
        final int size = records.size();
        for (int i = 0; i < size; ++i) {
            // Only process entries with a recordNum >= 0
            final Map aFields = (Map) records.get(i);
            if (aFields.isEmpty()) {
                continue;
            }
            final String recNumStr = (String) aFields.get("recordNum");
            // Rows that are empty, lack recordNum, or have a negative or non-numeric one are
            // passed over and start no result.
            if ((recNumStr == null) || (recNumStr.length() == 0)) {
                continue;
            }
            int recNum = 0;
            try {
                recNum = Integer.parseInt(recNumStr);
                if (recNum < 0) {
                    continue;
                }
            } catch (final NumberFormatException e) {
                continue;
            }
            final String queryStatusStr = (String) aFields.remove("queryStatusStr");
            final String resultStatusStr = (String) aFields.remove("activityStatus");
            int resultStatus = -1;

            if (resultStatusStr != null) {
                try {
                    resultStatus = Integer.parseInt(resultStatusStr);
                } catch (final NumberFormatException e) {
                }
            }

            if (resultStatus == 15) {
                throw createServiceException();
            }

            // Attach the records that follow this status entry, if any
            List locations = null;
            if (recNum > 0) {
                // Take the next recNum records
                // !!!Doesn't handle the case where recNum is greater than the
                // number of records available
                locations = records.subList(i + 1, i + 1 + recNum);
                // Together with the loop's ++i, this moves past the attached records, so they are
                // not read again as status entries.
                i += recNum;
            }

            result.add(new ActivityResult(aFields, locations, resultStatus, queryStatusStr));
        }

        final ActivityResult[] ret = new ActivityResult[result.size()];
        result.toArray(ret);

        return ret;
    }
}
