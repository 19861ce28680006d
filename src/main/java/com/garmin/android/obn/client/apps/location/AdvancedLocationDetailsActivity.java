/*
 * Shows the full details screen for one place passed in the launching intent: a title, a phone
 * button, a Go/Select button, a details fragment chosen by place type and an optional street view
 * image. The place is read once in onCreate and kept in a field that the menu, click and result
 * handlers all read. Edits returned by the favorite and address editors replace that field and are
 * also written back into the activity's own intent. In pick mode the Go button returns the place
 * to the caller instead of navigating, and pressing Back always hands the current place back as an
 * OK result.
 */
package com.garmin.android.obn.client.apps.location;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.MenuIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.GarminFragmentActivity;
import com.garmin.android.obn.client.apps.contacts.ChangeAddressActivity;
import com.garmin.android.obn.client.apps.mylocations.EditFavoriteActivity;
import com.garmin.android.obn.client.apps.navigation.multimodal.PlaceRouteFragment;
import com.garmin.android.obn.client.apps.social.PlaceDetailFragment;
import com.garmin.android.obn.client.apps.traffic.TrafficListActivity;
import com.garmin.android.obn.client.apps.weather.WeatherActivity;
import com.garmin.android.obn.client.apps.wikipedia.WikipediaFragment;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;
import com.garmin.android.obn.client.location.placedata.PlaceContact;
import com.garmin.android.obn.client.util.media.InflateListener;
import com.garmin.android.obn.client.util.media.InflateListenerImageView;
import com.garmin.android.obn.client.util.streetview.StreetViewClickListener;
import com.garmin.android.obn.client.widget.popups.PopupActionFlag;

public class AdvancedLocationDetailsActivity extends GarminFragmentActivity implements View.OnClickListener, InflateListener {
    private static final String TAG = AdvancedLocationDetailsActivity.class.getSimpleName();

    private Place place;
    private TextView titleView;
    /**
     * True when the launching intent's action is ACTION_PICK; it relabels the Go button and makes
     * it return the place instead of starting navigation.
     */
    private boolean pickMode;
    /**
     * Bit mask of PopupActionFlag values from the "disabledActions" extra; it is zero when the
     * extra is absent, so every action stays shown.
     */
    private int disabledActions;

    private InflateListenerImageView streetViewImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutIds.advanced_location_details);

        // grab the location passed in
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                pickMode = action.equals(Intent.ACTION_PICK);
            }
        }

        // Without a place there is nothing to show, so the activity closes; the return stops the
        // rest of setup from using a missing place.
        if (!Place.hasPlaceExtra(intent)) {
            Log.e("LocationDetails", "No location given");
            finish();
            return;
        }

        place = Place.fromIntent(intent);
        disabledActions = intent.getIntExtra("disabledActions", 0);

        findViewById(ViewIds.phone_button).setOnClickListener(this);

        // Phone
        Button phone = (Button) findViewById(ViewIds.phone_button);

        // The phone button appears when the place links to a contact, or when its address has a
        // non-empty phone number; every other case hides it.
        if (PlaceContact.hasContactUri(place)) {
            phone.setVisibility(View.VISIBLE);

        } else if (PlaceAddressAndPhone.hasAddress(place)) {
            String phoneNumber = PlaceAddressAndPhone.getAddress(place).getPhone();

            if ((phoneNumber != null) && (phoneNumber.length() > 0)) {
                phone.setVisibility(View.VISIBLE);
            } else {
                phone.setVisibility(View.GONE);
            }
        } else {
            phone.setVisibility(View.GONE);
        }

        // Go
        Button go = (Button) findViewById(ViewIds.go_button);
        go.setOnClickListener(this);
        // Hidden only when the ACTION_GO bit is set; a mask holding that flag plus others still
        // matches, because the AND clears the other bits before the comparison.
        if ((disabledActions & PopupActionFlag.ACTION_GO.getFlag()) == PopupActionFlag.ACTION_GO.getFlag()) {
            go.setVisibility(View.GONE);
        }

        if (pickMode) {
            go.setText(StringIds.select);
        }

        // Update title bar
        titleView = (TextView) findViewById(ViewIds.title_text);
        if (TextUtils.isEmpty(place.getName()))    {
            titleView.setText(getString(StringIds.untitled_location));
        } else {
            titleView.setText(place.getName());
        }

        // load the buttons and stuff into the list
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the fragment already in the
        // container, so a new one is built only on first creation; adding it unconditionally would
        // stack duplicates.
        Fragment fragment = fm.findFragmentById(ViewIds.details_fragment_container);
        if (fragment == null) {
            // Foursquare and Facebook places share one fragment, Wikipedia, coordinate and transit
            // places each get their own, and every other type falls back to PlaceDetailsFragment.
            PlaceType type = place.getType();
            if (type == PlaceType.FOURSQUARE || type == PlaceType.FACEBOOK) {
                fragment = new PlaceDetailFragment();
            } else if (type == PlaceType.WIKIPEDIA) {
                fragment = new WikipediaFragment();
            }else if (type == PlaceType.COORDINATE) {
                fragment = new CoordinateDetailsFragment();
            } else if (type == PlaceType.TRANSIT_STOP || type == PlaceType.TRANSIT_CHANGE) {
                fragment = new PlaceRouteFragment();
            } else {
                fragment = new PlaceDetailsFragment();
            }
            Bundle args = new Bundle();
            // The fragment gets the place through its arguments under this key, not from the
            // activity's intent.
            args.putParcelable("com.garmin.android.location.Place", place);
            fragment.setArguments(args);
            fm.beginTransaction().add(ViewIds.details_fragment_container, fragment).commit();
        }

        // setup street view
        boolean useStreetView = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("street_views", true);

        useStreetView = useStreetView && place.getType() != PlaceType.FOURSQUARE;

        streetViewImage = (InflateListenerImageView)findViewById(ViewIds.street_view_image);
        if (useStreetView) {
                Log.e("AdvancedLocationDetailsActivity: ","SHOW STREETVIEW");
                streetViewImage.setOnClickListener(new StreetViewClickListener(this, place));
                // Starts the image load at once by calling the inflate callback directly.
                onInflate();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is about to show, so the favorite items follow saves and deletes
        // made since it was last shown: a favorite offers edit and delete, any other place offers
        // only save.
        if (MyLocationsStore.isFavorite(this, place)) {
            menu.findItem(ViewIds.menu_edit_favorite).setVisible(true);
            menu.findItem(ViewIds.menu_delete_favorite).setVisible(true);
            menu.findItem(ViewIds.menu_save_favorite).setVisible(false);
        } else {
            menu.findItem(ViewIds.menu_save_favorite).setVisible(true);
            menu.findItem(ViewIds.menu_delete_favorite).setVisible(false);
            menu.findItem(ViewIds.menu_edit_favorite).setVisible(false);
        }
        
        // Change address is offered only for places linked to a contact.
        if (PlaceContact.hasContactUri(place)) {
        	menu.findItem(ViewIds.menu_change_address).setVisible(true);
        } else {
        	menu.findItem(ViewIds.menu_change_address).setVisible(false);
        }
        
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.advanced_location_details, menu);

        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        Place place = this.place;
        
        int id = item.getItemId();

        if (id == ViewIds.menu_save_favorite) {
            // An unnamed place cannot be stored directly, so the editor opens to name it; request
            // code 1 brings the edited place back through onActivityResult.
            if (TextUtils.isEmpty(place.getName())) {
                // The user is attempting to save a coordinate as a favorite.
                Intent launchIt = new Intent(this, EditFavoriteActivity.class);
                place.putInto(launchIt);
                startActivityForResult(launchIt, 1);
            } else {
                MyLocationsStore.addFavorite(this, this.place);
            }
        } else if (id == ViewIds.menu_edit_favorite) {
            // Launch the edit dialog allowing the user to edit or delete
            //  their favorite
            Intent launchIt = new Intent(this, EditFavoriteActivity.class);
            place.putInto(launchIt);
            startActivityForResult(launchIt, 1);
        } else if (id == ViewIds.menu_delete_favorite) {
            MyLocationsStore.deleteFavorite(this, this.place);
        } else if (id == ViewIds.menu_weather) {
            Intent intent = new Intent(this, WeatherActivity.class);
            place.putInto(intent);
            startActivity(intent);
        } else if (id == ViewIds.menu_traffic) {
            Intent intent = new Intent(this, TrafficListActivity.class);
            place.putInto(intent);
            startActivity(intent);
        }else if (id == ViewIds.menu_change_address) {
        	Intent intent = new Intent(this, ChangeAddressActivity.class);
        	place.putInto(intent);
            startActivityForResult(intent, 1);
        }else if (id == ViewIds.menu_where_to) {
           PlaceIntents.startWhereTo(this, place);
        } else {
            return super.onMenuItemSelected(featureId, item);
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        int buttonId = v.getId();

        if (buttonId == ViewIds.phone_button) {
            PlaceIntents.dialOrViewPlace(this, place);
        } else if (buttonId == ViewIds.go_button) {
            if (pickMode) {
                // We're selecting this element; return it rather than navigate.
                Intent intent = new Intent();

                place.putInto(intent);
                intent.setAction(Intent.ACTION_PICK);

                setResult(RESULT_OK, intent);
                finish();
            } else {
                // A coordinate place with no name gets a default one before it is saved to
                // recents, so the recent entry has a label.
                if (place.getType() == PlaceType.COORDINATE) {
                    if (TextUtils.isEmpty(place.getName())) {
                        place.setName(getString(StringIds.coordinate_name));
                    }
                    MyLocationsStore.saveRecent(this, place);
                }
                PlaceIntents.startNavigation(this, place);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is used by both the favorite editor and the change address screen; both
        // answer with an updated place.
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            if (Place.hasPlaceExtra(data)) {
                // if the user has made a modification to the Favorite,
                // then save this favorite again
                place = Place.fromIntent(data);
                // Writing the place back into the activity's own intent means a recreated activity
                // reads the edited place in onCreate, not the original.
                place.putInto(getIntent());
                titleView.setText(place.getName());
                MyLocationsStore.saveRecent(this, place);
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(ViewIds.details_fragment_container);
        // The details fragment also receives every result, so it can handle screens it launched
        // itself.
        fragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The caller always receives the current place, with any edits made here, as an OK result.
        Intent data = new Intent();
        place.putInto(data);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    public final void onInflate() {
    	Log.e(TAG,"FINISH INFLATE");
        // The image side is the smaller display dimension, so it fits in either orientation, and
        // its height is half of that; for example, a 480 by 800 display gives a 480 by 240 image.
        int width = getWindowManager().getDefaultDisplay().getHeight();
        int height = getWindowManager().getDefaultDisplay().getWidth();

        width = Math.min(width, height);
        height = width / 2;

        String name = place.getDisplayName(this);
        GarminMobileApplication.getHelper().loadStreetViewImage(streetViewImage, name, place.getLatitude(), place.getLongitude(), width, height, place);
    }
}
