/*
 * Builds PlaceLocation values. mergeFromStream reads a PairMessage into location, mergeFrom
 * combines with another PlaceLocation and setLocation takes a PairMessageBuilder. build and
 * buildPartial then produce the message, with bit 1 marking location as present.
 */
package com.garmin.mapdata;

public final class PlaceLocationBuilder extends com.b.a.i
{

    PlaceLocationBuilder()
    {
        location = PairMessage.getDefaultInstance();
    }

    public final com.b.a.b a(com.b.a.d d, com.b.a.g g)
    {
        return mergeFromStream(d, g);
    }

    public final com.b.a.p b(com.b.a.d d, com.b.a.g g)
    {
        return mergeFromStream(d, g);
    }

    /**
     * Only the value 90 is handled. A 0 ends the loop; any other value goes to inp.b(j), and a
     * false return from it also ends the loop.
     */
    private PlaceLocationBuilder mergeFromStream(com.b.a.d inp, com.b.a.g eim)
    {
        while (true)
        {
            int j = inp.a();
            switch (j)
            {
            case 0: // end of input
                break;

            case 90: // 'Z'
                PairMessageBuilder pairmessagebuilder = PairMessage.newBuilder();
                // An already present location is used as the base, so data read into it merges
                // rather than replaces.
                if ((bits & 1) == 1)
                {
                    pairmessagebuilder.mergeFrom(location);
                }
                inp.a(pairmessagebuilder, eim);
                PairMessage pairmessage = pairmessagebuilder.build();
                if (pairmessage == null)
                {
                    throw new NullPointerException();
                }
                location = pairmessage;
                bits |= 1;
                continue;

            default:
                // unknown field: skip it, stop when skipping reports the end
                if (!inp.b(j))
                {
                    break;
                }
                continue;
            }
            return this;
        }
    }

    public final com.b.a.i b()
    {
        return copy();
    }

    public final com.b.a.b c()
    {
        return copy();
    }

    public final Object clone()
    {
        return copy();
    }

    /**
     * Unlike buildPartial, throws com.b.a.q when isInitialized is false, that is, when location is
     * present but not itself initialized.
     */
    public final PlaceLocation build()
    {
        PlaceLocation placelocation = buildPartial();
        if (!placelocation.isInitialized())
        {
            throw new com.b.a.q();
        } else
        {
            return placelocation;
        }
    }

    public final PlaceLocation buildPartial()
    {
        int i = 0;
        PlaceLocation placelocation = new PlaceLocation('\0');
        if ((bits & 1) == 1)
        {
            i = 1;
        }
        placelocation.location = location;
        placelocation.bits = i;
        return placelocation;
    }

    private PlaceLocationBuilder copy()
    {
        // The fresh builder's bit is clear, so mergeFrom stores the snapshot's location by plain
        // assignment.
        return (new PlaceLocationBuilder()).mergeFrom(buildPartial());
    }

    public final PlaceLocationBuilder mergeFrom(PlaceLocation placelocation)
    {
        if (placelocation == PlaceLocation.getDefaultInstance())
        {
            return this;
        }
        if (placelocation.hasLocation())
        {
            PairMessage pairmessage = placelocation.getLocation();
            // A present, non-default location is merged with the incoming one; otherwise the
            // incoming value replaces it.
            if ((bits & 1) == 1 && location != PairMessage.getDefaultInstance())
            {
                location = PairMessage.newBuilderFrom(location).mergeFrom(pairmessage).build();
            } else
            {
                location = pairmessage;
            }
            bits |= 1;
        }
        return this;
    }

    /**
     * Throws before location or bits change, so a rejected PairMessage leaves the builder as it
     * was.
     */
    public final PlaceLocationBuilder setLocation(PairMessageBuilder pairmessagebuilder)
    {
        PairMessage pairmessage = pairmessagebuilder.build();
        if (!pairmessage.isInitialized())
        {
            throw new com.b.a.q();
        } else
        {
            location = pairmessage;
            bits |= 1;
            return this;
        }
    }

    private PairMessage location;
    private int bits;
}
