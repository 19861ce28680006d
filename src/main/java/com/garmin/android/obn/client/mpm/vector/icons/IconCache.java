/*
 * Builds waypoint icon bitmaps by drawing a background drawable, chosen from the waypoint id and a
 * type flag, and then a label drawable chosen by type on top of it. Each result is kept in a
 * static SparseArray keyed by id and type. getIconBitmap calls getIconResId and getLabelResId, and
 * a later call with the same key returns the same Bitmap instance until clear() empties the cache.
 * The methods that touch the cache are static synchronized, so they share the class lock.
 */
package com.garmin.android.obn.client.mpm.vector.icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.garmin.android.obn.client.DrawableIds;

public final class IconCache {
    /**
     * Holds rendered Bitmaps keyed by id*10+type; entries stay until clear() is called.
     */
    private static final SparseArray cache = new SparseArray();

    /**
     * Picks one of three background families by waypointId % 4, using the Alt variant for any
     * nonzero type. A remainder of 3, or the negative remainder a negative id produces, falls to
     * the default, which gives iconBackground0Alt whatever the type. For example, id 6 with type 0
     * has remainder 2 and gives iconBackground2.
     */
    public static synchronized int getIconResId(int waypointId, int type) {
        int resId;
        switch (waypointId % 4) {
            case 0:
                if (type != 0) {
                    resId = DrawableIds.iconBackground0Alt;
                    break;
                } else {
                    resId = DrawableIds.iconBackground0;
                    break;
                }
            case 1:
                if (type != 0) {
                    resId = DrawableIds.iconBackground1Alt;
                    break;
                } else {
                    resId = DrawableIds.iconBackground1;
                    break;
                }
            case 2:
                if (type != 0) {
                    resId = DrawableIds.iconBackground2Alt;
                    break;
                } else {
                    resId = DrawableIds.iconBackground2;
                    break;
                }
            default:
                resId = DrawableIds.iconBackground0Alt;
                break;
        }
        return resId;
    }

    public static synchronized Bitmap getIconBitmap(Context context, int id, int type) {
        Bitmap bitmap;
        // Combines id and type into one key, e.g. id 7 with type 2 gives 72.
        int key = (id * 10) + type;
        bitmap = (Bitmap) cache.get(key);
        if (bitmap == null) {
            Drawable background = context.getResources().getDrawable(getIconResId(id, type));
            int w = background.getIntrinsicWidth();
            int h = background.getIntrinsicHeight();
            // The bitmap takes the background's intrinsic size, and the label is later placed
            // relative to that size.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            background.setBounds(0, 0, w, h);
            background.draw(canvas);
            // The label is drawn centered on top of the background
            Drawable label = context.getResources().getDrawable(getLabelResId(type));
            int lw = label.getIntrinsicWidth();
            int lh = label.getIntrinsicHeight();
            // For example, a background 40 wide and a label 20 wide give lx 10.
            int lx = (w - lw) / 2;
            int ly = (h - lh) / 2;
            label.setBounds(lx, ly, lx + lw, ly + lh);
            label.draw(canvas);
            // Stored only after both layers are drawn, so every cached bitmap already holds the
            // background and the label.
            cache.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * Maps types 0 to 6 to their own label; any other value, negative ones included, gets
     * iconLabelDefault. Not synchronized, since it only reads constants.
     */
    public static int getLabelResId(int type) {
        switch (type) {
            case 0:
                return DrawableIds.iconLabel0;
            case 1:
                return DrawableIds.iconLabel1;
            case 2:
                return DrawableIds.iconLabel2;
            case 3:
                return DrawableIds.iconLabel3;
            case 4:
                return DrawableIds.iconLabel4;
            case 5:
                return DrawableIds.iconLabel5;
            case 6:
                return DrawableIds.iconLabel6;
            default:
                return DrawableIds.iconLabelDefault;
        }
    }

    /**
     * Drops every cached bitmap, so the next getIconBitmap call redraws it from resources.
     */
    public static synchronized void clear() {
        cache.clear();
    }
}
