/*
 * Shows details for a place passed in the launching intent, with shortcut rows to search for
 * lodging, restaurants, fuel and auto services. onCreate builds the rows and dividers, then
 * requires a place extra. It shows how long ago the last location fix was taken and adds a
 * CoordinateDetailsFragment carrying the place. Row clicks start search activities with fixed
 * extras, and the options menu acts on the place: save, weather, traffic, address change and
 * routing. A place returned from the naming screen replaces the current one in onActivityResult
 * and is stored as a recent location.
 */
package com.garmin.android.obn.client.apps.location;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.MenuIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.GarminFragmentActivity;
import com.garmin.android.obn.client.apps.contacts.ChangeAddressActivity;
import com.garmin.android.obn.client.apps.mylocations.EditFavoriteActivity;
import com.garmin.android.obn.client.apps.poi.PoiQueryActivity;
import com.garmin.android.obn.client.apps.poi.PoiSubCategoryMenuActivity;
import com.garmin.android.obn.client.apps.traffic.TrafficListActivity;
import com.garmin.android.obn.client.apps.weather.WeatherActivity;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.placedata.PlaceContact;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WhereAmIActivity extends GarminFragmentActivity implements View.OnClickListener
{
  private static final String logTag = WhereAmIActivity.class.getSimpleName();

  /**
   * The same argument key PlaceDetailsFragment reads its Place from; the details fragment receives
   * the place under it.
   */
  private static final String PROP_KEY_PLACE = "com.garmin.android.location.Place";
  private static final String PROP_KEY_POI_SUBTYPE = "subtype";
  private static final String PROP_KEY_POI_TYPE = "type";
  /**
   * Subtype and type values sent to PoiQueryActivity by the lodging and restaurant rows.
   */
  private static final int POI_SUBTYPE_RESTAURANTS = 1;
  private static final int POI_SUBTYPE_LODGING = 2;
  private static final int POI_TYPE_WHERE_TO = 48;
  private static final String PROP_KEY_MENU = "menu";
  private static final String PROP_KEY_MENU_FUEL = "poi_fuel";
  private static final String PROP_KEY_MENU_AUTO_SERVICES = "poi_auto_services";
  /**
   * Request code for EditFavoriteActivity, whose returned place onActivityResult stores.
   */
  private static final int REQUEST_CODE_SAVE_PLACE = 1;
  /**
   * Distinct from REQUEST_CODE_SAVE_PLACE, so onActivityResult can tell the two requests apart.
   */
  private static final int REQUEST_CODE_CHOOSE_ADDRESS = 2;

  /**
   * Non-null once onCreate passes the place check. The menu and result handlers read it without
   * checks.
   */
  private Place place;
  private View lodgingView;
  private View restaurantView;
  private View fuelView;
  private View autoServicesView;

  @Override
  protected void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(LayoutIds.whereAmI);

    final LayoutInflater inflater = LayoutInflater.from(this);
    final LinearLayout where_to_main = (LinearLayout)findViewById(ViewIds.whereAmIList);

    // The divider drawable follows the night-mode setting read once at creation, so it changes
    // only when the activity is recreated.
    int resource;
    if (GarminMobileApplication.getDataManager().isNightMode())
    {
      resource = DrawableIds.dividerDark;
    }
    else
    {
      resource = DrawableIds.dividerLight;
    }

    View v;
    // A divider precedes every row and one follows the last, giving five dividers for four rows.
    v = new View(this);
    v.setBackgroundResource(resource);
    where_to_main.addView(v);

    // Inflated with the list as parent for layout parameters but not attached, so icon and label
    // are set before addView.
    lodgingView = inflater.inflate(LayoutIds.menuRow, where_to_main, false);
    // onClick identifies each row by comparing references against these fields.
    lodgingView.setOnClickListener(this);
    ((ImageView)lodgingView.findViewById(ViewIds.menuRowIcon)).setImageDrawable(getResources().getDrawable(
        DrawableIds.lodgingIcon));
    ((TextView)lodgingView.findViewById(ViewIds.menuRowLabel)).setText(getResources().getString(
        StringIds.lodging));
    where_to_main.addView(lodgingView);

    v = new View(this);
    v.setBackgroundResource(resource);
    where_to_main.addView(v);

    restaurantView = inflater.inflate(LayoutIds.menuRow, where_to_main, false);
    restaurantView.setOnClickListener(this);
    ((ImageView)restaurantView.findViewById(ViewIds.menuRowIcon))
        .setImageDrawable(getResources().getDrawable(DrawableIds.restaurantIcon));
    ((TextView)restaurantView.findViewById(ViewIds.menuRowLabel)).setText(getResources().getString(
        StringIds.restaurants));
    where_to_main.addView(restaurantView);

    v = new View(this);
    v.setBackgroundResource(resource);
    where_to_main.addView(v);

    fuelView = inflater.inflate(LayoutIds.menuRow, where_to_main, false);
    fuelView.setOnClickListener(this);
    ((ImageView)fuelView.findViewById(ViewIds.menuRowIcon)).setImageDrawable(getResources().getDrawable(
        DrawableIds.fuelIcon));
    ((TextView)fuelView.findViewById(ViewIds.menuRowLabel)).setText(getResources().getString(
        StringIds.fuel));
    where_to_main.addView(fuelView);

    v = new View(this);
    v.setBackgroundResource(resource);
    where_to_main.addView(v);

    autoServicesView = inflater.inflate(LayoutIds.menuRow, where_to_main, false);
    autoServicesView.setOnClickListener(this);
    ((ImageView)autoServicesView.findViewById(ViewIds.menuRowIcon))
        .setImageDrawable(getResources().getDrawable(DrawableIds.autoServicesIcon));
    ((TextView)autoServicesView.findViewById(ViewIds.menuRowLabel)).setText(getResources().getString(
        StringIds.autoServices));
    where_to_main.addView(autoServicesView);

    v = new View(this);
    v.setBackgroundResource(resource);
    where_to_main.addView(v);

    final Intent intent = getIntent();
    // The rows are built before this check, so a launch without a place still inflates the list
    // before finishing.
    if (!Place.hasPlaceExtra(intent))
    {
      Log.e("LocationDetails", "No location given");
      finish();
      // ensure we dont process any further, because the activity isn't finished
      // yet
      return;
    }

    place = Place.fromIntent(intent);

    final LinearLayout locationLayout = (LinearLayout)findViewById(ViewIds.lastLocationLayout);

    final Location lastLocation = GarminMobileApplication.getLocationManager().getLastLocation();

    // A missing fix, or one with time 0, hides the last-location line.
    if (lastLocation == null || lastLocation.getTime() == 0)
    {
      locationLayout.setVisibility(View.GONE);
    }
    else
    {
      // milli is the age of the fix. For example, 9000000 ms gives 0 weeks, 0 days and 2 hours
      // (7200000 ms), leaving 1800000 ms, which is 30 minutes and 0 seconds.
      final long milli = System.currentTimeMillis() - lastLocation.getTime();
      final int week = (int)(milli / (7L * 24 * 60 * 60 * 1000));
      // Whole weeks are removed first, so the remainder stays under 604800000 ms and fits in an
      // int even though milli is a long.
      final int weekRemains = (int)(milli - (week * 7L * 24 * 60 * 60 * 1000));
      final int day = weekRemains / (24 * 60 * 60 * 1000);
      final int dayRemains = weekRemains - (day * 24 * 60 * 60 * 1000);
      final int hour = dayRemains / (60 * 60 * 1000);
      final int hourRemains = dayRemains - (hour * 60 * 60 * 1000);
      final int min = hourRemains / (60 * 1000);
      final int minRemains = hourRemains - (min * 60 * 1000);
      final int sec = minRemains / 1000;

      final SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
      Log.d(logTag, "Last known location time:  " + f.format(new Date(lastLocation.getTime())));
      Log.d(logTag, String.format("Weeks: %d, Days: %d, Hours: %d, Minutes: %d, Seconds %d ", week,
          day, hour, min, sec));

      // Fixes younger than one minute hide the line. Otherwise only the largest non-zero unit is
      // shown, so 9000000 ms reads "2 hour(s) ago".
      if (milli >= 60 * 1000)
      {
        String lastUpdate = "1 minute ago";

        if (week > 0)
        {
          lastUpdate = week + " week(s) ago";
        }
        else if (day > 0)
        {
          lastUpdate = day + " day(s) ago";
        }
        else if (hour > 0)
        {
          lastUpdate = hour + " hour(s) ago";
        }
        else if (min > 0)
        {
          lastUpdate = min + " minute(s) ago";
        }

        // Build the filler string with the right value and set this to the
        // GUI string
        final String template = getString(StringIds.lastLocationUpdate);
        // The localized template receives the phrase built above as its single format argument.
        final String newUpdateString = String.format(template, lastUpdate);
        final TextView textView = (TextView)findViewById(ViewIds.lastLocationText);
        textView.setText(newUpdateString);

        locationLayout.setVisibility(View.VISIBLE);
      }
      else
      {
        locationLayout.setVisibility(View.GONE);
      }
    }

    final FragmentManager fm = getSupportFragmentManager();
    // The fragment is added only when the container is empty, so on recreation the restored
    // fragment is kept and no second one is added.
    Fragment f = fm.findFragmentById(ViewIds.placeDetailsContainer);
    if (f == null)
    {
      f = new CoordinateDetailsFragment();

      final Bundle args = new Bundle();
      args.putParcelable(PROP_KEY_PLACE, place);
      f.setArguments(args);
      fm.beginTransaction().add(ViewIds.placeDetailsContainer, f).commit();
    }

  }

  @Override
  public void onClick(final View v)
  {
    // Lodging and restaurants open the query screen directly with the where-to type plus their
    // subtype. Fuel and auto services open a subcategory menu chosen by the menu extra.
    if (v == lodgingView)
    {
      final Intent intent = new Intent(this, PoiQueryActivity.class);
      intent.putExtra(PROP_KEY_POI_SUBTYPE, POI_SUBTYPE_LODGING);
      intent.putExtra(PROP_KEY_POI_TYPE, POI_TYPE_WHERE_TO);
      startActivity(intent);
    }
    else if (v == fuelView)
    {
      final Intent intent = new Intent(this, PoiSubCategoryMenuActivity.class);
      intent.putExtra(PROP_KEY_MENU, PROP_KEY_MENU_FUEL);
      startActivity(intent);
    }
    else if (v == autoServicesView)
    {
      final Intent intent = new Intent(this, PoiSubCategoryMenuActivity.class);
      intent.putExtra(PROP_KEY_MENU, PROP_KEY_MENU_AUTO_SERVICES);
      startActivity(intent);
    }
    else if (v == restaurantView)
    {
      final Intent intent = new Intent(this, PoiQueryActivity.class);
      intent.putExtra(PROP_KEY_POI_SUBTYPE, POI_SUBTYPE_RESTAURANTS);
      intent.putExtra(PROP_KEY_POI_TYPE, POI_TYPE_WHERE_TO);
      startActivity(intent);
    }
  }

  @Override
  public boolean onPrepareOptionsMenu(final Menu menu)
  {
    // Save is always offered, while delete and edit are always hidden. Change-address appears only
    // when the place is linked to a contact URI.
    menu.findItem(ViewIds.menuSave).setVisible(true);

    menu.findItem(ViewIds.menuDelete).setVisible(false);
    menu.findItem(ViewIds.menuEdit).setVisible(false);

    if (PlaceContact.hasContactUri(place))
    {
      menu.findItem(ViewIds.menuChangeAddress).setVisible(true);
    }
    else
    {
      menu.findItem(ViewIds.menuChangeAddress).setVisible(false);
    }
    return true;
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu)
  {
    // Inflates the shared place options; onPrepareOptionsMenu then adjusts visibility before each
    // showing.
    getMenuInflater().inflate(MenuIds.placeOptions, menu);

    return true;
  }

  @Override
  public boolean onMenuItemSelected(final int featureId, final MenuItem item)
  {
    boolean consumed = true;

    final int id = item.getItemId();

    if (id == ViewIds.menuSave)
    {
      final Place location = place;

      // A place without a name goes through EditFavoriteActivity first so the user can name it. A
      // named place is added as a favourite at once.
      if (TextUtils.isEmpty(location.getName()))
      {
        // we need a name for favorite, prompt user to enter up front
        final Intent add_location = new Intent(this, EditFavoriteActivity.class);
        location.putInto(add_location);
        startActivityForResult(add_location, REQUEST_CODE_SAVE_PLACE);
      }
      else
      {
        MyLocationsStore.addFavorite(this, place);
      }
    }
    else if (id == ViewIds.menuEdit)
    {
      final Intent showEdit = new Intent(this, EditFavoriteActivity.class);
      place.putInto(showEdit);
      startActivityForResult(showEdit, REQUEST_CODE_SAVE_PLACE);
    }
    else if (id == ViewIds.menuDelete)
    {
      MyLocationsStore.deleteFavorite(this, place);
    }
    else if (id == ViewIds.menuWeather)
    {
      final Intent weather = new Intent(this, WeatherActivity.class);
      place.putInto(weather);
      startActivity(weather);
    }
    else if (id == ViewIds.menuTraffic)
    {
      final Intent traffic = new Intent(this, TrafficListActivity.class);
      place.putInto(traffic);
      startActivity(traffic);
    }
    else if (id == ViewIds.menuChangeAddress)
    {
      Intent contact = new Intent(this, ChangeAddressActivity.class);
      place.putInto(contact);
      // This request's result is not matched by the switch in onActivityResult and only reaches
      // the superclass.
      startActivityForResult(contact, REQUEST_CODE_CHOOSE_ADDRESS);
    }
    else if (id == ViewIds.menuGo)
    {
      PlaceIntents.startWhereTo(this, place);
    }
    else
    {
      // Unhandled ids go to the superclass, whose answer becomes the return value.
      consumed = super.onMenuItemSelected(featureId, item);
    }

    return consumed;
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
  {
    switch (requestCode)
    {
      case REQUEST_CODE_SAVE_PLACE:
        // Only an OK result carrying a place replaces the current one. It is then stored through
        // saveRecent, not addFavorite.
        if (resultCode == RESULT_OK && Place.hasPlaceExtra(data))
        {
          // Update name and save location
          place = Place.fromIntent(data);
          MyLocationsStore.saveRecent(this, place);
        }
        break;
    }

    // Every result, handled or not, is also passed to the superclass.
    super.onActivityResult(requestCode, resultCode, data);
  }
}
