/*
 * A Session subtype that declares no members of its own.
 */
package com.briroto.android.api;

public interface Link extends Session
{
}
