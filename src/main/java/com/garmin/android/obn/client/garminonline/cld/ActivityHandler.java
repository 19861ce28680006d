package com.garmin.android.obn.client.garminonline.cld;

import com.garmin.android.obn.client.garminonline.query.ValidationException;

/**
 * Contract between a {@link CldRequestBuilder} and the handler of one Cld
 * activity. {@link #parseResponse(CldResponse)} turns a server response into
 * a result object.
 * 
 * @see CldRequestBuilder
 */
public interface ActivityHandler {

	/**
	 * Hands the handler the request builder. May throw ValidationException.
	 */
	public void addListener(CldRequestBuilder callable)
	        throws ValidationException;

	/**
	 * Converts the server response into this activity's result object.
	 */
	public Object parseResponse(CldResponse response);

}
