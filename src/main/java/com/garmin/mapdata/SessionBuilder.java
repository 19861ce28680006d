/*
 * Builds a Session from two message fields, a SessionInfo header under bit 1 and a TypedOption
 * payload under bit 2. Values arrive through the setters, through mergeFrom(Session) or through
 * the tag loop, and each path sets the field's bit. buildPartial() copies both fields and their
 * bits into a new Session, and build() adds the isInitialized() check. Parsed and merged headers
 * are finished with buildPartial(), while parsed and merged payloads go through build().
 */
package com.garmin.mapdata;

/**
 * Builder for Session. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class SessionBuilder extends com.b.a.i
{
    private int bits;
    private SessionInfo header = SessionInfo.getDefaultInstance();
    /**
     * Both fields start as default instances so the getters never return null; the bits, not these
     * values, record what was set.
     */
    private TypedOption payload = TypedOption.getDefaultInstance();

    static SessionBuilder create()
    {
        // Returns a new builder with both bits clear.
        return new SessionBuilder();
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

    SessionBuilder()
    {
    }

    private SessionBuilder copy()
    {
        // Example: with only bit 2 set, the copy gets the payload merged in and leaves its header
        // bit clear.
        return new SessionBuilder().mergeFrom(this.buildPartial());
    }

    public final Session build()
    {
        Session result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final Session buildPartial()
    {
        Session result = new Session((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        // Example: bits = 2 gives result bits 2; the header object is still copied, the
        // SessionInfo default if it was never set, but its bit is not carried.
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.header = this.header;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.payload = this.payload;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final SessionBuilder mergeFrom(Session other)
    {
        // The default instance is skipped by identity, so merging it never sets either bit.
        if(other == Session.getDefaultInstance())
        {
            return this;
        }
        if(other.hasHeader())
        {
            this.mergeHeader(other.getHeader());
        }
        if(other.hasPayload())
        {
            this.mergePayload(other.getPayload());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private SessionBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
    {
        while(true)
        {
            int tag = input.a();
            switch(tag)
            {
            case 0:
                return this;
            // Tags 10 and 18 are fields 1 and 2 as length-delimited values (1 << 3 | 2 = 10, 2 <<
            // 3 | 2 = 18).
            case 10:
                {
                    // Seeded with the current header so repeated header occurrences merge, then
                    // finished with buildPartial() rather than build().
                    SessionInfoBuilder sub = SessionInfo.newBuilder();
                    if(this.hasHeader())
                    {
                        sub.mergeFrom(this.getHeader());
                    }
                    input.a(sub, registry);
                    this.setHeader(sub.buildPartial());
                }
                break;
            case 18:
                {
                    // Same seeding for the payload, but finished with build(), unlike the header
                    // above.
                    TypedOptionBuilder sub = TypedOption.newBuilder();
                    if(this.hasPayload())
                    {
                        sub.mergeFrom(this.getPayload());
                    }
                    input.a(sub, registry);
                    this.setPayload(sub.build());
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

    public final boolean hasHeader()
    {
        return (this.bits & 1) == 1;
    }

    public final SessionInfo getHeader()
    {
        return this.header;
    }

    public final SessionBuilder setHeader(SessionInfo value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.header = value;
        return this;
    }

    public final SessionBuilder setHeader(SessionInfoBuilder builder)
    {
        this.bits |= 1;
        // Unlike the stream and merge paths for the header, this overload finishes the builder
        // with build().
        this.header = builder.build();
        return this;
    }

    private void mergeHeader(SessionInfo value)
    {
        // Merges only when a header is set and is not the default instance by identity; otherwise
        // value replaces the field and sets bit 1.
        if((this.bits & 1) == 1 && this.header != SessionInfo.getDefaultInstance())
        {
            value = SessionInfo.newBuilder(this.header).mergeFrom(value).buildPartial();
        }
        this.bits |= 1;
        this.header = value;
    }

    public final boolean hasPayload()
    {
        return (this.bits & 2) == 2;
    }

    public final TypedOption getPayload()
    {
        return this.payload;
    }

    public final SessionBuilder setPayload(TypedOption value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.payload = value;
        return this;
    }

    public final SessionBuilder setPayload(TypedOptionBuilder builder)
    {
        this.bits |= 2;
        this.payload = builder.build();
        return this;
    }

    private void mergePayload(TypedOption value)
    {
        // Same rule as the header, using bit 2; the merged payload is finished with build().
        if((this.bits & 2) == 2 && this.payload != TypedOption.getDefaultInstance())
        {
            value = TypedOption.newBuilder(this.payload).mergeFrom(value).build();
        }
        this.bits |= 2;
        this.payload = value;
    }
}
