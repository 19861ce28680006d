/*
 * Holds one leg of a route copied out of map data: timing, length, elevation and speed figures,
 * the leg's vertices as Positions and its steps as NavStep triples of map id, link id and offset.
 * It is built either from a RouteLegData or from a Parcel, and writeToParcel and the private
 * Parcel constructor share one hand-written field order. Route keeps these in its leg slots, and
 * RouteSerializer reads ascent, descent, maxSpeed, travelTime and waitTime from them.
 */
package com.garmin.android.obn.client.service.nav;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.util.fixed.GeoDistance;
import com.garmin.mapdata.Metadata;
import com.garmin.mapdata.model.RouteLegData;
import com.garmin.mapdata.model.StepData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteLeg implements Parcelable {

    public static final Parcelable.Creator CREATOR = new RouteLegCreator();
    private final List steps;
    private final List vertices;
    private final int length;
    private final int travelTime;
    private final int waitTime;
    private final int duration;
    private final int ascent;
    private final int descent;
    private final int maxSpeed;
    private final int startTime;
    private final int endTime;
    private String name;

    /**
     * Delegates to the private Parcel constructor; the byte argument is ignored.
     */
    RouteLeg(Parcel in, byte unused) {
        this(in);
    }

    /**
     * Copies every scalar and converts each coordinate and step; the lists built here are plain
     * ArrayLists, unlike the read-only ones built from a Parcel.
     */
    RouteLeg(RouteLegData legData) {
        this.startTime = legData.getStartTime();
        this.endTime = legData.getEndTime();
        this.length = legData.getLength();
        this.duration = legData.getDuration();
        this.ascent = legData.getAscent();
        this.descent = legData.getDescent();
        this.maxSpeed = legData.getMaxSpeed();
        this.travelTime = legData.getTravelTime();
        this.waitTime = legData.getWaitTime();
        this.name = legData.getName();
        
        int count = legData.getCoordinateCount();
        this.vertices = new ArrayList();

        int i;
        for(i = 0; i < count; ++i) {
            Metadata p = legData.getCoordinate(i);
            this.vertices.add(new Position(p.getX(), p.getY()));
        }

        int stepcount = legData.getStepCount();
        this.steps = new ArrayList();

        for(i = 0; i < stepcount; ++i) {
            StepData data = legData.getStep(i);
            NavStep step = new NavStep(data.getMapId(), data.getLinkId(), data.getOffset());
            this.steps.add(step);
        }

    }

    /**
     * Returns the stored list itself, so its mutability depends on which constructor built the
     * leg.
     */
    public final List getVertices() {
        return this.vertices;
    }

    /**
     * Derives a length from the vertices, as opposed to getLength's stored value. pos starts at
     * the first vertex, so the first term measures that vertex against itself. An empty vertex
     * list makes get(0) throw. The int cast on each addition drops any fraction step by step:
     * three hops of 10.6 give 30, not 31.
     */
    public final int computeLength() {
        Position pos = (Position) this.vertices.get(0);
        int cumulative = 0;

        for (Position vertex : (List<Position>) this.vertices) {
            cumulative = (int) (cumulative + GeoDistance.distance(pos, vertex));
            pos = vertex;
        }

        return cumulative;
    }

    public final int getLength() {
        return this.length;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getEndTime() {
        return this.endTime;
    }

    public final boolean hasSteps() {
        return !this.steps.isEmpty();
    }

    public final List getSteps() {
        return this.steps;
    }

    public final String getName() {
        return this.name;
    }

    public final int getAscent() {
        return this.ascent;
    }

    public final int getDescent() {
        return this.descent;
    }

    public final int getMaxSpeed() {
        return this.maxSpeed;
    }

    public final int getTravelTime() {
        return this.travelTime;
    }

    public final int getWaitTime() {
        return this.waitTime;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine ints and the name, then a count-prefixed steps block of three ints each, then a
     * count-prefixed vertex block of x,y pairs. The order differs from the field declarations and
     * must match the private Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        int n;
        dest.writeInt(this.travelTime);
        dest.writeInt(this.waitTime);
        dest.writeInt(this.startTime);
        dest.writeInt(this.descent);
        dest.writeInt(this.ascent);
        dest.writeInt(this.maxSpeed);
        dest.writeInt(this.length);
        dest.writeInt(this.duration);
        dest.writeInt(this.endTime);
        dest.writeString(this.name);

        List steps = this.steps;
        n = steps.size();
        dest.writeInt(n);
        for(int i = 0; i < n; ++i) {
            NavStep step = (NavStep) steps.get(i);
            dest.writeInt(step.getMapId());
            dest.writeInt(step.getLinkId());
            dest.writeInt(step.getOffset());
        }

        List vertices = this.vertices;
        n = vertices.size();
        dest.writeInt(n);
        for(int i = 0; i < n; ++i) {
            Position pos = (Position) vertices.get(i);
            dest.writeInt(pos.x);
            dest.writeInt(pos.y);
        }
    }

    /**
     * Java evaluates constructor arguments left to right, so each readInt below lands in the
     * position it was written from.
     */
    private RouteLeg(Parcel in) {
        this.travelTime = in.readInt();
        this.waitTime = in.readInt();
        this.startTime = in.readInt();
        this.descent = in.readInt();
        this.ascent = in.readInt();
        this.maxSpeed = in.readInt();
        this.length = in.readInt();
        this.duration = in.readInt();
        this.endTime = in.readInt();
        this.name = in.readString();

        int n = in.readInt();
        // A zero count gives the shared empty list instead of a new one.
        if(n == 0) {
            this.steps = Collections.emptyList();
        } else {
            ArrayList arr = new ArrayList(n);
            for(int i = 0; i < n; ++i) {
                arr.add(new NavStep(in.readInt(), in.readInt(), in.readInt()));
            }

            this.steps = Collections.unmodifiableList(arr);
        }

        n = in.readInt();
        if(n == 0) {
            this.vertices = Collections.emptyList();
        } else {
            ArrayList arr = new ArrayList(n);
            for(int i = 0; i < n; ++i) {
                arr.add(new Position(in.readInt(), in.readInt()));
            }

            this.vertices = Collections.unmodifiableList(arr);
        }
    }
}
