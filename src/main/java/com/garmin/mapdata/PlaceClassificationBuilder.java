/*
 * Collects a PlaceClassification's kind (bit 1) and address (bit 2), either from a stream in
 * mergeFromStream or from another instance in mergeFrom. buildPartial then copies both values and
 * the mask into a new PlaceClassification. copy, behind b(), c() and clone(), is buildPartial
 * followed by mergeFrom on a fresh builder.
 */
package com.garmin.mapdata;

public final class PlaceClassificationBuilder extends com.b.a.i
{

    PlaceClassificationBuilder()
    {
        kind = Kind.OK;
        address = ConfigMessage2.getDefaultInstance();
    }

    public final com.b.a.b a(com.b.a.d inp, com.b.a.g eim)
    {
        return mergeFromStream(inp, eim);
    }

    public final com.b.a.p b(com.b.a.d inp, com.b.a.g eim)
    {
        return mergeFromStream(inp, eim);
    }

    /**
     * Loops on values from d.a(). 8 reads a Kind number, and 90 reads into a
     * ConfigMessageBuilder2. A 0, or d.b(j) returning false, ends the loop and returns this.
     */
    private PlaceClassificationBuilder mergeFromStream(com.b.a.d d, com.b.a.g g)
    {
        while (true)
        {
            int j = d.a();
            switch (j)
            {
            case 0: // end of input
                break;

            case 8: // '\b'
                // Kind.forNumber rejects every number except 0. A rejected number is dropped
                // without touching kind or bit 1.
                Kind kind1 = Kind.forNumber(d.h());
                if (kind1 != null)
                {
                    bits |= 1;
                    kind = kind1;
                }
                continue;

            case 90: // 'Z'
                ConfigMessageBuilder2 configmessagebuilder2 = ConfigMessage2.newBuilder();
                // An address already present is merged into the new builder first, so the nested
                // read adds to it rather than replacing it.
                if ((bits & 2) == 2)
                {
                    configmessagebuilder2.mergeFrom(address);
                }
                d.a(configmessagebuilder2, g);
                ConfigMessage2 configmessage2 = configmessagebuilder2.build();
                if (configmessage2 == null)
                {
                    throw new NullPointerException();
                }
                address = configmessage2;
                bits |= 2;
                continue;

            default:
                // unknown field: skip it, stop when skipping reports the end
                if (!d.b(j))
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
     * Copies kind and address even when their bits are clear; those then hold the constructor
     * defaults, Kind.OK and ConfigMessage2's default instance.
     */
    public final PlaceClassification buildPartial()
    {
        int i = 0;
        PlaceClassification placeclassification = new PlaceClassification('\0');
        int j = bits;
        if ((j & 1) == 1)
        {
            i = 1;
        }
        placeclassification.kind = kind;
        if ((j & 2) == 2)
        {
            i |= 2;
        }
        placeclassification.address = address;
        placeclassification.bits = i;
        return placeclassification;
    }

    private PlaceClassificationBuilder copy()
    {
        return (new PlaceClassificationBuilder()).mergeFrom(buildPartial());
    }

    public final PlaceClassificationBuilder mergeFrom(PlaceClassification placeclassification)
    {
        // The shared default instance carries no set bits, so the builder is returned unchanged.
        if (placeclassification == PlaceClassification.getDefaultInstance())
        {
            return this;
        }
        if (placeclassification.hasKind())
        {
            Kind kind1 = placeclassification.getKind();
            if (kind1 == null)
            {
                throw new NullPointerException();
            }
            bits |= 1;
            kind = kind1;
        }
        if (placeclassification.hasAddress())
        {
            ConfigMessage2 configmessage2 = placeclassification.getAddress();
            // An existing non-default address is combined with the incoming one; otherwise the
            // incoming address replaces it.
            if ((bits & 2) == 2 && address != ConfigMessage2.getDefaultInstance())
            {
                address = ConfigMessage2.newBuilderFrom(address).mergeFrom(configmessage2).build();
            } else
            {
                address = configmessage2;
            }
            bits |= 2;
        }
        return this;
    }

    private Kind kind;
    private ConfigMessage2 address;
    private int bits;
}
