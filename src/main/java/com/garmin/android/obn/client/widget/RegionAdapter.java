/*
 * Loads every region element of an XML resource once, during construction, and presents the
 * regions to a spinner by showing each region's text resource. loadRegions fills the list that
 * getCount, getRegion and both view methods read. Two lookups turn a stored value back into a
 * position: findRegionIndex accepts a match on region code, state or country, while
 * indexOfRegionCode matches only the region code, which falls back to the country. If the XML
 * fails to parse, the stack trace is printed and the adapter keeps whatever regions were read
 * before the failure.
 */
package com.garmin.android.obn.client.widget;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Spinner adapter over the regions loaded from an XML resource of region elements.
 */
public final class RegionAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Region> regions;
    private int resourceId;

    @Override
    public final Object getItem(final int position) {
        return getRegion(position);
    }

    /**
     * Creates an instance of RegionAdapter specifying context and resourceId.
     * 
     * @param context the application Context used to load resources.
     * @param resourceId the XML file identifier
     */
    public RegionAdapter(final Context context, final int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
        // The list must exist before loadRegions runs, because loadRegions appends to it.
        this.regions = new ArrayList();
        loadRegions();
    }

    /**
     * Returns the index of the first region whose region code (or country, when no code is set),
     * state or country equals inRegion, checked in that order for each region. It returns -1 when
     * nothing matches; a null inRegion never matches, because equals on a non-null string returns
     * false for null.
     */
    public final int findRegionIndex(final String inRegion) {
        if (regions != null) {
            for (int i = 0; i < regions.size(); i++) {
                final Region prospect = regions.get(i);
                final String regionCode = prospect.getRegionCode();
                final String state = prospect.getState();
                final String country = prospect.getCountry();
                // The && operators bind tighter than ||, so each null check guards only its own
                // equals call.
                if (regionCode != null && regionCode.equals(inRegion) || state != null && state.equals(inRegion)
                        || country != null && country.equals(inRegion)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Walks the parse events and builds a Region only for start tags named region. Unknown
     * attributes are ignored, and an attribute that is absent leaves the Region default:
     * addrFormatCode 1, the numeric ids 0, the strings null and forceCityZip false.
     */
    private void loadRegions() {
        XmlResourceParser parser;
        parser = context.getResources().getXml(resourceId);
        int eventType;
        try {
            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is called only after the START_TAG check succeeds, because the && stops
                // early for other event types.
                if (eventType == XmlPullParser.START_TAG && parser.getName().equals("region")) {
                    final int count = parser.getAttributeCount();
                    final Region region = new Region(this);
                    for (int i = 0; i < count; i++) {
                        if (parser.getAttributeName(i).equals("id")) {
                            // Yields 0 when the attribute value is not a resource reference.
                            region.regionId = parser.getAttributeResourceValue(i, 0);
                        } else if (parser.getAttributeName(i).equals("text")) {
                            region.textId = parser.getAttributeResourceValue(i, 0);
                        } else if (parser.getAttributeName(i).equals("regionCode")) {
                            region.regionCode = parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals("forceCityZip")) {
                            region.forceCityZip = parser.getAttributeBooleanValue(i, false);
                        } else if (parser.getAttributeName(i).equals("addrFormatCode")) {
                            // An addrFormatCode attribute that is present but not an integer
                            // yields 0, not the constructor default of 1.
                            region.addrFormatCode = parser.getAttributeIntValue(i, 0);
                        } else if (parser.getAttributeName(i).equals("country")) {
                            region.country = parser.getAttributeValue(i);
                        } else if (parser.getAttributeName(i).equals("state")) {
                            region.state = parser.getAttributeValue(i);
                        }
                    }
                    regions.add(region);
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The parser is closed on success and on each caught error.
            parser.close();
        }
    }

    @Override
    public final int getCount() {
        return regions.size();
    }

    public final Region getRegion(final int index) {
        return regions.get(index);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        View retVal = convertView;
        if (retVal == null) {
            // Inflates without a parent, so the platform dropdown layout is used with its default
            // layout parameters.
            retVal = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, null);
        }
        final TextView tv = (TextView) retVal.findViewById(android.R.id.text1);
        // textId is passed as a string resource id, so the row shows the localized text, not a
        // code.
        tv.setText(getRegion(position).getTextId());
        return retVal;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View retVal = convertView;
        if (retVal == null) {
            retVal = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, null);
        }
        final TextView tv = (TextView) retVal.findViewById(android.R.id.text1);
        tv.setText(getRegion(position).getTextId());
        return retVal;
    }

    /**
     * Returns the zero-based position of the region whose region code (or country, when it has no region code)
     * equals the given value.
     * 
     * @param regionCode - The regionCode to locate.
     * @return - The zero-based position of the region code, or -1 if not found.
     */
    public final int indexOfRegionCode(final String regionCode) {
        for (int i = 0; i < regions.size(); i++) {
            // The region's own value is the receiver of equals, so a null regionCode argument is
            // never reported as found.
            if (regions.get(i).getRegionCode().equals(regionCode)) {
                return i;
            }
        }
        return -1;
    }
}
