/*
 * Asks the online service on a background thread whether newer HUD firmware exists, and reports
 * the answer to an UpdateListener on the UI thread. requestUpdateCheck builds a HudUpdateRequest,
 * runs it through a ProtoQuery and returns the SyncResponse. onPostExecute maps OUT_OF_DATE to
 * onFirmwareAvailable, UP_TO_DATE to onUpdateUnavailable, and anything else, including no
 * response, to onDeviceError.
 */
package com.garmin.android.obn.client.service.hud;

import android.os.AsyncTask;
import android.util.Log;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.garminonline.query.QueryException;
import com.garmin.android.obn.client.garminonline.proto.ProtoQuery;
import com.garmin.mapdata.SyncResponse;

public class HudUpdateCheckTask extends AsyncTask {
    private String hudVersion;
    private String deviceNumber;
    private String firmwareVersion;

    private UpdateListener callback;

    public HudUpdateCheckTask(UpdateListener callback, String hudVersion, String deviceSerial, String firmwareVersion) {
        this.callback = callback;

        this.hudVersion = hudVersion;
        this.deviceNumber = deviceSerial;
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    protected Object doInBackground(final Object[] arg0) {
        return requestUpdateCheck();
    }

    @Override
    protected void onPostExecute(final Object response) {
        final SyncResponse result = (SyncResponse) response;

        super.onPostExecute(result);
        // A null result comes from a failed query or from a reply with no usable envelope.
        if (result != null) {
            switch (result.getStatus()) {
                case OUT_OF_DATE:
                    callback.onFirmwareAvailable(result);
                    break;

                case UP_TO_DATE:
                    callback.onUpdateUnavailable();
                    break;

                // Every status other than the two above counts as a device error.
                default:
                    callback.onDeviceError();
                    break;
            }
        } else {
            callback.onDeviceError();
        }
    }

    private static final String TAG = HudUpdateCheckTask.class.getSimpleName();

    private SyncResponse requestUpdateCheck() {
        SyncResponse results = null;
        try {
            final HudUpdateRequest request = new HudUpdateRequest(this.hudVersion, this.deviceNumber, this.firmwareVersion);
            final ProtoQuery query = new ProtoQuery(GarminMobileApplication.getContext(), request);
            // The cast relies on executeDefault returning what HudUpdateRequest.handleResponse
            // produced.
            results = (SyncResponse) query.executeDefault();
            Log.i(TAG, "Results: " + results);
        } catch (final QueryException e) {
            // Only QueryException is caught; it leaves results null.
            e.printStackTrace();
        }
        return results;
    }
}
