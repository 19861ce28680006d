package com.garmin.android.obn.client.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import com.garmin.android.obn.client.apps.location.AdvancedLocationDetailsActivity;
import com.garmin.android.obn.client.apps.location.AdvancedLocationListActivity;
import com.garmin.android.obn.client.apps.location.BasicLocationDetailsActivity;
import com.garmin.android.obn.client.apps.search.WhereToMenuActivity;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;
import com.garmin.android.obn.client.location.placedata.PlaceContact;
import com.garmin.android.obn.client.location.placedata.PlaceDetailsIntent;
import com.garmin.android.obn.client.mpm.ui.NavigationActivity;

import java.util.List;

/**
 * Wrappers for creating or dispatching intents for launching activities to do things with places.
 */
public final class PlaceIntents {

    /**
     * Constructs an intent to display details about a place.
     * 
     * @param place The place to show details for.
     * @param context A context to start the activity.
     * @return An intent for detail display.
     */
    public static Intent createDetailsIntent(Place place, Context context) {
        // Explicit class and no action; the place data travels in the extras.
        Intent intent = new Intent();
        intent.setClass(context, BasicLocationDetailsActivity.class);
        place.putInto(intent);
        return intent;
    }

    /**
     * Launches an activity to show details for a place.
     * 
     * @param place The place to show details for.
     * @param context A context to start the activity.
     * @param action The intent action.
     * @param requestCode Request code for the started activity.
     */
    public static void startDetails(Place place, Activity context, String action, int requestCode) {
        PlaceDetailsIntent.startDetailsActivity(place, context, action, requestCode, 0);
    }

    /**
     * Launches an activity to show details for a specific place in a place array.
     * 
     * @param places A place array.
     * @param selectedPlace Index of a place in the array to display details for.
     * @param context A context to start the activity with.
     * @param action The intent action.
     * @param requestCode If >= 0, the activity will be started for result using this identifier.
     */
    public static void startDetailsList(
            Place[] places, int selectedPlace, Activity context, String action, int requestCode) {
        Intent intent = new Intent(action);
        intent.setClass(context, BasicLocationDetailsActivity.class);

        Place.putPlacesInto(intent, places);
        // The index is not checked against places here.
        intent.putExtra("SELECTED_PLACE", selectedPlace);

        // A negative requestCode starts the activity without expecting a result.
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens an activity to display a place using the view action.
     * 
     * @param place The place to display.
     * @param context A context to start the activity.
     */
    public static void openPlace(Place place, Activity context) {
        // Request code 0 asks for a result back to context, and no actions are disabled.
        startAdvancedDetails(place, context, Intent.ACTION_VIEW, 0, 0);
    }

    /**
     * Opens an activity to display a place's details.
     * 
     * @param place The place to display.
     * @param context A context to start the activity.
     * @param action The action to perform.
     * @param requestCode If >= 0, the activity will be started for result using this identifier.
     * @param disabledActions Actions to show as disabled on the details screen.
     */
    public static void startAdvancedDetails(
            Place place, Activity context, String action, int requestCode, int disabledActions) {
        Intent intent;
        // A place carrying its own advanced details intent is launched through a copy of it, so
        // putInto below leaves the stored one unchanged; action is ignored in that case.
        if (place.getExtras().containsKey("com.garmin.android.location.LocationDetailsIntent.Advanced")) {
            // The place carries its own details intent
            intent = new Intent(place.getExtras().<Intent>getParcelable(
                    "com.garmin.android.location.LocationDetailsIntent.Advanced"));
        }
        else {
            intent = new Intent(action);
            intent.setClass(context, AdvancedLocationDetailsActivity.class);
        }
        // Both branches receive the place data and disabledActions.
        place.putInto(intent);
        intent.putExtra("disabledActions", disabledActions);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens an activity to show a list of places.
     * 
     * @param places The list of places to display.
     * @param context A context to start the activity.
     */
    public static void startAdvancedList(List places, Context context) {
        Intent intent = new Intent(context, AdvancedLocationListActivity.class);
        // Every element must be a Place, or toArray throws ArrayStoreException.
        Place.putPlacesInto(intent, (Place[]) places.toArray(new Place[places.size()]));
        intent.putExtra("com.garmin.intent.extra.categorize", true);
        context.startActivity(intent);
    }

    /**
     * Calls or displays the contact that is associated with a place.
     * 
     * @param context An activity to launch the phone call or display the contact.
     * @param place A place with an associated contact.
     */
    public static void dialOrViewPlace(Activity context, Place place) {
        // A linked contact takes precedence over the address phone number; with neither, nothing
        // is launched.
        if (PlaceContact.hasContactUri(place)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, PlaceContact.getContactUri(place)));
        }
        else if (PlaceAddressAndPhone.hasAddress(place)) {
            // Keypad letters become digits, so "CALL" becomes "2255".
            String number = PhoneNumberUtils.convertKeypadLettersToDigits(PlaceAddressAndPhone.getAddress(place).getPhone());
            // An empty number launches nothing. ACTION_CALL dials at once and needs the CALL_PHONE
            // permission.
            if (number != null && number.length() > 0) {
                context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
            }
        }
    }

    /**
     * Opens the Where To menu for a place.
     * 
     * @param activity The context to start the activity with.
     * @param place The place to display.
     */
    public static void startWhereTo(Context activity, Place place) {
        final Intent intent = new Intent();
        intent.setClass(activity, WhereToMenuActivity.class);
        place.putInto(intent);
        activity.startActivity(intent);
    }

    /**
     * Start navigation for the current place.
     * 
     * @param activity The context to start the navigation activity with.
     * @param place The place to navigate to.
     */
    public static void startNavigation(Context activity, Place place) {
        final Intent intent = new Intent(activity, NavigationActivity.class);
        place.putInto(intent);
        activity.startActivity(intent);
    }
}
