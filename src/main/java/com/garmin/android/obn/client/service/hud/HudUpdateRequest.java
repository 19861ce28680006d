/*
 * Builds the firmware-check query sent through the online query layer and reads the firmware
 * status from its reply. buildRequest nests a placement carrying a fixed text plus the model and
 * version inside an ad request keyed by the device serial, wraps that in a device status message
 * and adds it to the writer. handleResponse pulls the firmware SyncResponse from the first
 * response envelope.
 */
package com.garmin.android.obn.client.service.hud;

import android.util.Log;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.garminonline.proto.BaseQuery;
import com.garmin.mapdata.AdRequest;
import com.garmin.mapdata.AdRequestBuilder;
import com.garmin.mapdata.DeviceStatusMessage;
import com.garmin.mapdata.Placement;
import com.garmin.mapdata.PlacementBuilder;
import com.garmin.mapdata.RequestWriter;
import com.garmin.mapdata.ResponseReader;
import com.garmin.mapdata.DeviceStatusMessageBuilder;
import com.garmin.mapdata.SyncResponse;

public class HudUpdateRequest extends BaseQuery {
    // ---------------------------------------------------------------------------
    // Member Variables
    // ---------------------------------------------------------------------------

    private static final String TAG = HudUpdateRequest.class.getSimpleName();

    private String deviceSerial;
    private String clientId;
    private String clientVersion;

    // ---------------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------------

    public HudUpdateRequest(final String hudModel, final String hudVersion, final String deviceSerial)
    {
        // The base query gets the application context, not a caller's.
        super(GarminMobileApplication.getContext());

        this.deviceSerial = deviceSerial;
        this.clientId = hudModel;
        this.clientVersion = hudVersion;
    }

    // ---------------------------------------------------------------------------
    // BaseQuery Overrides
    // ---------------------------------------------------------------------------

    @Override
    public final void buildRequest(final RequestWriter requestWriter)
    {
        // Nesting order is placement inside ad request inside device status; the writer receives
        // only the outer builder.
        PlacementBuilder place = Placement.newBuilder();
        // This text is fixed and is sent the same with every request.
        place.setText("006-B1628-00");
        place.setLabel(clientId);
        place.setHint(clientVersion);
        AdRequestBuilder req = AdRequest.newBuilder();
        // The device serial travels as the ad id.
        req.setAdId(deviceSerial);
        req.setPlacement(place);
        DeviceStatusMessageBuilder status = DeviceStatusMessage.newBuilder();
        status.setDetail(req);

        requestWriter.addDevice(status);
    }

    @Override
    public final Object handleResponse(final ResponseReader responseReader)
    {
        SyncResponse result = parseResponse(responseReader);
        return result;
    }

    // ---------------------------------------------------------------------------
    // Helper
    // ---------------------------------------------------------------------------

    private static SyncResponse parseResponse(final ResponseReader responseReader)
    {
        SyncResponse response = null;
        try {
            // Only envelope 0 is read; any further envelopes are ignored.
            response = responseReader.getEnvelopes(0).getConfig().getFirmware();

            Log.i(TAG, "response: " + response.getStatus());
        } catch (final IndexOutOfBoundsException e) {
            // An out-of-range envelope index is logged as no reply and leaves the result null,
            // which HudUpdateCheckTask treats as a device error.
            Log.i(TAG, "We got no response from the server.");
        }

        return response;
    }
}
