/*
 * Builds place-search requests for the online service and tags parsed results with their category.
 * A static factory picks one of three modes through the private constructor, which stores a
 * category list, a type and subtype, or a name. addListener turns that field and the caller's
 * bounds list into the request's parameter map, and parsePlace adjusts each place the base handler
 * parses from the response.
 */
package com.garmin.android.obn.client.apps.poi;

import android.content.Context;
import android.text.TextUtils;

import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.cld.PlaceResponseHandler;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceCategory;
import com.garmin.android.obn.client.mpm.bounds.Bounds;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PoiSearchQuery extends PlaceResponseHandler {
   private final String     queryType;
   private final List       bounds;
   private String           categories;
   private String           name;
   private String           type;
   private String           subType;
   /**
    * Sent as the maximum record count; nothing in this class changes it, so every request asks for
    * up to 4096 records.
    */
   private int              maxResults = 4096;

   public static PoiSearchQuery createPoiQuery( final Context context, final List bounds, final String categories ) {
      return new PoiSearchQuery( context, bounds, PlaceType.POI, 0, categories, null );
   }

   public static PoiSearchQuery createSuggestionByName( final Context context, final List bounds, final String name ) {
      return new PoiSearchQuery( context, bounds, PlaceType.SUGGESTION, 2, name, null );
   }

   public static PoiSearchQuery createSuggestionByType( final Context context, final List bounds, final String type, final String subType ) {
      return new PoiSearchQuery( context, bounds, PlaceType.SUGGESTION, 1, type, subType );
   }

   private PoiSearchQuery( final Context context, final List bounds, final PlaceType placeType, final int index,
         final String value, final String subType ) {
      super( context, placeType );

      this.bounds = bounds;

      // The index from the factory chooses which field is filled and leaves the others null, which
      // is what lets addListener tell the modes apart; any index other than 0, 1 or 2 throws.
      switch ( index ) {
         case 0:
            categories = value;
            queryType = "POI_BY_BOX_CATEGORY";
            break;

         case 1:
            type = value;
            this.subType = subType;
            queryType = "SUGGESTIONS_BY_TYPE";
            break;

         case 2:
            name = value;
            queryType = "SUGGESTIONS_BY_NAME";
            break;

         default:
            throw new IllegalArgumentException( "Unknown query type [" + index + "]" );
      }
   }

   @Override
   public final void addListener( final CldRequestBuilder builder ) throws ValidationException {
      final HashMap params = new HashMap();

      params.put( ProtocolKeys.activityType, ProtocolKeys.poi );

      // Only one filter is sent, in priority order: a name wins over a type and subtype pair,
      // which wins over a category list. With none set, no filter key is added.
      if ( !TextUtils.isEmpty( name ) ) {
         params.put( ProtocolKeys.searchTerm, name );
      }
      else if ( !TextUtils.isEmpty( type ) && !TextUtils.isEmpty( subType ) ) {
         // For example type "7" and subtype "3" become "7,3|", a single entry ending in a pipe.
         params.put( ProtocolKeys.poiCategoryList, type + "," + subType + "|" );
      }
      else if ( !TextUtils.isEmpty( categories ) ) {
         params.put( ProtocolKeys.poiCategoryList, categories );
      }

      final StringBuilder bbox = new StringBuilder();
      // Each box becomes top,left,bottom,right followed by a pipe, so two boxes give
      // "t1,l1,b1,r1|t2,l2,b2,r2|". An empty list sends an empty string, and a null list throws
      // NullPointerException.
      for ( final Iterator iter = bounds.iterator(); iter.hasNext(); ) {
         final Bounds box = (Bounds) iter.next();
         bbox.append( box.getTop() ).append( "," );
         bbox.append( box.getLeft() ).append( "," );
         bbox.append( box.getBottom() ).append( "," );
         bbox.append( box.getRight() ).append( "|" );
      }
      params.put( ProtocolKeys.bboxList, bbox.toString() );

      params.put( ProtocolKeys.maxRecordNum, String.valueOf( maxResults ) );

      params.put( ProtocolKeys.prefixNACountryCode, ProtocolKeys.oneValue );

      builder.addParams( params );
   }

   @Override
   protected final Place parsePlace( final PlaceList list, final Map params ) {
      final Place place = super.parsePlace( list, params );

      // The response carries type and subtype as strings; Integer.parseInt throws
      // NumberFormatException if either is missing or not a number, so each result must include
      // both.
      PlaceCategory.setCategory( place,
            Integer.parseInt( (String) params.get( ProtocolKeys.type ) ),
            Integer.parseInt( (String) params.get( ProtocolKeys.subtype ) ) );

      return place;
   }
}
