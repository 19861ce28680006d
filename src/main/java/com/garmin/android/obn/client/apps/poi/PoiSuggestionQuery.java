/*
 * Builds paged place-suggestion requests, by search term or by type and subtype, and labels each
 * parsed result with the criteria that found it. The constructors choose the criteria and whether
 * an origin place goes to the base handler along with the previous page's list, and setRoute can
 * add a route before the request is built. addListener writes the parameter map, using the earlier
 * list to continue numbering, and parsePlace copies the criteria into each place's extras.
 */
package com.garmin.android.obn.client.apps.poi;

import android.content.Context;

import com.garmin.android.obn.client.garminonline.query.ValidationException;
import com.garmin.android.obn.client.garminonline.cld.CldRequestBuilder;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.cld.PlaceResponseHandler;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PoiSuggestionQuery extends PlaceResponseHandler {
   /**
    * Set only by the term constructors; when it is null, addListener uses the type and subtype
    * fields instead.
    */
   private String searchTerm;
   private String searchType;
   private String searchSubType;
   private String route;

   public PoiSuggestionQuery( final Context context, final String searchTerm, final PlaceList formerList ) {
      super( context, formerList, PlaceType.POI );
      this.searchTerm = searchTerm;
   }

   public PoiSuggestionQuery( final Context context, final Place place, final String searchTerm, final PlaceList formerList ) {
      super( context, place, formerList, PlaceType.POI );
      this.searchTerm = searchTerm;
   }

   public PoiSuggestionQuery( final Context context, final String searchType, final String searchSubType, final PlaceList formerList ) {
      super( context, formerList, PlaceType.POI );
      this.searchType = searchType;
      this.searchSubType = searchSubType;
   }

   public PoiSuggestionQuery( final Context context, final Place place, final String searchType, final String searchSubType, final PlaceList formerList ) {
      super( context, place, formerList, PlaceType.POI );
      this.searchType = searchType;
      this.searchSubType = searchSubType;
   }

   public final void setRoute( final String route ) {
      this.route = route;
   }

   @Override
   public final void addListener( final CldRequestBuilder builder ) throws ValidationException {
      final HashMap params = new HashMap();

      // A non-null term selects the term search even if it is empty; otherwise the type and
      // subtype are sent as given.
      if ( searchTerm != null ) {
         params.put( ProtocolKeys.activityType, ProtocolKeys.poi );
         params.put( ProtocolKeys.searchTerm, searchTerm );
      }
      else {
         params.put( ProtocolKeys.activityType, ProtocolKeys.poiByType );
         params.put( ProtocolKeys.type, searchType );
         params.put( ProtocolKeys.subtype, searchSubType );
      }

      params.put( ProtocolKeys.olat, String.valueOf( getMaxResults() ) );
      params.put( ProtocolKeys.olon, String.valueOf( getPageSize() ) );

      // Each page asks for at most 25 records.
      params.put( ProtocolKeys.maxRecordNum, "25" );

      params.put( ProtocolKeys.prefixNACountryCode, ProtocolKeys.oneValue );

      final PlaceList formerList = getPreviousResults();

      // Paging continues after earlier results: with 25 places already held, startRecordNum is
      // "26". Without a previous list or its places, no start is sent.
      if ( formerList != null ) {
         final List places = formerList.getPlaces();
         if ( places != null ) {
            params.put( ProtocolKeys.startRecordNum, String.valueOf( places.size() + 1 ) );
         }
      }

      // Sent only after setRoute with a non-null value, so setRoute must come before the request
      // is built.
      if ( route != null ) {
         params.put( ProtocolKeys.route, route );
      }

      builder.addParams( params );
   }

   @Override
   protected final Place parsePlace( final PlaceList list, final Map params ) {
      final Place place = super.parsePlace( list, params );

      // Unlike addListener, tagging needs non-empty values and a term takes precedence; a place
      // found by an empty term, or by a type without a subtype, gets no tag.
      if ( searchTerm != null && searchTerm.length() > 0 ) {
         place.getExtras().putString( "suggestion.searchterm", searchTerm );
      }
      else if ( searchType != null && searchType.length() > 0 && searchSubType != null && searchSubType.length() > 0 ) {
         place.getExtras().putString( "suggestion.searchtype", searchType );
         place.getExtras().putString( "suggestion.searchsubtype", searchSubType );
      }

      return place;
   }
}
