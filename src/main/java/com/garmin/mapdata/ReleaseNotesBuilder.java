/*
 * Builds ReleaseNotes from d1 or by copying a built message, and hands its state to a new message
 * with buildMessage. Bits 1 and 2 of bitField0 mark version and changelog as in the message. Bit 4
 * is internal: it is set only while items is a list this builder created itself.
 * ensureItemsMutable runs before each add, and buildMessage clears bit 4 when it passes the list
 * on, so a message's list is not changed by later adds to the builder.
 */
package com.garmin.mapdata;

public final class ReleaseNotesBuilder extends com.b.a.i
{

    private ReleaseNotesBuilder copyBuilder()
    {
        ReleaseNotesBuilder releasenotesbuilder;
        releasenotesbuilder = new ReleaseNotesBuilder();
        ReleaseNotes releasenotes = buildMessage();
        if(releasenotes == ReleaseNotes.getDefaultInstance())
            return releasenotesbuilder;
        if(releasenotes.hasVersion())
        {
            Object obj = releasenotes.getVersion();
            if(obj == null)
                throw new NullPointerException();
            releasenotesbuilder.bitField0 |= 1;
            releasenotesbuilder.version = obj;
        }
        if(releasenotes.hasChangelog())
        {
            Object obj1 = releasenotes.getChangelog();
            if(obj1 == null)
                throw new NullPointerException();
            releasenotesbuilder.bitField0 |= 2;
            releasenotesbuilder.changelog = obj1;
        }
        // When the new builder's list is empty, it takes the message's list itself and clears bit
        // 4 (-5 keeps every bit except 4), marking the list as shared so the first add copies it.
        if(!releasenotes.items.isEmpty())
        {
            if(releasenotesbuilder.items.isEmpty())
            {
                releasenotesbuilder.items = releasenotes.items;
                releasenotesbuilder.bitField0 = releasenotesbuilder.bitField0 & -5;
            } else
            {
                releasenotesbuilder.ensureItemsMutable();
                releasenotesbuilder.items.addAll(releasenotes.items);
            }
        }
        return releasenotesbuilder;
    }

    @Override
    public com.b.a.p b(com.b.a.d d1, com.b.a.g g1)
    {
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

    ReleaseNotesBuilder()
    {
        version = "";
        changelog = "";
        items = com.b.a.m.a;
    }

    public ReleaseNotes buildMessage()
    {
        int i = 1;
        ReleaseNotes releasenotes = new ReleaseNotes('\0');
        int j = bitField0;
        // The message's bits come only from version and changelog; bit 4 is never copied to it.
        if((j & 1) != 1)
            i = 0;
        releasenotes.version = version;
        if((j & 2) == 2)
            i |= 2;
        releasenotes.changelog = changelog;
        // hand the message a read-only view of the list
        if((bitField0 & 4) == 4)
        {
            // Wraps the list in com.b.a.r when this builder owns it; clearing bit 4 makes the next
            // add copy the list instead of changing the one the message now holds.
            items = new com.b.a.r(items);
            bitField0 = bitField0 & -5;
        }
        // If bit 4 was already clear, the list is passed on unwrapped, e.g. the initial list or
        // one taken over in copyBuilder.
        releasenotes.items = items;
        releasenotes.bitField0 = i;
        return releasenotes;
    }

    private ReleaseNotesBuilder parseFields(com.b.a.d d1)
    {
        while(true)
        {
            int i = d1.a();
            switch(i)
            {
            case 0:
                // end of input
                return this;

            case 10:
                bitField0 |= 1;
                version = d1.f();
                break;

            case 18:
                bitField0 |= 2;
                changelog = d1.f();
                break;

            case 26:
                // Each field-3 entry is appended, and the list is first copied if it is still
                // shared.
                ensureItemsMutable();
                items.a(d1.f());
                break;

            default:
                if(!d1.b(i))
                    return this;
                break;
            }
        }
    }

    // Copies the list before the first change so a shared list is never modified
    private void ensureItemsMutable()
    {
        // Copies only on the first add; later adds reuse the builder's own list until buildMessage
        // clears the bit.
        if((bitField0 & 4) != 4)
        {
            items = new com.b.a.m(items);
            bitField0 |= 4;
        }
    }

    private int bitField0;
    private Object version;
    private Object changelog;
    private com.b.a.n items;
}
