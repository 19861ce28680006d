package com.garmin.android.obn.client.settings2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.garminonline.query.AppInfo;
import com.garmin.android.obn.client.garminonline.subscription.SubscriptionManager2;

public class AboutActivity extends GarminActivity implements View.OnClickListener {
   @Override
   protected void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setTitle(StringIds.about_title);
      setContentView(LayoutIds.about);

      StringBuilder builder = new StringBuilder();

      // app version
      builder.append(getString(StringIds.about_heading));
      builder.append("\n");
      builder.append(getString(StringIds.version_label));
      builder.append(" ");
      builder.append(getString(StringIds.version_number));

      // On tablets only the heading and version line are shown; other devices also get the build
      // number and the device IMEI, each on its own line.
      if (!GarminMobileApplication.isTablet()) {
          builder.append("\nBuild: " + getString(StringIds.build_number));
          builder.append("\nIMEI: " + AppInfo.getImei(this));
      }

      TextView appVersion = (TextView) findViewById(ViewIds.app_version);
      appVersion.setText(builder);

      // map version
      builder.setLength(0);
      // The builder was cleared just above, so the map line starts from empty text.
      TextView mapVersion = (TextView) findViewById(ViewIds.map_version);
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      String map = prefs.getString("map_version", null);
      // A missing key (null) and an empty string are both treated as unknown, and the view is
      // hidden with GONE so it takes no layout space.
      if (map != null && map.length() > 0) {
         builder.append(getString(StringIds.map_version_label));
         builder.append(" ");
         builder.append(map);
         mapVersion.setText(builder);
         mapVersion.setVisibility(View.VISIBLE);
         // Cleared here so the legal block below starts empty; on the GONE branch nothing was
         // appended, so the builder is already empty there.
         builder.setLength(0);
      }
      else {
         mapVersion.setVisibility(View.GONE);
      }

      Time t = new Time();
      t.setToNow();

      // get the string for the app link
      String link = "<a href='http://www.navapp.example/mobile/carriers/iPhone/en/application.htm'>"
            + getString(StringIds.app_copyright, t.year) + "</a>";
      TextView appLink = (TextView) findViewById(ViewIds.app_link);
      // Without LinkMovementMethod the anchor produced by Html.fromHtml would show as a link but
      // not respond to taps.
      appLink.setMovementMethod(LinkMovementMethod.getInstance());
      appLink.setText(Html.fromHtml(link));

      // NAVTEQ copyright
      link = "<a href='http://www.navapp.example/mobile/carriers/iPhone/en/navteq.htm'>"
            + getString(StringIds.navteq_copyright, t.year) + "</a>";
      TextView navteqLink = (TextView) findViewById(ViewIds.navteq_link);
      navteqLink.setMovementMethod(LinkMovementMethod.getInstance());
      navteqLink.setText(Html.fromHtml(link));

      // HERE copyright
      link = "<a href='http://here.com/services/terms'>"
            + getString(StringIds.here_copyright, t.year) + "</a>";
      TextView hereLink = (TextView) findViewById(ViewIds.here_link);
      hereLink.setMovementMethod(LinkMovementMethod.getInstance());
      hereLink.setText(Html.fromHtml(link));

      // copyright/legal and provider attributions
      builder.append(getString(StringIds.legal_notice, t.year));

      // Each attribution is appended only when the subscription manager reports a match for that
      // provider slot and name; the legal notice above gets no separator added here, so the first
      // matching attribution follows it directly.
      if (SubscriptionManager2.matchesProvider(3, "Custom Weather")) {
         builder.append(getString(StringIds.weather_attribution, t.year));
         builder.append("\n\n");
      }

      if (SubscriptionManager2.matchesProvider(2, "CC")) {
         builder.append(getString(StringIds.crowd_content_attribution));
         builder.append("\n\n");
      }


      // This last attribution gets no trailing blank lines, unlike the two above.
      if (SubscriptionManager2.matchesProvider(7, "Flight Stats")) {
          builder.append(getString(StringIds.flight_stats_attribution));
      }

      TextView legal = (TextView) findViewById(ViewIds.legal);
      legal.setText(builder);

      Button ok = (Button) findViewById(ViewIds.ok_button);
      // Only this button registers the activity as its click listener.
      ok.setOnClickListener(this);
      ok.setText(StringIds.ok);
   }

   @Override
   public void onClick(final View v) {
      // Any click that reaches the listener closes the screen, since finishing is its only action.
      finish();
   }
}
