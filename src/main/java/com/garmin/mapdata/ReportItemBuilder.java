package com.garmin.mapdata;

import com.garmin.mapdata.services.Category;

/**
 * Builder for ReportItem. Each set field marks its bit; build() refuses a message that is not
 * initialized.
 */
public final class ReportItemBuilder extends com.b.a.i
{
    private int bits;
    private Category conditionType = Category.WEATHER_CONDITIONS;
    private Interval location = Interval.getDefaultInstance();
    private boolean featured = false;
    private PaymentStatus payment = PaymentStatus.PAID;
    private Object description = "";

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

    ReportItemBuilder()
    {
    }

    private ReportItemBuilder copy()
    {
        return new ReportItemBuilder().mergeFrom(this.buildPartial());
    }

    public final ReportItem build()
    {
        ReportItem result = this.buildPartial();
        if(result.isInitialized())
        {
            return result;
        }
        else
        {
            throw new com.b.a.q();
        }
    }

    public final ReportItem buildPartial()
    {
        ReportItem result = new ReportItem((char)0);
        int builderBits = this.bits;
        int resultBits = 0;
        if((builderBits & 1) == 1)
        {
            resultBits |= 1;
        }
        result.conditionType = this.conditionType;
        if((builderBits & 2) == 2)
        {
            resultBits |= 2;
        }
        result.location = this.location;
        if((builderBits & 4) == 4)
        {
            resultBits |= 4;
        }
        result.featured = this.featured;
        if((builderBits & 8) == 8)
        {
            resultBits |= 8;
        }
        result.payment = this.payment;
        if((builderBits & 16) == 16)
        {
            resultBits |= 16;
        }
        result.description = this.description;
        result.bitField0_ = resultBits;
        return result;
    }

    /**
     * Fields present in other overwrite this builder, message fields are merged and lists are
     * appended. The default instance is skipped by identity.
     */
    public final ReportItemBuilder mergeFrom(ReportItem other)
    {
        if(other == ReportItem.getDefaultInstance())
        {
            return this;
        }
        if(other.hasConditionType())
        {
            this.setConditionType(other.getConditionType());
        }
        if(other.hasLocation())
        {
            this.mergeLocation(other.getLocation());
        }
        if(other.hasFeatured())
        {
            this.setFeatured(other.isFeatured());
        }
        if(other.hasPayment())
        {
            this.setPayment(other.getPayment());
        }
        if(other.hasDescription())
        {
            this.setDescription(other.getDescription());
        }
        return this;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped.
    private ReportItemBuilder mergeFromStream(com.b.a.d input, com.b.a.g registry)
    {
        while(true)
        {
            int tag = input.a();
            switch(tag)
            {
            case 0:
                return this;
            case 8:
                {
                    // An unknown number leaves the field as it was.
                    Category value = Category.fromCode(input.h());
                    if(value != null)
                    {
                        this.setConditionType(value);
                    }
                }
                break;
            case 18:
                {
                    IntervalBuilder sub = Interval.newBuilder();
                    if(this.hasLocation())
                    {
                        sub.mergeFrom(this.getLocation());
                    }
                    input.a(sub, registry);
                    this.setLocation(sub.build());
                }
                break;
            case 24:
                this.bits |= 4;
                this.featured = input.e();
                break;
            case 32:
                {
                    // An unknown number leaves the field as it was.
                    PaymentStatus value = PaymentStatus.forNumber(input.h());
                    if(value != null)
                    {
                        this.setPayment(value);
                    }
                }
                break;
            case 42:
                this.bits |= 16;
                this.description = input.f();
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

    public final boolean hasConditionType()
    {
        return (this.bits & 1) == 1;
    }

    public final Category getConditionType()
    {
        return this.conditionType;
    }

    public final ReportItemBuilder setConditionType(Category value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 1;
        this.conditionType = value;
        return this;
    }

    public final boolean hasLocation()
    {
        return (this.bits & 2) == 2;
    }

    public final Interval getLocation()
    {
        return this.location;
    }

    public final ReportItemBuilder setLocation(Interval value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 2;
        this.location = value;
        return this;
    }

    public final ReportItemBuilder setLocation(IntervalBuilder builder)
    {
        this.bits |= 2;
        this.location = builder.build();
        return this;
    }

    private void mergeLocation(Interval value)
    {
        if((this.bits & 2) == 2 && this.location != Interval.getDefaultInstance())
        {
            value = Interval.newBuilder(this.location).mergeFrom(value).build();
        }
        this.bits |= 2;
        this.location = value;
    }

    public final boolean hasFeatured()
    {
        return (this.bits & 4) == 4;
    }

    public final boolean getFeatured()
    {
        return this.featured;
    }

    public final ReportItemBuilder setFeatured(boolean value)
    {
        this.bits |= 4;
        this.featured = value;
        return this;
    }

    public final boolean hasPayment()
    {
        return (this.bits & 8) == 8;
    }

    public final PaymentStatus getPayment()
    {
        return this.payment;
    }

    public final ReportItemBuilder setPayment(PaymentStatus value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 8;
        this.payment = value;
        return this;
    }

    public final boolean hasDescription()
    {
        return (this.bits & 16) == 16;
    }

    public final String getDescription()
    {
        Object value = this.description;
        return value instanceof String ? (String)value : ((com.b.a.c)value).c();
    }

    public final ReportItemBuilder setDescription(String value)
    {
        if(value == null)
        {
            throw new NullPointerException();
        }
        this.bits |= 16;
        this.description = value;
        return this;
    }
}
