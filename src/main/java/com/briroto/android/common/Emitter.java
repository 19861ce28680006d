/*
 * Items that load their fields from Properties and write them out for a given type.
 */
package com.briroto.android.common;

public interface Emitter extends Item
{
    void readFrom(Properties props);

    void writeTo(Properties attrs, int type);
}
