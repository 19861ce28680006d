/*
 * Collects a PlaceName's name (bit 1) and label (bit 2), either from a stream or from another
 * PlaceName. buildPartial then copies both values and the mask into a new PlaceName. copy, behind
 * b(), c() and clone(), is buildPartial followed by mergeFrom on a fresh builder.
 */
package com.garmin.mapdata;

public final class PlaceNameBuilder extends com.b.a.i
{

    PlaceNameBuilder()
    {
        name = "";
        label = Place2.getDefaultInstance();
    }

    public final com.b.a.b a(com.b.a.d inp, com.b.a.g eim)
    {
        return mergeFromStream(inp, eim);
    }

    public final com.b.a.p b(com.b.a.d inp, com.b.a.g eim)
    {
        return mergeFromStream(inp, eim);
    }

    private PlaceNameBuilder mergeFromStream(com.b.a.d d, com.b.a.g g)
    {
        while (true)
        {
            int j = d.a();
            switch (j)
            {
            case 0: // end of input
                break;

            // Stores whatever d.f() returns straight into name. The bit is set before d.f() runs,
            // so if that call throws, bit 1 stays set with the earlier name.
            case 10: // '\n'
                bits |= 1;
                name = d.f();
                continue;

            case 18: // '\022'
                Place2Builder labelbuilder = Place2.newBuilder();
                // An existing label is merged into the new Place2Builder before the nested read,
                // so its fields accumulate.
                if ((bits & 2) == 2)
                {
                    labelbuilder.mergeFrom(label);
                }
                d.a(labelbuilder, g);
                Place2 label1 = labelbuilder.buildPartial();
                if (label1 == null)
                {
                    throw new NullPointerException();
                }
                label = label1;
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
     * Copies both fields regardless of their bits; name passes over in whichever form it currently
     * holds.
     */
    public final PlaceName buildPartial()
    {
        int i = 0;
        PlaceName placename = new PlaceName('\0');
        int j = bits;
        if ((j & 1) == 1)
        {
            i = 1;
        }
        placename.name = name;
        if ((j & 2) == 2)
        {
            i |= 2;
        }
        placename.label = label;
        placename.bits = i;
        return placename;
    }

    private PlaceNameBuilder copy()
    {
        return (new PlaceNameBuilder()).mergeFrom(buildPartial());
    }

    public final PlaceNameBuilder mergeFrom(PlaceName placename)
    {
        if (placename == PlaceName.getDefaultInstance())
        {
            return this;
        }
        if (placename.hasName())
        {
            // getName returns a String, so this path always leaves a String in name, even when the
            // source held the other form.
            String s = placename.getName();
            if (s == null)
            {
                throw new NullPointerException();
            }
            bits |= 1;
            name = s;
        }
        if (placename.hasLabel())
        {
            Place2 label1 = placename.getLabel();
            // A present, non-default label is merged with the incoming one through
            // Place2.newBuilderFrom; otherwise it is replaced.
            if ((bits & 2) == 2 && label != Place2.getDefaultInstance())
            {
                label = Place2.newBuilderFrom(label).mergeFrom(label1).buildPartial();
            } else
            {
                label = label1;
            }
            bits |= 2;
        }
        return this;
    }

    private Object name;
    private Place2 label;
    private int bits;
}
