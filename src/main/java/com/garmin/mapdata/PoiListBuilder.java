package com.garmin.mapdata;

/**
 * Builder for PoiList. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class PoiListBuilder extends com.b.a.i
{
    private int bits;
    private java.util.List item = java.util.Collections.emptyList();

    static PoiListBuilder create()
    {
        return new PoiListBuilder();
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

    PoiListBuilder()
    {
    }

    private PoiListBuilder copy()
    {
        return new PoiListBuilder().mergeFrom(this.buildPartial());
    }

    public final PoiList build()
    {
        PoiList result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final PoiList buildPartial()
    {
        PoiList result = new PoiList((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if(this.item instanceof java.util.ArrayList)
        {
            this.item = java.util.Collections.unmodifiableList(this.item);
        }
        result.item = this.item;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final PoiListBuilder mergeFrom(PoiList other)
    {
        if(other == PoiList.getDefaultInstance())
        {
            return this;
        }
        if(!other.item.isEmpty())
        {
            this.ensureItemIsMutable();
            this.item.addAll(other.item);
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private PoiListBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
    {
        while(true)
        {
            int tag = input.a();
            switch(tag)
            {
            case 0:
                return this;
            case 10:
                {
                    PoiEntryBuilder sub = PoiEntry.newBuilder();
                    input.a(sub, registry);
                    this.addItem(sub.buildPartial());
                }
                break;
            default:
                if(!input.b(tag))
                {
                    return this;
                }
                break;
            }
        }
    }

    private void ensureItemIsMutable()
    {
        if(!(this.item instanceof java.util.ArrayList))
        {
            this.item = new java.util.ArrayList(this.item);
        }
    }

    public final int getItemCount()
    {
        return this.item.size();
    }

    public final PoiEntry getItem(int index)
    {
        return (PoiEntry)this.item.get(index);
    }

    public final PoiListBuilder addItem(PoiEntry value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.ensureItemIsMutable();
        this.item.add(value);
        return this;
    }

    public final PoiListBuilder addItem(PoiEntryBuilder builder)
    {
        this.ensureItemIsMutable();
        this.item.add(builder.build());
        return this;
    }
}
