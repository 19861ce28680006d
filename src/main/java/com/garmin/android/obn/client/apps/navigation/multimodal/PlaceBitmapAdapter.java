/*
 * Supplies list-row icons for transit-stop places. getImageBitmap casts each row object to a Place
 * and passes it to getImageFor. getImageFor maps the place's transit mode to a drawable and
 * decodes it into a per-adapter cache keyed by resource id. Later rows with the same mode reuse
 * the cached Bitmap instead of decoding again.
 */
package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.location.LocationRelay;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceTransitStop;
import com.garmin.android.obn.client.widget.SortablePlaceAdapter;
import com.garmin.mapdata.TravelMode;

import java.util.List;

/**
 * A Place Adapter with bitmap image capability.
 *
 */
public final class PlaceBitmapAdapter extends SortablePlaceAdapter {

   /**
    * Keyed by drawable resource id and guarded by synchronizing on itself, so two threads asking
    * for the same id do not both decode it. Entries stay until the adapter itself is discarded.
    */
   private SparseArray bitmapCache = new SparseArray();
 
   public PlaceBitmapAdapter(Context context, LocationRelay locationRelay, List placeList) {
      super(context, locationRelay, placeList);
   }

   @Override
   protected final Bitmap getImageFor(Place place) {
      TravelMode travelMode = PlaceTransitStop.getTransitType(place);

      int resourceId = 0;
      switch (travelMode) {
      case MODE_BUS:
         resourceId = DrawableIds.transit_bus;
         break;
      case MODE_FERRY:
         resourceId = DrawableIds.transit_ferry;
         break;
      case MODE_FUNICULAR:
         resourceId = DrawableIds.transit_funicular;
         break;
      case MODE_METRO_RAILWAY:
         resourceId = DrawableIds.transit_metro_railway;
         break;
      case MODE_TAXI:
         resourceId = DrawableIds.transit_taxi;
         break;
      case MODE_TRAM:
         resourceId = DrawableIds.transit_tram;
         break;
      case MODE_TROLLEY:
         resourceId = DrawableIds.transit_trolley;
         break;
      case MODE_RAILROAD:
         resourceId = DrawableIds.transit_railroad;
         break;
      case MODE_WATER_TAXI:
         resourceId = DrawableIds.transit_water_taxi;
         break;
      }
      
      // Modes absent from the switch leave resourceId at 0, so such places show no image rather
      // than attempting a decode.
      if (resourceId == 0) {
         return null;
      }

      Bitmap bitmap;
      synchronized(bitmapCache) {
         bitmap = (Bitmap)bitmapCache.get(resourceId);
         if (bitmap == null) {
            // The cache miss path decodes once and stores the result, so the lookup above is all
            // that later calls for the same mode cost.
            bitmap = BitmapFactory.decodeResource(
                context.getApplicationContext().getResources(),
                resourceId );

            // Store for reuse.
            bitmapCache.put(resourceId, bitmap);
         }
      }

      return bitmap;
   }

   @Override
   protected final Bitmap getImageBitmap(Object object) {
      // A row object that is not a Place makes this cast throw ClassCastException.
      return getImageFor((Place)object);
   }

}
