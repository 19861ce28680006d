/*
 * Binder returned from MapLayerService.onBind that carries the service instance, so a client
 * holding the binder can reach the service through getService.
 */
package com.garmin.android.obn.client.service.map;

import android.os.Binder;

public final class MapLayerBinder extends Binder {
    final MapLayerService service;

    public MapLayerBinder(MapLayerService service) {
        super();
        this.service = service;
    }
    
    public final MapLayerService getService() {
        return service;
    }
}
