/*
 * Collects ErrorReport fields, either from d1 in parseFields or from an existing message in
 * copyBuilder, and buildMessage turns the current state into a new ErrorReport. The text fields
 * are Objects that hold either what d1.f() returned or a String, and ErrorReport's getters convert
 * between the two as needed. bitField0 uses the same four bits as the message.
 */
package com.garmin.mapdata;

public final class ErrorReportBuilder extends com.b.a.i
{

    private ErrorReportBuilder copyBuilder()
    {
        ErrorReportBuilder errorreportbuilder;
        errorreportbuilder = new ErrorReportBuilder();
        // Builds a message from the current state and copies its present fields into a new
        // builder; text goes through the getters, so the copy holds Strings.
        ErrorReport errorreport = buildMessage();
        if(errorreport == ErrorReport.getDefaultInstance())
            return errorreportbuilder;
        if(errorreport.hasSummary())
        {
            Object obj = errorreport.getSummary();
            if(obj == null)
                throw new NullPointerException();
            errorreportbuilder.bitField0 |= 1;
            errorreportbuilder.summary = obj;
        }
        if(errorreport.hasDetails())
        {
            Object obj1 = errorreport.getDetails();
            if(obj1 == null)
                throw new NullPointerException();
            errorreportbuilder.bitField0 |= 2;
            errorreportbuilder.details = obj1;
        }
        if(errorreport.hasSource())
        {
            Object obj2 = errorreport.getSource();
            if(obj2 == null)
                throw new NullPointerException();
            errorreportbuilder.bitField0 |= 4;
            errorreportbuilder.source = obj2;
        }
        if(errorreport.hasTimestamp())
        {
            long l = errorreport.getTimestamp();
            errorreportbuilder.bitField0 |= 8;
            errorreportbuilder.timestamp = l;
        }
        return errorreportbuilder;
    }

    @Override
    public com.b.a.p b(com.b.a.d d1, com.b.a.g g1)
    {
        // g1 is not used, because text fields and a long need no nested parsing.
        return parseFields(d1);
    }

    @Override
    public com.b.a.b c()
    {
        return copyBuilder();
    }

    @Override
    public Object clone()
    {
        return copyBuilder();
    }

    @Override
    public com.b.a.b a(com.b.a.d d1, com.b.a.g g1)
    {
        return parseFields(d1);
    }

    @Override
    public com.b.a.i b()
    {
        return copyBuilder();
    }

    ErrorReportBuilder()
    {
        summary = "";
        details = "";
        source = "";
    }

    public ErrorReport buildMessage()
    {
        // i becomes the low four bits of bitField0: it is 1 only if summary is present, then gains
        // 2, 4 and 8. For example, bitField0 = 9 gives 1|8 = 9.
        int i = 1;
        ErrorReport errorreport = new ErrorReport('\0');
        int j = bitField0;
        if((j & 1) != 1)
            i = 0;
        errorreport.summary = summary;
        if((j & 2) == 2)
            i |= 2;
        errorreport.details = details;
        if((j & 4) == 4)
            i |= 4;
        errorreport.source = source;
        if((j & 8) == 8)
            i |= 8;
        errorreport.timestamp = timestamp;
        errorreport.bitField0 = i;
        return errorreport;
    }

    private ErrorReportBuilder parseFields(com.b.a.d d1)
    {
        while(true)
        {
            int i = d1.a();
            switch(i)
            {
            case 0:
                // end of input
                return this;

            // Each text case stores d1.f() unchanged, and a repeated tag overwrites the earlier
            // value.
            case 10:
                bitField0 |= 1;
                summary = d1.f();
                break;

            case 18:
                bitField0 |= 2;
                details = d1.f();
                break;

            case 26:
                bitField0 |= 4;
                source = d1.f();
                break;

            case 32:
                bitField0 |= 8;
                timestamp = d1.c();
                break;

            default:
                // Any other tag goes to d1.b; a false result ends parsing and keeps the fields
                // read so far.
                if(!d1.b(i))
                    return this;
                break;
            }
        }
    }

    private int bitField0;
    private long timestamp;
    private Object summary;
    private Object details;
    private Object source;
}
