/*
 * Keeps one list row's title and value views, stored as that row's tag.
 */
package com.garmin.android.obn.client.apps.tripcomputer;

import android.widget.TextView;

final class RowHolder
{
    public TextView titleView;
    public TextView subtitleView;
}
