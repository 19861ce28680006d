/*
 * Shows the social details of one place and drives check-in for it. onCreateView reads the Place
 * from the arguments, picks a layout by place type, wires the widgets and fills them through
 * updateDetails. onResume restarts loader 1 for Foursquare places that have a social network id,
 * or loader 3 for Facebook places; any non-null result replaces `place` and redraws. Check-in
 * starts from the button or the keyboard's Go action. Foursquare hands off to an activity (request
 * 17), while Facebook runs loader 2 with the status text and the picked friends, or first asks for
 * a login through an error dialog. The share checkboxes persist to the default SharedPreferences.
 */
package com.garmin.android.obn.client.apps.social;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.StyleableIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceSocial;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Displays details of a single place.
 */
public final class PlaceDetailFragment extends Fragment
    implements android.content.DialogInterface.OnClickListener,
        LoaderManager.LoaderCallbacks, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        TextView.OnEditorActionListener, FriendsListener, ResultCallback {

    /**
     * The friends-here list is rendered as HTML links into this view; the text row above it
     * toggles it open and closed.
     */
    private WebView usersHereNowWebView;
    private TextView usersHereNowText;
    private ImageView usersHereNowIcon;
    /**
     * Expanded and collapsed indicator drawables, read from the theme once in onCreateView and
     * swapped in onClick.
     */
    private Drawable expandedIcon;
    private Drawable collapsedIcon;
    private EditText statusEditText;
    private Button checkinButton;
    private TextView hereCountText;
    private TextView checkinCountText;
    private Place place;
    /**
     * Only looked up for Facebook places; for other types it stays null, so no clicked view ever
     * matches it.
     */
    private ImageButton venueActionButton;
    /**
     * The three share checkboxes exist only in the Foursquare layout and stay null for other place
     * types.
     */
    private CheckBox publicShareCheckBox;
    private CheckBox facebookShareCheckBox;
    private CheckBox twitterShareCheckBox;
    /**
     * Friends chosen in the friend picker; they are read by loader 2 and by updateFriendsText, and
     * survive configuration changes because the instance is retained.
     */
    private List friends;
    /**
     * Written by updateDetails just before each VenuePhotoTask starts, and read by that task when
     * it finishes.
     */
    ImageView venuePhotoView;

    /**
     * The arguments must hold a Place under the key used here. The place type selects the layout
     * and decides which optional widgets get looked up, so later code touches those widgets only
     * for the same type.
     */
    @SuppressWarnings("unchecked") @Override public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        place = getArguments().getParcelable("com.garmin.android.location.Place");
        View root = inflater.inflate(place.getType() == PlaceType.FOURSQUARE ?  LayoutIds.placeDetailFoursquare :
            LayoutIds.placeDetail, null);

        // Reads the two indicator drawables from the current theme. The TypedArray is recycled
        // right away, and the drawables it returned are kept.
        TypedArray arr = getActivity().obtainStyledAttributes(StyleableIds.placeDetailIcons);
        expandedIcon = arr.getDrawable(StyleableIds.placeDetailIconsExpanded);
        collapsedIcon = arr.getDrawable(StyleableIds.placeDetailIconsCollapsed);
        arr.recycle();

        checkinButton = (Button) root.findViewById(ViewIds.checkinButton);
        checkinButton.setOnClickListener(this);

        statusEditText = (EditText)root.findViewById(ViewIds.statusEdit);
        statusEditText.setHint(StringIds.statusHint);
        // The Go action on this field reaches onEditorAction, which can start a check-in without
        // the button.
        statusEditText.setOnEditorActionListener(this);

        if (place.getType() == PlaceType.FACEBOOK) {
            venueActionButton = (ImageButton) root.findViewById(ViewIds.friendPickerButton);
            venueActionButton.setOnClickListener(this);
        }

        usersHereNowText = (TextView) root.findViewById(ViewIds.usersHereNowText);
        usersHereNowText.setOnClickListener(this);
        usersHereNowIcon = (ImageView) root.findViewById(ViewIds.usersHereNowIcon);
        usersHereNowWebView = (WebView) root.findViewById(ViewIds.usersHereNowWeb);

        if (place.getType() == PlaceType.FOURSQUARE) {
            // Grab the checkboxes
            publicShareCheckBox = (CheckBox) root.findViewById(ViewIds.sharePublicCheck);
            // The public checkbox keeps its layout default and is not persisted; only the Facebook
            // and Twitter choices are restored below.
            facebookShareCheckBox = (CheckBox) root.findViewById(ViewIds.shareFacebookCheck);
            twitterShareCheckBox = (CheckBox) root.findViewById(ViewIds.shareTwitterCheck);

            // Attach check changed listeners
            publicShareCheckBox.setOnCheckedChangeListener(this);
            facebookShareCheckBox.setOnCheckedChangeListener(this);
            twitterShareCheckBox.setOnCheckedChangeListener(this);

            // Read the defaults
            final SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The listeners are already attached, so a restored value that differs from the layout
            // default fires onCheckedChanged, which writes the same value back.
            facebookShareCheckBox.setChecked(appPreferences.getBoolean("fs_share_fb", false));
            twitterShareCheckBox.setChecked(appPreferences.getBoolean("fs_share_tw", false));
        }

        hereCountText = (TextView) root.findViewById(ViewIds.hereCountText);
        checkinCountText = (TextView) root.findViewById(ViewIds.checkinCountText);

        // Every field that updateDetails uses, such as hereCountText and checkinCountText, must be
        // assigned before this call.
        updateDetails(root);

        return root;
    }

    @Override public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this instance, with `place` and `friends`, across configuration changes; only the
        // views are rebuilt.
        setRetainInstance(true);

        // Show the selected friends
        if (place.getType() == PlaceType.FACEBOOK) {
            // Redraws the "With:" label after a view rebuild, from any friends kept by the
            // retained instance.
            updateFriendsText();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A place that FoursquareApi has cached as checked in shows the checked-in label with the
        // button disabled.
        if (place != null && FoursquareApi.isCachedPlace(place)) {
            checkinButton.setText(StringIds.checkedIn);
            checkinButton.setEnabled(false);
        }

        if (place.getType() == PlaceType.FOURSQUARE && PlaceSocial.hasSocialNetworkId(place)) {
            // restartLoader discards any earlier loader with this id, so every resume fetches
            // fresh venue data.
            getLoaderManager().restartLoader(1, null, this);
        }
        else if (place.getType() == PlaceType.FACEBOOK) {
            getLoaderManager().restartLoader(3, null, this);
        }
    }

    /**
     * Maps a loader id to a loader: 1 loads Foursquare venue data, 2 posts a Facebook check-in and
     * 3 loads Facebook place details. forceLoad starts the work at once.
     */
    @Override public final Loader onCreateLoader(int cookie, Bundle args) {

        Loader loader = null;

        switch (cookie) {
            case 1:
                loader = new VenueLoader(getActivity(), place);
                break;
            case 2:
                // Compile the user ids
                ArrayList friendIds = new ArrayList();

                if (friends != null) {
                    for (Iterator iT = friends.iterator(); iT.hasNext(); ) {
                        Friend friend = (Friend) iT.next();
                        friendIds.add(friend.getId());
                    }
                }

                loader = new PlaceLookupLoader(getActivity(), place, statusEditText.getText().toString(), friendIds);
                break;
            case 3:
                loader = new PlaceDetailsLoader(getActivity(), place);
                break;
            default:
                break;
        }

        loader.forceLoad();

        return loader;
    }

    /**
     * Every loader result arrives here as a Place. Loader 2 also restores the button and reports
     * success or failure with a toast. For any id, a null result leaves the shown data unchanged.
     */
    @Override public final void onLoadFinished(Loader loader, Object data) {

        Place p = (Place) data;

        if (loader.getId() == 2) {
            checkinButton.setEnabled(true);
            checkinButton.setText(StringIds.checkIn);
            if (p != null) {
                // The check-in succeeded
                Toast.makeText(getActivity(), StringIds.checkinSucceeded, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), StringIds.checkinFailed, Toast.LENGTH_SHORT).show();
            }
        }

        // Only update the display if the view is active
        if (p != null) {
            place = p;
            // Without a resumed view there is nothing to update; the new place is drawn by the
            // next updateDetails call.
            if (isResumed()) {
                updateDetails(getView());
            }
        }
    }

    @Override public final void onLoaderReset(Loader loader) {}

    /**
     * Fills the given root view from the current `place`. It runs from onCreateView, after loader
     * results and after a Foursquare check-in. Optional sections are only ever made visible here,
     * never hidden again, and each appears only when its extra is present.
     */
    private void updateDetails(View main) {

        // Set display name
        TextView displayName = ((TextView)main.findViewById(ViewIds.displayName));

        TextView theDescription = ((TextView)main.findViewById(ViewIds.descriptionText));

        if (place != null) {
            int peopleHere = PlaceSocial.getHereNow(place);
            String currentlyHereString;
            // Only exactly one person takes the singular string; zero and any larger count use the
            // plural form, e.g. 3 gives peopleHereMany formatted with 3.
            if (peopleHere == 1) {
                currentlyHereString = getString(StringIds.peopleHereOne, Integer.valueOf(peopleHere));
            } else {
                currentlyHereString = getString(StringIds.peopleHereMany, Integer.valueOf(peopleHere));
            }

            // Check if there are friends at this check-in
            int friendsHere = PlaceSocial.getFriendsHere(place);

            // When friends are present, the people string is wrapped inside the friends string;
            // e.g. 5 people and 2 friends gives friendsHereMany formatted with the 5-people text
            // and 2.
            if (friendsHere > 0) {
                if (friendsHere == 1) {
                    currentlyHereString = getString(StringIds.friendsHereOne, currentlyHereString, Integer.valueOf(friendsHere));
                } else {
                    currentlyHereString = getString(StringIds.friendsHereMany, currentlyHereString, Integer.valueOf(friendsHere));
                }
            }

            // Only the Foursquare layout shows the here-now row; for other types the string is
            // built but not displayed here.
            if (place.getType() == PlaceType.FOURSQUARE) {
                View ethereal = main.findViewById(ViewIds.hereNowLayout);
                ethereal.setVisibility(View.VISIBLE);
                usersHereNowText.setText(currentlyHereString);
            }

            // Setup the user list
            ArrayList usersHereNow = null;

            Bundle extras;

            if (place != null) {
                extras = place.getExtras();
            } else {
                extras = null;
            }

            if (extras != null) {
                usersHereNow = extras.getParcelableArrayList("social.usersHereNow");
            }

            // A null or empty list hides the expand icon and makes the row unclickable, so the
            // toggle in onClick can't be reached.
            boolean hasUserList = usersHereNow != null && !usersHereNow.isEmpty();

            if (hasUserList) {
                usersHereNowIcon.setVisibility(View.VISIBLE);
                usersHereNowText.setClickable(true);
                // Colour 0 is fully transparent, so the surrounding layout shows through the web
                // view; the other web views below use the same call.
                usersHereNowWebView.setBackgroundColor(0);

                StringBuilder sb2 = new StringBuilder();
                ArrayList<Bundle> userArray = usersHereNow;

                // Each user Bundle becomes one link to a mobile profile URL built from its id. The
                // id and name are HTML-escaped, and a missing key turns into the text "null"
                // through escapeHtml.
                for (Iterator iT = userArray.iterator(); iT.hasNext(); ) {
                    Bundle user = (Bundle) iT.next();

                    sb2.append("<a style=\"font-size:20px;margin-top:10px;margin-bottom:10px\" href=\"");
                    sb2.append("http://m.foursquare.com/user?uid=");
                    sb2.append(escapeHtml(user.getString("user.id")));
                    sb2.append("\">");
                    sb2.append(escapeHtml(user.getString("user.Name")));
                    sb2.append("</a></br>");
                }

                usersHereNowWebView.loadData(sb2.toString(), "text/html", "utf-8");

            } else {
                usersHereNowIcon.setVisibility(View.INVISIBLE);
                usersHereNowText.setClickable(false);
            }

            String name = place.getDisplayName(getActivity());
            // Names of two characters or fewer are not shown; e.g. "AB" is skipped and "Cafe" is
            // displayed.
            if (name != null && name.length() > 2) {
                displayName.setVisibility(View.VISIBLE);
                displayName.setText(name);
            }

            // Contact and social links
            WebView webView = (WebView)main.findViewById(ViewIds.detailsWeb);
            webView.setBackgroundColor(0);

            StringBuilder sb = new StringBuilder();
            String phoneNumber = place.getPhoneNumber();

            // A non-empty phone number becomes a tel: link, so tapping it hands the number to the
            // dialer.
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(phoneNumber)) {

                sb.append("<a style=\"font-size:20px;margin-top:10px;margin-bottom:10px\" href=\"");
                sb.append("tel:").append(escapeHtml(phoneNumber));
                sb.append("\">").append(escapeHtml(phoneNumber));
                sb.append("</a></br>");
            }

            boolean hasSocialUrl;
            if (place != null) {
                String url = place.getExtras().getString("social.url");
                hasSocialUrl = url != null && url.length() > 0;
            } else {
                hasSocialUrl = false;
            }

            // The URL is read again from the extras and linked with the localized "visit website"
            // label.
            if (hasSocialUrl) {
                String url = null;

                Bundle extras2;

                if (place != null) {
                    extras2 = place.getExtras();
                } else {
                    extras2 = null;
                }

                if (extras2 != null) {
                    url = extras2.getString("social.url");
                }

                if (!TextUtils.isEmpty(url)) {
                    sb.append("<a style=\"font-size:20px;margin-top:10px;margin-bottom:10px\" href=\"");
                    sb.append(escapeHtml(url));
                    sb.append("\">");
                    sb.append(getString(StringIds.visitWebsite));
                    sb.append("</a></br>");

                }
            }

            boolean hasTwitterName;
            if (place != null) {
                String twitterName = place.getExtras().getString("social.twitter");
                hasTwitterName = twitterName != null && twitterName.length() > 0;
            } else {
                hasTwitterName = false;
            }

            // The handle is appended to a mobile Twitter URL; the whole URL is escaped, and the
            // handle is escaped again for the link text.
            if (hasTwitterName) {
                String twitterName = null;

                Bundle placeExtras;

                if (place != null) {
                    placeExtras = place.getExtras();
                } else {
                    placeExtras = null;
                }

                if (placeExtras != null) {
                    twitterName = placeExtras.getString("social.twitter");
                }

                if (!TextUtils.isEmpty(twitterName)) {
                    sb.append("<a style=\"font-size:20px;margin-top:10px;margin-bottom:10px\" href=\"");
                    sb.append(escapeHtml("http://mobile.twitter.com/" + twitterName));
                    sb.append("\">");
                    sb.append(getString(StringIds.twitterLink, escapeHtml(twitterName)));
                    sb.append("</a></br>");
                }
            }

            // The social page link is always added last, for every place type; only its label
            // differs between Foursquare and other types.
            sb.append("<a style=\"font-size:20px;margin-top:10px;margin-bottom:10px\" href=\"");

            if (place.getType() == PlaceType.FOURSQUARE) {
                sb.append(escapeHtml(PlaceSocial.getSocialLink(place)));
                sb.append("\">");
                sb.append(getString(StringIds.viewOnFoursquare));
            } else {
                sb.append(escapeHtml(PlaceSocial.getSocialLink(place)));
                sb.append("\">");
                sb.append(getString(StringIds.viewSocialPage));
            }

            sb.append("</a>");

            // Show the details
            main.findViewById(ViewIds.detailsLayout).setVisibility(View.VISIBLE);
            webView.loadData(sb.toString(), "text/html", "utf-8");

            // The special card links to the venue's mobile page, which is built from its social
            // network id.
            if (PlaceSocial.hasSpecialMessage(place)) {
                // Set the special offer title
                ((TextView)main.findViewById(ViewIds.specialTitle)).setText(PlaceSocial.getSpecialTitle(place));

                // Set the special offer subtitle
                ((TextView)main.findViewById(ViewIds.specialMessage)).setText(PlaceSocial.getSpecialMessage(place));

                // Make the offer card viewable
                WebView specialWebView = (WebView)main.findViewById(ViewIds.specialWeb);

                specialWebView.setBackgroundColor(0);

                String specialWebContent = escapeHtml("http://m.foursquare.com/venue/" + PlaceSocial.getSocialNetworkId(place));
                String offerLinkText = getString(StringIds.viewSpecial);
                String linkText = "<a style=\"font-size:20px;margin-top:10px;margin-bottom:10px\" href=\"" +
                    specialWebContent + "\">" + offerLinkText + "</a>";

                View specialsUI;
                specialsUI = main.findViewById(ViewIds.specialLayout);
                specialsUI.setVisibility(View.VISIBLE);
                specialWebView.loadData(linkText, "text/html", "utf-8");
            }

            // Set the box 1 information
            boolean hasBox2 = false;
            // A negative count means the value is absent. Check-ins go to hereCountText, while
            // users and likes both write checkinCountText, so when both are zero or more the likes
            // text is the one that stays.
            if (PlaceSocial.getCheckins(place) >= 0) {
                hereCountText.setText(
                    getString(StringIds.checkinsCount, Integer.valueOf(PlaceSocial.getCheckins(place)))
                );
                hasBox2 = true;
            }

            // Set the box 2 information
            if (PlaceSocial.getUsers(place) >= 0) {
                checkinCountText.setText(
                    getString(StringIds.usersCount, Integer.valueOf(PlaceSocial.getUsers(place)))
                );
                hasBox2 = true;
            }

            // Set the box 2b information
            if (PlaceSocial.getLikes(place) >= 0) {
                checkinCountText.setText(
                    getString(StringIds.likesCount, Integer.valueOf(PlaceSocial.getLikes(place)))
                );
                hasBox2 = true;
            }

            // Enable the box 2 ui if we have content in there.
            if (hasBox2) {
                View checkInCard = main.findViewById(ViewIds.statsLayout);
                checkInCard.setVisibility(View.VISIBLE);
            }

            // Kick off the photo asyncTask to grab the photo
            venuePhotoView = (ImageView) main.findViewById(ViewIds.venuePhoto);
            // A new task starts on every redraw; the icon URL is its only parameter.
            new VenuePhotoTask(this).execute(new String[]{PlaceSocial.getIconUrl(place)});

            // Set the category
            TextView category = (TextView) main.findViewById(ViewIds.categoryText);

            String type = null;

            Bundle venueExtras;

            if (place != null) {
                venueExtras = place.getExtras();
            } else {
                venueExtras = null;
            }

            if (venueExtras != null) {
                type = venueExtras.getString("social.category");
            }

            // A missing category passes null, which leaves the TextView empty.
            category.setText(type);

            // Show the venue description
            boolean hasDescription;
            if (place != null) {
                String description = place.getExtras().getString("social.description");
                hasDescription = description != null && description.length() > 0;
            } else {
                hasDescription = false;
            }

            // The description is read a second time from the extras before it is shown.
            if (hasDescription) {
                View descriptionUI = main.findViewById(ViewIds.descriptionLayout);
                descriptionUI.setVisibility(View.VISIBLE);
                theDescription.setVisibility(View.VISIBLE);

                String description = null;

                Bundle placeExtras;

                if (place != null) {
                    placeExtras = place.getExtras();
                } else {
                    placeExtras = null;
                }

                if (placeExtras != null) {
                    description = placeExtras.getString("social.description");
                }

                theDescription.setText(description);
            }

            // Show the tip
            String venueTip = null;

            Bundle placeExtras;

            if (place != null) {
                placeExtras = place.getExtras();
            } else {
                placeExtras = null;
            }

            if (placeExtras != null) {
                venueTip = placeExtras.getString("social.tip");
            }

            if (venueTip != null && venueTip.length() > 0) {
                // Show the tip
                View tipUI = main.findViewById(ViewIds.tipLayout);
                tipUI.setVisibility(View.VISIBLE);

                TextView tipValue = (TextView) main.findViewById(ViewIds.tipText);
                tipValue.setText(venueTip);

                WebView tipLinkView = (WebView) main.findViewById(ViewIds.tipWeb);
                // tipLinkUrl already ends with the closing quote and bracket, so the concatenation
                // forms <a href="url">label</a>.
                String tipLinkUrl = escapeHtml(PlaceSocial.getSocialLink(place)) + "\">";
                String tipLinkText = getString(StringIds.moreTips);
                String tipLink = "<a href=\"" + tipLinkUrl + tipLinkText + "</a>";
                tipLinkView.loadData(tipLink, "text/html", "utf-8");
            }

            Bundle placeExtras2;

            if (place != null) {
                placeExtras2 = place.getExtras();
            } else {
                placeExtras2 = null;
            }

            Bundle mayorBundle = null;

            if (placeExtras2 != null) {
                mayorBundle = placeExtras2.getBundle("social.mayor");
            }

            final boolean hasMayor = mayorBundle != null;
            // The mayor row shows only if the mayor Bundle has a name part or a photo; an id alone
            // shows nothing.
            if (hasMayor) {
                // We have a mayor
                boolean addedFirstName = mayorBundle.containsKey("firstName");
                boolean addedLastName = mayorBundle.containsKey("lastName");
                final boolean hasName = addedFirstName || addedLastName;
                boolean hasPhoto = mayorBundle.containsKey("photo");
                boolean hasId = mayorBundle.containsKey("id");

                if (hasName || hasPhoto) {
                    // Make the mayor UI visible
                    View mayorUI = main.findViewById(ViewIds.mayorLayout);
                    mayorUI.setVisibility(View.VISIBLE);

                    WebView mayorField = (WebView) main.findViewById(ViewIds.mayorWeb);

                    StringBuilder html = new StringBuilder();

                    // The photo URL is escaped and drawn 30px high to the left of the name.
                    if (hasPhoto) {
                        html.append("<img src = \"");
                        html.append(escapeHtml(mayorBundle.getString("photo")));
                        html.append("\" alt = \"\" style = \"vertical-align: middle; padding-right: 10px;\" height = \"30px\"/>");
                    }

                    if (hasName) {

                        // The display name was already set on its view above, so reusing this
                        // local does not change what is shown.
                        name = "";

                        // The two name parts are joined with a single space only when both exist;
                        // one part alone is used as it is.
                        if (addedFirstName) {
                            name += mayorBundle.getString("firstName");
                            if (addedLastName) {
                                name += " ";
                            }
                        }
                        if (addedLastName) {
                            name += mayorBundle.getString("lastName");
                        }

                        // With an id the name is wrapped in a link to the mayor's mobile profile;
                        // without one it is plain text.
                        if (hasId) {
                            html.append("<a href = \"");
                            html.append(escapeHtml("http://m.foursquare.com/user/" + mayorBundle.getString("id")));
                            html.append("\">");
                        }

                        html.append(escapeHtml(name));

                        if (hasId) {
                            html.append("</a>");
                        }
                    }

                    mayorField.loadData(html.toString(), "text/html", "utf-8");
                }
            }

            Bundle placeExtras3;

            if (place != null) {
                placeExtras3 = place.getExtras();
            } else {
                placeExtras3 = null;
            }

            String menuUrl = null;

            if (placeExtras3 != null) {
                menuUrl = placeExtras3.getString("social.menuUrl");
            }

            // The menu link is shown only for a non-empty menu URL, which is escaped into the
            // href.
            if (menuUrl != null && menuUrl.length() > 0) {
                main.findViewById(ViewIds.menuLayout).setVisibility(View.VISIBLE);
                WebView menuWebView = (WebView) main.findViewById(ViewIds.menuWeb);

                String text = getString(StringIds.viewMenu);

                menuWebView.setVisibility(View.VISIBLE);
                menuWebView.loadData("<a href = \"" +
                    escapeHtml(menuUrl) + "\">" + text + "</a>", "text/html", "utf-8");
            }

            // Facebook places that aren't cached fall through both branches, so a check-in that
            // disabled the button stays disabled until its loader finishes.
            if (FoursquareApi.isCachedPlace(place)) {
                checkinButton.setEnabled(false);
                checkinButton.setText(StringIds.checkedIn);
            }
            else if (place.getType() == PlaceType.FOURSQUARE) {
                checkinButton.setEnabled(true);
                checkinButton.setText(StringIds.foursquareCheckIn);
            }
        }
    }

    /**
     * String.valueOf turns null into the text "null"; htmlEncode then escapes the HTML special
     * characters, so values cannot break the markup they are placed in.
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * The Go action is always consumed, but it only starts a check-in while the button is enabled,
     * i.e. not while a Facebook check-in runs or once the place is cached. Other actions return
     * false and keep their default handling.
     */
    @Override public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean result = false;

        if (actionId == EditorInfo.IME_ACTION_GO) {
            result = true;

            if (checkinButton.isEnabled()) startCheckin();
        }

        return result;
    }

    /**
     * Foursquare check-ins are handed to an activity with the place, status and public-share flag,
     * and the result comes back under request 17. Facebook check-ins run loader 2 when logged in;
     * otherwise an AUTH error dialog is shown, and its click routes to onClick(DialogInterface).
     */
    private void startCheckin() {
        if (place.getType() == PlaceType.FOURSQUARE) {
            Intent intent = new Intent(getActivity(), SocialCheckinFragmentActivity.class);
            place.putInto(intent);

            intent.putExtra("CHECKIN_TYPE", 1);
            intent.putExtra("checkin.status_message", statusEditText.getText().toString());
            intent.putExtra("checkin.share_public",  publicShareCheckBox.isChecked());

            // Request code 17 is matched in onActivityResult, which caches the place and redraws.
            startActivityForResult(intent, 17);
        }
        else if (place.getType() == PlaceType.FACEBOOK) {
            if (FacebookHelper.isLoggedIn(getActivity())) {
                // restartLoader creates a new loader with id 2, capturing the current status text
                // and friends.
                getLoaderManager().restartLoader(2, null, this);

                // Disable the check-in button
                checkinButton.setEnabled(false);
                // onLoadFinished for loader 2 re-enables the button and restores its label.
                checkinButton.setText(StringIds.checkingIn);
            }
            else {
                ErrorDialogFragment errorDialog = new ErrorDialogFragment();

                Bundle args = new Bundle();
                args.putInt("error_code", ErrorType.AUTH.ordinal());
                errorDialog.setArguments(args);

                // Set self as result listener
                errorDialog.setListener(this);
                // Because this fragment is the dialog's listener, its click lands in
                // onClick(DialogInterface, int) below.
                errorDialog.show(getFragmentManager(), "errorDialog");
            }
        }
    }

    // OnClick listener for error dialog box
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        // The which-button argument isn't checked. Foursquare opens the login activity under
        // request 16, whose OK result restarts the check-in. Other types log in through
        // FacebookHelper with this as the ResultCallback, which leads to onResult.
        if (place.getType() == PlaceType.FOURSQUARE) {
            // Show the foursquare login activity
            Intent intent = new Intent(getActivity(), SocialLoginActivity.class);
            intent.putExtra("requestCode", 16);
            startActivityForResult(intent, 16);
        }
        else {
            FacebookHelper.login(getActivity(), this);
        }
    }

    /**
     * Request 16 with RESULT_OK retries the check-in. Request 17 with any result that carries data
     * marks the place as cached, and the redraw then disables the button.
     */
    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            // We've completed logging in, restart the check-in
            startCheckin();
        } else if (requestCode == 17 && data != null) {
            FoursquareApi.cachePlace(place);
            updateDetails(getView());
        }

        // Every non-zero request code, including 16 and 17, is also passed to the Facebook session
        // object after the handling above.
        if (requestCode != 0) {
            FacebookHelper.getSession(getActivity()).a(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The check-in button hides the keyboard and starts a check-in. The here-now row toggles the
     * user list and the indicator icon. The friend picker button, which exists only for Facebook
     * places, opens the picker.
     */
    @Override public final void onClick(View view) {

        if (view == checkinButton) {

            // Hide the keyboard when checking in
            hideKeyboard();
            startCheckin();
        } else if (view == usersHereNowText) {

            // A list in any state other than GONE, including the layout's initial one, collapses
            // on the first tap.
            if (usersHereNowWebView.getVisibility() == View.GONE) {
                usersHereNowIcon.setImageDrawable(expandedIcon);
                usersHereNowWebView.setVisibility(View.VISIBLE);
            } else {
                usersHereNowIcon.setImageDrawable(collapsedIcon);
                usersHereNowWebView.setVisibility(View.GONE);
            }
        } else if (view == venueActionButton) {
            // The picker gets this fragment as its FriendsListener and replaces the whole content
            // area; the back stack entry lets Back return to these details.
            FriendPickerFragment fragment = new FriendPickerFragment(this);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.addToBackStack(null);
            transaction.replace(android.R.id.content, fragment);
            transaction.commit();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(statusEditText.getApplicationWindowToken(), 0);
    }

    /**
     * Unchecking public sharing disables the Facebook and Twitter boxes without changing their
     * checked state. Only those two boxes are persisted; commit writes synchronously.
     */
    @Override public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        final SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Hide the keyboard when this is selected
        hideKeyboard();

        if (compoundButton == publicShareCheckBox) {
            facebookShareCheckBox.setEnabled(checked);
            twitterShareCheckBox.setEnabled(checked);
        }
        else if (compoundButton == facebookShareCheckBox) {
            // Save the preference
            SharedPreferences.Editor editor = appPreferences.edit();
            editor.putBoolean("fs_share_fb", checked);
            editor.commit();
        }
        else if (compoundButton == twitterShareCheckBox) {
            // Save the preference
            SharedPreferences.Editor editor = appPreferences.edit();
            editor.putBoolean("fs_share_tw", checked);
            editor.commit();
        }
    }

    /**
     * An empty result is ignored, so an earlier selection stays in place.
     */
    @Override
    public final void onFriendsLoaded(List f) {
        if (f.size() > 0) {
            friends = f;
            updateFriendsText();
        }
    }

    /**
     * Builds "With: " followed by each friend's toString, with ", " only between entries, e.g.
     * three friends give "With: a, b, c". It reuses the here-now text view and hides it when no
     * friends are chosen.
     */
    private void updateFriendsText() {

        // Update the friends list in the view
        if (friends != null && friends.size() > 0) {
            StringBuilder friendLabel = new StringBuilder();
            friendLabel.append("With: ");

            for (int i = 0; i < friends.size(); i++) {
                friendLabel.append(((Friend) friends.get(i)).toString());

                if (i < friends.size() - 1) {
                    friendLabel.append(", ");
                }
            }

            usersHereNowText.setVisibility(View.VISIBLE);
            usersHereNowText.setText(friendLabel);

        } else {
            // Hide the friends list
            usersHereNowText.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the Facebook login finishes: success retries the check-in and failure closes the
     * host activity.
     */
    @Override
    public final void onResult(boolean result) {
        if (result) {
            // Restart check-in
            startCheckin();
        }
        else {
            // Exit the activity
            Activity activity = getActivity();

            activity.finish();
        }
    }
}
