package com.garmin.android.obn.client.apps.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.garmin.android.obn.client.ViewIds;
import com.garmin.android.obn.client.app.menu.SimpleMenuDefActivity;
import com.garmin.android.obn.client.apps.mylocations.EditFavoriteActivity;
import com.garmin.android.obn.client.location.MyLocationsStore;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.location.placedata.PlaceAddressAndPhone;
import com.garmin.android.obn.client.widget.popups.PopupActionFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Locale;

/** Place details (map and card), Where am I, and picking a point through Where To. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailsTest {
    private static Intent with(Intent intent) {
        Place diner = new Place(PlaceType.POI, 463802928, -1131284800);
        diner.setName("Santa Fe Diner");
        Address address = new Address(Locale.US);
        address.setPhone("9135550101");
        PlaceAddressAndPhone.setAddress(diner, address);
        diner.putInto(intent);
        return intent;
    }

    @Test
    public void detailsCallSaveAndNavigate() {
        Activity screen = Robolectric.buildActivity(AdvancedLocationDetailsActivity.class, with(new Intent())).setup().get();
        assertEquals("Santa Fe Diner", ((TextView) screen.findViewById(ViewIds.title_text)).getText().toString());
        View phone = screen.findViewById(ViewIds.phone_button);
        assertEquals(View.VISIBLE, phone.getVisibility());
        phone.performClick();
        assertEquals("tel:9135550101", shadowOf(screen).getNextStartedActivity().getData().toString());

        shadowOf(screen).clickMenuItem(ViewIds.menu_save_favorite);
        assertTrue(MyLocationsStore.isFavorite(screen, Place.fromIntent(screen.getIntent())));

        screen.findViewById(ViewIds.go_button).performClick();
        assertEquals(".mpm.ui.NavigationActivity", shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void namedPointIsSavedAsAFavorite() {
        Intent point = new Intent();
        new Place(PlaceType.UNKNOWN, 463700000, -1131000000).putInto(point);
        Activity screen = Robolectric.buildActivity(AdvancedLocationDetailsActivity.class, point).setup().get();
        shadowOf(screen).clickMenuItem(ViewIds.menu_save_favorite);
        Activity editor = Robolectric.buildActivity(EditFavoriteActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ((TextView) editor.findViewById(ViewIds.name_edit)).setText("Creek Bend");
        editor.findViewById(ViewIds.save_button).performClick();
        assertTrue(MyLocationsStore.isFavorite(editor, Place.fromIntent(shadowOf(editor).getResultIntent())));
    }

    @Test
    public void pickModeSelectReturnsThePlace() {
        Activity screen = Robolectric.buildActivity(AdvancedLocationDetailsActivity.class,
                with(new Intent(Intent.ACTION_PICK))).setup().get();
        screen.findViewById(ViewIds.go_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("Santa Fe Diner", Place.fromIntent(shadowOf(screen).getResultIntent()).getName());
    }

    @Test
    public void whereAmIRowsSearchAroundTheCurrentPlace() {
        Activity screen = Robolectric.buildActivity(WhereAmIActivity.class, with(new Intent())).setup().get();
        ViewGroup rows = (ViewGroup) screen.findViewById(ViewIds.whereAmIList);
        rows.getChildAt(3).performClick();
        Intent restaurants = shadowOf(screen).getNextStartedActivity();
        assertEquals(".apps.poi.PoiQueryActivity", restaurants.getComponent().getShortClassName());
        assertEquals(1, restaurants.getIntExtra("subtype", 0));
        rows.getChildAt(5).performClick();
        assertEquals("poi_fuel", shadowOf(screen).getNextStartedActivity().getStringExtra("menu"));
    }

    @Test
    public void toolsHaveNoWhereAmIWithoutAPlace() {
        Intent in = new Intent().putExtra("menuid", "com.garmin.android.obn.client:xml/tools_menu");
        Activity tools = Robolectric.buildActivity(SimpleMenuDefActivity.class, in).setup().get();
        AbsListView rows = (AbsListView) tools.findViewById(ViewIds.menuListView);
        for (int i = 0; i < rows.getCount(); i++) {
            shadowOf(rows).performItemClick(i);
            assertNotEquals(WhereAmIActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void mapDetailsStepThroughTheListAndPickOne() {
        Place first = new Place(PlaceType.POI, 1, 2);
        Place second = Place.fromIntent(with(new Intent()));
        Intent in = new Intent(Intent.ACTION_PICK);
        Place.putPlacesInto(in, new Place[] { first, second });
        BasicLocationDetailsActivity screen = Robolectric.buildActivity(BasicLocationDetailsActivity.class, in).setup().get();
        TextView position = (TextView) screen.findViewById(ViewIds.position_button);
        assertEquals("1/2", position.getText().toString());
        screen.findViewById(ViewIds.next_button).performClick();
        screen.findViewById(ViewIds.next_button).performClick();
        assertEquals("2/2", position.getText().toString());
        screen.onActionClicked(second, PopupActionFlag.ACTION_GO);
        assertEquals("Santa Fe Diner", Place.fromIntent(shadowOf(screen).getResultIntent()).getName());
    }

    @Test
    public void pointPickerTakesAPlaceFromWhereToAndReturnsIt() {
        Activity picker = Robolectric.buildActivity(LocationPickerActivity.class).setup().get();
        picker.findViewById(ViewIds.whereToButton).performClick();
        ShadowActivity.IntentForResult whereTo = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, whereTo.intent.getAction());
        shadowOf(picker).receiveResult(whereTo.intent, Activity.RESULT_OK, with(new Intent()));
        picker.findViewById(ViewIds.selectLocationButton).performClick();
        assertEquals("Santa Fe Diner", Place.fromIntent(shadowOf(picker).getResultIntent()).getName());
    }

    @Test
    public void pointPickerKeepsThePickedPlaceOverTheStartingOneOnResume() {
        Intent start = new Intent();
        Place creek = new Place(PlaceType.COORDINATE, 463700000, -1131000000);
        creek.setName("Creek Bend");
        creek.putInto(start);
        ActivityController<LocationPickerActivity> controller = Robolectric.buildActivity(LocationPickerActivity.class, start).setup();
        LocationPickerActivity picker = controller.get();
        picker.findViewById(ViewIds.whereToButton).performClick();
        ShadowActivity.IntentForResult whereTo = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(whereTo.intent, Activity.RESULT_OK, with(new Intent()));
        controller.pause().resume();
        picker.findViewById(ViewIds.selectLocationButton).performClick();
        assertEquals("Santa Fe Diner", Place.fromIntent(shadowOf(picker).getResultIntent()).getName());
    }
}
