/*
 * Builds and parses one transit-stop search, in nearby or bounding-box mode depending on which
 * int-taking constructor is used. buildRequest nests a search message into the request envelope.
 * That message carries the query place's location, the mode's area, paging and an optional filter.
 * handleResponse walks the reply's sections and turns each into a TRANSIT_STOP Place with its
 * adjacent stops, transit mode, map id and node id, appended to the shared PlaceList. Passing an
 * existing PlaceList continues that list: its count, read at construction, sets the next page's
 * start index, and results are appended to the same object.
 */
package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.garminonline.cld.PlaceList;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.garminonline.proto.BaseQuery;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceTransitStop;
import com.garmin.mapdata.Alarm;
import com.garmin.mapdata.Bounds;
import com.garmin.mapdata.BoundsBuilder;
import com.garmin.mapdata.Point;
import com.garmin.mapdata.PointBuilder;
import com.garmin.mapdata.DeviceStatus2;
import com.garmin.mapdata.Envelope2;
import com.garmin.mapdata.Font;
import com.garmin.mapdata.FontBuilder;
import com.garmin.proto.mapdata.TransitRoute;
import com.garmin.mapdata.RequestWriter;
import com.garmin.mapdata.ResponseReader;
import com.garmin.proto.mapdata.RouteSection;
import com.garmin.mapdata.DeviceStatusMessage;
import com.garmin.mapdata.DeviceStatusMessageBuilder;
import com.garmin.mapdata.ThemeConfig;
import com.garmin.mapdata.ThemeConfigBuilder;
import com.garmin.proto.mapdata.TransitEndpoint;
import com.garmin.proto.mapdata.TransitStopEntry;

import java.util.ArrayList;

/**
 * Transit stop search implemented as a BaseQuery subclass.
 */
public final class TransitStopSearchDelegate extends BaseQuery {
   
   /**
    * Results accumulate here. If it is null at construction, handleResponse creates it from the
    * first reply.
    */
   private PlaceList mResultSet;
   
   /**
    * Number of places already in the list when the query was constructed. It drives the paging
    * start index.
    */
   private int mCount = 0;
   
   private Context mAppContext;
   
   public TransitStopSearchDelegate(Context context, PlaceList results) {
      super(context);
      mResultSet = results;
      if (mResultSet != null) {
         mCount = mResultSet.getPlaceCount();
      }
      mAppContext = context.getApplicationContext();

   }

   public TransitStopSearchDelegate(Context context, Place searchFromPlace, PlaceList results) {
      super(context, searchFromPlace);
      mResultSet = results;
      if (mResultSet != null) {
         mCount = mResultSet.getPlaceCount();
      }
      mAppContext = context.getApplicationContext();
   }

   /**
    * Constructor for search for transit stops in a bounding box.
    */
   public TransitStopSearchDelegate(Context context, int radius, int centerList, int topLat, int topLon) {
      // No list is passed, so paging starts from 0 and handleResponse creates a fresh PlaceList.
      // The four ints are kept as mTopLat, mTopLon, mBottomLat and mBottomLon, in that order.
      this(context, null);
      mTopLat = radius;
      mTopLon = centerList;
      mBottomLat = topLat;
      mBottomLon = topLon;
      mSearchMode = BOUNDING_BOX;
      mAppContext = context.getApplicationContext();
   }

   /**
    * Constructor for search for transit stops nearby.
    */
   public TransitStopSearchDelegate(Context context, int radius, int centerList) {
      // Stores the two ints as the search center's latitude and longitude.
      this(context, null);
      mLatitude = radius;
      mLongitude = centerList;
      mSearchMode = NEARBY;
      mAppContext = context.getApplicationContext();
   }
   
   
   /**
    * This method handles the construction of the service request and populates the send buffer.
    * @param out RequestWriter to be used in construction of the request.
    */
   @Override
   public final void buildRequest(RequestWriter out) {
      final DeviceStatusMessageBuilder request = DeviceStatusMessage.newBuilder();
      
      final ThemeConfigBuilder requestEnvelope = ThemeConfig.newBuilder();
 
      // Define the RouteRequest
      final FontBuilder searchRequest = Font.newBuilder();
      
      final PointBuilder skip = Point.newBuilder();

      // The base query's place coordinates are always sent as the request location, whatever the
      // mode.
      skip.setLatitude(getPlaceLatitude());
      skip.setLongitude(getPlaceLongitude());
      searchRequest.setLocation(skip);

      // The two constructors taking a PlaceList leave mSearchMode at 0, which matches neither
      // case. Their requests therefore carry only location, paging and filter.
      switch (mSearchMode) {
         // Search for transit stops around a center point
         case NEARBY:
            searchRequest.setLatitude(mLatitude);
            searchRequest.setLongitude(mLongitude);
            break;

         // Search for transit stops in a bounding box, defined by a pair of opposite corners
         case BOUNDING_BOX:
            final BoundsBuilder boundingBox = Bounds.newBuilder();
            
            // Set the start corner
            final PointBuilder boundingBoxTopLeft = Point.newBuilder();
            // The start corner takes the bottom fields and the end corner the top fields. Those
            // are the third and fourth ints of the bounding-box constructor, then the first and
            // second.
            boundingBoxTopLeft.setLatitude(mBottomLat);
            boundingBoxTopLeft.setLongitude(mBottomLon);

            boundingBox.setStart(boundingBoxTopLeft);
            
            // Set the end corner
            final PointBuilder boundingBoxBottomRight = Point.newBuilder();
            boundingBoxBottomRight.setLatitude(mTopLat);
            boundingBoxBottomRight.setLongitude(mTopLon);
               
            boundingBox.setEnd(boundingBoxBottomRight);

            searchRequest.setBoundingBox(boundingBox);
            break;
      }
      
      searchRequest.setSearchOption(0);
      // Bounding-box searches ask for up to UNLIMITED results in one request with no start index.
      // Every other mode pages PLACES_PER_PAGE at a time, starting one past the held count. With
      // 25 places already held, for example, the next request starts at 26.
      if (mSearchMode == BOUNDING_BOX) {
         searchRequest.setMaxResults(UNLIMITED);
      } else {
         searchRequest.setMaxResults(PLACES_PER_PAGE);
         searchRequest.setStartIndex(mCount + 1);
      }

      // A null or empty filter sends no filter field at all.
      if (!TextUtils.isEmpty(mFilter)) {
         searchRequest.setFilter(mFilter);
      }
      
      requestEnvelope.setFont(searchRequest);
      request.setMeta(requestEnvelope);

      // Write the complete request to the send buffer
      out.addDevice(request);
   }

   private int mSearchMode;
   private int mLatitude;
   private int mLongitude;
   
   // Search for stops within a bounding box defined by the bounding corners
   private int mTopLat;
   private int mTopLon;
   private int mBottomLat;
   private int mBottomLon;
   
   private String mFilter;
   /**
    * Page size for searches that are not bounding-box searches.
    */
   private static final int PLACES_PER_PAGE = 25;
   private static final int UNLIMITED = 128;
   
   /**
    * Values for mSearchMode. The default of 0 is neither.
    */
   private static final int NEARBY = 1;
   private static final int BOUNDING_BOX = 2;
   
   /**
    * The filter is read only in buildRequest, so it must be set before the request is built to
    * have any effect.
    */
   public final void setFilter(String filter) {
      mFilter = filter;
   }
   
   @Override
   public final Object handleResponse(ResponseReader in) {
      PlaceList responseSet = null;

      // Parse the response from the buffer received.
      final Envelope2 envelope = in.getEnvelopes(0);
      // Each missing layer of the reply (envelope, summary, alarm) is logged and yields null,
      // leaving mResultSet untouched.
      if(envelope == null) {
         Log.e("TransitStopSearchDelegate", "Transaction status: " + in.getStatus());
         Log.e("TransitStopSearchDelegate", "ServiceResponse is null");
         return responseSet;
      }
      
      final DeviceStatus2 summary = envelope.getSummary();
      if(summary == null) {
         Log.e("TransitStopSearchDelegate", "Service status: " + envelope.getStatus());
         Log.e("TransitStopSearchDelegate", "Server Error Msg:  " + envelope.getTitle());
         Log.e("TransitStopSearchDelegate", "NavCoreResponse is null");
         return responseSet;
      }

      final Alarm results = summary.getAlarm();
      if(results == null) {
         Log.e("TransitStopSearchDelegate", "NavCore Status: " + summary.getResult());
         Log.e("TransitStopSearchDelegate", "RouteResponse is null");
         return responseSet;
      }
      
      String resultType = null;
      // Overflow takes precedence: a reply with both overflow and sections is marked as overflow,
      // not as results follow.
      if (results.getOverflowCount() > 0) {
         resultType = ProtocolKeys.resultsOverflow;
      } else if (results.getSectionCount() > 0) {
         resultType = ProtocolKeys.resultsFollow;
      } else {
         resultType = ProtocolKeys.noResults;
      }
      
      // An existing list is only relabelled, so earlier pages' places stay and the new ones are
      // appended after them.
      if (mResultSet == null) {
         mResultSet = new PlaceList(resultType);
      } else {
         mResultSet.setKind(resultType);
      }

      // Add the received items to our top-level place list
      for (int i = 0; i < results.getSectionCount(); i++) {
         final RouteSection leg = results.getSection(i);
         final TransitEndpoint node = leg.getEndpoint();
         final Point nodeLocation = node.getCoordinate();
         // Each section becomes one stop Place, positioned at its endpoint's coordinate.
         final Place place = new Place(PlaceType.TRANSIT_STOP, nodeLocation.getLatitude(), nodeLocation.getLongitude());
         place.setName(node.getName());
         
         final int size = leg.getLegCount();
         final ArrayList<TransitStop> adjacentStops = new ArrayList<TransitStop>(size);

         for (int j = 0; j < size; j++) {
            final TransitStopEntry transitLeg = leg.getLeg(j);
            adjacentStops.add(new TransitStop(transitLeg));

            final TransitRoute details = transitLeg.getRoute();
            // Called once per leg, so the place ends up with the last leg's mode. With no legs,
            // the transit type is not set here at all.
            PlaceTransitStop.setTransitType(place, details.getMode());

            // Icons are assigned only for bounding-box results and, like the mode, are overwritten
            // per leg. A mode missing from the switch sets icon 0.
            if (mSearchMode == BOUNDING_BOX) {
               // set icons
               int resourceId = 0;
               switch (details.getMode()) {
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
               PlaceTransitStop.setIcon(place, resourceId);
            }
         }

         // The adjacent stops hold one TransitStop per leg, in reply order.
         PlaceTransitStop.setAdjacentStops(place, adjacentStops);
         PlaceTransitStop.setMapId(place, node.getMapId());
         PlaceTransitStop.setNodeId(place, node.getNodeId());
         mResultSet.addPlace(place);
      }
      
      // Returns the same list object that was passed in or created, so callers already holding it
      // see the additions.
      responseSet = mResultSet;

      return responseSet;
   }

}
