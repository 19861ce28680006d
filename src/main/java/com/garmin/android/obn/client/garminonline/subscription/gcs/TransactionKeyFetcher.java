/*
 * Authenticates with the server through a raw AUTHENTICATION post and turns the reply into a
 * SubscriptionStatus, storing any transaction key in the singleton GcsSubscriptionManager. fetch
 * makes up to four attempts, stops early on a server error, and sets the global HttpQuery
 * force-refresh flag according to which attempt succeeded. It is called directly by
 * GcsSubscriptionManager.fetchKey and run as a Callable task by GcsSubscriptionActivity.
 */
package com.garmin.android.obn.client.garminonline.subscription.gcs;

import android.content.Context;
import android.util.Log;

import com.garmin.android.obn.client.garminonline.query.AppInfo;
import com.garmin.android.obn.client.garminonline.query.QueryException;
import com.garmin.android.obn.client.garminonline.query.HttpQuery;
import com.garmin.android.obn.client.garminonline.query.RawPostQuery;
import com.garmin.android.obn.client.garminonline.query.ServerException2;
import com.garmin.android.obn.client.garminonline.query.TransactionException;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;

import java.util.HashMap;
import java.util.concurrent.Callable;

class TransactionKeyFetcher implements Callable {

    private final static String TAG = TransactionKeyFetcher.class.getSimpleName();
    private Context context;
    private final boolean forceRefresh;

    @Override
    public Object call() throws Exception {
        return fetch();
    }

    public TransactionKeyFetcher(Context context, boolean forceRefresh) {
        this.context = context;
        this.forceRefresh = forceRefresh;
    }
    
    
    
    /**
     * Fetches the subscription status from the server, trying up to four times, and hands a
     * received transaction key to the subscription manager.
     *
     * @throws QueryException
     *             the last error if no attempt succeeded.
     */
    public final SubscriptionStatus fetch() throws QueryException, TransactionException {

        SubscriptionStatus retval = null;
        QueryException lastException = null;
    
        // The global flag is cleared before the attempts and set again only after a successful
        // attempt, to true only if that was the fourth.
        HttpQuery.setForceRefresh(false);
    
        // Attempts 0 to 3, four in all; only the last passes true to execute.
        for (int i = 0; i <= 3; i++) {
    
            try {
                boolean lastTime = i == 3;
    
                RawPostQuery query = new RawPostQuery(context, null, "AUTHENTICATION");

                query.addHeader("acceptingTandC", "true");
                
                HashMap authData= (HashMap) query.execute(lastTime);
    
                retval = null;
                
    
                String authstatus = (String) authData.get("authstatus");
                // With the terms not accepted, no key is stored: a non-empty terms URL becomes an
                // incomplete status, and a missing or empty one raises TransactionException.
                if ("TandCNotAccepted".equals(authstatus)) {
                    String termsurl = (String) authData.get("termsurl");
                    if (termsurl != null&&termsurl.length()!=0) {
                        if (lastTime) {
                            HttpQuery.setForceRefresh(true);
                        }
                        retval = SubscriptionStatus.fromTermsUrl(termsurl);
                    }else {
                        throw new TransactionException(102);
                    }
                } else {
                    String txnKey = (String) authData.get("txnkey");
                    if(txnKey==null||txnKey.length()==0){
                        throw new TransactionException(102);
                    }
                    // Only the lengths of the key and the device id are logged, not their values.
                    Log.i(TAG, "Txn key received (length: "+txnKey.length()+")");
                    Log.i(TAG, "UUID: "+ AppInfo.getDeviceId2(context)+" (length: "+AppInfo.getDeviceId2(context).length()+")");
                    
                    retval = SubscriptionStatus.fromResponse(authData);
    
                    // The cast requires the configured manager class to be GcsSubscriptionManager,
                    // or it throws ClassCastException; storeKey wakes any thread waiting for the
                    // key.
                    GcsSubscriptionManager manager = (GcsSubscriptionManager) SubscriptionManager2.getInstance(context);
                    manager.storeKey(txnKey);
                }
                if (retval != null) {
                    HttpQuery.setForceRefresh(lastTime);
                    break;
                }
            } catch (QueryException ex) {
                lastException = ex;
                // A server error ends the retries at once, while other query errors lead to
                // another attempt.
                if (ex instanceof ServerException2) {
                    break;
                }
            }
        }
    
        // When every attempt fails, the last query error is rethrown; if none was recorded, a
        // TransactionException with the same code as above is thrown.
        if (retval == null) { // Failed
            final QueryException serverException = lastException;
    
            if (serverException != null) {
                throw serverException;
            }
            throw new TransactionException(102);
        }
        return retval;
    }


}
