/*
 * Binds to the map cache service on construction and routes tile and model reads and writes
 * through the binder it receives. onServiceConnected sets that binder and onServiceDisconnected
 * clears it. While no binder is held, the getters return null and the putters do nothing. Callers
 * release the binding with unbind.
 */
package com.garmin.android.obn.client.mpm.opengl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garmin.android.obn.client.service.cache.MapCacheBinder;
import com.garmin.android.obn.client.service.cache.MapCacheService;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

final class MapCacheConnection implements ServiceConnection {

    /**
     * Holds the MapCacheBinder or null; being atomic, a change made in a connection callback is
     * visible to any thread calling the accessors.
     */
    private final AtomicReference service = new AtomicReference();

    public MapCacheConnection(Context ctx) {
        Intent startup = new Intent(ctx, MapCacheService.class);
        startup.setAction("MapTileCache");
        // Flags of 0 omit BIND_AUTO_CREATE, so this binding does not create the service itself;
        // the connection arrives only once the service is running.
        ctx.bindService(startup, this, 0x0000);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast requires the service's onBind to return a MapCacheBinder.
        MapCacheBinder service = (MapCacheBinder)binder;
        this.service.set(service);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        service.set(null);
    }

    public final byte[] getTile(int x, int y, int zoom) {
        MapCacheBinder service = (MapCacheBinder)this.service.get();
        // Null means either no service is connected or loadTile found nothing; callers cannot tell
        // these apart.
        return (service == null ? null : service.loadTile(x, y, zoom));
    }

    public final byte[] getTileData(ByteBuffer key) {
        MapCacheBinder service = (MapCacheBinder)this.service.get();
        return (service == null ? null : service.loadModel(key));
    }

    public final void putTile(int x, int y, int zoom, byte[] data, String type) {
        MapCacheBinder service = (MapCacheBinder)this.service.get();
        if (service != null) service.saveTile(x, y, zoom, data, type);
    }

    public final void putTileData(ByteBuffer key, byte[] value) {
        MapCacheBinder service = (MapCacheBinder)this.service.get();
        if (service != null) service.saveModel(key, value);
    }

    public final void unbind(Context ctx) {
        ctx.unbindService(this);
    }

}
