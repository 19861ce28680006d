/*
 * Static helpers for the multimodal screens. findBoardingPoint locates a position in a Route's
 * itinerary items from a given maneuver onwards. buildHighlightedText sets bold and line-color
 * spans on a caption. getModeLabelRes maps a TravelMode to a drawable id for the mode icon.
 */
package com.garmin.android.obn.client.apps.navigation.multimodal;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.service.nav.ItineraryItem;
import com.garmin.android.obn.client.service.nav.Maneuver;
import com.garmin.android.obn.client.service.nav.Offset;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.service.nav.StopPhase;
import com.garmin.mapdata.TravelMode;

import java.util.List;

public final class TransitUtils {

    /**
     * The result is written to outPoint: offsetX is the index of the itinerary item and offsetY
     * the position of the maneuver within it. If no match is found, outPoint comes back with the
     * values it had.
     */
    static Offset findBoardingPoint(Route route, Offset outPoint, int startIndex) {
        Maneuver mnvOrigin = route.getManeuver(startIndex);
        if (mnvOrigin == null) {
            // With no maneuver at startIndex, the search starts from the next one the route
            // reports.
            int nextIndex = route.findNextManeuver(startIndex);
            mnvOrigin = route.getManeuver(nextIndex);
            if (mnvOrigin == null) {
                // If neither maneuver exists, nothing is searched and outPoint is returned
                // untouched.
                return outPoint;
            }
        }

        int originIndex = mnvOrigin.getIndex();
        boolean found = false;

        final List<ItineraryItem> itineraryItems = route.getItineraryItems();
        final int itemsCount = itineraryItems.size();

        for (int i = 0; i < itemsCount; i++) {
            ItineraryItem tiItem = itineraryItems.get(i);

            List<Maneuver> mnvList = tiItem.getManeuvers();
            Maneuver mnvTail = tiItem.getManeuver(mnvList.size() - 1);

            // quickly to skip if this section is obviously not on the way
            if (mnvTail.getIndex() < originIndex) {
                continue;
            }

            final int maneuversCount = mnvList.size();

            for (int item = 0; item < maneuversCount; item++) {
                Maneuver mnv = tiItem.getManeuvers().get(item);
                if (mnv.getIndex() < originIndex) {
                    continue;
                }

                TravelMode inMode = mnv.getMode();
                // The stop phase is read from the maneuver's turn-angle value.
                StopPhase phase = StopPhase.fromIndex(mnv.getTurnAngle());

                // A maneuver matches if its mode is automotive or walking, or if it is not the
                // first one in its item and has a change-vehicle or enter-vehicle phase. Example:
                // with origin 10, an item whose maneuvers have indices 9, 10 and 11, where 10 is
                // not in a matching mode and 11 enters a vehicle, gives offsetX set to that item
                // and offsetY 2.
                if (inMode == TravelMode.MODE_AUTOMOTIVE || inMode == TravelMode.MODE_WALKING
                        || (phase != StopPhase.CONTINUE && (item != 0)
                                && (phase == StopPhase.CHANGE_VEHICLE || phase == StopPhase.ENTER_VEHICLE))) {
                    found = true;
                    outPoint.offsetX = i;
                    outPoint.offsetY = item;
                    // Stops at the first match in this item; the outer loop then stops as well.
                    break;
                }
            }

            if (found) {
                break;
            }
        }
        return outPoint;

    }

    /**
     * This method is to build a text that with custom highlighted text (set with color and bold)
     * 
     * @param text image caption text
     * @param color Line color that will apply to highlightedText1 unless it is black or 0
     * @param highlightedText1 stops line and number
     * @param highlightedText2 further text to set in bold
     * @param highlightedText3 further text to set in bold
     * @param highlightedText4 further text to set in bold
     * @return SpannableString text with custom highlighted text, or null if text is empty
     * 
     */

    public static SpannableString buildHighlightedText(String text, int color,
                                                       String highlightedText1, String highlightedText2,
                                                       String highlightedText3, String highlightedText4) {

        // Callers pass this null return straight to setText.
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        SpannableString sstrCaption = new SpannableString(text);

        // Apply the color to the overview string
        if (!TextUtils.isEmpty(highlightedText1)) {
            // Only the first occurrence is highlighted; text that does not contain it is left
            // plain.
            int colorStart = text.indexOf(highlightedText1);

            if (colorStart != -1) {

                // set bold
                sstrCaption.setSpan(new StyleSpan(Typeface.BOLD), colorStart, colorStart
                        + highlightedText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // set text color
                if ((color != Color.BLACK) && color != 0) {
                    sstrCaption.setSpan(new ForegroundColorSpan(color), colorStart, colorStart
                            + highlightedText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
        }
        // Set the remaining highlighted texts in bold
        if (!TextUtils.isEmpty(highlightedText2)) {
            // The remaining texts are set in bold without color, and their spans may overlap the
            // first one.
            int colorStart = text.indexOf(highlightedText2);
            if (colorStart != -1) {
                sstrCaption.setSpan(new StyleSpan(Typeface.BOLD), colorStart, colorStart
                        + highlightedText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!TextUtils.isEmpty(highlightedText3)) {
            int colorStart = text.indexOf(highlightedText3);
            if (colorStart != -1) {
                sstrCaption.setSpan(new StyleSpan(Typeface.BOLD), colorStart, colorStart
                        + highlightedText3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (!TextUtils.isEmpty(highlightedText4)) {
            int colorStart = text.indexOf(highlightedText4);
            if (colorStart != -1) {
                sstrCaption.setSpan(new StyleSpan(Typeface.BOLD), colorStart, colorStart
                        + highlightedText4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sstrCaption;
    }

    public static int getModeLabelRes(TravelMode mode) {
        int res = 0;
        // Metro railway, tram, trolley and funicular share the metro icon; walking, automotive and
        // every other mode fall to the generic icon.
        switch (mode) {
        case MODE_METRO_RAILWAY:
        case MODE_TRAM:
        case MODE_TROLLEY:
        case MODE_FUNICULAR:
            res = DrawableIds.modeMetro;
            break;
        case MODE_BUS:
            res = DrawableIds.modeBus;
            break;
        case MODE_RAILROAD:
            res = DrawableIds.modeRailroad;
            break;
        case MODE_TAXI:
            res = DrawableIds.modeTaxi;
            break;
        case MODE_FERRY:
            res = DrawableIds.modeFerry;
            break;
        case MODE_WATER_TAXI:
            res = DrawableIds.modeWaterTaxi;
            break;
        default:
            res = DrawableIds.modeOther;
            break;
        }

        return res;
    }
}
