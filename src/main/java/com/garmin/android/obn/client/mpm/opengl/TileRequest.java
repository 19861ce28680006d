/*
 * Query delegate for one tile. buildRequest puts a point holding the tile coordinates and the
 * client object into settings, then a theme config, then a device status message, and adds that
 * message to the writer. handleResponse returns the first envelope's model result, or null.
 */
package com.garmin.android.obn.client.mpm.opengl;

import com.garmin.android.obn.client.garminonline.proto.QueryDelegate;
import com.garmin.mapdata.Contact;
import com.garmin.mapdata.DeviceStatus2;
import com.garmin.mapdata.DeviceStatusMessage;
import com.garmin.mapdata.Envelope2;
import com.garmin.mapdata.ModelResult;
import com.garmin.mapdata.Point;
import com.garmin.mapdata.PointBuilder;
import com.garmin.mapdata.RequestWriter;
import com.garmin.mapdata.ResponseReader;
import com.garmin.mapdata.SettingsBuilder;
import com.garmin.mapdata.DeviceStatusMessageBuilder;
import com.garmin.mapdata.Settings;
import com.garmin.mapdata.Status3;
import com.garmin.mapdata.StatusCode3;
import com.garmin.mapdata.ThemeConfig;
import com.garmin.mapdata.ThemeConfigBuilder;

public final class TileRequest implements QueryDelegate {

	/**
	 * The coordinates, traffic flag and client are fixed at construction, so repeated buildRequest
	 * calls write the same request.
	 */
	private final int tileX;
	private final int tileY;
	private final boolean includeTraffic;
	private final com.b.a.c client;

	public TileRequest(com.b.a.c client, int x, int y, boolean includeTraffic) {
		this.client = client;
		tileX = x;
		tileY = y;
		this.includeTraffic = includeTraffic;
	}

	/**
	 * Builds the tile request.
	 */
	@Override
	public final void buildRequest(RequestWriter writer) {
		PointBuilder location = Point.newBuilder();
		location.setLatitude(tileX);
		location.setLongitude(tileY);
		location.setExtra(client);

        SettingsBuilder tiles = Settings.newBuilder();
        tiles.addPoint(location);
        // The settings' enabled flag carries includeTraffic.
        tiles.setEnabled(includeTraffic);

        ThemeConfigBuilder meta = ThemeConfig.newBuilder();
        meta.setColor(tiles);

        DeviceStatusMessageBuilder request = DeviceStatusMessage.newBuilder();
        request.setMeta(meta);

		// Exactly one device message is added per request.
		writer.addDevice(request);
	}

	/**
	 * Handles the associated server response.
	 *
	 * @return the {@link ModelResult} of the first response, or null if there is none.
	 */
	@Override
	public final Object handleResponse(ResponseReader reader) {
		ModelResult data = null;

		// Zero envelopes gives null; when there are several, only the first is read.
		int operations = reader.getEnvelopeCount();
		if (operations != 0) {
            Envelope2 envelope = reader.getEnvelopes(0);
			// Every check must pass for a result to be returned: envelope status OK, a summary
			// whose result is Status3.OK and which has a primary size, a contact with a result,
			// and a nonzero result count. Any failed check falls through to null, so callers
			// cannot tell an error from an empty reply.
			if (envelope.getStatus() == StatusCode3.OK) {
			    if (envelope.hasSummary()) {
                    DeviceStatus2 device = envelope.getSummary();
                    if (device.getResult() == Status3.OK && device.hasPrimarySize()) {
                        Contact contact = device.getPrimarySize();
                        if (contact.hasResult()) {
                            ModelResult result = contact.getResult();
                            // Example: an otherwise OK reply whose result has count 0 returns
                            // null, the same as a failed status.
                            if (result.getCount() != 0) {
                                data = result;
                            }
                        }
                    }
			    }
			}
		}

		return data;
	}

}
