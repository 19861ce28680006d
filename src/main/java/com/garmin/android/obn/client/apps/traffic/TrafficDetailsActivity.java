/*
 * Shows the details of one traffic place that arrives in the launching intent. The title combines
 * the traffic street with the place name, the description shows the traffic icon, and the status
 * line shows the severity icon. The map button passes the same place on to TrafficMapActivity, so
 * onClick relies on onCreate having set the place field first.
 */
package com.garmin.android.obn.client.apps.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceTraffic;

/**
 * Activity which displays traffic details.
 */
public class TrafficDetailsActivity extends GarminActivity implements View.OnClickListener {
  private Place place;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Android requires window features to be requested before setContentView, which comes a few
    // lines below. Requesting a feature after content has been added throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // required parameter from previous activity
    place = Place.fromIntent(getIntent());

    setContentView(LayoutIds.trafficDetails);
    // The map button is the only view registered with this listener, so onClick does not need to
    // check which view was clicked.
    findViewById(ViewIds.mapButton).setOnClickListener(this);

    TextView title = (TextView)findViewById(ViewIds.titleText);
    String street = PlaceTraffic.getTrafficStreet(place);
    // The format string receives the traffic street as its first argument and the place name as
    // its second.
    title.setText(getString(StringIds.trafficTitleFormat, street, place.getName()));

    TextView text = (TextView)findViewById(ViewIds.descriptionText);
    text.setText(PlaceTraffic.getTrafficDescription(place));
    // This sets a gap of 5 pixels between the icon and the text.
    text.setCompoundDrawablePadding(5);
    // The icon goes on the left only; a 0 for the other three sides means no drawable is shown
    // there.
    text.setCompoundDrawablesWithIntrinsicBounds(
        PlaceTraffic.getTrafficIconRes(place), 0, 0, 0);

    text = (TextView)findViewById(ViewIds.statusText);
    text.setText(PlaceTraffic.getTrafficTextRes(place));
    text.setCompoundDrawablePadding(5);
    text.setCompoundDrawablesWithIntrinsicBounds(
        PlaceTraffic.getTrafficSeverityIcon(place), 0, 0, 0);
  }

  /**
   * Opens the map view for this traffic issue.
   */
  @Override
  public void onClick(View v) {
    Intent i = new Intent(this, TrafficMapActivity.class);
    // Writing the place into the intent lets the map activity receive the same traffic place that
    // this screen shows.
    place.putInto(i);
    startActivity(i);
  }

}
