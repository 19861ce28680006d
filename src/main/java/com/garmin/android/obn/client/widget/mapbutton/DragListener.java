/*
 * Declares no methods; DragController only holds an optional reference of this type.
 */
package com.garmin.android.obn.client.widget.mapbutton;

interface DragListener
{
}
