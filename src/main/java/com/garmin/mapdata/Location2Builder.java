package com.garmin.mapdata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder for Location2. Bit 4 is cleared whenever values is shared with a built message or
 * another message, so the next append copies the list first.
 */
public final class Location2Builder extends com.b.a.i
{
    // Bits 1 and 2 mark set fields; bit 4 marks that values is a private mutable copy.
    private int bits;
    private int startIndex;
    private int endIndex;
    private List values;

    static Location2Builder newInstance()
    {
        return new Location2Builder();
    }

    @Override
    public final com.b.a.b a(com.b.a.d input, com.b.a.g registry)
    {
        return this.mergeFromStream(input);
    }

    @Override
    public final com.b.a.i b()
    {
        return this.copy();
    }

    @Override
    public final com.b.a.p b(com.b.a.d input, com.b.a.g registry)
    {
        return this.mergeFromStream(input);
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

    Location2Builder()
    {
        this.values = Collections.emptyList();
    }

    /**
     * Goes through build(), so this builder's list is frozen and shared with the copy. Either side
     * copies it again before its next append.
     */
    private Location2Builder copy()
    {
        return new Location2Builder().mergeFrom(this.build());
    }

    /**
     * The result shares values with this builder. Freezing the list and clearing bit 4 means a
     * later append on the builder copies first and never changes a built message. Only bits 1 and
     * 2 reach the result.
     */
    public final Location2 build()
    {
        Location2 result = new Location2((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits = 0 | 1;
        }

        result.startIndex = this.startIndex;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }

        result.endIndex = this.endIndex;
        if((this.bits & 4) == 4)
        {
            this.values = Collections.unmodifiableList(this.values);
            this.bits &= -5;
        }

        result.values = this.values;
        result.bits = resultBits;
        return result;
    }

    public final Location2Builder mergeFrom(Location2 other)
    {
        // Merging the default instance leaves the builder unchanged. This is an identity test, so
        // an equal but separate empty instance still goes through the checks, with the same
        // effect.
        if(other != Location2.getDefaultInstance())
        {
            if(other.hasStartIndex())
            {
                int start = other.getStartIndex();
                this.bits |= 1;
                this.startIndex = start;
            }

            if(other.hasEndIndex())
            {
                int end = other.getEndIndex();
                this.bits |= 2;
                this.endIndex = end;
            }

            if(!other.values.isEmpty())
            {
                // An empty list takes the other list as it is, with bit 4 cleared so that it is
                // copied before any append. A non-empty list gets the other values appended after
                // its own, duplicates kept.
                if(this.values.isEmpty())
                {
                    this.values = other.values;
                    this.bits &= -5;
                }
                else
                {
                    this.ensureValuesMutable();
                    this.values.addAll(other.values);
                }
            }
        }

        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private Location2Builder mergeFromStream(com.b.a.d input)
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
                // Tag 8 is field 1 as a varint (1 << 3 | 0), and tag 16 is field 2.
                case 8:
                    this.bits |= 1;
                    this.startIndex = input.g();
                    break;
                case 16:
                    this.bits |= 2;
                    this.endIndex = input.g();
                    break;
                // Tags 24 and 26 are both field 3. Tag 24 carries one value and 26 a packed block
                // (3 << 3 | 2). Both append, so mixed forms keep stream order.
                case 24:
                    this.ensureValuesMutable();
                    this.values.add(Integer.valueOf(input.d()));
                    break;
                case 26:
                    int limit = input.c(input.j());

                    while(input.m() > 0)
                    {
                        int value = input.d();
                        this.ensureValuesMutable();
                        this.values.add(Integer.valueOf(value));
                    }

                    input.d(limit);
                    break;
                // When b(tag) returns false, the switch falls into case 0 and leaves the loop. Tag
                // 0 leaves it directly, and a true result goes on to the next tag.
                default:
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

    /**
     * Copies values before the first append after sharing; later appends reuse the copy while bit
     * 4 stays set.
     */
    private void ensureValuesMutable()
    {
        if((this.bits & 4) != 4)
        {
            this.values = new ArrayList(this.values);
            this.bits |= 4;
        }

    }
}
