/*
 * Holds BatchItems attached to a Session2 with detail Properties. add takes a conditional flag,
 * and contains comes in two overloads, one with an extra int. flush, save, load, close and reset
 * manage the batch, and it reports its name, URL, key, count, summary and whether it is empty,
 * active, pending or ready.
 */
package com.briroto.android.core;

import com.briroto.android.common.Item;
import com.briroto.android.common.Measure;
import com.briroto.android.common.Properties;

public interface Batch extends Item
{
    // methods
    void reset();

    void setRetries(int maxRetries);

    void setLocation(long timestamp, Measure location);

    void add(BatchItem batch, boolean conditional);

    void attach(Session2 session, Properties detail);

    void setEnabled(boolean state);

    boolean contains(BatchItem update);

    boolean contains(BatchItem update, int defaultValue);

    void setMode(int mode);

    boolean isEmpty();

    String getName();

    String getUrl();

    String getKey();

    void flush();

    int getCount();

    String getSummary();

    boolean isActive();

    boolean isPending();

    boolean isReady();

    void load();

    void save();

    void close();
}
