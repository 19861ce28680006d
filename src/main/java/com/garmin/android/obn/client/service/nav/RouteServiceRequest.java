/*
 * Online route query: buildRequest writes a device status message carrying the map region setting
 * and the vehicle info, and handleResponse turns the reply into a Route. The reply is unwrapped
 * envelope, then summary, then units, and a missing level raises a ValidationException that quotes
 * the title or result of the level above. Prompt sounds from the reply go into the caller's
 * routeSounds map keyed by each maneuver's startName, and a non-empty pedestrian label or
 * description is applied to the route.
 */
package com.garmin.android.obn.client.service.nav;

import android.content.Context;
import android.text.TextUtils;

import com.garmin.android.obn.client.settings.MapSettings;
import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.proto.BaseQuery;
import com.garmin.android.obn.client.sound.SoundSource;
import com.garmin.mapdata.ByteStrings;
import com.garmin.mapdata.DeviceStatus2;
import com.garmin.mapdata.DeviceStatusMessage;
import com.garmin.mapdata.Envelope2;
import com.garmin.mapdata.Geometry;
import com.garmin.mapdata.RequestWriter;
import com.garmin.mapdata.ResponseReader;
import com.garmin.mapdata.DeviceStatusMessageBuilder;
import com.garmin.mapdata.ThemeConfig;
import com.garmin.mapdata.ThemeConfigBuilder;
import com.garmin.mapdata.VehicleInfo;

import java.util.HashMap;

public final class RouteServiceRequest extends BaseQuery {
    private Context context;
    private HashMap<String, SoundSource> routeSounds;
    private int preference;
    private int avoidance;
    private VehicleInfo request;
    private RouteRequest routeConfig;

    @Override // com.garmin.android.obn.client.garminonline.proto.BaseQuery
    public final Object handleResponse(ResponseReader reader) {
        try {
            int soundIndex = 0;
            Envelope2 serviceResponse = reader.getEnvelopes(0);
            if (serviceResponse == null) {
                throw new ValidationException("null ServiceResponse", 3);
            }
            DeviceStatus2 navCoreResponse = serviceResponse.getSummary();
            if (navCoreResponse == null) {
                throw new ValidationException("null NavCoreResponse - ServiceResponse errMsg: " + serviceResponse.getTitle(), 3);
            }
            Geometry routeResponse = navCoreResponse.getUnits();
            if (routeResponse == null) {
                throw new ValidationException("null RouteResponse - NavCore Status: " + navCoreResponse.getResult(), 3);
            }
            Route route = new Route(routeResponse, this.preference, this.avoidance, this.routeConfig.getPlaces());
            int maneuverCount = route.getLegCount();
            int index = 0;
            // the response carries one sound per maneuver, in maneuver order
            while (index < maneuverCount && soundIndex < routeResponse.getSoundCount()) {
                Maneuver maneuver = route.getManeuver(index);
                if (maneuver != null && this.routeSounds != null) {
                    String key = maneuver.startName;
                    SoundSource newSnd = SoundSource.forBytes(routeResponse.getSound(soundIndex).toByteArray());
                    this.routeSounds.put(key, newSnd);
                    soundIndex++;
                }
                index++;
            }
            // The label wins over the description; with both empty no label is applied.
            if (!TextUtils.isEmpty(this.request.getLabel())) {
                route.applyPedestrianLabel(this.context, this.request.getLabel());
            } else if (!TextUtils.isEmpty(this.request.getDescription())) {
                route.applyPedestrianLabel(this.context, this.request.getDescription());
            }
            return route;
        } catch (Throwable thrown) {
            // Checked exceptions such as ValidationException leave unwrapped; the throw keyword
            // only tells the compiler this path ends, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    public RouteServiceRequest(Context context, VehicleInfo req, HashMap<String, SoundSource> routeSnds, int pref, int avoid, RouteRequest rc) {
        super(context);
        // Keeps the application context rather than the caller's.
        this.context = context.getApplicationContext();
        this.routeSounds = routeSnds;
        this.preference = pref;
        this.avoidance = avoid;
        this.request = req;
        this.routeConfig = rc;
    }

    @Override // com.garmin.android.obn.client.garminonline.proto.BaseQuery
    public final void buildRequest(RequestWriter output) {
        DeviceStatusMessageBuilder session = DeviceStatusMessage.newBuilder();
        ThemeConfigBuilder tc = ThemeConfig.newBuilder();
        tc.setRegion(ByteStrings.forNumber(MapSettings.getMapSetting(this.context)));
        tc.setDisplay(this.request);
        session.setMeta(tc);
        output.addDevice(session);
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
