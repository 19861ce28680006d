/*
 * Shows a point-of-interest sub-category menu and launches the search chosen from it in one of
 * three ways: a normal start, a pick that returns a place to the caller, or a launcher shortcut.
 * onCreate maps the "menu" extra to a menu array, reads an optional origin place and the
 * local-search flag, and may open a fuel dialog. The dialog's onClick can store a route in this
 * activity's own intent or replace the search origin, and startMenuItem later copies the provider,
 * route or origin into the chosen item's intent. A pick result comes back through
 * onActivityResult.
 */
package com.garmin.android.obn.client.apps.poi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.garmin.android.obn.client.ArrayIds;
import com.garmin.android.obn.client.DrawableIds;
import com.garmin.android.obn.client.GarminMobileActivity;
import com.garmin.android.obn.client.GarminMobileApplication;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.app.menu.MenuDefListActivity;
import com.garmin.android.obn.client.garminonline.cld.ProtocolKeys;
import com.garmin.android.obn.client.location.Place;
import com.garmin.android.obn.client.location.PlaceType;
import com.garmin.android.obn.client.nav.NavServiceConnection;
import com.garmin.android.obn.client.nav.Position;
import com.garmin.android.obn.client.service.nav.Route;
import com.garmin.android.obn.client.widget.menu.MenuDefItem;
import com.garmin.android.obn.client.widget.menu.MenuItemList;

public class PoiSubCategoryMenuActivity extends MenuDefListActivity implements DialogInterface.OnClickListener {
   /**
    * Navigation state from the application, fetched in onCreate; the fuel dialog reads the route
    * and current leg from it.
    */
   private NavServiceConnection navigation;
   /**
    * Origin forwarded to the chosen search when no route extra is present; set from the launching
    * intent or by the dialog's near choice.
    */
   private Place            searchOrigin;
   /**
    * True only when the "searchType" extra is "local"; it changes the title bar, the dialog
    * options and shortcut naming.
    */
   private boolean          isLocalSearch = false;

   @Override
   protected final void startMenuItem(final MenuItemList items, final int index) {
      final MenuDefItem item = items.get(index);
      final Intent intent = item.getIntent();

      final String provider = getIntent().getStringExtra( "provider" );
      if ( ! TextUtils.isEmpty( provider ) ) {
         intent.putExtra( "provider", provider );
      }

      // A route takes precedence over an origin place: when both exist only the route is
      // forwarded. onClick may have written the route into this activity's intent, so it is read
      // again here rather than cached.
      final String route = getIntent().getStringExtra( ProtocolKeys.route );
      if ( route != null ) {
         intent.putExtra( "route", route );
      }
      else if ( searchOrigin != null ) {
         searchOrigin.putInto( intent );
      }

      if ( intent != null ) {
         final String action = getIntent().getAction();

         if ( action != null && action.equals( Intent.ACTION_PICK ) ) {
            intent.setAction( Intent.ACTION_PICK );
            // Request code 11 is matched in onActivityResult, which hands a picked place back to
            // whoever started this activity.
            startActivityForResult( intent, 11 );
         }
         else if ( action != null && action.equals( "ACTION_CREATE_SHORTCUT" ) ) {
            boolean isNearby = ( index == 0 ); // is this the first menu item
            String extra = getString( getIntent().getIntExtra( "cat_title", 0 ) );
            final int iconId = this.getIntent().getIntExtra( "icon_id", 0 );
            final int titleId = item.getLabel();
            final Intent startGarminMobileIntent = new Intent( this, GarminMobileActivity.class );
            final Intent menuItemIntent = item.getIntent();

            // The shortcut opens GarminMobileActivity with the item's target class name and extras
            // rather than the item intent itself; this requires the item intent to have an
            // explicit component.
            startGarminMobileIntent.putExtra( "starting_intent", menuItemIntent.getComponent().getClassName() );
            Bundle exStuff = menuItemIntent.getExtras();
            if ( exStuff != null )
               startGarminMobileIntent.putExtras( exStuff );

            final Intent installShortcut = new Intent();

            /* The first item of a non-local menu is named after the category title,
                every other item after its own label. */
            if ( isNearby && ! isLocalSearch ) {
               installShortcut.putExtra( "android.intent.extra.shortcut.NAME", extra );
            }
            else {
               installShortcut.putExtra( "android.intent.extra.shortcut.NAME", getString( titleId ) );
            }
            installShortcut.putExtra( "android.intent.extra.shortcut.INTENT", startGarminMobileIntent );
            Parcelable iconResource = Intent.ShortcutIconResource.fromContext( this, iconId );
            installShortcut.putExtra( "android.intent.extra.shortcut.ICON_RESOURCE", iconResource );
            installShortcut.setAction( "com.android.launcher.action.INSTALL_SHORTCUT" );

            // Broadcast the Intent
            this.sendBroadcast( installShortcut );

            // The shortcut reaches the launcher by broadcast, so this activity reports success and
            // closes at once.
            setResult( RESULT_OK );
            finish();
         }
         else {
            startActivity( intent );
         }
      }
   }

   @Override
   protected void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
      super.onActivityResult( requestCode, resultCode, data );

      // Only a successful pick that carries a place is passed on; a cancelled or empty result
      // leaves the menu open for another choice.
      if ( ( requestCode == 11 ) && ( resultCode == RESULT_OK ) && Place.hasPlaceExtra( data ) ) {
         setResult( RESULT_OK, data );
         finish();
      }
   }

   @Override
   protected void onCreate( final Bundle savedInstanceState ) {
      super.onCreate( savedInstanceState );

      final Intent intent = getIntent();
      if ( Place.hasPlaceExtra( intent ) ) {
         searchOrigin = Place.fromIntent( intent );
      }

      // The "menu" extra must be present and name one of the arrays below; an unknown name leaves
      // menuId at -1, which is still passed to showMenu.
      final String itemId = intent.getStringExtra( "menu" );
      int menuId = -1;

      if ( itemId.equals( "poi_attractions" ) ) {
         menuId = ArrayIds.poi_attractions;
      }
      else if ( itemId.equals( "poi_auto_services" ) ) {
         menuId = ArrayIds.poi_auto_services;
      }
      else if ( itemId.equals( "poi_community" ) ) {
         menuId = ArrayIds.poi_community;
      }
      else if ( itemId.equals( "poi_entertainment" ) ) {
         menuId = ArrayIds.poi_entertainment;
      }
      else if ( itemId.equals( "poi_food" ) ) {
         menuId = ArrayIds.poi_food;
      }
      else if ( itemId.equals( "poi_fuel" ) ) {
         final String route = getIntent().getStringExtra( ProtocolKeys.route );

         // a route in the intent selects a different fuel menu
         menuId = ( TextUtils.isEmpty(route) ) ? ArrayIds.poi_fuel : ArrayIds.poi_fuel_route;
      }
      else if ( itemId.equals( "poi_lodging" ) ) {
         menuId = ArrayIds.poi_lodging;
      }
      else if ( itemId.equals( "poi_other" ) ) {
         menuId = ArrayIds.poi_other;
      }
      else if ( itemId.equals( "poi_recreation" ) ) {
         menuId = ArrayIds.poi_recreation;
      }
      else if ( itemId.equals( "poi_shopping" ) ) {
         menuId = ArrayIds.poi_shopping;
      }
      else if ( itemId.equals( "poi_transit" ) ) {
         menuId = ArrayIds.poi_transit;
      }
      else if ( itemId.equals( "local_attractions" ) ) {
         menuId = ArrayIds.local_attractions;
      }
      else if ( itemId.equals( "local_auto_services" ) ) {
         menuId = ArrayIds.local_auto_services;
      }
      else if ( itemId.equals( "local_community" ) ) {
         menuId = ArrayIds.local_community;
      }
      else if ( itemId.equals( "local_entertainment" ) ) {
         menuId = ArrayIds.local_entertainment;
      }
      else if ( itemId.equals( "local_food_drink" ) ) {
         menuId = ArrayIds.local_food_drink;
      }
      else if ( itemId.equals( "local_recreation" ) ) {
         menuId = ArrayIds.local_recreation;
      }
      else if ( itemId.equals( "local_shopping" ) ) {
         menuId = ArrayIds.local_shopping;
      }
      else if ( itemId.equals( "local_transportation" ) ) {
         menuId = ArrayIds.local_transportation;
      }

      final String searchType = intent.getStringExtra( "searchType" );
      if ( !TextUtils.isEmpty( searchType ) ) {
         isLocalSearch = searchType.equals( "local" );
      }

      // Local searches keep the title bar and put the local search icon on its right, while other
      // searches hide the title. Both happen before showMenu, since requestWindowFeature only
      // takes effect before content is added.
      if ( isLocalSearch ) {
         ( ( TextView ) this.findViewById( android.R.id.title ) )
               .setCompoundDrawablesWithIntrinsicBounds( 0, 0, DrawableIds.local_search_icon, 0 );
         this.setTitle( StringIds.local_search_title );
      }
      else {
         requestWindowFeature( Window.FEATURE_NO_TITLE );
      }
      showMenu( menuId );

      navigation = GarminMobileApplication.getNavigation();
      final String from = intent.getStringExtra( "from" );
      // The fuel dialog opens only for the fuel menu reached from the search menu while
      // navigating, and only on a first creation, not when restoring saved state.
      if ( itemId != null && itemId.equals( "poi_fuel" ) && from != null && from.equals( "search_menu" ) && navigation.isNavigating()
            && savedInstanceState == null ) {
         showDialog( 10 );
      }

   }

   @Override
   protected Dialog onCreateDialog( final int id ) {
      Dialog dialog;

      switch ( id ) {
         case 10:
            final AlertDialog.Builder builder = new AlertDialog.Builder( this );
            builder.setTitle( StringIds.fuel_dialog_title );

            // The "at destination" option is offered only when a route exists and the search is
            // not local; this gives the list either three or two entries, which onClick relies on.
            final String fuel_at_destination = ( navigation.getRoute() != null ) && ! isLocalSearch ? getString( StringIds.at_destination ) : null;

            final String[] aitem = ( fuel_at_destination != null ) ? new String[] { getString( StringIds.search_all ),
                  fuel_at_destination, getString( StringIds.current_position ) } : new String[] { getString( StringIds.search_all ),
                  getString( StringIds.current_position ) };

            // Cancelling closes this activity, not just the dialog.
            builder.setOnCancelListener( new PoiSubCategoryCancelListener( this ) );
            builder.setItems( aitem, this );

            dialog = builder.create();
            break;

         default:
            dialog = super.onCreateDialog( id );
            break;
      }

      return dialog;
   }

   @Override
   public void onClick( final DialogInterface dialog, final int which ) {
      int nearby = 1; // "Near" is second unless "At Destination" is shown
      int at_destination = 1; // "At Destination" is second when shown

      // with three items "At Destination" comes before "Near"
      if ( ( ( AlertDialog ) dialog ).getListView().getChildCount() == 3 ) {
         nearby++;
      }
      else {
         at_destination = Integer.MAX_VALUE;
      }

      if ( which == at_destination ) {
         final int legIndex = navigation.getCurrentLegIndex();
         final Route route = navigation.getRoute();
         if ( route != null ) {
            // The route is serialized from the current leg and written into this activity's
            // intent, where startMenuItem picks it up as the route extra.
            getIntent().putExtra( ProtocolKeys.route, route.serializeFrom( legIndex ) );
         }
      }
      else if ( which == nearby ) {
         // Fills position with the navigation's destination and makes it the search origin for
         // the next menu item.
         final Position position = new Position();
         navigation.fillDestination( position );
         final Place place = new Place( PlaceType.COORDINATE, position.x, position.y );
         place.setName( getString( StringIds.current_position ) );

         searchOrigin = place;
      }

      dialog.dismiss();
   }
}
