/*
 * One crop application: its display label, its icon and a launch intent aimed at it.
 */
package com.garmin.android.obn.client.util.media;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public final class CropAppInfo {
    public CharSequence label;
    public Drawable icon;
    public Intent intent;
}
