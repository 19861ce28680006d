/*
 * Container.findMember returns this type when it looks up a member by id.
 */
package com.briroto.android.api;

public interface Slot extends Holder
{
}
