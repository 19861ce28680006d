package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Properties;

/**
 * The engine's request queue and its connection settings (implemented by ServerPost): requests
 * are queued as BatchItems and sent in batches under the account's oauth token; location samples
 * are posted in chunks.
 */
public interface RequestConfig extends Item
{
    void initialize(Session2 session, Properties props);

    void release();

    void onNetworkChanged(boolean isUp);

    boolean isReady();

    void addLocation(long ts, Measure loc);

    /**
     * Scheme and host ending in '/', the base the request paths are appended to.
     */
    String getBaseUrl();

    String getV2Url();

    String getQueryParams();

    void setTimeout(int ms);

    void authenticate();

    int getState();

    String getToken();

    void putString(String id, String password);

    void addEndpoint(BatchItem item, boolean doSchedule);

    boolean enqueueEndpoint(BatchItem job, int mode);

    boolean removeEndpoint(BatchItem item);

    boolean hasPendingWork();

    boolean hasLocations();

    boolean isChunkPending();

    void onTick();

    void startBatch();

    void addPendingFlags(int flags);

    void flushPendingFlags();
}
