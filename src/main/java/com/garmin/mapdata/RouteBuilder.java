/*
 * Accumulates a Route2 from two Point fields, with presence bits 1 and 2, and seven lists. Each
 * list starts as the shared empty list and is copied into a private ArrayList only when first
 * written. Data enters through mergeFrom, which appends another Route2's lists and merges its
 * Points, or through mergeFromStream, which reads tagged values and nested messages. build hands
 * the current lists to a new Route2 after making them unmodifiable. The ownership bits 4 to 256
 * tie this together: an ensure method sets its bit when it copies, and build or a shared-list
 * merge clears it so that the next write copies again.
 */
package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RouteBuilder extends com.b.a.i
{
    // Bits 1 and 2 mark set fields; bits 4 to 256 mark lists that are private mutable copies.
    private int bits;
    /**
     * Both Points start as Point's default; mergeFrom treats a cleared bit or the default instance
     * as nothing to merge into.
     */
    private Point point = Point.getDefaultInstance();
    private Point metadata = Point.getDefaultInstance();
    /**
     * Lists start as the immutable empty list, so every write must first go through the matching
     * ensure method.
     */
    private List xCoords = Collections.emptyList();
    private List yCoords = Collections.emptyList();
    private List zCoords = Collections.emptyList();
    private List indices = Collections.emptyList();
    private List markers = Collections.emptyList();
    private List notes = Collections.emptyList();
    private List tags = Collections.emptyList();

    static RouteBuilder newInstance()
    {
        return new RouteBuilder();
    }

    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g registry)
    {
        return this.mergeFromStream(input, registry);
    }

    @Override
    public final com.b.a.i b()
    {
        return this.copy();
    }

    @Override
    public final com.b.a.p b(com.b.a.d input, com.b.a.g registry)
    {
        return this.mergeFromStream(input, registry);
    }

    @Override
    public final com.b.a.b c()
    {
        return this.copy();
    }

    @Override
    public final Object clone()
    {
        return this.copy();
    }

    RouteBuilder()
    {
    }

    private RouteBuilder copy()
    {
        return new RouteBuilder().mergeFrom(this.build());
    }

    public final Route2 build()
    {
        Route2 result = new Route2((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits = 0 | 1;
        }

        result.point = this.point;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }

        result.metadata = this.metadata;
        // Wrapping before sharing stops the Route2 from being changed through this builder.
        // Clearing bit 4 (-5 is every bit except 4) makes ensureXCoordsMutable copy on the next
        // add; for example, bits 0b111 becomes 0b011. The same step repeats below for each list
        // with its own bit.
        if((this.bits & 4) == 4)
        {
            this.xCoords = Collections.unmodifiableList(this.xCoords);
            this.bits &= -5;
        }

        result.xCoords = this.xCoords;
        if((this.bits & 8) == 8)
        {
            this.yCoords = Collections.unmodifiableList(this.yCoords);
            this.bits &= -9;
        }

        result.yCoords = this.yCoords;
        if((this.bits & 16) == 16)
        {
            this.zCoords = Collections.unmodifiableList(this.zCoords);
            this.bits &= -17;
        }

        result.zCoords = this.zCoords;
        if((this.bits & 32) == 32)
        {
            this.indices = Collections.unmodifiableList(this.indices);
            this.bits &= -33;
        }

        result.indices = this.indices;
        if((this.bits & 64) == 64)
        {
            this.markers = Collections.unmodifiableList(this.markers);
            this.bits &= -65;
        }

        result.markers = this.markers;
        if((this.bits & 128) == 128)
        {
            this.notes = Collections.unmodifiableList(this.notes);
            this.bits &= -129;
        }

        result.notes = this.notes;
        if((this.bits & 256) == 256)
        {
            this.tags = Collections.unmodifiableList(this.tags);
            this.bits &= -257;
        }

        result.tags = this.tags;
        result.bits = resultBits;
        return result;
    }

    public final RouteBuilder mergeFrom(Route2 other)
    {
        // Merging the shared default is a no-op, checked by identity.
        if(other != Route2.getDefaultInstance())
        {
            Point otherPoint;
            if(other.hasPoint())
            {
                otherPoint = other.getPoint();
                // A point that is set and not the default is merged with the incoming one through
                // PointBuilder.buildPartial; otherwise the incoming Point is taken as it is.
                if((this.bits & 1) == 1 && this.point != Point.getDefaultInstance())
                {
                    this.point = Point.newBuilder(this.point).mergeFrom(otherPoint).buildPartial();
                }
                else
                {
                    this.point = otherPoint;
                }

                this.bits |= 1;
            }

            Point otherMetadata;
            if(other.hasMetadata())
            {
                otherMetadata = other.getMetadata();
                // Same as point, except the merge ends in build, which throws com.b.a.q when the
                // merged Point is not initialized.
                if((this.bits & 2) == 2 && this.metadata != Point.getDefaultInstance())
                {
                    this.metadata = Point.newBuilder(this.metadata).mergeFrom(otherMetadata).build();
                }
                else
                {
                    this.metadata = otherMetadata;
                }

                this.bits |= 2;
            }

            if(!other.xCoords.isEmpty())
            {
                // An empty list here is replaced by other's list object itself, with bit 4 cleared
                // so this builder treats it as not owned and a later add copies it first. A
                // non-empty list is made owned and other's entries are appended after its own, so
                // [1, 2] merged with [3] gives [1, 2, 3].
                if(this.xCoords.isEmpty())
                {
                    this.xCoords = other.xCoords;
                    this.bits &= -5;
                }
                else
                {
                    this.ensureXCoordsMutable();
                    this.xCoords.addAll(other.xCoords);
                }
            }

            // yCoords, zCoords, indices, markers, notes and tags follow the same share-or-append
            // rule, each clearing or setting its own ownership bit.
            if(!other.yCoords.isEmpty())
            {
                if(this.yCoords.isEmpty())
                {
                    this.yCoords = other.yCoords;
                    this.bits &= -9;
                }
                else
                {
                    this.ensureYCoordsMutable();
                    this.yCoords.addAll(other.yCoords);
                }
            }

            if(!other.zCoords.isEmpty())
            {
                if(this.zCoords.isEmpty())
                {
                    this.zCoords = other.zCoords;
                    this.bits &= -17;
                }
                else
                {
                    this.ensureZCoordsMutable();
                    this.zCoords.addAll(other.zCoords);
                }
            }

            if(!other.indices.isEmpty())
            {
                if(this.indices.isEmpty())
                {
                    this.indices = other.indices;
                    this.bits &= -33;
                }
                else
                {
                    this.ensureIndicesMutable();
                    this.indices.addAll(other.indices);
                }
            }

            if(!other.markers.isEmpty())
            {
                if(this.markers.isEmpty())
                {
                    this.markers = other.markers;
                    this.bits &= -65;
                }
                else
                {
                    this.ensureMarkersMutable();
                    this.markers.addAll(other.markers);
                }
            }

            if(!other.notes.isEmpty())
            {
                if(this.notes.isEmpty())
                {
                    this.notes = other.notes;
                    this.bits &= -129;
                }
                else
                {
                    this.ensureNotesMutable();
                    this.notes.addAll(other.notes);
                }
            }

            if(!other.tags.isEmpty())
            {
                if(this.tags.isEmpty())
                {
                    this.tags = other.tags;
                    this.bits &= -257;
                }
                else
                {
                    this.ensureTagsMutable();
                    this.tags.addAll(other.tags);
                }
            }
        }

        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private RouteBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
    {
    	int tag;
        readLoop:
        do
        {
            while(true)
            {
                tag = input.a();
                switch(tag)
                {
                case 10:
                    // Tag 10 fills metadata. The builder is seeded with the current metadata when
                    // bit 2 is set, so repeated occurrences merge. It ends in build, so an
                    // uninitialized result throws com.b.a.q.
                    PointBuilder coordinateBuilder = Point.newBuilder();
                    if((this.bits & 2) == 2)
                    {
                        coordinateBuilder.mergeFrom(this.metadata);
                    }

                    input.a(coordinateBuilder, registry);
                    Object message = coordinateBuilder.build();
                    if(message == null)
                    {
                        throw new NullPointerException();
                    }

                    this.metadata = (Point)message;
                    this.bits |= 2;
                    break;
                case 18:
                    // Each packed case stores input.c(input.j()) in tag, reads elements while
                    // input.m() is positive, and then passes the stored value to input.d. tag is
                    // read afresh at the top of the next pass, so reusing it here does not affect
                    // the switch.
                    tag = input.c(input.j());

                    while(input.m() > 0)
                    {
                        // The element's int bits are reinterpreted with Float.intBitsToFloat
                        // rather than converted numerically.
                        float value = Float.intBitsToFloat(input.l());
                        // The ensure call sits inside the loop, but only the first call copies;
                        // later ones see bit 4 and return.
                        this.ensureXCoordsMutable();
                        this.xCoords.add(Float.valueOf(value));
                    }

                    input.d(tag);
                    break;
                case 21:
                    // The single-value tag 21 and the packed tag 18 both append to xCoords, so a
                    // stream may mix both forms and entries keep their stream order. Likewise 26
                    // and 29 fill yCoords, 34 and 37 zCoords, 42 and 40 indices, and 66 and 64
                    // tags.
                    this.ensureXCoordsMutable();
                    this.xCoords.add(Float.valueOf(Float.intBitsToFloat(input.l())));
                    break;
                case 26:
                    tag = input.c(input.j());

                    while(input.m() > 0)
                    {
                        float value = Float.intBitsToFloat(input.l());
                        this.ensureYCoordsMutable();
                        this.yCoords.add(Float.valueOf(value));
                    }

                    input.d(tag);
                    break;
                case 29:
                    this.ensureYCoordsMutable();
                    this.yCoords.add(Float.valueOf(Float.intBitsToFloat(input.l())));
                    break;
                case 34:
                    tag = input.c(input.j());

                    while(input.m() > 0)
                    {
                        float value = Float.intBitsToFloat(input.l());
                        this.ensureZCoordsMutable();
                        this.zCoords.add(Float.valueOf(value));
                    }

                    input.d(tag);
                    break;
                case 37:
                    this.ensureZCoordsMutable();
                    this.zCoords.add(Float.valueOf(Float.intBitsToFloat(input.l())));
                    break;
                case 40:
                    this.ensureIndicesMutable();
                    this.indices.add(Integer.valueOf(input.g()));
                    break;
                case 42:
                    tag = input.c(input.j());

                    while(input.m() > 0)
                    {
                        int value = input.g();
                        this.ensureIndicesMutable();
                        this.indices.add(Integer.valueOf(value));
                    }

                    input.d(tag);
                    break;
                case 50:
                    // Each marker and note is a fresh nested message, built with buildPartial and
                    // appended; unlike the Point fields, it is never merged into an earlier entry.
                    RoadRefBuilder roadRefBuilder = RoadRef.newBuilder();
                    input.a(roadRefBuilder, registry);
                    message = roadRefBuilder.buildPartial();
                    if(message == null)
                    {
                        throw new NullPointerException();
                    }

                    this.ensureMarkersMutable();
                    this.markers.add((RoadRef)message);
                    break;
                case 58:
                    RoadNameBuilder roadNameBuilder = RoadName.newBuilder();
                    input.a(roadNameBuilder, registry);
                    message = roadNameBuilder.buildPartial();
                    if(message == null)
                    {
                        throw new NullPointerException();
                    }

                    this.ensureNotesMutable();
                    this.notes.add((RoadName)message);
                    break;
                case 64:
                    this.ensureTagsMutable();
                    this.tags.add(Integer.valueOf(input.g()));
                    break;
                case 66:
                    tag = input.c(input.j());

                    while(input.m() > 0)
                    {
                        int value = input.g();
                        this.ensureTagsMutable();
                        this.tags.add(Integer.valueOf(value));
                    }

                    input.d(tag);
                    break;
                case 74:
                    // Tag 74 fills point the same way tag 10 fills metadata, but it ends in
                    // buildPartial, so no initialization check is made.
                    PointBuilder pointBuilder = Point.newBuilder();
                    if((this.bits & 1) == 1)
                    {
                        pointBuilder.mergeFrom(this.point);
                    }

                    input.a(pointBuilder, registry);
                    message = pointBuilder.buildPartial();
                    if(message == null)
                    {
                        throw new NullPointerException();
                    }

                    this.point = (Point)message;
                    this.bits |= 1;
                    break;
                default:
                    // A false return from input.b falls into case 0 and ends the loop, as tag 0
                    // itself does.
                    if(input.b(tag))
                    {
                        break;
                    }
                case 0:
                    break readLoop;
                }
            }
        }
        while(true);

        return this;
    }

    private void ensureXCoordsMutable()
    {
        // Copies the current xCoords into an owned ArrayList once. Bit 4 records ownership, so
        // later calls return at once until build or mergeFrom clears the bit.
        if((this.bits & 4) != 4)
        {
            this.xCoords = new ArrayList(this.xCoords);
            this.bits |= 4;
        }

    }

    private void ensureYCoordsMutable()
    {
        // Same scheme as ensureXCoordsMutable, for yCoords with bit 8.
        if((this.bits & 8) != 8)
        {
            this.yCoords = new ArrayList(this.yCoords);
            this.bits |= 8;
        }

    }

    private void ensureZCoordsMutable()
    {
        // Same scheme, for zCoords with bit 16.
        if((this.bits & 16) != 16)
        {
            this.zCoords = new ArrayList(this.zCoords);
            this.bits |= 16;
        }

    }

    private void ensureIndicesMutable()
    {
        // Same scheme, for indices with bit 32.
        if((this.bits & 32) != 32)
        {
            this.indices = new ArrayList(this.indices);
            this.bits |= 32;
        }

    }

    private void ensureMarkersMutable()
    {
        // Same scheme, for markers with bit 64.
        if((this.bits & 64) != 64)
        {
            this.markers = new ArrayList(this.markers);
            this.bits |= 64;
        }

    }

    private void ensureNotesMutable()
    {
        // Same scheme, for notes with bit 128.
        if((this.bits & 128) != 128)
        {
            this.notes = new ArrayList(this.notes);
            this.bits |= 128;
        }

    }

    private void ensureTagsMutable()
    {
        // Same scheme, for tags with bit 256.
        if((this.bits & 256) != 256)
        {
            this.tags = new ArrayList(this.tags);
            this.bits |= 256;
        }

    }
}
