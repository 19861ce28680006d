/*
 * Stores local business details for a place as strings in the Place's extras: description, email,
 * opening hours, URL and links. The getters return null for a null place or null extras. The has*
 * checks treat a null and an empty string alike as absent. Setters and has* methods read the
 * extras without a null check, so the extras must exist.
 */
package com.garmin.android.obn.client.location.placedata;

import android.os.Bundle;

import com.garmin.android.obn.client.location.Place;

public final class PlaceLocalInfo {
    public static void setLocalDescription(Place place, String description) {
        String s = description;
        // Strip markup tags from the description before storing it.
        while (s != null && s.contains("<") && s.contains(">")) {
            // Finds the first '<' and the first '>' after it. If no '>' follows, for example in
            // "a>b<c", the loop stops and the remaining text is stored as is.
            int start = s.indexOf("<");
            int end = s.indexOf(">", start);
            if (end < 0) {
                break;
            }
            // replace removes every copy of that exact tag in one pass. For example, "<b>hi</b>
            // <b>yo" first loses both "<b>", giving "hi</b> yo", and then loses "</b>", giving "hi
            // yo".
            s = s.replace(s.substring(start, end + 1), "");
        }
        // A null description skips the loop and is stored as null.
        place.getExtras().putString("place.local_description", s);
    }

    public static String getLocalEmail(Place place) {
        if (place == null) {
            return null;
        }
        Bundle extras = place.getExtras();
        return extras == null ? null : extras.getString("place.local_email");
    }

    public static void setLocalEmail(Place place, String email) {
        place.getExtras().putString("place.local_email", email);
    }

    /**
     * Unlike getLocalEmail, this method reads the extras without a null check.
     */
    public static boolean hasLocalEmail(Place place) {
        if (place == null) {
            return false;
        }
        String email = place.getExtras().getString("place.local_email");
        if (email == null || email.length() <= 0) {
            return false;
        }
        return true;
    }

    public static String getLocalHours(Place place) {
        if (place == null) {
            return null;
        }
        Bundle extras = place.getExtras();
        return extras == null ? null : extras.getString("place.local_hours");
    }

    public static void setLocalHours(Place place, String hours) {
        place.getExtras().putString("place.local_hours", hours);
    }

    public static boolean hasLocalHours(Place place) {
        if (place == null) {
            return false;
        }
        String hours = place.getExtras().getString("place.local_hours");
        if (hours == null || hours.length() <= 0) {
            return false;
        }
        return true;
    }

    public static String getLocalUrl(Place place) {
        if (place == null) {
            return null;
        }
        Bundle extras = place.getExtras();
        return extras == null ? null : extras.getString("place.local_url");
    }

    public static void setLocalUrl(Place place, String url) {
        place.getExtras().putString("place.local_url", url);
    }

    public static boolean hasLocalUrl(Place place) {
        if (place == null) {
            return false;
        }
        String url = place.getExtras().getString("place.local_url");
        if (url == null || url.length() <= 0) {
            return false;
        }
        return true;
    }

    public static void setLocalLink(Place place, String link) {
        place.getExtras().putString("place.local_link", link);
    }

    public static void setLocalReportLink(Place place, String link) {
        place.getExtras().putString("place.local_report_link", link);
    }
}
