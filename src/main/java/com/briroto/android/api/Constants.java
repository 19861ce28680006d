/*
 * Final class that declares no fields or methods.
 */
package com.briroto.android.api;

public final class Constants
{
}
