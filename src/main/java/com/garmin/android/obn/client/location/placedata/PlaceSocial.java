/*
 * Accessors for social-network data attached to a place: description, URL, link, network id,
 * category, icon URL, a special offer's title and message, and counts of check-ins, users, likes,
 * people here now and friends here. All values live in the Place's extras Bundle. String getters
 * return null for a null place or null extras. Most count getters check for the key first, so a
 * stored 0 stays distinct from missing data.
 */
package com.garmin.android.obn.client.location.placedata;

import android.os.Bundle;

import com.garmin.android.obn.client.location.Place;

public final class PlaceSocial {
    public static void setSocialDescription(Place place, String description) {
        place.getExtras().putString("social.description", description);
    }

    public static void setSocialUrl(Place place, String url) {
        place.getExtras().putString("social.url", url);
    }

    public static String getSocialLink(Place place) {
        if (place == null) {
            return null;
        }
        Bundle extras = place.getExtras();
        return extras == null ? null : extras.getString("social.link");
    }

    public static void setSocialLink(Place place, String link) {
        place.getExtras().putString("social.link", link);
    }

    public static String getSocialNetworkId(Place place) {
        if (place == null) {
            return null;
        }
        Bundle extras = place.getExtras();
        return extras == null ? null : extras.getString("social.networkId");
    }

    public static void setSocialNetworkId(Place place, String id) {
        place.getExtras().putString("social.networkId", id);
    }

    /**
     * A null or empty id counts as absent. The extras are read without a null check, unlike in the
     * getters.
     */
    public static boolean hasSocialNetworkId(Place place) {
        if (place == null) {
            return false;
        }
        String id = place.getExtras().getString("social.networkId");
        if (id == null || id.length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns -1 when the place, its extras or the key is missing, so callers can tell an unknown
     * count from a real count of 0.
     */
    public static int getCheckins(Place place) {
        if (place != null) {
            Bundle bundle = place.getExtras();
            // The negated OR reads as: the extras exist and contain the key.
            if (!(bundle == null || !bundle.containsKey("social.checkins"))) {
                return bundle.getInt("social.checkins");
            }
        }
        return -1;
    }

    public static void setCheckins(Place place, int checkins) {
        place.getExtras().putInt("social.checkins", checkins);
    }

    /**
     * Follows the same -1 convention as getCheckins.
     */
    public static int getUsers(Place place) {
        if (place != null) {
            Bundle bundle = place.getExtras();
            if (!(bundle == null || !bundle.containsKey("social.users"))) {
                return bundle.getInt("social.users");
            }
        }
        return -1;
    }

    public static int getLikes(Place place) {
        if (place != null) {
            Bundle bundle = place.getExtras();
            if (!(bundle == null || !bundle.containsKey("social.likes"))) {
                return bundle.getInt("social.likes");
            }
        }
        return -1;
    }

    /**
     * Unlike the other counts, a missing value gives 0 here, not -1, so an absent count and a zero
     * count look the same.
     */
    public static int getHereNow(Place place) {
        if (place != null) {
            Bundle bundle = place.getExtras();
            if (!(bundle == null || !bundle.containsKey("social.herenow"))) {
                return bundle.getInt("social.herenow");
            }
        }
        return 0;
    }

    /**
     * Returns -1 when the place, its extras or the key is missing.
     */
    public static int getFriendsHere(Place place) {
        if (place != null) {
            Bundle bundle = place.getExtras();
            if (!(bundle == null || !bundle.containsKey("social.friendsHere"))) {
                return bundle.getInt("social.friendsHere");
            }
        }
        return -1;
    }

    public static void setSocialCategory(Place place, String category) {
        place.getExtras().putString("social.category", category);
    }

    public static String getIconUrl(Place place) {
        if (place == null) {
            return null;
        }
        Bundle extras = place.getExtras();
        return extras == null ? null : extras.getString("social.iconUrl");
    }

    public static String getSpecialMessage(Place place) {
        if (place == null) {
            return null;
        }
        Bundle extras = place.getExtras();
        return extras == null ? null : extras.getString("social.special_message");
    }

    /**
     * Requires non-empty text. As in hasSocialNetworkId, the extras must exist because they are
     * read directly.
     */
    public static boolean hasSpecialMessage(Place place) {
        if (place == null) {
            return false;
        }
        String id = place.getExtras().getString("social.special_message");
        if (id == null || id.length() <= 0) {
            return false;
        }
        return true;
    }

    public static String getSpecialTitle(Place place) {
        if (place == null) {
            return null;
        }
        Bundle extras = place.getExtras();
        return extras == null ? null : extras.getString("social.special_title");
    }
}
