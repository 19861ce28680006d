package com.garmin.mapdata;

/**
 * Builder for Account. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class AccountBuilder extends com.b.a.i
{
    private int bits;

    static AccountBuilder create()
    {
        return new AccountBuilder();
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

    AccountBuilder()
    {
    }

    private AccountBuilder copy()
    {
        return new AccountBuilder().mergeFrom(this.buildPartial());
    }

    public final Account build()
    {
        Account result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final Account buildPartial()
    {
        Account result = new Account((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        result.bits = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final AccountBuilder mergeFrom(Account other)
    {
        if(other == Account.getDefaultInstance())
        {
            return this;
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private AccountBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
    {
        while(true)
        {
            int tag = input.a();
            switch(tag)
            {
            case 0:
                return this;
            default:
                if(!input.b(tag))
                {
                    return this;
                }
                break;
            }
        }
    }
}
