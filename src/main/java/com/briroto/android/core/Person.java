package com.briroto.android.core;

import com.briroto.android.common.Item;

/**
 * The person an invite is addressed to inside a share target app (its id there), used to fill a
 * target's person-specific URI template (%PERSON_ID%).
 */
final class Person implements Item
{
    public Person(String id)
    {
        m_id = id;
    }

    public final String getId()
    {
        return m_id;
    }

    private final String m_id;
}
