/*
 * Builds a navigable route from a map-data Geometry response and carries it between Android
 * components as a Parcelable. The constructor walks the response's sections in order and lays
 * maneuvers and legs into two parallel arrays. As built from a response, each slot holds one of
 * the two and the other array is null there. In the same pass it groups consecutive maneuvers by
 * travel mode into itinerary items. The index fields and the find/has/get methods navigate those
 * sparse arrays, and string serialization is handed to RouteSerializer.
 */
package com.garmin.android.obn.client.service.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.mpm.vector.MapZoomLevel;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.mapdata.Geometry;
import com.garmin.mapdata.model.ManeuverType;
import com.garmin.mapdata.Metadata;
import com.garmin.mapdata.model.RouteLegData;
import com.garmin.mapdata.model.RouteSection;
import com.garmin.mapdata.model.RouteType;
import com.garmin.mapdata.TravelMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Route implements Parcelable {

    private static final String TAG = Route.class.getSimpleName();
    public static final Parcelable.Creator CREATOR = new RouteCreator();
    /**
     * Slot index of the first maneuver, or -1 when the response has no maneuver section.
     */
    final int firstManeuverIndex;
    final int firstLegIndex;
    /**
     * Slot index of the last maneuver that received a slot, whatever its travel mode; -1 if none.
     */
    final int lastWalkingIndex;
    final int lastLegIndex;
    /**
     * Set to the response's section count, which is not the number of maneuver slots.
     */
    final int maneuverCount;
    final int version;
    final int flags;
    final RouteType routeType;
    final int duration;
    final int distance;
    /**
     * Counts CHANGE_VEHICLE maneuvers that arrived while an itinerary item was open.
     */
    final int changeVehicleCount;
    final Position startPosition;
    final Position endPosition;
    final Position currentPosition;
    /**
     * Same length as legs; as built from a response, an index with a maneuver has a null leg and
     * the reverse.
     */
    private final Maneuver[] maneuvers;
    private final RouteLeg[] legs;
    private final List proximityPoints;
    private final List itineraryItems;
    /**
     * Set by callers, not derived from the response; it is parcelled.
     */
    private int extraValue = 0;
    final ArrayList places;
    /**
     * Not parcelled, so a Route rebuilt from a Parcel starts inactive.
     */
    private boolean active;
    /**
     * Not parcelled either, so it is back to MAP_R500MU after unparcelling.
     */
    private MapZoomLevel mapStyle = MapZoomLevel.MAP_R500MU;
    /**
     * Only offsetX and offsetY are parcelled; the Parcel constructor writes them into this default
     * instance.
     */
    private Offset summary = new Offset();

    /**
     * Delegates to the private Parcel constructor; the byte argument is ignored.
     */
    Route(Parcel in, byte unused) {
        this(in);
    }

    /**
     * Throws NullPointerException for a null response. places must be non-null because its size is
     * read, and snappedX/snappedY become the current position.
     */
    public Route(Geometry response, int snappedX, int snappedY, List places) {
        if(response == null) {
            throw new NullPointerException("The RouteResponse is null");
        }
        version = response.getVersion();
        flags = response.getFlags();
        currentPosition = new Position(snappedX, snappedY);
        distance = response.getDistance();
        duration = response.getDuration();
        routeType = response.getRouteType();
        this.places = new ArrayList(places.size());
        this.places.addAll(places);
        // Becomes firstManeuverIndex: the slot index of the first maneuver, -1 if none.
        int sectionCount = -1;
        int firstLegIndex = -1;
        int lastLegIndex = -1;
        int endCoordX = 0;
        int endCoordY = 0;
        int startCoordX = 0;
        int startCoordY = 0;
        // legIndex is the next free slot and stays equal to the size of both lists, because every
        // add to one list is paired with a null added to the other. For sections [maneuver + 2
        // legs, maneuver + 1 leg], the slots are 0 M, 1 L, 2 L, 3 M, 4 L. That gives
        // firstManeuverIndex 0, firstLegIndex 1, lastWalkingIndex 3 and lastLegIndex 4.
        int legIndex = 0;
        ArrayList maneuvers = new ArrayList();
        ArrayList legs = new ArrayList();
        ArrayList itineraryItems = new ArrayList();
        // currentItem is the open itinerary item; waitTime and waitWeight accumulate for it and
        // are written into it when it closes.
        ItineraryItem currentItem = null;
        Maneuver maneuver = null;
        int waitTime = 0;
        int waitWeight = 0;
        int changeVehicleCount = 0;
        int lastWalkingIndex = -1;
        // Label of an exit-into-walking maneuver, held until the next maneuver reaches the naming
        // step.
        String exitLabel=null;

        int sec = response.getSectionCount();
        for(int i = 0; i < sec; ++i) {
            RouteSection section = response.getSection(i);
            int maneuverIndex;
            if(section.isManeuver()) {
                if(sectionCount == -1) {
                    sectionCount = legIndex;
                }
                maneuver = new Maneuver(section.getManeuverData(), i);
                TravelMode modeFromPlace = maneuver.getMode();
                StopPhase phase = StopPhase.fromIndex(maneuver.getTurnAngle());
                // The stop's time is added before the item-switch check below, so a transit stop
                // that opens a new item credits its time to the item being closed.
                if(maneuver.type == ManeuverType.transitStop) {
                    waitTime += maneuver.time;
                }
                // An exit into walking is folded into the open item only. continue also skips the
                // leg loop and the start-coordinate step, so this section gets no array slots.
                if(currentItem != null && phase == StopPhase.EXIT_VEHICLE
                   && modeFromPlace == TravelMode.MODE_WALKING) {
                    currentItem.addManeuver(maneuver);
                    currentItem.duration = maneuver.getDistanceMeters();
                    exitLabel = maneuver.getExitLabel();

                    continue;
                }


                // Boarding a non-walking mode is recorded on the open item; if the mode differs it
                // is also added to the new item opened below, so it can sit in both.
                if(currentItem != null && phase == StopPhase.ENTER_VEHICLE
                   && modeFromPlace != TravelMode.MODE_WALKING) {
                    currentItem.addManeuver(maneuver);
                }

                // The first maneuver opens the first item; later, a change of mode or a vehicle
                // change closes the open item and opens another.
                if(currentItem == null
                   || currentItem.getMode() != modeFromPlace
                   || phase == StopPhase.CHANGE_VEHICLE) {
                    // A vehicle change is added to the closing item as well as the new one, and is
                    // counted.
                    if(currentItem != null && phase == StopPhase.CHANGE_VEHICLE) {
                        currentItem.addManeuver(maneuver);
                        currentItem.duration = maneuver.getDistanceMeters();
                        ++changeVehicleCount;
                    }

                    if(currentItem != null) {
                        currentItem.index = waitWeight;
                        currentItem.time = waitTime;
                    }

                    currentItem = new ItineraryItem(modeFromPlace);
                    itineraryItems.add(currentItem);
                    currentItem.transitCount = maneuver.getColor();
                    currentItem.distance = maneuver.getDistanceMeters();
                    // complete marks items that were opened by a vehicle change.
                    currentItem.complete = phase == StopPhase.CHANGE_VEHICLE;
                    waitWeight = 0;
                    waitTime = 0;
                }

                String label = maneuver.getExitLabel();
                if (!TextUtils.isEmpty(label)) {
                    currentItem.name = label;
                }

                // a label remembered from a preceding exit maneuver wins
                if (!TextUtils.isEmpty(exitLabel)) {
                    currentItem.name = exitLabel;
                    exitLabel=null;
                }
                

                // Each maneuver that gets here takes one slot, paired with a null leg.
                currentItem.addManeuver(maneuver);
                maneuvers.add(maneuver);
                legs.add((Object) null);
                // Added after any reset, so the subtype counts toward the item now open.
                waitWeight += maneuver.getSubType();
                maneuverIndex = legIndex + 1;
                // Records this maneuver's slot index, since legIndex has not yet moved past it.
                lastWalkingIndex = legIndex;
            } else {
                // A section without a maneuver takes no slot and its legs continue from the
                // current legIndex; the first-section case is only logged.
                if(i == 0) {
                    Log.w("BSZ", "GMSENSIS-3650 occured");
                    maneuverIndex = legIndex;
                } else {
                    maneuverIndex = legIndex;
                }
            }

            if(i == 0) {
                // The start position comes from the first coordinate of the first leg of section
                // 0.
                Metadata firstCoord = section.getLeg(0).getCoordinate(0);
                startCoordX = firstCoord.getX();
                startCoordY = firstCoord.getY();
            }

            legIndex = maneuverIndex;

            for(int j = 0; j < section.getLegCount(); ++j) {
                RouteLegData leg = section.getLeg(j);
                // maneuver is not reset between sections, so the first leg of each later section,
                // with or without a maneuver, sets the offsets of the most recent maneuver.
                if(maneuver != null && j == 0) {
                    maneuver.startOffset = leg.getAscent();
                    maneuver.endOffset = leg.getMaxSpeed();
                }

                if(firstLegIndex == -1) {
                    firstLegIndex = legIndex;
                }

                int count = leg.getCoordinateCount();
                // Legs without coordinates leave the end position unchanged, so it is the last
                // coordinate of the last leg that has any, or 0,0 if none does.
                if(count > 0) {
                    Metadata lastCoord = leg.getCoordinate(count - 1);
                    endCoordX = lastCoord.getX();
                    endCoordY = lastCoord.getY();
                }

                legs.add(new RouteLeg(leg));
                maneuvers.add((Object) null);
                lastLegIndex = legIndex;
                ++legIndex;
            }
        }

        // Closes the final item, since no later mode change will.
        if(currentItem != null) {
            currentItem.index = waitWeight;
            currentItem.time = waitTime;
        }

        this.proximityPoints = new ArrayList();
        int count = response.getProximityPointCount();

        for(int i = 0; i < count; ++i) {
            ProximityPoint routePoint = new ProximityPoint(response.getProximityPoint(i));
            this.proximityPoints.add(routePoint);
        }

        this.maneuverCount = sec;
        this.firstManeuverIndex = sectionCount;
        this.lastWalkingIndex = lastWalkingIndex;
        this.firstLegIndex = firstLegIndex;
        this.lastLegIndex = lastLegIndex;
        this.startPosition = new Position(startCoordX, startCoordY);
        this.endPosition = new Position(endCoordX, endCoordY);
        // toArray fills the presized arrays and keeps the null gaps in place.
        RouteLeg[] legArray = new RouteLeg[legs.size()];
        Maneuver[] maneuverArray = new Maneuver[maneuvers.size()];
        this.legs = (RouteLeg[]) legs.toArray(legArray);
        this.maneuvers = (Maneuver[]) maneuvers.toArray(maneuverArray);
        this.changeVehicleCount = changeVehicleCount;
        // The list is read-only, but its items can still be changed, as applyPedestrianLabel does.
        this.itineraryItems = Collections.unmodifiableList(itineraryItems);
        Log.i(TAG,"-----------------------------New Route object-----------------------------");
        // Logs every vertex of every leg at info level.
        for(int i = 0; i < this.legs.length; ++i) {
            if(this.legs[i] != null)
            {
              //log the RouteLeg
                List vertices = this.legs[i].getVertices();
                for (int k=0; k< vertices.size(); k++) {
                	Log.i(TAG,"RouteLeg: "+i +" Vertex: "+ k +" Position: "+vertices.get(k));
                }
            }
        }
        Log.i(TAG,"---------------------------------------------------------------------------");

    }

    public final RouteType getRouteType() {
        return this.routeType;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getDistance() {
        return this.distance;
    }

    public final List getItineraryItems() {
        return this.itineraryItems;
    }

    public final int getLegCount() {
        return this.legs.length;
    }

    final Maneuver getFirstManeuver() {
        // Returns null when there is no maneuver (index -1).
        return this.firstManeuverIndex >= 0 ? this.maneuvers[this.firstManeuverIndex] : null;
    }

    final Maneuver getLastWalkingManeuver() {
        return this.lastWalkingIndex >= 0 ? this.maneuvers[this.lastWalkingIndex] : null;
    }

    /**
     * Returns null both out of range and at leg slots; hasManeuver tells the two apart only for
     * in-range indexes.
     */
    public final Maneuver getManeuver(int index) {
        return index >= 0 && index < this.maneuvers.length ? this.maneuvers[index] : null;
    }

    /**
     * index is a slot index; only legs from there on are serialized.
     */
    public final String serializeFrom(int index) {
        return RouteSerializer.serialize(this, index);
    }

    public final void fillCurrentPosition(Position slot) {
        slot.copyFrom(this.currentPosition);
    }

    public final void fillStartPosition(Position slot) {
        slot.copyFrom(this.startPosition);
    }

    public final int getFirstManeuverIndex() {
        return this.firstManeuverIndex;
    }

    public final int getFirstLegIndex() {
        return this.firstLegIndex;
    }

    public final int getLastWalkingIndex() {
        return this.lastWalkingIndex;
    }

    public final int getLastLegIndex() {
        return this.lastLegIndex;
    }

    public final RouteLeg getLeg(int index) {
        return index >= 0 && index < this.legs.length ? this.legs[index] : null;
    }

    public final int countLegs() {
        return this.legs.length;
    }

    public final boolean hasManeuver(int index) {
        return index >= 0 && index < this.maneuvers.length && this.maneuvers[index] != null;
    }

    public final boolean hasLeg(int index) {
        return index >= 0 && index < this.legs.length && this.legs[index] != null;
    }

    /**
     * Scans forward from baseIndex + 1 and returns -1 for a negative baseIndex or when no later
     * maneuver exists; with slots M, L, L, M, findNextManeuver(0) returns 3.
     */
    public final int findNextManeuver(int baseIndex) {
        int i = -1;
        if(baseIndex >= 0) {
            int count = this.maneuvers.length;

            for(int j = baseIndex + 1; j < count; ++j) {
                if(this.maneuvers[j] != null) {
                    return j;
                }
            }
        }

        return i;
    }

    /**
     * Returns -1 when none is found, because the loop leaves i at -1. baseIndex must not exceed
     * the array length, since index baseIndex - 1 is read unchecked. With slots M, L, L, M,
     * findPreviousManeuver(3) returns 0.
     */
    public final int findPreviousManeuver(int baseIndex) {
        int i = -1;
        if(baseIndex >= 0) {
            for(i = baseIndex - 1; i >= 0; --i) {
                if(this.maneuvers[i] != null) {
                    return i;
                }
            }
        }

        return i;
    }

    public final List getPlaces() {
        // Read-only view over the internal list.
        return Collections.unmodifiableList(this.places);
    }

    public final int getPlaceCount() {
        return this.places == null ? 0 : this.places.size();
    }

    public final Place getPlace(int index) {
        // A bad index throws from ArrayList.get rather than returning null.
        return this.places == null ? null : (Place) this.places.get(index);
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final MapZoomLevel getMapStyle() {
        return this.mapStyle;
    }

    public final void setMapStyle(MapZoomLevel style) {
        this.mapStyle = style;
    }

    public final int getExtraValue() {
        return this.extraValue;
    }

    public final void setExtraValue(int value) {
        this.extraValue = value;
    }

    public final Offset getSummary() {
        return this.summary;
    }

    public final void setSummary(Offset summary) {
        this.summary = summary;
    }

    public final void applyPedestrianLabel(Context ctx, String name) {
        // Only a pedestrian route made of exactly one itinerary item is renamed, with name as the
        // single argument of the localized format.
        if(this.routeType == RouteType.TYPE_PEDESTRIAN && this.itineraryItems.size() == 1) {
            ItineraryItem item = (ItineraryItem) this.itineraryItems.get(0);
            item.name = String.format(ctx.getString(StringIds.pedestrianItemFormat), new Object[] { name });
        }

    }

    public final List getProximityPoints() {
        return this.proximityPoints;
    }

    public int describeContents() {
        return 0;
    }

    public final void attachToIntent(Intent intent) {
        // fromIntent reads the same key back.
        intent.putExtra("com.garmin.android.obn.client.service.nav.Route", this);
    }

    public static Route fromIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Returns null when the intent carries no extras or no value under the key.
        return bundle == null ? null : (Route) bundle.getParcelable("com.garmin.android.obn.client.service.nav.Route");
    }

    /**
     * The write order here must match private Route(Parcel) field for field. legs.length is
     * written once and sizes both arrays on reading, which relies on the two arrays having equal
     * length.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.firstManeuverIndex);
        dest.writeInt(this.firstLegIndex);
        dest.writeInt(this.lastWalkingIndex);
        dest.writeInt(this.lastLegIndex);
        dest.writeInt(this.maneuverCount);
        dest.writeInt(this.version);
        dest.writeInt(this.flags);
        // Stored as its int value and restored through RouteType.fromValue.
        dest.writeInt(this.routeType.getValue());
        dest.writeInt(this.duration);
        dest.writeInt(this.distance);
        dest.writeInt(this.changeVehicleCount);
        dest.writeInt(this.startPosition.x);
        dest.writeInt(this.startPosition.y);
        dest.writeInt(this.endPosition.x);
        dest.writeInt(this.endPosition.y);
        dest.writeInt(this.currentPosition.x);
        dest.writeInt(this.currentPosition.y);
        dest.writeInt(this.legs.length);
        // writeTypedArray marks null slots, so the gaps between maneuvers and legs survive the
        // round trip.
        dest.writeTypedArray(this.maneuvers, 0);
        dest.writeTypedArray(this.legs, 0);
        dest.writeTypedList(this.proximityPoints);
        dest.writeTypedList(this.itineraryItems);
        dest.writeInt(this.extraValue);
        dest.writeInt(this.summary.offsetX);
        dest.writeInt(this.summary.offsetY);
        // Places follow as a count and then each place's own writeToParcel with no class marker,
        // so the reader must use Place.CREATOR directly.
        dest.writeInt(this.places.size());

        for (Place p : (ArrayList<Place>) this.places) {
            p.writeToParcel(dest, flags);
        }

    }

    /**
     * Reads in writeToParcel's order; unlike the response constructor, proximityPoints is wrapped
     * read-only here.
     */
    private Route(Parcel in) {
        this.firstManeuverIndex = in.readInt();
        this.firstLegIndex = in.readInt();
        this.lastWalkingIndex = in.readInt();
        this.lastLegIndex = in.readInt();
        this.maneuverCount = in.readInt();
        this.version = in.readInt();
        this.flags = in.readInt();
        this.routeType = RouteType.fromValue(in.readInt());
        this.duration = in.readInt();
        this.distance = in.readInt();
        this.changeVehicleCount = in.readInt();
        this.startPosition = new Position(in.readInt(), in.readInt());
        this.endPosition = new Position(in.readInt(), in.readInt());
        this.currentPosition = new Position(in.readInt(), in.readInt());
        int legcount = in.readInt();
        this.maneuvers = new Maneuver[legcount];
        this.legs = new RouteLeg[legcount];
        in.readTypedArray(this.maneuvers, Maneuver.CREATOR);
        in.readTypedArray(this.legs, RouteLeg.CREATOR);
        ArrayList proximityPoints = new ArrayList();
        in.readTypedList(proximityPoints, ProximityPoint.CREATOR);
        this.proximityPoints = Collections.unmodifiableList(proximityPoints);
        ArrayList itineraryItems = new ArrayList();
        in.readTypedList(itineraryItems, ItineraryItem.CREATOR);
        this.itineraryItems = Collections.unmodifiableList(itineraryItems);
        this.extraValue = in.readInt();
        this.summary.offsetX = in.readInt();
        this.summary.offsetY = in.readInt();
        int placeCount = in.readInt();
        // A count of zero or less yields an empty list.
        if(placeCount > 0) {
            this.places = new ArrayList(placeCount);

            for(int i = 0; i < placeCount; ++i) {
                Place p = (Place) Place.CREATOR.createFromParcel(in);
                this.places.add(p);
            }
        } else {
            this.places = new ArrayList();
        }

    }
}
