/*
 * Holds the text of one trip row: a title from TripField and a subtitle value that refreshFields
 * replaces on each update. Both start as empty strings.
 */
package com.garmin.android.obn.client.apps.tripcomputer;

public final class TripFieldItem
{
    private String title;
    private String subtitle;
    
    public TripFieldItem()
    {
        title = "";
        subtitle = "";
    }
    
    public final String getTitle()
    {
        return title;
    }
    
    public final void setTitle(String title)
    {
        this.title = title;
    }
    
    public final String getSubtitle()
    {
        return subtitle;
    }
    
    public final void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }
    
}
