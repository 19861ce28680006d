/*
 * Asks the map data service for attractions around one or more map areas and turns the reply into
 * Wikipedia places. buildRequest writes one device status message per Bounds, each a point of
 * interest centred on the area with a radius of half its diagonal. handleResponse walks each
 * envelope's header, address and first part, makes a WIKIPEDIA Place for every entry and points
 * its advanced intent at WikipediaDataWarningActivity. It then removes duplicates and wraps the
 * list in a PlaceList.
 */
package com.garmin.android.obn.client.apps.wikipedia;

import android.content.Context;
import android.content.Intent;

import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.garminonline.proto.QueryDelegate;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceDetailsIntent;
import com.garmin.android.obn.client.mpm.bounds.Bounds;
import com.garmin.android.obn.client.mpm.cache.PlaceStore;
import com.garmin.android.obn.client.util.fixed.GeoDistance;
import com.garmin.mapdata.Category;
import com.garmin.mapdata.ConfigMessage2;
import com.garmin.mapdata.Point;
import com.garmin.mapdata.PointBuilder;
import com.garmin.mapdata.DeviceStatusMessage;
import com.garmin.mapdata.Envelope2;
import com.garmin.mapdata.PairMessage;
import com.garmin.mapdata.PairMessageBuilder;
import com.garmin.mapdata.PlaceClassification;
import com.garmin.mapdata.PlaceLocation;
import com.garmin.mapdata.PlaceLocationBuilder;
import com.garmin.mapdata.PointOfInterest;
import com.garmin.mapdata.PointOfInterestBuilder;
import com.garmin.mapdata.PoiEntry;
import com.garmin.mapdata.PoiList;
import com.garmin.mapdata.RequestWriter;
import com.garmin.mapdata.ResponseReader;
import com.garmin.mapdata.DeviceStatusMessageBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 *  Sends one query for one or more bounds and turns the response
 *  into a single list of WIKIPEDIA places
 */
public final class WikipediaPlaceSearch implements QueryDelegate {

    public WikipediaPlaceSearch(Context context, List<Bounds> places) {
        // The application context is kept rather than the caller's, since handleResponse uses it
        // later to build each place's intent.
        this.context = context.getApplicationContext();
        // The list is kept by reference and read only when buildRequest runs.
        this.places = places;
    }
    @Override
    public void buildRequest(RequestWriter writer) {
        final List<Bounds> placesArray = this.places;
        int size = placesArray.size();


        // Each Bounds adds exactly one device message; an empty list writes none.
        for (int i = 0; i < size; i++) {
           final Bounds bounds = placesArray.get(i);
           	 PointBuilder center = Point.newBuilder();
        	 center.setLatitude(bounds.getCenterY());  
        	 center.setLongitude(bounds.getCenterX());
        	 // Distance between the corner points (bottom, right) and (top, left), that is the
        	 // diagonal, truncated to int.
        	 int distInMeters = (int) GeoDistance.distanceFixed(
                     bounds.getBottom(), bounds.getRight(), bounds.getTop(), bounds.getLeft());
        	 PointOfInterestBuilder interest = PointOfInterest.newBuilder();
        	 interest.setCoordinate(center);
        	 // Half the diagonal reaches each corner from the centre; a 3000 diagonal gives radius
        	 // 1500, and integer division drops the remainder, so 3001 also gives 1500.
        	 interest.setRadius(distInMeters / 2);
        	 interest.setCategory(Category.ATTRACTIONS);
        	 // The point of interest is nested in PairMessage, then PlaceLocation, then
        	 // DeviceStatusMessage before it is added to the writer.
        	 PairMessageBuilder pairMessage = PairMessage.newBuilder();
        	 pairMessage.setFirstPart(interest);
        	 PlaceLocationBuilder placeloc = PlaceLocation.newBuilder();
        	 placeloc.setLocation(pairMessage);
        	 DeviceStatusMessageBuilder session = DeviceStatusMessage.newBuilder();
        	 session.setProfile(placeloc);
        	 writer.addDevice(session);
           
        }

    }

    @Override
    public Object handleResponse(ResponseReader reader) {
    	 int numEnvelopes  = reader.getEnvelopeCount();
    	final List<Place> places = new ArrayList<Place>();
    	 for (int i = 0; i < numEnvelopes; i++) {
             Envelope2 envelope = reader.getEnvelopes(i);
             // Envelopes missing a header, address or first part are skipped without error and
             // contribute no places.
             if(envelope.hasHeader()) {
            	 final PlaceClassification header = envelope.getHeader();
            	 if(header.hasAddress()) {
            		 ConfigMessage2 config = header.getAddress();
            		 if(config.hasFirstPart()) {
            		  final PoiList poiList = config.getFirstPart();
        		   	  int size = poiList.getItemCount();
        		   	  for (int j = 0; j < size; ++j) {
        		   		  PoiEntry poiEntry = poiList.getItem(j);
        		   		  Point coord = poiEntry.getCoordinate();
        		   		  final Place place = new Place(PlaceType.WIKIPEDIA,
        		                   coord.getLatitude(), coord.getLongitude());
        		   		  place.setName(poiEntry.getName());
        		   	      // Opening advanced details for this place starts
        		   	      // WikipediaDataWarningActivity first.
        		   	      PlaceDetailsIntent.setAdvancedIntent(place, new Intent(context, WikipediaDataWarningActivity.class));

        		
        		   		 places.add(place);
        		   	  }
            		 }
            	 }
             }
    	 }
    	   // The kind is chosen from the list as collected, before duplicates are removed.
    	   String kind = places.isEmpty() ? ProtocolKeys.noResults : ProtocolKeys.resultsFollow;
    	   PlaceStore.removeDuplicates(places);
    	   // An empty response still returns a PlaceList, marked noResults, not null.
    	   final PlaceList list = new PlaceList(kind);

    	   list.addPlaces(places);
    	   return list;
    }
    private final Context context;
    private final List<Bounds> places;
}
