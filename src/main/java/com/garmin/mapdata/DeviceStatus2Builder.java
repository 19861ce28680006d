/*
 * Collects the seven fields of a DeviceStatus2, either from a stream in mergeFromStream or from
 * another DeviceStatus2 in mergeFrom, and hands them to a new message in buildPartial. Each field
 * has a presence bit in bits: 1 status, 2 geometry, 4 contact, 8 schedule, 0x10 phone, 0x20 email
 * and 0x40 hours. Each write of a field also sets its bit. A nested field that is already present
 * is merged with incoming data rather than replaced. b(), c() and clone() all go through copy,
 * which is buildPartial followed by mergeFrom on a fresh builder.
 */
package com.garmin.mapdata;

public final class DeviceStatus2Builder extends com.b.a.i
{
    private Status3 status;
    private Geometry geometry;
    private Contact contact;
    private Alarm schedule;
    private Contact phone;
    private Contact email;
    private StringOption hours;
    /**
     * Presence mask. A clear bit means the field beside it still holds the constructor's default,
     * not data that was set.
     */
    private int bits;

    /**
     * Starts with status at Status3.OK, each nested field at its type's default instance and bits
     * at 0, so a fresh builder holds no null fields.
     */
    DeviceStatus2Builder()
    {
        status = Status3.OK;
        geometry = Geometry.getDefaultInstance();
        contact = Contact.getDefaultInstance();
        schedule = Alarm.getDefaultInstance();
        phone = Contact.getDefaultInstance();
        email = Contact.getDefaultInstance();
        hours = StringOption.getDefaultInstance();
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
     * Loops on values from inp.a(), sending each to the field it selects. Every handled case ends
     * in continue. Only the two break paths leave the loop and reach return this: a 0, or inp.b(j)
     * returning false.
     */
    private DeviceStatus2Builder mergeFromStream(com.b.a.d inp, com.b.a.g eim)
    {
        while (true)
        {
            int j = inp.a();
            switch (j)
            {
            case 0: // end of input
                break;

            case 90: // 'Z'
                GeometryBuilder geometrybuilder = Geometry.newBuilder();
                // When geometry is already present, it is merged into the fresh builder first, so
                // what is read next adds to it instead of replacing it.
                if ((bits & 2) == 2)
                {
                    geometrybuilder.mergeFrom(geometry);
                }
                inp.a(geometrybuilder, eim);
                Geometry geometry1 = geometrybuilder.buildPartial();
                // Throws before either the field or its bit changes, so a failure leaves the
                // earlier geometry in place.
                if (geometry1 == null)
                {
                    throw new NullPointerException();
                }
                geometry = geometry1;
                bits |= 2;
                continue;

            case 98: // 'b'
                ContactBuilder contactbuilder = Contact.newBuilder();
                // Same read, merge and assign steps as geometry, using bit 4 for contact.
                if ((bits & 4) == 4)
                {
                    contactbuilder.mergeFrom(contact);
                }
                inp.a(contactbuilder, eim);
                Contact contact1 = contactbuilder.buildPartial();
                if (contact1 == null)
                {
                    throw new NullPointerException();
                }
                contact = contact1;
                bits |= 4;
                continue;

            case 106: // 'j'
                // schedule is filled through a ScheduleBuilder obtained from Alarm.newBuilder(),
                // using bit 8.
                ScheduleBuilder schedulebuilder = Alarm.newBuilder();
                if ((bits & 8) == 8)
                {
                    schedulebuilder.mergeFrom(schedule);
                }
                inp.a(schedulebuilder, eim);
                Alarm alarm = schedulebuilder.buildPartial();
                if (alarm == null)
                {
                    throw new NullPointerException();
                }
                schedule = alarm;
                bits |= 8;
                continue;

            case 8: // '\b'
                // A number that Status3.forNumber rejects gives null and is dropped, so neither
                // status nor bit 1 changes. For example, 0 sets OK and 3 is ignored.
                Status3 status3 = Status3.forNumber(inp.h());
                if (status3 != null)
                {
                    bits |= 1;
                    status = status3;
                }
                continue;

            case 114: // 'r'
                // Same steps for phone, using bit 0x10.
                ContactBuilder contactbuilder1 = Contact.newBuilder();
                if ((bits & 0x10) == 16)
                {
                    contactbuilder1.mergeFrom(phone);
                }
                inp.a(contactbuilder1, eim);
                Contact contact2 = contactbuilder1.buildPartial();
                if (contact2 == null)
                {
                    throw new NullPointerException();
                }
                phone = contact2;
                bits |= 0x10;
                continue;

            case 122: // 'z'
                // Same steps for email, using bit 0x20.
                ContactBuilder contactbuilder2 = Contact.newBuilder();
                if ((bits & 0x20) == 32)
                {
                    contactbuilder2.mergeFrom(email);
                }
                inp.a(contactbuilder2, eim);
                Contact contact3 = contactbuilder2.buildPartial();
                if (contact3 == null)
                {
                    throw new NullPointerException();
                }
                email = contact3;
                bits |= 0x20;
                continue;

            case 130: // '\202'
                // Same steps for hours, using bit 0x40; this builder is finished with build().
                StringOptionBuilder stringoptionbuilder = StringOption.newBuilder();
                if ((bits & 0x40) == 64)
                {
                    stringoptionbuilder.mergeFrom(hours);
                }
                inp.a(stringoptionbuilder, eim);
                StringOption stringoption = stringoptionbuilder.build();
                if (stringoption == null)
                {
                    throw new NullPointerException();
                }
                hours = stringoption;
                bits |= 0x40;
                continue;

            default:
                // unknown field: skip it, stop when skipping reports the end
                if (!inp.b(j))
                {
                    break;
                }
                continue;
            }
            // Reached only through a break: a 0 from inp.a(), or inp.b(j) returning false for an
            // unlisted value.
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
     * Copies all seven values into the new message whether or not their bits are set, then
     * rebuilds the mask into bitField0. For example, bits 0x06 (geometry and contact present)
     * gives bitField0 6. The nested objects are shared with this builder by reference.
     */
    public final DeviceStatus2 buildPartial()
    {
        int i = 0;
        DeviceStatus2 m = new DeviceStatus2('\0');
        int j = bits;
        if ((j & 1) == 1)
        {
            i = 1;
        }
        m.result = status;
        if ((j & 2) == 2)
        {
            i |= 2;
        }
        m.units = geometry;
        if ((j & 4) == 4)
        {
            i |= 4;
        }
        m.size = contact;
        if ((j & 8) == 8)
        {
            i |= 8;
        }
        m.alarm = schedule;
        if ((j & 0x10) == 16)
        {
            i |= 0x10;
        }
        m.primarySize = phone;
        if ((j & 0x20) == 32)
        {
            i |= 0x20;
        }
        m.secondarySize = email;
        if ((j & 0x40) == 64)
        {
            i |= 0x40;
        }
        m.animation = hours;
        m.bitField0 = i;
        return m;
    }

    /**
     * The fresh builder's bits are 0, so mergeFrom takes every present field by plain assignment,
     * not by a nested merge.
     */
    private DeviceStatus2Builder copy()
    {
        return (new DeviceStatus2Builder()).mergeFrom(buildPartial());
    }

    /**
     * The message's result, units, size, alarm, primarySize, secondarySize and animation feed
     * status, geometry, contact, schedule, phone, email and hours, in that order.
     */
    public final DeviceStatus2Builder mergeFrom(DeviceStatus2 m)
    {
        // Identity check: the shared default instance is returned from without changing anything.
        if (m == DeviceStatus2.getDefaultInstance())
        {
            return this;
        }
        if (m.hasResult())
        {
            Status3 status3 = m.getResult();
            if (status3 == null)
            {
                throw new NullPointerException();
            }
            bits |= 1;
            status = status3;
        }
        if (m.hasUnits())
        {
            Geometry geometry1 = m.getUnits();
            // The current geometry is merged with the incoming one only when it is present and not
            // the default instance. Otherwise m.getUnits() is stored as it is. The five nested
            // fields below follow the same rule.
            if ((bits & 2) == 2 && geometry != Geometry.getDefaultInstance())
            {
                geometry = Geometry.newBuilder(geometry).mergeFrom(geometry1).buildPartial();
            } else
            {
                geometry = geometry1;
            }
            bits |= 2;
        }
        if (m.hasSize())
        {
            Contact contact1 = m.getSize();
            if ((bits & 4) == 4 && contact != Contact.getDefaultInstance())
            {
                contact = Contact.newBuilder(contact).mergeFrom(contact1).buildPartial();
            } else
            {
                contact = contact1;
            }
            bits |= 4;
        }
        if (m.hasAlarm())
        {
            Alarm alarm = m.getAlarm();
            if ((bits & 8) == 8 && schedule != Alarm.getDefaultInstance())
            {
                schedule = Alarm.newBuilder(schedule).mergeFrom(alarm).buildPartial();
            } else
            {
                schedule = alarm;
            }
            bits |= 8;
        }
        if (m.hasPrimarySize())
        {
            Contact contact2 = m.getPrimarySize();
            if ((bits & 0x10) == 16 && phone != Contact.getDefaultInstance())
            {
                phone = Contact.newBuilder(phone).mergeFrom(contact2).buildPartial();
            } else
            {
                phone = contact2;
            }
            bits |= 0x10;
        }
        if (m.hasSecondarySize())
        {
            Contact contact3 = m.getSecondarySize();
            if ((bits & 0x20) == 32 && email != Contact.getDefaultInstance())
            {
                email = Contact.newBuilder(email).mergeFrom(contact3).buildPartial();
            } else
            {
                email = contact3;
            }
            bits |= 0x20;
        }
        if (m.hasAnimation())
        {
            StringOption stringoption = m.getAnimation();
            if ((bits & 0x40) == 64 && hours != StringOption.getDefaultInstance())
            {
                hours = StringOption.newBuilder(hours).mergeFrom(stringoption).build();
            } else
            {
                hours = stringoption;
            }
            bits |= 0x40;
        }
        return this;
    }


}
