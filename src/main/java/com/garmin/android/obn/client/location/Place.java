package com.garmin.android.obn.client.location;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;
import com.garmin.android.obn.client.location.placedata.PlaceLocalInfo;
import com.garmin.android.obn.client.location.placedata.PlaceRating;
import com.garmin.android.obn.client.location.placedata.PlaceSocial;
import com.garmin.android.obn.client.location.placedata.PlaceTransitStop;
import com.garmin.android.obn.client.util.fixed.GeoDistance;
import com.garmin.android.obn.client.util.format.CoordinateFormatter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Common Place object to be used across all apps.
 */
public class Place implements Parcelable {
    /**
     * Private data.
     */
    private Bundle extras = new Bundle();
    /**
     * Coordinates are kept in GeoDistance fixed format and converted to degrees on demand. Both
     * fields are final, while the name stays mutable through setName.
     */
    private final int latitude;
    private final int longitude;
    private final PlaceType type;
    private String name;

    /**
     * Place constructor.
     * @param type Place type.
     * @param latitude fixed format latitude.
     * @param longitude fixed format longitude.
     */
    public Place(final PlaceType type, final int latitude,
            final int longitude) {
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Place constructor.
     * @param type Place type.
     * @param fLatitude latitude in degrees.
     * @param fLongitude longitude in degrees.
     */
    public Place(final PlaceType type, final double fLatitude,
            final double fLongitude) {
        this.type = type;
        // Degrees are converted once here. getLatitudeDegrees returns the converted-back value,
        // which can differ slightly from the input.
        latitude = GeoDistance.toFixedAngle(fLatitude);
        longitude = GeoDistance.toFixedAngle(fLongitude);
    }

    /**
     * Place constructor.
     * @param place Parcelable.
     */
    Place(final Parcel place) {
        // The read order must mirror writeToParcel exactly: bundle, type, latitude, longitude,
        // name flag and name.
        extras = place.readBundle();
        type = (PlaceType) place.readSerializable();
        latitude = place.readInt();
        longitude = place.readInt();
        if (place.readInt() == 1) {
            name = place.readString();
        }
    }

    /**
     * Place constructor.
     * @param location Location.
     * @param type Place type
     */
    public Place(final Location location, final PlaceType type) {
        this(type, location.getLatitude(), location.getLongitude());
    }

    /**
     * Get the extras bundle.
     * @return the extras bundle.
     */
    public final Bundle getExtras() {
        // The class loader must be set before reading Parcelable values out of a bundle that came
        // from a parcel. Otherwise their classes cannot be resolved.
        extras.setClassLoader(GarminMobileApplication.
                getContext().getClassLoader());
        return extras;
    }

    /**
     * Get the name.
     * @return the name.
     */
    public final String getName() {
        return (name == null) ? "" : name;
    }

    /**
     * Get a version of the latitude/longitude formatted for display.
     * @param context Context required for internationalization.
     * @return formatted string.
     */
    public final String toCoordinateString(final Context context) {
        double dblLat = GeoDistance.toDegrees(latitude);
        double dblLon = GeoDistance.toDegrees(longitude);
        String latSuffix;
        // The sign becomes the hemisphere suffix, so -33.86881 prints as "33.8688 S". Zero counts
        // as north or east. Without an explicit locale, String.format uses the default locale's
        // decimal separator.
        if (dblLat >= 0) {
            latSuffix = context.getString(StringIds.NORTH);
        } else {
            latSuffix = context.getString(StringIds.SOUTH);
            dblLat *= -1.0;
        }
        String lonSuffix;
        if (dblLon >= 0) {
            lonSuffix = context.getString(StringIds.EAST);
        } else {
            lonSuffix = context.getString(StringIds.WEST);
            dblLon *= -1.0;
        }
        return String.format("%.4f %s, %.4f %s", //$NON-NLS-1$
                dblLat, latSuffix, dblLon, lonSuffix);
    }

    /**
     * Get the place display name.
     * @param context Context.
     * @return place display name.
     */
    public final String getDisplayName(final Context context) {
        final StringBuilder sb = new StringBuilder();
        String addrText = null;
        if (PlaceAddressAndPhone.hasAddress(this)) {
            // The address lines are filled in before formatting. A blank result falls back to the
            // coordinates.
            AddressFormatter.fillAddressLines(this);
            addrText = AddressFormatter.getFormattedAddress(this).trim();
        }
        if (!TextUtils.isEmpty(addrText)) {
            sb.append(addrText);
        } else {
            final CoordinateFormatter coordinateFormatter =
                new CoordinateFormatter(context);
            sb.append(coordinateFormatter.format(GeoDistance
                    .toDegrees(latitude), GeoDistance.toDegrees(longitude)));
        }
        return sb.toString();
    }

    /**
     * Get the phone number to display.
     * @return the phone number.
     */
    public final String getPhoneNumber() {
        String addrPhone = null;
        if (PlaceAddressAndPhone.hasAddress(this)) {
            final Address address = PlaceAddressAndPhone.getAddress(this);
            addrPhone = address.getPhone();
        }

        String phoneNumber = null;
        final String place_phone = PlaceAddressAndPhone.getPhone(this);
        // The place's own phone number is returned as stored, while the address phone is passed
        // through PhoneNumberUtils formatting. The result is null when neither is set.
        if ((place_phone != null) && (place_phone.length() > 0)) {
            // First priority is the current place's phone number.
            phoneNumber = place_phone;
        } else if (!TextUtils.isEmpty(addrPhone)) {
            // Second priority is the address phone number.
            phoneNumber = PhoneNumberUtils.formatNumber(addrPhone);
        }
        return phoneNumber;
    }

    /**
     * Get the address text to display.
     * @return the address text.
     */
    public final String getAddressText() {
        String addrText = null;
        final Address address = PlaceAddressAndPhone.getAddress(this);
        // ADDRESS and INTERSECTION show the city and region. CITY shows nothing, and the default
        // case tries address line 0, then thoroughfare, then the city and region.
        switch (type) {
        case ADDRESS:
        case INTERSECTION:
            addrText = AddressFormatter.getCityRegion(this);
            break;
        case CITY:
            // Address text should not be displayed for this case.
            addrText = null;
            break;
        case AIRPORT: {
            if (address == null) {
                break;
            }
            String region = null;
            if (TextUtils.isEmpty(address.getAdminArea())) {
                region = address.getCountryName();
            } else {
                region = address.getAdminArea();
            }

            if (!TextUtils.isEmpty(region)) {
                // When the region is empty only the locality is used. A null locality is appended
                // as the text "null".
                addrText = address.getLocality() + ", " + region; //$NON-NLS-1$
            } else {
                addrText = address.getLocality();
            }
            break;
            }
        default:
            if (address != null) {
                final String line1 = address.getAddressLine(0);
                if (line1 != null && line1.length() > 0) {
                    addrText = line1;
                } else {
                    final String thoroughfare = address.getThoroughfare();
                    if (thoroughfare != null && thoroughfare.length() > 0) {
                        addrText = thoroughfare;
                    } else {
                        final String region = AddressFormatter
                            .getCityRegion(this);
                        // The city and region text is used only when it is longer than one
                        // character.
                        if (region != null && region.length() > 1) {
                            addrText = region;
                        }
                    }
                }
            }
        }
        return addrText;
    }

    /**
     * Get the fixed format latitude.
     * @return the fixed format latitude.
     */
    public final int getLatitude() {
        return latitude;
    }

    /**
     * Get the floating point latitude in degrees.
     * @return the floating point latitude in degrees.
     */
    public final double getLatitudeDegrees() {
        return GeoDistance.toDegrees(latitude);
    }

    /**
     * Get the fixed format longitude.
     * @return the fixed format longitude.
     */
    public final int getLongitude() {
        return longitude;
    }

    /**
     * Get the floating point longitude in degrees.
     * @return the floating point longitude in degrees.
     */
    public final double getLongitudeDegrees() {
        return GeoDistance.toDegrees(longitude);
    }

    /**
     * Set the name.
     * @param name The new name.
     */
    public final void setName(final String name) {
        // The address feature name is kept in step with the name, but only when an address is
        // already attached.
        final Address address = PlaceAddressAndPhone.getAddress(this);
        if (address != null) {
            address.setFeatureName(name);
        }
        this.name = name;
    }

    /**
     * Serialize this place to bytes.
     * @return the serialized place.
     * @throws IOException if there is an IO error.
     */
    public final byte[] toBytes() throws IOException {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(bos);

        // Version
        out.writeInt(6);

        // Properties
        out.writeUTF(type.name());
        // An empty name is written as absent, so it reads back as null. getName returns "" in both
        // cases, but equals and hashCode see null and "" as different.
        if (!TextUtils.isEmpty(name)) {
            out.writeBoolean(true);
            out.writeUTF(name);
        } else {
            out.writeBoolean(false);
        }
        out.writeInt(latitude);
        out.writeInt(longitude);

        // Address Object
        if (PlaceAddressAndPhone.hasAddress(this)) {
            out.writeBoolean(true);
            final Address address = PlaceAddressAndPhone.getAddress(this);
            // Locale
            final String language = address.getLocale().getLanguage();
            // Missing strings are written as "" rather than skipped, so the reader can always read
            // a fixed number of strings. On read they come back as "" rather than null. writeUTF
            // throws an IOException for any string longer than 65535 encoded bytes.
            if (!TextUtils.isEmpty(language)) {
                out.writeUTF(language);
            } else {
                out.writeUTF(""); //$NON-NLS-1$
            }
            // Regional Code
            final String adminArea = address.getAdminArea();
            if (!TextUtils.isEmpty(adminArea)) {
                out.writeUTF(adminArea);
            } else {
                out.writeUTF(""); //$NON-NLS-1$
            }
            // Country Code
            final String countryCode = address.getCountryCode();
            if (!TextUtils.isEmpty(countryCode)) {
                out.writeUTF(countryCode);
            } else {
                out.writeUTF(""); //$NON-NLS-1$
            }
            // Country Name
            final String countryName = address.getCountryName();
            if (!TextUtils.isEmpty(countryName)) {
                out.writeUTF(countryName);
            } else {
                out.writeUTF(""); //$NON-NLS-1$
            }
            // City Name
            final String locality = address.getLocality();
            if (!TextUtils.isEmpty(locality)) {
                out.writeUTF(locality);
            } else {
                out.writeUTF(""); //$NON-NLS-1$
            }
            // Address Lines
            out.writeInt(address.getMaxAddressLineIndex());
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                final String out_address = address.getAddressLine(i);
                if (!TextUtils.isEmpty(out_address)) {
                    out.writeUTF(out_address);
                } else {
                    out.writeUTF(""); //$NON-NLS-1$
                }
            }
            // Address Phone Number
            final String address_phone = address.getPhone();
            if (!TextUtils.isEmpty(address_phone)) {
                out.writeUTF(address_phone);
            } else {
                out.writeUTF(""); //$NON-NLS-1$
            }
            // Place Phone Number
            final String place_phone = PlaceAddressAndPhone.getPhone(this);
            if (!TextUtils.isEmpty(place_phone)) {
                out.writeUTF(place_phone);
            } else {
                out.writeUTF(""); //$NON-NLS-1$
            }
            // Postal Code
            final String postalCode = address.getPostalCode();
            if (!TextUtils.isEmpty(postalCode)) {
                out.writeUTF(postalCode);
            } else {
                out.writeUTF(""); //$NON-NLS-1$
            }
            // Sub Admin Area
            final String subAdminArea = address.getSubAdminArea();
            if (!TextUtils.isEmpty(subAdminArea)) {
                out.writeUTF(subAdminArea);
            } else {
                out.writeUTF(""); //$NON-NLS-1$
            }
            // Thorough Fare
            final String thoroughFare = address.getThoroughfare();
            if (!TextUtils.isEmpty(thoroughFare)) {
                out.writeUTF(thoroughFare);
            } else {
                out.writeUTF(""); //$NON-NLS-1$
            }
            // URL
            final String url = address.getUrl();
            if (!TextUtils.isEmpty(url)) {
                out.writeUTF(url);
            } else {
                out.writeUTF(""); //$NON-NLS-1$
            }
        } else {
            out.writeBoolean(false);
        }

        // Local Info
        boolean hasLocalInfo = false;
        if (this != null) {
            String localDescription = getExtras().getString(
                    "place.local_description");
            if (localDescription != null && localDescription.length() > 0) {
                hasLocalInfo = true;
            }
        }
        if (!hasLocalInfo && (PlaceLocalInfo.hasLocalEmail(this)
                || PlaceLocalInfo.hasLocalHours(this))) {
            hasLocalInfo = true;
        }
        if (!hasLocalInfo) {
            if (this != null) {
                String localLink = getExtras().getString(
                        "place.local_link");
                if (localLink != null && localLink.length() > 0) {
                    hasLocalInfo = true;
                }
            }
        }
        if (!hasLocalInfo) {
            if (this != null) {
                String localReportLink = getExtras().getString(
                        "place.local_report_link");
                if (localReportLink != null && localReportLink.length() > 0) {
                    hasLocalInfo = true;
                }
            }
        }
        if (!hasLocalInfo && PlaceLocalInfo.hasLocalUrl(this)) {
            hasLocalInfo = true;
        }

        // The flag is set when any one of the six local-info fields is non-empty, and then all six
        // are written.
        if (hasLocalInfo) {
            out.writeBoolean(true);

            String local_description = null;
            if (this != null) {
                final Bundle extras = getExtras();
                if (extras != null) {
                    local_description = extras
                            .getString("place.local_description");
                }
            }
            if (!TextUtils.isEmpty(local_description)) {
                out.writeUTF(local_description);
            } else {
                out.writeUTF(""); //$NON-NLS-1$
            }
            final String local_email = PlaceLocalInfo.getLocalEmail(this);
            if (!TextUtils.isEmpty(local_email)) {
                out.writeUTF(local_email);
            } else {
                out.writeUTF(""); //$NON-NLS-1$
            }
            final String local_hours = PlaceLocalInfo.getLocalHours(this);
            if (!TextUtils.isEmpty(local_hours)) {
                out.writeUTF(local_hours);
            } else {
                out.writeUTF("");
            }
            String local_link = null;
            if (this != null) {
                final Bundle extras = getExtras();
                if (extras != null) {
                    local_link = extras.getString("place.local_link");
                }
            }
            if (!TextUtils.isEmpty(local_link)) {
                out.writeUTF(local_link);
            } else {
                out.writeUTF("");
            }
            String local_report_link = null;
            if (this != null) {
                final Bundle extras = getExtras();
                if (extras != null) {
                    local_report_link = extras
                            .getString("place.local_report_link");
                }
            }
            if (!TextUtils.isEmpty(local_report_link)) {
                out.writeUTF(local_report_link);
            } else {
                out.writeUTF("");
            }
            final String local_url = PlaceLocalInfo.getLocalUrl(this);
            if (!TextUtils.isEmpty(local_url)) {
                out.writeUTF(local_url);
            } else {
                out.writeUTF("");
            }
        } else {
            out.writeBoolean(false);
        }

        // Transit Stop
        final int nodeId = PlaceTransitStop.getNodeId(this);
        final int mapId = PlaceTransitStop.getMapId(this);
        // The stop is written only when both ids are non-zero. A place with only one of them set
        // loses both after a round trip.
        if (nodeId != 0 && mapId != 0) {
            out.writeBoolean(true);
            out.writeInt(nodeId);
            out.writeInt(mapId);
        } else {
            out.writeBoolean(false);
        }

        // Social Network Id
        if (PlaceSocial.hasSocialNetworkId(this)) {
            out.writeBoolean(true);
            final String id = PlaceSocial.getSocialNetworkId(this);
            out.writeUTF(id);
        } else {
            out.writeBoolean(false);
        }

        // Rating
        if (PlaceRating.hasRating(this)) {
            out.writeBoolean(true);
            out.writeFloat(PlaceRating.getRating(this));
        } else {
            out.writeBoolean(false);
        }

        out.flush();
        bos.flush();
        // The bytes are taken after both streams are flushed. Closing byte-array streams
        // afterwards frees nothing but is harmless.
        final byte[] placeBytes = bos.toByteArray();
        out.close();
        bos.close();
        return placeBytes;
    }

    /**
     * Create a place from bytes data.
     * @param bytes data with place object.
     * @return the new place.
     * @throws IOException if there is an IO error.
     */
    public static Place fromBytes(final byte[] bytes) throws IOException {
        final ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        final DataInputStream in = new DataInputStream(bis);

        // Version
        final int version = in.readInt();

        // Properties
        PlaceType type;
        // Before version 3 no type was stored, so such places come back as UNKNOWN. An
        // unrecognised stored name makes valueOf throw IllegalArgumentException.
        if (version >= 3) {
            type = PlaceType.valueOf(in.readUTF());
        } else {
            type = PlaceType.UNKNOWN;
        }
        String name = null;
        // From version 4 the name is preceded by a presence flag. Older streams always hold a name
        // string, possibly empty.
        if (version >= 4) {
            if (in.readBoolean()) {
                name = in.readUTF();
            }
        } else {
            name = in.readUTF();
        }
        final int latitude = in.readInt();
        final int longitude = in.readInt();

        final Place place = new Place(type, latitude, longitude);
        // This runs before any address is attached, so the name is not copied into the address
        // feature name on read.
        place.setName(name);

        // Address Object
        if (in.readBoolean()) {
            // Locale
            final Locale locale = new Locale(in.readUTF());
            final Address address = new Address(locale);
            // Regional Code
            address.setAdminArea(in.readUTF());
            // Country Code
            address.setCountryCode(in.readUTF());
            // Country Name
            address.setCountryName(in.readUTF());
            // City Name
            address.setLocality(in.readUTF());
            // Address Lines
            final int maxAddressLineIndex = in.readInt();
            for (int i = 0; i <= maxAddressLineIndex; i++) {
                address.setAddressLine(i, in.readUTF());
            }
            // Address Phone Number
            address.setPhone(in.readUTF());
            // Place Phone Number
            PlaceAddressAndPhone.setPhone(place, in.readUTF());
            // Postal Code
            address.setPostalCode(in.readUTF());
            // Sub Admin Area
            address.setSubAdminArea(in.readUTF());
            // Thorough Fare
            address.setThoroughfare(in.readUTF());
            // Url
            address.setUrl(in.readUTF());
            // Set the address
            PlaceAddressAndPhone.setAddress(place, address);
        }

        // Local Info
        if (in.readBoolean()) {
            PlaceLocalInfo.setLocalDescription(place, in.readUTF());
            PlaceLocalInfo.setLocalEmail(place, in.readUTF());
            PlaceLocalInfo.setLocalHours(place, in.readUTF());
            PlaceLocalInfo.setLocalLink(place, in.readUTF());
            PlaceLocalInfo.setLocalReportLink(place, in.readUTF());
            PlaceLocalInfo.setLocalUrl(place, in.readUTF());
        }

        // Transit Stop (Starting at version 2)
        if (version >= 2) {
            if (in.readBoolean()) {
                PlaceTransitStop.setNodeId(place, in.readInt());
                PlaceTransitStop.setMapId(place, in.readInt());
            }
        }

        // Social Network Id (Starting at version 5)
        if (version >= 5) {
            if (in.readBoolean()) {
                PlaceSocial.setSocialNetworkId(place, in.readUTF());
            }
        }

        // Rating (Starting at version 6)
        if (version >= 6) {
            if (in.readBoolean()) {
                PlaceRating.setRating(place, in.readFloat());
            }
        }

        // A truncated stream makes DataInputStream throw EOFException before this point. Bytes
        // left after the last field are ignored.
        in.close();
        bis.close();
        return place;
    }

    /**
     * Get the type.
     * @return the type.
     */
    public final PlaceType getType() {
        return type;
    }

    /**
     * Get the number of content descriptions on this parcelable.
     * @return the number of content descriptions.
     */
    public int describeContents() {
        // The content flags come from the extras bundle, because that is the only part that can
        // hold file descriptors.
        return extras.describeContents();
    }

    /**
     * Save into a parcel.
     * @param dest The parcel destination.
     * @param flags The flags used.
     */
    public void writeToParcel(final Parcel dest, final int flags) {
        extras.writeToParcel(dest, flags);
        dest.writeSerializable(type);
        dest.writeInt(latitude);
        dest.writeInt(longitude);
        // The flag keeps a null name distinct from an empty one across a parcel, unlike toBytes,
        // which treats them alike.
        if (name == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(name);
        }
    }

    /**
     * Parcelable.Creator instance.
     * Creates a Place from a Parcelable.
     */
    public static final Parcelable.Creator CREATOR = new PlaceCreator();

    /**
     * Put a place in an intent.
     * @param intent the intent.
     */
    public final void putInto(final Intent intent) {
        intent.putExtra("com.garmin.android.location.Place", this);
    }

    /**
     * Get place from an intent.
     * @param intent the intent.
     * @return Place from the intent, null if it does not contain the place.
     */
    public static Place fromIntent(final Intent intent) {
        // Unlike hasPlaceExtra, this requires a non-null intent. It returns null when the intent
        // has no extras or no place under the key.
        Place package_place = null;
        Bundle extras =  intent.getExtras();
        if (extras != null) {
            package_place = (Place)extras.getParcelable(
                    "com.garmin.android.location.Place");
        }
        return package_place;
    }

    /**
     * Does the passed intent contain a place extra.
     * @param intent the intent.
     * @return true if it does, false if not.
     */
    public static boolean hasPlaceExtra(final Intent intent) {
        boolean result = false;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                result = extras.containsKey("com.garmin.android.location.Place");
            }
        }
        return result;
    }

    /**
     * Put place(s) in an intent.
     * @param intent the intent.
     * @param packagePlaces places to include in the intent.
     */
    public static void putPlacesInto(final Intent intent,
            final Place[] packagePlaces) {
        intent.putExtra("com.garmin.android.location.Place[]", packagePlaces);
    }

    /**
     * Get place(s) from an intent.
     * @param intent the intent.
     * @return The places in the intent. null if none are in the intent.
     */
    public static Place[] getPlacesFromIntent(final Intent intent) {
        Place[] packagePlaces = null;
        Bundle extras =  intent.getExtras();
        if (extras != null) {
            // getParcelableArray returns Parcelable[], which cannot be cast to Place[], so the
            // elements are copied. A non-Place element makes arraycopy throw ArrayStoreException.
            final Parcelable[] places = extras
                    .getParcelableArray("com.garmin.android.location.Place[]");
            if (places != null) {
                packagePlaces = new Place[places.length];
                System.arraycopy(
                        places, 0, packagePlaces, 0, packagePlaces.length);
            }
        }
        return packagePlaces;
    }

    /**
     * Get a place from a content uri.
     * @param contentUri content uri with data.
     * @param placeType place type.
     * @return the place representing the content or null if it cannot be
     * determined.
     */
    public static Place fromUri(final Uri contentUri, final PlaceType placeType) {

        Place place = null;

        double p1 = 0;
        double p2 = 0;

        // Obtain scheme specific part.
        final String ssp = contentUri.getSchemeSpecificPart();

        // Strip the query from the scheme specific part.
        final String parse;
        // The query is cut off only when '?' is not the first character. The coordinates must come
        // before it, separated by a comma.
        final int pos = ssp.indexOf("?"); //$NON-NLS-1$
        if (pos > 0) {
            parse = ssp.substring(0, pos);
        } else {
            parse = ssp;
        }

        // Get position values.
        final String[] values = parse.split(",");
        // With fewer than two comma-separated values the place is still created, at 0,0. Only a
        // non-numeric value yields null.
        if (values.length >= 2) {
            try {
                p1 = Double.parseDouble(values[0]);
                p2 = Double.parseDouble(values[1]);
            } catch (final NumberFormatException e) {
                return place; // Not a valid format.
            }
        }

        // Set location place from values.
        place = new Place(placeType, p1, p2);

        // Get data.
        boolean hasData = false;
        final String uri = contentUri.getQuery();
        if (uri != null) {
            hasData = true;
        }
        if (hasData) {
            // Get query data.
            final UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer();
            // Parameters other than the registered ones are kept instead of being dropped.
            urlQuerySanitizer.setAllowUnregisteredParamaters(true);
            final UrlQuerySanitizer.ValueSanitizer allButNulLegal = UrlQuerySanitizer
                    .getAllButNulLegal();
            // "n" gives the name, "a1" to "a4" give address lines 0 to 3, and "t" gives the phone.
            // "l" is registered but never read.
            urlQuerySanitizer.registerParameter("n", allButNulLegal);
            for (int i = 1; i < 5; i++) {
                final String data = "a" + i; //$NON-NLS-1$
                urlQuerySanitizer.registerParameter(
                        data, allButNulLegal);
            }
            urlQuerySanitizer.registerParameter("t",
                    UrlQuerySanitizer.getSpaceLegal());
            urlQuerySanitizer.registerParameter("l",
                    UrlQuerySanitizer.getSpaceLegal());
            urlQuerySanitizer.parseQuery(uri);
            // Name
            boolean needsName = true;
            final String name =  urlQuerySanitizer.getValue("n");
            if (!TextUtils.isEmpty(name)) {
                // Already have a better name, don't need address.
                needsName = false;
                place.setName(name);
            }
            // Address
            boolean hasAddress = false;
            // The address is attached only when a line supplied the name. With "n=Cafe&a1=Main St"
            // the name is "Cafe", and the address lines and any "t" phone are discarded.
            final Address data = new Address(Locale.getDefault());
            for (int i = 1; i < 5; i++) {
                final String key = "a" + i; //$NON-NLS-1$
                if (urlQuerySanitizer.hasParameter(key)) {
                    String addressLine =
                        urlQuerySanitizer.getValue(key);
                    if (addressLine != null) {
                        data.setAddressLine(i - 1, addressLine);
                        // Only the first present line, in a1 to a4 order, becomes the name. The
                        // remaining lines still go into the address.
                        if (needsName) {
                            place.setName(addressLine);
                            hasAddress = true;
                            needsName = false;
                        }
                    }
                }
            }
            // Phone Number from the "t" value.
            if (urlQuerySanitizer.hasParameter("t")) {
                data.setPhone(urlQuerySanitizer.getValue("t"));
            }
            if (hasAddress) { // The address supplied the name, so keep it.
                PlaceAddressAndPhone.setAddress(place, data);
            }
        }

        return place;
    }

    /**
     * Does this intent contain a place array.
     * @param intent the intent.
     * @return True if contains a place array, false if not.
     */
    public static boolean hasPlacesExtra(final Intent intent) {
        boolean r = false;
        Bundle extras =  intent.getExtras();
        if (extras != null) {
            r = extras.containsKey("com.garmin.android.location.Place[]");
        }
        return r;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Only coordinates, name and type take part, matching equals. Two places that differ only
        // in extras (address, phone, rating) are equal.
        final int prime = 31;
        int result = 1;
        result = prime * result + latitude;
        result = prime * result + longitude;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Place other = (Place) obj;
        if (latitude != other.latitude) {
            return false;
        }
        if (longitude != other.longitude) {
            return false;
        }
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (type != other.type) {
            return false;
        }
        return true;
    }
}
