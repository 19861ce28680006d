/*
 * Shows a map bubble for a place: its name and address or coordinates, a Go or Select button, a
 * details button, a More button that opens an ActionPopup of further actions, and a link counting
 * extra places. setPlace or setPlaces stores the place, refreshes the bubble with updateViews and
 * then builds a fresh menu with rebuildActions, which records each action's menu position. onClick
 * and onItemSelected turn buttons and positions into PopupActionFlag values for the
 * BubbleListener. The enabled-action set and pick mode filter both the buttons and the menu.
 */
package com.garmin.android.obn.client.widget.popups;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.LayoutIds;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceIntents;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;
import com.garmin.android.obn.client.location.placedata.PlaceContact;
import com.garmin.android.obn.client.location.placedata.PlaceTraffic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public class MapBubblePopupView extends FrameLayout implements View.OnClickListener, ItemSelectedListener {
    
    private Place place;
    private TextView nameView;
    private TextView addressView;
    private BubbleListener listener;
    private Button goButton;
    private ImageButton moreButton;
    private ImageButton detailsButton;
    private TextView morePlacesView;
    private ActionPopup actionPopup;
    
    private boolean pickMode;
    /**
     * Menu positions of the actions added by rebuildActions. The value -1 means the action is not
     * in the menu, and it never matches a tap because ActionPopup counts from 0.
     */
    private int callIndex = -1;
    private int nearIndex = -1;
    private int saveIndex = -1;
    private int socialIndex = -1;
    private int weatherIndex = -1;
    private int startLocationIndex = -1;
    /**
     * Starts with every flag. hideAction, hideActions and addAction edit it, and updateViews and
     * rebuildActions consult it.
     */
    private final EnumSet enabledActions = EnumSet.allOf(PopupActionFlag.class);
    
    /**
     * Places after the main one, in the order given to setPlaces; empty after setPlace.
     */
    private List extraPlaces;
    
    /**
     * Width cap for the text views, before updateViews subtracts the details button.
     */
    private int maxWidth;
    
    public MapBubblePopupView(final Context ctx) {
        this(ctx, null);
    }
    
    public MapBubblePopupView(final Context ctx, final AttributeSet attrs) {
        this(ctx, attrs, -1);
    }
    
    public MapBubblePopupView(final Context ctx, final AttributeSet attrs, final int defStyle) {
        super(ctx, attrs, defStyle);
        
        // set the max width to a fraction of the width
        final WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        // 65% of the display width, for example 312 pixels on a 480 wide display.
        maxWidth = (int)(wm.getDefaultDisplay().getWidth() * 0.65f);
        
        final LayoutInflater li = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(LayoutIds.map_bubble_popup, this, true);
        
        nameView = (TextView)findViewById(ViewIds.bubble_name);
        addressView = (TextView)findViewById(ViewIds.bubble_address);
        
        goButton = (Button)findViewById(ViewIds.bubble_go);
        // This view handles all four clicks itself in onClick.
        goButton.setOnClickListener(this);
        
        moreButton = (ImageButton)findViewById(ViewIds.bubble_more);
        moreButton.setOnClickListener(this);
        
        detailsButton = (ImageButton)findViewById(ViewIds.bubble_details);
        detailsButton.setOnClickListener(this);
        
        morePlacesView = (TextView)findViewById(ViewIds.bubble_more_places);
        morePlacesView.setOnClickListener(this);
    }
    
    public final void setListener(final BubbleListener listener) {
        this.listener = listener;
    }
    
    public final void hideAction(final PopupActionFlag action) {
        enabledActions.remove(action);
        // The bubble's own buttons and, once a place is shown, the action menu are refreshed here.
        updateViews();
        // The menu is only rebuilt once a place exists, since its contents depend on the place;
        // otherwise setPlace or setPlaces builds it later.
        if (place != null) {
            rebuildActions();
        }
    }
    
    public final void addAction(final PopupActionFlag action) {
        enabledActions.add(action);
        updateViews();
        if (place != null) {
            rebuildActions();
        }
    }

    /**
     * Removes every flag in the given set; flags that are already absent are ignored.
     */
    public final void hideActions(final EnumSet actions) {
        enabledActions.removeAll(actions);
        updateViews();
        if (place != null) {
            rebuildActions();
        }
    }
    
    /* (non-Javadoc)
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reports the measured height after every layout pass, even when the height has not
        // changed.
        if (listener != null) {
            listener.onHeightChanged(getMeasuredHeight());
        }
    }
    
    /**
     * Pick mode relabels Go as Select and drops social, call, save, near and start location from
     * the menu; weather stays.
     */
    public final void setPickMode(boolean pickMode){
        this.pickMode = pickMode;
        if(place != null){
            updateViews();
            rebuildActions();
        }

    }
    
    public final void setPlace(final Place place) {
        this.place = place;
        // Clears the extras from any earlier setPlaces call, so the more-places link and saveState
        // see only this place.
        extraPlaces = Collections.emptyList();
        
        morePlacesView.setVisibility(View.GONE);
        
        updateViews();
        rebuildActions();
    }
    
    public final void setPlaces(final List places) {
        // The list must not be empty; element 0 becomes the main place. For three places,
        // extraPlaces holds the last two and the link shows the more-places format filled with 2.
        place = (Place)places.get(0);
        if (places.size() > 1) {
            extraPlaces = new ArrayList(places.subList(1, places.size()));
            
            morePlacesView.setVisibility(View.VISIBLE);
            morePlacesView.setText(getContext().getString(StringIds.more_places_format, extraPlaces.size()));
        } else {
            extraPlaces = Collections.emptyList();
            
            morePlacesView.setVisibility(View.GONE);
        }
        
        updateViews();
        rebuildActions();
    }
    
    private static final String KEY_PLACES = "map_bubble.places";
    private static final String KEY_PICK_MODE = "map_bubble.pick";
    
    /**
     * Stores nothing until a place is shown. The main place is put first, so restoreState can hand
     * the list straight to setPlaces.
     */
    public final void saveState(final Bundle bundle) {
        if (place != null) {
            final ArrayList places = new ArrayList(extraPlaces);
            places.add(0, place);
            
            bundle.putParcelableArrayList(KEY_PLACES, places);
            bundle.putBoolean(KEY_PICK_MODE, pickMode);
        }
    }
    
    public final void restoreState(final Bundle bundle) {
        final ArrayList places = bundle.getParcelableArrayList(KEY_PLACES);
        if (places != null && places.size() > 0) {
            // Pick mode is restored before the places, so the menu that setPlaces builds already
            // uses it.
            setPickMode(bundle.getBoolean(KEY_PICK_MODE));
            setPlaces(places);
        }
    }
    
    private void updateViews() {
        if (place != null) {
            // Traffic places show a title formatted from the street and the name, plus a
            // description. Coordinate places fall back to a generic name when theirs is empty, and
            // always show the coordinate text. Other places hide the address line when it is
            // empty.
            if (place.getType() == PlaceType.TRAFFIC) {
                String streetName = PlaceTraffic.getTrafficStreet(place);
                nameView.setText(getContext().getString(StringIds.traffic_title_format, streetName, place.getName()));
                
                String detailsText = PlaceTraffic.getTrafficDescription(place);
                addressView.setText(detailsText);
                addressView.setVisibility(View.VISIBLE);
            } else if (place.getType() == PlaceType.COORDINATE) {
                if (TextUtils.isEmpty(place.getName())) {
                    nameView.setText(getContext().getString(StringIds.coordinate_name));
                } else {
                    nameView.setText(place.getName());
                }
                
                addressView.setText(place.toCoordinateString(getContext()));
                addressView.setVisibility(View.VISIBLE);
            } else {
                // set the name
                nameView.setText(place.getName());
                
                // set the address
                String detailText = place.getAddressText();
                if (TextUtils.isEmpty(detailText)) {
                    addressView.setVisibility(View.GONE);
                } else {
                    addressView.setVisibility(View.VISIBLE);
                    addressView.setText(detailText);
                }
            }
            
            // Traffic places get neither the More nor the Go button.
            final boolean showMore = place.getType() != PlaceType.TRAFFIC;
            final boolean showGo = showMore;
            
            boolean showDetails = false;
            int adjMaxWidth = maxWidth;
            
            if (enabledActions.contains(PopupActionFlag.ACTION_DETAILS)) {
                int detailsWidth = detailsButton.getWidth();
                // A width of 0 means the button has not been laid out yet, so it is measured
                // without constraints to get its natural width.
                if (detailsWidth == 0) {
                    detailsButton.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    detailsWidth = detailsButton.getMeasuredWidth();
                }
                // Room for the details button comes out of the text width: 312 minus a 48 wide
                // button with 8 left padding leaves 256.
                adjMaxWidth -= (detailsWidth + detailsButton.getPaddingLeft());
                showDetails = true;
            }
            
            nameView.setMaxWidth(adjMaxWidth);
            addressView.setMaxWidth(adjMaxWidth);
            morePlacesView.setMaxWidth(adjMaxWidth);
            
            // hide go if necessary
            final boolean enableGoButton = showGo && enabledActions.contains(PopupActionFlag.ACTION_GO);
            goButton.setText(pickMode ? StringIds.select : StringIds.go);
            // Go stays hidden for traffic places and when ACTION_GO is disabled; pick mode only
            // changes its label.
            goButton.setVisibility(enableGoButton ? View.VISIBLE : View.GONE);
            
            // update visibility
            moreButton.setVisibility(showMore ? View.VISIBLE : View.GONE);
            detailsButton.setVisibility(showDetails ? View.VISIBLE : View.GONE);
        }
    }
    
    private void rebuildActions() {
        // Each call replaces the ActionPopup with a new one, so items from earlier builds are
        // dropped. Positions come from the running counter in the order social, call, weather,
        // save, near, start location.
        actionPopup = new ActionPopup(getContext());
        
        callIndex = -1;
        nearIndex = -1;
        saveIndex = -1;
        socialIndex = -1;
        weatherIndex = -1;
        
        Resources res = getContext().getResources();
        
        int index = 0;
        
        if (!pickMode && enabledActions.contains(PopupActionFlag.ACTION_SOCIAL)) {
            // Social only appears for these two place types.
            if (place.getType() == PlaceType.FOURSQUARE || place.getType() == PlaceType.FACEBOOK) {
                final PopupItem item = new PopupItem();
                item.setLabel(res.getString(StringIds.action_social));
                item.setIcon(res.getDrawable(DrawableIds.ic_action_social));
                actionPopup.addItem(item);
                socialIndex = index++;
            }
        }
        
        if (!pickMode && enabledActions.contains(PopupActionFlag.ACTION_CALL)) {
            boolean canCall = false;
            
            // A call is offered when the place has a contact link, or else an address whose phone
            // number is non-empty.
            if (PlaceContact.hasContactUri(place)) {
                canCall = true;
            } else if (PlaceAddressAndPhone.hasAddress(place)) {
                // check if we have a phone number
                final String number = PlaceAddressAndPhone.getAddress(place).getPhone();
                if (number != null && number.length() > 0) {
                    canCall = true;
                }
            }
            
            if (canCall) {
                final PopupItem item = new PopupItem();
                item.setLabel(res.getString(StringIds.action_call));
                item.setIcon(res.getDrawable(DrawableIds.ic_action_call));
                actionPopup.addItem(item);
                callIndex = index++;
            }
        }
        
        if (enabledActions.contains(PopupActionFlag.ACTION_WEATHER)) {
            final PopupItem item = new PopupItem();
            item.setLabel(res.getString(StringIds.action_weather));
            item.setIcon(res.getDrawable(DrawableIds.ic_action_weather));
            actionPopup.addItem(item);
            weatherIndex = index++;
        }
        
        if (!pickMode && enabledActions.contains(PopupActionFlag.ACTION_SAVE)) {
            final PopupItem item = new PopupItem();
            // The label and icon show whether the place is already saved, which is why a save tap
            // rebuilds the menu.
            if (MyLocationsStore.isFavorite(getContext(), place)) {
                item.setLabel(res.getString(StringIds.action_saved));
                item.setIcon(res.getDrawable(DrawableIds.ic_action_saved));
            } else {
                item.setLabel(res.getString(StringIds.action_save));
                item.setIcon(res.getDrawable(DrawableIds.ic_action_save));
            }
            
            actionPopup.addItem(item);
            saveIndex = index++;
        }
        
        if (!pickMode && enabledActions.contains(PopupActionFlag.ACTION_NEAR)) {
            final PopupItem item = new PopupItem();
            item.setLabel(res.getString(StringIds.action_near));
            item.setIcon(res.getDrawable(DrawableIds.ic_action_near));
            actionPopup.addItem(item);
            nearIndex = index++;
        }
        
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Start location is offered only while the gps_simulator preference is on; it defaults to
        // off.
        final boolean gpsSimulatorOn = sp.getBoolean("gps_simulator", false);
        if (!pickMode && gpsSimulatorOn && enabledActions.contains(PopupActionFlag.ACTION_START_LOCATION)) {
            final PopupItem item = new PopupItem();
            item.setLabel(res.getString(StringIds.action_start_location));
            item.setIcon(res.getDrawable(DrawableIds.ic_action_start_location));
            actionPopup.addItem(item);
            startLocationIndex = index++;
        }

        // rebuildActions runs after updateViews, so hiding More here overrides updateViews having
        // shown it for a non-traffic place whose menu ended up empty.
        if (actionPopup.isEmpty()) {
            moreButton.setVisibility(View.GONE);
        } else {
            actionPopup.setListener(this);
        }
    }
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View view) {
        // Go and details go straight to the listener, which must be set before these taps. More
        // shows the current menu anchored to this button. The places link opens a list of the main
        // place followed by the extras.
        if (view == goButton) {
            listener.onActionClicked(place, PopupActionFlag.ACTION_GO);
        } else if (view == moreButton) {
            actionPopup.showAt(view);
        } else if (view == morePlacesView) {
            final ArrayList places = new ArrayList(extraPlaces);
            places.add(0, place);
            
            PlaceIntents.startAdvancedList(places, getContext());
        } else if (view == detailsButton) {
            listener.onActionClicked(place, PopupActionFlag.ACTION_DETAILS);
        }
    }
    
    /* (non-Javadoc)
     * @see com.garmin.android.obn.client.widget.popups.ItemSelectedListener#onItemSelected(int)
     */
    @Override
    public final void onItemSelected(final int index) {
        // The tapped position is matched against the index fields set when the menu was built.
        if (callIndex == index) {
            listener.onActionClicked(place, PopupActionFlag.ACTION_CALL);
        } else if (nearIndex == index) {
            listener.onActionClicked(place, PopupActionFlag.ACTION_NEAR);
        } else if (saveIndex == index) {
            // The old popup still gets its queued dismiss message, while rebuildActions prepares a
            // new menu with the saved label for the next More tap.
            listener.onActionClicked(place, PopupActionFlag.ACTION_SAVE);
            
            // rebuild menu when place is added to "My Locations"
            rebuildActions();
        } else if (socialIndex == index) {
            listener.onActionClicked(place, PopupActionFlag.ACTION_SOCIAL);
        } else if (weatherIndex == index) {
            listener.onActionClicked(place, PopupActionFlag.ACTION_WEATHER);
        } else if (startLocationIndex == index) {
            listener.onActionClicked(place, PopupActionFlag.ACTION_START_LOCATION);
        } 
        
    }
}
