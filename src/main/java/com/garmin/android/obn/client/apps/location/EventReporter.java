/*
 * Sends one HTTP request on a background thread to report an app launch, and otherwise ignores the
 * answer. reportLaunch creates a reporter with a fixed base address and an empty event type, then
 * hands it to a new thread. run then assembles the final address, opens and configures the
 * connection, connects, checks the status code, requests the body and disconnects. Failures at
 * each step are logged under the NavApp tag rather than thrown to the caller.
 */
package com.garmin.android.obn.client.apps.location;

import android.util.Log;

import com.garmin.android.obn.client.garminonline.query.ResponseCodeException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class EventReporter implements Runnable {
	private String url; 
	private String eventType;	
	
	
	/**
	 * Returns at once, because the request runs on its own thread and the caller never waits on
	 * the network. The empty event type means run appends no eventType parameter.
	 */
	public static void reportLaunch () {
		final EventReporter reporter = new EventReporter("http://redirects.example/appredirects/mobile/weather/" +
															"?app=YOUR_APP_ID", "");
		final Thread thread = new Thread(reporter);
        thread.start();
	}
	
	private EventReporter(final String aUrl, final String type) {
		eventType=type;
		url=aUrl;
	}

	@Override
	public final void run() {
		
		final StringBuilder sb = new StringBuilder(url);
	
		// Only a non-empty type adds the parameter. The base address already carries a query
		// string, so the parameter is joined with & rather than ?.
		if (eventType.length() > 0) {
			sb.append("&eventType=");
			sb.append(eventType);
		}
		
		final String urlAndParams = sb.toString();
		URL mcURL = null;
		HttpURLConnection mcConn = null;
				
		try 
	    {
			mcURL = new URL(urlAndParams);
	    }
	    catch (MalformedURLException malEx)
	    {
			Log.e("NavApp", "EventReporter - Failed Event Report - Invalid Link");	    	
	    	return;
	    }

	    try
	    {
	    	mcConn = (HttpURLConnection) mcURL.openConnection(); 
	    } 
	    catch (IOException connErr) 
	    {
			Log.e("NavApp", "EventReporter - Failed Event Report - Couldn't Create Connection");	    	
	    	return;
	    }
	    catch (ClassCastException castErr) 
	    {
			// openConnection yields a non-HTTP connection for other schemes, and this cast rejects
			// it.
			Log.e("NavApp", "EventReporter - Failed Event Report - Not HTTP");	    	
	    	return;
	    }
		
	    // Fire and forget: the response is not used.
				
		final int CONNECTION_TIMEOUT = 30000;  //ms
		final int READ_TIMEOUT = 30000;
		
		int responseCode = -1;


	    try
	    {
	    	// Both timeouts are 30000 ms, so a stalled connect or read gives up after about 30 s
	    	// instead of holding the thread indefinitely.
	    	mcConn.setConnectTimeout(CONNECTION_TIMEOUT);
	    	mcConn.setReadTimeout(READ_TIMEOUT);
	    	mcConn.setDoOutput(false);
	    	mcConn.setDoInput(true);
	    	mcConn.setUseCaches(false);
	    	
	    	mcConn.connect();	    	
	    } 
	    catch (IOException connectEx)
	    {
			Log.e("NavApp", "EventReporter - Failed Event Report - Couldn't Connect");
	    	return;
	    }
	    
	    try {
	    	
	    	// Statuses 200 through 204 count as success. Any other status, or an IOException from
	    	// getResponseCode itself, reaches the catch below; in the second case the log shows -1
	    	// because responseCode was never assigned.
	    	responseCode = mcConn.getResponseCode();

	    	// should normally get OK(200) or No Content(204)	    	
	    	if (responseCode < HttpURLConnection.HTTP_OK || 
	    		responseCode > HttpURLConnection.HTTP_NO_CONTENT)
	    	{		
	    		throw new ResponseCodeException(responseCode);
			}
	    } 
	    catch (Exception resp_err) 
	    {
			Log.e("NavApp", "EventReporter - No OK response code: " + responseCode);
	    }

	    try {
	    	// The stream is requested but never read.
	    	mcConn.getInputStream();
	    } 
	    catch (IOException failReadInpStream) 
	    {
			Log.e("NavApp", "EventReporter - Failed to get input stream");
	    }

	    // Reached after a bad status or a stream failure, but skipped by the early returns above.
	    mcConn.disconnect();
	    return;
	}
}
