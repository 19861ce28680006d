package com.briroto.android.core;

/**
 * Event record created while parsing group events.
 */
public final class GroupEventRecord extends GroupEvent
{
}
