/*
 * Builds a read-only details view for the Place passed in the fragment arguments. The title always
 * shows the display name. When the place has a local email or web address, a transparent WebView
 * shows HTML links for phone, email and website; otherwise the phone number is appended to the
 * title. Rating, thumbnail, description and opening hours are each made visible only when the
 * place's data carries them.
 */
package com.garmin.android.obn.client.apps.location;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;
import com.garmin.android.obn.client.location.placedata.PlaceLocalInfo;
import com.garmin.android.obn.client.location.placedata.PlaceRating;
import com.garmin.android.obn.client.location.placedata.PlaceThumbnail;

/**
 * Show the details of the current Place.
 */
public final class PlaceDetailsFragment extends Fragment
{
  /**
   * Argument key the creating code must use for the Place; WhereAmIActivity uses the same string.
   */
  private static final String PROP_KEY_PLACE = "com.garmin.android.location.Place";
  private static final String PROP_KEY_RATING_STARS = "android.location.Rating.Stars";
  private static final String PROP_KEY_THUMBNAIL = "com.garmin.android.locatoin.attributes.Thumbnail";
  private static final String PROP_KEY_PLACE_DESCRIPTION = "place.description";
  private static final String SCHEME_PHONE = "tel:";
  private static final String SCHEME_MAILTO = "mailto:";
  private static final String MIME_TYPE_HTML = "text/html";
  private static final String ENCODING_UTF_8 = "utf-8";
  private static final String NEW_LINE = "\n";

  private TextView titleView;
  private Place place;

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState)
  {
    final View v = inflater.inflate(LayoutIds.placeDetails, null);

    final Bundle args = getArguments();

    // Arguments must hold a Place before the view is created. The place is kept in the field and
    // copied to a local for the rest of the method.
    place = (Place)args.getParcelable(PROP_KEY_PLACE);

    final RatingBar ratingBar = (RatingBar)v.findViewById(ViewIds.placeRating);
    final ImageView img = (ImageView)v.findViewById(ViewIds.placeThumbnail);
    final Place place = this.place;

    titleView = (TextView)v.findViewById(ViewIds.placeTitle);
    titleView.setVisibility(View.VISIBLE);
    titleView.setText(place.getDisplayName(getActivity()));

    // only show HTML web content if there is an email or local url
    if (PlaceLocalInfo.hasLocalEmail(place) || PlaceLocalInfo.hasLocalUrl(place))
    {
      final View line = v.findViewById(ViewIds.placeWebDivider);
      line.setVisibility(View.VISIBLE);

      final WebView wv = (WebView)v.findViewById(ViewIds.placeWebView);
      wv.setVisibility(View.VISIBLE);
      wv.setBackgroundColor(Color.TRANSPARENT);
      // Link taps are routed through ExternalLinkWebViewClient with the activity as its context.
      wv.setWebViewClient(new ExternalLinkWebViewClient(getActivity()));
      final StringBuilder sb = new StringBuilder();
      // phone number may be present even if there is no uri for it
      final String phoneNumber = place.getPhoneNumber();
      // The phone link needs both a displayable number and an address whose phone value becomes
      // the tel: target. The link text is the number and the href is the address's phone value,
      // both HTML-encoded.
      if (!TextUtils.isEmpty(phoneNumber) && PlaceAddressAndPhone.hasAddress(place))
      {
        final String phoneUri = PlaceAddressAndPhone.getAddress(place).getPhone();
        if (!TextUtils.isEmpty(phoneUri))
        {
          sb
              .append("<a style=\"font-size:18px;margin-top:4px;margin-bottom:4px\" href=\"");
          sb.append(SCHEME_PHONE);
          sb.append(TextUtils.htmlEncode(phoneUri));
          sb.append("\">");
          sb.append(TextUtils.htmlEncode(phoneNumber));
          sb.append("</a>");
        }
      }
      if (PlaceLocalInfo.hasLocalEmail(place))
      {
        final String email = PlaceLocalInfo.getLocalEmail(place);
        if (!TextUtils.isEmpty(email))
        {
          // The email and website links each start with a break tag so they sit on their own
          // lines.
          sb
              .append("</br><a style=\"font-size:18px;margin-top:4px;margin-bottom:4px\" href=\"");
          sb.append(SCHEME_MAILTO);
          sb.append(TextUtils.htmlEncode(email));
          sb.append("\">");
          sb.append(getString(StringIds.sendEmail));
          sb.append("</a>");
        }
      }
      if (PlaceLocalInfo.hasLocalUrl(place))
      {
        final String url = PlaceLocalInfo.getLocalUrl(place);
        if (!TextUtils.isEmpty(url))
        {
          sb
              .append("</br><a style=\"font-size:18px;margin-top:4px;margin-bottom:4px\" href=\"");
          // The website link uses the stored address without adding a scheme, and shows the
          // localized website label instead of the address.
          sb.append(TextUtils.htmlEncode(url));
          sb.append("\">");
          sb.append(getString(StringIds.website));
          sb.append("</a>");
        }
      }

      final String data = sb.toString();
      wv.loadData(data, MIME_TYPE_HTML, ENCODING_UTF_8);

    }
    else
    {
      // Without web content, the phone number, if any, goes on a new line under the title.
      final String phoneNumber = place.getPhoneNumber();
      if (!TextUtils.isEmpty(phoneNumber))
      {
        titleView.append(NEW_LINE);
        titleView.append(phoneNumber);
      }
    }

    if (PlaceRating.hasRating(place))
    {
      ratingBar.setVisibility(View.VISIBLE);
      final Bundle extras = place.getExtras();
      // The star count comes from the extras and falls back to 0 when the extras or the key are
      // missing. The rating value itself is read through PlaceRating.
      final int maxRating = (extras != null) ? extras.getInt(PROP_KEY_RATING_STARS, 0) : 0;
      ratingBar.setNumStars(maxRating);
      final float rating = PlaceRating.getRating(place);
      ratingBar.setRating(rating);
    }

    // The key only triggers a lookup; the image is shown only when PlaceThumbnail returns a
    // bitmap.
    if (place.getExtras().containsKey(PROP_KEY_THUMBNAIL))
    {
      final Bitmap thumb = PlaceThumbnail.getThumbnail(place);
      if (thumb != null)
      {
        img.setImageBitmap(thumb);
        img.setVisibility(View.VISIBLE);
      }
    }

    // A description is shown only when its key exists; a null value under that key sets empty
    // text.
    final boolean hasDescription =
        place == null ? false : place.getExtras().containsKey(PROP_KEY_PLACE_DESCRIPTION);
    if (hasDescription)
    {
      final String description = place == null ? null : place.getExtras().getString(
          PROP_KEY_PLACE_DESCRIPTION);
      final TextView textView = (TextView)v.findViewById(ViewIds.placeDescription);
      textView.setText(description);
      textView.setVisibility(View.VISIBLE);
    }

    // The hours label and text are made visible together, and only when local hours exist.
    if (PlaceLocalInfo.hasLocalHours(place))
    {
      // show label
      final View label = v.findViewById(ViewIds.placeHoursLabel);
      label.setVisibility(View.VISIBLE);

      final String hours = PlaceLocalInfo.getLocalHours(place);
      final TextView textView = (TextView)v.findViewById(ViewIds.placeHours);
      textView.setText(hours);
      textView.setVisibility(View.VISIBLE);
    }

    return v;
  }
}
