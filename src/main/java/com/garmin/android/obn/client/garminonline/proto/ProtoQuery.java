/*
 * Sends a binary proto request over HTTP and hands the decoded reply to a QueryDelegate.
 * configureRequest sets the client name, an optional language and, when the transaction key is
 * enabled, the stored subscription key as the label. It then lets the delegate fill in the body
 * and POSTs the encoded request. parseResponse reads a ResponseReader and dispatches on its status
 * code: OK goes to the delegate, while an authentication failure clears the stored key and raises
 * the service exception.
 */
package com.garmin.android.obn.client.garminonline.proto;

import android.content.Context;
import android.content.res.Resources;

import com.b.a.e;
import com.garmin.android.obn.client.ResBool;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.garminonline.query.ClientRequestException;
import com.garmin.android.obn.client.garminonline.query.ConnectionException;
import com.garmin.android.obn.client.garminonline.query.HttpQuery;
import com.garmin.android.obn.client.garminonline.query.ResponseCodeException;
import com.garmin.android.obn.client.garminonline.query.ServerException2;
import com.garmin.android.obn.client.garminonline.query.TransactionException;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;
import com.garmin.android.obn.client.util.io.IoUtils;
import com.garmin.mapdata.Request;
import com.garmin.mapdata.RequestWriter;
import com.garmin.mapdata.ResponseReader;
import com.garmin.mapdata.ResponseCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import lombok.SneakyThrows;

/**
 * Sends and receives data using the proto protocol.
 * 
 */
public final class ProtoQuery extends HttpQuery {

    /**
     * Must not be null (the constructor checks this): it fills in each request and turns each OK
     * reply into the result.
     */
    private QueryDelegate delegate;

    public ProtoQuery(final Context context, final QueryDelegate delegate) {
        super(context);

        if (delegate == null) {
            throw new IllegalArgumentException("delegate cannot be null");
        }

        this.delegate = delegate;
    }

    @Override
    protected void configureRequest(final HttpURLConnection conn) throws ConnectionException,
            ResponseCodeException, ClientRequestException, TransactionException,
            ServerException2 {

        conn.addRequestProperty("protocol", "proto");

        final Resources res = getContext().getResources();

        // create request
        final RequestWriter request = Request.newBuilder();
        request.setClientName(res.getString(StringIds.proto_client_name));

        // A value of 0 leaves the language unset on the request.
        final int lang = res.getInteger(ResBool.preferred_language);
        if (lang != 0) {
            request.setLanguage(lang);
        }

        if (isTxnKeyEnabled()) {
            final SubscriptionManager2 subscriptionManager = SubscriptionManager2
                    .getInstance(getContext());
            final String key = subscriptionManager.getKey();

            // Without a stored key the request fails here, before the connection is given a method
            // or any output is written.
            if (key == null) {
                throw new ClientRequestException();
            }

            request.setLabel(key);
        }

        // add body
        delegate.buildRequest(request);

        // The method is set before getOutput opens the request stream.
        setRequestMethod(conn, "POST");

        final OutputStream output = getOutput(conn);
        final e protoStream = e.a(output);

        try {
            request.build().a(protoStream);
            protoStream.a();
        } catch (final IOException e) {
            throw new ConnectionException("Proto query request failed", e, 1);
        } finally {
            // The output is closed even when encoding or writing fails.
            IoUtils.closeQuietly(output);
        }
    }

    @Override
    @SneakyThrows
    protected Object parseResponse(final HttpURLConnection conn) {
        final InputStream input = getInput(conn);

        Object response = null;

        try {
            final ResponseReader reader = ResponseReader.parseFrom(input);
            // A reply that cannot be parsed into a reader is reported as TransactionException(20),
            // the same code used for a message format failure.
            if (reader == null) {
                throw new TransactionException(20);
            }

            final ResponseCode status = reader.getStatus();

            // Any status other than these three leaves response null, so the caller gets null
            // instead of an exception.
            if (status == ResponseCode.OK) {
                response = delegate.handleResponse(reader);
            } else if (status == ResponseCode.AUTHENTICATION_FAILURE) {
                // The stored key is cleared first, so the next request that needs a key fails with
                // ClientRequestException until a new key is stored.
                final SubscriptionManager2 subMgr = SubscriptionManager2.getInstance(getContext());
                subMgr.clearKey();

                throw createServiceException();
            } else if (status == ResponseCode.MESSAGE_FORMAT_FAILURE) {
                throw new TransactionException(20);
            }
        } catch (final IOException e) {
            throw new ConnectionException("PROTO response failed", e, 2);
        }

        return response;
    }
}
