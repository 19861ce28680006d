package com.garmin.android.obn.client.garminonline.proto;

import com.garmin.mapdata.RequestWriter;
import com.garmin.mapdata.ResponseReader;

/**
 * Delegate used by specific queries to create requests and process responses.
 * 
 */
public interface QueryDelegate {

    /**
     * Handle the parsed response.
     * 
     * @param reader
     *            a ResponseReader for getting data from the response
     * @return the result for the caller
     */
    Object handleResponse(ResponseReader reader);

    /**
     * Configure the request, adding any data required for the query.
     * 
     * @param writer
     *            a RequestWriter to populate with request data
     */
    void buildRequest(RequestWriter writer);
}
