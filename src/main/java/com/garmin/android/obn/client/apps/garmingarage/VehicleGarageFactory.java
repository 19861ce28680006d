/*
 * Configures a garage data request for vehicle items, with vehicle type "All" and version "1.0.0",
 * and turns each parsed entry into a VehicleData.
 */
package com.garmin.android.obn.client.apps.garmingarage;

import android.content.Context;

public final class VehicleGarageFactory extends GarageDataRequest {
    private static final GarageItemType garageType = GarageItemType.VEHICLE;

    public VehicleGarageFactory(Context context) {
        super(context, garageType);
        setVehicleType("All");
        setVersion("1.0.0");
    }

    @Override
    public final GarageData createGarageData(String url, String thumbnail, String id, String file, String version) {
        return new VehicleData(url, thumbnail, id, file, version);
    }
}
