/*
 * Reads junction layout values once from app resources at construction: three integers for maximum
 * width, minimum width and padding, and an integer color array, all exposed as final public
 * fields.
 */
package com.garmin.android.obn.client.service.nav;

import android.content.Context;
import android.content.res.Resources;

import com.garmin.android.obn.client.ArrayRes;
import com.garmin.android.obn.client.ResBool;

final class JunctionLayoutConfig {
    public final int maxWidth;
    public final int minWidth;
    public final int padding;
    public final int[] colors;

    public JunctionLayoutConfig(final Context context) {
        final Resources resources = context.getResources();

        // All three integers come from ResBool identifiers, and each getInteger call throws if its
        // resource is not found.
        this.maxWidth = resources.getInteger(ResBool.junction_max_width);
        this.minWidth = resources.getInteger(ResBool.junction_min_width);
        this.padding = resources.getInteger(ResBool.junction_padding);
        this.colors = resources.getIntArray(ArrayRes.junction_colors);
    }
}
