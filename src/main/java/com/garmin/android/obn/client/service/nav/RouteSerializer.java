/*
 * Turns the legs of a Route, from a given slot onward, into a compact string. Only legs with
 * nonzero ascent are used, and runs of such legs sharing ascent and descent are merged into one
 * segment holding one point per leg. The binary form is: header int, version as short, flags as
 * byte, then per segment type, subtype and a count byte, followed by each point's int coordinate
 * and two shorts. ByteEncoder turns the bytes into the returned string.
 */
package com.garmin.android.obn.client.service.nav;

import android.util.Log;

import com.garmin.android.obn.client.util.fixed.ByteEncoder;
import com.garmin.android.obn.client.util.io.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;

final class RouteSerializer {

    public static String serialize(Route route, int legIndex) {
        RouteSegment rootSegment = null;
        RouteSegment currentSegment = null;
        // Skipped legs do not split a segment: legs with (ascent, descent) of (5,1), (0,3), (5,1),
        // (7,2) give a (5,1) segment with two points, then a (7,2) segment with one.
        for(int i = legIndex; i < route.countLegs(); ++i) {
            if(route.hasLeg(i)) {
                RouteLeg leg = route.getLeg(i);
                int ascent = leg.getAscent();
                int descent = leg.getDescent();
                if(ascent != 0) {
                    if(currentSegment == null) {
                        rootSegment = currentSegment = new RouteSegment(ascent, descent);
                    }

                    // Never true for a segment just created above, so the first leg lands in the
                    // root segment.
                    if(currentSegment.type != ascent || currentSegment.subtype != descent) {
                        RouteSegment previous = currentSegment;
                        currentSegment = new RouteSegment(ascent, descent);
                        previous.next = currentSegment;
                    }

                    currentSegment.addPoint(leg.getMaxSpeed(),
                            leg.getTravelTime(), leg.getWaitTime());
                }
            }
        }

        String result = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(out);

        try {
            // header value of the serialized format
            dos.writeInt(-132197865);
            // DataOutputStream keeps only the low 16 or 8 bits of an int passed to writeShort or
            // writeByte.
            dos.writeShort(route.version);
            dos.writeByte(route.flags);

            while(rootSegment != null) {
                dos.writeInt(rootSegment.type);
                dos.writeInt(rootSegment.subtype);
                // A count above 255 wraps: 300 points are written as 44.
                dos.writeByte(rootSegment.count);

                for(RoutePoint point = rootSegment.points; point != null; point = point.next) {
                    dos.writeInt(point.coordinate);
                    dos.writeShort(point.deltaX);
                    dos.writeShort(point.deltaY);
                }

                rootSegment = rootSegment.next;
            }

            dos.flush();
            result = ByteEncoder.encode(out.toByteArray());
        } catch (IOException exception) {
            Log.e("RouteSerializer", "Failed to serialize route", exception);
        } finally {
            IoUtils.closeQuietly((Closeable) dos);
        }

        return result;
    }
}
