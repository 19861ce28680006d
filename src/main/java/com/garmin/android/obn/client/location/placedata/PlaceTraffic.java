/*
 * Holds data about a traffic incident for a place in its extras Bundle. fillFromMap parses a map
 * of protocol strings into severity, description, icon index, area name, street, an optional line
 * of positions, speed category and side of road. The getters read these values back. The icon and
 * text helpers turn severity and icon index into drawables and resource ids through IconCache and
 * ResourceIds.
 */
package com.garmin.android.obn.client.location.placedata;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.garmin.android.obn.client.ResourceIds;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.mpm.vector.icons.IconCache;
import com.garmin.android.obn.client.nav.Position;

import java.util.ArrayList;
import java.util.Map;

public class PlaceTraffic {
    public static String getTrafficDescription(Place place) {
        return place.getExtras().getString("traffic.description");
    }

    public static String getTrafficStreet(Place place) {
        return place.getExtras().getString("traffic.street");
    }

    public static int getTrafficSeverity(Place place) {
        return place.getExtras().getInt("traffic.severity");
    }

    public static void setListIndex(Place place, int index) {
        place.getExtras().putInt("traffic.listindex", index);
    }

    public static int getTrafficIcon(Place place) {
        return place.getExtras().getInt("traffic.icon");
    }

    public static Drawable getTrafficDrawable(Context context, Place place) {
        return new BitmapDrawable(context.getResources(), IconCache.getIconBitmap(context, getTrafficSeverity(place), getTrafficIcon(place)));
    }

    public static int getTrafficIconRes(Place place) {
        return IconCache.getLabelResId(getTrafficIcon(place));
    }

    public static int getTrafficSeverityIcon(Place place) {
        return IconCache.getIconResId(getTrafficSeverity(place), getTrafficIcon(place));
    }

    public static int getTrafficTextRes(Place place) {
        // Severity is taken modulo 4. Values 1 and 2 get their own text, while 0 and 3 use the
        // default. A negative severity leaves a negative remainder, for example -1 % 4 is -1, and
        // also falls to the default.
        switch (getTrafficSeverity(place) % 4) {
            case 0:
                return ResourceIds.trafficTextDefault;
            case 1:
                return ResourceIds.trafficTextSeverity1;
            case 2:
                return ResourceIds.trafficTextSeverity2;
            default:
                return ResourceIds.trafficTextDefault;
        }
    }

    public static ArrayList getTrafficLines(Place place) {
        // The key must be present: getBundle returns null otherwise and the next line would throw,
        // so check hasTrafficLines first.
        Bundle argsSet = place.getExtras().getBundle("traffic.lines");
        // Giving the bundle this class loader lets the stored Position parcelables be rebuilt when
        // the list is read.
        argsSet.setClassLoader(PlaceTraffic.class.getClassLoader());
        return argsSet.getParcelableArrayList("val");
    }

    public static boolean hasTrafficLines(Place place) {
        return place.getExtras().containsKey("traffic.lines");
    }

    public static boolean isTrafficLeft(Place place) {
        return place.getExtras().getBoolean("traffic.isleft");
    }

    public static int getTrafficSpeed(Place place) {
        return place.getExtras().getInt("traffic.speed");
    }

    public static void fillFromMap(Map map, Place place) {
        // Severity and icon index must be numeric strings. A missing or non-numeric value throws
        // NumberFormatException, because only the speedCat parse is guarded. Severity is stored
        // modulo 4, so "6" becomes 2.
        int msgsev = Integer.parseInt((String) map.get(ProtocolKeys.severity)) % 4;
        place.getExtras().putInt("traffic.severity", msgsev);
        place.getExtras().putString("traffic.description", (String) map.get(ProtocolKeys.description));
        int trafficicon = Integer.parseInt((String) map.get(ProtocolKeys.iconIndex));
        place.getExtras().putInt("traffic.icon", trafficicon);
        place.getExtras().putString("traffic.areaname", (String) map.get(ProtocolKeys.areaName));
        place.getExtras().putString("traffic.street", (String) map.get(ProtocolKeys.street));
        String gl = (String) map.get("line");
        if (gl != null && gl.length() > 0) {
            // The enclosing characters are dropped; entries are ';'-separated "x,y" pairs, the first entry is skipped.
            String bareGeom = gl.substring(1, Math.max(1, gl.length() - 1));
            ArrayList glist = new ArrayList();
            String[] pairs = bareGeom.split(";");
            // Starts at 1 to skip the first entry. For example, "[5;10,20;30,40]" splits into "5",
            // "10,20" and "30,40", which gives two positions.
            for (int i = 1; i < pairs.length; i++) {
                String[] pair = pairs[i].split(",");
                glist.add(new Position(Integer.parseInt(pair[0]), Integer.parseInt(pair[1])));
            }
            // A line needs at least two points. A shorter list is not stored, and any existing
            // traffic.lines entry is left as it was.
            if (glist.size() >= 2) {
                Bundle trafficLinesBundle = new Bundle();
                trafficLinesBundle.putParcelableArrayList("val", glist);
                place.getExtras().putBundle("traffic.lines", trafficLinesBundle);
            }
        }
        String speedCat = (String) map.get("speedCat");
        if (!TextUtils.isEmpty(speedCat)) {
            // A malformed speed category is logged and skipped, so the isLeft step below still
            // runs.
            try {
                place.getExtras().putInt("traffic.speed", Integer.parseInt(speedCat));
            } catch (NumberFormatException e) {
                Log.w("TrafficSearchDelegate", "error parsing speed category; ignoring...");
            }
        }
        String isLeft = (String) map.get("isLeft");
        if (!TextUtils.isEmpty(isLeft)) {
            // Only "1" means left; any other non-empty value stores false.
            place.getExtras().putBoolean("traffic.isleft", "1".equals(isLeft));
        }
    }

    private PlaceTraffic() {
    }
}
