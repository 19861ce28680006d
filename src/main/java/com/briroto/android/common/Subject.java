/*
 * Monitors Value regions, either one or a list at a time, and takes locations through
 * locationChanged. It reports to an Observer, and stopMonitoringAll returns an ItemList.
 */
package com.briroto.android.common;

public interface Subject extends Item
{
    void setListener(Observer listener);

    void startMonitoring(Value region);

    void startMonitoring(ItemList regions);

    void stopMonitoring(Value region);

    ItemList stopMonitoringAll();

    void locationChanged(Measure location);
}
