/*
 * Runs a background query for voice garage items and returns them as a list, or null when the
 * query throws QueryException so the fragment can show an error. Because the request uses the
 * VOICE type, items already stored in the voice directory are left out.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.garmin.android.obn.client.garminonline.query.QueryException;
import com.garmin.android.obn.client.garminonline.cld.CldQuery;

import java.util.ArrayList;

final class GarageListLoader extends AsyncTaskLoader {

    public GarageListLoader(Context context) {
        super(context);
    }
    
    @Override
    public final Object loadInBackground() {
        return loadGarageList();
    }
    
    private ArrayList loadGarageList() {
        ArrayList result = null;        
        final GarageDataRequest request = new GarageDataRequest(getContext(), GarageItemType.VOICE);
        final CldQuery query = new CldQuery(getContext(), request);
        
        try {
            result = (ArrayList)query.executeDefault();
        } catch (QueryException e) {
            // a failed query leaves the result null
        }
        
        return result;
    }

}
