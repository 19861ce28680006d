/*
 * Supplies the Foursquare parts of SortablePlaceAdapter rows. These are an icon from the
 * fragment's imageCache or a placeholder, a badge for places with a special message, and tertiary
 * text and color chosen by the fragment's searchMode. imageCache is read under its own lock
 * because ImageLoaderTask fills it from a background thread. When that task publishes progress,
 * the fragment's adapter is notified so rows redraw with the loaded icons.
 */
package com.garmin.android.obn.client.apps.social;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceSocial;
import com.garmin.android.obn.client.widget.SortablePlaceAdapter;

final class PlaceListAdapter extends SortablePlaceAdapter {
 /**
     * Badge image
     */
    private Drawable badgeIcon;

    /**
     * Placeholder image
     */
    private Drawable placeholderIcon;

    /**
     * Source of searchMode and imageCache; imageCache is created in onActivityCreated, before any
     * rows are drawn.
     */
    final FoursquarePlaceListFragment fragment;
    public PlaceListAdapter(FoursquarePlaceListFragment parent,Context context, LocationRelay locationHelper) {
    	
        super(context, locationHelper);
        fragment = parent;

    }

    private Drawable loadCachedIcon(Place place) {

        String url = PlaceSocial.getIconUrl(place);
        synchronized (fragment.imageCache) {
            // A URL ImageLoaderTask has not finished yet is not in the map, so the row gets the
            // placeholder until the next refresh.
            if (fragment.imageCache.containsKey(url)) {
                return (Drawable) fragment.imageCache.get(url);
            }
        }

        // The placeholder is loaded once and shared by all rows.
        if (this.placeholderIcon == null) {
            Resources resources = this.context.getResources();
            this.placeholderIcon = resources.getDrawable(DrawableIds.placeholderIcon);
        }

        return this.placeholderIcon;
    }

    @Override
    protected final void decorateTertiaryText(TextView tertiaryText) {

        // Modes 1 and 2 share one color and mode 3 uses another; mode 0 leaves the TextView color
        // as it is.
        switch (fragment.searchMode) {
            case 1:
            case 2:
                tertiaryText.setTextColor(0xFF00AAD2);
                break;
            case 3:
                tertiaryText.setTextColor(0xFFFF7900);
                break;
        }
    }

    @Override
    protected final Drawable getImageDrawable(Object data) {
        return this.loadCachedIcon((Place) data);
    }

    @Override
    protected final Drawable getBadgeDrawable(Object data) {

        Place place = (Place) data;
        if (PlaceSocial.hasSpecialMessage(place)) {
            // The badge is loaded once and shared; returning null means the row shows no badge.
            if (this.badgeIcon == null) {
                this.badgeIcon = this.context.getResources().getDrawable(DrawableIds.specialBadge);
            }
            return this.badgeIcon;
        }

        return null;
    }

    @Override
    protected final String getTertiaryText(Object data) {

        Place place = (Place) data;
        String tertiaryText = null;

        // Mode 0 and any unlisted mode give null tertiary text.
        switch (fragment.searchMode) {
            case 1: {
                if (place != null) {
                    Bundle extras = place.getExtras();
                    if (extras != null) {
                        // Key written by FoursquarePlaceLoader for explore results; may be null.
                        tertiaryText = extras.getString("social.recommendation");
                    }
                }
                break;
            }
            case 2: {
                int hereNow = PlaceSocial.getHereNow(place);
                // Example: hereNow 1 uses hereNowOne; 0 or 5 use hereNowMany with the count.
                if (hereNow == 1) {
                    tertiaryText = this.context.getString(StringIds.hereNowOne, hereNow);
                } else {
                    tertiaryText = this.context.getString(StringIds.hereNowMany, hereNow);
                }

                int friendsHere = PlaceSocial.getFriendsHere(place);
                if (friendsHere > 0) {
                    // The friends string wraps the earlier text. For example, 3 friends formats
                    // friendsHereMany with the here-now text and 3.
                    if (friendsHere == 1) {
                        tertiaryText = this.context.getString(StringIds.friendsHereOne, tertiaryText, friendsHere);
                    } else {
                        tertiaryText = this.context.getString(StringIds.friendsHereMany, tertiaryText, friendsHere);
                    }
                }
                break;
            }
            case 3: {
                // Mode 3 shows the place's special title.
                tertiaryText = PlaceSocial.getSpecialTitle(place);
                break;
            }
        }

        return tertiaryText;
    }
    
   
}
